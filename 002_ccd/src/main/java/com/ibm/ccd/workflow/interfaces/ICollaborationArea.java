package com.ibm.ccd.workflow.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflCelCollEntryLock;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A collaboration area: entries of a source container checked out into a container of its own to move through a workflow. */
public interface ICollaborationArea
{
    public int getId();

    public String getName();

    public void setName(String name);

    public int getCompanyId();

    public AustinContext getContext();

    public int getObjectGroupId();

    public void setObjectGroupId(int objectGroupId);

    /** Sets the access control group by its name. */
    public void setACG(String acgName) throws AustinException;

    public IWorkflow getWorkflow();

    public void setWorkflow(IWorkflow wfl);

    public ContainerTypeEnum getContainerType();

    public boolean isContainerTypeCatalog();

    /** @return the area's own container, holding the checked out entries */
    public IContainer getContainer();

    /** @return the container the entries are checked out of */
    public IContainer getSrcContainer();

    public boolean getDeleteOnExitFlag();

    /** @return the admin performers (WorkflowPerformer), users and roles */
    public ArrayList getAdminPerformers();

    public ArrayList getAdminUsers();

    public ArrayList getAdminRoles();

    /** Replaces the admin performers of the given type by those of the list. */
    public void setAdminPerformers(ArrayList performers, WorkflowPerformerTypeEnum type);

    public boolean isUserAdmin(String userName);

    public boolean lock() throws AustinException;

    public boolean unlock() throws AustinException;

    public boolean isUnlocked();

    /** @return the ids (String) of the attribute groups checked out to the area */
    public ArrayList getAttributeGroupIds();

    /** @return the ids (String) of the attribute nodes checked out to the area */
    public ArrayList getAttributeIds();

    public void addColAreaInfoGroups(IAttributes groups);

    public boolean isAlreadyCheckedOut(IAttributes nodes);

    public boolean isAnyAttributeLocked(IAttributes nodes);

    public boolean updateSrcEntryCollabInfo(IEntry srcEntry);

    public boolean targetedCheckout(IEntry caEntry, IEntry srcEntry) throws AustinException;

    public boolean targetedCheckout(IEntry caEntry, IEntry srcEntry, boolean bCheckCheckedOut) throws AustinException;

    public void insertIntoCem(int caId, int caEntryId, int srcContainerId, int srcEntryId) throws AustinException;

    /** @return location hierarchy id (String) to ArrayList of node ids (String) */
    public HashMap splitNodeSetByModifyAvailability(HashMap hmLocHierarchyAvailabilities, ArrayList alStringNodeIds);

    public void logErrors(IEntry caEntry, EntryValidationErrors errors);

    public boolean hasEntries();

    public IEntrySet getAllEntries() throws AustinException;

    public int getAllEntriesCount();

    public IEntrySet getAllEntriesInStep(IStepAtPath stepAtPath) throws AustinException;

    public int getStepEntriesCount(IStepAtPath stepAtPath);

    /** @return the step paths (IStepAtPath) the entry is at */
    public List getStepsForEntry(IEntry entry) throws AustinException;

    public int[] getReservedEntries(IStepAtPath stepAtPath);

    /** @return those of the entries reserved at the step path, or null when none is */
    public int[] getReservedEntries(int[] entryIds, IStepAtPath stepAtPath);

    public boolean isEntryReserved(int entryId);

    public boolean isEntryReserved(int entryId, IStepAtPath stepAtPath);

    public boolean isEntryReserved(int entryId, IStepAtPath stepAtPath, int userId);

    /** @return whether the entry is reserved at the step path by someone other than the user */
    public boolean isEntryReservedByAnotherUser(int entryId, IStepAtPath stepAtPath, int userId);

    public GenWflCelCollEntryLock getEntryLockInfo(int entryId, IStepAtPath stepAtPath);

    /** @param action 0 insert, 1 delete, 2 update */
    public void toDB(int action) throws AustinException;
}
