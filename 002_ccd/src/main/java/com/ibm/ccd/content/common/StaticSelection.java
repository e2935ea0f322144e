/*
 * Keeps a selection of one catalog as two id lists, chosen items and chosen categories of one
 * category tree, and persists them in a selection row plus item and category child rows. The
 * loading constructor fills both lists from the child tables, and toDB writes them back. toSql
 * turns the lists into a query over tctg_itm_item for the catalog's version, and getIdSource, size
 * and getItemSet build on this selection. The context, the database row m_db_sel, the tree m_ctr
 * and m_object_group_id are shared by all of these.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgScaSelectedCategoryTable;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.gendb.GenCtgSitSelectedItem;
import com.ibm.ccd.common.gendb.GenCtgSitSelectedItemTable;
import com.ibm.ccd.common.gendb.GenCtgSynSyndicationTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.common.StaticEntrySelection;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * <p>Type: Selection</p>
 * <p>A selection of a catalog made of chosen items and chosen categories of one category tree:
 * it holds the chosen items plus the items mapped to the chosen categories. The category id -3
 * stands for "unassigned": the items mapped to no category of the tree.</p>
 * <p>Stored in tctg_sel_selection, with its items in tctg_sit_selected_item and its categories in
 * tctg_sca_selected_category.</p>
 */
public class StaticSelection extends StaticEntrySelection implements ISelection
{
    /**
     * Used only by delete, to report a selection kept because syndications still use it.
     */
    private static final Logger logger = Logger.getLogger(StaticSelection.class.getName());

    /** category id that stands for the items mapped to no category of the tree */
    public static final int UNASSIGNED_CATEGORY_ID = -3;

    /**
     * Gives toSql and toDB their catalog id and version id, and is the fallback source of the
     * category tree.
     */
    private final ICatalog m_ctg;

    /**
     * A new selection of the catalog, not stored yet, with no name.
     */
    public StaticSelection(AustinContext ctx, ICatalog ctg) throws AustinException
    {
        // Delegates with an empty name; setName can supply one before toDB stores the selection.
        this(ctx, ctg, "");
    }

    /**
     * A new selection of the catalog, not stored yet.
     */
    public StaticSelection(AustinContext ctx, ICatalog ctg, String name) throws AustinException
    {
        m_ctx = ctx;
        m_ctg = ctg;
        setContainer(ctg);
        // The default selection id marks the row as new: toDB replaces it with a sequence id when
        // Checks.isSelectionIdValid rejects it. The catalog's primary tree and object group are
        // the starting values.
        setDBObj(new GenCtgSelSelection(ctx.getCompanyId(), ctg.getId(), ctg.getVersionId(), name,
                                        Checks.SELECTION_ID_DEFAULT_VALUE, SelectionTypeEnum.STATICSELECTION_ENUM.db,
                                        ctg.getPrimaryCategoryTreeId(), SelectionTypeEnum.VISIBLESELECTION_ENUM.db,
                                        ctg.getObjectGroupId()));
        // toDB writes this field, not the row's own value, into sel_object_group_id.
        m_object_group_id = ctg.getObjectGroupId();
    }

    /**
     * Loads a stored selection with its items and categories.
     */
    StaticSelection(AustinContext ctx, ICatalog ctg, GenCtgSelSelection sel) throws AustinException
    {
        m_ctx = ctx;
        m_ctg = ctg;
        setContainer(ctg);
        setDBObj(sel);
        m_object_group_id = sel.getObjectGroupId();
        int cmpId = ctx.getCompanyId();
        // ORDER BY makes the item list follow ascending id order, so the IN lists built by toSql
        // follow it too.
        int[] itemIds = DbUtils.queryInts(ctx,
            "SELECT sit_item_id FROM tctg_sit_selected_item"
            + " WHERE sit_company_id = ? AND sit_selection_id = ? ORDER BY sit_item_id",
            DbUtils.params(cmpId, sel.getSelectionId()));
        for (int i = 0; i < itemIds.length; i++) {
            addItemId(itemIds[i]);
        }
        // The category list may hold -3, which toSql turns into a NOT IN test instead of a
        // category match.
        int[] catIds = DbUtils.queryInts(ctx,
            "SELECT sca_category_id FROM tctg_sca_selected_category"
            + " WHERE sca_company_id = ? AND sca_selection_id = ? ORDER BY sca_category_id",
            DbUtils.params(cmpId, sel.getSelectionId()));
        for (int i = 0; i < catIds.length; i++) {
            addCategoryId(catIds[i]);
        }
        // When the stored tree id is invalid, m_ctr stays null and getCategoryTree later falls
        // back to the catalog's primary tree.
        if (Checks.isCategoryTreeIdValid(sel.getCatTreeId())) {
            m_ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(sel.getCatTreeId(), ctg.getVersionId());
        }
    }

