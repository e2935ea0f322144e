package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int2DProcessor;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.fastcollections.FastIntHashSet;
import com.ibm.ccd.common.gendb.GenWflSptStepPath;
import com.ibm.ccd.common.gendb.GenWflSptStepPathTable;
import com.ibm.ccd.common.gendb.GenWflWeeWorkflowEventEntry;
import com.ibm.ccd.common.gendb.GenWflWeeWorkflowEventEntryTable;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEventTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.common.events.BeginNestedWorkflowEvent;
import com.ibm.ccd.workflow.common.events.CheckinEvent;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.common.events.DropEvent;
import com.ibm.ccd.workflow.common.events.EndNestedWorkflowEvent;
import com.ibm.ccd.workflow.common.events.EnterStepsEvent;
import com.ibm.ccd.workflow.common.events.LeaveStepEvent;
import com.ibm.ccd.workflow.common.events.MoveToOtherCollaborationAreaEvent;
import com.ibm.ccd.workflow.common.events.ReleaseActiveLockEvent;
import com.ibm.ccd.workflow.common.events.ReserveActiveLockEvent;
import com.ibm.ccd.workflow.common.events.TimeoutEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;

/**
 * Responsible for writing workflow events to the database, and reading
 * them back again
 * 
 */
public class WorkflowEventPersistenceManager {

	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users "
		+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected static Logger logger = Logger.getLogger(WorkflowEventPersistenceManager.class.getName());

	/**
	 * Saves the supplied workflow event and its event entries to the database,
	 * skipping entries that already have a matching event queued
	 * 
	 * Returns the workflow event ID if one was actually posted, else -1
	 * 
	 * @param ctx Austin Context
	 * @param workflowEvent workflow event we want to save
	 */
	static public int saveNewWorkflowEventToDb(AustinContext ctx, IWorkflowEvent workflowEvent) {
		if (logger.isDebugEnabled()) logger.debug("WorkflowEventPersistenceManager.saveNewWorkflowEventToDb");

		// Stays -1 when every entry was a duplicate, which tells the caller nothing was posted.
		int postedEventId = -1;

		// See if we're in a transaction, because if not we'll use one of our own
		boolean bUseTx = !ctx.getDBContext().inTransaction();
		int countEntriesInserted = 0;
		MultiTypeList entryIdsPostedSet = null;

		try {
			// Get DB objects
			Object[] rowsToInsert = workflowEvent.createGenDbObjectsForPersistence(ctx);

			// 0 is always the event
			GenWflWfeWorkflowEvent wfeDb = (GenWflWfeWorkflowEvent) rowsToInsert[0];

			// 1 holds the event entries
			GenWflWeeWorkflowEventEntry[] eventEntries = (GenWflWeeWorkflowEventEntry[]) rowsToInsert[1];

			// If an unprocessed event already exists with the same source step and destination steps then discard, 
			// else add this event to the queue.

			// For a leave step event with an approval step the user id is matched as well.
			FastIntHashSet entryIdForRemovalSet = null;
			boolean isLeaveStepAndApproval = WorkflowEngine.isLeaveStepAndApproval(workflowEvent);
			IQuery q = null;
			if (isLeaveStepAndApproval) {
				// Leaving an approval step also matches on user id, so each approver's decision is
				// a separate signature.
				q = QueryExec.getEventEntryMatchingSignatureWithUserIdQ(ctx, wfeDb.getCmpId(),
																			wfeDb.getEventType(),
																			wfeDb.getCollaborationAreaId(),
																			wfeDb.getSourceStepAtPathId(),
																			wfeDb.getDestStepAtPathIds(),
																			wfeDb.getUserId());															
			} else {
				q = QueryExec.getEventEntryMatchingSignatureQ(ctx, wfeDb.getCmpId(),
																			wfeDb.getEventType(),
																			wfeDb.getCollaborationAreaId(),
																			wfeDb.getSourceStepAtPathId(),
																			wfeDb.getDestStepAtPathIds());
			}

			// Column 0 of each returned row is the entry id of an already-queued match.
			int[][] eventEntriesInQueue = (int[][]) q.execute(Int2DProcessor.inst());

			// Entries already present in the queue are collected so they are not inserted again
			entryIdForRemovalSet = new FastIntHashSet(eventEntriesInQueue.length);
			// Build up a list containing the entry IDs that we posted onto
			entryIdsPostedSet = new MultiTypeList(eventEntriesInQueue.length);

			for (int i = 0; i < eventEntriesInQueue.length; i++) {
				int[] rows = eventEntriesInQueue[i];
				int entryIdForRemoval = rows[0];
				entryIdForRemovalSet.add(entryIdForRemoval);
			}

			// Insert the event entries.  Only start a tx on insert of the first event entry, and
			// then only if we were not already in a tx at the start of this function
			for (int i = 0; i < eventEntries.length; i++) {
				GenWflWeeWorkflowEventEntry eventEntry = eventEntries[i];

				// Unless we are leaving an approval step, in which case
				// the event entries are always posted.
				if (isLeaveStepAndApproval == false) {
					// If we already have the entry then continue (don't insert this entry)
					if (entryIdForRemovalSet.contains(eventEntry.getEntryId()) == true) {
						// Entries already queued under the same signature are skipped. For a
						// leave-step event on an approval step this check is bypassed, so every
						// entry is posted.
						continue;
					}
				}

				// The transaction is opened lazily, on the first entry that is really inserted,
				// and only when the caller had none. If every entry turns out to be a duplicate,
				// no transaction is started and nothing is written.
				if (countEntriesInserted == 0 && bUseTx) {
					ctx.getDBContext().useTransaction();
				}

				GenWflWeeWorkflowEventEntryTable.insert(ctx, eventEntry);
				entryIdsPostedSet.addInt(eventEntry.getEntryId());
				countEntriesInserted++;
			}

			// Insert the event itself once any entry was posted
			if (countEntriesInserted > 0) {
				// The event row is written only after at least one entry was inserted, so an event
				// with no entries never reaches the queue.
				GenWflWfeWorkflowEventTable.insertAll(ctx, wfeDb);

				postedEventId = wfeDb.getId();

				// Init the lock for this event
				ctx.getLockMgr().initForEntity(LockObjectEnum.WORKFLOW_EVENT_ENUM, postedEventId, false);

				// Set the gen DB object on the event
				workflowEvent.setDb(wfeDb);
				// Commit only when this method owns the transaction. Otherwise the event, its
				// entries and the lock setup become durable with the caller's commit.
				if (bUseTx) {
					ctx.getDBContext().commit();
				}
			} else {
				if (logger.isDebugEnabled()) logger.debug("Event not posted because duplicate detected in the queue");
			}

			return postedEventId;
		} catch (RuntimeException e) {
			// Only roll back a transaction this method owns. A caller's transaction is left for
			// the caller to handle.
			if (bUseTx) { // We started the tx, so rollback.
				ctx.getDBContext().rollback();
			}
			throw e;
		} finally {
			// For catalog collaboration areas release the item locks on the posted entries,
			// whether or not an exception occurred
			if ((countEntriesInserted > 0) && 
				(workflowEvent.getCollaborationArea().isContainerTypeCatalog()) &&
				(entryIdsPostedSet != null)) {
				// Runs whether or not an exception occurred. The null check covers a failure
				// before the list was built, and the count check skips this when no entry was
				// inserted. Only entries posted by this call have their item locks released, and
				// only in catalog areas.
				ctx.getLockMgr().releaseItemMasterLocksForCurrentThread(entryIdsPostedSet.toArrayInt());
			}
		}
	}


