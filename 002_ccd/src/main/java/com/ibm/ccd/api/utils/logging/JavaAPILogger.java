/*
 * Gives the Java API one shared logger named JavaAPI, writes a debug line once when the class
 * loads to mark the start of tracing, and exposes the logger and its debug flag through static
 * methods.
 */
package com.ibm.ccd.api.utils.logging;

import com.ibm.ccd.common.logger.Logger;

import org.apache.log4j.Category;

public class JavaAPILogger {

    private static Logger logger = Logger.getLogger("JavaAPI");

    private static final String JAVA_API_LOG         = "JavaAPI";
    private static final String JAVA_API_STARTUP_MSG = "JAVA API Trace started for jvm.";

    /**
     * The initializer of the class
     */
    static {
       ((Category) logger).debug(JAVA_API_STARTUP_MSG); // the signal for when tracing started
    }

    public static Logger getLogger()
    {
      return logger;
    }
    
    public static boolean isDebugEnabled()
    {
      return ((Category) logger).isDebugEnabled();
    }
}
