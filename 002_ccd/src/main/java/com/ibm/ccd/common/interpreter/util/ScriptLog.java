package com.ibm.ccd.common.interpreter.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

/**
 * The error, warning and rejected-line logs of a script run (imports, exports, distributions):
 * writers put in the script context under err, wrn and err_lines, the counting of what is written
 * to them, and their saving to the document store once the run is over.
 */
public class ScriptLog
{
    private static Logger logger = Logger.getLogger(ScriptLog.class.getName());

    /** the names ScriptStats links the outcome of a run to */
    public static final String ERRORS_FILE = "errors.csv";
    public static final String WARNINGS_FILE = "warnings.csv";
    public static final String ERROR_LINES_FILE = "error_lines.csv";

    /**
     * A log kept in memory until it is saved.
     */
    private static class LogWriter extends PrintWriter
    {
        private final StringWriter m_sw;

        LogWriter(StringWriter sw)
        {
            super(sw, true);
            m_sw = sw;
        }

        String getText()
        {
            flush();
            return m_sw.toString();
        }
    }

    /**
     * Puts new error, warning and error-line logs in the script context.
     */
    public static void addErrAndWrn(AustinContext ctx, HashMap hmContext)
    {
        hmContext.put(ScriptContextEnum.ERR_ENUM.db, new LogWriter(new StringWriter()));
        hmContext.put(ScriptContextEnum.WRN_ENUM.db, new LogWriter(new StringWriter()));
        hmContext.put(ScriptContextEnum.ERR_LINES_ENUM.db, new LogWriter(new StringWriter()));
    }

    public static void saveErrAndWrn(AustinContext ctx, HashMap hmContext, String sDirPath) throws AustinException
    {
        saveErrAndWrn(ctx, hmContext, sDirPath, -1);
    }

    /**
     * Stores each log of the context that is not empty as a document under sDirPath, in the
     * given object group (-1 for the company's default one).
     */
    public static void saveErrAndWrn(AustinContext ctx, HashMap hmContext, String sDirPath, int nObjectGroupId)
        throws AustinException
    {
        String sDir = sDirPath.endsWith("/") ? sDirPath : sDirPath + "/";
        save(ctx, hmContext.get(ScriptContextEnum.ERR_ENUM.db), sDir + ERRORS_FILE, nObjectGroupId);
        save(ctx, hmContext.get(ScriptContextEnum.WRN_ENUM.db), sDir + WARNINGS_FILE, nObjectGroupId);
        save(ctx, hmContext.get(ScriptContextEnum.ERR_LINES_ENUM.db), sDir + ERROR_LINES_FILE, nObjectGroupId);
    }

    private static void save(AustinContext ctx, Object oWriter, String sPath, int nObjectGroupId) throws AustinException
    {
        if (!(oWriter instanceof LogWriter))
        {
            return;
        }
        String sText = ((LogWriter) oWriter).getText();
        if (sText.length() == 0)
        {
            return;
        }
        IDoc doc = ctx.getDocStoreMgr().create(sPath, false, nObjectGroupId);
        doc.setContent(sText);
    }

    /**
     * Writes an error about the object identified by sId (may be empty) and counts it.
     */
    public static void writeError(ScriptStats stats, Writer err, String sId, String sMsg)
    {
        if (stats != null)
        {
            stats.incrErrorCnt();
        }
        write(err, format(sId, sMsg));
    }

    public static void writeWarning(ScriptStats stats, Writer wrn, String sId, String sMsg)
    {
        if (stats != null)
        {
            stats.incrWarningCnt();
        }
        write(wrn, format(sId, sMsg));
    }

    /**
     * Writes an input line that was rejected, as it was read, and counts it.
     */
    public static void writeErrorLine(ScriptStats stats, Writer errLines, String sLine)
    {
        if (stats != null)
        {
            stats.incrErrorLineCnt();
        }
        write(errLines, sLine);
    }

    private static String format(String sId, String sMsg)
    {
        return (sId == null || sId.length() == 0) ? sMsg : sId + " : " + sMsg;
    }

    private static void write(Writer w, String sLine)
    {
        if (w == null)
        {
            logger.warn("No log writer for: " + sLine);
            return;
        }
        try
        {
            w.write(sLine + "\n");
            w.flush();
        }
        catch (IOException e)
        {
            logger.error("Could not write to the script log: " + sLine, e);
        }
    }
}
