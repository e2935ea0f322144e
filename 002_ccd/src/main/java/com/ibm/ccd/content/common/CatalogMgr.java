/*
 * Gives the instance methods one context to work in: they look up and create catalogs, category
 * trees, specs, spec maps, selections and item sets for that context's company, and they record
 * version tags. initContext must be called first, because nearly every instance method reads the
 * company id from m_ctx. A lookup of a catalog or tree by id at the latest version goes through a
 * per-manager cache keyed by id. Lookups at other versions build a new object on each call. The
 * cache is refreshed through catalogChanged and categoryTreeChanged, or emptied by flush. Version
 * numbers come from the highest tag of the company plus one, worked out under a lock on the class.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.austinBeans.CatalogVersionBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.common.gendb.GenCtgVerVersionTable;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.connectivity.common.CatalogGenerator;
import com.ibm.ccd.connectivity.interfaces.ICatalogGenerator;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICatalogDifferences;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategorySet;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.common.MutableSpec;
import com.ibm.ccd.element.common.SpecLoader;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.ISpecDriven;
import com.ibm.ccd.element.interfaces.IUnique;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The catalog manager of a context: finds and creates catalogs, category trees, specs, spec maps,
 * selections and item sets, and keeps the versions (tctg_ver_version). The latest versions of the
 * catalogs and category trees it found are kept until they are saved.
 * <p>
 * Versions are numbered for the whole company: the current version is the highest version id
 * tagged so far, and a new version tag takes the next number.
 */
public class CatalogMgr implements ICatalogMgr
{
    private static final Logger logger = Logger.getLogger(CatalogMgr.class.getName());

    /** the latest version */
    private static final int LATEST = 999999999;

    /**
     * Null until initContext runs; every lookup that reads the company id depends on it.
     */
    private AustinContext m_ctx;

    /** catalog id (Integer) to its latest version (Catalog) */
    private final Map m_catalogs = new HashMap();
    /** category tree id (Integer) to its latest version (CategoryTree) */
    private final Map m_categoryTrees = new HashMap();

    public CatalogMgr()
    {
    }

    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    // ------------------------------------------------------------------ cache

    /** drops the cached catalog after it was saved or deleted */
    synchronized void catalogChanged(Catalog ctg, boolean deleted)
    {
        // The entry is removed first and then put back only for a latest version that still
        // exists. So a saved older-version object never replaces the cached latest one, and after
        // a delete the next getCatalogById reads the table again.
        m_catalogs.remove(Integer.valueOf(ctg.getId()));
        if (!deleted && ctg.isLatest()) {
            m_catalogs.put(Integer.valueOf(ctg.getId()), ctg);
        }
    }

    /** drops the cached category tree after it was saved or deleted */
    synchronized void categoryTreeChanged(CategoryTree ctr, boolean deleted)
    {
        // Same rule as catalogChanged: only a tree that is kept and is at the latest version goes
        // back into the cache.
        m_categoryTrees.remove(Integer.valueOf(ctr.getId()));
        if (!deleted && ctr.isLatest()) {
            m_categoryTrees.put(Integer.valueOf(ctr.getId()), ctr);
        }
    }

    /** forgets every catalog and category tree read so far */
    public synchronized void flush()
    {
        // Lookups after this call build new objects from the tables, so objects handed out earlier
        // are no longer shared with later callers.
        m_catalogs.clear();
        m_categoryTrees.clear();
    }

    // ------------------------------------------------------------------ catalogs

