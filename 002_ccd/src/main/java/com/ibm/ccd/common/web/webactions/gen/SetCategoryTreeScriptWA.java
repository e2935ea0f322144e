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
 * Web action whose controls call the page's setcategorytreescript_webaction JavaScript function
 * with a script name and a type. The static helpers emit the matching form and function, and the
 * request constructor reads the same two parameters back on the server.
 */
public class SetCategoryTreeScriptWA extends WebAction
{

    // ========================================================
    // Class Fields
    // ========================================================
    /**
     * The FORM_NAME. Use to distinguish the form on a page
     */
    public static final String FORM_NAME = "setcategorytreescript_webaction_form";

    /**
     * The JS_FCT_NAME. Use to distinguish he JS action on a page
     */
    public static final String JS_FCT_NAME = "setcategorytreescript_webaction";

    /**
     * The Doit_value. Use to distinguish the form params on a page
     */
    public static String DOIT = "set_ctr_script";

    /**
     * The action.
     */
    public static int ACTION = ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL;

    /**
     * The Alt value. Use as a default alt
     */
    private static String ALT = "Set Entry Build Script for this Hierarchy";

    /**
     * use default value (null) to not alter target
     */
    private static String TARGET = null;

    //
    // WebAction Javascript static field
    //
    /**
     * the name of the web action parameter to pass the script_name.
     * Used both in Javascript and into the servlet.
     */
    private static final String SCRIPT_NAME_PARAM_NAME = "script_name";

    /**
     * the name of the web action parameter to pass the type.
     * Used both in Javascript and into the servlet.
     */
    private static final String TYPE_PARAM_NAME = "type";


    // ========================================================
    // Instance Fields
    // ========================================================

    private String _scriptName;

    private String _type;


    // ========================================================
    // Constructors
    // ========================================================

    public SetCategoryTreeScriptWA(AustinContext ctx, String scriptName, String type) {
        // Nulls are stored as given. When no Exp overrides them, StringBuffer.append renders a
        // null field as the text null, so the generated call would receive 'null'.
        this._scriptName = scriptName;
        this._type = type;
        _ctx = ctx;
        // default Icon & alt value.
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
        // The alt is this fixed text, the same as ALT, not taken from the icon; edit both together
        // to keep them equal.
        this.setAlt("Set Entry Build Script for this Hierarchy");
    }

    //
    // Constructor using a request to populate parameter variables at instantiation
    // time.  The Web Action parameters are expected to be passed out as a servlet
    // request.
    //
    public SetCategoryTreeScriptWA(AustinContext ctx, HttpServletRequest request) {
        // The parameter names are the ones getForm and getJSAction use. An absent parameter is
        // passed to checkString with "" as the fallback.
        this._scriptName = StringUtils.checkString(request.getParameter(SCRIPT_NAME_PARAM_NAME), "");
        this._type = StringUtils.checkString(request.getParameter(TYPE_PARAM_NAME), "");
        _ctx = ctx;
        // default Icon & alt value.
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
        this.setAlt("Set Entry Build Script for this Hierarchy");
    }


    // ========================================================
    // Instance Methods
    // ========================================================

    public String getScriptName() {
        return _scriptName;
    }

    /**
     * @param scriptName The scriptName value to set. */
    public void setScriptName(String scriptName) {
        this._scriptName = scriptName;
    }

    /**
     * @param scriptName The scriptName value to set. */
    public void setScriptName(Exp scriptName) {
        // An Exp stored under this parameter name overrides the String field in every rendering
        // method. Its toString() is written without quotes, so it acts as a JavaScript expression
        // on the page. Later calls to setScriptName(String) do not change the output while this
        // entry exists.
        _expMap.put(SCRIPT_NAME_PARAM_NAME, scriptName);
    }

    public String getType() {
        return _type;
    }

    /**
     * @param type The type value to set. */
    public void setType(String type) {
        this._type = type;
    }

    /**
     * @param type The type value to set. */
    public void setType(Exp type) {
        // Same rule as setScriptName(Exp): this entry overrides _type and is emitted unquoted.
        _expMap.put(TYPE_PARAM_NAME, type);
    }


    /**
     * returns the code to call the JavaScript form action.
     * User wants to use his own button or link.
     *
     * @return JS code to call to submit
     **/

