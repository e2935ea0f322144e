<%--
  The application's start (PAGE_OBJ_TRIGO_APPLICATION and PAGE_OBJ_MY_HOME), where the log-in
  forwards: links into the served pages that open on their own (the consoles; for each catalog its
  detail, its items' search and its views; each hierarchy's top categories and a new one; each
  collaboration area's steps; each spec's editor; each workflow's setup, or a new one by name) and
  the log-out.
  trigo_application.jsp?doit=logout ends the session (the LoginLogoutListener records a log-out by
  the user) and goes back to the log-in.
  The home page's modules: those of the page page_id, else of the user's first customized page;
  my_home_form minimizes or restores a module (instance_id, its minimized flag), edit_form leads to
  its parameters on the customize page.
--%><%@ page import="com.ibm.ccd.common.appsvr.current.context.FuzaoRequest,
            com.ibm.ccd.common.enum_.gen.ColAreaItemsEditOptionsEnum,
            com.ibm.ccd.common.enum_.gen.SessionBeanEnum,
            com.ibm.ccd.common.gendb.GenSecCviCtgView,
            com.ibm.ccd.common.gendb.GenSecCviCtgViewTable,
            com.ibm.ccd.common.locale.ResourceList,
            com.ibm.ccd.common.menu.Tools,
            com.ibm.ccd.common.security.LoginLogoutListener,
            com.ibm.ccd.common.util.Const,
            com.ibm.ccd.common.util.StringUtils,
            com.ibm.ccd.console.collaboration_area.CollaborationAreaConsole,
            com.ibm.ccd.content.common.CatalogMgr,
            com.ibm.ccd.content.interfaces.ICategory,
            com.ibm.ccd.content.interfaces.ICategoryTree,
            com.ibm.ccd.customization.common.MyHome,
            com.ibm.ccd.element.interfaces.ISpec,
            com.ibm.ccd.workflow.common.WorkflowMgr,
            com.ibm.ccd.workflow.common.steps.StepAtPath,
            com.ibm.ccd.workflow.interfaces.ICollaborationArea,
            com.ibm.ccd.workflow.interfaces.IStepAtPath,
            java.util.ArrayList,
            java.util.Iterator"
%><jsp:useBean id="ctx" scope="session" class="com.ibm.ccd.common.context.AustinContext"/><%
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Cache-Control", "no-cache");

    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    String sLogin = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN);
    if ("logout".equals(fuzaoRequest.getParameter("doit")))
    {
        LoginLogoutListener listener = (LoginLogoutListener) session.getAttribute(LoginLogoutListener.NAME);
        if (listener != null)
            listener.setUserLoggedOutManually(true);
        session.invalidate();
        response.sendRedirect(sLogin);
        return;
    }
    if (!ctx.getSecurityContext().isValid())
    {
        out.clear();
        pageContext.forward(sLogin);
        return;
    }
    String[][] catalogs = CatalogMgr.getCtgAccessibleByCompany(ctx, ctx.getCompanyId(), null, true);
    ArrayList hierarchies = ctx.getCatalogMgr().getCategoryTreeSummary(false, false);
    String[][] colAreas = WorkflowMgr.getColAreaAccessibleByCompany(ctx, ctx.getCompanyId(), null, true);
    String[][] workflows = WorkflowMgr.getWflAccessibleByCompany(ctx, ctx.getCompanyId(), null, true);
    String sItems = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY) + "?doit=search_catalog_in_data_entry&ctg_id=";
    String sViews = Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTG_TAB_VIEW) + "?container_type=CATALOG&container_id=";
    String sCategories = Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY) + "?ctr_id=";
    String sStep = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) + "?doit=edit_col_area_items&edit_option="
        + ColAreaItemsEditOptionsEnum.VIEW_ALL_RECORDS_IN_STEP_ENUM.db + "&ca_id=";
    String sConsoles = Tools.getURL(ctx, ResourceList.PAGE_OBJ_CONSOLES) + "?console=";

    int userId = ctx.getSecurityContext().getUserId();
    String[][] pages = MyHome.getUserPages(ctx, userId);
    int pageId = StringUtils.checkInt(fuzaoRequest.getParameter("page_id"),
        pages != null && pages.length > 0 ? StringUtils.checkInt(pages[0][0], -1) : -1);
    int instanceId = StringUtils.checkInt(fuzaoRequest.getParameter("instance_id"), -1);
    if (instanceId != -1)
    {
        ctx.getDBContext().useTransaction();
        MyHome.updateMinimizeValue(ctx, "0".equals(fuzaoRequest.getParameter("minimized")) ? "1" : "0", instanceId);
        ctx.getDBContext().commit();
    }
%><html>
<head>
<title><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_TRIGO_APPLICATION)) %></title>
</head>
<body>
<p><%= StringUtils.escapeForHTML(ctx.getSecurityContext().getUsername()) %>
 (<%= StringUtils.escapeForHTML(ctx.getSecurityContext().getCompanyName()) %>)
 <a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_TRIGO_APPLICATION) %>?doit=logout">Log out</a></p>
