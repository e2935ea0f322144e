/*
 * Emits a call to a control-specific string_validator JavaScript function that receives the
 * control, an error message and a string of characters to exclude.
 */
package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

public class StringValidator extends AbstractInputValidator
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/StringValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name$";


	/**
	 * Characters sent as the exclude list; the constructor overwrites this initial value with its
	 * argument.
	 */
	private String m_sExcludeChars = "[]{}:\\/\"'#@<>,*|";


	/**
	 * String constructor.
	 * @param ctrl
	 * @param errMsg
	 * @param sExcludeChars
	 */
	public StringValidator(InputCtrl ctrl,String errMsg, String sExcludeChars) 
	{
		super(ctrl,errMsg);
		m_sExcludeChars = sExcludeChars;
	}


	public String getValidatorJSFunctionName()
	{
		return "string_validator";
	}
		
	/**
	 * Method render.
	 * @param buf StringBuffer
	 */
	public void render(StringBuffer buf) 
	{	
		String jsFunc = getValidatorJSFunctionName();
		if (jsFunc != null)
		{
            // Both values sit in single-quoted JS literals, and only single quotes are escaped
            // here, so don't becomes don\'t; the inherited render uses escapeForJS instead.
            String sExcludeCharsForJs = StringUtils.replaceString(m_sExcludeChars,"'","\\'");
            String sErrMsg = StringUtils.replaceString(getErrMsg(),"'","\\'");

			// The result looks like string_validator_<jsName>(<handle>, '<message>', '<chars>'),
			// with the suffix present because isCtrlSpecific is inherited as true.
			buf.append(
			    getValidatorJSFunctionName() + 
			    (isCtrlSpecific() ? "_" + _ctrl.getJSName():"") + 
			    "(" + _ctrl.getJSHandle() + ", '" + 
			    sErrMsg + "', '" +
			    sExcludeCharsForJs + "')");
		}
		else
		{
			buf.append("\"\"");
		}	
	}	
}
