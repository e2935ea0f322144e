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
 * Opens the item data entry screen with new items to add under a category (the catalog
 * explorer menu posts doit=add_item with category_id, catalog_id, category_tree_id and quantity).
 * The controls call additemindataentryscreen_webaction(document.additemindataentryscreen_webaction_form, ...) with the parameters in the order of
 * getForm; the form posts doit=add_item to the page PAGE_OBJ_ITEM_DATA_ENTRY.
 */
public class AddItemInDataEntryScreenWA extends WebAction
{
    /**
     * The FORM_NAME. Use to distinguish the form on a page
     */
    public static final String FORM_NAME = "additemindataentryscreen_webaction_form";

    /**
     * The JS_FCT_NAME. Use to distinguish the JS action on a page
     */
    public static final String JS_FCT_NAME = "additemindataentryscreen_webaction";

    /**
     * The Doit_value. Use to distinguish the form params on a page
     */
    public static String DOIT = "add_item";

    /**
     * The action.
     */
    public static int ACTION = ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY;

    /**
     * use default value (null) to not alter target
     */
    private static String TARGET = null;

    /**
     * the name of the web action parameter to pass the catalog_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String CATALOG_ID_PARAM_NAME = "catalog_id";

    /**
     * the name of the web action parameter to pass the category_tree_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String CATEGORY_TREE_ID_PARAM_NAME = "category_tree_id";

    /**
     * the name of the web action parameter to pass the category_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String CATEGORY_ID_PARAM_NAME = "category_id";

    /**
     * the name of the web action parameter to pass the quantity.
     * Used both in Javascript and into the servlet.
     */
    private static final String QUANTITY_PARAM_NAME = "quantity";

    private int _catalogId;
    private int _categoryTreeId;
    private int _categoryId;
    private int _quantity;

    public AddItemInDataEntryScreenWA(AustinContext ctx, int catalogId, int categoryTreeId, int categoryId, int quantity) {
        this._catalogId = catalogId;
        this._categoryTreeId = categoryTreeId;
        this._categoryId = categoryId;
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
    public AddItemInDataEntryScreenWA(AustinContext ctx, HttpServletRequest request) {
        this._catalogId = Checks.checkCatalogId(request.getParameter(CATALOG_ID_PARAM_NAME));
        this._categoryTreeId = Checks.checkCategoryTreeId(request.getParameter(CATEGORY_TREE_ID_PARAM_NAME));
        this._categoryId = Checks.checkCategoryId(request.getParameter(CATEGORY_ID_PARAM_NAME));
        this._quantity = StringUtils.checkInt(request.getParameter(QUANTITY_PARAM_NAME), -1);
        _ctx = ctx;
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON));
        this.setAlt(this.getIcon().getAlt());
    }

    public int getCatalogId() {
        return _catalogId;
    }

    /**
     * @param catalogId The catalogId value to set. */
    public void setCatalogId(int catalogId) {
        this._catalogId = catalogId;
    }

    /**
     * @param catalogId The catalogId expression, written unquoted into the generated calls. */
    public void setCatalogId(Exp catalogId) {
        _expMap.put(CATALOG_ID_PARAM_NAME, catalogId);
    }

    public int getCategoryTreeId() {
        return _categoryTreeId;
    }

    /**
     * @param categoryTreeId The categoryTreeId value to set. */
    public void setCategoryTreeId(int categoryTreeId) {
        this._categoryTreeId = categoryTreeId;
    }

    /**
     * @param categoryTreeId The categoryTreeId expression, written unquoted into the generated calls. */
    public void setCategoryTreeId(Exp categoryTreeId) {
        _expMap.put(CATEGORY_TREE_ID_PARAM_NAME, categoryTreeId);
    }

    public int getCategoryId() {
        return _categoryId;
    }

    /**
     * @param categoryId The categoryId value to set. */
    public void setCategoryId(int categoryId) {
        this._categoryId = categoryId;
    }

    /**
     * @param categoryId The categoryId expression, written unquoted into the generated calls. */
    public void setCategoryId(Exp categoryId) {
        _expMap.put(CATEGORY_ID_PARAM_NAME, categoryId);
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
            .append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" + _catalogId : _expMap.get(CATALOG_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" + _categoryTreeId : _expMap.get(CATEGORY_TREE_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" + _categoryId : _expMap.get(CATEGORY_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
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
            .append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" + _catalogId : _expMap.get(CATALOG_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" + _categoryTreeId : _expMap.get(CATEGORY_TREE_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" + _categoryId : _expMap.get(CATEGORY_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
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
        return WebAction.getForm(ctx, new String[] {CATALOG_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, QUANTITY_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    /**
     * Same form, with the caller's target in place of TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {CATALOG_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, QUANTITY_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, target, bl);
    }

    public static String getJSAction() {
        return WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME);
    }

    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     *
     * @param ctx
     * @param bl
     * @return Form and JS
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, QUANTITY_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
    }
}
