/*
 * Serves a page whose whole body is a single newline: it obtains a page context from the default
 * JspFactory, writes the newline, and releases the context in a finally block.
 */
package cynetra;

import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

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

public class entry_data_help extends HttpJspBase
{
	/**
	 * Set once after _jspx_init, with a second check inside a lock on this instance.
	 */
	private static boolean _jspx_inited = false;

	public final void _jspx_init()
		throws org.apache.jasper.runtime.JspException
	{
	}

	/**
	 * Errors clear buffered output and go to handlePageException.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException
	{

		JspFactory _jspxFactory = null;
		PageContext pageContext = null;
		HttpSession session = null;
		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;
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
			pageContext = _jspxFactory.getPageContext(this, request, response,
						"", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			out.write("\n");

		} catch (Throwable t) {
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null) pageContext.handlePageException(t);
		} finally {
			// No tag is ever pushed, so this loop finds the stack empty.
			while (!tagStack.empty()) {
				((Tag) tagStack.pop()).release();
			}
			// Released even when an exception was handled above.
			if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
		}
	}
}
