/*
 * Saves a user-defined log from a script. One child operation yields the log, and _invoke
 * evaluates it against the context map and passes it to the static execute, which delegates to
 * ScriptOperationsUserdefinedlog.saveUserDefinedLog. getJava emits source text for that same
 * execute call, so interpreted and generated code reach the save the same way.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsUserdefinedlog;
import com.ibm.ccd.content.common.UserDefinedLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSaveUserDefinedLogOperation extends COperation{
	
	private static Logger logger = Logger.getLogger(GenSaveUserDefinedLogOperation.class.getName());

	/**
	 * Child operation that produces the log. Until _init sets it, it is null, so _invoke passes a
	 * null log and getJava emits the literal null.
	 */
	protected IOperation m_iopUdl;

	public GenSaveUserDefinedLogOperation() {
		super();
		m_iopUdl = null;
	}

	protected void _init(ArrayList al) throws AustinException {
		m_iopUdl = (IOperation) al.get(0);
	}

	protected Object _invoke(HashMap hmContext) throws AustinException {
		UserDefinedLog udl = (UserDefinedLog) ((m_iopUdl != null) ? m_iopUdl.invoke(hmContext) : null);

		return GenSaveUserDefinedLogOperation.execute(hmContext, udl);
	}

	public static Object execute( HashMap hmContext, UserDefinedLog udl ) throws AustinException {
		return ScriptOperationsUserdefinedlog.saveUserDefinedLog(hmContext, udl);
	}

	public String getReturnType() { return null; }

	public String getJava() { 
		String udl = (m_iopUdl == null) ? "null" : m_iopUdl.getJava();
		

		StringBuffer sb = new StringBuffer();
		sb.append("GenSaveUserDefinedLogOperation.execute(" + "hmContext" + " , (UserDefinedLog) " + udl + ")");

		return sb.toString();
	}

	public HashSet getImports() {
		HashSet hs = super.getImports();
		
		hs.add("com.ibm.ccd.content.interfaces.*");
		hs.add("com.ibm.ccd.content.common.*");
		hs.add("com.ibm.ccd.common.enum_.gen.*");
		
		return hs;

	}
}
