package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DiffTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * This select bean can be used to choose the difference
 * types in a pop up window.
 *
 */
public class SelectDiffType extends ISelectBeanAdapter {	
	/**
	 * The copyright String
	 */
	public static final String copyright =
		"Licensed Material - Property of Example Vendor , 5724-I68"
			+ ". (C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	/**
	 *	The CVS Header information of this object
	 */
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDiffType.java#6 $";
	/**
	 * 	The CVS Tag of the version object
	 */
	private static final String cvsTagName = "$Name$";  

	private int companyId = -1;
	private DiffTypeBean diff = null;
	private boolean close = false;
	/**
	 * Constructor
	 * @param ctx the context of this object
	 * @param diffTypeBean the bean holding the selected difference types
	 * @param close whether the pop up window is closed after a selection
	 */
	public SelectDiffType(
		AustinContext ctx,
		DiffTypeBean diffTypeBean,
		boolean close) {
		setAustinContext(ctx);
		// This bean receives the names and ids that doSelect reads from the form.
		this.diff = diffTypeBean;
		this.close = close;
		prefix = "diff_type";
	}
	/**
	 * @param s the text to write into the page
	 * @return the text with the HTML special characters replaced by entities
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		// Capacity is a lower bound; e.g. "x&y" (3 chars) becomes "x&amp;y" (7 chars).
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// Apostrophes become &#39;, so the value stays intact whether the attribute uses
				// single or double quotes.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	* @return a simple info text
	*/
	public StringBuffer getBefore() {
		StringBuffer table = new StringBuffer("\n" + "<table border=0><tr>\n");
		table.append("<td>"
				+ ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_DIFFERENCE_TYPES).toString()
				+ ".</td>\n");
		table.append("</tr></table>\n");
		return table;
	}
	/**
	* @return the form to select the difference types
	* @throws AustinException if something fails
	*/
	public StringBuffer getCurrent(HttpServletRequest request)
		throws AustinException {
		companyId = ctx.getCompanyId();
		StringBuffer table = new StringBuffer("\n" + "<table border=0><tr>\n");
		// The script goes into its own buffer and the table is appended after it. The functions
		// are then defined before the popup button refers to them.
		StringBuffer js = new StringBuffer("");
		// the javascript to open the pop up window
		js.append(
			"<script language=\"JavaScript\">\n"
				+ "var win_diff = null;\n"
				+ "\n"
				+ "function openDiffTypeWin() {\n"
				+ "\t\twin_diff = openTrigoPopupWin('"
				+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_DIFF_TYPE)
				+ "');\n"
				+ "}\n"
				+ "\n"
				+ "function closeWin() {\n"
				+ "\tif (win_diff != null && !win_diff.closed)\n"
				+ "\t\twin_diff.close();\n"
				+ "}\n"
				+ "\n"
				+ "function postRes(ids, names) {\n"
				+ "\tvar f = document.select_diff_type_form;\n"
				+ "\tf.diff_type_names.value = names;\n"
				+ "\tf.diff_type_ids.value = ids;\n"
				+ "\tf.diff_type_names.focus();\n"
				+ (close ? "closeWin();\n" : "")
				+ "}\n"
				+ "\n"
				+ "function check_diff_type_form() {\n"
				+ "\tvar f = document.select_diff_type_form;\n"
				+ "\tvar s = ''\n"
				+ "\t\t+ checkText(f.diff_type_names, 'Differences Types');\n"
				+ "\tif (s == '')\n"
				+ "\t\treturn true;\n"
				+ "\tshowFormError(s);\n"
				+ "\treturn false;\n"
				+ "}\n"
				+ "</script>\n");
		// The names field blurs on focus, so only postRes can fill it. postRes sets names and ids
		// together and closes the pop up if close is true. The back links are written before
		// </form> so they are posted with this form.
		table.append(
			"<form method=post name=select_diff_type_form onsubmit='return check_diff_type_form()'>\n"
				+ "<input type=hidden name=doit value="
				+ "sel_diff_type"
				+ ">\n"
				+ "<input type=hidden name=sequence value='"
				+ nextSequence
				+ "'>\n"
				+ "<input type=hidden name=diff_type_ids value=\"" + escapeHtml(diff.diff_type_ids)+ "\">\n"
				+ "<td nowrap>"
				+ ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_DIFFERENCE_TYPES).toString()
				+ " <input class=\"form\" type=textfield size=50 name=diff_type_names onfocus='blur()' value=\""+escapeHtml(diff.diff_type_names)+"\"></td>\n"
				+ "<td>"
				+ UtilBean.getSubmitButtonJS(
					ctx,
					ctx.getImage(ResourceList.COMMON_IMAGE_POPUP_BUTTON),
					"onclick='openDiffTypeWin(); return false'",
					true)
				+ "</td>"
				+ "<td>"
				+ UtilBean.getSubmitButton(
					ctx,
					ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON),
					"select_diff_type_form",
					true)
				+ "</td>"
				+ currentBackLinks.getIntoForm()
				+ "</form>\n");
		
		table.append("</tr></table>\n");
		// The script comes before the table in the returned buffer.
		js.append(table);
		return js;
	}
	/**
	* @return a simple info text
	*/
	public StringBuffer getAfter() {
		StringBuffer table = new StringBuffer("\n" + "<table border=0><tr>\n");
		// Displays the chosen type names, not ids, escaped like the form field.
		table.append("<td>"
				+ ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_DIFFERENCE_TYPES).toString()
				+ ": <b>"
				+ escapeHtml(diff.diff_type_names)
				+ "</b>.</td>\n");
		table.append("</tr></table>\n");
		return table;
	}
	/**
	* process the request parameters to select the right object
	* @param request
	* @throws AustinException if something fails during the processing
	*/
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);
			// Each select replaces both fields with the values postRes placed in the form; ids and
			// names travel as separate parameters.
			diff.diff_type_names = StringUtils.checkString(request.getParameter("diff_type_names"), "");
			diff.diff_type_ids = StringUtils.checkString(request.getParameter("diff_type_ids"), "");		
	}	
}
