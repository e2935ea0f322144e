package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.enum_.gen.RelationshipDirectionEnum;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.serialized.common.EntryChangedData;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.EntryNodeManager;
import com.ibm.ccd.serialized.common.EntryPathManager;
import com.ibm.ccd.serialized.common.ILightCategoryTreeFactory;
import com.ibm.ccd.serialized.common.RecordingCollapsingModelBasedSerializedTree;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The interface for an entry: the structured content held in a container.
 */
public interface IEntry extends ITrigoObject, IVersioned, ISimpleEntry, ICachedNodeProvider, ILightCategoryTreeFactory
{

    /**
     * Status codes shared by entry operations. No constant here takes the value 6, so the codes
     * are not a contiguous range and must not be looped over as one.
     */
    int UNKNOWN = -1;
    int ADDED = 0;
    int DELETED = 1;
    int MODIFIED = 2;
    int NOCHANGE = 3;
    int NOT_FOUND = 4;
    int LOCKED = 5;
    int VALIDATION_ERROR = 7;

    /**
     * copyCogroupOnClone controls whether the cogroup is copied into the clone.
     */
    IEntry cloneEntry(boolean copyCogroupOnClone);

    /**
     * Same as the one-argument form, but also names the container the clone is for.
     */
    IEntry cloneEntry(boolean copyCogroupOnClone, IContainer destination);

    EntryTypeEnum getEntryType();

    String getPrimaryKeyWithoutThrowingException();

    IContainer getContainer();

    void setContainer(IContainer container);

    int getContainerId();

    /** Returns the specs defining the attributes of this entry. */
    ArrayList getSpecsDefiningMyAttrs();

    /**
     * Returns the attribute paths of this entry in order.
     */
    ArrayList getOrderedAttributePathList();

    ArrayList getOrderedAttributeList();

    ArrayList getOrderedAttributeNodeList();

    /**
     * Returns the EntryNode objects of this entry as an ordered flat list.
     */
    ArrayList getOrderedFlatEntryNodes(boolean includeHidden);

    /**
     * Returns the EntryNode objects of this entry's primary spec as an
     * ordered flat list.
     */
    ArrayList getOrderedFlatPrimaryEntryNodes();

    /**
     * Returns the EntryNode objects of this entry's primary spec as an
     * ordered flat list.
     */
    ArrayList getOrderedFlatPrimaryEntryNodes(boolean returnACGFilteredAttrs);

    /**
     * Secondary-spec counterpart of getOrderedFlatPrimaryEntryNodes(boolean), with the same ACG
     * filter flag.
     */
    ArrayList getOrderedFlatSecondaryEntryNodes(boolean returnACGFilteredAttrs);

    StringBuffer getScriptResults();

    ArrayList getOrganizations();

    /** Just an easy way for a real entry listener to store some
     * info */
    void setStatus(String status);

    String getStatus();

    /** Returns the value of the global attribute at the given path. */
    Object getGlobalAttribute(String path);

    ArrayList getAttributeValuesUsingPath(String path);

    /** Called by the scripting mechanism to return a
     * value from this entry using a path expression. */
    Object getGlobalValueUsingPathForScriptOperation(String path, AustinContext ac);

    Object getLookupTableSafeValue(EntryNode destNode, Object value);

    /**
     * Called by the scripting mechanism to set the appropriate value.
     * For more info see the getter.	 */
    void setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(String path, Object value);

    /**
     * Returns an int result, while the script setter below returns a boolean. Callers must not
     * treat the two as interchangeable.
     */
    int setGlobalAttribute(String path, Object value);

    /**
     * Called by the scripting mechanism to set the appropriate value.
     */
    boolean setGlobalAttributeValueUsingPathFromScript(String path, Object value, AustinContext ac);

    /**
     * Sets the value of the location attribute at the path, for the given category (the location).
     */
    void setLocationAttributeValueUsingPathFromScript(ICategory location, String path, Object value);

    void deleteAttributeValueUsingPath(String path);

    boolean isAccessibleAfterFilteredWithSelectionACGs();

    /**
     * Overload that checks accessibility for one location only.
     */
    boolean isAccessibleAfterFilteredWithSelectionACGs(int location);

    TreeSet getAllEntryNodeSet(boolean includeHidden);

    /**
     * Returns the union of the attributes of this entry and the given entry.
     */
    HashSet getUnionOfAttributes(IEntry e2, boolean includeHidden);

    void mergeAttributes(Set sources, Set targets);

    void setEnabledForAllAttributes(boolean enabled);

    /**
     * A single listener and a set of listeners are kept through separate accessors. Code that
     * notifies or replaces listeners has to account for both.
     */
    void addStateListener(IEntryStateListener newListener);

    IEntryStateListener getSingleStateListener();

    Set getListeners();

    void setSingleStateListener(IEntryStateListener e);

    void setListeners(Set s);

    /**
     * The parameter matches IEntryStateListener.onEntrySaved(boolean).
     */
    void notifySaved(boolean saveSuccess);

