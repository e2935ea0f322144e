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
 * Opens the category data entry screen with new categories to add under a parent category (the
 * catalog explorer menu posts doit=new_category with ctr_id, add_parent_id, version_id and
 * quantity).
 * The controls call addcategoryindataentryscreen_webaction(document.addcategoryindataentryscreen_webaction_form, ...) with the parameters in the order of
 * getForm; the form posts doit=new_category to the page PAGE_OBJ_CATEGORY_DATA_ENTRY.
 */
public class AddCategoryInDataEntryScreenWA extends WebAction
{
    /**
     * The FORM_NAME. Use to distinguish the form on a page
     */
    public static final String FORM_NAME = "addcategoryindataentryscreen_webaction_form";

    /**
     * The JS_FCT_NAME. Use to distinguish the JS action on a page
     */
    public static final String JS_FCT_NAME = "addcategoryindataentryscreen_webaction";

    /**
     * The Doit_value. Use to distinguish the form params on a page
     */
    public static String DOIT = "new_category";

    /**
     * The action.
     */
    public static int ACTION = ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY;

    /**
     * use default value (null) to not alter target
     */
    private static String TARGET = null;

    /**
     * the name of the web action parameter to pass the ctr_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String CTR_ID_PARAM_NAME = "ctr_id";

    /**
     * the name of the web action parameter to pass the add_parent_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String ADD_PARENT_ID_PARAM_NAME = "add_parent_id";

    /**
     * the name of the web action parameter to pass the version_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String VERSION_ID_PARAM_NAME = "version_id";

    /**
     * the name of the web action parameter to pass the quantity.
     * Used both in Javascript and into the servlet.
     */
    private static final String QUANTITY_PARAM_NAME = "quantity";

    private int _ctrId;
    private int _addParentId;
    private int _versionId;
    private int _quantity;

