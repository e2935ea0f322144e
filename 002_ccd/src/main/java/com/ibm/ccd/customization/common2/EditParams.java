package com.ibm.ccd.customization.common2;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenPgcPmrParams;
import com.ibm.ccd.common.gendb.GenPgcPmrParamsTable;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.customization.common.UserModule;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class assumes nothing with regard to the form itself.  All logic concerning
 * how to pull in values for existing parameters, as well as the HTML for the specific
 * form, lies in the associated UserModule.
 */
public class EditParams
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. " +
        "(C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication " +
        "or disclosure restricted by GSA ADP Schedule Contract with " +
        "Examplesoft.";

    private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/customization/common2/EditParams.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Retrieves all parameters associated with an instance.  The result array will contain the param
     * name in position 0 and the value in position 1.
     * @param instance_id The instance id for which to retrieve the parameters.
     * @exception AustinException Thrown if database error occurs.  
     * @return An two-dimensional array containing the parameter values.  It will be null if there are none.
     */
    private static String [][] getInstanceParams (AustinContext ctx, int instance_id) throws AustinException
    {
	// A null result means the instance has no stored parameters, and it is passed on as null.
	GenPgcPmrParams [] parms = GenPgcPmrParamsTable.getByInstance(ctx, ctx.getCompanyId(), instance_id);

	if ( parms == null )  return null;
	else
	{
	    // Each row is {display name, value}. The grouping below compares column 0, so the name
	    // must come first.
	    String [][] res = new String [parms.length][];

	    for ( int i = 0; i < parms.length; i++ )
		res[i] = new String [] {parms[i].getDisplayName(), parms[i].getParamValue()};

	    return res;
	}
    }

    /**
     * Retrieves the class name of the UserModule associated with the specified instance.
     * @param instance_id The instance id to look up.
     * @exception AustinException Thrown if database error occurs.
     * @return A two-dimensional array containing the name of the class.
     */
    private static String [][] getInstanceClassName (AustinContext ctx, int instance_id) throws AustinException
    {
	return QueryExec.getInstanceClassName(ctx, ctx.getCompanyId(), instance_id);
    }

    /**
     * Generates the HTML for the form, populating values for those parameters which have
     * been set previously.
     * @param instance_id The instance id to generate the form for.
     * @param subMenu The sub menu number passed on to the form.
     * @exception AustinException Thrown if database error occurs.
     * @return A String containing the necessary HTML code to display the form.
     */
    public static String getScreenHTML (AustinContext ctx, int instance_id, int subMenu, int effCmpId, int user_id) throws AustinException
    {
	HashMap params = new HashMap();

	String [][] dbRes = getInstanceParams(ctx, instance_id);

	// Create a map of instance parameters based on actual arrays of values.
	ArrayList paramValues;

	// Rows with the same name are grouped into one list of values only when they are adjacent. A
	// name that appears again later starts a new list, which replaces the earlier one in the map.
	// For example, names a, a, b give a -> [v1, v2] and b -> [v3].
	for ( int iName = 0; dbRes != null && iName < dbRes.length; iName++ )
	{
	    paramValues = new ArrayList();

	    // The scan starts at iName, so the first comparison always matches and every list holds at
	    // least one value.
	    for ( int iValue = iName; iValue < dbRes.length; iValue++ )
	    {
		if ( StringUtils.checkString(dbRes[iValue][0]).equals(StringUtils.checkString(dbRes[iName][0])) )
		{
		    paramValues.add(StringUtils.checkString(dbRes[iValue][1]));

		    // Moving iName to the last matched row makes the outer loop resume at the next name
		    // instead of revisiting this group.
		    if ( iValue > iName ) iName = iValue;
		}
		else break;
	    }

	    // Add in the instance parameter values for the specified name.  (The list of values is a collection.)
	    params.put(dbRes[iName][0], paramValues);
	}

        // Add in special parameter values.

	paramValues = new ArrayList();
	// The special values are one-element lists like the stored parameters, so
	// ModuleTools.getParamVal reads them the same way. They are put after the stored parameters
	// and replace any stored one with the same key.
	paramValues.add(Integer.toString(instance_id));
	params.put("__instance_id__", paramValues);
	
        paramValues = new ArrayList();
        paramValues.add(subMenu+"");
        params.put("__subMenu__", paramValues);

        paramValues = new ArrayList();
        paramValues.add(Integer.toString(effCmpId));
        params.put("__effCmpId__", paramValues);

        paramValues = new ArrayList();
        paramValues.add(Integer.toString(user_id));
        params.put("__user_id__", paramValues);
	
	try
	{
	    dbRes = getInstanceClassName(ctx, instance_id);

	    // Only the first column of the first row is used. The class must implement UserModule and
	    // have a public no-argument constructor.
	    Class moduleClass = Class.forName(dbRes[0][0]);

	    UserModule moduleClassObj = (UserModule) moduleClass.newInstance();


	    return moduleClassObj.getParamFormHTML(ctx, "pgc_form", params);
	}

	catch(Exception e)
	{
	    // Any failure here, including an empty class-name result or a class that is not a
	    // UserModule, reaches the caller as an AustinException.
	    throw new AustinException(e);
	}
    }
}
