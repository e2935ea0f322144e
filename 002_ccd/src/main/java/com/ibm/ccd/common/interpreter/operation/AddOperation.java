/*
 * Appends values to a script list held as a HashMap whose keys are decimal index strings. The
 * first operand is the list expression and the rest are element expressions. Invoking evaluates
 * the list, then each element in order, and stores each one under the next index after the map's
 * current size. getJava emits equivalent Java source with one put per element.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class AddOperation extends COperation {
    
    public static final String copyright = "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. " + 
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
    "by GSA ADP Schedule Contract with Examplesoft.";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/AddOperation.java#6 $";
    private static final String cvsTagName = "$Name$";
    
    /**
     * Expression that must evaluate to the target HashMap.
     */
    IOperation m_ListObj = null;

    /**
     * Element expressions, kept in operand order.
     */
    IOperation [] m_elements;

    protected void _init(ArrayList operands)
    throws AustinException
    {
        m_ListObj = (IOperation) operands.get(0);
        // Operands must not be empty; a single operand gives a zero-length array, so nothing is
        // appended.
        m_elements = new IOperation [operands.size() - 1];
        for (int i = 1; i < operands.size(); i++) {
            m_elements[i-1] = (IOperation) operands.get(i);
        }
    }

    protected Object _invoke(HashMap hmContext)
    throws AustinException
    {
        AustinContext ctx = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);

        HashMap list = (HashMap) m_ListObj.invoke(hmContext);
        // Keys continue from the size: for a map of 3 entries, two elements go under "3" and "4".
        // HashMap.put replaces any entry already at that key.
        int last = list.size();
        for (int i = 0; i < m_elements.length; i++) {
            Object element = m_elements[i].invoke(hmContext);
            list.put("" + last, element);
            last++;
        }
        
        // The result is the change to the map, so no value is returned.
        return null;
    }

    public String getJava()
    {
        StringBuffer sb = new StringBuffer();

        String sHm = "((HashMap)" + m_ListObj.getJava() + ")";
        // The generated code reads size() again for each put, so the key still advances after
        // every element.
        String sLast = "\"\" + " + sHm + ".size()";
        for (int i = 0; i < m_elements.length; i++) {
            String element = m_elements[i].getJava();
            sb.append(sHm + ".put(" + sLast + ", " + element + ");");
        }

        return sb.toString();
    }
    
}
