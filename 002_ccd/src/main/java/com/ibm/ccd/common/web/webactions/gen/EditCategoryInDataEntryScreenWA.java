/*
 * Builds the HTML and JavaScript that send the view_category action for the category data entry
 * page, carrying a category tree id, category id, version id and active tab. An instance gets its
 * four int values either from explicit arguments or from request parameters. Any of the four can
 * instead be set as an Exp, stored in the inherited _expMap under the parameter name, and that Exp
 * then wins over the int when a submit snippet is rendered. The instance snippets call the
 * JavaScript function JS_FCT_NAME on document.FORM_NAME, so a page also needs the output of the
 * static getForm and getJSAction methods (or getFormAndJS) for those calls to find their form and
 * function.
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

public class EditCategoryInDataEntryScreenWA extends WebAction {

    /**
     * Used both as the form name passed to WebAction.getForm and as document.<name> in every
     * submit snippet, so the two stay in step only through this constant.
     */
    public static final String FORM_NAME = "editcategoryindataentryscreen_webaction_form";
    public static final String JS_FCT_NAME = "editcategoryindataentryscreen_webaction";
    /**
     * DOIT and ACTION are passed to WebAction.getForm; both are non-final, so assigning them
     * changes every form rendered after that.
     */
    public static String DOIT = "view_category";
    public static int ACTION = ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY;
    /**
     * Alt text applied by both constructors.
     */
    private static String ALT = "Edit this Category";
    /**
     * Target used by the two-argument getForm; the three-argument overload takes its target from
     * the caller instead.
     */
    private static String TARGET = null;
    /**
     * These four names also appear literally in the arrays given to getForm and getJSAction, in
     * the order ctr_id, category_id, version_id, active_tab, which is the order the submit
     * snippets pass their values.
     */
    private static final String CTR_ID_PARAM_NAME = "ctr_id";
    private static final String CATEGORY_ID_PARAM_NAME = "category_id";
    private static final String VERSION_ID_PARAM_NAME = "version_id";
    private static final String ACTIVE_TAB_PARAM_NAME = "active_tab";

    /**
     * Int values rendered only when no Exp is registered under the matching parameter name.
     */
    private int _ctrId;
    private int _categoryId;
    private int _versionId;
    private int _activeTab;

    /**
     * _ctx is assigned before setIcon because the edit icon is looked up through the context.
     */
    public EditCategoryInDataEntryScreenWA(AustinContext ctx, int ctrId, int categoryId, int versionId, int activeTab) {
        _ctrId = ctrId;
        _categoryId = categoryId;
        _versionId = versionId;
        _activeTab = activeTab;
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
        setAlt(ALT);
    }

    /**
     * Each id goes through its own Checks method; active_tab uses StringUtils.checkInt with -1 as
     * the fallback value.
     */
    public EditCategoryInDataEntryScreenWA(AustinContext ctx, HttpServletRequest request) {

        _ctrId = Checks.checkCategoryTreeId(request.getParameter(CTR_ID_PARAM_NAME));
        _categoryId = Checks.checkCategoryId(request.getParameter(CATEGORY_ID_PARAM_NAME));
        _versionId = Checks.checkVersionId(request.getParameter(VERSION_ID_PARAM_NAME));
        _activeTab = StringUtils.checkInt(request.getParameter(ACTIVE_TAB_PARAM_NAME), -1);
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
        setAlt(ALT);
    }

    public int getCtrId() {
        return _ctrId;
    }

    /**
     * Changes only the int field; an Exp already registered by the Exp overload stays in _expMap
     * and still takes priority in the rendered output.
     */
    public void setCtrId(int ctrId) {
        _ctrId = ctrId;
    }

    /**
     * From now on the snippets render ctrId.toString() in place of _ctrId; the same pattern holds
     * for the other three Exp setters.
     */
    public void setCtrId(Exp ctrId) {
        _expMap.put(CTR_ID_PARAM_NAME, ctrId);
    }

    public int getCategoryId() {
        return _categoryId;
    }

    public void setCategoryId(int categoryId) {
        _categoryId = categoryId;
    }

    public void setCategoryId(Exp categoryId) {
        _expMap.put(CATEGORY_ID_PARAM_NAME, categoryId);
    }

    public int getVersionId() {
        return _versionId;
    }

    public void setVersionId(int versionId) {
        _versionId = versionId;
    }

    public void setVersionId(Exp versionId) {
        _expMap.put(VERSION_ID_PARAM_NAME, versionId);
    }

    public int getActiveTab() {
        return _activeTab;
    }

    public void setActiveTab(int activeTab) {
        _activeTab = activeTab;
    }

    public void setActiveTab(Exp activeTab) {
        _expMap.put(ACTIVE_TAB_PARAM_NAME, activeTab);
    }

    /**
     * Returns just the click handler body, without an onclick attribute. With no confirm text, no
     * Exp registered and values 3, 17, 2, -1, it is "return
     * editcategoryindataentryscreen_webaction(document.editcategoryindataentryscreen_webaction_form,"
     * followed by the strings 3, 17, 2 and -1 after StringUtils.escapeForJS, comma-separated, then
     * ");". When getConfirm() is non-null, an if(!confirm('...'))return false; prefix makes the
     * call run only if the user accepts.
     */
    public String getJsSubmit() {
        return (getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "") + "return " + JS_FCT_NAME + "(document." + FORM_NAME + "," + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString()) + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" + _categoryId : _expMap.get(CATEGORY_ID_PARAM_NAME).toString()) + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" + _versionId : _expMap.get(VERSION_ID_PARAM_NAME).toString()) + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" + _activeTab : _expMap.get(ACTIVE_TAB_PARAM_NAME).toString()) + (_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" : "") + ");";
    }

    /**
     * Wraps the same call in an onclick attribute, adds tabindex only when _tabIdx differs from
     * NO_TAB_INDEX, and adds an oncontextmenu attribute that is empty when getContextMenu() is
     * null. That attribute string goes with _imageMap and _alt to UtilBean.getSubmitButtonJS, and
     * bButton is forwarded unchanged.
     */
    public String getSubmit(boolean bButton) {

        return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, (_tabIdx != NO_TAB_INDEX ? "tabindex=" + _tabIdx + " " : "") + " oncontextmenu=\"" + (getContextMenu() != null ? getContextMenu() : "") + "\" onclick=\"" + (getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "") + "return " + JS_FCT_NAME + "(document." + FORM_NAME + "," + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString()) + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" + _categoryId : _expMap.get(CATEGORY_ID_PARAM_NAME).toString()) + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" + _versionId : _expMap.get(VERSION_ID_PARAM_NAME).toString()) + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" + _activeTab : _expMap.get(ACTIVE_TAB_PARAM_NAME).toString()) + (_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" : "") + ");\"", bButton);
    }

    /**
     * Identical to getSubmit(boolean) except the caller's image map is used in place of _imageMap.
     */
    public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {
        return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, (_tabIdx != NO_TAB_INDEX ? "tabindex=" + _tabIdx + " " : "") + " oncontextmenu=\"" + (getContextMenu() != null ? getContextMenu() : "") + "\" onclick=\"" + (getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "") + "return " + JS_FCT_NAME + "(document." + FORM_NAME + "," + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString()) + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" + _categoryId : _expMap.get(CATEGORY_ID_PARAM_NAME).toString()) + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" + _versionId : _expMap.get(VERSION_ID_PARAM_NAME).toString()) + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" + _activeTab : _expMap.get(ACTIVE_TAB_PARAM_NAME).toString()) + (_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" : "") + ");\"", bButton);
    }

    /**
     * Builds an anchor with the same onclick handler; text is concatenated unchanged between the
     * tags.
     */
    public String getSubmit(String text) {
        return "<a href=''" + (_tabIdx != NO_TAB_INDEX ? "tabindex=" + _tabIdx + " " : "") + " oncontextmenu=\"" + (getContextMenu() != null ? getContextMenu() : "") + "\" onclick=\"" + (getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "") + "return " + JS_FCT_NAME + "(document." + FORM_NAME + "," + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString()) + (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" + _categoryId : _expMap.get(CATEGORY_ID_PARAM_NAME).toString()) + (_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" + _versionId : _expMap.get(VERSION_ID_PARAM_NAME).toString()) + (_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "") + "," + (_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" + _activeTab : _expMap.get(ACTIVE_TAB_PARAM_NAME).toString()) + (_expMap.get(ACTIVE_TAB_PARAM_NAME) == null ? "" : "") + ");\">" + text + "</a>";
    }

    /**
     * Emits the form for the four parameters with the class's DOIT, ACTION and TARGET; it has to
     * be on the page for document.FORM_NAME in the snippets to resolve.
     */
    public static String getForm(AustinContext ctx, BackLink bl) {
        return WebAction.getForm(ctx, new String[]{"ctr_id", "category_id", "version_id", "active_tab"}, FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    /**
     * Same form, but with the caller's target in place of TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[]{"ctr_id", "category_id", "version_id", "active_tab"}, FORM_NAME, DOIT, ACTION, target, bl);
    }

    /**
     * Emits the JavaScript function named JS_FCT_NAME that the submit snippets call with the four
     * values in this array order.
     */
    public static String getJSAction() {
        return WebAction.getJSAction(new String[]{"ctr_id", "category_id", "version_id", "active_tab"}, JS_FCT_NAME);
    }

    /**
     * Same function, with setUpBackLink forwarded to WebAction.getJSAction.
     */
    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction(new String[]{"ctr_id", "category_id", "version_id", "active_tab"}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     * Concatenates the form from getForm and the function from getJSAction, so one call gives the
     * page both pieces the snippets need.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        return getForm(ctx, bl) + WebAction.getJSAction(new String[]{"ctr_id", "category_id", "version_id", "active_tab"}, JS_FCT_NAME);
    }

    /**
     * Like the two-argument form, but jsSubmitFunction is forwarded to WebAction.getJSAction.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        return getForm(ctx, bl) + WebAction.getJSAction(new String[]{"ctr_id", "category_id", "version_id", "active_tab"}, JS_FCT_NAME, jsSubmitFunction);
    }

    /**
     * Like the two-argument form, but setUpBackLink is forwarded to WebAction.getJSAction.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        return getForm(ctx, bl) + WebAction.getJSAction(new String[]{"ctr_id", "category_id", "version_id", "active_tab"}, JS_FCT_NAME, setUpBackLink);
    }
}
