/*
 * Moves report scripts between the doc store directory given by
 * DirectoriesEnum.REPORT_SCRIPTS_DIR_ENUM and XML. Export lists that directory and takes the last
 * path segment of each file as the report name, keeping those requested (or all for "*"). It reads
 * each document's attributes and content and writes them as named Attribute elements plus a CDATA
 * Script. Import rebuilds the attribute map from those elements and gets or creates the document
 * at the directory path plus the name. It then sets the content and the attributes. Unlike the
 * feed, job and queue importers here, it does not skip existing entries and does not go through
 * importInTransaction.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Exports and imports the reports: the report scripts of the doc store's report script directory,
 * each by its name with its document attributes (input spec, generated flag...) and its script. An
 * import stores each report script back in that directory, replacing one of the same name.
 */
public class ReportsExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(ReportsExporterImporter.class.getName());

    private static final String XML_REPORTS = "Reports";
    private static final String XML_REPORT = "Report";
    private static final String XML_NAME = "Name";
    private static final String XML_ATTRIBUTE = "Attribute";
    private static final String XML_SCRIPT = "Script";

    protected String getExportImportType()
    {
        return XML_REPORTS;
    }

    protected String getEntityType()
    {
        return XML_REPORT;
    }

    private static String getReportDir()
    {
        // Export lists this path, and import joins report names onto it, so both directions work
        // on the same directory.
        return DirectoriesEnum.REPORT_SCRIPTS_DIR_ENUM.str;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        boolean bExportAll = colNames.contains("*");
        String[] paths = ctx.getDocStoreMgr().getFilesInDir(getReportDir());
        // abortXML is raised before any output and cleared only after a report has been written in
        // full.
        abortXML = true;
        if (paths == null || paths.length == 0)
        {
            expLogger.logInfo(ctx, "No Reports defined");
            return;
        }
        // This is the progress denominator: all files for "*", otherwise the number of requested
        // names.
        int nTotal = bExportAll ? paths.length : colNames.size();
        int nCount = 1;
        ArrayList alFound = new ArrayList();
        for (int i = 0; i < paths.length; i++)
        {
            // A path "dir/sub/report1" gives "report1"; a path without '/' is kept whole, since
            // lastIndexOf returns -1.
            String sName = paths[i].substring(paths[i].lastIndexOf('/') + 1);
            if (!bExportAll && !colNames.contains(sName))
                continue;
            // The report is marked as found before it is read, so a read failure is logged below
            // and not reported again as an invalid name.
            alFound.add(sName);
            IDoc doc;
            HashMap hmAttributes;
            String sScript;
            try
            {
                doc = ctx.getDocStoreMgr().get(paths[i], true);
                // A document that cannot be loaded is skipped without a message.
                if (doc == null)
                    continue;
                hmAttributes = doc.getAttributes();
                sScript = doc.getContent();
            }
            catch (AustinException e)
            {
                logger.error("Error reading report " + sName, e);
                expLogger.logError(ctx, "exporting [" + sName + "]: " + e.getMessage());
                continue;
            }
            try
            {
                writeEntityHeader(writer);
                writeEntityAttribute(writer, XML_NAME, sName);
                // A null attribute map writes no Attribute elements; otherwise each entry becomes
                // an element whose name attribute holds the key.
                for (Iterator it = hmAttributes == null ? null : hmAttributes.entrySet().iterator(); it != null && it.hasNext();)
                {
                    Map.Entry e = (Map.Entry) it.next();
                    // A null value is written as an empty string, and import reads it back as "".
                    writeEntityAttribute(writer, XML_ATTRIBUTE, "name", String.valueOf(e.getKey()),
                        e.getValue() == null ? "" : e.getValue().toString());
                }
                // The script goes out as CDATA so its markup characters survive; import reads it
                // back from the Script element.
                writeEntityAttributeWithCDATA(writer, XML_SCRIPT, sScript);
                writeEntityFooter(writer);
                abortXML = false;
                expLogger.logMessage(ctx, "exported [" + sName + "]", nCount++, nTotal);
            }
            catch (IOException e)
            {
                logger.error("Error exporting report " + sName, e);
                expLogger.logError(ctx, "exporting [" + sName + "]");
            }
        }
        if (!bExportAll)
        {
            for (Iterator it = colNames.iterator(); it.hasNext();)
            {
                Object name = it.next();
                if (!alFound.contains(name))
                    expLogger.logError(ctx, "Invalid Report name [" + name + "]");
            }
        }
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_REPORT, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Reports. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_NAME);
            // The name is joined onto the report directory path, so a '/' would place the document
            // elsewhere; such names and empty ones are logged and skipped.
            if (StringUtils.isEmpty(sName) || sName.indexOf('/') >= 0)
            {
                impLogger.logError(ctx, "importing Reports. Invalid report name [" + sName + "]");
                continue;
            }
            try
            {
                HashMap hmAttributes = new HashMap();
                AustinNode[] attrs = aan[i].getNodes(XML_ATTRIBUTE, false);
                for (int a = 0; attrs != null && a < attrs.length; a++)
                    hmAttributes.put(attrs[a].getValue("@name"), StringUtils.checkString(attrs[a].getValue(), ""));
                String sPath = StringUtils.concatPath(getReportDir(), sName);
                // An existing document at this path is reused, so its content and attributes are
                // replaced by those from the file.
                IDoc doc = ctx.getDocStoreMgr().get(sPath, false);
                if (doc == null)
                    doc = ctx.getDocStoreMgr().create(sPath);
                // A missing Script element gives the document empty content.
                doc.setContent(StringUtils.checkString(aan[i].getValue(XML_SCRIPT, false), ""));
                doc.setAttributes(hmAttributes);
                // The counter advances only when a report is stored without error.
                impLogger.logMessage(ctx, "imported [" + sName + "]", nCount++, aan.length);
            }
            catch (AustinException e)
            {
                // A failure on one report is logged and the loop continues with the next.
                logger.error("Error importing report " + sName, e);
                impLogger.logError(ctx, "importing [" + sName + "]: " + e.getMessage());
            }
        }
    }
}
