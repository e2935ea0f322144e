/*
 * Applies ++ and -- to a script variable in prefix or postfix form. _invoke reads the variable
 * from the context, computes the new value with incDecNumber and writes it back. It returns the
 * new value for prefix and the old one for postfix. getJava emits source: undeclared variables go
 * through incDecValue on the hmContext map, and declared ones are updated as Java locals.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.CompileTimeContext;

import java.util.HashMap;

public class AutoIncDecOperation extends COperation
{
    public static final String copyright = "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " + 
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
    "by GSA ADP Schedule Contract with Examplesoft.";

    /**
     * Values for the constructor's flags: true for bInc means increment, false for bPre means
     * postfix.
     */
    public static final boolean B_INCREMENT = true;
    public static final boolean B_POST = false;

    CompileTimeContext.Variable m_variable = null;
    boolean m_bInc;
    boolean m_bPre;
    
    public AutoIncDecOperation(CompileTimeContext.Variable variable, boolean bInc, boolean bPre)
        throws AustinException
    {
        m_variable = variable;
        m_bInc = bInc;
        m_bPre = bPre;
    }
    
    /**
     * Integer changes by 1 and Double by 1.0; any other type, or null, gives null, which the
     * callers store back into the variable.
     */
    public static Object incDecNumber(Object o, boolean bInc)
    {
        if (o instanceof Integer) {
            return new Integer(((Integer)o).intValue() + (bInc ? 1 : -1));
        }
        else if (o instanceof Double){
            return new Double(((Double)o).doubleValue() + (bInc ? 1.0 : -1.0));
        }
        return null;
    }

    public static Object incDecValue(HashMap hm, String sName, boolean bInc, boolean bPre)
    {
        Object valueBefore = hm.get(sName);
        Object valueAfter = incDecNumber(valueBefore, bInc);
        hm.put(sName, valueAfter);
        
        // For x = 5 with increment, 6 is stored; postfix returns 5 and prefix returns 6.
        return bPre ? valueAfter : valueBefore;
    }

    protected Object _invoke(HashMap hmContext)
        throws AustinException
    {
        String sVariableName = m_variable.getName();

        Object valueBefore = COperation.getVariable(hmContext, sVariableName);
        
        Object valueAfter = incDecNumber(valueBefore, m_bInc);
        
        COperation.setVariable(hmContext, sVariableName, valueAfter);
        
        return m_bPre ? valueAfter : valueBefore;
    }

    public String getJava()
    {
        String sVariableName = m_variable.getName();

        if (m_variable.isUndeclared()) {
            return "AutoIncDecOperation.incDecValue(hmContext, \"" + sVariableName + "\", " +
                            m_bInc + ", " + m_bPre + ")";        
        }
        else if (m_bPre) {
            return "" + sVariableName + " = " +
                            "AutoIncDecOperation.incDecNumber(" + sVariableName + ", " + m_bInc + ")";
        }
        else {
            // The array's elements are evaluated left to right, so element 0 keeps the old value
            // before the assignment, and get(0) returns it.
            return "java.util.Arrays.asList(new Object[] {" + sVariableName + ", " + sVariableName + " = " +
                            "AutoIncDecOperation.incDecNumber(" + sVariableName + ", " + m_bInc + ")}).get(0)";
        }
    }

    public String getReturnType()
    {
        // The variable's declared type, since ++ and -- leave it unchanged.
        return m_variable.getType();
    }
}
