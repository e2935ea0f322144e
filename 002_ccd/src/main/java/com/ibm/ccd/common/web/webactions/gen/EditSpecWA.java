/*
 * Builds HTML and JavaScript strings that let a page submit a request carrying an int spec id and
 * a string spec type. An instance gets both values from its constructor arguments or from request
 * parameters. Either value can be overridden by an Exp kept in the inherited _expMap under the
 * parameter name. getJsSubmit and the three getSubmit overloads write a call to JS_FCT_NAME with
 * document.FORM_NAME and the two values. The static helpers emit the matching hidden form and
 * function, which a page has to include for those calls to work.
 */
package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

/**
 * EditSpecWA is a (generated) webaction class. It renders the submit
 * controls, the hidden form and the JavaScript function for editing a spec.
 */
public class EditSpecWA extends WebAction {
	
	/**
	 * Name of the form that getForm emits; the submit strings reach it as document.<name>.
	 */
	public static final String FORM_NAME = "editspec_webaction_form";
	
	/**
	 * Function name shared by getJSAction, which defines it, and by every submit string, which
	 * calls it.
	 */
	public static final String JS_FCT_NAME = "editspec_webaction";
	
	/**
	 * Internal action. Pages may overwrite this value.
	 */
	public static String DOIT         = "edit";
	/**
	 * Static, like DOIT, and read on every getForm call, so reassigning it changes the forms built
	 * afterwards everywhere in the process.
	 */
	public static int    ACTION       = ResourceList.PAGE_OBJ_SPEC_TREE;
	private static String ALT          = "";
	/**
	 * Default frame for the two-argument getForm; the overload with a target argument bypasses it.
	 */
	private static String TARGET       = null;  // target frame
	
	/**
	 * Each name is used as the request parameter, the _expMap key and the form field name.
	 */
	private static final String SPECID_PARAM_NAME = "specid";
	private static final String SPEC_TYPE_PARAM_NAME = "spec_type";
	
	/**
	 * Used only while no expression is stored under the matching name.
	 */
	private int   _specid; // type is int
	private String   _specType; // type is java.lang.String
	
	/**
	 * Constructor without expressions on parameters.
	 * 
	 *@param   specid  expression type must be Integer
	 *
	 *@param   specType  expression type must be String
	 *
	 */
	public EditSpecWA(AustinContext ctx,
	 int specid, String specType) {
	_specid = specid;
	_specType = specType;
	// _ctx is assigned first because the icon lookup on the next line goes through it.
	_ctx = ctx;
	setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
	// The alt text is copied from the icon just set, so setIcon must come first.
	setAlt(getIcon().getAlt());
	}
	/**
	 * Builds the action from the request parameters.
	 *
	 * @param request the request holding the specid and spec_type parameters
	 */
    public EditSpecWA(AustinContext ctx, HttpServletRequest request) {
        // Only specid goes through Checks; the spec type is passed to StringUtils.checkString with
        // an empty string as its second argument.
        _specid = Checks.checkSpecId(request.getParameter(SPECID_PARAM_NAME));
        _specType = StringUtils.checkString(request.getParameter(SPEC_TYPE_PARAM_NAME), "");
		_ctx = ctx;
		setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
		setAlt(getIcon().getAlt());
    }
      	/**
	 * Accessors for parm specid; an expression set here takes precedence over the int value.
 */
	public int getSpecid() {
	return _specid; }

	public void setSpecid(int specid) {
	// Has no effect on the output once setSpecid(Exp) has stored an expression, because the submit
	// methods consult _expMap first and this class never removes the entry.
	_specid = specid;
	}
	public void setSpecid(Exp specid) {
	// Stored under the key that the submit methods look up; calling this again replaces the
	// earlier expression.
	_expMap.put(SPECID_PARAM_NAME, specid);
	}
	
	/**
	 * Accessors for parm spec_type; an expression set here takes precedence over the string value.
 */
	public String getSpecType() {
	return _specType; }

	public void setSpecType(String specType) {
	// Ignored in the output while an expression is stored under spec_type.
	_specType = specType;
	}
	public void setSpecType(Exp specType) {
	_expMap.put(SPEC_TYPE_PARAM_NAME, specType);
	}
	
