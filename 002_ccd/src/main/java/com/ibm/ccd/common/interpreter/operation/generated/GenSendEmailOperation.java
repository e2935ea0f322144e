/*
 * Sends an email from a script. Three child operations give the recipients, subject and body, and
 * an optional fourth gives an attachment. _invoke evaluates each one that is set, in that order,
 * and passes the results to the static execute. execute reads the AustinContext from the context
 * map and hands everything to ScriptOperationsDistribution.sendEmail. getJava renders the same
 * execute call as source, so interpreted and generated code reach sendEmail with the same
 * arguments.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsDistribution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSendEmailOperation extends COperation{
	
	private static Logger logger = Logger.getLogger(GenSendEmailOperation.class.getName());

	protected IOperation m_iopEmailTos;
	protected IOperation m_iopEmailSubject;
	protected IOperation m_iopEmailBody;
	/**
	 * Stays null when _init receives only three operands, which makes the attachment argument
	 * null.
	 */
	protected IOperation m_iopEmailAttachment;

	public GenSendEmailOperation() {
		super();
		m_iopEmailTos = null;
		m_iopEmailSubject = null;
		m_iopEmailBody = null;
		m_iopEmailAttachment = null;
	}

	/**
	 * The first three operands are required, because a list shorter than three makes ArrayList.get
	 * throw IndexOutOfBoundsException. Entries past the fourth are ignored.
	 */
	protected void _init(ArrayList al) throws AustinException {
		m_iopEmailTos = (IOperation) al.get(0);
		m_iopEmailSubject = (IOperation) al.get(1);
		m_iopEmailBody = (IOperation) al.get(2);

		if( al.size() > 3 ){
			m_iopEmailAttachment = (IOperation) al.get(3);
		}
	}

	protected Object _invoke(HashMap hmContext) throws AustinException {
		// Operands run in argument order. A result that is not a String fails the cast with
		// ClassCastException.
		String emailTos = (String) ((m_iopEmailTos != null) ? m_iopEmailTos.invoke(hmContext) : null);
		String emailSubject = (String) ((m_iopEmailSubject != null) ? m_iopEmailSubject.invoke(hmContext) : null);
		String emailBody = (String) ((m_iopEmailBody != null) ? m_iopEmailBody.invoke(hmContext) : null);
		Object emailAttachment = (( m_iopEmailAttachment != null) ? m_iopEmailAttachment.invoke(hmContext) : null);

		return GenSendEmailOperation.execute(hmContext, emailTos, emailSubject, emailBody, emailAttachment);
	}

	public static Object execute( HashMap hmContext, String emailTos, String emailSubject, String emailBody, Object emailAttachment ) throws AustinException {
			
		AustinContext ctx = (AustinContext)hmContext.get(ScriptContextEnum.CTX_ENUM.db);
		return ScriptOperationsDistribution.sendEmail(hmContext, emailTos, emailSubject, emailBody, emailAttachment, ctx);
		
	}

	public String getReturnType() { return null; }

	public String getJava() { 
		String emailTos = (m_iopEmailTos == null) ? "null" : m_iopEmailTos.getJava();
		String emailSubject = (m_iopEmailSubject == null) ? "null" : m_iopEmailSubject.getJava();
		String emailBody = (m_iopEmailBody == null) ? "null" : m_iopEmailBody.getJava();
		// An unset attachment renders as the literal null, so the emitted call always has four
		// arguments after hmContext.
		String emailAttachment = (m_iopEmailAttachment == null) ? "null" : m_iopEmailAttachment.getJava();

		StringBuffer sb = new StringBuffer();
		sb.append("GenSendEmailOperation.execute(" + "hmContext" + " , (String) " + emailTos + ", (String) " + emailSubject + ", (String) " + emailBody + ", (Object) " + emailAttachment + ")");

		return sb.toString();
	}

	public HashSet getImports() {
		HashSet hs = super.getImports();
		
		hs.add("com.ibm.ccd.docstore.interfaces.*");
		hs.add("com.ibm.ccd.connectivity.common.*");
		hs.add("com.ibm.ccd.common.context.*");
		
		return hs;

	}
}
