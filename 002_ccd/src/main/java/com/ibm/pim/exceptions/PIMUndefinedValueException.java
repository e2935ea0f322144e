package com.ibm.pim.exceptions;

/**
 * Thrown when a value is read that is not defined, e.g. a column of a search
 * result set read before the cursor is on a row. Unchecked, like
 * PIMInternalException; the failure that revealed it is kept as the cause.
 */
public class PIMUndefinedValueException extends RuntimeException {

	public PIMUndefinedValueException(String message, Throwable cause) {
		super(message, cause);
	}
}
