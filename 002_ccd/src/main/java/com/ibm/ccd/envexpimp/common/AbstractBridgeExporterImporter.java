package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.impexp.DatabaseUploader;
import com.ibm.ccd.envexpimp.interfaces.IEnvExporter;
import com.ibm.ccd.envexpimp.interfaces.IEnvImporter;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Base of the exporters and importers of objects that have a product XML form (a TrigoXML
 * document read and written by a content.impexp bridge): each object is written to a file of its
 * own under a directory named after the export type, and imported back through DatabaseUploader,
 * into the importing company and updating an object of the same name.
 */
abstract class AbstractBridgeExporterImporter implements IEnvExporter, IEnvImporter
{
    private static Logger logger = Logger.getLogger(AbstractBridgeExporterImporter.class.getName());

    /** what the objects are called in the log, e.g. "Specs" */
    protected abstract String getObjectLabel();

    /**
     * @return id and name of each object of sType in the company
     */
    protected abstract String[][] getObjectIdsAndNames(AustinContext ctx, String sType);

    /**
     * @return the TrigoXML document of the object with that id
     */
    protected abstract Document toXML(AustinContext ctx, int iId);

    public List exportEnv(AustinContext ctx, EnvObjectContainer envObjList, String sDocFilePath,
            ExportImportLogger expLogger) throws AustinException
    {
        String sType = envObjList.getCurrentType();
        String sActionType = "export of " + getObjectLabel() + " [" + sType + "]";
        expLogger.logStartAction(ctx, sActionType);
        ctx.getPerfLog().beginIteration(getObjectLabel() + " Export");
        try
        {
            List lsNames = envObjList.getObjList(sType);
            boolean bExportAll = lsNames.contains("*");
            String[][] objects = getObjectIdsAndNames(ctx, sType);
            String sDir = StringUtils.concatPath(StringUtils.checkString(sDocFilePath, ""), sType);
            new File(sDir).mkdirs();

            ArrayList alFiles = new ArrayList();
            ArrayList alFound = new ArrayList();
            int nTotal = bExportAll ? objects.length : lsNames.size();
            int nCount = 1;
            for (int i = 0; i < objects.length; i++)
            {
                String sName = objects[i][1];
                if (!bExportAll && !lsNames.contains(sName))
                    continue;
                alFound.add(sName);
                int iId = StringUtils.checkInt(objects[i][0], -1);
                String sFile = StringUtils.concatPath(sDir, sType + iId + ".xml");
                try
                {
                    writeDocument(toXML(ctx, iId), sFile);
                    alFiles.add(sFile);
                    expLogger.logMessage(ctx, "exported [" + sName + "]", nCount++, nTotal);
                }
                catch (Exception e)
                {
                    logger.error("Error exporting " + sName, e);
                    expLogger.logError(ctx, "exporting [" + sName + "]: " + e.getMessage());
                }
            }
            if (!bExportAll)
            {
                for (Iterator it = lsNames.iterator(); it.hasNext();)
                {
                    Object name = it.next();
                    if (!alFound.contains(name))
                        expLogger.logError(ctx, "Invalid " + getObjectLabel() + " name [" + name + "]");
                }
            }
            if (alFiles.isEmpty())
            {
                expLogger.logFailedEndAction(ctx, sActionType);
                return null;
            }
            expLogger.logSuccessEndAction(ctx, sActionType);
            return alFiles;
        }
        finally
        {
            ctx.getPerfLog().endIteration(getObjectLabel() + " Export");
        }
    }

    /**
     * Imports each file; a failed file is logged and the others still go in. There is no retry
     * pass: a null file list imports nothing.
     */
    public void importEnv(AustinContext ctx, ArrayList alFileNames, EnvObjectContainer pendingObjects,
            ExportImportLogger impLogger) throws AustinException
    {
        if (alFileNames == null)
            return;
        String sActionType = "import of " + getObjectLabel() + " [" + pendingObjects.getCurrentType() + "]";
        impLogger.logStartAction(ctx, sActionType);
        ctx.getPerfLog().beginIteration(getObjectLabel() + " Import");
        try
        {
            int nCount = 1;
            for (int i = 0; i < alFileNames.size(); i++)
            {
                String sFile = (String) alFileNames.get(i);
                boolean bImported;
                try
                {
                    bImported = DatabaseUploader.toDB(ctx, sFile, false, null, true, true);
                }
                catch (AustinException e)
                {
                    logger.error("Error importing " + sFile, e);
                    bImported = false;
                }
                if (bImported)
                    impLogger.logMessage(ctx, "imported [" + new File(sFile).getName() + "]", nCount++, alFileNames.size());
                else
                    impLogger.logError(ctx, "importing [" + sFile + "]");
            }
            impLogger.logSuccessEndAction(ctx, sActionType);
        }
        finally
        {
            ctx.getPerfLog().endIteration(getObjectLabel() + " Import");
        }
    }

    private static void writeDocument(Document doc, String sFile) throws IOException
    {
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sFile), "UTF-8"));
        try
        {
            XMLUtils.write(doc, writer);
        }
        finally
        {
            writer.close();
        }
    }
}
