package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.concurrency.common.LockInfo;
import com.ibm.ccd.content.common.Category;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.EntryNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A category: an entry of a category tree (hierarchy) with parents, children, item specs and mappings.
 */
public interface ICategory extends IEntry
{
    static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";

    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs) throws AustinException;
    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs, IContainer container) throws AustinException;
    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs, IContainer container, ArrayList entailedCheckouts) throws AustinException;
    public EntryTypeEnum getEntryType();
    public boolean hasChildren();
    public MultiTypeList getParentIds() throws AustinException;
    public MultiTypeList getChildrenIds() throws AustinException;
    public HashMap getChildren() throws AustinException;
    public HashMap getChildren(ICategoryCache cache) throws AustinException;
    public ArrayList getChildren(boolean ordered, ICatalog ctg, boolean restrictToSubtreeWithItems) throws AustinException;
    public HashMap getParents() throws AustinException;
    public HashMap getParents(ICategoryCache cat_cache) throws AustinException;
    public ArrayList getCtgIdsForItemSpecId(int spec_id) throws AustinException;
    public boolean isItemSpecValidForAllCtgs(int specId) throws AustinException;
    public MultiTypeList getItemSpecIds(ICatalog ctg) throws AustinException;
    public MultiTypeList getItemSpecIds() throws AustinException;
    public ArrayList getItemSpecs(ICatalog ctg, boolean mutable) throws AustinException;
    public ArrayList getItemSpecs() throws AustinException;
    public LockInfo obtainNecessaryLocks() throws AustinException;
    public boolean isFullyCommitted() throws AustinException;
    public int partialToDb(int current_version, EntryValidationErrors invalidAttrs) throws AustinException;
    public int toDB(int current_version, EntryValidationErrors invalidAttrs, boolean skipValidation, SaveEventTypeEnum saveEvent, boolean clearChangedEntryNodesSinceLastSave, boolean fromUI) throws AustinException;
    public boolean isOrgCategory() throws AustinException;
    public void markForAttribUpdate() throws AustinException;
    public void markForPathUpdate(boolean lockChildren) throws AustinException;
    public void setIdForClone() throws AustinException;
    public String checkCanDelete() throws AustinException;
    public void delete() throws AustinException;
    public void addChild(ICategory childCat) throws AustinException;
    public void addChild(ICategory childCat, boolean bPushSpecs) throws AustinException;
    public void removeChild(ICategory child) throws AustinException;
    public void removeChild(Category child, boolean blindly) throws AustinException;
    public ArrayList getSecondarySpecsDefiningMyAttrs() throws AustinException;
    public MultiTypeList getSecondarySpecIdsDefiningMyAttrs() throws AustinException;
    public void addSecondarySpecDefiningMyAttr(ISpec spec) throws AustinException;
    public void addSecondarySpecDefiningMyAttr(ISpec spec, boolean bAddToPicture) throws AustinException;
    public void addSecondarySpecDefiningMyAttrById(int spec_id) throws AustinException;
    public void addSecondarySpecDefiningMyAttrById(int spec_id, boolean bAddToPicture) throws AustinException;
    public void removeSecondarySpecDefiningMyAttrs(ISpec spec) throws AustinException;
    public void removeSecondarySpecDefiningMyAttrsById(int rem_spec_id) throws AustinException;
    public void addItemSpec(ISpec spec, ArrayList ctgList) throws AustinException;
    public void addItemSpecById(int spec_id, ArrayList ctgList) throws AustinException;
    public void removeItemSpec(ISpec spec) throws AustinException;
    public void removeItemSpecById(int rem_spec_id) throws AustinException;
    public void prepareForAttributeUpdate(INode node, Object newValue) throws AustinException;
    public int setGlobalAttribute(String attrPath, Object value) throws AustinException;
    public void deleteAttributeValueUsingPath(String attr_path) throws AustinException;
    public void setSysAttributeValue(String attr_name, String attr_value) throws AustinException;
    public void setSysAttributeValues(String attr_name, ArrayList attr_values) throws AustinException;
    public void addToSysAttributeValues(String attr_name, String attr_value) throws AustinException;
    public void deleteSysAttribute(String attr_name) throws AustinException;
    public ArrayList getSysAttributeValues(String attr_name_or_path) throws AustinException;
    public ArrayList getOrderedAttributePathList() throws AustinException;
    public ArrayList getOrderedAttributeList() throws AustinException;
    public ArrayList getOrderedAttributeNodeList() throws AustinException;
    public ArrayList getFullPaths(String delimiter, boolean bWithRoot) throws AustinException;
    public List getFullDisplayPathsAndRawPathsSorted(String displayPathDelimiter, String rawPathDelimiter, String idPathDelimiter) throws AustinException;
    public List getFullParentDisplayPathsAndRawPathsSorted(String displayPathDelimiter, String rawPathDelimiter, String idPathDelimiter) throws AustinException;
    public ArrayList getLevels() throws AustinException;
    public ScriptContextEnum getScriptContextType() throws AustinException;
    public ArrayList getSpecsDefiningMyAttrs() throws AustinException;
    public int getCategoryTreeId();
    public ICategoryTree getCategoryTree() throws AustinException;
    public String getCollabInfo() throws AustinException;
    public String getName();
    public String getDisplayValueForLocale(Locale loc) throws AustinException;
    public String getPathAttributeValue() throws AustinException;
    public String getPrettyName() throws AustinException;
    public int getId();
    public String getCode();
    public String getType();
    public boolean isLatest();
    public boolean hasDescendant(int catId) throws AustinException;
    public ArrayList getOrganizations() throws AustinException;
    public boolean isNewCategory();
    public ArrayList getMappedCategories() throws AustinException;
    public ArrayList getMappedCategoriesForCategoryTreeId(int iCategoryTreeId) throws AustinException;
    public List checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum action) throws AustinException;
    public LockObjectEnum getLockEntityType();
    public boolean isRoot();
    public void onSaveCopyItemsFrom(ICategory category) throws AustinException;
    public void onSavePushItemSpecToCousins(ISpec spec) throws AustinException;
    public void onSavePushItemSpecToChildren(ISpec spec) throws AustinException;
    public void revert() throws AustinException;
    public IEntry getLatestDatabaseVersion() throws AustinException;
    public void setMemberVariableEntryInDBToMatchCurrentEntry() throws AustinException;
    public boolean isNew();
    public void setPathAttribute(String value) throws AustinException;
    public String getAssociationsPipeDelimitedCSVRepresentation() throws AustinException;
    public String getAssociationsXMLRepresentation() throws AustinException;
    public String getAssociationsUDLRepresentation(boolean bUseNames) throws AustinException;
    public void mapToCategories(Collection categories, boolean add) throws AustinException;
    public void notifyUpdate() throws AustinException;

    // implemented by AbstractEntry
    public String getPrimaryKey() throws AustinException;
    public EntryNode getMasterNode() throws AustinException;
}
