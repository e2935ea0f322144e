package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.SqlEntity;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.perf.common.AustinTimer;

/**
 * Drops the temp tables associated with an id in a separate thread.
 */
class DropTableThread extends FuzaoThread {

    public static final String copyright = "Licensed Material - Property of IBM , "
            + "5724-I68. (C) Copyright IBM Corp. 2000, "
            + "2004 - All Rights Reserved. "
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by "
            + "GSA ADP Schedule Contract with IBM Corp.";

    private SqlEntity[ ] m_tempTables;
    private AustinContext m_ctx = null;
    private String m_id = "none";
    private static Logger logger = 
        Logger.getLogger(com.ibm.ccd.content.common.DropTableThread.class.getName());

    /**
     * Drops the temp tables for the id
     *
     * @param id         identifier used in the thread name and log output
     * @param tempTables the temp tables to drop
     */
    public DropTableThread(String id, SqlEntity[ ] tempTables) {
        // The id appears in the thread name so log lines can be matched to the owner of the
        // tables.
        super("drop temp table for id: " + id, "system", true);
        m_tempTables = tempTables;
        m_id = id;
    }

    public void fuzaoRun() {
        AustinTimer timer = new AustinTimer();
        try {
            // A null array or a null slot is skipped instead of being dropped.
            if (null != m_tempTables) {
                for (int i = 0; i < m_tempTables.length; i++) {
                    if (null != m_tempTables[i]) {
                        // take the context from the table
                        m_ctx = m_tempTables[i].getContext();

                        timer.start();
                        // A failed drop is only logged, and the loop goes on to the next table.
                        if (!m_tempTables[i].drop(true)) {
                            timer.stop();
                            // there was a problem dropping the table
                            logger.error("failed to drop table [" + m_tempTables[i] + "]");
                        } else {
                            timer.stop();
                            System.err.println("[" + m_id + "] dropped table " +
                            		m_tempTables[i].getName() + " - Time taken [" +
                            		timer.getDiff() + "] ms");
                        }
                    }
                }
            }
            // The count is the array length. It includes null slots and tables that failed to
            // drop.
            System.err.println("[" + m_id + "] " + (null == m_tempTables ? 0 : m_tempTables.length) + " temp tables deleted");
        } catch (Throwable e) {
            logger.error("failed to drop one or more temp tables for id  [" + m_id + "]", e);
        }
    }
}
