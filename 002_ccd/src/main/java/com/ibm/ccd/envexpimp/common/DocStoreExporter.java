/*
 * Exports doc store documents chosen by path or by directory. A set of document paths is collected
 * first. Each document's content is then downloaded into a numbered file under files/, and its
 * path, file and attributes are written to an XML index named after the export type. Only the
 * index path is returned; the files beside it are in the same directory, which the caller archives
 * as a whole. Import reads each index back, resolves every file against the index's own directory,
 * uploads it to its path and sets its attributes.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Exports documents of the doc store: each requested name is a document path or a directory (all
 * documents below it; "*" is the whole store). The content of each document is written to a file
 * and an index, DOCSTORE.xml, gives its path, file and attributes. The import stores each file
 * back at its path with its attributes, replacing a document already there.
 */
public class DocStoreExporter implements IEnvExporter, IEnvImporter
{
    private static Logger logger = Logger.getLogger(DocStoreExporter.class.getName());

    private static final String XML_DOCUMENTS = "Documents";
    private static final String XML_DOCUMENT = "Document";
    private static final String XML_PATH = "Path";
    private static final String XML_FILE = "File";
    private static final String XML_ATTRIBUTE = "Attribute";
    private static final String FILES_DIR = "files";

    public List exportEnv(AustinContext ctx, EnvObjectContainer envObjList, String sDocFilePath,
            ExportImportLogger expLogger) throws AustinException
    {
        String sType = envObjList.getCurrentType();
        String sActionType = "export of Documents";
        expLogger.logStartAction(ctx, sActionType);
        ctx.getPerfLog().beginIteration("DocStore Export");
        Writer writer = null;
        try
        {
            // A linked set drops duplicates when requested names overlap, for example a document
            // and its parent directory, and keeps the order the names came in.
            LinkedHashSet paths = new LinkedHashSet();
            for (Iterator it = envObjList.getObjList(sType).iterator(); it.hasNext();)
            {
                String sName = String.valueOf(it.next());
                if ("*".equals(sName))
                    sName = "/";
                // The root is never looked up as a document. Any other name that resolves to a
                // document is exported alone; otherwise it is expanded as a directory through
                // getSubTree.
                IDoc doc = "/".equals(sName) ? null : ctx.getDocStoreMgr().get(sName, false);
                if (doc != null)
                {
                    paths.add(doc.getPath());
                    continue;
                }
                String[] sub = ctx.getDocStoreMgr().getSubTree(sName);
                // An empty or unknown directory is logged as an error, but the other names are
                // still exported.
                if (sub == null || sub.length == 0)
                    expLogger.logError(ctx, "Invalid document path [" + sName + "]");
                for (int i = 0; sub != null && i < sub.length; i++)
                    paths.add(sub[i]);
            }
            if (paths.isEmpty())
            {
                expLogger.logFailedEndAction(ctx, sActionType);
                return null;
            }

            // The index and the files directory go in a subdirectory named after the export type,
            // so several exporters can share the export directory.
            String sDir = StringUtils.concatPath(StringUtils.checkString(sDocFilePath, ""), sType);
            new File(sDir, FILES_DIR).mkdirs();
            String sIndex = StringUtils.concatPath(sDir, sType + ".xml");
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sIndex), "UTF-8"));
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + XML_DOCUMENTS + ">\n");
            int nCount = 1;
            int nFile = 0;
            for (Iterator it = paths.iterator(); it.hasNext();)
            {
                String sPath = (String) it.next();
                try
                {
                    IDoc doc = ctx.getDocStoreMgr().get(sPath, true);
                    // A path that yields no document is skipped without using a file number or
                    // counting as exported.
                    if (doc == null)
                        continue;
                    // File names are relative and numbered only for found documents, so the third
                    // exported document goes to files/2 and the index stays valid wherever the
                    // directory is moved.
                    String sFile = FILES_DIR + "/" + (nFile++);
                    // The content is downloaded before the entry is written, so a download that
                    // throws leaves no Document element for that path.
                    ctx.getDocStoreMgr().download(doc, StringUtils.concatPath(sDir, sFile));
                    writer.write("<" + XML_DOCUMENT + ">\n");
                    writer.write("<" + XML_PATH + ">" + AbstractExporterImporter.escapeXML(sPath) + "</" + XML_PATH + ">\n");
                    writer.write("<" + XML_FILE + ">" + sFile + "</" + XML_FILE + ">\n");
                    HashMap hmAttributes = doc.getAttributes();
                    // A document with null attributes gets an entry with no Attribute elements; a
                    // null value is written as "".
                    for (Iterator itAttr = hmAttributes == null ? null : hmAttributes.entrySet().iterator(); itAttr != null && itAttr.hasNext();)
                    {
                        Map.Entry entry = (Map.Entry) itAttr.next();
                        writer.write("<" + XML_ATTRIBUTE + " name=\"" + AbstractExporterImporter.escapeXML(String.valueOf(entry.getKey()))
                            + "\">" + AbstractExporterImporter.escapeXML(entry.getValue() == null ? "" : entry.getValue().toString())
                            + "</" + XML_ATTRIBUTE + ">\n");
                    }
                    writer.write("</" + XML_DOCUMENT + ">\n");
                    // The progress total is the number of collected paths, including any that are
                    // later skipped.
                    expLogger.logMessage(ctx, "exported [" + sPath + "]", nCount++, paths.size());
                }
                catch (AustinException e)
                {
                    logger.error("Error exporting document " + sPath, e);
                    expLogger.logError(ctx, "exporting [" + sPath + "]");
                }
            }
            writer.write("</" + XML_DOCUMENTS + ">\n");
            writer.close();
            // Nulling the writer after the explicit close stops the finally block from closing it
            // again.
            writer = null;
            // nCount still being 1 means no document was written, so the export counts as failed
            // even though an empty index file exists.
            if (nCount == 1)
            {
                expLogger.logFailedEndAction(ctx, sActionType);
                return null;
            }
            expLogger.logSuccessEndAction(ctx, sActionType);
            List lsFiles = new ArrayList();
            lsFiles.add(sIndex);
            return lsFiles;
        }
        catch (IOException e)
        {
            logger.error("Error during " + sActionType, e);
            expLogger.logFailedEndAction(ctx, sActionType);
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
                catch (IOException e)
                {
                    logger.warn("Could not close the document index", e);
                }
            }
            ctx.getPerfLog().endIteration("DocStore Export");
        }
    }

    /**
     * Imports the documents listed in each index file. A null file list (retry pass) imports
     * nothing.
     */
    public void importEnv(AustinContext ctx, ArrayList alFileNames, EnvObjectContainer pendingObjects,
            ExportImportLogger impLogger) throws AustinException
    {
        // A null list comes from a retry pass; documents are never kept pending, so there is
        // nothing to do.
        if (alFileNames == null)
            return;
        String sActionType = "import of Documents";
        impLogger.logStartAction(ctx, sActionType);
        ctx.getPerfLog().beginIteration("DocStore Import");
        try
        {
            for (int f = 0; f < alFileNames.size(); f++)
            {
                String sIndex = (String) alFileNames.get(f);
                // File entries in the index are relative, so they are resolved against the
                // directory that holds this index.
                String sDir = new File(sIndex).getParent();
                AustinReader reader = new AustinReader(sIndex);
                AustinNode[] docs;
                try
                {
                    // The reader is closed even when parsing throws; an IOException here ends the
                    // whole import as failed.
                    docs = new AustinNode(XMLUtils.read(reader, false)).getNodes(XML_DOCUMENT, false);
                }
                finally
                {
                    reader.close();
                }
                for (int i = 0; docs != null && i < docs.length; i++)
                {
                    String sPath = docs[i].getValue(XML_PATH);
                    try
                    {
                        HashMap hmAttributes = new HashMap();
                        AustinNode[] attrs = docs[i].getNodes(XML_ATTRIBUTE, false);
                        for (int a = 0; attrs != null && a < attrs.length; a++)
                            hmAttributes.put(attrs[a].getValue("@name"), StringUtils.checkString(attrs[a].getValue(), ""));
                        String sLocal = StringUtils.concatPath(sDir, docs[i].getValue(XML_FILE));
                        // The resolved file must lie strictly below the index directory after
                        // canonicalisation. An entry such as "../x" resolves outside it and is
                        // reported as an error for that document only.
                        if (!new File(sLocal).getCanonicalPath().startsWith(new File(sDir).getCanonicalPath() + File.separator))
                            throw new AustinException("Invalid file entry [" + docs[i].getValue(XML_FILE) + "]");
                        // The charset attribute, if present, is passed to the upload; otherwise
                        // null is passed.
                        IDoc doc = ctx.getDocStoreMgr().upload(sLocal, sPath,
                            (String) hmAttributes.get(DocAttrsEnum.CHARSET_ENUM.db));
                        // Attributes are applied after the upload, to the document the upload
                        // returns.
                        doc.setAttributes(hmAttributes);
                        // Progress counts within one index file, so it restarts at 1 for each file
                        // in the list.
                        impLogger.logMessage(ctx, "imported [" + sPath + "]", i + 1, docs.length);
                    }
                    catch (AustinException e)
                    {
                        logger.error("Error importing document " + sPath, e);
                        impLogger.logError(ctx, "importing [" + sPath + "]: " + e.getMessage());
                    }
                }
            }
            // Success is logged even when single documents failed, because their AustinExceptions
            // were caught and logged one by one.
            impLogger.logSuccessEndAction(ctx, sActionType);
        }
        catch (IOException e)
        {
            logger.error("Error during " + sActionType, e);
            impLogger.logFailedEndAction(ctx, sActionType);
        }
        finally
        {
            ctx.getPerfLog().endIteration("DocStore Import");
        }
    }
}
