<%--
  The category data-entry page (PAGE_OBJ_CATEGORY_DATA_ENTRY): hosts the category data-entry screen,
  which opens the work list the request's doit names (view_category, new_category...).
--%><%
    String sHostType = com.ibm.ccd.content.interfaces.IContentWidgets.CONTENT_CATEGORYDATAENTRYSCREEN;
    String sHostName = com.ibm.ccd.common.util.StringUtils.checkString(request.getParameter("name"), "category_data_entry");
    int iHostPage = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY;
%><%@ include file="/WEB-INF/jspf/widget_host.jspf" %>
