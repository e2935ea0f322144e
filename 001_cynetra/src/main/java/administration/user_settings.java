/*
 * Serves the user settings page: it checks the session's login and page privilege, renders the
 * shared page header, and then loads, shows or saves one user's display and editing preferences.
 * Every request runs through _jspService, which keeps one AustinContext per session and branches
 * on the doit parameter. edit and view read the stored settings, submit_edit writes the posted
 * values back, and submit_just_one stores a single named setting and then continues as view. The
 * target user is the logged-in user or, given enough rights, the one named by user_id. Checkbox
 * settings travel in hidden form fields that an emitted script fills just before submit, and a
 * footer block times the request, commits or rolls back the database context and may forward to a
 * queued URL.
 */
package administration;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.TableRowsPerPageEnum;
import com.ibm.ccd.common.enum_.gen.TimezoneEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecLogUseractivity;
import com.ibm.ccd.common.gendb.GenSecLogUseractivityTable;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.interfaces.IUserSettingMgr;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

/**
 * Page servlet whose static fields are shared by all requests; per-request state lives in local
 * variables of _jspService and in the session-scoped AustinContext, so nothing here may hold data
 * of a single user.
 */
public class user_settings extends HttpJspBase {


  /**
   * Resource id of this page; it keys the menu, title, URL, privilege checks, activity log and
   * performance statistics for the whole request. Nothing in this class assigns it again, so every
   * comparison against other page ids below has a fixed outcome for this class.
   */
  static int subMenu = ResourceList.PAGE_OBJ_USER_SETTINGS;
  static final String	cvsHeader		= "$Header: //depot/dev/release/5_0_1/main/public_html/administration/user_settings.jsp#7 $";
  static final String	cvsTagName		= "$Name:  $";

  /**
   * Read once when the class loads, so a change to display_loading_screen only shows after the
   * class is loaded again. It is true only when the value equals "true" exactly (case-sensitive);
   * "false" is the fallback handed to checkString. It serves as the default for the show_loading
   * parameter and for the stored SHOW_LOADING setting.
   */
  private static final boolean DISPLAY_LOADING_SCREEN = 
  	StringUtils.checkString(Configuration.getValue("display_loading_screen"),"false").equals("true");

/**
 * Set by the first request, under a lock on this instance, after _jspx_init has run; later
 * requests see it true and skip the lock.
 */
static private boolean _jspx_inited = false;

  /**
   * One-time setup hook run before the first request is served; its body is empty, so the guard in
   * _jspService only records that the hook ran.
   */
  public final void _jspx_init() throws JspException {
  }

  // escapes text placed into an HTML attribute value
  private static String escapeHtml(String s) {
    // Null passes through as null, and a caller that concatenates the result then prints the four
    // letters null.
    if (s == null)
      return null;
    // The buffer starts at the input length and grows for each escaped character, e.g. "a<b"
    // (three characters) becomes "a&lt;b" (six characters).
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Single and double quotes are both encoded, so the result can sit in either quoting style;
      // the form below uses single-quoted value attributes.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '\'': sb.append("&#39;"); break;
        case '"': sb.append("&quot;"); break;
        // Every other character, including non-ASCII ones, is copied unchanged.
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Handles one request from start to end. All output goes through the page writer taken from the
   * page context, and the outer finally releases that context on every path, including the early
   * forward to login.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse  response)
	throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    Stack _jspx_tagStack = new Stack();


