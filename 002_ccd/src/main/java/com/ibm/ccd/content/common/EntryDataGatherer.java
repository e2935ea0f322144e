/*
 * Builds and runs one SQL query per call to list either the items of a catalog or the categories
 * of a category tree, as a page of String rows. gatherData picks the item or category builder from
 * InputData. The builder works out which display and path attributes apply and joins attribute
 * tables only when a value differs from the primary key. It collects the bind values in the same
 * order as their placeholders appear in the SQL and hands both to run, which adds ordering, paging
 * and the optional count. getOrderedCategoryDataForCategoryIds is separate: it reads categories
 * one by one in a caller-given id order.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gathers the rows the tree explorers and their searches show: the items of a catalog or the
 * categories of a category tree, with their primary key and display values, one page at a time.
 * <ul>
 * <li>item rows: id, primary key, display value</li>
 * <li>category rows: id, primary key, display value, path value, a non-null value when the
 * category has children, the number of items of the catalog under it</li>
 * </ul>
 * A parent category of -3 means the rows are not limited to the children of a category (a search).
 */
public class EntryDataGatherer
{
    private static final Logger logger = Logger.getLogger(EntryDataGatherer.class.getName());

    /** the most items a tree explorer shows under a category */
    public static final int DEFAULT_MAX_ITEM_ROW_LIMIT = 200;
    /** the most categories a tree explorer shows under a category */
    public static final int DEFAULT_MAX_CATEGORY_ROW_LIMIT = 1000;

    /**
     * The marker for "no parent category": builders add the parent condition only when
     * parentCategoryId differs from it.
     */
    private static final int NO_PARENT = -3;

    /**
     * What to gather.
     */
    public static class InputData
    {
        /**
         * The context gives the company id that limits every table in the queries, and the
         * security subqueries are built from it.
         */
        public AustinContext ctx;
        /** items of a catalog, else categories of a category tree */
        public boolean isItemQuery;
        /** the catalog (items) or category tree (categories) */
        public IContainer entryParentContainer;
        /**
         * The version the rows must be valid at: each versioned table is filtered by version_id <=
         * verId and next_version_id >= verId.
         */
        public int verId = Const.MAX_VERSION;
        /** the category whose children are gathered, or -3 for no such limit */
        public int parentCategoryId = NO_PARENT;
        /** the tree of the parent category (item rows) or of the categories */
        public int categoryTreeIdForChildrenUnderParentCategory = -1;
        /** the catalog whose items are counted under the categories, or -1 */
        public int catalogIdForItemsUnderParentCategory = -1;
        /**
         * The catalog to use for item rows when entryParentContainer is not itself a catalog.
         */
        public ICatalog parentCatalog;
        /** only the entries of this selection, when set */
        public ISelection selection;
        /** only the entries the user may see through selection access control groups */
        public boolean restrictWithSelectionACGs;
        /** count only the items the user may see through selection access control groups */
        public boolean restrictWithSelectionACGsForItemsCount;
        /** only the categories that have items of the catalog under them */
        public boolean onlyDisplayCategoryIfHasItemsUnderDescendants;
        /** the children of a category are items (the item count is gathered) */
        public boolean childrenAreItems;
        public boolean forOrganizationExplorer;
        /** the first row (counted from 0) */
        public int startIdx = 0;
        /** the most rows; 0 or less for all */
        public int rowLimit = 0;
        /** whether resultCount is the number of all the rows, not only of this page */
        public boolean getCount;
        /** text to search (SQL LIKE pattern, as StringUtils.escapeSqlSearch gives it), or null */
        public String searchStr;
        /** where to search: PK, DISPLAY, PATH, PK_DISPLAY or PK_DISPLAY_PATH */
        public String searchColumns;
        /** extra tables and condition for the search (trusted SQL), or null */
        public String searchExtraFrom;
        /**
         * Extra SQL condition, added as AND ( ... ) after the search conditions; blank or null
         * adds nothing.
         */
        public String searchExtraWhere;