	/**
	 * Creates a workflow event from a database entry and its event entry ids
	 * 
	 * @param genWorkflowEvent wfe Gen Business Object
	 * @param eventEntries - int[] where each id is the id of a wfe entry
	 * @param ctx - Austin Context
	 * 
	 * @return AbstractWorkflowEvent - abstract workflow event 
	 */
	static public AbstractWorkflowEvent createWorkflowEventFromDb(GenWflWfeWorkflowEvent genWorkflowEvent, int[] eventEntries, AustinContext ctx) {

		AbstractWorkflowEvent newEvent = null;

		// Find the event info

		String sEventType = genWorkflowEvent.getEventType();
		ColAreaEventTypeEnum eventTypeEnum = ColAreaEventTypeEnum.getEnumFromDbName(sEventType);

		int collaborationAreaId = genWorkflowEvent.getCollaborationAreaId();
		ICollaborationArea collaborationArea = CollaborationArea.getById(ctx, collaborationAreaId);

		String comment = genWorkflowEvent.getComment();

		IStepAtPath sourceStepAtPath = null;
		int sourceStepId = genWorkflowEvent.getSourceStepAtPathId();
		// -1 marks an event with no source step. If the id has no row, an error is logged and the
		// source stays null.
		if (sourceStepId != -1) {
			GenWflSptStepPath stepAtPathDb = GenWflSptStepPathTable.getById(ctx, ctx.getCompanyId(), sourceStepId);
			if (stepAtPathDb != null) {
				sourceStepAtPath = new StepAtPath(ctx, stepAtPathDb);
			} else {
				logger.error("Could not find step at path by id " + sourceStepId);
			}
		}

		// Destinations are resolved for every event type, but only enter-steps and
		// end-nested-workflow events use them.
		IStepAtPath[] destinationStepsAtPaths = getDestinationStepsAtPaths(genWorkflowEvent, ctx);
				
		// Only the stored flag 'T' means true. Any other value reads as false.
		boolean acquireLock = genWorkflowEvent.getAcquireLock() == 'T';

		// Create the correct type event object
		switch (eventTypeEnum.num) {

			case 2 :
				// Create a checkin event
				newEvent = new CheckinEvent(collaborationArea, eventEntries, comment, sourceStepAtPath);

				break;

			case 0 :
				// Create a leave steps event
				String exitValue = genWorkflowEvent.getExitValue();
				newEvent = new LeaveStepEvent(collaborationArea, eventEntries, comment, sourceStepAtPath, acquireLock, exitValue);

				break;

			case 1 :
				// Create an enter steps event
				exitValue = genWorkflowEvent.getExitValue();
				newEvent = new EnterStepsEvent(collaborationArea, eventEntries, comment, sourceStepAtPath, destinationStepsAtPaths, acquireLock, exitValue);
				break;

			case 6 :
				// Create a drop event
				newEvent = new DropEvent(collaborationArea, eventEntries, comment, sourceStepAtPath);
				break;

			// A checkout event takes no comment, and the stored row does not set its final
			// argument.
			case 4 :
				// Create a checkout event
				newEvent = new CheckoutEvent(collaborationArea, eventEntries, sourceStepAtPath, true);
				break;

			case 13 :
				// Create a move to/from other collaboration area event
				newEvent = new MoveToOtherCollaborationAreaEvent(collaborationArea, eventEntries, comment, sourceStepAtPath);
				break;

			case 8 :
				// Create a begin nested workflow event
				newEvent = new BeginNestedWorkflowEvent(collaborationArea, eventEntries, comment, sourceStepAtPath);
				break;

			case 9 :
				// Create an end nested workflow event
				newEvent = new EndNestedWorkflowEvent(collaborationArea, eventEntries, comment, sourceStepAtPath, destinationStepsAtPaths);
				break;

			case 11 :
				// Create a reserve active lock event
				newEvent = new ReserveActiveLockEvent(collaborationArea, eventEntries, comment, sourceStepAtPath);
				break;

			case 12 :
				// Create a release active lock event
				newEvent = new ReleaseActiveLockEvent(collaborationArea, eventEntries, comment, sourceStepAtPath);
				break;

			case 5 :
				// Create a timeout event
				newEvent = new TimeoutEvent(ctx, collaborationArea, eventEntries, comment, sourceStepAtPath);
				// The deadline step id is copied from the row after construction, because the
				// constructor does not take it.
				int deadlineSid = genWorkflowEvent.getDeadlineStepAtPathId();
				((TimeoutEvent) newEvent).setDeadlineStepAtPathId(deadlineSid);
				break;
		}

		// Save the DB object so it can be depersisted again

		newEvent.setDb(genWorkflowEvent);

		if (logger.isDebugEnabled()) logger.debug("createWorkflowEventFromDb created " + newEvent);

		return newEvent;
	}

