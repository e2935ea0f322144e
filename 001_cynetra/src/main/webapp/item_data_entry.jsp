<%--
  The item data-entry page (PAGE_OBJ_ITEM_DATA_ENTRY): hosts the item data-entry screen, which opens
  the work list the request's doit names (modify_item_in_data_entry, add_item, edit_selection_items...).
  name=<top widget name> keeps popups apart from the main screen.
--%><%
    String sHostType = com.ibm.ccd.content.interfaces.IContentWidgets.CONTENT_ITEMDATAENTRYSCREEN;
    String sHostName = com.ibm.ccd.common.util.StringUtils.checkString(request.getParameter("name"), "item_data_entry");
    int iHostPage = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY;
%><%@ include file="/WEB-INF/jspf/widget_host.jspf" %>