        /**
         * Only for logging: run writes it into its debug line.
         */
        public String toString()
        {
            return "InputData[" + (isItemQuery ? "items" : "categories") + " of "
                + (entryParentContainer == null ? "-" : entryParentContainer.getName()) + ", version=" + verId
                + ", parent=" + parentCategoryId + ", tree=" + categoryTreeIdForChildrenUnderParentCategory
                + ", catalog=" + catalogIdForItemsUnderParentCategory + ", search=" + searchStr + "/" + searchColumns
                + ", rows=" + startIdx + "+" + rowLimit + (getCount ? ", count" : "") + "]";
        }
    }

    /**
     * What was gathered.
     */
    public static class OutputData
    {
        /**
         * Starts as an empty array, so a caller gets no rows rather than null when gathering stops
         * early, for example with no catalog.
         */
        public String[][] queryResults = new String[0][];
        /** the number of rows of the query (of this page only unless getCount was set) */
        public int resultCount;
        /**
         * Set when there is no display attribute or it is the primary key node; then the display
         * column is the primary key column itself.
         */
        public boolean displayNodeIsPrimaryKeyNode;
        public boolean displayNodeIsString;
        public boolean pkNodeIsString;
        /**
         * For categories, set when the leaf path attribute is the display attribute (and not the
         * primary key); always false for items.
         */
        public boolean pathNodeIsDisplayNode;
        /**
         * Set when there is no path attribute or it is the primary key; gatherItems always sets
         * it, since item rows have no path column.
         */
        public boolean pathNodeIsPkNode;
        /** "item" or "category" */
        public String entryTypeLowercase;
    }

    private EntryDataGatherer()
    {
    }

    /**
     * A value as a JavaScript string literal ("null" for null).
     */
    public static String escapeForDisplay(String value)
    {
        // Example: the value a"b gives a quoted literal with the quote escaped by
        // StringUtils.escapeForJS, while a null value gives the bare word null.
        return (value == null) ? "null" : "\"" + StringUtils.escapeForJS(value) + "\"";
    }

    private static boolean isString(INode node)
    {
        // A node with no basic type counts as a string; a null node does not.
        return node != null && (node.getBasicType() == null || node.getBasicType() == BasicTypeEnum.STRING_ENUM);
    }

    private static int idOf(INode node)
    {
        // A null node gives -1, so two missing nodes compare as the same id; callers test the
        // display node for null before comparing.
        return (node == null) ? -1 : node.getId();
    }

    /** the LIKE pattern of the search, ready to bind */
    private static String pattern(String searchStr)
    {
        // The search text is bound as a parameter, so doubled single quotes are turned back into
        // one quote.
        String s = (searchStr == null) ? "" : StringUtils.replaceString(searchStr, "''", "'");
        // A pattern that already has a wildcard is kept as the caller wrote it. Otherwise it is
        // wrapped to match anywhere. Example: "ab''c" gives "%AB'C%", and "ab%" stays "AB%".
        if (s.indexOf('%') < 0) {
            s = "%" + s + "%";
        }
        // Upper-cased because the searched columns are compared as UPPER(...).
        return s.toUpperCase();
    }

    public static OutputData gatherData(InputData in) throws AustinException
    {
        // A null request gives an empty result with no entry type set.
        if (in == null) {
            return new OutputData();
        }
        return in.isItemQuery ? gatherItems(in) : gatherCategories(in);
    }

    // ------------------------------------------------------------------ items

