/*
 * Renders the page that hosts a client-side entry explorer for one catalog, given by the ctgId
 * parameter. The request first gets or creates a session-scoped AustinContext. It then forwards to
 * the login page if the security context is not valid. Next it checks the page's view privilege,
 * picks a default view id and writes a JavaScript array of the catalog's views, followed by script
 * functions that build the explorer. The inner catch replaces the output with a redirect to the
 * static error page. The inner finally cleans up the DB context, closes the performance log and
 * commits. A forward queued in the GUI context is carried out last.
 */
package cynetra;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCviCtgView;
import com.ibm.ccd.common.gendb.GenSecCviCtgViewTable;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class entry_data_explorer extends com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase
{
    /**
     * Page object id used to look up this page's URL, page id and view privilege; each request
     * copies it into subMenu2Set.
     */
    static int subMenu = com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_CAT_CREATE;

    /**
     * Flag checked before and again inside a lock on this instance, so _jspx_init runs only once.
     */
    private static boolean _jspx_inited = false;

    /**
     * Empty body, so the one-time init step has no effect.
     */
    public final void _jspx_init()
            throws org.apache.jasper.runtime.JspException
    {
    }


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
  {

        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        // Tags pushed here are released in the outer finally; nothing in this page pushes one, so
        // that loop finds the stack empty.
        Stack tagStack = new Stack();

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
      response.setContentType("text/html;charset=ISO-8859-1");
      // Page context with session support, an 8192-character buffer and autoflush on; the buffer
      // is what lets out.clear() and forward work further down.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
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
      // Headers that tell browsers and proxies not to cache the page, so each visit re-runs the
      // privilege and view lookups.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.write("\n\n");
      out.write("\n\n");
    	// Replaces the ISO-8859-1 content type set earlier with the configured charset.
    	response.setContentType("text/html; charset=" + com.ibm.ccd.common.util.Const.CHARSET_VALUE);
      out.write("\n");

      com.ibm.ccd.common.context.AustinContext ctx = null;

      com.ibm.ccd.common.context.AustinContext _jspx_th_ctx_0 = null;
      // Locking on the session keeps two concurrent requests from the same session from each
      // creating and storing their own AustinContext.
      synchronized (session) {
        _jspx_th_ctx_0 = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        if (_jspx_th_ctx_0 == null){
          Object bean = null;
          try {
            bean = Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
          }
          catch (ClassNotFoundException exc) {
            // Thrown inside the outer try, so the outer catch passes it to handlePageException.
            throw new InstantiationException(exc.getMessage());
          }
          catch (Exception exc) {
            throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
          }
          _jspx_th_ctx_0 = (com.ibm.ccd.common.context.AustinContext) bean;
          pageContext.setAttribute("ctx", _jspx_th_ctx_0, PageContext.SESSION_SCOPE);
        }
      }
      ctx = _jspx_th_ctx_0;
      out.write("\n");

    FuzaoRequest caRequest = new FuzaoRequest(request);

    int subMenu2Set = subMenu;
    
    // if there is a trigo_login parameter in the request, pass the request into the context
    if (null != com.ibm.ccd.common.util.StringUtils.checkString(caRequest.getParameter("trigo_login"), null))
    {
        ctx.initializeContextFromRequest(caRequest);                
    }
    // An invalid security context sends the user to the login page before any page content or
    // performance logging starts.
    if (!ctx.getSecurityContext().isValid())
    {
        String callback_url = null;
        // A callback URL is kept only for the secure invoker page or a trigo_login request; e.g.
        // /p.jsp with query trigo_login=x&ctgId=5 gives "/p.jsp?trigo_login=x&ctgId=5". In every
        // other case null is stored, which clears any earlier forward URL.
        if (subMenu == com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER ||
            null != com.ibm.ccd.common.util.StringUtils.checkString(caRequest.getParameter("trigo_login"), null))
        {
            callback_url = caRequest.getRequestURI() + "?" + caRequest.getQueryString();
        }
        ctx.getGUIContext().setJSPForwardURL(callback_url);
        out.write("\n");
        // Discards buffered output so the forward can replace the response.
        out.clear();
        pageContext.forward(com.ibm.ccd.common.menu.Tools.getURL(ctx, com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN));
        return;
    }
    
    try {

      // Registers the page URL with the current thread; the inner finally unregisters it.
      FuzaoThread.registerJSP(ctx.getPageURL(subMenu2Set));
				//Begin performance measure
				ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu2Set));

				// True only when the user lacks the "<pageId>__view" action and the page is none
				// of the exempt pages listed; e.g. page id CTG gives action id "CTG__view".
				boolean invalidMode = (subMenu2Set != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu2Set != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_SIGN_OUT) && 
					!ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu2Set) + "__view")) &&
                                        (subMenu2Set != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                                        (subMenu2Set != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_RENDERER) &&
                                        (subMenu2Set != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)  &&
                                        (subMenu2Set != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_SIGN_OUT);
					
    	
    	boolean notAustin = ctx.getPageAustinOnlyFlag(subMenu2Set) && !ctx.isAustin();
			// Access is also denied when the page is flagged Austin-only and the context is not
			// Austin; page ids starting with "HELP_" are never denied here.
			if ((invalidMode || notAustin) && (ctx.getPageId(subMenu2Set).indexOf("HELP_") != 0))
			{
    		ctx.setValid(false);    	
    		out.println("You do not have privilege to access this page.<br>");
    		// Returning here still runs the inner finally (DB cleanup, commit, thread unregister)
    		// but skips the queued-forward handling below it.
    		return;
      }

      ctx.getGUIContext().setCurrentSubMenu(subMenu2Set);
      ctx.getCompanyId();      
    
      out.write("\n\n");
      out.write("\n");
      out.write("\n<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n\n\n<link rel=\"stylesheet\" href=\"/css/pa_prof.css\" type=\"text/css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/js/modules/hierarchy-list-view.css\" />\n<link rel=\"stylesheet\" href=\"/js/catalogExplorer.css\" type=\"text/css\" />\n\n\n");
      out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.write("\n\n<script language=\"JavaScript\" src=\"/js/tools.js\"></script>\n<script language=\"JavaScript\" src=\"/js/ccdTree.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/utils.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/Module.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/Pager.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/HierarchyListView.js\"></script>\n<script language=\"JavaScript\" src=\"/js/catalogExplorer.jsp\"></script>\n<script language=\"JavaScript\" src=\"/js/categoryTreeExplorer.jsp\"></script>\n<script language=\"JavaScript\" src=\"/js/catalogExplorerNode.jsp\"></script>\n<script language=\"JavaScript\" src=\"/js/categoryTreeExplorerNode.jsp\"></script>\n<script language=\"JavaScript\" src=\"/js/LeftPaneCatalogExplorer.jsp\"></script>\n\n<script language=\"JavaScript\" src=\"/js/modules/EntryExplorer.js\"></script>\n<script language=\"JavaScript\" src=\"/js/menu.jsp\"></script>\n\n\n<body onload='parent.decrModalCnt(1);'>\n");

// A missing or non-numeric ctgId throws NumberFormatException, which the inner catch turns into
// the error-page redirect.
int nCatId = Integer.parseInt( caRequest.getParameter("ctgId"));
GenSecCviCtgView[] views = GenSecCviCtgViewTable.getByCmpObject(
    ctx, ctx.getCompanyId(), nCatId, SessionBeanEnum.CTG_ENUM.db);
int defaultViewId = -1;
// -1 is the default that the checks below treat as "not given".
int stepId = StringUtils.checkInt( caRequest.getParameter("stepId"), -1);
int caId = StringUtils.checkInt( caRequest.getParameter("caId"), -1);
int nEntryId = StringUtils.checkInt( caRequest.getParameter("ctrId"), -1);
// I have step ID but not a catalog view (i.e. from the workflow pages)
if ((stepId != -1) && (caId != -1))
{
    // The view is looked up by the name the view manager gives for this collaboration area and
    // workflow step, narrowed to the item-location sub view of entry nEntryId.
    IStepAtPath step = StepAtPath.getById(ctx, stepId);
    ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaById( caId);
    String caViewName = ctx.getCtgViewMgr().getCollAreaWflStepViewName( ca, step.getStep());
    ICatalog catalog = ctx.getCatalogMgr().getCatalogById( nCatId);
    CtgSubView subView = new CtgSubView( CatalogViewEnum.ITEM_LOCATION_ENUM, nEntryId);
    com.ibm.ccd.content.interfaces.ICtgView view = ctx.getCtgViewMgr().getByName( catalog, caViewName, subView, step.getStep());
    defaultViewId = view.getViewId();
}
else
{
    // use the default view
    GenSecCviCtgView defaultView = ctx.getCtgViewMgr().getDefaultDbView( nCatId, SessionBeanEnum.CTG_ENUM);
    // Without a stored default view, defaultViewId stays -1, which matches the "[System Default]"
    // entry written below.
    if (null != defaultView)
    {
        defaultViewId = defaultView.getViewId();
    }
}

    // The first entry is always the system default with id -1. Names are escaped for a JS string;
    // e.g. one view "A" with id 7 as default gives var views = [['[System Default]',
    // '-1'],['A','7']]; var selViewId = '7';
    out.write("<script>var views = [['[System Default]', '-1']");
    for (int i = 0; i < views.length; i++)
    {
        GenSecCviCtgView view = views[i];
        out.write(",");
        out.write("['" + StringUtils.escapeForJS(view.getViewName()) + 
            "','" + view.getViewId() + "']");
    }
    out.write("]; var selViewId = '" + defaultViewId + "';</script>");

// Depends on stepId alone, so it can be true even when caId is absent and the default view branch
// was taken.
boolean isWfl = StringUtils.checkInt( caRequest.getParameter("stepId"), -1) != -1;

      out.write("\n\n<div  class=\"catalog-explorer\" id=\"explorer\" style=\"height:100%; width:100%; overflow:auto\"></div>\n\n<script>\n var explorer = null;\n var tabName = null;\n var enPath = null;\n\nvar g_isWfl= ");
out.print(isWfl);
      // showEntry rebuilds the EntryExplorer from args, views and the current view id. Before
      // rebuilding it saves the selected node's "tab:path" so the new explorer can browse back
      // there. If there is no path it calls parent.decrModalCnt(1) instead. setTabNameAndPath lets
      // the caller preset that path.
      out.write(";\n\n\nfunction clear()\n{    \n   document.getElementById(\"explorer\").innerHTML = \"\";\n   explorer = null;\n}\n\nfunction showEntry(args)\n{\n    selViewId = (explorer != null ? explorer.getViewId() : selViewId);\n\n    if (!enPath && explorer)\n    {\n        var selEle = explorer.tree.selectedEle;\n        if (selEle)\n        {\n            var path = selEle.getNodePath();\n            if (path != null)\n            {\n                var res = path.split(\":\");\n                tabName = res[0];\n                enPath = res[1];\n            }\n        }\n    }\n\n    explorer = EntryExplorer.newInstance(args, views, selViewId);\n    explorer.isWfl = g_isWfl;\n    var str = explorer.toString();\n    document.getElementById(\"explorer\").innerHTML = str;\n\n    if (enPath != null)\n    {\n        explorer.browseTo(tabName, enPath);\n    }\n    else\n    {\n        parent.decrModalCnt(1);\n    }\n\n   tabName = null;\n   enPath = null;\n}\n\nfunction setTabNameAndPath (aTabName, aEnPath)\n{\n    tabName = aTabName;\n    enPath = aEnPath;\n}\n\nvar framework = window.parent;\n</script>\n</body>\n\n");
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
    catch (Throwable ex) { 
        // Default error output: a script sending the top window to the static error page.
        StringBuffer script = new StringBuffer("<script language=\"JavaScript\">\ntop.document.location.href = \"");
        script.append(com.ibm.ccd.common.menu.Tools.getURL(ctx, com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_STATIC_ERROR));
        script.append("\"\n").append("</script>\n");
        try {
            // AustinExceptions are not logged here; every other Throwable is.
            if (!(ex instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
            }
            // Only when exception_visible is configured as "true" and the context is Austin does a
            // stack trace display replace the redirect script.
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                CharArrayWriter charWriter = new CharArrayWriter(1000);
                PrintWriter writer = new PrintWriter(charWriter);
                ex.printStackTrace(writer);
                script = new StringBuffer(UtilBean.showError(ctx, charWriter.toString()));
                writer.close();
            }
        } catch (Throwable t) {
        } finally {
            // Prints whichever script is current, even if building the stack trace display failed.
            out.println(script);
        }
        
    }
    finally {
				try {
					// The page's DB work is cleaned up first. useTransaction is then called before
					// the performance log is dumped, and the dump is committed below; a failure
					// anywhere in this block rolls back instead.
					ctx.getDBContext().cleanUp(); //clean up DBContext if not already done					
					ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu2Set));
					ctx.getDBContext().useTransaction();

                                        int perfLogId = ctx.getPerfLog().dump();
                                        try
                                        {
                                            // The profile link appears only when the session holds
                                            // PERF_POPUP; it opens the profile analysis page with
                                            // profile_id set to the dumped log's id.
                                            if (null != ctx.getSessionContext().getFromSession(
                                                "PERF_POPUP"))
                                            {
                                                String url = 
                                                    com.ibm.ccd.common.menu.Tools.getURL(ctx,
                                                    com.ibm.ccd.common.locale.ResourceList.
                                                        PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) +
                                                     "?profile_id=" + perfLogId;
                                                String popupButton = 
                                                    UtilBean.getSubmitButtonJS(ctx,
                                                      "<b><u> Page Profile </u></b>",
                                                      "onClick=\"openTrigoPopupWin('" + 
                                                        url + 
                                                        "'); return false;\"", false);
                                                popupButton = "Profile info for " + perfLogId + " ready at " + popupButton;
                                                out.println(
                                                  UtilBean.showResult(ctx, popupButton));
                                            }
                                        }
                                        catch (Throwable ignore)
                                        {
                                            Logger.getLogger("jsp.footer").error("Could not display popup", ignore);
                                        }

					ctx.getDBContext().commit();
				} catch (Throwable th) {
					ctx.getDBContext().rollback();
					th.printStackTrace();
					Logger.getLogger("jsp.footer").error("Performance: rollback", th);
				} finally {
			  	ctx.getDBContext().cleanUp();
			  }
		      // Pairs with registerJSP at the start of the inner try.
		      FuzaoThread.unregisterThread();
		}

                // prepare the jsp forward (if any)
                if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet())
                {
                    StringBuffer paramsStr = new StringBuffer("");
                    HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
                    if ((null != forwardParams) && (forwardParams.size() > 0))
                    {
                        Iterator entries = forwardParams.entrySet().iterator();
                        boolean first = true;
                        while (entries.hasNext()) 
                        {
                            Map.Entry thisEntry = (Map.Entry) entries.next();
                            String key = (String) thisEntry.getKey();
                            String value = (String) thisEntry.getValue();
                            if (first)
                            {
                                paramsStr.append("?" + key + "=" + value + "");
                            }
                            else
                            {
                                paramsStr.append("&" + key + "=" + value + "");
                            }
                            first = false;
                        }
                    }

                    String forwardURL = ctx.getGUIContext().getJSPForwardURL();
                    forwardURL += paramsStr.toString();

                    // Cleared before forwarding so later requests on this context do not forward
                    // again.
                    ctx.getGUIContext().setJSPForwardURL(null);
                    out.clear();
                    pageContext.forward(forwardURL);
                    return;
                }
      out.write("\n");
      out.write("\n");
      out.write("\n");
    }
    catch (Throwable ex) {
      // Buffered page output is dropped before the page context handles the exception.
      if (out != null && out.getBufferSize() != 0) {
        out.clearBuffer();
      }
      if (pageContext != null) {
        pageContext.handlePageException(ex);
      }
    }
    finally {
      while (!tagStack.empty()) {
        ((Tag) tagStack.pop()).release();
      }
      // The page context is released on every path, including the early returns.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