    /**
     * The stored static selection with that id, or null when there is none.
     */
    public static StaticSelection getById(AustinContext ctx, ICatalog ctg, int selectionId) throws AustinException
    {
        // The lookup uses only the company and id; the ctg argument becomes the container as
        // passed.
        GenCtgSelSelection sel = GenCtgSelSelectionTable.getById(ctx, ctx.getCompanyId(), selectionId);
        if (sel == null) {
            return null;
        }
        return new StaticSelection(ctx, ctg, sel);
    }

    public ICatalog getCatalog()
    {
        return m_ctg;
    }

    /**
     * The category tree the chosen categories belong to; the catalog's primary tree unless set.
     */
    public ICategoryTree getCategoryTree() throws AustinException
    {
        // Lazy fallback; the primary tree is cached in m_ctr, so later calls return it even if the
        // catalog's primary tree changes.
        if (m_ctr == null) {
            m_ctr = m_ctg.getPrimaryCategoryTree();
        }
        return m_ctr;
    }

    public void setCategoryTree(ICategoryTree ctr)
    {
        super.setCategoryTree(ctr);
        // A null tree leaves the tree id on the database row unchanged.
        if (ctr != null) {
            m_db_sel.setCatTreeId(ctr.getId());
        }
    }

    public void setId(int id)
    {
        m_db_sel.setSelectionId(id);
    }

    public void setName(String name)
    {
        m_db_sel.setSelectionName(name);
    }

    public void setObjectGroupId(int iObjGroupId)
    {
        super.setObjectGroupId(iObjGroupId);
        // -1 reaches the superclass but leaves the row's group id as it was.
        if (-1 != iObjGroupId) {
            m_db_sel.setObjectGroupId(iObjGroupId);
        }
    }

    public String getTopWithClause() throws AustinException
    {
        // A static selection needs no WITH prefix before the query from toSql.
        return "";
    }

    public String toSql(boolean dontOrderBy) throws AustinException
    {
        // The flag is ignored because toSql never adds an ORDER BY.
        return toSql();
    }

