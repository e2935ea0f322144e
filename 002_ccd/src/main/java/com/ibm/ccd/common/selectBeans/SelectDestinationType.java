package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DestinationEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.Distribution;

import javax.servlet.http.HttpServletRequest;

/**
 * Drop-down for the destination type of a distribution. The display name is the localized
 * DestinationEnum text.
 */
public class SelectDestinationType extends DropDownSelectBean {
	/**
	 * Copyright message constant for the IBM Copyright statement. <br>
	 */
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * CVS Header
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDestinationType.java#6 $";
	/**
	 * CVS Tag name
	 */
	private static final String cvsTagName = "$Name$";

	/**
	 * This is the same distribution that the NamedBean wraps. doSelect writes the type through
	 * this field.
	 */
	private Distribution dist;


	/**
	* Constructor so we can edit the destination type of the given distribution
	*/
	public SelectDestinationType( AustinContext ctx, Distribution dist ) throws AustinException {
		super( ctx, new NamedBean( dist, "destination type", DestinationEnum.getEnumFromDbName( dist.getDestinationType() ).toString( ctx ) ));
		this.dist = dist;
		prefix = "dest_type";
	}


	/**
	* Fills the drop down with the destination types.
	* @return  string buffer with HTML on how to edit the current data.
	*/
	public StringBuffer getCurrent( HttpServletRequest request ) throws AustinException {
		// This local reads the distribution back from the NamedBean and hides the field of the
		// same name.
		Distribution dist = (Distribution)((NamedBean)bean).getBean();
		// An unset destination type becomes an empty initial value.
		initialValue = StringUtils.checkString( dist.getDestinationType(), "" );
		fmSelect = new FormMapping( url, getSelectBeanString(), nextSequence, new String[] { "", "sel_dest_type" } );
		fmEdit = null;
		fmView = null;
		fmNew = null;
		viewOnly = false;
		// Texts and values come from the same enum and are matched by index.
		selectTxts = DestinationEnum.getStrValues( ctx );
		selectValues = DestinationEnum.getDbNames();
		return super.getCurrent( request );
	}

	public void doSelect( HttpServletRequest request ) throws AustinException {
		setRequest( request );
		// If the parameter is absent, the destination type is set to an empty string before the
		// display name is rebuilt from it.
		String dest_type = StringUtils.checkString( request.getParameter( getSelectBeanString() ), "" );
		dist.setDestinationType( dest_type );
		((NamedBean)bean).setName( DestinationEnum.getEnumFromDbName( dist.getDestinationType() ).toString( ctx ) );
	}
}
