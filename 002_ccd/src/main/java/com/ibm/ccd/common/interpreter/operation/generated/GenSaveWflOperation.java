/*
 * Saves a workflow from a script by evaluating one child operation to an IWorkflow and delegating
 * to ScriptOperationsWfl.saveWfl through the static execute. getJava renders the same call as
 * source. For example, an operand whose Java is w becomes GenSaveWflOperation.execute(hmContext ,
 * (IWorkflow) w), so the generated code needs a variable named hmContext in scope.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsWfl;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSaveWflOperation extends COperation{
	
	private static Logger logger = Logger.getLogger(GenSaveWflOperation.class.getName());

	protected IOperation m_iopWfl;

	public GenSaveWflOperation() {
		super();
		m_iopWfl = null;
	}

	protected void _init(ArrayList al) throws AustinException {
		m_iopWfl = (IOperation) al.get(0);
	}

	protected Object _invoke(HashMap hmContext) throws AustinException {
		// If the operand returns something that is not an IWorkflow, this cast throws
		// ClassCastException.
		IWorkflow wfl = (IWorkflow) ((m_iopWfl != null) ? m_iopWfl.invoke(hmContext) : null);

		return GenSaveWflOperation.execute(hmContext, wfl);
	}

	public static Object execute( HashMap hmContext, IWorkflow wfl ) throws AustinException {
		return ScriptOperationsWfl.saveWfl(hmContext, wfl);
	}

	/**
	 * Declared as java.lang.Boolean, unlike the save operations above that return null here. The
	 * value itself is whatever saveWfl returns.
	 */
	public String getReturnType() { return "java.lang.Boolean"; }

	public String getJava() { 
		String wfl = (m_iopWfl == null) ? "null" : m_iopWfl.getJava();
		

		StringBuffer sb = new StringBuffer();
		sb.append("GenSaveWflOperation.execute(" + "hmContext" + " , (IWorkflow) " + wfl + ")");

		return sb.toString();
	}

	public HashSet getImports() {
		HashSet hs = super.getImports();
		
		hs.add("com.ibm.ccd.workflow.interfaces.IWorkflow");
		hs.add("com.ibm.ccd.common.enum_.gen.DatabaseActionEnum");
		
		return hs;

	}
}