    /**
     * The parameter matches IEntryStateListener.onEntryValidated(EntryValidationErrors).
     */
    void notifyValidated(EntryValidationErrors ev);

    void notifyDoneProcessing();

    void notifyEventSubmitted(int eventId);

    void notifyFailedLeaveStep();

    void notifyEnteredStep();

    boolean isCheckedOut();

    boolean isAttributeCheckedOut(int nodeId);

    IAttributes getColAreaInfoNodes();

    IAttributes getColAreaInfoGroups();

    String getColAreaInfoString();

    void setColAreaInfoGroups(IAttributes attrs);

    void setColAreaInfoString(String info);

    ArrayList getEntryToEntryMaps();

    void updateColAreaInfoFromDb();

    Map getExitValuesMap();

    void setExitValuesMap(Map map);

    String getExitValue(String name);

    void setExitValue(String name, String exitValue);

    /**
     * As the name states, this only reports lock conflicts for the action. It obtains no locks, so
     * it can run before deciding whether to proceed.
     */
    List checkLocksForWithoutObtainingAnyLocks(DatabaseActionEnum dba);

    LockObjectEnum getLockEntityType();

    boolean isReserved();

    /**
     * reserve and release are a pair, and isReserved reports the current state. Code that calls
     * reserve must also call release on every path.
     */
    void reserve();

    void release();

    IEntrySet getRelatedEntries(RelationshipDirectionEnum dir, IContainer classification, MapTypeEnum mapType);

    /**
     * Compares against the given updated entry. The no-argument overload further down takes no
     * entry to compare with.
     */
    Set getChangedEntryNodes(IEntry updated);

    boolean isEntryNodeChangeable(EntryNode entryNode);

    /**
     * Returns the previous version of the entry, if there is one.
     */
    IEntry getOriginalEntry();

    /**
     * Check this before relying on getOriginalEntry, which returns a previous version only if
     * there is one.
     */
    boolean hasOriginalEntry();

    /** Returns the result of persisting the IEntry. */
    int getSaveResult();

    boolean validate(EntryValidationErrors ev);

    /**
     * Overload that validates in the context of a workflow step.
     */
    boolean validate(IWorkflowStep step, EntryValidationErrors ev);

    Object getPrimaryKeyValue();

    boolean setPrimaryKey(String pk);

    void setDisplayAttribute(String pathOrXPathStatement);

    String getDisplayValueForLocale();

    String getDisplayValueForLocale(Locale locale);

    Set getValidLocaleSet();

    void setValidLocaleSet(Set locales);

    boolean isNew();

    void setLocationAttribute(IEntry loc, String path, Object value);

    EntryNode getLocationRootEntryNode(IEntry locationEntry, boolean createIfDoesNotExist);

    EntryNode getLocationEntryNode(IEntry locationEntry, String path, boolean createIfDoesNotExist);

    boolean addSecondarySpec(ISpec spec);

    /**
     * Returns the EntryNode at the given path.
     */
    EntryNode getEntryNode(String path);

    void prepareForAttributeUpdate(INode pathNode, Object value);

    IAttrGroupDataGatherer getAttrGroupDataGatherer();

    EntryNodeManager getEntryNodeManager();

    String getPipeDelimitedCSVRepresentationPrefix();

    String getPipeDelimitedCSVRepresentation();

    String getXMLRepresentation();

    byte[] getSerializedForm();

    /**
     * A separate form from getSerializedForm, used for persisting. Write paths should call this
     * one.
     */
    byte[] getSerializedFormToPersist();

    EntryPathManager getEntryPathManager();

    RecordingCollapsingModelBasedSerializedTree getModelBasedSerializedTree();

    void notifyUpdate();

    public void copyEntryToEntryMaps(IEntry e2);

    public void copyAttributesWithFailedTypeConversion(IEntry e2);

    public void copyAttributesPerLocationAvailabilities(ICollaborationArea colArea, HashMap attrMap, IEntry newEntry, ArrayList primAttrs, List locs, boolean useAccessControls);

    /**
     * The Source and Target variants below differ only in which side the locations are taken from.
     * Both take e2 as the other entry.
     */
    public void copyAttributesWithLocationsFromSource(IEntry e2, ArrayList userIds, boolean missingLocationsOnly);

    public void copyAttributesWithLocationsFromTarget(IEntry e2, ArrayList userIds, boolean missingLocationsOnly);

    public void copyAttributesMergingLocations(IEntry e2, ArrayList userIds, boolean copyIfFails);

    public String readableToString();

    /**
     * No-argument overload. The one above compares against an updated entry.
     */
    Set getChangedEntryNodes();

    boolean removeSecondarySpec(ISpec spec);

    ArrayList getChildrenForSpecDrivenDisplay(EntryNode en);

    boolean allowDraftsToBeSaved();

    void removeStateListener(IEntryStateListener entryStateListener);

    void setForceSaveAsDraft(boolean force);

    /**
     * Returns what has changed in this IEntry since it was last saved.
     */
    EntryChangedData getEntryChangedDataSinceLastSave(AustinContext ac);
}
