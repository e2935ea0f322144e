<%--
  The catalog explorer's wait dialog (js/catalogExplorer: window.showModelessDialog("/utils/delete.jsp?msg=" +
  encode_utf8(text)) before each request to its server frame). It shows the text, already in words on the
  client; the explorer closes it (modal.close()) when the server's answer comes and reads nothing from it.
--%><%@ page import="com.ibm.ccd.common.appsvr.current.context.FuzaoRequest,
            com.ibm.ccd.common.util.Const,
            com.ibm.ccd.common.util.StringUtils"
%><%
    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
    String msg = StringUtils.escapeForHTML(StringUtils.checkString(new FuzaoRequest(request).getParameter("msg"), ""));
%><html>
<head><title><%= msg %></title></head>
<body><p><%= msg %></p></body>
</html>
