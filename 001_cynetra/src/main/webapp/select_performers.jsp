<%--
  The performers popup of the workflow step setup (PAGE_OBJ_SELECT_PERFORMERS): the step's add_performers
  opens select_performers.jsp?ids=<its performers, each "*user_<id>" or "*role_<id>">. It lists the
  company's users and roles, those in ids checked; OK hands the checked ones to the opener's
  postPerfRes(ids, names), each "user_<id>" named "<user name> <User>" or "role_<id>" named
  "<role name> <Role>" (the form the step setup parses), joined by "*". With none checked OK only
  closes the popup (the step setup's Delete takes performers out).
--%><%
    int iHostPage = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_SELECT_PERFORMERS;
%><%@ include file="/WEB-INF/jspf/page_check.jspf"
%><%@ page import="com.ibm.ccd.common.gendb.GenSecRolRole,
            com.ibm.ccd.common.gendb.GenSecScuUser"
%><%
    String ids = "*" + StringUtils.checkString(fuzaoRequest.getParameter("ids"), "") + "*";
    GenSecScuUser[] users = ctx.getSecurityContext().getUsersInCompany(ctx.getCompanyId());
    GenSecRolRole[] roles = ctx.getSecurityContext().getAllRoles();
%><html>
<head>
<title><%= StringUtils.escapeForHTML(ctx.getPageTitle(iHostPage)) %></title>
<script>
function post_performers()
{
    var boxes = document.getElementsByName('performer');
    var ids = [], names = [];
    for (var i = 0; i < boxes.length; i++)
        if (boxes[i].checked) { ids.push(boxes[i].value); names.push(boxes[i].title); }
    if (ids.length == 0)
        window.close();
    else
        window.opener.postPerfRes(ids.join('*'), names.join('*'));
}
</script>
</head>
<body>
<form name="performers_form">
<h3><%= StringUtils.escapeForHTML(ctx.getMessage(ResourceList.CONSOLE_INFO_USERS)) %></h3>
<% for (int i = 0; i < users.length; i++) {
       String id = "user_" + users[i].getUserId(); %>
<label><input type="checkbox" name="performer" value="<%= id %>" title="<%= StringUtils.escapeForHTML(users[i].getUsername() + " <User>") %>"<%= ids.indexOf("*" + id + "*") >= 0 ? " checked" : "" %>>
 <%= StringUtils.escapeForHTML(users[i].getUsername() + " (" + users[i].getFirstName() + ", " + users[i].getLastName() + ")") %></label><br>
<% } %>
<h3>Roles</h3>
<% for (int i = 0; i < roles.length; i++) {
       String id = "role_" + roles[i].getRoleId(); %>
<label><input type="checkbox" name="performer" value="<%= id %>" title="<%= StringUtils.escapeForHTML(roles[i].getRoleName() + " <Role>") %>"<%= ids.indexOf("*" + id + "*") >= 0 ? " checked" : "" %>>
 <%= StringUtils.escapeForHTML(roles[i].getRoleName()) %></label><br>
<% } %>
<p><input type="button" value="OK" onclick="post_performers()"></p>
</form>
</body>
</html>
