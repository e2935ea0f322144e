/*
 * Presents a drop-down of syndication types for a SyndicationTypeBean and stores the user's pick
 * back on it. Each getCurrent call refills the inherited DropDownSelectBean fields before
 * delegating the rendering to the parent. Those fields are the localized labels, the enum db names
 * as option values, the current label and a select-only form mapping. doSelect turns the posted db
 * name back into the enum and records both the enum and its localized name on the bean.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.SyndicationTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SyndicationTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectSyndicationType extends DropDownSelectBean {
public static final String copyright =
    "Licensed Material - Property of Examplesoft , 5724-I68. "
  + "(C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved. "
  + "US Government Users Restricted Rights - Use, duplication or disclosure "
  + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSyndicationType.java#6 $";
	private static final String cvsTagName = "$Name$";

public SelectSyndicationType( AustinContext ctx,  SyndicationTypeBean syndication) throws AustinException
{
	// The parent constructor is given the bean and keeps it in this.bean, which getBean casts
	// back.
	super( ctx, syndication);
	this.prefix = "syndication_type";
}
// the selected bean as a SyndicationTypeBean
public SyndicationTypeBean getBean()
{
	return (SyndicationTypeBean)this.bean;

}

public StringBuffer getCurrent(HttpServletRequest request)
   throws AustinException {
	// The starting value is the localized label of the bean's current type, not its db name.
	this.initialValue = StringUtils.checkString( getBean().getSyndicationType().toString(ctx), "");
	// Sorting is off, so the options keep the order in which the two enum arrays list them.
	this.sort = false;
	// Only the select mapping is built; the edit, view and new mappings are cleared so that this
	// step offers selection alone.
	this.fmSelect = new FormMapping(this.url, this.getSelectBeanString(),
		                        this.nextSequence, new String[]{"","sel_syndication_type"});
	this.fmEdit   = null;
	this.fmView   = null;
	this.fmNew    = null;
	this.viewOnly = false;
	this.selectTxts = SyndicationTypeEnum.getStrValues(ctx);
	this.selectValues = SyndicationTypeEnum.getDbNames();
	return super.getCurrent( request);
}

public void doSelect(HttpServletRequest request) throws AustinException {
	setRequest(request);
	// The value is read under the select-bean string, which is the same string getCurrent passes
	// to the FormMapping.
	String syndication_type = StringUtils.checkString(
			request.getParameter(this.getSelectBeanString()),"");
	SyndicationTypeEnum enSyndicationType = SyndicationTypeEnum.getEnumFromDbName( syndication_type);
	this.getBean().setSyndicationType( enSyndicationType);
	// The name is stored as the type's label in the current context's language.
	this.getBean().setSyndicationName( enSyndicationType.toString(ctx));

 }
}  // end class  SelectSyndication Type
