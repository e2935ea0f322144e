package com.ibm.ccd.content.widgets;

import com.ibm.ccd.serialized.common.EntryNode;

/**
 * Key of the maps of EntryNodeWidget: an entry node shown in a view tab (-1 when no tab is
 * active). Two pairs are equal when they hold the same entry node and the same tab.
 */
public class EntryNodeActiveTabPair {

    private final EntryNode m_entryNode;
    private final int m_iActiveTab;

    public EntryNodeActiveTabPair(EntryNode entryNode, int iActiveTab) {
        m_entryNode = entryNode;
        m_iActiveTab = iActiveTab;
    }

    public EntryNode getEntryNode() {
        return m_entryNode;
    }

    public int getActiveTab() {
        return m_iActiveTab;
    }

    public boolean equals(Object o) {
        if (!(o instanceof EntryNodeActiveTabPair))
            return false;
        EntryNodeActiveTabPair pair = (EntryNodeActiveTabPair) o;
        return m_iActiveTab == pair.m_iActiveTab
            && (m_entryNode == null ? pair.m_entryNode == null : m_entryNode.equals(pair.m_entryNode));
    }

    public int hashCode() {
        return (m_entryNode == null ? 0 : m_entryNode.hashCode()) * 31 + m_iActiveTab;
    }

    public String toString() {
        return m_entryNode + "@" + m_iActiveTab;
    }
}
