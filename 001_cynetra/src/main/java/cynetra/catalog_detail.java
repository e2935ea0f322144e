/*
 * Renders the detail page for one catalog and applies the change named by the posted "doit" value
 * before drawing it. The request handler first gets the session-scoped context bean and checks
 * login and page privilege. It then writes the header, menu path and session-timeout script, and
 * loads the catalog by id and version, or else from the session basket. Any requested edit runs
 * under a master lock and a database transaction. The page then builds tables for the catalog's
 * attributes, hierarchies, scripts, link attributes, location-specific attributes and versions.
 * Hidden forms near the end are what the page's JavaScript functions fill in and submit. The
 * helper methods build HTML links and TableBean rows, and a footer records performance data and
 * may forward to a page saved before login.
 */
package cynetra;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCgmCatalogCatalogMap;
import com.ibm.ccd.common.gendb.GenCtgCgmCatalogCatalogMapTable;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.gendb.GenCtgFeeFeedTable;
import com.ibm.ccd.common.gendb.GenCtgRecRelationContainer;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.gendb.GenCtgSynSyndicationTable;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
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
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.SessionBeanBasket;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.Utils;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webactions.gen.EditScriptWA;
import com.ibm.ccd.common.web.webactions.gen.NewScriptWA;
import com.ibm.ccd.common.web.webactions.gen.SetCatalogScriptWA;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.JSEventHandler;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.content.common.CatalogMgr;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.controls.SingleValueSpecAttributesCtrl;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.AbstractContainer;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.ISpecDriven;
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
import java.util.HashSet;
import java.util.Iterator;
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
 * Catalog detail page: shows and edits a catalog's attributes, hierarchies, scripts, link attributes and versions.
 */
public class catalog_detail extends HttpJspBase
{
    /**
     * Page id used for every page lookup in this class: the URL that forms post back to, the
     * title, the menu path, the privilege check and performance labels. It is static, so all
     * requests share it, and changing it moves all of these together.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CATALOG_DETAIL;

	/**
	 * Builds an anchor whose onclick passes the spec id to spec_explore(). That script copies the
	 * id into spec_explore_form.specid and posts it to the spec tree page. Returning false keeps
	 * the browser from following the empty href, and the spec name is inserted as returned.
	 */
	private static String getSpecLink(ISpec spec)
    {
        return "<a href='' onclick='spec_explore(\"" + spec.getId() + "\"); return false;'>" + spec.getName() + "</a>"; 
    }
    
    /**
     * Same pattern as getSpecLink: category_tree_explore() puts the id into
     * category_tree_explore_form.ctr_id and posts it to the category tree detail page.
     */
    private static String getCatTreeLink(ICategoryTree tree)
    {
        return "<a href='' onclick='category_tree_explore(\"" + tree.getId() + "\"); return false;'>" + tree.getName() + "</a>"; 
    }
    
    /**
     * Linear search for the first relation container whose container id equals ctrId, returning
     * that relation's own id. For example, if entry 2 has ctrId 7 and id 31, asking for 7 returns
     * 31.
     */
    private static int getRelCtgIdFor(GenCtgRecRelationContainer[] rel, int ctrId)
    {
        for(int nCtr=0;nCtr<rel.length;nCtr++)
        {
            if (rel[nCtr].getCtrId() == ctrId)
                return rel[nCtr].getId();
        }
        
        // -1 means no entry matched, which includes an empty array, so callers must check before
        // using the result as an id.
        return -1;
    }

