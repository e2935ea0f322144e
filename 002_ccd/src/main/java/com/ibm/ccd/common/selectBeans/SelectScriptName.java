package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * SelectScriptName is a select bean that represents a bean's name.
 * It correctly handles prepending the object type to the "Name" label;
 *
 */
public class SelectScriptName extends SelectTextFieldBean 
{
	
	public static final String
		copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectScriptName.java#6 $";
	private static final String cvsTagName = "$Name$";

	/**
	* Constructor.
	* @param ctx Current Austin Context
	* @param scriptBean ScriptBean
	*/
	public SelectScriptName(AustinContext ctx, ScriptBean scriptBean) {
		super(ctx, scriptBean, "script_name", "'\"<>/");
	}

	/**
	* getCurrent   Clears the initial value and renders the text field.

	* @param request HttpServletRequest .
	* @return StringBuffer - an HTML span tag which represents the Name and Value of the current object
	*   attribute in standard abbreviated format.
	*/
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

		initialValue = "";
		return super.getCurrent(request);
	}

	/**
	* getLabelSuffix
	*
	*
	* @return String containing the string " Name"
	*/
	protected String getLabelSuffix() {

		return " Name";
	}

	/**
	* doSelect
	*
	* @param javax.servlet.http.HttpServletRequest request
	*/
	public void doSelect(HttpServletRequest request) throws AustinException {
		
		super.doSelect(request);
		setRequest(request);

		String sName = StringUtils.checkString(request.getParameter(elementName), "");

		((ScriptBean) bean).setName( sName );
		setElementValue (sName);
	}

}
