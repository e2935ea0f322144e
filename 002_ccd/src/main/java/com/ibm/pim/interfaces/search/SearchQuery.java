package com.ibm.pim.interfaces.search;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;

/**
 * A search query over the items of a catalog.
 */
public interface SearchQuery {

	SearchResultSet execute() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return the types of the result columns
	 */
	SearchColumnType[] getMetaData() throws PIMInternalException, PIMAuthorizationException;

	boolean isItemQuery() throws PIMInternalException, PIMAuthorizationException;
}
