package cynetra;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.view.CatalogExplorerServerFactory;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The server of the catalog explorer (js/catalogExplorer's module_url): hands the request to the
 * CatalogExplorerServerFactory's server for the catalogType and writes its JavaScript, in one
 * transaction of the session's context, as the script of an HTML page for the explorer's hidden frame.
 */
public class catalogExplorerServer extends HttpJspBase
{
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        AustinContext ctx = (AustinContext) request.getSession().getAttribute("ctx");
        if (null == ctx || !ctx.getSecurityContext().isValid()) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        JspFactory factory = JspFactory.getDefaultFactory();
        response.setContentType("text/html;charset=UTF-8");
        PageContext pageContext = factory.getPageContext(this, request, response, "", true, 8192, true);
        try {
            JspWriter out = pageContext.getOut();
            ctx.getDBContext().useTransaction();
            try {
                // the explorer loads this page into its hidden frame: its script runs there, on the
                // explorer that asked (ctgExplorer), which its answer unlocks
                out.write("<html><body><script>\nvar ctgExplorer = window.parent.CatalogExplorer['"
                    + StringUtils.escapeForJS(StringUtils.checkString(request.getParameter("ctgExplorerId"), "")) + "'];\n"
                    + "ctgExplorer.unlock();\n(function () {\n");
                CatalogExplorerServerFactory.getCatalogExplorerServerForCatalogType(request.getParameter("catalogType"), ctx, request)
                    .genJavaScript(out);
                out.write("\n})();\n</script></body></html>\n");
                ctx.getDBContext().commit();
            } catch (RuntimeException e) {
                ctx.getDBContext().rollback();
                throw e;
            } finally {
                ctx.getDBContext().cleanUp();
            }
        } catch (Throwable t) {
            pageContext.handlePageException(t);
        } finally {
            factory.releasePageContext(pageContext);
        }
    }
}
