/*
 * Serves a script for the right pane. It looks up or creates the session's AustinContext and reads
 * the user's show-loading setting, falling back to the configured default, then prints that flag
 * into a script that defines openInRightPane and canLoadInRightPane. openInRightPane either paints
 * a waiting panel into the frame named rightframe and starts the load once an animated image
 * reports complete, or loads at once. canLoadInRightPane refuses a new load while the current
 * page, or the nested frame of an item or category data-entry page, is still loading. All output
 * goes through one buffered page writer.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.interfaces.IUserSettingMgr;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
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

public class rightpane extends HttpJspBase
{
    static int subMenu = ResourceList.PAGE_OBJ_MENU_RIGHT_PANE;
    /**
     * Read once when the class loads. It is true only when the configuration value
     * display_loading_screen equals "true", with "false" passed to checkString as the fallback, so
     * a changed setting takes effect only after the class is reloaded.
     */
    private static final boolean DISPLAY_LOADING_SCREEN = StringUtils.checkString(Configuration.getValue("display_loading_screen"), "false").equals("true");

    public rightpane( ) {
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

            // Checked again inside the lock so that two first requests arriving together run
            // _jspx_init only once. The flag is shared by all instances of the page class.
            if (_jspx_inited == false) {
                synchronized (this) {
                    if (_jspx_inited == false) {
                        _jspx_init();
                        _jspx_inited = true;
                    }
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the page context creates its writer, because the response charset is
            // fixed when the writer is obtained.
            response.setContentType("text/html;charset=ISO-8859-1");
            // Arguments are no error page URL, a session required, an 8192-character buffer, and
            // autoflush on. The session is needed below to hold the shared context.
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
    AustinContext ctx = null;
    // Locking the session makes the lookup and the creation of ctx one step, so concurrent
    // requests in one session end up sharing a single AustinContext rather than each storing its
    // own.
    synchronized (session)
    {
        ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
        if (ctx == null) {
            try {
                // A newly created ctx is stored in session scope just below, so later pages in the
                // same session reuse it instead of building another.
                ctx = (AustinContext) Beans.instantiate(getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
            } catch (ClassNotFoundException e) {
                throw new InstantiationException(e.getMessage());
            } catch (Exception e) {
                throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", e);
            }
            pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
        }
    }
    out.write("\n\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n\n");
    out.write("\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n\n");
    out.write("\n" +
"\n" +
"\n\n");
    out.write("\n\n" +
"\n");
        // The user's SHOW_LOADING setting for DEFAULT_INSTANCE is read through the security
        // context, with DISPLAY_LOADING_SCREEN passed to checkBoolean as the fallback. The result
        // decides which branch of openInRightPane runs in the browser.
        boolean showLoading = StringUtils.checkBoolean(((IUserSettingMgr) ctx.getSecurityContext()).getUserSettingValue(UserSettingEnum.SHOW_LOADING_ENUM.db, "DEFAULT_INSTANCE"), DISPLAY_LOADING_SCREEN);

        out.write("\n\n" +
"var showLoading = ");
            // Prints the Java boolean as the bare literal true or false, so the script variable is
            // a real boolean and not a string.
            out.print( showLoading );
        // In the loading branch, the frame's onbeforeunload handler is run first and a false
        // result cancels the load. The handler is then cleared so that replacing the body does not
        // fire it a second time. The target, either a URL opened in rightframe or a function
        // called, runs from the image's onreadystatechange once readyState is complete. Without
        // showLoading the call runs at once and any error it throws is swallowed.
        out.write(";\n" +
"\n" +
"function openInRightPane(url, msg)\n" +
"{\n" +
"    var w = getFrame(\"rightframe\").window;\n" +
"\n" +
"    if (showLoading)\n" +
"    {\n" +
"        if(canLoadInRightPane())\n" +
"        {\n" +
"            if(!msg)\n" +
"            {\n" +
"                msg = GENERAL_INFO_LOADING_PAGE_JS;\n" +
"            }\n" +
"\n" +
"            var fct = w.document.body.onbeforeunload;\n" +
"            if(fct)\n" +
"            {\n" +
"                var res = fct();\n" +
"                if(res == false)\n" +
"                {\n" +
"                    return false;\n" +
"                }\n" +
"            }\n" +
"            w.document.body.onbeforeunload = null;\n" +
"\n" +
"            var html =   \"<center><table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" border=\\\"0\\\" width=\\\"400\\\" align=\\\"center\\\">\"\n" +
"                + \"\\n\" + \"  <tr>\"\n" +
"                + \"\\n\" + \"    <td height=\\\"150\\\">&nbsp;</td>\"\n" +
"                + \"\\n\" + \"  </tr>\"\n" +
"                + \"\\n\" + \"  <tr>\"\n" +
"                + \"\\n\" + \"    <td width=\\\"400\\\" style=\\\"text-align: center; font-size:15px; font-weight:bold; color:#222222;\\\">\"+msg+\"</td>\"\n" +
"                + \"\\n\" + \"  </tr>\"\n" +
"                + \"\\n\" + \"  <tr>\"\n" +
"                + \"\\n\" + \"    <td height=\\\"30\\\">&nbsp;</td>\"\n" +
"                + \"\\n\" + \"  </tr>\"\n" +
"                + \"\\n\" + \"  <tr>\"\n" +
"                + \"\\n\" + \"    <td width=\\\"400\\\" style=\\\"text-align: center;\\\"><img id=\\\"animated_gif\\\" src=\\\"\\\" border=\\\"0\\\" align='absmiddle'></td>\"\n" +
"                + \"\\n\" + \"  </tr>\"\n" +
"                + \"\\n\" + \"  <tr>\"\n" +
"                + \"\\n\" + \"    <td height=\\\"30\\\">&nbsp;</td>\"\n" +
"                + \"\\n\" + \"  </tr>\"\n" +
"                + \"\\n\" + \"  <tr>\"\n" +
"                + \"\\n\" + \"    <td width=\\\"400\\\" style=\\\"text-align: center; font-size:15px; font-weight:bold; color:#222222;\\\">\"+\"Please Wait.\"+\"</td>\"\n" +
"                + \"\\n\" + \"  </tr>\"\n" +
"                + \"\\n\" + \"</table></center>\";\n" +
"\n" +
"            var onceImageIsLoadedAction;\n" +
"            if(typeof url == 'function')\n" +
"            {\n" +
"                onceImageIsLoadedAction = function () {if(this.readyState == 'complete'){url();}};\n" +
"            }\n" +
"            else\n" +
"            {\n" +
"                onceImageIsLoadedAction = function () {if(this.readyState == 'complete'){w.open(url, 'rightframe');}};\n" +
"            }\n" +
"\n" +
"            w.document.body.innerHTML = html;\n" +
"            var img = w.document.getElementById('animated_gif');\n" +
"            img.onreadystatechange = onceImageIsLoadedAction;\n" +
"            img.src = '/images/item_loading.gif';\n" +
"            //w.document.body.oncontextmenu = function () { w.event.returnValue = false;};\n" +
"\n" +
"            return true;\n" +
"        }\n" +
"\n" +
"        return false;\n" +
"    }\n" +
"    else\n" +
"    {\n" +
"       try\n" +
"       {\n" +
"\t   if(typeof url == 'function')\n" +
"\t   {\n" +
"                url();\n" +
"\t   }\n" +
"\t   else\n" +
"\t   {\n" +
"\t       w.open(url, 'rightframe');\n" +
"           }\n" +
"       }\n" +
"       catch(e)\n" +
"       {\n" +
"\t   // a f.submit(); will throw an error if the user cancels the page load in the onbeforeunload handler.\n" +
"\t   // just catch the error and ignore.\n" +
"       }\n" +
"    }\n" +
"}\n" +
"\n" +
"function canLoadInRightPane()\n" +
"{\n" +
"    var w = getFrame(\"rightframe\").window;\n" +
"    var href = w.location.href;\n" +
"    if(href.indexOf('");
    // The two data-entry page ids are printed into indexOf tests, so a right-frame URL containing
    // either id counts as a data-entry page.
    out.print(ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY);
    out.write("\') >= 0\n" +
"       || href.indexOf('");
    out.print(ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY);
    // For such a page that defines g_rend, the first nested frame must be complete. After that the
    // right frame itself must be complete. Otherwise an alert is shown and false is returned,
    // which openInRightPane passes on as false.
    out.write("\') >= 0)\n" +
"    {\n" +
"        if(w['g_rend'])\n" +
"        {\n" +
"            var iframe = w.frames[0];\n" +
"            if(iframe)\n" +
"            {\n" +
"                if(iframe.document.readyState != \"complete\")\n" +
"                {\n" +
"                    alert(GENERAL_INFO_WAIT_TILL_ITEM_LOADING_JS);\n" +
"                    return false;\n" +
"                }\n" +
"            }\n" +
"        }\n" +
"    }\n" +
"\n" +
"    if(w.document.readyState != \"complete\")\n" +
"    {\n" +
"            alert(GENERAL_INFO_WAIT_TILL_PAGE_LOADING_JS);\n" +
"            return false;\n" +
"    }\n" +
"\n" +
"    return true;\n" +
"}\n" +
"");
        } catch (Throwable t) {
            // Drops output still in the buffer so the error page is not appended to half a script.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_TagStack.empty()) {
                ((Tag)_jspx_TagStack.pop()).release();
            }
            // Runs even after an exception, returning the page context to the factory. It is
            // skipped if the factory was never obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
