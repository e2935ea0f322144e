/*
 * Represents one catalog at one fixed version and reads and writes its row, attributes, hierarchy
 * list, links to other catalogs and item orderings. Attributes live in the inherited
 * ContainerAttributes, and toDB saves them with the row. Links load lazily into m_links, and
 * saveLinks rewrites them only when m_linksChanged is set. Reads at a version take the rows whose
 * version id is at most, and whose next version id is at least, m_versionId. Relation containers,
 * the category-to-spec map and the links are cached per object; toDB drops the first two after
 * every action and then notifies CatalogMgr.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCgmCatalogCatalogMap;
import com.ibm.ccd.common.gendb.GenCtgCgmCatalogCatalogMapTable;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.gendb.GenCtgOrdOrdering;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.Utils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A catalog (also a lookup table, an organization catalog or the catalog of a collaboration area,
 * by its type) at one version: 999999999 is the latest one, the only one that may change.
 * <p>
 * The catalog row is in tctg_ctg_catalog; its spec, hierarchies, display attribute, scripts and
 * other settings are attributes (tctg_caa_catalog_attributes): the spec id (SPEC_ID), the ids of
 * the hierarchies (CATEGORY_TREE_ID, one value each) with the primary one also in
 * PRIMARY_CATEGORY_TREE_ID. Links from relationship attributes to other catalogs are in
 * tctg_cgm_catalog_catalog_map, item orderings in tctg_ord_ordering.
 */
public class Catalog extends AttributedContainer implements ICatalog
{
    private static final Logger logger = Logger.getLogger(Catalog.class.getName());

    /** the attribute holding the id of the primary hierarchy */
    public static final String PRIMARY_CATEGORY_TREE_ID = "PRIMARY_CATEGORY_TREE_ID";

    /**
     * toDB(0) replaces this default with the next free id; methods that touch stored data check
     * Checks.isCatalogIdValid(m_id) first.
     */
    private int m_id = Checks.CATALOG_ID_DEFAULT_VALUE;
    private String m_name = "";
    /**
     * isLookupTable and isCollaborationArea compare this db string, so a new catalog is a plain
     * catalog until setCatalogType changes it.
     */
    private String m_type = CatalogTypeEnum.CATALOG_ENUM.db;
    /**
     * Final, so an object never changes version; reading another version needs another Catalog.
     */
    private final int m_versionId;
    {
        // Runs before either constructor body, so a new catalog starts with an empty catalog
        // attribute set, which the stored-catalog constructor then replaces with the loaded one.
        m_attributes = new ContainerAttributes(ContainerAttributes.CATALOG);
    }

    /** GenCtgCgmCatalogCatalogMap rows of the latest links, loaded on demand */
    private ArrayList m_links = null;
    /**
     * Set by addLinkedCatalog and deleteLinkedCatalog and cleared by saveLinks; while it is false,
     * saveLinks writes nothing.
     */
    private boolean m_linksChanged = false;

    /**
     * Filled by getRelationContainers and reset to null after each toDB.
     */
    private RelationContainer[] m_relationContainers = null;
    /**
     * Filled by getCategorySpecMap; reset when the hierarchy list changes and after each toDB.
     */
    private HashMap m_categorySpecMap = null;

    /**
     * A new catalog, stored by toDB(0).
     */
    public Catalog(AustinContext ctx)
    {
        super(ctx);
        // A new catalog is always the latest version, so isModifiable can be true and toDB accepts
        // it.
        m_versionId = Const.MAX_VERSION;
    }

    /**
     * A stored catalog at a version.
     */
    Catalog(AustinContext ctx, DbContainer row, int versionId) throws AustinException
    {
        super(ctx);
        m_id = row.getId();
        m_name = row.getName();
        m_type = row.getType();
        m_objectGroupId = row.getObjectGroupId();
        m_versionId = versionId;
        // Attributes are loaded for this id at the given version, so an older catalog sees the
        // settings it had then.
        m_attributes = ContainerAttributes.load(ctx, ContainerAttributes.CATALOG, m_id, versionId);
    }

    // ------------------------------------------------------------------ identity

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

