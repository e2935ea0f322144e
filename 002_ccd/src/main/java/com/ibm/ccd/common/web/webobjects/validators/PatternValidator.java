/*
 * Emits a client-side call to pattern_validator that checks a control's value against a pattern
 * string, with an optional error message.
 */
package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

public class PatternValidator extends AbstractInputValidator
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/PatternValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name:  $";


	private String _pattern;
	
	
	/**
	 * Pattern constructor.
	 * @param ctrl
	 * @param pattern
	 * @param errMsg
	 */
	public PatternValidator(InputCtrl ctrl, String pattern, String errMsg) 
	{
		super(ctrl,errMsg);
		_pattern = pattern;
	}


	/**
	 * Leaves the error message as the empty string set by the one-argument base constructor.
	 */
	public PatternValidator(InputCtrl ctrl, String pattern) 
	{
		super(ctrl);
		_pattern = pattern;
	}


	public String getValidatorJSFunctionName()
	{
		return "pattern_validator";
	}
		
	/**
	 * Method render.
	 * @param buf StringBuffer
	 */
	public void render(StringBuffer buf) 
	{	
		// Replaces the inherited render: the function name gets no control-name suffix, and the
		// pattern is passed as an extra argument.
		String jsFunc = getValidatorJSFunctionName();
		if (jsFunc != null)
		{
			// The pattern goes through escapeForJS because it sits inside a double-quoted JS
			// literal; the output looks like pattern_validator(<handle>, "<pattern>","<message>").
			buf.append(getValidatorJSFunctionName() + "(" + _ctrl.getJSHandle() + ", \"" + StringUtils.escapeForJS(_pattern) + "\"" + ",\"" + getErrMsg() + "\")");
		}
		else
		{
			buf.append("\"\"");
		}	
	}	
}
