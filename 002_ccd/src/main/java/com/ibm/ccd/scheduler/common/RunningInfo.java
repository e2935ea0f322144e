/*
 * A serializable record of what one scheduler thread is running, built by SchedulerThread and read
 * on the asking side through the getters or the public fields directly. Each value is fixed when
 * the record is made; progress and start time are therefore a snapshot and do not follow the job
 * afterwards.
 */
package com.ibm.ccd.scheduler.common;

import java.io.Serializable;
import java.util.Date;

/**
 * What a busy scheduler thread is running: sent over RMI to whoever asks a scheduler (JobStatus,
 * the status pages).
 */
public class RunningInfo implements Serializable
{

    /**
     * Kept at 1 so both RMI ends read the same class; a changed field layout must be deployed to
     * both sides.
     */
    private static final long serialVersionUID = 1L;

    /** the index of the thread in its scheduler's pool */
    public int threadIndex;
    /** the description of the job */
    public String m_sJobName;
    /**
     * SchedulerThread sets this id, the job id, the user id and the company id to -1 when it has
     * no schedule.
     */
    public int scheduleId;
    public int jobId;
    public int percentDone;
    public Date startTime;
    public int userId;
    public int companyId;

    public RunningInfo(int threadIndex, String sJobName, int scheduleId, int jobId, int percentDone, Date startTime,
        int userId, int companyId)
    {
        this.threadIndex = threadIndex;
        this.m_sJobName = sJobName;
        this.scheduleId = scheduleId;
        this.jobId = jobId;
        this.percentDone = percentDone;
        this.startTime = startTime;
        this.userId = userId;
        this.companyId = companyId;
    }

    public int getThreadIndex()
    {
        return threadIndex;
    }

    public String getJobName()
    {
        return m_sJobName;
    }

    public int getScheduleId()
    {
        return scheduleId;
    }

    public int getJobId()
    {
        return jobId;
    }

    public int getPercentDone()
    {
        return percentDone;
    }

    public Date getStartTime()
    {
        return startTime;
    }

    public int getUserId()
    {
        return userId;
    }

    public int getCompanyId()
    {
        return companyId;
    }

    public String toString()
    {
        // A thread that has not started has no start time, which prints here as "since null".
        return "RunningInfo[thread=" + threadIndex + ", job=" + jobId + " (" + m_sJobName + "), schedule=" + scheduleId
            + ", " + percentDone + "%, since " + startTime + "]";
    }
}
