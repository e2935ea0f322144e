/*
 * Declares the session manager's operations for creating and finding catalogs, category trees,
 * specs, spec maps and selections, for building item sets and for handling versions. Every method
 * may throw AustinException. Most lookups come as a pair, one by id or name and one that also
 * takes a versionId. The version methods take the versioned catalog, tree or spec as a plain
 * Object and return GenCtgVerVersion records. Such records also bound the generator's start and
 * end, while catalog differences take CatalogVersionBean objects instead.
 */
package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.austinBeans.CatalogVersionBean;
import com.ibm.ccd.common.context.interfaces.IManager;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.connectivity.interfaces.ICatalogGenerator;
import com.ibm.ccd.content.common.StaticSelection;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpecDriven;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The session's manager of catalogs, category trees, specs, spec maps, selections, item sets and versions.
 */
public interface ICatalogMgr extends IManager
{
    // ---- catalogs
    public ICatalog newCatalog() throws AustinException;
    public ICatalog getCatalogById(int ctgId) throws AustinException;
    /**
     * Same lookup as getCatalogById, but for the given versionId of the catalog.
     */
    public ICatalog getCatalogByIdVersion(int ctgId, int versionId) throws AustinException;
    public ICatalog getCatalogByName(String name) throws AustinException;
    public ICatalog getCatalogByNameVersion(String name, int versionId) throws AustinException;
    /**
     * Turns a catalog name into its id; getCatalogNameById below goes the other way.
     */
    public int getCatalogIdByName(String name) throws AustinException;
    public String getCatalogNameById(int ctgId) throws AustinException;

    // ---- category trees
    public ICategoryTree newCategoryTree() throws AustinException;
    /** a new, unsaved tree named name, of CategoryTreeTypeEnum db type, with its spec, display and path attributes and ACG */
    public ICategoryTree newCategoryTree(String name, String type, ISpec spec, INode displayAttribute, INode pathAttribute,
        int objectGroupId) throws AustinException;
    public ICategoryTree getCategoryTreeById(int ctrId) throws AustinException;
    public ICategoryTree getCategoryTreeByIdVersion(int ctrId, int versionId) throws AustinException;
    public ICategoryTree getCategoryTreeByName(String name) throws AustinException;
    /**
     * Turns a tree name into its id; getCategoryTreeNameById below goes the other way.
     */
    public int getCategoryTreeIdByName(String name) throws AustinException;
    public String getCategoryTreeNameById(int ctrId) throws AustinException;
    /** ICategoryTree list of the company's trees, sorted by name */
    public ArrayList getCategoryTreeSummary(boolean includeCollaborationAreas, boolean includeOrganizations) throws AustinException;
    /**
     * categoryIds name the categories of the tree ctr that the returned set holds.
     */
    public ICategorySet getCategorySet(ICategoryTree ctr, int[] categoryIds) throws AustinException;

    // ---- any container
    public IContainer getContainerByIdType(int containerId, ContainerTypeEnum containerType) throws AustinException;
    /**
     * ContainerTypeEnum tells which kind of container the name is looked up among, as it does for
     * the id in getContainerByIdType.
     */
    public IContainer getContainerByNameType(String name, ContainerTypeEnum containerType) throws AustinException;

    // ---- specs
    public IMutableSpec newSpec() throws AustinException;
    public ISpec getSpecById(int specId) throws AustinException;
    public ISpec getSpecByIdVersion(int specId, int versionId) throws AustinException;
    /**
     * Unlike the catalog and tree lookups by name, a spec lookup by name also takes a companyId.
     */
    public ISpec getSpecByName(String name, int companyId) throws AustinException;
    public ISpec getSpecByNameVersion(String name, int companyId, int versionId) throws AustinException;
    /**
     * Finds the spec through the id of one of its nodes, at the given version.
     */
    public ISpec getSpecByNodeIdVersion(int nodeId, int versionId) throws AustinException;
    /**
     * These return IMutableSpec, the type newSpec also returns, rather than the ISpec of the
     * lookups above.
     */
    public IMutableSpec getMutableSpecById(int specId) throws AustinException;
    public IMutableSpec getMutableSpecByName(String name, int companyId) throws AustinException;
    public String getSpecNameById(int specId) throws AustinException;
    /** ISpec list, in the order of the ids */
    public ArrayList bulkGetSpecs(int[] specIds, int versionId) throws AustinException;
    /** Integer ids of every spec of the company */
    public Collection getAllSpecIds() throws AustinException;
    /** Integer ids of the specs whose type (SpecTypeEnum db value) is in the list */
    public Collection getSpecIdsByType(ArrayList specTypes, boolean exclude) throws AustinException;

