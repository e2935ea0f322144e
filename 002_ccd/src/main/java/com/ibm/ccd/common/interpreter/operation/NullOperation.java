/*
 * A constant operation whose value is null; it generates the literal null.
 */
package com.ibm.ccd.common.interpreter.operation;

public class NullOperation extends COperation {
    public NullOperation()
    {
        m_oConstantValue = null;
        m_bConstant = true;
    }

    public String getJava()
    {
        return "null";
    }
}