    /**
     * The ids of the items of the catalog version that are chosen, or mapped to a chosen category
     * (or to none, for -3), restricted to the items the user may see. Null when nothing is chosen.
     */
    public String toSql() throws AustinException
    {
        int cmpId = m_ctx.getCompanyId();
        int ctgId = m_ctg.getId();
        int verId = m_ctg.getVersionId();
        MultiTypeList itemIds = getItemIds();
        MultiTypeList catIds = getCategoryIds();
        // Callers must handle null, returned when both lists are empty, in place of a query.
        if (itemIds.size() == 0 && catIds.size() == 0) {
            return null;
        }
        // Uses the same tree as toDB, so the query matches the tree ids stored with the rows.
        int ctrId = (getCategoryTree() != null) ? getCategoryTree().getId() : m_db_sel.getCatTreeId();

        // Example: items {5, 9} and categories {12, -3} give "itm_id IN ( 5, 9 ) OR itm_id IN (
        // map rows of category 12 ) OR itm_id NOT IN ( every map row of the tree )".
        StringBuffer members = new StringBuffer();
        if (itemIds.size() > 0) {
            members.append("itm_id IN ( ").append(idList(itemIds, false)).append(" )");
        }
        // With categories {-3} only, this string is empty and just the NOT IN branch below is
        // added.
        String realCatIds = idList(catIds, true);
        if (realCatIds.length() > 0) {
            if (members.length() > 0) {
                members.append("\n       OR ");
            }
            // The version window icm_version_id <= v <= icm_next_version_id keeps only the
            // mappings valid in the catalog's version.
            members.append("itm_id IN ( SELECT icm_item_id FROM tctg_icm_item_category_map")
                .append(" WHERE icm_company_id = ").append(cmpId)
                .append(" AND icm_catalog_id = ").append(ctgId)
                .append(" AND icm_cat_tree_id = ").append(ctrId)
                .append(" AND icm_category_id IN ( ").append(realCatIds).append(" )")
                .append(" AND icm_version_id <= ").append(verId)
                .append(" AND icm_next_version_id >= ").append(verId).append(" )");
        }
        if (catIds.containsInt(UNASSIGNED_CATEGORY_ID)) {
            if (members.length() > 0) {
                members.append("\n       OR ");
            }
            // Items with no mapping in this tree at this version; mappings to other trees do not
            // count.
            members.append("itm_id NOT IN ( SELECT icm_item_id FROM tctg_icm_item_category_map")
                .append(" WHERE icm_company_id = ").append(cmpId)
                .append(" AND icm_catalog_id = ").append(ctgId)
                .append(" AND icm_cat_tree_id = ").append(ctrId)
                .append(" AND icm_version_id <= ").append(verId)
                .append(" AND icm_next_version_id >= ").append(verId).append(" )");
        }

        // Items are filtered through the security subquery only for an ordinary catalog (not a
        // lookup table or collaboration area) whose user lacks Catalog__view_items on the
        // catalog's object group.
        boolean restrictWithSelectionACGs = !m_ctg.isLookupTable()
            && !m_ctg.isCollaborationArea()
            && !m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(),
                                                                           cmpId, ObjectActionInfo.Catalog__view_items,
                                                                           m_ctg.getObjectGroupId());
        // The members are wrapped in parentheses so their ORs cannot escape the company, container
        // and version conditions.
        return ""
            + "\n   SELECT itm_id "
            + "\n     FROM tctg_itm_item "
            + "\n    WHERE itm_company_id = " + cmpId
            + "\n      AND itm_container_id = " + ctgId
            + "\n      AND itm_version_id <= " + verId
            + "\n      AND itm_next_version_id >= " + verId
            + "\n      AND ( " + members + " )"
            + (restrictWithSelectionACGs
               ? "\n      AND itm_id IN ( " + TrigoTreeView.getSecuritySubQueryForItems(m_ctx, ctgId, ctrId, verId) + " ) "
               : "");
    }

    /**
     * Joins ids with ", ". With skipUnassigned, -3 is dropped: [12, -3, 15] gives "12, 15", and
     * [-3] gives an empty string.
     */
    private static String idList(MultiTypeList ids, boolean skipUnassigned)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ids.size(); i++) {
            int id = ids.getInt(i);
            if (skipUnassigned && id == UNASSIGNED_CATEGORY_ID) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(id);
        }
        return sb.toString();
    }

    public IIdSource getIdSource()
    {
        // A new source per call, so each size() call builds one again.
        return new ItemIdSource(m_ctx, this);
    }

    public IItemSet getItemSet(boolean readOnly) throws AustinException
    {
        return new ItemSet(m_ctx, m_ctg, getIdSource(), readOnly);
    }

    public IEntrySet getEntrytSet(boolean onlyVisible) throws AustinException
    {
        // onlyVisible is ignored; the item set is always writable, since readOnly is false.
        return getItemSet(false);
    }

    public int size()
    {
        // Counts the resolved items, which can differ from the number of chosen item ids.
        return getIdSource().size();
    }

    public ISelection getSelection()
    {
        return this;
    }

    public int delete(boolean checkReference) throws AustinException
    {
        // Delegates to the static delete with this selection's stored id.
        return delete(m_ctx, checkReference, getId());
    }

    /**
     * Deletes a stored selection with its items and categories.
     * @param checkReference when true a selection still used by a syndication is kept
     * @return the number of rows deleted, or -1 when the selection is still referenced
     */
    public static int delete(AustinContext ctx, boolean checkReference, int selectionId) throws AustinException
    {
        int cmpId = ctx.getCompanyId();
        // With checkReference, any syndication row naming the selection stops the delete and
        // nothing is removed.
        if (checkReference) {
            int refs = DbUtils.queryInt(ctx,
                "SELECT COUNT(1) FROM tctg_syn_syndication WHERE syn_company_id = ? AND syn_selection_id = ?",
                DbUtils.params(cmpId, selectionId), 0);
            if (refs > 0) {
                logger.info("selection " + selectionId + " is used by " + refs + " syndication(s), not deleted");
                return -1;
            }
        }
        // The result sums every deleted row: one selection row, three item rows and two category
        // rows give 6.
        int resUpd = 0;
        resUpd += GenCtgSelSelectionTable.delById(ctx, cmpId, selectionId);
        resUpd += GenCtgSitSelectedItemTable.delBySelection(ctx, cmpId, selectionId);
        resUpd += GenCtgScaSelectedCategoryTable.delBySelection(ctx, cmpId, selectionId);
        // Without the reference check, the syndications that use the selection are deleted along
        // with it.
        if (!checkReference) {
            resUpd += GenCtgSynSyndicationTable.delBySelectionId(ctx, cmpId, selectionId);
        }
        return resUpd;
    }

    /**
     * Stores the selection: a new one gets an id (its name must be unused), a stored one has its
     * item and category rows replaced.
     */
    public void toDB() throws AustinException
    {
        int cmpId = m_ctx.getCompanyId();
        // Same tree resolution as toSql, and the resolved id is written back to the row before
        // insert or update.
        int ctrId = (getCategoryTree() != null) ? getCategoryTree().getId() : m_db_sel.getCatTreeId();
        m_db_sel.setCatTreeId(ctrId);
        m_db_sel.setObjectGroupId(m_object_group_id);
        if (!Checks.isSelectionIdValid(getId())) {
            GenCtgSelSelection[] sameName = GenCtgSelSelectionTable.getByName(m_ctx, cmpId, getName());
            // Any stored selection of the company with the same name blocks the insert, not just
            // one of this catalog.
            if (null != sameName && sameName.length > 0 && null != sameName[0]) {
                throw new AustinException(m_ctx.getMessage(ResourceList.AUSTINBEANS_ERROR_STATIC_SELECTION_DUPLICATE, null));
            }
            // The id must be set before insertAll and before the child inserts below, which all
            // read getId().
            setId(GenCtgSelSelectionTable.getSequence(m_ctx));
            GenCtgSelSelectionTable.insertAll(m_ctx, m_db_sel);
        } else {
            // The old child rows are removed first, so the rows written below match the in-memory
            // lists exactly.
            GenCtgSitSelectedItemTable.delBySelection(m_ctx, cmpId, getId());
            GenCtgScaSelectedCategoryTable.delBySelection(m_ctx, cmpId, getId());
            DbUtils.update(m_ctx,
                "UPDATE tctg_sel_selection SET sel_selection_name = ?, sel_object_group_id = ?, sel_cat_tree_id = ?"
                + " WHERE sel_company_id = ? AND sel_selection_id = ?",
                new Object[] { getName(), Integer.valueOf(m_object_group_id), Integer.valueOf(ctrId),
                               Integer.valueOf(cmpId), Integer.valueOf(getId()) });
        }
        MultiTypeList itemIds = getItemIds();
        for (int i = 0; i < itemIds.size(); i++) {
            // Each item row also carries the tree and catalog ids.
            GenCtgSitSelectedItemTable.insert(m_ctx,
                new GenCtgSitSelectedItem(cmpId, getId(), ctrId, m_ctg.getId(), itemIds.getInt(i)));
        }
        MultiTypeList catIds = getCategoryIds();
        for (int i = 0; i < catIds.size(); i++) {
            // Each category row carries the tree id; -3 is stored like any other category id.
            DbUtils.update(m_ctx,
                "INSERT INTO tctg_sca_selected_category (sca_company_id, sca_selection_id, sca_cat_tree_id, sca_category_id)"
                + " VALUES (?, ?, ?, ?)",
                DbUtils.params(cmpId, getId(), ctrId, catIds.getInt(i)));
        }
    }

    public String toString()
    {
        // Reports the counts of chosen ids, not resolved items, so it runs no query.
        return "StaticSelection[" + getId() + ", " + getName() + ", items=" + getItemIds().size()
            + ", categories=" + getCategoryIds().size() + "]";
    }
}