    // escapes a value for use inside a quoted HTML attribute or as HTML text
    private static String escapeHtmlAttr(String s)
    {
        // A null input is returned as null rather than as an empty string.
        if (s == null) return s;
        // The input length is only the starting capacity; the buffer grows as entities expand the
        // text, e.g. a<b becomes a&lt;b.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                // Single quotes are encoded too, because this page writes attributes in both quote
                // styles (onclick='...' as well as value="...").
                case '\'': sb.append("&#39;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
   
    /**
     * Adds one three-cell row for a script attribute: the type label, a dropdown of available
     * scripts, and either an edit button for the current script or a new-script button. Choosing
     * from the dropdown submits a SetCatalogScriptWA at once, and the page handles that post in
     * its SetCatalogScriptWA.DOIT branch. The row is wrapped in a form named caEnum.db + "_form",
     * and the Exp expressions below refer to that name to read this row's dropdown.
     */
    public void buildScriptHandler(AustinContext ctx, TableBean tb, ICatalog catalog, ContainerAttributeEnum caEnum) throws AustinException
    {
        String cellNames[] = new String[3];
        String scriptTypeName = caEnum.toString(ctx);
        cellNames[0] = scriptTypeName;
        
        // get list of scripts that are specific for the catalog
        String[] scripts;
        // Entry build scripts come from the catalog's own entry-build script directory; every
        // other script type uses the names the catalog reports through getScriptNames().
        if (ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM == caEnum)
        {
            scripts = Utils.getScriptsForContainerAndScriptType(ctx, ContainerTypeEnum.CATALOG_ENUM, catalog.getId(), DirectoriesEnum.ENTRY_BUILD_SCRIPTS_DIR_ENUM, true);
        }
        else
        {
            scripts = catalog.getScriptNames();
        }
        

        // show dropdown of current scripts on that container
        // if one is set, build a wa to edit it, else to create one
        SelectInputCtrl sCtr = new SelectInputCtrl(ctx, "script_name", scripts);
        sCtr.setNoneOptionIncluded(true);
        
        // The currently assigned script is stored as a catalog attribute under the enum's db name.
        String scriptName = catalog.getAttributeValue(caEnum.db);
        // Null becomes the empty string so setValue selects the "none" option. The non-empty check
        // below then decides between an edit button and a new-script button.
        if (scriptName == null || "".equals(scriptName)) scriptName = "";
        sCtr.setValue(scriptName);
        
        EditScriptWA ewa = null;
        if (scriptName != null && !"".equals(scriptName))
        {
            int dir = -1;
            // The directory code chosen here must match the one passed to NewScriptWA in the else
            // branch below; the two are picked by the same test.
            if (caEnum == ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM)
                dir = 7;
            else
                dir = 3;
            // The edit action takes the catalog's spec id and catalog id. The script name is bound
            // to an expression read in the browser at click time, so the button edits whatever
            // script the dropdown shows at that moment, not only the saved one.
            ewa = new EditScriptWA(ctx, dir, "", 5, catalog.getSpec().getId(), catalog.getId());
            ewa.setSelScriptName(new Exp("document." + caEnum.db + "_form" + ".script_name.value"));
        }
        
        SetCatalogScriptWA sw = new SetCatalogScriptWA(ctx, "", caEnum.db);
        sw.setScriptName(new Exp("document." + caEnum.db + "_form" + ".script_name.value"));
        // Handler index 0 is the dropdown's change event, so picking a script posts the assignment
        // right away instead of waiting for a separate save.
        sCtr.addJSEventHandler(0, new JSEventHandler(sw.getJsSubmit()));
        
        cellNames[1] = sCtr.toString();
        
        if (ewa != null)
            cellNames[2] = ewa.getSubmit(true) + " ";
        else
        {
            NewScriptWA nwa = new NewScriptWA(ctx, 
                                 (caEnum == ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM ? 7 : 3));
            nwa.setSequence(4);
            cellNames[2] = nwa.getSubmit(true);
        }
        // The form's open and close tags surround the row; its name must stay in step with the two
        // Exp strings above.
        tb.addRow(cellNames, null, false, "<form method=post name=" + caEnum.db + "_form >", "</form>");
    }
    
    /**
     * Adds a row holding a dropdown supplied by the caller, preset to the catalog's value for
     * caEnum and disabled when the catalog can't be edited. Its change handler calls
     * set_core_attr_group(), which always submits the form for
     * USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM. That is the one enum this page passes in. The hidden
     * doit value carries caEnum.db, so the post is dispatched to the branch that compares doit
     * with that db name.
     */
    public void buildDropdownHandler(AustinContext ctx, TableBean tb, ICatalog catalog, ContainerAttributeEnum caEnum, SelectInputCtrl sCtr, boolean isEditable) throws AustinException
    {
        String cellNames[] = new String[3];
        String fieldName = caEnum.db;
        
        String typeName = caEnum.toString(ctx);
        cellNames[0] = typeName;
        
        sCtr.setNoneOptionIncluded(true);
        
        String attributeValue = catalog.getAttributeValue(caEnum.db);
        // An unset attribute becomes the empty string, which selects the "none" option added
        // above.
        if (attributeValue == null || "".equals(attributeValue)) attributeValue = "";
        sCtr.setValue(attributeValue);
        
        sCtr.setDisabled(!isEditable);
        sCtr.addJSEventHandler(0, new JSEventHandler("set_core_attr_group()"));
        
        cellNames[1] = sCtr.toString();
        
        // The chosen value travels under the dropdown's own control name, not under doit. The
        // post-back reads it with the enum's db name as the parameter name.
        tb.addRow(cellNames, null, false, "<form method=post name=" + caEnum.db + "_form >" 
                                                      + "<input type=hidden name=doit value='" + caEnum.db + "'>", "</form>");
    }    

      /**
       * Static flag shared by all requests. Once set, later requests skip _jspx_init().
       */
      private static boolean _jspx_inited = false;
  
      /**
       * Initialization hook. It is empty, so the one-time init block below only sets the flag.
       */
      public final void _jspx_init() throws JspException
      {
      }
  	
      /**
       * Handles one request. The outer try/catch passes any Throwable to handlePageException, and
       * the outer finally always releases the page context. The inner try holds the page body. Its
       * finally closes performance logging and unregisters the thread on every exit from the body,
       * including early returns.
       */
      public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
      {
        JspFactory factory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        javax.servlet.ServletContext application = null;
        javax.servlet.ServletConfig config = null;
        JspWriter out = null;
       
        final Object page = this;
        Stack tagStack = new Stack();
                
        try
         {
          // The unsynchronized check avoids locking on every request. The re-check inside the lock
          // stops a second waiting thread from running init again.
          if (!_jspx_inited)
          {
          	synchronized(this)
          	{
          		if (!_jspx_inited)
          		{
          			_jspx_init();
          			_jspx_inited = true;
          		}
          	}
          }
          factory = JspFactory.getDefaultFactory();
          response.setContentType("text/html;charset=ISO-8859-1");
          // The page context joins the session and uses an 8192-byte buffered writer with
          // autoflush. The later out.clear() calls before forwarding can discard output only while
          // it is still in that buffer.
          pageContext = factory.getPageContext(this, request, response, "", true, 8192, true);
          application = pageContext.getServletContext();
          config = pageContext.getServletConfig();
          session = pageContext.getSession();
          out = pageContext.getOut();
            out.write("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n\n");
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
        
           //no-cache for forward back button issues
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            
            out.write("\n\n");
            out.write("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.write("\n");
              AustinContext ctx = null;
              
              // the context bean is kept in the session
              synchronized(session)
              {
                // The lookup and creation happen under the session's lock so two parallel requests
                // in one session can't each create and store their own context. The bean is made
                // through Beans.instantiate with this page's class loader and kept in session
                // scope for later requests.
                ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
                if (ctx == null)
                {
                  try
                  {
                      ctx = (AustinContext) Beans.instantiate(page.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                  }
                  catch (ClassNotFoundException exc) 
                  {
                    // A missing class is rethrown as InstantiationException; any other failure
                    // becomes a ServletException. Both reach the outer catch and
                    // handlePageException.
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
            
              // Convert to a fuzao request (used for some extended methods)
              FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
            
              boolean bShowPerfAtBottom = true; 
              // For trigo_login only, setup context
              String sTrigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
              if(null != sTrigoLogin)
              {
                ctx.initializeContextFromRequest(fuzaoRequest);
              }
            
              // not logged in: remember the requested page and forward to the login page
              if(!ctx.getSecurityContext().isValid()) 
              {


                 String sNavToUrl = null;
                 // A return URL is saved only for the secure invoker page or when trigo_login was
                 // given; otherwise null is saved, which clears any forward target kept from
                 // before.
                 if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != sTrigoLogin)
                 {
                   sNavToUrl = ((HttpServletRequest)fuzaoRequest).getRequestURI()+ "?" + ((HttpServletRequest)fuzaoRequest).getQueryString();
                 }              

                 ctx.getGUIContext().setJSPForwardURL(sNavToUrl); // Save invoking JSP page so user can be forwarded to it                          


                out.write("\n");
                // Clearing the buffer drops everything written so far, so only the login page
                // reaches the browser. The return happens before the inner try, so the performance
                // and thread-unregister footer does not run for this path.
                out.clear();
                pageContext.forward(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)+"");

                return;
              }
              
              
              try
              {
                // Registers the thread under this page's URL. The matching
                // FuzaoThread.unregisterThread() is in the inner finally, which runs whichever way
                // the body exits.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
              
                
                
                // performance stuff
                ctx.getPerfLog().reset(); // in case there are left over steps with a page that didn't get registered
                // Opens the whole-page timing step; the inner finally closes it with the same
                // "Page::" + URL label.
                ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
                
                int iPageId = subMenu;
   
   				// check if the user has actually privilege to see this page!
                boolean bNoPrivilege = (iPageId != ResourceList.PAGE_OBJ_NO_PRIVILEGE) 
                   && (iPageId != ResourceList.PAGE_OBJ_SIGN_OUT)  
                   && (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(iPageId)+"__view")))
                   && (iPageId != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                   && (iPageId != ResourceList.PAGE_OBJ_RENDERER)
                   && (iPageId != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                   && (iPageId != ResourceList.PAGE_OBJ_SIGN_OUT);
               
                // austin only pages are not available to other users
                boolean bAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
              
                // help pages stay accessible
                if((bNoPrivilege || bAustinOnly) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
                {
                  // Failing privilege only marks the context invalid; the header still renders. At
                  // the body stage the page prints a warning instead of its content and resets the
                  // flag so the next request in the session starts out valid.
                  ctx.setValid(false);
                }

                // tell ctx what the current page is for our weird menu system 
                ctx.getGUIContext().setCurrentSubMenu(subMenu);

                // Kept for the navigation log below, which records it for Austin users.
                int companyId = (ctx.getCompanyId());
   			
          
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
  

  // Stopped in the footer, where its getDiff() is written into the page's sPerformance script and
  // passed to AustinPerformance.update.
  AustinTimer timer = new AustinTimer();

  // override locale here
  if (null != fuzaoRequest.getParameter("locale"))
  {
    // The value is split on underscores into language, country and variant. For example, "fr_CA_X"
    // gives fr/CA/X, while "de" gives de with empty country and variant. Tokens after the third
    // are ignored.
    String l = fuzaoRequest.getParameter("locale");
    String country = "";
    String language = "";
    String variant = "";

    StringTokenizer st = new StringTokenizer(l, "_");
    if (st.hasMoreTokens())
    {
      language = st.nextToken();
      if (st.hasMoreTokens())
      {
        country = st.nextToken();
        if (st.hasMoreTokens())
        {
          variant = st.nextToken();
        }
      }
    }
    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
  }

    
  // Log navigation event
  if((ctx.getSecurityContext().getLogFlag() & 0x01) == 0x01)
  {
    int iUserId = ctx.getSecurityContext().getUserId();

    int iCompanyId = companyId;
    if(!ctx.isAustin())
    {
      iCompanyId = ctx.getSecurityContext().getCompanyId();
    }
    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(iUserId, iCompanyId, subMenu, new Date()));
  }

  // tell ctx what the current page is for our weird menu system 
  ctx.getLocalContext().setPage(subMenu);
  
              // Times the header section; it is closed before the body section starts.
              ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

  // The look is switched before the head is written, so the stylesheet printed from getLook()
  // below already reflects the requested display_look.
  if (null != fuzaoRequest.getParameter("display_look"))
  {
    ctx.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
  }
              
                
                out.write("\n\n\n<html>\n<head>\n<title>");
                out.print( Tools.displayTitle(ctx, subMenu) ); 
                out.write("</title>\n<link rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<link rel=stylesheet type=\"text/css\" href=\"/css/tab_style.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print( Const.CHARSET_VALUE );
                out.write("\">\n\n");
                out.print( UtilBean.getHeadFont() );
                out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.write("\n\n");
out.print( ctx.getGUIContext().getLook().getStyleSheet() ); 
out.write("\n\n");
out.print( UtilBean.getAppFont(ctx) );
out.write("\n\n");
 // START INACTIVITY TIMER STUFF   
  int iMaxInactiveInterval = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);  // default to 30 mins if not set
  int iWarningSeconds = iMaxInactiveInterval/6; // one sixth of the max time is left when the user gets prompted
out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
// The same millisecond threshold is used for the first check, for rescheduling after a reset, and,
// minus the time since the last post, for the remaining wait. All these prints must stay in step.
out.print( (iMaxInactiveInterval-iWarningSeconds)*1000 );
out.write(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print( iWarningSeconds/60 );
out.write(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (iMaxInactiveInterval-iWarningSeconds)*1000 );
out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (iMaxInactiveInterval-iWarningSeconds)*1000 );
out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( (iMaxInactiveInterval-iWarningSeconds)*1000 );
out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n\n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( iWarningSeconds/60 );
out.write(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (iMaxInactiveInterval-iWarningSeconds)*1000 );
out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (iMaxInactiveInterval-iWarningSeconds)*1000 );
// Under IE4 the reset posts through a hidden iframe and form. Other browsers open a small popup
// that asks the user and submits the reset form to /blank.jsp before closing.
out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (iMaxInactiveInterval-iWarningSeconds)*1000 );
out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (iMaxInactiveInterval-iWarningSeconds)*1000 );
out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print( UtilBean.getToolbarPos(ctx) );
out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

                  // path is the outer table; pathCells gathers the cells from the current page
                  // upward.
                  StringBuffer path = new StringBuffer();
                  StringBuffer pathCells = new StringBuffer();

                  // display the path to this page in the same style of the Austin's menu heirarchy
                  TopMenu2 menu = ctx.getMenu(subMenu);
                  // The color scheme of the current menu supplies the separator image drawn
                  // between path cells.
                  IColorScheme cs = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

                  
                    path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                  
                  
                    // The current page comes first as bold text without a link; each parent is
                    // then placed in front of it.
                    pathCells.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                  
                    pathCells.append("<b><font color='#111111'>");
                    pathCells.append(menu.getMainPageName(ctx));
                    pathCells.append("</font></b></td>");

                  // Each step moves up one menu and puts a linked cell plus a separator in front
                  // of the cells collected so far. For Root > Catalogs > Detail the result is
                  // [Root][sep][Catalogs][sep][Detail]. The top menu shows its name, and the
                  // others show their main page name.
                  while (menu.getParentMenu() != null)
                  {
                    menu = menu.getParentMenu();
                    String sPageMainLabel = (menu.getParentMenu() == null) ? menu.getName() : menu.getMainPageName(ctx);   // pass ctx in to display localized string when overridden
                    
                    // Swapping in a fresh buffer and appending the old one afterwards is what puts
                    // the parent in front.
                    StringBuffer pathOld = pathCells; // save
                    pathCells = new StringBuffer(); // clear
                    
                    pathCells.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    pathCells.append(ctx.getPageURL(menu.getMainPageId()));
                    pathCells.append("'><b><font color='#111111'>");
                    pathCells.append(sPageMainLabel);
                    pathCells.append("</font></b></a></td>");
                    
                      pathCells.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
                    
                    pathCells.append(pathOld);
                  }

                  path.append(pathCells);
                  path.append("</tr></table>");
                
out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\nvar page_bookmark_mylinks_groupid = '';\n");
// When the page is marked as addable, a link to it is handed to the left frame's
// LastVisitedModule.addLink. The HTML is escaped for a JavaScript string, and the frame walk is
// null-guarded so the page still works outside the frameset.
if(ctx.getPageAddFlag(subMenu))
{
StringBuffer str = new StringBuffer();
str.append("<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">");
str.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
str.append(ctx.getPageTitle(subMenu) + "</td></a>");

out.write("\n   page_bookmark_mylinks_submenu_id = '");
out.print( ctx.getPageId(subMenu) );
out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print( subMenu );
out.write("', '");
out.print( StringUtils.escapeForJS(str.toString()) );
out.write("');\n           }\n        }\n    }\n");
}

out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The path HTML uses single-quoted attributes, so it can sit inside the double-quoted JavaScript
// literal that sets the parent frame's path_of_active_page.
out.print( path.toString() );
out.write("\";\n    }\n}\n\n</script>\n\n");


                // Closes the header timing step; the body step opened next is closed after the
                // page content.
                ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
                ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
                
                  // This is where the invalid flag set during the privilege check takes effect.
                  if (! ctx.isValid())
                  {
                    // not authorized
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);  // reset invalid flag 
                  }
                  else
                {
                  
                
                out.write("\n");
                // Most functions in this script fill hidden fields of a form written near the end
                // of the page and submit it. Their form and field names must match those forms and
                // the request parameters the action branches read.
                out.write("\n\n<script src=\"/js/tools.js\"></script>\n\n\n<script language=\"JavaScript\">\nvar window_version_summary = null;\n\nfunction openVerWin(ver_id)\n{\n    window_version_summary = openTrigoPopupWin('");
out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATALOG_VERSION_STATISTICS) );
out.write("?ver_id=' + ver_id);\n}\n\nfunction closeWin()\n{\n    if (window_version_summary != null && !window_version_summary.closed)\n    {\n        window_version_summary.close();\n    }\n}\n\nfunction spec_explore(id)\n{\n    var f = document.spec_explore_form;\n    f.specid.value = id;\n    f.submit();\n    return true;\n}\n\nfunction category_tree_explore(id)\n{\n    var f = document.category_tree_explore_form;\n    f.ctr_id.value = id;\n    f.submit();\n    return true;\n}\n\nfunction add_attribute()\n{\n    var f = document.add_attribute_form;\n    if ((f.attribute_value.value == null) || (f.attribute_value.value == \"\"))\n    {\n        alert('");
out.print( ctx.getMessage(ResourceList.GENERAL_INFO_GIVE_ATTRIBUTE).toString() );
out.write("');\n    }\n    else if ((f.attribute_name.value == null) || (f.attribute_name.value == \"\"))\n    {\n        alert('");
out.print( ctx.getMessage(ResourceList.GENERAL_INFO_GIVE_ATTRIBUTE).toString() );
out.write("');\n    }\n    else\n    {\n        f.submit();\n    }\n    return false;\n}\n\nfunction delete_attribute(name)\n{\n    var f = document.delete_attribute_form;\n    f.attribute_name.value = name;\n    if (confirm('");
out.print( ctx.getMessage(ResourceList.GENERAL_INFO_SURE_DELETE_ATTR_WITH_NAME).toString() );
out.write("' + name + \" ?\"))\n    {\n        f.submit();\n    }\n    return false;\n}\n\nfunction newRelationCtg()\n{\n    var f = document.relation_ctg_create_form;\n    f.submit();\n\n    return false;\n}\n\n\nfunction editRelationInh(relCtgId)\n{\n    var f = document.edit_relation_inh;\n    f.relCtgId.value = relCtgId;\n    f.submit();\n\n    return false;\n}\n\nfunction delRelation (ctrName, relId)\n{\n    var f = document.del_relation;\n    f.relId.value = relId;\n    if (confirm(\"Performing this operation will result in the loss of all this catalog's location data, across all versions, for hierarchy [\"+ctrName+\"].\\nDo you want to continue?\"))\n    {\n        f.submit();\n    }\n\n    return false;\n}\n\nfunction set_display_attribute(specCtrl)\n{\n    var f = document.associate_catalog_display_attr_data_form;\n    var node = getSelectedValue(specCtrl).value;\n    f.sel_node.value = node;\n    f.submit();\n    return false;\n}\n\nfunction delete_secondary_category_tree(value, friendlyName)\n{\n    var f = document.delete_secondary_category_tree_form;\n    f.attribute_value.value = value;\n    if (confirm('");
out.print( ctx.getMessage(ResourceList.GENERAL_INFO_DISASSOCIATE_HIERARCHY).toString() );
// The form name is built from the same enum db name that buildDropdownHandler uses for its row
// form, so the two must stay in step.
out.write(" ' + friendlyName + \" ?\"))\n    {\n        f.submit();\n    }\n    return false;\n}\n\nfunction add_secondary_category_tree()\n{\n    var f = document.add_secondary_category_tree_form;\n    var secondary_ctr = getSelectedValue(f.sel_secondary_category_tree).value;\n    f.ctr_id.value = secondary_ctr;\n    f.submit();\n    return false;\n}\n\nfunction set_ordering()\n{\n    var f = document.set_ordering_form;\n    if (f.use_ordering_cbox.checked)\n    {\n        f.use_ordering.value = 'true';\n    }\n    else\n    {\n        f.use_ordering.value = 'false';\n    }\n\n    f.submit();\n    return false;\n}\n\nfunction set_core_attr_group()\n{\n    var f = document.");
out.print( ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db );
out.write("_form;\n    f.submit();\n    return false;\n}\n\nfunction check_version_name_form()\n{\n    var f = document.insert_new_version_form;\n    var s = \"\";\n    s += checkInvalidString(f.attribute_value, '");
out.print( ctx.getMessage(ResourceList.GENERAL_INFO_VERSION_TAG_NAME).toString() );
out.write("');\n    if (s != \"\")\n    {\n        showFormError(s);\n        return false;\n    }\n    return true;\n}\n\nfunction submit_rename_version_form()\n{\n    var f = document.rename_version_form;\n    var s = \"\";\n    var sel_radio = get_selected_radio(f.radio_ver_id);\n    if (sel_radio == null)\n    {\n        showError('");
out.print( ctx.getMessage(ResourceList.HIERARCHY_ERROR_SELECT_VERSION_TO_RENAME).toString() );
out.write("');\n        return;\n    }\n\n    var id = sel_radio.value;\n    s += checkInvalidString(f.elements[\"new_version_name_\" + id], '");
out.print( ctx.getMessage(ResourceList.GENERAL_INFO_VERSION_TAG_NAME).toString() );
out.write("');\n    if (s != \"\")\n    {\n        showFormError(s);\n    }\n    else\n    {\n        f.submit();\n    }\n}\n\nfunction submit_statistics_form()\n{\n    var f = document.rename_version_form;\n    var s = \"\";\n    var sel_radio = get_selected_radio(f.radio_ver_id);\n    if (sel_radio == null)\n    {\n        showError('");
out.print( ctx.getMessage(ResourceList.GENERAL_INFO_SELECT_VERSION_FOR_STATS).toString() );
// add_link refuses a link to the catalog itself, found by comparing catalog_id with the chosen
// destination. It also refuses the placeholder "-1" entry that heads the destination list.
out.write("');\n        return;\n    }\n\n    openVerWin(sel_radio.value);\n}\n\nfunction add_link()\n{\n    var f = document.link_attr_form;\n\n    if (f.catalog_id.value == f.sel_dst_ctg.value)\n        alert('");
out.print( ctx.getMessage(ResourceList.GENERAL_INFO_ATTR_CANNOT_LINKED_TO_CATALOG_SELECT_DIFF).toString() );
out.write("');\n    else\n        if (f.sel_dst_ctg.value == -1)\n            alert('");
out.print( ctx.getMessage(ResourceList.GENERAL_INFO_SELECT_CATALOG_AND_ITS_UNIQUE_ATTRIBUTE).toString() );
// del_link reuses link_attr_form and overwrites its doit with del_link_attr, so the same form
// drives both adding and deleting links.
out.write("');\n        else\n            f.submit();\n    return false;\n}\n\nfunction del_link(node_id)\n{\n    var f = document.link_attr_form;\n\n    f.src_node_id.value = node_id;\n    f.doit.value = \"del_link_attr\";\n    f.submit();\n    return false;\n}\n\nfunction nuke_left_nav_bar(ctg_id)\n{\n    var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n            var leftfrm = contentframe.frames[0];\n            if (leftfrm != null && leftfrm.CatalogExplorer != null)\n            {\n                leftfrm.refreshCatalogModule(ctg_id);\n            }\n        }\n    }\n}\n</script>\n\n\n");
 
      // ---------------------------------------------------------------
      // Retrieve request parameters
      // ---------------------------------------------------------------

                String sDoIt = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "");      
      
          // Read here so the back link below can carry these values into pages reached from this
          // one.
          String sSelScriptName = StringUtils.checkString(fuzaoRequest.getParameter("script_name"), "");
          String sScriptType = StringUtils.checkString(fuzaoRequest.getParameter("script_type"), "");
      
          String sType = StringUtils.checkString(fuzaoRequest.getParameter("type"), "");
          // The core attribute group value arrives under a parameter named after the enum's db
          // name, which is also the dropdown's control name.
          String sCoreAttrGroup = StringUtils.checkString(fuzaoRequest.getParameter(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db), "");
          int iCatalogId = Checks.checkCatalogId(fuzaoRequest.getParameter("catalog_id"));
          // With no ctg_version parameter, "999999999" is checked instead; whether that counts as
          // a valid version is decided by isVersionIdValid below.
          int iVersionId = Checks.checkCatalogId(StringUtils.checkString(fuzaoRequest.getParameter("ctg_version"), "999999999"));


      // ---------------------------------------------------------------
      // Retrieve business object(s)
      // ---------------------------------------------------------------

      ICatalog catalog = null;   
      

      try
      {
        // With a valid id and version that version is loaded; with a valid id alone,
        // getCatalogById is used. With no valid id the catalog last kept in the session basket is
        // used, and its id, type and version then drive the rest of the page.
        if(Checks.isCatalogIdValid(iCatalogId))
        {
          if(Checks.isVersionIdValid(iVersionId))
          {
            catalog = ctx.getCatalogMgr().getCatalogByIdVersion(iCatalogId, iVersionId);
          }
          else
          {
            catalog = ctx.getCatalogMgr().getCatalogById(iCatalogId);
          }
        }
        else
        {
          catalog = SessionBeanBasket.getCtg(ctx).getBean();

          if(catalog != null)
          {
            iCatalogId = catalog.getId();
            sType = catalog.getType();
            iVersionId = catalog.getVersionId();
          }
          else
          {
            // Printed to standard output; the null check just below then turns this into an
            // AustinException.
            System.out.println("catalog_detail.jsp could not find catalog, catalogId = " + iCatalogId);
          }
        }
        if(catalog == null)
        {
          throw new AustinException("catalog_detail.jsp could not find catalog, catalogId = " + iCatalogId);
        }
      }
      catch (AustinException e)
      {
        // The message is the one for a deleted catalog, filled with iCatalogId. When no id was
        // posted, that is whatever Checks.checkCatalogId returned for the missing value.
        out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_WITH_ID_DELETED, new Object[]{(new Integer(iCatalogId)).toString()}).toString()));
        
        BackLink bl = new BackLink(fuzaoRequest);
          
        ButtonList bs = new ButtonList();
        bs.addButton(ctx, bl);
        
          
          out.println(ctx.getGUIContext().getLook().getScroller(subMenu, bs));
        
out.write("\n");
out.print( bs );
out.write("\n");

        // Returning here still runs the finally blocks, closing performance logging and releasing
        // the page context, but skips the forward check after the inner try.
        return;
      }

