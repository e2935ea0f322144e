/*
 * Script operation that evaluates up to four operands (item, category tree, delimiter,
 * exclude-root flag) and returns what ScriptOperationsSearch.getSearchResultForCtr gives for them,
 * using the context object from the map. _init keeps the operands by position, _invoke evaluates
 * them in that order and calls the static execute, and getJava writes the same five-argument call
 * as source text with a cast on each operand.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsSearch;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenGetSearchResultForCtrOperation extends COperation 
{
	private static Logger logger = Logger.getLogger(GenGetSearchResultForCtrOperation.class.getName());
	protected IOperation m_iopItem = null;
	protected IOperation m_iopLocationTree = null;
	protected IOperation m_iopDelimiter = null;
	/**
	 * Optional fourth operand; it stays null when _init receives only three arguments.
	 */
	protected IOperation m_iopExcludeRoot = null;
	static Class cachedClass;

	protected void _init(ArrayList al)  throws AustinException
	{  
		// The first three arguments are required: a list shorter than three makes ArrayList.get
		// throw IndexOutOfBoundsException.
		m_iopItem = (IOperation) al.get(0);
		m_iopLocationTree = (IOperation) al.get(1);
		m_iopDelimiter = (IOperation) al.get(2);
		// Example: a list of size 3 skips this and leaves the flag operand null; size 4 or more
		// reads index 3 and ignores anything after it.
		if (al.size() > 3)
			m_iopExcludeRoot = (IOperation) al.get(3);
	} 

	protected Object _invoke(HashMap hmContext)  throws AustinException
	{  
		// Operands are evaluated in order item, tree, delimiter, flag; an absent one becomes null
		// and a result of the wrong type throws ClassCastException.
		IItem item = (null != m_iopItem) ? (IItem) m_iopItem.invoke(hmContext) : null;
		ICategoryTree locationTree = (null != m_iopLocationTree) ? (ICategoryTree) m_iopLocationTree.invoke(hmContext) : null;
		String delimiter = (null != m_iopDelimiter) ? (String) m_iopDelimiter.invoke(hmContext) : null;
		Boolean excludeRoot = (null != m_iopExcludeRoot) ? (Boolean) m_iopExcludeRoot.invoke(hmContext) : null;
		return execute(hmContext,item,locationTree,delimiter,excludeRoot);
	} 

	public static Object execute(HashMap hmContext,IItem item,ICategoryTree locationTree,String delimiter,Boolean excludeRoot)  throws AustinException
	{  
		AustinContext ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);
		// The callee takes the context as its last argument, after the four operand values.
		return ScriptOperationsSearch.getSearchResultForCtr(item,locationTree,delimiter,excludeRoot,ctx);
	} 

	public String getReturnType()
	{  
		return null;
	} 

	public String getJava()
	{
		String item = (m_iopItem == null) ? "null" : m_iopItem.getJava();
		String locationTree = (m_iopLocationTree == null) ? "null" : m_iopLocationTree.getJava();
		String delimiter = (m_iopDelimiter == null) ? "null" : m_iopDelimiter.getJava();
		// An absent fourth operand is written as (Boolean) null, so the emitted call still has
		// five arguments.
		String excludeRoot = (m_iopExcludeRoot == null) ? "null" : m_iopExcludeRoot.getJava();
		StringBuffer sb = new StringBuffer();
		sb.append("GenGetSearchResultForCtrOperation.execute(hmContext , (IItem) " + item + ", (ICategoryTree) " + locationTree + ", (String) " + delimiter + ", (Boolean) " + excludeRoot + ")");
		return sb.toString();
	} 

	public HashSet getImports()
	{  
		HashSet hs = super.getImports();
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
