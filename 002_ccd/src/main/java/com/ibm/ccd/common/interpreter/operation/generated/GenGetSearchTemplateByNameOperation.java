/*
 * Looks up a search template by name: a single operand supplies the name, and execute passes it
 * with the context object from the map to ScriptOperationsSearch.getSearchTemplateByName. _invoke
 * evaluates the name and calls the static execute, and getJava writes that same call as source
 * text, putting null in place of a missing operand.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenGetSearchTemplateByNameOperation extends COperation 
{
	private static Logger logger = Logger.getLogger(GenGetSearchTemplateByNameOperation.class.getName());
	protected IOperation m_iopName = null;
	static Class cachedClass;

	protected void _init(ArrayList al)  throws AustinException
	{  
		// Only the first argument is read; an empty list makes ArrayList.get throw
		// IndexOutOfBoundsException.
		m_iopName = (IOperation) al.get(0);
	} 

	protected Object _invoke(HashMap hmContext)  throws AustinException
	{  
		// A missing operand passes a null name; an operand result that is not a String throws
		// ClassCastException.
		String name = (null != m_iopName) ? (String) m_iopName.invoke(hmContext) : null;
		return execute(hmContext,name);
	} 

	public static Object execute(HashMap hmContext,String name)  throws AustinException
	{  
		AustinContext ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);
		// Here the context comes before the name, whereas the other search calls in this package
		// pass the context last.
		return ScriptOperationsSearch.getSearchTemplateByName(ctx,name);
	} 

	public String getReturnType()
	{  
		return null;
	} 

	public String getJava()
	{
		String name = (m_iopName == null) ? "null" : m_iopName.getJava();
		StringBuffer sb = new StringBuffer();
		sb.append("GenGetSearchTemplateByNameOperation.execute(hmContext , (String) " + name + ")");
		return sb.toString();
	} 

	public HashSet getImports()
	{  
		HashSet hs = super.getImports();
		// Adds a wildcard import for the element common package to the names from the superclass.
		hs.add("com.ibm.ccd.element.common.*");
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
