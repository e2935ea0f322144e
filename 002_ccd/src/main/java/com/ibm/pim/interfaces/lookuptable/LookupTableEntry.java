package com.ibm.pim.interfaces.lookuptable;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;

/**
 * One entry (row) of a lookup table: a key and its values.
 */
public interface LookupTableEntry {

	String getKey();

	String[] getValues();

	/**
	 * @param path the path of a node of the table's lookup spec
	 */
	Object getAttribute(String path) throws PIMInternalException, PIMAuthorizationException;
}
