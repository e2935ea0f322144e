/*
 * Runs a block of script statements in its own database transaction, either directly through
 * _invoke or as Java source emitted by getJava, and both paths take the same steps. Any
 * transaction the caller already has is committed first. The block then runs and is committed, and
 * a failure rolls the block back and rethrows. When a transaction existed before, a fresh one is
 * opened afterwards so the caller keeps running inside a transaction. While a workflow event is
 * being processed, the block is skipped entirely.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class UseTransactionOperation extends COperation
{
	public static final String copyright = "Licensed Material - Property of Example" + " , 5724-I68. " + "(C) Copyright Example Corp." + " 2000, 2004" + " - All Rights Reserved." + " US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by" + " GSA ADP Schedule Contract with Example Corp.";
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/UseTransactionOperation.java#6 $";
	private static final String cvsTagName = "$Name$";
	/**
	 * Statement operation for the block, taken from the first init argument; _init reads only
	 * index 0.
	 */
	IOperation m_iopStmts;

	protected void _init(ArrayList al) throws AustinException
	{
		m_iopStmts = (IOperation) al.get(0);
	}

	protected Object _invoke(HashMap hmContext) throws AustinException
	{
		AustinContext ctx = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
		// Sampled before the workflow check and before any commit, so it records the caller's own
		// state and decides whether the finally block reopens a transaction.
		boolean preExistingTransaction = ctx.getDBContext().inTransaction();
		if (ctx.isProcessingWorkflowEvent())
		{
			// Do nothing while a workflow event is being processed.
			return null;
		}
		try
		{
			if (preExistingTransaction)
			{
				// The caller's pending work is committed here, so it stays committed even if the
				// block fails and is rolled back.
				ctx.getDBContext().commit();
			}
			ctx.getDBContext().useTransaction();
			m_iopStmts.invoke(hmContext);
			ctx.getDBContext().commit();
		}
		catch (Throwable e)
		{
			// Make the throwable visible
			e.printStackTrace();

			ctx.getDBContext().rollback();
			// Checked and unchecked throwables alike are wrapped, so callers see a single
			// exception type.
			throw new AustinException(e);
		}
		finally
		{
			if (preExistingTransaction)
			{
				// Runs on success and failure alike and restores an open transaction for a caller
				// that had one; a caller without one is left outside a transaction.
				ctx.getDBContext().useTransaction();
			}
		}
		return null;
	}

	@Override
	public String getJava()
	{
		// Local names get a per-instance prefix so that nested transaction blocks in one emitted
		// method do not clash; for example, a hashCode of 4711 gives _4711_ctx.
		String sPrefix = "_" + Math.abs(hashCode()) + "_";
		StringBuffer sb = new StringBuffer();
		sb.append("{\n");
		sb.append("        AustinContext " + sPrefix + "ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);\n");
		sb.append("        boolean " + sPrefix + "preExistingTransaction = " + sPrefix + "ctx.getDBContext().inTransaction();\n");
		sb.append("        if (" + sPrefix + "ctx.isProcessingWorkflowEvent())\n");
		sb.append("            return null;\n");
		sb.append("        try\n");
		sb.append("        {\n");
		sb.append("            if (" + sPrefix + "preExistingTransaction)\n");
		sb.append("                " + sPrefix + "ctx.getDBContext().commit();\n");
		sb.append("            " + sPrefix + "ctx.getDBContext().useTransaction();\n");
		sb.append(m_iopStmts.getJava());
		sb.append("            " + sPrefix + "ctx.getDBContext().commit();\n");
		sb.append("        }\n");
		sb.append("        catch (Throwable " + sPrefix + "e)\n");
		sb.append("        {\n");
		sb.append("            " + sPrefix + "e.printStackTrace();\n");
		sb.append("            " + sPrefix + "ctx.getDBContext().rollback();\n");
		sb.append("            throw new AustinException(" + sPrefix + "e);\n");
		sb.append("        }\n");
		sb.append("        finally\n");
		sb.append("        {\n");
		sb.append("            if (" + sPrefix + "preExistingTransaction)\n");
		sb.append("                " + sPrefix + "ctx.getDBContext().useTransaction();\n");
		sb.append("        }\n");
		sb.append("}\n");
		return sb.toString();
	}
}
