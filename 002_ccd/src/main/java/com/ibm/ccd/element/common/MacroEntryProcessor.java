package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryProcessorTypeEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEprEntryProcessorRun;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.CategorySaveEntryProcessor;
import com.ibm.ccd.content.common.ItemSaveEntryProcessor;
import com.ibm.ccd.content.common.ItemWorkEntryList;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.HashMap;
import java.util.Set;

/**
 * Performs script on item
 */
public class MacroEntryProcessor extends AbstractEntryProcessor {
	/** copyright */
	public static final String copyright =
		"Licensed Material - Property of IBM "
			+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/** version information */
		private static final String cvsHeader =
			"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/element/common/MacroEntryProcessor.java#8 $";
		private static final String cvsTagName = "$Name$";

	private static Logger logger =
		Logger.getLogger(MacroEntryProcessor.class.getName());

	protected String m_sScriptPath = null;
	protected HashMap m_hmContext = null;
	protected String m_sLastError = null;
	protected ICollaborationArea m_collaborationArea;
	protected IStepAtPath m_wflStepAtPath;
		
	/**
	 * Constructs a macro entry processor, which runs a script on the marked entries.
	 * @param ctx AustinContext
	 * @param workList list of IWorkEntry to process
	 * @param nStart start index
	 * @param nEnd end index
	 * @param sScriptPath string script path
	 * @param hmContext HashMap context to execute script
	 * @param collaborationArea collaboration area that the entries are valid for
	 * @param wflStepAtPath step at path (point in the workflow)
	 * @throws AustinException
	 */
	public MacroEntryProcessor(
		AustinContext ctx,
		IWorkEntryList workList,
		int nStart,
		int nEnd,
		String sScriptPath,
		HashMap hmContext,
		ICollaborationArea collaborationArea,
		IStepAtPath wflStepAtPath)
		throws AustinException {
		super(ctx, workList, nStart, nEnd, null);
		m_sScriptPath = sScriptPath;
		m_collaborationArea = collaborationArea;
		m_wflStepAtPath = wflStepAtPath;
		m_hmContext = hmContext;
	}

	/**
	 * Returns run-ables name which can help in better tracking of the run.
	 * @return String runnable name
	 */
	public String getRunnableName() {
		// The name ends with the current time in milliseconds, so two calls for the same list
		// never return the same string.
		return new StringBuffer().append("MacroEntryProcessor for [").append(
			_workEntryList.getContainer().getName()).append("] @ ").append(
				System.currentTimeMillis()).toString();
	}

	/**
	 * Returns type of this EntryProcessor
	 * @return String type
	 */
	public String getType() {
		return EntryProcessorTypeEnum.ITEM_MACRO_ENUM.db;
	}

