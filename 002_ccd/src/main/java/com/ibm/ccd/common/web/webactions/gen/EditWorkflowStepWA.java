/*
 * Builds the client-side pieces of the workflow-step edit action: a hidden form, a JavaScript
 * submit function, and buttons or links whose onclick calls that function with a workflow id,
 * workflow name, step id and step name. An instance holds those four values, which come either
 * from the caller or from a posted request. Any Exp registered in the inherited _expMap replaces
 * one of those values with a raw script expression. The output of the static getForm and
 * getJSAction must be on the page before a button from getSubmit or getJsSubmit is clicked,
 * because the onclick refers to the form by FORM_NAME and to the function by JS_FCT_NAME.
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

public class EditWorkflowStepWA extends WebAction{
	/**
	 * The onclick built below runs JS_FCT_NAME(document.FORM_NAME, ...), so these two names tie
	 * each button to the form from getForm and to the function from getJSAction.
	 */
	public static final String FORM_NAME = "editworkflowstep_webaction_form";
	public static final String JS_FCT_NAME = "editworkflowstep_webaction";
	/**
	 * DOIT and ACTION are handed to WebAction.getForm along with the form; ACTION is the
	 * workflow-step setup page object from ResourceList.
	 */
	public static String DOIT = "edit_wfl_step";
	public static int ACTION = ResourceList.PAGE_OBJ_WORKFLOW_STEP_SETUP;
	private static String ALT = "Edit Workflow Step";
	/**
	 * The two-argument getForm passes this null target; the three-argument overload lets the
	 * caller supply a target instead.
	 */
	private static String TARGET = null;
	/**
	 * Each name is used three ways: as the request parameter read by the request constructor, as a
	 * field name of the form from getForm, and as the key under which an Exp is stored in _expMap.
	 */
	private static final String WFL_ID_PARAM_NAME = "wfl_id";
	private static final String WFL_NAME_PARAM_NAME = "wfl_name";
	private static final String WFL_STEP_ID_PARAM_NAME = "wfl_step_id";
	private static final String WFL_STEP_NAME_PARAM_NAME = "wfl_step_name";
	/**
	 * The following fields are the parameters that will be passed to the above action type when submitted.
	 */
	private int _wflId;
	private String _wflName;
	private String _wflStepId;
	private String _wflStepName;
	/**
	 * EditWorkflowStepWA: constructor.
	 */
	public EditWorkflowStepWA(AustinContext ctx, int wflId, String wflName, String wflStepId, String wflStepName) {
		// Stores the values as given and sets the edit-button icon and the alt text; ctx must not
		// be null because getImage is called on it.
		_wflId = wflId;
		_wflName = wflName;
		_wflStepId = wflStepId;
		_wflStepName = wflStepName;
		_ctx = ctx;
		setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
		setAlt(ALT);
	}
	public EditWorkflowStepWA(AustinContext ctx, HttpServletRequest request) {
		// Rebuilds the action from a posted form, passing StringUtils -1 as the fallback for the
		// id and an empty string as the fallback for each text value.
		_wflId = StringUtils.checkInt(request.getParameter(WFL_ID_PARAM_NAME), -1);
		_wflName = StringUtils.checkString(request.getParameter(WFL_NAME_PARAM_NAME), "");
		_wflStepId = StringUtils.checkString(request.getParameter(WFL_STEP_ID_PARAM_NAME), "");
		_wflStepName = StringUtils.checkString(request.getParameter(WFL_STEP_NAME_PARAM_NAME), "");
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
	 * Registers a script expression for the id. While it is in _expMap, every submit builder
	 * writes its toString in place of _wflId, and the int field itself is left unchanged.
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
	 * Unlike the plain string value, an Exp is written without surrounding quotes, so it is
	 * evaluated as script code on click rather than passed as a literal.
	 */
	public void setWflName(Exp newVal) {
		_expMap.put(WFL_NAME_PARAM_NAME, newVal);
	}
	public String getWflStepId() {
		return _wflStepId;
	}
	public void setWflStepId(String newVal) {
		_wflStepId = newVal;
	}
	public void setWflStepId(Exp newVal) {
		_expMap.put(WFL_STEP_ID_PARAM_NAME, newVal);
	}
	public String getWflStepName() {
		return _wflStepName;
	}
	public void setWflStepName(String newVal) {
		_wflStepName = newVal;
	}
	public void setWflStepName(Exp newVal) {
		_expMap.put(WFL_STEP_NAME_PARAM_NAME, newVal);
	}
	/**
	 * Returns only the onclick script, without button markup. With id 12, name Approve, step id 3,
	 * step name Review, no Exp and no confirm text, it yields return
	 * editworkflowstep_webaction(document.editworkflowstep_webaction_form,12,'Approve','3','Review');
	 * and the id is never quoted. A non-null getConfirm adds a confirm dialog in front that
	 * returns false when it is cancelled.
	 */
	public String getJsSubmit() {
		return new StringBuffer().append((getConfirm() != null)? "if(!confirm('" + getConfirm() + "'))return false;" : "")
				 .append ("return ").append(JS_FCT_NAME).append ("(document.").append(FORM_NAME).append (",")
				 .append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_ID_PARAM_NAME) == null)? _wflId + "" : _expMap.get(WFL_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (",")
				 .append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_NAME_PARAM_NAME) == null)? _wflName + "" : _expMap.get(WFL_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (",")
				 .append ((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? _wflStepId + "" : _expMap.get(WFL_STEP_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? "'" : "").append (",")
				 .append ((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? _wflStepName + "" : _expMap.get(WFL_STEP_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? "'" : "")
				 .append (");")
				 .toString();
	}
	/**
	 * @return the HTML snippet to print for the button linked to this action type.
	 */
	public String getSubmit(boolean bHtml) {
		// Builds the button's attribute string from three parts: a tabindex only when _tabIdx
		// differs from NO_TAB_INDEX, the context-menu script or an empty value, and the same
		// onclick call as getJsSubmit. UtilBean then renders the button with the inherited image
		// map and alt text, and bHtml is passed through unchanged.
		return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, new StringBuffer().append((_tabIdx != NO_TAB_INDEX)? "tabindex=" + _tabIdx + " " : "")
				 .append (" oncontextmenu=\"").append ((getContextMenu() != null)? getContextMenu() : "")
				 .append ("\" onclick=\"").append ((getConfirm() != null)? "if(!confirm('" + getConfirm() + "'))return false;" : "")
				 .append ("return ").append(JS_FCT_NAME).append ("(document.").append(FORM_NAME).append (",")
				 .append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_ID_PARAM_NAME) == null)? _wflId + "" : _expMap.get(WFL_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (",")
				 .append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_NAME_PARAM_NAME) == null)? _wflName + "" : _expMap.get(WFL_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (",")
				 .append ((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? _wflStepId + "" : _expMap.get(WFL_STEP_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? "'" : "").append (",")
				 .append ((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? _wflStepName + "" : _expMap.get(WFL_STEP_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? "'" : "")
				 .append (");\"")
				 .toString(),
	     bHtml);
	}
	/**
	 * Gives the same output as getSubmit(boolean), except that the caller's imgMap is used in
	 * place of the inherited _imageMap.
	 */
	public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bHtml) {
		return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, new StringBuffer().append((_tabIdx != NO_TAB_INDEX)? "tabindex=" + _tabIdx + " " : "")
				 .append (" oncontextmenu=\"").append ((getContextMenu() != null)? getContextMenu() : "")
				 .append ("\" onclick=\"").append ((getConfirm() != null)? "if(!confirm('" + getConfirm() + "'))return false;" : "")
				 .append ("return ").append(JS_FCT_NAME).append ("(document.").append(FORM_NAME).append (",")
				 .append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_ID_PARAM_NAME) == null)? _wflId + "" : _expMap.get(WFL_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (",")
				 .append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_NAME_PARAM_NAME) == null)? _wflName + "" : _expMap.get(WFL_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (",")
				 .append ((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? _wflStepId + "" : _expMap.get(WFL_STEP_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? "'" : "").append (",")
				 .append ((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? _wflStepName + "" : _expMap.get(WFL_STEP_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? "'" : "")
				 .append (");\"")
				 .toString(),
	     bHtml);
	}
	/**
	 * @param input: the hyperlink.
	 * @return: the hyperlink as an action button
	 */
	public String getSubmit(String input) {
		// Wraps input as the content of an anchor whose onclick carries the same call as the
		// buttons, for places where a text link is wanted instead of an image button.
		return new StringBuffer().append ("<a ")
		.append ("href=''")
		 .append((_tabIdx != NO_TAB_INDEX)? "tabindex=" + _tabIdx + " " : "")
		 .append (" oncontextmenu=\"").append ((getContextMenu() != null)? getContextMenu() : "")
		 .append ("\" onclick=\"").append ((getConfirm() != null)? "if(!confirm('" + getConfirm() + "'))return false;" : "")
		 .append ("return ").append(JS_FCT_NAME).append ("(document.").append(FORM_NAME).append (",")
		 .append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_ID_PARAM_NAME) == null)? _wflId + "" : _expMap.get(WFL_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_ID_PARAM_NAME) == null)? "" : "").append (",")
		 .append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_NAME_PARAM_NAME) == null)? _wflName + "" : _expMap.get(WFL_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_NAME_PARAM_NAME) == null)? "'" : "").append (",")
		 .append ((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? _wflStepId + "" : _expMap.get(WFL_STEP_ID_PARAM_NAME).toString())).append ((_expMap.get(WFL_STEP_ID_PARAM_NAME) == null)? "'" : "").append (",")
		 .append ((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? "'" : "").append (StringUtils.escapeForJS((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? _wflStepName + "" : _expMap.get(WFL_STEP_NAME_PARAM_NAME).toString())).append ((_expMap.get(WFL_STEP_NAME_PARAM_NAME) == null)? "'" : "")
		 .append (");\">")
		 .append(input)
		 .append("</a>")
		 .toString();
	}
	public static String getForm(AustinContext ctx, BackLink bl) {
		// The four names are listed in the same order as the values in the onclick call; keep this
		// order in step with those values and with getJSAction.
		return WebAction.getForm(ctx, new String[]{WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, WFL_STEP_NAME_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, bl);
	}
	
	public static String getForm(AustinContext ctx, BackLink bl, String target) {
		// Builds the same form, but with the given target in place of TARGET.
		return WebAction.getForm(ctx, new String[]{WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, WFL_STEP_NAME_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, bl);
	}
	
	 public static String getJSAction() {
		// Generates the script function JS_FCT_NAME from the same parameter names as the form.
		return WebAction.getJSAction(new String[]{ WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, WFL_STEP_NAME_PARAM_NAME}, JS_FCT_NAME);
	}
	 
	 public static String getJSAction(boolean setUpBackLink) {
		 return WebAction.getJSAction(new String[]{ WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, WFL_STEP_NAME_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
	 }
	 
	 /**
	  * Emits the form followed by the script function, which is the pair a page needs before any
	  * button from this class works.
	  */
	 public static String getFormAndJS(AustinContext ctx, BackLink bl) {return new StringBuffer().append(getForm(ctx, bl)).append(getJSAction()).toString();}
	 /**
	  * Passes jsSubmitFunction to WebAction.getJSAction in place of the default arguments.
	  */
	 public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {return new StringBuffer().append(getForm(ctx, bl)).append(WebAction.getJSAction(new String[]{WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, WFL_STEP_NAME_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();}
	 /**
	  * Works like the two-argument version but forwards setUpBackLink to WebAction.getJSAction.
	  */
	 public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
		 return new StringBuffer().append(getForm(ctx, bl))
		 	.append(WebAction.getJSAction(new String[]{WFL_ID_PARAM_NAME, WFL_NAME_PARAM_NAME, WFL_STEP_ID_PARAM_NAME, WFL_STEP_NAME_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
	 }
	
}
