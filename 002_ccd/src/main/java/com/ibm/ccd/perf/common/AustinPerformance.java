package com.ibm.ccd.perf.common;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.perf.interfaces.IPerfLog;
import com.ibm.ccd.perf.interfaces.ISchedulePerfLog;

/**
 * The performance log of a context, and the statistics of the pages and
 * statements of the whole JVM.
 *
 * A context times named sections (begin/end, usually once each) and steps
 * repeated many times (beginIteration/endIteration); the same name may be
 * open several times at once (recursion). dump() turns what was logged into a
 * report kept in memory as a profile (the last MAX_PROFILES of them), and
 * returns its id for getProfile(int).
 *
 * The static updateDB() adds the time of a statement to the context's log;
 * update(), which the pages call with the time spent serving them, keeps
 * nothing (no JVM-wide statistics are read anywhere).
 */
public class AustinPerformance implements IPerfLog
{
    private static Logger logger = Logger.getLogger(AustinPerformance.class.getName());

    /** how many profiles dump() keeps */
    public static final int MAX_PROFILES = 100;

    private static int s_lastProfileId = 0;
    private static final LinkedHashMap s_profiles = new LinkedHashMap();

    private AustinContext m_ctx;
    private ISchedulePerfLog m_schedulePerfLog;

    /** key -> Stat, in the order the keys were first seen */
    private final LinkedHashMap m_stats = new LinkedHashMap();
    /** key -> LinkedList of the start times (Long) of its open sections */
    private final HashMap m_open = new HashMap();
    private int m_iDepth = 0;

    /**
     * The count, total, shortest and longest time of something timed.
     */
    public static class Stat
    {
        private final String m_sKey;
        private final boolean m_bIteration;
        private final int m_iDepth;
        private int m_iCount = 0;
        private long m_lTotal = 0;
        private long m_lMin = Long.MAX_VALUE;
        private long m_lMax = 0;

        Stat(String sKey, boolean bIteration, int iDepth)
        {
            m_sKey = sKey;
            m_bIteration = bIteration;
            m_iDepth = iDepth;
        }

        synchronized void add(long lTime)
        {
            m_iCount++;
            m_lTotal += lTime;
            m_lMin = Math.min(m_lMin, lTime);
            m_lMax = Math.max(m_lMax, lTime);
        }

        public String getKey()
        {
            return m_sKey;
        }

        public synchronized int getCount()
        {
            return m_iCount;
        }

        public synchronized long getTotal()
        {
            return m_lTotal;
        }

        public synchronized long getMin()
        {
            return m_iCount == 0 ? 0 : m_lMin;
        }

        public synchronized long getMax()
        {
            return m_lMax;
        }

        public synchronized long getAverage()
        {
            return m_iCount == 0 ? 0 : m_lTotal / m_iCount;
        }

        public synchronized String toString()
        {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < m_iDepth; i++)
            {
                sb.append("  ");
            }
            sb.append(m_sKey).append(": ").append(m_lTotal).append(" ms");
            if (m_bIteration || m_iCount > 1)
            {
                sb.append(" in ").append(m_iCount).append(m_iCount == 1 ? " call" : " calls")
                  .append(" (avg ").append(getAverage()).append(", min ").append(getMin())
                  .append(", max ").append(m_lMax).append(")");
            }
            return sb.toString();
        }
    }

    public void initContext(AustinContext ctx)
    {
        m_ctx = ctx;
    }

    public synchronized void begin(String sKey)
    {
        open(sKey, false);
    }

    public synchronized void end(String sKey)
    {
        close(sKey);
    }

    public synchronized void beginIteration(String sKey)
    {
        open(sKey, true);
    }

    public synchronized void endIteration(String sKey)
    {
        close(sKey);
    }

    private void open(String sKey, boolean bIteration)
    {
        if (!m_stats.containsKey(sKey))
        {
            m_stats.put(sKey, new Stat(sKey, bIteration, m_iDepth));
        }
        LinkedList starts = (LinkedList) m_open.get(sKey);
        if (starts == null)
        {
            starts = new LinkedList();
            m_open.put(sKey, starts);
        }
        starts.addLast(new Long(System.currentTimeMillis()));
        m_iDepth++;
    }

    private void close(String sKey)
    {
        LinkedList starts = (LinkedList) m_open.get(sKey);
        if (starts == null || starts.isEmpty())
        {
            logger.debug("perf log: end of '" + sKey + "' without a begin");
            return;
        }
        long lStart = ((Long) starts.removeLast()).longValue();
        if (m_iDepth > 0)
        {
            m_iDepth--;
        }
        ((Stat) m_stats.get(sKey)).add(System.currentTimeMillis() - lStart);
    }

    /**
     * Adds a time measured elsewhere (a statement run through this context).
     */
    public synchronized void add(String sKey, long lTime)
    {
        Stat stat = (Stat) m_stats.get(sKey);
        if (stat == null)
        {
            stat = new Stat(sKey, true, m_iDepth);
            m_stats.put(sKey, stat);
        }
        stat.add(lTime);
    }

    public synchronized void reset()
    {
        m_stats.clear();
        m_open.clear();
        m_iDepth = 0;
    }

    /**
     * The report of what was logged since the last reset.
     */
    public synchronized String getReport()
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = m_stats.values().iterator(); it.hasNext();)
        {
            sb.append(it.next()).append('\n');
        }
        for (Iterator it = m_open.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            int n = ((LinkedList) e.getValue()).size();
            if (n > 0)
            {
                sb.append(e.getKey()).append(": still open (").append(n).append(")\n");
            }
        }
        return sb.toString();
    }

    public int dump()
    {
        String sReport = getReport();
        int id;
        synchronized (s_profiles)
        {
            id = ++s_lastProfileId;
            s_profiles.put(new Integer(id), sReport);
            while (s_profiles.size() > MAX_PROFILES)
            {
                Iterator it = s_profiles.keySet().iterator();
                it.next();
                it.remove();
            }
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("profile " + id + ":\n" + sReport);
        }
        return id;
    }

    public void dump(Writer out)
    {
        try
        {
            out.write(getReport());
            out.flush();
        }
        catch (IOException e)
        {
            logger.error("Could not write the performance log", e);
        }
    }

    public ISchedulePerfLog getSchedulePerfLog()
    {
        return m_schedulePerfLog;
    }

    public void setSchedulePerfLog(ISchedulePerfLog log)
    {
        m_schedulePerfLog = log;
    }

    /**
     * The report kept by dump() under the given id, or null if it is gone.
     */
    public static String getProfile(int id)
    {
        synchronized (s_profiles)
        {
            return (String) s_profiles.get(new Integer(id));
        }
    }

    // ---------------------------------------------------------------- pages and statements

    /**
     * Called by the pages with the time spent serving them (by page id); nothing is kept.
     */
    public static void update(int iPageId, long lTime)
    {
    }

    /**
     * Records the time spent running a statement (by its id in QueryXML) in
     * the performance log of the context.
     */
    public static void updateDB(AustinContext ctx, int iStatement, String[] asParams, long lTime)
    {
        if (ctx != null)
        {
            IPerfLog log = ctx.getPerfLog();
            if (log instanceof AustinPerformance)
            {
                ((AustinPerformance) log).add("DB::" + iStatement, lTime);
            }
        }
    }
}
