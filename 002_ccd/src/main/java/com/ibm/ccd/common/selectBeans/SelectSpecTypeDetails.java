/*
 * Renders a page step where the user picks how a spec's file is laid out and writes that choice
 * into the wrapped SpecTypeBean. The layouts offered are delimited with a typed delimiter,
 * tab-delimited, CSV, fixed-width and XML, along with how many header lines to skip. getBefore
 * prints the localized instructions. getCurrent returns a JavaScript validator followed by the
 * form that calls it on submit. doSelect reads the posted file_type, delimiter and ignore_header
 * values and hands all three to the bean in one setFileType call. getAfter reports the type stored
 * in the bean, so the bean's fileType must already be set before it runs.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.SpecTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecFileTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

/**
 * Select step for the file type details of one SpecType, built on the adapter's shared url,
 * sequence and back-link state.
 */
public class SelectSpecTypeDetails extends ISelectBeanAdapter {

/**
 * This is a SelectBean used to select details for a particular SpecType
 * reference.
 */
public static final String copyright =
    "Licensed Material - Property of Examplesoft , 5724-I68. "
  + "(C) Copyright Examplesoft Ltd. 2000, 2004 - All Rights Reserved. "
  + "US Government Users Restricted Rights - Use, duplication or disclosure "
  + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectSpecTypeDetails.java#6 $";
	private static final String cvsTagName = "$Name$";

	// the bean whose file type details are selected
	SpecTypeBean spcTypeBean = null;

	MessageBundle.Map buttonText = null;


	StringBuffer val;

	/**
	 * Any INamed that is not a SpecTypeBean fails here with a ClassCastException, so the cast is
	 * checked at construction rather than on first use.
	 */
	public SelectSpecTypeDetails( AustinContext ctx,  INamed bean) {
		setAustinContext( ctx);
		// bean is expected to be a SpecTypeBean. Can get to it via this.spcTypeBean.
		this.spcTypeBean = (SpecTypeBean)bean;
		this.val = new StringBuffer("..");
		// The prefix is fixed, so every instance of this step shares the same prefix.
		this.prefix = "spec_type_details";
	}
/**
 * getBefore tells it what to print before showing all the choices.
 */
	public StringBuffer getBefore() {
		// The instruction text is inserted as-is inside a single-cell table.
		StringBuffer sb= new StringBuffer("<table> <tr><td>\n");
			sb.append(ctx.getMessage( ResourceList.SELECTBEANS_INFO_SELECT_SPEC_DETAILS).toString());
		sb.append("</td></tr></table>\n");
		return(sb);
	}
	public StringBuffer getAfter() {
		StringBuffer sb= new StringBuffer("<table> <tr><td>");
		// fileType must be non-null, since equals is called on it. The delimiter is shown only for
		// the delimited type, and it is HTML-escaped because the user typed it. For example, a
		// delimiter of '<' is shown as "(&lt;)".
		sb.append( ctx.getMessage( ResourceList.SELECTBEANS_INFO_SELECTED).toString()
			+ SpecFileTypeEnum.getEnumFromDbName( this.spcTypeBean.fileType).toString(ctx)
			+ ( this.spcTypeBean.fileType.equals( SpecFileTypeEnum.DELIMITED_ENUM.db)
				? " (" + escapeHtml( String.valueOf( this.spcTypeBean.delim)) + ")"
				: "")
			+ "</b> </td>\n");
		// Closes the summary table opened at the start of this method.
		sb.append("</tr></table>\n");
		return(sb);
	}
 /**
 * getCurrent builds the file type detail form together with its validation script.
 */
public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
		// The script and the form are built separately so the script can be placed first, ahead of
		// the form whose onsubmit calls checkDetail.
		StringBuffer sbForm= new StringBuffer(5000);
		StringBuffer sbJS= new StringBuffer(5000);