    // ---- spec maps
    public ISpecMap newSpecMap(String mapType, ISpecDriven srcObject, ISpecDriven dstObject) throws AustinException;
    public ISpecMap getSpecMapById(int specMapId) throws AustinException;
    public ISpecMap getSpecMapByName(String name) throws AustinException;

    // ---- selections and item sets
    public ISelection getSelectionById(int selectionId) throws AustinException;
    public ISelection getSelectionById(ICatalog ctg, int selectionId) throws AustinException;
    public StaticSelection buildStaticSelection(ICatalog ctg, String name) throws AustinException;
    /**
     * The getItemSet overloads differ in how the items are chosen: by a selection, a whole
     * catalog, an array or list of item ids, item objects, or a category. Each one takes a
     * readOnly flag.
     */
    public IItemSet getItemSet(ISelection selection, boolean readOnly) throws AustinException;
    public IItemSet getItemSet(ICatalog ctg, boolean readOnly) throws AustinException;
    public IItemSet getItemSet(ICatalog ctg, int[] itemIds, boolean readOnly) throws AustinException;
    public IItemSet getItemSet(ICatalog ctg, ArrayList itemIds, boolean readOnly) throws AustinException;
    public IItemSet getItemSet(ICatalog ctg, IItem[] items, boolean readOnly) throws AustinException;
    /**
     * includeSubCategories chooses whether items under the category's subcategories are taken as
     * well.
     */
    public IItemSet getItemSet(ICatalog ctg, ICategory category, boolean readOnly, boolean includeSubCategories) throws AustinException;

    // ---- versions
    public int getCurrentVersion() throws AustinException;
    /** GenCtgVerVersion list of the versions of a catalog, category tree or spec, newest first */
    public ArrayList getVersionSummaryForObject(Object versionedObject) throws AustinException;
    public GenCtgVerVersion getVerByIdForObject(Object versionedObject, int versionId) throws AustinException;
    /**
     * This method and the two below each take the versioned object, a versionType and a
     * versionName, and each returns the new version record.
     */
    public GenCtgVerVersion insertNewVersion(Object versionedObject, String versionType, String versionName) throws AustinException;
    public GenCtgVerVersion insertNewVersionBeforeLastValidVersion(Object versionedObject, String versionType, String versionName) throws AustinException;
    public GenCtgVerVersion insertNewRollbackTag(Object versionedObject, String versionType, String versionName) throws AustinException;
    /**
     * rollbackTag is a record of the kind insertNewRollbackTag returns.
     */
    public void confirmRollbackTag(Object versionedObject, GenCtgVerVersion rollbackTag) throws AustinException;
    public void renameVersion(ICatalog ctg, int versionId, String versionName) throws AustinException;
    /**
     * The bounds here are CatalogVersionBean objects, not the GenCtgVerVersion records the other
     * version methods use.
     */
    public ICatalogDifferences getCatalogDifferences(ICatalog ctg, CatalogVersionBean startVersion, CatalogVersionBean endVersion) throws AustinException;

    // ---- syndication
    public ICatalogGenerator getCatalogGenerator(ICatalog ctg, ICategoryTree ctr, IItemSet[] itemSets, ISpec spec, ISpecMap specMap,
                                                 String scriptPath, String paramsDocPath, String charsetName,
                                                 GenCtgVerVersion startVersion, GenCtgVerVersion endVersion, HashMap diffStatus) throws AustinException;
}
