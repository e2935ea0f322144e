/*
 * Maps rows of the attribute collection tables to AttrGroup, IdName and SpecNodeId objects and
 * writes changes back with SQL through DbUtils, with every statement limited to the context's
 * company through cmp(). Reads pick the rows valid at one version, turning MAX_VERSION into the
 * current catalog version and matching rows whose version range includes it. Edits add rows at the
 * current version and close older rows through endRows; only delete() removes all rows outright.
 * Each write calls changed(), which drops the collection from AttrGroupCache and the catalog view
 * caches. Dynamic specs and grouping nodes are stored once in the dyn_node table and again
 * expanded into node rows, and updateAllAttrGroupsForDynamicSpecNodes brings that expansion back
 * in line with a spec.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.IdName;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IAttrGroup;
import com.ibm.ccd.element.interfaces.IAttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Reads and changes attribute collections in the database of the context's company.
 * <ul>
 * <li>tctg_atg_attr_group: atg_id, atg_company_id, atg_name, atg_type, atg_description</li>
 * <li>tctg_agl_attr_group_locale: agl_attr_group_id, agl_company_id, agl_locale, agl_version_id,
 * agl_next_version_id</li>
 * <li>tctg_agn_attr_group_node: agn_attr_group_id, agn_company_id, agn_spec_id, agn_node_id,
 * agn_included, agn_version_id, agn_next_version_id - every node the collection holds; agn_included
 * is AttrGroup.AGN_INCLUDED_LEAF for a node added on its own, AGN_INCLUDED_GROUPING for one held
 * through a dynamic grouping node and AGN_INCLUDED_ROOT for one held through a dynamic spec</li>
 * <li>tctg_agd_attr_group_dyn_node: agd_attr_group_id, agd_company_id, agd_spec_id, agd_node_id,
 * agd_version_id, agd_next_version_id - the dynamic entries; agd_node_id is -1 for a whole spec,
 * else the grouping node</li>
 * </ul>
 * Rows are versioned like the spec tables: a change writes rows with the current catalog version
 * and ends older rows at the version before it.
 */
public class AttrGroupDataGatherer implements IAttrGroupDataGatherer {

    /**
     * Used only by delete().
     */
    private static Logger logger = Logger.getLogger(AttrGroupDataGatherer.class.getName());

    private static final String ATG_COLUMNS = "atg_id, atg_company_id, atg_name, atg_type, atg_description";

    private final AustinContext m_ctx;

    public AttrGroupDataGatherer(AustinContext ctx) {
        m_ctx = ctx;
    }

    /**
     * Boxes the company id for the SQL parameter arrays; it is read from the context on each call.
     */
    private Integer cmp() {
        return new Integer(m_ctx.getCompanyId());
    }

    private int currentVersion() {
        return m_ctx.getCatalogMgr().getCurrentVersion();
    }

    /** The latest version (999999999) is read as the current catalog version. */
    private Integer readVersion(int versionId) {
        // Example: with the current catalog version at 42, readVersion(MAX_VERSION) gives 42 and
        // readVersion(17) gives 17.
        return new Integer(versionId == Const.MAX_VERSION ? currentVersion() : versionId);
    }

    // ------------------------------------------------------------------ collections

    private IAttrGroup toAttrGroup(Object[] row) {
        // If getEnumFromDbName yields null for the stored type, GENERAL_ENUM is used instead.
        AttributeGroupTypeEnum type = AttributeGroupTypeEnum.getEnumFromDbName((String) row[3]);
        // Row indices follow ATG_COLUMNS: 0 id, 1 company, 2 name, 3 type, 4 description; the
        // constructor takes the company before the id.
        AttrGroup attrGroup = new AttrGroup(DbUtils.toInt(row[1]), DbUtils.toInt(row[0]), (String) row[2],
            type == null ? AttributeGroupTypeEnum.GENERAL_ENUM : type, (String) row[4]);
        // Each collection built costs a second query, for its locales at the current version.
        attrGroup.setLocales(getLocalesFromDb(attrGroup.getId(), Const.MAX_VERSION));
        return attrGroup;
    }

    public IAttrGroup getById(int attrGroupId) throws AustinException {
        List rows = DbUtils.queryObjects(m_ctx, "SELECT " + ATG_COLUMNS + " FROM tctg_atg_attr_group WHERE atg_id = ? AND atg_company_id = ?",
            new Object[] { new Integer(attrGroupId), cmp() });
        return rows.isEmpty() ? null : toAttrGroup((Object[]) rows.get(0));
    }