    public AddCategoryInDataEntryScreenWA(AustinContext ctx, int ctrId, int addParentId, int versionId, int quantity) {
        this._ctrId = ctrId;
        this._addParentId = addParentId;
        this._versionId = versionId;
        this._quantity = quantity;
        _ctx = ctx;
        // default Icon & alt value.
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON));
        this.setAlt(this.getIcon().getAlt());
    }

    //
    // Constructor using a request to populate parameter variables at instantiation
    // time.  The Web Action parameters are expected to be passed out as a servlet
    // request.
    //
    public AddCategoryInDataEntryScreenWA(AustinContext ctx, HttpServletRequest request) {
        this._ctrId = Checks.checkCategoryTreeId(request.getParameter(CTR_ID_PARAM_NAME));
        this._addParentId = Checks.checkCategoryId(request.getParameter(ADD_PARENT_ID_PARAM_NAME));
        this._versionId = Checks.checkVersionId(request.getParameter(VERSION_ID_PARAM_NAME));
        this._quantity = StringUtils.checkInt(request.getParameter(QUANTITY_PARAM_NAME), -1);
        _ctx = ctx;
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON));
        this.setAlt(this.getIcon().getAlt());
    }

    public int getCtrId() {
        return _ctrId;
    }

    /**
     * @param ctrId The ctrId value to set. */
    public void setCtrId(int ctrId) {
        this._ctrId = ctrId;
    }

    /**
     * @param ctrId The ctrId expression, written unquoted into the generated calls. */
    public void setCtrId(Exp ctrId) {
        _expMap.put(CTR_ID_PARAM_NAME, ctrId);
    }

    public int getAddParentId() {
        return _addParentId;
    }

    /**
     * @param addParentId The addParentId value to set. */
    public void setAddParentId(int addParentId) {
        this._addParentId = addParentId;
    }

    /**
     * @param addParentId The addParentId expression, written unquoted into the generated calls. */
    public void setAddParentId(Exp addParentId) {
        _expMap.put(ADD_PARENT_ID_PARAM_NAME, addParentId);
    }

    public int getVersionId() {
        return _versionId;
    }

    /**
     * @param versionId The versionId value to set. */
    public void setVersionId(int versionId) {
        this._versionId = versionId;
    }

    /**
     * @param versionId The versionId expression, written unquoted into the generated calls. */
    public void setVersionId(Exp versionId) {
        _expMap.put(VERSION_ID_PARAM_NAME, versionId);
    }

    public int getQuantity() {
        return _quantity;
    }

    /**
     * @param quantity The quantity value to set. */
    public void setQuantity(int quantity) {
        this._quantity = quantity;
    }

    /**
     * @param quantity The quantity expression, written unquoted into the generated calls. */
    public void setQuantity(Exp quantity) {
        _expMap.put(QUANTITY_PARAM_NAME, quantity);
    }

    /**
     * returns the code to call the JavaScript form action.
     * User wants to use his own button or link.
     *
     * @return JS code to call to submit
     **/
    public String getJsSubmit() {
        return new StringBuffer().append(getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "")
            .append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(",")
            .append(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(ADD_PARENT_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(ADD_PARENT_ID_PARAM_NAME) == null ? "" + _addParentId : _expMap.get(ADD_PARENT_ID_PARAM_NAME).toString()))
            .append(_expMap.get(ADD_PARENT_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" + _versionId : _expMap.get(VERSION_ID_PARAM_NAME).toString()))
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(QUANTITY_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(QUANTITY_PARAM_NAME) == null ? "" + _quantity : _expMap.get(QUANTITY_PARAM_NAME).toString()))
            .append(_expMap.get(QUANTITY_PARAM_NAME) == null ? "" : "")
            .append(");").toString();
    }

    /**
     * The onclick attributes of the generated controls.
     */
    private String getSubmitAttributes() {
        return new StringBuffer().append(_tabIdx != NO_TAB_INDEX ? "tabindex=" + _tabIdx + " " : "")
            .append(" oncontextmenu=\"").append(getContextMenu() != null ? getContextMenu() : "")
            .append("\" onclick=\"").append(getConfirm() != null ? "if(!confirm('" + getConfirm() + "'))return false;" : "")
            .append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(",")
            .append(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" + _ctrId : _expMap.get(CTR_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(ADD_PARENT_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(ADD_PARENT_ID_PARAM_NAME) == null ? "" + _addParentId : _expMap.get(ADD_PARENT_ID_PARAM_NAME).toString()))
            .append(_expMap.get(ADD_PARENT_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" + _versionId : _expMap.get(VERSION_ID_PARAM_NAME).toString()))
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(QUANTITY_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(QUANTITY_PARAM_NAME) == null ? "" + _quantity : _expMap.get(QUANTITY_PARAM_NAME).toString()))
            .append(_expMap.get(QUANTITY_PARAM_NAME) == null ? "" : "")
            .append(");\"").toString();
    }

    /**
     * return the HTML code for a input button (default function) or a link
     *
     * @param bButton : if this is true the return html is a button ,or a link
     * @return String
     */
    public String getSubmit(boolean bButton) {
        return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, getSubmitAttributes(), bButton);
    }

    /**
     * return the HTML code for a input button (default function) or a link with given image map
     *
     * @param imgMap : image Map to use.
     * @param bButton : if this is true the return html is a button ,or a link
     * @return String
     */
    public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {
        return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, getSubmitAttributes(), bButton);
    }

    /**
     * return the HTML code for a link with a user text
     *
     * @param text : the text of the link
     * @return String
     */
    public String getSubmit(String text) {
        return new StringBuffer().append("<a href='' ").append(getSubmitAttributes()).append(">")
            .append(text).append("</a>").toString();
    }

    //
    //
    // WebAction Javascript static action
    //
    //

    /**
     *
     * @param ctx
     * @param bl
     * @return the HTML form element for this web action
     */
    public static String getForm(AustinContext ctx, BackLink bl) {
        return WebAction.getForm(ctx, new String[] {CTR_ID_PARAM_NAME, ADD_PARENT_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, QUANTITY_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    /**
     * Same form, with the caller's target in place of TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {CTR_ID_PARAM_NAME, ADD_PARENT_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, QUANTITY_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, target, bl);
    }

    public static String getJSAction() {
        return WebAction.getJSAction(new String[] {CTR_ID_PARAM_NAME, ADD_PARENT_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME);
    }

    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction(new String[] {CTR_ID_PARAM_NAME, ADD_PARENT_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     *
     * @param ctx
     * @param bl
     * @return Form and JS
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CTR_ID_PARAM_NAME, ADD_PARENT_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CTR_ID_PARAM_NAME, ADD_PARENT_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CTR_ID_PARAM_NAME, ADD_PARENT_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
    }
}