    /**
     * The catalogs (not lookup tables or collaboration areas) of the company whose object group is
     * one of the given ones (all of them for an administrator): rows of company id, catalog id,
     * name, type and object group id, ordered by name.
     * @param delimObgIds comma separated object group ids
     */
    public static String[][] getCtgAccessibleByCompany(AustinContext ctx, int companyId, String delimObgIds, boolean isAdmin)
        throws AustinException
    {
        StringBuffer sql = new StringBuffer(
            "SELECT ctg_company_id, ctg_id, ctg_name, ctg_type, ctg_object_group_id FROM tctg_ctg_catalog"
            + " WHERE ctg_company_id = ? AND ctg_type = ?");
        if (!isAdmin) {
            // The id list is put into the SQL text directly, so it is first checked against a
            // pattern of comma-separated, optionally negative, integers, such as "3, 12,-4". Null,
            // empty or any other text, such as "3,x", is replaced by the single id -1, so the IN
            // list is never empty.
            String ids = (delimObgIds == null) ? "" : delimObgIds.trim();
            if (!ids.matches("-?\\d+(\\s*,\\s*-?\\d+)*")) {
                ids = "-1";
            }
            sql.append(" AND ctg_object_group_id IN ( ").append(ids).append(" )");
        }
        sql.append(" ORDER BY ctg_name");
        // The two placeholders are the company id and the db value of the plain catalog type,
        // which leaves out the other catalog types.
        return DbUtils.query(ctx, sql.toString(), new Object[] { Integer.valueOf(companyId), CatalogTypeEnum.CATALOG_ENUM.db });
    }

    public ICatalog newCatalog() throws AustinException
    {
        // The new catalog is not put in the cache.
        return new Catalog(m_ctx);
    }

    public synchronized ICatalog getCatalogById(int ctgId) throws AustinException
    {
        // An invalid id returns null without reading the table.
        if (!Checks.isCatalogIdValid(ctgId)) {
            return null;
        }
        // On a cache hit, every caller gets the same Catalog instance until catalogChanged or
        // flush drops it.
        Catalog ctg = (Catalog) m_catalogs.get(Integer.valueOf(ctgId));
        if (ctg == null) {
            // The row is read by company and id, so an id that belongs to another company returns
            // null.
            DbContainer row = GenCtgCtgCatalogTable.getById(m_ctx, m_ctx.getCompanyId(), ctgId);
            if (row == null) {
                return null;
            }
            ctg = new Catalog(m_ctx, row, LATEST);
            m_catalogs.put(Integer.valueOf(ctgId), ctg);
        }
        return ctg;
    }

    public ICatalog getCatalogByIdVersion(int ctgId, int versionId) throws AustinException
    {
        // a request that names no version (Checks' default) asks for the latest
        if (versionId == LATEST || !Checks.isVersionIdValid(versionId)) {
            // Both the LATEST value and any id that Checks rejects are sent to the cached latest
            // catalog.
            return getCatalogById(ctgId);
        }
        if (!Checks.isCatalogIdValid(ctgId)) {
            return null;
        }
        DbContainer row = GenCtgCtgCatalogTable.getById(m_ctx, m_ctx.getCompanyId(), ctgId);
        // Catalogs at a given version are built on each call and are never cached.
        return (row == null) ? null : new Catalog(m_ctx, row, versionId);
    }

    public ICatalog getCatalogByName(String name) throws AustinException
    {
        if (name == null) {
            return null;
        }
        DbContainer row = GenCtgCtgCatalogTable.getByName(m_ctx, m_ctx.getCompanyId(), name);
        // The name only resolves the id; the lookup by id then returns the cached latest instance.
        return (row == null) ? null : getCatalogById(row.getId());
    }

    public ICatalog getCatalogByNameVersion(String name, int versionId) throws AustinException
    {
        if (name == null) {
            return null;
        }
        DbContainer row = GenCtgCtgCatalogTable.getByName(m_ctx, m_ctx.getCompanyId(), name);
        return (row == null) ? null : getCatalogByIdVersion(row.getId(), versionId);
    }

    public int getCatalogIdByName(String name) throws AustinException
    {
        DbContainer row = (name == null) ? null : GenCtgCtgCatalogTable.getByName(m_ctx, m_ctx.getCompanyId(), name);
        // A null name or an unknown name gives the Checks default catalog id instead of an
        // exception.
        return (row == null) ? Checks.CATALOG_ID_DEFAULT_VALUE : row.getId();
    }

