package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ILkpMgr;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.content.interfaces.IMutableLookupTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This library contains library functions for Austin Scripts.
 * This library class encapsulates the script functions in the object interpreter.
 */

public class ScriptOperationsLkp {
    static Class scriptOperationsLkpClass;
	/**
	 * The logger's name comes from the class object cached in this field, which classForName fills
	 * in once during class initialization.
	 */
	private static Logger logger = Logger.getLogger((scriptOperationsLkpClass == null ? (scriptOperationsLkpClass = classForName("com.ibm.ccd.common.script.ScriptOperationsLkp")) : scriptOperationsLkpClass).getName());

    /**
	 * This function returns a lookup table given the name.
	 * @param hmContext context where the script is running.
	 * @param sLkpName name of lookup table to retrieve.
	 * @param isReadOnly boolean flag to indicate if lookup table is to be read only or not.
	 * @param ctx austin context.
	 * @return The lookup table with the given name. Null is returned if not found.
	 */
	public static Object getLkpByName(HashMap hmContext, String sLkpName, Boolean isReadOnly, AustinContext ctx) {
		ILookupTable lkp = null;
		// A null flag counts as true, so callers that pass nothing get the read-only lookup rather
		// than the mutable one.
		boolean ro = (isReadOnly==null)?true:isReadOnly.booleanValue();
		// An AustinException from either manager call is swallowed, so the script sees null, the
		// same result as a missing table.
		try {
			if (ro) {
				// The read-only path passes Const.MAX_VERSION (latest) as the second argument; the
				// mutable path takes only the name.
				lkp = ctx.getLkpMgr().getByName(sLkpName, Const.MAX_VERSION);	
			} else {
				lkp = ctx.getLkpMgr().getMutableByName(sLkpName);
			}
		} catch (AustinException e) {
		}
		return lkp;
	}

	/**
	 * This function returns the id of a lookup table given the lookup object.
	 * @param hmContext context where the script is running.
	 * @param lkp reference to lookup table.
	 * @param ctx austin context.
	 * @return The id of lookup table requested.
	 */
	public static Object getLkpId(HashMap hmContext, ILookupTable lkp, AustinContext ctx) {
		return new Integer(lkp.getId());
	}

	/**
	 * This function adds a row to the requested mutative lookup table.
	 * @param hmContext context where the script is running.
	 * @param mutableLkp reference to mutable lookup record.
	 * @param sKey key that the values are under in the lookup table.
	 * @param oValues object containing the values
	 * @param ctx austin context.
	 * @return true if row was successfully added to the lookup table, else false.
	 */
	public static Object addRow(HashMap hmContext, IMutableLookupTable mutableLkp, String sKey, Object oValues, AustinContext ctx) {
		boolean valid = true;
		if (oValues instanceof HashMap) {
			HashMap hmValues = (HashMap)oValues;
			// Values are read by column index as a string key ("0", "1", ...). Any other keys are
			// ignored and absent indexes are skipped. The loop stops at the first column whose add
			// reports invalid attributes, so later columns are never added. Example:
			// {"0":"a","2":"c"} on a 3-column table adds columns 0 and 2.
			for (int i=0; (i<mutableLkp.getColumnCount() && valid); i++) {
				// Map values must be Strings; any other type throws ClassCastException here.
				String sValue = (String)hmValues.get("" + i);
				if(sValue != null){
					List invalidAttrs = mutableLkp.addRowByOrder(sKey, sValue, i, true);
					if(invalidAttrs.size() > 0){
						valid = false;
					}
				}
			}
		} else {
			// A non-map value is turned into a string and stored in column 0, so a null value is
			// stored as "null".
			String sValue = "" + oValues;
			if(sValue != null){
				List invalidAttrs = mutableLkp.addRowByOrder(sKey, sValue, 0, true);
				if(invalidAttrs.size() > 0) {
					valid = false;
				}
			}
		}
		return new Boolean(valid);
	}

	/**
	 * Get all the keys of the given lookup.
	 * @param hmContext The context under which the script is run
	 * @param lkp The lookup table to get all the keys from
	 * @return All the keys of the given lookup.
	 */	
    public static Object getLkpKeys(HashMap hmContext, ILookupTable lkp) {
        String[] keys = lkp.getKeys();
        return ScriptUtils.buildHashMapFromArray(keys);
    }	

	/**
	 * This function retrieves a value from the requested lookup table.
	 * @param hmContext context where the script is running.
	 * @param table reference to lookup table or name of lookup table.
	 * @param sKey key that the values are under in the lookup table.
	 * @param sSecKey AttrName or Index used to retrieve value at 2nd level in the ternary lookup table.
	 * @param ctx austin context.
	 * @return string value for the given key/secondary key combination requested Null if could not retrieved.
	 */
	public static Object lookup(HashMap hmContext, Object table, String sKey, Object sSecKey, AustinContext ctx) {
		ILkpMgr lkpMgr = ctx.getLkpMgr();
		ILookupTable lkp;
		if (table instanceof ILookupTable){
			lkp = (ILookupTable) table;
		}
		else{
			// Anything that is not a table is used as a table name through its string form.
			lkp = lkpMgr.getByName(""+table);
		}
		
		int iSecKey = 0;
		if(sSecKey != null){
			if (sSecKey instanceof Integer) {
				iSecKey = ((Integer)sSecKey).intValue();
			} else if (sSecKey instanceof String) {
				// Column names are matched exactly and case-sensitively. An unknown name leaves
				// iSecKey at 0, so the first column is returned.
				String[] names = lkp.getColumnNames();
				if(names != null){
					for(int i=0; i<names.length; i++){
						if(names[i] != null){
							if(names[i].equals(sSecKey)){
								iSecKey = i;
								break;
							}
						}
					}
				}
			} else {
				// default is 0 to be compatible.
				iSecKey = 0;
			}
		}
		String[] asValues = lkp.lookup(sKey);
		// An index past the end of the row yields null. Example: a row of 3 values with iSecKey 3
		// fails 3 >= 4.
		return (null != asValues && asValues.length >= (iSecKey +1)) ? asValues[iSecKey] : null;
	}