      // set the bean
      SessionBeanBasket.getCtg(ctx).setBean(catalog);

      // evaluate these
            boolean isCatalogEmpty = catalog.getVersionId()==Const.MAX_VERSION && catalog.isEmpty();
              // A posted use_ordering value wins; otherwise the catalog's own flag, as text, is
              // used. Boolean(String) is true only for "true" in any case, so the "false" sent by
              // an unchecked box, or any other text, gives false.
              boolean isInOrder = new Boolean(StringUtils.checkString(fuzaoRequest.getParameter("use_ordering"), ""+catalog.getOrdered())).booleanValue();
                  
           
            boolean isLocked = catalog.isLocked();
              // Only the latest, unlocked version can be edited; older versions and locked
              // catalogs render read-only.
              boolean isEditable = catalog.isLatest() && !isLocked;
           

      
      
out.write("\n\n<script language=\"JavaScript\">\n\nfunction submit_preview_container_form()\n{\n    var f = document.preview_container_form;\n    f.action = '");
out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CONTAINER_PREVIEW) );
out.write("?catalog_id=");
// The preview URL carries this catalog's id, selection -1 and the preview script chosen in the
// browser.
out.print( iCatalogId );
out.write("&selection_id=-1&preview_script_path=' + getSelectedValue(f.preview_script_path).value;\n    f.submit();\n    return false;\n}\n\n</script>\n\n");
 

    // set page wrappers
    BackLink bl = new BackLink(fuzaoRequest);
    BackLink blForm = null;
      
    ButtonList bs = new ButtonList();
    bs.addButton(ctx, bl);
    
    bs.addButton(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.CATALOG_MAP_USER_DEFINED_LOGS), "user_defined_logs_form", true));
    
    // The added back link returns to this page with the script, type, catalog and version carried
    // as hidden fields. Request values are HTML-escaped because they are echoed inside
    // double-quoted attributes. Forms leading to other pages embed blForm, and forms posting back
    // here embed bl.
    blForm = bl.addNewLink(Tools.getURL(ctx, subMenu), 
        ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_DETAIL).toString(),
                  "<input type=hidden name=script_name value=\"" + escapeHtmlAttr(sSelScriptName) + "\">"
                  + "<input type=hidden name=script_type value=\"" + escapeHtmlAttr(sScriptType) + "\">"
                  + "<input type=hidden name=type value=\"" + escapeHtmlAttr(sType) + "\">"
                  + "<input type=hidden name=catalog_id value=\"" + catalog.getId() + "\">"
                  + "<input type=hidden name=ctg_version value=\"" + catalog.getVersionId() + "\">"
                  );

      
      // validate object group access (lookup tables are always accessible)
      boolean hasAttributesAccess = true;
      int iOGrpIdCtalog = catalog.getObjectGroupId();
      // Lookup tables skip the object-group check; any other catalog needs Catalog__attributes on
      // its object group.
      if(    catalog.isLookupTable() 
          || ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__attributes, iOGrpIdCtalog))
      {
        hasAttributesAccess = true;
      }
      else
      {
        hasAttributesAccess = false;
      }
      
      
        // Everything from here to the versions section needs attribute access; otherwise only the
        // not-enough-privileges message and the button bar are shown.
        if (hasAttributesAccess)
        {
          if(isEditable)
          {
            bs.addButton(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.CATALOG_MAP_NEW_HIERARCHY), "new_category_tree_form", true));
           
          }

          
          // A locked catalog processes no posted action at all; the user only sees the lock
          // message.
          if (isLocked)
          {
            String msg = "Catalog is currently LOCKED.";
            
            out.println(UtilBean.showResult(ctx, msg));
          }
          else if(sDoIt.equals("insert_new_version") 
             || sDoIt.equals("add_attribute") 
             || sDoIt.equals("delete_attribute") 
             || sDoIt.equals("delete_secondary_category_tree") 
             || sDoIt.equals("add_secondary_category_tree") 
             || sDoIt.equals("use_ordering") 
             || sDoIt.equals("set_display_attribute") 
             || sDoIt.equals("rename_version") 
             || sDoIt.equals("add_link_attr") 
             || sDoIt.equals("del_link_attr") 
             || sDoIt.equals("del_relation") 
             || sDoIt.equals(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db)
             || sDoIt.equals(SetCatalogScriptWA.DOIT+"")
              )
          {
            try
            {
              // If the master lock can't be had, nothing changes and a message says the catalog
              // may be locked.
              if (ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATALOG_ENUM, catalog.getId()))
              {
                // The transaction opened here is committed near the end of this block. Some
                // branches commit earlier, so their changes are already saved even if a later step
                // fails. The finally always calls cleanUp.
                ctx.getDBContext().useTransaction();
                // catalog attributes
                String sNewAttrName = StringUtils.checkString(fuzaoRequest.getParameter("attribute_name"), "");
                String sNewAttrValue = StringUtils.checkString(fuzaoRequest.getParameter("attribute_value"), "");
                // Parsed for every action, but only add_secondary_category_tree and rename_version
                // use these two values.
                int iCtrId = Checks.checkCategoryTreeId(fuzaoRequest.getParameter("ctr_id"));
                int iSelVerId = Checks.checkVersionId(fuzaoRequest.getParameter("radio_ver_id"));
                // update the catalog
                int iRemoveCatId;
                // Each branch that succeeds replaces this default. set_display_attribute and
                // del_relation print their own result and leave it as is, so for them this default
                // message is printed as well.
                String sMessage = ctx.getMessage(ResourceList.GENERAL_INFO_SAVED_SUCCESSFULLY).toString();

                // rename version 
                if (sDoIt.equals("rename_version") && Checks.isVersionIdValid(iSelVerId))
                {
                  String sNewVerName = StringUtils.checkString(fuzaoRequest.getParameter("new_version_name_" + iSelVerId), "");
                  if(!sNewVerName.equals(""))
                  {
                    ctx.getCatalogMgr().renameVersion(catalog, iSelVerId, sNewVerName);
                  }
                  sMessage = ctx.getMessage(ResourceList.CATALOG_INFO_VERSIONS_RENAME_SUCCESS).toString();
                }

                // create version 
                if(sDoIt.equals("insert_new_version") && ! sNewAttrValue.equals(""))
                {
                  ctx.getCatalogMgr().insertNewVersion(catalog, CtgVersionEnum.MANUAL_MODIFICATIONS_ENUM.db, sNewAttrValue);
                  sMessage = ctx.getMessage(ResourceList.CATALOG_INFO_SUCCESSFULLY_TAGGED).toString();
                }
  
                // add attribute
                if(sDoIt.equals("add_attribute") && ! sNewAttrValue.equals("") && ! sNewAttrName.equals(""))
                {
                  catalog.addToAttributeValues(sNewAttrName, sNewAttrValue);
                  catalog.toDB(DatabaseActionEnum.UPDATE);
                  sMessage = ctx.getMessage(ResourceList.CATALOG_INFO_ATTRIBUTE_ADD_SUCCESS, new Object[]{escapeHtmlAttr(sNewAttrValue)}).toString();
                }
                // delete attribute
                if(sDoIt.equals("delete_attribute"))
                {
                  // The attribute name comes from the hidden field that delete_attribute() fills
                  // in.
                  catalog.deleteAttribute(sNewAttrName);
                  catalog.toDB(DatabaseActionEnum.UPDATE);
                  sMessage = ctx.getMessage(ResourceList.CATALOG_INFO_ATTRIBUTE_DELETE_SUCCESS, new Object[]{escapeHtmlAttr(sNewAttrName)}).toString();
                }

                // set display attribute
                if(sDoIt.equals("set_display_attribute"))
                {
                  String sSelNode = fuzaoRequest.getParameter("sel_node");
                  ctx.getDBContext().useTransaction();
                  catalog.setDisplayAttributeId(sSelNode);
                  catalog.toDB(DatabaseActionEnum.UPDATE);
                  ctx.getDBContext().commit();
                  out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_DISPLAY_ATTRIBUTE_SUCCESS_UPDATE).toString()));
                }

                // Manage location specific attributes
                if(sDoIt.equals("del_relation")) 
                { 
                  if(isCatalogEmpty)
                  {
                    ctx.getDBContext().useTransaction();
                    // A missing or non-numeric relId makes parseInt throw. The catch below then
                    // shows the generic error.
                    int iRelId = Integer.parseInt(fuzaoRequest.getParameter("relId"));
                    RelationContainer[] ctgRels = RelationContainer.getByCtg(ctx, catalog);
                    // The relation is deleted only if it belongs to this catalog's relation
                    // containers, so a relId from elsewhere only produces the "not defined"
                    // message.
                    boolean bOwnRel = false;
                    for (int k=0; k<ctgRels.length; k++)
                    {
                      if (ctgRels[k].getId() == iRelId) bOwnRel = true;
                    }
                    if (bOwnRel)
                    {
                      RelationContainer.delById(ctx, iRelId);
                      ctx.getDBContext().commit();
                      out.println(UtilBean.showResult(ctx, "Location Hierarchy successfully removed"));
                    }
                    else
                    {
                      out.println(UtilBean.showError(ctx, "Location Hierarchy is not defined for this catalog"));
                    }
                  }
                  else
                  {
                    out.println(UtilBean.showError(ctx, "Can't remove location hierachy while there are items present in this catalog"));
                  }
                } 
  
                // catalog's secondary category trees
                if(sDoIt.equals("delete_secondary_category_tree") && ! sNewAttrValue.equals(""))
                {
                  // The value is the category tree id as text. Besides dropping the tree from the
                  // catalog, the syndications and feeds for this catalog and tree are deleted, and
                  // each matching selection is loaded and deleted one by one.
                  catalog.removeFromCategoryTreeList(catalog.getCategoryTree(Checks.checkCategoryTreeId(sNewAttrValue)));
                  catalog.toDB(DatabaseActionEnum.UPDATE);
  
                  // also remove the syndications, feeds and selections of this hierarchy for the catalog
 				  GenCtgSynSyndicationTable.delByCtgIdCatTreeId(ctx, ctx.getCompanyId(), iCatalogId, Checks.checkCategoryTreeId(sNewAttrValue));
                  GenCtgFeeFeedTable.delByCtgIdCatTreeId(ctx, ctx.getCompanyId(), iCatalogId, Checks.checkCategoryTreeId(sNewAttrValue));
  
                  iRemoveCatId = Checks.checkCategoryTreeId(sNewAttrValue);
  
                  // get list of sel ids to remove
                  GenCtgSelSelection[] selArray = GenCtgSelSelectionTable.getByCtgCtrId(ctx, ctx.getCompanyId(), iCatalogId, iRemoveCatId);
  
                  for (int i=0; i<selArray.length; i++)
                  {
                    int nCurSelId = selArray[i].getSelectionId();
                    ctx.getCatalogMgr().getSelectionById(nCurSelId).delete(false);
                  }
  
                  sMessage = ctx.getMessage(ResourceList.WORKFLOW_INFO_SECONDARY_HIERARCHY_SUCCESSFULLY_DISASSOCIATED).toString();
                }
  
                // The id comes from ctr_id, which add_secondary_category_tree() copies from the
                // dropdown; an invalid id leaves the catalog untouched.
                if(sDoIt.equals("add_secondary_category_tree") && Checks.isCategoryTreeIdValid(iCtrId))
                {
                   catalog.addToCategoryTreeList(ctx.getCatalogMgr().getCategoryTreeById(iCtrId));
                  catalog.toDB(DatabaseActionEnum.UPDATE);
                  sMessage = ctx.getMessage(ResourceList.WORKFLOW_INFO_SECONDARY_HIERARCHY_SUCCESSFULLY_ADDED).toString();
                }
                // set ordering (or not) 
                if (sDoIt.equals("use_ordering"))
                {
                  // Uses the value computed earlier from the posted use_ordering field, so an
                  // unchecked box saves false.
                  catalog.setOrdered(isInOrder);
                  catalog.toDB(DatabaseActionEnum.UPDATE);
                  sMessage = ctx.getMessage(ResourceList.WORKFLOW_INFO_ORDERING_SET_TO).toString() + " " + catalog.getOrdered();
                } 
                
                // set script 
                if(sDoIt.equals(SetCatalogScriptWA.DOIT+""))
                {
                  // The web action reads script type and name from the request. The type's db name
                  // picks the enum whose attribute is set, and an empty name unsets the script.
                  SetCatalogScriptWA setCatWa = new SetCatalogScriptWA(ctx, fuzaoRequest);
                  com.ibm.ccd.common.enum_.Enum scriptType =  ContainerAttributeEnum.getEnumFromDbName(setCatWa.getScriptType());
                  catalog.setAttributeValue(scriptType.db, setCatWa.getScriptName());
                  catalog.toDB(DatabaseActionEnum.UPDATE);
                  ctx.getDBContext().commit();
                if (setCatWa.getScriptName().equals(""))
                  sMessage = scriptType.toString(ctx) + " " + ctx.getMessage(ResourceList.GENERAL_INFO_SUCCESS_UNSET).toString();
                else
                  sMessage = scriptType.toString(ctx) + " " + ctx.getMessage(ResourceList.GENERAL_INFO_SUCCESS_SET_TO).toString() + " " + setCatWa.getScriptName();
                }
                
                
                // set core group type 
                if(sDoIt.equals(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db+""))
                {
                  // sCoreAttrGroup may be empty, which clears the group. The cache flushes below
                  // make later pages reload the catalog and selections with the new group.
                  catalog.setAttributeValue(ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db, sCoreAttrGroup);
                  catalog.toDB(DatabaseActionEnum.UPDATE);
                  ctx.getDBContext().commit();
                  if (sCoreAttrGroup.equals(""))
                    sMessage = ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.toString(ctx) + " " +
                               ctx.getMessage(ResourceList.GENERAL_INFO_SUCCESS_UNSET).toString();
                  else
                    sMessage = ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.toString(ctx) + " " +
                               ctx.getMessage(ResourceList.GENERAL_INFO_SUCCESS_SET).toString();
                  
                  // remove all catalogs from session cache since the group has been changed.
                  ctx.getCtgViewMgr().cleanCacheForCtg(SessionBeanEnum.CTG_ENUM, catalog.getId());
                  // remove all selections from object cache (multiple selections per catalog so just flush all of them) 
                  ctx.getSessionContext().flushSessionCacheByType(SessionBeanEnum.SELECTION_ENUM.db);
                }
                     
                // Link attribute
                if (sDoIt.equals("add_link_attr"))
                {
                  // Source node, destination catalog and destination node come from the
                  // link_attr_form dropdowns.
                  int src_node_id = Checks.checkNodeId(fuzaoRequest.getParameter("src_node_id"));
                  int dst_ctg_id = Checks.checkCatalogId(fuzaoRequest.getParameter("sel_dst_ctg"));
                  int dst_node_id = Checks.checkNodeId(fuzaoRequest.getParameter("sel_dst_node"));
                  catalog.addLinkedCatalog(dst_ctg_id, src_node_id, dst_node_id);
                  catalog.toDB(DatabaseActionEnum.UPDATE);
                  sMessage = ctx.getMessage(ResourceList.GENERAL_INFO_LINK_SUCCESS_ADD).toString();
                }
          
                // Unlink attribute
                if (sDoIt.equals("del_link_attr"))
                {
                  // The source node id given by del_link() picks the link to remove.
                  int src_node_id = Checks.checkCatalogId(fuzaoRequest.getParameter("src_node_id"));
                  catalog.deleteLinkedCatalog(src_node_id);
                  catalog.toDB(DatabaseActionEnum.UPDATE);
                  sMessage = ctx.getMessage(ResourceList.GENERAL_INFO_LINK_SUCCESS_DEL).toString();
                }
                
                // update reference
                SessionBeanBasket.getCtg(ctx).setBean(catalog);
                        
                ctx.getDBContext().commit();
                out.println(UtilBean.showResult(ctx, sMessage));
              }
              else
              {
                out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_NO_LOCK_CAT_MAYBE_LOCKED).toString()));
              }
            }
            catch (Exception e)
            {
              // Any failure, including a NumberFormatException from parseInt, ends up here as a
              // generic error with the exception attached.
              out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_ERROR_OCCURRED).toString() , e));
            }
            finally
            {
              ctx.getDBContext().cleanUp();
            }
          }
          else if (sDoIt.equals("add_link_attr"))
          {
            int src_node_id = Checks.checkNodeId(fuzaoRequest.getParameter("src_node_id"));
            catalog.addLinkedCatalog(Checks.checkCatalogId(fuzaoRequest.getParameter("sel_dst_ctg")), src_node_id, Checks.checkNodeId(fuzaoRequest.getParameter("sel_dst_node")));
            catalog.toDB(DatabaseActionEnum.UPDATE);
            ctx.getDBContext().commit();
            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_LINK_SUCCESS_ADD).toString()));
          }
          else if (sDoIt.equals("del_link_attr"))
          {
            catalog.deleteLinkedCatalog(Checks.checkCatalogId(fuzaoRequest.getParameter("src_node_id")));
            catalog.toDB(DatabaseActionEnum.UPDATE);
            ctx.getDBContext().commit();
            out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_LINK_SUCCESS_DEL).toString()));
          }


  // build possible category trees to append
  ArrayList catTrees = catalog.getCategoryTreeList();
  // Ids are kept as strings so the contains() test below can use Integer.toString values.
  ArrayList catTreeIds = new ArrayList();
  for (int i=0; i<catTrees.size(); i++)
  {
     int nTmpId = ((ICategoryTree) catTrees.get(i)).getId();
    catTreeIds.add("" + nTmpId);
  }

  DbContainer[] ctVector;
 
    // Every organization and category tree of the company is fetched to find trees not yet
    // attached.
    ctVector = (DbContainer[]) QueryExec.getCategoryTreesByTypeQ(ctx, ctx.getCompanyId(), CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db, CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db).execute(GenCtgCtrCategoryTreeTable.inst());

 
  // Both arrays get one slot for each company tree beyond those attached, never less than zero.
  // For example, 5 company trees with 2 attached give 3 slots, filled in fetch order with names
  // and ids.
  String[] poss = new String[(ctVector.length - catTrees.size() > 0) ? ctVector.length - catTrees.size() : 0];
  String[] possVal = new String[(ctVector.length - catTrees.size() > 0) ? ctVector.length - catTrees.size() : 0];
  int nPoss = 0;
  for (int i=0; i<ctVector.length; i++)
  {
    if (! catTreeIds.contains(Integer.toString(ctVector[i].getId())))
    {
      poss[nPoss] = ctVector[i].getName();
      possVal[nPoss] = Integer.toString(ctVector[i].getId());
      nPoss++;
    }
  }
  
   	  
    // Maps catalog id text to name for the child and master catalog rows; ids not in the map show
    // the "unknown" message.
    DbContainer queryCatalogs[] = GenCtgCtgCatalogTable.getByCompany(ctx, ctx.getCompanyId());
    HashMap catalogHash = new HashMap(); // hashed by id
    for(int iCurCatalog = 0; iCurCatalog < queryCatalogs.length; iCurCatalog++)
    {
      DbContainer currentCatalog = queryCatalogs[iCurCatalog];
      catalogHash.put(Integer.toString(currentCatalog.getId()), currentCatalog.getName());
    }
  
  // -------------------------------------------------------
  // Header row
  // -------------------------------------------------------

  String headerRow[] = {
    ctx.getMessage(ResourceList.DISTRIBUTION_INFO_NAME).toString(), 
    ctx.getMessage(ResourceList.CATEGORY_INFO_VALUE).toString(), "" };

  // -------------------------------------------------------
  // Table
  // -------------------------------------------------------
   
  TableBean tb = new TableBean(null, ctx, subMenu,
		      				   ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_DETAIL_FOR).toString() + "\"" + catalog.getName() + "\"", headerRow.length, headerRow, null, "");

  // the header array is reused for the body rows
  String[] bodyRow = headerRow;

  // Each addRow below fills bodyRow again before the next row.
  bodyRow[0] = ctx.getMessage(ResourceList.DISTRIBUTION_INFO_NAME).toString();
  bodyRow[1] = catalog.getName();
  bodyRow[2] = "";

  tb.addRow(bodyRow);

  ISpec spec = catalog.getSpec();
  
  bodyRow[0] = ctx.getMessage(ResourceList.GENERAL_INFO_SPEC).toString();
  // Shows the spec as a link that opens the spec tree page.
  bodyRow[1] = getSpecLink(catalog.getSpec());
 
  tb.addRow(bodyRow);


  ICategoryTree primaryCategoryTree = catalog.getPrimaryCategoryTree();

  bodyRow[0] = ctx.getMessage(ResourceList.GENERAL_INFO_PRIMARY_HIERARCHY).toString();

  // A catalog with no primary hierarchy shows the "none selected" message instead of a link.
  if (primaryCategoryTree == null)
  {
    bodyRow[1] = ctx.getMessage(ResourceList.GENERAL_INFO_NONE_SELECTED).toString();
  }
  else
  {
    bodyRow[1] = getCatTreeLink(primaryCategoryTree);
  }

  bodyRow[2] = "";

  tb.addRow(bodyRow);

  
  // Location-specific relations; a secondary tree used by one of them gets no delete button.
  RelationContainer rels[] = ((AbstractContainer) catalog).getRelationContainers();
  
  bodyRow[0] = ctx.getMessage(ResourceList.GENERAL_INFO_SECONDARY_HIERARCHY).toString();
  bodyRow[1] = "";
  bodyRow[2] = "";

  if (catTrees.size() > 1)
  {
    for (int i=1; i<catTrees.size(); i++)
    {
      StringBuffer linkBuf = new StringBuffer();
      ICategoryTree curTree = (ICategoryTree) catTrees.get(i);
     
      
      // Shown only if the list holds a null entry.
      String tmpLink = ctx.getMessage(ResourceList.GENERAL_INFO_NONE_SELECTED).toString();
     
        if (curTree != null)
        {
            tmpLink = "<a href='' onclick='category_tree_explore(\"" + curTree.getId() + "\"); return false;'>" + curTree.getName() + "</a>";
        }
     

      linkBuf.append(tmpLink);
      bodyRow[1] = linkBuf.toString();

      // hierarchies used for location specific attributes can't be removed
      boolean found = false;
      for(int j=0;j<rels.length; j++)
      {
        if (rels[j].getHierarchy().getId() == curTree.getId())
          found =true;
      }
      
        // The delete button is offered only on an editable catalog and only for trees no relation
        // uses. It passes the tree id and name to delete_secondary_category_tree().
        if (isEditable && !found)
        {
          bodyRow[2] = "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "onclick='delete_secondary_category_tree(\"" + curTree.getId() + "\", \"" + curTree.getName() + "\"); return false'", true) + "</center>";
        }
        else
        {
          bodyRow[2] = "";
        }
      
	 tb.addRow(bodyRow);
    }
  }

  // -----[ in case there are unattached trees ]-----
    

  if (isEditable)
  {
    bodyRow[0] = ctx.getMessage(ResourceList.WORKFLOW_INFO_ADD_SECONDARY_HIERARCHY).toString();
    bodyRow[1] = "";
    bodyRow[2] = "";
    // With no unattached trees there is no dropdown and no add button, only the "none available"
    // text.
    if (possVal.length == 0)
    {
      bodyRow[1] = ctx.getMessage(ResourceList.GENERAL_INFO_NONE_AVAILABLE).toString();
    }
    else
    {
      bodyRow[1] = UtilBean.dropDown(ctx, "sel_secondary_category_tree", possVal, poss, null, null);
      bodyRow[2] = "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), "onclick='add_secondary_category_tree() ; return false'", true) + "</center>";
    }

    // The hidden ctr_id starts empty; add_secondary_category_tree() fills it from the dropdown
    // before submitting.
    tb.addRow(bodyRow, null, false, "<form method=post name=add_secondary_category_tree_form action='" 
                                                    + Tools.getURL(ctx, subMenu) + "'>"
                                                    + "<input type=hidden name=doit value=add_secondary_category_tree>"
						    + "<input type=hidden name=ctr_id>"
                                                    + "<input type=hidden name=catalog_id value=\"" + iCatalogId + "\">"
                                                    + bl.getIntoForm(), "</form>");
  }

  
 if (isEditable)
  {
    bodyRow[0] = CatalogAttributeEnum.ORDERED_ENUM.toString(ctx);
    // The box shows isInOrder, so right after an ordering post it reflects the posted value.
    // Clicking it posts at once through set_ordering().
    bodyRow[1] = "<input type=checkbox name='use_ordering_cbox' " + (isInOrder?"checked":"") + " value='true' onClick='set_ordering()'>";
    bodyRow[2] = "";

    tb.addRow(bodyRow, null, false, "<form method=post name=set_ordering_form action='" 
                                                    + Tools.getURL(ctx, subMenu) + "'>"
                                                    + "<input type=hidden name=doit value=" + "use_ordering" + ">"
                                                    + "<input type=hidden name=use_ordering>"
                                                    + "<input type=hidden name=catalog_id value=\"" + iCatalogId + "\">"
                                                    + bl.getIntoForm(), "</form>");
  }
  // link specific stuff
    ArrayList tmpChildAr = catalog.getAttributeValues(CatalogAttributeEnum.CHILD_CATALOG_IDS_ENUM.db);
    if (tmpChildAr.size() != 0)
    {
      bodyRow[0] = ctx.getMessage(ResourceList.CATALOG_INFO_CHILD_CATALOGS).toString();
      bodyRow[1] = "";
      bodyRow[2] = "";
      
      for (int i=0; i<tmpChildAr.size(); i++)
      {
        bodyRow[1] += StringUtils.checkString((String) catalogHash.get(tmpChildAr.get(i)), ctx.getMessage(ResourceList.GENERAL_INFO_UNKNOWN).toString()) + "<br>";
      }
    
      tb.addRow(bodyRow);
    }

    ArrayList tmpMasterAr = catalog.getAttributeValues(CatalogAttributeEnum.MASTER_CATALOG_ID_ENUM.db);
    if (tmpMasterAr.size() != 0)
    {
      bodyRow[0] = ctx.getMessage(ResourceList.CATALOG_INFO_MASTER_CATALOGS).toString();
      bodyRow[1] = "";
      bodyRow[2] = "";
      for (int i=0; i<tmpMasterAr.size(); i++)
      {
        bodyRow[1] += StringUtils.checkString((String) catalogHash.get(tmpMasterAr.get(i)), ctx.getMessage(ResourceList.GENERAL_INFO_UNKNOWN).toString()) + "<br>";
      }
    
      tb.addRow(bodyRow);
    }

 
  if (isEditable)
  {
    bodyRow[0] = ctx.getMessage(ResourceList.CATALOG_INFO_ADD_VER_WITH_NAME).toString();
    // This field shares the name attribute_value with the add-attribute row. They sit in separate
    // forms, and insert_new_version reads it as the version name.
    bodyRow[1] = "<input type=text name=attribute_value>";
      bodyRow[2] = "<center>" + UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), ctx.getMessage(ResourceList.CATALOG_INFO_FREEZE_CAT_CONTENTS_BY_VER_CURR_CONTENTS).toString(), "insert_new_version_form", true) + "</center>";

    tb.addRow(bodyRow, null, false, "<form method=post name=insert_new_version_form onsubmit='return check_version_name_form(); ' action='" 
                                                    + Tools.getURL(ctx, subMenu) + "'>"
                                                    + "<input type=hidden name=doit value='insert_new_version'>"
                                                    + "<input type=hidden name=catalog_id value=\"" + iCatalogId + "\">"
                                                    + bl.getIntoForm(), "</form>");
  }

  // Either the current display attribute or null; null shows an empty selection or path below.
  INode displayAttr = catalog.getDisplayAttribute();

  
    // When editable, a single-value attribute dropdown is preset to the current display attribute.
    // Its button passes the control's JavaScript handle to set_display_attribute(), which copies
    // the choice into associate_catalog_display_attr_data_form.sel_node and posts it. Otherwise
    // only the attribute's path is shown.
    if (isEditable && spec != null)
    {
      SingleValueSpecAttributesCtrl specAttrEx = new SingleValueSpecAttributesCtrl(ctx, spec, "sel_spec_attrs", true, true);
      specAttrEx.setNoneOptionIncluded(false);
      specAttrEx.setValue(displayAttr!=null?displayAttr.getId()+"":"");
      Form f = new Form(ctx, "associate_tree_display_attr_data");
      Object[] displayAttrRow = new Object[3];
      displayAttrRow[0] = ctx.getMessage(ResourceList.CATALOG_INFO_CATALOG_DISPLAY_ATTRIBUTE).toString();
      f.addCtrl(specAttrEx);
      displayAttrRow[1] = specAttrEx;
      displayAttrRow[2] = "<center><table border='0' cellspacing='0' cellpadding='1'>" + 
                                "<tr>" + 
                                    "<td>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), ctx.getMessage(ResourceList.CATALOG_INFO_SET_DISP_ATTRIB).toString(),  
                                    "onclick='set_display_attribute(" + specAttrEx.getJSHandle() + ") ; return false'", true) + "</td>" +
                                "</tr>" +
                             "</table></center>";
      
      tb.addRow(displayAttrRow, f);
    }
    else
    {
      bodyRow[0] = ctx.getMessage(ResourceList.WORKFLOW_INFO_SELECTED_DISP_ATTRB).toString();
      bodyRow[1] = "" + (displayAttr != null ? displayAttr.getPath() : "");
      bodyRow[2] = "";
      tb.addRow(bodyRow);
    }
  
   // The control is named after the enum's db name, so its value posts under the parameter name
   // read into sCoreAttrGroup, and the list holds only general attribute groups.
   SelectInputCtrl acAttrGroup = AttrGroupCtrl.getAttrGroupDropDownCtrl(ctx, ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM.db, (new AttrGroupDataGatherer(ctx)).getAllAttrGroupIdNameByType(AttributeGroupTypeEnum.GENERAL_ENUM), null, null, true);
  
  // display a row to set catalog user defined core group
  buildDropdownHandler(ctx, tb, catalog, ContainerAttributeEnum.USER_DEFINED_CORE_ATTRIBUTE_GROUP_ENUM, acAttrGroup, isEditable);
 
  // display a row to edit the entry script
  buildScriptHandler(ctx, tb, catalog, ContainerAttributeEnum.ENTRY_BUILD_SCRIPT_ENUM);

 
  // display a row to edit the pre supply script
  buildScriptHandler(ctx, tb, catalog, ContainerAttributeEnum.PRE_SCRIPT_NAME_ENUM);
  // display a row to edit the supply script
  buildScriptHandler(ctx, tb, catalog, ContainerAttributeEnum.SCRIPT_NAME_ENUM);
  // display a row to edit the post save script
  buildScriptHandler(ctx, tb, catalog, ContainerAttributeEnum.POST_SAVE_SCRIPT_NAME_ENUM);
   
    // displays all non-system attributes in a table row: name + values;
    // the "delete" button only shows if the catalog can be modified
    HashMap attributes = catalog.getAttributes();
    bodyRow[2] = "";
  
    if (attributes.size() != 0)
    {
      Set keySet = attributes.keySet();
      Iterator keyIter  =  keySet.iterator();
      String attName;
      ArrayList tmpArList;

      while (keyIter.hasNext())
      {
        attName = (String) keyIter.next();
        if (!catalog.isSystemAttribute(attName))
        {
          bodyRow[0] = escapeHtmlAttr(attName);
          tmpArList = (ArrayList) attributes.get(attName);
          bodyRow[1] = "";
          
          for(int i=0; i<tmpArList.size(); i++)
          {
              bodyRow[1] += escapeHtmlAttr((String) tmpArList.get(i)) + "<br>";
          }
          
            if (isEditable)
            { 
              // The name is first escaped for JavaScript so the string literal is correct. It is
              // then escaped for HTML, because the browser decodes entities in the single-quoted
              // onclick attribute before running it.
              bodyRow[2] = "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "onclick='delete_attribute(\"" + escapeHtmlAttr(StringUtils.escapeForJS(attName)) + "\") ; return false'", true) + "</center>";
            }
            else
	    {
              bodyRow[2] = "";
            }
            tb.addRow(bodyRow);
        }
      }
    }
    else
    {
      bodyRow[0] = ctx.getMessage(ResourceList.DISTRIBUTION_INFO_NAME).toString();
      bodyRow[1] = ctx.getMessage(ResourceList.GENERAL_INFO_NO_ATTRIBUTES).toString();
    }

    if (isEditable)
    {
      // Text inputs for a new attribute; add_attribute() checks both before posting
      // add_attribute_form.
      bodyRow[0] = "<input type=text name=attribute_name>";
      bodyRow[1] = "<input type=text name=attribute_value>";
      bodyRow[2] = "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), "onclick='add_attribute() ; return false'", true) + "</center>";
      tb.addRow(bodyRow, null, false, "<form method=post name=add_attribute_form action='" 
                                                    + Tools.getURL(ctx, subMenu) + "'>"
                                                    + "<input type=hidden name=doit value='add_attribute'>"
                                                    + "<input type=hidden name=catalog_id value=\"" + iCatalogId + "\">"
                                                    + bl.getIntoForm(), "</form>");
    }
    // The main table is written only after all rows are added, including those from the helper
    // methods.
    out.println(tb.displayTable() + "<br>");

     // =================== Link attributes =================
     
      ISpec spc = catalog.getSpec();
      
        // get array of all nodes that are "catalog links"
           ArrayList arLink = spc.getNodesWithAttributeValue(SchemaFacetEnum.LINK_TO_CATALOG_ENUM, "yes");
        
  
        // show link table
      if (arLink.size() > 0)
      {
          // need to store a hash, for fast lookup
        HashSet hsLinks = new HashSet();
        // Ids are stored as strings so each existing link can be tested with a quick lookup. Links
        // whose source node is no longer link-capable are left out of the table.
        for (Iterator itLinks = arLink.iterator(); itLinks.hasNext(); )   { hsLinks.add(((INode)itLinks.next()).getId() + ""); }
      
        
        // (from --> ctg.id --> to)
         String[] lnkRow = {ctx.getMessage(ResourceList.CATALOG_INFO_SRC_ATTRIB_NAME).toString(), 
                           ctx.getMessage(ResourceList.GENERAL_INFO_CATALOG).toString(), 
                           ctx.getMessage(ResourceList.CATALOG_INFO_DEST_ATTRIB_NAME).toString(),
                           ""};
        
          // get links from catalog --> all others
        GenCtgCgmCatalogCatalogMap[] cgmArr = GenCtgCgmCatalogCatalogMapTable.getBySrcCtgId(ctx, ctx.getSecurityContext().getEffCmpId(), catalog.getId(), catalog.getVersionId(), catalog.getVersionId());
      
        
          TableBean tbl = new TableBean(fuzaoRequest, ctx, subMenu, ctx.getMessage(ResourceList.CATALOG_INFO_LINK_ATTRIBUTES_FOR).toString() + "\"" + catalog.getName() + "\"", lnkRow.length, lnkRow, null, "");
        tbl.setMsgIfEmpty("No link attributes");
          
        if (null != cgmArr)
        {
            for (int i=0; i<cgmArr.length; i++)
            {
              // only show the current link attributes if node is in spec..
              if (hsLinks.contains(cgmArr[i].getSrcNodeId() + ""))
              {
                INode srcNode = spc.getINode(cgmArr[i].getSrcNodeId());
                lnkRow[0] = srcNode.getName();
                // The destination catalog and its spec are loaded for each link to show the
                // destination catalog and node names.
                ICatalog dstCatalog = ctx.getCatalogMgr().getCatalogById(cgmArr[i].getDstCtgId());
                lnkRow[1] = dstCatalog.getName();
                INode dstNode = ((ISpecDriven) dstCatalog).getSpec().getINode(cgmArr[i].getDstNodeId());
                lnkRow[2] = dstNode.getName();
                lnkRow[3] = "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "onclick='del_link(\"" + cgmArr[i].getSrcNodeId() + "\") ; return false'", true) + "</center>";
              
                tbl.addRow(lnkRow);
              }
            }
        }
         
        // The form wraps the last row. Its doit starts as add_link_attr, and del_link() overwrites
        // it when a delete button is used.
        String sLinkForm = "<form method=post name=link_attr_form action='" + Tools.getURL(ctx, subMenu) + "' onsubmit='return true;' >\n"
                      + "<input type=hidden name=doit value=add_link_attr>\n"
                        + "<input type=hidden name=catalog_id value="+catalog.getId()+">\n"
                   + "<input type=hidden name=dst_ctg_id>\n"
                        + bl.getIntoForm();
              
          // show source nodes
        String[] saSrcName = new String[arLink.size()];
        String[] saSrcId = new String[arLink.size()];
        // The dropdown shows each link node's entry display name, with the node id as the posted
        // value.
        for (int i=0;i<arLink.size();i++)
        {
          saSrcName[i] = ((INode) arLink.get(i)).getEntryNodeDisplayName(ctx);
          saSrcId[i] = ((INode) arLink.get(i)).getId() + "";
        }
        lnkRow[0] = UtilBean.dropDown(ctx, "src_node_id", saSrcId, saSrcName,"","");
             
        
          // show all catalogs accessible to the user
            int iObjectActionId = ObjectActionInfo.Catalog__list;
          
          int iCtgCompanyId = ctx.getCompanyId();
          boolean isAdmin = ctx.getSecurityContext().isAdmin();
          String[][] ctgArr;
          // The user's object groups with Catalog__list are joined with commas, or "-1" when there
          // are none. Each returned row gives the catalog id at index 1 and the name at index 2.
          ctgArr = CatalogMgr.getCtgAccessibleByCompany(ctx, iCtgCompanyId, StringUtils.checkString(DelimitedStringTools.arrayListToDelim(ctx.getSecurityContext().getObjectGroupsWithObjectAction(iObjectActionId), ","), "-1"), isAdmin);
       
          
          int nCtgArrLen = ctgArr.length;  
          
          
        // One extra slot holds the "-1"/empty placeholder first; add_link() rejects it.
        String[] saCtgId = new String[nCtgArrLen+1];
        String[] saCtgName = new String[nCtgArrLen+1];
        
          // javascript array: catalog id -> primary key attribute name#id
          StringBuffer jsBuf = new StringBuffer(10000);
          jsBuf.append("<script langauge=\"javascript\">\n");
          jsBuf.append("var ctgAttrArray = new Array();\n");
          saCtgId[0] = "-1";
        saCtgName[0] = "";
        for (int i=0;i<nCtgArrLen;i++)
        {
           int nCtgId = Integer.parseInt(ctgArr[i][1]);
          saCtgId[i+1] = nCtgId + "";
          String sCtgName = ctgArr[i][2]; 
          saCtgName[i+1] = sCtgName;
          
         
            // now get the key attribute for that
           ISpec ctgSpec = ((ISpecDriven) ctx.getCatalogMgr().getCatalogById(nCtgId)).getSpec();
         int iAttrId = ctgSpec.getPrimaryKeyNodeId();
         sCtgName = ctgSpec.getINode(iAttrId).getName();
          
          jsBuf.append("ctgAttrArray [" + nCtgId + "] = '" + sCtgName + "#" + iAttrId + "';\n");
        }
        
        jsBuf.append("</script>\n");
        out.println(jsBuf.toString());
        // A new buffer holds the onChange attribute passed to the destination catalog dropdown.
        jsBuf = new StringBuffer(1000);
        jsBuf.append("onChange=\"changeDropDownValues(document.link_attr_form.sel_dst_ctg, document.link_attr_form.sel_dst_node, ctgAttrArray);\"");
        lnkRow[1] = UtilBean.dropDown(ctx, "sel_dst_ctg", saCtgId, saCtgName,"",jsBuf.toString());
          
          // the destination nodes are filled in by the onChange handler above
        lnkRow[2] = "<select name='sel_dst_node'><option value='-1'>" + ctx.getMessage(ResourceList.CATALOG_INFO_SELECT_CATALOG_FIRST).toString() + "</option></select>";
      
        lnkRow[3] = "<center>" + UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON),"onclick='add_link() ; return false'", true) + "</center>";
      
        tbl.addRow(lnkRow, null, false, sLinkForm, "</form>");  
          
          out.println(tbl.displayTable() + "<br>");
      }
    else
      {
        // With no link nodes, an empty table shows a message naming the spec.
        TableBean tbl = new TableBean(fuzaoRequest, ctx, subMenu, ctx.getMessage(ResourceList.CATALOG_INFO_LINK_ATTRIBUTES_FOR).toString() + "\"" + catalog.getName() + "\"", bodyRow.length, bodyRow, null, "");
         			   
        tbl.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_NO_NODE_IN_SPEC).toString() + spc.getName() + " is marked as 'link'.");
        out.println(tbl.displayTable() + "<br>");
      }

  // -------------------------------------------------------
  // Location specific attributes
  // -------------------------------------------------------

  String[] relRow = {"Hierarchy", "Spec Name", "Inheritance Attribute Groups", ""};
  TableBean tblRel = new TableBean(fuzaoRequest, ctx, subMenu, "Location Specific Attributes currently defined for \"" + catalog.getName() + "\"", relRow.length, relRow, null, "");
  tblRel.setMsgIfEmpty("No location specific attribute defined");
  // One row per relation: hierarchy and spec links, and a link to edit the inheritance groups. A
  // delete button is added only while the catalog is empty.
  RelationContainer[] relCtgs = RelationContainer.getByCtg(ctx, catalog);
  for (int i=0; i<relCtgs.length; i++)
  {
    RelationContainer relCtg = relCtgs[i];
    relRow[0] = getCatTreeLink(relCtg.getHierarchy());
    relRow[1] = getSpecLink(relCtg.getSpec());
    // The count is pluralized: 1 gives "1 group", 0 or 3 give "0 groups" and "3 groups". The link
    // posts the relation id through edit_relation_inh.
    relRow[2] = "<a href='' onclick='editRelationInh(" + relCtg.getId() + ");return false;'>" + relCtg.getInhAttrGroupIds().length + " group" + (relCtg.getInhAttrGroupIds().length == 1 ? "" : "s") + "</a>";
    if (isCatalogEmpty)
    {
      relRow[3] = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON), "onclick='delRelation(\"" + StringUtils.escapeForJS(relCtg.getHierarchy().getName()) + "\"," + relCtg.getId() + "); return false;'", true);
    }
    tblRel.addRow(relRow);
  }
  out.write(tblRel.displayTable());

  // -------------------------------------------------------
  // Version summary;  shows version's name and date
  // -------------------------------------------------------
   
  ArrayList versionSummary = ctx.getCatalogMgr().getVersionSummaryForObject(catalog);
  // The table appears only with more than one entry, because the loop below skips the first.
  if(versionSummary.size() > 1)
  {
 String[] headerRowVersions = { "", 
                                    ctx.getMessage(ResourceList.GENERAL_INFO_DATE).toString(), 
                                    ctx.getMessage(ResourceList.GENERAL_INFO_TYPE).toString(), 
                                    ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString() };  
boolean[] sortable = { false, true, false, true };
    					   
tb = new TableBean(fuzaoRequest, ctx, subMenu, ctx.getMessage(ResourceList.CATALOG_INFO_VERSION_SUMMARY_FOR).toString() + "\"" + catalog.getName() + "\"", headerRowVersions.length, headerRowVersions, null, "");
                        tb.setSortColumns(sortable);
    
    //   Begin current catalog versions form
   	
    out.println("<form method=post name=rename_version_form action='" + Tools.getURL(ctx, subMenu) + "' onsubmit='return true;' >\n"
	       + "<input type=hidden name=doit value=rename_version>\n"
	       + bl.getIntoForm() + "<input type=hidden name=catalog_id value=" + catalog.getId() + ">\n");
  
    //   the header array is reused for the version rows
    String[] versionTableRow = headerRowVersions;

    // The first entry in the versions list is always the implicit 999999999 version
    for(int i=1; i<versionSummary.size(); i++)
    {
      GenCtgVerVersion currentVersion = (GenCtgVerVersion) versionSummary.get(i);
     
      // The radio value and the name-input suffix both use the version id. The rename branch reads
      // new_version_name_<selected id>, so the two must match.
      versionTableRow[0] = "<input type=radio name=radio_ver_id value='" + currentVersion.getId() + "'" + " >";
      // The stored date is adjusted for display before it is formatted.
      versionTableRow[1] = ctx.getDateContext().formatJava4DBDateTime(ctx.getDateContext().addDateForDisplay(currentVersion.getDate()));
      versionTableRow[2] = CtgVersionEnum.getEnumFromDbName(currentVersion.getType()).toString(ctx);
      versionTableRow[3] = "<input type=text value=\"" + escapeHtmlAttr(currentVersion.getName()) + "\" name=new_version_name_" + currentVersion.getId() + " size=30 maxlength=50>\n";
     
      tb.addRow(versionTableRow);
    }
    // Adds versions table and form end tag
    out.println(tb.displayTable());
    out.println("</form>");
    // The rename and statistics buttons are added only when the versions table is shown; both need
    // a radio to be selected.
    bs.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_RENAME_VERSION), ctx.getMessage(ResourceList.CATEGORY_INFO_RENAME_VERSION_TAG).toString(), "onclick='submit_rename_version_form(); return false;'", true));
   	bs.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_STATISTICS), ctx.getMessage(ResourceList.CATALOG_INFO_SHOW_STATISTICS_FOR_THIS_VERSION).toString(), "onclick='submit_statistics_form(); return false;'", true));
         
    

    if(isCatalogEmpty)
    {
      bs.addButton(UtilBean.getSubmitButtonJS(ctx, "Define Location Specific Attributes", "onclick='newRelationCtg(); return false;'", true));
    }
  
  } // END CurrentCatalogVersions

 } // if hasAttributesAccess
 else
 {
  	out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_NOT_ENOUGH_PRIVILAGES_TO_ACCESS_PAGE).toString()));
 }
 
      
 
