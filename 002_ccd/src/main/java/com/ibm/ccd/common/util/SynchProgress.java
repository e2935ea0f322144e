package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.perf.interfaces.ISchedulePerfLog;

/**
 * Progress shared between the thread doing a job and the threads polling it. Each new value is
 * also passed to the schedule's performance log when the context has one.
 */
public class SynchProgress implements IProgress {

    private final AustinContext m_ctx;
    private int m_percentCompleted;

    public SynchProgress(AustinContext ctx) {
        m_ctx = ctx;
    }

    public synchronized int getPercentCompleted() {
        return m_percentCompleted;
    }

    public synchronized void setPercentCompleted(int n) {
        m_percentCompleted = n;
        if (m_ctx != null) {
            ISchedulePerfLog schedulePerfLog = m_ctx.getPerfLog().getSchedulePerfLog();
            if (schedulePerfLog != null) {
                schedulePerfLog.logPercentComplete(n);
            }
        }
    }
}
