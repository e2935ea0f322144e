/*
 * Validates and stores a user profile from a script. _init takes one child operation, and _invoke
 * evaluates it to a GenSecScuUser and hands it, with the context map, to the static execute.
 * getJava emits source for that same execute call. The result is null when the profile was written
 * and a map of validation errors otherwise, so callers test for null to detect success.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.security.common.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenSaveUserOperation extends COperation{
	
	private static Logger logger = Logger.getLogger(GenSaveUserOperation.class.getName());

	protected IOperation m_iopUser;

	public GenSaveUserOperation() {
		super();
		m_iopUser = null;
	}

	protected void _init(ArrayList al) throws AustinException {
		m_iopUser = (IOperation) al.get(0);
	}
	
	
	
	protected Object _invoke(HashMap hmContext) throws AustinException {
		GenSecScuUser user = (GenSecScuUser) ((m_iopUser != null) ? m_iopUser.invoke(hmContext) : null);

		return GenSaveUserOperation.execute(hmContext, user);

	}

	/**
	 * Reads the AustinContext stored under ScriptContextEnum.CTX_ENUM.db, then validates before
	 * writing. updUsrProfile runs only when validateUserForSave returns an empty list, so this
	 * method writes nothing for a user with validation errors.
	 */
	public static Object execute( HashMap hmContext, GenSecScuUser user ) throws AustinException {
		
		AustinContext ctx = (AustinContext)hmContext.get(ScriptContextEnum.CTX_ENUM.db);
		
		ArrayList valErrors = User.validateUserForSave(ctx, user);
		
		if( valErrors.size() == 0 ){
			GenSecScuUserTable.updUsrProfile(ctx, user);
			return null;
		}
		// Errors are reported to the script as a map built from the list rather than thrown as an
		// exception.
		HashMap hmErrors = ScriptUtils.buildHashMapFromArray( valErrors ); 
		return hmErrors;
		
	}

	public String getReturnType() { return null; }

	public String getJava() { 
		String user = (m_iopUser == null) ? "null" : m_iopUser.getJava();
		

		StringBuffer sb = new StringBuffer();
		sb.append("GenSaveUserOperation.execute(" + "hmContext" + " , (GenSecScuUser) " + user + ")");

		return sb.toString();
	}

	public HashSet getImports() {
		HashSet hs = super.getImports();
		hs.add("com.ibm.ccd.common.gendb.*");
		hs.add("com.ibm.ccd.common.security.common.User");
		hs.add("com.ibm.ccd.element.common.ValidationError");
		
		return hs;

	}
}