    public String getCatalogNameById(int ctgId) throws AustinException
    {
        DbContainer row = GenCtgCtgCatalogTable.getById(m_ctx, m_ctx.getCompanyId(), ctgId);
        return (row == null) ? null : row.getName();
    }

    // ------------------------------------------------------------------ category trees

    public ICategoryTree newCategoryTree() throws AustinException
    {
        return new CategoryTree(m_ctx);
    }

    public ICategoryTree newCategoryTree(String name, String type, ISpec spec, INode displayAttribute, INode pathAttribute,
        int objectGroupId) throws AustinException
    {
        // The tree is built in memory only; nothing is written and it is not cached.
        CategoryTree ctr = new CategoryTree(m_ctx);
        ctr.setName(name);
        ctr.setCategoryTreeType(type);
        ctr.setSpec(spec);
        ctr.setDisplayAttribute(displayAttribute);
        ctr.setPathAttribute(pathAttribute);
        ctr.setObjectGroupId(objectGroupId);
        return ctr;
    }

    public synchronized ICategoryTree getCategoryTreeById(int ctrId) throws AustinException
    {
        if (!Checks.isCategoryTreeIdValid(ctrId)) {
            return null;
        }
        // The tree table is read by id alone, so on a cache miss the company is compared
        // afterwards, and a row of another company is treated as missing.
        CategoryTree ctr = (CategoryTree) m_categoryTrees.get(Integer.valueOf(ctrId));
        if (ctr == null) {
            DbContainer row = GenCtgCtrCategoryTreeTable.getById(m_ctx, ctrId);
            if (row == null || row.getCompanyId() != m_ctx.getCompanyId()) {
                return null;
            }
            ctr = new CategoryTree(m_ctx, row, LATEST);
            m_categoryTrees.put(Integer.valueOf(ctrId), ctr);
        }
        return ctr;
    }

    public ICategoryTree getCategoryTreeByIdVersion(int ctrId, int versionId) throws AustinException
    {
        // Only the LATEST value is sent to the cache; any other version id builds a new tree that
        // is not cached.
        if (versionId == LATEST) {
            return getCategoryTreeById(ctrId);
        }
        if (!Checks.isCategoryTreeIdValid(ctrId)) {
            return null;
        }
        DbContainer row = GenCtgCtrCategoryTreeTable.getById(m_ctx, ctrId);
        return (row == null || row.getCompanyId() != m_ctx.getCompanyId()) ? null : new CategoryTree(m_ctx, row, versionId);
    }

    public ICategoryTree getCategoryTreeByName(String name) throws AustinException
    {
        if (name == null) {
            return null;
        }
        DbContainer row = GenCtgCtrCategoryTreeTable.getByName(m_ctx, m_ctx.getCompanyId(), name);
        return (row == null) ? null : getCategoryTreeById(row.getId());
    }

    public int getCategoryTreeIdByName(String name) throws AustinException
    {
        DbContainer row = (name == null) ? null : GenCtgCtrCategoryTreeTable.getByName(m_ctx, m_ctx.getCompanyId(), name);
        // A null or unknown name gives the table's default id.
        return (row == null) ? GenCtgCtrCategoryTreeTable.ID_DEFAULT_VALUE : row.getId();
    }

    public String getCategoryTreeNameById(int ctrId) throws AustinException
    {
        DbContainer row = GenCtgCtrCategoryTreeTable.getById(m_ctx, ctrId);
        return (row == null) ? null : row.getName();
    }

