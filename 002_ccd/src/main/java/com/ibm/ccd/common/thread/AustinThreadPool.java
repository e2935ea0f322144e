package com.ibm.ccd.common.thread;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.FuzaoThread;

import java.util.LinkedList;

/**
 * A fixed pool of worker threads running the jobs (Runnable) handed to it, in the order they came,
 * with a bound on the jobs waiting: a job beyond it is refused. The workers are made on first use.
 */
public class AustinThreadPool
{

    private static Logger logger = Logger.getLogger(AustinThreadPool.class.getName());

    private final int m_numThreads;
    private final int m_maxJobs;
    private final String m_sName;
    private final LinkedList m_jobs = new LinkedList();
    private Worker[] m_workers = null;

    /**
     * @param numThreads how many jobs run at once
     * @param maxJobs how many jobs may wait to run
     * @param sName the name of the pool, prefix of its threads' names
     */
    public AustinThreadPool(int numThreads, int maxJobs, String sName)
    {
        m_numThreads = Math.max(1, numThreads);
        m_maxJobs = Math.max(0, maxJobs);
        m_sName = sName;
    }

    /**
     * Hands a job to the pool.
     *
     * @return false when the pool refused it (too many jobs waiting)
     */
    public synchronized boolean run(Runnable job)
    {
        if (null == job || m_jobs.size() >= m_maxJobs)
        {
            return false;
        }
        if (null == m_workers)
        {
            m_workers = new Worker[m_numThreads];
            for (int i = 0; i < m_numThreads; i++)
            {
                m_workers[i] = new Worker(m_sName + "_" + i);
                m_workers[i].setDaemon(true);
                m_workers[i].start();
            }
        }
        m_jobs.addLast(job);
        notifyAll();
        return true;
    }

    public int getMaxThreadCount()
    {
        return m_numThreads;
    }

    /**
     * @return how many jobs are waiting to run
     */
    public synchronized int pendingJobs()
    {
        return m_jobs.size();
    }

    private synchronized Runnable nextJob() throws InterruptedException
    {
        while (m_jobs.isEmpty())
        {
            wait();
        }
        return (Runnable) m_jobs.removeFirst();
    }

    private class Worker extends FuzaoThread
    {
        Worker(String sName)
        {
            super(sName, "system", true);
        }

        public void fuzaoRun()
        {
            while (true)
            {
                Runnable job;
                try
                {
                    job = nextJob();
                }
                catch (InterruptedException e)
                {
                    return;
                }
                try
                {
                    job.run();
                }
                catch (Throwable t)
                {
                    logger.error("Job of pool " + m_sName + " failed", t);
                }
            }
        }
    }
}
