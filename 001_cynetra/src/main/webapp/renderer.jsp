<%--
  The object renderer (PAGE_OBJ_RENDERER): renderer.jsp?type=<widget type>&name=<top widget name>[&subwidgetpath=<path>]
  plugs the session's stand-alone widget of that type and name into the request.
--%><%
    String sHostType = request.getParameter("type");
    String sHostName = request.getParameter("name");
    int iHostPage = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_RENDERER;
%><%@ include file="/WEB-INF/jspf/widget_host.jspf" %>
