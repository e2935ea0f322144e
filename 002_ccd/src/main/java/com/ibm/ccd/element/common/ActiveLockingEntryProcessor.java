package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ActiveLockingTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEprEntryProcessorRun;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.workflow.common.events.ReleaseActiveLockEvent;
import com.ibm.ccd.workflow.common.events.ReserveActiveLockEvent;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowEvent;

import java.util.Iterator;

/**
 * <p>
 * 
 * This entry processor reserves/releases entries.
 * 
 * </p>
 */

public class ActiveLockingEntryProcessor extends AbstractEntryProcessor
{
    public final static String copyright = "Licensed Material - Property of ExampleCo "
        + ", 5724-I68. " + "(C) Copyright ExampleCo 2000, 2004 - All Rights Reserved. "
        + "US Government Users Restricted "
        + "Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule " + "Contract with ExampleCo.";

    private static Logger logger = Logger.getLogger( MoveToNxStepEntryProcessor.class.getName() );

    private IEntrySet _entrySet;

    private IStepAtPath _stepAtPath;

    private ICollaborationArea _colArea;

    private String _actionString;

    private String _comment;

    /**
     * @param ctx
     *            austinContext for this entry processor run
     * @param colArea
     *            the collaboration area of the entries
     * @param stepAtPath
     *            the step path object at which to persist event
     * @param entrySet
     *            the set of entries to reserve or release
     * @param workEntryList
     *            the work entries to update
     * @param start
     *            start of the range to process
     * @param end
     *            end of the range to process
     * @param actionString
     *            am enum value string
     * @param comment
     *            a comment to persist
     * @throws AustinException
     */
    public ActiveLockingEntryProcessor(
        AustinContext ctx, 
        ICollaborationArea colArea,
        IStepAtPath stepAtPath,
        IEntrySet entrySet,
        IWorkEntryList workEntryList,
        int start,
        int end,
        String actionString,
        String comment) throws AustinException
    {
        // start and end go only to the superclass. processEntries below works on the whole entry
        // set and work entry list.
        super(ctx, workEntryList, start, end, null);
        this._colArea = colArea;
        this._actionString = actionString;
        this._stepAtPath = stepAtPath;
        this._comment = comment;
        this._entrySet = entrySet;
    }

    public String getRunnableName()
    {
        StringBuffer result = new StringBuffer();
        // The current time in the name makes each call's name differ.
        result.append( "ActiveLockingEntryProcessor for [" ).append(
            _colArea.getName() ).append( "] @ " ).append(
            System.currentTimeMillis() );
        return result.toString();
    }

    public String getType()
    {
        return "ACTIVE_LOCKING";
    }

    public boolean processEntries(
        EntryProcessingLogger epl,
        GenCtgEprEntryProcessorRun runEntry,
        boolean useTransaction,
        boolean synchronous)
    {
        // Event handling, notifications and the commit share one transaction. Any exception rolls
        // it back and marks the run as failed.
        try
        {
            // Start transaction
            _ctx.getDBContext().useTransaction();
            
            // Reserve or release the entries
            int[] entryIds = _entrySet.getIdSource().getIds();      
            IWorkflowEvent evt = null;
            
            boolean bReserve = true;
            // Matches against the db strings of ActiveLockingTypeEnum. bReserve stays true unless
            // the release string matches.
            if (_actionString.equals(ActiveLockingTypeEnum.RESERVE_ENUM.db))
            {
                evt = new ReserveActiveLockEvent(_colArea, entryIds, _comment, _stepAtPath);
            }
            else if (_actionString.equals(ActiveLockingTypeEnum.RELEASE_ENUM.db))
            {
                bReserve = false;
                evt = new ReleaseActiveLockEvent(_colArea, entryIds, _comment, _stepAtPath);
            }               
            
            // Synchronous runs process the event now and set each work entry's reserved flag to
            // match. The entries themselves get no notifyEventSubmitted call.
            if (synchronous)
            {
                evt.processSynchronously(_ctx);
                Iterator itr = _workEntryList.iterator();
                while (itr.hasNext())
                {
                    IWorkEntry entry = (IWorkEntry)itr.next();
                    entry.setReserved(bReserve);
                }
            }
            else
            {
                // Asynchronous runs only post the event. Each entry is told the posted event id,
                // and the work entries are left untouched.
                int postedEventId = _ctx.getWorkflowMgr().postEvent( evt );
                
                // notify the entries
                Iterator itr = _entrySet.getIterator();
                while ( itr.hasNext() )
                {
                    IEntry entry = ( IEntry ) itr.next();
                    entry.notifyEventSubmitted( postedEventId );
                }
            }
            
            // Record the number of processed entries
            _processed = _entrySet.getSize();
            
            // Commit the transaction
            _ctx.getDBContext().commit();
        }
        catch (Exception e)
        {
            // A failure is reported through the return value. The exception is logged, not
            // rethrown.
            _lastRunSuccessful = false;
            logger.error( "Error occured in entryprocessor run", e);
            
            // Rollback the transaction
            _ctx.getDBContext().rollback();
        }
        finally
        {
            // Close the file logger, if there is one
            if (epl != null)
            {
                // The logger is closed on both success and failure.
                epl.close();
            }
        }
        
        // On success this returns whatever _lastRunSuccessful already held, since only the failure
        // path sets it here.
        return _lastRunSuccessful;
    }
}