    /**
     * The category trees of the company, by name; collaboration areas and organizations only
     * when asked.
     */
    public ArrayList getCategoryTreeSummary(boolean includeCollaborationAreas, boolean includeOrganizations) throws AustinException
    {
        ArrayList res = new ArrayList();
        DbContainer[] rows = GenCtgCtrCategoryTreeTable.getByCompany(m_ctx, m_ctx.getCompanyId());
        // Null rows mean there are no trees, and the result is then an empty list.
        for (int i = 0; rows != null && i < rows.length; i++) {
            String type = rows[i].getType();
            if (!includeCollaborationAreas && CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM.db.equals(type)) {
                continue;
            }
            if (!includeOrganizations && CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM.db.equals(type)) {
                continue;
            }
            // Each tree that is kept goes through the cache, so the list holds the shared latest
            // instances, and ids that can no longer be loaded are skipped.
            ICategoryTree ctr = getCategoryTreeById(rows[i].getId());
            if (ctr != null) {
                res.add(ctr);
            }
        }
        // The sort by name ignores case, so the database order of the rows does not matter.
        Collections.sort(res, new Comparator() {
            public int compare(Object a, Object b)
            {
                return String.valueOf(((ICategoryTree) a).getName()).compareToIgnoreCase(String.valueOf(((ICategoryTree) b).getName()));
            }
        });
        return res;
    }

    public ICategorySet getCategorySet(ICategoryTree ctr, int[] categoryIds) throws AustinException
    {
        return new CategorySet(m_ctx, ctr, categoryIds, false);
    }

    // ------------------------------------------------------------------ containers

    public IContainer getContainerByIdType(int containerId, ContainerTypeEnum containerType) throws AustinException
    {
        // A null type returns null, while any type other than catalog or category tree throws.
        if (containerType == null) {
            return null;
        }
        if (containerType == ContainerTypeEnum.CATALOG_ENUM) {
            return getCatalogById(containerId);
        }
        if (containerType == ContainerTypeEnum.CATEGORY_TREE_ENUM) {
            return getCategoryTreeById(containerId);
        }
        throw new AustinException("Unsupported container type " + containerType.db);
    }

    public IContainer getContainerByNameType(String name, ContainerTypeEnum containerType) throws AustinException
    {
        if (containerType == null) {
            return null;
        }
        if (containerType == ContainerTypeEnum.CATALOG_ENUM) {
            return getCatalogByName(name);
        }
        if (containerType == ContainerTypeEnum.CATEGORY_TREE_ENUM) {
            return getCategoryTreeByName(name);
        }
        throw new AustinException("Unsupported container type " + containerType.db);
    }

    // ------------------------------------------------------------------ specs

    public IMutableSpec newSpec() throws AustinException
    {
        IMutableSpec spec = new MutableSpec(m_ctx);
        // The company of the new spec is set from the context.
        spec.setCompanyId(m_ctx.getCompanyId());
        return spec;
    }

    public ISpec getSpecById(int specId) throws AustinException
    {
        return SpecLoader.getInstance().getSpecById(m_ctx, specId);
    }

    public ISpec getSpecByIdVersion(int specId, int versionId) throws AustinException
    {
        return SpecLoader.getInstance().getSpecByIdVersion(m_ctx, specId, versionId);
    }

    public ISpec getSpecByName(String name, int companyId) throws AustinException
    {
        // SpecLoader returns -1 when no spec has that name, which gives null here.
        int specId = SpecLoader.getInstance().getSpecIdByName(m_ctx, companyId, name);
        return (specId == -1) ? null : getSpecById(specId);
    }

    public ISpec getSpecByNameVersion(String name, int companyId, int versionId) throws AustinException
    {
        int specId = SpecLoader.getInstance().getSpecIdByName(m_ctx, companyId, name);
        return (specId == -1) ? null : getSpecByIdVersion(specId, versionId);
    }

    /**
     * The spec (at the version) holding the node.
     */
    public ISpec getSpecByNodeIdVersion(int nodeId, int versionId) throws AustinException
    {
        // The node row is chosen with the same version range rule as items, using the default -1
        // when none matches. The spec is then loaded at that same version.
        int specId = DbUtils.queryInt(m_ctx,
            "SELECT nod_spec_id FROM tctg_nod_node WHERE nod_id = ? AND nod_version_id <= ? AND nod_next_version_id >= ?",
            DbUtils.params(nodeId, versionId, versionId), -1);
        return (specId == -1) ? null : getSpecByIdVersion(specId, versionId);
    }

