/*
 * Holds an ordered list of item ids for a single version of a catalog, and turns it into SQL over
 * the item table. The ids are gathered through addItemIds. toSql gives either the ids in the order
 * they were added or their count, limited to items present in the catalog version. For catalogs
 * other than lookup tables and collaboration areas, a user without the view-items action also gets
 * a security subquery. getIdSource and getEntrytSet read the selection through that SQL.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.view.TrigoTreeView;
import com.ibm.ccd.element.common.StaticEntrySelection;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * <p>Type: Selection</p>
 * <p>A list of chosen items of a catalog version (e.g. the items of a work list or of a search
 * result that is kept).</p>
 */
public class StaticItemSelection extends StaticEntrySelection
{
    public StaticItemSelection(AustinContext ctx, ICatalog ctg, String name) throws AustinException
    {
        m_ctx = ctx;
        setContainer(ctg);
        // The catalog's primary category tree id goes into the stored selection record together
        // with the catalog id, version and object group.
        setDBObj(new GenCtgSelSelection(ctx.getCompanyId(), ctg.getId(), ctg.getVersionId(), name,
                                        Checks.SELECTION_ID_DEFAULT_VALUE, SelectionTypeEnum.STATICSELECTION_ENUM.db,
                                        ctg.getPrimaryCategoryTreeId(), SelectionTypeEnum.VISIBLESELECTION_ENUM.db,
                                        ctg.getObjectGroupId()));
        m_object_group_id = ctg.getObjectGroupId();
    }

    public ICatalog getCatalog()
    {
        return (ICatalog) getContainer();
    }

    /** Chooses the items of the ids (those already chosen are skipped). */
    public void addItemIds(int[] itemIds)
    {
        // The array must not be null. Each id goes through addItemId in array order, and that
        // order becomes the result order of toSql.
        for (int i = 0; i < itemIds.length; i++) {
            addItemId(itemIds[i]);
        }
    }

    public String getTopWithClause() throws AustinException
    {
        return "";
    }

    /**
     * The chosen items that exist in the catalog version and that the user may see, in the order
     * they were added; null when none is chosen.
     */
    public String toSql(boolean getCount) throws AustinException
    {
        MultiTypeList ids = getItemIds();
        if (ids.size() == 0) {
            return null;
        }
        ICatalog ctg = getCatalog();
        StringBuffer idList = new StringBuffer();
        StringBuffer order = new StringBuffer("CASE itm_id");
        // For ids [5, 3, 9] this builds "5, 3, 9" and "CASE itm_id WHEN 5 THEN 0 WHEN 3 THEN 1
        // WHEN 9 THEN 2 END", keeping the order in which the ids were added.
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                idList.append(", ");
            }
            idList.append(ids.getInt(i));
            order.append(" WHEN ").append(ids.getInt(i)).append(" THEN ").append(i);
        }
        order.append(" END");
        // Lookup tables and collaboration areas never get the security subquery. Other catalogs
        // get it only when the user does not have Catalog__view_items on the catalog's object
        // group.
        boolean restrictWithSelectionACGs = !ctg.isLookupTable() && !ctg.isCollaborationArea()
            && !m_ctx.getSecurityContext().hasAccessToObjectActionForUser(m_ctx.getSecurityContext().getUserId(),
                                                                           m_ctx.getCompanyId(), ObjectActionInfo.Catalog__view_items,
                                                                           ctg.getObjectGroupId());
        // An item counts only if the catalog version falls between its itm_version_id and
        // itm_next_version_id, both ends included.
        String where = "\n     FROM tctg_itm_item "
            + "\n    WHERE itm_company_id = " + m_ctx.getCompanyId()
            + "\n      AND itm_container_id = " + ctg.getId()
            + "\n      AND itm_version_id <= " + ctg.getVersionId()
            + "\n      AND itm_next_version_id >= " + ctg.getVersionId()
            + "\n      AND itm_id IN ( " + idList + " )"
            + (restrictWithSelectionACGs
               ? "\n      AND itm_id IN ( " + TrigoTreeView.getSecuritySubQueryForItems(m_ctx, ctg.getId(),
                        ctg.getPrimaryCategoryTreeId(), ctg.getVersionId()) + " ) "
               : "");
        if (getCount) {
            // The count form has no ORDER BY, because the order does not change a count.
            return "\n   SELECT COUNT(1) " + where;
        }
        return "\n   SELECT itm_id " + where + "\n    ORDER BY " + order;
    }

    public IIdSource getIdSource()
    {
        return new ItemSelectionIdSource(m_ctx, this);
    }

    public IEntrySet getEntrytSet(boolean onlyVisible) throws AustinException
    {
        // onlyVisible is not used. The set is always built with false from this selection's id
        // source.
        return new ItemSet(m_ctx, getCatalog(), getIdSource(), false);
    }
}
