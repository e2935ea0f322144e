/*
 * Offers a text field for renaming a data source and writes the entered name back into the wrapped
 * DataSourceBean. getCurrent refreshes the displayed name and the field's initial value from the
 * bean before the text-field parent renders. doSelect lets the parent handle the request first,
 * then stores the submitted name only when it is not empty.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DataSourceBean;
import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * SelectDataSourceName is a way for the user to edit the data source name from various places
 */
public class SelectDataSourceName extends SelectTextFieldBean {
	/**
	* Copyright message constant for the IBM Copyright statement. <br>
	*/
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * CVS Header
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDataSourceName.java#6 $";
	/**
	 * CVS Tag name
	 */
	private static final String cvsTagName = "$Name$";


	public SelectDataSourceName( AustinContext ctx, DataSourceBean dsb ) throws AustinException {
		// The field is named dso_name, and the parent also receives a fixed string of punctuation
		// characters.
		super( ctx, new NamedBean( dsb, ctx.getMessage(ResourceList.DATASOURCE_INFO_DATA_SOURCE).toString(), dsb.get( DataSourceEnum.SOURCE_NAME_ENUM.db ) ), "dso_name", "[]{}:\\/\"'#@<>,*|" );
	}

	public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException {
		DataSourceBean dsb = (DataSourceBean)((NamedBean)bean).getBean();
		((NamedBean)bean).setName( dsb.get( DataSourceEnum.SOURCE_NAME_ENUM.db ) );
		initialValue = StringUtils.checkString( dsb.get( DataSourceEnum.SOURCE_NAME_ENUM.db ), "" );
		return super.getCurrent( request );
	}


	public void doSelect( HttpServletRequest request ) throws AustinException {
		setRequest( request );
		super.doSelect( request );
		String ds_name = StringUtils.checkString( request.getParameter( elementName ), "" );
		// A blank or missing value returns early, so an empty field never clears the stored name.
		if( null == ds_name || ds_name.equals( "" ) ) {
			return;
		}
		((DataSourceBean)((NamedBean)bean).getBean()).set( DataSourceEnum.SOURCE_NAME_ENUM.db, ds_name );
		setElementValue( ds_name );		
	}


}
