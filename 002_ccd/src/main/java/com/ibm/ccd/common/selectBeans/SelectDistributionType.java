/*
 * Drop-down for a distribution's delivery type. The constructor stores the database names of the
 * allowed types, in the given order. Each getCurrent turns them into option values and localized
 * labels before the superclass renders them. doSelect writes the chosen database name back to the
 * distribution and sets the bean's display name to the matching label.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.LocModeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.Distribution;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: SelectDistributionType</p>
 * <p>Description: Form for editing the distribution type</p>
 * 
 */

public class SelectDistributionType extends DropDownSelectBean {

	public static final String copyright = "Licensed Material - Property of Acme "
			+ ", 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Acme Corp.";

	private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDistributionType.java#6 $";

	private static final String cvsTagName = "$Name$";

	/**
	 * Database names of the types offered, in the order given to the constructor; getCurrent
	 * copies them into selectValues on each render.
	 */
	protected ArrayList m_alDisplayTypes = null;
	
	public SelectDistributionType(AustinContext ctx, Distribution distribution, LocModeEnum[] aDisplayTypes) throws AustinException {
		super(ctx, new NamedBean(
		distribution,
		ctx.getMessage(ResourceList.DISTRIBUTION_INFO_DISTRIBUTION_TYPE).toString(),
		distribution.getDistributionType()));	
		((NamedBean)bean).setName(LocModeEnum.getEnumFromDbName(distribution.getDistributionType()).toString(this.ctx));
		prefix = "source_type";
		m_alDisplayTypes = new ArrayList(aDisplayTypes.length);
		for (int i=0; i<aDisplayTypes.length; i++)
			m_alDisplayTypes.add(aDisplayTypes[i].db);
	}

	public SelectDistributionType(AustinContext ctx, Distribution distribution) throws AustinException {
		// With no list given, five types are offered: FTP, email, post, Ariba catalog upload and
		// custom.
		this(ctx, distribution, new LocModeEnum[] {LocModeEnum.FTP_ENUM, LocModeEnum.EMAIL_ENUM, LocModeEnum.POST_ENUM, LocModeEnum.ARIBA_CATALOG_UPLOAD_ENUM, LocModeEnum.CUSTOM_ENUM});
	}

	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
		Distribution dist = (Distribution)((NamedBean)bean).getBean();
		initialValue = StringUtils.checkString(dist.getDistributionType(), "");
		// Only a select mapping is kept; the edit, view and new mappings are cleared and viewOnly
		// is turned off, so the list is always editable.
		fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[] { "", "sel_source_type" });
		fmEdit = null;
		fmView = null;
		fmNew = null;
		viewOnly = false;
		// Options pair each database name as the value with its localized label as the text, in
		// the same index order.
		selectValues = (String[]) m_alDisplayTypes.toArray(new String[m_alDisplayTypes.size()]);
		selectTxts = new String[selectValues.length];
		for (int i=0; i<selectValues.length; i++)
			selectTxts[i] = LocModeEnum.getEnumFromDbName(selectValues[i]).toString(ctx);
		return super.getCurrent(request);
	}

	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
		// The parameter name must match the select bean string used in fmSelect. A missing value
		// becomes "" and is still stored as the type.
		String source_type = StringUtils.checkString(request.getParameter(getSelectBeanString()), "");
		Distribution dist = (Distribution)((NamedBean)bean).getBean();
		dist.setType(source_type);
		((NamedBean)bean).setName(LocModeEnum.getEnumFromDbName(dist.getDistributionType()).toString(ctx));
	}

	/**
	 * Changes only the displayed name; the distribution's type stays as it is.
	 */
	public void setName(String name) throws AustinException {
		((NamedBean)bean).setName(name);
	}	

}
