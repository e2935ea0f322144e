package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.steps.FailureStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.common.steps.SuccessStep;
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

/**
 * Moves entries out of a nested-workflow step. On entry they go to the nested workflow's initial
 * step; on exit they go to the calling workflow's next steps for the computed exit value.
 */
public class BeginNestedWorkflowEvent extends LeaveStepEvent
{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public BeginNestedWorkflowEvent(
			ICollaborationArea collArea,
			int[] entryIds,
			String comment,
			IStepAtPath sourceStep) throws AustinException
	{
		// DONE is only the base value; process works out its own exit value.
		super(collArea, entryIds, comment, sourceStep,WorkflowStepExitValueEnum.DONE_ENUM.db);

		setEventType(ColAreaEventTypeEnum.BEGINNESTEDWORKFLOW_ENUM);
	}
	
	public boolean validateParams()
	{
		boolean isValid = super.validateParams();
		
		IStepAtPath sourceStep = getSourceStepAtPath();
		
		// An event without a source step is always invalid, whatever the parent check says.
		if (sourceStep == null)
		{
			isValid = false;
		}
		
		return isValid;
	}

	public void process(AustinContext ctx) throws AustinException
	{
		setContext(ctx);

		IStepAtPath sourceStepAtPath = getSourceStepAtPath();
		IWorkflowStep sourceStep = sourceStepAtPath.getStep();

		int[] entryIds = this.getEntryIds();
		ICollaborationArea ca = getCollaborationArea();
		// A null result means nothing leaves the step. An empty array still reaches the history
		// logging below but posts no events.
		int[] moveOutEntrySet = sourceStep.getEntrySetForMoveOut(this, 
																entryIds, 
																sourceStepAtPath, 
																new FastIntObjectHashMap());
		
		// nothing to move out of the source step
		if (moveOutEntrySet == null) return;
		
		// This must be non-null whenever the source step is a NestedWorkflowStep, because its
		// depth is read below.
		IStepAtPath priorStepAtPath = getPriorStepAtPath();
		
		// The default is SUCCESS, so exitValue is never null, and every moved entry shares this
		// one value.
		String exitValue = WorkflowStepExitValueEnum.SUCCESS_ENUM.db;
		if (sourceStep instanceof NestedWorkflowStep)
		{
			// special case: this is a nested wf being completed
			// we want to figure out if we got here via the 'success' or 'failure' steps
			// (or 'timeout' step) in order to set @exitValue.  We figure this out by:
			// 
			//    a) WorkflowStepExitValueEnum.SUCCESS_ENUM.db by default
			//    
			//    b) non-zero value for priorStepAtPath.pathDepth() - if this value is
			//       the same as sourceStepAtPath.pathDepth(), then this nested wf is just
			//       being entered
			
			
			if (priorStepAtPath.pathDepth() > sourceStepAtPath.pathDepth())
			{
				// A deeper prior step means the entries come from inside the nested workflow.
				// Success and failure steps map to their exit values, and any other step type maps
				// to TIMEOUT.
				IWorkflowStep priorStep = priorStepAtPath.getStep();
				if (priorStep instanceof SuccessStep)
				{
					exitValue = WorkflowStepExitValueEnum.SUCCESS_ENUM.db;
				}
				else if (priorStep instanceof FailureStep)
				{
					exitValue = WorkflowStepExitValueEnum.FAILURE_ENUM.db;
				}
				else
				{
					exitValue = WorkflowStepExitValueEnum.TIMEOUT_ENUM.db;
				} 
			}
			
		}
		
		
		// take care of colAreaEntries only from step 'i' who have exit values 
		// that are the same as a next step that may or may not exist
		// we will do them all at once
		
		// make a local copy of the arraylist of step exitvalues, to which
		// we will add Fixit as a possible exit value. Fixit is no longer a step.

		ArrayList exitValues = new ArrayList(sourceStep.getExitValues());
		// Fixit is appended last, so its list index equals the step's own exit-value count. If the
		// step already lists it, indexOf finds the earlier copy.
		String fixitExitValue = WorkflowStepExitValueEnum.FIXIT_ENUM.db;
		exitValues.add(fixitExitValue);
		
		String firstAcceptableDefaultExitValue = null;
		int indexAcceptableDefaultExitValue = -1;
		
		// pick the first exit value in sorted order that is neither timeout nor fixit
		// (or the last one if none qualifies); entries without a usable exit value get it
		String[] exitValuesArray = ((String[])exitValues.toArray(new String[0]));
		// Only the copy is sorted; the index used for grouping comes from the unsorted list
		// through indexOf below.
		java.util.Arrays.sort(exitValuesArray);
		int tempIndex = 0;
		firstAcceptableDefaultExitValue = exitValuesArray[tempIndex];
		// Skips timeout and fixit values but never passes the last element. If every value is
		// timeout or fixit, the default becomes the last one in sorted order.
		while ( (firstAcceptableDefaultExitValue.equals(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db) ||
				    firstAcceptableDefaultExitValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db)   
				  ) &&
				 (tempIndex < exitValues.size()-1) 
			   )
		{
			++tempIndex;
			firstAcceptableDefaultExitValue = exitValuesArray[tempIndex];
		} 
		indexAcceptableDefaultExitValue = exitValues.indexOf(firstAcceptableDefaultExitValue);
		
		

