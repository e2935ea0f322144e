package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEprEntryProcessorRun;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.workflow.common.events.LeaveStepEvent;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

/**
 * Constructs MoveToNxStep through events.
 */
public class MoveToNxStepEntryProcessor extends AbstractEntryProcessor {
	/** copyright */
	public static final String copyright =
		"Licensed Material - Property of IBM "
			+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger logger =
		Logger.getLogger(MoveToNxStepEntryProcessor.class.getName());

	private IEntrySet _entrySet;
	private IStepAtPath _stepAtPath;
	private ICollaborationArea _colArea;
	private String _exitValue;
	private String _comment;
		
	public MoveToNxStepEntryProcessor(
		AustinContext ctx,
		ICollaborationArea colArea,
		IStepAtPath stepAtPath,
		IEntrySet entrySet,
		IWorkEntryList workEntryList,
		int start,
		int end,
		String exitValue,
		String comment)
		throws AustinException {
		// The range passed here is not used for the move itself; the event covers the whole entry
		// set.
		super(ctx, workEntryList, start, end, null);
		_colArea = colArea;
		_exitValue = exitValue;
		_stepAtPath = stepAtPath;
		_comment = comment;
		_entrySet = entrySet;
	}

	/**
	 * Returns run-ables name which can help in better tracking of the run.
	 * @return String runnable name
	 */
	public String getRunnableName() {
		return new StringBuffer().append("MoveToNxStepEntryProcessor for [").append(
			_colArea.getName()).append("] @ ").append(
				System.currentTimeMillis()).toString();
	}

	/**
	 * Returns type of this EntryProcessor
	 * @return String type
	 */
	public String getType() {
		// A literal type string, not one of the EntryProcessorTypeEnum values.
		return "WFL_MOVE";
	}

	/**
	 * Returns run-able's work. Performs the move.
	 * @param epl entry processing logger, may be null if logging is not needed
	 * @param runEntry GenCtgEprEntryProcessorRun (if this is being run this is not a null argument)
	 * @param bUseTransaction transactioning
	 * @param bSynchronous if called synchronously
	 * @return boolean success status of run
	 */
	public boolean processEntries(
		EntryProcessingLogger epl,
		GenCtgEprEntryProcessorRun runEntry,
		boolean bUseTransaction,
		boolean bSynchronous) {
		try {
			_ctx.getDBContext().useTransaction();
			// build leave a step event
			LeaveStepEvent evt =
				new LeaveStepEvent(
					_colArea,
					_entrySet.getIdSource().getIds(),
					_comment,
					_stepAtPath,
					_exitValue);

			// A synchronous move runs inside this transaction; otherwise the event is handed to
			// the workflow manager.
			if (bSynchronous) 
			{
				evt.processSynchronously(_ctx);
			} 
			else 
			{
				_ctx.getWorkflowMgr().postEvent(evt);
			}
			// Counts the whole entry set, whatever the start and end indexes, and counts it even
			// when the event has only been posted.
			_processed = _entrySet.getSize();
			_ctx.getDBContext().commit();
		} catch (Exception e) {
			_lastRunSuccessful = false;
			logger.error("Error occured in entryprocessor run", e);
			// Unlike the macro run, a failure here notifies no entries; it only rolls back and
			// clears the success flag.
			_ctx.getDBContext().rollback();
		} 

		finally {
			if (null != epl)
				epl.close();
		}
		
		return _lastRunSuccessful;
	}
}