	/**
	 * This function retrieves the values from the requested lookup table.
	 * @param hmContext context where the script is running.
	 * @param lkp reference to lookup table.
	 * @param sKey key that the values are under in the lookup table.
	 * @return hashmap object containing the values for the given key.
	 */
    public static Object lookupValues(HashMap hmContext, ILookupTable lkp, String sKey) {
        return ScriptUtils.buildHashMapFromArray(lkp.lookup(sKey));
    }

	/**
	 * This function puts a value near an existing key in a lookup table,
	 * in a secondary key position.
	 * @param hmContext context where the script is running.
	 * @param sLkpTableName name of the lookup table to put a value to
	 * @param sStartKey key that an existing key in the lookup table
	 * @param oValues Object containing values to be put in the lookup table.
	 * @param ctx austin context.
	 * @return null
	 */
	public static Object put(HashMap hmContext, String sLkpTableName, String sStartKey, Object oValues, AustinContext ctx) {
		ILkpMgr lkpMgr = ctx.getLkpMgr();
		if (oValues instanceof HashMap) {
			HashMap hmValues = (HashMap)oValues;
			// Each key is parsed with checkInt and a default of 0, and the value is then fetched
			// by the parsed number. A non-numeric key such as "x" therefore reads and writes the
			// "0" entry, and "01" reads the "1" entry.
			Object[] aSecKeys = hmValues.keySet().toArray();
			for (int i = 0; i < aSecKeys.length; i++) {
				int iSecKey = StringUtils.checkInt((String)aSecKeys[i], 0);
				String sValue = (String)hmValues.get("" + iSecKey);
				if(sValue != null){
					// The mutable table is fetched again for every value written.
					IMutableLookupTable lkp = lkpMgr.getMutableByName(sLkpTableName);
					lkp.addRowByOrder(sStartKey, sValue, iSecKey, true);
				}
			}
		} else {
			String sValue = "" + oValues;
			if(sValue != null){
				IMutableLookupTable lkp = lkpMgr.getMutableByName(sLkpTableName);
				lkp.addRowByOrder(sStartKey, sValue, 0, true);
			}
		}
		return null;
	}

	/**
	 * Takes a string and a table as arguments.
	 * It takes the table and replaces all of its keys in the string by values from the table.
	 * Only whole words separated by spaces are replaced.
	 * Keys are processed in reverse alphabetical order.
	 * @param hmContext context where the script is running.
	 * @param s The string in which the replacing needs to be performed
	 * @param lkp The table
	 * @return The modified string
	 */
	public static Object replaceUsingLookupTable(HashMap hmContext, String s, ILookupTable lkp) {
		String[] aoKeys = lkp.getKeys();
		// The keys are sorted ascending and walked from the end, so the order is reverse
		// alphabetical. The order matters when one key's value is another key. Example: with a->b
		// and b->c, "b" is replaced first, so "a" ends as "b", not "c".
		Arrays.sort(aoKeys);	//Get in alphabetical order and go from the end
		for(int i = aoKeys.length-1; i >= 0; i--){
			String sKey = aoKeys[i];
			// Only the first value of each key is used.
			String[] asValues = lkp.lookup(sKey);
			//Assume one-to-one because this should be used for replacing contractions
			if (null != asValues && asValues.length > 0) {
				// This call only matches the key with a space on both sides. The start-of-string,
				// end-of-string and whole-string cases are handled below.
				s = StringUtils.replaceString(s, " " + sKey + " ", " " + asValues[0] + " ");
				if(s.startsWith(sKey + " ")){
					s = asValues[0] + s.substring(sKey.length());
				}
				if(s.endsWith(" " + sKey)){
					s = s.substring(0, s.length()-sKey.length()) + asValues[0];
				}
				if(s.equals(sKey)){
					s = asValues[0];
				}
			}
		}
		return s;
	}
	/**
	 * Takes a string and a table as arguments.
	 * It looks up the string in the table keys and returns Boolean.TRUE in case of success and Boolean.FALSE in case of failure.
	 * Example: if your table is Key = "abc"; Key = "def" and the source string is "abc"
	 * 
	 * 	Script.containsUsingLookupTable(sourceString, table);
	 *
	 * will return Boolean.TRUE
     * @param hmContext context where the script is running
     * @param s The string in which the search needs to be performed
     * @param lkp The table
	 */
	public static Object containsUsingLookupTable(HashMap hmContext, String s, ILookupTable lkp) {
		String[] aoKeys = lkp.getKeys();
		// Keys must match exactly and case-sensitively. An empty table returns FALSE.
		for(int i = 0; i < aoKeys.length; i++){
			String sKey = aoKeys[i].toString();
			if(s.equals(sKey)){
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	/**
	 * Returns the list of keys corresponding to the passed values (can have multiple keys for each value)
	 * @param hmContext the context under which the method is called
	 * @param lkp lookup table
	 * @param values java.util.HashMap conatining list of values
	 * @return The list of keys coresponding to the given list of values
	 */
	public static Object getKeysFromValues(HashMap hmContext, ILookupTable lkp, HashMap values) {
		return lkp.getKeysUsingValues(values);
	}
	 /**
	  * A missing class becomes NoClassDefFoundError, so the class fails to initialize instead of
	  * throwing a checked exception.
	  */
	 static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
