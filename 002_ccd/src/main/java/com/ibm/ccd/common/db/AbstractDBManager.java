package com.ibm.ccd.common.db;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Provides central access to database connections.
 * </p>
 * 
 */
public abstract class AbstractDBManager implements DBManager {
    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68."
        + " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved."
        + " US Government Users Restricted Rights - Use, duplication or"
        + " disclosure"
        + " restricted by GSA ADP Schedule Contract with IBM Corp.";

    protected static Logger logger = Logger.getLogger("DBManager");

    /**
     * The broker from which we pull our connections
     */
    protected static DbConnectionBroker m_broker;

    /**
     * The JDBC class name to use
     */
    protected static final String m_sClassName =
        Configuration.getValue("db_class_name");

    /**
     * The JDBC connection URL string
     */
    protected static final String m_sUrl = Configuration.getValue("db_url");

    /**
     * The user name for connecting to the DB
     */
    protected static final String m_sUserName =
        Configuration.getValue("db_userName");

    /**
     * The password for connecting to the DB
     */
    protected static final String m_sPassword =
        Configuration.getValue("db_password");

    /**
     * Maximum connection time passed to the DB pool
     */
    protected static final double m_dMaxConnTime =
        Double.parseDouble(Configuration.getValue("db_maxConnTime"));

    /**
     * The name of the file used to log DB Connection activity
     */
    protected static final String m_sConnLogFile;

    /**
     * The name of the DB instance. This value is extracted from url
     */
    protected static String m_sDbInstance;

    /**
     * The minimum number of connections to the database allowed
     */
    protected static final int m_iMinConnection;

    /**
     * The maximum number of connections to the database allowed
     */
    protected static final int m_iMaxConnection;

    /**
     * The name of the service type, and has "_" prepended if not "default"
     */
    protected static String m_sSvcType;

    // parse out the DB instance name
    static {
        // Runs after the static fields above it are set, because it reads m_sUrl; moving this
        // block above those declarations would see null. The instance name is the text after the
        // last colon, e.g. "jdbc:db2:PROD" gives "PROD", and a URL with no colon is used whole.
        int iIndex = m_sUrl.lastIndexOf(":");
        if (-1 == iIndex) {
            // no colons in the name
            m_sDbInstance = m_sUrl;
        }
        else {
            m_sDbInstance = m_sUrl.substring(iIndex + 1);
        }

        // use service type when finding configuration values
        // this allows individual services to specify their own db pools
        String sSvcType = SvcUtils.getCurrentSvcType();
        // The short name picks the log directory, while the service type picks the configuration
        // keys.
        String sSvcShortName = SvcUtils.getCurrentSvcShortName();

        // The "default" service reads the plain keys; any other type reads keys with "_" and the
        // type appended, e.g. type "sched" reads "db_minConnection_sched".
        if ("default".equals(sSvcType)) {
            m_sSvcType = "";
        }
        else {
            System.err.println("DBManager: using service type '"
                + StringUtils.checkString(sSvcType) + "'");

            m_sSvcType = "_" + sSvcType;
        }

        // set the name of the db pool log, and create the directory it lives in
        String sBaseFile =
            Const.TOP + "/logs/" + sSvcShortName + "/db_pool/db_pool.txt";
        // The parent directory must exist before createNewFile, which throws an IOException
        // otherwise.
        new File(sBaseFile).getParentFile().mkdirs();

        // Keep generating random suffixes until a new file can be created
        String sConnLogFile = null;
        File f;
        // The loop only leaves once createNewFile returns true. That call creates the file
        // atomically, so two processes never end up with the same log file. An exception is logged
        // and ends the process.
        while (true) {
            try {
                // This gives names such as "db_pool.txt.05-MAR_14_02_33_417".
                sConnLogFile = sBaseFile + "." + getRandomName();
                f = new File(sConnLogFile);
                // finding the file may fail with OS errror, so catch errors...
                if (f.createNewFile()) {
                    // only break out if we found a good filename
                    break;
                }
            }
            catch (Exception e) {
                logger.error("Can not create db pool log file " + sConnLogFile, e);
                logError("Can not create db pool log file " + sConnLogFile);
                System.exit(1);
            }
        }
        // Assigned after the loop so the blank final gets exactly one value.
        m_sConnLogFile = sConnLogFile;

        // The minimum number of connections to create in our connection broker
        String sMinConnection =
            Configuration.getValue("db_minConnection" + m_sSvcType);

        // The maximum number of connections to create in our connection broker
        String sMaxConnection =
            Configuration.getValue("db_maxConnection" + m_sSvcType);

        // Both limits must exist under the service-specific key. There is no fallback to the
        // unsuffixed key.
        if (null == sMaxConnection || null == sMinConnection) {
            logError(
                "Could not get db_min/m_iMaxConnection for "
                    + "service type'"
                    + m_sSvcType
                    + "'");
            // Ends the JVM, so the class never finishes loading without both limits.
            System.exit(1);
        }
        // A non-numeric value throws NumberFormatException, which surfaces as
        // ExceptionInInitializerError on first use of the class.
        m_iMinConnection = Integer.parseInt(sMinConnection);
        m_iMaxConnection = Integer.parseInt(sMaxConnection);

        // set up a broker
        Configuration.getValue("db_TCP_NO_DELAY" + m_sSvcType);
        // The broker is built last because it needs the log file name and both connection limits.
        try {
            m_broker =
                new DbConnectionBroker(
                    m_sClassName,
                    m_sUrl,
                    m_sUserName,
                    m_sPassword,
                    m_iMinConnection,
                    m_iMaxConnection,
                    m_sConnLogFile,
                    m_dMaxConnTime,
                    false,
                    3);
        }
        catch (Exception e1) {
            // The logger call keeps the cause. logError adds the stack of this initializer and
            // also writes it to stderr.
            logger.error("Can not initialize broker", e1);
            logError("Can not initialize broker");
            System.exit(1);
        }

    }

