/*
 * Checks out a set of entries into a collaboration area. It builds one checkout event aimed at the
 * workflow step at path "Initial". The event is either processed synchronously by busy-waiting or
 * posted to the workflow manager. On both paths, the work entries' search results are then written
 * to the database under the area's container. Failures clear the inherited _lastRunSuccessful
 * flag, and every run ends by cleaning up the DB context and closing the logger. main drives one
 * run against a catalog and a collaboration area looked up by name.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.EntryProcessorTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEprEntryProcessorRun;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.common.ItemSet;
import com.ibm.ccd.content.common.ItemWorkEntryList;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.serialized.parser.EntrySearchResult;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.Iterator;

public class CheckOutEntryProcessor extends AbstractEntryProcessor {

	public static final String copyright = "Licensed Material - Property of Example Vendor. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved.";

	private static Logger logger = Logger.getLogger(CheckOutEntryProcessor.class.getName());

	private ICollaborationArea _colArea;
	private IEntrySet _entrySet;

	public CheckOutEntryProcessor(AustinContext ctx,
                                  IWorkEntryList workEntryList, int start, int end,
								  IEntrySet entrySet,
								  ICollaborationArea colArea)
								  throws AustinException {
		// The base class keeps start and end as _start and _end, which the failure path hands to
		// notifyCheckedOut.
		super(ctx, workEntryList, start, end, null);
		_colArea = colArea;
		_entrySet = entrySet;
	}

	public String getRunnableName() {
		// Adds the area name and the current millis, so an area "A" at millis 1000 gives
		// "CheckOutEntryProcessor to [A] @  1000", with two spaces after the @.
		return new StringBuffer().append("CheckOutEntryProcessor to [")
				.append(_colArea.getName())
				.append("] @  ").append(System.currentTimeMillis()).toString();
	}

	public String getType() {
		return EntryProcessorTypeEnum.CHECK_OUT_ENUM.db;
	}

	/**
	 * Writes the id, containers and locations of each work entry that has a search result, tagged
	 * with the collaboration area's container id.
	 */
	private void addEntrySearchResultsForCheckout() {
		for (Iterator it = _workEntryList.iterator() ; it.hasNext() ; ) {
			IWorkEntry workEntry  = (IWorkEntry)it.next();

			EntrySearchResult esr = workEntry.getEntrySearchResult();
			if (null == esr) {
				// work entry does not yet have catalog information location and ids available
				continue;
			}

			EntrySearchResult.toDB(esr.getId(), esr.getCtrs(), esr.getLocs(), _ctx, -1, _colArea.getContainer().getId());
		}
	}

	/**
	 * An AustinException is caught and reported only through the returned flag, so callers must
	 * check the return value.
	 */
	public boolean processEntries(EntryProcessingLogger epl,
			GenCtgEprEntryProcessorRun runEntry,
			boolean useTransaction,
			boolean synchronous) {
		// Stays -1 until postEvent returns, so the catch block notifies entries only when an event
		// really was posted.
		int postedEventId = -1;
		try {
			IStepAtPath stepAtPath = StepAtPath.getByTextPath(_ctx,_colArea.getWorkflow().getId(), "Initial");
			// The event carries ids from the entry set, not from the work entry list.
			int[] entryIds = _entrySet.getIdSource().getIds();
			CheckoutEvent evt = new CheckoutEvent(_colArea, entryIds, stepAtPath, true);

	        if (synchronous) {
				// Entries are refreshed from the database only after the event has been processed,
				// so notifySaved sees the checked-out state. A failed event returns no status.
				if (null == evt.processSynchronouslyByBusyWaitAndReturnStatusByPk(_ctx, -1, false)) {
					// A failure does not skip the loop below, so each entry is still refreshed and
					// told the outcome.
					_lastRunSuccessful = false;
				}
					for (Iterator itr = _entrySet.getIterator(); itr.hasNext(); ) {
						IEntry entry = (IEntry) itr.next();
						entry.updateColAreaInfoFromDb();
						entry.notifySaved(_lastRunSuccessful);
					}
	        } else {
	        	postedEventId = _ctx.getWorkflowMgr().postEvent(evt);
	        	// The whole set counts as processed once the event is posted, before its outcome
	        	// is known.
	        	_processed = _entrySet.getSize();
				for (Iterator itr = _entrySet.getIterator(); itr.hasNext(); ) {
					IEntry entry = (IEntry) itr.next();
					entry.notifyEventSubmitted(postedEventId);
				}
	        }

			// store the search results of the checked out entries
			addEntrySearchResultsForCheckout();
		} catch (AustinException e) {
			_lastRunSuccessful = false;
			logger.error("Error occured in entryprocessor run", e);
			if (postedEventId != -1) {
	        	// Reached when posting succeeded but a later step threw, so entries learn the
	        	// posted event id.
	        	notifyCheckedOut(_workEntryList, _start, _end, postedEventId);
			}
		} finally {
			_ctx.getDBContext().cleanUp();
			if (null != epl) {
				epl.close();		
			}
		}

		return _lastRunSuccessful;
	}

	// Test driver
	public static void main(String[] argv) throws AustinException {
		AustinContext ctx =
			AustinContext.getInitializedContext(
				"trigo",
				"Admin");
		try {
			
			ICatalog ctg = ctx.getCatalogMgr().getCatalogByName("master ctg");
			if (ctg == null) {
				System.out.println("catalog not found...exiting");
				// Exits with status 0 even when the lookup fails.
				System.exit(0);
			}
			
			String[] itemIds = {"3240"};
			ICollaborationArea colArea = ctx.getWorkflowMgr().getCollaborationAreaByName("my ctg");		
			if (colArea == null) {
				System.out.println("collaboration area not found...exiting");
				System.exit(0);
			}
			
			IWorkEntryList workEntryList = new ItemWorkEntryList(ctx, ctg);		
			IEntrySet entrySet = new ItemSet(ctx, ctg, false);
			
			// Covers the whole work entry list, from 0 to its size.
			AbstractEntryProcessor processor = new CheckOutEntryProcessor(ctx, workEntryList, 0, workEntryList.size(), entrySet, colArea);
			
			System.out.println("Running CheckOutEntryProcessor...");
			processor.fuzaoRun();

		} catch(Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
