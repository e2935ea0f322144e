/*
 * Runs a script body over items, taken either from a catalog named by an expression or from the
 * item sets already in the context. buildItemSets decides which item sets to use and applies
 * context flags to them. It is public and static so the generated Java calls the same logic.
 * _invoke chains the iterators of all sets into one pass, reports percent progress, binds each
 * item to the loop variable in hmContext, and handles break, continue and return signals from the
 * body. getJava emits equivalent source, and _init must run before either one.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ForEachCtgItemOperation extends COperation
{
	public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights "
		+ "Reserved. US Government Users Restricted Rights - Use, "
		+ "duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	IOperation m_iopCtgName = null;
	IOperation m_iopItemObj = null;
	IOperation m_iop = null;

	public ForEachCtgItemOperation(){
		return;
	}

	/**
	 * With two children there is no catalog expression, so items come from the context. With three
	 * children, the first is the catalog name expression. Any other count leaves all three fields
	 * null.
	 */
	protected void _init(ArrayList alChildren)
		throws AustinException
	{
		if (alChildren.size() == 2)
		{
			m_iopItemObj = (IOperation) alChildren.get(0);
			m_iop = (IOperation) alChildren.get(1);
		}
		else if (alChildren.size() == 3)
		{
			m_iopCtgName = (IOperation) alChildren.get(0);
			m_iopItemObj = (IOperation) alChildren.get(1);
			m_iop = (IOperation) alChildren.get(2);
		}

		return;
	}

	/**
	 * Returns a single-element array when a catalog name is given. Otherwise it returns whatever
	 * item array the context holds, which may be null.
	 */
	public static IItemSet[] buildItemSets(HashMap hmContext, String sCtgName) throws AustinException
	{
		IItemSet[] itemSets = null;
		AustinContext ctx = (AustinContext) COperation.getVariable(
			hmContext, ScriptContextEnum.CTX_ENUM.db);
		
		if (null != sCtgName)
		{			
			// The catalog is chosen relative to the context catalog. With none set, it is looked
			// up by name alone. The same name reuses the context catalog, and a different name is
			// looked up at the context catalog's version id. For example, context catalog A at
			// version 7 with name B fetches B at version 7.
			ICatalog contextCtg = (ICatalog) COperation.getVariable(hmContext, ScriptContextEnum.CTG_ENUM.db);
			ICatalog ctg = null;			
			if(contextCtg == null) 
			{
				// context catalog not set yet..just get latest version
				ctg = ctx.getCatalogMgr().getCatalogByName(sCtgName);
			}
			else
			{
				// context catalog is set
				if (contextCtg.getName().equals(sCtgName))
				{
					// same catalog
					ctg = contextCtg;
				}
				else
				{
					// find catalog with same name and version as context object
					ctg = ctx.getCatalogMgr().getCatalogByNameVersion(sCtgName, contextCtg.getVersionId());					
				}				
			} 

			// getItemSet receives false unless the context holds a read-only flag.
			Boolean readOnly = (Boolean) COperation.getVariable(hmContext, ScriptContextEnum.ALL_ITEMSET_READONLY_ENUM.db);
			itemSets = new IItemSet[]{ctg.getItemSet(null != readOnly ? readOnly.booleanValue() : false)};							
		}
		else
			itemSets = (IItemSet[])COperation.getVariable(hmContext, ScriptContextEnum.ITEMS_ENUM.db);

		if (null != itemSets)
		{
			for (int s = 0; s < itemSets.length; s++)
			{
				// The fetch-linked flag is applied to each set only when it is present; when it is
				// absent, the sets are left untouched.
				Boolean fetchLinkedItem = (Boolean) COperation.getVariable(hmContext, ScriptContextEnum.ALL_ITEMSET_FETCH_LINKED_ITEM_ENUM.db);
				if (null != fetchLinkedItem)
				{
					itemSets[s].setFetchLinkedItems(fetchLinkedItem);
				}				
			}
		}

		return itemSets;
	}
	
	protected Object _invoke(HashMap hmContext)
		throws AustinException
	{
		Iterator items = null;
		AustinContext ctx = (AustinContext) COperation.getVariable(
			hmContext, ScriptContextEnum.CTX_ENUM.db);
		IProgress progress = (IProgress) COperation.getVariable(hmContext,
				ScriptContextEnum.PROGRESS_ENUM.db);

		String sItemObjName = ((GetOperation) m_iopItemObj).getObjName();

		// The catalog expression is evaluated on every run of the loop and must yield a String or
		// null.
		String sCtgName = (m_iopCtgName != null ? (String) m_iopCtgName.invoke(hmContext) : null);
		IItemSet[] itemSets = buildItemSets(hmContext, sCtgName);
		// With no item sets the body never runs and no stack frame is pushed.
		if (null == itemSets || itemSets.length == 0)
			return null;

		int i = 0, c = 0;
		// c adds up all set sizes before the loop so that progress reflects the whole pass across
		// every set. i counts the items handed to the body.
		Iterator[] itemIterators = new Iterator[itemSets.length];
		for (int j = 0; j < itemSets.length; j++)
		{
			IItemSet itemSet = itemSets[j];
			itemIterators[j] = itemSet.getIterator();
			c += itemSet.getSize();
		}

		int iCurrentIteratorIndex = 0;
		int iMaxIteratorIndex = itemIterators.length - 1;
		items = itemIterators[iCurrentIteratorIndex];

		IItem item = null;

		super.pushStackFrame(hmContext);

		while (true)
		{
			// When the current iterator runs out, the loop moves to the next one. An empty next
			// iterator is skipped with continue, which rechecks and advances again. The loop ends
			// only when the last iterator is exhausted or on a break.
			if (!items.hasNext())
			{
				// move onto the next iterator
				if (iCurrentIteratorIndex == iMaxIteratorIndex)
					break;
				
				++iCurrentIteratorIndex;
				items = itemIterators[iCurrentIteratorIndex];
				if (!items.hasNext())
					continue;
			}

			ctx.getPerfLog().beginIteration("Script::run::ForEachCtgItemOperation");
			try
			{
				i++;
				// Progress is integer percent: with c = 3, the items report 33, 66 and 100. The c
				// > 0 guard avoids dividing by zero when every set is empty.
				if (null != progress && c > 0)
					progress.setPercentCompleted(100 * i / c);

				item = (IItem) items.next();

				COperation.setVariable(hmContext, sItemObjName, item);

				m_iop.invoke(hmContext);
			}
			catch (ReturnBreakContinueException re)
			{
				// A return signal is rethrown for an outer operation, a break stops all sets, and
				// a continue moves to the next item.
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
				ctx.getPerfLog().endIteration("Script::run::ForEachCtgItemOperation");
			}
		}

		return null;
	}

	public String getJava()
	{
		String sPrefix = "_" + Math.abs(hashCode()) + "_";
		String sItemObjName = ((GetOperation) m_iopItemObj).getObjName();
		// With no catalog expression the literal null is emitted, so the generated buildItemSets
		// call falls back to the items in the context.
		String sCtgName = (m_iopCtgName != null ? m_iopCtgName.getJava() : "null");

		StringBuffer sb = new StringBuffer();

		sb.append("{\n");

		sb.append("    AustinContext " + sPrefix + "ctx = (AustinContext)hmContext.get(ScriptContextEnum.CTX_ENUM.db);\n");
		sb.append("    IProgress " + sPrefix + "progress = (IProgress)hmContext.get(ScriptContextEnum.PROGRESS_ENUM.db);\n");
		// The generated code reuses the static buildItemSets, so catalog choice and flag handling
		// match the interpreted path.
		sb.append("    IItemSet[] " + sPrefix + "itemSets = ForEachCtgItemOperation.buildItemSets(hmContext, (String) " + sCtgName + ");\n");
		// As in _invoke, a null or empty item array skips the whole generated loop.
		sb.append("    if (null != " + sPrefix + "itemSets && " + sPrefix + "itemSets.length > 0)\n");
		sb.append("    {\n");
		sb.append("    int " + sPrefix + "i = 0;\n");
		sb.append("    int " + sPrefix + "c = 0;\n");

		sb.append("    Iterator[] " + sPrefix + "itemIterators = new Iterator[" + sPrefix + "itemSets.length];\n");
		sb.append("    for (int j = 0; j < " + sPrefix + "itemSets.length; j++)\n");
		sb.append("    {\n");
		sb.append("        IItemSet " + sPrefix + "itemSet = " + sPrefix + "itemSets[j];\n");
		sb.append("        " + sPrefix + "itemIterators[j] = " + sPrefix + "itemSet.getIterator();\n");
		sb.append("        " + sPrefix + "c += " + sPrefix + "itemSet.getSize();\n");
		sb.append("    }\n");

		sb.append("    int " + sPrefix + "iCurrentIteratorIndex = 0;\n");
		sb.append("    int " + sPrefix + "iMaxIteratorIndex = " + sPrefix + "itemIterators.length - 1;\n");
		sb.append("    Iterator " + sPrefix + "items = " + sPrefix + "itemIterators[" + sPrefix + "iCurrentIteratorIndex];\n");
		sb.append("    while (true)\n");

		sb.append("    {\n");

		sb.append("        if (!" + sPrefix + "items.hasNext())\n");
		sb.append("        {\n");
		sb.append("            if (" + sPrefix + "iCurrentIteratorIndex == " + sPrefix + "iMaxIteratorIndex)\n");
		sb.append("                break;\n");
		sb.append("            else\n");
		sb.append("            {\n");
		sb.append("                ++" + sPrefix + "iCurrentIteratorIndex;\n");
		sb.append("                " + sPrefix + "items = " + sPrefix + "itemIterators[" + sPrefix + "iCurrentIteratorIndex];\n");
		sb.append("                if (!" + sPrefix + "items.hasNext())\n");
		sb.append("                    continue;\n");
		sb.append("            }\n");
		sb.append("        }\n");

		sb.append("        " + sPrefix + "ctx.getPerfLog().beginIteration(\"Script::run::ForEachCtgItemOperation\");\n");

		sb.append("        " + sPrefix + "i++;\n");
		sb.append("        if (null != " + sPrefix + "progress && " + sPrefix + "c > 0)\n");
		sb.append("            " + sPrefix + "progress.setPercentCompleted(100 * " + sPrefix + "i / " + sPrefix + "c);\n");

		// A declared variable is assigned directly; otherwise the item is put into hmContext under
		// the variable name. This binding is emitted before try, so the finally block wraps only
		// the body.
		String sValue = "(IItem) " + sPrefix + "items.next()";
		if (((GetOperation) m_iopItemObj).isDeclared())
			sb.append("        " + sItemObjName + " = " + sValue + ";\n");
		else
			sb.append("hmContext.put(\"" + sItemObjName + "\", " + sValue + ");\n");

		sb.append("        try\n");
		sb.append("        {\n");
		sb.append(m_iop.getJava());
		sb.append("        }\n");
		sb.append("        finally\n");
		sb.append("        {\n");
		sb.append("        " + sPrefix + "ctx.getPerfLog().endIteration(\"Script::run::ForEachCtgItemOperation\");\n");
		sb.append("        }\n");
		sb.append("    }\n");
		sb.append("    }\n");
		sb.append("}\n");

		return sb.toString();
	}

	/**
	 * Adds the content interfaces package because the generated code names IItemSet and IItem.
	 */
	public HashSet getImports() {
		HashSet hs = super.getImports();
		hs.add("com.ibm.ccd.content.interfaces.*");
		return hs;
	}

}
// end of file