    private static OutputData gatherItems(InputData in) throws AustinException
    {
        AustinContext ctx = in.ctx;
        // Items can come either from a catalog passed as entryParentContainer or from
        // parentCatalog; with neither, an empty result is returned.
        ICatalog ctg = (in.entryParentContainer instanceof ICatalog) ? (ICatalog) in.entryParentContainer : in.parentCatalog;
        OutputData out = new OutputData();
        out.entryTypeLowercase = "item";
        if (ctg == null) {
            return out;
        }
        ISpec spec = ctg.getSpec();
        INode pkNode = (spec == null) ? null : spec.getPrimaryKeyNode();
        INode displayNode = ctg.getDisplayAttribute();
        // With no display attribute, or with the primary key as display attribute, no join is
        // needed and the primary key is shown twice.
        out.displayNodeIsPrimaryKeyNode = displayNode == null || idOf(displayNode) == idOf(pkNode);
        out.pkNodeIsString = isString(pkNode);
        out.displayNodeIsString = isString(displayNode);
        out.pathNodeIsPkNode = true;
        out.pathNodeIsDisplayNode = false;

        // Bind values are collected in placeholder order; the four below match the four ? of the
        // base WHERE clause.
        int cmpId = ctx.getCompanyId();
        int ver = in.verId;
        ArrayList params = new ArrayList();
        StringBuffer from = new StringBuffer("tctg_itm_item itm");
        StringBuffer where = new StringBuffer(" WHERE itm.itm_company_id = ? AND itm.itm_container_id = ?"
                                              + " AND itm.itm_version_id <= ? AND itm.itm_next_version_id >= ?");
        params.add(Integer.valueOf(cmpId));
        params.add(Integer.valueOf(ctg.getId()));
        params.add(Integer.valueOf(ver));
        params.add(Integer.valueOf(ver));
        String display = "itm.itm_primary_key";
        // The display value lives in the attribute table; a LEFT OUTER join keeps items that have
        // no display value, whose display column is then null.
        if (!out.displayNodeIsPrimaryKeyNode) {
            from.append(" LEFT OUTER JOIN tctg_ita_item_attributes ita ON ita.ita_item_id = itm.itm_id AND ita.ita_company_id = itm.itm_company_id"
                        + " AND ita.ita_node_id = ? AND ita.ita_version_id <= ? AND ita.ita_next_version_id >= ?");
            // The join's three placeholders sit in FROM, before every WHERE placeholder, so their
            // values are inserted at the head of the list. They are inserted in reverse so they
            // end up as node id, version, version.
            params.add(0, Integer.valueOf(ver));
            params.add(0, Integer.valueOf(ver));
            params.add(0, Integer.valueOf(displayNode.getId()));
            // String values are taken first, and numeric values are cast to text so that every row
            // has a text display value.
            display = "COALESCE(ita.ita_value_string, CAST(ita.ita_value_numeric AS VARCHAR(64)))";
        }
        // Limits the rows to the items mapped to the parent category in the given tree, at the
        // version asked.
        if (in.parentCategoryId != NO_PARENT) {
            where.append(" AND itm.itm_id IN ( SELECT icm_item_id FROM tctg_icm_item_category_map WHERE icm_company_id = ?"
                         + " AND icm_catalog_id = ? AND icm_cat_tree_id = ? AND icm_category_id = ? AND icm_version_id <= ?"
                         + " AND icm_next_version_id >= ? )");
            params.add(Integer.valueOf(cmpId));
            params.add(Integer.valueOf(ctg.getId()));
            params.add(Integer.valueOf(in.categoryTreeIdForChildrenUnderParentCategory));
            params.add(Integer.valueOf(in.parentCategoryId));
            params.add(Integer.valueOf(ver));
            params.add(Integer.valueOf(ver));
        }
        if (in.selection != null) {
            // A selection that yields no SQL makes the condition false, so no item is returned.
            String selSql = in.selection.toSql();
            where.append(selSql == null ? " AND 1 = 0" : " AND itm.itm_id IN ( " + selSql + " )");
        }
        // Lookup tables get no access control group filter.
        if (in.restrictWithSelectionACGs && !ctg.isLookupTable()) {
            where.append(" AND itm.itm_id IN ( ")
                 .append(TrigoTreeView.getSecuritySubQueryForItems(ctx, ctg.getId(), in.categoryTreeIdForChildrenUnderParentCategory, ver))
                 .append(" )");
        }
        // Items have no path column, so a PATH search falls back to the other columns asked for.
        appendSearch(in, where, params, "UPPER(itm.itm_primary_key)", "UPPER(" + display + ")", null);
        appendExtra(in, from, where);
        // named columns: the count wraps this select, and a derived table needs distinct names
        String select = "SELECT itm.itm_id, itm.itm_primary_key, " + display + " AS disp_col FROM " + from + where;
        // Ordering by display value, then id, gives a fixed order for equal display values, so
        // pages do not overlap.
        return run(ctx, in, out, select, params, "UPPER(" + display + "), itm.itm_id");
    }

    // ------------------------------------------------------------------ categories

