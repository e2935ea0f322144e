/*
 * Implements break and continue by unwinding evaluation with a ReturnBreakContinueException
 * carrying the statement type, and compiles each to the bare Java keyword.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;

import java.util.HashMap;

/**
 * The break and continue statements; the type is ReturnBreakContinueException.BREAK or CONTINUE.
 */
public class BreakContinueOperation extends COperation
{
    protected int m_nType;

    public BreakContinueOperation(int nType)
    {
        m_nType = nType;
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
        throw new ReturnBreakContinueException(m_nType);
    }

    public String getJava()
    {
        // The semicolon after the keyword is added by SequenceOperation.getJava.
        return (m_nType == ReturnBreakContinueException.BREAK) ? "break" : "continue";
    }
}
