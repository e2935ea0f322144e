/*
 * Returns the script execution mode string stored in the context map. The operation takes no
 * operands, so _init reads nothing and getJava emits a call whose only argument is hmContext.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenGetScriptExecutionModeOperation extends COperation 
{
	private static Logger logger = Logger.getLogger(GenGetScriptExecutionModeOperation.class.getName());
	static Class cachedClass;

	protected void _init(ArrayList al)  throws AustinException
	{  

	} 

	protected Object _invoke(HashMap hmContext)  throws AustinException
	{  
		return execute(hmContext);
	} 

	public static Object execute(HashMap hmContext)  throws AustinException
	{  
		// Gives null when the map holds nothing under this key; a value there that is not a String
		// throws ClassCastException.
		String execMode = (String)hmContext.get(ScriptContextEnum.SCRIPT_EXECUTION_MODE_ENUM.db);
		return (Object)execMode;
	} 

	public String getReturnType()
	{  
		// Unlike the other operations in this package, this one declares its result type as
		// java.lang.String rather than null.
		return "java.lang.String";
	} 

	public String getJava()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("GenGetScriptExecutionModeOperation.execute(hmContext )");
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
