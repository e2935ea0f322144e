package administration;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEtpEntryTabbedPane;
import com.ibm.ccd.common.gendb.GenCtgEtpEntryTabbedPaneTable;
import com.ibm.ccd.common.gendb.GenCtgTpaTabbedPaneAttr;
import com.ibm.ccd.common.gendb.GenCtgTpaTabbedPaneAttrTable;
import com.ibm.ccd.common.gendb.GenSecLogUseractivity;
import com.ibm.ccd.common.gendb.GenSecLogUseractivityTable;
import com.ibm.ccd.common.jspTools.AttrGroupCtrl;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.interfaces.ISecurityAccessHandler;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.RadioInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.CtgViewUtils;
import com.ibm.ccd.content.common.ViewNodeHolder;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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

/**
 * Renders the tab editor for one catalog view or workflow step view: it lists the view's tabs and
 * lets the user create, rename, delete and reorder them and choose the attribute collections each
 * tab shows.
 */
public class ctg_tab_view extends HttpJspBase
{
    // - class information
    static int subMenu = ResourceList.PAGE_OBJ_CTG_TAB_VIEW;
    /**
     * Separator string kept with the page constants; nothing in this page splits on it.
     */
    static String _SEP = "@@@";

    Logger logger = Logger.getLogger("jsp.ctg_tab_view");

    //form processing actions
    static final String _NOOP = "noop";
    static final String _NEW = "new";
    static final String _EDIT = "edit";
    static final String _SAVE = "save";
    static final String _DELETE = "delete";
    /**
     * The up and down buttons also pass "up" and "down" as literal text, so renaming these values
     * means changing those onclick strings too.
     */
    static final String _UP = "up";
    static final String _DOWN = "down";

    public final void _jspx_init() throws JspException {
    }

