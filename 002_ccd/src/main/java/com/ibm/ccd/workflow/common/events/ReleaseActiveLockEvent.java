/*
 * Releases the reservation lock that a user holds on collaboration area entries at one workflow
 * step. process logs the event in the area history and then tries each entry in turn, posting a
 * successful or failed release status for each. A release is allowed only for the lock's owner or
 * an admin of the area, and it runs while a master lock on the entry is held.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.gendb.GenWflCelCollEntryLockTable;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

public class ReleaseActiveLockEvent extends AbstractWorkflowEvent {
	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	public ReleaseActiveLockEvent(ICollaborationArea collArea, int[] entryIds, String comment, IStepAtPath sourceStep) {
		super(collArea, entryIds, comment, sourceStep);
		setEventType(ColAreaEventTypeEnum.RELEASE_ACTIVE_LOCK_ENUM);
	}

	public void process(AustinContext ctx) throws AustinException {
		setContext(ctx);
		ColAreaHistory.logColAreaEntryEvent(this);
		releaseLockForEntries();
	}
	
	private void releaseLockForEntries() {
		int[] entryIds = getEntryIds();
		IStepAtPath stepAtPath = getSourceStepAtPath();
		// A failure on one entry is printed and reported as RELEASE_FAILED_ENUM, and the loop
		// moves on.
		for (int i=0; i<entryIds.length; i++) {
			int entryId = entryIds[i];
			boolean status = false;
			try {
				int userId = m_ctx.getSecurityContext().getUserId();
				status = releaseLockForEntry(entryId, stepAtPath, userId);
			} catch(Exception e) {
				e.printStackTrace();
			}
			WorkEntryStateEnum workEntryState = (status ? 
					WorkEntryStateEnum.RELEASE_SUCCESSFUL_ENUM : 
					WorkEntryStateEnum.RELEASE_FAILED_ENUM);
			postEntryStatus(entryId, workEntryState);
		}
	}
	
	/**
	 * Returns true only when a recorded lock was found, the user may release it, and the lock was
	 * cleared and deleted. An AustinException propagates, and any other Throwable yields false.
	 * The master lock is released in finally on every path, including the early returns.
	 */
	public boolean releaseLockForEntry(int entryId, IStepAtPath stepAtPath, int userId) throws AustinException {
		ICollaborationArea ca = getCollaborationArea();
		boolean bResult = false;
		m_ctx.getLockMgr().acquireMasterLock(ca.getContainer().getLockEntityType(), entryId, true);
		try {
			int caId = ca.getId();
			int lockId = -1;
			int stepPathId = stepAtPath.getId();

			String[][] res = QueryExec.getColAreaEntryLockId(m_ctx,
					m_ctx.getCompanyId(),caId,entryId,stepPathId);
			if ( null == res || res.length <= 0 ){
				//no lock recorded for this entry in the ca
				return bResult;
			}

			// The first row holds the lock id and the owning user id, and a value that cannot be
			// parsed becomes -1.
			lockId = StringUtils.checkInt(res[0][0], -1);
			int lockUserId = StringUtils.checkInt(res[0][1], -1);
			GenSecScuUser user = GenSecScuUserTable.getById(m_ctx,userId);
			//Call unlock if: we want to override lock owned by ourself, or if we are unlocking someone elses lock that we own the collation area for
			if (null == user ) {
				return bResult;
			}else{
				final String username = user.getUsername();
				if ( userId != lockUserId && !ca.isUserAdmin(username) ) {
					return bResult;
				}
			}
			// The entry row's lock id is reset to -1 only where it still matches this lock id.
			// This happens before the lock row itself is deleted.
			QueryExec.updateUnsetLockIdForCaeWhereLockSet( m_ctx, -1, m_ctx.getCompanyId(), caId, stepAtPath.getId(), entryId, lockId);
			GenWflCelCollEntryLockTable.delById(m_ctx, m_ctx.getCompanyId(), lockId);
			// Both the step-specific and the area-wide reservation keys are flushed. For example,
			// area 7, entry 42 and step path 3 give IS_ENTRY_RESERVED::7::42::3 and
			// IS_ENTRY_RESERVED::7::42.
			final String key = "IS_ENTRY_RESERVED::" + caId + "::" + entryId + "::" + stepPathId;
			final String key2 = "IS_ENTRY_RESERVED::" + caId + "::" + entryId;
			m_ctx.getSessionContext().flushShortTermCacheByKey( key );
			m_ctx.getSessionContext().flushShortTermCacheByKey( key2);
			
			bResult = true;
		} catch (AustinException ae) {
			throw ae;
		} catch (Throwable e) {
			bResult = false;
			e.printStackTrace();
		} finally {
			m_ctx.getLockMgr().releaseMasterLockForThread(ca.getContainer().getLockEntityType(), entryId);
		}
		return bResult;	
	}
}
