/*
 * Builds the client-side pieces of the workflow edit action: a hidden form with a workflow id and
 * name, a JavaScript function named JS_FCT_NAME, and buttons or links whose onclick calls that
 * function. An instance holds the id and name, which are set by the caller or read from a posted
 * request. An Exp stored in the inherited _expMap replaces either value with a raw script
 * expression. The output of getForm and getJSAction has to be on the page before a button from
 * getSubmit is clicked.
 */
package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

public class EditWorkflowWA extends WebAction{
	/**
	 * Buttons call JS_FCT_NAME(document.FORM_NAME, id, 'name'), which ties them to the form and
	 * the function this class emits.
	 */
	public static final String FORM_NAME = "editworkflow_webaction_form";
	public static final String JS_FCT_NAME = "editworkflow_webaction";
	/**
	 * DOIT and ACTION are passed to WebAction.getForm; ACTION is the workflow setup page object,
	 * not the step setup one used by the step action.
	 */
	public static String DOIT = "edit_wfl";
	public static int ACTION = ResourceList.PAGE_OBJ_WORKFLOW_SETUP;
	private static String ALT = "Edit Workflow";
	/**
	 * The two-argument getForm passes this null target.
	 */
	private static String TARGET = null;
	/**
	 * These are the same parameter names as in the step action, used for reading the request,
	 * naming the form fields and keying _expMap.
	 */
	private static final String WFL_ID_PARAM_NAME = "wfl_id";
	private static final String WFL_NAME_PARAM_NAME = "wfl_name";
	
	
	/**
	 * The following fields are the parameters that will be passed to the above action type when submitted.
	 */
	private int _wflId;
	private String _wflName;
	
