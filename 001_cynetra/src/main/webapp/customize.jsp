<%--
  The home page's customization (PAGE_OBJ_CUSTOMIZE): customize.jsp?page_id=<page> (0 or none: a new
  page) shows the page's name and modules (CustomizePage) in per_form; doit=save hands the name and the
  modules removed, moved and added to SaveCustomize.makePageChanges (delete_page=1 deletes the page).
  With instance_id (the home page's edit_form) it shows that module's parameters (EditParams) in
  pgc_form, whose doit=save_params stores the fields posted (SaveParams).
--%><%
    int iHostPage = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_CUSTOMIZE;
%><%@ include file="/WEB-INF/jspf/page_check.jspf"
%><%@ page import="com.ibm.ccd.common.jspTools.UtilBean,
            com.ibm.ccd.customization.common.CustomizePage,
            com.ibm.ccd.customization.common2.EditParams,
            com.ibm.ccd.customization.common2.SaveCustomize,
            com.ibm.ccd.customization.common2.SaveParams,
            java.util.Enumeration"
%><%
    String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "");
    int userId = ctx.getSecurityContext().getUserId();
    int pageId = StringUtils.checkInt(fuzaoRequest.getParameter("page_id"), 0);
    int instanceId = StringUtils.checkInt(fuzaoRequest.getParameter("instance_id"), -1);
    String sMessage = "";
    try
    {
        if ("save".equals(doit))
        {
            pageId = SaveCustomize.makePageChanges(ctx, userId, ctx.getCompanyId(), pageId,
                StringUtils.checkString(fuzaoRequest.getParameter("page_name"), ""),
                StringUtils.checkString(fuzaoRequest.getParameter("remove"), "-1"),
                StringUtils.checkString(fuzaoRequest.getParameter("move"), "-1"),
                StringUtils.checkString(fuzaoRequest.getParameter("add"), "-1"),
                StringUtils.checkString(fuzaoRequest.getParameter("delete_page"), "0"));
            sMessage = UtilBean.showResult(ctx, ctx.getPageTitle(iHostPage));
        }
        else if ("save_params".equals(doit))
        {
            ctx.getDBContext().useTransaction();
            SaveParams.deleteOldParams(ctx, instanceId);
            for (Enumeration e = fuzaoRequest.getParameterNames(); e.hasMoreElements();)
            {
                String param = (String) e.nextElement();
                String[] values = fuzaoRequest.getParameterValues(param);
                // every value, as a module reads a field's values (ModuleTools.getParamValues); of doit
                // only the form's own save_params is left out, a module's field may be named doit
                for (int i = 0; i < values.length; i++)
                    if (!("doit".equals(param) && "save_params".equals(values[i])) && !"instance_id".equals(param) && !"page_id".equals(param))
                        SaveParams.addNewParam(ctx, instanceId, param, values[i]);
            }
            ctx.getDBContext().commit();
            sMessage = UtilBean.showResult(ctx, ctx.getPageTitle(iHostPage));
        }
    }
    catch (Exception e)
    {
        sMessage = UtilBean.showError(ctx, e.toString());
    }
    String self = Tools.getURL(ctx, iHostPage);
%><html>
<head>
<title><%= StringUtils.escapeForHTML(ctx.getPageTitle(iHostPage)) %></title>
<script src="/js/tools.js"></script>
<script src="/js/perSelectListPlay.js"></script>
<script>
// the modules of the page as shown: instance ids; new ones in userList carry module ids
var shownInstances = null;
function per_form_changes()
{
    var f = document.per_form, list = f.userList.options, kept = {}, move = [], add = [], remove = [];
    for (var i = 0; i < list.length; i++)
    {
        var v = list[i].value;
        if (shownInstances[v] && !kept[v]) { kept[v] = true; move.push(i, v); }
        else add.push(v, i);
    }
    for (var id in shownInstances)
        if (!kept[id]) remove.push(id);
    f.move.value = move.length ? move.join(",") : "-1";
    f.add.value = add.length ? add.join(",") : "-1";
    f.remove.value = remove.length ? remove.join(",") : "-1";
    return true;
}
function deletePage()
{
    var f = document.per_form;
    f.remove.value = "";
    for (var id in shownInstances)
        f.remove.value += (f.remove.value ? "," : "") + id;
    if (!f.remove.value) f.remove.value = "-1";
    f.move.value = "-1";
    f.add.value = "-1";
    f.delete_page.value = "1";
    f.submit();
}
</script>
</head>
<body>
<p><a href="<%= Tools.getURL(ctx, ResourceList.PAGE_OBJ_MY_HOME) %>?page_id=<%= pageId %>"><%= StringUtils.escapeForHTML(ctx.getPageTitle(ResourceList.PAGE_OBJ_MY_HOME)) %></a></p>
<%= sMessage %>
<% if (instanceId != -1) { %>
<form name="pgc_form" method="post" action="<%= self %>">
<input type="hidden" name="doit" value="save_params"><input type="hidden" name="instance_id" value="<%= instanceId %>"><input type="hidden" name="page_id" value="<%= pageId %>">
<%= EditParams.getScreenHTML(ctx, instanceId, iHostPage, ctx.getCompanyId(), userId) %>
<input type="submit" value="Save">
</form>
<% } else { %>
<form name="per_form" method="post" action="<%= self %>" onsubmit="return per_form_changes()">
<input type="hidden" name="doit" value="save"><input type="hidden" name="page_id" value="<%= pageId %>">
<input type="hidden" name="remove" value="-1"><input type="hidden" name="move" value="-1"><input type="hidden" name="add" value="-1">
<input type="hidden" name="delete_page" value="0">
<%= CustomizePage.getScreenHTML(fuzaoRequest, ctx, pageId, iHostPage, ctx.getCompanyId(), userId) %>
</form>
<script>
shownInstances = {};
for (var i = 0, o = document.per_form.userList.options; i < o.length; i++)
    shownInstances[o[i].value] = true;
</script>
<% } %>
</body>
</html>