    public CatalogTypeEnum getCatalogTypeEnum()
    {
        return CatalogTypeEnum.getEnumFromDbName(m_type);
    }

    public void setCatalogType(String catalogType)
    {
        m_type = catalogType;
    }

    public ContainerTypeEnum getContainerType()
    {
        return ContainerTypeEnum.CATALOG_ENUM;
    }

    public SessionBeanEnum getTypeEnum()
    {
        return SessionBeanEnum.CTG_ENUM;
    }

    public boolean isLookupTable()
    {
        return CatalogTypeEnum.LOOKUP_TABLE_ENUM.db.equals(m_type);
    }

    public boolean isCollaborationArea()
    {
        return CatalogTypeEnum.COLLABORATION_AREA_ENUM.db.equals(m_type);
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public LockObjectEnum getLockEntityType()
    {
        return LockObjectEnum.ITEM_ENUM;
    }

    public boolean isLocked()
    {
        // Short-circuits for an unsaved id, so the lock manager is only asked about stored
        // catalogs.
        return Checks.isCatalogIdValid(m_id) && m_ctx.getLockMgr().isMasterLocked(LockObjectEnum.CATALOG_ENUM, m_id);
    }

    /**
     * Only the latest version of a catalog that is not locked may change.
     */
    public boolean isModifiable()
    {
        return isLatest() && !isLocked();
    }

    // ------------------------------------------------------------------ attributes

    /**
     * Whether the attribute is one the product sets itself (ContainerAttributeEnum,
     * CatalogAttributeEnum, the primary hierarchy) rather than one the user added.
     */
    public boolean isSystemAttribute(String attrName)
    {
        // Null is never a system attribute. Here every ContainerAttributeEnum name counts,
        // including the ones that getUserVisibleAttributes keeps.
        return attrName != null
            && (PRIMARY_CATEGORY_TREE_ID.equals(attrName)
                || ContainerAttributeEnum.getEnumFromDbName(attrName) != null
                || CatalogAttributeEnum.getEnumFromDbName(attrName) != null);
    }

    /**
     * The attributes a user may see and set: the user defined ones, the scripts and the core
     * attribute collections (not the spec, hierarchy, display attribute and other settings).
     */
    public HashMap getUserVisibleAttributes()
    {
        HashMap all = m_attributes.getAll();
        for (Iterator it = all.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            // Of the ContainerAttributeEnum names, only the spec and the display attribute are
            // dropped, so the other container attributes stay in the result.
            if (PRIMARY_CATEGORY_TREE_ID.equals(name)
                || CatalogAttributeEnum.getEnumFromDbName(name) != null
                || ContainerAttributeEnum.SPEC_ID_ENUM.db.equals(name)
                || ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db.equals(name)) {
                // Removing through the iterator is what lets the key set be changed while it is
                // being scanned.
                it.remove();
            }
        }
        return all;
    }

    // ------------------------------------------------------------------ spec and display

    /**
     * The attribute shown to name the items: the one set, else the primary key.
     */
    public INode getDisplayAttribute()
    {
        ISpec spec = getSpec();
        // With no spec there is nothing to display, even if DISPLAY_ATTRIBUTE is set.
        if (spec == null) {
            return null;
        }
        int nodeId = StringUtils.checkInt(m_attributes.get(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db), -1);
        INode node = null;
        // A value that checkInt turns negative skips the lookup and goes straight to the primary
        // key.
        if (nodeId >= 0) {
            // Nodes cached by getSpec are tried before asking the spec itself.
            node = getCachedNodeById(nodeId);
            if (node == null) {
                node = spec.getINode(nodeId);
            }
        }
        // Example: DISPLAY_ATTRIBUTE is 12, but neither the cache nor the spec has node 12, so the
        // spec's primary key node is returned.
        return (node != null) ? node : spec.getPrimaryKeyNode();
    }

    /**
     * The names of the catalog scripts in the document store.
     */
    public String[] getScriptNames()
    {
        return Utils.getScriptsForContainerAndScriptType(m_ctx, ContainerTypeEnum.CATALOG_ENUM, m_id,
                                                         DirectoriesEnum.CTG_SCRIPTS_DIR_ENUM, true);
    }

    /**
     * Category id (String) to the ids (String) of the item specs mapped to it for this catalog,
     * for the categories of the catalog's hierarchies; read once.
     */
    public HashMap getCategorySpecMap() throws AustinException
    {
        if (m_categorySpecMap == null) {
            HashMap map = new HashMap();
            // An empty hierarchy list leaves an empty map, which is still cached.
            ArrayList ctrIds = getCategoryTreeListIds();
            if (!ctrIds.isEmpty()) {
                StringBuffer list = new StringBuffer();
                for (int i = 0; i < ctrIds.size(); i++) {
                    // Each id is parsed as an int before it is written into the SQL text, so only
                    // numbers reach the IN list; an id that is not a number throws
                    // NumberFormatException. Example: ids "7" and "3" give "7, 3".
                    list.append(i == 0 ? "" : ", ").append(Integer.parseInt((String) ctrIds.get(i)));
                }
                // Keeps the company's mappings for these hierarchies that are valid at m_versionId
                // and whose filter catalog is either -3 or this catalog's id.
                String[][] rows = DbUtils.query(m_ctx,
                    "SELECT csm_category_id, csm_spec_id FROM tctg_csm_category_spec_map"
                    + " WHERE csm_company_id = ? AND csm_cat_tree_id IN ( " + list + " )"
                    + " AND csm_filter_catalog_id IN ( -3, ? )"
                    + " AND csm_version_id <= ? AND csm_next_version_id >= ?",
                    DbUtils.params(getCompanyId(), m_id, m_versionId, m_versionId));
                // Example: rows (c1,s1), (c1,s1), (c1,s2), (c2,s1) give {c1: [s1, s2], c2: [s1]}.
                for (int i = 0; i < rows.length; i++) {
                    ArrayList specs = (ArrayList) map.get(rows[i][0]);
                    if (specs == null) {
                        specs = new ArrayList();
                        map.put(rows[i][0], specs);
                    }
                    // Repeated rows are skipped, so a spec appears once per category.
                    if (!specs.contains(rows[i][1])) {
                        specs.add(rows[i][1]);
                    }
                }
            }
            m_categorySpecMap = map;
        }
        return m_categorySpecMap;
    }

    protected Collection getSecondarySpecIds() throws AustinException
    {
        // The set keeps a spec that is shared by several categories only once, in the order it is
        // first met.
        Set ids = new LinkedHashSet();
        for (Iterator it = getCategorySpecMap().values().iterator(); it.hasNext();) {
            ids.addAll((ArrayList) it.next());
        }
        return ids;
    }

    // ------------------------------------------------------------------ ordering

    public boolean getOrdered()
    {
        // A missing attribute, or any value other than "true" in some letter case, reads as
        // unordered.
        return "true".equalsIgnoreCase(m_attributes.get(CatalogAttributeEnum.ORDERED_ENUM.db));
    }

    public void setOrdered(boolean ordered)
    {
        m_attributes.set(CatalogAttributeEnum.ORDERED_ENUM.db, ordered ? "true" : "false");
    }

    /**
     * The ordering of the items and categories of the catalog in the hierarchy, or null when the
     * catalog is not ordered. The latest version of an ordered catalog gets one on first use.
     */
    public GenCtgOrdOrdering getOrdering(ICategoryTree ctr) throws AustinException
    {
        if (ctr == null || !getOrdered()) {
            return null;
        }
        // Looks for an ordering of this catalog and hierarchy that is valid at m_versionId; if
        // several match, the first row is used.
        String[][] rows = DbUtils.query(m_ctx,
            "SELECT ord_id, ord_version_id, ord_next_version_id FROM tctg_ord_ordering"
            + " WHERE ord_company_id = ? AND ord_catalog_id = ? AND ord_cat_tree_id = ?"
            + " AND ord_version_id <= ? AND ord_next_version_id >= ?",
            new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(m_id), Integer.valueOf(ctr.getId()),
                           Integer.valueOf(m_versionId), Integer.valueOf(m_versionId) });
        if (rows.length > 0) {
            return new GenCtgOrdOrdering(getCompanyId(), Integer.parseInt(rows[0][0]), m_id, ctr.getId(),
                                         Integer.parseInt(rows[0][1]), Integer.parseInt(rows[0][2]));
        }
        // Older versions and unsaved catalogs never get a new ordering, so reading them writes
        // nothing.
        if (!isLatest() || !Checks.isCatalogIdValid(m_id)) {
            return null;
        }
        // The new id is one more than the largest in the table, or 1 when the table is empty.
        int id = DbUtils.queryInt(m_ctx, "SELECT COALESCE(MAX(ord_id), 0) + 1 FROM tctg_ord_ordering", null, 1);
        int version = getCurrentVersion();
        // The ordering starts at the current version and stays open with next version 999999999,
        // so later reads of the latest catalog find it.
        DbUtils.update(m_ctx,
            "INSERT INTO tctg_ord_ordering (ord_company_id, ord_id, ord_catalog_id, ord_cat_tree_id, ord_version_id, ord_next_version_id)"
            + " VALUES (?, ?, ?, ?, ?, 999999999)",
            new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(id), Integer.valueOf(m_id), Integer.valueOf(ctr.getId()),
                           Integer.valueOf(version) });
        return new GenCtgOrdOrdering(getCompanyId(), id, m_id, ctr.getId(), version, Const.MAX_VERSION);
    }

    // ------------------------------------------------------------------ hierarchies

    public ArrayList getCategoryTreeListIds()
    {
        // The primary hierarchy comes first, then the CATEGORY_TREE_ID values in stored order,
        // each id once and only if Checks accepts it. Example: primary 7 with values 3 and 7 gives
        // ["7", "3"].
        ArrayList ids = new ArrayList();
        int primary = getPrimaryCategoryTreeId();
        if (Checks.isCategoryTreeIdValid(primary)) {
            ids.add(String.valueOf(primary));
        }
        ArrayList values = m_attributes.getValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db);
        for (int i = 0; i < values.size(); i++) {
            int id = StringUtils.checkInt((String) values.get(i), Checks.CATEGORY_TREE_ID_DEFAULT_VALUE);
            if (Checks.isCategoryTreeIdValid(id) && !ids.contains(String.valueOf(id))) {
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    public ArrayList getCategoryTreeList() throws AustinException
    {
        return getCategoryTreeList(true);
    }

    /**
     * The hierarchies of the catalog at its version, the primary one first (all of them, whatever
     * the flag: the catalog explorer gives false).
     */
    public ArrayList getCategoryTreeList(boolean b) throws AustinException
    {
        ArrayList res = new ArrayList();
        ArrayList ids = getCategoryTreeListIds();
        for (int i = 0; i < ids.size(); i++) {
            int id = Integer.parseInt((String) ids.get(i));
            // Hierarchies the manager can not find are left out, so the result can be shorter than
            // the id list.
            ICategoryTree ctr = getCategoryTree(id);
            if (ctr != null) {
                res.add(ctr);
            }
        }
        return res;
    }

    public ICategoryTree getCategoryTree(int ctrId) throws AustinException
    {
        // The latest catalog reads the latest hierarchy; an older one reads the hierarchy at the
        // same version.
        return isLatest() ? m_ctx.getCatalogMgr().getCategoryTreeById(ctrId)
                          : m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, m_versionId);
    }

    public int getPrimaryCategoryTreeId()
    {
        int id = StringUtils.checkInt(m_attributes.get(PRIMARY_CATEGORY_TREE_ID), Checks.CATEGORY_TREE_ID_DEFAULT_VALUE);
        if (!Checks.isCategoryTreeIdValid(id)) {
            // When PRIMARY_CATEGORY_TREE_ID is missing or invalid, the value that get returns for
            // CATEGORY_TREE_ID is used as the primary instead.
            id = StringUtils.checkInt(m_attributes.get(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db), Checks.CATEGORY_TREE_ID_DEFAULT_VALUE);
        }
        return id;
    }

    public ICategoryTree getPrimaryCategoryTree() throws AustinException
    {
        int id = getPrimaryCategoryTreeId();
        return Checks.isCategoryTreeIdValid(id) ? getCategoryTree(id) : null;
    }

    public void setPrimaryCategoryTree(ICategoryTree ctr)
    {
        if (ctr == null) {
            // Clearing the primary leaves that hierarchy in the CATEGORY_TREE_ID list.
            m_attributes.delete(PRIMARY_CATEGORY_TREE_ID);
            return;
        }
        m_attributes.set(PRIMARY_CATEGORY_TREE_ID, "" + ctr.getId());
        // Setting a primary also adds it to the list, so getCategoryTreeListIds and
        // getCategorySpecMap include it.
        addToCategoryTreeList(ctr);
    }

    public void addToCategoryTreeList(ICategoryTree ctr)
    {
        if (ctr == null) {
            return;
        }
        String id = "" + ctr.getId();
        // The id is added only once, but the category-to-spec map is dropped either way so that it
        // is rebuilt from the current list.
        if (!m_attributes.getValues(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db).contains(id)) {
            m_attributes.add(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db, id);
        }
        m_categorySpecMap = null;
    }

    /**
     * Removes a secondary hierarchy; the primary one and the hierarchies of location attributes
     * stay.
     */
    public void removeFromCategoryTreeList(ICategoryTree ctr)
    {
        // The primary hierarchy is never removed here; it has to stop being primary before it can
        // be removed.
        if (ctr == null || ctr.getId() == getPrimaryCategoryTreeId()) {
            return;
        }
        try {
            RelationContainer[] rcs = getRelationContainers();
            for (int i = 0; i < rcs.length; i++) {
                if (rcs[i].getHierarchy() != null && rcs[i].getHierarchy().getId() == ctr.getId()) {
                    // A hierarchy used by a relation container stays; the exception is only logged
                    // and the method returns with nothing changed, so the caller sees no error.
                    throw new AustinException("Hierarchy [" + ctr.getName() + "] holds location specific attributes of catalog ["
                                              + m_name + "] and cannot be removed");
                }
            }
        } catch (AustinException e) {
            logger.error(e.getMessage());
            return;
        }
        // Dropping the cached map makes the next getCategorySpecMap leave out this hierarchy's
        // categories.
        m_attributes.removeValue(CatalogAttributeEnum.CATEGORY_TREE_ID_ENUM.db, "" + ctr.getId());
        m_categorySpecMap = null;
    }

    // ------------------------------------------------------------------ linked catalogs

    private ArrayList getLinks() throws AustinException
    {
        if (m_links == null) {
            m_links = new ArrayList();
            // An unsaved catalog starts with an empty list, which addLinkedCatalog can fill before
            // toDB(0) stores it.
            if (Checks.isCatalogIdValid(m_id)) {
                GenCtgCgmCatalogCatalogMap[] rows = GenCtgCgmCatalogCatalogMapTable.getBySrcCtgId(m_ctx, getCompanyId(), m_id,
                                                                                                   m_versionId, m_versionId);
                for (int i = 0; rows != null && i < rows.length; i++) {
                    m_links.add(rows[i]);
                }
            }
        }
        return m_links;
    }

    /**
     * Links the relationship attribute srcNodeId of this catalog to the catalog dstCtgId (and its
     * attribute dstNodeId); saved with the catalog.
     */
    public void addLinkedCatalog(int dstCtgId, int srcNodeId, int dstNodeId)
    {
        try {
            // Removing first keeps at most one link per source attribute: linking node 5 again
            // replaces its old target.
            deleteLinkedCatalog(srcNodeId);
            // saveLinks writes its own catalog id and current version and ignores these fields of
            // the row, so the id assigned by toDB(0) is the one stored.
            getLinks().add(new GenCtgCgmCatalogCatalogMap(getCompanyId(), m_id, srcNodeId, dstCtgId, dstNodeId, -1, Const.MAX_VERSION));
            m_linksChanged = true;
        } catch (AustinException e) {
            // A failure to load the links is logged, not thrown, and nothing is linked.
            logger.error("could not link attribute " + srcNodeId + " of catalog " + m_name, e);
        }
    }

    public void deleteLinkedCatalog(int srcNodeId)
    {
        try {
            for (Iterator it = getLinks().iterator(); it.hasNext();) {
                if (((GenCtgCgmCatalogCatalogMap) it.next()).getSrcNodeId() == srcNodeId) {
                    it.remove();
                    m_linksChanged = true;
                }
            }
        } catch (AustinException e) {
            logger.error("could not unlink attribute " + srcNodeId + " of catalog " + m_name, e);
        }
    }

    /**
     * Catalog id (String) to ICatalog, for every catalog linked from this one.
     */
    public HashMap getLinkedCatalogs() throws AustinException
    {
        HashMap res = new HashMap();
        ArrayList links = getLinks();
        for (int i = 0; i < links.size(); i++) {
            int dstId = ((GenCtgCgmCatalogCatalogMap) links.get(i)).getDstCtgId();
            // Several attributes can link the same catalog; this check loads each target once, and
            // targets the manager can not find are left out.
            if (!res.containsKey("" + dstId)) {
                ICatalog ctg = m_ctx.getCatalogMgr().getCatalogById(dstId);
                if (ctg != null) {
                    res.put("" + dstId, ctg);
                }
            }
        }
        return res;
    }

    /**
     * Catalog id (Integer) to ICatalog, for every catalog linked from this one.
     */
    public HashMap getLinkedCatalogsWithId() throws AustinException
    {
        HashMap res = new HashMap();
        // Built from getLinkedCatalogs, so it leaves out the same targets, with the keys parsed
        // back to Integer.
        HashMap byString = getLinkedCatalogs();
        for (Iterator it = byString.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            res.put(Integer.valueOf((String) e.getKey()), e.getValue());
        }
        return res;
    }

    public ICatalog getLinkedCatalogForNode(int srcNodeId) throws AustinException
    {
        ArrayList links = getLinks();
        for (int i = 0; i < links.size(); i++) {
            GenCtgCgmCatalogCatalogMap link = (GenCtgCgmCatalogCatalogMap) links.get(i);
            // The first link of the source attribute decides; addLinkedCatalog keeps only one per
            // attribute anyway.
            if (link.getSrcNodeId() == srcNodeId) {
                return m_ctx.getCatalogMgr().getCatalogById(link.getDstCtgId());
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ relation containers

    public RelationContainer[] getRelationContainers() throws AustinException
    {
        if (m_relationContainers == null) {
            // An unsaved catalog gets an empty array without a query.
            m_relationContainers = Checks.isCatalogIdValid(m_id) ? RelationContainer.getByCtg(m_ctx, this) : new RelationContainer[0];
        }
        return m_relationContainers;
    }

    public ISpec getRelationContainerSpec(String relationContainerKey) throws AustinException
    {
        RelationContainer[] rcs = getRelationContainers();
        for (int i = 0; i < rcs.length; i++) {
            // The spec of the first container whose key matches is returned, or null if no key
            // matches.
            if (rcs[i].getKey().equals(relationContainerKey)) {
                return rcs[i].getSpec();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ items

    public IItem newItem() throws AustinException
    {
        return new Item(m_ctx, this);
    }

    public IItem getItemById(int itemId) throws AustinException
    {
        // Items are read at the catalog's own version, so an older catalog shows items as they
        // were then.
        return Item.getByIdVersion(m_ctx, this, itemId, m_versionId);
    }

    /**
     * The id of the item with the primary key at this version, or -1.
     */
    public int getItemIdByPrimaryKey(String primaryKey) throws AustinException
    {
        // -1 is returned when no item has this primary key at m_versionId.
        return DbUtils.queryInt(m_ctx,
            "SELECT itm_id FROM tctg_itm_item WHERE itm_company_id = ? AND itm_container_id = ? AND itm_primary_key = ?"
            + " AND itm_version_id <= ? AND itm_next_version_id >= ?",
            new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(m_id), primaryKey, Integer.valueOf(m_versionId),
                           Integer.valueOf(m_versionId) }, -1);
    }

    public IEntry getEntryByPrimaryKey(String primaryKey) throws AustinException
    {
        if (primaryKey == null) {
            return null;
        }
        return Item.getByPrimaryKeyVersion(m_ctx, this, primaryKey, m_versionId);
    }

    public IItemSet getItemSet(boolean readOnly) throws AustinException
    {
        return new ItemSet(m_ctx, this, readOnly);
    }

    public IEntrySet getEntrySet() throws AustinException
    {
        // getEntrySet always returns a writable set.
        return getItemSet(false);
    }

    public IEntrySet getEntrySet(int[] entryIds) throws AustinException
    {
        return new ItemSet(m_ctx, this, entryIds, false);
    }

    public boolean isEmpty() throws AustinException
    {
        // Counts only items valid at m_versionId; toDB(1) refuses to delete unless this count is
        // zero.
        return DbUtils.queryInt(m_ctx,
            "SELECT COUNT(1) FROM tctg_itm_item WHERE itm_company_id = ? AND itm_container_id = ?"
            + " AND itm_version_id <= ? AND itm_next_version_id >= ?",
            DbUtils.params(getCompanyId(), m_id, m_versionId, m_versionId), 0) == 0;
    }

    // ------------------------------------------------------------------ persistence

    /**
     * Saves the catalog, its attributes and its links.
     * @param action 0 inserts a new catalog (its name must be unused), 1 deletes it with its
     *        attributes and links, 2 updates it
     */
    public void toDB(int action) throws AustinException
    {
        // Every action is refused on an older version, because only the latest version may change.
        if (!isLatest()) {
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_ONLY_LATEST_VERSION_CAN_BE_UPDATED, null));
        }
        int cmpId = getCompanyId();
        switch (action) {
            case DatabaseActionEnum.INSERT:
            {
                if (m_name == null || m_name.trim().length() == 0) {
                    throw new AustinException("A catalog needs a name");
                }
                // Catalog names must be unique within the company.
                if (GenCtgCtgCatalogTable.getByName(m_ctx, cmpId, m_name) != null) {
                    throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_DUPLICATE_CATALOG_NAME, new Object[] { m_name }));
                }
                // The id is the largest stored one plus one; it replaces the default id before
                // anything is written with it.
                m_id = DbUtils.queryInt(m_ctx, "SELECT COALESCE(MAX(ctg_id), 0) + 1 FROM tctg_ctg_catalog", null, 1);
                DbUtils.update(m_ctx,
                    "INSERT INTO tctg_ctg_catalog (ctg_company_id, ctg_id, ctg_name, ctg_type, ctg_object_group_id) VALUES (?, ?, ?, ?, ?)",
                    new Object[] { Integer.valueOf(cmpId), Integer.valueOf(m_id), m_name, m_type, Integer.valueOf(m_objectGroupId) });
                // Attributes and then links are stored under the new id at the current version;
                // saveLinks writes nothing unless links were added.
                m_attributes.save(m_ctx, m_id, getCurrentVersion());
                saveLinks();
                // the lock row the catalog's editors and its master and slave locks take
                m_ctx.getLockMgr().initForEntity(LockObjectEnum.CATALOG_ENUM, m_id, false);
                // The first version entry is registered only after the row, attributes and locks
                // exist.
                m_ctx.getCatalogMgr().insertNewVersion(this, CtgVersionEnum.FIRST_VERSION_ENUM.db,
                                                       CtgVersionEnum.FIRST_VERSION_ENUM.toString(m_ctx));
                break;
            }
            case DatabaseActionEnum.DELETE:
            {
                if (!isEmpty()) {
                    throw new AustinException("Catalog [" + m_name + "] still has items and cannot be deleted");
                }
                // Relation containers go first, then attributes, links and orderings of every
                // version, then the row, and the lock row last.
                RelationContainer[] rcs = getRelationContainers();
                for (int i = 0; i < rcs.length; i++) {
                    rcs[i].delete(m_ctx);
                }
                ContainerAttributes.deleteAll(m_ctx, ContainerAttributes.CATALOG, m_id);
                DbUtils.update(m_ctx, "DELETE FROM tctg_cgm_catalog_catalog_map WHERE cgm_company_id = ? AND cgm_src_ctg_id = ?",
                                 DbUtils.params(cmpId, m_id));
                DbUtils.update(m_ctx, "DELETE FROM tctg_ord_ordering WHERE ord_company_id = ? AND ord_catalog_id = ?",
                                 DbUtils.params(cmpId, m_id));
                DbUtils.update(m_ctx, "DELETE FROM tctg_ctg_catalog WHERE ctg_company_id = ? AND ctg_id = ?",
                                 DbUtils.params(cmpId, m_id));
                m_ctx.getLockMgr().cleanupForEntity(LockObjectEnum.CATALOG_ENUM, m_id);
                break;
            }
            case DatabaseActionEnum.UPDATE:
            {
                // The row is rewritten on every update, attributes only when isChanged reports a
                // change, and links only when m_linksChanged is set.
                DbUtils.update(m_ctx,
                    "UPDATE tctg_ctg_catalog SET ctg_name = ?, ctg_type = ?, ctg_object_group_id = ? WHERE ctg_company_id = ? AND ctg_id = ?",
                    new Object[] { m_name, m_type, Integer.valueOf(m_objectGroupId), Integer.valueOf(cmpId), Integer.valueOf(m_id) });
                if (m_attributes.isChanged()) {
                    m_attributes.save(m_ctx, m_id, getCurrentVersion());
                }
                saveLinks();
                break;
            }
            default:
                // An unknown action throws before the caches are reset or the manager is notified.
                throw new AustinException("Unsupported action " + action + " on catalog [" + m_name + "]");
        }
        // Dropping these caches after each action makes the next read see the stored state.
        m_relationContainers = null;
        m_categorySpecMap = null;
        // Only a CatalogMgr is told of the change; the flag tells it whether the catalog was
        // deleted.
        if (m_ctx.getCatalogMgr() instanceof CatalogMgr) {
            ((CatalogMgr) m_ctx.getCatalogMgr()).catalogChanged(this, action == DatabaseActionEnum.DELETE);
        }
    }

    /** writes the links as the latest ones */
    private void saveLinks() throws AustinException
    {
        // Nothing is written when the links were not changed or were never loaded.
        if (!m_linksChanged || m_links == null) {
            return;
        }
        int cmpId = getCompanyId();
        int version = getCurrentVersion();
        // Latest links written at or after the current version are deleted, so saving twice within
        // one version replaces them instead of adding more.
        DbUtils.update(m_ctx,
            "DELETE FROM tctg_cgm_catalog_catalog_map WHERE cgm_company_id = ? AND cgm_src_ctg_id = ? AND cgm_version_id >= ?"
            + " AND cgm_next_version_id = 999999999",
            DbUtils.params(cmpId, m_id, version));
        // The remaining open links are closed at the version before the current one, so older
        // versions still read them. Example: at current version 8 the open rows end at 7 and the
        // new rows start at 8.
        DbUtils.update(m_ctx,
            "UPDATE tctg_cgm_catalog_catalog_map SET cgm_next_version_id = ? WHERE cgm_company_id = ? AND cgm_src_ctg_id = ?"
            + " AND cgm_next_version_id = 999999999",
            DbUtils.params(version - 1, cmpId, m_id));
        for (int i = 0; i < m_links.size(); i++) {
            GenCtgCgmCatalogCatalogMap link = (GenCtgCgmCatalogCatalogMap) m_links.get(i);
            DbUtils.update(m_ctx,
                "INSERT INTO tctg_cgm_catalog_catalog_map (cgm_company_id, cgm_src_ctg_id, cgm_src_node_id, cgm_dst_ctg_id, cgm_dst_node_id,"
                + " cgm_version_id, cgm_next_version_id) VALUES (?, ?, ?, ?, ?, ?, 999999999)",
                new Object[] { Integer.valueOf(cmpId), Integer.valueOf(m_id), Integer.valueOf(link.getSrcNodeId()),
                               Integer.valueOf(link.getDstCtgId()), Integer.valueOf(link.getDstNodeId()), Integer.valueOf(version) });
        }
        m_linksChanged = false;
    }

    public String toString()
    {
        return "Catalog[" + m_id + ", " + m_name + ", " + m_type + ", version=" + m_versionId + "]";
    }
}
