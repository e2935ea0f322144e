package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.SearchBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SearchTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * SelectSearch is a select bean that chooses between a basic and an aggregate search.
 */
public class SelectSearch extends DropDownSelectBean 
{
	
	public static final String
		copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSearch.java#6 $";
	private static final String cvsTagName = "$Name$";

	/**
	* Constructor.
	* @param ctx Current Austin Context.
	* @param ctg SearchBean.
	*/
	public SelectSearch(AustinContext ctx, SearchBean ctg) throws AustinException {
		super(ctx, ctg);
		this.viewOnly = false;
		prefix = "Search";
	}

	/**
	* getCurrent   Sets up the search type choices and renders the drop down.

	* @param request HttpServletRequest .
	* @return StringBuffer - an HTML span tag which represents the Name and Value of the current object
	*   attribute in standard abbreviated format.
	*/
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

		fmSelect=new FormMapping(url, getSelectBeanString(), nextSequence, new String[]{"", "sel_aggregate_search_id"});
		fmEdit	= null;
		fmView	= null;
		fmNew 	= null;

		selectTxts		=	new String[]	{SearchTypeEnum.BASIC_SEARCH_ENUM.toString(ctx),SearchTypeEnum.AGGREGATE_SEARCH_ENUM.toString(ctx)};
		selectValues	=	new String[]	{"0", "2"};

		return super.getCurrent(request);
	}

	/**
		* doSelect
		*
		* @param javax.servlet.http.HttpServletRequest request
		*/
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);

		int type = StringUtils.checkInt(request.getParameter("sel_aggregate_search_id"), -1);
		
		((SearchBean)this.bean).setBean(type);
	}
}
