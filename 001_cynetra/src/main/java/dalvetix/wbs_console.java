/*
 * Renders the web-service console page: it lists the company's web services with links to edit
 * them, view their transactions or delete them. First it obtains or creates the session's
 * AustinContext, sends users without a valid session to the login page, and decides whether the
 * page is authorised. Next it logs user activity and writes the header: session time-out script,
 * breadcrumb path and last-visited link. Then it writes either a privilege warning or the console
 * table and its hidden forms. A finally block dumps the performance log in its own transaction and
 * unregisters the thread, and any forward URL set during the request is followed last.
 */
package dalvetix;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.WebServiceProtocolEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecLogUseractivity;
import com.ibm.ccd.common.gendb.GenSecLogUseractivityTable;
import com.ibm.ccd.common.gendb.GenWbsWbsWebservice;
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
import com.ibm.ccd.connectivity.common.WebService;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.JspException;

/**
 * Request handler servlet for the console; all work happens in _jspService, and the only shared
 * state is the static page id and the static init flag.
 */
public class wbs_console extends HttpJspBase {


  // page object id of this page; used before it is set in the context
  static int subMenu = ResourceList.PAGE_OBJ_WBS_CONSOLE;

  /**
   * Flags that _jspx_init has run; it is checked once without a lock and again inside a lock on
   * this instance, so concurrent first requests call _jspx_init only once.
   */
  private static boolean _jspx_inited = false;

  /**
   * Called once through the _jspx_inited guard; the body is empty, so the first request does no
   * extra setup.
   */
  public final void _jspx_init() throws JspException {
  }

  /**
   * Each request runs in this order: page setup, session context, login check, authorisation,
   * header, body, footer, performance dump, then an optional forward; the outer catch hands any
   * escaped Throwable to handlePageException.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;


    try {
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The later setContentType call with Const.CHARSET_VALUE replaces this value, because the
      // small writes before it stay in the 8192-character buffer and the response is not yet
      // committed.
      response.setContentType("text/html;charset=ISO-8859-1");
      // The arguments ask for no error page, a session, an 8192-character buffer and auto-flush;
      // the session is needed because the context bean is kept in session scope.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

out.write("<!--\r\n-- Acme Confidential\r\n-- OCO Source Materials\r\n-- 5724-I68.\r\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\r\n-- US Government Users Restricted Rights - Use, duplication or disclosure\r\n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\r\n-->\r\n\r\n");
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
out.write("\r\n\r\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");

// All three no-cache headers are sent so browsers and proxies fetch the list again on each visit,
// for example after a delete posts back to this page.
response.setHeader("Pragma",  "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");


out.write("\n\n");
out.write("\n\n");
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.write("\n");

    /*  context initialization  */
    AustinContext austinContext = null;
    // Locking the session makes the lookup and the creation of "ctx" one step, so two parallel
    // requests of the same session cannot each create and store a separate context.
    synchronized ( session )
    {
        austinContext = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        if ( austinContext == null )
        {
            try
            {
                // The bean is loaded through this servlet's class loader; the new context is
                // stored in session scope right after, so later requests reuse it.
                austinContext = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
            }
            catch ( ClassNotFoundException exc )
            {
                // Passes on as a Throwable to the outer catch, which hands it to
                // handlePageException.
                throw new InstantiationException(exc.getMessage());
            }
            catch ( Exception exc )
            {
                throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
            }
            pageContext.setAttribute("ctx", austinContext, PageContext.SESSION_SCOPE);
        }
    }
    
    out.write("\n");

    // All request parameters below are read through this wrapper, never from the raw request.
    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    // Stays true on this page, so the performance profile link in the finally block depends only
    // on the PERF_POPUP session value.
    boolean showPerfPopup = true;
    
    // A non-null result re-initialises the context from this request before the validity check, so
    // a login sent along with the request can make the session valid at once.
    String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
    if( null != trigoLogin )
    {
        austinContext.initializeContextFromRequest(fuzaoRequest);
    }

