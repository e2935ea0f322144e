/*
 * Models one version of a category tree: it reads the tree's categories, full paths, levels, spec
 * links and maps from version-ranged tables, and keeps new or changed categories in memory until
 * toDB saves them. Reads go through getCategory, which checks the categories to commit first, then
 * the read cache m_categories, and only then loads through Category.getById and caches the result.
 * Path lookups scan the pending categories' paths before querying tctg_cfp_cat_full_paths, so a
 * category created but not yet saved can already be found by path. toDB writes the tree row and
 * attributes, then the pending categories ordered by level, then the pending maps. The pending and
 * cached maps are only touched while holding the tree's monitor.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.CategoryAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntHashSet;
import com.ibm.ccd.common.gendb.GenCtgCtrCategoryTreeTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryCache;
import com.ibm.ccd.content.interfaces.ICategorySet;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A category tree (hierarchy) at one version: 999999999 is the latest one, the only one that may
 * change. Its categories are in tctg_cat_category (cat_container_id is the tree id), their parent
 * links in tctg_chi_category_hierarchy and their full paths (the path attribute values from the
 * root, joined by U+F8FF) in tctg_cfp_cat_full_paths.
 * <p>
 * The tree row is in tctg_ctr_category_tree; its spec (SPEC_ID), root category (ROOT_CATEGORY_ID),
 * path attribute (PATH_ATTRIBUTE, a node id), display attribute and the other settings are
 * attributes (tctg_cta_categ_tree_attribute).
 * <p>
 * Categories that are created or changed are kept as categories to commit until toDB writes
 * them.
 */
public class CategoryTree extends AttributedContainer implements ICategoryTree
{
    private static final Logger logger = Logger.getLogger(CategoryTree.class.getName());

    /** the delimiter of the stored full paths */
    private static final String PATH_DELIMITER = String.valueOf(Const.CATEGORY_PATH_DELIMITER_CHAR);

    /**
     * A tree counts as new while this id is not valid for Checks.isCategoryTreeIdValid; toDB then
     * assigns the next free id and inserts the tree row.
     */
    private int m_id = Checks.CATEGORY_TREE_ID_DEFAULT_VALUE;
    /**
     * The name is also the first element of every full path that toFullPath builds, and toDB
     * refuses to create a tree whose name is empty or blank.
     */
    private String m_name = "";
    /**
     * Holds the enum's db name, not the enum itself; getCategoryTreeTypeEnum and
     * isCollaborationArea both derive their answers from this string.
     */
    private String m_type = CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db;
    /**
     * Fixed at construction and bound twice into almost every query, as version_id <= v and
     * next_version_id >= v, which selects the rows whose version range covers v.
     */
    private final int m_versionId;
    {
        // Gives a new tree an empty attribute set of the category tree kind; the constructor for
        // stored trees replaces it with the attributes loaded from the database.
        m_attributes = new ContainerAttributes(ContainerAttributes.CATEGORY_TREE);
    }

    /** category id (Integer) to Category, the categories created or changed and not saved yet */
    private final LinkedHashMap m_categoriesToCommit = new LinkedHashMap();
    /** category id (Integer) to ICategory, the categories read */
    private final HashMap m_categories = new HashMap();
    /** the maps from this tree changed and not saved yet */
    private final ArrayList m_mapsToCommit = new ArrayList();
    /**
     * Written by commitCategories as each pending category is saved, and set to 100 once the
     * pending maps are saved too.
     */
    private int m_percentCompleted = 0;
    /**
     * While true, getCategory skips the m_categories cache and loads each non-pending category
     * again.
     */
    private boolean m_enforceGetCategoryByIdInvariance = false;

    /**
     * A new category tree, stored by toDB.
     */
    public CategoryTree(AustinContext ctx)
    {
        super(ctx);
        // A tree built in memory starts at Const.MAX_VERSION, the version that newCategory, toDB
        // and rollbackToVersion require via isLatest.
        m_versionId = Const.MAX_VERSION;
    }

    /**
     * A stored category tree at a version.
     */
    CategoryTree(AustinContext ctx, DbContainer row, int versionId) throws AustinException
    {
        super(ctx);
        m_id = row.getId();
        m_name = row.getName();
        m_type = row.getType();
        m_objectGroupId = row.getObjectGroupId();
        m_versionId = versionId;
        // Attributes are loaded at this tree's own version, so ROOT_CATEGORY_ID, PATH_ATTRIBUTE
        // and the other settings show their values as of that version.
        m_attributes = ContainerAttributes.load(ctx, ContainerAttributes.CATEGORY_TREE, m_id, versionId);
    }

