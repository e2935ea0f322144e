/*
 * Declares the abstract base for entries: it keeps the context in m_ctx, answers getContext and
 * getCompanyId from it, gives two default answers for spec-driven display, and leaves every other
 * member abstract. A concrete subclass must implement all of these, plus getCurrentVersion and
 * getVersionId from AbstractVersioned, whose isLatest compares getVersionId with
 * Const.MAX_VERSION. m_ctx is never assigned in this class, so a subclass must set it before
 * getContext or getCompanyId is called. Many signatures use raw collections (ArrayList, Set, Map,
 * HashSet, TreeSet), so callers cast the elements they read and the element types depend on the
 * implementation.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.enum_.gen.RelationshipDirectionEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.interfaces.ICategory;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Being abstract, it is never instantiated itself; it joins the IEntry contract with the
 * versioning contract of AbstractVersioned.
 */
public abstract class AbstractTrigoObject extends AbstractVersioned implements IEntry
{
    public final static String copyright = "Licensed Material - Property of ExampleCo "
            + ", 5724-I68. " + "(C) Copyright ExampleCo 2000, 2004" + " - All Rights Reserved. "
            + "US Government Users Restricted " + "Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule " + "Contract with ExampleCo.";
    private final static String cvsHeader   = "$Header: //depot/dev/main/src/java/com.ibm.ccd.element/common/AbstractTrigoObject.java#97 $";
    private final static String cvsTagName  = "$Name:  $";
    /**
     * Protected and not set here, so each subclass owns the job of assigning it; while it is null,
     * getContext returns null and getCompanyId throws NullPointerException.
     */
    protected AustinContext m_ctx;
    
    private static Logger logger = Logger.getLogger( AbstractTrigoObject.class.getName() ); 

    public abstract ScriptContextEnum getScriptContextType();

    public int getCompanyId()
    {
        // Goes through getContext instead of reading m_ctx, so a subclass that overrides
        // getContext also changes which company id is returned.
        return getContext().getCompanyId();
    }
    
    public AustinContext getContext()
    {
        return m_ctx;
    }

    /**
     * Returns null unless entity implementer overrides for spec driven displays.
     */
    public ArrayList getChildrenForSpecDrivenDisplay(
        EntryNode node)
    {
        // The node argument is ignored by this default, so callers must test for null here rather
        // than expect an empty list.
        return null;
    }

    /**
     * Returns false unless entity implementer overrides for spec driven displays.
     */
    public boolean allowDraftsToBeSaved()
    {
        // With this default, a subclass that does not override it answers false for every entry,
        // whatever its state.
        return false;
    }

    /**
     * Takes its own context argument instead of using m_ctx, so the caller chooses which context
     * the change data is read under.
     */
    public abstract EntryChangedData getEntryChangedDataSinceLastSave(
        AustinContext ctx);

    public abstract void setForceSaveAsDraft(
        boolean bForceSaveAsDraft);

    public abstract void removeStateListener(
        IEntryStateListener stateListener);

    public abstract boolean removeSecondarySpec(
        ISpec spec);

    /**
     * Has an overload taking another entry; both return a raw Set whose element type each
     * implementation decides.
     */
    public abstract Set getChangedEntryNodes();

    public abstract String readableToString();

    /**
     * Shares one signature with the next two copy methods: another entry, a raw list of attributes
     * and a write-protect flag; which entry acts as source or target is left to each
     * implementation.
     */
    public abstract void copyAttributesMergingLocations(
        IEntry entry,
        ArrayList attributeList,
        boolean bWriteProtect);

    public abstract void copyAttributesWithLocationsFromTarget(
        IEntry entry,
        ArrayList attributeList,
        boolean bWriteProtect);

    public abstract void copyAttributesWithLocationsFromSource(
        IEntry entry,
        ArrayList attributeList,
        boolean bWriteProtect);

    /**
     * Unlike the other copy methods, this one also takes a collaboration area, a raw container map
     * and a container list, and names its other entry as the target.
     */
    public abstract void copyAttributesPerLocationAvailabilities(
        ICollaborationArea colArea,
        HashMap containerToCollAreaMap,
        IEntry targetEntryNode,
        ArrayList containers,
        List attributeNodes,
        boolean bWriteProtect);

    public abstract void copyAttributesWithFailedTypeConversion(
        IEntry entry);

