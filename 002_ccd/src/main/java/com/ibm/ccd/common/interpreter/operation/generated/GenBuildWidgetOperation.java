/*
 * Lets a script build a widget from a type and a name by delegating to
 * ScriptOperationsWidget.buildWidget. Unlike the operations that need only the AustinContext,
 * execute takes four values from the shared context map: the renderer, the widget stored under
 * THIS_ENUM, the AustinContext and the HTTP servlet request. It passes these on together with the
 * two evaluated strings. _init must have stored both operand operations before _invoke runs, and
 * getJava emits the equivalent static call as Java text.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

public class GenBuildWidgetOperation extends com.ibm.ccd.common.interpreter.operation.COperation
{
	static Class class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildWidgetOperation;
	private static com.ibm.ccd.common.logger.Logger logger = com.ibm.ccd.common.logger.Logger.getLogger((class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildWidgetOperation == null ? (class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildWidgetOperation = loadClass("com.ibm.ccd.common.interpreter.operation.generated.GenBuildWidgetOperation")) : class$com$ibm$ccd$common$interpreter$operation$generated$GenBuildWidgetOperation).getName());

	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopSType = null;
	protected com.ibm.ccd.common.interpreter.interfaces.IOperation m_iopSName = null;


	/**
	 * Takes exactly two positional operands, type first and then name. A list with fewer than two
	 * throws IndexOutOfBoundsException.
	 */
	protected void _init(ArrayList operands) throws com.ibm.ccd.common.error.AustinException
	{
		m_iopSType = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(0);
		m_iopSName = (com.ibm.ccd.common.interpreter.interfaces.IOperation) operands.get(1);
	}

	protected Object _invoke(HashMap hmContext) throws com.ibm.ccd.common.error.AustinException
	{
		// The type is evaluated before the name, and each must yield a String or null.
		String sType = (m_iopSType != null)?(String) m_iopSType.invoke(hmContext) : null;
		String sName = (m_iopSName != null)?(String) m_iopSName.invoke(hmContext) : null;
		return execute(hmContext, sType, sName);
	}

	public static Object execute(HashMap hmContext, String sType, String sName) throws com.ibm.ccd.common.error.AustinException
	{
		// Each entry is fetched by its key and then cast. A key missing from the map gives null
		// for that argument instead of an error.
		com.ibm.ccd.rendering.interfaces.IRenderer rend = (com.ibm.ccd.rendering.interfaces.IRenderer) hmContext.get(com.ibm.ccd.common.enum_.gen.ScriptContextEnum.RENDERER_ENUM.db);
		com.ibm.ccd.rendering.interfaces.IWidget thisWidget = (com.ibm.ccd.rendering.interfaces.IWidget) hmContext.get(com.ibm.ccd.common.enum_.gen.ScriptContextEnum.THIS_ENUM.db);
		com.ibm.ccd.common.context.AustinContext ctx = (com.ibm.ccd.common.context.AustinContext) hmContext.get(com.ibm.ccd.common.enum_.gen.ScriptContextEnum.CTX_ENUM.db);
		// The cast to HttpServletRequest ties this class to javax.servlet.http, which is also the
		// package that getImports adds.
		HttpServletRequest request = (HttpServletRequest) hmContext.get(com.ibm.ccd.common.enum_.gen.ScriptContextEnum.HTTP_REQUEST_ENUM.db);
		return com.ibm.ccd.common.script.ScriptOperationsWidget.buildWidget(hmContext, sType, sName, rend, thisWidget, ctx, request);
	}

	public String getReturnType()
	{
		return null;
	}

	public String getJava()
	{
		// Operands
		String sType = (m_iopSType == null)?"null":m_iopSType.getJava();
		String sName = (m_iopSName == null)?"null":m_iopSName.getJava();

		// Java
		StringBuffer sb = new StringBuffer();
		// If the operands render as "button" and "ok", the output is
		// GenBuildWidgetOperation.execute(hmContext , (String) "button", (String) "ok"). The
		// renderer, widget and request do not appear in the text, because execute reads them from
		// hmContext at run time.
		sb.append(new StringBuffer().append("GenBuildWidgetOperation.execute(hmContext , (String) ").append(sType).append(", (String) ").append(sName).append(")").toString());
		return sb.toString();
	}

	public HashSet getImports()
	{
		// Adds the locale, rendering interface and servlet packages on top of the parent's set.
		HashSet hs = super.getImports();
		hs.add("com.ibm.ccd.common.locale.*");
		hs.add("com.ibm.ccd.rendering.interfaces.*");
		hs.add("javax.servlet.http.*");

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
