package com.ibm.ccd.customization.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenPerParParams;
import com.ibm.ccd.common.gendb.GenPerParParamsTable;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

//*******************************************************************************
// This class is used to render the screen for the edit module instance custom page.
//*******************************************************************************
public class EditParams {

    //*******************************************************************************
    // The following variables come from CVS:
    // - 'header' value is used to maintain full CVS path
    // - 'tag' value is used to maintain CVS source tag
    //*******************************************************************************
    public static final String                  copyright   = "Licensed Material - Property of Example Vendor "
                                                                    + ", 5724-I68. "
                                                                    + "(C) Copyright Example Vendor 2000, 2004 "
                                                                    + "- All Rights Reserved. US "
                                                                    + "Government Users Restricted Rights "
                                                                    + "- Use, duplication or disclosure "
                                                                    + "restricted by GSA ADP Schedule "
                                                                    + "Contract with Example Vendor";
    private static final String                 cvsHeader   = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/customization/common/EditParams.java#6 $";                       //$NON-NLS-1$
    private static final String                 cvsTagName  = "$Name:  $";

    
	/**
	 * Function to get the params detail for an instance
	 * @param AustinContext ctx
	 * @param int instance_id
	 * @return Returns a String[][] which contains the display_name, param_value for 
	 * the instance_id specified
	 * @throws AustinException
	 */
	private static String[][] getInstanceParams(AustinContext ctx, int instance_id)
	throws AustinException {
		GenPerParParams[] parms = GenPerParParamsTable.getByInstance(ctx, ctx.getCompanyId(), instance_id);

		if (parms == null)
			return null;

		String[][] res = new String[parms.length][];
		for (int i = 0; i < parms.length; i++)
			res[i] = new String[] { parms[i].getDisplayName(), parms[i].getParamValue()};

		return res;
	}
	
	
	/**
	 * Function to get the module class name for an instance
	 * @param AustinContext ctx
	 * @param int instance_id
	 * @return Returns a String[][] which contains the module class name in the first cell
	 * @throws AustinException
	 */
	private static String[][] getInstanceClassName(AustinContext ctx, int instance_id)
	throws AustinException {
		int cmp_id = ctx.getCompanyId();
		return QueryExec.getInstanceClassName(ctx, cmp_id, instance_id);
	}
	
	
	/**
	 * Function to get the screen html and set it to the parameters field
	 * @param AustinContext ctx
	 * @param int instance_id
	 * @param int subMenu
	 * @param int effCmpId
	 * @param int user_id
	 * @return Returns the entire html for the screen 
	 * @throws AustinException
	 */
	public static String getScreenHTML(AustinContext ctx, int instance_id, int subMenu, int effCmpId, int user_id)
	throws AustinException {
		// create the HashMap params
		HashMap		params = new HashMap();
		
		String[][] dbRes = getInstanceParams(ctx, instance_id);
		
		ArrayList	paramValues;
		// Rows must be ordered so that equal display names are adjacent; each run becomes one list
		// of values. Example: (Color, red), (Color, blue), (Size, 3) give Color=[red, blue] and
		// Size=[3]. A name that reappears later replaces the earlier list.
		for (int iName=0; dbRes != null && iName<dbRes.length; iName++) {
			paramValues = new ArrayList();
			int iValue;
			// collect the values of consecutive rows with the same display name
			for (iValue=iName; iValue<dbRes.length && StringUtils.checkString(dbRes[iValue][0]).equals(StringUtils.checkString(dbRes[iName][0])); iValue++) {
				paramValues.add(StringUtils.checkString(dbRes[iValue][1]));
			}
			// This skips to the last row of the run so the loop's iName++ reaches the next name.
			iName = iValue > iName ? iValue-1 : iName;
			params.put( dbRes[iName][0], paramValues );
		}
		
		// add instance_id, subMenu, effCmpId and user_id params
		paramValues = new ArrayList();
		// These reserved keys are put after the stored parameters and overwrite any parameter of
		// the same name.
		paramValues.add( Integer.toString(instance_id) );
		params.put( "__instance_id__", paramValues );
		
		paramValues = new ArrayList();
		paramValues.add( subMenu+"" );
		params.put( "__subMenu__", paramValues );

		paramValues = new ArrayList();
		paramValues.add( Integer.toString(effCmpId) );
		params.put( "__effCmpId__", paramValues );

		paramValues = new ArrayList();
		paramValues.add( Integer.toString(user_id) );
		params.put( "__user_id__", paramValues );

		try{
			// call the init method to get the module's instance
			dbRes = getInstanceClassName(ctx, instance_id);
			
			// Only the first cell of the first row is used. An empty result raises an index error,
			// which the catch below reports.
			Class    	moduleClass = Class.forName(dbRes[0][0]);
			
			UserModule moduleClassObj = (UserModule) moduleClass.newInstance();
			
			String screenHTML = 
				moduleClassObj.getParamFormHTML(ctx, "per_form", params);
			
			return screenHTML;
		} catch (Exception e) {
			// Every failure surfaces as an AustinException whose text contains an HTML line break.
			// This includes a missing class and a class that is not a UserModule.
			throw new AustinException("Error in displaying screen<br>" + e);
		}
	}
}