    /*
    ** If this is not a valid session then forward to the enter login page.
    */
    if ( !((ISecurityAuthenticationHandler)(austinContext.getSecurityContext())).isValid() )
    {
        // The forward URL is stored in the GUI context so the login page can send the user back;
        // null clears any earlier target when the request should not be replayed.
        String fwdURL = null;
        String qry = "";
        if ( subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin )
        {
            // The full request URI plus query string is kept so the same request is repeated after
            // login.
            fwdURL = fuzaoRequest.getRequestURI() + "?" + fuzaoRequest.getQueryString();
        }

        austinContext.getGUIContext().setJSPForwardURL( fwdURL );
        

out.write("\n");

        // Discards the buffered header output; the forward works only because nothing has been
        // flushed to the client yet.
        out.clear();
        pageContext.forward(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ENTER_LOGIN)+qry);
        
        // Returning here skips the performance and thread bookkeeping below, which has not started
        // yet, while the outer finally still releases the page context.
        return; //  forward off the page in the enter_login case
    }
    /*
    ** We have a valid login if we get here so busy ourselves with tracking usage and performance...
    */
    boolean austinOnlyPage = false;
    boolean pageIsAuthorized = false;
    
    try
    {
        // Registration is paired with FuzaoThread.unregisterThread in the finally block, so it is
        // undone on both success and failure.
        FuzaoThread.registerJSP( austinContext.getPageURL(subMenu) );
    
        // The log is reset so each request dumps only its own timings; the "Page::" section
        // started here is ended in the finally block before the dump.
        austinContext.getPerfLog().reset();
        austinContext.getPerfLog().begin("Page::" + austinContext.getPageURL(subMenu));

        // The no-privilege, sign-out, company, renderer and workflow-step pages are always
        // authorised; any other page needs the view action of its page id, e.g. page id "X" looks
        // up "X__view".
        pageIsAuthorized = subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
                            || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
                            || ((ISecurityAccessHandler)(austinContext.getSecurityContext())).hasAccess
                               (ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu) + "__view"))
                      || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                            || subMenu == ResourceList.PAGE_OBJ_RENDERER
                      || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                      || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT;
                      
        // A page flagged for Austin users only is blocked for everyone else, even when the view
        // right is present.
        austinOnlyPage = austinContext.getPageAustinOnlyFlag(subMenu) 
                            && !austinContext.isAustin();
    
        // indexOf returning 0 means the id starts with "HELP_", so help pages are never marked
        // invalid, whatever the access result.
        if ( ( !pageIsAuthorized || austinOnlyPage )
                && austinContext.getPageId(subMenu).indexOf("HELP_") != 0 )
        {
            // The invalid flag is read when the body is chosen, so the warning is written instead
            // of the console; the body branch sets the flag back to true afterwards.
            austinContext.setValid(false);
        }
            
        austinContext.getGUIContext().setCurrentSubMenu(subMenu);
        // Kept as the company id recorded in the activity log for Austin users.
        int currentCompanyId = austinContext.getCompanyId();

        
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
out.write("\n<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n\n");
out.write("\n");
out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
out.write("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    {
        String lang = "";
        String country = "";
        String variant = "";
        StringTokenizer localeToks;
    
        // Its difference is printed in the footer as server time in milliseconds and passed to
        // AustinPerformance.update.
        AustinTimer austinTimer = new AustinTimer();

        // The locale parameter is split on "_": "en_US" gives language "en", country "US" and
        // empty variant, while "de" gives only a language; an empty value yields all-empty parts.
        if ( null != fuzaoRequest.getParameter("locale") )
        {
            String localestr = fuzaoRequest.getParameter("locale");
            localeToks = new StringTokenizer(localestr, "_");
            if ( localeToks.hasMoreTokens() )
            {
                lang = localeToks.nextToken();
                if ( localeToks.hasMoreTokens() )
                {
                    country = localeToks.nextToken();
                    if ( localeToks.hasMoreTokens() )
                    {
                        variant = localeToks.nextToken();
                    }
                }
            }
    
            Locale nlocale = new Locale( lang, country, variant );
            // The locale is changed before the title and messages are written, so the whole page
            // uses the requested language.
            austinContext.getLocaleContext().setLocale( nlocale );
        }
        
        // log user activity if the activity bit is set in the user's log flag
        int logLevelFlag = ((IUserData)(austinContext.getSecurityContext())).getLogFlag();
        
        // Only bit 0 of the log flag matters: flag 5 (binary 101) gives 5 & 1 = 1 and logs the
        // visit, while flag 4 gives 0 and skips it.
        if( 1 == (1 & logLevelFlag) )
        {    
            int usrId = ((IUserData)(austinContext.getSecurityContext())).getUserId();
            
            // Austin users are logged against the company they are working in; other users are
            // logged against their own company.
            int usrCompanyId = currentCompanyId;
            if( !austinContext.isAustin() )
                usrCompanyId = ((IUserData)(austinContext.getSecurityContext())).getCompanyId();
                                
            GenSecLogUseractivity usrlog = new GenSecLogUseractivity( usrId, usrCompanyId, subMenu, new Date() );
            // One row is inserted for each page view, holding the user, company, page id and
            // current time.
            GenSecLogUseractivityTable.insert(austinContext, usrlog);
        }
        
        austinContext.getLocalContext().setPage(subMenu);
        austinContext.getPerfLog().begin("Page::Header::" + austinContext.getPageURL(subMenu));


        // The look is rebuilt before the header asks it for the style sheet and paragraph markup,
        // so a display_look parameter affects this same response.
        if( null != fuzaoRequest.getParameter("display_look") )
        {
            String displayLook = fuzaoRequest.getParameter("display_look");
            austinContext.getGUIContext().buildLook( displayLook );
        }
        

out.write("\n\n\n<html>\n");
out.write("<head>\n");
out.write("<title>");
out.print(Tools.displayTitle( austinContext, subMenu));
out.write("</title>\n");
out.write("<link rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n");
out.write("<link rel=stylesheet type=\"text/css\" href=\"/css/tab_style.css\">\n");
out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(Const.CHARSET_VALUE);
out.write("\">\n\n");
out.print(UtilBean.getHeadFont());
out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.write("\n\n");
out.print( austinContext.getGUIContext().getLook().getStyleSheet());
out.write("\n\n");
out.print(UtilBean.getAppFont(austinContext));
out.write("\n\n");

// warn the user a sixth of the session time-out before the session expires
int maxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// With the default 1800 seconds, the warning interval is 300 seconds: the script checks at (1800 -
// 300) * 1000 = 1500000 ms and reports 300 / 60 = 5 minutes; integer division makes 1000 seconds
// report 2 minutes.
int reset_session_warn_interval = maxInactiveInterval/6;

// Each check compares the time since the last post with the threshold; below it, the timer is
// rearmed for the remaining milliseconds, and above it, the user is asked whether to resubmit a
// form that keeps the server session alive.
out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print((maxInactiveInterval-reset_session_warn_interval)*1000);
out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(reset_session_warn_interval/60);
out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((maxInactiveInterval-reset_session_warn_interval)*1000);
out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((maxInactiveInterval-reset_session_warn_interval)*1000);
out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print((maxInactiveInterval-reset_session_warn_interval)*1000);
// Outside IE4 the reset form is written into a small centred popup, whose script reschedules the
// check on the opener window after submitting.
out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n\n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(reset_session_warn_interval/60);
out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((maxInactiveInterval-reset_session_warn_interval)*1000);
out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((maxInactiveInterval-reset_session_warn_interval)*1000);
// On IE4 a hidden iframe and a form targeting it are written into the page, so the reset request
// does not reload the page.
out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print((maxInactiveInterval-reset_session_warn_interval)*1000);
out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print((maxInactiveInterval-reset_session_warn_interval)*1000);
out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(UtilBean.getToolbarPos(austinContext));
out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n");

out.write("</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

        StringBuffer currentPathStringBuffer = new StringBuffer();
        StringBuffer currentPathWithLinksStringBuffer = new StringBuffer();
        
        // The breadcrumb starts with the current menu's main page name in plain bold, then wraps
        // each ancestor in front of it as a link plus a separator image.
        TopMenu2 currentTopMenu = austinContext.getMenu(subMenu);
        IColorScheme colorScheme = austinContext.getGUIContext().getColorScheme(currentTopMenu.getColorSchemeName());
        
        /* Building the path row */
        currentPathStringBuffer.append("<table cellspacing=0 cellpadding=1 border=0> <tr> "); 
        currentPathWithLinksStringBuffer.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        currentPathWithLinksStringBuffer.append("<b><font color='#111111'>");
        currentPathWithLinksStringBuffer.append
            (currentTopMenu.getMainPageName(austinContext));
        currentPathWithLinksStringBuffer.append("</font></b></td>"); 
        
        // Each pass builds a new buffer holding the ancestor link and then the path built so far,
        // which prepends the ancestor; for menus A > B > C the loop adds B, then A.
        while( null != currentTopMenu.getParentMenu() )
        {
            currentTopMenu = currentTopMenu.getParentMenu();
            // The root menu shows its own name, while every inner menu shows the name of its main
            // page.
            String currentMenuName = 
                (null == currentTopMenu.getParentMenu() ? currentTopMenu.getName()
                    : currentTopMenu.getMainPageName(austinContext));
                
            StringBuffer tempStringBuffer = currentPathWithLinksStringBuffer;
            currentPathWithLinksStringBuffer = new StringBuffer();            
            currentPathWithLinksStringBuffer.append("<td valign='middle' nowrap style='font-size:7pt'>");
            currentPathWithLinksStringBuffer.append("<a target=rightframe href='");
            currentPathWithLinksStringBuffer.append(austinContext.getPageURL(currentTopMenu.getMainPageId()));
            currentPathWithLinksStringBuffer.append("'><b><font color='#111111'>");
            currentPathWithLinksStringBuffer.append(currentMenuName);
            currentPathWithLinksStringBuffer.append("</font></b></a></td>");
            currentPathWithLinksStringBuffer.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(austinContext) + "</td>");            
            currentPathWithLinksStringBuffer.append(tempStringBuffer);
        }

        // The linked path cells are placed inside the table row opened before the loop and then
        // closed.
        currentPathStringBuffer.append(currentPathWithLinksStringBuffer);
        currentPathStringBuffer.append("</tr></table>");
        
  
out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");

out.write("<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\nvar page_bookmark_mylinks_groupid = '';\n");

            // For pages that can be added, the script calls addLink on the left frame's
            // LastVisitedModule, if that frame exists, with this page's id and an anchor to it.
            if( austinContext.getPageAddFlag(subMenu) )
            {
                StringBuffer linkBuff = new StringBuffer();
                linkBuff.append("<a class=popupMenu target=rightframe href=\"")
                        .append(austinContext.getPageURL(subMenu))
                        .append("\">")
                        .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                        .append(austinContext.getPageTitle(subMenu))
                        .append("</td></a>");
                    
out.write("\n   page_bookmark_mylinks_submenu_id = '");
out.print(austinContext.getPageId(subMenu));
out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(subMenu);
out.write("', '");
// The anchor markup is escaped for JavaScript because it is inserted into a single-quoted string
// literal.
out.print(StringUtils.escapeForJS(linkBuff.toString()));
out.write("');\n           }\n        }\n    }\n");

            }
        
// The finished path markup replaces the content of the parent window's path_of_active_page
// element, if that element exists.
out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(currentPathStringBuffer.toString());
out.write("\";\n    }\n}\n\n</script>\n\n");

        // Closes the header timing section and opens the body section, which is ended after the
        // body whichever branch ran.
        austinContext.getPerfLog().end("Page::Header::" + austinContext.getPageURL(subMenu));
        austinContext.getPerfLog().begin("Page::Body::" + austinContext.getPageURL(subMenu));

        // Reads the flag set by the authorisation step; on an unauthorised page only the warning
        // paragraph is written.
        if( !austinContext.isValid() )
        {            
            
            out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1)); 
            out.println("You do not have privilege to access this page.<br>");
            out.println(austinContext.getGUIContext().getLook().endParagraph());
            
            // The flag is set back to true so the context stays valid for the next page this
            // session requests.
            austinContext.setValid(true);
        }
        else
        {
            AustinContext wsContext = null;
            
        
out.write("\n");
// The helpers fill hidden forms: view posts to the transaction console, edit and add post to the
// detail page (add passes id -1), and delete posts back to this page with doit=delete.
out.write("\r\n\r\n\r\n<script language=\"JavaScript\">\r\n\r\nfunction submit_view_messages(wbs_id)\r\n{\r\n    document.wbs_messages.doit.value = \"view\";\r\n    document.wbs_messages.srch_by_wbs_id.value = wbs_id;\r\n    document.wbs_messages.submit();\r\n    return true;\r\n}\r\n\r\n\r\nfunction submit_edit_wbs(wbs_id)\r\n{\r\n    document.wbs_detail_form.doit.value = \"edit\";\r\n    document.wbs_detail_form.wbsId.value = wbs_id;\r\n    document.wbs_detail_form.submit();\r\n    return true;\r\n}\r\n\r\nfunction submit_wbs_delete_form(wbs_id)\r\n{\r\n    document.wbs_delete_form.wbs_id.value = wbs_id;\r\n    document.wbs_delete_form.submit();\r\n    return true;\r\n}\r\n\r\nfunction submit_add_wbs()\r\n{\r\n    document.wbs_detail_form.doit.value = \"add\";\r\n    document.wbs_detail_form.wbsId.value = -1;\r\n    document.wbs_detail_form.submit();\r\n    return true;\r\n}\r\n</script>\r\n\r\n");

            // Any of the three failures (an AustinException, a missing class or a failed static
            // initialiser) leaves wsContext null, so a configuration message is shown instead of a
            // page error.
            try
            {
                wsContext = com.ibm.ccd.connectivity.common.WebService.getContextForWebServices();
            }
            catch ( com.ibm.ccd.common.error.AustinException ae )
            {
                wsContext = null;
            }
            catch ( NoClassDefFoundError nf )
            {
                wsContext = null;
            }
            catch ( ExceptionInInitializerError ex )
            {
                wsContext = null;
            }
            
            if ( wsContext != null )
            {
                // The defaults "-1" and -1 are used when the parameters are missing, so a normal
                // visit runs no delete.
                String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");
                
                int wbs_id = StringUtils.checkInt( fuzaoRequest.getParameter("wbs_id"), -1);
                
                // The delete runs before the list is read, so a deleted service is already missing
                // from the table in the same response; an unknown id returns null and nothing
                // happens.
                if( "delete".equals( doit ) )
                {
                    WebService wbs = 
                            com.ibm.ccd.connectivity.common.WebService.getWebServiceById(wbs_id);
                    if( null != wbs )
                    {
                        wbs.delete();
                    }
                }
                
                BackLink backLink = new BackLink(fuzaoRequest);
                
                // formbackLink adds this console to the back-link chain, so the detail and
                // transaction pages can return here.
                BackLink formbackLink = backLink.addNewLink( Tools.getURL(austinContext, subMenu), 
                        austinContext.getMessage(ResourceList.WBS_INFO_WEB_SERVICE_CONSOLE).toString(), "");
                // display buttons
                ButtonList buttonList = new ButtonList();
            
                // The Add button only calls submit_add_wbs in the browser and returns false, so
                // the button itself submits nothing.
                buttonList.addButton( UtilBean.getSubmitButtonJS(austinContext, austinContext.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG),
                    austinContext.getMessage(ResourceList.WBS_INFO_ADD_NEW_WEB_SERVICE).toString(),
                    "onclick='submit_add_wbs() ; return false'", true) );
                
                buttonList.addButton( austinContext, backLink);
    

                // Five columns are defined; the last has an empty header because it holds each
                // row's delete button.
                String columnNames[] = { 
                    austinContext.getMessage(ResourceList.WBS_INFO_NAME).toString(), 
                    austinContext.getMessage(ResourceList.WBS_INFO_DESCRIPTION).toString(),
                    austinContext.getMessage(ResourceList.WBS_INFO_PROTOCOL).toString(), 
                    austinContext.getMessage(ResourceList.WBS_INFO_TRANSACTIONS).toString(),
                    ""
                    };
                // One array is refilled for every service and handed to addRow each time.
                String columnData[] = new String[ columnNames.length ];
                boolean sortFlag[] = {
                        true,  // name
                        true,   // description
                        true,  // protocol
                        true, // transactions
                        true, // delete button                        
                        true,
                        true};
                
                // The column count comes from columnNames.length, so columns added to the header
                // array are picked up here.
                TableBean tb = new TableBean(fuzaoRequest, austinContext, subMenu, austinContext.getMessage(ResourceList.WBS_INFO_WEB_SERVICE_CONSOLE).toString(), 
                    columnNames.length, columnNames, null, "");

                tb.setMsgIfEmpty(austinContext.getMessage(ResourceList.WBS_INFO_NO_WEB_SERVICES_FOUND).toString());
                tb.setSortColumns(sortFlag);
                tb.setConfigurable(true);
                // Column 0, the name, is the default sort.
                tb.setDefaultSortColumn(0);
        
                // The services and their transaction counts are read with the web-service context
                // and its company id, not with the user's current company.
                AustinContext austinServicesContext = com.ibm.ccd.connectivity.common.WebService.getContextForWebServices();
                GenWbsWbsWebservice[] webservices = GenWbsWbsWebserviceTable.getByCompany(austinServicesContext, 
                    austinServicesContext.getCompanyId());
        
                for( int i = 0; i < webservices.length; ++i )
                {
                    // The service id goes into the edit call and the name is HTML-escaped;
                    // clicking the link returns false, so the empty href never loads.
                    columnData[0] = "<a href='' onClick='submit_edit_wbs(\"" + webservices[i].getId() + "\"); return false'>" + StringUtils.escapeForHTML(webservices[i].getName()) + "</a>";
                    columnData[1] = StringUtils.escapeForHTML(webservices[i].getDesc());
                    String protocol = webservices[i].getProtocol();
                    // Only the SOAP over HTTP protocol gets the HTTP icon; the protocol text is
                    // appended in every case, e.g. icon plus "&nbsp;" plus the protocol.
                    if ( WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(protocol) )
                    {
                        columnData[2] = 
                            austinContext.getImageString(ResourceList.NEWLOOK_IMAGE_MSG_PROTOCOL_HTTP, -1, -1, "absmiddle");
                    }
                    else
                    {
                        columnData[2] = "";
                    }
                    columnData[2] += "&nbsp;" + protocol;
                    // One count query runs for each listed service.
                    int transactioncount = QueryExec.getTransactionCountForWbs(austinServicesContext, webservices[i].getId(), 
                                austinServicesContext.getCompanyId());
                    // The count is a link that posts the service id to the transaction console
                    // through the wbs_messages form.
                    columnData[3] = "<a href='' onClick='submit_view_messages(\"" + webservices[i].getId() + "\"); return false'>" + transactioncount + "</a>";
                    columnData[4] = UtilBean.getSubmitButtonJS(austinContext, austinContext.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                        austinContext.getMessage(ResourceList.WBS_INFO_DELETE_WEB_SERVICE).toString(),
                        "onclick='submit_wbs_delete_form(\"" + webservices[i].getId() + "\") ; return false'", true);
                    tb.addRow( columnData );
                }
                
                // Prints the table, or the no-web-services message when no rows were added.
                out.println( tb.displayTable() );
                

out.write("\r\n\r\n");
out.print( austinContext.getGUIContext().getLook().getScroller(subMenu, buttonList) );
out.write("\r\n");
out.print(buttonList);
// These three hidden forms back the JavaScript helpers; the first two carry formbackLink so their
// target pages link back here.
out.write("\r\n\r\n\r\n<form method=post name=wbs_messages action='");
out.print(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_TRANSACTION_CONSOLE));
out.write("'>\r\n<input type=hidden name=doit>\r\n<input type=hidden name=srch_by_wbs_id>\r\n");
out.print(formbackLink.getIntoForm());
out.write("\r\n</form>\r\n\r\n\r\n<form method=post name=wbs_detail_form action='");
out.print(Tools.getURL(austinContext, ResourceList.PAGE_OBJ_WBS_DETAIL));
out.write("'>\r\n<input type=hidden name=doit>\r\n<input type=hidden name=wbsId>\r\n");
out.print(formbackLink.getIntoForm());
out.write("\r\n</form>\r\n\r\n<form method=post name=wbs_delete_form action='");
out.print(Tools.getURL(austinContext, subMenu));
out.write("'>\r\n<input type=hidden name=doit value=delete>\r\n<input type=hidden name=wbs_id>\r\n");
// The delete form posts to this page itself, so it carries the plain incoming back link rather
// than the one that adds this page.
out.print(backLink.getIntoForm());
out.write("\r\n</form>\r\n\r\n\r\n\r\n");
out.print(TableBean.displayForm(austinContext, fuzaoRequest, subMenu));
out.write("\r\n\r\n");

            }
            else
            {
                // Without a web-service context only a back button and the message asking to
                // configure SOAP are shown.
                BackLink backLink = new BackLink(fuzaoRequest);
                ButtonList buttonList = new ButtonList();
                buttonList.addFirstButton( backLink.displayBackButton(austinContext) );
                out.println(buttonList);
                out.println(austinContext.getMessage(ResourceList.WBS_INFO_NEED_TO_CONFIG_SOAP).toString());                
            }
        
