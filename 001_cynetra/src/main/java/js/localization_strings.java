/*
 * Generates, for each request, a JavaScript fragment that declares one string variable per
 * localized message, so that script in the browser can read those messages by name. After a
 * one-time init check it sets the response type, gets a buffered page context and writer from the
 * JSP factory, and then finds or creates a context object kept in the session under the name ctx.
 * Each value comes from a ctx.getMessage lookup with a resource key and a null second argument,
 * and is passed through StringUtils.escapeForJS before it is printed between fixed text that opens
 * and closes a double-quoted literal. Any failure goes to the page context's exception handling,
 * and the page context always goes back to the factory at the end.
 */
package js;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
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

/**
 * The container calls _jspService once per request, and one instance can serve several requests at
 * the same time. All per-request data is therefore kept in local variables. The only shared state
 * is the static init flag and the session-scoped context object.
 */
public class localization_strings extends HttpJspBase {

	/**
	 * Takes no arguments and does no work, so the container can create the page servlet
	 * reflectively with a no-argument constructor.
	 */
	public localization_strings() {
	}

	/**
	 * Static, so it is shared by every instance of this class loaded by the same class loader. It
	 * starts false and is only ever set to true, after _jspx_init returns normally.
	 */
	private static boolean _jspx_inited = false;

	/**
	 * The body is empty, so the one-time step does no work. Any setup added here runs before the
	 * first byte of the response is written. If it throws, the flag is never set, and the next
	 * request tries it again.
	 */
	public final void _jspx_init() throws JspException {
	}

