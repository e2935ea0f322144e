/*
 * Turns a Java array produced by one child operation into the map that
 * ScriptUtils.buildHashMapFromArray builds, so script code can work with it. _invoke evaluates the
 * operand only when it is set and passes the result to the static execute, which getJava also
 * emits as source text.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.reflect.ReflectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenScriptArrayFromJavaArrayOperation extends COperation{
	
	private static Logger logger = Logger.getLogger(GenScriptArrayFromJavaArrayOperation.class.getName());

	protected IOperation m_iopArray;

	public GenScriptArrayFromJavaArrayOperation() {
		super();
		m_iopArray = null;
	}

	protected void _init(ArrayList al) throws AustinException {
		m_iopArray = (IOperation) al.get(0);
	}
	
	protected Object _invoke(HashMap hmContext) throws AustinException {
		
		Object array = null;
		if( m_iopArray != null ){
			array = m_iopArray.invoke(hmContext);
		}		
		return GenScriptArrayFromJavaArrayOperation.execute(hmContext, array);
	
	}

	/**
	 * Null input returns null without building a map. Reference arrays pass through unchanged,
	 * because array covariance makes, for example, String[]{"a","b"} an instance of Object[].
	 * Anything else, such as int[]{1,2}, is first handed to
	 * ReflectionUtils.objectArrayFromPrimitiveArray to get an Object[].
	 */
	public static Object execute( HashMap hmContext, Object array ) throws AustinException {
		
		if( array == null ){
			return null;
		}
		
		Object[] res = null;
		if( array instanceof Object[] ){
			res = (Object[])array;
		}else{
			res = ReflectionUtils.objectArrayFromPrimitiveArray(array);
		}
		
		return ScriptUtils.buildHashMapFromArray( res );
		
	}

	public String getReturnType() { return null; }

	public String getJava() { 
		String array = (m_iopArray == null) ? "null" : m_iopArray.getJava();
		

		StringBuffer sb = new StringBuffer();
		sb.append("GenScriptArrayFromJavaArrayOperation.execute(" + "hmContext" + " , (java.lang.Object) " + array + ")");

		return sb.toString();
	}

	public HashSet getImports() {
		HashSet hs = super.getImports();
		
		hs.add("com.ibm.ccd.common.interpreter.util.*");
			
		return hs;

		
	}
	
	
	
	
}
