/*
 * Serves one JavaScript library for the browser-side catalog explorer. Each request first makes
 * sure a session-scoped AustinContext bean exists, then streams fixed script text in which only
 * two values come from the server: a localized message escaped for a JS string literal, and the
 * tree's row limit. In the script, EntryResultNode and its category and item subclasses render
 * search hits, and CatalogExplorer owns the tree and list views, the permission checks and the
 * server calls. CatalogExplorerConf and CatalogExplorerSearch render its filter and search panels,
 * while DebugConsole and CategoryInfo are helpers. Server work goes through one hidden iframe per
 * explorer: a method calls checkLock, points the iframe at module_url with a doit command plus
 * getQueryString, and a matching on* method receives the reply's data and error message to update
 * the tree model and close the progress dialog.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.EntryDataGatherer;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.IOException;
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

/**
 * Servlet page whose whole output is script text; apart from the session bean lookup it keeps no
 * per-request state, so every response carries the same script except the two server-filled
 * values.
 */
public class catalogExplorer extends HttpJspBase {
    /**
     * Static flag shared by every instance of this class, so _jspx_init runs at most once per
     * class load, not once per servlet instance.
     */
    private static boolean _jspx_inited = false;
    /**
     * Empty hook called once through the guarded block in _jspService; anything placed here runs
     * before the first response is written.
     */
    public final void _jspx_init() throws JspException {
    }
    /**
     * Writes the response in three phases: set up the page context, fetch or create the session's
     * AustinContext, then emit the script. Any Throwable from these phases is caught at the end
     * and passed to handlePageException, and the finally block always returns the page context to
     * the factory.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        // Holds tags for release in the finally block; whatever is on it when the request ends
        // gets release() called in LIFO order.
        Stack tagStack = new Stack();
        try {
            // Checked once without the lock for speed and again inside it, so two first requests
            // cannot both run _jspx_init; the monitor is this instance while the flag is static.
            if (!_jspx_inited) {
                synchronized (this) {
                    if (!_jspx_inited) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page context creates its writer, so the JspWriter encodes the script
            // as UTF-8 and the browser reads it with the same charset.
            response.setContentType("text/html;charset=UTF-8");
            // Arguments are: no error page URL, a session is required (so getSession below returns
            // a session), an 8192-character output buffer, and automatic flushing when that buffer
            // fills.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            // Both results are discarded; the calls have no effect on the output.
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            AustinContext ctx = null;
            // Locks on the session so that two concurrent requests from the same browser session
            // cannot both see a null ctx and each create and store their own bean.
            synchronized (session) {
                // Looks only in session scope; a ctx stored under the same name in page or request
                // scope is not seen here.
                ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
                if (ctx == null){
                    try {
                        // Creates the bean by class name through this class's loader, so it must
                        // have a public no-argument constructor.
                        ctx = (AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
                    } catch (ClassNotFoundException exc) {
                        // A missing class becomes java.lang.InstantiationException; like the
                        // ServletException below, it is caught by the outer Throwable handler,
                        // which clears the buffer and calls handlePageException.
                        throw new InstantiationException(exc.getMessage());
                    } catch (Exception exc) {
                        throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", exc);
                    }
                    // Stored under "ctx" in the session, so later requests in the same session
                    // reuse this bean and skip creation.
                    pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
                }
            }
            // Plain newlines that come before the script; they add nothing but whitespace to the
            // output.
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // Base class for one search-result row. It is never shown directly; CategoryResultNode
            // and ItemResultNode inherit from it and supply iconSrc, getPaths, getCheckedOutAlt
            // and selectEntry.
            out.write("function EntryResultNode ()\n");
            out.write("{\n");
            out.write("}\n");
            out.write("\n");
            // Registers the node in a global table keyed by a running id, because the HTML built
            // in toString can only reach the node through a string expression (jsRef) inside
            // inline onclick attributes.
            out.write("EntryResultNode.prototype.init = function (explorer, entryId, key, display, isCheckedOut) {\n");
            // EntryResultNode.id starts at 0 below and increases for every node of any subclass.
            // For example, the first node gets id 0, jsRef "EntryResultNode['0']" and domId
            // "entryresultnode-0".
            out.write("    this.id = EntryResultNode.id++;\n");
            out.write("    this.jsRef = \"EntryResultNode['\" +this.id + \"']\";\n");
            out.write("    this.domId = \"entryresultnode-\" + this.id;\n");
            out.write("    EntryResultNode [this.id] = this;\n");
            out.write("\n");
            out.write("    this.explorer = explorer;\n");
            out.write("    this.key = key;\n");
            out.write("    this.display = display;\n");
            // Any falsy display such as "" or undefined is stored as null, so getDisplay falls
            // back to showing the key alone.
            out.write("    if (!display)\n");
            out.write("    {\n");
            out.write("        this.display = null;\n");
            out.write("    }\n");
            out.write("    this.entryId = entryId;\n");
            out.write("    this.isCheckedOut = isCheckedOut;\n");
            out.write("\n");
            // Element ids for the expand link and the hidden paths container. With domId
            // "entryresultnode-0" these become "entryresultnode-0_paths_toggler_" and
            // "entryresultnode-0_paths_"; toString writes them into the HTML and _getPaths looks
            // them up again.
            out.write("    this.expandDomId =  this.domId + \"_paths_toggler_\";\n");
            out.write("    this.pathsDomId = this.domId + \"_paths_\";\n");
            // Default for items; CategoryResultNode.init overwrites it with the server's isLeaf
            // value.
            out.write("    this.isLeaf = true;\n");
            out.write("};\n");
            out.write("\n");
            out.write("EntryResultNode.id = 0;\n");
            out.write("\n");
            // Toggle handler for the paths link. Opening shows the container and flips the arrow
            // entity; only the first successful open requests paths from the server. If checkLock
            // refuses because another request is running, pathsLoaded stays false, so closing and
            // reopening the panel retries the request.
            out.write("EntryResultNode.prototype._getPaths = function () {\n");
            out.write("\n");
            out.write("    var ele = document.getElementById(this.expandDomId);\n");
            out.write("    var pathsEle = document.getElementById(this.pathsDomId);\n");
            out.write("\n");
            out.write("\n");
            // The container is written with display:none in toString, so the first click always
            // takes the opening branch.
            out.write("    if(pathsEle.style.display == 'none')\n");
            out.write("    {\n");
            out.write("        ele.innerHTML = '&#xAB;';\n");
            out.write("        pathsEle.style.display = 'block';\n");
            out.write("        if (!this.pathsLoaded)\n");
            out.write("        {\n");
            // Takes the explorer-wide lock before getPaths points the shared iframe at the server;
            // getCategoryPaths and getItemPaths do not check the lock themselves.
            out.write("            if(this.explorer.checkLock())\n");
            out.write("            {\n");
            out.write("                pathsEle.innerHTML = \"\" + GENERAL_INFO_LOADING_JS + \"\";\n");
            out.write("                this.getPaths();\n");
            out.write("                this.pathsLoaded = true;\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("    }\n");
            out.write("    else\n");
            out.write("    {\n");
            out.write("        ele.innerHTML = '&#xBB;';\n");
            out.write("        pathsEle.style.display = 'none';\n");
            out.write("    }\n");
            out.write("};\n");
            out.write("\n");
            // Always true here; toString adds the expand link and paths container only when this
            // returns true, so a subclass can return false to drop them.
            out.write("EntryResultNode.prototype.hasGetPaths = function () {\n");
            out.write("    return true;\n");
            out.write("};\n");
            out.write("\n");
            // Base value false, which categories inherit; ItemResultNode returns true. onGetPaths
            // uses the value to decide whether the row's own id goes into each path link.
            out.write("EntryResultNode.prototype.showChildren= function () {\n");
            out.write("    return false;\n");
            out.write("};\n");
            out.write("\n");
            // Reply handler for getPaths. It receives three parallel arrays (raw path, display
            // path and id path per location) and an error message. On error the container is
            // emptied; otherwise it gets one browse link per path, or a single "Unassigned" link
            // when the arrays are empty.
            out.write("EntryResultNode.prototype.onGetPaths =\n");
            out.write("    function(displayPaths, paths, ids, errMsg) {\n");
            out.write("        var ele = document.getElementById(this.pathsDomId);\n");
            out.write("        var showChildren = this.showChildren();\n");
            out.write("\n");
            // -1 means "no item". It is passed as itemId to formatBrowseToPath, and
            // CatalogExplorerSearch.browseToCategoryPath later treats itmId -1 as browsing
            // categories rather than the items of that category.
            out.write("        var entryId = -1;\n");
            out.write("        if (showChildren)\n");
            out.write("        {\n");
            out.write("            entryId = this.entryId;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        if(!this.explorer.errorOccurred(errMsg))\n");
            out.write("        {\n");
            out.write("            var searchModule = this.explorer.search;\n");
            out.write("            var str = null;\n");
            out.write("\n");
            out.write("            if(displayPaths.length > 0)\n");
            out.write("            {\n");
            out.write("                var buf = [];\n");
            // Relies on paths and ids having at least as many entries as displayPaths; each index
            // i produces one anchor, and the anchors are joined without separators.
            out.write("                for(var i = 0; i < displayPaths.length; i++)\n");
            out.write("                {\n");
            out.write("                    buf.push(searchModule.formatBrowseToPath(paths[i], displayPaths[i], ids[i], entryId, showChildren));\n");
            out.write("                }\n");
            out.write("                str = buf.join(\"\");\n");
            out.write("            }\n");
            out.write("            else\n");
            out.write("            {\n");
            // An entry with no paths is shown under the unassigned pseudo-category; its id is
            // turned into a string so it looks like the id paths the server sends.
            out.write("                str = searchModule.formatBrowseToPath(\"Unassigned\", \"Unassigned\", CatalogExplorer.UNASSIGNED_CATEGORY_ID+\"\", entryId, showChildren);\n");
            out.write("            }\n");
            out.write("            ele.innerHTML = str;\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            ele.innerHTML = \"\";\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Builds the label shown for the row. For example, display "Shirts" with key "S-01"
            // gives "Shirts (S-01)", while a null display or a display equal to the key gives just
            // "S-01".
            out.write("EntryResultNode.prototype.getDisplay = function () {\n");
            out.write("    var label;\n");
            out.write("    if (this.display && (this.key != this.display))\n");
            out.write("    {\n");
            out.write("        label = this.display + \" (\" + this.key + \")\";\n");
            out.write("    }\n");
            out.write("    else\n");
            out.write("    {\n");
            out.write("        label = this.key;\n");
            out.write("    }\n");
            out.write("\n");
            out.write("    return label;\n");
            out.write("};\n");
            out.write("\n");
            // Returns the row's HTML: the label as a link when a select handler exists and as a
            // span otherwise, an optional checked-out overlay, the subclass icon, and, when
            // hasGetPaths allows, the expand link plus a hidden paths container.
            out.write("EntryResultNode.prototype.toString = function () {\n");
            out.write("\n");
            out.write("    var key = this.key;\n");
            out.write("    var txt = escapeForHtml (this.getDisplay());\n");
            out.write("    \n");
            // A PropText turns into a " title='Key: …'" attribute when it is concatenated into the
            // tag string, so hovering the label shows the key.
            out.write("    var alt = new PropText([[\"Key\", key]]);\n");
            out.write("    \n");
            out.write("    if (this.selectEntryHandler)\n");
            out.write("    {\n");
            // The onclick goes through jsRef to the registered node and returns false so the empty
            // href does not reload the page.
            out.write("        txt = \"<a \"+alt+\" href='' onclick=\\\"\"+this.jsRef+\".selectEntry();return false;\\\">\"+txt+\"</a>\";\n");
            out.write("    }\n");
            out.write("    else\n");
            out.write("    {\n");
            out.write("        txt = \"<span \"+alt+\">\"+txt+\"</span>\";\n");
            out.write("    }\n");
            out.write("\n");
            out.write("    \n");
            out.write("    var checkedOutOverlay = '';\n");
            out.write("\n");
            // The overlay icon is absolutely positioned so it sits over the row icon that follows;
            // its tooltip comes from the subclass's getCheckedOutAlt.
            out.write("    if (this.isCheckedOut) \n");
            out.write("    {\n");
            out.write("\tvar src = '/locales/en_US/images/newlook/item_detail_inheritance_details_popup.gif';\n");
            out.write("\tvar title = this.getCheckedOutAlt();\n");
            out.write("\tcheckedOutOverlay = \"<img title='\"+escapeForHtml(title)+\"' width=10 height=10 style='position:absolute' src='\"+src+\"'>\";\n");
            out.write("    }\n");
            out.write("    \n");
            // iconSrc is not set on EntryResultNode; each subclass prototype assigns its own tree
            // icon.
            out.write("    var res = \"<div>\"+checkedOutOverlay+\"<img align=absmiddle src='\"+this.iconSrc+\"' border=0>&nbsp;\"+txt;\n");
            out.write("\n");
            out.write("    if (this.hasGetPaths())\n");
            out.write("    {\n");
            out.write("        res += \"&nbsp;<a href='' onclick=\\\"\"+this.jsRef+\"._getPaths();return false;\\\" id='\"+this.expandDomId+\"'>&#xBB;</a>\";\n");
            out.write("        res += \"<div style='display:none' id='\"+this.pathsDomId+\"'></div>\";\n");
            out.write("    }\n");
            out.write("\n");
            out.write("    res += \"</div>\";\n");
            out.write("    return res;\n");
            out.write("};\n");
            out.write("\n");
            out.write("\n");
            // Search result for a hierarchy category. Besides the base fields it carries path and
            // isLeaf, and its label links to the editCategory handler only if isActionAllowed
            // approves.
            out.write("function CategoryResultNode ()\n");
            out.write("{\n");
            out.write("}\n");
            out.write("\n");
            // Inherits by using a single, never-initialized EntryResultNode instance as the
            // prototype. As a result this.constructor on a CategoryResultNode resolves to
            // EntryResultNode, which is how init below reaches the base init.
            out.write("CategoryResultNode.prototype = new EntryResultNode ();\n");
            out.write("\n");
            // Takes (display, key) where the base init takes (key, display); the call on the next
            // line swaps them back into base order.
            out.write("CategoryResultNode.prototype.init = function (explorer, entryId, display, key, isCheckedOut, path, isLeaf) {\n");
            out.write("    this.constructor.prototype.init.call(this, explorer, entryId, key, display, isCheckedOut);\n");
            // Reassigned after the base init, which had turned a falsy display into null; the raw
            // value comes back, and getDisplay treats "" and null alike.
            out.write("    this.display = display;\n");
            out.write("    this.path = path;\n");
            out.write("    this.isLeaf = isLeaf;\n");
            out.write("\n");
            out.write("    var action = CatalogExplorer.ACTION_SELECT_CATEGORY.name;\n");
            // isActionAllowed reads treeModel.rootNode.categories[0].id before it looks at the
            // action, so the explorer's tree model must be loaded before category result nodes are
            // built.
            out.write("    var isActionAllowed = this.explorer.isActionAllowed(this, action);       \n");
            // The handler is stored only when allowed. toString renders a span instead of a link
            // when it is null, so a filtered-out category cannot be clicked.
            out.write("    this.selectEntryHandler = (isActionAllowed ? this.explorer.getHandler(CatalogExplorer.ACTION_SELECT_CATEGORY.name) : null);   \n");
            out.write("};\n");
            out.write("\n");
            out.write("CategoryResultNode.prototype.getCheckedOutAlt = function () {\n");
            out.write("    return \"Category has checked out attributes\";\n");
            out.write("};\n");
            out.write("\n");
            // Builds a CategoryInfo with parent null and isRoot false; for such an object
            // getFieldPath returns null, meaning no ancestry information is available.
            out.write("CategoryResultNode.prototype.getCategoryInfo = function () {\n");
            out.write("    return new CategoryInfo (this.explorer.ctrId,\n");
            out.write("\t\t\t     this.entryId,\n");
            out.write("\t\t\t     this.key, \n");
            out.write("\t\t\t     this.display, \n");
            out.write("\t\t\t     this.path,\n");
            out.write("\t\t\t     null,\n");
            out.write("\t\t\t     false,\n");
            out.write("\t\t\t     this.isLeaf);\n");
            out.write("};\n");
            out.write("\n");
            // Calls the stored editCategory handler with arguments in the order of
            // ACTION_SELECT_CATEGORY's signature (ctrId, catId, verId, displayPath, pk, catInfo),
            // preceded by the explorer; displayPath is passed as null.
            out.write("CategoryResultNode.prototype.selectEntry = function () {\n");
            out.write("    var handler = this.selectEntryHandler;\n");
            out.write("\n");
            out.write("    var isRoot = false;\n");
            out.write("\n");
            out.write("    var catInfo = this.getCategoryInfo();\n");
            out.write("    \n");
            out.write("    handler(this.explorer,\n");
            out.write("            this.explorer.ctrId,\n");
            out.write("            this.entryId,\n");
            out.write("            this.explorer.verId,\n");
            out.write("\t    null,\n");
            out.write("            this.key,\n");
            out.write("\t    catInfo);\n");
            out.write("};\n");
            out.write("\n");
            // Read when this script is evaluated, so TrigoTree must already be defined by an
            // earlier script on the page.
            out.write("CategoryResultNode.prototype.iconSrc = TrigoTree.IMG_CATEGORY_SRC;\n");
            out.write("\n");
            // Passes jsRef so the server's reply can find this node in the global table and call
            // its onGetPaths.
            out.write("CategoryResultNode.prototype.getPaths = function () {\n");
            out.write("    this.explorer.search.getCategoryPaths(this.entryId, this.jsRef);\n");
            out.write("};\n");
            out.write("\n");
            // Search result for a catalog item. Its label links to the editItem handler, and its
            // paths open with the item's own id so the browsed category can show it.
            out.write("function ItemResultNode ()\n");
            out.write("{\n");
            out.write("}\n");
            out.write("\n");
            out.write("ItemResultNode.prototype = new EntryResultNode ();\n");
            out.write("\n");
            out.write("ItemResultNode.prototype.init = function (explorer, entryId, display, key, isCheckedOut, isLeaf) {\n");
            // Like the category version, this.constructor is EntryResultNode because of the
            // prototype replacement. The isLeaf parameter is not stored, so the base default of
            // true stays.
            out.write("    this.constructor.prototype.init.call(this, explorer, entryId, key, display, isCheckedOut, true);\n");
            // Stored without a permission check; if no editItem handler is registered it is
            // undefined, and toString then renders the label as a plain span.
            out.write("    this.selectEntryHandler = this.explorer.getHandler(CatalogExplorer.ACTION_SELECT_ITEM.name);\n");
            out.write("};\n");
            out.write("\n");
            // Looks the handler up again rather than using selectEntryHandler. The arguments
            // follow ACTION_SELECT_ITEM's signature (ctgId, itmId, ctrId, verId, catId, pk) after
            // the explorer, with catId fixed at -1.
            out.write("ItemResultNode.prototype.selectEntry = function () {\n");
            out.write("    var handler = this.explorer.getHandler(CatalogExplorer.ACTION_SELECT_ITEM.name);\n");
            out.write("    handler(this.explorer,\n");
            out.write("            this.explorer.ctgId,\n");
            out.write("            this.entryId,\n");
            out.write("            this.explorer.ctrId,\n");
            out.write("            this.explorer.verId,\n");
            out.write("            -1,\n");
            out.write("            this.key);\n");
            out.write("};\n");
            out.write("\n");
            out.write("ItemResultNode.prototype.iconSrc = TrigoTree.IMG_ITEM_SRC;\n");
            out.write("\n");
            out.write("ItemResultNode.prototype.getPaths = function () {\n");
            out.write("    this.explorer.search.getItemPaths(this.entryId, this.jsRef);\n");
            out.write("};\n");
            out.write("\n");
            out.write("ItemResultNode.prototype.getCheckedOutAlt = function () {\n");
            out.write("    return \"Item has checked out attributes\";\n");
            out.write("};\n");
            out.write("\n");
            // Returning true makes onGetPaths put this item's id into every path link, so browsing
            // from a path opens the items of that category instead of only the categories.
            out.write("ItemResultNode.prototype.showChildren= function () {\n");
            out.write("    return true;\n");
            out.write("};\n");
            out.write("\n");
            // Holds an array of [label, value] pairs, for example [["Key", "S-01"], ["Path",
            // "A/B"]]; toString turns them into a title attribute.
            out.write("function PropText (props)\n");
            out.write("{\n");
            out.write("    this.props = props;\n");
            out.write("}\n");
            out.write("\n");
            // Produces " title='Key: S-01\nPath: A/B'" for the two-pair example, with a line break
            // between pairs and each label and value run through escapeForHtml; an empty array
            // yields " title=''".
            out.write("PropText.prototype.toString = function () {\n");
            out.write("    var buf = [];\n");
            out.write("    buf.push(\" title='\");\n");
            out.write("    var props = this.props;\n");
            out.write("\n");
            out.write("    var len = props.length;\n");
            out.write("    for (var i = 0; i < len; i++)\n");
            out.write("    {\n");
            out.write("        if (i > 0)\n");
            out.write("        {\n");
            out.write("            buf.push(\"\\n\");\n");
            out.write("        }\n");
            out.write("        var prop = props[i];\n");
            out.write("        buf.push(escapeForHtml (prop[0]) + \": \" + escapeForHtml (prop[1]));\n");
            out.write("    }\n");
            out.write("    buf.push(\"'\");\n");
            out.write("    return buf.join(\"\");\n");
            out.write("};\n");
            out.write("\n");
            out.write("\n");
            // A verId equal to this value means the latest version; baseInit defaults to it, and
            // isActionAllowed grants add, delete and recategorize actions only when verId equals
            // it.
            out.write("var CONST_MAX_VERSION = 999999999;\n");
            out.write("\n");
            out.write("function CatalogExplorer()\n");
            out.write("{\n");
            out.write("}\n");
            out.write("\n");
            // Id of the pseudo-category holding entries that belong to no real category.
            // onItemRemove writes the same -3 as a literal, so the two must change together.
            out.write("CatalogExplorer.UNASSIGNED_CATEGORY_ID = -3;\n");
            // Separator the server puts inside raw path strings; formatPathForMap, formatPath and
            // CatalogExplorerSearch.browseToCategoryPath split or replace on it.
            out.write("CatalogExplorer.DB_INTERNAL_PATH_SEP = '\\uF8FF';\n");
            // HTML snippet that formatPath puts between path segments in visible link text.
            out.write("CatalogExplorer.PATH_DELIMITER = \"<span style=\\\"font-family: webdings\\\">&#052;</span>\";\n");
            out.write("CatalogExplorer.TREE_VIEW = \"treeview\";\n");
            out.write("CatalogExplorer.LIST_VIEW = \"listview\";\n");
            // The server fills in the localized text here, escaped by StringUtils.escapeForJS so
            // it can sit between the surrounding double quotes of a script string literal.
            out.write("CatalogExplorer.CATALOG_INFO_NO_ACCESSIBLE_HIERARCHIES_JS = \"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.CATALOG_INFO_NO_ACCESSIBLE_HIERARCHIES, null)));
            out.write("\";\n");
            out.write("\n");
            // Each action pairs a handler name with a comma-separated signature. genActionHandlers
            // counts the commas to decide how many call arguments to forward; this one has six
            // names, so six arguments are passed after the explorer.
            out.write("CatalogExplorer.ACTION_SELECT_ITEM = {name: \"editItem\", signature: \"ctgId, itmId, ctrId, verId, catId, pk\"};\n");
            out.write("CatalogExplorer.ACTION_SELECT_CATEGORY = {name: \"editCategory\", signature: \"ctrId, catId, verId, displayPath, pk, catInfo\"};\n");
            out.write("CatalogExplorer.ACTION_SELECT_CATEGORY_FILTER = {name: \"editCategoryFilter\", signature: \"catInfo\"};\n");
            out.write("CatalogExplorer.ACTION_SELECT_CATEGORY_ITEMS = {name: \"listItems\", signature: \"catId, ctgId, selId, ctrId, verId\"};\n");
            out.write("CatalogExplorer.ACTION_SHOW_CTX_MENU = {name: \"showCtxMenu\", signature: \"\"};\n");
            out.write("CatalogExplorer.ACTION_SHOW_ITEM_CTX_MENU = {name: \"showItemCtxMenu\", signature: \"node\"};\n");
            out.write("CatalogExplorer.ACTION_SHOW_ITEM_COUNT_CTX_MENU = {name: \"showItemCountCtxMenu\", signature: \"node\"};\n");
            out.write("CatalogExplorer.ACTION_SHOW_CATEGORY_CTX_MENU = {name: \"showCategoryCtxMenu\", signature: \"node\"};\n");
            out.write("CatalogExplorer.ACTION_DESTROY = {name: \"destroy\", signature: \"\"};\n");
            out.write("\n");
            // Only the actions listed here get delegate methods on the prototype, and the
            // ACTION_ADD_ITEMS style string constants further down are not part of this list.
            out.write("CatalogExplorer.ACTIONS = [CatalogExplorer.ACTION_SELECT_ITEM,\n");
            out.write("                           CatalogExplorer.ACTION_SELECT_CATEGORY,\n");
            out.write("\t\t\t   CatalogExplorer.ACTION_SELECT_CATEGORY_FILTER,\n");
            out.write("                           CatalogExplorer.ACTION_SELECT_CATEGORY_ITEMS,\n");
            out.write("                           CatalogExplorer.ACTION_SHOW_CTX_MENU,\n");
            out.write("                           CatalogExplorer.ACTION_SHOW_ITEM_CTX_MENU,\n");
            out.write("                           CatalogExplorer.ACTION_SHOW_ITEM_COUNT_CTX_MENU,\n");
            out.write("                           CatalogExplorer.ACTION_SHOW_CATEGORY_CTX_MENU,\n");
            out.write("                           CatalogExplorer.ACTION_DESTROY];\n");
            out.write("\n");
            // CatalogExplorer inherits from a single Module instance, so Module must be loaded
            // first and any state on that instance is shared by all explorers.
            out.write("CatalogExplorer.prototype = new Module();\n");
            out.write("\n");
            out.write("// Generates a delegate method in the prototype of clazz for each member of ACTIONS to forword a\n");
            out.write("// call for a given ACTION to the appropriate instance handler.\n");
            // Trace for ACTION_SHOW_ITEM_CTX_MENU (signature "node"): one argument, so the body
            // becomes "var handler = this.handlers[\"showItemCtxMenu\"];if (handler){ return
            // handler(this, arguments[0]);}". The method returns undefined when no handler is
            // registered. This runs before later prototype assignments, so a later member with the
            // same name as an action would replace the delegate.
            out.write("CatalogExplorer.genActionHandlers =\n");
            out.write("    function(clazz) {\n");
            out.write("        var actions = clazz.ACTIONS;\n");
            out.write("        var len = actions.length;\n");
            out.write("        var proto = clazz.prototype;\n");
            out.write("        for (var i = 0; i < len; i++)\n");
            out.write("        {\n");
            out.write("            var action = actions[i];\n");
            out.write("            var text = \"\"\n");
            out.write("                + \"var handler = this.handlers[\\\"\"+action.name+\"\\\"];\"\n");
            out.write("                + \"if (handler){ return handler(\";\n");
            out.write("\n");
            out.write("            // parse prototype to get the argument Count\n");
            out.write("            var argCnt;\n");
            // Needed because "".split(",") returns [""], whose length is 1; without this check an
            // empty signature would forward one extra argument.
            out.write("            if (action.signature == \"\")\n");
            out.write("            {\n");
            out.write("                argCnt = 0;\n");
            out.write("            }\n");
            out.write("            else\n");
            out.write("            {\n");
            out.write("                argCnt = action.signature.split(\",\").length;\n");
            out.write("            }\n");
            out.write("\n");
            out.write("            // first argument is always the instance\n");
            out.write("            text += \"this\";\n");
            out.write("\n");
            out.write("            for(var j = 0; j < argCnt; j++)\n");
            out.write("            {\n");
            out.write("                text += \", arguments[\" + j + \"]\";\n");
            out.write("            }\n");
            out.write("            text += \");}\";\n");
            out.write("\n");
            out.write("            // build method and put it in the prototype\n");
            // new Function compiles the text in global scope, so the body can refer only to this,
            // arguments and globals, not to local variables of this loop.
            out.write("            var handler = new Function(text);\n");
            out.write("            proto[action.name] = handler;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("CatalogExplorer.genActionHandlers(CatalogExplorer);\n");
            out.write("\n");
            // Nouns used in progress and alert texts. baseInit derives itemNameUpperCase and
            // itemNameCapitalize from itemNameLowerCase, so a subclass changes the item wording by
            // overriding this one property.
            out.write("CatalogExplorer.prototype.itemNameLowerCase = \"item\";\n");
            out.write("CatalogExplorer.prototype.categoryNameLowerCase = \"hierarchy node\";\n");
            // ORed into most permission results in isActionAllowed and in the add and modify
            // helpers. The version, root and unassigned-category conditions that wrap some cases
            // still apply before it is consulted.
            out.write("CatalogExplorer.prototype.developerSecurityOverride = false; // hack to override security\n");
            out.write("CatalogExplorer.prototype.type = Module.CATALOG_EXPLORER;\n");
            out.write("CatalogExplorer.prototype.selVerDisabled = false;\n");
            out.write("CatalogExplorer.prototype.allowRootSelection = false;\n");
            out.write("CatalogExplorer.prototype.showItems = true;\n");
            out.write("CatalogExplorer.prototype.showUnassigned = true;\n");
            out.write("CatalogExplorer.prototype.restrictToItemIds = null;\n");
            // This object sits on the prototype and is shared by every explorer until setHandlers
            // gives an instance its own map.
            out.write("CatalogExplorer.prototype.handlers = {};\n");
            out.write("\n");
            // baseInit has to run first because CatalogExplorerSearch.init and
            // CatalogExplorerConf.start_up build their element ids from the explorer's id.
            out.write("CatalogExplorer.prototype.init =\n");
            out.write("    function(id, ctgName)\n");
            out.write("{\n");
            out.write("    this.baseInit(id, ctgName);\n");
            out.write("    this.search = new CatalogExplorerSearch(this);\n");
            out.write("    this.search.init(this);\n");
            out.write("    this.conf = new CatalogExplorerConf();\n");
            out.write("    this.conf.start_up(this);\n");
            out.write("}\n");
            out.write("\n");
            out.write("CatalogExplorer.prototype.setHandlers = function (handlers) {\n");
            out.write("    this.handlers = handlers;\n");
            out.write("};\n");
            out.write("\n");
            out.write("CatalogExplorer.prototype.getHandler = function (handlerName) {\n");
            out.write("    return this.handlers[handlerName];\n");
            out.write("};\n");
            out.write("\n");
            out.write("\n");
            // Resets an explorer to the whole catalog at the latest version, derives every element
            // id from the instance id, and registers the instance in the global CatalogExplorer
            // table used by inline handlers.
            out.write("CatalogExplorer.prototype.baseInit =\n");
            out.write("    function(id, ctgName)\n");
            out.write("{\n");
            out.write("    this.ctgName = ctgName;\n");
            out.write("    this.selType = \"E\"; // entire catalog\n");
            out.write("    this.selTreeId = \"-1\"; // entire catalog\n");
            out.write("    this.ctgId = -1;\n");
            out.write("    this.verId = CONST_MAX_VERSION; // latest version\n");
            out.write("    this.selId = -1; // entire catalog\n");
            out.write("    this.orgSelId = -1; // entire catalog\n");
            out.write("\n");
            out.write("    this.orgRestrictionId = null;\n");
            out.write("    this.fruitful = false;\n");
            out.write("\n");
            out.write("    this.id = id;\n");
            out.write("    this.status = \"\";\n");
            out.write("\n");
            // With id "ce1" these ids become "ce1_statusPane", "ce1_modulesPane", "ce1_treePane",
            // "ce1_listPane", "ce1_elt_id", "ce1_elt_layer_id" and "ce1_debug_elt_id"; toString
            // writes elements under exactly these ids.
            out.write("    this.STATUS_ELT_ID = this.id + \"_statusPane\";\n");
            out.write("    this.MODULES_ELT_ID = this.id + \"_modulesPane\";\n");
            out.write("    this.TREE_ELT_ID = this.id + \"_treePane\";\n");
            out.write("    this.LIST_ELT_ID = this.id + \"_listPane\";\n");
            out.write("    this.ELT_ID = this.id + \"_elt_id\";\n");
            out.write("    this.ELT_LAYER_ID = this.id + \"_elt_layer_id\";\n");
            out.write("    this.DEBUG_ELT_ID = this.id + \"_debug_elt_id\";\n");
            out.write("\n");
            out.write("    this.security = new Object();\n");
            out.write("    this.hasAccessibleHierarchies = false;\n");
            out.write("\n");
            // Name of the hidden iframe that toString renders; every server request sets
            // window.frames[SERVER_NAME].location, so this name ties requests to this explorer's
            // frame.
            out.write("    this.SERVER_NAME = \"iframe_catalog_explorer_server\"+this.id;\n");
            // Registry entry used by every generated handler string, such as
            // "CatalogExplorer['ce1'].refreshModule()".
            out.write("    CatalogExplorer[this.id] = this;\n");
            out.write("    this.jsRef = \"CatalogExplorer['\" + this.id + \"']\";\n");
            out.write("\n");
            out.write("\n");
            // Written to the prototype rather than the instance, so all explorers share the value
            // computed by the most recent baseInit call.
            out.write("    CatalogExplorer.prototype.itemNameUpperCase = this.itemNameLowerCase.toUpperCase();\n");
            out.write("    CatalogExplorer.prototype.itemNameCapitalize = this.itemNameLowerCase.charAt(0).toUpperCase() + this.itemNameLowerCase.substring(1);\n");
            out.write("\n");
            // Explorers start in tree view; toString uses mode to decide which pane is visible at
            // first render.
            out.write("    this.mode = CatalogExplorer.TREE_VIEW;\n");
            out.write("}\n");
            out.write("\n");
            out.write("\n");
            out.write("//CatalogExplorer.prototype.objectType = \"CatalogExplorer\";  // either CatalogExplorere or OrganizationExplorer\n");
            // module_url is built once, right here, from the prototype's catalog_type; changing
            // catalog_type later on an instance or subclass does not change module_url.
            out.write("CatalogExplorer.prototype.catalog_type = \"CATALOG\";  // either CATALOG or ORGANIZATION from CatalogTypeEnum\n");
            out.write("CatalogExplorer.prototype.module_url = \"/cynetra/catalogExplorerServer.jsp?catalogType=\" + CatalogExplorer.prototype.catalog_type;  // either CatalogExplorere or OrganizationExplorer\n");
            // These assignments reach CatalogExplorerSearch.prototype before that function's
            // declaration appears further down; they work because function declarations are
            // hoisted within the script.
            out.write("CatalogExplorerSearch.prototype.modifyItemWebaction = \"modifyitemindataentryscreen_webaction\";\n");
            out.write("CatalogExplorerSearch.prototype.categoryObjectName = GENERAL_INFO_CATEGORIES_JS;\n");
            out.write("CatalogExplorerSearch.prototype.itemObjectName = GENERAL_INFO_ITEMS_JS;\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // Permission keys compared by the switch in isActionAllowed; they are separate from
            // the handler-name actions in ACTIONS.
            out.write("CatalogExplorer.ACTION_ADD_ITEMS = \"ACTION_ADD_ITEMS\";\n");
            out.write("CatalogExplorer.ACTION_DELETE_ITEMS = \"ACTION_DELETE_ITEMS\";\n");
            out.write("CatalogExplorer.ACTION_RECATEGORIZE_ITEMS = \"ACTION_RECATEGORIZE_ITEMS\";\n");
            out.write("CatalogExplorer.ACTION_EDIT_CATALOG_VIEWS = \"ACTION_EDIT_CATALOG_VIEWS\";\n");
            out.write("CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES = \"ACTION_EDIT_CATALOG_ATTRIBUTES\";\n");
            out.write("CatalogExplorer.ACTION_EDIT_CATEGORY_TREE_ATTRIBUTES = \"ACTION_EDIT_CATEGORY_TREE_ATTRIBUTES\";\n");
            out.write("CatalogExplorer.ACTION_MODIFY_ITEMS = \"ACTION_MODIFY_ITEMS\";\n");
            out.write("\n");
            out.write("CatalogExplorer.ACTION_ADD_CATEGORIES = \"ACTION_ADD_CATEGORIES\";\n");
            out.write("CatalogExplorer.ACTION_DELETE_CATEGORIES = \"ACTION_DELETE_CATEGORIES\";\n");
            out.write("CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES = \"ACTION_RECATEGORIZE_CATEGORIES\";\n");
            out.write("CatalogExplorer.ACTION_EDIT_ALL = \"ACTION_EDIT_ALL\";\n");
            out.write("CatalogExplorer.ACTION_RICH_SEARCH = \"ACTION_RICH_SEARCH\";\n");
            out.write("\n");
            out.write("// change this to true to see the hidden iframes and their js content\n");
            out.write("CatalogExplorer.DEBUG = false;\n");
            out.write("\n");
            // Treats both null and undefined as no access, so the check is false until the server
            // sets the flag to true.
            out.write("CatalogExplorer.prototype.hasAccessibleHierarchiesForCtg =\n");
            out.write("    function() {\n");
            out.write("        return (this.hasAccessibleHierarchies != null && this.hasAccessibleHierarchies);\n");
            out.write("    };\n");
            out.write("\n");
            // Common parameter string for every server request. Example with id "ce1", ctgId 5,
            // ctgName "Main", ctrId 7 and the baseInit defaults:
            // "ctgExplorerId=ce1&ctgId=5&ctgName=Main&ctrId=7&fruitful=false&showUnassigned=true&showItems=true&orgRestrictionId=null&orgSelId=-1&selId=-1&selType=E&verId=999999999&TYPE="
            // followed by this.TYPE. Only ctgName is passed through encode_utf8, and
            // restrict_to_item_ids is added only when it is set.
            out.write("CatalogExplorer.prototype.getQueryString =\n");
            out.write("    function() {\n");
            out.write("        return (CatalogExplorer.DEBUG ? \"debug=true&\" : \"\")+ \"ctgExplorerId=\" + this.id + \"&ctgId=\" + this.ctgId + \"&ctgName=\" + encode_utf8(this.ctgName) + \"&ctrId=\" + this.ctrId + \"&fruitful=\" + this.fruitful + \"&showUnassigned=\" + this.showUnassigned + (this.restrictToItemIds != null ? (\"&restrict_to_item_ids=\" + this.restrictToItemIds) : \"\" )+\n");
            out.write("        \"&showItems=\" + this.showItems +\n");
            out.write("        \"&orgRestrictionId=\" + this.orgRestrictionId + \"&orgSelId=\" + this.orgSelId + \"&selId=\" + this.selId + \"&selType=\" + this.selType + \"&verId=\" + this.verId + \"&TYPE=\" + this.TYPE;\n");
            out.write("\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Switches between the two panes. Going to list view shows the tree's selected
            // category, or the parent of a selected item, in the list; going to tree view sends
            // the list's current path to the server and shows a loading text until the tree is
            // rebuilt.
            out.write("CatalogExplorer.prototype.toggleViewMode = function () {\n");
            out.write("    var mode = this.mode;\n");
            out.write("\n");
            out.write("    // toggle mode\n");
            out.write("    this.mode = mode = (mode == CatalogExplorer.TREE_VIEW ? CatalogExplorer.LIST_VIEW : CatalogExplorer.TREE_VIEW);\n");
            out.write("\n");
            out.write("    var listEle = document.getElementById(this.LIST_ELT_ID);\n");
            out.write("    var treeEle = document.getElementById(this.TREE_ELT_ID);\n");
            out.write("\n");
            out.write("    if (mode == CatalogExplorer.LIST_VIEW)\n");
            out.write("    {\n");
            out.write("\n");
            out.write("        var selEle = this.tree.selectedEle;\n");
            // With no selection in the tree, the list view keeps whatever path it showed before.
            out.write("        if (selEle)\n");
            out.write("        {\n");
            out.write("            if (selEle.isCategory)\n");
            out.write("            {\n");
            out.write("                this.displayNodeInListView(selEle, HierarchyListView.BROWSE_CATEGORY);\n");
            out.write("            }\n");
            out.write("            else\n");
            out.write("            {\n");
            // An item under the unassigned pseudo-category has no real category to show, so the
            // main list is reset to its first path element without fetching entries.
            out.write("                if (selEle.parent.obj.id != CatalogExplorer.UNASSIGNED_CATEGORY_ID)\n");
            out.write("                {\n");
            out.write("                    this.displayNodeInListView(selEle.parent, HierarchyListView.BROWSE_CATEGORY);\n");
            out.write("                }\n");
            out.write("                else\n");
            out.write("                {\n");
            out.write("                  this.listViewBrowseToPath ([this.listView.path[0]], HierarchyListView.BROWSE_CATEGORY, false);\n");
            out.write("                }\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("    }\n");
            out.write("    else if (mode == CatalogExplorer.TREE_VIEW)\n");
            out.write("    {\n");
            out.write("        var path = this.listView.getPathAsStr();\n");
            // The loading text stays in the tree pane until the server reply replaces it;
            // browseToCategoryPath only sends the request if checkLock succeeds.
            out.write("        treeEle.innerHTML = GENERAL_INFO_LOADING_JS;\n");
            out.write("        this.browseToCategoryPath(path, -1, false);\n");
            out.write("    }\n");
            out.write("    else\n");
            out.write("    {\n");
            out.write("        alert(\"invalid mode:\" + mode);\n");
            out.write("    }\n");
            out.write("\n");
            out.write("    listEle.style.display = (mode == CatalogExplorer.LIST_VIEW ? \"block\" : \"none\");\n");
            out.write("    treeEle.style.display = (mode == CatalogExplorer.TREE_VIEW ? \"block\" : \"none\");\n");
            out.write("};\n");
            out.write("\n");
            out.write("\n");
            // Closes and clears any open progress dialog before the alert, so the dialog does not
            // stay open on top of the error.
            out.write("CatalogExplorer.prototype.showError =\n");
            out.write("    function (errMsg) {\n");
            out.write("        if(this.modal)\n");
            out.write("        {\n");
            out.write("            this.modal.close();\n");
            out.write("            this.modal = null;\n");
            out.write("        }\n");
            out.write("        alert(errMsg);\n");
            out.write("    };\n");
            out.write("\n");
            // Used by every on* reply handler. A non-empty errMsg is shown and true is returned,
            // so the caller skips its model update; null, undefined and "" return false.
            out.write("CatalogExplorer.prototype.errorOccurred =\n");
            out.write("    function(errMsg) {\n");
            out.write("        if(errMsg && errMsg != null && errMsg != \"\")\n");
            out.write("        {\n");
            out.write("            this.showError(errMsg);\n");
            out.write("            return true;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        return false;\n");
            out.write("    };\n");
            out.write("\n");
            // Allowed if the explorer-wide security grants delete or the node's own security does.
            out.write("CatalogExplorer.prototype.isActionDeleteItemsAllowed =\n");
            out.write("    function (node) {\n");
            out.write("       return this.security.deleteItems || node.getSecurity().deleteItems;\n");
            out.write("    };\n");
            out.write("\n");
            // In hierarchies that allow items only on leaf categories, a non-leaf node is refused
            // here whatever the security flags say.
            out.write("CatalogExplorer.prototype.isActionRecategorizeItemsAllowed =\n");
            out.write("    function (node) {\n");
            out.write("      if(!node.isLeafCategory() && this.tree.isItemsOnlyOnLeaves)\n");
            out.write("      {\n");
            out.write("         return false;\n");
            out.write("      }\n");
            out.write("      else\n");
            out.write("      {\n");
            out.write("          return this.security.recategorizeItems || node.getSecurity().recategorizeItems;\n");
            out.write("      }\n");
            out.write("    };\n");
            out.write("\n");
            // The leaf rule vetoes even developerSecurityOverride here. The ACTION_ADD_ITEMS case
            // in isActionAllowed ORs the override again after this call, so with the override set
            // the non-leaf case still ends up allowed there.
            out.write("CatalogExplorer.prototype.isActionAddItemsAllowed =\n");
            out.write("    function (node) {\n");
            out.write("        var security = node.getSecurity();\n");
            out.write("        var actionAllowed = this.security.addItems || security.addItems || this.developerSecurityOverride;\n");
            out.write("        if(!node.isLeafCategory() && this.tree.isItemsOnlyOnLeaves)\n");
            out.write("        {\n");
            out.write("            actionAllowed = false;\n");
            out.write("        }\n");
            out.write("        return actionAllowed;\n");
            out.write("    };\n");
            out.write("\n");
            out.write("CatalogExplorer.prototype.isActionModifyItemsAllowed =\n");
            out.write("    function (node) {\n");
            out.write("        var actionAllowed = this.security.modifyItems || node.getSecurity().modifyItems || this.developerSecurityOverride;\n");
            out.write("        return actionAllowed;\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Central permission check used for menus and selection. A null action shows an error
            // and returns undefined, which callers read as false. An unrecognised action returns
            // false.
            out.write("CatalogExplorer.prototype.isActionAllowed =\n");
            out.write("    function (node, action) {\n");
            out.write("        var actionAllowed = false;\n");
            out.write("        if ( null == action )\n");
            out.write("        {\n");
            out.write("            this.showError(CATALOG_INFO_INVALID_ACTION_PASSED_JS + node);\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            // Read before the switch for every action, so the tree model's root node must have at
            // least one category when this runs.
            out.write("            var rootCatId = this.treeModel.rootNode.categories[0].id;\n");
            out.write("            switch(action)\n");
            out.write("            {\n");
            out.write("                case CatalogExplorer.ACTION_ADD_ITEMS:\n");
            // Items cannot be added directly to the root category or to any version other than the
            // latest.
            out.write("                    if(this.verId == CONST_MAX_VERSION && node.getObjId() != rootCatId) // disable add if root category or not max version\n");
            out.write("                    {\n");
            out.write("                        actionAllowed =  this.isActionAddItemsAllowed(node) || this.developerSecurityOverride;\n");
            out.write("                    }\n");
            out.write("                    break;\n");
            out.write("\n");
            out.write("\n");
            // Always allowed, regardless of version or security.
            out.write("                case CatalogExplorer.ACTION_EDIT_ALL:\n");
            out.write("                    actionAllowed = true;\n");
            out.write("                    break;\n");
            out.write("\n");
            out.write("                case CatalogExplorer.ACTION_RICH_SEARCH:\n");
            out.write("                    actionAllowed = this.security.searchItems  || this.developerSecurityOverride;\n");
            out.write("                    break;\n");
            out.write("\n");
            out.write("                case CatalogExplorer.ACTION_DELETE_ITEMS:\n");
            out.write("                    if(this.verId == CONST_MAX_VERSION)\n");
            out.write("                    {\n");
            out.write("                        actionAllowed =  this.isActionDeleteItemsAllowed(node) || this.developerSecurityOverride;\n");
            out.write("                    }\n");
            out.write("                    break;\n");
            out.write("\n");
            out.write("                case CatalogExplorer.ACTION_RECATEGORIZE_ITEMS:\n");
            out.write("                    if(this.verId == CONST_MAX_VERSION)\n");
            out.write("                    {\n");
            out.write("                        actionAllowed =  this.isActionRecategorizeItemsAllowed(node)  || this.developerSecurityOverride;\n");
            out.write("                    }\n");
            out.write("                    break;\n");
            out.write("\n");
            out.write("                case CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES:\n");
            out.write("                    actionAllowed = this.security.editCatalogAttributes  || this.developerSecurityOverride;\n");
            out.write("                    break;\n");
            out.write("\n");
            out.write("                case CatalogExplorer.ACTION_EDIT_CATEGORY_TREE_ATTRIBUTES:\n");
            out.write("                    actionAllowed = this.security.editCategoryTreeAttributes  || this.developerSecurityOverride;\n");
            out.write("                    break;\n");
            out.write("\n");
            out.write("                case CatalogExplorer.ACTION_ADD_CATEGORIES:\n");
            // Adding under the unassigned pseudo-category is refused, as are edits to older
            // versions.
            out.write("                    if(this.verId == CONST_MAX_VERSION\n");
            out.write("                       && node.getObjId() != CatalogExplorer.UNASSIGNED_CATEGORY_ID)           // can't add categories the unassigned category\n");
            out.write("                    {\n");
            out.write("                        actionAllowed = this.security.addCategories || node.getSecurity().addCategories  || this.developerSecurityOverride;\n");
            out.write("                    }\n");
            out.write("                    break;\n");
            out.write("\n");
            out.write("                case CatalogExplorer.ACTION_DELETE_CATEGORIES:\n");
            // Neither the root node nor the unassigned pseudo-category can be deleted, and only
            // the latest version can be edited.
            out.write("                    if(this.verId == CONST_MAX_VERSION\n");
            out.write("                       && !node.isRoot() && node.getObjId() != CatalogExplorer.UNASSIGNED_CATEGORY_ID)                               // can't delete root node and unassigned category\n");
            out.write("                    {\n");
            out.write("                        actionAllowed = this.security.deleteCategories || node.getSecurity().deleteCategories  || this.developerSecurityOverride;\n");
            out.write("                    }\n");
            out.write("                    break;\n");
            out.write("\n");
            out.write("                case CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES:\n");
            out.write("                    if(this.verId == CONST_MAX_VERSION && !node.isRoot() && node.getObjId() != CatalogExplorer.UNASSIGNED_CATEGORY_ID) // can't recategorize root node and unassigned category\n");
            out.write("                    {\n");
            out.write("                        //alert(\"node.name = \" + node.name + \", this.security.recategorizeCategories = \" + this.security.recategorizeCategories +  \", node.getSecurity().recategorizeCategories =  \" + node.getSecurity().recategorizeCategories);\n");
            out.write("                        actionAllowed = this.security.recategorizeCategories || node.getSecurity().recategorizeCategories  || this.developerSecurityOverride;\n");
            out.write("                    }\n");
            out.write("                    break;\n");
            out.write("                case CatalogExplorer.ACTION_MODIFY_ITEMS:\n");
            out.write("                    // Use to disable/enable user modification\n");
            out.write("                    actionAllowed =  this.isActionModifyItemsAllowed(node) || this.developerSecurityOverride;\n");
            out.write("                    break;\n");
            out.write("\n");
            // Matches the handler name "editCategory" rather than a permission key. The filter
            // handler is looked up as "editCategoryFilter", which is
            // ACTION_SELECT_CATEGORY_FILTER's name. The result is undefined when no handler is
            // registered, true when there is no filter, and otherwise the filter's answer for the
            // node's CategoryInfo.
            out.write("                case CatalogExplorer.ACTION_SELECT_CATEGORY.name:\n");
            out.write("\t\t    var filterActionName = action + \"Filter\";\n");
            out.write("\t\t    var fFilter = this.getHandler(filterActionName);\n");
            out.write("\t\t    actionAllowed = this.getHandler(action) && (!fFilter || fFilter(node.getCategoryInfo()));\n");
            out.write("\t\t    break;\n");
            out.write("            }\n");
            out.write("\n");
            out.write("            return actionAllowed;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Title combines a localized catalog label with the catalog name, for example "Catalog
            // [Main]", and the moniker below gives "CatalogExplorer::Main".
            out.write("CatalogExplorer.prototype.getTitle =\n");
            out.write("    function () {\n");
            out.write("        return \"\" + GENERAL_INFO_CATALOG_JS + \" [\" + this.ctgName + \"]\";\n");
            out.write("    };\n");
            out.write("\n");
            out.write("CatalogExplorer.prototype.getMoniker =\n");
            out.write("    function () {\n");
            out.write("        return \"CatalogExplorer::\" + this.ctgName;\n");
            out.write("    };\n");
            out.write("\n");
            // An empty string hides the debug element. Otherwise the element is placed 20 pixels
            // up and left of the element that raised the current window.event, found by summing
            // offsets up the offsetParent chain, and the text gets the number of TABLE ancestors
            // met on the way appended.
            out.write("CatalogExplorer.prototype.setDebug =\n");
            out.write("    function(str) {\n");
            out.write("        var elt = document.getElementById(this.DEBUG_ELT_ID);\n");
            out.write("        if(str == \"\")\n");
            out.write("        {\n");
            out.write("            elt.style.display = 'none';\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("\n");
            out.write("            var left = 0;\n");
            out.write("            var parent = window.event.srcElement;\n");
            out.write("            while(parent != null)\n");
            out.write("            {\n");
            out.write("                left += parent.offsetLeft;\n");
            out.write("                parent = parent.offsetParent;\n");
            out.write("            }\n");
            out.write("            elt.style.posLeft = left-20;\n");
            out.write("\n");
            out.write("            var top = 0;\n");
            out.write("            var tableCnt = 0;\n");
            out.write("            var parent = window.event.srcElement;\n");
            out.write("            while(parent != null)\n");
            out.write("            {\n");
            out.write("                top += parent.offsetTop;\n");
            out.write("                if(parent.tagName  == \"TABLE\") {\n");
            out.write("                    tableCnt++;\n");
            out.write("                }\n");
            out.write("                parent = parent.offsetParent;\n");
            out.write("\n");
            out.write("            }\n");
            out.write("            elt.style.posTop = top-20;\n");
            out.write("\n");
            out.write("            elt.innerHTML = str +\"<br>table nesting: \" + tableCnt;\n");
            out.write("            elt.style.display = 'block';\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // The only state saved for this module is the catalog id, as a string such as "5".
            out.write("CatalogExplorer.prototype.saveParams =\n");
            out.write("    function() {\n");
            out.write("        return \"\" + this.ctgId;\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // Both size getters return 0 when the explorer element is missing; renderEltLayer's
            // style expressions call them through jsRef to size the overlay.
            out.write("CatalogExplorer.prototype.getWidth = function () {\n");
            out.write("\tvar ele = document.getElementById(this.ELT_ID);\n");
            out.write("\treturn ele ? ele.offsetWidth : 0;\n");
            out.write("};\n");
            out.write("\n");
            out.write("CatalogExplorer.prototype.getHeight = function () {\n");
            out.write("\tvar ele = document.getElementById(this.ELT_ID);\n");
            out.write("\treturn ele ? ele.offsetHeight : 0;\n");
            out.write("};\n");
            out.write("\n");
            // Overlay that checkLock shows and unlock hides. Its width and height are style
            // expressions re-evaluated from getWidth and getHeight, so it follows the explorer's
            // current size.
            out.write("CatalogExplorer.prototype.renderEltLayer = function () {\n");
            out.write("        return \"<div id='\"+this.ELT_LAYER_ID+\"' class='transparentLayer' style=\\\"width:expression(eval(\"+this.jsRef+\".getWidth())); height:expression(eval(\"+this.jsRef+\".getHeight()))}\\\"></div>\";\n");
            out.write("};\n");
            out.write("\n");
            // Relies on CatalogExplorerConf.toString and CatalogExplorerSearch.toString being
            // called by string concatenation, so conf and search must be set up by init before
            // rendering.
            out.write("CatalogExplorer.prototype.renderModules = function () {\n");
            out.write("    return \"<div>\" +\n");
            out.write("    this.conf +\n");
            out.write("    \"</div><div>\" +\n");
            out.write("    this.search +\n");
            out.write("    \"</div>\";\n");
            out.write("};\n");
            out.write("\n");
            // Builds the whole widget: lock layer, a container whose context-menu event calls the
            // delegate showCtxMenu method, the filter and search panels, a status pane, a refresh
            // icon, the tree pane (initially showing loading text), the list pane, and a debug
            // block holding the server iframe. The debug block is hidden and absolutely positioned
            // unless DEBUG is true.
            out.write("CatalogExplorer.prototype.toString =\n");
            out.write("    function () {\n");
            // Every load of the iframe, including each server reply, fires onIFrameLoad on this
            // explorer.
            out.write("        var catalogExplorerServer = \"<iframe onload=\\\"CatalogExplorer['\"+this.id+\"'].onIFrameLoad();\\\" name=\\\"\"+this.SERVER_NAME+\"\\\" application=yes height=\\\"500\\\" width=\\\"500\\\"></iframe>\\n\";\n");
            out.write("\n");
            out.write("        var treeStr = \"\" + GENERAL_INFO_LOADING_JS + \"\";\n");
            out.write("\n");
            out.write("        var refreshStr = \"\" +\n");
            out.write("            \"<div>\" +\n");
            out.write("            \"<img  onclick='CatalogExplorer[\\\"\"+this.id+\"\\\"].refreshModule()' style=\\\"cursor:hand\\\" border=0 alt=\\\"\" + GENERAL_INFO_REFRESH_JS + \"\\\" src=\\\"/locales/en_US/images/newlook/refresh.png\\\">\\n\" +\n");
            out.write("            \"</div>\";\n");
            out.write("\n");
            out.write("        var res = this.renderEltLayer() +\n");
            out.write("        \"<div id='\"+this.ELT_ID+\"'\" +\n");
            out.write("        \" oncontextmenu=\\\"CatalogExplorer['\"+this.id+\"'].showCtxMenu()\\\"\" +\n");
            out.write("        \" class=\\\"catalog-explorer\\\">\";\n");
            out.write("        res += \"<div id='\" + this.MODULES_ELT_ID  + \"'>\" + this.renderModules() + \"</div>\";\n");
            out.write("        res += \"<div id='\"+this.STATUS_ELT_ID+\"'>\" +\n");
            out.write("        \"</div>\" +\n");
            out.write("        refreshStr +\n");
            out.write("        \"<div  id='\"+this.TREE_ELT_ID+\"' style='display:\" + (this.mode == CatalogExplorer.TREE_VIEW ? \"block\" : \"none\") + \";'>\" +\n");
            out.write("\n");
            out.write("        treeStr +\n");
            out.write("        \"</div>\" + \"<div style='display:\" + (this.mode == CatalogExplorer.LIST_VIEW ? \"block\" : \"none\") + \"; padding-bottom: 2px;' id='\"+this.LIST_ELT_ID+\"'>\" +\n");
            out.write("        \"</div>\" + \"<div \" +  (CatalogExplorer.DEBUG ? \"\" : \"style='position:absolute;display:none;'\") +\" id='\"+this.DEBUG_ELT_ID+\"'>\" + catalogExplorerServer + \"</div>\" +\n");
            out.write("        //\"<div>\"+catalogExplorerServer+\"</div>\" +\n");
            out.write("        \"</div>\";\n");
            out.write("\n");
            out.write("        return res;\n");
            out.write("    };\n");
            out.write("\n");
            // Runs a pending one-shot callback after the iframe loads. The field is cleared before
            // the call, so the callback can register a new one for the next load without it being
            // wiped, and a callback that throws does not run again.
            out.write("CatalogExplorer.prototype.onIFrameLoad = function () {\n");
            out.write("    var callback = this.callback;\n");
            out.write("    if (callback)\n");
            out.write("    {\n");
            out.write("        this.callback = null;\n");
            out.write("        callback();\n");
            out.write("    }\n");
            out.write("};\n");
            out.write("\n");
            // Removes the item's link to one category. cat is a tree node whose obj.id is the
            // category and whose tree supplies the source container and catalog ids. The request
            // runs only if checkLock succeeds, and a modeless progress dialog stays open until the
            // reply handler closes it.
            out.write("CatalogExplorer.prototype.removeItem =\n");
            out.write("    function(itemId, cat){\n");
            out.write("        if(this.checkLock())\n");
            out.write("        {\n");
            out.write("            var catId = cat.obj.id;\n");
            out.write("            var srcCtrId = cat.tree.ctrId;\n");
            out.write("            var srcCtgId = cat.tree.ctgId;\n");
            out.write("            var msg = encode_utf8(\"Removing \" + this.itemNameLowerCase);\n");
            // The message is passed to the progress page as a query parameter; encode_utf8 above
            // prepares it for the URL.
            out.write("            this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("            window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=REMOVE_ITEM&\" + this.getQueryString()\n");
            out.write("            + \"&itemId=\" + itemId\n");
            out.write("            + \"&srcCatId=\" + catId\n");
            out.write("            + \"&srcCtrId=\" + srcCtrId\n");
            out.write("            + \"&srcCtgId=\" + srcCtgId;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // Reply for removeItem. On success it drops the item from its old category; when the
            // server reports the item is now in no category, it is added to the unassigned
            // category and that branch is re-rendered. The finally block closes the progress
            // dialog even if the model update throws.
            out.write("CatalogExplorer.prototype.onItemRemove =\n");
            out.write("    function(itmId, itmOldParentId, isUnassigned, errMsg) {\n");
            out.write("        try\n");
            out.write("        {\n");
            out.write("            if(!this.errorOccurred(errMsg))\n");
            out.write("            {\n");
            out.write("                var oldParent = this.treeModel.getCategory(itmOldParentId);\n");
            out.write("                oldParent.removeItem(itmId);\n");
            out.write("\n");
            out.write("                // if we removed the item from the last category it was mapped to, isUnassigned will be true.\n");
            out.write("                // In this case add the item to the unassigned (-3) category\n");
            out.write("                var unassignedCatId = -3;\n");
            out.write("                if(isUnassigned)\n");
            out.write("                {\n");
            out.write("                    var newParent = this.treeModel.getCategory(unassignedCatId);\n");
            out.write("                    newParent.addItemFromGui(this.treeModel.getItem(itmId));\n");
            out.write("                    this.treeModel.renderNodes(newParent);\n");
            out.write("                }\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        finally\n");
            out.write("        {\n");
            out.write("            if(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Sends the tree node's element id (nid) along so the reply can repaint that exact
            // node's icon.
            out.write("CatalogExplorer.prototype.checkoutItem = function (node, caName) {\n");
            out.write("    if (this.checkLock())\n");
            out.write("    {\n");
            out.write("\tvar itemId = node.getObjId();\n");
            out.write("\tvar msg = encode_utf8(\"Checking out \" + this.itemNameLowerCase);\n");
            out.write("\tthis.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\" + msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("\twindow.frames[this.SERVER_NAME].location = this.module_url + \"&doit=CHECKOUT_ITEM&\" + this.getQueryString() + \"&itmId=\" + itemId + \"&caName=\" + encode_utf8(caName) + \"&nid=\" + node.eltId;\n");
            out.write("    }    \n");
            out.write("};\n");
            out.write("\n");
            // Reply for checkoutItem: marks the item as checked out in the tree model, then
            // repaints the node's icon so the checked-out overlay appears.
            out.write("CatalogExplorer.prototype.onCheckoutItem = function(itemId, nid, errMsg) {\n");
            out.write("    try\n");
            out.write("    {\n");
            out.write("\tif (!this.errorOccurred(errMsg))\n");
            out.write("\t{\n");
            out.write("\t    this.treeModel.getItem(itemId).isCheckedOut = true;\n");
            out.write("\t    this.tree.repaintIcon(nid);\n");
            out.write("\t}\n");
            out.write("    }\n");
            out.write("    finally\n");
            out.write("    {\n");
            out.write("\tif(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("    }\n");
            out.write("};\n");
            out.write("\n");
            // Deletes the item itself, not just one category link; the reply handler removes it
            // from the whole tree model.
            out.write("CatalogExplorer.prototype.deleteItem =\n");
            out.write("    function(itemId){\n");
            out.write("        if(this.checkLock())\n");
            out.write("        {\n");
            out.write("            var msg = encode_utf8(\"Deleting \" + this.itemNameLowerCase);\n");
            out.write("            this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\" + msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("            window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=DELETE_ITEM&\" + this.getQueryString() + \"&itemId=\" + itemId;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("CatalogExplorer.prototype.onItemDelete  =\n");
            out.write("    function(itemId, errMsg) {\n");
            out.write("        try\n");
            out.write("        {\n");
            out.write("            if(!this.errorOccurred(errMsg))\n");
            out.write("            {\n");
            out.write("                this.treeModel.deleteItem(itemId);\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        finally\n");
            out.write("        {\n");
            out.write("            if(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Shared request builder for item copies. srcExplorerId lets the reply find the item
            // object in the source explorer's model, which may belong to a different catalog
            // explorer on the page.
            out.write("CatalogExplorer.prototype._copyItem = function(itemId, dstCtrId, dstCatId, srcExplorerId, msgStr) {\n");
            out.write("    if(this.checkLock())\n");
            out.write("    {\n");
            out.write("        var msg = encode_utf8(msgStr);\n");
            out.write("        this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("        window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=COPY_ITEM&\"\n");
            out.write("        + this.getQueryString() + \"&itemId=\"\n");
            out.write("        + itemId + \"&dstCatId=\" + dstCatId\n");
            out.write("        + \"&dstCtrId=\" + dstCtrId\n");
            out.write("        + \"&srcCtgExplorerId=\" + srcExplorerId;\n");
            out.write("    }\n");
            out.write("};\n");
            out.write("\n");
            // clipObject is the tree node being pasted. A copy into a category the item already
            // belongs to is refused with an alert before any lock is taken; otherwise the locked
            // request goes through _copyItem.
            out.write("CatalogExplorer.prototype.copyItem =\n");
            out.write("    function(clipObject, dstCat, srcCat) {\n");
            out.write("       var itemId = clipObject.dbId;\n");
            out.write("       var dstCatId = dstCat.dbId;\n");
            out.write("       var dstCtrId = this.ctrId;\n");
            out.write("        var item = clipObject.obj;\n");
            out.write("        if(!item.hasParent(dstCatId))\n");
            out.write("        {\n");
            out.write("            var srcExplorerId = srcCat.tree.ctgExplorer.id;\n");
            out.write("            var msgStr = \"Copying \" + this.itemNameLowerCase;\n");
            out.write("            this._copyItem(itemId, dstCtrId, dstCatId, srcExplorerId, msgStr);\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_DESTINATION_CATEGORY_ALREADY_CONTAINS_JS + this.itemNameLowerCase + \" [\"+item.name+\"]\");\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Reply for a copy: takes the item object from the source explorer's model, attaches
            // it to the new parent in this explorer's model, and re-renders that parent.
            out.write("CatalogExplorer.prototype.onItemCopy  =\n");
            out.write("    function(itmId, itmNewParentId, itmOldExplorerId, errMsg) {\n");
            out.write("        try\n");
            out.write("        {\n");
            out.write("            if(!this.errorOccurred(errMsg))\n");
            out.write("            {\n");
            out.write("                // update gui...\n");
            out.write("                var oldExplorer = CatalogExplorer[itmOldExplorerId];\n");
            out.write("                var newParent = this.treeModel.getCategory(itmNewParentId);\n");
            out.write("                newParent.addItemFromGui(oldExplorer.treeModel.getItem(itmId));\n");
            out.write("                this.treeModel.renderNodes(newParent);\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        finally\n");
            out.write("        {\n");
            out.write("            if(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Moves an item from srcCat to dstCat, possibly across explorers. The duplicate-parent
            // check runs before checkLock, so a refused move never takes the lock.
            out.write("CatalogExplorer.prototype.moveItem =\n");
            out.write("    function(itemNode, srcCat, dstCat) {\n");
            out.write("\n");
            out.write("        var srcCatId = srcCat.dbId;\n");
            out.write("        var itemId = itemNode.dbId;\n");
            out.write("        var item = itemNode.obj;\n");
            out.write("        var dstCatId = dstCat.dbId;\n");
            out.write("        var dstCtrId = this.ctrId;\n");
            out.write("        var srcCtrId = srcCat.tree.ctrId;\n");
            out.write("        if(!item.hasParent(dstCatId))\n");
            out.write("        {\n");
            out.write("            if(this.checkLock())\n");
            out.write("            {\n");
            out.write("                var msg = encode_utf8(\"Moving \" + this.itemNameLowerCase);\n");
            out.write("                this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("                window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=MOVE_ITEM&\" + this.getQueryString()\n");
            out.write("                    + \"&itemId=\" + itemId\n");
            out.write("                    + \"&srcCatId=\" + srcCatId\n");
            out.write("                    + \"&srcCtrId=\" + srcCtrId\n");
            out.write("                    + \"&srcCtgExplorerId=\" + srcCat.tree.ctgExplorer.id\n");
            out.write("                    + \"&dstCatId=\" + dstCatId\n");
            out.write("                    + \"&dstCtrId=\" + dstCtrId;\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_DESTINATION_CATEGORY_ALREADY_CONTAINS_JS + this.itemNameLowerCase + \" [\"+item.name+\"]\");\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Reply for a move. It removes the item from its old parent in the source explorer's
            // model, adds it under the new parent here, and re-renders. The shared clipboard is
            // then switched to copy semantics, so pasting the same clipboard object again copies
            // rather than moves.
            out.write("CatalogExplorer.prototype.onItemMove  =\n");
            out.write("    function(itmId, itmOldParentId, itmNewParentId, itmOldExplorerId, errMsg) {\n");
            out.write("        try\n");
            out.write("        {\n");
            out.write("            if(!this.errorOccurred(errMsg))\n");
            out.write("            {\n");
            out.write("                var oldExplorer = CatalogExplorer[itmOldExplorerId];\n");
            out.write("                var oldParent = oldExplorer.treeModel.getCategory(itmOldParentId);\n");
            out.write("                oldParent.removeItem(itmId);\n");
            out.write("                var newParent = this.treeModel.getCategory(itmNewParentId);\n");
            out.write("                newParent.addItemFromGui(oldExplorer.treeModel.getItem(itmId));\n");
            out.write("                this.treeModel.renderNodes(newParent);\n");
            out.write("\n");
            out.write("                // keep object for copy menu\n");
            out.write("                clipboard.semantics = 'copy';\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        finally\n");
            out.write("        {\n");
            out.write("            if(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Refuses to copy a category into itself or into any of its descendants. For example,
            // copying A into C where C sits under B under A: the walk goes C to B to A, finds A,
            // and alerts. After that, a target that is already a parent is refused before any
            // request is made.
            out.write("CatalogExplorer.prototype.copyCategory =\n");
            out.write("    function(catToCopy, catNewParent){\n");
            out.write("\n");
            out.write("        // check if same cat\n");
            out.write("        if(catToCopy.dbId == catNewParent.dbId)\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_CANNOT_COPY_JS + this.categoryNameLowerCase + CATALOG_INFO_INTO_ITSELF_JS);\n");
            out.write("            return;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        // check that catNewParent is not a descendent of catToCopy\n");
            out.write("        var node = catNewParent;\n");
            // Walks up the destination's parent chain until a node has no parent; any ancestor
            // with the copied category's dbId means the target is inside it.
            out.write("        while(node.parent)\n");
            out.write("        {\n");
            out.write("           node = node.parent;\n");
            out.write("           if(node.dbId == catToCopy.dbId)\n");
            out.write("           {\n");
            out.write("               alert(CATALOG_INFO_CANNOT_COPY_JS + this.categoryNameLowerCase + CATALOG_INFO_INTO_ONE_DECENDENTS_JS);\n");
            out.write("               return;\n");
            out.write("           }\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        if(!catToCopy.obj.hasParent(catNewParent.dbId))\n");
            out.write("        {\n");
            out.write("            if(this.checkLock())\n");
            out.write("            {\n");
            out.write("                //alert(\"this.categoryNameLowerCase = \" + this.categoryNameLowerCase);\n");
            out.write("                var msg = encode_utf8(\"Copying \" + this.categoryNameLowerCase + \"\");\n");
            out.write("                this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("                window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=COPY_CATEGORY&\" + this.getQueryString() + \"&catToCopyId=\" + catToCopy.dbId + \"&catNewParentId=\" + catNewParent.dbId;\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_DESTINATION_JS + this.categoryNameLowerCase + CATALOG_INFO_ALREADY_CONTAINS_JS + this.categoryNameLowerCase + \" [\"+catToCopy.getDisplay()+\"]\");\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Reply for a category copy: the existing category object from this model is added
            // under the new parent, then that parent's branch is re-rendered.
            out.write("CatalogExplorer.prototype.onCategoryCopy =\n");
            out.write("    function(catId, catNewParentId, errMsg) {\n");
            out.write("        try\n");
            out.write("        {\n");
            out.write("            if(!this.errorOccurred(errMsg))\n");
            out.write("            {\n");
            out.write("                var catToMove = this.treeModel.getCategory(catId);\n");
            out.write("                var newParent = this.treeModel.getCategory(catNewParentId);\n");
            out.write("                newParent.addCategoryFromGui(this.treeModel.getCategory(catId));\n");
            out.write("                this.treeModel.renderNodes(newParent);\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        finally\n");
            out.write("        {\n");
            out.write("            if(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Same self and descendant checks as copyCategory, plus the old parent's dbId in the
            // request so the server knows which link to move.
            out.write("CatalogExplorer.prototype.moveCategory =\n");
            out.write("    function(catToMove, catOldParent, catNewParent){\n");
            out.write("\n");
            out.write("        // check if same cat\n");
            out.write("        if(catToMove.dbId == catNewParent.dbId)\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_CANNOT_MOVE_JS + this.categoryNameLowerCase + CATALOG_INFO_INTO_ITSELF_JS);\n");
            out.write("            return;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        // check that catNewParent is not a descendent of catToMove\n");
            out.write("        var node = catNewParent;\n");
            out.write("        while(node.parent)\n");
            out.write("        {\n");
            out.write("           node = node.parent;\n");
            out.write("           if(node.dbId == catToMove.dbId)\n");
            out.write("           {\n");
            out.write("               alert(CATALOG_INFO_CANNOT_MOVE_JS + this.categoryNameLowerCase + CATALOG_INFO_INTO_ONE_DECENDENTS_JS);\n");
            out.write("               return;\n");
            out.write("           }\n");
            out.write("        }\n");
            out.write("\n");
            out.write("\n");
            out.write("        if(!catToMove.obj.hasParent(catNewParent.dbId))\n");
            out.write("        {\n");
            out.write("            if(this.checkLock())\n");
            out.write("            {\n");
            out.write("                var msg = encode_utf8(CATALOG_INFO_MOVING_JS + this.categoryNameLowerCase + \"\");\n");
            out.write("                this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("                window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=MOVE_CATEGORY&\" + this.getQueryString() + \"&catToMoveId=\" + catToMove.dbId +\"&catOldParentId=\" + catOldParent.dbId + \"&catNewParentId=\" + catNewParent.dbId;\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_DESTINATION_JS + this.categoryNameLowerCase + CATALOG_INFO_ALREADY_CONTAINS_JS + this.categoryNameLowerCase + \" [\"+catToMove.name+\"]\");\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Reply for a category move. Removing from the old parent happens before the add, so a
            // move between two parents of the same category leaves only the new link; the
            // clipboard is then switched to copy semantics as in onItemMove.
            out.write("CatalogExplorer.prototype.onCategoryMove  =\n");
            out.write("    function(catId, catOldParentId, catNewParentId, errMsg) {\n");
            out.write("        try\n");
            out.write("        {\n");
            out.write("            if(!this.errorOccurred(errMsg))\n");
            out.write("            {\n");
            out.write("                var oldParent = this.treeModel.getCategory(catOldParentId);\n");
            out.write("                oldParent.removeCategory(catId);\n");
            out.write("\n");
            out.write("                var catToMove = this.treeModel.getCategory(catId);\n");
            out.write("                var newParent = this.treeModel.getCategory(catNewParentId);\n");
            out.write("                newParent.addCategoryFromGui(this.treeModel.getCategory(catId));\n");
            out.write("                this.treeModel.renderNodes(newParent);\n");
            out.write("\n");
            out.write("                // keep object for copy menu\n");
            out.write("                clipboard.semantics = 'copy';\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        finally\n");
            out.write("        {\n");
            out.write("            if(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Moves a node before a sibling. Three checks run in order: both nodes must be the
            // same type (category or item), they must differ, and they must share a parent. The
            // request carries the parent's element id and the node type so the reply can rebuild
            // the right branch.
            out.write("CatalogExplorer.prototype.reorderCategory =\n");
            out.write("    function(catToReorder, catToInsertBefore){\n");
            out.write("\n");
            out.write("        catOldParent = catToReorder.parent;\n");
            out.write("\n");
            out.write("        // make sure we are ordering like nodes\n");
            out.write("        if ( catToReorder.obj.type != catToInsertBefore.obj.type )\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_REORDER_LIKE_NODES_JS\n");
            out.write("                  + \"\\n\" + \"( \" + this.categoryNameLowerCase + CATALOG_INFO_BEFORE_JS + this.categoryNameLowerCase + CATALOG_INFO_AND_JS + this.itemNameLowerCase + CATALOG_INFO_BEFORE_JS + this.itemNameLowerCase + \".\");\n");
            out.write("            return;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        // check if same node\n");
            // Because the type check above already returned on a mismatch, only the dbId
            // comparison can decide this branch.
            out.write("        if ( catToReorder.dbId == catToInsertBefore.dbId\n");
            out.write("             && catToReorder.obj.type == catToInsertBefore.obj.type )\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_CANNOT_REORDER_NODE_JS);\n");
            out.write("            return;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        // check that category is being moved within its siblings\n");
            out.write("        if(catToInsertBefore.parent.dbId != catOldParent.dbId)\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_REORDER_WITHIN_SIBLINGS_JS);\n");
            out.write("            return;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        if(this.checkLock())\n");
            out.write("        {\n");
            out.write("            var msg = encode_utf8(CATALOG_INFO_REORDERING_NODE_JS);\n");
            out.write("            this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("            window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=REORDER_CATEGORY&\" + this.getQueryString() + \"&catToReorderId=\" + catToReorder.dbId +\"&catOldParentId=\" + catOldParent.dbId + \"&catToInsertBeforeId=\" + catToInsertBefore.dbId + \"&parentNodeId=\" + catOldParent.eltId + \"&type=\" + catToReorder.obj.type;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("// assuming we can only reorder within siblings.\n");
            // Reply for reorderCategory; unlike the other reply handlers, errMsg comes first. It
            // detaches the node and re-adds it to the same parent before objToInsertBeforeId, then
            // re-renders. Among the handlers in this script it is the only one that calls unlock,
            // and it does so only on success.
            out.write("CatalogExplorer.prototype.onCategoryReorder  =\n");
            out.write("    function(errMsg, objId, catParentId, objToInsertBeforeId, isItem) {\n");
            out.write("        try\n");
            out.write("        {\n");
            out.write("            if(!this.errorOccurred(errMsg))\n");
            out.write("            {\n");
            out.write("                var oldParent = this.treeModel.getCategory(catParentId);\n");
            out.write("\n");
            out.write("                if(isItem)\n");
            out.write("                {\n");
            out.write("                    var item = this.treeModel.getItem(objId)\n");
            out.write("                    oldParent.removeItem(objId);\n");
            out.write("                    oldParent.addItemFromGui(item, objToInsertBeforeId);\n");
            out.write("                }\n");
            out.write("                else\n");
            // These two writes together emit one brace line; the split leaves the output text
            // unchanged.
            out.write("           ");
            out.write("     {\n");
            out.write("                    var category = this.treeModel.getCategory(objId);\n");
            out.write("                    oldParent.removeCategory(objId);\n");
            out.write("                    oldParent.addCategoryFromGui(category, objToInsertBeforeId);\n");
            out.write("                }\n");
            out.write("\n");
            out.write("                this.treeModel.renderNodes(oldParent);\n");
            out.write("                this.unlock();\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        finally\n");
            out.write("        {\n");
            out.write("            if(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Only leaf categories can be deleted: a category that still has subcategories or
            // items gets a localized alert explaining what must be emptied first.
            out.write("CatalogExplorer.prototype.deleteCategory =\n");
            out.write("    function(catId){\n");
            out.write("        if(this.treeModel.getCategory(catId).isLeaf())\n");
            out.write("        {\n");
            out.write("            if(this.checkLock())\n");
            out.write("            {\n");
            out.write("                var msg = encode_utf8(CATALOG_INFO_DELETING_JS + this.categoryNameLowerCase + \"\");\n");
            out.write("                this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("                window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=DELETE_CATEGORY&\" + this.getQueryString() + \"&catId=\" + catId;\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_CANNOT_DELETE_NONEMPTY_JS + this.categoryNameLowerCase + CATALOG_INFO_MAKE_SURE_THIS_JS + this.categoryNameLowerCase + CATALOG_INFO_HAS_NO_JS + this.itemNameLowerCase + CATALOG_INFO_S_OR_JS + this.categoryNameLowerCase + CATALOG_INFO_BEFORE_ATTEMPTING_DELETE_JS);\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("CatalogExplorer.prototype.onCategoryDelete  =\n");
            out.write("    function(catId, errMsg) {\n");
            out.write("        try\n");
            out.write("        {\n");
            out.write("            if(!this.errorOccurred(errMsg))\n");
            out.write("            {\n");
            out.write("                this.treeModel.deleteCategory(catId);\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        finally\n");
            out.write("        {\n");
            out.write("            if(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Unlinks the category from one parent only, using the objects' id fields rather than
            // dbId.
            out.write("CatalogExplorer.prototype.removeCategory =\n");
            out.write("    function(cat, parentCat) {\n");
            out.write("        var catId = cat.id;\n");
            out.write("        var catParentId = parentCat.id;\n");
            out.write("        if(this.checkLock())\n");
            out.write("        {\n");
            out.write("            var msg = encode_utf8(CATALOG_INFO_REMOVING_JS + this.categoryNameLowerCase + \"\");\n");
            out.write("            this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n");
            out.write("            window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=REMOVE_CATEGORY&\" + this.getQueryString() + \"&catId=\" + catId + \"&catParentId=\" + catParentId;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("CatalogExplorer.prototype.onCategoryRemove  =\n");
            out.write("    function(catId, catParentId, errMsg) {\n");
            out.write("        try\n");
            out.write("        {\n");
            out.write("            if(!this.errorOccurred(errMsg))\n");
            out.write("            {\n");
            out.write("                var oldParent = this.treeModel.getCategory(catParentId);\n");
            out.write("                oldParent.removeCategory(catId);\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        finally\n");
            out.write("        {\n");
            out.write("            if(this.modal) { this.modal.close(); this.modal = null;}\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Keeps the status text on the instance as well as in the status pane, so status can
            // be read back later.
            out.write("CatalogExplorer.prototype.setStatus =\n");
            out.write("    function (status){\n");
            out.write("        this.status = status;\n");
            out.write("        document.getElementById(this.STATUS_ELT_ID).innerHTML = status;\n");
            out.write("    };\n");
            out.write("\n");
            // Installs a tree built by newTree and renders it. It then creates the main list view
            // rooted at the first root category, whose name is also used as its key and path, plus
            // the unassigned list view. Both list views are written and rendered only when
            // hasAccessibleHierarchies is true; otherwise only the main list view's HTML goes in.
            // treeModel must already exist.
            out.write("CatalogExplorer.prototype.setTree  =\n");
            out.write("    function (tree){\n");
            out.write("        this.tree = tree;\n");
            out.write("        tree.ctgExplorer = this;\n");
            out.write("        tree.container = this;\n");
            out.write("        document.getElementById(this.TREE_ELT_ID).innerHTML = tree.display2();\n");
            out.write("\n");
            out.write("        // create and initialize new HierarchyListView\n");
            out.write("        var rootCat = this.treeModel.rootNode.categories[0];\n");
            out.write("\tvar display = rootCat.name;\n");
            out.write("\tvar pk = display;\n");
            out.write("\tvar path = display;\n");
            out.write("\n");
            out.write("        var dirEnt = new CategoryDirEnt(rootCat.id, pk, display, path, 0);\n");
            out.write("        var listView = new HierarchyListView(dirEnt);\n");
            out.write("        listView.explorer = this;\n");
            out.write("        this.listView = listView;\n");
            out.write("\n");
            out.write("        var unassignedListView = this.newUnassignedListView();\n");
            out.write("        if(this.hasAccessibleHierarchies != null && this.hasAccessibleHierarchies)\n");
            out.write("\t\t\tdocument.getElementById(this.LIST_ELT_ID).innerHTML = listView + (unassignedListView != null ? unassignedListView : \"\");\n");
            out.write("\t\telse\n");
            // Both choices of this conditional add "", so without accessible hierarchies the
            // unassigned list view is created but never placed in the page.
            out.write("\t\t\tdocument.getElementById(this.LIST_ELT_ID).innerHTML = listView + (unassignedListView != null ? \"\" : \"\");\n");
            out.write("        listView.renderPath();\n");
            out.write("\n");
            out.write("        if (unassignedListView != null)\n");
            out.write("        {\n");
            out.write("            if(this.hasAccessibleHierarchies != null && this.hasAccessibleHierarchies)\n");
            out.write("\t\t\t\tunassignedListView.renderPath();\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Builds a list view rooted at the unassigned pseudo-category and keeps it on the
            // instance, where listViewBrowseToPath switches to it for paths ending in that id.
            out.write("CatalogExplorer.prototype.newUnassignedListView = function () {\n");
            out.write("    var unassignedDirEnt = new CategoryDirEnt(CatalogExplorer.UNASSIGNED_CATEGORY_ID,\n");
            out.write("\t\t\t\t\t      \"Unassigned\",\n");
            out.write("\t\t\t\t\t      \"Unassigned\",\n");
            out.write("\t\t\t\t\t      \"Unassigned\",\n");
            out.write("\t\t\t\t\t      0);\n");
            out.write("\n");
            out.write("        var unassignedListView = new HierarchyListView(unassignedDirEnt);\n");
            out.write("        unassignedListView.explorer = this;\n");
            out.write("        this.unassignedListView = unassignedListView;\n");
            out.write("        return unassignedListView;\n");
            out.write("};\n");
            out.write("\n");
            // Creates a fresh TrigoTree and MultiParentTreeModel for the current catalog,
            // container and version, copies the selection ids, sets the tree's global reference
            // string, and then calls newTreeSpecial so subclasses can choose the node class.
            out.write("CatalogExplorer.prototype.newTree =\n");
            out.write("    function () {\n");
            out.write("        var tree = new TrigoTree(this.id);\n");
            out.write("        tree.ctgId = this.ctgId;\n");
            out.write("        tree.ctrId = this.ctrId;\n");
            out.write("        tree.verId = this.verId;\n");
            // The server writes EntryDataGatherer.DEFAULT_MAX_ITEM_ROW_LIMIT here as a numeric
            // literal, so the tree's row limit matches the server default.
            out.write("        tree.MAX_RESULT_COUNT = ");
            out.print(EntryDataGatherer.DEFAULT_MAX_ITEM_ROW_LIMIT);
            out.write(";\n");
            out.write("        this.tree = tree;\n");
            out.write("        this.tree.ctgExplorer = this;\n");
            out.write("        this.tree.container = this;\n");
            out.write("        this.tree.selTreeId = this.selTreeId;\n");
            out.write("        this.tree.selId = this.selId;\n");
            out.write("        this.tree.ref = \"CatalogExplorer['\"+this.id +\"'].tree\";\n");
            out.write("        this.treeModel = new MultiParentTreeModel(this.tree);\n");
            out.write("       this.newTreeSpecial();\n");
            out.write("    };\n");
            out.write("\n");
            out.write("// subclassed\n");
            // Hook for subclasses; the default node class is CatNode.
            out.write("CatalogExplorer.prototype.newTreeSpecial =\n");
            out.write("    function () {\n");
            out.write("        this.tree.Node = CatNode;\n");
            out.write("}\n");
            out.write("\n");
            out.write("\n");
            // Reloads the whole tree. If the filter panel had loaded its data, it is hidden and
            // marked unloaded, so opening it again fetches fresh data through loadConfData.
            out.write("CatalogExplorer.prototype.refresh  =\n");
            out.write("    function() {\n");
            out.write("        this.wholeTreeServerSubmit(\"view\");\n");
            out.write("        if (this.conf.loaded)\n");
            out.write("        {\n");
            out.write("            this.conf.toggleConfigure(false);\n");
            out.write("            this.conf.loaded = false;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("CatalogExplorer.prototype.refreshExplorerTree =\n");
            out.write("    function(id) {\n");
            out.write("        this.wholeTreeServerSubmit(\"view\");\n");
            out.write("    };\n");
            out.write("\n");
            // Search reply for items; on success results go to search.onSearch with isCategory
            // false, and a failure shows one localized alert.
            out.write("CatalogExplorer.prototype.onItemSearch =\n");
            out.write("    function (items, success, start, cnt) {\n");
            out.write("        if(success)\n");
            out.write("        {\n");
            out.write("            this.search.onSearch(items, false, start, cnt);\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_ERROR_IN_SEARCH_JS);\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Category counterpart of onItemSearch; isCategory true makes onSearch build
            // CategoryResultNode rows.
            out.write("CatalogExplorer.prototype.onCategorySearch =\n");
            out.write("    function (categories, success, start, cnt) {\n");
            out.write("        if(success)\n");
            out.write("        {\n");
            out.write("            this.search.onSearch(categories, true, start, cnt);\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_ERROR_IN_SEARCH_JS);\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Renders a select from [label, value, optional flag] rows. null options returns a
            // localized message instead of a select, and a null onchange renders the select
            // disabled. extra_html is appended unless the selected row has a third element that is
            // not true.
            out.write("function CatalogExplorer_renderSelect(id, options, selected, onchange, extra_html)\n");
            out.write("{\n");
            out.write("    if ( null == options )\n");
            out.write("        return CATALOG_INFO_NO_OPTIONS_AVAILABLE_JS;\n");
            out.write("\n");
            out.write("    var displayHtml = true;\n");
            out.write("    var res = \"<select id='\"+id+\"' class='catalogExplorer' \" + (onchange == null ? 'disabled': '') +  \" onchange='\"+onchange+\"'>\";\n");
            out.write("    for(i = 0; i < options.length; i++)\n");
            out.write("     {\n");
            out.write("        var curOptVal = options[i][1];\n");
            // For values like "S|42|3" only the middle field is compared with selected, so "42"
            // selects that row while the full value is still used as the option's value.
            out.write("        if (curOptVal.indexOf(\"|\") != -1)\n");
            out.write("        {\n");
            out.write("            curOptVal = (curOptVal.split(\"|\"))[1];\n");
            out.write("        }\n");
            out.write("        res += \"<option value='\" + escapeForHtml(options[i][1] + \"\") + \"'  \"+(selected == curOptVal ? 'selected' : '')+\">\" + escapeForHtml(options[i][0] + \"\") + \"</option>\";\n");
            out.write("        if (selected == curOptVal)\n");
            out.write("        {\n");
            out.write("            if (options[i].length > 2)\n");
            out.write("            {\n");
            out.write("                displayHtml = (options[i][2] == true) ? true : false;\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("    }\n");
            out.write("    res += \"</select>\" + ( (null != extra_html && displayHtml) ? extra_html : \"\" );\n");
            out.write("    return res;\n");
            out.write("}\n");
            out.write("\n");
            // Asks the server for one category's children; nid identifies the tree node to fill
            // when the reply arrives.
            out.write("CatalogExplorer.prototype.subtreeServerSubmit =\n");
            out.write("    function (ctrId, cnId, nid) {\n");
            out.write("        if(this.checkLock())\n");
            out.write("        {\n");
            out.write("            var location = this.module_url + \"&doit=BROWSE_CATEGORY&\" + this.getQueryString() + \"&catId=\" + cnId + \"&nid=\" + nid;\n");
            out.write("            window.frames[this.SERVER_NAME].location = location;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Called by the filter controls after they change ctrId, verId, fruitful or the
            // selection, so the new values reach the server through getQueryString; windowSysId is
            // added to the request.
            out.write("CatalogExplorer.prototype.refreshModule =\n");
            out.write("    function () {\n");
            out.write("        if(this.checkLock())\n");
            out.write("        {\n");
            out.write("            var location = this.module_url + \"&doit=REFRESH_MODULE&\" + this.getQueryString() + \"&windowSysId=\" + this.windowSysId;\n");
            out.write("            window.frames[this.SERVER_NAME].location = location;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Without accessible hierarchies, the status and filter/search panes are hidden.
            out.write("CatalogExplorer.prototype.repaint =\n");
            out.write("    function () {\n");
            out.write("        if (!this.hasAccessibleHierarchiesForCtg())\n");
            out.write("        {\n");
            out.write("            document.getElementById(this.STATUS_ELT_ID).style.display = \"none\";\n");
            out.write("            document.getElementById(this.MODULES_ELT_ID).style.display = \"none\";\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Requests the complete tree with DISPLAY_TREE. Any argument passed in is ignored.
            out.write("CatalogExplorer.prototype.wholeTreeServerSubmit =\n");
            out.write("    function () {\n");
            out.write("        if(this.checkLock())\n");
            out.write("        {\n");
            out.write("            this.locked = true;\n");
            out.write("            var location = this.module_url + \"&doit=DISPLAY_TREE&\" + this.getQueryString() + \"&windowSysId=\" + this.windowSysId;\n");
            out.write("            window.frames[this.SERVER_NAME].location = location;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Mutual exclusion for the explorer's single iframe. If unlocked, it shows the
            // overlay, sets locked and returns true; if locked, it shows a localized alert and
            // returns false. Callers send their request only on true. The flag stays set until
            // unlock runs.
            out.write("CatalogExplorer.prototype.checkLock =\n");
            out.write("    function() {\n");
            out.write("        if(!this.locked)\n");
            out.write("        {\n");
            out.write("            document.getElementById(this.ELT_LAYER_ID).style.display = 'block';\n");
            out.write("\t    \n");
            out.write("\t    if (CatalogExplorer.DEBUG)\n");
            out.write("\t    {\n");
            // In debug mode the overlay is painted black so the locked area is visible.
            out.write("                document.getElementById(this.ELT_LAYER_ID).style.backgroundColor = 'rgb(0,0,0)';\n");
            out.write("            }\n");
            out.write("            this.locked = true;\n");
            out.write("            return true;\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            alert(CATALOG_INFO_LOCKED_JS);\n");
            out.write("            return false;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Clears the lock even when the overlay element is absent, for example before the
            // explorer has been rendered.
            out.write("CatalogExplorer.prototype.unlock =\n");
            out.write("    function() {\n");
            out.write("        this.locked = false;\n");
            out.write("        var ele = document.getElementById(this.ELT_LAYER_ID);\n");
            out.write("        if(ele)\n");
            out.write("        {\n");
            out.write("            ele.style.display = 'none';\n");
            out.write("        }\n");
            out.write("};\n");
            out.write("\n");
            out.write("\n");
            // Returns how to open an item for editing, chosen by whether Alt was held in the
            // current window.event. With Alt and a loaded LightUIController in "rightframe" it
            // returns a function calling that frame's loadItem; with Alt otherwise it returns a
            // URL string; without Alt it returns a function calling the modify-item web action.
            // Callers must handle both functions and strings.
            out.write("CatalogExplorer.prototype.getEditItemFunction =\n");
            out.write("       function (ctgId, itmId, ctrId, verId, catId) {\n");
            out.write("\t \n");
            out.write("\t   var useLightUI = window.event.altKey;\n");
            out.write("           var action;\n");
            out.write("\n");
            out.write("           if (useLightUI)\n");
            out.write("\t   {\n");
            out.write("\t       var f = getFrame('rightframe');\n");
            out.write("\t       var isLightUILoaded = f.LightUIController;\n");
            out.write("\t       if (isLightUILoaded)\n");
            out.write("\t       {\n");
            out.write("\t\t   action = function () {\n");
            out.write("\t\t       f.app.loadItem(ctgId, itmId);\n");
            out.write("\t\t   };\n");
            out.write("\t       }   \n");
            out.write("\t       else\n");
            out.write("\t       {\n");
            out.write("\t\t   action = \"/cynetra/edit_mapping_attributes_html2.jsp?itmId=\"+itmId+\"&ctgId=\"+ctgId+\"&refresh_item=true\"; \n");
            out.write("               } \n");
            out.write("\t   }\n");
            out.write("\t   else\n");
            out.write("\t   {\n");
            out.write("\t       action = function () {\n");
            out.write("\t\t   ");
            // The web action's function name and form name are printed as plain literals. The
            // resulting call passes the form, then ctgId, itmId, verId, ctrId, '0' and catId, with
            // verId ahead of ctrId.
            out.print("modifyitemindataentryscreen_webaction");
            out.write("\n");
            out.write("\t\t   ( document.");
            out.print("modifyitemindataentryscreen_webaction_form");
            out.write(" ,\n");
            out.write("\t\t     ctgId, itmId, verId, ctrId, '0', catId); };\n");
            out.write("           }\n");
            out.write("\t   \n");
            out.write("           return action;\n");
            out.write("       };\n");
            out.write("\n");
            out.write("\n");
            // Converts a tree node into a list-view path. Walking up stops at the node with no
            // parent, which is left out, and the collected nodes are reversed. For example, C
            // under B under A under a parentless root gives reversePath [C, B, A] and path [A, B,
            // C] as CategoryDirEnt entries. It then browses there, fetching entries.
            out.write("CatalogExplorer.prototype.displayNodeInListView = function (n, browseType) {\n");
            out.write("        var explorer = this;\n");
            out.write("        var reversePath = [];\n");
            out.write("        while (n.parent)\n");
            out.write("        {\n");
            out.write("            reversePath.push(n);\n");
            out.write("            n = n.parent;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        var path = [];\n");
            out.write("        for (var i = reversePath.length-1; i>=0; i--)\n");
            out.write("        {\n");
            out.write("            n = reversePath[i];\n");
            out.write("            var id = n.obj.id;\n");
            out.write("            var display = n.name;\n");
            out.write("            var pk = n.pk;\n");
            out.write("            var pathBit = display;\n");
            out.write("            var idx = 0;\n");
            out.write("            var ent = new CategoryDirEnt(id, pk, display, pathBit, idx);\n");
            out.write("            ent.hlv = explorer.listView;\n");
            out.write("            path.push(ent);\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        if (!browseType)\n");
            out.write("        {\n");
            out.write("            browseType = HierarchyListView.BROWSE_CATEGORY;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        this.listViewBrowseToPath(path, browseType, true);\n");
            out.write("};\n");
            out.write("\n");
            // Shows a path in the matching list view: paths ending in the unassigned id go to the
            // unassigned view, and every other path goes to the main one. The view not used is
            // refreshed and repainted. With fetchEntries, the entries for the last element are
            // loaded, for example index 2 for a three-element path. path must not be empty,
            // because its last element's id is read first.
            out.write("CatalogExplorer.prototype.listViewBrowseToPath = function (path, browseType, fetchEntries)\n");
            out.write("{\n");
            out.write("    var lv;\n");
            out.write("    if (path[path.length-1].id == CatalogExplorer.UNASSIGNED_CATEGORY_ID)\n");
            out.write("    {\n");
            out.write("        lv = this.unassignedListView;\n");
            out.write("        this.listView.refresh();\n");
            out.write("        this.listView.repaint();\n");
            out.write("    }\n");
            out.write("    else\n");
            out.write("    {\n");
            out.write("        lv = this.listView;\n");
            out.write("        var unassignedListView =  this.unassignedListView;\n");
            out.write("        if (unassignedListView != null)\n");
            out.write("        {\n");
            out.write("            unassignedListView.refresh();\n");
            out.write("            unassignedListView.repaint();\n");
            out.write("        }\n");
            out.write("    }\n");
            out.write("    lv.setPath(path);\n");
            out.write("    lv.repaint();\n");
            out.write("\n");
            out.write("    if (fetchEntries)\n");
            out.write("    {\n");
            out.write("        lv.fetchEntries(path.length-1, browseType);\n");
            out.write("    }\n");
            out.write("};\n");
            out.write("\n");
            // Skips the request when the tree already has this category selected, unless
            // alwaysRefresh is set. Otherwise it asks the server to expand the tree to the
            // category, optionally highlighting itmId.
            out.write("CatalogExplorer.prototype.browseToCategoryId = function (catId, itmId, showChildren, alwaysRefresh) {\n");
            out.write("\n");
            out.write("\n");
            out.write("    var selEle = this.tree.selectedEle;\n");
            out.write("    if (selEle && !alwaysRefresh)\n");
            out.write("    {\n");
            out.write("        var obj = selEle.obj;\n");
            out.write("        if (obj.type == Category.prototype.type && obj.id == catId)\n");
            out.write("        {\n");
            out.write("            // the tree is already focused on the right category\n");
            out.write("            return;\n");
            out.write("        }\n");
            out.write("    }\n");
            out.write("\n");
            out.write("    if(this.checkLock())\n");
            out.write("    {\n");
            out.write("        var location = this.module_url\n");
            out.write("        + \"&doit=BROWSE_TO_CATEGORY_PATH&\"\n");
            out.write("        + this.getQueryString()\n");
            out.write("        + \"&itmId=\" + itmId\n");
            out.write("        + \"&catId=\" + catId\n");
            out.write("        + \"&showChildren=\" + showChildren;\n");
            out.write("        window.frames[this.SERVER_NAME].location = location;\n");
            out.write("    }\n");
            out.write("};\n");
            out.write("\n");
            // Same server command as browseToCategoryId, but addressed by path string; the path is
            // passed through encode_utf8 because it can hold arbitrary text.
            out.write("CatalogExplorer.prototype.browseToCategoryPath = function (path, itmId, showChildren) {\n");
            out.write("    if(this.checkLock())\n");
            out.write("    {\n");
            out.write("        var location = this.module_url\n");
            out.write("        + \"&doit=BROWSE_TO_CATEGORY_PATH&\"\n");
            out.write("        + this.getQueryString()\n");
            out.write("        + \"&path=\" + encode_utf8(path)\n");
            out.write("        + \"&itmId=\" + itmId\n");
            out.write("        + \"&showChildren=\" + showChildren;\n");
            out.write("\n");
            out.write("        window.frames[this.SERVER_NAME].location = location;\n");
            out.write("    }\n");
            out.write("};\n");
            out.write("\n");
            // Tooltip props for tree nodes: items show only their key, while categories show key
            // and path.
            out.write("CatalogExplorer.newItemNodeProp = function (pk, path) {\n");
            out.write("    return new PropText ([[CATEGORY_INFO_KEY_JS, pk]]);\n");
            out.write("};\n");
            out.write("\n");
            out.write("CatalogExplorer.newCategoryNodeProp = function (pk, path) {\n");
            out.write("    return new PropText ([[CATEGORY_INFO_KEY_JS, pk],\n");
            out.write("\t\t\t  [CATEGORY_INFO_PATH_JS, path]]);    \n");
            out.write("};\n");
            out.write("\n");
            // Controller for the collapsible filter panel, which holds the version, hierarchy and
            // item-selection drop-downs and the populated-categories checkbox. Its data arrives in
            // init and is redrawn by refresh.
            out.write("function CatalogExplorerConf()\n");
            out.write("{\n");
            out.write("}\n");
            out.write("\n");
            // Must run after the explorer's baseInit, since every element id is built from
            // explorer.id; with id "ce1" the container is "ce1_confTableData".
            out.write("CatalogExplorerConf.prototype.start_up =\n");
            out.write("    function(explorer) {\n");
            out.write("    this.explorer = explorer;\n");
            out.write("    this.loaded = false;\n");
            out.write("    this.CONF_DATA_CONTAINER_ID = this.explorer.id + \"_confTableData\";\n");
            out.write("    this.SELECT_VERSION_DOM_ID = this.CONF_DATA_CONTAINER_ID + \"_selectVersionDomId\";\n");
            out.write("    this.SELECT_TREE_DOM_ID = this.CONF_DATA_CONTAINER_ID + \"_selectTreeDomId\";\n");
            out.write("    this.SELECT_SELECTION_DOM_ID = this.CONF_DATA_CONTAINER_ID + \"_selectSelectionDomId\";\n");
            out.write("    this.SELECT_ORG_SELECTION_DOM_ID = this.CONF_DATA_CONTAINER_ID + \"_selectOrgSelectionDomId\";\n");
            out.write("    this.SHOW_POPULATED_CATEGORIES_CHECKBOX_DOM_ID = this.CONF_DATA_CONTAINER_ID + \"_selectShowPopulatedCheckboxDomId\";\n");
            out.write("}\n");
            out.write("\n");
            out.write("\n");
            // Shows or hides the panel's data cell and swaps the show and hide labels. When no
            // data has been loaded yet it requests it through loadConfData. Both branches end by
            // calling explorer.onRender.
            out.write("CatalogExplorerConf.prototype.toggleConfigure =\n");
            out.write("    function(show) {\n");
            out.write("        var confTableData = document.getElementById(this.explorer.id + \"_confTableData\");\n");
            out.write("        var confHeaderLabelShow = document.getElementById(this.explorer.id + \"_confHeaderLabelShow\");\n");
            out.write("        var confHeaderLabelHide = document.getElementById(this.explorer.id + \"_confHeaderLabelHide\");\n");
            out.write("\n");
            out.write("        confTableData.style.display = (show ? 'block' : 'none');\n");
            out.write("        confTableData.style.width = (show ? '' : '0');\n");
            out.write("        confHeaderLabelShow.style.display = (show ? 'none' : 'block');\n");
            out.write("        confHeaderLabelHide.style.display = (show ? 'block' : 'none');\n");
            out.write("\n");
            out.write("        document.getElementById(this.explorer.id + \"_confTable\").className = (show ? 'catalogExplorer_confTable' : '');\n");
            out.write("\n");
            out.write("        if(!this.loaded)\n");
            out.write("        {\n");
            out.write("            this.loadConfData();\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        if(show)\n");
            out.write("        {\n");
            out.write("            //confTableData.innerHTML = this.renderConfData();\n");
            out.write("            this.explorer.onRender();\n");
            out.write("        }\n");
            out.write("        else if(!show)\n");
            out.write("        {\n");
            out.write("            //confTableData.innerHTML = \"\";\n");
            out.write("            this.explorer.onRender();\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Posts the hidden form that toString writes. It targets the explorer's iframe with
            // doit RENDER_CONFIGURATION, and only ctgExplorerId and ctgId are filled in, leaving
            // the other hidden inputs empty.
            out.write("CatalogExplorerConf.prototype.loadConfData =\n");
            out.write("    function() {\n");
            out.write("        if(this.explorer.checkLock())\n");
            out.write("        {\n");
            out.write("            var f = document.getElementById(this.getFormName());\n");
            out.write("            f.ctgExplorerId.value = this.explorer.id;\n");
            out.write("            f.ctgId.value = this.explorer.ctgId;\n");
            out.write("            //f.verId.value = this.explorer.verId;\n");
            out.write("            //        f.selId = this.explorer.selId;\n");
            out.write("            //f.ctrId = this.explorer.ctrId;\n");
            out.write("            f.submit();\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("CatalogExplorerConf.prototype.getFormName =\n");
            out.write("    function() {\n");
            out.write("        return this.explorer.id + '_catalog_explorer_conf_form';\n");
            out.write("    };\n");
            out.write("\n");
            // Checks that the explorer's current selection, written as "type|selId|treeId" (for
            // example "E|-1|-1"), is one of the offered values. If not, it falls back to the whole
            // catalog and updates the selection drop-down. Depends on this.selections being
            // assigned first.
            out.write("CatalogExplorerConf.prototype.initSelection =\n");
            out.write("    function(selections) {\n");
            out.write("        var found = false;\n");
            out.write("        var selectedValue = (this.explorer.selType + \"|\" + this.explorer.selId + \"|\" + this.explorer.selTreeId);\n");
            out.write("        for (var i = 0; i < selections.length; i++)\n");
            out.write("        {\n");
            out.write("            var selId = selections[i][1];\n");
            out.write("            if (selId == selectedValue)\n");
            out.write("            {\n");
            out.write("                found = true;\n");
            out.write("                break;\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        if (!found)\n");
            out.write("        {\n");
            out.write("            this.explorer.selId = -1;\n");
            out.write("            this.explorer.selTreeId = -1;\n");
            out.write("            this.explorer.selType = \"E\";\n");
            out.write("\n");
            out.write("            var ele = document.getElementById(this.SELECT_SELECTION_DOM_ID);\n");
            out.write("            var selectedValue = (this.explorer.selType + \"|\" + this.explorer.selId + \"|\" + this.explorer.selTreeId);\n");
            out.write("            updateSelect(ele, this.selections, selectedValue);\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Takes the loaded version, selection and tree lists. The selection is reconciled
            // before renderConfData so the drop-downs render with a value that exists.
            out.write("CatalogExplorerConf.prototype.init =\n");
            out.write("    function(versions, selections, trees) {\n");
            out.write("        this.versions = versions;\n");
            out.write("        this.selections = selections;\n");
            out.write("        this.trees = trees;\n");
            out.write("        this.loaded = true;\n");
            out.write("\n");
            out.write("        this.initSelection(selections);\n");
            out.write("\n");
            out.write("        document.getElementById(this.CONF_DATA_CONTAINER_ID).innerHTML = this.renderConfData();\n");
            out.write("\n");
            out.write("        this.explorer.onRender();\n");
            out.write("    };\n");
            out.write("\n");
            // Rewrites a select's options in place. Indices below values.length are overwritten,
            // surplus options are dropped from the end, and the first match for selectedValue is
            // selected (index 0 if none matches). For example, 5 old options and 3 values: indices
            // 0 to 2 are replaced, then 4 and 3 are removed.
            out.write("function updateSelect(ele, values, selectedValue)\n");
            out.write("{\n");
            out.write("    var options = ele.options;\n");
            out.write("    var size = Math.max(options.length, values.length);\n");
            out.write("    var selectedIndex = 0;\n");
            out.write("\n");
            out.write("    // overwrite old options with new options\n");
            // Although size is the larger length, the second condition limits the loop to
            // values.length, so it never writes beyond the new list.
            out.write("    for(var i = 0; i <  size && i < values.length; i++)\n");
            out.write("    {\n");
            out.write("        options[i] = new Option(values[i][0], values[i][1]);\n");
            out.write("        if(selectedValue == values[i][1])\n");
            out.write("        {\n");
            out.write("            selectedIndex = i;\n");
            out.write("        }\n");
            out.write("    }\n");
            out.write("\n");
            out.write("    // if we had more options, remove these\n");
            out.write("    // note that setting options[j] = null, reduces the size of the options array by 1\n");
            out.write("    while(options.length > values.length)\n");
            out.write("    {\n");
            out.write("        var last = options.length -1;\n");
            out.write("        if(last >= 0)\n");
            out.write("        {\n");
            out.write("            options[last] = null;\n");
            out.write("        }\n");
            out.write("    }\n");
            out.write("\n");
            out.write("    ele.selectedIndex = selectedIndex;\n");
            out.write("}\n");
            out.write("\n");
            // Once data is loaded, only the existing selects and the checkbox state are updated in
            // place; before that, the whole data area is rendered from scratch and marked loaded.
            out.write("CatalogExplorerConf.prototype.refresh =\n");
            out.write("    function() {\n");
            out.write("        if(this.loaded)\n");
            out.write("        {\n");
            out.write("            var ele = document.getElementById(this.SELECT_VERSION_DOM_ID);\n");
            out.write("            var selectedValue = (this.explorer.verId + \"\");\n");
            out.write("            updateSelect(ele, this.versions, selectedValue);\n");
            out.write("\n");
            out.write("            if (this.trees != null)\n");
            out.write("            {\n");
            out.write("                var ele = document.getElementById(this.SELECT_TREE_DOM_ID);\n");
            out.write("                var selectedValue = (this.explorer.ctrId + \"\");\n");
            out.write("                updateSelect(ele, this.trees, selectedValue);\n");
            out.write("            }\n");
            out.write("\n");
            out.write("            if (this.selections != null)\n");
            out.write("            {\n");
            out.write("                var ele = document.getElementById(this.SELECT_SELECTION_DOM_ID);\n");
            out.write("                var selectedValue = (this.explorer.selType + \"|\" + this.explorer.selId + \"|\" + this.explorer.selTreeId);\n");
            out.write("                updateSelect(ele, this.selections, selectedValue);\n");
            out.write("            }\n");
            out.write("            this.updateShowPopulatedCategoriesCheckbox();\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            this.loaded = true;\n");
            out.write("            document.getElementById(this.CONF_DATA_CONTAINER_ID).innerHTML = this.renderConfData();\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            // Stores the hierarchy list and checks that the current ctrId is in it, comparing as
            // strings (7 becomes "7"). If missing, it falls back to primaryCtrId and alerts. A
            // null list skips the check.
            out.write("CatalogExplorerConf.prototype.setTrees =\n");
            out.write("    function(trees) {\n");
            out.write("        this.trees = trees;\n");
            out.write("        if (trees != null)\n");
            out.write("        {\n");
            out.write("            var ctrIdStr = (this.explorer.ctrId + \"\");\n");
            out.write("            var foundTree = false;\n");
            out.write("\n");
            out.write("            for (var i = 0; i < trees.length; i++)\n");
            out.write("            {\n");
            out.write("                if (trees[i][1] == ctrIdStr)\n");
            out.write("                {\n");
            out.write("                    foundTree = true;\n");
            out.write("                    break;\n");
            out.write("                }\n");
            out.write("            }\n");
            out.write("\n");
            out.write("            if(!foundTree)\n");
            out.write("            {\n");
            out.write("                this.explorer.ctrId = this.explorer.primaryCtrId;\n");
            out.write("                var str = CATALOG_INFO_SELECTED_TREE_NOT_VALID_JS;\n");
            out.write("                alert(str);\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("CatalogExplorerConf.prototype.setVersions =\n");
            out.write("    function(versions) {\n");
            out.write("        this.versions = versions;\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Hooks that renderConfData consults; subclasses can return false to drop the
            // item-selection row or the hierarchy drop-down.
            out.write("CatalogExplorerConf.prototype.showItemSelection =\n");
            out.write("    function() {\n");
            out.write("    return true;\n");
            out.write("    }\n");
            out.write("\n");
            out.write("CatalogExplorerConf.prototype.showCategoryTreeDropDown =\n");
            out.write("    function() {\n");
            out.write("    return true;\n");
            out.write("    }\n");
            out.write("\n");
            out.write("\n");
            // Returns one table row with the populated-categories checkbox, checked when
            // explorer.fruitful is true and wired to the given onchange code string.
            out.write("CatalogExplorerConf.prototype.getShowPopulatedCategoriesCheckbox =\n");
            out.write("    function(onchangeFruitful) {\n");
            out.write("                return \"<tr><td colspan='2'>\"\n");
            out.write("                + GENERAL_INFO_POPULATED_CATEGORIES_JS\n");
            out.write("                + \"&nbsp;<input id='\" + this.SHOW_POPULATED_CATEGORIES_CHECKBOX_DOM_ID  + \"' type=checkbox \" + ( this.explorer.fruitful ? \"CHECKED\" : \"\")\n");
            out.write("                + \" onchange='\" + onchangeFruitful + \"' onclick='blur();'></td></tr>\";\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // When a selection is active (selId not -1) and it belongs to another hierarchy than
            // the current ctrId, fruitful is forced on and the checkbox is checked and disabled.
            // For example, selId 42, selTreeId 3 and ctrId 7 force it. Otherwise the box is only
            // re-enabled and fruitful is left as it was.
            out.write("CatalogExplorerConf.prototype.updateShowPopulatedCategoriesCheckbox =\n");
            out.write("    function() {\n");
            out.write("        var selId = this.explorer.selId;\n");
            out.write("        var selTreeId = this.explorer.selTreeId;\n");
            out.write("        var treeId = this.explorer.ctrId;\n");
            out.write("        var same = (treeId == selTreeId);\n");
            out.write("        var noSelection = (selId == -1);\n");
            out.write("        var checkbox = document.getElementById(this.SHOW_POPULATED_CATEGORIES_CHECKBOX_DOM_ID);\n");
            out.write("        if (!noSelection && !same) // disable checkbox and set to checked\n");
            out.write("        {\n");
            out.write("            if (checkbox != null)\n");
            out.write("            {\n");
            out.write("                checkbox.disabled = true;\n");
            out.write("                checkbox.checked = true;\n");
            out.write("            }\n");
            out.write("            this.explorer.fruitful = true;\n");
            out.write("\n");
            out.write("        }\n");
            out.write("        else // enable checkbox\n");
            out.write("        {\n");
            out.write("            if (checkbox != null)\n");
            out.write("            {\n");
            out.write("                checkbox.disabled = false;\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Builds the panel's inner table. The onchange handlers are code strings that write
            // the new value into the registered explorer and call refreshModule. Before data is
            // loaded only a loading row is shown; after that come the version select, the
            // hierarchy select, the selection select with an edit button, and the checkbox for
            // explorers of type CATALOG_EXPLORER.
            out.write("CatalogExplorerConf.prototype.renderConfData =\n");
            out.write("    function () {\n");
            out.write("        var res = \"<table id='configuretablecontents' cellpadding=1 cellspacing=1 class='catalogExplorer_confTableData'>\";\n");
            out.write("\n");
            out.write("        var onchangeTree = \"var ce = CatalogExplorer[\\\"\"+this.explorer.id +\"\\\"]; ce.ctrId = this.value;  ce.refreshModule(); \";\n");
            out.write("        var onchangeVersion = \"CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"].verId = this.value; CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"].refreshModule();\";\n");
            out.write("        var onchangeFruitful = \"var ce = CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"]; CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"].fruitful = this.checked; CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"].refreshModule();\";\n");
            out.write("\n");
            // Splits the chosen "type|id|tree" value into its three fields, for example "S|42|3"
            // gives selType "S", selId "42" and selTreeId "3" as strings.
            out.write("        var onchangeSelection = \"var ce = CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"]; ce.selType = (this.value.split(\\\"|\\\"))[0];ce.selId = (this.value.split(\\\"|\\\"))[1];  ce.selTreeId = (this.value.split(\\\"|\\\"))[2];   ce.refreshModule(); \";\n");
            out.write("        var selection_button = \"&nbsp;\"\n");
            out.write("        + \"<A style='TEXT-DECORATION: none' \"\n");
            out.write("        + \"onclick='EditSelection(CatalogExplorer[\\\"\" + this.explorer.id + \"\\\"].selId, CatalogExplorer[\\\"\" + this.explorer.id + \"\\\"].selType, getFrame(\\\"rightframe\\\"));\"\n");
            out.write("        + \"return false;' \"\n");
            out.write("        + \"href='' >\"\n");
            out.write("        + \"<IMG alt='edit this selection' src='/locales/en_US/images/newlook/action_edit_icon.gif' border=0>\"\n");
            out.write("        + \"</A>\"\n");
            out.write("        ;\n");
            out.write("\n");
            out.write("\n");
            out.write("        if(this.loaded)\n");
            out.write("        {\n");
            out.write("            var treeStuff = \"\";\n");
            out.write("            if (this.showCategoryTreeDropDown())\n");
            out.write("            {\n");
            out.write("              treeStuff = ((this.trees != null) ?  (\"<tr><td>\" + GENERAL_INFO_CATEGORY_JS\n");
            out.write("                + \"</td><td>\"\n");
            out.write("                + CatalogExplorer_renderSelect(this.SELECT_TREE_DOM_ID, this.trees, this.explorer.ctrId+\"\", onchangeTree)\n");
            out.write("                + \"</td></tr>\") : \"\");\n");
            out.write("            }\n");
            out.write("\n");
            // A null onchange makes CatalogExplorer_renderSelect render the version select
            // disabled.
            out.write("            if (this.explorer.selVerDisabled)\n");
            out.write("            {\n");
            out.write("                onchangeVersion = null;\n");
            out.write("            }\n");
            out.write("//            var p = new Pager(0, 55, 20, '9999999');\n");
            out.write("//            p.showGoTo = false;\n");
            out.write("            res += \"<tr><td valign=top>\"\n");
            out.write("                + GENERAL_INFO_VERSION_JS\n");
            out.write("                + \"</td><td>\"\n");
            out.write("//                + p + \"<br>\"\n");
            out.write("                + CatalogExplorer_renderSelect(this.SELECT_VERSION_DOM_ID, this.versions, this.explorer.verId, onchangeVersion)\n");
            out.write("                + \"</td></tr>\"\n");
            out.write("                + treeStuff\n");
            out.write("\n");
            out.write("                + (((this.selections != null) && (this.showItemSelection())) ?\n");
            out.write("                         \"<tr><td nowrap>\"\n");
            out.write("                        + GENERAL_INFO_ITEM_SELECTION_JS\n");
            out.write("                        + \"</td><td>\"\n");
            // The selected argument is only the selId; renderSelect compares it with the middle
            // field of each "type|id|tree" option value.
            out.write("                        + CatalogExplorer_renderSelect(this.SELECT_SELECTION_DOM_ID, this.selections, this.explorer.selId+\"\", onchangeSelection, selection_button)\n");
            out.write("                        + \"</td></tr>\"\n");
            out.write("                        : \"\");\n");
            out.write("            if (this.explorer.type == Module.CATALOG_EXPLORER)\n");
            out.write("            {\n");
            out.write("                res += this.getShowPopulatedCategoriesCheckbox(onchangeFruitful);\n");
            out.write("            }\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            res += \"<tr><td>\"\n");
            out.write("                + \"\" + GENERAL_INFO_LOADING_JS + \"\"\n");
            out.write("                + \"</td></tr>\";\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        res += \"</table>\";\n");
            out.write("        return res;\n");
            out.write("    };\n");
            out.write("\n");
            // Renders the collapsible header (show and hide labels calling toggleConfigure), the
            // initially hidden data cell, and the hidden form that loadConfData fills and posts.
            // The form targets the explorer's iframe and posts to module_url with the explorer's
            // catalog_type.
            out.write("CatalogExplorerConf.prototype.toString =\n");
            out.write("    function() {\n");
            out.write("        var form = \"\"\n");
            out.write("        + \"<table cellspacing=0 cellpadding=0><tr><td><form id='\"+this.getFormName()+\"' name='\"+this.getFormName()+\"' target='\"+this.explorer.SERVER_NAME+\"' action='\" + CatalogExplorer.prototype.module_url + \"'>\"\n");
            out.write("        + \"<input type=hidden name='ctgExplorerId' value=''>\"\n");
            out.write("        + \"<input type=hidden name='ctgId' value=''>\"\n");
            out.write("        + \"<input type=hidden name='verId' value=''>\"\n");
            out.write("        + \"<input type=hidden name='selId' value=''>\"\n");
            out.write("        + \"<input type=hidden name='doit' value='RENDER_CONFIGURATION'>\"\n");
            out.write("        + \"<input type=hidden name='ctrId' value=''>\"\n");
            out.write("        + \"<input type=hidden name='catalogType' value='\" + this.explorer.catalog_type +\"'>\"\n");
            out.write("        + \"</form>\"\n");
            out.write("        + \"</td></tr></table>\"\n");
            out.write("        ;\n");
            out.write("\n");
            out.write("        var res = \"\"\n");
            out.write("        + \"<table id='\"+this.explorer.id+\"_confTable' bgcolor='#d4d4d4' cellpadding=0 cellspacing=1 width=100%>\"\n");
            out.write("        + \"<tr><td id='\"+this.explorer.id+\"_confHeader' class='catalog-explorer-conf-header'>\"\n");
            out.write("        + \"<span width=100% id='\"+this.explorer.id+\"_confHeaderLabelShow' style=\\\"cursor:hand\\\" onclick=\\\"CatalogExplorer['\"+this.explorer.id+\"'].conf.toggleConfigure(true);\\\">\"\n");
            out.write("        + GENERAL_INFO_SHOW_FILTER_JS\n");
            out.write("        + \" &#xBB;</span>\"\n");
            out.write("        + \"<span width=100% id='\"+this.explorer.id+\"_confHeaderLabelHide' style='display:none; cursor:hand' onclick=\\\"CatalogExplorer['\"+this.explorer.id+\"'].conf.toggleConfigure(false);\\\">&#xAB; \"\n");
            out.write("        + GENERAL_INFO_HIDE_FILTER_JS\n");
            out.write("        + \"</span>\"\n");
            out.write("        + \"</td></tr>\"\n");
            out.write("        + \"<tr><td id='\"+this.CONF_DATA_CONTAINER_ID+\"' style='display:none;' class='catalogExplorer_confTableData'>\"\n");
            out.write("        ;\n");
            out.write("        res += this.renderConfData();\n");
            out.write("        res += \"\"\n");
            out.write("        + \"</td></tr>\"\n");
            out.write("        + \"</table>\"\n");
            out.write("        + form\n");
            out.write("        ;\n");
            out.write("\n");
            out.write("        return res;\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Controller for the search panel: it renders the search form, sends search requests,
            // builds paged result lists of EntryResultNode subclasses, and turns path links into
            // tree or list navigation.
            out.write("function CatalogExplorerSearch()\n");
            out.write("{\n");
            out.write("}\n");
            out.write("\n");
            // Page size sent to the server as resSize; onSearch builds its PagedList with the same
            // size of 10.
            out.write("CatalogExplorerSearch.RES_SIZE = 10;\n");
            out.write("\n");
            // The explorer argument may be omitted if one was already set. Attribute names start
            // as '?' and are shown that way in the column selects until replaced and refresh is
            // called. specialInit then chooses which column select getSearchColumns reads by
            // default.
            out.write("CatalogExplorerSearch.prototype.init = function(explorer)\n");
            out.write("{\n");
            out.write("    if (explorer)\n");
            out.write("    {\n");
            out.write("        this.explorer = explorer;\n");
            out.write("    }\n");
            out.write("    this.SEARCH_RESULTS = this.explorer.id + \"_searchResults\";\n");
            out.write("    this.SEARCH_RESULT_STATUS = this.explorer.id + \"_search_result_status\";\n");
            out.write("    this.SEARCH_RESULTS_HIDDEN_TABLE_ELT_ID = this.explorer.id + \"_search_results_hidden\";\n");
            out.write("    this.SEARCH_RESULTS_EXPAND_ELT_ID = this.explorer.id + \"_search_results_expand\";\n");
            out.write("    this.SEARCH_RESULTS_COLLAPSE_ELT_ID = this.explorer.id + \"_search_results_collapse\";\n");
            out.write("    this.SEARCH_DATA_CONTAINER_ID = this.explorer.id + \"_searchTableData\";\n");
            out.write("    this.SEARCH_COLUMNS_CONTAINER_ID = this.explorer.id + \"_searchColumnsContainer\";\n");
            out.write("    this.SEARCH_COLUMNS_ITEM_ID = this.explorer.id + \"_searchColumnsItem\";\n");
            out.write("    this.SEARCH_COLUMNS_CATEGORY_ID = this.explorer.id + \"_searchColumnsCategory\";\n");
            out.write("\n");
            out.write("    this.SEARCH_FIELDS_CATEGORY_ELT_ID = this.explorer.id + \"_search_fields_category\";\n");
            out.write("    this.SEARCH_FIELDS_ITEM_ELT_ID = this.explorer.id + \"_search_fields_item\";\n");
            out.write("\n");
            out.write("    this.eltId = this.explorer.id + \"_search\";\n");
            out.write("    this.startDate = null;\n");
            out.write("    this.endDate = null;\n");
            out.write("    this.loaded = false;\n");
            out.write("\n");
            out.write("    // will get set after a server call\n");
            out.write("    this.catalogPkAttribute = '?';\n");
            out.write("    this.catalogDisplayAttribute = '?';\n");
            out.write("    this.hierarchyPkAttribute = '?';\n");
            out.write("    this.hierarchyDisplayAttribute = '?';\n");
            out.write("    this.hierarchyPathAttribute = '?';\n");
            out.write("    this.specialInit();\n");
            out.write("    this.formName = \"search_form_\" +this.explorer.id;\n");
            out.write("}\n");
            out.write("\n");
            out.write("CatalogExplorerSearch.prototype.specialInit = function()\n");
            out.write("{\n");
            out.write("    this.searchSelectName = this.SEARCH_COLUMNS_ITEM_ID;\n");
            out.write("}\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("CatalogExplorerSearch.prototype.MAX_RESULT_COUNT = 100;\n");
            out.write("CatalogExplorerSearch.prototype.categoryIconSrc = TrigoTree.IMG_CATEGORY_SRC;\n");
            out.write("CatalogExplorerSearch.prototype.itemIconSrc = TrigoTree.IMG_ITEM_SRC;\n");
            out.write("\n");
            // In tree view the raw path goes to the explorer's server-side browse. In list view
            // the display and id paths are split on the internal separator into CategoryDirEnt
            // entries; for example, displays "A" and "B" with ids "1" and "5" give [A(1), B(5)].
            // itmId -1 browses categories and any other value browses items. Both split lists must
            // have the same length.
            out.write("CatalogExplorerSearch.prototype.browseToCategoryPath =\n");
            out.write("    function(path, showChildren, displayPath, idPath, itmId){\n");
            out.write("        if (this.explorer.mode ==  CatalogExplorer.TREE_VIEW)\n");
            out.write("        {\n");
            out.write("            this.explorer.browseToCategoryPath(path, itmId, showChildren);\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            var displays = displayPath.split(CatalogExplorer.DB_INTERNAL_PATH_SEP);\n");
            out.write("            var ids  = idPath.split(CatalogExplorer.DB_INTERNAL_PATH_SEP);\n");
            out.write("            var path = [];\n");
            out.write("            for (var i = 0; i < displays.length; i++)\n");
            out.write("            {\n");
            out.write("\t\tvar display = displays[i];\n");
            out.write("\t\tvar pk = display;\n");
            out.write("\t\tvar pathBit = display;\n");
            out.write("                path.push(new CategoryDirEnt(parseInt(ids[i]), pk, display, pathBit, 0));\n");
            out.write("            }\n");
            out.write("\n");
            out.write("            var browseType;\n");
            out.write("            if (itmId == -1)\n");
            out.write("            {\n");
            out.write("                browseType = HierarchyListView.BROWSE_CATEGORIES;\n");
            out.write("\n");
            out.write("            }\n");
            out.write("            else\n");
            out.write("            {\n");
            out.write("                browseType = HierarchyListView.BROWSE_ITEMS;\n");
            out.write("            }\n");
            out.write("\n");
            out.write("            this.explorer.listViewBrowseToPath(path, browseType, true);\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("CatalogExplorerSearch.prototype.onBrowseToCategoryPath =\n");
            out.write("    function(){\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Redraws the item and category column selects, which picks up attribute names set
            // after the first render.
            out.write("CatalogExplorerSearch.prototype.refresh =\n");
            out.write("    function() {\n");
            out.write("       document.getElementById(this.SEARCH_COLUMNS_CONTAINER_ID).innerHTML = this.getRowWithColumnsToSearchOn();\n");
            out.write("    };\n");
            out.write("\n");
            // Does not call checkLock; it is reached through EntryResultNode._getPaths, which has
            // already taken the lock. jsRef names the result node whose onGetPaths should receive
            // the reply.
            out.write("CatalogExplorerSearch.prototype.getCategoryPaths =\n");
            out.write("    function (id, jsRef) {\n");
            out.write("        var location = this.explorer.module_url + \"&doit=GET_PATHS_FOR_CATEGORY&\" + this.explorer.getQueryString() + \"&catId=\" + id + \"&jsRef=\" + jsRef;\n");
            out.write("        window.frames[this.explorer.SERVER_NAME].location = location;\n");
            out.write("    };\n");
            out.write("\n");
            // Builds one clickable path for the paths panel. The tooltip shows the path with "/"
            // separators, the link text uses the HTML delimiter, and the onclick passes the three
            // raw paths as escaped string literals to browseToCategoryPath, with showChildren
            // placed before the display path.
            out.write("CatalogExplorerSearch.prototype.formatBrowseToPath = function (path, displayPath, idPath, itemId, showChildren) {\n");
            out.write("    var fmtPath = this.formatPathForMap(path);\n");
            out.write("    var fmtDisplayPath = this.formatPath(displayPath);\n");
            out.write("\n");
            out.write("    var escPath = unicodeEscapeFormatString(path);\n");
            out.write("    var escDisplayPath = unicodeEscapeFormatString(displayPath);\n");
            out.write("    var escIdPath = unicodeEscapeFormatString(idPath);\n");
            out.write("    return \"<a class='catalog-explorer-search-browse-path' title='path: \" + escapeForHtml(fmtPath) + \"' href='' onclick='\"+this.getJsHandleStr()+\".browseToCategoryPath(\\\"\"+escPath+\"\\\", \"+showChildren+\", \\\"\"+escDisplayPath+\"\\\", \\\"\"+escIdPath+\"\\\", \"+itemId+\");return false;'>\" + fmtDisplayPath + \"</a>\";\n");
            out.write("};\n");
            out.write("\n");
            // Plain-text form of a path: each internal separator becomes "/", so a path with
            // segments A, B and C reads "A/B/C".
            out.write("CatalogExplorerSearch.prototype.formatPathForMap =\n");
            out.write("    function(path) {\n");
            out.write("        var sep = \"/\";\n");
            out.write("        var re = new RegExp(CatalogExplorer.DB_INTERNAL_PATH_SEP, \"g\");\n");
            out.write("        var formattedPath = path.replace(re, sep);\n");
            out.write("        return formattedPath;\n");
            out.write("    }\n");
            out.write("\n");
            // Item counterpart of getCategoryPaths; it also relies on the caller having taken the
            // lock.
            out.write("CatalogExplorerSearch.prototype.getItemPaths =\n");
            out.write("    function(id, jsRef) {\n");
            out.write("        var location = this.explorer.module_url + \"&doit=GET_PATHS_FOR_ITEM&\" + this.explorer.getQueryString() + \"&itemId=\" + id + \"&jsRef=\" + jsRef;\n");
            out.write("        window.frames[this.explorer.SERVER_NAME].location = location;\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("// This is useful and could replace the below call\n");
            // String that reaches this search object from inline HTML handlers, for example
            // CatalogExplorer["ce1"].search.
            out.write("CatalogExplorerSearch.prototype.getJsHandleStr =\n");
            out.write("    function () {\n");
            out.write("        return \"CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"].search\";\n");
            out.write("    };\n");
            out.write("\n");
            // Escapes the path for HTML first and only then inserts the delimiter markup, so the
            // delimiter's own tags are not escaped. oldDelim is used as a regular expression
            // source, so any regex metacharacters in it keep their special meaning.
            out.write("CatalogExplorer.formatPath = function (path, oldDelim, newDelim) {\n");
            out.write("        path = escapeForHtml(path);\n");
            out.write("        var sep = newDelim;\n");
            out.write("        var re = RegExp(oldDelim,\"g\");\n");
            out.write("        var formattedPath = path.replace(re, sep);\n");
            out.write("        return formattedPath;\n");
            out.write("};\n");
            out.write("\n");
            out.write("CatalogExplorerSearch.prototype.formatPath =\n");
            out.write("    function(path) {\n");
            out.write("        return CatalogExplorer.formatPath(path,\n");
            out.write("                                   CatalogExplorer.DB_INTERNAL_PATH_SEP,\n");
            out.write("                                   CatalogExplorer.PATH_DELIMITER);\n");
            out.write("    };\n");
            out.write("\n");
            // Reads whichever column select searchSelectName currently points at, which
            // toggleItemCategorySearch switches between the item and category selects.
            out.write("CatalogExplorerSearch.prototype.getSearchColumns =\n");
            out.write("    function() {\n");
            out.write("        return getSelectedValue(document.getElementById(this.searchSelectName)).value;\n");
            out.write("    }\n");
            out.write("\n");
            // Sends a search starting at result offset start. The checked radio's value
            // (ITEM_SEARCH or CATEGORY_SEARCH) becomes the doit command, the search string and
            // columns are passed through encode_utf8, and the page size is fixed. For start 10 the
            // URL ends with "&start=10&resSize=10".
            out.write("CatalogExplorerSearch.prototype.search =\n");
            out.write("    function(start) {\n");
            out.write("        var searchStr = this.getSearchStr();\n");
            out.write("        var type = this.getSearchType();\n");
            out.write("        var searchColumns = this.getSearchColumns();\n");
            out.write("     // commenting out date functionality\n");
            out.write("//         var start = null;\n");
            out.write("//         var end = null;\n");
            out.write("//         var dateoption = null;\n");
            out.write("//         if ( null == dateoption )\n");
            out.write("//         {\n");
            out.write("//             start = null;\n");
            out.write("//             end = null;\n");
            out.write("//         }\n");
            out.write("\n");
            out.write("//         if ( null != dateoption )\n");
            out.write("//         {\n");
            out.write("//             if ( dateoption == \"since\" )\n");
            out.write("//             {\n");
            out.write("//                 end = null;\n");
            out.write("//             }\n");
            out.write("//             if ( dateoption == \"on\" )\n");
            out.write("//             {\n");
            out.write("//                 end = start;\n");
            out.write("//             }\n");
            out.write("//             if ( dateoption == \"until\" )\n");
            out.write("//             {\n");
            out.write("//                 if ( null == end )\n");
            out.write("//                 {\n");
            out.write("//                     end = start;\n");
            out.write("//                 }\n");
            out.write("//                 start = null;\n");
            out.write("//             }\n");
            out.write("//             if ( dateoption == \"between\" )\n");
            out.write("//             {\n");
            out.write("//                 if ( null == end )\n");
            out.write("//                 {\n");
            out.write("//                     end = start;\n");
            out.write("//                 }\n");
            out.write("//             }\n");
            out.write("//         }\n");
            out.write("// END OF COMMENTING OUT DATE FUNCTIONALITY\n");
            out.write("\n");
            out.write("        if(this.explorer.checkLock())\n");
            out.write("        {\n");
            out.write("            var location =  this.explorer.module_url + \"&doit=\"+type+\"&\" + this.explorer.getQueryString() + \"&searchStr=\" + encode_utf8(searchStr) + \"&searchColumns=\"+ encode_utf8(searchColumns) + \"&start=\" + start + \"&resSize=\" + CatalogExplorerSearch.RES_SIZE;\n");
            out.write("            window.frames[this.explorer.SERVER_NAME].location = location;\n");
            out.write("            //+ \"&startDate=\" + this.startDate + \"&endDate=\" + this.endDate\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("CatalogExplorerSearch.prototype.hasGetItemPaths = true;\n");
            // Renders one page of results: a PagedList whose pager re-runs search with the new
            // start offset, one result node per server row (six fields for categories, four for
            // items), and a status line giving the total count or a localized none-found text.
            out.write("CatalogExplorerSearch.prototype.onSearch =\n");
            out.write("    function (objs, isCategory, start, cnt) {\n");
            out.write("        var objName;\n");
            out.write("\n");
            out.write("        if(isCategory)\n");
            out.write("        {\n");
            out.write("            objName = \"categories\";\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            objName = this.explorer.itemNameLowerCase + \"s\";\n");
            out.write("        }\n");
            out.write("\n");
            out.write("\n");
            out.write("        var resultList = new PagedList(10);\n");
            out.write("        var self = this;\n");
            // The closure keeps this search object so paging reuses the current form values; the
            // pager's end argument is not used.
            out.write("        resultList.pager.onPage = function (start, end) {self.search(start);};\n");
            out.write("        resultList.pager.showGoTo = false;\n");
            out.write("        resultList.showPagerForSinglePage = false;\n");
            out.write("\n");
            out.write("        var results = [];\n");
            out.write("        var len = objs.length;\n");
            out.write("        var explorer = this.explorer;\n");
            out.write("        for (var i = 0; i < len; i++)\n");
            out.write("        {\n");
            out.write("            var obj = objs[i];\n");
            out.write("            var resNode;\n");
            out.write("            if (isCategory)\n");
            out.write("            {\n");
            out.write("                resNode = CategoryResultNode.newInstance(explorer, obj[0], obj[1], obj[2], obj[3], obj[4], obj[5]);\n");
            out.write("            }\n");
            out.write("            else\n");
            out.write("            {\n");
            out.write("                resNode = ItemResultNode.newInstance(explorer, obj[0], obj[1], obj[2], obj[3]);\n");
            out.write("            }\n");
            out.write("            results.push (resNode);\n");
            out.write("        }\n");
            out.write("        resultList.update(start, cnt, results);\n");
            out.write("        var elt = document.getElementById(this.SEARCH_RESULTS);\n");
            out.write("        elt.innerHTML = \"<div style='white-space:nowrap; padding-top:5px; padding-left: 5px; color:#000000'>\"+resultList+\"</div>\"\n");
            out.write("\n");
            out.write("        var status;\n");
            out.write("        if(cnt == 0)\n");
            out.write("        {\n");
            // objName is "categories" or itemNameLowerCase plus "s", for example "items", so zero
            // hits read as the localized no-items text around that noun.
            out.write("            status = CATALOG_INFO_NO_JS+objName+CATALOG_INFO_FOUND_JS;\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            status = CATALOG_INFO_FOUND2_JS + \" \" + cnt + \" \" + objName + \".\";\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        status = \"<div class='searchResult'>\"+status+\"</div>\";\n");
            out.write("        var searchResultStatus = document.getElementById(this.SEARCH_RESULT_STATUS);\n");
            out.write("        searchResultStatus.innerHTML = status;\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // The expand and collapse links are shown opposite to each other, so exactly one of
            // them is visible after any call.
            out.write("CatalogExplorerSearch.prototype.toggleExpandSearchResults =\n");
            out.write("    function(expand) {\n");
            out.write("        document.getElementById(this.SEARCH_RESULTS_HIDDEN_TABLE_ELT_ID).style.display = (expand ? 'block' : 'none');\n");
            out.write("        document.getElementById(this.SEARCH_RESULTS_EXPAND_ELT_ID).style.display = (!expand ? 'block' : 'none');\n");
            out.write("        document.getElementById(this.SEARCH_RESULTS_COLLAPSE_ELT_ID).style.display = (expand ? 'block' : 'none');\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Sets a locked flag on the search object itself, separate from the explorer's lock
            // that checkLock has just taken. The request carries only the explorer, catalog and
            // container ids, not the full getQueryString.
            out.write("CatalogExplorerSearch.prototype.loadSearchData =\n");
            out.write("    function() {\n");
            out.write("        if(this.explorer.checkLock())\n");
            out.write("        {\n");
            out.write("            this.locked = true;\n");
            out.write("            var location = this.explorer.module_url + \"&ctgExplorerId=\" + this.explorer.id + \"&doit=RENDER_SEARCH&\"\n");
            out.write("                + \"&ctgId=\" +  this.explorer.ctgId + \"&ctrId=\" + this.explorer.ctrId;\n");
            out.write("            window.frames[this.explorer.SERVER_NAME].location = location;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // Shows the field block for the chosen search type and points searchSelectName at its
            // select, so the next search sends that type's columns.
            out.write("CatalogExplorerSearch.prototype.toggleItemCategorySearch =\n");
            out.write("    function(itemSearch) {\n");
            out.write("        //alert (\"toggleItemCategorySearch itemSearch = \" + itemSearch);\n");
            out.write("        document.getElementById(this.SEARCH_FIELDS_ITEM_ELT_ID).style.display = (itemSearch ? 'block' : 'none');\n");
            out.write("        document.getElementById(this.SEARCH_FIELDS_CATEGORY_ELT_ID).style.display = (!itemSearch ? 'block' : 'none');\n");
            out.write("\n");
            out.write("        var searchFormName = \"search_form_\" + this.explorer.id;\n");
            out.write("\n");
            out.write("        if (itemSearch)\n");
            out.write("        {\n");
            out.write("            this.searchSelectName = this.SEARCH_COLUMNS_ITEM_ID;\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            this.searchSelectName = this.SEARCH_COLUMNS_CATEGORY_ID;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("//\n");
            out.write("//  for reason the dhtml generated radio buttons don't\n");
            out.write("//  behave properly if given the same name (ie bug). These\n");
            out.write("//  2 methods are a workaround to simulate the behaviour of\n");
            out.write("// them having the same name\n");
            out.write("\n");
            // Used because the two search-type radios have different names, so the browser does
            // not uncheck one when the other is clicked; each radio's onclick calls this on its
            // partner.
            out.write("function bug_workaround_toggle(elt)\n");
            out.write("{\n");
            out.write("    elt.checked = false;\n");
            out.write("}\n");
            out.write("\n");
            // Returns the first radio's value if it is checked, and otherwise the second's, so
            // with neither checked the second radio's value (CATEGORY_SEARCH) wins.
            out.write("function bug_workaround_selected(name1, name2)\n");
            out.write("{\n");
            out.write("    if(name1.checked)\n");
            out.write("        return name1.value;\n");
            out.write("    else\n");
            out.write("        return name2.value;\n");
            out.write("}\n");
            out.write("\n");
            out.write("\n");
            // The first call only starts loading the search data and ignores show; once loaded is
            // true, calls toggle the data cell, the labels and the table class.
            out.write("CatalogExplorerSearch.prototype.toggleSearch =\n");
            out.write("    function(show) {\n");
            out.write("        //alert(\"toggleSearch this.loaded = \" + this.loaded);\n");
            out.write("        if(!this.loaded)\n");
            out.write("        {\n");
            out.write("            this.loadSearchData();\n");
            out.write("        }\n");
            out.write("        else\n");
            out.write("        {\n");
            out.write("            var searchTableData = document.getElementById(this.explorer.id + \"_searchTableData\");\n");
            out.write("            var searchHeaderLabelShow = document.getElementById(this.explorer.id + \"_searchHeaderLabelShow\");\n");
            out.write("            var searchHeaderLabelHide = document.getElementById(this.explorer.id + \"_searchHeaderLabelHide\");\n");
            out.write("\n");
            out.write("            searchTableData.style.display = (show ? 'block' : 'none');\n");
            out.write("            searchHeaderLabelShow.style.display = (show ? 'none' : 'block');\n");
            out.write("            searchHeaderLabelHide.style.display = (show ? 'block' : 'none');\n");
            out.write("\n");
            out.write("            document.getElementById(this.explorer.id + \"_searchTable\").className = (show ? 'catalogExplorer_confTable' : '');\n");
            out.write("\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("CatalogExplorerSearch.prototype.itemSearchLabel = GENERAL_INFO_ITEM_SEARCH_JS;\n");
            out.write("\n");
            out.write("\n");
            // Both column blocks are always rendered; showCategorySearchByDefault decides which
            // one starts visible.
            out.write("CatalogExplorerSearch.prototype.getRowWithColumnsToSearchOn =\n");
            out.write("    function() {\n");
            out.write("        var result;\n");
            out.write("        result =  this.getRowWithColumnsToSearchOnForItem()\n");
            out.write("                  + this.getRowWithColumnsToSearchOnForCategory();\n");
            out.write("\n");
            out.write("\n");
            out.write("        return result;\n");
            out.write("    }\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // When the display attribute equals the key attribute, only the key option appears.
            // Otherwise display, key and combined options are offered; for example, display "Name"
            // and key "SKU" give "Name", "SKU" and "Name or SKU".
            out.write("CatalogExplorerSearch.prototype.getRowWithColumnsToSearchOnForItem =\n");
            out.write("    function() {\n");
            out.write("        var searchFormName = \"search_form_\" +this.explorer.id;\n");
            out.write("        return  \"\\n\" + \"                <div id='\" + this.SEARCH_FIELDS_ITEM_ELT_ID + \"' style='display: block' > \"\n");
            out.write("        + \"\\n\" + \"                <table border=0 cellspacing=0 cellpadding=0 width=100%> \"\n");
            out.write("        + \"\\n\" + \"                       <tr> \"\n");
            out.write("        + \"\\n\" + \"                         <td align=left nowrap>&nbsp;\" + CATALOG_INFO_SEARCH_ON_JS\n");
            out.write("        + \"\\n\" + \"          <select class='form' id='\" + this.SEARCH_COLUMNS_ITEM_ID + \"' name='searchColumnsItem' > \"\n");
            out.write("        + \"\\n\" + ((this.catalogDisplayAttribute != this.catalogPkAttribute) ? \" <option value='DISPLAY'>\"+ escapeForHtml(this.catalogDisplayAttribute + \"\") + \"</option>\" : \"\")\n");
            out.write("        + \"\\n\" + \"          <option selected value='PK'>\"+ escapeForHtml(this.catalogPkAttribute + \"\") +\"</option> \"\n");
            out.write("        + \"\\n\" + ((this.catalogDisplayAttribute != this.catalogPkAttribute) ? \"<option selected value='PK_DISPLAY'>\"\n");
            out.write("                        + escapeForHtml(this.catalogDisplayAttribute + \"\") + \" or \" + escapeForHtml(this.catalogPkAttribute + \"\") + \" </option> \" : \"\")\n");
            out.write("        + \"\\n\" + \"          </select></td>\"\n");
            out.write("        + \"\\n\" + \"        </tr> \"\n");
            out.write("        + \"\\n\" + \"                </table> \"\n");
            out.write("        + \"\\n\" + \"                </div> \";\n");
            out.write("    }\n");
            out.write("\n");
            out.write("CatalogExplorerSearch.prototype.showCategorySearchByDefault =\n");
            out.write("    function() {\n");
            out.write("       return false; // we're showing item search by default\n");
            out.write("       }\n");
            out.write("\n");
            // Display and path options appear only when they add a distinct attribute. The path
            // must differ from both key and display. The combined option lists whichever of them
            // exist before the key; for example, key "Code", display "Name" and path "Name" give a
            // "Name or Code" entry.
            out.write("CatalogExplorerSearch.prototype.getRowWithColumnsToSearchOnForCategory =\n");
            out.write("    function() {\n");
            out.write("        var searchFormName = \"search_form_\" +this.explorer.id;\n");
            out.write("        var optionDisplay = ((this.hierarchyDisplayAttribute != this.hierarchyPkAttribute) ? (\" <option value='DISPLAY'>\"+ escapeForHtml(this.hierarchyDisplayAttribute + \"\") + \"</option>\") : \"\");\n");
            out.write("        var optionPath = ((this.hierarchyPathAttribute != this.hierarchyPkAttribute && this.hierarchyPathAttribute != this.hierarchyDisplayAttribute) ? (\" <option value='PATH'>\"+ escapeForHtml(this.hierarchyPathAttribute + \"\") + \"</option>\") : \"\");\n");
            out.write("        return \"\\n\" + \"                <div id='\" + this.SEARCH_FIELDS_CATEGORY_ELT_ID + \"' style='display: \"\n");
            out.write("        + (this.showCategorySearchByDefault() ? \"block\" : \"none\") +  \"' > \"\n");
            out.write("        + \"\\n\" + \"                <table border=0 cellspacing=0 cellpadding=0 width=100%> \"\n");
            out.write("        + \"\\n\" + \"                       <tr> \"\n");
            out.write("        + \"\\n\" + \"                         <td align=left nowrap>&nbsp;\"+CATALOG_INFO_SEARCH_ON_JS\n");
            out.write("        + \"\\n\" + \"          <select class='form'  id='\" + this.SEARCH_COLUMNS_CATEGORY_ID + \"' name='searchColumnsCategory' > \"\n");
            out.write("        + \"\\n\" + optionDisplay\n");
            out.write("        + \"\\n\" + optionPath\n");
            out.write("        + \"\\n\" + \"          <option selected value='PK'>\"+ escapeForHtml(this.hierarchyPkAttribute + \"\") +\"</option> \"\n");
            out.write("        + \"\\n\" + ((optionPath != \"\" || optionDisplay != \"\") ? \"<option selected value='PK_DISPLAY_PATH'>\"\n");
            out.write("                        + ((optionDisplay != \"\") ? (escapeForHtml(this.hierarchyDisplayAttribute + \"\") + \" or \") : \"\")\n");
            out.write("                        + ((optionPath != \"\" ) ? (escapeForHtml(this.hierarchyPathAttribute + \"\") + \" or \") : \"\")\n");
            out.write("                        + escapeForHtml(this.hierarchyPkAttribute + \"\")\n");
            out.write("                        + \" </option> \" : \"\")\n");
            out.write("        + \"\\n\" + \"          </select></td>\"\n");
            out.write("        + \"\\n\" + \"        </tr> \"\n");
            out.write("        + \"\\n\" + \"                </table> \"\n");
            out.write("        + \"\\n\" + \"                </div> \";\n");
            out.write("\n");
            out.write("        }\n");
            out.write("\n");
            // Only changes the radio buttons: the item radio is disabled and unchecked, and the
            // category radio is checked. The visible column block and searchSelectName are left
            // unchanged.
            out.write("CatalogExplorerSearch.prototype.disableItemSearch =\n");
            out.write("    function() {\n");
            out.write("\n");
            out.write("        var searchFormName = \"search_form_\" +this.explorer.id;\n");
            out.write("        var searchTypeEltName1 = this.explorer.id + \"_searchType_1\";\n");
            out.write("        var searchTypeEltName2 = this.explorer.id + \"_searchType_2\";\n");
            out.write("\n");
            out.write("        var itemRadioButton = getFormField(searchFormName, searchTypeEltName1);\n");
            out.write("        if (null != itemRadioButton)\n");
            out.write("        {\n");
            out.write("            itemRadioButton.disabled = true;\n");
            out.write("            itemRadioButton.checked = false;\n");
            out.write("        }\n");
            out.write("\n");
            out.write("        var catRadioButton = getFormField(searchFormName, searchTypeEltName2);\n");
            out.write("        if (null != catRadioButton)\n");
            out.write("        {\n");
            out.write("            catRadioButton.checked = true;\n");
            out.write("        }\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // Returns markup that starts by closing the row opened in toString, then adds the item
            // and category radios. The item radio starts checked, matching specialInit's default
            // select. Each onclick unchecks the partner and switches the column block.
            out.write("CatalogExplorerSearch.prototype.getToggleItemCategorySearch =\n");
            out.write("    function(searchTypeEltName1, searchTypeEltName2, searchFormName) {\n");
            out.write("        return  \"        </tr>\"\n");
            out.write("        + \"\\n\" + \"          <td colspan=3>\"\n");
            out.write("        + \"\\n\" + \"                <table border=0 cellspacing=0 cellpadding=0 width=100%> \"\n");
            out.write("        + \"\\n\" + \"                       <tr> \"\n");
            out.write("        + \"\\n\" + \"                         <td align=left><input type='radio' name='\"+searchTypeEltName1+\"' value='ITEM_SEARCH' checked \"\n");
            // The two writes join into the word onclick in the output; the split does not change
            // the script text.
            out.write("        + \"\\n\" + \"                                               oncl");
            out.write("ick='bug_workaround_toggle(getFormField(\\\"\"+searchFormName+\"\\\",\\\"\"+searchTypeEltName2+\"\\\")); \"\n");
            out.write("        + \" CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"].search.toggleItemCategorySearch(true); return true; '></td> \"\n");
            out.write("            + \"\\n\" + \"                         <td align=left nowrap>\" + this.itemSearchLabel + \"&nbsp;&nbsp;&nbsp;</td> \"\n");
            out.write("        + \"\\n\" + \"                         <td align=left> \"\n");
            out.write("        + \"\\n\" + \"                             <input type='radio' name='\"+searchTypeEltName2+\"' value='CATEGORY_SEARCH' \"\n");
            out.write("        + \"\\n\" + \"                                    onclick='bug_workaround_toggle(getFormField(\\\"\"+searchFormName+\"\\\", \\\"\"+searchTypeEltName1+\"\\\")); \"\n");
            out.write("        + \" CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"].search.toggleItemCategorySearch(false);    return true;'></td> \"\n");
            out.write("        + \"\\n\" + \"                         <td width=100% align=left nowrap>\" + GENERAL_INFO_CATEGORY_SEARCH_JS + \"</td> \"\n");
            out.write("        + \"\\n\" + \"                       </tr> \"\n");
            out.write("        + \"\\n\" + \"                </table> \"\n");
            out.write("        + \"\\n\" + \"          </td> \"\n");
            out.write("        + \"\\n\" + \"        </tr>\";\n");
            out.write("        }\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("// MAYBE WE'LL IMPLEMENT THIS IN A FUTURE RELEASE\n");
            out.write("// DO NOT DELETE\n");
            out.write("// CatalogExplorerSearch.prototype.getCalendar =\n");
            out.write("//     function(searchFormName) {\n");
            out.write("//         return   \"        <tr valign='top'> \"\n");
            out.write("//         + \"\\n\" + \"          <td width='100%' colspan=3 nowrap> \"\n");
            out.write("//         + \"\\n\" + placeCalendar(searchFormName)\n");
            out.write("//         + \"\\n\" + \"          </td>\"\n");
            out.write("//         + \"\\n\" + \"        </tr>\";\n");
            out.write("// }\n");
            out.write("\n");
            out.write("//        + \"\\n\" + \"            <a href='javascript:CatalogExplorer[\\\"\"+this.explorer.id+\"\\\"].search.search(\"+jsSelected+\", document.\"+searchFormName+\".searchStr.value /*,  getStartDate(document.\"+searchFormName+\"), getEndDate(document.\"+searchFormName+\"), getDateType(document.\"+searchFormName+\")*/ );'>\"\n");
            out.write("\n");
            out.write("\n");
            out.write("// XXX don't show search result context menu for now as security has not been fully implemented for it yet\n");
            out.write("CatalogExplorer.prototype.showCatSearchCtxMenu = function (catId) {\n");
            out.write("//         var isLeaf = true; // PP_XXX hardcoded\n");
            out.write("//         showMenu([ new AddItemMenuItem(this, catId, isLeaf),\n");
            out.write("//                    new AddCategoryMenuItem(this, catId)]);\n");
            out.write("};\n");
            out.write("\n");
            out.write("\n");
            // Finds the form by its name on document, so formName must match the name toString
            // gives the form.
            out.write("CatalogExplorerSearch.prototype.getSearchStr = function () {\n");
            out.write("    return document[this.formName].searchStr.value;\n");
            out.write("};\n");
            out.write("\n");
            // Radio names follow the pattern id + "_searchType_1" or "_2", the same names
            // getToggleItemCategorySearch writes.
            out.write("CatalogExplorerSearch.prototype.getSearchType =\n");
            out.write("    function() {\n");
            out.write("        var searchTypeEltName1 = this.explorer.id + \"_searchType_1\";\n");
            out.write("        var searchTypeEltName2 = this.explorer.id + \"_searchType_2\";\n");
            out.write("        return bug_workaround_selected(getFormField(this.formName, searchTypeEltName1),\n");
            out.write("                                       getFormField(this.formName, searchTypeEltName2));\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // Builds the collapsible search panel: a header with show and hide labels, and a
            // hidden data cell holding the search form, a status div and a results div. Both the
            // search icon and form submission call search(0) and return false, so the form never
            // posts.
            out.write("CatalogExplorerSearch.prototype.toString =\n");
            out.write("    function () {\n");
            out.write("\n");
            out.write("        var searchFormName = this.formName;\n");
            out.write("        var searchTypeEltName1 = this.explorer.id + \"_searchType_1\";\n");
            out.write("        var searchTypeEltName2 = this.explorer.id + \"_searchType_2\";\n");
            out.write("\n");
            out.write("        var searchCall = \"CatalogExplorer[\\\"\" + this.explorer.id\n");
            out.write("                          + \"\\\"].search.search(0);\";\n");
            out.write("                          //,  getStartDate(document.\"+searchFormName+\"), getEndDate(document.\"+searchFormName+\"), getDateType(document.\"+searchFormName+\")\n");
            out.write("        var searchParams = \"\\n\" + \"onSubmit='\" + searchCall + \" return false; '\";\n");
            out.write("\n");
            out.write("\n");
            out.write("        var searchFormTable = \"\"\n");
            out.write("        + \"\\n\" + \"   <table border='0' cellspacing='0' cellpadding=0 width='100%'> \"\n");
            out.write("        + \"\\n\" + \"     <form name='\"+ searchFormName +\"' style='display:inline' \" + searchParams + \"; return true;' > \"\n");
            out.write("        + \"\\n\" + \"        <tr valign='top'>\"\n");
            out.write("        + \"\\n\" + \"          <td nowrap>&nbsp;\" + GENERAL_INFO_SEARCH_STRING_JS + \"&nbsp;<input class='form' name='searchStr' type='text'>&nbsp;</td> \"\n");
            out.write("        + \"\\n\" + \"          <td align='left' valign='middle' width='10' nowrap>\"\n");
            out.write("        + \"\\n\" + \"            <a href='' onclick='\" + searchCall + \"; return false;'>\"\n");
            out.write("        + \"\\n\" + \"               <img border=0 alt='\" + GENERAL_INFO_SEARCH_JS + \"' src='/locales/en_US/images/newlook/search.png'>\"\n");
            out.write("        + \"\\n\" + \"            </a>\"\n");
            out.write("        + \"\\n\" + \"          </td>\"\n");
            out.write("        + \"\\n\" + \"          <td width='100%'>&nbsp;</td>\"\n");
            out.write("        + \"\\n\" + \"        </tr>\"\n");
            out.write("//getSelectedValue(document.\"+searchFormName+\".searchColumns).value\n");
            out.write("        // We should Hide the calendar\n");
            out.write("        // DO NOT REMOVE -- COMMENTING OUT CALENDAR\n");
            out.write("        //         + \"\\n\" + this.getCalendar();\n");
            out.write("        + \"\\n\" + this.getToggleItemCategorySearch(searchTypeEltName1, searchTypeEltName2, searchFormName)\n");
            out.write("        + \"\\n\" + \"        <tr>\"\n");
            out.write("        + \"\\n\" + \"          <td colspan=3 id='\" + this.SEARCH_COLUMNS_CONTAINER_ID + \"' > \\n\"\n");
            out.write("        + this.getRowWithColumnsToSearchOn()\n");
            out.write("        + \"\\n\" + \"          </td> \"\n");
            out.write("        + \"\\n\" + \"        </tr> \"\n");
            out.write("        + \"\\n\" + \"     </form> \"\n");
            out.write("        + \"\\n\" + \"   </table> \";\n");
            out.write("\n");
            out.write("        var searchTable =  \"<div>\" +\n");
            out.write("        \"<div>\" + searchFormTable + \"</div>\" +\n");
            out.write("        \"<div style='color:#000000' id='\"+this.SEARCH_RESULT_STATUS+\"'></div>\" +\n");
            out.write("        \"<div id='\"+this.SEARCH_RESULTS+\"'></div>\" +\n");
            out.write("        \"</div>\";\n");
            out.write("\n");
            out.write("        var res = \"<table id='\"+this.explorer.id+\"_searchTable' bgcolor='#d4d4d4' cellpadding=0 cellspacing=1 width=100%>\"+\n");
            out.write("        \"<tr><td id='\"+this.explorer.id+\"_searchHeader' class=\\\"catalog-explorer-conf-header\\\">\"+\n");
            out.write("        \"<span width=100% id='\"+this.explorer.id+\"_searchHeaderLabelShow' style=\\\"cursor:hand\\\" onclick=\\\"CatalogExplorer['\"+this.explorer.id+\"'].search.toggleSearch(true);\\\">\"+\n");
            out.write("        GENERAL_INFO_SHOW_SEARCH_JS +\n");
            out.write("        \" &#xBB;</span>\"+\n");
            out.write("        \"<span width=100% id='\"+this.explorer.id+\"_searchHeaderLabelHide' style='display:none; cursor:hand' onclick=\\\"CatalogExplorer['\"+this.explorer.id+\"'].search.toggleSearch(false);\\\">&#xAB; \"+\n");
            out.write("        GENERAL_INFO_HIDE_SEARCH_JS +\n");
            out.write("        \"</span>\"+\n");
            out.write("        \"</td></tr>\"+\n");
            out.write("        \"<tr><td id='\"+this.SEARCH_DATA_CONTAINER_ID+\"' style='display:none;' class='catalogExplorer_confTableData'>\";\n");
            out.write("        res += searchTable;\n");
            out.write("        res += \"</td></tr>\";\n");
            out.write("\n");
            out.write("        res += \"</table>\";\n");
            out.write("        return res;\n");
            out.write("    };\n");
            out.write("\n");
            out.write("\n");
            // Opens a popup through openTrigoPopupWithData and appends to its body; domId counts
            // the marker spans that write inserts.
            out.write("function DebugConsole (title)\n");
            out.write("{\n");
            out.write("    //    var w = window.openx(\"about:blank\", null, \"height=200,width=400,status=yes,toolbar=no,menubar=no,location=no\");\n");
            out.write("    var features = \"help:No; resizable: Yes; status: No;\";\n");
            out.write("    var w = openTrigoPopupWithData(features,\"\");\n");
            out.write("    w.document.title = title;\n");
            out.write("\n");
            out.write("    this.w = w;\n");
            out.write("    this.body = this.w.document.body;\n");
            out.write("    this.domId = 0;\n");
            out.write("}\n");
            out.write("\n");
            // Appends the text plus an empty span whose id is the running counter (0, 1, 2, …),
            // then scrolls that span into view so the newest line is visible.
            out.write("DebugConsole.prototype.write = function (str) {\n");
            out.write("    var id = this.domId++;\n");
            out.write("    this.body.insertAdjacentHTML('beforeEnd', str+\"<span id='\"+id+\"'></span>\");\n");
            out.write("    var ele = this.w.document.getElementById(id);\n");
            out.write("    ele.scrollIntoView(true);\n");
            out.write("};\n");
            out.write("\n");
            out.write("// DebugConsole.prototype.traverse = function (tree) {\n");
            out.write("//     var document = this.w.document;\n");
            out.write("//     this.writeTag(tree.tagName, true);\n");
            out.write("//     this.write(\"<div style='padding-left: 64px;'>\");\n");
            out.write("//     var nodes=tree.childNodes.length;\n");
            out.write("    \n");
            out.write("//     if(tree.hasChildNodes()) {\t\n");
            out.write("//         for(var i=0; i<tree.childNodes.length; i++)\n");
            out.write("//             this.traverse(tree.childNodes(i));\n");
            out.write("//     }\n");
            out.write("//     else\n");
            out.write("//         document.write(tree.text);\n");
            out.write("//     this.write(\"</div>\");\n");
            out.write("//     this.writeTag(tree.tagName);\n");
            out.write("// };\n");
            out.write("\n");
            // args is a list of [name, value] pairs; each becomes a list item with both parts run
            // through escapeForHtml.
            out.write("DebugConsole.prototype.logXmlHttpRequest = function (url, args) {\n");
            out.write("    this.write(\"Request: \" + url + \"<ul>\");\n");
            out.write("    for (var i = 0; i < args.length; i++)\n");
            out.write("    {\n");
            out.write("\tthis.writeln(\"<li>\"+escapeForHtml(args[i][0])+\": \"+escapeForHtml(args[i][1]+\"\"));\n");
            out.write("    }\n");
            out.write("    this.writeln(\"</ul>\");    \n");
            out.write("};\n");
            out.write("\n");
            // Writes the server's raw responseText, escaped so markup in the reply appears as
            // text.
            out.write("DebugConsole.prototype.logXmlHttpResponse = function (server) {\n");
            out.write("    var self = this;\n");
            out.write("    this.writeln(\"Response:\");\n");
            out.write("    this.writeln(escapeForHtml(server.responseText));\n");
            out.write("};\n");
            out.write("\n");
            // Line-oriented form of write that appends a <br> after the text.
            out.write("DebugConsole.prototype.writeln = function (str) {\n");
            out.write("    this.write(str + \"<br>\");\n");
            out.write("};\n");
            out.write("\n");
            out.write("\n");
            out.write("/**\n");
            out.write(" *  Creates a new CategorySelectionTool instance for the given hierarchyName\n");
            out.write(" *  @class This class is a data object that contains information about a particular category\n");
            out.write(" *\n");
            out.write(" *  @param {int}     ctrId id of this category's hierarch\n");
            out.write(" *  @param {int}     catId id of this category\n");
            out.write(" *  @param {String}  pk primay key for this category\n");
            out.write(" *  @param {String}  display display attribute value for this category\n");
            out.write(" *  @param {String}  path path attribute value for this category\n");
            out.write(" *  @param {CategoryInfo} parent this category's parent CategoryInfo object;\n");
            out.write(" *                        null if isRoot; maybe null even if isRoot == false, \n");
            out.write(" *                        in which case this means that no parent info is available\n");
            out.write(" *  @param {boolean} isRoot if this is a root category \n");
            out.write(" *  @param {boolean} isLeaf if this is a leaf category \n");
            out.write(" *          \n");
            out.write(" *  @constructor\n");
            out.write(" */\n");
            out.write("function CategoryInfo (ctrId, \n");
            out.write("\t\t       catId,\n");
            out.write("\t\t       pk,\n");
            out.write("\t\t       display,\n");
            out.write("\t\t       path,\n");
            out.write("\t\t       parent, \n");
            out.write("\t\t       isRoot,\n");
            out.write("\t\t       isLeaf)\n");
            out.write("{\n");
            out.write("    this.ctrId = ctrId;\n");
            out.write("    this.catId = catId;\n");
            out.write("    this.pk = pk;\n");
            out.write("    this.display = display;\n");
            out.write("    this.path = path;\n");
            out.write("    this.parent = parent;\n");
            out.write("    this.isRoot = isRoot;\n");
            out.write("    this.isLeaf = isLeaf;\n");
            out.write("}\n");
            out.write("\n");
            out.write("\n");
            out.write("/**\n");
            out.write(" *  @return an array of the fieldName values for this category's path; or null\n");
            out.write(" *          if hierarchy call info is not available\n");
            out.write(" *  @type Array\n");
            out.write(" */\n");
            // Builds the root-to-self list of one field by recursion. For a root R and its child C
            // whose parent is R, C.getFieldPath("pk") gives [R.pk, C.pk]. An object with no parent
            // that is not marked root returns null.
            out.write("CategoryInfo.prototype.getFieldPath = function (fieldName) {   \n");
            out.write("    if (!this.parent && !this.isRoot)\n");
            out.write("    {\n");
            out.write("\treturn null;\n");
            out.write("    } \n");
            out.write("\n");
            out.write("    var list;\n");
            out.write("    if (this.parent == null)\n");
            out.write("    {\n");
            out.write("\tlist = [];\n");
            out.write("    }\n");
            out.write("    else\n");
            out.write("    {\n");
            out.write("\tlist = this.parent.getFieldPath(fieldName);\n");
            out.write("    }\n");
            out.write("\n");
            out.write("    list.push(this[fieldName]); \n");
            out.write("    return list;\n");
            out.write("};\n");
            out.write("\n");
            // Returns one "name: value" line per field. parent is summarized rather than printed
            // in full, which keeps the recursive parent chain out of the text.
            out.write("CategoryInfo.prototype.toString = function () {\n");
            out.write("    var buf = [];\n");
            out.write("    buf.push(\"[CategoryInfo]\");\n");
            out.write("    buf.push(\"ctrId: \" + this.ctrId);\n");
            out.write("    buf.push(\"catId: \" + this.catId);\n");
            out.write("    buf.push(\"pk: \" + this.pk);\n");
            out.write("    buf.push(\"display: \" + this.display);\n");
            out.write("    buf.push(\"path: \" + this.path);\n");
            out.write("    buf.push(\"isRoot: \" + this.isRoot);\n");
            out.write("    buf.push(\"isLeaf: \" + this.isLeaf);\n");
            out.write("    buf.push(\"parent: \" + (this.parent == null ? \"null\" : (this.parent == undefined ? \"undefined\" : \"[object]\")));\n");
            out.write("    return buf.join(\"\\n\");    \n");
            out.write("};\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
        }
        catch (Throwable ex)
        {
            // Drops any buffered script text so the error page is not mixed with a half-written
            // script; a buffer size of 0 means nothing is buffered and nothing can be cleared.
            if (out != null && out.getBufferSize() != 0) {
                out.clearBuffer();
            }
            // Delegates to the page context's standard error handling; if the context was never
            // created, the exception is swallowed here.
            if (pageContext != null) {
                pageContext.handlePageException(ex);
            }
        }
        finally {
            // Runs on success and failure alike: any tags still on the stack are released, then
            // the page context is returned to the factory that issued it.
            while (!tagStack.empty()) {
                ((Tag) tagStack.pop()).release();
            }
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(pageContext);
            }
        }
    }
}
