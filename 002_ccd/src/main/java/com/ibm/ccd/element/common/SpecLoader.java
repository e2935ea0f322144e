/*
 * Reads a spec as of one version from five tables over a single connection: the spec row, then the
 * spec attributes, nodes, node attributes and hierarchy links. Each versioned query is filtered by
 * the same version window through bindVersion, and its rows are collected into maps and lists
 * before buildSpec turns them into a MutableSpec tree. addValue gathers attribute values per name
 * into ordered lists, so one name can carry several values. The loader is a single shared instance
 * holding one latest-version cache, which callers flush per spec. Each read method releases its
 * connection in finally, after close has shut the last result set and statement.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.NodeTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads specs (their row, attributes, nodes, node attributes and node hierarchy) from the spec
 * tables at a version, and keeps the cache of the latest version of each spec. A row belongs to
 * version v when its version id is at most v and its next version id at least v; the latest rows
 * have the next version id 999999999.
 */
public class SpecLoader {

    private static Logger logger = Logger.getLogger(SpecLoader.class.getName());

    /**
     * The only instance; the constructor is private, so callers reach it through getInstance.
     */
    private static final SpecLoader m_instance = new SpecLoader();

    /**
     * Shared by every caller of the singleton; nothing in this class fills it, it is only handed
     * out and flushed per spec.
     */
    private final SpecLatestVersionCache m_latestVersionCache = new SpecLatestVersionCache();

    private SpecLoader() {
    }

    public static SpecLoader getInstance() {
        return m_instance;
    }

    public SpecLatestVersionCache getLatestVersionCache() {
        return m_latestVersionCache;
    }

    /** Marks the cached latest version of the spec as expired, so it is read again. */
    public void forceFlushLatestVersionCacheForSpec(int specId) {
        m_latestVersionCache.forceRefreshForSpec(specId);
    }

    /** The latest version of the spec, or null if there is no spec with that id. */
    public MutableSpec getSpecById(AustinContext ctx, int specId) throws AustinException {
        return getSpecByIdVersion(ctx, specId, Const.MAX_VERSION);
    }

    /** The spec with that name in the context's company (latest version), or null. */
    public MutableSpec getSpecByName(AustinContext ctx, String name) throws AustinException {
        int specId = getSpecIdByName(ctx, ctx.getCompanyId(), name);
        return specId == -1 ? null : getSpecById(ctx, specId);
    }

