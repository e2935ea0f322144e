package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgFeeFeed;
import com.ibm.ccd.common.gendb.GenCtgFeeFeedTable;
import com.ibm.ccd.common.gendb.GenCtgSynSyndication;
import com.ibm.ccd.common.gendb.GenCtgSynSyndicationTable;
import com.ibm.ccd.common.gendb.GenSchSchSchedule;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRolRoleTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntry;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntryTable;
import com.ibm.ccd.common.gendb.GenWflCehCollEntryHistory;
import com.ibm.ccd.common.gendb.GenWflCelCollEntryLock;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationArea;
import com.ibm.ccd.common.gendb.GenWflCoaCollaborationAreaTable;
import com.ibm.ccd.common.gendb.GenWflCsjCollAreaStepJob;
import com.ibm.ccd.common.gendb.GenWflCsjCollAreaStepJobTable;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.widgets.WorkflowWorkListHolder;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.WorkflowEngine;
import com.ibm.ccd.workflow.common.WorkflowPerformer;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.common.events.DropEvent;
import com.ibm.ccd.workflow.common.events.EnterStepsEvent;
import com.ibm.ccd.workflow.common.events.InterimCheckinEvent;
import com.ibm.ccd.workflow.common.events.LeaveStepEvent;
import com.ibm.ccd.workflow.common.events.MoveToOtherCollaborationAreaEvent;
import com.ibm.ccd.workflow.common.events.ReleaseActiveLockEvent;
import com.ibm.ccd.workflow.common.events.ReserveActiveLockEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Script operations that manipulate collaboration areas
 * 
 */
public class ScriptOperationsCol_area {
	private static Logger logger = Logger.getLogger(ScriptOperationsCol_area.class.getName());

	/**
	 * Create a new CollAreaObject. If there is an existing collaboration area with the name designated, then simply return a
	 * collaboration area object with referring to this collaboration area. If there is no existing collaboration area, then create
	 * a new Collaboration Area attached to the Workflow for the source Container.
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2 A Collaboration Area
	 */
	public static Object newCollaborationArea(HashMap hmContext, // 0 , usual context
			String colAreaName, // 1, name of colArea
			IWorkflow wfl, // 2, Workflow to attach to CA
			IContainer srcContainer, // 3, Source Container for Workflow
			AustinContext ctx) { // 8 , usual context

		// if there's a collaboration area of that name, just return reference to that area, otherwise create
		// a new new collaboration area with designated name
		return ctx.getWorkflowMgr().newCollaborationArea(colAreaName, wfl, srcContainer);
	}

	/**
	 * Set an Access Control Group for a Collaboration Area
	 * 
	 * 
	 * 
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2
	 */
	public static Object setColAreaAccessControlGroup(
			HashMap hmContext, //&0
			ICollaborationArea colArea, // &1
			String acgName) { // &2
		colArea.setACG(acgName);
		return null;
	}

