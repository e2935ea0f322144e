package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.Writer;
import java.util.Collection;

/**
 * Exports and imports the syndications (catalog exports) of the company: name, the catalog,
 * hierarchy, selection and destination spec by name, the job that runs it by description, and the
 * parameters document path. The versions last syndicated are not exported. A syndication whose
 * catalog, hierarchy, selection, spec or job is not there yet is left pending; one that already
 * exists by name is kept as it is.
 */
public class SyndicationExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(SyndicationExporterImporter.class.getName());

    private static final String XML_SYNDICATIONS = "Syndications";
    private static final String XML_SYNDICATION = "Syndication";
    private static final String XML_NAME = "Name";
    private static final String XML_CATALOG = "Catalog";
    private static final String XML_HIERARCHY = "Hierarchy";
    private static final String XML_SELECTION = "Selection";
    private static final String XML_SPEC = "Spec";
    private static final String XML_JOB = "Job";
    private static final String XML_PARAMS_DOC_PATH = "ParamsDocPath";

    private static final String SQL_GET_BY_COMPANY = "select syn_name, syn_catalog_id, syn_cat_tree_id, syn_selection_id,"
        + " syn_mktplace_spec_id, syn_job_id, syn_params_doc_path from tctg_syn_syndication where syn_company_id = ? order by syn_name";
    private static final String SQL_INSERT = "insert into tctg_syn_syndication (syn_syndication_id, syn_company_id,"
        + " syn_name, syn_catalog_id, syn_cat_tree_id, syn_selection_id, syn_job_id, syn_params_doc_path, syn_mktplace_spec_id)"
        + " values (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    protected String getExportImportType()
    {
        return XML_SYNDICATIONS;
    }

    protected String getEntityType()
    {
        return XML_SYNDICATION;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        String[][] rows = queryRows(ctx, SQL_GET_BY_COMPANY, new Object[] { Integer.valueOf(ctx.getCompanyId()) });
        exportNamed(ctx, writer, colNames, expLogger, "Syndication", "name", logger,
            rows.length, i -> rows[i][0], (i, sName) -> {
                writeEntityAttribute(writer, XML_NAME, sName);
                writeEntityAttribute(writer, XML_CATALOG, getNameById(ctx, CATALOG_COLS, toInt(rows[i][1])));
                writeEntityAttribute(writer, XML_HIERARCHY, getNameById(ctx, HIERARCHY_COLS, toInt(rows[i][2])));
                writeEntityAttribute(writer, XML_SELECTION, getNameById(ctx, SELECTION_COLS, toInt(rows[i][3])));
                writeEntityAttribute(writer, XML_SPEC, getNameById(ctx, SPEC_COLS, toInt(rows[i][4])));
                writeEntityAttribute(writer, XML_JOB, getNameById(ctx, JOB_COLS, toInt(rows[i][5])));
                writeEntityAttribute(writer, XML_PARAMS_DOC_PATH, rows[i][6]);
            });
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_SYNDICATION, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Syndications. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_NAME);
            if (queryRows(ctx, "select syn_syndication_id from tctg_syn_syndication where syn_company_id = ? and syn_name = ?",
                new Object[] { Integer.valueOf(ctx.getCompanyId()), sName }).length > 0)
            {
                impLogger.logInfo(ctx, "Syndication [" + sName + "] exists already");
                continue;
            }
            Integer catalogId = resolve(ctx, CATALOG_COLS, aan[i].getValue(XML_CATALOG, false));
            Integer ctrId = resolve(ctx, HIERARCHY_COLS, aan[i].getValue(XML_HIERARCHY, false));
            Integer selectionId = resolve(ctx, SELECTION_COLS, aan[i].getValue(XML_SELECTION, false));
            Integer specId = resolve(ctx, SPEC_COLS, aan[i].getValue(XML_SPEC, false));
            Integer jobId = resolve(ctx, JOB_COLS, aan[i].getValue(XML_JOB, false));
            if (catalogId == MISSING || ctrId == MISSING || selectionId == MISSING || specId == MISSING || jobId == MISSING)
            {
                impLogger.logInfo(ctx, "Syndication [" + sName + "] waits for its catalog, hierarchy, selection, spec or job");
                m_envPendingObjects.addObject(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sName));
                continue;
            }
            AustinNode node = aan[i];
            nCount = importInTransaction(ctx, impLogger, logger, "syndication", sName, nCount, aan.length, () -> {
                updateRows(ctx, SQL_INSERT, new Object[] {
                    Integer.valueOf(nextId(ctx, "tctg_syn_syndication", "syn_syndication_id")),
                    Integer.valueOf(ctx.getCompanyId()), sName, catalogId, ctrId, selectionId, jobId,
                    node.getValue(XML_PARAMS_DOC_PATH, false), specId });
            });
        }
    }
}