	/**
	 * Builds the whole response in one pass: init check, content type, page context and writer,
	 * session context, and then the writes in a fixed order. Any Throwable from these steps goes
	 * to the single catch block. The finally block runs on success and on failure alike.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {

		// These locals start as null so that the catch and finally blocks can tell how far setup
		// got. For example, if getPageContext throws, pageContext and out stay null, and the catch
		// block then skips both clearing the buffer and handing on the exception.
		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		HttpSession session = null;
		JspWriter out = null;

		// Used only by the finally block, which pops every handler still on this stack and
		// releases it, last pushed first.
		Stack tagStack = new Stack();

		try {
			// Double-checked test. The unsynchronized read means requests after the first one
			// don't take a lock. The second read, under the lock, stops a thread that waited on
			// the lock from running init again after another thread has already set the flag. The
			// lock is on this instance, so it only serializes callers that share one instance.
			if (_jspx_inited == false) {
				synchronized (this) {
					if (_jspx_inited == false) {
						_jspx_init();
						// Set only after _jspx_init returns. An exception from init skips this
						// line and leaves the flag false.
						_jspx_inited = true;
					}
				}
			}
			// The factory is kept in a local so that the finally block can return the page context
			// to the same factory it came from.
			_jspxFactory = JspFactory.getDefaultFactory();
			// The content type and charset are set before the page context and its writer exist,
			// because a charset set after the writer is obtained has no effect on how the writer
			// encodes. The response is UTF-8, which can represent any character of the messages.
			response.setContentType("text/html;charset=UTF-8");
			// The arguments are this servlet, the request and response, an error page string,
			// needsSession true, a buffer of 8192 characters and autoflush true. With autoflush,
			// the writer sends its buffer to the client once it holds 8192 characters, instead of
			// failing with an overflow. The fixed text written below is well over 8192 characters
			// even with empty messages, so part of the response is always committed before the
			// last variables are written.
			pageContext = _jspxFactory.getPageContext(this, request, response,
			"",true, 8192, true);
			pageContext.getServletContext();
			pageContext.getServletConfig();
			// Because the page context was asked for a session, this returns one and creates it if
			// the request had none. That session holds ctx and also serves as the lock for
			// creating it.
			session = pageContext.getSession();
			// Everything written goes through the buffer set up above. JspWriter.print writes the
			// four characters null when given a null String, so a null escaped message would
			// appear inside its literal as that text.
			out = pageContext.getOut();

			// Filled either from the session or by creating a new bean, and used read-only for the
			// message lookups below.
			AustinContext ctx = null;
			// The lookup, creation and store run in one critical section. Two concurrent requests
			// that lock the same session object therefore can't each create a context and
			// overwrite the other's: the second one finds the context the first one stored.
			synchronized (session) {
				// Any object already stored in session scope under the name ctx is reused as it
				// is, whichever code stored it. If that object is not an AustinContext, the cast
				// throws ClassCastException, which reaches the catch block at the end of the
				// method.
				ctx = (AustinContext) pageContext.getAttribute("ctx", PageContext.SESSION_SCOPE);
				if (ctx == null) {
					try {
						// Beans.instantiate uses this page's class loader. It first looks for a
						// serialized form of the named class as a resource, and otherwise calls
						// the class's public no-argument constructor, so a new context holds
						// whatever that path sets up.
						ctx = (AustinContext)Beans.instantiate(this.getClass().getClassLoader(), "com.ibm.ccd.common.context.AustinContext");
					} catch (Exception ex) {
						// A missing class is rethrown as InstantiationException carrying only the
						// message. Any other failure is wrapped in a ServletException that keeps
						// the cause. Both are thrown inside the outer try, so they end in the
						// catch block and go to handlePageException. Nothing is stored in the
						// session on either path, so the next request tries to create the context
						// again.
						if (ex instanceof ClassNotFoundException)
							throw new InstantiationException(ex.getMessage());
						else
							throw new ServletException(" Cannot create bean of class com.ibm.ccd.common.context.AustinContext", ex);
					}
					// Stored inside the lock, and only after creation succeeded. Later requests in
					// this session take the branch that finds the context, so every later load of
					// this page takes its messages from the same context object.
					pageContext.setAttribute("ctx", ctx, PageContext.SESSION_SCOPE);
				}
			}

			// Writes the newlines left by the page's directives. The eight writes here put out
			// nine newline characters (six single, one double, one single), and the next write
			// adds two more, so the first declaration follows eleven newlines. Removing them
			// changes only the whitespace before the script text.
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n\n");
			out.write("\n");
			// Sets the rule that every following pair keeps. This first write opens the first
			// literal. Each later write closes the previous literal with a quote, a semicolon and
			// a newline, then declares the next variable and opens its literal. Each variable is
			// therefore one write followed by one print: 263 writes and 262 prints in all. A print
			// dropped without its write would merge two declarations into one broken statement.
			out.write("\n\n  var ADMINISTRATION_INFO_NO_SQL_SPECIFIED_JS = \"");
			// Looks up the message by its key with null as the second argument and escapes the
			// result for JavaScript before printing it, because it lands between double quotes. A
			// raw double quote or line break there would end the literal early and break the whole
			// script. For a message text abc, the output line is: var
			// ADMINISTRATION_INFO_NO_SQL_SPECIFIED_JS = "abc";
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ADMINISTRATION_INFO_NO_SQL_SPECIFIED, null)) );
			out.write("\";\n  var GENERAL_INFO_SELECT_MODULE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SELECT_MODULE, null)) );
			out.write("\";\n  var GENERAL_INFO_CATALOG_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CATALOG, null)) );
			out.write("\";\n  var GENERAL_INFO_SHOW_FILTER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SHOW_FILTER, null)) );
			out.write("\";\n  var GENERAL_INFO_SHOW_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SHOW_SEARCH, null)) );
			out.write("\";\n  var GENERAL_INFO_HIDE_FILTER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_HIDE_FILTER, null)) );
			out.write("\";\n  var GENERAL_INFO_HIDE_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_HIDE_SEARCH, null)) );
			out.write("\";\n  var GENERAL_INFO_ALERTS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ALERTS, null)) );
			// Each variable name is the key constant's name with its leading JS_ moved to the end
			// as _JS. For example, key JS_GENERAL_INFO_LOADING gives the variable
			// GENERAL_INFO_LOADING_JS. A new pair should follow the same rule so that script
			// reading these names can find it.
			out.write("\";\n  var GENERAL_INFO_LOADING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_LOADING, null)) );
			out.write("\";\n  var GENERAL_INFO_ALERTS_GROUP_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ALERTS_GROUP, null)) );
			out.write("\";\n  var GENERAL_INFO_DOCUMENT_STORE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_DOCUMENT_STORE, null)) );
			out.write("\";\n  var GENERAL_INFO_SPEC_EXPLORER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SPEC_EXPLORER, null)) );
			out.write("\";\n  var GENERAL_INFO_BOOKMARKS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_BOOKMARKS, null)) );
			out.write("\";\n  var GENERAL_INFO_LAST_VISITED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_LAST_VISITED, null)) );
			out.write("\";\n  var GENERAL_INFO_SELECTIONS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SELECTIONS, null)) );
			out.write("\";\n  var GENERAL_INFO_APPLICATIONS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_APPLICATIONS, null)) );
			// This page passes no request data to getMessage, only a key and null. Two loads of
			// this page in the same session, with the context unchanged, therefore produce the
			// same text.
			out.write("\";\n  var GENERAL_INFO_INVALID_MODULE_MONIKER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_INVALID_MODULE_MONIKER, null)) );
			out.write("\";\n  var GENERAL_INFO_GETMONIKER_METHOD_NOT_IMPLEMENTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_GETMONIKER_METHOD_NOT_IMPLEMENTED, null)) );
			out.write("\";\n  var GENERAL_INFO_REFRESH_METHOD_NOT_IMPLEMENTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_REFRESH_METHOD_NOT_IMPLEMENTED, null)) );
			out.write("\";\n  var GENERAL_INFO_VERSION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_VERSION, null)) );
			out.write("\";\n  var GENERAL_INFO_CATEGORY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CATEGORY, null)) );
			out.write("\";\n  var GENERAL_INFO_ITEM_SELECTION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ITEM_SELECTION, null)) );
			out.write("\";\n  var GENERAL_INFO_ORGANIZATION_SELECTION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ORGANIZATION_SELECTION, null)) );
			out.write("\";\n  var GENERAL_INFO_POPULATED_CATEGORIES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_POPULATED_CATEGORIES, null)) );
			// These four calendar messages are separate keys, each fetched on its own. Changing or
			// removing one key's text does not change the other three variables.
			out.write("\";\n  var GENERAL_INFO_CAL_SINCE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CAL_SINCE, null)) );
			out.write("\";\n  var GENERAL_INFO_CAL_ON_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CAL_ON, null)) );
			out.write("\";\n  var GENERAL_INFO_CAL_UNTIL_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CAL_UNTIL, null)) );
			out.write("\";\n  var GENERAL_INFO_CAL_BETWEEN_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CAL_BETWEEN, null)) );
			out.write("\";\n  var GENERAL_INFO_ITEMS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ITEMS, null)) );
			out.write("\";\n  var GENERAL_INFO_CATEGORIES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CATEGORIES, null)) );
			out.write("\";\n  var GENERAL_INFO_DOCUMENTS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_DOCUMENTS, null)) );
			out.write("\";\n  var GENERAL_INFO_ORGANIZATION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ORGANIZATION, null)) );
			out.write("\";\n  var GENERAL_INFO_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SEARCH, null)) );
			// GENERAL_INFO_REFRESH_JS and the later CATALOG_INFO_REFRESH_JS read different keys.
			// They are two independent variables whose texts can differ, and editing one resource
			// entry does not touch the other.
			out.write("\";\n  var GENERAL_INFO_REFRESH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_REFRESH, null)) );
			out.write("\";\n  var GENERAL_INFO_ADD_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ADD, null)) );
			out.write("\";\n  var GENERAL_INFO_SEARCH_STRING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SEARCH_STRING, null)) );
			out.write("\";\n  var GENERAL_INFO_SHOW_CALENDAR_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SHOW_CALENDAR, null)) );
			out.write("\";\n  var GENERAL_INFO_PK_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_PK_SEARCH, null)) );
			out.write("\";\n  var GENERAL_INFO_DISPLAY_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_DISPLAY_SEARCH, null)) );
			out.write("\";\n  var GENERAL_INFO_PK_DISPLAY_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_PK_DISPLAY_SEARCH, null)) );
			out.write("\";\n  var GENERAL_INFO_ITEM_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ITEM_SEARCH, null)) );
			out.write("\";\n  var GENERAL_INFO_CATEGORY_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CATEGORY_SEARCH, null)) );
			out.write("\";\n  var GENERAL_INFO_USER_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_USER_SEARCH, null)) );
			out.write("\";\n  var GENERAL_INFO_ORGANIZATION_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ORGANIZATION_SEARCH, null)) );
			out.write("\";\n  var GENERAL_INFO_USERS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_USERS, null)) );
			out.write("\";\n  var GENERAL_INFO_ORGANIZATIONS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ORGANIZATIONS, null)) );
			// The same item and category labels appear again in the CATEGORY group under their own
			// keys. Each pair is looked up separately, so the two groups can show different
			// wording.
			out.write("\";\n  var GENERAL_INFO_ADD_ITEM_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ADD_ITEM, null)) );
			out.write("\";\n  var GENERAL_INFO_ADD_CATEGORY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ADD_CATEGORY, null)) );
			out.write("\";\n  var GENERAL_INFO_SURE_TO_DEL_ITEM_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SURE_TO_DEL_ITEM, null)) );
			out.write("\";\n  var GENERAL_INFO_LOADING_PAGE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_LOADING_PAGE, null)) );
			out.write("\";\n  var GENERAL_INFO_WAIT_TILL_ITEM_LOADING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_WAIT_TILL_ITEM_LOADING, null)) );
			out.write("\";\n  var GENERAL_INFO_WAIT_TILL_PAGE_LOADING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_WAIT_TILL_PAGE_LOADING, null)) );
			out.write("\";\n  var GENERAL_INFO_LOADING_ITEM_TEMPLATE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_LOADING_ITEM_TEMPLATE, null)) );
			out.write("\";\n  var GENERAL_INFO_LOADING_CATEGORY_TEMPLATE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_LOADING_CATEGORY_TEMPLATE, null)) );
			out.write("\";\n  var GENERAL_INFO_DELETE_HIERARCHY_NODE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_DELETE_HIERARCHY_NODE, null)) );
			// Short phrases such as this one and the next are emitted as separate variables, each
			// escaped on its own. This method never joins messages into a sentence.
			out.write("\";\n  var GENERAL_INFO_WANT_TO_MOVE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_WANT_TO_MOVE, null)) );
			out.write("\";\n  var GENERAL_INFO_INTO_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_INTO, null)) );
			out.write("\";\n  var GENERAL_INFO_ERROR_OCCURRED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ERROR_OCCURRED, null)) );
			out.write("\";\n  var GENERAL_INFO_WANT_TO_COPY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_WANT_TO_COPY, null)) );
			out.write("\";\n  var GENERAL_INFO_WANT_TO_REORDER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_WANT_TO_REORDER, null)) );
			// GENERAL_INFO_REORDER_LIKE_NODES_JS and GENERAL_INFO_BEFORE_JS have twins in the
			// CATALOG group with their own keys. Renaming one of them leaves the twin as it was.
			out.write("\";\n  var GENERAL_INFO_REORDER_LIKE_NODES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_REORDER_LIKE_NODES, null)) );
			out.write("\";\n  var GENERAL_INFO_BEFORE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_BEFORE, null)) );
			out.write("\";\n  var GENERAL_INFO_CATEGORY_BEFORE_CATEGORY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CATEGORY_BEFORE_CATEGORY, null)) );
			out.write("\";\n  var GENERAL_INFO_ERROR_IN_REORDER_OPERATION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ERROR_IN_REORDER_OPERATION, null)) );
			out.write("\";\n  var GENERAL_INFO_WANT_TO_DELETE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_WANT_TO_DELETE, null)) );
			out.write("\";\n  var GENERAL_INFO_FROM_THIS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_FROM_THIS, null)) );
			out.write("\";\n  var GENERAL_INFO_VIEW_ALL_RECORDS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_VIEW_ALL_RECORDS, null)) );
			out.write("\";\n  var GENERAL_INFO_VIEW_MY_RECORDS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_VIEW_MY_RECORDS, null)) );
			out.write("\";\n  var GENERAL_INFO_RECORDS_NOT_YET_RESERVED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_RECORDS_NOT_YET_RESERVED, null)) );
			out.write("\";\n  var GENERAL_INFO_ALL_RECORDS_RESERVED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ALL_RECORDS_RESERVED, null)) );
			out.write("\";\n  var GENERAL_INFO_EXCEPTION_OCCURRED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_EXCEPTION_OCCURRED, null)) );
			// Every lookup runs on every request with no caching in this page: 262 getMessage
			// calls and 262 escapes per load. Each added pair adds one of each.
			out.write("\";\n  var GENERAL_INFO_UNEXPECTED_EXCEPTION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_UNEXPECTED_EXCEPTION, null)) );
			out.write("\";\n  var GENERAL_INFO_TRIGO_LOADING_YOUR_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_TRIGO_LOADING_YOUR, null)) );
			out.write("\";\n  var GENERAL_INFO_ERROR_IN_EDITCATEGORY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ERROR_IN_EDITCATEGORY, null)) );
			out.write("\";\n  var GENERAL_INFO_TRIGO_LOADING_CATEGORY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_TRIGO_LOADING_CATEGORY, null)) );
			out.write("\";\n  var GENERAL_INFO_ADD_USER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ADD_USER, null)) );
			out.write("\";\n  var GENERAL_INFO_TRIGO_APPLICATIONS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_TRIGO_APPLICATIONS, null)) );
			out.write("\";\n  var GENERAL_INFO_CUSTOM_TOOLS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CUSTOM_TOOLS, null)) );
			out.write("\";\n  var GENERAL_INFO_CANNOT_MOVE_TOP_ITEM_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CANNOT_MOVE_TOP_ITEM, null)) );
			out.write("\";\n  var GENERAL_INFO_SELECT_VALID_OPTION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SELECT_VALID_OPTION, null)) );
			out.write("\";\n  var GENERAL_INFO_CANNOT_MOVE_MULTIPLE_SELECTIONS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CANNOT_MOVE_MULTIPLE_SELECTIONS, null)) );
			out.write("\";\n  var GENERAL_INFO_SELECT_ITEMS_TO_MOVE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SELECT_ITEMS_TO_MOVE, null)) );
			out.write("\";\n  var GENERAL_INFO_CANNOT_MOVE_BOTTOM_ITEM_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CANNOT_MOVE_BOTTOM_ITEM, null)) );
			out.write("\";\n  var GENERAL_INFO_CANNOT_REMOVE_OPTION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CANNOT_REMOVE_OPTION, null)) );
			out.write("\";\n  var GENERAL_INFO_CANNOT_MAKE_VIEW_ONLY_EDITABLE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CANNOT_MAKE_VIEW_ONLY_EDITABLE, null)) );
			out.write("\";\n  var GENERAL_INFO_REVERT_VIEW_ONLY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_REVERT_VIEW_ONLY, null)) );
			out.write("\";\n  var GENERAL_INFO_SELECT_LANGUAGE_AND_COUNTRY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SELECT_LANGUAGE_AND_COUNTRY, null)) );
			out.write("\";\n  var GENERAL_INFO_ADD_LINK_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_ADD_LINK, null)) );
			out.write("\";\n  var GENERAL_INFO_REMOVE_LINK_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_REMOVE_LINK, null)) );
			out.write("\";\n  var GENERAL_INFO_WANT_TO_REMOVE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_WANT_TO_REMOVE, null)) );
			out.write("\";\n  var GENERAL_INFO_TRIGO_ERROR_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_TRIGO_ERROR, null)) );
			out.write("\";\n  var GENERAL_INFO_FORM_NOT_CORRECTLY_SUBMITTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_FORM_NOT_CORRECTLY_SUBMITTED, null)) );
			out.write("\";\n  var GENERAL_INFO_CORRECT_ERRORS_AND_RESUBMIT_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CORRECT_ERRORS_AND_RESUBMIT, null)) );
			// Both of these browser-related messages are always written. This page checks no
			// request header before emitting either one.
			out.write("\";\n  var GENERAL_INFO_RUNNING_ON_IE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_RUNNING_ON_IE, null)) );
			out.write("\";\n  var GENERAL_INFO_NOT_RUNNING_ON_IE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_NOT_RUNNING_ON_IE, null)) );
			out.write("\";\n  var GENERAL_INFO_NO_SPECS_FOUND_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_NO_SPECS_FOUND, null)) );
			// GENERAL_INFO_SHOW_JS and GENERAL_INFO_HIDE_JS are separate from TABLE_INFO_SHOW_JS
			// and TABLE_INFO_HIDE_JS further down, which use their own keys.
			out.write("\";\n  var GENERAL_INFO_SHOW_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SHOW, null)) );
			out.write("\";\n  var GENERAL_INFO_HIDE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_HIDE, null)) );
			out.write("\";\n  var GENERAL_INFO_NOT_IN_DICTIONARY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_NOT_IN_DICTIONARY, null)) );
			out.write("\";\n  var GENERAL_INFO_IGNORE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_IGNORE, null)) );
			out.write("\";\n  var GENERAL_INFO_IGNORE_ALL_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_IGNORE_ALL, null)) );
			out.write("\";\n  var GENERAL_INFO_SUGGESSIONS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_SUGGESSIONS, null)) );
			out.write("\";\n  var GENERAL_INFO_CHANGE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CHANGE, null)) );
			out.write("\";\n  var GENERAL_INFO_CHANGE_ALL_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_CHANGE_ALL, null)) );
			out.write("\";\n  var GENERAL_INFO_DICTIONARY_LANGUAGE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_DICTIONARY_LANGUAGE, null)) );
			out.write("\";\n  var GENERAL_INFO_INVALID_CHARACTERS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_INVALID_CHARACTERS, null)) );
			out.write("\";\n  var GENERAL_INFO_TRIGO_PRODUCT_CENTER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_TRIGO_PRODUCT_CENTER, null)) );
			out.write("\";\n  var GENERAL_INFO_COPYRIGHT_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_COPYRIGHT, null)) );
			out.write("\";\n  var GENERAL_INFO_MENU_HELP_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_MENU_HELP, null)) );
			out.write("\";\n  var GENERAL_INFO_MENU_RELEASE_NOTES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_GENERAL_INFO_MENU_RELEASE_NOTES, null)) );
			// The order of the groups sets only the layout of the text, except when a lookup fails
			// part way through. Declarations already flushed to the client stay there, and those
			// after the failing key are never written.
			out.write("\";\n  var TABLE_INFO_COLUMN_MUST_BE_VISIBLE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_TABLE_INFO_COLUMN_MUST_BE_VISIBLE, null)) );
			out.write("\";\n  var TABLE_INFO_SHOW_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_TABLE_INFO_SHOW, null)) );
			out.write("\";\n  var TABLE_INFO_HIDE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_TABLE_INFO_HIDE, null)) );
			out.write("\";\n  var CATALOG_INFO_INVALID_ACTION_PASSED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_INVALID_ACTION_PASSED, null)) );
			out.write("\";\n  var CATALOG_INFO_EDIT_ALL_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_EDIT_ALL, null)) );
			out.write("\";\n  var CATALOG_INFO_DELETE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_DELETE, null)) );
			out.write("\";\n  var CATALOG_INFO_CUT_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_CUT, null)) );
			out.write("\";\n  var CATALOG_INFO_COPY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_COPY, null)) );
			out.write("\";\n  var CATALOG_INFO_REMOVE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_REMOVE, null)) );
			out.write("\";\n  var CATALOG_INFO_PASTE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_PASTE, null)) );
			out.write("\";\n  var CATALOG_INFO_INSERT_BEFORE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_INSERT_BEFORE, null)) );
			out.write("\";\n  var CATALOG_INFO_ENABLE_USER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_ENABLE_USER, null)) );
			out.write("\";\n  var CATALOG_INFO_DISABLE_USER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_DISABLE_USER, null)) );
			// Independent of GENERAL_INFO_REFRESH_JS above, because it reads a different key.
			out.write("\";\n  var CATALOG_INFO_REFRESH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_REFRESH, null)) );
			out.write("\";\n  var CATALOG_INFO_CATALOG_ATTRIBUTES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_CATALOG_ATTRIBUTES, null)) );
			out.write("\";\n  var CATALOG_INFO_HIERARCHY_ATTRIBUTES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_HIERARCHY_ATTRIBUTES, null)) );
			out.write("\";\n  var CATALOG_INFO_RICH_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_RICH_SEARCH, null)) );
			out.write("\";\n  var CATALOG_INFO_CATALOG_VIEWS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_CATALOG_VIEWS, null)) );
			out.write("\";\n  var CATALOG_INFO_CATALOG_PREVIEW_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_CATALOG_PREVIEW, null)) );
			out.write("\";\n  var CATALOG_INFO_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_SEARCH, null)) );
			out.write("\";\n  var CATALOG_INFO_EXPORTS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_EXPORTS, null)) );
			out.write("\";\n  var CATALOG_INFO_IMPORTS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_IMPORTS, null)) );
			out.write("\";\n  var CATALOG_INFO_ROLLBACK_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_ROLLBACK, null)) );
			out.write("\";\n  var CATALOG_INFO_DIFFERENCES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_DIFFERENCES, null)) );
			out.write("\";\n  var CATALOG_INFO_QUERY_CATALOG_ACTIVITY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_QUERY_CATALOG_ACTIVITY, null)) );
			out.write("\";\n  var CATALOG_INFO_BROWSE_IN_LIST_VIEW_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_BROWSE_IN_LIST_VIEW, null)) );
			out.write("\";\n  var CATALOG_INFO_INHERITANCE_RULES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_INHERITANCE_RULES, null)) );
			out.write("\";\n  var CATALOG_INFO_NEW_SPEC_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_NEW_SPEC, null)) );
			// DESTINATION_CATEGORY_ALREADY_CONTAINS and the later ALREADY_CONTAINS are two
			// distinct keys and two distinct variables. Neither one is built from the other in
			// this page.
			out.write("\";\n  var CATALOG_INFO_DESTINATION_CATEGORY_ALREADY_CONTAINS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_DESTINATION_CATEGORY_ALREADY_CONTAINS, null)) );
			out.write("\";\n  var CATALOG_INFO_CANNOT_COPY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_CANNOT_COPY, null)) );
			out.write("\";\n  var CATALOG_INFO_INTO_ITSELF_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_INTO_ITSELF, null)) );
			out.write("\";\n  var CATALOG_INFO_INTO_ONE_DECENDENTS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_INTO_ONE_DECENDENTS, null)) );
			out.write("\";\n  var CATALOG_INFO_DESTINATION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_DESTINATION, null)) );
			out.write("\";\n  var CATALOG_INFO_ALREADY_CONTAINS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_ALREADY_CONTAINS, null)) );
			out.write("\";\n  var CATALOG_INFO_CANNOT_MOVE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_CANNOT_MOVE, null)) );
			out.write("\";\n  var CATALOG_INFO_MOVING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_MOVING, null)) );
			out.write("\";\n  var CATALOG_INFO_REORDER_LIKE_NODES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_REORDER_LIKE_NODES, null)) );
			out.write("\";\n  var CATALOG_INFO_BEFORE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_BEFORE, null)) );
			out.write("\";\n  var CATALOG_INFO_AND_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_AND, null)) );
			out.write("\";\n  var CATALOG_INFO_CANNOT_REORDER_NODE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_CANNOT_REORDER_NODE, null)) );
			out.write("\";\n  var CATALOG_INFO_REORDER_WITHIN_SIBLINGS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_REORDER_WITHIN_SIBLINGS, null)) );
			out.write("\";\n  var CATALOG_INFO_REORDERING_NODE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_REORDERING_NODE, null)) );
			out.write("\";\n  var CATALOG_INFO_DELETING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_DELETING, null)) );
			out.write("\";\n  var CATALOG_INFO_CANNOT_DELETE_NONEMPTY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_CANNOT_DELETE_NONEMPTY, null)) );
			out.write("\";\n  var CATALOG_INFO_MAKE_SURE_THIS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_MAKE_SURE_THIS, null)) );
			out.write("\";\n  var CATALOG_INFO_HAS_NO_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_HAS_NO, null)) );
			out.write("\";\n  var CATALOG_INFO_S_OR_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_S_OR, null)) );
			out.write("\";\n  var CATALOG_INFO_BEFORE_ATTEMPTING_DELETE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_BEFORE_ATTEMPTING_DELETE, null)) );
			out.write("\";\n  var CATALOG_INFO_REMOVING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_REMOVING, null)) );
			out.write("\";\n  var CATALOG_INFO_ERROR_IN_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_ERROR_IN_SEARCH, null)) );
			out.write("\";\n  var CATALOG_INFO_NO_OPTIONS_AVAILABLE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_NO_OPTIONS_AVAILABLE, null)) );
			out.write("\";\n  var CATALOG_INFO_LOCKED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_LOCKED, null)) );
			out.write("\";\n  var CATALOG_INFO_SELECTED_TREE_NOT_VALID_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_SELECTED_TREE_NOT_VALID, null)) );
			out.write("\";\n  var CATALOG_INFO_NO_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_NO, null)) );
			// FOUND and FOUND2 read two distinct keys. The second is its own variable, not a
			// repeat of the first.
			out.write("\";\n  var CATALOG_INFO_FOUND_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_FOUND, null)) );
			out.write("\";\n  var CATALOG_INFO_FOUND2_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_FOUND2, null)) );
			out.write("\";\n  var CATALOG_INFO_MAXIMUM_COUNT_EXCEEDED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_MAXIMUM_COUNT_EXCEEDED, null)) );
			out.write("\";\n  var CATALOG_INFO_ONLY_THE_FIRST_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_ONLY_THE_FIRST, null)) );
			out.write("\";\n  var CATALOG_INFO_HAVE_BEEN_RETRIEVED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_HAVE_BEEN_RETRIEVED, null)) );
			out.write("\";\n  var CATALOG_INFO_SEARCH_ON_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_SEARCH_ON, null)) );
			out.write("\";\n  var CATALOG_INFO_NO_CHECK_BOXES_SELECTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_NO_CHECK_BOXES_SELECTED, null)) );
			out.write("\";\n  var CATALOG_INFO_NO_SEARCH_STRING_SPECIFIED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_NO_SEARCH_STRING_SPECIFIED, null)) );
			out.write("\";\n  var CATALOG_INFO_NO_ATTRIBUTES_SELECTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_NO_ATTRIBUTES_SELECTED, null)) );
			out.write("\";\n  var CATALOG_INFO_ADD_SEARCH_ATTRIBUTE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_ADD_SEARCH_ATTRIBUTE, null)) );
			out.write("\";\n  var CATALOG_INFO_DELETE_SELECTED_CATALOG_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_DELETE_SELECTED_CATALOG, null)) );
			out.write("\";\n  var CATALOG_INFO_CATALOG_SEARCH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_CATALOG_SEARCH, null)) );
			out.write("\";\n  var CATALOG_INFO_FINISHED_SEARCHING_ATTRIBUTES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_FINISHED_SEARCHING_ATTRIBUTES, null)) );
			out.write("\";\n  var CATALOG_INFO_IS_EMPTY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_IS_EMPTY, null)) );
			out.write("\";\n  var CATALOG_INFO_NO_ACCESSIBLE_HIERARCHIES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATALOG_INFO_NO_ACCESSIBLE_HIERARCHIES, null)) );
			// Starts the CATEGORY group. Several names here also appear in the GENERAL group, such
			// as the item and category labels and SELECT_MODULE. They all read separate keys, so
			// the same word in both groups can be translated differently.
			out.write("\";\n  var CATEGORY_INFO_CATALOGS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_CATALOGS, null)) );
			out.write("\";\n  var CATEGORY_INFO_ORGANIZATIONS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_ORGANIZATIONS, null)) );
			out.write("\";\n  var CATEGORY_INFO_HIERARCHIES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_HIERARCHIES, null)) );
			out.write("\";\n  var CATEGORY_INFO_CANNOT_ADD_INSTANCE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_CANNOT_ADD_INSTANCE, null)) );
			out.write("\";\n  var CATEGORY_INFO_SELECT_MODULE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SELECT_MODULE, null)) );
			// Separate from GENERAL_INFO_ADD_ITEM_JS and GENERAL_INFO_ADD_CATEGORY_JS, which read
			// other keys.
			out.write("\";\n  var CATEGORY_INFO_ADD_ITEM_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_ADD_ITEM, null)) );
			out.write("\";\n  var CATEGORY_INFO_ADD_CATEGORY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_ADD_CATEGORY, null)) );
			out.write("\";\n  var CATEGORY_INFO_NO_VALUE_SPECIFIED_FOR_SPEC_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_NO_VALUE_SPECIFIED_FOR_SPEC, null)) );
			out.write("\";\n  var CATEGORY_INFO_NO_VALUE_FOR_ATTRIBUTE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_NO_VALUE_FOR_ATTRIBUTE, null)) );
			out.write("\";\n  var CATEGORY_INFO_NO_LOCALE_SELECTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_NO_LOCALE_SELECTED, null)) );
			out.write("\";\n  var CATEGORY_INFO_NO_SPEC_TYPE_SELECTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_NO_SPEC_TYPE_SELECTED, null)) );
			out.write("\";\n  var CATEGORY_INFO_SPEC_NAME_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SPEC_NAME, null)) );
			out.write("\";\n  var CATEGORY_INFO_SEARCH_TYPE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SEARCH_TYPE, null)) );
			out.write("\";\n  var CATEGORY_INFO_SPECS_ONLY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SPECS_ONLY, null)) );
			out.write("\";\n  var CATEGORY_INFO_SPECS_AND_ATTRIBUTES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SPECS_AND_ATTRIBUTES, null)) );
			out.write("\";\n  var CATEGORY_INFO_SEARCH_BY_SPEC_TYPE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SEARCH_BY_SPEC_TYPE, null)) );
			out.write("\";\n  var CATEGORY_INFO_SPEC_EXPLORER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SPEC_EXPLORER, null)) );
			out.write("\";\n  var CATEGORY_INFO_SEARCH_BY_LOCALE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SEARCH_BY_LOCALE, null)) );
			out.write("\";\n  var CATEGORY_INFO_ATTRIBUTE_PATH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_ATTRIBUTE_PATH, null)) );
			out.write("\";\n  var CATEGORY_INFO_ADD_ORGANIZATION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_ADD_ORGANIZATION, null)) );
			out.write("\";\n  var CATEGORY_INFO_LIST_VIEW_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_LIST_VIEW, null)) );
			out.write("\";\n  var CATEGORY_INFO_KEY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_KEY, null)) );
			out.write("\";\n  var CATEGORY_INFO_PATH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_PATH, null)) );
			out.write("\";\n  var CATEGORY_INFO_HIERARCHY_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_HIERARCHY, null)) );
			out.write("\";\n  var CATEGORY_INFO_MUST_ENTER_SEARCH_NAME_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_MUST_ENTER_SEARCH_NAME, null)) );
			out.write("\";\n  var CATEGORY_INFO_SELECT_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SELECT, null)) );
			out.write("\";\n  var CATEGORY_INFO_SELECTED_DESTINATION_ATTRIBUTE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SELECTED_DESTINATION_ATTRIBUTE, null)) );
			out.write("\";\n  var CATEGORY_INFO_SELECTED_SOURCE_ATTRIBUTE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SELECTED_SOURCE_ATTRIBUTE, null)) );
			// CATEGORY_INFO_SOURCE_WINDOW_CLOSED_JS, SPEC_INFO_SOURCE_WINDOW_CLOSED_JS and the
			// workflow message with the same wording each use their own key.
			out.write("\";\n  var CATEGORY_INFO_SOURCE_WINDOW_CLOSED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_SOURCE_WINDOW_CLOSED, null)) );
			out.write("\";\n  var CATEGORY_INFO_ENTER_NAME_FOR_EXPRESSION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CATEGORY_INFO_ENTER_NAME_FOR_EXPRESSION, null)) );
			out.write("\";\n  var HIERARCHY_INFO_NEW_HIERARCHY_NODES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_HIERARCHY_INFO_NEW_HIERARCHY_NODES, null)) );
			out.write("\";\n  var HIERARCHY_INFO_UNSAVED_ITEMS_OR_NODES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_HIERARCHY_INFO_UNSAVED_ITEMS_OR_NODES, null)) );
			out.write("\";\n  var HIERARCHY_INFO_MODIFIED_HIERARCHY_NODES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_HIERARCHY_INFO_MODIFIED_HIERARCHY_NODES, null)) );
			out.write("\";\n  var HIERARCHY_INFO_HIERARCHY_NODES_FAILED_VALIDATION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_HIERARCHY_INFO_HIERARCHY_NODES_FAILED_VALIDATION, null)) );
			out.write("\";\n  var HIERARCHY_INFO_HIERARCHY_NODES_PROCESSING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_HIERARCHY_INFO_HIERARCHY_NODES_PROCESSING, null)) );
			out.write("\";\n  var HIERARCHY_INFO_IN_THE_WORKSET_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_HIERARCHY_INFO_IN_THE_WORKSET, null)) );
			out.write("\";\n  var HIERARCHY_INFO_ON_CURRENT_PAGE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_HIERARCHY_INFO_ON_CURRENT_PAGE, null)) );
			out.write("\";\n  var HIERARCHY_INFO_PRESS_OK_TO_CONTINUE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_HIERARCHY_INFO_PRESS_OK_TO_CONTINUE, null)) );
			// A group with a single message is chained exactly like the others. The write before
			// it closes the last HIERARCHY literal, and the next write closes this one.
			out.write("\";\n  var WIDGETS_INFO_SPELL_CHECK_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WIDGETS_INFO_SPELL_CHECK, null)) );
			out.write("\";\n  var CUSTOMIZATION_INFO_CONFIRM_DELETE_PAGE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_CUSTOMIZATION_INFO_CONFIRM_DELETE_PAGE, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_ATTRIBUTE_PICKER_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_ATTRIBUTE_PICKER, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_CHECK_ATTRIBUTE_COLLECTIONS_TO_DELETE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_CHECK_ATTRIBUTE_COLLECTIONS_TO_DELETE, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_DELETE_SELECTED_ATTRIBUTE_COLLECTIONS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_DELETE_SELECTED_ATTRIBUTE_COLLECTIONS, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_ADDING_ATTRIBUTES_TO_COLLECTION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_ADDING_ATTRIBUTES_TO_COLLECTION, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_DELETING_ATTRIBUTES_FROM_COLLECTION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_DELETING_ATTRIBUTES_FROM_COLLECTION, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_SPECS_IN_COLLECTION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_SPECS_IN_COLLECTION, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_REMOVE_SELECTED_SPECS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_REMOVE_SELECTED_SPECS, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_REMOVE_SELECTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_REMOVE_SELECTED, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_ATTRIBUTES_IN_COLLECTION_FOR_SPEC_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_ATTRIBUTES_IN_COLLECTION_FOR_SPEC, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_REMOVE_SELECTED_ATTRIBUTES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_REMOVE_SELECTED_ATTRIBUTES, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_REMOVE_ALL_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_REMOVE_ALL, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_VIEW_ATTRIBUTES_IN_SPEC_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_VIEW_ATTRIBUTES_IN_SPEC, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_NO_SEARCH_RESULTS_FOUND_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_NO_SEARCH_RESULTS_FOUND, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_RESULT_SELECT_FROM_SPECS_TO_COLLECTION_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_RESULT_SELECT_FROM_SPECS_TO_COLLECTION, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_PLEASE_SELECT_ATTRIBUTES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_PLEASE_SELECT_ATTRIBUTES, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_SEARCHING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_SEARCHING, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_SELECT_ALL_RESULTS_FOR_SPEC_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_SELECT_ALL_RESULTS_FOR_SPEC, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_SELECT_ALL_RESULTS_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_SELECT_ALL_RESULTS, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_SELECT_SPEC_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_SELECT_SPEC, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_SELECT_RESULTS_FOR_LOCALIZED_ATTRIBUTE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_SELECT_RESULTS_FOR_LOCALIZED_ATTRIBUTE, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_SELECT_LOCALIZE_ATTRIBUTE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_SELECT_LOCALIZE_ATTRIBUTE, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_SELECT_ATTRIBUTE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_SELECT_ATTRIBUTE, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_ADD_SELECTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_ADD_SELECTED, null)) );
			// ATTRIBUTE_INFO_LOADING_JS is looked up separately from GENERAL_INFO_LOADING_JS, so
			// the two loading texts can differ.
			out.write("\";\n  var ATTRIBUTE_INFO_LOADING_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_LOADING, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_SELECTED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_SELECTED, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_ALL_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_ALL, null)) );
			out.write("\";\n  var ATTRIBUTE_INFO_OF_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_ATTRIBUTE_INFO_OF, null)) );
			out.write("\";\n  var SPEC_INFO_SOURCE_WINDOW_CLOSED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_SPEC_INFO_SOURCE_WINDOW_CLOSED, null)) );
			// The next few groups have one or two messages each. They follow the same
			// write-then-print chaining, so a new group only needs its pairs placed before the
			// final closing write.
			out.write("\";\n  var PERFORMANCE_INFO_WANT_DEL_PROFILE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_PERFORMANCE_INFO_WANT_DEL_PROFILE, null)) );
			out.write("\";\n  var RENDER_INFO_ITEM_MODIFIED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_RENDER_INFO_ITEM_MODIFIED, null)) );
			out.write("\";\n  var RENDER_INFO_CANCEL_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_RENDER_INFO_CANCEL, null)) );
			out.write("\";\n  var REPORT_INFO_DELETE_REPORT_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_REPORT_INFO_DELETE_REPORT, null)) );
			out.write("\";\n  var WORKFLOW_INFO_SRC_WINDOW_CLOSED_OPERATION_CANCELED_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_SRC_WINDOW_CLOSED_OPERATION_CANCELED, null)) );
			out.write("\";\n  var WORKFLOW_INFO_OPERATION_NOT_PERMITTED_ON_THIS_WORKFLOW_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_OPERATION_NOT_PERMITTED_ON_THIS_WORKFLOW, null)) );
			out.write("\";\n  var WORKFLOW_INFO_CONFIRM_DELETE_SELECTED_WORKFLOW_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_CONFIRM_DELETE_SELECTED_WORKFLOW, null)) );
			out.write("\";\n  var WORKFLOW_INFO_CONFIRM_DELETE_SELECTED_STEP_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_CONFIRM_DELETE_SELECTED_STEP, null)) );
			// Whatever punctuation is in the message text, such as a trailing colon, comes from
			// the resource itself. This page adds only the quotes, semicolon and newline around
			// it.
			out.write("\";\n  var WORKFLOW_INFO_INVALID_TYPE_COLON_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_INVALID_TYPE_COLON, null)) );
			out.write("\";\n  var WORKFLOW_INFO_TP_PATH_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_TP_PATH, null)) );
			out.write("\";\n  var WORKFLOW_INFO_DESC_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_DESC, null)) );
			out.write("\";\n  var WORKFLOW_INFO_TYPE_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_TYPE, null)) );
			out.write("\";\n  var WORKFLOW_INFO_NO_ENTRIES_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_NO_ENTRIES, null)) );
			out.write("\";\n  var WORKFLOW_INFO_TRANSITIONS_OUT_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_TRANSITIONS_OUT, null)) );
			out.write("\";\n  var WORKFLOW_INFO_TRANSITIONS_IN_JS = \"");
			out.print( StringUtils.escapeForJS(ctx.getMessage(ResourceList.JS_WORKFLOW_INFO_TRANSITIONS_IN, null)) );
			// The only write that opens no new literal: it closes the last one with a quote, a
			// semicolon and a newline. A pair appended after the last print must move this closing
			// text to the new end.
			out.write("\";\n");
		} catch (Throwable t) {
			// Discards only what is still in the buffer. Text already flushed by autoflush has
			// reached the client, so a late failure leaves the earlier declarations in the
			// response. The size test skips an unbuffered writer, which has nothing to discard.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			// The page context decides how the failure reaches the container. This needs the page
			// context, so it runs only when getPageContext succeeded.
			if (pageContext != null) pageContext.handlePageException(t);
		}
		finally {
			// Release any tag handlers still on the stack
			while (!(tagStack.empty())) {
				((Tag)tagStack.pop()).release();
			}
			// Runs after a normal finish and after handlePageException alike, even if that call
			// throws. It returns the page context through the factory that created it, and only
			// when the factory was obtained. After this point neither the page context nor its
			// writer is used.
			if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
		}
	}
}
