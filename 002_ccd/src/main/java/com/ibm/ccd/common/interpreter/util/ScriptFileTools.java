package com.ibm.ccd.common.interpreter.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TmpFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Output files of a script run: each is a temporary file whose writer the script sees as a
 * variable, and which is stored in the document store when the run is over.
 */
public class ScriptFileTools
{
    private static Logger logger = Logger.getLogger(ScriptFileTools.class.getName());

    /** Context key of the list of the run's files; not a name a script can use. */
    private static final String FILES_KEY = "ScriptFileTools$files";

    /**
     * One output file: its writer, its file name, and the document path it goes to (null for
     * the directory given when saving, followed by the file name).
     */
    private static class ScriptFile
    {
        final TmpFileWriter m_writer;
        final String m_sFileName;
        final String m_sDocPath;

        ScriptFile(TmpFileWriter writer, String sFileName, String sDocPath)
        {
            m_writer = writer;
            m_sFileName = sFileName;
            m_sDocPath = sDocPath;
        }
    }

    public static Writer newScriptFile(HashMap hmContext, String sVariableName, String sFileName) throws AustinException
    {
        return newScriptFile(hmContext, sVariableName, sFileName, null, Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE);
    }

    /**
     * Creates a temporary file written in sCharset, puts its writer in the context under
     * sVariableName and records it for saveFilesToDocStore.
     */
    public static Writer newScriptFile(HashMap hmContext, String sVariableName, String sFileName, String sDocPath,
                                       String sCharset) throws AustinException
    {
        TmpFileWriter writer;
        try
        {
            writer = new TmpFileWriter(StringUtils.checkString(sCharset, Const.FILE_DOWNLOAD_DEFAULT_CHARSET_VALUE));
        }
        catch (AustinException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new AustinException("Could not create the script file " + sFileName, e);
        }
        getFiles(hmContext).add(new ScriptFile(writer, sFileName, sDocPath));
        hmContext.put(sVariableName, writer);
        return writer;
    }

    /**
     * Closes the file of the writer, deletes it and forgets it.
     */
    public static void deleteScriptFile(HashMap hmContext, Writer writer)
    {
        for (Iterator it = getFiles(hmContext).iterator(); it.hasNext(); )
        {
            ScriptFile file = (ScriptFile) it.next();
            if (file.m_writer == writer)
            {
                it.remove();
                break;
            }
        }
        try
        {
            writer.close();
        }
        catch (IOException e)
        {
            logger.warn("Could not close a script file", e);
        }
        if (writer instanceof TmpFileWriter)
        {
            new File(((TmpFileWriter) writer).getPath()).delete();
        }
    }

    public static void saveFilesToDocStore(AustinContext ctx, HashMap hmContext, String sDirPath) throws AustinException
    {
        saveFilesToDocStore(ctx, hmContext, sDirPath, -1);
    }

    /**
     * Stores every file of the run in the document store, under sDirPath unless it was given a
     * path of its own, in the given object group (-1 for the company's default one). Then, or when
     * a file fails, every file of the run is closed, deleted and forgotten.
     */
    public static void saveFilesToDocStore(AustinContext ctx, HashMap hmContext, String sDirPath, int nObjectGroupId)
        throws AustinException
    {
        String sDir = sDirPath.endsWith("/") ? sDirPath : sDirPath + "/";
        try
        {
            for (Iterator it = getFiles(hmContext).iterator(); it.hasNext(); )
            {
                ScriptFile file = (ScriptFile) it.next();
                String sDocPath = (file.m_sDocPath != null) ? file.m_sDocPath : sDir + file.m_sFileName;
                try
                {
                    ((Writer) file.m_writer).close();
                }
                catch (IOException e)
                {
                    throw new AustinException("Could not close the script file " + file.m_sFileName, e);
                }
                ctx.getDocStoreMgr().upload(file.m_writer.getPath(), sDocPath, file.m_writer.getEncoding(), nObjectGroupId);
            }
        }
        finally
        {
            while (!getFiles(hmContext).isEmpty())
            {
                deleteScriptFile(hmContext, ((ScriptFile) getFiles(hmContext).get(0)).m_writer);
            }
        }
    }

    private static ArrayList getFiles(HashMap hmContext)
    {
        ArrayList al = (ArrayList) hmContext.get(FILES_KEY);
        if (al == null)
        {
            al = new ArrayList();
            hmContext.put(FILES_KEY, al);
        }
        return al;
    }
}