		sbJS.append("\n<script language=\"JavaScript\">\n");
		// checkDetail resets file_type to the sentinel "-1", then copies in the value of every
		// checked element. Because the radios all share the name "del", at most one value is
		// copied. Submission is refused if no type was picked or ignore_header is blank. It is
		// also refused when the delimited type is chosen with an empty delimiter. The localized
		// messages sit inside single-quoted JavaScript strings.
		sbJS.append(
		 "function checkDetail() {\n"
		+ "   var f = document.sel_spec_type_detail_form; \n"
		+ "   var el = f.elements; \n"
		+ "   f.file_type.value = \"-1\"\n"
		+ "   for (var i=0; i < el.length; i++) { \n"
		+ "     if (el[i].checked) {\n"
		+ "        f.file_type.value = el[i].value; }\n"
		+ "   }\n"
		+ "   if (f.file_type.value == \"-1\") {"
		+ "       alert ('" + ctx.getMessage( ResourceList.SELECTBEANS_INFO_CHOOSE_A_TYPE).toString() + "'); \n"
		+ "       return false;\n" 
		+ "       }\n"
		+ "   if (f.ignore_header.value == \"\") {"
		+ "       alert ('" + ctx.getMessage( ResourceList.SELECTBEANS_INFO_SPECIFY_HOW_MANY_LINES).toString() + "'); \n"
		+ "       return false;\n" 
		+ "       }\n"
		+ "   if ( (f.file_type.value == \"" + SpecFileTypeEnum.DELIMITED_ENUM.db + "\") "
		+ "&& (f.delimiter.value == '')){ \n"
		+ "       alert ('" + ctx.getMessage( ResourceList.SELECTBEANS_INFO_CHOOSE_A_DELIMITER).toString() + "'); \n"
		+ "       return false;\n" 
		+ "       }\n"
		+ "   return true; }\n"
		+ "</script>\n");

		// defining form; the checked radio value is copied into file_type on submit
		sbForm.append(
		 "<form method=post name=\"sel_spec_type_detail_form\" action=\"" + url + "\" onsubmit='return checkDetail();'>\n"
		+ "<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n"
		+ "<input type=hidden name=\"sequence\" value=\"" + nextSequence + "\">\n"
		+ currentBackLinks.getIntoForm()
		+ "<input type=hidden name=\"file_type\" value=\"\">\n" 
		+ "<table border=0>\n" 
		+ "<tr> <td> <input type=radio name=\"del\" value=\"" + SpecFileTypeEnum.DELIMITED_ENUM.db + "\"> </td> \n" 
 			+ "<td> " + SpecFileTypeEnum.DELIMITED_ENUM.toString(ctx)
			+ " <input class=\"form\" type=text name=\"delimiter\"> </td> </tr> \n" 
		+ "<tr> <td> <input type=radio name=\"del\" value=\"" + SpecFileTypeEnum.TAB_DELIMITED_ENUM.db + "\"> </td> \n" 
 			+ "<td> " + SpecFileTypeEnum.TAB_DELIMITED_ENUM.toString(ctx) + " </td> </tr> \n" 
		+ "<tr> <td> <input type=radio name=\"del\" value=\"" + SpecFileTypeEnum.CSV_ENUM.db + "\" > </td> \n" 
 			+ "<td> " + SpecFileTypeEnum.CSV_ENUM.toString(ctx) + " </td> </tr> \n" 
		+ "<tr> <td> <input type=radio name=\"del\" value=\"" + SpecFileTypeEnum.FIXEDWIDTH_ENUM.db + "\"> </td> \n" 
 			+ "<td> " + SpecFileTypeEnum.FIXEDWIDTH_ENUM.toString(ctx) + " </td> </tr> \n" 
		+ "<tr> <td> <input type=radio name=\"del\" value=\"" + SpecFileTypeEnum.XML_ENUM.db + "\"> </td> \n" 
 			+ "<td> " + SpecFileTypeEnum.XML_ENUM.toString(ctx) + " </td> </tr> \n" 

		+ ctx.getMessage( ResourceList.SELECTBEANS_INFO_IGNORE_HEADER).toString()
		+ "</td>"
		+ "<td valign=middle><input class=\"form\" type=text name=\"ignore_header\" value=\"0\">&nbsp;&nbsp;"
		+ ctx.getMessage( ResourceList.SELECTBEANS_INFO_LINES_AT_TOP).toString() + "<tr><td>"
		+ UtilBean.getSubmitButton( ctx, ctx.getImage( ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON),
		                            "sel_spec_type_detail_form", true)										  
		+ "</td>"
		+ "<td> &nbsp; </td> </tr>"
		+ "</form>\n"
		+ "</table>\n\n");

		// The result is the script followed by the form, which is the order checkDetail needs.
		sbJS.append( "" + sbForm.toString() );
		return(sbJS);

	}
	/**
	 * file_type arrives as the enum db name that checkDetail copied from the checked radio. The
	 * delimiter is read for every type, and the bean's setFileType decides what to do with it.
	 */
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);

		// Each parameter goes through checkString with an empty default, so setFileType receives
		// strings rather than raw request values.
		String file_type = StringUtils.checkString(request.getParameter("file_type"),"");

		String delimiter = StringUtils.checkString(request.getParameter("delimiter"),"");
		String ignore = StringUtils.checkString(request.getParameter("ignore_header"),"");

		spcTypeBean.setFileType( file_type, delimiter, ignore);
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies everything else, so a"b
	 * becomes a&quot;b. The input must be non-null because s.length() is called at once.
	 */
	private static String escapeHtml( String s) {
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