    private static OutputData gatherCategories(InputData in) throws AustinException
    {
        AustinContext ctx = in.ctx;
        OutputData out = new OutputData();
        out.entryTypeLowercase = "category";
        // The container is taken as a category tree. With no container, the result is empty but
        // keeps its entry type.
        ICategoryTree ctr = (ICategoryTree) in.entryParentContainer;
        if (ctr == null) {
            return out;
        }
        ISpec spec = ctr.getSpec();
        INode pkNode = (spec == null) ? null : spec.getPrimaryKeyNode();
        INode displayNode = ctr.getDisplayAttribute();
        INode pathNode = ctr.getLeafPathAttribute();
        out.displayNodeIsPrimaryKeyNode = displayNode == null || idOf(displayNode) == idOf(pkNode);
        out.pkNodeIsString = isString(pkNode);
        out.displayNodeIsString = isString(displayNode);
        out.pathNodeIsPkNode = pathNode == null || idOf(pathNode) == idOf(pkNode);
        // Only true when the path attribute exists, is not the primary key and is the display
        // attribute; the path column then reuses the display expression instead of a second join.
        out.pathNodeIsDisplayNode = !out.pathNodeIsPkNode && idOf(pathNode) == idOf(displayNode);

        int cmpId = ctx.getCompanyId();
        int ver = in.verId;
        int ctrId = ctr.getId();
        int ctgId = in.catalogIdForItemsUnderParentCategory;
        ArrayList params = new ArrayList();
        // Three bind lists follow the SQL text order: select list subqueries first, then FROM
        // joins, then WHERE; they are joined in that order further down.
        ArrayList selectParams = new ArrayList();
        String display = "cat.cat_primary_key";
        String path = "cat.cat_primary_key";
        StringBuffer from = new StringBuffer("tctg_cat_category cat");
        if (!out.displayNodeIsPrimaryKeyNode) {
            from.append(" LEFT OUTER JOIN tctg_cab_category_attributes cabd ON cabd.cab_category_id = cat.cat_id AND cabd.cab_company_id = cat.cat_company_id"
                        + " AND cabd.cab_node_id = ? AND cabd.cab_version_id <= ? AND cabd.cab_next_version_id >= ?");
            selectParams.add(Integer.valueOf(displayNode.getId()));
            selectParams.add(Integer.valueOf(ver));
            selectParams.add(Integer.valueOf(ver));
            display = "COALESCE(cabd.cab_value_string, CAST(cabd.cab_value_numeric AS VARCHAR(64)))";
        }
        // A path attribute that is neither the primary key nor the display attribute needs its own
        // join, with the alias cabp kept apart from cabd.
        if (!out.pathNodeIsPkNode && !out.pathNodeIsDisplayNode) {
            from.append(" LEFT OUTER JOIN tctg_cab_category_attributes cabp ON cabp.cab_category_id = cat.cat_id AND cabp.cab_company_id = cat.cat_company_id"
                        + " AND cabp.cab_node_id = ? AND cabp.cab_version_id <= ? AND cabp.cab_next_version_id >= ?");
            selectParams.add(Integer.valueOf(pathNode.getId()));
            selectParams.add(Integer.valueOf(ver));
            selectParams.add(Integer.valueOf(ver));
            path = "COALESCE(cabp.cab_value_string, CAST(cabp.cab_value_numeric AS VARCHAR(64)))";
        } else if (out.pathNodeIsDisplayNode) {
            path = display;
        }
        // The largest child id under the category in this tree, or null when it has none; callers
        // only need to know whether it is null.
        String hasChildren = "( SELECT MAX(chi.chi_child_id) FROM tctg_chi_category_hierarchy chi WHERE chi.chi_company_id = cat.cat_company_id"
            + " AND chi.chi_cat_tree_id = ? AND chi.chi_parent_id = cat.cat_id AND chi.chi_version_id <= ? AND chi.chi_next_version_id >= ? )";
        String itemsOf = "SELECT icm.icm_item_id FROM tctg_icm_item_category_map icm WHERE icm.icm_company_id = cat.cat_company_id"
            + " AND icm.icm_catalog_id = ? AND icm.icm_category_id = cat.cat_id AND icm.icm_version_id <= ? AND icm.icm_next_version_id >= ?";
        // The item count column is filled only when a catalog id of 0 or more is given; otherwise
        // the column is the literal NULL and needs no bind values.
        boolean countItems = ctgId >= 0;
        String itemCount = countItems ? "( SELECT COUNT(DISTINCT icm.icm_item_id) FROM tctg_icm_item_category_map icm"
            + " WHERE icm.icm_company_id = cat.cat_company_id AND icm.icm_catalog_id = ? AND icm.icm_category_id = cat.cat_id"
            + " AND icm.icm_version_id <= ? AND icm.icm_next_version_id >= ?"
            + (in.restrictWithSelectionACGsForItemsCount
               ? " AND icm.icm_item_id IN ( " + TrigoTreeView.getSecuritySubQueryForItems(ctx, ctgId, ctrId, ver) + " )" : "")
            + " )" : "NULL";
        // select list parameters, in order
        ArrayList listParams = new ArrayList();
        // Bind values of the child subquery (tree, version, version), then, when counting, of the
        // count subquery (catalog, version, version). The child column comes first in the select
        // list, so its values come first here.
        listParams.add(Integer.valueOf(ctrId));
        listParams.add(Integer.valueOf(ver));
        listParams.add(Integer.valueOf(ver));
        if (countItems) {
            listParams.add(Integer.valueOf(ctgId));
            listParams.add(Integer.valueOf(ver));
            listParams.add(Integer.valueOf(ver));
        }
        StringBuffer where = new StringBuffer(" WHERE cat.cat_company_id = ? AND cat.cat_container_id = ?"
                                              + " AND cat.cat_version_id <= ? AND cat.cat_next_version_id >= ?");
        params.add(Integer.valueOf(cmpId));
        params.add(Integer.valueOf(ctrId));
        params.add(Integer.valueOf(ver));
        params.add(Integer.valueOf(ver));
        // Limits the rows to the direct children of the parent category in this tree.
        if (in.parentCategoryId != NO_PARENT) {
            where.append(" AND cat.cat_id IN ( SELECT chi_child_id FROM tctg_chi_category_hierarchy WHERE chi_company_id = ?"
                         + " AND chi_cat_tree_id = ? AND chi_parent_id = ? AND chi_version_id <= ? AND chi_next_version_id >= ? )");
            params.add(Integer.valueOf(cmpId));
            params.add(Integer.valueOf(ctrId));
            params.add(Integer.valueOf(in.parentCategoryId));
            params.add(Integer.valueOf(ver));
            params.add(Integer.valueOf(ver));
        }
        // With no selection, -1 is passed as the selection id.
        if (in.restrictWithSelectionACGs) {
            where.append(" AND cat.cat_id IN ( ")
                 .append(TrigoTreeView.getSecuritySubQueryForCategories(ctx, ctgId, ctrId,
                         in.selection == null ? -1 : in.selection.getId(), ver, false))
                 .append(" )");
        }
        // Needs a catalog to test against, so it is skipped when no catalog id is given.
        if (in.onlyDisplayCategoryIfHasItemsUnderDescendants && countItems) {
            // a category under which (itself or a descendant, by full path) the catalog has items
            where.append(" AND EXISTS ( SELECT 1 FROM tctg_cfp_cat_full_paths cfp, tctg_cfp_cat_full_paths dcfp, tctg_icm_item_category_map icm"
                         + " WHERE cfp.cfp_company_id = cat.cat_company_id AND cfp.cfp_category_id = cat.cat_id"
                         + " AND cfp.cfp_version_id <= ? AND cfp.cfp_next_version_id >= ?"
                         + " AND dcfp.cfp_company_id = cfp.cfp_company_id AND dcfp.cfp_cat_tree_id = cfp.cfp_cat_tree_id"
                         + " AND ( dcfp.cfp_full_path = cfp.cfp_full_path OR dcfp.cfp_full_path LIKE cfp.cfp_full_path || ? )"
                         + " AND dcfp.cfp_version_id <= ? AND dcfp.cfp_next_version_id >= ?"
                         + " AND icm.icm_company_id = cat.cat_company_id AND icm.icm_catalog_id = ? AND icm.icm_category_id = dcfp.cfp_category_id"
                         + " AND icm.icm_version_id <= ? AND icm.icm_next_version_id >= ?"
                         + (in.selection != null && in.selection.toSql() != null ? " AND icm.icm_item_id IN ( " + in.selection.toSql() + " )" : "")
                         + " )");
            params.add(Integer.valueOf(ver));
            params.add(Integer.valueOf(ver));
            // The suffix joined to a category's full path, so that LIKE matches only paths under
            // it. Example: path P matches P exactly through the equality test, and P followed by
            // the delimiter and anything through LIKE.
            params.add(String.valueOf(com.ibm.ccd.common.util.Const.CATEGORY_PATH_DELIMITER_CHAR) + "%");
            params.add(Integer.valueOf(ver));
            params.add(Integer.valueOf(ver));
            params.add(Integer.valueOf(ctgId));
            params.add(Integer.valueOf(ver));
            params.add(Integer.valueOf(ver));
        }
        // Categories can also be searched by their path column.
        appendSearch(in, where, params, "UPPER(cat.cat_primary_key)", "UPPER(" + display + ")", "UPPER(" + path + ")");
        appendExtra(in, from, where);
        // Order must be select list, then FROM joins, then WHERE, as the placeholders appear in
        // the SQL text built below.
        ArrayList all = new ArrayList();
        all.addAll(listParams);
        all.addAll(selectParams);
        all.addAll(params);
        String select = "SELECT cat.cat_id, cat.cat_primary_key, " + display + " AS disp_col, " + path + " AS path_col, "
            + hasChildren + " AS child_col, " + itemCount + " AS count_col FROM " + from + where;
        // The same display order with id as tie-break as for items.
        return run(ctx, in, out, select, all, "UPPER(" + display + "), cat.cat_id");
    }

