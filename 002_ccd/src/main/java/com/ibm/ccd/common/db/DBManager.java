package com.ibm.ccd.common.db;

import com.ibm.ccd.common.error.AustinException;

import java.sql.Connection;

/** Central access to the pooled database connections of this JVM. */
public interface DBManager
{
    /**
     * Retrieves a database connection from the pool.
     *
     * @throws AustinException  if no connection can be retrieved
     */
    public Connection getConnection() throws AustinException;

    /**
     * Gives a connection obtained from getConnection() back to the pool.
     */
    public void closeConnection(final Connection conn);

    /**
     * Registers a thread with the connection pool.
     *
     * @param  threadName                 the name of the thread
     * @param  caller                     the caller registering the thread
     * @param  allowIncreaceConnection    whether the connection count may grow
     */
    public void registerThreadWithPool(String threadName,
                                       final String caller,
                                       final boolean allowIncreaceConnection);

    public void unregisterThreadWithPool(String threadName);

    public boolean isThreadRegistered(final String threadName);

    /**
     * Gives back to the pool every connection the named thread still holds.
     */
    public void freeAllConnectionsForThread(String sThead);

    public int getRegisteredThreadCount();

    /**
     * The state of the pool as an HTML list.
     */
    public String getStatus();
}
