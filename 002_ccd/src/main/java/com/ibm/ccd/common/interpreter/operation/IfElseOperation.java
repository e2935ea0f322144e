/*
 * Runs one of two branch operations depending on a Boolean condition, and produces no value.
 * _invoke evaluates the condition first, pushes a stack frame on the context and then invokes
 * exactly one branch. getJava emits an if/else block and uses a primitive form of the condition
 * when the condition reports a Boolean return type and can supply an unboxed expression.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class IfElseOperation extends COperation {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String cvsHeader="$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/IfElseOperation.java#6 $";
    private static final String cvsTagName="$Name$";

    IOperation  m_iopCond;
    IOperation  m_iopIfTrueStmts;
    IOperation  m_iopIfFalseStmts;

    public IfElseOperation(IOperation iopCond, IOperation iopIfTrueStmts) throws AustinException {
        // Without an else part, an empty SequenceOperation stands in, so _invoke and getJava can
        // always call the false branch without a null check.
        this(iopCond, iopIfTrueStmts, new SequenceOperation());
    }

    public IfElseOperation(IOperation iopCond, IOperation iopIfTrueStmts, IOperation iopIfFalseStmts) throws AustinException
    {
        // Children are kept in condition, true branch, false branch order.
        m_alChildren = new ArrayList();
        m_alChildren.add(iopCond);
        m_alChildren.add(iopIfTrueStmts);
        m_alChildren.add(iopIfFalseStmts);

        m_iopCond           = iopCond;
        m_iopIfTrueStmts    = iopIfTrueStmts;
        m_iopIfFalseStmts   = iopIfFalseStmts;
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        // The condition must evaluate to a Boolean; any other result fails the cast.
        boolean bCond = ((Boolean)m_iopCond.invoke(hmContext)).booleanValue();

        // The frame is pushed after the condition is evaluated, so the condition runs in the
        // enclosing scope and only the chosen branch runs in the new frame.
        pushStackFrame(hmContext);

        if (bCond)  {   m_iopIfTrueStmts.invoke(hmContext);         }
        else        {   m_iopIfFalseStmts.invoke(hmContext);        }

        // The statement form yields no value, so callers always get null.
        return null;
    }

    public String getJava()
    {
        String sCondUnBoxed = m_iopCond.getJavaUnboxed();
        m_iopCond.getJava();
        StringBuffer sb = new StringBuffer();
        
        sb.append("if(");
        // The unboxed form is used only when both checks pass; otherwise the condition is cast to
        // Boolean and booleanValue() is called on it.
        if (Boolean.class.getName().equals(m_iopCond.getReturnType())
        		&& sCondUnBoxed != null)
        {
        	sb.append(sCondUnBoxed);
        }
        else
        {
            //      (   ((Boolean) cond  ).   booleanValue() )   {   stmts;          }   else   {   more stmts;   }
            sb.append("((Boolean) " + m_iopCond.getJava() + ").booleanValue()");
        }
        sb.append(")\n");
        
        sb.append("{\n");
        // Branch code is inserted verbatim, and the else block is emitted even when the false
        // branch is the empty default.
        sb.append(m_iopIfTrueStmts.getJava());
        sb.append("}\n");
        sb.append("else\n");
        sb.append("{\n");
        sb.append(m_iopIfFalseStmts.getJava());
        sb.append("}\n");

        return sb.toString();
    }

}
