package com.ibm.ccd.workflow.interfaces;

import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflWfdWorkflowDef;
import com.ibm.ccd.workflow.common.WorkflowDeadline;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** A workflow definition: its named steps and the transitions between them. */
public interface IWorkflow
{
    public int getId();

    public String getName();

    public void setName(String name);

    public String getDesc();

    public void setDesc(String desc);

    /** @return the db name of the container type (ContainerTypeEnum) the workflow works on */
    public String getContainerType();

    public int getObjectGroupId();

    public void setObjectGroupId(int objectGroupId);

    public String getGUIDocStorePath();

    public void setGUIString(String guiString);

    /** @return the steps keyed by step name */
    public Map getSteps();

    public IWorkflowStep getStep(String name);

    public IWorkflowStep getStepById(int stepId);

    public IWorkflowStep getInitialStep();

    public IWorkflowStep getSuccessStep();

    public IWorkflowStep getFailureStep();

    public IWorkflowStep getFixitStep();

    /** @return the text paths of every step, those of nested workflows included */
    public String[] getStepPaths() throws AustinException;

    /** @return the attribute nodes (INode) checked out by any step */
    public ArrayList getUnionOfAllNodes();

    public boolean canAnyStepRecategorize();

    /** @return location hierarchy id (String) to Boolean, true when any step may modify its locations */
    public HashMap getLocationHierarchyAvailabilities();

    public String getDefaultScriptForStep();

    public IWorkflowStep createStep(WorkflowStepTypeEnum type, String name) throws AustinException;

    public IWorkflowStep createStep(String name, String desc, WorkflowStepTypeEnum type, ArrayList performers, Set exitValues,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications, boolean bAddEntries, boolean bRecategorize,
        boolean bReserveEntries, int viewId, int stepId) throws AustinException;

    public IWorkflowStep addStep(String name, String desc, WorkflowStepTypeEnum type, ArrayList performers, Set exitValues,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications, boolean bAddEntries, boolean bRecategorize,
        boolean bReserveEntries, int viewId) throws AustinException;

    public IWorkflowStep addStep(String name, String desc, WorkflowStepTypeEnum type, ArrayList performers,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications, boolean bAddEntries, boolean bRecategorize,
        boolean bReserveEntries, int viewId) throws AustinException;

    public NestedWorkflowStep createNestedWorkflowStep(int nestedWflId, String name, String desc, ArrayList performers,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications) throws AustinException;

    public NestedWorkflowStep addNestedWorkflowStep(GenWflWfdWorkflowDef nestedWflDb, String name, String desc, ArrayList performers,
        WorkflowDeadline deadline, ArrayList requiredAttrGroups, ArrayList editableAttrGroups, ArrayList viewableAttrGroups,
        String scriptPath, String entryNotifications, String deadlineNotifications) throws AustinException;

    /** Puts newStep in place of oldStep, under newStep's name. */
    public void replaceStep(IWorkflowStep oldStep, IWorkflowStep newStep) throws AustinException;

    /** @param action 0 insert, 1 delete, 2 update */
    public void toDB(int action) throws AustinException;
}
