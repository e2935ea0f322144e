package com.ibm.ccd.customization.common;

import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

//*******************************************************************************
// This is used to provide any miscellaneous tools to the user modules.
//*******************************************************************************
public class ModuleTools {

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
    private static final String                 cvsHeader   = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/customization/common/ModuleTools.java#6 $";                       //$NON-NLS-1$
    private static final String                 cvsTagName  = "$Name:  $";
    
	/**
	 * Function to return the arraylist for the specified keyname from the hashmap. 
	 * If the key doesn't exist, it returns an empty one.
	 * @param HashMap params
	 * @param String keyname
	 * @return Returns the array list
	 */
	public static ArrayList getParamValues(HashMap params, String keyname) 
	{
		// The stored list itself is returned, not a copy, so changes made by the caller show up in
		// params. A fresh empty list comes back only when the key is absent. A key mapped to null
		// returns null.
		ArrayList al = new ArrayList();
		if (params.containsKey(keyname)) 
			al = (ArrayList) params.get(keyname);
		return al ; 
	}

	
	/**
	 * Function to return a String which represents the value of the specified keyname.
	 * @param HashMap params
	 * @param String keyname
	 * @param String noValValue returned when the key has no values
	 * @param String noKeyValue returned when the key doesn't exist
	 * @return Returns the value of the specified key
	 */
	public static String getParamVal(HashMap params, String keyname, String noValValue, String noKeyValue)
	{
		ArrayList al = new ArrayList();
		String val = new String("");
		
		// A missing key is told apart from a key with a null or empty list by returning noKeyValue
		// or noValValue. Only the first value is read; any others are ignored.
		if (params.containsKey(keyname)) {
			al = (ArrayList)params.get(keyname);
			if ((al != null) && (al.size() > 0)) {
				val = StringUtils.checkString((String)al.get(0));
			} else {
				val = noValValue;
			}
		} else {
			val = noKeyValue;
		}
		return val;
	}
	
	
	/**
	 * This method is used to get the param value
	 * @param HashMap params
	 * @param String keyname
	 * @param String defValue
	 * @return Returns the the param value
	 */
	public static String getParamVal(HashMap params, String keyname, String defValue)
	{
		// The same default is used for a missing key and for an empty value list.
		return getParamVal(params, keyname, defValue, defValue);
	}

	
	/**
	 * Function to return a String which represents the value of the specified keyname.
	 * @param HashMap params
	 * @param String keyname
	 * @return Returns a String which represents the value of the specified keyname
	 */
	public static String getParamVal(HashMap params, String keyname)
	{
		// This falls back to the string "-1" when the key is missing or has no values.
		return getParamVal(params, keyname, "-1");
	}
}
