/*
 * Copies a company's syndications to XML and back, carrying every reference as a name instead of
 * an id. Export runs one query for all syndications in name order. Inside the per-item writer
 * given to exportNamed, it turns each id column into a name with getNameById, and each
 * "|"-separated id list into one element per name through writeNames. Import skips names that
 * already exist and resolves each name back to an id in the importing company with resolve and
 * resolveAll. It parks the syndication as pending when any reference cannot be resolved, and
 * otherwise inserts a row with a new id inside importInTransaction.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

/**
 * Exports and imports the syndications (catalog exports) of the company: name, the catalog,
 * hierarchy, selection, destination spec, spec map, distributions and distribution groups by name,
 * the job that runs it by description, the parameters document path, the type, script path,
 * charset and difference types. The versions last syndicated are not exported. A syndication whose
 * objects or job are not there yet is left pending; one that already exists by name is kept as it is.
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
    private static final String XML_TYPE = "Type";
    private static final String XML_SPEC_MAP = "SpecMap";
    private static final String XML_SCRIPT_PATH = "ScriptPath";
    private static final String XML_CHARSET = "Charset";
    private static final String XML_DIFF_TYPES = "DiffTypes";
    private static final String XML_DISTRIBUTION = "Distribution";
    private static final String XML_DISTRIBUTION_GROUP = "DistributionGroup";

    /**
     * Lookup descriptors for getNameById and resolve, naming the distribution table and group
     * table followed by their id, name and company columns.
     */
    private static final String[] DISTRIBUTION_COLS = { "tctg_dis_distribution", "dis_id", "dis_name", "dis_company_id" };
    private static final String[] DISTRIBUTION_GROUP_COLS = { "tctg_dgr_distribution_group", "dgr_id", "dgr_name", "dgr_company_id" };

    /**
     * Column positions are what _export indexes: 0 name, 1 catalog, 2 hierarchy, 3 selection, 4
     * spec, 5 job, 6 params doc path, 7 type, 8 spec map, 9 script path, 10 charset, 11 diff
     * types, 12 distributions, 13 distribution groups.
     */
    private static final String SQL_GET_BY_COMPANY = "select syn_name, syn_catalog_id, syn_cat_tree_id, syn_selection_id,"
        + " syn_mktplace_spec_id, syn_job_id, syn_params_doc_path, syn_type, syn_spec_map_id, syn_script_path, syn_charset_name,"
        + " syn_diff_types, syn_distributions, syn_distribution_groups from tctg_syn_syndication where syn_company_id = ? order by syn_name";
    /**
     * The column order differs from SQL_GET_BY_COMPANY (job before params doc path, spec after
     * it), and the parameter array in _import follows this insert order, so both must change
     * together.
     */
    private static final String SQL_INSERT = "insert into tctg_syn_syndication (syn_syndication_id, syn_company_id,"
        + " syn_name, syn_catalog_id, syn_cat_tree_id, syn_selection_id, syn_job_id, syn_params_doc_path, syn_mktplace_spec_id,"
        + " syn_type, syn_spec_map_id, syn_script_path, syn_charset_name, syn_diff_types, syn_distributions, syn_distribution_groups)"
        + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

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
        String[][] rows = DbUtils.query(ctx, SQL_GET_BY_COMPANY, new Object[] { Integer.valueOf(ctx.getCompanyId()) });
        exportNamed(ctx, writer, colNames, expLogger, "Syndication", "name", logger,
            rows.length, i -> rows[i][0], (i, sName) -> {
                writeEntityAttribute(writer, XML_NAME, sName);
                // Ids become names so the import can map them to the ids of another company; toInt
                // converts the string column before the lookup.
                writeEntityAttribute(writer, XML_CATALOG, getNameById(ctx, CATALOG_COLS, toInt(rows[i][1])));
                writeEntityAttribute(writer, XML_HIERARCHY, getNameById(ctx, HIERARCHY_COLS, toInt(rows[i][2])));
                writeEntityAttribute(writer, XML_SELECTION, getNameById(ctx, SELECTION_COLS, toInt(rows[i][3])));
                writeEntityAttribute(writer, XML_SPEC, getNameById(ctx, SPEC_COLS, toInt(rows[i][4])));
                writeEntityAttribute(writer, XML_JOB, getNameById(ctx, JOB_COLS, toInt(rows[i][5])));
                // Plain columns are written as stored; only the id columns are translated to
                // names.
                writeEntityAttribute(writer, XML_PARAMS_DOC_PATH, rows[i][6]);
                writeEntityAttribute(writer, XML_TYPE, rows[i][7]);
                writeEntityAttribute(writer, XML_SPEC_MAP, getNameById(ctx, SPEC_MAP_COLS, toInt(rows[i][8])));
                writeEntityAttribute(writer, XML_SCRIPT_PATH, rows[i][9]);
                writeEntityAttribute(writer, XML_CHARSET, rows[i][10]);
                writeEntityAttribute(writer, XML_DIFF_TYPES, rows[i][11]);
                // The distributions column holds ids joined by "|"; each becomes its own
                // Distribution element holding a name, which resolveAll joins back into ids on
                // import.
                writeNames(ctx, writer, XML_DISTRIBUTION, DISTRIBUTION_COLS, rows[i][12]);
                writeNames(ctx, writer, XML_DISTRIBUTION_GROUP, DISTRIBUTION_GROUP_COLS, rows[i][13]);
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
            // Existence is checked by name within the importing company only; a match is kept
            // unchanged rather than updated from the file.
            if (DbUtils.query(ctx, "select syn_syndication_id from tctg_syn_syndication where syn_company_id = ? and syn_name = ?",
                new Object[] { Integer.valueOf(ctx.getCompanyId()), sName }).length > 0)
            {
                impLogger.logInfo(ctx, "Syndication [" + sName + "] exists already");
                continue;
            }
            // resolve yields either the MISSING marker, which holds the syndication back, or a
            // value, possibly null, that goes into the insert as is.
            Integer catalogId = resolve(ctx, CATALOG_COLS, aan[i].getValue(XML_CATALOG, false));
            Integer ctrId = resolve(ctx, HIERARCHY_COLS, aan[i].getValue(XML_HIERARCHY, false));
            Integer selectionId = resolve(ctx, SELECTION_COLS, aan[i].getValue(XML_SELECTION, false));
            Integer specId = resolve(ctx, SPEC_COLS, aan[i].getValue(XML_SPEC, false));
            Integer jobId = resolve(ctx, JOB_COLS, aan[i].getValue(XML_JOB, false));
            Integer specMapId = resolve(ctx, SPEC_MAP_COLS, aan[i].getValue(XML_SPEC_MAP, false));
            String sDists = resolveAll(ctx, DISTRIBUTION_COLS, aan[i].getNodes(XML_DISTRIBUTION, false));
            String sGroups = resolveAll(ctx, DISTRIBUTION_GROUP_COLS, aan[i].getNodes(XML_DISTRIBUTION_GROUP, false));
            // Any unresolved reference, even a single distribution or group, sends the whole
            // syndication to the pending list under the current export type. The entry records the
            // file name and syndication name so the retry pass can find it again.
            if (catalogId == MISSING || ctrId == MISSING || selectionId == MISSING || specId == MISSING || jobId == MISSING
                || specMapId == MISSING || sDists == null || sGroups == null)
            {
                impLogger.logInfo(ctx, "Syndication [" + sName + "] waits for its catalog, hierarchy, selection, spec, spec map, job or distributions");
                m_envPendingObjects.addObject(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sName));
                continue;
            }
            // The loop index changes each pass, so the node is copied to a local the lambda can
            // capture.
            AustinNode node = aan[i];
            nCount = importInTransaction(ctx, impLogger, logger, "syndication", sName, nCount, aan.length, () -> {
                // Each row gets a fresh id from nextId on syn_syndication_id, and the values
                // follow the column order of SQL_INSERT.
                DbUtils.update(ctx, SQL_INSERT, new Object[] {
                    Integer.valueOf(nextId(ctx, "tctg_syn_syndication", "syn_syndication_id")),
                    Integer.valueOf(ctx.getCompanyId()), sName, catalogId, ctrId, selectionId, jobId,
                    node.getValue(XML_PARAMS_DOC_PATH, false), specId, node.getValue(XML_TYPE, false), specMapId,
                    node.getValue(XML_SCRIPT_PATH, false), node.getValue(XML_CHARSET, false), node.getValue(XML_DIFF_TYPES, false),
                    sDists, sGroups });
            });
        }
    }

    /** One element sTag with the name of each object of the "|"-separated ids. */
    private void writeNames(AustinContext ctx, Writer writer, String sTag, String[] asCols, String sIds) throws IOException
    {
        // split takes a regex, so the pipe is escaped. Pieces of zero length are skipped: "3||7"
        // splits to "3", "", "7" and writes two elements.
        String[] asIds = StringUtils.checkString(sIds).split("\\|");
        for (int k = 0; k < asIds.length; k++)
            if (asIds[k].length() > 0)
                writeEntityAttribute(writer, sTag, getNameById(ctx, asCols, toInt(asIds[k])));
    }

    /** The ids of the objects named by the nodes, separated by "|" as DbToMkt reads them; null when one is not there. */
    private static String resolveAll(AustinContext ctx, String[] asCols, AustinNode[] nodes) throws AustinException
    {
        // Example: nodes naming two distributions with ids 4 and 9 give "4|9", and a node that
        // resolves to null is left out. No nodes at all give the empty string, not null, so a
        // syndication without distributions is not held back.
        StringBuffer sb = new StringBuffer();
        for (int k = 0; nodes != null && k < nodes.length; k++)
        {
            Integer id = resolve(ctx, asCols, nodes[k].getValue());
            if (id == MISSING)
                return null;
            if (id != null)
                sb.append(sb.length() > 0 ? "|" : "").append(id);
        }
        return sb.toString();
    }
}
