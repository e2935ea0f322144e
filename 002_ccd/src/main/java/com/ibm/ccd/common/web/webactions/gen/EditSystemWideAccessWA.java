package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

/**
 * EditSystemWideAccessWA is a (generated) webaction class. It renders the submit
 * controls, the hidden form and the JavaScript function for editing system wide access.
 */
public class EditSystemWideAccessWA extends WebAction {
	
	/**
	 * The submit scripts address the form as document.<FORM_NAME>, so getForm's output must be on
	 * the same page.
	 */
	public static final String FORM_NAME = "editsystemwideaccess_webaction_form";
	
	public static final String JS_FCT_NAME = "editsystemwideaccess_webaction";
	
	/**
	 * Internal action. Pages may overwrite this value.
	 */
	public static String DOIT         = "edit";
	/**
	 * DOIT and ACTION are static and not final, so overwriting them changes every form this class
	 * renders afterwards.
	 */
	public static int    ACTION       = ResourceList.PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS;
	private static String ALT          = "";
	/**
	 * Stays null for the two-argument getForm; the three-argument getForm uses the caller's
	 * target.
	 */
	private static String TARGET       = null;  // target frame
	
	/**
	 * Constructor without expressions on parameters.
	 * 
	 */
	public EditSystemWideAccessWA(AustinContext ctx) {
	_ctx = ctx;
	setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
	// Reads the icon just set, so this must follow setIcon, which in turn needs _ctx assigned.
	setAlt(getIcon().getAlt());
	}
	/**
	 * Builds the action from a request; this action has no parameters to read.
	 *
	 * @param request the current request
	 */
    public EditSystemWideAccessWA(AustinContext ctx, HttpServletRequest request) {
        
		// The request is not read; this action carries no parameters.
		_ctx = ctx;
		setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
		setAlt(getIcon().getAlt());
    }
      	
	/**
	 * @return the JavaScript that submits this action's form
	 */
	public String getJsSubmit() {
		// Without confirm text this yields return
		// editsystemwideaccess_webaction(document.editsystemwideaccess_webaction_form); and the
		// form is the only argument.
		return
			new StringBuffer()
			.append(
				getConfirm() != null ?
				new StringBuffer()
					.append("if(!confirm('").append(getConfirm()).append("'))return false;")
					.toString() : "")
			.append("return ").append(JS_FCT_NAME)
					.append("(document.").append(FORM_NAME)
					.append(");")
					.toString();
	}
	/**
	 * @param bButton   Whether or not this submit button is to be drawn without a border.
	 * @return the html encoding for a submit button
	 */
	public String getSubmit(boolean bButton) {
		// The tabindex attribute is only emitted when _tabIdx is not 32768.
		return UtilBean.getSubmitButtonJS(_ctx,
			_imageMap, _alt,
			new StringBuffer()
				.append(_tabIdx != NO_TAB_INDEX ? new StringBuffer().append("tabindex=").append(_tabIdx).append(" ").toString() : "")
				.append(" oncontextmenu=\"").append(getContextMenu() != null ? getContextMenu() : "").append("\"")
				.append(" onclick=\"") 
				.append(
					getConfirm() != null ?
					new StringBuffer()
						.append("if(!confirm('").append(getConfirm()).append("'))return false;")
						.toString() : "")
				.append("return ").append(JS_FCT_NAME)
						.append("(document.").append(FORM_NAME)
						.append(");")
				.append("\"")
				.toString(),
			bButton);
	}
	
	/**
	 * @param imgMap Image provided by the webaction
	 * @param bButton   Whether or not this submit button is to be drawn without a border.
	 * @return the html encoding for a submit button
	 */
	public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {
		return UtilBean.getSubmitButtonJS(_ctx,
			imgMap, _alt,
			new StringBuffer()
				.append(_tabIdx != NO_TAB_INDEX ? new StringBuffer().append("tabindex=").append(_tabIdx).append(" ").toString() : "")
				.append(" oncontextmenu=\"").append(getContextMenu() != null ? getContextMenu() : "").append("\"")
				.append(" onclick=\"") 
				.append(
					getConfirm() != null ?
					new StringBuffer()
						.append("if(!confirm('").append(getConfirm()).append("'))return false;")
						.toString() : "")
				.append("return ").append(JS_FCT_NAME)
						.append("(document.").append(FORM_NAME)
						.append(");")
				.append("\"")
				.toString(),
			bButton);
	}
	/**
	 * @return the html encoding for an active link submit
	 */
	public String getSubmit(String text) {
		// The onclick returns the function's result, so a false result keeps the browser from
		// following the empty href.
		return new StringBuffer()
			.append("<a href=''")
					.append(_tabIdx != NO_TAB_INDEX ? new StringBuffer().append("tabindex=").append(_tabIdx).append(" ").toString() : "")
					.append(" oncontextmenu=\"").append(getContextMenu() != null ? getContextMenu() : "").append("\"")
					.append(" onclick=\"") 
					.append(
						getConfirm() != null ?
						new StringBuffer()
							.append("if(!confirm('").append(getConfirm()).append("'))return false;")
							.toString() : "")
					.append("return ").append(JS_FCT_NAME)
							.append("(document.").append(FORM_NAME)
							.append(");")
					.append("\">")
					.append(text)
					.append("</a>")
					.toString();
	}
	
	public static String getForm(AustinContext ctx, BackLink bl) {
		// The empty name array matches the submit call, which passes the form and nothing else.
		return WebAction.getForm(ctx, new String[] {}, FORM_NAME, DOIT, ACTION, TARGET, bl);
	}
	public static String getForm(AustinContext ctx, BackLink bl, String target) {
		return WebAction.getForm(ctx, new String[] {}, FORM_NAME, DOIT, ACTION, target, bl);
	}
	public static String getJSAction() {
		return WebAction.getJSAction(new String[] {}, JS_FCT_NAME); 
	}
	public static String getJSAction(boolean setUpBackLink) {
		return WebAction.getJSAction(new String[] {}, JS_FCT_NAME, setUpBackLink); 
	}
	/**
	 * Emits the form before the script that refers to it by name.
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl) {
		return new StringBuffer()
			.append(getForm(ctx, bl))
			.append(WebAction.getJSAction(new String[] {}, JS_FCT_NAME))
			.toString(); 
	}
	public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
		return new StringBuffer()
			.append(getForm(ctx, bl))
			.append(WebAction.getJSAction(new String[] {}, JS_FCT_NAME, jsSubmitFunction))
			.toString(); 
	}
	public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
		return new StringBuffer()
			.append(getForm(ctx, bl))
			.append(WebAction.getJSAction(new String[] {}, JS_FCT_NAME, setUpBackLink))
			.toString(); 
	}
}