    /**
     * The latest version of the category tree, or null.
     */
    public static CategoryTree getById(AustinContext ctx, int ctrId) throws AustinException
    {
        // The cast requires the catalog manager to return this class for category trees.
        return (CategoryTree) ctx.getCatalogMgr().getCategoryTreeById(ctrId);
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

    public void setName(String name) throws AustinException
    {
        // Trimming first means a name made only of spaces is rejected just like an empty one.
        if (name == null || name.trim().length() == 0) {
            throw new AustinException("A category tree needs a name");
        }
        m_name = name;
    }

    public String getType()
    {
        return m_type;
    }

    public String getCategoryTreeType()
    {
        return m_type;
    }

    public CategoryTreeTypeEnum getCategoryTreeTypeEnum()
    {
        return CategoryTreeTypeEnum.getEnumFromDbName(m_type);
    }

    public void setCategoryTreeType(String categoryTreeType) throws AustinException
    {
        // The db name is checked by looking it up; an unknown name yields null and is refused
        // before m_type changes.
        if (CategoryTreeTypeEnum.getEnumFromDbName(categoryTreeType) == null) {
            throw new AustinException("Unknown category tree type [" + categoryTreeType + "]");
        }
        m_type = categoryTreeType;
    }

    public void setCategoryTreeTypeEnum(CategoryTreeTypeEnum categoryTreeType) throws AustinException
    {
        m_type = categoryTreeType.db;
    }

    public ContainerTypeEnum getContainerType()
    {
        return ContainerTypeEnum.CATEGORY_TREE_ENUM;
    }

    public SessionBeanEnum getTypeEnum()
    {
        return SessionBeanEnum.CATTREE_ENUM;
    }

    public boolean isLookupTable()
    {
        return false;
    }

    public boolean isCollaborationArea()
    {
        // A collaboration area is recognised only by its stored type string matching the
        // collaboration area db name.
        return CategoryTreeTypeEnum.COLLABORATION_AREA_ENUM.db.equals(m_type);
    }

    public int getVersionId()
    {
        return m_versionId;
    }

    public LockObjectEnum getLockEntityType()
    {
        return LockObjectEnum.CATEGORY_ENUM;
    }

    public int getPercentCompleted()
    {
        return m_percentCompleted;
    }

    // ------------------------------------------------------------------ attributes

    /** A tree is localized when its spec has localized attributes. */
    public boolean isLocalized()
    {
        ISpec spec = getSpec();
        // A tree without a spec is never localized.
        return spec != null && spec.isLocalized();
    }

    public void setAttributeValues(String attrName, ArrayList values)
    {
        m_attributes.setValues(attrName, values);
        // Raising attributeChanged after the values are stored lets the superclass react to the
        // new values of that attribute.
        attributeChanged(attrName);
    }

    /**
     * Sets the attributes of the map (name to a String value or an ArrayList of values).
     */
    public void setAttributes(HashMap attNamesValueMap)
    {
        // A null map changes nothing.
        if (attNamesValueMap == null) {
            return;
        }
        for (Iterator it = attNamesValueMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String name = (String) e.getKey();
            // ArrayList values are kept as lists; any other value is stored as its toString text,
            // so an Integer 5 becomes "5", and a null value stays null.
            if (e.getValue() instanceof ArrayList) {
                setAttributeValues(name, (ArrayList) e.getValue());
            } else {
                setAttributeValue(name, e.getValue() == null ? null : e.getValue().toString());
            }
        }
    }

    // ------------------------------------------------------------------ spec, display and path attributes

    private INode nodeOfAttribute(String attrName)
    {
        ISpec spec = getSpec();
        if (spec == null) {
            return null;
        }
        // The attribute value is the node id as text; a missing or non-numeric value falls back to
        // -1 and yields null.
        int nodeId = StringUtils.checkInt(m_attributes.get(attrName), -1);
        if (nodeId < 0) {
            return null;
        }
        // The container's node cache is tried before asking the spec for the node.
        INode node = getCachedNodeById(nodeId);
        return (node != null) ? node : spec.getINode(nodeId);
    }

    /**
     * The attribute shown to name the categories: the one set, else the path attribute.
     */
    public INode getDisplayAttribute()
    {
        INode node = nodeOfAttribute(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db);
        // Without a display attribute the names come from the path attribute, or from the spec's
        // primary key when that is missing too.
        return (node != null) ? node : getLeafPathAttribute();
    }

    /**
     * The attribute whose value names a category in its paths.
     */
    public INode getPathAttribute() throws AustinException
    {
        return nodeOfAttribute(CategoryTreeAttributeEnum.PATH_ATTRIBUTE_ENUM.db);
    }

    public void setPathAttribute(INode node) throws AustinException
    {
        // Clearing the path attribute deletes the setting, so getLeafPathAttribute then falls back
        // to the primary key node.
        if (node == null) {
            m_attributes.delete(CategoryTreeAttributeEnum.PATH_ATTRIBUTE_ENUM.db);
        } else {
            m_attributes.set(CategoryTreeAttributeEnum.PATH_ATTRIBUTE_ENUM.db, "" + node.getId());
        }
    }

    /**
     * The path attribute, or the primary key of the spec when none is set.
     */
    public INode getLeafPathAttribute()
    {
        // getPathAttribute returns null when no path attribute is set; this variant instead falls
        // back to the spec's primary key node.
        INode node = nodeOfAttribute(CategoryTreeAttributeEnum.PATH_ATTRIBUTE_ENUM.db);
        if (node == null && getSpec() != null) {
            node = getSpec().getPrimaryKeyNode();
        }
        return node;
    }

    public boolean itemsOnlyOnLeaves()
    {
        // Only the text "true", in any case, turns the rule on; a missing attribute means items
        // may go to inner categories as well.
        return "true".equalsIgnoreCase(m_attributes.get(CategoryTreeAttributeEnum.ITEMS_ONLY_ON_LEAVES_ENUM.db));
    }

    public void itemsOnlyOnLeaves(boolean itemsOnlyOnLeaves)
    {
        m_attributes.set(CategoryTreeAttributeEnum.ITEMS_ONLY_ON_LEAVES_ENUM.db, itemsOnlyOnLeaves ? "true" : "false");
    }

    /**
     * Items may go to any category, or only to the categories without children when the tree
     * keeps items on its leaves; never to the root.
     */
    public boolean canAddItemToCategoryId(int categoryId)
    {
        try {
            // The root check comes first, so the root refuses items even when it has no children.
            if (categoryId == getRootCategoryId()) {
                return false;
            }
            if (!itemsOnlyOnLeaves()) {
                return true;
            }
            // With items kept on leaves, an unknown category (null) is refused as well as one with
            // children.
            ICategory cat = getCategory(categoryId);
            return cat != null && !cat.hasChildren();
        } catch (AustinException e) {
            // Read errors are logged and the category is treated as unable to take items instead
            // of passing the exception to the caller.
            logger.error("could not read category " + categoryId, e);
            return false;
        }
    }

    /**
     * The longest name a category may have (etc setting CATEGORY_NAME_MAX_LENGTH, 255 by default).
     */
    public int getCategoryNameMaxLength() throws AustinException
    {
        // A missing or non-numeric setting gives 255.
        return StringUtils.checkInt(Configuration.getValue(CATEGORY_NAME_MAX_LENGTH_KEY), 255);
    }

    public AustinContext getContext()
    {
        return m_ctx;
    }

    // ------------------------------------------------------------------ relation containers

    public RelationContainer[] getRelationContainers() throws AustinException
    {
        // category trees hold no location specific attributes of their own
        return new RelationContainer[0];
    }

    // ------------------------------------------------------------------ categories to commit

    synchronized void addToCategoriesToCommit(Category category)
    {
        // The category also goes into the read cache, so getCategory keeps returning this same
        // object after commitCategories removes it from the pending map.
        m_categoriesToCommit.put(Integer.valueOf(category.getId()), category);
        m_categories.put(Integer.valueOf(category.getId()), category);
    }

    synchronized void removeFromCategoriesToCommit(Category category)
    {
        // Entries are matched by object identity, and every entry holding this object is removed,
        // whatever its key.
        for (Iterator it = m_categoriesToCommit.entrySet().iterator(); it.hasNext();) {
            if (((Map.Entry) it.next()).getValue() == category) {
                it.remove();
            }
        }
    }

    synchronized void addMapToCommit(CategoryTreeMap map)
    {
        // Each map is queued once, matched by equals, so saving the tree writes it once.
        if (!m_mapsToCommit.contains(map)) {
            m_mapsToCommit.add(map);
        }
    }

    synchronized boolean isCategoryToCommit(int categoryId)
    {
        return m_categoriesToCommit.containsKey(Integer.valueOf(categoryId));
    }

    synchronized ICategory getFromCategoriesToCommit(int categoryId)
    {
        return (ICategory) m_categoriesToCommit.get(Integer.valueOf(categoryId));
    }

    /**
     * The category pending commit whose full path (U+F8FF delimited, root name first) is the one
     * given; null when none is pending with that path.
     */
    public synchronized ICategory getCategoryByPathInsideOfCategoriesToCommit(String fullPath)
    {
        // Each pending category's stored paths are compared with the exact string given, delimiter
        // and root name included.
        for (Iterator it = m_categoriesToCommit.values().iterator(); it.hasNext();) {
            Category cat = (Category) it.next();
            ArrayList paths = cat.getPaths();
            if (paths != null && paths.contains(fullPath)) {
                return cat;
            }
        }
        // With no pending match, the lookup goes through getCategoryByPath, which adds the tree
        // name if missing, scans the pending categories again and then queries the stored full
        // paths.
        return getCategoryByPath(fullPath, PATH_DELIMITER);
    }

    /**
     * The full path a category of another tree (a collaboration area) has in this tree: the
     * first element, the root name, is replaced by the name of this tree.
     */
    public static String getChangedPathInCtr(CategoryTree ctr, String fullPath)
    {
        // A null path gives null rather than a path in this tree.
        if (fullPath == null) {
            return null;
        }
        int idx = fullPath.indexOf(PATH_DELIMITER);
        // With <d> as the stored delimiter, "A<d>B<d>C" in tree "T" gives "T<d>B<d>C"; a path
        // without a delimiter is the root alone and gives just "T".
        return (idx < 0) ? ctr.getName() : ctr.getName() + fullPath.substring(idx);
    }

    // ------------------------------------------------------------------ reading categories

    /** the ids of the categories of the tree at its version for a query on tctg_cat_category */
    private int[] categoryIds(String extraWhere, Object[] extraParams) throws AustinException
    {
        // The first four slots are company, tree id and the version twice; extraParams follow in
        // order, so they must match the order of the ? marks in extraWhere.
        Object[] params = new Object[4 + (extraParams == null ? 0 : extraParams.length)];
        params[0] = Integer.valueOf(getCompanyId());
        params[1] = Integer.valueOf(m_id);
        params[2] = Integer.valueOf(m_versionId);
        params[3] = Integer.valueOf(m_versionId);
        for (int i = 4; i < params.length; i++) {
            params[i] = extraParams[i - 4];
        }
        // Results are ordered by cat_id, so callers that take ids[0] get the lowest matching id.
        return DbUtils.queryInts(m_ctx,
            "SELECT cat_id FROM tctg_cat_category WHERE cat_company_id = ? AND cat_container_id = ?"
            + " AND cat_version_id <= ? AND cat_next_version_id >= ?" + (extraWhere == null ? "" : extraWhere)
            + " ORDER BY cat_id",
            params);
    }

    public synchronized ICategory getCategory(int categoryId) throws AustinException
    {
        Integer key = Integer.valueOf(categoryId);
        // Pending categories win over everything else, so unsaved edits are always what callers
        // see.
        ICategory cat = (ICategory) m_categoriesToCommit.get(key);
        if (cat == null && !m_enforceGetCategoryByIdInvariance) {
            cat = (ICategory) m_categories.get(key);
        }
        if (cat == null) {
            // The load passes !isLatest(), which is true for every version but the changeable one.
            cat = Category.getById(m_ctx, this, categoryId, false, !isLatest());
            // The loaded category is cached even while the invariance flag is set; a null result
            // is cached too, but since get then returns null the next call loads again.
            m_categories.put(key, cat);
        }
        return cat;
    }

    public ICategory getCategory(int categoryId, boolean loadRootCategory, boolean loadCfps) throws AustinException
    {
        // Both flags are ignored; the call is the plain cached lookup.
        return getCategory(categoryId);
    }

    public synchronized ICategory getLazyCategory(int categoryId) throws AustinException
    {
        // Only the read cache is checked; pending categories are found here too because
        // addToCategoriesToCommit puts them in both maps, unless enforceGetCategoryByIdInvariance
        // cleared it since.
        ICategory cat = (ICategory) m_categories.get(Integer.valueOf(categoryId));
        // A LazyCategory is made for an id not in the cache, without reading the database here.
        return (cat != null) ? cat : new LazyCategory(this, categoryId);
    }

    /**
     * Makes getCategory read the categories again instead of returning the ones read before.
     */
    public void enforceGetCategoryByIdInvariance()
    {
        // The flag is never reset in this class, so once set, every later getCategory on this tree
        // reloads non-pending categories.
        m_enforceGetCategoryByIdInvariance = true;
        synchronized (this) {
            m_categories.clear();
        }
    }

    public int getRootCategoryId() throws AustinException
    {
        // The ROOT_CATEGORY_ID attribute wins when it holds a valid category id; a missing or
        // non-numeric value falls back to the default id, which is not valid.
        int id = StringUtils.checkInt(m_attributes.get(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db), Checks.CATEGORY_ID_DEFAULT_VALUE);
        if (Checks.isCategoryIdValid(id)) {
            return id;
        }
        // the category of the tree that has no parent
        int[] ids = categoryIds(" AND cat_id NOT IN ( SELECT chi_child_id FROM tctg_chi_category_hierarchy WHERE chi_company_id = ?"
                                + " AND chi_cat_tree_id = ? AND chi_version_id <= ? AND chi_next_version_id >= ? )",
                                new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(m_id), Integer.valueOf(m_versionId),
                                               Integer.valueOf(m_versionId) });
        // Among categories that are no child at this version, the lowest id is taken because
        // categoryIds orders by cat_id.
        if (ids.length > 0) {
            return ids[0];
        }
        // a root being created: the category pending commit that has no parent
        synchronized (this) {
            // Only reached for a tree whose root has not been saved yet: the first pending
            // category without parents, in insertion order, is the root.
            for (Iterator it = m_categoriesToCommit.values().iterator(); it.hasNext();) {
                Category cat = (Category) it.next();
                if (cat.getParentIds().size() == 0) {
                    return cat.getId();
                }
            }
        }
        // The default id tells callers that the tree has no root yet; getRootCategory then returns
        // null.
        return Checks.CATEGORY_ID_DEFAULT_VALUE;
    }

