package com.ibm.ccd.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;

/**
 * A thread of the product, and the registry of the threads at work.
 *
 * Every thread that does work for the product (a service thread, a page being
 * served, a subclass of this class while it runs) registers itself under a
 * name and the name of the pool it belongs to, and unregisters when done. The
 * registered name is what getCurrentThreadName() gives, so locks and database
 * checkouts taken by a thread are owned by that name.
 *
 * A subclass implements fuzaoRun(); run() registers the thread under the name
 * given to the constructor, runs fuzaoRun(), logs what it throws and
 * unregisters the thread.
 */
public abstract class FuzaoThread extends Thread
{
    private static Logger logger = Logger.getLogger(FuzaoThread.class.getName());

    /** the pool of the threads serving pages */
    public static final String JSP_POOL = "default";

    /** Thread -> ThreadInfo of every registered thread */
    private static final Map s_registry = new HashMap();

    private static int s_jspCounter = 0;

    private final String m_sPoolName;
    private final boolean m_bCheckoutConnection;

    /**
     * @param sThreadName the name the thread registers under
     * @param sPoolName the pool of the thread ("system" for the product's own threads)
     * @param bCheckoutConnection whether the thread keeps a database connection checked out
     */
    public FuzaoThread(String sThreadName, String sPoolName, boolean bCheckoutConnection)
    {
        super(sThreadName);
        m_sPoolName = sPoolName;
        m_bCheckoutConnection = bCheckoutConnection;
    }

    /**
     * The work of the thread.
     */
    public abstract void fuzaoRun();

    public final void run()
    {
        registerThreadWithPool(getName(), m_sPoolName, m_bCheckoutConnection);
        try
        {
            fuzaoRun();
        }
        catch (Throwable t)
        {
            logger.error("Thread '" + getName() + "' ended with an error", t);
        }
        finally
        {
            unregisterThread();
        }
    }

    public String getPoolName()
    {
        return m_sPoolName;
    }

    // ---------------------------------------------------------------- registry

    /**
     * What the registry knows of a thread.
     */
    public static class ThreadInfo
    {
        private final Thread m_thread;
        private final String m_sName;
        private final String m_sPoolName;
        private final boolean m_bCheckoutConnection;
        private final long m_lStartTime;
        private String m_sURL;

        ThreadInfo(Thread thread, String sName, String sPoolName, boolean bCheckoutConnection, String sURL)
        {
            m_thread = thread;
            m_sName = sName;
            m_sPoolName = sPoolName;
            m_bCheckoutConnection = bCheckoutConnection;
            m_sURL = sURL;
            m_lStartTime = System.currentTimeMillis();
        }

        public Thread getThread()
        {
            return m_thread;
        }

        public String getName()
        {
            return m_sName;
        }

        public String getPoolName()
        {
            return m_sPoolName;
        }

        public boolean isConnectionCheckedOut()
        {
            return m_bCheckoutConnection;
        }

        /** the page being served, for a page thread */
        public String getURL()
        {
            return m_sURL;
        }

        public long getStartTime()
        {
            return m_lStartTime;
        }

        public String toString()
        {
            return m_sName + " [" + m_sPoolName + "]" + (m_sURL == null ? "" : " " + m_sURL)
                    + " running for " + (System.currentTimeMillis() - m_lStartTime) + " ms";
        }
    }

    /**
     * Registers the current thread under a name, in a pool. A thread registered
     * before is registered again under the new name.
     */
    public static void registerThreadWithPool(String sThreadName, String sPoolName, boolean bCheckoutConnection)
    {
        Thread t = Thread.currentThread();
        ThreadInfo info = new ThreadInfo(t, sThreadName, sPoolName, bCheckoutConnection, null);
        synchronized (s_registry)
        {
            s_registry.put(t, info);
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("registered thread " + info);
        }
    }

    /**
     * Registers the current thread as serving the page of the given URL. A
     * thread already registered keeps its name and records the URL.
     */
    public static void registerJSP(String sURL)
    {
        Thread t = Thread.currentThread();
        synchronized (s_registry)
        {
            ThreadInfo info = (ThreadInfo) s_registry.get(t);
            if (info != null)
            {
                info.m_sURL = sURL;
                return;
            }
            s_jspCounter++;
            s_registry.put(t, new ThreadInfo(t, "jsp_" + s_jspCounter, JSP_POOL, false, sURL));
        }
    }

    /**
     * Unregisters the current thread, freeing the locks it holds under its name in this JVM.
     */
    public static void unregisterThread()
    {
        Thread t = Thread.currentThread();
        ThreadInfo info;
        if (null != getCurrentThreadInfo())
        {
            try
            {
                new AustinContext().getLockMgr().releaseLocksForThread();
            }
            catch (Exception e)
            {
                logger.warn("Could not release the locks of thread " + getCurrentThreadName() + ": " + e);
            }
        }
        synchronized (s_registry)
        {
            info = (ThreadInfo) s_registry.remove(t);
        }
        if (info != null && logger.isDebugEnabled())
        {
            logger.debug("unregistered thread " + info);
        }
    }

    /**
     * Unregisters the thread registered under the given name (the first one
     * found, if several are).
     */
    public static void unregisterThread(String sThreadName)
    {
        synchronized (s_registry)
        {
            for (Iterator it = s_registry.values().iterator(); it.hasNext();)
            {
                ThreadInfo info = (ThreadInfo) it.next();
                if (info.getName().equals(sThreadName))
                {
                    it.remove();
                    return;
                }
            }
        }
    }

    /**
     * The name the current thread is registered under, or its Java name if it is not registered.
     */
    public static String getCurrentThreadName()
    {
        Thread t = Thread.currentThread();
        ThreadInfo info;
        synchronized (s_registry)
        {
            info = (ThreadInfo) s_registry.get(t);
        }
        return info != null ? info.getName() : t.getName();
    }

    /**
     * What the registry knows of the current thread, or null.
     */
    public static ThreadInfo getCurrentThreadInfo()
    {
        synchronized (s_registry)
        {
            return (ThreadInfo) s_registry.get(Thread.currentThread());
        }
    }

    /**
     * The registered threads (a copy), dropping those that have died.
     */
    public static ArrayList getRegisteredThreads()
    {
        ArrayList res = new ArrayList();
        synchronized (s_registry)
        {
            for (Iterator it = s_registry.values().iterator(); it.hasNext();)
            {
                ThreadInfo info = (ThreadInfo) it.next();
                if (!info.getThread().isAlive())
                {
                    it.remove();
                }
                else
                {
                    res.add(info);
                }
            }
        }
        return res;
    }
}