    //  a random name to use for a log file
    //
    //   RETURN:     the new name
    protected static String getRandomName() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. Names differ only by second plus a random 0-999 suffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM_HH_mm_ss");
        String sDate = dateFormat.format(new Date()).toUpperCase();
        return sDate + "_" + (int) (Math.random() * 1000);
    }

    /**
     * Logs the string, and where the error was generated in a PrintStackTrace
     * 
     * @param sTxt
     *                  the error message
     */
    static void logError(String sTxt) {
        // The stack trace comes from a fresh Exception, so it shows logError and the code that
        // called it. The message goes to both stderr and the logger.
        String sMsg = sTxt;
        CharArrayWriter caw = new CharArrayWriter(1000);
        PrintWriter pw = new PrintWriter(caw);
        new Exception().printStackTrace(pw);
        sMsg += "\n" + caw.toString();
        pw.close();
        System.err.println(sMsg);
        logger.error(sMsg);
    }

    /**
     * Gets the status of the connection pool stats
     * 
     * @return      the formatted HTML string
     */
    public String getStatus() {
        // Requests a collection before the memory figures are read in _getStatus.
        System.gc();

        // Without a broker there are no pool counts to report.
        if (null == m_broker) {
            return "broker not yet created";
        }

        // The outer list is added here so subclasses can override _getStatus and add their own
        // items inside it.
        StringBuffer sb = new StringBuffer(5000);
        sb.append("<ul>\n");
        sb.append(_getStatus());
        sb.append("</ul>\n");

        return sb.toString();
    }

    // gets the status of the connection pool stats
    //
    // RETURN:          the formatted HTML string
    protected StringBuffer _getStatus() {
        StringBuffer sb = new StringBuffer(5000);
        sb.append("<li>connection pool status\n");
        sb.append("<ul>\n");

        // Kilobytes here are bytes divided by 1000, e.g. 2,048,000 bytes shows as 2048.
        sb.append("<li>local date: " + new Date() + "</li>\n");
        sb.append(
            "<li>memory (in kb): used: "
                + ((int) ((Runtime.getRuntime().totalMemory()
                    - Runtime.getRuntime().freeMemory())
                    / 1000))
                + ", free: "
                + ((int) (Runtime.getRuntime().freeMemory() / 1000))
                + ", total: "
                + ((int) (Runtime.getRuntime().totalMemory() / 1000))
                + "</li>\n");
        // This HTML comment repeats the memory figures as raw byte counts behind a fixed marker,
        // so they can be parsed from the page.
        sb.append(
            "\n<!-- #trigo_ops#mem_stats# used: "
                + (Runtime.getRuntime().totalMemory()
                    - Runtime.getRuntime().freeMemory())
                + ", free: "
                + Runtime.getRuntime().freeMemory()
                + ", total: "
                + Runtime.getRuntime().totalMemory()
                + ", -->\n");
        sb.append(
            "<li>service type: " + SvcUtils.getCurrentSvcType() + "</li>\n");
        sb.append("<li>db instance: " + m_sDbInstance + "</li>\n");
        sb.append("<li>db user: " + m_sUserName + "</li>\n");
        sb.append("<li>broker size: " + m_broker.getSize() + "</li>\n");
        sb.append("<li>broker in use: " + m_broker.getUseCount() + "</li>\n");
        // The pool size and in-use count are repeated behind a fixed marker, in the same way as
        // the memory figures.
        sb.append(
            "\n<!-- #trigo_ops#broker# size: "
                + m_broker.getSize()
                + ", in-use: "
                + m_broker.getUseCount()
                + ", -->\n");

        // Links to the log file name chosen once in the static initializer.
        sb.append(
            "<li>conn file: <a href='"
                + "/administration/proc_tail.jsp?filename="
                + m_sConnLogFile
                + "&entire_file=true'"
                + " target=_new>"
                + m_sConnLogFile
                + "</a></li>\n");

        sb.append("</ul>\n");
        sb.append("</li>\n");

        return sb;
    }

    /**
     * Retrieves a database connection.
     *
     * @return                            a database connection
     *
     * @throws AustinException  if no connection can be retrieved for some
     *                            reason
     */
    public abstract Connection getConnection() throws AustinException;

    /**
     * Releases a connection previously obtained from getConnection().
     *
     * @param  conn  the connection to release
     */
    public abstract void closeConnection(final Connection conn);

    /**
     * Registers a thread with the connection pool.
     *
     * @param  threadName                 the name of the thread
     * @param  caller                     the caller registering the thread
     * @param  allowIncreaceConnection    whether the connection count may grow
     */
    public abstract void registerThreadWithPool(
        String threadName,
        final String caller,
        final boolean allowIncreaceConnection);

    /**
     * Unregisters a thread from the connection pool.
     *
     * @param  threadName  the name of the thread
     */
    public abstract void unregisterThreadWithPool(String threadName);

    /**
     * Reports if the given thread is registered with the connection pool.
     *
     * @param  threadName  the name of the thread
     *
     * @return  true if the thread is registered with a pool, else false
     */
    public abstract boolean isThreadRegistered(final String threadName);

    /**
     * Frees all connections held by the given thread.
     *
     * @param  sThead  the name of the thread
     */
    public abstract void freeAllConnectionsForThread(String sThead);

    /**
     * Returns the number of threads registered in the pool.
     */
    public abstract int getRegisteredThreadCount();
}
