/*
 * Serves an HTML form that shows and edits the location-level attribute values of one item for one
 * category of a category tree, using the work list held by a stand-alone widget that must already
 * exist. Each request first gets or creates the session's AustinContext, tries a login if one was
 * sent, forwards to the login page when the security context is not valid, and checks page
 * privileges. It then pushes the fields posted for the previously shown category into the item,
 * saves to the database on request, applies add, delete or group-inheritance actions, and renders
 * a form that posts back here with its state in hidden fields. A finally block commits or rolls
 * back the database context and ends the performance log, after which any forward URL pending on
 * the GUI context is followed.
 */
package cynetra;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.view.LocationAttributesUiHelper;
import com.ibm.ccd.content.widgets.ItemWorkflowStepScreen;
import com.ibm.ccd.content.widgets.WorkEntryHolder;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.content.widgets.WorkflowWorkListHolder;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

/**
 * Page for editing item attributes at category (location) level.
 */
public class edit_mapping_attributes_html extends HttpJspBase {

    /**
     * Page id used to look up this page's URL, page id and Austin-only flag, and to record the
     * current sub menu; the privilege check also compares it against a list of exempt pages.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ITEM_LOCATION_ATTRIBUTES;

    /**
     * Used only by the inner catch that prints a stack trace into the page.
     */
    Logger logger = Logger.getLogger("jsp.edit_mapping_attributes_html");


    public edit_mapping_attributes_html() {
    }

    /**
     * Set to true after the first request runs _jspx_init. The check is repeated inside
     * synchronized(this), so a request that waited for the lock skips the call once the flag is
     * set.
     */
    private static boolean _jspx_inited = false;

    public final void _jspx_init() throws JspException {
    }

