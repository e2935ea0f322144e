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
 * Opens the attribute collection associations of a spec node.
 * The controls call editnodegroupassociations_webaction(document.editnodegroupassociations_webaction_form, ...) with the parameters in the order of
 * getForm; the form posts doit=edit to the page PAGE_OBJ_NODE_GROUP_ASSOCIATIONS.
 */
public class EditNodeGroupAssociationsWA extends WebAction
{
    /**
     * The FORM_NAME. Use to distinguish the form on a page
     */
    public static final String FORM_NAME = "editnodegroupassociations_webaction_form";

    /**
     * The JS_FCT_NAME. Use to distinguish the JS action on a page
     */
    public static final String JS_FCT_NAME = "editnodegroupassociations_webaction";

    /**
     * The Doit_value. Use to distinguish the form params on a page
     */
    public static String DOIT = "edit";

    /**
     * The action.
     */
    public static int ACTION = ResourceList.PAGE_OBJ_NODE_GROUP_ASSOCIATIONS;

    /**
     * use default value (null) to not alter target
     */
    private static String TARGET = null;

    /**
     * the name of the web action parameter to pass the spec_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String SPEC_ID_PARAM_NAME = "spec_id";

    /**
     * the name of the web action parameter to pass the node_id.
     * Used both in Javascript and into the servlet.
     */
    private static final String NODE_ID_PARAM_NAME = "node_id";

    /**
     * the name of the web action parameter to pass the node_name.
     * Used both in Javascript and into the servlet.
     */
    private static final String NODE_NAME_PARAM_NAME = "node_name";

    private int _specId;
    private int _nodeId;
    private String _nodeName;

    public EditNodeGroupAssociationsWA(AustinContext ctx, int specId, int nodeId, String nodeName) {
        this._specId = specId;
        this._nodeId = nodeId;
        this._nodeName = nodeName;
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
    public EditNodeGroupAssociationsWA(AustinContext ctx, HttpServletRequest request) {
        this._specId = Checks.checkSpecId(request.getParameter(SPEC_ID_PARAM_NAME));
        this._nodeId = Checks.checkNodeId(request.getParameter(NODE_ID_PARAM_NAME));
        this._nodeName = StringUtils.checkString(request.getParameter(NODE_NAME_PARAM_NAME), "");
        _ctx = ctx;
        this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
        this.setAlt(this.getIcon().getAlt());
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

    public int getNodeId() {
        return _nodeId;
    }

    /**
     * @param nodeId The nodeId value to set. */
    public void setNodeId(int nodeId) {
        this._nodeId = nodeId;
    }

    /**
     * @param nodeId The nodeId expression, written unquoted into the generated calls. */
    public void setNodeId(Exp nodeId) {
        _expMap.put(NODE_ID_PARAM_NAME, nodeId);
    }

    public String getNodeName() {
        return _nodeName;
    }

    /**
     * @param nodeName The nodeName value to set. */
    public void setNodeName(String nodeName) {
        this._nodeName = nodeName;
    }

    /**
     * @param nodeName The nodeName expression, written unquoted into the generated calls. */
    public void setNodeName(Exp nodeName) {
        _expMap.put(NODE_NAME_PARAM_NAME, nodeName);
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
            .append(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" + _specId : _expMap.get(SPEC_ID_PARAM_NAME).toString()))
            .append(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(NODE_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(NODE_ID_PARAM_NAME) == null ? "" + _nodeId : _expMap.get(NODE_ID_PARAM_NAME).toString()))
            .append(_expMap.get(NODE_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(NODE_NAME_PARAM_NAME) == null ? "'" : "")
            .append(StringUtils.escapeForJS(_expMap.get(NODE_NAME_PARAM_NAME) == null ? "" + _nodeName : _expMap.get(NODE_NAME_PARAM_NAME).toString()))
            .append(_expMap.get(NODE_NAME_PARAM_NAME) == null ? "'" : "")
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
            .append(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" + _specId : _expMap.get(SPEC_ID_PARAM_NAME).toString()))
            .append(_expMap.get(SPEC_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(NODE_ID_PARAM_NAME) == null ? "" : "")
            .append(StringUtils.escapeForJS(_expMap.get(NODE_ID_PARAM_NAME) == null ? "" + _nodeId : _expMap.get(NODE_ID_PARAM_NAME).toString()))
            .append(_expMap.get(NODE_ID_PARAM_NAME) == null ? "" : "")
            .append(",")
            .append(_expMap.get(NODE_NAME_PARAM_NAME) == null ? "'" : "")
            .append(StringUtils.escapeForJS(_expMap.get(NODE_NAME_PARAM_NAME) == null ? "" + _nodeName : _expMap.get(NODE_NAME_PARAM_NAME).toString()))
            .append(_expMap.get(NODE_NAME_PARAM_NAME) == null ? "'" : "")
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
        return WebAction.getForm(ctx, new String[] {SPEC_ID_PARAM_NAME, NODE_ID_PARAM_NAME, NODE_NAME_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, TARGET, bl);
    }

    /**
     * Same form, with the caller's target in place of TARGET.
     */
    public static String getForm(AustinContext ctx, BackLink bl, String target) {
        return WebAction.getForm(ctx, new String[] {SPEC_ID_PARAM_NAME, NODE_ID_PARAM_NAME, NODE_NAME_PARAM_NAME},
                FORM_NAME, DOIT, ACTION, target, bl);
    }

    public static String getJSAction() {
        return WebAction.getJSAction(new String[] {SPEC_ID_PARAM_NAME, NODE_ID_PARAM_NAME, NODE_NAME_PARAM_NAME}, JS_FCT_NAME);
    }

    public static String getJSAction(boolean setUpBackLink) {
        return WebAction.getJSAction(new String[] {SPEC_ID_PARAM_NAME, NODE_ID_PARAM_NAME, NODE_NAME_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
    }

    /**
     *
     * @param ctx
     * @param bl
     * @return Form and JS
     */
    public static String getFormAndJS(AustinContext ctx, BackLink bl) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {SPEC_ID_PARAM_NAME, NODE_ID_PARAM_NAME, NODE_NAME_PARAM_NAME}, JS_FCT_NAME)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {SPEC_ID_PARAM_NAME, NODE_ID_PARAM_NAME, NODE_NAME_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction)).toString();
    }

    public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
        return new StringBuffer().append(getForm(ctx, bl)).append(
                WebAction.getJSAction(new String[] {SPEC_ID_PARAM_NAME, NODE_ID_PARAM_NAME, NODE_NAME_PARAM_NAME}, JS_FCT_NAME, setUpBackLink)).toString();
    }
}