    public ICategory getRootCategory() throws AustinException
    {
        int id = getRootCategoryId();
        return Checks.isCategoryIdValid(id) ? getCategory(id) : null;
    }

    public ICategory getRootCategory(boolean withCfps) throws AustinException
    {
        // The flag is ignored.
        return getRootCategory();
    }

    public void setRootCategory(ICategory category)
    {
        if (category == null) {
            m_attributes.delete(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db);
        } else {
            // The root is kept as its id in text, the form getRootCategoryId parses back.
            m_attributes.set(CategoryTreeAttributeEnum.ROOT_CATEGORY_ID_ENUM.db, "" + category.getId());
        }
    }

    /**
     * Gives the tree a new root category, named after the tree.
     */
    public void setNewRootCategory()
    {
        try {
            // The root gets the tree name as both primary key and path value, so its full path is
            // the tree name that toFullPath puts in front of every path.
            ICategory root = Category.addNewCategory(m_ctx, this, m_name, m_name);
            setRootCategory(root);
        } catch (AustinException e) {
            logger.error("could not create the root category of category tree " + m_name, e);
            // The error is logged here and still passed on to the caller.
            throw e;
        }
    }

    /** the path with the caller's delimiter turned into the stored one, the root name first */
    private String toFullPath(String categoryPath, String translationType)
    {
        String path = categoryPath;
        // No replacement is done when the caller's delimiter is null, empty or already the stored
        // one.
        if (translationType != null && translationType.length() > 0 && !translationType.equals(PATH_DELIMITER)) {
            path = StringUtils.replaceString(path, translationType, PATH_DELIMITER);
        }
        // For tree "Catalog", "Shoes/Boots" with "/" becomes "Catalog<d>Shoes<d>Boots", while
        // "Catalog" alone or a path already starting with "Catalog<d>" is left as is.
        if (!path.equals(m_name) && !path.startsWith(m_name + PATH_DELIMITER)) {
            path = m_name + PATH_DELIMITER + path;
        }
        return path;
    }

