/*
 * Performs the same write as WriteOperation and appends a newline after each value.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;

import java.util.ArrayList;

public class WritelnOperation extends WriteOperation
{
	public static final String copyright = "Licensed Material - Property of Example" + " , 5724-I68. " + "(C) Copyright Example Corp." + " 2000, 2004" + " - All Rights Reserved."
			+ " US Government Users Restricted Rights -" + " Use, duplication or disclosure restricted by" + " GSA ADP Schedule Contract with Example Corp.";
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/WritelnOperation.java#6 $";
	private static final String cvsTagName = "$Name$";

	protected void _init(ArrayList al) throws AustinException
	{
		super._init(al);
		// Set after super._init has bound both operands; getJava escapes this newline when it
		// emits the string literal.
		m_sAppend = "\n";
	}
}
