/*
 * Reads a BufferedReader line by line, binding each line to the loop variable and running the
 * body. It keeps running values in the shared context: a character total under IN_READ, the
 * current line under LINE, a row number under FILE_ROW_NUMBER, and a lines-processed count in
 * ScriptStats when present. The character total resumes from any earlier IN_READ value, so
 * consecutive loops accumulate into it. Other exceptions are wrapped in AustinException, and
 * getJava emits the same loop as Java source.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.util.ScriptStats;
import com.ibm.ccd.common.util.StringUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ForEachLnOperation  extends COperation
{
	public static final String copyright =
		"Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
    private final static String    cvstag    = "$Name$";
    private final static String    cvsheader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ForEachLnOperation.java#6 $";

	/**
	 * Operand 0, evaluated to the BufferedReader; this operation reads from it but does not close
	 * it.
	 */
	protected IOperation m_iopIn = null;
	protected IOperation m_iopLineObj = null;
	protected IOperation m_iop = null;
	protected void _init(ArrayList al) throws AustinException
	{
		m_iopIn = (IOperation)al.get(0);
		m_iopLineObj = (IOperation)al.get(1);
		m_iop = (IOperation)al.get(2);
	}

	protected java.lang.Object _invoke(HashMap hmContext) throws AustinException
	{
		BufferedReader in = (BufferedReader)m_iopIn.invoke(hmContext);
		String sLineObjName = ((GetOperation)m_iopLineObj).getObjName();
		Long ocbRead = (Long) getVariable(hmContext, ScriptContextEnum.IN_READ_ENUM.db);
		// A missing IN_READ entry starts the total at 0; for example, a prior value of 120
		// followed by the lines "ab" and "cde" leaves 125.
		long cbRead = (null != ocbRead) ? ocbRead.longValue() : 0;
		AustinContext ctx = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
        ScriptStats stats = (ScriptStats)hmContext.get(ScriptContextEnum.SCRIPT_STATS_ENUM.db);
        try
		{
			String s = null;
			pushStackFrame(hmContext);
			// readLine strips line terminators, so they are not counted; for example, input
			// "ab\ncde\n" adds 5 to the total, not 7.
			while ((s = in.readLine()) != null)
			{
                // The count is taken before the body runs, so a line whose body breaks or returns
                // is still counted.
                if (null != stats) stats.incrLinesProcessedCnt();
				try
				{
					setVariable(hmContext, sLineObjName, s);
					// The line is stored under the script's own variable name and also under the
					// fixed LINE key.
					setVariable(hmContext, ScriptContextEnum.LINE_ENUM.db, s);
					cbRead += s.length();
					setVariable(hmContext, ScriptContextEnum.IN_READ_ENUM.db, new Long(cbRead));
					StringUtils.forceIncrementInHm(hmContext, ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db, 1);
					m_iop.invoke(hmContext);
				}
				catch (ReturnBreakContinueException re)
				{
					// A break stops reading, leaving any remaining lines unread in the reader.
					if (re.isReturn()) { throw re; 				}
					else if (re.isBreak()) break;
					else if (re.isContinue()) continue; 				
				}
			}
		}		
		catch (AustinException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Exceptions other than AustinException, such as an IOException from readLine, are
			// printed and then rethrown wrapped in AustinException.
			e.printStackTrace();
			throw new AustinException(e);
		}
		return null;
	}

	public String getJava()
	{
		String sPrefix = "_" + Math.abs(hashCode()) + "_";
		String sLineObjName = ((GetOperation)m_iopLineObj).getObjName();
		String sLineRef = sLineObjName;
		StringBuffer sb = new StringBuffer();
		sb.append("{\n");
		sb.append("    BufferedReader " + sPrefix + "in = (BufferedReader)" + m_iopIn.getJava() + ";\n");
		sb.append("    Long " + sPrefix + "ocbRead = (Long) hmContext.get(ScriptContextEnum.IN_READ_ENUM.db);\n");
		sb.append("    long " + sPrefix + "cbRead = (null != "+sPrefix+"ocbRead ? " + sPrefix + "ocbRead.longValue() : 0);\n");
        sb.append("    ScriptStats "+ sPrefix + "stats = (ScriptStats)hmContext.get(ScriptContextEnum.SCRIPT_STATS_ENUM.db);\n");
		// A declared line variable receives each line directly; otherwise a prefixed String local
		// receives the line, which is then put into hmContext under the variable's name.
		if (((GetOperation)m_iopLineObj).isDeclared())
		{
			sb.append("    while ((" + sLineObjName + " = " + sPrefix + "in.readLine()) != null)\n");
		}
		else
		{
			sLineRef = sPrefix + "line";
			sb.append("    String " + sLineRef + ";\n");
			sb.append("    while ((" + sLineRef + " = " + sPrefix + "in.readLine()) != null)\n");
		}
		sb.append("    {\n");
		if (!((GetOperation)m_iopLineObj).isDeclared())
		{
			sb.append("        hmContext.put(\"" + sLineObjName + "\", " + sLineRef + ");\n");
		}
        sb.append("        if (null != "+sPrefix + "stats)\n");
        sb.append("            "+sPrefix + "stats.incrLinesProcessedCnt();\n");
		sb.append("        hmContext.put(ScriptContextEnum.LINE_ENUM.db, " + sLineRef + ");\n");
		sb.append("        " + sPrefix + "cbRead += ((String)"+sLineRef + ").length();\n");
		sb.append("        hmContext.put(ScriptContextEnum.IN_READ_ENUM.db, new Long(" + sPrefix + "cbRead));\n");
		sb.append("        StringUtils.forceIncrementInHm(hmContext, ScriptContextEnum.FILE_ROW_NUMBER_ENUM.db, 1);\n");
		sb.append(m_iop.getJava());
		sb.append("    }\n");
		sb.append("}\n");
		return sb.toString();
	}
}
