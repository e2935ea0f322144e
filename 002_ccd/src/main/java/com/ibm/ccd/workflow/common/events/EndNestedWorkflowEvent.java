/*
 * Ends a nested workflow by moving a set of entries from the source step to each destination step,
 * one destination at a time. For each destination it first writes history. Then, under a master
 * lock per entry, it finds or inserts the entry's CAE row at the destination path; new rows start
 * unavailable. While the first destination is handled, it also deletes the entry's row at the
 * source path. A second locked pass marks the destination rows available, and only after that is a
 * LeaveStepEvent posted, when the destination is itself a nested workflow step. Source,
 * destinations, entries and comment are the state kept by EnterStepsEvent.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntry;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntryTable;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.CollaborationArea;
import com.ibm.ccd.workflow.common.WorkflowDeadline;
import com.ibm.ccd.workflow.common.steps.FixitStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Event ending a nested workflow: moves the work from the source step
 * to the destination steps and makes it available there.
 */
public class EndNestedWorkflowEvent
    extends EnterStepsEvent
{
    public static final String copyright = "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Constructor.
     *
     * This constructor is used when generating an event that will
     * move work from sourceStepAtPath to destinationStepAtPath.
     */
    public EndNestedWorkflowEvent(
        ICollaborationArea collArea,
        int[] entryIds,
        String comment,
        IStepAtPath sourceStepAtPath,
        IStepAtPath[] destinationStepsAtPaths)
    {
        // The exit value is always DONE for this event, so callers of this constructor cannot
        // choose it.
        super(
            collArea,
            entryIds,
            comment,
            sourceStepAtPath,
            destinationStepsAtPaths,
            WorkflowStepExitValueEnum.DONE_ENUM.db);
        // Replaces the ENTERSTEPS type set by the parent constructor, so the event carries the
        // ENDNESTEDWORKFLOW type instead.
        setEventType(ColAreaEventTypeEnum.ENDNESTEDWORKFLOW_ENUM);
    }

    // Processing.
    public void process(AustinContext ctx)
    {
        // Overrides the parent's processing entirely: no IN script, notification mail or
        // primary-key lookup runs here, only CAE bookkeeping, history and the optional leave
        // event. The context is stored before any of that work.
        setContext(ctx);

        int companyId = ctx.getCompanyId();
        ICollaborationArea ca = getCollaborationArea();
        IContainer caContainer = ca.getContainer();
        int caId = ca.getId();
        int[] entryIds = getEntryIds();

        IStepAtPath sourceStepAtPath = getSourceStepAtPath();
        // Without a source step the default path id is used; the source delete below also tests
        // sourceStepAtPath for null, so it is skipped in that case.
        int iStepPathId =
            (null != sourceStepAtPath) ? sourceStepAtPath.getId() : Checks.PATH_ID_DEFAULT_VALUE;

        IStepAtPath[] destinationStepsAtPaths = getDestinationStepsAtPaths();
        if ( null == destinationStepsAtPaths )
        {
            throw new AustinException("destinationStepsAtPaths unexpectedly null");
        }

        // bFirst is true only while x is 0. With destinations A and B, the pass for A deletes the
        // source rows and the pass for B only adds rows, so the source rows are removed once.
        boolean bFirst = false;

        try
        {
            for ( int x = 0; x < destinationStepsAtPaths.length; x++ )
            {
                if ( 0 == x )
                    bFirst = true;
                else
                    bFirst = false;

                IStepAtPath destStepAtPath = destinationStepsAtPaths[x];
                IWorkflowStep destStep = destStepAtPath.getStep();

                // The deadline step and date for this destination are used only if a new CAE row
                // has to be created below; null gives the default path id and a null date.
                WorkflowDeadline.StepAtPathIdAndDate idDate =
                    WorkflowDeadline.effectiveDeadline(ctx, ca, destStepAtPath);

                // With at most two destination steps, each destination step
                // gets its own history entry; otherwise the event is logged
                // as a whole.
                EndNestedWorkflowEvent logEvt = null;
                // Example: with destinations A and B, two single-destination events are logged,
                // one per pass. With three destinations, this event itself is logged on each of
                // the three passes.
                if ( destinationStepsAtPaths.length <= 2 )
                {
                    logEvt =
                        new EndNestedWorkflowEvent(ca, entryIds, "", sourceStepAtPath, new IStepAtPath[]
                        {
                            destStepAtPath
                        });
                    logger.debug("EndNestedWorkflowEvent generates exploded event for logging = " + logEvt);
                }
                else
                {
                    logEvt = this;
                    logger.debug("EndNestedWorkflowEvent = " + logEvt);
                }

                ColAreaHistory.logColAreaEntryEvent(logEvt);

                // One entry at a time, each under its master lock.
                GenWflCaeCollAreaEntry caeEntry = null;
                int entryId = 0;
                for ( int k = 0; k < entryIds.length; k++ )
                {
                    entryId = entryIds[k];

                    // What we put in the CAE row's data is specific
                    // to what kind of step the destination step is.
                    String caeData = null;

                    // The lock is taken before the read and released in finally. The read, a
                    // possible insert and the source delete for one entry therefore share one lock
                    // hold, and the lock is freed even when a step throws.
                    ctx.getLockMgr().acquireMasterLock(caContainer.getLockEntityType(), entryId, true);
                    try
                    {
                        // Update the CAE.
                        caeEntry =
                            GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(
                                ctx,
                                companyId,
                                caId,
                                destStepAtPath.getPathDb().getId(),
                                entryId);

                        // An existing row at the destination path keeps its current data; only a
                        // first arrival gets the step-specific initial data.
                        if ( caeEntry != null )
                        {
                            caeData = caeEntry.getData();
                        }
                        else
                        {
                            caeData = CollaborationArea.caeRowInitialData(destStep);

                            // Add row since this is first time work has reached destStepPathId.
                            caeEntry =
                                new GenWflCaeCollAreaEntry(
                                    companyId,
                                    caId,
                                    entryId,
                                    destStepAtPath.getPathDb().getId(),
                                    (null != idDate) ? idDate.getId() : Checks.PATH_ID_DEFAULT_VALUE,
                                    (null != idDate) ? idDate.getDate() : null,
                                    caeData,
                                    'N',
                                    -1);
                            // The row is inserted with availability 'N', so it stays unavailable
                            // until the second pass below sets it to 'Y'.
                            GenWflCaeCollAreaEntryTable.insert(ctx, caeEntry);
                        }

                        // If we're moving work then delete according to the source step.
                        if ( (null != sourceStepAtPath) && bFirst )
                        {
                            GenWflCaeCollAreaEntryTable.delByCaStepPathIdEntryId(ctx, companyId, ca.getId(), iStepPathId, // source CAE stepPathId.
                                entryId);
                        }
                    }
                    catch ( AustinException ae )
                    {
                        // An AustinException passes through unchanged; any other exception is
                        // wrapped in one. In both cases the lock is still released in finally.
                        throw ae;
                    }
                    catch ( Exception e )
                    {
                        throw new AustinException(e);
                    }
                    finally
                    {
                        ctx.getLockMgr().releaseMasterLockForThread(caContainer.getLockEntityType(), entryId);
                    }
                }

                LeaveStepEvent leaveEvt = null;
                // A nested workflow destination gets a LeaveStepEvent with exit DONE whose prior
                // step is the source, but it is held back and posted only after the rows are
                // marked available.
                if ( destStep instanceof NestedWorkflowStep )
                {
                    leaveEvt =
                        new LeaveStepEvent(
                            ca,
                            entryIds,
                            "",
                            destStepAtPath,
                            WorkflowStepExitValueEnum.DONE_ENUM.db);
                    leaveEvt.setPriorStepAtPath(sourceStepAtPath);
                    logger.debug("EndNestedWorkflowEvent for NestedWorkflowStep, leave evt= " + leaveEvt);
                }
                else
                if ( (destStep instanceof FixitStep) && (1 < destStepAtPath.pathDepth()) )
                {
                    // A FixitStep destination below the top path level is refused. The throw comes
                    // after this destination's rows were inserted and the source rows deleted.
                    throw new AustinException(
                        "Unexpected (destStep instanceof FixitStep) && (1 < destStepAtPath.pathDepth()), "
                            + "destStep="
                            + destStepAtPath.getIdPath());
                }

                // Mark the destination CAE rows as available.
                for ( int k = 0; k < entryIds.length; k++ )
                {
                    entryId = entryIds[k];

                    ctx.getLockMgr().acquireMasterLock(caContainer.getLockEntityType(), entryId, true);
                    try
                    {
                        // Update the CAE.
                        caeEntry =
                            GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(
                                ctx,
                                companyId,
                                caId,
                                destStepAtPath.getId(),
                                entryId);

                        // A destination row missing at this point aborts the event, with the path
                        // and entry id in the message.
                        if ( null == caeEntry )
                        {
                            throw new AustinException(
                                "EndNestedWorkflowEvent got null caeEntry for path="
                                    + destStepAtPath.getIdPath()
                                    + " (id="
                                    + destStepAtPath.getId()
                                    + ")"
                                    + ", categoryId="
                                    + entryId);
                        }

                        // Only the availability field is written back, through updateAvailability.
                        caeEntry.setAvailable('Y');
                        GenWflCaeCollAreaEntryTable.updateAvailability(ctx, caeEntry);
                    }
                    catch ( AustinException ae )
                    {
                        throw ae;
                    }
                    catch ( Exception e )
                    {
                        throw new AustinException(e);
                    }
                    finally
                    {
                        ctx.getLockMgr().releaseMasterLockForThread(caContainer.getLockEntityType(), entryId);
                    }
                }

                // The event is posted once per nested destination, after every entry's row for it
                // has been marked available and before the next destination is handled.
                if ( null != leaveEvt )
                    ctx.getWorkflowMgr().postEvent(leaveEvt);
            }
        }
        catch ( Throwable e )
        {
            // Every failure, including an AustinException already raised above, is logged and
            // wrapped in a new AustinException.
            logger.error("Exception in EndNestedWorkflowEvent handler=", e);
            throw new AustinException(e);
        }
    }


    //----------------------------------------------------------
    // Tweaks.
    //----------------------------------------------------------

   /**
    * Adds the prior step and the comment to the history attributes
    * and returns the path of the first destination step.
    */
    public String tweakAttributesForLogging(HashMap hm)
        throws AustinException
    {
        IStepAtPath sourceStepAtPath = getSourceStepAtPath();
        IStepAtPath[] destinationStepsAtPaths = getDestinationStepsAtPaths();
        if ( null == destinationStepsAtPaths )
        {
            throw new AustinException("destinationStepsAtPaths unexpectedly null");
        }

        if ( null != sourceStepAtPath )
        {
            // Prior step.
            ArrayList al = new ArrayList();
            // Each attribute value is a one-element list holding the source step's path text.
            al.add(sourceStepAtPath.getPathAsText());
            hm.put("PRIOR_STEP", al);

            // Comment.
            String comment = getComment();
            // An empty comment adds no COMMENT key, and without a source step neither PRIOR_STEP
            // nor COMMENT is added. The return value needs at least one destination step.
            if ( comment.length() > 0 )
            {
                al = new ArrayList();
                al.add(getComment());
                hm.put("COMMENT", al);
            }
        }

        // "context" step.
        return destinationStepsAtPaths[0].getPathAsText();
    }
}