	/**
	 * Gets the StepAtPath objects for the comma separated destination step at path ids.
	 *  
	 * @param genWorkflowEvent wfe
	 * @param ctx AustinContext
	 * 
	 * @return IStepAtPath[] of arrays of step at paths for destination step at path
	 */
	private static IStepAtPath[] getDestinationStepsAtPaths(GenWflWfeWorkflowEvent genWorkflowEvent, AustinContext ctx) {

		String destinationStepsAtPathCsv = genWorkflowEvent.getDestStepAtPathIds();
		String[] destinationStepsAtPathIds = StringUtils.getFields(destinationStepsAtPathCsv, ",");
		IStepAtPath[] destinationStepsAtPaths = new IStepAtPath[destinationStepsAtPathIds.length];

		for (int i = 0; i < destinationStepsAtPathIds.length; i++) {
			String sDestinationStepsAtPathId = destinationStepsAtPathIds[i];
			// Integer.parseInt throws NumberFormatException if a field is not a plain integer, and
			// that aborts the whole lookup.
			int destinationStepsAtPathId = Integer.parseInt(sDestinationStepsAtPathId);

			IStepAtPath destinationStepAtPath = null;
			GenWflSptStepPath destinationStepAtPathDb =
				GenWflSptStepPathTable.getById(ctx, ctx.getCompanyId(), destinationStepsAtPathId);
			if (destinationStepAtPathDb != null) {
				destinationStepAtPath = new StepAtPath(ctx, destinationStepAtPathDb);
			} else {
				logger.error("Could not find destination step at path by id " + destinationStepsAtPathId);
			}

			// A missing step row leaves null at this position, so the array always has one slot
			// per id, in the order of the stored list.
			destinationStepsAtPaths[i] = destinationStepAtPath;
		}

		return destinationStepsAtPaths;
	}
}
