<%--
  The workflow setup (PAGE_OBJ_WORKFLOW_SETUP): workflow_setup.jsp?wfl_id=<workflow> (or wfl_name=<name>
  for a new one) puts the workflow in session "workflow", where the step setup page
  (/alretec/workflow_step_setup.jsp: add, edit, view a step) adds and changes its steps; it lists the
  steps with their links and the step view (/administration/wfl_step_view.jsp). doit=save stores the
  workflow with its steps.
--%><%
    int iHostPage = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_WORKFLOW_SETUP;
%><%@ include file="/WEB-INF/jspf/page_check.jspf"
%><%@ page import="com.ibm.ccd.common.jspTools.UtilBean,
            com.ibm.ccd.workflow.interfaces.IWorkflow,
            java.net.URLEncoder,
            java.util.Iterator,
            java.util.TreeSet"
%><%
    int wflId = StringUtils.checkInt(fuzaoRequest.getParameter("wfl_id"), -1);
    String wflName = StringUtils.checkString(fuzaoRequest.getParameter("wfl_name"), null);
    if (wflId != -1)
        ctx.getSessionContext().saveIntoSession("workflow", ctx.getWorkflowMgr().getWorkflowById(wflId));
    else if (wflName != null)
        ctx.getSessionContext().saveIntoSession("workflow", ctx.getWorkflowMgr().newWorkflow(wflName));
    IWorkflow wfl = (IWorkflow) ctx.getSessionContext().getFromSession("workflow");
    if (wfl == null)
    {
        response.sendError(HttpServletResponse.SC_NOT_FOUND, "wfl_id");
        return;
    }
    String sMessage = "";
    if ("save".equals(fuzaoRequest.getParameter("doit")))
    {
        try
        {
            wfl.toDB(2);
            ctx.getDBContext().commit();
            sMessage = UtilBean.showResult(ctx, wfl.getName());
        }
        catch (Exception e)
        {
            ctx.getDBContext().rollback();
            sMessage = UtilBean.showError(ctx, e.toString());
        }
    }
    String step = Tools.getURL(ctx, ResourceList.PAGE_OBJ_WORKFLOW_STEP_SETUP) + "?wfl_id=" + wfl.getId()
        + "&wfl_name=" + URLEncoder.encode(wfl.getName(), "UTF-8");
    String stepView = Tools.getURL(ctx, ResourceList.PAGE_OBJ_WFL_STEP_VIEW) + "?wfl_id=" + wfl.getId();
%><html>
<head>
<title><%= StringUtils.escapeForHTML(ctx.getPageTitle(iHostPage)) %> <%= StringUtils.escapeForHTML(wfl.getName()) %></title>
<script src="/js/tools.js"></script>
</head>
<body>
<p><a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_TRIGO_APPLICATION) %>"><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_TRIGO_APPLICATION)) %></a></p>
<%= sMessage %>
<h3><%= StringUtils.escapeForHTML(wfl.getName()) %></h3>
<ul>
<% for (Iterator it = new TreeSet(wfl.getSteps().keySet()).iterator(); it.hasNext();) {
       String name = (String) it.next();
       String q = "&wfl_step_name=" + URLEncoder.encode(name, "UTF-8"); %>
<li><%= StringUtils.escapeForHTML(name) %>:
 <a href="<%= step %>&doit=edit_wfl_step<%= q %>">edit</a>
 <a href="<%= step %>&doit=view_wfl_step<%= q %>">view</a>
 <a href="<%= stepView %><%= q %>">step view</a></li>
<% } %>
</ul>
<p><a href="<%= step %>&doit=add_wfl_step">Add a step</a></p>
<form name="workflow_form" method="post" action="<%= Tools.getURL(ctx, iHostPage) %>">
<input type="hidden" name="doit" value="save">
<input type="submit" value="Save <%= StringUtils.escapeForHTML(wfl.getName()) %>">
</form>
</body>
</html>
