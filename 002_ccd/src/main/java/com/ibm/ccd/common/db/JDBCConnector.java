/*
 * Opens a single unpooled JDBC connection through DriverManager and closes it again, logging
 * failures instead of throwing them.
 */
package com.ibm.ccd.common.db;

import com.ibm.ccd.common.logger.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class JDBCConnector {

    public static final String copyright =
          "Licensed Material - Property of Example Software "
        + ", 5724-I68. "
        + "(C) Copyright Example Software 2005 - All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or "
        + "disclosure restricted by GSA ADP Schedule Contract with Example Software.";

    
    private static Logger logger = Logger.getLogger(JDBCConnector.class.getName());

    
    /**
     * Returns null when the driver class cannot be loaded or instantiated, or when the connection
     * fails, so callers must check the result; other runtime exceptions are not caught.
     */
    public static Connection openDBConnection(String dbDriver, String dbURL,
                                                String userid, String passwd) {
        Connection conn = null;

        try {
            
            // Loading the class lets a JDBC driver register itself with DriverManager; the new
            // instance itself is discarded.
            Class.forName(dbDriver).newInstance();

            conn = DriverManager.getConnection(dbURL, userid, passwd);
        } catch (ClassNotFoundException cnfe) {
            logger.error("Unable to load driver " + dbDriver + ". " + cnfe);
        } catch (InstantiationException ie) {
            logger.error("Unable to instantiate driver " + dbDriver + ". " + ie);
        } catch (IllegalAccessException iae) {
            logger.error("Illegal access to driver " + dbDriver + ". " + iae);
        } catch (SQLException se) {
            logger.error("SQL Exception " + dbURL + ". " + se);
        }

        return conn;
    }

    
    /**
     * Closes the given connection and only logs an SQLException; conn must be non-null, since a
     * NullPointerException from close is not caught.
     */
    public static void releaseDBConnection(Connection conn) {
        try {
            conn.close();
        } catch (SQLException se) {
            logger.error("SQL Disconnect Exception " + se);
        }
        return;
    }

}
