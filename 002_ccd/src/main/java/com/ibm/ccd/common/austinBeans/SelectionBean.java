package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.interfaces.INamed;

/**
 * This bean contains info on content items that have been selected, eg: a specific group of content for a catalog.
 */
public class SelectionBean implements INamed
{
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/SelectionBean.java#6 $";
	private static final String cvsTagName = "$Name:  $";
	ISelection bean;
	String type;
	String whichBean=null;
	AustinContext ctx;
	
	/**
	 * SelectionBean
	 */
	public SelectionBean(ISelection ctr, String whichBean, AustinContext ctx) 
	{
		this.ctx=ctx;
		// The label is read once here, in the locale of the context given at construction.
		type = ctx.getMessage(ResourceList.CATALOG_INFO_GROUP_OF_ITEMS).toString();
		this.bean = ctr;
		// StringUtils.checkString(whichBean, "") returns whichBean if not null/empty, otherwise the default value passed in. 
		if (!(StringUtils.checkString(whichBean,"")).equals("")){
			// Null and empty whichBean both leave the field null, so getType and getWhichString
			// treat them alike.
			this.whichBean=whichBean;
		}
	}

	/**
	 * Returns the selection.
	 */
	public ISelection getBean() 
	{
		return bean;
	}

	/**
	 * setBean
	 */
	public void setBean(ISelection object) 
	{
		this.bean = object;
	}
	
	/**
	 * getType
	 */
	public String getType() 
	{
		if (whichBean!=null)
			return type+" "+whichBean;
		else 
			return type;
	}

	/**
	 * returns whichBean prefixed by an underscore, or an empty string if not set
	 */
	public String getWhichString(){
		// For example whichBean "2" gives "_2" and unset gives "", so the result can be appended
		// as a suffix without checks.
		if (whichBean!=null)
			return "_"+whichBean;
		else
			return "";
	}
	
	
	/**
	 * getName
	 */
	public String getName() 
	{
		// Requires a non-null selection.
		return bean.getName();
	}

}
