/*
 * Models a named mapping from attribute paths of a source object to attribute paths of a
 * destination object, and keeps it in a map table and an entry table. An instance comes either
 * from the public constructor, as a new map with no mappings, or from getById or getByName, as a
 * stored map whose objects and mappings are read only when first asked for. The mappings are a
 * list of Hashtables. getMap reads them and setMap replaces them. getAttributeMap resolves their
 * paths against the source and destination objects, which are loaded as catalogs or specs
 * depending on the map type. toDB writes the map row, and INSERT and UPDATE then rewrite every
 * entry row from the current list.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SpecEntryType;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.TwoWayMap;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.ISpecDriven;
import com.ibm.ccd.element.interfaces.IVersioned;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A spec map: which attribute of the source object (a file spec or a catalog) goes to which
 * attribute of the destination object (a catalog or a destination spec). The kind of objects
 * follows the SpecMapType: spec to spec (0, 1), spec to catalog (2), catalog to spec (3) and
 * catalog to catalog (4).
 * <p>
 * Stored in tctg_smp_spec_map (smp_company_id, smp_id, smp_name, smp_type, smp_src_object_id,
 * smp_dst_object_id, smp_version_id, smp_next_version_id) with its mappings, by attribute path,
 * in tctg_sme_spec_map_entry (sme_company_id, sme_map_id, sme_src_path, sme_dst_path, sme_order,
 * sme_version_id, sme_next_version_id).
 */
public class SpecMap implements ISpecMap, IVersioned
{
    private static final Logger logger = Logger.getLogger(SpecMap.class.getName());

    private final AustinContext m_ctx;
    /**
     * Stays -1 until toDB(INSERT) sets it to one more than the highest smp_id in the table.
     * DELETE, UPDATE and getMap use it as the key of the rows.
     */
    private int m_id = -1;
    private String m_name = "";
    /**
     * Database name of a SpecMapType. srcIsCatalog and dstIsCatalog work out from it whether each
     * end is a catalog or a spec.
     */
    private final String m_type;
    /**
     * Both constructors set this to Const.MAX_VERSION, so isLatest is true for every instance.
     */
    private final int m_versionId;
    /**
     * Set to -1 when the public constructor gets a null object. load then looks up that -1 id.
     */
    private int m_srcObjectId;
    private int m_dstObjectId;
    /**
     * Null until getSrcObject or getDstObject first loads it, unless the object was passed to the
     * public constructor.
     */
    private ISpecDriven m_srcObject;
    private ISpecDriven m_dstObject;
    /** Hashtables keyed by the SpecEntryType db values */
    private ArrayList m_map = null;
    /**
     * Cache filled by getAttributeMap. setMap clears it, so the next call resolves the new paths.
     */
    private TwoWayMap m_attributeMap = null;

    /**
     * A new map between the two objects, stored by toDB(0).
     */
    public SpecMap(AustinContext ctx, String mapType, ISpecDriven srcObject, ISpecDriven dstObject) throws AustinException
    {
        // The type is checked here because getMapType, and through it srcIsCatalog and
        // dstIsCatalog, depend on it resolving to an enum.
        if (SpecMapType.getEnumFromDbName(mapType) == null) {
            throw new AustinException("Unknown spec map type [" + mapType + "]");
        }
        m_ctx = ctx;
        m_type = mapType;
        m_versionId = Const.MAX_VERSION;
        m_srcObject = srcObject;
        m_dstObject = dstObject;
        m_srcObjectId = (srcObject == null) ? -1 : srcObject.getId();
        m_dstObjectId = (dstObject == null) ? -1 : dstObject.getId();
        // An empty list rather than null, so getMap does not query the entry table for a map that
        // has no id yet.
        m_map = new ArrayList();
    }

    /**
     * Reads a SELECT_MAP row, whose columns come in this order: id, name, type, source id,
     * destination id. The objects and the mappings stay unloaded until first used.
     */
    private SpecMap(AustinContext ctx, String[] row)
    {
        m_ctx = ctx;
        m_id = Integer.parseInt(row[0]);
        m_name = row[1];
        m_type = row[2];
        m_srcObjectId = Integer.parseInt(row[3]);
        m_dstObjectId = Integer.parseInt(row[4]);
        m_versionId = Const.MAX_VERSION;
    }

