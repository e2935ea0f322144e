/*
 * Produces the client script for a selections panel. It defines a SelectionsModule built on
 * Module, the markup it renders with its hidden forms, a context menu for a selection, and a
 * Selection record. On the server, the session's AustinContext is fetched or created under the
 * session lock and then used to print page URLs from Tools.getURL and localized menu labels into
 * the script; the static selection type code is printed into its type tests. In the browser,
 * refresh posts to /utils/selectionServer.jsp inside a hidden iframe, setContent fills
 * selections_main_div, and preview and the edit actions post hidden forms into rightframe.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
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

public class selectionsModule extends HttpJspBase
{
    static int subMenu = ResourceList.PAGE_OBJ_MODULE_STATE_SERVER;

    public selectionsModule( ) {
    }
    private static boolean _jspx_inited = false;
    public final void _jspx_init() throws JspException
    {
    }

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
    {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;


        Stack _jspx_TagStack = new Stack();


        try {

            if (_jspx_inited == false) {
                synchronized (this) {
                    if (_jspx_inited == false) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // The charset is set before the writer is obtained, so the localized labels printed
            // below are encoded as UTF-8.
            response.setContentType("text/html;charset=UTF-8");
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			"", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();


    out.write("" +
"// Acme Confidential\n" +
"// OCO Source Materials\n" +
"// 5724-I68.\n" +
"// (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n" +
"// US Government Users Restricted Rights - Use, duplication or disclosure\n" +
"// restricted by GSA ADP Schedule Contract with Acme Ltd.\n" +
"\n");
    out.write("\n" +
"\n" +
"\n" +
"\n" +
"\n\n");
    AustinContext ctx = null;
    // The same session lock as in the other context lookups, so one AustinContext per session is
    // created and shared.
    synchronized (session)
    {
        ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        // Created only when the session holds none yet. It is then stored under "ctx" so that
        // every later request in the session finds it.
        if (ctx == null) {
            try {
                ctx = (AustinContext) Beans.instantiate(getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
            } catch (ClassNotFoundException e) {
                throw new InstantiationException(e.getMessage());
            } catch (Exception e) {
                throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
            }
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
    }
    out.write("\n");
    // The constructor stores itself in SelectionsModule.instance, and the refresh link and the
    // menu items call back through that field, so they always reach the most recently constructed
    // module. saveParams returns an empty string, so this module keeps no saved parameters.
    out.write("\n" +
"\n" +
"function SelectionsModule()\n" +
"{\n" +
"    SelectionsModule.instance = this;\n" +
"    this.TYPE = \"SELECTIONS\";\n" +
"}\n" +
"\n" +
"// extends Module\n" +
"SelectionsModule.prototype = new Module();\n" +
"\n" +
"SelectionsModule.prototype.saveParams =\n" +
"    function() {\n" +
"        return \"\";\n" +
"    };\n" +
"\n" +
"SelectionsModule.prototype.getTitle =\n" +
"    function() {\n" +
"        return GENERAL_INFO_SELECTIONS_JS;\n" +
"    };\n" +
"\n" +
"SelectionsModule.prototype.getMoniker =\n" +
"    function() {\n" +
"        return \"Selections\";\n" +
"    };\n" +
"\n" +
"SelectionsModule.prototype.toString =\n" +
"    function () {\n" +
"\n" +
"        var server =\n" +
"        \"<form method='post' name='cat_preview_form' action='");
    // This is the action of cat_preview_form. preview writes the id into selection_id and posts it
    // to this URL, targeting rightframe.
    out.print(Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT));
    out.write("' target=rightframe > \\n\" +\n" +
"        \"   <input type=hidden name=selection_id value=''> \\n\" +\n" +
"        \"</form> \\n\" +\n" +
"\n" +
"        \"<form target=rightframe method=post name=selection_form action=''> \\n\" +\n" +
"        \"    <input type=hidden name=doit> \\n\" +\n" +
"        \"    <input type=hidden name=selection_name> \\n\" +\n" +
"        \"    <input type=hidden name=selection_id> \\n\" +\n" +
"        \"    <input type=hidden name=ctg_id> \\n\" +\n" +
"        \"    <input type=hidden name=ctg_version> \\n\" +\n" +
"        \"</form> \\n\" +\n" +
"\n" +
"        \"<form target=rightframe method=post name=selection_edit_all_form action=''> \\n\" +\n" +
"        \"    <input type=hidden name=doit> \\n\" +\n" +
"        \"    <input type=hidden name=selection_id> \\n\" +\n" +
"        \"    <input type=hidden name=catalog_id> \\n\" +\n" +
"        \"</form> \\n\" +\n" +
"\n" +
"        \" <form method='post' name='selection_modules_form' action='/utils/selectionServer.jsp' target='iframe_selection_server'> \\n\" +\n" +
"        \"   <input type=hidden name=doit> \\n\" +\n" +
"        \" </form> \\n\" +\n" +
"        \"  <iframe name=\\\"iframe_selection_server\\\" application=yes height=\\\"0\\\" width=\\\"0\\\"></iframe>\\n\";\n" +
"\n" +
"\n" +
"        var selectionsBody =\n" +
"        \"<div id=selections_main_div> \" + GENERAL_INFO_LOADING_JS + \" </div> \\n\" +\n" +
"        \"<table border='0' cellspacing='0' cellpadding='0'> <tr> \\n\" +\n" +
"        \" <td> \\n\" +\n" +
"        \"   &nbsp;&nbsp;<a href='javascript:SelectionsModule.instance.refresh()'><img border=0 alt=\\\"\" + GENERAL_INFO_REFRESH_JS + \"\\\" src=\\\"/locales/en_US/images/newlook/refresh.png\\\"></a>\\n\" +\n" +
"        \" </td> \\n\" +\n" +
"        \" </tr></table> \\n\";\n" +
"\n" +
"        return server + selectionsBody;\n" +
"    };\n" +
"\n" +
"SelectionsModule.prototype.setContent =\n" +
"    function(div_content) {\n" +
"        document.getElementById(\"selections_main_div\").innerHTML = div_content;\n" +
"    };\n" +
"\n" +
"\n" +
"SelectionsModule.prototype.refresh =\n" +
"    function() {\n" +
"        var f = document.selection_modules_form;\n" +
"        f.doit.value = \"view\";\n" +
"        f.submit();\n" +
"    };\n" +
"\n" +
"SelectionsModule.prototype.preview =\n" +
"    function (selectionId) {\n" +
"        var formObj = document.cat_preview_form;\n" +
"        formObj.selection_id.value = selectionId;\n" +
"        formObj.submit();\n" +
"        return true;\n" +
"    };\n" +
"\n" +
"\n" +
"SelectionsModule.prototype.editSelection =\n" +
"    function (sel){\n" +
"        var formObj = document.selection_form;\n" +
"        formObj.doit.value = 'edit';\n" +
"        formObj.selection_id.value = sel.sid;\n" +
"        formObj.selection_name.value = sel.name;\n" +
"        formObj.ctg_id.value = sel.ctgid;\n" +
"        formObj.ctg_version.value = sel.verid;\n" +
"        if (sel.type == '");
    // editSelection posts only when the selection's type equals this printed static code,
    // targeting the browse page below. For any other type it returns false without posting, and
    // after a post it also returns false.
    out.print(SelectionTypeEnum.STATICSELECTION_ENUM.db);
    out.write("\')\n" +
"        {\n" +
"            formObj.action = '");
    out.print(Tools.getURL(ctx,ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT));
    out.write("\';\n" +
"        }\n" +
"        else\n" +
"        {\n" +
"            return false;\n" +
"        }\n" +
"        formObj.submit();\n" +
"        return false;\n" +
"    };\n" +
"\n" +
"\n" +
"SelectionsModule.prototype.editAllSelection =\n" +
"    function (sel){\n" +
"        var formObj = document.selection_edit_all_form;\n" +
"        formObj.doit.value = 'edit_selection_items';\n" +
"        formObj.selection_id.value = sel.sid;\n" +
"        formObj.catalog_id.value = sel.ctgid;\n" +
"        formObj.action = '");
    // editAllSelection posts to the item data entry page with doit set to edit_selection_items,
    // whatever the selection's type.
    out.print(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY));
    out.write("\';\n" +
"        formObj.submit();\n" +
"        return false;\n" +
"    };\n" +
"\n" +
"function showSelectionContextMenu(selection)\n" +
"{\n" +
"    var menuItems =  [];\n" +
"    var editMenuItem = new EditSelectionMenuItem(selection);\n" +
"    var editAllMenuItem = new EditAllSelectionMenuItem(selection);\n" +
"    if (!selection.canedit)\n" +
"    {\n" +
"        editMenuItem.disabled = true;\n" +
"        editAllMenuItem.disabled = true;\n" +
"    }\n" +
"    if (selection.type == '");
    // For a static selection the menu holds Edit and Edit All; for any other type it holds only
    // Edit All. When canedit is false both items are disabled, so a static, non-editable selection
    // shows two disabled items.
    out.print(SelectionTypeEnum.STATICSELECTION_ENUM.db);
    out.write("\')\n" +
"    {\n" +
"        menuItems.push(editMenuItem);\n" +
"    }\n" +
"    menuItems.push(editAllMenuItem);\n" +
"\n" +
"    showMenu(menuItems);\n" +
"}\n" +
"\n" +
"\n" +
"function EditSelectionMenuItem(selection)\n" +
"{\n" +
"    this.selection = selection;\n" +
"}\n" +
"\n" +
"EditSelectionMenuItem.prototype = new MenuItem(\"");
    // One MenuItem built with this localized label is the shared prototype of every
    // EditSelectionMenuItem. Each instance adds its own selection, which the shared action reads
    // through this.selection.
    out.print(ctx.getMessage(ResourceList.WORKFLOW_INFO_EDIT).toString());
    out.write("\",\n" +
"                                               function() {\n" +
"                                                   SelectionsModule.instance.editSelection(this.selection);\n" +
"                                               });\n" +
"\n" +
"function EditAllSelectionMenuItem(selection)\n" +
"{\n" +
"    this.selection = selection;\n" +
"}\n" +
"\n" +
"EditAllSelectionMenuItem.prototype = new MenuItem(\"");
    // Works the same way for Edit All: the label and action are shared on the prototype, and the
    // action passes the instance's own selection to editAllSelection.
    out.print(ctx.getMessage(ResourceList.CATALOG_INFO_EDIT_ALL_TXT).toString());
    // A Selection carries the fields read above. sid and ctgid fill the hidden form ids, verid
    // fills ctg_version, type picks the menu and the edit path, and canedit disables the menu
    // items.
    out.write("\",\n" +
"                                                  function() {\n" +
"                                                      SelectionsModule.instance.editAllSelection(this.selection);\n" +
"                                                  });\n" +
"\n" +
"function Selection(sid, ctgid, ctrid, verid, name, type, canedit, candelete)\n" +
"{\n" +
"    this.sid = sid;\n" +
"    this.ctgid = ctgid;\n" +
"    this.ctrid = ctrid;\n" +
"    this.verid = verid;\n" +
"    this.name = name;\n" +
"    this.type = type;\n" +
"    this.canedit = canedit;\n" +
"    this.candelete = candelete;\n" +
"}\n" +
"\n");
        } catch (Throwable t) {
            // Clears any unsent output before the page context's exception handling takes over, so
            // no partial script precedes the error output.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_TagStack.empty()) {
                ((Tag)_jspx_TagStack.pop()).release();
            }
            // Always returns the page context to the factory, unless the failure happened before
            // the factory was obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
