/*
 * Alert descriptions of the company are written into one Alerts file and read back from it.
 * _export loads every row of the company once, ordered by id, and hands them to the shared
 * exportNamed loop, which selects rows by description. _import walks the Alert elements, skips
 * each one whose event type and description pair already exists, and inserts the rest, each in its
 * own transaction.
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
 * Exports and imports the alert descriptions of the company (tevt_ald_alert_description): the event
 * type an alert answers, its status, its description (the name it is exported by), its condition
 * and its handler. An alert whose event type and description already exist in the importing
 * company is kept as it is.
 */
public class AlertsExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(AlertsExporterImporter.class.getName());

    private static final String XML_ALERTS = "Alerts";
    private static final String XML_ALERT = "Alert";
    private static final String XML_DESCRIPTION = "Description";
    private static final String XML_EVENT_TYPE = "EventType";
    private static final String XML_STATUS = "Status";
    private static final String XML_CONDITION = "Condition";
    private static final String XML_HANDLER = "Handler";

    /**
     * The column order matters: _export reads description, event type, status, condition and
     * handler as indexes 0 to 4.
     */
    private static final String SQL_GET_BY_COMPANY = "select ald_alert_description, ald_event_type, ald_status,"
        + " ald_condition, ald_handler from tevt_ald_alert_description where ald_cmp_id = ? order by ald_id";
    /**
     * The duplicate check matches on event type and description together, so two alerts sharing a
     * description under different event types are both imported.
     */
    private static final String SQL_GET_ID = "select ald_id from tevt_ald_alert_description where ald_cmp_id = ?"
        + " and ald_event_type = ? and ald_alert_description = ?";
    /**
     * ald_id is bound explicitly, from nextId, since the insert supplies every key column itself.
     */
    private static final String SQL_INSERT = "insert into tevt_ald_alert_description (ald_id, ald_cmp_id,"
        + " ald_event_type, ald_status, ald_alert_description, ald_condition, ald_handler) values (?, ?, ?, ?, ?, ?, ?)";

    protected String getExportImportType()
    {
        return XML_ALERTS;
    }

    protected String getEntityType()
    {
        return XML_ALERT;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        String[][] rows = DbUtils.query(ctx, SQL_GET_BY_COMPANY, new Object[] { Integer.valueOf(ctx.getCompanyId()) });
        // With no rows, exportNamed logs "No Alerts defined" and leaves abortXML set, so exportEnv
        // deletes the file and returns null.
        exportNamed(ctx, writer, colNames, expLogger, "Alert", "description", logger,
            rows.length, i -> rows[i][0], (i, sName) -> {
                writeEntityAttribute(writer, XML_DESCRIPTION, sName);
                writeEntityAttribute(writer, XML_EVENT_TYPE, rows[i][1]);
                writeEntityAttribute(writer, XML_STATUS, rows[i][2]);
                writeEntityAttributeWithCDATA(writer, XML_CONDITION, rows[i][3]);
                writeEntityAttributeWithCDATA(writer, XML_HANDLER, rows[i][4]);
            });
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_ALERT, false);
        // A null node array means the file is reported invalid and none of its alerts is imported.
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Alerts. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_DESCRIPTION);
            String sEventType = aan[i].getValue(XML_EVENT_TYPE);
            Integer companyId = Integer.valueOf(ctx.getCompanyId());
            // Skipped alerts do not advance nCount, but the total stays aan.length: with 4 alerts
            // of which 1 exists, the log reads 1, 2 and 3 of 4.
            if (DbUtils.query(ctx, SQL_GET_ID, new Object[] { companyId, sEventType, sName }).length > 0)
            {
                impLogger.logInfo(ctx, "Alert [" + sName + "] exists already");
                continue;
            }
            // The lambda needs an effectively final reference to the node, hence this copy.
            AustinNode node = aan[i];
            // nextId runs inside the transaction, right before each insert: an empty table gives
            // 1000, a maximum of 1204 gives 1205.
            nCount = importInTransaction(ctx, impLogger, logger, "alert", sName, nCount, aan.length, () -> {
                DbUtils.update(ctx, SQL_INSERT, new Object[] {
                    Integer.valueOf(nextId(ctx, "tevt_ald_alert_description", "ald_id")), companyId, sEventType,
                    node.getValue(XML_STATUS, false), sName, node.getValue(XML_CONDITION, false),
                    node.getValue(XML_HANDLER, false) });
            });
        }
    }
}
