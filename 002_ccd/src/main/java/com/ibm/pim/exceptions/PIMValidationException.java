package com.ibm.pim.exceptions;

/**
 * Thrown when an object cannot be saved or deleted because its data fails
 * validation; the message lists the validation errors.
 */
public class PIMValidationException extends Exception {

	public PIMValidationException(String message) {
		super(message);
	}
}