    public abstract void copyEntryToEntryMaps(IEntry entry);

    public abstract void notifyUpdate();

    public abstract RecordingCollapsingModelBasedSerializedTree getModelBasedSerializedTree();

    public abstract EntryPathManager getEntryPathManager();

    /**
     * Both serialized forms are byte arrays; how the form to persist differs from the plain form
     * is left to the implementation.
     */
    public abstract byte[] getSerializedFormToPersist();

    public abstract byte[] getSerializedForm();

    public abstract String getXMLRepresentation();

    public abstract String getPipeDelimitedCSVRepresentation();

    public abstract String getPipeDelimitedCSVRepresentationPrefix();

    public abstract EntryNodeManager getEntryNodeManager();

    public abstract IAttrGroupDataGatherer getAttrGroupDataGatherer();

    /**
     * Takes both the node and the value about to be written, so an implementation can inspect the
     * new value before the update happens.
     */
    public abstract void prepareForAttributeUpdate(
        INode node,
        Object value);

    public abstract EntryNode getEntryNode(
        String path);

    public abstract boolean addSecondarySpec(
        ISpec spec);

    /**
     * The bReadonly flag is passed through to the implementation, as it is for
     * getLocationRootEntryNode below.
     */
    public abstract EntryNode getLocationEntryNode(
        IEntry location,
        String spec,
        boolean bReadonly);

    public abstract EntryNode getLocationRootEntryNode(
        IEntry location,
        boolean bReadonly);

    public abstract void setLocationAttribute(
        IEntry location,
        String attribute,
        Object value);

    public abstract boolean isNew();

    public abstract void setValidLocaleSet(
        Set localeSet);

    public abstract Set getValidLocaleSet();

    public abstract String getDisplayValueForLocale(
        Locale locale);

    public abstract String getDisplayValueForLocale();

    public abstract void setDisplayAttribute(
        String displayAttribute);

    public abstract boolean setPrimaryKey(
        String primaryKey);

    public abstract Object getPrimaryKeyValue();

    /**
     * Two overloads, with and without a workflow step; both report problems by filling the given
     * EntryValidationErrors and answer with a boolean.
     */
    public abstract boolean validate(
        IWorkflowStep step,
        EntryValidationErrors errors);

    public abstract boolean validate(
        EntryValidationErrors errors);
    
    public abstract int getSaveResult();

    public abstract boolean hasOriginalEntry();

    public abstract IEntry getOriginalEntry();

    public abstract boolean isEntryNodeChangeable(
        EntryNode entryNode);

    public abstract Set getChangedEntryNodes(
        IEntry entry);

    public abstract IEntrySet getRelatedEntries(
        RelationshipDirectionEnum directionEnum,
        IContainer container,
        MapTypeEnum mapTypeEnum);

    /**
     * Reserve and release are declared with no arguments and no return value; isReserved is the
     * only way shown here to read the resulting state.
     */
    public abstract void release();

    public abstract void reserve();

    public abstract boolean isReserved();

    public abstract LockObjectEnum getLockEntityType();

    public abstract List checkLocksForWithoutObtainingAnyLocks(
        DatabaseActionEnum dbAction);

    public abstract void setExitValue(
        String key,
        String value);

    public abstract String getExitValue(
        String key);

    public abstract void setExitValuesMap(
        Map exitValues);

    public abstract Map getExitValuesMap();

    public abstract void updateColAreaInfoFromDb();

    public abstract ArrayList getEntryToEntryMaps();

    public abstract void setColAreaInfoString(
        String colAreaInfoString);

    public abstract void setColAreaInfoGroups(
        IAttributes colAreaInfoGroups);

    public abstract String getColAreaInfoString();

    public abstract IAttributes getColAreaInfoGroups();

    public abstract IAttributes getColAreaInfoNodes();

    public abstract boolean isAttributeCheckedOut(
        int attributeId);

    public abstract boolean isCheckedOut();

    public abstract void notifyEnteredStep();

    public abstract void notifyFailedLeaveStep();

    /**
     * ActiveLockingEntryProcessor calls this on each entry of its set when it processes
     * asynchronously, passing the id that the workflow manager's postEvent returned.
     */
    public abstract void notifyEventSubmitted(
        int eventId);

    public abstract void notifyDoneProcessing();

    public abstract void notifyValidated(
        EntryValidationErrors errors);

