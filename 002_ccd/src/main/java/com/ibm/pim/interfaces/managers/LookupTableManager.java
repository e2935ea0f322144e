package com.ibm.pim.interfaces.managers;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.lookuptable.LookupTable;

/**
 * Retrieves the lookup tables of the current user's company.
 */
public interface LookupTableManager extends Manager {

	/**
	 * @return a collection of LookupTable objects
	 */
	PIMCollection getLookupTables() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return the lookup table of that name, or null if there is none
	 */
	LookupTable getLookupTableByName(String lookupTableName) throws PIMInternalException, PIMAuthorizationException;
}
