/*
 * Exposes adding an attribute, given by its path, to an attribute group as a script operation.
 * _invoke evaluates the group, the path and an optional throw-error flag in that order and passes
 * them to the static execute. execute looks up the AustinContext stored in hmContext under the db
 * key and forwards everything to ScriptOperationsAttr_group.addAttributeToAttrGroup. getJava emits
 * a call to the same execute, so the context lookup happens in both paths.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsAttr_group;
import com.ibm.ccd.element.interfaces.IAttrGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenAddAttributeToAttrGroupOperation extends COperation
{
	private static Logger logger = Logger.getLogger(GenAddAttributeToAttrGroupOperation.class.getName());
	protected IOperation m_iopAttrGroup = null;
	protected IOperation m_iopAttrPath = null;
	protected IOperation m_iopThrowError = null;

	/**
	 * Group and path are required, because al.get(1) fails on a shorter list; the flag is read
	 * only when a third argument exists.
	 */
	protected void _init(ArrayList al) throws AustinException
	{
		m_iopAttrGroup = (IOperation) al.get(0);
		m_iopAttrPath = (IOperation) al.get(1);
		if (al.size() > 2)
			m_iopThrowError = (IOperation) al.get(2);
	}

	protected Object _invoke(HashMap hmContext) throws AustinException
	{
		IAttrGroup attrGroup = m_iopAttrGroup != null ? (IAttrGroup) m_iopAttrGroup.invoke(hmContext) : null;
		String attrPath = m_iopAttrPath != null ? (String) m_iopAttrPath.invoke(hmContext) : null;
		// Without a flag operand, a null Boolean is passed on rather than false.
		Boolean throwError = m_iopThrowError != null ? (Boolean) m_iopThrowError.invoke(hmContext) : null;

		return execute(hmContext, attrGroup, attrPath, throwError);
	}

	public static Object execute(HashMap hmContext, com.ibm.ccd.element.interfaces.IAttrGroup attrGroup, java.lang.String attrPath, java.lang.Boolean throwError) throws AustinException
	{
		// Reads hmContext directly, so emitted code, which has only hmContext, gets the context
		// the same way.
		AustinContext ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);
		return ScriptOperationsAttr_group.addAttributeToAttrGroup(hmContext, attrGroup, attrPath, throwError, ctx);
	}

	public String getReturnType()
	{
		return null;
	}

	public String getJava()
	{
		String attrGroup = m_iopAttrGroup == null ? "null" : m_iopAttrGroup.getJava();
		String attrPath = m_iopAttrPath == null ? "null" : m_iopAttrPath.getJava();
		String throwError = m_iopThrowError == null ? "null" : m_iopThrowError.getJava();
		StringBuffer sb = new StringBuffer();
		// Each operand is cast to the type execute expects, and a missing one is emitted as null.
		sb.append("GenAddAttributeToAttrGroupOperation.execute(hmContext ," + " (com.ibm.ccd.element.interfaces.IAttrGroup) " + attrGroup + ", (String) " + attrPath + ", (Boolean) " + throwError + ")");
		return sb.toString();
	}

	public HashSet getImports()
	{
		HashSet hs = super.getImports();
		// Adds wildcard imports for packages the emitted source may rely on to the parent's set.
		hs.add("com.ibm.ccd.element.interfaces.*");
		hs.add("com.ibm.ccd.element.common.*");
		hs.add("com.ibm.ccd.common.util.*");
		return hs;
	}

}
