/*
 * Script operation that evaluates one operand to an entry, reads the context object from the
 * script context map, and returns what ScriptOperationsEntry.getRootEntryNode gives for that
 * entry. _init keeps the operand from the argument list, _invoke evaluates it against the same map
 * it then hands to execute, and getJava writes that execute call out as Java source text, with
 * getImports adding the import names that text relies on.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsEntry;
import com.ibm.ccd.element.interfaces.IEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenGetRootEntryNodeOperation extends COperation 
{
	private static Logger logger = Logger.getLogger(GenGetRootEntryNodeOperation.class.getName());
	protected IOperation m_iopEntry = null;
	static Class cachedClass;

	protected void _init(ArrayList al)  throws AustinException
	{  
		// Only the first argument is read; an empty list makes ArrayList.get throw
		// IndexOutOfBoundsException.
		m_iopEntry = (IOperation) al.get(0);
	} 

	protected Object _invoke(HashMap hmContext)  throws AustinException
	{  
		// With no operand a null entry is passed on rather than failing here; an operand result
		// that is not an IEntry throws ClassCastException.
		IEntry entry = (null != m_iopEntry) ? (IEntry) m_iopEntry.invoke(hmContext) : null;
		return execute(hmContext,entry);
	} 

	public static Object execute(HashMap hmContext,IEntry entry)  throws AustinException
	{  
		AustinContext ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);
		return ScriptOperationsEntry.getRootEntryNode(hmContext,entry,ctx);
	} 

	public String getReturnType()
	{  
		return null;
	} 

	public String getJava()
	{
		// Example: an operand whose Java text is e yields
		// GenGetRootEntryNodeOperation.execute(hmContext , (IEntry) e), so the emitted code needs
		// a variable named hmContext in scope.
		String entry = (m_iopEntry == null) ? "null" : m_iopEntry.getJava();
		StringBuffer sb = new StringBuffer();
		sb.append("GenGetRootEntryNodeOperation.execute(hmContext , (IEntry) " + entry + ")");
		return sb.toString();
	} 

	public HashSet getImports()
	{  
		HashSet hs = super.getImports();
		hs.add("com.ibm.ccd.element.interfaces." + "IEntry");
		hs.add("com.ibm.ccd.serialized.common." + "EntryNode");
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
