package com.ibm.pim.interfaces.managers;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.collection.PIMCollection;

/**
 * Retrieves the catalogs of the current user's company.
 */
public interface CatalogManager extends Manager {

	/**
	 * @return a collection of Catalog objects
	 */
	PIMCollection getCatalogs() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return the catalog of that name, or null if there is none
	 */
	Catalog getCatalogByName(String name) throws PIMInternalException, PIMAuthorizationException;
}
