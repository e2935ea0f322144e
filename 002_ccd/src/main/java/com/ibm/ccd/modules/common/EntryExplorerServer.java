/*
 * Servlet that answers XML requests from a client browsing and searching an item's location
 * attributes within a catalog view. doPost dispatches on the "doit" parameter: it lists a view's
 * tabs, renders one level of entry nodes or a chain of nested levels along a path, sets the
 * session's default view, or pages attribute search results. The browse and search branches start
 * from getRootEntryNode, which reads ctgId, ctrId and catId from the request. renderEntryNode then
 * walks that tree recursively, using up one path segment per level. All output sits inside a
 * results element written under one database transaction, which is committed at the end or rolled
 * back on any Throwable.
 */
package com.ibm.ccd.modules.common;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.widgets.EntryNodeWidget;
import com.ibm.ccd.content.widgets.ViewSearchWidget;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EntryExplorerServer extends HttpServlet {

	/**
	 * Per-request rendering state handed down the renderEntryNode recursion; the shown code reads
	 * view and iTab from it to pick which children belong to the current tab.
	 */
	private static class Info {
		public final boolean ro;
		public final Map pathToError;
		/**
		 * Tab order of the selected tab, or -1 when no tab matched or the view has no tabs.
		 */
		public final int iTab;
		public final Set nodesProcessed = new HashSet();
		public final ICtgView view;
		public final IEntry entry;
		public int domId = 1;

		public Info(boolean ro, Map pathToError, int iTab, IEntry entry, ICtgView view){
			this.ro = ro;
			this.pathToError = pathToError;
			this.iTab = iTab;
			this.entry = entry;
			this.view = view;
		}
	}

	private static Logger logger = Logger.getLogger(EntryExplorerServer.class.getName());

	/**
	 * GET is handled exactly like POST, so both accept the same parameters.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The content type and charset are set before getWriter so that the writer encodes in
		// UTF-8.
		response.setContentType("text/xml;charset=UTF-8");
		PrintWriter out = response.getWriter();

		try{
			// Paired with unregisterThread in the finally block, so the registration is released
			// on every exit path.
			FuzaoThread.registerJSP("EntryExplorerServer");
			request = new FuzaoRequest(request);
			AustinContext ctx = (AustinContext)request.getSession().getAttribute("ctx");
			// A missing doit becomes the empty string, which matches no branch and yields an empty
			// results element.
			String doit = StringUtils.checkString(request.getParameter("doit"), "");

			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.println("<entryExplorerServer>\n");
			try {
				ctx.getDBContext().useTransaction();
				out.write("<results>");
				// BROWSE_TAB and BROWSE_NODE share code; whether tabs or nodes are returned
				// depends on path and tabName, not on which of the two was sent.
				if ("BROWSE_TAB".equals(doit) || "BROWSE_NODE".equals(doit)){
					int viewId = Integer.parseInt(request.getParameter("viewId"));
					String tabName = request.getParameter("tabName");
					int ctrId = Integer.parseInt(request.getParameter("ctrId"));
					boolean isWfl = StringUtils.checkBoolean(request.getParameter("isWfl"), false);
					// In workflow mode the category tree id doubles as the sub view id; otherwise
					// the sub view id is 0.
					int subViewId = isWfl ? ctrId : 0;
					ICtgView view = ctx.getCtgViewMgr().getById(ctx.getCatalogMgr().getCatalogById(Integer.parseInt(request.getParameter("ctgId"))), viewId, new CtgSubView(CatalogViewEnum.ITEM_LOCATION_ENUM, subViewId), true);
					String path = request.getParameter("path");
					// Tabs are listed only when path and tabName are both empty strings and the
					// view has tabs; otherwise nodes are rendered for the named tab.
					if ("".equals(path) && "".equals(tabName) && view.getTabs().size() > 0){
						List alCtgTabs = view.getTabs();
						out.write("<tabs>");
						for (Iterator it=alCtgTabs.iterator(); it.hasNext();){
							CtgTab tab = (CtgTab)it.next();
							out.write("<tab>" + StringUtils.escapeForHTML(tab.getTabName()) + "</tab>");
						}
						out.write("</tabs>");
					} else {
						CtgTab tab = view.getTabByName(tabName);
						EntryNode en = getRootEntryNode(ctx, request);
						IItem item = LocationExplorerServer.getItem(ctx, request);
						if (path != null && !"".equals(path)){
							// A localized or grouping node that is single-occurrence and has a
							// parent is replaced by its first child entry node, whose children are
							// the ones rendered.
							en = en.getEntryNode(path);
							INode n = en.getNode();
							if ((n.isLocalized() || n.isGrouping()) && !n.isMultiOccurrence() && (n.getParent() != null)){
								en = en.getChildren()[0];
							}
						} else {
							// With no path, rendering starts from the first child of the root
							// listing.
							en = (EntryNode)en.getChildrenIncludingMultiOccurrenceListedOut().get(0);
						}
						int tabOrder = -1;
						if (tab != null){
							tabOrder = tab.getTabOrder();
						}
						Info info = new Info(false, new HashMap(), tabOrder, item, view);
						out.write("<nodes>");
						// A null path makes renderEntryNode emit a single level without recursing.
						renderEntryNode(ctx, out, en, info, null);
						out.write("</nodes>");
					}
				}
				if ("BROWSE_TO".equals(doit)){
					int viewId = Integer.parseInt(request.getParameter("viewId"));
					int ctrId = Integer.parseInt(request.getParameter("ctrId"));
					boolean isWfl = StringUtils.checkBoolean(request.getParameter("isWfl"), false);
					int subViewId = isWfl ? ctrId : 0;
					ICtgView view = ctx.getCtgViewMgr().getById(ctx.getCatalogMgr().getCatalogById(Integer.parseInt(request.getParameter("ctgId"))), viewId, new CtgSubView(CatalogViewEnum.ITEM_LOCATION_ENUM, subViewId), true);
					List alCtgTabs = view.getTabs();
					String tabName = request.getParameter("tabName");
					EntryNode en = getRootEntryNode(ctx, request);
					IItem item = LocationExplorerServer.getItem(ctx, request);
					String path = request.getParameter("path");
					// The leading slash is dropped, then the first segment, since en already
					// points at the root's first child. Example: "/Spec/Addr/Street#2" becomes
					// "Spec/Addr/Street#2" and then "Addr/Street#2". A path with no slash is kept
					// whole, because indexOf returns -1 and substring(0) changes nothing.
					if (path.startsWith("/")){
						path = path.substring(1);
					}
					en = (EntryNode)en.getChildrenIncludingMultiOccurrenceListedOut().get(0);
					path = path.substring(path.indexOf('/') + 1);
					// Every tab is emitted, but only the one named by tabName gets its node chain
					// rendered inside it; the others stay empty.
					if (alCtgTabs != null && alCtgTabs.size() > 0){
						out.write("<tabs>");
						for (Iterator it=alCtgTabs.iterator(); it.hasNext();){
							CtgTab tab = (CtgTab)it.next();
							String curTabName = tab.getTabName();
							out.write("<tab n=\"" + StringUtils.escapeForHTML(curTabName)+ "\">");
							if (curTabName.equals(tabName)){
								Info info = new Info(false, new HashMap(), tab.getTabOrder(), item, view);
								renderEntryNode(ctx, out, en, info, path);
							}
							out.write("</tab>");
						}
						out.write("</tabs>");
					} else {
						Info info = new Info(false, new HashMap(), -1, item, view);
						renderEntryNode(ctx, out, en, info, path);
					}
				}
				if ("SET_VIEW".equals(doit)){
					int viewId = Integer.parseInt(request.getParameter("viewId"));
					int ctgId = Integer.parseInt(request.getParameter("ctgId"));
					// SET_VIEW writes nothing beyond the empty results element.
					ctx.getCtgViewMgr().setDefault(SessionBeanEnum.CTG_ENUM, ctgId, viewId);
				}

				if ("ATTRIBUTE_SEARCH".equals(doit)){
					attributeSearch(ctx, request, out);
				}
				out.write("</results>");
				ctx.getDBContext().commit();
			} catch(Throwable e) {
				try {
					ctx.getDBContext().rollback();
				} catch(Exception ee) {
					logger.error("failed to rollback");
				}
				e.printStackTrace();
				if (!response.isCommitted()) {
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					return;
				}
			}
			out.println("</entryExplorerServer>");
			out.close();
		} finally {
			FuzaoThread.unregisterThread();
		}
	}



	/**
	 * Runs a view search over the item's location tree and writes one page of hits, each with its
	 * tab, the relation container spec name, the relative node path and the display path. The c
	 * attribute carries the total hit count so the client can page. Example: with 25 hits,
	 * start=20 and cnt=10, end is 25 and rows 20 to 24 are written. A start at or past the hit
	 * count writes no rows.
	 */
	private static void attributeSearch(AustinContext ctx, HttpServletRequest request, Writer out)
		throws IOException {
		int viewId = Integer.parseInt(request.getParameter("viewId"));
		String searchStr = request.getParameter("searchStr").toUpperCase();
		int ctgId = Integer.parseInt(request.getParameter("ctgId"));
		int start = Integer.parseInt(request.getParameter("start"));
		int cnt = Integer.parseInt(request.getParameter("cnt"));
		ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
		int ctrId = Integer.parseInt(request.getParameter("ctrId"));
		CatalogViewEnum viewEnum = CatalogViewEnum.ITEM_LOCATION_ENUM;
		boolean isWfl = StringUtils.checkBoolean(request.getParameter("isWfl"), false);
		int subViewId = isWfl ? ctrId : 0;
		ICtgView ctgView = ctx.getCtgViewMgr().getById(ctg, viewId, new CtgSubView(viewEnum, subViewId), true);
		int catId = Integer.parseInt(request.getParameter("catId"));
		ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
		ICategory cat = ctr.getCategory(catId);
		String relationContainerKey = RelationContainer.getEntryTupleRelationContainerKey(cat);
		ISpec spc = ctg.getRelationContainerSpec(relationContainerKey);
		List results = ViewSearchWidget.runSearch(ctx, ctgView, searchStr, getRootEntryNode(ctx, request), true);
		String specName = spc.getName();
		String escSpecName = StringUtils.escapeForHTML(specName);
		out.write("<nodes c=\"" + results.size() + "\">");
		int end = Math.min(results.size(), start + cnt);
		for (int i=start;i<end;i++){
			// Each hit is an Object array holding the tab name, the matching EntryNode and the
			// display path, in that order.
			Object[] res = (Object[])results.get(i);
			String tabName = (String)res[0];
			String path = ((EntryNode)res[1]).getNode().getRelativePath();
			String displayPath = (String)res[2];
			out.write("<n t=\"" + StringUtils.escapeForHTML(tabName) + "\" s=\"" + escSpecName + "\" p=\"" + StringUtils.escapeForHTML(path) 
				  + "\" d=\"" + StringUtils.escapeForHTML(displayPath) + "\"/>");
		}
		out.write("</nodes>");
	}
	/**
	 * Collects the entries among the parent's listed-out children whose node id equals the given
	 * node's id, which are the occurrences of one attribute in listing order. Returns an empty
	 * list when none match.
	 */
	protected static List getChildrenForMultiValue(EntryNode parentEntryNode, INode node) throws AustinException {
		List res = new ArrayList();
		int id = node.getId();
		List children = parentEntryNode.getChildrenIncludingMultiOccurrenceListedOut();
		for (Iterator it=children.iterator(); it.hasNext();){
			EntryNode child = (EntryNode)it.next();
			if (child.getNode().getId() == id){
				res.add(child);
			}
		}
		return res;
	}
	/**
	 * Writes one n element per distinct attribute among en's children for the current tab. When
	 * path is non-null, its first segment selects a child, and the element for that child is left
	 * open so the rest of the path is rendered recursively inside it.
	 */
	private static final void renderEntryNode(AustinContext ctx, Writer out, EntryNode en, Info info, String path) throws IOException, AustinException {
		String subPath = null;
		if (path != null){
			// Splits off the first segment. Example: "Addr#1/Street" gives subPath "Addr#1" and
			// path "Street"; at the last level path becomes null.
			int idx = path.indexOf('/');
			if (idx == -1){
				subPath = path;
				path = null;
			} else {
				subPath = path.substring(0, idx);
				path = path.substring(idx + 1);
			}
		}
		// a path segment may carry an occurrence index as "name#index"
		String curNodeName = subPath;
		int strIdx = -1;
		if (subPath != null)
			strIdx = subPath.indexOf('#');
		if (strIdx != -1)
			curNodeName = subPath.substring(0, strIdx);
		List tabNodes;
		INode inode = en.getNode();
		// A localized node's children are its per-locale nodes; any other node's children are
		// filtered by view and tab order.
		if (inode != null && inode.isLocalized()){
			tabNodes = EntryNodeWidget.getLocaleNodes(ctx, en.getEntry().getContainer(), info.view, en);
		} else {
			tabNodes = EntryNodeWidget.getChildrenForList(en, info.view, info.iTab, null);
		}
		// The child listing can contain several entries for one attribute, so only the first entry
		// per node id is written, with its occurrence count.
		Set processedNodeIds = new HashSet();
		for (Iterator tabNodesIt=tabNodes.iterator(); tabNodesIt.hasNext();){
			EntryNode child = (EntryNode)tabNodesIt.next();
			INode n = child.getNode();
			String escPath = StringUtils.escapeForHTML(child.getExactPath());
			String display = n.getEntryNodeDisplayName(ctx);
			String escDisplay = StringUtils.escapeForHTML(display);
			String helpUrl = n.getHelpURL();
			String helpUrlAttr = "";
			if (helpUrl != null && !"".equals(helpUrl)){
				helpUrlAttr = " h=\"" + StringUtils.escapeForHTML(helpUrl) + "\"";
			}
			String type = n.getBasicType().toString(ctx);
			String typeAttr = " t=\"" + StringUtils.escapeForHTML(type) + "\"";
			boolean bMultiOccurrences = n.isMultiOccurrence();
			if (!processedNodeIds.contains(new Integer(n.getId()))){
				processedNodeIds.add(new Integer(n.getId()));
				String cntAttr = "";
				EntryNode[] children = null;
				if (bMultiOccurrences){
					children = child.getChildren();
					int childCnt = (children != null ? children.length : 0);
					cntAttr = " c=\"" + childCnt + "\"";
				}
				String name = n.getName();
				String escName = StringUtils.escapeForHTML(name);
				String grpAttr = (n.isGrouping() || n.isLocalized()) ? " g=\"t\"" : "";
				String specAttr = "";	
				if (n.getParent().isRoot()){
					specAttr = " p=\"" + StringUtils.escapeForHTML(n.getSpec().getName()) + "\"";
				}
				String idxAttr = "";

				if (bMultiOccurrences && subPath != null){
					if (curNodeName.equals(name)){
						// The occurrence index follows "#" and defaults to 0. An index beyond the
						// occurrence count sets child to null, so the element is still written but
						// is not descended into.
						int idx = (strIdx != -1) ? Integer.parseInt(subPath.substring(strIdx + 1)) : 0;
						if (strIdx != -1){
							idxAttr = " i=\"" + idx + "\"";
						}
						if (children != null && idx < children.length){
							child = children[idx];
						} else {
							child = null;
						}
					}
				}
				// Selection is by name alone, so it also applies to single-occurrence nodes.
				boolean selected = name.equals(curNodeName);
				out.write("<n n=\"" + escName + "\" d=\"" + escDisplay + "\" path=\"" + escPath + "\" ");
				out.write(typeAttr);

				out.write(cntAttr);
				out.write(grpAttr);

				out.write(helpUrlAttr);
				out.write(specAttr);
				out.write(idxAttr);

				// Only the selected node, when more path remains, gets an open element holding its
				// subtree; every other node is self-closed.
				if (path != null){
					if (selected){
						out.write(">");
						if (child != null){
							// Group unwrapping matches doPost's, so the recursion renders the
							// group's contents rather than the group itself.
							if ((n.isLocalized() || n.isGrouping()) && !n.isMultiOccurrence() && (n.getParent() != null)){
								child = child.getChildren()[0];
							}
							renderEntryNode(ctx, out, child, info, path);
						}
						out.write("</n>");
					} else {
						out.write("/>");
					}
				} else {
					if (selected){
						// The last path segment is marked with s="true" instead of being expanded.
						out.write(" s=\"" + selected + "\"/>");
					} else{
						out.write("/>");
					}
				}
			}
		}
	}    
	/**
	 * Resolves the location root entry node of the requested item for the requested category.
	 */
	private static final EntryNode getRootEntryNode(AustinContext ctx, HttpServletRequest request) throws AustinException {
		int ctgId = Integer.parseInt(request.getParameter("ctgId"));
		int ctrId = Integer.parseInt(request.getParameter("ctrId"));
		int catId = Integer.parseInt(request.getParameter("catId"));
		ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
		ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
		ICategory cat = ctr.getCategory(catId);
		// process only the default and user-defined core attribute groups
		int[] iAttrGroupIds = new int[2];
		iAttrGroupIds[0] = ctg.getDefaultCoreAttributeGroupId();
		iAttrGroupIds[1] = ctg.getUserDefinedCoreAttributeGroupId();
		// The attribute group setting is stored on the catalog object before getItem loads the
		// item whose location root is returned.
		ctg.setAttributeGroupsToProcess(iAttrGroupIds);
		IItem item = LocationExplorerServer.getItem(ctx,request);
		return item.getLocationRootEntryNode(cat, true);
	}

	
}
