package com.ibm.ccd.scheduler.common;

import java.util.Date;
import java.util.HashMap;

/**
 * RunningInfo with more of the running job: the scheduler it runs in, the thread's status
 * message and the parameters the job was given.
 */
public class RunningInfoPlus extends RunningInfo
{

    private static final long serialVersionUID = 1L;

    private final String m_sSvcName;
    private final String m_sStatusMessage;
    /** parameter name to value (String) */
    private final HashMap m_hmParams;

    public RunningInfoPlus(int threadIndex, String sJobName, int scheduleId, int jobId, int percentDone, Date startTime,
        int userId, int companyId, String sSvcName, String sStatusMessage, HashMap hmParams)
    {
        super(threadIndex, sJobName, scheduleId, jobId, percentDone, startTime, userId, companyId);
        m_sSvcName = sSvcName;
        m_sStatusMessage = sStatusMessage;
        m_hmParams = (null == hmParams) ? new HashMap() : new HashMap(hmParams);
    }

    public String getSvcName()
    {
        return m_sSvcName;
    }

    public String getStatusMessage()
    {
        return m_sStatusMessage;
    }

    public HashMap getParams()
    {
        return m_hmParams;
    }

    public String toString()
    {
        return super.toString() + " on " + m_sSvcName + ": " + m_sStatusMessage;
    }
}
