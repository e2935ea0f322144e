package com.ibm.ccd.customization.common2;

import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is a class provided to utility methods used by modules.
 */
public class ModuleTools
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. " +
        "(C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication " +
        "or disclosure restricted by GSA ADP Schedule Contract with " +
        "Examplesoft.";

    private static final String cvsHeader  = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/customization/common2/ModuleTools.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * This is a support method which returns the list of values given a parameter name and a HashMap 
     * of parameters (as passed into cleanUpInstance() and getParamFormHTML()).
     *
     * @return The list of values of the parameter, or an empty list if no such key exists.
     *
     */
    public static ArrayList getParamValues (HashMap params, String keyname)
    {
        ArrayList al = new ArrayList();

        // A missing key gives a new empty list, so changes to it never reach params. A present key
        // gives back the stored list itself.
        if ( params.containsKey(keyname) )  al = (ArrayList) params.get(keyname);

        return al;
    }

    /**
     * This is a support method which returns a specific value given a parameter name and a HashMap 
     * of parameters (as passed into cleanUpInstance() and getParamFormHTML()).
     *
     * @return The first value of the parameter, noValValue if the key has no values,
     * or noKeyValue if no such key exists.
     *
     */
    public static String getParamVal (HashMap params, String keyname, String noValValue, String noKeyValue)
      {
	ArrayList al = new ArrayList();
	String val = new String("");
	
	// A missing key and a key with no values are told apart, so callers can give a different
	// default for each.
	if ( params.containsKey(keyname) )
	  {
	    al = (ArrayList) params.get(keyname);
	    
	    // Only the first value is returned, and any further values of the parameter are ignored.
	    if ( al != null && al.size() > 0 )  
	      val =  StringUtils.checkString((String) al.get(0));
	    else 
	      val = noValValue;
	  }
	else val = noKeyValue;
	    
	return val;
    }

    public static String getParamVal (HashMap params, String keyname, String defValue)
      {
	  // The same default is returned whether the key is missing or has no values.
	  return getParamVal(params, keyname, defValue, defValue);
      }

    /**
     * This is a support method which returns a specific value given a parameter name and a HashMap 
     * of parameters (as passed into cleanUpInstance() and getParamFormHTML()).
     *
     * @return The first value of the parameter, or "-1" if no such value exists.
     *
     */

    public static String getParamVal (HashMap params, String keyname )
      {
	  // "-1" is returned both for a missing key and for a key with no values.
	  return getParamVal(params, keyname, "-1");
      }
}
