/*
 * Answers hierarchy-browsing requests with XML. _jspService checks the session's AustinContext and
 * its security context, and processRequest routes on the doit parameter to getCategories, which
 * lists the child categories of one node, or to getItems, which lists the items under it. Both
 * read paging inputs start and count plus tree, catalog, version and selection ids, and write a
 * results element. TrigoTreeView runs the query, while a callback object (the anonymous category
 * processor or ItemProcessor) writes each row to the same Writer. An invalid session or any
 * failure is reported as an error element inside the trigo root, after whatever was already
 * written.
 */
package cynetra;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.security.interfaces.ISecurityAuthenticationHandler;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.ItemSecurity;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItemProcessor;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class hierarchyBrowser extends HttpJspBase {

	static int subMenu = ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT_POPUP;
	Logger logger = Logger.getLogger("jsp.hierarchyBrowser");
	
	private static boolean _jspx_inited = false;

	public final void _jspx_init() throws JspException {
	}

	/**
	 * GET_CATEGORIES and GET_ITEMS are the only recognised tasks; other values write nothing
	 * inside the trigo element.
	 */
	private static void processRequest(AustinContext ctx, HttpServletRequest request, Writer out)
		throws Exception
	{
		String task = request.getParameter("doit");
		
		if (task.equals("GET_CATEGORIES")) {
			getCategories(ctx, request, out);
			
		} else if (task.equals("GET_ITEMS")) {
			getItems(ctx, request, out);
		}
	}
	
	/**
	 * Writes one results element holding a category element for catId, with the paged list of its
	 * child categories nested inside and, optionally, the total item count. The catalog is fetched
	 * only when the ctgId check reports a valid id, so the selection lookup may receive a null
	 * catalog.
	 */
	private static void getCategories(AustinContext ctx, HttpServletRequest request, Writer out)
		throws Exception
	{
		// inputs
		int count = Integer.parseInt(request.getParameter("count"));
		int startIdx = Integer.parseInt(request.getParameter("start"));
		int ctrId = Integer.parseInt(request.getParameter("ctrId"));
		int catId = Integer.parseInt(request.getParameter("catId"));
		int catalogId = Checks.checkCatalogId(request.getParameter("ctgId"));
		int catalogVersion = Integer.parseInt(request.getParameter("verId"));
		int selectionId = Checks.checkSelectionId(request.getParameter("selId"));
		String fruitfulInput = request.getParameter("fruitful");
		boolean getItemCount = StringUtils.checkBoolean(request.getParameter("getItmCnt"), false);

		// get entities
		ICatalogMgr catalogMgr = ctx.getCatalogMgr();
		ICategoryTree categoryTree = catalogMgr.getCategoryTreeByIdVersion(ctrId, catalogVersion);
		ICatalog catalog = null;
		if (Checks.isCatalogIdValid(catalogId)) {
			catalog = catalogMgr.getCatalogByIdVersion(catalogId, catalogVersion);
		}
		ISelection selection = null;
		if (Checks.isSelectionIdValid(selectionId)) {
			selection = ctx.getCatalogMgr().getSelectionById(catalog, selectionId);
		}

		// Only the exact string "true" turns fruitful on; a missing parameter or "TRUE" leaves it
		// false.
		boolean fruitful = "true".equals(fruitfulInput);
		boolean showFinderItems = true;

		/**
		 * Anonymous inner class which writes out the category rows as XML.
		 * Uses the method parameter out as the destination.
		 */
		TrigoTreeView.ICategoryProcessor proc = new TrigoTreeView.ICategoryProcessor() {
			// Writes the opening tag. Its count is the number of results reported by the renderer,
			// not the requested page size, and start echoes the request's start index.
			public void preProcess(int numResults) throws IOException {
				out.write("<categories start=\"" + startIdx + "\" count=\"" + numResults + "\">");
			}
			
			public void process(int catId, String pk, String path, String catDisplay, boolean containsSubCategories,
					int itemCount, Map actions) throws IOException
			{
				// These nine action entries are unboxed directly, so the map must hold a Boolean
				// for every one of these keys; otherwise a NullPointerException ends the response
				// in the error element. The two view entries below tolerate absence and count as
				// false.
				boolean items_m = ((Boolean)actions.get(new Integer(ObjectActionInfo.SelectionMembers__modify_items))).booleanValue();
				boolean items_d = ((Boolean)actions.get(new Integer(ObjectActionInfo.SelectionMembers__delete_items))).booleanValue();
				boolean items_r = ((Boolean)actions.get(new Integer(ObjectActionInfo.SelectionMembers__recategorize_items))).booleanValue();
				boolean items_a = ((Boolean)actions.get(new Integer(ObjectActionInfo.SelectionMembers__add_items))).booleanValue();
				boolean cat_a = ((Boolean)actions.get(new Integer(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes))).booleanValue();
				boolean cat_m = ((Boolean)actions.get(new Integer(ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes))).booleanValue();
				boolean cat_d = ((Boolean)actions.get(new Integer(ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes))).booleanValue();
				boolean cat_r = ((Boolean)actions.get(new Integer(ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes))).booleanValue();
				boolean cat_s = ((Boolean)actions.get(new Integer(ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes))).booleanValue();
				Object viewHierObj = actions.get(new Integer(ObjectActionInfo.Hierarchy__view_hierarchy_nodes));
				Object viewSelObj = actions.get(new Integer(ObjectActionInfo.SelectionMembers__view_hierarchy_nodes));
				boolean viewHier = null != viewHierObj && ((Boolean)viewHierObj).booleanValue();
				boolean viewSel = null != viewSelObj && ((Boolean)viewSelObj).booleanValue();
				
				out.write("<category id=\"" + catId + "\" hasChildren=\"" + containsSubCategories + "\">");
				// Text values are HTML-escaped into plain elements here, unlike the CDATA sections
				// used for items.
				out.write("<pk>" + StringUtils.escapeForHTML(pk) + "</pk>");
				out.write("<path>" + StringUtils.escapeForHTML(path) + "</path>");
				out.write("<display>" + StringUtils.escapeForHTML(catDisplay) + "</display>");
				out.write("<items count=\"" + itemCount + "\"></items>");
				// Collects one short attribute per permitted action. If only item modify and node
				// delete are allowed, the result is <s im="t" cd="t"/>.
				StringBuffer secBuf = new StringBuffer();
				if (items_m) {
					secBuf.append(" im=\"t\"");
				}
				if (items_d) {
					secBuf.append(" id=\"t\"");
				}
				if (items_r) {
					secBuf.append(" ir=\"t\"");
				}
				if (items_a) {
					secBuf.append(" ia=\"t\"");
				}
				if (cat_a) {
					secBuf.append(" ca=\"t\"");
				}
				if (cat_m) {
					secBuf.append(" cm=\"t\"");
				}
				if (cat_d) {
					secBuf.append(" cd=\"t\"");
				}
				if (cat_r) {
					secBuf.append(" cr=\"t\"");
				}
				if (cat_s) {
					secBuf.append(" cs=\"t\"");
				}
				String sec = secBuf.toString();
				// When no action is permitted, the s element is omitted entirely rather than
				// written empty.
				if (sec.length() > 0) {
					out.write("<s");
					out.write(sec);
					out.write("/>");
				}
				out.write("</category>");
			}
			
			public void postProcess() throws IOException {
				out.write("</categories>");
			}
		};

		String itemCnt = null;
		if (getItemCount) {
			// Counts items in catId for the given tree, catalog and version, passing the version
			// for both version arguments; only the first element of the returned array is used. A
			// count of 7 yields the attribute itemCnt="7".
			int[] counts = (int[])QueryExec.getItemCountInCategoryQ(ctx, catId, catalogVersion, catalogVersion, ctrId,
					catalogId).execute(Int1DProcessor.inst());
			int cnt = counts[0];
			itemCnt = " itemCnt=\"" + cnt + "\"";
		} else {
			itemCnt = "";
		}
		out.write("<results>");
		out.write("<category id=\"" + catId + "\"" + itemCnt + ">");
		// Renders the page of child nodes starting at startIdx and limited to count through proc.
		// Its output lands inside the category element opened above, so the closing tags must
		// follow this call.
		TrigoTreeView.renderNodesForCategoryTree(ctx, categoryTree, catId, catalog, catalogVersion, fruitful,
				selection, true, proc, startIdx, count, showFinderItems);
		out.write("</category>");
		out.write("</results>");
	}
	
	/**
	 * Writes the paged items under catId. Unlike getCategories, the category element carries no
	 * id, and its optional count attribute holds the number of child categories rather than items.
	 */
	private static void getItems(AustinContext ctx, HttpServletRequest request, Writer out)
		throws AustinException, IOException
	{
		// inputs
		int count = Integer.parseInt(request.getParameter("count"));
		int start = Integer.parseInt(request.getParameter("start"));
		boolean showFinderItems = true;
		int ctrId = Integer.parseInt(request.getParameter("ctrId"));
		int catId = Integer.parseInt(request.getParameter("catId"));
		int catalogId = Checks.checkCatalogId(request.getParameter("ctgId"));
		int catalogVersion = Integer.parseInt(request.getParameter("verId"));
		int selectionId = Checks.checkSelectionId(request.getParameter("selId"));
		boolean getCatCount = StringUtils.checkBoolean(request.getParameter("getCatCnt"), false);
		
		// get entities
		ICatalogMgr catalogMgr = ctx.getCatalogMgr();
		ICatalog catalog = null;
		if (Checks.isCatalogIdValid(catalogId)) {
			catalog = catalogMgr.getCatalogByIdVersion(catalogId, catalogVersion);
		}
		ISelection selection = null;
		if (Checks.isSelectionIdValid(selectionId)) {
			selection = catalogMgr.getSelectionById(catalog, selectionId);
		}

		IItemProcessor proc = new ItemProcessor(ctx, out, start);
		
		String catCnt = null;
		if (getCatCount) {
			// With 4 child categories this produces <results><category count="4">.
			int count2 = QueryExec.getChildCatCount(ctx, ctrId, catId, catalogVersion, catalogVersion);
			catCnt = " count=\"" + count2 + "\"";
		} else {
			catCnt = "";
		}
		out.write("<results><category" + catCnt + ">");
		TrigoTreeView.queryAndProcessItemData(ctx, catalog, selection, ctrId, catId, catalogVersion, proc, start,
				count, showFinderItems);
		out.write("</category></results>");
	}
	
	/**
	 * Writes out the item rows as XML.
	 * Uses the instance variable m_out as the destination.
	 */
	private static class ItemProcessor implements IItemProcessor {
		AustinContext m_ctx;
		Writer m_out;
		/**
		 * Echoed as the start attribute of the items element.
		 */
		int m_startIdx;
		
		public ItemProcessor(AustinContext ctx, Writer out, int startIdx) {
			m_ctx = ctx;
			m_out = out;
			m_startIdx = startIdx;
		}

		/**
		 * Wraps the rows; numResults comes from the query, so start 20 with 5 rows returned writes
		 * <items start="20" count="5">.
		 */
		public void preProcess(int numResults) throws IOException {
			m_out.write("<items start=\"" + m_startIdx + "\" count=\"" + numResults + "\">");
		}
		
		public void postProcess() throws IOException {
			m_out.write("</items>");
		}
		
		/**
		 * Emits id, pk and display for each item. pk and display go in CDATA sections, so
		 * characters such as < and & are written unescaped.
		 */
		public void processItem(int itemId, String itemPk, String itemDisplay, ItemSecurity itemSecurity,
				boolean isCheckedOut) throws IOException {
			m_out.write("<item id=\"" + itemId + "\">");
			m_out.write("<pk><![CDATA[" + itemPk + "]]></pk>");
			m_out.write("<display><![CDATA[" + itemDisplay + "]]></display>");
			m_out.write("</item>");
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
	    // Replaces the text/html type set earlier, as long as the response is still uncommitted,
	    // so the body is served as UTF-8 XML.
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
                out.write('\n');
                out.write('\n');
                out.write('\n');
 FuzaoThread.registerJSP("HierarchyBrowserServer"); 
 FuzaoRequest parms = new FuzaoRequest(request); 
 
	AustinContext ctx = null;
	String errMsg = null;
	String errType = null;
	out.println("<trigo>");
	try { 
		ctx = (AustinContext)parms.getSession().getAttribute("ctx");
		// The session must hold a context whose security context, cast to
		// ISecurityAuthenticationHandler, reports itself valid. Otherwise the response carries a
		// SESSION_INVALID error instead of results.
		if (ctx != null && ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
			processRequest(ctx, parms, out);
		} else {
			errMsg = "Invalid Session";
			errType = "SESSION_INVALID";
		}
    } catch (Throwable e) {
    	// Unexpected failures are logged with their stack trace and reported without a type
    	// attribute, which distinguishes them from an invalid session.
    	logger.error("", e);
		errMsg = "Unexpected Error Occurred";
	} finally {
		// Because println is used, line breaks fall inside the error tag and around the message.
		// XML allows the whitespace inside the tag, but the CDATA text itself includes the
		// surrounding newlines. An invalid session yields type="SESSION_INVALID" with the text
		// Invalid Session.
		if (errMsg != null) {
			out.println("<error");
			if (errType != null) {
				out.println(" type=\"" + errType + "\"");			
			}
			out.println("><![CDATA[");
			out.println(errMsg);
			out.println("]]></error>");		
		}		
		out.println("</trigo>");
    }

                out.write("\n\n\n");
                out.write('\n');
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
