/*
 * Renders the detail page for one web-service record, which either shows it read-only or lets the
 * user add or edit it, and saves submitted changes. The one service method runs in a fixed order.
 * It gets or creates the session-scoped context and forwards to login if that context is not
 * valid. It then checks the view privilege, writes the page header (the session-timeout script and
 * the breadcrumb), then the body, then the footer. In the body, the request parameter doit selects
 * the mode: "add", "view" or "edit" load or prepare the form, and "submit_add" or "submit_edit"
 * save it in a transaction and then keep the form in "submit_edit" mode. Nested finally blocks
 * always close the performance log, clean up database work and unregister the thread. A forward
 * requested on the context during the page runs last.
 */
package dalvetix;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.WebServiceProtocolEnum;
import com.ibm.ccd.common.enum_.gen.WebServiceStyleEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecLogUseractivity;
import com.ibm.ccd.common.gendb.GenSecLogUseractivityTable;
import com.ibm.ccd.common.gendb.GenWbsWbsWebserviceTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.interfaces.ISecurityAccessHandler;
import com.ibm.ccd.common.security.interfaces.ISecurityAuthenticationHandler;
import com.ibm.ccd.common.security.interfaces.IUserData;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.gen.NewSpecWA;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.connectivity.common.WebService;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class wbs_detail extends HttpJspBase
{
  /**
   * Page identifier shared by every request. It keys the access check, title, URLs, activity-log
   * entries, perf-log segment names and the breadcrumb start.
   */
  static int subMenu = ResourceList.PAGE_OBJ_WBS_DETAIL;

    /**
     * Set once, after the first request has run _jspx_init, so later requests skip the
     * synchronized block.
     */
    private static boolean _jspx_inited = false;

    /**
     * Empty one-time initialization hook; the service method calls it the first time the page is
     * served.
     */
    public final void _jspx_init()
        throws JspException {
    }

    /**
     * Replaces the five HTML-special characters with entities so a value can go into element text
     * or into a single- or double-quoted attribute. Null returns null. For example, a<b & 'c'
     * becomes a&lt;b &amp; &#39;c&#39;. The buffer starts at the input length and grows as
     * entities lengthen the text.
     */
    private static String htmlEncode(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the whole response in one pass. The servlet exceptions declared here, and any other
     * Throwable, end in the outermost catch, which clears the buffer and passes the error to
     * handlePageException.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;

        HttpSession session = null;
        JspWriter out = null;

        Stack _popTags = new Stack();

        try {
            // Double-checked flag: the unsynchronized test skips locking on later requests, and
            // the test inside the lock stops two first requests from both running the init hook.
            if (!_jspx_inited) {
              synchronized (this) {
                if (!_jspx_inited) {
                  _jspx_init();
                  _jspx_inited = true;
                }
              }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // This content type is replaced by the one set after the header comment. That works
            // only because the 8192-character buffer has not flushed anything by then.
            response.setContentType("text/html;charset=ISO-8859-1");
            // Arguments are: no error page, a session is required, an 8192-character buffer and
            // autoflush on.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			"", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();

out.write("<!--\r\n");
out.write("-- Acme Confidential\r\n");
out.write("-- OCO Source Materials\r\n");
out.write("-- 5724-I68.\r\n");
out.write("-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\r\n");
out.write("-- US Government Users Restricted Rights - Use, duplication or disclosure\r\n");
out.write("-- restricted by GSA ADP Schedule Contract with Acme Ltd.\r\n");
out.write("-->\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");

  // These three headers tell browsers and proxies not to cache the page, so going back re-runs it
  // instead of showing an old form.
  response.setHeader("Pragma","no-cache");
  response.setHeader("Expires","-1");
  response.setHeader("Cache-Control","no-cache");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.write("\n");

  AustinContext ctx = null;
  // Locking on the session makes the look-up and creation one step, so two concurrent requests in
  // the same session cannot each create and store their own context.
  synchronized (session)
  {
      ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
      if (ctx == null)
      {
          try
          {
              // Beans.instantiate loads the context class through this page's class loader and
              // creates it with its no-argument constructor.
              ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          }
          catch (ClassNotFoundException exc)
          {
              // InstantiationException is not among the exceptions declared on this method, so it
              // reaches the outermost catch like any other Throwable.
              throw new InstantiationException(exc.getMessage());
          }
          catch (Exception exc)
          {
              throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
          }
          pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
      }
  }
out.write("\n");

  // The wrapped request supplies every parameter read below. b_hasAccess is read by the profile
  // display in the final block; nothing in this page sets it to false.
  FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
  boolean b_hasAccess = true;
  // When the request carries a trigo_login value, the context is first filled from the request, so
  // credentials posted straight to this page can make the context valid before it is checked.
  String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
  if (null != trigoLogin)
  {
      ctx.initializeContextFromRequest(fuzaoRequest);
  }
  if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
  {
      // A return address is kept only when this page is the secure invoker or a login was posted.
      // For example, a posted login with query doit=view&wbsId=5 stores the request URI followed
      // by ?doit=view&wbsId=5. Otherwise null is stored, so the login page does not send the user
      // back here.
      String forwardURL = (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == trigoLogin) ? null
                          : fuzaoRequest.getRequestURI() + "?" + fuzaoRequest.getQueryString();
      ctx.getGUIContext().setJSPForwardURL(forwardURL);
out.write("\n");
      // Clearing the buffered output is needed before forwarding. The return stops the page, so
      // nothing after this runs for an unauthenticated user.
      out.clear();
      pageContext.forward(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) + "");
      return;
  }

  // The catch of this try replaces the page with an error-redirect script. Its finally closes the
  // performance log, handles database cleanup and unregisters the thread whether the page
  // succeeded or not.
  try
  {
  // Paired with unregisterThread in the finally below.
  FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
  // The log is reset, then the outer "Page::" segment opens. The Header and Body segments nest
  // inside it, and the outer one closes in the finally.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

  // The && chain means hasAccess is asked only for pages other than the no-privilege and sign-out
  // pages. It checks the action named by the page id plus "__view". The result is true only when
  // that check fails and the page is not one of the other listed exempt pages.
  boolean noAccess = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                     && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                     && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
                            ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                     && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                     && subMenu != ResourceList.PAGE_OBJ_RENDERER
                     && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                     && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;
  // True when the page is flagged for one class of user and the current user is not in that class.
  boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
  // help pages stay reachable without the view privilege
  if ((noAccess || austinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
  {
      // Marking the context not valid makes the body print a privilege warning in place of the
      // form.
      ctx.setValid(false);
  }
  ctx.getGUIContext().setCurrentSubMenu(subMenu);
  // Used for the activity-log entry when ctx.isAustin() is true; otherwise the user's own company
  // id is logged.
  int companyId = ctx.getCompanyId();
out.write("\n\n");
out.write("\n");
out.write("\r\n");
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
out.write("\n");
out.write("\n");
out.write("<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("<script>var initialTime = (new Date()).valueOf();</script>\n");
out.write("\n");
out.write("\n");
out.write("<script language=\"JavaScript\">\n");
out.write("    var pagectx = new Object();\n");
out.write("</script>\n");
out.write("\n");
out.write("<script>var initialTime = (new Date()).valueOf();</script>\n");

  // Server time is measured from here. The footer stops the timer and reports the difference to
  // both the client script and the performance store.
  AustinTimer timer = new AustinTimer();
  // The locale parameter is split on underscores into language, country and variant. "en_US" gives
  // ("en","US",""), and "fr" gives ("fr","",""). Because StringTokenizer skips empty tokens,
  // "en__X" gives ("en","X",""). A value with no tokens leaves all three empty.
  if (null != fuzaoRequest.getParameter("locale")) 
  {
     String localeParam = fuzaoRequest.getParameter("locale");
     String country = ""; String lang = ""; String variant = "";
     StringTokenizer st = new StringTokenizer(localeParam, "_");
     if (st.hasMoreTokens())
     {
         lang = st.nextToken();
         if (st.hasMoreTokens()) 
         {
            country = st.nextToken();
            if (st.hasMoreTokens()) { variant = st.nextToken(); }
         }
     }
     ctx.getLocaleContext().setLocale(new Locale(lang,country,variant));
  }

  // Only bit 0 of the log flag turns on activity logging. A flag of 3 gives 3 & 1 = 1 and logs one
  // row for this page view; a flag of 2 gives 0 and skips it.
  if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
  {
      int tempUserId = ((IUserData) ctx.getSecurityContext()).getUserId();
      int tempCompanyId = (ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId());
      GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(tempUserId,
                                                                       tempCompanyId,  
                                                                       subMenu, 
                                                                       new Date()));
  }
  // Put the selected navigator item into the page context. 
  ctx.getLocalContext().setPage(subMenu);
  ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
  // The look has to be rebuilt before the header below reads its stylesheet.
  if (null != fuzaoRequest.getParameter("display_look")) 
  { 
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
  }
out.write("\n");
out.write("\n");
out.write("\n");
out.write("<html>\n");
out.write("<head>\n");
out.write("<title>");
out.print(Tools.displayTitle(ctx, subMenu));
out.write("</title>\n");
out.write("<link rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
out.write("<link rel=stylesheet type=\"text/css\" href=\"/css/tab_style.css\">\n");
out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( Const.CHARSET_VALUE);
out.write("\">\n");
out.write("\n");
out.print(UtilBean.getHeadFont());
out.write("\n");
out.write("<script src=\"/js/tools.js\"></script>\n");
out.write("\n");
out.write("\n");
out.write("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
out.write("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
out.write("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
out.write("\n");
out.write("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
out.write("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
out.write("\n");
out.write("<script>\n");
out.write("function nyi() { alert('not yet implemented');}\n");
out.write("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
out.write("//Menu.prototype.mouseHoverDisabled = true;\n");
out.write("Menu.prototype.showTimeout = 250;\n");
out.write("Menu.prototype.closeTimeout = 250;\n");
out.write("</script>\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.print(ctx.getGUIContext().getLook().getStyleSheet());
out.write("\n");
out.write("\n");
out.print(UtilBean.getAppFont(ctx));
out.write("\n");
out.write("\n");
 // timeout warning
  int max_inactive_interval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
  int sixth = (max_inactive_interval) / 6;
  
out.write("\n");
out.write("<script language=\"JavaScript\">\n");
out.write("\n");
out.write("\n");
// In the emitted script, once the threshold has passed since the last post, the user is asked to
// reset. Confirming submits an empty form to /blank.jsp, which refreshes the server session, and
// re-arms the timer. Otherwise the timer is re-armed for the time still left before the threshold.
// The IE4 branch posts through a hidden iframe, and the other branch posts through a small popup
// window.
out.write("    setLastPostTime();\n");
out.write("    function resetTrigoSessionIE4()\n");
out.write("    {\n");
out.write("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.write("        if (timeSinceLastPost >= ");
out.print((max_inactive_interval - sixth)*1000);
out.write(")\n");
out.write("        {\n");
out.write("            if (window.confirm(\"Your session will time-out in ");
out.print( sixth/60);
out.write(" minutes. Would you like to reset your session with the server?\"))\n");
out.write("            {\n");
out.write("                var f = document.reset_session_form;\n");
out.write("                f.submit();\n");
out.write("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((max_inactive_interval - sixth)*1000);
out.write(");\n");
out.write("            }\n");
out.write("        }\n");
out.write("        else\n");
out.write("        {\n");
out.write("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((max_inactive_interval - sixth)*1000);
out.write("-timeSinceLastPost);\n");
out.write("        }\n");
out.write("    }\n");
out.write("\n");
out.write("    function resetTrigoSessionPopup(a) {\n");
out.write("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n");
out.write("        if (timeSinceLastPost >= ");
out.print((max_inactive_interval - sixth)*1000);
out.write(")\n");
out.write("        {\n");
out.write("            h = 100;\n");
out.write("            w = 100;\n");
out.write("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n");
out.write("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n");
out.write("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
out.write("\n");
out.write("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n");
out.write("            reset_session_window.document.writeln('<html><body>');\n");
out.write("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n");
out.write("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n");
out.write("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(sixth/60);
out.write(" minutes. Would you like to reset your session with the server?\"))');\n");
out.write("            reset_session_window.document.writeln('    {');\n");
out.write("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
out.write("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print ((max_inactive_interval - sixth)*1000);
out.write(");');\n");
out.write("            reset_session_window.document.writeln('    }');\n");
out.write("            reset_session_window.document.writeln('<\\/script>');\n");
out.write("            reset_session_window.document.writeln('</body></html>');\n");
out.write("            reset_session_window.close();\n");
out.write("        }\n");
out.write("        else\n");
out.write("        {\n");
out.write("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print ((max_inactive_interval - sixth)*1000);
out.write("-timeSinceLastPost);\n");
out.write("        }\n");
out.write("    }\n");
out.write("\n");
out.write("    if (IE4)\n");
out.write("    {\n");
out.write("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
out.write("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
out.write("        document.writeln(\" action='/blank.jsp'></form>\");\n");
out.write("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((max_inactive_interval - sixth)*1000);
out.write(");\n");
out.write("    }\n");
out.write("    else\n");
out.write("    {\n");
out.write("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((max_inactive_interval - sixth)*1000);
out.write(");\n");
out.write("    }\n");
out.write("</script>\n");
out.write("\n");
out.write("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
out.write("\n");
out.print(UtilBean.getToolbarPos(ctx));
out.write("\n");
out.write("\n");
out.write("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
out.write("\n");
out.write("<style type=\"text/css\">\n");
out.write(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
out.write("</style>\n");
out.write("\n");
out.write("</head>\n");
out.write("\n");
out.write("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


/*
 * breadcrumb path from the top menu down to the current page
 */

StringBuffer path = new StringBuffer();
// The breadcrumb is built from the current page up to the top menu by prepending. Each step wraps
// the cells built so far behind a link cell for the parent and a separator cell. For a top menu R,
// a child C and this page X, the result is R link, separator, C link, separator, then X in bold
// filling the rest of the width.
StringBuffer pathCells = new StringBuffer();
TopMenu2 menu = ctx.getMenu(subMenu);
IColorScheme curScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
pathCells.append("<td valign=\'middle\' nowrap style='font-size:7pt' width='100%'>");
pathCells.append("<b><font color='#111111'>");
pathCells.append(menu.getMainPageName(ctx));
pathCells.append("</font></b></td>");

while(menu.getParentMenu() != null)
{
    menu = menu.getParentMenu();
  // The top menu shows its own name; every other level shows its main page's name.
  String menuName = 
    (menu.getParentMenu() == null) ? menu.getName() : menu.getMainPageName(ctx);
  // Keeping the earlier cells and appending them after the new parent cell is what places parents
  // to the left.
  StringBuffer previousCells = pathCells;
  pathCells = new StringBuffer();
  pathCells.append("<td valign=\'middle\' nowrap style='font-size:7pt'>");
  pathCells.append("<a target=rightframe href='");
  pathCells.append(ctx.getPageURL(menu.getMainPageId()));
  pathCells.append("\'><b><font color='#111111'>");
  pathCells.append(menuName);
  pathCells.append("</font></b></a></td>");

  String separatorImage = curScheme.getSeparatorImgTag(ctx);
  pathCells.append("<td valign='middle'>" + separatorImage + "</td>");
  pathCells.append(previousCells);
}
        
path.append(pathCells);
path.append("</tr></table>");
        

out.write("\n");
out.write("\n");
out.write("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
out.write("\n");
out.write("<script language='JavaScript'>\n");
out.write("\n");
out.write("var page_bookmark_mylinks_extra = '';\n");
out.write("var page_bookmark_mylinks_title = '';\n");
out.write("var page_bookmark_mylinks_submenu_id = '';\n");
out.write("var page_bookmark_mylinks_groupid = '';\n");
 // For pages flagged as bookmarkable, the script passes this page's link markup to the left
 // frame's recent-links list. The markup is escaped so it fits inside the single-quoted JavaScript
 // argument.
 if (ctx.getPageAddFlag(subMenu))
{  
  StringBuffer link = new StringBuffer();
  
  link.append("<a class=popupMenu target=rightframe href=\"");
  link.append(ctx.getPageURL(subMenu));
  link.append("\">");
  link.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
  link.append(ctx.getPageTitle(subMenu));
  link.append("</td></a>");
  
out.write("\n");
out.write("   page_bookmark_mylinks_submenu_id = '");
out.print(ctx.getPageId(subMenu));
out.write("';\n");
// Each frame level is tested before it is used, so the script does nothing when the page is not
// inside the expected frameset.
out.write("   var trigoframe = top.frames[0];\n");
out.write("    if (trigoframe != null)\n");
out.write("    {\n");
out.write("        var contentframe = trigoframe.frames[0];\n");
out.write("        if (contentframe != null)\n");
out.write("        {\n");
out.write("           var leftfrm = contentframe.frames[0];\n");
out.write("           if (leftfrm != null\n");
out.write("               && leftfrm.LastVisitedModule != null\n");
out.write("               && leftfrm.LastVisitedModule.instance != null)\n");
out.write("           {\n");
out.write("               leftfrm.LastVisitedModule.instance.addLink('");
out.print( subMenu );
out.write("', '");
out.print(StringUtils.escapeForJS(link.toString()));
out.write("');\n");
out.write("           }\n");
out.write("        }\n");
out.write("    }\n");
} 
out.write("\n");
out.write("\n");
out.write("if (window.parent)\n");
out.write("{\n");
out.write("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
out.write("    {\n");
out.write("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The breadcrumb markup is written into a double-quoted JavaScript string; the cells built above
// quote their attributes with single quotes.
out.print(path.toString());
out.write("\";\n");
out.write("    }\n");
out.write("}\n");
out.write("\n");
out.write("</script>\n");
out.write("\n");
 ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu)); 
 ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu)); 
// The flag is reset after the warning because the context lives in the session; otherwise the next
// page in the session would also start out not valid.
if (! ctx.isValid()) { 
out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
out.println("You do not have privilege to access this page.<br>");
out.println(ctx.getGUIContext().getLook().endParagraph());
                ctx.setValid(true);
            }
            else{
out.write("\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");

  // Any of the three failures leaves the context null, so the page shows a configuration message
  // in place of the form instead of failing.
  AustinContext wsContext = null;
  try
  {
      wsContext = WebService.getContextForWebServices();
  }
  catch (AustinException ae) { }
  catch (NoClassDefFoundError ae) { }
  catch (ExceptionInInitializerError ae) { }

  if (wsContext == null )
  {
    out.println(ctx.getMessage(ResourceList.WBS_INFO_NEED_TO_CONFIG_SOAP).toString());
  }
  else
  {
    /////////////////// Start by doing the work ///////////////////////////

    // set some defalts...
    String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "add");
    boolean isEditing = ("view".equals(doit) ? false : true);

    //Fields for web service
    WebService wbs = null;
    // When a parameter is absent, each field takes the table's default. The default id acts as the
    // "no stored record" marker in the save path, the failure cleanup and the id check after the
    // buttons.
    int wbsId = StringUtils.checkInt(fuzaoRequest.getParameter("wbsId"), GenWbsWbsWebserviceTable.ID_DEFAULT_VALUE);
    String wbsName = StringUtils.checkString(fuzaoRequest.getParameter("wbsName"), GenWbsWbsWebserviceTable.NAME_DEFAULT_VALUE);
    String wbsImplclass = StringUtils.checkString(fuzaoRequest.getParameter("wbsImplclass"), GenWbsWbsWebserviceTable.IMPLCLASS_DEFAULT_VALUE);
    String wbsDesc = StringUtils.checkString(fuzaoRequest.getParameter("wbsDesc"), GenWbsWbsWebserviceTable.DESC_DEFAULT_VALUE);
    String wbsProtocol = StringUtils.checkString(fuzaoRequest.getParameter("wbsProtocol"), GenWbsWbsWebserviceTable.PROTOCOL_DEFAULT_VALUE);
    String wbsStyle = StringUtils.checkString(fuzaoRequest.getParameter("wbsStyle"), GenWbsWbsWebserviceTable.STYLE_DEFAULT_VALUE);
    String wbsStoreIncoming = StringUtils.checkString(fuzaoRequest.getParameter("wbsStoreIncoming"), GenWbsWbsWebserviceTable.STORE_INCOMING_DEFAULT_VALUE);
    String wbsStoreOutgoing = StringUtils.checkString(fuzaoRequest.getParameter("wbsStoreOutgoing"), GenWbsWbsWebserviceTable.STORE_OUTGOING_DEFAULT_VALUE);
    String wbsDeployed = StringUtils.checkString(fuzaoRequest.getParameter("wbsDeployed"), GenWbsWbsWebserviceTable.DEPLOYED_DEFAULT_VALUE);
    // Empty documents mean "not supplied". Further down, each is loaded from the document store
    // when a record exists.
    String wbsAuthed = StringUtils.checkString(fuzaoRequest.getParameter("wbsAuthed"), "");
    String wbsImplScript = StringUtils.checkString(fuzaoRequest.getParameter("wbsImplScript"), "");
    String wbsWsdlDoc = StringUtils.checkString(fuzaoRequest.getParameter("wbsWsdlDoc"), "");
    String wbsWsddDoc = StringUtils.checkString(fuzaoRequest.getParameter("wbsWsddDoc"), "");

    /* save any parameters passed along to return to previous page */
    BackLink backLink = new BackLink(fuzaoRequest);

    ButtonList buttonList = new ButtonList();
    buttonList.addFirstButton(backLink.displayBackButton(ctx));

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  Then do page
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    if (!("submit_edit".equals(doit)) && !("submit_add".equals(doit))) {
      if ("add".equals(doit)) {
        doit = "submit_add";
      } else if ("view".equals(doit) || "edit".equals(doit)) {
        // When the record is missing, an error is shown and the form still renders with request
        // values. For edit, doit then stays "edit", so posting the form reloads instead of saving.
        wbs = WebService.getWebServiceById(wbsId);
        if (wbs == null) {
          out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.WBS_ERROR_WEB_SERVICE_NOT_FOUND_IN_DATABASE).toString()));
        } else {
          wbsName = wbs.getName();
          wbsImplclass = wbs.getImplclass();
          wbsDesc = wbs.getDesc();
          wbs.getUrl();
          wbs.getWsdlUrl();
          wbsProtocol = wbs.getProtocol();
          wbsStyle = wbs.getStyle();
          String storeIncomingYN = wbs.getStoreIncoming() ? "Y" : "N";
          String storeOutgoingYN = wbs.getStoreOutgoing() ? "Y" : "N";
          String deployedYN = wbs.isDeployed() ? "Y" : "N";
          String authRequiredYN = wbs.isAuthRequired() ? "Y" : "N";
          if ("edit".equals(doit)) {
            doit = "submit_edit";
          }
        }
      }
    } else {
        try {
          // All record and document changes run in one web-service transaction. It commits only
          // after save succeeds, and an AustinException rolls it back.
          wsContext.getDBContext().useTransaction();
          if ("submit_add".equals(doit)) {
            // An HTML checkbox with no value attribute submits "on" when checked and nothing when
            // unchecked, so "on" becomes true and anything else becomes false.
            wbs = WebService.createWebService( wbsName, wbsImplclass, wbsDesc, wbsProtocol,
              wbsStyle, "on".equals(wbsStoreIncoming), "on".equals(wbsStoreOutgoing), "on".equals(wbsDeployed), new Boolean("on".equals(wbsAuthed)));
          } else {
            // A post without an id finds the record by name. An ArrayIndexOutOfBoundsException
            // from the lookup is turned into an AustinException, so it is rolled back and reported
            // like any other save error.
            if (wbsId == GenWbsWbsWebserviceTable.ID_DEFAULT_VALUE) {
              try {
                wbsId = QueryExec.getWbsIdForWbsName(wsContext, wbsName);
              } catch (ArrayIndexOutOfBoundsException aioobe) {
                throw new AustinException("Error: Could not find web service '" + wbsName + "'");
              }
            }
            wbs = WebService.getWebServiceById(wbsId);
            if (wbs == null) {
              throw new AustinException("Error: Could not find web service to edit.");
            }
            wbs.setName(wbsName);
            wbs.setImplclass(wbsImplclass);
            wbs.setDesc(wbsDesc);
            wbs.setProtocol(wbsProtocol);
            wbs.setStyle(wbsStyle);
            wbs.setStoreIncoming("on".equals(wbsStoreIncoming));
            wbs.setStoreOutgoing("on".equals(wbsStoreOutgoing));
            wbs.setDeployed("on".equals(wbsDeployed));
            wbs.setAuthRequired("on".equals(wbsAuthed));

          }
          // before saving, have to make sure the wsdl is valid
          WebService._validateWSDL(wbsWsdlDoc);
          // The three documents are stored under paths taken from the record; they are not kept as
          // fields of the record.
          wsContext.getDocStoreMgr().create(wbs.getImplScriptPath(), false).setContent(wbsImplScript);
          wsContext.getDocStoreMgr().create(wbs.getWsdlDocPath(), false).setContent(wbsWsdlDoc);
          WebService._validateWSDD(wbsWsddDoc, wbsName, wbsImplclass, wbsStyle);
          wsContext.getDocStoreMgr().create(wbs.getWsddDocPath(), false).setContent(wbsWsddDoc);
          wbs.save(false);
          wsContext.getDBContext().commit();

          if ("submit_add".equals(doit)) {
            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.WBS_INFO_SUCCESSFULLY_ADDED, new Object[] {wbsName}).toString()));
          } else {
            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.WBS_INFO_SUCCESSFULLY_SAVED, new Object[] {wbsName}).toString()));
          }

          // keep the form in edit mode for the saved service
          wbsId = wbs.getId();
          doit = "submit_edit";
        } catch (AustinException ae) {
          // After a rollback, the message joins the generic failure text and the exception text.
          // doit keeps its submit value, so correcting the form and posting again retries the same
          // action with the typed values.
          wsContext.getDBContext().rollback();
          out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.WBS_ERROR_UNABLE_TO_SAVE_WEB_SERVICE).toString() + ae.getMessage(), ae));
          // A record still holding the default id was never stored. Dropping it keeps the URL,
          // links and checkbox states below from describing a service that does not exist.
          if ((wbs != null) && (wbs.getId() == GenWbsWbsWebserviceTable.ID_DEFAULT_VALUE)) {
            wbs = null;
          }
        }
    }

    /////////////////////// We need to write out the beginning of the form now//////////////////

    Form jsForm = new Form(ctx, "wbs_detail_form");
    // Only editable modes open the form and write the hidden doit and wbsId fields. The id is an
    // int and needs no encoding; doit comes from the request or is set above and is encoded.
    if (isEditing) {
      out.println(NewSpecWA.getFormAndJS(ctx,backLink,true));
      out.println("<form method='post' name='wbs_detail_form' action='" +
                  Tools.getURL(ctx,subMenu) + "'>");
      out.println("<input type=hidden name=doit value='" + htmlEncode(doit) + "'>" +
                  "<input type=hidden name=wbsId value='" + wbsId + "'>" +
                  backLink.getIntoForm());
    }


    /////////////////////// Now write out the actual content////////////////////////////////////
    TableBean tb = new TableBean(fuzaoRequest, ctx, subMenu, ctx.getMessage(ResourceList.WBS_INFO_WEB_SERVICE_DETAIL).toString(), 2, null, null, "");

    // specdata holds the label and value cells for one row and is refilled before each addRow
    // call. The format keeps labels from wrapping.
    String[] specdata = new String[2];
    String[] specdataFormat = {"noWrap", null};
    //Name
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_WEB_SERVICE_NAME).toString();
    specdata[1] = isEditing ? ("<input type='text' name='wbsName' size=60 value='" +  htmlEncode(wbsName) + "'>") : htmlEncode(wbsName);
    tb.addRow(specdata, specdataFormat);

    //Description
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_DESCRIPTION).toString();

    // Read-only mode HTML-encodes the description; edit mode passes it through
    // StringUtils.getRidOfLessThan inside the textarea.
    specdata[1] = isEditing ? ("<textarea name='wbsDesc' cols=60 rows=5 >" + StringUtils.getRidOfLessThan(wbsDesc) + "</textarea>") : htmlEncode(wbsDesc);
    tb.addRow(specdata, specdataFormat);

    //Protocol
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_PROTOCOL).toString();
    // In edit mode, the dropdown is pre-selected with the current value and registered on the form
    // object.
    if (isEditing) {
      SelectInputCtrl strProtocol = WebServiceProtocolEnum.newDropDown(ctx, "wbsProtocol", wbsProtocol);
      jsForm.addCtrl(strProtocol);
      specdata[1] = strProtocol.toString();
    } else {
      specdata[1] = wbsProtocol;
    }
    tb.addRow(specdata, specdataFormat);

    //Style
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_STYLE).toString();
    if (isEditing) {
      SelectInputCtrl strStyle = WebServiceStyleEnum.newDropDown(ctx, "wbsStyle", wbsStyle);
      jsForm.addCtrl(strStyle);
      specdata[1] = strStyle.toString();
    } else {
      specdata[1] = wbsStyle;
    }
    tb.addRow(specdata, specdataFormat);

    //URL
    String urlStr = wbs != null ? wbs.getUrl() : "";
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_URL).toString();
    specdata[1] = urlStr;
    tb.addRow(specdata, specdataFormat);

    //WSDL URL
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_WSDL_URL).toString();
    String wsdlStr = wbs != null ? wbs.getWsdlUrl() : "";
    String urlWsdlStr = wbs != null ? wbs.getWsdlUrl() : "";
    // The WSDL URL is a clickable link only when the service is deployed; otherwise it is plain
    // text.
    specdata[1] = (wbs != null && wbs.isDeployed() ? "<a onclick='window.open(\"" + urlWsdlStr + "\")' style='cursor:hand;text-decoration:underline' scrollbars='yes'"+
                    "resizable='yes' menubar='no' toolbars='no' directories='no' height='750' width='980'>" +
                    urlWsdlStr + "</a>" : urlWsdlStr);
    tb.addRow(specdata, specdataFormat);

    //WSDL Document
    String wsdlDocPath = wbs != null ? wbs.getWsdlDocPath() : null;
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_WSDL).toString();
    // if empty, load from the doc store
    if (wbsWsdlDoc.equals(""))
    {
      wbsWsdlDoc = (wsdlDocPath != null ? wsContext.getDocStoreMgr().get(wsdlDocPath).getContent() : "");
    }
    if (isEditing)
    {
        specdata[1] = "<textarea name='wbsWsdlDoc' cols=100 rows=20 >" + StringUtils.getRidOfLessThan(wbsWsdlDoc) +  "</textarea>";
    } else {
        // Read-only mode shows a link to the stored document, or the "none" message when there is
        // no record.
        specdata[1] = (wsdlDocPath == null ? ctx.getMessage(ResourceList.WBS_INFO_NONE).toString() : ("<a href=\"/ccd_docstore/adm_view_document_content.jsp?docstore_selected_path=" +  wsdlDocPath + "&doit=browse\">" + ctx.getMessage(ResourceList.WBS_INFO_VIEW_WSDL_DOCUMENT).toString() + "</a>"));
    }
    tb.addRow(specdata, specdataFormat);

    // if the wbs impl class field is empty, then we're doing a script-based implementation
    boolean isScriptImpl = (wbsImplclass.length() == 0);
    //Implementation type selector
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_WEBSERVICE_IMPLEMENTATION).toString();
    // The radio buttons are disabled in read-only mode. In edit mode, a change calls the toggle
    // functions defined at the end of the page, which show or hide the DIVs by their ids.
    specdata[1] = "<input onpropertychange='toggle_script_elements(this)' type='radio' name='wbsImpl' " + (isScriptImpl ? "checked " : " ") + (isEditing ? "" : "disabled") + " value='script'> " + ctx.getMessage(ResourceList.WBS_INFO_SCRIPT).toString() +
                  " <input onpropertychange='toggle_java_elements(this)' type='radio' name='wbsImpl' " + (isScriptImpl ? " " : "checked ") + (isEditing ? "" : "disabled") + " value='java'> " + ctx.getMessage(ResourceList.WBS_INFO_JAVA).toString();
    tb.addRow(specdata, specdataFormat);

    // The label cell holds two DIVs whose ids match the toggle functions, one for the Java label
    // and WSDD label and one for the script label. Only the one that fits the current type starts
    // out visible.
    String implLabel = "<DIV id='implClassLabel' style='height:100%;padding-top:5;display: " + (isScriptImpl ? "none" : "block") + "'>" +
            "<SPAN>" + ctx.getMessage(ResourceList.WBS_INFO_IMPLCLASS).toString() + "<SPAN>" + "<P><P>" +
            "<SPAN>" + ctx.getMessage(ResourceList.WBS_INFO_WSDD).toString() + "</SPAN>" +
            "</DIV>";
    implLabel += "<DIV id='implScriptLabel' style='display: " + (isScriptImpl ? "block" : "none") + "'>" +
            "<SPAN>" + ctx.getMessage(ResourceList.WBS_INFO_IMPLEMENTATION_SCRIPT).toString() + "</SPAN>" +
            "</DIV>";
    specdata[0] = implLabel;

    String wsddDocPath = wbs != null ? wbs.getWsddDocPath() : null;

    // if empty, load from the doc store
    if (wbsWsddDoc.equals(""))
    {
      // As with the WSDL, a request value wins, and the stored WSDD is loaded only when the field
      // is empty and a document path exists.
      wbsWsddDoc = (wsddDocPath != null && wsddDocPath != "" ? wsContext.getDocStoreMgr().get(wsddDocPath).getContent() : "");
    }

    String implScriptPath = wbs != null ? wbs.getImplScriptPath() : null;
    // if empty, load from the doc store
    if (wbsImplScript.equals(""))
    {
      // The implementation script follows the same rule as the WSDL and WSDD.
      wbsImplScript = (implScriptPath != null && implScriptPath != "" ? wsContext.getDocStoreMgr().get(implScriptPath).getContent() : "");
    }

    // The value cell holds the matching Java and script DIVs. In edit mode they are input fields;
    // in read-only mode they are document links.
    specdata[1] = "<DIV id='implClass' style='display: " + (isScriptImpl ? "none" : "block") + "'>";
    if (isEditing) {
      specdata[1] += "<input type='text' name='wbsImplclass' size=60 value='" + htmlEncode(wbsImplclass) + "' > <BR>" +
                     "<textarea name='wbsWsddDoc' cols=100 rows=20 >" + StringUtils.getRidOfLessThan(wbsWsddDoc) +  "</textarea>";
    } else {
      specdata[1] += htmlEncode(wbsImplclass) + "<BR>" + (wsddDocPath == null ? ctx.getMessage(ResourceList.WBS_INFO_NONE).toString() : ("<a href=\"/ccd_docstore/adm_view_document_content.jsp?docstore_selected_path=" +  wsddDocPath + "&doit=browse\">" + ctx.getMessage(ResourceList.WBS_INFO_VIEW_WSDD_DOCUMENT).toString() + "</a>"));
    }
    specdata[1] += "</DIV>";

    specdata[1] += "<DIV id='implScript' style='display: " + (isScriptImpl ? "block" : "none") + "'>";
    if (isEditing) {
      specdata[1] += "<textarea name='wbsImplScript' id='wbsImplScript' cols=100 rows=20 >" + StringUtils.getRidOfLessThan(wbsImplScript) +  "</textarea>";
    } else {
      specdata[1] += (implScriptPath == null ? "None" : ("<a href=\"/ccd_docstore/adm_view_document_content.jsp?docstore_selected_path=" +  implScriptPath + "&doit=browse\">" + ctx.getMessage(ResourceList.WBS_INFO_VIEW_IMPLEMENTATION_SCRIPT).toString() + "</a>"));
    }
    specdata[1] += "</DIV>";

    tb.addRow(specdata, specdataFormat);
    //Store Incoming
    boolean storeIncomingBool = (wbs != null ? wbs.getStoreIncoming() : false);
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_STORE_REQUESTS).toString();
    specdata[1] = "<input type='checkbox' name='wbsStoreIncoming' " + (storeIncomingBool ? "checked" : "") +
                  " readonly='" + (isEditing ? "false" : "true") + "'>";
    tb.addRow(specdata, specdataFormat);

    //Store Outgoing
    boolean storeOutgoingBool = (wbs != null ? wbs.getStoreOutgoing() : false);
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_STORE_REPLIES).toString();
    specdata[1] = "<input type='checkbox' name='wbsStoreOutgoing'" + (storeOutgoingBool ? "checked" : "") +
                  " readonly='" + (isEditing ? "false" : "true") + "'>";
    tb.addRow(specdata, specdataFormat);

    //Deployed
    boolean isDeployedBool = (wbs != null ? wbs.isDeployed() : false);
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_DEPLOYED).toString();
    specdata[1] = "<input type='checkbox' name='wbsDeployed' " + (isDeployedBool ? "checked" : "") +
                  " readonly='" + (isEditing ? "false" : "true") + "'>";
    tb.addRow(specdata, specdataFormat);

    //Authenticated
    boolean isAuthRequiredBool = (wbs != null ? wbs.isAuthRequired() : false);
    specdata[0] = ctx.getMessage(ResourceList.WBS_INFO_AUTHED).toString();
    specdata[1] = "<input type='checkbox' name='wbsAuthed' " + (isAuthRequiredBool ? "checked" : "") +
                  " readonly='" + (isEditing ? "false" : "true") + "'>";
    tb.addRow(specdata);

    // spit out the entire table
    out.println(tb.displayTable());

    out.println("<br><br></form>");
    // The save button runs submit_wbs_detail_form, which blocks the post and shows an error when
    // the name check fails.
    if (isEditing) {
      buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                                                ctx.getMessage(ResourceList.WBS_INFO_SAVE_WEB_SERVICE).toString(),
                                                "onclick='submit_wbs_detail_form(); return false'", true));
    }

    if (wbsId != GenWbsWbsWebserviceTable.ID_DEFAULT_VALUE) {
    }

    // The help page is chosen by locale, so "en_US" gives /help/wbs_help_en_US.html. The URL is
    // escaped for JavaScript and then HTML-encoded because it sits inside a quoted onclick
    // attribute.
    String helpURL = "/help/wbs_help_" + ctx.getLocaleContext().getLocale().toString() + ".html";
    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,
                                              ctx.getImage(ResourceList.NEWLOOK_IMAGE_PRODUCT_HELP_ICON_SIMPLE),
                                              ctx.getMessage(ResourceList.WBS_INFO_HELP_ON_WEB_SERVICES).toString(),
                                              "onclick='window.open(\"" + htmlEncode(StringUtils.escapeForJS(helpURL)) + "\", \"\", \"width=900, height=700,resizable=yes,scrollbars=yes\"); return false;'\n", true));
    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
    out.println(buttonList.toString());
out.write("\r\n");
out.write("\r\n");
// This separate form posts the service id to the transaction console. It also carries a back link
// that returns to this page with the same wbsId.
out.write("<form method='post' name='wbs_transaction_list_form' action='");
out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_TRANSACTION_CONSOLE));
out.write("'>\r\n");
out.write("<input type=hidden name=wbs_id value='");
out.print(wbsId);
out.write("'>\r\n");
out.print( backLink.addNewLink( 
                            Tools.getURL(ctx,subMenu), 
                            ctx.getMessage(ResourceList.WBS_INFO_WBS_DETAIL).toString(), 
                            "<input type=hidden name=wbsId value='" + wbsId + "'>"
                           ).getIntoForm());
out.write("\r\n");
out.write("</form>\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("<script language=\"JavaScript\">\r\n");
out.write("\r\n");
out.write("\r\n");
// Runs the client-side name check first and submits only when it returns an empty message.
out.write("function submit_wbs_detail_form()\r\n");
out.write("{\r\n");
out.write("    var f = document.wbs_detail_form;\r\n");
out.write("    var s = checkText(f.wbsName, \"");
out.print( ctx.getMessage(ResourceList.WBS_INFO_WBS_NAME).toString());
out.write("\");\r\n");
out.write("\r\n");
out.write("    if(s != \"\")\r\n");
out.write("    {\r\n");
out.write("        showError(s);\r\n");
out.write("        return;\r\n");
out.write("    }\r\n");
out.write("    f.submit();\r\n");
out.write("}\r\n");
out.write("\r\n");
out.write("function submit_wbs_message_list_form()\r\n");
out.write("{\r\n");
out.write("    var f = document.wbs_message_list_form;\r\n");
out.write("\r\n");
out.write("    f.submit();\r\n");
out.write("\r\n");
out.write("}\r\n");
out.write("\r\n");
// Both toggle functions show their label and content DIVs when the radio is checked and hide them
// when it is not.
out.write("function toggle_script_elements(ele)\r\n");
out.write("{\r\n");
out.write("  if (ele.checked)\r\n");
out.write("  {\r\n");
out.write("    document.all(\"implScriptLabel\").style.display=\"block\";\r\n");
out.write("    document.all(\"implScript\").style.display=\"block\";\r\n");
out.write("  }\r\n");
out.write("  else\r\n");
out.write("  {\r\n");
out.write("    document.all(\"implScriptLabel\").style.display=\"none\";\r\n");
out.write("    document.all(\"implScript\").style.display=\"none\";\r\n");
out.write("  }\r\n");
out.write("}\r\n");
out.write("\r\n");
out.write("function toggle_java_elements(ele)\r\n");
out.write("{\r\n");
out.write("  if (ele.checked)\r\n");
out.write("  {\r\n");
out.write("    document.all(\"implClassLabel\").style.display=\"block\";\r\n");
out.write("    document.all(\"implClass\").style.display=\"block\";\r\n");
out.write("  }\r\n");
out.write("  else\r\n");
out.write("  {\r\n");
out.write("    document.all(\"implClassLabel\").style.display=\"none\";\r\n");
out.write("    document.all(\"implClass\").style.display=\"none\";\r\n");
out.write("  }\r\n");
out.write("}\r\n");
out.write("</script>\r\n");
}
out.write("\r\n");
out.write("\r\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("<!-- start footer -->\n");
out.write("\n");
}//end if (! ctx.isValid())   
 // Closes the Body segment opened after the header, for both the warning and the form paths.
 ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu)); 
