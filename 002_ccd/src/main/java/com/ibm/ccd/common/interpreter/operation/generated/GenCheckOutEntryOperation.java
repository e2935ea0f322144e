/*
 * Checks out a single entry in a collaboration area through
 * ScriptOperationsCol_area.checkOutEntry. It follows the same pattern as the multi-entry
 * check-out, but the second operand yields an IEntry. Area and entry are required positional
 * operands, while path, wait-for-status flag and timeout are optional trailing ones that become
 * null when left off. _init stores the operands, _invoke evaluates them in order and calls the
 * static execute, and execute supplies the AustinContext from the context map before it delegates.
 * getJava emits the equivalent call as Java text.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenCheckOutEntryOperation extends com.ibm.ccd.common.interpreter.operation.COperation
{
	static Class class$com$ibm$ccd$common$interpreter$operation$generated$GenCheckOutEntryOperation;
	private static com.ibm.ccd.common.logger.Logger logger = com.ibm.ccd.common.logger.Logger.getLogger((class$com$ibm$ccd$common$interpreter$operation$generated$GenCheckOutEntryOperation == null ? (class$com$ibm$ccd$common$interpreter$operation$generated$GenCheckOutEntryOperation = loadClass("com.ibm.ccd.common.interpreter.operation.generated.GenCheckOutEntryOperation")) : class$com$ibm$ccd$common$interpreter$operation$generated$GenCheckOutEntryOperation).getName());

	/**
	 * The last three slots keep their null defaults unless _init finds an operand for them.
	 */
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopColArea = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopEntry = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopPath = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopWaitForStatus = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopTimeout = null;


	/**
	 * Only slots 0 and 1 are mandatory; a shorter list throws IndexOutOfBoundsException. With five
	 * or more operands every slot is set, and any operands past index 4 are ignored.
	 */
	protected void _init(ArrayList operands) throws com.ibm.ccd.common.error.AustinException
	{
		m_iopColArea = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(0);
		m_iopEntry = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(1);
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
		// The second operand must yield a single IEntry. An operand that yields a set of entries
		// fails this cast with ClassCastException.
		com.ibm.ccd.element.interfaces.IEntry entry = (m_iopEntry != null)?(com.ibm.ccd.element.interfaces.IEntry) m_iopEntry.invoke(hmContext) : null;
		String path = (m_iopPath != null)?(String) m_iopPath.invoke(hmContext) : null;
		// Stays null rather than false when the flag operand is absent, so the delegate can tell
		// that nothing was given.
		Boolean waitForStatus = (m_iopWaitForStatus != null)?(Boolean) m_iopWaitForStatus.invoke(hmContext) : null;
		Integer timeout = (m_iopTimeout != null)?(Integer) m_iopTimeout.invoke(hmContext) : null;
		return execute(hmContext, colArea, entry, path, waitForStatus, timeout);
	}

	public static Object execute(HashMap hmContext, com.ibm.ccd.workflow.interfaces.ICollaborationArea colArea, com.ibm.ccd.element.interfaces.IEntry entry, String path, Boolean waitForStatus, Integer timeout) throws com.ibm.ccd.common.error.AustinException
	{
		com.ibm.ccd.common.context.AustinContext ctx = (com.ibm.ccd.common.context.AustinContext) hmContext.get(com.ibm.ccd.common.enum_.gen.ScriptContextEnum.CTX_ENUM.db);
		// ctx is passed before timeout, so it does not follow the parameter order of execute.
		return com.ibm.ccd.common.script.ScriptOperationsCol_area.checkOutEntry(hmContext, colArea, entry, path, waitForStatus, ctx, timeout);
	}

	public String getReturnType()
	{
		return null;
	}

	public String getJava()
	{
		// Operands
		String colArea = (m_iopColArea == null)?"null":m_iopColArea.getJava();
		String entry = (m_iopEntry == null)?"null":m_iopEntry.getJava();
		String path = (m_iopPath == null)?"null":m_iopPath.getJava();
		String waitForStatus = (m_iopWaitForStatus == null)?"null":m_iopWaitForStatus.getJava();
		String timeout = (m_iopTimeout == null)?"null":m_iopTimeout.getJava();

		// Java
		StringBuffer sb = new StringBuffer();
		// If the operands render as a and e and the three optional ones are missing, the output is
		// GenCheckOutEntryOperation.execute(hmContext , (ICollaborationArea) a, (IEntry) e,
		// (String) null, (Boolean) null, (Integer) null). The simple type names resolve through
		// getImports.
		sb.append(new StringBuffer().append("GenCheckOutEntryOperation.execute(hmContext , (ICollaborationArea) ").append(colArea).append(", (IEntry) ").append(entry).append(", (String) ").append(path).append(", (Boolean) ").append(waitForStatus).append(", (Integer) ").append(timeout).append(")").toString());
		return sb.toString();
	}

	public HashSet getImports()
	{
		HashSet hs = super.getImports();
		// Adds the same workflow, event and context imports as the multi-entry check-out, with
		// IEntry in place of IEntrySet.
		hs.add("com.ibm.ccd.workflow.interfaces.ICollaborationArea");
		hs.add("com.ibm.ccd.element.interfaces.IEntry");
		hs.add("com.ibm.ccd.workflow.interfaces.IStepAtPath");
		hs.add("com.ibm.ccd.workflow.common.steps.StepAtPath");
		hs.add("com.ibm.ccd.workflow.interfaces.IWorkflowStep");
		hs.add("com.ibm.ccd.workflow.common.events.CheckoutEvent");
		hs.add("com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent");
		hs.add("com.ibm.ccd.workflow.common.Workflow");
		hs.add("com.ibm.ccd.common.context.interfaces.*");
		return hs;
	}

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
