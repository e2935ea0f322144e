/*
 * Plain holder for the pieces a page needs to draw one input field in a form: text before and
 * after the field, the button label, the form name and action URL, a JavaScript body, a doit value
 * and the current back links. It has no logic. Every value is set by the constructor and can be
 * replaced through a setter.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.selectBeans.BackLink;

public class InputBean
{
	
	public static final String copyright =
		"Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
			+ " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
			+ " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/InputBean.java#6 $";
	private static final String cvsTagName = "$Name$";

	private String inputField;
	private String beforeString;
	private String afterString;
	private String js_body;
	/**
	 * The button label is kept as a localized message map rather than a plain string.
	 */
	private MessageBundle.Map buttonText;
	private BackLink current_back_links;
	private String formName;
	private String url;
	private String doit;
	
	/**
	 * Parameter names differ from the getters they feed: button_name is read by getButtonText,
	 * actionURL by getActionURL, javascript_body by getJavaScriptBody and doit by getDoitValue.
	 */
	public InputBean(String inputField, 
					 MessageBundle.Map button_name, 
					 String before,
					 String after,
					 String formName,
					 String actionURL,
					 String javascript_body,
					 String doit,
					 BackLink current_back_links)
	{
		this.inputField = inputField;
		this.buttonText = button_name;
		this.beforeString = before;
		this.afterString = after;
		this.formName = formName;
		this.js_body = javascript_body;
		this.current_back_links = current_back_links;
		this.url = actionURL;
		this.doit = doit;
		
	}
	
	public String getInputField()
	{
		return inputField;
	}

	public void setInputField(String inputField)
	{
		this.inputField = inputField;
	}

	public String getBeforeString()
	{
		return beforeString;
	}

	public void setBeforeString(String beforeString)
	{
		this.beforeString = beforeString;
	}
	
	public String getAfterString()
	{
		return afterString;
	}
	
	public void setAfterString(String afterString)
	{
		this.afterString = afterString;
	}
	
	public String getFormName()
	{
		return formName;
	}
	
	public void setFormName(String formName)
	{
		this.formName = formName;
	}
	
	public String getJavaScriptBody()
	{
		return js_body;
	}
	
	public void setJavaScriptBody(String js_body)
	{
		this.js_body = js_body;
	}
	
	public BackLink getCurrentBackLinks()
	{
		return current_back_links;
	}
	
	public void setCurrentBackLinks(BackLink currentBackLinks)
	{
		current_back_links = currentBackLinks;
	}

	public MessageBundle.Map getButtonText()
	{
		return buttonText;
	}

	public void setButtonText(MessageBundle.Map buttonText)
	{
		this.buttonText = buttonText;
	}

	/**
	 * Returns the URL passed to the constructor as actionURL, or the one set later by
	 * setActionURL.
	 */
	public String getActionURL()
	{
		return url;
	}
	
	public void setActionURL(String url)
	{
		this.url = url;
	}
	
	public String getDoitValue()
	{
		return doit;
	}
	
	public void setDoitValue(String doit)
	{
		this.doit = doit;
	}
}
