<%--
  The session keep-alive of the admin pages (reset_session_form posts here): asking for it within
  the session is what keeps the session alive; it answers an empty page.
--%><%@ page session="true" contentType="text/html" %><html><body></body></html>
