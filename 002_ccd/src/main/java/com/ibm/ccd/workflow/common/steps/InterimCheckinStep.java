/*
 * A step that performs an interim check-in of entries as they leave it. Rather than filtering
 * entries, it wraps all given entries in a single InterimCheckinEvent for the event's
 * collaboration area and step path, processes that event at once with the step's context, and then
 * lets every entry move out.
 */
package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.workflow.common.events.InterimCheckinEvent;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;

public class InterimCheckinStep extends AutomatedStep {

    public static final String copyright = "Licensed Material - Property " +
                                           "of Examplesoft , 5724-I68. " +
                                           "(C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " +
                                           "US Government Users Restricted Rights - " +
                                           "Use, duplication or disclosure restricted by GSA " +
                                           "ADP Schedule Contract with Examplesoft.";

    private static final String cvsHeader = "$Header: //depot/dev/main/src/java/com/ibm/ccd/workflow/common/steps/InterimCheckinStep.java#1 $";
    private static final String cvsTagName = "$Name$";

    public InterimCheckinStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException {
        super(ctx, wfl, name);

    }

    /**
     * Ignores the exit-value map, so the exit value has no effect on which entries leave. The
     * event is built with an empty comment and processed before returning; an AustinException from
     * processing propagates and no entries are returned.
     */
    public int[] getEntrySetForMoveOut(IWorkflowEvent evt,
                                       int[] entryIds,
                                       IStepAtPath stepAtPath,
                                       FastIntObjectHashMap hmEntryIdToExitValue) throws AustinException {
        ICollaborationArea ca = evt.getCollaborationArea();
        InterimCheckinEvent checkinEvent = new InterimCheckinEvent(ca, entryIds, "", stepAtPath);
        checkinEvent.process(this.m_ctx);
        // Returns the same array that was passed in, so every entry moves out.
        return entryIds;
    }
}
