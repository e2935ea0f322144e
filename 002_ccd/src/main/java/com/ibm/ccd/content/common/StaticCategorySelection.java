/*
 * Holds an ordered list of category ids for a single version of a category tree, and turns it into
 * SQL over the category table. The ids are gathered through addCategoryIds. toSql gives either the
 * ids in the order they were added or their count, limited to categories present in the tree
 * version. When the user lacks the view-nodes action on the tree's object group, the result is
 * further limited by a security subquery. getIdSource and getEntrytSet then read the selection
 * through that SQL.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.common.StaticEntrySelection;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * <p>Type: Selection</p>
 * <p>A list of chosen categories of a category tree version (e.g. the categories of a work list).</p>
 */
public class StaticCategorySelection extends StaticEntrySelection
{
    /**
     * The tree acts both as the container and as the category tree of the selection. Its id,
     * version and object group go into the stored selection record.
     */
    public StaticCategorySelection(AustinContext ctx, ICategoryTree ctr, String name) throws AustinException
    {
        m_ctx = ctx;
        setContainer(ctr);
        setCategoryTree(ctr);
        setDBObj(new GenCtgSelSelection(ctx.getCompanyId(), ctr.getId(), ctr.getVersionId(), name,
                                        Checks.SELECTION_ID_DEFAULT_VALUE, SelectionTypeEnum.STATICSELECTION_ENUM.db,
                                        ctr.getId(), SelectionTypeEnum.VISIBLESELECTION_ENUM.db,
                                        ctr.getObjectGroupId()));
        m_object_group_id = ctr.getObjectGroupId();
    }

    /** Chooses the categories of the ids (those already chosen are skipped). */
    public void addCategoryIds(int[] categoryIds)
    {
        // The array must not be null. Each id goes through addCategoryId in array order, and that
        // order becomes the result order of toSql.
        for (int i = 0; i < categoryIds.length; i++) {
            addCategoryId(categoryIds[i]);
        }
    }

    public String getTopWithClause() throws AustinException
    {
        return "";
    }

    /**
     * The chosen categories that exist in the tree version and that the user may see, in the
     * order they were added, as column CAT_ID; null when none is chosen.
     */
    public String toSql(boolean getCount) throws AustinException
    {
        MultiTypeList ids = getCategoryIds();
        if (ids.size() == 0) {
            return null;
        }
        ICategoryTree ctr = (ICategoryTree) getContainer();
        StringBuffer idList = new StringBuffer();
        StringBuffer order = new StringBuffer("CASE CAT_ID");
        // For ids [42, 7] this builds "42, 7" and "CASE CAT_ID WHEN 42 THEN 0 WHEN 7 THEN 1 END",
        // so 42 sorts first.
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                idList.append(", ");
            }
            idList.append(ids.getInt(i));
            order.append(" WHEN ").append(ids.getInt(i)).append(" THEN ").append(i);
        }
        order.append(" END");
        // The security subquery is added only when the user does not have
        // Hierarchy__view_hierarchy_nodes on the tree's object group.
        boolean restrictWithSelectionACGs = !m_ctx.getSecurityContext().hasAccessToObjectActionForUser(
            m_ctx.getSecurityContext().getUserId(), m_ctx.getCompanyId(),
            ObjectActionInfo.Hierarchy__view_hierarchy_nodes, ctr.getObjectGroupId());
        // A category counts only if the tree version falls between its CAT_VERSION_ID and
        // CAT_NEXT_VERSION_ID, both ends included.
        String where = "\n   FROM TCTG_CAT_CATEGORY "
            + "\n   WHERE CAT_COMPANY_ID = " + m_ctx.getCompanyId()
            + "\n   AND CAT_CONTAINER_ID = " + ctr.getId()
            + "\n   AND CAT_VERSION_ID <= " + ctr.getVersionId()
            + "\n   AND CAT_NEXT_VERSION_ID >= " + ctr.getVersionId()
            + "\n   AND CAT_ID IN ( " + idList + " )"
            + (restrictWithSelectionACGs
               ? "\n   AND CAT_ID IN ( " + TrigoTreeView.getSecuritySubQueryForCategories(m_ctx, Checks.CATALOG_ID_DEFAULT_VALUE,
                        ctr.getId(), getId(), ctr.getVersionId(), false) + " ) "
               : "");
        if (getCount) {
            // The count form has no ORDER BY, because the order does not change a count.
            return "\n SELECT COUNT(1) " + where;
        }
        return "\n SELECT CAT_ID " + where + "\n ORDER BY " + order;
    }

    public IIdSource getIdSource()
    {
        return new CategorySelectionIdSource(m_ctx, this);
    }

    public IEntrySet getEntrytSet(boolean onlyVisible) throws AustinException
    {
        // onlyVisible is not used. The set is always built with false from this selection's id
        // source.
        return new CategorySet(m_ctx, (ICategoryTree) getContainer(), getIdSource(), false);
    }
}
