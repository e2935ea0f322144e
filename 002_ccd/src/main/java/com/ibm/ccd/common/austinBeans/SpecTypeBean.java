package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * Bean holding the spec type, file type settings and link type of a spec.
 */
public class SpecTypeBean implements INamed
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/SpecTypeBean.java#6 $";
	private static final String cvsTagName = "$Name:  $";
	public String specType;
    /**
     * Only ignoreHeader has an initializer, "0". fileType and delim stay null until setFileType.
     */
    public String fileType, delim, ignoreHeader = "0";
    public String name;
    public int m_iLinkType = 0;
	AustinContext ctx;

	/**
	 * SpecTypeBean
	 */
	public SpecTypeBean(AustinContext ctx) 
	{
		this.ctx=ctx;
	}

	/**
	 * getType
	 */
	public String getType()
	{
		return ctx.getMessage(ResourceList.CATALOG_INFO_SPEC_TYPE).toString();
	}
	
	/**
	 * Returns the spec type
	 */
	public String getName()
	{
		// Returns specType, not the name field that setName sets.
		return this.specType;
	}

	/**
	 * Sets the spec type
	 */
	public void setType(String id)
	{
		// This sets the value getName returns. getType returns a fixed localized label instead.
		this.specType = id;
	}
    
    public void setFileType(String id,String del,String ig) {
       fileType = id;
       delim = del;
       ignoreHeader = ig;
    }
    
	/**
	 * setLinkType 
	 */
	public void setLinkType(int iLinkType)
	{
		this.m_iLinkType = iLinkType;
	}    
    
    /**
     * setName for this spec bean. passes the string to internal variable name
     */
    public void setName(String i){
        // getName never returns this field.
        this.name = i;
    }
    
	/** 
        getLinkType 
        @return link type as set
    */
    public int getLinkType()
	{
		return m_iLinkType ;
	}

}
