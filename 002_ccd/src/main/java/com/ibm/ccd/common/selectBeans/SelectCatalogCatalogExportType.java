/*
 * Drop-down select bean that lets the user pick a catalog export type and writes the choice back
 * into a CatalogCatalogExportTypeBean. getCurrent fills the option labels from the enum's
 * localized strings and the option values from its database names, preselects the bean's current
 * type, and then lets the parent render. doSelect reads the posted database name from the
 * parameter named by getSelectBeanString and maps it back to the enum, so the values produced by
 * getCurrent are the only ones doSelect expects to resolve.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.CatalogCatalogExportTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogCatalogExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectCatalogCatalogExportType extends DropDownSelectBean {
public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US "
		+ "Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

// CVS Header
private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectCatalogCatalogExportType.java#6 $";
private static final String cvsTagName  = "$Name$";

/**************************************************************************************************
 * Constructor
 * 
 * @param ctx AustinContext current user information.
 * @param export catalog export type information
 * @throws AustinException
 *************************************************************************************************/
public SelectCatalogCatalogExportType(AustinContext ctx, CatalogCatalogExportTypeBean export)
		throws AustinException {
	super(ctx, export);
	prefix = "export_type";
}
/*************************************************************************************************
 * 
 * @return CatalogCatalogExportTypeBean
 ************************************************************************************************/
public CatalogCatalogExportTypeBean getBean() {
	return (CatalogCatalogExportTypeBean) bean;
}

public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
    // The preselected value is the current type's database name, because option values are
    // database names too. An empty string is the fallback passed to checkString.
    initialValue = StringUtils.checkString(getBean().getExportType().db,"");
	// Sorting is turned off so the parent keeps the enum's own order.
	sort = false;
	fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, 
			new String[] {"", "sel_export_type"});
	fmEdit = null;
	fmView = null;
	fmNew = null;
	viewOnly = false;
	
    // Labels and values come from the same enum and pair up by index: label i is shown for value
    // i.
    selectTxts = CatalogCatalogExportTypeEnum.getStrValues(ctx);
    selectValues = CatalogCatalogExportTypeEnum.getDbNames();
	
   return super.getCurrent(request);
}
public void doSelect(HttpServletRequest request) throws AustinException {
    setRequest(request);
    
    // Read name from drop-down
    String export_type = StringUtils.checkString(
			request.getParameter(getSelectBeanString()), "");

    // Find the export type for the selected db name.
    CatalogCatalogExportTypeEnum enExportType = CatalogCatalogExportTypeEnum.getEnumFromDbName(export_type);
    // Type and display name are set together so the bean's name always matches the stored type in
    // the user's locale.
    getBean().setExportType(enExportType);
	getBean().setExportName(enExportType.toString(ctx));

}



}
