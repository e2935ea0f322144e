package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgOrdOrdering;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.ISpecDriven;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A catalog: a versioned container of items, described by a primary spec and organized by category trees.
 */
public interface ICatalog extends IContainer, ISpecDriven
{
    // ---- identity, also reachable through IContainer
    public int getId();
    public String getName();
    public void setName(String name);
    public int getVersionId();
    public int getCompanyId();
    public int getObjectGroupId();
    public void setObjectGroupId(int objectGroupId);
    public boolean isLatest();
    public boolean isCollaborationArea();

    // ---- type
    /** db value of the CatalogTypeEnum of this catalog */
    public String getType();
    public CatalogTypeEnum getCatalogTypeEnum();
    public void setCatalogType(String catalogType);
    /** the session bean kind (catalog, lookup table...) views of this container are stored under */
    public SessionBeanEnum getTypeEnum();
    public boolean isLookupTable();

    // ---- spec and attributes
    public ISpec getSpec();
    public void setSpec(ISpec spec);
    public HashMap getAttributes();
    /** the attributes a user may set on the catalog detail page (no system attributes) */
    public HashMap getUserVisibleAttributes();
    public boolean isSystemAttribute(String attrName);
    public String getAttributeValue(String attrName);
    public ArrayList getAttributeValues(String attrName);
    public void setAttributeValue(String attrName, String value);
    public void addToAttributeValues(String attrName, String value);
    public void deleteAttribute(String attrName);
    public INode getDisplayAttribute();
    public INode getDisplayAttributeForViewing();
    public void setDisplayAttribute(INode node);
    public void setDisplayAttributeId(String displayAttributeId);
    /** category spec id to (category id list) filter map, see tctg_csm_category_spec_map */
    public HashMap getCategorySpecMap() throws AustinException;
    /** the scripts (docstore names) that may be attached to this catalog */
    public String[] getScriptNames();
    public boolean getOrdered();
    public void setOrdered(boolean ordered);
    public GenCtgOrdOrdering getOrdering(ICategoryTree ctr) throws AustinException;

    // ---- attribute groups the item loads are limited to
    public int getDefaultCoreAttributeGroupId();
    public int getUserDefinedCoreAttributeGroupId();
    public void setAttributeGroupsToProcess(int[] attrGroupIds);
    public void addToAttributeGroupsToProcess(int[] attrGroupIds);

    // ---- category trees
    public ICategoryTree getPrimaryCategoryTree() throws AustinException;
    public int getPrimaryCategoryTreeId();
    public void setPrimaryCategoryTree(ICategoryTree ctr);
    /** ICategoryTree list: the primary tree first, then the secondary ones */
    public ArrayList getCategoryTreeList() throws AustinException;
    public ArrayList getCategoryTreeList(boolean b) throws AustinException;
    /** ids (String) of getCategoryTreeList() */
    public ArrayList getCategoryTreeListIds();
    public ICategoryTree getCategoryTree(int ctrId) throws AustinException;
    public void addToCategoryTreeList(ICategoryTree ctr);
    public void removeFromCategoryTreeList(ICategoryTree ctr);

    // ---- linked catalogs (relationship attributes)
    public void addLinkedCatalog(int dstCtgId, int srcNodeId, int dstNodeId);
    public void deleteLinkedCatalog(int srcNodeId);
    /** catalog id (String) to ICatalog, for every catalog linked from this one */
    public HashMap getLinkedCatalogs() throws AustinException;
    /** catalog id (Integer) to catalog name, for every catalog linked from this one */
    public HashMap getLinkedCatalogsWithId() throws AustinException;
    public ICatalog getLinkedCatalogForNode(int srcNodeId) throws AustinException;

    // ---- relation (location) containers
    public RelationContainer[] getRelationContainers() throws AustinException;
    public ISpec getRelationContainerSpec(String relationContainerKey) throws AustinException;

    // ---- items
    public IItem newItem() throws AustinException;
    public IItem getItemById(int itemId) throws AustinException;
    public int getItemIdByPrimaryKey(String primaryKey) throws AustinException;
    public IEntry getEntryByPrimaryKey(String primaryKey) throws AustinException;
    public IItemSet getItemSet(boolean readOnly) throws AustinException;
    public boolean isEmpty() throws AustinException;
    public boolean isModifiable();
    public boolean isLocked();

    // ---- persistence
    /**
     * Saves the catalog.
     * @param action 0 inserts a new catalog, 2 updates an existing one (DatabaseActionEnum numbers)
     */
    public void toDB(int action) throws AustinException;
}