	/**
	 * Returns run-able's work. Runs the script on each marked entry.
	 * On failure, notifies the remaining entries that processing is done.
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
		boolean bSynchronous
		) {
		try {
			m_sLastError = null;
			// The script is looked up before the transaction starts; if the lookup throws, the
			// catch block still rolls back and marks every entry in the range as done.
			Script sc = ScriptUtils.getScript(_ctx, m_sScriptPath);
			_ctx.getDBContext().useTransaction();
			// The total sent to the status manager counts only marked entries, so currentEntry
			// runs from 0 to cMarked - 1.
			int cMarked = countMarked();
			// update process manager start
			if (null != runEntry)
				_ctx.getEntryProcessorStatusMgr().setTotalEntries(runEntry.getRunId(), cMarked);
			int currentEntry = 0;
			int i = 0;
			IWorkEntry workEntry = null;
			// Decided once for the whole run from the marked count, not per entry.
			boolean bSaveEntry = saveEntries(cMarked); // whether entries are saved after the script runs
			int cErrors = 0;
			for(i = _start; i < _end; i++) {
				// The shallow lookup is enough to test the mark; the full entry is fetched only
				// for marked entries.
				workEntry = _workEntryList.shallowGet(i);
				if(workEntry.isMarked()) {
					IEntry entry = _workEntryList.get(i).getEntry();
					// update process manager - current entry
					if (null != runEntry) 
						_ctx.getEntryProcessorStatusMgr().setCurrentEntry(runEntry.getRunId(), currentEntry);
					boolean bSuccess = true;
					// When the step requires reservation, an entry not reserved by the current
					// user gets a validation error and skips the script, but still counts as
					// processed.
					if (null != m_wflStepAtPath && m_wflStepAtPath.getStep().getReserveEntriesFlag() && !m_collaborationArea.isEntryReserved(entry.getId(), m_wflStepAtPath, _ctx.getSecurityContext().getUserId()))
					{
						bSuccess = false;
						EntryValidationErrors errs = new EntryValidationErrors();
						errs.addValidationError(new ValidationError(_ctx, "Entry must be reserved to be modified."));
						entry.notifyValidated(errs);
					}					
					if (bSuccess)
					{
						// A fresh copy per entry keeps values set for one entry out of the next
						// one and out of m_hmContext. m_hmContext must not be null, or putAll
						// throws and the whole run rolls back.
						HashMap hmContext = new HashMap();
						hmContext.putAll(m_hmContext);
						
						if (entry instanceof IItem)
							hmContext.put(ScriptContextEnum.CURRENT_ITEM_ENUM.db, entry);
						if (entry instanceof ICategory)
							hmContext.put(ScriptContextEnum.CURRENT_CATEGORY_ENUM.db, entry);
						
						AbstractEntry.initScriptContextForWorkflowAndLocation(hmContext, m_wflStepAtPath, m_collaborationArea, null, -1);
						
						// Put after the workflow context so this key always holds the current
						// entry, whatever was copied from m_hmContext.
						hmContext.put(ScriptContextEnum.CURRENT_ENTRY_ENUM.db, entry);			
						sc.run(_ctx, hmContext);
						if (bSaveEntry)
						{
							// The save processor spans only index i (end is exclusive).
							AbstractSaveEntryProcessor processor = buildSaveProcessor(_workEntryList, i, i+1);
							EntryValidationErrors errs = new EntryValidationErrors();
							bSuccess = processor.saveEntry(entry, errs, true, SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM);
							entry.notifySaved(bSuccess);
							if (!bSuccess)
								cErrors++;
							// give up after 50 failed saves
							if (50 <= cErrors)
							{
								AbstractEntryProcessor.notifyDoneProcessing(_workEntryList, i + 1, _end, true);
								break;
							}
						}
						else 
						{
							// Without saving, an entry the script changed is only marked done; an
							// unchanged entry is reported as saved.
							Set attribsChangedByMacro = null;
							if(entry instanceof IItem) 
								attribsChangedByMacro = entry.getChangedEntryNodes();
							else
							if(entry instanceof ICategory)
								attribsChangedByMacro = ((ICategory)entry).getChangedEntryNodes();

							if ( attribsChangedByMacro.size() > 0)
								entry.notifyDoneProcessing();
							else
								entry.notifySaved(true);
								
						}										
					}
					currentEntry++;
					_processed++;
				}
			}
			// One commit for the whole run, so any exception rolls back every save from this run.
			_ctx.getDBContext().commit();
		} catch (Exception e) {
			// Only this path sets the flag to false; otherwise the value inherited from the
			// superclass is returned.
			_lastRunSuccessful = false;
			logger.error("Error occured in entryprocessor run", e);
			_ctx.getDBContext().rollback();
			AbstractEntryProcessor.notifyDoneProcessing(_workEntryList, _start, _end, true);
			m_sLastError = "Macro failed";
			
		}
		
		
		
		finally {
			// The logger is closed on both the success and the failure path.
			if (null != epl)
				epl.close();
		}

		return _lastRunSuccessful;
	}

	public String getLastError()
	{
		return m_sLastError;
	}

	/**
	 * Builds a save processor
	 * @param workEntryList IWorkEntryList of entries
	 * @param start start index idx
	 * @param end end index (exclusive)
	 * @return EntryProcessor
	 * @throws AustinException
	 */
	protected AbstractSaveEntryProcessor buildSaveProcessor(
		IWorkEntryList workEntryList,
		int start,
		int end)
		throws AustinException {
		if (workEntryList instanceof ItemWorkEntryList)
			return
				new ItemSaveEntryProcessor(
					_ctx,
					workEntryList,
					start,
					end,
					DatabaseActionEnum.AGGREGATE_UPDATE_ENUM,
					m_collaborationArea,
					m_wflStepAtPath,
                    null, false);
		else
			return
				new CategorySaveEntryProcessor(
					_ctx,
					workEntryList,
					start,
					end,
					DatabaseActionEnum.AGGREGATE_UPDATE_ENUM,
					m_collaborationArea,
					m_wflStepAtPath,
			        null, false);
	}
}
