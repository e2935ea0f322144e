<%--
  The consoles (PAGE_OBJ_CONSOLES): consoles.jsp?console=user|role|job|attr shows that console (users,
  roles, jobs, attribute collections), which searches, sorts, pages and runs its own doits through its
  table form posting back here; the console chosen stays in the session for those posts. The page
  supplies the forms and fields the consoles' scripts name (view_user_form, the table form's userIDField
  and job_id, the role console's view_role_form, display_users_for_role_form, custom_tools_map_form, the
  attribute-collection console's doit=del of the checked del_grp_ids) and
  runs the role doits no console handles: new_role, edit_role and view_role show the role's form,
  save_role adds or updates it, delete_role and delete_roles delete the roles checked;
  display_users_for_role shows the role's users (UserRoleConsole).
--%><%
    int iHostPage = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_CONSOLES;
%><%@ include file="/WEB-INF/jspf/page_check.jspf"
%><%@ page import="com.ibm.ccd.common.gendb.GenSecRolRole,
            com.ibm.ccd.common.jspTools.UtilBean,
            com.ibm.ccd.console.attrCollection.AttrCollectionConsole,
            com.ibm.ccd.console.common.AbstractConsole,
            com.ibm.ccd.console.job.JobConsole,
            com.ibm.ccd.console.role.RoleConsole,
            com.ibm.ccd.console.user.UserConsole,
            com.ibm.ccd.console.user.UserRoleConsole,
            java.util.StringTokenizer"
%><%
    String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "");
    String console = StringUtils.checkString(fuzaoRequest.getParameter("console"), null);
    if ("display_users_for_role".equals(doit))
        console = "user_role";
    if (console != null)
        session.setAttribute("consoles.console", console);
    console = StringUtils.checkString((String) session.getAttribute("consoles.console"), "user");
    String sMessage = "";
    GenSecRolRole role = null;

    // the role console's doits, through the security context
    try
    {
        int roleId = StringUtils.checkInt(fuzaoRequest.getParameter("roleIDField"), -1);
        if ("edit_role".equals(doit) || "view_role".equals(doit))
            role = ctx.getSecurityContext().getRoleInfo(roleId);
        else if ("new_role".equals(doit))
            role = new GenSecRolRole();
        else if ("save_role".equals(doit))
        {
            ctx.getDBContext().useTransaction();
            String name = StringUtils.checkString(fuzaoRequest.getParameter("role_name"), "");
            String desc = StringUtils.checkString(fuzaoRequest.getParameter("role_desc"), "");
            if (roleId == -1)
                ctx.getSecurityContext().addRole(name, desc);
            else
            {
                GenSecRolRole saved = ctx.getSecurityContext().getRoleInfo(roleId);
                saved.setRoleName(name);
                saved.setRoleDesc(desc);
                ctx.getSecurityContext().updateRole(saved);
            }
            ctx.getDBContext().commit();
            sMessage = UtilBean.showResult(ctx, name);
        }
        else if ("delete_role".equals(doit) || "delete_roles".equals(doit))
        {
            // the checked rows' "id#name", joined by " | "
            String checked = StringUtils.checkString(fuzaoRequest.getParameter("role_chkbox"), "");
            if (checked.length() == 0 && roleId != -1)
                checked = roleId + "#";
            ctx.getDBContext().useTransaction();
            for (StringTokenizer st = new StringTokenizer(checked, "|"); st.hasMoreTokens();)
            {
                String entry = st.nextToken().trim();
                ctx.getSecurityContext().deleteRole(StringUtils.checkInt(entry.substring(0, entry.indexOf('#')), -1));
                sMessage += UtilBean.showResult(ctx, entry.substring(entry.indexOf('#') + 1));
            }
            ctx.getDBContext().commit();
        }
    }
    catch (Exception e)
    {
        ctx.getDBContext().rollback();
        sMessage = UtilBean.showError(ctx, e.toString());
    }

    AbstractConsole c = null;
    if (role == null)
    {
        if ("role".equals(console))
            c = new RoleConsole(ctx, fuzaoRequest, out, iHostPage);
        else if ("user_role".equals(console))
            c = new UserRoleConsole(ctx, fuzaoRequest, out, iHostPage);
        else if ("job".equals(console))
            c = new JobConsole(ctx, fuzaoRequest, out, iHostPage);
        else if ("attr".equals(console))
            c = new AttrCollectionConsole(ctx, fuzaoRequest, out, iHostPage);
        else
            c = new UserConsole(ctx, fuzaoRequest, out, iHostPage);
    }
    String self = Tools.getURL(ctx, iHostPage);
