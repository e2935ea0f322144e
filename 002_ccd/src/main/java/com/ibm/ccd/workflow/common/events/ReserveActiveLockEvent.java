/*
 * Reserves a lock on collaboration area entries at one workflow step for a user. process logs the
 * event to the area history and then tries each entry, posting a successful or failed reservation
 * status for each. A reservation claims the entry row by writing a fresh lock id only where no
 * lock id is set. It then records a lock row with the owner, time, area and step, all while a
 * master lock on the entry is held.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.CatalogTypeEnum;
import com.ibm.ccd.common.enum_.gen.ColAreaEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWflCelCollEntryLock;
import com.ibm.ccd.common.gendb.GenWflCelCollEntryLockTable;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import java.util.Date;

public class ReserveActiveLockEvent extends AbstractWorkflowEvent {
    public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";	

    public ReserveActiveLockEvent(ICollaborationArea collArea, int[] entryIds, String comment, IStepAtPath sourceStep) {
        super(collArea, entryIds, comment, sourceStep);
        setEventType(ColAreaEventTypeEnum.RESERVE_ACTIVE_LOCK_ENUM);
    }
    
    /**
     * The user given here replaces the inherited user through getUserId. The field initializer
     * runs before this constructor body, so the -1 default does not overwrite it.
     */
    public ReserveActiveLockEvent(ICollaborationArea collArea, int[] entryIds, String comment, IStepAtPath sourceStep, int userId) {
        super(collArea, entryIds, comment, sourceStep);
        m_localUserId = userId;        
        setEventType(ColAreaEventTypeEnum.RESERVE_ACTIVE_LOCK_ENUM);
    }

    
    int m_localUserId = -1;
    public int getUserId() {
    	// -1 means no explicit user was given, so the inherited user id is used.
    	return m_localUserId!=-1?m_localUserId:super.getUserId();
    }
    

    public void process(AustinContext ctx) throws AustinException {
        setContext(ctx);
        ColAreaHistory.logColAreaEntryEvent(this);
        reserveLockForEntries();
    }
	
    private void reserveLockForEntries() {
        int[] entryIds = getEntryIds();
        IStepAtPath stepAtPath = getSourceStepAtPath();
        int userId = getUserId();
        // Each entry is handled alone: an exception is logged and reported as RESERVE_FAILED_ENUM
        // without stopping the loop.
        for (int i=0; i<entryIds.length; i++) {
            int entryId = entryIds[i];
            boolean status = false;
            try {
                status = reserveLockForEntry(entryId, stepAtPath, userId);
            } catch(Exception e) {
                status = false;
                logger.error("Failed to reserve lock for entry " + entryId, e);
            }
            WorkEntryStateEnum workEntryState = (status ? 
                    WorkEntryStateEnum.RESERVE_SUCCESSFUL_ENUM : 
                        WorkEntryStateEnum.RESERVE_FAILED_ENUM);
            postEntryStatus(entryId, workEntryState);
        }
    }

    /**
     * Unlike process, this overload always uses the security context's user id and ignores a user
     * passed to the constructor.
     */
    public boolean reserveLockForEntry(int entryId, IStepAtPath stepAtPath) throws AustinException {
    	return reserveLockForEntry( entryId,  stepAtPath,  m_ctx.getSecurityContext().getUserId() );
    }
    
    private boolean reserveLockForEntry(int entryId, IStepAtPath stepAtPath, int userId) throws AustinException {
        ICollaborationArea ca = getCollaborationArea();
        boolean bResult = false;
        try {
        	m_ctx.getLockMgr().acquireMasterLock(ca.getContainer().getLockEntityType(), entryId, true);
            int caId = ca.getId();
            int lockId = -1;
            boolean bIsEntryLocked = false;
            // An entry already reserved at this step is left alone, and the method returns false.
            if ( !bIsEntryLocked && !ca.isEntryReserved(entryId, stepAtPath) ){
            	lockId = GenWflCelCollEntryLockTable.getSequence(m_ctx);
				int stepId = stepAtPath.getId();
				// The update changes the row only if its lock id is still unset. Only a positive
				// count leads to a lock row; with zero, the method returns false even though a
				// sequence value was taken.
				int updRes = QueryExec.updateLockIdForCaeWhereLockUnset( m_ctx, lockId, m_ctx.getCompanyId(),  caId, stepId , entryId);
				if (updRes > 0){
			            GenWflCelCollEntryLock cel = new GenWflCelCollEntryLock();
			            cel.setId(lockId);
					    cel.setCmpId(m_ctx.getCompanyId());
			            cel.setUserId(userId);
			            cel.setTimeAcquired(new Date());
			            cel.setContainerId(caId);
			            cel.setContainerType(CatalogTypeEnum.COLLABORATION_AREA_ENUM.db);
			            cel.setEntryId(entryId);
			            cel.setStepPathId(stepId);
			            // Any lock row already present for this entry and step is deleted and
			            // logged before the new one is inserted. This leaves a single lock row for
			            // the pair.
			            int res = GenWflCelCollEntryLockTable.delByEntryIdStepId( m_ctx, entryId, stepId );
			            if (res > 0){
			            	logger.error("unexpected lock found: [entryid: "+entryId+"] [stepid: "+stepId+"]" );
			            }
			            
			            GenWflCelCollEntryLockTable.insertAll(m_ctx, cel);
			            final int stepPathId = stepAtPath.getId();
			            // The reservation cache keys are flushed in the same two forms as on
			            // release, so later reservation checks see the new lock.
			            final String key = "IS_ENTRY_RESERVED::" + caId + "::" + entryId + "::" + stepPathId;
			            final String key2 = "IS_ENTRY_RESERVED::" + caId + "::" + entryId;
			            
			            m_ctx.getSessionContext().flushShortTermCacheByKey( key );
			            m_ctx.getSessionContext().flushShortTermCacheByKey( key2 );
			            bResult = true;            	
				}
            }
		} catch (AustinException ae) {
 			throw ae;
        } catch (Throwable e) {
            logger.error("Error reserving active lock", e);
        } finally {
        	m_ctx.getLockMgr().releaseMasterLockForThread(ca.getContainer().getLockEntityType(), entryId);
        }
        return bResult;
    }
    
}
