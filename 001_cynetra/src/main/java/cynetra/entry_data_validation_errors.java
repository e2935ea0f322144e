/*
 * Serves an HTML panel that lists the validation errors of the entry currently active in a
 * workflow worklist widget. _jspService makes sure the session holds an AustinContext, forwards to
 * the login page when its security context is invalid, and checks page access. It then writes the
 * page head with its JavaScript helpers and follows widget properties from the request down to the
 * item and its EntryValidationErrors. After a summary line, it hands the per-location listing to
 * renderInvalidLocations, which groups errors by category tree, sorts them by display path and
 * writes collapsible blocks up to a cap. Any failure is turned into a redirect to the static error
 * page, and the closing block always cleans up the DB context, ends the perf log and commits or
 * rolls back.
 */
package cynetra;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenSecCviCtgView;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.widgets.ItemWorkflowStepScreen;
import com.ibm.ccd.content.widgets.WorkEntryHolder;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.element.common.CatIdCtrId;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class entry_data_validation_errors extends HttpJspBase
{
    /**
     * Page identifier for this page. It names the page URL for thread registration and the perf
     * log label, forms the "__view" access action id, becomes the GUI's current sub-menu and is
     * compared against several ResourceList pages in the access check.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CAT_CREATE;
    /**
     * One-time init flag, tested once before and once inside the synchronized block in _jspService
     * so that _jspx_init runs a single time.
     */
    private static boolean _jspx_inited = false;
    
    /**
     * Writes one collapsible block per invalid category location of the item, using
     * errors.getLocals(). It picks the item-location catalog view (step-specific when the request
     * carries stepId and caId), which is later used to find the tab for each erroneous node. It
     * then resolves and sorts display paths before writing HTML, stopping after maxErrorsShown
     * rows.
     */
    private static void renderInvalidLocations (AustinContext         ctx, 
                                                HttpServletRequest    req, 
                                                Writer                out, 
                                                IItem                 item,
                                                EntryValidationErrors errors,
                                                int                   maxErrorsShown) 
        throws IOException, AustinException
    {
        // The casts below treat this map as CatIdCtrId keys to Lists of ValidationError; when it
        // is null nothing at all is written.
        Map locals = errors.getLocals();

        // -1 is the fallback given to checkInt, and the branch below treats -1 in either id as
        // having no workflow step context.
        int stepId = StringUtils.checkInt(req.getParameter("stepId"), -1);
        int caId = StringUtils.checkInt(req.getParameter("caId"), -1);

        // get the view info
        ICatalog ctg = item.getCatalog();
        // With no default view stored for the catalog, the name "[System Default]" is used for the
        // lookup by name.
        GenSecCviCtgView view = ctx.getCtgViewMgr().getDefaultDbView(ctg.getId(), ctg.getTypeEnum());
        String viewName = view == null ? "[System Default]" : view.getViewName();
        ICtgView cv;

        // Only when both ids are present is the view resolved for the step's own step object;
        // otherwise the catalog-wide item-location view is used.
        if (stepId != -1 && caId != -1)
        {
            IStepAtPath step = StepAtPath.getById(ctx, stepId);
            ctx.getWorkflowMgr().getCollaborationAreaById(caId);
            // cv is needed later, once per error, to find which tab holds the erroneous node.
            cv = ctx.getCtgViewMgr().getByName(ctg, viewName, CatalogViewEnum.ITEM_LOCATION_ENUM, step.getStep());
        }
        else
        {
            cv = ctx.getCtgViewMgr().getByName (ctg, viewName, CatalogViewEnum.ITEM_LOCATION_ENUM);
        }


        if (locals != null)
        {
            // Each location gets one row; the second pass fills rows in order through the shared
            // counter x, which keeps running across all trees.
            int cnt = locals.size();
            // sort by category path - locs within the same category will get grouped together

            Object[][] rows = new Object[cnt][2]; // Object[]{path, Object[]{catIdCtrId, List<ValidationError>}}
    
            FastIntObjectHashMap treesByCtrId = new FastIntObjectHashMap(); // ctrId -> tree
            HashMap catMapsByCtrId = new HashMap(); // ctrId -> HashMap(catId as string -> Object[]{catIdCtrId, errors})

            // First pass: groups the locations by category tree so that display paths can be
            // fetched with one call per tree instead of one per category.
            for (Iterator iter = locals.entrySet().iterator(); iter.hasNext();)
            {
                Map.Entry entry = (Map.Entry) iter.next();
    
                CatIdCtrId cici = (CatIdCtrId) entry.getKey();
    
                List locationErrors = (List) entry.getValue();
                int ctrId = cici.ctrId;
    
                // Trees are cached by ctrId, so ten locations in the same tree cause only one
                // getCategoryTreeById call.
                ICategoryTree ctr = (ICategoryTree) treesByCtrId.get(ctrId);
    
                // load every tree only once
                if (ctr == null)
                    treesByCtrId.put(ctrId, ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId));
    
                // group the entries by category tree
                Map map = (Map) catMapsByCtrId.get(new Integer(ctrId));

                if (map == null)
                    catMapsByCtrId.put(new Integer(ctrId), map = new HashMap());

                // The category id is stored as a String because it is later matched against a
                // String segment split out of the id path.
                map.put(cici.catId + "", new Object[]{cici, locationErrors});
            }

            // now produce a row for every category path

            int x = 0;

            // Second pass: one getDisplayPathsForCategories call per tree covers all of that
            // tree's categories with errors.
            for (Iterator iter = catMapsByCtrId.entrySet().iterator(); iter.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iter.next();
                Integer ctrId = (Integer)entry.getKey();
                Map map = (Map)entry.getValue();

                ICategoryTree ctr = (ICategoryTree) treesByCtrId.get(ctrId);

                Set catIds = map.keySet();
                
                List catIdList = new ArrayList();

                catIdList.addAll(catIds);
                
                // This character is the separator for the display path; when rendering, every
                // occurrence is swapped for a webdings span, so both places must use the same
                // character.
                char sym = '\uf8ff';
                // Both delimiters are "/", and dest is also the delimiter used to split the id
                // path in pathInfo[2].
                String org = "/";

				String dest = "/";

                // Each returned element is read as a String array: index 0 is the display path
                // used for sorting and output, and index 2 is the id path whose last segment names
                // the category.
                List paths = ctr.getDisplayPathsForCategories(catIdList, Const.MAX_VERSION, sym + "", org, dest);

                // sequentally produce rows for each path

                for (Iterator iter1 = paths.iterator(); iter1.hasNext(); x++)
                {
                    // Rows get their display path here; the matching location record is found
                    // through the id path below.
                    String[] pathInfo = (String[])iter1.next();
                    rows[x][0] = pathInfo[0];
                    List idPathSegments = StringUtils.split(pathInfo[2], dest);
                    // The last id segment picks the entry stored in the first pass; for example an
                    // id path "10/20/30" yields "30", the key stored for catId 30.
                    Object[] location = (Object[])map.get(idPathSegments.get(idPathSegments.size() - 1));
                    rows[x][1] = location;
                }
            }

            // Sorting by display path with String.compareTo places locations under a shared prefix
            // next to each other, e.g. "A/B" before "A/C".
            Arrays.sort(rows, new Comparator()
                {
                    public int compare(Object o1, Object o2)
                    {
                        // Rows compare by element 0, the display path String; element 1 plays no
                        // part in the order.
                        return ((String)((Object[])o1)[0]).compareTo((String)((Object[])o2)[0]);
                    }
            
                    public boolean equals(Object obj)
                    {
                        return this == obj;
                    }
                });

            // render
            for (int i = 0, s = rows.length; i < s && i != maxErrorsShown; i++)
            {
                // The loop stops when i reaches maxErrorsShown, so with 350 rows and a cap of 200
                // only rows 0 to 199 are written. A cap of 0 writes nothing, and a negative cap
                // never matches, so every row is written.
                String path = (String)rows[i][0];
                Object[] location = (Object[])rows[i][1];
    
                CatIdCtrId catIdCtrId = (CatIdCtrId)location[0];
                List locationErrors = (List)location[1];
                
                int errorCnt = locationErrors.size();

                String errStr = errorCnt == 1 ? "error" : "errors";

                // Escaping happens before the separator replacement so that the inserted span
                // markup is not itself escaped.
                String pathHtml = StringUtils.escapeForHTML(path);
                pathHtml = StringUtils.replaceString(pathHtml, '\uf8ff' + "", "<span style=\"font-family: webdings\">&#052;</span>");

                String title = pathHtml + " <span class=\"error-loc-cnt\">(" + errorCnt + ")</span>";

                // Row classes alternate by index (0 even, 1 odd). The plus icon's
                // showHideErrorList toggles the header's nextSibling, so the error-list div must
                // be written right after the header div with nothing in between.
                out.write("<div class=\"" + ((i % 2 == 0) ? "error-loc-even" : "error-loc-odd") + "\">" +
                    "<div class=\"error-header\">" +
                    "<img onclick='showHideErrorList(this)' class=\"error-expand\" align=absmiddle src='/locales/en_US/images/newlook/plus.png' border=0>" +
                    title + "</div>");

                // browseToError climbs from the anchor to its parent error-item div and then to
                // this div to read catId and ctrId, so this nesting depth must stay as it is.
                out.write("<div catId=\"" + catIdCtrId.catId + "\" ctrId=\"" + catIdCtrId.ctrId + "\" class=\"error-list nodisplay\">");

                for (Iterator iter = locationErrors.iterator(); iter.hasNext();)
                {
                    ValidationError error = (ValidationError)iter.next();

                    EntryNode eNode = error.getEntryNode();
    
                    String attributeName = eNode.getNode().getEntryNodeDisplayName(ctx);
                    String type = error.getType().toString(ctx);
                    String errorStr = error.getError();
    
                    String errorHtml = "<span class=\"error-attr-name\">" + StringUtils.escapeForHTML(attributeName) + ":" +
                        "</span> [<span class=\"error-attr-type\">" + 
                        StringUtils.escapeForHTML(type) + "</span>]";

                    // A description span is added only for non-empty error text; the attribute
                    // name and type are always shown.
                    if (errorStr != null && !"".equals(errorStr))
                        errorHtml += " <span class=\"error-attr-desc\">" + StringUtils.escapeForHTML(errorStr) + "</span>";
                        
                    // When the view has no tab for the node, the tab attribute is left out and
                    // browseToError passes whatever getAttribute returns for it.
                    CtgTab tab = cv.getTabForNodeId(eNode.getNode().getId());

                    // The exact entry-node path goes in the path attribute, which browseToError
                    // hands to the entry explorer and location hierarchy frames.
                    out.write("<div class=\"error-item\"><a " + (tab != null ? 
                        "tab=\"" + StringUtils.escapeForHTML(tab.getTabName()) + "\" " : "") + 
                       "path=\"" + StringUtils.escapeForHTML(eNode.getExactPath()) + "\" " +
                        "href=\"\" onclick=\"browseToError (this); return false;\">" + 
                        errorHtml + "</a></div>");
                }

                // Closes the error-list div and then the row's even/odd div opened above.
                out.write("</div></div>");
            }
        }
    }

    /**
     * Empty init hook, run once through the guarded block in _jspService.
     */
    public final void _jspx_init()
        throws JspException
    {
    }

    /**
     * Request entry point. It sets up the page context and session AustinContext, checks login and
     * access, writes the error panel, and in nested finally blocks always ends the perf log,
     * commits or rolls back, and unregisters the thread. Any failure outside that inner structure
     * goes to handlePageException.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        Object page = this;


        Stack _jsp_parent_tags = new Stack();

        try
        {
            // Double-checked: the unsynchronized test skips locking once init is done, and the
            // test inside the lock stops two threads from both running _jspx_init.
            if (!_jspx_inited)
            {
                synchronized (this)
                {
                    if (!_jspx_inited)
                    {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            // A session is required (true), with an 8192-character buffer and auto-flush; the
            // buffer is what lets out.clear() discard output before a forward.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
         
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
 
      // These no-cache headers make the reload that setValidationErrs triggers by reassigning
      // location.href fetch fresh errors.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");

         out.write("\n\n");
         out.write("\n\n");
 // This replaces the ISO-8859-1 content type set earlier with the configured charset.
 response.setContentType("text/html; charset="+ Const.CHARSET_VALUE); 
         out.write("\n");
       
Object mc = null;
boolean _jspx_create_ctx = false;
AustinContext ctx;
// Locking on the session keeps two concurrent requests from each creating and storing a separate
// context.
synchronized (session) {
	ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
	if (ctx == null) {
		_jspx_create_ctx = true;
		try {
			ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
		}
		catch (ClassNotFoundException exc) {
			throw new InstantiationException(exc.getMessage());
		}
		catch (Exception exc) {
			throw new javax.servlet.ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
		}
		// The new context is stored in session scope, so later requests in the same session reuse
		// it.
		pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
	}
}
         out.write("\n");

    // do we have login url params

    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    boolean isPerfPopupNeeded = true;
    // The trigo_login parameter makes the context initialize from the request, and on an invalid
    // login it also keeps the current URL for the forward after login.
    String loginUrlParams = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);

    if (null != loginUrlParams)
    {
      ctx.initializeContextFromRequest(fuzaoRequest);
    }
    // With no valid security context, the page forwards to the login page and stops.
    if (!ctx.getSecurityContext().isValid())
    {
      // retain the original URL in the case of a successful login
      boolean retainURL = ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER) || (null != loginUrlParams));
      // The forward URL is the request URI plus "?" and the query string, e.g. "/x.jsp" with "a=1"
      // gives "/x.jsp?a=1"; when not retained it is null.
      String forwardURL = (retainURL ? (((javax.servlet.http.HttpServletRequest)fuzaoRequest).getRequestURI() + "?" + ((javax.servlet.http.HttpServletRequest)fuzaoRequest).getQueryString()) : null);
      ctx.getGUIContext().setJSPForwardURL(forwardURL);

         out.write("\n");
         // Buffered output is discarded so the forward starts with an empty response.
         out.clear();
          pageContext.forward(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN) + "" ); 
          return;
     } else 
    {

 try
  {
    // register current page with thread
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    // The perf log is reset and begun here, and the outer finally ends it under the same "Page::"
    // label.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // page access
    boolean pa = (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
         (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT)      || 
         ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) ||
            subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
            subMenu == ResourceList.PAGE_OBJ_RENDERER || 
            subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
            (subMenu == ResourceList.PAGE_OBJ_SIGN_OUT));

    // Access is granted to the listed pages or to holders of the page's "__view" action; permFlag
    // additionally denies pages flagged Austin-only when the context is not Austin.
    boolean permFlag = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin(); 

    // Page ids starting with "HELP_" bypass the denial, e.g. "HELP_X" gives indexOf 0 and is let
    // through.
    if ((!pa || permFlag) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) // help pages stay valid
    {
        // Returning here still runs the finally blocks below, so cleanup, perf-log end and commit
        // happen for denied requests too.
        ctx.setValid(false);
        out.println("You do not have privilege to access this page.<br>");
        return;
    }

            ctx.getGUIContext().setCurrentSubMenu(subMenu);
    int eCompanyId = ctx.getCompanyId();


         out.write("\n\n");
         out.write("\n");
         // setVisible gives the third row of the parent frameset 100 pixels, and
         // clearValidationErrs collapses it to 0. setValidationErrs reloads this page when errors
         // exist; otherwise it decrements the parent's modal count and hides the panel.
         out.write("\n\n<html>\n<head>\n" +
             "    <link rel=\"stylesheet\" href=\"/css/pa_prof.css\">\n" +
             "    <link rel=\"stylesheet\" href=\"/css/validation_errors.css\">\n" +
             "    <script src=\"/js/modules/utils.js\"></script>\n" +
             "    <script src=\"/js/modules/Pager.js\"></script>\n" +
             "<script>\n" +
             "    var g_info = null;\n" +
             "   var framework = parent;\n" +
             "\n" +
             "function clearValidationErrs()\n" +
             "{\n" +
             "    var rightFrameSet = parent.document.getElementById(\"rightframeset\");\n" +
             "    rightFrameSet.rows = \"25,*,0\";\n" +
             "}\n" +
             "\n" +
             "\n" +
             "function setVisible ()\n" +
             "{\n" +
             "    var rightFrameSet = parent.document.getElementById(\"rightframeset\");\n" +
             "    rightFrameSet.rows = \"25,*,100\";\n" +
             "}\n" +
             "\n" +
             "function setValidationErrs (hasErrors)\n" +
             "{\n" +
             "    if (hasErrors)\n" +
             "    {\n" +
             "        setVisible();\n" +
             "        // window.location.reload() doesn't work in showModalDialog ...\n" +
             "        window.location.href = window.location.href;\n" +
             "        window.document.body.innerHTML = \"<font size=-1><i>Loading validation errors ...</i></font>\";\n" +
             "    }\n" +
             "    else\n" +
             "    {\n" +
             "        framework.decrModalCnt(1);\n" +
             "        clearValidationErrs();\n" +
             "    }\n" +
             "}\n" +
             "\n" +
             "\n" +
             "function browseToError(ele)\n" +
             "{\n" +
             "    var path = ele.getAttribute('path');\n" +
             "    var tabName = ele.getAttribute('tab');\n" +
             "    var locationNode = ele.parentNode.parentNode;\n" +
             "    var catId = locationNode.getAttribute('catId');\n" +
             "    var ctrId = locationNode.getAttribute('ctrId');\n" +
             "\n" +
             "    framework.getEntryExplorerFrame().setTabNameAndPath (tabName, path);\n" +
             "    var locationExplorer = framework.getLocationHierarchyFrame();\n" +
             "    locationExplorer.browseToCategory(ctrId, catId, tabName, path);\n" +
             "}\n" +
             "\n" +
             "\n" +
             "function showHideErrorList (ele)\n" +
             "{\n" +
             "    var errorList = ele.parentNode.nextSibling;\n" +
             "\n" +
             "    var visible = errorList.style.display == 'block';\n" +
             "    errorList.style.display = visible ? 'none' : 'block';\n" +
             "    ele.src = visible ? '/locales/en_US/images/newlook/plus.png' : '/locales/en_US/images/newlook/minus.png';\n" +
             "}\n" +
             "\n" +
             "</script>\n" +
             "    </head>\n" +
             "    <body onload=\"parent.body_onload();\">\n" +
             "    <div style=\"width:100%;height:100%; overflow: auto;\">\n");

    if (true)
    {
        // get properties of the indirect widget
        String topWidgetType = StringUtils.checkString(fuzaoRequest.getParameter("sTopWidgetType"), "");
        String topWidgetName = StringUtils.checkString(fuzaoRequest.getParameter("sTopWidgetName"), "");

        // The item is reached through a chain of widget properties: stand-alone widget, its top
        // widget, the worklist holder, and then the active entry holder. A null at any link
        // throws, and the catch below turns that into the error-page redirect.
        WorkListHolder worklistHolder =  (WorkListHolder)ctx.getRenderingMgr().getExistingStandAloneWidget(fuzaoRequest, topWidgetType, topWidgetName, ResourceList.PAGE_OBJ_RENDERER).getTopWidget().getProperty(ItemWorkflowStepScreen.PROPERTY_WORKLIST_HOLDER);
        WorkEntryHolder worklistItemHolder = (WorkEntryHolder)worklistHolder.getProperty(WorkListHolder.PROPERTY_ACTIVE_HOLDER);
        IItem item = (IItem)worklistItemHolder.getProperty(WorkEntryHolder.PROPERTY_ENTRY);

        // validation errors of the active entry
        EntryValidationErrors errors = worklistItemHolder.getWorkEntry().getValidationErrors();

        boolean showGlobals = true;
        // The same cap limits both the rendered rows and the "only first" notice.
        int maxErrorsShown = 200; // limit on the number of locations rendered

        if (errors != null)
        {
            // Global errors count towards the summary only; this page never lists them
            // individually.
            int globalCnt = showGlobals ? errors.getGlobals().size() : 0;
            int locationCnt = errors.getInvalidLocationCnt();

            // With both counts at zero no summary is written, and the panel stays as it was.
            boolean hasErrorsToDisplay = globalCnt + locationCnt > 0;

            if (hasErrorsToDisplay)
            {
 
         // Makes the parent frameset show the errors row before the summary is written.
         out.write("<script> setVisible(); </script>");

                // display number of global attributes and locations with errors
                String msg = "Save Failed: ";

                // With globalCnt = 2 and locationCnt = 3 the text reads "Save Failed: 2 global
                // attribute(s), 3 location(s) failed validation".
                if (globalCnt > 0)
                {
                    msg += globalCnt + " global attribute(s)";

                    if (locationCnt > 0)
                        msg += ", ";

                }

                if (locationCnt > 0)
                    msg += locationCnt + " location(s)";

                msg += " failed validation";

         // The assembled message is escaped once here, as a whole.
         out.write("<div class=\"Ak\"><img align=absmiddle valign=absmiddle src='/locales/en_US/images/newlook/alert_error_leftbar_icon.gif'> " + StringUtils.escapeForHTML(msg));

                // The notice appears only when locations exceed the cap, e.g. 250 locations
                // against 200.
                if (locationCnt > maxErrorsShown)
                {
                    out.write(" <i>(" + StringUtils.escapeForHTML ("only first " + maxErrorsShown + " errors shown") + ")</i>");
                }

         out.write("</div>");

            }

            if (locationCnt > 0) // render the invalid locations
            {
                // The same writer is passed in, so the location blocks appear inside the scrolling
                // div opened in the head.
                renderInvalidLocations(ctx, fuzaoRequest, out, item, errors, maxErrorsShown); 
            }
        }
    }

 
         out.write("\n");
         out.write("    </div>\n");
         out.write("</body>\n");
         out.write("</html>\n\n");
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
 }//end try
  // catch error
  //  return safe message to the user nevertheless
  catch (Throwable e)
  {
    // redirect the top window to the static error page
    String strResult = "<script language=\"JavaScript\">\n" +
                           "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + 
                       "</script>\n";

    // By default the error output is a script sending the top window to the static error page; the
    // block below may replace it with a stack trace.
    try
    {
        // AustinExceptions are not logged here
        if (! (e instanceof AustinException))
            Logger.getLogger("jsp.footer").error("Not an AustinException", e);

        // The stack trace is shown instead only when configuration sets exception_visible to
        // "true" and ctx.isAustin() holds.
        if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
        {
            // printStackTrace writes into this in-memory buffer, whose text is then passed to
            // UtilBean.showError.
            CharArrayWriter charOut = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(charOut);
            e.printStackTrace(pw);
            strResult = UtilBean.showError(ctx, charOut.toString());
            pw.close();
        }
    }
    catch (Throwable  t)
    {
    }

    finally
    {
    // This finally prints the redirect or trace even when logging or trace formatting threw and
    // was swallowed.
    out.println(strResult);
    }
  }

  finally
  {
    //commit regardless
    try
    {
      //clean up opened and pending ResultSets
      ctx.getDBContext().cleanUp();

      // close perf log
      ctx.getPerfLog().end ("Page::" + ctx.getPageURL(subMenu));

       //start a new transaction
      ctx.getDBContext().useTransaction();
    
      // The dump returns the profile id, which goes into the profile-analysis URL for the popup.
      int id = ctx.getPerfLog().dump();

      // display profile information
      try
      {
        // The profile link is shown only when the session holds a PERF_POPUP entry.
        if ((ctx.getSessionContext().getFromSession("PERF_POPUP") != null) && isPerfPopupNeeded)
        {
            // open window			
            String url = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) + "?profile_id=" + id;

            // produce js
            String js = "onClick=\"openTrigoPopupWin('" + url + "'); return false;\"";

            String tmpStr = "Page Profile";
            tmpStr = "<b><u> " + tmpStr + " </u></b>";             
            tmpStr = UtilBean.getSubmitButtonJS(ctx, tmpStr, js, false);

            out.println(UtilBean.showResult(ctx, "Profile info for " + id + " ready at " + tmpStr));
        }
      }

      // a failing popup must not break the page
      catch (Throwable t)
      {
          Logger.getLogger("jsp.footer").error("Could not display popup", t);
      }

      // The commit comes last, so a failure in cleanup, the perf log or the transaction switch
      // leads to the rollback below instead.
      ctx.getDBContext().commit();
    }  

    catch (Throwable t)
    {
       // After a rollback, the stack trace is printed and logged, and the finally still cleans up
       // the DB context.
       ctx.getDBContext().rollback();
       t.printStackTrace();
       Logger.getLogger("jsp.footer").error("Performance: rollback", t);
    }

    finally
    {
      // cleanUp runs whether commit or rollback happened. The thread unregistration that follows
      // pairs with the registerJSP call made at the start of the try.
      ctx.getDBContext().cleanUp();
    }

    // unregister JSP record from thread
    FuzaoThread.unregisterThread();
  } 
}

        // check for possible forward with additional params after login
        if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
        {
            // Rebuilds the query string from the stored forward params; the first pair gets "?"
            // and the rest "&", e.g. a=1 and b=2 give "?a=1&b=2" in HashMap iteration order.
            StringBuffer sb = new StringBuffer("");
            HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
            if (null != paramMap && paramMap.size() > 0)
            {
                Set paramSet = paramMap.entrySet();
                Iterator paramKeyIterator = paramSet.iterator();
                String key = "";
                String value = "";

                int index=0;
                while (paramKeyIterator.hasNext())
                {
                    Map.Entry mapEntry = (Map.Entry)paramKeyIterator.next();
                    key = (String)mapEntry.getKey();
                    value = (String)mapEntry.getValue();
                    if (index == 0)
                        sb.append("?" + key + "=" + value + "");
                    else
                        sb.append("&" + key + "=" + value + "");
                    index++;
                }
            }
            String url = ctx.getGUIContext().getJSPForwardURL() + sb.toString();
            // The stored URL is cleared before forwarding so that a later request does not forward
            // there again.
            ctx.getGUIContext().setJSPForwardURL(null);
            // The page's buffered output is discarded so the forward target writes to an empty
            // response.
            out.clear();
            pageContext.forward(url);
        }
        else
        {

         out.write("\n");
         out.write("\n");
         out.write("\n");

        }
      
    } catch (Throwable t) {
      // A failure anywhere in the request clears any buffered partial output before the page
      // context handles the exception.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Any tags left on the stack are released before the page context is returned to the
      // factory.
      while (!_jsp_parent_tags.empty()) {
        Tag tag = (Tag)_jsp_parent_tags.pop();
        tag.release();
      }
      // The factory is null only when the failure happened before getDefaultFactory returned, and
      // then there is no page context to release.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
