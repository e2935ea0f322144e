/*
 * Combines any number of input validators into one JavaScript expression: addValidator appends to
 * a list, and render writes each validator's own output in insertion order, joined by string
 * concatenation.
 */
package com.ibm.ccd.common.web.webobjects.validators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AggregateCtrlValidator implements IInputValidator
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/AggregateCtrlValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name:  $";


	/**
	 * Validators in the order they were added; duplicates are kept and are rendered once per add.
	 */
	private List _validators = new ArrayList();
	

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
		
		boolean first = true;
		
		while (it.hasNext())
		{
			if (first)
			{
				first = false;
			}
			else
			{
				// The separator goes before every validator except the first, so validators A and
				// B give A + "" + B, and an empty list appends nothing.
				buf.append(" + \"\" + ");
			}
			
			IInputValidator validator = (IInputValidator)it.next();
			
			validator.render(buf);
		}
		
	}


}
