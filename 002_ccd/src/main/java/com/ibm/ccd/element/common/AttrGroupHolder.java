package com.ibm.ccd.element.common;

/**
 * An attribute collection in a view: its id, its permission ('V' viewable, 'E' editable, 'R'
 * read only) and its place among the view's collections.
 */
public class AttrGroupHolder
{
    private final int m_attrGroupId;
    private char m_viewable;
    private int m_order;

    /** A viewable collection, first in order. */
    public AttrGroupHolder(int attrGroupId)
    {
        this(attrGroupId, 'V', 0);
    }

    public AttrGroupHolder(int attrGroupId, char viewable)
    {
        this(attrGroupId, viewable, 0);
    }

    public AttrGroupHolder(int attrGroupId, char viewable, int order)
    {
        m_attrGroupId = attrGroupId;
        m_viewable = viewable;
        m_order = order;
    }

    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    public char getViewable()
    {
        return m_viewable;
    }

    public void setViewable(char viewable)
    {
        m_viewable = viewable;
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
    }

    public String toString()
    {
        return "[AttrGroupHolder " + m_attrGroupId + " " + m_viewable + " order=" + m_order + "]";
    }
}
