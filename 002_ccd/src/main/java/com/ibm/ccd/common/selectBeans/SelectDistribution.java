package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.LocModeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.connectivity.common.Distribution;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * This DropDown can be used to select 1 distribution from a
 * list, or to edit, view or create a distribution.
 */
 
public class SelectDistribution extends DropDownSelectBean {
	/**
	 * The copyright String
	 */
	public static final String copyright = 
		  "Licensed Material - Property of Example Vendor , 5724-I68"
		+ ". (C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights"
		+ " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	/**
	 *	The CVS Header information of this object
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDistribution.java#6 $";
	/**
	 * 	The CVS Tag of the version object
	 */
	private static final String cvsTagName = "$Name$";  

	/**
	 * Holds the db value of each allowed LocModeEnum, not the enum itself, because entries are
	 * matched against getDistributionType().
	 */
	protected ArrayList m_alDisplayTypes = null;

	/**
	 * Constructor
	 * @param ctx The use context object is already in this object.
	 * @param distBean the selected distribution
	 * @param aDisplayTypes the distribution types that are listed
	 */
	public SelectDistribution(AustinContext ctx, Distribution distBean
		, LocModeEnum[] aDisplayTypes)  
		throws AustinException
	{
		super(ctx, distBean);
		prefix = "dist";
		// A null array throws NullPointerException; an empty array makes every later contains()
		// false, so no distribution is listed.
		m_alDisplayTypes = new ArrayList(aDisplayTypes.length);
		for( int i=0; i<aDisplayTypes.length; i++ ) {
			m_alDisplayTypes.add(aDisplayTypes[i].db);
		}
	}

	/**
	 * Constructor
	 * @param ctx The use context object is already in this object.
	 * @param distBean the selected distribution
	 */
	public SelectDistribution(AustinContext ctx, Distribution distBean) 
		throws AustinException
	{
		// Used when the caller does not restrict the types; these six are listed.
		this(ctx, distBean, 
			new LocModeEnum[]{
				LocModeEnum.FTP_ENUM, LocModeEnum.EMAIL_ENUM, 
				LocModeEnum.POST_ENUM, LocModeEnum.ARIBA_CATALOG_UPLOAD_ENUM, 
				LocModeEnum.CUSTOM_ENUM, LocModeEnum.STAGING_AREA_ENUM});
	}
	/**
	 * According to the doselect method the right 
	 * distribution will be retrieved and set in this object.
	 * @return the selected distribution.
	 */
	public Distribution getBean() {
		return (Distribution) bean;
	}
	/**
	* Add the distributions of the displayed types to the selection list
	* @param aDistsList the distributions from the database
	*/

	protected void setSelectTextsAndValues(Distribution[] aDistsList) {
		// With no distributions, selectTxts and selectValues keep their previous contents.
		if( aDistsList == null || aDistsList.length == 0 ) {
			return;
		}
		ArrayList alSelectTxts = new ArrayList();
		ArrayList alSelectValues = new ArrayList();
		// Texts and values are added together, so index i of both arrays is the same distribution.
		// The value is the id as text, e.g. id 42 gives "42".
		for( int i=0; i<aDistsList.length; i++ ) {
			if( m_alDisplayTypes.contains(aDistsList[i].getDistributionType()) ) {
				alSelectTxts.add(aDistsList[i].getName());
				alSelectValues.add(Integer.toString( aDistsList[i].getDistributionId() ));
			}
		}
		selectTxts = (String[])alSelectTxts.toArray(new String[alSelectTxts.size()]);
		selectValues = (String[])alSelectValues.toArray(new String[alSelectValues.size()]);
	}

	/**
	* @returns the String buffer of the drop down list
	*/
	public StringBuffer getCurrent(HttpServletRequest request) 
		throws AustinException
	{
		// Joins the displayed types with "|", e.g. types a and b give value='a|b'. The edit, view
		// and new forms all carry this input.
		StringBuffer sbFormHiddenInputs = new StringBuffer();
		sbFormHiddenInputs.append("<input type=hidden name='"+"dist_types"+"' value='");
		for( int i=0; i<m_alDisplayTypes.size(); i++ ) {
			if( i > 0 ) {
				sbFormHiddenInputs.append("|");
			}
			sbFormHiddenInputs.append(m_alDisplayTypes.get(i));
		}
		sbFormHiddenInputs.append("'>\n");

		initialValue = Integer.toString(((Distribution) bean).getDistributionId());
		
		// The field name sel_dist_id is the parameter that doSelect reads back.
		fmSelect = new FormMapping(
			url,
			"sel_dist",
			nextSequence,
			new String[] {"", "sel_dist_id"});
				
		fmEdit = new FormMapping(
			Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION),
			"edit_dist",
			3,
			new String[] {
				"selected_distribution_name",
				"selected_distribution_id" },
				sbFormHiddenInputs.toString());
				
		fmView = new FormMapping(
			Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION),
			"view_dist",
			3,
			new String[] {
				"selected_distribution_name",
				"selected_distribution_id" },
				sbFormHiddenInputs.toString());

		fmNew = new FormMapping(
			Tools.getURL(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION),
			"new_dist",
			-1,
			null,
			sbFormHiddenInputs.toString());
			
		viewOnly = false;

		//get the distributions from the database and set them in the select elements
		Distribution[] dists = Distribution.getByCompany(ctx, eff_comp_id);
		setSelectTextsAndValues(dists);
		return super.getCurrent(request);
	}
	/**
	* process the request parameters to select the right object
	* @param request
	* @throws AustinException if something fails during the processing
	*/
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
		Distribution bean = (Distribution) this.bean;

		// Only the id and name are copied into the existing bean object, so holders of that bean
		// see the new selection.
		Distribution dist = Distribution.getById(ctx, Checks.checkDistId(request.getParameter("sel_dist_id")));
		((Distribution)this.bean).setDistributionId(dist.getDistributionId());
		((Distribution)this.bean).setName(dist.getName());
	}
}