    public String getJsSubmit() {
        // For name Build and type ENTRY with no confirm text, this gives return
        // setcategorytreescript_webaction(document.setcategorytreescript_webaction_form,'Build','ENTRY');
        // With confirm text Sure?, if(!confirm('Sure?'))return false; comes first. An Exp argument
        // appears without the quotes. The function and form names are literals here and in every
        // getSubmit, so they must stay equal to JS_FCT_NAME and FORM_NAME.
        return new StringBuffer().append(getConfirm() != null ? (new StringBuffer().append("if(!confirm('").append(getConfirm()).append(
                "'))return false;").toString()) : "").append("return ").append("setcategorytreescript_webaction").append("(document.").append(
                        "setcategorytreescript_webaction_form").append(",").append(_expMap.get(SCRIPT_NAME_PARAM_NAME) == null ? "'" : "").append(
                                StringUtils.escapeForJS(_expMap.get(SCRIPT_NAME_PARAM_NAME) == null ? (new StringBuffer().append("").append(_scriptName).toString())
                                        : _expMap.get(SCRIPT_NAME_PARAM_NAME).toString())).append(_expMap.get(
                                                SCRIPT_NAME_PARAM_NAME) == null ? "'" : "").append(",").append(_expMap.get(
                                                        TYPE_PARAM_NAME) == null ? "'" : "").append(StringUtils.escapeForJS(_expMap.get(
                                                                TYPE_PARAM_NAME) == null ? (new StringBuffer().append("").append(_type).toString()) : _expMap.get(
                                                                        TYPE_PARAM_NAME).toString())).append(_expMap.get(
                                                                                TYPE_PARAM_NAME) == null ? "'" : "").append(");").toString();
    }


