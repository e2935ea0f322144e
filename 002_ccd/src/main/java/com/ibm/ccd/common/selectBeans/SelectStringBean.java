/*
 * Collects a StringBean's value through a text field. The field name is "string" plus the bean
 * type after StringUtils.removeSpaces, and excluded characters are passed on to
 * SelectTextFieldBean. doSelect lets the parent handle the request first and then stores the
 * posted text as the bean's name.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.StringBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * SelectStringBean - displays a way to type a string value
 */
public class SelectStringBean extends SelectTextFieldBean {
public static final String copyright =
    "Licensed Material - Property of Examplesoft , 5724-I68. "
  + "(C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved. "
  + "US Government Users Restricted Rights - Use, duplication or disclosure "
  + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectStringBean.java#6 $";
	private static final String cvsTagName = "$Name$";

	public SelectStringBean( AustinContext ctx,  StringBean bean, String sExcludeChars) {
		super( ctx, bean,
		new StringBuffer ().append("string").append( StringUtils.removeSpaces( bean.getType())).toString(),
		sExcludeChars );
	}

	/**
	 * The parent's doSelect runs before the value is read, so the name set here is the one that
	 * remains. The parameter is looked up under the inherited elementName.
	 */
	public void doSelect(HttpServletRequest request) throws AustinException {
		super.doSelect( request);
		setRequest(request);
		String sName = StringUtils.checkString(
			request.getParameter( this.elementName),"");
		((StringBean)this.bean).setName( sName);
	}
	/*
	 * Used to set the initial value of the text field
	 * @param init initial value of text field
	 */
	public void setInitialValue( String init) {
		// Sets the inherited initialValue that the text field starts with.
		initialValue = init;
	}

}
