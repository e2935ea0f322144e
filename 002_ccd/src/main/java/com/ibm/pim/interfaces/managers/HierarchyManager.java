package com.ibm.pim.interfaces.managers;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;

/**
 * Retrieves the hierarchies (category trees) of the current user's company.
 */
public interface HierarchyManager extends Manager {

	/**
	 * @return a collection of Hierarchy objects
	 */
	PIMCollection getHierarchies() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return the hierarchy of that name, or null if there is none
	 */
	Hierarchy getHierarchyByName(String name) throws PIMInternalException, PIMAuthorizationException;
}
