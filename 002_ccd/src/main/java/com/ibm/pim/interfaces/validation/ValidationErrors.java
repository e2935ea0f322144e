package com.ibm.pim.interfaces.validation;

import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.category.Category;

/**
 * The validation errors of an item: global ones and ones specific to a location.
 */
public interface ValidationErrors {

	boolean hasErrors() throws PIMInternalException;

	boolean hasLocationErrors() throws PIMInternalException;

	boolean hasGlobalErrors() throws PIMInternalException;

	int getTotalErrorCount() throws PIMInternalException;

	int getGlobalErrorCount() throws PIMInternalException;

	int getLocationErrorCount() throws PIMInternalException;

	/**
	 * @return the errors of the attribute at that path, or null if it has none
	 */
	GlobalValidationError getGlobalErrorForAttribute(String path) throws PIMInternalException;

	/**
	 * @return the global errors, or null if there are none
	 */
	GlobalValidationError[] getGlobalErrors() throws PIMInternalException;

	/**
	 * @return the errors of the attribute at that path in the location, or null if it has none
	 */
	LocationValidationError getLocationErrorForAttribute(Category location, String path)
			throws PIMInternalException;

	/**
	 * @return the errors of every location, or null if there are none
	 */
	LocationValidationError[] getLocationErrors() throws PIMInternalException;
}
