package com.ibm.pim.exceptions;

/**
 * Thrown when a Java API context cannot be created because the credentials
 * given (user, password, company) are not accepted.
 */
public class PIMAuthenticationException extends Exception {

	public PIMAuthenticationException(String message) {
		super(message);
	}
}
