package com.ibm.ccd.workflow.interfaces;

import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.workflow.common.WorkflowDeadline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** A step of a workflow: its performers, exit values and the steps each exit value leads to. */
public interface IWorkflowStep
{
    public int getId();

    public String getName();

    public String getDesc();

    public IWorkflow getWorkflow();

    public WorkflowStepTypeEnum getStepType();

    /** @return true for the steps that end a workflow (success and failure) */
    public boolean isFinalStep();

    public Set getExitValues();

    public void setExitValues(HashSet exitValues);

    public void addExitValue(String exitValue);

    /** @return the names of the steps the given exit value leads to; empty when none */
    public Set getNextStepsForExitValue(String exitValue);

    public void setNextStepsForExitValue(String exitValue, Set nextStepNames, boolean bAddExitValue);

    public void addNextStep(String exitValue, String nextStepName, boolean bAddExitValue);

    /** @return the performers (WorkflowPerformer) allowed to work on the step */
    public ArrayList getPerformers();

    public WorkflowDeadline getDeadline();

    public void setDeadline(WorkflowDeadline deadline);

    public String getEntryNotifications();

    public String getDeadlineNotifications();

    public String getScriptPath();

    public void setScriptPath(String scriptPath);

    /** Moves the step's script in the doc store to the given path. */
    public void renameScript(String newPath) throws AustinException;

    public boolean getAddEntriesFlag();

    public boolean getRecategorizeFlag();

    public boolean getReserveEntriesFlag();

    public boolean getReserveEntriesRequired();

    public int getViewId();

    /** @return the step's views keyed by "<view type db name>:<sub view id>" */
    public HashMap getViews();

    public void setViews(HashMap views);

    /** @return location hierarchy id (String) to Boolean: whether its locations may be modified */
    public HashMap getLocationHierarchyAvailabilities();

    public void setLocationHierachyAvailabilities(HashMap availabilities);

    public boolean getAvailabilityForLocationHierarchy(int locationHierarchyId);

    public void setAvailabilityForLocationHierarchy(int locationHierarchyId, boolean available);

    /** @return the ids (String) of the attribute groups checked out through the step */
    public ArrayList getAttributeGroups();

    /** @return the ids (String) of the attribute nodes checked out through the step */
    public ArrayList getNodeIds();

    /** @return the attribute nodes (INode) that must have a value in the step */
    public ArrayList getRequiredNodes();

    public ArrayList getRequiredAttributeGroupIds();

    public ArrayList getRequiredAttributeGroupIds(CtgSubView subView);

    public ArrayList getEditableAttributeGroupIds();

    public ArrayList getEditableAttributeGroupIds(CtgSubView subView);

    /** Fills the given lists (any may be null) with the required, editable and viewable attribute group ids of the step's views. */
    public void getArrayListsOfAttrGroupsFromStepViews(ArrayList alRequired, ArrayList alEditable, ArrayList alViewable);

    /** Fills the given maps (any may be null) with display name to id of the required, editable and viewable attribute groups. */
    public void getHashMapsOfAttrGroupsFromStepViews(HashMap hmRequired, HashMap hmEditable, HashMap hmViewable);

    /** @return the entries of entryIds that move out of the step, or null when none may move yet */
    public int[] getEntrySetForMoveOut(IWorkflowEvent evt, int[] entryIds, IStepAtPath stepAtPath, FastIntObjectHashMap hmEntryIdToExitValue) throws AustinException;
}
