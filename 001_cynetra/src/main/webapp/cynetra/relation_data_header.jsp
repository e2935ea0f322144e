<%--
  The title bar of the Relations (location attributes) popup (the frame "header" of
  /cynetra/edit_mapping_attributes.jsp, which hands on its query string): the item (display, key)
  and its catalog (ctgName), and the popup's Close button.
--%><%@ page import="com.ibm.ccd.common.appsvr.current.context.FuzaoRequest,
            com.ibm.ccd.common.util.Const,
            com.ibm.ccd.common.util.StringUtils"
%><%
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    FuzaoRequest req = new FuzaoRequest(request);
    String display = StringUtils.checkString(req.getParameter("display"), "");
    String key = StringUtils.checkString(req.getParameter("key"), "");
    String item = display.equals(key) || display.equals("") ? key : display + " (" + key + ")";
%><html>
<head><title>Location Data</title></head>
<body style="margin:0; padding:2px 6px; background:#466480; color:#ffffff; font:bold 9pt Tahoma, Arial, sans-serif">
<button style="float:right; font-size:8pt" onclick="window.top.close();">Close</button>
Location Data: <%= StringUtils.escapeForHTML(item) %>
&nbsp;<span style="font-weight:normal">[<%= StringUtils.escapeForHTML(StringUtils.checkString(req.getParameter("ctgName"), "")) %>]</span>
</body>
</html>