out.write("\r\n\r\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n\n\n<!-- start footer -->\n\n");
        
        }  // end else austinContext.isValid()

        // Ends the body timing section started after the header, in both the warning and the
        // console branch.
        austinContext.getPerfLog().end("Page::Body::" + austinContext.getPageURL(subMenu));

// The client time is the milliseconds between the initialTime script value and the moment this
// script runs.
out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

        // Timing errors are only printed, so they cannot replace the finished page with the error
        // script.
        try
        {
            austinTimer.stop();
            out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
            AustinPerformance.update(subMenu, austinTimer.getDiff());
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

out.write("\n// alert(sPerformance);\n</script>\n\n");

        // The look's bottom row is written after the timing script and before the closing body
        // tag.
        out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));

        
out.write("\n\n</body>\n</html>\n");


out.write("\n");
out.write("\r\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n\n");
out.write("\n");


    }
    }
    catch ( Throwable t )
    {
        // By default any failure in the page writes a script that moves the top window to the
        // static error page.
        StringBuffer errorScript = new StringBuffer();
        errorScript.append( "<script language=\"JavaScript\">\ntop.document.location.href = \"")
            .append( Tools.getURL(austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR) )
            .append( "\"\n" )
            .append( "</script>\n" );
        
        try
        {
            // AustinException failures are not logged here; any other Throwable is logged with its
            // stack trace.
            if( !(t instanceof AustinException) )
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }

            String error_visible = Configuration.getValue("exception_visible", "");
        
            // When exception_visible is "true" and the user is an Austin user, the stack trace is
            // shown in place of the redirect script.
            if ( "true".equals(error_visible) && austinContext.isAustin() )
            {
                CharArrayWriter cw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter( cw );
                    t.printStackTrace( pw );
                errorScript = new StringBuffer(UtilBean.showError(austinContext, cw.toString()));
                pw.close();
            }
        }
        catch (Throwable th)
        {
        }
        finally
        {
            // Printing in finally makes sure the error script is written even if logging or
            // building the trace fails.
            out.println(errorScript);
        }
    }
    finally
    {                
        try
        {
            // Database work of the page is cleaned up first, then the page timing is closed and
            // the log is dumped inside a new transaction.
            austinContext.getDBContext().cleanUp();
        
            austinContext.getPerfLog().end("Page::" + austinContext.getPageURL(subMenu));
        
            austinContext.getDBContext().useTransaction();
            // The dump returns the id of the stored statistics, which the profile link below uses.
            int statsId = austinContext.getPerfLog().dump();
            try
            {
                // The profile link is shown only when the PERF_POPUP session value is set; a
                // failure here is logged, and the commit still runs.
                if ( austinContext.getSessionContext().getFromSession(
                    "PERF_POPUP") != null && showPerfPopup )
                {
                    StringBuffer profileUrl = new StringBuffer();
                    profileUrl.append( Tools.getURL(austinContext, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) );
                    profileUrl.append("?profile_id=");
                    profileUrl.append( statsId );
 
                    String linkText = UtilBean.getSubmitButtonJS(austinContext, "<b><u> Page Profile </u></b>",
                            "onClick=\"openTrigoPopupWin('"+ profileUrl.toString() + "'); return false;\"", false);
 
                    out.println(UtilBean.showResult(austinContext, "Profile info for " + statsId + " ready at " + linkText ));
                }
            }
            catch (Throwable t)
            {
                Logger.getLogger("jsp.footer").error("Could not display popup", t);
            }
            // Commits the dump; any failure before it rolls back, and cleanUp runs in both cases.
            austinContext.getDBContext().commit();
        }
        catch (Throwable t)
        {
            austinContext.getDBContext().rollback();
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        }
        finally
        {
            austinContext.getDBContext().cleanUp();            
        }
        
        // Ends the registration made before the page timing began, whether the page succeeded or
        // failed.
        FuzaoThread.unregisterThread();
    }

    // A forward URL set in the GUI context during this request is followed after the whole page
    // has run; the login redirect returns early, so it never reaches this point.
    if ( null != austinContext && null != austinContext.getGUIContext()
            && austinContext.getGUIContext().isJSPForwardSet() )
    {
        HashMap jspForwardParams = null;                
        StringBuffer serverQueryString = new StringBuffer("");        
        jspForwardParams = austinContext.getGUIContext().getJSPForwardParams();
        int keyno = 0;
                                    
        // The forward parameters become a query string: the first pair starts with "?" and later
        // pairs with "&", e.g. {a=1, b=2} gives "?a=1&b=2" in the map's iteration order.
        if( null != jspForwardParams && jspForwardParams.size() > 0 )
        {
            Set entries = jspForwardParams.entrySet();
            Iterator it = entries.iterator();
            while( it.hasNext() )
            {
                Map.Entry entry = (Map.Entry)it.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                if ( keyno == 0 )
                {
                    serverQueryString.append("?" + key + "=" + value + "");
                }
                else
                {
                    serverQueryString.append("&" + key + "=" + value + "");
                }
                keyno++;
            }
        }
                            
        String jsp_forward_url = austinContext.getGUIContext().getJSPForwardURL() +
                serverQueryString.toString();
                            
        // The stored URL is cleared before forwarding, so the next request does not forward again.
        austinContext.getGUIContext().setJSPForwardURL(null);
        out.clear();
        pageContext.forward(jsp_forward_url);
        return;
    }
    

out.write("\n");
out.write("\n");
out.write("\r\n");
    } catch( Throwable t) {
        // Buffered output is discarded before the error is handed to handlePageException.
        if (out != null && out.getBufferSize() != 0)
           out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
  } finally {
      // The page context is released on every path, including the early login and forward returns.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
