/*
 * Wraps a category id and its category tree so that an ICategory can be passed around without
 * reading the category until its data is needed. The first call that needs category data goes
 * through getCategory(), which asks the tree for the id and caches the result in m_category. Later
 * calls reuse that cached instance, and the forwarding methods pass their arguments to it
 * unchanged and return its result. Only getId(), getCategoryTree(), getCategoryTreeId() and
 * toString() answer from the constructor's values without a lookup. A missing category surfaces as
 * an AustinException from whichever forwarding method first triggers the lookup; the cache stays
 * empty, so a later call asks the tree again.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.enum_.gen.RelationshipDirectionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.concurrency.common.LockInfo;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryCache;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IAttrGroupDataGatherer;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IEntryStateListener;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.serialized.common.EntryChangedData;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.EntryNodeManager;
import com.ibm.ccd.serialized.common.EntryPathManager;
import com.ibm.ccd.serialized.common.ILightCategoryTree;
import com.ibm.ccd.serialized.common.RecordingCollapsingModelBasedSerializedTree;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A category of a category tree known by its id only: the category is read the first time one of
 * its members is used, and every member is then answered by it.
 * This class is generated from the members of ICategory and its super interfaces.
 */
public class LazyCategory implements ICategory
{
    /**
     * The tree that is asked for the category. It is held for the wrapper's whole life and also
     * answers getCategoryTree() and getCategoryTreeId() directly, with no lookup.
     */
    private final ICategoryTree m_ctr;
    /**
     * The id that is looked up in m_ctr. getId() returns it without a lookup, so it is available
     * even when the tree holds no such category.
     */
    private final int m_categoryId;
    /**
     * Null until the first successful lookup. After that the field is only read and never cleared,
     * so each forwarded call reaches the same instance, and changes made through the mutators
     * below stay visible to later calls on this wrapper.
     */
    private ICategory m_category = null;

    /**
     * Construction does no lookup and checks neither argument. A null tree shows up later as a
     * NullPointerException from the first call that uses m_ctr, such as getCategory() or
     * getCategoryTreeId().
     */
    public LazyCategory(ICategoryTree ctr, int categoryId)
    {
        m_ctr = ctr;
        m_categoryId = categoryId;
    }

    /**
     * The category, read from its tree on first use.
     */
    public synchronized ICategory getCategory()
    {
        // The method is synchronized, so the null check and the assignment run as one step for
        // threads that go through this method. Two threads making the first call at once cause one
        // lookup: the second thread finds the field already set.
        if (m_category == null) {
            m_category = m_ctr.getCategory(m_categoryId);
            // When the tree returns null, the field is left null and the exception is thrown. A
            // missing result is therefore never cached, and the next call repeats the lookup,
            // which may then succeed.
            if (m_category == null) {
                // Example: a lookup of id 42 in a tree whose getId() is 7 throws with the message
                // "Category 42 of category tree 7 not found".
                throw new com.ibm.ccd.common.error.AustinException("Category " + m_categoryId + " of category tree " + m_ctr.getId() + " not found");
            }
        }
        return m_category;
    }

    /**
     * toString() does not go through getCategory(), so printing or logging the wrapper never
     * starts a lookup and never throws the not-found exception.
     */
    public String toString()
    {
        // Before the first lookup this gives, for id 42, "LazyCategory[42]". After the lookup it
        // gives the loaded category's own text, so the same wrapper can print differently over
        // time.
        return (m_category == null) ? "LazyCategory[" + m_categoryId + "]" : m_category.toString();
    }

