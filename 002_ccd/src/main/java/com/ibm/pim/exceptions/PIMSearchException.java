package com.ibm.pim.exceptions;

/**
 * Thrown when a search result set is read in a way the query does not allow,
 * e.g. with a column index the query does not have.
 */
public class PIMSearchException extends Exception {

	public PIMSearchException(String message) {
		super(message);
	}
}