    /**
     * The flag passed in lets listeners learn whether the save succeeded.
     */
    public abstract void notifySaved(
        boolean bSaved);

    public abstract void setListeners(
        Set listeners);

    public abstract void setSingleStateListener(
        IEntryStateListener singleStateListener);

    public abstract Set getListeners();

    public abstract IEntryStateListener getSingleStateListener();

    public abstract void addStateListener(
        IEntryStateListener stateListener);

    public abstract void setEnabledForAllAttributes(
        boolean bEnabled);

    public abstract void mergeAttributes(
        Set mergedAttributes,
        Set validAttributes);

    public abstract HashSet getUnionOfAttributes(
        IEntry obj,
        boolean bWriteProtect);

    public abstract TreeSet getAllEntryNodeSet(boolean includePrimaryAttributes);

    public abstract boolean isAccessibleAfterFilteredWithSelectionACGs(
        int userId);

    public abstract boolean isAccessibleAfterFilteredWithSelectionACGs();

    public abstract void deleteAttributeValueUsingPath(
        String path);

    public abstract void setLocationAttributeValueUsingPathFromScript(
        ICategory location,
        String path,
        Object value);

    /**
     * Returns a boolean and takes the caller's context, while setGlobalAttribute below returns an
     * int and uses no context argument.
     */
    public abstract boolean setGlobalAttributeValueUsingPathFromScript(
        String path,
        Object value,
        AustinContext callingContext);

    public abstract int setGlobalAttribute(
        String key,
        Object value);

    public abstract void setAttributeValueUsingPathAndThrowExceptionForInvalidTypeConversion(
        String path,
        Object value);

    public abstract Object getLookupTableSafeValue(
        EntryNode entryNode,
        Object value);

    public abstract Object getGlobalValueUsingPathForScriptOperation(
        String path,
        AustinContext callingContext);

    public abstract ArrayList getAttributeValuesUsingPath(
        String path);

    public abstract Object getGlobalAttribute(
        String key);

    public abstract String getStatus();

    public abstract void setStatus(
        String status);

    public abstract ArrayList getOrganizations();

    public abstract StringBuffer getScriptResults();

    /**
     * The collapsePartOfNodes flag recurs in the next overloads; the no-argument
     * getOrderedFlatPrimaryEntryNodes leaves that choice to the implementation.
     */
    public abstract ArrayList getOrderedFlatSecondaryEntryNodes(boolean collapsePartOfNodes);

    public abstract ArrayList getOrderedFlatPrimaryEntryNodes(boolean collapsePartOfNodes);

    public abstract ArrayList getOrderedFlatPrimaryEntryNodes();

    public abstract ArrayList getOrderedFlatEntryNodes(boolean collapsePartOfNodes);

    public abstract ArrayList getOrderedAttributeNodeList();

    public abstract ArrayList getOrderedAttributeList();

    public abstract ArrayList getOrderedAttributePathList();

    public abstract ArrayList getSpecsDefiningMyAttrs();

    public abstract int getContainerId();

    public abstract void setContainer(
        IContainer container);

    public abstract IContainer getContainer();

    public abstract String getPrimaryKeyWithoutThrowingException();

    public abstract EntryTypeEnum getEntryType();

    /**
     * The overload without a container leaves the target container to the implementation; deepCopy
     * is passed straight through in both.
     */
    public abstract IEntry cloneEntry(
        boolean deepCopy,
        IContainer targetContainer);

    public abstract IEntry cloneEntry(
        boolean deepCopy);

    /**
     * Both string-based accessors declare the checked AustinException, so callers must catch it or
     * declare it.
     */
    public abstract void setAttributeValue(
        String path,
        String attributeValue) throws AustinException;

    public abstract String getAttributeValue(
        String path) throws AustinException;

    public abstract int getId();

    public abstract String getName();

    public abstract String getType();

    public abstract EntryNode getMasterNode();

    public abstract String getPrimaryKey();

    /**
     * getNode has two overloads, one keyed by attribute id and one by path; both may throw
     * AustinException.
     */
    public abstract INode getNode(int attrId) throws AustinException;

    public abstract INode getNode(String path) throws AustinException;

    /**
     * Looks up a light category tree by its numeric tree id.
     */
    public abstract ILightCategoryTree getLightCategoryTree(int treeId);
}