	/**
	 * Set the admin users for a Collaboration Area
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2
	 */
	public static Object setColAreaAdminUsers(
			HashMap hmContext, //&0
			ICollaborationArea colArea, // &1
			HashMap users, // &2
			AustinContext ctx) { // &8

		// The values of the map are the user names and the keys are ignored. An empty map gives an
		// empty performer list.
		ArrayList alPerformers = new ArrayList(users.size());
		Iterator i = users.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			String value = (String) entry.getValue();
			// Users are resolved within the current company only. The first unknown name throws
			// before setAdminPerformers runs, so no performers are changed.
			GenSecScuUser scu = GenSecScuUserTable.getByUserCompany(ctx, value, ctx.getCompanyId());
			if (scu == null)
				throw new AustinException("User :[" + value + "] not found");
			int performerId = scu.getUserId();
			WorkflowPerformer performer = new WorkflowPerformer(ctx, performerId, WorkflowPerformerTypeEnum.USER_ENUM);
			alPerformers.add(performer);
		}
		// The performer type is passed along with the list, so the call is made for user
		// performers only. Role performers go through setColAreaAdminRoles.
		colArea.setAdminPerformers(alPerformers, WorkflowPerformerTypeEnum.USER_ENUM);
		return null;
	}

	/**
	 * Get the names of the admin users for a Collaboration Area
	 * 
	 * @return A HashMap of User names
	 * 
	 *             &0
	 *             &1
	 *             &2
	 */
	public static Object getColAreaAdminUsers(
			HashMap hmContext, //&0
			ICollaborationArea colArea, // &1
			AustinContext ctx) { // &8

		// A null list from the area gives null. Otherwise the names are returned in list order,
		// through the same array-to-map helper used elsewhere here.
		ArrayList alAdminUsers = colArea.getAdminUsers();
		if (alAdminUsers != null) {
			String[] userNames = new String[alAdminUsers.size()];
			for (int i = 0; i < alAdminUsers.size(); i++) {
				userNames[i] = ((WorkflowPerformer) alAdminUsers.get(i)).getName();
			}
			return ScriptUtils.buildHashMapFromArray(userNames);
		}
		return null;
	}

	/**
	 * Set the admin roles for a Collaboration Area.
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2
	 */
	public static Object setColAreaAdminRoles(
			HashMap hmContext, //&0
			ICollaborationArea colArea, // &1
			HashMap roles, // &2
			AustinContext ctx) { // &8

		// This follows the same rules as setColAreaAdminUsers: the map values are role names,
		// lookup is scoped to the company, and an unknown role throws before anything is set.
		ArrayList alPerformers = new ArrayList(roles.size());
		Iterator i = roles.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			String value = (String) entry.getValue();
			GenSecRolRole rol = GenSecRolRoleTable.getByRoleName(ctx, value, ctx.getCompanyId());
			if (rol == null)
				throw new AustinException("Role :[" + value + "] not found");
			int performerId = rol.getRoleId();
			WorkflowPerformer performer = new WorkflowPerformer(ctx, performerId, WorkflowPerformerTypeEnum.ROLE_ENUM);
			alPerformers.add(performer);
		}
		// set the performers
		colArea.setAdminPerformers(alPerformers, WorkflowPerformerTypeEnum.ROLE_ENUM);
		return null;
	}

	/**
	 * Get the admin roles for a Collaboration Area.
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2
	 */
	public static Object getColAreaAdminRoles(
			HashMap hmContext, //&0
			ICollaborationArea colArea, // &1
			AustinContext ctx) { // &8

		// A null list of roles gives null. Otherwise the role names keep list order.
		ArrayList alAdminRoles = colArea.getAdminRoles();
		if (alAdminRoles != null) {
			String[] roleNames = new String[alAdminRoles.size()];
			for (int i = 0; i < alAdminRoles.size(); i++) {
				roleNames[i] = ((WorkflowPerformer) alAdminRoles.get(i)).getName();
			}
			return ScriptUtils.buildHashMapFromArray(roleNames);
		}
		return null;

	}

	/**
	 * Save a collaboration area to the database.
	 * 
	 * 
	 *             &0
	 *             &1 A Collaboration Area
	 */
	public static Object saveColArea(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea) { // &1

		// save it to the Database
		colArea.toDB(DatabaseActionEnum.UPDATE);
		return null;
	}

	/**
	 * CheckOut one Entry from a Container into a Collaboration Area. If a path is specified as a parameter, the entry is
	 * checked out into the specified stepPath. If no path is specified then the entry is checked out into the 'Initial' step
	 * of the Workflow.
	 * 
	 * @param waitForStatus
	 * @param timeout
	 * 
	 *             &0
	 *             &1
	 *             &2 A Collaboration Area
	 *             &3 An entry
	 *             &4 An optional stepPath into which the entry is checked-out.
	 */
	public static Object checkOutEntry(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, this Collaboration Area
			IEntry entry, // &2, entry to check out into this Collaboration Area
			String path, // &3, path to step for Checkout
			Boolean waitForStatus,
			AustinContext ctx,
			Integer timeout) {
		Object o;

		// A null entry or area returns null before any entry set is built.
		if ((entry == null) || (colArea == null)) {
			return null;
		} // if

		IEntry[] ea = new IEntry[1];
		ea[0] = entry;
		// The one-element set is built against the source container, because the entry is checked
		// out of it. The work is then delegated so both forms follow one path.
		IEntrySet entrySet = AbstractEntrySet.getEntrySet(ctx, colArea.getSrcContainer(), ea);

		o = checkOutEntries(hmContext, colArea, entrySet, path, waitForStatus, ctx, timeout);

		// After the checkout, copy the collaboration area state of the updated entry into the entry passed
		// into this method
		if (entry.getEntryType() == EntryTypeEnum.ITEM_ENUM) {
			IContainer container = entry.getContainer();
			IEntry entry2 = container.getEntryByPrimaryKey(((IItem) entry).getPrimaryKey());
			entry.setColAreaInfoString(entry2.getColAreaInfoString());

		} // if

		return o;
	}

	/**
	 * CheckOut entries from a Container into a Collaboration Area. If a path is specified as a parameter, the entries are checked
	 * out into the specified stepPath. If no path is specified then the entries are checked into the 'Initial' step of the
	 * Workflow.
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2 A Collaboration Area
	 *             &3 An entrySet
	 *             &4 An optional stepPath into which the entries are checked-out.
	 */
	public static Object checkOutEntries(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, this Collaboration Area
			IEntrySet entrySet, // &2, entries to check out into this Collaboration Area
			String path, // &3, path to step for Checkout
			Boolean waitForStatus,
			AustinContext ctx,
			Integer timeout) {

		// Checkout goes ahead only while the collaboration area is unlocked. A locked area returns
		// null without posting anything, which looks the same as the asynchronous case below.
		if (colArea.isUnlocked()) {
			IStepAtPath stepAtPath = null;
			// Only a null path falls back to the "Initial" step. An empty string is passed through
			// as a path of its own.
			if (null != path) {
				stepAtPath = StepAtPath.getByTextPath(ctx, colArea.getWorkflow()
						.getId(), path);

			} else {
				stepAtPath = StepAtPath
						.getByTextPath(ctx, colArea.getWorkflow()
								.getId(), "Initial");
			}

			// An unknown step path ends the call with null, and no event is created.
			if (stepAtPath == null)
				return null;

			// get entry Ids
			int[] entryIds = entrySet.getIdSource().getIds();
			CheckoutEvent evt = new CheckoutEvent(colArea,
					entryIds, stepAtPath, true);

			// if we are waiting, then...
			boolean bWaitForStatus = (waitForStatus != null) && waitForStatus.booleanValue();
			// A null timeout becomes 0 for the busy wait.
			int iTimeout = 0;

			if (timeout != null) {
				iTimeout = timeout.intValue();
			}

			if (bWaitForStatus) {
				try {
					// The status object from the event is returned to the caller unchanged. The
					// entry refresh below runs only after the event has been processed here.
					Object returnObj = evt.processSynchronouslyByBusyWaitAndReturnStatusByPk(
							ctx, iTimeout, false);

					// copy back any modified attributes from CA step
					Iterator it = entrySet.getIterator();
					while (it.hasNext()) {
						IEntry entry = (IEntry) it.next();
						if (entry.getEntryType() == EntryTypeEnum.ITEM_ENUM) {
							IContainer container = entry.getContainer();
							IEntry entry2 = container.getEntryByPrimaryKey(((IItem) entry).getPrimaryKey());
							entry.setColAreaInfoString(entry2.getColAreaInfoString());
						}
					} // while
					return returnObj;
				} catch (AustinException ae) {
					return null;
				} // catch

			} else {

				// In the asynchronous path the method only posts the event and returns null. The
				// caller gets no status.
				ctx.getWorkflowMgr().postEvent(evt);
			}

		} // if

		return null;

	}

	/**
	 * Move one Entry from one Collaboration Area into another Collaboration Area.
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2 A Collaboration Area
	 *             &3 An entry
	 *             &4 The name of the destination Collaboration Area
	 */
	public static Object moveEntryToColArea(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea sourceColArea, // &2, this Collaboration Area
			IEntry entry, // &3, entry to remove from this Collaboration Area
			String destColAreaName, // &4, name of the destination Collaboration Area
			AustinContext ctx) {

		// Null or empty arguments return null instead of a Boolean, so callers must handle three
		// outcomes.
		if ((entry == null) || (sourceColArea == null) || (destColAreaName == null) || (destColAreaName.length() == 0))
			return null;

		IEntry[] ea = new IEntry[1];
		ea[0] = entry;
		IEntrySet entrySet = AbstractEntrySet.getEntrySet(ctx, sourceColArea.getSrcContainer(), ea);

		return moveEntriesToColArea(hmContext, sourceColArea, entrySet, destColAreaName, ctx);
	}

	/**
	 * Move a set of entries from one Collaboration Area into another Collaboration Area.
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2 A Collaboration Area
	 *             &3 An entrySet
	 *             &4 Collaboration Area to move the entries to
	 */
	public static Object moveEntriesToColArea(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea sourceColArea, // &2, this Collaboration Area
			IEntrySet entrySet, // &3, entries to remove from this
								// Collaboration Area
			String destColAreaName, // &4
			AustinContext ctx) {

		// This has the same guard as moveEntryToColArea, including rejecting an empty destination
		// name.
		if ((entrySet == null) || (sourceColArea == null) || (destColAreaName == null) || (destColAreaName.length() == 0))
			return null;

		// get entry Ids
		int[] entryIds = entrySet.getIdSource().getIds();
		// result is never changed. TRUE means only that the move event was posted, not that the
		// entries have moved.
		boolean result = true;

		try {
			logger.debug("" + "colArea=" + sourceColArea.getName()
					+ ", entrySet.size=" + entrySet.getSize()
					+ ", destColAreaName=" + destColAreaName);
			MoveToOtherCollaborationAreaEvent moveEvt = new MoveToOtherCollaborationAreaEvent(
					sourceColArea, entryIds,
					destColAreaName, null);
			ctx.getWorkflowMgr().postEvent(moveEvt);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			logger.error("*** moveEntriesToColAreaOperation CRITICAL WORKFLOW SCRIPT OPERATION EXCEPTION *** =" + e);
			return Boolean.FALSE;
		}

		return new Boolean(result);
	}

	/**
	 * Publish a set of entries in a collaboration area back into their source Container.
	 * 
	 * @param hmContext
	 *            Usual Context
	 * @param sourceColArea
	 *            A Collaboration Area
	 * @param entrySet
	 *            An entrySet of Entries within a CollaborationArea
	 * @param ctx
	 * @return Boolean.TRUE if the event was posted, Boolean.FALSE on error
	 */
	public static Object publishEntriesToSrcContainer(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea sourceColArea, // &2, this Collaboration Area
			IEntrySet entrySet, // &3, entries to publish
			AustinContext ctx) {

		// get entry Ids
		int[] entryIds = entrySet.getIdSource().getIds();
		// entrySet is read before the try, so a failure there is thrown rather than turned into
		// FALSE. As with the move, TRUE only means the event was posted.
		boolean result = true;

		try {
			System.out.println("" + "publishEntriesToSrcContainer" + ", colArea="
					+ sourceColArea.getName() + ", entrySet.size="
					+ entrySet.getSize());
			InterimCheckinEvent evt = new InterimCheckinEvent(
					sourceColArea, entryIds, "", null);
			ctx.getWorkflowMgr().postEvent(evt);

		} catch (Exception e) {
			e.printStackTrace(System.err);
			logger.error("*** publishEntriesToSrcContainerOperation CRITICAL WORKFLOW SCRIPT OPERATION EXCEPTION *** =" + e);
			return Boolean.FALSE;
		}

		return new Boolean(result);
	}

	/**
	 * Run asynchronous entry-oriented job. Creates a one-time-only scheduled job for import or export. Each entry in the
	 * entrySet
	 * will be picked up and processed by the passed-in job individually.
	 * 
	 * @param hmContext
	 *            &0
	 * @param colArea
	 *            &1
	 * @param entrySet
	 *            &2, entries to process with the job
	 * @param stepPath
	 *            &3, path to step in that Collaboration Area
	 * @param jobName
	 *            &4, the name of the job (import or export)
	 * @param jobType
	 *            &5, String, either "IMPORT" or "EXPORT"
	 * @param jobDate
	 *            &6, Date type when job should be scheduled to run
	 * @param userName
	 *            &7, String (may be null)
	 * @param ctx
	 *            &8
	 * @return Boolean.TRUE on success, Boolean.FALSE on error
	 */
	public static Object runStepJob(
			HashMap hmContext, // &0 , usual context
			ICollaborationArea colArea, // &1, the source CA
			IEntrySet entrySet, // &2, entries to process with the job
			String stepPath, // &3, path to step in that Collaboration Area
			String jobName, // &4, the name of the job (import or export)
			String jobType, // &5, String, either "IMPORT" or "EXPORT"
			java.util.Date jobDate, // &6, Date type when job should be scheduled to run
			String userName, // &7, String (may be null)
			AustinContext ctx) {
		// jobType is compared case-sensitively. Any other value leaves jobId at -1 before
		// Job.getById runs.
		final String IMPORT_JOB_TYPE = "IMPORT";

		final String EXPORT_JOB_TYPE = "EXPORT";

		int caId = colArea.getId();

		// The step is resolved outside the try, so a failure here is thrown instead of returning
		// FALSE.
		IStepAtPath stepAtPath = new StepAtPath(ctx, stepPath, colArea.getWorkflow()
				.getId());
		int stepPathId = stepAtPath.getId();
		int userId = -1;

		try {
			// get schedule (job) id
			int jobId = -1;
			if (jobType.equals(IMPORT_JOB_TYPE)) {
				// The feed or syndication is looked up by name within the company. A null result
				// fails inside the try and the method returns FALSE.
				GenCtgFeeFeed feedDb = GenCtgFeeFeedTable.getByName(ctx,
						ctx.getCompanyId(), jobName);
				jobId = feedDb.getLoadJobId();
			} else if (jobType.equals(EXPORT_JOB_TYPE)) {
				GenCtgSynSyndication synDb = GenCtgSynSyndicationTable.getByName(ctx,
						ctx.getCompanyId(), jobName);
				jobId = synDb.getJobId();
			}

			Job job = Job.getById(ctx, jobId);

			// default user as user of the job, unless overriden below
			if (userName == null) {
				userId = job.getUserId();
			} else { // look for user ID
				GenSecScuUser genScu =
						GenSecScuUserTable.getByUserCompany(ctx, userName,
								ctx.getCompanyId());
				if (genScu == null)
					throw new AustinException("Unknown userName=" + userName);
				userId = genScu.getUserId();
			} // else

			// create a one-time use schedule on job
			String desc = "ColAreaStepJob_" + stepPath;
			// The schedule is created with id -1 and the one-time type. jobDate is used both as
			// the start time and as the second date argument.
			GenSchSchSchedule schDb = new GenSchSchSchedule(-1, // scheduleId
					jobDate, // startTime
					desc, // description
					ScheduleTypeEnum.ONE_TIME_ENUM.db, // scheduleTypeSet
					jobId, // jobId
					jobDate,
					ctx.getCompanyId(), // companyId
					userId, // userId
					'E');

			// activate it
			Schedule sch = new Schedule(ctx, schDb);
			// The schedule is attached to the job and the job is written before the schedule id is
			// read. The id is then stored on every step-job row.
			job.addSchedule(sch);
			job.insertToDb();
			int schId = sch.getScheduleId();

			// iterate over all entries in set
			Iterator it = entrySet.getIterator();
			while (it.hasNext()) {
				IEntry entry = (IEntry) it.next();
				int entryId = entry.getId();

				// create a new step job table entry for this entry
				GenWflCsjCollAreaStepJob csj = new GenWflCsjCollAreaStepJob(
						ctx.getCompanyId(), // companyId
						caId, // caId
						entryId, // entryId
						stepPathId, // stepPathId
						jobId, // jobId
						jobName, // jobName
						jobType, // jobType
						jobDate, // time
						schId); // scheduleId
				GenWflCsjCollAreaStepJobTable.insert(ctx, csj);
			} // while

		} catch (Exception e) {
			e.printStackTrace(System.err);
			logger.error("*** runStepJob CRITICAL WORKFLOW SCRIPT OPERATION EXCEPTION *** =" + e);
			return Boolean.FALSE;
		}
		return Boolean.TRUE;

	}

	/**
	 * set the time-out value for a step for a given Entry.
	 * 
	 * @param hmContext
	 * @param colArea
	 *            &1, the source CA
	 * @param entry
	 *            &2, the entry
	 * @param stepPath
	 *            &3, path to step in that Collaboration Area
	 * @param timeoutDate
	 *            &4, java.util.Date type storing the timeout for this step
	 * @param ctx
	 * @return Boolean.TRUE on success, Boolean.FALSE on error
	 */
	public static Object setStepEntryTimeout(
			HashMap hmContext, // &0 , usual context
			ICollaborationArea colArea, // &1, the source CA
			IEntry entry, // &2, the entry
			String stepPath, // &3, path to step in that Collaboration Area
			java.util.Date timeoutDate,
			AustinContext ctx) {

		int caId = colArea.getId();
		int iEntryId = entry.getId();

		IStepAtPath stepAtPath =
				new StepAtPath(ctx, stepPath, colArea.getWorkflow().getId());

		int iStepAtPathId = stepAtPath.getId();

		// The entry's master lock is taken before the try. The finally block releases it only once
		// it has been acquired, using the same lock type and id.
		ctx.getLockMgr()
				.acquireMasterLock(entry.getLockEntityType(), entry.getId(), true);

		try {
			System.out.println("SetStepEntryTimeoutOperation, colArea=" +
					colArea.getName() + ", entry=" + iEntryId + ", stepPath=" +
					stepPath + ", timeoutDate=" + timeoutDate);

			// retrieive CaeDb
			GenWflCaeCollAreaEntry caeDb =
					GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(ctx,
							ctx.getCompanyId(), caId, iStepAtPathId, iEntryId);

			// If there is no row for this area, step and entry, nothing is updated and the method
			// still returns TRUE.
			if (caeDb != null) {
				System.out.println("SetStepEntryTimeoutOperation, caeDb=" + caeDb);
				Date old = caeDb.getDeadline();
				caeDb.setDeadline(timeoutDate);

				// When a row gets its first deadline, its deadline source is set to the default
				// path id, which the log describes as the area. A row that already had a deadline
				// keeps its source step.
				if (old == null) {
					System.out.println("SetStepEntryTimeoutOperation, found null deadline, setting CA to be deadline source");
					caeDb.setDeadlineStepPathId(Checks.PATH_ID_DEFAULT_VALUE);
				} else {
					System.out.println("SetStepEntryTimeoutOperation, found prior deadline=" + old);
				}

				// Only the deadline is written back, so the rest of the row keeps its stored
				// values.
				GenWflCaeCollAreaEntryTable.updateDeadline(ctx, caeDb);
			} // if
			return Boolean.TRUE;

		} catch (Exception e) {
			e.printStackTrace(System.err);
			logger.error("*** setStepEntryTimeout CRITICAL WORKFLOW SCRIPT OPERATION EXCEPTION *** =" + e);
			return Boolean.FALSE;
		} finally {
			ctx.getLockMgr().releaseMasterLockForThread(
					entry.getLockEntityType(),
					entry.getId());
		} // finally

	}

	/**
	 * Get the previously-set collaboration step deadline for a given Entry.
	 * 
	 * @param hmContext
	 *            The usual script global context HashMap
	 * @param ctx
	 *            Context
	 * @param colArea
	 *            The CollaborationArea (context) for this Entry.
	 * @param stepPath
	 *            The step in that collaboration area to look up.
	 * @param entry
	 *            The entry for which we search for the per-step deadline
	 * @return A java.util.Date-type object corresponding to the deadline, or null if no deadline found
	 */
	public static Object getStepEntryTimeout(
			HashMap hmContext, // &0 , usual context
			ICollaborationArea colArea, // &1, the source CA
			IEntry entry, // &2, the entry
			String stepPath, // &3, path to step in that Collaboration Area
			AustinContext ctx) {

		int caId = colArea.getId();
		int iEntryId = entry.getId();

		IStepAtPath stepAtPath =
				new StepAtPath(ctx, stepPath, colArea.getWorkflow().getId());
		int iStepAtPathId = stepAtPath.getId();

		// The method returns null both when there is no row and when an exception is caught.
		// Callers cannot tell these two cases apart.
		Date timeoutDate = null;

		try {
			System.out.println("GetStepEntryTimeoutOperation, colArea=" +
					colArea.getName() + ", entry=" + iEntryId + ", stepPath=" +
					stepPath);

			// retrieive CaeDb
			GenWflCaeCollAreaEntry caeDb =
					GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(ctx,
							ctx.getCompanyId(), caId, iStepAtPathId, iEntryId);

			if (caeDb != null) {
				System.out.println("GetStepEntryTimeoutOperation, got caeDb=" + caeDb);
				timeoutDate = caeDb.getDeadline();
			}

		} catch (Exception e) {
			e.printStackTrace(System.err);
			logger.error("*** getStepEntryTimeoutOperation CRITICAL WORKFLOW SCRIPT OPERATION EXCEPTION *** =" + e);
		}

		return timeoutDate;

	}

	/**
	 * Add an entry into a collaboration area. Only collaboration areas whose source container is a Catalog are supported.
	 * 
	 * @param hmContext
	 *            Usual context
	 * @param colArea
	 *            The Collaboration Area to add the Entry into
	 * @param entry
	 *            The entry to add in
	 * @param path
	 *            A Path to the step in the Workflow for the Collaboration Area to place this Entry
	 * @param ctx
	 *            The usual Context
	 * @return Boolean status of the operation
	 */
	public static Object addEntryIntoColArea(
			HashMap hmContext, //&0
			ICollaborationArea colArea, // &1
			IEntry entry,
			String path,
			AustinContext ctx) {

		// check the source container
		if (colArea.isContainerTypeCatalog()) {

			// add it to the collaboration area
			IItem item = (IItem) entry;
			item.getCatalog();

			// The cast is valid only because the source container was checked to be a catalog. The
			// entry itself must be an IItem, or the cast above throws.
			ICatalog srcCtg = (ICatalog) colArea.getSrcContainer();

			IStepAtPath stepAtPath = StepAtPath.getByTextPath(ctx,
					colArea.getWorkflow().getId(),
					path);
			// An unknown step returns FALSE before anything is saved.
			if (stepAtPath == null)
				return new Boolean(false);

			EntryValidationErrors errors = new EntryValidationErrors();
			// The item is inserted into the area at the target step. Validation errors are
			// collected rather than thrown.
			item.toDB(DatabaseActionEnum.INSERT_ENUM, errors, false,
					SaveEventTypeEnum.SCRIPT_SAVE_ITEM_ENUM, stepAtPath,
					colArea, true);
			// Any validation error returns FALSE, and no mapping or step event follows.
			if (errors.hasErrors()) {
				return new Boolean(false);
			} // if

			// try to retrieve entry
			IItem srcItem = (IItem) srcCtg
					.getEntryByPrimaryKey(item.getPrimaryKey());
			boolean status = true;

			EnterStepsEvent evt = null;

			if (null == srcItem) //new entry into Catalog
			{
				// A new catalog entry has no source item yet, so the default item id is recorded
				// for it.
				colArea.insertIntoCem(colArea.getId(), item.getId(), srcCtg.getId(),
						Checks.ITEM_ID_DEFAULT_VALUE);
			} else // overwrite existing entry in Catalog
			{
				// now add it to the collaboration area in the right step
				status = colArea.targetedCheckout(item, srcItem);
			} // else

			// The step entry is done synchronously, so the item has entered the step when this
			// returns TRUE. A failed targeted checkout skips it and returns FALSE.
			if (status) {
				int[] itmIds = { item.getId() };
				IStepAtPath[] destinationStep = { stepAtPath };

				// set next step, run synchronously
				evt = new EnterStepsEvent(colArea, itmIds, "", null, destinationStep, null);
				evt.processSynchronously(ctx);
			} // if

			return new Boolean(status);
		} else {

			return new Boolean(false);
		}

	}

	/**
	 * Drop an entry from a collaboration area.
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2 A Collaboration Area
	 *             &3 An entry
	 */
	public static Object dropEntry(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, this Collaboration Area
			IEntry entry, // &2, entry to drop
			AustinContext ctx) {

		if ((entry == null) || (colArea == null)) {
			return null;
		} // if

		IEntry[] ea = new IEntry[1];
		ea[0] = entry;
		// Like checkOutEntry, the set is built against the source container.
		IEntrySet entrySet = AbstractEntrySet.getEntrySet(ctx, colArea.getSrcContainer(), ea);

		return dropEntries(hmContext, colArea, entrySet, ctx);
	}

	/**
	 * Drop one or more entries from a collaboration area.
	 * 
	 * @param hmContext
	 *            The usual Script HashMap per-thread context
	 * @param ctx
	 *            The AustinContext
	 * @param colArea
	 *            The CollaborationArea to drop entries from.
	 * @param entrySet
	 *            An EntrySet of entries to drop.
	 * @return null
	 */
	public static Object dropEntries(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, this Collaboration Area
			IEntrySet entrySet, // &3, entries to drop
			AustinContext ctx) {

		// get entry Ids
		int[] entryIds = entrySet.getIdSource().getIds();

		// drop entries
		DropEvent evt = new DropEvent(colArea, entryIds,
				"Dropping entries",
				null);

		// The drop is only posted, and the method returns null in every case.
		ctx.getWorkflowMgr().postEvent(evt);

		return null;
	}

	/**
	 * Move an Entry from its current step to the next step in a Collaboration Area, given the Transition taken.
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2 A Collaboration Area
	 *             &3 An entry
	 *             &4 Current step path of the Entry
	 *             &5 Transition to take (predefined in Workflow for this step)
	 */
	public static Object moveEntryToNextStep(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, this Collaboration Area
			IEntry entry, // &2, entry to execute transition on
			String stepPath, // &3, current step
			String exitValue, // &4, Exit one, forward, fail, reject, etc.
			AustinContext ctx) {

		if ((entry == null) || (colArea == null)) {
			return null;
		} // if

		IEntry[] ea = new IEntry[1];
		ea[0] = entry;
		IEntrySet entrySet = AbstractEntrySet.getEntrySet(ctx, colArea.getSrcContainer(), ea);
		return moveEntriesToNextStep(hmContext, colArea, entrySet, stepPath, exitValue, ctx);
	}

	/**
	 * Move an EntrySet from its current step to the next step in a Collaboration Area, given the Transition taken.
	 * 
	 * 
	 *             &0
	 *             &1
	 *             &2 A Collaboration Area
	 *             &3 An EntrySet of Entries
	 *             &4 Current step path of the Entries
	 *             &5 Transition to take (predefined in Workflow for this step)
	 */
	public static Object moveEntriesToNextStep(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, this Collaboration Area
			IEntrySet entrySet, // &2, entries to move to next step
			String stepPath, // &3, current step
			String exitValue, // &4, Exit one, forward, fail, reject, etc.
			AustinContext ctx) {

		// The step is resolved before entrySet is checked, so a null area throws instead of
		// returning null.
		IStepAtPath stepAtPath =
				StepAtPath.getByTextPath(ctx, colArea.getWorkflow().getId(),
						stepPath);

		if ((stepAtPath == null) || (null == entrySet))
			return null;

		IWorkflowStep step = stepAtPath.getStep();

		HashMap hmPkeyToValidationErrs = new HashMap();

		// The Fixit exit, and any move out of a step named "Fixit", skip validation so that
		// entries can move on while still invalid. exitValue must not be null.
		String fixitExitValue = WorkflowStepExitValueEnum.FIXIT_ENUM.db;
		String fixitStepName = "Fixit";

		IEntrySet filteredEntrySet = entrySet;

		// validate the entries unless the exit value or the step is Fixit
		if ((!exitValue.equals(fixitExitValue)) && (!step.getName().equals(fixitStepName)))
		{
			// Invalid entries are removed from the set, and their errors are gathered into the
			// returned map by primary key.
			filteredEntrySet =
					WorkflowWorkListHolder.filterEntrySetToValid(ctx,
							colArea.getContainer(),
							entrySet, stepAtPath.getStep(), // getStep = current step
							hmPkeyToValidationErrs, null);
		}

		// apply transitions if we have an entrySet to work with
		if (null != filteredEntrySet) {
			// A null filtered set posts no event, and the method still returns the error map.
			int[] entryIds = filteredEntrySet.getIdSource().getIds();

			LeaveStepEvent evt = new LeaveStepEvent(colArea, entryIds,
					"moveEntriesToNextStep script operation",
					stepAtPath,
					exitValue);
			// In a fully synchronous engine the transition has completed on return. Otherwise it
			// is only queued.
			if (WorkflowEngine.isTotallySynchronous()) {
				evt.processSynchronously(ctx);
			} else {
				ctx.getWorkflowMgr().postEvent(evt);
			}
		} // if

		// The map is empty when every entry passed or when validation was skipped.
		return hmPkeyToValidationErrs;
	}

	/**
	 * Get a Collaboration Area by a Collaboration Area name.
	 * 
	 * 
	 *             &0
	 *             &1 A Collaboration Area
	 */
	public static Object getColAreaByName(
			HashMap hmContext, // 0 , usual context
			String colAreaName,
			AustinContext ctx) {
		return ctx.getWorkflowMgr().getCollaborationAreaByName(colAreaName);
	}

	/**
	 * Get the Workflow for a Collaboration Area object.
	 * 
	 * 
	 *             &0
	 *             &1 A Collaboration Area object
	 */
	public static Object getColAreaWorkflow(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea // &1, the Collaboration
	) {

		return colArea.getWorkflow();
	}

	/**
	 * Get the source Container object for a Collaboration Area.
	 * 
	 * 
	 *             &0
	 *             &1 A Collaboration Area object
	 */
	public static Object getColAreaSrcContainer(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea // &1, the Collaboration Area
	) {
		return colArea.getSrcContainer();
	}

	/**
	 * Get the container object for a Collaboration Area
	 * 
	 * 
	 *             &0
	 *             &1 A Collaboration Area object
	 */
	public static Object getColAreaContainer(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea // &1, the Collaboration Area
	) {
		return colArea.getContainer();
	}

	/**
	 * Lock a Collaboration Area and return the result of the lock as a Boolean.
	 * 
	 * 
	 *             &0
	 *             &1 A Collaboration Area object
	 */
	public static Object lockColArea(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea // &1, the Collaboration Area
	) {
		return new Boolean(colArea.lock());
	}

	/**
	 * Unlock a Collaboration Area if it is locked.
	 * 
	 * 
	 *             &0
	 *             &1 A Collaboration Area object
	 */
	public static Object unlockColArea(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea // &1, the Collaboration Area
	) {
		return new Boolean(colArea.unlock());
	}

	/**
	 * Return true if the a Collaboration Area is locked and false if it is not.
	 * 
	 * 
	 *             &0
	 *             &1 A Collaboration Area object
	 */
	public static Object isColAreaLocked(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea // &1, the Collaboration Area
	) {
		// Locked is taken to mean simply "not unlocked".
		return new Boolean(!colArea.isUnlocked());
	}

	/**
	 * Returns true if an entry is Work Listed, meaning reserved, in a particular stepAtPathId
	 * 
	 * @param hmContext
	 * @param colArea
	 *            &1
	 * @param entry
	 *            &2
	 * @param stepPath
	 *            &3
	 * @param ctx
	 */
	public static Object isEntryReservedInStep(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, the Collaboration
			IEntry entry,
			String stepPath,
			AustinContext ctx) {

		IStepAtPath stepAtPath =
				StepAtPath.getByTextPath(ctx, colArea.getWorkflow().getId(),
						stepPath);

		// An unknown step gives FALSE, the same answer as "not reserved".
		if (stepAtPath == null) {
			return Boolean.FALSE;
		} // if

		return new Boolean(colArea.isEntryReserved(entry.getId(), // workItemId,
				stepAtPath));
	}

	/**
	 * Returns true if an entry is Work Listed, meaning reserved, in a some stepAtPathId. Its up to the user
	 * to know enough about the Collaboration Area and its Workflow to know if this can return true in multiple steps.
	 * 
	 * @param hmContext
	 * @param ctx
	 * @param colArea
	 *            &1
	 * @param entry
	 *            &2
	 */
	public static Object isEntryReserved(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, the Collaboration
			IEntry entry,
			AustinContext ctx) {
		return new Boolean(colArea.isEntryReserved(entry.getId()));
	}

	/**
	 * Return the user name of the person who has the Entry Work Listed in the Collaboration Area Step identified by StepPath.
	 * Having no entry reserved in a Step is not an error, and will return an empty string value.
	 * 
	 * 
	 *             &0
	 *             &1 Collaboration Area
	 *             &2 Entry in that Collaboration Area
	 *             &3 Step that contains that Entry
	 */
	public static Object getUsernameForReservedEntryInStep(
			HashMap hmContext, // &0, usual context
			ICollaborationArea colArea, // &1, this Collaboration Area
			IEntry entry, // &2, the aforementioned entry
			String stepPath, // &3, path to that step.
			AustinContext ctx) {
		IStepAtPath stepAtPath =
				StepAtPath.getByTextPath(ctx, colArea.getWorkflow().getId(),
						stepPath);

		// An unknown step, a missing lock row and a deleted user all give "". Only a found lock
		// and user give a name.
		if (stepAtPath == null) {
			return "";
		} // if

		GenWflCelCollEntryLock cel =
				colArea.getEntryLockInfo(entry.getId(), stepAtPath);

		if (cel == null) {
			return "";
		}

		int user_id = cel.getUserId();

		GenSecScuUser user = GenSecScuUserTable.getById(ctx, user_id);
		if (user == null) {
			return "";
		}

		return user.getUsername();
	}

	/**
	 * Release an Entry from a Work List for a given Collaboration Area Step.
	 * 
	 * 
	 *             &0
	 *             &1 Collaboration Area
	 *             &2 Entry in that Collaboration Area
	 *             &3 Step that contains that Entry
	 */
	public static Object releaseEntryInStep(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, this Collaboration
			IEntry entry,
			String stepPath,
			AustinContext ctx) {

		IStepAtPath stepAtPath =
				StepAtPath.getByTextPath(ctx, colArea.getWorkflow().getId(),
						stepPath);

		if (stepAtPath == null) {
			return Boolean.FALSE;
		} // if

		int[] entryIds = { entry.getId() };

		ReleaseActiveLockEvent evt = new ReleaseActiveLockEvent(
				colArea, entryIds,
				"",
				stepAtPath);
		// The call waits for the per-entry status. The map is keyed by the primary key as text,
		// which is why "" is appended before the lookup.
		Map entryIdToStatus = evt.processSynchronouslyByBusyWaitAndReturnStatusByPk(
				ctx, -1, true
				);
		WorkEntryStateEnum result =
				(WorkEntryStateEnum) entryIdToStatus
						.get(entry.getPrimaryKey()
								+ "");

		// A missing status counts as a failed release.
		return new Boolean(result == WorkEntryStateEnum.RELEASE_SUCCESSFUL_ENUM);
	}

	/**
	 * Reserve an Entry in a Work List for a given Collaboration Area Step. If a specific User name is not supplied,
	 * then the current user is used.
	 * 
	 * 
	 *             &0
	 *             &1 Collaboration Area
	 *             &2 Entry in that Collaboration Area
	 *             &3 Step that contains that Entry
	 *             &4 User name to reserve (optional, may be null)
	 */
	public static Object reserveEntryInStep(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, this Collaboration
			IEntry entry,
			String stepPath,
			String username,
			AustinContext ctx) {
		ReserveActiveLockEvent evt;
		IStepAtPath stepAtPath =
				StepAtPath.getByTextPath(ctx, colArea.getWorkflow().getId(),
						stepPath);

		if (stepAtPath == null) {
			return Boolean.FALSE;
		} // if

		int[] entryIds = { entry.getId() };

		// A null username reserves for the current user. A name that cannot be resolved returns
		// FALSE before any event is created.
		if (username == null) // no user specified; use current
		{
			evt = new ReserveActiveLockEvent(
					colArea,
					entryIds,
					"",
					stepAtPath);
		} else {
			GenSecScuUser user =
					GenSecScuUserTable.getByUserCompany(ctx, username,
							ctx.getCompanyId());
			if (user == null)
				return Boolean.FALSE;
			int userId = user.getUserId();

			evt = new ReserveActiveLockEvent(
					colArea,
					entryIds,
					"",
					stepAtPath,
					userId);
		}

		Map entryIdToStatus = evt.processSynchronouslyByBusyWaitAndReturnStatusByPk(
				ctx, -1, true
				);
		WorkEntryStateEnum result =
				(WorkEntryStateEnum) entryIdToStatus
						.get(entry.getPrimaryKey()
								+ "");

		// The result is TRUE only for a successful reservation. Any other state, or a missing
		// status, gives FALSE.
		return new Boolean(result == WorkEntryStateEnum.RESERVE_SUCCESSFUL_ENUM);
	}

	/**
	 * Return the history of actions on an Entry in a Collaboration Area.
	 * 
	 * 
	 *             &0
	 *             &1 identifier for the Collaboration Area
	 *             &2 identifier for the Workflow
	 *             &3 primary key of the Entry
	 */
	public static Object getColAreaEntryHistory(
			HashMap hmContext, // 0 , usual context
			String colAreaName,
			String wflName,
			String primaryKey,
			AustinContext ctx) {
		return ColAreaHistory.getColAreaEntryHistory(ctx, colAreaName, wflName, primaryKey);
	}

	/**
	 * Return the history of all actions within a Collaboration Area Step over all Entries.
	 * 
	 * 
	 *             &0
	 *             &1 Collaboration Area
	 *             &2 Workflow
	 *             &3 Step
	 */
	public static Object getColAreaStepHistory(
			HashMap hmContext, // 0 , usual context
			String colAreaName,
			String wflName,
			String stepPath,
			AustinContext ctx) {

		return ColAreaHistory.getColAreaStepHistory(ctx, colAreaName, wflName, stepPath);
	}

	/**
	 * Return the history of all actions within a Collaboration Area over a time period.
	 * 
	 * 
	 *             &0
	 *             &1 Collaboration Area
	 *             &2 Java Date type initial date
	 *             &3 Java Date type final date
	 */
	public static Object getColAreaHistoryByTimePeriod(
			HashMap hmContext, // 0 , usual context
			String colAreaName,
			java.util.Date beginDate,
			java.util.Date endDate,
			AustinContext ctx) {

		return ColAreaHistory.getColAreaHistoryByDates(ctx, colAreaName, beginDate, endDate);
	}

	/**
	 * Return the date of the history item
	 * 
	 * 
	 *             &0
	 *             &1 The HistoryItem for which you want the date;
	 */
	public static Object getColAreaHistoryDate(
			HashMap hmContext, // 0 , usual context
			GenWflCehCollEntryHistory genCeh) {

		return genCeh.getDate();
	}

	/**
	 * Return the user for the history item
	 * 
	 * 
	 *             &0
	 *             &1 The HistoryItem for which you want the user;
	 */
	public static Object getColAreaHistoryUser(
			HashMap hmContext, // 0 , usual context
			GenWflCehCollEntryHistory genCeh) {

		return genCeh.getUserName();
	}

	/**
	 * Return the entry key for the history item
	 * 
	 * 
	 *             &0
	 *             &1 The HistoryItem for which you want the entry key;
	 */
	public static Object getColAreaHistoryEntryKey(
			HashMap hmContext, // 0 , usual context
			GenWflCehCollEntryHistory genCeh) {

		return genCeh.getEntryKey();
	}

	/**
	 * Return the workflow for the history item
	 * 
	 * 
	 *             &0
	 *             &1 The HistoryItem for which you want the workflow;
	 */
	public static Object getColAreaHistoryWorkflow(
			HashMap hmContext, // 0 , usual context
			GenWflCehCollEntryHistory genCeh) {

		return genCeh.getWflName();
	}

	/**
	 * Return the event type for the history item
	 * 
	 * 
	 *             &0
	 *             &1 The HistoryItem for which you want the event;
	 */
	public static Object getColAreaHistoryEventType(
			HashMap hmContext, // 0 , usual context
			GenWflCehCollEntryHistory genCeh) {

		return genCeh.getEvent();
	}

	/**
	 * Return the step path for the history item
	 * 
	 * 
	 *             &0
	 *             &1 The HistoryItem for which you want the step path;
	 */
	public static Object getColAreaHistoryStepPath(
			HashMap hmContext, // 0 , usual context
			GenWflCehCollEntryHistory genCeh) {

		return genCeh.getStepPath();
	}

	/**
	 * Return the data for a particular attribute out of the history item Attributes.
	 * 
	 * 
	 *             &0
	 *             &1 The HistoryItem for which you want attribute data;
	 *             &2 The name of the attribute for which you want data;
	 */
	public static Object getColAreaHistoryEventAttribute(
			HashMap hmContext, // 0 , usual context
			GenWflCehCollEntryHistory genCeh,
			String attrName) {

		String data = genCeh.getData();
		// History data is stored in flattened form and must be unflattened before one attribute
		// can be read by name.
		IAttributes attributes = Attributes.unflatten(data);
		return attributes.getValue(attrName);
	}

	/**
	 * Returns an EntrySet object of all Entry objects in a collaboration area step. If the step cannot be found or an
	 * error occurs, then null is returned.
	 * 
	 * &0
	 * &1 The Collaboration Area to search
	 * &2 The path of the step to search
	 * 
	 */
	public static Object getEntriesInStep(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, the source CA
			String stepPath,
			AustinContext ctx) {

		// A null area or an AustinException gives null. Other exceptions reach the caller.
		if (colArea == null) {
			return null;
		} // if

		try {
			IStepAtPath stepAtPath =
					StepAtPath.getByTextPath(ctx, colArea.getWorkflow()
							.getId(), stepPath);
			if (stepAtPath == null) {
				return null;
			} // if

			return colArea.getAllEntriesInStep(stepAtPath);

		} catch (AustinException e) {
			return null;
		}
	}

	/**
	 * Returns the first entry in a collaboration area step. Null is returned if no entries are
	 * found.
	 * 
	 * @param hmContext
	 *            A context usually derived before
	 * @param colArea
	 *            The CollaborationArea to search
	 * @param stepPath
	 *            The step in that CollaborationArea to search
	 * @return An Entry object if found; otherwise null
	 */
	public static Object getEntryInStep(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, the source CA
			String stepPath,
			AustinContext ctx) {

		if (colArea == null) {
			return null;
		} // if

		try {

			IStepAtPath stepAtPath =
					StepAtPath.getByTextPath(ctx, colArea.getWorkflow()
							.getId(), stepPath);

			if (stepAtPath == null) {
				return null;
			} // if

			IEntrySet entrySet = colArea.getAllEntriesInStep(stepAtPath);

			IEntry entry = null;
			if ((entrySet != null) && (entrySet.getSize() > 0)) {
				// The "first" entry is whatever the set's iterator yields first.
				entry = (IEntry) entrySet.getIterator().next();

			} // if

			return entry;

		} catch (AustinException e) {
			return null;
		}
	} // getEntryInStep

	/**
	 * Returns a Map with an index->step path pair for every workflow step an Entry is in within a Collaboration Area.
	 * Returns null on error.
	 * 
	 * 
	 *             &0
	 *             &1 The Collaboration Area to search
	 *             &2 The Entry
	 */
	public static Object getStepsForEntry(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, the source CA
			IEntry entry) {
		try {

			List stepAtPathList = colArea.getStepsForEntry(entry);
			// The keys are "0", "1", and so on, as strings in list order. Only AustinException is
			// caught.
			Map textStepAtPathList = new HashMap(stepAtPathList.size());

			for (int i = 0; i < stepAtPathList.size(); i++) {
				textStepAtPathList.put(i + "", ((StepAtPath) stepAtPathList.get(i))
						.getPathAsText());
			} // for

			return textStepAtPathList;

		} catch (AustinException e) {
			return null;
		}
	}// getStepsForEntry

	/**
	 * Returns an EntrySet object of all Entry objects in a collaboration area Step which are reserved. If there are no
	 * reserved Entries, then null is returned.
	 * 
	 * &0
	 * &1 The Collaboration Area to search
	 * &2 The path of the step to search
	 * 
	 */
	public static Object getReservedEntriesInStep(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, the source CA
			String stepPath,
			AustinContext ctx) {

		try {
			IStepAtPath stepAtPath =
					StepAtPath.getByTextPath(ctx, colArea.getWorkflow()
							.getId(), stepPath);

			if (stepAtPath == null) {
				return null;
			} // if

			// Null ids give null. The set is built against the area's own container, not its
			// source container.
			int[] entryIds = colArea.getReservedEntries(stepAtPath);

			if (null == entryIds)
				return null;

			return AbstractEntrySet.getEntrySet(ctx, colArea.getContainer(),
					entryIds);

		} catch (AustinException e) {
			return null;
		}
	}

	/**
	 * Returns an Integer type that represents the total number of Entries in a collaboration area
	 * 
	 * 
	 *             &0
	 *             &1 Collaboration Area
	 */
	public static Object getCountOfEntriesInColArea(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea,
			AustinContext ctx) {

		return new Integer(colArea.getAllEntriesCount());

	}

	/**
	 * Returns an Integer type that represents the total number of Entries in a collaboration area step.
	 * Returns 0 if the step cannot be found and -1 on error.
	 * 
	 * 
	 *             &0
	 *             &1 Collaboration Area
	 *             &2 Step
	 */
	public static Object getCountOfEntriesInColAreaStep(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, the source CA
			String stepPath,
			AustinContext ctx) {

		try {
			IStepAtPath stepAtPath =
					StepAtPath.getByTextPath(ctx, colArea.getWorkflow()
							.getId(),
							stepPath);

			if (stepAtPath == null) {
				return new Integer(0);
			} // if
			return new Integer(colArea.getStepEntriesCount(stepAtPath));

		} catch (AustinException e) {
			return new Integer(-1);
		}
	}

	/**
	 * Get the name of a collaboration area
	 * 
	 * 
	 *             &0
	 *             &1 A Collaboration Area object
	 */
	public static Object getColAreaName(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea) {

		return colArea.getName();
	}

	/**
	 * Get the list of names for all collaboration areas
	 * 
	 * 
	 *             &0
	 *             &1 To pass the security context
	 */
	public static Object getColAreaNames(
			HashMap hmContext, // 0 , usual context
			AustinContext ctx) {

		// The company comes from the effective security context, not from ctx.getCompanyId() as in
		// the other lookups here. Names are returned in table order.
		int cmp_id = ctx.getSecurityContext().getEffCmpId();
		GenWflCoaCollaborationArea[] coas =
				GenWflCoaCollaborationAreaTable.getByCmp(ctx, cmp_id);
		String[] coaNames = new String[coas.length];
		for (int u = 0; u < coas.length; u++)
			coaNames[u] = coas[u].getName();
		return ScriptUtils.buildHashMapFromArray(coaNames);
	}

	/**
	 * Returns an EntrySet object of all Entry objects in a collaboration area. If an error occurs, then null is
	 * returned.
	 * 
	 * 
	 *             &0
	 *             &1 The Collaboration Area to search
	 */
	public static Object getEntries(
			HashMap hmContext, // 0 , usual context
			ICollaborationArea colArea, // &1, the source CA
			AustinContext ctx) {

		try {
			// Only AustinException is mapped to null.
			return colArea.getAllEntries();
		} catch (AustinException e) {
			return null;
		}
	}
}
