/*
 * Runs a check-out of a set of entries in a collaboration area as an interpreter operation,
 * delegating to ScriptOperationsCol_area.checkOutEntries. Of the five positional operands, only
 * the area and the entry set are required. Path, wait-for-status flag and timeout may be left off
 * the end of the list, and each one left off is then passed as null. _invoke evaluates the
 * operands that are present and calls the static execute, which adds the AustinContext from the
 * context map. getJava writes the same call as Java text.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenCheckOutEntriesOperation extends com.ibm.ccd.common.interpreter.operation.COperation
{
	static Class class$com$ibm$ccd$common$interpreter$operation$generated$GenCheckOutEntriesOperation;
	private static com.ibm.ccd.common.logger.Logger logger = com.ibm.ccd.common.logger.Logger.getLogger((class$com$ibm$ccd$common$interpreter$operation$generated$GenCheckOutEntriesOperation == null ? (class$com$ibm$ccd$common$interpreter$operation$generated$GenCheckOutEntriesOperation = loadClass("com.ibm.ccd.common.interpreter.operation.generated.GenCheckOutEntriesOperation")) : class$com$ibm$ccd$common$interpreter$operation$generated$GenCheckOutEntriesOperation).getName());

	/**
	 * The operand slots are in positional order, and the last three stay null when the operand
	 * list is too short to reach them.
	 */
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopColArea = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopEntrySet = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopPath = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopWaitForStatus = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopTimeout = null;


	/**
	 * The first two operands are read unconditionally, so a list with fewer than two throws
	 * IndexOutOfBoundsException. Each optional slot is read only when the list reaches it: a list
	 * of size 3 sets area, entry set and path, and leaves waitForStatus and timeout null. Because
	 * slots are positional, a timeout cannot be given without also giving waitForStatus.
	 */
	protected void _init(ArrayList operands) throws com.ibm.ccd.common.error.AustinException
	{
		m_iopColArea = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(0);
		m_iopEntrySet = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(1);
		if (operands.size() > 2)
		{
			m_iopPath = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(2);
		}
		if (operands.size() > 3)
		{
			m_iopWaitForStatus = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(3);
		}
		if (operands.size() > 4)
		{
			m_iopTimeout = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(4);
		}
	}

	protected Object _invoke(HashMap hmContext) throws com.ibm.ccd.common.error.AustinException
	{
		com.ibm.ccd.workflow.interfaces.ICollaborationArea colArea = (m_iopColArea != null)?(com.ibm.ccd.workflow.interfaces.ICollaborationArea) m_iopColArea.invoke(hmContext) : null;
		com.ibm.ccd.element.interfaces.IEntrySet entrySet = (m_iopEntrySet != null)?(com.ibm.ccd.element.interfaces.IEntrySet) m_iopEntrySet.invoke(hmContext) : null;
		String path = (m_iopPath != null)?(String) m_iopPath.invoke(hmContext) : null;
		// waitForStatus and timeout stay boxed, so a missing operand reaches the delegate as null
		// rather than as false or 0.
		Boolean waitForStatus = (m_iopWaitForStatus != null)?(Boolean) m_iopWaitForStatus.invoke(hmContext) : null;
		Integer timeout = (m_iopTimeout != null)?(Integer) m_iopTimeout.invoke(hmContext) : null;
		return execute(hmContext, colArea, entrySet, path, waitForStatus, timeout);
	}

	public static Object execute(HashMap hmContext, com.ibm.ccd.workflow.interfaces.ICollaborationArea colArea, com.ibm.ccd.element.interfaces.IEntrySet entrySet, String path, Boolean waitForStatus, Integer timeout) throws com.ibm.ccd.common.error.AustinException
	{
		com.ibm.ccd.common.context.AustinContext ctx = (com.ibm.ccd.common.context.AustinContext) hmContext.get(com.ibm.ccd.common.enum_.gen.ScriptContextEnum.CTX_ENUM.db);
		// The argument order differs from execute's own parameters: ctx is inserted between
		// waitForStatus and timeout.
		return com.ibm.ccd.common.script.ScriptOperationsCol_area.checkOutEntries(hmContext, colArea, entrySet, path, waitForStatus, ctx, timeout);
	}

	public String getReturnType()
	{
		return null;
	}

	public String getJava()
	{
		// Operands
		String colArea = (m_iopColArea == null)?"null":m_iopColArea.getJava();
		String entrySet = (m_iopEntrySet == null)?"null":m_iopEntrySet.getJava();
		String path = (m_iopPath == null)?"null":m_iopPath.getJava();
		String waitForStatus = (m_iopWaitForStatus == null)?"null":m_iopWaitForStatus.getJava();
		String timeout = (m_iopTimeout == null)?"null":m_iopTimeout.getJava();

		// Java
		StringBuffer sb = new StringBuffer();
		// The casts use the simple names ICollaborationArea and IEntrySet, which resolve through
		// the imports that getImports adds. With only two operands, for example, the tail reads
		// (String) null, (Boolean) null, (Integer) null).
		sb.append(new StringBuffer().append("GenCheckOutEntriesOperation.execute(hmContext , (ICollaborationArea) ").append(colArea).append(", (IEntrySet) ").append(entrySet).append(", (String) ").append(path).append(", (Boolean) ").append(waitForStatus).append(", (Integer) ").append(timeout).append(")").toString());
		return sb.toString();
	}

	public HashSet getImports()
	{
		HashSet hs = super.getImports();
		// Besides the two types named in the emitted casts, this adds workflow step, event,
		// workflow and context interface imports to the parent's set.
		hs.add("com.ibm.ccd.workflow.interfaces.ICollaborationArea");
		hs.add("com.ibm.ccd.element.interfaces.IEntrySet");
		hs.add("com.ibm.ccd.workflow.interfaces.IStepAtPath");
		hs.add("com.ibm.ccd.workflow.common.steps.StepAtPath");
		hs.add("com.ibm.ccd.workflow.interfaces.IWorkflowStep");
		hs.add("com.ibm.ccd.workflow.common.events.CheckoutEvent");
		hs.add("com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent");
		hs.add("com.ibm.ccd.workflow.common.Workflow");
		hs.add("com.ibm.ccd.common.context.interfaces.*");
		return hs;
	}

	/**
	 * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so the static logger
	 * initializer can use it.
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