  try {
    // Checked once without a lock and again under the lock, so _jspx_init runs at most once even
    // when the first requests arrive together.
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
    // The page context is created with a session, an 8192-character buffer and auto-flush on. The
    // buffer is what lets out.clear() discard text already written before a forward further down.
    pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
    pageContext.getServletContext();
    pageContext.getServletConfig();
    // This session is both the lock and the store for the AustinContext below.
    HttpSession session = pageContext.getSession();
    out = pageContext.getOut();

    // The leading comment and the run of blank writes go out before any check, so they are also in
    // the buffer for requests that get forwarded to login, where out.clear() drops them again.
    out.write("<!--\n");
    out.write("-- Example Corp Confidential\n");
    out.write("-- OCO Source Materials\n");
    out.write("-- 5724-I68.\n");
    out.write("-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n");
    out.write("-- US Government Users Restricted Rights - Use, duplication or disclosure\n");
    out.write("-- restricted by GSA ADP Schedule Contract with Example Corp.\n");
    out.write("-->\n\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n\n");
    out.write("\n\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");
    out.write("\n");

  // set content type and pragmas again so the browser does not cache the page

  response.setHeader("Pragma", "no-cache" );
	// An Expires value of -1 is not a valid HTTP date, which caches treat as already expired;
	// together with the no-cache headers the browser fetches the page anew each time.
	response.setHeader("Expires", "-1" );
	response.setHeader("Cache-Control", "no-cache" );

  out.write("\n\n");
  out.write("\n\n");
 // this is what we use for submits (yes this is a different thing)
  ((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
  out.write("\n");

  // the AustinContext is kept in the session; create it on first use
  AustinContext context;
// Locking the session makes look-up, creation and storing one step, so two parallel requests of
// the same session share a single AustinContext instead of each storing its own.
synchronized(session)
{
	// Scope 3 is PageContext.SESSION_SCOPE, so the context lives under the name ctx across all
	// requests of this session. State set on it here, such as the validity flag or a forward URL,
	// is still there on the next request.
	context=(AustinContext)pageContext.getAttribute("ctx",3);
	if (context == null)
   	{
		try
		{
			// Beans.instantiate creates the bean by class name through this servlet's class
			// loader; a missing class becomes an InstantiationException and any other failure a
			// ServletException.
			context = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
		}
		catch (ClassNotFoundException cnfe)
		{ throw new InstantiationException(cnfe.getMessage()); }
		catch (Exception e)
		{ throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e); }
		// Stored only when newly created; an existing context is reused as it is.
		pageContext.setAttribute("ctx",context,3);
   	}
}
  out.write("\n");

  // All later parameter reads go through this wrapper rather than the raw request.
  FuzaoRequest req = new FuzaoRequest(request);

  boolean loggingPerf = true;
	// When trigo_login is present, the context is first initialized from the request, so such a
	// request can set up the session's security context before the validity check below.
	String sTrigoLoginType = StringUtils.checkString(req.getParameter("trigo_login"),null);

  	if (null != sTrigoLoginType)
  	{
  		context.initializeContextFromRequest(req);
  	}
	// Without a valid security context nothing of the page is built; the request is forwarded to
	// the login page.
	if ( !context.getSecurityContext().isValid() ) {
    String forwardStr = null;
    // A return URL is recorded only for the secure invoker page or a trigo_login request. In every
    // other case null is stored, which replaces any forward URL left over from earlier in the
    // session.
    if(subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != sTrigoLoginType)
      forwardStr =
      	new StringBuffer().append(req.getRequestURI()).append("?").append(req.getQueryString()).toString();
  	context.getGUIContext().setJSPForwardURL(forwardStr);
    out.write("\n");
    // out.clear() drops the buffered header text so the login page starts with an empty response.
    // The return skips all page logic, including the perf and database cleanup; only the outer
    // finally still runs.
    out.clear(); pageContext.forward(Tools.getURL(
      context, ResourceList.PAGE_OBJ_ENTER_LOGIN )+ "");
    return;
  } else {

  try {

    // set only after authentication has been verified
    FuzaoThread.registerJSP(context.getPageURL(subMenu));

    // The perf log restarts per request. The Page:: section opened here is closed in the inner
    // finally, and that section's dump supplies the profile id that is shown when PERF_POPUP is
    // set.
    context.getPerfLog().reset();
    context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));

    int requestedPageId = subMenu;

    // noPerm here means the page needs a privilege check: false for the no-privilege and sign-out
    // pages, true for every other page.
    boolean noPerm = (requestedPageId != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
          && (requestedPageId != ResourceList.PAGE_OBJ_SIGN_OUT);

    boolean hasPriv;

    if (noPerm)
    {
      // The required privilege is the object action named by the page id plus "__view", e.g. a
      // page id FOO needs FOO__view; noPerm then becomes the opposite of that check.
      hasPriv = context.getSecurityContext().hasAccess(
        ObjectActionInfo.getObjectActionId(context.getPageId(subMenu) + "__view"));
      noPerm = ! hasPriv;
    }

    // now, we just define these pages as special, i.e. open up by exception
    if ((subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
          || (subMenu == ResourceList.PAGE_OBJ_RENDERER)
	|| (subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
	|| (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)
	){
      // These four pages are open to every logged-in user, whatever the view check above decided.
      noPerm = false;
    }

    // Pages flagged by getPageAustinOnlyFlag are denied whenever context.isAustin() is false, even
    // to a user holding the view privilege.
    boolean srvcOnly = context.getPageAustinOnlyFlag(subMenu);
    boolean isAustin = context.isAustin();
    boolean noSrvcPerm = (srvcOnly && !isAustin);

    // A denial only clears the context's validity flag: the header still renders and the body
    // checks the flag. Pages whose id starts with HELP_ are never marked invalid.
    if ((noPerm || noSrvcPerm)) {
      if(! context.getPageId(subMenu).startsWith("HELP_"))
        context.setValid(false);
    }

    // Marks this page as the current sub menu in the GUI context before any menu or look output is
    // written.
    context.getGUIContext().setCurrentSubMenu(subMenu);

    // Taken now for the activity log below, which uses it for users where isAustin() holds.
    int austinCompanyId = context.getCompanyId();

  out.write("\n\n");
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
  out.write("\n");
  out.write("\n");
  out.write("\n<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n\n");
  out.write("\n");
  // initialTime is the browser-side start mark; the footer script subtracts it from the time at
  // that point to report client milliseconds.
  out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
  out.write("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

	// The server timer starts here, after login and privilege setup, and is stopped in the footer;
	// its difference is printed into the page and passed to AustinPerformance.update.
	AustinTimer timer = new AustinTimer();

  // for setting up locale - this only reads from the request
int iLocaleUserId = StringUtils.checkInt(req.getParameter("user_id"),-1);
// A locale parameter changes the session's UI locale at once, but only when no user_id is given or
// it names the logged-in user. Editing another user's locale on this page therefore leaves the
// editor's own display alone.
if((null != req.getParameter("locale"))
	&& ((-1) == iLocaleUserId || iLocaleUserId == context.getSecurityContext().getUserId()))
{
	String sNewLocaleParam = req.getParameter("locale");
	String sNewLocaleLanguage = "";
	String sNewLocaleCountry = "";
	String sNewLocaleVariant = "";
	// The value is split at underscores into language, country and variant: "en_US" gives ("en",
	// "US", ""), "de" gives ("de", "", ""); a fourth part is ignored.
	StringTokenizer stLocale = new StringTokenizer(sNewLocaleParam, "_");

	if(stLocale.hasMoreTokens())
	{
		sNewLocaleLanguage = stLocale.nextToken();
		if(stLocale.hasMoreTokens())
		{
			sNewLocaleCountry = stLocale.nextToken();
			if(stLocale.hasMoreTokens())
				sNewLocaleVariant = stLocale.nextToken();
		}
	}

	// Parts that are missing stay empty strings, so an empty locale parameter gives a Locale whose
	// three parts are all empty.
	context.getLocaleContext().setLocale(new Locale(sNewLocaleLanguage, sNewLocaleCountry, sNewLocaleVariant));
}

  // store page usage of user
  if( (context.getSecurityContext().getLogFlag() & 1 ) == 1) {
    // Reached when bit 1 of the user's log flag is set; each such request inserts one activity row
    // holding user, company, this page and the current time.
    int userId = context.getSecurityContext().getUserId();
    // Users where isAustin() holds are logged under the company of the context, all others under
    // the company of their security context.
    int companyId = context.isAustin() ? austinCompanyId : context.getSecurityContext().getCompanyId();
    int pageId = subMenu;
    GenSecLogUseractivityTable.insert(
      context,
      new GenSecLogUseractivity(userId, companyId, pageId, new Date()));
  }

  // Records this page in the local context before any of the page output below is built.
  context.getLocalContext().setPage(subMenu);
    // Header timing; this section is closed after the breadcrumb script, right before the body
    // section opens.
    context.getPerfLog().begin("Page::Header::" + context.getPageURL(subMenu));

  // A display_look parameter rebuilds the look before any look-based output, such as the style
  // sheet printed below, is written.
  if (null != req.getParameter("display_look"))
    context.getGUIContext().buildLook(req.getParameter("display_look"));

  out.write("\n\n\n<html>\n<head>\n<title>");
  // The page title comes from Tools for this page id and the current context.
  out.print(Tools.displayTitle(context, subMenu));
  out.write("</title>\n<link rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<link rel=stylesheet type=\"text/css\" href=\"/css/tab_style.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
  out.print(Const.CHARSET_VALUE);
  out.write("\">\n\n");
  out.print(UtilBean.getHeadFont());
  out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
  out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
  out.write("\n\n");
  out.print(context.getGUIContext().getLook().getStyleSheet());
  out.write("\n\n");
  out.print(UtilBean.getAppFont(context));
  out.write("\n\n");
  
	// max_inactive_interval is read in seconds with 1800 as fallback, and a sixth of it is the
	// warning lead time. With 1800, reconnect_interval is 300, the first check fires after
	// (1800-300)*1000 = 1,500,000 ms and the prompt says 300/60 = 5 minutes.
	int timeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	// Integer division: with a timeout of 300 seconds this is 50, and the prompt shows 50/60 = 0
	// minutes.
	int reconnect_interval = timeout/6;

  // Two browser-side keep-alive schemes are written out. One submits a form into a hidden iframe,
  // the other opens a small popup that asks and submits from there. Each compares the time since
  // getLastPostTime() with the threshold and, when it is not yet reached, schedules itself again
  // for the remaining milliseconds.
  out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
  out.print((timeout - reconnect_interval) *1000);
  out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
  out.print(reconnect_interval/60);
  out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
  out.print((timeout - reconnect_interval) *1000);
  out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
  out.print((timeout - reconnect_interval) *1000);
  out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
  out.print((timeout - reconnect_interval)*1000);
  out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n\n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
  out.print(reconnect_interval/60);
  out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
  out.print((timeout - reconnect_interval) *1000);
  out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
  out.print((timeout - reconnect_interval) *1000);
  // The script's IE4 flag picks the scheme: only that branch writes the hidden iframe and its
  // form, and every other browser gets the popup.
  out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
  out.print((timeout - reconnect_interval) *1000);
  out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
  out.print((timeout - reconnect_interval) *1000);
  out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
  // Emits the toolbar position setting of this context into the header before the dock bar script
  // loads.
  out.print(UtilBean.getToolbarPos(context));
  out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

	// breadcrumb path of the active page
	StringBuffer sbCrumbPath = new StringBuffer();
	// sbCrumbs holds the cells from the current page rightward; walking up the menu tree puts each
	// ancestor in front, so the final order runs from the top menu down to this page.
	StringBuffer sbCrumbs = new StringBuffer();
	TopMenu2 menu = context.getMenu(subMenu);
	IColorScheme cs = context.getGUIContext().getColorScheme(menu.getColorSchemeName());
           sbCrumbPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
	sbCrumbs.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
	// The current page's own cell is plain bold text, not a link, and takes the remaining width of
	// the row.
	sbCrumbs.append("<b><font color='#111111'>" + menu.getMainPageName(context) + "</font></b></td>");
	// Example with this page's menu C under B under A: the walk starts with C; the B step gives B,
	// separator, C; the A step gives A, separator, B, separator, C.
	while(null != menu.getParentMenu())
	{
		menu = menu.getParentMenu();
		// The topmost menu (the one with no parent) shows its menu name; menus in between show
		// their main page name.
		String strMenuName = (null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName(context);
		// The old buffer is set aside so the new ancestor cell and its separator are written first
		// and the old cells appended after them.
		StringBuffer sbCrumbs2 = sbCrumbs;
		sbCrumbs = new StringBuffer();
           	sbCrumbs.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" + context.getPageURL(menu.getMainPageId()) + "'><b><font color='#111111'>" + strMenuName + "</font></b></a></td>");
		sbCrumbs.append("<td valign='middle'>" + cs.getSeparatorImgTag(context) + "</td>");
		sbCrumbs.append(sbCrumbs2);
	}
	// The finished cells are wrapped in the one-row table opened above.
	sbCrumbPath.append(sbCrumbs);
	sbCrumbPath.append("</tr></table>");
	

  // The bookmark variables start empty and stay so unless this page has the add flag.
  out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\nvar page_bookmark_mylinks_groupid = '';\n");
 	// Pages with the add flag register a link to themselves in the left frame's recently visited
 	// list, provided that frame chain and LastVisitedModule.instance exist. The anchor HTML is
 	// escaped for a JavaScript string literal before it is printed.
 	if(context.getPageAddFlag(subMenu)) {
 		String sHref = "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + context.getPageTitle(subMenu) + "</td>";
 		sHref = "<a class=popupMenu target=rightframe href=\"" + context.getPageURL(subMenu) + "\">" + sHref + "</a>";	

 	out.write("\n   page_bookmark_mylinks_submenu_id = '");
 	out.print(context.getPageId(subMenu));
 	out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
 	out.print(subMenu);
 	out.write("', '");
 	out.print(StringUtils.escapeForJS(sHref));
 	out.write("');\n           }\n        }\n    }\n");

 	}
 	
 	// The breadcrumb table goes into the parent window's path_of_active_page element when that
 	// element exists. The markup built above quotes its attributes with single quotes, so those
 	// quotes do not end the double-quoted script string.
 	out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
 	out.print(sbCrumbPath.toString());
 	out.write("\";\n    }\n}\n\n</script>\n\n");
    // Closes the header section and opens the body section of the perf log; the body section is
    // closed after the settings output.
    context.getPerfLog().end("Page::Header::" + context.getPageURL(subMenu));
	 context.getPerfLog().begin("Page::Body::" + context.getPageURL(subMenu));

  // The validity flag was cleared by the privilege check above; in that case a warning replaces
  // the whole settings body.
  if (!context.isValid())
	// IF PRIVILEGE IS NO GOOD THEN
	{
	  out.println(context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
          out.println("You do not have privilege to access this page.<br>");
          out.println(context.getGUIContext().getLook().endParagraph());
	  // Reset because the context lives in the session; leaving it false would deny the next page
	  // of this session as well.
	  context.setValid(true);
	}
	else
	{
	  out.write("\n");
	  out.write("\n\n");
	  out.write("\n");
	  out.write("\n");
	  out.write("\n\n");
	  out.write("\n\n<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n\n\n");

	// doit picks the action, with edit when it is absent. bViewOnly is fixed here from the raw
	// value, before submit_just_one rewrites sDoIt, so that action still renders the editable
	// form.
	String sDoIt = StringUtils.checkString(req.getParameter("doit"), "edit");
	boolean bViewOnly = "view".equals(sDoIt);

	// defaults to the logged in user, also in place of a user he may not modify (as in the user
	// console: an admin user only by an admin)
	int userId = StringUtils.checkInt(req.getParameter("user_id"),-1);
	
	// The requested user is kept only when the editor is allowed: for a target holding
	// Admin__access the editor must be an admin, for any other target the editor needs
	// Security__modify_users. Any other case, and a missing user_id (-1), falls back to the
	// logged-in user, so user_id=42 without that right edits the editor's own settings.
	if((-1) == userId
		|| !(context.getSecurityContext().hasAccessToObjectActionForUser(userId, context.getCompanyId(), ObjectActionInfo.Admin__access)
			? context.getSecurityContext().isAdmin() : context.getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_users)))
	{
		userId = context.getSecurityContext().getUserId();

	}

	// Each setting first takes its request value with a fallback. For edit and view these are
	// replaced by stored values below; for submit_edit they are what gets saved. Most fallbacks,
	// such as "Collapsed", "All", "No", "top" and 8, match those used when reading stored values.
	String sAlertEmailNotify = StringUtils.checkString(req.getParameter("alert_email_notify"),"");
	String sAlwaysDisplayHelpText = StringUtils.checkString(req.getParameter("always_display_help_text"),"");
	String sAttribDisplayType = StringUtils.checkString(req.getParameter("attribute_display_type"),"");
	String sGroupedAttribDisplay = StringUtils.checkString(req.getParameter("grouped_attribute_display"),"Collapsed");
	String sItemLocale = StringUtils.checkString(req.getParameter("item_locale"),"");
	String sMsLocale = StringUtils.checkString(req.getParameter("locale"),"");
	String sMultieditSortInPage = StringUtils.checkString(req.getParameter("multiedit_sort_in_page"),"");
	String sMultivalAttribDisplay =
		StringUtils.checkString(req.getParameter("multivalued_attribute_display"),"All");
	// Selected locales are collected by LocaleUtils from the request rather than from one named
	// parameter.
	String sSelectedLocales = StringUtils.checkString(LocaleUtils.getSelectedLocales(req), "");
	String sSortItemListByDefault = StringUtils.checkString(req.getParameter("sort_item_list_by_default"),"No");
	String sSpecAttribDisplay = StringUtils.checkString(req.getParameter("spec_attribute_display"),"");
	String sSpecDisplayFancy = StringUtils.checkString(req.getParameter("spec_display_fancy"),"");
	String sLastSavedCategoryTreeFancy=StringUtils.checkString(req.getParameter("last_saved_category_tree"),"");
	String sSpecDisplayType = StringUtils.checkString(req.getParameter("spec_display_type"),"");
	String sStartPageURL = StringUtils.checkString(req.getParameter("start_page_url"),"");
	String sTimezone = StringUtils.checkString(req.getParameter("timezone"),"");
	String sToolbarPos = StringUtils.checkString(req.getParameter("toolbar_pos"),"top");
	String sUseDataEntry = StringUtils.checkString(req.getParameter("use_data_entry"),"");
	String sUseOneItemList = StringUtils.checkString(req.getParameter("use_one_item_list"),"");
	// Read from show_category_specs_multi_edit, the hidden field that the submit script fills;
	// false when the field is absent.
	boolean hideCategorySpecsMultiEdit = 
		StringUtils.checkBoolean(req.getParameter("show_category_specs_multi_edit"),false);
	boolean hideLeftNavPane = StringUtils.checkBoolean(req.getParameter("hide_left_nav_pane"),false);
	boolean hideLkpTblSrt = StringUtils.checkBoolean(req.getParameter("remember_lkp_tbl_sorts"),false);
	// show_loading falls back to the class-wide DISPLAY_LOADING_SCREEN value.
	boolean showLoading = StringUtils.checkBoolean(req.getParameter("show_loading"),DISPLAY_LOADING_SCREEN);
	boolean showLockOnConsoles = StringUtils.checkBoolean(req.getParameter("show_lock_icon_on_consoles"),false);
	boolean showUomBrowser = StringUtils.checkBoolean(req.getParameter("show_uom_browser"),false);
	int base_font_size = StringUtils.checkInt(req.getParameter("base_font_size"),8);
	int dataentry_save_threshold = StringUtils.checkInt(req.getParameter("dataentry_save_threshold"),100);
	int dataentry_sync_threshold = StringUtils.checkInt(req.getParameter("dataentry_sync_threshold"),1);
	int colarea_sync_threshold = StringUtils.checkInt(req.getParameter("colarea_sync_threshold"),1);
	int multiedit_dropdown_threshhold = StringUtils.checkInt(req.getParameter("multiedit_dropdown_threshhold"),100);
	int textarea_threshhold = StringUtils.checkInt(req.getParameter("textarea_threshhold"),80);
	// One slot per TableRowsPerPageEnum.dbNames entry at the same index; each slot's parameter is
	// named by that db name, which is also the name of its dropdown rendered later.
	String[]  tableRowsPerPageVals = new String[TableRowsPerPageEnum.dbNames.length];
	for(int i=0; i < tableRowsPerPageVals.length; i++)
	{
		tableRowsPerPageVals[i] = StringUtils.checkString(req.getParameter(TableRowsPerPageEnum.dbNames[i]), "");
	}

	// A missing user row prints an error but does not stop the page; the code below still runs for
	// this user id.
	if(null == GenSecScuUserTable.getById(context, userId))
	{				
		out.println(UtilBean.showError(context, context.getMessage(ResourceList.GENERIC_ERROR_NO_USER_FOUND_IN_DATABASE).toString()));
	}
	
	// so we can update stuff in the list, but also get view access
	if("submit_just_one".equals(sDoIt))
	{
		// Stores one setting named by property_to_submit, under DEFAULT_INSTANCE, through
		// setUserSettingValue, the call without a user id used for the logged-in user. An empty
		// property name skips the write; either way the page then continues as a view of the
		// stored values.
		String sProperty = StringUtils.checkString(req.getParameter("property_to_submit"), "");
		String sValueToSubmit = req.getParameter("property_to_submit_value");
		if(!StringUtils.isEmpty(sProperty))
			((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(sProperty,"DEFAULT_INSTANCE",sValueToSubmit);
		sDoIt = "view";
	}

	// Edit and view both reload every setting from storage, replacing the request values, so the
	// page shows what is saved rather than what was posted.
	if( "edit".equals(sDoIt)
		|| "view".equals(sDoIt))
	{
		// load the current settings from the database
		try {

	// The same pattern runs through this block: the logged-in user's values come through
	// getUserSettingValue, which takes no user id, and another user's through
	// directGetUserSettingValue keyed by userId. Every setting uses the instance DEFAULT_INSTANCE,
	// except the table sizes, whose instance is their dbNames entry.
	if(userId == context.getSecurityContext().getUserId())
		sMsLocale=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.LOCALE_ENUM.db,"DEFAULT_INSTANCE"),"");
	else
		sMsLocale=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.LOCALE_ENUM.db,"DEFAULT_INSTANCE"),"");
			if(userId == context.getSecurityContext().getUserId())
				sItemLocale=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.ITEM_CATEGORY_DISPLAY_LOCALE_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sItemLocale=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.ITEM_CATEGORY_DISPLAY_LOCALE_ENUM.db,"DEFAULT_INSTANCE"),"");
			if(userId == context.getSecurityContext().getUserId())
				sSelectedLocales=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sSelectedLocales=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE_ENUM.db,"DEFAULT_INSTANCE"),"");
			if(userId == context.getSecurityContext().getUserId())
				sAlertEmailNotify=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.ALERT_EMAIL_NOTIFY_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sAlertEmailNotify=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.ALERT_EMAIL_NOTIFY_ENUM.db,"DEFAULT_INSTANCE"),"");
			if(userId == context.getSecurityContext().getUserId())
				sTimezone=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.TIMEZONE_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sTimezone=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.TIMEZONE_ENUM.db,"DEFAULT_INSTANCE"),"");
			if(userId == context.getSecurityContext().getUserId())
				sSpecDisplayType=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.SPEC_DISPLAY_TYPE_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sSpecDisplayType=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.SPEC_DISPLAY_TYPE_ENUM.db,"DEFAULT_INSTANCE"),"");
			if(userId == context.getSecurityContext().getUserId())
				sAttribDisplayType=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.ATTRIB_DISPLAY_TYPE_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sAttribDisplayType=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.ATTRIB_DISPLAY_TYPE_ENUM.db,"DEFAULT_INSTANCE"),"");
			if(userId == context.getSecurityContext().getUserId())
				sSpecDisplayFancy=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.SPEC_DISPLAY_FANCY_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sSpecDisplayFancy=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.SPEC_DISPLAY_FANCY_ENUM.db,"DEFAULT_INSTANCE"),"");
			if(userId == context.getSecurityContext().getUserId())
				sLastSavedCategoryTreeFancy=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sLastSavedCategoryTreeFancy=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db,"DEFAULT_INSTANCE"),"");
			// Table sizes share the TABLE_ROWS_PER_PAGE setting with the table's db name as the
			// instance. An empty stored value falls back to the configuration key of that same
			// name, and when that key is unset to 10 for multi-edit, 5 for textarea rows, 70 for
			// textarea columns and 20 for all others.
			for(int i=0; i < tableRowsPerPageVals.length; i++)
			{
				if(userId == context.getSecurityContext().getUserId())
					tableRowsPerPageVals[i] = StringUtils.checkString(
						((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
						UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db, TableRowsPerPageEnum.dbNames[i]),"");
				else
					tableRowsPerPageVals[i] = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId, 
					UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db, TableRowsPerPageEnum.dbNames[i]),"");
				// set the default if it is not set yet
				if("".equals(tableRowsPerPageVals[i]))
				{
					// set a default differently for these
					if(TableRowsPerPageEnum.dbNames[i].equals(TableRowsPerPageEnum.MULTI_EDIT_ENUM.db))
						tableRowsPerPageVals[i] = 
							Configuration.getValue(TableRowsPerPageEnum.dbNames[i], "10");
					else if(TableRowsPerPageEnum.dbNames[i].equals(TableRowsPerPageEnum.TEXTAREA_ROWS_ENUM.db))
						tableRowsPerPageVals[i] = 
							Configuration.getValue(TableRowsPerPageEnum.dbNames[i], "5");
					else if(TableRowsPerPageEnum.dbNames[i].equals(TableRowsPerPageEnum.TEXTAREA_COLS_ENUM.db))
						tableRowsPerPageVals[i] = 
							Configuration.getValue(TableRowsPerPageEnum.dbNames[i], "70");
					else
						tableRowsPerPageVals[i] = 
							Configuration.getValue(TableRowsPerPageEnum.dbNames[i], "20");
				}
			}

			if(userId == context.getSecurityContext().getUserId())
				sSpecAttribDisplay=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(UserSettingEnum.SPEC_ATTRIBUTE_DISPLAY_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sSpecAttribDisplay=StringUtils.checkString(((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(userId,UserSettingEnum.SPEC_ATTRIBUTE_DISPLAY_ENUM.db,"DEFAULT_INSTANCE"),"");
			if(userId == context.getSecurityContext().getUserId())
				sUseDataEntry = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.USE_DATA_ENTRY_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sUseDataEntry = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.USE_DATA_ENTRY_ENUM.db,"DEFAULT_INSTANCE"),"");


			// With nothing stored, show_loading falls back to DISPLAY_LOADING_SCREEN, the same
			// default the request path uses.
			if(userId == context.getSecurityContext().getUserId())
				showLoading = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.SHOW_LOADING_ENUM.db,"DEFAULT_INSTANCE"),DISPLAY_LOADING_SCREEN);
			else
				showLoading = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.SHOW_LOADING_ENUM.db,"DEFAULT_INSTANCE"),DISPLAY_LOADING_SCREEN);

			if(userId == context.getSecurityContext().getUserId())
				sMultivalAttribDisplay = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.MULTIVALUED_ATTRIBUTE_DISPLAY_ENUM.db,"DEFAULT_INSTANCE"),"All");
			else
				sMultivalAttribDisplay = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.MULTIVALUED_ATTRIBUTE_DISPLAY_ENUM.db,"DEFAULT_INSTANCE"),"All");

			if(userId == context.getSecurityContext().getUserId())
				sGroupedAttribDisplay = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.GROUPED_ATTRIBUTE_DISPLAY_ENUM.db,"DEFAULT_INSTANCE"),"Collapsed");
			else
				sGroupedAttribDisplay = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.GROUPED_ATTRIBUTE_DISPLAY_ENUM.db,"DEFAULT_INSTANCE"),"Collapsed");

			if(userId == context.getSecurityContext().getUserId())
				sSortItemListByDefault = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.SORT_ITEM_LIST_BY_DEFAULT_ENUM.db,"DEFAULT_INSTANCE"),"No");
			else
				sSortItemListByDefault = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.SORT_ITEM_LIST_BY_DEFAULT_ENUM.db,"DEFAULT_INSTANCE"),"No");

			if(userId == context.getSecurityContext().getUserId())
				sUseOneItemList = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.USE_ONE_ITEM_LIST_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sUseOneItemList = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.USE_ONE_ITEM_LIST_ENUM.db,"DEFAULT_INSTANCE"),"");

			if(userId == context.getSecurityContext().getUserId())
				sAlwaysDisplayHelpText = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.ALWAYS_DISPLAY_HELP_TEXT_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sAlwaysDisplayHelpText = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.ALWAYS_DISPLAY_HELP_TEXT_ENUM.db,"DEFAULT_INSTANCE"),"");



			// The textarea threshold is kept under the TEXT_FIELD_THRESHHOLD setting, with 80 when
			// nothing is stored, and appears on the form as textarea_threshhold.
			if(userId == context.getSecurityContext().getUserId())
				textarea_threshhold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.TEXT_FIELD_THRESHHOLD_ENUM.db,"DEFAULT_INSTANCE"),80);
			else
				textarea_threshhold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.TEXT_FIELD_THRESHHOLD_ENUM.db,"DEFAULT_INSTANCE"),80);


			if(userId == context.getSecurityContext().getUserId())
				sToolbarPos = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.TOOLBAR_POS_ENUM.db,"DEFAULT_INSTANCE"),"top");
			else
				sToolbarPos = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.TOOLBAR_POS_ENUM.db,"DEFAULT_INSTANCE"),"top");

			if(userId == context.getSecurityContext().getUserId())
				base_font_size = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.BASE_FONT_SIZE_ENUM.db,"DEFAULT_INSTANCE"),8);
			else
				base_font_size = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.BASE_FONT_SIZE_ENUM.db,"DEFAULT_INSTANCE"),8);

			if(userId == context.getSecurityContext().getUserId())
				multiedit_dropdown_threshhold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.MULTIEDIT_DROPDOWN_THRESHHOLD_ENUM.db,"DEFAULT_INSTANCE"),100);
			else
				multiedit_dropdown_threshhold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.MULTIEDIT_DROPDOWN_THRESHHOLD_ENUM.db,"DEFAULT_INSTANCE"),100);


			// This read falls back to "true" while a request without the field falls back to "",
			// so a user with nothing stored sees the sort box checked.
			if(userId == context.getSecurityContext().getUserId())
				sMultieditSortInPage = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.MULTIEDIT_SORT_IN_PAGE_ENUM.db,"DEFAULT_INSTANCE"),"true");
			else
				sMultieditSortInPage = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.MULTIEDIT_SORT_IN_PAGE_ENUM.db,"DEFAULT_INSTANCE"),"true");

			if(userId == context.getSecurityContext().getUserId())
				dataentry_sync_threshold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.DATAENTRY_SYNC_THRESHOLD_ENUM.db,"DEFAULT_INSTANCE"),1);
			else
				dataentry_sync_threshold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.DATAENTRY_SYNC_THRESHOLD_ENUM.db,"DEFAULT_INSTANCE"),1);

			if(userId == context.getSecurityContext().getUserId())
				dataentry_save_threshold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.DATAENTRY_SAVE_THRESHOLD_ENUM.db,"DEFAULT_INSTANCE"),100);
			else
				dataentry_save_threshold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.DATAENTRY_SAVE_THRESHOLD_ENUM.db,"DEFAULT_INSTANCE"),100);
			
			if(userId == context.getSecurityContext().getUserId())
				colarea_sync_threshold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.COLAREA_SYNC_THRESHOLD_ENUM.db,"DEFAULT_INSTANCE"),1);
			else
				colarea_sync_threshold = StringUtils.checkInt(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.COLAREA_SYNC_THRESHOLD_ENUM.db,"DEFAULT_INSTANCE"),1);
			if(userId == context.getSecurityContext().getUserId())
				showLockOnConsoles = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.SHOW_LOCK_ICON_ON_CONSOLES_ENUM.db,"DEFAULT_INSTANCE"),false);
			else
				showLockOnConsoles = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.SHOW_LOCK_ICON_ON_CONSOLES_ENUM.db,"DEFAULT_INSTANCE"),false);
			if(userId == context.getSecurityContext().getUserId())
				showUomBrowser = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.SHOW_UOM_BROWSER_ENUM.db,"DEFAULT_INSTANCE"),false);
			else
				showUomBrowser = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.SHOW_UOM_BROWSER_ENUM.db,"DEFAULT_INSTANCE"),false);
			// The start page value is kept under the TRIGO_APPLICATIONS_AS_START_PAGE setting and
			// offered later through the applications dropdown.
			if(userId == context.getSecurityContext().getUserId())
				sStartPageURL = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.TRIGO_APPLICATIONS_AS_START_PAGE_ENUM.db,"DEFAULT_INSTANCE"),"");
			else
				sStartPageURL = StringUtils.checkString(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.TRIGO_APPLICATIONS_AS_START_PAGE_ENUM.db,"DEFAULT_INSTANCE"),"");

			// hideLkpTblSrt holds the REMEMBER_LOOKUP_TABLE_SORTS value; it is rendered later as a
			// No/Yes dropdown whose option values are "false" and "true".
			if(userId == context.getSecurityContext().getUserId())
				hideLkpTblSrt = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.REMEMBER_LOOKUP_TABLE_SORTS_ENUM.db,"DEFAULT_INSTANCE"),false);
			else
				hideLkpTblSrt = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.REMEMBER_LOOKUP_TABLE_SORTS_ENUM.db,"DEFAULT_INSTANCE"),false);


			if(userId == context.getSecurityContext().getUserId())
				hideLeftNavPane = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.HIDE_LEFT_NAV_PANE_ENUM.db,"DEFAULT_INSTANCE"),false);
			else
				hideLeftNavPane = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.HIDE_LEFT_NAV_PANE_ENUM.db,"DEFAULT_INSTANCE"),false);

			if(userId == context.getSecurityContext().getUserId())
				hideCategorySpecsMultiEdit = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).getUserSettingValue(
					UserSettingEnum.SHOW_CATEGORY_SPECS_MULTI_EDIT_ENUM.db,"DEFAULT_INSTANCE"),false);
			else
				hideCategorySpecsMultiEdit = StringUtils.checkBoolean(
					((IUserSettingMgr)context.getSecurityContext()).directGetUserSettingValue(
					userId, UserSettingEnum.SHOW_CATEGORY_SPECS_MULTI_EDIT_ENUM.db,"DEFAULT_INSTANCE"),false);
		}
		catch (Exception ex)
		{
			// One catch covers all the reads: a failure prints a single error, settings read
			// before it keep their stored values and the rest keep their request-based defaults.
			out.println(UtilBean.showError(context, context.getMessage(ResourceList.GENERIC_ERROR_RETRIVE_USER_SETTINGS).toString()));
		}
	}
	else if( "submit_edit".equals(sDoIt) )
	{
		// Writes use the logged-in user's setUserSettingValue or, for another user,
		// directSetUserSettingValue with userId, both under DEFAULT_INSTANCE unless noted.
		try
		{
			// locale

			if( (sMsLocale != null)  && !"".equals(sMsLocale))
			{
				// String settings are written only when not empty, so a field missing from the
				// post leaves the stored value unchanged.
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.LOCALE_ENUM.db, "DEFAULT_INSTANCE",  sMsLocale);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.LOCALE_ENUM.db, "DEFAULT_INSTANCE",  sMsLocale);
				
			}

			if( sItemLocale != null)
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.ITEM_CATEGORY_DISPLAY_LOCALE_ENUM.db, "DEFAULT_INSTANCE",  sItemLocale);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.ITEM_CATEGORY_DISPLAY_LOCALE_ENUM.db, "DEFAULT_INSTANCE",  sItemLocale);
			}

			// isEmpty is checked here, so clearing every selected locale saves nothing and the
			// earlier restriction stays stored.
			if( !StringUtils.isEmpty(sSelectedLocales))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE_ENUM.db, "DEFAULT_INSTANCE", sSelectedLocales);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE_ENUM.db, "DEFAULT_INSTANCE", sSelectedLocales);
			}


			// alert email notify
			if( (sAlertEmailNotify != null)  && !"".equals(sAlertEmailNotify))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.ALERT_EMAIL_NOTIFY_ENUM.db, "DEFAULT_INSTANCE",  sAlertEmailNotify);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.ALERT_EMAIL_NOTIFY_ENUM.db, "DEFAULT_INSTANCE",  sAlertEmailNotify);
			}

			// timezone

			if( (sTimezone != null)  && !"".equals(sTimezone))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.TIMEZONE_ENUM.db, "DEFAULT_INSTANCE",  sTimezone);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.TIMEZONE_ENUM.db, "DEFAULT_INSTANCE",  sTimezone);

				// Only the logged-in user's date context changes, and at once; for another user
				// the offset is only stored. The value is parsed as an integer, and a non-numeric
				// value throws, sending control to the save error below after the earlier settings
				// were already written.
				if(userId == context.getSecurityContext().getUserId())
					context.getDateContext().setTimeDifference(Integer.parseInt(sTimezone));
			}

			// spec display type

			if( (sSpecDisplayType != null)  && !"".equals(sSpecDisplayType))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.SPEC_DISPLAY_TYPE_ENUM.db, "DEFAULT_INSTANCE",  sSpecDisplayType);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.SPEC_DISPLAY_TYPE_ENUM.db, "DEFAULT_INSTANCE",  sSpecDisplayType);
			}

			// attribute display type

			if( (sAttribDisplayType != null)  && !"".equals(sAttribDisplayType))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.ATTRIB_DISPLAY_TYPE_ENUM.db, "DEFAULT_INSTANCE",  sAttribDisplayType);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.ATTRIB_DISPLAY_TYPE_ENUM.db, "DEFAULT_INSTANCE",  sAttribDisplayType);
			}


			// spec display fancy

			if( (sSpecDisplayFancy != null)  && !"".equals(sSpecDisplayFancy))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.SPEC_DISPLAY_FANCY_ENUM.db, "DEFAULT_INSTANCE",  sSpecDisplayFancy);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.SPEC_DISPLAY_FANCY_ENUM.db, "DEFAULT_INSTANCE",  sSpecDisplayFancy);
			}
			
			// remember last saved category tree
			
			if( (sLastSavedCategoryTreeFancy != null)  && !"".equals(sLastSavedCategoryTreeFancy))
			{
				// Storing "false" also removes the remembered category tree id, through the self
				// or direct delete matching the target user.
				if(userId == context.getSecurityContext().getUserId())
				{
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db, "DEFAULT_INSTANCE",  sLastSavedCategoryTreeFancy);
					if (sLastSavedCategoryTreeFancy.equals("false"))   //means User unchecked the checkbox. So Delete the Remembered Category Tree Id set by the nav pane.
						((IUserSettingMgr)context.getSecurityContext()).deleteUserSetting(UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db, "DEFAULT_INSTANCE");
				}
				else
				{
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db, "DEFAULT_INSTANCE",  sLastSavedCategoryTreeFancy);
					if (sLastSavedCategoryTreeFancy.equals("false"))   //means User unchecked the checkbox. So Delete the Remembered Category Tree Id set by the nav pane.
						((IUserSettingMgr)context.getSecurityContext()).directDeleteUserSetting(userId,UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db, "DEFAULT_INSTANCE");
				}
			}

			// rows in tables
			for(int i=0; i < tableRowsPerPageVals.length; i++)
			{
				// Each table size is saved under its own instance; empty slots are skipped.
				if((null != tableRowsPerPageVals[i]) && !"".equals(tableRowsPerPageVals[i]))
				{
					if(userId == context.getSecurityContext().getUserId())
						((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db, TableRowsPerPageEnum.dbNames[i], tableRowsPerPageVals[i]);
					else
						((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db, TableRowsPerPageEnum.dbNames[i], tableRowsPerPageVals[i]);
				}
			}

			if( (sSpecAttribDisplay != null)  && !"".equals(sSpecAttribDisplay))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.SPEC_ATTRIBUTE_DISPLAY_ENUM.db, "DEFAULT_INSTANCE",  sSpecAttribDisplay);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.SPEC_ATTRIBUTE_DISPLAY_ENUM.db, "DEFAULT_INSTANCE",  sSpecAttribDisplay);
			}

			if( (sMultivalAttribDisplay != null)  && !"".equals(sMultivalAttribDisplay))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.MULTIVALUED_ATTRIBUTE_DISPLAY_ENUM.db, "DEFAULT_INSTANCE",  sMultivalAttribDisplay);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.MULTIVALUED_ATTRIBUTE_DISPLAY_ENUM.db, "DEFAULT_INSTANCE",  sMultivalAttribDisplay);
			}
			if( (sGroupedAttribDisplay != null)  && !"".equals(sGroupedAttribDisplay))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.GROUPED_ATTRIBUTE_DISPLAY_ENUM.db, "DEFAULT_INSTANCE",  sGroupedAttribDisplay);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.GROUPED_ATTRIBUTE_DISPLAY_ENUM.db, "DEFAULT_INSTANCE",  sGroupedAttribDisplay);
			}

			if( (sUseDataEntry != null)  && !"".equals(sUseDataEntry))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.USE_DATA_ENTRY_ENUM.db, "DEFAULT_INSTANCE",  sUseDataEntry);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.USE_DATA_ENTRY_ENUM.db, "DEFAULT_INSTANCE",  sUseDataEntry);
			}

			// show loading screen
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.SHOW_LOADING_ENUM.db, "DEFAULT_INSTANCE",  "" + showLoading);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.SHOW_LOADING_ENUM.db, "DEFAULT_INSTANCE",  "" + showLoading);

			// The unguarded writes around here (show loading, text threshold, toolbar position,
			// font size, the thresholds, the boolean flags and the start page URL) store whatever
			// the request carried or its fallback. A post without show_loading thus saves the
			// DISPLAY_LOADING_SCREEN value, and an unchecked box saves "false".
			if( (sSortItemListByDefault != null)  && !"".equals(sSortItemListByDefault))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.SORT_ITEM_LIST_BY_DEFAULT_ENUM.db, "DEFAULT_INSTANCE",  sSortItemListByDefault);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.SORT_ITEM_LIST_BY_DEFAULT_ENUM.db, "DEFAULT_INSTANCE",  sSortItemListByDefault);
			}

			// text field threshold

			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.TEXT_FIELD_THRESHHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + textarea_threshhold);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.TEXT_FIELD_THRESHHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + textarea_threshhold);

			// toolbar position
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.TOOLBAR_POS_ENUM.db, "DEFAULT_INSTANCE",  "" + sToolbarPos);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.TOOLBAR_POS_ENUM.db, "DEFAULT_INSTANCE",  "" + sToolbarPos);

			// base font size
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.BASE_FONT_SIZE_ENUM.db, "DEFAULT_INSTANCE",  "" + base_font_size);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.BASE_FONT_SIZE_ENUM.db, "DEFAULT_INSTANCE",  "" + base_font_size);

			// multiedit_dropdown_threshhold
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.MULTIEDIT_DROPDOWN_THRESHHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + multiedit_dropdown_threshhold);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.MULTIEDIT_DROPDOWN_THRESHHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + multiedit_dropdown_threshhold);

			// The "" + prefix turns the value into a fresh string expression; an empty choice is
			// skipped like the other string settings.
			if( (sUseOneItemList != null) && (!"".equals(sUseOneItemList)))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.USE_ONE_ITEM_LIST_ENUM.db, "DEFAULT_INSTANCE",  "" + sUseOneItemList);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.USE_ONE_ITEM_LIST_ENUM.db, "DEFAULT_INSTANCE",  "" + sUseOneItemList);
			}

			if(!StringUtils.isEmpty(sMultieditSortInPage))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.MULTIEDIT_SORT_IN_PAGE_ENUM.db, "DEFAULT_INSTANCE",  "" + sMultieditSortInPage);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.MULTIEDIT_SORT_IN_PAGE_ENUM.db, "DEFAULT_INSTANCE",  "" + sMultieditSortInPage);
			}

			// dataentry_sync_threshold
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.DATAENTRY_SYNC_THRESHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + dataentry_sync_threshold);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.DATAENTRY_SYNC_THRESHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + dataentry_sync_threshold);

			// dataentry_save_threshold
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.DATAENTRY_SAVE_THRESHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + dataentry_save_threshold);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.DATAENTRY_SAVE_THRESHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + dataentry_save_threshold);

			// colarea_sync_threshold
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.COLAREA_SYNC_THRESHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + colarea_sync_threshold);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.COLAREA_SYNC_THRESHOLD_ENUM.db, "DEFAULT_INSTANCE",  "" + colarea_sync_threshold);

			// show_lock_icon_on_consoles
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.SHOW_LOCK_ICON_ON_CONSOLES_ENUM.db, "DEFAULT_INSTANCE",  "" + showLockOnConsoles);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.SHOW_LOCK_ICON_ON_CONSOLES_ENUM.db, "DEFAULT_INSTANCE",  "" + showLockOnConsoles);

			// show_uom_browser
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.SHOW_UOM_BROWSER_ENUM.db, "DEFAULT_INSTANCE",  "" + showUomBrowser);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.SHOW_UOM_BROWSER_ENUM.db, "DEFAULT_INSTANCE",  "" + showUomBrowser);

			// hide_left_nav_pane
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.HIDE_LEFT_NAV_PANE_ENUM.db, "DEFAULT_INSTANCE",  "" + hideLeftNavPane);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.HIDE_LEFT_NAV_PANE_ENUM.db, "DEFAULT_INSTANCE",  "" + hideLeftNavPane);
				
			// Start page url
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.TRIGO_APPLICATIONS_AS_START_PAGE_ENUM.db, "DEFAULT_INSTANCE",  "" + sStartPageURL);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.TRIGO_APPLICATIONS_AS_START_PAGE_ENUM.db, "DEFAULT_INSTANCE",  "" + sStartPageURL);

			// remember_lkp_tbl_sorts
			
			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.REMEMBER_LOOKUP_TABLE_SORTS_ENUM.db, "DEFAULT_INSTANCE",  "" + hideLkpTblSrt);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.REMEMBER_LOOKUP_TABLE_SORTS_ENUM.db, "DEFAULT_INSTANCE",  "" + hideLkpTblSrt);

			// Help text display is saved only when a value was posted, so the stored choice
			// survives a post without the field.
			if( (sAlwaysDisplayHelpText != null)  && !"".equals(sAlwaysDisplayHelpText))
			{
				if(userId == context.getSecurityContext().getUserId())
					((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.ALWAYS_DISPLAY_HELP_TEXT_ENUM.db, "DEFAULT_INSTANCE",  sAlwaysDisplayHelpText);
				else
					((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.ALWAYS_DISPLAY_HELP_TEXT_ENUM.db, "DEFAULT_INSTANCE",  sAlwaysDisplayHelpText);
			}
			
			// show_category_specs_multi_edit

			if(userId == context.getSecurityContext().getUserId())
				((IUserSettingMgr)context.getSecurityContext()).setUserSettingValue(UserSettingEnum.SHOW_CATEGORY_SPECS_MULTI_EDIT_ENUM.db, "DEFAULT_INSTANCE",  "" + hideCategorySpecsMultiEdit);
			else
				((IUserSettingMgr)context.getSecurityContext()).directSetUserSettingValue(userId, UserSettingEnum.SHOW_CATEGORY_SPECS_MULTI_EDIT_ENUM.db, "DEFAULT_INSTANCE",  "" + hideCategorySpecsMultiEdit);
			
			// Reached only when every write above succeeded; any exception skips it and prints the
			// save error instead.
			out.println(UtilBean.showResult(context, 
					context.getMessage(ResourceList.GENERAL_INFO_CHANGES_SAVED).toString()));

			// offer to reload the application so the new settings take effect
			out.println("<script>");
			// The confirm text comes from the message resources; choosing OK calls trigoReload on
			// the top frame so the new settings apply to the whole application.
			out.println("  bRestart = window.confirm(\"" + context.getMessage(ResourceList.GENERAL_INFO_REFRESH_MESSAGE).toString() + "\");");
			out.println("      if (bRestart != false) { top.frames[0].trigoReload(); }");
			out.println("      else {}");
			out.println("</script>");
		}
		catch (Exception ex)
		{
			out.println(UtilBean.showError(context, context.getMessage(ResourceList.GENERIC_ERROR_SAVE_USER_SETTINGS).toString()));
		}
	}

	// The back link is built from the request; its hidden fields are placed inside the form so the
	// way back survives the post.
	BackLink backLink = new BackLink(req);
	ButtonList buttonList = new ButtonList();

	// The back button is always the first button of the bar, in view mode as well.
	buttonList.addFirstButton(backLink.displayBackButton(context));

	// we're only showing the form button here
	if(!bViewOnly)
	{
		// The form posts back to this page with user_id and the current doit. Hidden fields carry
		// the checkbox-backed settings, which submit_user_settings_form fills with 'true' or
		// 'false' from the visible boxes before submitting, while dropdowns post under their own
		// names. In view mode no form is opened, and the closing tag further down is skipped to
		// match.
		out.println("<form method='post' name='user_settings_form' action='" + 
			Tools.getURL(context, subMenu) + "'>" + 
			"<input type=hidden name=user_id value=" + userId + ">" +
			"<input type=hidden name=doit value='" + escapeHtml(sDoIt) + "'>" +
 			"<input type=hidden name=alert_email_notify value='" + escapeHtml(sAlertEmailNotify) + "'>" +
 			"<input type=hidden name=spec_display_type value='" + escapeHtml(sSpecDisplayType) + "'>" +
 			"<input type=hidden name=attribute_display_type value='" + escapeHtml(sAttribDisplayType) + "'>" +
 			"<input type=hidden name=spec_display_fancy value='" + escapeHtml(sSpecDisplayFancy) + "'>" +
 			"<input type=hidden name=multiedit_sort_in_page value='" + escapeHtml(sMultieditSortInPage) + "'>" +
 			"<input type=hidden name=last_saved_category_tree value='" + escapeHtml(sLastSavedCategoryTreeFancy) + "'>" +
 			"<input type=hidden name=show_category_specs_multi_edit value='" + hideCategorySpecsMultiEdit + "'>" +
			backLink.getIntoForm());

	}

	// START Details
        {
		TableBean theTable;

		// The first contents only size the table through row.length; each row below overwrites
		// both slots of this same array.
		String [] row = {"" + context.getMessage(ResourceList.GENERAL_INFO_NAME), "" + context.getMessage(ResourceList.GENERAL_INFO_VALUE) };

		theTable = new TableBean(req, context, subMenu, "" + context.getMessage(ResourceList.GENERAL_INFO_GENERAL_SETTINGS), row.length,null,null,"");
  		
		 row[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_LOCALE_UI);
		// In view mode the UI locale is escaped text; in edit mode a dropdown named locale is
		// preselected with the stored value.
		row[1] = bViewOnly ? 
			escapeHtml(sMsLocale) :
			UtilBean.dropDownLocales(context, "locale", sMsLocale, false, "");
  		theTable.addRow(row);

		 row[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_LOCALE_ITEM); 
		row[1] = bViewOnly ? 
			sItemLocale :
			UtilBean.dropDownEntryLocales(context, "item_locale", sItemLocale, false, "");
  		theTable.addRow(row);

		 row[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_LOCALE_RESTRICT); 
		// The locale restriction uses its own viewer and selector from LocaleUtils, tied to the
		// form name user_settings_form.
		row[1] = bViewOnly ? 
			LocaleUtils.viewLocalesForUserSetting(context, sSelectedLocales) :
			LocaleUtils.selectLocalesForUserSetting(context, "user_settings_form", sSelectedLocales);
  		theTable.addRow(row);

		 row[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_TIMEZONE);
		// View mode turns the stored timezone db name into its display text through TimezoneEnum;
		// edit mode builds a dropdown named timezone.
		row[1] = bViewOnly ? (TimezoneEnum.getEnumFromDbName(sTimezone)).toString(context) :
			TimezoneEnum.newDropDown(context,"timezone",sTimezone).toString();
		

  		theTable.addRow(row);

  		// The values 7 to 11 pair by index with the five size labels; both arrays must keep the
  		// same length and order.
  		String [] fontSizeValues = {"7", "8", "9", "10", "11"};
  		String [] fontSizeLabels = {"" + context.getMessage(ResourceList.GENERAL_INFO_TINY), "" + context.getMessage(ResourceList.GENERAL_INFO_SMALL), "" + context.getMessage(ResourceList.GENERAL_INFO_MEDIUM), "" + context.getMessage(ResourceList.GENERAL_INFO_LARGE), "" + context.getMessage(ResourceList.GENERAL_INFO_VERY_LARGE)};

		 row[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_BASEFONT); 
		row[1] = bViewOnly ? 
			base_font_size + "" :
  			UtilBean.dropDown(context, "base_font_size", fontSizeValues, fontSizeLabels, base_font_size + "", "", false);
  		theTable.addRow(row);

  		String [] toolbarPosValues = {"top", "bottom"};
  		String [] toolbarPosLabels = {"" + context.getMessage(ResourceList.GENERAL_INFO_TOP), "" + context.getMessage(ResourceList.GENERAL_INFO_BOTTOM)};

		 row[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_TOOLBAR_POSITION); 
		row[1] = bViewOnly ? 
			sToolbarPos + "" :
  			UtilBean.dropDown(context, "toolbar_pos", toolbarPosValues, toolbarPosLabels, sToolbarPos + "", "", false);
  		theTable.addRow(row);

	        // alert email notify

		 row[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_EMAIL_ALERT); 
	        // The email alert checkbox has its own name ending in _cbox; the submit script copies
	        // its state into the hidden alert_email_notify field.
	        if( bViewOnly )
	        {
			row[1] = "true".equals(sAlertEmailNotify) ?
				"Yes" : "No";
		}
        	else
               	{
                        row[1] =  
                             	"<input type=checkbox name='alert_email_notify_cbox' "
				+ ("true".equals(sAlertEmailNotify) ? "checked" : "")
				+ ">";
		}
  		theTable.addRow(row);		

		// Writes the general settings table before the table display settings start.
		out.println(theTable.displayTable());
	
		out.println("<br>");

		String [] rowHA = {"" + context.getMessage(ResourceList.GENERAL_INFO_NAME), "" + context.getMessage(ResourceList.GENERAL_INFO_VALUE) };

		theTable = new TableBean(req, context, subMenu, "" + context.getMessage(ResourceList.GENERAL_INFO_TABLE_DISPLAY_SETTINGS), rowHA.length, null, null, "");

		// The general list joins the ranges (2,4,1) and (5,100,5) from getNumberDropDownValues;
		// the multi-edit list uses the same start with an upper range ending at 20.
		ArrayList rowsPerPageList = UtilBean.getNumberDropDownValues(2, 4, 1);
		rowsPerPageList.addAll(UtilBean.getNumberDropDownValues(5, 100, 5));
		String [] rowsPerPageValues = (String[]) rowsPerPageList.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

		ArrayList multiEditRowsList = UtilBean.getNumberDropDownValues(2, 4, 1);
		multiEditRowsList.addAll(UtilBean.getNumberDropDownValues(5, 20, 5));
		String [] multiEditRowsValues = (String[]) multiEditRowsList.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

		for(int i=0; i < tableRowsPerPageVals.length; i++)
		{
			// Only the MULTI_EDIT table uses the shorter list; values double as labels, and each
			// dropdown is named by its db name so the request read above finds it.
			boolean bMultiEditSpecial = 
				TableRowsPerPageEnum.dbNames[i].equals(TableRowsPerPageEnum.MULTI_EDIT_ENUM.db);
			// The row label is the display text of the enum found by the db name.
			rowHA[0] = ((TableRowsPerPageEnum.getEnumFromDbName(TableRowsPerPageEnum.dbNames[i])).toString(context));
			rowHA[1] = bViewOnly ? 
				tableRowsPerPageVals[i] : 
				UtilBean.dropDown(context, TableRowsPerPageEnum.dbNames[i], 
					(bMultiEditSpecial ? multiEditRowsValues : rowsPerPageValues), 
					(bMultiEditSpecial ? multiEditRowsValues : rowsPerPageValues), 
					tableRowsPerPageVals[i], "", false);
			theTable.addRow(rowHA);
		}

		// text area threshold

		String [] textareaThresholdValues = (String[]) UtilBean.getNumberDropDownValues(0, 250, 5).toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
		// The threshold choices come from getNumberDropDownValues with (0, 250, 5), used both as
		// values and labels.
		rowHA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_TEXTAREA_THRESHOLD);
		 rowHA[1] = bViewOnly ? 
			 textarea_threshhold + "" :
  			 UtilBean.dropDown(context, "textarea_threshhold", textareaThresholdValues, textareaThresholdValues,textarea_threshhold + "", "", false);
  		theTable.addRow(rowHA);
		out.println(theTable.displayTable());

		out.println("<br>");


    // The third table always has two columns, matching the two-element row array below.
    theTable= new TableBean(req, context, subMenu, "" + context.getMessage(ResourceList.GENERAL_INFO_SPECIFIC_SETTINGS), 2,null,null,"");

		String [] rowHAA = { "" + context.getMessage(ResourceList.GENERAL_INFO_NAME), "" + context.getMessage(ResourceList.GENERAL_INFO_VALUE)};


		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_DISPLAY_NODE_TYPE);
		 // Checkbox rows show Yes or No in view mode; in edit mode the box is checked when the
		 // stored value is exactly "true".
		 rowHAA[1] = bViewOnly ? 
			 "true".equals(sSpecDisplayType) ? "Yes" : "No" :
			 ("<input type=checkbox name='spec_display_type_cbox' "+("true".equals(sSpecDisplayType) ? "checked" : "")+">");
		 theTable.addRow(rowHAA);

		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_FANCY_NODE_DISPLAY); 
		 rowHAA[1] = bViewOnly ? 
			 "true".equals(sSpecDisplayFancy) ? "Yes" : "No" :
			 ("<input type=checkbox name='spec_display_fancy_cbox' "+("true".equals(sSpecDisplayFancy) ? "checked" : "")+">");
		 theTable.addRow(rowHAA);

		 // This label is fixed English text rather than a message resource.
		 rowHAA[0] = "Remember Last Saved Category Tree Used For Browsing a Catalog in the Left Pane:";
		 rowHAA[1] = bViewOnly ? 
			 "true".equals(sLastSavedCategoryTreeFancy) ? "Yes" : "No" :
			 ("<input type=checkbox name='last_saved_category_tree_cbox' "+
			 ("true".equals(sLastSavedCategoryTreeFancy)? "checked" : "")+">");
		 theTable.addRow(rowHAA);

		 rowHAA[0] = context.getMessage(ResourceList.GENERAL_INFO_DISPLAY_TYPE_OF_NODE).toString(); 
		 rowHAA[1] = bViewOnly ? 
			 "true".equals(sAttribDisplayType) ? "Yes" : "No" :
			 ("<input type=checkbox name='attribute_display_type_cbox' "+("true".equals(sAttribDisplayType) ? "checked" : "")+">");
		 theTable.addRow(rowHAA);

		 rowHAA[0] = UserSettingEnum.MULTIEDIT_SORT_IN_PAGE_ENUM.toString(context);
		 rowHAA[1] = bViewOnly ?
			 "true".equals(sMultieditSortInPage) ? "Yes" : "No" :
			 ("<input type=checkbox name='multiedit_sort_in_page_cbox' "+("true".equals(sMultieditSortInPage) ? "checked" : "")+">");
		 theTable.addRow(rowHAA);
		 
		 // The checked state follows hideCategorySpecsMultiEdit, which holds the
		 // SHOW_CATEGORY_SPECS_MULTI_EDIT value.
		 rowHAA[0] = UserSettingEnum.SHOW_CATEGORY_SPECS_MULTI_EDIT_ENUM.toString(context);
		 rowHAA[1] = bViewOnly ?
			 (hideCategorySpecsMultiEdit ? "Yes" : "No") :
			 ("<input type=checkbox name='show_category_specs_multi_edit_cbox' "+(hideCategorySpecsMultiEdit ? "checked" : "")+">");
		 theTable.addRow(rowHAA);

		 String [] specAttribDisplayValues = {"dropdown", "popup"};
		 String [] specAttribDisplayLabels = {"" + context.getMessage(ResourceList.GENERAL_INFO_DROPDOWN), "" + context.getMessage(ResourceList.GENERAL_INFO_POPUP)};


		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_SPEC_ATTRIB_DISPLAY); 
		 rowHAA[1] = bViewOnly ? 
			sSpecAttribDisplay :
  			UtilBean.dropDown(context, "spec_attribute_display", specAttribDisplayValues, specAttribDisplayLabels, sSpecAttribDisplay, "", false);
  		theTable.addRow(rowHAA);

		 // Stored values S and A map to the standalone and advanced labels by index.
		 String [] useDataEntryValues = {"S", "A"};
		 String [] useDataEntryLabels = {"" + context.getMessage(ResourceList.GENERAL_INFO_STANDALONE), "" + context.getMessage(ResourceList.GENERAL_INFO_ADVANCED)};


		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_EDIT_SCREEN); 
		 rowHAA[1] = bViewOnly ? 
			sUseDataEntry :
  			UtilBean.dropDown(context, "use_data_entry", useDataEntryValues, useDataEntryLabels, sUseDataEntry, "", false);
  		theTable.addRow(rowHAA);

		// show loading screen

		String [] showLoadingValues = { "true", "false"};
		String [] showLoadingLabels = { 
			context.getMessage(ResourceList.GENERAL_INFO_DISPLAY_LOADING_SCREEN).toString(), 
			context.getMessage(ResourceList.GENERAL_INFO_NOT_DISPLAY_LOADING_SCREEN).toString() 
		};

		 // The dropdown preselects "true" or "false" from the boolean, matching the option values
		 // above.
		 rowHAA[0] = context.getMessage(ResourceList.GENERAL_INFO_BROWSING_BETWEEN_SCREENS).toString(); 
		 rowHAA[1] = bViewOnly ? 
			"" + showLoading :
  			UtilBean.dropDown(context, "show_loading", showLoadingValues, showLoadingLabels, "" + showLoading, "", false);
  		theTable.addRow(rowHAA);


		 // Multi-edit thresholds come from getNumberDropDownValues with (0, 1000, 100).
		 String [] multieditThresholdValues = (String[]) UtilBean.getNumberDropDownValues(0, 1000, 100).toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_MAX_VALUE_MULTIEDIT);
		 rowHAA[1] = bViewOnly ? 
			 multiedit_dropdown_threshhold + "" :                                     
  			 UtilBean.dropDown(context, "multiedit_dropdown_threshhold", multieditThresholdValues, multieditThresholdValues, multiedit_dropdown_threshhold + "", "", false);
  		theTable.addRow(rowHAA);

	
  		String [] sortByKeyValues = {"Yes", "No"};
  		String [] sortByKeyLabels = {"" + context.getMessage(ResourceList.GENERAL_INFO_YES), "" + context.getMessage(ResourceList.GENERAL_INFO_NO)};

		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_SORT_BY_KEY); 
		 rowHAA[1] = bViewOnly ? 
			sSortItemListByDefault :
  			UtilBean.dropDown(context, "sort_item_list_by_default", sortByKeyValues, sortByKeyLabels, sSortItemListByDefault, "", false);
  		theTable.addRow(rowHAA);
  		
  		
  		// The option values use the spellings that Boolean concatenation produces, so the current
  		// setting matches one of them.
  		String [] lkpTblSortRmbr = {"false", "true"};
  		String [] lkpTblSortRmbrMsg =
  			{   context.getMessage(ResourceList.GENERAL_INFO_NO).toString(), 
  				context.getMessage(ResourceList.GENERAL_INFO_YES).toString() };

  		rowHAA[0] = ((UserSettingEnum.REMEMBER_LOOKUP_TABLE_SORTS_ENUM).toString(context)); 
  		rowHAA[1] = bViewOnly ? 
			"" + hideLkpTblSrt :
  			UtilBean.dropDown(context, "remember_lkp_tbl_sorts", lkpTblSortRmbr, lkpTblSortRmbrMsg, "" + hideLkpTblSrt, "", false);
  		theTable.addRow(rowHAA);


  		String [] useOneItemListValues = {"No", "Yes"};
  		String [] useOneItemListLabels = {"" + context.getMessage(ResourceList.GENERAL_INFO_NO), "" + context.getMessage(ResourceList.GENERAL_INFO_YES)};

		 // The stored values are the fixed codes No and Yes, shown with localized labels.
		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_USE_ITEM_LIST_SCREEN); 
		 rowHAA[1] = bViewOnly ? 
			sUseOneItemList :
  			UtilBean.dropDown(context, "use_one_item_list", useOneItemListValues, useOneItemListLabels, sUseOneItemList, "", false);
  		theTable.addRow(rowHAA);

		// asynchrony params

		 String [] dataentrySyncValues = (String[]) UtilBean.getNumberDropDownValues(0, 25, 1).toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

		 // The background sync choices come from getNumberDropDownValues with (0, 25, 1).
		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_BACKGROUND); 
		 rowHAA[1] = bViewOnly ? 
			"" + dataentry_sync_threshold :
  			UtilBean.dropDown(context, "dataentry_sync_threshold", dataentrySyncValues, dataentrySyncValues, "" + dataentry_sync_threshold, "", false);
  		theTable.addRow(rowHAA);

		 String [] dataentrySaveValues = {"0", "10", "25", "50", "75", "100"};

		 rowHAA[0] = UserSettingEnum.DATAENTRY_SAVE_THRESHOLD_ENUM.toString(context);
		 rowHAA[1] = bViewOnly ? 
			"" + dataentry_save_threshold :
  			UtilBean.dropDown(context, "dataentry_save_threshold", dataentrySaveValues, dataentrySaveValues, "" + dataentry_save_threshold, "", false);
  		theTable.addRow(rowHAA);

		 String [] colareaSyncValues = (String[]) UtilBean.getNumberDropDownValues(0, 25, 1).toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

		 rowHAA[0] = UserSettingEnum.COLAREA_SYNC_THRESHOLD_ENUM.toString(context);
		 rowHAA[1] = bViewOnly ? 
			"" + colarea_sync_threshold :
  			UtilBean.dropDown(context, "colarea_sync_threshold", colareaSyncValues, colareaSyncValues, "" + colarea_sync_threshold, "", false);
  		theTable.addRow(rowHAA);


		// initial display of multivalued attributes

		 String [] multivalueDisplayValues = {context.getMessage(ResourceList.GENERAL_INFO_FIRST).toString(), 
			context.getMessage(ResourceList.GENERAL_INFO_LAST).toString(), 
			context.getMessage(ResourceList.GENERAL_INFO_ALL).toString()
		};
		 // The option values are the localized texts of the first, last and all messages rather
		 // than fixed codes, so the stored value is that text.
		 String [] multivalueDisplayLabels = {context.getMessage(ResourceList.GENERAL_INFO_FIRST_VALUE_ONLY).toString(), 
			context.getMessage(ResourceList.GENERAL_INFO_LAST_VALUE_ONLY).toString(), 
			context.getMessage(ResourceList.GENERAL_INFO_ALL_VALUES).toString() 
		};

		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_INITIAL_MULTIVALUE_DISPLAY);

		 rowHAA[1] = bViewOnly ? 
			sMultivalAttribDisplay :
  			UtilBean.dropDown(context, 
				"multivalued_attribute_display", multivalueDisplayValues, multivalueDisplayLabels, sMultivalAttribDisplay, "", false);
  		theTable.addRow(rowHAA);

  		// initial display of grouped attributes

		 String [] groupedDisplayValues = {
			context.getMessage(ResourceList.GENERAL_INFO_EXPANDED).toString(), 
			context.getMessage(ResourceList.GENERAL_INFO_COLLAPSED).toString() 
		};

		 // Like the multivalue row, the stored value here is the localized expanded or collapsed
		 // text.
		 String [] groupedDisplayLabels = {
			context.getMessage(ResourceList.GENERAL_INFO_EXPAND_ALL_GROUPS).toString(), 
			context.getMessage(ResourceList.GENERAL_INFO_COLLAPSE_ALL_GROUPS).toString() 
		};

		 rowHAA[0] = context.getMessage(ResourceList.GENERAL_INFO_INITIAL_DISPLAY_OF_GROUP_ATTR).toString();

		 rowHAA[1] = bViewOnly ? 
			sGroupedAttribDisplay :
  			UtilBean.dropDown(context, 
				"grouped_attribute_display", groupedDisplayValues, groupedDisplayLabels, sGroupedAttribDisplay, "", false);
  		theTable.addRow(rowHAA);

		String [] helpTextValues = {"No", "Yes"};
		String [] helpTextLabels = {"" + context.getMessage(ResourceList.GENERAL_INFO_NO), "" + context.getMessage(ResourceList.GENERAL_INFO_YES)};

		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_HELP_TEXT);
		 rowHAA[1] = bViewOnly ? 
			sAlwaysDisplayHelpText :
  			UtilBean.dropDown(context, "always_display_help_text", helpTextValues, helpTextLabels, sAlwaysDisplayHelpText, "", false);
  		theTable.addRow(rowHAA);
  		
  		String [] lockIconValues = {"false", "true"};
		String [] lockIconLabels = { "" + context.getMessage(ResourceList.GENERAL_INFO_NO), "" + context.getMessage(ResourceList.GENERAL_INFO_YES) };

		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_LOCKED_ICON);
		 rowHAA[1] = bViewOnly ? 
			 "" + showLockOnConsoles :
  			 UtilBean.dropDown(context, "show_lock_icon_on_consoles", lockIconValues, lockIconLabels,"" + showLockOnConsoles, "", false);
  		theTable.addRow(rowHAA);
  		
  		String [] uomBrowserValues = {"false", "true"};
		String [] uomBrowserLabels = { "" + context.getMessage(ResourceList.GENERAL_INFO_NO), "" + context.getMessage(ResourceList.GENERAL_INFO_YES) };


		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_UOM_BROWSER);
		 rowHAA[1] = bViewOnly ? 
			 "" + showUomBrowser :
  			 UtilBean.dropDown(context, "show_uom_browser", uomBrowserValues, uomBrowserLabels,"" + showUomBrowser, "", false);
  		theTable.addRow(rowHAA);

		String [] hideLeftNavValues = {"false", "true"};
		String [] hideLeftNavLabels = { "" + context.getMessage(ResourceList.GENERAL_INFO_NO), "" + context.getMessage(ResourceList.GENERAL_INFO_YES) };

		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_HIDE_LEFT_NAV_PANE);
		 rowHAA[1] = bViewOnly ? 
			 "" + hideLeftNavPane :
  			 UtilBean.dropDown(context, "hide_left_nav_pane", hideLeftNavValues, hideLeftNavLabels,"" + hideLeftNavPane, "", false);
  		theTable.addRow(rowHAA);
		
		 // The start page list is built by dropDownTrigoApplications and preselects sStartPageURL.
		 rowHAA[0] = "" + context.getMessage(ResourceList.GENERAL_INFO_TRIGO_APPLICATION_START_PAGE);
		 rowHAA[1] = bViewOnly ? 
			 sStartPageURL :
  			 UtilBean.dropDownTrigoApplications(context, "start_page_url", sStartPageURL,true,"");
  		theTable.addRow(rowHAA);		
		
		out.println(theTable.displayTable());

		out.println("<br>");

		// The commit button is added only in edit mode; it calls submit_user_settings_form rather
		// than a plain submit so the checkbox states reach the hidden fields.
		if( !bViewOnly )
		{
			buttonList.addButton(UtilBean.getSubmitButtonJS(context, context.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='submit_user_settings_form(); return false'",true));
		}
	}


  if(!bViewOnly)
	out.println("</form>");

  out.write("\n\n");
  // The commit script sets doit to submit_edit and copies seven checkbox states into their hidden
  // fields as 'true' or 'false'. It expects every _cbox element it names to exist in the form.
  out.write("<script language=\"JavaScript\">\n    function submit_user_settings_form()\n    {\n        var f = document.user_settings_form;\n\n        f.doit.value = 'submit_edit';\n\n        if (f.alert_email_notify_cbox.checked)\n            f.alert_email_notify.value = 'true';\n        else\n            f.alert_email_notify.value = 'false';\n\n        if (f.spec_display_type_cbox.checked)\n            f.spec_display_type.value = 'true';\n        else\n            f.spec_display_type.value = 'false';\n\n        if (f.attribute_display_type_cbox.checked)\n            f.attribute_display_type.value = 'true';\n        else\n            f.attribute_display_type.value = 'false';\n\n        if (f.spec_display_fancy_cbox.checked)\n            f.spec_display_fancy.value = 'true';\n        else\n            f.spec_display_fancy.value = 'false';\n\n        if (f.multiedit_sort_in_page_cbox.checked)\n            f.multiedit_sort_in_page.value = 'true';\n        else\n            f.multiedit_sort_in_page.value = 'false';\n        //ER649->jdoe\n        if (f.last_saved_category_tree_cbox.checked)\n            f.last_saved_category_tree.value = 'true';\n        else\n            f.last_saved_category_tree.value = 'false';\n\n        if (f.show_category_specs_multi_edit_cbox.checked)\n            f.show_category_specs_multi_edit.value = 'true';\n        else\n            f.show_category_specs_multi_edit.value = 'false';\n\n        f.submit();\n    }\n</script>\n\n");
  // The look's scroller receives the button list, and the list is printed again right after.
  out.println(context.getGUIContext().getLook().getScroller(subMenu, buttonList));

  out.write("\n\n");
  out.print(buttonList);
  out.write("\n\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n\n\n<!-- start footer -->\n\n");
 
	}					// IF PRIVILEGE IS GOOD THEN

			// The body section ends here on both the warning and the settings path.
			context.getPerfLog().end("Page::Body::" + context.getPageURL(subMenu));
			out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

