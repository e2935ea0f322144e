/*
 * Returns the value of a named script variable: a single operand supplies the name, and execute
 * passes it together with the context map to COperation.getVariable. _invoke evaluates the name
 * against the same map, and getJava writes the same execute call as source text, putting null in
 * place of a missing operand.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenGetScriptContextValueOperation extends COperation 
{
	private static Logger logger = Logger.getLogger(GenGetScriptContextValueOperation.class.getName());
	protected IOperation m_iopSVariableName = null;
	static Class cachedClass;

	protected void _init(ArrayList al)  throws AustinException
	{  
		// Only the first argument is read; an empty list makes ArrayList.get throw
		// IndexOutOfBoundsException.
		m_iopSVariableName = (IOperation) al.get(0);
	} 

	protected Object _invoke(HashMap hmContext)  throws AustinException
	{  
		// A missing operand passes a null name; an operand result that is not a String throws
		// ClassCastException.
		String sVariableName = (null != m_iopSVariableName) ? (String) m_iopSVariableName.invoke(hmContext) : null;
		return execute(hmContext,sVariableName);
	} 

	public static Object execute(HashMap hmContext,String sVariableName)  throws AustinException
	{  
		return COperation.getVariable(hmContext,sVariableName);
	} 

	public String getReturnType()
	{  
		return null;
	} 

	public String getJava()
	{
		String sVariableName = (m_iopSVariableName == null) ? "null" : m_iopSVariableName.getJava();
		StringBuffer sb = new StringBuffer();
		sb.append("GenGetScriptContextValueOperation.execute(hmContext , (String) " + sVariableName + ")");
		return sb.toString();
	} 

	public HashSet getImports()
	{  
		HashSet hs = super.getImports();
		return hs;
	} 

	static Class classForName(String name)
	{ 
		try {
			return Class.forName(name);
		}catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	} 

}
