package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.fastcollections.FastIntHashSet;
import com.ibm.ccd.common.gendb.GenCtgEtpEntryTabbedPane;
import com.ibm.ccd.common.gendb.GenCtgEtpEntryTabbedPaneTable;
import com.ibm.ccd.common.gendb.GenCtgTpaTabbedPaneAttr;
import com.ibm.ccd.common.gendb.GenCtgTpaTabbedPaneAttrTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.interfaces.IContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A tab of a catalog view: a named, ordered pane that shows the attributes of an ordered list of
 * attribute collections. Tabs are stored in tctg_etp_entry_tabbed_pane and their collections in
 * tctg_tpa_tabbed_pane_attr; the view saves them (ICtgView.tabsToDB).
 */
public class CtgTab
{
    private static final Logger logger = Logger.getLogger(CtgTab.class.getName());

    private final AustinContext m_ctx;
    private final ICtgView m_view;
    private int m_tabId = -1;
    private String m_tabName;
    private int m_tabOrder = -1;
    /** attribute collection ids (String) in display order */
    private ArrayList m_orderedAttrGroupIds = new ArrayList();
    /** attribute collection ids (Integer) laid out as tables on this tab */
    private Set m_tabularAttrGroupIds = new HashSet();
    private boolean m_deleted = false;
    private FastIntHashSet m_nodeIds = null;

    /**
     * A new tab of the view, placed after its other tabs once added to it.
     */
    public CtgTab(AustinContext ctx, String tabName, ICtgView view)
    {
        m_ctx = ctx;
        m_view = view;
        m_tabName = tabName;
    }

    /**
     * A stored tab.
     */
    CtgTab(AustinContext ctx, ICtgView view, GenCtgEtpEntryTabbedPane pane)
    {
        m_ctx = ctx;
        m_view = view;
        m_tabId = pane.getTabId();
        m_tabName = pane.getTabName();
        m_tabOrder = pane.getTabOrder();
        GenCtgTpaTabbedPaneAttr[] attrs = GenCtgTpaTabbedPaneAttrTable.getByTabId(ctx, ctx.getCompanyId(), m_tabId);
        if (attrs != null) {
            ArrayList sorted = new ArrayList();
            for (int i = 0; i < attrs.length; i++) {
                sorted.add(attrs[i]);
            }
            java.util.Collections.sort(sorted, new java.util.Comparator() {
                public int compare(Object a, Object b)
                {
                    int oa = ((GenCtgTpaTabbedPaneAttr) a).getOrder();
                    int ob = ((GenCtgTpaTabbedPaneAttr) b).getOrder();
                    return oa < ob ? -1 : (oa == ob ? 0 : 1);
                }
            });
            for (int i = 0; i < sorted.size(); i++) {
                m_orderedAttrGroupIds.add("" + ((GenCtgTpaTabbedPaneAttr) sorted.get(i)).getAttrGroupId());
            }
        }
    }

    public int getTabId()
    {
        return m_tabId;
    }

    public String getTabName()
    {
        return m_tabName;
    }

    public void setTabName(String tabName)
    {
        m_tabName = tabName;
    }

    public int getTabOrder()
    {
        return m_tabOrder;
    }

    void setTabOrder(int tabOrder)
    {
        m_tabOrder = tabOrder;
    }

    public ICtgView getView()
    {
        return m_view;
    }

    public boolean isDeleted()
    {
        return m_deleted;
    }

    /**
     * Marks the tab for deletion; the view deletes it on its next tabsToDB.
     */
    public void deleteTab()
    {
        m_deleted = true;
    }

    /**
     * Sets the attribute collections of the tab, by id (String or Integer), in display order.
     */
    public void setOrderedAttrGroupList(ArrayList attrGroupIds)
    {
        m_orderedAttrGroupIds = new ArrayList();
        if (attrGroupIds != null) {
            for (int i = 0; i < attrGroupIds.size(); i++) {
                m_orderedAttrGroupIds.add(String.valueOf(attrGroupIds.get(i)).trim());
            }
        }
        m_nodeIds = null;
    }

    /** attribute collection ids (String) in display order */
    public ArrayList getOrderedAttrGroupList()
    {
        return m_orderedAttrGroupIds;
    }

    public int[] getOrderedAttrGroupIds()
    {
        int[] ids = new int[m_orderedAttrGroupIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.parseInt((String) m_orderedAttrGroupIds.get(i));
        }
        return ids;
    }

    /**
     * The attribute collections of the tab as IdName (id and name), in display order.
     */
    public List getSelectedAttrGroupsSet() throws AustinException
    {
        return new AttrGroupDataGatherer(m_ctx).getNamesByIds(getOrderedAttrGroupIds());
    }

