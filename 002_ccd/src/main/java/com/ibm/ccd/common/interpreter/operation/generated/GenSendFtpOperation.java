/*
 * Sends documents from a script through ScriptOperationsDistribution.sendFtp. Six child
 * operations, taken in a fixed order, supply the host name, port, user id, password, remote path
 * and documents. _invoke evaluates them in that order, and the static execute fetches the
 * AustinContext from the context map before delegating. getJava emits the same execute call as
 * source text, so generated scripts follow the same path.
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

public class GenSendFtpOperation extends COperation{
	
	private static Logger logger = Logger.getLogger(GenSendFtpOperation.class.getName());

	protected IOperation m_iopSHostname;
	protected IOperation m_iopSPort;
	protected IOperation m_iopSUserId;
	protected IOperation m_iopSPassword;
	protected IOperation m_iopSPath;
	protected IOperation m_iopDocs;

	public GenSendFtpOperation() {
		super();
		m_iopSHostname = null;
		m_iopSPort = null;
		m_iopSUserId = null;
		m_iopSPassword = null;
		m_iopSPath = null;
		m_iopDocs = null;
	}

	/**
	 * Positions are fixed: index 0 is the host, 1 the port, 2 the user id, 3 the password, 4 the
	 * path and 5 the documents. All six entries must exist, since a shorter list makes one of
	 * these get calls throw IndexOutOfBoundsException. A null entry is allowed and becomes a null
	 * argument.
	 */
	protected void _init(ArrayList al) throws AustinException {
		m_iopSHostname = (IOperation) al.get(0);
		m_iopSPort = (IOperation) al.get(1);
		m_iopSUserId = (IOperation) al.get(2);
		m_iopSPassword = (IOperation) al.get(3);
		m_iopSPath = (IOperation) al.get(4);
		m_iopDocs = (IOperation) al.get(5);
	}

	protected Object _invoke(HashMap hmContext) throws AustinException {
		String sHostname = (String) ((m_iopSHostname != null) ? m_iopSHostname.invoke(hmContext) : null);
		// The port is passed on as a String, not a number, so an operand that yields an Integer
		// fails this cast.
		String sPort = (String) ((m_iopSPort != null) ? m_iopSPort.invoke(hmContext) : null);
		String sUserId = (String) ((m_iopSUserId != null) ? m_iopSUserId.invoke(hmContext) : null);
		String sPassword = (String) ((m_iopSPassword != null) ? m_iopSPassword.invoke(hmContext) : null);
		String sPath = (String) ((m_iopSPath != null) ? m_iopSPath.invoke(hmContext) : null);
		Object docs = ((m_iopDocs != null) ? m_iopDocs.invoke(hmContext) : null);

		return GenSendFtpOperation.execute(hmContext, sHostname, sPort, sUserId, sPassword, sPath, docs);
	}

	public static Object execute( HashMap hmContext, String sHostname, String sPort, String sUserId, String sPassword, String sPath, Object docs ) throws AustinException {
		
		// ctx is null when the map has no entry for this key, and it is passed to sendFtp as is.
		AustinContext ctx = (AustinContext)hmContext.get(ScriptContextEnum.CTX_ENUM.db);
		
		return ScriptOperationsDistribution.sendFtp(hmContext, sHostname, sPort, sUserId, sPassword, sPath, docs, ctx);
	}

	public String getReturnType() { return null; }

	public String getJava() { 
		String sHostname = (m_iopSHostname == null) ? "null" : m_iopSHostname.getJava();
		String sPort = (m_iopSPort == null) ? "null" : m_iopSPort.getJava();
		String sUserId = (m_iopSUserId == null) ? "null" : m_iopSUserId.getJava();
		String sPassword = (m_iopSPassword == null) ? "null" : m_iopSPassword.getJava();
		String sPath = (m_iopSPath == null) ? "null" : m_iopSPath.getJava();
		String docs = (m_iopDocs == null) ? "null" : m_iopDocs.getJava();

		StringBuffer sb = new StringBuffer();
		// Operands render in the same order execute declares its parameters, each behind a cast to
		// its parameter type.
		sb.append("GenSendFtpOperation.execute(" + "hmContext" + " , (String) " + sHostname + ", (String) " + sPort + ", (String) " + sUserId + ", (String) " + sPassword + ", (String) " + sPath + ", (Object) " + docs + ")");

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
