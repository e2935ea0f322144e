package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.DiffCatItemsBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;

import javax.servlet.http.HttpServletRequest;

/**
 * This select bean can be used to choose the display options
 * for the differences of catalog items in a pop up window.
 *
 */
public class SelectDiffCatItems extends ISelectBeanAdapter {	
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
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectDiffCatItems.java#6 $";
	/**
	 * 	The CVS Tag of the version object
	 */
	private static final String cvsTagName = "$Name$";  

	/**
	 * companyId is refreshed from the context on every getCurrent call, so it reflects the context
	 * at render time.
	 */
	private int companyId = -1;
	private ICatalog ctg = null;
	private DiffCatItemsBean diff = null;
	boolean close = false;
	/**
	 * Constructor
	 * @param ctx the context of this object
	 * @param ctg the catalog
	 * @param diff the bean holding the selected display options
	 * @param close whether the pop up window is closed after a selection
	 */
	public SelectDiffCatItems(
		AustinContext ctx,
		ICatalog ctg,
		DiffCatItemsBean diff,
		boolean close) {
		setAustinContext(ctx);
		this.ctg = ctg;
		this.diff = diff;
		this.close = close;
		prefix = "diff_catitems";
	}
	/**
	 * @param s the text to write into the page
	 * @return the text with the HTML special characters replaced by entities
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		// The buffer size is only a starting capacity. Each escaped character grows the output,
		// e.g. "a<b" (3 chars) becomes "a&lt;b" (6 chars).
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// Single quotes are escaped as well as double quotes, so the result can sit inside
				// an attribute quoted either way.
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
				+ ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_DISPLAY_OPTION).toString()
				+ "</td>\n");
		table.append("</tr></table>\n");
		return table;
	}
	/**
	* @return the form to select the display options
	* @throws AustinException if something fails
	*/
	public StringBuffer getCurrent(HttpServletRequest request)
		throws AustinException {
		companyId = ctx.getCompanyId();
		StringBuffer table = new StringBuffer("\n" + "<table border=0><tr>\n");
		// The script is built first and the form table is appended to it at the end. The page
		// therefore defines the functions before the buttons that call them.
		StringBuffer js = new StringBuffer("");
		// the javascript to open the pop up window
		js.append(
			"<script language=\"JavaScript\">\n"
				+ "var win_diff = null;\n"
				+ "\n"
				+ "function openDiffWin() {\n"
				+ "\t\twin_diff = openTrigoPopupWin('"
				+ Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_DIFF_CAT_ITEMS)
				+ "');\n"
				+ "}\n"
				+ "\n"
				+ "function closeWin() {\n"
				+ "\tif (win_diff != null && !win_diff.closed)\n"
				+ "\t\twin_diff.close();\n"
				+ "}\n"
				+ "\n"
				+ "function postRes(ids, names) {\n"
				+ "\tvar f = document.select_diff_catitems_form;\n"
				+ "\tf.diff_option_names.value = names;\n"
				+ "\tf.diff_option_ids.value = ids;\n"
				+ "\tf.diff_option_names.focus();\n"
				+ (close ? "closeWin();\n" : "")
				+ "}\n"
				+ "\n"
				+ "function check_diff_catitems_form() {\n"
				+ "\tvar f = document.select_diff_catitems_form;\n"
				+ "\tvar s = ''\n"
				+ "\t\t+ checkText(f.diff_option_names, 'Differences Options');\n"
				+ "\tif (s == '')\n"
				+ "\t\treturn true;\n"
				+ "\tshowFormError(s);\n"
				+ "\treturn false;\n"
				+ "}\n"
				+ "</script>\n");
		// The names field drops focus as soon as it gets it, so it cannot be typed into. Its value
		// and the hidden ids change only through postRes, which takes the chosen ids and names and
		// closes the pop up when close is set. The stored values are written back escaped so a
		// previous choice reappears on redisplay.
		table.append(
			"<form method=post name=select_diff_catitems_form onsubmit='return check_diff_catitems_form()'>\n"
				+ "<input type=hidden name=doit value="
				+ "sel_diff_catitems"
				+ ">\n"
				+ "<input type=hidden name=sequence value="
				+ nextSequence
				+ ">\n"
				+ "<input type=hidden name=diff_option_ids value=\""+escapeHtml(diff.diff_option_ids) + "\">\n"
				+ "<td nowrap>"
				+ ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_A_DISPLAY_OPTION).toString()
				+ " <input class=\"form\" type=textfield size=50 name=diff_option_names onfocus='blur()' value=\""+escapeHtml(diff.diff_option_names)+"\"></td>\n"
				+ "<td>"
				+ UtilBean.getSubmitButtonJS(
					ctx,
					ctx.getImage(ResourceList.COMMON_IMAGE_POPUP_BUTTON),
					"onclick='openDiffWin(); return false'",
					true)
				+ "</td>"
				+ "<td>"
				+ UtilBean.getSubmitButton(
					ctx,
					ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON),
					"select_diff_catitems_form",
					true)
				+ "</td>"
				+ "</form>\n");	
		table.append("</tr></table>\n");
		// The result is the script followed by the table.
		js.append(table);
		return js;
	}
	/**
	* @return a simple info text
	*/
	public StringBuffer getAfter() {
		StringBuffer table = new StringBuffer("\n" + "<table border=0><tr>\n");
		// Only the names are shown here, escaped the same way as in the form.
		table.append("<td>"
				+ ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_DISPLAY_OPTION).toString()
				+ ": <b>"
				+ escapeHtml(diff.diff_option_names)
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
			// Both fields are overwritten on every select. Names and ids are stored separately and
			// are kept in step only by postRes writing them together.
			diff.diff_option_names = StringUtils.checkString(request.getParameter("diff_option_names"), "");
			diff.diff_option_ids = StringUtils.checkString(request.getParameter("diff_option_ids"), "");		
	}	
}
