/*
 * Edits a distribution's name through a text field. The field starts from the distribution's
 * current name, and a submitted non-empty value is written back to that distribution. The
 * distribution is reached both through the NamedBean it is wrapped in and through a separate
 * field.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.Distribution;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: SelectDistributionName</p>
 * <p>Description: Form for editing the distribution name</p>
 * 
 */

public class SelectDistributionName extends SelectTextFieldBean {
	
	public static final String copyright ="Licensed Material - Property of Acme " +
    ", 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with Acme Corp.";
	private static final String cvsHeader =
	"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDistributionName.java#6 $";
	private static final String cvsTagName = "$Name$";
	/**
	 * Kept apart from the NamedBean's wrapped object; doSelect renames both, while setName renames
	 * only the wrapped one.
	 */
	private Distribution dist;
	
	public SelectDistributionName(AustinContext ctx, Distribution dist) throws AustinException{
		super(ctx,
				new NamedBean(dist,ctx.getMessage(ResourceList.DISTRIBUTION_INFO_DISTRIBUTION_NAME).toString(), dist.getName()),
				"dist_name",
				"[]{}:\\/\"'#@<>,*|");
		this.dist = dist;
	}

	/**
	 * Reads the name again from the wrapped distribution on every render, so a name set by
	 * doSelect or setName is what the field shows.
	 */
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
		Distribution dist = (Distribution)((NamedBean)bean).getBean();
		((NamedBean)bean).setName(dist.getName());	
		initialValue = StringUtils.checkString(dist.getName(), "");		
		return super.getCurrent(request);
	}
	
    public void doSelect(HttpServletRequest request) throws AustinException{
    	setRequest(request);
		super.doSelect(request);
		// A missing or empty parameter turns into an empty string, and the name is then left as it
		// was.
		String ds_name = StringUtils.checkString(request.getParameter(elementName), "");			
		if (null != ds_name && !ds_name.equals("")) {
			((Distribution)((NamedBean)bean).getBean()).setName(ds_name);
			setElementValue(ds_name);
			// Also renames the distribution held in the field.
			dist.setName(ds_name);
		}		
    }
    
    /**
     * Does what doSelect does but with no request, and leaves the distribution field alone; null
     * or empty names are ignored.
     */
    public void setName(String ds_name) throws AustinException{
    
		if (null != ds_name && !ds_name.equals("")) {
			((Distribution)((NamedBean)bean).getBean()).setName(ds_name);
			setElementValue(ds_name);
		}
    }
}
