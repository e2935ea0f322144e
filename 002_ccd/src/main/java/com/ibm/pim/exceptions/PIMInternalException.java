package com.ibm.pim.exceptions;

/**
 * The catch-all failure of the Java API: an unexpected error inside the PIM server.
 * It is unchecked, so API methods may pass it on without declaring it; the
 * failure that caused it, if any, is kept as the cause.
 */
public class PIMInternalException extends RuntimeException {

	public PIMInternalException(String message) {
		super(message);
	}

	public PIMInternalException(String message, Throwable cause) {
		super(message, cause);
	}
}
