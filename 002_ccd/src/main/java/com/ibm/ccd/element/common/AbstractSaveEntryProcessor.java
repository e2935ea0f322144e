package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgEprEntryProcessorRun;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IWorkEntry;
import com.ibm.ccd.element.interfaces.IWorkEntryList;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.util.HashMap;

/**
 * Saves the marked entries of a range of a work list, one by one: each is saved by the subclass
 * (_saveEntry), its errors are reported to it and to the run log, and it is told whether it was
 * saved. Within one run two entries may not share the same lock id (see getUniqueIdForLock).
 */
public abstract class AbstractSaveEntryProcessor extends AbstractEntryProcessor
{
    private static Logger logger = Logger.getLogger(AbstractSaveEntryProcessor.class.getName());

    protected ICollaborationArea m_collaborationArea;
    protected IStepAtPath m_wflStepAtPath;
    /** the step of m_wflStepAtPath, null outside a workflow */
    protected IWorkflowStep m_wflStep;
    protected String m_comment;
    protected boolean m_skipValidation;

    /** lock id to the entry that used it in this run */
    private final HashMap m_lockIdsInRun = new HashMap();

    public AbstractSaveEntryProcessor(AustinContext ctx, IWorkEntryList workEntryList, int nStart, int nEnd,
                                      DatabaseActionEnum dbAction, ICollaborationArea collaborationArea,
                                      IStepAtPath wflStepAtPath, String comment, boolean skipValidation)
        throws AustinException
    {
        super(ctx, workEntryList, nStart, nEnd, dbAction);
        m_collaborationArea = collaborationArea;
        m_wflStepAtPath = wflStepAtPath;
        m_wflStep = wflStepAtPath == null ? null : wflStepAtPath.getStep();
        m_comment = comment;
        m_skipValidation = skipValidation;
    }

    /** The comment the user gave for the save (workflow history), or null. */
    public String getComment()
    {
        return m_comment;
    }

    /**
     * Saves (inserts, updates or deletes) one entry, adding what goes wrong to errs.
     */
    protected abstract void _saveEntry(IEntry entry, EntryValidationErrors errs, SaveEventTypeEnum saveEvent) throws AustinException;

    /** The id two entries of one run may not share; by default the entry id (none for a new entry). */
    protected String getUniqueIdForLock(IEntry entry)
    {
        return entry.getId() == -1 ? null : String.valueOf(entry.getId());
    }

    /**
     * Saves one entry; returns whether it was saved without errors. With useTransaction the save
     * is committed, or rolled back if it failed.
     */
    public boolean saveEntry(IEntry entry, EntryValidationErrors errs, boolean useTransaction, SaveEventTypeEnum saveEvent)
    {
        int errorsBefore = errs.size();
        if (useTransaction)
        {
            _ctx.getDBContext().useTransaction();
        }
        try
        {
            String lockId = getUniqueIdForLock(entry);
            Object other = (lockId == null || lockId.length() == 0) ? null : m_lockIdsInRun.get(lockId);
            if (other != null && other != entry)
            {
                errs.addValidationError(new ValidationError(_ctx, "Entry [" + lockId + "] is saved twice in the same run"));
            }
            else
            {
                if (lockId != null && lockId.length() > 0)
                {
                    m_lockIdsInRun.put(lockId, entry);
                }
                _saveEntry(entry, errs, saveEvent);
            }
        }
        catch (AustinException e)
        {
            logger.error("Could not save entry " + entry.getPrimaryKeyWithoutThrowingException(), e);
            errs.addValidationError(new ValidationError(_ctx, String.valueOf(e.getMessage())));
        }
        boolean saved = errs.size() == errorsBefore && !errs.hasErrors();
        if (useTransaction)
        {
            if (saved)
            {
                _ctx.getDBContext().commit();
            }
            else
            {
                _ctx.getDBContext().rollback();
            }
        }
        if (!saved)
        {
            _failedValidation++;
            entry.notifyValidated(errs);
            entryProcessingFailed(entry);
        }
        return saved;
    }

    /**
     * Saves the marked entries of the range. With useTransaction each entry is committed (or
     * rolled back) on its own; without it the caller commits. Returns true if all were saved.
     */
    public boolean processEntries(EntryProcessingLogger epl, GenCtgEprEntryProcessorRun runEntry,
                                  boolean useTransaction, boolean synchronous)
    {
        boolean allSaved = true;
        int marked = countMarked();
        int done = 0;
        m_lockIdsInRun.clear();
        for (int i = _start; i < _end && i < _workEntryList.size(); i++)
        {
            IWorkEntry workEntry = _workEntryList.shallowGet(i);
            if (!workEntry.isMarked())
            {
                continue;
            }
            IEntry entry = null;
            EntryValidationErrors errs = new EntryValidationErrors();
            boolean saved;
            try
            {
                entry = _workEntryList.get(i).getEntry();
                saved = saveEntry(entry, errs, useTransaction, SaveEventTypeEnum.DATA_ENTRY_ENUM);
            }
            catch (AustinException e)
            {
                logger.error("Could not load entry " + workEntry.getId() + " of the work list", e);
                errs.addValidationError(new ValidationError(_ctx, String.valueOf(e.getMessage())));
                saved = false;
                _lastRunSuccessful = false;
            }
            if (entry != null)
            {
                entry.notifySaved(saved);
                entry.notifyDoneProcessing();
            }
            if (epl != null)
            {
                epl.logEntry(entry, errs);
            }
            _processed++;
            done++;
            allSaved = allSaved && saved;
            if (marked > 0)
            {
                setPercentCompleted(done * 100 / marked);
            }
        }
        if (epl != null)
        {
            epl.close();
        }
        return allSaved;
    }
}
