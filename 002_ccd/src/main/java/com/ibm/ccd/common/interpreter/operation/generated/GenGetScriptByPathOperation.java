package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenGetScriptByPathOperation extends COperation 
{
	private static Logger logger = Logger.getLogger(GenGetScriptByPathOperation.class.getName());
	protected IOperation m_iopSScriptPath = null;
	static Class cachedClass;

	protected void _init(ArrayList al)  throws AustinException
	{  
		m_iopSScriptPath = (IOperation) al.get(0);
	} 

	protected Object _invoke(HashMap hmContext)  throws AustinException
	{  
		String sScriptPath = (null != m_iopSScriptPath) ? (String) m_iopSScriptPath.invoke(hmContext) : null;
		return execute(hmContext,sScriptPath);
	} 

	public static Object execute(HashMap hmContext,String sScriptPath)  throws AustinException
	{  
		AustinContext ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);
		// The cache key is this prefix plus the raw path, so scripts/a is stored under
		// SCRIPT_AT_:scripts/a.
		String sPrefix = "SCRIPT_AT_:";
		Script sc = (Script) ctx.getSessionContext().getFromShortTermCache(sPrefix + sScriptPath);
		// A stored null cannot be told apart from a miss, so a path whose document was not found
		// is looked up again on each call.
		if (sc == null) { 
			if (sScriptPath.startsWith("file://")) {
				try 
				{ 
					BufferedReader scriptFileReader = new BufferedReader(new FileReader(sScriptPath
							.substring(7)));
					sc = Script.getScript(ctx,scriptFileReader,false);
				} catch (Exception e) { 
					throw new AustinException(e);
				} 
			} 
			else { 
				IDoc docScript = ctx.getDocStoreMgr().get(sScriptPath,false);
				if (null == docScript) {
					sc = null;
				} else {
					// The flag is true only when the attribute equals exactly "true"; a missing
					// attribute or any other text gives false.
					boolean bMode = "true".equals(docScript.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
					sc = Script.getScript(ctx,docScript.getContentReader(),bMode);
				}
			}
			// The result is stored whichever branch produced it, null included.
			ctx.getSessionContext().putInShortTermCache(sPrefix + sScriptPath,sc);
		}
		return sc;
	} 

	public String getReturnType()
	{  
		return null;
	} 

	public String getJava()
	{
		String sScriptPath = (m_iopSScriptPath == null) ? "null" : m_iopSScriptPath.getJava();
		StringBuffer sb = new StringBuffer();
		sb.append("GenGetScriptByPathOperation.execute(hmContext , (String) " + sScriptPath + ")");
		return sb.toString();
	} 

	public HashSet getImports()
	{  
		HashSet hs = super.getImports();
		hs.add("com.ibm.ccd.docstore.interfaces." + "IDocStoreMgr");
		hs.add("com.ibm.ccd.docstore.interfaces." + "IDoc");
		hs.add("com.ibm.ccd.common.interpreter.engine." + "Script");
		hs.add("java.io.*");  
		return hs;
	} 

	static Class classForName(String name)
	{ 
		try {
			return Class.forName(name);
		}catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	} 

}