    public IAttrGroup getByName(String name) throws AustinException {
        List rows = DbUtils.queryObjects(m_ctx, "SELECT " + ATG_COLUMNS + " FROM tctg_atg_attr_group WHERE atg_name = ? AND atg_company_id = ?",
            new Object[] { name, cmp() });
        // Only the first row returned is used if several rows share the name.
        return rows.isEmpty() ? null : toAttrGroup((Object[]) rows.get(0));
    }

    public int getIdByName(String name) throws AustinException {
        // Checks.ATTR_GROUP_ID_DEFAULT_VALUE is passed as queryInt's default, the same value
        // delete() treats as no collection.
        return DbUtils.queryInt(m_ctx, "SELECT atg_id FROM tctg_atg_attr_group WHERE atg_name = ? AND atg_company_id = ?",
            new Object[] { name, cmp() }, Checks.ATTR_GROUP_ID_DEFAULT_VALUE);
    }

    public String getNameById(int attrGroupId) throws AustinException {
        List rows = DbUtils.queryObjects(m_ctx, "SELECT atg_name FROM tctg_atg_attr_group WHERE atg_id = ? AND atg_company_id = ?",
            new Object[] { new Integer(attrGroupId), cmp() });
        return rows.isEmpty() ? null : (String) ((Object[]) rows.get(0))[0];
    }

    /** IdName objects (id and name) in the order of the ids; unknown ids are left out. */
    public ArrayList getNamesByIds(int[] attrGroupIds) throws AustinException {
        ArrayList names = new ArrayList();
        if (attrGroupIds == null) {
            return names;
        }
        for (int i = 0; i < attrGroupIds.length; i++) {
            String name = getNameById(attrGroupIds[i]);
            if (name != null) {
                names.add(new IdName(attrGroupIds[i], name));
            }
        }
        return names;
    }

    /**
     * Runs getById per id, so n ids cost two queries each (collection and locales); the
     * LinkedHashSet keeps the order of first appearance.
     */
    public Set bulkGetByIds(int[] attrGroupIds) throws AustinException {
        Set attrGroups = new LinkedHashSet();
        if (attrGroupIds == null) {
            return attrGroups;
        }
        for (int i = 0; i < attrGroupIds.length; i++) {
            IAttrGroup attrGroup = getById(attrGroupIds[i]);
            if (attrGroup != null) {
                attrGroups.add(attrGroup);
            }
        }
        return attrGroups;
    }

    public Set getAllAttrGroupIdName() throws AustinException {
        return toIdNames(DbUtils.queryObjects(m_ctx,
            "SELECT atg_id, atg_name FROM tctg_atg_attr_group WHERE atg_company_id = ? ORDER BY atg_name",
            new Object[] { cmp() }));
    }

    public Set getAllAttrGroupIdNameByType(AttributeGroupTypeEnum type) throws AustinException {
        return toIdNames(DbUtils.queryObjects(m_ctx,
            "SELECT atg_id, atg_name FROM tctg_atg_attr_group WHERE atg_company_id = ? AND atg_type = ? ORDER BY atg_name",
            new Object[] { cmp(), type.db }));
    }