    /**
     * Looks up the spec id by company and name and returns -1 when no row matches; if several rows
     * match, only the first one returned is used. getSpecByName turns the -1 into null.
     */
    public int getSpecIdByName(AustinContext ctx, int companyId, String name) throws AustinException {
        Connection conn = ctx.getDBContext().getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement("SELECT spc_id FROM tctg_spc_specification WHERE spc_company_id = ? AND spc_name = ?");
            ps.setInt(1, companyId);
            ps.setString(2, name);
            rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : -1;
        } catch (SQLException e) {
            throw new AustinException("Could not read spec " + name, e);
        } finally {
            // Runs on a hit, on the -1 result and on SQLException, so the connection is given back
            // in every case.
            close(rs, ps);
            ctx.getDBContext().releaseConnection(conn);
        }
    }

    /**
     * Reads the spec as it was at the version (999999999 for the latest). The nodes are
     * MutableNodes, ordered by the hierarchy's order column; returns null if there is no spec
     * with that id.
     */
    public MutableSpec getSpecByIdVersion(AustinContext ctx, int specId, int versionId) throws AustinException {
        // One connection serves all five queries, and finally releases it even on the early null
        // return.
        Connection conn = ctx.getDBContext().getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // the spec row
            ps = conn.prepareStatement("SELECT spc_company_id, spc_name FROM tctg_spc_specification WHERE spc_id = ?");
            ps.setInt(1, specId);
            rs = ps.executeQuery();
            // With no spec row, null is returned before any versioned table is read; finally still
            // closes this result set and statement.
            if (!rs.next()) {
                return null;
            }
            int companyId = rs.getInt(1);
            String name = rs.getString(2);
            // Each step closes its pair before ps and rs are reassigned, since finally only sees
            // the last pair; closing an already closed one there again is a no-op in JDBC.
            close(rs, ps);

            // the spec attributes
            HashMap specAttributes = new HashMap();
            ps = conn.prepareStatement("SELECT spa_name, spa_value FROM tctg_spa_spec_attributes"
                + " WHERE spa_spec_id = ? AND spa_version_id <= ? AND spa_next_version_id >= ?"
                + " ORDER BY spa_name, spa_order");
            bindVersion(ps, specId, versionId);
            rs = ps.executeQuery();
            while (rs.next()) {
                addValue(specAttributes, rs.getString(1), rs.getString(2));
            }
            close(rs, ps);

            // the nodes
            HashMap nodeRows = new HashMap();
            ArrayList nodeIds = new ArrayList();
            // Becomes the highest version id among the visible node and hierarchy rows, or stays
            // -1 if there are none; for example, nodes at 3 and 5 and a link at 7 give 7.
            // Attribute rows do not count toward it.
            int maxVersion = -1;
            ps = conn.prepareStatement("SELECT nod_id, nod_type, nod_name, nod_version_id FROM tctg_nod_node"
                + " WHERE nod_spec_id = ? AND nod_version_id <= ? AND nod_next_version_id >= ?"
                + " ORDER BY nod_id");
            bindVersion(ps, specId, versionId);
            rs = ps.executeQuery();
            while (rs.next()) {
                Integer nodeId = new Integer(rs.getInt(1));
                nodeRows.put(nodeId, new Object[] { rs.getString(2), rs.getString(3), new Integer(rs.getInt(4)) });
                nodeIds.add(nodeId);
                maxVersion = Math.max(maxVersion, rs.getInt(4));
            }
            close(rs, ps);

            // the node attributes
            HashMap nodeAttributes = new HashMap();
            ps = conn.prepareStatement("SELECT noa_node_id, noa_name, noa_value FROM tctg_noa_node_attributes"
                + " WHERE noa_spec_id = ? AND noa_version_id <= ? AND noa_next_version_id >= ?"
                + " ORDER BY noa_node_id, noa_name, noa_order");
            bindVersion(ps, specId, versionId);
            rs = ps.executeQuery();
            while (rs.next()) {
                Integer nodeId = new Integer(rs.getInt(1));
                HashMap attributes = (HashMap) nodeAttributes.get(nodeId);
                if (attributes == null) {
                    attributes = new HashMap();
                    nodeAttributes.put(nodeId, attributes);
                }
                addValue(attributes, rs.getString(2), rs.getString(3));
            }
            close(rs, ps);

            // the hierarchy
            ArrayList links = new ArrayList();
            ps = conn.prepareStatement("SELECT noh_parent_node_id, noh_child_node_id, noh_order, noh_version_id"
                + " FROM tctg_noh_node_hierarchy"
                + " WHERE noh_spec_id = ? AND noh_version_id <= ? AND noh_next_version_id >= ?"
                + " ORDER BY noh_parent_node_id, noh_order");
            bindVersion(ps, specId, versionId);
            rs = ps.executeQuery();
            while (rs.next()) {
                links.add(new int[] { rs.getInt(1), rs.getInt(2), rs.getInt(3) });
                maxVersion = Math.max(maxVersion, rs.getInt(4));
            }
            close(rs, ps);

            return buildSpec(ctx, specId, companyId, name, versionId, specAttributes, nodeIds, nodeRows,
                nodeAttributes, links, maxVersion);
        } catch (SQLException e) {
            throw new AustinException("Could not read spec " + specId + " at version " + versionId, e);
        } finally {
            close(rs, ps);
            ctx.getDBContext().releaseConnection(conn);
        }
    }

    /**
     * Creates a MutableNode per node row, attaches children to their parents from the links, then
     * registers every node reachable from the root with the spec.
     */
    private MutableSpec buildSpec(AustinContext ctx, int specId, int companyId, String name, int versionId,
            HashMap specAttributes, ArrayList nodeIds, HashMap nodeRows, HashMap nodeAttributes,
            ArrayList links, int maxVersion) throws AustinException {
        MutableSpec spec = new MutableSpec(ctx, specId, companyId, name, versionId, specAttributes, maxVersion);
        HashMap nodes = new HashMap();
        MutableNode root = null;
        for (int i = 0; i < nodeIds.size(); i++) {
            Integer nodeId = (Integer) nodeIds.get(i);
            Object[] row = (Object[]) nodeRows.get(nodeId);
            String type = (String) row[0];
            // The root is recognised by its type, and its name comes from the spec rather than
            // from the node row; if several rows have the root type, the last one in id order
            // becomes the root.
            boolean isRoot = NodeTypeEnum.ROOTNODE_ENUM.db.equals(type);
            MutableNode node = new MutableNode(ctx, nodeId.intValue(), isRoot ? name : (String) row[1], type,
                (HashMap) nodeAttributes.get(nodeId));
            node.setVersionId(((Integer) row[2]).intValue());
            node.setCompanyId(companyId);
            nodes.put(nodeId, node);
            if (isRoot) {
                root = node;
            }
        }
        // The fallback root is not in the nodes map, so no link can attach children to it and
        // registerChildren adds nothing below it.
        if (root == null) {
            // a spec saved without nodes still has its root
            root = (MutableNode) spec.getRootNode();
        } else {
            spec._addNode(root);
        }
        for (int i = 0; i < links.size(); i++) {
            int[] link = (int[]) links.get(i);
            MutableNode parent = (MutableNode) nodes.get(new Integer(link[0]));
            MutableNode child = (MutableNode) nodes.get(new Integer(link[1]));
            // A link naming a node outside this version's rows is logged and skipped instead of
            // failing the load.
            if (parent == null || child == null) {
                logger.warn("Spec " + specId + ": hierarchy row " + link[0] + " -> " + link[1] + " names a missing node");
                continue;
            }
            // The order is set on the child before it is attached, for the sort below.
            child._setOrder(link[2]);
            parent._addChild(child);
        }
        root.sortChildrenByOrder();
        // Registration walks the tree from the root, so a node whose parent chain does not reach
        // the root is never added to the spec.
        registerChildren(spec, root);
        // A node with no parent, other than the root, is only logged and stays out of the spec.
        Iterator it = nodes.values().iterator();
        while (it.hasNext()) {
            MutableNode node = (MutableNode) it.next();
            if (node != root && node.getParent() == null) {
                logger.warn("Spec " + specId + ": node " + node.getId() + " is not in the hierarchy");
            }
        }
        return spec;
    }

    /**
     * Depth-first in preorder: each child is added before its own children, in child position
     * order.
     */
    private void registerChildren(Spec spec, Node parent) {
        for (int i = 0; i < parent.getChildrenCount(); i++) {
            Node child = (Node) parent.getChildByPos(i);
            spec._addNode(child);
            registerChildren(spec, child);
        }
    }

    /**
     * Binds the three placeholders shared by every versioned query: the spec id, then the version
     * twice as lower and upper bound. For example, version 5 keeps a row valid from 3 to 7 and
     * drops a row that starts at 6.
     */
    private static void bindVersion(PreparedStatement ps, int specId, int versionId) throws SQLException {
        ps.setInt(1, specId);
        ps.setInt(2, versionId);
        ps.setInt(3, versionId);
    }

    /**
     * Appends the value to the list under the name, creating the list on first use, so repeated
     * names keep every value in read order.
     */
    private static void addValue(HashMap map, String name, String value) {
        ArrayList values = (ArrayList) map.get(name);
        if (values == null) {
            values = new ArrayList();
            map.put(name, values);
        }
        values.add(value);
    }

    /**
     * Accepts nulls, and a failed close is only logged at debug, so it cannot replace the result
     * or an exception already thrown.
     */
    private static void close(ResultSet rs, PreparedStatement ps) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            logger.debug("close", e);
        }
        try {
            if (ps != null) {
                ps.close();
            }
        } catch (SQLException e) {
            logger.debug("close", e);
        }
    }
}
