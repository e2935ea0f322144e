/*
 * Reads a variable described by a compile-time variable record. When interpreted, it resolves the
 * name through getVariable against the context map. Generated Java reads undeclared variables from
 * hmContext by name and refers to declared ones directly as a Java identifier of the same name.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.CompileTimeContext;

import java.util.HashMap;

public class GetOperation extends COperation {
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    

    CompileTimeContext.Variable m_variable = null;

    public GetOperation(CompileTimeContext.Variable variable)
    {
    	m_variable	 = variable;
    }
    
    public String getObjName()
    {
    	return m_variable.getName();
    }

    protected Object _invoke(HashMap hmContext) throws AustinException
    {
    	return getVariable(hmContext, getObjName());
    }

    public String getJava()
    {
        // Undeclared variables have no Java local to refer to, so the generated code fetches them
        // from the context map at run time.
        if (m_variable.isUndeclared())
        {
        	return "hmContext.get(\"" + getObjName() + "\")";
        }
        else
        {
        	return getObjName();
        }
    }
    
    /**
     * Reports the type recorded on the variable descriptor, which callers such as IfElseOperation
     * compare against class names.
     */
    public String getReturnType()
    {
    	return m_variable.getType();
    }
    
    public boolean isDeclared()
    {
    	return !m_variable.isUndeclared();
    }
}
