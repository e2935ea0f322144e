/*
 * Evaluates a condition and returns the value of one of two expressions, evaluating only the
 * chosen branch. It can also emit the equivalent Java ternary, and it reports a return type only
 * when both branches agree on one.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class implements a conditional choice between two expressions.  
 */
public class ChooseOperation extends COperation {

    private static final String cvsTagName = "$Name$";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ChooseOperation.java#6 $";

    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    IOperation m_iopCond, m_iopIfTrueExpr, m_iopIfFalseExpr;
    
    /**
     * Children are stored here rather than through init, so the inherited getJavaOther and
     * getImports still visit all three expressions.
     */
    public ChooseOperation(IOperation iopCond, IOperation iopIfTrueExpr, IOperation iopIfFalseExpr) throws AustinException {
        m_alChildren = new ArrayList();
        m_alChildren.add(iopCond);
        m_alChildren.add(iopIfTrueExpr);
        m_alChildren.add(iopIfFalseExpr);
        m_iopCond = iopCond;
        m_iopIfTrueExpr = iopIfTrueExpr;
        m_iopIfFalseExpr = iopIfFalseExpr;
    }
    
    protected Object _invoke(HashMap hmContext) throws AustinException {
        //check the condition
        if (((Boolean) m_iopCond.invoke(hmContext)).booleanValue()) {
            return m_iopIfTrueExpr.invoke(hmContext);
        } else {
            return m_iopIfFalseExpr.invoke(hmContext);
        }
    }

	public String getJava() {
        String sCondUnBoxed = m_iopCond.getJavaUnboxed();
        m_iopCond.getJava();
        
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        // The unboxed form is used only when the condition is known to be Boolean: a constant true
        // condition gives "(true ? a : b)", and any other condition is cast and unboxed at run
        // time.
        if ("java.lang.Boolean".equals(m_iopCond.getReturnType()) && sCondUnBoxed != null) {
            sb.append(sCondUnBoxed);
        } else {
            sb.append("((Boolean) "+m_iopCond.getJava()+").booleanValue()");
        }
        sb.append(" ? ");
        sb.append(m_iopIfTrueExpr.getJava());
        sb.append(" : ");
        sb.append(m_iopIfFalseExpr.getJava());
        sb.append(")");
        return sb.toString();
	}	
	
    /**
     * For example, Integer and Integer give "java.lang.Integer", while Integer and Double, or two
     * unknown types, give null.
     */
    public String getReturnType() {
        String sTrueType = m_iopIfTrueExpr.getReturnType();
        String sFalseType = m_iopIfFalseExpr.getReturnType();
        if (sTrueType!=null && sTrueType.equals(sFalseType)) {
            return sTrueType;
        }
        return null;
    }

}
