package com.ibm.ccd.common.error;

import com.ibm.ccd.common.interpreter.interfaces.IOperation;

/**
* An exception raised when a script operation fails or is rejected.
*/
public class ScriptException extends AustinException {
	public  static final String copyright ="Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";	
	
	/**
	* Constructor of an exception that describes the failed operation and the type of the
	* original exception.
	* @param iop operation attached to the throwable
	* @param t throwable being wrapped
	*/
	public ScriptException( IOperation iop, Throwable t ) {
		// Both arguments are dereferenced here. The text names the operation and the wrapped
		// class, as in "Script execution failed on: op (java.io.IOException)".
		super( "Script execution failed on: " + iop.toString() + " (" + t.getClass().getName() + ")", t );
	}
	
	/**
	* Constructor of an exception with a given rejection cause.
	* @param sRejectionCause descriptive string of the failure
	*/
	public ScriptException( String sRejectionCause ) {
		// The cause text is used as the message unchanged, and it is logged.
		super( sRejectionCause );
	}
}