    public IMutableSpec getMutableSpecById(int specId) throws AustinException
    {
        return SpecLoader.getInstance().getSpecById(m_ctx, specId);
    }

    public IMutableSpec getMutableSpecByName(String name, int companyId) throws AustinException
    {
        int specId = SpecLoader.getInstance().getSpecIdByName(m_ctx, companyId, name);
        return (specId == -1) ? null : getMutableSpecById(specId);
    }

    public String getSpecNameById(int specId) throws AustinException
    {
        String[][] names = DbUtils.query(m_ctx, "SELECT spc_name FROM tctg_spc_specification WHERE spc_id = ?",
                                         DbUtils.params(specId));
        // This takes the first column of the first row, or null when there is no row.
        return names.length == 0 ? null : names[0][0];
    }

    /**
     * The specs with these ids at the version, in the order of the ids (missing ones left out).
     */
    public ArrayList bulkGetSpecs(int[] specIds, int versionId) throws AustinException
    {
        ArrayList res = new ArrayList();
        // Ids that do not resolve are dropped, so the positions in the result can differ from
        // those in specIds. A null array gives an empty list.
        for (int i = 0; specIds != null && i < specIds.length; i++) {
            ISpec spec = getSpecByIdVersion(specIds[i], versionId);
            if (spec != null) {
                res.add(spec);
            }
        }
        return res;
    }

    public Collection getAllSpecIds() throws AustinException
    {
        // The ids are ordered by spec name.
        int[] ids = DbUtils.queryInts(m_ctx, "SELECT spc_id FROM tctg_spc_specification WHERE spc_company_id = ? ORDER BY spc_name",
                                        DbUtils.params(m_ctx.getCompanyId()));
        ArrayList res = new ArrayList(ids.length);
        for (int i = 0; i < ids.length; i++) {
            res.add(Integer.valueOf(ids[i]));
        }
        return res;
    }

