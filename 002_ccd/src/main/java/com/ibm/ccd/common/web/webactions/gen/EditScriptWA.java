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
 * Opens a script in the script editor (EditScriptHelper reads doit=edit, script_type,
 * sel_script_name and ctg_id); sequence is the step of the editor to show.
 * The controls call editscript_webaction(document.editscript_webaction_form, ...) with the parameters in the order of
 * getForm; the form posts doit=edit to the page PAGE_OBJ_EDIT_SCRIPT.
 */
public class EditScriptWA extends WebAction
{
    /**
     * The FORM_NAME. Use to distinguish the form on a page
     */
    public static final String FORM_NAME = "editscript_webaction_form";

    /**
     * The JS_FCT_NAME. Use to distinguish the JS action on a page
     */
    public static final String JS_FCT_NAME = "editscript_webaction";

    /**
     * The Doit_value. Use to distinguish the form params on a page
     */
    public static String DOIT = "edit";

    /**
     * The action.
     */
    public static int ACTION = ResourceList.PAGE_OBJ_EDIT_SCRIPT;

    /**
     * use default value (null) to not alter target
     */
    private static String TARGET = null;

    /**
     * the name of the web action parameter to pass the script_type.
     * Used both in Javascript and into the servlet.
     */
    private static final String SCRIPT_TYPE_PARAM_NAME = "script_type";

    /**
     * the name of the web action parameter to pass the sel_script_name.
     * Used both in Javascript and into the servlet.
     */
    private static final String SEL_SCRIPT_NAME_PARAM_NAME = "sel_script_name";

    /**
     * the name of the web action parameter to pass the sequence.
     * Used both in Javascript and into the servlet.
     */
    private static final String SEQUENCE_PARAM_NAME = "sequence";

    /**
     * the name of the web action parameter to pass the spec_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String SPEC_ID_PARAM_NAME = "spec_id";

    /**
     * the name of the web action parameter to pass the ctg_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String CTG_ID_PARAM_NAME = "ctg_id";

    private int _scriptType;
    private String _selScriptName;
    private int _sequence;
    private int _specId;
    private int _ctgId;

    public EditScriptWA(AustinContext ctx, int scriptType, String selScriptName, int sequence, int specId, int ctgId) {
        this._scriptType = scriptType;
        this._selScriptName = selScriptName;
        this._sequence = sequence;
        this._specId = specId;
        this._ctgId = ctgId;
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
    public EditScriptWA(AustinContext ctx, HttpServletRequest request) {
        this._scriptType = StringUtils.checkInt(request.getParameter(SCRIPT_TYPE_PARAM_NAME), -1);
        this._selScriptName = StringUtils.checkString(request.getParameter(SEL_SCRIPT_NAME_PARAM_NAME), "");
        this._sequence = StringUtils.checkInt(request.getParameter(SEQUENCE_PARAM_NAME), -1);
        this._specId = Checks.checkSpecId(request.getParameter(SPEC_ID_PARAM_NAME));
        this._ctgId = Checks.checkCatalogId(request.getParameter(CTG_ID_PARAM_NAME));
        _ctx = ctx;
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
        this.setAlt(this.getIcon().getAlt());
    }

    public int getScriptType() {
        return _scriptType;
    }

    /**
     * @param scriptType The scriptType value to set. */
    public void setScriptType(int scriptType) {
        this._scriptType = scriptType;
    }

    /**
     * @param scriptType The scriptType expression, written unquoted into the generated calls. */
    public void setScriptType(Exp scriptType) {
        _expMap.put(SCRIPT_TYPE_PARAM_NAME, scriptType);
    }

    public String getSelScriptName() {
        return _selScriptName;
    }

    /**
     * @param selScriptName The selScriptName value to set. */
    public void setSelScriptName(String selScriptName) {
        this._selScriptName = selScriptName;
    }

    /**
     * @param selScriptName The selScriptName expression, written unquoted into the generated calls. */
    public void setSelScriptName(Exp selScriptName) {
        _expMap.put(SEL_SCRIPT_NAME_PARAM_NAME, selScriptName);
    }

    public int getSequence() {
        return _sequence;
    }

    /**
     * @param sequence The sequence value to set. */
    public void setSequence(int sequence) {
        this._sequence = sequence;
    }

    /**
     * @param sequence The sequence expression, written unquoted into the generated calls. */
    public void setSequence(Exp sequence) {
        _expMap.put(SEQUENCE_PARAM_NAME, sequence);
    }

    public int getSpecId() {
        return _specId;
    }

    /**
     * @param specId The specId value to set. */
    public void setSpecId(int specId) {
        this._specId = specId;
    }

    /**
     * @param specId The specId expression, written unquoted into the generated calls. */
    public void setSpecId(Exp specId) {
        _expMap.put(SPEC_ID_PARAM_NAME, specId);
    }

