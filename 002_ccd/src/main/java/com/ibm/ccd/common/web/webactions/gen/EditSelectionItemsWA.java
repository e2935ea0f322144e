/*
 * Builds HTML and JavaScript strings that let a page submit a request carrying a catalog id and a
 * selection id. Each instance holds the two ids, taken either from its arguments or from request
 * parameters. Either id can be replaced by an Exp stored in the inherited _expMap. The instance
 * methods emit a call to the JavaScript function JS_FCT_NAME, passing the form FORM_NAME and both
 * values. The static getForm, getJSAction and getFormAndJS methods emit that form and that
 * function, so a page must include their output for the instance markup to have anything to call.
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
 * EditSelectionItemsWA is a (generated) webaction class. It renders the submit
 * controls, the hidden form and the JavaScript function for editing the items
 * of a selection.
 */
public class EditSelectionItemsWA extends WebAction {
	
	/**
	 * Name of the hidden form that getForm emits; every submit string refers to it as
	 * document.<name>, so both sides depend on this one value.
	 */
	public static final String FORM_NAME = "editselectionitems_webaction_form";
	
	/**
	 * Name of the JavaScript function that getJSAction defines and that every submit string calls,
	 * passing the form first and then the two id values.
	 */
	public static final String JS_FCT_NAME = "editselectionitems_webaction";
	
	/**
	 * Internal action. Pages may overwrite this value.
	 */
	public static String DOIT         = "edit_selection_items";
	/**
	 * Like DOIT, this is a static field that getForm reads on each call, so assigning it affects
	 * every form built afterwards in the process, not just one page's.
	 */
	public static int    ACTION       = ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY;
	private static String ALT          = "";
	/**
	 * Used only by the two-argument getForm; the three-argument overload takes its target from the
	 * caller instead.
	 */
	private static String TARGET       = null;  // target frame
	
	/**
	 * Each name has three roles: the request parameter read by the second constructor, the key in
	 * _expMap, and the field name passed to getForm and getJSAction.
	 */
	private static final String CATALOG_ID_PARAM_NAME = "catalog_id";
	private static final String SELECTION_ID_PARAM_NAME = "selection_id";
	
	/**
	 * These plain values are written into the submit call only when no expression is stored under
	 * the matching name.
	 */
	private int   _catalogId; // type is int
	private int   _selectionId; // type is int
	
	/**
	 * Constructor without expressions on parameters.
	 * 
	 *@param   catalogId  expression type must be Integer
	 *
	 *@param   selectionId  expression type must be Integer
	 *
	 */
	public EditSelectionItemsWA(AustinContext ctx,
	 int catalogId, int selectionId) {
	_catalogId = catalogId;
	_selectionId = selectionId;
	// _ctx must be assigned before the icon lookup, because the next line reads the image through
	// it.
	_ctx = ctx;
	setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
	// The alt text is taken from the icon just set, so these two calls must stay in this order.
	setAlt(getIcon().getAlt());
	}
	/**
	 * Builds the action from the request parameters.
	 *
	 * @param request the request holding the catalog_id and selection_id parameters
	 */
    public EditSelectionItemsWA(AustinContext ctx, HttpServletRequest request) {
        // The raw parameter strings go through Checks before they are stored as ints.
        _catalogId = Checks.checkCatalogId(request.getParameter(CATALOG_ID_PARAM_NAME));
        _selectionId = Checks.checkSelectionId(request.getParameter(SELECTION_ID_PARAM_NAME));
		_ctx = ctx;
		setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
		setAlt(getIcon().getAlt());
    }
      	/**
	 * Accessors for parm catalog_id; an expression set here takes precedence over the int value.
 */
	public int getCatalogId() {
	return _catalogId; }

	public void setCatalogId(int catalogId) {
	// Once setCatalogId(Exp) has stored an expression, this int is no longer written out, because
	// the submit methods check _expMap first and nothing in this class removes the entry.
	_catalogId = catalogId;
	}
	public void setCatalogId(Exp catalogId) {
	// Stores the expression under the same key that the submit methods look up; a later call
	// replaces the earlier expression.
	_expMap.put(CATALOG_ID_PARAM_NAME, catalogId);
	}
	
	/**
	 * Accessors for parm selection_id; an expression set here takes precedence over the int value.
 */
	public int getSelectionId() {
	return _selectionId; }

	public void setSelectionId(int selectionId) {
	// As with setCatalogId(int), this value is ignored while an expression is stored under
	// selection_id.
	_selectionId = selectionId;
	}
	public void setSelectionId(Exp selectionId) {
	_expMap.put(SELECTION_ID_PARAM_NAME, selectionId);
	}
	
