/*
 * Renders an HTML page that hosts a browser-side relation data explorer for one item of a catalog.
 * Each request first gets a context object kept in the session. If that context's security context
 * is not valid, the request is forwarded to the login page. Otherwise the page's view right is
 * checked. The code then collects the category trees to show and turns them into two JavaScript
 * literals: preview script lists keyed by tree id, and id/name/availability triples. An inline
 * script builds the explorer from these literals on load. Finally blocks close the performance
 * log, commit or roll back the database context, and may forward to a URL queued in the GUI
 * context.
 */
package cynetra;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.interfaces.ISecurityAccessHandler;
import com.ibm.ccd.common.security.interfaces.ISecurityAuthenticationHandler;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.view.LocationAttributesUiHelper;
import com.ibm.ccd.content.widgets.MacroButton;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.modules.common.LocationExplorerServer;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.JspException;

public class relation_data_explorer extends HttpJspBase {

/**
 * Page identifier shared by all requests. It picks this page's URL, page id, access right and
 * performance log label.
 */
static int subMenu = ResourceList.PAGE_OBJ_CAT_CREATE;

  /**
   * Set after the first _jspx_init call, so later requests skip the synchronized block.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  /**
   * Produces the whole response. Every path that passes the login check runs the performance and
   * database cleanup in the inner finally. Any Throwable that escapes is cleared from the buffer
   * and passed to handlePageException.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;


    try {

      // The first test avoids taking the lock on every request. The second test, inside the lock,
      // stops two threads from both running init.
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
      // Session enabled, 8192-character buffer, auto-flush on. The buffer is what lets out.clear()
      // drop earlier output before a forward.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n");
      out.write("\n\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      
  // The page content depends on request parameters and session state, so the browser is told not
  // to reuse a cached copy.
  response.setHeader( "Pragma", "no-cache" );
  response.setHeader( "Expires", "-1" );
  response.setHeader( "Cache-Control", "no-cache" );


      out.write("\n\n");
      out.write("\n\n");
      ((ServletResponse) response).setContentType(new StringBuffer().append("text/html; charset=").append(Const.CHARSET_VALUE).toString());
      out.write('\n');
 AustinContext ctx = null;
 					// Scope 3 is the session scope. Locking the session keeps two parallel
 					// requests from each creating and storing their own context.
 					synchronized (session) {
						ctx = (AustinContext)pageContext.getAttribute("ctx", 3);
						if (ctx == null){    
							try {
								ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
							}
							catch (ClassNotFoundException exc) {
									throw new InstantiationException(exc.getMessage());
							}
							catch (Exception exc) {
								throw new javax.servlet.ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
							}
							pageContext.setAttribute("ctx", ctx, 3);
						}
					}

      out.write('\n');
 
		FuzaoRequest fuzaoRequest = new FuzaoRequest(request);

		boolean sec = true;
		// A trigo_login value means the request carries sign-on data. The context is initialized
		// from that data before its validity is tested.
		String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
		if( null != trigoLogin )
		{
		   // Signon
		   ctx.initializeContextFromRequest( fuzaoRequest );
		}
		
		// An invalid security context ends the page here. Because the return comes before the try
		// block, none of the finally cleanup below runs for it.
		if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) 
		{
			
			String resumeURL = null;
			if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER ||
				null != trigoLogin)
			{
			  // Example: URI /x.jsp with query itmId=5 gives the resume URL /x.jsp?itmId=5. In
			  // other cases the stored URL is null, which clears any earlier forward target.
			  resumeURL = new StringBuffer().append(fuzaoRequest.getRequestURI()).append("?").append(fuzaoRequest.getQueryString()).toString();
			}
  		ctx.getGUIContext().setJSPForwardURL( resumeURL );
  		
			// break out of page if SSO invalid
			
      out.write('\n');

                        // The buffer is discarded so the forward starts from an empty, uncommitted
                        // response.
                        out.clear();
                        pageContext.forward(new StringBuffer().append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)).append("")
                          .toString());
                        return;
		}
	
	boolean checkAccess = true; //on page profile, set to true to check access rights
	
	try {
		// Registers the page on the current thread, balanced by unregisterThread in the finally
		// below. The performance log is reset and its page timer is started.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
		// Access is granted for the listed pages, or when the user has the action named by the
		// page id plus "__view". Example: page id X checks action X__view.
		if (checkAccess)	
			sec = ((subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
				subMenu == ResourceList.PAGE_OBJ_SIGN_OUT || 
				((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) ||
				subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
				subMenu == ResourceList.PAGE_OBJ_RENDERER ||
				(subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ||
				subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)) ? true : false;
		// Pages flagged by getPageAustinOnlyFlag are refused when ctx.isAustin() is false, even if
		// the view right is held.
		if(checkAccess && (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())) {
			sec = false;
		}
			
		// Page ids starting with HELP_ still render without the right. Other pages mark the
		// context invalid, print a notice and return, which still runs the finally blocks.
		if ((!sec) && 
			ctx.getPageId(subMenu).indexOf("HELP_") != 0)
		{
			 ctx.setValid(false);
			 out.println("You do not have privilege to access this page.<br>");
			 return;
		}
		
		ctx.getGUIContext().setCurrentSubMenu(subMenu);
		
		ctx.getCompanyId();
		
      out.write("\n\n");
      out.write("\n");
      out.write('\n');
      out.write("<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n\n<link rel=\"stylesheet\" href=\"/css/pa_prof.css\" type=\"text/css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/js/modules/hierarchy-list-view.css\" />\n<link rel=\"stylesheet\" href=\"/js/catalogExplorer.css\" type=\"text/css\" />\n\n");
      out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.write('\n');
      out.write('\n');
      // The body's onload decrements a modal counter in the parent frame.
      out.write("<script language=\"JavaScript\" src=\"/js/tools.js\"></script>\n<script language=\"JavaScript\" src=\"/js/ccdTree.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/utils.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/Module.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/Pager.js\"></script>\n<script language=\"JavaScript\" src=\"/js/modules/HierarchyListView.js\"></script>\n<script language=\"JavaScript\" src=\"/js/catalogExplorer.jsp\"></script>\n<script language=\"JavaScript\" src=\"/js/categoryTreeExplorer.jsp\"></script>\n<script language=\"JavaScript\" src=\"/js/catalogExplorerNode.jsp\"></script>\n<script language=\"JavaScript\" src=\"/js/categoryTreeExplorerNode.jsp\"></script>\n<script language=\"JavaScript\" src=\"/js/LeftPaneCatalogExplorer.jsp\"></script>\n\n<script language=\"JavaScript\" src=\"/js/modules/RelationDataExplorer.js\"></script>\n<script language=\"JavaScript\" src=\"/js/menu.jsp\"></script>\n\n\n<body onload='parent.decrModalCnt(1);'>\n");

	// These buffers collect JavaScript text that is printed into the inline script further down.
	final StringBuffer trees = new StringBuffer();
	final StringBuffer previewScripts = new StringBuffer();
	// itmId and ctgId must be integers. A missing or non-numeric value throws
	// NumberFormatException, which the Throwable handler turns into a redirect to the static error
	// page.
	final int itmId = Integer.parseInt(fuzaoRequest.getParameter("itmId"));
	final int ctgId =  Integer.parseInt(fuzaoRequest.getParameter("ctgId"));
	// Escaped for JavaScript because these values are printed inside single-quoted string
	// literals.
	final String itmName = StringUtils.escapeForJS(fuzaoRequest.getParameter("display"));
	final String itmKey = StringUtils.escapeForJS(fuzaoRequest.getParameter("key"));
	final String path = fuzaoRequest.getParameter("path");
	// A value of -1 means the request is not tied to a workflow step or collaboration area, and
	// disables the matching branches below.
	final int stepId = StringUtils.checkInt(fuzaoRequest.getParameter("stepId"), -1);
	final int caId = StringUtils.checkInt(fuzaoRequest.getParameter("caId"), -1);
	final String widgetName = StringUtils.escapeForJS(StringUtils.checkString(fuzaoRequest.getParameter("sTopWidgetName"), ""));
	final String widgetType = StringUtils.escapeForJS(StringUtils.checkString(fuzaoRequest.getParameter("sTopWidgetType"), ""));
	ICatalog ctg = null;
	
	try 
	{		
	    ctg = ctx.getCatalogMgr().getCatalogById (ctgId);
	    final RelationContainer[] relationContainers  = RelationContainer.getByCtg(ctx, ctg);
		
	    
		IWorkflowStep step = null;
		IStepAtPath stepAtPath = null;
		
		final ICategoryTree[] relationContainerTrees;
		// In the step branch, the availability map's keys are hierarchy ids held as strings, and
		// each is parsed and looked up. Example: keys "12" and "40" give two trees, in the map's
		// iteration order.
		if (stepId != -1)
		{
			// in a workflow step only the hierarchies available at that step are shown
			stepAtPath = StepAtPath.getById(ctx, stepId);
			step = stepAtPath.getStep();
			
			final Map hierarchyIdsMap = step.getLocationHierarchyAvailabilities();
			final List/*<ICategoryTree>*/ hierarchyTreeList = new ArrayList();
			for (final Iterator iter = hierarchyIdsMap.keySet().iterator(); iter.hasNext();)
			{
			    final String entry = (String) iter.next(); 
			    
				final int hierarchyId = Integer.parseInt(entry);
				hierarchyTreeList.add(ctx.getCatalogMgr().getCategoryTreeById(hierarchyId));
			}
			relationContainerTrees = (ICategoryTree[])hierarchyTreeList.toArray(new ICategoryTree[0]);
		}
		else
		{
		    // Outside a step there is one tree per relation container, in container order.
		    relationContainerTrees = new ICategoryTree[relationContainers.length];
		    for (int j = 0; j < relationContainers.length; j++)
		    {
			    relationContainerTrees[j] = relationContainers[j].getHierarchy();
		    }
		}

		ICollaborationArea ca = null;
		if (caId != -1)
			ca = ctx.getWorkflowMgr().getCollaborationAreaById(caId);
		
		// Computed once. When true, every tree below is reported as not available.
		final boolean readOnly = LocationAttributesUiHelper.checkEntryReadOnly(ctx, ca, LocationExplorerServer.getItem(ctx, fuzaoRequest), caId, stepId, stepAtPath);
		
		HashMap scriptNames = new HashMap ();
		HashMap scriptCatalogIds = new HashMap ();
		ArrayList scriptPaths = new ArrayList ();
		String dir = DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str;
		
		// Fills scriptPaths and scriptCatalogIds once. The per-tree call below then fills scriptNames
		// from them.
		MacroButton.getScripts(ctx,scriptPaths,scriptCatalogIds,dir);
		
		for (int i = 0; i < relationContainerTrees.length; i++)
		{
			final ICategoryTree ctgTree = relationContainerTrees[i];
			MacroButton.getDocPaths (ctx, ctg, dir, scriptNames, scriptPaths, scriptCatalogIds);
			
			boolean firstScript = true;
			// Builds one entry per tree. Example with one script: 12: [['Name','btn']],40: [].
			// Each map entry is written as [value, key], meaning name first and button second.
			if (i > 0)
				previewScripts.append(",");
			previewScripts.append("").append(((IUnique)ctgTree).getId()).append(": [");
			for (final Iterator iter = scriptNames.entrySet().iterator(); iter.hasNext();)
			{
			    final Map.Entry entry = (Map.Entry) iter.next();
			    final String scriptBtn = (String) entry.getKey();
				final String scriptName = (String) entry.getValue();
				
				if (! firstScript)
				  previewScripts.append(", ");				
				firstScript = false;
				previewScripts.append("['").append(StringUtils.escapeForJS(scriptName)).append("','").append(StringUtils.escapeForJS(scriptBtn)).append("']");
			}
			previewScripts.append("]");
			
			// Outside a workflow step, step is still null when passed here.
			final boolean available = 
				!readOnly && LocationExplorerServer.canModifyAvailability(ctx, ctg, ((IUnique)ctgTree).getId(), step);
			if (i > 0)
				trees.append(", ");
			// Example triple: [12,'Colors', true]. The client script reads these triples as the
			// trees array.
			trees.append("[").append(((IUnique)ctgTree).getId()).append(",'");
			trees.append(StringUtils.escapeForJS(((INamed)ctgTree).getName()));
			trees.append("', ").append(available).append("]");
		} //end for
		// With no trees the message is printed and trees stays empty, so the client script never
		// registers init.
		if (relationContainerTrees.length == 0)
		{
            out.write("Catalog ["+ StringUtils.escapeForHTML(((com.ibm.ccd.element.interfaces.INamed) ctg).getName()) + "] has no relation data.");
		}
	    } catch (Exception ex) {
            // Rethrown to the Throwable handler below, which writes the error redirect script.
            throw ex;
        }
      // Writes the explorer container and the inline script. ps becomes an object keyed by tree
      // id.
      out.write("\n\n<div id=\"explorer\" style=\"height:100%; width:100%; overflow:auto\"></div>\n\n<script>\nvar ps = {");
      out.print(previewScripts);
      out.write("};\nvar trees = [");
      out.print(trees);
      out.write("];\nvar g_widgetPath = '");
      // Escaped here because the path is placed inside a single-quoted JavaScript string.
      out.print(path == null ? null : StringUtils.escapeForJS(path));
      out.write("';\nvar explorer = null;\nfunction init()\n{\n    var itemInfo = {\n        ctgName: '");
      out.print(StringUtils.escapeForJS(((com.ibm.ccd.element.interfaces.INamed) ctg).getName()));
      out.write("',\n        itmId: ");
      out.print(itmId);
      out.write(",\n        ctgId: ");
      out.print(ctgId);
      out.write(",\n        display: '");
      out.print(itmName);
      out.write("',\n        key: '");
      out.print(itmKey);
      out.write("',\n        stepId: '");
      out.print(stepId);
      out.write("',\n        caId: '");
      out.print(caId);
      out.write("',\n        sTopWidgetName: '");
      out.print(widgetName);
      out.write("',\n        sTopWidgetType: '");
      out.print(widgetType);
      // Client side: init builds the explorer and sets isWorkflow from caId. browseToCategory
      // edits directly when the tree matches the current container. Otherwise it stores a callback
      // that repeats the call and switches container first. Before unload, the save function of
      // the detail-bottom frame is called and its errors are ignored.
      out.write("',\n        trees: trees,\n        previewScripts: ps\n    };\n\n    explorer = RelationDataExplorer.newInstance(itemInfo);\n    explorer.isWorkflow = (itemInfo.caId != -1);\n    document.getElementById(\"explorer\").innerHTML = explorer;\n    explorer.refresh();\n}\n\nfunction browseToCategory (ctrId, catId, tabName, enPath)\n{\n    if (ctrId == this.explorer.ctrId)\n    {\n        this.explorer.editRelationData (this.explorer.tree.ctrId, catId, false, tabName, enPath);\n        this.explorer.browseToCategoryId (catId, -1, false, true);\n    }\n    else\n    {\n      this.explorer.callback = function () {browseToCategory(ctrId, catId, tabName, enPath);};\n      this.explorer.conf.onSelectCtr(ctrId);\n    }\n}\n\nfunction getEditFrame()\n{\n    return window.parent.frames['detail-bottom'];\n}\n\nfunction setDirty (dirty)\n{\n    window.dialogArguments['opener'].__isDirty = dirty;\n}\n\nif (trees.length > 0)\n{\n    window.addEventListener(\"load\", init);\n    window.addEventListener(\"beforeunload\", function () {\n         var save = getEditFrame().save;\n\n         if (save)\n         {\n             try{save(true, false); }catch (e){}\n         }});\n}\n</script>\n</body>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n");
      out.write('\n');
} // end try
	catch (Throwable exc) {
		// By default the error output sends the top window to the static error page.
		String javascript = new StringBuffer().append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();
		try {
			if (! (exc instanceof AustinException) )
				Logger.getLogger ("jsp.footer").error ("Not an AustinException",exc);
			
			// A full stack trace is shown only when the exception_visible setting is "true" and
			// ctx.isAustin() is true.
			if ( "true".equals(Configuration.getValue( "exception_visible", "" ))  && ctx.isAustin() )
			{
				// for local debugging..
				CharArrayWriter cw = new CharArrayWriter( 1000 );
				PrintWriter pw = new PrintWriter( cw );
				exc.printStackTrace(pw);
				javascript = UtilBean.showError(ctx,cw.toString());
				pw.close();
			}
		} catch (Throwable ee) {
		} finally {
			// Runs even if logging or building the trace failed, so some error output is always
			// written.
			out.println(javascript);
		}
	} finally {
		// Cleans the database context and ends the page timer. It then opens a transaction so the
		// performance dump can be written and committed. Any failure rolls back, and the context
		// is cleaned again either way.
		try {
			ctx.getDBContext().cleanUp();
			ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
			ctx.getDBContext().useTransaction();
			int profile_id = ctx.getPerfLog().dump();
			try {
				// The PERF_POPUP session entry asks for a link to this request's profile analysis
				// page.
				if (ctx.getSessionContext().getFromSession("PERF_POPUP") != null)
				{
					if(checkAccess)	{
						String profile_url = new StringBuffer().append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS)).append("?profile_id=").append(profile_id).toString();
						String profile_link = UtilBean.getSubmitButtonJS(ctx, "<b><u> Page Profile </u></b>", new StringBuffer().append("onClick=\"openTrigoPopupWin('").append(profile_url).append("'); return false;\"").toString(), false);
						out.println(UtilBean.showResult(ctx, new StringBuffer().append("Profile info for ").append(profile_id).append(" ready at ").append(profile_link).toString()));
					}
				}
			} catch (Throwable ee) {
				Logger.getLogger ("jsp.footer").error ("Could not display popup", ee);
			}
			ctx.getDBContext().commit();
		} catch (Throwable ee) {
			ctx.getDBContext().rollback();
			ee.printStackTrace();
			Logger.getLogger ("jsp.footer").error ("Performance: rollback", ee);
		} finally {
			ctx.getDBContext().cleanUp();
		}
		// Pairs with registerJSP above and runs after normal and error endings alike.
		FuzaoThread.unregisterThread();
	} // end finally
	
		// Reached only when the try block did not return. A forward URL queued during the request
		// takes over the response.
		if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
		{
		   StringBuffer forwardQuery = new StringBuffer("");
		   HashMap palist = ctx.getGUIContext().getJSPForwardParams();
		   if( null != palist &&
		       palist.size() > 0 )
                   {
		    	// Parameters are appended as a query string. Example: a=1 and b=2 give ?a=1&b=2,
		    	// in HashMap iteration order, and values are appended without escaping.
		    	int f = 0;
                     	for (java.util.Iterator iterator = palist.entrySet().iterator(); iterator.hasNext();) 
                     	{
                     		java.util.Map.Entry m = (java.util.Map.Entry) iterator.next();
                     		String k = (String) m.getKey();
                     		String v = (String) m.getValue();
				if( f == 0 )
					forwardQuery.append("?").append(k).append("=").append(v).append("");
                                else
					forwardQuery.append("&").append(k).append("=").append(v).append("");

				f++;
			}
                   }
                    
		   String fuzaoURL = new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(forwardQuery.toString()).toString();
                   // Cleared so the same forward is not applied again to a later request that uses
                   // this context.
                   ctx.getGUIContext().setJSPForwardURL(null);
                   
                   out.clear();
                   pageContext.forward(fuzaoURL); 		
		   return;
		}
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // Drops buffered output so the page exception handler starts from an empty response.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Always returns the page context to the factory, including after forwards and early
      // returns.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

}
