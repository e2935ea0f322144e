/*
 * Builds the markup and JavaScript for an "edit" action that posts one obg id to the ResourceList
 * page held in ACTION. An instance is made from an explicit id or from the request parameter, and
 * the id can be replaced by an Exp stored in the inherited _expMap. The submit methods render a
 * button, a link or a bare onclick body that calls the JavaScript function JS_FCT_NAME with this
 * class's form and the id. The static helpers emit that form and function, and a page needs them
 * for the submit controls to work.
 */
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

public class EditObjectGroupWA extends WebAction {

public static final String FORM_NAME = "editobjectgroup_webaction_form";
public static final String JS_FCT_NAME = "editobjectgroup_webaction";

/**
 * DOIT and ACTION are static and not final, so changing them alters every form this class renders
 * afterwards.
 */
public static String DOIT = "edit";
public static int ACTION = ResourceList.PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP;
private static String ALT = "";
private static String TARGET = null;
/**
 * Used as the request parameter name, the _expMap key and the single form field in getForm.
 */
private static final String OBG_ID_PARAM_NAME = "obg_id";


/**
 * Printed only when no Exp is registered under obg_id.
 */
private int _obgId;

public EditObjectGroupWA(AustinContext ctx, int obgId) {
    _obgId = obgId;
    this._ctx = ctx;
    this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    this.setAlt(this.getIcon().getAlt());
}

public EditObjectGroupWA(AustinContext ctx, HttpServletRequest request) {
    // -1 is the fallback value handed to checkInt with the raw parameter string.
    _obgId = StringUtils.checkInt(request.getParameter(OBG_ID_PARAM_NAME), -1);
    this._ctx = ctx;
    this.setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
    this.setAlt(this.getIcon().getAlt());
}

public int getObgId() {
    return _obgId;
}
public void setObgId(int obgId){
    _obgId = obgId;
}
/**
 * Registers an expression whose toString replaces _obgId in every submit string, while the int
 * field stays as it was.
 */
public void setObgId(Exp obgId){
    _expMap.put(OBG_ID_PARAM_NAME,obgId);
}

/**
 * For example, with obg id 5 and no confirm text, "5" passes through escapeForJS and becomes the
 * single argument after document.editobjectgroup_webaction_form. A non-null confirm text adds a
 * prefix that returns false when the user cancels.
 */
public String getJsSubmit()
{
    return (getConfirm()!=null?("if(!confirm('"+getConfirm()+"'))return false;"):"")+("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+(_expMap.get(OBG_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(OBG_ID_PARAM_NAME)==null?(""+_obgId):_expMap.get(OBG_ID_PARAM_NAME).toString())+(_expMap.get(OBG_ID_PARAM_NAME)==null?"":"")+");");
}






/**
 * Puts tabindex only when _tabIdx differs from NO_TAB_INDEX and uses an empty oncontextmenu when
 * there is no context menu, then passes _imageMap and _alt to UtilBean.
 */
public String getSubmit(boolean bButton) {
    return UtilBean.getSubmitButtonJS(_ctx,_imageMap,_alt,
        (_tabIdx!=NO_TAB_INDEX?"tabindex="+_tabIdx+" ":"")+" oncontextmenu=\""+(getContextMenu()!=null?(getContextMenu()):"")+"\" onclick=\""+(getConfirm()!=null?("if(!confirm('"+getConfirm()+"'))return false;"):"")+("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+(_expMap.get(OBG_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(OBG_ID_PARAM_NAME)==null?(""+_obgId):_expMap.get(OBG_ID_PARAM_NAME).toString())+(_expMap.get(OBG_ID_PARAM_NAME)==null?"":"")+");")+"\"",bButton
    );
}

/**
 * Same attributes, but the caller's image map replaces _imageMap.
 */
public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {
    return UtilBean.getSubmitButtonJS(_ctx,imgMap,_alt,
        (_tabIdx!=NO_TAB_INDEX?"tabindex="+_tabIdx+" ":"")+" oncontextmenu=\""+(getContextMenu()!=null?(getContextMenu()):"")+"\" onclick=\""+(getConfirm()!=null?("if(!confirm('"+getConfirm()+"'))return false;"):"")+("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+(_expMap.get(OBG_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(OBG_ID_PARAM_NAME)==null?(""+_obgId):_expMap.get(OBG_ID_PARAM_NAME).toString())+(_expMap.get(OBG_ID_PARAM_NAME)==null?"":"")+");")+"\"",bButton
    );
}

/**
 * Anchor with an empty href, the same onclick call and the given text as its body.
 */
public String getSubmit(String text) {
    return "<a href='"+"'" +(_tabIdx!=NO_TAB_INDEX?"tabindex="+_tabIdx+" ":"")+" oncontextmenu=\""+(getContextMenu()!=null?(getContextMenu()):"")+"\" onclick=\""+(getConfirm()!=null?("if(!confirm('"+getConfirm()+"'))return false;"):"")+("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+(_expMap.get(OBG_ID_PARAM_NAME)==null?"":"")+StringUtils.escapeForJS(_expMap.get(OBG_ID_PARAM_NAME)==null?(""+_obgId):_expMap.get(OBG_ID_PARAM_NAME).toString())+(_expMap.get(OBG_ID_PARAM_NAME)==null?"":"")+");")+"\">"+text+"</a>";
}



public static String getForm(AustinContext ctx, BackLink bl) {
    return getForm(ctx,new String[]{OBG_ID_PARAM_NAME},FORM_NAME,DOIT,ACTION,TARGET,bl);
}

/**
 * Lets the caller choose the form target instead of the null TARGET.
 */
public static String getForm(AustinContext ctx, BackLink bl, String target) {
    return getForm(ctx,new String[]{OBG_ID_PARAM_NAME},FORM_NAME,DOIT,ACTION,target,bl);
}

public static String getJSAction() {
    return getJSAction(new String[]{OBG_ID_PARAM_NAME},JS_FCT_NAME);
}

public static String getJSAction(boolean setUpBackLink) {
    return getJSAction(new String[]{OBG_ID_PARAM_NAME},JS_FCT_NAME,setUpBackLink);
}


/**
 * Concatenates the form and the function so both can be written to the page together.
 */
public static String getFormAndJS(AustinContext ctx, BackLink bl) {
    return getForm(ctx,bl)+getJSAction(new String[]{OBG_ID_PARAM_NAME},JS_FCT_NAME);
}

public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {
    return getForm(ctx,bl)+getJSAction(new String[]{OBG_ID_PARAM_NAME},JS_FCT_NAME,jsSubmitFunction);
}

public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
    return getForm(ctx,bl)+getJSAction(new String[]{OBG_ID_PARAM_NAME},JS_FCT_NAME,setUpBackLink);
}

}
