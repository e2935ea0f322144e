/*
 * Wraps the script-side specmap builder as an interpreter operation with four positional operands:
 * a map name, a map type, a source spec and a destination spec. _init must run first so that the
 * operand operations are stored. _invoke then evaluates each operand against the same context map
 * and hands the results to the static execute. execute takes the AustinContext out of that map and
 * delegates to ScriptOperationsSpecmap.buildTestSpecMap. getJava emits the same execute call as
 * Java source text, and getImports extends the parent's import set.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenBuildTestSpecMapOperation extends com.ibm.ccd.common.interpreter.operation.COperation
{
	/**
	 * Holds the Class used to name the logger below; loadClass fills it only while it is still
	 * null.
	 */
	static Class class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildTestSpecMapOperation;
	private static com.ibm.ccd.common.logger.Logger logger = com.ibm.ccd.common.logger.Logger.getLogger((class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildTestSpecMapOperation == null ? (class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildTestSpecMapOperation = loadClass("com.ibm.ccd.common.interpreter.operation.generated.GenBuildTestSpecMapOperation")) : class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildTestSpecMapOperation).getName());

	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopSMapName = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopSMapType = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopSpecSrc = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopSpecDst = null;


	/**
	 * Reads the operands strictly by position 0 to 3. A list shorter than four makes ArrayList.get
	 * throw IndexOutOfBoundsException, so all four slots must be present, although any slot may
	 * hold null.
	 */
	protected void _init(ArrayList operands) throws com.ibm.ccd.common.error.AustinException
	{
		m_iopSMapName = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(0);
		m_iopSMapType = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(1);
		m_iopSpecSrc = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(2);
		m_iopSpecDst = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(3);
	}

	/**
	 * The operands are evaluated in the order name, type, source, destination, all with the same
	 * context. An empty slot yields null rather than an error, and a result of another type fails
	 * with ClassCastException.
	 */
	protected Object _invoke(HashMap hmContext) throws com.ibm.ccd.common.error.AustinException
	{
		String sMapName = (m_iopSMapName != null)?(String) m_iopSMapName.invoke(hmContext) : null;
		String sMapType = (m_iopSMapType != null)?(String) m_iopSMapType.invoke(hmContext) : null;
		com.ibm.ccd.element.interfaces.IMutableSpec specSrc = (m_iopSpecSrc != null)?(com.ibm.ccd.element.interfaces.IMutableSpec) m_iopSpecSrc.invoke(hmContext) : null;
		com.ibm.ccd.element.interfaces.IMutableSpec specDst = (m_iopSpecDst != null)?(com.ibm.ccd.element.interfaces.IMutableSpec) m_iopSpecDst.invoke(hmContext) : null;
		return execute(hmContext, sMapName, sMapType, specSrc, specDst);
	}

	/**
	 * Static, so the text produced by getJava can call it without an operation instance. If the
	 * map has no entry under the CTX_ENUM key, HashMap.get returns null and that null is passed on
	 * as ctx.
	 */
	public static Object execute(HashMap hmContext, String sMapName, String sMapType, com.ibm.ccd.element.interfaces.IMutableSpec specSrc, com.ibm.ccd.element.interfaces.IMutableSpec specDst) throws com.ibm.ccd.common.error.AustinException
	{
		com.ibm.ccd.common.context.AustinContext ctx = (com.ibm.ccd.common.context.AustinContext) hmContext.get(com.ibm.ccd.common.enum_.gen.ScriptContextEnum.CTX_ENUM.db);
		return com.ibm.ccd.common.script.ScriptOperationsSpecmap.buildTestSpecMap(hmContext, sMapName, sMapType, specSrc, specDst, ctx);
	}

	public String getReturnType()
	{
		return null;
	}

	public String getJava()
	{
		// Operands
		String sMapName = (m_iopSMapName == null)?"null":m_iopSMapName.getJava();
		String sMapType = (m_iopSMapType == null)?"null":m_iopSMapType.getJava();
		String specSrc = (m_iopSpecSrc == null)?"null":m_iopSpecSrc.getJava();
		String specDst = (m_iopSpecDst == null)?"null":m_iopSpecDst.getJava();

		// Java
		StringBuffer sb = new StringBuffer();
		// If the operands render as a, b, s and d, the output is
		// GenBuildTestSpecMapOperation.execute(hmContext , (String) a, (String) b,
		// (com.ibm.ccd.element.interfaces.IMutableSpec) s,
		// (com.ibm.ccd.element.interfaces.IMutableSpec) d). The emitted code needs a variable
		// named hmContext in scope.
		sb.append(new StringBuffer().append("GenBuildTestSpecMapOperation.execute(hmContext , (String) ").append(sMapName).append(", (String) ").append(sMapType).append(", (com.ibm.ccd.element.interfaces.IMutableSpec) ").append(specSrc).append(", (com.ibm.ccd.element.interfaces.IMutableSpec) ").append(specDst).append(")").toString());
		return sb.toString();
	}

	public HashSet getImports()
	{
		// Starts from the parent's set and adds entries to it; the set drops any duplicates.
		HashSet hs = super.getImports();
		hs.add("com.ibm.ccd.content.interfaces.ISpecMap");

		hs.add("com.ibm.ccd.common.enum_.gen.DatabaseActionEnum");
		return hs;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the static logger
	 * initializer can call it without handling a checked exception; the original message is kept.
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