    /**
     * The cloneEntry overloads differ only in how many arguments they pass on. Each one does the
     * lookup first, so a missing category fails here before any cloning starts. The result is
     * whatever the loaded category returns, not a LazyCategory.
     */
    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs)
    {
        return getCategory().cloneEntry(bAvoidUniqueSeqAttrs);
    }

    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs, IContainer container)
    {
        return getCategory().cloneEntry(bAvoidUniqueSeqAttrs, container);
    }

    /**
     * entailedCheckouts is handed over as the same list object, so anything the loaded category
     * adds to it is seen by the caller.
     */
    public IEntry cloneEntry(boolean bAvoidUniqueSeqAttrs, IContainer container, ArrayList entailedCheckouts)
    {
        return getCategory().cloneEntry(bAvoidUniqueSeqAttrs, container, entailedCheckouts);
    }

    public EntryTypeEnum getEntryType()
    {
        return getCategory().getEntryType();
    }

    /**
     * Structure queries such as this one, and the parent, child and spec lookups after it, all
     * need the loaded category. Of the category's own facts, only the id is known without a
     * lookup.
     */
    public boolean hasChildren()
    {
        return getCategory().hasChildren();
    }

    public MultiTypeList getParentIds()
    {
        return getCategory().getParentIds();
    }

    public MultiTypeList getChildrenIds()
    {
        return getCategory().getChildrenIds();
    }

    /**
     * The HashMap and ArrayList forms are separate overloads on the loaded category. The
     * ICategoryCache and ICatalog arguments go through as given, with no check for null.
     */
    public HashMap getChildren()
    {
        return getCategory().getChildren();
    }

    public HashMap getChildren(ICategoryCache cache)
    {
        return getCategory().getChildren(cache);
    }

    /**
     * The three flags and the catalog are forwarded in the same order; the wrapper does not look
     * at or change them.
     */
    public ArrayList getChildren(boolean ordered, ICatalog ctg, boolean restrictToSubtreeWithItems)
    {
        return getCategory().getChildren(ordered, ctg, restrictToSubtreeWithItems);
    }

    public HashMap getParents()
    {
        return getCategory().getParents();
    }

    public HashMap getParents(ICategoryCache cat_cache)
    {
        return getCategory().getParents(cat_cache);
    }

    /**
     * spec_id is passed through unchecked; the wrapper adds no validation of spec ids here or in
     * the spec methods below.
     */
    public ArrayList getCtgIdsForItemSpecId(int spec_id)
    {
        return getCategory().getCtgIdsForItemSpecId(spec_id);
    }

    public boolean isItemSpecValidForAllCtgs(int specId)
    {
        return getCategory().isItemSpecValidForAllCtgs(specId);
    }

    public MultiTypeList getItemSpecIds(ICatalog ctg)
    {
        return getCategory().getItemSpecIds(ctg);
    }

    public MultiTypeList getItemSpecIds()
    {
        return getCategory().getItemSpecIds();
    }

    public ArrayList getItemSpecs(ICatalog ctg, boolean mutable)
    {
        return getCategory().getItemSpecs(ctg, mutable);
    }

    public ArrayList getItemSpecs()
    {
        return getCategory().getItemSpecs();
    }

    /**
     * Locking and persistence calls act on the cached instance. A save made through this wrapper
     * therefore saves the same object that earlier setters called through it have changed.
     */
    public LockInfo obtainNecessaryLocks()
    {
        return getCategory().obtainNecessaryLocks();
    }

    public boolean isFullyCommitted()
    {
        return getCategory().isFullyCommitted();
    }

    public int partialToDb(int current_version, EntryValidationErrors invalidAttrs)
    {
        return getCategory().partialToDb(current_version, invalidAttrs);
    }

    /**
     * All six arguments reach the loaded category unchanged, and its int result is returned as is.
     */
    public int toDB(int current_version, EntryValidationErrors invalidAttrs, boolean skipValidation, SaveEventTypeEnum saveEvent, boolean clearChangedEntryNodesSinceLastSave, boolean fromUI)
    {
        return getCategory().toDB(current_version, invalidAttrs, skipValidation, saveEvent, clearChangedEntryNodesSinceLastSave, fromUI);
    }

    public boolean isOrgCategory()
    {
        return getCategory().isOrgCategory();
    }

    public void markForAttribUpdate()
    {
        getCategory().markForAttribUpdate();
    }

    public void markForPathUpdate(boolean lockChildren)
    {
        getCategory().markForPathUpdate(lockChildren);
    }

    public void setIdForClone()
    {
        getCategory().setIdForClone();
    }

    public String checkCanDelete()
    {
        return getCategory().checkCanDelete();
    }

    /**
     * After delete() the wrapper still holds its cached instance, because m_category is never
     * reset. Later calls still reach that object rather than looking the id up again.
     */
    public void delete()
    {
        getCategory().delete();
    }

    /**
     * The child goes through as given, and it may itself be a LazyCategory. Its own lookup then
     * happens only when the loaded parent uses one of its members.
     */
    public void addChild(ICategory childCat)
    {
        getCategory().addChild(childCat);
    }

    public void addChild(ICategory childCat, boolean bPushSpecs)
    {
        getCategory().addChild(childCat, bPushSpecs);
    }

    public void removeChild(ICategory child)
    {
        getCategory().removeChild(child);
    }

    /**
     * Unlike the ICategory overload above, this one takes the concrete Category type, so a
     * LazyCategory cannot be passed as the child here.
     */
    public void removeChild(Category child, boolean blindly)
    {
        getCategory().removeChild(child, blindly);
    }

    public ArrayList getSecondarySpecsDefiningMyAttrs()
    {
        return getCategory().getSecondarySpecsDefiningMyAttrs();
    }

    public MultiTypeList getSecondarySpecIdsDefiningMyAttrs()
    {
        return getCategory().getSecondarySpecIdsDefiningMyAttrs();
    }

    /**
     * The secondary-spec adders and removers mutate the cached instance. Their effect stays
     * visible through this wrapper for as long as it lives.
     */
    public void addSecondarySpecDefiningMyAttr(ISpec spec)
    {
        getCategory().addSecondarySpecDefiningMyAttr(spec);
    }

    public void addSecondarySpecDefiningMyAttr(ISpec spec, boolean bAddToPicture)
    {
        getCategory().addSecondarySpecDefiningMyAttr(spec, bAddToPicture);
    }

    public void addSecondarySpecDefiningMyAttrById(int spec_id)
    {
        getCategory().addSecondarySpecDefiningMyAttrById(spec_id);
    }

    public void addSecondarySpecDefiningMyAttrById(int spec_id, boolean bAddToPicture)
    {
        getCategory().addSecondarySpecDefiningMyAttrById(spec_id, bAddToPicture);
    }

    public void removeSecondarySpecDefiningMyAttrs(ISpec spec)
    {
        getCategory().removeSecondarySpecDefiningMyAttrs(spec);
    }

    public void removeSecondarySpecDefiningMyAttrsById(int rem_spec_id)
    {
        getCategory().removeSecondarySpecDefiningMyAttrsById(rem_spec_id);
    }

    /**
     * ctgList is handed over as the same list object, unchanged.
     */
    public void addItemSpec(ISpec spec, ArrayList ctgList)
    {
        getCategory().addItemSpec(spec, ctgList);
    }

    public void addItemSpecById(int spec_id, ArrayList ctgList)
    {
        getCategory().addItemSpecById(spec_id, ctgList);
    }

    public void removeItemSpec(ISpec spec)
    {
        getCategory().removeItemSpec(spec);
    }

    public void removeItemSpecById(int rem_spec_id)
    {
        getCategory().removeItemSpecById(rem_spec_id);
    }

    public void prepareForAttributeUpdate(INode node, Object newValue)
    {
        getCategory().prepareForAttributeUpdate(node, newValue);
    }

    /**
     * The int status comes straight from the loaded category; the wrapper gives it no meaning of
     * its own.
     */
    public int setGlobalAttribute(String attrPath, Object value)
    {
        return getCategory().setGlobalAttribute(attrPath, value);
    }

    public void deleteAttributeValueUsingPath(String attr_path)
    {
        getCategory().deleteAttributeValueUsingPath(attr_path);
    }

    /**
     * The system-attribute setters and readers below forward names and values unchanged, and null
     * included.
     */
    public void setSysAttributeValue(String attr_name, String attr_value)
    {
        getCategory().setSysAttributeValue(attr_name, attr_value);
    }

    public void setSysAttributeValues(String attr_name, ArrayList attr_values)
    {
        getCategory().setSysAttributeValues(attr_name, attr_values);
    }

    public void addToSysAttributeValues(String attr_name, String attr_value)
    {
        getCategory().addToSysAttributeValues(attr_name, attr_value);
    }

    public void deleteSysAttribute(String attr_name)
    {
        getCategory().deleteSysAttribute(attr_name);
    }

    public ArrayList getSysAttributeValues(String attr_name_or_path)
    {
        return getCategory().getSysAttributeValues(attr_name_or_path);
    }

    public ArrayList getOrderedAttributePathList()
    {
        return getCategory().getOrderedAttributePathList();
    }

    public ArrayList getOrderedAttributeList()
    {
        return getCategory().getOrderedAttributeList();
    }

    public ArrayList getOrderedAttributeNodeList()
    {
        return getCategory().getOrderedAttributeNodeList();
    }

    /**
     * The delimiter and the root flag are passed on as given; the wrapper builds no paths itself.
     */
    public ArrayList getFullPaths(String delimiter, boolean bWithRoot)
    {
        return getCategory().getFullPaths(delimiter, bWithRoot);
    }

    public List getFullDisplayPathsAndRawPathsSorted(String displayPathDelimiter, String rawPathDelimiter, String idPathDelimiter)
    {
        return getCategory().getFullDisplayPathsAndRawPathsSorted(displayPathDelimiter, rawPathDelimiter, idPathDelimiter);
    }

    public List getFullParentDisplayPathsAndRawPathsSorted(String displayPathDelimiter, String rawPathDelimiter, String idPathDelimiter)
    {
        return getCategory().getFullParentDisplayPathsAndRawPathsSorted(displayPathDelimiter, rawPathDelimiter, idPathDelimiter);
    }

    public ArrayList getLevels()
    {
        return getCategory().getLevels();
    }

    public ScriptContextEnum getScriptContextType()
    {
        return getCategory().getScriptContextType();
    }

    public ArrayList getSpecsDefiningMyAttrs()
    {
        return getCategory().getSpecsDefiningMyAttrs();
    }

    /**
     * The answer comes from the tree held in m_ctr rather than from the loaded category. It costs
     * no lookup and cannot throw the not-found exception, though it throws a NullPointerException
     * when the tree given to the constructor was null.
     */
    public int getCategoryTreeId()
    {
        return m_ctr.getId();
    }

    /**
     * Returns the constructor's tree object itself, without a lookup.
     */
    public ICategoryTree getCategoryTree()
    {
        return m_ctr;
    }

    public String getCollabInfo()
    {
        return getCategory().getCollabInfo();
    }

    /**
     * Unlike getId(), reading the name forces the lookup and so can throw when the category is
     * missing.
     */
    public String getName()
    {
        return getCategory().getName();
    }

    public String getDisplayValueForLocale(Locale loc)
    {
        return getCategory().getDisplayValueForLocale(loc);
    }

    public String getPathAttributeValue()
    {
        return getCategory().getPathAttributeValue();
    }

    public String getPrettyName()
    {
        return getCategory().getPrettyName();
    }

    /**
     * Returns the constructor's id with no lookup. It stays valid for a category the tree does not
     * hold, so an id obtained here does not prove that the category exists.
     */
    public int getId()
    {
        return m_categoryId;
    }

    public String getCode()
    {
        return getCategory().getCode();
    }

    public String getType()
    {
        return getCategory().getType();
    }

    public boolean isLatest()
    {
        return getCategory().isLatest();
    }

    /**
     * catId is forwarded unchanged; the descendant search is done by the loaded category.
     */
    public boolean hasDescendant(int catId)
    {
        return getCategory().hasDescendant(catId);
    }

    public ArrayList getOrganizations()
    {
        return getCategory().getOrganizations();
    }

    public boolean isNewCategory()
    {
        return getCategory().isNewCategory();
    }

    public ArrayList getMappedCategories()
    {
        return getCategory().getMappedCategories();
    }

    public ArrayList getMappedCategoriesForCategoryTreeId(int iCategoryTreeId)
    {
        return getCategory().getMappedCategoriesForCategoryTreeId(iCategoryTreeId);
    }

    /**
     * The lock check runs on the cached instance for the given action.
     */
    public List checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum action)
    {
        return getCategory().checkLocksForWithoutObtainingAnyLocks(action);
    }

    public LockObjectEnum getLockEntityType()
    {
        return getCategory().getLockEntityType();
    }

    public boolean isRoot()
    {
        return getCategory().isRoot();
    }

    public void onSaveCopyItemsFrom(ICategory category)
    {
        getCategory().onSaveCopyItemsFrom(category);
    }

    public void onSavePushItemSpecToCousins(ISpec spec)
    {
        getCategory().onSavePushItemSpecToCousins(spec);
    }

    public void onSavePushItemSpecToChildren(ISpec spec)
    {
        getCategory().onSavePushItemSpecToChildren(spec);
    }

    /**
     * revert() acts on the cached instance. The wrapper does not ask the tree for the category
     * again afterwards.
     */
    public void revert()
    {
        getCategory().revert();
    }

    /**
     * The entry returned here is not stored in m_category, so later calls on this wrapper keep
     * reaching the previously cached instance.
     */
    public IEntry getLatestDatabaseVersion()
    {
        return getCategory().getLatestDatabaseVersion();
    }

    public void setMemberVariableEntryInDBToMatchCurrentEntry()
    {
        getCategory().setMemberVariableEntryInDBToMatchCurrentEntry();
    }

    public boolean isNew()
    {
        return getCategory().isNew();
    }

    public void setPathAttribute(String value)
    {
        getCategory().setPathAttribute(value);
    }

    public String getAssociationsPipeDelimitedCSVRepresentation()
    {
        return getCategory().getAssociationsPipeDelimitedCSVRepresentation();
    }

    public String getAssociationsXMLRepresentation()
    {
        return getCategory().getAssociationsXMLRepresentation();
    }

    public String getAssociationsUDLRepresentation(boolean bUseNames)
    {
        return getCategory().getAssociationsUDLRepresentation(bUseNames);
    }

    /**
     * The collection and the add flag go through unchanged.
     */
    public void mapToCategories(Collection categories, boolean add)
    {
        getCategory().mapToCategories(categories, add);
    }

    public void notifyUpdate()
    {
        getCategory().notifyUpdate();
    }

    public String getPrimaryKey()
    {
        return getCategory().getPrimaryKey();
    }

    public EntryNode getMasterNode()
    {
        return getCategory().getMasterNode();
    }

    public String getPrimaryKeyWithoutThrowingException()
    {
        return getCategory().getPrimaryKeyWithoutThrowingException();
    }

    public IContainer getContainer()
    {
        return getCategory().getContainer();
    }

    /**
     * The container is set on the cached instance, and getContainer() and getContainerId() above
     * and below read it back from that same instance.
     */
    public void setContainer(IContainer container)
    {
        getCategory().setContainer(container);
    }

    public int getContainerId()
    {
        return getCategory().getContainerId();
    }

    public ArrayList getOrderedFlatEntryNodes(boolean includeHidden)
    {
        return getCategory().getOrderedFlatEntryNodes(includeHidden);
    }

    public ArrayList getOrderedFlatPrimaryEntryNodes()
    {
        return getCategory().getOrderedFlatPrimaryEntryNodes();
    }

    public ArrayList getOrderedFlatPrimaryEntryNodes(boolean returnACGFilteredAttrs)
    {
        return getCategory().getOrderedFlatPrimaryEntryNodes(returnACGFilteredAttrs);
    }

    public ArrayList getOrderedFlatSecondaryEntryNodes(boolean returnACGFilteredAttrs)
    {
        return getCategory().getOrderedFlatSecondaryEntryNodes(returnACGFilteredAttrs);
    }

    public StringBuffer getScriptResults()
    {
        return getCategory().getScriptResults();
    }

    /**
     * The status set here is read back by getStatus() from the same cached instance.
     */
    public void setStatus(String status)
    {
        getCategory().setStatus(status);
    }

    public String getStatus()
    {
        return getCategory().getStatus();
    }

    public Object getGlobalAttribute(String path)
    {
        return getCategory().getGlobalAttribute(path);
    }

    public ArrayList getAttributeValuesUsingPath(String path)
    {
        return getCategory().getAttributeValuesUsingPath(path);
    }

    public Object getGlobalValueUsingPathForScriptOperation(String path, AustinContext ac)
    {
        return getCategory().getGlobalValueUsingPathForScriptOperation(path, ac);
    }

    public Object getLookupTableSafeValue(EntryNode destNode, Object value)
    {
        return getCategory().getLookupTableSafeValue(destNode, value);
    }

    /**
     * Any exception the loaded category throws for a bad conversion passes straight through to the
     * caller; the wrapper catches nothing.
     */
    public void setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(String path, Object value)
    {
        getCategory().setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(path, value);
    }

    public boolean setGlobalAttributeValueUsingPathFromScript(String path, Object value, AustinContext ac)
    {
        return getCategory().setGlobalAttributeValueUsingPathFromScript(path, value, ac);
    }

    public void setLocationAttributeValueUsingPathFromScript(ICategory location, String path, Object value)
    {
        getCategory().setLocationAttributeValueUsingPathFromScript(location, path, value);
    }

    public boolean isAccessibleAfterFilteredWithSelectionACGs()
    {
        return getCategory().isAccessibleAfterFilteredWithSelectionACGs();
    }

    public boolean isAccessibleAfterFilteredWithSelectionACGs(int location)
    {
        return getCategory().isAccessibleAfterFilteredWithSelectionACGs(location);
    }

    public TreeSet getAllEntryNodeSet(boolean includeHidden)
    {
        return getCategory().getAllEntryNodeSet(includeHidden);
    }

    public HashSet getUnionOfAttributes(IEntry e2, boolean includeHidden)
    {
        return getCategory().getUnionOfAttributes(e2, includeHidden);
    }

    public void mergeAttributes(Set sources, Set targets)
    {
        getCategory().mergeAttributes(sources, targets);
    }

    public void setEnabledForAllAttributes(boolean enabled)
    {
        getCategory().setEnabledForAllAttributes(enabled);
    }

    /**
     * Listeners are registered on the loaded category, so they stay attached to that instance for
     * as long as this wrapper caches it.
     */
    public void addStateListener(IEntryStateListener newListener)
    {
        getCategory().addStateListener(newListener);
    }

    public IEntryStateListener getSingleStateListener()
    {
        return getCategory().getSingleStateListener();
    }

    public Set getListeners()
    {
        return getCategory().getListeners();
    }

    public void setSingleStateListener(IEntryStateListener e)
    {
        getCategory().setSingleStateListener(e);
    }

    public void setListeners(Set s)
    {
        getCategory().setListeners(s);
    }

    /**
     * The notify methods forward their events to the cached instance; the wrapper keeps no
     * listener state of its own.
     */
    public void notifySaved(boolean saveSuccess)
    {
        getCategory().notifySaved(saveSuccess);
    }

    public void notifyValidated(EntryValidationErrors ev)
    {
        getCategory().notifyValidated(ev);
    }

    public void notifyDoneProcessing()
    {
        getCategory().notifyDoneProcessing();
    }

    public void notifyEventSubmitted(int eventId)
    {
        getCategory().notifyEventSubmitted(eventId);
    }

    public void notifyFailedLeaveStep()
    {
        getCategory().notifyFailedLeaveStep();
    }

    public void notifyEnteredStep()
    {
        getCategory().notifyEnteredStep();
    }

    /**
     * The check-out queries read the cached instance, so they reflect changes made through this
     * wrapper since the first lookup.
     */
    public boolean isCheckedOut()
    {
        return getCategory().isCheckedOut();
    }

    public boolean isAttributeCheckedOut(int nodeId)
    {
        return getCategory().isAttributeCheckedOut(nodeId);
    }

    public IAttributes getColAreaInfoNodes()
    {
        return getCategory().getColAreaInfoNodes();
    }

    public IAttributes getColAreaInfoGroups()
    {
        return getCategory().getColAreaInfoGroups();
    }

    public String getColAreaInfoString()
    {
        return getCategory().getColAreaInfoString();
    }

    public void setColAreaInfoGroups(IAttributes attrs)
    {
        getCategory().setColAreaInfoGroups(attrs);
    }

    public void setColAreaInfoString(String info)
    {
        getCategory().setColAreaInfoString(info);
    }

    public ArrayList getEntryToEntryMaps()
    {
        return getCategory().getEntryToEntryMaps();
    }

    public void updateColAreaInfoFromDb()
    {
        getCategory().updateColAreaInfoFromDb();
    }

    public Map getExitValuesMap()
    {
        return getCategory().getExitValuesMap();
    }

    /**
     * The map is handed over as the same object, unchanged.
     */
    public void setExitValuesMap(Map map)
    {
        getCategory().setExitValuesMap(map);
    }

    public String getExitValue(String name)
    {
        return getCategory().getExitValue(name);
    }

    public void setExitValue(String name, String exitValue)
    {
        getCategory().setExitValue(name, exitValue);
    }

    public boolean isReserved()
    {
        return getCategory().isReserved();
    }

    /**
     * reserve() and release() act on the cached instance. Pairing them through the same wrapper
     * reaches the same object.
     */
    public void reserve()
    {
        getCategory().reserve();
    }

    public void release()
    {
        getCategory().release();
    }

    /**
     * The direction, the classification and the map type are passed in the same order; the
     * returned entry set comes from the loaded category.
     */
    public IEntrySet getRelatedEntries(RelationshipDirectionEnum dir, IContainer classification, MapTypeEnum mapType)
    {
        return getCategory().getRelatedEntries(dir, classification, mapType);
    }

    public Set getChangedEntryNodes(IEntry updated)
    {
        return getCategory().getChangedEntryNodes(updated);
    }

    public boolean isEntryNodeChangeable(EntryNode entryNode)
    {
        return getCategory().isEntryNodeChangeable(entryNode);
    }

    public IEntry getOriginalEntry()
    {
        return getCategory().getOriginalEntry();
    }

    public boolean hasOriginalEntry()
    {
        return getCategory().hasOriginalEntry();
    }

    public int getSaveResult()
    {
        return getCategory().getSaveResult();
    }

    /**
     * Both validate overloads write into the caller's EntryValidationErrors through the loaded
     * category and return its boolean.
     */
    public boolean validate(EntryValidationErrors ev)
    {
        return getCategory().validate(ev);
    }

    public boolean validate(IWorkflowStep step, EntryValidationErrors ev)
    {
        return getCategory().validate(step, ev);
    }

    public Object getPrimaryKeyValue()
    {
        return getCategory().getPrimaryKeyValue();
    }

    public boolean setPrimaryKey(String pk)
    {
        return getCategory().setPrimaryKey(pk);
    }

    public void setDisplayAttribute(String pathOrXPathStatement)
    {
        getCategory().setDisplayAttribute(pathOrXPathStatement);
    }

    public String getDisplayValueForLocale()
    {
        return getCategory().getDisplayValueForLocale();
    }

    public Set getValidLocaleSet()
    {
        return getCategory().getValidLocaleSet();
    }

    public void setValidLocaleSet(Set locales)
    {
        getCategory().setValidLocaleSet(locales);
    }

    public void setLocationAttribute(IEntry loc, String path, Object value)
    {
        getCategory().setLocationAttribute(loc, path, value);
    }

    /**
     * The location entry nodes and the createIfDoesNotExist flag go to the loaded category, which
     * decides whether a node is created.
     */
    public EntryNode getLocationRootEntryNode(IEntry locationEntry, boolean createIfDoesNotExist)
    {
        return getCategory().getLocationRootEntryNode(locationEntry, createIfDoesNotExist);
    }

    public EntryNode getLocationEntryNode(IEntry locationEntry, String path, boolean createIfDoesNotExist)
    {
        return getCategory().getLocationEntryNode(locationEntry, path, createIfDoesNotExist);
    }

    public boolean addSecondarySpec(ISpec spec)
    {
        return getCategory().addSecondarySpec(spec);
    }

    public EntryNode getEntryNode(String path)
    {
        return getCategory().getEntryNode(path);
    }

    public IAttrGroupDataGatherer getAttrGroupDataGatherer()
    {
        return getCategory().getAttrGroupDataGatherer();
    }

    public EntryNodeManager getEntryNodeManager()
    {
        return getCategory().getEntryNodeManager();
    }

    public String getPipeDelimitedCSVRepresentationPrefix()
    {
        return getCategory().getPipeDelimitedCSVRepresentationPrefix();
    }

    public String getPipeDelimitedCSVRepresentation()
    {
        return getCategory().getPipeDelimitedCSVRepresentation();
    }

    public String getXMLRepresentation()
    {
        return getCategory().getXMLRepresentation();
    }

    /**
     * The byte arrays are returned as the loaded category gives them.
     */
    public byte[] getSerializedForm()
    {
        return getCategory().getSerializedForm();
    }

    public byte[] getSerializedFormToPersist()
    {
        return getCategory().getSerializedFormToPersist();
    }

    public EntryPathManager getEntryPathManager()
    {
        return getCategory().getEntryPathManager();
    }

    public RecordingCollapsingModelBasedSerializedTree getModelBasedSerializedTree()
    {
        return getCategory().getModelBasedSerializedTree();
    }

    public void copyEntryToEntryMaps(IEntry e2)
    {
        getCategory().copyEntryToEntryMaps(e2);
    }

    public void copyAttributesWithFailedTypeConversion(IEntry e2)
    {
        getCategory().copyAttributesWithFailedTypeConversion(e2);
    }

    /**
     * All six arguments, including the lists and the map, are handed over as the same objects in
     * the same order.
     */
    public void copyAttributesPerLocationAvailabilities(ICollaborationArea colArea, HashMap attrMap, IEntry newEntry, ArrayList primAttrs, List locs, boolean useAccessControls)
    {
        getCategory().copyAttributesPerLocationAvailabilities(colArea, attrMap, newEntry, primAttrs, locs, useAccessControls);
    }

    public void copyAttributesWithLocationsFromSource(IEntry e2, ArrayList userIds, boolean missingLocationsOnly)
    {
        getCategory().copyAttributesWithLocationsFromSource(e2, userIds, missingLocationsOnly);
    }

    public void copyAttributesWithLocationsFromTarget(IEntry e2, ArrayList userIds, boolean missingLocationsOnly)
    {
        getCategory().copyAttributesWithLocationsFromTarget(e2, userIds, missingLocationsOnly);
    }

    public void copyAttributesMergingLocations(IEntry e2, ArrayList userIds, boolean copyIfFails)
    {
        getCategory().copyAttributesMergingLocations(e2, userIds, copyIfFails);
    }

    public String readableToString()
    {
        return getCategory().readableToString();
    }

    public Set getChangedEntryNodes()
    {
        return getCategory().getChangedEntryNodes();
    }

    public boolean removeSecondarySpec(ISpec spec)
    {
        return getCategory().removeSecondarySpec(spec);
    }

    public ArrayList getChildrenForSpecDrivenDisplay(EntryNode en)
    {
        return getCategory().getChildrenForSpecDrivenDisplay(en);
    }

    public boolean allowDraftsToBeSaved()
    {
        return getCategory().allowDraftsToBeSaved();
    }

    public void removeStateListener(IEntryStateListener entryStateListener)
    {
        getCategory().removeStateListener(entryStateListener);
    }

    public void setForceSaveAsDraft(boolean force)
    {
        getCategory().setForceSaveAsDraft(force);
    }

    /**
     * The context argument is forwarded; the wrapper's own lookup takes no context.
     */
    public EntryChangedData getEntryChangedDataSinceLastSave(AustinContext ac)
    {
        return getCategory().getEntryChangedDataSinceLastSave(ac);
    }

    /**
     * The company id and the other context values below come from the loaded category, not from
     * the tree held here.
     */
    public int getCompanyId()
    {
        return getCategory().getCompanyId();
    }

    public AustinContext getContext()
    {
        return getCategory().getContext();
    }

    public int getCurrentVersion()
    {
        return getCategory().getCurrentVersion();
    }

    public int getVersionId()
    {
        return getCategory().getVersionId();
    }

    public String getAttributeValue(String path)
    {
        return getCategory().getAttributeValue(path);
    }

    public void setAttributeValue(String path, String attributeValue)
    {
        getCategory().setAttributeValue(path, attributeValue);
    }

    public INode getNode(int nodeId)
    {
        return getCategory().getNode(nodeId);
    }

    public INode getNode(String path)
    {
        return getCategory().getNode(path);
    }

    /**
     * The requested tree id is passed through and is not compared with m_ctr's id, so it may name
     * a different tree.
     */
    public ILightCategoryTree getLightCategoryTree(int categoryTreeId)
    {
        return getCategory().getLightCategoryTree(categoryTreeId);
    }
}
