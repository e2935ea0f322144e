/*
 * Renders the pieces of a "new spec" web action: an instance turns a spec id and a spec type into
 * JavaScript, a button or a link, and static helpers emit the matching hidden form and script
 * function. Each instance snippet calls the function named JS_FCT_NAME with the form named
 * FORM_NAME, then the spec id, then the spec type. The static helpers pass the same two names and
 * the same parameter order to WebAction, so both must appear on the page together. A value
 * registered as an Exp replaces the plain field in every instance snippet.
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

public class NewSpecWA extends WebAction
{
    /**
     * The instance snippets and the static helpers must agree on these two names, because the
     * onclick code refers to the form and the function only by name.
     */
    public static final String FORM_NAME = "newspec_webaction_form";
    public static final String JS_FCT_NAME = "newspec_webaction";

    // Publicly changeable default values
    public static String DOIT = "new_with_type";
    /**
     * Because DOIT and ACTION are public, static and not final, changing either one affects every
     * form that getForm renders afterwards in the JVM.
     */
    public static int ACTION = ResourceList.PAGE_OBJ_SPEC_TREE;
    private static String ALT = "";
    /**
     * A null TARGET is what the two-argument getForm and all three getFormAndJS overloads pass on.
     */
    private static String TARGET = null;

    // Parameter names
    private static final String SPECID_PARAM_NAME = "specid";
    /**
     * Both static helpers list these names with the spec id first, which is the same order the
     * instance snippets use for their arguments.
     */
    private static final String SPEC_TYPE_PARAM_NAME = "spec_type";

    /**
     * These fields are used only while _expMap holds no Exp under the matching parameter name.
     */
    private int _specid;
    private String _specType;

    /**
     * The icon must be set before setAlt runs, because the alt text is read back from that icon.
     */
    public NewSpecWA(AustinContext ctx, int specid, String specType)
    {
        _specid = specid;
        _specType = specType;
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON));
        setAlt(getIcon().getAlt());
    }

    public NewSpecWA(AustinContext ctx, HttpServletRequest request) {
        // The spec id goes through Checks.checkSpecId, and the spec type falls back to "" when the
        // request has no spec_type parameter.
        _specid = Checks.checkSpecId(request.getParameter(SPECID_PARAM_NAME));
        _specType = StringUtils.checkString(request.getParameter(SPEC_TYPE_PARAM_NAME),"");
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON));
        setAlt(getIcon().getAlt());
    }

    public int getSpecid()
    {
        return _specid;
    }

    public void setSpecid( int specid )
    {
        _specid = specid;
    }
    /**
     * An Exp stored here takes precedence over _specid in all four submit builders, and a later
     * call to setSpecid(int) does not remove it.
     */
    public void setSpecid( Exp specid )
    {
        _expMap.put(SPECID_PARAM_NAME, specid);
    }

    public String getSpecType()
    {
        return _specType;
    }
    public void setSpecType(String specType)
    {
        _specType = specType;
    }
    /**
     * An Exp spec type is written into the call without surrounding quotes, while a plain
     * _specType is wrapped in single quotes. A null _specType with no Exp becomes the quoted
     * string 'null'.
     */
    public void setSpecType( Exp specType )
    {
        _expMap.put(SPEC_TYPE_PARAM_NAME, specType);
    }

    /**
     * As an example, with spec id 42, spec type X, no Exp and no confirm message, this returns
     * return newspec_webaction(document.newspec_webaction_form,42,'X'); and the result carries no
     * HTML attribute wrapper.
     */
    public String getJsSubmit() {
        StringBuffer  result = new StringBuffer();
        // When a confirm message is set, this guard stops the action before the call if the user
        // cancels the dialog.
        result.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
        result.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(",").
            append(_expMap.get(SPECID_PARAM_NAME) == null ? "" : "").
            append(StringUtils.escapeForJS(_expMap.get(SPECID_PARAM_NAME) == null ? _specid+"" : _expMap.get(SPECID_PARAM_NAME).toString())).
            append(_expMap.get(SPECID_PARAM_NAME) == null ? "" : "").append(",").
            append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" : "").
            append(StringUtils.escapeForJS(_expMap.get(SPEC_TYPE_PARAM_NAME) ==null ? _specType+"" : _expMap.get(SPEC_TYPE_PARAM_NAME).toString())).
            append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" : "").
            append(");");
        return result.toString();
    }

    /**
     * Builds the attribute string (tabindex, oncontextmenu and a quoted onclick) and hands it to
     * UtilBean.getSubmitButtonJS together with the instance image map and alt text.
     */
    public String getSubmit(boolean bButton) {
        StringBuffer  result = new StringBuffer();
        // No tabindex attribute is written when _tabIdx equals NO_TAB_INDEX.
        result.append(_tabIdx == NO_TAB_INDEX ? "" : "tabindex=" + _tabIdx + " ");
        result.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\"");
        result.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
        result.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(",").
            append(_expMap.get(SPECID_PARAM_NAME) == null ? "" : "").
            append(StringUtils.escapeForJS(_expMap.get(SPECID_PARAM_NAME) == null ? _specid+"" : _expMap.get(SPECID_PARAM_NAME).toString())).
            append(_expMap.get(SPECID_PARAM_NAME) == null ? "" : "").append(",").
            append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" : "").
            append(StringUtils.escapeForJS(_expMap.get(SPEC_TYPE_PARAM_NAME) ==null ? _specType+"" : _expMap.get(SPEC_TYPE_PARAM_NAME).toString())).
            append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" : "").
            append(");\"");
        return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, result.toString(), bButton);
    }

    /**
     * This is the same as getSubmit(boolean), except that the caller's image map is used in place
     * of _imageMap.
     */
    public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {
        StringBuffer  result = new StringBuffer();
        result.append(_tabIdx == NO_TAB_INDEX ? "" : "tabindex=" + _tabIdx + " ");
        result.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\"");
        result.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
        result.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(",").
            append(_expMap.get(SPECID_PARAM_NAME) == null ? "" : "").
            append(StringUtils.escapeForJS(_expMap.get(SPECID_PARAM_NAME) == null ? _specid+"" : _expMap.get(SPECID_PARAM_NAME).toString())).
            append(_expMap.get(SPECID_PARAM_NAME) == null ? "" : "").append(",").
            append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" : "").
            append(StringUtils.escapeForJS(_expMap.get(SPEC_TYPE_PARAM_NAME) ==null ? _specType+"" : _expMap.get(SPEC_TYPE_PARAM_NAME).toString())).
            append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" : "").
            append(");\"");
        return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, result.toString(), bButton);
    }

    /**
     * Returns an anchor whose onclick runs the same call. The text is appended exactly as given.
     */
    public String getSubmit(String text) {
        StringBuffer  result = new StringBuffer();
        result.append("<a href=''"+(_tabIdx == NO_TAB_INDEX ? "" : "tabindex=" + _tabIdx + " "));
        result.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\"");
        result.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
        result.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(",").
            append(_expMap.get(SPECID_PARAM_NAME) == null ? "" : "").
            append(StringUtils.escapeForJS(_expMap.get(SPECID_PARAM_NAME) == null ? _specid+"" : _expMap.get(SPECID_PARAM_NAME).toString())).
            append(_expMap.get(SPECID_PARAM_NAME) == null ? "" : "").append(",").
            append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" : "").
            append(StringUtils.escapeForJS(_expMap.get(SPEC_TYPE_PARAM_NAME) ==null ? _specType+"" : _expMap.get(SPEC_TYPE_PARAM_NAME).toString())).
            append(_expMap.get(SPEC_TYPE_PARAM_NAME) == null ? "'" : "").
            append(");\">").
            append(text).append("</a>");
        return result.toString();
    }


    /**
     * This overload uses the TARGET default, while the next one lets the caller choose the target.
     */
    public static String getForm(AustinContext ctx, BackLink bl) {
        return WebAction.getForm(ctx, new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, bl);
    }

    /**
     * Emits the script function that the instance snippets call, with one argument for each
     * parameter name.
     */
    public static String getJSAction() {
        return WebAction.getJSAction( new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME );
    }

    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction( new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink );
    }

    /**
     * Combines getForm with the default target and the inherited WebAction getJSAction, using the
     * same names array.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        StringBuffer result = new StringBuffer();
        result.append(getForm(ctx, bl)).append(getJSAction(new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME));
        return result.toString();
    }

    /**
     * This is the same as the previous overload, except that jsSubmitFunction is also passed to
     * WebAction.getJSAction.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        StringBuffer result = new StringBuffer();
        result.append(getForm(ctx, bl)).append(getJSAction(new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction));
        return result.toString();
    }

    /**
     * Here setUpBackLink is passed on to WebAction.getJSAction.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        StringBuffer result = new StringBuffer();
        result.append(getForm(ctx, bl)).append(getJSAction(new String[] {SPECID_PARAM_NAME, SPEC_TYPE_PARAM_NAME}, JS_FCT_NAME, setUpBackLink));
        return result.toString();
    }

}
