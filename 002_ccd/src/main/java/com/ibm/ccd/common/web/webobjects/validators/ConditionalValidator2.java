package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

/**
 * A generic ConditionalValidator that figures out whether the attached input validator
 * should kick in based on the checked, enabled, .. etc. javascript property of the passed in
 * InputCtrl at run time.
 */
public class ConditionalValidator2 implements IInputValidator
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/ConditionalValidator2.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name$";


	private InputCtrl _ctrl;
	private IInputValidator _validator;
	/**
	 * Appended verbatim after the handle and a dot. For example, "checked" renders
	 * if(handle.checked), and "disabled == false" renders if(handle.disabled == false).
	 */
	private String _ifString;
	
	
	/**
	 * Constructor for ConditionalValidator2.
	 * @param ctrl
	 * @param validator
	 * @param ifString
	 */
	public ConditionalValidator2(InputCtrl ctrl,IInputValidator validator, String ifString)
	{
		super();
		_ctrl = ctrl;
		_validator = validator;
        _ifString = ifString;
	}



	/**
	 * Runs the wrapped validator only while the given control property holds.
	 */
	public void render(StringBuffer buf)
	{
		// Same immediately invoked function shape as ConditionalValidator, but the test is taken
		// from _ifString instead of a fixed checked test.
		buf.append("(function () { " + 
                   "if(" + _ctrl.getJSHandle() +"." + _ifString + ") { " + 
                   	   "return ");
                // Must stay between the opening and closing appends, since the inner validator
                // writes straight into the buffer.
                _validator.render(buf);
		buf.append("; }" + 
		              " else " +
                           "{ return \"\";}})()");
	}

}
