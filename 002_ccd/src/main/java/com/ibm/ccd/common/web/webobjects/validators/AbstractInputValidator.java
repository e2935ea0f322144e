package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

/**
 * Base for validators that render one JS call per control. Subclasses supply the function name,
 * and the base class builds the call from it.
 */
public abstract class AbstractInputValidator implements IInputValidator{

    /**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/AbstractInputValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name$";


	/*
	 * Instance Variables
	 */
	protected InputCtrl _ctrl;
	protected String _errMsg;


	/*
	 * Constructors
	 */
	
		/**
		 * @param ctrl the control to validate
		 * @param errMsg the message shown when validation fails
		 */
		public AbstractInputValidator(InputCtrl ctrl,String errMsg) 
		{
			_ctrl = ctrl;
			_errMsg = errMsg;
		}
		/**
		 * Creates a validator with an empty error message.
		 */
		public AbstractInputValidator(InputCtrl ctrl) 
		{
			this(ctrl,"");
		}

	/*
	 * Methods
	 */
	
		/**
		 * Name of the JavaScript validation function, or null if there is none.
		 */
		abstract public String getValidatorJSFunctionName();

		public String getErrMsg() {
			return _errMsg;
		}

		public void setErrMsg(String newErrMsg) {
			_errMsg = newErrMsg;
		}

	/**
	 * Subclasses return false when a single JS function serves every control, so that no control
	 * suffix is added to the name.
	 */
	public boolean isCtrlSpecific()
	{
		return true;
	}
		
	/**
	 * Appends the JavaScript call for this validator, or an empty JS string
	 * if no validation function applies.
	 */
	public void render(StringBuffer buf) 
	{	
		String jsFunc = getValidatorJSFunctionName();
		if (jsFunc != null)
		{
            // The message is placed inside a single-quoted JS literal, so backslashes, quotes and
            // line breaks are backslash-escaped. For example, don't becomes don\'t.
            String sErrMsg = StringUtils.escapeForJS(getErrMsg());
			// Produces name[_jsName](handle, 'message'). The suffix is added only when
			// isCtrlSpecific() is true.
			buf.append(
			    getValidatorJSFunctionName() + 
			    (isCtrlSpecific() ? "_" + _ctrl.getJSName():"") + 
			    "(" + _ctrl.getJSHandle() + ", '" + 
			    sErrMsg + "')");
		}
		else
		{
			// Emits an empty JS string literal rather than nothing, so the result stays a valid
			// expression inside a larger concatenation.
			buf.append("\"\"");
		}	
	}	
	
	   
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		render(buf);
		return buf.toString();
	}

}