		// the ith FastIntArrayList holds an array of entry ids which
		// exit the source step with exit value exitValues.get(i)
		FastIntArrayList[] outEntries = new FastIntArrayList[exitValues.size()];
		for (int i=0; i<outEntries.length; ++i)
		{
			outEntries[i] = new FastIntArrayList();
		}

		// add the changed items
		for (int i=0; i<moveOutEntrySet.length; ++i)
		{
			// get their exit values and sort out which ones can be send to
			// next steps
			int entryId = moveOutEntrySet[i];
			// Ids are read from moveOutEntrySet itself, the set the source step lets leave.
			int index = 0;
			// Since exitValue is the same for every entry, all entries land in a single list:
			// exitValue's own if the step lists it, otherwise the default one.
			if ((null!=exitValue) && (-1 < exitValues.indexOf(exitValue)))
			{
				index = exitValues.indexOf(exitValue);
			}
			else
			{
				index = indexAcceptableDefaultExitValue;
			}
			outEntries[index].add(entryId);
		}
				
		// do this now, before the step does much else...
		// and get wfl admin stuff out of the way but no audit based permissions
		ColAreaHistory.logColAreaEntryEvent(this);
		
		// now, depending on the exit values the nested wfl supports, create the 
		//  proper enter step event.  If there are multiple entries within a wfl
		//  that have different posted exit values, then create multiple wfl enter  
		//  step events, as only one exit value is allowed throughout any single step in a wfl.
		for (int i=0; i<outEntries.length; ++i)
		{
			// must at least have one entry
			if (outEntries[i].size() == 0) continue;
			
			// exit value for Fixit (previously a step) is just "Fixit",
	    	//     not the full exit path
	    	String wflStepExitValue = (String)exitValues.get(i);
	    	// For non-fixit values this set is replaced by the step's result, which must be a
	    	// HashSet or the cast fails.
	    	HashSet destinationStepNamesForExitValue = new HashSet();
	    	IStepAtPath[] destStepAtPathsForExitValue = null;
	    	// fixit is no longer a step
    	    if (!wflStepExitValue.equals(fixitExitValue))
    	    {
    	        destinationStepNamesForExitValue = (HashSet)sourceStep.getNextStepsForExitValue(wflStepExitValue);
        	    destStepAtPathsForExitValue = 
        	        		new IStepAtPath[destinationStepNamesForExitValue.size()];
    	    }
        	else // fixit
        	{
        	    destinationStepNamesForExitValue.add("Fixit");
        	    // Fixit gets one slot, filled below with the workflow's fixit step instead of a
        	    // named sibling.
        	    destStepAtPathsForExitValue = new IStepAtPath[1];
        	}    	    
	
			Map steps = sourceStep.getWorkflow().getSteps();
			
			int j = 0;
			// j advances with the iterator, so array slots follow the set's iteration order.
			for (Iterator itr=destinationStepNamesForExitValue.iterator(); itr.hasNext();  ++j)
			{
				String destStepName = (String)itr.next();
				IWorkflowStep destStep = null;
				// fixit is not a step
				if(!destStepName.equals("Fixit"))
				{
					destStep = (IWorkflowStep)steps.get(destStepName);
					destStepAtPathsForExitValue[j] = sourceStepAtPath.getSibling(destStep);
				}
				else
				{
					destStep = ca.getWorkflow().getFixitStep();
		        	destStepAtPathsForExitValue[j] = StepAtPath.getWorkflowFixitStep(this.getContext(), ca.getWorkflow()); 
				}
			}
			IWorkflowEvent event = null;
			try 
			{
				// convert the FastIntArrayList to a native int array
				int[] entrySetForExitValue = outEntries[i].toNativeArray();
		
		        // if the source step is a nested workflow, generate an EnterStepsEvent
				if ((sourceStep instanceof NestedWorkflowStep))
				{
					
					// if the prior step path depth equals the source step path depth,
					// then we need an EnterStepsEvent targeting the nested wf's initial step
						
					// otherwise we want to send an EnterStepsEvent targeting the next steps
					// to which we exit the nested wfl
						
					if ( priorStepAtPath.pathDepth() == sourceStepAtPath.pathDepth() ) 
					{
						// we are entering a nested wfl for the first time, target its initial step
						IStepAtPath nestedInitialStepAtPath = sourceStepAtPath.getNestedWorkflowInitialStep();
						// Equal depths mean the entries are entering the nested workflow for the
						// first time. Only its initial step is targeted, and the destinations
						// resolved above are not used.
						event = new EnterStepsEvent(ca,
								entrySetForExitValue,
								"",
								sourceStepAtPath,
								new IStepAtPath[]{nestedInitialStepAtPath},
								wflStepExitValue);
								
						logger.debug("BeginNestedWorkflowEvent "
								+"priorStepAtPath.pathDepth() == sourceStepAtPath.pathDepth(), "
								+"generates event="+event);
								
					}
					else
					{
						// we are exiting the nested wflow,
						// target the next steps of the calling wfl
						event = new EnterStepsEvent(ca,
								entrySetForExitValue,
								"",
								sourceStepAtPath,
								destStepAtPathsForExitValue,
								wflStepExitValue);
								
						logger.debug("BeginNestedWorkflowEvent "
								+"priorStepAtPath.pathDepth() > sourceStepAtPath.pathDepth(), "
								+"generates event="+event);
					}
				}
					
				// assumption being made here is that only nested wf steps will require bogus 'LeaveStepEvent' generation
				this.getContext().getWorkflowMgr().postEvent(event);
						
			}
			catch (Throwable e)
			{
				// this is a big problem....log help for diagnostics
				logger.error("event="+event);
				// Logs each destination name's class for diagnosis, then rethrows wrapped, so this
				// exit value failing fails the whole event.
				for (Iterator iter=destinationStepNamesForExitValue.iterator(); iter.hasNext();)
				{
					logger.error("Object = "+((iter.next()).getClass().getName()));
				}
				logger.error("Exception in BeginNestedWorkflowEvent event handler=", e);
				throw new AustinException(e); 
			}
						
		}
	}

	/**
	 * Adds EXIT_VALUE, and COMMENT when non-empty, to attributes, each as a one-element list.
	 * Always returns null.
	 */
	public String tweakAttributesForLogging(HashMap attributes, String exitValue)
		throws AustinException
	{
		// This event doesn't need to tweak anything specifically for logging here,
		// but we still have to make sure we have the right state and values in the event
		
		ArrayList exitValueList = new ArrayList();
		
		IStepAtPath sourceStepAtPath = this.getSourceStepAtPath();
		if (sourceStepAtPath == null)
		{
			// Fails instead of producing attributes for an event with no source step.
			throw new AustinException("null sourceStepAtPath"); 
		}
		
		sourceStepAtPath.getPathAsText();
		
		exitValueList.add(exitValue);
		attributes.put( "EXIT_VALUE", exitValueList);
		
		// add comment to attributes if not empty
		String comment = getComment();
		// getComment must not return null here, or length() throws.
		if (comment.length() > 0)
		{
			ArrayList commentList = new ArrayList();
			commentList.add(this.getComment());
			attributes.put( "COMMENT", commentList);
		}
		
		return null;
	}

}
