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

/**
* Action defined for the base interface Use Cases. The action is to browse all items in a category.
* CatItemListWA
*/
public class CatItemListWA extends WebAction
{
	//Static internals
	/** Form element name */
    public final static String FORM_NAME = "catitemlist_webaction_form";
    /** Action Javascript function name */
    public final static String JS_FCT_NAME = "catitemlist_webaction";
    /** Action name */
    public static String DOIT = "get_items";
	/** Action M value */
    public static int ACTION = ResourceList.PAGE_OBJ_CAT_ITEM_LIST;
	/** Default Alt message for the button */
	private static String ALT = "Browse all items in a category";
	/** Default Target for the action (not set means current frame/window) */
	private static String TARGET = null;

	//Members

	/** Action parameter name for SelectedCatagory parameter */
	private static final String SELECTED_CATEGORY_PARAM_NAME =
		"selected_category";
	/** Action parameter name for CtgId parameter */
	private static final String CTG_ID_PARAM_NAME = "ctg_id";
	/** Action parameter name for SelectionId parameter */
	private static final String SELECTION_ID_PARAM_NAME = "selection_id";
	/** Action parameter name for CtrId parameter */
	private static final String CTR_ID_PARAM_NAME = "ctr_id";
	/** Action parameter name for VersionId parameter */
	private static final String VERSION_ID_PARAM_NAME = "version_id";
  
	/** Action parameter for SelectedCatagory parameter */
	private int _selectedCategory;
	/** Action parameter for CtgId parameter */
	private int _ctgId;
	/** Action parameter for SelectionId parameter */
	private int _selectionId;
	/** Action parameter for CtrId parameter */
	private int _ctrId;
	/** Action parameter for VersionId parameter */
	private int _versionId;

	
	/**************************************************/
	/** Actions intanciation                         **/
	/**************************************************/
  
	/**
	* Constructor.
	* @param ctx Austin context for this action.
	* @param selectedCategory Value to set the SelectedCatagory parameter
	* @param ctgId Value to set the CtgId parameter
	* @param selectionId Value to set the SelectionId parameter
	* @param ctrId Value to set the CtrId parameter
	* @param versionId Value to set the VersionId parameter
	*/
	public CatItemListWA(
		AustinContext ctx, int selectedCategory, int ctgId, int selectionId,
		int ctrId, int versionId)
	{
		super();
		_selectedCategory = selectedCategory;
		_ctgId = ctgId;
		_selectionId = selectionId;
		_ctrId = ctrId;
		_versionId = versionId;
		// _ctx must be set before setIcon because the icon is looked up through it; a null ctx
		// fails here with a NullPointerException.
		_ctx = ctx;
		setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
		setAlt(ALT);
	}
  
	/**
	* "Unserialize" constructor from an HTTP post.
	* @param ctx Austin context for this action.
	* @param request HTTP request from which to retrive parameters
	*/
	public CatItemListWA(AustinContext ctx, HttpServletRequest request)
	{
		// The request parameter names are the same constants that getForm lists, so a posted form
		// maps back onto these fields. -1 is the fallback handed to checkInt for each one, so an
		// absent field can surface later as -1 in the rendered calls.
		super();
		//Retrieve SelectedCatagory from HTTP request.
		_selectedCategory =
			StringUtils.checkInt(
				request.getParameter(SELECTED_CATEGORY_PARAM_NAME), -1);

		//Retrieve CtgId from HTTP request.
		_ctgId =
			StringUtils.checkInt(request.getParameter(CTG_ID_PARAM_NAME), -1);

		//Retrieve SelectionId from HTTP request.
		_selectionId =
			StringUtils.checkInt(
				request.getParameter(SELECTION_ID_PARAM_NAME), -1);

		//Retrieve CtrId from HTTP request.
		_ctrId =
			StringUtils.checkInt(request.getParameter(CTR_ID_PARAM_NAME), -1);

		//Retrieve VersionId from HTTP request.
		_versionId =
			StringUtils.checkInt(
				request.getParameter(VERSION_ID_PARAM_NAME), -1);

		// As in the other constructor, _ctx is assigned before the icon lookup that depends on it.
		_ctx = ctx;
		setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
		setAlt(ALT);
	}

