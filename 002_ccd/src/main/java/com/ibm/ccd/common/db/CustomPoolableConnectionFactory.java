package com.ibm.ccd.common.db;

import com.ibm.ccd.common.logger.Logger;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.pool.KeyedObjectPoolFactory;
import org.apache.commons.pool.ObjectPool;

/**
 * The factory of the pooled connections. It differs from the DBCP factory in two points:
 * <ul>
 * <li>without a validation query, a connection is checked with Connection.isValid, so a
 * connection whose database session has ended is dropped from the pool rather than only one that
 * was closed;</li>
 * <li>closing a connection that is already broken is only logged, so the pool can always discard
 * it.</li>
 * </ul>
 */
public class CustomPoolableConnectionFactory extends PoolableConnectionFactory
{
    private static Logger logger = Logger.getLogger(CustomPoolableConnectionFactory.class.getName());

    /**
     * Seconds a validity check may take.
     */
    static final int VALIDATION_TIMEOUT = 5;

    public CustomPoolableConnectionFactory(ConnectionFactory connFactory,
                                           ObjectPool pool,
                                           KeyedObjectPoolFactory stmtPoolFactory,
                                           String validationQuery,
                                           boolean defaultReadOnly,
                                           boolean defaultAutoCommit)
    {
        super(connFactory, pool, stmtPoolFactory, validationQuery, defaultReadOnly, defaultAutoCommit);
    }

    public void validateConnection(Connection conn) throws SQLException
    {
        if (null != _validationQuery) {
            super.validateConnection(conn);
            return;
        }
        if (conn.isClosed()) {
            throw new SQLException("validateConnection: connection closed");
        }
        if (!conn.isValid(VALIDATION_TIMEOUT)) {
            throw new SQLException("validateConnection: connection no longer valid");
        }
    }

    public void destroyObject(Object obj) throws Exception
    {
        try {
            super.destroyObject(obj);
        }
        catch (SQLException e) {
            logger.warn("Could not close pooled connection: " + e.getMessage());
        }
    }
}
