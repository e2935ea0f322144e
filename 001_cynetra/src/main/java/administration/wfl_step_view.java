/*
 * Handles one HTTP request for the page that edits which attribute groups each catalog view type
 * shows for a single workflow step, and renders that page. The request first goes through the
 * session-scoped context, a login check that may forward to the login page, and an access check;
 * then the page header, the session-timeout script and the breadcrumb are written. The body loads
 * the workflow from the session, finds the named step or adds it, and rebuilds the step's
 * deadline, performers and exit values from request parameters. It then acts on the "doit"
 * parameter: delete the view, add or remove a location hierarchy, or save the per-type selections
 * into the step's view map. Afterwards it draws one selection table per displayed view type, plus
 * hidden forms that carry the step state into the next post. A finally block writes the
 * performance log in its own transaction, and the method may end by forwarding to a URL that the
 * GUI context holds.
 */
package administration;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.austinBeans.CtgViewBean;
import com.ibm.ccd.common.austinBeans.StringBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowDeadlineTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.error.AustinException;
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
import com.ibm.ccd.common.security.interfaces.ISecurityAuthenticationHandler;
import com.ibm.ccd.common.security.interfaces.IUserData;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.selectBeans.ISelectBean;
import com.ibm.ccd.common.selectBeans.ISelectBeanAdapter;
import com.ibm.ccd.common.selectBeans.SelectBeanManager;
import com.ibm.ccd.common.selectBeans.SelectCtg;
import com.ibm.ccd.common.selectBeans.SelectCtgView;
import com.ibm.ccd.common.selectBeans.SelectStringBean;
import com.ibm.ccd.common.util.AustinTokenizer;
import com.ibm.ccd.common.util.ButtonList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.IdName;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.DateInputCtrl;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.workflow.common.WorkflowDeadline;
import com.ibm.ccd.workflow.common.WorkflowPerformer;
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
import java.util.Set;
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
 * Page servlet for this screen. Its only fields are static, so all per-request data lives in
 * locals of _jspService or in the session-scoped context and session attributes such as "workflow"
 * and "wflStep".
 */
public class wfl_step_view extends HttpJspBase
{

  /**
   * Guards the single call to _jspx_init. _jspService checks it once without a lock and once
   * inside synchronized(this), so concurrent first requests run the init only once per instance.
   */
  private static boolean _jspx_inited = false;
  /**
   * Page id of this screen. It selects the page URL, the access id (page id plus "__view"), the
   * menu, the performance-log keys, the activity-log row and the GUI context's current submenu.
   */
  static int subMenu              = ResourceList.PAGE_OBJ_WFL_STEP_VIEW;

  static final String cvsHeader  = "$Header: //depot/dev/main/public_html/administration/wfl_step_view.jsp#69 $";
  static final String cvsTagName = "$Name:  $";

      //
      // Returns true if current enum should be displayed.
      //
      private boolean displayCurrentCatalogViewEnum( String current, boolean isSingleContainer )
      {
          // A single-container workflow shows every item-side type except the two list/search
          // ones; a category workflow shows only CATEGORY_ types that are not searches. current
          // must not be null, because startsWith is called on it.
          boolean shouldDisplay = false;
          if ( isSingleContainer )
          {
              // Example: "ITEM_EDIT" passes here, while "CATEGORY_EDIT", "ITEM_LIST" and
              // "ITEM_RICH_SEARCH" are filtered out.
              if ( !current.startsWith("CATEGORY_") &&
                   !current.equals("ITEM_LIST") &&
                   !current.equals("ITEM_RICH_SEARCH") )
              {
                  shouldDisplay = true;
              }
          }
          else // category container
          {
              // Example: "CATEGORY_EDIT" passes, "CATEGORY_SEARCH" fails on the suffix and
              // "ITEM_EDIT" fails on the prefix.
              if ( current.startsWith("CATEGORY_") &&
                   !current.endsWith("_SEARCH") )
              {
                  shouldDisplay = true;
              }
          }
          return shouldDisplay;
      }

      //
      // Encodes a value for use inside an HTML attribute.
      //
      private static String htmlAttr( Object value )
      {
          // String.valueOf turns a null argument into the text "null", so callers never get an
          // exception for a missing value.
          String str = String.valueOf( value );
          // Both quote characters are escaped because the page writes these values into
          // single-quoted and double-quoted attributes alike. Example: a'b<c becomes a&#39;b&lt;c.
          StringBuffer sb = new StringBuffer( str.length() );
          for ( int i = 0; i < str.length(); i++ )
          {
              char c = str.charAt( i );
              switch ( c )
              {
                  case '&':  sb.append( "&amp;" );  break;
                  case '<':  sb.append( "&lt;" );   break;
                  case '>':  sb.append( "&gt;" );   break;
                  case '"':  sb.append( "&quot;" ); break;
                  case '\'': sb.append( "&#39;" );  break;
                  default:   sb.append( c );
              }
          }
          return sb.toString();
      }

  /**
   * Empty, so the one-time initialisation guarded by _jspx_inited does nothing beyond setting the
   * flag.
   */
  public final void _jspx_init() throws JspException {
  }


