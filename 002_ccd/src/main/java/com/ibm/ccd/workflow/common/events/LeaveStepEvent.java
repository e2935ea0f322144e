package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.common.steps.FailureStep;
import com.ibm.ccd.workflow.common.steps.FixitStep;
import com.ibm.ccd.workflow.common.steps.InitialStep;
import com.ibm.ccd.workflow.common.steps.MergeStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.common.steps.SuccessStep;
import com.ibm.ccd.workflow.common.steps.TimeoutStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Event to indicate that one or more collaboration area entries are leaving a step.  An exitValue must be supplied
 * with the LeaveStepEvent.
 */
public class LeaveStepEvent  
extends AbstractWorkflowEvent  {

	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/** the exit value with which the collaboration area entries will leave the step */
	protected String m_exitValue = null;


	/**
     * Creates a new LeaveStepEvent which acquires active locks
	 *
	 * @param collArea The collaboration area in which the event will be processed
	 * @param entryIds entry ids.
	 * @param comment the comment annotating this event
	 * @param sourceStepAtPath the step from which all of the specified entries will leave.
	 * @param exitValue the exit value with which the entries leave the step
	 */
	public LeaveStepEvent(ICollaborationArea collArea, int[] entryIds, String comment, IStepAtPath sourceStepAtPath, String exitValue)
	throws AustinException {
		// Active locks are acquired by default.
		this(collArea, entryIds, comment, sourceStepAtPath, true, exitValue);
	}


	/**
	 * Creates a new LeaveStepEvent, with option of acquiring active locks
	 *
	 * @param collArea The collaboration area in which the event will be processed
	 * @param entryIds entry ids.
	 * @param comment the comment annotating this event
	 * @param sourceStepAtPath the step from which all of the specified entries will leave.
	 * @param bAcquireLock if true, and if appropriate, get active lock on entry before processing it.  If false, do not 
	 *			get active lock, assume that it is already obtained.
	 * @param exitValue the exit value with which the entries leave the step
	 */
	public LeaveStepEvent(ICollaborationArea collArea, int[] entryIds, String comment, IStepAtPath sourceStepAtPath, 
	boolean bAcquireLock, String exitValue)
	throws AustinException {
		super(collArea, entryIds, comment, sourceStepAtPath);
		setEventType (ColAreaEventTypeEnum.LEAVESTEP_ENUM);
		m_bAcquireLock = bAcquireLock;
		m_exitValue = exitValue;
		// Both the field and the inherited exit value are set. process tests the field for fixit,
		// while persistence reads getExitValue().
		setExitValue(exitValue);
	}


	/**
	 * Validates the parameters passed into this IWorkflowEvent object.  The source step at path must be set.
     * 
	 * @return true if the parameters are valid, false otherwise
	 */
	public boolean validateParams () {
        // The parent's verdict is kept. A missing source step only adds a failure.
        boolean isValid = super.validateParams();

		IStepAtPath sourceStepAtPath = getSourceStepAtPath();
		if (sourceStepAtPath == null)  {
			isValid = false;
		}
		return isValid;
	}


	/** 
	 * Assigns the given exit value to each of the given collaboration area entries.
	 */
	private void setExitValues(FastIntObjectHashMap hmEntryIdToExitValue, int[] entryIds, String exitValue) {
        for (int i=0; i<entryIds.length; i++) {
            int entryId = entryIds[i];
            hmEntryIdToExitValue.put(entryId, exitValue);
        }
	}

	
	/**
     * Partitions the entries of this event according to their exit values.
     *
	 * @param exitValues the exit values of the source step; the fixit exit value is appended to it
	 * @param hmEntryIdToExitValue exit values keyed by entry id
	 * @return an array of {@link FastIntArrayList} instances wherein each instance is a list of entry ids corresponding
	 *		 to an exit value.
	 *
	 */
	public FastIntArrayList[] partitionEntriesByExitValue(ArrayList exitValues, FastIntObjectHashMap hmEntryIdToExitValue) {
		String this_function = "LeaveStepEvent::partitionEntriesByExitValue";
		getContext().getPerfLog().beginIteration(this_function);
        IStepAtPath sourceStepAtPath = getSourceStepAtPath();
		String pathAsText = sourceStepAtPath.getPathAsText();
		int[] moveOutEntrySet = getEntryIds();
        String fixitExitValue = WorkflowStepExitValueEnum.FIXIT_ENUM.db;
		// This mutates the caller's list, so the returned array has one slot per step exit value
		// plus fixit.
		exitValues.add(fixitExitValue);

		String firstAcceptableDefaultExitValue = null;
		int indexAcceptableDefaultExitValue = -1;
        // The sort works on a copy so the list order, which defines the partition indexes, stays
        // unchanged.
        String[] exitValuesArray = (String[]) exitValues.toArray(new String[0]);
		Arrays.sort(exitValuesArray);
		int tempIndex = 0;
		// The list is never empty here because fixit was just added. The default is the
		// alphabetically first value other than timeout and fixit. For example, with "REJECT",
		// "APPROVE" and fixit, the default is "APPROVE" at index 1.
		firstAcceptableDefaultExitValue = exitValuesArray[tempIndex];
		// skip timeout and fixit when choosing the default exit value
		while ( (firstAcceptableDefaultExitValue.equals(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db) 
				   || firstAcceptableDefaultExitValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db))
				   && tempIndex < exitValues.size()-1) {
			tempIndex++;
			firstAcceptableDefaultExitValue = exitValuesArray[tempIndex]; 
		}
		// The index is taken from the unsorted list, because partition slots follow the list
		// order.
		indexAcceptableDefaultExitValue = exitValues.indexOf(firstAcceptableDefaultExitValue);

        FastIntArrayList[] outEntries = new FastIntArrayList[exitValues.size()];
		for (int i = 0; i < outEntries.length; i++) {
			outEntries[i] = new FastIntArrayList();
		}
        for (int i=0; i<moveOutEntrySet.length; i++) {
            int entryId = moveOutEntrySet[i];
			String exitValue = (String)hmEntryIdToExitValue.get(entryId);
			logger.debug(new StringBuffer().append("LeaveStepEvent(").append(pathAsText).append(").partitionEntriesByExitValue before e.v. sanity check, entry=").append(entryId).append(", exitValue=").append(exitValue).toString());
			// Entries without a known exit value fall back to the default exit value
            int index = 0;
			// Null or unlisted exit values are rewritten in the map to the default, so later
			// readers of the map see the value actually used.
			if (null == exitValue || -1 == exitValues.indexOf(exitValue)) {
				hmEntryIdToExitValue.put(entryId, firstAcceptableDefaultExitValue);
				index = indexAcceptableDefaultExitValue;
			} else {
				index = exitValues.indexOf(exitValue);
			}
			logger.debug(new StringBuffer().append("LeaveStepEvent(").append(pathAsText).append(").partitionEntriesByExitValue after e.v. sanity check, entry=").append(entryId).append(", exitValue=").append(exitValue).toString());
            outEntries[index].add(entryId);
        }
		getContext().getPerfLog().endIteration(this_function);
        return outEntries;
    }


	/**
	 * Processes a LeaveStepEvent.
	 *
	 * @param ctx the austin context
	 * @throws AustinException if an error occurs
	 */
    public void process(AustinContext ctx)
	throws AustinException {
		// The context is stored first because partitionEntriesByExitValue and the lock release
		// below read it through getContext().
		setContext(ctx);
		ICollaborationArea ca = getCollaborationArea();
		IStepAtPath sourceStepAtPath = getSourceStepAtPath();
		IWorkflowStep sourceStep = sourceStepAtPath.getStep();
		int[] entryIds = getEntryIds();
		FastIntObjectHashMap hmEntryIdToExitValue = new FastIntObjectHashMap();
	                                                         
		if (sourceStep == null) {
			String errorMessage = new StringBuffer().append("Null Source Step in StaticEventHandler for LeaveStepEvent, this = ").append(this).toString();
			logger.error(errorMessage);
			throw new RuntimeException(errorMessage);
        }


		String this_function = "LeaveStepEvent::staticEventHandler2";
		ctx.getPerfLog().beginIteration(this_function);

		// Every entry starts with this event's exit value, so the OUT script and
		// getEntrySetForMoveOut can override it per entry in the map.
		for (int i=0; i<entryIds.length;i++) {
			int entryId = entryIds[i];
			hmEntryIdToExitValue.put(entryId, getExitValue());
		}
        // A fixit exit skips the OUT script and getEntrySetForMoveOut, so every entry of the event
        // moves to the workflow fixit step.
        boolean bFixit = m_exitValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db);
		int[] moveOutEntryIds = entryIds;
		if (! bFixit) {
			// Non-merge steps run OUT before the move-out set is chosen. Script failures are
			// logged and swallowed, so the entries still leave.
			if (!(sourceStep instanceof MergeStep)) {
				try {
					runScriptFunction(sourceStep, "OUT", sourceStepAtPath.getPathAsText(), hmEntryIdToExitValue);
				} catch (Exception e) {
					logger.error(new StringBuffer().append("OUT() script execution exception=").append(e).append(", event=").append(this).toString(), e);
				}
			}
			// A null result means no entry leaves the step yet. The perf iteration must still be
			// closed before returning.
			moveOutEntryIds = sourceStep.getEntrySetForMoveOut(this, entryIds, sourceStepAtPath, hmEntryIdToExitValue);
			if (null == moveOutEntryIds) {
				ctx.getPerfLog().endIteration(this_function);
				return;			}
			setEntryIds(moveOutEntryIds);

			// A merge step runs OUT only after the move-out set is known, so the script sees the
			// entries that actually leave.
			if (sourceStep instanceof MergeStep) {
				try {
					runScriptFunction(sourceStep, "OUT", sourceStepAtPath.getPathAsText(), hmEntryIdToExitValue);

				} catch (Exception e) {
					logger.error(new StringBuffer().append("OUT() script execution exception=").append(e).append(", event=").append(this).toString());
				}
			}
		}
		setEntryIds(moveOutEntryIds);	// update the entry ids which are moving out of the step
		// Derive the exit value(s) from the source step
        if (sourceStep instanceof SuccessStep) {
			setExitValues(hmEntryIdToExitValue, moveOutEntryIds, WorkflowStepExitValueEnum.SUCCESS_ENUM.db);
        }
        else if (sourceStep instanceof FailureStep) {
			setExitValues(hmEntryIdToExitValue, moveOutEntryIds, WorkflowStepExitValueEnum.FAILURE_ENUM.db);
        }
        else if (sourceStep instanceof InitialStep) {
			setExitValues(hmEntryIdToExitValue, moveOutEntryIds, WorkflowStepExitValueEnum.DONE_ENUM.db);
		} else if (sourceStep instanceof TimeoutStep) {
			setExitValues(hmEntryIdToExitValue, moveOutEntryIds, WorkflowStepExitValueEnum.TIMEOUT_ENUM.db);
		}
		ArrayList exitValues = new ArrayList(sourceStep.getExitValues());
		// partitionEntriesByExitValue appends the fixit value to exitValues, so outEntries[i]
		// always matches exitValues.get(i) below.
		FastIntArrayList outEntries[] = partitionEntriesByExitValue(exitValues, hmEntryIdToExitValue);
		for (int i=0; i<outEntries.length; i++) {
            if (outEntries[i].size() == 0) {
                continue;
            }
            String exitValue = (String)exitValues.get(i);
			HashSet destinationStepNamesForExitValue = (HashSet) sourceStep.getNextStepsForExitValue(exitValue);
			IStepAtPath[] destStepAtPathsForExitValue = new IStepAtPath[destinationStepNamesForExitValue.size()];
			Map steps = sourceStep.getWorkflow().getSteps();
			if (!bFixit) {
				int j = 0;
				for(Iterator itr = destinationStepNamesForExitValue.iterator(); itr.hasNext();) {
					String destStepName = (String)itr.next();
					IWorkflowStep destStep = (IWorkflowStep)steps.get(destStepName);
					destStepAtPathsForExitValue[j] = sourceStepAtPath.getSibling(destStep);
					j++;
				}
            }
            else {
				destStepAtPathsForExitValue[0] = StepAtPath.getWorkflowFixitStep(ctx, ca.getWorkflow());
            }
			IWorkflowEvent event = null;
			IStepAtPath priorStepAtPath = getPriorStepAtPath();
			try {
				int[] entryIdsForExitValue = outEntries[i].toNativeArray();
				if (sourceStep instanceof NestedWorkflowStep) {
					if (priorStepAtPath != null && priorStepAtPath.pathDepth() == sourceStepAtPath.pathDepth()) {
						IStepAtPath nestedInitialStepAtPath = sourceStepAtPath.getNestedWorkflowInitialStep();
						destStepAtPathsForExitValue = new IStepAtPath[]{nestedInitialStepAtPath};
						event = new EnterStepsEvent(ca, entryIdsForExitValue,"",sourceStepAtPath, destStepAtPathsForExitValue, m_bAcquireLock, exitValue);
					} else {
						event = new EnterStepsEvent(ca, entryIdsForExitValue,"",sourceStepAtPath, destStepAtPathsForExitValue, m_bAcquireLock, exitValue);
					}
                } else if (   (sourceStep instanceof SuccessStep && 1 < sourceStepAtPath.pathDepth())
					|| (sourceStep instanceof FailureStep && 1 < sourceStepAtPath.pathDepth()) ) {
						IStepAtPath parentStepAtPath = sourceStepAtPath.getParent();
						event = new LeaveStepEvent(ca, entryIdsForExitValue,"",parentStepAtPath, exitValue);
						event.setPriorStepAtPath(sourceStepAtPath);

						if (logger.isDebugEnabled()) {
							logger.debug(new StringBuffer().append("LeaveStepEvent generates EndNestedWorkflowEvent leaving nested workflow final step , generates event=").append(event).toString());
						}
                }
                else if (   (sourceStep instanceof FixitStep && exitValue.equals(WorkflowStepExitValueEnum.CHECKIN_ENUM.db))
							 || (sourceStep instanceof SuccessStep) ) {
                    event = new CheckinEvent(getCollaborationArea(), entryIdsForExitValue, "", sourceStepAtPath);
	if (logger.isDebugEnabled()) {
        logger.debug(new StringBuffer().append("LeaveStepEvent is posting CheckinEvent =").append(event).toString());
	}
                }
                else if (   (sourceStep instanceof FixitStep && exitValue.equals(WorkflowStepExitValueEnum.DROP_ENUM.db))
							 || (sourceStep instanceof FailureStep) ) {
                    event = new DropEvent(getCollaborationArea(), entryIdsForExitValue, "", sourceStepAtPath);
	if (logger.isDebugEnabled()) {
			logger.debug(new StringBuffer().append("LeaveStepEvent is posting DropEvent =").append(event).toString());
	}
		}
		else {
			event = new EnterStepsEvent(ca, entryIdsForExitValue,"",sourceStepAtPath, destStepAtPathsForExitValue, m_bAcquireLock, exitValue);
	if (logger.isDebugEnabled()) {
		logger.debug(new StringBuffer().append("LeaveStepEvent general case, generates event=").append(event).toString());
	}
				}
            // Reservations are read before the entries are deleted from the step. Any reserved
            // entries get their active locks released, inline or posted to match this event's
            // mode.
            int[] reservedEntrySet = getCollaborationArea().getReservedEntries(entryIdsForExitValue, sourceStepAtPath);
			deleteEntryIdsFromStep();
			// write a collarea history entry for this event
			ColAreaHistory.logColAreaEntryEvent(this);
			if (null != reservedEntrySet) {
				IWorkflowEvent tevent = new ReleaseActiveLockEvent(ca, reservedEntrySet, "", sourceStepAtPath);
                if (isProcessSynchronously()) {
                    tevent.processSynchronously(getContext());
                }
                else {
                    getContext().getWorkflowMgr().postEvent(tevent);
                }
			}

            getContext().getWorkflowMgr().postEvent(event);
			}
			catch (Throwable e) {
				logger.error(e);
				for(Iterator iter = destinationStepNamesForExitValue.iterator(); iter.hasNext();) {
					logger.error(new StringBuffer().append("Object = ").append(iter.next().getClass().getName()).toString());
				}
				throw new AustinException(e);
			}
		}	// end loop over exit values
		ctx.getPerfLog().endIteration(this_function);
	}	// end method process
	

    /**
     * deleteEntryIdsFromStep - Deletes the entry ids of this event from the source step.
     */
    protected void deleteEntryIdsFromStep()
	{
		AustinContext ctx = getContext();
		ICollaborationArea ca = getCollaborationArea();
		IStepAtPath stepAtPath = getSourceStepAtPath();
		int[] entryIds = getEntryIds();
		// Deletes this event's current entry ids, which process has already narrowed to the
		// entries moving out.
		ctx.getCompanyId();
		AbstractStep.deleteEntryIdsInStep(ctx, ca, entryIds, stepAtPath);
	}   // end method deleteEntryIdsFromStep 

    public String tweakAttributesForLogging (HashMap hm)
	throws AustinException {
        ArrayList al = new ArrayList();
		IStepAtPath sourceStepAtPath = getSourceStepAtPath();
		if (sourceStepAtPath == null) {
			throw new AustinException("null sourceStepAtPath");
		}
		al.add(m_exitValue);
        hm.put("EXIT_VALUE", al);
		String comment = getComment();
		if (comment.length() > 0) {
            ArrayList al2 = new ArrayList();
			al2.add(getComment());
			hm.put("COMMENT", al2);
		}
        // The attributes are returned only through hm.
        return null;
	}


	/**
     * Creates objects representing the database table rows for persisting this event,
     * with the exit value set, and returns them in an array.
     *
	 * @param ctx the austin context
	 * @return an Object array containing the table row objects
	 */
    public Object[] createGenDbObjectsForPersistence(AustinContext ctx) {

        Object [] o = super.createGenDbObjectsForPersistence(ctx);

        // The first row is the workflow event row that carries the exit value.
        GenWflWfeWorkflowEvent wfe = (GenWflWfeWorkflowEvent) o[0];

		String exitValue = getExitValue();

		// An empty or missing exit value cannot be persisted. AustinException must be unchecked
		// here, since no throws clause is declared.
		if (null != exitValue && !"".equals(exitValue) ) {
        	wfe.setExitValue(exitValue);
		} else {
			throw new AustinException("ExitValue not set for the LeaveStepEvent");
		}

		return o;
	}
}   // end public class LeaveStepEvent
