package com.ibm.pim.interfaces.managers;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.search.SearchQuery;

/**
 * Builds search queries.
 */
public interface SearchManager extends Manager {

	/**
	 * @param queryString a query of the form "select item from catalog('name') where condition"
	 */
	SearchQuery getSearchQuery(String queryString) throws PIMInternalException, PIMAuthorizationException;
}