try
{
	// Timer errors are only printed, so they cannot turn the finished page into the error
	// redirect.
	timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
	// The server time is added to this page's performance statistics under its page id.
	AustinPerformance.update(subMenu,timer.getDiff());
}
catch (Throwable tex)
{
	tex.printStackTrace();
}
out.write("\n// alert(sPerformance);\n</script>\n\n");
  // Closes the page body with the look's bottom row.
  out.println(context.getGUIContext().getLook().displayBottomRow(subMenu));

  out.write("\n\n</body>\n</html>\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n\n");
  out.write("\n");
 } catch (Throwable t) {
	 // redirect to the static error page, or show the stack trace when exceptions are visible
		String sError = "<script language=\"JavaScript\">\n" +
              "top.document.location.href = \"" + Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
							"</script>\n";
		try
		{
			// Page errors that are not AustinException are logged; the default response is a
			// script that sends the top window to the static error page.
			if (!(t instanceof AustinException))
				Logger.getLogger("jsp.footer").error("Not an AustinException", t);
			// With exception_visible set to "true" and isAustin() true, the stack trace is shown
			// in an error box instead of the redirect.
			if ("true".equals(Configuration.getValue("exception_visible", "")) && context.isAustin())
			{
				CharArrayWriter caw = new CharArrayWriter(1000);
				PrintWriter pw = new PrintWriter(caw);
				t.printStackTrace(pw);
				sError = UtilBean.showError(context, caw.toString());
				pw.close();
			}
		}
		catch (Throwable ignored)
		{
		}
		finally
		{
			// Printed in finally so that a failure while logging or formatting still sends a
			// response.
			out.println(sError);
		}
	 }
	 finally
	 {
		try
		{
			// Ends the request's database and profiling work in order: clean up, close the page
			// timing section, start a transaction, dump the perf log (which returns its profile
			// id), maybe offer the profile link, then commit.
			context.getDBContext().cleanUp();
			context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
			context.getDBContext().useTransaction();
			int profileId = context.getPerfLog().dump();
			try
			{
				// PERF_POPUP in the session turns on a link to the profile analysis page for this
				// profile id.
				if (context.getSessionContext().getFromSession("PERF_POPUP") != null && loggingPerf)
				{
					String sProfileURL = Tools.getURL(context, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) + "?profile_id=" + profileId;
					String sProfileButton = UtilBean.getSubmitButtonJS(context, "<b><u> Page Profile </u></b>",
						"onClick=\"openTrigoPopupWin('" + sProfileURL + "'); return false;\"", false);
					out.println(UtilBean.showResult(context, "Profile info for " + profileId + " ready at " + sProfileButton));
				}
			}
			catch (Throwable tex)
			{
				Logger.getLogger("jsp.footer").error("Could not display popup", tex);
			}
			context.getDBContext().commit();
		}
		catch (Throwable tex)
		{
			// A failure in any step above rolls back the transaction; cleanUp then runs either
			// way.
			context.getDBContext().rollback();
			tex.printStackTrace();
			Logger.getLogger("jsp.footer").error("Performance: rollback", tex);
		}
		finally
		{
			context.getDBContext().cleanUp();
		}

    // Unregisters the thread registered after login; this runs on every path that got past the
    // login check, including page errors.
    FuzaoThread.unregisterThread();
  }

 }

 // this picks up any URL forwarding requested while the page was built

 if ( (null != context) && (null != context.getGUIContext()) && (context.getGUIContext().isJSPForwardSet()))
  {
        // A forward queued on the GUI context while the page was built runs now. Its parameters
        // become a query string such as ?a=1&b=2 for {a=1, b=2}, in the map's iteration order,
        // with keys and values appended as given.
        StringBuffer params = new StringBuffer("");
        HashMap forwardParams=context.getGUIContext().getJSPForwardParams();
        int i=0;
        String key; String val;
        if((null != forwardParams) && forwardParams.size() > 0) {
          for(java.util.Iterator iter = forwardParams.entrySet().iterator();iter.hasNext(); i++) {
            Map.Entry mapEntry = (Map.Entry)iter.next();
            key = (String)mapEntry.getKey(); val = (String)mapEntry.getValue();
            if(i==0)
              params.append("?")
                .append(key)
                .append("=")
                .append(val)
                    .append("");
            else
              params.append("&")
                .append(key)
                  .append("=")
                  .append(val)
                  .append("");
          }
        }

	 StringBuffer forward=new StringBuffer().append(context.getGUIContext().getJSPForwardURL());
	 forward.append(params.toString());

        // Cleared before forwarding because the context is session-scoped; otherwise the next
        // request of this session would forward again.
        context.getGUIContext().setJSPForwardURL(null);

        // Drops the rendered page so that only the target's output is sent.
        out.clear(); pageContext.forward(forward.toString()+ "");
        return;
  }
  out.write("\n");
  out.write("\n");
  out.write("\n");

  } catch (Throwable t) {
    // The outer handler clears any buffered output and hands the error to the page context's error
    // handling.
    if (out != null && out.getBufferSize() != 0)
      out.clearBuffer();
    if (pageContext != null)
      pageContext.handlePageException(t);
  } finally {
    while (!_jspx_tagStack.empty())
      ((Tag) _jspx_tagStack.pop()).release();
    // The page context goes back to the factory on every path, including the early login forward.
    if (_jspxFactory != null)
      _jspxFactory.releasePageContext(pageContext);
  }

}
}
