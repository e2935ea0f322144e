<%--
  The application's start (PAGE_OBJ_TRIGO_APPLICATION and PAGE_OBJ_MY_HOME), where the log-in
  forwards: links into the served pages that open on their own, the company's catalogs (catalog
  detail) and the log-out. trigo_application.jsp?doit=logout ends the session (the
  LoginLogoutListener records a log-out by the user) and goes back to the log-in.
  The home page's modules: those of the page page_id, else of the user's first customized page;
  my_home_form minimizes or restores a module (instance_id, its minimized flag), edit_form leads to
  its parameters on the customize page.
--%><%@ page import="com.ibm.ccd.common.appsvr.current.context.FuzaoRequest,
            com.ibm.ccd.common.locale.ResourceList,
            com.ibm.ccd.common.menu.Tools,
            com.ibm.ccd.common.security.LoginLogoutListener,
            com.ibm.ccd.common.util.Const,
            com.ibm.ccd.common.util.StringUtils,
            com.ibm.ccd.content.common.CatalogMgr,
            com.ibm.ccd.customization.common.MyHome"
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
<li><a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATALOG_DETAIL) %>?catalog_id=<%= catalogs[i][1] %>"><%= StringUtils.escapeForHTML(catalogs[i][2]) %></a></li>
<% } %>
</ul>
</body>
</html>
