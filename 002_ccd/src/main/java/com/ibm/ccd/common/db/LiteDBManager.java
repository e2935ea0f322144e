package com.ibm.ccd.common.db;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.generate.schema.GenSchema;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The plain DBManager: connections come from the broker and go back to it when closed. Threads
 * registered with the pool are only recorded (name, caller, whether they may make the pool grow);
 * connections are not tracked per thread, so freeAllConnectionsForThread has nothing to free.
 * On creation it makes sure the database holds the schema (see GenSchema.createSchemaIfAbsent).
 */
public class LiteDBManager extends AbstractDBManager
{
    /**
     * thread name -> String[] {caller, allowIncreaseConnection}
     */
    private final HashMap m_hmRegisteredThreads = new HashMap();

    public LiteDBManager()
    {
        initDatabase();
    }

    /**
     * Creates the schema and the first data when the database does not hold them yet. A failure is
     * logged; the queries that follow then report the missing tables. The connection is taken
     * from the broker directly, as subclasses are not set up yet while this runs.
     */
    static void initDatabase()
    {
        Connection conn = m_broker.getConnection();
        if (null == conn) {
            logger.error("Could not check the database schema: no connection from the pool");
            return;
        }
        try {
            GenSchema.createSchemaIfAbsent(conn);
        }
        catch (Exception e) {
            logger.error("Could not check or create the database schema", e);
        }
        finally {
            try {
                conn.close();
            }
            catch (SQLException e) {
                logger.error("Could not return connection to the pool", e);
            }
        }
    }

    public Connection getConnection() throws AustinException
    {
        Connection conn = m_broker.getConnection();
        if (null == conn) {
            throw new AustinException("Could not get a database connection from the pool ("
                                      + m_broker.getPoolStats() + ")");
        }
        return conn;
    }

    public void closeConnection(final Connection conn)
    {
        if (null == conn) {
            return;
        }
        try {
            // closing a pooled connection returns it to the pool
            conn.close();
        }
        catch (SQLException e) {
            logger.error("Could not return connection to the pool", e);
        }
    }

    public void registerThreadWithPool(String threadName,
                                       final String caller,
                                       final boolean allowIncreaceConnection)
    {
        synchronized (m_hmRegisteredThreads) {
            m_hmRegisteredThreads.put(threadName,
                                      new String[] {caller, String.valueOf(allowIncreaceConnection)});
        }
    }

    public void unregisterThreadWithPool(String threadName)
    {
        synchronized (m_hmRegisteredThreads) {
            m_hmRegisteredThreads.remove(threadName);
        }
    }

    public boolean isThreadRegistered(final String threadName)
    {
        synchronized (m_hmRegisteredThreads) {
            return m_hmRegisteredThreads.containsKey(threadName);
        }
    }

    public void freeAllConnectionsForThread(String sThead)
    {
        logger.debug("connections are not tracked per thread; nothing to free for " + sThead);
    }

    public int getRegisteredThreadCount()
    {
        synchronized (m_hmRegisteredThreads) {
            return m_hmRegisteredThreads.size();
        }
    }

    protected StringBuffer _getStatus()
    {
        StringBuffer sb = super._getStatus();
        sb.append("<li>registered threads: " + getRegisteredThreadCount() + "</li>\n");
        return sb;
    }
}
