/*
 * Runs a whole export: for each type held in the container, in ExportTypeEnum order, it calls that
 * type's exporter with a fresh temp directory. It collects the returned files as paths relative to
 * that directory and writes the control file that maps each type to its files. The directory is
 * then zipped and the zip is uploaded to the given doc store path. The temp directory and zip are
 * deleted, and the thread's locks are released, whether the export succeeds or fails. The logger
 * created by each run stays in a field so getDebugLog can return its messages afterwards.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.envexpimp.interfaces.IEnvExporter;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Exports the objects listed in an EnvObjectContainer into a zip archive in the doc store. Each
 * type is exported by its exporter into a per-run temp directory; ImportEnvControl.xml, which
 * EnvironmentImporter reads, lists the files of each type relative to the archive root.
 */
public class EnvironmentExporter
{
    private static Logger logger = Logger.getLogger(EnvironmentExporter.class.getName());

    /**
     * Public because the importer must find the control file under this same name at the archive
     * root.
     */
    public static final String CONTROL_FILE = "ImportEnvControl.xml";
    /** the release version EnvironmentImporter compares when enable_version_check is on */
    private static final String RELEASE_VERSION = "5.0.1 ";

    /**
     * Replaced on each startExport call, so getDebugLog reports only the latest run.
     */
    private ExportImportLogger m_expimpLogger = null;

    /**
     * Exports every type held in envObjList and stores the archive at sDocFilePath in the doc
     * store. Errors are written to the debug log.
     */
    public void startExport(AustinContext ctx, EnvObjectContainer envObjList, String sDocFilePath, IProgress progress)
    {
        m_expimpLogger = (progress != null) ? new ExportImportLogger(progress) : new ExportImportLogger(ctx);
        String sDir = null;
        try
        {
            // Thrown into the catch below, so a missing path is reported as a failed export rather
            // than thrown to the caller.
            if (StringUtils.isEmpty(sDocFilePath))
                throw new AustinException("No doc store path given for the export archive");

            ArrayList alTypes = envObjList.getObjTypeList();
            m_expimpLogger.setTotalObjType(alTypes.size());
            m_expimpLogger.logStartAction(ctx, "Export");

            sDir = makeTempDir(ctx);
            // Exporters receive the directory with a trailing slash added, while relativePath and
            // the zip use sDir as it is.
            String sDirWithSep = sDir.endsWith("/") ? sDir : sDir + "/";
            // The loop switches the container's current type for each exporter, so the caller's
            // type is saved here and restored after the loop.
            String sPreviousType = envObjList.getCurrentType();

            // type db name -> files relative to the archive root, in ExportTypeEnum order so that
            // the importer meets dependencies first
            LinkedHashMap hmFiles = new LinkedHashMap();
            for (int i = 0; i < ExportTypeEnum.dbNames.length; i++)
            {
                String sType = ExportTypeEnum.dbNames[i];
                // Only types listed in ExportTypeEnum.dbNames are ever exported; a type held in
                // the container but not in that list is silently ignored.
                if (!alTypes.contains(sType))
                    continue;
                envObjList.setType(sType);
                IEnvExporter exporter = ExportEnvFactory.getEnvExporter(sType);
                if (exporter == null)
                {
                    m_expimpLogger.logError(ctx, "No exporter for object type [" + sType + "]");
                    continue;
                }
                List lsFiles = exporter.exportEnv(ctx, envObjList, sDirWithSep, m_expimpLogger);
                // A type that produced no files is left out of the control file, so the importer
                // never sees it.
                if (lsFiles == null || lsFiles.isEmpty())
                    continue;
                ArrayList alRel = new ArrayList();
                for (int j = 0; j < lsFiles.size(); j++)
                    alRel.add(relativePath(sDir, (String) lsFiles.get(j)));
                hmFiles.put(sType, alRel);
            }
            envObjList.setType(sPreviousType);

            // If no type produced files, no archive is stored; the finally block still removes the
            // temp directory.
            if (hmFiles.isEmpty())
            {
                m_expimpLogger.logFailedEndAction(ctx, "Export. Nothing was exported");
                return;
            }

            writeControlFile(new File(sDir, CONTROL_FILE), hmFiles);

            // The zip is created next to the directory, not inside it, so zipping the directory
            // never includes the zip itself.
            File zip = new File(sDir + ".zip");
            zipDirectory(new File(sDir), zip);
            m_expimpLogger.logMessage(ctx, "Storing the archive [" + sDocFilePath + "]");
            ctx.getDocStoreMgr().upload(zip.getPath(), sDocFilePath, null);
            // Deleted right after the upload; the finally block tries again in case an earlier
            // step threw.
            zip.delete();

            m_expimpLogger.logSuccessEndAction(ctx, "Export");
        }
        catch (Exception e)
        {
            logger.error("Exception while exporting the environment", e);
            m_expimpLogger.logError(ctx, "Export failed: " + e);
            m_expimpLogger.logFailedEndAction(ctx, "Export");
        }
        finally
        {
            if (sDir != null)
            {
                deleteFiles(new File(sDir));
                new File(sDir + ".zip").delete();
            }
            try
            {
                // Runs after every outcome, including a failure, so locks taken by the exporters
                // on this thread are not left held.
                ctx.getLockMgr().releaseLocksForThread();
            }
            catch (Exception e)
            {
                logger.warn("Could not release locks for the current thread. There might be some stale locks in the system.", e);
            }
        }
    }

