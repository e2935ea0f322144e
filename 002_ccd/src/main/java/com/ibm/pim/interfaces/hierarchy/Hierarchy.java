package com.ibm.pim.interfaces.hierarchy;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.category.Category;

/**
 * A hierarchy (category tree) of categories.
 */
public interface Hierarchy {

	/**
	 * @param sPath the path of the category below the root, e.g. "Shoes/Boots"
	 * @return the category, or null if there is none at that path
	 */
	Category getCategoryByPath(String sPath) throws PIMInternalException, PIMAuthorizationException;

	Category getRootCategory();

	String getDisplayName();
}
