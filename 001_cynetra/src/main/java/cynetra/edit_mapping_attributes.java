/*
 * Serves a frameset page for editing mapping attributes. For each request it gets or creates a
 * session-scoped AustinContext and, if the security context is not valid, forwards to the login
 * page. Otherwise it checks view access, stores the requested widget location in the session and
 * writes a frameset whose six frames all load with the same escaped query string. Any error
 * becomes a script that sends the top window to a static error page. A finally block always closes
 * out the performance log and the database work, and a forward URL that was set during the request
 * is then followed.
 */
package cynetra;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.interfaces.ISecurityAuthenticationHandler;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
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

public class edit_mapping_attributes extends HttpJspBase
{
/**
 * Page identifier used for every access, page-URL and performance-log lookup below; it is static,
 * so all requests share it.
 */
static int subMenu = ResourceList.PAGE_OBJ_CAT_CREATE;

	/**
	 * Checked before and again inside the lock at the start of each request, so that only the
	 * first request calls the init hook.
	 */
	private static boolean _jspx_inited = false;

	public final void _jspx_init()
		throws JspException
	{
	}

	/**
	 * Writes the frameset, the login forward, the denial text or the error script. The inner
	 * try/finally closes the context's performance and database work even on early returns, and
	 * the outer try/finally releases the page context.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		JspFactory factory = null;
		PageContext pageContext = null;
		HttpSession session = null;

		ServletContext application = null;
		ServletConfig config = null;
		JspWriter out = null;
		Object page = this;
		JspWriter _jspx_out = null;
		// Any tags on this stack are released, most recent first, in the outer finally.
		Stack<Tag> _jspx_OpenTags = new Stack<Tag>();

		try {
			if (!_jspx_inited) {
				synchronized (this) {
					if (!_jspx_inited) {
						_jspx_init();
						_jspx_inited = true;
					}
				}
			}
			factory = JspFactory.getDefaultFactory();
			response.setContentType("text/html;charset=ISO-8859-1");
			// Arguments: no error page, a session is required, an 8192-character buffer and
			// autoflush. Output stays buffered, so the later out.clear() calls can drop it before
			// a forward.
			pageContext = factory.getPageContext(this, request, response, "", true, 8192, true);
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			out.write("\n\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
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
out.write("\n\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");


// These three headers keep HTTP 1.0 and 1.1 clients and proxies from caching the page.
response.setHeader("Pragma","no-cache");  //HTTP 1.0
response.setHeader("Expires","-1");  //HTTP 1.0
response.setHeader("Cache-Control","no-cache");  //HTTP 1.1

out.write("\n\n");
out.write("\n\n");
// Replaces the ISO-8859-1 content type set earlier with the configured charset.
response.setContentType( "text/html; charset=" + Const.CHARSET_VALUE );
out.write("\n");

	com.ibm.ccd.common.context.AustinContext ctx = null;
	// Locking on the session means two concurrent requests from one session cannot each create and
	// store their own context.
	synchronized(session) {
		ctx = (com.ibm.ccd.common.context.AustinContext) pageContext.getAttribute("ctx",  PageContext.SESSION_SCOPE);
		if (ctx == null){
			try {
				ctx = (com.ibm.ccd.common.context.AustinContext) java.beans.Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
			} catch (ClassNotFoundException exc) {
				throw new InstantiationException(exc.getMessage());
			} catch (Exception exc) {
				throw new ServletException(" Cannot create bean of class " + "com.ibm.ccd.common.context.AustinContext", exc);
			}
			// Stored in session scope so that later requests from the same session reuse this
			// context.
			pageContext.setAttribute("ctx", ctx,  PageContext.SESSION_SCOPE);
		}
	}
out.write("\n");

	FuzaoRequest austinRequest = new FuzaoRequest(request);

	boolean capturePerfInfo = true;
	// The value is null when the parameter is absent. When it is present, the context is
	// initialized from this request before the validity check.
	String sTrigoLogin = com.ibm.ccd.common.util.StringUtils.checkString(austinRequest.getParameter("trigo_login"),null);
	
	if (null != sTrigoLogin) {
		ctx.initializeContextFromRequest(austinRequest);
   }

    // check if information needed for secure page is set, if not, forward
	// to login page
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
    	String originURL = null;

    	// A return URL is kept only for the secure-invoker page or a request carrying trigo_login.
    	// Example: URI /p with query a=1 gives "/p?a=1".
    	if ((subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER) && (null == sTrigoLogin))
    		originURL = null;
    	else {
    		StringBuffer origin = new StringBuffer();
    		origin.append(austinRequest.getRequestURI());
    		origin.append("?");
    		origin.append(austinRequest.getQueryString());
    		originURL = origin.toString();
    	}

		// Saved in the GUI context so that the flow after login can return to this page.
		ctx.getGUIContext().setJSPForwardURL(originURL);
out.write("\n");

// Drops buffered output so that the forward to the login page can still take place.
out.clear();
 
			StringBuffer loginForwardURL = new StringBuffer();
			loginForwardURL.append(com.ibm.ccd.common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN));
			loginForwardURL.append("");
			pageContext.forward(loginForwardURL.toString());

		// Returning here still runs the outer finally, which releases the page context.
		return;
	}

	try {
		// The perf log is reset and begun under the label "Page::" plus the page URL; the finally
		// block ends it with the same label.
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
		ctx.getPerfLog().reset();
		ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
		boolean invalidAccess = false;

		// The action id is the page id plus "__view", so page id FOO checks FOO__view. The
		// no-privilege and sign-out pages skip the check, and the pages listed in the inner test
		// are exempt from denial.
		if ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && !((com.ibm.ccd.common.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) {
			if ((subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && (subMenu != ResourceList.PAGE_OBJ_RENDERER) && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)) {
				invalidAccess = true;
			}
		}

		// True when the page is flagged Austin-only and the context is not Austin.
		boolean austinNoShow = ctx.getPageAustinOnlyFlag(subMenu) && (!ctx.isAustin());

		// indexOf(...) != 0 exempts page ids that begin with "HELP_" from denial. On denial the
		// context is marked invalid, and the return still runs the finally block.
		if ((invalidAccess || austinNoShow) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
			ctx.setValid(false);
			out.println("You do not have privilege to access this page.<br>");
			return;
		}

			ctx.getGUIContext().setCurrentSubMenu(subMenu);
			ctx.getCompanyId();
out.write("\n\n");
out.write("\n");
out.write("\n\n");

  
    // Both values default to "" when absent. They are stored as a two-element array, type first
    // and then name, which overwrites any earlier value in the session.
    String sTopWidgetName = com.ibm.ccd.common.util.StringUtils.checkString(austinRequest.getParameter("sTopWidgetName"),"");
	String sTopWidgetType = com.ibm.ccd.common.util.StringUtils.checkString(austinRequest.getParameter("sTopWidgetType"),"");
	String [] arrLocation = new String [] {sTopWidgetType,sTopWidgetName};
    ((javax.servlet.http.HttpServletRequest)austinRequest).getSession().setAttribute("ITEM_LOCATION_WIDGET_NAME",arrLocation);

// Layout: a 25-pixel header row, then a 230-pixel left column split evenly between explorer and
// entry-explorer. The right column has rows 25, * and 0, so the validation-errors frame starts
// with no height.
out.write("\n\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Frameset//EN\"\n");
out.write("   \"http://www.w3.org/TR/html4/frameset.dtd\">\n<HTML>\n");
out.write("  <HEAD>\n");
out.write("    <TITLE>Relation Data Explorer</TITLE>\n");
out.write("    <script>var g_showHelp = false;</script>\n");
out.write("    <script src=\"/js/cynetra/edit_mapping_attributes.js\"></script>\n");
out.write("  </HEAD>\n");
out.write("  <FRAMESET rows=\"25,*\">\n");
out.write("    <FRAME name=\"header\" src=\"/cynetra/relation_data_header.jsp?");
// Every frame gets the same query string, escaped for HTML so it cannot break out of the quoted
// src attribute.
out.print(StringUtils.escapeForHTML(austinRequest.getQueryString()));
out.write("\" application=yes topmargin=\"0\" ");
out.write("leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" frameborder=\"0\" border=\"0\" noresize></FRAME>\n");
out.write("    <FRAMESET framespacing=\"3\" cols=\"230,*\">\n");
out.write("         <FRAMESET framespacing=\"1\" rows=\"50%,50%\">\n");
out.write("         <FRAME name=\"explorer\" src=\"/cynetra/relation_data_explorer.jsp?");
out.print(StringUtils.escapeForHTML(austinRequest.getQueryString()));
out.write("\" application=yes topmargin=\"0\" ");
out.write("leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" frameborder=\"1\" border=\"0\"></FRAME>\n");
out.write("         <FRAME name=\"entry-explorer\" src=\"/cynetra/entry_data_explorer.jsp?");
out.print(StringUtils.escapeForHTML(austinRequest.getQueryString()));
out.write("\" application=yes topmargin=\"0\" ");
out.write("leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" frameborder=\"1\" border=\"0\"></FRAME>\n");
out.write("  </FRAMESET>\n");
out.write("      <FRAMESET id=\"rightframeset\" name=\"rightframeset\" framespacing=\"1\" rows=\"25,*,0\">\n");
out.write("      <FRAME name=\"detail-top\" src='/cynetra/relation_data_edit.jsp?");
out.print(StringUtils.escapeForHTML(austinRequest.getQueryString()));
out.write("' application=yes topmargin=\"0\" leftmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\" marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" border=\"0\" frameborder=\"0\" bordercolor=\"#D4D0C8\" ></FRAME>\n");
out.write("      <FRAME name=\"detail-bottom\" src='/cynetra/edit_mapping_attributes_html.jsp?");
out.print(StringUtils.escapeForHTML(austinRequest.getQueryString()));
out.write("' application=yes topmargin=\"0\" leftmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\" marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" frameborder=\"0\" bordercolor=\"#D4D0C8\"></FRAME>\n");
out.write("   <FRAME name=\"validation-errors\" src='/cynetra/entry_data_validation_errors.jsp?");
out.print(StringUtils.escapeForHTML(austinRequest.getQueryString()));
out.write("' application=yes topmargin=\"0\" leftmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\" marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" frameborder=\"1\" bordercolor=\"#D4D0C8\"></FRAME>\n");
out.write("\n");
out.write("      </FRAMESET>\n");
out.write("    </FRAMESET>\n");
out.write("  </FRAMESET>\n");
out.write("</HTML>\n\n\n\n\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n\n");
out.write("\n");
	} catch (Throwable error)	{
		StringBuffer errorLine = new StringBuffer();
		errorLine.append("<script language=\"JavaScript\">\n");
		errorLine.append("top.document.location.href = \"");
		errorLine.append(com.ibm.ccd.common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR));
		errorLine.append("\"" + "\n");
		errorLine.append("</script>\n");
		String infoLine = errorLine.toString();
		try {
			// Only exceptions that are not AustinException are logged here.
			if (!(error instanceof AustinException))
				com.ibm.ccd.common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", error);

			// The stack trace replaces the redirect script only when the configuration value
			// exception_visible is "true" and the context is Austin.
			if ("true".equals(com.ibm.ccd.common.util.Configuration.getValue("exception_visible", "")) && (ctx.isAustin())) {
				CharArrayWriter cw = new CharArrayWriter(1000);
				PrintWriter pw = new PrintWriter(cw);
				error.printStackTrace(pw);
				infoLine = UtilBean.showError(ctx, cw.toString());
				pw.close();

			}
		} catch (Throwable th) {
			// new error during error processing, just ignore it
		} finally {
			// Printed whether or not building the detailed message failed, because failures in
			// that step are swallowed above.
			out.println(infoLine);
		}

	} finally {
		// Order: clean up, end the perf log, switch to transaction use, dump the log to get its
		// id, then commit. Any failure rolls back, and cleanUp runs again in every case.
		try {
			ctx.getDBContext().cleanUp();
			ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
			ctx.getDBContext().useTransaction();

			int perfId = ctx.getPerfLog().dump();

			try {
				// display profile info popup
				if ((ctx.getSessionContext().getFromSession("PERF_POPUP") != null) && (capturePerfInfo)) {
					StringBuffer profURL = new StringBuffer();
    				profURL.append(com.ibm.ccd.common.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS)) ;
					profURL.append("?profile_id=");
					profURL.append(perfId);
					String jsText = UtilBean.getSubmitButtonJS(ctx, "<b><u> Page Profile </u></b>", "onClick=\"openTrigoPopupWin('" + profURL + "'); return false;\"", false);
					out.println(UtilBean.showResult(ctx, "Profile info for " + perfId + " ready at " + jsText));
				}
			} catch (Throwable th) {
				// new error during error processing, log it and go on
				com.ibm.ccd.common.logger.Logger.getLogger("jsp.footer").error("Could not display popup", th);
			}

			ctx.getDBContext().commit();
		} catch (Throwable th1) {
			ctx.getDBContext().rollback();
			th1.printStackTrace();
			com.ibm.ccd.common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", th1);
		} finally {
			ctx.getDBContext().cleanUp();
		}
		// Unregistered only after the database and perf work are finished.
		FuzaoThread.unregisterThread();
	}

	// A forward set on the GUI context while handling this request is followed here, after the
	// cleanup work.
	if ((null != ctx) &&  (null != ctx.getGUIContext()) && (ctx.getGUIContext().isJSPForwardSet())) {

		StringBuffer params = new StringBuffer("");
		HashMap params_array =ctx.getGUIContext().getJSPForwardParams();

		if ((null != params_array)&&(params_array.size()>0)){

			java.util.Iterator keyValuePairs = params_array.entrySet().iterator();
			int j=0;

			// The first pair is prefixed with "?" and the rest with "&", so {a=1, b=2} gives
			// "?a=1&b=2". The order follows HashMap iteration, and keys and values are appended
			// unchanged.
			while (keyValuePairs.hasNext())
			{
				Map.Entry keyValue = (Map.Entry) keyValuePairs.next();
				String key = (String)keyValue.getKey();
				String value = (String)keyValue.getValue();
				if(j ==0){
					params.append("?" + key + "=" + value + "");
				}
				else{
					params.append("&" + key + "=" + value + "");
				}
				j++;
			}

		}

		StringBuffer forwardURL = new StringBuffer();
		forwardURL.append(ctx.getGUIContext().getJSPForwardURL());
		forwardURL.append(params.toString());
		// Cleared so that a later request in the same session does not repeat this forward.
		ctx.getGUIContext().setJSPForwardURL(null);

// Drops the buffered frameset so that only the forwarded page is sent.
out.clear();
pageContext.forward(forwardURL.toString());
		return;
	}

out.write("\n");
out.write("\n");
out.write("\n\n\n\n");
} catch (Throwable t) {
// Clears any buffered output before the page context handles the throwable.
out = _jspx_out;
if (out != null && out.getBufferSize() != 0)
out.clearBuffer();
if (pageContext != null) pageContext.handlePageException(t);
} finally {
// Runs on every path, including the early returns, so tags and the page context are always
// released.
while (!_jspx_OpenTags.empty()) {
_jspx_OpenTags.pop().release();
}
if (factory != null) factory.releasePageContext(pageContext);
}
}
}