    /**
     * Runs the whole request in this order: login check, privilege check, page header, the
     * requested tab action, the tab list and form, the footer, then cleanup and an optional
     * forward.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
    throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        Object page = null;
        Object exception = null;
        javax.servlet.ServletConfig config = null;
        JspWriter out = null;
        ctg_tab_view self = this;
        Stack actionStack = new Stack();
        try {

            // The flag is tested again inside the lock, so two first requests arriving together
            // run init only once.
            if (! _jspx_inited) {
                synchronized (this) {
                    if (! _jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // This content type is replaced further down by the configured charset, which works
            // only while the response is not yet committed.
            response.setContentType("text/html;charset=ISO-8859-1");
            // Arguments: no error page, a session is required, an 8192-byte buffer, and automatic
            // flushing when the buffer fills.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                                                      "", true, 8192, true);
            pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            out.write("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n");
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
            out.write("\n\n");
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

            //cached pages
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control" , "no-cache");

            out.write("\n\n\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.write('\n');

            AustinContext ctx = null;
            // Locking on the session stops two concurrent requests in one session from each
            // creating and storing their own context.
            synchronized (session) {
                ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
                if (ctx == null){
                    try {
                        ctx = (AustinContext) Beans.instantiate(getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                    }
                    catch (ClassNotFoundException exc) {
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
                    }
                    pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
                }
            }
            out.write('\n');
            //variable used when viewing this page securely
            FuzaoRequest wrappedRequest = new FuzaoRequest(request);
            boolean profileHit = true;

            //-----------------------------------//
            //      FIRST TIME INITIALIZATION
            String trigoLogin = StringUtils.checkString(wrappedRequest.getParameter("trigo_login"), null);
            // When trigo_login is present, the context is rebuilt from the request parameters
            // before the validity check below.
            if(null!=trigoLogin)
            {
                ctx.initializeContextFromRequest(wrappedRequest);
            }

            // handle login
            if (!ctx.getSecurityContext().isValid()) {
                String returnUrl = null;

                // The return URL is kept only for the secure invoker page or a trigo_login
                // request. In all other cases the login page gets a null forward URL.
                if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER ||
                    null != trigoLogin)
                {
                    returnUrl = wrappedRequest.getRequestURI() + "?" + wrappedRequest.getQueryString();
                }
                //return the user to this value
                ctx.getGUIContext().setJSPForwardURL(returnUrl);

                out.write('\n');
                // Clears the text already buffered, because a forward needs an uncommitted
                // response. If the 8192-byte buffer had already flushed, the forward would fail.
                out.clear();
                pageContext.forward("" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) + "");
                return;
            }

            // check valid
            try {
                //Let FuzaoThread know what URL we are on
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

                //check if a user is allowed on this page
                boolean validPrivs = true;

                //these pages don't need privs check
                if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
                    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
                    !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))&&
                    subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY  &&
                    subMenu != ResourceList.PAGE_OBJ_RENDERER         &&
                    subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP  &&
                    subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                  )
                {
                    validPrivs = false;
                }

                //if it's an austin only module and user is not austin
                boolean validAustin = true;
                if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
                {
                    validAustin = false;
                }

                // HELP_ pages stay viewable even without the privilege or the austin-only right.
                if ((!validPrivs || !validAustin) && (!ctx.getPageId(subMenu).startsWith("HELP_")))
                {
                    // An invalid context makes the body print the privilege warning instead of the
                    // editor.
                    ctx.setValid(false);
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();
                // Runs exactly once; the loop only gives a block that break can leave.
                while (true) {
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
                    out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
                    break;
                }
                while (true) {
                    out.write("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                    break;
                }
                AustinTimer timer = new AustinTimer();
                // The timer starts here, so the server time reported in the footer covers the
                // header, the body and the tab actions.
                while (true) {

                    // --- handle language information ---
                    //set the locale
                    if (null != wrappedRequest.getParameter("locale"))
                    {
                        String paramString = wrappedRequest.getParameter("locale");
                        String country = "";
                        String language = "";
                        String variant = "";
                        // StringTokenizer skips empty tokens, so "en_US_POSIX" gives
                        // ("en","US","POSIX"), "en" gives ("en","",""), and "_US" puts "US" in the
                        // language slot.
                        StringTokenizer tokenizer = new StringTokenizer(paramString, "_");
                        if (tokenizer.hasMoreTokens()) {
                            language = tokenizer.nextToken();
                            if (tokenizer.hasMoreTokens()) {
                                country = tokenizer.nextToken();
                                if (tokenizer.hasMoreTokens()) {
                                    variant = tokenizer.nextToken();
                                }
                            }
                        }
                        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
                    }

                    // --- handle logging ---
                    if ( (1 & ctx.getSecurityContext().getLogFlag()) == 1)
                    {
                        // make sure only austin can log companies other than their own
                        int companyLogId = companyId;
                        // A non-austin user is always logged under their own security company,
                        // whatever company the context is set to.
                        if (false == ctx.isAustin())
                        {
                            companyLogId = ctx.getSecurityContext().getCompanyId();
                        }

                        GenSecLogUseractivityTable.insert(ctx,
                            new GenSecLogUseractivity(ctx.getSecurityContext().getUserId(),
                                                      companyLogId,
                                                      subMenu,
                                                      new Date()));
                    }

                    // --- handle required stuff ---
                    // set trigocontect with module information first
                    ctx.getLocalContext().setPage(subMenu);

                    // Closed by the matching end call after the header block.
                    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

                    // --- handle page look/feel ---
                    //Build the dynamic look.
                    if (null != wrappedRequest.getParameter("display_look"))
                    {
                        ctx.getGUIContext().buildLook(wrappedRequest.getParameter("display_look"));
                    }

                    out.write("\n\n\n<html>\n<head>\n<title>");
                    out.print(Tools.displayTitle(ctx, subMenu));
                    out.write("</title>\n<link rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<link rel=stylesheet type=\"text/css\" href=\"/css/tab_style.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                    out.print(Const.CHARSET_VALUE);
                    out.write("\">\n\n");
                    out.print(UtilBean.getHeadFont());
                    out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
                    out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

                    // The timeout is in seconds. It falls back to 30 * 60 = 1800 when the setting
                    // is missing.
                    int resetTrigoSessionTimeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30 * 60);
                    // warn the user one sixth of the session timeout before it expires
                    int timeInterval = resetTrigoSessionTimeout / 6;
                    out.write("\n\n");
                    out.print(ctx.getGUIContext().getLook().getStyleSheet());
                    out.write("\n\n");
                    out.print(UtilBean.getAppFont(ctx));
                    out.write("\n\n");
                    out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    // With the default of 1800 seconds, the interval is 300 and the prompt fires
                    // after (1800 - 300) * 1000 = 1500000 ms without a post.
                    out.print(((resetTrigoSessionTimeout - timeInterval) * 1000));
                    out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                    // Integer division: a timeout below 360 seconds makes the interval under 60,
                    // so the message says "0 minutes".
                    out.print(timeInterval / 60);
                    out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print(((resetTrigoSessionTimeout - timeInterval)* 1000));
                    out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print(((resetTrigoSessionTimeout - timeInterval)* 1000));
                    // The remaining wait is this many milliseconds minus the time since the last
                    // post, so the check lines up with the real idle time.
                    out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    out.print(((resetTrigoSessionTimeout - timeInterval) *1000));
                    out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n\n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                    out.print(timeInterval / 60);
                    out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print(((resetTrigoSessionTimeout - timeInterval) *1000));
                    out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print(((resetTrigoSessionTimeout - timeInterval)* 1000));
                    out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print(((resetTrigoSessionTimeout - timeInterval)*1000));
                    out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print(((resetTrigoSessionTimeout - timeInterval)* 1000));
                    out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                    out.print(UtilBean.getToolbarPos(ctx));
                    out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                    StringBuffer pathSB = new StringBuffer();
                    StringBuffer trailSB = new StringBuffer();

                    //build navigation trail
                    TopMenu2 menu = ctx.getMenu(subMenu);
                    // The color scheme supplies the separator image placed between trail steps.
                    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

                    pathSB.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                    // The current page is the last cell. It is bold and not linked.
                    trailSB.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");

                    trailSB.append("<b><font color='#111111'>");
                    trailSB.append(menu.getMainPageName(ctx));
                    trailSB.append("</font></b></td>");

                    //loop through the menu tree
                    while (menu.getParentMenu() != null) {
                        menu = menu.getParentMenu();
                        String currStep = null;
                        if (null == menu.getParentMenu())
                        {
                            currStep = menu.getName();
                        }
                        else
                        {
                            currStep = menu.getMainPageName(ctx);
                        }

                        StringBuffer oldTrailSB = trailSB;
                        trailSB = new StringBuffer();
                        // Do not use any non-NOT-link-stateless-pages (i.e. popup page) here
                        // Make sure the page is link stateless.
                        trailSB.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                        // Each trail link opens in rightframe, so its target must be a page that
                        // can be loaded on its own.
                        trailSB.append(ctx.getPageURL(menu.getMainPageId()));
                        trailSB.append("'><b><font color='#111111'>");
                        trailSB.append(currStep);
                        trailSB.append("</font></b></a></td>");
                        trailSB.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
                        trailSB.append(oldTrailSB);
                    }

                    //append the navigation trail
                    pathSB.append(trailSB);

                    pathSB.append("</tr></table>");
                    out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\nvar page_bookmark_mylinks_groupid = '';\n");
                    // Only pages flagged for adding get registered in the last-visited list of the
                    // left frame. Each frame is checked for null first, because the frameset may
                    // be missing.
                    if (ctx.getPageAddFlag(subMenu)) {
                        String insert = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
                            + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" + ctx.getPageTitle(subMenu) + "</td></a>";
                        out.write("\n   page_bookmark_mylinks_submenu_id = '");
                        out.print(ctx.getPageId(subMenu));
                        out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                        out.print(subMenu);
                        out.write("', '");
                        out.print(StringUtils.escapeForJS(insert));
                        out.write("');\n           }\n        }\n    }\n");
                    }
                    out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                    // The trail markup above quotes its attributes with single quotes so it can
                    // sit inside this double-quoted script literal.
                    out.print(pathSB.toString());
                    out.write("\";\n    }\n}\n\n</script>\n\n");
                    break;
                }
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                //if not valid, then print message and move on
                if (! ctx.isValid()) {

                    //just display an error message.
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());

                    //reset it to avoid past errors causing problems down the line.
                    ctx.setValid(true);

                } else {
                    out.write("\n");
                    out.write("\n");
                    out.write("\n\n");
                    out.write("\n");
                    out.write("\n");
                    out.write("\n");
                    out.write("\n");
                    out.write("\n");
                    out.write("\n");
                    // The script joins the selected option values with commas into
                    // selected_attribs; the save branch splits on that same comma. Options whose
                    // text ends in "(T)" are sent as tabular flags.
                    out.write("\n\n<script src=\"/js/perSelectListPlay.js\">\n</script>\n<script src=\"/js/selectSearch.js\"></script>\n\n<script>\n\n// goes through the selected list of attribues and flatten the list into a string to be submitted\nfunction prepareForSubmit()\n{\n    var formObj = document.submit_tab_form;\n    var attribs_array = new Array(formObj['selectedList'].length);\n    var tabular_flags_array = new Array(formObj['selectedList'].length);\n\n    // go through the selected list of attributes\n    for (i=0; i < formObj['selectedList'].length; i++)\n    {\n        var selected_text = formObj['selectedList'].options[i].text;\n\n        attribs_array[i] = formObj['selectedList'].options[i].value;\n\n        // check if the last three characters is (T) which signifies tabular flag\n        tabular_flags_array[i] = ('(T)' == selected_text.substring(selected_text.length-3, selected_text.length));\n    }\n\n    formObj['selected_attribs'].value = attribs_array.toString();\n    formObj['selected_tabular_flags'].value = tabular_flags_array.toString();\n\n    if (\"\" == formObj.tab_name.value)\n    {\n        showError('");
                    out.print(ctx.getMessage(ResourceList.CATALOG_ERROR_TAB_NAME_CANNOT_BE_EMPTY).toString());
                    out.write("');\n        return false;\n    }\n\n    return true;\n    //return true;\n}\n\nfunction submitNew()\n{\n    var formObj = document.tab_panes_form;\n    formObj.doit.value = '");
                    out.print(_NEW);
                    out.write("';\n    formObj.submit();\n\n    return true;\n}\n\nfunction submitEdit()\n{\n    var formObj = document.tab_panes_form;\n    var selected_radio = get_selected_radio(formObj.tab_pane_id);\n\n    if (null == selected_radio)\n    {\n        showError('");
                    out.print(ctx.getMessage(ResourceList.CATALOG_ERROR_SELECT_TAB_TO_MODIFY).toString());
                    out.write("');\n        return false;\n    }\n\n    return submitEdit2(selected_radio.value);\n}\n\nfunction submitEdit2(tab_pane_id)\n{\n    var formObj = document.tab_panes_form;\n    formObj.doit.value = '");
                    out.print(_EDIT);
                    out.write("';\n    formObj.tab_id.value = tab_pane_id;\n    formObj.submit();\n\n    return true;\n}\n\nfunction submitDelete()\n{\n    var formObj = document.tab_panes_form;\n    formObj.doit.value = '");
                    out.print(_DELETE);
                    out.write("';\n\n    var selected_radio = get_selected_radio(formObj.tab_pane_id);\n\n    if (null == selected_radio)\n    {\n        showError('");
                    out.print(ctx.getMessage(ResourceList.CATALOG_ERROR_SELECT_TAB_TO_DELETE).toString());
                    out.write("');\n        return false;\n    }\n\n    formObj.tab_id.value = selected_radio.value;\n\n    if (!confirm('");
                    out.print(ctx.getMessage(ResourceList.GENERAL_INFO_SURE_WANNA_DEL_TAB).toString());
                    out.write("'))\n        return false;\n\n    formObj.submit();\n    return true;\n}\n\nfunction submitUpDown(direction)\n{\n    var formObj = document.tab_panes_form;\n    formObj.doit.value = direction;\n    var selected_radio = get_selected_radio(formObj.tab_pane_id);\n\n    if (null == selected_radio)\n    {\n        showError('");
                    out.print(ctx.getMessage(ResourceList.CATALOG_ERROR_SELECT_TAB_TO_REORDER).toString());
                    out.write("');\n        return false;\n    }\n\n    formObj.tab_id.value = selected_radio.value;\n\n    formObj.submit();\n    return true;\n}\n\n</script>\n\n");

                    // Defaults: catalog container type, the catalog and view id defaults from
                    // Checks, and the item edit subview.
                    String containerType = StringUtils.checkString(wrappedRequest.getParameter("container_type"), ContainerTypeEnum.CATALOG_ENUM.db);
                    int containerId = StringUtils.checkInt(wrappedRequest.getParameter("container_id"), Checks.CATALOG_ID_DEFAULT_VALUE);
                    String doit = StringUtils.checkString(wrappedRequest.getParameter("doit"), _NOOP);

                    //ctg_view_id
                    int ctgViewId = StringUtils.checkInt(wrappedRequest.getParameter("ctg_view_id"), Checks.CTG_VIEW_ID_DEFAULT_VALUE);
                    int ctgSubViewId = StringUtils.checkInt(wrappedRequest.getParameter("ctg_sub_view_id"), CatalogViewEnum.ITEM_EDIT_ENUM.num);

                    //this id is used when ctg sub view location is passed and during wflstep stuff
                    int ctgSubViewIdValue = StringUtils.checkInt(wrappedRequest.getParameter("ctg_sub_view_id_value"), 0);

                    // -1 and empty strings mean the page is not for a workflow step.
                    int wflId = StringUtils.checkInt(wrappedRequest.getParameter("wfl_id"), -1);
                    String wflName = StringUtils.checkString(wrappedRequest.getParameter("wfl_name"), "");
                    String wflStepName = StringUtils.checkString(wrappedRequest.getParameter("wfl_step_name"), "");
                    // Location ids and names are only carried through the hidden form fields; the
                    // "-1" default is passed on unchanged.
                    String locationIds = StringUtils.checkString(wrappedRequest.getParameter("location_ids"), "-1");
                    String locationNames = StringUtils.checkString(wrappedRequest.getParameter("location_names"), "-1");

                    //Get the workflow if this is a step view
                    IWorkflow wfl = null;
                    IWorkflowStep wflStep = null;
                    HashMap stepViewHM = new HashMap();
                    // Any non-empty step name turns on workflow step mode.
                    if (!wflStepName.equals(""))
                    {
                        // A workflow already cached in the session takes priority over wfl_id. Its
                        // id and name then replace the request values for every form below.
                        wfl = (IWorkflow)ctx.getSessionContext().getFromSession("workflow");
                        if (null == wfl)
                        {
                            wfl = ctx.getWorkflowMgr().getWorkflowById(wflId);
                            ctx.getSessionContext().saveIntoSession("workflow", wfl);
                        }
                        wflId = wfl.getId();
                        wflName = wfl.getName();

                        if (wflStepName.length() > 0)
                        {
                            try
                            {
                                // If the step or its views cannot be loaded, stepViewHM stays
                                // empty, and the default step view lookup below is used.
                                wflStep = wfl.getStep(wflStepName);
                                stepViewHM = wflStep.getViews();
                            }
                            catch(Exception exc)
                            {
                                out.println("Could not get workflow step");
                                logger.error(exc);
                            }
                        }
                    }

                    //buttons
                    ButtonList buttonList = new ButtonList();

                    //This back link sends the user to the page they came from in the Workflow or the Catalog.
                    BackLink returnToPreviousPage = new BackLink(wrappedRequest);
                    buttonList.addButton(ctx, returnToPreviousPage);

                    //get the catalog
                    ContainerTypeEnum ctgcontainerTypeEnum = ContainerTypeEnum.getEnumFromDbName(containerType);
                    IContainer ctg = null;
                    int ctgCompanyId = ctx.getCompanyId();
                    // A missing container leaves ctg null. The page then shows the invalid
                    // container message, unless a workflow is set.
                    try
                    {
                        ctg = ctx.getCatalogMgr().getContainerByIdType(containerId, ctgcontainerTypeEnum);
                    }
                    catch(AustinException e)
                    {
                        //catalog doesn't exist. ctg not initialized already
                    }

                    //if view is not valid. if it is a step view it displays diff msg
                    if (!Checks.isCtgViewIdValid(ctgViewId) && null == wfl)
                    {
                        out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_INVALID_VIEW_SPECIFIED).toString()));
                    }
                    //if catalog container not initialized for ctg views
                    else if(null != ctg || null != wfl)
                    {
                        // by default, ctg subview is edit
                        CatalogViewEnum ctgSubViewEnum = CatalogViewEnum.getEnumFromIntValue(ctgSubViewId);

                        //get the cview from the ctg for which this is subview
                        ICtgView ctgView = null;

                        if (null == wfl)
                        {
                            // Outside workflow mode the view comes from the container; in workflow
                            // mode ctgView stays null here and is resolved from the step below.
                            ctgView = ctx.getCtgViewMgr().getById(ctg, ctgViewId, new CtgSubView(ctgSubViewEnum, 0), false);
                        }

                        //if null == ctgView means, the page is wflstep page
                        if (null == ctgView)
                        {
                            //dynamic subview
                            String subViewId;

                            //if it is not a location subview, use the subview with index 0
                            if (!ctgSubViewEnum.db.startsWith("ITEM_LOCATION"))
                            {
                                subViewId = ctgSubViewEnum.db + ":" + 0;
                                ctgView = (ICtgView)stepViewHM.get(subViewId);
                            }
                            else
                            {
                                subViewId = ctgSubViewEnum.db + ":" + ctgSubViewIdValue;
                                //gets the existing wflStep Sub View for dynamic subviews
                                ctgView = (ICtgView)stepViewHM.get(subViewId);
                            }

                            //if there is no existing step view for that particular subview, use the default catalog view instead.
                            if (null == ctgView)
                            {
                                // Falls back to a step view built from the catalog view when the
                                // step holds none for this key.
                                ctgView = ctx.getCtgViewMgr().getWorkflowStepViewById(ctgViewId, null, new CtgSubView(ctgSubViewEnum, ctgSubViewIdValue), wflStep, false);
                            }
                        }

                        // --- handle submit change ---
                        if (doit.equals(_SAVE))
                        {
                            // 1. save tab info
                            String selectedAttribs = wrappedRequest.getParameter("selected_attribs");
                            int tabId = StringUtils.checkInt(wrappedRequest.getParameter("tab_id"), Checks.TAB_VIEW_ID_DEFAULT_VALUE);
                            String tabName = StringUtils.checkString(wrappedRequest.getParameter("tab_name"));

                            // Save, delete and reorder each run in their own transaction. Only an
                            // AustinException rolls back; any other error reaches the outer
                            // handler, and the finally block always cleans up the connection.
                            ctx.getDBContext().useTransaction();
                            try
                            {
                                // get the ctg tab which is being edited or create it if it is new
                                CtgTab ctgTab = null;
                                // A tab id that cannot be loaded is logged and then treated as a
                                // new tab, so a bad id creates a tab rather than failing.
                                try
                                {
                                    ctgTab = ctgView.getTabById(tabId);
                                }
                                catch(Exception exc)
                                {
                                    logger.error(exc);
                                }

                                if (null == ctgTab)
                                {
                                    // A new tab is added to the view so that tabsToDB below writes
                                    // it with the others.
                                    ctgTab = new CtgTab(ctx, tabName, ctgView);
                                    ctgView.addCtgTab(ctgTab);
                                }
                                else
                                {
                                    ctgTab.setTabName(tabName);
                                }

                                // set the attrgroups into the ctgTab object
                                StringTokenizer attribsStringTokenizer = new StringTokenizer(selectedAttribs, ",");
                                ArrayList selectedAttrGroupIds = new ArrayList(attribsStringTokenizer.countTokens());
                                while (attribsStringTokenizer.hasMoreTokens())
                                {
                                    String attrGroupIdString = attribsStringTokenizer.nextToken();
                                    selectedAttrGroupIds.add(attrGroupIdString);
                                }
                                ctgTab.setOrderedAttrGroupList(selectedAttrGroupIds);

                                // save changes to db
                                ctgView.tabsToDB();

                                // Commits before the cache is cleared, so a reload of the subview
                                // reads the saved tabs.
                                ctx.getDBContext().commit();

                                // clean cache if the container is not null
                                if (null != ctg)
                                {
                                    // The cache is keyed by container, so there is nothing to
                                    // clear when no container was loaded.
                                    ctx.getCtgViewMgr().cleanCacheForSubView(ctg.getTypeEnum(), containerId, ctgViewId, ctgSubViewEnum.num);
                                }

                                // 2. display success message
                                out.println(UtilBean.showResult(ctx,
                                    ctx.getMessage(ResourceList.GENERAL_INFO_TAB_SAVE_SUCCESS).toString()));
                            }
                            catch (AustinException e)
                            {
                                logger.error(e);
                                out.println(UtilBean.showResult(ctx,
                                    ctx.getMessage(ResourceList.GENERAL_INFO_ERROR_SAVING_TAB).toString()));
                                ctx.getDBContext().rollback();
                            }
                            finally
                            {
                                ctx.getDBContext().cleanUp();
                            }
                        }
                        // --- handle DELETE change ---
                        else if (doit.equals(_DELETE))
                        {
                            // 1. delete a tab
                            int tabId = StringUtils.checkInt(wrappedRequest.getParameter("tab_id"), Checks.TAB_VIEW_ID_DEFAULT_VALUE);
                            ctx.getDBContext().useTransaction();
                            try
                            {
                                // A missing tab gives a "not found" message and no commit; the
                                // finally block still cleans up the open transaction.
                                CtgTab ctgTab = ctgView.getTabById(tabId);
                                if (null != ctgTab)
                                {
                                    ctgTab.deleteTab();
                                    // save changes to db
                                    ctgView.tabsToDB();
                                    ctx.getDBContext().commit();

                                    // clean cache if the container is not null
                                    if (null != ctg)
                                    {
                                        ctx.getCtgViewMgr().cleanCacheForSubView(ctg.getTypeEnum(), containerId, ctgViewId, ctgSubViewEnum.num);
                                    }

                                    // 2. inform the user that stuff has been deleted
                                    out.println(UtilBean.showResult(ctx,
                                        ctx.getMessage(ResourceList.GENERAL_INFO_TAB_DEL_SUCCESS).toString()));
                                }
                                else
                                {
                                    out.println(UtilBean.showResult(ctx,
                                        ctx.getMessage(ResourceList.GENERAL_INFO_ERROR_DEL_TAB_NOT_FOUND).toString()));
                                }
                            }
                            catch (AustinException e)
                            {
                                logger.error(e);
                                out.println(UtilBean.showResult(ctx,
                                    ctx.getMessage(ResourceList.GENERAL_INFO_ERROR_WHILE_DEL_TAB).toString()));
                                ctx.getDBContext().rollback();
                            }
                            finally
                            {
                                ctx.getDBContext().cleanUp();
                            }
                        }
                        // --- handle reordering change ---
                        else if (doit.equals(_UP) || doit.equals(_DOWN))
                        {
                            int tabId = StringUtils.checkInt(wrappedRequest.getParameter("tab_id"), Checks.TAB_VIEW_ID_DEFAULT_VALUE);
                            ctx.getDBContext().useTransaction();
                            try
                            {
                                // get the ctg tab which is being reordered or null
                                CtgTab ctgTab = ctgView.getTabById(tabId);
                                if (null != ctgTab)
                                {
                                    // In this branch, anything other than "down" means "up".
                                    if (doit.equals(_DOWN))
                                    {
                                        ctgTab.moveTabDown();
                                    }
                                    else
                                    {
                                        ctgTab.moveTabUp();
                                    }

                                    // save changes to db
                                    ctgView.tabsToDB();
                                    ctx.getDBContext().commit();

                                    // clean cache if the container is not null
                                    if (null != ctg)
                                    {
                                        ctx.getCtgViewMgr().cleanCacheForSubView(ctg.getTypeEnum(), containerId, ctgViewId, ctgSubViewEnum.num);
                                    }

                                    // 2. inform the user that stuff has been reordered
                                    out.println(UtilBean.showResult(ctx,
                                        ctx.getMessage(ResourceList.GENERAL_INFO_TAB_REORDER_SUCCESS).toString()));
                                }
                                else
                                {
                                    out.println(UtilBean.showResult(ctx,
                                        ctx.getMessage(ResourceList.GENERAL_INFO_TAB_ERROR_TAB_NOT_FOUND).toString()));
                                }
                            }
                            catch (AustinException e)
                            {
                                logger.error(e);
                                out.println(UtilBean.showResult(ctx,
                                    ctx.getMessage(ResourceList.GENERAL_INFO_TAB_ERROR_REORDER).toString()));
                                ctx.getDBContext().rollback();
                            }
                            finally
                            {
                                ctx.getDBContext().cleanUp();
                            }
                        }

                        // --- get all selected nodes and node containers - start ---
                        // get all attributes and attr groups selected into one list
                        HashMap viewNodeHolders = ctgView.getHmHolderToValue();
                        // The holders are the keys of the view's map; the nodes are resolved from
                        // them, and holders whose node resolves to null are skipped.
                        ArrayList vnhList = new ArrayList(viewNodeHolders.keySet());
                        ArrayList nodeList = new ArrayList(vnhList.size());

                        Iterator i = vnhList.iterator();
                        while (i.hasNext())
                        {
                            ViewNodeHolder nodeHolder = (ViewNodeHolder) i.next();
                            INode node = nodeHolder.getNode(ctx);
                            if (null != node)
                            {
                                nodeList.add(node);
                            }
                        }

                        // split the attr groups into attrgroups and disabled attr groups
                        ArrayList selectedNodeList = CtgViewUtils.splitNodes(nodeList);
                        HashSet selectedNodeIdSet = new HashSet();
                        for (int nodeCounter = 0; nodeCounter < selectedNodeList.size(); ++nodeCounter)
                        {
                            INode node = (INode) selectedNodeList.get(nodeCounter);
                            selectedNodeIdSet.add(node.getId() + "");
                        }

                        // --- get all selected nodes and node containers - end ---

                        // --- get all nodes from the item class or category - start ---
                        ArrayList allNodes = new ArrayList();

                        //either ctg or wfl is always present
                        if (null != ctg)
                        {
                            allNodes.addAll(ctg.getOrderedPrimaryAttributeAndGroupingNodes());
                            allNodes.addAll(ctg.getOrderedSecondaryAttributeAndGroupingNodes());
                        }

                        // --- get all nodes from the item class or category - end ---

                        if (doit.equals(_NEW) || doit.equals(_EDIT))
                        {
                            // print out a form for giving tab name and choosing attributes to display
                            int tabId = StringUtils.checkInt(wrappedRequest.getParameter("tab_id"), Checks.TAB_VIEW_ID_DEFAULT_VALUE);

                            out.println("");
                            out.println("            <p><p>");
                            out.println("");
                            out.println("            <form method='post' name='submit_tab_form' action='" + Tools.getURL(ctx, subMenu) + "' onsubmit='return prepareForSubmit();'>");
                            // The hidden fields repeat the page state, so the save post comes back
                            // to the same container, view, subview and workflow step. Text values
                            // are escaped for the quoted attributes; the numeric ones need no
                            // escaping.
                            out.println("            <input type=hidden name=doit value='" + _SAVE + "'>");
                            out.println("            <input type=hidden name='selected_attribs' value=''>");
                            out.println("            <input type=hidden name='selected_tabular_flags' value=''>");
                            out.println("            <input type=hidden name='tab_id' value='" + tabId + "'>");
                            out.println("            <input type=hidden name='container_id' value='" + containerId + "'>");
                            out.println("            <input type=hidden name='container_type' value='" + escapeHtmlAttr(containerType) + "'>");
                            out.println("            <input type=hidden name='ctg_view_id' value='" + ctgViewId + "'>");
                            out.println("            <input type=hidden name='ctg_sub_view_id' value='" + ctgSubViewId + "'>");
                            out.println("            <input type=hidden name='ctg_sub_view_id_value' value='" + ctgSubViewIdValue + "'>");
                            out.println("            <input type=hidden name=location_ids value='" + escapeHtmlAttr(locationIds) + "'>");
                            out.println("            <input type=hidden name=location_names value='" + escapeHtmlAttr(locationNames) + "'>");
                            out.println("            <input type=hidden name=wfl_id value='" + wflId + "'>");
                            out.println("            <input type=hidden name=wfl_name value='" + escapeHtmlAttr(wflName) + "'>");
                            out.println("            <input type=hidden name=wfl_step_name value='" + escapeHtmlAttr(wflStepName) + "'>");

                            out.println("            " + returnToPreviousPage.getIntoForm());

                            // get the tab
                            CtgTab ctgTab = null;
                            try
                            {
                                // For "new", the default tab id is looked up; when it finds
                                // nothing, the form starts with an empty name and no preselected
                                // groups.
                                ctgTab = ctgView.getTabById(tabId);
                            }
                            catch (Exception exc)
                            {
                                out.println("Could not get ctg tab.");
                                logger.error(exc);
                            }

                            // print out the tab name and the selectlist table
                            String tabName = "";
                            List selectedAttrGroupIds = null;

                            if (null != ctgTab)
                            {
                                tabName = ctgTab.getTabName();
                                selectedAttrGroupIds = ctgTab.getSelectedAttrGroupsSet();
                            }

                            TableBean table = new TableBean(wrappedRequest, ctx, subMenu,
                                ctx.getMessage(ResourceList.GENERAL_INFO_TAB_DETAIL).toString(), 1, null, null, "");

                            String[] rowData = new String[1];
                            // -- top row is input box for tab name
                            TextInputCtrl textInputCtrl = new TextInputCtrl(ctx, "tab_name", tabName, 15);

                            rowData[0] = ctx.getMessage(ResourceList.CATALOG_LEXICON_TAB_NAME).toString() + textInputCtrl.toString();

                            table.addRow(rowData, new String[] {"colspan='2' align=center"});


                            // -- second row contains the selectlist between attributes and selected attributes
                            // convert all nodes to attrgroups ids
                            int[] attrGroupIds = ctgView.getListofAttrGroupIds();
                            ArrayList nodeNames = new AttrGroupDataGatherer(ctx).getNamesByIds(attrGroupIds);

                            rowData[0] = AttrGroupCtrl.getEntrySelectionCtrl(ctx, new HashSet(nodeNames), selectedAttrGroupIds, "submit_tab_form", "availableList", "selectedList", true, false);

                            table.addRow(rowData);

                            out.println(table.displayTable() + "<p>");

                            out.println("");
                            out.println("            " + returnToPreviousPage.getIntoForm());
                            out.println("            </form>");
                            out.println("");

                            // add the commit button
                            buttonList.addButton(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "submit_tab_form", true));

                        } // end if (doit.equals(_NEW) || doit.equals(_EDIT))

                        //print out a list of tabs which is editable
                        out.println("");
                        // doit and tab_id are left empty here; the submitNew, submitEdit,
                        // submitDelete and submitUpDown scripts fill them in before submitting.
                        out.println("            <form method='post' name='tab_panes_form' action='" + Tools.getURL(ctx, subMenu) + "'>");
                        out.println("            <input type=hidden name='doit'>");
                        out.println("            <input type=hidden name='tab_id'>");
                        out.println("            <input type=hidden name='container_id' value='" + containerId + "'>");
                        out.println("            <input type=hidden name='container_type' value='" + escapeHtmlAttr(containerType) + "'>");
                        out.println("            <input type=hidden name='ctg_view_id' value='" + ctgViewId + "'>");
                        out.println("            <input type=hidden name='ctg_sub_view_id' value='" + ctgSubViewId + "'>");
                        out.println("            <input type=hidden name='ctg_sub_view_id_value' value='" + ctgSubViewIdValue + "'>");
                        out.println("            <input type=hidden name=location_ids value='" + escapeHtmlAttr(locationIds) + "'>");
                        out.println("            <input type=hidden name=location_names value='" + escapeHtmlAttr(locationNames) + "'>");
                        out.println("            <input type=hidden name=wfl_id value='" + wflId + "'>");
                        out.println("            <input type=hidden name=wfl_name value='" + escapeHtmlAttr(wflName) + "'>");
                        out.println("            <input type=hidden name=wfl_step_name value='" + escapeHtmlAttr(wflStepName) + "'>");

                        out.println("            " + returnToPreviousPage.getIntoForm());

                        out.println("        ");

                        //user needs to know what catalog he is working on.
                        String catalogName = "";
                        if (null != ctg)
                        {
                            catalogName = ctg.getName();
                        }

                        // Stays empty when the container type name is not known to the enum.
                        String containerTypeLabel = "";
                        if (null != ctgcontainerTypeEnum)
                        {
                            containerTypeLabel = ctgcontainerTypeEnum.toString(ctx);
                        }

                        String tableTitle = ctx.getMessage(ResourceList.CATALOG_LEXICON_TABS_FOR).toString()
                                            + containerTypeLabel + " " + ctx.getMessage(ResourceList.GENERAL_INFO_SINGLE_EDIT).toString() + ": " + catalogName;

                        String[] headers = new String[]
                        {
                            "", ctx.getMessage(ResourceList.GENERAL_INFO_TAB_NAME).toString(), ctx.getMessage(ResourceList.GENERAL_INFO_ATTR_COLLECTIONS).toString()
                        };

                        // - top level table
                        String[] row = new String[headers.length];
                        TableBean table = new TableBean(wrappedRequest, ctx, subMenu, tableTitle, headers.length, headers, null, null);
                        table.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_NO_TABS_DEFINED).toString());

                        //no tabs are looked up for the view id -1
                        GenCtgEtpEntryTabbedPane[] ctgEditTabs = null;
                        // View id -1 never has stored tabs, so the table lookup is skipped and an
                        // empty table shows the "no tabs" message.
                        if (-1 == ctgViewId)
                        {
                            ctgEditTabs = GenCtgEtpEntryTabbedPane.EMPTY_ARRAY;
                        }
                        else
                        {
                            // Tabs are read straight from the tables for the container's company,
                            // view, subview, container type and container id, not from the view
                            // object.
                            ctgEditTabs = GenCtgEtpEntryTabbedPaneTable.getByViewIdContainerTypeId(ctx, ctgCompanyId, ctgViewId, ctgSubViewId, containerType, containerId);
                        }

                        for (int tabCounter=0; tabCounter < ctgEditTabs.length; ++tabCounter)
                        {
                            // Reset for every tab, so each row fills columns 0, 1 and 2 of the
                            // shared row array.
                            int headerCounter = 0;
                            GenCtgEtpEntryTabbedPane ctgEditTab = ctgEditTabs[tabCounter];
                            int tabId = ctgEditTab.getTabId();

                            // -- each row has 3 columns -- //

                            // - column 1: radio button for editing
                            RadioInputCtrl radioInputCtrl = new RadioInputCtrl(ctx, "tab_pane_id", tabId + "", false);
                            row[headerCounter++] = radioInputCtrl.toString();

                            // - column 2: the name of the tab
                            row[headerCounter++] = "<a href=# onclick='submitEdit2(" + tabId + "); return false'>" + escapeHtmlAttr(ctgEditTab.getTabName()) + "</a>";

                            // - column 3: the attrs of the tab
                            GenCtgTpaTabbedPaneAttr[] attrsForTab = GenCtgTpaTabbedPaneAttrTable.getByTabId(ctx, ctgCompanyId, tabId);
                            // A nested single-column table lists the tab's groups, or shows the
                            // "none selected" message.
                            TableBean tempTable = new TableBean(wrappedRequest, ctx, subMenu, "", 0, null, null);
                            tempTable.setType(1);
                            tempTable.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_NO_ATTRIBUTES_SELECTED).toString());

                            String[] rowData = new String[1];
                            for (int j=0; j < attrsForTab.length; ++j)
                            {
                                GenCtgTpaTabbedPaneAttr genCtgTpaTabbedPaneAttr = attrsForTab[j];
                                int attrGroupId = genCtgTpaTabbedPaneAttr.getAttrGroupId();
                                rowData[0] = new AttrGroupDataGatherer(ctx).getNameById(attrGroupId);

                                tempTable.addRow(rowData);
                            }

                            row[headerCounter++] = tempTable.displayTable();

                            table.addRow(row);
                        }

                        out.println(table.displayTable());

                        out.println("</form>");

                        // print out the buttons
                        buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON), "onclick='submitNew(); return false'", true));

                        // Edit and delete need at least one tab; up and down need at least two.
                        if (ctgEditTabs.length > 0)
                        {
                            buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON), "onclick='submitEdit(); return false'", true));
                            buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "onclick='submitDelete(); return false'", true));
                        }

                        if (ctgEditTabs.length > 1)
                        {
                            buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_UP_BUTTON), "onclick='submitUpDown(\"up\"); return false'", true));
                            buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DOWN_BUTTON), "onclick='submitUpDown(\"down\"); return false'", true));
                        }

                    } // end else if (null != ctg || null != wfl)
                    else
                    {
                        out.println(UtilBean.showResult(ctx,
                            ctx.getMessage(ResourceList.GENERAL_INFO_INVALID_CONTAINER_SPECIFIED).toString()));
                    }

                    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
                    out.println(buttonList.toString());
                    // ** body footer starts here
                    out.write("\n\n");
                    out.write("\n");
                    out.write("\n");
                    out.write("\n");
                    out.write("\n\n\n<!-- start footer -->\n\n");
                } // end if (! ctx.isValid())
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
                // Runs once. The client time is measured from initialTime, which was set in the
                // header script.
                while (true) {
                    out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                    try {
                        timer.stop();
                        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                        // Any failure while timing is only printed, so the closing script and the
                        // page bottom are still written.
                        AustinPerformance.update(subMenu,  timer.getDiff());
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    out.write("\n// alert(sPerformance);\n</script>\n\n");

                    break;
                }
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
            }
            catch(Throwable _ex) {
                // By default the top window is sent to the static error page, so a failure never
                // leaves a half-drawn editor in the frame.
                String errorJsp = "<script language=\"JavaScript\">\n" +
                    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)  + "\"\n" +
                "</script>\n";

                try {
                    // using try/catch in case something goes wrong trying to display the error
                    if (! (_ex instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException" , _ex);
                    }

                    //override errorJsp is exception_visible flag is on
                    if ("true".equals(Configuration.getValue("exception_visible", ""))
                            && ctx.isAustin())
                    {
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);
                        _ex.printStackTrace(pw);
                        errorJsp = UtilBean.showError(ctx, cw.toString());
                        pw.close();
                    }

                } catch (Throwable th) {
                }
                finally {
                    // Printed in finally, so something is always written even if building the
                    // trace fails.
                    out.println(errorJsp);
                }
            } finally
            {
                // Runs after success and after error alike. It frees the connection, then stores
                // the perf log in its own transaction.
                try
                {
                    // clean connection
                    ctx.getDBContext().cleanUp();

                    // collect performance data
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    // A new transaction is opened for the perf dump, since the page work above has
                    // already been cleaned up.
                    ctx.getDBContext().useTransaction();
                    int profileId = ctx.getPerfLog().dump();

                    try
                    {

                        // The profile link appears only when PERF_POPUP is set in the session.
                        if (ctx.getSessionContext().getFromSession("PERF_POPUP") != null &&
                            profileHit)
                        {
                            String profileUrl = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) + "?profile_id=" + profileId;
                            String title = "<b><u> Page Profile </u></b>";
                            String link = UtilBean.getSubmitButtonJS(ctx, title, "onClick=\"openTrigoPopupWin('" + profileUrl + "'); return false;\"", false);
                            out.println(UtilBean.showResult(ctx,
                                "Profile info for " + profileId + " ready at " + link));
                        }
                    }
                    catch (Throwable exc)
                    {
                        Logger.getLogger("jsp.footer").error("Could not display popup", exc);
                    }

                    // commit
                    ctx.getDBContext().commit();
                }
                catch (Throwable exc)
                {
                    // A failed dump or link is rolled back and logged; it never reaches the user.
                    ctx.getDBContext().rollback();
                    exc.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", exc);
                }
                finally
                {
                    // clean again just in case
                    ctx.getDBContext().cleanUp();
                }

                //clean out the thread
                FuzaoThread.unregisterThread();
            }

            //forward the page to original destination
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() )
            {
                // Builds "?a=1&b=2" from the entries: the first gets '?', the rest '&'. The order
                // follows HashMap iteration, which is not fixed. Values are appended as given.
                StringBuffer params = new StringBuffer("");
                HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();

                if (null != forwardParams && forwardParams.size() > 0) {
                    int counter = 0;
                    for (Iterator ii = forwardParams.entrySet().iterator(); ii.hasNext();) {
                        Map.Entry e = (Map.Entry) ii.next();
                        String name = (String) e.getKey();
                        String value = (String) e.getValue();
                        if (counter == 0) {
                            params.append("?" + name + "=" + value + "");
                        } else {
                            params.append("&" + name + "=" + value + "");
                        }
                        ++counter;
                    }
                }

                String url = ctx.getGUIContext().getJSPForwardURL() + params.toString();

                //doing this just incase an exception, causes it to return
                //to wrong page.
                ctx.getGUIContext().setJSPForwardURL(null);

                //forward to the page
                out.clear();
                pageContext.forward(url);
            } else {
                out.write("\n");
                out.write("\n");
                out.write("\n");
            }
        } catch (Throwable t) {
            // Drops buffered output before the container's error handling takes over.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // Releases any tag handlers still on the stack and then returns the page context to
            // the factory, even after a failure.
            while (!actionStack.empty()) {
                ((Tag) actionStack.pop()).release();
            }
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    // escapes a request value for use inside a quoted html attribute
    private static String escapeHtmlAttr(String value)
    {
        // A null value comes back as null; concatenating it into the page gives the text "null".
        if (null == value)
        {
            return value;
        }
        // Escapes & < > ' and ", so "a'b" becomes "a&#39;b" and works inside single- or
        // double-quoted attributes. All other characters, including newlines, pass through
        // unchanged.
        StringBuffer sb = new StringBuffer(value.length());
        for (int idx = 0; idx < value.length(); ++idx)
        {
            char c = value.charAt(idx);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&#39;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The flag is static, so init runs once per class, not once per instance.
     */
    private static boolean _jspx_inited = false;
}