	/**
	 * @return the JavaScript that submits this action's form
	 */
	public String getJsSubmit() {
		// With catalogId 12, selectionId 7, no confirm text and no expressions, the result is
		// return editselectionitems_webaction(document.editselectionitems_webaction_form,12,7);
		// and a confirm text of Sure? adds the prefix if(!confirm('Sure?'))return false; so
		// cancelling the dialog stops the submit. Both ids are written unquoted, whether they come
		// from the ints or from an expression's toString, and each one passes through
		// StringUtils.escapeForJS.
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
					.append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" :
					  "")
					  .append(
					StringUtils.escapeForJS(
						_expMap.get(CATALOG_ID_PARAM_NAME) == null ? new StringBuffer().append("").append(_catalogId).toString() : _expMap.get(CATALOG_ID_PARAM_NAME).toString()
						))
					  .append(
					  _expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" :
					  "")
					 .append(",")
					.append(_expMap.get(SELECTION_ID_PARAM_NAME) == null ? "" :
					  "")
					  .append(
					StringUtils.escapeForJS(
						_expMap.get(SELECTION_ID_PARAM_NAME) == null ? new StringBuffer().append("").append(_selectionId).toString() : _expMap.get(SELECTION_ID_PARAM_NAME).toString()
						))
					  .append(
					  _expMap.get(SELECTION_ID_PARAM_NAME) == null ? "" :
					  "")
					.append(");")
					.toString();
	}
	/**
	 * @param bButton   Whether or not this submit button is to be drawn without a border.
	 * @return the html encoding for a submit button
	 */
	public String getSubmit(boolean bButton) {
		// Wraps the same call that getJsSubmit builds in an onclick attribute and passes it to
		// UtilBean.getSubmitButtonJS with the inherited image map and _alt. tabindex is written
		// only when _tabIdx differs from NO_TAB_INDEX; oncontextmenu is always written, and is
		// empty when no context menu is set. Each overload builds this call on its own, so any
		// change must be made in all of them.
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
						.append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" :
						  "")
						  .append(
						StringUtils.escapeForJS(
							_expMap.get(CATALOG_ID_PARAM_NAME) == null ? new StringBuffer().append("").append(_catalogId).toString() : _expMap.get(CATALOG_ID_PARAM_NAME).toString()
							))
						  .append(
						  _expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" :
						  "")
						 .append(",")
						.append(_expMap.get(SELECTION_ID_PARAM_NAME) == null ? "" :
						  "")
						  .append(
						StringUtils.escapeForJS(
							_expMap.get(SELECTION_ID_PARAM_NAME) == null ? new StringBuffer().append("").append(_selectionId).toString() : _expMap.get(SELECTION_ID_PARAM_NAME).toString()
							))
						  .append(
						  _expMap.get(SELECTION_ID_PARAM_NAME) == null ? "" :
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
		// Produces the same markup as getSubmit(boolean), except that the caller's image map
		// replaces _imageMap; the alt text still comes from _alt.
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
						.append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" :
						  "")
						  .append(
						StringUtils.escapeForJS(
							_expMap.get(CATALOG_ID_PARAM_NAME) == null ? new StringBuffer().append("").append(_catalogId).toString() : _expMap.get(CATALOG_ID_PARAM_NAME).toString()
							))
						  .append(
						  _expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" :
						  "")
						 .append(",")
						.append(_expMap.get(SELECTION_ID_PARAM_NAME) == null ? "" :
						  "")
						  .append(
						StringUtils.escapeForJS(
							_expMap.get(SELECTION_ID_PARAM_NAME) == null ? new StringBuffer().append("").append(_selectionId).toString() : _expMap.get(SELECTION_ID_PARAM_NAME).toString()
							))
						  .append(
						  _expMap.get(SELECTION_ID_PARAM_NAME) == null ? "" :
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
		// Emits an anchor instead of a button, with the same tabindex, context-menu and onclick
		// parts; text is appended exactly as given, between the tags.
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
							.append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" :
							  "")
							  .append(
							StringUtils.escapeForJS(
								_expMap.get(CATALOG_ID_PARAM_NAME) == null ? new StringBuffer().append("").append(_catalogId).toString() : _expMap.get(CATALOG_ID_PARAM_NAME).toString()
								))
							  .append(
							  _expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" :
							  "")
							 .append(",")
							.append(_expMap.get(SELECTION_ID_PARAM_NAME) == null ? "" :
							  "")
							  .append(
							StringUtils.escapeForJS(
								_expMap.get(SELECTION_ID_PARAM_NAME) == null ? new StringBuffer().append("").append(_selectionId).toString() : _expMap.get(SELECTION_ID_PARAM_NAME).toString()
								))
							  .append(
							  _expMap.get(SELECTION_ID_PARAM_NAME) == null ? "" :
							  "")
							.append(");")
					.append("\">")
					.append(text)
					.append("</a>")
					.toString();
	}
	
	/**
	 * Field names are listed in the same order as the arguments the submit methods write, catalog
	 * id first, so a new parameter has to be added in both places in matching order.
	 */
	public static String getForm(AustinContext ctx, BackLink bl) {
		return WebAction.getForm(ctx, new String[] {CATALOG_ID_PARAM_NAME, SELECTION_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, bl);
	}
	/**
	 * Builds the same form, with the given target frame in place of the static TARGET.
	 */
	public static String getForm(AustinContext ctx, BackLink bl, String target) {
		return WebAction.getForm(ctx, new String[] {CATALOG_ID_PARAM_NAME, SELECTION_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, bl);
	}
	/**
	 * Emits the function definition for the same two field names that the submit strings call.
	 */
	public static String getJSAction() {
		return WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, SELECTION_ID_PARAM_NAME}, JS_FCT_NAME); 
	}
	public static String getJSAction(boolean setUpBackLink) {
		return WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, SELECTION_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink); 
	}
	/**
	 * Returns the form, built with the default TARGET, followed by the function, so one call
	 * covers both parts a page needs.
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl) {
		return new StringBuffer()
			.append(getForm(ctx, bl))
			.append(WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, SELECTION_ID_PARAM_NAME}, JS_FCT_NAME))
			.toString(); 
	}
	/**
	 * jsSubmitFunction is passed on to WebAction.getJSAction together with the field names; the
	 * form part is the same as in the other overloads.
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
		return new StringBuffer()
			.append(getForm(ctx, bl))
			.append(WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, SELECTION_ID_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction))
			.toString(); 
	}
	/**
	 * Uses the same pairing as the other overloads, with setUpBackLink forwarded to the function
	 * part only.
	 */
	public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
		return new StringBuffer()
			.append(getForm(ctx, bl))
			.append(WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, SELECTION_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink))
			.toString(); 
	}
}
