/*
 * Serves the login screen and handles its form post in one request handler. A request with
 * doit=chk_login is checked through the security handler of the session's AustinContext. On
 * success the session is replaced by a fresh one carrying the old attributes, and the request is
 * forwarded to the context's stored forward URL or to the application page. Any other request, a
 * failed check or an exception renders the HTML form, with an error message whenever the check
 * failed. The context bean is kept in the session attribute "ctx", so it is shared by all requests
 * of one session.
 */
package utils;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.LoginLogoutListener;
import com.ibm.ccd.common.security.interfaces.ISecurityAuthenticationHandler;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;

import java.util.Stack;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/**
 * Page handler whose single service method both renders the login form and processes its
 * submission.
 */
public class enterLogin extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase {

  static int subMenu = ResourceList.PAGE_OBJ_SITE_MAP;

  static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/public_html/utils/enterLogin.jsp#6 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Guards the one-time call to _jspx_init; it is set under the instance lock in _jspService.
   */
  private static boolean _jspx_inited = false;

  /**
   * Empty one-time initialization hook; this page has nothing to prepare before its first request.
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
      // Checked once outside and again inside the lock, so the init hook runs a single time even
      // when the first requests arrive together, and later requests skip the lock.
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
      // buffer is what lets the success path clear output and forward later.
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
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // Client script: if the page loads inside a frameset, the top window is sent to the login
      // page, so the form is not shown inside a frame.
      out.write("\n\n\n<script>\n" +
                "if (top.frames[0])\n" +
                "{\n" +
                "    top.location.href = '/utils/enterLogin.jsp';\n" +
                "}\n" +
                "\n");
      // toggleShowCompanyCode flips the hidden company row between shown and hidden and focuses
      // its input when it becomes visible; submitOnEnter posts the form when the key code is 13
      // (Enter).
      out.write("function toggleShowCompanyCode()\n" +
                "{\n" +
                "    var cmpCodeEle = document.getElementById(\"form_company_code\");\n" +
                "\n" +
                "    var display = (cmpCodeEle.style.display == \"none\" ? \"\" : \"none\");\n" +
                "    cmpCodeEle.style.display = display;\n" +
                "\n" +
                "    if (display != \"none\")\n" +
                "\t{\n" +
                "\t    document.getElementById(\"company_code\").focus();\n" +
                "\t}\n" +
                "}\n" +
                "\n" +
                "function submitOnEnter()\n" +
                "{\n" +
                "    if (event.keyCode == \"13\")\n" +
                "        {\n" +
                "            document.chk_login_form.submit();\n" +
                "        }\n" +
                "    return false;\n" +
                "}\n" +
                "</script>\n" +
                "\n");
      // Replaces the ISO-8859-1 type set above with the configured charset; this takes effect
      // because the buffered output has not been committed yet.
      response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.write("\n\n");
      out.write("\n");
          /* create new ctx bean */
          AustinContext ctx = null;
          boolean wasIdCreated = false;
          // Locked on the session so two requests in the same session cannot each create and store
          // their own context bean. Scope 3 is session scope, so one bean serves every login
          // attempt of a session.
          synchronized (session) {
            ctx = (AustinContext) pageContext.getAttribute("ctx", 3);
            if (ctx == null){
              wasIdCreated = true;
              try {
                ctx= (AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
              }
              catch (ClassNotFoundException exc) {
                throw new InstantiationException(exc.getMessage());
              }
              catch (Exception exc) {
                throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
              }
              pageContext.setAttribute("ctx", ctx, 3);
            }
          }

      out.write("\n");
      out.write("\n\n");
      out.write("\n");
      out.write("\n\n\n");
   // Set only after a successful validation; after the finally block it decides whether to forward
   // instead of rendering the form.
   boolean isLoginSuccessful = false;
      try {
        /*8888888888888888888888888888888888888888888888888888
        1 Variables
        8888888888888888888888888888888888888888888888888888*/
        FuzaoThread.registerJSP("enterLogin.jsp");
        Logger _fuzaologger = Logger.getLogger("jsp.enterLogin");
        ServletRequest _fuzaoRequest = new FuzaoRequest(request);

        // A missing doit defaults to -1, so a plain GET shows the empty form without validating
        // anything.
        String doit = StringUtils.checkString(_fuzaoRequest.getParameter("doit"),"-1");
        String username = StringUtils.checkString(_fuzaoRequest.getParameter("username"),"");
        String password = StringUtils.checkString(_fuzaoRequest.getParameter("password"),"");
        // Falls back first to the configured default_company_code and then to an empty string: a
        // post without company_code, with X configured, is validated against X.
        String company_code = StringUtils.checkString(_fuzaoRequest.getParameter("company_code"),
                                                      StringUtils.checkString(
            Configuration.getValue("default_company_code"), ""));
        // Optional company code to switch to after a successful login; an empty value leaves the
        // effective company unchanged.
        String change_to_company_code = StringUtils.checkString(_fuzaoRequest.getParameter(
            "change_to_company_code"), "");

        // The HTML-escaped copies are what get echoed back into the form's value attributes; the
        // raw values are only validated and logged. The password is never echoed.
        String dispUsername = StringUtils.escapeForHTML(username);

        String dispCompanyCode = StringUtils.escapeForHTML(company_code);

        // True whenever the error message must be shown: the reserved username, a failed
        // validation, or an exception during the check.
        boolean bError = false;

        try
        {
          /* 8888888888888888888888888888888888888888888888888888
            2 authentication , 3 authorization
            8888888888888888888888888888888888888888888888888888 */
          if ( "trigo_root".equals ( username ) )
          {
            bError = true;
          }
          else if ( doit.equals( "chk_login" ) )
          {
            ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).validate( username, password, company_code );
            // validate records its outcome in the security context, and isValid then reads it, so
            // the two calls must stay in this order.
            if ( ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
            {
              // A new session replaces the one used before login; its attributes, including ctx,
              // are carried over.
              java.util.Map savedAttributes = new java.util.HashMap();
              // Attributes are read before invalidate because an invalidated session can no longer
              // be read; getSession(true) afterwards creates a new session with a new id.
              for ( java.util.Enumeration names = session.getAttributeNames(); names.hasMoreElements(); )
              {
                String name = (String) names.nextElement();
                savedAttributes.put( name, session.getAttribute( name ) );
              }
              // The listener is left out of the copy; a new one bound to ctx is set on the new
              // session instead.
              savedAttributes.remove( "LoginLogoutListener" );
              session.invalidate();
              session = request.getSession( true );
              for ( java.util.Iterator it = savedAttributes.entrySet().iterator(); it.hasNext(); )
              {
                java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
                session.setAttribute( (String) entry.getKey(), entry.getValue() );
              }
              session.setAttribute( "LoginLogoutListener" , new LoginLogoutListener(ctx) );
              // Idle timeout in seconds taken from max_inactive_interval, with 1800 (30 minutes)
              // as the fallback value.
              session.setMaxInactiveInterval(StringUtils.checkInt(Configuration.getValue( "max_inactive_interval"), 1800));

              if ( !"".equals ( change_to_company_code ) )
                ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).setEffCmpUsingCode( change_to_company_code );

              // A forward target that was already set in the GUI context is kept; only when none
              // is set does the target become the main application page.
              if ( !ctx.getGUIContext().isJSPForwardSet() )
                ctx.getGUIContext().setJSPForwardURL ( Tools.getURL(ctx, ResourceList.PAGE_OBJ_TRIGO_APPLICATION));

              String jsp_forward_url = ctx.getGUIContext().getJSPForwardURL();

              _fuzaologger.info ("user '" + username + "' successfully logged in. " + jsp_forward_url);

              ctx.getGUIContext().buildLook ( null );
              isLoginSuccessful = true;
            }
            else
            {
              bError = true;
            }
          }
        }
        catch (Exception ex)
        {
          // The stack trace goes to debug and a one-line summary to error; the user only sees the
          // generic invalid-login message.
          _fuzaologger.debug("",ex);
          bError = true;
          _fuzaologger.error ("error = " + ex + ".");
        }

        try {
        // Nothing is written on success, so the buffer stays empty for the forward.
        if ( !isLoginSuccessful )
        {

      out.write("\n\n<html>\n" +
                "<head>\n" +
                "<title>WebSphere Product Center v5.0.1 | LOGIN</title>\n");
      out.print(UtilBean.getHeadFont());
      out.write(
          "\n<link rel=stylesheet href=\"/css/pa_prof.css\" type=\"text/css\">\n" +
          "<style>\n" +
          ".loginform {\n" +
          "  color: #111111;\n" +
          "  font-family: Verdana, Arial, Helvetica, sans-serif;\n" +
          "  border:1px solid #222222;\n" +
          "  font-size: 9px;\n" +
          "  background-color: #f4f4f4;\n" +
          "  }\n" +
          "</style>\n" +
          "<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n" +
          "<script src=\"/js/tools.js\"></script>\n" +
          "\n");
      out.print(UtilBean.getAppFont(ctx));
      // The onLoad handler relies on doInitialStuff and the bLoginAllowed flag from the included
      // scripts; focus moves to the username field only when login is allowed.
      out.write("\n</head>\n\n<body bgcolor='#ffffff' text='#000000' scroll='no' topmargin='0' bottommargin='0' leftmargin='0' rightmargin='0' marginwidth='0' marginheight='0' onLoad=\" doInitialStuff(); if ( bLoginAllowed ) { document.chk_login_form.username.focus(); } \">\n");

          if ( bError )
          {
          // A single generic message covers a wrong user, password or company, so the page does
          // not reveal which part failed.
          out.println(UtilBean.showError(ctx, ctx.getMessage( ResourceList.GENERIC_ERROR_INVALID_USER_PASSWORD_COMPANY).toString() ) );
            // The logger is switched to jsp.footer before the rejected username is recorded.
            _fuzaologger = Logger.getLogger("jsp.footer");
            _fuzaologger.info("invalid pw: Username entered = " + username + ".");
          }

      // The form posts back to this same page with the hidden field doit=chk_login, which selects
      // the validation branch on the next request. The company row starts hidden and is revealed
      // through the Options link.
      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\n" +
                "  <tr height=\"52\" bgcolor=\"#000000\">\n" +
                "    <td><img src=\"../locales/en_US/images/login/login_top_left.gif\"></td>\n" +
                "    <td width=\"100%\">&nbsp;</td>\n" +
                "    <td><img src=\"../locales/en_US/images/login/login_top_right.gif\"></td>\n" +
                "  </tr>\n" +
                "  <tr height=\"100%\">\n" +
                "    <td colspan=\"3\" align=\"left\" style=\"padding-left:20px;\" width=\"100%\" height=\"100%\" valign=\"top\">\n" +
                "    <br>\n" +
                "      <font color=\"855AA0\"><b><font face=\"Verdana, Arial, Helvetica, sans-serif\" size=\"3\">Login</font></b></font>\n" +
                "      <br>\n" +
                "      <br>\n" +
                "      Please enter your username, password, and company code, and click Log In.<br>\n" +
                "      <br>\n" +
                "  <form method=\"post\" name=chk_login_form action=\"/utils/enterLogin.jsp\" onsubmit='return true'>\n" +
                "\t<div id='login_div' style='position:relative; top:0; left:0; width=100%;'>\n" +
                "\t  <input type=hidden name=doit value=chk_login>\n" +
                "\t  <table border=\"0\" width=\"200\" height=\"110\" cellspacing=\"0\" cellpadding=\"1\">\n" +
                "\t\t<tr>\n" +
                "\t\t  <td><font size=\"1\" color=\"#000000\">Username</font></td>\n" +
                "\t\t  <td><input class=\"loginform\" onkeydown='submitOnEnter();' type=text name=username value=\"");
      out.print(dispUsername);
      out.write("\" size=20></td>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t  <td><font size=\"1\" color=\"#000000\">Password</font></td>\n" +
                "\t\t  <td><input class=\"loginform\" onkeydown='submitOnEnter();' type=password name=password size=20></td>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr id=\"form_company_code\" style='display:none'>\n" +
                "\t\t  <td><font size=\"1\" color=\"#000000\">Company</font></td>\n" +
                "\t\t  <td><input class=\"loginform\" onkeydown='submitOnEnter();' id=company_code name=company_code size=20 value=\"");
      out.print(dispCompanyCode);
      out.write("\"></td>\n" +
                "\t\t</tr>\n" +
                "\t\t<tr>\n" +
                "\t\t  <td align=\"left\" colspan='2'>\n" +
                "\t\t\t");
      out.println( UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.LOGIN_IMAGE_LOGIN_BUTTON), "chk_login_form", true) );
      // alert_div replaces the login form when bLoginAllowed is false and asks the user to upgrade
      // the browser; the trailing script also moves the page to the top window if it was loaded in
      // an iframe.
      out.write("<a onclick='toggleShowCompanyCode(); return false;' href=''>Options &#xBB;</a>\n" +
                "\t\t  </td>\n" +
                "\t\t</tr>\n" +
                "\t  </table>\n" +
                "\t</div>\n" +
                "\t<div id='alert_div' style='position:relative; top:0; left:0; width=100%; display:none'>\n" +
                "\t  <table border=0 width=200 height=110 cellspacing=0 cellpadding=3 style='border:0px solid #242424;'>\n" +
                "\t\t<tr>\n" +
                "\t\t  <td style='size:1; color:#000000'>\n" +
                "\t\t\tYou are running on <b>IE <script>document.write(is_minor)</script></b>.<br>\n" +
                "\t\t\tYou need <b>at least IE 6</b> to run the WebSphere Product Center application.<br>\n" +
                "\t\t\tPlease contact your internal tech support for an upgrade, or contact <a href='mailto:support@vendor.example'>WebSphere Product Center support</a> if you have any questions. Thank You.\n" +
                "\t\t</td>\n" +
                "\t  </tr>\n" +
                "\t</table>\n" +
                "\t</div>\n" +
                "  </form>\n" +
                "    </td>\n" +
                "  </tr>\n" +
                "  <tr height=\"30\" bgcolor=\"#000000\">\n" +
                "    <td colspan=\"3\" align=\"left\" style=\"padding-left:10px; color:#ffffff\" width=\"100%\" height=\"30\">\n" +
                "    &#169; Copyright information for International Business Machine Corp., 2001-2004.\n" +
                "      All rights reserved. Licensed materials - property of IBM.</td>\n" +
                "  </tr>\n" +
                "</table>\n" +
                "\n" +
                "<script>\n" +
                "if ( !bLoginAllowed )\n" +
                "{\n" +
                "\tdocument.getElementById(\"login_div\").style.display = \"none\";\n" +
                "\tdocument.getElementById(\"alert_div\").style.display = \"block\";\n" +
                "}\n" +
                "</script>\n" +
                "</body>\n" +
                "</html>\n" +
                "\n" +
                "<script>\n" +
                "// if login is loaded in iframe, the main window gets it\n" +
                "if (top != window) { top.window.location.href = window.location.href; }\n" +
                "</script>\n" +
                "\n");
        }
 } catch ( Exception ex ) {
        // Rendering failures are only printed to standard error; the outer finally still
        // unregisters the thread.
        System.err.println(ex);
        ex.printStackTrace();
      }
      } finally {
        FuzaoThread.unregisterThread();
      }
       if ( isLoginSuccessful ) { 
 // The stored target is read and then cleared from the context, so it is used for this one
 // forward.
 String forwardUrl = ctx.getGUIContext().getJSPForwardURL(); ctx.getGUIContext().setJSPForwardURL ( null ); 
      out.write("\n      ");
     
      // Discards the buffered whitespace so the forwarded page starts with an empty response; this
      // works only because the 8192-byte buffer has not been flushed.
      out.clear();
        pageContext.forward( forwardUrl + "" );
      // Returns so that nothing more is written after the forward.
      return;
 } 
      out.write('\n');
    } catch (Throwable t) {
      // Buffered partial output is discarded before the page context's exception handling takes
      // over.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_tag_stack.empty()) ((Tag) _tag_stack.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