    /**
     * @return the messages logged by the last startExport, or "" before any
     */
    public String getDebugLog(AustinContext ctx)
    {
        return m_expimpLogger == null ? "" : m_expimpLogger.getDebugLog(ctx);
    }

    private String makeTempDir(AustinContext ctx)
    {
        // The configured base directory defaults to "/" and is given a trailing slash before it is
        // joined below Const.TOP.
        StringBuffer suppDir = new StringBuffer(StringUtils.checkString(Configuration.getValue("supplier_base_dir"), "/"));
        if (suppDir.length() == 0 || suppDir.charAt(suppDir.length() - 1) != '/')
            suppDir.append("/");
        String root = StringUtils.concatPath(Const.TOP, suppDir.toString());
        String sDate = ctx.getDateContext().formatAustinFilename(new Date());
        // The directory is per company and named from the formatted current time with "export"
        // appended, so separate runs get separate directories as long as their formatted times
        // differ.
        String sDir = StringUtils.concatPath(root, ctx.getSecurityContext().getCompanyName() + "/envexpimp/" + sDate + "export");
        new File(sDir).mkdirs();
        return sDir;
    }

    private static String relativePath(String sDir, String sPath)
    {
        // Normalising the URIs removes "." and ".." segments before the prefix test. The trailing
        // slash added below stops base "/t/x" from matching "/t/x2/f".
        String sBase = new File(sDir).getAbsoluteFile().toURI().normalize().getPath();
        String sFile = new File(sPath).getAbsoluteFile().toURI().normalize().getPath();
        if (!sBase.endsWith("/"))
            sBase += "/";
        if (!sFile.startsWith(sBase))
            throw new AustinException("Exported file [" + sPath + "] is outside the export directory [" + sDir + "]");
        return sFile.substring(sBase.length());
    }

    private static void writeControlFile(File file, Map hmFiles) throws IOException
    {
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try
        {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            writer.write("<ImportEnvControl version=\"" + RELEASE_VERSION + "\">\n");
            for (Iterator it = hmFiles.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry) it.next();
                // Every exported type gets an Import element with enable set to true and one File
                // child per file, in the order of hmFiles.
                writer.write("  <Import type=\"" + AbstractExporterImporter.escapeXML((String) entry.getKey()) + "\" enable=\"true\">\n");
                List lsFiles = (List) entry.getValue();
                for (int i = 0; i < lsFiles.size(); i++)
                    writer.write("    <File>" + AbstractExporterImporter.escapeXML((String) lsFiles.get(i)) + "</File>\n");
                writer.write("  </Import>\n");
            }
            writer.write("</ImportEnvControl>\n");
        }
        finally
        {
            writer.close();
        }
    }

    private static void zipDirectory(File dir, File zip) throws IOException
    {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        try
        {
            addToZip(zos, dir, "");
        }
        finally
        {
            zos.close();
        }
    }

    private static void addToZip(ZipOutputStream zos, File dir, String sPrefix) throws IOException
    {
        // A null listing, such as for a directory that cannot be read, adds nothing instead of
        // failing.
        File[] files = dir.listFiles();
        if (files == null)
            return;
        // One 8 KB buffer is reused for every file added at this directory level.
        byte[] buf = new byte[8192];
        for (int i = 0; i < files.length; i++)
        {
            // Entry names are built with "/" separators and relative to the archive root, so the
            // control file sits at the top of the zip.
            String sName = sPrefix + files[i].getName();
            if (files[i].isDirectory())
            {
                // Directories get their own entry ending in "/" before their contents are added,
                // so empty directories such as files/ are kept.
                zos.putNextEntry(new ZipEntry(sName + "/"));
                zos.closeEntry();
                addToZip(zos, files[i], sName + "/");
            }
            else
            {
                zos.putNextEntry(new ZipEntry(sName));
                InputStream in = new FileInputStream(files[i]);
                try
                {
                    int n;
                    while ((n = in.read(buf)) > 0)
                        zos.write(buf, 0, n);
                }
                finally
                {
                    in.close();
                }
                zos.closeEntry();
            }
        }
    }

    private static void deleteFiles(File file)
    {
        File[] files = file.listFiles();
        // Children are deleted first because File.delete fails on a directory that is not empty;
        // failures are ignored.
        for (int i = 0; files != null && i < files.length; i++)
            deleteFiles(files[i]);
        file.delete();
    }
}
