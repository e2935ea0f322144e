/*
 * Copies the company's feed rows between the tctg_fee_feed table and XML. Export reads every feed
 * of the company, ordered by name, and passes the row count, a name getter and a per-row writer to
 * exportNamed. The writer puts the plain columns out as they are and turns the seven id columns
 * into names through getNameById. Import walks the Feed nodes and skips a name that is already in
 * the table. It resolves the seven names back to ids and defers the feed if any of them is
 * MISSING; otherwise it inserts one row inside importInTransaction.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.Writer;
import java.util.Collection;

/**
 * Exports and imports the feeds (imports) of the company: name, feed type and semantics, the file
 * spec, spec map, catalog, hierarchy and ACG by name, the fetch and load jobs by description, the
 * script path, the charset and the extra attributes. A feed whose objects or jobs are not there yet
 * is left pending; one that already exists by name is kept as it is.
 */
public class FeedsExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(FeedsExporterImporter.class.getName());

    /**
     * getExportImportType returns this root type; getEntityType returns XML_FEED, which is also
     * the node name that _import searches for.
     */
    private static final String XML_FEEDS = "Feeds";
    private static final String XML_FEED = "Feed";
    private static final String XML_NAME = "Name";
    private static final String XML_TYPE = "Type";
    private static final String XML_SEMANTICS = "Semantics";
    private static final String XML_FILE_SPEC = "FileSpec";
    private static final String XML_SPEC_MAP = "SpecMap";
    private static final String XML_CATALOG = "Catalog";
    private static final String XML_HIERARCHY = "Hierarchy";
    private static final String XML_ACG = "ACG";
    private static final String XML_FETCH_JOB = "FetchJob";
    private static final String XML_LOAD_JOB = "LoadJob";
    private static final String XML_SCRIPT_PATH = "ScriptPath";
    private static final String XML_CHARSET = "Charset";
    private static final String XML_EXTRA_ATTRIBS = "ExtraAttribs";

    /**
     * _export reads the result by position: index 0 is the name, 1 and 2 are type and semantics, 3
     * to 9 are ids that it turns into names, and 10 to 12 are written as they are, so reordering
     * these columns shifts every rows[i][k] lookup.
     */
    private static final String SQL_GET_BY_COMPANY = "select fee_name, fee_feed_type, fee_feed_semantics, fee_file_spec_id,"
        + " fee_spec_map_id, fee_ctg_id, fee_ctr_id, fee_object_group_id, fee_fetch_job_id, fee_load_job_id,"
        + " fee_script_path, fee_charset_name, fee_extra_attribs from tctg_fee_feed where fee_company_id = ? order by fee_name";
    /**
     * Used only as an existence test: any row returned means a feed of that name is already in the
     * company.
     */
    private static final String SQL_GET_ID_BY_NAME = "select fee_feed_id from tctg_fee_feed where fee_company_id = ? and fee_name = ?";
    /**
     * The fifteen placeholders follow the Object array in _import: new id, company, name, type,
     * semantics, the seven resolved ids in file spec to load job order, then script path, charset
     * and extra attributes.
     */
    private static final String SQL_INSERT = "insert into tctg_fee_feed (fee_feed_id, fee_company_id, fee_name,"
        + " fee_feed_type, fee_feed_semantics, fee_file_spec_id, fee_spec_map_id, fee_ctg_id, fee_ctr_id,"
        + " fee_object_group_id, fee_fetch_job_id, fee_load_job_id, fee_script_path, fee_charset_name,"
        + " fee_extra_attribs) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    protected String getExportImportType()
    {
        return XML_FEEDS;
    }

    protected String getEntityType()
    {
        return XML_FEED;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        // DbUtils.query returns every column as a string, which is why the id columns pass through
        // toInt before the name lookup.
        String[][] rows = DbUtils.query(ctx, SQL_GET_BY_COMPANY, new Object[] { Integer.valueOf(ctx.getCompanyId()) });
        exportNamed(ctx, writer, colNames, expLogger, "Feed", "name", logger,
            rows.length, i -> rows[i][0], (i, sName) -> {
                writeEntityAttribute(writer, XML_NAME, sName);
                writeEntityAttribute(writer, XML_TYPE, rows[i][1]);
                writeEntityAttribute(writer, XML_SEMANTICS, rows[i][2]);
                // For example, a fee_file_spec_id of "12" becomes 12 through toInt, and the name
                // getNameById finds for 12 under SPEC_COLS is written as FileSpec.
                writeEntityAttribute(writer, XML_FILE_SPEC, getNameById(ctx, SPEC_COLS, toInt(rows[i][3])));
                writeEntityAttribute(writer, XML_SPEC_MAP, getNameById(ctx, SPEC_MAP_COLS, toInt(rows[i][4])));
                writeEntityAttribute(writer, XML_CATALOG, getNameById(ctx, CATALOG_COLS, toInt(rows[i][5])));
                writeEntityAttribute(writer, XML_HIERARCHY, getNameById(ctx, HIERARCHY_COLS, toInt(rows[i][6])));
                writeEntityAttribute(writer, XML_ACG, getNameById(ctx, ACG_COLS, toInt(rows[i][7])));
                // The fetch and load jobs are both looked up in JOB_COLS, so the same job name may
                // appear in both elements.
                writeEntityAttribute(writer, XML_FETCH_JOB, getNameById(ctx, JOB_COLS, toInt(rows[i][8])));
                writeEntityAttribute(writer, XML_LOAD_JOB, getNameById(ctx, JOB_COLS, toInt(rows[i][9])));
                writeEntityAttribute(writer, XML_SCRIPT_PATH, rows[i][10]);
                writeEntityAttribute(writer, XML_CHARSET, rows[i][11]);
                // Written as CDATA so that markup characters in the extra attributes reach the
                // file as they are.
                writeEntityAttributeWithCDATA(writer, XML_EXTRA_ATTRIBS, rows[i][12]);
            });
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        // When getNodes returns null, the whole file is reported as invalid and nothing from it is
        // imported.
        AustinNode[] aan = anRoot.getNodes(XML_FEED, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Feeds. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        // The 1-based progress counter is threaded through importInTransaction, which returns the
        // next value; existing and pending feeds do not advance it.
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_NAME);
            Integer companyId = Integer.valueOf(ctx.getCompanyId());
            // An existing feed is left untouched and is not updated from the file.
            if (DbUtils.query(ctx, SQL_GET_ID_BY_NAME, new Object[] { companyId, sName }).length > 0)
            {
                impLogger.logInfo(ctx, "Feed [" + sName + "] exists already");
                continue;
            }
            // The order of this array is the order in which ids[0] to ids[6] are bound in
            // SQL_INSERT, so an entry added or moved here must move there too.
            Integer[] ids = {
                resolve(ctx, SPEC_COLS, aan[i].getValue(XML_FILE_SPEC, false)),
                resolve(ctx, SPEC_MAP_COLS, aan[i].getValue(XML_SPEC_MAP, false)),
                resolve(ctx, CATALOG_COLS, aan[i].getValue(XML_CATALOG, false)),
                resolve(ctx, HIERARCHY_COLS, aan[i].getValue(XML_HIERARCHY, false)),
                resolve(ctx, ACG_COLS, aan[i].getValue(XML_ACG, false)),
                resolve(ctx, JOB_COLS, aan[i].getValue(XML_FETCH_JOB, false)),
                resolve(ctx, JOB_COLS, aan[i].getValue(XML_LOAD_JOB, false)) };
            boolean bMissing = false;
            // The flags are OR-ed across all seven entries, so a single MISSING reference is
            // enough to defer the feed.
            for (int k = 0; k < ids.length; k++)
                bMissing |= ids[k] == MISSING;
            if (bMissing)
            {
                impLogger.logInfo(ctx, "Feed [" + sName + "] waits for its spec, spec map, container, ACG or jobs");
                // The entry records the file and the feed name under the current type; because
                // PendingImportObjInfo compares by name only, a later pass can match it by name
                // alone.
                m_envPendingObjects.addObject(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sName));
                continue;
            }
            // Copied into a local so the lambda below can capture it.
            AustinNode node = aan[i];
            nCount = importInTransaction(ctx, impLogger, logger, "feed", sName, nCount, aan.length, () -> {
                // The new id is drawn from nextId inside the callback, so one is taken only when
                // the insert is actually attempted.
                DbUtils.update(ctx, SQL_INSERT, new Object[] {
                    Integer.valueOf(nextId(ctx, "tctg_fee_feed", "fee_feed_id")), companyId, sName,
                    node.getValue(XML_TYPE, false), node.getValue(XML_SEMANTICS, false),
                    ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6],
                    node.getValue(XML_SCRIPT_PATH, false), node.getValue(XML_CHARSET, false),
                    node.getValue(XML_EXTRA_ATTRIBS, false) });
            });
        }
    }
}
