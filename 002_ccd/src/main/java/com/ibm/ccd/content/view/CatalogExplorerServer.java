/*
 * Turns catalog explorer requests into JavaScript that the browser runs. genJavaScript reads the
 * "doit" parameter and maps it to an action. A subclass hook, myGenJavaScript, may handle it
 * first; otherwise a switch calls a method that renders configuration, trees, search results or
 * paths, or edits an item or category. Edit methods read ids from the request, load objects
 * through the getRequiredObjects helpers into a RequiredObjects holder, save inside a database
 * transaction, and return a call on window.parent.CatalogExplorer with the ids and an error
 * string. displayTree declares client variables (treeModel, tree, topCategory, unassignedCategory)
 * that displayTreeSpecific and browseToCategoryPath use later, so the order of those writes
 * matters.
 */
package com.ibm.ccd.content.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.ISecurityContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int2DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.CatalogExplorerServerEnum;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.OrderingElementType;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Enqueue;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.gendb.GenCtgOddOrdDetail;
import com.ibm.ccd.common.gendb.GenCtgOddOrdDetailTable;
import com.ibm.ccd.common.gendb.GenCtgOrdOrdering;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.selectBeans.SelectCtgSelection;
import com.ibm.ccd.common.selectBeans.SelectCtgVersion;
import com.ibm.ccd.common.util.CallDebrisMethods;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.common.EntryDataGatherer;
import com.ibm.ccd.content.common.Item;
import com.ibm.ccd.content.common.ItemSecurity;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.common.StaticSelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemProcessor;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.common.DbEntry;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.workflow.common.CollaborationArea;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class CatalogExplorerServer {
    public static final String copyright = "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    /**
     * The logger name comes from the Class cached in catalogExplorerServerClass. That static field
     * has no initializer, so it is still null when this initializer runs; the expression therefore
     * calls classForName once and stores the result before asking for its name.
     */
    protected static Logger logger = Logger.getLogger((CatalogExplorerServer.catalogExplorerServerClass
            == null
            ? (CatalogExplorerServer
                    .catalogExplorerServerClass = classForName("com.ibm.ccd.content.view.CatalogExplorerServer"))
            : CatalogExplorerServer.catalogExplorerServerClass).getName());
    /**
     * Both the context and the request come from the constructor. Every handler reads its
     * parameters from this request, so one instance serves a single request.
     */
    protected AustinContext ctx;
    protected HttpServletRequest request;
    /**
     * These are the noun forms used in some user-facing messages, in copyItem, removeItem,
     * getRequiredObjectsForItemSave and getPathsForItem. Other messages spell the word out
     * directly.
     */
    protected String m_itemNameLowerCase = "item";
    protected String m_itemNameCapitalized = "Item";

    public CatalogExplorerServer(AustinContext ctx, HttpServletRequest request) {
        this.ctx = ctx;
        this.request = request;
    }

    /**
     * Generate JavaScript for extended versions of this <code>CatalogExplorerServer</code>.
     *
     * @param w
     *                    output writer to the client.
     * @param enm
     *                    the requested action.
     *
     * @return <code>true</code> if the action was handled
     *
     * @throws IOException
     *                     if any I/O error occurs
     */
    protected boolean myGenJavaScript(JspWriter w, CatalogExplorerServerEnum enm) throws IOException {
        // To be overwritten by subclasses
        return false;
    }

    /** Generate JavaScript to the Client. */
    public void genJavaScript(JspWriter out) throws IOException {
        // Any Throwable raised below is caught at the end and becomes a generic showError call.
        // The client therefore always receives runnable script and never a server error page.
        try {
            String actionStr = request.getParameter("doit");
            // A parameter that maps to no action gives null here. That leads to the else branch,
            // which only checks that the catalog still exists.
            CatalogExplorerServerEnum action = CatalogExplorerServerEnum.getEnumFromDbName(actionStr);

            if (action != null) {

                // The subclass hook runs before the built-in switch. Returning true from it skips
                // the switch completely, including the default error.
                boolean handledBySubclass = myGenJavaScript(out, action);
                if (!handledBySubclass) {
                    // The numbers are the action's num values. There is no case 19, so that
                    // action, like any unknown one, falls to the default error script.
                    switch (action.num) {
                    case 0:
                        // Action 0 always renders the newest version (Const.MAX_VERSION) and the
                        // primary tree. It ignores verId and ctrId, unlike the
                        // renderConfiguration(Writer) overload.
                        int ctgId = Integer.parseInt(request.getParameter("ctgId"));
                        int verId = Const.MAX_VERSION;
                        ICatalog ctg = getCatalog(ctx, ctgId, verId);
                        ICategoryTree ctr = ctg.getPrimaryCategoryTree();
                        renderConfiguration(out, ctg, ctr);
                        break;
                    case 1:
                        renderSearch(out);
                        break;
                    case 2:
                        // Edit actions build their callback script as a String and return it; it
                        // is written here in one piece. Render actions write to out directly.
                        out.write(moveItem());
                        break;
                    case 3:
                        out.write(deleteItem());
                        break;
                    case 4:
                        out.write(removeItem());
                        break;
                    case 5:
                        out.write(moveCategory());
                        break;
                    case 6:
                        out.write(reorderCategory());
                        break;
                    case 7:
                        out.write(copyCategory());
                        break;
                    case 8:
                        out.write(removeCategory());
                        break;
                    case 9:
                        out.write(deleteCategory());
                        break;
                    case 10:
                        out.write(copyItem());
                        break;
                    case 11:
                        // The same search code serves both action 11 and action 12. The container
                        // type decides whether items of a catalog or categories of a category tree
                        // are searched.
                        entrySearch(out, ContainerTypeEnum.CATALOG_ENUM);
                        break;
                    case 12:
                        entrySearch(out, ContainerTypeEnum.CATEGORY_TREE_ENUM);
                        break;
                    case 13:
                        displayTree(out);
                        break;
                    case 14:
                        refreshModule(out);
                        break;
                    case 15:
                        browseToCategoryPath(out);
                        break;
                    case 16:
                        getPathsForCategory(out);
                        break;
                    case 17:
                        getPathsForItem(out);
                        break;
                    case 18:
                        browseCategory(out);
                        break;
                    case 20:
                        checkoutItem(out);
                        break;
                    default:
                        logger.error("Fell through switch");
                        // The unknown action string is escaped before it goes into the
                        // double-quoted JavaScript literal. Raw request text could otherwise end
                        // the string early.
                        out.write("ctgExplorer.showError(\"Unexpected Error Occurred: Invalid Action ["
                                + StringUtils.escapeForJS(actionStr) + "]\");\n");
                        break;
                    }
                }
            } else {
                 // No action was given, so the only output is the deleted-catalog script, and only
                 // when the catalog can no longer be loaded. Otherwise nothing is written.
                 int ctgId = Integer.parseInt(request.getParameter("ctgId"));
                 int verId = Const.MAX_VERSION;
                 ICatalog ctg = getCatalog(ctx, ctgId, verId);
                 if (ctg == null) {
                     reportDeletedCatalog(out);
                 }
            }
        } catch (Throwable e) {
            // The error is logged and printed, and then a fixed message goes to the client.
            // Exception text never reaches the page.
            logger.error(e);
            e.printStackTrace();
            out.write("ctgExplorer.showError(\"Unexpected Error Occurred\");\n");
        }
    }

    /**
     * Checks out one item into the named collaboration area. It then calls onCheckoutItem with the
     * item id, the echoed node id and an error string that is left empty when the state is
     * CHECKOUT_SUCCESSFUL_ENUM.
     */
    private void checkoutItem(Writer out) throws IOException, AustinException {
        int itmId = Integer.parseInt(request.getParameter("itmId"));
        String caName = request.getParameter("caName");
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int ctgId = Integer.parseInt(request.getParameter("ctgId"));
        ICatalog ctg = getCatalog(ctx, ctgId, Const.MAX_VERSION);
        // A catalog that cannot be loaded is reported and nothing else is written.
        if (ctg == null) { // catalog deleted by someone else
            reportDeletedCatalog(out);
            return;
        }

        // The collaboration area is looked up by its name from the request. A null result means it
        // no longer exists, and no checkout is attempted.
        ICollaborationArea ca = ctx.getWorkflowMgr().getCollaborationAreaByName(caName);
        String errStr = "";
        if (ca != null) { // still exists
            WorkEntryStateEnum state = Item.checkoutItem(ctx, itmId, ca);
            if (state != WorkEntryStateEnum.CHECKOUT_SUCCESSFUL_ENUM) {
                if (state == WorkEntryStateEnum.ALREADY_CHECKEDOUT_ENUM) {
                    errStr = "Checkout Failed: Attempted to checkout item attributes that are already checked out";
                } else {
                    // For an unrecognized failure state, the item table is read only to tell a
                    // deleted item apart from any other error.
                    if (!isItemValid(ctx, itmId)) {
                        errStr = "Checked Failed: Item does not exist or has been deleted";
                    } else {
                        errStr = "Checkout Failed: Unexpected Error occurred";
                    }
                }
            }
        } else {
            errStr = "Checkout Failed: Collaboration Area does not exist or has been deleted";
        }
        // The client's node id is sent back unchanged so it can match the reply to a node.
        // jsString turns a missing value into the text null, which is then quoted.
        String nid = request.getParameter("nid");
        out.write("window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onCheckoutItem(" + itmId + ", '"
                + jsString(nid) + "', '" + StringUtils.escapeForJS(errStr) + "');");
    }

    /**
     * Writes the attribute display names the search panel needs, then switches search on and
     * refreshes it. A catalog without a spec sends the literal UNDEFINED for its two attributes. A
     * missing tree (the default tree id) writes nothing after the catalog check.
     */
    protected void renderSearch(Writer out) throws IOException, AustinException {
        int ctgId = Integer.parseInt(request.getParameter("ctgId"));
        int ctrId = Integer.parseInt(request.getParameter("ctrId"));
        ICatalog ctg = getCatalog(ctx, ctgId, Const.MAX_VERSION);
        if (ctg == null) { // catalog deleted by someone else
            reportDeletedCatalog(out);
            return;
        }
        // The default tree id means no tree was chosen, so there are no hierarchy attributes to
        // send.
        if (Checks.CATEGORY_TREE_ID_DEFAULT_VALUE == ctrId) {
            return;
        }
        ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, Const.MAX_VERSION);

        ISpec ctgPrimarySpec = ctg.getSpec();
        // These placeholders stay in place when the catalog has no primary spec.
        String ctgPk = "UNDEFINED";
        String ctgDisplay = "UNDEFINED";
        if (ctgPrimarySpec != null) {
            INode ctgPkNode = ctgPrimarySpec.getPrimaryKeyNode();
            ctgPk = ctgPkNode.getEntryNodeDisplayName(ctx);
            INode ctgDisplayNode = ctg.getDisplayAttributeForViewing();
            ctgDisplay = ctgDisplayNode.getEntryNodeDisplayName(ctx);
        }

        // The tree's spec, primary key node, display node and path node are all dereferenced
        // directly here. This branch has no placeholder fallback like the catalog branch.
        ISpec ctrPrimarySpec = ctr.getSpec();
        INode ctrPkNode = ctrPrimarySpec.getPrimaryKeyNode();
        String ctrPk = ctrPkNode.getEntryNodeDisplayName(ctx);
        INode ctrDisplayNode = ctr.getDisplayAttributeForViewing();
        String ctrDisplay = ctrDisplayNode.getEntryNodeDisplayName(ctx);
        INode ctrPathNode = ctr.getPathAttribute();
        String ctrPath = ctrPathNode.getEntryNodeDisplayName(ctx);

        // All five attribute values are set before loaded becomes true and before refresh(), so
        // the client refreshes using the new values.
        out.write("ctgExplorer.search.catalogPkAttribute = \"" + ctgPk + "\"; ");
        out.write("ctgExplorer.search.catalogDisplayAttribute = \"" + ctgDisplay + "\"; ");
        out.write("ctgExplorer.search.hierarchyPkAttribute = \"" + ctrPk + "\"; ");
        out.write("ctgExplorer.search.hierarchyDisplayAttribute = \"" + ctrDisplay + "\"; ");
        out.write("ctgExplorer.search.hierarchyPathAttribute = \"" + ctrPath + "\"; ");
        out.write("ctgExplorer.search.loaded = true; ");
        out.write("ctgExplorer.search.toggleSearch(true); ");
        out.write("ctgExplorer.search.refresh(); ");
    }

    /**
     * Reads the catalog version and tree from the request, loads both at that version, and then
     * renders. A deleted catalog is reported; the default tree id ends the method without output.
     */
    protected void renderConfiguration(Writer out) throws IOException, AustinException {
        int ctgId = Integer.parseInt(request.getParameter("ctgId"));
        int verId = Integer.parseInt(request.getParameter("verId"));
        int ctrId = Integer.parseInt(request.getParameter("ctrId"));

        ICatalog ctg = getCatalog(ctx, ctgId, verId);
        if (ctg == null) { // catalog deleted by someone else
            reportDeletedCatalog(out);
            return;
        }
        if (Checks.CATEGORY_TREE_ID_DEFAULT_VALUE == ctrId) {
            return;
        }

        // The tree is read at the same version as the catalog, so the rendered version list and
        // tree list match what the user chose.
        ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);
        renderConfiguration(out, ctg, ctr);
    }

    /**
     * Re-renders the configuration and then the tree.
     *
     */
    protected void refreshModule(Writer out) throws IOException, AustinException {
        // Both steps write to the same output. displayTree reads the catalog id again through
        // getCtgId, so the ctgId/ctgName parameters must still be present.
        renderConfiguration(out);
        displayTree(out);
    }

    /**
     * Return the category trees of the catalog <code>ctg</code>, sorted by name ignoring case.
     *
     * @param ctg
     */
    protected List getOrderedCategoryTreeList(ICatalog ctg) {
        List trees = ctg.getCategoryTreeList(false);
        // Names are uppercased before they are compared. For example, "beta" and "Alpha" become
        // "BETA" and "ALPHA", so Alpha sorts first.
        Collections.sort(trees, new Comparator() {
            @Override
            public boolean equals(Object o) {
                return true;
            }

            @Override
            public int compare(Object obj1, Object obj2) {
                return (((ICategoryTree) obj1).getName().toUpperCase()).compareTo((((ICategoryTree) obj2).getName()
                        .toUpperCase()));
            }
        });
        return trees;
    }

    /**
     * Writes var trees = [['name','id'],...] listing only the trees the user may list, in name
     * order. The first flag leaves the comma off the first entry.
     */
    protected void renderTrees(Writer out, ICatalog ctg) throws IOException, AustinException {
        StringBuffer sBuf = new StringBuffer("");
        sBuf.append("var trees = [\n");
        boolean first = true;
        List trees = getOrderedCategoryTreeList(ctg);
        for (Iterator it = trees.iterator(); it.hasNext();) {
            ICategoryTree tree = (ICategoryTree) it.next();

            // only list the hierarchies the user can actually see
            if (null != tree) {
                // Visibility is decided only by the Hierarchy__list permission on the tree's
                // object group.
                boolean canSeeTree = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__list,
                        tree.getObjectGroupId());
                if (!canSeeTree) {
                    continue;
                }
            }

            // The name is escaped for a single-quoted JavaScript string. The numeric id is put
            // inside quotes as given.
            sBuf.append((first ? "" : ",") + "['" + StringUtils.escapeForJS(tree.getName()) + "','" + tree.getId()
                    + "']\n");
            first = false;
        }
        sBuf.append("];\n");
        out.write(sBuf.toString());
    }

    /**
     * Writes var versions = [['name','value'],...] to the output. Names and values are paired by
     * index across the two rows that SelectCtgVersion returns.
     */
    protected void renderVersions(AustinContext ctx, Writer out, ICatalog ctg) throws IOException, AustinException {
        StringBuffer sBuf = new StringBuffer("");
        out.write("var versions = [\n");
        sBuf.append("var versions = [\n");
        boolean first = true;
        // Row 0 holds display names and row 1 holds values. Both rows are assumed to have the same
        // length, since row 1 is indexed with row 0's counter.
        String[][] versions = SelectCtgVersion.getCtgVersions(ctx, ctg);
        String[] versionNames = versions[0];
        String[] versionValues = versions[1];
        for (int i = 0; i < versionNames.length; i++) {
            out.write((first ? "" : ",") + "['" + StringUtils.escapeForJS(versionNames[i]) + "','" + versionValues[i]
                    + "']\n");
            sBuf.append((first ? "" : ",") + "['" + StringUtils.escapeForJS(versionNames[i]) + "','" + versionValues[i]
                    + "']\n");
            first = false;
        }
        out.write("];\n");
        sBuf.append("];\n");
    }

    /**
     * Each client array (versions, trees, selections) is declared before the call that uses it.
     * conf.init receives all three, so renderSelections must run before init is written.
     */
    protected void renderConfiguration(Writer out, ICatalog ctg, ICategoryTree ctr) throws IOException,
            AustinException {
        renderVersions(ctx, out, ctg);
        out.write("ctgExplorer.conf.setVersions(versions);\n");
        renderTrees(out, ctg);
        out.write("ctgExplorer.conf.setTrees(trees);\n");
        renderSelections(out, ctg);
        out.write("ctgExplorer.conf.init(versions, selections, trees);\n");
        out.write("ctgExplorer.conf.refresh();\n");
    }

    /**
     * Writes var colAreas = ["a","b",...] with the collaboration areas available to the user for
     * this catalog. Arrays.sort uses natural String order, which is case-sensitive, so every
     * uppercase initial sorts before any lowercase one.
     */
    private void renderColAreas(Writer out, ICatalog ctg) throws IOException {
        String[] areaNames = (String[]) CollaborationArea.getNamesBySrcContainerForUser(ctx, ctg).toArray(
                Const.JAVA_LANG_STRING_EMPTY_ARRAY);
        Arrays.sort(areaNames);
        out.write("var colAreas = [\n");
        for (int i = 0; i < areaNames.length; i++) {
            String areaName = areaNames[i];
            if (i > 0)
                out.write(',');
            out.write('\"');
            out.write(StringUtils.escapeForJS(areaName));
            out.write('\"');
        }
        out.write("];\n");
    }

    /**
     * Writes var selections = [[label, value, canEditRule],...]. The value string has the form
     * "type|selectionId|treeId".
     */
    protected void renderSelections(Writer out, ICatalog ctg) throws IOException {
        out.write("var selections = [\n");
        SelectCtgSelection.AccessibleCtgSelectionInfo[] selections = SelectCtgSelection.getAccessibleCtgSelections(ctx,
                ctg);

        // The first entry is always the entire catalog. It uses -1 for both ids and false for rule
        // editing, so the array is never empty.
        out.write("['" + ctx.getMessage(ResourceList.CATALOG_INFO_ENTIRE_CATALOG).toString() + "', '"
                + SelectionTypeEnum.ENTIRECATALOG_ENUM.db + "|-1|-1', false]\n");
        for (int i = 0; i < selections.length; i++) {
            int curAcgId = selections[i].selAcgId;
            boolean canEditSelectionRule = ctx.getSecurityContext()
                    .hasAccess(ObjectActionInfo.Selection__edit_rule, curAcgId);
            // For example, a selection of type db value "S" with id 12 on tree 5 gives 'S|12|5'.
            // The boolean after it comes from Selection__edit_rule on the selection's own access
            // group.
            String value = selections[i].selType.db + "|" + selections[i].selId + "|" + selections[i].selCtrId;
            out.write(",['" + StringUtils.escapeForJS(selections[i].selName) + "','" + value + "', "
                    + canEditSelectionRule + "]\n");
        }
        out.write("];\n");
    }

    /**
     * Deletes the item from its catalog and returns onItemDelete(itemId, error). The error string
     * is empty only when the delete committed.
     */
    protected String deleteItem() {
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int itemId = Checks.checkItemId(request.getParameter("itemId"));
        int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
        String errStr;
        try {
            StringBuffer requiredErrBuf = new StringBuffer();
            RequiredObjects objs = new RequiredObjects();
            // Only the catalog and the item are needed, so the tree and both category ids are
            // passed as IGNORE_FIELD and are not loaded.
            if (this.getRequiredObjectsForItemSave(ctx, requiredErrBuf, itemId, ctgId, RequiredObjects.IGNORE_FIELD,
                    RequiredObjects.IGNORE_FIELD, RequiredObjects.IGNORE_FIELD, objs)) {
                IItem item = objs.item;
                EntryValidationErrors errors = new EntryValidationErrors();
                // The transaction starts before toDB so that the delete can be committed or rolled
                // back as one unit, depending on the validation errors it collects.
                ctx.getDBContext().useTransaction();
                item.toDB(DatabaseActionEnum.DELETE_ENUM, errors, SaveEventTypeEnum.DELETE_ENUM);
                if (!errors.hasErrors()) {
                    errStr = "";
                    ctx.getDBContext().commit();
                } else {
                    errStr = StringUtils.formatErrors(errors.getGlobals());
                    ctx.getDBContext().rollback();
                }
            } else {
                errStr = requiredErrBuf.toString();
            }
        } catch (Throwable e) {
            errStr = "Failed to delete item: Unexpected error occurred";
            logger.debug(errStr, e);
            ctx.getDBContext().rollback();
        }

        return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onItemDelete(" + itemId + ", '"
                + StringUtils.escapeForJS(errStr) + "');";
    }

    /**
     * Adds the item to one more category of the tree while keeping its current categories. It
     * returns onItemCopy with the ids, the source explorer reference and the error text.
     */
    protected String copyItem() {
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int itemId = Checks.checkItemId(request.getParameter("itemId"));
        int dstCatId = Checks.checkCategoryId(request.getParameter("dstCatId"));
        int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
        int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
        String srcCtgExplorerId = request.getParameter("srcCtgExplorerId");
        String errStr;

        try {
            StringBuffer requiredErrBuf = new StringBuffer();
            RequiredObjects objs = new RequiredObjects();
            // Loads the tree, destination category, catalog and item. The source category is not
            // needed for a copy.
            if (getRequiredObjectsForItemSave(ctx, requiredErrBuf, itemId, ctgId, ctrId, RequiredObjects.IGNORE_FIELD,
                    dstCatId, objs)) {
                // Determine that the Hierarchy Limitation supports what they are about to copy the item to.
                ICategoryTree ctr = objs.ctr;
                ICategory dstCat = objs.dstCat;
                // On a tree that allows items only on leaves, a destination with any child is
                // refused before anything is saved. For example, a destination with 2 children
                // gives the error and no save.
                if (ctr.itemsOnlyOnLeaves() && dstCat.getChildrenIds().size() != 0) {
                    errStr = "Failed to copy "+m_itemNameLowerCase+" This tree can only have "+m_itemNameLowerCase+"s on it's "
                            + "leaves. Please refresh the tree to see the latest " + "changes made to it.";
                } else {
                    IItem item = objs.item;
                    // The new category list is the item's current categories in this tree plus the
                    // destination. recategorize then replaces the item's categories in that tree
                    // with this list.
                    ArrayList categories = item.getCategoriesForCategoryTreeId(ctrId);
                    categories.add(dstCat);
                    List errors = recategorize(ctx, ctr, item, categories, SaveEventTypeEnum.LEFT_PANE_COPY_ENUM);
                    errStr = StringUtils.formatErrors(errors);
                }
            } else {
                errStr = requiredErrBuf.toString();
            }
        } catch (Throwable e) {
            logger.debug(new StringBuffer("Unexpected Error Copying ").append(m_itemNameCapitalized).toString(), e);
            errStr = new StringBuffer("Error Occurred.  ").append(m_itemNameCapitalized).append(" was not been copied").toString();
        }

        // jsReference writes the source explorer id as a bare expression or as a quoted string. A
        // missing parameter becomes null.
        return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onItemCopy(" + itemId + ", " + dstCatId + ", "
                + jsReference(srcCtgExplorerId) + ", '" + StringUtils.escapeForJS(errStr) + "');";
    }

    /**
     * Moves an item between categories of one tree. It removes the source category from the item's
     * categories, adds the destination and saves with a RECATEGORIZE event.
     */
    protected String moveItem() {
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int itemId = Checks.checkItemId(request.getParameter("itemId"));
        int srcCatId = Checks.checkCategoryId(request.getParameter("srcCatId"));
        int dstCatId = Checks.checkCategoryId(request.getParameter("dstCatId"));
        int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
        int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
        String errStr;
        try {
            RequiredObjects objs = new RequiredObjects();
            StringBuffer requiredErrBuf = new StringBuffer();
            if (this.getRequiredObjectsForItemSave(ctx, requiredErrBuf, itemId, ctgId, ctrId, srcCatId, dstCatId, objs)) {
                IItem item = objs.item;
                ICategory srcCat = objs.srcCat;
                ICategory dstCat = objs.dstCat;
                ICategoryTree ctr = objs.ctr;
                // This is the inverse of copyItem's leaves-only check. The move goes ahead when
                // the tree allows items anywhere or when the destination has no children.
                if ((!ctr.itemsOnlyOnLeaves() || (dstCat.getChildrenIds().size() == 0))) {
                    ArrayList categories = item.getCategoriesForCategoryTreeId(ctrId);

                    // Entries are matched by id rather than by object identity. Iterator.remove is
                    // used because removing from the list inside a for-each loop would throw
                    // ConcurrentModificationException.
                    Iterator it = categories.iterator();
                    while (it.hasNext()){
                        ICategory temp = (ICategory) it.next();
                        if (temp.getId() == srcCat.getId())
                            it.remove();
                    }

                    categories.add(dstCat);
                    List errors = recategorize(ctx, ctr, item, categories, SaveEventTypeEnum.RECATEGORIZE_ENUM);
                    errStr = StringUtils.formatErrors(errors);
                } else {
                    errStr = "Failed to move item: This tree can only have items on it's "
                            + "leaves.  Please refresh the tree to see the latest " + "changes made to it.";
                }
            } else {
                errStr = requiredErrBuf.toString();
            }
        } catch (Throwable e) {
            errStr = "Failed to move item: Unexpected error occurred.";
            logger.debug(errStr, e);
        }
        // The source explorer id is only read here, for the reply, so an edit failure does not
        // depend on it.
        String srcCtgExplorerId = request.getParameter("srcCtgExplorerId");
        return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onItemMove(" + itemId + "," + srcCatId + ", "
                + dstCatId + ", " + jsReference(srcCtgExplorerId) + ", '" + StringUtils.escapeForJS(errStr) + "');";
    }

    /**
     * Fills objs with what an item edit needs and returns false at the first object that is
     * missing. One message is then appended to errs, and objs may be partly filled. IGNORE_FIELD
     * skips a lookup. For category ids, -3 also skips it (the id this class uses for the
     * unassigned category). The tree is resolved first because both categories are read through
     * it.
     */
    protected boolean getRequiredObjectsForItemSave(AustinContext ctx, StringBuffer errs, int itemId, int ctgId,
            int ctrId, int srcCatId, int dstCatId, RequiredObjects objs) throws AustinException {
        // This will figure out what needs to be read based on what the values are passed in as.
        if (ctrId != RequiredObjects.IGNORE_FIELD) {
            objs.ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
            if (objs.ctr == null) {
                errs.append("Error: hierarchy does not exist or has been deleted.");
                return false;
            } else if ((srcCatId != -3)
                    && (srcCatId != RequiredObjects.IGNORE_FIELD)) {
                // An AustinException from getCategory is treated like a null result: the category
                // is reported as missing or deleted.
                try {
                    objs.srcCat = objs.ctr.getCategory(srcCatId);
                } catch (AustinException e) {
                    objs.srcCat = null;
                }
                if (objs.srcCat == null) {
                    errs.append("Error: Source category does not exist or has been deleted.");
                    return false;
                }
            }

            // The destination check sits outside the else-if, but it still runs only when a tree
            // was loaded. With IGNORE_FIELD for ctrId, both category ids are ignored even if they
            // are given.
            if ((dstCatId != -3)
                    && (dstCatId != RequiredObjects.IGNORE_FIELD)) {
                try {
                    objs.dstCat = objs.ctr.getCategory(dstCatId);
                } catch (AustinException e) {
                    objs.dstCat = null;
                }
                if (objs.dstCat == null) {
                    errs.append("Error: Destination category does not exist or has been deleted.");
                    return false;
                }
            }
        }

        // The item is read through its catalog, so an item id with IGNORE_FIELD for ctgId is never
        // checked.
        if (ctgId != RequiredObjects.IGNORE_FIELD) {
            objs.ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
            if (objs.ctg == null) {
                errs.append("Error: Catalog does not exist or has been deleted.");
                return false;
            } else if (itemId != RequiredObjects.IGNORE_FIELD) {
                objs.item = objs.ctg.getItemById(itemId);
                if (objs.item == null) {
                    errs.append(new StringBuffer("Error: ").append(m_itemNameCapitalized)
                            .append(" does not exist or has been deleted.").toString());
                    return false;
                }
            }
        }
        // Reaching here means every requested object was found. Fields whose ids were ignored stay
        // null.
        return true;
    }

    /**
     * Reads the item row at MAX_VERSION for both version arguments and does not filter by catalog.
     * Any existing row counts as valid.
     */
    private static boolean isItemValid(AustinContext ctx, int itmId) {
        return (GenCtgItmItemTable.getByIdVersion(ctx, ctx.getCompanyId(), itmId, Const.MAX_VERSION, Const.MAX_VERSION) != null);
    }


    /**
     * Does the same for category edits: it loads the tree, then the category, its current parent
     * and its new parent, skipping IGNORE_FIELD and -3. The catalog is never loaded here, and with
     * IGNORE_FIELD for ctrId no category is checked.
     */
    protected boolean getRequiredObjectsForCatSave(AustinContext ctx, StringBuffer errs, int ctrId, int catId, int parentCatId,
            int newParentCatId, RequiredObjects objs) throws AustinException {
        // This will figure out what needs to be read based on what the values are passed in as.
        if (ctrId != RequiredObjects.IGNORE_FIELD) {
            objs.ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
            if (objs.ctr == null) {
                errs.append("Error: hierarchy does not exist or has been deleted.");
                return false;
            } else if ((catId != -3)
                    && (catId != RequiredObjects.IGNORE_FIELD)) {
                try {
                    objs.cat = objs.ctr.getCategory(catId);
                } catch (AustinException e) {
                    objs.cat = null;
                }
                if (objs.cat == null) {
                    errs.append("Error: Source category does not exist or has been deleted.");
                    return false;
                }
            }

            if ((parentCatId != -3)
                    && (parentCatId != RequiredObjects.IGNORE_FIELD)) {
                try {
                    objs.parentCat = objs.ctr.getCategory(parentCatId);
                } catch (AustinException e) {
                    objs.parentCat = null;
                }
                if (objs.parentCat == null) {
                    errs.append("Error: Parent category does not exist or has been deleted.");
                    return false;
                }
            }

            if ((newParentCatId != -3)
                    && (newParentCatId != RequiredObjects.IGNORE_FIELD)) {
                try {
                    objs.newParentCat = objs.ctr.getCategory(newParentCatId);
                } catch (AustinException e) {
                    objs.newParentCat = null;
                }
                if (objs.newParentCat == null) {
                    errs.append("Error: New parent category does not exist or has been deleted.");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Takes the item out of one category of the source tree. It returns onItemRemove with the ids,
     * whether the item is left with no category in that tree, and the error text.
     */
    protected String removeItem() {
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int itemId = Checks.checkItemId(request.getParameter("itemId"));
        int catId = Checks.checkCategoryId(request.getParameter("srcCatId"));
        int ctrId = Checks.checkCategoryTreeId(request.getParameter("srcCtrId"));
        int ctgId = Checks.checkCatalogId(request.getParameter("srcCtgId"));
        boolean isUnassigned = false;
        String errStr;

        try {
            StringBuffer requiredErrBuf = new StringBuffer();
            RequiredObjects objs = new RequiredObjects();
            // -3 as the destination skips the destination lookup, because removal has no
            // destination.
            if (this.getRequiredObjectsForItemSave(ctx, requiredErrBuf, itemId, ctgId, ctrId, catId,
                    -3, objs)) {

                ICategoryTree ctr = objs.ctr;
                ICategory cat = objs.srcCat;
                IItem item = objs.item;

                // Remove Item from cat
                ArrayList categories = item.getCategoriesForCategoryTreeId(ctrId);
                // Every entry with the source category's id is removed from the item's category
                // list for this tree before it is saved.
                Iterator it = categories.iterator();
                while (it.hasNext()) {
                    ICategory temp = (ICategory) it.next();
                    if (temp.getId() == cat.getId())
                        it.remove();
                }

                List errors = recategorize(ctx, ctr, item, categories, SaveEventTypeEnum.DELETE_ENUM);
                errStr = StringUtils.formatErrors(errors);
                // This counts only what remains in this tree. For example, an item in categories 4
                // and 7 that is removed from 4 keeps one category, so isUnassigned is false.
                isUnassigned = categories.size() == 0; // number of categories left
            } else {
                errStr = requiredErrBuf.toString();
            }
        } catch (Throwable e) {
            errStr = new StringBuffer("Failed to remove ").append(m_itemNameLowerCase).append(": Unexpected error occurred.").toString();
            logger.debug(errStr, e);
        }

        return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onItemRemove(" + itemId + ", " + catId + ", "
                + isUnassigned + ", '" + StringUtils.escapeForJS(errStr) + "');";
    }

    /**
     * Replaces the item's categories within ctr in memory, then saves the item as an UPDATE with
     * the given save event. Callers pass the result to StringUtils.formatErrors.
     */
    protected ArrayList recategorize(AustinContext ctx, ICategoryTree ctr, IItem item, ArrayList categories,
            SaveEventTypeEnum saveEvent) throws Exception {
        try {
            item.recategorizeToCategoriesWithinCtr(ctr, categories);
            EntryValidationErrors errors = new EntryValidationErrors();
            ctx.getDBContext().useTransaction();
            // The transaction is opened after the in-memory change and before toDB, so the commit
            // or rollback covers the whole save.
            item.toDB(DatabaseActionEnum.UPDATE_ENUM, errors, true, saveEvent);
            if (!errors.hasErrors()) {
                ctx.getDBContext().commit();
            } else {
                ctx.getDBContext().rollback();
            }
            // On validation errors the transaction has already been rolled back, and the global
            // errors go back to the caller to be turned into a message.
            return errors.getGlobals();
        } catch (Exception e) {
            // Any exception rolls back and is rethrown, so the caller's catch block builds the
            // failure message.
            ctx.getDBContext().rollback();
            throw e;
        }
    }

    /**
     * Saves the category tree and commits, or rolls back when it has validation errors.
     * @return "" when saved, else the errors
     */
    private String saveTree(ICategoryTree tree, SaveEventTypeEnum saveType) {
        EntryValidationErrors errors = new EntryValidationErrors();
        // saveTree does not start a transaction itself. Its callers call useTransaction before
        // changing the tree, so the commit or rollback here covers their change.
        tree.toDB(2, errors, saveType);
        if (errors.hasErrors()) {
            ctx.getDBContext().rollback();
            return StringUtils.formatErrors(errors.getGlobals());
        }
        ctx.getDBContext().commit();
        return "";
    }

    /**
     * Adds a category under one more parent in the same tree. It is added under newParent and
     * stays under its old parents. The method returns onCategoryCopy with the ids and the error
     * text.
     */
    protected String copyCategory() {
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int catToCopyId = Checks.checkCategoryId(request.getParameter("catToCopyId"));
        int catNewParentId = Checks.checkCategoryId(request.getParameter("catNewParentId"));
        int ctrId = Checks.checkCategoryId(request.getParameter("ctrId"));
        String errStr;

        try {
            StringBuffer requiredErrBuf = new StringBuffer();
            RequiredObjects objs = new RequiredObjects();
            // The current parent is ignored, so a copy works even if the old parent has been
            // removed.
            if (this.getRequiredObjectsForCatSave(ctx, requiredErrBuf, ctrId, catToCopyId, RequiredObjects.IGNORE_FIELD,
                    catNewParentId, objs)) {
                // don't worry if old parent was deleted

                ICategory newParent = objs.newParentCat;
                ICategory mvCategory = objs.cat;
                // filter out invalid parents
                if (!mvCategory.hasDescendant(newParent.getId())) {
                    // hasDescendant has just ruled out a cycle. Without that check, putting a
                    // category under its own descendant would make the tree loop.
                    newParent.addChild(mvCategory);
                    ctx.getDBContext().useTransaction();
                    errStr = saveTree(newParent.getCategoryTree(), SaveEventTypeEnum.LEFT_PANE_COPY_ENUM);
                    // The event is queued only after a successful save. A failure to queue is
                    // logged and does not change the reply, which still reports success.
                    if (errStr.length() == 0) {
                        // enqueue copy event
                        try {
                            Enqueue.enQueueCategoryCopied(ctx, "Category, " + mvCategory.getName()
                                    + ", copied successfully.", mvCategory.getName(), newParent.getName(), Integer
                                    .toString(catToCopyId), Integer.toString(catNewParentId));
                        } catch (Exception e) {
                            logger.error("enqueue of category copy failed", e);
                        }
                    }

                } else {
                    errStr = "Failed to copy category: Cannot copy a category into one of it's descendents.";
                }
            } else {
                errStr = requiredErrBuf.toString();
            }
        } catch (AustinException e) {
            // A duplicate name is detected by comparing the exception message with the localized
            // duplicate-name text exactly. Any other AustinException gets the generic text, and
            // either way the transaction is rolled back.
            if ((ctx.getMessage(ResourceList.CATEGORY_ERROR_DUPLICATE_NAME_FOUND).toString()).equals(e.getMessage())) {
                errStr = "Failed to copy category: another category with the same name already exists.";
            } else {
                errStr = "Failed to copy category: Unexpected error occurred.";
                // Unexpected error just log a debug message.
                logger.debug(errStr, e);
            }
            ctx.getDBContext().rollback();
        } catch (Throwable e) {
            errStr = "Failed to copy category: Unexpected error occurred.";
            // Unexpected error just log a debug message.
            logger.debug(errStr, e);
            ctx.getDBContext().rollback();
        }

        return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onCategoryCopy(" + catToCopyId + ", "
                + catNewParentId + ", \"" + StringUtils.escapeForJS(errStr) + "\");";
    }

    /**
     * Re-parents a category: it is added under the new parent, removed from the old one, and the
     * tree is saved with a RECATEGORIZE event. The method returns onCategoryMove with the three
     * ids and the error text.
     */
    protected String moveCategory() {
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int catToMoveId = Checks.checkCategoryId(request.getParameter("catToMoveId"));
        int catNewParentId = Checks.checkCategoryId(request.getParameter("catNewParentId"));
        int catOldParentId = Checks.checkCategoryId(request.getParameter("catOldParentId"));
        int ctrId = Checks.checkCategoryId(request.getParameter("ctrId"));
        String errStr;

        try {
            StringBuffer requiredErrBuf = new StringBuffer();
            RequiredObjects objs = new RequiredObjects();
            if (this.getRequiredObjectsForCatSave(ctx, requiredErrBuf, ctrId, catToMoveId, catOldParentId,
                    catNewParentId, objs)) {
                ICategory newParent = objs.newParentCat;
                ICategory oldParent = objs.parentCat;
                ICategory mvCategory = objs.cat;

                // filter out invalid parents
                if (!mvCategory.hasDescendant(newParent.getId())) {
                    // Both parent changes happen after useTransaction and before saveTree, so they
                    // are committed or rolled back together.
                    ctx.getDBContext().useTransaction();
                    newParent.addChild(mvCategory);
                    // The category is removed from the old parent after it has been added to the
                    // new one, so it always has at least one parent in memory.
                    oldParent.removeChild(mvCategory);
                    errStr = saveTree(newParent.getCategoryTree(), SaveEventTypeEnum.RECATEGORIZE_ENUM);
                    if (errStr.length() == 0) {
                        // enqueue move event
                        try {
                            Enqueue.enQueueCategoryMoved(ctx, "Category, " + mvCategory.getName()
                                    + ", moved successfully.", mvCategory.getName(), oldParent.getName(), newParent
                                    .getName(), Integer.toString(catToMoveId), Integer.toString(catOldParentId), Integer
                                    .toString(catNewParentId));
                        } catch (Exception e) {
                            logger.error("enqueue of category move failed", e);
                        }
                    }

                } else {
                    errStr = "Move category failed: Cannot copy a category into one of it's descendents.";
                }
            } else {
                errStr = requiredErrBuf.toString();
            }
        } catch (AustinException e) {
            if ((ctx.getMessage(ResourceList.CATEGORY_ERROR_DUPLICATE_NAME_FOUND).toString()).equals(e.getMessage())) {
                errStr = "Failed to move category: Another category with the same name already exists.";
            } else {
                errStr = "Failed to move category: Unexpected error occurred.";
                // Unexpected error just log a debug message.
                logger.debug(errStr, e);
            }
            ctx.getDBContext().rollback();
        } catch (Throwable e) {
            errStr = "Failed to move category: Unexpected error occurred.";
            // Unexpected error just log a debug message.
            logger.debug(errStr, e);
            ctx.getDBContext().rollback();
        }
        return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onCategoryMove(" + catToMoveId + ", "
                + catOldParentId + ", " + catNewParentId + ", \"" + StringUtils.escapeForJS(errStr) + "\");";
    }

    /**
     * Moves one child so that it sits before another child under the same parent, either among
     * categories or among items depending on "type". When the tree has an ordering, the ordering
     * rows are rewritten. The method returns onCategoryReorder with the ids and whether items were
     * reordered.
     */
    protected String reorderCategory() {
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int catToMoveId = Checks.checkCategoryId(request.getParameter("catToReorderId"));
        try {
            int catToInsertBeforeId = Checks.checkCategoryId(request.getParameter("catToInsertBeforeId"));
            int catParentId = Checks.checkCategoryId(request.getParameter("catOldParentId"));
            int ctrId = Checks.checkCategoryId(request.getParameter("ctrId"));
            int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));

            // "cat" (in any letter case) reorders child categories, and any other value reorders
            // items. A missing type leaves ord_type null, which skips the database work.
            String type = request.getParameter("type"); // "cat" or "item"
            OrderingElementType ord_type = null;
            if (null != type) {
                // default is "Item"
                if (type.equalsIgnoreCase("cat"))
                    ord_type = OrderingElementType.CATEGORY_CATEGORY_ENUM;
                else
                    ord_type = OrderingElementType.CATEGORY_ITEM_ENUM;
            }

            // The tree and catalog are read with no existence check. A failure here goes to the
            // outer catch and produces the generic error.
            ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctrId);
            ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);

            // Determine whether we're working with ordering or not
            GenCtgOrdOrdering ord = ctg.getOrdering(ctr);

            // Ordering rows are written only for an ordered tree and a known type. Otherwise
            // nothing is stored and the success callback is still returned.
            if (null != ord && null != ord_type) {
                ctx.getDBContext().useTransaction();
                try {
                    // The rows in the current version are replaced, and the previous version's
                    // rows (current - 1) are updated by the helper below.
                    int current_version = ctx.getCatalogMgr().getCurrentVersion();
                    int old_version = current_version -1;

                    String[][] res = null;

                    if (ord_type == OrderingElementType.CATEGORY_CATEGORY_ENUM) {
                        // Both queries return the children in their current order, with the child
                        // id as a string in column 0.
                        res = CallDebrisMethods.treeExplorerExpandNodeWithOrdering(ctx, ctgId,
                                Const.MAX_VERSION,
                                Const.MAX_VERSION,
                                ctrId, catParentId, ord.getId(), ord_type.db);
                    } else {
                        res = CallDebrisMethods.treeExplorerGetItemsInCategoryWithOrdering(ctx,
                             Const.MAX_VERSION,
                             Const.MAX_VERSION,
                             ctgId,
                             ctrId,
                             catParentId,
                             ord.getId(),
                             ord_type.db);
                    }

                    // remove the current ordering details of this type
                    int resUpd = GenCtgOddOrdDetailTable.delByOrderingVersionAndType(ctx, ctx.getCompanyId(),
                            ord.getId(), ord_type.db, current_version, Const.MAX_VERSION);

                    // update the previous version's details
                    resUpd += QueryExec.updateOddNextVersionByParentOrderingAndType(ctx,
                            old_version,
                            ctx.getCompanyId(),
                            ord.getId(), catParentId,
                            ord_type.db,
                            Const.MAX_VERSION);

                    // This single row object is reused for each insert. Only childId and order
                    // change; the ordering, catalog, tree, parent, type and version range stay
                    // fixed.
                    GenCtgOddOrdDetail odd = new GenCtgOddOrdDetail(ctx.getCompanyId(), ord.getId(), ctgId, ctrId,
                            catParentId, -1, ord_type.db, -1, current_version,
                            Const.MAX_VERSION);

                    // This builds the new order. For example, with children 10, 11, 12 and 12
                    // moved before 11, the rows written are 10→0, 12→1, 11→2.
                    int order = 0;
                    boolean inserted = false;
                    for (int i =0; i<res.length; i++) {
                        int childId = Integer.parseInt(res[i][0]);
                        // When the anchor child is reached, the moved child is written first so
                        // that it takes the anchor's position.
                        if (childId == catToInsertBeforeId) {
                            odd.setChildId(catToMoveId);
                            odd.setOrder(order++);
                            GenCtgOddOrdDetailTable.insert(ctx, odd);
                            inserted = true;
                        }
                        // The moved child is skipped at its old position so it is written only
                        // once.
                        if (childId != catToMoveId) {
                            odd.setChildId(childId);
                            odd.setOrder(order++);
                            GenCtgOddOrdDetailTable.insert(ctx, odd);
                        }
                    }
                    // If the anchor id is not among the children, the moved child is appended. For
                    // example, moving 10 in 10, 11, 12 gives 11→0, 12→1, 10→2.
                    if (!inserted) {
                        odd.setChildId(catToMoveId);
                        odd.setOrder(order++);
                        GenCtgOddOrdDetailTable.insert(ctx, odd);
                    }
                    // The commit happens only after every row is inserted. Any exception rolls the
                    // transaction back, so the old ordering rows stay as they were.
                    ctx.getDBContext().commit();
                } catch (Exception e) {
                    e.printStackTrace();
                    ctx.getDBContext().rollback();
                    String errStr = StringUtils.escapeForJS("Reorder failed.");
                    return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onCategoryReorder('" + errStr + "');";
                }
            }
            // The reply has an empty error and the ids. The final flag is true only for item
            // reordering, and it is false when the type was missing.
            return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onCategoryReorder('', " + catToMoveId
                    + ", " + catParentId + ", " + catToInsertBeforeId + ", "
                    + (ord_type == OrderingElementType.CATEGORY_ITEM_ENUM) + ");";
        } catch (Throwable e) {
            // This catches failures outside the transaction, such as a bad id parameter or a
            // missing catalog. The short reply carries only the error text.
            String errStr = StringUtils.escapeForJS("Reorder failed.");
            return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onCategoryReorder('" + errStr + "');";
        }
    }

    /**
     * Unlinks a category from one parent, but only while it has another parent. It returns
     * onCategoryRemove with the ids and the error text.
     */
    protected String removeCategory() {
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int catId = Checks.checkCategoryId(request.getParameter("catId"));
        int catParentId = Checks.checkCategoryId(request.getParameter("catParentId"));
        int ctrId = Checks.checkCategoryId(request.getParameter("ctrId"));
        String errStr;
        try {
            StringBuffer requiredErrBuf = new StringBuffer();
            RequiredObjects objs = new RequiredObjects();
            if (this.getRequiredObjectsForCatSave(ctx, requiredErrBuf, ctrId, catId, catParentId, RequiredObjects.IGNORE_FIELD, objs)) {
                ICategoryTree ctr = objs.ctr;
                ICategory catParent = objs.parentCat;
                ICategory cat = objs.cat;
                // A category with exactly one parent is refused, because removing that link would
                // leave it with no place in the tree.
                if (cat.getParentIds().size() > 1) {
                    ctx.getDBContext().useTransaction();
                    // The child link is removed after useTransaction and is saved with the whole
                    // tree in saveTree.
                    catParent.removeChild(cat);
                    errStr = saveTree(ctr, SaveEventTypeEnum.DELETE_ENUM);
                    if (errStr.length() == 0) {
                        // enqueue delink event
                        try {
                            Enqueue.enQueueCategoryDelinked(ctx, "Category, " + cat.getName()
                                    + ", delinked successfully.", catParent.getName(), cat.getName(), catParentId + "", catId + "");
                        } catch (Exception e) {
                            logger.error("enqueue of category copy failed", e);
                        }
                    }

                } else {
                    errStr = "Cannot remove this category from it's last parent.  Use \'Delete\' to completely delete the"
                            + " category from the tree.";
                }
            } else {
                errStr = requiredErrBuf.toString();
            }
        } catch (Throwable e) {
            errStr = "Remove category failed: Unexpected error occurred.";
            logger.error(errStr, e);
            ctx.getDBContext().rollback();
        }

        return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onCategoryRemove(" + catId + ", " + catParentId
                + ", \"" + StringUtils.escapeForJS(errStr) + "\");";
    }

    /**
     * Deletes a category through cat.delete(), then saves the tree with a DELETE event and queues
     * an event once the save succeeds. It returns onCategoryDelete with the id and the error text.
     */
    protected String deleteCategory() {
        String ctgExplorerId = request.getParameter("ctgExplorerId");
        int catId = Checks.checkCategoryId(request.getParameter("catId"));
        int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
        String errStr;

        try {
            StringBuffer requiredErrBuf = new StringBuffer();
            RequiredObjects objs = new RequiredObjects();
            if (this.getRequiredObjectsForCatSave(ctx, requiredErrBuf, ctrId, catId, RequiredObjects.IGNORE_FIELD,
                    RequiredObjects.IGNORE_FIELD, objs)) {
                ICategoryTree ctr = objs.ctr;
                ICategory cat = objs.cat;
                ctx.getDBContext().useTransaction();
                cat.delete();
                errStr = saveTree(ctr, SaveEventTypeEnum.DELETE_ENUM);
                if (errStr.length() == 0) {
                    // enqueue delete event
                    try {
                        // The queued event carries the name and the id. The id is turned into a
                        // String by appending it and an empty string to a StringBuffer.
                        Enqueue.enQueueCategoryDeleted(ctx, new StringBuffer("Category, ").append(cat.getName()).append(
                                ", deleted successfully.").toString(), cat.getName(), new StringBuffer().append(cat.getId())
                                .append("").toString());
                    } catch (AustinException e) {
                        logger.error("enqueue of category delete failed", e);
                    }
                }

            } else {
                errStr = requiredErrBuf.toString();
            }
        } catch (AustinException e) {
            // The message includes the exception's toString text, escaped when the reply is built.
            errStr = new StringBuffer("Delete hierarchy failed: ").append(e).toString();
            logger.error(errStr, e);
            ctx.getDBContext().rollback();
        }

        return "window.parent.CatalogExplorer['" + jsString(ctgExplorerId) + "'].onCategoryDelete(" + catId + ", \""
                + StringUtils.escapeForJS(errStr) + "\");";
    }

    /**
     * Gathers search input, runs the query through EntryDataGatherer and renders the matches.
     */
    protected void entrySearch(Writer out, ContainerTypeEnum containerType) throws IOException {
        EntryDataGatherer.InputData searchData = getSearchInputData(out, containerType);
        // Null means the container or catalog is gone, and getSearchInputData has already written
        // the error script.
        if (searchData == null) {
            return;
        }
        EntryDataGatherer.OutputData outputData = EntryDataGatherer.gatherData(searchData);
        renderSearchResults(out, containerType, searchData, outputData);
    }

    public ISelection getSelection(Writer out, AustinContext ctx, ICatalog ctg, int ctgId, int verId) throws IOException {
        // The selection can come in as a selection id, or as a comma-delimited list of item ids to restrict to.
        // If both are given, the item id list wins.

        ISelection selection = null;

        // First handle the selection id
        int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
        // The selection id falls back to the default selection id when the parameter is missing or
        // not a number, and that default fails the validity check. The catalog is loaded only when
        // a branch needs it and the caller did not pass one.
        if (Checks.isSelectionIdValid(selId)) {
            if (ctg == null) {
                ctg = getCatalog(ctx, ctgId, verId);
            }

            // The result may be replaced just below when an item id list is also present.
            selection = ctx.getCatalogMgr().getSelectionById(ctg, selId);
        }
        // then the list of item ids
        String restrictToItemIds = request.getParameter("restrict_to_item_ids");
        if (restrictToItemIds != null) {
            if (ctg == null) {
                ctg = getCatalog(ctx, ctgId, verId);
            }

            // build a static selection from the item ids
            StaticSelection sel = new StaticSelection(ctx, ctg);
            // For example, "5,9,14" gives a static selection holding items 5, 9 and 14.
            MultiTypeList list = DelimitedStringTools.delimStringToIntArrayList(restrictToItemIds, ",");
            int len = list.size();
            for (int i = 0; i < len; i++) {
                sel.addItemId(list.getInt(i));
            }
            selection = sel;
        }

        return selection;
    }

    /**
     * Builds the EntryDataGatherer input from the request. It resolves the container (the catalog,
     * a given tree, or the catalog's primary tree when the tree id is the default), the selection
     * and the access restriction. It returns null after writing the deleted-catalog script when
     * the container cannot be loaded.
     */
    protected EntryDataGatherer.InputData getSearchInputData(Writer out, ContainerTypeEnum containerType) throws IOException {
        int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
        String searchStr = request.getParameter("searchStr");
        int verId = Integer.parseInt(request.getParameter("verId"));
        boolean isCatalog = containerType == ContainerTypeEnum.CATALOG_ENUM;
        int ctgId = Integer.parseInt(request.getParameter("ctgId"));
        int containerId = isCatalog ? ctgId : Integer.parseInt(request.getParameter("ctrId"));
        Integer.parseInt(request.getParameter(isCatalog?"ctgId":"ctrId"));
        String searchColumns = request.getParameter("searchColumns");
        // The search text is passed through escapeSqlSearch before it goes into the input data.
        searchStr = StringUtils.escapeSqlSearch(searchStr);
        boolean forOrganizationExplorer = false;

        // Validate inputs
        IContainer container = null;
        ISelection selection = null;

        boolean deletedCatalog = false;
        // Paging defaults to offset 0 and 10 rows when the parameters are missing or not numbers.
        int start = StringUtils.checkInt(request.getParameter("start"), 0);
        int resSize = StringUtils.checkInt(request.getParameter("resSize"), 10);

        ICatalog ctg = null;
        ICategoryTree ctr = null;
        // For a catalog search, ctg stays null. The catalog is held only in container, which
        // affects catalogIdForItemsUnderParentCategory below.
        if (isCatalog) {
            container = getCatalog(ctx, containerId, verId);
            ICatalog catalog = (ICatalog) container;
            if (catalog != null) {
                // Organization catalogs are flagged for the gatherer.
                forOrganizationExplorer = catalog.getCatalogTypeEnum() == CatalogTypeEnum.ORGANIZATION_ENUM;
                selection = Checks.isSelectionIdValid(selId) ? ctx.getCatalogMgr().getSelectionById(catalog, selId) : null;
            }
        } else {
            ctg = getCatalog(ctx, ctgId, verId);
            if (ctg != null) {
                selection = Checks.isSelectionIdValid(selId) ? ctx.getCatalogMgr().getSelectionById(ctg, selId) : null;
            }

            // The default tree id means the catalog's primary tree is used, and containerId is
            // replaced by that tree's real id.
            if (containerId == Checks.CATEGORY_TREE_ID_DEFAULT_VALUE) {
                ctg = getCatalog(ctx, ctgId, verId);
                if (ctg == null) {
                    deletedCatalog = true;
                } else {
                    container = ctr = ctg.getPrimaryCategoryTree();
                    containerId = container.getId();
                }
            } else {
                container = ctr =  ctx.getCatalogMgr().getCategoryTreeByIdVersion(containerId, verId);
            }
        }
        // Any null container ends the search here. This covers a deleted catalog, a deleted tree
        // and a missing primary tree.
        if (container == null) { // deleted catalog
            reportDeletedCatalog(out);
            deletedCatalog = true;
        }
        if (deletedCatalog) {
            return null;
        }
        // This replaces the selections chosen above, so restrict_to_item_ids is honored in both
        // branches.
        selection = getSelection(out, ctx, ctg, ctgId, verId);

        // When the user lacks container-wide view permission, restrictWithSelectionACGs is set for
        // the gatherer. That is Catalog__view_items for catalogs and
        // Hierarchy__view_hierarchy_nodes for trees.
        boolean restrictWithSelectionACGs = false;
        if (isCatalog) {
            if (!ctx.getSecurityContext().hasAccessToObjectActionForUser(ctx.getSecurityContext().getUserId(), ctx.getCompanyId(), ObjectActionInfo.Catalog__view_items, container.getObjectGroupId())) {
                restrictWithSelectionACGs = true;
            }
        } else {
            if (!ctx.getSecurityContext().hasAccessToObjectActionForUser(ctx.getSecurityContext().getUserId(), ctx.getCompanyId(), ObjectActionInfo.Hierarchy__view_hierarchy_nodes, container.getObjectGroupId())){
                restrictWithSelectionACGs = true;
            }
        }

        EntryDataGatherer.InputData searchData = new EntryDataGatherer.InputData();
        searchData.isItemQuery = isCatalog;
        searchData.entryParentContainer = container;
        // Only the tree branch sets ctg, so a catalog search always sends the default catalog id
        // here.
        searchData.catalogIdForItemsUnderParentCategory = (null != ctg) ? ctg.getId() : Checks.CATALOG_ID_DEFAULT_VALUE;
        searchData.verId = verId;
        searchData.searchColumns = searchColumns;
        searchData.searchStr = searchStr;
        searchData.selection = selection;
        // The parent category is -3, the same value this class uses for the unassigned category.
        searchData.parentCategoryId = -3;
        searchData.restrictWithSelectionACGs = restrictWithSelectionACGs;
        searchData.ctx = ctx;
        searchData.forOrganizationExplorer = forOrganizationExplorer;
        // getCount is set so that the gatherer is asked for a total. renderSearchResults writes
        // outputData.resultCount as that total.
        searchData.getCount = true;
        searchData.rowLimit = resSize;
        searchData.startIdx = start;

        return searchData;
    }

    /**
     * Writes var itemMatches or var categoryMatches = [[id, display, pk, checkedOut, path,
     * isLeaf],...] and then calls ctgExplorer.onItemSearch or onCategorySearch with the array, the
     * start index and the total count.
     */
    protected void renderSearchResults(Writer out, ContainerTypeEnum containerType, EntryDataGatherer.InputData inputData,
            EntryDataGatherer.OutputData outputData) throws IOException {
        boolean isCatalog = containerType == ContainerTypeEnum.CATALOG_ENUM;
        String entryTypeCaptalized = isCatalog ? "Item" : "Category";

        // Each result row holds the id in column 0 and the primary key in column 1. Column 2 holds
        // the display value unless the display node is the primary key node, and column 3 holds
        // the path, which is read only for categories.
        String[][] entryMatches = outputData.queryResults;
        boolean displayNodeIsPrimaryKeyNode = outputData.displayNodeIsPrimaryKeyNode;
        boolean pkNodeIsString = outputData.pkNodeIsString;
        boolean displayNodeIsString = outputData.displayNodeIsString;
        String entryTypeLowercase = outputData.entryTypeLowercase;

        // The array name is built from isCatalog, but the final call names the array with
        // outputData.entryTypeLowercase. The two must give the same prefix or the client reads an
        // undefined variable.
        String arrayName = new StringBuffer().append(isCatalog ? "item":"category").append("Matches").toString();
        out.write(new StringBuffer().append("var ").append(arrayName).append(" = [").toString());
        String displayStr = "";
        String pkStr = "";

        int start = inputData.startIdx;
        int cnt = outputData.resultCount;


        // Only one of these sets is filled. Items get checked-out ids and categories get leaf ids;
        // the other set is empty, so its contains check is always false.
        Set leafCatIds = isCatalog ? new HashSet() : TrigoTreeView.getLeafCatIds(ctx, entryMatches, inputData.verId);
        Set checkedOutIds = isCatalog ? TrigoTreeView.getCheckedOutItemIds(ctx, entryMatches) : new HashSet();


        for (int i = 0; i < entryMatches.length; i++) {
            if (i > 0){
                out.write(",\n");
            }

            // Ids are compared as strings against both sets, so the sets must hold string ids.
            String itemIdString = entryMatches[i][0];
            String pkValue = entryMatches[i][1];
            String displayValue;
            // When the display attribute is the primary key, the query has no separate display
            // column, so the key is shown.
            if (displayNodeIsPrimaryKeyNode) {
                displayValue = pkValue;
            } else {
                displayValue = entryMatches[i][2];
            }

            // Time to put raw values
            String finalDisplay = EntryDataGatherer.escapeForDisplay(displayValue);
            String finalPk = EntryDataGatherer.escapeForDisplay(pkValue);
            // Items have no path and send an empty path.
            String path = isCatalog ? "" : entryMatches[i][3];
            String finalPath = EntryDataGatherer.escapeForDisplay(path);
            boolean isCheckedOut = checkedOutIds.contains(itemIdString);
            boolean isLeaf = leafCatIds.contains(itemIdString);
            // The values from escapeForDisplay are written without added quotes, so they must
            // already be JavaScript literals.
            out.write("["+itemIdString+", "+finalDisplay+", "+finalPk+", "+isCheckedOut+", "+finalPath+", "+isLeaf+"]");
        }

        out.write("];\n");
        // For example, a catalog search from 20 with 57 matches writes onItemSearch(itemMatches,
        // true, 20, 57), with the second part of the name taken from entryTypeLowercase.
        out.write(new StringBuffer().append("ctgExplorer.on").append(entryTypeCaptalized).append("Search(").append(entryTypeLowercase).append("Matches, true, "+ " "+start + ", "+cnt+");\n").toString());
    }

    protected int getCtgId(Writer out) throws IOException, AustinException {
        int ctgId = Integer.parseInt(request.getParameter("ctgId"));
        // A catalog id of -1 means the catalog is identified by the ctgName parameter instead.
        if (ctgId == -1) {
            String ctgName = request.getParameter("ctgName");
            ICatalog ctg;
            try {
                ctg = ctx.getCatalogMgr().getCatalogByName(ctgName);
            } catch (AustinException e) {
                ctg = null;
            }
            if (ctg == null) {
                out.write("ctgExplorer.showError(\"Catalog [" + StringUtils.escapeForJS(ctgName)
                        + "] has been deleted.\");\n");
                // When the named catalog is gone, the client is told to destroy the explorer, and
                // the default catalog id is returned to the caller.
                out.write("ctgExplorer.destroy();return;\n");
                return Checks.CATALOG_ID_DEFAULT_VALUE;
            }
            ctgId = ctg.getId();
        }
        return ctgId;
    }

    /**
     * A chosen selection is used alone. For example, selId 42 gives [42]. With no selection, the
     * tree's basic selection ids are used.
     */
    protected List getSelectionsList(int selId, int ctrId) {
        List selectionIds;
        if (Checks.SELECTION_ID_DEFAULT_VALUE != selId) { // Valid Selection
            // Selcted Selection rule
            selectionIds = new ArrayList();
            selectionIds.add(new Integer(selId));
        } else { // No selection was SELECTEd
            // Basic selections for the tree
            selectionIds = CategoryTree.getBasicSelectionIdListForCategoryTree(ctx, ctrId);
        }
        return selectionIds;
    }

    /**
     * Renders the whole tree header and root. It picks the user whose settings apply and the
     * catalog, chooses the primary tree or the first visible tree in name order, remembers the
     * tree per window when the setting is on, and works out the flags and root children. It ends
     * with collaboration areas and displayTreeSpecific, which adds topCategory to the root and
     * builds the view.
     */
    protected synchronized void displayTree(Writer out) throws IOException, AustinException {
        String str = null;

        // user whose settings are used; defaults to the current user, also in place of a user he may
        // not modify (as in the user console: an admin user only by an admin)
       int user_id = StringUtils.checkInt(request.getParameter("user_id"), -1);
       // Another user's settings are used only when the caller may manage that user. An admin
       // target needs an admin caller, and other targets need Security__modify_users. Otherwise,
       // as for -1, the caller's own id is used.
       if( -1 == user_id
               || !(ctx.getSecurityContext().hasAccessToObjectActionForUser(user_id, ctx.getCompanyId(), ObjectActionInfo.Admin__access)
                       ? ctx.getSecurityContext().isAdmin() : ctx.getSecurityContext().hasAccess(ObjectActionInfo.Security__modify_users)) )
           user_id = ctx.getSecurityContext().getUserId();

        try {
            // The caller's own settings go through getUserSettingValue and another user's through
            // directGetUserSettingValue. A missing value gives "false", which turns off tree
            // remembering below.
            if ( user_id == ctx.getSecurityContext().getUserId() )
                str = StringUtils.checkString(ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db, "DEFAULT_INSTANCE"), "false");
            else
                str = StringUtils.checkString(ctx.getSecurityContext().directGetUserSettingValue(user_id, UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db, "DEFAULT_INSTANCE"), "false");
        } catch (Exception e) {
            e.printStackTrace();
        }


        String windowSysId = request.getParameter("windowSysId");

        // getCtgId may already have written the destroy script when a catalog requested by name is
        // gone.
        int ctgId = getCtgId(out);
        int verId = Integer.parseInt(request.getParameter("verId"));
        int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
        boolean onlyDisplayCategoryIfHasItemsUnderDescendants = StringUtils.checkString(
                request.getParameter("fruitful"), "false").equalsIgnoreCase("true");
        int selId = StringUtils.checkInt(request.getParameter("selId"),
                GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);

        ICatalog ctg = getCatalog(ctx, ctgId, verId);
        if (ctg == null) { // catalog deleted by someone else
            reportDeletedCatalog(out);
            return;
        }

        // Grab selection as per client request
        ISelection selection = getValidSelection(ctx, ctg, selId, out);

        // Determine the most specific primary category Tree
        ICategoryTree primaryCtr = ctg.getPrimaryCategoryTree();
        // The primary tree's id and object group feed the visibility check below.
        int primaryCtrId = primaryCtr.getId();
        int primaryCtrAcgId = primaryCtr.getObjectGroupId();

        //Determine whether user has access to it
        List selectionIds = getSelectionsList(-1, primaryCtrId);
        // -1 is passed as the selection id, so the privileges come from getSelectionsList for the
        // primary tree.
        HashMap privs1 = CtgView.entryAccessPrivileges(ctx, ctgId, primaryCtrId, selectionIds);

        // determine whether or not the user can see the primary category tree
        boolean bHier_List = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__list, primaryCtrAcgId);
        boolean bHier_ViewHierarchyNodes = ctx.getSecurityContext().hasAccess(
                ObjectActionInfo.Hierarchy__view_hierarchy_nodes, primaryCtrAcgId);
        Object oSelMem_ViewHierarchyNodes = privs1.get(new Integer(
                ObjectActionInfo.SelectionMembers__view_hierarchy_nodes));
        // A missing privilege entry counts as false.
        boolean bSelMem_ViewHierarchyNodes = (null != oSelMem_ViewHierarchyNodes) && ((Boolean) oSelMem_ViewHierarchyNodes).booleanValue();
        // A tree is visible when it can be listed and its nodes can be viewed, either through the
        // hierarchy permission or through the selection-member privilege.
        boolean canSeePrimaryCtr = bHier_List && (bHier_ViewHierarchyNodes|| bSelMem_ViewHierarchyNodes);
        boolean hasAccessibleHierarchies = true;
        // When the primary tree is hidden, the trees are scanned in name order and the first
        // visible one becomes primaryCtrId. If none is visible, primaryCtrId stays -1 and
        // hasAccessibleHierarchies is false.
        if (!canSeePrimaryCtr) {
            // determine the PRIMARY category tree that the user can see, but
            // we should only check those they possess OBJ_'LIST' permissions on
            primaryCtrId = -1;
            List trees = getOrderedCategoryTreeList(ctg);
            hasAccessibleHierarchies = false;

            for (Iterator it = trees.iterator(); it.hasNext();) {
                ICategoryTree tree = (ICategoryTree) it.next();

                if (null != tree && tree.getId() != primaryCtrId) {
                    // Determine whether user has access to it, first make sure they can list it
                    selectionIds = getSelectionsList(-1, tree.getId());
                    HashMap privs2 = CtgView.entryAccessPrivileges(ctx, ctgId, tree.getId(), selectionIds);
                    bHier_ViewHierarchyNodes = ctx.getSecurityContext().hasAccess(
                            ObjectActionInfo.Hierarchy__view_hierarchy_nodes, tree.getObjectGroupId());
                    oSelMem_ViewHierarchyNodes = privs2.get(new Integer(
                            ObjectActionInfo.SelectionMembers__view_hierarchy_nodes));
                    bSelMem_ViewHierarchyNodes = (null != oSelMem_ViewHierarchyNodes)
                            && ((Boolean) oSelMem_ViewHierarchyNodes).booleanValue();

                    boolean canListTree = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__list,
                            tree.getObjectGroupId());
                    boolean canViewTree = bHier_ViewHierarchyNodes || bSelMem_ViewHierarchyNodes;
                    boolean canSeeTree = canListTree && canViewTree;

                    if (canSeeTree) {
                        primaryCtrId = tree.getId();
                        hasAccessibleHierarchies = true;
                        break;
                    }
                }
            }
        }

        // The client learns whether any tree is accessible before the tree model is built.
        out.write("\n ctgExplorer.hasAccessibleHierarchies = " + hasAccessibleHierarchies + ";");

        // check hierarchy id
        IAttributes at1 = new Attributes();

        // With remembering on and a real tree requested, the tree id is stored under the
        // windowSysId key in the REMEMBERED_CATEGORY_TREE_ID setting. For example, window "w1" and
        // tree 7 store w1=7.
        if ((ctrId > Checks.CATEGORY_TREE_ID_DEFAULT_VALUE) && (str.equals("true"))) {

            String dbValue = StringUtils.checkString(ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db, "DEFAULT_INSTANCE"), "");

            // With no stored value, a new Attributes object with holder "my_object" is created.
            // Otherwise the stored value is unflattened, and the entry for this window is added or
            // replaced.
            if( (dbValue.equals("")) || (dbValue == null) ) {

                IAttributes at = new Attributes();
                // Without a windowSysId, the flattened value holds no entry for a window.
                at.setHolder("my_object");
                if (windowSysId != null)
                    at.setValue(windowSysId, ctrId + "");

                if ( user_id == ctx.getSecurityContext().getUserId() )
                    ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db, "DEFAULT_INSTANCE", at.flatten());
                else
                    ctx.getSecurityContext().directSetUserSettingValue(user_id, UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db, "DEFAULT_INSTANCE", at.flatten());

            } else {
                    // Entries for other windows are kept. Only this window's key is set.
                    at1 = Attributes.unflatten(dbValue);

                    if (windowSysId != null)
                        at1.setValue(windowSysId, ctrId + "");

                    if ( user_id == ctx.getSecurityContext().getUserId() )
                        ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db, "DEFAULT_INSTANCE", at1.flatten());
                    else
                        ctx.getSecurityContext().directSetUserSettingValue(user_id, UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db, "DEFAULT_INSTANCE", at1.flatten());
            }
        }

        String newCtrId = null;
        // When remembering is on, the stored id for this window replaces ctrId, so reopening the
        // window shows the last tree it used.
        if (str.equals("true")) {

            String dbValue = StringUtils.checkString(ctx.getSecurityContext()
                    .getUserSettingValue(UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db, "DEFAULT_INSTANCE"), "");
            if (!dbValue.equals("")) {
                at1 = Attributes.unflatten(dbValue);
                if (windowSysId != null) {
                    newCtrId = at1.getValue(windowSysId);
                }
            }

            if (newCtrId != null) {
                // The stored value is parsed as an integer. A value that is not numeric throws
                // NumberFormatException.
                ctrId = new Integer(newCtrId).intValue();
            }
        }

        // When no tree is requested or remembered, the visible primary tree found above is used.
        if (ctrId == Checks.CATEGORY_TREE_ID_DEFAULT_VALUE) {
            ctrId = primaryCtrId;
        }

        List trees = ctg.getCategoryTreeListIds();
        ICategoryTree ctr = null;
        // The catalog's tree ids are strings, so ctrId is turned into a String for contains. An id
        // that is not in this catalog falls back to primaryCtrId.
        if (trees.contains(new StringBuffer().append(ctrId).append("").toString())) { // such tree exists
            ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);
        } else {
            // ctr stays null when no primary tree is accessible. The later code then uses the "No
            // Accessible Hierarchies" label and default ids.
            if (Checks.CATEGORY_TREE_ID_DEFAULT_VALUE != primaryCtrId) {
                ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(primaryCtrId, verId);
            }
            ctrId = primaryCtrId;
        }

        // Need to determine if the tree is ordered
        GenCtgOrdOrdering ord = (null == ctr) ? null : ctg.getOrdering(ctr);
        boolean itemsOnlyOnLeaves = false;
        if (null != ctr) {
            itemsOnlyOnLeaves = ctr.itemsOnlyOnLeaves();
        }

        // viewOnly is true only with Catalog__view_items and none of the modify, add or delete
        // permissions. With no catalog permissions at all it stays false.
        boolean bViewOnly = false; // User can modify catalog?
        int obgId = ctg.getObjectGroupId();
        if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__modify_items, obgId)
            || ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__add_items, obgId)
            || ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__delete_items, obgId) ){
            bViewOnly = false;
        } else {
            if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, obgId)) {
                bViewOnly = true;
            }
        }
        
        // Determine whether the Catalog has local Attributes
        boolean hasLocalAttributes = RelationContainer.getByCtg(ctx, ctg).length > 0;

        // Render header
        out.write("\n ctgExplorer.hasLocalAttributes = " + hasLocalAttributes + "; \n");
        // These header lines set explorer fields before newTree() is called, so the new tree can
        // read them.
        out.write(" ctgExplorer.ctrId = " + ctrId + "; \n");
        out.write(" ctgExplorer.primaryCtrId = " + primaryCtrId + "; \n");
        out.write(" ctgExplorer.ctgId = " + ctgId + "; \n");
        out.write(" ctgExplorer.fruitful = " + onlyDisplayCategoryIfHasItemsUnderDescendants + "; \n");
        out.write(" var itemsOnlyOnLeaves = "+ itemsOnlyOnLeaves + "; \n");
        out.write(" var viewOnly = "+ bViewOnly + "; \n");
        out.write(" " + "\n");
        out.write(" " + "\n");
        out.write(" var newItem, category; " + "\n");
        out.write(" " + "\n");
        // newTree() must run before treeModel and tree are read on the next lines.
        out.write(" ctgExplorer.newTree(); " + "\n");
        out.write(" var treeModel = ctgExplorer.treeModel; "+ "\n");
        out.write(" var tree = ctgExplorer.tree; "+ "\n");
        out.write(" tree.isEditable = !viewOnly; "+ "\n");
        out.write(" tree.isItemsOnlyOnLeaves = itemsOnlyOnLeaves; "+ "\n");
        out.write(" tree.ordered = " + (null != ord) + " ; "+ "\n");
        out.write(" ");

        // The unassigned category uses id -3. It is created only when a tree exists and
        // showUnassigned is not false, and displayTreeSpecific later adds it to the root under the
        // same conditions.
        if (null != ctr && hasUnassignedCategory()) {
            out.write("var unassignedCategory = treeModel.newCategory(-3, '" +
	              ctx.getMessage(ResourceList.GENERAL_INFO_UNASSIGNED).toString() +
                      "', 'Unassigned', 'Unassigned', false);");
        }

        // Determine whether the user can see hierarchy nodes
        String rootCatName = null == ctr ? ctx.getMessage(ResourceList.CATALOG_INFO_NO_ACCESSIBLE_HIERARCHIES).toString()
            : ctr.getName();
        // This flag becomes the hasChildren argument of topCategory, which decides whether the
        // client offers to expand the root.
        boolean bHasViewableChildrens = false;
        int rootCatId = null == ctr ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : ctr.getRootCategoryId();
        int cmpId = ctx.getCompanyId();

        // For non-organization catalogs, privileges are read for the chosen selection on the
        // chosen tree. The organization branch below runs only the leaf query.
        if (ctg.getCatalogTypeEnum().num != CatalogTypeEnum.ORGANIZATION_ENUM.num) {
            selectionIds = getSelectionsList(selId, ctrId);
            HashMap privs = CtgView
                    .entryAccessPrivileges(ctx,
                            ctgId,
                            ctrId,
                            selectionIds);
            int ctrObgId = (null == ctr) ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : ctr.getObjectGroupId();
            bHier_ViewHierarchyNodes = ctx.getSecurityContext()
                    .hasAccess(ObjectActionInfo.Hierarchy__view_hierarchy_nodes, ctrObgId);
            oSelMem_ViewHierarchyNodes = privs.get(new Integer(
                    ObjectActionInfo.SelectionMembers__view_hierarchy_nodes));
            bSelMem_ViewHierarchyNodes = (null != oSelMem_ViewHierarchyNodes)
                    && ((Boolean) oSelMem_ViewHierarchyNodes).booleanValue();
            // With a view right, the leaf query on the root sets the flag from its row count.
            if (bHier_ViewHierarchyNodes || bSelMem_ViewHierarchyNodes) {
                IQuery q;
                String[][] res;
                q = QueryExec.isLeafCategoryQ(ctx, rootCatId, ctrId, cmpId, verId, verId);
                res = (String[][]) q.execute();
                // special case: only one tupple returned - root category
                bHasViewableChildrens = (res.length == 1);

                // Access only through selection membership also needs the tree to have selections
                // with categories. An empty or null list clears the flag.
                if (!bHier_ViewHierarchyNodes && bSelMem_ViewHierarchyNodes) {
                    if (bHasViewableChildrens) {
                        List selList = CategoryTree.getBasicSelectionIdListWithCategoriesForCategoryTree(ctx, ctrId);
                        if ((null == selList) || (selList.size() == 0)) {
                            bHasViewableChildrens = false;
                        }
                    }
                }
            } else {
                // does the root category has children?
                String[][] nodes = new String[0][0];
                // Without any view right, the root's visible nodes are fetched and checked one row
                // at a time.
                if (null != ctr) { // hierarchy node
                    nodes = TrigoTreeView.getNodesForCategoryTree(ctx,
                                                        ctr,
                                                        rootCatId,
                                                        ctg,
                                                        verId,
                                                        onlyDisplayCategoryIfHasItemsUnderDescendants,
                                                        selection,
                                                        true);
                }
                if (null != nodes) {
                    // Column 4 of each node row holds the has-children count and column 5 the item
                    // count. Values that are not numbers count as -1.
                    int hasChildrenIndex = 4;
                    int itemCountIndex = 5;
                    for (int n = 0; n < nodes.length; n++) {
                        // The first row with a positive item count or a positive has-children
                        // count sets the flag and stops the loop. For example, a row with an item
                        // count of "3" sets it to true.
                        bHasViewableChildrens =
                                (nodes.length > 0) &&
                                        ((StringUtils.checkInt(nodes[n][itemCountIndex], -1) > 0)
                                                || (StringUtils.checkInt(nodes[n][hasChildrenIndex], -1) > 0));
                        if (bHasViewableChildrens) break;
                    }
                }
            }
        } else {
            // Organization catalogs skip the permission checks and rely only on the leaf query.
            IQuery q = QueryExec.isLeafCategoryQ(ctx, rootCatId, ctrId, cmpId, verId, verId);
            String[][] res = (String[][]) q.execute();
            // special case: only one tupple returned - root category
            bHasViewableChildrens = (res.length == 1);
        }

        // Kick off tree by adding the top directory (category tree or "No Accessible Hierarchies")
        out.write("var topCategory = treeModel.newCategory(" + rootCatId + ", " + "\""
                + StringUtils.escapeForJSKeepLineFeedsAsIs(rootCatName) + "\", \""
                + StringUtils.escapeForJSKeepLineFeedsAsIs(rootCatName) + "\", \""
                + StringUtils.escapeForJSKeepLineFeedsAsIs(rootCatName) + "\", " + bHasViewableChildrens + ");\n");
        // colAreas is declared and assigned before displayTreeSpecific, which finishes the tree.
        renderColAreas(out, ctg);
        out.write("ctgExplorer.colAreas = colAreas;\n");
        displayTreeSpecific(out, ctr, ctg, verId);
    }

    /**
     * The unassigned category is shown unless showUnassigned is given and parses to false.
     */
    protected boolean hasUnassignedCategory() {
        return StringUtils.checkBoolean(request.getParameter("showUnassigned"), true);
    }

    /**
     * This hook returns the item count for one category; it delegates to TrigoTreeView. out is
     * passed through but not used here.
     */
    protected int getItemCountForCategory(AustinContext ctx, Writer out, ICategoryTree ctr, ICatalog ctg, int catId,
            int verId, ISelection selection) throws AustinException, IOException {
        return (TrigoTreeView.getItemsCountForCategory(ctx, ctr, ctg, catId, verId, selection));
    }

    /**
     * Finishes the tree that displayTree started. It sets item counts on the top category and on
     * the unassigned category, attaches both to a new Root node (id 0), writes the security flags
     * and builds the view.
     */
    protected void displayTreeSpecific(Writer out, ICategoryTree ctr, ICatalog ctg, int verId) throws IOException,
            AustinException {
        // Retrieve root values from the tree model
        int rootCatId = null == ctr ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : ctr.getRootCategoryId();
        String rootCatName = null == ctr ? ctx.getMessage(ResourceList.CATALOG_INFO_NO_ACCESSIBLE_HIERARCHIES).toString()
                                         : ctr.getName();
        int ctrId =  null == ctr ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : ctr.getId();
	int ctgId = ctg.getId();

        // Build Root node

        ISelection selection = getSelection(out, ctx, ctg, ctgId, verId);

        // This is the count for the top category, written onto the category that displayTree
        // created with rootCatId.
        int res = getItemCountForCategory(ctx, out, ctr, ctg, rootCatId, verId, selection);
        out.write("treeModel.getCategory(" + rootCatId + ").nbItems = " + res + ";\n");

        int selId = StringUtils.checkInt(request.getParameter("selId"),
                GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
        // The unassigned count is written only when it is positive, so an empty unassigned
        // category keeps no nbItems value.
        if(hasUnassignedCategory()){
            int itemsCountInUnassigned = getItemCountForCategory(ctx, out, ctr, ctg, -3, verId, selection);
            boolean bExistItemsOnUnassigned = 0 < itemsCountInUnassigned;
            if (bExistItemsOnUnassigned) {
                out.write("treeModel.getCategory(-3).nbItems = "
                        + itemsCountInUnassigned + ";\n");
            }
        }
        // Root is built here, after the counts, and topCategory (declared in displayTree) becomes
        // its first child.
        out.write("treeModel.rootNode = treeModel.newCategory(0, 'Root','Root', 'Root', true);\n");
        out.write("treeModel.rootNode.addCategory(topCategory);\n");

        // Add the unassigned category when requested
        if (null != ctr  && hasUnassignedCategory()) {
            out.write("treeModel.rootNode.addCategory(unassignedCategory);\n");
        }
        ISecurityContext secCtx = ctx.getSecurityContext();

        // Item rights are checked on the catalog's object group and category rights on the tree's.
        // With no tree, the default object group id is used.
        int ctgObjGrpId = ctg.getObjectGroupId();
        int ctrObjGrpId = (null == ctr) ? Checks.OBJECT_GROUP_ID_DEFAULT_VALUE : ctr.getObjectGroupId();
        // define rights
        out.write("ctgExplorer.security.addItems = "+ secCtx.hasAccess(ObjectActionInfo.Catalog__add_items, ctgObjGrpId) + ";\n");
        out.write("ctgExplorer.security.searchItems = "+ secCtx.hasAccess(ObjectActionInfo.Catalog__search, ctgObjGrpId) + ";\n");
        out.write("ctgExplorer.security.deleteItems = "+ secCtx.hasAccess(ObjectActionInfo.Catalog__delete_items, ctgObjGrpId) + ";\n");
        out.write("ctgExplorer.security.recategorizeItems = "+ secCtx.hasAccess(ObjectActionInfo.Catalog__recategorize_items, ctgObjGrpId)+ ";\n");

        out.write("ctgExplorer.security.addCategories = "+ secCtx.hasAccess(ObjectActionInfo.Hierarchy__add_hierarchy_nodes, ctrObjGrpId)+ ";\n");
        out.write("ctgExplorer.security.deleteCategories = "+ secCtx.hasAccess(ObjectActionInfo.Hierarchy__delete_hierarchy_nodes, ctrObjGrpId) + ";\n");
        out.write("ctgExplorer.security.recategorizeCategories = "+ secCtx.hasAccess(ObjectActionInfo.Hierarchy__recategorize_hierarchy_nodes, ctrObjGrpId) + ";\n");

        out.write("ctgExplorer.security.editCatalogAttributes = "+ secCtx.hasAccess(ObjectActionInfo.Catalog__attributes, ctgObjGrpId) + ";\n");
        out.write("ctgExplorer.security.editCategoryTreeAttributes = "+ secCtx.hasAccess(ObjectActionInfo.Hierarchy__attributes, ctrObjGrpId) + ";\n");

        // Item search is disabled when not allowed. Only then is the view built and handed to the
        // explorer, so every earlier change is in the model first.
        out.write("if(!ctgExplorer.security.searchItems){ctgExplorer.search.disableItemSearch();}" +

        "tree.rootNode = treeModel.buildView(treeModel.rootNode);\n" +
                "ctgExplorer.setTree(tree);\n");
    }

    /**
     * Each child category row becomes a call that adds it under categoryId, because the processor
     * is bound to that parent.
     */
    protected void renderCatNodes(AustinContext ctx, Writer out, ICategoryTree tree, int categoryId, ICatalog ctg,
            int verId, boolean onlyDisplayCategoryIfHasItemsUnderDescendants, ISelection selection)
            throws AustinException, IOException {
        // call static function defined in optimized tree view
        TrigoTreeView.renderCatNodes(ctx, tree, categoryId,
                ctg, verId,
                onlyDisplayCategoryIfHasItemsUnderDescendants, selection,
                new CategoryProcessor(out, categoryId));
    }

    protected void browseToCategoryPath(Writer out) {
        try {

            int ctgId = Integer.parseInt(request.getParameter("ctgId"));
            int ctrId = Integer.parseInt(request.getParameter("ctrId"));
            int verId = Integer.parseInt(request.getParameter("verId"));
            boolean showItems = StringUtils.checkBoolean(request.getParameter("showItems"), true);
            String path = request.getParameter("path");

            // "No Accessible Hierarchies" has no path, so the tree is only redrawn.
            if ((ctrId == -1)
                    && ((path != null) && path.equals(ctx.getMessage(ResourceList.CATALOG_INFO_NO_ACCESSIBLE_HIERARCHIES).toString()))) {
                // tree explorer has requested to browse to "No Accessible Hierarchies". That has no path, so instead
                // just call displayTree(...).
                displayTree(out);
                return;
            }

            // The tree is loaded at the requested version, before the catalog is checked.
            ICategoryTree tree = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);

            // Without a path, the first of the category's full paths is used.
            if (path == null) {
                int catId = Integer.parseInt(request.getParameter("catId"));
                ICategory cat = tree.getCategory(catId, true, true);
                path = (String) cat.getFullPaths("\uf8ff", true).get(0);
            }

            int selId = StringUtils.checkInt(request.getParameter("selId"),
                    GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
            boolean showChildren = StringUtils.checkBoolean(request.getParameter("showChildren"), false);
            boolean onlyDisplayCategoryIfHasItemsUnderDescendants = StringUtils.checkString(
                    request.getParameter("fruitful"), "false").equalsIgnoreCase("true");
            ICatalog ctg = getCatalog(ctx, ctgId, verId);
            if (ctg == null) { // catalog deleted by someone else
                reportDeletedCatalog(out);
                return;
            }

            // This repeats displayTree's visibility check to choose hasAccessibleHierarchies.
            // primaryCtrId is not used after the check.
            ICategoryTree primaryCtr = ctg.getPrimaryCategoryTree();
            int primaryCtrId = primaryCtr.getId();
            int primaryCtrAcgId = primaryCtr.getObjectGroupId();

            //Determine whether user has access to it
            List selectionIds = getSelectionsList(-1, primaryCtrId);
            HashMap privs1 = CtgView.entryAccessPrivileges(ctx, ctgId, primaryCtrId, selectionIds);

            // determine whether or not the user can see the primary category tree
            boolean bHier_List = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__list, primaryCtrAcgId);
            boolean bHier_ViewHierarchyNodes = ctx.getSecurityContext().hasAccess(
                    ObjectActionInfo.Hierarchy__view_hierarchy_nodes, primaryCtrAcgId);
            Object oSelMem_ViewHierarchyNodes = privs1.get(new Integer(
                    ObjectActionInfo.SelectionMembers__view_hierarchy_nodes));
            boolean bSelMem_ViewHierarchyNodes = (null != oSelMem_ViewHierarchyNodes)
                    && ((Boolean) oSelMem_ViewHierarchyNodes).booleanValue();
            boolean canSeePrimaryCtr = bHier_List && (bHier_ViewHierarchyNodes || bSelMem_ViewHierarchyNodes);
            boolean hasAccessibleHierarchies = true;
            // As in displayTree, a hidden primary tree leads to a scan, in name order, for the
            // first tree the user can list and view.
            if (!canSeePrimaryCtr) {
                // determine the PRIMARY category tree that the user can see, but
                // we should only check those they possess OBJ_'LIST' permissions on
                primaryCtrId = -1;
                List trees = getOrderedCategoryTreeList(ctg);
                hasAccessibleHierarchies = false;

                for (Iterator it = trees.iterator(); it.hasNext();) {
                    ICategoryTree t_tree = (ICategoryTree) it.next();

                    if (null != t_tree && t_tree.getId() != primaryCtrId) {
                        // Determine whether user has access to it, first make sure they can list it
                        selectionIds = getSelectionsList(-1, t_tree.getId());
                        HashMap privs2 = CtgView.entryAccessPrivileges(ctx, ctgId, t_tree.getId(), selectionIds);
                        bHier_ViewHierarchyNodes = ctx.getSecurityContext().hasAccess(
                                ObjectActionInfo.Hierarchy__view_hierarchy_nodes, t_tree.getObjectGroupId());
                        oSelMem_ViewHierarchyNodes = privs2.get(new Integer(
                                ObjectActionInfo.SelectionMembers__view_hierarchy_nodes));
                        bSelMem_ViewHierarchyNodes = (null != oSelMem_ViewHierarchyNodes)
                                && ((Boolean) oSelMem_ViewHierarchyNodes).booleanValue();

                        boolean canListTree = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Hierarchy__list,
                                t_tree.getObjectGroupId());
                        boolean canViewTree = bHier_ViewHierarchyNodes || bSelMem_ViewHierarchyNodes;
                        boolean canSeeTree = canListTree && canViewTree;

                        if (canSeeTree) {
                            primaryCtrId = t_tree.getId();
                            hasAccessibleHierarchies = true;
                            break;
                        }
                    }
                }
            }

            // displayTree then writes hasAccessibleHierarchies again, and that later value is the
            // one the client keeps.
            out.write("\n ctgExplorer.showItems = true;");
            out.write("\n ctgExplorer.hasAccessibleHierarchies = " + hasAccessibleHierarchies + ";");

            ISelection selection = getSelection(out, ctx, ctg, ctgId, verId);

            ArrayList catNames = StringUtils.deserialize(path, "\uf8ff");

            // Reinitialize the Tree
            displayTree(out);
            // tree and treeModel are declared again, after displayTree, so the code below uses the
            // newly created objects.
            out
                    .write("var tree = ctgExplorer.tree;"
                            + "var treeModel = ctgExplorer.treeModel;"
                            + "var nid = ctgExplorer.treeModel.rootNode.categories[0].nodes[0].eltId\n");

            // -3 is the start value, so an empty path highlights the unassigned category.
            String currentPath = "";
            int browseToCatId = -3;
            for (int i = 0; i < catNames.size(); i++) {

                currentPath += (((i > 0) ? "\uf8ff" : "")
                        + catNames.get(i));
                int categoryId = tree.getCategoryIdByPath(currentPath, "\uf8ff");

                browseToCatId = categoryId;
                // Every category on the path except the last is expanded. The last is expanded
                // only when showChildren is true, so the target stays collapsed by default.
                if (showChildren || !(i == catNames.size() - 1)) {

                    renderCatNodes(ctx, out, tree, categoryId, ctg, verId,
                            onlyDisplayCategoryIfHasItemsUnderDescendants, selection);

                    if (showItems) {
                        renderItemsForCat(ctx, out, categoryId, ctg, tree, verId, selection);
                    }
                    // A category can appear in several nodes, and the last one is marked populated
                    // and expanded.
                    out
                            .write("var nodes = treeModel.getCategory("
                                    + categoryId
                                    + ").nodes; var node = nodes[nodes.length-1]; node.obj.isPopulated = true; node.isExpanded=true;\n");

                }

            }

            // An empty path means the unassigned category, so its items are loaded and its node is
            // expanded.
            if (path.length() == 0)
            {
                if (showItems)
                {
                    renderItemsForCat(ctx, out, -3, ctg, tree, verId, selection);
                }

                out
                        .write("var nodes = treeModel.getCategory(-3)"
                                + ".nodes; var node = nodes[nodes.length-1]; node.obj.isPopulated = true; node.isExpanded=true;\n");

            }

            out.write("ctgExplorer.setTree(tree);");

            // A given item id is highlighted instead of the last category.
            int itmId = StringUtils.checkInt(request.getParameter("itmId"), -1);
            if (itmId != -1) // scroll to a specific item
            {
                highLightTarget(out, itmId, true);
                return;
            }

            // lightly highlight last caetgory in browse-to, but only if there was no item id to scroll to
            highLightTarget(out, browseToCatId, false);

        } catch (IOException e) {
            // Errors are only logged, so the client may receive a partly written script.
            logger.error("Error in browseToCategoryPath", e);
        } catch (AustinException e) {
            logger.error("Error in browseToCategoryPath", e);
        }
    }

    /**
     * The target's last node element in the parent document is focused and scrolled into view, and
     * the explorer pane ('explorer' or else 'catnavdiv') is scrolled back to the left. The if
     * (target) guard skips all of this when the id is not in the model.
     */
    protected void highLightTarget(Writer out, int id, boolean isItem) throws IOException {

        // make sure the target is visible by asking the parent to set focus on
        // the container div of the last node
        out.write("var target = treeModel." + (isItem ? "getItem" : "getCategory") + "("
                + id
                + "); if (target) {var nodes = target.nodes; var node = nodes[nodes.length-1];"
                + " var ele = window.parent.document.getElementById(node.eltId); ele.focus(); ele.scrollIntoView(false); "
                + "var pane = parent.document.getElementById('explorer'); "
                + " if (!pane) pane = parent.document.getElementById('catnavdiv');"
                + " if (pane) { pane.scrollLeft = 0;}}");
    }

    /**
     * Returns the item's categories in the given tree, or null when the catalog has no such item.
     */
    protected List getCategoriesForItem(ICatalog ctg, int itemId, int ctrId, int verId) {
        IItem item = ctg.getItemById(itemId);
        if (item != null) {
            return item.getCategoriesForCategoryTreeId(ctrId);
        }
        return null;
    }

    /**
     * Sends the display paths, raw paths and ids of every category the item is mapped to in one
     * tree, then calls onGetPaths on the jsRef object. writePaths runs in finally, so the callback
     * is written even after errors and after the early return for a deleted catalog.
     */
    protected void getPathsForItem(Writer out) throws Exception {
        int itemId = -1;
        int ctrId = -1;
        int verId = -1;
        String errStr = "";
        List paths = new ArrayList();
        int mappedCatId = -1;
        // paths is declared first so the client has the variable even if later writes are cut
        // short.
        out.write("var paths = null;\n");

        String jsRef = request.getParameter("jsRef");
        try {
            ctrId = Integer.parseInt(request.getParameter("ctrId"));

            itemId = Integer.parseInt(request.getParameter("itemId"));
            verId = Integer.parseInt(request.getParameter("verId"));
            int ctgId = Integer.parseInt(request.getParameter("ctgId"));

            ICatalog ctg = getCatalog(ctx, ctgId, verId);
            if (ctg == null) { // catalog deleted by someone else
                reportDeletedCatalog(out);
                return;
            }

            // Mapped categories are read for the item at the given version in this tree and
            // catalog.
            IQuery query = QueryExec.getMappedCategoriesForItemInCategoryTreeQ(ctx, itemId, ctrId, ctgId, verId, verId);
            // Int2DProcessor gives an int matrix. Column 0 of each row holds a category id, which
            // is turned into a string for the path lookup.
            int[][] res = (int[][]) query.execute(Int2DProcessor.inst());
            ArrayList categoryIdList = new ArrayList(res.length);
            for (int i = 0; i < res.length; i++) {
                mappedCatId = res[i][0]; // catid is in 1st column
                categoryIdList.add(mappedCatId + "");
            }
            // The same delimiter is used for all three path separators.
            paths = CategoryTree.getDisplayPathsForCategories(ctx,
                                                        categoryIdList,
                                                        verId,
                                                        "\uf8ff",
                                                        "\uf8ff",
                                                        "\uf8ff");

            // When no paths are found, the item row is checked within this catalog at MAX_VERSION.
            // A missing row gives the "has been deleted" message; otherwise the error stays empty.
            if (paths == null || paths.size() == 0) {
                // no paths found: check whether the item itself has been deleted
                DbEntry genItem = GenCtgItmItemTable.getByIdCtgVersion(ctx, ctx.getCompanyId(), ctg.getId(), itemId,
                        Const.MAX_VERSION, Const.MAX_VERSION);
                if (genItem == null) // deleted
                {
                    errStr = "This "+m_itemNameLowerCase+" has been deleted.  Please retry your search to get up to date results.";
                }
            }
        } catch (Throwable e) {
            // The log message includes the item, tree and version ids. The client gets only a
            // generic error.
            logger.error("Failed to get paths for "+m_itemNameLowerCase+" [" + m_itemNameLowerCase + ":" + itemId + ", ctrId:" + ctrId + ", verId:" + verId + "])", e);
            e.printStackTrace();
            errStr = "Unexpected Error Occurred.";
        } finally {
            // Runs on every path out of the try block, with whatever paths and errStr hold at that
            // moment.
            writePaths(out, jsRef, paths, errStr);
        }
    }

    /**
     * Each element of paths is a String array. Index 0 gives displayPaths, index 1 gives paths and
     * index 4 gives ids.
     */
    private static void writePaths(Writer out, String jsRef, List paths, String errStr) throws IOException {
        writeArray(out, "displayPaths", paths, 0);
        writeArray(out, "paths", paths, 1);
        writeArray(out, "ids", paths, 4);
        // we make the errStr empty if there were no errors
        out.write("var errStr = \"" + StringUtils.escapeForJS(errStr) + "\";\n");
        // jsRef names the object that receives onGetPaths. jsReference writes it bare when it is a
        // plain dotted name.
        out.write("parent." + jsReference(jsRef)	+ ".onGetPaths(displayPaths, paths, ids, errStr);\n");
    }

    /**
     * Returns the escaped value, or the text null for a missing one. Callers put the result inside
     * quotes, so null arrives as the string 'null'.
     */
    private static String jsString(String value) {
        return value == null ? "null" : StringUtils.escapeForJS(value);
    }

    /**
     * Decides whether a request value can be written as a JavaScript expression or must be a
     * string literal.
     */
    private static String jsReference(String value) {
        if (value == null) {
            return "null";
        }
        // A single character outside letters, digits, '_', '$' and '.' is enough to quote the
        // whole value. For example, "a-b" becomes 'a-b'.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '.') {
                return "'" + StringUtils.escapeForJS(value) + "'";
            }
        }
        // Plain dotted names such as "explorers.left" are written bare, so they refer to an
        // object. An empty string is also returned bare, as empty text.
        return value;
    }

    /**
     * Writes the paths for one category in the same form as getPathsForItem, always with an empty
     * error.
     */
    protected void getPathsForCategory(Writer out) {

        int catId = Integer.parseInt(request.getParameter("catId"));
        int verId = Integer.parseInt(request.getParameter("verId"));
        String jsRef = request.getParameter("jsRef");

        // The category id is the only entry in the lookup list, as a string.
        ArrayList containerEntryList = new ArrayList(1);
        containerEntryList.add(catId + "");
        List displayPathsAndRawPaths = CategoryTree.getDisplayPathsForCategories(ctx, containerEntryList,
                verId, "\uf8ff", "\uf8ff", "\uf8ff");

        try {
            writePaths(out, jsRef, displayPathsAndRawPaths, "");
        } catch (IOException e) {

            // The method declares no checked exceptions, so the IOException is wrapped in
            // AustinException, which must therefore be unchecked.
            throw new AustinException(e);
        }
    }

    /**
     * @param out
     * @param arrayName
     * @param arrayToWrite
     *                list of String arrays
     * @param index -
     *                index into the embedded arrays to convert
     */
    protected static void writeArray(Writer out, String arrayName, List arrayToWrite, int index) throws IOException {
        // The output looks like var name = new Array('a',\n'b'). Each entry is quoted, so a single
        // element such as '5' gives a one-element array, not an array of length 5. An empty list
        // gives an empty Array.
        out.write("var " + arrayName + " = new Array(");

        boolean doComma = false;
        for (Iterator it = arrayToWrite.iterator(); it.hasNext();) {
            String[] tuple = (String[]) it.next();
            if (doComma) {
                out.write(",\n");
            }
            // The escaping keeps line feeds as they are, unlike escapeForJS.
            out.write("'" + StringUtils.escapeForJSKeepLineFeedsAsIs(tuple[index]) + "'");
            doComma = true;
        }
        out.write(");\n");
    }

    /**
     * Returns the chosen selection or null. A failed lookup writes an error, unlocks and refreshes
     * the explorer, and returns null.
     */
    private ISelection getValidSelection(AustinContext ctx, ICatalog ctg, int selId, Writer out) throws IOException {
        ISelection selection = null;

        try {
            selection = Checks.isSelectionIdValid(selId) ? ctx.getCatalogMgr().getSelectionById(ctg, selId) : null;
        } catch (AustinException e) {
            // The exception text goes into the message, escaped first because reportError inserts
            // messages unescaped.
            reportError(out, StringUtils.escapeForJS("This selection may have been deleted: " + e));
            out.write("ctgExplorer.unlock();ctgExplorer.refreshModule();return;\n");
            return null;
        }
        return selection;
    }

    /**
     * Expands one tree node: it writes the node's child categories and, unless showItems is false,
     * its items, then repaints the children of node nId.
     */
    protected void browseCategory(Writer out) throws AustinException, IOException {

        int ctrId = Checks.checkCategoryTreeId(request.getParameter("ctrId"));
        int ctgId = Checks.checkCatalogId(request.getParameter("ctgId"));
        int catId = Checks.checkCategoryId(request.getParameter("catId"));

        int verId = Integer.parseInt(request.getParameter("verId"));

        int selId = StringUtils.checkInt(request.getParameter("selId"), GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
        // The node id must be numeric, because parseInt throws otherwise. It is then sent back as
        // a string.
        int nId = Integer.parseInt(request.getParameter("nid"));
        boolean onlyDisplayCategoryIfHasItemsUnderDescendants = StringUtils.checkString(
                request.getParameter("fruitful"), "false").equalsIgnoreCase("true");

        out.write("var nId = '" + nId + "';\n");
        out.write("var tree = ctgExplorer.tree;\n");
        out.write("var treeModel = ctgExplorer.treeModel;\n");
        ICatalog ctg = getCatalog(ctx, ctgId, verId);
        if (ctg == null) { // catalog deleted by someone else
            reportDeletedCatalog(out);
            return;
        }
        ICategoryTree tree = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, verId);
        ISelection selection = getSelection(out, ctx, ctg, ctgId, verId);

        // Child categories are rendered before items, and both go into the model before
        // tree.repaintChildren.
        renderCatNodes(ctx, out, tree, catId, ctg, verId, onlyDisplayCategoryIfHasItemsUnderDescendants, selection);

        boolean showItems = StringUtils.checkBoolean(request.getParameter("showItems"), true);
        if (showItems) {
            renderItemsForCat(ctx, out, catId, ctg, tree, verId, selection);
        }

        out.write("tree.repaintChildren(nId);\n");
    }

    /**
     * Writes the items of one category, at most DEFAULT_MAX_ITEM_ROW_LIMIT of them, plus an
     * overflow flag when there are more.
     */
    protected void renderItemsForCat(AustinContext ctx, Writer out, int catId, ICatalog ctg, ICategoryTree ctr,
            int verId, ISelection sel) throws AustinException, IOException {
        int ctrId = null == ctr ? Checks.CATEGORY_TREE_ID_DEFAULT_VALUE : ctr.getId();

        // The parentCat variable is declared here because each line that ItemProcessor writes adds
        // to it.
        out.write("var parentCat = treeModel.getCategory(" + catId + ");\n");

        IItemProcessor processor = new ItemProcessor(ctx, out);

        int startIdx = 0;
        // One extra row is requested so that ItemProcessor can tell an overflow from an exact fit.
        // For a limit of 500, 501 rows are asked for and the 501st sets parentCat.overflow.
        int count = EntryDataGatherer.DEFAULT_MAX_ITEM_ROW_LIMIT + 1;
        boolean getCount = true;
        TrigoTreeView.queryAndProcessItemData(ctx, ctg, sel, ctrId, catId, verId, processor, startIdx, count, getCount);
    }

    /**
     * Writes a fixed message, then destroy() and a return statement. The callers stop writing tree
     * output after this call.
     */
    protected void reportDeletedCatalog(Writer out) throws IOException {
        reportError(out, "This explorer's catalog has been deleted.");
        out.write("ctgExplorer.destroy();return;\n");
    }

    /**
     * The message is inserted between double quotes without escaping, so callers must pass text
     * that is already escaped or fixed.
     */
    protected void reportError(Writer out, String message) throws IOException {
        out.write("ctgExplorer.showError(\"" + message + "\");\n");
    }

    /**
     * A failure to load the catalog becomes null, and every caller checks for null before using
     * the result.
     */
    protected ICatalog getCatalog(AustinContext ctx, int ctgId, int verId) {
        try {
            return ctx.getCatalogMgr().getCatalogByIdVersion(ctgId, verId);
        } catch (AustinException e) {
            // catalog explorer may request a deleted catalog
            return null;
        }
    }

    // BEGIN CLASSES

    /**
     * Writes the JavaScript that adds each processed category to its parent category in the tree model.
     *
     */
    public static class CategoryProcessor implements TrigoTreeView.ICategoryProcessor {
        /**
         * All output goes to this writer, and each processed category is added under
         * m_parentCatId.
         */
        protected final Writer m_out;
        protected final int m_parentCatId;

        public CategoryProcessor(Writer out, int parentCatId) {
            m_out = out;
            m_parentCatId = parentCatId;
        }

        /**
         * The value is written as category.isOrg for each category. A subclass can override it.
         */
        public boolean isOrg() {
            return false;
        }

        public void preProcess(int resCnt) throws IOException {
            // nothing to do
        }

        public void postProcess() throws IOException {
            // nothing to do
        }

        /**
         * Writes one child category with its display, key and path values, its selection-member
         * privileges and its item count, then adds it under the parent.
         */
        public void process(int catId, String catPkValue, String catPathValue, String catDisplayValue,
                boolean hasChildren, int itmCnt, Map privs) throws IOException {
            Writer out = m_out;

            out.write("var category = treeModel.newCategory(" + catId + ", '"
                    + StringUtils.escapeForJSKeepLineFeedsAsIs(catDisplayValue) + "', '"
                    + StringUtils.escapeForJSKeepLineFeedsAsIs(catPkValue) + "', '"
                    + StringUtils.escapeForJSKeepLineFeedsAsIs(catPathValue) + "', " + hasChildren + ");\n");
            out.write("category.isOrg = " + isOrg() + ";\n");
            // privs is keyed by Integer action ids and holds Boolean values. A missing key is
            // concatenated as the text null.
            out.write("category.security.modifyItems            = "
                    + ((Boolean) privs.get(new Integer(ObjectActionInfo.SelectionMembers__modify_items))) + ";\n");
            out.write("category.security.deleteItems            = "
                    + ((Boolean) privs.get(new Integer(ObjectActionInfo.SelectionMembers__delete_items))) + ";\n");
            out.write("category.security.recategorizeItems      = "
                    + ((Boolean) privs.get(new Integer(ObjectActionInfo.SelectionMembers__recategorize_items))) + ";\n");
            out.write("category.security.addItems               = "
                    + ((Boolean) privs.get(new Integer(ObjectActionInfo.SelectionMembers__add_items))) + ";\n");
            out.write("category.security.addCategories          = "
                    + ((Boolean) privs.get(new Integer(ObjectActionInfo.SelectionMembers__add_hierarchy_nodes))) + ";\n");
            out.write("category.security.modifyCategoryAttributes       = "
                    + ((Boolean) privs.get(new Integer(ObjectActionInfo.SelectionMembers__modify_hierarchy_node_attributes))) + ";\n");
            out.write("category.security.deleteCategories       = "
                    + ((Boolean) privs.get(new Integer(ObjectActionInfo.SelectionMembers__delete_hierarchy_nodes))) + ";\n");
            out.write("category.security.recategorizeCategories = "
                    + ((Boolean) privs.get(new Integer(ObjectActionInfo.SelectionMembers__recategorize_hierarchy_nodes))) + ";\n");
            out.write("category.security.specmapCategories      = "
                    + ((Boolean) privs.get(new Integer(ObjectActionInfo.SelectionMembers__specmap_hierarchy_nodes))) + ";\n");

            // If an item count is supplied, then set it on the node.
            if (itmCnt != -1) {
                // An item count of -1 means no count was supplied, so nbItems is left unset.
                out.write("category.nbItems = " + itmCnt + ";\n");
            }

            // The parent must already be in the model, because getCategory looks it up by id.
            out.write("treeModel.getCategory(" + m_parentCatId + ").addCategory(category);\n");
        }
    }

    /**
     * Writes the JavaScript that adds each processed item to the current parent category.
     *
     * @see TrigoTreeView#queryAndProcessItemData
     */
    private static class ItemProcessor implements IItemProcessor {
        /**
         * The context is stored but not read by the methods shown.
         */
        private final AustinContext m_ctx;
        private final Writer m_out;
        /**
         * This counts the items written by this processor. renderItemsForCat creates a new
         * processor for each call, so counting starts at 0 each time.
         */
        private int m_processed = 0;

        public ItemProcessor(AustinContext ctx, Writer out) {
            m_ctx = ctx;
            m_out = out;
        }

        public void preProcess(int count) throws IOException {
        }

        public void postProcess() throws IOException {
        }

        /**
         * Writes one item into parentCat with its rights and checkout state, until the row limit
         * is reached.
         */
        public void processItem(int id, String pk, String displayValue, ItemSecurity itmSec,
                boolean isCheckedOut) throws IOException {
            try {
                // At the limit only the overflow flag is written. m_processed stops rising, so
                // each later call writes the flag again.
                if (m_processed == EntryDataGatherer.DEFAULT_MAX_ITEM_ROW_LIMIT) {
                    m_out.write("parentCat.overflow = true;\n");
                } else {
                    // The escaped key and display values are written without quotes.
                    // escapeForDisplay must return JavaScript literals.
                    pk = EntryDataGatherer.escapeForDisplay(pk);
                    displayValue = EntryDataGatherer.escapeForDisplay(displayValue);

                    m_out.write("var newItem = treeModel.newItem(" + id + ", " + displayValue + ", " + pk + ",\"\""
                            + ", null);\n");
                    m_out.write("newItem.security.modifyItems = " + itmSec.edit + ";\n");
                    m_out.write("newItem.security.deleteItems = " + itmSec.delete + ";\n");
                    m_out.write("newItem.security.recategorizeItems = " + itmSec.recategorize + ";\n");
                    m_out.write("newItem.isCheckedOut = " + isCheckedOut + ";\n");
                    m_out.write("parentCat.addItem(newItem);\n");

                    ++m_processed;
                }
            } catch (IOException e) {
                // The callback's IOException is wrapped in AustinException to reach the caller.
                throw new AustinException(e);
            }
        }
    };


    /**
     * A mutable holder that getRequiredObjectsForItemSave and getRequiredObjectsForCatSave fill.
     * Fields whose ids were ignored or not found stay null.
     */
    protected static class RequiredObjects {
        public ICatalog ctg;
        public ICategoryTree ctr;
        public IItem item;

        public ICategory srcCat;
        public ICategory dstCat;
        public ICategory cat;
        public ICategory parentCat;
        public ICategory newParentCat;

        /**
         * Integer.MIN_VALUE marks an id argument as not needed. The field is static but not final.
         */
        public static int IGNORE_FIELD = Integer.MIN_VALUE;
    }

    // BEGIN STATIC METHODS

    static Class catalogExplorerServerClass;

    /**
     * Loads a class by name for the logger initializer. A ClassNotFoundException becomes
     * NoClassDefFoundError, an Error that callers do not have to declare.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