	/**
	 * @return the JavaScript that submits this action's form
	 */
	public String getJsSubmit() {
		// Unlike the id, a plain spec type is wrapped in single quotes, while an expression is
		// written bare so that the browser evaluates it. With specid 5, spec type abc and no
		// confirm text, the result is return
		// editspec_webaction(document.editspec_webaction_form,5,'abc'); When _specType is null,
		// StringBuffer.append writes the text null, so the argument becomes the JS string 'null'.
		return
			new StringBuffer()
			.append(
				getConfirm() != null ?
				new StringBuffer()
					.append("if(!confirm('").append(getConfirm()).append("'))return false;")
					.toString() : "")
			.append("return ").append(JS_FCT_NAME)
					.append("(document.").append(FORM_NAME)
					.append(",")
					.append(_expMap.get(SPECID_PARAM_NAME) == null ? "" :
					  "")
					  .append(
					StringUtils.escapeForJS(
						_expMap.get(SPECID_PARAM_NAME) == null ? new StringBuffer().append("").append(_specid).toString() : _expMap.get(SPECID_PARAM_NAME).toString()
						))
					  .append(
					  _expMap.get(SPECID_PARAM_NAME) == null ? "" :
					  "")
					 .append(",")
					.append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" :
					  "")
					  .append(
					StringUtils.escapeForJS(
						_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? new StringBuffer().append("").append(_specType).toString() : _expMap.get(SPEC_TYPE_PARAM_NAME).toString()
						))
					  .append(
					  _expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" :
					  "")
					.append(");")
					.toString();
	}
	/**
	 * @param bButton   Whether or not this submit button is to be drawn without a border.
	 * @return the html encoding for a submit button
	 */
	public String getSubmit(boolean bButton) {
		// Places the getJsSubmit call, including the quoting of the spec type, inside an onclick
		// attribute for UtilBean.getSubmitButtonJS. tabindex appears only when _tabIdx is not
		// NO_TAB_INDEX. Each overload rebuilds this string separately, so keep all of them in
		// step.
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
						.append(",")
						.append(_expMap.get(SPECID_PARAM_NAME) == null ? "" :
						  "")
						  .append(
						StringUtils.escapeForJS(
							_expMap.get(SPECID_PARAM_NAME) == null ? new StringBuffer().append("").append(_specid).toString() : _expMap.get(SPECID_PARAM_NAME).toString()
							))
						  .append(
						  _expMap.get(SPECID_PARAM_NAME) == null ? "" :
						  "")
						 .append(",")
						.append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" :
						  "")
						  .append(
						StringUtils.escapeForJS(
							_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? new StringBuffer().append("").append(_specType).toString() : _expMap.get(SPEC_TYPE_PARAM_NAME).toString()
							))
						  .append(
						  _expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" :
						  "")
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
		// Produces the same button markup, but with the caller's image map in place of _imageMap.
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
						.append(",")
						.append(_expMap.get(SPECID_PARAM_NAME) == null ? "" :
						  "")
						  .append(
						StringUtils.escapeForJS(
							_expMap.get(SPECID_PARAM_NAME) == null ? new StringBuffer().append("").append(_specid).toString() : _expMap.get(SPECID_PARAM_NAME).toString()
							))
						  .append(
						  _expMap.get(SPECID_PARAM_NAME) == null ? "" :
						  "")
						 .append(",")
						.append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" :
						  "")
						  .append(
						StringUtils.escapeForJS(
							_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? new StringBuffer().append("").append(_specType).toString() : _expMap.get(SPEC_TYPE_PARAM_NAME).toString()
							))
						  .append(
						  _expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" :
						  "")
						.append(");")
				.append("\"")
				.toString(),
			bButton);
	}
	/**
	 * @return the html encoding for an active link submit
	 */
	public String getSubmit(String text) {
		// Emits the same onclick call on an anchor, with text placed between the tags exactly as
		// given.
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
							.append(",")
							.append(_expMap.get(SPECID_PARAM_NAME) == null ? "" :
							  "")
							  .append(
							StringUtils.escapeForJS(
								_expMap.get(SPECID_PARAM_NAME) == null ? new StringBuffer().append("").append(_specid).toString() : _expMap.get(SPECID_PARAM_NAME).toString()
								))
							  .append(
							  _expMap.get(SPECID_PARAM_NAME) == null ? "" :
							  "")
							 .append(",")
							.append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" :
							  "")
							  .append(
							StringUtils.escapeForJS(
								_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? new StringBuffer().append("").append(_specType).toString() : _expMap.get(SPEC_TYPE_PARAM_NAME).toString()
								))
							  .append(
							  _expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" :
							  "")
							.append(");")
					.append("\">")
					.append(text)
					.append("</a>")
					.toString();
	}
	
	/**
	 * The field names follow the same order as the submit arguments, specid before spec_type, and
	 * must be kept aligned with them.
	 */
	public static String getForm(AustinContext ctx, BackLink bl) {
		return WebAction.getForm(ctx, new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, bl);
	}
	/**
	 * Builds the same form, with the caller's target frame replacing TARGET.
	 */
	public static String getForm(AustinContext ctx, BackLink bl, String target) {
		return WebAction.getForm(ctx, new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, bl);
	}
	/**
	 * Emits the function definition that the submit strings call, built for the two field names.
	 */
	public static String getJSAction() {
		return WebAction.getJSAction(new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME); 
	}
	public static String getJSAction(boolean setUpBackLink) {
		return WebAction.getJSAction(new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink); 
	}
	/**
	 * Returns the form with the default target followed by the function, so a page gets both parts
	 * from one call.
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl) {
		return new StringBuffer()
			.append(getForm(ctx, bl))
			.append(WebAction.getJSAction(new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME))
			.toString(); 
	}
	/**
	 * The form part is unchanged, while jsSubmitFunction is passed through to
	 * WebAction.getJSAction.
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
		return new StringBuffer()
			.append(getForm(ctx, bl))
			.append(WebAction.getJSAction(new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction))
			.toString(); 
	}
	/**
	 * Forwards setUpBackLink only to the function part; the form is built as in the other
	 * overloads.
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
		return new StringBuffer()
			.append(getForm(ctx, bl))
			.append(WebAction.getJSAction(new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink))
			.toString(); 
	}
}
