/*
 * Serves the page that adds, views, edits and saves one step of a workflow kept in the session.
 * Each request gets or creates the session's AustinContext, sends unauthenticated users to login,
 * checks the page privilege and writes the shared header. The body reads the step fields from the
 * request and takes the stored step's values on edit or view. On save it adds a new step to the
 * session workflow or swaps it in for the old one. It then renders the form, with scripts that
 * switch controls by step type and pack lists into hidden fields; the footer commits and performs
 * any queued forward.
 */
package alretec;

import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.WorkflowDeadlineTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.AustinTokenizer;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.JSEventHandler;
import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.DateInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.DynamicSelectInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.RadioInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.common.web.webobjects.validators.IInputValidator;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.workflow.common.Workflow;
import com.ibm.ccd.workflow.common.WorkflowDeadline;
import com.ibm.ccd.workflow.common.WorkflowPerformer;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.PrintWriter;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class workflow_step_setup extends HttpJspBase
{
    
    /**
     * Page identifier used throughout the request. It selects this page's URL, title, menu,
     * privilege id, activity log entry and performance timer labels. It is also compared against
     * the special page ids in the login and privilege checks.
     */
    static int subMenu = ResourceList.PAGE_OBJ_WORKFLOW_STEP_SETUP;
    
    
    static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/public_html/alretec/workflow_step_setup.jsp#7 $";
    static final String cvsTagName = "$Name:  $";
    
    
    /**
     * Collects, in the map's iteration order, the String keys whose Boolean value matches value.
     * The capability maps from AbstractStep are keyed by step-type db value, so the result lists
     * the step types that have, or lack, one capability. The page turns these lists into
     * JavaScript arrays. An empty map yields an empty list.
     */
    public ArrayList getArrayListForHashMap( Map map, Boolean value)
    {
        ArrayList arrList = new ArrayList();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) 
        {
            Map.Entry ent = (Map.Entry)iter.next();
            String key = (String)ent.getKey();
            Boolean val = (Boolean )ent.getValue();
            // The comparison is by reference. A key is kept only when the map holds the same
            // Boolean instance that the caller passes; every call on this page passes Boolean.TRUE
            // or Boolean.FALSE.
            if ( val == value )
                arrList.add(key);
        }
        return arrList;
    }
    /**
     * Returns true only when stepType is a key of map and its Boolean equals disableCtrl. Every
     * call on this page passes false, so true means the map explicitly marks the type as lacking
     * the capability. A type absent from the map gives false, which leaves its control enabled.
     * For example, a map holding {"X": FALSE} gives true for "X" and false for "Y".
     */
    public boolean checkConditionForStepTypeInMap( Map map,String stepType, boolean disableCtrl)
    {
        boolean retVal = false;
        if (map.containsKey(stepType) && ((Boolean)map.get(stepType)).booleanValue() == disableCtrl) 
            retVal = true;
        return retVal;
    }      
    
    /**
     * Guards the one-time call to _jspx_init. It is tested both outside and inside a lock on this
     * servlet, so later requests skip the synchronized block entirely.
     */
    private static boolean _jspx_inited = false;
    
    /**
     * Its body is empty, so the once-only initialisation has no effect beyond setting the flag.
     */
    public final void _jspx_init() throws org.apache.jasper.runtime.JspException
    {
    }
    
    /**
     * Handles every request to the page: sets up the page context, ensures the session has an
     * AustinContext, authenticates and authorises, then renders header, body and footer. After
     * rendering it commits the database work and performs any queued forward. Any Throwable that
     * escapes the inner handling reaches the outer catch, which clears the buffer and passes the
     * Throwable to the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
    {
        
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        try {
            
            // The second test inside the lock stops two threads that both saw false from both
            // running the initialisation.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            // The page context is created with session support, an 8192-character output buffer
            // and auto-flush. It supplies the session and writer used below and is released in the
            // outer finally block.
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            pageContext = _jspxFactory.getPageContext(this, request, response,
            "", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            
            
            // Writes a fixed HTML comment block at the top of the response. The blank-line writes
            // that follow carry no content.
            out.write("<!--\n-- Example Corp Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");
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
            out.write("\n\n");
            out.write("\n");
            out.write("\n");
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
            // Turns off browser and proxy caching, so each visit to this form runs the page again
            // instead of showing a stale copy of the step.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.write("\n\n");
            out.write("\n\n");
            // Replaces the content type set above with one using the configured charset, the same
            // value later written into the meta tag of the head.
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.write("\n");
            
            // if a new attribute is created, register it
            Object ctx = null;
            // Locking on the session makes the look-up and creation of the context one atomic
            // step. Two concurrent requests of one session therefore cannot each create and store
            // their own AustinContext.
            synchronized (session)
            {
                if ((ctx = pageContext.getAttribute("ctx",PageContext.SESSION_SCOPE)) == null)
                {
                    try
                    {
                        // Creates the context through java.beans.Beans by class name, using this
                        // servlet's class loader. It is then stored in session scope and shared by
                        // every later request of the session.
                        ctx = java.beans.Beans.instantiate(this.getClass().getClassLoader(),"com.ibm.ccd.common.context.AustinContext");
                    }
                    catch (ClassNotFoundException exc)
                    {
                        // A missing class becomes InstantiationException and any other failure a
                        // ServletException. Both escape to the outer catch, which hands them to
                        // the page context's exception handling.
                        throw new InstantiationException(exc.getMessage());
                    }
                    catch (Exception exc)
                    {
                        throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
                    }
                    // Stored only after successful creation, so a failed creation leaves the
                    // session without a context and the next request tries again.
                    pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
                }
            }
            out.write("\n");
            
            com.ibm.ccd.common.appsvr.current.context.FuzaoRequest fuzaoRequest;
            // Wraps the servlet request; every parameter read on this page goes through this
            // wrapper.
            fuzaoRequest = new com.ibm.ccd.common.appsvr.current.context.FuzaoRequest(request);

            // gates the page profile popup in the footer
            boolean bShowProfile = true;
            
            //check whether user is valid
            String authenticatedUser = com.ibm.ccd.common.util.StringUtils.checkString(((javax.servlet.ServletRequest)fuzaoRequest).getParameter("trigo_login"),
            null);
            
            // A trigo_login parameter makes the context initialise from the request. This runs
            // before the validity check below, so that check sees its result.
            if (null != authenticatedUser)
            {
                ((com.ibm.ccd.common.context.AustinContext)ctx).initializeContextFromRequest(fuzaoRequest);
            }

            // An invalid security context ends the request here. The post-login target is stored
            // on the GUI context and the request is forwarded to the login page, with nothing else
            // rendered.
            if (!((com.ibm.ccd.common.security.interfaces.ISecurityAuthenticationHandler)((com.ibm.ccd.common.context.AustinContext)ctx).getSecurityContext()).isValid())
            {
                // find where to forward after login is accomplished
                String nextPage = null;

                // The current URI plus query string becomes the post-login target only for the
                // secure-invoker page or when trigo_login was supplied; otherwise the target is
                // null.
                if (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == authenticatedUser)
                {
                    nextPage = null;
                }
                else
                {
                    nextPage = new StringBuffer().append(((HttpServletRequest) fuzaoRequest).getRequestURI()).append("?").append(((HttpServletRequest) fuzaoRequest).getQueryString()).toString();
                }
                ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().setJSPForwardURL(nextPage);


                
                //forward to the login page
                
                    out.write('\n');
                
                // Discards what has been buffered so far, since a forward needs an uncommitted
                // response; only the short prologue has been written at this point.
                out.clear();
                pageContext.forward( ""+ Tools.getURL((com.ibm.ccd.common.context.AustinContext)ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN) + "" );
            
                
                // Returning here skips the body, but the outer finally still releases the page
                // context.
                return;
            }
            
            // Everything from here to the footer runs inside this try. Any Throwable becomes an
            // error-page redirect script, and the finally block always commits or rolls back the
            // database context and unregisters the thread.
            try
            {
                
                // Registers the page URL for the current thread and restarts the performance log.
                // The matching end of the "Page::" timer and the thread unregistration are in the
                // finally block.
                FuzaoThread.registerJSP(((com.ibm.ccd.common.context.AustinContext)ctx).getPageURL(subMenu));
                
                ((com.ibm.ccd.common.context.AustinContext)ctx).getPerfLog().reset();
                ((com.ibm.ccd.common.context.AustinContext)ctx).getPerfLog().begin("Page::" + ((com.ibm.ccd.common.context.AustinContext)ctx).getPageURL(subMenu));
                
                    // check for privileges
                    boolean notOK = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && 
                        (   !((com.ibm.ccd.common.security.interfaces.ISecurityAccessHandler)((com.ibm.ccd.common.context.AustinContext)ctx).getSecurityContext()).hasAccess (com.ibm.ccd.common.security.ObjectActionInfo.getObjectActionId((((com.ibm.ccd.common.context.AustinContext)ctx).getPageId(subMenu) + "__view")))                                   
                                && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                                && subMenu != ResourceList.PAGE_OBJ_RENDERER
                                && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                                && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
                    // True when the page is restricted by getPageAustinOnlyFlag; combined below
                    // with isAustin() to decide validity.
                    boolean onlyForAustin = ((com.ibm.ccd.common.context.AustinContext)ctx).getPageAustinOnlyFlag(subMenu);
                    
                    
                    // The page is marked invalid when the user lacks the "<page id>__view" action
                    // and the page is not one of the exempt ids. It is also marked invalid when
                    // the page is Austin-only and isAustin() is false. Page ids beginning with
                    // HELP_ are never marked. An invalid context makes the body show only a
                    // no-privilege warning.
                    if (
                    (notOK || (onlyForAustin && !((com.ibm.ccd.common.context.AustinContext)ctx).isAustin())) && 
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getPageId(subMenu).indexOf("HELP_") != 0
                    )
                    {
                        ((com.ibm.ccd.common.context.AustinContext)ctx).setValid(false);
                    }          
                    
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().setCurrentSubMenu(subMenu);
                    // Company id from the context; the activity log uses it when isAustin() is
                    // true.
                    int iCompanyId = ((com.ibm.ccd.common.context.AustinContext)ctx).getCompanyId();
                    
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
                    // Loads the localization strings and records the client-side start time. The
                    // footer script subtracts that time to report the client milliseconds.
                    out.write("\n<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n\n");
                    out.write("\n");
                    out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
                    out.write("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                    
                    // Server-side timer for this page. It is stopped in the footer, where its
                    // difference is written into sPerformance and passed to
                    // AustinPerformance.update.
                    AustinTimer timer = new AustinTimer(); 

                    // An optional locale parameter of the form lang_country_variant, split on
                    // underscores, replaces the session's locale. Missing parts stay empty: "fr"
                    // gives language fr with no country, and "en_US" gives language en and country
                    // US.
                    if (null != ((javax.servlet.ServletRequest)fuzaoRequest).getParameter("locale"))
                    {
                        String locstr = ((javax.servlet.ServletRequest)fuzaoRequest).getParameter("locale");
                        
                        String country = "";
                        String lang = "";
                        String variant = "";
                        // The tokenizer drops empty pieces, so "en__X" yields language en and
                        // country X, with no variant.
                        java.util.StringTokenizer st = new java.util.StringTokenizer(locstr, "_");
                        if (st.hasMoreTokens())
                        {
                            lang = st.nextToken();
                            if (st.hasMoreTokens())
                            {
                                country = st.nextToken();
                                if (st.hasMoreTokens())
                                {
                                    variant = st.nextToken();
                                }
                            }
                        }
                        ((com.ibm.ccd.common.context.AustinContext)ctx).getLocaleContext().setLocale(new java.util.Locale(lang,country, variant));
                    }
                    
                    // bit 1 of the log flag enables user activity logging
                    boolean bLog = (1 & ((com.ibm.ccd.common.security.interfaces.IUserData)((com.ibm.ccd.common.context.AustinContext)ctx).getSecurityContext()).getLogFlag()) == 1;
                    // When activity logging is on, one row is inserted per page view, holding the
                    // user id, company id, page id and current time.
                    if (bLog)
                    {
                        int nUserId = ((com.ibm.ccd.common.security.interfaces.IUserData)((com.ibm.ccd.common.context.AustinContext)ctx).getSecurityContext()).getUserId();
                        // For isAustin() users the context's company id is logged; for others, the
                        // company from the user's own security data.
                        int nCompanyId = ((com.ibm.ccd.common.context.AustinContext)ctx).isAustin() ? iCompanyId : ((com.ibm.ccd.common.security.interfaces.IUserData)((com.ibm.ccd.common.context.AustinContext)ctx).getSecurityContext()).getCompanyId();
                        com.ibm.ccd.common.gendb.GenSecLogUseractivityTable.insert((com.ibm.ccd.common.context.AustinContext)ctx,new com.ibm.ccd.common.gendb.GenSecLogUseractivity(nUserId,nCompanyId,subMenu,new java.util.Date()));
                    }
                    
                    
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getLocalContext().setPage(subMenu);
                    
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getPerfLog().begin("Page::Header::" + ((com.ibm.ccd.common.context.AustinContext)ctx).getPageURL(subMenu));
                    // A display_look parameter rebuilds the GUI look before any of its style sheet
                    // or layout is written into the head below.
                    if (null != ((javax.servlet.ServletRequest)fuzaoRequest).getParameter("display_look"))
                    {
                        ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().buildLook(((javax.servlet.ServletRequest)fuzaoRequest).getParameter("display_look"));
                    }
                    
                    
                    // Starts the HTML document. The title comes from the page id, and the style
                    // sheet and fonts from the current look.
                    out.write("\n\n\n<html>\n<head>\n<title>");
                    out.print( com.ibm.ccd.common.menu.Tools.displayTitle((com.ibm.ccd.common.context.AustinContext)ctx,subMenu) );
                    // The meta tag repeats the charset chosen for the response content type.
                    out.write("</title>\n<link rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<link rel=stylesheet type=\"text/css\" href=\"/css/tab_style.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                    out.print(  Const.CHARSET_VALUE );
                    out.write("\">\n\n");
                    out.print(  UtilBean.getHeadFont() );
                    out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
                    out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                    out.write("\n\n");
                    out.print( ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().getLook().getStyleSheet() );
                    out.write("\n\n");
                    out.print(  UtilBean.getAppFont((com.ibm.ccd.common.context.AustinContext)ctx) );
                    out.write("\n\n");
                    
   // Session length in seconds comes from configuration, falling back to 1800, and the warning
   // window is one sixth of it. With 1800, the window is 300 seconds. The scripts below then
   // schedule their check after (1800 - 300) * 1000 = 1,500,000 ms and tell the user the session
   // ends in 300 / 60 = 5 minutes.
   int maxIntervalInSec   = StringUtils.checkInt( Configuration.getValue( "max_inactive_interval" ), 1800 );
   int warningIntervalInSec = maxIntervalInSec / 6;
   
                    // Browser script that warns before the session times out. Once the computed
                    // delay since the last post has passed, it asks the user and, on consent,
                    // submits a reset form, through a hidden iframe in the IE4 branch or through a
                    // small popup window otherwise. If the delay has not yet passed, it re-arms
                    // the timer for the time still left.
                    out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    out.print( (maxIntervalInSec - warningIntervalInSec)*1000 );
                    out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                    out.print( warningIntervalInSec / 60 );
                    out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print( (maxIntervalInSec - warningIntervalInSec)*1000 );
                    out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print( (maxIntervalInSec - warningIntervalInSec)*1000 );
                    out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                    out.print( (maxIntervalInSec - warningIntervalInSec)*1000 );
                    out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n\n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                    out.print(warningIntervalInSec / 60 );
                    out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print( (maxIntervalInSec - warningIntervalInSec)*1000 );
                    out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print( (maxIntervalInSec - warningIntervalInSec)*1000 );
                    out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                    out.print( (maxIntervalInSec - warningIntervalInSec)*1000 );
                    out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                    out.print( (maxIntervalInSec - warningIntervalInSec)*1000 );
                    out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                    out.print( UtilBean.getToolbarPos((com.ibm.ccd.common.context.AustinContext)ctx) );
                    out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                    
	// Builds the breadcrumb shown in the parent frame. The current page is written first as bold,
	// unlinked text. Each step up the menu parents prefixes a linked cell and a separator image
	// before everything built so far, so the final order runs from the root down to the current
	// page.
	StringBuffer sbPath = new StringBuffer();
	StringBuffer sbPathReverseOnTheFly = new StringBuffer();
	
    // The menu of this page starts the walk; its colour scheme supplies the separator image used
    // between cells.
    TopMenu2 top = ((com.ibm.ccd.common.context.AustinContext)ctx).getMenu( subMenu );
    IColorScheme cs = ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().getColorScheme(top.getColorSchemeName());  
   
   sbPath.append("<table cellspacing=0 cellpadding=1 border=0> <tr> "); 
   sbPathReverseOnTheFly.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
   sbPathReverseOnTheFly.append("<b><font color='#111111'>"); // dark grey font and at the end of the path 
   sbPathReverseOnTheFly.append(top.getMainPageName((com.ibm.ccd.common.context.AustinContext)ctx));
   sbPathReverseOnTheFly.append("</font></b></td>");
   
   // With root A, child B and current page C, the buffer grows from C, to B then C, to A then B
   // then C.
   while ( top.getParentMenu() != null )
   {
        top = top.getParentMenu();
        // The topmost menu is shown by its menu name; every other ancestor by its main page name.
        String mainName = (null == top.getParentMenu()) ? top.getName() : top.getMainPageName((com.ibm.ccd.common.context.AustinContext)ctx);
        
        // Keeps the cells built so far so they can be appended after the new ancestor's cell,
        // which puts the ancestor in front.
        StringBuffer sbLastPath = sbPathReverseOnTheFly;
        sbPathReverseOnTheFly = new StringBuffer();
        sbPathReverseOnTheFly.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        sbPathReverseOnTheFly.append(((com.ibm.ccd.common.context.AustinContext)ctx).getPageURL(top.getMainPageId()));
        sbPathReverseOnTheFly.append("'><b><font color='#111111'>");  // dark grey font
        sbPathReverseOnTheFly.append(mainName);
        sbPathReverseOnTheFly.append("</font></b></a></td>");
        sbPathReverseOnTheFly.append("<td valign='middle'>"+cs.getSeparatorImgTag((com.ibm.ccd.common.context.AustinContext)ctx)+"</td>");
        
        sbPathReverseOnTheFly.append(sbLastPath);
        
   }

   // The finished cells are wrapped in a one-row table; the HTML is later written inside a
   // JavaScript string literal.
   sbPath.append(sbPathReverseOnTheFly);
   sbPath.append("</tr></table>");
   
                    // Opens the content area and declares the bookmark variables that the
                    // add-to-links script below may set.
                    out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\nvar page_bookmark_mylinks_groupid = '';\n");
                    
// For pages flagged as addable, the script passes this page's id and an escaped link snippet to
// the left frame's LastVisitedModule. It does so only if the nested frames and that object exist.
if (((com.ibm.ccd.common.context.AustinContext)ctx).getPageAddFlag(subMenu))
{
    // Link markup for the page's own URL and title; it is escaped for JavaScript before being
    // placed inside the quoted call.
    String addurl = new StringBuffer().append("<a class=popupMenu target=rightframe href=\"").append(((com.ibm.ccd.common.context.AustinContext)ctx).getPageURL(subMenu)).append("\">").append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">").append(((com.ibm.ccd.common.context.AustinContext)ctx).getPageTitle(subMenu)).append("</td></a>").toString();
    
                    out.write("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print( ((com.ibm.ccd.common.context.AustinContext)ctx).getPageId(subMenu) );
                    out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(  subMenu );
                    out.write("', '");
                    out.print(  StringUtils.escapeForJS(addurl) );
                    out.write("');\n           }\n        }\n    }\n");
                    
}

                    // Writes the breadcrumb HTML into the parent document's path_of_active_page
                    // element when both the parent and the element exist.
                    out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                    out.print( sbPath.toString() );
                    out.write("\";\n    }\n}\n\n</script>\n\n");
                    
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getPerfLog().end("Page::Header::" + ((com.ibm.ccd.common.context.AustinContext)ctx).getPageURL(subMenu));
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getPerfLog().begin("Page::Body::" + ((com.ibm.ccd.common.context.AustinContext)ctx).getPageURL(subMenu));
                    
                // Only a valid context renders the step editor. Otherwise the else branch shows a
                // no-privilege message and resets the flag to valid.
                if (((com.ibm.ccd.common.context.AustinContext) ctx).isValid())
                {
                    out.write("\n");
                    out.write("\n\n");
                    out.write("\n\n\n");
                    
    /************************************************************************/
    /******************** Get Page Variables ********************************/
    /************************************************************************/

    AustinContext avc = (AustinContext) ctx;
    // Request parameters of the step form. Text values default to empty strings and ids to -1.
    // doit selects the action: add_wfl_step, edit_wfl_step, view_wfl_step, save_wfl_step or
    // add_script.
    String doit = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "doit" ), "-1" );
    int wfl_id = com.ibm.ccd.common.util.StringUtils.checkInt( fuzaoRequest.getParameter( "wfl_id" ), -1 );
    String wfl_name = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_name" ), "" );
    int wfl_step_id = com.ibm.ccd.common.util.StringUtils.checkInt( fuzaoRequest.getParameter( "wfl_step_id" ), -1 );
    String wfl_step_name = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_name" ),"");
    // Name the step had when the form was rendered. A save compares it with wfl_step_name to tell
    // an edit or rename from an add.
    String wfl_old_step_name = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "old_step_name" ), "" );
    String wfl_step_desc = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_desc" ),"");
    String type_val = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_type" ),"");
    String disableType = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "disabledType" ),"");
    // With no posted type, an add falls back to the GENERAL step type's db value. Any other action
    // uses the disabledType hidden field, which carries the type while the type drop-down is
    // disabled and therefore not posted by the browser.
    if( type_val.equals("") )
    {
        if( doit.equals("add_wfl_step") )
            type_val = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_type" ), ((com.ibm.ccd.common.enum_.Enum)WorkflowStepTypeEnum.GENERAL_ENUM).db );
        else
            type_val = disableType;
    }
    // Packed lists posted by the browser. Exit values and attribute groups are '#' separated and
    // performers '*' separated, each with a parallel ids field filled by the page's setup
    // functions before submit.
    String wfl_step_exit_vals_ids = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "cur_exit_vals_ids" ),"");
    String wfl_step_exit_vals_names = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "cur_exit_vals_names" ),"");
    String wfl_step_performers_ids = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "cur_performers_ids" ),"");
    String wfl_step_performers_names = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "cur_performers_names" ),"");
    String wfl_step_attr_groups_ids = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "cur_attr_groups_ids" ),"");
    String wfl_step_attr_groups_names = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "cur_attr_groups_names" ),"");
    // Comma-separated e-mail lists for step-entry and deadline notifications, split into lists
    // below.
    String wfl_step_notification_success = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_entry" ),"");
    String wfl_step_notification_deadline = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_deadline" ),"");
    String wfl_step_deadline_type = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_deadline_type" ),"");
    // Which deadline radio was chosen: date_checked, duration_checked or none_checked.
    String wfl_step_deadline_choice = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "deadline_choice" ),"");
    String wfl_step_date_date = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_date_date" ),"");
    String wfl_step_duration = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_duration" ),"");
    String wfl_step_add_entries_flag_checked = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "col_area_add_items_flag" ),"");
    String wfl_step_recategorize_flag_checked = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "col_area_recategorize_flag" ),"");
    String wfl_step_reserve_entries_flag_checked = com.ibm.ccd.common.util.StringUtils.checkString( fuzaoRequest.getParameter( "col_area_reserve_entries_flag" ),"");
    
    Form form = null;
    // The form collects every control added below. Its name, wfl_step_edit, is the one the browser
    // scripts read as document.wfl_step_edit.
    form = new Form(avc,"wfl_step_edit");
    
    // A checkbox is posted with its value only when ticked, so each flag is true exactly when the
    // posted value equals that checkbox's own value.
    boolean wfl_step_add_entries_flag = wfl_step_add_entries_flag_checked.equals("cb_add_items");
    boolean wfl_step_recategorize_flag = wfl_step_recategorize_flag_checked.equals("cb_recategorize");
    boolean wfl_step_reserve_entries_flag = wfl_step_reserve_entries_flag_checked.equals("cb_reserve_entries");
    
            
    // View id, -1 when not posted. Edit and view replace it with the stored step's view, and a
    // save takes it from the session's catalog view bean.
    int viewid = com.ibm.ccd.common.util.StringUtils.checkInt( fuzaoRequest.getParameter( "viewid" ), -1 );
    
    // Collections handed to createStep or addStep on a save: performer objects, exit value ids and
    // the three attribute-group lists. The attribute-group lists stay empty except on an edit,
    // which copies them from the old step.
    ArrayList wfl_step_performers = new ArrayList();
    Set wfl_step_exit_vals  = new HashSet();
    ArrayList wfl_step_attr_grps_required = new ArrayList();
    ArrayList wfl_step_attr_grps_editable = new ArrayList();
    ArrayList wfl_step_attr_grps_viewable = new ArrayList();
    ArrayList wfl_step_notification_successv1 = new ArrayList();
    ArrayList wfl_step_notification_deadlinev1 = new ArrayList();
    
    // Capability maps keyed by step-type db value. Each is reduced to the list of types holding
    // FALSE, or TRUE for the required, allow-new and at-least-one maps. Those lists become
    // JavaScript arrays that switch controls on and off when the user picks another type.
    Map stepCanHaveNodes = AbstractStep.getStepCanHaveNodes();
    String[] disable_attr_groups_for_types = (String[])getArrayListForHashMap(stepCanHaveNodes,Boolean.FALSE).toArray(new String[0]);
    Map stepCanAddEntries = AbstractStep.getStepCanAddEntries();
    String[] disable_add_entries_for_types = (String[])getArrayListForHashMap(stepCanAddEntries,Boolean.FALSE).toArray(new String[0]);
    Map stepCanRecategorize = AbstractStep.getStepCanRecategorize();
    String[] disable_recategorize_for_types = (String[])getArrayListForHashMap(stepCanRecategorize,Boolean.FALSE).toArray(new String[0]);
    Map stepCanReserveEntries = AbstractStep.getStepCanReserveEntries();
    String[] disable_reserve_entries_for_types = (String[])getArrayListForHashMap(stepCanReserveEntries,Boolean.FALSE).toArray(new String[0]);
    Map stepReserveEntriesRequired= AbstractStep.getStepReserveEntriesRequired();
    String[] reserve_entries_required_for_types = (String[])getArrayListForHashMap(stepReserveEntriesRequired,Boolean.TRUE).toArray(new String[0]);
    Map stepCanHavePerformers = AbstractStep.getStepCanHavePerformers();
    // The performer map serves twice: FALSE types get the performer controls disabled, and TRUE
    // types must have at least one performer before the form submits.
    ArrayList disable_perf_for_types_temp = getArrayListForHashMap(stepCanHavePerformers,Boolean.FALSE);
    ArrayList atleast_one_perf_types_temp = getArrayListForHashMap(stepCanHavePerformers,Boolean.TRUE);
    String[] disable_perf_for_types = (String[])disable_perf_for_types_temp.toArray(new String[0]);
    Map stepCanAddNewExitValues = AbstractStep.getStepCanAddNewExitValues();
    String[] allow_new_exit_vals_for_types = (String[])getArrayListForHashMap(stepCanAddNewExitValues,Boolean.TRUE).toArray(new String[0]);
    // Types listed TRUE here must have at least one attribute group at submit time.
    ArrayList atleast_one_node_types = getArrayListForHashMap(AbstractStep.getStepShouldHaveAtleastOneNode(),Boolean.TRUE);
    Map stepCanHaveDeadline = AbstractStep.getStepCanHaveDeadline();
    String[] disable_deadline_for_types = (String[])getArrayListForHashMap(stepCanHaveDeadline,Boolean.FALSE).toArray(new String[0]);
    
    // Pairs exit value names with ids by position. The loop stops at the end of the shorter list
    // and drops pairs where either side is empty. The same tokenizer variables are reused for the
    // performer and attribute-group lists.
    AustinTokenizer strTkzrPerfNames = new AustinTokenizer( wfl_step_exit_vals_names, '#' );
    AustinTokenizer strTkzrPerfIds = new AustinTokenizer( wfl_step_exit_vals_ids, '#' );
    
    Map wfl_step_exit_vals_map = new java.util.HashMap();
    
    while( strTkzrPerfNames.hasMoreTokens() && strTkzrPerfIds.hasMoreTokens() )
    {
        String perfName = strTkzrPerfNames.nextToken();
        String perfId = strTkzrPerfIds.nextToken();
        // A later pair with the same name replaces the id of an earlier one, so names in the map
        // are unique.
        if( null!=perfName && !perfName.equals("") && null!=perfId && !perfId.equals(""))
            wfl_step_exit_vals_map.put(perfName,perfId);
    }
    
    // Performers use '*' as separator; each entry pairs a display name with an id of the form
    // user_<n> or role_<n>.
    strTkzrPerfNames = new AustinTokenizer( wfl_step_performers_names, '*' );
    strTkzrPerfIds = new AustinTokenizer( wfl_step_performers_ids, '*' );
    
    Map wfl_step_performers_map = new java.util.HashMap();
    
    while( strTkzrPerfNames.hasMoreTokens() && strTkzrPerfIds.hasMoreTokens() )
    {
        String perfName = strTkzrPerfNames.nextToken();
        String perfId = strTkzrPerfIds.nextToken();
        if( null!=perfName && !perfName.equals("") && null!=perfId && !perfId.equals(""))
            wfl_step_performers_map.put(perfName,perfId);
    }
    
    strTkzrPerfNames = new AustinTokenizer( wfl_step_attr_groups_names, '#' );
    strTkzrPerfIds = new AustinTokenizer( wfl_step_attr_groups_ids, '#' );
    
    // Display name to id of the step's attribute groups. It is filled only from stored step views,
    // on edit, view or save.
    Map wfl_step_attr_groups_map = new java.util.HashMap();
    
    EachPerformer: {

        for (Iterator iter = wfl_step_performers_map.entrySet().iterator(); iter.hasNext();) 
        {
            Map.Entry ent = (Map.Entry)iter.next();
            String perfName = (String)ent.getKey();
            String strId = (String)ent.getValue();
            WorkflowPerformer wfl_perf = null;
                            
            // An id starting with user_ becomes a user performer. The five-character prefix is
            // cut, so user_42 yields 42, and the display name loses a trailing " <User>" if one
            // follows some text. role_ ids are handled the same way as role performers.
            if( strId.indexOf("user_") == 0 )
            {
                int userId = Checks.checkUserId( strId.substring(5,strId.length()) );
                // indexOf must be above zero, so a name that begins with " <User>" is kept whole.
                String username = perfName.indexOf(" <User>")>0 ? perfName.substring(0,perfName.indexOf(" <User>")) : perfName;
                wfl_perf =  new WorkflowPerformer(avc, userId, username, WorkflowPerformerTypeEnum.USER_ENUM);
                
            }
            else if( strId.indexOf("role_") == 0)
            {
                int roleId = Checks.checkRoleId( strId.substring(5,strId.length()) );
                String rolename = perfName.indexOf(" <Role>")>0 ? perfName.substring(0,perfName.indexOf(" <Role>")) : perfName;
                
                wfl_perf =  new WorkflowPerformer(avc, roleId, rolename, WorkflowPerformerTypeEnum.ROLE_ENUM);
            }
            // An id with neither prefix adds null to the list.
            wfl_step_performers.add(wfl_perf);
        }
        
    } //EachPerformer


    EachExitValue: {
            
            // Only the ids go into the set, so two names mapped to the same id count once.
            for (Iterator iter = wfl_step_exit_vals_map.entrySet().iterator(); iter.hasNext();) 
            {
                Map.Entry ent = (Map.Entry)iter.next();
                String exitVal = (String)ent.getValue();
                wfl_step_exit_vals.add(exitVal);
            }
            
    } //EachExitValue

    // Splits the entry-notification list on commas, skipping empty pieces.
    AustinTokenizer strTkzrNodNames = new AustinTokenizer( wfl_step_notification_success, ',' );
    while( strTkzrNodNames.hasMoreTokens())
    {
        String perfName = strTkzrNodNames.nextToken();
        if( null != perfName && !perfName.equals("") )
            wfl_step_notification_successv1.add(perfName);
    }

    strTkzrNodNames = new AustinTokenizer( wfl_step_notification_deadline, ',' );
    // The deadline-notification list is split the same way into its own list.
    EachDeadlineEmail: {
        
        while( strTkzrNodNames.hasMoreTokens())
        {
            String perfName = strTkzrNodNames.nextToken();
            if( null != perfName && !perfName.equals("") )
                wfl_step_notification_deadlinev1.add(perfName);
        }
        
    } //EachDeadlineEmail

    // bNone is also true when the choice is missing or unknown, because && binds tighter than ||.
    // An empty choice leaves bDate and bDuration false and so makes bNone true.
    boolean bDate = wfl_step_deadline_choice != null && wfl_step_deadline_choice.equals("date_checked");
    boolean bDuration = wfl_step_deadline_choice != null && wfl_step_deadline_choice.equals("duration_checked");
    boolean bNone = wfl_step_deadline_choice != null && wfl_step_deadline_choice.equals("none_checked") || !(bDate||bDuration);
    
        IWorkflowStep wflStep = null;   
    
    // The workflow being edited lives in the session under "workflow". Only an edit or view loads
    // it by wfl_id when it is absent, and then stores it there. The container type read below
    // needs a workflow from one of these two sources.
    IWorkflow wfl_edit_info = (IWorkflow)((com.ibm.ccd.common.context.AustinContext)ctx).getSessionContext().getFromSession("workflow");
    if( null == wfl_edit_info)
    {
        wfl_edit_info = (IWorkflow)((com.ibm.ccd.common.context.AustinContext)ctx).getSessionContext().getFromSession("workflow");
        
        if( null == wfl_edit_info &&
            (doit.equals("edit_wfl_step") ||
            doit.equals("view_wfl_step")) )
        {
            // The loaded workflow is saved into the session, so later posts of this page, and the
            // pages it opens, reach the same object.
            wfl_edit_info = ((com.ibm.ccd.common.context.AustinContext)ctx).getWorkflowMgr().getWorkflowById(wfl_id);
            ((com.ibm.ccd.common.context.AustinContext)ctx).getSessionContext().saveIntoSession("workflow",wfl_edit_info);
            
        }
    }

    String ctrType = wfl_edit_info.getContainerType();

    WorkflowDeadline wfld = null;   
    
    // 21 is the script type of workflow step scripts
    ScriptBean docBean = SessionBeanBasket.getScriptBean(avc,21);
    // Path of the step's script. It stays null unless a step script with content exists, and a
    // non-empty path later enables the script row.
    String sPath = null;
    // Edit and view take the step's stored values in place of the posted ones. If the named step
    // is not in the workflow, the step kept in the session under "wflStep" is used and its name
    // adopted.
    if( doit.equals("edit_wfl_step") || doit.equals("view_wfl_step") )
    {
        wflStep = wfl_edit_info.getStep(wfl_step_name);
        if (wflStep == null)
        {
            wflStep = (IWorkflowStep) avc.getSessionContext().getFromSession("wflStep");
            wfl_step_name = wflStep.getName();
        }
        
        wfl_step_desc = wflStep.getDesc();
        // The stored type overrides any posted or defaulted type, which locks the capability flags
        // below to the step's real type.
        type_val = ((com.ibm.ccd.common.enum_.Enum)wflStep.getStepType()).db;
        wfl_step_add_entries_flag = wflStep.getAddEntriesFlag();
        wfl_step_recategorize_flag = wflStep.getRecategorizeFlag();
        wfl_step_reserve_entries_flag = wflStep.getReserveEntriesFlag();
        viewid = wflStep.getViewId();
        Set sExitValues = wflStep.getExitValues();
        // Stored exit values have no separate ids, so each maps to itself.
        for(Iterator e = sExitValues.iterator();e.hasNext();)
        {
            String exitVal = (String)e.next();
            wfl_step_exit_vals_map.put(exitVal,exitVal);
            
        }
        // Rebuilds performer names and ids in the same form the browser posts back. A user gets
        // the id user_<id> and a name with " (first, last) [User]" appended, unless the name
        // already holds [User]. A role gets role_<id> and " [Role]". Performers with an empty name
        // are skipped.
        AbstractList perfList = wflStep.getPerformers();
        if( null != perfList)
        {
            Iterator e = perfList.iterator();
            
            while(e.hasNext())
            {
                StringBuffer perfId = new StringBuffer("");
                StringBuffer perfName = new StringBuffer("");
                WorkflowPerformer perf = (WorkflowPerformer)e.next();
                String userName = perf.getName();
                if (null != userName && !userName.equals("") )
                {
                    perfName.append(userName);
                    // The performer type is compared by the db value of its enum against the user
                    // and role enums.
                    if( ((com.ibm.ccd.common.enum_.Enum)perf.getType()).db == ((com.ibm.ccd.common.enum_.Enum)WorkflowPerformerTypeEnum.USER_ENUM).db )
                    {
                        perfId.append("user_");
                        // The [User] check keeps a name that already carries the marker from
                        // getting the suffix twice.
                        if (perfName.toString().indexOf("[User]") == -1)
                        {
                            GenSecScuUser perfDB = perf.getUserDBPerformer();
                            perfName.append( " " + "(" + perfDB.getFirstName() + ", " + perfDB.getLastName() + ")");
                            perfName.append(" [User]");
                        }
                    }
                    else if( ((com.ibm.ccd.common.enum_.Enum)perf.getType()).db == ((com.ibm.ccd.common.enum_.Enum)WorkflowPerformerTypeEnum.ROLE_ENUM).db )
                    {   
                        perfId.append("role_");
                        if (perfName.toString().indexOf("[Role]") == -1)
                        {
                            perfName.append(" [Role]");
                        }
                    }
                    perfId.append(perf.getId());
                    
                    // map should already be initialized
                    wfl_step_performers_map.put(perfName.toString(),perfId.toString());
                }
                
            }
        }
        
        // get hashes of lists of all nodes
        HashMap hmRequired = new HashMap();
        HashMap hmEditable = new HashMap();
        HashMap hmViewable = new HashMap();
        // Fills the three maps from the step's views. They are merged into one map, where a key in
        // a later map replaces the value from an earlier one.
        wflStep.getHashMapsOfAttrGroupsFromStepViews( hmRequired, hmEditable, hmViewable );
        wfl_step_attr_groups_map.putAll(hmRequired);
        wfl_step_attr_groups_map.putAll(hmEditable);
        wfl_step_attr_groups_map.putAll(hmViewable);
        
        // A stored deadline sets the date text and bDate when it has a date. It sets the duration
        // fields and bDuration when its duration is not -1.
        wfld = wflStep.getDeadline();
        
        if(null != wfld)
        {
            if(null != wfld.getDate())
            {
                wfl_step_date_date = DateInputCtrl.dateTimeFormat.format(wfld.getDate()).toString();
                bDate = true;
            }
            if(-1 != wfld.getDuration())
            {
                // Stored durations are in milliseconds. One divisible by 86400 is shown in days,
                // divided by 86,400,000; any other is shown in hours, divided by 3,600,000. So
                // 172,800,000 shows as 2.0 days and 5,400,000 as 1.5 hours.
                long lGiven = wfld.getDuration();
                double dGiven = new Double(lGiven).doubleValue();
                double dUnit;
                if (lGiven % 86400L == 0L)
                {
                    wfl_step_deadline_type = "days";
                    dUnit = dGiven / 8.64E07;
                }
                else
                {
                    wfl_step_deadline_type = "hours";
                    dUnit = dGiven / 3.6E06;
                }
                // The unit count becomes text through string concatenation of a double, so whole
                // numbers carry a trailing .0.
                wfl_step_duration = "" + dUnit;
                bDuration = true;
            }
            
        }
        // Stored notification lists take precedence, with the posted text as checkString's
        // fallback.
        wfl_step_notification_success = StringUtils.checkString(wflStep.getEntryNotifications(),wfl_step_notification_success);
        wfl_step_notification_deadline = StringUtils.checkString(wflStep.getDeadlineNotifications(),wfl_step_notification_deadline);
        
    }
    
    
    // For an existing step, the script bean is pointed at "<workflow>/<step>" and loaded from the
    // database. sPath is set only when the bean already has content.
    if( null!=wfl_edit_info.getStep(wfl_step_name) )
    {  
        docBean.setName( wfl_name+"/"+wfl_step_name );
        docBean.getName();
        
        if( !com.ibm.ccd.common.util.StringUtils.isEmpty(docBean.getContent()) )
        {
            sPath = com.ibm.ccd.common.util.StringUtils.checkString( docBean.getPath(), "");
        }
        // Loads the bean's stored data after the name has been set, so the load uses the new name.
        docBean.fromDb(avc);
        
    }
    
    // Nested-workflow, failure, initial and success steps have their name, description and type
    // locked in the form.
    boolean isDisabled = false;
    
    
    if( type_val.equals(((com.ibm.ccd.common.enum_.Enum)WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM).db) ||
        type_val.equals(((com.ibm.ccd.common.enum_.Enum)WorkflowStepTypeEnum.FAILURE_ENUM).db) ||
        type_val.equals(((com.ibm.ccd.common.enum_.Enum)WorkflowStepTypeEnum.INITIAL_ENUM).db) ||
        type_val.equals(((com.ibm.ccd.common.enum_.Enum)WorkflowStepTypeEnum.SUCCESS_ENUM).db ) )
    {
        isDisabled = true;
    }
    
    // Each flag is true only when the step type is listed with FALSE in its map; unlisted types
    // keep the control enabled.
    boolean disable_add_exit_values = checkConditionForStepTypeInMap(stepCanAddNewExitValues, type_val,false);
    boolean disable_attr_groups = checkConditionForStepTypeInMap(stepCanHaveNodes, type_val,false);
    boolean disable_add_entries = checkConditionForStepTypeInMap(stepCanAddEntries, type_val,false);
    boolean disable_recategorize = checkConditionForStepTypeInMap(stepCanRecategorize, type_val,false);
    boolean disable_reserve_entries = checkConditionForStepTypeInMap(stepCanReserveEntries, type_val,false);
    boolean disable_perf = checkConditionForStepTypeInMap(stepCanHavePerformers, type_val,false);
    boolean disable_deadline = checkConditionForStepTypeInMap(stepCanHaveDeadline, type_val,false);
    
   

    // Builds the deadline to save from the form fields. A date wins over a duration, and when
    // neither applies an empty WorkflowDeadline is used.
    if( bDate && null != wfl_step_date_date && !wfl_step_date_date.equals("") )
    {
        wfld = new WorkflowDeadline(WorkflowDeadlineTypeEnum.DATE_ENUM);
        wfld.setDate(DateInputCtrl.dateTimeFormat.parse(wfl_step_date_date));
    }
    else if( bDuration && null!= wfl_step_duration && !wfl_step_duration.equals("") )
    {
        wfld = new WorkflowDeadline(WorkflowDeadlineTypeEnum.DURATION_ENUM);
        
        // Duration text is converted to milliseconds by the chosen unit: 1.5 days gives 1.5 * 24 *
        // 60 * 60 * 1000 = 129,600,000, and 2 hours gives 7,200,000. A unit other than days or
        // hours leaves 0. Text that is not a number makes parseDouble throw, and that exception
        // reaches the error-page handler.
        double dValue = Double.parseDouble(wfl_step_duration);
        long lValue = 0;
        if( wfl_step_deadline_type.equals("days") )
            lValue = new Double(dValue * 24 * 60 * 60 *1000).longValue();
        else if( wfl_step_deadline_type.equals("hours") )
            lValue = new Double(dValue * 60 * 60 *1000).longValue();
        wfld.setDuration(lValue);
    }
    // No usable date or duration leaves an empty deadline, so createStep and addStep always
    // receive a deadline object.
    if( null == wfld )
    {
        wfld = new WorkflowDeadline();
    }
    
        // Message shown after a save or script add; an empty value shows nothing.
        String sProcessed = "";
        String name = "";
    
    
        // Points the script bean at the name built from the current, possibly just-posted,
        // workflow and step names. name is also used by the script popups further down.
        docBean.setName( wfl_name+"/"+wfl_step_name );
        name = docBean.getName();
        if(!com.ibm.ccd.common.util.StringUtils.isEmpty(docBean.getContent()))
        {
            sPath = com.ibm.ccd.common.util.StringUtils.checkString( docBean.getPath(), "");
        }
    
    // add a new script
    if("add_script".equals(doit))
    {
        try
        {
            docBean.setContent(wfl_edit_info.getDefaultScriptForStep());
            
            // Writes the script bean to the database; the message set next is shown only if this
            // succeeds.
            docBean.toDB(avc);
            sProcessed = avc.getMessage(ResourceList.WORKFLOW_INFO_SCRIPT_ADDED_TO_STEP ).toString() + avc.getMessage(ResourceList.WORKFLOW_INFO_COMMIT_CHANGES_EDIT_SCREEN_SAVE_WORKFLOW).toString();
        }
        catch(Exception e)
        {
            // A failure is shown as an error box with the escaped exception text, and the save
            // block below still runs.
            out.println(UtilBean.showError(avc, "Error adding script. " + StringUtils.escapeForHTML(e.toString())));
            e.printStackTrace();
        }
    }
    // perform a step transformation
    if("save_wfl_step".equals(doit) || "add_script".equals(doit))
    {
        // bHadSame marks a name clash; sSame holds the old step's name when one exists.
        boolean bHadSame = false;
        
        String sSame = "";
        
        
        IWorkflowStep oldStep = null;
        try
        {
            boolean bEdit = false;
            boolean bAdd = false;
            try
            {
                // determine nature of the operation
                oldStep = wfl_edit_info.getStep(wfl_old_step_name);
                // An old step found, with a new name that is free or equal to the old name, gives
                // an edit, which is a rename in the first case. A new name owned by another step
                // gives bHadSame and no change. No old step and a free name gives an add. Example:
                // renaming Review to Approve while a step Approve exists sets bHadSame.
                if (null != oldStep)
                {
                    bEdit = true;
                    bAdd = false;
                    sSame = oldStep.getName();
                }
                if (null != wfl_edit_info.getStep(wfl_step_name))
                {
                    if( !sSame.equals(wfl_step_name) )
                    {
                        bHadSame = true;
                        bEdit = false;
                        bAdd = false;
                    }
                }
                else if (null == oldStep)
                {
                    bAdd = true;
                }
                else
                {
                    bEdit = true;
                }
            }
            catch (Exception e)
            {
                // Lookup failures are only printed; an exception before the flags are set leaves
                // both false, so nothing is saved.
                e.printStackTrace();
            }

            // An edit builds a fresh step from the form and puts it in place of the old step,
            // carrying over what the form does not hold.
            if (bEdit)
            {
                if (isDisabled)
                {
                    // the form disables the name and description of this step, and a browser posts no disabled field
                    wfl_step_name = oldStep.getName();
                    wfl_step_desc = oldStep.getDesc();
                }
                // An edit takes its view id from the session's catalog view bean, not from the
                // request.
                viewid = SessionBeanBasket.getCtgViewBean(avc).getCtgViewId();

                HashMap hmRequired = new HashMap();
                HashMap hmEditable = new HashMap();
                HashMap hmViewable = new HashMap();
                // Copies the old step's attribute groups into the display map and into the three
                // lists passed to createStep, so an edit keeps the step's attribute groups.
                oldStep.getHashMapsOfAttrGroupsFromStepViews(hmRequired,hmEditable,hmViewable);
                wfl_step_attr_groups_map.putAll(hmRequired);
                wfl_step_attr_groups_map.putAll(hmEditable);
                wfl_step_attr_groups_map.putAll(hmViewable);
                oldStep.getArrayListsOfAttrGroupsFromStepViews(wfl_step_attr_grps_required,wfl_step_attr_grps_editable,wfl_step_attr_grps_viewable);

                // The new step keeps the old step's type and id. Only the name, description,
                // performers, exit values, deadline, script path, notifications and flags come
                // from the form.
                IWorkflowStep newStep = wfl_edit_info.createStep(wfl_step_name,wfl_step_desc,oldStep.getStepType()
                        ,wfl_step_performers,wfl_step_exit_vals,wfld,wfl_step_attr_grps_required,wfl_step_attr_grps_editable, wfl_step_attr_grps_viewable,
                        sPath,wfl_step_notification_success,wfl_step_notification_deadline, wfl_step_add_entries_flag,
                        wfl_step_recategorize_flag, wfl_step_reserve_entries_flag, viewid, oldStep.getId() );
                // Views and location hierarchy availabilities are not part of the form, so they
                // are copied from the old step.
                newStep.setDeadline(wfld);
                newStep.setViews(oldStep.getViews());
                newStep.setLocationHierachyAvailabilities(oldStep.getLocationHierarchyAvailabilities());

                // The display map is rebuilt from the new step's exit values, so the page shows
                // what was saved.
                Set setExit = newStep.getExitValues();
                wfl_step_exit_vals_map.clear();
                for(Iterator e = setExit.iterator(); e.hasNext();)
                {
                    String sNodeId = (String) e.next();
                    wfl_step_exit_vals_map.put(sNodeId, sNodeId);
                }
                // keep the transitions of the old step on the new one
                for(Iterator e = setExit.iterator(); e.hasNext();)
                {
                    // Each exit value is first added to the old step. Its next steps are then read
                    // from the old step and set on the new one, with the flag true.
                    String sNextExit = (String) e.next();
                    oldStep.addExitValue(sNextExit);
                    newStep.setNextStepsForExitValue(sNextExit,oldStep.getNextStepsForExitValue(sNextExit),true);
                }

                // The script bean name follows the possibly renamed step.
                docBean.setName( wfl_name+"/"+wfl_step_name );
                name = docBean.getName();
                if(!com.ibm.ccd.common.util.StringUtils.isEmpty(docBean.getContent()))
                {
                    sPath = com.ibm.ccd.common.util.StringUtils.checkString( docBean.getPath(), "");
                }
                String scriptPath = oldStep.getScriptPath();
                // With content under the new name and an existing script path on the old step, a
                // different new path renames the old step's script. With no new path, the bean is
                // pointed back at the old step's stored script.
                if (!com.ibm.ccd.common.util.StringUtils.isEmpty(docBean.getContent()) && null != scriptPath && !scriptPath.equals(""))
                {
                    if (null != sPath && !sPath.equals(""))
                    {
                        if (!sPath.equals(scriptPath))
                            oldStep.renameScript(sPath);
                    }
                    else
                    {
                        // Strips the bean's directory prefix from the stored path to get the bean
                        // name, so the bean reloads that script and sPath becomes its path.
                        docBean.setName(scriptPath.substring(docBean.getDir().length(), scriptPath.length()));
                        name = docBean.getName();
                        sPath = com.ibm.ccd.common.util.StringUtils.checkString( docBean.getPath(), "");
                        docBean.fromDb(avc);
                    }
                }
                // A nested workflow step also carries over its nested workflow.
                if (oldStep instanceof NestedWorkflowStep)
                {
                    ((NestedWorkflowStep) newStep).setNestedWorkflow(((NestedWorkflowStep) oldStep).getNestedWorkflowDb());
                }
                // The swap comes last, after the new step has its deadline, views, transitions and
                // script settled.
                wfl_edit_info.replaceStep(oldStep, newStep);

                if("save_wfl_step".equals(doit))
                    sProcessed = avc.getMessage(ResourceList.WORKFLOW_INFO_STEP_UPDATED_TO_WORKFLOW ).toString() + avc.getMessage(ResourceList.WORKFLOW_INFO_COMMIT_CHANGES_EDIT_SCREEN_SAVE_WORKFLOW).toString();
            }
            else if (bAdd)
            {
                // An add uses the posted type, converted from its db value, together with the
                // flags, lists and view id taken from the request.
                wfl_edit_info.addStep(wfl_step_name,wfl_step_desc,WorkflowStepTypeEnum.getEnumFromDbName(type_val)
                ,wfl_step_performers,wfl_step_exit_vals,wfld,wfl_step_attr_grps_required,wfl_step_attr_grps_editable, wfl_step_attr_grps_viewable,
                sPath,wfl_step_notification_success,wfl_step_notification_deadline, wfl_step_add_entries_flag,
                wfl_step_recategorize_flag, wfl_step_reserve_entries_flag, viewid );

                if("save_wfl_step".equals(doit))
                    sProcessed = avc.getMessage(ResourceList.WORKFLOW_INFO_STEP_ADDED_TO_WORKFLOW ).toString() + avc.getMessage(ResourceList.WORKFLOW_INFO_COMMIT_CHANGES_EDIT_SCREEN_SAVE_WORKFLOW).toString();
            }
            // Writes the changed workflow back under the session key it was read from, for both
            // edit and add.
            avc.getSessionContext().saveIntoSession("workflow",wfl_edit_info);
        }
        catch (Exception ex) {
            // Any failure while building the step is shown in the result box as plain text with
            // the exception.
            sProcessed = "Error creating Step. " + ex;
            ex.printStackTrace();
        }
        // A name clash shows only the same-name error; otherwise a non-empty message is shown.
        if(bHadSame)
        {
            out.println(UtilBean.showError(avc,  avc.getMessage(ResourceList.WORKFLOW_INFO_SAME_NAME_STEP_EXISTS_CHANGE_RESUBMIT ).toString()));
        }
        else if(!sProcessed.equals(""))
            out.println(UtilBean.showResult(avc,sProcessed));
    }
    
    // The script row and its edit and view buttons need both a path and content. The add-script
    // button needs a workflow name, a step name and no such script.
    boolean bScriptAvailable =  (null!=sPath && !sPath.equals("")) && !com.ibm.ccd.common.util.StringUtils.isEmpty(docBean.getContent());
    boolean bCanSeeStep = (null!=wfl_name && !wfl_name.equals("")) && (null!=wfl_step_name && !wfl_step_name.equals("") );
    // View mode prints values as text, leaves out the editing scripts and disables the flag
    // checkboxes and deadline controls.
    boolean bShowValue = doit.equals("view_wfl_step");
    
    /**************** Now we start editing **********************/
    
    ButtonList bl = new ButtonList();
    
    // Back link built from the current request. It is added to the button list and written into
    // the form, and a second link back to this page is derived from it for the views form.
    BackLink nextButton = new BackLink(fuzaoRequest);
    bl.addButton(avc, nextButton);

    String pageTitle = avc.getMessage(ResourceList.WORKFLOW_INFO_EDIT_WORKFLOW_STEP).toString();

    if (bShowValue)
    {
        pageTitle = avc.getMessage(ResourceList.WORKFLOW_INFO_VIEW_WORKFLOW_STEP).toString();
    }

    // Two-column table of label and control rows, filled through the reused arrStr array.
    TableBean tb = new TableBean(fuzaoRequest,avc,subMenu,pageTitle,2,null,null,"");
    String[] arrStr = new String[2];

    // Name field, disabled for the locked step types. Its script handle atName is read by the name
    // validation and by add_attr_groups.
    TextInputCtrl tic = new TextInputCtrl(avc,"wfl_step_name",wfl_step_name,40);
    if (isDisabled) tic.setDisabled(true);
    form.addCtrl(tic);
            String atName = ((InputCtrl)tic).getJSHandle();
        
    arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_HEADER_NAME).toString();
    if (bShowValue)
        arrStr[1] = StringUtils.escapeForHTML(wfl_step_name);
    else
        arrStr[1] = tic.toString();
    tb.addRow(arrStr);

    
    // The description control is registered with the form, but the row shows a hand-written
    // textarea named wfl_step_desc. That textarea gets the disabled attribute for locked step
    // types.
    TextInputCtrl ticDesc = new TextInputCtrl(avc,"wfl_step_desc",wfl_step_desc,100);
    form.addCtrl( ticDesc);
    ticDesc.setTextAreaAllowed(true);
    String disabledDesc = "";
    if (isDisabled) disabledDesc = " disabled";
    arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_HEADER_DESCRIPTION).toString();
    if (bShowValue)
        arrStr[1] = StringUtils.escapeForHTML(wfl_step_desc);
    else
        arrStr[1] = "<textarea class=\"form\" name=wfl_step_desc rows=5 cols=85 maxlength=256"+disabledDesc+">"+StringUtils.escapeForHTML(wfl_step_desc)+"</textarea>";
    tb.addRow(arrStr);

    // Builds the type drop-down without the default step types and the nested-workflow type, but
    // keeps the current type when it is one of them. typesExcept rows hold a display string at
    // [i][0] and a db value at [i][1].
    String[][] typesExcept = Workflow.getDefaultSteps();
    String [] types = WorkflowStepTypeEnum.getStrValues(avc);
    
    // The size is the type count minus the default steps minus one, and it grows by one when the
    // current type is a default step or nested workflow. With 10 types and 3 default steps, a
    // general step gets 6 entries and an initial step 7.
    int arrLen = types.length - (typesExcept.length + 1);
    for (int i=0; i < typesExcept.length; i++)
    {
        if (type_val.equals(typesExcept[i][1]) || type_val.equals(((com.ibm.ccd.common.enum_.Enum)WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM).db))
        {
            arrLen = types.length - typesExcept.length;
            break;
        }
    }
    String[] stepTypeStrs = new String[arrLen];
    String[] stepTypeVals = new String[arrLen];
    int stepTypeCnt=0;
    
    for(int strval=0; strval <types.length; strval++)
    {
        boolean bExcept = true;
        for (int i=0; i < typesExcept.length; i++)
        {
            if (typesExcept[i][0].equals(types[strval]))
            {                
                // A default step type stays only when it is the current type; every other default
                // type is dropped.
                if (!type_val.equals(typesExcept[i][1])) bExcept = false;
            }
        }
        if ("Nested_Workflow".equals(types[strval]) && !type_val.equals(((com.ibm.ccd.common.enum_.Enum)WorkflowStepTypeEnum.NESTED_WORKFLOW_ENUM).db))
            bExcept=false;
        if (bExcept)
        {
            // stepTypeStrs holds the db values, which init below matches against type_val;
            // stepTypeVals holds the display strings.
            stepTypeVals[stepTypeCnt] = types[strval];
            stepTypeStrs[stepTypeCnt++] = ((com.ibm.ccd.common.enum_.Enum)WorkflowStepTypeEnum.getEnumFromStrValue(avc,types[strval])).db;
        }

    }
    SelectInputCtrl ctrlStepType = UtilBean.dropDownCtrl(avc,"wfl_step_type",stepTypeStrs, stepTypeVals, "", "",false);
    form.addCtrl(ctrlStepType);
    ctrlStepType.setForm(form);
    ctrlStepType.setSorted(true);
    ctrlStepType.init(new String[] {type_val});
    ctrlStepType.setWidth("200 px ");    
    // The type can change only while adding a step of an unlocked type. Otherwise the select is
    // disabled and its value travels in the disabledType hidden field instead.
    if (isDisabled || !doit.equals("add_wfl_step"))
    {
        ctrlStepType.setDisabled(true);
        disableType = type_val;
    }
        String typescript = ((InputCtrl)ctrlStepType).getJSHandle();    

    String[] attrGroupNames = new String[2];
    String[] attrGroupIds = new String[2];
    // Default exit values per step type. Each type's list is registered with the exit-value
    // control. That gives a JavaScript function, sPopEXitJs, which refills the list when the type
    // changes.
    HashMap exitValHash = (HashMap)AbstractStep.getStepDefaultExitValues();
    DynamicSelectInputCtrl ctrlExitVals = new DynamicSelectInputCtrl(avc,"wfl_step_exit_vals");
    form.addCtrl(ctrlExitVals);
    ctrlExitVals.setSorted(true);
    Iterator iterator = exitValHash.entrySet().iterator();
    while (iterator.hasNext()) 
    {
        Map.Entry mapEntry = (Map.Entry) iterator.next();
        // Labels and values are the same strings, so a default exit value posts back under its own
        // name.
        ctrlExitVals.staticPopulate( (String)mapEntry.getKey(),(String[])mapEntry.getValue(),(String[])mapEntry.getValue() );
    }
    
    // create the actual ctrl to be used
    ((SelectInputCtrl)ctrlExitVals).setOptions((String[])exitValHash.get(type_val),(String[])exitValHash.get(type_val) );
    
    String[] defaultNames = WorkflowStepExitValueEnum.getDbNames();
    
    // Map of step types and whether they should allow user to delete default exit vals
    Map stepCanDeleteDefaultExitVals = AbstractStep.getStepCanDeleteDefaultExitValues();
    
    String wfl_step_exit_vals_str = "";
    
    // Exit values known from the request or the stored step replace the defaults. They also form
    // the <br>-joined text shown in view mode.
    if (null != wfl_step_exit_vals_map && wfl_step_exit_vals_map.size() > 0)
    {
        ((SelectInputCtrl)ctrlExitVals).setOptions((String[])wfl_step_exit_vals_map.keySet().toArray(new String[0]),(String[])wfl_step_exit_vals_map.values().toArray(new String[0]));

        for(Iterator e = wfl_step_exit_vals_map.entrySet().iterator();e.hasNext();)
        {
            Map.Entry ent = (Map.Entry)e.next();
            String exitVal = (String)ent.getKey();
            String strSeq = "";
            // No <br> follows the last entry.
            if (e.hasNext()) strSeq = "<br>";

            wfl_step_exit_vals_str += StringUtils.escapeForHTML(exitVal) + strSeq;
        }
    }
    ((SelectInputCtrl)ctrlExitVals).setDropDown( false);
    ((InputCtrl)ctrlExitVals).setForm( form);
    ((SelectInputCtrl)ctrlExitVals).setSize(5);
    ((SelectInputCtrl)ctrlExitVals).setStyle( 2 );
    ((SelectInputCtrl)ctrlExitVals).setWidth("300 px ");
            String exitValsScript = ((InputCtrl)ctrlExitVals).getJSHandle();
            String sPopEXitJs = ctrlExitVals.getStaticPopulateJsName();
            
    TextInputCtrl ctrlEx = new TextInputCtrl(avc,"wfl_step_add_exit","",40);
    form.addCtrl( ctrlEx);
            String ctrlExit = ((InputCtrl)ctrlEx).getJSHandle(); 
            
    // Script for the exit-value list. default_exit_vals_object maps each default name to itself
    // for look-ups. default_exit_vals_string renders the defaults as a bracketed, comma-separated
    // list for messages. can_delete_default_exit_vals holds each step type's delete flag.
    StringBuffer buf = new StringBuffer("\n<script language=\"JavaScript\">\n");
    buf.append( "    var default_exit_vals;\n" );
    buf.append( "    var can_delete_default_exit_vals = new Object();\n" );
    buf.append( "    var default_exit_vals_object = new Object();\n" );
    buf.append( "    var default_exit_vals_string = '[';\n" );

    for ( int iExitVal = 0; iExitVal < defaultNames.length; iExitVal++ ) {
        // Every name is escaped for JavaScript because it is placed inside quoted script text.
        buf.append( "    default_exit_vals_object[\"" ).append( "" ).append( StringUtils.escapeForJS(defaultNames[iExitVal]) ).append( "" ).append( "\"]= " ).append( "'" ).append( StringUtils.escapeForJS(defaultNames[iExitVal]) ).append( "';\n" );
        buf.append( "    default_exit_vals_string += " ).append( "'" ).append( StringUtils.escapeForJS(defaultNames[iExitVal]) ).append( "';\n" );
        if ( iExitVal < defaultNames.length - 1 ) {
            buf.append( "    default_exit_vals_string += ', ';\n" );
        }
    }
    buf.append( "    default_exit_vals_string += '];';\n" );
    buf.append( "    default_exit_vals = [" );
    for ( int iDefaultName = 0; iDefaultName < defaultNames.length; iDefaultName++ ) {
        buf.append( "'" ).append( StringUtils.escapeForJS(defaultNames[iDefaultName]) ).append( "'" );
        if(iDefaultName < defaultNames.length - 1) {
            buf.append(",\n        ");
        }
    }

    buf.append("];\n\n");
    for(Iterator e = stepCanDeleteDefaultExitVals.entrySet().iterator();e.hasNext();)
    {
        Map.Entry ent = (Map.Entry)e.next();
        String key = (String)ent.getKey();
        Boolean val = (Boolean) ent.getValue();
        // The Boolean is printed as a bare true or false, so the browser compares it as a boolean,
        // not as a string.
        buf.append( "    can_delete_default_exit_vals[\"" ).append( "" ).append( StringUtils.escapeForJS(key) ).append( "" ).append( "\"]= " ).append( "" ).append(StringUtils.escapeForJS(val.toString())).append( ";\n" );
    }
    
    buf.append("\n\n");

    buf.append( "function add_wfl_step_exit_value() {\n" );
    buf.append( "    var cur_length = " ).append( exitValsScript ).append( ".options.length;\n" );
    buf.append( "    var new_val = " ).append( ctrlExit ).append( ".value;\n" );

    // The rejected characters include '#', '*' and ',', the separators used for the posted exit
    // value, performer and notification lists. An exit value therefore cannot split its list when
    // the page parses it.
    buf.append( "    var s = '' + checkInvalidString("  ).append(ctrlExit)
            .append(", '" ).append( avc.getMessage(ResourceList.WORKFLOW_INFO_EXIT_VALUE).toString() ).append( "', '" ).append( StringUtils.escapeForJS("[]{}:\\/\"'#@<>,*|") ).append( "', '" ).append( StringUtils.escapeForJS("[]{}:\\/\"'#@<>,*|") ).append( "');" );
    buf.append( "    if (s != '') { showFormError(s); return;}\n" );

    // Both patterns match leading or trailing whitespace; the user may trim it or abandon the add.
    buf.append("    var obj1 = /^(\\s*)\\s/;\n");
    buf.append("    var obj2 = /(\\s*)\\s$/;\n");
    buf.append("    if (obj1.test(new_val) || obj2.test(new_val))\n");
    buf.append("    {\n");
    buf.append("        if (confirm('" + avc.getMessage(ResourceList.WORKFLOW_INFO_CONFIRM_EXIT_VALUE_HAS_TRAILING_SPACES_TRIM).toString() + "'))");
    buf.append("            new_val = trimSpaces(new_val);\n");
    buf.append("        else return;\n");
    buf.append("    }\n");
    // An empty value, a default exit value and a duplicate of a listed option are refused.
    // Otherwise a new option with the same text and value is appended.
    buf.append("    if (null == new_val || new_val == '') return;\n");
    buf.append("    if (default_exit_vals_object[new_val] != null) {\n");
    buf.append("        showError('"+avc.getMessage(ResourceList.WORKFLOW_INFO_ERROR_CANNOT_ADD_DEFAULT_EXIT_VALUE).toString()+"' + default_exit_vals_string);\n");
    buf.append("        return;\n");
    buf.append("    }\n");
    buf.append("    for(var i = 0; i < cur_length; i++) {\n");
    // Duplicates are found by option value, which equals the text for every option this script
    // adds.
    buf.append("        if (" ).append( exitValsScript ).append( ".options[i].value == new_val) {\n");
    buf.append("            showError('"+avc.getMessage(ResourceList.WORKFLOW_INFO_ERROR_CANNOT_ADD_DUPLICATE_EXIT_VALUE).toString() + "');\n" );
    buf.append("            return;\n");
    buf.append("        }\n");
    buf.append("    }\n");
    buf.append("    var new_option = new Option(new_val, new_val);\n");
    buf.append("    " ).append( exitValsScript ).append( ".options[cur_length] = new_option;\n");
    buf.append("}\n\n");

    buf.append( "function del_wfl_step_exit_value() {\n" );
    buf.append( "    var cur_wfl_step_exit_values = " ).append( exitValsScript ).append( ".options;\n" );
    // The type is read from the live select, so the delete rule follows a type picked after the
    // page loaded.
    buf.append( "    var cur_type_val = " ).append( typescript ).append( ".value;\n" );
    buf.append( "    var current_length = " ).append( exitValsScript ).append( ".options.length;\n" );
    buf.append( "    for (var i = 0; i < cur_wfl_step_exit_values.length; i++) {\n" );
    buf.append( "        var cur_wfl_step_exit_value = cur_wfl_step_exit_values[i];\n" );
    buf.append( "        if (cur_wfl_step_exit_value.selected) {\n" );

    // For types whose delete flag is false, a selected default exit value stops the whole delete
    // with an error. Options already removed in this pass stay removed.
    buf.append( "            if (can_delete_default_exit_vals[cur_type_val] == false && default_exit_vals_object[cur_wfl_step_exit_value.value] != null) {\n");
    buf.append( "                showError('" + avc.getMessage(ResourceList.WORKFLOW_INFO_ERROR_CANNOT_DELETE_DEFAULT_EXIT_VALUE_FOR_STEP).toString() + "' + cur_type_val + '."+avc.getMessage(ResourceList.WORKFLOW_INFO_DEFAULT_EXIT_VALUE).toString()+
            "' + default_exit_vals_string);\n");
    buf.append( "                return;\n");
    buf.append( "            }\n");
    // Setting an option to null removes it and shifts later options down, so i is stepped back to
    // look at the option that moved into this slot.
    buf.append( "            " ).append( exitValsScript ).append( ".options[i] = null;\n" );
    buf.append( "            i--;\n" );
    buf.append( "        }\n" );
    buf.append( "    }\n" );
    buf.append( "}\n" );
    buf.append( "    \n");
    // The disabling function is emitted only for types that cannot add exit values, and it is
    // called once near the end of the page.
    if (disable_add_exit_values)
    {
        buf.append("function disableAddExitValCtrl() {\n");
        buf.append("    " ).append( ctrlExit ).append( ".disabled = true;\n" );
        buf.append("    " ).append( ctrlExit ).append( ".value = '" + avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_EXIT_VALUES).toString() + "';\n"   );
        buf.append("}\n");
    }
      
    buf.append("</script>\n");
    
    // View mode emits none of the editing scripts.
    if(!bShowValue) out.println( buf );
    // Add and delete buttons are left out for capabilities the current type lacks. Their image
    // names are the ones the type-change script hides or shows.
    String image_add_exit_button = disable_add_exit_values ? "" : UtilBean.getSubmitButtonJS(avc,avc.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON, "ADD_EXIT_VALUE_BUTTON"),avc.getMessage(ResourceList.WORKFLOW_INFO_ADD_EXIT_VALUE).toString(),"onclick='add_wfl_step_exit_value(); return false'", false );
    String image_delete_exit_button = disable_add_exit_values ? "" : UtilBean.getSubmitButtonJS(avc,avc.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON, "DEL_EXIT_VALUE_BUTTON"),avc.getMessage(ResourceList.WORKFLOW_INFO_DELETE_EXIT_VALUE).toString(),"onclick='del_wfl_step_exit_value(); return false'",false);
    // The attribute-group add button calls new_viewform with the current view id.
    String image_add_attr_groups_button = disable_attr_groups ? "" : UtilBean.getSubmitButtonJS(avc,avc.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON, "ADD_ATTR_GROUPS_BUTTON"),avc.getMessage(ResourceList.WORKFLOW_INFO_ADD_ATTRIBUTE_COLLECTIONS_VALUE).toString(),"onclick='new_viewform(" + viewid + "); return false'",false);
    String image_delete_attr_groups_button = disable_attr_groups ? "" : UtilBean.getSubmitButtonJS(avc,avc.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON, "DEL_ATTR_GROUPS_BUTTON"),avc.getMessage(ResourceList.WORKFLOW_INFO_DELETE_ATTRIBUTE_COLLECTIONS_VALUE).toString(),"onclick='del_attr_groups(); return false'",false);

    // Performer list, filled from the performer map when it has entries; with no entries it is
    // only widened to full width.
    SelectInputCtrl ctrlPerformers = UtilBean.dropDownCtrl(avc,"wfl_step_performers",new String[2],new String[2], "", "",false);
    form.addCtrl(ctrlPerformers );
    String wfl_step_performers_str = "";
    
    if (null != wfl_step_performers_map && wfl_step_performers_map.size() > 0)
    {
        ctrlPerformers.setOptions((String[])wfl_step_performers_map.keySet().toArray(new String[0]),(String[])wfl_step_performers_map.values().toArray(new String[0]));
    }
    else
        ctrlPerformers.setWidth("100%");
    
    ctrlPerformers.setSize(5);
    ctrlPerformers.setStyle( 2 );

    // Text form of the performers, escaped and joined with <br>, shown in view mode.
    for(Iterator e = wfl_step_performers_map.entrySet().iterator();e.hasNext();)
    {
        Map.Entry ent = (Map.Entry)e.next();
        String strInv = (String)ent.getKey();
        String strSeq = "";
        if (e.hasNext()) strSeq = "<br>";

        wfl_step_performers_str += StringUtils.escapeForHTML(strInv) + strSeq;
    }
    
    // For types without performers, the list shows one disabled placeholder option whose text and
    // value are the disabled message. The submit code recognises that placeholder and posts no
    // performers.
    if (disable_perf)
    {
        String[] disabledPerformers = new String[] {avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_PERFORMERS).toString()};
        ctrlPerformers.setOptions(disabledPerformers,disabledPerformers);
        ctrlPerformers.setDisabled(true);
    }           
    
    String wfl_step_performers_script = ((InputCtrl)ctrlPerformers).getJSHandle();

    StringBuffer bufPerf = new StringBuffer("");

    
    // Performer scripts. add_performers opens the selection popup with the current ids.
    // postPerfRes replaces every option with the '*'-split ids and names it receives, then closes
    // the popup. del_performers removes the selected options.
    bufPerf.append("<script language=\"JavaScript\">\n");
    bufPerf.append("var win_appr = null;\n\n" );
    bufPerf.append("function add_performers() {\n");
    bufPerf.append("    var cur_length = " ).append( wfl_step_performers_script ).append( ".options.length;\n" );
    bufPerf.append("    var cur_performers = " ).append( wfl_step_performers_script ).append( ".options;\n" );
    bufPerf.append("    var f = document.wfl_step_edit ;\n");
    bufPerf.append("    var ids = '';\n");
    bufPerf.append("    for (var i = 0; i < cur_performers.length; i++) {\n");
    bufPerf.append("    var cur_performer = cur_performers[i];\n");
    bufPerf.append("    ids = ids + \"*\" + cur_performer.value;\n");
    bufPerf.append("    }\n");
    // Each id is prefixed with '*', so options user_1 and role_2 give ids=*user_1*role_2 in the
    // popup URL.
    bufPerf.append("    win_appr = openTrigoPopupWin('").append(  Tools.getURL(avc,ResourceList.PAGE_OBJ_SELECT_PERFORMERS ) ).append( "?ids=' + ids);\n" );
    bufPerf.append("    }\n");
    bufPerf.append("    \n" );
    bufPerf.append("function del_performers() {\n" );
    bufPerf.append("    var cur_performers = " ).append( wfl_step_performers_script ).append( ".options;\n" );
    bufPerf.append("    for (var i = 0; i < " ).append( wfl_step_performers_script).append( ".options.length; i++) {\n" );
    bufPerf.append("        var cur_performer = " ).append( wfl_step_performers_script).append( ".options[i];\n" );
    bufPerf.append("        if (cur_performer.selected) {\n" );    
    bufPerf.append("        " ).append( wfl_step_performers_script).append( ".options[i] = null;\n" );   
    bufPerf.append("        i--;\n" );
    bufPerf.append("        }\n" );
    bufPerf.append("    }\n" );
    bufPerf.append("}\n" );
    bufPerf.append("    \n" );
    bufPerf.append("function closePerfWin()\n{\n" );   
    bufPerf.append("    if (win_appr != null && !win_appr.closed)\n" );
    bufPerf.append("        win_appr.close();\n}\n\n");
    bufPerf.append("function postPerfRes(ids, names) {\n" );
    bufPerf.append("    var prfIdOptions = ids.split('*');\n" );
    bufPerf.append("    var prfNameOptions = names.split('*');\n" );
    bufPerf.append("    SelectInputCtrl_clearAllOptions(" ).append( wfl_step_performers_script ).append( ");\n" );
    bufPerf.append("    var cur_length = " ).append( wfl_step_performers_script ).append( ".options.length;\n" );
    // Removing from the last index down empties the list without skipping options as indexes
    // shift.
    bufPerf.append("    for (var i = cur_length - 1; i >= 0; i--) {\n" );
    bufPerf.append("        " ).append( wfl_step_performers_script ).append( ".options[i] = null;\n" );
    bufPerf.append("    }\n" );
    bufPerf.append("    for (var i = 0; i < prfIdOptions.length; i++)\n");
    bufPerf.append("    {\n");
    bufPerf.append("    var id = prfIdOptions[i];\n" );
    bufPerf.append("    var name = prfNameOptions[i];\n" );
    bufPerf.append("    " ).append( wfl_step_performers_script ).append( ".options[i] = new Option(name, id, false, false);\n");
    bufPerf.append("    }\n" );
    bufPerf.append("    closePerfWin();\n" );
    bufPerf.append("    }\n" );
    bufPerf.append("\n" );
    bufPerf.append("</script>\n" );
    if(!bShowValue) out.println(bufPerf);
    String image_add_performers_button = disable_perf ? "" : UtilBean.getSubmitButtonJS(avc,avc.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON, "ADD_PERF_BUTTON"),avc.getMessage(ResourceList.WORKFLOW_INFO_ADD_PERFORMERS).toString(),"onclick='add_performers(); return false'",false);
    String image_delete_performers_button = disable_perf ? "" : UtilBean.getSubmitButtonJS(avc,avc.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON, "DEL_PERF_BUTTON"),avc.getMessage(ResourceList.WORKFLOW_INFO_DELETE_PERFORMERS).toString(),"onclick='del_performers(); return false'",false);
    
    // Attribute-group list, filled from the map of stored views. Like the performer list, it is
    // disabled with a placeholder for types without nodes.
    SelectInputCtrl ctrlAttrGroups = UtilBean.dropDownCtrl(avc,"wfl_step_attr_groups",attrGroupNames,attrGroupIds, "", "",false);
    form.addCtrl(ctrlAttrGroups );
    String wfl_step_attr_groups_str = "";
    
    if (null != wfl_step_attr_groups_map && wfl_step_attr_groups_map.size() > 0)
    {
        ctrlAttrGroups.setOptions((String[])wfl_step_attr_groups_map.keySet().toArray(new String[0]),(String[])wfl_step_attr_groups_map.values().toArray(new String[0]));

        for(Iterator e = wfl_step_attr_groups_map.entrySet().iterator();e.hasNext();)
        {
            Map.Entry ent = (Map.Entry)e.next();
            String strInv = (String)ent.getKey();
            String strSeq = "";
            if (e.hasNext()) strSeq = "<br>";

            wfl_step_attr_groups_str += strInv + strSeq;
        }
    }
    else
        ctrlAttrGroups.setWidth("100%");
    
    ctrlAttrGroups.setSize(5);
    ctrlAttrGroups.setStyle( 2 );

    // The placeholder replaces any loaded groups, so a type without nodes never shows or posts
    // real groups.
    if (disable_attr_groups)
    {
        String[] disabledAttrGroups = new String[] {avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_ATTR_GROUPS).toString()};
        ctrlAttrGroups.setOptions(disabledAttrGroups,disabledAttrGroups);
        ctrlAttrGroups.setDisabled(true);
    }
    
            String wfl_step_attr_groups_script = ((InputCtrl)ctrlAttrGroups).getJSHandle();

    // The three radios share the name deadline_choice, so only one choice is posted. Each is
    // pre-checked from bDate, bDuration and bNone.
    RadioInputCtrl ctrlRadioDeadlineD2 = new RadioInputCtrl(avc,"deadline_choice","date_checked",bDate);
    RadioInputCtrl ctrlRadioDeadlineD3 = new RadioInputCtrl(avc,"deadline_choice","duration_checked",bDuration);
    RadioInputCtrl ctrlRadioDeadlineD4 = new RadioInputCtrl(avc,"deadline_choice","none_checked",bNone);
    DateInputCtrl diDate = new DateInputCtrl( avc, "wfl_step_date",null,0,DateInputCtrl.DATES_FUTURE);
    // The date control is limited to future dates and starts with the formatted stored or posted
    // date text.
    diDate.init(new String[]{wfl_step_date_date});
    form.addCtrl(diDate);
    TextInputCtrl atDuration = new TextInputCtrl(avc,"wfl_step_duration", wfl_step_duration, 10);
    form.addCtrl(ctrlRadioDeadlineD2);
    form.addCtrl(ctrlRadioDeadlineD3);
    form.addCtrl(ctrlRadioDeadlineD4);
    form.addCtrl(atDuration );
    // Unit choice for the duration, with the values days and hours that the millisecond conversion
    // above expects.
    SelectInputCtrl ctrlDeadlineType = UtilBean.dropDownCtrl(avc,"wfl_step_deadline_type",new String[] {"days", "hours"},  new String[] {avc.getMessage(ResourceList.WORKFLOW_INFO_DAYS).toString(), avc.getMessage(ResourceList.WORKFLOW_INFO_HOURS).toString()}, wfl_step_deadline_type, "", false);
    form.addCtrl(ctrlDeadlineType);
    ctrlDeadlineType.setWidth("55 px ");    
            String deadlineD2Script = ctrlRadioDeadlineD2.getJSHandle();
            String deadlineD3Script = ctrlRadioDeadlineD3.getJSHandle();
            String deadlineD4Script = ctrlRadioDeadlineD4.getJSHandle();
            String deadLineScript = ((InputCtrl)diDate).getJSHandle();
            String deadLineDateInput = ((InputCtrl)atDuration).getJSHandle();
            String deadLineDate = ((InputCtrl)ctrlDeadlineType).getJSHandle();
            
    // Flag checkboxes are disabled in view mode and for types whose capability map holds FALSE. A
    // disabled checkbox is not posted, so its flag reads false on the next request.
    CheckboxInputCtrl ctrlWorkflowStepAddEntries = new CheckboxInputCtrl( avc,"col_area_add_items_flag","cb_add_items", wfl_step_add_entries_flag);
    if (bShowValue || disable_add_entries)
        ctrlWorkflowStepAddEntries.setDisabled(true);
    form.addCtrl(ctrlWorkflowStepAddEntries);
            String wfl_step_add_entries_script = ctrlWorkflowStepAddEntries.getJSHandle();

    CheckboxInputCtrl ctrlWorkflowStepReCategorize = new CheckboxInputCtrl( avc,"col_area_recategorize_flag","cb_recategorize", wfl_step_recategorize_flag);
    if (bShowValue || disable_recategorize)
        ctrlWorkflowStepReCategorize.setDisabled(true);
    form.addCtrl(ctrlWorkflowStepReCategorize);
            String wfl_step_recategorize_script = ctrlWorkflowStepReCategorize.getJSHandle();

    CheckboxInputCtrl ctrlWorkflowStepReserveEntries = new CheckboxInputCtrl( avc,"col_area_reserve_entries_flag","cb_reserve_entries", wfl_step_reserve_entries_flag);
    if (bShowValue || disable_reserve_entries)
        ctrlWorkflowStepReserveEntries.setDisabled(true);
    form.addCtrl(ctrlWorkflowStepReserveEntries);
            String wfl_step_reserve_entries_script = ctrlWorkflowStepReserveEntries.getJSHandle();


    StringBuffer buf_change_deadline_date2 = new StringBuffer("");
    buf_change_deadline_date2.append( deadlineD4Script ).append( ".checked = true;" );
    ((InputCtrl)diDate).addJSEventHandler(0, new JSEventHandler(buf_change_deadline_date2.toString()));


    StringBuffer bufAttrGroups = new StringBuffer(""); 

    
    // Attribute-group scripts. add_attr_groups opens the selection popup with the ids joined by
    // ',', the step name and sequence 1. new_viewform saves the form's state into views_form and
    // posts it to the step-view page. postAttrGroupsRes rebuilds the list from the '#'-split ids
    // and names.
    bufAttrGroups.append("<script language=\"JavaScript\">\n");
    bufAttrGroups.append("var win_appr = null;\n\n" );
    bufAttrGroups.append("function add_attr_groups() {\n");
    bufAttrGroups.append("    var cur_length = " ).append( wfl_step_attr_groups_script ).append( ".options.length;\n" );
    bufAttrGroups.append("    var cur_attr_groups = " ).append( wfl_step_attr_groups_script ).append( ".options;\n" );
    bufAttrGroups.append("    var step_name = " ).append(  atName).append(  ".value;\n" );
    bufAttrGroups.append("    var f = document.wfl_step_edit ;\n");
    bufAttrGroups.append("    var ids = '';\n");
    bufAttrGroups.append("    var sequence = 1;\n");
    // The container type is inlined as a quoted literal and is not escaped.
    bufAttrGroups.append("    var container_type = '").append(ctrType).append("';\n");
    bufAttrGroups.append("    for (var i = 0; i < cur_attr_groups.length; i++) {\n");
    bufAttrGroups.append("    var cur_node = cur_attr_groups[i];\n");
    bufAttrGroups.append("    ids = ids + \",\" + cur_node.value;\n");
    bufAttrGroups.append("    }\n");
    bufAttrGroups.append("    win_attr_groups = openTrigoPopupWin('").append(  Tools.getURL(avc,ResourceList.PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP ) )
                     .append( "?&attr_group_ids=' + ids +  '&sequence=' + sequence + '&step_name=' + step_name);\n" );
    bufAttrGroups.append("    }\n");
    bufAttrGroups.append("    \n" );
    bufAttrGroups.append("function del_attr_groups() {\n" );
    bufAttrGroups.append("    var cur_attr_groups = " ).append( wfl_step_attr_groups_script ).append( ".options;\n" );
    bufAttrGroups.append("    for (var i = 0; i < cur_attr_groups.length; i++) {\n" );
    bufAttrGroups.append("        var cur_node = cur_attr_groups[i];\n" );
    bufAttrGroups.append("        if (cur_node.selected) {\n" );    
    bufAttrGroups.append("            " ).append( wfl_step_attr_groups_script).append( ".options[i] = null;\n" );   
    bufAttrGroups.append("            i--;\n" );
    bufAttrGroups.append("        }\n" );
    bufAttrGroups.append("    }\n" );
    bufAttrGroups.append("}\n" );
    bufAttrGroups.append("    \n" );
                     
    // Validates the step name first. A negative view id asks the view page for a new view;
    // otherwise the existing view is edited. Both branches copy the current, unsaved form values
    // into views_form before posting.
    bufAttrGroups.append("function new_viewform(iViewId)\n");
    bufAttrGroups.append("    {\n");
    bufAttrGroups.append("        var formObj = document.wfl_step_edit;\n");
    bufAttrGroups.append("        var name_result = setup_wfl_step_name(formObj);\n");                     
    bufAttrGroups.append("        var s = '';\n");
    bufAttrGroups.append("        s += name_result;\n");
    bufAttrGroups.append("        if (s != '')\n");
    bufAttrGroups.append("        {\n");
    bufAttrGroups.append("            showFormError(s);\n");
    bufAttrGroups.append("            return;\n");
    bufAttrGroups.append("        }\n");
    bufAttrGroups.append("        var f = document.views_form;\n");
    bufAttrGroups.append("        if (iViewId < 0)\n");
    bufAttrGroups.append("        {\n");
    bufAttrGroups.append("            f.doit.value = 'new_view';\n");
    // The view name joins the step and workflow names with two underscores, as in Review__Orders.
    bufAttrGroups.append("            f.viewname.value = '").append( StringUtils.escapeForJS(wfl_step_name)).append("__").append(StringUtils.escapeForJS(wfl_name)).append("';\n");
    bufAttrGroups.append("            f.wfl_id.value = '").append( wfl_id).append("';\n");
    bufAttrGroups.append("            f.wfl_name.value = '").append( StringUtils.escapeForJS(wfl_name)).append("';\n");
    bufAttrGroups.append("            f.wfl_step_id.value = '").append( wfl_step_id).append("';\n");
    bufAttrGroups.append("            f.wfl_step_name.value = document.wfl_step_edit.wfl_step_name.value;\n");
    bufAttrGroups.append("            f.wfl_step_desc.value = document.wfl_step_edit.wfl_step_desc.value;\n");
    bufAttrGroups.append("            f.wfl_step_type.value = document.wfl_step_edit.wfl_step_type.value;\n");
    bufAttrGroups.append("            setup_wfl_step_exit_values(f);\n");
    bufAttrGroups.append("            setup_wfl_step_performers(f);\n");
    bufAttrGroups.append("            setup_wfl_step_deadline(f);\n");
    bufAttrGroups.append("            f.col_area_add_items_flag.value = document.wfl_step_edit.col_area_add_items_flag.value;\n");
    bufAttrGroups.append("            f.col_area_recategorize_flag.value = document.wfl_step_edit.col_area_recategorize_flag.value;\n");
    bufAttrGroups.append("            f.col_area_reserve_entries_flag.value = document.wfl_step_edit.col_area_reserve_entries_flag.value;\n");
    bufAttrGroups.append("            f.wfl_step_entry.value = document.wfl_step_edit.wfl_step_entry.value;\n");
    bufAttrGroups.append("            f.wfl_step_deadline.value = document.wfl_step_edit.wfl_step_deadline.value;\n");
    bufAttrGroups.append("            f.action = '").append(Tools.getURL(avc,ResourceList.PAGE_OBJ_WFL_STEP_VIEW)).append("';\n");
    bufAttrGroups.append("            f.submit();\n");
    bufAttrGroups.append("        }\n");
    bufAttrGroups.append("        else\n");
    bufAttrGroups.append("        {\n");
    bufAttrGroups.append("            f.doit.value = 'edit_view';\n");
    bufAttrGroups.append("            f.viewid.value = '"+viewid+"';\n");
    bufAttrGroups.append("            f.viewname.value = '").append( StringUtils.escapeForJS(wfl_step_name)).append("__").append(StringUtils.escapeForJS(wfl_name)).append("';\n");
    bufAttrGroups.append("            f.wfl_id.value = '").append( wfl_id).append("';\n");
    bufAttrGroups.append("            f.wfl_name.value = '").append( StringUtils.escapeForJS(wfl_name)).append("';\n");
    bufAttrGroups.append("            f.wfl_step_id.value = '").append( wfl_step_id).append("';\n");
    bufAttrGroups.append("            f.wfl_step_name.value = document.wfl_step_edit.wfl_step_name.value;\n");
    bufAttrGroups.append("            f.wfl_step_desc.value = document.wfl_step_edit.wfl_step_desc.value;\n");
    bufAttrGroups.append("            f.wfl_step_type.value = document.wfl_step_edit.wfl_step_type.value;\n");
    bufAttrGroups.append("            setup_wfl_step_exit_values(f);\n");
    bufAttrGroups.append("            setup_wfl_step_performers(f);\n");
    bufAttrGroups.append("            setup_wfl_step_deadline(f);\n");
    bufAttrGroups.append("            f.col_area_add_items_flag.value = document.wfl_step_edit.col_area_add_items_flag.value;\n");
    bufAttrGroups.append("            f.col_area_recategorize_flag.value = document.wfl_step_edit.col_area_recategorize_flag.value;\n");
    bufAttrGroups.append("            f.col_area_reserve_entries_flag.value = document.wfl_step_edit.col_area_reserve_entries_flag.value;\n");
    bufAttrGroups.append("            f.wfl_step_entry.value = document.wfl_step_edit.wfl_step_entry.value;\n");
    bufAttrGroups.append("            f.wfl_step_deadline.value = document.wfl_step_edit.wfl_step_deadline.value;\n");
    bufAttrGroups.append("            f.action = '").append(Tools.getURL(avc,ResourceList.PAGE_OBJ_WFL_STEP_VIEW)).append("';\n");
    bufAttrGroups.append("            f.submit();\n");
    bufAttrGroups.append("        }\n");
    bufAttrGroups.append("    }\n");               
    bufAttrGroups.append("    \n" );                              
    bufAttrGroups.append("function closeAttrGroupsWin()\n{\n" );   
    bufAttrGroups.append("    if (win_attr_groups != null && !win_attr_groups.closed)\n" );
    bufAttrGroups.append("        win_attr_groups.close();\n}\n\n");
    bufAttrGroups.append("function postAttrGroupsRes(ids, names) {\n" );
    // Attribute groups come back '#' separated, matching the separator used for
    // cur_attr_groups_ids.
    bufAttrGroups.append("    var nodIdOptions = ids.split('#');\n" );
    bufAttrGroups.append("    var nodNameOptions = names.split('#');\n" );
    bufAttrGroups.append("    SelectInputCtrl_clearAllOptions(" ).append( wfl_step_attr_groups_script ).append( ");\n" );
    bufAttrGroups.append("    var cur_length = " ).append( wfl_step_attr_groups_script ).append( ".options.length;\n" );
    bufAttrGroups.append("    for (var i = cur_length - 1; i >= 0; i--) {\n" );
    bufAttrGroups.append("        " ).append( wfl_step_attr_groups_script ).append( ".options[i] = null;\n" );
    bufAttrGroups.append("    }\n" );
    bufAttrGroups.append("    var cnt = 0;\n" );
    bufAttrGroups.append("    for (var i = 0; i < nodIdOptions.length; i++)\n");
    bufAttrGroups.append("    {\n");
    bufAttrGroups.append("    var id = nodIdOptions[i];\n" );
    bufAttrGroups.append("    var name = nodNameOptions[i];\n" );
    // Ids below zero are skipped, and cnt advances only for kept entries, so the options stay
    // contiguous.
    bufAttrGroups.append("    if (id < 0) continue;\n"); 
    bufAttrGroups.append("    " ).append( wfl_step_attr_groups_script ).append( ".options[cnt++] = new Option(name, id, false, false);\n");
    bufAttrGroups.append("    }\n" );
    bufAttrGroups.append("    closeAttrGroupsWin();\n" );
    bufAttrGroups.append("    }\n" );
    bufAttrGroups.append("\n" );
    bufAttrGroups.append("</script>\n" );
    if(!bShowValue) out.println(  bufAttrGroups );

    // onchange handler for the type select. It refills the default exit values, then runs each
    // per-type toggle. The function declarations come after the calls in the same handler body,
    // which works because JavaScript hoists function declarations to the top of the body.
    StringBuffer bufOn = new StringBuffer("");
    bufOn.append( sPopEXitJs ).append("(this.value);");
    bufOn.append("disable_perf_for_types(this.value);\n");
    bufOn.append("disable_attr_groups_for_types(this.value);\n");
    bufOn.append("disable_add_entries_for_types(this.value);\n");
    bufOn.append("disable_recategorize_for_types(this.value);\n");
    bufOn.append("disable_reserve_entries_for_types(this.value);\n");
    bufOn.append("reserve_entries_required_for_types(this.value);\n");
    bufOn.append("disable_add_exit_values(this.value);\n");
    bufOn.append("disable_deadline_for_types(this.value);\n");
    // Unlike the other toggles, this one starts disabled and enables the exit-value field only for
    // types in the allow list.
    bufOn.append( "function disable_add_exit_values(current_step_type){\n" );
    bufOn.append( "    var allow_new_exit_vals_for_types;\n" );
    bufOn.append( "    allow_new_exit_vals_for_types = [" );
    for(int i=0; i<allow_new_exit_vals_for_types.length; i++)
        bufOn.append("'").append( StringUtils.escapeForJS(allow_new_exit_vals_for_types[i]) ).append("'").append((i<allow_new_exit_vals_for_types.length-1?",\n        ":""));
    bufOn.append("];\n" );
    bufOn.append( "    var disable = true;\n" );
    bufOn.append( "    for (i = 0; i < allow_new_exit_vals_for_types.length; i++)\n" );
    bufOn.append( "    {\n" );
    bufOn.append( "        var step_type = allow_new_exit_vals_for_types[i];\n" );
    bufOn.append( "        if (current_step_type == step_type) {\n" );
    bufOn.append( "            disable = false;\n" );
    bufOn.append( "        }\n" ); 
    bufOn.append( "    }\n" );
    bufOn.append( "    " ).append( ctrlExit ).append( ".disabled = disable;\n" );
    // Hiding the add button and filling the field with the disabled message keeps an unsupported
    // type from taking new exit values.
    bufOn.append( "    if (disable) { document.ADD_EXIT_VALUE_BUTTON.style.display = 'none'; " ).append( ctrlExit ).append(".value = '" + avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_EXIT_VALUES).toString() + "';} else { document.ADD_EXIT_VALUE_BUTTON.style.display = '';" + ctrlExit).append( ".value = '';}\n" );
    bufOn.append( "}\n" );
        bufOn.append( "function disable_perf_for_types(current_step_type){\n" );
    bufOn.append( "    var disable_perf_for_types;\n" );
    bufOn.append( "    disable_perf_for_types = [" );
    for(int i=0; i<disable_perf_for_types.length; i++)
        bufOn.append("'").append( StringUtils.escapeForJS(disable_perf_for_types[i]) ).append("'").append((i<disable_perf_for_types.length-1?",\n        ":""));
    bufOn.append("];\n" );
    bufOn.append( "    var disable = false;\n" );
    bufOn.append( "    for (i = 0; i < disable_perf_for_types.length; i++)\n" );
    bufOn.append( "    {\n" );
    bufOn.append( "        var step_type = disable_perf_for_types[i];\n" );
    bufOn.append( "        if (current_step_type == step_type) {\n" );
    bufOn.append( "            disable = true;\n" );
    bufOn.append( "            break;\n" );
    bufOn.append( "        }\n" );
    bufOn.append( "    }\n" );
    bufOn.append( "    " ).append( wfl_step_performers_script ).append( ".disabled = disable;\n" );
    bufOn.append( "    if (disable) { document.ADD_PERF_BUTTON.style.display = 'none'; document.DEL_PERF_BUTTON.style.display = 'none';} else { document.ADD_PERF_BUTTON.style.display = ''; document.DEL_PERF_BUTTON.style.display = ''; }\n" );
    // A disabled, empty list gets the placeholder option. When the list is enabled again, a lone
    // placeholder is removed, so real performers are never dropped.
    bufOn.append( "    var current_length = " ).append( wfl_step_performers_script ).append( ".options.length;\n" );
    bufOn.append( "        var str = '" + avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_PERFORMERS).toString() + "';\n" );
    bufOn.append( "    if (disable) {\n" );
    bufOn.append( "        if (current_length == 0)\n" );
    bufOn.append( "        {\n" );
    bufOn.append( "            " ).append( wfl_step_performers_script ).append(".options[0] = new Option(str, str);\n");
    bufOn.append( "        }\n" );
    bufOn.append( "        }\n" );
    bufOn.append( "        else {\n" );
    bufOn.append( "        if (current_length == 1 && str == " ).append( wfl_step_performers_script ).append(".options[0].value)\n");
    bufOn.append( "            " ).append( wfl_step_performers_script).append(".options[0] = null;\n");
    bufOn.append( "        }\n" );
    bufOn.append( "}\n");
    bufOn.append( "function disable_add_entries_for_types(current_step_type){\n" );
    bufOn.append( "    var disable_add_entries_for_types;\n" );
    bufOn.append( "    disable_add_entries_for_types = [" );
    for(int i=0; i<disable_add_entries_for_types.length; i++)
        bufOn.append("'").append( StringUtils.escapeForJS(disable_add_entries_for_types[i]) ).append("'").append((i<disable_add_entries_for_types.length-1?",\n        ":""));
    bufOn.append("];\n" );
    bufOn.append( "    var disable = false;\n" );
    bufOn.append( "    for (i = 0; i < disable_add_entries_for_types.length; i++)\n" );
    bufOn.append( "    {\n" );
    bufOn.append( "        var step_type = disable_add_entries_for_types[i];\n" );
    bufOn.append( "        if (current_step_type == step_type) {\n" );
    bufOn.append( "            disable = true;\n" );
    bufOn.append( "            break;\n" );
    bufOn.append( "        }\n" );
    bufOn.append( "    }\n" );
    bufOn.append( "    " ).append( wfl_step_add_entries_script ).append( ".disabled = disable;\n" );
    bufOn.append( "}\n");
    bufOn.append( "function disable_recategorize_for_types(current_step_type){\n" );
    bufOn.append( "    var disable_recategorize_for_types;\n" );
    bufOn.append( "    disable_recategorize_for_types = [" );
    for(int i=0; i<disable_recategorize_for_types.length; i++)
        bufOn.append("'").append( StringUtils.escapeForJS(disable_recategorize_for_types[i]) ).append("'").append((i<disable_recategorize_for_types.length-1?",\n        ":""));
    bufOn.append("];\n" );
    bufOn.append( "    var disable = false;\n" );
    bufOn.append( "    for (i = 0; i < disable_recategorize_for_types.length; i++)\n" );
    bufOn.append( "    {\n" );
    bufOn.append( "        var step_type = disable_recategorize_for_types[i];\n" );
    bufOn.append( "        if (current_step_type == step_type) {\n" );
    bufOn.append( "            disable = true;\n" );
    bufOn.append( "            break;\n" );
    bufOn.append( "        }\n" );
    bufOn.append( "    }\n" );
    bufOn.append( "    " ).append( wfl_step_recategorize_script ).append( ".disabled = disable;\n" );
    bufOn.append( "}\n");

    bufOn.append( "function disable_reserve_entries_for_types(current_step_type){\n" );
    bufOn.append( "    var disable_reserve_entries_for_types;\n" );
    bufOn.append( "    disable_reserve_entries_for_types = [" );
    for(int i=0; i<disable_reserve_entries_for_types.length; i++)
        bufOn.append("'").append( StringUtils.escapeForJS(disable_reserve_entries_for_types[i]) ).append("'").append((i<disable_reserve_entries_for_types.length-1?",\n        ":""));
    bufOn.append("];\n" );
    bufOn.append( "    var disable = false;\n" );
    bufOn.append( "    for (i = 0; i < disable_reserve_entries_for_types.length; i++)\n" );
    bufOn.append( "    {\n" );
    bufOn.append( "        var step_type = disable_reserve_entries_for_types[i];\n" );
    bufOn.append( "        if (current_step_type == step_type) {\n" );
    bufOn.append( "            disable = true;\n" );
    bufOn.append( "            break;\n" );
    bufOn.append( "        }\n" );
    bufOn.append( "    }\n" );
    bufOn.append( "    " ).append( wfl_step_reserve_entries_script ).append( ".disabled = disable;\n" );
    bufOn.append( "}\n");

    // A required reservation ticks the reserve checkbox instead of disabling it. Choosing a type
    // without the requirement unticks it.
    bufOn.append( "function reserve_entries_required_for_types(current_step_type){\n" );
    bufOn.append( "    var reserve_entries_required_for_types;\n" );
    bufOn.append( "    reserve_entries_required_for_types = [" );
    for(int i=0; i<reserve_entries_required_for_types.length; i++)
        bufOn.append("'").append( StringUtils.escapeForJS(reserve_entries_required_for_types[i]) ).append("'").append((i<reserve_entries_required_for_types.length-1?",\n        ":""));
    bufOn.append("];\n" );
    bufOn.append( "    var enable = false;\n" );
    bufOn.append( "    for (i = 0; i < reserve_entries_required_for_types.length; i++)\n" );
    bufOn.append( "    {\n" );
    bufOn.append( "        var step_type = reserve_entries_required_for_types[i];\n" );
    bufOn.append( "        if (current_step_type == step_type) {\n" );
    bufOn.append( "            enable = true;\n" );
    bufOn.append( "            break;\n" );
    bufOn.append( "        }\n" );
    bufOn.append( "    }\n" );
    bufOn.append( "    " ).append( wfl_step_reserve_entries_script ).append( ".checked = enable;\n" );
    bufOn.append( "}\n");

    // This toggle also disables the add-entries and recategorize checkboxes. It runs before their
    // own toggles in the handler, so their settings are the ones that remain.
    bufOn.append( "function disable_attr_groups_for_types(current_step_type){\n" );
    bufOn.append( "    var disable_attr_groups_for_types;\n" );
    bufOn.append( "    disable_attr_groups_for_types = [" );
    for(int i=0; i<disable_attr_groups_for_types.length; i++)
        bufOn.append("'").append( StringUtils.escapeForJS(disable_attr_groups_for_types[i]) ).append("'").append((i<disable_attr_groups_for_types.length-1?",\n        ":""));
    bufOn.append("];\n" );
    bufOn.append( "    var disable = false;\n" );
    bufOn.append( "    for (i = 0; i < disable_attr_groups_for_types.length; i++)\n" );
    bufOn.append( "    {\n" );
    bufOn.append( "        var step_type = disable_attr_groups_for_types[i];\n" );
    bufOn.append( "        if (current_step_type == step_type) {\n" );
    bufOn.append( "            disable = true;\n" );
    bufOn.append( "            break;\n" );
    bufOn.append( "        }\n" );
    bufOn.append( "    }\n" );
    bufOn.append( "    " ).append( wfl_step_attr_groups_script ).append( ".disabled = disable;\n" );
    bufOn.append( "    " ).append( wfl_step_add_entries_script ).append( ".disabled = disable;\n" );
    bufOn.append( "    " ).append( wfl_step_recategorize_script ).append( ".disabled = disable;\n" );
    // Only the add button is hidden here; attribute groups have no delete button, since
    // image_delete_attr_groups_button is not placed in the row.
    bufOn.append( "    if (disable) { document.ADD_ATTR_GROUPS_BUTTON.style.display = 'none'; } else { document.ADD_ATTR_GROUPS_BUTTON.style.display = ''; }\n" );
    bufOn.append( "    var current_length = " ).append( wfl_step_attr_groups_script ).append( ".options.length;\n" );
    bufOn.append( "        var str = '" + avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_ATTR_GROUPS).toString() + "';\n" );
    bufOn.append( "    if (disable) { \n" );
    bufOn.append( "        if (current_length == 0)\n");
    bufOn.append( "        {\n");
    bufOn.append( "            " ).append(wfl_step_attr_groups_script).append(".options[0] = new Option(str, str);\n");
    bufOn.append( "        }\n");
    bufOn.append( "        }\n" );
    bufOn.append( "        else {\n");
    bufOn.append( "        if (current_length == 1 && str == " ).append(wfl_step_attr_groups_script).append(".options[0].value)\n");
    bufOn.append( "            " ).append(wfl_step_attr_groups_script).append(".options[0] = null;\n");
    bufOn.append( "        }\n");

    bufOn.append( "}\n");
    // Disables every deadline input for types without deadlines and fills the
    // deadline-notification box with a fixed marker text. Enabling it again clears the box only
    // when it still holds that marker.
    bufOn.append( "function disable_deadline_for_types(current_step_type){\n" );
    bufOn.append( "    var disable_deadline_for_types;\n" );
    bufOn.append( "    disable_deadline_for_types = [" );
    for(int i=0; i<disable_deadline_for_types.length; i++)
        bufOn.append("'").append( StringUtils.escapeForJS(disable_deadline_for_types[i]) ).append("'").append((i<disable_deadline_for_types.length-1?",\n        ":""));
    bufOn.append("];\n" );
    bufOn.append( "    var disable = false;\n" );
    bufOn.append( "    for (i = 0; i < disable_deadline_for_types.length; i++)\n" );
    bufOn.append( "    {\n" );
    bufOn.append( "        var step_type = disable_deadline_for_types[i];\n" );
    bufOn.append( "        if (current_step_type == step_type) {\n" );
    bufOn.append( "            disable = true;\n" );
    bufOn.append( "            break;\n" );
    bufOn.append( "        }\n" );
    bufOn.append( "    }\n" );
    bufOn.append( "    " ).append( deadlineD2Script ).append( ".disabled = disable;\n" );
    bufOn.append( "    " ).append( deadlineD3Script ).append( ".disabled = disable;\n" );
    bufOn.append( "    " ).append( deadlineD4Script ).append( ".disabled = disable;\n" );
    bufOn.append( "    " ).append( deadLineScript ).append( ".disabled = disable;\n" );
    bufOn.append( "    " ).append( deadLineDateInput ).append( ".disabled = disable;\n" );
    bufOn.append( "    " ).append( deadLineDate ).append( ".disabled = disable;\n" );
    // The marker text here is fixed, while the server-side disabled text comes from a localized
    // message.
    bufOn.append( "    if (disable) { document.wfl_step_edit.wfl_step_deadline.value = 'disabled deadline notification emails'; }\n");
    bufOn.append( "    else { if (document.wfl_step_edit.wfl_step_deadline.value == 'disabled deadline notification emails') document.wfl_step_edit.wfl_step_deadline.value = ''; }\n;");
    bufOn.append( "    document.wfl_step_edit.wfl_step_deadline.disabled = disable;");
    bufOn.append( "}\n");
        
    ((InputCtrl)ctrlStepType).addJSEventHandler(0, new JSEventHandler(bufOn.toString()));
    

    String stepHelpURL = "/alretec/steps.html";
    String stepHelpJS = "onclick='window.open(\"" + stepHelpURL + "\", \"\", \"width=900, height=700,resizable=yes,scrollbars=yes\"); return false;'\n";
    String helpStepsButton = UtilBean.getSubmitButtonJS(avc, avc.getImage(ResourceList.NEWLOOK_IMAGE_PRODUCT_HELP_ICON_SIMPLE, "HELP_STEP_TYPES_ICON"), avc.getMessage(ResourceList.WORKFLOW_INFO_HELP_ON_STEP_TYPES).toString(), stepHelpJS, false);
    String helpTag = "&nbsp&nbsp" + helpStepsButton;
    
    arrStr[0] = avc.getMessage(ResourceList.GENERAL_INFO_TYPE).toString();
    // View mode prints the raw type value beside the help button.
    if (bShowValue)
        arrStr[1] = "<table><tr><td>" + type_val + "</td><td>" + helpTag + "</td></tr></table>";
    else
        arrStr[1] = "<table><tr><td>" + ctrlStepType.toString() + "</td><td>" + helpTag + "</td></tr></table>";

    tb.addRow(arrStr);

    arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_EXIT_VALUES).toString();
    if (bShowValue)
        arrStr[1] = wfl_step_exit_vals_str;
    else
        arrStr[1] = "<table><tr><td>"+ctrlExitVals.toString()+"&nbsp" + image_delete_exit_button+"</tr><tr><td><br>&nbsp"+ctrlEx.toString()+"&nbsp"+image_add_exit_button+"</td></tr></table>";

    tb.addRow(arrStr);

    arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_PERFORMERS).toString();
    if (bShowValue)
        arrStr[1] = wfl_step_performers_str;
    else
        arrStr[1] = ctrlPerformers.toString()+"&nbsp" + image_add_performers_button+"&nbsp" + image_delete_performers_button;
    tb.addRow(arrStr);
    
    arrStr[0] = avc.getMessage(ResourceList.DISTRIBUTION_INFO_ATTRIBUTES).toString();
    if (bShowValue)
        arrStr[1] = wfl_step_attr_groups_str;
    else
        arrStr[1] = ctrlAttrGroups.toString()+"&nbsp;"+image_add_attr_groups_button;
    tb.addRow(arrStr);

    // Here a type missing from stepCanHaveDeadline counts as unable to have a deadline, whereas
    // disable_deadline and the browser toggle act only on types listed with FALSE.
    Boolean okBool = (Boolean)stepCanHaveDeadline.get(type_val);
    boolean CanHaveDeadline = (okBool!=null)?okBool.booleanValue():false;
    if (bShowValue || !CanHaveDeadline)
    {
        ctrlRadioDeadlineD2.setDisabled(true);
        ctrlRadioDeadlineD3.setDisabled(true);
        ctrlRadioDeadlineD4.setDisabled(true);
        diDate.setDisabled(true);
        atDuration.setDisabled(true);
        ctrlDeadlineType.setDisabled(true);
    }

    arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_TIMEOUT).toString();
    // Radio rows in the order none, duration, date, each followed by its label and, where needed,
    // its input controls.
    arrStr[1] = "<table><tr><td>"+ctrlRadioDeadlineD4+" "+avc.getMessage(ResourceList.WORKFLOW_INFO_NONE).toString()+"<td colspan=2></tr>";
    arrStr[1] += "<tr><td>"+ctrlRadioDeadlineD3+" "+avc.getMessage(ResourceList.WORKFLOW_INFO_DURATION).toString()+"</td><td>"+atDuration+"&nbsp"+ctrlDeadlineType+"</td></tr>";
    arrStr[1] += "<tr><td>"+ctrlRadioDeadlineD2+" "+avc.getMessage(ResourceList.WORKFLOW_INFO_DATE).toString()+"</td><td>"+diDate+"</td></tr></table>";

    tb.addRow(arrStr);

    arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_ALLOW_IMPORT_INTO_STEP).toString();
    arrStr[1] = ctrlWorkflowStepAddEntries.toString();

    tb.addRow(arrStr);

    arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_ALLOW_RECATEGORIZATION).toString();
    arrStr[1] = ctrlWorkflowStepReCategorize.toString();

    tb.addRow(arrStr);

    arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_RESERVE_TO_EDIT).toString();
    arrStr[1] = ctrlWorkflowStepReserveEntries.toString();

    tb.addRow(arrStr);

    // The notification controls are registered with the form, while the row shows hand-written
    // textareas. Only the deadline box gets the disabled attribute and the disabled message, for
    // types without deadlines.
    TextInputCtrl ticSuccess = new TextInputCtrl(avc,"wfl_step_entry","",80);
    form.addCtrl(ticSuccess);
    ticSuccess.setTextAreaAllowed(true);
    TextInputCtrl ticDeadline = new TextInputCtrl(avc,"wfl_step_deadline","",80);
    form.addCtrl(ticDeadline);
    ticDeadline.setTextAreaAllowed(true);
    
    String disableD = "";
    
    arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_NOTIFICATIONS).toString();
    // The title attribute gives the hint to enter comma-separated e-mails, matching the comma
    // split applied to these fields.
    String successLabel = "<map title=\"" + avc.getMessage(ResourceList.WORKFLOW_INFO_ENTER_COMMA_SEPARATED_EMAILS).toString() + "\">" + avc.getMessage(ResourceList.WORKFLOW_INFO_TRIGGER_MESSAGE_TO_EMAILS_STEP_ENTERED).toString() + "</map>";
    String deadlineLabel= "<map title=\"" + avc.getMessage(ResourceList.WORKFLOW_INFO_ENTER_COMMA_SEPARATED_EMAILS).toString() + "\">" +avc.getMessage(ResourceList.WORKFLOW_INFO_TRIGGER_MESSAGE_TO_EMAILS_STEP_TIMEOUT).toString()+ "</map>";
    if (bShowValue)
        arrStr[1] = "<table><tr><td>"+wfl_step_notification_success+"</td></tr>"+"<tr><td>"+wfl_step_notification_deadline+"</td></tr></table>";
    else
    {
        if (disable_deadline)
        {
            disableD = " disabled";            
            wfl_step_notification_deadline = avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_DEADLINE_NOTIFICATION_EMAILS).toString();
        }
        arrStr[1] = "<table><tr><td>"+successLabel+"<br>"+"<textarea class=\"form\" name=wfl_step_entry rows=5 cols=85 maxlength=256"+""+">"+StringUtils.escapeForHTML(wfl_step_notification_success)+"</textarea>"+"</td></tr>";
        arrStr[1] += "<tr><td><br>"+deadlineLabel+"<br>"+"<textarea class=\"form\" name=wfl_step_deadline rows=5 cols=85 maxlength=256"+disableD+">"+StringUtils.escapeForHTML(wfl_step_notification_deadline)+"</textarea>"+"</td></tr></table>";
    }
    tb.addRow(arrStr);

    // Called only after every control has been added to the form.
    form.populateCtrls(fuzaoRequest);
    
    String editScript = UtilBean.getSubmitButtonJS(avc,avc.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON, "EDIT_SCRIPT_BUTTON"),avc.getMessage(ResourceList.WORKFLOW_INFO_EDIT_SCRIPT).toString(),"onclick='edit_script(); return false'",false);
    String viewScript = UtilBean.getSubmitButtonJS(avc,avc.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON, "VIEW_SCRIPT_BUTTON"),avc.getMessage(ResourceList.WORKFLOW_INFO_VIEW_SCRIPT).toString(),"onclick='view_script(); return false'",false);
    
    // The workflow name written into the hidden fields comes from the session workflow, not from
    // the posted wfl_name.
    String wflName = ((INamed) wfl_edit_info).getName();
    
    String scriptPath = "";
    // Script popups open the script editor for the bean name, in view or edit mode, with script
    // type 21; postScriptRes only closes the popup.
    if (bScriptAvailable)
    {
        StringBuffer bufPopOnScript = new StringBuffer("");
        
        
        bufPopOnScript.append("<script language=\"JavaScript\">\n");
        bufPopOnScript.append("var win_script = null;\n\n" );
        bufPopOnScript.append("function view_script() {\n");
        bufPopOnScript.append("    win_script = openTrigoPopupWin('").append(  Tools.getURL(avc,ResourceList.PAGE_OBJ_EDIT_SCRIPT ) ).append( "?&doit=view&script_name=" ).append( StringUtils.escapeForJS(name) ).append( "&script_type=" ).append( 21 ).append( "');\n" );
        bufPopOnScript.append("    }\n");
        bufPopOnScript.append("    \n" );
        bufPopOnScript.append("function edit_script() {\n");
        bufPopOnScript.append("    win_script = openTrigoPopupWin('").append(  Tools.getURL(avc,ResourceList.PAGE_OBJ_EDIT_SCRIPT ) ).append( "?&doit=edit&script_name=" ).append( StringUtils.escapeForJS(name) ).append( "&script_type=" ).append( 21 ).append( "');\n" );
        bufPopOnScript.append("    }\n");
        bufPopOnScript.append("    \n" );
        bufPopOnScript.append("function closeScriptWin()\n{\n" );   
        bufPopOnScript.append("    if (win_script != null && !win_script.closed)\n" );
        bufPopOnScript.append("        win_script.close();\n}\n\n");
        bufPopOnScript.append("function postScriptRes(ids, names) {\n" );
        bufPopOnScript.append("    closeScriptWin();\n" );
        bufPopOnScript.append("    }\n" );
        bufPopOnScript.append("\n" );
        bufPopOnScript.append("</script>\n" );
        out.println(bufPopOnScript);
        // Shows the script path in bold; view mode offers the view button, edit mode the edit
        // button.
        scriptPath = "<b>"+StringUtils.escapeForHTML(sPath)+"</b>";
        
        arrStr[0] = avc.getMessage(ResourceList.WORKFLOW_INFO_SCRIPT).toString();
        if (bShowValue)
            arrStr[1] = "<table><tr><td>"+scriptPath+"</td><td align=left> "+viewScript+"</td></tr></table>";
        else
            arrStr[1] = "<table><tr><td>"+scriptPath+"</td><td align=left> "+editScript+"</td></tr></table>";
        tb.addRow(arrStr);
    }
    
    
    // Client-side validation and packing. Each setup_ function returns an error text, empty when
    // the check passes. The exit-value, performer and attribute-group functions also write the '#'
    // or '*' joined lists into the hidden fields of form f.
    StringBuffer bufValidate = new StringBuffer("\n<script language=\"JavaScript\">\n");
    bufValidate.append("function setup_wfl_step_name(f) {\n" );
    bufValidate.append("    var s = '' + checkInvalidString(").append(atName).append(", 'step name', '").append( Workflow.EXCLUDE_CHARS_FOR_WORKFLOW_NAME_IN_JS ).append( "', '").append( Workflow.EXCLUDE_CHARS_FOR_WORKFLOW_NAME_IN_JS ).append( "');"  );
    bufValidate.append("    if (s != '') { return s; }\n" );
    bufValidate.append("    return ''\n");
    bufValidate.append("}\n");



    bufValidate.append("function setup_wfl_step_deadline(f) {\n");
    bufValidate.append("    var s = '';\n");
    // Duration text may hold only digits and dots.
    bufValidate.append("    if (").append( deadlineD3Script ).append( ".checked) {");
    bufValidate.append(  "        s += '' + checkRegularString("  ).append( deadLineDateInput).append( ", 'deadline', '" ).append( "0123456789." ).append( "', '" ).append( "0123456789." ).append( "');" );
    bufValidate.append("    }\n");
    // Adds the date control's own validator, rendered as a function expression and run through
    // eval.
    bufValidate.append("    if (").append(deadlineD4Script).append(".checked) {");
    // add this text box's default validation here
    IInputValidator val = ((InputCtrl)diDate).getCtrlValidator();
    if (val != null)
    {
        bufValidate.append( "        s += eval(\"var fct = "); val.render(bufValidate); bufValidate.append("; fct(); \");\n");
    }
    bufValidate.append("    }\n");
    
    bufValidate.append("    return s;\n");
    bufValidate.append("}\n");



    bufValidate.append( "function setup_wfl_step_exit_values(f) {\n" );
    bufValidate.append("    var cur_exit_values = " ).append( exitValsScript ).append( ".options;\n" );
    bufValidate.append("    var ids = '';\n" );
    bufValidate.append("    var names = '';\n" );

    bufValidate.append("    for (var i = 0; i < cur_exit_values.length; i++) {\n" );
    bufValidate.append("        var cur_exit_value = cur_exit_values[i];\n" );
    // Every entry is prefixed with '#', so values a and b give #a#b, the form the tokenizer at the
    // top of the body splits.
    bufValidate.append("        names = names + \"#\" + cur_exit_value.text;\n" );
    bufValidate.append("        ids = ids + \"#\" + cur_exit_value.value;\n" );
    bufValidate.append("    }\n" );

    bufValidate.append("    f.cur_exit_vals_ids.value = ids;\n" );
    bufValidate.append("    f.cur_exit_vals_names.value = names;\n" );
    bufValidate.append("}\n");
        
    // Types listed TRUE in the performer map must have at least one performer at submit time.
    String[] atLeastOnePerformerTypes = (String[])atleast_one_perf_types_temp.toArray(new String[0]);
    bufValidate.append( "    \n" );
    bufValidate.append( "    var atleast_one_perf_types = [" );
    for(int i=0; i<atLeastOnePerformerTypes.length; i++)
        bufValidate.append("'").append( StringUtils.escapeForJS(atLeastOnePerformerTypes[i]) ).append("'").append((i<atLeastOnePerformerTypes.length-1?",\n        ":""));
    bufValidate.append("];\n" );
    bufValidate.append( "\n" );
        
    
    bufValidate.append( "function setup_wfl_step_performers(f) {\n" );
    bufValidate.append("    var cur_performers = " ).append( wfl_step_performers_script ).append( ".options;\n" );
    bufValidate.append("    var cur_type_val = " ).append( typescript ).append( ".value;\n" );
    // The type's visible text is used in the error message, so the user sees the label rather than
    // the db value.
    bufValidate.append("    var cur_type_text = " ).append( typescript ).append( ".options[" ).append( typescript ).append( ".selectedIndex].text;\n" );
        
    bufValidate.append("    for (var i = 0; i < atleast_one_perf_types.length; i++) {\n" );
    bufValidate.append("        var cur_type_in_perf_list = atleast_one_perf_types[i];\n" );
    bufValidate.append("        if (cur_type_in_perf_list == cur_type_val) {\n" );
    bufValidate.append("            if (cur_performers.length < 1) {// || cur_performers[0].value.indexOf('" + avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_PERFORMERS).toString() + "')) {\n" );
    bufValidate.append("                return \"" + avc.getMessage(ResourceList.WORKFLOW_INFO_ONE_PERFORMER_SHOULD_BE_SELECTED).toString() + "\" + cur_type_text + '\\n';\n" );
    bufValidate.append("            }\n");
    bufValidate.append("        }\n");
    bufValidate.append("    }\n");
        
        
    bufValidate.append("    var ids = '';\n" );
    bufValidate.append("    var names = '';\n" );
    bufValidate.append("    var str = '" + avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_PERFORMERS).toString() + "';\n" );
    // A list holding only the disabled placeholder posts empty ids and names.
    bufValidate.append("    if (cur_performers.length == 1 && str == " ).append( wfl_step_performers_script ).append( ".options[0].value) {\n" );
    bufValidate.append("        //" ).append( wfl_step_performers_script ).append( ".options[0] = null;\n" );
    bufValidate.append("    }\n" );
    bufValidate.append("    else {\n" );
    bufValidate.append("        for (var i = 0; i < cur_performers.length; i++) {\n" );
    bufValidate.append("            var cur_performer = cur_performers[i];\n");
    bufValidate.append("            names = names + \"*\" + cur_performer.text;\n" );
    bufValidate.append("            ids = ids + \"*\" + cur_performer.value;\n" );
    bufValidate.append("        }\n" );
    bufValidate.append("    }\n" );
        
    bufValidate.append("    f.cur_performers_ids.value = ids;\n" );
    bufValidate.append("    f.cur_performers_names.value = names;\n" );
        
    bufValidate.append( "    return ''\n" );
    bufValidate.append( "}\n" );
    bufValidate.append( "    \n" );
        
    // Types that must have at least one node are checked the same way against the attribute-group
    // list.
    String[] atLeastOneNodeTypes = (String[])atleast_one_node_types.toArray(new String[0]);
    bufValidate.append( "    \n" );
    bufValidate.append( "    var atleast_one_node_types = [" );
    for(int i=0; i<atLeastOneNodeTypes.length; i++)
        bufValidate.append("'").append( StringUtils.escapeForJS(atLeastOneNodeTypes[i]) ).append("'").append((i<atLeastOneNodeTypes.length-1?",\n        ":""));
    bufValidate.append("];\n\n" );
        

    bufValidate.append( "function setup_wfl_step_attr_groups(f) {\n" );
    bufValidate.append("    var cur_attr_groups = " ).append( wfl_step_attr_groups_script ).append( ".options;\n" );
    bufValidate.append("    var cur_type_val = " ).append( typescript ).append( ".value;\n" );
    bufValidate.append("    var cur_type_text = " ).append( typescript ).append( ".options[" ).append( typescript ).append( ".selectedIndex].text;\n" );
        
    bufValidate.append("    for (var i = 0; i < atleast_one_node_types.length; i++) {\n" );
    bufValidate.append("        var cur_type_in_node_list = atleast_one_node_types[i];\n" );
    bufValidate.append("        if (cur_type_in_node_list == cur_type_val) {\n" );
    bufValidate.append("            if (cur_attr_groups.length < 1) {// || cur_attr_groups[0].value.indexOf('" + avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_ATTR_GROUPS).toString() + "')) {\n" );
    bufValidate.append("                return '" + avc.getMessage(ResourceList.WORKFLOW_INFO_SELECT_ONE_NODE_FOR_STEP_TYPE).toString() + "' + cur_type_text + '\\n';\n" );
    bufValidate.append("            }\n");
    bufValidate.append("        }\n");
    bufValidate.append("    }\n");
        
    bufValidate.append("    var ids = '';\n" );
    bufValidate.append("    var names = '';\n" );
    bufValidate.append("    var str = '" + avc.getMessage(ResourceList.WORKFLOW_INFO_DISABLED_ADD_ATTR_GROUPS).toString() + "';\n" );
    // As for performers, a lone placeholder option leaves the attribute-group hidden fields empty.
    bufValidate.append("    if (cur_attr_groups.length == 1 && str == " ).append( wfl_step_attr_groups_script ).append( ".options[0].value) {\n" );
    bufValidate.append("        //" ).append( wfl_step_attr_groups_script ).append( ".options[0] = null;\n" );
    bufValidate.append("    }\n" );
    bufValidate.append("    else {\n" );
    bufValidate.append("        for (var i = 0; i < cur_attr_groups.length; i++) {\n" );
    bufValidate.append("            var cur_node = cur_attr_groups[i];\n");
    bufValidate.append("            names = names + \"#\" + cur_node.text;\n" );
    bufValidate.append("            ids = ids + \"#\" + cur_node.value;\n" );
    bufValidate.append("        }\n" );
    bufValidate.append("    }\n" );
        
    bufValidate.append("    f.cur_attr_groups_ids.value = ids;\n" );
    bufValidate.append("    f.cur_attr_groups_names.value = names;\n" );
    bufValidate.append( "    return ''\n" );
    bufValidate.append( "}\n" );
       
    bufValidate.append( "    \n" );
    bufValidate.append( "</script>\n" );
    if(!bShowValue) out.println(bufValidate);

    // submit_wfl_step and add_script run every setup function, which fills the hidden list fields,
    // and join the returned messages. They submit only when all messages are empty, with doit set
    // to save_wfl_step or add_script.
    out.write("\n<script language='JavaScript'>\n\nfunction submit_wfl_step()\n{\n    var formObj = document.wfl_step_edit;\n\n    var name_result = setup_wfl_step_name(formObj);\n    setup_wfl_step_exit_values(formObj);\n    var perf_result = setup_wfl_step_performers(formObj);\n    var node_result = setup_wfl_step_attr_groups(formObj);\n    var dead_result = setup_wfl_step_deadline(formObj);\n\n    var s = '';\n    s += name_result + perf_result + node_result + dead_result;\n    if (s != '')\n    {\n        showFormError(s);\n        return;\n    }\n    formObj.doit.value = 'save_wfl_step';\n\n    formObj.submit();\n}\n\nfunction add_script()\n{\n    var formObj = document.wfl_step_edit;\n\n    var name_result = setup_wfl_step_name(formObj);\n    setup_wfl_step_exit_values(formObj);\n    var perf_result = setup_wfl_step_performers(formObj);\n    var node_result = setup_wfl_step_attr_groups(formObj);\n    var dead_result = setup_wfl_step_deadline(formObj);\n\n    var s = '';\n    s += name_result + perf_result + node_result + dead_result;\n    if (s != '')\n    {\n        showFormError(s);\n        return;\n    }\n\n    formObj.doit.value = 'add_script';\n    formObj.submit();\n}\n\n</script>\n\n<form name=wfl_step_edit method=post action=\"");
    out.print( Tools.getURL(avc,ResourceList.PAGE_OBJ_WORKFLOW_STEP_SETUP ) );
     // The hidden fields carry the action and the workflow and step ids and names. The current
     // name goes into old_step_name, which the next save uses to detect a rename.
     out.write("\" onsubmit='return true'>\n<input type=hidden name=doit value='save_wfl_step'>\n<input type=hidden name=doit2 value='");
     out.print( StringUtils.escapeForHTML(doit) );
     out.write("'>\n<input type=hidden name=wfl_name value='");
     out.print( StringUtils.escapeForHTML(wflName) );
     out.write("'>\n<input type=hidden name=wfl_id value='");
     out.print( wfl_id );
     out.write("'>\n<input type=hidden name=old_step_name value='");
     out.print( StringUtils.escapeForHTML(wfl_step_name) );
     out.write("'>\n<input type=hidden name=wfl_step_id value='");
     out.print( wfl_step_id );
     // The list fields start empty and are filled by the setup functions just before submit;
     // disabledType carries the locked type.
     out.write("'>\n<input type=hidden name=cur_performers_ids value=''>\n<input type=hidden name=cur_performers_names value=''>\n<input type=hidden name=cur_exit_vals_ids value=''>\n<input type=hidden name=cur_exit_vals_names value=''>\n<input type=hidden name=cur_attr_groups_ids value=''>\n<input type=hidden name=cur_attr_groups_names value=''>\n<input type=hidden name=disabledType value='");
     out.print( StringUtils.escapeForHTML(disableType) );
     out.write("''>\n");
     out.print( nextButton.getIntoForm() );
     out.write("\n");
     
    // Writes the table, then the button bar inside the scroller.
    out.println( tb.displayTable() );
    if (!bShowValue)
    {
        // The save button appears only in edit mode. The add-script button also needs a step with
        // a name and no existing script.
        bl.addButton(UtilBean.getSubmitButtonJS(avc,avc.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),avc.getMessage(ResourceList.WORKFLOW_INFO_SAVE_STEP_TO_WORKFLOW).toString(),"onClick='submit_wfl_step();return false'",true));
        if (!bScriptAvailable && bCanSeeStep)
            bl.addButton(UtilBean.getSubmitButtonJS(avc,avc.getMap(ResourceList.WORKFLOW_MAP_ADD_SCRIPT ),avc.getMessage(ResourceList.WORKFLOW_INFO_ADD_SCRIPT_TO_STEP).toString(),"onClick='add_script();return false'",true)); 
    }
    out.println( avc.getGUIContext().getLook().getScroller(subMenu,bl) );
     out.write("\n\n</form>\n");
     out.print( bl );
     out.write("\n\n\n<script language='JavaScript'>\n");
    // Runs disableAddExitValCtrl once the exit-value field exists in the page, in edit mode only.
    if (disable_add_exit_values)
    {
        StringBuffer execBuf = new StringBuffer("");
        execBuf.append( "var exec = disableAddExitValCtrl();\n" );
        if( ! bShowValue )
            out.println( execBuf );
    }
     out.write("\n</script>\n\n");
    // Second back link, used by views_form. It returns to this page in edit_wfl_step mode for the
    // current workflow, step and type.
    String strViews = "<input type=\"hidden\" name=\"doit\" value=\"edit_wfl_step\"><input type=\"hidden\" name=\"wfl_id\" value=\"" + wfl_id + "\">";
    strViews += "<input type=\"hidden\" name=\"wfl_name\" value=\"" + StringUtils.escapeForHTML(wflName) + "\">";
    strViews += "<input type=\"hidden\" name=\"wfl_step_id\" value=\"" + wfl_step_id + "\">";
    strViews += "<input type=\"hidden\" name=\"wfl_step_name\" value=\"" + StringUtils.escapeForHTML(wfl_step_name) + "\">";
    strViews += "<input type=\"hidden\" name=\"wfl_step_type\" value=\"" + StringUtils.escapeForHTML(type_val) + "\">";
    BackLink toViews = nextButton.addNewLink( Tools.getURL(avc,subMenu), avc.getMessage(ResourceList.WORKFLOW_INFO_EDIT_WORKFLOW_STEP).toString(), strViews);
     // views_form starts with this request's values; new_viewform overwrites most of them from the
     // edit form before posting to the view page.
     out.write("\n\n\n<form method=\"post\" name=\"views_form\">\n");
     out.print( toViews.getIntoForm() );
     out.write(" \n<input type=hidden name=doit value=>\n<input type=hidden name=viewname value=>\n<input type=hidden name=viewid value=>\n<input type=hidden name=catalogname value=>\n<input type=hidden name=catalog_id value=>\n<input type=hidden name=sequence value='3'>\n<input type=hidden name=wfl_id value='");
     out.print( wfl_id );
     out.write("'>\n<input type=hidden name=wfl_name value='");
     out.print( StringUtils.escapeForHTML(wflName) );
     out.write("'>\n<input type=hidden name=wfl_step_id value='");
     out.print( wfl_step_id );
     out.write("'>\n<input type=hidden name=wfl_step_name value='");
     out.print( StringUtils.escapeForHTML(wfl_step_name) );
     out.write("'>\n<input type=hidden name=wfl_step_desc value='");
     out.print( StringUtils.escapeForHTML(wfl_step_name) );
     out.write("'>\n<input type=hidden name=wfl_step_type value='");
     out.print( StringUtils.escapeForHTML(type_val) );
     out.write("'>\n<input type=hidden name=cur_exit_vals_ids value='");
     out.print( StringUtils.escapeForHTML(wfl_step_exit_vals_ids) );
     out.write("'>\n<input type=hidden name=cur_exit_vals_names value='");
     out.print( StringUtils.escapeForHTML(wfl_step_exit_vals_names) );
     out.write("'>\n<input type=hidden name=cur_performers_ids value='");
     out.print( StringUtils.escapeForHTML(wfl_step_performers_ids) );
     out.write("'>\n<input type=hidden name=cur_performers_names value='");
     out.print( StringUtils.escapeForHTML(wfl_step_performers_names) );
     out.write("'>\n<input type=hidden name=wfl_step_entry value='");
     out.print( StringUtils.escapeForHTML(wfl_step_notification_success) );
     out.write("'>\n<input type=hidden name=wfl_step_deadline value='");
     out.print( StringUtils.escapeForHTML(wfl_step_notification_deadline) );
     out.write("'>\n<input type=hidden name=wfl_step_deadline_type value='");
     out.print( StringUtils.escapeForHTML(wfl_step_deadline_type) );
     out.write("'>\n<input type=hidden name=deadline_choice value='");
     out.print( StringUtils.escapeForHTML(wfl_step_deadline_choice) );
     out.write("'>\n<input type=hidden name=wfl_step_date_date value='");
     out.print( StringUtils.escapeForHTML(wfl_step_date_date) );
     out.write("'>\n<input type=hidden name=wfl_step_duration value='");
     out.print( StringUtils.escapeForHTML(wfl_step_duration) );
     out.write("'>\n<input type=hidden name=col_area_add_items_flag value='");
     out.print( StringUtils.escapeForHTML(wfl_step_add_entries_flag_checked) );
     out.write("'>\n<input type=hidden name=col_area_recategorize_flag value='");
     out.print( StringUtils.escapeForHTML(wfl_step_recategorize_flag_checked) );
     out.write("'>\n<input type=hidden name=col_area_reserve_entries_flag value='");
     out.print( StringUtils.escapeForHTML(wfl_step_reserve_entries_flag_checked) );
     out.write("'>\n</form>\n\n\n");
     out.write("\n");
     out.write("\n");
     out.write("\n");
     out.write("\n\n\n<!-- start footer -->\n\n");


                    
                }
                else
                {
                    // No-privilege branch. It shows a warning and resets the context to valid, so
                    // the flag set by the privilege check does not carry over to the next page.
                    out.println(((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().getLook().startParagraph(subMenu,"Warning",-1));
                    out.println("You do not have privilege to access this page." + "<br>" );
                    out.println(((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().getLook().endParagraph());
                    ((com.ibm.ccd.common.context.AustinContext)ctx).setValid(true);
                }
                
                ((com.ibm.ccd.common.context.AustinContext)ctx).getPerfLog().end("Page::Body::" + ((com.ibm.ccd.common.context.AustinContext)ctx).getPageURL(subMenu));
                
                    // Footer script that reports the client time since initialTime and the server
                    // time from the timer; timer failures are only printed.
                    out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                    
                    try
                    {
                        timer.stop();
                        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                
                        // Records this page's server time against the page id.
                        AustinPerformance.update(subMenu,timer.getDiff());
                    }
                    catch (Throwable t) { t.printStackTrace(); }
                    
                    out.write("\n// alert(sPerformance);\n</script>\n\n");
                    // The look's bottom row closes the page layout before the body and html tags
                    // end.
                    out.println(((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().getLook().displayBottomRow(subMenu));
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
            catch (Throwable t)
            {
                // The default error output is a script that sends the top window to the static
                // error page.
                String st = "<script language=\"JavaScript\">\n" +
                "top.document.location.href = \"" +
                com.ibm.ccd.common.menu.Tools.getURL(((com.ibm.ccd.common.context.AustinContext)ctx),ResourceList.PAGE_OBJ_STATIC_ERROR) +
                "\"\n" +
                "</script>\n";
                try
                {
                    // Exceptions other than AustinException are also logged, with their stack
                    // trace.
                    if (!(t instanceof com.ibm.ccd.common.error.AustinException) )
                    {
                        Logger.getLogger( "jsp.footer" ).error( "Not an AustinException", t );
                    }
                    // Only when exception_visible is "true" and isAustin() is true is the stack
                    // trace shown in an error box instead of the redirect.
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && ((com.ibm.ccd.common.context.AustinContext)ctx).isAustin())
                    {
                        java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);
                        t.printStackTrace(pw);
                        st = com.ibm.ccd.common.jspTools.UtilBean.showError(((com.ibm.ccd.common.context.AustinContext)ctx), cw.toString());
                        pw.close();
                    }
                }
                catch (Throwable t1)
                {
                }
                finally
                {
                    // Printed even if building the trace fails, so the browser always gets either
                    // the redirect or the trace.
                    out.println(st);
                }
                
            }
            finally
            {
                // Always runs: cleans the database context, ends the page timer and dumps the
                // performance log, then commits. If any of that fails it rolls back and logs;
                // cleanUp runs again in every case.
                try
                {
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getDBContext().cleanUp();
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getPerfLog().end("Page::" + ((com.ibm.ccd.common.context.AustinContext)ctx).getPageURL(subMenu));
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getDBContext().useTransaction();
                    // Id of the dumped performance profile, offered as a popup link when
                    // PERF_POPUP is in the session and bShowProfile is set.
                    int profileId = ((com.ibm.ccd.common.context.AustinContext)ctx).getPerfLog().dump();
                    
                    try
                    {
                        // Failures of the profile popup are only logged, so they do not stop the
                        // commit that follows.
                        if (null != ((com.ibm.ccd.common.context.AustinContext)ctx).getSessionContext().getFromSession("PERF_POPUP") && bShowProfile)
                        {
                            String profileUrl = Tools.getURL(((com.ibm.ccd.common.context.AustinContext)ctx), ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) + "?profile_id=" + profileId;
                            String popup;
                            popup = UtilBean.getSubmitButtonJS(((com.ibm.ccd.common.context.AustinContext)ctx),"<b><u> Page Profile </u></b>","onClick=\"openTrigoPopupWin('" + profileUrl + "'); return false;\"",false);
                            out.println(UtilBean.showResult(((com.ibm.ccd.common.context.AustinContext)ctx),"Profile info for " + profileId + " ready at " + popup));
                        }
                    }
                    catch (Throwable t)
                    {
                        Logger.getLogger( "jsp.footer" ).error("Could not display popup", t);
                    }
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getDBContext().commit();
                }
                catch (Throwable t)
                {
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getDBContext().rollback();
                    t.printStackTrace();
                    Logger.getLogger( "jsp.footer" ).error("Performance: rollback", t);
                }
                finally
                {
                    ((com.ibm.ccd.common.context.AustinContext)ctx).getDBContext().cleanUp();
                }
                // Drops the thread registration made at the start of the body.
                FuzaoThread.unregisterThread();
            }
            
            // A forward queued on the GUI context is taken once. Its parameters are appended in
            // map order, the URL is cleared, the buffer discarded and the request forwarded.
            String strForw = null;
            if (null != ctx && null != ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext() && ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().isJSPForwardSet() )
            {
                StringBuffer sbParams = new StringBuffer("");
                HashMap params = ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().getJSPForwardParams();
                if (null != params && params.size() > 0)
                {
                    Iterator paramSetIter = params.entrySet().iterator();
                    int i = 0;
                    while(paramSetIter.hasNext())
                    {
                        Map.Entry ent = (Map.Entry)paramSetIter.next();
                        String paramName = (String)ent.getKey();
                        String paramValue = (String)ent.getValue();
                        
                        // The first parameter starts the query with '?', the rest with '&', so
                        // parameters a=1 and b=2 give ?a=1&b=2.
                        if (i==0)
                            sbParams.append("?"+ paramName + "=" + paramValue + "");
                        else
                            sbParams.append("&"+ paramName + "=" + paramValue + "");
                        i++;
                    }
                }
                strForw = ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().getJSPForwardURL() + sbParams.toString() ;
                ((com.ibm.ccd.common.context.AustinContext)ctx).getGUIContext().setJSPForwardURL(null);
            }
            // Clearing the buffer first lets the forward replace the page that was just rendered.
            if (strForw != null)
            {
                out.clear();
                pageContext.forward("" + strForw + "");
                return;
            }
            
            out.write("\n");
            out.write("\n");
            out.write("\n");
            
        } catch (Throwable t) {
            // Last resort for anything thrown outside the inner handling. It discards buffered
            // output and hands the Throwable to the page context; the page context is always
            // released.
            if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
    
}
