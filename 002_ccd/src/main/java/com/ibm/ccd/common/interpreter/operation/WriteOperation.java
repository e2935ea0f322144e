/*
 * Writes the text of a script value to a Writer, both when interpreted through _invoke and as Java
 * source emitted by getJava. One operand yields the Writer and the other yields the value.
 * m_sAppend is written after the value; it is empty here and a newline in WritelnOperation.
 * Doubles are formatted through the context's non-scientific number format, and other values by
 * string conversion.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.util.StringUtils;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

public class WriteOperation extends COperation
{
	public static final String copyright = "Licensed Material - Property of Example" + " , 5724-I68. " + "(C) Copyright Example Corp." + " 2000, 2004" + " - All Rights Reserved."
			+ " US Government Users Restricted Rights -" + " Use, duplication or disclosure restricted by" + " GSA ADP Schedule Contract with Example Corp.";
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/WriteOperation.java#6 $";
	private static final String cvsTagName = "$Name$";
	protected IOperation m_iopOut = null;
	protected IOperation m_iop = null;
	/**
	 * Suffix written after every value; subclasses set it in _init.
	 */
	protected String m_sAppend = "";

	public WriteOperation()
	{
	}

	/**
	 * Builds the argument list in the order _init reads it, writer first and value second.
	 */
	public WriteOperation(IOperation iopOut, IOperation iop) throws AustinException
	{
		ArrayList al = new ArrayList();
		al.add(iopOut);
		al.add(iop);
		init(al);
	}

	protected void _init(ArrayList al) throws AustinException
	{
		m_iopOut = (IOperation) al.get(0);
		m_iop = (IOperation) al.get(1);
	}

	protected Object _invoke(HashMap hmContext) throws AustinException
	{
		AustinContext ctx = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
		try
		{
			Writer out = (Writer) m_iopOut.invoke(hmContext);
			Object o = m_iop.invoke(hmContext);
			String s = "";
			if (o instanceof Double)
			{
				// Avoids the exponent notation that plain string conversion gives very large or
				// very small doubles.
				s = ctx.getDateContext().getNumberFormatDoubleNoScientific().format(((Double) o).doubleValue());
			}
			else
			{
				// Concatenation turns a null value into the text null rather than failing.
				s = o + "";
			}

			out.write(s + m_sAppend);
			// Flushed after each write so the output appears without waiting for the writer's
			// buffer.
			out.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Covers a failed write as well as an operand that does not return a Writer.
			throw new AustinException(e);
		}
		return null;
	}

	@Override
	public String getJava()
	{
		m_iop.getReturnType();
		String sUnbox = m_iop.getJavaUnboxed();
		String sBox = m_iop.getJava();
		String sValue = sBox;
		if (sUnbox != null)
		{
			sValue = "(" + sUnbox + ")";
		}
		// Newlines in the suffix are escaped so the emitted string literal stays on one line; in
		// emitted code the value is converted by concatenation only.
		return "((Writer) " + m_iopOut.getJava() + ").write(\"\" + " + sValue + " + \"" + StringUtils.replaceString(m_sAppend, "\n", "\\n") + "\")";
	}
}
