/*
 * Renders a "new workflow" action that takes no parameters. An instance produces JavaScript, a
 * button or a link that calls the function named JS_FCT_NAME with only the form named FORM_NAME.
 * The static helpers emit that form and that function by passing an empty parameter-name array to
 * WebAction, and DOIT and ACTION set what the form posts.
 */
package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

public class NewWorkflowWA extends WebAction
{
    public static final String FORM_NAME = "newworkflow_webaction_form";
    public static final String JS_FCT_NAME = "newworkflow_webaction";

    // Publicly changeable default values
    public static String DOIT = "new_wfl";
    /**
     * DOIT and ACTION are public, static and mutable, so changing them affects every form that
     * getForm renders afterwards.
     */
    public static int ACTION = ResourceList.PAGE_OBJ_WORKFLOW_SETUP;
    private static String ALT = "Create New Workflow";
    /**
     * A null TARGET is what the two-argument getForm and every getFormAndJS overload pass on.
     */
    private static String TARGET = null;

    /**
     * The alt text is a fixed English string here and is not taken from the icon.
     */
    public NewWorkflowWA(AustinContext ctx) {
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON));
        setAlt("Create New Workflow");
    }

    /**
     * Nothing is read from the request, so the result matches the one-argument constructor.
     */
    public NewWorkflowWA(AustinContext ctx, HttpServletRequest request) {
        _ctx = ctx;
        setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON));
        setAlt("Create New Workflow");
    }

    /**
     * With no confirm message this returns return
     * newworkflow_webaction(document.newworkflow_webaction_form); with no other arguments.
     */
    public String getJsSubmit() {
        StringBuffer  result = new StringBuffer();
        // When a confirm message is set, cancelling the dialog returns false before the call is
        // made.
        result.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
        result.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(");");
        return result.toString();
    }

    /**
     * Builds the tabindex, oncontextmenu and onclick attributes and passes them to
     * UtilBean.getSubmitButtonJS with the instance image map and alt text.
     */
    public String getSubmit(boolean bButton) {
        StringBuffer  result = new StringBuffer();
        result.append(_tabIdx == NO_TAB_INDEX ? "" : "tabindex=" + _tabIdx + " ");
        result.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\"");
        result.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
        result.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(");\"");
        return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, result.toString(), bButton);
    }

    /**
     * This is the same as getSubmit(boolean), except that the caller's image map is used.
     */
    public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {
        StringBuffer  result = new StringBuffer();
        result.append(_tabIdx == NO_TAB_INDEX ? "" : "tabindex=" + _tabIdx + " ");
        result.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\"");
        result.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
        result.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(");\"");
        return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, result.toString(), bButton);
    }

    /**
     * Returns an anchor that runs the same call. The text is appended exactly as given.
     */
    public String getSubmit(String text) {
        StringBuffer  result = new StringBuffer();
        result.append("<a href=''"+(_tabIdx == NO_TAB_INDEX ? "" : "tabindex=" + _tabIdx + " "));
        result.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\"");
        result.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
        result.append("return ").append(JS_FCT_NAME).append("(document.").append(FORM_NAME).append(");\">").
            append(text).append("</a>");
        return result.toString();
    }


    /**
     * The empty names array gives a form with no parameter fields, which matches the argument-free
     * call that the instance snippets make.
     */
    public static String getForm(AustinContext ctx, BackLink bl) {
        return WebAction.getForm(ctx, new String[] {}, FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {}, FORM_NAME, DOIT, ACTION, target, bl);
    }

    public static String getJSAction() {
        return WebAction.getJSAction( new String[] {}, JS_FCT_NAME );
    }

    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction( new String[] {}, JS_FCT_NAME, setUpBackLink );
    }

    /**
     * Appends the inherited WebAction getJSAction output, with the same empty names, after the
     * form with the default target.
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        StringBuffer result = new StringBuffer();
        result.append(getForm(ctx, bl)).append(getJSAction(new String[] {}, JS_FCT_NAME));
        return result.toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        StringBuffer result = new StringBuffer();
        result.append(getForm(ctx, bl)).append(getJSAction(new String[] {}, JS_FCT_NAME, jsSubmitFunction));
        return result.toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        StringBuffer result = new StringBuffer();
        result.append(getForm(ctx, bl)).append(getJSAction(new String[] {}, JS_FCT_NAME, setUpBackLink));
        return result.toString();
    }

}
