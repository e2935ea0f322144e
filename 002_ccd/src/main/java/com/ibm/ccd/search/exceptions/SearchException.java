/*
 * Abstract base for search errors, passing a message and an optional cause up to AustinException.
 */
package com.ibm.ccd.search.exceptions;

import com.ibm.ccd.common.error.AustinException;

public abstract class SearchException extends AustinException {

	public SearchException(String msg, Throwable t) {
		super(msg, t);
	}

	public SearchException(String msg) {
		this(msg, null);
	}
}
