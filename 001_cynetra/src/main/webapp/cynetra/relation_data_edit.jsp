<%--
  The top of the edit frame of the Relations (location attributes) popup (the frame "detail-top"
  of /cynetra/edit_mapping_attributes.jsp): the path of the location whose attributes the frame
  "detail-bottom" shows, and the Save button that saves them (save of /js/rde.js there). The
  popup's body_onload calls setLocation each time the editor has loaded.
--%><%@ page import="com.ibm.ccd.common.util.Const"
%><%
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
%><html>
<head>
<script>
// path: the location's display path, its levels separated by \uF8FF ("" when none is shown)
function setLocation(path, canSave)
{
    document.getElementById("location").textContent = path.split("\uF8FF").join(" \u00BB ");
    document.getElementById("save").disabled = !canSave;
}
</script>
</head>
<body style="margin:0; padding:2px 6px; background:#d4d0c8; font:8pt Tahoma, Arial, sans-serif; white-space:nowrap">
<button id="save" style="font-size:8pt" disabled onclick="parent.frames['detail-bottom'].save(false);">Save</button>
&nbsp;<b id="location"></b>
</body>
</html>
