package com.ibm.pim.interfaces.lookuptable;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.spec.LookupSpec;

import java.util.ArrayList;

/**
 * A lookup table: entries of values under a key, laid out by a lookup spec.
 */
public interface LookupTable {

	/**
	 * @return the entry with that key, or null if there is none
	 */
	LookupTableEntry getLookupTableEntryByKey(String key) throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return every LookupTableEntry of the table, in key order
	 */
	ArrayList getAllLookupTableEntrys() throws PIMInternalException, PIMAuthorizationException;

	LookupSpec getSpec() throws PIMInternalException, PIMAuthorizationException;
}
