package com.ibm.pim.interfaces.item;

import com.ibm.pim.exceptions.PIMAuthorizationException;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.exceptions.PIMValidationException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.collection.PIMCollection;
import com.ibm.pim.interfaces.validation.ValidationErrors;

/**
 * An item (product record) of a catalog: attribute values, category mappings, location data.
 */
public interface Item {

	/**
	 * @return null if there is no value, the value if there is one, else the list of values
	 */
	Object getAttribute(String path) throws PIMInternalException, PIMAuthorizationException;

	Object getAttribute(Category location, String path) throws PIMInternalException, PIMAuthorizationException;

	void setAttribute(String path, Object value) throws PIMInternalException;

	void setAttribute(Category location, String path, Object value) throws PIMInternalException,
			PIMAuthorizationException;

	/**
	 * Sets the attribute back to its spec's default value.
	 */
	void resetAttribute(String path) throws PIMInternalException;

	void resetAttribute(Category location, String path) throws PIMInternalException, PIMAuthorizationException;

	void clearAttribute(String path) throws PIMInternalException;

	void clearAttribute(Category location, String path) throws PIMInternalException, PIMAuthorizationException;

	int getAttributeOccurrenceCount(String path) throws PIMInternalException;

	int getAttributeOccurrenceCount(Category location, String path) throws PIMInternalException,
			PIMAuthorizationException;

	void addAttributeOccurrence(String path) throws PIMInternalException;

	void addAttributeOccurrence(Category location, String path) throws PIMInternalException,
			PIMAuthorizationException;

	void deleteAttributeOccurrence(String path) throws PIMInternalException;

	void deleteAttributeOccurrence(Category location, String path) throws PIMInternalException,
			PIMAuthorizationException;

	boolean isAttributeInherited(Category location, String path) throws PIMAuthorizationException,
			PIMInternalException;

	void setAttributeInherited(Category location, String path, boolean inherit) throws PIMInternalException,
			PIMAuthorizationException;

	String getDisplayName() throws PIMInternalException;

	String getPrimaryKey() throws PIMInternalException;

	/**
	 * @return the Spec objects defining this item's attributes
	 */
	PIMCollection getSpecs() throws PIMInternalException;

	Catalog getCatalog() throws PIMInternalException;

	void addToCategory(Category category) throws PIMInternalException, PIMAuthorizationException;

	void removeFromCategory(Category category) throws PIMInternalException;

	/**
	 * @return the Category objects this item is mapped to
	 */
	PIMCollection getCategories() throws PIMInternalException, PIMAuthorizationException;

	/**
	 * @return the Hierarchy objects of the location trees of this item's catalog
	 */
	PIMCollection getLocationHierarchies() throws PIMInternalException;

	boolean isLocationAvailable(Category location);

	void setLocationAvailable(Category location, boolean isAvailable, boolean recursive)
			throws PIMInternalException, PIMAuthorizationException;

	boolean hasLocationData(Category location) throws PIMInternalException, PIMAuthorizationException;

	/**
	 * Validates the item's data; the errors found are then given by getValidationErrors().
	 */
	boolean isValid() throws PIMInternalException;

	void save() throws PIMInternalException, PIMValidationException;

	void delete() throws PIMInternalException, PIMValidationException;

	/**
	 * @return the errors of the last validation, save or delete
	 */
	ValidationErrors getValidationErrors();
}
