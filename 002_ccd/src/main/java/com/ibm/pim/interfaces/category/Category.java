package com.ibm.pim.interfaces.category;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.hierarchy.Hierarchy;

/**
 * A category of a hierarchy; items are mapped to categories.
 */
public interface Category {

	/**
	 * @return the child Category objects; empty if there are none
	 */
	PIMCollection getChildCategories() throws PIMInternalException;

	Hierarchy getHierarchy() throws PIMInternalException, PIMAuthorizationException;

	boolean isRoot() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return null if there is no value, the value if there is one, else the list of values
	 */
	Object getAttribute(String path) throws PIMInternalException, PIMAuthorizationException;

	int getAttributeOccurrenceCount(String path) throws PIMInternalException;

	String getDisplayName() throws PIMInternalException;

	String getPrimaryKey() throws PIMInternalException;

	/**
	 * @return the Spec objects defining this category's attributes
	 */
	PIMCollection getSpecs() throws PIMInternalException;
}
