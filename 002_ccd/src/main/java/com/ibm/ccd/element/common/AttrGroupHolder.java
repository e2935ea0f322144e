package com.ibm.ccd.element.common;

/**
 * An attribute collection in a view: its id, its permission ('V' viewable, 'E' editable, 'R'
 * read only) and its place among the view's collections.
 */
public class AttrGroupHolder
{
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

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
