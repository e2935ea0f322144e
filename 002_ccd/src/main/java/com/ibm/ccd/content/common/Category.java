package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.Int2DProcessor;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.enum_.gen.CategoryAttributeEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.enum_.gen.OrderingElementType;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCabCategoryAttributes;
import com.ibm.ccd.common.gendb.GenCtgCabCategoryAttributesTable;
import com.ibm.ccd.common.gendb.GenCtgCadCategoryDetail;
import com.ibm.ccd.common.gendb.GenCtgCadCategoryDetailTable;
import com.ibm.ccd.common.gendb.GenCtgCatCategoryTable;
import com.ibm.ccd.common.gendb.GenCtgCfpCatFullPaths;
import com.ibm.ccd.common.gendb.GenCtgCfpCatFullPathsTable;
import com.ibm.ccd.common.gendb.GenCtgChiCategoryHierarchy;
import com.ibm.ccd.common.gendb.GenCtgChiCategoryHierarchyTable;
import com.ibm.ccd.common.gendb.GenCtgCsaCatSysAttr;
import com.ibm.ccd.common.gendb.GenCtgCsaCatSysAttrTable;
import com.ibm.ccd.common.gendb.GenCtgCsmCategorySpecMap;
import com.ibm.ccd.common.gendb.GenCtgCsmCategorySpecMapTable;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.gendb.GenCtgIcmItemCategoryMapTable;
import com.ibm.ccd.common.gendb.GenCtgOrdOrdering;
import com.ibm.ccd.common.gendb.GenCtgVerVersionTable;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMapping;
import com.ibm.ccd.common.gendb.GenWflCemCollEntryMappingTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.CallDebrisMethods;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DBUtils;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.SQLCommonConst;
import com.ibm.ccd.common.util.SQLConstJSP;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.concurrency.common.LockInfo;
import com.ibm.ccd.concurrency.interfaces.ILockMgr;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryCache;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.ContainerEntryId;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.common.DbEntry;
import com.ibm.ccd.element.common.DbEntryToEntryMap;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.perf.common.MemoryMonitor;
import com.ibm.ccd.serialized.common.NullOverrideObject;
import com.ibm.ccd.serialized.common.UnsetObject;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * @see ICategory
 */
public class Category extends AbstractEntry implements ICategory {
    public static final String copyright =
    "Licensed Material - Property of Example Corp. All Rights Reserved.";

    /** The logger for this class. */
    private static Logger logger = Logger.getLogger(Category.class.getName());

    private static int CLASS_SEQ = 0;
    private int INSTANCE_SEQ = CLASS_SEQ++;
    private HashMap m_hmSysAttrib;

    ///////////////////////////////////////////////////////
    // Begin variables to track activities since last save
    private boolean m_deleted = false;
    private boolean m_attribUpdated = false;
    private boolean m_pathUpdated = false;
    private boolean m_inserted = false;
    private boolean m_parents_changed = false;
    private MultiTypeList m_descendantIds = null;
    private ICategory m_categoryToCopyItemsFrom = null;
    private HashSet m_itemSpecIdsToPushToChildren = new HashSet();
    private HashSet m_itemSpecIdsToPushToCousins = new HashSet();
    private HashSet m_hsModifiedCCMs = new HashSet();

    private HashSet m_hsOldParents = new HashSet();
    private HashSet m_hsNewParents = new HashSet();

    //
    // End variables to track activities since last save
    ///////////////////////////////////////////////////////

    CategoryTree m_ctrObject;
    HashMap m_parentIdToParent;

    private ArrayList m_db_children;
    ArrayList m_db_parents;
    private HashSet m_removedParents; // required for commit because of within-session vm-wide idea of real categories
    private HashSet m_addedParents; // required for commit because of within-session vm-wide idea of real categories
    ArrayList m_itemSpecs;
    ArrayList m_categorySpecs = null;

    // flags used for locking
    private boolean m_needsPathLock = false;
    private boolean m_needsCatLock = false;
    private boolean m_lockChildren = false;

    /**
     * Constructor
     * @param ctx
     * @param ctrObject
     * @throws AustinException
     */
    public Category(AustinContext ctx, CategoryTree ctrObject)
        throws AustinException
    {
        super(new AttrGroupDataGatherer(ctx));
        _init(ctx);

        setContainer(ctrObject);
        m_ctrObject = ctrObject ;

        //////////////////////////////////////////////////////////////////////////////////
        // Sys Attrs are a set of name-attr pairs which may contain duplicates.  A Hashmap
        // is used to store them.  The key is a string name, the value is an arraylist of
        // values of type string.  Preferable to create the object here rather than leave
        // it null and create later as write & read paths will be cleaner, leaner & faster
        m_hmSysAttrib = new HashMap() ;

        ////////////////////////////////////////////////
        // create database children & parent ArrayLists
        m_db_children = new ArrayList() ;
        m_db_parents = new ArrayList() ;

        // Create DBEntry and initialize thru/as Serialized form
        m_dbEntry = new DbEntry(m_ctrObject.getCompanyId(), GenCtgCatCategoryTable.ID_DEFAULT_VALUE, m_ctrObject.getId(),
            "", GenCtgVerVersionTable.ID_DEFAULT_VALUE,
            GenCtgVerVersionTable.ID_DEFAULT_VALUE, "", "",
            EntryTypeEnum.CATEGORY_ENUM.db);
        setValidLocaleSet(m_ctx.getSecurityContext().getValidLocalesForUserForCategoryTree(ctrObject.getId()));
        _initFromSerializedForm(ctrObject, null, m_dbEntry, false, false);
    }

    /**
     * Copy Constructor
     * @param categoryToCopy Category to copy
     */
    private Category(Category categoryToCopy) throws AustinException
    {
        super(new AttrGroupDataGatherer(categoryToCopy.m_ctx));
        AustinContext ctx = categoryToCopy.m_ctx;
        _init(ctx);

        // Get CTR object
        IContainer ctr = categoryToCopy.getContainer() ;
        setContainer(ctr);
        m_ctrObject = (CategoryTree) ctr;

        //////////////////////////////////////////////////////////////////////////////////
        // Sys Attrs are a set of name-attr pairs which may contain duplicates.  A Hashmap
        // is used to store them.  The key is a string name, the value is an arraylist of
        // values of type string.  Preferable to create the object here rather than leave
        // it null and create later as write & read paths will be cleaner, leaner & faster
        m_hmSysAttrib = new HashMap();

        ////////////////////////////////////////////////
        // create database children & parent ArrayLists
        m_db_children = new ArrayList() ;
        m_db_parents = new ArrayList() ;

        // Create DBEntry and initialize thru/as Serialized form
        m_dbEntry = new DbEntry(m_ctrObject.getCompanyId(), GenCtgCatCategoryTable.ID_DEFAULT_VALUE, m_ctrObject.getId(),
            "", GenCtgVerVersionTable.ID_DEFAULT_VALUE,
            GenCtgVerVersionTable.ID_DEFAULT_VALUE, "", "",
            EntryTypeEnum.CATEGORY_ENUM.db);
        setValidLocaleSet(m_ctx.getSecurityContext().getValidLocalesForUserForCategoryTree(ctr.getId()));
        _initFromSerializedForm(ctr, categoryToCopy.getSerializedForm(), m_dbEntry, false, false);
    }


    /**
     * Constructor called by CategoryTree.newCategory and AUSTIN APIs.
     */
    public Category(AustinContext ctx,
                    CategoryTree ctr,
                    DbEntry dbEntry,
                    GenCtgCadCategoryDetail entryDetail,
                    GenCtgCsaCatSysAttr[] csas,
                    GenCtgCfpCatFullPaths[] cfps,
                    GenCtgChiCategoryHierarchy[] mychildren,
                    GenCtgChiCategoryHierarchy[] myparents,
                    boolean readOnly,
                    boolean runEntryBuildScript) throws AustinException
    {
        super(new AttrGroupDataGatherer(ctx));

        _init(ctx);
        // Get CTR object
        setContainer(ctr);
        m_ctrObject = ctr;

        //////////////////////////////////////////////////////////////////////////////////
        // Sys Attrs are a set of name-attr pairs which may contain duplicates.  A Hashmap
        // is used to store them.  The key is a string name, the value is an arraylist of
        // values of type string.  Preferable to create the object here rather than leave
        // it null and create later as write & read paths will be cleaner, leaner & faster
        m_hmSysAttrib = new HashMap() ;

        ////////////////////////////////////////////////
        // create database children & parent ArrayLists
        m_db_children = new ArrayList() ;
        m_db_parents = new ArrayList() ;

        setValidLocaleSet(m_ctx.getSecurityContext().getValidLocalesForUserForCategoryTree(ctr.getId()));

        // Retrieve attributes using the passed in record objects
        getAttributesFromDb(dbEntry, csas, cfps, mychildren, myparents, entryDetail, readOnly, !readOnly, runEntryBuildScript);

        // Set Collab area Info string
        setColAreaInfoString(dbEntry.getCollabInfo());
    }
    private void _init(AustinContext ctx){
        m_ctx = ctx;
        MemoryMonitor.getAustinCounter().increment(Category.class.getName());
    }

    public void finalize() {
        MemoryMonitor.getAustinCounter().decrement(Category.class.getName());
    }

