package com.ibm.ccd.common.error;

/**
 * This exception is thrown when the process in hand has been flagged for interruption
 * by the scheduler.
 */


public class InterruptedAustinException extends AustinException {

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/error/InterruptedAustinException.java#6 $";

    private static final String cvsTagName = "$Name:  $";


	public  static final String copyright ="Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Inc. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";
	
	/**
	 * The message is fixed, nothing is wrapped, and logging stays on through the one-argument
	 * super constructor.
	 */
	public InterruptedAustinException() {
		super( "Process has been interrupted by the scheduler" );
	}
}
