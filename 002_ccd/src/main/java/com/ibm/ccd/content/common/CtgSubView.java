package com.ibm.ccd.content.common;

import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;

/**
 * Identifies the part of a catalog view that applies on one screen: the screen type
 * (item edit, item list, rich search, location...) and, for a location sub view, the id of the
 * location (category) it is restricted to. Id 0 means the sub view applies everywhere.
 */
public class CtgSubView
{
    private final CatalogViewEnum m_type;
    private final int m_id;

    public CtgSubView(CatalogViewEnum type, int id)
    {
        m_type = type;
        m_id = id;
    }

    public CatalogViewEnum getType()
    {
        return m_type;
    }

    public int getId()
    {
        return m_id;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof CtgSubView)) {
            return false;
        }
        CtgSubView other = (CtgSubView) o;
        return m_id == other.m_id
            && (m_type == null ? other.m_type == null
                               : (other.m_type != null && m_type.db.equals(other.m_type.db)));
    }

    public int hashCode()
    {
        return (m_type == null ? 0 : m_type.db.hashCode()) * 31 + m_id;
    }

    /**
     * "type db value" or "type db value:id", the form CtgViewMgr uses for its cache keys.
     */
    public String toString()
    {
        String type = (m_type == null) ? "" : m_type.db;
        return (m_id != 0) ? type + ":" + m_id : type;
    }
}