    private static void appendSearch(InputData in, StringBuffer where, List params, String pkCol, String displayCol, String pathCol)
    {
        // A blank search adds no condition, and no bind value.
        if (in.searchStr == null || in.searchStr.trim().length() == 0) {
            return;
        }
        // The columns to search default to all of them. Names are tested by containment, so
        // PK_DISPLAY selects both the primary key and display columns.
        String cols = (in.searchColumns == null) ? "PK_DISPLAY_PATH" : in.searchColumns.toUpperCase();
        ArrayList conds = new ArrayList();
        if (cols.indexOf("PK") >= 0) {
            conds.add(pkCol);
        }
        if (cols.indexOf("DISPLAY") >= 0) {
            conds.add(displayCol);
        }
        if (cols.indexOf("PATH") >= 0 && pathCol != null) {
            conds.add(pathCol);
        }
        // A setting that names no known column, or only PATH for items, falls back to the primary
        // key.
        if (conds.isEmpty()) {
            conds.add(pkCol);
        }
        where.append(" AND (");
        // The conditions are ORed inside one parenthesised group, and each one takes its own copy
        // of the pattern as a bind value.
        for (int i = 0; i < conds.size(); i++) {
            where.append(i == 0 ? " " : " OR ").append(conds.get(i)).append(" LIKE ? ESCAPE '\\'");
            params.add(pattern(in.searchStr));
        }
        where.append(" )");
    }

