/*
 * Records the outcome of each finished scheduler worker and hands the worker back to the pool. The
 * run loop drains the pool's done queue and writes one status row per thread in its own
 * transaction, then returns the thread with ReturnThread. Between drains it waits on the monitor
 * it shares with the pool, and pleaseStop wakes that wait. isRunning turns false only after the
 * loop has exited.
 */
package com.ibm.ccd.scheduler.threads;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.scheduler.common.ScheduleStatus;

public class CompletionThread
    extends FuzaoThread
{
    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
    private static Logger logger = Logger.getLogger(CompletionThread.class.
        getName());

    private SchedulerThreadPool m_pool;
    private volatile boolean m_done = false;
    private volatile boolean m_keepRunning = true;

    /**
     * Taken from the pool in the constructor, so the wait in the run loop and the notifyAll in
     * pleaseStop use the pool's own lock.
     */
    private Object m_monitor;

    public void pleaseStop()
    {
        synchronized (m_monitor)
        { //synch
            m_keepRunning = false;
            m_monitor.notifyAll();
        } //synch
    }

    public boolean isRunning()
    {
        return ! m_done;
    }

    public CompletionThread(SchedulerThreadPool p)
    {
        super("sch_completion", "system", true);
        m_pool = p;
        m_monitor = p.m_monitor;
    }

    /**
     * Static synchronized locks the class, so status inserts from every instance run one at a
     * time. Any exception rolls back and is only logged, so a failed insert never ends the loop.
     * cleanUp runs in every case.
     */
    private static synchronized void moveToCompleted(AustinContext ctx,
        SchedulerThread doneThread)
    {
        logger.info("   Result = " + doneThread.getReturnValue());
        logger.info("   Success = " + doneThread.getStatus().toString(ctx));

        try
        { //try

            ctx.getDBContext().useTransaction();
            ScheduleStatus status =
                new ScheduleStatus(
                    ctx,
                    doneThread.getSchedule().getScheduleId(),
                    doneThread.getScheduleIndex(),
                    doneThread.getReturnValue(),
                    doneThread.getStatus(),
                    doneThread.getStartTime(),
                    doneThread.getCompletionTime(),
                    doneThread.getSchedule().getCompanyId(),
                    doneThread.getSchedule().getUserId());
            status.insertToDb();

            ctx.getDBContext().commit();
        } //try
        catch (Exception e)
        { //catch
            ctx.getDBContext().rollback();
            logger.error("Update status failed." + e);
            e.printStackTrace();
        } //catch
        finally
        {
            ctx.getDBContext().cleanUp();
        }

    }

    public void fuzaoRun()
    {
        SchedulerThread threadDone = null;
        AustinContext ctx = new AustinContext();

        // pleaseStop notifies the monitor, so the stop takes effect once the done queue is drained.
        while (m_keepRunning || threadDone != null)
        { //keep running

            // perhaps there is more that one to do.
            while (threadDone != null || (threadDone = m_pool.GetDoneThread()) != null)
            { //one to do
                try
                { //try
                    moveToCompleted(ctx, threadDone);
                } //try
                finally
                { //finally
                    // In finally, so the worker goes back to the pool even when recording its
                    // status throws.
                    m_pool.ReturnThread(threadDone);
                    threadDone = null;
                } //finally 
            } //one to do

            try
            { //try
                synchronized (m_monitor)
                {
                    // The check and the wait sit under the same lock that pleaseStop takes, so a
                    // stop request cannot fall between them and be missed. A thread fetched here
                    // is handled on the next outer pass even if stopping has begun.
                    threadDone = m_pool.GetDoneThread();
                    if (threadDone == null && m_keepRunning)
                    {
                        m_monitor.wait();
                    }
                }
            } //try
            catch (InterruptedException ex)
            {
                logger.error("Wait disturbed for Completion Thread " + ex);
            }
        } //keep

        // Reached once a stop was requested and no fetched thread is left.
        m_done = true;
        logger.info("OK OK, Completion Thread reporting SHUTDOWN complete");
    }

}