    /**
     * return the HTML code for a input button (default function) or a link
     * brief- add a html input button
     *
     * @param bButton : if this is true the return html is a button ,or a link
     * @return String
     */
    public String getSubmit(boolean bButton) {

        // The attribute string omits tabindex only when _tabIdx is 32768; for 3 it starts with
        // tabindex=3 followed by a space. The onclick value ends with ); and the closing double
        // quote, so the returned value of the action decides whether the click proceeds.
        // UtilBean.getSubmitButtonJS receives bButton to pick button or link output.
        return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, new StringBuffer().append(
                _tabIdx != NO_TAB_INDEX ? (new StringBuffer().append("tabindex=").append(
                        _tabIdx).append(" ").toString()) : "").append(" oncontextmenu=\"").append(
                        getContextMenu() != null ? (getContextMenu()) : "").append(
                                "\" onclick=\"").append(getConfirm() != null ? (new StringBuffer().append("if(!confirm('").append(getConfirm()).append(
                                        "'))return false;").toString()) : "").append("return ").append("setcategorytreescript_webaction").append("" +
                                                "(document.").append("setcategorytreescript_webaction_form").append(",").append(_expMap.get(
                                                        SCRIPT_NAME_PARAM_NAME) == null ? "'" : "").append(StringUtils.escapeForJS(_expMap.get(
                                                                SCRIPT_NAME_PARAM_NAME) == null ? (new StringBuffer().append("").append(_scriptName).toString())
                                                                        : _expMap.get(SCRIPT_NAME_PARAM_NAME).toString())).append(_expMap.get(
                                                                                SCRIPT_NAME_PARAM_NAME) == null ? "'" : "").append(",").append(_expMap.get(
                                                                                        TYPE_PARAM_NAME) == null ? "'" : "").append(StringUtils.escapeForJS(
                                                                                                _expMap.get(TYPE_PARAM_NAME) == null ? (new StringBuffer().append("").append(_type).toString())
                                                                                                        : _expMap.get(TYPE_PARAM_NAME).toString())).append(_expMap.get(
                                                                                                                TYPE_PARAM_NAME) == null ? "'" : "").append(");\"").toString(), bButton);

    }

    /**
     * return the HTML code for a input button (default function) or a link with given image map
     * brief- add a html input button
     *
     * @param imgMap : image Map to use.
     * @param bButton : if this is true the return html is a button ,or a link
     * @return String
     */
    public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {

        // Identical attributes to getSubmit(boolean); only the image map differs, taken from the
        // caller instead of _imageMap.
        return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, new StringBuffer().append(
                _tabIdx != NO_TAB_INDEX ? (new StringBuffer().append("tabindex=").append(
                        _tabIdx).append(" ").toString()) : "").append(" oncontextmenu=\"").append(
                        getContextMenu() != null ? (getContextMenu()) : "").append(
                                "\" onclick=\"").append(getConfirm() != null ? (new StringBuffer().append("if(!confirm('").append(getConfirm()).append(
                                        "'))return false;").toString()) : "").append("return ").append("setcategorytreescript_webaction").append("" +
                                                "(document.").append("setcategorytreescript_webaction_form").append(",").append(_expMap.get(
                                                        SCRIPT_NAME_PARAM_NAME) == null ? "'" : "").append(StringUtils.escapeForJS(_expMap.get(
                                                                SCRIPT_NAME_PARAM_NAME) == null ? (new StringBuffer().append("").append(_scriptName).toString())
                                                                        : _expMap.get(SCRIPT_NAME_PARAM_NAME).toString())).append(_expMap.get(
                                                                                SCRIPT_NAME_PARAM_NAME) == null ? "'" : "").append(",").append(_expMap.get(
                                                                                        TYPE_PARAM_NAME) == null ? "'" : "").append(StringUtils.escapeForJS(
                                                                                                _expMap.get(TYPE_PARAM_NAME) == null ? (new StringBuffer().append("").append(_type).toString())
                                                                                                        : _expMap.get(TYPE_PARAM_NAME).toString())).append(_expMap.get(
                                                                                                                TYPE_PARAM_NAME) == null ? "'" : "").append(");\"").toString(), bButton);

    }

    /**
     * return the HTML code for a link with a user text
     *
     * @param text : the text of the link
     * @return String
     */
    public String getSubmit(String text) {

        // A declined confirm returns false from onclick, stopping the link. text is appended after
        // the closing > exactly as given.
        return new StringBuffer().append("<a href='").append("'").append(
                _tabIdx != NO_TAB_INDEX ? (new StringBuffer().append("tabindex=").append(
                        _tabIdx).append(" ").toString()) : "").append(" oncontextmenu=\"").append(
                        getContextMenu() != null ? (getContextMenu()) : "").append("" +
                                "\" onclick=\"").append(getConfirm() != null ? (new StringBuffer().append("if(!confirm('").append(getConfirm()).append(
                                        "'))return false;").toString()) : "").append("return ").append("setcategorytreescript_webaction").append("" +
                                                "(document.").append("setcategorytreescript_webaction_form").append(",").append(_expMap.get(
                                                        SCRIPT_NAME_PARAM_NAME) == null ? "'" : "").append(StringUtils.escapeForJS(_expMap.get(
                                                                SCRIPT_NAME_PARAM_NAME) == null ? (new StringBuffer().append("").append(_scriptName).toString())
                                                                        : _expMap.get(SCRIPT_NAME_PARAM_NAME).toString())).append(_expMap.get(
                                                                                SCRIPT_NAME_PARAM_NAME) == null ? "'" : "").append(",").append(_expMap.get(
                                                                                        TYPE_PARAM_NAME) == null ? "'" : "").append(StringUtils.escapeForJS(
                                                                                                _expMap.get(TYPE_PARAM_NAME) == null ? (new StringBuffer().append("").append(_type).toString())
                                                                                                        : _expMap.get(TYPE_PARAM_NAME).toString())).append(_expMap.get(
                                                                                                                TYPE_PARAM_NAME) == null ? "'" : "").append(");\">").append(text).append("</a>").toString();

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
        // The name array order, script name then type, is the order the rendered calls pass their
        // values; keep every array in this class in that order.
        return WebAction.getForm(ctx, new String[] {SCRIPT_NAME_PARAM_NAME, TYPE_PARAM_NAME},
                FORM_NAME, DOIT , ACTION , TARGET , bl);
    }
    /**
     * Same form, with the caller's target in place of TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {SCRIPT_NAME_PARAM_NAME, TYPE_PARAM_NAME},
                FORM_NAME, DOIT , ACTION , target , bl);
    }
    /**
     * The function emitted here is named JS_FCT_NAME, which the rendered calls invoke by the
     * literal name.
     */
    public static String getJSAction() {
        return WebAction.getJSAction(new String[] {SCRIPT_NAME_PARAM_NAME, TYPE_PARAM_NAME}, JS_FCT_NAME);
    }
    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction(new String[] {SCRIPT_NAME_PARAM_NAME, TYPE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }
    /**
     *
     * @param ctx
     * @param bl
     * @return Form and JS
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        // Form first, then the JavaScript function, built from the same parameter array as
        // getForm.
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {SCRIPT_NAME_PARAM_NAME, TYPE_PARAM_NAME}, JS_FCT_NAME)).toString();
    }
    /**
     *
     * @param ctx
     * @param bl
     * @param jsSubmitFunction
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        // As above, with jsSubmitFunction passed to WebAction.getJSAction.
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {SCRIPT_NAME_PARAM_NAME, TYPE_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();
    }
    /**
     *
     * @param ctx
     * @param bl
     * @param setUpBackLink
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        // As above, with setUpBackLink passed to WebAction.getJSAction.
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {SCRIPT_NAME_PARAM_NAME, TYPE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
    }
}
