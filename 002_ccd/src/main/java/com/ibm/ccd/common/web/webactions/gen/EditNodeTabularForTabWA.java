/*
 * Builds the markup and JavaScript for an "edit" action that posts a node id and a spec id to the
 * ResourceList page held in ACTION. An instance is made from explicit ids or from request
 * parameters, and either id can be replaced by an Exp stored in the inherited _expMap. The submit
 * methods render a button, a link or a bare onclick body that calls the JavaScript function
 * JS_FCT_NAME with this class's form and both ids. The static getForm, getJSAction and
 * getFormAndJS helpers emit that form and function, so a page must include them for the submit
 * controls to work.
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

public class EditNodeTabularForTabWA extends WebAction {

/**
 * The form name and function name are shared by the static emitters and the per-instance submit
 * strings, so a generated onclick call only resolves when both come from this class.
 */
public static final String FORM_NAME = "editnodetabularfortab_webaction_form";
public static final String JS_FCT_NAME = "editnodetabularfortab_webaction";

/**
 * DOIT and ACTION are static and not final, so changing them alters every form this class renders
 * afterwards.
 */
public static String DOIT = "edit";
public static int ACTION = ResourceList.PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS;
private static String ALT = "";
/**
 * TARGET is the null target the two-argument getForm passes on.
 */
private static String TARGET = null;
/**
 * The parameter names serve as request parameter names, as keys into _expMap and as the form field
 * list in getForm.
 */
private static final String NODE_ID_PARAM_NAME = "node_id";
private static final String SPEC_ID_PARAM_NAME = "spec_id";

/**
 * These ints are printed only when no Exp is registered under the matching parameter name.
 */
private int _nodeId;
private int _specId;

/**
 * Both constructors give the action the common edit-button image and copy that image's alt text as
 * the action's alt.
 */
public EditNodeTabularForTabWA(AustinContext ctx, int nodeId, int specId) {
    _nodeId = nodeId;
    _specId = specId;
    this._ctx = ctx;
    this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    this.setAlt(this.getIcon().getAlt());
}

public EditNodeTabularForTabWA(AustinContext ctx, HttpServletRequest request) {
    // The raw request strings pass through Checks before they are stored as ints.
    _nodeId = Checks.checkNodeId(request.getParameter(NODE_ID_PARAM_NAME));
    _specId = Checks.checkSpecId(request.getParameter(SPEC_ID_PARAM_NAME));
    this._ctx = ctx;
    this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    this.setAlt(this.getIcon().getAlt());
}

public int getNodeId() {
    return _nodeId;
}
public void setNodeId(int nodeId){
    _nodeId = nodeId;
}
/**
 * This overload leaves _nodeId untouched and registers an expression whose toString the submit
 * builders print in its place.
 */
public void setNodeId(Exp nodeId){
    _expMap.put(NODE_ID_PARAM_NAME,nodeId);
}
public int getSpecId() {
    return _specId;
}
public void setSpecId(int specId){
    _specId = specId;
}
public void setSpecId(Exp specId){
    _expMap.put(SPEC_ID_PARAM_NAME,specId);
}

/**
 * Builds only the onclick body. For example, with node 12, spec 7 and no confirm text, "12" and
 * "7" pass through escapeForJS and become the second and third arguments after
 * document.editnodetabularfortab_webaction_form. A non-null confirm text adds a prefix that
 * returns false when the user cancels.
 */
public String getJsSubmit()
{
    return (getConfirm()!=null?("if(!confirm('"+getConfirm()+"'))return false;"):"")+("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+(_expMap.get(NODE_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(NODE_ID_PARAM_NAME)==null?(""+_nodeId):_expMap.get(NODE_ID_PARAM_NAME).toString())+(_expMap.get(NODE_ID_PARAM_NAME)==null?"":"")+","+(_expMap.get(SPEC_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(SPEC_ID_PARAM_NAME)==null?(""+_specId):_expMap.get(SPEC_ID_PARAM_NAME).toString())+(_expMap.get(SPEC_ID_PARAM_NAME)==null?"":"")+");");
}





/**
 * Puts a tabindex attribute only when _tabIdx differs from NO_TAB_INDEX, and an empty
 * oncontextmenu when there is no context menu, then hands the attributes, _imageMap and _alt to
 * UtilBean.
 */
