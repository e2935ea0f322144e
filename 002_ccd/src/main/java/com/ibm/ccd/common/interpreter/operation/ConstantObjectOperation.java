/*
 * Wraps any fixed value as a script operation node by storing it in the inherited constant slot
 * and marking the node as constant.
 */
package com.ibm.ccd.common.interpreter.operation;

/**
 * A finite constant object such as String, int, long, boolean
 */
public class ConstantObjectOperation extends COperation
{
	public static final String copyright = "Licensed Material - Property of IBM "
			+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "
			+ "Reserved. US Government Users Restricted Rights - Use, "
			+ "duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ConstantObjectOperation.java#6 $";
	private static final String cvsTagName = "$Name:  $";

	/**
	 * Keeps the value exactly as passed and does no type check. The inherited constant flag is set
	 * together with the value, and nothing else is initialized here.
	 */
	public ConstantObjectOperation(Object oConstantValue)
	{
		m_oConstantValue = oConstantValue;
		m_bConstant = true;
	}

}
// end of file
