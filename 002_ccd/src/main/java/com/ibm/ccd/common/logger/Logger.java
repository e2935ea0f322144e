package com.ibm.ccd.common.logger;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggerFactory;

import com.ibm.ccd.common.db.Query;

/**
 * The logger of the product: a log4j 1.2 logger (so it can be handed to anything
 * that takes an org.apache.log4j.Category) with a few helpers of its own.
 *
 * log4j is configured once, on first use of this class: if the root logger has
 * no appender yet, the file $TOP/etc/default/log4j.properties is read when it
 * exists (TOP from the system property or the environment); otherwise every
 * message of level INFO and above goes to the console.
 */
public class Logger extends org.apache.log4j.Logger
{
    private static final String LOG4J_PROPERTIES = "log4j.properties";

    private static final String DEFAULT_PATTERN = "%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p [%t] %c - %m%n";

    /** makes the loggers of this class for log4j's repository */
    private static final LoggerFactory FACTORY = new LoggerFactory()
    {
        public org.apache.log4j.Logger makeNewLoggerInstance(String name)
        {
            return new Logger(name);
        }
    };

    private static boolean m_bConfigured = false;

    protected Logger(String name)
    {
        super(name);
    }

    /**
     * Returns the logger of the given name, creating it if needed.
     */
    public static Logger getLogger(String name)
    {
        configure();
        org.apache.log4j.Logger logger = LogManager.getLogger(name, FACTORY);
        if (logger instanceof Logger)
        {
            return (Logger) logger;
        }
        // a plain log4j logger of that name was made before this class was used:
        // wrap its name in one of ours, which writes to the same appenders
        // through the parent chain of the repository
        Logger res = new Logger(name);
        res.setParent(logger);
        res.setHierarchy(logger.getLoggerRepository());
        return res;
    }

    private void setParent(org.apache.log4j.Category parent)
    {
        this.parent = parent;
    }

    private void setHierarchy(org.apache.log4j.spi.LoggerRepository repository)
    {
        this.repository = repository;
    }

    /**
     * Configures log4j once, unless the application has configured it already.
     */
    private static synchronized void configure()
    {
        if (m_bConfigured)
        {
            return;
        }
        m_bConfigured = true;

        org.apache.log4j.Logger root = LogManager.getRootLogger();
        if (root.getAllAppenders().hasMoreElements())
        {
            return;
        }

        String sTop = System.getProperty("TOP");
        if (sTop == null)
        {
            sTop = System.getenv("TOP");
        }
        if (sTop != null)
        {
            File f = new File(sTop + File.separator + "etc" + File.separator + "default"
                    + File.separator + LOG4J_PROPERTIES);
            if (f.isFile())
            {
                PropertyConfigurator.configure(f.getAbsolutePath());
                if (root.getAllAppenders().hasMoreElements())
                {
                    return;
                }
            }
        }

        ConsoleAppender appender = new ConsoleAppender(new PatternLayout(DEFAULT_PATTERN),
                ConsoleAppender.SYSTEM_ERR);
        appender.setName("ccd-console");
        root.addAppender(appender);
        root.setLevel(Level.INFO);
    }

    /**
     * Returns the stack trace of the given throwable as text.
     */
    public static String getStackTrace(Throwable t)
    {
        if (t == null)
        {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Logs a failed query with its SQL text.
     */
    public void logDBError(Query query)
    {
        error("DB ERROR: " + (query == null ? "null query" : query.getSQL()));
    }

    /**
     * Logs a failed statement given as SQL text.
     */
    public void logDBError(String sStatement)
    {
        error("DB ERROR: " + sStatement);
    }

    /**
     * Logs a failed statement given as an id of QueryXML, with its parameters.
     */
    public void logDBError(int iStatement, String[] asParams)
    {
        StringBuffer sb = new StringBuffer("DB ERROR: statement #").append(iStatement);
        sb.append(" params [");
        if (asParams != null)
        {
            for (int i = 0; i < asParams.length; i++)
            {
                if (i > 0)
                {
                    sb.append(", ");
                }
                sb.append(asParams[i]);
            }
        }
        sb.append(']');
        error(sb.toString());
    }
}