    private static void appendExtra(InputData in, StringBuffer from, StringBuffer where)
    {
        // Extra tables are added to FROM after a comma, so any join condition for them must come
        // through searchExtraWhere.
        if (in.searchExtraFrom != null && in.searchExtraFrom.trim().length() > 0) {
            from.append(", ").append(in.searchExtraFrom);
        }
        if (in.searchExtraWhere != null && in.searchExtraWhere.trim().length() > 0) {
            where.append(" AND ( ").append(in.searchExtraWhere).append(" )");
        }
    }

    /** runs the query for the page asked, and the count when asked */
    private static OutputData run(AustinContext ctx, InputData in, OutputData out, String select, List params, String orderBy)
        throws AustinException
    {
        // The same bind values serve both the page query and the count query, since both use the
        // same select text.
        Object[] p = params.toArray();
        String paged = select + " ORDER BY " + orderBy;
        // Example: startIdx 40 and rowLimit 20 add OFFSET 40 ROWS FETCH NEXT 20 ROWS ONLY, and a
        // negative start is raised to 0.
        if (in.rowLimit > 0) {
            // the standard form: H2's Oracle mode refuses LIMIT
            paged = paged + " OFFSET " + Math.max(0, in.startIdx) + " ROWS FETCH NEXT " + in.rowLimit + " ROWS ONLY";
        } else if (in.startIdx > 0) {
            // With no row limit, only an offset is added, and only when the start is past the
            // first row.
            paged = paged + " OFFSET " + in.startIdx + " ROWS";
        }
        out.queryResults = DbUtils.query(ctx, paged, p);
        if (in.getCount) {
            // The count wraps the unordered, unpaged select, so it counts every row that matches
            // and not just the page; a missing count gives 0.
            out.resultCount = DbUtils.queryInt(ctx, "SELECT COUNT(1) FROM ( " + select + " ) q", p, 0);
        } else {
            // Without a count request, resultCount is only the size of this page.
            out.resultCount = out.queryResults.length;
        }
        if (logger.isDebugEnabled()) {
            logger.debug(in + " -> " + out.queryResults.length + " rows of " + out.resultCount);
        }
        return out;
    }

