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
 * Opens a list of items of a catalog in the item data entry screen. item_ids holds the ids
 * separated by "|"; ItemSetView redefines the JavaScript function so that "-1" stands for the
 * checked items. bStandAlone is "true" when the screen is opened on its own (popup).
 * The controls call modifyitemsindataentryscreen_webaction(document.modifyitemsindataentryscreen_webaction_form, ...) with the parameters in the order of
 * getForm; the form posts doit=modify_items_in_data_entry to the page PAGE_OBJ_ITEM_DATA_ENTRY.
 */
public class ModifyItemsInDataEntryScreenWA extends WebAction
{
    /**
     * The FORM_NAME. Use to distinguish the form on a page
     */
    public static final String FORM_NAME = "modifyitemsindataentryscreen_webaction_form";

    /**
     * The JS_FCT_NAME. Use to distinguish the JS action on a page
     */
    public static final String JS_FCT_NAME = "modifyitemsindataentryscreen_webaction";

    /**
     * The Doit_value. Use to distinguish the form params on a page
     */
    public static String DOIT = "modify_items_in_data_entry";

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
     * the name of the web action parameter to pass the item_ids.
     * Used both in Javascript and into the servlet.
     */
    private static final String ITEM_IDS_PARAM_NAME = "item_ids";

    /**
     * the name of the web action parameter to pass the version_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String VERSION_ID_PARAM_NAME = "version_id";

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
     * the name of the web action parameter to pass the bStandAlone.
     * Used both in Javascript and into the servlet.
     */
    private static final String BSTANDALONE_PARAM_NAME = "bStandAlone";

    private int _catalogId;
    private String _itemIds;
    private int _versionId;
    private int _categoryTreeId;
    private int _categoryId;
    private String _standAlone;

    public ModifyItemsInDataEntryScreenWA(AustinContext ctx, int catalogId, String itemIds, int versionId, int categoryTreeId, int categoryId, String standAlone) {
        this._catalogId = catalogId;
        this._itemIds = itemIds;
        this._versionId = versionId;
        this._categoryTreeId = categoryTreeId;
        this._categoryId = categoryId;
        this._standAlone = standAlone;
        _ctx = ctx;
        // default Icon & alt value.
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
        this.setAlt(this.getIcon().getAlt());
    }

    //
    // Constructor using a request to populate parameter variables at instantiation
    // time.  The Web Action parameters are expected to be passed out as a servlet
    // request.
    //
    public ModifyItemsInDataEntryScreenWA(AustinContext ctx, HttpServletRequest request) {
        this._catalogId = Checks.checkCatalogId(request.getParameter(CATALOG_ID_PARAM_NAME));
        this._itemIds = StringUtils.checkString(request.getParameter(ITEM_IDS_PARAM_NAME), "");
        this._versionId = Checks.checkVersionId(request.getParameter(VERSION_ID_PARAM_NAME));
        this._categoryTreeId = Checks.checkCategoryTreeId(request.getParameter(CATEGORY_TREE_ID_PARAM_NAME));
        this._categoryId = Checks.checkCategoryId(request.getParameter(CATEGORY_ID_PARAM_NAME));
        this._standAlone = StringUtils.checkString(request.getParameter(BSTANDALONE_PARAM_NAME), "");
        _ctx = ctx;
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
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

    public String getItemIds() {
        return _itemIds;
    }

    /**
     * @param itemIds The itemIds value to set. */
    public void setItemIds(String itemIds) {
        this._itemIds = itemIds;
    }

    /**
     * @param itemIds The itemIds expression, written unquoted into the generated calls. */
    public void setItemIds(Exp itemIds) {
        _expMap.put(ITEM_IDS_PARAM_NAME, itemIds);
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

    public String getStandAlone() {
        return _standAlone;
    }

    /**
     * @param standAlone The standAlone value to set. */
    public void setStandAlone(String standAlone) {
        this._standAlone = standAlone;
    }

    /**
     * @param standAlone The standAlone expression, written unquoted into the generated calls. */
    public void setStandAlone(Exp standAlone) {
        _expMap.put(BSTANDALONE_PARAM_NAME, standAlone);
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
            .append(_expMap.get(ITEM_IDS_PARAM_NAME) == null ? "'" : "")
            .append(StringUtils.escapeForJS(_expMap.get(ITEM_IDS_PARAM_NAME) == null ? "" + _itemIds : _expMap.get(ITEM_IDS_PARAM_NAME).toString()))
            .append(_expMap.get(ITEM_IDS_PARAM_NAME) == null ? "'" : "")
            .append(",")
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" + _versionId : _expMap.get(VERSION_ID_PARAM_NAME).toString()))
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" + _categoryTreeId : _expMap.get(CATEGORY_TREE_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" + _categoryId : _expMap.get(CATEGORY_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? "'" : "")
            .append(StringUtils.escapeForJS(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? "" + _standAlone : _expMap.get(BSTANDALONE_PARAM_NAME).toString()))
            .append(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? "'" : "")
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
            .append(_expMap.get(ITEM_IDS_PARAM_NAME) == null ? "'" : "")
            .append(StringUtils.escapeForJS(_expMap.get(ITEM_IDS_PARAM_NAME) == null ? "" + _itemIds : _expMap.get(ITEM_IDS_PARAM_NAME).toString()))
            .append(_expMap.get(ITEM_IDS_PARAM_NAME) == null ? "'" : "")
            .append(",")
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" + _versionId : _expMap.get(VERSION_ID_PARAM_NAME).toString()))
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" + _categoryTreeId : _expMap.get(CATEGORY_TREE_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATEGORY_TREE_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" + _categoryId : _expMap.get(CATEGORY_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CATEGORY_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? "'" : "")
            .append(StringUtils.escapeForJS(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? "" + _standAlone : _expMap.get(BSTANDALONE_PARAM_NAME).toString()))
            .append(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? "'" : "")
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
        return WebAction.getForm(ctx, new String[] {CATALOG_ID_PARAM_NAME, ITEM_IDS_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    /**
     * Same form, with the caller's target in place of TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {CATALOG_ID_PARAM_NAME, ITEM_IDS_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, target, bl);
    }

    public static String getJSAction() {
        return WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_IDS_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME);
    }

    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_IDS_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     *
     * @param ctx
     * @param bl
     * @return Form and JS
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_IDS_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_IDS_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_IDS_PARAM_NAME, VERSION_ID_PARAM_NAME, CATEGORY_TREE_ID_PARAM_NAME, CATEGORY_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
    }
}
