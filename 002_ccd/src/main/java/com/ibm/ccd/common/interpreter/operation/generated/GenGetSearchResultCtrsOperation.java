/*
 * Script operation that evaluates one operand to an item and returns what
 * ScriptOperationsSearch.getSearchResultCtrs gives for it, using the context object read from the
 * map. _init keeps the operand, _invoke evaluates it and calls the static execute, and getJava
 * writes the same call as source text that casts the operand to IItem.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsSearch;
import com.ibm.ccd.content.interfaces.IItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenGetSearchResultCtrsOperation extends COperation 
{
	private static Logger logger = Logger.getLogger(GenGetSearchResultCtrsOperation.class.getName());
	protected IOperation m_iopItem = null;
	static Class cachedClass;

	protected void _init(ArrayList al)  throws AustinException
	{  
		// Only the first argument is read; an empty list makes ArrayList.get throw
		// IndexOutOfBoundsException.
		m_iopItem = (IOperation) al.get(0);
	} 

	protected Object _invoke(HashMap hmContext)  throws AustinException
	{  
		// A missing operand passes a null item; an operand result that is not an IItem throws
		// ClassCastException.
		IItem item = (null != m_iopItem) ? (IItem) m_iopItem.invoke(hmContext) : null;
		return execute(hmContext,item);
	} 

	public static Object execute(HashMap hmContext,IItem item)  throws AustinException
	{  
		AustinContext ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);
		// The item goes first and the context last, both passed on without checks here.
		return ScriptOperationsSearch.getSearchResultCtrs(item,ctx);
	} 

	public String getReturnType()
	{  
		return null;
	} 

	public String getJava()
	{
		String item = (m_iopItem == null) ? "null" : m_iopItem.getJava();
		StringBuffer sb = new StringBuffer();
		sb.append("GenGetSearchResultCtrsOperation.execute(hmContext , (IItem) " + item + ")");
		return sb.toString();
	} 

	public HashSet getImports()
	{  
		HashSet hs = super.getImports();
		// The wildcard import covers IItem, which the emitted cast in getJava names.
		hs.add("com.ibm.ccd.content.interfaces.*");
		hs.add("java.util.*");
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