    /**
     * Reads only rows whose smp_next_version_id equals the fixed value that every insert in toDB
     * writes.
     */
    private static final String SELECT_MAP =
        "SELECT smp_id, smp_name, smp_type, smp_src_object_id, smp_dst_object_id FROM tctg_smp_spec_map"
        + " WHERE smp_company_id = ? AND smp_next_version_id = 999999999";

    /**
     * Returns null when no current row of the context's company has this id.
     */
    public static SpecMap getById(AustinContext ctx, int id) throws AustinException
    {
        String[][] rows = DbUtils.query(ctx, SELECT_MAP + " AND smp_id = ?", DbUtils.params(ctx.getCompanyId(), id));
        return rows.length == 0 ? null : new SpecMap(ctx, rows[0]);
    }

    /**
     * Looks up by name within the company. toDB(INSERT) uses this to refuse a name that is already
     * taken. When several rows match, the first row returned is used.
     */
    public static SpecMap getByName(AustinContext ctx, String name) throws AustinException
    {
        String[][] rows = DbUtils.query(ctx, SELECT_MAP + " AND smp_name = ?",
                                              new Object[] { Integer.valueOf(ctx.getCompanyId()), name });
        return rows.length == 0 ? null : new SpecMap(ctx, rows[0]);
    }

    // ------------------------------------------------------------------ accessors

    public int getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getType()
    {
        return m_type;
    }

    public SpecMapType getMapType()
    {
        return SpecMapType.getEnumFromDbName(m_type);
    }