out.write("\n");
out.write("\n");
out.write("<script>\n");
out.write("if (null != initialTime)\n");
out.write("{\n");
out.write("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n");
out.write("}\n");

  // A failure in timing or in the performance update is printed and swallowed, so the footer and
  // closing tags are still written.
  try
  {
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
  }
  catch (Throwable t)
  {
    t.printStackTrace();
  }
out.write("\n");
out.write("// alert(sPerformance);\n");
out.write("</script>\n");
out.write("\n");
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
out.write("\n");
out.write("\n");
out.write("</body>\n");
out.write("</html>\n");
out.write("\n");
out.write("\r\n");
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
} catch (Throwable t) {
    // By default the error output is a script that moves the top window to the static error page.
    // When exception_visible is "true" and ctx.isAustin() is true, a stack trace is shown in its
    // place.
    String errorOutput = "<script language=\"JavaScript\">"+ "\n" +"top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"" + "\n" +
                "</script>" + "\n";
    
    try {
        // Only errors other than AustinException are logged here; AustinException is treated as
        // already reported.
        if (! (t instanceof AustinException))
        {
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);
        }
        
    if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin())
        {
            CharArrayWriter caw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(caw);
            t.printStackTrace(pw);
            errorOutput = UtilBean.showError(ctx, caw.toString());
            pw.close();
        }
    } catch (Throwable t1) {
    } finally {
        // Printed from finally, so the redirect script is sent even if logging or building the
        // trace fails.
        out.println(errorOutput);
    }
    
} finally  {
    try
    {
        // Page database work is cleaned up first. The performance dump then runs in a fresh
        // transaction that is committed on success, rolled back on failure and always cleaned up.
        ctx.getDBContext().cleanUp();

        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        ctx.getDBContext().useTransaction();

        int profile_id = ctx.getPerfLog().dump();

        /*
         * Display profile result if authorized
         */
        try
        {
          // The profile link is shown only when the session holds a PERF_POPUP entry. It points
          // the analysis page at the profile id the dump returned.
          Object perfPopup = ctx.getSessionContext().getFromSession("PERF_POPUP");
          if ((perfPopup != null) && (b_hasAccess))
          {
            String strLoginURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS);
            strLoginURL = new StringBuffer().append(strLoginURL).append("?profile_id=").append(profile_id).toString();
            String buttons = UtilBean.getSubmitButtonJS(ctx, "<b><u> Page Profile </u></b>", new StringBuffer().append("onClick=\"openTrigoPopupWin('").append(strLoginURL).append("'); return false;\"").toString(), false);
            out.println(UtilBean.showResult(ctx, new StringBuffer().append("Profile info for ").append(profile_id).append(" ready at ").append(buttons).toString()));
          }
        }
        catch (Throwable t1)
        {
          Logger.getLogger("jsp.footer").error("Could not display popup", t1);
        }
        ctx.getDBContext().commit();
    }
    catch(Throwable t)
    {
        ctx.getDBContext().rollback();
        t.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    }
    finally
    {
        ctx.getDBContext().cleanUp();
    }

            // Unregistering here pairs with the register call above and runs whether the page
            // succeeded or failed.
            FuzaoThread.unregisterThread();
    }
