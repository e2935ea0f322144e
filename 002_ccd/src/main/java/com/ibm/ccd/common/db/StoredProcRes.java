package com.ibm.ccd.common.db;

import java.util.List;

/**
 * What a stored procedure call returned: its result sets, its update counts (as Strings) and the
 * values of its OUT parameters, each in the order the call produced them.
 */
public class StoredProcRes
{
    private final List m_resultSets;
    private final List m_updateCounts;
    private final List m_outParamValues;

    public StoredProcRes(List resultSets, List updateCounts, List outParamValues)
    {
        m_resultSets = resultSets;
        m_updateCounts = updateCounts;
        m_outParamValues = outParamValues;
    }

    /**
     * java.sql.ResultSet elements.
     */
    public List getResultSets()
    {
        return m_resultSets;
    }

    public List getUpdateCounts()
    {
        return m_updateCounts;
    }

    /**
     * String elements, one per OUT parameter.
     */
    public List getOutParamValues()
    {
        return m_outParamValues;
    }

    public String toString()
    {
        return "StoredProcRes[result sets: " + m_resultSets.size()
               + ", update counts: " + m_updateCounts
               + ", out values: " + m_outParamValues + "]";
    }
}