<ul>
<li><a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_USER_SETTINGS) %>"><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_USER_SETTINGS)) %></a></li>
<li><a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_WBS_CONSOLE) %>"><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_WBS_CONSOLE)) %></a></li>
<li><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_CONSOLES)) %>: <a href="<%= sConsoles %>user">Users</a> |
 <a href="<%= sConsoles %>role">Roles</a> | <a href="<%= sConsoles %>job">Jobs</a> | <a href="<%= sConsoles %>attr">Attribute collections</a></li>
</ul>
<p><% for (int i = 0; pages != null && i < pages.length; i++) { %>
<a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_MY_HOME) %>?page_id=<%= pages[i][0] %>"><%= StringUtils.escapeForHTML(pages[i][1]) %></a> |
<% } %>
<a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_CUSTOMIZE) %>?page_id=<%= pageId %>"><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_CUSTOMIZE)) %></a></p>
<form name="my_home_form" method="post" action="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_MY_HOME) %>">
<input type="hidden" name="page_id" value="<%= pageId %>"><input type="hidden" name="instance_id"><input type="hidden" name="minimized">
</form>
<form name="edit_form" method="post" action="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_CUSTOMIZE) %>">
<input type="hidden" name="page_id" value="<%= pageId %>"><input type="hidden" name="instance_id">
</form>
<table width="100%"><%= MyHome.getModulesHTML(fuzaoRequest, ctx, pageId, ResourceList.PAGE_OBJ_MY_HOME, ctx.getCompanyId(), userId) %></table>
<ul>
<% for (int i = 0; catalogs != null && i < catalogs.length; i++) { %>
<li><a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATALOG_DETAIL) %>?catalog_id=<%= catalogs[i][1] %>"><%= StringUtils.escapeForHTML(catalogs[i][2]) %></a>:
 <a href="<%= sItems %><%= catalogs[i][1] %>"><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)) %></a>
<%     GenSecCviCtgView[] views = GenSecCviCtgViewTable.getByCmpObject(ctx, ctx.getCompanyId(), Integer.parseInt(catalogs[i][1]), SessionBeanEnum.CTG_ENUM.db);
       for (int j = 0; views != null && j < views.length; j++) { %>
 | <a href="<%= sViews %><%= catalogs[i][1] %>&ctg_view_id=<%= views[j].getViewId() %>"><%= StringUtils.escapeForHTML(views[j].getViewName()) %></a>
<%     } %></li>
<% } %>
<% for (Iterator it = hierarchies.iterator(); it.hasNext();) {
       ICategoryTree ctr = (ICategoryTree) it.next();
       String sCtr = sCategories + ctr.getId() + "&doit="; %>
<li><%= StringUtils.escapeForHTML(ctr.getName()) %> (<%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY)) %>):
<%     for (Iterator cats = ctr.getRootCategory().getChildren(false, null, false).iterator(); cats.hasNext();) { ICategory cat = (ICategory) cats.next(); %>
 <a href="<%= sCtr %>view_category&version_id=999999999&category_id=<%= cat.getId() %>"><%= StringUtils.escapeForHTML(cat.getPrimaryKey()) %></a> |
<%     } %>
 <a href="<%= sCtr %>new_category&quantity=1&add_parent_id=<%= ctr.getRootCategoryId() %>">New</a></li>
<% } %>
<% ctx.getDBContext().useTransaction(); // a step's path is stored on its first look-up
   for (int i = 0; colAreas != null && i < colAreas.length; i++) {
       ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaById(Integer.parseInt(colAreas[i][1]));
       String[] paths = ca.getWorkflow().getStepPaths(); %>
<li><%= StringUtils.escapeForHTML(ca.getName()) %>:
<%     for (int j = 0; j < paths.length; j++) {
           IStepAtPath step = StepAtPath.getByTextPath(ctx, ca.getWorkflow().getId(), paths[j]);
           int count = ca.getStepEntriesCount(step);
           if (count != 0 || !CollaborationAreaConsole.displayStepOnlyIfHasItems(step.getStep().getStepType().db)) { %>
 <a href="<%= sStep %><%= ca.getId() %>&wfl_step_id=<%= step.getId() %>"><%= StringUtils.escapeForHTML(paths[j]) %> (<%= count %>)</a>
<%     } } %></li>
<% } ctx.getDBContext().commit(); %>
</ul>
<p><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_SPEC_TREE)) %>:
<% for (Iterator it = ctx.getCatalogMgr().getAllSpecIds().iterator(); it.hasNext();) { ISpec spec = ctx.getCatalogMgr().getSpecById(((Integer) it.next()).intValue()); %>
 <a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE) %>?spec_id=<%= spec.getId() %>"><%= StringUtils.escapeForHTML(spec.getName()) %></a> |
<% } %></p>
<form method="get" action="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_WORKFLOW_SETUP) %>"><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_WORKFLOW_SETUP)) %>:
<% for (int i = 0; workflows != null && i < workflows.length; i++) { %>
 <a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_WORKFLOW_SETUP) %>?wfl_id=<%= workflows[i][1] %>"><%= StringUtils.escapeForHTML(workflows[i][2]) %></a> |
<% } %>
 <input type="text" name="wfl_name"> <input type="submit" value="New"></form>
</body>
</html>