    public int getCtgId() {
        return _ctgId;
    }

    /**
     * @param ctgId The ctgId value to set. */
    public void setCtgId(int ctgId) {
        this._ctgId = ctgId;
    }

    /**
     * @param ctgId The ctgId expression, written unquoted into the generated calls. */
    public void setCtgId(Exp ctgId) {
        _expMap.put(CTG_ID_PARAM_NAME, ctgId);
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
            .append(_expMap.get(SCRIPT_TYPE_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SCRIPT_TYPE_PARAM_NAME) == null ? "" + _scriptType : _expMap.get(SCRIPT_TYPE_PARAM_NAME).toString()))
            .append(_expMap.get(SCRIPT_TYPE_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(SEL_SCRIPT_NAME_PARAM_NAME) == null ? "'" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SEL_SCRIPT_NAME_PARAM_NAME) == null ? "" + _selScriptName : _expMap.get(SEL_SCRIPT_NAME_PARAM_NAME).toString()))
            .append(_expMap.get(SEL_SCRIPT_NAME_PARAM_NAME) == null ? "'" : "")
            .append(",")
            .append(_expMap.get(SEQUENCE_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SEQUENCE_PARAM_NAME) == null ? "" + _sequence : _expMap.get(SEQUENCE_PARAM_NAME).toString()))
            .append(_expMap.get(SEQUENCE_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" + _specId : _expMap.get(SPEC_ID_PARAM_NAME).toString()))
            .append(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CTG_ID_PARAM_NAME) == null ? "" + _ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "")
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
            .append(_expMap.get(SCRIPT_TYPE_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SCRIPT_TYPE_PARAM_NAME) == null ? "" + _scriptType : _expMap.get(SCRIPT_TYPE_PARAM_NAME).toString()))
            .append(_expMap.get(SCRIPT_TYPE_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(SEL_SCRIPT_NAME_PARAM_NAME) == null ? "'" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SEL_SCRIPT_NAME_PARAM_NAME) == null ? "" + _selScriptName : _expMap.get(SEL_SCRIPT_NAME_PARAM_NAME).toString()))
            .append(_expMap.get(SEL_SCRIPT_NAME_PARAM_NAME) == null ? "'" : "")
            .append(",")
            .append(_expMap.get(SEQUENCE_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SEQUENCE_PARAM_NAME) == null ? "" + _sequence : _expMap.get(SEQUENCE_PARAM_NAME).toString()))
            .append(_expMap.get(SEQUENCE_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" + _specId : _expMap.get(SPEC_ID_PARAM_NAME).toString()))
            .append(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(CTG_ID_PARAM_NAME) == null ? "" + _ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString()))
            .append(_expMap.get(CTG_ID_PARAM_NAME) == null ? "" : "")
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
        return WebAction.getForm(ctx, new String[] {SCRIPT_TYPE_PARAM_NAME, SEL_SCRIPT_NAME_PARAM_NAME, SEQUENCE_PARAM_NAME, SPEC_ID_PARAM_NAME, CTG_ID_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    /**
     * Same form, with the caller's target in place of TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {SCRIPT_TYPE_PARAM_NAME, SEL_SCRIPT_NAME_PARAM_NAME, SEQUENCE_PARAM_NAME, SPEC_ID_PARAM_NAME, CTG_ID_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, target, bl);
    }

    public static String getJSAction() {
        return WebAction.getJSAction(new String[] {SCRIPT_TYPE_PARAM_NAME, SEL_SCRIPT_NAME_PARAM_NAME, SEQUENCE_PARAM_NAME, SPEC_ID_PARAM_NAME, CTG_ID_PARAM_NAME}, JS_FCT_NAME);
    }

    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction(new String[] {SCRIPT_TYPE_PARAM_NAME, SEL_SCRIPT_NAME_PARAM_NAME, SEQUENCE_PARAM_NAME, SPEC_ID_PARAM_NAME, CTG_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     *
     * @param ctx
     * @param bl
     * @return Form and JS
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {SCRIPT_TYPE_PARAM_NAME, SEL_SCRIPT_NAME_PARAM_NAME, SEQUENCE_PARAM_NAME, SPEC_ID_PARAM_NAME, CTG_ID_PARAM_NAME}, JS_FCT_NAME)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {SCRIPT_TYPE_PARAM_NAME, SEL_SCRIPT_NAME_PARAM_NAME, SEQUENCE_PARAM_NAME, SPEC_ID_PARAM_NAME, CTG_ID_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {SCRIPT_TYPE_PARAM_NAME, SEL_SCRIPT_NAME_PARAM_NAME, SEQUENCE_PARAM_NAME, SPEC_ID_PARAM_NAME, CTG_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
    }
}