    /**
     * The ids of the specs whose type is in the list (SpecTypeEnum objects or their db values), or
     * of the other specs when exclude is set.
     */
    public Collection getSpecIdsByType(ArrayList specTypes, boolean exclude) throws AustinException
    {
        ArrayList types = new ArrayList();
        for (int i = 0; specTypes != null && i < specTypes.size(); i++) {
            Object o = specTypes.get(i);
            // Each entry is turned into a db string, so the list can mix enum objects and plain
            // values.
            types.add((o instanceof SpecTypeEnum) ? ((SpecTypeEnum) o).db : String.valueOf(o));
        }
        // The join only takes TYPE attribute rows whose next version id is 999999999, the same
        // value as LATEST, which means the current ones. Because it is an outer join, specs
        // without such a row still come back once, so they can be returned when exclude is set.
        String[][] rows = DbUtils.query(m_ctx,
            "SELECT spc.spc_id, spa.spa_value FROM tctg_spc_specification spc LEFT OUTER JOIN tctg_spa_spec_attributes spa"
            + " ON spa.spa_spec_id = spc.spc_id AND spa.spa_name = ? AND spa.spa_next_version_id = 999999999"
            + " WHERE spc.spc_company_id = ? ORDER BY spc.spc_name",
            new Object[] { SpecAttributeEnum.TYPE_ENUM.db, Integer.valueOf(m_ctx.getCompanyId()) });
        ArrayList res = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            boolean match = types.contains(rows[i][1]);
            // A spec is kept when the match result differs from exclude. With types [A], a spec of
            // type A is kept when exclude is false and dropped when it is true.
            if (match != exclude) {
                Integer id = Integer.valueOf(rows[i][0]);
                // More than one current TYPE row for a spec would give repeated rows, so each id
                // is added only once, in the order of the names.
                if (!res.contains(id)) {
                    res.add(id);
                }
            }
        }
        return res;
    }

    // ------------------------------------------------------------------ spec maps

    public ISpecMap newSpecMap(String mapType, ISpecDriven srcObject, ISpecDriven dstObject) throws AustinException
    {
        return new SpecMap(m_ctx, mapType, srcObject, dstObject);
    }

    public ISpecMap getSpecMapById(int specMapId) throws AustinException
    {
        return SpecMap.getById(m_ctx, specMapId);
    }

    public ISpecMap getSpecMapByName(String name) throws AustinException
    {
        return SpecMap.getByName(m_ctx, name);
    }

    // ------------------------------------------------------------------ selections and item sets

    /**
     * The stored selection with that id (its catalog at the latest version), or null.
     */
    public ISelection getSelectionById(int selectionId) throws AustinException
    {
        // The selection row gives its catalog id. The catalog is taken at the latest version, and
        // the overload below then reads the selection row again.
        GenCtgSelSelection sel = GenCtgSelSelectionTable.getById(m_ctx, m_ctx.getCompanyId(), selectionId);
        if (sel == null) {
            return null;
        }
        ICatalog ctg = getCatalogById(sel.getCatalogId());
        return (ctg == null) ? null : getSelectionById(ctg, selectionId);
    }

    /**
     * The stored selection with that id on the catalog (at the catalog's version), or null.
     */
    public ISelection getSelectionById(ICatalog ctg, int selectionId) throws AustinException
    {
        GenCtgSelSelection sel = GenCtgSelSelectionTable.getById(m_ctx, m_ctx.getCompanyId(), selectionId);
        if (sel == null || ctg == null) {
            return null;
        }
        // Static selections are built on the given catalog. Search result selections are built
        // from the id alone and do not use the catalog. Any other type throws.
        if (SelectionTypeEnum.STATICSELECTION_ENUM.db.equals(sel.getSelectionType())) {
            return new StaticSelection(m_ctx, ctg, sel);
        }
        if (SelectionTypeEnum.SEARCHRESULTSELECTION_ENUM.db.equals(sel.getSelectionType())) {
            return new com.ibm.ccd.serialized.common.SearchResultSelection(m_ctx, selectionId);
        }
        throw new AustinException("Selection " + selectionId + " has the unsupported type " + sel.getSelectionType());
    }

    public StaticSelection buildStaticSelection(ICatalog ctg, String name) throws AustinException
    {
        return new StaticSelection(m_ctx, ctg, name);
    }

    public IItemSet getItemSet(ISelection selection, boolean readOnly) throws AustinException
    {
        return selection.getItemSet(readOnly);
    }

    public IItemSet getItemSet(ICatalog ctg, boolean readOnly) throws AustinException
    {
        return new ItemSet(m_ctx, ctg, readOnly);
    }

    public IItemSet getItemSet(ICatalog ctg, int[] itemIds, boolean readOnly) throws AustinException
    {
        return new ItemSet(m_ctx, ctg, itemIds, readOnly);
    }

    /**
     * @param itemIds item ids as Integer or String
     */
    public IItemSet getItemSet(ICatalog ctg, ArrayList itemIds, boolean readOnly) throws AustinException
    {
        // A null list gives an empty set. Integer entries are used as they are, and any other
        // entry is parsed from its trimmed text; a NumberFormatException from that parse is passed
        // on to the caller.
        int[] ids = new int[itemIds == null ? 0 : itemIds.size()];
        for (int i = 0; i < ids.length; i++) {
            Object o = itemIds.get(i);
            ids[i] = (o instanceof Integer) ? ((Integer) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
        }
        return new ItemSet(m_ctx, ctg, ids, readOnly);
    }

    public IItemSet getItemSet(ICatalog ctg, IItem[] items, boolean readOnly) throws AustinException
    {
        return new ItemSet(m_ctx, ctg, items, readOnly);
    }

    public IItemSet getItemSet(ICatalog ctg, ICategory category, boolean readOnly, boolean includeSubCategories) throws AustinException
    {
        return new ItemSet(m_ctx, ctg, category, readOnly, includeSubCategories);
    }

    // ------------------------------------------------------------------ versions

    /**
     * The highest version tagged in the company (0 before the first tag).
     */
    public int getCurrentVersion() throws AustinException
    {
        // COALESCE gives 0 before the first tag, and 0 is also the default when no row comes back.
        return DbUtils.queryInt(m_ctx, "SELECT COALESCE(MAX(ver_id), 0) FROM tctg_ver_version WHERE ver_company_id = ?",
                                  DbUtils.params(m_ctx.getCompanyId()), 0);
    }

    /** the id and type under which the versions of the object are tagged */
    private static Object[] versionKey(Object versionedObject) throws AustinException
    {
        // Catalogs, category trees and specs are checked before IUnique, so those objects are
        // keyed by their SessionBeanEnum type even if they are also IUnique. Null and any other
        // class throw.
        if (versionedObject instanceof ICatalog) {
            return new Object[] { Integer.valueOf(((ICatalog) versionedObject).getId()), SessionBeanEnum.CTG_ENUM.db };
        }
        if (versionedObject instanceof ICategoryTree) {
            return new Object[] { Integer.valueOf(((ICategoryTree) versionedObject).getId()), SessionBeanEnum.CATTREE_ENUM.db };
        }
        if (versionedObject instanceof ISpec) {
            return new Object[] { Integer.valueOf(((ISpec) versionedObject).getId()), SessionBeanEnum.SPEC_ENUM.db };
        }
        if (versionedObject instanceof IUnique) {
            return new Object[] { Integer.valueOf(((IUnique) versionedObject).getId()), ((IUnique) versionedObject).getType() };
        }
        throw new AustinException("Objects of class " + (versionedObject == null ? "null" : versionedObject.getClass().getName())
                                  + " have no versions");
    }

    /**
     * The versions of the catalog, category tree or spec: the current one (id 999999999) first,
     * then the version tags, newest first.
     */
    public ArrayList getVersionSummaryForObject(Object versionedObject) throws AustinException
    {
        Object[] key = versionKey(versionedObject);
        GenCtgVerVersion[] versions = GenCtgVerVersionTable.getByObjectIdType(m_ctx, m_ctx.getCompanyId(),
                                                                              ((Integer) key[0]).intValue(), (String) key[1]);
        ArrayList res = new ArrayList();
        // The first entry is built here and never stored. It has the LATEST id, the localized name
        // and db value of LATEST_VERSION_ENUM, and the current time as its date.
        res.add(new GenCtgVerVersion(m_ctx.getCompanyId(), ((Integer) key[0]).intValue(), (String) key[1], LATEST,
                                     CtgVersionEnum.LATEST_VERSION_ENUM.toString(m_ctx), CtgVersionEnum.LATEST_VERSION_ENUM.db,
                                     new Date()));
        // Stored tags follow in the order the table method returns them, and a null array adds
        // nothing.
        for (int i = 0; versions != null && i < versions.length; i++) {
            res.add(versions[i]);
        }
        return res;
    }

    public GenCtgVerVersion getVerByIdForObject(Object versionedObject, int versionId) throws AustinException
    {
        ArrayList versions = getVersionSummaryForObject(versionedObject);
        // A linear search through the summary, so asking for LATEST finds the built entry rather
        // than a stored row.
        for (int i = 0; i < versions.size(); i++) {
            GenCtgVerVersion ver = (GenCtgVerVersion) versions.get(i);
            if (ver.getId() == versionId) {
                return ver;
            }
        }
        return null;
    }

    /**
     * Tags a new version of the object: it takes the next version number of the company.
     */
    public synchronized GenCtgVerVersion insertNewVersion(Object versionedObject, String versionType, String versionName)
        throws AustinException
    {
        // The key is worked out before the lock, so an unsupported object throws without waiting.
        Object[] key = versionKey(versionedObject);
        // The instance lock alone would let two managers read the same maximum. Locking on the
        // class keeps the read of the maximum and the insert together across all managers, so each
        // tag gets its own id. For example, a highest tag of 41 gives 42.
        synchronized (CatalogMgr.class) {
            int id = getCurrentVersion() + 1;
            GenCtgVerVersion ver = new GenCtgVerVersion(m_ctx.getCompanyId(), ((Integer) key[0]).intValue(), (String) key[1], id,
                                                        versionName, versionType, new Date());
            DbUtils.update(m_ctx,
                "INSERT INTO tctg_ver_version (ver_company_id, ver_object_id, ver_object_type, ver_id, ver_name, ver_type, ver_date)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[] { Integer.valueOf(ver.getCompanyId()), key[0], key[1], Integer.valueOf(id), ver.getName(), ver.getType(),
                               ver.getDate() });
            return ver;
        }
    }

    /**
     * Tags a version that closes the data as it is now: the latest data stays the latest, the tag
     * names the version it can be read back at (the current version, tagged before the new one).
     */
    public GenCtgVerVersion insertNewVersionBeforeLastValidVersion(Object versionedObject, String versionType, String versionName)
        throws AustinException
    {
        // Tags the version exactly as insertNewVersion does.
        return insertNewVersion(versionedObject, versionType, versionName);
    }

    /**
     * Tags the version an import starts from, so the object can be rolled back to it; the tag
     * stays once confirmRollbackTag is called.
     */
    public GenCtgVerVersion insertNewRollbackTag(Object versionedObject, String versionType, String versionName)
        throws AustinException
    {
        // Tags the version exactly as insertNewVersion does; the tag is stored at once.
        return insertNewVersion(versionedObject, versionType, versionName);
    }

    /**
     * Keeps the rollback tag of an import that succeeded: it becomes an ordinary version tag.
     */
    public void confirmRollbackTag(Object versionedObject, GenCtgVerVersion rollbackTag) throws AustinException
    {
        // A null tag is ignored, so callers can pass the result of an import that made no tag.
        if (rollbackTag == null) {
            return;
        }
        // The tag must be one of the object's versions before its stored row is updated from the
        // bean's fields.
        if (getVerByIdForObject(versionedObject, rollbackTag.getId()) == null) {
            throw new AustinException("Version " + rollbackTag.getId() + " is not a version of this object");
        }
        GenCtgVerVersionTable.updById(m_ctx, rollbackTag);
    }

    public void renameVersion(ICatalog ctg, int versionId, String versionName) throws AustinException
    {
        // The version is looked up among the catalog's versions, so an id that belongs to another
        // object throws instead of renaming that object's tag.
        GenCtgVerVersion ver = getVerByIdForObject(ctg, versionId);
        if (ver == null) {
            throw new AustinException("Version " + versionId + " is not a version of catalog [" + ctg.getName() + "]");
        }
        ver.setName(versionName);
        GenCtgVerVersionTable.updById(m_ctx, ver);
    }

    public ICatalogDifferences getCatalogDifferences(ICatalog ctg, CatalogVersionBean startVersion, CatalogVersionBean endVersion)
        throws AustinException
    {
        // Only the ids of the two beans are passed on. Nothing is queried until getItems is first
        // called on the result.
        return new CatalogDifferences(m_ctx, ctg, startVersion.getId(), endVersion.getId());
    }

    // ------------------------------------------------------------------ syndication

    public ICatalogGenerator getCatalogGenerator(ICatalog ctg, ICategoryTree ctr, IItemSet[] itemSets, ISpec spec, ISpecMap specMap,
                                                 String scriptPath, String paramsDocPath, String charsetName,
                                                 GenCtgVerVersion startVersion, GenCtgVerVersion endVersion, HashMap diffStatus)
        throws AustinException
    {
        // The generator receives this manager's context together with all the given arguments.
        return new CatalogGenerator(m_ctx, ctg, ctr, itemSets, spec, specMap, scriptPath, paramsDocPath, charsetName,
                                    startVersion, endVersion, diffStatus);
    }
}
