package com.ibm.ccd.common.util;

/**
 * An object's id with its name, e.g. an attribute collection in a list or drop-down; two are
 * equal when both id and name are.
 */
public class IdName
{
    private final int    m_iId;
    private final String m_sName;

    public IdName(int iId, String sName)
    {
        m_iId   = iId;
        m_sName = sName;
    }

    public int getId()
    {
        return m_iId;
    }

    public String getName()
    {
        return m_sName;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof IdName))
        {
            return false;
        }
        IdName other = (IdName) o;
        return m_iId == other.m_iId
            && (null == m_sName ? null == other.m_sName : m_sName.equals(other.m_sName));
    }

    public int hashCode()
    {
        return 31 * m_iId + (null == m_sName ? 0 : m_sName.hashCode());
    }

    public String toString()
    {
        return m_iId + ":" + m_sName;
    }
}
