/*
 * Renders an HTML page that previews one entry by running a stored preview script against it, with
 * the script's output written straight into the page body. The request first passes a
 * session-validity check and a page-access check. Failing the first forwards to the login page;
 * failing the second prints a refusal. Next the entry is resolved and a script path is chosen,
 * either from a request parameter or from a script name held in the session. The script then runs
 * with a context map describing the entry, its container and an optional workflow or category
 * location. A session-scoped AustinContext carries state across all of this: the performance log,
 * the database context that the inner finally block cleans up and commits, and a pending forward
 * URL that is honoured at the end.
 */
package pelbedex;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.NonLocalizedEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.interfaces.ISecurityAccessHandler;
import com.ibm.ccd.common.security.interfaces.ISecurityAuthenticationHandler;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.Item;
import com.ibm.ccd.content.common.ItemSet;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.ITrigoObject;
import com.ibm.ccd.modules.common.LocationExplorerServer;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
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

public class entry_preview
  extends HttpJspBase {

	/**
	 * Page identifier used for the access check, the page title, the page URL given to thread
	 * registration and the performance log, and the per-page timing statistics.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_ENTRY_PREVIEW;

	static final String cvsHeader = 
		"$Header: //depot/dev/release/5_0_1/main/public_html/pelbedex/entry_preview.jsp#8 $";
	static final String cvsTagName = 
		"$Name:  $";
	
	  /**
	   * Static, so it is shared by every instance of the class; it guards the single call to
	   * _jspx_init in _jspService.
	   */
	  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  /**
   * Accepts a path only if it starts with the preview-scripts directory and has no ".." segment.
   * For example, dir + "a/../b" is split into segments that include "..", so it returns false. If
   * the directory constant is null, every path is rejected. The only caller passes a non-null
   * path.
   */
  private static boolean isPreviewScriptPath(String path) {
    String dir = ((NonLocalizedEnum) DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM).str;
    if (dir == null || !path.startsWith(dir)) {
      return false;
    }
    // Splitting on both "/" and "\" means a ".." segment is caught whichever separator is used.
    StringTokenizer st = new StringTokenizer(path, "/\\");
    while (st.hasMoreTokens()) {
      if ("..".equals(st.nextToken())) {
        return false;
      }
    }
    return true;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse  response) throws IOException, ServletException {



    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;

 
    Stack tagStack = new Stack();



    try {

      // Double-checked so the synchronized block is entered only until the first request has run
      // the init hook.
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
      // The 8192-character buffer holds early output uncommitted, so the headers below can still
      // be set and the buffer can be cleared before the forwards further down.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--\n-- Example Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Example Corp.\n-->\n\n");

	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write("\n\n");
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');

	out.write("\n\n");
	out.write("\n");
									out.write("\n\n");
									out.write("\n\n");
									out.write("\n");
								out.write("\n\n\n");
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');
	out.write('\n');

	// Turns off caching so each preview reflects the current entry and script.
	response.setHeader("Pragma", "no-cache");
	response.setHeader("Expires", "-1");
	response.setHeader("Cache-Control", "no-cache");

      out.write("\n");
      out.write("\n");
      out.write('\n');
      out.write('\n');

		response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
  
      out.write('\n');
      {
        AustinContext ctx = null;
        // Locking the session stops two concurrent requests from the same session from each
        // creating and storing their own context.
        synchronized (session) {
          ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
          if (ctx == null) {

						try {
            // When no context exists yet, one is created with the page's class loader and stored
            // in session scope under "ctx", where later requests find it.
            ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
						} catch (ClassNotFoundException exc) {
							throw new InstantiationException(exc.getMessage());
						} catch (Exception exc) {
            	throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
            }
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
					
          }
        }
        out.write('\n');
            		
          		// All request parameters below are read through this wrapper.
          		FuzaoRequest trigoReq = new FuzaoRequest( request );
          		// Never changed, so the profile popup in the footer depends only on PERF_POPUP
          		// being in the session.
          		int needPerfPopup = 1;
          		
          		String trigoLogin = StringUtils.checkString( 
						trigoReq.getParameter("trigo_login"), null);
          		// A login attempt in the request re-initializes the context before validity is
          		// checked, so the same request can log in and view the page.
          		if (null != trigoLogin) {
          			ctx.initializeContextFromRequest( trigoReq );
					}

					if( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
            		{
							String returnUrl = null;
							// The return URL is kept only for a login attempt or the
							// secure-invoker page. Otherwise null is stored, which clears any
							// earlier forward URL.
							if( (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) ||
								(null != trigoLogin) ) 
							{
 			        			returnUrl = trigoReq.getRequestURI()
			         				           + "?" + trigoReq.getQueryString();
								
							}

							ctx.getGUIContext().setJSPForwardURL( returnUrl );
							
				out.write("\n");
              // Buffered output is discarded so that only the login page's content reaches the
              // client.
              pageContext.getOut().clear();
              pageContext.forward(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN) + "" );
							return;
						}
            			
						try
            			{
							// Registration and the perf-log "begin" are undone by unregisterThread
							// and the matching "end" in the finally block of this try, which also
							// runs on the early returns below.
							FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );
							ctx.getPerfLog().reset();
							ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu) );
            			// False when the page is one of the listed exempt pages or the user has
            			// view access to it (page id + "__view"); true otherwise.
            			boolean noPrivilege = ((subMenu ==
							ResourceList.PAGE_OBJ_NO_PRIVILEGE) ||
							(subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ||
							(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
								ObjectActionInfo.getObjectActionId( 
									ctx.getPageId(subMenu) + "__" + "view" ) )) ||
							(subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) ||
							(subMenu == ResourceList.PAGE_OBJ_RENDERER) ||
							(subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) ||
							(subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) ) ? false : true;

							// Flags the page as off-limits when it is marked Austin-only and the
							// current context is not Austin.
							boolean austinOnly =
								ctx.getPageAustinOnlyFlag(subMenu ) && (!(ctx.isAustin()) );

						// An index of 0 means the page id starts with "HELP_"; such pages are
						// shown even without privilege.
						if( (noPrivilege || austinOnly) &&
							(ctx.getPageId(subMenu).indexOf( "HELP_" ) != 0) )
                    	{
                    	    ctx.setValid(false);
                    	    out.println("You do not have privilege to access this page.<br>");
                    	    return;
                    	}
                    	
						ctx.getGUIContext().setCurrentSubMenu(subMenu);
						// The returned company id is not used here.
						ctx.getCompanyId();
					
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n");
      out.write("\n<script language=\"JavaScript\" src=\"/js/localization_strings.jsp\"></script>\n\n\n");
      out.write('\n');
      out.write("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");


// The server time reported in the footer is measured from this point to the end of script
// rendering.
AustinTimer timer = new AustinTimer();



    // A value such as "en_US_x" becomes Locale("en","US","x"), and missing parts stay empty.
    // StringTokenizer skips empty tokens, so "en__x" yields country "x" and no variant.
    if( null != trigoReq.getParameter("language") )
    {
		String language = trigoReq.getParameter("language");
		String country = "";
		String variant = "";
		String lang = "";
		StringTokenizer st = new StringTokenizer(language,"_");
  		if(st.hasMoreTokens())
    	{
	   		lang = st.nextToken();
       	if(st.hasMoreTokens())
	      {
			country = st.nextToken();
			if(st.hasMoreTokens())
	       	{
       			variant = st.nextToken();
          	}
		}
		}
       	Locale thislocale = new Locale(lang,country,variant);
       	ctx.getLocaleContext().setLocale(thislocale);
   	}

      out.write("\n\n<html>\n<head>\n<title>");
      out.print(Tools.displayTitle(ctx, subMenu));
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print(Const.CHARSET_VALUE);
      out.write("\">\n");
      out.print(UtilBean.getHeadFont());
      out.write("\n<script src=\"/js/tools.js\"></script>\n");
      out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
      out.write('\n');
      out.print(ctx.getGUIContext().getLook().getStyleSheet());
      out.write('\n');
      out.print(UtilBean.getAppFont(ctx));
      out.write("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n");
      out.write("\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write("\n\n");
      out.write('\n');




		
    // Each id is normalized by Checks; comparisons with the matching DEFAULT_VALUE constants below
    // treat that value as "not given".
    String trigoCatalogId = trigoReq.getParameter("catalog_id");
	int catalogId = Checks.checkCatalogId( trigoCatalogId );
    String trigoItemId = trigoReq.getParameter("item_id");
	int itemId = Checks.checkItemId( trigoItemId );
	int collaborationAreaId = 
		Checks.checkCollaborationAreaId( 
                    trigoReq.getParameter( "ca_id" ) );
	int currentCategoryId = Checks.checkCategoryId( 
		trigoReq.getParameter( "cat_id" ) );
	int categoryTreeId = 
		Checks.checkCategoryTreeId( 
                    trigoReq.getParameter( "ctr_id" ) );
	int stepAtPathId = Checks.checkStepId(
            trigoReq.getParameter( "step_at_path_id" ) );
    String trigoPreviewScriptPath = trigoReq.getParameter("preview_script_path");

	ICatalog catalog = null;
	if( Checks.CATALOG_ID_DEFAULT_VALUE != catalogId ) 
	{
			catalog = ctx.getCatalogMgr().getCatalogById(catalogId);
	}
       
        // The entry is resolved in this order: the location-explorer lookup, then catalog plus
        // item id, then the entry stored in the session. The session is used only when the item id
        // or the catalog is missing. If both are given but the item is not found, the entry stays
        // null.
        IEntry entry = LocationExplorerServer.getItem(ctx, trigoReq);
        if( null == entry )
        {
            if( Checks.ITEM_ID_DEFAULT_VALUE != itemId && 
                            null != catalog ) 
    	    {
                    entry = catalog.getItemById( itemId );
            } 
            else 
    	    {
                    Object o = ctx.getSessionContext().getFromSession( 
                                SessionBeanEnum.ENTRY_ENUM.db );
                    if( o != null )
                            entry = (IEntry)o;
            }
        }
		
        
        String scriptPath = null;
		
		// check the request for a preview script specified.
		// If one is specified, we will use that path.
		// Otherwise we will get the script from session
     	Object previewScript = null;
        
        // A script path in the request takes priority. If it fails isPreviewScriptPath, scriptPath
        // stays null and the session script is not consulted, so the "no information" error is
        // shown.
        if( null != trigoPreviewScriptPath )
        {
            if( isPreviewScriptPath( trigoPreviewScriptPath ) )
                scriptPath = trigoPreviewScriptPath;
        }
        else
        {
     		previewScript = ctx.getSessionContext().getFromSession(SessionBeanEnum.SCRIPT_ENUM.db);
        }

     	IContainer container = entry != null ? entry.getContainer() : null;
     	
     	// The session holds only a script name, which is made absolute by prefixing the
     	// preview-scripts directory. Catalogs and category trees use the same directory.
     	if (previewScript != null && container != null)
     	{
	       // Only catalog and category tree containers are accepted. This switch is outside the
	       // rendering try below, so the AustinException reaches the outer Throwable handler, which
	       // writes the error-page redirect instead of an inline error.
	       switch (((com.ibm.ccd.common.enum_.Enum) container.getContainerType()).num) {
						case ContainerTypeEnum.CATALOG :
							scriptPath = ((NonLocalizedEnum) DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM).str+(String)previewScript;
							break;
						case ContainerTypeEnum.CATEGORY_TREE :
							scriptPath = ((NonLocalizedEnum) DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM).str+(String)previewScript;
							break;
						default :
							throw new AustinException( "Unknown Container Type" );
					}
    	}
		 
     	// Without both an entry and a script path, only the error message at the else branch is
     	// written.
     	if (entry != null && scriptPath != null)
     	{
		    try {
		    		// If the document store has no document at this path, or the script cannot be
		    		// built, nothing is rendered and no error is shown.
		    		IDoc entryScript = ctx.getDocStoreMgr().get(scriptPath);
		    		if(entryScript != null )
		    		{
						// The document's jsplike attribute must equal exactly "true" for the
						// script to be parsed in JSP-like form.
						String jspLike = entryScript.getAttribute(
                       		   ((NonLocalizedEnum) DocAttrsEnum.ATTR_JSPLIKE_ENUM).toString(ctx));
                        		 boolean scriptLikeJSP = 
                           		 "true".equals(jspLike);
		    		    Script script = Script.getScript(ctx,
		                		entryScript.getContentReader(),scriptLikeJSP);

						if(script != null ){
			                // The context map passed to the script holds the session context,
			                // error and warning writers, the entry (under its own
			                // script-context-type key and as the current entry), the page writer,
			                // the container's default view name and the container.
			                HashMap scriptCtx = new HashMap();
			                scriptCtx.put(ScriptContextEnum.CTX_ENUM.db,ctx);
			                scriptCtx.put(ScriptContextEnum.ERR_ENUM.db,Const.SYSTEM_ERR_PW);
			                scriptCtx.put(ScriptContextEnum.WRN_ENUM.db,Const.SYSTEM_ERR_PW);
			                scriptCtx.put(((com.ibm.ccd.common.enum_.Enum)((ITrigoObject)entry).getScriptContextType()).db,entry);
			                scriptCtx.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db,entry);
			                // Autoflush on the wrapper pushes each line the script prints into the
			                // page writer, so script output lands at this position in the body.
			                scriptCtx.put(ScriptContextEnum.OUT_ENUM.db,
			                    new PrintWriter(out, true));
			                scriptCtx.put(ScriptContextEnum.CTG_VIEW_NAME_ENUM.db,
			                    ctx.getCtgViewMgr().getDefaultCtgViewName(container));
                		scriptCtx.put( ScriptContextEnum.CURRENT_CONTAINER_ENUM.db, container);
                            // For a path taken from the request, the container type is first
                            // checked here, inside the try. An unknown type is therefore reported
                            // inline by the catch below rather than through the error-page
                            // redirect.
                            switch (((com.ibm.ccd.common.enum_.Enum) container.getContainerType()).num)
                            {
		                    // Catalog entries get a one-item ItemSet. A category tree adds no item sets.
		                    case ContainerTypeEnum.CATALOG : // catalog
		                    		// Two separate one-item ItemSets are built: one wrapped in an
		                    		// array for the items key, one for the current entry set. Both
		                    		// need the entry to be an Item and the container to be an
		                    		// ICatalog.
		                    		scriptCtx.put(ScriptContextEnum.ITEMS_ENUM.db,
		                        	new ItemSet[] {new ItemSet(ctx, (ICatalog)container, 
		                            	new Item[] {(Item)entry}, true)});
		                    		scriptCtx.put(ScriptContextEnum.CURRENT_ENTRY_SET_ENUM.db,
	                        	             new ItemSet(ctx, (ICatalog)container, 
	                            	         new Item[] {(Item)entry}, true));
		                            break;
	                        case ContainerTypeEnum.CATEGORY_TREE :
	                            break;
	                        default :
	                            throw new AustinException( "Unknown Container Type" );
			                        }
			            IStepAtPath stepAtPath = null;
			            ICollaborationArea collaborationArea = null;
			            ICategoryTree categoryTree = 
			                    ctx.getCatalogMgr().getCategoryTreeById(categoryTreeId);

			            
			            // Workflow objects are loaded only when both a collaboration-area id and a
			            // step id are given; otherwise both are passed as null.
			            if( Checks.COLLABORATION_AREA_ID_DEFAULT_VALUE 
						!= collaborationAreaId ) 
					{
						if( Checks.STEP_ID_DEFAULT_VALUE != stepAtPathId ) 
						{
							collaborationArea = 
								ctx.getWorkflowMgr().getCollaborationAreaById(
									collaborationAreaId );
							stepAtPath = StepAtPath.getById(ctx, stepAtPathId);
						}
					}
					
								
					// Adds the workflow step, collaboration area, category tree and current
					// category to the script context before the run.
					AbstractEntry.initScriptContextForWorkflowAndLocation(scriptCtx,
						stepAtPath, collaborationArea, categoryTree, 
						currentCategoryId);
				
            				    script.run(ctx, "Entry Preview Script",scriptCtx);
						}
		            }
		            }catch (Exception exc) {
	    	        out.println(UtilBean.showError(ctx,ctx.getMessage(
	        	            ResourceList.CATEGORY_ERROR_RENDERING_PREVIEW_OF_ITEM).toString(),
	            	        exc));
		        }
			}else{
	    	        out.println(UtilBean.showError(ctx,ctx.getMessage(
	        	            ResourceList.CATEGORY_ERROR_NO_INFORMATION_AVAILABLE_TO_RENDER).toString()));
			}
           	
   		
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n");
      out.write("\n");
      // Client-side elapsed time is started here; the server time is appended to the same variable
      // just below.
      out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");


// Timing failures are only printed, so the closing script and HTML tags are still written.
try {
		timer.stop();
		out.println("sPerformance += \"[Server (ms): " + (timer.getDiff() ) + "]\";");
		// Records this page's server time under its page identifier.
		AustinPerformance.update(subMenu, timer.getDiff() );
	} catch( Throwable exc ) { exc.printStackTrace(); }

      out.write("\n// alert(sPerformance);\n</script>\n\n  </body>\n</html>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n");
      out.write('\n');


              }
              catch( Throwable exc )
              {
                  // By default the error output is a script that sends the top window to the
                  // static error page.
                  String errstr = "<script language=\"JavaScript\">"
                                + "\ntop.document.location.href = \"" + Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                                + "</script>\n";
		try
		{
		            // Exceptions of other types are also logged under "jsp.footer" before the
		            // error output is chosen.
		            if (!(exc instanceof AustinException))
                    	{
                        		Logger.getLogger("jsp.footer")
									.error("Not an AustinException",exc);
                    	}
                    	
                    	
                        // When the exception_visible setting is "true" and the context is Austin,
                        // the stack trace is shown inline in place of the redirect.
                        if ("true".equals(Configuration.getValue("exception_visible", "")) &&
                            ctx.isAustin() )
                        {
                               	CharArrayWriter caw = new CharArrayWriter( 1000 );
                               	PrintWriter pw = new PrintWriter( caw );
                               	exc.printStackTrace( pw );
                               	errstr = UtilBean.showError( ctx, caw.toString() );
                               	pw.close();
                       	}
		}
		catch( Throwable e ) {}
		finally
		{
                // Printed in a finally block so that some error output is written even if logging
                // or stack-trace formatting fails.
                out.println(errstr);
		}
              }

              finally
              {
            	  	  try
                  	  {
                      // Database state left by the page is cleaned up first; a fresh transaction
                      // is then opened for ending and dumping the performance log.
                      ctx.getDBContext().cleanUp();
			ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu) );
                      ctx.getDBContext().useTransaction();
			// The profile id returned here is the one used in the popup link.
			int profile_id = ctx.getPerfLog().dump();
			try
			{
				   // The profile link is offered only when PERF_POPUP is set in the session; a
				   // failure here is logged and does not block the commit.
				   if( (ctx.getSessionContext().getFromSession( "PERF_POPUP" )
	                                     != null) && (needPerfPopup != 0) )
	                      {
	                        	String url = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) + "?profile_id=" + profile_id;
					String link = UtilBean.getSubmitButtonJS(ctx,
	                    		       "<b><u> Page Profile </u></b>", 
	                    		      "onClick=\"openTrigoPopupWin('" + url + "'); return false;\""
	                    		      , false ); 
	                    
	                    		out.println(UtilBean.showResult(ctx,
	                       		"Profile info for " + profile_id + " ready at " + link));
	                	}
			}
			catch( Throwable ex ) 
			{
				Logger.getLogger( "jsp.footer" )
					.error("Could not display popup", ex );
			}
                      // The perf dump is committed; any failure in this block rolls it back, and
                      // the database context is cleaned up in either case.
                      ctx.getDBContext().commit();
			}
			catch( Throwable e )
			{
				ctx.getDBContext().rollback();
				e.printStackTrace();
				Logger.getLogger( "jsp.footer" )
					.error("Performance: rollback", e );
			}
                      finally
                      {
                          ctx.getDBContext().cleanUp();
                      }
                      // Pairs with registerJSP at the start of the inner try.
                      FuzaoThread.unregisterThread();
              		  }
                  
                // A forward URL set during rendering, including by the preview script through the
                // shared context, is honoured after cleanup.
                if( (null != ctx) && (null != ctx.getGUIContext()) &&
                    (ctx.getGUIContext().isJSPForwardSet() ) )
                {
		    	  // Query parameters are built with "?" before the first entry and "&" before each
		    	  // later one, so {a=1, b=2} gives "?a=1&b=2". The order follows HashMap
		    	  // iteration.
		    	  StringBuffer params = new StringBuffer("");
		    	  HashMap hashMap = ctx.getGUIContext().getJSPForwardParams();
		      	  int count = 0;
		      	  if( (null != hashMap) && (hashMap.size() > 0 ) )
		      	  {
			   		for(java.util.Iterator it = hashMap.entrySet().iterator();it.hasNext();)
			   		{
						Map.Entry entry = (Map.Entry) it.next();
		           		String key = (String)entry.getKey();
	           			String value = (String)entry.getValue();
	           			if( count == 0)
							params.append("?" + key +"="+value+"");
		           		else
							params.append("&"+key+"="+value+"");
		           		count++;
	        		}
	   		        }
	    		    String newURL = ctx.getGUIContext().getJSPForwardURL()+params.toString();
		    		// clean the JSPForwardURL
		    	   	ctx.getGUIContext().setJSPForwardURL( null );
				
	// Clears everything the page wrote so that only the forward target's output is sent.
	pageContext.getOut().clear();
	pageContext.forward(newURL);
                    	return;
                }

      out.write("\n");
      out.write("\n");
      out.write("\n");
      }
    } catch (Throwable t) {
      // Anything that escapes the page's own handlers is passed to the page context's exception
      // handling after the unflushed output is discarded.
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0) 
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Whatever the outcome, remaining tags are released and the page context is handed back to
      // the factory.
      while (!tagStack.empty()) {
        ((Tag) tagStack.pop()).release();
      }
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