%><html>
<head>
<title><%= StringUtils.escapeForHTML(ctx.getPageTitle(iHostPage)) %></title>
<script src="/js/tools.js"></script>
</head>
<body>
<p><a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_TRIGO_APPLICATION) %>"><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_TRIGO_APPLICATION)) %></a> |
 <a href="<%= self %>?console=user">Users</a> | <a href="<%= self %>?console=role">Roles</a> |
 <a href="<%= self %>?console=job">Jobs</a> | <a href="<%= self %>?console=attr">Attribute collections</a></p>
<%= sMessage %>
<% if (role != null) {
       boolean view = "view_role".equals(doit); %>
<form name="role_form" method="post" action="<%= self %>">
<input type="hidden" name="doit" value="save_role">
<input type="hidden" name="roleIDField" value="<%= role.getRoleId() %>">
<p><%= ctx.getMessage(ResourceList.CONSOLE_INFO_NAME) %>: <input type="text" name="role_name" value="<%= StringUtils.escapeForHTML(StringUtils.checkString(role.getRoleName(), "")) %>"<%= view ? " disabled" : "" %>></p>
<p><%= ctx.getMessage(ResourceList.CONSOLE_INFO_DESCRIPTION) %>: <input type="text" name="role_desc" value="<%= StringUtils.escapeForHTML(StringUtils.checkString(role.getRoleDesc(), "")) %>"<%= view ? " disabled" : "" %>></p>
<% if (!view) { %><input type="submit" value="Save"><% } %>
</form>
<% } else {
       c.initialize();
       c.display();
%>
<%= StringUtils.checkString((String) request.getAttribute("showMessage"), "") %>
<% } %>
<% if ("user".equals(console) || "user_role".equals(console)) { %>
<input type="hidden" name="userIDField" form="table_bean_form">
<p><a href="" onclick="view_users_form(); return false">Edit selected user</a> |
 <a href="" onclick="document.table_bean_form.userIDField.value = clicked_chkbox().split('#')[0]; delete_users_form(); return false">Delete selected users</a></p>
<form name="view_user_form" method="post" action="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_USER_VIEW) %>">
<input type="hidden" name="doit"><input type="hidden" name="userIDField"><input type="hidden" name="userNameField">
</form>
<% } else if ("job".equals(console)) { %>
<input type="hidden" name="job_id" form="table_bean_form">
<% } else if ("attr".equals(console)) { %>
<p><a href="" onclick="document.table_bean_form.doit.value = 'del'; document.table_bean_form.submit(); return false">Delete selected collections</a></p>
<% } else if ("role".equals(console)) { %>
<form name="view_role_form" method="post" action="<%= self %>">
<input type="hidden" name="doit"><input type="hidden" name="roleIDField"><input type="hidden" name="roleNameField"><input type="hidden" name="role_chkbox">
</form>
<form name="display_users_for_role_form" method="post" action="<%= self %>">
<input type="hidden" name="doit"><input type="hidden" name="role_id"><input type="hidden" name="role_name">
</form>
<form name="custom_tools_map_form" method="post" action="<%= self %>">
<input type="hidden" name="role_id"><input type="hidden" name="role_name">
</form>
<% } %>
</body>
</html>
