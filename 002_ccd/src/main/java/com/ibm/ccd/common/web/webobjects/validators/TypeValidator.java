package com.ibm.ccd.common.web.webobjects.validators;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;

public class TypeValidator extends AbstractInputValidator
{
	/**
     *     Copyright Indicator
    */
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * constant for CVS Header information
     */
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/validators/TypeValidator.java#6 $";

    /**
     *  constant for CVS Development Tag or Name information
     */
    private static final String cvsTagName = "$Name$";


	/**
	 * Must be non-null, because getValidatorJSFunctionName reads its num field.
	 */
	private BasicTypeEnum _type;


	/**
	 * Constructor for TypeValidator.
	 * @param ctrl
	 * @param type
	 * @param errMsg
	 */
	public TypeValidator(InputCtrl ctrl, BasicTypeEnum type,String errMsg) 
	{
		super(ctrl,errMsg);
		_type = type;
	}

	/**
	 * Constructor for TypeValidator.
	 * @param ctrl
	 * @param type
	 */
	public TypeValidator(InputCtrl ctrl, BasicTypeEnum type) 
	{
		super(ctrl);
		_type = type;
	}

    public boolean isCtrlSpecific()
    {
        // type_validator functions are shared by all controls, so the
        // function name is not suffixed with the control name.
        return false;
    }
	
	/**
	 * Method getValidatorJSFunctionName.
	 * @return String, or null if the type has no JS type validator
	 */
	public String getValidatorJSFunctionName()
	{
		String result = null;
		
		// Only codes 2, 8, 10 and 14 map to a function. Any other code leaves null, so render
		// emits "" and the control gets no type check.
		switch (_type.num)
		{
			case BasicTypeEnum.CURRENCY  : result = "type_validator_currency";
												break;
			case BasicTypeEnum.INTEGER  : result = "type_validator_integer";
												break;
			// 10 falls through to 14, so both codes share the number validator.
			case BasicTypeEnum.NUMBER : 
			case BasicTypeEnum.SEQUENCE : result = "type_validator_number";
												break;
		}	

		return result;
	}

}