	/**************************************************/
	/** Action attributes accessors.                 **/
	/**************************************************/
  
	/**
	* Get the value of the SelectedCatagory parameter.
	*/
	public int getSelectedCategory()
	{
		return _selectedCategory;
	}
	/**
	* Set the SelectedCatagory parameter.
	* @param selectedCategory new value of the parameter.
	*/
	public void setSelectedCategory(int selectedCategory)
	{
		// This value is not rendered while an Exp is registered under selected_category.
		this._selectedCategory = selectedCategory;
	}
	/**
	* Set the SelectedCatagory parameter to be an expression.
	* @param selectedCategory new value of the parameter.
	*/
	public void setSelectedCategory(Exp selectedCategory)
	{
		// An Exp stored here takes precedence over the int field in every rendered call. Setting
		// the int afterwards does not remove it, because the int setters never touch _expMap.
		_expMap.put(SELECTED_CATEGORY_PARAM_NAME, selectedCategory);
	}
	/**
	* Get the value of the CtgId parameter.
	*/
	public int getCtgId()
	{
		return _ctgId;
	}
	/**
	* Set the CtgId parameter.
	* @param ctgId new value of the parameter.
	*/
	public void setCtgId(int ctgId)
	{
		this._ctgId = ctgId;
	}
	/**
	* Set the CtgId parameter to be an expression.
	* @param ctgId new value of the parameter.
	*/
	public void setCtgId(Exp ctgId)
	{
		_expMap.put(CTG_ID_PARAM_NAME, ctgId);
	}
	/**
	* Get the value of the SelectionId parameter.
	*/
	public int getSelectionId()
	{
		return _selectionId;
	}
	/**
	* Set the SelectionId parameter.
	* @param selectionId new value of the parameter.
	*/
	public void setSelectionId(int selectionId)
	{
		this._selectionId = selectionId;
	}
	/**
	* Set the SelectionId parameter to be an expression.
	* @param selectionId new value of the parameter.
	*/
	public void setSelectionId(Exp selectionId)
	{
		_expMap.put(SELECTION_ID_PARAM_NAME, selectionId);
	}
	/**
	* Get the value of the CtrId parameter.
	*/
	public int getCtrId()
	{
		return _ctrId;
	}
	/**
	* Set the CtrId parameter.
	* @param ctrId new value of the parameter.
	*/
	public void setCtrId(int ctrId)
	{
		this._ctrId = ctrId;
	}
	/**
	* Set the CtrId parameter to be an expression.
	* @param ctrId new value of the parameter.
	*/
	public void setCtrId(Exp ctrId)
	{
		_expMap.put(CTR_ID_PARAM_NAME, ctrId);
	}
	/**
	* Get the value of the VersionId parameter.
	*/
	public int getVersionId()
	{
		return _versionId;
	}
	/**
	* Set the VersionId parameter.
	* @param versionId new value of the parameter.
	*/
	public void setVersionId(int versionId)
	{
		this._versionId = versionId;
	}
	/**
	* Set the VersionId parameter to be an expression.
	* @param versionId new value of the parameter.
	*/
	public void setVersionId(Exp versionId)
	{
		_expMap.put(VERSION_ID_PARAM_NAME, versionId);
	}

	/**************************************************/
	/** Actions methods.                             **/
	/**************************************************/
  
