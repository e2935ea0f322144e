/*
 * Holds, for one source and destination category tree pair at one version, the set of destination
 * category ids mapped to each source category id. getMap loads the set from the table rows whose
 * version range covers that version. Each mutator first snapshots the stored destinations of the
 * source category it touches into m_original, then registers the map with the source tree, so toDB
 * rewrites only the snapshotted source categories. toDB works only on a map at Const.MAX_VERSION.
 * revertMappingsFromCategory puts a snapshot back and drops that category from the next write.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The map between the categories of a source and a destination category tree (a hierarchy map),
 * at one version. Stored in tctg_ccm_category_category_map, one row per source and destination
 * category pair. Changes are kept until toDB (the source tree also saves them on its toDB).
 */
public class CategoryTreeMap implements ICategoryTreeMap
{
    private static final Logger logger = Logger.getLogger(CategoryTreeMap.class.getName());

    private final AustinContext m_ctx;
    private final ICategoryTree m_src;
    private final ICategoryTree m_dst;
    private final int m_versionId;

    /** source category id (Integer) to the destination category ids (Integer) */
    private final LinkedHashMap m_mappings = new LinkedHashMap();
    /** the stored mappings of the source categories changed since they were read */
    private final HashMap m_original = new HashMap();

    /**
     * Private, so getMap is the only way in and every instance starts filled from the table.
     */
    private CategoryTreeMap(AustinContext ctx, ICategoryTree src, ICategoryTree dst, int versionId)
    {
        m_ctx = ctx;
        m_src = src;
        m_dst = dst;
        m_versionId = versionId;
    }