out.write("\n\n");
 
  // The scroller and the button bar below render the buttons collected into bs along the way.
  out.println(ctx.getGUIContext().getLook().getScroller(subMenu, bs));

 
out.write("\n\n<table border=0 cellspacing=0 cellpadding=0>\n<tr>\n<td>\n");
 out.print(bs); 
out.write("\n</td>\n\n");
// Hidden forms for the page's scripts. Forms that go to other pages carry blForm so those pages
// can return here with the same state, and forms that post back here carry bl.
out.write(" <form method=post name=relation_ctg_create_form action='");
out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_RELATION_CTG_CREATE));
out.write("' onsubmit='return true'>\n  <input type=hidden name=doit value='new'>\n  <input type=hidden name=ctgId value='");
out.print( iCatalogId);
out.write("'>\n  ");
out.print( blForm.getIntoForm());
out.write("\n</form>\n\n");
out.write("<form method=post name=user_defined_logs_form action='");
out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE));
out.write("' onsubmit='return true'>\n  <input type=hidden name=doit value='edit'>\n  <input type=hidden name=udl_container_type value='");
out.print( ContainerTypeEnum.CATALOG_ENUM.db);
out.write("'>\n  <input type=hidden name=udl_container_id value='");
out.print( iCatalogId);
out.write("'>\n  ");
out.print( blForm.getIntoForm());
out.write("\n</form>\n\n");
out.write("<form method=post name=spec_explore_form action='");
out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE));
out.write("'>\n  <input type=hidden name=doit value='view'>\n  <input type=hidden name=specid value=''>\n  ");
out.print( blForm.getIntoForm());
out.write("\n</form>\n\n");
out.write("<form method=post name=category_tree_explore_form action='");
out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL));
out.write("'>\n  <input type=hidden name=doit value='edit'>\n  <input type=hidden name=ctr_id value=\"\">\n  ");
out.print( blForm.getIntoForm());
out.write("\n</form>\n\n<form method=post name=view_catalog_detail_form action='");
out.print( Tools.getURL(ctx, subMenu));
out.write("'>\n  <input type=hidden name=catalog_id value=");
out.print( iCatalogId);
out.write(">\n  ");
out.print( bl.getIntoForm());
out.write("\n</form>\n\n");
out.write("\n<form method=post name=delete_attribute_form action='");
out.print( Tools.getURL(ctx, subMenu));
out.write("'>\n  <input type=hidden name=doit value='delete_attribute'>\n  <input type=hidden name=catalog_id value=\"");
out.print( iCatalogId);
out.write("\">\n  <input type=hidden name=attribute_name value=\"\">\n  ");
out.print( bl.getIntoForm());
out.write("\n</form>\n\n<form method=post name=delete_secondary_category_tree_form action='");
out.print( Tools.getURL(ctx, subMenu));
out.write("'>\n  <input type=hidden name=doit value='delete_secondary_category_tree'>\n  <input type=hidden name=catalog_id value=\"");
out.print( iCatalogId);
out.write("\">\n  <input type=hidden name=attribute_value value=\"\">\n  ");
out.print( bl.getIntoForm());
out.write("\n</form>\n\n");
out.write("<form method=post name=associate_catalog_display_attr_data_form action='");
out.print( Tools.getURL(ctx, subMenu));
out.write("'>\n  <input type=hidden name=doit value=set_display_attribute>\n  <input type=hidden name=sel_node>\n  <input type=hidden name=catalog_id value=\"");
out.print( iCatalogId);
out.write("\">\n  ");
out.print( bl.getIntoForm());
out.write("\n</form>\n\n");
out.write("\n<form method=post name=new_category_tree_form onsubmit='return true;' action='");
out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTR_CREATE));
out.write("'>\n  <input type=hidden name=doit value='new'>\n  ");
out.print( blForm.getIntoForm());
out.write("\n</form>\n\n");
// This form posts to a fixed path and not to a URL from Tools.getURL.
out.write("<form method=post name=edit_relation_inh action='/cynetra/relation_inh_rule.jsp'>\n<input type=hidden name=doit value=''>\n<input type=hidden name=relCtgId value=''>\n");
out.print( blForm.getIntoForm());
out.write("\n</form>\n\n");
out.write("<form method=post name=del_relation action='");
out.print( Tools.getURL(ctx, subMenu));
out.write("'>\n<input type=hidden name=doit value='del_relation'>\n<input type=hidden name=relId value=''>\n");
out.print( bl.getIntoForm());
out.write("\n</form>\n\n\n");
// Supporting forms for table sorting and for the script web actions; the set-script form carries
// bl because it posts back here.
out.print(  TableBean.displayForm(ctx, fuzaoRequest, subMenu) );
out.write("\n\n");
out.print( NewScriptWA.getFormAndJS(ctx, blForm) );
out.write("\n");
out.print( EditScriptWA.getFormAndJS(ctx, blForm) );
out.write("\n");
out.print( SetCatalogScriptWA.getFormAndJS(ctx, bl) );
out.write("\n\n</tr></table>\n\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n\n\n<!-- start footer -->\n\n");
}

              // Reached whether or not the body was shown, so the body timing step is always
              // closed.
              ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
              