	/**
	* Return the Javascript code that makes the action submit.
	*/
	public String getJsSubmit()
	{
		// Arguments are written in the fixed order selected_category, ctg_id, selection_id,
		// ctr_id, version_id. This must match the name arrays given to getForm and getJSAction, or
		// values land in the wrong form fields. A value comes from the expression map when an Exp
		// is set for that name, and from the int field otherwise. Both branches of the surrounding
		// ternaries are empty, so values go out unquoted: _ctgId 42 with no Exp gives ",42," in
		// the call.
		return (getConfirm() != null
			? "if(!confirm('" + getConfirm() + "'))return false;"
			: "")
			+ "return "
			+ JS_FCT_NAME
			+ "(document."
			+ FORM_NAME
			+ ","
			+ ((_expMap.get(SELECTED_CATEGORY_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(SELECTED_CATEGORY_PARAM_NAME) == null
				? ""
					+ _selectedCategory
				: _expMap.get(SELECTED_CATEGORY_PARAM_NAME).toString())
			+ ((_expMap.get(SELECTED_CATEGORY_PARAM_NAME) == null)
				? ""
				: "")
			+ ","
			+ ((_expMap.get(CTG_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(CTG_ID_PARAM_NAME) == null
				? ""
					+ _ctgId
				: _expMap.get(CTG_ID_PARAM_NAME).toString())
			+ ((_expMap.get(CTG_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ ","
			+ ((_expMap.get(SELECTION_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(SELECTION_ID_PARAM_NAME) == null
				? ""
					+ _selectionId
				: _expMap.get(SELECTION_ID_PARAM_NAME).toString())
			+ ((_expMap.get(SELECTION_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ ","
			+ ((_expMap.get(CTR_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(CTR_ID_PARAM_NAME) == null
				? ""
					+ _ctrId
				: _expMap.get(CTR_ID_PARAM_NAME).toString())
			+ ((_expMap.get(CTR_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ ","
			+ ((_expMap.get(VERSION_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(VERSION_ID_PARAM_NAME) == null
				? ""
					+ _versionId
				: _expMap.get(VERSION_ID_PARAM_NAME).toString())
			+ ((_expMap.get(VERSION_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ ");";
	}
	/**
	* Return the HTML code for the action button.
	* @param bButton true to have a button, false to get an hyper text link
	*/
	public String getSubmit(boolean bButton)
	{
		// A _tabIdx of 32768 suppresses the tabindex attribute; any other value, including 0 or a
		// negative one, is written out. The onclick body repeats getJsSubmit inline, so a change
		// to argument order or escaping has to be made in all four builders.
		return UtilBean.getSubmitButtonJS(
			_ctx,
			_imageMap,
			_alt,
			(_tabIdx != NO_TAB_INDEX
				? "tabindex=" + _tabIdx + " "
				: "")
				+ " oncontextmenu=\""
				+ ((getContextMenu() != null)
					? (getContextMenu())
					: "")
				+ "\" onclick=\""
				+ (getConfirm() != null
					? "if(!confirm('" + getConfirm() + "'))return false;"
					: "")
				+ "return "
				+ JS_FCT_NAME
				+ "(document."
				+ FORM_NAME
				+ ","
				+ ((_expMap.get(SELECTED_CATEGORY_PARAM_NAME)
					== null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(SELECTED_CATEGORY_PARAM_NAME) == null
					? ""
						+ _selectedCategory
					: _expMap.get(SELECTED_CATEGORY_PARAM_NAME).toString())
				+ ((_expMap.get(SELECTED_CATEGORY_PARAM_NAME)
					== null)
					? ""
					: "")
				+ ","
				+ ((_expMap.get(CTG_ID_PARAM_NAME) == null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(CTG_ID_PARAM_NAME) == null
					? ""
						+ _ctgId
					: _expMap.get(CTG_ID_PARAM_NAME).toString())
				+ ((_expMap.get(CTG_ID_PARAM_NAME) == null)
					? ""
					: "")
				+ ","
				+ ((_expMap.get(SELECTION_ID_PARAM_NAME)
					== null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(SELECTION_ID_PARAM_NAME) == null
					? ""
						+ _selectionId
					: _expMap.get(SELECTION_ID_PARAM_NAME).toString())
				+ ((_expMap.get(SELECTION_ID_PARAM_NAME)
					== null)
					? ""
					: "")
				+ ","
				+ ((_expMap.get(CTR_ID_PARAM_NAME) == null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(CTR_ID_PARAM_NAME) == null
					? ""
						+ _ctrId
					: _expMap.get(CTR_ID_PARAM_NAME).toString())
				+ ((_expMap.get(CTR_ID_PARAM_NAME) == null)
					? ""
					: "")
				+ ","
				+ ((_expMap.get(VERSION_ID_PARAM_NAME)
					== null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(VERSION_ID_PARAM_NAME) == null
					? ""
						+ _versionId
					: _expMap.get(VERSION_ID_PARAM_NAME).toString())
				+ ((_expMap.get(VERSION_ID_PARAM_NAME)
					== null)
					? ""
					: "")
				+ ");\"",
			bButton);
	}
	/**
	* Return the HTML code for the action button with a given image map.
	* @param imgMap the image map to use a button
	* @param bButton true to have a button, false to get an hyper text link
	*/
	public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton)
	{
		// Same markup as getSubmit(boolean), except that the caller's image map replaces
		// _imageMap; keep the two in step.
		return UtilBean.getSubmitButtonJS(
			_ctx,
			imgMap,
			_alt,
			(_tabIdx != NO_TAB_INDEX
				? "tabindex=" + _tabIdx + " "
				: "")
				+ " oncontextmenu=\""
				+ ((getContextMenu() != null)
					? (getContextMenu())
					: "")
				+ "\" onclick=\""
				+ (getConfirm() != null
					? "if(!confirm('" + getConfirm() + "'))return false;"
					: "")
				+ "return "
				+ JS_FCT_NAME
				+ "(document."
				+ FORM_NAME
				+ ","
				+ ((_expMap.get(SELECTED_CATEGORY_PARAM_NAME)
					== null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(SELECTED_CATEGORY_PARAM_NAME) == null
					? ""
						+ _selectedCategory
					: _expMap.get(SELECTED_CATEGORY_PARAM_NAME).toString())
				+ ((_expMap.get(SELECTED_CATEGORY_PARAM_NAME)
					== null)
					? ""
					: "")
				+ ","
				+ ((_expMap.get(CTG_ID_PARAM_NAME) == null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(CTG_ID_PARAM_NAME) == null
					? ""
						+ _ctgId
					: _expMap.get(CTG_ID_PARAM_NAME).toString())
				+ ((_expMap.get(CTG_ID_PARAM_NAME) == null)
					? ""
					: "")
				+ ","
				+ ((_expMap.get(SELECTION_ID_PARAM_NAME)
					== null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(SELECTION_ID_PARAM_NAME) == null
					? ""
						+ _selectionId
					: _expMap.get(SELECTION_ID_PARAM_NAME).toString())
				+ ((_expMap.get(SELECTION_ID_PARAM_NAME)
					== null)
					? ""
					: "")
				+ ","
				+ ((_expMap.get(CTR_ID_PARAM_NAME) == null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(CTR_ID_PARAM_NAME) == null
					? ""
						+ _ctrId
					: _expMap.get(CTR_ID_PARAM_NAME).toString())
				+ ((_expMap.get(CTR_ID_PARAM_NAME) == null)
					? ""
					: "")
				+ ","
				+ ((_expMap.get(VERSION_ID_PARAM_NAME)
					== null)
					? ""
					: "")
				+ StringUtils.escapeForJS(
					_expMap.get(VERSION_ID_PARAM_NAME) == null
					? ""
						+ _versionId
					: _expMap.get(VERSION_ID_PARAM_NAME).toString())
				+ ((_expMap.get(VERSION_ID_PARAM_NAME)
					== null)
					? ""
					: "")
				+ ");\"",
			bButton);
	}
	/**
	* Return the HTML code for the action as a hyper text link.
	* @param text text to display in the link
	*/
	public String getSubmit(String text)
	{
		// This builds the link directly rather than through UtilBean. The onclick returns the
		// JavaScript function's result, so the link's own navigation follows that value. The text
		// is inserted as given.
		return "<a href=''"
			+ (_tabIdx != NO_TAB_INDEX
				? "tabindex=" + _tabIdx + " "
				: "")
			+ " oncontextmenu=\""
			+ ((getContextMenu() != null)
				? (getContextMenu())
				: "")
			+ "\" onclick=\""
			+ (getConfirm() != null
				? "if(!confirm('" + getConfirm() + "'))return false;"
				: "")
			+ "return "
			+ JS_FCT_NAME
			+ "(document."
			+ FORM_NAME
			+ ","
			+ ((_expMap.get(SELECTED_CATEGORY_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(SELECTED_CATEGORY_PARAM_NAME) == null
				? ""
					+ _selectedCategory
				: _expMap.get(SELECTED_CATEGORY_PARAM_NAME).toString())
			+ ((_expMap.get(SELECTED_CATEGORY_PARAM_NAME) == null)
				? ""
				: "")
			+ ","
			+ ((_expMap.get(CTG_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(CTG_ID_PARAM_NAME) == null
				? ""
					+ _ctgId
				: _expMap.get(CTG_ID_PARAM_NAME).toString())
			+ ((_expMap.get(CTG_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ ","
			+ ((_expMap.get(SELECTION_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(SELECTION_ID_PARAM_NAME) == null
				? ""
					+ _selectionId
				: _expMap.get(SELECTION_ID_PARAM_NAME).toString())
			+ ((_expMap.get(SELECTION_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ ","
			+ ((_expMap.get(CTR_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(CTR_ID_PARAM_NAME) == null
				? ""
					+ _ctrId
				: _expMap.get(CTR_ID_PARAM_NAME).toString())
			+ ((_expMap.get(CTR_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ ","
			+ ((_expMap.get(VERSION_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ StringUtils.escapeForJS(
				_expMap.get(VERSION_ID_PARAM_NAME) == null
				? ""
					+ _versionId
				: _expMap.get(VERSION_ID_PARAM_NAME).toString())
			+ ((_expMap.get(VERSION_ID_PARAM_NAME) == null)
				? ""
				: "")
			+ ");\">"
			+ text
			+ "</a>";
	}
	/**************************************************/
	/** Static methods to get the HTML Form for the  **/
	/** whole Web page.                              **/
	/**************************************************/
  
	/**
	* Return the HTML code for the Web page Form for this
	* Web Action.
	* @param ctx Austin context
	* @param bl back link that will be used by this webaction
	* the back link will be build from the current page 
	*/
	public static String getForm(AustinContext ctx, BackLink bl)
	{
		// This array order is the contract shared with getJSAction and the submit builders. DOIT
		// and ACTION are public and not final, so whatever values they hold at call time are used.
		// TARGET is null, which per its declaration leaves the form aimed at the current frame.
		return getForm(
			ctx,
			new String[] {
				SELECTED_CATEGORY_PARAM_NAME,
				CTG_ID_PARAM_NAME,
				SELECTION_ID_PARAM_NAME,
				CTR_ID_PARAM_NAME,
				VERSION_ID_PARAM_NAME },
			FORM_NAME,
			DOIT,
			ACTION,
			TARGET,
			bl);
	}
	/**
	* Return the HTML code for the Web page Form for this
	* Web Action.
	* @param ctx Austin context
	* @param bl back link that will be used by this web action
	* @param target target frame for this action
	*/
	public static String getForm(AustinContext ctx, BackLink bl, String target)
	{
		// Same field list as the two-argument form, with the caller's target in place of TARGET.
		return getForm(
			ctx,
			new String[] {
				SELECTED_CATEGORY_PARAM_NAME,
				CTG_ID_PARAM_NAME,
				SELECTION_ID_PARAM_NAME,
				CTR_ID_PARAM_NAME,
				VERSION_ID_PARAM_NAME },
			FORM_NAME,
			DOIT,
			ACTION,
			target,
			bl);
	}
	/**
	* Return the JavaScript code for the Web Action
	*/
	public static String getJSAction()
	{
		// Same names in the same order as getForm; the generated function takes its arguments in
		// this order.
		return WebAction.getJSAction(
			new String[] {
				SELECTED_CATEGORY_PARAM_NAME,
				CTG_ID_PARAM_NAME,
				SELECTION_ID_PARAM_NAME,
				CTR_ID_PARAM_NAME,
				VERSION_ID_PARAM_NAME },
			JS_FCT_NAME);
	}
	/**
	* Return the JavaScript code for the Web Action
	* @param setUpBackLink flag to set up a back link
	*/
	public static String getJSAction(boolean setUpBackLink)
	{
		// setUpBackLink is passed through unchanged to WebAction.getJSAction.
		return WebAction.getJSAction(
			new String[] {
				SELECTED_CATEGORY_PARAM_NAME,
				CTG_ID_PARAM_NAME,
				SELECTION_ID_PARAM_NAME,
				CTR_ID_PARAM_NAME,
				VERSION_ID_PARAM_NAME },
			JS_FCT_NAME,
			setUpBackLink);
	}
	/**
	* Return the HTML Form and the JavaScript code for the Web Action
	*/
	public static String getFormAndJS(AustinContext ctx, BackLink bl)
	{
		// This always uses the default-target form. To aim at another frame, call getForm with a
		// target and append getJSAction.
		return getForm(ctx, bl)
			+ WebAction.getJSAction(
				new String[] {
					SELECTED_CATEGORY_PARAM_NAME,
					CTG_ID_PARAM_NAME,
					SELECTION_ID_PARAM_NAME,
					CTR_ID_PARAM_NAME,
					VERSION_ID_PARAM_NAME },
				JS_FCT_NAME);
	}
	/**
	* Return the HTML code for the Web page Form for this
	* Web Action.
	* @param ctx Austin context
	* @param bl back link that will be used by this web action
	* @param jsSubmitFunction function name for this action
	*/
	public static String getFormAndJS(
		AustinContext ctx,
		BackLink bl,
		String jsSubmitFunction)
	{
		// jsSubmitFunction is handed to WebAction.getJSAction along with JS_FCT_NAME; the form
		// itself is still named FORM_NAME.
		return getForm(ctx, bl)
			+ WebAction.getJSAction(
				new String[] {
					SELECTED_CATEGORY_PARAM_NAME,
					CTG_ID_PARAM_NAME,
					SELECTION_ID_PARAM_NAME,
					CTR_ID_PARAM_NAME,
					VERSION_ID_PARAM_NAME },
				JS_FCT_NAME,
				jsSubmitFunction);
	}
	/**
	* Return the HTML code for the Web page Form for this
	* Web Action.
	* @param ctx Austin context
	* @param bl back link that will be used by this web action
	* @param setUpBackLink flag to set up the back link here
	*/
	public static String getFormAndJS(
		AustinContext ctx,
		BackLink bl,
		boolean setUpBackLink)
	{
		// Combines the default-target form with the back-link variant of the script.
		return getForm(ctx, bl)
			+ WebAction.getJSAction(
				new String[] {
					SELECTED_CATEGORY_PARAM_NAME,
					CTG_ID_PARAM_NAME,
					SELECTION_ID_PARAM_NAME,
					CTR_ID_PARAM_NAME,
					VERSION_ID_PARAM_NAME },
				JS_FCT_NAME,
				setUpBackLink);
	}
}
