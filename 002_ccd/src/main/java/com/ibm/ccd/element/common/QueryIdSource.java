package com.ibm.ccd.element.common;

import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.interfaces.IIdSource;

/**
 * The ids selected by a query (its first column). The size comes from the query's count query
 * and ranges from its range query, so only the ids asked for are read.
 */
public class QueryIdSource implements IIdSource
{
    private final IQuery m_query;
    private int m_size = -1;

    public QueryIdSource(IQuery query)
    {
        m_query = query;
    }

    public IQuery getQuery()
    {
        return m_query;
    }

    /** Counted once, on the first call. */
    public int size() throws AustinException
    {
        if (m_size == -1)
        {
            int[] count = (int[]) m_query.getCountQuery().execute(Int1DProcessor.inst());
            m_size = (count == null || count.length == 0) ? 0 : count[0];
        }
        return m_size;
    }

    public int[] getIds(int start, int end) throws AustinException
    {
        if (end < start)
        {
            throw new IllegalArgumentException("end must be >= start [start: " + start + " end:" + end + "]");
        }
        if (end == start)
        {
            return new int[0];
        }
        int[] ids = (int[]) m_query.getRangeQuery(start, end).execute(Int1DProcessor.inst());
        return ids == null ? new int[0] : ids;
    }

    public int[] getIds() throws AustinException
    {
        return getIds(0, size());
    }
}
