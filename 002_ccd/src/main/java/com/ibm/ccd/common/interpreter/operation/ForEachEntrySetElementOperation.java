/*
 * Runs a script body once for each element of an entry set, binding each element to the loop
 * variable named by the second operand, and can also emit the same loop as Java source. _init
 * stores the three operands in order (set expression, loop variable, body), so it must run before
 * _invoke or getJava. _invoke evaluates the set against the shared context map and walks its
 * iterator. It turns ReturnBreakContinueException from the body into a rethrown return, a loop
 * exit or the next pass, and brackets each pass with begin/end performance-log calls.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.element.interfaces.IEntrySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ForEachEntrySetElementOperation extends COperation
{
	public static final String copyright =
		"Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * Operand 0, evaluated at run time to the IEntrySet to walk, or rendered into the generated
	 * code through getJava.
	 */
	IOperation m_iopEntrySetObj = null;
	/**
	 * Operand 1; only its variable name is read, never its value, so it must be a GetOperation or
	 * the casts below fail.
	 */
	IOperation m_iopEntryObj = null;
	IOperation m_iop = null;
	protected void _init(ArrayList al) throws AustinException
	{
		m_iopEntrySetObj = (IOperation)al.get(0);
		m_iopEntryObj = (IOperation)al.get(1);
		m_iop = (IOperation)al.get(2);
	}

	protected java.lang.Object _invoke(HashMap hmContext) throws 
AustinException
	{
		// REMEMBER TO MAKE CHANGE TO FOREACHITEMSETELEMENTOPERATION
		// IS YOU CHANGE THIS FUNCTION
		AustinContext ctx = (AustinContext) getVariable(hmContext, ScriptContextEnum.CTX_ENUM.db);
		// A result that is not an IEntrySet fails this cast, and a null result fails at
		// getIterator with a NullPointerException.
		IEntrySet entrySet = (IEntrySet)m_iopEntrySetObj.invoke(hmContext);
		String sEntryObjName = ((GetOperation)m_iopEntryObj).getObjName();
		Iterator entries = entrySet.getIterator();
		Object entry = null;
		int i = 0;
		entrySet.getSize();
		String this_function = "Script::run::ForEachEntrySetElementOperation";
		pushStackFrame(hmContext);
		while (true)
		{
			try
			{
			    // each iteration is reported to the performance log
			    // beginIteration runs before the hasNext test, so the final pass that ends the
			    // loop also records a begin.
			    ctx.getPerfLog().beginIteration(this_function);

			    if (!entries.hasNext())
					break;
				i++;
				entry = entries.next();
				setVariable(hmContext, sEntryObjName, entry);
				m_iop.invoke(hmContext);
			}
			catch (ReturnBreakContinueException re)
			{
				// A return is rethrown so it also leaves any enclosing loops, a break ends only
				// this loop, and a continue starts the next pass; the finally still records
				// endIteration in each case.
				if (re.isReturn())  { throw re; 				}
				else if (re.isBreak())  { break; 				}
				else if (re.isContinue())  { continue; 				}
			}
			finally
			{
			    ctx.getPerfLog().endIteration(this_function);
			}
		}
		return null;
	}

	public String getJava()
	{
		// REMEMBER TO MAKE CHANGE TO FOREACHITEMSETELEMENTOPERATION
		// IS YOU CHANGE THIS FUNCTION
		
		String sPrefix = "_" + Math.abs(hashCode()) + "_";
		String sEntryObjName = ((GetOperation)m_iopEntryObj).getObjName();
		StringBuffer sb = new StringBuffer();
		sb.append("{\n");
	    sb.append("    AustinContext " + sPrefix + "ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);\n");
	    
		sb.append("    IEntrySet " + sPrefix + "entrySet = (IEntrySet) " + m_iopEntrySetObj.getJava() + ";\n");
		sb.append("    Iterator " + sPrefix + "entries = " + sPrefix + "entrySet.getIterator();\n");
		sb.append("    while (true)\n");
		sb.append("    {\n");

	    sb.append("        " + sPrefix + "ctx.getPerfLog().beginIteration(\"Script::run::ForEachEntrySetElementOperation\");\n");
		sb.append("        try\n");
		sb.append("        {\n");
	    
	    sb.append("        if (!" + sPrefix + "entries.hasNext())\n");
		sb.append("            break;\n");
		String sValue = "(IEntry) " + sPrefix + "entries.next()";
		// A declared variable is assigned as a Java local; otherwise the element is put into
		// hmContext under the variable's name.
		if (((GetOperation)m_iopEntryObj).isDeclared())
			sb.append("        " + sEntryObjName + " = " + sValue + ";\n");
		else
			sb.append("hmContext.put(\"" + sEntryObjName + "\", " + sValue + ");\n");
		sb.append(m_iop.getJava());
		sb.append("        }\n");
		sb.append("        finally\n");
		sb.append("        {\n");
	    sb.append("        " + sPrefix + "ctx.getPerfLog().endIteration(\"Script::run::ForEachEntrySetElementOperation\");\n");		
		sb.append("        }\n");
		sb.append("    }\n");
		sb.append("}\n");
		return sb.toString();
	}
	public HashSet getImports()
	{
		HashSet hs = super.getImports();
		// The generated code names IEntrySet and IEntry, so their interface packages are added to
		// the imports the base class supplies.
		hs.add("com.ibm.ccd.content.interfaces.*");
		hs.add("com.ibm.ccd.element.interfaces.*");
		return hs;
	}
}
