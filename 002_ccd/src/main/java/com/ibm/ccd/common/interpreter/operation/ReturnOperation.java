/*
 * Implements return by evaluating the expression and unwinding with a ReturnBreakContinueException
 * that holds its value; compiled, it becomes a Java return statement.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The return statement: evaluates its expression and hands the value to the enclosing function.
 */
public class ReturnOperation extends COperation
{
    protected IOperation m_iop;

    public ReturnOperation(IOperation iop)
    {
        m_alChildren = new ArrayList();
        m_alChildren.add(iop);
        m_iop = iop;
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        Object oValue = m_iop.invoke(hmContext);
        // The expression is evaluated first, so an error in it is raised before the unwinding
        // starts.
        throw new ReturnBreakContinueException(oValue);
    }

    public String getJava()
    {
        return "return " + m_iop.getJava();
    }
}