    public int getCategoryIdByPath(String categoryPath, String translationType) throws AustinException
    {
        // A null path yields the default id, which is not valid, so callers treat it as not found.
        if (categoryPath == null) {
            return Checks.CATEGORY_ID_DEFAULT_VALUE;
        }
        String fullPath = toFullPath(categoryPath, translationType);
        synchronized (this) {
            // Pending categories are searched before the database so that paths of unsaved
            // categories resolve.
            for (Iterator it = m_categoriesToCommit.values().iterator(); it.hasNext();) {
                Category cat = (Category) it.next();
                ArrayList paths = cat.getPaths();
                if (paths != null && paths.contains(fullPath)) {
                    return cat.getId();
                }
            }
        }
        // Only full paths of the path type are searched; with no row at this version the default
        // id comes back.
        return DbUtils.queryInt(m_ctx,
            "SELECT cfp_category_id FROM tctg_cfp_cat_full_paths WHERE cfp_company_id = ? AND cfp_cat_tree_id = ?"
            + " AND cfp_full_path_type = ? AND cfp_full_path = ? AND cfp_version_id <= ? AND cfp_next_version_id >= ?",
            new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(m_id), CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db,
                           fullPath, Integer.valueOf(m_versionId), Integer.valueOf(m_versionId) },
            Checks.CATEGORY_ID_DEFAULT_VALUE);
    }

    public ICategory getCategoryByPath(String categoryPath, String translationType) throws AustinException
    {
        int id = getCategoryIdByPath(categoryPath, translationType);
        // An unknown path gives null instead of an error.
        return Checks.isCategoryIdValid(id) ? getCategory(id) : null;
    }

    public ICategory getCategoryByPath(String categoryPath, String translationType, boolean loadRootCategory, boolean forceReload)
        throws AustinException
    {
        int id = getCategoryIdByPath(categoryPath, translationType);
        if (!Checks.isCategoryIdValid(id)) {
            return null;
        }
        // A forced reload drops only the cached copy of saved categories; a pending category is
        // kept so its unsaved changes are not lost.
        if (forceReload && !isCategoryToCommit(id)) {
            synchronized (this) {
                m_categories.remove(Integer.valueOf(id));
            }
        }
        return getCategory(id);
    }

    public ICategory getCategoryByPathNoCfp(String categoryPath, String translationType, boolean loadRootCategory, boolean forceReload)
        throws AustinException
    {
        // Full path rows are read the same way as in getCategoryByPath; the flags go through
        // unchanged.
        return getCategoryByPath(categoryPath, translationType, loadRootCategory, forceReload);
    }

    public ICategory getLazyCategoryByPath(String categoryPath, String translationType, boolean loadRootCategory, boolean forceReload)
    {
        int id = getCategoryIdByPath(categoryPath, translationType);
        // The path is resolved now, but only a cached category or a lazy placeholder is returned.
        return Checks.isCategoryIdValid(id) ? getLazyCategory(id) : null;
    }

    public IEntry getEntryByPrimaryKey(String primaryKey) throws AustinException
    {
        // Defaults to reading without taking a lock.
        return getEntryByPrimaryKey(primaryKey, false, true);
    }

    /**
     * The category with the primary key, or null.
     */
    public IEntry getEntryByPrimaryKey(String primaryKey, boolean lock, boolean fullLoad) throws AustinException
    {
        if (primaryKey == null) {
            return null;
        }
        // Primary keys are matched only among categories alive at this version.
        int[] ids = categoryIds(" AND cat_primary_key = ?", new Object[] { primaryKey });
        if (ids.length > 1) {
            // A primary key held by more than one category is an error rather than a choice
            // between them.
            throw new AustinException("More than one category of category tree [" + m_name + "] has the primary key [" + primaryKey + "]");
        }
        if (ids.length == 0) {
            return null;
        }
        // The master lock is taken on the category id only when asked; failing to get it raises
        // the tree-in-use message.
        if (lock && !m_ctx.getLockMgr().acquireMasterLock(LockObjectEnum.CATEGORY_ENUM, ids[0])) {
            throw new AustinException(m_ctx.getMessage(ResourceList.CATEGORY_ERROR_TREE_ALREADY_IN_USE, null));
        }
        return getCategory(ids[0]);
    }

    /** the ids (Integer) of the categories at the level (the root is at level 0) */
    public ArrayList getCatIdsAtLevel(int level) throws AustinException
    {
        // Levels are stored as text system attributes, so level 2 is matched as "2"; the ids come
        // back sorted and without duplicates.
        int[] ids = DbUtils.queryInts(m_ctx,
            "SELECT DISTINCT csa_category_id FROM tctg_csa_cat_sys_attr WHERE csa_company_id = ? AND csa_cat_tree_id = ?"
            + " AND csa_name = ? AND csa_value = ? AND csa_version_id <= ? AND csa_next_version_id >= ? ORDER BY csa_category_id",
            new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(m_id), CategoryAttributeEnum.LEVEL_ENUM.db, "" + level,
                           Integer.valueOf(m_versionId), Integer.valueOf(m_versionId) });
        ArrayList res = new ArrayList(ids.length);
        for (int i = 0; i < ids.length; i++) {
            res.add(Integer.valueOf(ids[i]));
        }
        return res;
    }

    // ------------------------------------------------------------------ category sets

    public ICategorySet getCategorySet() throws AustinException
    {
        // The no-argument form leaves the root out.
        return getCategorySet(false);
    }

    public ICategorySet getCategorySet(boolean withRoot) throws AustinException
    {
        int[] ids = categoryIds(null, null);
        if (!withRoot) {
            // The root id is found once and filtered out of the tree's categories; the sets are
            // read-only for any version but the latest.
            int root = getRootCategoryId();
            FastIntArrayList keep = new FastIntArrayList();
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != root) {
                    keep.add(ids[i]);
                }
            }
            ids = keep.toNativeArray();
        }
        return new CategorySet(m_ctx, this, ids, !isLatest());
    }

    public ICategorySet getCategorySetByLevel(int level, boolean loadCategoryCfps) throws AustinException
    {
        // The Integer list is unboxed into the int array that CategorySet takes.
        ArrayList ids = getCatIdsAtLevel(level);
        int[] a = new int[ids.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = ((Integer) ids.get(i)).intValue();
        }
        return new CategorySet(m_ctx, this, a, !isLatest());
    }

    public ICategorySet getCategorySetByPrimaryKey(String primaryKey, boolean loadCategoryCfps) throws AustinException
    {
        // Every category with the primary key at this version goes into the set, unlike
        // getEntryByPrimaryKey, which refuses duplicates.
        return new CategorySet(m_ctx, this, categoryIds(" AND cat_primary_key = ?", new Object[] { primaryKey }), !isLatest());
    }

    /**
     * The categories whose attribute (by path) has the value.
     */
    public ICategorySet getCategorySetByAttributeValue(String reference, String attributeValue, boolean loadCategoryCfps)
        throws AustinException
    {
        // The attribute is looked up by path in the node cache first, then in the spec.
        INode node = getCachedNodeByPath(reference);
        if (node == null && getSpec() != null) {
            node = getSpec().getINode(reference);
        }
        // An unknown attribute yields an empty set rather than an error.
        if (node == null) {
            return new CategorySet(m_ctx, this, new int[0], !isLatest());
        }
        // The value is bound twice, once against the string column and once against the numeric
        // column cast to text, so either kind of attribute can match.
        int[] ids = DbUtils.queryInts(m_ctx,
            "SELECT DISTINCT cab_category_id FROM tctg_cab_category_attributes WHERE cab_company_id = ? AND cab_cat_tree_id = ?"
            + " AND cab_node_id = ? AND ( cab_value_string = ? OR CAST(cab_value_numeric AS VARCHAR(64)) = ? )"
            + " AND cab_version_id <= ? AND cab_next_version_id >= ? ORDER BY cab_category_id",
            new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(m_id), Integer.valueOf(node.getId()), attributeValue,
                           attributeValue, Integer.valueOf(m_versionId), Integer.valueOf(m_versionId) });
        return new CategorySet(m_ctx, this, ids, !isLatest());
    }

    /**
     * The categories at the paths (Strings, with the delimiter translationType).
     */
    public ICategorySet getCategorySetByFullNamePath(ArrayList categoryPath, String translationType) throws AustinException
    {
        FastIntArrayList ids = new FastIntArrayList();
        // A null list gives an empty set, and paths that resolve to no category are dropped
        // without notice.
        for (int i = 0; categoryPath != null && i < categoryPath.size(); i++) {
            int id = getCategoryIdByPath((String) categoryPath.get(i), translationType);
            if (Checks.isCategoryIdValid(id)) {
                ids.add(id);
            }
        }
        return new CategorySet(m_ctx, this, ids.toNativeArray(), !isLatest());
    }

    private ICategorySet categoriesWithSysAttribute(String attrName, int value) throws AustinException
    {
        // System attributes are stored as text, so the value is matched as its decimal string.
        int[] ids = DbUtils.queryInts(m_ctx,
            "SELECT DISTINCT csa_category_id FROM tctg_csa_cat_sys_attr WHERE csa_company_id = ? AND csa_cat_tree_id = ?"
            + " AND csa_name = ? AND csa_value = ? AND csa_version_id <= ? AND csa_next_version_id >= ? ORDER BY csa_category_id",
            new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(m_id), attrName, "" + value, Integer.valueOf(m_versionId),
                           Integer.valueOf(m_versionId) });
        return new CategorySet(m_ctx, this, ids, !isLatest());
    }

    /** the categories that have the spec as their own (category) spec */
    public ICategorySet getCategoriesHavingStandAloneSpec(int specId) throws AustinException
    {
        // The spec id is matched against the category spec system attribute.
        return categoriesWithSysAttribute(CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db, specId);
    }

    /** the categories that give their items the spec as a secondary spec */
    public ICategorySet getCategoriesHavingItemSecondarySpec(int specId) throws AustinException
    {
        // Categories are found through the category spec map, not through their own system
        // attributes.
        int[] ids = DbUtils.queryInts(m_ctx,
            "SELECT DISTINCT csm_category_id FROM tctg_csm_category_spec_map WHERE csm_company_id = ? AND csm_cat_tree_id = ?"
            + " AND csm_spec_id = ? AND csm_version_id <= ? AND csm_next_version_id >= ? ORDER BY csm_category_id",
            new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(m_id), Integer.valueOf(specId),
                           Integer.valueOf(m_versionId), Integer.valueOf(m_versionId) });
        return new CategorySet(m_ctx, this, ids, !isLatest());
    }

    protected Collection getSecondarySpecIds() throws AustinException
    {
        // The spec ids are returned as Strings, sorted numerically by the query and without
        // duplicates.
        int[] ids = DbUtils.queryInts(m_ctx,
            "SELECT DISTINCT csm_spec_id FROM tctg_csm_category_spec_map WHERE csm_company_id = ? AND csm_cat_tree_id = ?"
            + " AND csm_version_id <= ? AND csm_next_version_id >= ? ORDER BY csm_spec_id",
            DbUtils.params(getCompanyId(), m_id, m_versionId, m_versionId) );
        ArrayList res = new ArrayList();
        for (int i = 0; i < ids.length; i++) {
            res.add("" + ids[i]);
        }
        return res;
    }

    /**
     * The item specs the category gives the items of the catalog.
     */
    public FastIntHashSet getItemSpecIds(int categoryId, ICatalog ctg) throws AustinException
    {
        // Rows whose filter catalog id is -3 always match; with a null catalog, -3 is bound twice,
        // so only those rows count.
        int[] ids = DbUtils.queryInts(m_ctx,
            "SELECT DISTINCT csm_spec_id FROM tctg_csm_category_spec_map WHERE csm_company_id = ? AND csm_category_id = ?"
            + " AND csm_filter_catalog_id IN ( -3, ? ) AND csm_version_id <= ? AND csm_next_version_id >= ?",
            new Object[] { Integer.valueOf(getCompanyId()), Integer.valueOf(categoryId),
                           Integer.valueOf(ctg == null ? -3 : ctg.getId()), Integer.valueOf(m_versionId), Integer.valueOf(m_versionId) });
        FastIntHashSet res = new FastIntHashSet();
        for (int i = 0; i < ids.length; i++) {
            res.add(ids[i]);
        }
        return res;
    }

    /**
     * A cache of the categories of the tree, starting from the category.
     */
    public ICategoryCache getCategoryCache(int categoryId, boolean loadCategoryCfps) throws AustinException
    {
        CategoryCache cache = new CategoryCache();
        // A valid id is read once into the cache up front; otherwise the cache starts empty.
        if (Checks.isCategoryIdValid(categoryId)) {
            cache.getCategoryById(categoryId);
        }
        return cache;
    }

    /** categories read once through the tree */
    private class CategoryCache implements ICategoryCache
    {
        /**
         * Per cache instance, filled on demand from the tree, so a category's reads within one
         * cache share one object.
         */
        private final HashMap m_cache = new HashMap();

        public ICategoryTree getCategoryTree()
        {
            return CategoryTree.this;
        }

        public ICategory getCategoryById(int categoryId) throws AustinException
        {
            Integer key = Integer.valueOf(categoryId);
            // A null result is stored but reads back as null, so the next call asks the tree
            // again.
            ICategory cat = (ICategory) m_cache.get(key);
            if (cat == null) {
                cat = getCategory(categoryId);
                m_cache.put(key, cat);
            }
            return cat;
        }
    }

    public IEntrySet getEntrySet() throws AustinException
    {
        // Unlike getCategorySet(), the entry set includes the root.
        return getCategorySet(true);
    }

    public IEntrySet getEntrySet(int[] entryIds) throws AustinException
    {
        // The ids are taken as given, with no check that they belong to this tree.
        return new CategorySet(m_ctx, this, entryIds, !isLatest());
    }

    // ------------------------------------------------------------------ new categories

    /**
     * A new category named categoryName under the category at the path parentCategory ('/'
     * delimited, the root when empty).
     */
    public ICategory newCategory(String categoryName, String parentCategory) throws AustinException
    {
        // The parent path is '/' delimited; a null or blank path means the root.
        ICategory parent = (parentCategory == null || parentCategory.trim().length() == 0)
            ? getRootCategory() : getCategoryByPath(parentCategory, "/");
        if (parent == null) {
            // The message gets the path, tree id, company id and version to name the missing
            // parent.
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_CATEGORY_NOT_FOUND,
                new Object[] { parentCategory, "" + m_id, "" + getCompanyId(), "" + m_versionId }));
        }
        return newCategory(categoryName, categoryName, false, parent, false);
    }

    /**
     * A new category with the path attribute value name and the primary key, under the parent.
     * @param saveChildEntry whether the parent is saved with the child
     */
    public ICategory newCategory(String name, String primaryKey, boolean deleteTracked, ICategory parent, boolean saveChildEntry)
        throws AustinException
    {
        // Only the latest version may gain categories.
        if (!isLatest()) {
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_ONLY_LATEST_VERSION_CAN_BE_UPDATED, null));
        }
        // The name is checked against the configured maximum before anything is created; a null
        // name skips the check.
        if (name != null && name.length() > getCategoryNameMaxLength()) {
            throw new AustinException("Category name [" + name + "] is longer than " + getCategoryNameMaxLength() + " characters");
        }
        // The category is made before it is linked to its parent, so a null parent leaves it
        // without a parent.
        ICategory cat = Category.addNewCategory(m_ctx, this, primaryKey, name);
        if (parent != null) {
            parent.addChild(cat);
            if (saveChildEntry) {
                // The parent is flagged for an attribute update only when the caller asks.
                parent.markForAttribUpdate();
            }
        }
        return cat;
    }

    /**
     * The category at parentPath/name ('/' delimited), created with its missing ancestors.
     */
    public ICategory scriptBuildCategory(String name, String primaryKey, String parentPath) throws AustinException
    {
        // A blank parent path means the root; otherwise every missing ancestor is created by
        // buildCategory, with names as primary keys.
        ICategory parent = (parentPath == null || parentPath.trim().length() == 0)
            ? getRootCategory() : buildCategory(parentPath, null, null);
        // For name "Boots" under "Shoes" the path looked up is "Shoes/Boots".
        String fullPath = (parentPath == null || parentPath.trim().length() == 0) ? name : parentPath + "/" + name;
        ICategory cat = getCategoryByPath(fullPath, "/");
        if (cat == null) {
            // A missing category uses its name as primary key unless one is given; an existing one
            // is returned unchanged, even if its primary key differs.
            cat = newCategory(name, primaryKey == null ? name : primaryKey, false, parent, false);
        }
        return cat;
    }

    /**
     * The category at the path (delimited by '/' or U+F8FF, the tree name first or not), created
     * with every missing ancestor; the last one gets the primary key when it is given.
     */
    public ICategory buildCategory(String name, String primaryKey, FastIntArrayList consolidationIdSet) throws AustinException
    {
        // A name containing the stored delimiter is split on it; any other name is split on '/'.
        String delimiter = (name != null && name.indexOf(PATH_DELIMITER) >= 0) ? PATH_DELIMITER : "/";
        String fullPath = toFullPath(name == null ? "" : name, delimiter);
        String[] parts = splitPath(fullPath);
        ICategory current = getRootCategory();
        // A tree with no root gets one before the path is walked.
        if (current == null) {
            setNewRootCategory();
            current = getRootCategory();
        }
        String path = m_name;
        // Element 0 is the tree name, which the root stands for, so the walk starts at element 1;
        // empty elements, as from "a//b", are skipped.
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].length() == 0) {
                continue;
            }
            path = path + PATH_DELIMITER + parts[i];
            ICategory next = getCategoryByPath(path, PATH_DELIMITER);
            if (next == null) {
                // Only the last element gets the given primary key: "Shoes/Boots" with key "B1" in
                // tree "T" creates or finds "Shoes" (key "Shoes") then "Boots" (key "B1").
                String pk = (i == parts.length - 1 && primaryKey != null) ? primaryKey : parts[i];
                next = newCategory(parts[i], pk, false, current, false);
            }
            // The ids of every category along the path, found or created, are collected in order;
            // the root is not added.
            if (consolidationIdSet != null) {
                consolidationIdSet.add(next.getId());
            }
            current = next;
        }
        return current;
    }

    /**
     * Why the category cannot be deleted, or null when it can.
     */
    public String checkIfCanDelete(int categoryId) throws AustinException
    {
        // The root is refused here before the category's own check runs.
        if (categoryId == getRootCategoryId()) {
            return "The root category of category tree [" + m_name + "] cannot be deleted";
        }
        ICategory cat = getCategory(categoryId);
        // An unknown category is reported as deletable (null).
        return (cat == null) ? null : cat.checkCanDelete();
    }

    // ------------------------------------------------------------------ maps

    public boolean isMapped() throws AustinException
    {
        // The tree counts as mapped when it is the source of at least one category-to-category map
        // row at this version; no row means 0.
        return DbUtils.queryInt(m_ctx,
            "SELECT COUNT(1) FROM tctg_ccm_category_category_map WHERE ccm_company_id = ? AND ccm_src_cat_tree_id = ?"
            + " AND ccm_version_id <= ? AND ccm_next_version_id >= ?",
            DbUtils.params(getCompanyId(), m_id, m_versionId, m_versionId), 0) > 0;
    }

    /** the category trees this one is mapped to */
    public ArrayList getMappedCategoryTreeList() throws AustinException
    {
        int[] ids = DbUtils.queryInts(m_ctx,
            "SELECT DISTINCT ccm_dst_cat_tree_id FROM tctg_ccm_category_category_map WHERE ccm_company_id = ? AND ccm_src_cat_tree_id = ?"
            + " AND ccm_version_id <= ? AND ccm_next_version_id >= ?",
            DbUtils.params(getCompanyId(), m_id, m_versionId, m_versionId));
        ArrayList res = new ArrayList();
        for (int i = 0; i < ids.length; i++) {
            // Target trees are read at this tree's version; ids that give no tree are dropped.
            ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(ids[i], m_versionId);
            if (ctr != null) {
                res.add(ctr);
            }
        }
        return res;
    }

    public ICategoryTreeMap getCategoryTreeMap(ICategoryTree trgCatTree) throws AustinException
    {
        // The map is read at this tree's version.
        return CategoryTreeMap.getMap(m_ctx, this, trgCatTree, m_versionId);
    }

    public ICategoryTreeMap getCategoryTreeMapByVersion(ICategoryTree trgCatTree, int version) throws AustinException
    {
        return CategoryTreeMap.getMap(m_ctx, this, trgCatTree, version);
    }

    // ------------------------------------------------------------------ display paths

    /** the elements of a stored full path */
    private static String[] splitPath(String fullPath)
    {
        // Splits on the stored delimiter, keeping the root name as element 0.
        ArrayList parts = StringUtils.split(fullPath, PATH_DELIMITER);
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    public List getDisplayPathsForCategory(int categoryId, int versionId, String translationType, String delimiter, String categoryDelimiter)
    {
        ArrayList ids = new ArrayList(1);
        // The id is passed as a String, one of the two forms the static version accepts.
        ids.add("" + categoryId);
        return getDisplayPathsForCategories(ids, versionId, translationType, delimiter, categoryDelimiter);
    }

    /**
     * For each path of each category: {display path, raw path, category id, category tree id,
     * id path}, sorted by display path.
     * @param versionId version the paths are read at
     * @param displayDelimiter delimiter of the display path (category names)
     * @param rawDelimiter delimiter of the raw path (path attribute values)
     * @param idDelimiter delimiter of the id path (category ids)
     */
    public List getDisplayPathsForCategories(Collection categoryIds, int versionId, String displayDelimiter, String rawDelimiter,
                                             String idDelimiter)
    {
        return getDisplayPathsForCategories(m_ctx, categoryIds, versionId, displayDelimiter, rawDelimiter, idDelimiter);
    }

    /**
     * Same as the member form, for categories of any tree.
     * @param categoryIds category ids (String or Integer)
     */
    public static List getDisplayPathsForCategories(AustinContext ctx, Collection categoryIds, int versionId, String displayDelimiter,
                                                    String rawDelimiter, String idDelimiter)
    {
        ArrayList res = new ArrayList();
        if (categoryIds == null) {
            return res;
        }
        for (Iterator it = categoryIds.iterator(); it.hasNext();) {
            Object o = it.next();
            // Integer ids are used directly, anything else is parsed from its trimmed text;
            // negative or unparsable ids are skipped.
            int catId = (o instanceof Integer) ? ((Integer) o).intValue() : StringUtils.checkInt(String.valueOf(o).trim(), -1);
            if (catId < 0) {
                continue;
            }
            // A category can have several full paths, possibly in different trees, and each row
            // yields one result entry with its own tree id.
            String[][] rows = DbUtils.query(ctx,
                "SELECT cfp_cat_tree_id, cfp_full_path FROM tctg_cfp_cat_full_paths WHERE cfp_company_id = ? AND cfp_category_id = ?"
                + " AND cfp_full_path_type = ? AND cfp_version_id <= ? AND cfp_next_version_id >= ?",
                new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(catId), CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db,
                               Integer.valueOf(versionId), Integer.valueOf(versionId) });
            for (int r = 0; r < rows.length; r++) {
                int ctrId = Integer.parseInt(rows[r][0]);
                String[] parts = splitPath(rows[r][1]);
                StringBuffer display = new StringBuffer();
                StringBuffer raw = new StringBuffer();
                StringBuffer ids = new StringBuffer();
                String prefix = "";
                for (int p = 0; p < parts.length; p++) {
                    // Each prefix of the path is the stored full path of one ancestor, so its id
                    // is looked up by that exact string in the same tree.
                    prefix = (p == 0) ? parts[0] : prefix + PATH_DELIMITER + parts[p];
                    // The last element is the category itself, so no query is needed; an ancestor
                    // whose prefix has no row gets -1 in the id path.
                    int partId = (p == parts.length - 1) ? catId : DbUtils.queryInt(ctx,
                        "SELECT cfp_category_id FROM tctg_cfp_cat_full_paths WHERE cfp_company_id = ? AND cfp_cat_tree_id = ?"
                        + " AND cfp_full_path_type = ? AND cfp_full_path = ? AND cfp_version_id <= ? AND cfp_next_version_id >= ?",
                        new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(ctrId),
                                       CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db, prefix, Integer.valueOf(versionId),
                                       Integer.valueOf(versionId) }, -1);
                    String displayName = parts[p];
                    // The root element keeps its raw path value; other elements show the
                    // category's name when it has a non-empty one.
                    if (partId >= 0 && p > 0) {
                        try {
                            ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByIdVersion(ctrId, versionId);
                            ICategory part = (ctr == null) ? null : ctr.getCategory(partId);
                            if (part != null && part.getName() != null && part.getName().length() > 0) {
                                displayName = part.getName();
                            }
                        } catch (AustinException e) {
                            // A failed read is logged and the raw path value is shown instead, so
                            // one bad ancestor does not drop the whole entry.
                            logger.warn("could not read category " + partId, e);
                        }
                    }
                    if (p > 0) {
                        display.append(displayDelimiter);
                        raw.append(rawDelimiter);
                        ids.append(idDelimiter);
                    }
                    display.append(displayName);
                    raw.append(parts[p]);
                    ids.append(partId);
                }
                // With ids 1, 7 and 9 and names "Footwear" for 7 and "Boots" for 9, the path
                // "T<d>Shoes<d>Boots" with "/" delimiters gives {"T/Footwear/Boots",
                // "T/Shoes/Boots", "9", tree id, "1/7/9"}.
                res.add(new String[] { display.toString(), raw.toString(), "" + catId, "" + ctrId, ids.toString() });
            }
        }
        Collections.sort(res, new Comparator() {
            public int compare(Object a, Object b)
            {
                // Sorting ignores case, so "apparel/..." and "Apparel/..." sort together.
                return ((String[]) a)[0].compareToIgnoreCase(((String[]) b)[0]);
            }
        });
        return res;
    }

    // ------------------------------------------------------------------ selections

    /**
     * The ids (Integer) of the static selections made on the category tree.
     */
    public static List getBasicSelectionIdListForCategoryTree(AustinContext ctx, int ctrId)
    {
        // No version filter here: selections of every version of the tree are found, each id once.
        int[] ids = DbUtils.queryInts(ctx,
            "SELECT DISTINCT sel_selection_id FROM tctg_sel_selection WHERE sel_company_id = ? AND sel_cat_tree_id = ?",
            DbUtils.params(ctx.getCompanyId(), ctrId));
        ArrayList res = new ArrayList(ids.length);
        for (int i = 0; i < ids.length; i++) {
            res.add(Integer.valueOf(ids[i]));
        }
        return res;
    }

    /**
     * The ids (Integer) of the selections holding categories of the category tree.
     */
    public static List getBasicSelectionIdListWithCategoriesForCategoryTree(AustinContext ctx, int ctrId)
    {
        // Selections are found through their selected category rows, each id once.
        int[] ids = DbUtils.queryInts(ctx,
            "SELECT DISTINCT sca_selection_id FROM tctg_sca_selected_category WHERE sca_company_id = ? AND sca_cat_tree_id = ?",
            DbUtils.params(ctx.getCompanyId(), ctrId));
        ArrayList res = new ArrayList(ids.length);
        for (int i = 0; i < ids.length; i++) {
            res.add(Integer.valueOf(ids[i]));
        }
        return res;
    }

    // ------------------------------------------------------------------ persistence

    public void toDB(int userId, EntryValidationErrors errors) throws AustinException
    {
        // Saves with no extra attributes, the tree's own attributes included, and the OTHER event
        // type.
        toDB(userId, errors, null, true, SaveEventTypeEnum.OTHER_ENUM, true);
    }

    public void toDB(int userId, EntryValidationErrors errors, SaveEventTypeEnum saveEventType) throws AustinException
    {
        toDB(userId, errors, null, true, saveEventType, true);
    }

    /**
     * Saves the tree row and attributes (a new tree gets an id, a root category and a first
     * version), then the categories pending commit.
     * @param attributes attributes to set before saving, or null
     * @param saveContextAttributes whether the tree's own attributes are written
     * @param notify unused by the save itself; the categories notify their listeners
     */
    public void toDB(int userId, EntryValidationErrors errors, HashMap attributes, boolean saveContextAttributes,
                     SaveEventTypeEnum saveEventType, boolean notify) throws AustinException
    {
        // Only the latest version may be saved.
        if (!isLatest()) {
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_ONLY_LATEST_VERSION_CAN_BE_UPDATED, null));
        }
        // the data-entry save passes the categories to commit (id to category), the only ones it saves;
        // other values are tree attributes
        ArrayList saved = null;
        if (attributes != null) {
            HashMap treeAttributes = new HashMap();
            for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                // Category values are queued and recorded in saved; only those are then committed,
                // and categories pending from before stay pending.
                if (e.getValue() instanceof Category) {
                    addToCategoriesToCommit((Category) e.getValue());
                    saved = (saved == null) ? new ArrayList() : saved;
                    saved.add(e.getValue());
                }
                else
                    treeAttributes.put(e.getKey(), e.getValue());
            }
            // The remaining entries are applied as tree attributes before the save so they are
            // written with it.
            setAttributes(treeAttributes);
        }
        int cmpId = getCompanyId();
        // Newness is decided by the id, so a tree loaded from the database always takes the update
        // branch.
        boolean isNew = !Checks.isCategoryTreeIdValid(m_id);
        if (isNew) {
            if (m_name == null || m_name.trim().length() == 0) {
                throw new AustinException("A category tree needs a name");
            }
            // Names are unique per company; the check runs before an id is taken.
            if (GenCtgCtrCategoryTreeTable.getByName(m_ctx, cmpId, m_name) != null) {
                throw new AustinException("A category tree named [" + m_name + "] already exists");
            }
            // The new id is one above the highest id in the table, or 1 when the table is empty.
            m_id = DbUtils.queryInt(m_ctx, "SELECT COALESCE(MAX(ctr_id), 0) + 1 FROM tctg_ctr_category_tree", null, 1);
            DbUtils.update(m_ctx,
                "INSERT INTO tctg_ctr_category_tree (ctr_company_id, ctr_id, ctr_name, ctr_type, ctr_object_group_id) VALUES (?, ?, ?, ?, ?)",
                new Object[] { Integer.valueOf(cmpId), Integer.valueOf(m_id), m_name, m_type, Integer.valueOf(m_objectGroupId) });
            // The first version row is written right after the tree row, before its lock row and
            // root category.
            m_ctx.getCatalogMgr().insertNewVersion(this, CtgVersionEnum.FIRST_VERSION_ENUM.db, CtgVersionEnum.FIRST_VERSION_ENUM.toString(m_ctx));
            // the lock row the hierarchy's master and slave locks take (CcmUpdateItems, DeleteCtr, item saves)
            m_ctx.getLockMgr().initForEntity(LockObjectEnum.CATEGORY_TREE_ENUM, m_id, false);
            // A new tree gets its root category now unless one is already known.
            if (getRootCategory() == null) {
                setNewRootCategory();
            }
        } else {
            DbUtils.update(m_ctx,
                "UPDATE tctg_ctr_category_tree SET ctr_name = ?, ctr_type = ?, ctr_object_group_id = ? WHERE ctr_company_id = ? AND ctr_id = ?",
                new Object[] { m_name, m_type, Integer.valueOf(m_objectGroupId), Integer.valueOf(cmpId), Integer.valueOf(m_id) });
        }
        // Attributes and categories are written at the current version.
        int currentVersion = getCurrentVersion();
        // Attributes are written only when asked and only if the tree is new or they changed.
        if (saveContextAttributes && (isNew || m_attributes.isChanged())) {
            m_attributes.save(m_ctx, m_id, currentVersion);
        }
        // A null error holder or event type is replaced so category saves always have one to use.
        commitCategories(saved, currentVersion, errors == null ? new EntryValidationErrors() : errors,
                         saveEventType == null ? SaveEventTypeEnum.OTHER_ENUM : saveEventType);
        // Catalog managers of this class are told the tree changed once everything is saved.
        if (m_ctx.getCatalogMgr() instanceof CatalogMgr) {
            ((CatalogMgr) m_ctx.getCatalogMgr()).categoryTreeChanged(this, false);
        }
    }

    /** saves the categories given (all those pending commit when null), parents before children (by level) */
    private void commitCategories(ArrayList saved, int currentVersion, EntryValidationErrors errors, SaveEventTypeEnum saveEventType)
        throws AustinException
    {
        ArrayList pending;
        synchronized (this) {
            // The pending list is copied under the lock so saving works on a snapshot while other
            // threads may still queue categories.
            pending = new ArrayList(saved != null ? saved : m_categoriesToCommit.values());
        }
        Collections.sort(pending, new Comparator() {
            public int compare(Object a, Object b)
            {
                // Lower levels come first, so parents are saved before their children; a category
                // with no readable level sorts last.
                return levelOf((Category) a) - levelOf((Category) b);
            }
        });
        int done = 0;
        for (int i = 0; i < pending.size(); i++) {
            Category cat = (Category) pending.get(i);
            EntryValidationErrors catErrors = new EntryValidationErrors();
            // Each category collects its own errors so a failure can be told apart from the
            // others.
            cat.toDB(currentVersion, catErrors, false, saveEventType, true, false);
            // A category with errors stays pending and its global errors are added to the
            // caller's; an exception from a save stops the loop and leaves the later ones pending.
            if (catErrors.hasErrors()) {
                errors.addAll(catErrors.getGlobals());
                logger.warn("category " + cat.getId() + " of category tree " + m_name + " was not saved: " + catErrors);
            } else {
                synchronized (this) {
                    m_categoriesToCommit.remove(Integer.valueOf(cat.getId()));
                }
            }
            done++;
            // The long arithmetic keeps done * 100 from overflowing; 1 of 3 saved gives 33.
            m_percentCompleted = (int) ((done * 100L) / pending.size());
        }
        ArrayList maps;
        synchronized (this) {
            // The maps are taken off the queue before saving, so a map is not saved twice even if
            // its save fails.
            maps = new ArrayList(m_mapsToCommit);
            m_mapsToCommit.clear();
        }
        for (int i = 0; i < maps.size(); i++) {
            ((CategoryTreeMap) maps.get(i)).toDB();
        }
        m_percentCompleted = 100;
    }

    private static int levelOf(Category cat)
    {
        ArrayList levels = cat.getLevels();
        // A category with several levels, one per parent, is placed by its lowest; unparsable
        // levels count as Integer.MAX_VALUE.
        int min = Integer.MAX_VALUE;
        for (int i = 0; levels != null && i < levels.size(); i++) {
            min = Math.min(min, StringUtils.checkInt((String) levels.get(i), Integer.MAX_VALUE));
        }
        return min;
    }

    /**
     * Brings the latest version of the tree back to the version: the rows of the tree and its
     * categories written after it are deleted, the rows closed after it are open again.
     */
    public void rollbackToVersion(int version) throws AustinException
    {
        // Only the latest version can be rolled back.
        if (!isLatest()) {
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_ONLY_LATEST_VERSION_CAN_BE_UPDATED, null));
        }
        int cmpId = getCompanyId();
        // Each row gives a table, its column prefix and its tree id column; every table must name
        // its company and version columns by that prefix.
        String[][] tables = {
            { "tctg_cat_category", "cat", "cat_container_id" },
            { "tctg_chi_category_hierarchy", "chi", "chi_cat_tree_id" },
            { "tctg_cfp_cat_full_paths", "cfp", "cfp_cat_tree_id" },
            { "tctg_csa_cat_sys_attr", "csa", "csa_cat_tree_id" },
            { "tctg_cab_category_attributes", "cab", "cab_cat_tree_id" },
            { "tctg_cad_category_detail", "cad", "cad_cat_tree_id" },
            { "tctg_csm_category_spec_map", "csm", "csm_cat_tree_id" },
            { "tctg_cta_categ_tree_attribute", "cta", "cta_cat_tree_id" },
        };
        for (int t = 0; t < tables.length; t++) {
            String table = tables[t][0];
            String p = tables[t][1];
            String idCol = tables[t][2];
            // Rows written after the version are deleted first.
            DbUtils.update(m_ctx, "DELETE FROM " + table + " WHERE " + p + "_company_id = ? AND " + idCol + " = ? AND " + p + "_version_id > ?",
                             DbUtils.params(cmpId, m_id, version));
            // Rows still alive at the version are then reopened: for version 5, a row valid from 3
            // to 7 becomes valid from 3 to 999999999, while one from 3 to 4 stays closed.
            DbUtils.update(m_ctx,
                "UPDATE " + table + " SET " + p + "_next_version_id = 999999999 WHERE " + p + "_company_id = ? AND " + idCol + " = ?"
                + " AND " + p + "_next_version_id >= ? AND " + p + "_next_version_id < 999999999",
                DbUtils.params(cmpId, m_id, version));
        }
        // Cached and pending objects would show the undone state, so all of them are dropped.
        synchronized (this) {
            m_categoriesToCommit.clear();
            m_categories.clear();
            m_mapsToCommit.clear();
        }
        // Attributes are read again at this tree's version, and the cached spec and nodes are
        // cleared so they are read again too.
        m_attributes = ContainerAttributes.load(m_ctx, ContainerAttributes.CATEGORY_TREE, m_id, m_versionId);
        m_spec = null;
        clearCachedNodes();
    }

    /**
     * Drops the changes not saved yet: the categories pending commit go back to their stored
     * state and the attributes are read again.
     */
    public void revert(int targetVersionId) throws AustinException
    {
        ArrayList pending;
        synchronized (this) {
            // The pending categories are copied and the maps cleared in one locked step, so
            // nothing is queued between the copy and the clear.
            pending = new ArrayList(m_categoriesToCommit.values());
            m_categoriesToCommit.clear();
            m_categories.clear();
        }
        for (int i = 0; i < pending.size(); i++) {
            Category cat = (Category) pending.get(i);
            // New categories have no stored state, so they are just dropped; stored ones are
            // reverted.
            if (!cat.isNewCategory()) {
                cat.revert();
            }
        }
        // Only a stored tree reloads attributes: at the target version when it is positive,
        // otherwise at the tree's own version.
        if (Checks.isCategoryTreeIdValid(m_id)) {
            m_attributes = ContainerAttributes.load(m_ctx, ContainerAttributes.CATEGORY_TREE, m_id,
                                                    targetVersionId > 0 ? targetVersionId : m_versionId);
        }
        // The spec and node caches are cleared so they follow the reloaded attributes.
        m_spec = null;
        clearCachedNodes();
    }

    public String toString()
    {
        // The version is in the text because the same tree may be open at several versions.
        return "CategoryTree[" + m_id + ", " + m_name + ", " + m_type + ", version=" + m_versionId + "]";
    }
}