    /**
     * Each row is [id, name]; the LinkedHashSet keeps the order of the query, by name.
     */
    private static Set toIdNames(List rows) {
        Set idNames = new LinkedHashSet();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.get(i);
            idNames.add(new IdName(DbUtils.toInt(row[0]), (String) row[1]));
        }
        return idNames;
    }

    public Set getLocalesFromDb(int attrGroupId, int versionId) throws AustinException {
        Integer version = readVersion(versionId);
        // Both bounds are inclusive: a row is valid when agl_version_id <= v <=
        // agl_next_version_id.
        List rows = DbUtils.queryObjects(m_ctx, "SELECT agl_locale FROM tctg_agl_attr_group_locale"
            + " WHERE agl_attr_group_id = ? AND agl_company_id = ? AND agl_version_id <= ? AND agl_next_version_id >= ?",
            new Object[] { new Integer(attrGroupId), cmp(), version, version });
        Set locales = new LinkedHashSet();
        for (int i = 0; i < rows.size(); i++) {
            Locale locale = LocaleUtils.getLocaleFromLocaleString((String) ((Object[]) rows.get(i))[0]);
            // Locale strings that getLocaleFromLocaleString turns into null are dropped.
            if (locale != null) {
                locales.add(locale);
            }
        }
        return locales;
    }

    // ------------------------------------------------------------------ nodes of collections

    private List nodeRows(String where, Object[] params, int versionId) {
        Integer version = readVersion(versionId);
        Object[] allParams = new Object[params.length + 3];
        System.arraycopy(params, 0, allParams, 0, params.length);
        allParams[params.length] = cmp();
        allParams[params.length + 1] = version;
        allParams[params.length + 2] = version;
        return DbUtils.queryObjects(m_ctx, "SELECT agn_attr_group_id, agn_spec_id, agn_node_id, agn_included FROM tctg_agn_attr_group_node"
            + " WHERE " + where + " AND agn_company_id = ? AND agn_version_id <= ? AND agn_next_version_id >= ?", allParams);
    }

    public Set getSpecNodeIdSet(int attrGroupId, int versionId) throws AustinException {
        // Rows of every agn_included kind are merged, so nodes held through dynamic entries are
        // part of the set.
        List rows = nodeRows("agn_attr_group_id = ?", new Object[] { new Integer(attrGroupId) }, versionId);
        Set specNodeIds = new HashSet();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.get(i);
            specNodeIds.add(new SpecNodeId(DbUtils.toInt(row[1]), DbUtils.toInt(row[2])));
        }
        return specNodeIds;
    }

    /** @param attrGroupIds Integer (or numeric string) ids */
    public Set getSpecNodeIdSetForIds(ArrayList attrGroupIds, int versionId) throws AustinException {
        Set specNodeIds = new HashSet();
        for (int i = 0; i < attrGroupIds.size(); i++) {
            // DbUtils.toInt is applied to each element before the lookup.
            specNodeIds.addAll(getSpecNodeIdSet(DbUtils.toInt(attrGroupIds.get(i)), versionId));
        }
        return specNodeIds;
    }

    /**
     * Unlike AttrGroupCache, keys are the trimmed id strings without the company, and each id is
     * read from the database every time; a non-numeric id throws NumberFormatException.
     */
    public Map getSpecNodeIdHashMapForIds(String attrGroupIds, int versionId) throws AustinException {
        Map map = new HashMap();
        if (attrGroupIds == null) {
            return map;
        }
        ArrayList ids = StringUtils.split(attrGroupIds, ",");
        for (int i = 0; i < ids.size(); i++) {
            String id = ((String) ids.get(i)).trim();
            if (id.length() == 0) {
                continue;
            }
            map.put(id, getSpecNodeIdSet(Integer.parseInt(id), versionId));
        }
        return map;
    }

    public Collection getIncludedSpecNodeIds(int attrGroupId, int versionId) throws AustinException {
        // Only LEAF rows are read, so nodes held only through a dynamic spec or grouping node are
        // not returned.
        List rows = nodeRows("agn_attr_group_id = ? AND agn_included = ?",
            new Object[] { new Integer(attrGroupId), AttrGroup.AGN_INCLUDED_LEAF }, versionId);
        ArrayList specNodeIds = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.get(i);
            specNodeIds.add(new SpecNodeId(DbUtils.toInt(row[1]), DbUtils.toInt(row[2])));
        }
        return specNodeIds;
    }

    private List dynamicRows(int attrGroupId, int versionId) {
        Integer version = readVersion(versionId);
        // Result columns: spec id, node id.
        return DbUtils.queryObjects(m_ctx, "SELECT agd_spec_id, agd_node_id FROM tctg_agd_attr_group_dyn_node"
            + " WHERE agd_attr_group_id = ? AND agd_company_id = ? AND agd_version_id <= ? AND agd_next_version_id >= ?",
            new Object[] { new Integer(attrGroupId), cmp(), version, version });
    }

    public int[] getDynamicSpecIdsForVersion(int attrGroupId, int versionId) throws AustinException {
        List rows = dynamicRows(attrGroupId, versionId);
        ArrayList ids = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.get(i);
            // Keeps only the whole-spec rows (node -1); the ids are gathered first because the
            // array size is known only after the scan.
            if (DbUtils.toInt(row[1]) == -1) {
                ids.add(row[0]);
            }
        }
        int[] specIds = new int[ids.size()];
        for (int i = 0; i < specIds.length; i++) {
            specIds[i] = DbUtils.toInt(ids.get(i));
        }
        return specIds;
    }

    public Collection getDynamicGroupingNodes(int attrGroupId, int versionId) throws AustinException {
        List rows = dynamicRows(attrGroupId, versionId);
        ArrayList nodes = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object[] row = (Object[]) rows.get(i);
            // The complement of getDynamicSpecIdsForVersion: rows naming a grouping node.
            if (DbUtils.toInt(row[1]) != -1) {
                nodes.add(new SpecNodeId(DbUtils.toInt(row[0]), DbUtils.toInt(row[1])));
            }
        }
        return nodes;
    }

    public int[] getAttributeGroupIdsForSpecNode(int specId, int nodeId) throws AustinException {
        Integer version = readVersion(Const.MAX_VERSION);
        // DISTINCT matters because one collection can hold the same node through several rows of
        // different agn_included kinds.
        return DbUtils.queryInts(m_ctx, "SELECT DISTINCT agn_attr_group_id FROM tctg_agn_attr_group_node"
            + " WHERE agn_spec_id = ? AND agn_node_id = ? AND agn_company_id = ? AND agn_version_id <= ? AND agn_next_version_id >= ?"
            + " ORDER BY agn_attr_group_id",
            new Object[] { new Integer(specId), new Integer(nodeId), cmp(), version, version });
    }

    // ------------------------------------------------------------------ changes

    private boolean hasNodeRow(int attrGroupId, int specId, int nodeId, String included) {
        // The included kind is part of the match, so one node can have a separate row per kind in
        // the same collection.
        return !nodeRows("agn_attr_group_id = ? AND agn_spec_id = ? AND agn_node_id = ? AND agn_included = ?",
            new Object[] { new Integer(attrGroupId), new Integer(specId), new Integer(nodeId), included }, Const.MAX_VERSION).isEmpty();
    }

    private void insertNodeRow(int attrGroupId, int specId, int nodeId, String included) {
        // An identical row valid at the current version makes the insert a no-op; new rows run
        // from the current version to MAX_VERSION.
        if (hasNodeRow(attrGroupId, specId, nodeId, included)) {
            return;
        }
        DbUtils.update(m_ctx, "INSERT INTO tctg_agn_attr_group_node (agn_attr_group_id, agn_company_id, agn_spec_id, agn_node_id,"
            + " agn_included, agn_version_id, agn_next_version_id) VALUES (?, ?, ?, ?, ?, ?, ?)",
            new Object[] { new Integer(attrGroupId), cmp(), new Integer(specId), new Integer(nodeId), included,
                new Integer(currentVersion()), new Integer(Const.MAX_VERSION) });
    }

    /**
     * Ends the latest rows of the table that match: rows written at the current version are
     * deleted, older ones get the version before it as their next version.
     */
    private int endRows(String table, String prefix, String where, Object[] params) {
        int version = currentVersion();
        Object[] deleteParams = new Object[params.length + 2];
        System.arraycopy(params, 0, deleteParams, 0, params.length);
        deleteParams[params.length] = cmp();
        deleteParams[params.length + 1] = new Integer(version);
        int count = DbUtils.update(m_ctx, "DELETE FROM " + table + " WHERE " + where + " AND " + prefix + "_company_id = ?"
            + " AND " + prefix + "_version_id = ? AND " + prefix + "_next_version_id = 999999999", deleteParams);
        Object[] updateParams = new Object[params.length + 3];
        // The SET placeholder precedes the where placeholders in the statement, so version - 1
        // binds first.
        updateParams[0] = new Integer(version - 1);
        System.arraycopy(params, 0, updateParams, 1, params.length);
        updateParams[params.length + 1] = cmp();
        updateParams[params.length + 2] = new Integer(version);
        count += DbUtils.update(m_ctx, "UPDATE " + table + " SET " + prefix + "_next_version_id = ? WHERE " + where
            + " AND " + prefix + "_company_id = ? AND " + prefix + "_version_id < ? AND " + prefix + "_next_version_id = 999999999",
            updateParams);
        return count;
    }

    /**
     * Every write must end here, otherwise AttrGroupCache and the view caches keep the old node
     * sets.
     */
    private void changed(int attrGroupId) {
        AttrGroupCache.getInstance().removeAttrGroup(attrGroupId);
        m_ctx.getCtgViewMgr().cleanCacheForAttrGroup(attrGroupId);
    }

    /**
     * useCache picks the catalog manager's spec over a load through SpecLoader.
     */
    private ISpec getSpec(int specId, boolean useCache) {
        if (useCache) {
            return m_ctx.getCatalogMgr().getSpecById(specId);
        }
        return SpecLoader.getInstance().getSpecById(m_ctx, specId);
    }

    public void add(int attrGroupId, SpecNodeId specNodeId, boolean useCache) throws AustinException {
        // An existing LEAF row leaves the table unchanged, yet the caches are still cleared.
        insertNodeRow(attrGroupId, specNodeId.getSpecId(), specNodeId.getNodeId(), AttrGroup.AGN_INCLUDED_LEAF);
        changed(attrGroupId);
    }

    public void addAll(int attrGroupId, ArrayList nodes) throws AustinException {
        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.size(); i++) {
            INode node = (INode) nodes.get(i);
            // The spec id comes from each node's own spec, so one call can add nodes of several
            // specs; the caches are cleared once after the loop.
            insertNodeRow(attrGroupId, node.getSpec().getId(), node.getId(), AttrGroup.AGN_INCLUDED_LEAF);
        }
        changed(attrGroupId);
    }

    public void remove(int attrGroupId, SpecNodeId specNodeId, boolean useCache) throws AustinException {
        // Only the LEAF row is ended; ROOT and GROUPING rows for the same node stay, so the node
        // may remain in the collection.
        endRows("tctg_agn_attr_group_node", "agn", "agn_attr_group_id = ? AND agn_spec_id = ? AND agn_node_id = ? AND agn_included = ?",
            new Object[] { new Integer(attrGroupId), new Integer(specNodeId.getSpecId()), new Integer(specNodeId.getNodeId()),
                AttrGroup.AGN_INCLUDED_LEAF });
        changed(attrGroupId);
    }

    private void insertDynamicRow(int attrGroupId, int specId, int nodeId) {
        Integer version = readVersion(Const.MAX_VERSION);
        // Same current-version existence check as hasNodeRow, applied to the dynamic table.
        boolean exists = !DbUtils.queryObjects(m_ctx, "SELECT agd_spec_id FROM tctg_agd_attr_group_dyn_node"
            + " WHERE agd_attr_group_id = ? AND agd_spec_id = ? AND agd_node_id = ? AND agd_company_id = ?"
            + " AND agd_version_id <= ? AND agd_next_version_id >= ?",
            new Object[] { new Integer(attrGroupId), new Integer(specId), new Integer(nodeId), cmp(), version, version }).isEmpty();
        if (!exists) {
            DbUtils.update(m_ctx, "INSERT INTO tctg_agd_attr_group_dyn_node (agd_attr_group_id, agd_company_id, agd_spec_id, agd_node_id,"
                + " agd_version_id, agd_next_version_id) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] { new Integer(attrGroupId), cmp(), new Integer(specId), new Integer(nodeId),
                    new Integer(currentVersion()), new Integer(Const.MAX_VERSION) });
        }
    }

    public void addDynamicSpec(int attrGroupId, int specId, boolean useCache) throws AustinException {
        // The dynamic row is written first, so if the spec cannot be found only that row exists
        // and no ROOT rows are added.
        insertDynamicRow(attrGroupId, specId, -1);
        ISpec spec = getSpec(specId, useCache);
        if (spec != null) {
            ArrayList nodes = spec.getOrderedNodeList();
            for (int i = 0; i < nodes.size(); i++) {
                insertNodeRow(attrGroupId, specId, ((INode) nodes.get(i)).getId(), AttrGroup.AGN_INCLUDED_ROOT);
            }
        }
        changed(attrGroupId);
    }

    public void removeDynamicSpec(int attrGroupId, int specId) throws AustinException {
        // Ends the whole-spec entry and its ROOT rows; LEAF and GROUPING rows of the same spec
        // remain.
        endRows("tctg_agd_attr_group_dyn_node", "agd", "agd_attr_group_id = ? AND agd_spec_id = ? AND agd_node_id = -1",
            new Object[] { new Integer(attrGroupId), new Integer(specId) });
        endRows("tctg_agn_attr_group_node", "agn", "agn_attr_group_id = ? AND agn_spec_id = ? AND agn_included = ?",
            new Object[] { new Integer(attrGroupId), new Integer(specId), AttrGroup.AGN_INCLUDED_ROOT });
        changed(attrGroupId);
    }

    public void addDynamicGroupingNode(int attrGroupId, int specId, int nodeId, boolean useCache) throws AustinException {
        insertDynamicRow(attrGroupId, specId, nodeId);
        ISpec spec = getSpec(specId, useCache);
        // Writes the dynamic row even when the spec or node is missing; then no GROUPING rows are
        // added.
        INode grouping = spec == null ? null : spec.getINode(nodeId);
        if (grouping != null) {
            insertGroupingRows(attrGroupId, specId, grouping);
        }
        changed(attrGroupId);
    }

    /**
     * Adds a GROUPING row for the node and, recursively, every descendant; recursion depth follows
     * the tree depth.
     */
    private void insertGroupingRows(int attrGroupId, int specId, INode node) {
        insertNodeRow(attrGroupId, specId, node.getId(), AttrGroup.AGN_INCLUDED_GROUPING);
        INode[] children = node.getChildren();
        for (int i = 0; i < children.length; i++) {
            insertGroupingRows(attrGroupId, specId, children[i]);
        }
    }

    public void removeAttributeFromAllAttrGroups(SpecNodeId specNodeId) throws AustinException {
        // The collection ids are read before any row is ended, because once endRows runs the
        // current-version query would no longer find them and their caches would not be cleared.
        int[] attrGroupIds = getAttributeGroupIdsForSpecNode(specNodeId.getSpecId(), specNodeId.getNodeId());
        // The where has no included test, so rows of every kind for this node are ended.
        endRows("tctg_agn_attr_group_node", "agn", "agn_spec_id = ? AND agn_node_id = ?",
            new Object[] { new Integer(specNodeId.getSpecId()), new Integer(specNodeId.getNodeId()) });
        endRows("tctg_agd_attr_group_dyn_node", "agd", "agd_spec_id = ? AND agd_node_id = ?",
            new Object[] { new Integer(specNodeId.getSpecId()), new Integer(specNodeId.getNodeId()) });
        for (int i = 0; i < attrGroupIds.length; i++) {
            changed(attrGroupIds[i]);
        }
    }

    /**
     * For every collection holding the spec (or one of its grouping nodes) dynamically, adds the
     * nodes the spec has gained and ends the rows of the nodes it no longer has.
     */
    public void updateAllAttrGroupsForDynamicSpecNodes(int specId, int versionId) throws AustinException {
        // Dynamic rows are read at versionId, while the node rows compared against them are read
        // at the current version.
        Integer version = readVersion(versionId);
        List dynamicRows = DbUtils.queryObjects(m_ctx, "SELECT agd_attr_group_id, agd_node_id FROM tctg_agd_attr_group_dyn_node"
            + " WHERE agd_spec_id = ? AND agd_company_id = ? AND agd_version_id <= ? AND agd_next_version_id >= ?",
            new Object[] { new Integer(specId), cmp(), version, version });
        if (dynamicRows.isEmpty()) {
            return;
        }
        // Loaded through SpecLoader, not the catalog manager's cache.
        ISpec spec = SpecLoader.getInstance().getSpecById(m_ctx, specId);
        for (int i = 0; i < dynamicRows.size(); i++) {
            Object[] row = (Object[]) dynamicRows.get(i);
            int attrGroupId = DbUtils.toInt(row[0]);
            int nodeId = DbUtils.toInt(row[1]);
            String included = nodeId == -1 ? AttrGroup.AGN_INCLUDED_ROOT : AttrGroup.AGN_INCLUDED_GROUPING;
            Set wanted = new HashSet();
            // A spec that cannot be loaded leaves wanted empty, so every held row of this kind is
            // ended below.
            if (spec != null) {
                if (nodeId == -1) {
                    ArrayList nodes = spec.getOrderedNodeList();
                    for (int n = 0; n < nodes.size(); n++) {
                        wanted.add(new Integer(((INode) nodes.get(n)).getId()));
                    }
                } else {
                    // GROUPING rows of one collection and spec are not tied to a single grouping
                    // entry, so wanted is the union of the subtrees of all its grouping entries on
                    // this spec; using one subtree would end rows that a sibling grouping entry
                    // still needs.
                    for (int d = 0; d < dynamicRows.size(); d++) {
                        Object[] other = (Object[]) dynamicRows.get(d);
                        int otherNodeId = DbUtils.toInt(other[1]);
                        if (DbUtils.toInt(other[0]) == attrGroupId && otherNodeId != -1 && spec.getINode(otherNodeId) != null) {
                            collectIds(spec.getINode(otherNodeId), wanted);
                        }
                    }
                }
            }
            List held = nodeRows("agn_attr_group_id = ? AND agn_spec_id = ? AND agn_included = ?",
                new Object[] { new Integer(attrGroupId), new Integer(specId), included }, Const.MAX_VERSION);
            Set heldIds = new HashSet();
            for (int h = 0; h < held.size(); h++) {
                // Node ids are boxed as Integer so they compare equal to the ids put into wanted.
                Integer heldId = new Integer(DbUtils.toInt(((Object[]) held.get(h))[2]));
                heldIds.add(heldId);
                if (!wanted.contains(heldId)) {
                    endRows("tctg_agn_attr_group_node", "agn", "agn_attr_group_id = ? AND agn_spec_id = ? AND agn_node_id = ? AND agn_included = ?",
                        new Object[] { new Integer(attrGroupId), new Integer(specId), heldId, included });
                }
            }
            Iterator it = wanted.iterator();
            while (it.hasNext()) {
                Integer wantedId = (Integer) it.next();
                // Only missing nodes are inserted; insertNodeRow checks for an existing row again.
                if (!heldIds.contains(wantedId)) {
                    insertNodeRow(attrGroupId, specId, wantedId.intValue(), included);
                }
            }
            // The caches are cleared once per dynamic row, so a collection with several entries on
            // this spec is cleared several times.
            changed(attrGroupId);
        }
    }

    /**
     * Example: a node 4 with children 5 and 6, and 6 with child 7, adds 4, 5, 6 and 7.
     */
    private static void collectIds(INode node, Set ids) {
        ids.add(new Integer(node.getId()));
        INode[] children = node.getChildren();
        for (int i = 0; i < children.length; i++) {
            collectIds(children[i], ids);
        }
    }

    public void clear(int attrGroupId) throws AustinException {
        // Ends node and dynamic rows only; the tctg_atg row and locales stay, so the collection
        // still exists, empty.
        endRows("tctg_agn_attr_group_node", "agn", "agn_attr_group_id = ?", new Object[] { new Integer(attrGroupId) });
        endRows("tctg_agd_attr_group_dyn_node", "agd", "agd_attr_group_id = ?", new Object[] { new Integer(attrGroupId) });
        changed(attrGroupId);
    }

    /**
     * Deletes the collection with its nodes and locales, unless a catalog view still shows it.
     * An id that does not exist counts as deleted.
     */
    public boolean delete(int attrGroupId) throws AustinException {
        // The default id or an id with no name returns true without touching the database further.
        if (attrGroupId == Checks.ATTR_GROUP_ID_DEFAULT_VALUE || getNameById(attrGroupId) == null) {
            return true;
        }
        // Any catalog view detail row naming the collection blocks the delete.
        int viewUses = DbUtils.queryInt(m_ctx, "SELECT COUNT(*) FROM tsec_cvd_ctg_view_detail WHERE cvd_attr_group_id = ? AND cvd_company_id = ?",
            new Object[] { new Integer(attrGroupId), cmp() }, 0);
        if (viewUses > 0) {
            logger.info("Attribute collection " + attrGroupId + " is used by " + viewUses + " view rows and is not deleted");
            return false;
        }
        Integer id = new Integer(attrGroupId);
        // Deletes rows of every version, not just current ones, and removes the node, dynamic and
        // locale rows before the collection row itself.
        DbUtils.update(m_ctx, "DELETE FROM tctg_agn_attr_group_node WHERE agn_attr_group_id = ? AND agn_company_id = ?", new Object[] { id, cmp() });
        DbUtils.update(m_ctx, "DELETE FROM tctg_agd_attr_group_dyn_node WHERE agd_attr_group_id = ? AND agd_company_id = ?", new Object[] { id, cmp() });
        DbUtils.update(m_ctx, "DELETE FROM tctg_agl_attr_group_locale WHERE agl_attr_group_id = ? AND agl_company_id = ?", new Object[] { id, cmp() });
        DbUtils.update(m_ctx, "DELETE FROM tctg_atg_attr_group WHERE atg_id = ? AND atg_company_id = ?", new Object[] { id, cmp() });
        changed(attrGroupId);
        return true;
    }
}
