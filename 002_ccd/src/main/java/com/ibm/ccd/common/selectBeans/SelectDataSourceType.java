package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DataSourceBean;
import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.enum_.gen.DataSourceTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/** 
 * Creates a select bean to change the data source type 
 */
public class SelectDataSourceType extends DropDownSelectBean
{
	/**
	* Copyright message constant for the IBM Copyright statement. <br>
	*/
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * CVS Header
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDataSourceType.java#6 $";
	/**
	 * CVS Tag name
	 */
	private static final String cvsTagName = "$Name$";

	/** 
	* Constructor so we can edit the type of the given data source
	*/
	public SelectDataSourceType( AustinContext ctx, DataSourceBean dataSource ) throws AustinException
	{
		// The label passed here is a fixed English string, not a ResourceList message.
		super( ctx, new NamedBean( dataSource, "data source type", dataSource.getName() ) );
		prefix = "source_type";
	}


	/**
	* Fills the drop down with the data source types.
	* @return  string buffer with HTML on how to edit the current data.
	*/
	public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException
	{
		// A data source with no type yet is shown with the push WWW type preselected.
		initialValue = StringUtils.checkString( ((DataSourceBean)((NamedBean)bean).getBean()).get( DataSourceEnum.SOURCE_TYPE_ENUM.db ), DataSourceTypeEnum.PUSH_WWW_ENUM.db );
		fmSelect = new FormMapping( url, getSelectBeanString(), nextSequence, new String[] { "", "sel_source_type" } );
		fmEdit = null;
		fmView = null;
		fmNew = null;
		viewOnly = false;
		// Only these three types are offered. This list and selectValues must stay in the same
		// order, because text i labels value i.
		selectTxts = new String[] { DataSourceTypeEnum.PULL_FTP_ENUM.toString( ctx ), 
							   						DataSourceTypeEnum.PUSH_WWW_ENUM.toString( ctx ),
							   						DataSourceTypeEnum.DOC_STORE_ENUM.toString( ctx ) };
		selectValues = new String[] { DataSourceTypeEnum.PULL_FTP_ENUM.db, 
								  					DataSourceTypeEnum.PUSH_WWW_ENUM.db, 
								  					DataSourceTypeEnum.DOC_STORE_ENUM.db };
		return super.getCurrent( request );
	}

	public void doSelect( HttpServletRequest request ) throws AustinException
	{
		setRequest( request );
		// If the parameter is absent, the source type is set to an empty string.
		String source_type = StringUtils.checkString( request.getParameter( getSelectBeanString() ), "" );
		DataSourceBean dsb = (DataSourceBean)((NamedBean)bean).getBean();
		// The display name is refreshed from the bean after the type is stored.
		dsb.set( DataSourceEnum.SOURCE_TYPE_ENUM.db, source_type );
		((NamedBean)bean).setName( dsb.getName() );
	}
}
