package com.ibm.ccd.workflow.common;

import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

/**
 * Java class WorkflowState : -------------------------- Class that groups info
 * that is involved with the workflow state of a collaboration area.
 */

public class WorkflowState
{
	/**
	 * Both references are fixed at construction, though the objects they point to can still
	 * change.
	 */
	public final ICollaborationArea colArea;
	public final IStepAtPath stepAtPath;

	/**
	 * WorkflowState.
	 * 
	 * @param aColArea
	 * @param aStepAtPath
	 */
	public WorkflowState(ICollaborationArea aColArea, IStepAtPath aStepAtPath)
	{
		colArea = aColArea;
		stepAtPath = aStepAtPath;
	}
}
