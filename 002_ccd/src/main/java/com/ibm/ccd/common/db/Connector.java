package com.ibm.ccd.common.db;

import com.ibm.ccd.common.logger.Logger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Class to attempt and return a database connection via dbURL
 * 
 */

public class Connector {
    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68."
        + " (C) Copyright IBM Corp. 2005 - All Rights Reserved."
        + " US Government Users Restricted Rights - Use, duplication or"
        + " disclosure"
        + " restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger logger = Logger.getLogger(Connector.class.getName());

    private static final Class[] parameters =
        new Class[] { URL.class };

    /**
     * Attempts to open a database connection given dbURL and returns a
     * connection object to that user.  Returns null on error.
     * 
     * @param dbDriver   The name of the database driver to utilize
     * @param dbURL      The connection string
     * @param userid     The user identifier
     * @param passwd     Plain text password string
     * @return           Connection object or null on error
     */
    public static Connection openDBConnection
    (final String dbDriver, final String dbURL,
            final String userid, final String passwd)
    {
        Connection conn = null;
        try
        {
            // Loading the class runs the driver's static initializer, which registers it with
            // DriverManager before getConnection looks it up.
            Class.forName(dbDriver).newInstance();
            conn = DriverManager.getConnection(dbURL, userid, passwd);
        }
        catch (ClassNotFoundException cnfe)
        {
            logger.error("Unable to load driver " + dbDriver + ". " + cnfe);
        }
        catch (InstantiationException ie)
        {
            logger.error("Unable to instantiate driver " + dbDriver + ". " + ie);
        }
        catch (IllegalAccessException iae)
        {
            logger.error("Illegal access to driver " + dbDriver + ". " + iae);
        }
        catch (SQLException se)
        {
            logger.error("SQL Exception " + dbURL + ". " + se);
        }
        // Null after any of the caught failures, so callers must check for it. Other runtime
        // exceptions propagate.
        return conn;
    }

    /**
     * Closes the given database connection
     * 
     * @param conn       The connection object to close
     */
    public static void releaseDBConnection(final Connection conn)
    {
        try
        {
            // conn must be non-null. A NullPointerException here is not caught.
            conn.close();
        }
        catch (SQLException se)
        {
            logger.error("SQL Disconnect Exception " + se);
        }

    }

    /**
     * Adds a jar file to the classpath
     * 
     * @param filename       The filename of the jar file to load
     * @return               boolean representing success
     */
    public static boolean loadJar(String filename)
    {
        URL url = null;
        File file = new File(filename);
        // A missing file returns false before any class loader is touched.
        if (!file.exists())
        {
            logger.error("Unable to load jar file " + filename);
            logger.error("Jar file does not exist on path sepcified");
            return false;
        }

        try
        {
            url = file.toURL();
        }
        catch (MalformedURLException murle)
        {
            logger.error("Unable to load jar file " + filename);
            logger.error("Jar file MalformedURLException " + murle);
            return false;
        }

        // The system classloader is assumed to be a URLClassLoader
        URLClassLoader sysloader =
            (URLClassLoader) ClassLoader.getSystemClassLoader();
        URL urlArray[] = sysloader.getURLs();
        int i;
        // First check if this jar is already loaded
        for (i = 0; i < urlArray.length; i++)
        {
            // A URL already on the path returns true without adding it again, so repeated calls
            // for the same jar are harmless.
            if (urlArray[i].equals(url))
                return true;
        }

        // addURL is protected, so it is invoked reflectively
        Class sysclass = loadClass("java.net.URLClassLoader");

        try
        {
            Method method = sysclass.getDeclaredMethod("addURL", parameters);
            // Needed because addURL is protected. Without it invoke throws IllegalAccessException.
            method.setAccessible(true);
            method.invoke(sysloader, url);
            return true;
        }
        catch (IllegalAccessException iae)
        {
            logger.error("Unable to load jar file " + filename);
            logger.error("Jar file Illegal Access Exception " + iae);
            return false;
        }
        catch (InvocationTargetException ite)
        {
            logger.error("Unable to load jar file " + filename);
            logger.error("Jar file Invocation Target Exception " + ite);
            return false;
        }
        catch (NoSuchMethodException nsme)
        {
            logger.error("Unable to load jar file " + filename);
            logger.error("Jar file No Such method Exception " + nsme);
            return false;
        }
        catch (Throwable t)
        {
            logger.error("Unable to load jar file " + filename);
            logger.error("Jar file No Such method Exception " + t);
            return false;
        }
    }

    // Loads a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class loadClass(String className) {
        // Turns the checked exception into an Error, so callers need no catch clause.
        try {
            return(Class.forName(className));
        } catch(ClassNotFoundException e) {
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }
}
