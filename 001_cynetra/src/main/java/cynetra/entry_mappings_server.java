/*
 * Serves an XML document describing the display paths of one category. _jspService sets up the JSP
 * page context, writes the XML declaration and a trigo root element, and takes the AustinContext
 * stored in the session under "ctx". It then hands the request to processRequest, which writes the
 * results body. Failures inside processRequest become an error element inside the root, while
 * failures outside it clear the buffer and go to the page's exception handling.
 */
package cynetra;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class entry_mappings_server extends HttpJspBase {

	static int subMenu = ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP;
	
	private static boolean _jspx_inited = false;

	public final void _jspx_init() throws JspException {
	}

	/**
	 * Dispatches on the doit parameter. Only GET_CATEGORY_INFO produces output, so any other or
	 * missing value leaves the trigo element empty. A non-numeric catId, ctrId or verId makes
	 * Integer.parseInt throw, and the caller turns that into an error element.
	 */
	private static void processRequest(AustinContext ctx, HttpServletRequest request, Writer out)
		throws Exception
	{
		String task = request.getParameter("doit");

		if ("GET_CATEGORY_INFO".equals(task)) {
			int catId = Integer.parseInt(request.getParameter("catId"));
			int ctrId = Integer.parseInt(request.getParameter("ctrId"));
			int catalogVersion = Integer.parseInt(request.getParameter("verId"));
	
			// The category id is passed as a one-element list holding its decimal string, e.g.
			// catId 12 becomes ["12"].
			ArrayList catIds = new ArrayList(1);
			catIds.add(catId + "");
	
			List paths = CategoryTree.getDisplayPathsForCategories(ctx, catIds, catalogVersion,
					"\uF8FF", "\uF8FF", "\uF8FF");
	
			out.write("<results>");
			// Echoes the three request ids as attributes; for catId=12, verId=3, ctrId=5 this
			// writes <category id="12" verId="3" ctrId="5">.
			out.write("<category id=\"" + catId + "\" verId=\"" + catalogVersion + "\" ctrId=\"" + ctrId + "\">");
			out.write("<paths>");
			for (Iterator it = paths.iterator(); it.hasNext(); ) {
				// Each entry is a String array: its first element is written as the display path
				// and its second as the raw value. One path element is written per entry, so an
				// empty list yields an empty paths element.
				String[] s = (String[])it.next();
				String path = s[0], pk = s[1];
				out.write("<path>");
				out.write("<display><![CDATA[" + path + "]]></display>");
				out.write("<raw><![CDATA[" + pk + "]]></raw>");
				out.write("</path>");
			}
			out.write("</paths>");
			out.write("</category>");
			out.write("</results>");
		}
		
	}

	 public void _jspService(HttpServletRequest request, HttpServletResponse response)
	      throws IOException, ServletException {

		JspFactory _jspxFactory = null;
		PageContext pageContext = null;
	    JspWriter out = null;

		Stack tagHandlerStack = new Stack();
	    try {
	      // Double-checked flag so _jspx_init runs once; the flag is static while the lock is this
	      // instance.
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
	      // Replaces the text/html type set before the page context was created, so the body is
	      // served as UTF-8 XML; this works only while the response is still uncommitted.
	      response.setContentType("text/xml;charset=UTF-8");
                out.write('<');
                out.write('?');
                out.write('x');
                out.write('m');
                out.write('l');
                out.write(' ');
                out.write('v');
                out.write('e');
                out.write('r');
                out.write('s');
                out.write('i');
                out.write('o');
                out.write('n');
                out.write('=');
                out.write('"');
                out.write('1');
                out.write('.');
                out.write('0');
                out.write('"');
                out.write('?');
                out.write('>');
                out.write('\n');
                out.write('\n');
                out.write('\n');
                out.write('\n');
                out.write('\n');
                out.write('\n');
                out.write('\n');
 FuzaoThread.registerJSP("EntryMappingsServer"); 
 FuzaoRequest parms = new FuzaoRequest(request); 
 out.println("<trigo>"); 
 
	AustinContext ctx = null;
	try {
		// With no ctx attribute in the session, nothing is written between the trigo tags and no
		// error is reported.
		ctx = (AustinContext)parms.getSession().getAttribute("ctx");
		if (ctx != null) {
			processRequest(ctx, parms, out);
		}
    } catch (Throwable e) {
		out.println("<error>Unexpected Error Occurred.</error>");	
	} finally {
		out.println("</trigo>");
    }

                out.write("\n\n\n");
                out.write("\n\n");
	    	} catch (Throwable t) {
	      	// Discards buffered partial output before handlePageException runs, so a half-written
	      	// XML document is not sent ahead of the error page.
	      	if (out != null && out.getBufferSize() != 0)
	        	out.clearBuffer();
	      	if (pageContext != null) pageContext.handlePageException(t);
		} finally {
          	{
            while (!tagHandlerStack.empty()) ((Tag)tagHandlerStack.pop()).release();
            // Returns the page context to the factory on every path, including failures.
            if (_jspxFactory != null)
                 _jspxFactory.releasePageContext(pageContext);
          } }
	  }
}
