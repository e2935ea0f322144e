/*
 * Holds the validators added for one control and renders them as a single JavaScript expression
 * that concatenates their results. Validators are rendered in the order addValidator received
 * them, and the control passed to the constructor is stored alongside the list.
 */
package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects the input validators of a single control.
 */
public class CtrlValidator 
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/CtrlValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name$";


	private List _validators = new ArrayList();
	private InputCtrl _ctrl;
	

	public CtrlValidator(InputCtrl ctrl) 
	{
		super();
		
		_ctrl = ctrl;
	}


	public void addValidator(IInputValidator inputValidator)
	{
		_validators.add(inputValidator);
	}

		
	/**
	 * Method render.
	 * @param buf StringBuffer
	 */
	public void render(StringBuffer buf) 
	{	
		Iterator it = _validators.iterator();
		
		while (it.hasNext())
		{
			IInputValidator validator = (IInputValidator)it.next();
			
			validator.render(buf);

			// Each validator's output is followed by + "", and + joins it to the next, so A and B
			// give A + "" + B + "", one validator gives A + "", and an empty list appends nothing.
			buf.append(" + \"\"");
			if (it.hasNext())
				buf.append(" + ");
		}
		
	}	
}
