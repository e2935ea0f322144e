/*
 * Works out which items of one catalog differ between a start version and an end version. All its
 * results come from getItems, which calls compute first. compute runs three queries once per
 * instance and keeps their results in three id sets: the items present at the start, the items
 * present at the end, and the items with an item or item detail row written after the start up to
 * the end. getItems then sorts each item into one kind by checking its id against these sets and
 * returns only the kind that was asked for.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.DiffTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICatalogDifferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The items of a catalog that differ between a start version and an end version: added (only at
 * the end), deleted (only at the start), modified (at both, with an item or item detail row
 * written after the start) and unchanged.
 */
public class CatalogDifferences implements ICatalogDifferences
{
    private final ICatalog m_ctg;
    private final int m_startVersion;
    private final int m_endVersion;

    /**
     * Null until compute has run; from then on these hold Integer item ids.
     */
    private Set m_atStart = null;
    private Set m_atEnd = null;
    /**
     * compute assigns this field last, so a non-null value means all three sets are filled.
     */
    private Set m_changed = null;

    public CatalogDifferences(AustinContext ctx, ICatalog ctg, int startVersion, int endVersion)
    {
        m_ctg = ctg;
        m_startVersion = startVersion;
        m_endVersion = endVersion;
    }

    /**
     * An item row counts at a version when its range from itm_version_id to itm_next_version_id
     * includes that version at both ends. For example, a row with version 5 and next version 8
     * counts for each version from 5 through 8. Several rows with the same id end up as one set
     * entry.
     */
    private Set itemsAt(AustinContext ctx, int version) throws AustinException
    {
        int[] ids = DbUtils.queryInts(ctx,
            "SELECT itm_id FROM tctg_itm_item WHERE itm_company_id = ? AND itm_container_id = ?"
            + " AND itm_version_id <= ? AND itm_next_version_id >= ?",
            DbUtils.params(ctx.getCompanyId(), m_ctg.getId(), version, version));
        Set res = new HashSet();
        for (int i = 0; i < ids.length; i++) {
            res.add(Integer.valueOf(ids[i]));
        }
        return res;
    }

    private synchronized void compute(AustinContext ctx) throws AustinException
    {
        // Only the first call queries. Because m_changed is set only after both itemsAt calls and
        // the query succeed, a call that throws leaves it null and the next call tries again.
        if (m_changed != null) {
            return;
        }
        m_atStart = itemsAt(ctx, m_startVersion);
        m_atEnd = itemsAt(ctx, m_endVersion);
        // An item counts as changed when its own row or any of its detail rows has a version above
        // the start and at or below the end. For start 3 and end 7, rows at versions 4 to 7 count
        // and a row at version 3 does not. UNION removes duplicate ids.
        int[] changed = DbUtils.queryInts(ctx,
            "SELECT itm_id FROM tctg_itm_item WHERE itm_company_id = ? AND itm_container_id = ?"
            + " AND itm_version_id > ? AND itm_version_id <= ?"
            + " UNION SELECT itd_item_id FROM tctg_itd_item_detail WHERE itd_company_id = ? AND itd_catalog_id = ?"
            + " AND itd_version_id > ? AND itd_version_id <= ?",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(m_ctg.getId()), Integer.valueOf(m_startVersion),
                           Integer.valueOf(m_endVersion), Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(m_ctg.getId()),
                           Integer.valueOf(m_startVersion), Integer.valueOf(m_endVersion) });
        m_changed = new HashSet();
        for (int i = 0; i < changed.length; i++) {
            m_changed.add(Integer.valueOf(changed[i]));
        }
    }

    /**
     * Item id (Integer) to the DiffTypeEnum db value of its difference, for the items of that
     * kind (every kind for DiffTypeEnum.ALL).
     */
    public HashMap getItems(AustinContext ctx, DiffTypeEnum diffType) throws AustinException
    {
        compute(ctx);
        HashMap res = new HashMap();
        boolean all = diffType == DiffTypeEnum.ALL_ENUM;
        for (java.util.Iterator it = m_atEnd.iterator(); it.hasNext();) {
            Integer id = (Integer) it.next();
            DiffTypeEnum kind;
            // Added is checked before modified, so an item created inside the range is reported as
            // added, even though its new row also puts it in m_changed.
            if (!m_atStart.contains(id)) {
                kind = DiffTypeEnum.ADDED_ENUM;
            } else if (m_changed.contains(id)) {
                kind = DiffTypeEnum.MODIFIED_ENUM;
            } else {
                kind = DiffTypeEnum.UNCHANGED_ENUM;
            }
            // If diffType is null, no kind matches and the deleted pass below is skipped, so the
            // result is an empty map.
            if (all || kind == diffType) {
                res.put(id, kind.db);
            }
        }
        // Deleted items are found only in m_atStart, so this second pass runs only when they are
        // asked for.
        if (all || diffType == DiffTypeEnum.DELETED_ENUM) {
            for (java.util.Iterator it = m_atStart.iterator(); it.hasNext();) {
                Integer id = (Integer) it.next();
                if (!m_atEnd.contains(id)) {
                    res.put(id, DiffTypeEnum.DELETED_ENUM.db);
                }
            }
        }
        return res;
    }
}
