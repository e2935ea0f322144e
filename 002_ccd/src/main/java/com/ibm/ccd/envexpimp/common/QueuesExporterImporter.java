/*
 * Moves message queues between tque_mqu_queue and XML. The table keeps each queue's distributions
 * and distribution groups as '|'-separated id lists. Export splits those lists and writes one
 * Distribution or DistributionGroup element per id, by name, while import turns the names back
 * into such lists through getIds. Export passes the company's rows to exportNamed with a per-row
 * writer. Import skips names that already exist and defers a queue whose distributions or groups
 * cannot all be found; otherwise it inserts one row in importInTransaction.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.Distribution;
import com.ibm.ccd.connectivity.common.DistributionGroup;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.Writer;
import java.util.Collection;
import java.util.StringTokenizer;

/**
 * Exports and imports the message queues of the company (tque_mqu_queue): name, description,
 * protocol, the paths of the synchronous and asynchronous processing scripts, and the
 * distributions and distribution groups it delivers to, by name. A queue that already exists by
 * name in the importing company is kept as it is; one whose distributions or groups are not there
 * yet waits for them.
 */
public class QueuesExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(QueuesExporterImporter.class.getName());

    private static final String XML_QUEUES = "Queues";
    private static final String XML_QUEUE = "Queue";
    private static final String XML_NAME = "Name";
    private static final String XML_DESCRIPTION = "Description";
    private static final String XML_PROTOCOL = "Protocol";
    private static final String XML_SYNC_SCRIPT = "SyncScriptPath";
    private static final String XML_ASYNC_SCRIPT = "AsyncScriptPath";
    private static final String XML_DISTRIBUTION = "Distribution";
    private static final String XML_DISTRIBUTION_GROUP = "DistributionGroup";

    /**
     * Columns are read by position in _export; indexes 5 and 6 hold the '|'-separated distribution
     * and group id lists.
     */
    private static final String SQL_GET_BY_COMPANY = "select mqu_name, mqu_description, mqu_protocol, mqu_sync_script_path,"
        + " mqu_async_script_path, mqu_distribution_ids, mqu_distribution_group_ids from tque_mqu_queue where mqu_cmp_id = ?"
        + " order by mqu_name";
    private static final String SQL_GET_ID_BY_NAME = "select mqu_queue_id from tque_mqu_queue where mqu_cmp_id = ? and mqu_name = ?";
    /**
     * The nine placeholders are bound in this order by the Object array in _import.
     */
    private static final String SQL_INSERT = "insert into tque_mqu_queue (mqu_queue_id, mqu_cmp_id, mqu_name, mqu_description,"
        + " mqu_protocol, mqu_sync_script_path, mqu_async_script_path, mqu_distribution_ids, mqu_distribution_group_ids)"
        + " values (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    protected String getExportImportType()
    {
        return XML_QUEUES;
    }

    protected String getEntityType()
    {
        return XML_QUEUE;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        String[][] rows = DbUtils.query(ctx, SQL_GET_BY_COMPANY, new Object[] { Integer.valueOf(ctx.getCompanyId()) });
        exportNamed(ctx, writer, colNames, expLogger, "Queue", "name", logger,
            rows.length, i -> rows[i][0], (i, sName) -> {
                writeEntityAttribute(writer, XML_NAME, sName);
                writeEntityAttribute(writer, XML_DESCRIPTION, rows[i][1]);
                writeEntityAttribute(writer, XML_PROTOCOL, rows[i][2]);
                writeEntityAttribute(writer, XML_SYNC_SCRIPT, rows[i][3]);
                writeEntityAttribute(writer, XML_ASYNC_SCRIPT, rows[i][4]);
                // checkString turns a null list into "" so the tokenizer yields nothing; a list
                // "4|9" gives ids 4 and 9 and two Distribution elements. Each token must parse
                // with Integer.parseInt.
                for (StringTokenizer st = new StringTokenizer(StringUtils.checkString(rows[i][5], ""), "|"); st.hasMoreTokens();)
                    writeEntityAttribute(writer, XML_DISTRIBUTION, Distribution.getById(ctx, Integer.parseInt(st.nextToken())).getName());
                // Groups are resolved by constructing a DistributionGroup from the id, whereas
                // distributions go through Distribution.getById.
                for (StringTokenizer st = new StringTokenizer(StringUtils.checkString(rows[i][6], ""), "|"); st.hasMoreTokens();)
                    writeEntityAttribute(writer, XML_DISTRIBUTION_GROUP, new DistributionGroup(ctx, Integer.parseInt(st.nextToken())).getName());
            });
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_QUEUE, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Queues. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_NAME);
            Integer companyId = Integer.valueOf(ctx.getCompanyId());
            // An existing queue is kept as it is and is not updated from the file.
            if (DbUtils.query(ctx, SQL_GET_ID_BY_NAME, new Object[] { companyId, sName }).length > 0)
            {
                impLogger.logInfo(ctx, "Queue [" + sName + "] exists already");
                continue;
            }
            // getIds returns "" when no elements are given and null when a name is not found, so
            // only unresolved names defer the queue.
            String sDistIds = getIds(ctx, aan[i].getNodes(XML_DISTRIBUTION, false), false);
            String sGroupIds = getIds(ctx, aan[i].getNodes(XML_DISTRIBUTION_GROUP, false), true);
            if (null == sDistIds || null == sGroupIds)
            {
                impLogger.logInfo(ctx, "Queue [" + sName + "] waits for its distributions or distribution groups");
                // The pending entry carries the file name and queue name, under the current export
                // type, so a later pass can retry it.
                m_envPendingObjects.addObject(m_sCurrentExportType, new PendingImportObjInfo(m_sFileName, sName));
                continue;
            }
            AustinNode node = aan[i];
            // The id comes from nextId inside the callback, so it is drawn only when the insert
            // runs.
            nCount = importInTransaction(ctx, impLogger, logger, "queue", sName, nCount, aan.length, () -> {
                DbUtils.update(ctx, SQL_INSERT, new Object[] {
                    Integer.valueOf(nextId(ctx, "tque_mqu_queue", "mqu_queue_id")), companyId, sName,
                    node.getValue(XML_DESCRIPTION, false), node.getValue(XML_PROTOCOL, false),
                    node.getValue(XML_SYNC_SCRIPT, false), node.getValue(XML_ASYNC_SCRIPT, false), sDistIds, sGroupIds });
            });
        }
    }

    /**
     * @return the ids, separated by '|' as the queue manager reads them, of the named distributions
     *         (or distribution groups), or null if one of them does not exist yet
     */
    private static String getIds(AustinContext ctx, AustinNode[] names, boolean bGroups)
    {
        // For example, names "a" and "b" with ids 3 and 7 give "3|7".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; names != null && i < names.length; i++)
        {
            // bGroups selects which lookup by name is used; both results are handled as Object
            // until the id is taken.
            Object o = bGroups ? (Object) DistributionGroup.getByName(ctx, names[i].getValue()) : Distribution.getByName(ctx, names[i].getValue());
            // The first unknown name makes the whole list null, even if the other names were
            // found.
            if (o == null)
                return null;
            // The separator goes before every id except the first, so the list has no leading or
            // trailing '|'.
            sb.append(i > 0 ? "|" : "").append(bGroups ? ((DistributionGroup) o).getId() : ((Distribution) o).getDistributionId());
        }
        return sb.toString();
    }
}
