package com.ibm.ccd.perf.common;

import java.util.HashMap;
import java.util.Map;

import com.ibm.ccd.element.interfaces.ISessionCacheMgr;

/**
 * Keeps count of the live objects of the heavy classes (items, categories, documents) and of the
 * entries each session cache holds, for the memory reports.
 */
public class MemoryMonitor
{
    /**
     * Counts by name, e.g. the live instances of a class.
     */
    public static class AustinCounter
    {
        private final Map m_counts = new HashMap();

        public synchronized void increment(String sName)
        {
            add(sName, 1);
        }

        public synchronized void decrement(String sName)
        {
            add(sName, -1);
        }

        private int getCount(String sName)
        {
            Integer count = (Integer) m_counts.get(sName);
            return count == null ? 0 : count.intValue();
        }

        private void add(String sName, int iDelta)
        {
            m_counts.put(sName, new Integer(getCount(sName) + iDelta));
        }
    }

    private static final AustinCounter s_austinCounter = new AustinCounter();

    /** The number of entries each session cache manager's caches hold. */
    private static final AustinCounter s_cacheEntries = new AustinCounter();

    public static AustinCounter getAustinCounter()
    {
        return s_austinCounter;
    }

    public static void recordCacheInsert(ISessionCacheMgr mgr, Object o)
    {
        s_cacheEntries.increment(String.valueOf(mgr));
    }

    public static void recordCacheRemove(ISessionCacheMgr mgr, Object o)
    {
        s_cacheEntries.decrement(String.valueOf(mgr));
    }

    public static void recordCacheClear(ISessionCacheMgr mgr)
    {
        synchronized (s_cacheEntries)
        {
            s_cacheEntries.m_counts.remove(String.valueOf(mgr));
        }
    }

    public static void removeCacheMgr(ISessionCacheMgr mgr)
    {
        recordCacheClear(mgr);
    }
}
