package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.RadioInputCtrl;

/**
 * Accepts only checkbox or radio controls, because the rendered script tests the control's checked
 * property.
 */
public class ConditionalValidator implements IInputValidator
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/ConditionalValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name$";


	private InputCtrl _ctrl;
	private IInputValidator _validator;
	
	
	/**
	 * Constructor for ConditionalValidator.
	 * @param ctrl
	 * @param validator
	 */
	public ConditionalValidator(CheckboxInputCtrl ctrl,IInputValidator validator)
	{
		super();
		_ctrl = ctrl;
		_validator = validator;
	}

	/**
	 * Constructor for ConditionalValidator.
	 * @param ctrl
	 * @param validator
	 */
	public ConditionalValidator(RadioInputCtrl ctrl,IInputValidator validator)
	{
		super();
		_ctrl = ctrl;
		_validator = validator;
	}



	/**
	 * Runs the wrapped validator only while the control is checked.
	 */
	public void render(StringBuffer buf)
	{
		// Wraps the inner expression in an immediately invoked JS function, so that an if/else can
		// yield a value inside a larger expression. When the control is unchecked it yields "",
		// the same value a validator with no JS function renders.
		buf.append("(function () { " + 
                   "if(" + _ctrl.getJSHandle() +".checked == true) { " + 
                   	   "return ");
                // The inner validator appends into the same buffer, so this call must stay between
                // the two appends.
                _validator.render(buf);
		buf.append("; }" + 
		              " else " +
                           "{ return \"\";}})()");
	}

}
