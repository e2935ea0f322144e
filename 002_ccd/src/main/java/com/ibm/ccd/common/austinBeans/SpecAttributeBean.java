/*
 * Wraps a spec attribute node for display as a named item, with a fallback for when no node is
 * attached. In that case name and id come from m_node_name and m_node_id instead. setId fills the
 * fallback name by looking the id up in the map given to setNodeIdPathMap, so the map has to be
 * set before setId for the lookup to apply. The type label starts as a localized spec attribute
 * message and can be replaced with setType.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.INode;

import java.util.HashMap;

/**
 * Spec attribute within a spec tree. getName will be name of the spec attribute
 */
public class SpecAttributeBean implements INamed
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/SpecAttributeBean.java#6 $";
	private static final String cvsTagName = "$Name:  $";
	INamed attribute;
    /**
     * Stays -1 until setId is called, and getId returns it only while attribute is null.
     */
    int m_node_id = -1;
    AustinContext ctx = null;
    String m_node_name = "";
    String type = "";
    HashMap m_hmIdToPath = null;
	
	/**
	 * SpecAttributeBean
	 */
	public SpecAttributeBean(AustinContext ctx, INode attribute) 
	{
		this.attribute = attribute;
		this.ctx = ctx;
		this.m_node_name = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_NONE).toString();
        this.type = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_SPEC_ATTRIBUTE).toString();
	}

	/**
	 * Returns the type of the SpecAttributeBean
	 */
	public String getType() 
	{
		return type;
	}
    public void setType(String type){
         this.type = type;
    }
	/**
	 * getName
	 */
	public String getName() 
	{
     	if ( this.attribute!=null )
        {
            return this.getAttribute().getName();
        }
        else
        {
			return m_node_name;
        }
	}
	
  	/**
	 * Returns the Id of the SpecAttribute
	 */
	public int getId() 
	{
     	if ( this.attribute!=null )
        {
            return this.getAttribute().getId();
        }
        else
        {
			return m_node_id;
        }
	}
    
    public void setId(int id) 
	{
        m_node_id = id;
        // look up the node name for the id in the id to path map
        if ( (m_hmIdToPath != null) && (m_hmIdToPath.get(id+"") != null) )
        {
            m_node_name = (String) m_hmIdToPath.get(id+"");
        }
        else
        {
            m_node_name = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_NONE).toString();
        }
	}
        

	/**
	 * SpecAttribute
	 */
	public INode getAttribute() 
	{
		// Objects passed to setAttribute must be INode instances when non-null, because getName
		// and getId read the attribute through this cast.
		return (INode) this.attribute;
	}

	/**
	 * setAttribute
	 */
	public void setAttribute(INamed object) 
	{
		this.attribute = object;
	}
    
	/**
	 * setNodeIdPathMap
	 */
    public void setNodeIdPathMap(HashMap hmIdToPath) 
	{
        m_hmIdToPath = hmIdToPath;
	}

}
