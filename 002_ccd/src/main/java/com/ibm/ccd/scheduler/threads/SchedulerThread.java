/*
 * Runs one scheduled job on a pool thread, in a fixed order. The pool constructs the thread with
 * its index. initThread resolves and instantiates the job's IExecutable and marks the run as
 * running. start records the start time. fuzaoRun then runs the job in a fresh context as the
 * schedule's company and user, keeps the outcome and return value, cleans up the context's
 * database state, marks the thread done and hands it back through the pool's threadDone. The
 * status methods can be called from other threads at any point; they read the volatile started and
 * done flags to tell the stages apart.
 */
package com.ibm.ccd.scheduler.threads;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScheduleStatusEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSchSccCompletedschedulesTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.RunningInfo;
import com.ibm.ccd.scheduler.common.RunningInfoPlus;
import com.ibm.ccd.scheduler.common.Schedule;

import java.util.Date;
import java.util.HashMap;

/**
 * A worker of the scheduler's pool: it runs one job (an IExecutable) for one schedule, as the
 * schedule's user and company, then waits, done, for the CompletionThread to record how it went
 * and give its place back to the pool. A thread runs once; the pool makes a new one for the next
 * job in the same place.
 */
public class SchedulerThread extends FuzaoThread
{

    private static Logger logger = Logger.getLogger(SchedulerThread.class.getName());

    private final SchedulerThreadPool m_pool;
    private final int m_index;

    private String m_sExecName = null;
    private IExecutable m_executable = null;
    private HashMap m_params = null;
    private Schedule m_schedule = null;

    private volatile boolean m_bStarted = false;
    private volatile boolean m_bDone = false;
    private Date m_startTime = null;
    private Date m_completionTime = null;
    private ScheduleStatusEnum m_status = null;
    private String m_sReturnValue = null;

    SchedulerThread(SchedulerThreadPool pool, int index)
    {
        super(pool.getSvcName() + "_sch_worker_" + index, "system", true);
        m_pool = pool;
        m_index = index;
    }

    /**
     * Makes the thread ready to run the given job.
     *
     * @param sExecName the job's executable: an ExecutableEnum name or an IExecutable class name
     * @param params parameter name to value
     */
    public void initThread(String sExecName, HashMap params, Schedule schedule) throws AustinException
    {
        // A null class name means the name is not a known executable; the exception is thrown
        // before any field is set.
        String sClass = Job.getExecutableClassName(sExecName);
        if (null == sClass)
        {
            throw new AustinException("Unknown executable [" + sExecName + "] for schedule " + schedule.getScheduleId());
        }
        try
        {
            // The class needs an accessible no-argument constructor. A missing class, a failing
            // constructor or a class that is not an IExecutable all end up in the wrapped
            // AustinException.
            m_executable = (IExecutable) Class.forName(sClass).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new AustinException("Cannot make executable " + sClass + " for schedule " + schedule.getScheduleId(), e);
        }
        m_sExecName = sExecName;
        // The map is kept by reference, not copied; null becomes an empty map so the executable
        // never gets null.
        m_params = (null == params) ? new HashMap() : params;
        m_schedule = schedule;
        // The status is already RUNNING between init and start, so status readers see the run as
        // running during that gap.
        m_status = ScheduleStatusEnum.RUNNING_ENUM;
    }

    public void start()
    {
        // The flag and the time are set before super.start. Values written before Thread.start are
        // visible to the new thread, and isBusy is true as soon as start returns.
        m_bStarted = true;
        m_startTime = new Date();
        super.start();
    }

    public void fuzaoRun()
    {
        // Each run gets its own context, whose database state is cleaned up in the finally block.
        AustinContext ctx = new AustinContext();
        try
        {
            int companyId = m_schedule.getCompanyId();
            int userId = m_schedule.getUserId();
            ctx.getSecurityContext().setEffCmpId(companyId);
            ctx.getSecurityContext().setUserId(userId);
            // User data is loaded only for a valid user id; otherwise the context carries just the
            // two ids.
            if (Checks.isUserIdValid(userId))
            {
                ctx.getSecurityContext().getUserData(userId, companyId);
            }
            logger.info("Running " + m_sExecName + " for schedule " + m_schedule.getScheduleId() + " on " + getName());
            boolean bOk = m_executable.execute(ctx, m_params);
            m_sReturnValue = m_executable.getReturnValue();
            m_status = bOk ? ScheduleStatusEnum.COMPLETED_ENUM : ScheduleStatusEnum.ERROR_ENUM;
        }
        catch (Throwable t)
        {
            // Throwable is caught so that Errors also end as ERROR and still reach threadDone.
            logger.error("Job " + m_sExecName + " of schedule " + m_schedule.getScheduleId() + " failed", t);
            String sReturn = null;
            try
            {
                sReturn = m_executable.getReturnValue();
            }
            catch (Throwable ignore)
            {
                // the error is what is reported
            }
            // For example, a partial return value "3 rows" and a NullPointerException give "3
            // rows\njava.lang.NullPointerException". With no return value, only the throwable's
            // text is kept.
            m_sReturnValue = ((null == sReturn) ? "" : (sReturn + "\n")) + t;
            m_status = ScheduleStatusEnum.ERROR_ENUM;
        }
        finally
        {
            try
            {
                ctx.getDBContext().cleanUp();
            }
            catch (Throwable t)
            {
                // A cleanup failure is only logged, so the steps after it still run.
                logger.warn("Clean up after schedule " + m_schedule.getScheduleId() + ": " + t);
            }
            // The completion time and the done flag are set before threadDone, so the pool
            // receives a thread whose result is complete.
            m_completionTime = new Date();
            m_bDone = true;
            m_pool.threadDone(this);
        }
    }

