/*
 * Holds a fixed Boolean marked as constant, so COperation.invoke returns it without calling
 * _invoke, and renders it as Java source.
 */
package com.ibm.ccd.common.interpreter.operation;

/**
 * This class implements a constant boolean.
 */
public class ConstantBooleanOperation extends COperation {

    private static final String cvsTagName = "$Name:  $";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ConstantBooleanOperation.java#6 $";

    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    public ConstantBooleanOperation(Boolean bConstant) {
        m_oConstantValue = bConstant;
        m_bConstant = true;
    }

	/**
	 * The boxed form reuses Boolean.TRUE or Boolean.FALSE rather than allocating a new object.
	 */
	public String getJava() {
		return "Boolean." + (((Boolean)m_oConstantValue).booleanValue() ? "TRUE" : "FALSE");
	}	

	public String getJavaUnboxed() {
		// String conversion yields the literal true or false for use in primitive expressions.
		return "" + m_oConstantValue;
	}	
	
	public String getReturnType() {
		return m_oConstantValue.getClass().getName();
	}
}