out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
        
        // ******************************
        // Display performance data 
        // ******************************

        try
        {
          // The server time is printed into sPerformance and recorded per page. Any failure here
          // is only printed, so the page still finishes.
          timer.stop();

          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
          AustinPerformance.update(subMenu, timer.getDiff());
        }
        catch (Throwable t)
        {
          t.printStackTrace();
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

              }  // try
              catch (Throwable t)
              {
// The default output is a script that sends the top window to the static error page. Only when
// exception_visible is "true" and the user is an Austin user is a stack trace shown instead. The
// finally prints whichever was chosen, even if logging fails.
String errorOutput = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
                
                try
                {
                  if(!(t instanceof AustinException))
                    Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                  if("true".equals(Configuration.getValue("exception_visible", "")))
                  {
                    if(ctx.isAustin())
                    {
                      CharArrayWriter buffer = new CharArrayWriter(1000);
                      PrintWriter pwriter = new PrintWriter(buffer);
                      t.printStackTrace(pwriter);
                      errorOutput = UtilBean.showError(ctx, buffer.toString());
                      pwriter.close();
                    }
                  }
                }
                catch(Throwable tt)
                {
                }
                finally
                {
                   out.println(errorOutput);
                }

                
              }
              finally
              {
                // performance stuff
                      
                try
                {
                  // Any leftover database state is cleaned up first. The performance log is then
                  // dumped in its own transaction, which is committed, or rolled back if a step
                  // fails.
                  ctx.getDBContext().cleanUp();

                  ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));

                  ctx.getDBContext().useTransaction();

                  int iAusPerfLog = ctx.getPerfLog().dump();

                  try
                  {
                    // bShowPerfAtBottom stays true on this page, so the profile link depends only
                    // on the PERF_POPUP session entry.
                    if(   null == ctx.getSessionContext().getFromSession("PERF_POPUP")
                       || bShowPerfAtBottom == false)
                    {
                      // do nothing
                    }
                    else
                    {
                        String strPopupURL = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) + "?profile_id="+iAusPerfLog;
                        String strButton = UtilBean.getSubmitButtonJS(ctx, "<b><u> Page Profile </u></b>", "onClick=\"openTrigoPopupWin('" + strPopupURL + "'); return false;\"", false);

                        out.println( UtilBean.showResult(ctx, "Profile info for "+iAusPerfLog+" ready at "+strButton) );
                    }
                  }
                  catch(Throwable t)
                  {
                    Logger.getLogger("jsp.footer").error("Could not display popup", t);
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
                // Pairs with the registerJSP call at the start of the inner try.
                FuzaoThread.unregisterThread();
              }

              // With no forward URL set, the page ends normally. Otherwise the saved URL gets its
              // saved parameters, "?" before the first and "&" before the rest, e.g. {a=1, b=2}
              // gives "?a=1&b=2" in the map's order. The URL is cleared so the forward happens
              // once, and page output is discarded before forwarding.
              if (null == ctx || null == ctx.getGUIContext() || !ctx.getGUIContext().isJSPForwardSet())
              {
                out.write("\n");
                out.write("\n");
                out.write("\n\n\n");
                out.write("\n\n\n");
              }
              else
              {
                // forward to the page saved before login, appending its saved parameters
                StringBuffer sForwardParams = new StringBuffer("");
                HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
                if (null != forwardParams && forwardParams.size() > 0)
                {
                  int nParam = 0;
                  for (Iterator itParams = forwardParams.entrySet().iterator(); itParams.hasNext(); )
                  {
                    Map.Entry entry = (Map.Entry) itParams.next();
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    if (nParam == 0)
                      sForwardParams.append("?" + key + "=" + value + "");
                    else
                      sForwardParams.append("&" + key + "=" + value + "");
                    nParam++;
                  }
                }
                String sForwardUrl = ctx.getGUIContext().getJSPForwardURL() + sForwardParams.toString();
                ctx.getGUIContext().setJSPForwardURL(null);
                out.clear();
                pageContext.forward(sForwardUrl);
              }
          
      }
      catch (Throwable t)
      {
        // Buffered output is discarded before handlePageException takes over, so a half-written
        // page is not sent with the error.
        if (out != null && out.getBufferSize() != 0) {
          out.clearBuffer();
        }
        if (pageContext != null) {
          pageContext.handlePageException(t);
        }
      }
      finally
      {
        // Any tag handlers are released, and the page context is always given back to the factory,
        // including after early returns.
        while(!tagStack.empty()) {
            ((Tag)tagStack.pop()).release();
        }
        if (factory != null) {
          factory.releasePageContext(pageContext);
        }
      }

      return;
      

      }

}
