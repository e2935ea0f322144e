<%--
  The spec editor (PAGE_OBJ_SPEC_TREE): spec_tree.jsp?spec_id=<spec> puts the spec's editing view in the
  session ("spec_view_entry", which the validation rule editor edits too) and lists its nodes;
  node_path=<path> shows that node through its node view (by the spec's type), which runs the posted
  doit (add_attr, rem_attr, _primary, ...; update applies the node's fields) and opens the rule editors
  (/cynetra/validation_rule_editor.jsp). doit=save_spec stores the spec with its changes.
--%><%
    int iHostPage = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_SPEC_TREE;
%><%@ include file="/WEB-INF/jspf/page_check.jspf"
%><%@ page import="com.ibm.ccd.common.enum_.gen.SpecTypeEnum,
            com.ibm.ccd.common.jspTools.UtilBean,
            com.ibm.ccd.element.interfaces.IMutableNode,
            com.ibm.ccd.element.interfaces.IMutableSpec,
            com.ibm.ccd.element.interfaces.ISpec,
            com.ibm.ccd.element.interfaces.ISpecView,
            com.ibm.ccd.element.view.FileNodeView,
            com.ibm.ccd.element.view.LookupNodeView,
            com.ibm.ccd.element.view.NodeView,
            com.ibm.ccd.element.view.PrimaryKeyNodeView,
            java.util.TreeSet"
%><%
    int specId = StringUtils.checkInt(fuzaoRequest.getParameter("spec_id"), -1);
    if (specId != -1)
    {
        final IMutableSpec loaded = ctx.getCatalogMgr().getMutableSpecById(specId);
        ctx.getSessionContext().saveIntoSession("spec_view_entry", new ISpecView()
        {
            public ISpec getSpec()
            {
                return loaded;
            }
        });
    }
    ISpecView specView = (ISpecView) ctx.getSessionContext().getFromSession("spec_view_entry");
    if (specView == null)
    {
        response.sendError(HttpServletResponse.SC_NOT_FOUND, "spec_id");
        return;
    }
    IMutableSpec spec = (IMutableSpec) specView.getSpec();
    String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "");
    String sMessage = "";
    if ("save_spec".equals(doit))
    {
        try
        {
            spec.toDB(2);
            ctx.getDBContext().commit();
            sMessage = UtilBean.showResult(ctx, spec.getName());
        }
        catch (Exception e)
        {
            ctx.getDBContext().rollback();
            sMessage = UtilBean.showError(ctx, e.toString());
        }
    }

    String nodePath = StringUtils.checkString(fuzaoRequest.getParameter("node_path"), null);
    IMutableNode node = (nodePath == null) ? null : (IMutableNode) spec.getPathMap().get(nodePath);
    NodeView view = null;
    if (node != null)
    {
        if (spec.getSpecType() == SpecTypeEnum.PRIMARY_SPEC_ENUM)
            view = new PrimaryKeyNodeView(ctx, node, false);
        else if (spec.getSpecType() == SpecTypeEnum.LKP_SPEC_ENUM)
            view = new LookupNodeView(ctx, node, false);
        else if (spec.getSpecType() == SpecTypeEnum.FILE_SPEC_ENUM)
            view = new FileNodeView(ctx, node, false);
        else
            view = new NodeView(ctx, node, false);
        sMessage += "update".equals(doit) ? StringUtils.checkString(view.updateAttributes(fuzaoRequest), "")
                                          : view.processRequest(specView, fuzaoRequest);
    }
    String self = Tools.getURL(ctx, iHostPage);
%><html>
<head>
<title><%= StringUtils.escapeForHTML(ctx.getPageTitle(iHostPage)) %> <%= StringUtils.escapeForHTML(spec.getName()) %></title>
<script src="/js/tools.js"></script>
<script>
function perform_node_action(doit, path)
{
    var f = document.node_action_form;
    f.doit.value = doit;
    f.node_path.value = path;
    f.submit();
}
function add_node_detail(path)
{
    var f = document.node_action_form;
    f.node_attr_name.value = f.new_node_attr_name.value;
    perform_node_action("add_attr", path);
}
function rem_node_detail(path, attr)
{
    document.node_action_form.node_attr_name.value = attr;
    perform_node_action("rem_attr", path);
}
</script>
</head>
<body>
<p><a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_TRIGO_APPLICATION) %>"><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_TRIGO_APPLICATION)) %></a></p>
<%= sMessage %>
<ul>
<% for (java.util.Iterator it = new TreeSet(spec.getPathMap().keySet()).iterator(); it.hasNext();) {
       String path = (String) it.next(); %>
<li><a href="<%= self %>?node_path=<%= java.net.URLEncoder.encode(path, "UTF-8") %>"><%= StringUtils.escapeForHTML(path) %></a></li>
<% } %>
</ul>
<form name="node_action_form" method="post" action="<%= self %>">
<input type="hidden" name="doit" value="update"><input type="hidden" name="node_path" value="<%= StringUtils.escapeForHTML(StringUtils.checkString(nodePath, "")) %>">
<% if (view != null) { %>
<%= view.getNodeDetail(fuzaoRequest, true) %>
<input type="submit" value="Apply">
<% } %>
</form>
<form name="spec_form" method="post" action="<%= self %>">
<input type="hidden" name="doit" value="save_spec">
<input type="submit" value="Save <%= StringUtils.escapeForHTML(spec.getName()) %>">
</form>
</body>
</html>
