package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The progress of the entry processor runs of a context: for each run id, the number of entries
 * the run processes and the index of the entry it is at.
 */
public class EntryProcessorStatusMgr
{
    private static Logger logger = Logger.getLogger(EntryProcessorStatusMgr.class.getName());

    private AustinContext m_ctx;
    /** run id (Integer) to {total entries, current entry} */
    private final Map m_runs = new HashMap();

    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    private synchronized int[] getRun(int runId)
    {
        Integer key = new Integer(runId);
        int[] run = (int[]) m_runs.get(key);
        if (run == null) {
            run = new int[] { 0, 0 };
            m_runs.put(key, run);
        }
        return run;
    }

    public void setTotalEntries(int runId, int totalEntries)
    {
        int[] run = getRun(runId);
        synchronized (this) {
            run[0] = totalEntries;
            run[1] = 0;
        }
        logger.debug("entry processor run " + runId + ": " + totalEntries + " entries");
    }

    public void setCurrentEntry(int runId, int currentEntry)
    {
        int[] run = getRun(runId);
        synchronized (this) {
            run[1] = currentEntry;
        }
    }
}
