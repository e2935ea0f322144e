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
 * Shows the run progress of a job (for one schedule and run index, or the latest).
 * The controls call schrunprogressforjob_webaction(document.schrunprogressforjob_webaction_form, ...) with the parameters in the order of
 * getForm; the form posts doit=view to the page PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO.
 */
public class SchRunProgressForJobWA extends WebAction
{
    /**
     * The FORM_NAME. Use to distinguish the form on a page
     */
    public static final String FORM_NAME = "schrunprogressforjob_webaction_form";

    /**
     * The JS_FCT_NAME. Use to distinguish the JS action on a page
     */
    public static final String JS_FCT_NAME = "schrunprogressforjob_webaction";

    /**
     * The Doit_value. Use to distinguish the form params on a page
     */
    public static String DOIT = "view";

    /**
     * The action.
     */
    public static int ACTION = ResourceList.PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO;

    /**
     * use default value (null) to not alter target
     */
    private static String TARGET = null;

    /**
     * the name of the web action parameter to pass the job_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String JOB_ID_PARAM_NAME = "job_id";

    /**
     * the name of the web action parameter to pass the sch_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String SCH_ID_PARAM_NAME = "sch_id";

    /**
     * the name of the web action parameter to pass the sch_index.
     * Used both in Javascript and into the servlet.
     */
    private static final String SCH_INDEX_PARAM_NAME = "sch_index";

    private int _jobId;
    private int _schId;
    private int _schIndex;

    public SchRunProgressForJobWA(AustinContext ctx, int jobId, int schId, int schIndex) {
        this._jobId = jobId;
        this._schId = schId;
        this._schIndex = schIndex;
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
    public SchRunProgressForJobWA(AustinContext ctx, HttpServletRequest request) {
        this._jobId = StringUtils.checkInt(request.getParameter(JOB_ID_PARAM_NAME), -1);
        this._schId = Checks.checkScheduleId(request.getParameter(SCH_ID_PARAM_NAME));
        this._schIndex = Checks.checkScheduleIndex(request.getParameter(SCH_INDEX_PARAM_NAME));
        _ctx = ctx;
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON));
        this.setAlt(this.getIcon().getAlt());
    }

    public int getJobId() {
        return _jobId;
    }

    /**
     * @param jobId The jobId value to set. */
    public void setJobId(int jobId) {
        this._jobId = jobId;
    }

    /**
     * @param jobId The jobId expression, written unquoted into the generated calls. */
    public void setJobId(Exp jobId) {
        _expMap.put(JOB_ID_PARAM_NAME, jobId);
    }

    public int getSchId() {
        return _schId;
    }

    /**
     * @param schId The schId value to set. */
    public void setSchId(int schId) {
        this._schId = schId;
    }

    /**
     * @param schId The schId expression, written unquoted into the generated calls. */
    public void setSchId(Exp schId) {
        _expMap.put(SCH_ID_PARAM_NAME, schId);
    }

    public int getSchIndex() {
        return _schIndex;
    }

    /**
     * @param schIndex The schIndex value to set. */
    public void setSchIndex(int schIndex) {
        this._schIndex = schIndex;
    }

    /**
     * @param schIndex The schIndex expression, written unquoted into the generated calls. */
    public void setSchIndex(Exp schIndex) {
        _expMap.put(SCH_INDEX_PARAM_NAME, schIndex);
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
            .append(_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(JOB_ID_PARAM_NAME) == null ? "" + _jobId : _expMap.get(JOB_ID_PARAM_NAME).toString()))
            .append(_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SCH_ID_PARAM_NAME) == null ? "" + _schId : _expMap.get(SCH_ID_PARAM_NAME).toString()))
            .append(_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" + _schIndex : _expMap.get(SCH_INDEX_PARAM_NAME).toString()))
            .append(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "")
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
            .append(_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(JOB_ID_PARAM_NAME) == null ? "" + _jobId : _expMap.get(JOB_ID_PARAM_NAME).toString()))
            .append(_expMap.get(JOB_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SCH_ID_PARAM_NAME) == null ? "" + _schId : _expMap.get(SCH_ID_PARAM_NAME).toString()))
            .append(_expMap.get(SCH_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" + _schIndex : _expMap.get(SCH_INDEX_PARAM_NAME).toString()))
            .append(_expMap.get(SCH_INDEX_PARAM_NAME) == null ? "" : "")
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
        return WebAction.getForm(ctx, new String[] {JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    /**
     * Same form, with the caller's target in place of TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, target, bl);
    }

    public static String getJSAction() {
        return WebAction.getJSAction(new String[] {JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME}, JS_FCT_NAME);
    }

    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction(new String[] {JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     *
     * @param ctx
     * @param bl
     * @return Form and JS
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME}, JS_FCT_NAME)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {JOB_ID_PARAM_NAME, SCH_ID_PARAM_NAME, SCH_INDEX_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
    }
}
