package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.enum_.gen.LookupTableEnum;
import com.ibm.ccd.common.web.webobjects.IFormValidator;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

/**
 * 
 * This validator is to be used for lookup table keys to operate across two controls
 * (one for the start and one for the end) on a single jsp page
 */
public class LookupTableKeyValidator implements IFormValidator
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/LookupTableKeyValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name$";


	/**
	 * The lookup table type and the start and end controls are kept exactly as passed to the
	 * constructor.
	 */
	private LookupTableEnum _type;
	private InputCtrl _start;
	private InputCtrl _end;
	
	/**
	 * Constructor for LookupTableKeyValidator.
	 * @param start
	 * @param end
	 * @param type
	 */
	public LookupTableKeyValidator(InputCtrl start,InputCtrl end,LookupTableEnum type) 
	{
		// No check is made that start and end are non-null or that they differ.
		super();
		
		_start = start;
		_end  = end;
		_type = type;
	}
	/**
	 * Renders nothing.
	 */
	public void render(StringBuffer buf)
	{
		
	}

}
