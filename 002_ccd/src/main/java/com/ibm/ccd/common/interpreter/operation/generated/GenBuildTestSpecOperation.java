/*
 * Exposes ScriptOperationsMutablespec.buildTestSpec to the interpreter as an operation that takes
 * a spec name, a spec type and a field count. _init stores the three operand operations by
 * position. _invoke evaluates them against the context map and calls the static execute, which
 * adds the AustinContext from that same map before it delegates. getJava renders the same call as
 * Java source text.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenBuildTestSpecOperation extends com.ibm.ccd.common.interpreter.operation.COperation
{
	static Class class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildTestSpecOperation;
	private static com.ibm.ccd.common.logger.Logger logger = com.ibm.ccd.common.logger.Logger.getLogger((class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildTestSpecOperation == null ? (class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildTestSpecOperation = loadClass("com.ibm.ccd.common.interpreter.operation.generated.GenBuildTestSpecOperation")) : class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildTestSpecOperation).getName());

	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopSSpecName = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopSSpecType = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopNNbFields = null;


	/**
	 * Needs at least three operands, because a shorter list makes ArrayList.get throw
	 * IndexOutOfBoundsException; any operands after the third are ignored.
	 */
	protected void _init(ArrayList operands) throws com.ibm.ccd.common.error.AustinException
	{
		m_iopSSpecName = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(0);
		m_iopSSpecType = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(1);
		m_iopNNbFields = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(2);
	}

	protected Object _invoke(HashMap hmContext) throws com.ibm.ccd.common.error.AustinException
	{
		String sSpecName = (m_iopSSpecName != null)?(String) m_iopSSpecName.invoke(hmContext) : null;
		String sSpecType = (m_iopSSpecType != null)?(String) m_iopSSpecType.invoke(hmContext) : null;
		// The count must evaluate to an Integer, or stay null when its slot is empty. A Long or
		// another Number type fails the cast.
		Integer nNbFields = (m_iopNNbFields != null)?(Integer) m_iopNNbFields.invoke(hmContext) : null;
		return execute(hmContext, sSpecName, sSpecType, nNbFields);
	}

	/**
	 * Takes the AustinContext under CTX_ENUM from the same map the operands were evaluated with,
	 * and passes it last, after the count.
	 */
	public static Object execute(HashMap hmContext, String sSpecName, String sSpecType, Integer nNbFields) throws com.ibm.ccd.common.error.AustinException
	{
		com.ibm.ccd.common.context.AustinContext ctx = (com.ibm.ccd.common.context.AustinContext) hmContext.get(com.ibm.ccd.common.enum_.gen.ScriptContextEnum.CTX_ENUM.db);
		return com.ibm.ccd.common.script.ScriptOperationsMutablespec.buildTestSpec(hmContext, sSpecName, sSpecType, nNbFields, ctx);
	}

	public String getReturnType()
	{
		return null;
	}

	public String getJava()
	{
		// Operands
		String sSpecName = (m_iopSSpecName == null)?"null":m_iopSSpecName.getJava();
		String sSpecType = (m_iopSSpecType == null)?"null":m_iopSSpecType.getJava();
		String nNbFields = (m_iopNNbFields == null)?"null":m_iopNNbFields.getJava();

		// Java
		StringBuffer sb = new StringBuffer();
		// If the operands render as "x", "y" and 5, the output is
		// GenBuildTestSpecOperation.execute(hmContext , (String) "x", (String) "y", (Integer) 5).
		// A missing operand appears as a cast null.
		sb.append(new StringBuffer().append("GenBuildTestSpecOperation.execute(hmContext , (String) ").append(sSpecName).append(", (String) ").append(sSpecType).append(", (Integer) ").append(nNbFields).append(")").toString());
		return sb.toString();
	}

	public HashSet getImports()
	{
		HashSet hs = super.getImports();
		// Adds the element interface and element common packages as wildcard imports on top of the
		// parent's set.
		hs.add("com.ibm.ccd.element.interfaces.*");
		hs.add("com.ibm.ccd.element.common.*");

		return hs;
	}

	/**
	 * Same conversion as in the other operations: ClassNotFoundException becomes
	 * NoClassDefFoundError, which keeps the message.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
