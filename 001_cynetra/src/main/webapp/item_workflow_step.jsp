<%--
  The workflow step page (PAGE_OBJ_ITEM_WORKFLOW_STEP): hosts the screen editing the entries of a
  step of a collaboration area (doit=edit_col_area_items&ca_id=&wfl_step_id=&edit_option=).
--%><%
    String sHostType = com.ibm.ccd.content.interfaces.IContentWidgets.CONTENT_ITEMWORKFLOWSTEPSCREEN;
    String sHostName = com.ibm.ccd.common.util.StringUtils.checkString(request.getParameter("name"), "item_workflow_step");
    int iHostPage = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP;
%><%@ include file="/WEB-INF/jspf/widget_host.jspf" %>
