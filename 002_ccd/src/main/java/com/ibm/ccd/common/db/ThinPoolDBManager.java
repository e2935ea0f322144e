/*
 * Adds bookkeeping to the inherited handout and return of connections. Each connection from
 * getConnection is recorded with the taking thread's name, the time and a captured stack trace,
 * and the record is removed when closeConnection gets the connection back. All four methods share
 * the record map and lock on the map itself. freeAllConnectionsForThread closes one thread's
 * connections through closeConnection. _getStatus appends HTML list items with the total, each
 * held connection and a count per thread.
 */
package com.ibm.ccd.common.db;

import com.ibm.ccd.common.error.AustinException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The profiling DBManager (debug_profile_db_connections=true). Besides what LiteDBManager does,
 * it records every connection handed out: the thread that took it, when, and the stack of the
 * call. getStatus lists the connections not yet given back, and freeAllConnectionsForThread gives
 * back those a thread still holds.
 */
public class ThinPoolDBManager extends LiteDBManager
{
    /**
     * One connection handed out and not yet given back.
     */
    static class Checkout
    {
        final String threadName;
        final long time;
        final String stack;

        Checkout(String threadName, long time, String stack)
        {
            this.threadName = threadName;
            this.time = time;
            this.stack = stack;
        }
    }

    /**
     * connection -> Checkout; keyed by identity, as pooled connections may redefine equals.
     */
    private final IdentityHashMap m_hmCheckouts = new IdentityHashMap();

    /**
     * Counts every successful handout and is never decremented, so it can only grow, unlike the
     * map's size; changed only under the map's lock.
     */
    private long m_lTotalCheckouts = 0;

    public ThinPoolDBManager()
    {
        super();
    }

    public Connection getConnection() throws AustinException
    {
        // If the superclass throws here, nothing is recorded and the counter stays unchanged.
        Connection conn = super.getConnection();
        StringWriter sw = new StringWriter();
        // The exception is never thrown; printing it turns the caller's stack at handout time into
        // text that _getStatus shows later.
        new Exception("connection taken").printStackTrace(new PrintWriter(sw));
        synchronized (m_hmCheckouts) {
            m_hmCheckouts.put(conn, new Checkout(Thread.currentThread().getName(),
                                                 System.currentTimeMillis(),
                                                 sw.toString()));
            m_lTotalCheckouts++;
        }
        return conn;
    }

    public void closeConnection(final Connection conn)
    {
        if (null == conn) {
            return;
        }
        synchronized (m_hmCheckouts) {
            // A null result means there was no record for this connection; it still goes to the
            // superclass below.
            if (null == m_hmCheckouts.remove(conn)) {
                logger.warn("Connection given back that was not handed out by this manager: "
                            + m_broker.getConnectionId(conn));
            }
        }
        super.closeConnection(conn);
    }

    public void freeAllConnectionsForThread(String sThead)
    {
        List toFree = new ArrayList();
        // Matches are only collected under the lock, because closeConnection removes entries from
        // this same map and would break the iterator if called inside the loop.
        synchronized (m_hmCheckouts) {
            for (Iterator it = m_hmCheckouts.entrySet().iterator(); it.hasNext();) {
                java.util.Map.Entry e = (java.util.Map.Entry) it.next();
                // Matching is by name, so every thread with that name matches; a null name matches
                // nothing.
                if (((Checkout) e.getValue()).threadName.equals(sThead)) {
                    toFree.add(e.getKey());
                }
            }
        }
        for (int i = 0; i < toFree.size(); i++) {
            Connection conn = (Connection) toFree.get(i);
            logger.warn("Freeing connection " + m_broker.getConnectionId(conn)
                        + " still held by thread " + sThead);
            closeConnection(conn);
        }
    }

    protected StringBuffer _getStatus()
    {
        StringBuffer sb = super._getStatus();
        long now = System.currentTimeMillis();
        HashMap byThread = new HashMap();
        synchronized (m_hmCheckouts) {
            sb.append("<li>connections handed out since start: " + m_lTotalCheckouts + "</li>\n");
            sb.append("<li>connections held: " + m_hmCheckouts.size() + "\n<ul>\n");
            for (Iterator it = m_hmCheckouts.entrySet().iterator(); it.hasNext();) {
                java.util.Map.Entry e = (java.util.Map.Entry) it.next();
                Checkout c = (Checkout) e.getValue();
                Integer n = (Integer) byThread.get(c.threadName);
                // For example, two connections held by 'main' leave byThread as {main=2}.
                byThread.put(c.threadName, new Integer(null == n ? 1 : n.intValue() + 1));
                sb.append("<li>connection " + m_broker.getConnectionId((Connection) e.getKey())
                          + " held by '" + c.threadName + "' since " + new Date(c.time)
                          + " (" + (now - c.time) + " ms)<pre>" + c.stack + "</pre></li>\n");
            }
            sb.append("</ul></li>\n");
        }
        // Printed with HashMap's toString, so the order of the threads is unspecified.
        sb.append("<li>threads holding connections: " + byThread + "</li>\n");
        return sb;
    }
}
