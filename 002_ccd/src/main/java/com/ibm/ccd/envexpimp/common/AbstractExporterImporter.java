package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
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
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntFunction;

/**
 * Base of the exporters/importers that write all objects of one type into a single xml file:
 * &lt;ExportImportType version="..."&gt; holding one &lt;EntityType&gt; element per object.
 * Subclasses write the entities in _export and read them back in _import. A subclass sets abortXML
 * when nothing was written, and then no file is returned.
 */
public abstract class AbstractExporterImporter implements IEnvExporter, IEnvImporter
{
    private static Logger logger = Logger.getLogger(AbstractExporterImporter.class.getName());

    protected static final String XML_VERSION = "5.0.1";
    protected static final String XML_ATTR_NAME = "@name";

    /** set by _export when no object was written; the export file is then dropped */
    protected boolean abortXML = false;
    /** the file being imported */
    protected String m_sFileName = null;
    /** the ExportTypeEnum db name this instance exports or imports */
    protected String m_sCurrentExportType = null;
    /** the objects not imported yet, over all types */
    protected EnvObjectContainer m_envPendingObjects = null;

    /** @return the name of the root element of the export file */
    protected abstract String getExportImportType();

    /** @return the name of the element written for each object */
    protected abstract String getEntityType();

    /** Imports the entities under anRoot, the root element of the file m_sFileName. */
    protected abstract void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger)
        throws AustinException;

    /** Writes the entities named in colNames ("*" for all) to writer. */
    protected abstract void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException;

    public List exportEnv(AustinContext ctx, EnvObjectContainer envObjList, String sDocFilePath,
            ExportImportLogger expLogger) throws AustinException
    {
        m_sCurrentExportType = envObjList.getCurrentType();
        String sExportImportType = getExportImportType();
        String sActionType = "export of " + sExportImportType;
        expLogger.logStartAction(ctx, sActionType);
        ctx.getPerfLog().beginIteration(sExportImportType + " Export");

        File file = null;
        Writer writer = null;
        try
        {
            if (!StringUtils.isEmpty(sDocFilePath))
                new File(sDocFilePath).mkdirs();
            String sFilePath = StringUtils.concatPath(StringUtils.checkString(sDocFilePath, ""),
                m_sCurrentExportType + ".xml");
            file = new File(sFilePath);
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            writeHeader(writer);

            abortXML = false;
            _export(ctx, writer, envObjList.getObjList(m_sCurrentExportType), expLogger);

            writeFooter(writer);
            writer.close();
            writer = null;

            if (abortXML)
            {
                file.delete();
                expLogger.logFailedEndAction(ctx, sActionType);
                return null;
            }
            expLogger.logSuccessEndAction(ctx, sActionType);
            List lsFiles = new ArrayList();
            lsFiles.add(sFilePath);
            return lsFiles;
        }
        catch (IOException e)
        {
            logger.error("Error during " + sActionType, e);
            expLogger.logError(ctx, sActionType + ": " + e.getMessage());
            expLogger.logFailedEndAction(ctx, sActionType);
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException eClose)
                {
                    logger.warn("Could not close " + file, eClose);
                }
            }
            if (file != null)
                file.delete();
            return null;
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException eClose)
                {
                    logger.warn("Could not close " + file, eClose);
                }
                file.delete();
            }
            ctx.getPerfLog().endIteration(sExportImportType + " Export");
        }
    }

    /**
     * Imports each file of alFileNames; a null list is a retry pass over the pending objects of
     * the current type.
     */
    public void importEnv(AustinContext ctx, ArrayList alFileNames, EnvObjectContainer pendingObjects,
            ExportImportLogger impLogger) throws AustinException
    {
        m_envPendingObjects = pendingObjects;
        m_sCurrentExportType = pendingObjects.getCurrentType();
        String sExportImportType = getExportImportType();
        String sActionType = "import of " + sExportImportType;
        impLogger.logStartAction(ctx, sActionType);
        ctx.getPerfLog().beginIteration(sExportImportType + " Import");
        try
        {
            if (alFileNames == null)
            {
                importPendingObjects(ctx, pendingObjects, impLogger);
            }
            else
            {
                for (int i = 0; i < alFileNames.size(); i++)
                    importFile(ctx, (String) alFileNames.get(i), impLogger);
            }
            impLogger.logSuccessEndAction(ctx, sActionType);
        }
        catch (IOException e)
        {
            logger.error("Error during " + sActionType, e);
            impLogger.logError(ctx, sActionType + " [" + m_sFileName + "]: " + e.getMessage());
            impLogger.logFailedEndAction(ctx, sActionType);
        }
        finally
        {
            ctx.getPerfLog().endIteration(sExportImportType + " Import");
        }
    }

    /**
     * Retry pass: imports again the files the pending objects of the current type came from. The
     * entries are taken off the pending list first; _import puts back the ones that still fail.
     */
    public void importPendingObjects(AustinContext ctx, EnvObjectContainer pendingObjects, ExportImportLogger impLogger)
        throws AustinException
    {
        m_envPendingObjects = pendingObjects;
        Iterator it = pendingObjects.getObjIterator(m_sCurrentExportType);
        if (it == null)
            return;
        LinkedHashSet files = new LinkedHashSet();
        while (it.hasNext())
        {
            PendingImportObjInfo info = (PendingImportObjInfo) it.next();
            files.add(info.sFilePath);
            pendingObjects.removeObjectFromList(m_sCurrentExportType, info);
        }
        for (Iterator itFiles = files.iterator(); itFiles.hasNext();)
        {
            String sFile = (String) itFiles.next();
            try
            {
                importFile(ctx, sFile, impLogger);
            }
            catch (IOException e)
            {
                logger.error("Error importing pending objects from " + sFile, e);
                impLogger.logError(ctx, "importing pending objects from [" + sFile + "]: " + e.getMessage());
            }
        }
    }

    /**
     * The retry pass of a type whose _import, once handed the pending names (setNames), imports
     * only those: all are read from the file of the first one. sKinds names the type in the error.
     */
    protected void importPendingNamed(AustinContext ctx, EnvObjectContainer pendingObjects, ExportImportLogger impLogger,
        String sKinds, Consumer<ArrayList> setNames) throws AustinException
    {
        m_envPendingObjects = pendingObjects;
        Iterator it = pendingObjects.getObjIterator(m_sCurrentExportType);
        if (it == null)
            return;
        ArrayList alNames = new ArrayList();
        setNames.accept(alNames);
        String sFileName = null;
        while (it.hasNext())
        {
            PendingImportObjInfo info = (PendingImportObjInfo) it.next();
            alNames.add(info.sObjName);
            if (sFileName == null)
                sFileName = info.sFilePath;
        }
        try
        {
            importFile(ctx, sFileName, impLogger);
        }
        catch (IOException e)
        {
            impLogger.logError(ctx, "importing pending " + sKinds);
        }
    }

    private void importFile(AustinContext ctx, String sFileName, ExportImportLogger impLogger) throws IOException
    {
        m_sFileName = sFileName;
        AustinReader reader = new AustinReader(sFileName);
        try
        {
            AustinNode anRoot = new AustinNode(XMLUtils.read(reader, false).getDocumentElement());
            _import(ctx, anRoot, impLogger);
        }
        finally
        {
            reader.close();
        }
    }

    protected void writeHeader(Writer writer) throws IOException
    {
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        writer.write("<" + getExportImportType() + " version=\"" + XML_VERSION + "\">\n");
    }

    protected void writeFooter(Writer writer) throws IOException
    {
        writer.write("</" + getExportImportType() + ">\n");
    }

    protected void writeEntityHeader(Writer writer) throws IOException
    {
        writer.write("<" + getEntityType() + ">\n");
    }

    protected void writeEntityFooter(Writer writer) throws IOException
    {
        writer.write("</" + getEntityType() + ">\n");
    }

    protected void writeGroupHeader(Writer writer, String sGroup) throws IOException
    {
        writer.write("<" + sGroup + ">\n");
    }

    /** Opens a group element whose name attribute (read back through "@name") is sName. */
    protected void writeGroupHeader(Writer writer, String sGroup, String sName) throws IOException
    {
        writer.write("<" + sGroup + " name=\"" + escapeXML(sName) + "\">\n");
    }

    protected void writeGroupFooter(Writer writer, String sGroup) throws IOException
    {
        writer.write("</" + sGroup + ">\n");
    }

    /** Writes &lt;sName&gt;sValue&lt;/sName&gt;; a null value is written as an empty element. */
    protected void writeEntityAttribute(Writer writer, String sName, String sValue) throws IOException
    {
        writer.write("<" + sName + ">" + escapeXML(sValue) + "</" + sName + ">\n");
    }

    /** Writes &lt;sName sAttrName="sAttrValue"&gt;sValue&lt;/sName&gt;. */
    protected void writeEntityAttribute(Writer writer, String sName, String sAttrName, String sAttrValue, String sValue)
        throws IOException
    {
        writer.write("<" + sName + " " + sAttrName + "=\"" + escapeXML(sAttrValue) + "\">" + escapeXML(sValue)
            + "</" + sName + ">\n");
    }

    /** Writes sValue as CDATA, for script, WSDL and other free text. */
    protected void writeEntityAttributeWithCDATA(Writer writer, String sName, String sValue) throws IOException
    {
        String sText = sValue == null ? "" : sValue;
        // "]]>" cannot appear inside a CDATA section: split it across two sections.
        sText = StringUtils.replaceString(sText, "]]>", "]]]]><![CDATA[>");
        writer.write("<" + sName + "><![CDATA[" + sText + "]]></" + sName + ">\n");
    }

    /** Writes the elements of the i-th object, named sName, between its entity header and footer. */
    protected interface EntityWriter
    {
        void write(int i, String sName) throws IOException;
    }

    /**
     * The export loop most types share: of the nObjects objects (nameOf gives each one's name), those
     * named in colNames ("*" for all) are written as one entity each and logged; the names asked for
     * that are not there are logged as errors. sKind names the type in the messages ("No Alerts
     * defined", "Invalid Alert description [x]" with sKey "description"); log is the subclass's logger.
     */
    protected void exportNamed(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger,
        String sKind, String sKey, Logger log, int nObjects, IntFunction<String> nameOf, EntityWriter entity)
    {
        boolean bExportAll = colNames.contains("*");
        abortXML = true;
        if (nObjects == 0)
        {
            expLogger.logInfo(ctx, "No " + sKind + "s defined");
            return;
        }
        int nTotal = bExportAll ? nObjects : colNames.size();
        int nCount = 1;
        ArrayList alFound = new ArrayList();
        for (int i = 0; i < nObjects; i++)
        {
            String sName = nameOf.apply(i);
            if (!bExportAll && !colNames.contains(sName))
                continue;
            alFound.add(sName);
            try
            {
                writeEntityHeader(writer);
                entity.write(i, sName);
                writeEntityFooter(writer);
                abortXML = false;
                expLogger.logMessage(ctx, "exported [" + sName + "]", nCount++, nTotal);
            }
            catch (IOException e)
            {
                log.error("Error exporting " + sKind.toLowerCase() + " " + sName, e);
                expLogger.logError(ctx, "exporting [" + sName + "]");
            }
        }
        if (!bExportAll)
        {
            for (Iterator it = colNames.iterator(); it.hasNext();)
            {
                Object name = it.next();
                if (!alFound.contains(name))
                    expLogger.logError(ctx, "Invalid " + sKind + " " + sKey + " [" + name + "]");
            }
        }
    }

    /**
     * Imports one object the way most types do: runs the change in a transaction of its own; once
     * it is committed logs "imported [sName]" as the nCount-th of nTotal, else rolls back and logs
     * the error ("Error importing " + sWhat + " " + sName) to log. Returns the count for the next.
     */
    protected static int importInTransaction(AustinContext ctx, ExportImportLogger impLogger, Logger log, String sWhat,
        String sName, int nCount, int nTotal, Runnable change)
    {
        ctx.getDBContext().useTransaction();
        try
        {
            change.run();
            ctx.getDBContext().commit();
            impLogger.logMessage(ctx, "imported [" + sName + "]", nCount++, nTotal);
        }
        catch (AustinException e)
        {
            ctx.getDBContext().rollback();
            log.error("Error importing " + sWhat + " " + sName, e);
            impLogger.logError(ctx, "importing [" + sName + "]: " + e.getMessage());
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
        return nCount;
    }

    /** The next free id of a table without a sequence: one above the highest id in sIdColumn. */
    protected static int nextId(AustinContext ctx, String sTable, String sIdColumn) throws AustinException
    {
        String[][] res = DbUtils.query(ctx, "select max(" + sIdColumn + ") from " + sTable, new Object[0]);
        if (res.length == 0 || res[0][0] == null)
            return 1000;
        return Math.max(1000, Integer.parseInt(res[0][0]) + 1);
    }

    /** The int value of a column read as text; null (SQL NULL) gives -1. */
    protected static int toInt(String s)
    {
        return s == null ? -1 : Integer.parseInt(s.trim());
    }

    /** table, id column, name column and company column of the objects looked up by name */
    protected static final String[] CATALOG_COLS = { "tctg_ctg_catalog", "ctg_id", "ctg_name", "ctg_company_id" };
    protected static final String[] HIERARCHY_COLS = { "tctg_ctr_category_tree", "ctr_id", "ctr_name", "ctr_company_id" };
    protected static final String[] SPEC_COLS = { "tctg_spc_specification", "spc_id", "spc_name", "spc_company_id" };
    protected static final String[] SPEC_MAP_COLS = { "tctg_smp_spec_map", "smp_id", "smp_name", "smp_company_id" };
    protected static final String[] SELECTION_COLS = { "tctg_sel_selection", "sel_selection_id", "sel_selection_name", "sel_company_id" };
    protected static final String[] ACG_COLS = { "tsec_obg_object_group", "obg_id", "obg_name", "obg_company_id" };
    protected static final String[] USER_COLS = { "tsec_scu_user", "scu_user_id", "scu_username", "scu_company_id" };
    protected static final String[] ROLE_COLS = { "tsec_rol_role", "rol_role_id", "rol_role_name", "rol_company_id" };
    protected static final String[] JOB_COLS = { "tsch_scj_job", "scj_job_id", "scj_description", "scj_company_id" };

    /** The name of the company's object with id iId (one of the *_COLS), or null if there is none. */
    protected static String getNameById(AustinContext ctx, String[] asCols, int iId) throws AustinException
    {
        if (iId < 0)
            return null;
        String[][] res = DbUtils.query(ctx, "select " + asCols[2] + " from " + asCols[0] + " where " + asCols[3]
            + " = ? and " + asCols[1] + " = ?", new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(iId) });
        return res.length == 0 ? null : res[0][0];
    }

    /** The id of the company's object named sName (one of the *_COLS), or -1 if there is none. */
    protected static int getIdByName(AustinContext ctx, String[] asCols, String sName) throws AustinException
    {
        if (StringUtils.isEmpty(sName))
            return -1;
        String[][] res = DbUtils.query(ctx, "select " + asCols[1] + " from " + asCols[0] + " where " + asCols[3]
            + " = ? and " + asCols[2] + " = ?", new Object[] { Integer.valueOf(ctx.getCompanyId()), sName });
        return res.length == 0 ? -1 : toInt(res[0][0]);
    }

    /** resolve returns this when a name was given but no such object exists */
    protected static final Integer MISSING = Integer.valueOf(-1);

    /**
     * The id of the company's object named sName, as a bind parameter: null for an empty name (no
     * object), MISSING when there is no object of that name.
     */
    protected static Integer resolve(AustinContext ctx, String[] asCols, String sName) throws AustinException
    {
        if (StringUtils.isEmpty(sName))
            return null;
        int iId = getIdByName(ctx, asCols, sName);
        return iId < 0 ? MISSING : Integer.valueOf(iId);
    }

    /** The text escaped for an XML value or attribute (a quote as a character reference). */
    protected static String escapeXML(String s)
    {
        return StringUtils.escapeForHTML(s);
    }
}
