package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DataFeedBean;
import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.FeedTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Drop-down for choosing the feed type of a data feed. The displayed name is the localized text of
 * the chosen FeedTypeEnum.
 */
public class SelectDataFeedType extends DropDownSelectBean {
	/**
	 * Copyright message constant for the IBM Copyright statement. <br>
	 */
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Create a selection bean. <br>
	 * @param ctx	Austin Context.
	 * @param dataFeed	Bean to set.
	 * @throws AustinException on DB problems.
	 */
	public SelectDataFeedType( AustinContext ctx, DataFeedBean dataFeed ) throws AustinException {
		super( ctx, new NamedBean( dataFeed, ctx.getMessage(ResourceList.SELECTBEANS_INFO_DATA_IMPORT_TYPE).toString(), FeedTypeEnum.getEnumFromDbName( dataFeed.getFeedType() ).toString(ctx)));
		prefix = "feed_type";
	}

	/**
	* Fills the drop down with the feed types.
	* @return  string buffer with HTML on how to edit the current data.
	*/
	public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException {
		// A feed with no type yet is shown with the item feed type preselected.
		initialValue = StringUtils.checkString( ((DataFeedBean)((NamedBean)bean).getBean()).getFeedType(), FeedTypeEnum.ITEM_FEED_ENUM.db );
		fmSelect = new FormMapping( url, getSelectBeanString(), nextSequence, new String[] { "", "sel_feed_type" } );
		fmEdit = null;
		fmView = null;
		fmNew = null;
		viewOnly = false;
		// Texts and values come from the same enum and are matched by index, so text i labels
		// value i.
		selectTxts = FeedTypeEnum.getStrValues( ctx );
		selectValues = FeedTypeEnum.getDbNames();
		return super.getCurrent( request );
	}

	public void doSelect( HttpServletRequest request ) throws AustinException {
		setRequest( request );
		// If the parameter is absent, the feed type is set to an empty string.
		String feed_type = StringUtils.checkString( request.getParameter( getSelectBeanString() ), "" );
		DataFeedBean dfb = (DataFeedBean)((NamedBean)bean).getBean();
		// The display name is rebuilt after the type changes so that getAfter shows the new type.
		dfb.setFeedType( feed_type );
		((NamedBean)bean).setName( FeedTypeEnum.getEnumFromDbName( dfb.getFeedType() ).toString( ctx ) );
	}
}
