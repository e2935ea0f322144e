package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SearchTypeEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;

/**
SearchBean class. This bean contains information of search type and the type of the search param that 
it can handle
*/
public class SearchBean implements INamed {
	
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/SearchBean.java#6 $";
	private static final String cvsTagName = "$Name:  $";
	protected AustinContext ctx;
	/** 
		searchType is the internal integer value in SearchTypeEnum.
*/
	int searchType;
	
	/**
	 * SearchBean
	 */
	public SearchBean(AustinContext ctx) {
		this.ctx=ctx;
		// Left at 3, this bean falls through to the default branch of SearchParametersBean.getDir,
		// so it maps to the basic directory.
		searchType=3;
	}
	
	/**
	 * getBean
	 */
	public Integer getBean() {
		return new Integer(searchType);
	}

	/**
	 * setBean
	 */
	public void setBean(int object) {
		// No range check here, but SearchParametersBean uses this value as an array index into
		// SearchTypeEnum strings, so it must be a valid SearchTypeEnum int value.
		this.searchType = object;
	}
	
	/**
	 * Returns the localized label for the search type
	 */
	public String getType() {
		return ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH_TYPE).toString();
	}
	/**
	 * Gets the searchType
	 */
	public int getSearchType(){
		return this.searchType;
	}

	/**
	 * Returns the name of the searchType
	 */
	public String getName() {
		// The lookup uses the current int, so the name follows any later setBean call.
		return SearchTypeEnum.getEnumFromIntValue(searchType).toString(ctx);
	}

}
