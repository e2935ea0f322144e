/*
 * Wraps a call that adds objects to an export as a script operation. _invoke evaluates the
 * container operand and an optional object-type operand, then passes both to the static execute,
 * which hands them to ScriptOperationsExport.addAllObjectsToExport. getJava emits a direct call to
 * that same execute, so interpreted and emitted scripts reach the same code.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsExport;
import com.ibm.ccd.envexpimp.common.EnvObjectContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenAddAllObjectsToExportOperation extends COperation
{
	private static Logger logger = Logger.getLogger(GenAddAllObjectsToExportOperation.class.getName());
	protected IOperation m_iopEnvObjectList = null;
	protected IOperation m_iopSObjectType = null;

	public GenAddAllObjectsToExportOperation()
	{

	}

	/**
	 * The container operand is required, since al.get(0) fails on an empty list; the object type
	 * is optional and stays null when absent.
	 */
	protected void _init(ArrayList al) throws AustinException
	{
		m_iopEnvObjectList = (IOperation) al.get(0);
		if (al.size() > 1)
			m_iopSObjectType = (IOperation) al.get(1);
	}

	protected Object _invoke(HashMap hmContext) throws AustinException
	{
		EnvObjectContainer envObjectList = m_iopEnvObjectList != null ? (EnvObjectContainer) m_iopEnvObjectList.invoke(hmContext) : null;
		// A missing operand becomes null instead of being evaluated.
		String sObjectType = m_iopSObjectType != null ? (String) m_iopSObjectType.invoke(hmContext) : null;

		return execute(hmContext, envObjectList, sObjectType);
	}

	public static Object execute(HashMap hmContext, com.ibm.ccd.envexpimp.common.EnvObjectContainer envObjectList, java.lang.String sObjectType) throws AustinException
	{

		return ScriptOperationsExport.addAllObjectsToExport(hmContext, envObjectList, sObjectType);
	}

	public String getReturnType()
	{
		return null;
	}

	public String getJava()
	{
		String envObjectList = m_iopEnvObjectList == null ? "null" : m_iopEnvObjectList.getJava();
		String sObjectType = m_iopSObjectType == null ? "null" : m_iopSObjectType.getJava();
		StringBuffer sb = new StringBuffer();
		// Absent operands are emitted as the literal null; for example, without a type the call
		// ends in (java.lang.String) null).
		sb.append("GenAddAllObjectsToExportOperation.execute(hmContext ," + " (com.ibm.ccd.envexpimp.common.EnvObjectContainer) " + envObjectList + ", (java.lang.String) " + sObjectType + ")");
		return sb.toString();
	}

	public HashSet getImports()
	{
		HashSet hs = super.getImports();
		// The emitted cast already uses the fully qualified name, yet the container type is still
		// added to the parent's import set.
		hs.add("com.ibm.ccd.envexpimp.common.EnvObjectContainer");
		return hs;
	}
}
