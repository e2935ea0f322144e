/*
 * Renders a bean chooser as one HTML fragment: a dropdown form with optional select, skip, view,
 * edit and new forms. Each form is described by a FormMapping, and a null mapping leaves that form
 * and its button out. getCurrent gathers the forms' onsubmit check functions into one script
 * block. It puts that block in front of a table holding the forms. The check functions of the
 * view, edit and new forms read the option chosen in the select form's dd_sel dropdown.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;

import javax.servlet.http.HttpServletRequest;

public abstract class DropDownSelectBean extends SelectNamedBean {

	public static final String copyright = "Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Parallel arrays that are read together by index: the option labels and the option values.
	 */
	String[] selectTxts = null;
	String[] selectValues = null; // unique values
	/**
	 * The value preselected in the dropdown.
	 */
	String initialValue = null;
	/**
	 * When true, a view form replaces the edit form and no new form is offered.
	 */
	boolean viewOnly = false;
	boolean sort = true;

	FormMapping fmSelect = null;
	FormMapping fmEdit = null;
	FormMapping fmNew = null;
	FormMapping fmView = null;
	FormMapping fmSkip = null;
	
	public DropDownSelectBean(AustinContext ctx, INamed bean) {
		super(ctx, bean);
	}

    public StringBuffer getCurrent(HttpServletRequest request) throws AustinException {
		return getCurrent(request, "");
    }
    
	public StringBuffer getCurrent(HttpServletRequest request, String extra) throws AustinException {

		// All form names come from prefix, and so do the generated check_<form> JavaScript
		// functions. Two beans on one page therefore need different prefixes.
		String sSelectFormName = prefix + "_sel_form";
		String sViewFormName = prefix + "_view_form";
		String sEditFormName = prefix + "_edit_form";
		String sNewFormName = prefix + "_new_form";
		String sSkipFormName = prefix + "_skip_form";

		/*
		 * create dropdown select
		 */
		StringBuffer sbForm = new StringBuffer(5000);
		// The JavaScript is built separately and placed before the HTML at the end.
		StringBuffer sbJS = new StringBuffer(5000);
		sbJS.append("<script language=\"JavaScript\">\n");

        sbForm.append("<table border=0>\n<tr>\n<td>\n");
        
        // With no values, only a "none available" message for the bean type is shown, plus a skip
        // button when fmSkip is set. No select, view or edit form is emitted.
        if (selectValues == null || selectValues.length == 0) { // empty dropdown
        	sbForm.append(
        		"<td nowrap>" + 
        		ctx.getMessage(ResourceList.SELECTBEANS_INFO_NO_BEAN_AVAILABLE, new Object[] { bean.getType() }).toString() + 
				"</td>\n" + 
				(fmSkip == null ? "" : "<td>" + 
						UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_SKIP), getAltSkip(), sSkipFormName, true) + 
						"</td>\n") +
        		"<td width=100% ></td>\n");
		} else {
			if (null != fmSelect) {
				fmSelect.setRequest(request);
				// The select form carries currentBackLinks, the stack as it is now, while the
				// view, edit and new forms carry newBackLinks. In noSelect mode the message
				// changes to "available" and the select button is left out.
				String selectAdd = "" +
					currentBackLinks.getIntoForm() +
					"<td nowrap>" +
					(noSelect ? ctx.getMessage(ResourceList.SELECTBEANS_INFO_AVAILABLE_BEANS, new Object[] { bean.getType() }).toString() :
								ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECT_BEAN, new Object[] { bean.getType() }).toString())+
					"</td>\n" +
					"<td>" +
					UtilBean.dropDown(ctx, "dd_sel", selectValues, selectTxts, initialValue, "", sort) +
					"</td>\n" +
					(noSelect ? "" :
							"<td>" + 
							UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON), getAltSelect(), sSelectFormName, true) + 
							"</td>\n") +
					(fmSkip == null ? "" : "<td>" + 
							UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.SELECTBEANS_MAP_SKIP), getAltSkip(), sSkipFormName, true) + 
							"</td>\n");
				sbForm.append(fmSelect.getHTMLFrom(sSelectFormName, selectAdd + extra));
				sbJS.append(fmSelect.getJS(sSelectFormName, sSelectFormName));
			}
			if (viewOnly) {
				if (null != fmView) {
					fmView.setRequest(request);
					String viewAdd = 
						"" +
						newBackLinks.getIntoForm() +
						"<td width=100%></td>\n" +
						"<td>" +
						UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON), getAltView(), 
										sViewFormName, true) + 
						"</td>\n";
					sbForm.append(fmView.getHTMLFrom(sViewFormName, viewAdd));
					// The check function is tied to the select form, so on submit it copies fields
					// of the chosen dropdown option into this form's hidden inputs.
					sbJS.append(fmView.getJS(sViewFormName, sSelectFormName));
				} else
					sbForm.append("<td width=100%></td>\n");
			} else if (null != fmEdit) {
				fmEdit.setRequest(request);
				String editAdd = 
					"" +
					newBackLinks.getIntoForm() +
					"<td width=100%></td>\n" +
					"<td>" +
					UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON), getAltEdit(), 
									sEditFormName, true) + 
					"</td>\n";
				sbForm.append(fmEdit.getHTMLFrom(sEditFormName, editAdd));
				sbJS.append(fmEdit.getJS(sEditFormName, sSelectFormName));
			} else
				sbForm.append("<td width=100%></td>\n");
		}

		/*
		 * handle special skip button
		 */
		if (null != fmSkip) {
			fmSkip.setRequest(request);
			String selectSkip = 
				"" +
				currentBackLinks.getIntoForm();
			sbForm.append(fmSkip.getHTMLFrom(sSkipFormName, selectSkip));
			sbJS.append(fmSkip.getJS(sSkipFormName, sSkipFormName));
		}

		/*
		 * handle special new button
		 */
		if ((! viewOnly) && (null != fmNew)) {
			fmNew.setRequest(request);
			String newAdd = 
				"" +
				newBackLinks.getIntoForm() +
				"<td>" +
				UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON), getAltNew(), 
								sNewFormName, true) + 
				"</td>\n";
			sbForm.append(fmNew.getHTMLFrom(sNewFormName, newAdd));
			sbJS.append(fmNew.getJS(sNewFormName, sSelectFormName));
		}

		sbJS.append("</script>\n\n");
		sbForm.append("</td>\n</tr>\n</table>\n\n");
		// The returned buffer is the script followed by the table.
		sbJS.append(sbForm);

		return sbJS;
	}
	
    /**
     * Passes the request on to every configured mapping so that each one can echo doit2 when it
     * renders.
     */
    public void setRequest(HttpServletRequest request) {
        super.setRequest(request);
		if (null != fmSelect) fmSelect.setRequest(request);
		if (null != fmEdit) fmEdit.setRequest(request);
		if (null != fmNew) fmNew.setRequest(request);
		if (null != fmView) fmView.setRequest(request);
		if (null != fmSkip) fmSkip.setRequest(request);
    }	
}
