package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgUleUserLogEntry;
import com.ibm.ccd.common.logger.Logger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * A user defined log of a catalog or a category tree: a named log in which scripts and the Java
 * API write one text per item (or category). A running log keeps every text written for an entry;
 * any other log keeps the last one.
 * <p>
 * The log is a row of tctg_udl_user_defined_logs; its description column holds "R:" (running) or
 * "N:" followed by the description. Its entries are in a table of their own, named by
 * getContainerLogTableName(), with the columns ule_log_id, ule_date, ule_container_id,
 * ule_entry_id, ule_log, ule_category_id, ule_log_entry_id and ule_multi_row_order; a text longer
 * than one ule_log column is kept in several rows of one log entry, in ule_multi_row_order order.
 */
public class UserDefinedLog
{
    private static final Logger logger = Logger.getLogger(UserDefinedLog.class.getName());

    /** the log entry id of an entry not stored yet */
    public static final int LOG_ENTRY_ID_DEFAULT_VALUE = -1;

    /** the id of a log not stored yet */
    public static final int LOG_ID_DEFAULT_VALUE = -1;

    /** length of one ule_log column */
    private static final int LOG_CHUNK = 4000;

    private static final String RUNNING = "R:";
    private static final String NOT_RUNNING = "N:";

    /** guards the reading of a new id together with the insert that uses it */
    private static final Object ID_LOCK = new Object();

    private final AustinContext m_ctx;
    private int m_id = LOG_ID_DEFAULT_VALUE;
    private String m_name;
    private String m_description;
    private int m_containerId;
    private String m_containerType;
    private boolean m_running;

    /**
     * A new log (stored by toDb(0)).
     * @param containerTypeNum the ContainerTypeEnum number of the container
     */
    public UserDefinedLog(AustinContext ctx, String name, int containerId, int containerTypeNum, String description, boolean running)
        throws AustinException
    {
        m_ctx = ctx;
        m_name = name;
        m_containerId = containerId;
        ContainerTypeEnum type = ContainerTypeEnum.getEnumFromIntValue(containerTypeNum);
        if (type == null) {
            throw new AustinException("Unknown container type " + containerTypeNum + " for user defined log [" + name + "]");
        }
        m_containerType = type.db;
        m_description = (description == null) ? "" : description;
        m_running = running;
    }

    private UserDefinedLog(AustinContext ctx, String[] row)
    {
        m_ctx = ctx;
        m_id = Integer.parseInt(row[0]);
        m_name = row[1];
        String desc = (row[2] == null) ? "" : row[2];
        m_running = desc.startsWith(RUNNING);
        m_description = (desc.startsWith(RUNNING) || desc.startsWith(NOT_RUNNING)) ? desc.substring(2) : desc;
        m_containerType = row[3];
        m_containerId = (row[4] == null) ? -1 : Integer.parseInt(row[4]);
    }

    private static final String SELECT_LOG =
        "SELECT udl_id, udl_name, udl_description, udl_container_type, udl_container_id FROM tctg_udl_user_defined_logs";

    // ------------------------------------------------------------------ lookups

    public static UserDefinedLog getLogById(AustinContext ctx, int id) throws AustinException
    {
        String[][] rows = DbUtils.query(ctx, SELECT_LOG + " WHERE udl_company_id = ? AND udl_id = ?",
                                              DbUtils.params(ctx.getCompanyId(), id));
        return rows.length == 0 ? null : new UserDefinedLog(ctx, rows[0]);
    }