// Code run during the page can ask for a forward by setting a URL and parameters on the GUI
// context.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
  StringBuffer queryString = new StringBuffer("");
  HashMap params = ctx.getGUIContext().getJSPForwardParams();

  // The query string is built in the map's iteration order: "?" before the first pair and "&"
  // before each later one. For example, {a=1, b=2} gives ?a=1&b=2 when iterated in that order.
  if (null != params && params.size() > 0) {
    Iterator keyIterator = params.entrySet().iterator();
    int i = 0;
    while (keyIterator.hasNext()) {
      Map.Entry entry = (Map.Entry) keyIterator.next();
      String key = (String) entry.getKey();
      String value = (String) entry.getValue();

      if (i == 0) {
        queryString.append("?"+key+"="+value+"");
      }
      else {
        queryString.append("&"+key+"="+value+"");
      }

      i++;
    }
  }

  String url = ctx.getGUIContext().getJSPForwardURL() + queryString.toString();
  // The URL is cleared so the next page in the session does not forward again.
  ctx.getGUIContext().setJSPForwardURL(null);
  // If autoflush has already sent part of the page, clear throws an IOException, which reaches
  // handlePageException through the outermost catch.
  out.clear();
  pageContext.forward(url);
  return;
}
out.write("\n");
out.write("\n");
out.write("\r\n");
        } catch (Throwable t) {
            // Discards whatever is still buffered so the error page does not follow partial
            // output.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (! _popTags.empty()) ((Tag)_popTags.pop()).release();
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
