/*
 * Extends node search criteria with a location tree name and an override flag that starts false.
 * The path is the node path, "@", then the tree name, so node path "Price" in tree "Stores" gives
 * "Price@Stores"; when override is set, the parent query gets " (override)" appended.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;

public class LocationNodeSearchCriteria extends NodeSearchCriteria {

	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private String m_sLocationTree;
	private boolean m_bOverride;

    public LocationNodeSearchCriteria(IContainer container, INode node, String sLocationTree) {
    	super(container, node);
		m_sLocationTree = sLocationTree;
		m_bOverride = false;
    }

    public void setOverride(boolean bOverride) {
    	m_bOverride = bOverride;
    }

    public String getPath() {
    	return m_node.getPath() + "@" + m_sLocationTree;
    }

    public boolean isOverride() {
    	return m_bOverride;
    }

    public String getQuery() {
    	StringBuffer sb = new StringBuffer();
		sb.append(super.getQuery());
		if (m_bOverride) {
			sb.append(" (override)");	
		}
		return sb.toString();
    }
}
