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
 * Shows one item (of any version) in the item data entry screen; bStandAlone is "true" to open
 * it on its own.
 * The controls call viewitem_webaction(document.viewitem_webaction_form, ...) with the parameters in the order of
 * getForm; the form posts doit=modify_item_in_data_entry to the page PAGE_OBJ_ITEM_DATA_ENTRY.
 */
public class ViewItemWA extends WebAction
{
    /**
     * The FORM_NAME. Use to distinguish the form on a page
     */
    public static final String FORM_NAME = "viewitem_webaction_form";

    /**
     * The JS_FCT_NAME. Use to distinguish the JS action on a page
     */
    public static final String JS_FCT_NAME = "viewitem_webaction";

    /**
     * The Doit_value. Use to distinguish the form params on a page
     */
    public static String DOIT = "modify_item_in_data_entry";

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
     * the name of the web action parameter to pass the item_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String ITEM_ID_PARAM_NAME = "item_id";

    /**
     * the name of the web action parameter to pass the version_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String VERSION_ID_PARAM_NAME = "version_id";

    /**
     * the name of the web action parameter to pass the bStandAlone.
     * Used both in Javascript and into the servlet.
     */
    private static final String BSTANDALONE_PARAM_NAME = "bStandAlone";

    private int _catalogId;
    private int _itemId;
    private int _versionId;
    private String _standAlone;

    public ViewItemWA(AustinContext ctx, int catalogId, int itemId, int versionId, String standAlone) {
        this._catalogId = catalogId;
        this._itemId = itemId;
        this._versionId = versionId;
        this._standAlone = standAlone;
        _ctx = ctx;
        // default Icon & alt value.
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON));
        this.setAlt(this.getIcon().getAlt());
    }

    //
    // Constructor using a request to populate parameter variables at instantiation
    // time.  The Web Action parameters are expected to be passed out as a servlet
    // request.
    //
    public ViewItemWA(AustinContext ctx, HttpServletRequest request) {
        this._catalogId = Checks.checkCatalogId(request.getParameter(CATALOG_ID_PARAM_NAME));
        this._itemId = Checks.checkItemId(request.getParameter(ITEM_ID_PARAM_NAME));
        this._versionId = Checks.checkVersionId(request.getParameter(VERSION_ID_PARAM_NAME));
        this._standAlone = StringUtils.checkString(request.getParameter(BSTANDALONE_PARAM_NAME), "");
        _ctx = ctx;
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON));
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

    public int getItemId() {
        return _itemId;
    }

    /**
     * @param itemId The itemId value to set. */
    public void setItemId(int itemId) {
        this._itemId = itemId;
    }

    /**
     * @param itemId The itemId expression, written unquoted into the generated calls. */
    public void setItemId(Exp itemId) {
        _expMap.put(ITEM_ID_PARAM_NAME, itemId);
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
            .append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? StringUtils.escapeForJS("" + _catalogId) : _expMap.get(CATALOG_ID_PARAM_NAME).toString())
            .append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
            .append(_expMap.get(ITEM_ID_PARAM_NAME) == null ? StringUtils.escapeForJS("" + _itemId) : _expMap.get(ITEM_ID_PARAM_NAME).toString())
            .append(_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? StringUtils.escapeForJS("" + _versionId) : _expMap.get(VERSION_ID_PARAM_NAME).toString())
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? "'" : "")
            .append(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? StringUtils.escapeForJS("" + _standAlone) : _expMap.get(BSTANDALONE_PARAM_NAME).toString())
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
            .append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? StringUtils.escapeForJS("" + _catalogId) : _expMap.get(CATALOG_ID_PARAM_NAME).toString())
            .append(_expMap.get(CATALOG_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
            .append(_expMap.get(ITEM_ID_PARAM_NAME) == null ? StringUtils.escapeForJS("" + _itemId) : _expMap.get(ITEM_ID_PARAM_NAME).toString())
            .append(_expMap.get(ITEM_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? StringUtils.escapeForJS("" + _versionId) : _expMap.get(VERSION_ID_PARAM_NAME).toString())
            .append(_expMap.get(VERSION_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? "'" : "")
            .append(_expMap.get(BSTANDALONE_PARAM_NAME) == null ? StringUtils.escapeForJS("" + _standAlone) : _expMap.get(BSTANDALONE_PARAM_NAME).toString())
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
        return WebAction.getForm(ctx, new String[] {CATALOG_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    /**
     * Same form, with the caller's target in place of TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {CATALOG_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, target, bl);
    }

    public static String getJSAction() {
        return WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME);
    }

    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     *
     * @param ctx
     * @param bl
     * @return Form and JS
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {CATALOG_ID_PARAM_NAME, ITEM_ID_PARAM_NAME, VERSION_ID_PARAM_NAME, BSTANDALONE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
    }
}