    /**
     * Read from the context on every call rather than stored, so all SQL here uses the context's
     * company.
     */
    public int getCompanyId()
    {
        return m_ctx.getCompanyId();
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public boolean isLatest()
    {
        return m_versionId == Const.MAX_VERSION;
    }

    /**
     * The catalog manager's current version. It is written as the version id of inserted map rows
     * and entry rows.
     */
    public int getCurrentVersion() throws AustinException
    {
        return m_ctx.getCatalogMgr().getCurrentVersion();
    }

    private boolean srcIsCatalog()
    {
        // True only for CATALOG_MARKET_SPEC_MAP and CATALOG_CATALOG_MAP. For every other type the
        // source is loaded as a spec.
        int num = getMapType().num;
        return num == SpecMapType.CATALOG_MARKET_SPEC_MAP || num == SpecMapType.CATALOG_CATALOG_MAP;
    }

    private boolean dstIsCatalog()
    {
        // True only for FILE_SPEC_CATALOG_MAP and CATALOG_CATALOG_MAP. For every other type the
        // destination is loaded as a spec.
        int num = getMapType().num;
        return num == SpecMapType.FILE_SPEC_CATALOG_MAP || num == SpecMapType.CATALOG_CATALOG_MAP;
    }

    private ISpecDriven load(int id, boolean isCatalog) throws AustinException
    {
        // A catalog is looked up with getCatalogById. Otherwise the result of getSpecById is cast
        // to ISpecDriven.
        if (isCatalog) {
            return m_ctx.getCatalogMgr().getCatalogById(id);
        }
        return (ISpecDriven) m_ctx.getCatalogMgr().getSpecById(id);
    }

    public ISpecDriven getSrcObject() throws AustinException
    {
        if (m_srcObject == null) {
            m_srcObject = load(m_srcObjectId, srcIsCatalog());
        }
        return m_srcObject;
    }

    public ISpecDriven getDstObject() throws AustinException
    {
        if (m_dstObject == null) {
            m_dstObject = load(m_dstObjectId, dstIsCatalog());
        }
        return m_dstObject;
    }

    // ------------------------------------------------------------------ mappings

    public ArrayList getMap() throws AustinException
    {
        // Runs once for maps loaded by id or name, reading the current entries in sme_order. Each
        // row becomes a Hashtable holding both object ids and both paths, the same shape setMap
        // accepts.
        if (m_map == null) {
            m_map = new ArrayList();
            String[][] rows = DbUtils.query(m_ctx,
                "SELECT sme_src_path, sme_dst_path FROM tctg_sme_spec_map_entry WHERE sme_company_id = ? AND sme_map_id = ?"
                + " AND sme_next_version_id = 999999999 ORDER BY sme_order",
                DbUtils.params(getCompanyId(), m_id));
            for (int i = 0; i < rows.length; i++) {
                Hashtable link = new Hashtable();
                // The object ids are stored as strings, so a source id of 12 is stored as "12".
                link.put(SpecEntryType.SRC_OBJECT_ID_ENUM.db, m_srcObjectId + "");
                link.put(SpecEntryType.DST_OBJECT_ID_ENUM.db, m_dstObjectId + "");
                link.put(SpecEntryType.SRC_ENTRY_NAME_ENUM.db, rows[i][0]);
                link.put(SpecEntryType.DST_ENTRY_NAME_ENUM.db, rows[i][1]);
                m_map.add(link);
            }
        }
        return m_map;
    }

    /**
     * Replaces the mappings (Hashtables keyed by the SpecEntryType db values; only the attribute
     * paths are read).
     */
    public void setMap(ArrayList map) throws AustinException
    {
        // The list is kept by reference, so later changes to it show up in getMap, saveEntries and
        // getSummaryScript. A null argument becomes an empty list, so the next save removes every
        // entry.
        m_map = (map == null) ? new ArrayList() : map;
        m_attributeMap = null;
    }

    private static INode findNode(ISpecDriven object, String path) throws AustinException
    {
        // Resolves the path through the object's spec first, then through a catalog's cached
        // nodes. Returns null when the object or the path is null, or when both lookups find
        // nothing.
        if (object == null || path == null) {
            return null;
        }
        ISpec spec = object.getSpec();
        INode node = (spec == null) ? null : spec.getINode(path);
        if (node == null && object instanceof ICatalog) {
            node = ((ICatalog) object).getCachedNodeByPath(path);
        }
        return node;
    }

    /**
     * Destination full node id to source full node id (see INode.getFullId), for the mappings
     * whose attributes both exist.
     */
    public TwoWayMap getAttributeMap() throws AustinException
    {
        // Built once for each set of mappings. A mapping whose source or destination path finds no
        // node is skipped with a warning, so the result can hold fewer pairs than getMap.
        if (m_attributeMap == null) {
            TwoWayMap res = new TwoWayMap();
            ArrayList map = getMap();
            for (int i = 0; i < map.size(); i++) {
                Hashtable link = (Hashtable) map.get(i);
                INode src = findNode(getSrcObject(), (String) link.get(SpecEntryType.SRC_ENTRY_NAME_ENUM.db));
                INode dst = findNode(getDstObject(), (String) link.get(SpecEntryType.DST_ENTRY_NAME_ENUM.db));
                if (src == null || dst == null) {
                    logger.warn("spec map [" + m_name + "]: mapping " + link + " names a missing attribute");
                    continue;
                }
                // The key is the destination node's full id and the value is the source node's
                // full id, each computed against its own object.
                res.put(dst.getFullId(getDstObject()), src.getFullId(getSrcObject()));
            }
            m_attributeMap = res;
        }
        return m_attributeMap;
    }

    /**
     * A script that states the mappings, one comment line "source path -> destination path" each.
     */
    public String getSummaryScript() throws AustinException
    {
        // Writes a header line, then one line per mapping in getMap order. For example, a mapping
        // from Spec/name to Ctg/title gives "// Spec/name -> Ctg/title". A missing path key prints
        // as null.
        StringBuffer sb = new StringBuffer();
        sb.append("// spec map ").append(m_name).append(" (").append(m_type).append(")\n");
        ArrayList map = getMap();
        for (int i = 0; i < map.size(); i++) {
            Hashtable link = (Hashtable) map.get(i);
            sb.append("// ").append(link.get(SpecEntryType.SRC_ENTRY_NAME_ENUM.db)).append(" -> ")
              .append(link.get(SpecEntryType.DST_ENTRY_NAME_ENUM.db)).append('\n');
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ persistence

    /**
     * @param action 0 inserts (the name must be unused), 1 deletes, 2 updates the name and mappings
     */
    public void toDB(int action) throws AustinException
    {
        int cmpId = getCompanyId();
        switch (action) {
            // On insert the name must be non-blank and not in use. The id is computed before the
            // map row is written, and saveEntries then writes the entries under that id.
            case DatabaseActionEnum.INSERT:
                if (m_name == null || m_name.trim().length() == 0) {
                    throw new AustinException("A spec map needs a name");
                }
                if (getByName(m_ctx, m_name) != null) {
                    throw new AustinException("A spec map named [" + m_name + "] already exists");
                }
                m_id = DbUtils.queryInt(m_ctx, "SELECT COALESCE(MAX(smp_id), 0) + 1 FROM tctg_smp_spec_map", null, 1);
                DbUtils.update(m_ctx,
                    "INSERT INTO tctg_smp_spec_map (smp_company_id, smp_id, smp_name, smp_type, smp_src_object_id, smp_dst_object_id,"
                    + " smp_version_id, smp_next_version_id) VALUES (?, ?, ?, ?, ?, ?, ?, 999999999)",
                    new Object[] { Integer.valueOf(cmpId), Integer.valueOf(m_id), m_name, m_type, Integer.valueOf(m_srcObjectId),
                                   Integer.valueOf(m_dstObjectId), Integer.valueOf(getCurrentVersion()) });
                saveEntries();
                break;
            case DatabaseActionEnum.DELETE:
                // Entry rows are deleted before the map row, so no entry is left keyed to a map id
                // that no longer exists.
                DbUtils.update(m_ctx, "DELETE FROM tctg_sme_spec_map_entry WHERE sme_company_id = ? AND sme_map_id = ?",
                                 DbUtils.params(cmpId, m_id));
                DbUtils.update(m_ctx, "DELETE FROM tctg_smp_spec_map WHERE smp_company_id = ? AND smp_id = ?",
                                 DbUtils.params(cmpId, m_id));
                break;
            case DatabaseActionEnum.UPDATE:
                // Only the name changes in the map row. The type and the two object ids keep the
                // values they were inserted with, while saveEntries rewrites every entry.
                DbUtils.update(m_ctx, "UPDATE tctg_smp_spec_map SET smp_name = ? WHERE smp_company_id = ? AND smp_id = ?",
                                 new Object[] { m_name, Integer.valueOf(cmpId), Integer.valueOf(m_id) });
                saveEntries();
                break;
            default:
                // Any action other than INSERT, DELETE or UPDATE is rejected here, before anything
                // is written.
                throw new AustinException("Unsupported action " + action + " on spec map [" + m_name + "]");
        }
    }

    private void saveEntries() throws AustinException
    {
        int cmpId = getCompanyId();
        // getMap runs before the delete. For a stored map whose entries were never read, this
        // reads them from the database first, so an update without setMap writes the same entries
        // back.
        ArrayList map = getMap();
        DbUtils.update(m_ctx, "DELETE FROM tctg_sme_spec_map_entry WHERE sme_company_id = ? AND sme_map_id = ?",
                         DbUtils.params(cmpId, m_id));
        // One version value is used for every entry row written in this save.
        int version = getCurrentVersion();
        for (int i = 0; i < map.size(); i++) {
            Hashtable link = (Hashtable) map.get(i);
            // sme_order is the list index (0, 1, 2 and so on), so getMap reads the entries back in
            // the order they were saved.
            DbUtils.update(m_ctx,
                "INSERT INTO tctg_sme_spec_map_entry (sme_company_id, sme_map_id, sme_src_path, sme_dst_path, sme_order,"
                + " sme_version_id, sme_next_version_id) VALUES (?, ?, ?, ?, ?, ?, 999999999)",
                new Object[] { Integer.valueOf(cmpId), Integer.valueOf(m_id), link.get(SpecEntryType.SRC_ENTRY_NAME_ENUM.db),
                               link.get(SpecEntryType.DST_ENTRY_NAME_ENUM.db), Integer.valueOf(i), Integer.valueOf(version) });
        }
    }

    public String toString()
    {
        return "SpecMap[" + m_id + ", " + m_name + ", " + m_type + ", " + m_srcObjectId + " -> " + m_dstObjectId + "]";
    }
}