    // Escapes a value for use inside a quoted HTML attribute.
    private static String escapeHtmlAttr(String value) {
        // Returns null for null input; JspWriter.print then writes the text "null". Example: a"b<c
        // becomes a&quot;b&lt;c.
        if (value == null) {
            return null;
        }
        // The capacity is only the starting size, because each escaped character adds up to five
        // more characters.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Single quotes are escaped too, because the enPath and start hidden fields are
                // written inside single-quoted attributes.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Output is buffered, so the login forward and the final forward can discard what was written
     * first. Errors raised while reading or rendering are caught by the inner catch. Errors in the
     * setup steps reach the footer catch. Anything left over goes to handlePageException.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
            throws java.io.IOException, ServletException {
        JspFactory _jspxFactory = null;
        javax.servlet.jsp.PageContext pageContext = null;
        com.ibm.ccd.content.view.LocationAttributesUiHelper.Info  info=null;
        HttpSession session = null;
        edit_mapping_attributes_html page = this;
        javax.servlet.jsp.JspWriter out = null;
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
            // The 8192-character buffer lets the later out.clear() calls discard earlier output
            // before a forward, as long as the buffer has not been flushed yet.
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
            
  // These headers stop the browser from caching the page, so every visit asks for the item's
  // current state again.
  response.setHeader("Pragma","no-cache");
  response.setHeader("Expires", "-1");
  response.setHeader("Cache-Control", "no-cache");


            out.write("\n\n");
            out.write("\n\n");

// Override the default ISO-8859-1 charset with the configured one.

            response.setContentType("text/html; charset=" + com.ibm.ccd.common.util.Const.CHARSET_VALUE);

            out.write("\n");

        AustinContext ctx =null;

        Object o = null;

        // The lock on the session stops two requests of the same session from each creating and
        // storing their own context.
        synchronized (session) {
            ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
            if (ctx == null){
                o = null;
                try {
                    // Creates the context through its no-argument constructor with this page's
                    // class loader. Both failure paths throw out to the outermost catch, which
                    // hands the error to handlePageException.
                    o = Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                    } catch (ClassNotFoundException exc) {
                    throw new InstantiationException(exc.getMessage());
                    } catch (Exception exc) {
                    throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
                }
                ctx = (com.ibm.ccd.common.context.AustinContext) o;
                pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
            }
        }

        out.write("\n");

  FuzaoRequest sreq = new FuzaoRequest(request);
  boolean showPerf = true;
  // The login is null when trigo_login is absent, and then the existing session state is used as
  // it is.
  String login = StringUtils.checkString(sreq.getParameter("trigo_login"), null);
  if(null != login){
     ctx.initializeContextFromRequest(sreq);
  }
  if(! ctx.getSecurityContext().isValid()){
     // the requested URL is only kept for the secure invoker or an explicit login attempt
     String callbackURL = subMenu != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_SECURE_INVOKER  &&  null == login ? null : ((HttpServletRequest)sreq).getRequestURI()  + "?" + ((HttpServletRequest)sreq).getQueryString();
     ctx.getGUIContext().setJSPForwardURL(callbackURL);

            out.write("\n");
            // Clearing the buffered whitespace first lets the forward succeed. The return then
            // skips straight to the outermost finally.
            out.clear();
                pageContext.forward(Tools.getURL(ctx, com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)+"");                return;
     }
  try {
     // Paired with FuzaoThread.unregisterThread in the finally block below, which runs even on the
     // early privilege return.
     com.ibm.ccd.common.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
     ctx.getPerfLog().reset();
     // The same "Page::" label is passed to end() in the finally block, which closes this
     // measurement.
     ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

     // For any subMenu outside the exempt list, this comes down to the user lacking the object
     // action named by the page id plus "__view".
     boolean noPrivilege = subMenu != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
              subMenu != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_SIGN_OUT &&
              ! ctx.getSecurityContext().hasAccess( ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"  )) &&
              subMenu != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
              subMenu != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_RENDERER &&
              subMenu != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
              subMenu != com.ibm.ccd.common.locale.ResourceList.PAGE_OBJ_SIGN_OUT;

     // True when the page is flagged Austin-only but the context is not Austin.
     boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && ! ctx.isAustin();

     if( (noPrivilege || austinOnly ) && ctx.getPageId( subMenu ).indexOf( "HELP_" ) != 0 )
     { // check to make sure that the Help page always appears
         // Returning here still runs the finally block below, so the database context is committed
         // and the thread unregistered.
         ctx.setValid( false );
         out.println("You do not have privilege to access this page.<br>");
         return;
     }

     ctx.getGUIContext().setCurrentSubMenu( subMenu );

     ctx.getCompanyId();

            out.write("\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");

  // Failures in parameter handling, actions or rendering are caught at the end of this block. They
  // are logged and shown as an escaped stack trace, and the footer's error redirect does not run.
  try {

// Becomes true only when a save returned no validation errors; the client script then calls
// setDirty(false).
boolean saved = false;

// Only the exact text "true" makes the page read-only. The step check below can still set it.
boolean ro = "true".equals(sreq.getParameter("ro"));

// Defaults to 0. It is stored as a request attribute, echoed into the hidden start field, and
// passed to actionDelOccurrences.
int start= com.ibm.ccd.common.util.StringUtils.checkInt(sreq.getParameter("start"), 0);
sreq.setAttribute("start", new Integer(start));

// Defaults to the empty path. It is kept as a request attribute, and the hidden enPath field reads
// it back from there.
String basePath = com.ibm.ccd.common.util.StringUtils.checkString(sreq.getParameter("enPath"), "");
sreq.setAttribute("enPath", basePath);

// stepId and caId use -1 to mean the parameter was absent.
int stepId = com.ibm.ccd.common.util.StringUtils.checkInt(sreq.getParameter("stepId"), -1);
String tabName = com.ibm.ccd.common.util.StringUtils.checkString(sreq.getParameter("tabName"), "");
int caId = com.ibm.ccd.common.util.StringUtils.checkInt(sreq.getParameter("caId"), -1);

// The value may be null. Every check below calls equals on a literal, so null simply selects no
// action. The values handled are save, grp_inh, add and del.
String doit = sreq.getParameter("doit");

String sTopWidgetName = com.ibm.ccd.common.util.StringUtils.checkString(sreq.getParameter("sTopWidgetName"), "");
String sTopWidgetType = com.ibm.ccd.common.util.StringUtils.checkString(sreq.getParameter("sTopWidgetType"), "");

// The widget is looked up by type and name. Its top widget must carry the work list holder that
// owns the item being edited.
IStandAloneWidget widget = ctx.getRenderingMgr().getExistingStandAloneWidget(sreq, sTopWidgetType, sTopWidgetName, ResourceList.PAGE_OBJ_RENDERER);

WorkListHolder workListHolder = (WorkListHolder) widget.getTopWidget().getProperty(ItemWorkflowStepScreen.PROPERTY_WORKLIST_HOLDER);

IStepAtPath step=null;
// A collaboration area id means the holder belongs to a workflow, so the cast gets the step.
// Otherwise step stays null for getView, checkEntryReadOnly and renderView.
if( caId!=-1)
{
    WorkflowWorkListHolder wlh = (WorkflowWorkListHolder)workListHolder;
    step = wlh.getWorkflowStep();
}

WorkEntryHolder weh = (WorkEntryHolder) workListHolder.getProperty( WorkListHolder.PROPERTY_ACTIVE_HOLDER);
IItem item = (IItem) weh.getProperty( WorkEntryHolder.PROPERTY_ENTRY);
IWorkEntry we = weh.getWorkEntry();
// start from the validation errors already kept on the work entry
EntryValidationErrors errs = we.getValidationErrors();
// With no stored errors, an empty set keeps hasErrors and buildPathToErrorMap working on a
// non-null value.
if(errs == null)
{
    errs = new EntryValidationErrors();
}

int ctrId = StringUtils.checkInt(sreq.getParameter("ctrId"), -1);
// Called with the raw ctrId, even when it is -1. It is paired with widgetPersistLightCtr after
// rendering.
LocationAttributesUiHelper.restoreLightCtr(ctx, widget, ctrId);

ICategoryTree ctr=null;
// With no tree id, ctr stays null.
if(ctrId!=-1)
{
    ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
}

// The form writes the current catId into lastCatId, so this names the category whose fields the
// posted values belong to.
int lastCatId = StringUtils.checkInt(sreq.getParameter("lastCatId"), -1);
// save invisible data from last UI set
ICategory lastCategory = LocationAttributesUiHelper.saveIntoItem(ctx, sreq, item, lastCatId, ctr, widget);

// Saving runs after saveIntoItem, so the values just posted are included. A save replaces the work
// entry's errors with the result from the database.
if("save".equals(doit))
{
    errs = LocationAttributesUiHelper.saveToDB(ctx, we, workListHolder);
    if(errs.hasErrors() == false)
    {
        saved=true;
    }
}

ICollaborationArea ca = LocationAttributesUiHelper.getCollaborationArea(ctx, caId);
ICtgView ctgView=LocationAttributesUiHelper.getView(ctx, item, step, ca, ctrId);

// With catId -1, nothing is resolved, only the hidden fields are written, and renderError gets
// E_OK.
int catId = StringUtils.checkInt(sreq.getParameter("catId"), -1);

String fullDisplayPath=null;
EntryNode rootEN=null;
ICategory cat=null;

boolean availableInLocation = false;

boolean categoryNotAvailable = false;

// Example: catId 7 with the item not available there sets categoryNotAvailable, and the page shows
// E_ITEM_NOT_AVAILABLE_IN_LOCATION instead of the attributes.
if(catId!=-1){
    availableInLocation = item.isAvailableInLocation(catId);
    if(availableInLocation == false)
    {
        categoryNotAvailable = true;
    }
}

if(availableInLocation)
{
    // For the same category as the last request, the object returned by saveIntoItem is reused.
    // Otherwise getCategory is called with the widget and the category is read from the tree.
    if(lastCatId == catId)
    {
        cat = lastCategory;
    }
    else{
        LocationAttributesUiHelper.getCategory(ctr, catId, widget);
        cat = ctr.getCategory(catId);
    }
    // Takes the first of the sorted path arrays. Element 0 is the display path used for
    // g_displayPath, and the whole array goes into Info.
    String[] path = (String[]) cat.getFullDisplayPathsAndRawPathsSorted("\uF8FF", "\uF8FF", "\uF8FF").get(0);
    fullDisplayPath = path[0];
    Map pathToErrors = LocationAttributesUiHelper.buildPathToErrorMap(cat, errs);

    // Info is built with the requested ro. The step check then updates info.ro, so that later
    // rendering sees the combined value.
    info = new LocationAttributesUiHelper.Info(ctx, ro, pathToErrors, -1, item, ctgView, sreq, path, cat);

    boolean stepRo = LocationAttributesUiHelper.checkEntryReadOnly(ctx, ca, item, caId, stepId, step);
    // Example: ro=false in the request but a read-only step gives true. This value reaches Info,
    // g_ro and the hidden ro field.
    ro = ro ||  stepRo;
    info.ro = ro;


    IEntry locationEntry = (IEntry)item;

    rootEN =  locationEntry.getLocationRootEntryNode(cat, true);
    // see if tabbed area
    boolean isTabbed = ctgView.getTabs() != null;
    // -1 stays when the view has no tabs. Otherwise setTabIndex picks the tab named by tabName.
    info.iTab = -1;
    if(isTabbed){
        LocationAttributesUiHelper.setTabIndex(tabName, ctgView, info);
    }

    // see if an action needs to be performed
    if("grp_inh".equals(doit))
    {
        // execute the group inheritance toggle
        LocationAttributesUiHelper.actionToggleGroupInh(rootEN.getEntryNode( basePath));
    }

    if("add".equals(doit) || "del".equals(doit))
    {
        // Add and delete work on the multi-value node computed from basePath. Any other node type
        // throws, and the inner catch prints the error.
        EntryNode altered = rootEN.getEntryNode(LocationAttributesUiHelper.getMultiValueBasePath(basePath));
        if(!altered.isMultiDir())
        {
            throw new AustinException("add/delete instance called on a non-multidir entrynode");
        }
        if("add".equals(doit)){
            LocationAttributesUiHelper.actionAddOccurrences(info, cat, altered);
        }
        else if("del".equals(doit)){
            // start is passed along with the delete request.
            LocationAttributesUiHelper.actionDelOccurrences(info, cat, altered, start);
        }
    }
}

            // The HTML is written only after the save and the actions, so the form shows the
            // item's state after them.
            out.write("\n");
            out.write("<html>\n");
            out.write("<head>\n");
            out.write("    ");
            out.write("\n");
            out.write("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
            out.write("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
            out.write("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
            out.write("\n");
            out.write("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
            out.write("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
            out.write("\n");
            out.write("<script>\n");
            out.write("function nyi() { alert('not yet implemented');}\n");
            out.write("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
            out.write("//Menu.prototype.mouseHoverDisabled = true;\n");
            out.write("Menu.prototype.showTimeout = 250;\n");
            out.write("Menu.prototype.closeTimeout = 250;\n");
            out.write("</script>\n");
            out.write("\n");
            out.write("\n");
            out.write("\n    <link rel=\"stylesheet\" href=\"/css/pa_prof.css\" type=\"text/css\" />\n    <link rel=\"stylesheet\" href=\"/js/modules/pager.css\" type=\"text/css\" />\n    <link type=\"text/css\" rel=\"StyleSheet\" href=\"/css/ui.css\">\n    <link rel=stylesheet href=\"/css/tab_style.css\" type=\"text/css\">\n    \n    ");
            out.write("\n    <script type=\"text/javascript\" src='/js/modules/utils.js'></script>\n    <script type=\"text/javascript\" src='/js/tabs.js'></script>\n    <script type=\"text/javascript\" src='/js/modules/Pager.js'></script>\n    <script src=\"/js/rde.js\"></script>\n    ");
            out.write("\n    <script>\n    ");
// Only a save reports its validation result to the client script.
if("save".equals(doit)){

            out.write(" setValidationErrs(");
            out.print(errs.hasErrors());
            out.write("); ");
}
            out.write("\n    var g_displayPath = '");
            // fullDisplayPath is null when no category was resolved. It is escaped for the
            // single-quoted script string.
            out.print(StringUtils.escapeForJS(fullDisplayPath));
            out.write("';\n    var g_ctrId = ");
            out.print( ctrId );
            out.write(";\n    var g_catId = ");
            out.print( catId );
            out.write(";\n    var g_ro = ");
            out.print( ro );
            out.write(";\n    ");
            out.write("\n    if (");
            out.print( saved );
            out.write(")\n    {\n    setDirty (false);\n    }\n\n    </script>\n    </head>\n    <body onbeforeunload='body_onbeforeunload();' onkeydown=\"body_onkeydown();\" onclick=\"body_onclick();\" oncontextenu=\"\" onload=\"parent.body_onload();\" style=\"An\">\n    <iframe width=213 height=165 id=\"date-editor\" name=\"date-editor\" src=\"/editors/calendar.html\" scrolling=\"no\" frameborder=\"0\" class='Ao'></iframe>\n    ");
            out.write("\n    <iframe width=300 height=130 id=\"ui-editor-string\" name=\"ui-editor-string\" src=\"/editors/string.html\" scrolling=\"no\" frameborder=\"0\" class=\"Ao\"></iframe>\n    ");
            out.write("\n    <iframe width=300 height=100 id=\"ui-editor-relationship\" name=\"ui-editor-relationship\" src=\"/editors/relationship.html\" scrolling=\"no\" frameborder=\"0\" class=\"Ao\"></iframe>\n    ");
            out.write("\n    <div>\n    \n    ");
            out.write("\n    ");
            out.write("\n");
            out.write("<!-- <div id='pagesize' style='position:absolute;background-color:infobackground'></div> -->\n");
            out.write("\n");
            // The form posts back to this page with doit=save by default. The hidden fields below
            // carry the state that the next request reads.
            out.write("<form id=\"dataForm\" action=\"/cynetra/edit_mapping_attributes_html.jsp\" method=\"post\">\n");
            out.write("<input type=\"hidden\" name=\"doit\" value=\"save\">\n");
            out.write("<input type=\"hidden\" name=\"ctrId\" value=\"");
            out.print(ctrId);
            out.write("\">\n");
            out.write("<input type=\"hidden\" name=\"catId\" value=\"");
            out.print(catId);
            out.write("\">\n");
            // Writes the current catId as lastCatId, so the next post tells saveIntoItem which
            // category the fields belong to.
            out.write("<input type=\"hidden\" name=\"lastCatId\" value=\"");
            out.print(catId);
            out.write("\">\n");
            out.write("<input type=\"hidden\" name=\"stepId\" value=\"");
            out.print(stepId);
            out.write("\">\n");
            out.write("<input type=\"hidden\" name=\"caId\" value=\"");
            out.print(caId);
            out.write("\">\n");
            out.write("<input type=\"hidden\" name=\"tabName\" value=\"");
            // String fields go through escapeHtmlAttr, while ints and booleans are printed
            // directly because they cannot contain markup.
            out.print(escapeHtmlAttr(tabName));
            out.write("\">\n");
            out.write("<input type=\"hidden\" name=\"ro\" value=\"");
            out.print(ro);
            out.write("\">\n");
            out.write("<input type=\"hidden\" name=\"qty\" value=\"1\">\n");
            out.write("<input type=\"hidden\" name=\"sTopWidgetName\" value=\"");
            out.print(escapeHtmlAttr(sTopWidgetName));
            out.write("\">\n");
            out.write("<input type=\"hidden\" name=\"sTopWidgetType\" value=\"");
            out.print(escapeHtmlAttr(sTopWidgetType));
            out.write("\">\n");
            out.write("<input type=\"hidden\" name=\"");
            out.print("rel_ctg_names");
            out.write("\" value=\"");
            out.print(LocationAttributesUiHelper.renderInputForCatalogs(ctx, sreq));
            out.write("\">\n");
            out.write("\n");
            out.write("  ");
 
 // cat is set only inside the availableInLocation branch, so the view is rendered only for a
 // resolved category.
 if(cat!=null && availableInLocation)
 {
  ArrayList cats = new ArrayList();
  cats.add(cat);
  LocationAttributesUiHelper.renderView(ctx, out, ctgView, rootEN, info, true, basePath, cats, step, ca);
}

// Runs after rendering and mirrors restoreLightCtr, which was called before the tree lookup.
LocationAttributesUiHelper.widgetPersistLightCtr(ctx, widget, ctrId);

            // The value goes into a single-quoted attribute, which escapeHtmlAttr covers by
            // encoding ' as &#39;.
            out.write("\n<input type=\"hidden\" name=\"enPath\" value='");
            out.print(escapeHtmlAttr((String) sreq.getAttribute("enPath")));
            out.write( "'>\n" );
            out.write( "<input type=\"hidden\" name=\"start\" value='" );
            out.print(sreq.getAttribute("start"));
            out.write( "'>\n" );
            out.write( "\n" );
            out.write( "<div class=\"ui-error\">\n" );
            out.write( "   ");
// Shows the not-available error only when a catId was given and the item is not available in it.
LocationAttributesUiHelper.renderError(out, categoryNotAvailable ? LocationAttributesUiHelper.E_ITEM_NOT_AVAILABLE_IN_LOCATION : LocationAttributesUiHelper.E_OK);

            out.write("\n</div>\n\n</form>\n</div>\n</body>\n</html>\n\n    ");

} catch(Throwable th) {
  // Escaping happens before the newlines are replaced, so the inserted <br> tags stay as markup
  // while the trace text is escaped.
  String stackTrace = StringUtils.replaceString(escapeHtmlAttr(Logger.getStackTrace(th)), "\n", "<br>");
  logger.error("catch all",th);

            out.write("<table><tr><td>");
            out.print(stackTrace);
            out.write("</td></tr></table>");
 
}

            out.write("\n\n\n");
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
         catch(Throwable ex){
		  // By default, the output is a script that sends the top window to the static error page.
		  // It is replaced by a detailed error only when exception_visible is "true" and the
		  // context is Austin.
		  String errorOutput = "<script language=\"JavaScript\">\n" +
					 "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
					 "</script>\n";
		 try {
                    if (!(ex instanceof AustinException))
                            Logger.getLogger( "jsp.footer" ).error( "Not an AustinException", ex );
                    // if configured to do so, show the error on the screen, but only in Austin
                    if ("true".equals(Configuration.getValue("exception_visible",""))
                         && ctx.isAustin())
                    {
                        // make a stack trace
                        java.io.CharArrayWriter outTrace = new java.io.CharArrayWriter(1000);
                        java.io.PrintWriter outp = new java.io.PrintWriter( outTrace );
                        ex.printStackTrace( outp );
                        errorOutput = UtilBean.showError(ctx, outTrace.toString());
                        outp.close(); 
                    }
                }
		catch(Throwable ignore) {}
                finally {
                  out.println(errorOutput);
                }
	  }
          finally {
                       	// The database context is cleaned up and a transaction started before the
                       	// perf log is dumped. dump returns the profile id used in the popup link.
                       	try {
						ctx.getDBContext().cleanUp();
                        ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
						ctx.getDBContext().useTransaction();
                        int id = ctx.getPerfLog().dump();

                        try {
                            Object perfPopup = ctx.getSessionContext().getFromSession( "PERF_POPUP" );

                            // showPerf is always true here, so only a PERF_POPUP value in the
                            // session decides whether the profile link is shown.
                            if (perfPopup != null && showPerf)
                            {
                                String poppedUpUrl = Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS) + "?profile_id=" + id;
                                String onClickSnippet = "onClick=\"openTrigoPopupWin('"+ poppedUpUrl +"'); return false;\"";

                        out.println(UtilBean.showResult(ctx, "Profile info for " + id + " ready at " + UtilBean.getSubmitButtonJS(
                                ctx, "<b><u> Page Profile </u></b>", onClickSnippet, false)));
                            }
                        } catch (Throwable ex1) {
                            Logger.getLogger( "jsp.footer" ).error( "Could not display popup", ex1 );
                        }
						// Commits only after the popup step. Its own failures are caught
						// separately and do not cause a rollback.
						ctx.getDBContext().commit();
					}
					catch(Throwable ex1){
						ctx.getDBContext().rollback();
                        ex1.printStackTrace();
                        Logger.getLogger( "jsp.footer" ).error( "Performance: rollback", ex1 );
					}
					finally {
						// Cleanup runs whether the commit succeeded or the rollback ran.
						ctx.getDBContext().cleanUp();
					}

                   // Releases the registration made by FuzaoThread.registerJSP at the start of the
                   // page.
                   FuzaoThread.unregisterThread();
     }

      // also reached after an exception was handled by catch(Throwable ex) above
    if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
    StringBuffer sb = new StringBuffer("");
    final HashMap map = ctx.getGUIContext().getJSPForwardParams();
    int i=0;
    // Example: params a=1 and b=2 give ?a=1&b=2. The first key gets "?" and the rest get "&", in
    // HashMap iteration order.
    if(null != map && map.size() > 0){
    for(Iterator iter = map.entrySet().iterator() ; iter.hasNext(); ){
        Map.Entry entry = (Map.Entry)iter.next();
        String key = (String)entry.getKey();
        String val = (String)entry.getValue();
        if(i == 0){
            sb.append("?" + key + "=" + val +"");
        }
        else{
            sb.append("&" + key + "=" + val +"");
        }
        i++;
    }
   } // end map not null
    String finalURL = ctx.getGUIContext().getJSPForwardURL() + sb.toString();
    // Clearing the stored URL stops the next request from following the same forward.
    ctx.getGUIContext().setJSPForwardURL(null);
            // Discards the page output written so far, so the forward target produces the whole
            // response.
            out.clear();
                pageContext.forward(finalURL + "");                return;
     }

            out.write("\n");
            out.write("\n");
            out.write("\n\n\n");
          } catch (Throwable t) {
            // Drops any partial output before handlePageException writes the error response.
            if (out != null && out.getBufferSize() != 0)
              out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
          } finally {
            while (!tagStack.empty()) ((Tag) tagStack.pop()).release();
            // Returns the page context to the factory on every path, including the early returns.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
          }
  }
}
