/*
 * Implements a script while loop, both by running it through _invoke and by emitting equivalent
 * Java source through getJava. The condition is evaluated again before every pass. Break, continue
 * and return inside the body arrive as ReturnBreakContinueException, and the loop handles each by
 * kind.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class WhileOperation extends COperation
{
	public static final String copyright = "Licensed Material - Property of Example" + " , 5724-I68. " + "(C) Copyright Example Corp." + " 2000, 2004" + " - All Rights Reserved."
			+ " US Government Users Restricted Rights -" + " Use, duplication or disclosure restricted by" + " GSA ADP Schedule Contract with Example Corp.";
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/WhileOperation.java#6 $";
	private static final String cvsTagName = "$Name$";
	IOperation m_iopCond;
	IOperation m_iopWhileStmts;

	/**
	 * Both operands are also stored as children, condition first and body second.
	 */
	public WhileOperation(IOperation iopCond, IOperation iopWhileStmts) throws AustinException
	{
		m_alChildren = new ArrayList();
		m_alChildren.add(iopCond);
		m_alChildren.add(iopWhileStmts);
		m_iopCond = iopCond;
		m_iopWhileStmts = iopWhileStmts;
	}

	protected Object _invoke(HashMap hmContext) throws AustinException
	{
		pushStackFrame(hmContext);

		// The condition must yield a Boolean: a null result fails on unboxing and any other type
		// fails the cast.
		while (((Boolean) m_iopCond.invoke(hmContext)).booleanValue() == true)
		{
			try
			{
				m_iopWhileStmts.invoke(hmContext);
			}
			catch (ReturnBreakContinueException re)
			{
				if (re.isReturn())
				{
					// A return is not the loop's to handle, so it propagates out to the enclosing
					// function.
					throw re;
				}

				if (re.isBreak())
				{
					break;
				}

				if (re.isContinue())
				{
					continue;
				}
			}
		}

		return null;
	}

	@Override
	public String getJava()
	{
		String sCondUnBoxed = m_iopCond.getJavaUnboxed();
		m_iopCond.getJava();

		StringBuffer sb = new StringBuffer();
		sb.append("while(");
		// The unboxed condition text is used only when the condition reports java.lang.Boolean and
		// supplies such text; otherwise the boxed expression is cast to Boolean and unboxed.
		if (("java.lang.Boolean".equals(m_iopCond.getReturnType())) && (sCondUnBoxed != null))
		{
			sb.append(sCondUnBoxed);
		}
		else
		{
			sb.append("((Boolean) " + m_iopCond.getJava() + ").booleanValue()");
		}
		sb.append(")\n");

		sb.append("{\n");

		sb.append(m_iopWhileStmts.getJava());

		sb.append("}\n");

		return sb.toString();
	}
}
