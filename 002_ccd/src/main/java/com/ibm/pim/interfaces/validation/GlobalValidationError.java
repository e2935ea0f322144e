package com.ibm.pim.interfaces.validation;

import java.util.ArrayList;

/**
 * The validation errors of one attribute of an item, independent of location.
 */
public interface GlobalValidationError {

	String getAttributePath();

	/**
	 * @return the error messages
	 */
	ArrayList getErrors();
}
