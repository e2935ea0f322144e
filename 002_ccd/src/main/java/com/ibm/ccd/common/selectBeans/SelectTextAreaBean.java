package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

/**
 * SelectTextAreaBean - displays a way to type a long string value
 */
public class SelectTextAreaBean extends ISelectBeanAdapter {
public static final String copyright =
    "Licensed Material - Property of Examplesoft , 5724-I68. "
  + "(C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved. "
  + "US Government Users Restricted Rights - Use, duplication or disclosure "
  + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectTextAreaBean.java#6 $";
	private static final String cvsTagName = "$Name$";

	// this is the bean this class is "select"ing.
	INamed bean = null;
	
	// used for reference to this form to Javascript
	String sSelectFormName = null; // name of the form, built from the prefix
	String elementName = null;	// name of the textarea element, built from the prefix
	String elementValue = null;	// value of the textarea, as set by the user via request parameter
	MessageBundle.Map buttonText = null;	// text for the buttons
	
	String displayString = null;	// this is the text to display as the label

	String sResult = null; // set by the action calling this in order to display the result for setting this attribute

	/**
	 * cRows defaults to 4 in the constructor. A cCols of 0 or less renders 80 columns with a 100%
	 * width style.
	 */
	int cRows = 0;	// rows to display
	int cCols = 0;	// columns to display
	boolean viewOnly = false;		// if in viewonly mode


