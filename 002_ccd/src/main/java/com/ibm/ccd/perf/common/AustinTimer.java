package com.ibm.ccd.perf.common;

/**
 * A stopwatch in milliseconds. It starts when it is made; start() starts it
 * again, stop() stops it and returns the elapsed time, and getDiff() gives the
 * time between the start and the stop (or now, while it runs).
 */
public class AustinTimer
{
    private long m_lStart;
    private long m_lStop = -1;

    public AustinTimer()
    {
        start();
    }

    public void start()
    {
        m_lStart = System.currentTimeMillis();
        m_lStop = -1;
    }

    public long stop()
    {
        m_lStop = System.currentTimeMillis();
        return m_lStop - m_lStart;
    }

    /**
     * The elapsed time in milliseconds.
     */
    public long getDiff()
    {
        long end = m_lStop >= 0 ? m_lStop : System.currentTimeMillis();
        return end - m_lStart;
    }

    public String toString()
    {
        return getDiff() + " ms";
    }
}
