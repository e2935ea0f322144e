/*
 * Forwards a script's SOAP call to SOAPClient, turning the script's maps of parameter values and
 * names into arrays first.
 */
package com.ibm.ccd.common.script;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.soap.test.SOAPClient;

import java.util.HashMap;

/**
 * This class provides a helper method for invoking SOAP services from Austin scripts.
 * 
 *  
 */
public class ScriptOperationsSoap
{
	private static Logger logger =
		Logger.getLogger(ScriptOperationsSoap.class.getName());

	public static Object invokeSoapServer(HashMap hmContext, String sURL, String sMethodName, HashMap aParamValues, HashMap aParamNames, String userName, String password)
	{
		try
		{
			// The values map and the names map are converted separately, and each array is passed
			// to SOAPClient as its own argument.
			return SOAPClient.invokeSoap(sURL, "namespace", sMethodName, ScriptUtils.buildArrayFromHashMap(aParamValues), ScriptUtils.buildArrayFromHashMap(aParamNames), userName, password);
		}
		catch (Exception e)
		{
			// Any exception from the conversion or the call reaches the script as an
			// AustinException wrapping the original cause.
			throw new AustinException(e);
		}
	}

}
