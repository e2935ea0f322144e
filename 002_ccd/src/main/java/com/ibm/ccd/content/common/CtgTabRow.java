package com.ibm.ccd.content.common;

/**
 * One attribute collection shown on a tab of a catalog view, with its place on the tab and
 * whether its attributes are laid out as a table (one row per occurrence).
 */
public class CtgTabRow
{
    private final CtgTab m_tab;
    private final int m_attrGroupId;
    private final int m_order;

    CtgTabRow(CtgTab tab, int attrGroupId, int order)
    {
        m_tab = tab;
        m_attrGroupId = attrGroupId;
        m_order = order;
    }

    public CtgTab getTab()
    {
        return m_tab;
    }

    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    public int getOrder()
    {
        return m_order;
    }

    public boolean isTabular()
    {
        return m_tab.isTabularAttrGroup(m_attrGroupId);
    }

    public void setTabular(boolean tabular)
    {
        m_tab.setTabularAttrGroup(m_attrGroupId, tabular);
    }

    public String toString()
    {
        return m_tab.getTabName() + "[" + m_order + "]=" + m_attrGroupId + (isTabular() ? " (tabular)" : "");
    }
}
