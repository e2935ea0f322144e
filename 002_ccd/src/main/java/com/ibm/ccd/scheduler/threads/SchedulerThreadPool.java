package com.ibm.ccd.scheduler.threads;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.scheduler.common.Scheduler;

import java.util.ArrayList;

/**
 * The places of the scheduler's workers. The MasterThread takes a place (GetAvailableThread,
 * waiting while all are taken), runs a job on the SchedulerThread it gets, and the
 * CompletionThread records the thread once it is done (GetDoneThread) and gives the place back
 * (ReturnThread). m_monitor is notified whenever a thread ends or a place is given back.
 */
public class SchedulerThreadPool
{

    private static Logger logger = Logger.getLogger(SchedulerThreadPool.class.getName());

    /** notified when a thread ends or a place is given back */
    public final Object m_monitor = new Object();

    private final String m_sSvcName;
    private final Scheduler m_scheduler;
    /** the threads by place, null for a free place */
    private final SchedulerThread[] m_threads;

    public SchedulerThreadPool(String sSvcName, int numThreads, Scheduler scheduler)
    {
        m_sSvcName = sSvcName;
        m_scheduler = scheduler;
        m_threads = new SchedulerThread[Math.max(1, numThreads)];
    }

    public String getSvcName()
    {
        return m_sSvcName;
    }

    public Scheduler getScheduler()
    {
        return m_scheduler;
    }

    /**
     * @return a new thread in a free place, waiting until a place is free, or null if the wait is interrupted
     */
    public synchronized SchedulerThread GetAvailableThread()
    {
        while (true)
        {
            for (int i = 0; i < m_threads.length; i++)
            {
                if (null == m_threads[i])
                {
                    m_threads[i] = new SchedulerThread(this, i);
                    return m_threads[i];
                }
            }
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                logger.warn("Wait for a free scheduler thread interrupted: " + e);
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /**
     * Gives the place of the thread back to the pool.
     */
    public void ReturnThread(SchedulerThread thread)
    {
        if (null == thread)
        {
            return;
        }
        synchronized (this)
        {
            int i = thread.getIndex();
            if (i >= 0 && i < m_threads.length && m_threads[i] == thread)
            {
                m_threads[i] = null;
            }
            notifyAll();
        }
        synchronized (m_monitor)
        {
            m_monitor.notifyAll();
        }
    }

    /**
     * Called by a thread whose job has ended.
     */
    void threadDone(SchedulerThread thread)
    {
        synchronized (m_monitor)
        {
            m_monitor.notifyAll();
        }
    }

    /**
     * @return a thread whose job has ended, or null
     */
    public synchronized SchedulerThread GetDoneThread()
    {
        for (int i = 0; i < m_threads.length; i++)
        {
            if (null != m_threads[i] && m_threads[i].isDone()) return m_threads[i];
        }
        return null;
    }

    /**
     * @return the threads running a job
     */
    public synchronized SchedulerThread[] GetBusyThreads()
    {
        ArrayList al = new ArrayList();
        for (int i = 0; i < m_threads.length; i++)
        {
            if (null != m_threads[i] && m_threads[i].isBusy()) al.add(m_threads[i]);
        }
        return (SchedulerThread[]) al.toArray(new SchedulerThread[al.size()]);
    }

    public synchronized int getNumberOfBusyThreads()
    {
        return GetBusyThreads().length;
    }

    /**
     * @return the threads that hold a place (busy, done or about to run)
     */
    public synchronized SchedulerThread[] getAllThreads()
    {
        ArrayList al = new ArrayList();
        for (int i = 0; i < m_threads.length; i++)
        {
            if (null != m_threads[i]) al.add(m_threads[i]);
        }
        return (SchedulerThread[]) al.toArray(new SchedulerThread[al.size()]);
    }

    /**
     * @return the thread in the given place, or null
     */
    public synchronized SchedulerThread getThreadById(int index)
    {
        return (index >= 0 && index < m_threads.length) ? m_threads[index] : null;
    }
}
