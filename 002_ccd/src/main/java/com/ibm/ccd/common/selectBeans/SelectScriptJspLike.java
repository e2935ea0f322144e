/*
 * Two-option selector that marks a script as ASP/JSP-like or regular, storing the choice as the
 * string "true" or "false" on the wrapped ScriptBean. getCurrent builds the fixed options and a
 * select-only form mapping before handing rendering to the parent. doSelect writes the posted
 * value back, and getAfter shows the localized label of the current setting.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public class SelectScriptJspLike extends DropDownSelectBean 
{
	public static final String
		copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectScriptJspLike.java#6 $";
	private static final String cvsTagName = "$Name$";

	/**
	 * SelectScriptJspLike constructor.
	 * 
	 * @param ctx			AustinContext
	 * @param scriptBean	ScriptBean
	 */
	public SelectScriptJspLike(AustinContext ctx, ScriptBean scriptBean) {
		super(ctx, new NamedBean(scriptBean, ctx.getMessage(ResourceList.GENERAL_INFO_TYPE).toString(), ""));
		prefix = "script_jsp_like";
	}
	
	protected ScriptBean getScriptBean() {
		return (ScriptBean)((NamedBean)bean).getBean();
	}

	/**
	 * Method getCurrent.
	 * @param request HttpServletRequest
	 * @return StringBuffer
	 */
	public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {

		// A script with no JSP-like value is preselected as regular, through the "false" fallback
		// given to checkString.
		initialValue = StringUtils.checkString(getScriptBean().getJspLike(), "false");

		fmSelect = new FormMapping(url, getSelectBeanString(),nextSequence,new String[]{"sel_script_jsp_like_display","sel_script_jsp_like"});
		// Only selection is offered; the edit, view and new links are switched off.
		fmEdit	= null;
		fmView	= null;
		fmNew 	= null;

		selectTxts		=	new String[]	{ctx.getMessage(ResourceList.SELECTBEANS_INFO_ASP_JSP_LIKE).toString(),ctx.getMessage(ResourceList.SELECTBEANS_INFO_REGULAR).toString()};
		// Values line up with the texts by index: "true" for ASP/JSP-like and "false" for regular.
		selectValues	=	new String[]	{"true","false"};

		return super.getCurrent(request);
	}

	/**
	 * Method getAfter.
	 * @return StringBuffer
	 */
	public StringBuffer getAfter() {

		// Anything other than exactly "true", null included, shows the regular label.
		return new StringBuffer(
			new StringBuffer()
				.append("<table><tr><td>")
				.append(ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_TYPE).toString())
				.append(": <b>")
				.append("true".equals(getScriptBean().getJspLike()) ? ctx.getMessage(ResourceList.SELECTBEANS_INFO_ASP_JSP_LIKE).toString(): ctx.getMessage(ResourceList.SELECTBEANS_INFO_REGULAR).toString())
				.append("</b>.</td></tr></table>\n")
				.toString());
	}

	/**
		* doSelect
		*
		* @param javax.servlet.http.HttpServletRequest request
		*/
	public void doSelect(HttpServletRequest request) throws AustinException {
		setRequest(request);

		// A missing parameter falls back to "false", so the script is stored as regular.
		String sJspLike = StringUtils.checkString(request.getParameter("sel_script_jsp_like"), "false");

		getScriptBean().setJspLike(sJspLike);
	}

}