    /**
     * The log of the container with that name, or null.
     * @param containerType the ContainerTypeEnum db value
     */
    public static UserDefinedLog getLogByName(AustinContext ctx, String name, int containerId, String containerType) throws AustinException
    {
        String[][] rows = DbUtils.query(ctx,
            SELECT_LOG + " WHERE udl_company_id = ? AND udl_name = ? AND udl_container_id = ? AND udl_container_type = ?",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), name, Integer.valueOf(containerId), containerType });
        return rows.length == 0 ? null : new UserDefinedLog(ctx, rows[0]);
    }

    /**
     * The logs of the container, ordered by name.
     * @param containerType the ContainerTypeEnum db value
     */
    public static UserDefinedLog[] getLogByContainerIdContainerType(AustinContext ctx, int containerId, String containerType)
        throws AustinException
    {
        String[][] rows = DbUtils.query(ctx,
            SELECT_LOG + " WHERE udl_company_id = ? AND udl_container_id = ? AND udl_container_type = ? ORDER BY udl_name",
            new Object[] { Integer.valueOf(ctx.getCompanyId()), Integer.valueOf(containerId), containerType });
        UserDefinedLog[] res = new UserDefinedLog[rows.length];
        for (int i = 0; i < rows.length; i++) {
            res[i] = new UserDefinedLog(ctx, rows[i]);
        }
        return res;
    }

    // ------------------------------------------------------------------ accessors

    public int getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getDescription()
    {
        return m_description;
    }

    public int getContainerId()
    {
        return m_containerId;
    }

    /** the ContainerTypeEnum db value of the container */
    public String getContainerType()
    {
        return m_containerType;
    }

    public boolean getRunningLog()
    {
        return m_running;
    }

    /**
     * The table that holds the entries of this log.
     */
    public String getContainerLogTableName()
    {
        return "tctg_ule_" + m_id;
    }

    // ------------------------------------------------------------------ persistence of the log

    /**
     * @param action 0 inserts the log and creates its entry table, 1 deletes both, 2 updates the
     *        name and description
     * @return the number of log rows changed
     */
    public int toDb(int action) throws AustinException
    {
        int cmpId = m_ctx.getCompanyId();
        String desc = (m_running ? RUNNING : NOT_RUNNING) + m_description;
        switch (action) {
            case 0:
            {
                if (getLogByName(m_ctx, m_name, m_containerId, m_containerType) != null) {
                    throw new AustinException("A user defined log named [" + m_name + "] already exists for this container");
                }
                int res;
                synchronized (ID_LOCK) {
                m_id = DbUtils.queryInt(m_ctx, "SELECT COALESCE(MAX(udl_id), 0) + 1 FROM tctg_udl_user_defined_logs", null, 1);
                res = DbUtils.update(m_ctx,
                    "INSERT INTO tctg_udl_user_defined_logs (udl_id, udl_company_id, udl_name, udl_description, udl_container_type, udl_container_id)"
                    + " VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[] { Integer.valueOf(m_id), Integer.valueOf(cmpId), m_name, desc, m_containerType,
                                   Integer.valueOf(m_containerId) });
                DbUtils.update(m_ctx,
                    "CREATE TABLE " + getContainerLogTableName() + " ("
                    + " ule_log_id NUMBER(9, 0) NOT NULL,"
                    + " ule_date DATE,"
                    + " ule_container_id NUMBER(9, 0),"
                    + " ule_entry_id NUMBER(9, 0),"
                    + " ule_log VARCHAR2(" + LOG_CHUNK + "),"
                    + " ule_category_id NUMBER(9, 0),"
                    + " ule_log_entry_id NUMBER(9, 0) NOT NULL,"
                    + " ule_multi_row_order NUMBER(9, 0) )", null);
                }
                return res;
            }
            case 1:
            {
                int res = DbUtils.update(m_ctx, "DELETE FROM tctg_udl_user_defined_logs WHERE udl_company_id = ? AND udl_id = ?",
                                           DbUtils.params(cmpId, m_id));
                DbUtils.update(m_ctx, "DROP TABLE " + getContainerLogTableName(), null);
                return res;
            }
            case 2:
                return DbUtils.update(m_ctx,
                    "UPDATE tctg_udl_user_defined_logs SET udl_name = ?, udl_description = ? WHERE udl_company_id = ? AND udl_id = ?",
                    new Object[] { m_name, desc, Integer.valueOf(cmpId), Integer.valueOf(m_id) });
            default:
                throw new AustinException("Unsupported action " + action + " on user defined log [" + m_name + "]");
        }
    }

    // ------------------------------------------------------------------ entries

    /**
     * A new log entry id of this log.
     */
    public synchronized int getLogEntrySequence() throws AustinException
    {
        return DbUtils.queryInt(m_ctx, "SELECT COALESCE(MAX(ule_log_entry_id), 0) + 1 FROM " + getContainerLogTableName(), null, 1);
    }

    /**
     * Writes the entry. A log that is not running keeps only this text for the entry.
     */
    public void insertLogEntry(GenCtgUleUserLogEntry entry) throws AustinException
    {
        if (m_id == LOG_ID_DEFAULT_VALUE) {
            throw new AustinException("User defined log [" + m_name + "] must be saved before entries are added to it");
        }
        if (!m_running) {
            DbUtils.update(m_ctx, "DELETE FROM " + getContainerLogTableName() + " WHERE ule_container_id = ? AND ule_entry_id = ?",
                             DbUtils.params(entry.getContainerId(), entry.getEntryId()));
        }
        synchronized (ID_LOCK) {
        if (entry.getLogEntryId() == LOG_ENTRY_ID_DEFAULT_VALUE) {
            entry.setLogEntryId(getLogEntrySequence());
        }
        entry.setLogId(m_id);
        Date date = (entry.getDate() == null) ? new Date() : entry.getDate();
        String log = (entry.getLog() == null) ? "" : entry.getLog();
        int rows = Math.max(1, (log.length() + LOG_CHUNK - 1) / LOG_CHUNK);
        for (int r = 0; r < rows; r++) {
            String chunk = log.substring(r * LOG_CHUNK, Math.min(log.length(), (r + 1) * LOG_CHUNK));
            DbUtils.update(m_ctx,
                "INSERT INTO " + getContainerLogTableName()
                + " (ule_log_id, ule_date, ule_container_id, ule_entry_id, ule_log, ule_category_id, ule_log_entry_id, ule_multi_row_order)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] { Integer.valueOf(m_id), new Timestamp(date.getTime()), Integer.valueOf(entry.getContainerId()),
                               Integer.valueOf(entry.getEntryId()), chunk, Integer.valueOf(entry.getCategoryId()),
                               Integer.valueOf(entry.getLogEntryId()), Integer.valueOf(r) });
        }
        }
    }

    public int deleteLogEntryById(int logEntryId, int entryId) throws AustinException
    {
        return DbUtils.update(m_ctx, "DELETE FROM " + getContainerLogTableName() + " WHERE ule_log_entry_id = ? AND ule_entry_id = ?",
                                DbUtils.params(logEntryId, entryId));
    }

    private static final String SELECT_ENTRY =
        "SELECT ule_log_id, ule_date, ule_container_id, ule_entry_id, ule_log, ule_category_id, ule_log_entry_id, ule_multi_row_order FROM ";

    /** the entries of the rows (ordered by log entry and row order), one per log entry */
    private static GenCtgUleUserLogEntry[] toEntries(String[][] rows)
    {
        ArrayList res = new ArrayList();
        GenCtgUleUserLogEntry current = null;
        StringBuffer log = null;
        for (int i = 0; i < rows.length; i++) {
            String[] row = rows[i];
            int logEntryId = Integer.parseInt(row[6]);
            if (current == null || current.getLogEntryId() != logEntryId) {
                if (current != null) {
                    current.setLog(log.toString());
                    res.add(current);
                }
                Date date = null;
                if (row[1] != null) {
                    try {
                        date = new Date(Timestamp.valueOf(row[1].length() > 19 ? row[1].substring(0, 19) : row[1]).getTime());
                    } catch (IllegalArgumentException e) {
                        logger.warn("bad log date [" + row[1] + "]");
                    }
                }
                current = new GenCtgUleUserLogEntry(Integer.parseInt(row[0]), date, Integer.parseInt(row[2]), Integer.parseInt(row[3]),
                                                    "", Integer.parseInt(row[5]), logEntryId, 0);
                log = new StringBuffer();
            }
            if (row[4] != null) {
                log.append(row[4]);
            }
        }
        if (current != null) {
            current.setLog(log.toString());
            res.add(current);
        }
        return (GenCtgUleUserLogEntry[]) res.toArray(new GenCtgUleUserLogEntry[res.size()]);
    }

    /**
     * Every entry of the log, in log entry order.
     */
    public GenCtgUleUserLogEntry[] getEntireLogEntry() throws AustinException
    {
        return toEntries(DbUtils.query(m_ctx,
            SELECT_ENTRY + getContainerLogTableName() + " ORDER BY ule_log_entry_id, ule_multi_row_order", null));
    }

    /**
     * The entries written for an entry of the container.
     */
    public GenCtgUleUserLogEntry[] getLogEntryByEntryId(int containerId, int entryId) throws AustinException
    {
        return toEntries(DbUtils.query(m_ctx,
            SELECT_ENTRY + getContainerLogTableName() + " WHERE ule_container_id = ? AND ule_entry_id = ?"
            + " ORDER BY ule_log_entry_id, ule_multi_row_order",
            DbUtils.params(containerId, entryId)));
    }

    /**
     * The log entry with that id, or null.
     */
    public GenCtgUleUserLogEntry getLogEntryById(int logEntryId) throws AustinException
    {
        GenCtgUleUserLogEntry[] entries = toEntries(DbUtils.query(m_ctx,
            SELECT_ENTRY + getContainerLogTableName() + " WHERE ule_log_entry_id = ? ORDER BY ule_multi_row_order",
            DbUtils.params(logEntryId)));
        return entries.length == 0 ? null : entries[0];
    }

    public String toString()
    {
        return "UserDefinedLog[" + m_id + ", " + m_name + ", " + m_containerType + ":" + m_containerId + (m_running ? ", running" : "") + "]";
    }
}
