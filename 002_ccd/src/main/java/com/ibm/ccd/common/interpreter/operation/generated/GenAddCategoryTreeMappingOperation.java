/*
 * Exposes adding a mapping between two categories to a category tree map as a script operation.
 * _invoke evaluates the map and then both categories in order and passes them to the static
 * execute. execute forwards them with hmContext to
 * ScriptOperationsCategory.addCategoryTreeMapping. getJava emits a call to the same execute, with
 * each operand cast to its fully qualified interface type.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsCategory;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenAddCategoryTreeMappingOperation extends COperation
{
	private static Logger logger = Logger.getLogger(GenAddCategoryTreeMappingOperation.class.getName());
	protected IOperation m_iopCm = null;
	protected IOperation m_iopCateg1 = null;
	protected IOperation m_iopCateg2 = null;

	/**
	 * All three operands are required: a list shorter than three makes al.get(2) throw.
	 */
	protected void _init(ArrayList al) throws AustinException
	{
		m_iopCm = (IOperation) al.get(0);
		m_iopCateg1 = (IOperation) al.get(1);
		m_iopCateg2 = (IOperation) al.get(2);
	}

	protected Object _invoke(HashMap hmContext) throws AustinException
	{
		// The null checks cover null entries in the argument list, which are passed on to execute
		// as null.
		ICategoryTreeMap cm = m_iopCm != null ? (ICategoryTreeMap) m_iopCm.invoke(hmContext) : null;
		ICategory categ1 = m_iopCateg1 != null ? (ICategory) m_iopCateg1.invoke(hmContext) : null;
		ICategory categ2 = m_iopCateg2 != null ? (ICategory) m_iopCateg2.invoke(hmContext) : null;

		return execute(hmContext, cm, categ1, categ2);
	}

	public static Object execute(HashMap hmContext, com.ibm.ccd.content.interfaces.ICategoryTreeMap cm, com.ibm.ccd.content.interfaces.ICategory categ1, com.ibm.ccd.content.interfaces.ICategory categ2)
			throws AustinException
	{
		return ScriptOperationsCategory.addCategoryTreeMapping(hmContext, cm, categ1, categ2);
	}

	public String getReturnType()
	{
		return null;
	}

	public String getJava()
	{
		String cm = m_iopCm == null ? "null" : m_iopCm.getJava();
		String categ1 = m_iopCateg1 == null ? "null" : m_iopCateg1.getJava();
		String categ2 = m_iopCateg2 == null ? "null" : m_iopCateg2.getJava();
		StringBuffer sb = new StringBuffer();
		// A null operand is emitted as the literal null, which keeps the argument positions of
		// execute fixed.
		sb.append("GenAddCategoryTreeMappingOperation.execute" + "(hmContext , (com.ibm.ccd.content.interfaces.ICategoryTreeMap) " + cm + ", (com.ibm.ccd.content.interfaces.ICategory) " + categ1
				+ ", (com.ibm.ccd.content.interfaces.ICategory) " + categ2 + ")");
		return sb.toString();
	}

	public HashSet getImports()
	{
		// No imports are added, since the emitted call names every type in fully qualified form.
		HashSet hs = super.getImports();

		return hs;
	}

}