	/**
	 * The prefix defaults to the bean's type, so the bean must be non-null.
	 */
	public SelectTextAreaBean( AustinContext ctx,  INamed bean) {
		this( ctx, bean, bean.getType());
	}
	public SelectTextAreaBean( AustinContext ctx,  INamed bean, String prefix) {
		this.setAustinContext( ctx);
		this.bean = bean;
		this.prefix = prefix;
		// After trimming, displayString must have at least one character, because getAfter and
		// getCurrent uppercase its first character with setCharAt(0).
		this.displayString = bean.getType();
		this.elementValue = ""; 
		this.buttonText = ctx.getMap( ResourceList.SELECTBEANS_MAP_NEXT);
		this.cRows = 4;
		this.sResult = "";
	}
	public StringBuffer getBefore() {
		// elementName is rebuilt in every entry point so it is set whichever method runs first. It
		// is always "ta_" plus the prefix, e.g. "ta_notes", and doSelect reads the same parameter
		// name.
		elementName = new StringBuffer ().append("ta_").append(prefix).toString();
		// what to print before showing all the choices
		StringBuffer sb= new StringBuffer("<table> <tr>\n");
		sb.append( new StringBuffer ().append("<td>").append( ctx.getMessage( ResourceList.SELECTBEANS_INFO_CREATE_EDIT).toString()).append(" ").append( this.bean.getType()).append(".</td>\n").toString());
		sb.append("</tr></table>\n");
		return(sb);
	}
	public StringBuffer getAfter() {
		elementName = new StringBuffer ().append("ta_").append(prefix).toString();
		// what to print after the selection: the label and a read-only textarea
		StringBuffer sb = new StringBuffer("<table width=100%>\n");
		StringBuffer tdisp = new StringBuffer( displayString.trim());
		tdisp.setCharAt(0, Character.toUpperCase( displayString.charAt(0)));
		sb.append( new StringBuffer().append("<tr><td>").append( tdisp.toString()).append(":</td></tr>\n").toString());
				// The value is escaped, so text containing "</textarea>" cannot end the element
				// early.
				sb.append( new StringBuffer().append( "<tr><td width=100%><textarea readonly name=").append( elementName).append( cCols > 0 ? new StringBuffer ().append(" cols=").append( cCols).toString() : " cols=80 style=\"width=100%\"").append( " rows=").append( cRows).append( ">").append( escapeHtml( elementValue)).append("</textarea></td></tr>\n").toString());
		// A result row appears only when sResult is non-empty. sResult starts as "".
		if (!"".equals( sResult))
			sb.append( new StringBuffer().append("<tr><td>").append( UtilBean.showResult(ctx, sResult)).append("</td></tr>\n").toString());
		sb.append("</table>\n");

		return(sb);
	}
/**
 * getCurrent builds the form with the textarea and, unless view only, a submit button
 */
	public StringBuffer getCurrent(HttpServletRequest   request) throws AustinException {
	   	String url = this.url;
	String selectBeanString = getSelectBeanString();
	StringBuffer sbForm= new StringBuffer(5000);

		StringBuffer tdisp = new StringBuffer( displayString.trim());

		sSelectFormName = new StringBuffer ().append("ta_").append(prefix).append("_form").toString();
		elementName = new StringBuffer ().append("ta_").append(prefix).toString();
		// A null request is allowed here and leaves doit2 empty. Otherwise the earlier doit2 value
		// is carried into the next post.
		String doit2 = ""; // so if this is the second (or more) time through this method (and so doit2 has a value) then put it back in
		if (null != request)
			doit2 = StringUtils.checkString( request.getParameter( "doit2"), "");

		sbForm.append("<table border=0 width=100%>\n");
		sbForm.append( new StringBuffer ().append("<form method=post name=\"").append( sSelectFormName).append("\" action=\"").append( url).append("\" onsubmit='return true'>\n").toString());
		sbForm.append( new StringBuffer ().append("<input type=hidden name=\"doit\" value=\"").append( selectBeanString).append("\">\n").toString());
		// doit2 comes from the request, so it is escaped before going into the attribute.
		sbForm.append( new StringBuffer ().append("<input type=hidden name=\"doit2\" value=\"").append( escapeHtml( doit2) ).append("\">\n").toString());
		sbForm.append( new StringBuffer ().append("<input type=hidden name=\"sequence\" value=\"").append( nextSequence).append("\">\n").toString());
		sbForm.append( new StringBuffer ().append(currentBackLinks.getIntoForm()).append("\n").toString());
		
		tdisp.setCharAt(0, Character.toUpperCase( displayString.charAt(0))); 
		sbForm.append( new StringBuffer ().append("<tr><td>").append( tdisp.toString()).append("</td></tr>").toString());
		// In view only mode the textarea is readonly and no submit button is added, so the form
		// cannot advance the chain.
		sbForm.append( new StringBuffer().append( "<tr><td width=100%><textarea").append( viewOnly ? " readonly" : "").append( " name=").append( elementName).append( cCols > 0 ? new StringBuffer ().append(" cols=").append( cCols).toString() : " cols=80 style=\"width=100%\"").append( " rows=").append( cRows).append( ">").append( escapeHtml( elementValue)).append("</textarea></td></tr>\n").toString());
		// button to access the next select bean in this chain of links
		if ( !viewOnly)
			sbForm.append( new StringBuffer ().append("<td>").append( UtilBean.getSubmitButton( ctx, this.buttonText, sSelectFormName, true)).append("</td>\n").toString());
		sbForm.append( "</form>\n");
		// finish table
		sbForm.append( "</tr>\n</table>\n\n");

		return( sbForm);

	}
	public void setElementValue ( String elementValue) {
		this.elementValue = elementValue;
	}
	public void setButtonText ( MessageBundle.Map text) {
		this.buttonText = text;
	}
	public void setResult ( String sResult) {
		this.sResult = sResult;
	}
	/**
	 * A missing parameter sets the value to "".
	 */
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
		elementName = new StringBuffer ().append("ta_").append(prefix).toString();
		setElementValue( StringUtils.checkString( request.getParameter( elementName),""));
	}

	private static String escapeHtml( String s) {
		// Null passes through rather than throwing. StringBuffer.append then writes it as the text
		// "null".
		if (s == null)
			return null;
		StringBuffer out = new StringBuffer( s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
