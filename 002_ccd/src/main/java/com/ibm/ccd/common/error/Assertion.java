package com.ibm.ccd.common.error;

import com.ibm.ccd.common.context.AustinContext;

/**
 * Class to handle assertion in Austin code
 */
public class Assertion {
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/error/Assertion.java#6 $";
    private static final String cvsTagName = "$Name$";

	public  static final String copyright ="Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
	/**
	 * Boolean flag as to whether assertions are enabled.  Can be used in a separate class to make code
	 * conditional on assertions being turned on.
	 */
	public static final boolean enabled = true;

	/** Boolean flag that allows assertions to be specified as FAILURE */
	public static final boolean FAILURE = false;

	/**
	 * Generic routine to fail according to some boolean condition.  All assertion failures
	 * are thrown as Austin Exceptions.
	 * @param bExp boolean expression, if false,the failure will occur        
	 * @param sMessage the error message
	 * @throws AustinException on failure             
	 */
	public static void failIfNot( boolean bExp, String sMessage ) throws AustinException {
		// Only a false expression throws. A true one returns with no other effect.
		if( !bExp ) {
			// A null message gives exactly "Assertion Failed". Otherwise ": " and the text are
			// appended, so "x" gives "Assertion Failed: x".
			throw new AustinException("Assertion Failed" + 
				((null == sMessage)?"":(": "+sMessage)) );	
		}
	}
	
	/**
	* Fail according to a boolean condition, use austin context to allow for language translation
	* @param bExp boolean expression, if false,the failure will occur
	* @param ctx the AustinContext to draw the message from
	* @param iResourceId resource id for message that describes failure             
	* @param desc arguments for the message
	* @throws AustinException on failure
	*/
	public static void failIfNot( boolean bExp, AustinContext ctx, int iResourceId, Object[] desc ) throws AustinException {
		if( !bExp ) {
			// The context is read only when the check fails, so the lookup costs nothing on
			// success.
			String str = ctx.getMessage( iResourceId, desc );
			throw new AustinException("Assertion Failed" + 
				((null == str)?"":(": "+str)) );	
		}
	}
	
	/**
	* A simple fail.  Thrown a AustinException 
	* @param bExp boolean expression, if false,the failure will occur        
	* @throws AustinException on failure
	*/
	public static void failIfNot( boolean bExp ) throws AustinException {
		// Passing null keeps the exception text as exactly "Assertion Failed".
		failIfNot( bExp, null );
	}
	
	/**
	* A fail routine for failure thrown when a switch statement fall through is detected
	* @param iValue value on which the switch was evaluated on             
	* @throws AustinException on failure
	*/
	public static void fellThroughSwitch( int iValue ) throws AustinException {
		// This always throws. For example, value 3 gives "Assertion Failed: Fell through switch
		// with value: 3".
		failIfNot( false, "Fell through switch with value: " + iValue );
	}
	
	/**
	* A fail routine for failure thrown when a switch statement fall through is detected
	* @param iValue value on which the switch was evaluated on
	* @param msg string message that precedes the description of bad setup      
	* @throws AustinException on failure
	*/
	public static void fellThroughSwitch( int iValue, String msg ) throws AustinException {
		// The caller's text comes first. For example, "mode" and 2 give "Assertion Failed: mode :
		// Fell through switch with value: 2".
		failIfNot( false, msg + " : Fell through switch with value: " + iValue );
	}
}
