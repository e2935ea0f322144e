package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

/**
 * A spec node shown by a catalog view, identified by its spec and node ids, with the order of
 * the attribute collection that brings it into the view. The node itself is loaded on demand.
 */
public class ViewNodeHolder implements Comparable
{
    private static final Logger logger = Logger.getLogger(ViewNodeHolder.class.getName());

    private final int m_specId;
    private final int m_nodeId;
    private int m_attrGroupId;
    private int m_order;

    public ViewNodeHolder(int specId, int nodeId, int attrGroupId, int order)
    {
        m_specId = specId;
        m_nodeId = nodeId;
        m_attrGroupId = attrGroupId;
        m_order = order;
    }

    public ViewNodeHolder(SpecNodeId specNodeId, int attrGroupId, int order)
    {
        this(specNodeId.getSpecId(), specNodeId.getNodeId(), attrGroupId, order);
    }

    public int getSpecId()
    {
        return m_specId;
    }

    public int getNodeId()
    {
        return m_nodeId;
    }

    /** the attribute collection that brings the node into the view */
    public int getAttrGroupId()
    {
        return m_attrGroupId;
    }

    /** the display order of that attribute collection in the view */
    public int getOrder()
    {
        return m_order;
    }

    void setAttrGroup(int attrGroupId, int order)
    {
        m_attrGroupId = attrGroupId;
        m_order = order;
    }

    /**
     * The node, from the latest version of its spec; null when the spec or node no longer exists.
     */
    public INode getNode(AustinContext ctx)
    {
        try {
            ISpec spec = ctx.getCatalogMgr().getSpecById(m_specId);
            return (spec == null) ? null : spec.getINode(m_nodeId);
        } catch (AustinException e) {
            logger.warn("node " + m_nodeId + " of spec " + m_specId + " not found", e);
            return null;
        }
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ViewNodeHolder)) {
            return false;
        }
        ViewNodeHolder other = (ViewNodeHolder) o;
        return m_specId == other.m_specId && m_nodeId == other.m_nodeId;
    }

    public int hashCode()
    {
        return m_specId * 31 + m_nodeId;
    }

    /** by attribute collection order, then node id */
    public int compareTo(Object o)
    {
        ViewNodeHolder other = (ViewNodeHolder) o;
        if (m_order != other.m_order) {
            return m_order < other.m_order ? -1 : 1;
        }
        return m_nodeId < other.m_nodeId ? -1 : (m_nodeId == other.m_nodeId ? 0 : 1);
    }

    public String toString()
    {
        return m_specId + ":" + m_nodeId;
    }
}
