/*
 * Handles an expired workflow deadline for a set of entries. It runs the TIMEOUT script function
 * and sends timeout e-mail notifications for the timed-out step and each ancestor step up to the
 * step that owns the deadline. It then posts an EnterStepsEvent that moves the entries on. process
 * drives the flow: it calls moveToSource, picks destinations from the source step's TIMEOUT next
 * steps (or the workflow Fixit step when there is no source step), posts the event and removes the
 * entries from the step. The deadline step id must be set before process, and
 * createGenDbObjectsForPersistence saves it with the event row.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Debug;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.common.steps.FailureStep;
import com.ibm.ccd.workflow.common.steps.FixitStep;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.common.steps.SuccessStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class TimeoutEvent extends LeaveStepEvent
{
  public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  /**
   * Path id of the step whose deadline expired. While it keeps the default value, the deadline
   * counts as belonging to the collaboration area, so moveToSource returns null and process sends
   * the entries to the top-level Fixit step.
   */
  private int m_deadlineStepAtPathId = Checks.PATH_ID_DEFAULT_VALUE;

  public TimeoutEvent(AustinContext ctx, ICollaborationArea collArea, int[] entryIds,
                      String comment, IStepAtPath timedOutStep)
    throws AustinException
  {
    // The leave-step part of the event is recorded with the TIMEOUT exit value, and the event type
    // is then set to TIMEOUT.
    super(collArea, entryIds, comment, timedOutStep, WorkflowStepExitValueEnum.TIMEOUT_ENUM.db);
    setEventType(ColAreaEventTypeEnum.TIMEOUT_ENUM);
  }

  public void setDeadlineStepAtPathId(int iStepAtPathId) throws AustinException
  {
    m_deadlineStepAtPathId = iStepAtPathId;
  }

  public int getDeadlineStepAtPathId() throws AustinException
  {
    return m_deadlineStepAtPathId;
  }

  /**
  * Runs the TIMEOUT script and timeout notifications for the timed-out step and each
  * parent step up to the deadline source; returns the deadline source step, or null
  * when the deadline source is the collaboration area
  */
  public IStepAtPath moveToSource(ICollaborationArea ca, int iDeadlineSourceId, IStepAtPath descendantStepAtPath)
    throws AustinException
  {
    // First determine source step
    if( null == descendantStepAtPath )
      return null;
    // A null result makes process take its Fixit branch, just as a collaboration-area deadline
    // does.
    if( null == ca )
      return null;
    boolean caSource = false;
    // The default path id marks a deadline set on the collaboration area, not on a step.
    if (Checks.PATH_ID_DEFAULT_VALUE == iDeadlineSourceId )
      caSource = true;

    int[] entryIds = getEntryIds();

    IStepAtPath deadlineSourceStepAtPath = null;
    // Depth 0 stands for the collaboration area, so the climb below can go up as far as depth 1.
    int deadlineSourcePathDepth = 0;       // collaboration area
    if( ! caSource )
    {
      // The step found here is used as-is; its depth bounds the climb, and it is also the value
      // returned to process.
      deadlineSourceStepAtPath = StepAtPath.getById(getContext(), iDeadlineSourceId);
      deadlineSourcePathDepth = deadlineSourceStepAtPath.pathDepth();
    }

    // Entry primary keys are looked up once and reused for every notification sent on the way up
    // the path.
    FastIntObjectHashMap hmIdToPks = AbstractEntrySet.getPrimaryKeysForIds(getContext(),
                                                                           ca.getContainer(),
                                                                           entryIds);
    Object[] objPrimaryKeys = hmIdToPks.getValues();
    int pkSize = objPrimaryKeys.length;
    String[] primaryKeys = new String[pkSize];
    // Each value is cast to String; a value of any other type throws ClassCastException before any
    // script runs.
    for( int i=0; i<pkSize; i++ )
      primaryKeys[i] = (String) objPrimaryKeys[i];

    // Run TIMEOUT script for step associated with descendantStepAtPath
    IWorkflowStep descendantStep = descendantStepAtPath.getStep();
    if( null != descendantStep )
    {
      // Throwable is caught and only logged, so a failing script or notification does not stop the
      // climb or the entry move.
      try
      {
        logger.debug("Running TIMEOUT() script function for step full path=" +descendantStepAtPath.getPathAsText());
        runScriptFunction(descendantStep,
                          "TIMEOUT",
                          descendantStepAtPath.getPathAsText(),
                          null);
        ((AbstractStep)descendantStep).sendTimeoutEmailNotification(descendantStep.getDeadlineNotifications(),
                                                    ca.getName(),
                                                    primaryKeys,
                                                    descendantStepAtPath.getPathAsText());
      }
      catch(Throwable e)
      {
        logger.error("*** WORKFLOW STEP SCRIPT EXCEPTION *** TIMEOUT() script execution exception=" +e+ ", event=" +this);
      }
    }

    // Run TIMEOUT script for all steps on the path back to the source
    IStepAtPath sap = descendantStepAtPath;
    int pathDepth = descendantStepAtPath.pathDepth();
    IWorkflowStep step = sap.getStep();
    // Each pass moves to the parent and runs that step's script, so the deadline source itself is
    // included. For example, with the timed-out step at depth 4 and the source at depth 2, scripts
    // run at depths 4, 3 and 2, assuming each parent is one level shallower. For a
    // collaboration-area source at depth 0 the climb stops at depth 1, because of the pathDepth >=
    // 2 test.
    while( pathDepth > deadlineSourcePathDepth && pathDepth >= 2 )
    {
      sap = sap.getParent();
      pathDepth = sap.pathDepth();
      step = sap.getStep();

      if( null != step )
      {
        try
        {
          logger.debug("Running TIMEOUT() script function for step full path=" +sap.getPathAsText());
          runScriptFunction(step,
                            "TIMEOUT",
                            sap.getPathAsText(),
                            null);
          ((AbstractStep)step).sendTimeoutEmailNotification(step.getDeadlineNotifications(),
                                            ca.getName(),
                                            primaryKeys,
                                            sap.getPathAsText());
        }
        catch(Throwable e)
        {
          logger.error("TIMEOUT() script execution exception=" +e+ ", event=" +this);
        }
      }
    }

    // Returns null only for a collaboration-area deadline; otherwise returns the step that owns
    // the deadline, whose next steps decide where the entries go.
    return deadlineSourceStepAtPath;
  }

  /**
   * Sets the context first, because moveToSource and the step lookups read it through getContext.
   */
  public void process(AustinContext ctx) throws AustinException
  {
    setContext(ctx);
    int[] entryIds = getEntryIds();
    Debug.print(entryIds);
    ICollaborationArea ca = getCollaborationArea();
    IStepAtPath timedOutStepAtPath = getSourceStepAtPath();
    int iDeadlineSourceId = getDeadlineStepAtPathId();

    int[] moveOutEntrySet = entryIds;
    // With no entry ids, nothing is posted and no entries are removed from the step.
    if( moveOutEntrySet == null )
      return;
    setEntryIds(moveOutEntrySet);
    IStepAtPath sourceStepAtPath = moveToSource(ca, iDeadlineSourceId, timedOutStepAtPath);

    logger.debug("Call moveToSource, iDeadlineSourceId=" +iDeadlineSourceId+
                 ", timedOutStepAtPath=" +(timedOutStepAtPath==null?"NULL":timedOutStepAtPath.getPathAsText())+
                 ", sourceStepAtPath=" +(sourceStepAtPath==null?"NULL":sourceStepAtPath.getPathAsText()));

    IWorkflowEvent event = null;

    // A step owns the deadline, so the entries leave that step, not the timed-out descendant,
    // through its TIMEOUT transitions.
    if( null != sourceStepAtPath )
    {
      // Build exit value arrays; only the timeout exit value is used
      ArrayList exitValues = new ArrayList();
      exitValues.add(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db);
      // Holds one entry list per exit value; since only TIMEOUT is collected, every entry goes
      // into index 0.
      FastIntArrayList[] outEntries = new FastIntArrayList[exitValues.size()];
      for( int i=0; i<outEntries.length; i++ )
        outEntries[i] = new FastIntArrayList();
      for( int i=0; i<moveOutEntrySet.length; i++ )
      {
        int entryId = entryIds[i];
        outEntries[0].add(entryId);                             // just add all the entries to the timeout exit value
      }

      // Log history and add set any other information for each entry
      ColAreaHistory.logColAreaEntryEvent(this);

      IWorkflowStep sourceStep = sourceStepAtPath.getStep();

      // Create the correct entering step event(s) for each of the exit values
      for( int i=0; i<outEntries.length; i++ )
      {
        if( outEntries[i].size() == 0 )
          continue;

        String exitValue = (String) exitValues.get(i);

        HashSet destinationStepNamesForExitValue = new HashSet();
        IStepAtPath[] destStepAtPathsForExitValue = null;
        // This cannot match while exitValues holds only TIMEOUT; the check turns any other outcome
        // into a hard error.
        if( exitValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db) )
        {
          throw new AustinException("Internal error - unexpected occurrence of FIXIT exit value");
        }
        else
        {
          // Destination step names configured on the deadline source step for this exit value; the
          // cast requires the workflow to return a HashSet.
          destinationStepNamesForExitValue = (HashSet)sourceStep.getNextStepsForExitValue(exitValue);
          destStepAtPathsForExitValue = new IStepAtPath[destinationStepNamesForExitValue.size()];
          boolean hasFailureNextStep = false;
          boolean hasSuccessNextStep = false;
          boolean hasFixitNextStep = false;

          // If there are no next steps and the source step is not a final step,
          // the entries are sent to Fixit
          if( exitValue.equals(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db) &&
              ! sourceStep.isFinalStep() &&
              destinationStepNamesForExitValue.size() == 0 )
          {
            // A non-final source step with no TIMEOUT transition would leave the entries with
            // nowhere to go, so they are sent to Fixit.
            hasFixitNextStep = true;
          }

          Iterator itr;
          Map steps = sourceStep.getWorkflow().getSteps();
          int j = 0;
          for( itr=destinationStepNamesForExitValue.iterator(); itr.hasNext(); )
          {
            String destStepName = (String)itr.next();
            IWorkflowStep destStep=null;
            // The name "Fixit" maps to the workflow's Fixit step. Any other name is looked up in
            // the workflow's step map and placed as a sibling of the source step on the same path.
            if( ! destStepName.equals("Fixit") )
            {
              destStep = (IWorkflowStep)steps.get(destStepName);
              destStepAtPathsForExitValue[j] = sourceStepAtPath.getSibling(destStep);
            }
            else
            {
                destStep = ca.getWorkflow().getFixitStep();
                destStepAtPathsForExitValue[j] = StepAtPath.getWorkflowFixitStep(getContext(), ca.getWorkflow());
            }
            // These flags pick the destination below in the order Fixit, Failure, Success, then
            // the listed steps.
            if( destStep instanceof SuccessStep )
              hasSuccessNextStep = true;
            else if( destStep instanceof FailureStep )
              hasFailureNextStep = true;
            else if( destStep instanceof FixitStep )
              hasFixitNextStep = true;
            j++;
          }

          try
          {
            int[] entrySetForExitValue = outEntries[i].toNativeArray();
            // If any of the next steps is a Fixit, Failure or Success step, only one event
            // is created for that step
            String comment = "";
            // Only one destination is used when a special step is present. For example, next steps
            // {Success, StepB} produce one event into the Success step only, and StepB is not
            // entered.
            if( hasFixitNextStep )
            {
              IStepAtPath topLevelFixitStepAtPath = StepAtPath.getWorkflowFixitStep(getContext(), ca.getWorkflow());
              event = new EnterStepsEvent(ca, entrySetForExitValue, comment, timedOutStepAtPath,
                                          new IStepAtPath[]{ topLevelFixitStepAtPath }, exitValue);
              logger.debug("TimeoutEvent has Fixit next step, evt=" + event);
            }
            else if( hasFailureNextStep )
            {
              // The Failure and Success steps are resolved from the source step's own workflow
              // path, not from the sibling lookup above.
              IStepAtPath failureStepAtPath = sourceStepAtPath.getMyWorkflowFailureStep();
              event = new EnterStepsEvent(ca, entrySetForExitValue, comment, timedOutStepAtPath,
                                          new IStepAtPath[]{ failureStepAtPath }, exitValue);
              logger.debug("TimeoutEvent has Failure next step, evt=" + event);
            }
            else if( hasSuccessNextStep )
            {
              IStepAtPath successStepAtPath = sourceStepAtPath.getMyWorkflowSuccessStep();
              event = new EnterStepsEvent(ca, entrySetForExitValue, comment, timedOutStepAtPath,
                                          new IStepAtPath[]{ successStepAtPath }, exitValue);
              logger.debug("TimeoutEvent has Success next step, evt=" + event);
            }
            else        // some other arbitrary next steps
            {
              event = new EnterStepsEvent(ca, entrySetForExitValue, comment, timedOutStepAtPath,
                                          destStepAtPathsForExitValue, exitValue);
              logger.debug("TimeoutEvent leaving source step of effective deadline, evt=" + event);
            }
            // Every branch above builds an EnterStepsEvent. The prior step is set to the deadline
            // source, while the constructor's source is the timed-out step.
            if( event instanceof EnterStepsEvent )
              event.setPriorStepAtPath(sourceStepAtPath);
          }
          catch (Throwable e)
          {
            logger.error("event=" +event);
            for( Iterator iter=destinationStepNamesForExitValue.iterator(); iter.hasNext(); )
              logger.error("Object = " + iter.next().getClass().getName());
            logger.error("Exception in TimeoutEvent event handler=", e);
            // Any failure while building the event stops process before anything is posted or any
            // entry is removed.
            throw new AustinException(e);
          }
        }
      }
    }
    else
    {
      // No sourceStepAtPath to look up what the entering steps are so instead go to main Fixit step
      setEntryIds(moveOutEntrySet);
      ColAreaHistory.logColAreaEntryEvent(this);
      // Collaboration-area deadline: all entries go to the top-level Fixit step, with a localized
      // timeout comment and the FIXIT exit value.
      IStepAtPath topLevelFixitStepAtPath = StepAtPath.getWorkflowFixitStep(getContext(), ca.getWorkflow());
      event = new EnterStepsEvent(ca,
                                  moveOutEntrySet,
                                  m_ctx.getMessage(ResourceList.WORKFLOW_INFO_TIMEOUTEVENT_COLLABORATION_TIMEOUT).toString(),
                                  timedOutStepAtPath,
                                  new IStepAtPath[]{ topLevelFixitStepAtPath },
                                  WorkflowStepExitValueEnum.FIXIT_ENUM.db);
    }
    // Only one event is posted, the one built last; with a single exit value, at most one is
    // built.
    getContext().getWorkflowMgr().postEvent(event);

    // The entries are removed from the step only after the follow-up event has been posted.
    deleteEntryIdsFromStep();
  }

  public Object[] createGenDbObjectsForPersistence(AustinContext ctx)
  {
    Object[] o = super.createGenDbObjectsForPersistence(ctx);
    GenWflWfeWorkflowEvent wfe = (GenWflWfeWorkflowEvent)o[0];
    // The deadline step id is stored with the persisted event row, so a reloaded event keeps the
    // deadline source; this assumes the parent's first object is the workflow-event record.
    wfe.setDeadlineStepAtPathId(getDeadlineStepAtPathId());
    return o;
  }


}
