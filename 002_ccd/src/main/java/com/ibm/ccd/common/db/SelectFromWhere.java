package com.ibm.ccd.common.db;

/**
 * A query kept as its three parts, so a caller can reuse the FROM and WHERE parts in a query of
 * its own (for instance to join attribute values for sorting) or count the rows.
 */
public class SelectFromWhere
{
    private final String m_select;
    private final String m_from;
    private final String m_where;

    /**
     * @param select the select list, without SELECT
     * @param from   the FROM list, without FROM
     * @param where  the condition, without WHERE; null or empty for none
     */
    public SelectFromWhere(String select, String from, String where)
    {
        m_select = select;
        m_from = from;
        m_where = (null == where || "".equals(where.trim())) ? null : where;
    }

    public String getSelect()
    {
        return m_select;
    }

    public String getFrom()
    {
        return m_from;
    }

    /**
     * The condition, or null when there is none.
     */
    public String getWhere()
    {
        return m_where;
    }

    public String getQuery()
    {
        return "SELECT " + m_select + "\n  FROM " + m_from
               + (null == m_where ? "" : "\n WHERE " + m_where);
    }

    public String getCountQuery()
    {
        return "SELECT count(1)\n  FROM " + m_from
               + (null == m_where ? "" : "\n WHERE " + m_where);
    }

    public String toString()
    {
        return getQuery();
    }
}
