/*
 * Runs a script loop body once for each element of a category set, either interpreted through
 * _invoke or as generated Java source through getJava. _init must run first to take three child
 * operations: the set expression, a GetOperation naming the loop variable, and the body. Each
 * element is bound to that variable name in the shared context map before the body runs, and
 * break, continue and return signals from the body end the loop, skip ahead or propagate. Every
 * pass is bracketed by perf-log begin and end calls on the context's AustinContext.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.content.common.CategorySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
* A for each loop which executes over a category set
*/
public class ForEachCategorySetElementOperation extends COperation
{
	public static final String copyright = "Licensed Material - Property of IBM "
			+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "
			+ "Reserved. US Government Users Restricted Rights - Use, "
			+ "duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ForEachCategorySetElementOperation.java#8 $";
	private static final String cvsTagName = "$Name$";

	IOperation m_iopCategorySetObj = null;
	IOperation m_iopCategoryObj = null;
	IOperation m_iop = null;

	public ForEachCategorySetElementOperation()
	{
		return;
	}

	/**
	 * Children are read by position, so the list needs at least three entries. The second entry
	 * must be a GetOperation, because both _invoke and getJava cast it to read the variable name.
	 */
	protected void _init(ArrayList alChildren)
			throws AustinException
	{
		m_iopCategorySetObj = (IOperation) alChildren.get(0);
		m_iopCategoryObj = (IOperation) alChildren.get(1);
		m_iop = (IOperation) alChildren.get(2);

		return;
	}

	/**
	 * Either returns null or throws; the useful work is the body's effect on hmContext.
	 */
	protected Object _invoke(HashMap hmContext) throws AustinException
	{
		AustinContext ctx = (AustinContext) COperation.getVariable(hmContext,
				ScriptContextEnum.CTX_ENUM.db);

		CategorySet categorySet = (CategorySet) m_iopCategorySetObj
				.invoke(hmContext);
		// Only the variable name is taken from this child, and the child itself is not invoked
		// here.
		String sCategoryObjName = ((GetOperation) m_iopCategoryObj)
				.getObjName();
		if (categorySet == null)
		{
			throw new AustinException(
					"forEachCategorySetElement: the category set expression evaluated to null");
		}
		
		Iterator categories = categorySet.getIterator();


		CategorySet temp = categorySet;
		Object category = null;
		int i = 0, c = temp.getSize();

		// A single stack frame is pushed before the first iteration, not one per element.
		super.pushStackFrame(hmContext);

		while (true)
		{
			ctx.getPerfLog().beginIteration(
					"Script::run::ForEachCategorySetElementOperation");
			// The hasNext test sits inside try because beginIteration has already been called. The
			// finally block must still close that perf-log iteration on the last, empty pass.
			try
			{
				if (!categories.hasNext())
					break;
				i++;
				category = categories.next();
				COperation.setVariable(hmContext, sCategoryObjName, category);
				m_iop.invoke(hmContext);
			}
			catch (ReturnBreakContinueException re)
			{
				// A return signal is rethrown for an outer operation to handle, and a break leaves
				// the loop. A continue falls through to the next element.
				if (re.isReturn())
				{
					throw re;
				}
				else if (re.isBreak())
				{
					break;
				}
				else if (re.isContinue())
				{
					// do nothing, let the loop through
				}
			}
			finally
			{
				ctx.getPerfLog().endIteration(
						"Script::run::ForEachCategorySetElementOperation");
			}
		}

		return null;
	}

	public String getJava()
	{
		// The prefix built from the hash code keeps generated local names apart when loops are
		// nested. For example, hash -42 gives names such as _42_ctx.
		String sPrefix = "_" + Math.abs(hashCode()) + "_";
		String sCategoryObjName = ((GetOperation) m_iopCategoryObj)
				.getObjName();

		StringBuffer sb = new StringBuffer();
		sb.append("{\n");
		
		sb.append("    AustinContext " + sPrefix
				+ "ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);\n");
		sb.append("    ICategorySet " + sPrefix + "categorySet = (ICategorySet) " + m_iopCategorySetObj.getJava()+";\n");
		sb.append("    Iterator " + sPrefix + "categories = " + sPrefix + "categorySet.getIterator();\n");
		sb.append("    while (true)\n");
		sb.append("    {\n");
		sb.append("       try\n");
		sb.append("       {\n");
		sb.append("            " + sPrefix+ "ctx.getPerfLog().beginIteration(\"Script::run::ForEachCategorySetElementOperation\");\n");
		sb.append("            if (!" + sPrefix + "categories.hasNext())\n");
		sb.append("                break;\n");
		String sValue = "(ICategory) " + sPrefix + "categories.next()";
		// A declared variable becomes a plain Java assignment. Otherwise the element is stored in
		// hmContext under the variable name, which matches how the interpreted path binds it.
		if (((GetOperation) m_iopCategoryObj).isDeclared())
		{
			sb.append("        " + sCategoryObjName + " = " + sValue + ";\n");
		}
		else
		{
			sb.append("hmContext.put(\"" + sCategoryObjName + "\", " + sValue
					+ ");\n");
		}
		// The body source is pasted inside the try block, so it runs for each element before the
		// finally block ends the iteration.
		sb.append(m_iop.getJava());
		sb.append("        }\n");
		sb.append("        finally\n");
		sb.append("        {\n");
		sb.append("            " + sPrefix + "ctx.getPerfLog().endIteration(\"Script::run::ForEachCategorySetElementOperation\");\n");		
		sb.append("        }\n");
		sb.append("    }\n");
		sb.append("}\n");

		return sb.toString();
	}

	/**
	 * Adds the content interfaces package because the generated code names ICategorySet and
	 * ICategory.
	 */
	@Override
	public HashSet getImports()
	{
		HashSet hs = super.getImports();
		hs.add("com.ibm.ccd.content.interfaces.*");
		return hs;
	}
}
// end of file