public String getSubmit(boolean bButton) {
    return UtilBean.getSubmitButtonJS(_ctx,_imageMap,_alt,
        (_tabIdx!=NO_TAB_INDEX?"tabindex="+_tabIdx+" ":"")+" oncontextmenu=\""+(getContextMenu()!=null?(getContextMenu()):"")+"\" onclick=\""+(getConfirm()!=null?("if(!confirm('"+getConfirm()+"'))return false;"):"")+("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+(_expMap.get(NODE_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(NODE_ID_PARAM_NAME)==null?(""+_nodeId):_expMap.get(NODE_ID_PARAM_NAME).toString())+(_expMap.get(NODE_ID_PARAM_NAME)==null?"":"")+","+(_expMap.get(SPEC_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(SPEC_ID_PARAM_NAME)==null?(""+_specId):_expMap.get(SPEC_ID_PARAM_NAME).toString())+(_expMap.get(SPEC_ID_PARAM_NAME)==null?"":"")+");")+"\"",bButton
    );
}

/**
 * Same attributes as the overload above, but the caller's image map replaces _imageMap.
 */
public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {
    return UtilBean.getSubmitButtonJS(_ctx,imgMap,_alt,
        (_tabIdx!=NO_TAB_INDEX?"tabindex="+_tabIdx+" ":"")+" oncontextmenu=\""+(getContextMenu()!=null?(getContextMenu()):"")+"\" onclick=\""+(getConfirm()!=null?("if(!confirm('"+getConfirm()+"'))return false;"):"")+("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+(_expMap.get(NODE_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(NODE_ID_PARAM_NAME)==null?(""+_nodeId):_expMap.get(NODE_ID_PARAM_NAME).toString())+(_expMap.get(NODE_ID_PARAM_NAME)==null?"":"")+","+(_expMap.get(SPEC_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(SPEC_ID_PARAM_NAME)==null?(""+_specId):_expMap.get(SPEC_ID_PARAM_NAME).toString())+(_expMap.get(SPEC_ID_PARAM_NAME)==null?"":"")+");")+"\"",bButton
    );
}

/**
 * Link variant: an anchor with an empty href whose onclick carries the same call and whose body is
 * the given text.
 */
public String getSubmit(String text) {
    return "<a href='"+"'" +(_tabIdx!=NO_TAB_INDEX?"tabindex="+_tabIdx+" ":"")+" oncontextmenu=\""+(getContextMenu()!=null?(getContextMenu()):"")+"\" onclick=\""+(getConfirm()!=null?("if(!confirm('"+getConfirm()+"'))return false;"):"")+("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+(_expMap.get(NODE_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(NODE_ID_PARAM_NAME)==null?(""+_nodeId):_expMap.get(NODE_ID_PARAM_NAME).toString())+(_expMap.get(NODE_ID_PARAM_NAME)==null?"":"")+","+(_expMap.get(SPEC_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(SPEC_ID_PARAM_NAME)==null?(""+_specId):_expMap.get(SPEC_ID_PARAM_NAME).toString())+(_expMap.get(SPEC_ID_PARAM_NAME)==null?"":"")+");")+"\">"+text+"</a>";
}



public static String getForm(AustinContext ctx, BackLink bl) {
    // The field order node_id then spec_id matches the argument order in the generated function
    // call.
    return getForm(ctx,new String[]{NODE_ID_PARAM_NAME,SPEC_ID_PARAM_NAME},FORM_NAME,DOIT,ACTION,TARGET,bl);
}

public static String getForm(AustinContext ctx, BackLink bl, String target) {
    return getForm(ctx,new String[]{NODE_ID_PARAM_NAME,SPEC_ID_PARAM_NAME},FORM_NAME,DOIT,ACTION,target,bl);
}

public static String getJSAction() {
    return getJSAction(new String[]{NODE_ID_PARAM_NAME,SPEC_ID_PARAM_NAME},JS_FCT_NAME);
}

public static String getJSAction(boolean setUpBackLink) {
    return getJSAction(new String[]{NODE_ID_PARAM_NAME,SPEC_ID_PARAM_NAME},JS_FCT_NAME,setUpBackLink);
}


/**
 * Concatenates the form and the function so a page can emit both in one write.
 */
public static String getFormAndJS(AustinContext ctx, BackLink bl) {
    return getForm(ctx,bl)+getJSAction(new String[]{NODE_ID_PARAM_NAME,SPEC_ID_PARAM_NAME},JS_FCT_NAME);
}

public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
    return getForm(ctx,bl)+getJSAction(new String[]{NODE_ID_PARAM_NAME,SPEC_ID_PARAM_NAME},JS_FCT_NAME,jsSubmitFunction);
}

public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
    return getForm(ctx,bl)+getJSAction(new String[]{NODE_ID_PARAM_NAME,SPEC_ID_PARAM_NAME},JS_FCT_NAME,setUpBackLink);
}

}
