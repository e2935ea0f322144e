/*
 * Holds a syndication name and type, which default to an empty name and CONTENT_ALL_ENUM. The
 * public fields and the getter and setter pairs work on the same state. getName returns the
 * syndication name, so it doubles as the bean's display name, while getType returns a fixed label.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.enum_.gen.SyndicationTypeEnum;
import com.ibm.ccd.element.interfaces.INamed;

public class SyndicationTypeBean implements INamed
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/SyndicationTypeBean.java#6 $";
	private static final String cvsTagName = "$Name:  $";
	
	
	public String syndication_name = "";
	public SyndicationTypeEnum syndication_type = SyndicationTypeEnum.CONTENT_ALL_ENUM;
	
	/**
	 * Restores the defaults set by the field initializers, so a reused bean matches a freshly
	 * constructed one.
	 */
	public void init()
	{
	    syndication_name = "";
	    syndication_type = SyndicationTypeEnum.CONTENT_ALL_ENUM;
	}

	public String getSyndicationName() {
		return syndication_name;
	}
	public void setSyndicationName(String syndication_name) {
		this.syndication_name = syndication_name;
	}
	public SyndicationTypeEnum getSyndicationType() {
		return this.syndication_type;
	}
	/**
	 * The type is stored as given, with no null check.
	 */
	public void setSyndicationType(SyndicationTypeEnum syndication_type) {
		this.syndication_type = syndication_type;
	}
	
	/**
	 * Returns the type of the bean, "Syndication Type".
	 */
	public String getType()
	{
		return "Syndication Type";
	}
	
	/**
	 * Returns the syndication name
	 */
	public String getName()
	{
		return syndication_name;
	}

}
