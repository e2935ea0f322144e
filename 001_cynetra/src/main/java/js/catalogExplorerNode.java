/*
 * Serves, on each request, a JavaScript script that defines the CatNode tree-node type for the
 * catalog explorer, with localized item and view labels spliced into its string literals.
 * _jspService first makes sure the session holds an AustinContext bean, reusing or creating it
 * under a lock on the session. It then streams fixed script text interleaved with ctx.getMessage
 * lookups. On any failure it discards buffered output and hands the error to the page context, and
 * it always returns the page context to the factory at the end.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.beans.Beans;
import java.io.IOException;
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

import org.apache.jasper.runtime.JspException;

public class catalogExplorerNode extends HttpJspBase {
    public catalogExplorerNode( ) {
    }
    /**
     * Static flag shared by all instances. It is tested once without the lock and again inside it,
     * so _jspx_init runs only on the first request that finds it false.
     */
    private static boolean _jspx_inited = false;
    /**
     * Empty, so the first-request block in _jspService only sets the flag.
     */
    public final void _jspx_init() throws JspException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse  response)
        throws IOException, ServletException {
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        // Nothing in this method pushes onto this stack, so the release loop in finally only ever
        // sees tags that something else placed here.
        Stack bodyTagStack = new Stack();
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
            // The content type is set before the page context and writer exist, so the writer
            // encodes in UTF-8, which can represent any character in the localized labels.
            response.setContentType("text/html;charset=UTF-8");
            // The arguments are no error page URL, a session required, an 8192-character buffer
            // and autoflush on. Requiring the session means getSession below returns a session,
            // and the synchronized block needs one to lock.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                        		"", true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            // The output is a script, so the header lines are written as // comments and leave the
            // script valid.
            out.write("// Examplesoft Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure\n// restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n");

// Session-scoped context bean, created on first use
AustinContext ctx = null;
// Locking the session lets only one request per session at a time look up and create the context,
// so concurrent requests cannot both create and store one.
synchronized (session)
{
	ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
	if (ctx == null)
	{
		try
		{
			// Loads the class by name through this page's class loader. A ClassNotFoundException
			// is rethrown as InstantiationException and any other failure is wrapped in
			// ServletException. Both fall into the outer catch (Throwable).
			ctx = (AustinContext) Beans.instantiate(getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
		}
		catch (ClassNotFoundException exc)
		{
			throw new InstantiationException(exc.getMessage());
		}
		catch (Exception exc)
		{
			throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
		}
		// Storing the bean in session scope lets later requests in the same session take the
		// lookup branch above and skip creation.
		pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
	}
}

            out.write("\n\n");
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');
            // CatNode inherits from a TreeNode instance. init runs baseInit and then sets type
            // again: a category keeps "category", and an item takes itemType, which is the
            // localized lowercase item word printed next into a single-quoted literal.
            out.write("\n\n\nfunction CatNode(obj) {\n}\n\nCatNode.prototype = new TreeNode();\n\nCatNode.prototype.init =\n    function(obj) {\n    this.baseInit(obj);\n\n    if(this.isCategory)\n    {\n         this.type = \"category\";\n    }\n    else\n    {\n        this.type = this.itemType;\n    }\n }\n\nCatNode.prototype.itemType = '");
            out.print(ctx.getMessage(ResourceList.CATALOG_LEXICON_ITEM_LOWERCASE).toString());
            // baseInit gives categories ids like "cn_<id>_cat" and items "<id>_itm". It also
            // registers each node in the global CatNode table under a running counter. For
            // example, the first node gets key 0 and jsRef "CatNode['0']", and CatNode.id becomes
            // 1. Inline HTML handlers use jsRef to call back into the node. toString renders a
            // clickable anchor or a plain span. A top-level category whose obj.id is -3 is treated
            // as unassigned and always gets a span. Other top-level categories get a link only
            // when allowRootSelection is set and the explorer allows the action.
            out.write("';\n\nCatNode.prototype.getSecurity = function () {\n        return this.obj.security;\n};\n\nCatNode.prototype.getSecurity = function () {\n        return this.obj.security;\n};\n\nCatNode.prototype.baseInit =\n    function(obj) {\n    this.obj = obj;\n    this.isCategory = (obj.type == \"cat\");\n\n    if(this.isCategory)\n    {\n        this.id = \"cn_\" + obj.id + \"_cat\";\n        this.type = \"category\";\n    }\n    else\n    {\n        this.id = obj.id + \"_itm\";\n        this.type = \"item\";\n    }\n\n// copies of obj's fields on the node, for callers that may still read them there\n    this.dbId = obj.id;\n    this.name = obj.name;\n    this.pk = obj.pk;\n    this.path = obj.path;\n// end of the copies\n\n    this.isExpanded = false;\n    this.children = [];\n\n    var tmpId = CatNode.id++;\n    CatNode[tmpId] = this;\n    this.jsRef = \"CatNode['\" + tmpId  + \"']\";\n\n    //alert(\"CatNode.baseInit obj = \" + obj + \", this CatNode  = id = \" + this.id + \", this.obj.id = \" + this.obj.id + \", this.name = \" + this.name + \", this.obj.path = \" + this.obj.path);\n}\n\nCatNode.id = 0;\n\nCatNode.prototype.isActionAllowed = function (action) {\n        return true;\n};\n\nCatNode.prototype.toString =\n    function() {\n    var s = \"\";\n\n    //alert(\"CatNode.toString this.parent.dbId = \" + this.parent.dbId + \", this.parent.name = \" + this.parent.name);\n    if (this.isCategory)\n    {\n        var isRoot = false;\n        var isUnassigned = false;\n        if (this.parent.parent == null)\n        {\n            isRoot = this.obj.id != -3;\n            isUnassigned = this.obj.id == -3;\n        }\n\n        if( (!isRoot && !isUnassigned) || (isRoot && this.tree.ctgExplorer.allowRootSelection)) // if we're unassigned category, or not the root node // before it was this.obj.id != -3 &&\n        {\n            var action = CatalogExplorer.ACTION_SELECT_CATEGORY.name;\n\n            var title = CatalogExplorer.newCategoryNodeProp(this.obj.pk, this.obj.path);\n\n            var attrs = \"id='\"+this.eltId+\"'\" + title + \" class='nodelevel' \";\n            attrs += \" oncontextmenu=\\\"\" + this.jsRef +\".showCategoryContextMenu();\\\"\";\n\t   \t      \t\t\n            if (this.tree.ctgExplorer.isActionAllowed(this, action))\n            {\n                s += \"<a \"+attrs+\" href='' ondeactivate=\\\"\"+this.jsRef+\".onDeactivate();\\\" onactivate=\\\"\"+this.jsRef+\".onActivate();\\\"  onclick=\\\"\"+this.jsRef+\".\"+action+\"(); return false;\\\">\"+ escapeForHtml (this.getDisplay()) + \"</a>\";\n            }\n            else\n            {\n                s += \"<span \"+attrs+\">\" + escapeForHtml (this.getDisplay()) + \"</span>\";\n            }\n        }\n        else\n        {\n            s += \"<span  id='\"+this.eltId+\"' oncontextmenu=\\\"\" + this.jsRef + \".showCategoryContextMenu();\\\">\"\n                + escapeForHtml (this.getDisplay()) + \"</span>\";\n        }\n    }\n    else\n    {\n        var action = CatalogExplorer.ACTION_SELECT_ITEM.name;\n\n\n        var title = CatalogExplorer.newItemNodeProp (this.obj.pk);\n\n        var attrs = \"id='\"+this.eltId+\"'\" + title + (\" class='itemlevel' \")\n        + \" oncontextmenu=\\\"\"+ this.jsRef+\".showItemContextMenu()\\\"\";\n\n        if (this.tree.ctgExplorer.getHandler(action) && this.isActionAllowed(action))\n        {\n            s += \"<a href='' ondeactivate=\\\"\"+this.jsRef+\".onDeactivate();\\\" onactivate=\\\"\"+this.jsRef+\".onActivate();\\\" onclick=\\\"\"+this.jsRef+\".\"+action+\"(); return false;\\\"\" +attrs+\">\"\n                + escapeForHtml (this.getDisplay())\n                + \"</a>\";\n        }\n        else\n        {\n            s += \"<span \"+attrs+\">\" + escapeForHtml (this.getDisplay()) + \"</span>\";\n        }\n    }\n\n    if(this.isCategory)\n    {\n        var itmCount = this.obj.getItemCount();\n        if (itmCount != 0 && this.tree.ctgExplorer.showItems)\n        {\n            // the onclick can throw a JS exception because of the leave page unsaved work warning popup\n            s += this.getMultipleItemsLink(itmCount);\n        }\n    }\n\n    // var expId = this.tree.ctgExplorer.id;\n    //    s = \"<span onmouseover=\\\"CatalogExplorer[\"+expId+\"].setDebug(CatalogExplorer[\"+expId+\"].tree['\"+this.eltId+\"'].debug())\\\" onmouseout='CatalogExplorer[\"+expId+\"].setDebug(\\\"\\\")'>\" + s + \"</span>\";\n    return s;\n    };\n\n\nCatNode.prototype.getMultipleItemsLink =\n   function (itmCount) {\n       var action = CatalogExplorer.ACTION_SELECT_CATEGORY_ITEMS.name;\n       var res = \"&nbsp;[\";\n       var label = itmCount + \" \" + (itmCount <= 1 ? \"");
            // Singular label, chosen in the emitted script when itmCount is 0 or 1.
            out.print(ctx.getMessage(ResourceList.CATALOG_LEXICON_ITEM_LOWERCASE).toString());
            out.write("\" : \"");
            // Plural label. For example, itmCount 3 yields "3 " followed by this text.
            out.print(ctx.getMessage(ResourceList.CATALOG_LEXICON_ITEMS).toString());
            // The count becomes a link only when the explorer has a handler for
            // ACTION_SELECT_CATEGORY_ITEMS. Clicking it calls listItems and returns false, so the
            // empty href does not navigate.
            out.write("\");\n\n       if (this.tree.ctgExplorer.getHandler(action))\n       {\n           res += \"<a id='\"+this.eltId+\"_itmCount' href='' \"\n               + \"oncontextmenu=\\\"\" + this.jsRef + \".showItemCountContextMenu()\\\"\"\n               + \"onclick=\\\"\"+this.jsRef+\".listItems();return false;\\\">\"+ '");
            // The localized view word is placed in front of the count label inside the link text.
            out.print(ctx.getMessage(ResourceList.CATALOG_LEXICON_VIEW).toString());
            out.write("'\n               + label + \"</a>\";\n       }\n       else\n       {\n           res += label;\n       }\n       res += \"]\";\n       return res;\n   };\n\nCatNode.prototype.listItems =\n    function () {\n        var catId = this.obj.id;\n        var ctgId = this.tree.ctgId;\n        var ctrId = this.tree.ctrId;\n        var selId = this.tree.selId;\n        var verId = this.tree.verId;\n\n        this.tree.ctgExplorer.listItems(catId, ctgId, selId, ctrId, verId);\n    };\n\nCatNode.prototype.editItem =\n    function () {\n        var ele = window.event.srcElement;\n        this.tree.ctgExplorer.editItem(this.tree.ctgId, this.obj.id, this.tree.ctrId, this.tree.verId, this.parent.dbId, this.obj.pk);\n    };\n\nCatNode.prototype.getCategoryInfo = function () {\n    var parentInfo = null;\n    if (!this.isRoot())\n    {\n\tparentInfo = this.parent.getCategoryInfo();\n    }\n\n    var catInfo = new CategoryInfo(this.tree.ctrId, \n\t\t\t\t   this.obj.id, \n\t\t\t\t   this.obj.pk, \n\t\t\t\t   this.getDisplay(),\n\t\t\t\t   this.obj.path,\n\t\t\t\t   parentInfo,\n\t\t\t\t   this.isRoot(),\n\t\t                   this.isLeafCategory());\n    return catInfo;\n};\n\nCatNode.prototype.editCategory =  function () {\n    var ele = window.event.srcElement;      \n    var catInfo = this.getCategoryInfo();\n    this.tree.ctgExplorer.editCategory(this.tree.ctrId, this.obj.id, this.tree.verId, this.getDisplayPath(), this.obj.pk, catInfo);\n};\n\nCatNode.prototype.debug =\n    function () {\n        var debugStr = \"[node: \"+ this.eltId + \";<br> parent:\"+ this.parent.dbId+\"]\" + this.obj.toString();\n        return debugStr;\n    };\n\nCatNode.prototype.onCut =\n    function () {\n        var elt = document.getElementById(this.eltId);\n        elt.oldClass = elt.className;\n        elt.className = 'nodecut';\n    };\n\nCatNode.prototype.onUnCut =\n    function () {\n        var elt = document.getElementById(this.eltId);\n        elt.className = elt.oldClass;\n    };\n\nCatNode.prototype.isLeafCategory = function () {\n    if (this.isCategory)\n    {\n        return  this.obj.isLeafCategory();\n    }\n    else\n    {\n        return false;\n    }\n};\n\nCatNode.prototype.clearIfSelected = function () {\n    if (this.tree.selectedEle == this)\n    {\n        this.tree.selectedEle = null;\n    }\n};\n\nCatNode.prototype.getParent = function () {\n    return this.parent;\n};\n\nCatNode.prototype.isLeaf =\n    function () {\n        return  (this.tree.ctgExplorer.showItems ? this.obj.isLeaf() : this.obj.isLeafCategory());\n    };\n\nCatNode.prototype.getIcon =\n    function () {\n    var result = this.obj.getIcon(this.isExpanded);\n    return result;\n    };\n\nCatNode.prototype.getPath =\n function() {\n        var n = this;\n        var path = \"\";\n        while(n.parent)\n        {\n            path = n.obj.path + (path != \"\" ? '\\uF8FF' + path : path);\n            n = n.parent;\n        }\n        return path;\n    };\n\nCatNode.prototype.getDisplayPath =\n    function() {\n        var n = this;\n        var path = \"\";\n        while(n.parent)\n        {\n            path = n.getDisplay() + (path != \"\" ? '\\uF8FF' + path : path);\n            n = n.parent;\n        }\n        return path;\n    };\n\nCatNode.prototype.populate =\n    function () {\n              this.obj.isPopulated = true;\n              this.tree.ctgExplorer.subtreeServerSubmit(this.tree.ctrId, this.obj.id, this.eltId);\n    };\n\n\nCatNode.prototype.isPopulated =\n    function() {\n        return this.obj.isPopulated;\n    };\n\nCatNode.prototype.showItemCountContextMenu = function () {\n    this.tree.ctgExplorer.showItemCountCtxMenu(this);\n};\n\nCatNode.prototype.showItemContextMenu = function () {\n    this.tree.ctgExplorer.showItemCtxMenu(this);\n};\n\nCatNode.prototype.showCategoryContextMenu = function () {\n    this.tree.ctgExplorer.showCategoryCtxMenu(this);\n};\n\nCatNode.prototype.isRoot = function () {\n     var rootCatId = this.tree.ctgExplorer.treeModel.rootNode.categories[0].id;\n     return this.isCategory && this.obj.id == rootCatId;\n};\n\nCatNode.prototype.getObjId = function () {\n    return this.obj.id;\n};\n\nCatNode.prototype.getObjPk = function () {\n    return this.obj.pk;\n};\n\nCatNode.prototype.getExplorer = function (){\n    return this.tree.ctgExplorer;\n};\n\nCatNode.prototype.refresh = function () {\n    this.tree.ctgExplorer.browseToCategoryPath(this.getPath(), -1, this.isExpanded);\n};\n");
        } catch (Throwable t) {
            // Clearing the buffer drops any partly written script that has not yet been flushed,
            // before the error is handled.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            //This will clear the body content associated with all the custom tags.
            while(!bodyTagStack.empty()) {
               Tag tag = (Tag)bodyTagStack.pop();
               tag.release();
             }
            // Runs on success and on failure, so every page context obtained from the factory is
            // returned to it.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

}
