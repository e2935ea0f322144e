/*
 * Builds XML replies for an item's location hierarchy in a category tree. doPost writes the XML
 * envelope and picks a handler from the "doit" parameter: one handler lists, a page at a time, the
 * categories in which the item is located, and two others mark the item available or unavailable
 * in one category. The current item, and in search mode the result set it came from, are reached
 * through a stand-alone widget whose two identifiers sit in the session under
 * ITEM_LOCATION_WIDGET_NAME, going down from its worklist holder to the active work entry holder.
 * Further static helpers list the location attributes of a category as XML nodes: they filter by
 * spec and search text, order them by the catalog view, and nest them along a slash-separated
 * path. The Info holder carries the view, entry and tab that those recursive helpers share.
 */
package com.ibm.ccd.modules.common;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMapping;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMappingTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.EntryDataGatherer;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.common.ViewNodeHolder;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.widgets.ItemWorkflowStepScreen;
import com.ibm.ccd.content.widgets.WorkEntryHolder;
import com.ibm.ccd.content.widgets.WorkListHolder;
import com.ibm.ccd.element.common.WorkEntry;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.rendering.interfaces.IStandAloneWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.parser.EntrySearchResult;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LocationExplorerServer extends HttpServlet {

    private static Logger logger = Logger.getLogger(LocationExplorerServer.class.getName());

    private static final int TIMEOUT = 3;

    /**
     * GET is passed to doPost, so both methods return the same XML for the same parameters.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doPost(request, response);
    }


    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The content type and charset are set before getWriter is called, because the servlet
        // writer takes its encoding from the response at that point.
        response.setContentType("text/xml;charset=UTF-8");
        PrintWriter out = response.getWriter();
        try {
            // The thread registration is paired with unregisterThread in the finally block, so it
            // is released even if a handler throws.
            FuzaoThread.registerJSP("LocationExplorerServer");

            request = new FuzaoRequest(request);

            // The context is read from the session attribute "ctx", and every handler uses it for
            // database, catalog and security access.
            AustinContext ctx = (AustinContext)request.getSession().getAttribute("ctx");
            // A missing "doit" becomes an empty string, so any request that is not one of the two
            // availability actions falls through to showResults.
            String doit = StringUtils.checkString(request.getParameter("doit"), "");
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.println("<locationExplorerServer>\n");

            if("MAKE_AVAILABLE".equals(doit)) {
                makeAvailable(out, request, ctx);
            } else if("MAKE_UNAVAILABLE".equals(doit)) {
                makeUnAvailable(out, request, ctx);
            } else {
                showResults(out, request, ctx); //this shows the location hierarchy under the item...
            }
            // Each handler writes exactly one results element, and this closing tag wraps it. The
            // envelope stays well formed when a handler reports failure with success="f".
            out.println("</locationExplorerServer>");
            out.close();
        } finally {
            FuzaoThread.unregisterThread();
        }
    }


    /**
     * Builds the full results element in a buffer inside a transaction, then writes it only after
     * the commit. If anything fails, the caller gets only a failure element.
     */
    private static void showResults(Writer out, HttpServletRequest request, AustinContext ctx) throws IOException {

        StringBuffer sb = new StringBuffer();

        try {
            // This transaction is closed by the commit below on success, or by the rollback in the
            // catch block.
            ctx.getDBContext().useTransaction();

            // ctrId is required. If it is missing or not a number, parseInt throws, and the
            // Throwable handler reports success="f".
            int ctrId = Integer.parseInt(request.getParameter("ctrId"));
            // start defaults to 0 and the page size to 10 when they are absent or cannot be
            // parsed.
            int start = StringUtils.checkInt(request.getParameter("start"), 0);
            int displayCnt = StringUtils.checkInt(request.getParameter("size"), 10);

            // The item is needed only in the collaboration-area branch. It is null when the
            // session holds no widget identifiers, and the dereference below then ends in the
            // failure reply.
            IItem item = getItem(ctx, request);
            ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);

            String context = request.getParameter("context");

            int[] ids;
            // A "context" of "s" reads the locations from the search result held by the active
            // work entry. Any other value maps the collaboration-area entry back to its source
            // entry.
            if(context.equals("s")) { //then the user is still doing the search results...
                EntrySearchResult entrySearchResult = getSearchResults(ctx, request);
                ids = (entrySearchResult == null) ? null : entrySearchResult.getLocsForCtr(ctrId);
            } else { //you're looking at the collaboration area docs...
                int caId = Integer.parseInt(request.getParameter("caId"));
                ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaById(caId);
                // The mapping row links this collaboration-area entry to the entry it was checked
                // out from. Locations are then looked up by that source entry id within the item's
                // catalog.
                GenWflCemCollEntryMapping cem = GenWflCemCollEntryMappingTable.getByCaEntryId(ctx, ca.getCompanyId(), ca.getId(), item.getId());
                EntrySearchResult esr = EntrySearchResult.getByIds(ctx, cem.getSrcEntryId(), -1, item.getCatalog().getId());
                if(esr != null) {
                   ids = esr.getLocsForCtr(ctrId);
                } else ids = null;
            }
            //These ids are in order of how they show up in the search results...
            if(ids != null && ids.length > 0) {
                List catIds = new ArrayList();
                // The ids become strings because the gatherer takes category ids as a list of
                // strings.
                for(int i=0; i<ids.length; i++) catIds.add("" + ids[i]);
                // The gatherer returns only the requested page, starting at start and holding at
                // most displayCnt rows, along with the total match count in resultCount.
                EntryDataGatherer.OutputData outputData = EntryDataGatherer.getOrderedCategoryDataForCategoryIds(ctx, ctr, catIds, start, displayCnt);
                String[][] entryMatches = outputData.queryResults;
                // The loop bound is the number of rows actually returned, which can be less than
                // displayCnt on the last page.
                int end = entryMatches.length;
                //             start   count
                sb.append("<results s=\"" + start + "" + "\" c=\"" + outputData.resultCount + "\">");
                String catId;
                String escKey, escDisplay;
                for(int i=0; i<end; i++) {
                    // Each row holds the category id, its key and, when the display node differs
                    // from the key node, its display value.
                    catId = entryMatches[i][0];
                    escKey = StringUtils.escapeForHTML(entryMatches[i][1]);
                    // When the display node is the primary-key node, the third column is not read,
                    // and the display attribute repeats the escaped key.
                    if(outputData.displayNodeIsPrimaryKeyNode) {
                        escDisplay = escKey;
                    } else {
                        escDisplay = StringUtils.escapeForHTML(entryMatches[i][2]);
                    }
                    sb.append("<c id=\"" + catId + "\" k=\"" + escKey + "\" d=\"" + escDisplay + "\"/>");
                }
                sb.append("</results>");
            } else {
                //no results...
                sb.append("<results s=\"0\" c=\"0\" />");
            }
            ctx.getDBContext().commit();
            // Nothing from the buffer reaches the writer until after the commit, so a failure
            // part-way leaves no partial results element.
            out.write(sb.toString());
        } catch (Throwable e){
            try{
                // A failed rollback is only logged, and the original error is still printed and
                // reported as success="f".
                ctx.getDBContext().rollback();
            } catch (Exception ee){
                logger.error("failed to rollback");
            }
            e.printStackTrace();
            out.write("<results success=\"f\"/>");
        }

    }


    /**
     * Follows the same widget chain as getItem, but returns the search result attached to the
     * active work entry rather than the entry itself.
     */
    public static EntrySearchResult getSearchResults(AustinContext ctx,  HttpServletRequest request){
        String[] id = (String[])request.getSession().getAttribute("ITEM_LOCATION_WIDGET_NAME");

        // The session attribute holds two strings, and these are passed as the widget's two
        // identifiers to look up the existing widget on this request.
        IStandAloneWidget wStandAloneWidget = ctx.getRenderingMgr().getExistingStandAloneWidget(request, id[0], id[1], ResourceList.PAGE_OBJ_RENDERER);
        IWidget topWidget = wStandAloneWidget.getTopWidget();
        WorkListHolder workListHolder = (WorkListHolder)topWidget.getProperty(ItemWorkflowStepScreen.PROPERTY_WORKLIST_HOLDER);
        WorkEntryHolder workEntryHolder = (WorkEntryHolder)workListHolder.getProperty(WorkListHolder.PROPERTY_ACTIVE_HOLDER);
        IWorkEntry we = workEntryHolder.getWorkEntry();

        // The cast assumes the active work entry is a WorkEntry, because only that class offers
        // getEntrySearchResult here.
        return ((WorkEntry)we).getEntrySearchResult();
    }



    public static IItem getItem(AustinContext ctx,  HttpServletRequest request){
        String[] id = (String[])request.getSession().getAttribute("ITEM_LOCATION_WIDGET_NAME");
        if (id == null) return null; // no location popup opened: the callers take the item elsewhere

        IStandAloneWidget wStandAloneWidget = ctx.getRenderingMgr().getExistingStandAloneWidget(request, id[0], id[1], ResourceList.PAGE_OBJ_RENDERER);
        IWidget topWidget = wStandAloneWidget.getTopWidget();
        WorkListHolder workListHolder = (WorkListHolder)topWidget.getProperty(ItemWorkflowStepScreen.PROPERTY_WORKLIST_HOLDER);
        WorkEntryHolder workEntryHolder = (WorkEntryHolder)workListHolder.getProperty(WorkListHolder.PROPERTY_ACTIVE_HOLDER);

        // The item is taken from the entry property of the active work entry holder.
        return (IItem)workEntryHolder.getProperty(WorkEntryHolder.PROPERTY_ENTRY);
    }





    /**
     * Whether the item availability may be modified. The workflow step decides
     * when one is given, otherwise the catalog's modify-items permission.
     */
    public static boolean canModifyAvailability(AustinContext ctx, ICatalog ctg, int ctrId, IWorkflowStep wflStep) {
        // The catalog permission is computed in every case, but a given workflow step overrides
        // it. A step that returns false denies the change even when the permission is held.
        boolean perm = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__modify_items, ctg.getObjectGroupId());
        return wflStep != null ? wflStep.getAvailabilityForLocationHierarchy(ctrId) : perm;
    }




    /**
     * Reads the target category from ctrId and catId and applies availability to the session's
     * item. Any failure, including a missing item or unparsable id, is logged at debug level and
     * answered with success="f".
     */
    private static void makeAvailable(Writer out, HttpServletRequest request, AustinContext ctx) throws IOException {
        try {
            IItem item = getItem(ctx, request);
            int ctrId = Integer.parseInt(request.getParameter("ctrId"));
            int catId = Integer.parseInt(request.getParameter("catId"));
            // recursive defaults to false when absent and is passed unchanged to the item.
            boolean recursive = StringUtils.checkBoolean(request.getParameter("recursive"), false);
            item.makeAvailableInLocation(ctrId, catId, recursive);
            out.write("<results success=\"t\"/>");
        } catch (Exception e){
            logger.debug(e);
            out.write("<results success=\"f\"/>");
        }
    }


    /**
     * Mirrors makeAvailable exactly, except that it calls makeUnavailableInLocation.
     */
    private static void makeUnAvailable(Writer out, HttpServletRequest request, AustinContext ctx) throws IOException {
        try {
            IItem item = getItem(ctx, request);
            int ctrId = Integer.parseInt(request.getParameter("ctrId"));
            int catId = Integer.parseInt(request.getParameter("catId"));
            boolean recursive = StringUtils.checkBoolean(request.getParameter("recursive"), false);
            item.makeUnavailableInLocation(ctrId, catId, recursive);
            out.write("<results success=\"t\"/>");
        } catch (Exception e){
            logger.debug(e);
            out.write("<results success=\"f\"/>");
        }
    }





    /**
     * Lists location attributes of the item-location view whose display name contains searchStr.
     * It keeps only those that belong to the category's relation container spec, sorts them by
     * localized path and writes one page of them.
     */
    private static void attributeSearch(AustinContext ctx, HttpServletRequest request, Writer out) throws IOException{

        int viewId = Integer.parseInt(request.getParameter("viewId"));
        // The search string is upper-cased here, and display names are upper-cased before the
        // indexOf test, so matching ignores case.
        String searchStr = request.getParameter("searchStr").toUpperCase();
        int ctgId = Integer.parseInt(request.getParameter("ctgId"));
        int start = Integer.parseInt(request.getParameter("start"));
        int cnt = Integer.parseInt(request.getParameter("cnt"));

        ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);

        CatalogViewEnum viewEnum = CatalogViewEnum.ITEM_LOCATION_ENUM;
        // The view is loaded with the item-location sub view, so getNodesInView returns location
        // attribute nodes.
        ICtgView ctgView = ctx.getCtgViewMgr().getById(ctg, viewId, new CtgSubView(viewEnum,0), true);
        List nodes = ctgView.getNodesInView();

        int ctrId = Integer.parseInt(request.getParameter("ctrId"));
        int catId = Integer.parseInt(request.getParameter("catId"));
        ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
        ICategory cat = ctr.getCategory(catId);

        ArrayList entryList = new ArrayList();
        entryList.add(cat);

        // The category's relation container key selects the spec that location attributes of this
        // category must belong to. Its id is the filter used in the loop.
        String relationContainerKey = RelationContainer.getEntryTupleRelationContainerKey(cat);
        ISpec spc = ctg.getRelationContainerSpec(relationContainerKey);
        int spcId = spc.getId();

        List results = new ArrayList();
        INode n;
        String[] vals;
        ViewNodeHolder vnh;
        Iterator it = nodes.iterator();
        while(it.hasNext()){
            vnh = (ViewNodeHolder)it.next();
            n = vnh.getNode(ctx);
            // The root node is skipped, and nodes without a display name never match.
            if(!n.isRoot()){
              String displayName = n.getEntryNodeDisplayName(ctx);
              if(displayName != null && displayName.toUpperCase().indexOf(searchStr) != -1){
                if(n.getSpec().getId() == spcId) {
                    CtgTab tab = ctgView.getTabForNodeId(n.getId());
                    String tabName = "";
                    // A node that is not placed on any tab of the view is written with an empty
                    // tab name.
                    if(tab != null) tabName = tab.getTabName();
                    String path = n.getRelativePath();
                    String displayPath = n.getLocalizedPath(ctx,"\uF8FF");
                    vals = new String[] {tabName, path, displayPath};
                    results.add(vals);
                }
              }
            }
        }


        // Results are sorted by the localized display path (index 2) using String.compareTo. The
        // output order is therefore lexicographic by path, not the view's node order.
        Collections.sort(results,
        new Comparator(){
            public int compare(Object o1, Object o2){
              String[] first = (String[])o1;
              String[] second = (String[])o2;
              return first[2].compareTo(second[2]);
            }
        });

        String specName = spc.getName();
        String escSpecName = StringUtils.escapeForHTML(specName);

        // c is the total number of matches before paging, so the client can page through them.
        out.write("<nodes c=\"" + results.size() + "\">");
        // For example, start=20, cnt=10 and 25 matches write entries 20 to 24. A start at or past
        // the total writes no n elements.
        int end = Math.min(results.size(), start+cnt);
        String tabName, path, displayPath;
        for(int i=start; i<end; i++) {
            vals = (String[])results.get(i);
            tabName = vals[0];
            path = vals[1];
            displayPath = vals[2];
            out.write(
              "<n t=\"" + StringUtils.escapeForHTML(tabName) + "\" s=\"" + escSpecName + "\" " +
                "p=\"" + StringUtils.escapeForHTML(path) + "\" " +
                "d=\"" + StringUtils.escapeForHTML(displayPath) + "\"/>"
            );
        }
        out.write("</nodes>");
    }




    /**
     * The access path for nodes of type "list" is pattern attr#n/attr#n2
     * where "#n' is the index into the values. If its a single value or "select one"
     * then it is just attr/attr.
     */



    /**
     * Helper class...
     */
    private static class Info {

        /**
         * These fields are fixed per rendering pass. domId is the one field that stays mutable and
         * starts at 1.
         */
        public final boolean ro;
        public final Map pathToError;
        /**
         * A tab index of -1 asks getChildrenForList for all attributes in view order instead of
         * one tab's attributes.
         */
        public final int iTab;
        public final Set nodesProcessed = new HashSet();
        public final ICtgView view;
        public final IEntry entry;

        public int domId = 1;

        public Info(boolean ro, Map pathToError, int iTab, IEntry entry, ICtgView view) {
            this.ro = ro;
            this.pathToError = pathToError;
            this.iTab = iTab;
            this.entry = entry;
            this.view = view;
        }
    }


  /**
   * Get the child entry nodes of the parent, including listed-out multiple
   * occurrences, that belong to the given node.
   * @param parentEntryNode
   * @param node
   * @return
   */
  protected static List getChildrenForMultiValue(EntryNode parentEntryNode, INode node) throws AustinException {

    // Returns, in listing order, every child of the parent that is an occurrence of the given
    // node, matched by node id.
    List res = new ArrayList();

    int id = node.getId();

    // Multi-occurrence children are listed out, so each occurrence appears as its own EntryNode
    // and the result size equals the occurrence count.
    List children = parentEntryNode.getChildrenIncludingMultiOccurrenceListedOut();
    EntryNode child;
    Iterator it = children.iterator();
    while(it.hasNext()) {
        child = (EntryNode)it.next();
        if(child.getNode().getId() == id) res.add(child);
    }
    return res;
  }


  protected static List getChildrenForList(EntryNode parentEntryNode, Info info) throws AustinException {

    ICtgView view = info.view;
    int iTab = info.iTab;

    // A null parent yields an empty list, so recursive callers can pass a missing entry node.
    if(parentEntryNode == null) return new ArrayList();

    List res = new ArrayList();

    List lEntryNodes;
    // A parent without a node, such as the root entry node, uses its listed-out children directly.
    // Otherwise the entry chooses the children for spec-driven display.
    if(parentEntryNode.getNode() == null){
        lEntryNodes = parentEntryNode.getChildrenIncludingMultiOccurrenceListedOut();
    } else {
        lEntryNodes = parentEntryNode.getEntry().getChildrenForSpecDrivenDisplay(parentEntryNode);
    }

    List lEntryNodesForView = lEntryNodes;

    // With iTab of -1 the whole view ordering is applied. Any other value orders and restricts the
    // nodes to that tab.
    if(iTab == -1) {
        lEntryNodesForView = view.orderAttribsAsEntryNodes(lEntryNodes, 7);
    } else {
        lEntryNodesForView = view.orderAttribsAsEntryNodesForTab(lEntryNodes, iTab);
    }

    Set nodesProcessed = new HashSet(); //node ids.
    EntryNode entryNode;
    INode node;
    //look thru each node and keep only the non hidden ones
    for(int i=0; i<lEntryNodesForView.size(); i++) {
        entryNode = (EntryNode)lEntryNodesForView.get(i);
        node = entryNode.getNode();

        // Hidden nodes are dropped after ordering, so the view's order is kept among the visible
        // ones.
        if(!node.isHidden()) {
            res.add(entryNode);
        }
    }

    return res;
  }


  /**
   * A node counts as read-only when it is null, not editable, or calculated, or when a view exists
   * and says it is not editable for this entry. A null view adds no restriction.
   */
  private static boolean isReadOnly(INode node, Info info) {
    ICtgView view = info.view;
    IEntry entry = info.entry;
    return node == null || !node.isEditable() || node.isCalculated() || (view != null ? !view.isEditable(node, entry) : false);
  }


  /**
   * Writes one location attribute of the item for the first entry in entryList. An inherited value
   * is cleared by writing null.
   */
  private static void setEntryNodeValue(IEntry item, ArrayList entryList, INode inode, String path, String val, boolean inherited) throws Exception {
    if(!inherited) {
      // Date values are parsed with the pattern MM/dd/yyyy: "03/15/2020" becomes a Date and an
      // empty string becomes null. Malformed text throws ParseException to the caller.
      if(inode.getBasicType() == BasicTypeEnum.DATE_ENUM) {
        Object dateVal;
        if(!"".equals(val)) {
          SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy");
          dateVal = dateTimeFormat.parse(val);
        } else dateVal = null;
        item.setLocationAttribute((IEntry)entryList.get(0), path, dateVal);
      } else {
        item.setLocationAttribute((IEntry)entryList.get(0), path, val);
      }
    } else {
      item.setLocationAttribute((IEntry)entryList.get(0), path, null);
    }
  }





  /**
   * Writes the visible children of an entry node as n elements. When a path remains, it opens each
   * child and recurses with the rest of the path.
   */
  private final static void renderEntryNode(AustinContext ctx, Writer out, EntryNode en, Info info, String path) throws IOException, AustinException {

    String curNodeName = null;
    // The first path segment is split off: "color#2/shade" gives curNodeName "color#2" and
    // remaining path "shade", while "shade" alone gives curNodeName "shade" and a null path.
    if(path != null) {
        int idx = path.indexOf('/');
        if(idx == -1) {
            curNodeName = path;
            path = null;
        } else {
            curNodeName = path.substring(0, idx);
            path = path.substring(idx+1);
        }
    }

    List tabNodes = getChildrenForList(en, info);
    EntryNode child;
    INode n;
    Set processedNodeIds = new HashSet();
    Iterator tabNodesIt = tabNodes.iterator();
    while(tabNodesIt.hasNext()) {
        child = (EntryNode)tabNodesIt.next();
        n = child.getNode();
        String display = n.getEntryNodeDisplayName(ctx);
        String escDisplay = StringUtils.escapeForHTML(display);

        String helpUrl = n.getHelpURL(); //support for help urls in attributes
        String helpUrlAttr = "";
        if(helpUrl != null && !"".equals(helpUrl)) {
            helpUrlAttr = " h=\"" + StringUtils.escapeForHTML(helpUrl) + "\"";
        }
        boolean bMultiOccurrences = n.getMaxOccurrence() > 1;
        // Each node id is written once per level, even though multi-occurrence children appear
        // several times in the list. The c attribute stands in for the repeats.
        if(!processedNodeIds.contains(new Integer(n.getId()))) {
            processedNodeIds.add(new Integer(n.getId()));
            String exactPath = child.getExactPath();
            //ok this only happens in the case that there are multiple occurrences...
            String cntAttr = "";
            // For a node that allows more than one occurrence, c is the number of its occurrences
            // under this parent.
            if(bMultiOccurrences) {
                List lEntryNodes = getChildrenForMultiValue(en, n);
                cntAttr = " c=\"" +  lEntryNodes.size() + "\"";
                exactPath = child.getParent().getExactPath() + "/" + n.getName();
            }

            String name = n.getName();
            String escName = StringUtils.escapeForHTML(name);

            String grpAttr = n.isGrouping() ? " g=\"t\"" : "";
            String specAttr = "";
            // Top-level attributes, whose parent is the spec root, also carry their spec name in
            // the p attribute.
            if(n.getParent().isRoot()) {
                specAttr = " p=\"" + StringUtils.escapeForHTML(n.getSpec().getName()) + "\"";
            }

            String idxAttr = "";
            // The i attribute is set only for a multi-occurrence node whose name matches the
            // segment before '#'. For example, segment "color#3" on node "color" gives i="3". A
            // non-numeric suffix throws NumberFormatException.
            if(bMultiOccurrences) {
                if(curNodeName != null) {
                    int strIdx = curNodeName.indexOf('#');
                    if(strIdx != -1) {
                        if(curNodeName.substring(0, strIdx).equals(name)) {
                            int idx = Integer.parseInt(curNodeName.substring(strIdx+1));
                            idxAttr = " i=\"" + idx + "\"";
                        }
                    }
                }
            }

            // A node is selected only when its name equals the current segment exactly and no path
            // remains below it.
            boolean selected = name.equals(curNodeName) && path == null;

            out.write("<n n=\"" + escName + "\" d=\"" + escDisplay + "\"");

            out.write(cntAttr);
            out.write(grpAttr);
            out.write(helpUrlAttr);
            out.write(specAttr);
            out.write(idxAttr);

            // While a path remains, every child is opened and rendered with the same remaining
            // path, not only the child named by the current segment.
            if(path != null) {
                out.write(">"); //close
                renderEntryNode(ctx, out, child, info, path);
                out.write("</n>"); //close...
            } else {
                if(selected) out.write(" s=\"" + selected + "\"/>"); else out.write("/>");
            }
        }
    }
  }



  /**
   * Resolves catalog, category tree, category and item from the four required id parameters. It
   * then returns the item's location entry node for that category.
   */
  private final static EntryNode getRootEntryNode(AustinContext ctx, HttpServletRequest request) throws AustinException {

    int ctgId = Integer.parseInt(request.getParameter("ctgId"));
    int ctrId = Integer.parseInt(request.getParameter("ctrId"));
    int catId = Integer.parseInt(request.getParameter("catId"));
    int itmId = Integer.parseInt(request.getParameter("itmId"));
    ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
    ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
    ICategory cat = ctr.getCategory(catId);

    ArrayList entryList = new ArrayList();
    entryList.add(cat);

    List lSpecIdsPersistent = new ArrayList();

    //only get the core and my custom...
    int[] iAttrGroupIds = new int[2];
    iAttrGroupIds[0] = ctg.getDefaultCoreAttributeGroupId();
    iAttrGroupIds[1] = ctg.getUserDefinedCoreAttributeGroupId();
    // The catalog is limited to the default core and user-defined core attribute groups before the
    // item is loaded, so only those attributes are gathered.
    ctg.setAttributeGroupsToProcess(iAttrGroupIds); //only get these...

    //grab the item
    IItem item = getItem(ctx, request);
    // When no widget identifiers are in the session, getItem returns null and the item is loaded
    // by itmId from the catalog instead.
    if(item == null) item = ctg.getItemById(itmId);


    return item.getLocationEntryNode((IEntry)entryList.get(0), "", true);
  }

}
