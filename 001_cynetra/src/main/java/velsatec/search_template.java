/*
 * Serves a popup page for creating or editing a search attribute group and its selected
 * attributes. Each request takes a context object from the session, sends unauthenticated users to
 * the login page, and checks whether the user may view this page. It then writes the shared page
 * header, which includes the session-timeout script and the menu path. The `doit` parameter picks
 * the body: "edit" and "new" render the details form, and any other value saves, deletes or leaves
 * the group before handing its id back to the opener window. doSave runs the validated insert or
 * update inside its own transaction. After the body, the performance profile is committed, and any
 * forward target recorded on the context is followed.
 */
package velsatec;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecLogUseractivity;
import com.ibm.ccd.common.gendb.GenSecLogUseractivityTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.common.web.webobjects.validators.RequiredValidator;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.search.common.SearchAttrGroup;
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

public class search_template extends HttpJspBase {

    /**
     * Page identifier that drives every per-page lookup below: title, URL, access object id, menu
     * path, performance labels and activity logging.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SEARCH_TEMPLATE;

    static Logger logger = Logger.getLogger("jsp.attr_group_create");
    static final String cvsHeader = "$Header: //depot/dev/main/src/java/com/ibm/ccd/element/jsp/attribute_group.jsp#5 $";
    static final String cvsTagName = "$Name:  $";

    /* Do the actual insertion or update of the attr_group */
    private static final String doSave(AustinContext ctx, HttpServletRequest req, SearchAttrGroup ag, boolean add_flag) {
        // Returns a localized message in every case. An empty or invalid name is rejected before
        // the database is queried. A name clash is checked through getIdByName, and the group is
        // inserted or saved and committed only when the check passes. success stays false on every
        // other path, so the finally block rolls back the transaction opened here.
        boolean success = false;
        String rc;
        try {
            // Switching to the transaction context first means the commit or rollback below covers
            // the insert or save.
            ctx.getDBContext().useTransaction();
            String name = ag.getName();
            if ("".equals(name)) {
                rc = ctx.getMessage(ResourceList.ATTRIBUTE_INFO_NO_NAME_PROVIDED).toString();
            } else if (!StringUtils.checkValidChars(name)) {
                // The rejection message is followed by the literal list of characters the name may
                // not contain, so the user sees what to remove.
                rc = ctx.getMessage(ResourceList.ATTRIBUTE_INFO_NAME_CANNOT_CONTAIN_CHARACTER).toString() + "[]{}:\\/\"'#@<>,*|" + "";
            } else {
                // getIdByName returns Checks.ATTR_GROUP_ID_DEFAULT_VALUE when no group has that
                // name; the test below relies on that value.
                int id = new AttrGroupDataGatherer(ctx).getIdByName(name);
                // Adding needs the name to be unused. Updating also accepts the group's own id, so
                // saving an edit without renaming it does not count as a clash. For example,
                // editing group 12 whose name maps back to id 12 passes, while a name that maps to
                // id 7 gives the "exists" message.
                if ((add_flag && id == Checks.ATTR_GROUP_ID_DEFAULT_VALUE) || (!add_flag && (id == ag.getId() || id == Checks.ATTR_GROUP_ID_DEFAULT_VALUE))) {
                    if (add_flag) {
                        ag.insert(ctx);
                    } else {
                        ((AttrGroup) ag).save(ctx);
                    }
                    // Commit happens only after the insert or save returned normally; setting
                    // success afterwards keeps the finally block from rolling it back.
                    ctx.getDBContext().commit();
                    if (add_flag) {
                        rc = ctx.getMessage(ResourceList.ATTRIBUTE_INFO_ATTRIBUTE_COLLECTION_CREATED).toString();
                    } else {
                        rc = ctx.getMessage(ResourceList.ATTRIBUTE_INFO_ATTRIBUTE_COLLECTION_UPDATED).toString();
                    }
                    success = true;
                } else {
                    if (add_flag) {
                        rc = ctx.getMessage(ResourceList.ATTRIBUTE_INFO_CREATE_ATTRIBUTE_COLLECTION_EXISTS).toString();
                    } else {
                        rc = ctx.getMessage(ResourceList.ATTRIBUTE_INFO_UPDATE_ATTRIBUTE_COLLECTION_EXISTS).toString();
                    }
                }
            }
        } catch (AustinException e) {
            // Only AustinException is turned into a failure message here; any other exception
            // leaves the method, but the finally block still rolls back.
            if (add_flag) {
                rc = ctx.getMessage(ResourceList.ATTRIBUTE_INFO_FAILED_CREATE_ATTRIBUTE_COLLECTION).toString();
            } else {
                rc = ctx.getMessage(ResourceList.ATTRIBUTE_INFO_FAILED_UPDATE_ATTRIBUTE_COLLECTION).toString();
            }
        } finally {
            // Validation failures and name clashes also reach this rollback, since success is set
            // only on the committed path.
            if (!success) {
                ctx.getDBContext().rollback();
            }
        }
        return rc;
    }

