package com.ibm.pim.interfaces.validation;

import com.ibm.pim.interfaces.category.Category;

import java.util.ArrayList;

/**
 * The validation errors of one attribute of an item in one location (category).
 */
public interface LocationValidationError {

	Category getAttributeCategory();

	String getAttributePath();

	/**
	 * @return the error messages
	 */
	ArrayList getErrors();
}
