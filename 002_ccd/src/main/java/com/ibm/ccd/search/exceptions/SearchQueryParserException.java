/*
 * Concrete SearchException whose message-only constructor passes a null cause.
 */
package com.ibm.ccd.search.exceptions;

public class SearchQueryParserException extends SearchException {

	public SearchQueryParserException(String msg, Throwable t) {
		super(msg, t);
	}

	public SearchQueryParserException(String msg) {
		this(msg, null);
	}

}
