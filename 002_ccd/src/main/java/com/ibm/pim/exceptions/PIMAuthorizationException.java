package com.ibm.pim.exceptions;

/**
 * Thrown when the user of a Java API context is not authorized for the
 * requested access.
 */
public class PIMAuthorizationException extends Exception {

	public PIMAuthorizationException(String message) {
		super(message);
	}
}
