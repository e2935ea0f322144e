/*
 * Serves a JavaScript script that defines CategoryPickerExplorer on top of CategoryTreeExplorer
 * and replaces CatalogExplorer.prototype.setTree. Each request first makes sure the session holds
 * an AustinContext bean, created under a lock on the session if absent. The script is then written
 * as fixed text, with no localized values spliced in. The error and cleanup steps are the same as
 * in the node script: clear the buffer, hand the error to the page context, and release the page
 * context.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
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

public class categoryPickerExplorer extends HttpJspBase
    {
        public categoryPickerExplorer( )
        {
        }
        /**
         * Static flag checked before and inside the lock, so the empty _jspx_init is reached only
         * on the first request that sees it false.
         */
        private static boolean _jspx_inited = false;
        public final void _jspx_init() throws JspException
        {
        }

        public void _jspService(HttpServletRequest request, HttpServletResponse  response)
            throws IOException, ServletException
        {
            JspFactory _jspxFactory = null;
            PageContext pageContext = null;
            HttpSession session = null;
            ServletContext application = null;
            ServletConfig config = null;
            JspWriter out = null;
            Object page = this;
            JspWriter _jspx_out = null;
            PageContext _jspx_page_context = null;
            Stack bodyTagStack = new Stack();
            try {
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
                // Set before the page context and writer are created, so the writer uses this
                // encoding for the script text.
                response.setContentType("text/html;charset=ISO-8859-1");
                // A session is required, which gives the synchronized block below a session to
                // lock. The buffer is 8192 characters with autoflush on.
                pageContext = _jspxFactory.getPageContext(this, request, response,
        "", true, 8192, true);
                _jspx_page_context = pageContext;
                application = pageContext.getServletContext();
                config = pageContext.getServletConfig();
                session = pageContext.getSession();
                out = pageContext.getOut();
                _jspx_out = out;
                out.write("// Examplesoft Confidential\n// OCO Source Materials\n// 5724-I68.\n// (C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved.\n// US Government Users Restricted Rights - Use, duplication or disclosure\n// restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n");

{
    // Session-scoped context bean, created on first use
    AustinContext ctx = null;
    // The bean lives in session scope, so only the first request of a session creates it. The lock
    // keeps concurrent requests in one session from each storing their own.
    synchronized (session)
    {
        ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        if (ctx == null)
        {
            try
            {
                // A missing class becomes InstantiationException and other failures become
                // ServletException. Both are caught by the outer Throwable handler.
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
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
    }
}

               // toString builds the explorer markup. The tree div is shown only in TREE_VIEW and
               // the list div only in LIST_VIEW. A hidden debug div, visible when DEBUG is set,
               // holds an iframe named SERVER_NAME whose onload calls back into the explorer.
               // setTree needs that markup already in the document, because it writes into
               // TREE_ELT_ID and LIST_ELT_ID. It also builds a list view rooted at the first root
               // category, with its name as display, pk and path, and fills it at once in
               // LIST_VIEW.
               out.write("\n\n");               out.write("\n\n\nfunction CategoryPickerExplorer()\n{\n}\nCategoryPickerExplorer.prototype = new CategoryTreeExplorer();\n\nCategoryPickerExplorer.prototype.toString =\n    function () {\n        var catalogExplorerServer = \"<iframe onload=\\\"CatalogExplorer['\"+this.id+\"'].onIFrameLoad();\\\" name=\\\"\"+this.SERVER_NAME+\"\\\" application=yes height=\\\"500\\\" width=\\\"500\\\"></iframe>\\n\";\n\n        var treeStr = \"\" + GENERAL_INFO_LOADING_JS + \"\";\n\n        var res = this.renderEltLayer() +\n        \"<div id='\"+this.ELT_ID+\"'\" +\n        \" oncontextmenu=\\\"CatalogExplorer['\"+this.id+\"'].showCtxMenu()\\\"\" +\n        \" class=\\\"catalog-explorer\\\">\";\n        res += \"<div id='\"+this.STATUS_ELT_ID+\"'>\" +\n        \"</div>\" +\n        \"<div  id='\"+this.TREE_ELT_ID+\"' style='display:\" + (this.mode == CatalogExplorer.TREE_VIEW ? \"block\" : \"none\") + \";'>\" +\n\n        treeStr +\n        \"</div>\" + \"<div style='display:\" + (this.mode == CatalogExplorer.LIST_VIEW ? \"block\" : \"none\") + \"; padding-bottom: 2px;' id='\"+this.LIST_ELT_ID+\"'>\" +\n        \"</div>\" + \"<div \" +  (CatalogExplorer.DEBUG ? \"\" : \"style='position:absolute;display:none;'\") +\" id='\"+this.DEBUG_ELT_ID+\"'>\" + catalogExplorerServer + \"</div>\" +\n        //\"<div>\"+catalogExplorerServer+\"</div>\" +\n        \"</div>\";\n\n        return res;\n    };\n\nCatalogExplorer.prototype.setTree  =\n    function (tree){\n        this.tree = tree;\n        tree.ctgExplorer = this;\n        tree.container = this;\n        document.getElementById(this.TREE_ELT_ID).innerHTML = tree.display2();\n\n        // create and initialize new HierarchyListView\n        var rootCat = this.treeModel.rootNode.categories[0];\n\tvar display = rootCat.name;\n\tvar pk = display;\n\tvar path = display;\n\n        var dirEnt = new CategoryDirEnt(rootCat.id, pk, display, path, 0);\n        var listView = new HierarchyListView(dirEnt);\n        listView.explorer = this;\n        this.listView = listView;\n\n        document.getElementById(this.LIST_ELT_ID).innerHTML = listView;\n        if (this.mode == CatalogExplorer.LIST_VIEW)\n        {\n            this.listView.fe(dirEnt, 0, true);\n        }\n    };\n");
            } catch (Throwable t) {
                // Dropping unflushed output keeps a half-written script from being sent before the
                // exception is handled.
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (pageContext != null) pageContext.handlePageException(t);
            } finally {
                //This will clear the body content associated with all the custom tags.
                while(!bodyTagStack.empty()) {
                    Tag tag = (Tag)bodyTagStack.pop();
                    tag.release();
                }
                // Always returns the page context to the factory, on success or on failure.
                if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }
