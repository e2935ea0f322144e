<%--
  The server of the catalog explorer (js/catalogExplorer.jsp): loaded into the explorer's hidden
  iframe as catalogExplorerServer.jsp?catalogType=<CATALOG|ORGANIZATION|CATEGORY_TREE|MAPPED_ENTRY>&doit=<action>&...,
  it runs the action and answers with the script that calls back window.parent.CatalogExplorer[id].
--%><%@ page contentType="text/html; charset=UTF-8"
    import="com.ibm.ccd.common.appsvr.current.context.FuzaoRequest,
            com.ibm.ccd.common.locale.ResourceList,
            com.ibm.ccd.common.menu.Tools,
            com.ibm.ccd.common.util.Const,
            com.ibm.ccd.common.util.StringUtils,
            com.ibm.ccd.content.view.CatalogExplorerServerFactory"
%><jsp:useBean id="ctx" scope="session" class="com.ibm.ccd.common.context.AustinContext"/><%
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "-1");
    response.setHeader("Cache-Control", "no-cache");

    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    if (StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null) != null)
        ctx.initializeContextFromRequest(fuzaoRequest);
    if (!ctx.getSecurityContext().isValid())
    {
        ctx.getGUIContext().setJSPForwardURL(null);
        out.clear();
        pageContext.forward(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN));
        return;
    }
%><html>
<body>
<script>
<% CatalogExplorerServerFactory.getCatalogExplorerServerForCatalogType(fuzaoRequest.getParameter("catalogType"), ctx, fuzaoRequest).genJavaScript(out); %>
</script>
</body>
</html>
