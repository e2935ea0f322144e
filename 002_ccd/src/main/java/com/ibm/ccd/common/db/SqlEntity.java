package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.DBConst;

/**
 * A database table made for one piece of work (e.g. a temporary result table) together with the
 * context that made it, so it can be dropped later, possibly by another thread.
 */
public class SqlEntity
{
    private static Logger logger = Logger.getLogger(SqlEntity.class.getName());

    private final AustinContext m_ctx;
    private final String m_name;

    public SqlEntity(AustinContext ctx, String name)
    {
        m_ctx = ctx;
        m_name = name;
    }

    public AustinContext getContext()
    {
        return m_ctx;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * Drops the table.
     *
     * @param bCascade true to drop the constraints that refer to it as well
     * @return false if the drop failed (the error is logged)
     */
    public boolean drop(boolean bCascade)
    {
        String sql = bCascade ? DBConst.getDropTableStr(m_name) : "drop table " + m_name;
        try {
            m_ctx.getDBContext().executeUpdate(sql, "Could not drop table " + m_name);
            return true;
        }
        catch (Exception e) {
            logger.error("Could not drop table " + m_name, e);
            return false;
        }
    }

    public String toString()
    {
        return m_name;
    }
}