    /**
     * Asks the running job to stop, and interrupts the thread.
     */
    public boolean _kill()
    {
        boolean b = false;
        if (null != m_executable)
        {
            try
            {
                // The executable's answer is what is returned. The thread is interrupted in any
                // case, even when there is no executable or its stop threw.
                b = m_executable._kill();
            }
            catch (Throwable t)
            {
                logger.warn("Could not stop " + m_sExecName + ": " + t);
            }
        }
        interrupt();
        return b;
    }

    public int getIndex()
    {
        return m_index;
    }

    /**
     * @return whether the thread is running its job
     */
    public boolean isBusy()
    {
        // This is false both before start and once the job has ended.
        return m_bStarted && !m_bDone;
    }

    /**
     * @return whether the job has ended (and is waiting to be recorded)
     */
    public boolean isDone()
    {
        return m_bDone;
    }

    public Schedule getSchedule()
    {
        return m_schedule;
    }

    /**
     * @return the index of the completion record of this run: none yet, so the record takes the
     *         next one
     */
    public int getScheduleIndex()
    {
        return GenSchSccCompletedschedulesTable.SCHEDULE_INDEX_DEFAULT_VALUE;
    }

    public Date getStartTime()
    {
        return m_startTime;
    }

    public Date getCompletionTime()
    {
        return m_completionTime;
    }

    public ScheduleStatusEnum getStatus()
    {
        return m_status;
    }

    public String getReturnValue()
    {
        return m_sReturnValue;
    }

    public int getProgress()
    {
        try
        {
            // Any failure of the executable's progress report is shown as 0, so status queries do
            // not fail.
            return (null == m_executable) ? 0 : m_executable.getProgress();
        }
        catch (Throwable t)
        {
            return 0;
        }
    }

    private String getJobName()
    {
        // getJob reads the job on first use. When the job cannot be found, the executable name is
        // shown instead.
        Job job = (null == m_schedule) ? null : m_schedule.getJob();
        return (null != job) ? job.getDescription() : m_sExecName;
    }

    public String getStatusMessage()
    {
        if (null == m_schedule)
        {
            return "available";
        }
        // The done check comes before the started check, since a finished thread is both started
        // and done.
        if (m_bDone)
        {
            return "done (" + m_status + ") at " + m_completionTime + ", waiting to be recorded";
        }
        if (!m_bStarted)
        {
            return "about to run " + m_sExecName;
        }
        return "running " + m_sExecName + " since " + m_startTime + ", " + getProgress() + "% done";
    }

    public RunningInfo getRunningInfo()
    {
        // A thread with no schedule reports -1 for each id and a null start time.
        return new RunningInfo(m_index, getJobName(), (null == m_schedule) ? -1 : m_schedule.getScheduleId(),
            (null == m_schedule) ? -1 : m_schedule.getJobId(), getProgress(), m_startTime,
            (null == m_schedule) ? -1 : m_schedule.getUserId(), (null == m_schedule) ? -1 : m_schedule.getCompanyId());
    }

    public RunningInfoPlus getRunningInfoPlus()
    {
        // The parameter map is passed as it is; RunningInfoPlus makes its own copy.
        return new RunningInfoPlus(m_index, getJobName(), (null == m_schedule) ? -1 : m_schedule.getScheduleId(),
            (null == m_schedule) ? -1 : m_schedule.getJobId(), getProgress(), m_startTime,
            (null == m_schedule) ? -1 : m_schedule.getUserId(), (null == m_schedule) ? -1 : m_schedule.getCompanyId(),
            m_pool.getSvcName(), getStatusMessage(), m_params);
    }

    public String toString()
    {
        return getName() + "[" + getStatusMessage() + "]";
    }
}