	/**
	 * EditWorkflowWA: constructor.
	 */
	public EditWorkflowWA(AustinContext ctx, int wflId, String wflName) {
		// Stores the values as given; ctx must not be null because the edit-button image is
		// fetched from it.
		_wflId = wflId;
		_wflName = wflName;
		_ctx = ctx;
		setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
		setAlt(ALT);
	}
	public EditWorkflowWA(AustinContext ctx, HttpServletRequest request) {
		// When rebuilding from a posted form, falls back through StringUtils to -1 for the id and
		// to an empty string for the name.
		_wflId = StringUtils.checkInt(request.getParameter(WFL_ID_PARAM_NAME), -1);
		_wflName = StringUtils.checkString(request.getParameter(WFL_NAME_PARAM_NAME), "");
		
		_ctx = ctx;
		setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
		setAlt(ALT);
	}
	public int getWflId() {
		return _wflId;
	}
	public void setWflId(int newVal) {
		_wflId = newVal;
	}
	/**
	 * While an Exp is stored for the id, the submit builders write its toString instead of _wflId,
	 * and the int field keeps its value.
	 */
	public void setWflId(Exp newVal) {
		_expMap.put(WFL_ID_PARAM_NAME, newVal);
	}
	public String getWflName() {
		return _wflName;
	}
	public void setWflName(String newVal) {
		_wflName = newVal;
	}
	/**
	 * The name Exp is written without quotes, so it runs as script code rather than being passed
	 * as a string literal.
	 */
	public void setWflName(Exp newVal) {
		_expMap.put(WFL_NAME_PARAM_NAME, newVal);
	}
	/**
	 * Returns just the onclick script. For id 7 and name Main, with no Exp or confirm text, it
	 * yields return editworkflow_webaction(document.editworkflow_webaction_form,7,'Main'); and a
	 * non-null getConfirm prefixes a confirm dialog that returns false on cancel.
	 */
	public String getJsSubmit() {
		return new StringBuffer().append((getConfirm() != null)? "if(!confirm('" + getConfirm() + "'))return false;" : "")
				 .append ("return ").append(JS_FCT_NAME).append ("(document.").append(FORM_NAME).append (",")
				 .append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_ID_PARAM_NAME) == null)? _wflId + "" : _expMap.get(WFL_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (",")
				 .append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_NAME_PARAM_NAME) == null)? _wflName + "" : _expMap.get(WFL_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "")
				 .append (");")
				 .toString();
	}
	/**
	 * @return the HTML snippet to print for the button linked to this action type.
	 */
	public String getSubmit(boolean bHtml) {
		// UtilBean renders the button from the inherited image map and alt text plus this
		// attribute string, which adds a tabindex only when _tabIdx is not NO_TAB_INDEX.
		return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, new StringBuffer().append((_tabIdx != NO_TAB_INDEX)? "tabindex=" + _tabIdx + " " : "")
				 .append (" oncontextmenu=\"").append ((getContextMenu() != null)? getContextMenu() : "")
				 .append ("\" onclick=\"").append ((getConfirm() != null)? "if(!confirm('" + getConfirm() + "'))return false;" : "")
				 .append ("return ").append(JS_FCT_NAME).append ("(document.").append(FORM_NAME).append (",")
				 .append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_ID_PARAM_NAME) == null)? _wflId + "" : _expMap.get(WFL_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (",")
				 .append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_NAME_PARAM_NAME) == null)? _wflName + "" : _expMap.get(WFL_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "")
				 .append (");\"")
				 .toString(),
	     bHtml);
	}
	/**
	 * Uses the caller's imgMap instead of _imageMap; otherwise it is identical to
	 * getSubmit(boolean).
	 */
	public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bHtml) {
		return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, new StringBuffer().append((_tabIdx != NO_TAB_INDEX)? "tabindex=" + _tabIdx + " " : "")
				 .append (" oncontextmenu=\"").append ((getContextMenu() != null)? getContextMenu() : "")
				 .append ("\" onclick=\"").append ((getConfirm() != null)? "if(!confirm('" + getConfirm() + "'))return false;" : "")
				 .append ("return ").append(JS_FCT_NAME).append ("(document.").append(FORM_NAME).append (",")
				 .append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_ID_PARAM_NAME) == null)? _wflId + "" : _expMap.get(WFL_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (",")
				 .append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_NAME_PARAM_NAME) == null)? _wflName + "" : _expMap.get(WFL_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "")
				 .append (");\"")
				 .toString(),
	     bHtml);
	}
	/**
	 * @param input: the hyperlink.
	 * @return: the hyperlink as an action button
	 */
	public String getSubmit(String input) {
		// Puts input inside an anchor that carries the same onclick call as the buttons.
		return new StringBuffer().append ("<a ")
		.append ("href=''")
		 .append((_tabIdx != NO_TAB_INDEX)? "tabindex=" + _tabIdx + " " : "")
		 .append (" oncontextmenu=\"").append ((getContextMenu() != null)? getContextMenu() : "")
		 .append ("\" onclick=\"").append ((getConfirm() != null)? "if(!confirm('" + getConfirm() + "'))return false;" : "")
		 .append ("return ").append(JS_FCT_NAME).append ("(document.").append(FORM_NAME).append (",")
		 .append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_ID_PARAM_NAME) == null)? _wflId + "" : _expMap.get(WFL_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (",")
		 .append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_NAME_PARAM_NAME) == null)? _wflName + "" : _expMap.get(WFL_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "")
		 .append (");\">")
		 .append(input)
		 .append("</a>")
		 .toString();
	}
	public static String getForm(AustinContext ctx, BackLink bl) {
		// The field names are in the same order as the values passed by the onclick call.
		return WebAction.getForm(ctx, new String[]{WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, bl);
	}
	
	public static String getForm(AustinContext ctx, BackLink bl, String target) {
		// Builds the same form, sent to the given target.
		return WebAction.getForm(ctx, new String[]{WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, bl);
	}
	
	 public static String getJSAction() {
		// Builds the script function from the same names as the form.
		return WebAction.getJSAction(new String[]{ WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME}, JS_FCT_NAME);
	}
	 
	 public static String getJSAction(boolean setUpBackLink) {
		 return WebAction.getJSAction(new String[]{ WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
	 }
	 
	 /**
	  * Emits the form first and then the function, which is what a page needs before these buttons
	  * work.
	  */
	 public static String getFormAndJS(AustinContext ctx, BackLink bl) {return new StringBuffer().append(getForm(ctx, bl)).append(getJSAction()).toString();}
	 /**
	  * Forwards jsSubmitFunction to WebAction.getJSAction.
	  */
	 public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {return new StringBuffer().append(getForm(ctx, bl)).append(WebAction.getJSAction(new String[]{WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();}
	 /**
	  * Forwards setUpBackLink to WebAction.getJSAction.
	  */
	 public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
		 return new StringBuffer().append(getForm(ctx, bl))
		 	.append(WebAction.getJSAction(new String[]{WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
	 }
	
}
