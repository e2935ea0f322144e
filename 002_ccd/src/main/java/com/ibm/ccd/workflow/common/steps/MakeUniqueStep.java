package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;

/**
 * MakeUniqueStep.java 
 * 
 * An automated step that makes the entries in the CA unique
 * before they move out of the step.
 */
// INFOPUB  STARTCLASS
public class MakeUniqueStep extends AutomatedStep
{
    /**
     * @param ctx
     * @param wfl
     * @param name
     */
    public MakeUniqueStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
    {
        super(ctx, wfl, name);
    }

    // INFOPUB  STARTMETHOD
    public int [] getEntrySetForMoveOut(
        IWorkflowEvent evt,
        int [] entryIds,
        IStepAtPath stepAtPath,
        FastIntObjectHashMap hmEntryIdToExitValue)
        throws AustinException
    {
        // Get the collaboration area
        ICollaborationArea ca = evt.getCollaborationArea();                  
        // Make the entries unique
        makeUnique(m_ctx, ca, entryIds, stepAtPath);                
        // Every id is returned, so all entries leave the step once makeUnique has finished. An
        // exception from makeUnique stops the move.
        return entryIds; 
    }
}