    /**
     * The id, primary key and display value of the categories, in the order of the ids (Strings),
     * from start and at most count of them; resultCount is the number of ids.
     */
    public static OutputData getOrderedCategoryDataForCategoryIds(AustinContext ctx, ICategoryTree ctr, List categoryIds, int start, int count)
        throws AustinException
    {
        OutputData out = new OutputData();
        out.entryTypeLowercase = "category";
        // Uses the tree's own version, not an InputData version, and never joins a path attribute.
        ISpec spec = ctr.getSpec();
        INode pkNode = (spec == null) ? null : spec.getPrimaryKeyNode();
        INode displayNode = ctr.getDisplayAttribute();
        out.displayNodeIsPrimaryKeyNode = displayNode == null || idOf(displayNode) == idOf(pkNode);
        out.pkNodeIsString = isString(pkNode);
        out.displayNodeIsString = isString(displayNode);
        // resultCount is the number of ids given, even when some of them yield no row.
        out.resultCount = (categoryIds == null) ? 0 : categoryIds.size();
        ArrayList rows = new ArrayList();
        // A count of 0 or less reads every id from start on. Example: 5 ids, start 1, count 10
        // gives end = min(5, 11) = 5, so ids 1 to 4 are read.
        int end = (count <= 0) ? out.resultCount : Math.min(out.resultCount, start + count);
        for (int i = Math.max(0, start); i < end; i++) {
            // Each id is read through String.valueOf and trimmed; text that is not a number
            // becomes -1.
            int catId = StringUtils.checkInt(String.valueOf(categoryIds.get(i)).trim(), -1);
            String[][] res;
            // One query per id keeps the rows in the caller's id order, not in database order.
            if (out.displayNodeIsPrimaryKeyNode) {
                res = DbUtils.query(ctx,
                    "SELECT cat_id, cat_primary_key, cat_primary_key FROM tctg_cat_category WHERE cat_company_id = ? AND cat_id = ?"
                    + " AND cat_container_id = ? AND cat_version_id <= ? AND cat_next_version_id >= ?",
                    new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(catId), Integer.valueOf(ctr.getId()),
                                   Integer.valueOf(ctr.getVersionId()), Integer.valueOf(ctr.getVersionId()) });
            } else {
                res = DbUtils.query(ctx,
                    "SELECT cat.cat_id, cat.cat_primary_key, COALESCE(cab.cab_value_string, CAST(cab.cab_value_numeric AS VARCHAR(64)))"
                    + " FROM tctg_cat_category cat LEFT OUTER JOIN tctg_cab_category_attributes cab ON cab.cab_category_id = cat.cat_id"
                    + " AND cab.cab_company_id = cat.cat_company_id AND cab.cab_node_id = ? AND cab.cab_version_id <= ?"
                    + " AND cab.cab_next_version_id >= ?"
                    + " WHERE cat.cat_company_id = ? AND cat.cat_id = ? AND cat.cat_container_id = ? AND cat.cat_version_id <= ?"
                    + " AND cat.cat_next_version_id >= ?",
                    new Object[] { Integer.valueOf(displayNode.getId()), Integer.valueOf(ctr.getVersionId()), Integer.valueOf(ctr.getVersionId()),
                                   Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(catId), Integer.valueOf(ctr.getId()),
                                   Integer.valueOf(ctr.getVersionId()), Integer.valueOf(ctr.getVersionId()) });
            }
            // An id with no category at that version is skipped, so there can be fewer rows than
            // ids read.
            if (res.length > 0) {
                rows.add(res[0]);
            }
        }
        out.queryResults = (String[][]) rows.toArray(new String[rows.size()][]);
        return out;
    }
}
