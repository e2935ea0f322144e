/*
 * Renders a fixed server-error page that shows the support address from Const and links back to
 * the login page. The handler writes static HTML around two prints of that address. No request
 * parameter or session value changes the output. If writing fails, the buffered output is cleared
 * and the failure goes to the page context's exception handling. The page context is released in
 * every case.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.util.Const;

import java.util.Stack;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/**
 * Page handler for the server-error screen; all of its work happens in _jspService.
 */
public class error extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {

  /**
   * Set once the empty init hook has run for this class; read before and inside the lock in
   * _jspService.
   */
  private static boolean _jspx_inited = false;

  /**
   * Empty one-time initialization hook; the error page needs no setup.
   */
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws java.io.IOException, ServletException {


    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;

    Stack _tag_stack = new Stack();


    try {
      // The check outside and inside the lock keeps the init hook to a single run, even under
      // concurrent first requests, without locking on every later request.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // Page context with no error page URL, a session, an 8192-byte buffer and autoflush on; the
      // buffer lets the catch block below discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                    "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--\n" +
                "-- IBM Confidential\n" +
                "-- OCO Source Materials\n" +
                "-- 5724-I68.\n" +
                "-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n" +
                "-- US Government Users Restricted Rights - Use, duplication or disclosure\n" +
                "-- restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
                "-->\n" +
                "\n");
      out.write("\n");
      new FuzaoRequest(request);
      // The page tells the user not to use the back button, asks them to report the time of the
      // error and what they were doing, and links to /utils/enterLogin.jsp.
      out.write("\n\n<html>\n" +
                "<head>\n" +
                "<title>WebSphere Product Center Server Error Page</title>\n" +
                "<link rel=stylesheet href=\"/css/pa.css\" type=\"text/css\">\n" +
                "<script src=\"/js/tools.js\"></script>\n" +
                "</head>\n" +
                "\n" +
                "<body bgcolor=\"#c4c4c4\" text=\"#000000\" marginwidth=0 marginheight=0 leftmargin=0 topmargin=0>\n" +
                "<table width=100% border=0 cellspacing=0 cellpadding=0>\n" +
                "  <tr>\n" +
                "    <td height=18 valign=top>\n" +
                "\t\t<table width=\"100%\" height=\"30\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "\t\t  <tr>\n" +
                "\t\t     <td width=\"160\" bgcolor=\"#000000\"><img src=\"../locales/en_US/images/menu/banner_logo.gif\" width=\"160\" height=\"30\"></td>\n" +
                "\t\t     <td width=\"100%\" bgcolor=\"#000000\">&nbsp;</td>\n" +
                "\t\t     <td width=\"665\" bgcolor=\"#000000\"><img src=\"../locales/en_US/images/menu/banner_graphic.gif\" width=\"665\" height=\"30\"></td>\n" +
                "        </tr>\n" +
                "      </table>\n" +
                "    </td>\n" +
                "  </tr>\n" +
                "  <tr><td height=1 bgcolor=#000000></td></tr>\n" +
                "  <tr><td height=1 bgcolor=#ffffff></td></tr>\n" +
                "  <tr><td height=1 bgcolor=#000000></td></tr>\n" +
                "  <tr>\n" +
                "\t<td>\n" +
                "      <table width=\"100%\" border=0 cellspacing=0 cellpadding=10 bgcolor=\"e4e4e4\">\n" +
                "        <tr>\n" +
                "          <td width=\"100%\">\n" +
                "            <p>&nbsp;</p>\n" +
                "            <p><img src=\"/locales/en_US/images/newlook/server_error.gif\" border=0 width=\"28\" height=\"28\" align=\"absmiddle\"><font size=\"4\"><b>&nbsp;\n" +
                "              A Server Error Has Occurred</b></font> <br>\n" +
                "            </p>\n" +
                "            <p>\n" +
                "            <font size=\"2\"><b>The server was unable to complete your request.\n" +
                "            Please do not use your browser's \"back\" button</b>\n" +
                "            <p>Please contact WebSphere Product Center Support at: <a href=\"mailto:");
      // The address is printed twice: once inside the mailto link's href and once as the visible
      // link text, so both always match the constant.
      out.print(Const.SUPPORT_EMAIL_ADDRESS );
      out.write("\">");
      out.print( Const.SUPPORT_EMAIL_ADDRESS );
      out.write("</a>\n" +
                "              and inform them of the time the error occured.<br>\n" +
                "              Remember to mention the functionality you were accessing just prior\n" +
                "              to the error and list anything you might have done that resulted\n" +
                "              in this error.<br>\n" +
                "            </p>\n" +
                "            </font>\n" +
                "            <p><font size=\"2\"><a href=\"/utils/enterLogin.jsp\"><b>Click here to return to\n" +
                "              the WebSphere Product Center Main Page</b></a></font></p>\n" +
                "            <p>&nbsp;</p>\n" +
                "          </td>\n" +
                "        </tr>\n" +
                "      </table>\n" +
                "    </td>\n" +
                "  </tr>\n" +
                "  <tr>\n" +
                "\t<td bgcolor='000000' height='1'><img src=\"/locales/en_US/images/newlook/spacer.gif\" border=0 width=\"1\" height=\"1\"></td>\n" +
                "  </tr>\n" +
                "</table>\n" +
                "</body>\n" +
                "</html>\n" +
                "");
    } catch (Throwable t) {
      // Partial output is cleared only when the writer is buffered, so the exception handler can
      // produce its own response instead of appending to a half-written page.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Skipped when the page context was never created, since there is then nothing to hand the
      // exception to.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_tag_stack.empty()) ((Tag) _tag_stack.pop()).release();
      // The page context is always handed back to the factory, even after an exception.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
