/*
 * Writes a script that defines a global ScriptInjector once per window. Its require method writes
 * a script tag with document.writeln the first time a file name is asked for, and records that
 * name in includedScripts. After that, each value of the request parameter tool is checked: the
 * value "category-selection-tool" adds a require call for /js/CategorySelectionTool.js, and any
 * other value writes nothing.
 */
package js;

import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class script_injector extends HttpJspBase
{
    private static final String CATEGORY_SELECTION_TOOL = "category-selection-tool";
    private static boolean _jspx_inited = false;
    /**
     * Exact, case-sensitive match of the parameter value against CATEGORY_SELECTION_TOOL. A value
     * that does not match adds no output.
     */
    private static void injectCodeForTool( Writer out,
                                           String tool ) throws IOException
    {
        if ( getToolName(tool).equals(CATEGORY_SELECTION_TOOL) )
        {
            categorySelectionTool( tool, out );
        }
    }

    /**
     * Returns the value unchanged, so the whole parameter value serves as the tool name.
     */
    private static String getToolName( String tool )
    {
        return tool;
    }

    private static void categorySelectionTool( String id,
                                               Writer out ) throws IOException
    {
        // A repeated tool parameter writes repeated require calls, but includedScripts makes
        // require insert the file only once per window.
        out.write( "ScriptInjector.require('/js/CategorySelectionTool.js');" );
    }
    public final void _jspx_init() throws JspException
    {
    }
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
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
            response.setContentType("text/html;charset=ISO-8859-1");
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			"", true, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            pageContext.getSession();
            out = pageContext.getOut();


    // The window check keeps an existing ScriptInjector, together with its record of included
    // files, when this script is loaded more than once on a page.
    out.write("\n\n\n" +
"if (!window[\"ScriptInjector\"])\n" +
"{\n" +
"    var f = new Function(\"ScriptInjector\");\n" +
"    window[\"ScriptInjector\"] = f;\n" +
"     \n" +
"    ScriptInjector.includedScripts = {};   \n" +
"\n" +
"    ScriptInjector.require = function (scriptFileName) {\t\n" +
"\tif (!ScriptInjector.includedScripts[scriptFileName])\n" +
"\t{\t    \n" +
"\t    document.writeln(\"<script src='\" + scriptFileName + \"'></script>\");\n" +
"\t    ScriptInjector.includedScripts[scriptFileName] = true;\n" +
"\t}\n" +
"    };             \n" +
"}\n" +
"\n" +
"\n" +
"\n");

    // getParameterValues returns null when no tool parameter is sent, hence the check. For
    // example, tool=category-selection-tool&tool=x writes one require line.
    String tools[] = request.getParameterValues("tool");
    if (tools != null)
	for (int i = 0; i < tools.length; i++ )
	    injectCodeForTool(out, tools[i]);

    out.write("\n" +
"\n" +
"\n" +
"");
            out.write("\n" +
"");

    out.write("" +
"\n\n\n\n\n\n\n" +
"\n\n" +
"");
        } catch (Throwable t) {
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            while (!_jspx_TagStack.empty()) {
                ((Tag)_jspx_TagStack.pop()).release();
            }
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
