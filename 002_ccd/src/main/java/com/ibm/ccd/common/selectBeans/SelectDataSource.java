/*
 * Lets the user pick one of the company's data sources from a drop-down and load it into the
 * wrapped DataSourceBean. The constructor wraps the bean in a NamedBean whose display name is the
 * source name, followed by the bean name in brackets. getCurrent fills the option lists from the
 * database and hands rendering to DropDownSelectBean. doSelect reloads the bean from the submitted
 * source_id and rebuilds that display name the same way.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DataSourceBean;
import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgDsoDataSource;
import com.ibm.ccd.common.gendb.GenCtgDsoDataSourceTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectDataSource extends DropDownSelectBean {
	/**
	* Copyright message constant for the IBM Copyright statement. <br>
	*/
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * CVS Header
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDataSource.java#6 $";
	/**
	 * CVS Tag name
	 */
	private static final String cvsTagName = "$Name$";

	/**
	 * Create a selection bean. <br>
	 * @param ctx	Austin Context.
	 * @param dataSource	Bean to set.
	 * @throws AustinException on DB problems.
	 */
	public SelectDataSource( AustinContext ctx, DataSourceBean dataSource ) throws AustinException {
		// The label joins the source name with the bean name in brackets, so "Feeds" and "daily"
		// give "Feeds(daily)"; a null bean name leaves just "Feeds".
		super( ctx, new NamedBean( dataSource, ctx.getMessage(ResourceList.SELECTBEANS_INFO_DATA_SOURCE).toString(), 
					   dataSource.get( DataSourceEnum.SOURCE_NAME_ENUM.db ) + (null != dataSource.getName()?"("+dataSource.getName()+")":"") ) );
		viewOnly = false;
		prefix = "datasource";
	}

	/**
	* Fills the drop down with the data sources of the company.
	* @return  string buffer with HTML on how to edit the current data.
	*/
	public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException {
		// The preselected option is the bean's current source id, or "" when the bean has none.
		initialValue = StringUtils.checkString( ((DataSourceBean)((NamedBean)bean).getBean()).get( DataSourceEnum.SOURCE_ID_ENUM.db ), "" );
		fmSelect = new FormMapping( url, getSelectBeanString(), nextSequence, new String[] { "source_name", "source_id" } );
		// Edit and new both target the data source create page with sequence -1; only edit carries
		// the source_name and source_id fields.
		fmEdit = new FormMapping( Tools.getURL(ctx, ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE), "edit_source", -1, new String[] { "source_name", "source_id" } ); 
		fmView = null;
		fmNew = new FormMapping( Tools.getURL(ctx, ResourceList.PAGE_OBJ_DATA_SOURCE_CREATE), "new_source", -1, null );

		GenCtgDsoDataSource[] res = GenCtgDsoDataSourceTable.getDataSourcesList( ctx, eff_comp_id );	
		// With no data sources the option arrays are not replaced and keep whatever they held
		// before this call.
		if( 0 != res.length ) {
			selectTxts = new String[res.length];
			selectValues = new String[res.length];
			for( int i = 0; i < res.length; i++ ) {
				selectTxts[i] = res[i].getName();
				selectValues[i] = Integer.toString( res[i].getId() );
			}
		}
		return super.getCurrent( request );
	}

	public void doSelect( HttpServletRequest request ) throws AustinException {
		setRequest( request );
		DataSourceBean dataSource = (DataSourceBean)((NamedBean)bean).getBean();
		// The bean is reloaded before the label is rebuilt below, so the label shows the newly
		// chosen source rather than the previous one.
		dataSource.getById( Checks.checkDataSourceId( request.getParameter( "source_id" ) ) );
		((NamedBean)bean).setName( dataSource.get( DataSourceEnum.SOURCE_NAME_ENUM.db ) + (null != dataSource.getName()?"("+dataSource.getName()+")":"") );
	}
}
