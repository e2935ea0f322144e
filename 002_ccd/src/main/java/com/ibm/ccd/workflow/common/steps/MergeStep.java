package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntArrayList;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntry;
import com.ibm.ccd.common.gendb.GenWflCaeCollAreaEntryTable;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;

/**
 * MergeStep.java 
 * 
 * A workflow step that brings together two or more branches: an entry moves on
 * once it has arrived from every step leading into this one, or when it carries
 * an exit value of FIXIT.
 */
// INFOPUB STARTCLASS
public class MergeStep extends AutomatedStep
{
    // Returns the number of steps that lead into this step, or -1 when the query gives no result
    private int getNumberOfStepsForMerge()
    {
        // Counts the distinct source steps with an edge into this step. With steps A and B both
        // leading here, the result is 2.
        try {
            String query = "\nSELECT DISTINCT WFG_CMP_ID, WFG_WFL_ID, WFG_SRC_STEP_ID \n" +
                        " FROM TWFL_WFG_WORKFLOW_GRAPH \n" +
                        "WHERE WFG_CMP_ID = "+m_ctx.getCompanyId()+"\n" +
                        "  AND WFG_WFL_ID = "+getWorkflow().getId()+"\n" +
                        "  AND WFG_DST_STEP_ID = "+getId();                  
    
            String [][] res = m_ctx.getDBContext().executeQuery(query);
            if (res != null) {
                return res.length;
            }
        } catch (AustinException ae) {
            // A query failure is raised, so no entry merges on a count that was never read. A
            // null result gives -1, and every entry then merges at once.
            throw ae;
        }
        return -1; 
    }
    
    
    /**
     * @param ctx
     * @param wfl
     * @param name
     */
    public MergeStep(AustinContext ctx, IWorkflow wfl, String name) throws AustinException
    {
        super(ctx, wfl, name);
    }    
    
    public int[] getEntrySetForMoveOut(
        IWorkflowEvent evt,
        int[] entryIds,
        IStepAtPath stepAtPath,
        FastIntObjectHashMap hmEntryIdToExitValue)
        throws AustinException
    {
        // Moving out always writes. Callers passing false to the method below get the merged ids
        // without locking or updating rows.
        return getEntrySetForMoveOutAndUpdate(evt, entryIds, stepAtPath, hmEntryIdToExitValue, true);        
    }
    
    public int[] getEntrySetForMoveOutAndUpdate(
        IWorkflowEvent evt,
        int[] entryIds,
        IStepAtPath stepAtPath,
        FastIntObjectHashMap hmEntryIdToExitValue, 
        boolean bUpdate)
        throws AustinException
    {
        ICollaborationArea ca = evt.getCollaborationArea();
        int companyId = m_ctx.getCompanyId();
        int caId = ca.getId();
        // An entry waits until its count reaches this number. With 3 incoming steps, a count of
        // "2" waits and a count of "3" moves on.
        int mergeCounter = getNumberOfStepsForMerge();
        FastIntArrayList mergedEntries = new FastIntArrayList();
        int iStepAtPathId = stepAtPath.getId();
        stepAtPath.getPathAsText();		
        String exitValue;
        boolean hasFixitExitValue;
        boolean bPersonalTransaction = false;
        try {
            // A new transaction is opened only if the caller is not already in one.
            if (!m_ctx.getDBContext().inTransaction()) {
                m_ctx.getDBContext().useTransaction();                
                bPersonalTransaction = true;
            }
            // A null id array gives an empty result.
            if (null != entryIds) {
                for (int i=0; i<entryIds.length; i++) {
                    int entryId = entryIds[i];
                    // An entry with no exit value is treated as not FIXIT.
                    exitValue = (String) hmEntryIdToExitValue.get(entryId);
                    hasFixitExitValue = false;
                    if (null != exitValue && exitValue.equals(WorkflowStepExitValueEnum.FIXIT_ENUM.db) ) {
                        hasFixitExitValue = true;
                    }
                    // The master lock is held for each entry until the finally block releases it,
                    // even if the row lookup or parse fails.
                    if (bUpdate) {
                        // Get a lock on the entry in the master table
                        m_ctx.getLockMgr().acquireMasterLock(ca.getContainer().getLockEntityType(), entryId, true);	
                    }
                    try {
                        // Get the unique row in the CAE table for this (cae_cma_id, cae_caa_id, cae_wsba_id, cae_con_entry_id)
                        GenWflCaeCollAreaEntry cae = GenWflCaeCollAreaEntryTable.getByCaStepPathIdEntryId(m_ctx, companyId, caId, iStepAtPathId, entryId);
                        // The CAE data column holds the arrival count as a decimal string. A
                        // non-numeric value is caught below and printed, and the entry is neither
                        // merged nor updated.
                        int count = Integer.parseInt(cae.getData());
                        if (count < mergeCounter && !hasFixitExitValue) {
                            // The entry is marked available again, so it stays in this step until
                            // the other branches arrive.
                            if (bUpdate) {
                                // Mark the entry as available again (and not merged)
                                cae.setAvailable('Y');
                                GenWflCaeCollAreaEntryTable.updateAvailability(m_ctx, cae);
                                // Each entry's change is committed before moving to the next one,
                                // and a new transaction is then started.
                                if (bPersonalTransaction) m_ctx.getDBContext().commit();
                                if (bPersonalTransaction) m_ctx.getDBContext().useTransaction();
                            }
                        } 
                        else {
                            // Mark the entry as merged for this step
                            mergedEntries.add(entryId);
                            // The count is reset to "0", so a later pass through this merge starts
                            // counting afresh.
                            if (bUpdate) {
                                // Reset the counter for this entry
                                cae.setData("0");
                                GenWflCaeCollAreaEntryTable.updateData(m_ctx, cae);	
                                if (bPersonalTransaction) m_ctx.getDBContext().commit();
                                if (bPersonalTransaction) m_ctx.getDBContext().useTransaction();
                            }
                        }
                    } catch (AustinException ae) {
                        // The finally block releases the lock first, then the exception leaves the
                        // loop and later entries are not processed.
                        throw ae;
                    } catch (Exception e) {
                        // Any other exception is only printed, and the loop goes on with the next
                        // entry.
                        e.printStackTrace();
                    } finally {
                        if (bUpdate) {
                            // Release the lock on the entry, whatever the case!
                            m_ctx.getLockMgr().releaseMasterLockForThread(ca.getContainer().getLockEntityType(), entryId);		
                        }
                    }
                } // end for
            }
            
            if (bUpdate) {                
                if (bPersonalTransaction) m_ctx.getDBContext().commit();
            }
            // Holds only the ids that merged, in their input order.
            return mergedEntries.toNativeArray();  
        }  catch (AustinException ae) {     
            throw ae;
        }  
    }
}