    /**
     * @see IEntry#cloneEntry(boolean)
     */
    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs)
    {
        return cloneEntry(bAvoidUniqueSeqAttrs, getCategoryTree());
    }



   /**
     * Copies this category to other category tree. It also creates hierarchy if needed.
     * It adds category to the assignment hierachies.
     * This method copies other category source's attributes as well.
     * @param otherCategoryTree other category tree where this category will be cloned
     * @return cloned category object
     * @throws AustinException
     */
    private IEntry copyCategoryToOtherCategoryTree(ICategoryTree otherCategoryTree)
        throws AustinException
    {
        return copyCategoryToOtherCategoryTree(otherCategoryTree, true);
    }

    /**
     * Copies this category to other category tree. It also creates hierarchy if needed.
     * It adds category to the assignment hierachies.
     * @param otherCtr other category tree where this source is cloned.
     * @param copySourceAttrs whether to copy the source's attributes
     * @return cloned category object
     * @throws AustinException
     */
    private IEntry copyCategoryToOtherCategoryTree(ICategoryTree otherCtr, boolean copySourceAttrs)
        throws AustinException
    {
        return copyCategoryToOtherCategoryTree(otherCtr, copySourceAttrs, null);
    }

    /**
     * Used during checkout
     * @param otherCtr
     * @param copySourceAttrs
     * @param entailedCheckouts
     * @return
     * @throws AustinException
     */
    private IEntry copyCategoryToOtherCategoryTree(ICategoryTree otherCtr, boolean copySourceAttrs, ArrayList entailedCheckouts)
        throws AustinException
    {
        ICategoryTree thisCtr = (ICategoryTree) getContainer();

        boolean cloneFromCA = thisCtr.isCollaborationArea() && !otherCtr.isCollaborationArea();

        // clone other category
        boolean wasExistingInOtherCtr = true;
        String primaryKey = getPrimaryKey();
        ICategory cloneCategory = (ICategory) otherCtr.getEntryByPrimaryKey(primaryKey);
        if (cloneCategory == null) {
            cloneCategory = otherCtr.newCategory(primaryKey, getPathAttributeValue(), false,
                this, false);
            wasExistingInOtherCtr = false;
        }

        if (copySourceAttrs || !wasExistingInOtherCtr) {
            // clone attributes
            copySystemAttributes(cloneCategory, true);
            copySpecDrivenAttributes(cloneCategory, false);
        }

        // get this category given it's paths
        ArrayList fullpaths = getFullPaths("\uf8ff", false);
        int size = fullpaths.size();
        for(int i=0; i<size; i++) {
            // loop through each path. It may belong to multiple hierarchical paths.

            // create missing category/hierarchy from primary category of its container
            String thisCtrRootCtrName = getCategoryTree().getName();
            String pathWithoutCurrentThis = getFullPathWithoutCurrent(thisCtrRootCtrName, (String) fullpaths.get(i));
            Category parentCategoryThis = (Category) getCategoryTree().buildCategory(
                pathWithoutCurrentThis, null, null);
            ICategory parentCategoryOther;
            if (getCategoryTree().getRootCategoryId() != parentCategoryThis.getId()) {
                parentCategoryOther = (Category) parentCategoryThis.copyCategoryToOtherCategoryTree(otherCtr, false, entailedCheckouts);

                if (entailedCheckouts != null && cloneFromCA) {
                    ICollaborationArea ca = m_ctx.getWorkflowMgr().getCollaborationAreaByContainer(thisCtr);
                    GenWflCemCollEntryMapping cem = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx, getCompanyId(), ca.getId(), parentCategoryThis.getId());
                    if (cem != null && cem.getSrcEntryId() == Checks.ITEM_ID_DEFAULT_VALUE) {
                        // this new parent wasn't mapped in the CA area
                        entailedCheckouts.add(parentCategoryThis);
                        entailedCheckouts.add(parentCategoryOther);
                    }
                }

            } else {
                parentCategoryOther = otherCtr.getRootCategory();
            }

            // add to parent category
            parentCategoryOther.addChild(cloneCategory, false);
        }

        return cloneCategory;
    }



    private static String getFullPathWithoutCurrent(String rootCategoryName, String sFullPath)
    {
        int index = sFullPath.lastIndexOf("\uf8ff");
        if (index == -1) {
            return rootCategoryName;
        } else {
            String newFullParentPath = sFullPath.substring(0, index);
            return rootCategoryName + "\uf8ff" + newFullParentPath;
        }
    }


    /**
     * Copies this system attributes to another category.
     * @param copyICategory category object where to copy attributes
     * @param markForUpdate flag when true to mark for update.
     */
    private void copySystemAttributes(ICategory copyICategory, boolean markForUpdate)
    {
        Category copyCategory = getRealCategory(copyICategory);

        for(Iterator i = getSysAttributes().keySet().iterator(); i.hasNext();) {
            String attributeName = (String) i.next();
            ArrayList attributeValues = (ArrayList) getSysAttributes().get(attributeName);
            boolean bPath = attributeName.equals(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db);
            if (!bPath && attributeValues != null) {
                if (markForUpdate) {
                    // mark it for update
                    copyCategory.setSysAttributeValues(attributeName, (ArrayList) attributeValues.clone());
                } else {
                    // no mark for update
                    copyCategory.setSysAttributeValuesNoUpdate(attributeName, (ArrayList) attributeValues.clone());
                }
            }
        }
    }


    /**
     * Copies this category mappings to another category.
     * @param copyCategory category object where to copy attributes
     */
    private void copyCategoryMappings(ICategory copyCategory)
        throws AustinException
    {
        ArrayList alMappedCategories = getMappedCategories();
        for(int i=0; i<alMappedCategories.size(); i++) {
            ICategory mappedCategory = (ICategory) alMappedCategories.get(i);
            ICategoryTreeMap ccm = getCategoryTree().getCategoryTreeMap(mappedCategory.getCategoryTree());
            ccm.addMapping(copyCategory, mappedCategory);
        }
    }

    /**
     * Copies this category in its own category tree
     * @param bAvoidUniqueSeqAttrs boolean to avoid unique sequential attributes.
     * @return cloned category
     * @throws AustinException
     */
    private IEntry copyCategoryInCategoryTree(boolean bAvoidUniqueSeqAttrs)
        throws AustinException
    {
        // clone category in category tree
        Category cloneCategory = (Category) getCategoryTree().newCategory("", "", false, this, bAvoidUniqueSeqAttrs);

        // make assignment hierachical position as same as original
        Collection parents = getParents().values();
        Iterator parentsIterator = parents.iterator();
        while (parentsIterator.hasNext()) {
            ICategory parentCategory = (ICategory) parentsIterator.next();
            parentCategory.addChild(cloneCategory, false);
        }
        cloneCategory.m_itemSpecs = null;
        cloneCategory.m_categorySpecs = null;

        // Copy system attribute into another instance.
        copySystemAttributes(cloneCategory, true);

        // Copy category to mapped category relationships
        copyCategoryMappings(cloneCategory);

        return cloneCategory;
    }

    /**
     * @see IEntry#cloneEntry(boolean, IContainer)
     */
    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs, IContainer container)
    {
        return cloneEntry(bAvoidUniqueSeqAttrs, container, null);
    }

    /**
     * Used during checkout
     * @param bAvoidUniqueSeqAttrs
     * @param container
     * @param entailedCheckouts
     * @return
     */
    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs, IContainer container, ArrayList entailedCheckouts)
    {
        IEntry cloneEntry = null;

        ICategoryTree otherCtr = (ICategoryTree) container;
        boolean cloneFromCA = getContainer().isCollaborationArea() && !otherCtr.isCollaborationArea();

        try {
            if (container.getId() != getCategoryTree().getId()) {
                // copy from other category tree
                if (cloneFromCA) {
                    cloneEntry = copyCategoryToOtherCategoryTree((ICategoryTree) container, true, entailedCheckouts);
                } else {
                    cloneEntry = copyCategoryToOtherCategoryTree((ICategoryTree) container);
                }
            } else {
                // copy in category tree
                cloneEntry = copyCategoryInCategoryTree(bAvoidUniqueSeqAttrs);
            }
        } catch (AustinException e) {
            logger.error("Error cloning category", e);
        }

        return cloneEntry;
    }

    /**
     * Gets a specific Category
     * @param ctx AUSTIN Context
     * @param m_ctrObject CategoryTree context
     * @param category_id Cateogory Id
     * @return ICategory The ICategory which was requested
     */
    public static ICategory getById(AustinContext ctx, CategoryTree m_ctrObject, int category_id)
        throws AustinException
    {
        return getById(ctx, m_ctrObject, category_id, false, false);
    }

    /**
     * Gets a specific Category
     * @param ctx AUSTIN Context
     * @param m_ctrObject CategoryTree context
     * @param category_id Cateogory Id
     * @return ICategory The ICategory which was requested
     */
    public static ICategory getById(AustinContext ctx, CategoryTree m_ctrObject, int category_id, boolean bLight, boolean bReadOnly)
        throws AustinException
    {
        // Create Database entry

        ICategory cat ;

        DbEntry tmp = GenCtgCatCategoryTable.getByIdVersion(ctx,
                                                            m_ctrObject.getCompanyId(),
                                                            m_ctrObject.getId(),
                                                            category_id,
                                                            m_ctrObject.getVersionId(),
                                                            m_ctrObject.getVersionId());
        if(tmp == null)
            throw new AustinException(ctx.getMessage(ResourceList.CATALOG_ERROR_CATEGORY_NOT_FOUND,
                                                     new Object[] { "" + category_id,
                                                                    "" + m_ctrObject.getId(),
                                                                    "" + m_ctrObject.getCompanyId(),
                                                                    "" + m_ctrObject.getVersionId() }));

        //Create ICategory object.
        cat = constructCategoryFromDb(ctx, m_ctrObject, tmp, bLight, bReadOnly);

        return cat;
    }

    public EntryTypeEnum getEntryType()
    {
        return EntryTypeEnum.CATEGORY_ENUM;
    }



    /**
     * @param m_ctx
     * @param m_ctrObject
     * @param pk
     * @param pathAttribute
     * @return
     * @throws AustinException
     */
    public static ICategory addNewCategory(AustinContext m_ctx, CategoryTree m_ctrObject, String pk, String pathAttribute)
    throws AustinException
    {
        return addNewCategory(m_ctx, m_ctrObject, pk, pathAttribute, false, null, false);
    }


    /**
     * AUSTIN Add new category implementation
     * @param ctx
     * @param ctrObject
     * @param pkValue
     * @param pathAttributeValue
     * @param computeIdOnSave
     * @param categoryToClone category to clone. It's copied when not null. Null otherwise (default).
     * @param avoidUniqueSeqAttrs when true, false otherwise (default).
     * @return category created
     */
    public static ICategory addNewCategory(
            AustinContext ctx,
            CategoryTree ctrObject,
            String pkValue,
            String pathAttributeValue,
            boolean computeIdOnSave,
            ICategory categoryToClone,
            boolean avoidUniqueSeqAttrs)
        throws AustinException
    {
        // Tracing entrance
        if (logger.isDebugEnabled()) {
            logger.debug("addNewCategory pkValue = " + pkValue +
                         ", pathAttributeValue = " + pathAttributeValue);
        }

        Category category = new Category(ctx, ctrObject);

        // Unique ID required and assign ID, otherwise it'll be calcuated in toDB
        if (!computeIdOnSave) {
            int seq = GenCtgCatCategoryTable.getSequence(ctx);
            category.m_dbEntry.setId(seq);
        }

        // Set next version
        category.m_dbEntry.setNextVersionId(Const.MAX_VERSION);

        boolean doEntryBuild = true;

        if(categoryToClone != null) {
            categoryToClone = getRealCategory(categoryToClone);
            ((Category) categoryToClone).copySpecDrivenAttributes(category, avoidUniqueSeqAttrs);
            doEntryBuild = false;
        }

        if (pkValue != null) {
            category.setPrimaryKey(pkValue);
        }

        // Inserted
        category.markForInsert();

        // Run script & set path
        if(doEntryBuild)
            category.runEntryBuildScriptCatchingExceptions();
        category.setPathAttribute(pathAttributeValue);
        category.calculateAndSetPaths(true);

        // Finally snapshot the current state as the database state
        category.setMemberVariableEntryInDBToMatchCurrentEntry();

        return category ;
    }

    private static ICategory constructCategoryFromDb(AustinContext ctx, CategoryTree ctr, DbEntry cat, boolean bLight, boolean bReadOnly) throws AustinException
    {
        // Create leaner objects with all neccesary objects

        // Retrieve the Associated System Attributes
        GenCtgCsaCatSysAttr[] csas = GenCtgCsaCatSysAttrTable.
            getByCategoryId(ctx, ctr.getCompanyId(), cat.getId(), ctr.getVersionId(), ctr.getVersionId());

        // Full paths
        GenCtgCfpCatFullPaths[] cfps = GenCtgCfpCatFullPathsTable.
            getByCategoryId(ctx, ctr.getCompanyId(), cat.getId(), ctr.getVersionId(), ctr.getVersionId());

        // Get the children
        GenCtgChiCategoryHierarchy[] myChildren  = GenCtgChiCategoryHierarchyTable.
            getByParentId(ctx, ctr.getCompanyId(), ctr.getId(), cat.getId(), ctr.getVersionId(), ctr.getVersionId());

        // Get the parents
        GenCtgChiCategoryHierarchy[] myParents = GenCtgChiCategoryHierarchyTable.
            getByChildId(ctx, ctr.getCompanyId(), ctr.getId(), cat.getId(), ctr.getVersionId(), ctr.getVersionId());

        // Detail record holding the serialized form; not loaded for light categories
        GenCtgCadCategoryDetail categoryDetailRecord = null;
        if(!bLight)
            categoryDetailRecord = GenCtgCadCategoryDetailTable.getByIdVersion(ctx, ctx.getCompanyId(), cat.getId(), ctr.getVersionId(), ctr.getVersionId());

        boolean runEntryBuildScript = !bLight; // run the script if not light


        return new Category(ctx, ctr, cat, categoryDetailRecord, csas, cfps, myChildren, myParents, bReadOnly, runEntryBuildScript);
    }


    private void getAttributesFromDb(DbEntry dbEntry,
                                     GenCtgCsaCatSysAttr[] csas,
                                     GenCtgCfpCatFullPaths[] cfps,
                                     GenCtgChiCategoryHierarchy[] myChildren,
                                     GenCtgChiCategoryHierarchy[] myParents,
                                     GenCtgCadCategoryDetail categoryDetailRecord,
                                     boolean bReadOnly, boolean cache, boolean runEntryBuildScript)
        throws AustinException
    {
        // Set the DBEntry
        m_dbEntry = dbEntry;

        ///////////////////////////
        // retrive system attributes

        if(csas != null)
        {
            for(int i = 0 ; i < csas.length ; i++)
            {
                // Add the attribute using the lazy set type enhancement
                addToSysAttributeValuesNoUpdate(csas[i].getName(), csas[i].getValue()) ;
            }
        }

        // Now do category paths

        if(cfps != null)
        {
            for (int i = 0; i < cfps.length; i++)
            {
                // Add the attribute using the lazy set type enhancement
                addToSysAttributeValuesNoUpdate(cfps[i].getFullPathType(), cfps[i].getFullPath());
            }
        }

        ////////////////////////////////////////////////
        // create database children & parent ArrayLists
        if (myChildren != null) {
            for(int i = 0; i < myChildren.length; i++) {
                m_db_children.add(myChildren[i]);
            }
        }
        if (myParents != null) {
            for(int i = 0; i < myParents.length; i++) {
                m_db_parents.add(myParents[i]);
            }
        }

        byte[] serializedForm = null == categoryDetailRecord ? null : categoryDetailRecord.getBlobvalue();
        _initFromSerializedForm(m_ctrObject, serializedForm, m_dbEntry, cache, runEntryBuildScript);

        /////////////////////////////////////////////////////
        // finally snapshot the current state as the database state
        if(!bReadOnly)
            setMemberVariableEntryInDBToMatchCurrentEntry();
    }

    
    
    /**
     * @see ICategory#hasChildren()
     */
    public boolean hasChildren()
    {
        return m_db_children.size() > 0;
    }

    /**
     * @see ICategory#getParentIds()
     */
    public MultiTypeList getParentIds()
    {
        MultiTypeList ids = new MultiTypeList();
        for(int i=0; i < m_db_parents.size(); i++)
            ids.addInt(((GenCtgChiCategoryHierarchy) m_db_parents.get(i)).getParentId());

        return ids;
    }

    /**
     * @see ICategory#getChildrenIds()
     */
    public MultiTypeList getChildrenIds()
    {
        MultiTypeList ids = new MultiTypeList() ;
        for (int i = 0; i < m_db_children.size(); i++) {
            ids.addInt(((GenCtgChiCategoryHierarchy) m_db_children.get(i)).getChildId()) ;
        }

        return ids;
    }

    private int[] getDescendentIds()
        throws AustinException
    {
        return getDescendantIds(m_ctx, getCategoryTreeId(), getId(), getVersionId());
    }

    public static int[] getDescendantIds(AustinContext ctx, int ctrId, int catId, int verId) throws AustinException {
        int cmpId = ctx.getCompanyId();
        return CallDebrisMethods.getDescendentCatIds(ctx,
                                                     cmpId,
                                                     ctrId,
                                                     verId,
                                                     verId,
                                                     cmpId,
                                                     ctrId,
                                                     catId,
                                                     verId,
                                                     verId);
    }

    /**
     * @see ICategory#getChildren()
     */
    public HashMap getChildren()
        throws AustinException
    {
        return getChildren(null);
    }

    /**
     * Gets this Category's Children
     * @return HashMap The HashMap of ID's to Category objects
     */
    public HashMap getChildren(ICategoryCache cache)
    {
        String this_function = "Category::getChildren()";

        m_ctx.getPerfLog().beginIteration(this_function);
        HashMap m_children = new HashMap(m_db_children.size()) ;

        for(int i = 0 ; i < m_db_children.size() ; i++)
        {
            GenCtgChiCategoryHierarchy child = (GenCtgChiCategoryHierarchy) m_db_children.get(i);
            int catId = child.getChildId();

            // Got the child
            // Now get the Category... make sure you get the right one (by version etc)
            ICategory cat;
            if (cache != null) {
                cat = cache.getCategoryById(catId) ;
            } else {
                cat = getCategoryTree().getCategory(catId);
            }

            m_children.put(Integer.toString(catId), cat) ;
        }

        m_ctx.getPerfLog().endIteration(this_function);

        return m_children ;
    }

    public ArrayList getChildren(boolean ordered, ICatalog ctg, boolean restrictToSubtreeWithItems) throws AustinException
    {
        String this_function = "Category::getChildren()";

        m_ctx.getPerfLog().beginIteration(this_function);

        if ((ordered && null == ctg) || (restrictToSubtreeWithItems && null == ctg) ) {
            throw new AustinException("Catalog not specified.");
        }

        ArrayList s_db_children = null;

        GenCtgOrdOrdering ord = null;
        if(ordered) {
            ord = ctg.getOrdering(getCategoryTree());
            ordered = null != ord;
        }

        if (ordered) {
            IQuery qry;
            if (restrictToSubtreeWithItems) {
                qry = CallDebrisMethods.getCatalogCategoryFruitfulChildrenWithOrderingQ(getContext(),
                                                                             getCategoryTree().getId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             getId(),
                                                                             ctg.getId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             getCategoryTree().getId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             getCategoryTree().getId(),
                                                                             getId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             getCategoryTree().getId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             getCategoryTree().getVersionId(),
                                                                             ord.getId(),
                                                                             OrderingElementType.CATEGORY_CATEGORY_ENUM.db,
                                                                             getCategoryTree().getVersionId(),
                                                                             getCategoryTree().getVersionId());
            } else {
                qry = CallDebrisMethods.getCatalogCategoryChildrenWithOrderingQ(getContext(),
                                                                  getCategoryTree().getId(),
                                                                  getId(),
                                                                  getCategoryTree().getVersionId(),
                                                                  getCategoryTree().getVersionId(),
                                                                  getCategoryTree().getId(),
                                                                  getCategoryTree().getVersionId(),
                                                                  getCategoryTree().getVersionId(),
                                                                  ord.getId(),
                                                                  OrderingElementType.CATEGORY_CATEGORY_ENUM.db,
                                                                  getCategoryTree().getVersionId(),
                                                                  getCategoryTree().getVersionId());
            }
            GenCtgChiCategoryHierarchy[] array = (GenCtgChiCategoryHierarchy[]) qry.execute(GenCtgChiCategoryHierarchyTable.inst());
            s_db_children = new ArrayList(Arrays.asList(array));
        } else {
            if (restrictToSubtreeWithItems) {
                IQuery qry = CallDebrisMethods.getCatalogCategoryFruitfulChildrenQ(getContext(),
                                                                                   getCategoryTree().getId(),
                                                                                   getCategoryTree().getVersionId(),
                                                                                   getCategoryTree().getVersionId(),
                                                                                   getId(),
                                                                                   ctg.getId(),
                                                                                   getCategoryTree().getVersionId(),
                                                                                   getCategoryTree().getVersionId(),
                                                                                   getCategoryTree().getId(),
                                                                                   getCategoryTree().getVersionId(),
                                                                                   getCategoryTree().getVersionId(),
                                                                                   getCategoryTree().getId(),
                                                                                   getId(),
                                                                                   getCategoryTree().getVersionId(),
                                                                                   getCategoryTree().getVersionId());
                GenCtgChiCategoryHierarchy[] array = (GenCtgChiCategoryHierarchy[]) qry.execute(GenCtgChiCategoryHierarchyTable.inst());
                s_db_children = new ArrayList(Arrays.asList(array));
            }
        }

        if (null == s_db_children) {
            s_db_children = m_db_children;
        }

        // Now get all the category objects so you have access
        ArrayList m_children = new ArrayList(s_db_children.size());

        for (int i = 0 ; i < s_db_children.size() ; i++)
        {
            // Got the child
            // Now get the Category... make sure you get the right one (by version etc)
            GenCtgChiCategoryHierarchy child = (GenCtgChiCategoryHierarchy) s_db_children.get(i);
            m_children.add(getCategoryTree().getCategory(child.getChildId()));
        }

        m_ctx.getPerfLog().endIteration(this_function);

        return m_children ;
    }


    /**
     * Gets this Category's Parents
     * @return HashMap The HashMap of ID's to Category objects
     */
    public HashMap getParents()
        throws AustinException
    {
        String this_function = "Category::getParents()";

        m_ctx.getPerfLog().beginIteration(this_function);

        // Now get all the category objects so you have access
        m_parentIdToParent = new HashMap(m_db_parents.size());

        for (int i = 0; i < m_db_parents.size(); i++)
        {
            // Got the parent

            // Now get the Category... make sure you get the right one (by version etc)
            GenCtgChiCategoryHierarchy parent = (GenCtgChiCategoryHierarchy) m_db_parents.get(i);
            ICategory parentCat = getCategoryTree().getCategory(parent.getParentId());
            if (parentCat != null) {
                m_parentIdToParent.put(Integer.toString(parent.getParentId()), parentCat);
            }
        }

        m_ctx.getPerfLog().endIteration(this_function);

        return m_parentIdToParent ;
    }


    /**
     * Gets this Category's Parents
     * @return HashMap The HashMap of ID's to Category objects
     */
    public HashMap getParents(ICategoryCache cat_cache)
        throws AustinException
    {
        m_ctx.getPerfLog().beginIteration("Category::getParents(ICategoryCache cat_cache)") ;

        if(m_parentIdToParent == null)
        {
            // Now get all the category objects so you have access
            m_parentIdToParent = new HashMap(m_db_parents.size());

            for (int i = 0; i < m_db_parents.size(); i++)
            {
                 // Got the parent

                GenCtgChiCategoryHierarchy parent = (GenCtgChiCategoryHierarchy) m_db_parents.get(i);
                m_parentIdToParent.put(Integer.toString(parent.getParentId()), cat_cache.getCategoryById(parent.getParentId()));
            }
        }

        m_ctx.getPerfLog().endIteration("Category::getParents(ICategoryCache cat_cache)") ;

        return m_parentIdToParent ;
    }

    /**
     * Gets the catalog ids the given item spec is mapped to, without the all-catalogs marker
     *
     * @return The list of catalog id strings
     */
    public ArrayList getCtgIdsForItemSpecId(int spec_id)
    {
        ArrayList list = new MultiTypeList();
        ArrayList ctg_id_list = getSysAttributeValues("" + spec_id);
        for (int i = 0; i < ctg_id_list.size(); i++){
            // In the db, -3 means all catalogs
            if(!"-3".equals(ctg_id_list.get(i)))
                list.add(ctg_id_list.get(i));
        }
        return list;
    }

    /**
     * Tell if this spec is valid for all catalogs.
     * @param specId spec id
     * @return true when valid for all catalogs. Otherwise false.
     */
    public boolean isItemSpecValidForAllCtgs(int specId)
    {
        ArrayList ctgIds = getSysAttributeValues("" + specId);
        if (ctgIds != null && ctgIds.size() == 1){
            return "-3".equals(ctgIds.get(0));
        } else {
            return false;
        }
    }

    /**
     * @see ICategory#getItemSpecIds(ICatalog)
     */
    public MultiTypeList getItemSpecIds(ICatalog ctg)
    {
        MultiTypeList int_list = new MultiTypeList() ;
        ArrayList spec_list = getSysAttributeValues(CategoryAttributeEnum.ITEM_SPEC_ID_ENUM.db) ;
        for(int i = 0 ; i < spec_list.size() ; i++)
        {
            int spec_id = Checks.checkSpecId((String) spec_list.get(i)) ;
            // Check to see if sepc id is valid
            if(Checks.isSpecIdValid(spec_id))
            {
                ArrayList values = getSysAttributeValues("" + spec_id);
                if(values.contains(ctg.getId() + "") || values.contains("-3"))
                    int_list.addInt(spec_id) ;
            }
        }
        return int_list ;
    }

    /**
     * @see ICategory#getItemSpecIds()
     */
    public MultiTypeList getItemSpecIds()
    {
        MultiTypeList int_list = new MultiTypeList() ;
        ArrayList spec_list = getSysAttributeValues(CategoryAttributeEnum.ITEM_SPEC_ID_ENUM.db) ;
        for(int i = 0 ; i < spec_list.size() ; i++) {
            int spec_id = Checks.checkSpecId((String) spec_list.get(i)) ;
            // Check to see if sepc id is valid
            if(Checks.isSpecIdValid(spec_id)) {
                int_list.addInt(spec_id) ;
            }
        }
        return int_list ;
    }

    /**
     * @see ICategory#getItemSpecs(ICatalog, boolean)
     */
    public ArrayList getItemSpecs(ICatalog ctg, boolean mutable)
        throws AustinException
    {
        MultiTypeList ids = getItemSpecIds(ctg);
        ArrayList spcs = getItemSpecIds();
        ArrayList ret = new ArrayList();
        ICatalogMgr catalogMgr = m_ctx.getCatalogMgr();
        for(int i = 0 ; i < spcs.size() ; i++) {
            Integer specId = (Integer) spcs.get(i);
            int specIdIntValue = specId.intValue();
            if(ids.containsInt(specIdIntValue)) {
                ISpec spec;
                if (mutable) {
                    spec = catalogMgr.getMutableSpecById(specIdIntValue);
                } else {
                    spec = catalogMgr.getSpecById(specIdIntValue);
                }
                ret.add(spec);
            }
        }

        return ret;
    }


    /**
     * @see ICategory#getItemSpecs()
     */
    public ArrayList getItemSpecs()
        throws AustinException
    {
        if(m_itemSpecs == null) {
            // bulk load the specIds-to-spec map
            m_itemSpecs = m_ctx.getCatalogMgr().bulkGetSpecs(getItemSpecIds().toArrayInt(), getVersionId());
        }
        return m_itemSpecs;
    }



    /**
     * Obtain any locks necessary to save this entry.
     * In the category case, this generally means a category and/or
     * set of paths.
     */
    public LockInfo obtainNecessaryLocks() {
         LockInfo lockInfo = null;
         if (m_needsCatLock) {
             lockInfo = getCategoryLock() ;
         }
         if (m_needsPathLock && (lockInfo == null)) {
             lockInfo = getPathLocks(m_lockChildren);
         }
         return lockInfo;
     }

     /**
      * Return a LockInfo object referring to the catgory changes we
      * need to make. Return null if no category locks need to
      * be obtained.
      */
     private LockInfo getCategoryLock() {
         LockInfo catLock = new LockInfo(getId(), LockObjectEnum.CATEGORY_ENUM, 1);
         if (!isNewCategory()) {
             if (!m_ctx.getLockMgr().acquireLock(catLock)) {
                 return catLock;
             }
         }
         return null;
     }

     /**
      * Return a LockInfo object referring to the paths we need
      * to modify for this category. Return null if no locks need to
      * be obtained.
      */
     private LockInfo getPathLocks(boolean withDescendents) {
         LockInfo pathLock = null;
         try {
             pathLock = new LockInfo(getId(), LockObjectEnum.PATHS_FOR_CATEGORY_ENUM, 1);
             if (!isNewCategory()) {
                 if (!m_ctx.getLockMgr().acquireLock(pathLock)) {
                     return pathLock;
                 }
                 if (!isNewCategory() && withDescendents) {
                     int[] descendentIds = getDescendentIds();
                     for (int i = 0; i < descendentIds.length; i++)
                     {
                         LockInfo descentdentPath = new LockInfo(descendentIds[i], LockObjectEnum.PATHS_FOR_CATEGORY_ENUM, 1);
                         if (!m_ctx.getLockMgr().acquireLock(descentdentPath)) {
                             // we didn't get the lock
                             return descentdentPath;
                         }
                     }
                 }
             }
             return null;
         } catch (AustinException e) {
             logger.error("Exception caught in getPathLocks", e);
             return pathLock;
         }
     }


    public boolean isFullyCommitted()
    {
        return !m_deleted && !m_attribUpdated && !m_pathUpdated && !m_inserted && !m_parents_changed;
    }



    /**
     * Attempt to partially commit this category if necessary to persistent store
     *
     * @param  current_version Save version
     * @param invalidAttrs The InvalidAttributes if any
     * @return The save result code
     */
    public int partialToDb(int current_version, EntryValidationErrors invalidAttrs)
        throws AustinException
    {
        String this_function = "Category::paritaltoDB()";
        int result = -1;
        m_ctx.getPerfLog().beginIteration(this_function);

        if(m_inserted) {
            setSaveResult(-1);
            return -1;
        }

        LockInfo lockInfo = obtainNecessaryLocks();
        if (lockInfo != null) {
            invalidAttrs.addValidationError(new ValidationError(m_ctx, lockInfo.toString(m_ctx)));
            setSaveResult(7);
            return 7;
        }

        if(m_pathUpdated) {
            failIfNot();
            // We will have to do one of 2 things
            // First part... on the version we are currently working on.  Perform a delete insert.  Do
            // it for all records that have an existing version id of the current version id and a next_version_id
            // > the current version id
            if (m_dbEntry.getVersionId() == current_version) {
                deleteCfp(current_version, Const.MAX_VERSION);
                insertCfp(current_version, Const.MAX_VERSION);
            } else {
                // We'er on a new temp version.  Copy from the prev temp version on
                updateCfp(current_version -1, Const.MAX_VERSION);

                // Now perform all the inserts and updates. This takes the current temp version and the current next version
                // and inserts    (sounds confusing)
                insertCfp(current_version, Const.MAX_VERSION);
            }
            result = 2;
        }
        // we no longer need the  path modified lock
        m_needsPathLock = false;

        m_pathUpdated = false;

        m_ctx.getPerfLog().endIteration(this_function) ;
        setSaveResult(result);

        return result;
    }

    /**
     * @see ICategory#toDB(int)
     */
    public int toDB(int current_version, EntryValidationErrors invalidAttrs, boolean skipValidation, SaveEventTypeEnum saveEvent, boolean clearChangedEntryNodesSinceLastSave, boolean fromUI)
        throws AustinException
    {
        String this_function = "Category::toDB()";
        int result = -1;
        m_ctx.getPerfLog().beginIteration(this_function);

        // lazy load populate happens only within toDB
        EntryValidationErrors errors = new EntryValidationErrors();
        EntryPopulator ep = getContainer().getEntryPopulator();
        // Do not run populator rules for save from UI.
        if (!fromUI) {
            if (!isRoot()) {
                ep.populateEntry(this, errors);
            } else {
                ep.populatePrimaryKey(this);
            }
        }
        ArrayList thisCategoryInvalidAttrs = errors.getGlobals();

        // Update the primary key if make sure its set
        String pk = m_dbEntry.getPrimaryKey();
        String currentPk = getPrimaryKeyValue() + "";

        if ((pk == null) || (pk.length() == 0) || !pk.equals(currentPk))
        {
            m_dbEntry.setPrimaryKey(currentPk);
            // Update paths
            calculateAndSetPaths(false);
        }

        if (m_deleted && isOrgCategory()) {
            if (hasChildUsers()) {
                throw new AustinException("You may not delete an organization that has users");
            }
            if (isCheckedOut()) {
                throw new AustinException("Delete failed due entry having checked out attributes.");
            }
        }

        if (m_inserted) {
            if (!Checks.isCategoryIdValid(getId())) {
                int seq = GenCtgCatCategoryTable.getSequence(m_ctx);
                m_dbEntry.setId(seq);
            }
            ILockMgr lockMgr = m_ctx.getLockMgr();
            lockMgr.initForEntity(LockObjectEnum.CATEGORY_ENUM, getId(), false);
            lockMgr.initForEntity(LockObjectEnum.PATHS_FOR_CATEGORY_ENUM, getId(), false);
        }

        // Get locks on parents being added
        if(m_addedParents != null) {
            Iterator parentIterator = m_addedParents.iterator();
            while (parentIterator.hasNext()) {
                Category parent = getRealCategory((ICategory) parentIterator.next());
                LockInfo lockInfo = parent.getCategoryLock();
                if (lockInfo != null) {
                    invalidAttrs.addValidationError(new ValidationError(m_ctx, lockInfo.toString(m_ctx)));
                    setSaveResult(7);
                    return 7;
                }
            }
        }

        // there can be just a single cat object in the system that doesn't know about some of the
        // parents just deleted by some other session
        removeDeletedParentsFromListOfAddedParents();

        // If there are no valid parents for a newly added category, thats a flaw.
        if (m_inserted && !isRoot() && !getCategoryTree().isCollaborationArea() && m_addedParents.size () == 0) {
            invalidAttrs.addValidationError(new ValidationError(m_ctx, "No parents hierarchies exist for this newly added one. Chosen ones may have been deleted. Please pick new parents and then re-save"));
            setSaveResult(7);
            return 7;
        }

        // Now obtain your own locks
        if (!isNewCategory()) {
            LockInfo lockInfo = obtainNecessaryLocks();
            if (lockInfo != null) {
                invalidAttrs.addValidationError(new ValidationError(m_ctx, lockInfo.toString(m_ctx)));
                setSaveResult(7);
                return 7;
            }
        }
        // Now save it using the appropriate save strategy
        if (m_deleted) {
            // Categories are not deleted in history; the category is cut off at the current version.
            // First delete the children
            updateChiForRemovedParents(current_version);

            // We will have to do one of 2 things
            // First part... on the version we are currently working on.  Perform a delete insert.  Do
            // it for all records that have an existing version id of the current version id and a next_version_id
            // > the current version id
            if (m_dbEntry.getVersionId() == current_version) {

                deleteCatCab(current_version, Const.MAX_VERSION);
                deleteCfp(current_version, Const.MAX_VERSION);
                QueryExec.deleteCcmNextVersionForCategory(m_ctx, getId(), getId(), Const.MAX_VERSION);
            } else {
                // We're on a new temp version.  Copy from the prev temp version on
                updateCatCab(current_version -1, Const.MAX_VERSION, false);
                updateCfp(current_version -1, Const.MAX_VERSION);
                QueryExec.updateCcmNextVersionForCategory(m_ctx, current_version -1, getId(), getId(), Const.MAX_VERSION);
            }

            result = 1;
        } else { // Can't be deleted AND updated
            if (m_attribUpdated || m_pathUpdated || m_inserted) {
                failIfNot();

                // Validate this category before hitting the DB
                if(!skipValidation) {
                    validate(errors);
                    if(thisCategoryInvalidAttrs.size() > 0) {
                        invalidAttrs.addAll(thisCategoryInvalidAttrs);
                        setSaveResult(7);
                        if (!getCategoryTree().isCollaborationArea()) {
                            return 7;
                        }
                    }
                }

                // We will have to do one of 2 things
                // First part... on the version we are currently working on.  Perform a delete insert.  Do
                // it for all records that have an existing version id of the current version id and a next_version_id
                // > the current version id
                if (m_dbEntry.getVersionId() == current_version) {
                    if(m_attribUpdated || m_inserted) {
                        deleteCatCab(current_version, Const.MAX_VERSION);

                        updateCatCab(current_version - 1, Const.MAX_VERSION, true);

                        // Now perform all the inserts and updates. This takes the current temp version and the current next version
                        // and inserts    (sounds confusing)
                        insertCat(current_version, Const.MAX_VERSION);
                    }

                    if(m_pathUpdated) {
                        deleteCfp(current_version, Const.MAX_VERSION);
                        updateCfp(current_version -1, Const.MAX_VERSION);
                        insertCfp(current_version, Const.MAX_VERSION);
                    }

                } else {
                    // We'er on a new temp version.  Copy from the prev temp version on
                    if(m_attribUpdated || m_inserted) {
                        updateCatCab(current_version - 1, Const.MAX_VERSION, true);

                        // Now perform all the inserts and updates. This takes the current temp version and the current next version
                        // and inserts    (sounds confusing)
                        insertCat(current_version, Const.MAX_VERSION);
                    }

                    if(m_pathUpdated) {
                        updateCfp(current_version -1, Const.MAX_VERSION);
                        insertCfp(current_version, Const.MAX_VERSION);
                    }
                }

                result = m_inserted ? 0 : 2;
            }
        }

        if (m_parents_changed) {
            updateChiForAddedParents(current_version);
            if (!m_deleted) {
                updateChiForRemovedParents(current_version);
            }
            m_parents_changed = (m_addedParents != null) && (m_addedParents.size()>0) ||
                                (m_removedParents != null) &&  (m_removedParents.size()>0);
        }

        // If this category needs to copy items from another category I should execute that
        if(m_categoryToCopyItemsFrom != null)
        {
            String queryString = SQLConstJava.categoryToDBCloneCategorySetMappings(
                                                            getId(),
                                                            current_version,
                                                            m_ctx.getCompanyId(),
                                                            Const.MAX_VERSION,
                                                            m_categoryToCopyItemsFrom.getId(),
                                                            getCategoryTree().getId()) ;

            m_ctx.getDBContext().executeUpdate(queryString) ;
        }

        // If item specs where marked for cousins, push to cousins
        if(m_itemSpecIdsToPushToCousins.size() > 0) {
            pushItemSpecsToCousins(saveEvent);
        }

        // If item specs where marked for children, push to children.
        if(m_itemSpecIdsToPushToChildren.size() > 0) {
            pushItemSpecsToChildren(saveEvent);
        }

        if (result == 1) {
            // set old entry once we are deleted
            setOldEntry(null);
            m_dbEntry.setId(Checks.checkCategoryId(null));
        }

        setSaveResult(result);
        runPostSaveScript(saveEvent, null, null);

        // Reinitialize the collections tracking changes
        m_deleted = false;
        m_descendantIds = null;
        m_needsPathLock = false;
        m_lockChildren = false;
        m_needsCatLock = false;
        m_pathUpdated = false;
        m_attribUpdated = false;
        m_inserted = false;
        m_itemSpecIdsToPushToCousins = new HashSet() ;
        m_categoryToCopyItemsFrom = null;
        m_hsOldParents = new HashSet();
        m_hsNewParents = new HashSet();
        m_hsModifiedCCMs = new HashSet();

        m_ctx.getPerfLog().endIteration(this_function);

        // Finally snapshot the current state as the database state
        if(result == 0 || result == 2) {
            setMemberVariableEntryInDBToMatchCurrentEntry();
        }

        if(clearChangedEntryNodesSinceLastSave){
            getEntryNodeManager().flushChangedEntryNodesSinceLastSave();
        }

        return result;
    }

    public boolean isOrgCategory(){
        return getCategoryTree().getCategoryTreeTypeEnum() == CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM;
    }
    protected boolean hasChildUsers(){
        String[][] result = QueryExec.orgCategoryHasUsers(m_ctx, getCategoryTreeId(), getId(), MapTypeEnum.UOM_ENUM.db, Const.MAX_VERSION, Const.MAX_VERSION);
        return result.length > 0;
    }

    /**
     * This category may know of added parents that another session has deleted meanwhile.
     * Such parents are dropped from the added parents, unless they are pending commit
     * in this session.
     */
    private void removeDeletedParentsFromListOfAddedParents() {
        if (m_addedParents == null || m_addedParents.size() == 0) return;

        List parentIdsToTestInDb = new ArrayList(m_addedParents.size());
        CategoryTree categoryTree = (CategoryTree) getCategoryTree();
        for ( Iterator parentIterator = m_addedParents.iterator(); parentIterator.hasNext(); ) {
             IEntry parent = (IEntry) parentIterator.next();
             int parentId = parent.getId();
             boolean isCategoryToCommit = categoryTree.isCategoryToCommit(parentId);
             if (!isCategoryToCommit) {
                 parentIdsToTestInDb.add(parentId + "");
             }
        }

        if (parentIdsToTestInDb.size() > 0) {
            StringBuffer query = new StringBuffer();
            query.append("select cat_id");
            query.append("\n from tctg_cat_category");
            query.append("\n where cat_next_version_id = 999999999");
            query.append("\n and ");
            String s = DelimitedStringTools.fixInStatementMaxExpression("cat_id in",parentIdsToTestInDb, false);
            query.append(s);
            IQuery q = m_ctx.getDBContext().newQuery(query.toString());
            int[] ids = (int[]) q.execute(Int1DProcessor.inst());

            if (ids.length < m_addedParents.size()) {
                Set existingParentIds = new HashSet(ids.length);
                for(int i = 0; i < ids.length; i++) {
                    int parentId = ids[i];
                    existingParentIds.add(parentId + ""); // String representation
                }

                for ( Iterator addedParentsIterator = m_addedParents.iterator(); addedParentsIterator.hasNext(); ) {
                     IEntry category = (IEntry) addedParentsIterator.next();
                     boolean isCategoryToCommit = categoryTree.isCategoryToCommit(category.getId());
                     if (!isCategoryToCommit && !existingParentIds.contains(category.getId() + "")) {
                         addedParentsIterator.remove();
                     }
                }
            }
        }
    }

     private void updateChiForAddedParents(int current_version) throws AustinException{
        if(m_addedParents != null) {
            Iterator parentIterator = m_addedParents.iterator();
            while (parentIterator.hasNext()) {
                IEntry parent = (IEntry) parentIterator.next();
                deleteChi(parent.getId(), getId(), current_version);
                insertChi(parent.getId(), getId(), current_version, Const.MAX_VERSION);
            }
            m_addedParents.clear();
        }
     }

     private void updateChiForRemovedParents(int current_version) throws AustinException{
     if(m_removedParents != null) {
            Iterator parentIterator = m_removedParents.iterator();
            while (parentIterator.hasNext()) {
                IEntry removedParent = (IEntry) parentIterator.next();
                deleteChi(removedParent.getId(), getId(), current_version);
                updateChi(removedParent.getId(), getId(), current_version -1, Const.MAX_VERSION);
           }
           m_removedParents.clear();
        }
    }


    private void deleteCatCab(int versionId, int nextVersionId) throws AustinException
    {
        GenCtgCatCategoryTable.
            delByIdNextVersion(m_ctx, getCompanyId(), getId(), nextVersionId);

        GenCtgCsaCatSysAttrTable.
            delByIdNextVersion(m_ctx, getCompanyId(), getId(), nextVersionId);

        GenCtgCsmCategorySpecMapTable.
            delByIdNextVersion(m_ctx, getCompanyId(), getId(), nextVersionId);

        GenCtgCabCategoryAttributesTable.
            delByIdNextVersion(m_ctx, getCompanyId(), getId(), nextVersionId);

        GenCtgCadCategoryDetailTable.
            delByIdNextVersion(m_ctx, getCompanyId(), getId(), nextVersionId);
    }

    private void deleteCfp(int versionId, int nextVersionId) throws AustinException
    {
        GenCtgCfpCatFullPathsTable.delByIdVersion(m_ctx, getCompanyId(), getId(), versionId, nextVersionId);

    }

    private void insertCat(int versionId, int nextVersionId)
        throws AustinException
    {
        m_dbEntry.setVersionId(versionId);
        m_dbEntry.setNextVersionId(nextVersionId);
        m_dbEntry.setLastModified(System.currentTimeMillis());
        // Set primary key
        m_dbEntry.setPrimaryKey(getPrimaryKey());

        GenCtgCatCategoryTable.insertAll(m_ctx, m_dbEntry);

        insertAttributesToDB(versionId, nextVersionId);
    }

    private void insertCfp(int versionId, int nextVersionId) throws AustinException {
        m_ctx.getDBContext().useBatch();

        if(isRoot()) {
            // the root's path is the name of the tree
            String displayValue = getContainer().getName();

            GenCtgCfpCatFullPaths cfp = new GenCtgCfpCatFullPaths(getCompanyId(),
                                                                  m_ctrObject.getId(),
                                                                  getId(),
                                                                  CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db,
                                                                  displayValue,
                                                                  versionId,
                                                                  nextVersionId);
            GenCtgCfpCatFullPathsTable.insert(m_ctx, cfp);
        } else {
            ArrayList fullPaths = (ArrayList) getSysAttributes().get(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db);
            if (fullPaths != null) {
                for (int j = 0; j < fullPaths.size(); j++) {
                    String fullPath = (String) fullPaths.get(j);
                    GenCtgCfpCatFullPaths cfp = new GenCtgCfpCatFullPaths(getCompanyId(),
                                                                          m_ctrObject.getId(),
                                                                          getId(),
                                                                          CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db,
                                                                          fullPath,
                                                                          versionId,
                                                                          nextVersionId);
                    GenCtgCfpCatFullPathsTable.insert(m_ctx, cfp);
                }
            }
        }

        m_ctx.getDBContext().commitBatch();
    }


    /**
     * Maps and inserts the sys attributes from the hashmap to the DB.  Also performs
     * a byte array dump for the attributes
     * @param versionId The current version id that needs to be set as an insert
     * @param nextVersionId The current next version id value that needs to be set in the insert
     */
    private void insertAttributesToDB(int versionId, int nextVersionId)
        throws AustinException
    {
        m_ctx.getDBContext().useBatch();
        for (Iterator i = getSysAttributes().keySet().iterator(); i.hasNext();)
        {
            String attr_name = (String) i.next();
            ArrayList attr_list = (ArrayList) getSysAttributes().get(attr_name);
            // Don't add this for paths
            if (!attr_name.equals(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db))
            {
                if(attr_list != null)
                {
                    for (int j = 0; j < attr_list.size(); j++)
                    {
                        String attr = (String) attr_list.get(j);
                        // Get the CSA
                        GenCtgCsaCatSysAttr csa =
                                new GenCtgCsaCatSysAttr (getCompanyId(), m_ctrObject.getId(), getId(),
                                                          attr_name, attr, versionId, nextVersionId);
                        // Insert it
                        GenCtgCsaCatSysAttrTable.insert(m_ctx, csa);

                        // If it is not an associative attribute, skip it
                        if (!attr_name.startsWith("")) continue ;

                        int ctgId = StringUtils.checkInt(attr, Integer.MIN_VALUE);
                        // remove prefix before to get String version of the specId
                        String spcIdStr = attr_name.substring("".length());
                        int spcId = Checks.checkSpecId(spcIdStr);

                        if (ctgId != Integer.MIN_VALUE && Checks.isSpecIdValid(spcId))
                        {
                            GenCtgCsmCategorySpecMap csm = new GenCtgCsmCategorySpecMap(getCompanyId(),
                                                                                          m_ctrObject.getId(),
                                                                                          getId(),
                                                                                          spcId,
                                                                                          ctgId,
                                                                                          versionId,
                                                                                          nextVersionId);

                            GenCtgCsmCategorySpecMapTable.insert(m_ctx, csm);
                        }
                    }
                }
            }
        }

        // Cache attribute values, both updated & non-updated, for use at run time.
        processGlobalAttributesForSave(versionId, nextVersionId);

        // Commit all cads & cabs
        m_ctx.getDBContext().commitBatch();

        // Finally insert the detail record holding the custom attributes in GZIP form
        GenCtgCadCategoryDetailTable.insert(getContext(), new GenCtgCadCategoryDetail(
        																getContext().getCompanyId(),
        																getId(),
        																getContainerId(),
                                                                        null,
                                                                        versionId,
                                                                        nextVersionId));
        logger.debug("About to GZIP category with Primary Key " + getPrimaryKey());
        DBUtils.getInstance().updateCad(getContext(), getId(), null, getSerializedFormToPersist());
    }

    /**
     * Saves the Runtime Searchable Attribute records for the node and value that is specified
     * @param node  The attribute node
     * @param value The value in object form
     * @param versionId
     * @param nextVersionId
     */
    protected void saveRunTimeSearchableAttribute(INode node, Object value, int versionId, int nextVersionId)
    {
        GenCtgCabCategoryAttributes cab = new GenCtgCabCategoryAttributes(
        		getContext().getCompanyId(),
        		getCategoryTreeId(),
        		this.getId(),
                node.getId(),
                Checks.checkItemAttrValueNumeric(null),
                null,
                versionId,
                nextVersionId);

        cab.setValueString(null);

        DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(node.getBasicType());
        if(value != null && !(value instanceof NullOverrideObject) && !(value instanceof UnsetObject)) {
        	switch(dbType.num) {
                case 1:
        	        cab.setValueNumeric(((Double) value).doubleValue());
        	        break;
                case 2:
        	        cab.setValueNumeric(((Integer) value).intValue());
        	        break;
                case 3:
        	        cab.setValueString(value.toString());
        	        break;
                case 4:
        	        cab.setValueNumeric(((Date) value).getTime());
        	        break;
        	    default:
        	        throw new AustinException("Unexpected DBType: " + dbType);
            }

        }
        GenCtgCabCategoryAttributesTable.insert(getContext(), cab);
    }

    private void updateCatCab(int updateNextVersionIdTo, int forNextVersionIdEqualTo, boolean bFilter)
        throws AustinException
    {
        QueryExec.updateCatNextVersion(m_ctx, updateNextVersionIdTo, getCompanyId(), getId(), forNextVersionIdEqualTo);
        QueryExec.updateCadNextVersion(m_ctx, updateNextVersionIdTo, getCompanyId(), getId(), forNextVersionIdEqualTo);
        QueryExec.updateCsaNextVersion(m_ctx, updateNextVersionIdTo, getCompanyId(), getId(), forNextVersionIdEqualTo);
        QueryExec.updateCsmNextVersion(m_ctx, updateNextVersionIdTo, getCompanyId(), getId(), forNextVersionIdEqualTo);
        QueryExec.updateCabNextVersion(m_ctx, updateNextVersionIdTo, getCompanyId(), getId(), forNextVersionIdEqualTo);
    }

    private void updateCfp(int updateNextVersionIdTo, int forNextVersionIdEqualTo) throws AustinException
    {
        QueryExec.updateCfpNextVersion(m_ctx, updateNextVersionIdTo, getCompanyId(), getId(), forNextVersionIdEqualTo);
    }

    private void insertChi(int parent, int child, int versionId, int nextVersionId) throws AustinException
    {
        GenCtgChiCategoryHierarchy chi = new GenCtgChiCategoryHierarchy(getCompanyId(), getCategoryTreeId(),
                                                                        parent, child, versionId, nextVersionId);
        GenCtgChiCategoryHierarchyTable.insert(m_ctx, chi);
    }

    private void updateChi(int parent, int child, int updateNextVersionIdTo, int forNextVersionIdEqualTo)
        throws AustinException
    {
        QueryExec.updateChiNextVersion(m_ctx, updateNextVersionIdTo, getCompanyId(), parent, child, forNextVersionIdEqualTo);
    }

    private void deleteChi(int parent, int child, int versionId) throws AustinException
    {
        GenCtgChiCategoryHierarchyTable.delByParentChild(m_ctx, getCompanyId(), getCategoryTreeId(), parent, child,
                                                         versionId, Const.MAX_VERSION);
    }

    /**
     * Tells whether the category is pending commit in the category tree.
     * @param iCategoryId The ID of the category
     */
    private boolean isCategoryMarked(int iCategoryId)
    {
        return m_ctrObject.isCategoryToCommit(iCategoryId);
    }

    private void markParentsChanged() {

        m_ctrObject.addToCategoriesToCommit(this);
        m_needsPathLock = true;
        m_parents_changed = true;
    }

    private void markForInsert()
    {
        m_ctrObject.addToCategoriesToCommit(this);
        m_inserted = true;
    }


    public void markForAttribUpdate()
    {
        if (logger.isDebugEnabled()) logger.debug("markForAttribUpdate() for cat_id=" + getId());
        m_ctrObject.addToCategoriesToCommit(this);
        m_needsCatLock = true;
        m_attribUpdated = true ;
    }

    public void markForPathUpdate(boolean lockChildren)
    {
        if (logger.isDebugEnabled()) logger.debug("markForPathUpdate() for cat_id=" + getId());
        m_ctrObject.addToCategoriesToCommit(this);
        m_lockChildren = true;
        m_needsPathLock = true;
        m_pathUpdated = true ;
    }

    private void markForDelete()
    {
        m_ctrObject.addToCategoriesToCommit(this);
        m_needsPathLock = true;
        m_deleted = true;
    }

    public void setIdForClone() throws AustinException
    {
        // this category is a clone. The path needs to be recalculated correctly.
        // first remove all current parents
        MultiTypeList aRemoveIndexes = new MultiTypeList();
        for(int i = 0; i < m_db_parents.size(); i++)
        {
            int cur_id = ((GenCtgChiCategoryHierarchy)m_db_parents.get(i)).getChildId();
            if (cur_id == getId())
            {
                aRemoveIndexes.add(new Integer(getId()));
            }
        }
        // remove this category from the list of categories to commit
        m_ctrObject.removeFromCategoriesToCommit(this);
        int seq = GenCtgCatCategoryTable.getSequence(m_ctx);
        m_dbEntry.setId(seq);

        markForInsert();

        for(int i = 0; i < m_db_parents.size(); i++)
        {
            GenCtgChiCategoryHierarchy parent = (GenCtgChiCategoryHierarchy)m_db_parents.get(i);
            if(aRemoveIndexes.containsInt(parent.getChildId()))
            {
                m_db_parents.remove(i--);
            }

            if (isCategoryMarked(parent.getParentId()))
            {
                Category cat = (Category) m_ctrObject.getFromCategoriesToCommit(parent.getParentId());
                cat.addChild(this);
            } else {
                ICategory cat = m_ctrObject.getCategory(parent.getParentId());
                cat.addChild(this);
            }
        }
    }

    /**
     *
     * @param level
     */
    private void addLevel(int level)
    {
        addToSysAttributeValues(CategoryAttributeEnum.LEVEL_ENUM.db, (level + ""));
    }

    /**
     * Recalculates the full paths of this category and its descendants.
     * @param alsoCalculateLevels
     * @throws AustinException
     */
    private void calculateAndSetPaths(boolean alsoCalculateLevels)
        throws AustinException
    {
        String this_function = "Category::calculateAndSetPaths()";
        m_ctx.getPerfLog().beginIteration(this_function);

        // This method recurses into all children.
        if(m_ctrObject.getRootCategory() == null)
            return ;

        // Remove the current value of this attribute if it exists
        deleteSysAttribute(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db);
        if(alsoCalculateLevels)
            deleteSysAttribute(CategoryAttributeEnum.LEVEL_ENUM.db);

        // Now get/calc the new paths
        ArrayList myFullNamePaths = new ArrayList();

        // Get parent paths
        ArrayList myParentsFullNamePaths = getParentPaths();

        for (int j = 0; j < myParentsFullNamePaths.size(); j++)
        {
            String path = ((String) myParentsFullNamePaths.get(j)) + "\uf8ff" + getPathAttributeValue() ;
            myFullNamePaths.add(path) ;
            if(alsoCalculateLevels)
                addLevel(StringUtils.countOccurences(path, "\uf8ff"));
        }

        // No parents... you must be the root
        if(myFullNamePaths.size() == 0)
        {
            myFullNamePaths.add(getPathAttributeValue());
            addLevel(0);
        }

        // Add the full paths now
        setSysAttributeValues(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db, myFullNamePaths);

        for (Iterator i = getChildren().values().iterator(); i.hasNext();)
        {
            // Get me each and every child
            Category cat = getRealCategory((ICategory) i.next());
            cat.calculateAndSetPaths(alsoCalculateLevels) ;
        }

        m_ctx.getPerfLog().endIteration(this_function);

    }

    /**
     * Tells the user if she can delete this category or not.
     * It returns a string which is the reason for disallowing the deletion.
     * If the string is null, then a category can be deleted. Otherwise
     * not. This is faster than calling delete, which throws, when used repetitively.
     *
     *
     * @return String The reason the category cannot be deleted, or null
     */
    public String checkCanDelete() 
    {
        if (isRoot()) {
            return "You cannot delete the root node of the hierarchy";
        }
        if (m_db_children.size() > 0) {
            return "You cannot delete hierarchy " +  getDisplayValueForLocale() + " because it has child hierarchy nodes";
        }
        if (isOrgCategory() && hasChildUsers()) {
            return "You cannot delete organization "+getDisplayValueForLocale()+" because it has child users";
        }
        DbEntryToEntryMap[] itemsForThisCategory = GenCtgIcmItemCategoryMapTable.getByCategoryVersion(m_ctx, getCompanyId(), getId(), Const.MAX_VERSION, Const.MAX_VERSION);
        if (itemsForThisCategory.length > 0) {
            String errorMsg = "";
            HashSet ctgIds = new HashSet();
            for(int i=0; i<itemsForThisCategory.length; i++) {
                DbContainer ctg = GenCtgCtgCatalogTable.getById(m_ctx, getCompanyId(), itemsForThisCategory[i].getSrcContainerId());

                if (ctg != null && ! ctgIds.contains(new Integer(ctg.getId()))) {
                    ctgIds.add(new Integer(ctg.getId()));
                    errorMsg += "[" + ctg.getName() +"] ";
                }
            }

            return m_ctx.getMessage(ResourceList.CATALOG_ERROR_CATEGORY_HAS_ITEMS_IN_IT, new Object[] { "" + itemsForThisCategory.length, errorMsg});
        }

        // user cannot delete an entry that has been checked out into a collaboration area.
        String caInfo = getColAreaInfoString();
        if (caInfo != null && !"".equals(caInfo)) {
            return "You cannot delete hierarchy " +  getDisplayValueForLocale() + " which is checked out into a collaboration area.";
        }

        // make sure that the category has no children checked out into a collaboration area
        int numberOfCatChildrenInACollabArea = QueryExec.isCategoryAParentInACollabArea(m_ctx, getId(), Const.MAX_VERSION, getCategoryTreeId(), Const.MAX_VERSION);
        if (numberOfCatChildrenInACollabArea > 0) {
            return "You cannot delete hierarchy "+getDisplayValueForLocale()+" because it has "+numberOfCatChildrenInACollabArea+" hierarchies checked out in a collaboration area.";
        }
        return null;
    }

    public void delete()
        throws AustinException
    {
        String errMsg = checkCanDelete();
        if (errMsg != null) {
            throw new AustinException(errMsg);
        }

        // Loop through parents asking them to delete you

        Object[] parents = getParents().values().toArray();
        for (int i = 0; i < parents.length; i++)
        {
            Category parent = getRealCategory((ICategory) parents[i]);
            parent.removeChild(this, true);
        }

        // delete the item spec mapping
        GenCtgCsmCategorySpecMapTable.delByCategory(m_ctx, getId(), getCompanyId());

        markForDelete();

        // Please see toDb

    }

    private void addParent(ICategory parent)
    {
        if((m_addedParents == null)) {
            m_addedParents = new HashSet();
        }

        // Check if this was already deleted and flush that
        if ((m_removedParents != null) && m_removedParents.contains(parent)) {
            m_removedParents.remove(parent);
        } else {
            m_addedParents.add(parent);
            markParentsChanged();
        }
        markForAttribUpdate();
        markForPathUpdate(false);
    }

    /**
     * @see ICategory#addChild(ICategory)
     */
    public void addChild(ICategory childCat)
        throws AustinException
    {
        addChild(childCat, true);
    }

    /**
     * @see ICategory#addChild(ICategory, boolean)
     */
    public void addChild(ICategory childCat, boolean bPushSpecs)
        throws AustinException
    {
        String this_function = "Category::addChild()";

        m_ctx.getPerfLog().beginIteration(this_function);

        Category child = getRealCategory(childCat);

        // Work with child
        if (child.hasDescendant(getId()) || child.getId() == getId())
        {
            throw new AustinException("can't add category into itself or one of its anscestors.");
        }
        else
        {
            // Here we are... child hasn't yet been added... simple stuff
            // add the parent only if the parent and the childId does not already have this relationship
            checkChildInSameCategoryTree(child);

            if (!(this.getChildrenIds().contains(new Integer(child.getId()))) &&
                !(this.getParentIds().contains(new Integer(this.getId()))))
            {
                // OK- this is not that... lets add it

                child.addParent(this);
                // Add this category to the parent's list of children
                m_db_children.add(new GenCtgChiCategoryHierarchy(getCompanyId(), getCategoryTreeId(),
                                                                 this.getId(), child.getId(), getVersionId(), getVersionId()));

                child.m_db_parents.add(new GenCtgChiCategoryHierarchy(getCompanyId(), getCategoryTreeId(),
                                                                      this.getId(), child.getId(), getVersionId(), getVersionId()));

                // push the item specs of this category to the child
                if (bPushSpecs) {
                     ArrayList specsList = getItemSpecs();
                     for (int x=0; x<specsList.size(); x++) {
                         ISpec spec = (ISpec) specsList.get(x);
                         child.addItemSpec(spec, getSysAttributeValues("" + spec.getId()));
                     }
                }

                // The above operation will impact paths

                // Re-calculate child paths

                child.calculateAndSetPaths(true);

                // We need to maintain this relationship for save
                child.trackNewParent(this);
            }
        }
        m_ctx.getPerfLog().endIteration(this_function);
    }

    /**
     * Get the real category if it's virtual category. Otheriwise same as is.
     * @param iCategory the category
     * @return real category
     */
    private static Category getRealCategory(ICategory iCategory)
    {
        return (Category) ((iCategory instanceof LazyCategory)? ((LazyCategory)iCategory).getCategory() : iCategory);
    }

    /**
     * Remove a parent from this category.
     * @param parent in memory parent category.
     * @param blindly
     */
    private void removeParent(Category parent, boolean blindly)
            throws AustinException
    {
        if (!blindly && m_db_parents.size() == 1) {
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_ORPHAN_CATEGORIES_NOT_SUPPORTED, null));
        }

        if((m_removedParents == null)) {
            m_removedParents = new HashSet();
        }
        // Check if this was already added and flush that
        if((m_addedParents != null) && m_addedParents.contains(parent)) {
            m_addedParents.remove(parent);
        } else {
            m_removedParents.add(parent);
            markParentsChanged();
        }

        // Now remove from list
        if (!blindly) {
            int iRemoveIndex = -1;
            for (int i = 0; i < m_db_parents.size(); i++)
            {
                GenCtgChiCategoryHierarchy parent_rec = (GenCtgChiCategoryHierarchy) m_db_parents.get(i);
                if(parent_rec.getParentId() == parent.getId())
                    iRemoveIndex = i;
            }

            m_db_parents.remove(iRemoveIndex);

            markForAttribUpdate();
            markForPathUpdate(false);

            // Update paths only if we are removing the parent of this category
            // This should take care of the full path updates
            calculateAndSetPaths(true);
        }

        // Remember the old parent so that revert can restore it.
        trackOldParent(parent);
    }

    /**
     * @see ICategory#removeChild(ICategory)
     */
    public void removeChild(ICategory child)
        throws AustinException
    {
        removeChild(getRealCategory(child), false);
    }

    /**
     * Remove a child from this category.
     * @param child in memory child category.
     * @param blindly
     */
    public void removeChild(Category child, boolean blindly)
        throws AustinException
    {
        checkChildInSameCategoryTree(child);

        // Remove the parent-child relationship from the ArrayList which tracks
        // parent/child relationships
        child.removeParent(this, blindly);

        // Remove this category from the parent's list of children
        int iRemoveIndex = -1;
        if(getChildrenIds().contains(new Integer(child.getId())))
        {

            for (int i = 0; i < m_db_children.size(); i++)
            {
                GenCtgChiCategoryHierarchy child_rec = (GenCtgChiCategoryHierarchy) m_db_children.get(i);
                if(child_rec.getChildId() == child.getId())
                    iRemoveIndex = i;
            }

            m_db_children.remove(iRemoveIndex);
            // PLEASE SEE TO DB!!
        }
    }


    public ArrayList getSecondarySpecsDefiningMyAttrs()
        throws AustinException
    {
        if(m_categorySpecs == null || m_categorySpecs.size() <= 0)
            m_categorySpecs = m_ctx.getCatalogMgr().bulkGetSpecs((getSecondarySpecIdsDefiningMyAttrs()).toArrayInt(), getVersionId());
        return m_categorySpecs ;
    }

    public MultiTypeList getSecondarySpecIdsDefiningMyAttrs()
    {
        MultiTypeList int_list = new MultiTypeList() ;
        ArrayList spec_list = getSysAttributeValues(CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db) ;
        for(int i = 0 ; i < spec_list.size() ; i++)
        {
            int spec_id = Checks.checkSpecId((String) spec_list.get(i)) ;
            // Check to see if spec id is valid
            if(Checks.isSpecIdValid(spec_id))
                int_list.addInt(spec_id) ;
        }
        return int_list ;
    }


    public void addSecondarySpecDefiningMyAttr(ISpec spec )
        throws AustinException
    {
        addSecondarySpecDefiningMyAttr(spec, true);
    }


    public void addSecondarySpecDefiningMyAttr(ISpec spec, boolean bAddToPicture)
        throws AustinException
    {
        if(!(getSecondarySpecIdsDefiningMyAttrs()).containsInt(spec.getId()))
        {
            addToSysAttributeValues(CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db, spec.getId() + "");
            if(m_categorySpecs != null)
                m_categorySpecs.add(spec) ;
            addSecondarySpec(spec);
        }
    }


    public void addSecondarySpecDefiningMyAttrById(int spec_id )
        throws AustinException
    {
        addSecondarySpecDefiningMyAttrById(spec_id, true);
    }

    public void addSecondarySpecDefiningMyAttrById(int spec_id, boolean bAddToPicture)
        throws AustinException
    {
        ISpec spec = m_ctx.getCatalogMgr().getSpecByIdVersion(spec_id, getVersionId());
        addSecondarySpecDefiningMyAttr(spec, bAddToPicture);
    }


    public void removeSecondarySpecDefiningMyAttrs(ISpec spec)
        throws AustinException
    {
        removeSecondarySpecDefiningMyAttrsById(spec.getId()) ;
    }


    public void removeSecondarySpecDefiningMyAttrsById(int rem_spec_id)
        throws AustinException
    {
        ArrayList spec_ids = getSysAttributeValues(CategoryAttributeEnum.CATEGORY_SPEC_ID_ENUM.db);
        // First check if the spec id is in there

        if(spec_ids != null && spec_ids.contains(rem_spec_id + ""))
        {
            // Now go thru sepc id's and remove
            // Lazily mark for attribute update
            markForAttribUpdate();

            for(int i = spec_ids.size() -1 ; i >= 0 ; i--)
            {
                int spec_id = Checks.checkSpecId((String) spec_ids.get(i)) ;
                // Found it.. remove it
                if(rem_spec_id == spec_id)
                    spec_ids.remove(i);
            }

            // Now go thru spec objects if its there and remove
            if(m_categorySpecs != null)
            {
                for(int i = m_categorySpecs.size() -1 ; i >= 0 ; i--)
                {
                    int spec_id = ((ISpec) m_categorySpecs.get(i)).getId();
                    // Found it.. remove it
                    if(rem_spec_id == spec_id)
                        m_categorySpecs.remove(i) ;
                }
            }

            ISpec spec = m_ctx.getCatalogMgr().getSpecById(rem_spec_id);
            removeSecondarySpec(spec);
        }
    }


    /**
     * @see ICategory#addItemSpec(ISpec)
     */
    public void addItemSpec(ISpec spec, ArrayList ctgList)
        throws AustinException
    {
        if ((m_itemSpecs!=null) && !(getItemSpecIds()).containsInt(spec.getId())) {
            m_itemSpecs.add(spec);
        }
        addItemSpecById(spec.getId(), ctgList);
    }



    /**
     * @see ICategory#addItemSpecById(int)
     */
    public void addItemSpecById(int spec_id, ArrayList ctgList)
        throws AustinException
    {
        // Only if you haven't added it and its not in your list
        if(!(getItemSpecIds()).containsInt(spec_id))
            addToSysAttributeValues(CategoryAttributeEnum.ITEM_SPEC_ID_ENUM.db, spec_id + "");
        if (ctgList!=null && ctgList.size() > 0) {
            setSysAttributeValues("" + spec_id, ctgList);
        } else {
            setSysAttributeValue("" + spec_id, "-3");
        }
    }


    /**
     * @see ICategory#removeItemSpec(ISpec)
     */
    public void removeItemSpec(ISpec spec)
        throws AustinException
    {
        removeItemSpecById(spec.getId()) ;

        // track cousins category to be updated
        m_itemSpecIdsToPushToCousins.remove(("" + spec.getId())) ;
    }


    /**
     * @see ICategory#removeItemSpecById(int)
     */
    public void removeItemSpecById(int rem_spec_id)
        throws AustinException
    {
        ArrayList spec_ids = getSysAttributeValues(CategoryAttributeEnum.ITEM_SPEC_ID_ENUM.db);
        // First check if the spec id is in there

        if(spec_ids != null && spec_ids.contains(rem_spec_id + ""))
        {
            // Now go thru sepc id's and remove
            // Lazily mark for attribute update
            markForAttribUpdate();

            for(int i = spec_ids.size() -1 ; i >= 0 ; i--)
            {
                int spec_id = Checks.checkSpecId((String) spec_ids.get(i)) ;
                // Found it.. remove it
                if(rem_spec_id == spec_id)
                    spec_ids.remove(i);
            }

            // Now go thru spec objects if its there and remove
            if(m_itemSpecs != null)
            {
                for(int i = m_itemSpecs.size() -1 ; i >= 0 ; i--)
                {
                    int spec_id = ((ISpec) m_itemSpecs.get(i)).getId();
                    // Found it.. remove it
                    if(rem_spec_id == spec_id)
                        m_itemSpecs.remove(i) ;
                }
            }

            deleteSysAttribute("" + rem_spec_id);

        }
    }

    /**
     * Prepare this category for attribute update.
     * @param node attribute node.
     */
    public void prepareForAttributeUpdate(INode node, Object newValue)
        throws AustinException
    {
        markForAttribUpdate();
        // See if it is a path node.  If so, mark for path update
        INode pathNode = getCategoryTree().getPathAttribute();

        // If it is a path attribute, mark for path lock
        if(null != node && null != pathNode && pathNode.getPath().equals(node.getPath()))
        {
            // Mark for path update
            markForPathUpdate(true);
            // Lazy calculate to make sure correct
            calculateAndSetPaths(false);
        }

        // If it is a primary key attribute, mark for primary key update
        if(null != node && getCategoryTree().getSpec().getPrimaryKeyNodeId() == node.getId())
        {
            m_dbEntry.setPrimaryKey(newValue != null ? newValue.toString() : "");
        }
        return;
    }

    /**
     * Override to set paths when required.
     * @see AbstractEntry#setGlobalAttribute(String, Object)
     */
    public int setGlobalAttribute(String attrPath, Object value)
    {
        int result = super.setGlobalAttribute(attrPath, value);

        if (result == 1) {
              //  Get the node
              INode node = getNode(attrPath) ;
              prepareForAttributeUpdate(node, value) ;
        }
        return result;
    }


    public void deleteAttributeValueUsingPath(String attr_path)
        throws AustinException
    {
            markForAttribUpdate() ;
       super.deleteAttributeValueUsingPath(attr_path);
    }

    /**
     * Check to see if path is being updated and mark for appropriate locking.
     * @param sysAttribName system attribute name
     */
    private void markForAppropriateUpdateForSysAttrib(String sysAttribName)
    {
        if(sysAttribName.equals(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db))
        {
            markForPathUpdate(true);
        } else {
            markForAttribUpdate();
        }
    }

    public void setSysAttributeValue(String attr_name, String attr_value)
    {
        markForAppropriateUpdateForSysAttrib(attr_name);
        ArrayList al = new ArrayList() ;
        al.add(attr_value) ;
        setSysAttributeValuesNoUpdate(attr_name, al) ;
    }

    public void setSysAttributeValues(String attr_name, ArrayList attr_values)
    {
        markForAppropriateUpdateForSysAttrib(attr_name);
        setSysAttributeValuesNoUpdate(attr_name, attr_values);
    }

    public void addToSysAttributeValues(String attr_name, String attr_value)
    {
        markForAppropriateUpdateForSysAttrib(attr_name);
        addToSysAttributeValuesNoUpdate(attr_name, attr_value);
    }

    public void deleteSysAttribute(String attr_name)
    {
        markForAppropriateUpdateForSysAttrib(attr_name);
        getSysAttributes().remove(attr_name) ;
    }

    private void setSysAttributeValuesNoUpdate(String attr_name, ArrayList attr_values)
    {
        getSysAttributes().put(attr_name, attr_values);
    }
    private void addToSysAttributeValuesNoUpdate(String attr_name, String attr_value)
    {
        ArrayList al = ((ArrayList) getSysAttributes().get(attr_name));
        if (al == null)
        {
            al = new ArrayList();
        }
        if(!al.contains(attr_value))
        {
            al.add(attr_value);
            getSysAttributes().put(attr_name, al);
        }
    }

    private HashMap getSysAttributes() {
        if(m_hmSysAttrib == null) {
            m_hmSysAttrib = new HashMap();
        }
        return m_hmSysAttrib ;
    }

    public ArrayList getSysAttributeValues(String attr_name_or_path)
    {
        ArrayList al = (ArrayList) getSysAttributes().get(attr_name_or_path);
        if (al == null)
        {
            al = new ArrayList();
        }
        return al ;
    }


    public ArrayList getOrderedAttributePathList()
        throws AustinException
    {
        ArrayList al = new ArrayList() ;
        // Loop throu each spec and then load the attribute path
        ArrayList myspecs = getSpecsDefiningMyAttrs();
        for(int i = 0 ; i < myspecs.size() ; i++)
        {
            // For each spec add all of the attribute paths
            al.addAll(((ISpec) myspecs.get(i)).getOrderedAttributePathList());
        }

        return al ;
    }

    public ArrayList getOrderedAttributeList()
        throws AustinException
    {
        ArrayList al = new ArrayList() ;
        ArrayList myspecs = getSpecsDefiningMyAttrs();

        for(int i = 0 ; i < myspecs.size() ; i++)
        {
            // For each spec add all of the attributes
            al.addAll(((ISpec) myspecs.get(i)).getOrderedAttributeList());
        }
        return al ;
    }


    public ArrayList getOrderedAttributeNodeList()
        throws AustinException
    {
        ArrayList al = new ArrayList() ;
        ArrayList myspecs = getSpecsDefiningMyAttrs();

        for(int i = 0 ; i < myspecs.size() ; i++)
        {
            // For each spec add all of the attribute nodes
            al.addAll(((ISpec) myspecs.get(i)).getOrderedAttributeNodeList());
        }
        return al ;
    }


    private ArrayList getParentPaths()
        throws AustinException
    {
        ArrayList paths = new ArrayList() ;

        // Now collect all of the path ids
        MultiTypeList ids = new MultiTypeList();
        for (int i = 0; i < m_db_parents.size(); i++)
        {
            GenCtgChiCategoryHierarchy parent = (GenCtgChiCategoryHierarchy) m_db_parents.get(i);
            if (isCategoryMarked(parent.getParentId()))
            {
                paths.addAll(((Category) m_ctrObject.getFromCategoriesToCommit(parent.getParentId())).getPaths()) ;
            } else {
                ids.addInt(parent.getParentId()) ;
            }
        }

        paths.addAll(getFullPaths(m_ctx, getVersionId(), ids, "\uf8ff", true)) ;
        return paths;
    }


    protected ArrayList getPaths()
    {
        return getSysAttributeValues(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db) ;
    }

    public static ArrayList getFullPaths(AustinContext m_ctx, int versionId, MultiTypeList category_ids, String delimiter, boolean bWithRoot)
        throws AustinException
    {
        ArrayList lFullPaths    = new ArrayList();

        if (category_ids.size() <= 0) {
          return lFullPaths; // return an empty arraylist
        }

        String inCatIds  = DelimitedStringTools.arrayListToDelim(category_ids, ","); // building a comma delimited list of ids
        String query = SQLCommonConst.getSelectFullPathStr(inCatIds, versionId, m_ctx.getCompanyId(), CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db);
        String[][] res = m_ctx.getDBContext().executeQuery(query);
        for (int i = 0; i < res.length; i++) {
          if (bWithRoot)
            lFullPaths.add(StringUtils.replaceString(res[i][0], "\uf8ff", delimiter));
          else
            lFullPaths.add(StringUtils.replaceString(StringUtils.getRidOfRootNameInPath(res[i][0], "\uf8ff"), "\uf8ff", delimiter));
        }

        return lFullPaths;
    }

    /**
     * @see ICategory#getFullPaths(String, boolean)
     */
    public ArrayList getFullPaths(String delimiter, boolean bWithRoot)
        throws AustinException
    {
        ArrayList returnFullPaths = new ArrayList();
        ArrayList fullpaths = getSysAttributeValues(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db);
        for (int i = 0; i < fullpaths.size(); i++) {
            if (bWithRoot) {
                returnFullPaths.add(StringUtils.replaceString((String) fullpaths.get(i), "\uf8ff", delimiter));
            } else {
                returnFullPaths.add(StringUtils.replaceString(StringUtils.getRidOfRootNameInPath((String) fullpaths.get(i), "\uf8ff"), "\uf8ff", delimiter));
            }
        }
        return returnFullPaths ;
    }

    public List getFullDisplayPathsAndRawPathsSorted(String displayPathDelimiter, String rawPathDelimiter, String idPathDelimiter) throws AustinException {
        Collection ids;
        if (!isNewCategory()) {
            ids = new ArrayList(1);
            ids.add(getId() + "");
        } else {
            ids = getParentIds();
        }

        return getCategoryTree().getDisplayPathsForCategories(ids, getVersionId(), displayPathDelimiter, rawPathDelimiter, idPathDelimiter);
    }


    public List getFullParentDisplayPathsAndRawPathsSorted(String displayPathDelimiter, String rawPathDelimiter, String idPathDelimiter) throws AustinException {
        Collection ids = getParentIds();
        return getCategoryTree().getDisplayPathsForCategories(ids, getVersionId(), displayPathDelimiter, rawPathDelimiter, idPathDelimiter);
    }


    public ArrayList getLevels()
    {
        return getSysAttributeValues(CategoryAttributeEnum.LEVEL_ENUM.db);
    }

    public ScriptContextEnum getScriptContextType()
    {
        return ScriptContextEnum.CURRENT_CATEGORY_ENUM ;
    }

    /**
     * @see AbstractEntry#getSpecsDefiningMyAttrs()
     */
    public ArrayList getSpecsDefiningMyAttrs()
        throws AustinException
    {
        ArrayList al = new ArrayList() ;
        al.add(getCategoryTree().getSpec());
        al.addAll(getSecondarySpecsDefiningMyAttrs()) ;
        return al ;
    }

    public int getCategoryTreeId()
    {
        return m_ctrObject.getId() ;
    }

    public ICategoryTree getCategoryTree()
    {
        return m_ctrObject ;
    }

    public String getCollabInfo()
    {
        return m_dbEntry.getCollabInfo() ;
    }

    public String getName()
    {
        try {
            if (null != getPrimaryKeyValue()) {
                return "" + getPrimaryKeyValue();
            } else {
                return m_dbEntry.getPrimaryKey();
            }
        } catch (AustinException e) {
            e.printStackTrace() ;
        }
        return "No Primary Key" ;
    }

    public String getDisplayValueForLocale(Locale loc)
    throws AustinException
    {
        boolean isRootNode = getCategoryTree().getRootCategoryId() == getId();
        if (isRootNode)
        {
            return getCategoryTree().getName();
        }

        return super.getDisplayValueForLocale(loc);
    }

    public String getPathAttributeValue()
    {
        boolean isRootNode = getCategoryTree().getRootCategoryId() == getId();
        if (isRootNode)
        {
            return getCategoryTree().getName();
        }

        INode pathAttribute = getCategoryTree().getLeafPathAttribute();
        return getGlobalAttribute(pathAttribute.getPath()).toString();
    }

    public String getPrettyName() throws AustinException
    {
        ArrayList fullpaths = getFullPaths("\uf8ff", true);
        String fullpath = "";
        for (int i = 0; i < fullpaths.size(); i++) {
            fullpath += StringUtils.replaceString(StringUtils.escapeForHTML((String) fullpaths.get(i)), "\uf8ff", m_ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER).toString(-1, -1, "absmiddle"));
        }
        return fullpath;
    }

    public int getId()
    {
        return m_dbEntry.getId() ;
    }

    public String getCode()
    {
        return m_dbEntry.getPrimaryKey();
    }

    public String getType()
    {
        return SessionBeanEnum.CAT_ENUM.db ;
    }

    public boolean isLatest()
    {
        return m_ctrObject.isLatest() && (m_dbEntry.getNextVersionId() == Const.MAX_VERSION) ;
    }


    private void checkChildInSameCategoryTree(Category two)
        throws AustinException
    {
        if(two.getCategoryTreeId() != getCategoryTreeId())
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_PARENT_CHILD_RELN_ONLY_WITHIN_TREE, null));
        // Check me out
        two.failIfNot();
        failIfNot();
    }


    private void failIfNot()
        throws AustinException
    {
        if(getId() == -1)
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_INVALID_CATEGORY, null));
        if(!isLatest())
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_ONLY_LATEST_VERSION_CAN_BE_UPDATED, null));
        if(getCompanyId() != -2 && m_ctx.isAustin() && m_ctx.getCompanyId() != getCompanyId())
            throw new AustinException(m_ctx.getMessage(ResourceList.CATALOG_ERROR_NOT_THE_OWNING_COMPANY, null));
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("" + getId() + "]\n");
            sb.append("ObjectUId = [" + INSTANCE_SEQ + "]\n");
            sb.append("Paths= [");
            List paths = getFullDisplayPathsAndRawPathsSorted("/", "/", "/");
            for(Iterator pathIterator = paths.iterator(); pathIterator.hasNext(); ) {
                String[] tuple = (String[]) pathIterator.next();
                sb.append("\n" + tuple[0] + " (" + tuple[1]+")");
            }
            sb.append("\n]\n");
            sb.append(getMasterNode().toString());
        } catch (AustinException e) {}

        return "<== object 'Category' [" + sb.toString() + "";
    }

    public static ArrayList getMappedCategories(AustinContext ctx, int src_cat_id, int src_ctr_id,
                                                int version_id, int dst_ctr_id)
        throws AustinException
    {
        StringBuffer query = new StringBuffer(
                      "\n select ccm_dst_category_id " +
                   "\n    from tctg_ccm_category_category_map \n" +
                   "   where ccm_src_cat_tree_id = " + src_ctr_id + "\n" +
                   "     and ccm_dst_cat_tree_id = " + dst_ctr_id + "\n" +
                   "     and ccm_src_category_id = " + src_cat_id + "\n" +
                   "     and ccm_version_id <= " + version_id + "\n" +
                   "     and ccm_next_version_id >= " + version_id);

        IQuery qry = ctx.getDBContext().newQuery(query.toString());
        int[] res = (int[]) qry.execute(Int1DProcessor.inst());
        MultiTypeList al_ids = new MultiTypeList(res.length);
        for(int i = 0; i < res.length; i++)
            al_ids.addInt(res[i]) ;

        return al_ids  ;
    }


    /**
     * Check to see if this category is ancestor of the given category id.
     * @param catId category id of another category which is a descendant for this category.
     * @return true when it is ancestor. Otherwise false.
     */
    public boolean hasDescendant(int catId)
        throws AustinException
    {
        String sql = SQLConstJava.getCountIsCategoryAncestorQuery(getId(), catId, getVersionId());
        IQuery q = m_ctx.getDBContext().newQuery(sql);
        int[] res = (int[]) q.execute(Int1DProcessor.inst());
        int countAncestors = res != null && res.length > 0? res[0]: 0;
        if (logger.isDebugEnabled()) {
            logger.debug("hasDescendant countAncestors = " + countAncestors + ", query = \n" + sql);
        }
        return countAncestors > 0;
    }


    public ArrayList getOrganizations()
        throws AustinException
    {
    	ArrayList organizations = new ArrayList();

    	// get list of mapped categories for this category
        ArrayList ccm_cats = getMappedCategories();

        // iterate through mapped-to categories, and return those that are in Organization Trees.
        for(int i=0; i<ccm_cats.size(); i++) {
        	ICategory cat = (ICategory) ccm_cats.get(i);
        	if( ((ICategoryTree)cat.getContainer()).getCategoryTreeTypeEnum() == CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM) {
        		organizations.add(cat);
        	}
        }

        return organizations;
    }

    public boolean isNewCategory()
    {
        return m_inserted;
    }

    /**
     * @see ICategory#getMappedCategories()
     */
    public ArrayList getMappedCategories()
        throws AustinException
    {
        ArrayList alCategories = new ArrayList();

        ArrayList alMappedTrees = getCategoryTree().getMappedCategoryTreeList();
        for(int i=0; i<alMappedTrees.size(); i++) {
            ICategoryTree mappedCtr = (ICategoryTree) alMappedTrees.get(i);
            alCategories.addAll(getMappedCategoriesForCategoryTree(mappedCtr));
        }

        return alCategories;
    }

    /**
     * Gets a Collection of ICategory objects
     * from another category tree that you are mapped to.
     * @param iCategoryTreeId category tree
     * @return alCategories list of categories
     */
    public ArrayList getMappedCategoriesForCategoryTreeId (int iCategoryTreeId)
      throws AustinException
    {
        ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(iCategoryTreeId, getVersionId());
        return getMappedCategoriesForCategoryTree(ctr);
    }


    /**
     * Gets a Collection of ICategory ids to another category tree that you are mapped to.
     * @param mappedCtr mapped category tree
     */
    private MultiTypeList getMappedCategoryIdsForCategoryTree(ICategoryTree mappedCtr)
        throws AustinException
    {
        ICategoryTreeMap ccm = getCategoryTree().getCategoryTreeMap(mappedCtr);
        return ccm.getDstCategoryIdList(getId());
    }

    /**
     * Gets a Collection of ICategory objects
     * from another category tree that you are mapped to.
     * @param mappedCtr mapped category tree
     */
    private ArrayList getMappedCategoriesForCategoryTree(ICategoryTree mappedCtr)
        throws AustinException
    {
        ArrayList alCategories = new ArrayList();

        MultiTypeList alDstCategoryIds = getMappedCategoryIdsForCategoryTree(mappedCtr);
        for (int j=0; j<alDstCategoryIds.size(); j++) {
            alCategories.add(mappedCtr.getCategory(alDstCategoryIds.getInt(j)));
        }

        return alCategories;
    }

    /**
     * @see IEntry#checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum)
     */
    public List checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum action)
    throws AustinException
    {
        List lockInfoList = new ArrayList();
        LockInfo catLock = new LockInfo(getId(), LockObjectEnum.CATEGORY_ENUM, 1);
        if (!m_inserted) {
            // check existing categories for possible locking conflicts
            if (m_ctx.getLockMgr().isLocked(catLock)) {
                lockInfoList.add(catLock);
            }
        }
        LockInfo pathLock = new LockInfo(getId(), LockObjectEnum.PATHS_FOR_CATEGORY_ENUM, 1);
        if (!m_inserted) {
            // check existing paths for possible locking conflicts
            if (m_ctx.getLockMgr().isLocked(pathLock)) {
                lockInfoList.add(pathLock);
            }
        }
        return lockInfoList;
    }

    /**
     * @see IEntry#getLockEntityType()
     */
    public LockObjectEnum getLockEntityType()
    {
        return LockObjectEnum.CATEGORY_ENUM;
    }

    /**
     * @see ICategory#isRoot()
     */
    public boolean isRoot()
        throws AustinException
    {
        return m_db_parents.size() == 0;
    }

    /**
     * @see ICategory#onSaveCopyItemsFrom(ICategory)
     */
    public void onSaveCopyItemsFrom(ICategory category)
    {
        m_categoryToCopyItemsFrom = category;
    }

    /**
     * @see ICategory#onSavePushItemSpecToCousins(ISpec)
     */
    public void onSavePushItemSpecToCousins(ISpec spec)
    {
        m_itemSpecIdsToPushToCousins.add(spec.getId() + "") ;
    }


    /**
     * @see ICategory#onSavePushItemSpecToChildren(ISpec)
     */
    public void onSavePushItemSpecToChildren(ISpec spec)
    {
        m_itemSpecIdsToPushToChildren.add(spec.getId() + "");
    }




    MultiTypeList getDescendantIdsAsList() throws AustinException
    {
        if (m_descendantIds == null) {
            m_descendantIds = new MultiTypeList();
            int iCtrId = getCategoryTree().getId();
            String[][] res = CallDebrisMethods.getChiBelowCatId(
                m_ctx, m_ctx.getCompanyId(), iCtrId, Const.MAX_VERSION, Const.MAX_VERSION,
                m_ctx.getCompanyId(), iCtrId, getId(), Const.MAX_VERSION, Const.MAX_VERSION);
            for (int i = 0; i < res.length; i++) {
                m_descendantIds.addInt(Integer.parseInt(res[i][1]));
            }
        }
        return m_descendantIds;
    }


    private void pushItemSpecsToChildren(SaveEventTypeEnum saveEvent)
            throws AustinException
    {
        // the specs are pushed once: the save of the tree below saves this category again
        HashSet hsSpecIds = m_itemSpecIdsToPushToChildren;
        m_itemSpecIdsToPushToChildren = new HashSet();
        for(Iterator specIterator = hsSpecIds.iterator(); specIterator.hasNext();)
        {
            int iSpecId = Checks.checkSpecId((String) specIterator.next());

            MultiTypeList ilCatIds = getDescendantIdsAsList();
            ICategoryTree ctr = m_ctx.getCatalogMgr().getCategoryTreeByIdVersion(getCategoryTree().getId(), getCategoryTree().getVersionId());

            for(int i = 0; i < ilCatIds.size(); i++)
            {
                int iCatId = ilCatIds.getInt(i);
                ICategory childCat = ctr.getCategory(iCatId);
                childCat.addItemSpecById(iSpecId, getCtgIdsForItemSpecId(iSpecId));
            }

            // commit category tree
            ctr.toDB(2, new EntryValidationErrors(), saveEvent);
        }
    }

    /**
     * Can be dramatically slowed down.
     */
    private void pushItemSpecsToCousins(SaveEventTypeEnum saveEvent)
        throws AustinException
    {
        HashMap hmTreeToCommit = new HashMap();
        ICategoryTree tree;
        MultiTypeList ilCatIds;

        String sql;
        String[][] res;

        ilCatIds = getDescendantIdsAsList();
        ilCatIds.addInt(getId());

        // create a query to get all categories with their cousins
        sql = SQLConstJSP.getHeirarchicalQuery(m_ctx.getCompanyId(),
                                               Const.MAX_VERSION,
                                               ilCatIds);

        res = m_ctx.getDBContext().executeQuery(sql);
        for(int i = 0; i < res.length; i++)
        {
            tree = (ICategoryTree)hmTreeToCommit.get(res[i][0]);

            if(null == tree) {
                tree = m_ctx.getCatalogMgr().getCategoryTreeById(Integer.parseInt(res[i][0]));
                hmTreeToCommit.put(res[i][0], tree);
            }


            ICategory cousinCat = tree.getCategory(Integer.parseInt(res[i][1]));

            Iterator specIterator = m_itemSpecIdsToPushToCousins.iterator();
            while(specIterator.hasNext())
            {
                int iSpecId = Checks.checkSpecId((String) specIterator.next());
                cousinCat.addItemSpecById(iSpecId, getCtgIdsForItemSpecId(iSpecId)) ;
            }
        }

        Iterator treeIterator = hmTreeToCommit.values().iterator();
        while(treeIterator.hasNext()) {
            EntryValidationErrors errs = new EntryValidationErrors();
            ((ICategoryTree)treeIterator.next()).toDB(2, errs, saveEvent);
        }
    }

    /**
     * track the parents which have been removed but not committed yet.
     */
    private void trackOldParent(ICategory cat)
    {
        m_hsOldParents.add(cat);
    }

    private void trackNewParent(ICategory cat)
    {
        m_hsNewParents.add(cat);
    }

    void trackCCMChange(ICategoryTreeMap ccm)
    {
        m_hsModifiedCCMs.add(ccm);
    }

    public void revert()
    throws AustinException
    {
        // get original object from DB
        ICategory dbCat = getById(m_ctx, m_ctrObject, getId());

        // Dump failed type conversion entry nodes.
        getEntryNodeManager().dumpFailedTypeConversionEntryNodes();

        // copy old parents to new object
        HashSet hsOldParents = (HashSet) m_hsOldParents.clone();
        HashSet hsNewParents = (HashSet) m_hsNewParents.clone();

        for(Iterator i=hsOldParents.iterator(); i.hasNext();) {
            ((ICategory)i.next()).addChild(this);
        }
        for(Iterator i=hsNewParents.iterator(); i.hasNext();) {
            ((ICategory)i.next()).removeChild(this);
        }
        // revert CCMs
        for(Iterator i=m_hsModifiedCCMs.iterator(); i.hasNext();)
            ((ICategoryTreeMap)i.next()).revertMappingsFromCategory(this);

        // reset the SpecsDefiningMyAttrs lists
        m_itemSpecs = null;
        m_categorySpecs = null;

        // Keep the full paths while the other system attributes are reset
        ArrayList alNameFullPaths = getSysAttributeValues(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db);
        m_hmSysAttrib.clear();
        if(alNameFullPaths != null)
            m_hmSysAttrib.put(CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db, alNameFullPaths);

        // copy old category info to new object
        Category category = getRealCategory(dbCat);
        category.copySystemAttributes(this, true);
        category.copySpecDrivenAttributes(this, false);

        m_hsOldParents = new HashSet();
        m_hsNewParents = new HashSet();
        m_hsModifiedCCMs = new HashSet();
    }

    public IEntry getLatestDatabaseVersion() throws AustinException {
        return getById(getContext(), (CategoryTree) getCategoryTree(), this.getId());
    }

    public static List getBasicSelectionIdListForCategories(AustinContext ctx, int entryId) throws AustinException {
        StringBuffer buf = new StringBuffer();
        buf .append("   SELECT DISTINCT           sel_selection_id      ") .append(
                    "FROM tctg_sel_selection     ") .append(
                    "WHERE sel_selection_id in           ") .append(
                    "( SELECT sca_selection_id               ") .append(
                    "FROM tctg_sca_selected_category              ") .append(
                    "WHERE sca_category_id = " + entryId         ) .append(
                    "          )  ");

        IQuery qry = ctx.getDBContext().newQuery(buf.toString());
        int [] selection_id_array = (int[])qry.execute(Int1DProcessor.inst())  ;

        int length = selection_id_array.length;
        ArrayList al = new ArrayList();
        for (int i = 0; i < length; i++) {
            al.add(new Integer(selection_id_array[i]));
        }
        return al;
    }

    public static List getBasicSelectionIdListForCategoriesRecursive(AustinContext ctx, int entryId, int ctrId) throws AustinException {
        StringBuffer buf1 = new StringBuffer();
        buf1 .append(
                    "" +
                    SQLConstJava.getDynamicCategorySelectionSubselect("", ctx.getCompanyId(), ctrId, Const.MAX_VERSION, "" + entryId)
                    );

        IQuery qry1 = ctx.getDBContext().newQuery(buf1.toString());
        String [] cat_id_array = (String[])qry1.execute(String1DProcessor.inst())  ;
        if (null == cat_id_array || cat_id_array.length == 0) {cat_id_array = new String[1]; cat_id_array[0] = "0";}

        StringBuffer buf = new StringBuffer();
        buf .append("   SELECT DISTINCT           sel_selection_id      ") .append(
                    "FROM tctg_sel_selection     ") .append(
                    "WHERE sel_selection_id in           ") .append(
                    "( SELECT sca_selection_id               ") .append(
                    "FROM tctg_sca_selected_category              ") .append(
                    "WHERE sca_category_id in ( " + DelimitedStringTools.buildCSV(cat_id_array) + " )") .append(
                    "          )  ");

        IQuery qry = ctx.getDBContext().newQuery(buf.toString());
        int [] selection_id_array = (int[])qry.execute(Int1DProcessor.inst())  ;

        int length = selection_id_array.length;
        ArrayList al = new ArrayList();
        for (int i = 0; i < length; i++) {
            al.add(new Integer(selection_id_array[i]));
        }
        return al;
    }


    void updateContainerId(int containerId) {
        m_dbEntry.setContainerId(containerId);
    }

    public void setMemberVariableEntryInDBToMatchCurrentEntry() throws AustinException {
        m_oldEntryRetrievedFromDb = true;
        m_entryInDatabase = new Category(this);
    }

    public boolean isNew()
    {
        return m_inserted;
    }

    public void setPathAttribute(String value) {
        INode pathAttribute = getCategoryTree().getLeafPathAttribute();
        setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(pathAttribute.getPath(), value);
    }

    public String getAssociationsPipeDelimitedCSVRepresentation() throws AustinException {

        ArrayList al = getFullPaths("~~~~~", true);
        int size = al.size();

        ArrayList resultAl = new ArrayList(size);

        for(int i=0; i<size; i++) {
            String path = (String) al.get(i);
            resultAl.add("CATEGORY_PATH" + "|" + path);
        }

        ArrayList alCategorySpecs = getSecondarySpecsDefiningMyAttrs();
        size = alCategorySpecs.size();

        for(int i=0; i<size; i++) {
            ISpec spc = (ISpec) alCategorySpecs.get(i);
            resultAl.add("CATEGORY_SPEC" + "|" +spc.getName());
        }

        ArrayList alItemSpecs = getItemSpecs();
        size = alItemSpecs.size();

        for(int i=0; i<size; i++) {
            ISpec spc = (ISpec) alItemSpecs.get(i);
            resultAl.add("ITEM_SPEC" + "|" +spc.getName());
        }

        return DelimitedStringTools.buildCSV(resultAl);
    }

    public String getAssociationsXMLRepresentation() throws AustinException {
        StringBuffer result = new StringBuffer();

        ArrayList al = getFullPaths("~~~~~", true);
        String PADDING = StringUtils.padLeft("", 3, ' ');

        // paths
        result.append("\n<Paths>");
        int size = al.size();

        for(int i=0; i<size; i++) {
            String path = (String) al.get(i);
            result.append("\n" + PADDING + "<Path>" + path + "</Path>");
        }

        result.append("\n</Paths>");

        // category specs
        result.append("\n<CategorySpecs>");
        ArrayList alCategorySpecs = getSecondarySpecsDefiningMyAttrs();
        size = alCategorySpecs.size();

        for(int i=0; i<size; i++) {
            ISpec spc = (ISpec) alCategorySpecs.get(i);
            result.append("\n" +PADDING + "<CategorySpec>" +spc.getName() + "</CategorySpec>");
        }

        result.append("\n</CategorySpecs>");

        // item specs
        result.append("\n<ItemSpecs>");
        ArrayList alItemSpecs = getItemSpecs();
        size = alItemSpecs.size();

        for(int i=0; i<size; i++) {
            ISpec spc = (ISpec) alItemSpecs.get(i);
            result.append("\n" +PADDING + "<ItemSpec>" +spc.getName() + "</ItemSpec>");
        }

        result.append("\n</ItemSpecs>");

        return result.toString();
    }

    public String getAssociationsUDLRepresentation(boolean bUseNames) throws AustinException {
        StringBuffer result = new StringBuffer();

        // start of the association
        result.append('\uf8f9');

        // 1st section: paths
        ArrayList al = getFullPaths("~~~~~", true);
        result.append("");
        int size = al.size();

        for(int i=0; i<size; i++) {
            String path = (String) al.get(i);
            if (i > 0) result.append('\uf8fc');
            result.append(path);
        }

        result.append('\uf8fe');

        // 2nd section: category specs
        result.append("");
        ArrayList alCategorySpecs = getSecondarySpecsDefiningMyAttrs();
        size = alCategorySpecs.size();

        for(int i=0; i<size; i++) {
            ISpec spc = (ISpec) alCategorySpecs.get(i);
            if (i > 0) result.append('\uf8fc');
            result.append(bUseNames ? spc.getName() : spc.getId() + "");
        }

        result.append('\uf8fe');

        // 3rd section: item specs
        result.append("");
        ArrayList alItemSpecs = getItemSpecs();
        size = alItemSpecs.size();

        for(int i=0; i<size; i++) {
            ISpec spc = (ISpec) alItemSpecs.get(i);
            if (i > 0) result.append('\uf8fc');
            result.append(bUseNames ? spc.getName() : spc.getId() + "");

            // item spec values
            ArrayList values = getSysAttributeValues("" + spc.getId());
            if (null != values && values.size() > 0) {
                result.append("" + DelimitedStringTools.arrayListToDelim(values, ""));
            }
        }

        result.append('\uf8fe');
        result.append('\uf8fa');
        return result.toString();
    }

    public static ContainerEntryId getIdByFullPath(AustinContext ctx, String sFullPath, int versionId)
    {
        GenCtgCfpCatFullPaths genCfp = GenCtgCfpCatFullPathsTable.getByFullPath(ctx,
                                                                                ctx.getCompanyId(),
                                                                                CategoryAttributeEnum.PATH_FULL_PATH_ENUM.db,
                                                                                sFullPath,
                                                                                versionId,
                                                                                versionId);
        if(genCfp == null)
        {
            logger.debug("[" + sFullPath + "] not found in the db") ;
            return null ;
        }

        return new ContainerEntryId(genCfp.getCatTreeId(), genCfp.getCategoryId());
    }

    public static List getDisplayPaths(AustinContext ctx, ICategoryTree ctr, int categoryId, int versionId)
    {
        String this_function = "Category::getDisplayPaths" ;
        ctx.getPerfLog().beginIteration(this_function) ;

        List alDisplayPaths = new ArrayList();

        INode displayAttribute = ctr.getDisplayAttributeForViewing();

        try {
            IQuery q = CallDebrisMethods.getParentCategoriesWithLevelQ(ctx, versionId, ctr.getId(), categoryId);
            // Each row holds a parent id and its level
            int [][] res = (int [][]) q.execute(Int2DProcessor.inst());

            int prevLevel = 0;

            List alParents = new ArrayList(res.length);

            List alPaths = new ArrayList(res.length);

            alParents.add(prevLevel, categoryId+"");

            for(int i = 0; i < res.length; i++)
            {
                int parentId = res[i][0]; /*1st element is parent id */
                int level = res[i][1]; /*2nd element is the level */

                if(prevLevel > level) {
                    alPaths.add(alParents);
                    alParents = new ArrayList();
                    prevLevel = 0;
                    alParents.add(prevLevel, categoryId+"");
                }  else
                    prevLevel = level;

                alParents.add(level, parentId+"");
            }

            alPaths.add(alParents);

            for(int i = 0; i < alPaths.size(); i++)
            {
                alParents = (ArrayList) alPaths.get(i);
                String csvIds = StringUtils.getCommaSeperatedEntryIds(alParents);

                String query =
                    "\n SELECT * " +
                      "\n   FROM tctg_cab_category_attributes" +
                    "\n  WHERE cab_next_version_id >= "     + versionId + "\n" +
                      "    AND cab_version_id <= "          + versionId + "\n" +
                      "    AND cab_cat_tree_id = "          + ctr.getId() + "\n" +
                      "    AND cab_node_id = "              + displayAttribute.getId() + "\n" +
                      "    AND " + DelimitedStringTools.fixInStatementMaxExpression(" cab_category_id in ", csvIds, false);

                q = new Query(ctx, query, null);

                GenCtgCabCategoryAttributes[] cabs = (GenCtgCabCategoryAttributes[]) q.execute(GenCtgCabCategoryAttributesTable.inst());

                String sDisplayPath = "";

                for(int j = 0; j < cabs.length; j++)
                {
                    String attrValueString =
                        DBTypeUtility.getObjectRepresentation(displayAttribute.getBasicType(), cabs[j]) + "";

                    sDisplayPath =
                        ((j != 0) ? (sDisplayPath + "") : "") +
                        attrValueString;
                }

                alDisplayPaths.add(sDisplayPath);
            }
        } catch (AustinException e) {
            logger.error(e) ;
        }

        ctx.getPerfLog().endIteration(this_function) ;
        return alDisplayPaths;
    }

    // For testing
    public static void main(String[] argv)
    {
        AustinContext ctx = null;
        try {
            ctx = AustinContext.getInitializedContext("trigo", "Admin");
        } catch (Exception e) {
            System.out.println("getInitializedContext failed: " + e);
            System.exit(0);
        }
        HashMap hmParameters = TestUtils.parseInputParameters(argv);

        try {
            String sCtrName  = (String) hmParameters.get("category_tree");
            String sCompanyCode      = (String) hmParameters.get("company_code");
            ctx.getSecurityContext().setEffCmpUsingCode(sCompanyCode);

            String sCatFullPath      = (String) hmParameters.get("category_path");

            String sInternalDelimitedPath = StringUtils.replaceString(sCatFullPath, "/", "\uf8ff");

            ContainerEntryId containerEntryId = getIdByFullPath(ctx, sInternalDelimitedPath, Const.MAX_VERSION);
            ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByName(sCtrName);
            getDisplayPaths(ctx, ctr, containerEntryId.getEntryId(), Const.MAX_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.exit(0);

    }


    /**
     * @see ICategory#mapToCategories(Collection, boolean)
     */
    public void mapToCategories(Collection categories, boolean add){
        Map dstCtrIdToCtrMap = new HashMap();
        ICategoryTree ctr = getCategoryTree();
        for (Iterator categoryIterator = categories.iterator(); categoryIterator.hasNext();) {
            ICategory dstCategory = (ICategory) categoryIterator.next();
            String dstCtrId = dstCategory.getCategoryTreeId() + "";
            ICategoryTreeMap ctrMap = (CategoryTreeMap) dstCtrIdToCtrMap.get(dstCtrId);
            if (ctrMap==null){
                ctrMap = ctr.getCategoryTreeMap(dstCategory.getCategoryTree());
                if (!add) {
                    ctrMap.removeAllMappings();
                }
                dstCtrIdToCtrMap.put(dstCtrId, ctrMap);
            }
            ctrMap.addMapping(this, dstCategory);
        }
    }


    /**
     * @see IEntry#notifyUpdate()
     */
    public void notifyUpdate()
    {
         markForAttribUpdate();
    }

    /**
     * Retrieves the collaboration area info for this Category
     * @return IQuery A query for the relationships to Collaboration areas
     */
    protected IQuery getCollabAreaQuery()
    {
        IQuery qry = QueryExec.
            getCollabInfoForCategoryQ(m_ctx,
                                      getId(),
                                      Const.MAX_VERSION,
                                      Const.MAX_VERSION,
                                      getContainerId());
        return qry;
    }
}
