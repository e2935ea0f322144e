/*
 * Serves, on each request, a JavaScript library of context-menu item constructors for catalog,
 * organization, spec and workflow-step explorers, with server-side page URLs and constants spliced
 * into the script text. _jspService sets up the page context and writer, then finds or creates the
 * session's AustinContext bean under a session lock. Only after that does it write fixed script
 * chunks interleaved with out.print calls, because those calls pass the bean to Tools.getURL. In
 * the script, each constructor decides whether its item is disabled by asking the explorer's
 * isActionAllowed and checking view mode or the shared clipboard, and its prototype is a MenuItem
 * holding the label and click handler. Any throwable goes to the page context's exception
 * handling, and the finally block releases the page context.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.content.common.StaticSelection;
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
 * One servlet object can serve many requests at once, so all per-request state lives in locals of
 * _jspService; the only shared state is the static init flag.
 */
public class menu extends HttpJspBase {

    /**
     * Static, so it is shared by every instance of this class; it is read without a lock by the
     * fast-path check and written only while holding a lock.
     */
    private static boolean _jspx_inited = false;

/**
 * Runs at most once per guard below, before the first response is written; the body is empty, so
 * running it changes nothing besides the flag being set.
 */
public final void _jspx_init() throws JspException {
    }

    /**
     * Output is the script text itself; every request rebuilds it, so the URLs reflect the
     * requesting session's context bean.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws java.io.IOException, ServletException {

        // These start as null so the catch and finally blocks can tell how far setup got before a
        // failure and skip cleanup for objects never obtained.
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;
        Object page = this;
        // Tags pushed here are released in the finally block; it starts empty for each request.
        Stack _jspx_tags = new Stack();
        

        try {
            // Double-checked guard: the unlocked test skips locking once init has run, and the
            // second test inside the lock stops a thread that waited on the lock from running init
            // a second time.
            if (!_jspx_inited) {
              synchronized (this) {
                if (!_jspx_inited) {
                  _jspx_init();
                  // Set only after _jspx_init returns, so if init throws, the flag stays false and
                  // the next request tries again.
                  _jspx_inited = true;
                }
              }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type and charset are set before getPageContext obtains the writer,
            // because a charset set after the writer exists does not change how the writer encodes
            // characters.
            response.setContentType("text/html;charset=ISO-8859-1");
            // Arguments are: no error page URL, session required, an 8192-character buffer, and
            // auto-flush on; output beyond the buffer is flushed as it is written, so a later
            // failure can discard only the unflushed part.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            // The session-required flag passed above means a session is available here; the lock
            // below synchronizes on it.
            session = pageContext.getSession();
            // All script text goes through this buffered writer rather than the raw response
            // stream.
            out = pageContext.getOut();

            // Emits a notice as JavaScript line comments at the head of the output, so the script
            // stays valid when loaded by a browser.
            out.write("// Examplesoft Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure\n// restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n\n\n");
            // These newline writes only shape the output text; removing them shifts line numbers
            // of the script in browser error messages but changes no behavior.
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
// Declared outside the lock so the bean stays usable after the synchronized block ends, for every
// Tools.getURL call below.
com.ibm.ccd.common.context.AustinContext ctx = null;
            
// Look up the session-scoped context bean, creating it on first use
synchronized (session) {
    // Session scope keyed by the name "ctx"; the get, the null test and the store all happen while
    // the lock is held, so two concurrent requests that lock the same session object cannot each
    // create and store a separate bean.
    ctx = (com.ibm.ccd.common.context.AustinContext)pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
    if (ctx == null){
        try {
            // Beans.instantiate first looks for a serialized instance under the class name and
            // otherwise loads the class and calls its no-argument constructor, using this
            // servlet's class loader.
            ctx = (com.ibm.ccd.common.context.AustinContext) Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
        }
        catch (ClassNotFoundException exc) {
            // A missing class is rethrown as InstantiationException with the same message; like
            // the wrapped failure below, it is caught by the outer catch and handed to the page
            // context.
            throw new InstantiationException(exc.getMessage());
        }
        catch (Exception exc) {
            // Any other creation failure is wrapped with the bean's class name, and the original
            // exception is kept as the cause.
            throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
        }
        // Stored only when newly created, so later requests in the same session reuse this bean
        // instead of building another.
        pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
    }
}
            // Each write ends inside an open JavaScript string quote and the following print
            // supplies the URL text, so the next write must begin by closing that quote; edits
            // have to keep quotes balanced across these Java calls.
            out.write("\n//\n//  Menu: Add Item\n//\nfunction AddItemMenuItem(ctgExplorer, node)\n{\n    this.target = \"rightframe\";\n    var catId = node.getObjId();\n    this.action = \"");
            // The page URL is placed inside a JavaScript string literal; the query is appended in
            // the script, so with catId 5, ctgId 3 and ctrId 7 the action ends
            // "?doit=add_item&category_id=5&catalog_id=3&category_tree_id=7&quantity=1".
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
            // Add User takes its explorer from the node and is gated by the same add-items
            // permission as Add Item; Add Category replaces the prototype label only when a title
            // is passed, and otherwise keeps the shared label.
            out.write("?\" +\n        \"doit=add_item&category_id=\" + catId + \"&catalog_id=\" + ctgExplorer.tree.ctgId + \"&category_tree_id=\" + ctgExplorer.tree.ctrId + \"&quantity=1\";\n\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_ITEMS);\n}\n\nAddItemMenuItem.prototype =\n    new MenuItem(CATEGORY_INFO_ADD_ITEM_JS, function () {\n        var msg = GENERAL_INFO_LOADING_ITEM_TEMPLATE_JS;\n        openInRightPane(this.url, msg);\n    });\n\n\n//\n//  Menu: Add User\n//\nfunction AddUserMenuItem(node)\n{\n    this.target = \"rightframe\";\n    var ctgExplorer = node.getExplorer();\n\n    this.action = \"");
            // Inserted as the base of the add-user URL; organization_id comes from the clicked
            // node and organization_tree_id from its explorer's tree.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ADM_USER_VIEW));
            // The Add Category click handler reads parent id, tree id and version id from the item
            // at click time, not when the constructor ran, and opens the result in the right pane
            // with a loading message.
            out.write("?\" +\n        \"doit=new_user&organization_id=\" + node.getObjId() + \"&organization_tree_id=\" + node.getExplorer().tree.ctrId;\n    var actionAllowed = ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_ITEMS);\n    this.disabled = !actionAllowed;\n    //alert(\"this.disabled = \" + this.disabled + \", actionAllowed = \" + actionAllowed);\n}\n\nAddUserMenuItem.prototype = new MenuItem(GENERAL_INFO_ADD_USER_JS);\n\n//\n//  Menu: Add Category\n//\nfunction AddCategoryMenuItem(ctgExplorer, node, title)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.catId = node.getObjId();\n    if(title)\n        this.text = title;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_CATEGORIES);\n}\n\nAddCategoryMenuItem.prototype =\n    new MenuItem(CATEGORY_INFO_ADD_CATEGORY_JS,\n                 function() {\n                     var base = \"");
            // Emitted inside a quoted literal assigned to the handler's local base variable, to
            // which the query string is then appended.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY));
            // Edit All stores the node and target frame; its click opens the multi-edit page in
            // the window named after that frame, so it reuses that frame rather than always
            // opening a new window.
            out.write("\";\n\n                     var parentId = this.catId;\n                     var ctrId = this.ctgExplorer.tree.ctrId;\n                     var verId = this.ctgExplorer.verId;\n                     // not this.frame.location.href (comment below)\n                     var msg = GENERAL_INFO_LOADING_CATEGORY_TEMPLATE_JS;\n                     openInRightPane(base + \"?ctr_id=\"+ctrId+\"&add_parent_id=\"+parentId+\"&cat_add_type=ad&version_id=\"\n                                     + verId + \"&doit=new_category&quantity=1\", msg);\n                 });\n\n//\n//  Menu: View Item in MultiEdit\n//\nfunction EditAllMenuItem(node, frame)\n{\n    this.node = node;\n    this.frame = frame;\n    var ctgExplorer = node.getExplorer();\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_EDIT_ALL);\n}\n\nEditAllMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_EDIT_ALL_JS,\n                 function() {\n                     var base = \"");
            // Same item data entry page as Add Item, but the query asks for
            // doit=edit_category_selection for the clicked category.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
            // Delete Category clears the clipboard only when it holds this exact node object, so a
            // later paste cannot refer to a deleted category; cut and copy differ only in the
            // semantics string stored with the node, which Paste reads later.
            out.write("\";\n\n                     var ctgId = this.node.getExplorer().ctgId\n                     var parentId = this.node.getObjId();\n                     var ctrId = this.node.getExplorer().tree.ctrId;\n                     var verId = this.node.getExplorer().verId;\n                     // not this.frame.location.href (comment below)\n                     window.open(base + \"?catalog_id=\"+ctgId+\"&category_tree_id=\"+ctrId+\"&category_id=\"\n                                 +parentId+\"&doit=edit_category_selection\", this.frame.name);\n                 });\n\n\n//\n//  Menu: Delete Category\n//\nfunction DeleteCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.getExplorer();\n\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_DELETE_CATEGORIES) || ctgExplorer.mode == CatalogExplorer.LIST_VIEW;\n    this.ctgExplorer = node.getExplorer();\n}\n\nDeleteCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DELETE_JS,\n                 function() {\n                     if(confirm(GENERAL_INFO_DELETE_HIERARCHY_NODE_JS))\n                     {\n                         var obj = clipboard.getObject();\n                         if(obj == this.node)\n                         {\n                             clipboard.setObject(null);\n                         }\n\n                         this.node.clearIfSelected();\n                         this.ctgExplorer.deleteCategory(this.node.getObjId());\n                     }\n                 });\n\n\n\n//\n//  Menu: Cut Category\n//\nfunction CutCategoryMenuItem(explorer, node)\n{\n    this.node = node;\n    this.disabled = !explorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES) || explorer.mode == CatalogExplorer.LIST_VIEW;\n}\n\nCutCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CUT_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'cut');\n                 });\n//\n//  Menu: Copy Category\n//\nfunction CopyCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.getExplorer();\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES)  || ctgExplorer.mode == CatalogExplorer.LIST_VIEW;\n}\n\nCopyCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_COPY_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'copy');\n                 });\n\n//\n//  Menu: Remove Category\n//\nfunction RemoveCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.getExplorer();\n    this.ctgExplorer = ctgExplorer;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES) || ctgExplorer.mode == CatalogExplorer.LIST_VIEW;\n}\n\nRemoveCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_REMOVE_JS,\n                 function() {\n                     if(confirm(GENERAL_INFO_WANT_TO_REMOVE_JS + \" \" + this.node.type + GENERAL_INFO_FROM_THIS_JS + this.ctgExplorer.categoryNameLowerCase + \"?\"))\n                     {\n                         this.node.clearIfSelected();\n                         this.ctgExplorer.removeCategory(this.node.obj, this.node.parent.obj);\n                     }\n                 });\n\n//\n//  Menu: Paste Category\n//\nfunction PasteCategoryMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.getExplorer();\n\n\n    // can't paste into unassigned\n    // can't paste null\n    // can't paste if different explorers\n    // and both explorers are NOT org explorers where the paste item is a category and the clip object is a user\n    var clipObject = clipboard.getObject();\n    this.disabled = false;\n    if((node.getObjId() == ");
            // Printed without quotes and compared with == to the node's object id, so its Java
            // text must form a valid JavaScript expression.
            out.print( StaticSelection.UNASSIGNED_CATEGORY_ID);
            // When the clipboard came from another explorer (different name or type), paste stays
            // enabled only if both are organization explorers, the target is an organization and
            // the clip is a user; if still enabled, categories need add-categories and anything
            // else needs add-items permission.
            out.write(") || !clipObject)\n    {\n        this.disabled = true;\n    }\n    else\n    {\n       var sameNameAndType = ((this.ctgExplorer.ctgName == clipboard.getExplorer().ctgName) && (this.ctgExplorer.type == clipboard.getExplorer().type));\n       if ( !sameNameAndType)\n       {\n          var bothOrgExplorers = ((clipboard.getExplorer().type == Module.ORGANIZATION_EXPLORER) && (this.ctgExplorer.type == Module.ORGANIZATION_EXPLORER));\n          var destinationIsCategoryAndObjectToPasteIsUser = ((this.node.type == \"organization\") && (clipObject.type == \"user\"));\n          //alert(\"this.node.type = \" + this.node.type + \", clipObject.type = \" + clipObject.type);\n         //alert (\"bothOrgExplorers = \" + bothOrgExplorers + \", destinationIsCategoryAndObjectToPasteIsUser = \" + destinationIsCategoryAndObjectToPasteIsUser);\n          if (!(bothOrgExplorers && destinationIsCategoryAndObjectToPasteIsUser))\n          {\n               this.disabled = true;\n          }\n       }\n    }\n    if (this.disabled == false)\n    {\n        if(clipObject.isCategory)\n        {\n            this.disabled = !this.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_CATEGORIES);\n        }\n        else\n        {\n            this.disabled = !this.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_ITEMS);\n        }\n    }\n}\n\nPasteCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_PASTE_JS,\n                 function() {\n                     var clipObject = clipboard.getObject();\n                     if(clipObject.isCategory)\n                     {\n                         if(clipboard.semantics == 'cut')\n                         {\n                             if(confirm(GENERAL_INFO_WANT_TO_MOVE_JS+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + GENERAL_INFO_INTO_JS +this.node.getDisplay() +\"] ?\"))\n                             {\n                                 var catToMove = clipObject;\n                                 this.ctgExplorer.moveCategory(catToMove, catToMove.parent, this.node);\n                             }\n                         }\n                         else if(clipboard.semantics =='copy')\n                         {\n                             if(confirm(GENERAL_INFO_WANT_TO_COPY_JS+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + GENERAL_INFO_INTO_JS + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var catToCopy = clipObject;\n                                 this.ctgExplorer.copyCategory(catToCopy, this.node);\n                             }\n                         }\n                         else\n                         {\n                             alert(GENERAL_INFO_ERROR_OCCURRED_JS);\n                         }\n                     }\n                     else          // an item\n                     {\n                         if(clipboard.semantics == 'cut')\n                         {\n                             if(confirm(GENERAL_INFO_WANT_TO_MOVE_JS+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + GENERAL_INFO_INTO_JS + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var srcCat = clipObject.parent;\n                                 var dstCat = this.node;\n\n                                 this.ctgExplorer.moveItem(clipObject, srcCat, dstCat);\n\n                                 clipObject.onUnCut(); // unhighlight (in case we fail)\n                             }\n                         }\n                         else if(clipboard.semantics =='copy')\n                         {\n                             if(confirm(GENERAL_INFO_WANT_TO_COPY_JS+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + GENERAL_INFO_INTO_JS + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var srcCat = clipObject.parent;\n                                 this.ctgExplorer.copyItem(clipObject, this.node, srcCat);\n                             }\n                         }\n                         else\n                         {\n                             alert(GENERAL_INFO_ERROR_OCCURRED_JS);\n                         }\n                     }\n                 });\n\n//\n//  Menu: Insert Category - reorder\n//\nfunction InsertCategoryMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.getExplorer();\n\n    // can't paste into unassigned\n    if(node.getObjId() == ");
            // Same unassigned-category id as in the Paste check, again emitted as a bare
            // JavaScript value.
            out.print( StaticSelection.UNASSIGNED_CATEGORY_ID);
            // Each check in the Insert Before constructor can only set disabled to true and none
            // sets it back, so any one failing condition disables the item: the unassigned
            // category, an empty clipboard, or a version other than the maximum.
            out.write(")\n    {\n        this.disabled = true;\n    }\n\n    if(!clipboard.getObject())\n    {\n        this.disabled = true;\n    }\n\n    if (node.getExplorer().verId != ");
            // Emitted unquoted and compared with != to the explorer's version id, so reordering is
            // offered only when the explorer shows this version.
            out.print( Const.MAX_VERSION);
            // After a reorder the handler switches the clipboard to copy, so a second Insert
            // Before on the same object takes the error alert path; Delete Item compares clipboard
            // contents by object id rather than by node identity.
            out.write(")\n    {\n        this.disabled = true;\n    }\n\n    if (!node.getExplorer().tree.ordered)\n    {\n        this.disabled = true;\n    }\n}\n\nInsertCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_INSERT_BEFORE_JS,\n                 function() {\n                     if(clipboard.semantics == 'cut')\n                     {\n                         if (this.node.type == clipboard.getObject().type)\n                         {\n\n                             if (confirm(GENERAL_INFO_WANT_TO_REORDER_JS+\n                                         clipboard.getObject().getDisplay()\n                                         + GENERAL_INFO_BEFORE_JS + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var catToReorder = clipboard.getObject();\n                                 this.ctgExplorer.reorderCategory(catToReorder, this.node);\n                                 // keep object for copy menu\n                                 clipboard.semantics = 'copy';\n                             }\n                         }\n                         else\n                         {\n                             alert(GENERAL_INFO_REORDER_LIKE_NODES_JS\n                                   + \"\\n\" + GENERAL_INFO_CATEGORY_BEFORE_CATEGORY_JS);\n                         }\n                     }\n                     else\n                     {\n                         alert(GENERAL_INFO_ERROR_IN_REORDER_OPERATION_JS);\n                     }\n                 });\n\n//\n//  Menu: Delete Item\n//\nfunction DeleteItemMenuItem(explorer, node)\n{\n    this.node = node;\n    this.ctgExplorer = explorer;\n    this.disabled = !explorer.isActionAllowed(node, CatalogExplorer.ACTION_DELETE_ITEMS) || explorer.mode == CatalogExplorer.LIST_VIEW;\n}\n\nDeleteItemMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DELETE_JS,\n                 function() {\n                     if(confirm(GENERAL_INFO_WANT_TO_DELETE_JS+ this.ctgExplorer.itemNameLowerCase + \"?\"))\n                     {\n                         var obj = clipboard.getObject();\n\n                         if(obj != null  && (obj.getObjId() == this.node.getObjId()))\n                         {\n                             clipboard.setObject(null);\n                         }\n\n                         this.node.clearIfSelected();\n\n                         this.ctgExplorer.deleteItem(this.node.getObjId());\n                     }\n                 });\n\n//\n//  Menu: Cut Item\n//\nfunction CutItemMenuItem(node)\n{\n    this.node = node;\n    this.disabled = !node.getExplorer().isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_ITEMS) || node.getExplorer().mode == CatalogExplorer.LIST_VIEW\n}\n\nCutItemMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CUT_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'cut');\n                 });\n\n\n//\n//  Menu: Copy Item\n//\nfunction CopyItemMenuItem(node)\n{\n    this.node = node;\n    this.disabled = !node.getExplorer().isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_ITEMS) ||  node.getExplorer().mode == CatalogExplorer.LIST_VIEW\n        || node.getParent().getObjId() == CatalogExplorer.UNASSIGNED_CATEGORY_ID;    // for unassigned itmems, can only cut/paste them, not remove/copy;\n}\n\nCopyItemMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_COPY_JS,\n                 function() {\n                     clipboard.setObject(this.node, 'copy');\n                 });\n\n\n//\n//  Menu: Remove Item\n//\nfunction RemoveItemMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.getExplorer();\n    this.disabled = !node.getExplorer().isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_ITEMS)||  node.getExplorer().mode == CatalogExplorer.LIST_VIEW\n       || node.getParent().getObjId() == CatalogExplorer.UNASSIGNED_CATEGORY_ID;    // for unassigned itmems, can only cut/paste them, not remove/copy;\n}\n\nRemoveItemMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_REMOVE_JS,\n                 function() {\n                     if(confirm(GENERAL_INFO_WANT_TO_REMOVE_JS + \" \" +this.ctgExplorer.itemNameLowerCase + GENERAL_INFO_FROM_THIS_JS + this.ctgExplorer.categoryNameLowerCase + \"?\"))\n                     {\n                         this.node.clearIfSelected();\n                         this.ctgExplorer.removeItem(this.node.getObjId(), this.node.parent);\n                     }\n                 });\n\n\n//\n//  Menu: Remove Item\n//\nfunction SetUserActiveMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.getExplorer();\n    // XY -- no idea what the permission should be!\n    this.disabled = !node.getExplorer().isActionAllowed(node, CatalogExplorer.ACTION_MODIFY_ITEMS);\n}\n\nSetUserActiveMenuItem.prototype =\n    new MenuItem( CATALOG_INFO_ENABLE_USER_JS ,\n                  function() {\n                      this.ctgExplorer.setUserActive(this.node.getObjId(), this.node.getParent().getObjId(), (this.node.obj.isDisabled ? \"Y\" : \"N\"));\n                  });\n\nfunction SetUserInactiveMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.getExplorer();\n    this.disabled = !node.getExplorer().isActionAllowed(node, CatalogExplorer.ACTION_MODIFY_ITEMS);\n}\n\nSetUserInactiveMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DISABLE_USER_JS ,\n                 function() {\n                     this.ctgExplorer.setUserActive(this.node.getObjId(), this.node.getParent().getObjId(), (this.node.obj.isDisabled ? \"Y\" : \"N\"));\n                 });\n\n\n//\n//  Menu: Refresh Category\n//\nfunction RefreshCategoryMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.getExplorer();\n}\n\nRefreshCategoryMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_REFRESH_JS,\n                 function() {\n                     this.ctgExplorer.search.browseToCategoryPath(this.node.getPath(), this.node.isExpanded);\n                 });\n\n\n//\n// Edit Catalog Attributes menu item\n//\nfunction EditCatalogAttributesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nfunction EditCategoryTreeAttributesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATEGORY_TREE_ATTRIBUTES);\n}\n\n\nEditCatalogAttributesMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CATALOG_ATTRIBUTES_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     // not this.frame.location.href (comment below)\n                     openInRightPane(\"");
            // Base URL of the catalog detail page, opened in the right pane; the query passes the
            // same catalog id under three parameter names.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CATALOG_DETAIL));
            // Closes the URL string and leaves the script expecting a value for ctg_version right
            // after the + sign.
            out.write("?ctg_id=\" + ctgId +\n                                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
            // Unquoted, so the version is concatenated into the URL as the text of the emitted
            // JavaScript value.
            out.print( Const.MAX_VERSION);
            // Unlike catalog attributes, the category tree attributes handler assigns the frame's
            // location directly instead of calling openInRightPane.
            out.write(" + \"&radio_ctg_id=\" + ctgId);\n                 });\n\nEditCategoryTreeAttributesMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_HIERARCHY_ATTRIBUTES_JS,\n                 function() {\n                     var ctrId = this.ctgExplorer.ctrId;\n                     this.frame.location = \"");
            // Target page for the tree attributes handler; its query carries the explorer's tree
            // id as ctr_id.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL));
            out.write("?ctr_id=\" + ctrId +\n                     \"&ctr_version=\"+ ");
            // Supplies ctr_version, again as a bare JavaScript value concatenated onto the URL.
            out.print( Const.MAX_VERSION);
            // EditSelection navigates only when the id is positive and the type is "S" or "O"; it
            // returns false whichever branch runs.
            out.write(";\n                 });\n\nfunction EditSelection(id, type, frameToSendSelectionTo)\n{\n    if ( id > 0 )\n    {\n        if ( type == \"S\" || type == \"O\")\n        {\n            frameToSendSelectionTo.location = \"");
            // Selection browse page, opened in edit mode with the given selection id.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT));
            // Rich Search is gated at catalog level by passing null as the node to
            // isActionAllowed; Edit Catalog Views sets disabled to false directly, so it never
            // asks for a permission.
            out.write("?doit=edit&selection_id=\" + id;\n        }\n    }\n    return false;\n}\n\n//\n// Rich Search Attributes menu item\n//\nfunction RichSearchMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_RICH_SEARCH);\n}\n\nRichSearchMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_RICH_SEARCH_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n\n\n                     // Use window.open instead of 'this.frame.location.href= ...',\n                     //         because window.open throws exception following Cancel in warning\n                     //         popup, this.frame.location.href= doesn't.  (same comment for all\n                     //         lines that point to this comment)\n                     openInRightPane(\"");
            // Rich search opens the item data entry page with doit=search_catalog_in_data_entry
            // for the explorer's catalog.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
            out.write("?ctg_id=\"\n                                     + ctgId + \"&doit=search_catalog_in_data_entry\");\n                 });\n//\n// Edit Catalog Views menu item\n//\nfunction EditCatalogViewsMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    //this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_VIEWS);\n    this.disabled = false;\n}\n\nEditCatalogViewsMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CATALOG_VIEWS_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     openInRightPane(\"");
            // Catalog views page; the query starts a new view for the explorer's catalog with
            // sequence=2.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CTG_VIEW));
            // Preview Catalog uses the same catalog-attributes permission as several menu items
            // below, so one denied permission greys out all of them together.
            out.write("?\" +\n                                     \"catalog_id=\" + ctgId  + \"&doit=new_view&sequence=2\");\n                 });\n\n//\n// Preview Catalog menu item\n//\nfunction PreviewCatalogMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nPreviewCatalogMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_CATALOG_PREVIEW_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     // not this.frame.location.href (comment above)\n                     openInRightPane(\"");
            // Preview script page; its query repeats the catalog id under ctg_id, catalog_id,
            // radio_ctg_id and sel_ctg_id.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT));
            out.write("\"\n                                     + \"?ctg_id=\" + ctgId\n                                     + \"&catalog_id=\" + ctgId\n                                     + \"&ctg_version=\"+ ");
            out.print( Const.MAX_VERSION);
            // Syndication and the four catalog-level items that follow all build the same
            // four-parameter query and assign the frame's location directly.
            out.write("\n                                     + \"&radio_ctg_id=\" + ctgId\n                                     + \"&sel_ctg_id=\" + ctgId\n                                     + \"&doit=sel_ctg\"\n                                     + \"&sequence=2\");\n                 });\n\nfunction SyndicationMainMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nSyndicationMainMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_EXPORTS_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
            // Export page base for the syndication item.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_SYNDICATION_MAIN));
            out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
            out.print( Const.MAX_VERSION);
            // Feeds (imports) uses the same gate and query shape as syndication, with a different
            // target page.
            out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction FeedsMainMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nFeedsMainMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_IMPORTS_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
            // Import page base for the feeds item.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_FEEDS_MAIN));
            out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
            out.print( Const.MAX_VERSION);
            // Catalog delete is the only one of these catalog-level items also disabled in list
            // view, in addition to the permission check.
            out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction CatDeleteMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES) || ctgExplorer.mode == CatalogExplorer.LIST_VIEW;\n}\n\nCatDeleteMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DELETE_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
            // Delete page base; the catalog is only removed once that page is loaded, not in this
            // handler.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_DELETE));
            out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
            out.print( Const.MAX_VERSION);
            // Rollback and Differences differ from the items above only in label and target page.
            out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction CatRollbackMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nCatRollbackMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_ROLLBACK_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
            // Rollback page base for the explorer's catalog.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_ROLLBACK));
            out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
            out.print( Const.MAX_VERSION);
            out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction CatDifferencesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nCatDifferencesMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DIFFERENCES_JS,\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
            // Differences page base for the explorer's catalog.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_DIFFERENCES));
            out.write("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
            out.print( Const.MAX_VERSION);
            // Catalog activity sends no version parameter, only the catalog id twice and
            // sequence=1.
            out.write(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction CatalogActivityMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n\n    // cant' mess with catalog attribs if no permission\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nCatalogActivityMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_QUERY_CATALOG_ACTIVITY_JS,\n                 function() {\n                     this.frame.location = \"");
            // Log query page base for the activity item.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS));
            // New Spec has no disabled check; Edit Spec's click forwards to invoke, so other
            // script can call invoke directly to open the spec detail without a menu click.
            out.write("?ctg_id=\" + this.ctgExplorer.ctgId +\n                     \"&catalog_id=\" + this.ctgExplorer.ctgId + \"&sequence=1\" ;\n                 });\n\nfunction NewSpecMenuItem(specExplorer, frame)\n{\n    this.specExplorer = specExplorer;\n    this.frame = frame;\n}\n\nNewSpecMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_NEW_SPEC_JS,\n                 function () {\n                     this.frame.location = \"");
            // Spec tree page opened with doit=new.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_SPEC_TREE));
            out.write("?doit=new\";\n                 });\n\n\nfunction EditSpecMenuItem(specId, nodeId, frame)\n{\n    this.nodeId = nodeId;\n    this.specId = specId;\n    this.frame = frame;\n}\n\nEditSpecMenuItem.prototype =\n    new MenuItem(CATALOG_INFO_DELETE_JS,\n                 function () {\n                     this.invoke();\n                 });\n\nEditSpecMenuItem.prototype.invoke =\n    function () {\n\tthis.frame.location = \"");
            // Same spec tree page as New Spec, but opened with doit=detail, the stored node and
            // spec ids, and fromLeftPane=true.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_SPEC_TREE));
            // The four workflow-step items set their label in the constructor because the
            // prototype label is empty; they share fields and differ only in label and the
            // edit_option value.
            out.write("?doit=detail&fromLeftPane=true&nodeid=\"+this.nodeId+\"&specid=\" + this.specId;\n    };\n\n\n\n//\n//  Collaboration Area Wfl Step Entries menus\n//\n//\nfunction ViewAllRecordsInStepMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    this.text = GENERAL_INFO_VIEW_ALL_RECORDS_JS;\n}\n\nViewAllRecordsInStepMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllRecordsInStepMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"");
            // Step page base; edit_option VIEW_ALL_RECORDS_IN_STEP selects which records are
            // listed, and sBackLink is appended unchanged.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP));
            out.write("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_RECORDS_IN_STEP&sBackLink=\"+this.sBackLink;\n    };\n\nfunction ViewAllMyRecordsMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    this.text = GENERAL_INFO_VIEW_MY_RECORDS_JS;\n}\n\nViewAllMyRecordsMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllMyRecordsMenuItem.prototype.invoke =\n    function () {\n\tthis.frame.location = \"");
            // Same page and query as above with edit_option VIEW_ALL_MY_RECORDS.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP));
            out.write("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_MY_RECORDS&sBackLink=\"+this.sBackLink;\n    };\n\n\nfunction ViewAllRecordsNotYetReservedMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    this.text = GENERAL_INFO_RECORDS_NOT_YET_RESERVED_JS;\n}\n\nViewAllRecordsNotYetReservedMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllRecordsNotYetReservedMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"");
            // Same page and query with edit_option VIEW_ALL_RECORDS_NOT_YET_RESERVED.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP));
            out.write("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_RECORDS_NOT_YET_RESERVED&sBackLink=\"+this.sBackLink;\n    };\n\n\n\nfunction ViewAllRecordsReservedByOthersMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    this.text = GENERAL_INFO_ALL_RECORDS_RESERVED_JS;\n}\n\nViewAllRecordsReservedByOthersMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllRecordsReservedByOthersMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"");
            // Same page and query with edit_option VIEW_ALL_RECORDS_RESERVED_BY_OTHERS.
            out.print( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP));
            // The browse item picks its label from the explorer's mode when it is built, and its
            // click calls toggleViewMode, so the label it showed names the mode the click switches
            // to.
            out.write("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_RECORDS_RESERVED_BY_OTHERS&sBackLink=\"+this.sBackLink;\n    };\n\n\nfunction BrowseInListViewMenuItem(node)\n{\n    this.node = node;\n    var isListView = node.getExplorer().mode == CatalogExplorer.LIST_VIEW;\n\n    if (isListView)\n    {\n        this.text = \"Browse In Tree View\";\n    }\n    else\n    {\n        this.text = CATALOG_INFO_BROWSE_IN_LIST_VIEW_JS;//\"Browse In List View\";\n    }\n}\n\nBrowseInListViewMenuItem.prototype =\n    new MenuItem(\"\", function () {\n        var n = this.node;\n        var explorer = n.getExplorer();\n        explorer.toggleViewMode();\n    });\n");
        } catch (Throwable t) {
            // Unflushed script text is discarded so the exception output is not appended to a
            // partial script; a zero buffer size means nothing is held back to clear.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            // Skipped when setup failed before a page context existed; in that case the throwable
            // is not passed on from here.
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_tags.empty()) ((Tag) _jspx_tags.pop()).release();
            // Returns the page context to the factory after every request, whether it succeeded or
            // failed, as long as the factory was obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

}
