/*
 * Pairs a spec id with a node id so the pair can serve as a value key. Equality compares both ids,
 * while the hash uses only the node id, and the text form is "spec::node".
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.element.interfaces.INode;

public class SpecNodeId
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


    int m_specId = -1;
    int m_nodeId = -1;

    public SpecNodeId(int specId, int nodeId)
    {
        m_specId = specId;
        m_nodeId = nodeId;
    }

    public SpecNodeId(INode node)
    {
        // A null node takes the default spec and node ids from Checks instead of reading them from
        // the node, so this constructor does not dereference null.
        this(null != node ? node.getSpec().getId() : Checks.SPEC_ID_DEFAULT_VALUE, null != node ? node.getId()
                : Checks.NODE_ID_DEFAULT_VALUE);
    }

    /**
     * Getter for property specId.
     *
     * @return Value of property specId.
     */
    public int getSpecId()
    {
        return m_specId;
    }

    /**
     * Getter for property nodeId.
     *
     * @return Value of property nodeId.
     */
    public int getNodeId()
    {
        return m_nodeId;
    }

    public int hashCode()
    {
        // Hashing on the node id alone stays consistent with equals, because equal objects always
        // share a node id; pairs with the same node id in different specs just land in the same
        // bucket.
        return getNodeId();
    }

    public String toString() {
	// For example, spec 12 and node 34 give "12::34".
	return "" + m_specId + "::" + m_nodeId;
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (!(obj instanceof SpecNodeId))
            return false;
        SpecNodeId specNodeId = (SpecNodeId) obj;
        if (specNodeId.getSpecId() == getSpecId() && specNodeId.getNodeId() == getNodeId())
            return true;
        return false;
    }

}
