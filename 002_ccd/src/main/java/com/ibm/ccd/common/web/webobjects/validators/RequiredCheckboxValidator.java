/*
 * Builds one form-level JavaScript check over a group of checkboxes: add collects the checkbox
 * controls, and render passes all their handles as a single array, plus the error message, to
 * required_checkbox_validator.
 */
package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.web.webobjects.IFormValidator;
import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a validator for a checkbox group that requires at least one checkbox to be checked
 */
public class RequiredCheckboxValidator implements IFormValidator
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/RequiredCheckboxValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name:  $";

    private static final String JS_REQUIRED_CHECKBOX_FUNCTION = "required_checkbox_validator";

    /**
     * Checkboxes in insertion order, which is also the order their handles appear in the generated
     * array.
     */
    private List _checkboxes = new LinkedList();
    private String _errMsg;
    
    
	public RequiredCheckboxValidator(String errMsg) 
    {
    	_errMsg = errMsg;
    }
    

    public void add(CheckboxInputCtrl ctrl)
    {
        _checkboxes.add(ctrl);
    }
		
	public void render(StringBuffer buf) 
	{	

		buf.append(JS_REQUIRED_CHECKBOX_FUNCTION + "( new Array(");

        // The first flag suppresses the comma before the first handle, so handles h1 and h2 give
        // new Array(h1, h2).
        boolean 		first = true;
        Iterator		it = _checkboxes.iterator();
        while (it.hasNext())
        {
            CheckboxInputCtrl ctrl = (CheckboxInputCtrl)it.next();
            
            if (first == false)
                buf.append(", ");
            else
                first = false;

            buf.append(ctrl.getJSHandle());
        }	

		// Closes the array and adds the message in a single-quoted literal, giving
		// required_checkbox_validator( new Array(h1, h2), 'msg'); with no checkboxes the array is
		// written as new Array().
		buf.append("), '" + _errMsg + "')");
	}	
}