    /* Escape a request value for use inside a JavaScript string literal */
    private static String escapeForJSString(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            }
        }
        return sb.toString();
    }

    /* Escape a request value for use inside an HTML attribute */
    private static String escapeForHtmlAttr(String value) {
        // Null passes through unchanged, so the caller decides what a missing value turns into.
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // The five characters that can end a quoted attribute or start markup become numeric
            // references. For example, '"' becomes &#34; and '<' becomes &#60;. All other
            // characters are copied unchanged.
            if (c == '<' || c == '>' || c == '&' || c == '\'' || c == '"') {
                sb.append("&#").append((int) c).append(';');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Set once under the instance lock in _jspService, so _jspx_init runs at most once per servlet
     * instance.
     */
    private static boolean _jspx_inited = false;
    public final void _jspx_init() throws JspException {
    }

    /**
     * The request flows in one pass: page context setup, session context lookup, login and access
     * checks, header, body chosen by doit, footer and performance dump, then an optional forward.
     * The outer catch hands any failure to the page context's error handling, and the outer
     * finally releases tags and the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        javax.servlet.ServletContext application = null;
        javax.servlet.ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        Stack _jspx_tagStack = new Stack();


        try {
            // Double-checked test: the unsynchronized check skips the lock once init has run, and
            // the inner check stops two threads that both saw false from running init twice.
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
            // Page context with a session, an 8192-character buffer and auto-flush on. The buffer
            // is what lets out.clear() discard output before the forwards below.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    "", true, 8192, true);
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            out.write("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n ");
            // These writes emit only template newlines and have no effect on behaviour.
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
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");

            // this header is necessary to prevent some sites from caching the jsp page.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.write("\n\n");
            out.write("\n\n");


            // Overrides the ISO-8859-1 content type set earlier with the configured charset, which
            // is also repeated in the meta tag of the head.
            response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
            out.write("\n");
AustinContext ctx = null;

			// Locking the session means two concurrent requests of the same session cannot each
			// create and store a separate context. Once stored in session scope, the same
			// AustinContext is reused by every later request of that session.
			synchronized (session) {
				ctx = (AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
				if (ctx == null){
					try {
						ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
					} catch (ClassNotFoundException exc) {
						throw new InstantiationException(exc.getMessage());
					} catch (Exception exc) {
						throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
					}
					pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
				}
			}
out.write("\n");
   // All parameter reads below go through this wrapper rather than the raw request.
   FuzaoRequest req = new FuzaoRequest(request);

    //check if trigo_login is not null. If not null, try to login.

    String trigoLogin = StringUtils.checkString(req.getParameter("trigo_login"), null);
    // A trigo_login parameter makes the context initialise itself from the request, which can make
    // the security context valid before the check below.
    if( null!= trigoLogin ) {
        ctx.initializeContextFromRequest(req);
    }

    //check if user is valid
    if(!ctx.getSecurityContext().isValid()) {
        //start keeping the jsp that user invoked.
        String url = null;
        // The current URL is kept only for the secure-invoker page or a request carrying
        // trigo_login; otherwise null is stored as the forward URL.
        if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER ||
                null != trigoLogin ) {
            url = req.getRequestURI() + "?" +  req.getQueryString();
        }
        ctx.getGUIContext().setJSPForwardURL( url );
        out.write("\n");
        // Clearing the buffered output before forwarding discards everything written so far, so
        // only the login page's output reaches the response.
        out.clear();
        pageContext.forward(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) + "");
        return;
    } else {
        //whether the page profile link may be shown in the footer
        boolean profilePopup = true;
        try {
            //registerJSP to allow return from external servlets/images
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

            //initialize and turn on performance logging
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

            //check logged in person has privilege to see page
            boolean hasNoAccess = false;
            // Access is denied when the user lacks the "<pageId>__view" object action and the page
            // is not one of the listed exempt pages. Denial does not stop the request: it only
            // marks the context invalid below.
            if (     subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                    && !ctx.getSecurityContext().hasAccess(
                    ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                    && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                    && subMenu != ResourceList.PAGE_OBJ_RENDERER
                    && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) hasNoAccess = true;
            // Pages flagged as Austin-only are also denied to contexts where isAustin() is false.
            boolean hasNoAustinDBAccess = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
            // Page ids starting with "HELP_" are never marked invalid. An invalid context makes
            // the body print a privilege warning instead of the form.
            if ((hasNoAccess || hasNoAustinDBAccess) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
                ctx.setValid(false);
            }

            ctx.getGUIContext().setCurrentSubMenu(subMenu);
            // Kept for the activity log entry, which uses it when the context is an Austin one.
            int companyId = ctx.getCompanyId();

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
            //This adds the localization strings to the page.
            out.write("\n<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n\n");
            out.write("\n");
            out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
            out.write("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

/* calculate the time taken to process this request */
AustinTimer stopWatch = new AustinTimer();

/* set locale info */
if (null != req.getParameter("locale")) {
    // The locale value is split on underscores into language, country and variant. For example,
    // "en_US" gives language "en", country "US" and an empty variant, and "fr" sets only the
    // language.
    String locale_str = req.getParameter("locale");
    String country = "";
    String language = "";
    String variant = "";
    StringTokenizer st = new StringTokenizer(locale_str, "_");
    if (st.hasMoreTokens()) {
        language = st.nextToken();
        if (st.hasMoreTokens()) {
            country = st.nextToken();
            if (st.hasMoreTokens()) {
                variant = st.nextToken();
            }
        }
    }
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
}

/* log all user activity for those who has logging turned on */
if ((1 & ctx.getSecurityContext().getLogFlag()) == 1) {
	// Bit 1 of the user's log flag turns on one activity row per page request. The company
	// recorded is the context's company for Austin contexts and the user's own company otherwise.
	int userid = ctx.getSecurityContext().getUserId();
	int cid = ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId();
    GenSecLogUseractivityTable.insert(
	  ctx,
	  new GenSecLogUseractivity(userid, cid, subMenu, new Date()));

}

ctx.getLocalContext().setPage(subMenu);
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

// Rebuilding the look here, before the head is written, lets a display_look parameter change the
// stylesheet printed below.
if (null != req.getParameter("display_look")) ctx.getGUIContext().buildLook(req.getParameter("display_look"));


            out.write("\n\n\n<html>\n<head>\n<title>");
            out.print( Tools.displayTitle(ctx, subMenu) );
            out.write("</title>\n<link rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<link rel=stylesheet type=\"text/css\" href=\"/css/tab_style.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(Const.CHARSET_VALUE);
            out.write("\">\n\n");
            out.print(UtilBean.getHeadFont());


            /*---The following lines add the js library to the document----------*/
            out.write("\n<script src=\"/js/tools.js\"></script>\n\n");


            /*----We add the menu library here------*/
            out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");


            /*---This gets the presentation style sheet-----*/
            out.write("\n\n");
            out.print(ctx.getGUIContext().getLook().getStyleSheet() );
            out.write("\n\n");
            out.print( UtilBean.getAppFont(ctx) );
            out.write("\n\n");

	// Timeout in seconds, 1800 when the setting is missing or not a number. The warning window is
	// a sixth of it, computed with integer division. For 1800 this gives countdown_start 300, so
	// the prompt fires after (1800 - 300) * 1000 = 1,500,000 ms and says 300 / 60 = 5 minutes.
	int session_timeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
	int countdown_start = session_timeout / 6;

            out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            // Every timer value in this script uses the same millisecond expression, so changing
            // the warning window means changing only countdown_start.
            out.print((session_timeout - countdown_start)*1000);
            out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
            out.print(countdown_start/60);
            out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print((session_timeout - countdown_start)*1000);
            out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print((session_timeout - countdown_start)*1000);
            out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print((session_timeout - countdown_start)*1000);
            // Non-IE4 browsers get the confirmation in a small popup window whose form reloads a
            // blank page to keep the server session alive, then rearms the timer on the opener.
            out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n\n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
            out.print(countdown_start/60);
            out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print((session_timeout - countdown_start)*1000);
            out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print((session_timeout - countdown_start)*1000);
            // IE4 browsers instead submit a hidden form into a hidden iframe, so the session reset
            // does not leave the page.
            out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print((session_timeout - countdown_start)*1000);
            out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print((session_timeout - countdown_start)*1000);
/* add cool buttons js library */
            out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print(UtilBean.getToolbarPos(ctx));
            out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 /* Build the path of menus leading to the current page */
StringBuffer pathSB = new StringBuffer();
// The path is built from the current page upward, with each parent prepended to the markup
// gathered so far. For a page under menu B under top menu A, the result reads A, separator, B,
// separator, current page.
StringBuffer htmlPath = new StringBuffer();
TopMenu2 menu = ctx.getMenu(subMenu);
IColorScheme colors = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
pathSB.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
/* first row is currently selected page */
htmlPath.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
htmlPath.append("<b><font color='#111111'>");
htmlPath.append(menu.getMainPageName(ctx));
htmlPath.append("</font></b></td>");
// The top-level menu shows its own name and inner menus show their main page name. Each is a link
// to that menu's main page, followed by a separator image.
while (menu.getParentMenu() != null) {
    menu = menu.getParentMenu();
    String menuTitle;
    if (menu.getParentMenu() == null)  // found the top-level menu
        menuTitle = menu.getName();
    else
        menuTitle = menu.getMainPageName(ctx);
    // Swapping in a fresh buffer and appending the old one afterwards is what puts the parent cell
    // in front of the cells already built.
    StringBuffer tmpHtml = htmlPath;
    htmlPath = new StringBuffer();
    htmlPath.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
    htmlPath.append(ctx.getPageURL(menu.getMainPageId()));
    htmlPath.append("'><b><font color='#111111'>");
    htmlPath.append(menuTitle);
    htmlPath.append("</font></b></a></td>");
    htmlPath.append("<td valign='middle'>");
    htmlPath.append(colors.getSeparatorImgTag(ctx));
    htmlPath.append("</td>");
    htmlPath.append(tmpHtml);
}
pathSB.append(htmlPath);
pathSB.append("</tr></table>");

            out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\nvar page_bookmark_mylinks_groupid = '';\n");
if (ctx.getPageAddFlag(subMenu)) {
        // This link markup is escaped for JavaScript before being handed to the left frame's
        // LastVisitedModule.addLink, which records it only if that frame and object exist.
        String curLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";

            out.write("\n   page_bookmark_mylinks_submenu_id = '");
            out.print(ctx.getPageId(subMenu));
            out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print(subMenu);
            out.write("', '");
            out.print(StringUtils.escapeForJS(curLink));
            out.write("');\n           }\n        }\n    }\n");
 }
            out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            // The path markup goes unescaped into a double-quoted JavaScript string that replaces
            // the parent document's path_of_active_page element.
            out.print( pathSB.toString() );
            out.write("\";\n    }\n}\n\n</script>\n\n");
            /*---header ends here----*/
            ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
            // Header timing ends and body timing begins here; the body label is closed after the
            // body, whichever branch ran.
            ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
            /*--possible warnings------*/
            if (!ctx.isValid()) {
                // When the access checks failed, a warning replaces the whole body. setValid(true)
                // then resets the flag on the shared session context, so the next page starts
                // valid.
                out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                out.println("You do not have privilege to access this page.<br>");
                out.println(ctx.getGUIContext().getLook().endParagraph());
                ctx.setValid(true);
            } else {

            out.write("\n");


            /*---The following lines add the js library to the document----------*/
            out.write("\n\n<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/css/pa_prof.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/js/catalogExplorer.css\" />\n\n\n<script>\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n</script>\n\n<script src=\"/js/tools.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/utils.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/Module.js\"></script>\n<script language=\"JavaScript\" src=\"/js/AttributePicker.js\"></script>\n<script language=\"JavaScript\" src=\"/js/AttributeGroup.js\"></script>\n<script language=\"JavaScript\" src=\"/js/ResultPager.js\"></script>\n<script language=\"JavaScript\" src=\"/js/DataModelSearchForm.js\"></script>\n<script language=\"JavaScript\" src=\"/js/DataModelSearchFormLeftNav.js\"></script>\n\n");

		// This will display a list of buttons for various actions
		ButtonList buttons = new ButtonList();
                // basic parameters
                    String doit = req.getParameter("doit");
                        // container_id and step_id are read on every request, so every submit must
                        // carry them. The form below resends them as hidden fields.
                        int container_id = Integer.parseInt(req.getParameter("container_id"));
                        int step_id = Checks.checkStepId(req.getParameter("step_id"));
			String eleName = req.getParameter("ele");

		    // "edit" and "new" render the form; every other doit value is a submission from it,
		    // with doit2 holding which of the two it was.
		    if (!doit.equals("edit") && !doit.equals("new")) {
					String doitcmd = req.getParameter("doit2");

					int grp_id = Integer.parseInt(req.getParameter("grp_id"));
				if (doit.equals("save")) {
					SearchAttrGroup ag;
					if (doitcmd.equals("edit")) {
                    			// Saving an edit reloads the stored group; saving a new one builds
                    			// a group object from the posted grp_id, container_id and step_id.
                    			// doSave uses insert only when doit2 is "new", so any other doit2
                    			// value takes the update path.
                    			ag = (SearchAttrGroup) SearchAttrGroup.getById(ctx, grp_id);
 					} else {
		        		ag = new SearchAttrGroup(ctx, grp_id, container_id, step_id);
					}
	
					String name = req.getParameter("grp_name");
   			        	String description = req.getParameter("grp_desc");
					 ag.setName(name);
                    			((AttrGroup) ag).setDescription(description);
					// The message doSave returns, success or failure, is shown through showResult
					// before the popup script below runs.
					out.println( UtilBean.showResult(ctx, doSave(ctx, req, ag, doitcmd.equals("new") ? true : false)));
				} else if (doit.equals("cancel") && !doitcmd.equals("edit")) {
						// Cancel after a "new" form deletes the group with the posted grp_id;
						// cancel after an edit leaves the stored group as it is.
						SearchAttrGroup.delete(ctx, grp_id);
				}
                            	// After save, cancel or any other submission, the opener's element
                            	// named by ele receives grp_id, the opener form is resubmitted if
                            	// it has submitForm, and the popup closes.
                            	out.write("\n<script>\nif (opener && opener.submitForm) { \n    opener.getElement('");
                            	// ele sits inside a single-quoted JavaScript string, so it goes
                            	// through escapeForJSString.
                            	out.print(escapeForJSString(eleName));
                            	out.write("').value = ");
                            	out.print(grp_id);
                            	out.write(";\n    opener.submitForm();\n};\nwindow.close();\n</script>\n");
		    } else {
				String action = doit;
				// action is carried as doit2 in the form, so the later save knows whether the
				// group is new or edited.
				int grp_id = Integer.parseInt(req.getParameter("grp_id"));
				String name = "";
                    		String description = "";
				if (doit.equals("edit")) {
					// copy over current values if editing
					IAttrGroup ag = SearchAttrGroup.getById(ctx, grp_id);
                            		// Only an edit fills in the stored name and description; a new
                            		// group starts with empty fields.
                            		name = ag.getName();
                            		description = ag.getDescription();
                        	}

				Form f = new Form(ctx, "details");
	                        TextInputCtrl nameCtrl = new TextInputCtrl(ctx,"grp_name",name);
				nameCtrl.addValidator(new RequiredValidator(nameCtrl,ctx.getMessage(ResourceList.NODE_ERROR_NO_VALUE_FOR_NAME).toString()));
				// The name is required and limited to 33 characters. The validation script is
				// written before the form so it exists when onsubmit runs.
				nameCtrl.setMaxLength(33);
        	                f.addCtrl(nameCtrl);
                	        out.write("\n<script>\n");
out.print(f.getJSValidationCode());
            out.write("\n</script>\n");
         //Create the description input
                int descLength = 2000;
                // 2000 is used as both maximum and display length, and is also appended to the
                // description label before its closing parenthesis.
                TextInputCtrl descCtrl = new TextInputCtrl(ctx, "grp_desc", description);
                descCtrl.setMaxLength(descLength);
                descCtrl.setLength(descLength);
			//Create the table with fields
                TableBean tb = new TableBean(req, ctx, subMenu, ctx.getMessage(ResourceList.SEARCH_INFO_SEARCH_TEMPLATE).toString(), 2, new String[] {}, null, "width='600'" );
                tb.addRow(new String[] {
                    ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString() + " " + ctx.getImageString(ResourceList.SPECS_IMAGE_NODE_ATTRIB_REQUIRED,ctx.getMessage(ResourceList.CATEGORY_INFO_REQUIRED).toString(), 16, 16,"absmiddle",0), nameCtrl.toString()
                });
                tb.addRow(new String[] {
                          ctx.getMessage(ResourceList.ATTRIBUTE_INFO_DESCRIPTION).toString() + descLength + ")",descCtrl.toString()
                });

				   // This row creates the page-level attrGroup JavaScript object. The attribute
				   // picker script further down registers attrGroup as a listener, so this table
				   // must be written before that script.
				   String initScript = "<script>var attrGroup = new AttributeGroup(" + grp_id + ");" + "document.writeln(attrGroup);" +       "attrGroup.init();</script>" ;

				tb.addRow(new String[] {
					ctx.getMessage(ResourceList.ATTRIBUTE_INFO_SELECTED_SPECS).toString(), initScript
				});

// The form is named "details" to match the document.details references in cancel() and save().
// Submitting goes through onsubmit, which submits only when check_details() passes.
out.write( "<form name='details' method='post' action='" + Tools.getURL(ctx,subMenu) + "' onsubmit='if(check_details()){this.submit();}'>\n" );
// doit defaults to save; cancel() overwrites it before submitting.
out.write( "<input type='hidden' name=doit value='save'>\n");
out.write( "<input type='hidden' name=doit2 value=" + action + ">\n");
out.write( "<input type='hidden' name=grp_id value='" + grp_id +"'>\n");
out.write( "<input type='hidden' name=container_id value='" + container_id +"'>\n");
out.write( "<input type='hidden' name=step_id value='" + step_id +"'>\n");
// ele is placed in a single-quoted attribute, so it is escaped for HTML here, while the same value
// is escaped for JavaScript in the post-save script.
out.write( "<input type='hidden' name=ele value='" + escapeForHtmlAttr(eleName) + "'>\n");
                            	out.write( tb.displayTable() );
out.write( "</form>\n");
                        	// The picker context is the search attribute group with this grp_id,
                        	// and picker.init() must run after the SubModule is written into the
                        	// document.
                        	out.write("\n<table cellspacing='0' cellpadding='0' width='600' border='0'>\n  <tr>\n    <td>\n\n<p>\n<script>\n     var locales = \"\";\n    \n    var picker = new AttributePicker();\n    picker.setContext(\"search_attr_group\", [\"attr_group_id\", ");
                        	out.print(grp_id);
                        	out.write("]);\n    picker.addListener(attrGroup);\n    var subModule = new SubModule(ATTRIBUTE_INFO_ATTRIBUTE_PICKER_JS, picker, \"");
                        	out.print(ctx.getImageString(ResourceList.SPECS_IMAGE_ATTR_PICKER_HEADER_ICON, 22, 18, 0));
                        	out.write("\", true);\n    document.writeln(subModule);\n    // Need to init the attribute picker. This used to be done in the expand method.\n    // This method is no longer called as the attribute picker is called expanded.\n    picker.init();\n</script>\n\n\n    </td>\n  </tr>\n</table>\n\n");
                        	// The buttons call the save() and cancel() functions written after
                        	// this branch.
                        	buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='save(); return false;'", true));
                        	buttons.addButton(UtilBean.getSubmitButtonJS(ctx, "CANCEL", "onclick='cancel(); return false;'", true));
                        	out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttons));
                        	out.println(buttons);
		    }

	
	
            // cancel() submits directly and skips check_details, so cancelling never hits name
            // validation; save() goes through onsubmit and therefore through validation.
            out.write("\n\n<script>\n\nfunction cancel()\n{\n    document.details.doit.value='cancel';\n    document.details.submit();\n}\nfunction save()\n{\n    document.details.doit.value='save';\n    document.details.onsubmit();\n}\n</script>\n\n\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n\n<!-- start footer -->\n\n");
}
            // log page performance
            ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
            // The client figure covers the time since initialTime was set in the head; the server
            // figure is appended just below.
            out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
            try { // prevent JSP error !!!
                // Failures while timing or recording performance are only printed, so they cannot
                // replace the finished page with the error redirect.
                stopWatch.stop();
out.println("sPerformance += \"[Server (ms): " + stopWatch.getDiff() + "]\";");
AustinPerformance.update(subMenu, stopWatch.getDiff());
            } catch (Throwable tb) {
                tb.printStackTrace();
            }
            out.write("\n// alert(sPerformance);\n</script>\n\n");
            out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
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
            // Any failure in the page body is replaced by a script that sends the top window to
            // the static error page. Failures that are not AustinException are logged, and the
            // stack trace is shown instead only when exception_visible is "true" and the context
            // is an Austin one.
            String content = "<script language=\"JavaScript\">\n"
                    + "top.document.location.href = \""
                    + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                    + "</script>\n";
            String contentWithStrace = content;
            try {
                //check for AustinException
                if (!(t instanceof AustinException)) {
                    Logger logger = Logger.getLogger("jsp.footer");
                    logger.error("Not an AustinException", t);
                }

                /* If exception_visible is true, show strace. */
                if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                    CharArrayWriter cw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(cw);
                    t.printStackTrace(pw);
                    contentWithStrace = UtilBean.showError(ctx, cw.toString());
                    pw.close();
                }
            } catch (Throwable t2) {
                // do nothing;
            } finally { // add contentWithSTrace OR content to page
                // Printing in finally means the redirect is written even if building the stack
                // trace view itself failed.
                out.println(contentWithStrace);
            }
        } finally {
            // page post processing
            try {
                // clean up and clear fuzao context
                ctx.getDBContext().cleanUp();
                // Ends the whole-page timer, then switches to a transaction so dumping the profile
                // and the commit below are one unit.
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu)); // stop the timer and commit
                ctx.getDBContext().useTransaction(); // switch to transaction context for performance metering
                // The returned profile id feeds the optional Page Profile link. The link is shown
                // only when the session holds PERF_POPUP and profilePopup is still true.
                int profileId = ctx.getPerfLog().dump();
                try {
                    if ((ctx.getSessionContext().getFromSession("PERF_POPUP")) != null
                            && profilePopup) {
                        String url = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS)
                                + "?profile_id=" + profileId;
                        String link = UtilBean.getSubmitButtonJS(
                                ctx,
                                "<b><u> Page Profile </u></b>",
                                "onClick=\"openTrigoPopupWin('" + url + "'); return false;\"",
                                false);
                        out.println(UtilBean.showResult(ctx, "Profile info for " + profileId + " ready at " + link));
                    }
                } catch (Throwable t) {
                    Logger profileLogger = Logger.getLogger("jsp.footer");
                    profileLogger.error("Could not display popup", t);
                }
                // Commits the performance data. Any failure in this block rolls it back instead,
                // and cleanUp runs either way.
                ctx.getDBContext().commit();
            } catch (Throwable t) {
                ctx.getDBContext().rollback();
                t.printStackTrace();
                Logger logger = Logger.getLogger("jsp.footer");
                logger.error("Performance: rollback", t);
            } finally {
                ctx.getDBContext().cleanUp();
            }
            // Unregisters the thread in every outcome of the page.
            FuzaoThread.unregisterThread();
        }
    }
    // A forward URL recorded during the page, for example by the login flow, is followed after
    // rendering, and the page output is cleared first.
    if ( null != ctx &&
            null != ctx.getGUIContext() &&
            ctx.getGUIContext().isJSPForwardSet() ) {
        StringBuffer sb = new StringBuffer("");
        HashMap map = ctx.getGUIContext().getJSPForwardParams();
        if ( null != map &&
                map.size() > 0 ) {
            // The parameters become a query string: the first entry is prefixed with "?" and the
            // rest with "&". For example, {a=1, b=2} gives "?a=1&b=2", with the order set by
            // HashMap iteration.
            int i=0;
            Iterator iter = map.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry ent = (Map.Entry)iter.next();
                String key = (String)ent.getKey();
                String value = (String)ent.getValue();
                if( i == 0 ) {
                    sb.append("?" + key +"="+value+"");
                } else {
                    sb.append("&" + key + "=" +value+"");
                }
                i++;
            }
        }
        String forwardURL = ctx.getGUIContext().getJSPForwardURL()+sb.toString();
        // Clearing the stored forward URL before forwarding keeps later requests on the shared
        // session context from forwarding again.
        ctx.getGUIContext().setJSPForwardURL(null);
        out.clear();
        pageContext.forward(forwardURL);
        return;
    }


            out.write("\n");
            out.write("\n");
            out.write("\n");
        } catch (Throwable t) {
            // Discards whatever output is buffered so the page context's exception handling starts
            // from an empty response.
            out = _jspx_out;
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // Releases any tag handlers still on the stack, then returns the page context to the
            // factory, whether or not the page failed.
            while (! _jspx_tagStack.empty())
                ((Tag) _jspx_tagStack.pop()).release();
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