  /**
   * Single per-request entry point. The outer try hands any Throwable to handlePageException after
   * clearing the buffer, and its finally releases the page context. The inner try further down
   * catches errors from page logic and turns them into a redirect script instead.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    // Any tag objects left on this stack are released in the outer finally.
    Stack _jsptag_stack=new Stack();


    try {
      // Double-checked test: the unlocked read skips the lock on every request after the first,
      // and the locked re-read stops two first requests from both running the init.
      if (!_jspx_inited){
        synchronized(this){
          if (!_jspx_inited){
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // The arguments give no error page, require a session, and set an 8192-byte autoflushing
      // buffer. The buffer is what lets out.clear() discard header output before the login and JSP
      // forwards below, as long as it has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // Non-null, because the page context above was created with a session required.
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<!--\n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");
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
      out.write("\n\n");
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
// These three headers stop browsers and proxies from caching the page, so every post shows the
// current step state.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");
      out.write("\n\n");
      out.write("\n\n");

// Replaces the ISO-8859-1 content type set above with the configured charset, which the meta tag
// in the head also repeats.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

      out.write("\n");
      
  AustinContext ctx = null;
  // Locking on the session keeps two concurrent requests from the same browser from each creating
  // and storing their own context.
  synchronized(session) 
  {
    ctx = (AustinContext) pageContext.getAttribute("ctx",PageContext.SESSION_SCOPE);
    if (ctx == null)
    {
      try 
      {
        // Creates the context reflectively on the first request of a session. A missing class
        // becomes an InstantiationException and any other failure a ServletException; both reach
        // the outer catch and handlePageException.
        ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
      }
      catch (ClassNotFoundException exc) 
      {
        throw new InstantiationException(exc.getMessage());
      }
      catch (Exception exc) 
      {
        throw new ServletException(" Cannot create bean of class "+ "com.ibm.ccd.common.context.AustinContext", exc);
      }
      // Stored in session scope so later requests and other pages reuse the same context, which
      // carries security, locale, GUI, DB and performance state.
      pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
    }
  }
  
      out.write("\n");

	// All request parameters below are read through this wrapper rather than the raw request.
	FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

	// Fixed at true here; together with the PERF_POPUP session flag it decides whether the finally
	// block prints the profile link.
	boolean showPerfPopup = true;

    // When this parameter is present, the context is filled from the request before validation,
    // and the original URL is kept as the post-login target.
    String trigo_login = StringUtils.checkString( fuzaoRequest.getParameter( "trigo_login" ), null );

	//
	// when a trigo_login parameter is present, fill the context
	// with the user's data before validating.
	//

	if ( null != trigo_login )
		ctx.initializeContextFromRequest( fuzaoRequest );

  //
  // check validity for this user
  //
    if ( !((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid() )
    {
      // The forward target is built only for the secure-invoker page or for a trigo_login request.
      // Otherwise null is stored, which clears any earlier target so login does not return to a
      // stale page.
      String forward_url = null;
      if ( subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || trigo_login != null )
      {
        // Example: for /administration/page.jsp with query a=1 the stored target is
        // /administration/page.jsp?a=1.
        forward_url = new StringBuffer().append( fuzaoRequest.getRequestURI() ).append( "?" ).append( fuzaoRequest.getQueryString() ).toString();
      }

      ctx.getGUIContext().setJSPForwardURL( forward_url );

      out.write("\n");

      // Clears what has been buffered so far, because a forward is only possible while nothing has
      // been flushed to the client.
      out.clear();
      pageContext.forward( new StringBuffer().append( Tools.getURL( ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN ) ).append( "" ).toString() );
      // Returning here still runs the outer finally, which releases the page context.
      return;
    }

    // Page logic runs inside this try. Its catch writes an error redirect script, and its finally
    // dumps the performance log and unregisters the thread even after a failure.
    try
    {

    // Paired with FuzaoThread.unregisterThread in the finally block below, which runs on both
    // success and failure.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    //
    // performance logging
    //
    ctx.getPerfLog().reset();
    // Opens the outermost performance segment. The matching end call with the same "Page::" key is
    // in the finally block, after the header and body segments have closed.
    ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());

    // The page counts as accessible when it is one of the listed always-open pages or when the
    // user has the action whose id is the page id followed by "__view". Example: page id
    // "WFL_STEP_VIEW" is checked as "WFL_STEP_VIEW__view".
    boolean isPageValid = ( subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE
                            || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT
                             || ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId( new StringBuffer().append( ctx.getPageId(subMenu) ).append( "__view" ).toString() ))
                              || subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY || subMenu == ResourceList.PAGE_OBJ_RENDERER || subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP || subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ? true : false;

    // Access is also denied for pages flagged Austin-only when the current user is not Austin.
    boolean no_priv = (!isPageValid || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()))?true:false;



    // indexOf returning 0 means the page id starts with "HELP_", so help pages stay viewable
    // without privilege. Otherwise the context is marked invalid, and the body is replaced by the
    // warning further down.
    if (no_priv && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
    {
      ctx.setValid(false);
    }

    // Records which submenu is active so that menu and look rendering highlight this page.
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // get the company id

    int geo_company_id = ctx.getCompanyId();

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
      out.write("\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Started before the header is rendered and stopped after the body, so the reported server
    // time covers both.
    AustinTimer timer = new AustinTimer();

    if ( null != fuzaoRequest.getParameter( "locale" ) )
    {
      // The value is split on underscores into language, country and variant. Example:
      // "de_CH_POSIX" gives Locale("de","CH","POSIX"), "fr" gives Locale("fr","",""), and tokens
      // after the third are ignored.
      String localeStr = fuzaoRequest.getParameter( "locale" );

      String lang = "";
      String country = "";
      String variant = "";
      StringTokenizer token = new StringTokenizer( localeStr, "_" );
      if ( token.hasMoreTokens() )
      {
        lang = token.nextToken();
        if ( token.hasMoreTokens() )
        {
          country = token.nextToken();
          if ( token.hasMoreTokens() )
          {
            variant = token.nextToken();
          }
        }
      }

      // An empty value yields no tokens, so Locale("","","") is set.
      ctx.getLocaleContext().setLocale( new Locale( lang, country, variant ) );
    }

    // log the user activity when the log flag is set

    if ((((IUserData) ctx.getSecurityContext()).getLogFlag() & 1) == 1)
    {
      // Bit 0 of the log flag enables activity logging. Austin users are logged under the company
      // currently selected in the context, and other users under their own company.
      int user = ((IUserData) ctx.getSecurityContext()).getUserId();
      int company = ctx.isAustin() ? geo_company_id : ((IUserData) ctx.getSecurityContext()).getCompanyId();
      GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(user, company, subMenu, new Date()));
    }

    // Records this page as the current one in the local context before any body code runs.
    ctx.getLocalContext().setPage(subMenu);

        // The header segment is closed right before the body segment begins, so the two timings do
        // not overlap.
        ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

          // Must run before the look's stylesheet is printed a few lines below, or the newly
          // chosen look would apply only from the next request.
          if (fuzaoRequest.getParameter("display_look") != null)
          {
            ctx.getGUIContext().buildLook( fuzaoRequest.getParameter("display_look") );
          }

      out.write("\n\n\n<html>\n<head>\n<title>");
      out.print(Tools.displayTitle(ctx, subMenu));
      out.write("</title>\n<link rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<link rel=stylesheet type=\"text/css\" href=\"/css/tab_style.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(Const.CHARSET_VALUE);
      out.write("\">\n\n");
      out.print(UtilBean.getHeadFont());
      out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.write("\n\n");
      out.print(ctx.getGUIContext().getLook().getStyleSheet());
      out.write("\n\n");
      out.print(UtilBean.getAppFont(ctx));
      out.write("\n\n");
 
        // Timeout in seconds; when the setting is missing or not an int, 30*60 = 1800 is used.
        int MAX_INACTIVE_INTERVAL = StringUtils.checkInt( Configuration.getValue( "max_inactive_interval" ), 30*60 );
        // offer the session reset when a sixth of the MAX_INACTIVE_INTERVAL is remaining
        int PERCENT_REMAINING_AT_RESET = 6;
        // Example with 1800 s: RESET_INTERVAL = 300 s, so the script checks at (1800-300)*1000 =
        // 1,500,000 ms after the last post and warns of a time-out in 300/60 = 5 minutes.
        int RESET_INTERVAL = MAX_INACTIVE_INTERVAL / PERCENT_REMAINING_AT_RESET;

      out.write("\n<script language=\"JavaScript\">\n\n");
      // The generated script compares the time since the last post with the threshold. If it is
      // reached it asks to reset; otherwise it re-arms itself for the remaining milliseconds.
      out.write("\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print((MAX_INACTIVE_INTERVAL-RESET_INTERVAL)*1000);
      out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
      out.print(RESET_INTERVAL/60);
      out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((MAX_INACTIVE_INTERVAL-RESET_INTERVAL)*1000);
      out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((MAX_INACTIVE_INTERVAL-RESET_INTERVAL)*1000);
      out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print((MAX_INACTIVE_INTERVAL-RESET_INTERVAL)*1000);
      // Browsers other than IE4 get the confirmation in a small popup whose form posts to
      // /blank.jsp, which refreshes the server session. The opener then re-arms the timer.
      out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n\n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
      out.print(RESET_INTERVAL/60);
      out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((MAX_INACTIVE_INTERVAL-RESET_INTERVAL)*1000);
      out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((MAX_INACTIVE_INTERVAL-RESET_INTERVAL)*1000);
      // IE4 instead submits a hidden form into a zero-size iframe, so the reset happens without
      // leaving the page.
      out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((MAX_INACTIVE_INTERVAL-RESET_INTERVAL)*1000);
      out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((MAX_INACTIVE_INTERVAL-RESET_INTERVAL)*1000);
      out.write(");\n    }\n");
      out.write("</script>\n\n");
      out.write("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(UtilBean.getToolbarPos(ctx));
      out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    // The breadcrumb is built from the current menu upward. Each parent's link cell and a
    // separator image are placed in front of the cells collected so far. Example: for menus A > B
    // > C with C current, the cells grow from "C" to "B | C" to "A | B | C".
    StringBuffer pathSb  = new StringBuffer();
    StringBuffer pathCells = new StringBuffer();
    TopMenu2 pageMenu = ctx.getMenu(subMenu);
    IColorScheme colors = ctx.getGUIContext().getColorScheme( pageMenu.getColorSchemeName());
    
    pathSb.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    // The current page's cell is bold plain text rather than a link, and takes the remaining width
    // of the row.
    pathCells.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    pathCells.append("<b><font color='#111111'>");
    pathCells.append( pageMenu.getMainPageName(ctx) );
    pathCells.append("</font></b></td>");

    while(pageMenu.getParentMenu() != null)
    {
      pageMenu = pageMenu.getParentMenu();
      // The topmost menu, which has no parent, shows its own name; intermediate menus show the
      // name of their main page.
      final String display_name = ( null == pageMenu.getParentMenu() ) ? pageMenu.getName() : pageMenu.getMainPageName(ctx);
      
      StringBuffer previousSb = pathCells;
      pathCells = new StringBuffer();
      
      pathCells.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" +
                     ctx.getPageURL( pageMenu.getMainPageId() ) + "'><b><font color='#111111'>" +
                     display_name + "</font></b></a></td>");
      pathCells.append("<td valign='middle'>" + colors.getSeparatorImgTag( ctx ) + "</td>");
      pathCells.append(previousSb);
    }
    pathSb.append(pathCells);
    pathSb.append("</tr></table>");

      out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\nvar page_bookmark_mylinks_groupid = '';\n");

    // Only pages with the add flag register themselves in the left frame's last-visited list. The
    // link markup is escaped for JavaScript because it is written inside a single-quoted script
    // string.
    if (ctx.getPageAddFlag(subMenu))
    {
      String bookmarkLink = new StringBuffer()
                              .append("<a class=popupMenu target=rightframe href=\"")
                              .append(ctx.getPageURL(subMenu)).append("\">")
                              .append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">")
                              .append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();

      out.write("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(ctx.getPageId(subMenu));
      // The script walks top.frames[0].frames[0].frames[0] and checks each level for null, so the
      // page also works when opened outside the expected frameset.
      out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(subMenu);
      out.write("', '");
      out.print(StringUtils.escapeForJS(bookmarkLink));
      out.write("');\n           }\n        }\n    }\n");
    }

      // Writes the breadcrumb HTML into the parent frame's path_of_active_page element when that
      // element exists.
      out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(pathSb.toString());
      out.write("\";\n    }\n}\n\n</script>\n\n");

    // Header timing ends and body timing begins with keys that share the page URL, so the log
    // pairs them.
    ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
    ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

    // False when the access check above marked the context invalid; then only the privilege
    // warning is rendered.
    if (ctx.isValid())
    {
// begin content

      out.write("\n");
      // The page's client script. addLocationhierarchy splits an "id:name" value, and both
      // location functions set doit and call setupForSubmit, which submits the form.
      // setupForViewType turns a view type's user list into comma-separated attribute and
      // permission fields; the permission is V when the option text contains "(V)", E when it
      // contains "(V+E)", and R otherwise. Example: options "Colour (V)", "Size (V+E)" and "Price"
      // give permissions "V,E,R".
      out.write("\n\n<script language=\"JavaScript\" src=\"/js/tools.js\"></script>\n\n<script language=\"JavaScript\">\n\nfunction addLocationhierarchy(location)\n{\n    //alert('location = ' + location);\n    var idName = location.split(':');\n    var locationId = idName[0];\n    var locationName = idName[1];\n\n    var f = document.submit_view_form;\n    f.location_id.value = locationId;\n    f.location_name.value = locationName;\n    f.doit.value = \"add_location\";\n    setupForSubmit(document.location_view_form.location_ids.value);\n    //f.submit();\n    return true;\n}\n\nfunction deleteLocationHierarchy(locationId)\n{\n    //alert('locationId = ' + locationId);\n\n    var f = document.submit_view_form;\n    f.location_id.value = locationId;\n    f.doit.value = \"delete_location\";\n    setupForSubmit(document.location_view_form.location_ids.value);\n    //f.submit();\n    return true;\n}\n\nfunction deleteView(viewId)\n{\n    var f = document.delete_view_form;\n\n    if (!confirm('");
      out.print( ctx.getMessage( ResourceList.GENERAL_INFO_SURE_DELETE_CURRENT_VIEW ).toString());
      out.write("'))\n    {\n        return false;\n    }\n\n    f.submit();\n    return true;\n}\n\n// view_type {ItemEdit = ie, ItemList = il, ItemPopup = ip, BulkEdit = be}\nfunction setupForViewType(formObj, view_type, locationId)\n{\n\n    var extra = \"\";\n    if (locationId != null && locationId >= 0)\n    {\n        extra = locationId;\n    }\n    //alert('extra = ' + extra);\n    var pos = 0;\n    var ul_attribs = new Array(formObj[view_type+'_userList'+extra].length);\n    var ul_permission = new Array(formObj[view_type+'_userList'+extra].length);\n\n    // go through the selected list of attributes\n    for (i=0; i < formObj[view_type+'_userList'+extra].length; i++)\n    {\n        ul_attribs[i] = formObj[view_type+'_userList'+extra].options[i].value;\n        pos = formObj[view_type+'_userList'+extra].options[i].text.indexOf('(V)');\n\n        // it is either viewable if (V) is found, otherwise, editable\n        if (pos != -1)\n        {\n            ul_permission[i]='V';\n        }\n        else\n        {\n            pos = formObj[view_type+'_userList'+extra].options[i].text.indexOf('(V+E)');\n            // it is either editable if (E) is found, otherwise, required\n            if (pos != -1)\n            {\n                ul_permission[i]='E';\n            }\n            else\n            {\n                ul_permission[i]='R';\n            }\n        }\n    }\n\n    formObj[view_type+'_attribs'+extra].value = ul_attribs.toString();\n    formObj[view_type+'_permissions'+extra].value = ul_permission.toString();\n\n    //alert(\"success\\nattribs->\"+ul_attribs.toString()+\"\\npermission->\"+ul_permission.toString());\n    return true;\n}\n\n\n</script>\n<script src=\"/js/perSelectListPlay.js\"></script>\n<script src=\"/js/selectSearch.js\"></script>\n\n");
      out.write("\n\n");


// "-1" is the fallback for doit, so no branch below matches when the parameter is missing.
String doit         = StringUtils.checkString( fuzaoRequest.getParameter( "doit" ), "-1" );
String catalog_name = StringUtils.checkString( fuzaoRequest.getParameter( "catalogname" ), "-1" );
String catalog_type = StringUtils.checkString( fuzaoRequest.getParameter( "container_type" ), ContainerTypeEnum.CATALOG_ENUM.db );

// load these values from the request
int wfl_id     = StringUtils.checkInt( fuzaoRequest.getParameter( "wfl_id" ), -1 );
// wfl_name is only read here; the name that is echoed back is taken from the workflow object
// below.
String wfl_name  = StringUtils.checkString( fuzaoRequest.getParameter( "wfl_name" ), "" );

String location_ids         = StringUtils.checkString( fuzaoRequest.getParameter( "location_ids" ), "" );
String location_names         = StringUtils.checkString( fuzaoRequest.getParameter( "location_names" ), "" );


// The workflow cached in the session takes precedence over wfl_id. Once one is stored, later
// requests in the session keep using it even if they send a different id.
IWorkflow workflow = (IWorkflow) ctx.getSessionContext().getFromSession("workflow");
if (null == workflow)
{
  // If the lookup finds nothing, the null is stored and the getId call below throws, which the
  // inner catch turns into the error redirect.
  workflow = ctx.getWorkflowMgr().getWorkflowById(wfl_id);
  ctx.getSessionContext().saveIntoSession("workflow", workflow);
}

int     wflId     = workflow.getId();
String  wflName   = ((INamed) workflow).getName();

boolean isSingleContainerType = false;

// Only the catalog container type counts as single-container; every other type is treated as a
// category container when choosing which view types to show.
if ( workflow.getContainerType().equals( ContainerTypeEnum.CATALOG_ENUM.db) )
{
    isSingleContainerType = true;
}


      // The body of setupForSubmit is written by the server, one call per displayed view type, so
      // the client fills exactly the fields that the save branch later reads.
      out.write("\n\n<script language=\"JavaScript\">\n// given formobject, setup the form for submit by getting the values from individual objects\nfunction setupForSubmit(locationIds)\n{\n    var formObj = document.submit_view_form;\n    var locations = \"\" + locationIds;\n\n    // call the setup for the four view types before submit\n    ");

    // Iterates the enum's database names in array order and emits a call only for types allowed
    // for this container kind.
    for (int viewtype_index = 0; viewtype_index < CatalogViewEnum.dbNames.length; viewtype_index++)
    {

      if (displayCurrentCatalogViewEnum(CatalogViewEnum.dbNames[viewtype_index], isSingleContainerType) )
      {


        if (!CatalogViewEnum.dbNames[viewtype_index].equals("ITEM_LOCATION"))
        {
          out.println( new StringBuffer().append( "setupForViewType(formObj, '" ).append( CatalogViewEnum.dbNames[viewtype_index] ).append( "');" ).toString() );
        }
        else
        {
          // Location views are set up once per chosen location. Example: location ids "12,15"
          // produce setupForViewType(formObj,'ITEM_LOCATION','12') and the same call with '15',
          // filling fields suffixed with each id.
          out.println("if (locations != '')");
          out.println("{");
          out.println("  var locationOptions = locations.split(',');");
          out.println("  for (var ll=0; ll<locationOptions.length; ll++)");
          out.println("  {");
          out.println("     var locationId = locationOptions[ll];");
          out.println("     if (locationId != '')");
          out.println("     {");
          out.println( new StringBuffer().append( "         setupForViewType(formObj, '" ).append( CatalogViewEnum.dbNames[viewtype_index] ).append( "', locationId);" ).toString() );
          out.println("     }");
          out.println("   }");
          out.println("}");
        }
      }
    }

      out.write("\n\n        formObj.submit();\n    return true;\n}\n\n</script>\n\n\n\n");

        // These step attributes come from the step setup form and are echoed back in every hidden
        // form below, so each post can rebuild the same step.
        int wfl_step_id    = StringUtils.checkInt( fuzaoRequest.getParameter( "wfl_step_id" ) , -1 );
        String  wfl_step_name = StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_name" ), "" );
        String  wfl_step_type = StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_type" ), "" );
        String  wfl_step_desc = StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_desc" ), "" );

        String cur_exit_vals_names = StringUtils.checkString( fuzaoRequest.getParameter( "cur_exit_vals_names" ), "" );
        String cur_exit_vals_ids   = StringUtils.checkString( fuzaoRequest.getParameter( "cur_exit_vals_ids" ), "" );

        String cur_performers_names = StringUtils.checkString( fuzaoRequest.getParameter( "cur_performers_names" ), "" );
        String cur_performers_ids   = StringUtils.checkString( fuzaoRequest.getParameter( "cur_performers_ids" ), "" );

        String wfl_step_entry    = StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_entry" ), "" );
        String wfl_step_deadline = StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_deadline" ), "" );
        String wfl_step_deadline_type = StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_deadline_type" ), "" );
        String deadline_choice = StringUtils.checkString( fuzaoRequest.getParameter( "deadline_choice" ), "" );
        String wfl_step_date_date = StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_date_date" ), "" );
        String wfl_step_duration = StringUtils.checkString( fuzaoRequest.getParameter( "wfl_step_duration" ), "" );

        String col_area_add_items_flag = StringUtils.checkString( fuzaoRequest.getParameter( "col_area_add_items_flag" ), "" );
        String col_area_recategorize_flag = StringUtils.checkString( fuzaoRequest.getParameter( "col_area_recategorize_flag" ), "" );
        String col_area_reserve_entries_flag = StringUtils.checkString( fuzaoRequest.getParameter( "col_area_reserve_entries_flag" ), "" );

        // Location id chosen in the current add or delete action; -1 when absent.
        int location_id_int = StringUtils.checkInt( fuzaoRequest.getParameter( "location_id" ), -1 );
        // The comma-separated ids become an int list. Example: "3,7" gives [3,7]. The list is
        // edited by the doit branches and written back to location_ids before rendering.
        MultiTypeList lhCollectionList = DelimitedStringTools.delimStringToIntArrayList( location_ids, "," );
        int added_hier_id = -1;
        // Each checkbox counts as set only when its parameter equals the checkbox's own value
        // string.
        boolean isUseForAddingItem = (col_area_add_items_flag.equals("cb_add_items"))?true:false;
        boolean isUseForRecategorizingItem = (col_area_recategorize_flag.equals("cb_recategorize"))?true:false;
        boolean isUseForReservingEntry = (col_area_reserve_entries_flag.equals("cb_reserve_entries"))?true:false;

        // At most one deadline kind applies: date when deadline_choice is "date_checked" and a
        // date was entered, duration when it is "duration_checked" and a duration was entered.
        boolean is_date = deadline_choice.equals( "date_checked" );
        boolean is_duration = deadline_choice.equals( "duration_checked" );
        WorkflowDeadline deadline = null;
        if ( is_date && null != wfl_step_date_date && !wfl_step_date_date.equals( "" ) )
        {
          deadline = new WorkflowDeadline( WorkflowDeadlineTypeEnum.DATE_ENUM );

          // An unparseable date throws here and ends the page through the inner catch's error
          // redirect.
          deadline.setDate( DateInputCtrl.dateTimeFormat.parse( wfl_step_date_date ));
        }
        else if ( is_duration && null != wfl_step_duration && !wfl_step_duration.equals( "" ) )
        {
          deadline = new WorkflowDeadline( WorkflowDeadlineTypeEnum.DURATION_ENUM );
          // Converted to milliseconds. Example: 1.5 days = 1.5*24*60*60*1000 = 129,600,000 ms and
          // 2 hours = 7,200,000 ms. Any other unit leaves the duration at 0, and a non-numeric
          // value throws.
          double theDuration = Double.parseDouble( wfl_step_duration );
          long theDurationLong = 0;

          if ( wfl_step_deadline_type.equals( "days" ) )
          {
            theDurationLong = ( new Double( theDuration * 24.0 * 60.0 * 60.0 * 1000.0 )).longValue();
          }
          else if ( wfl_step_deadline_type.equals( "hours" ) )
          {
            theDurationLong = ( new Double( theDuration * 60.0 * 60.0 * 1000.0 )).longValue();
          }

          deadline.setDuration( theDurationLong );
        }


        // With no usable date or duration, a deadline built with the no-argument constructor is
        // passed to addStep instead of null.
        if ( null == deadline )
        {
          deadline = new WorkflowDeadline();

        }

        final String nullString = null;
        int viewId = StringUtils.checkInt( fuzaoRequest.getParameter( "viewid" ),-1 );


        // exitVals, pendingVals and extraValues are passed to addStep as they stand here.
        ArrayList performers = new ArrayList();
        Set temp_sentries = new HashSet();
        ArrayList exitVals   = new ArrayList();
        ArrayList pendingVals= new ArrayList();
        ArrayList extraValues= new ArrayList();
        ArrayList entryList = new ArrayList();
        ArrayList deadlineList = new ArrayList();



        // Names and ids are split on '#' in parallel and paired by position; pairing stops at the
        // shorter list and skips empty parts. Example: names "Approve#Reject" and ids "1#2" give
        // {Approve=1, Reject=2}. A repeated name keeps its last id.
        AustinTokenizer at = new AustinTokenizer( cur_exit_vals_names, '#' );
        AustinTokenizer at1 = new AustinTokenizer( cur_exit_vals_ids, '#' );
        HashMap exitValsMap = new HashMap();
        while ( at.hasMoreTokens() && at1.hasMoreTokens() )
        {
          String new_name = at.nextToken();
          String new_id = at1.nextToken();
          if ( null != new_name && !new_name.equals( "" ) && null != new_id && !new_id.equals( "" ) )
          {
            exitValsMap.put( new_name, new_id );
          }
        }

        // Performers use '*' as separator and are paired in the same way as exit values.
        at = new AustinTokenizer( cur_performers_names, '*' );
        at1 = new AustinTokenizer( cur_performers_ids, '*' );
        HashMap performersMap = new HashMap();
        while ( at.hasMoreTokens() && at1.hasMoreTokens() )
        {
          String new_name = at.nextToken();
          String new_id = at1.nextToken();
          if ( null != new_name && !new_name.equals( "" ) && null != new_id && !new_id.equals( "" ) )
          {
            performersMap.put( new_name, new_id );
          }
        }
        if ( null != performersMap && performersMap.size() > 0 )
        {
          // HashMap iteration decides the order in which performers are added, so it need not
          // match the order in the request.
          Iterator it_perf = performersMap.entrySet().iterator();
          while ( it_perf.hasNext() )
          {
            Map.Entry me = (Map.Entry) it_perf.next();
            String perf_name = (String) me.getKey();
            String perf_id   = (String) me.getValue();

            WorkflowPerformer newPerf = null;

            if ( perf_id.indexOf( "user_" ) == 0 )
            {
              // "user_" and "role_" are both five characters, so substring(5) yields the numeric
              // part for either. Example: "user_42" gives "42", and a name "Alpha <User>" is cut
              // to "Alpha".
              int user_id = Checks.checkUserId( perf_id.substring( 5, perf_id.length() ) );
              int index_of_user_str = perf_name.indexOf( " <User>" );
              // The suffix is cut only when it occurs after the first character, so a name that is
              // just " <User>" stays as it is.
              perf_name = ( index_of_user_str > 0 ) ? perf_name.substring( 0, perf_name.indexOf( " <User>" ) ) : perf_name;
              newPerf = new WorkflowPerformer( ctx, user_id, perf_name, WorkflowPerformerTypeEnum.USER_ENUM );
            }
            else if ( perf_id.indexOf( "role_" ) == 0 )
            {
              int role_id = Checks.checkRoleId( perf_id.substring( 5, perf_id.length() ) );
              int index_of_role_str = perf_name.indexOf( " <Role>" );
              perf_name = ( index_of_role_str > 0 ) ? perf_name.substring( 0, perf_name.indexOf( " <Role>" ) ) : perf_name;
              newPerf = new WorkflowPerformer( ctx, role_id, perf_name, WorkflowPerformerTypeEnum.ROLE_ENUM );
            }
            performers.add( newPerf );
          }
        }

        // Only the ids of the exit values go into temp_sentries; the names served just as keys for
        // pairing.
        if ( null != exitValsMap && exitValsMap.size() > 0 )
        {
          Iterator it = exitValsMap.entrySet().iterator();
          while ( it.hasNext() )
          {
            Map.Entry me = (Map.Entry) it.next();
            temp_sentries.add( (String) me.getValue() );
          }
        }

        // Entry and deadline strings are split on commas, with empty parts dropped; addStep itself
        // receives the raw strings.
        at = new AustinTokenizer( wfl_step_entry, ',' );
        while ( at.hasMoreTokens() )
        {
          String entry_time = at.nextToken();
          if ( null != entry_time && !entry_time.equals( "" ) )
          {
            entryList.add ( entry_time );
          }
        }
        at = new AustinTokenizer( wfl_step_deadline, ',' );
        while ( at.hasMoreTokens() )
        {
          String entry_deadline = at.nextToken();
          if ( null != entry_deadline && !entry_deadline.equals( "" ) )
          {
            deadlineList.add ( entry_deadline );
          }
        }


       IWorkflowStep step = null;
       // get the workflow step
       try
       {
          // The step is found by name. An existing step supplies the authoritative id and name,
          // and the request's performers, deadline and flags are used only when a new step has to
          // be added.
          step = workflow.getStep(wfl_step_name);
          if (null != step)
          {
            wfl_step_id = step.getId();
            wfl_step_name = step.getName();
          }
          else
          {
            step = workflow.addStep( wfl_step_name,
                                     wfl_step_desc,
                                     WorkflowStepTypeEnum.getEnumFromDbName( wfl_step_type ),
                                     performers,
                                     temp_sentries,
                                     deadline,
                                     exitVals,
                                     pendingVals,
                                     extraValues,
                                     nullString,
                                     wfl_step_entry,
                                     wfl_step_deadline,
                                     isUseForAddingItem,
                                     isUseForRecategorizingItem,
                                     isUseForReservingEntry,
                                     viewId );
            // Only a newly added step is put into the session under "wflStep".
            ctx.getSessionContext().saveIntoSession("wflStep", step);
          }
       }
       catch (Exception e)
       {
          // The message goes into the page buffer, and the rethrown exception then reaches the
          // inner catch, which appends the error redirect script.
          out.println( "Could not set workflow step" );
          e.printStackTrace();
          throw e;
       }

        int ctg_id = Checks.checkCatalogId( fuzaoRequest.getParameter( "catalog_id" ));

        // The catalog view name from the request is copied into the session view bean below on
        // every request.
        String ctgViewName = StringUtils.checkString( fuzaoRequest.getParameter( "viewname" ), "-1" );
        boolean refresh = false;

        // security:
        Object securityObject = ((ISecurityAccessHandler) ctx.getSecurityContext()).getSelectBeanSecurityObject( ObjectActionInfo.Catalog__edit_catalog_views );

        //
        //  session beans
        //
  
        CatalogBean ctg = SessionBeanBasket.getCtg( ctx );
        // Session-held beans keep the catalog, view and entered view name across posts; the select
        // beans below wrap them for the SelectBeanManager.
        CtgViewBean ctgViewBean = SessionBeanBasket.getCtgViewBean( ctx );

        // The key string identifies this page's view-name bean within the session basket.
        StringBean viewName = SessionBeanBasket.getStringBean( ctx, "Workflow Step View Name" );

        SelectCtg selectCtg = new SelectCtg(ctx, ctg, securityObject);
        SelectCtgView selectCtgView = new SelectCtgView(ctx, ctgViewBean, ctg);
        ISelectBeanAdapter selectViewName = new SelectStringBean(ctx, viewName, "[]{}:\\/\"'#@<>,*|");

        // The array positions 0, 1 and 2 are the indexes passed to hideBean below, so reordering
        // this array changes which selector gets hidden.
        ISelectBean[] beans =
        {
            selectCtg,
            selectCtgView,
            selectViewName
        };

        SelectBeanManager sbm = new SelectBeanManager(ctx, fuzaoRequest,
            subMenu, ctx.getMessage( ResourceList.GENERAL_INFO_EDIT_WORKFLOW_STEP_VIEW ).toString(), "", false, beans);

        //
        // figure out what button is pressed
        //

        boolean isDeleteView = "delete_view".equals(doit);
        // The request's view name and id overwrite the bean each time. refresh is set for every
        // action except delete, so the editing form renders after add, remove and save.
        ctgViewBean.setCtgViewName(ctgViewName);
        ctgViewBean.setCtgViewId(viewId);
        if (!isDeleteView)
        {
          refresh = true;
        }

        BackLink link = new BackLink(fuzaoRequest);
        ButtonList buttons = new ButtonList();
        buttons.addButton(ctx, link);

        ISelectBean selectedBean;
        // A new view is requested by "new", by "new_view", or by a doit equal to the name bean's
        // select string. In those cases the view selector (index 1) is hidden and the name entry
        // becomes the selected bean.
        if ( "new".equals( doit ) || "new_view".equals( doit ) || selectViewName.getSelectBeanString().equals( doit ) )
        {
          sbm.hideBean(1);
          selectedBean = selectViewName;
          String tempViewName = viewName.getName();

          if ( selectViewName.getSelectBeanString().equals( doit ) )
          {
            // When the name bean itself was submitted, the typed name becomes the view name and id
            // -1 marks a view that does not exist yet.
            ctgViewBean.setCtgViewName( tempViewName );
            ctgViewBean.setCtgViewId( -1 );
          }
        }
        else
        {
          // Otherwise the name entry (index 2) is hidden and the catalog view selector is the
          // selected bean.
          sbm.hideBean(2);
          selectedBean = selectCtgView;
          ctgViewBean.getName();
        }

        // Read after the branches above so that a newly entered name and the -1 id are the ones
        // used for the rest of the page.
        int temp_view_id   = ctgViewBean.getCtgViewId();
        String temp_view_name = ctgViewBean.getCtgViewName();


        // the views of the step
        HashMap step_map = step.getViews();
        // The step's views are keyed "<view type db name>:<location id>", with 0 for types that
        // have no location. A missing map is replaced by an empty one attached to the step, so the
        // puts below reach the step.
        if ( null == step_map )
        {
          step_map = new HashMap();
          step.setViews( step_map );
        }

        if ( isDeleteView )
        {

          // Deleting the view runs in a transaction: commit on success, rollback on any exception,
          // and cleanUp in every case. Only the result message is shown to the user.
          ctx.getDBContext().useTransaction();

          String message = "";
          try
          {
             ctx.getCtgViewMgr().delById( temp_view_id );
             ctx.getDBContext().commit();
             message = ctx.getMessage( ResourceList.CATALOG_INFO_CATALOG_VIEW_DELETE_SUCCESS ).toString();
          }
          catch (Exception e)
          {
            ctx.getDBContext().rollback();
            message = ctx.getMessage( ResourceList.CATALOG_INFO_ERROR_DELETING_CATALOG_VIEW ).toString();
          }
          finally
          {
            ctx.getDBContext().cleanUp();
          }
          out.println(UtilBean.showResult(ctx,message));
        }
        else
        {

        // check what the doit is
        if ( doit.equals( "add_location" ) )
        {
          // The new location is remembered in added_hier_id so that rendering loads its view with
          // the extra flag used only for a just-added hierarchy.
          lhCollectionList.addInt( location_id_int );
          added_hier_id = location_id_int;
        }
        else if ( doit.equals( "delete_location" ) )
        {
           // Removes only the first occurrence of the id; an id not in the list is ignored.
           int loc_index = lhCollectionList.indexOfInt( location_id_int );
           if ( loc_index >= 0 )
           {
             lhCollectionList.removeInt( loc_index );
           }
        }
        else
        {
          // collect the location ids already recorded in the views of the step
          String temp_id = CatalogViewEnum.ITEM_LOCATION_ENUM.db + ":";

          // For any other action the list is completed with locations already stored in the step's
          // views. Example: a key "<location type db>:12" adds 12 unless it is present; a suffix
          // that is not an int gives -1 and is skipped.
          Iterator it_view_map = step_map.keySet().iterator();
          while ( it_view_map.hasNext() )
          {
            String key_id = (String) it_view_map.next();
            if ( key_id.startsWith( temp_id ) )
            {
              int curr_location_id = StringUtils.checkInt ( key_id.substring( temp_id.length(), key_id.length() ), -1 );
              if ( -1 != curr_location_id && !lhCollectionList.containsInt( curr_location_id ) )
              {
                lhCollectionList.addInt( curr_location_id );
              }
            }
          }
        }

        if (("wfl_step_view_save").equals(doit))
        {
          // The workflow view cache is cleared only when both the workflow id and the view id are
          // known, which is not the case for a new view with id -1.
          if ( -1 != wflId && -1!= temp_view_id )
          {
            ctx.getCtgViewMgr().cleanCacheForWflView( wflId, temp_view_id );
          }
        }


        //
        // save changes if necessary
        //
        if ( "wfl_step_view_save".equals(doit) ||  "add_location".equals( doit ) ||  "delete_location".equals( doit ) )
        {
          // Adding and removing locations also go through this save path, because the client's
          // setupForSubmit posts the current selections together with those actions.
          String message = "";

          try
          { // try to save changes
            String temp;

            temp = DelimitedStringTools.arrayListToDelim( lhCollectionList, "," );

            // LOOP THROUGH ALL THE VIEW TYPES
            for ( int i = 0; i < CatalogViewEnum.dbNames.length; i++ )
            {
              // Each displayed type is read from fields named after its db name, which match the
              // hidden inputs rendered further down.
              temp = CatalogViewEnum.dbNames[i];
              if ( displayCurrentCatalogViewEnum( temp, isSingleContainerType ))
              {
                CatalogViewEnum ctgViewEnum = CatalogViewEnum.getEnumFromDbName(temp);

                String attribs;
                String permissions;

                if (!temp.startsWith("ITEM_LOCATION"))
                {
                  // Example: for type ITEM_EDIT the fields are ITEM_EDIT_attribs and
                  // ITEM_EDIT_permissions, and the resulting view is stored under key
                  // "ITEM_EDIT:0".
                  attribs  = StringUtils.checkString( fuzaoRequest.getParameter(temp + "_attribs") );
                  permissions = StringUtils.checkString( fuzaoRequest.getParameter(temp + "_permissions") );

                  HashMap hmAttrGroups = AttrGroupCtrl.buildAttrGroupHolderHashMap( attribs, permissions );

                  // The view name joins step and workflow names with "__". Example: step "Review"
                  // in workflow "Launch" gives "Review__Launch".
                  CtgView view = new CtgView( ctx, 
                                              temp_view_id, 
                                              new StringBuffer().append( wfl_step_name ).append( "__" ).append( wflName ).toString(),
                                              new CtgSubView( ctgViewEnum, 0 ),
                                              null,
                                              hmAttrGroups,
                                              step,
                                              false );
                  step_map.put( ctgViewEnum.db + ":" + 0, view );

                }
                else // location view
                {
                  // LOOP THROUGH ALL THE LOCATION HIERARCHIES

                  for (int lindex=0; lindex<lhCollectionList.size(); lindex++)
                  {
                    // Each location gets its own view built from fields suffixed with its id; -1
                    // entries are skipped.
                    int location_id = lhCollectionList.getInt(lindex);

                    if (location_id == -1) // skip unset location ids
                    {
                      continue;
                    }


                    attribs  = StringUtils.checkString( fuzaoRequest.getParameter(temp + "_attribs" + location_id) );
                    permissions = StringUtils.checkString( fuzaoRequest.getParameter(temp + "_permissions" + location_id) );

                    HashMap hmAttrGroups = AttrGroupCtrl.buildAttrGroupHolderHashMap( attribs, permissions );
                    CtgView view = new CtgView( ctx, 
                                                temp_view_id, 
                                                new StringBuffer().append( wfl_step_name ).append( "__" ).append( wflName ).toString(),
                                                new CtgSubView( ctgViewEnum, location_id ),
                                                null,
                                                hmAttrGroups,
                                                step,
                                                false );

                       step_map.put( ctgViewEnum.db + ":" + location_id, view );

                    // availability of the location hierarchy
                    int added_hier_id_request = StringUtils.checkInt( fuzaoRequest.getParameter( "cb_loc_hier_availability" + location_id ), -1 );

                    // The availability checkbox submits the location id as its value. Example: for
                    // location 12, cb_loc_hier_availability12=12 sets it available, and a missing
                    // parameter gives -1 and marks it unavailable.
                    if ( added_hier_id_request == location_id )
                      step.setAvailabilityForLocationHierarchy( location_id, true );
                    else
                      step.setAvailabilityForLocationHierarchy( location_id, false );
                  }

                }
              }
            }

            message = ctx.getMessage( ResourceList.CATALOG_INFO_CATALOG_VIEW_SUCCESS_UPDATE ).toString();
          }

          catch (Exception e)
          { // if we get a exception, write it out
            // An exception during the loop shows the error message. Views put into the step map
            // before the failure stay there.
            message = ctx.getMessage( ResourceList.CATALOG_INFO_ERROR_CREATING_CATALOG_VIEW ).toString();
            // write out the error to the error log
            e.printStackTrace();
          }

          out.println(UtilBean.showResult(ctx,message));

          // Forces the form to render again after a save, add or remove, whatever the bean manager
          // reports.
          refresh = true;

        }

        // The updated list is written back so every hidden location_ids field below carries the
        // current set. The delete branch skips this, so the request's value is echoed unchanged.
        location_ids = DelimitedStringTools.arrayListToDelim( lhCollectionList, "," );

        } // doit != del

      // The editing form renders only when the bean manager reports a selection or an action set
      // refresh.
      if (sbm.isBeanSelected(selectedBean) || refresh)
      {

      out.write("\n\n            <!-- <form method='post' name='submit_view_form' action='");
      out.print( Tools.getURL( ctx, ResourceList.PAGE_OBJ_WORKFLOW_STEP_SETUP ) );
      // Every value coming from the request or the step is passed through htmlAttr before it goes
      // into a quoted attribute.
      out.write("'> -->\n            <form method='post' name='submit_view_form'>\n            <!-- <input type=hidden name=doit value='edit_step_view'> -->\n            <input type=hidden name=doit value='wfl_step_view_save'>\n            <input type=hidden name=sequence value='");
      out.print(sbm.getSequence());
      out.write("'>\n            <input type=hidden name=wfl_id value='");
      out.print(wflId);
      out.write("'>\n            <input type=hidden name=wfl_name value='");
      out.print(htmlAttr(wflName));
      out.write("'>\n            <input type=hidden name=wfl_step_id value='");
      out.print( wfl_step_id );
      out.write("'>\n            <input type=hidden name=wfl_step_name value='");
      out.print( htmlAttr( wfl_step_name ) );
      out.write("'>\n            <input type=hidden name=wfl_step_desc value='");
      out.print( htmlAttr( wfl_step_desc ) );
      out.write("'>\n            <input type=hidden name=wfl_step_type value='");
      out.print( htmlAttr( wfl_step_type ) );
      out.write("'>\n            <input type=hidden name=cur_exit_vals_ids value='");
      out.print( htmlAttr( cur_exit_vals_ids ) );
      out.write("'>\n            <input type=hidden name=cur_exit_vals_names value='");
      out.print( htmlAttr( cur_exit_vals_names ) );
      out.write("'>\n            <input type=hidden name=cur_performers_ids value='");
      out.print( htmlAttr( cur_performers_ids ) );
      out.write("'>\n            <input type=hidden name=cur_performers_names value='");
      out.print( htmlAttr( cur_performers_names ) );
      out.write("'>\n            <input type=hidden name=wfl_step_entry value='");
      out.print( htmlAttr( wfl_step_entry ) );
      out.write("'>\n            <input type=hidden name=wfl_step_deadline value='");
      out.print( htmlAttr( wfl_step_deadline ) );
      out.write("'>\n            <input type=hidden name=wfl_step_deadline_type value='");
      out.print( htmlAttr( wfl_step_deadline_type ) );
      out.write("'>\n            <input type=hidden name=deadline_choice value='");
      out.print( htmlAttr( deadline_choice ) );
      out.write("'>\n            <input type=hidden name=wfl_step_date_date value='");
      out.print( htmlAttr( wfl_step_date_date ) );
      out.write("'>\n            <input type=hidden name=wfl_step_duration value='");
      out.print( htmlAttr( wfl_step_duration ) );
      out.write("'>\n            <input type=hidden name=col_area_add_items_flag value='");
      out.print( htmlAttr( col_area_add_items_flag ) );
      out.write("'>\n            <input type=hidden name=col_area_recategorize_flag value='");
      out.print( htmlAttr( col_area_recategorize_flag ) );
      out.write("'>\n            <input type=hidden name=col_area_reserve_entries_flag value='");
      out.print( htmlAttr( col_area_reserve_entries_flag ) );
      out.write("'>\n            <input type=hidden name=viewname value='");
      out.print(htmlAttr(temp_view_name));
      out.write("'>\n            <input type=hidden name=viewid value='");
      out.print(temp_view_id);
      out.write("'>\n\n            ");

            // Loops over every enum by int value instead of using the db names.
            // getEnumFromIntValue may return null, which the display check below tests for.
            for (int jj = 0 ; jj < CatalogViewEnum.getEnums().length ; jj++)
            {

              CatalogViewEnum ctgViewEnum =  CatalogViewEnum.getEnumFromIntValue(jj);
              
              boolean showEditViewButton = false;
              
              // The tab-view edit button appears only for an existing view, and only for item
              // edit, item location and category edit types.
              if ( Checks.isCtgViewIdValid( temp_view_id ) &&
                   (ctgViewEnum == CatalogViewEnum.ITEM_EDIT_ENUM ||
                    ctgViewEnum == CatalogViewEnum.ITEM_LOCATION_ENUM ||
                    ctgViewEnum == CatalogViewEnum.CATEGORY_EDIT_ENUM))
              {
                showEditViewButton = true;
              }
              
              if (null != ctgViewEnum && displayCurrentCatalogViewEnum(ctgViewEnum.db,isSingleContainerType ))
              {
                String edit_view_button = "";
                if ( showEditViewButton )
                {
                  // The button sets the sub-view number in tab_view_form and submits it; location
                  // views overwrite this markup per location further down.
                  edit_view_button = UtilBean.getSubmitButtonJS(
                                       ctx,
                                       ctx.getMap( ResourceList.CATALOG_MAP_TAB_VIEW ),
                                       new StringBuffer()
                                         .append( "onclick='document.tab_view_form.ctg_sub_view_id.value = " )
                                         .append( ctgViewEnum.num )
                                         .append( "; document.tab_view_form.submit(); return false'" ).toString(), true );
                }

                    String[] row = new String[1];
                    boolean draw_image = false;

                    // Every general attribute group is offered in the available list of each
                    // type's control.
                    Set attrGroup_id_name_map = (new AttrGroupDataGatherer ( ctx ).getAllAttrGroupIdNameByType( AttributeGroupTypeEnum.GENERAL_ENUM ));
                    if ( ctgViewEnum == CatalogViewEnum.ITEM_LOCATION_ENUM )
                    {
                      // Each row is [id, name] as strings. The map from id to name supplies table
                      // titles, and the list below offers only locations not yet added.
                      String[][] locations = QueryExec.getLocationsForCompany( ctx, ctx.getCompanyId() );
                      HashMap location_map = new HashMap();
                      if ( null != locations )
                      {
                        for ( int xx=0; xx<locations.length; xx++ )
                        {
                          location_map.put( locations[xx][0], locations[xx][1] );
                        }
                      }

                      ArrayList user_list_edit = new ArrayList();
                      if ( null != locations )
                      {
                        for (int i = 0; i < locations.length; i++)
                        {
                          // Integer.parseInt throws on a non-numeric id, and that failure ends the
                          // page through the inner catch.
                          int location_id = Integer.parseInt(locations[i][0]); // this is for the hier value
                          String  location_name_str = locations[i][1];

                          if ( !lhCollectionList.containsInt( location_id ) )
                          {
                            user_list_edit.add(new IdName(location_id, location_name_str));
                          }

                        }
                      }

            TableBean tbl = new TableBean(fuzaoRequest, ctx, subMenu, "Add " + new StringBuffer().append(ctgViewEnum.toString(ctx)).append("s").toString(), 1, null, null, "");

                      String[] newCell = new String[1];

                      boolean show_plus_minus = true;

                      // The "Add ...s" table is skipped when every company location is already in
                      // the list.
                      if ( user_list_edit.size() > 0 )
                      {
                        newCell[0] = AttrGroupCtrl.getLocationHierarchyCtrl( ctx,
                                                                             "submit_view_form",
                                                                             user_list_edit);


                        tbl.addRow( newCell, new String[] { "colspan='2' align=center" } );

                        out.println( new StringBuffer().append( tbl.displayTable() ).append( "<p>" ).toString() );
                      }

                      /////// Block for location view //////////
                      for ( int xx=0; xx<lhCollectionList.size(); xx++ )
                      {

                        int location_id = lhCollectionList.getInt( xx );

                        if ( location_id == -1 )
                        {
                          continue;
                        }

                        // A location view is taken from the step map first, then from the view
                        // manager for this view id, and otherwise created empty.
                        ICtgView view = (ICtgView) step_map.get( ctgViewEnum.db + ":" + location_id );

                        if ( null == view )
                        {
                          // Only the hierarchy added in this very request is loaded through the
                          // six-argument call with the extra false flag.
                          if ( doit.equals( "add_location" ) && location_id == added_hier_id )
                          {
                              view = ctx.getCtgViewMgr().getWorkflowStepViewById(temp_view_id, null, new CtgSubView ( ctgViewEnum, location_id), step, false, false);
                          }
                          else
                          {

                            view = ctx.getCtgViewMgr().getWorkflowStepViewById(temp_view_id, null, new CtgSubView ( ctgViewEnum, location_id), step, false);
                          }
                        }

                        if ( null == view )
                          view = new CtgView( ctx,
                                              temp_view_id, 
                                              new StringBuffer().append( wfl_step_name ).append( "__" ).append( wflName ).toString(),
                                              new CtgSubView ( ctgViewEnum, location_id),
                                              null,
                                              new HashMap(),
                                              step,
                                              false );

                        boolean is_loc_hier_available = false;
                        // When the checkbox parameter is missing (-1) the stored availability on
                        // the step is used; when it equals the location id the hierarchy counts as
                        // available; any other value leaves it unavailable.
                        int loc_hier_avail_int = StringUtils.checkInt( fuzaoRequest.getParameter( "cb_loc_hier_availability" + location_id ), -1 );
                        if ( -1 == loc_hier_avail_int )
                        {
                          is_loc_hier_available = step.getAvailabilityForLocationHierarchy ( location_id );
                        }
                        else if ( loc_hier_avail_int == location_id )
                        {
                          is_loc_hier_available = true;
                        }

                        List user_list = null ;
                        // The view's group holder map is turned into the list shown as already
                        // selected in the control.
                        user_list = AttrGroupCtrl.buildSelecteAttrGroupsSet(ctx, view.getHmAttrGroupHolder());

                        // These hidden fields start empty; setupForViewType fills them just before
                        // the form is submitted.
                        out.println( new StringBuffer()
                                       .append( "<input type=hidden name='" )
                                       .append( ctgViewEnum.db )
                                        .append( "_attribs" )
                                         .append( location_id )
                                          .append( "' value=''>" ).toString() );
                        out.println( new StringBuffer()
                                        .append( "<input type=hidden name='" )
                                         .append( ctgViewEnum.db )
                                          .append( "_permissions" )
                                           .append( location_id )
                                            .append( "' value=''>" ).toString() );
                        // Location ids are keyed as strings in the map, so the int is turned into
                        // text for the lookup; an unknown id gives a null name in the title.
                        String location_display_name = (String) location_map.get ( new StringBuffer().append("").append( location_id ).toString() );

            TableBean tblInner = new TableBean(fuzaoRequest, ctx, subMenu, new StringBuffer().append(ctgViewEnum.toString(ctx)).append(": ").append(location_display_name).toString(), 1, null, null, "");
                        String numpubScript = "";
                        if ( showEditViewButton )
                        {
                          edit_view_button = UtilBean.getSubmitButtonJS(
                                                 ctx,
                                                 ctx.getMap( ResourceList.CATALOG_MAP_TAB_VIEW ),
                                                 new StringBuffer()
                                                   .append( "onclick='document.tab_view_form.ctg_sub_view_id.value = " )
                                                   .append( ctgViewEnum.num )
                                                   .append( "; document.tab_view_form.ctg_sub_view_id_value.value = " )
                                                   .append( location_id )
                                                   .append( "; document.tab_view_form.submit(); return false'" ).toString(), true );
                        }      
                        
                        // The per-location field names end in the location id, matching the fields
                        // read in the save loop.
                        row[0] = new StringBuffer().append( numpubScript )
                          .append( AttrGroupCtrl.getEntrySelectionCtrlForWflStep2(ctx,
                                                                                  attrGroup_id_name_map,
                                                                                  user_list,
                                                                                  "submit_view_form",
                                                                                  new StringBuffer().append(ctgViewEnum.db).append( "_availableList" ).append( location_id ).toString(),
                                                                                  new StringBuffer().append(ctgViewEnum.db).append( "_userList" ).append( location_id ).toString(),
                                                                                  true,
                                                                                  edit_view_button,
                                                                                  show_plus_minus,
                                                                                  location_id,
                                                                                  is_loc_hier_available ) ).toString();
                         

                        tblInner.addRow( row, new String[] { "colspan='2' align=center" } );

                        out.println( new StringBuffer().append( tblInner.displayTable() ).append( "<p>" ).toString() );

                      } // for loop

                    } // location view
                    else // all others
                    {
                      // Other types use the fixed key "<db>:0" and follow the same step map, view
                      // manager, new empty view fallback as locations.
                      ICtgView view = (ICtgView) step_map.get( ctgViewEnum.db + ":" + 0 );

                      if ( null == view )
                        view = ctx.getCtgViewMgr().getWorkflowStepViewById(temp_view_id, null, new CtgSubView ( ctgViewEnum, 0 ), step, false);

                      if ( null == view )
                        view = new CtgView( ctx,
                                            temp_view_id, 
                                            new StringBuffer().append( wfl_step_name ).append( "__" ).append( wflName ).toString(),
                                            new CtgSubView ( ctgViewEnum, 0 ),
                                            null,
                                            new HashMap(),
                                            step,
                                            false );
                      List user_list = null ;
                      user_list = AttrGroupCtrl.buildSelecteAttrGroupsSet(ctx,  view.getHmAttrGroupHolder());

                      out.println( new StringBuffer()
                                     .append( "<input type=hidden name='" )
                                      .append( ctgViewEnum.db )
                                       .append( "_attribs" )
                                        .append( "' value=''>" ).toString() );
                      out.println( new StringBuffer()
                                     .append( "<input type=hidden name='" )
                                       .append( ctgViewEnum.db )
                                       .append( "_permissions" )
                                         .append( "' value=''>" ).toString() );

                TableBean tbl = new TableBean(fuzaoRequest, ctx, subMenu, ctgViewEnum.toString(ctx), 1, null, null, "");

                      // Non-location controls pass the request's location_id (default -1) and no
                      // availability.
                      row[0] = AttrGroupCtrl.getEntrySelectionCtrlForWflStep2(ctx,
                                                                              attrGroup_id_name_map,
                                                                              user_list,
                                                                              "submit_view_form",
                                                                              new StringBuffer().append(ctgViewEnum.db).append( "_availableList" ).toString(),
                                                                              new StringBuffer().append(ctgViewEnum.db).append( "_userList" ).toString(),
                                                                              true,
                                                                              edit_view_button,
                                                                              draw_image,
                                                                              location_id_int,
                                                                              false );
                      tbl.addRow( row, new String[] { "colspan='2' align=center" } );
                      out.println( new StringBuffer().append( tbl.displayTable() ).append( "<p>" ).toString() );
                    }
               } // display enums
            } // loop jj

      out.write("\n\n            ");
      // Copies the back-link state into this form so the return path survives the post.
      out.print(link.getIntoForm());
      out.write("\n            <input type=hidden name=location_id value=''>\n            <input type=hidden name=location_name value=''>\n            <input type=hidden name=location_ids value='");
      out.print(htmlAttr(location_ids));
      out.write("'>\n            <input type=hidden name=location_names value='");
      out.print(htmlAttr(location_names));
      out.write("'>\n            </form>\n\n        ");

        // The save button appears only at sequence steps 3 and 4. It reads the location ids from
        // location_view_form, because that form holds the current list.
        if ( sbm.getSequence() == 4 || sbm.getSequence() == 3 )
        {
          buttons.addButton( UtilBean.getSubmitButtonJS( ctx,
                                                         ctx.getImage( ResourceList.COMMON_IMAGE_COMMIT_BUTTON ),
                                                         ctx.getMessage( ResourceList.GENERAL_INFO_SAVE_VIEW ).toString(),
                                                         "onclick='setupForSubmit(document.location_view_form.location_ids.value); return false'",
                                                         true ) );
        }
    } // submenu

    // Hidden fields for a link back to this page with doit edit_view at sequence 3. link2 carries
    // them into tab_view_form, so the tab view page can return to this step and view.
    String linkString = "<input type=\"hidden\" name=\"doit\" value=\"edit_view\">" +
                          "<input type=\"hidden\" name=\"sequence\" value=\"3\">" +
                            "<input type=\"hidden\" name=\"wfl_id\" value=\"" + wflId + "\">" +
                              "<input type=\"hidden\" name=\"wfl_name\" value=\"" + htmlAttr(wflName) + "\">" +
                                "<input type=\"hidden\" name=\"wfl_step_id\" value=\"" + wfl_step_id + "\">" +
                                  "<input type=\"hidden\" name=\"wfl_step_name\" value=\"" + htmlAttr(wfl_step_name) + "\">" +
                                    "<input type=\"hidden\" name=\"viewname\" value=\"" + htmlAttr(temp_view_name) + "\">" +
                                      "<input type=\"hidden\" name=\"viewid\" value=\"" + temp_view_id + "\">" +
                                        "<input type=\"hidden\" name=\"location_ids\" value=\"" + htmlAttr(location_ids) + "\">" +
                                          "<input type=\"hidden\" name=\"location_names\" value=\"" + htmlAttr(location_names) + "\">";
    BackLink link2 = link.addNewLink(Tools.getURL(ctx, subMenu), ctx.getMessage( ResourceList.CATALOG_INFO_CATALOG_VIEW ).toString(), linkString);

      out.write("\n\n");
      // The look builds the scrolling button bar from the same button list printed next.
      out.print(ctx.getGUIContext().getLook().getScroller(subMenu,buttons));
      out.write('\n');
      out.print( buttons );
      // delete_view_form posts back to this page with doit delete_view and the full step state, so
      // the step can be rebuilt after the delete.
      out.write("\n\n<form method=post name=delete_view_form onsubmit='return true' action=\"");
      out.print( Tools.getURL(ctx, subMenu) );
      out.write("\" >\n<input type=hidden name=doit value='delete_view'>\n<!-- <input type=hidden name=catalogname value='");
      out.print( htmlAttr( catalog_name ) );
      out.write("'> -->\n<!-- <input type=hidden name=container_type value='");
      out.print( htmlAttr( catalog_type ) );
      out.write("'> -->\n<input type=hidden name=wfl_id value='");
      out.print( wflId );
      out.write("'>\n<input type=hidden name=wfl_name value='");
      out.print( htmlAttr( wflName ) );
      out.write("'>\n<input type=hidden name=wfl_step_id value='");
      out.print( wfl_step_id );
      out.write("'>\n<input type=hidden name=wfl_step_name value='");
      out.print( htmlAttr( wfl_step_name ) );
      out.write("'>\n<input type=hidden name=wfl_step_desc value='");
      out.print( htmlAttr( wfl_step_desc ) );
      out.write("'>\n<input type=hidden name=wfl_step_type value='");
      out.print( htmlAttr( wfl_step_type ) );
      out.write("'>\n<input type=hidden name=cur_exit_vals_ids value='");
      out.print( htmlAttr( cur_exit_vals_ids ) );
      out.write("'>\n<input type=hidden name=cur_exit_vals_names value='");
      out.print( htmlAttr( cur_exit_vals_names ) );
      out.write("'>\n<input type=hidden name=cur_performers_ids value='");
      out.print( htmlAttr( cur_performers_ids ) );
      out.write("'>\n<input type=hidden name=cur_performers_names value='");
      out.print( htmlAttr( cur_performers_names ) );
      out.write("'>\n<input type=hidden name=wfl_step_entry value='");
      out.print( htmlAttr( wfl_step_entry ) );
      out.write("'>\n<input type=hidden name=wfl_step_deadline value='");
      out.print( htmlAttr( wfl_step_deadline ) );
      out.write("'>\n<input type=hidden name=wfl_step_deadline_type value='");
      out.print( htmlAttr( wfl_step_deadline_type ) );
      out.write("'>\n<input type=hidden name=deadline_choice value='");
      out.print( htmlAttr( deadline_choice ) );
      out.write("'>\n<input type=hidden name=wfl_step_date_date value='");
      out.print( htmlAttr( wfl_step_date_date ) );
      out.write("'>\n<input type=hidden name=wfl_step_duration value='");
      out.print( htmlAttr( wfl_step_duration ) );
      out.write("'>\n<input type=hidden name=col_area_add_items_flag value='");
      out.print( htmlAttr( col_area_add_items_flag ) );
      out.write("'>\n<input type=hidden name=col_area_recategorize_flag value='");
      out.print( htmlAttr( col_area_recategorize_flag ) );
      out.write("'>\n<input type=hidden name=wfl_step_type value='");
      out.print( htmlAttr( wfl_step_type ) );
      out.write("'>\n<input type=hidden name=viewname value='");
      out.print(htmlAttr(temp_view_name));
      out.write("'>\n<input type=hidden name=viewid value='");
      out.print(temp_view_id);
      out.write("'>\n");
      out.print(link.getIntoForm());
      // location_view_form is the source of location_ids for setupForSubmit and is the form the
      // location controls submit through.
      out.write("\n</form>\n\n<form method=post name=location_view_form onsubmit='return true' action=\"");
      out.print( Tools.getURL(ctx, subMenu) );
      out.write("\" >\n<input type=hidden name=doit value='add_location'>\n<input type=hidden name=sequence value='");
      out.print(sbm.getSequence());
      out.write("'>\n<input type=hidden name=wfl_id value='");
      out.print( wflId );
      out.write("'>\n<input type=hidden name=wfl_name value='");
      out.print( htmlAttr( wflName ) );
      out.write("'>\n<input type=hidden name=wfl_step_id value='");
      out.print( wfl_step_id );
      out.write("'>\n<input type=hidden name=wfl_step_name value='");
      out.print( htmlAttr( wfl_step_name ) );
      out.write("'>\n<input type=hidden name=wfl_step_desc value='");
      out.print( htmlAttr( wfl_step_desc ) );
      out.write("'>\n<input type=hidden name=wfl_step_type value='");
      out.print( htmlAttr( wfl_step_type ) );
      out.write("'>\n<input type=hidden name=cur_exit_vals_ids value='");
      out.print( htmlAttr( cur_exit_vals_ids ) );
      out.write("'>\n<input type=hidden name=cur_exit_vals_names value='");
      out.print( htmlAttr( cur_exit_vals_names ) );
      out.write("'>\n<input type=hidden name=cur_performers_ids value='");
      out.print( htmlAttr( cur_performers_ids ) );
      out.write("'>\n<input type=hidden name=cur_performers_names value='");
      out.print( htmlAttr( cur_performers_names ) );
      out.write("'>\n<input type=hidden name=wfl_step_entry value='");
      out.print( htmlAttr( wfl_step_entry ) );
      out.write("'>\n<input type=hidden name=wfl_step_deadline value='");
      out.print( htmlAttr( wfl_step_deadline ) );
      out.write("'>\n<input type=hidden name=wfl_step_deadline_type value='");
      out.print( htmlAttr( wfl_step_deadline_type ) );
      out.write("'>\n<input type=hidden name=deadline_choice value='");
      out.print( htmlAttr( deadline_choice ) );
      out.write("'>\n<input type=hidden name=wfl_step_date_date value='");
      out.print( htmlAttr( wfl_step_date_date ) );
      out.write("'>\n<input type=hidden name=wfl_step_duration value='");
      out.print( htmlAttr( wfl_step_duration ) );
      out.write("'>\n<input type=hidden name=col_area_add_items_flag value='");
      out.print( htmlAttr( col_area_add_items_flag ) );
      out.write("'>\n<input type=hidden name=col_area_recategorize_flag value='");
      out.print( htmlAttr( col_area_recategorize_flag ) );
      out.write("'>\n<input type=hidden name=viewname value='");
      out.print(htmlAttr(temp_view_name));
      out.write("'>\n<input type=hidden name=viewid value='");
      out.print(temp_view_id);
      out.write("'>\n<input type=hidden name=location_id value=''>\n<input type=hidden name=location_name value=''>\n<input type=hidden name=location_ids value='");
      out.print(htmlAttr(location_ids));
      out.write("'>\n<input type=hidden name=location_names value='");
      out.print(htmlAttr(location_names));
      out.write("'>\n");
      out.print(link.getIntoForm());
      // tab_view_form posts to the catalog tab view page. The sub-view defaults to item edit with
      // value 0, and the edit buttons overwrite both before submitting.
      out.write("\n</form>\n\n\n<form method='post' name='tab_view_form' onsubmit='return true' action='");
      out.print( Tools.getURL( ctx, ResourceList.PAGE_OBJ_CTG_TAB_VIEW ) );
      out.write("'>\n<input type='hidden' name='doit' value='noop'>\n<input type='hidden' name='ctg_view_id' value='");
      out.print(temp_view_id);
      out.write("'>\n<input type='hidden' name='ctg_sub_view_id' value='");
      out.print(CatalogViewEnum.ITEM_EDIT_ENUM.num);
      out.write("'>\n<input type='hidden' name='ctg_sub_view_id_value' value='");
      out.print(0);
      out.write("'>\n<input type=hidden name=wfl_id value='");
      out.print( wflId );
      out.write("'>\n<input type=hidden name=wfl_name value='");
      out.print( htmlAttr( wflName ) );
      out.write("'>\n<input type=hidden name=wfl_step_id value='");
      out.print( wfl_step_id );
      out.write("'>\n<input type=hidden name=wfl_step_name value='");
      out.print( htmlAttr( wfl_step_name ) );
      out.write("'>\n<input type=hidden name=viewname value='");
      out.print(htmlAttr(temp_view_name));
      out.write("'>\n<input type=hidden name=viewid value='");
      out.print(temp_view_id);
      out.write("'>\n<input type='hidden' name='container_id' value='");
      out.print(ctg_id);
      out.write("'>\n<input type=hidden name=catalogname value='");
      out.print( htmlAttr( catalog_name ) );
      out.write("'>\n<input type=hidden name=container_type value='");
      out.print( htmlAttr( catalog_type ) );
      out.write("'>\n<input type=hidden name=location_ids value='");
      out.print( htmlAttr( location_ids ) );
      out.write("'>\n<input type=hidden name=location_names value='");
      out.print( htmlAttr( location_names ) );
      out.write("'>\n");
      out.print(link2.getIntoForm());
      out.write("\n</form>\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n<!-- start footer -->\n\n");

    } // user has access
    else
    {
      // Shown when the access check failed. setValid(true) resets the flag so it does not carry
      // over into the next request on this session context.
      out.println( ctx.getGUIContext().getLook().startParagraph( subMenu, "Warning", -1 ) );
      out.println( "You do not have privilege to access this page.<br>" );
      out.println( ctx.getGUIContext().getLook().endParagraph() );
      ctx.setValid(true);
    }

    // Closes the body segment opened before the content check, on both the content path and the
    // warning path.
    ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

      out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

    // measure server side time
    try {
      // Server time in milliseconds is appended to the client script's sPerformance and recorded
      // per page. A failure here is only printed so the page still completes.
      timer.stop();
      out.println(
        new StringBuffer()
          .append("sPerformance += \"[Server (ms): ")
          .append(timer.getDiff())
          .append("]\";").toString()
      );

      AustinPerformance.update(subMenu, timer.getDiff());

    } catch (Throwable t)
    {
      t.printStackTrace();
    }

      out.write("\n// alert(sPerformance);\n</script>\n\n");
 out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu));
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

      // By default the error output is a script that sends the top window to the static error
      // page.
      String errorText = "<script language=\"JavaScript\">\n" +
                            "top.document.location.href = \"" + Tools.getURL( ctx, ResourceList.PAGE_OBJ_STATIC_ERROR ) + "\"\n" +
                               "</script>\n";

      try
      {
          // Non-Austin exceptions are logged with their stack trace; AustinException instances are
          // not logged here.
          if ( !( t instanceof AustinException ) )
          {
              Logger logger = Logger.getLogger( "jsp.footer" );
              logger.error( "Not an AustinException", t );
          }

          // Only when exception_visible is "true" and the user is Austin is the stack trace shown
          // in place of the redirect script.
          if ( "true".equals( Configuration.getValue( "exception_visible", "" ) ) && ctx.isAustin() )
          {
            CharArrayWriter buffer = new CharArrayWriter(1000);
            PrintWriter writer = new PrintWriter( buffer );
            t.printStackTrace( writer );
            errorText =  UtilBean.showError(ctx, buffer.toString());
            writer.close();
          }
      } catch (Throwable t2)
      {
      } finally
      {
        // Written from finally so the error text appears even when logging or formatting the trace
        // fails.
        out.println(errorText);
      }

    }
    finally
    {

      //
      // try to commit
      //

      try
      {
        // Cleans up the page's own DB work before the performance dump starts a fresh transaction,
        // so the dump is committed or rolled back on its own.
        ctx.getDBContext().cleanUp();

        ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());

        ctx.getDBContext().useTransaction();
        int id = ctx.getPerfLog().dump();

        try
        {
          // The profile link appears only when the session holds PERF_POPUP; it opens the profile
          // analysis page for the id returned by dump.
          if ( ctx.getSessionContext().getFromSession( "PERF_POPUP" ) != null && showPerfPopup )
          {
            final String url = new StringBuffer()
                  .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS))
                  .append( "?profile_id=" ).append( id ).toString();
            final String href = UtilBean.getSubmitButtonJS( ctx,
                                 "<b><u> Page Profile </u></b>",
                                 new StringBuffer().append("onClick=\"openTrigoPopupWin('").append( url ).append( "'); return false;\"" ).toString(),
                                 false
                                 );
            out.println( UtilBean.showResult( ctx, new StringBuffer().append( "Profile info for " ).append(id).append( " ready at "  ).append( href ).toString() ) );
          }
        } catch ( Throwable t)
        {
          Logger logger = Logger.getLogger( "jsp.footer" );
          logger.error( "Could not display popup", t );
        }

        // The commit covers the performance dump; any failure rolls it back and is logged, and
        // cleanUp runs in every case.
        ctx.getDBContext().commit();
      } catch (Throwable t)
      {
        ctx.getDBContext().rollback();
        t.printStackTrace();
        Logger logger = Logger.getLogger( "jsp.footer" );
        logger.error( "Performance: rollback", t );
      } finally
      {
        ctx.getDBContext().cleanUp();
      }

      // Runs after the perf dump whether the page succeeded or not, pairing with registerJSP
      // above.
      FuzaoThread.unregisterThread();
    }

    // A forward URL set on the GUI context during the page wins over the rendered output.
    // Parameters are appended in HashMap order. Example: {a=1, b=2} gives "?a=1&b=2" in whatever
    // order the map yields.
    if (ctx != null && ctx.getGUIContext() != null && ctx.getGUIContext().isJSPForwardSet()) 
    {
      StringBuffer params = new StringBuffer("");
      HashMap jsp_forward_params = ctx.getGUIContext().getJSPForwardParams();
      if (null != jsp_forward_params && jsp_forward_params.size() > 0)
      {
        int params_position = 0;
        Iterator paramIter = jsp_forward_params.entrySet().iterator();
        while (paramIter.hasNext())
        {
          Map.Entry me = (Map.Entry) paramIter.next();
          String key = (String) me.getKey();
          String value = (String) me.getValue();
          if (params_position == 0)
          {
            params.append( new StringBuffer().append( "?" ).append( key ).append( "=" ).append( value ).append( "" ).toString() );
          }
          else
          {
            params.append( new StringBuffer().append( "&" ).append( key ).append( "=" ).append( value ).append( "" ).toString() );
          }
          params_position++;
        }
      }

      String target_url = new StringBuffer().append( ctx.getGUIContext().getJSPForwardURL() ).append( params.toString() ).toString();
      // The URL is cleared before forwarding so the forward happens only once.
      ctx.getGUIContext().setJSPForwardURL( null );

      // Discards the rendered page so only the forward target's output reaches the client.
      out.clear();
      pageContext.forward(target_url);
      return;

    }
    out.write("\n");
    out.write("\n");
    out.write("\n");

    } 
    catch (Throwable t)
    {
      // Clears any buffered partial page before the exception handler writes its own output.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    }
    finally {
      while(!_jsptag_stack.empty()) ((Tag) _jsptag_stack.pop()).release();
      // Returns the page context to the factory on every path, including the early returns for the
      // login and JSP forwards.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

}
