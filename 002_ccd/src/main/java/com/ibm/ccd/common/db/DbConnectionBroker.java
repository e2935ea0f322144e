/*
 * Wraps an Apache Commons DBCP object pool of JDBC connections behind a simple borrow and return
 * API. The constructor records the settings and calls setupDriver, which builds the pool, the
 * connection factories and the PoolingDriver registration. It then calls initializePool to
 * pre-open minConns connections, and unregisters the pool if that fails. getConnection borrows
 * through DriverManager using the pool's jdbc:apache:commons:dbcp URI, while freeConnection hands
 * connections straight back to the pool object. close sets a shared closed flag that makes
 * getConnection refuse further requests, waits for borrowed connections and then closes the pool;
 * each log call is gated by logLevel against the LOG_ constants.
 */
package com.ibm.ccd.common.db;

import com.ibm.ccd.common.logger.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Category;

public class DbConnectionBroker {
    
    public static final String copyright =
            "Licensed Material - Property of Example Software "
                    + ", 5724-I68. "
                    + "(C) Copyright Example Software 2000, 2004 - All Rights Reserved. "
                    + "US Government Users Restricted Rights - Use, duplication or "
                    + "disclosure restricted by GSA ADP Schedule Contract with Example Software.";

    
    /**
     * Wait time in milliseconds passed together with WHEN_EXHAUSTED_BLOCK when setupDriver builds
     * the pool.
     */
    public static final long DefaultBlockTime = 20000L;
    
    /**
     * Eviction interval in milliseconds used by the shorter constructor and whenever a negative
     * interval is passed.
     */
    public static final long DefaultTimeBetweenEvictionRuns = 20000L;

    
    private String driverClassName;
    
    private String url;
    
    private String username;
    
    private String password;

    
    private int minConns;
    
    private int maxConns;
    
    /**
     * Maximum connection age in milliseconds, converted from the days given to the constructor:
     * 0.5 days gives 0.5 * 86,400,000 = 43,200,000 ms, and the cast drops any fraction of a
     * millisecond.
     */
    private long maxConnTime;
    
    private long blockTime;
    
    private long timeBetweenEvictionRuns;

    private ObjectPool connectionPool;
    
    private ConnectionFactory connectionFactory;
    
    private PoolableConnectionFactory poolableConnectionFactory;
    
    /**
     * DBCP driver looked up from DriverManager; it holds this broker's pool under getPoolName and
     * is used to unregister that pool if startup fails.
     */
    private PoolingDriver driver;
    
    /**
     * The DBCP prefix followed by the pool name; getConnection passes it to DriverManager, which
     * routes the request to driver and the registered pool.
     */
    private String poolURI;
    
    /**
     * Set by close before it waits, so getConnection returns null for the rest of this broker's
     * life; nothing resets it.
     */
    private boolean closed = false;

    
    /**
     * A message is written only when logLevel is at least the message's LOG_ constant, so LOG_NONE
     * silences everything and LOG_DEBUG allows all levels.
     */
    private int logLevel;

    
    private static Logger logger = Logger.getLogger(DbConnectionBroker.class.getName());
    
    public static final int LOG_NONE = 0;
    
    public static final int LOG_ERROR = 1;
    
    public static final int LOG_WARNING = 2;
    
    public static final int LOG_INFO = 3;
    
    public static final int LOG_DEBUG = 4;

    
    /**
     * Same as the full constructor, with DefaultTimeBetweenEvictionRuns as the eviction interval.
     */
    public DbConnectionBroker(String driverClassName, String url, String username, String password,
                                int minConns, int maxConns, String logFileString,
                                double maxConnTime, boolean appendToLogs, int logLevel)
                    throws DbPoolException {
        this(driverClassName, url, username, password, minConns, maxConns, logFileString,
             maxConnTime, appendToLogs, logLevel, DefaultTimeBetweenEvictionRuns);
    }