    /**
     * The rows of the tab: one per attribute collection, in display order.
     */
    public List getRows()
    {
        ArrayList rows = new ArrayList();
        int[] ids = getOrderedAttrGroupIds();
        for (int i = 0; i < ids.length; i++) {
            rows.add(new CtgTabRow(this, ids[i], i));
        }
        return rows;
    }

    boolean isTabularAttrGroup(int attrGroupId)
    {
        return m_tabularAttrGroupIds.contains(Integer.valueOf(attrGroupId));
    }

    void setTabularAttrGroup(int attrGroupId, boolean tabular)
    {
        if (tabular) {
            m_tabularAttrGroupIds.add(Integer.valueOf(attrGroupId));
        } else {
            m_tabularAttrGroupIds.remove(Integer.valueOf(attrGroupId));
        }
    }

    /**
     * The ids of the spec nodes of the tab's attribute collections, at the version of the view's
     * container.
     */
    public FastIntHashSet getSetOfNodeIds()
    {
        if (m_nodeIds == null) {
            FastIntHashSet ids = new FastIntHashSet();
            IContainer container = m_view.getContainer();
            int versionId = (container == null) ? Const.MAX_VERSION : container.getVersionId();
            try {
                Set specNodeIds = new AttrGroupDataGatherer(m_ctx).getSpecNodeIdSetForIds(m_orderedAttrGroupIds, versionId);
                for (Iterator it = specNodeIds.iterator(); it.hasNext();) {
                    ids.add(((SpecNodeId) it.next()).getNodeId());
                }
            } catch (AustinException e) {
                logger.error("could not read the attributes of tab " + m_tabName, e);
                return ids;
            }
            m_nodeIds = ids;
        }
        return m_nodeIds;
    }

    public boolean doesTabContainNodeId(int nodeId)
    {
        return getSetOfNodeIds().contains(nodeId);
    }

    /**
     * Moves the tab one place towards the first tab of the view.
     */
    public void moveTabUp()
    {
        move(-1);
    }

    /**
     * Moves the tab one place towards the last tab of the view.
     */
    public void moveTabDown()
    {
        move(1);
    }

    private void move(int delta)
    {
        m_view.reorderTabs();
        ArrayList tabs = m_view.getTabs();
        int pos = tabs.indexOf(this);
        int other = pos + delta;
        if (pos < 0 || other < 0 || other >= tabs.size()) {
            return;
        }
        CtgTab neighbour = (CtgTab) tabs.get(other);
        int order = neighbour.getTabOrder();
        neighbour.setTabOrder(m_tabOrder);
        m_tabOrder = order;
        m_view.reorderTabs();
    }

    /**
     * Writes the tab and its attribute collections (the view's tabsToDB calls this).
     */
    void toDB(int viewId, int subViewType, String containerType, int containerId) throws AustinException
    {
        int cmpId = m_ctx.getCompanyId();
        if (m_tabId < 0) {
            m_tabId = GenCtgEtpEntryTabbedPaneTable.getSequence(m_ctx);
        } else {
            GenCtgEtpEntryTabbedPaneTable.delById(m_ctx, cmpId, m_tabId);
        }
        GenCtgTpaTabbedPaneAttrTable.delByTabId(m_ctx, cmpId, m_tabId);
        GenCtgEtpEntryTabbedPaneTable.insertAll(m_ctx,
            new GenCtgEtpEntryTabbedPane(cmpId, viewId, subViewType, m_tabId, m_tabName, m_tabOrder, containerType, containerId));
        int[] ids = getOrderedAttrGroupIds();
        for (int i = 0; i < ids.length; i++) {
            GenCtgTpaTabbedPaneAttrTable.insert(m_ctx, new GenCtgTpaTabbedPaneAttr(cmpId, m_tabId, ids[i], i));
        }
    }

    /**
     * Deletes the stored tab and its attribute collections.
     */
    void deleteFromDB() throws AustinException
    {
        if (m_tabId < 0) {
            return;
        }
        int cmpId = m_ctx.getCompanyId();
        GenCtgTpaTabbedPaneAttrTable.delByTabId(m_ctx, cmpId, m_tabId);
        GenCtgEtpEntryTabbedPaneTable.delById(m_ctx, cmpId, m_tabId);
    }

    public String toString()
    {
        return "CtgTab[" + m_tabId + ", " + m_tabName + ", order=" + m_tabOrder + ", groups=" + m_orderedAttrGroupIds + "]";
    }
}