    /**
     * The map from the source tree to the destination tree at the version.
     */
    public static CategoryTreeMap getMap(AustinContext ctx, ICategoryTree src, ICategoryTree dst, int versionId) throws AustinException
    {
        CategoryTreeMap map = new CategoryTreeMap(ctx, src, dst, versionId);
        // A row is read when the version lies in its inclusive range: a row with version 3 and
        // next version 7 is seen for versions 3 to 7. The ORDER BY leaves source keys and each
        // destination set in ascending id order.
        String[][] rows = DbUtils.query(ctx,
            "SELECT ccm_src_category_id, ccm_dst_category_id FROM tctg_ccm_category_category_map"
            + " WHERE ccm_company_id = ? AND ccm_src_cat_tree_id = ? AND ccm_dst_cat_tree_id = ?"
            + " AND ccm_version_id <= ? AND ccm_next_version_id >= ? ORDER BY ccm_src_category_id, ccm_dst_category_id",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(src.getId()), Integer.valueOf(dst.getId()),
                           Integer.valueOf(versionId), Integer.valueOf(versionId) });
        for (int i = 0; i < rows.length; i++) {
            map.dsts(Integer.valueOf(rows[i][0]), true).add(Integer.valueOf(rows[i][1]));
        }
        return map;
    }

    /**
     * Returns the live set, so callers change the map by editing it. With create false an unknown
     * source gives null.
     */
    private Set dsts(Integer srcId, boolean create)
    {
        Set set = (Set) m_mappings.get(srcId);
        if (set == null && create) {
            set = new LinkedHashSet();
            m_mappings.put(srcId, set);
        }
        return set;
    }

    /** remembers the stored mappings of the source category before its first change */
    private void beforeChange(ICategory srcCategory)
    {
        // Only the first change of a source category is copied, so m_original keeps the stored
        // state and not an intermediate edit. A source with no mappings gets an empty snapshot, so
        // toDB still closes its rows and a revert restores an empty set.
        Integer srcId = Integer.valueOf(srcCategory.getId());
        if (!m_original.containsKey(srcId)) {
            Set set = dsts(srcId, false);
            m_original.put(srcId, set == null ? new LinkedHashSet() : new LinkedHashSet(set));
        }
        // The change is reported only to the concrete Category and CategoryTree classes; with
        // other implementations nothing is registered and the caller must call toDB itself.
        if (srcCategory instanceof Category) {
            ((Category) srcCategory).trackCCMChange(this);
        }
        if (m_src instanceof CategoryTree) {
            ((CategoryTree) m_src).addMapToCommit(this);
        }
    }

    public int getCompanyId()
    {
        return m_ctx.getCompanyId();
    }

    public int getSrcId()
    {
        return m_src.getId();
    }

    public int getDstId()
    {
        return m_dst.getId();
    }

    public ICategoryTree getSrc() throws AustinException
    {
        return m_src;
    }

    public ICategoryTree getDst() throws AustinException
    {
        return m_dst;
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    private void checkTrees(ICategory srcCategory, ICategory dstCategory) throws AustinException
    {
        // Compares tree ids only; removeMapping and removeAllMappings skip this check.
        if (srcCategory.getCategoryTreeId() != m_src.getId() || dstCategory.getCategoryTreeId() != m_dst.getId()) {
            throw new AustinException("Categories " + srcCategory.getId() + " and " + dstCategory.getId()
                                      + " are not in category trees [" + m_src.getName() + "] and [" + m_dst.getName() + "]");
        }
    }

    public void addMapping(ICategory srcCategory, ICategory dstCategory) throws AustinException
    {
        checkTrees(srcCategory, dstCategory);
        beforeChange(srcCategory);
        // A duplicate destination is ignored by the set.
        dsts(Integer.valueOf(srcCategory.getId()), true).add(Integer.valueOf(dstCategory.getId()));
    }

    public void removeMapping(ICategory srcCategory, ICategory dstCategory) throws AustinException
    {
        beforeChange(srcCategory);
        Set set = dsts(Integer.valueOf(srcCategory.getId()), false);
        if (set != null) {
            set.remove(Integer.valueOf(dstCategory.getId()));
        }
    }

    /**
     * Maps the source category to exactly the destination categories (ICategory) and saves.
     */
    public void setMappings(ICategory srcCategory, ArrayList dstCategories) throws AustinException
    {
        beforeChange(srcCategory);
        Set set = dsts(Integer.valueOf(srcCategory.getId()), true);
        set.clear();
        for (int i = 0; dstCategories != null && i < dstCategories.size(); i++) {
            ICategory dst = (ICategory) dstCategories.get(i);
            checkTrees(srcCategory, dst);
            set.add(Integer.valueOf(dst.getId()));
        }
        // Writes every source category changed so far, not only this one.
        toDB();
    }

    public void removeAllMappings() throws AustinException
    {
        // Source categories already snapshotted keep their earlier snapshot, so a revert still
        // returns the stored state.
        for (Iterator it = m_mappings.keySet().iterator(); it.hasNext();) {
            Integer srcId = (Integer) it.next();
            if (!m_original.containsKey(srcId)) {
                m_original.put(srcId, new LinkedHashSet((Set) m_mappings.get(srcId)));
            }
        }
        // The sets are emptied but the keys stay, so toDB deletes or closes their rows and inserts
        // nothing.
        for (Iterator it = m_mappings.values().iterator(); it.hasNext();) {
            ((Set) it.next()).clear();
        }
        if (m_src instanceof CategoryTree) {
            ((CategoryTree) m_src).addMapToCommit(this);
        }
    }

    public void revertMappingsFromCategory(ICategory srcCategory) throws AustinException
    {
        Integer srcId = Integer.valueOf(srcCategory.getId());
        // Removing the snapshot also keeps toDB from writing this category; a category never
        // changed is left as it is.
        Set original = (Set) m_original.remove(srcId);
        if (original != null) {
            m_mappings.put(srcId, original);
        }
    }

    public Set getSrcCategoryIdSet() throws AustinException
    {
        Set res = new HashSet();
        for (Iterator it = m_mappings.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // Sources whose sets were emptied by removals stay as keys, so empty sets are filtered
            // out here.
            if (!((Set) e.getValue()).isEmpty()) {
                res.add(e.getKey());
            }
        }
        return res;
    }

    public MultiTypeList getDstCategoryIdList(int srcCategoryId) throws AustinException
    {
        MultiTypeList res = new MultiTypeList();
        Set set = dsts(Integer.valueOf(srcCategoryId), false);
        if (set != null) {
            for (Iterator it = set.iterator(); it.hasNext();) {
                res.addInt(((Integer) it.next()).intValue());
            }
        }
        return res;
    }

    /**
     * Writes the mappings of the changed source categories as the latest ones.
     */
    public void toDB() throws AustinException
    {
        // With no changes this returns before the version check, so a read of an older version can
        // still call it.
        if (m_original.isEmpty()) {
            return;
        }
        if (m_versionId != Const.MAX_VERSION) {
            throw new AustinException("Only the latest version of the map between [" + m_src.getName() + "] and [" + m_dst.getName()
                                      + "] can be changed");
        }
        int cmpId = getCompanyId();
        int version = m_ctx.getCatalogMgr().getCurrentVersion();
        for (Iterator it = m_original.keySet().iterator(); it.hasNext();) {
            Integer srcId = (Integer) it.next();
            Object[] key = new Object[] { Integer.valueOf(cmpId), Integer.valueOf(m_src.getId()), Integer.valueOf(m_dst.getId()), srcId };
            // For current version 5, an open row begun at version 5 or later is deleted, and an
            // open row from version 3 is then closed with next version 4.
            DbUtils.update(m_ctx,
                "DELETE FROM tctg_ccm_category_category_map WHERE ccm_company_id = ? AND ccm_src_cat_tree_id = ? AND ccm_dst_cat_tree_id = ?"
                + " AND ccm_src_category_id = ? AND ccm_version_id >= ? AND ccm_next_version_id = 999999999",
                new Object[] { key[0], key[1], key[2], key[3], Integer.valueOf(version) });
            DbUtils.update(m_ctx,
                "UPDATE tctg_ccm_category_category_map SET ccm_next_version_id = ? WHERE ccm_company_id = ? AND ccm_src_cat_tree_id = ?"
                + " AND ccm_dst_cat_tree_id = ? AND ccm_src_category_id = ? AND ccm_next_version_id = 999999999",
                new Object[] { Integer.valueOf(version - 1), key[0], key[1], key[2], key[3] });
            // The set is null when only removeMapping touched a source that had no mappings; its
            // rows are closed and nothing is inserted.
            Set set = dsts(srcId, false);
            if (set == null) {
                continue;
            }
            for (Iterator d = set.iterator(); d.hasNext();) {
                DbUtils.update(m_ctx,
                    "INSERT INTO tctg_ccm_category_category_map (ccm_company_id, ccm_src_category_id, ccm_src_cat_tree_id,"
                    + " ccm_dst_category_id, ccm_dst_cat_tree_id, ccm_version_id, ccm_next_version_id) VALUES (?, ?, ?, ?, ?, ?, 999999999)",
                    new Object[] { key[0], srcId, key[1], d.next(), key[2], Integer.valueOf(version) });
            }
        }
        // Cleared only after every source is written, so if a query throws, the snapshots remain
        // and the next toDB writes all of them again.
        m_original.clear();
    }

    public String toString()
    {
        // The count covers only source categories with at least one destination.
        return "CategoryTreeMap[" + m_src.getName() + " -> " + m_dst.getName() + ", " + getSrcCategoryIdSetSafe().size() + " mapped]";
    }

    private Set getSrcCategoryIdSetSafe()
    {
        try {
            return getSrcCategoryIdSet();
        } catch (AustinException e) {
            return new HashSet();
        }
    }
}