    /**
     * Throws DbPoolException if the driver or pool cannot be set up, or if minConns connections
     * cannot be opened within initializePool's retries; in the latter case the pool registration
     * is removed first.
     */
    public DbConnectionBroker(String driverClassName, String url, String username, String password,
                                int minConns, int maxConns, String logFileString,
                                double maxConnTime, boolean appendToLogs, int logLevel,
                                long timeBetweenEvictionRuns)
                    throws DbPoolException {
        this.driverClassName = driverClassName;
        this.url = url;
        this.username = username;
        this.password = password;
        this.minConns = minConns;
        this.maxConns = maxConns;
        this.logLevel = logLevel;
        // maxConnTime is given in days
        this.maxConnTime = (long)(maxConnTime * 24 * 60 * 60 * 1000);
        // Only negative values fall back to the default; zero is kept as given.
        if (timeBetweenEvictionRuns < 0) {
            this.timeBetweenEvictionRuns = DefaultTimeBetweenEvictionRuns;
        }
        else {
            this.timeBetweenEvictionRuns = timeBetweenEvictionRuns;
        }

        if (logLevel >= LOG_INFO) {
            logger.info("Initializing Database Connection Broker." +
                        " driverClassName = " + this.driverClassName +
                        ", url = " + this.url +
                        ", username = " + this.username +
                        ", minConns = " + this.minConns +
                        ", maxConns = " + this.maxConns +
                        ", maxConnTime = " + this.maxConnTime +
                        ", timeBetweenEvictionRuns = " + this.timeBetweenEvictionRuns);
        }

        // Must run first, because initializePool adds to connectionPool and the failure path below
        // uses driver, and both are set there.
        setupDriver();

        try {
            initializePool();
        } catch (DbPoolException e) {
            // Removes the named pool from the shared PoolingDriver after a failed start; errors
            // here are only logged, so the caller receives the original exception.
            try {
                driver.closePool(getPoolName());
            } catch (Exception ce) {
                if (logLevel >= LOG_ERROR) {
                    logger.error("Error closing connection pool. Error is " + ce.getMessage());
                }
            }
            throw e;
        }

        if (logLevel >= LOG_INFO) {
            logger.info("Database Connection Broker initialization complete.");
        }
    }

    
    /**
     * Loads the target JDBC driver class, builds the pool and its factories, then registers the
     * pool with PoolingDriver. Any exception is logged and rethrown as a DbPoolException that
     * carries only the message.
     */
    private void setupDriver() throws DbPoolException {
        try {
            Class.forName(driverClassName);

            poolURI = "jdbc:apache:commons:dbcp:" + getPoolName();

            if (logLevel >= LOG_INFO) {
                logger.info("Connection pool URI = " + poolURI);
            }

            // Receives maxConns as the size limit, block-when-exhausted with DefaultBlockTime,
            // minConns, the eviction interval and maxConnTime.
            connectionPool = new RoundRobinObjectPool(
                                    null,
                                    maxConns,
                                    GenericObjectPool.WHEN_EXHAUSTED_BLOCK,
                                    DefaultBlockTime,
                                    minConns,
                                    0,
                                    false,
                                    true,
                                    timeBetweenEvictionRuns,
                                    -1,
                                    maxConnTime,
                                    false);

            // Opens raw connections through DriverManager with the configured URL and credentials.
            connectionFactory =
                    new DriverManagerConnectionFactory(url, username, password);

            // Built around the raw factory and given connectionPool, which links the pool to the
            // source of new connections.
            poolableConnectionFactory =
                    new CustomPoolableConnectionFactory(
                                connectionFactory, connectionPool, null, null, false, true);

            // Loading PoolingDriver registers it with DriverManager, which lets getDriver find it
            // by the DBCP URL prefix.
            Class.forName("org.apache.commons.dbcp.PoolingDriver");
            driver = (PoolingDriver)
                DriverManager.getDriver("jdbc:apache:commons:dbcp:");

            // The name comes from toString, so separate broker instances normally get separate
            // pools under one shared driver.
            driver.registerPool(getPoolName(), connectionPool);
        } catch (Exception e) {
            if (logLevel >= LOG_ERROR) {
                logger.error(e.getMessage());
            }
            throw new DbPoolException(e.getMessage());
        }
    }

    
    /**
     * Opens minConns connections, making up to 30 attempts. currConns survives across attempts, so
     * a retry resumes after the last connection that succeeded rather than adding them all again.
     * Each failed attempt sleeps 10 seconds, which is about 300 seconds before giving up. With
     * minConns of zero or less, the first attempt succeeds at once.
     */
    private void initializePool() throws DbPoolException {
        boolean success = false;
        final int attempts = 30;
        int currConns = 0;
        for (int attempt = 0; attempt < attempts; ++attempt) {
            try {
                for (int i = currConns; i < minConns; ++i) {
                    connectionPool.addObject();
                    ++currConns;
                }
                success = true;
                break;
            } catch (Exception e) {
                if (logLevel >= LOG_ERROR) {
                    logger.error("Attempt " + (attempt + 1) + "/" + attempts
                                    + " to create connection number " + (currConns + 1)
                                    + " at startup failed with error " + e.getMessage());
                }
            }

            // Reached only after a failure, since success breaks out first; an interrupt just ends
            // the wait early, and the retries continue.
            try {
                Thread.sleep(10000);
            } catch (InterruptedException ie) {
            }
        }
        if (!success) {
            final String err =
                "All attempts to create minimum number of conenctions at startup failed.";
            if (logLevel >= LOG_ERROR) {
                DbConnectionBroker.logger.error(err);
            }
            throw new DbPoolException(err);
        }
    }

    
    /**
     * Returns null rather than throwing when the broker is closed or no connection can be
     * obtained, so callers must check for null.
     */
    public Connection getConnection() {

        
        if (closed) {
            if (logLevel >= LOG_ERROR) {
                logger.error("Database Connection Broker closing");
            }
            return null;
        }

        
        Connection conn;
        try {
            // PoolingDriver serves this URI by borrowing from connectionPool.
            conn = DriverManager.getConnection(poolURI);
        } catch (SQLException sqe) {
            if (logLevel >= LOG_ERROR) {
                logger.error("Could not get connection. Error is " + sqe.getMessage());
            }
            return null;
        }

        if (logLevel >= LOG_INFO) {
            logger.info("Handing out connection " + getConnectionId(conn));
        }

        
        return conn;
    }

    
    /**
     * Returns the connection directly to connectionPool; true means the pool accepted it. The info
     * line is written even when the return failed.
     */
    public boolean freeConnection(Connection conn) {
        boolean rc = false;

        try {
            connectionPool.returnObject(conn);
            rc = true;
        } catch (Exception e) {
            if (logLevel >= LOG_ERROR) {
                logger.error("Could not free connection. Error is " + e.getMessage());
            }
        }

        if (logLevel >= LOG_INFO) {
            logger.info("Freed connection " + getConnectionId(conn));
        }

        return rc;
    }

    
    /**
     * Used only to label log lines; hash codes are not guaranteed unique across connections.
     */
    public int getConnectionId(Connection conn) {
        return conn.hashCode();
    }

    
    /**
     * Connections currently borrowed plus those idle in the pool.
     */
    public int getSize() {
        return connectionPool.getNumActive() + connectionPool.getNumIdle();
    }

    
    /**
     * Number of borrowed connections not yet returned; close waits on this count.
     */
    public int getUseCount() {
        return connectionPool.getNumActive();
    }

    
    /**
     * Polls every 500 ms for borrowed connections to come back, then closes the pool whether or
     * not they did, and throws DbPoolException with the count if any remain. For example, a
     * timeout of 2000 with three connections never returned ends after about 2 seconds with "3
     * connection(s) still active".
     */
    public void close(long timeout) throws DbPoolException {
        // Set before waiting so that no new connections are handed out while the count drains.
        closed = true;

        int useCount = getUseCount();

        if (logLevel >= LOG_INFO) {
            logger.info(useCount + " active connection(s). May wait for "+ timeout + " ms");
        }

        final long startTime = System.currentTimeMillis();

        // a timeout of zero or less waits until all connections are returned
        while (((useCount = getUseCount()) > 0) &&
                ((timeout <= 0) || ((System.currentTimeMillis() - startTime) < timeout))) 
            {
            // Interrupts are ignored; only the count or the timeout ends the loop.
            try { Thread.sleep(500); } catch (InterruptedException ie) {}
        }

        try {
            connectionPool.close();
        } catch (Exception e) {
            if (logLevel >= LOG_ERROR) {
                logger.error("Error closing conenction pool. Error is " + e.getMessage());
            }
        }

        // useCount holds the value from the loop's last check, taken before the pool was closed.
        if (useCount > 0) {
            final String err = "Connection Broker shutdown error. " + useCount +
                        " connection(s) still active.";
            if (logLevel >= LOG_ERROR) {
                logger.error(err);
            }
            throw new DbPoolException(err);
        }

        if (logLevel >= LOG_INFO) {
            logger.info("Database Connection Broker Closed.");
        }
    }

    
    /**
     * toString is not overridden here, so Object.toString gives the class name, "@" and the hash
     * code in hex.
     */
    private String getPoolName() {
        return toString();
    }    
    
    
    /**
     * Example result: "Active: 2, Available: 3".
     */
    public String getPoolStats() {
        return "Active: " + connectionPool.getNumActive() +
               ", Available: " + connectionPool.getNumIdle();
    }

}
