/*
 * Loops over a HashMap's entries, binding each key and value to two script variables and running
 * the body once per entry; getJava emits an equivalent Java while loop. _init takes four operands
 * in order: map expression, key variable, value variable and body. Unlike the entry-set and
 * item-set loops, this loop makes no performance-log calls, and its generated pass has no
 * try/finally.
 */
package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.ReturnBreakContinueException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ForEachHmElementOperation  extends COperation
{
	public static final String copyright =
		"Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
    private final static String    cvstag    = "$Name$";
    private final static String    cvsheader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/ForEachHmElementOperation.java#6 $";

	IOperation m_iopHmObj = null;
	/**
	 * Operands 1 and 2 must be GetOperation instances, because only their variable names are used.
	 */
	IOperation m_iopHmNameObj = null;
	IOperation m_iopHmValueObj = null;
	IOperation m_iop = null;
	protected void _init(ArrayList al) throws AustinException
	{
		m_iopHmObj = (IOperation)al.get(0);
		m_iopHmNameObj = (IOperation)al.get(1);
		m_iopHmValueObj = (IOperation)al.get(2);
		m_iop = (IOperation)al.get(3);
	}

	protected java.lang.Object _invoke(HashMap hmContext) throws AustinException
	{
		// Any Map that is not a HashMap fails this cast, and a null result fails at entrySet()
		// with a NullPointerException.
		HashMap hm = (HashMap)m_iopHmObj.invoke(hmContext);
		String sHmNameObjName = ((GetOperation)m_iopHmNameObj).getObjName();
		String sHmValueObjName = ((GetOperation)m_iopHmValueObj).getObjName();
		Iterator itr = hm.entrySet().iterator();
		pushStackFrame(hmContext);
		// Entries come in HashMap iteration order, which is unspecified, so scripts cannot rely on
		// key order.
		while (itr.hasNext())
		{
			try
			{
				Map.Entry en = (Map.Entry)itr.next();
				Object hmName = en.getKey();
				Object hmValue = en.getValue();
				// The key is bound before the value, and both are set on every pass, so a null key
				// or value replaces the previous pass's binding.
				setVariable(hmContext, sHmNameObjName, hmName);
				setVariable(hmContext, sHmValueObjName, hmValue);
				m_iop.invoke(hmContext);
			}
			catch (ReturnBreakContinueException re)
			{
				// A return propagates to the caller and a break stops the iteration; a continue
				// simply goes back to the hasNext test.
				if (re.isReturn())  { throw re; 				}
				else if (re.isBreak()) { break; 				}
				else if (re.isContinue()) { continue; 				}
			}
		}
		return null;
	}

	public String getJava()
	{
		String sPrefix = "_" + Math.abs(hashCode()) + "_";
		String sHmNameObjName = ((GetOperation)m_iopHmNameObj).getObjName();
		String sHmValueObjName = ((GetOperation)m_iopHmValueObj).getObjName();
		StringBuffer sb = new StringBuffer();
		sb.append("{\n");
		sb.append("    HashMap " + sPrefix + "hm = (HashMap) "+ m_iopHmObj.getJava() + ";\n");
		sb.append("    Iterator "  + sPrefix + "itr= " +sPrefix +"hm.entrySet().iterator();\n");
		sb.append("    while(" + sPrefix + "itr.hasNext())\n");
		sb.append("    {\n");
		sb.append("        Map.Entry "  + sPrefix + "en" + " = (Map.Entry) " + sPrefix + "itr.next();\n");		
		// The choice between a direct assignment to a declared local and a put into hmContext by
		// name is made separately for the key and for the value.
		if (((GetOperation)m_iopHmNameObj).isDeclared())
			sb.append("        "+ sHmNameObjName + " = " + sPrefix +"en.getKey();\n");
		else
			sb.append("hmContext.put(\""+sHmNameObjName + "\", " + sPrefix +"en.getKey());\n");
		if (((GetOperation)m_iopHmValueObj).isDeclared())
			sb.append("        "+ sHmValueObjName + " = " + sPrefix +"en.getValue();\n");
		else
			sb.append("hmContext.put(\""+sHmValueObjName + "\", " + sPrefix +"en.getValue());\n");
		sb.append(m_iop.getJava());
		sb.append("    }\n");
		sb.append("}\n");
		return sb.toString();
	}
}
