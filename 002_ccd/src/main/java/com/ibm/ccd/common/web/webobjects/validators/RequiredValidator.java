/*
 * Requires a control to have a value by naming the required_validator JavaScript function; all
 * rendering comes from the inherited render.
 */
package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

public class RequiredValidator extends AbstractInputValidator
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/RequiredValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name:  $";


	public RequiredValidator(InputCtrl ctrl,String errMsg) {
		super(ctrl,errMsg);
	}
	/**
	 * Uses the empty error message from the one-argument base constructor.
	 */
	public RequiredValidator(InputCtrl ctrl) {
		super(ctrl);
	}

	/**
	 * Because isCtrlSpecific stays true, the inherited render emits
	 * required_validator_<jsName>(<handle>, '<escaped message>').
	 */
	public String getValidatorJSFunctionName()
	{
		return "required_validator";
	}
		
}
