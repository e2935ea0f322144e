/*
 * Holds a fixed Integer or Double marked as constant, so COperation.invoke returns it directly,
 * and renders it as boxed or primitive Java source.
 */
package com.ibm.ccd.common.interpreter.operation;

/**
 * This class implements a constant number.
 */
public class ConstantNumberOperation extends COperation {

    private static final String cvsTagName = "$Name:  $";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ConstantNumberOperation.java#6 $";

    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    public ConstantNumberOperation(Integer i) {
        m_oConstantValue = i;
        m_bConstant = true;
    }
    
    public ConstantNumberOperation(Double d) {
		m_oConstantValue = d;
		m_bConstant = true;
	}

	public String getJava() {
        // For example, Integer 5 gives "new Integer(5)" and Double 2.5 gives "new Double(2.5)".
        return (m_oConstantValue instanceof Integer ? "new Integer" : "new Double") + "(" + m_oConstantValue + ")" ;
	}	
	
    public String getJavaUnboxed() {
        // Gives the bare literal, such as "5" or "2.5".
        return "" + m_oConstantValue;
    }   
    
	public String getReturnType() {
		// Yields "java.lang.Integer" or "java.lang.Double", the names that ChooseOperation and
		// COperation.getJavaUnboxed compare against.
		return m_oConstantValue.getClass().getName();
	}

}
