/*
 * Renders the controls that submit a request to create a lookup table: a bare script call, an
 * image button or a text link, each calling the script function named JS_FCT_NAME on the form
 * named FORM_NAME. The static getForm, getJSAction and getFormAndJS methods write that form and
 * that function with an empty parameter-name array, so the function takes only the form. A click
 * works only when the form and function are also written into the page. Instances hold only the
 * context, icon and alt text set in the constructors, and read tab index, confirmation and context
 * menu from WebAction state.
 */
package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.web.webactions.WebAction;

import javax.servlet.http.HttpServletRequest;

public class LookupTableNewWA extends WebAction {

  public static final String FORM_NAME = "lookuptablenew_webaction_form";
  public static final String JS_FCT_NAME = "lookuptablenew_webaction";
  /**
   * Both getForm overloads hand DOIT and ACTION to WebAction.getForm, and ACTION is the page
   * constant for adding a lookup table.
   */
  public static String DOIT = "NOT_USED";
  public static int ACTION = ResourceList.PAGE_OBJ_LKP_ADD;
  private static String ALT = "Create New Lookup Table";
  /**
   * Because TARGET is null, the two-argument getForm passes no target, and the three-argument
   * overload lets the caller supply one.
   */
  private static String TARGET = null;
  
  
  //****************************
  // Constructors
  //***************************
  public LookupTableNewWA(AustinContext ctx) {
    // The context is stored before setIcon because the icon image is looked up through it.
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG));
    setAlt(ALT);
  }
  public LookupTableNewWA(AustinContext ctx, HttpServletRequest request) {
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON_LONG));
    setAlt(ALT);
  }
  
  //*****************************
  // Methods - create JS action function
  //*****************************
  public String getJsSubmit() {
    // With no confirmation set this returns return
    // lookuptablenew_webaction(document.lookuptablenew_webaction_form); and the call has no
    // argument besides the form.
    StringBuffer sb = new StringBuffer();
    // When confirmation text is set, declining the browser confirm dialog returns false and the
    // function is never called.
    sb.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
    sb.append("return ");
    sb.append(JS_FCT_NAME);
    sb.append("(document.");
    sb.append(FORM_NAME);
    sb.append(");");
    return sb.toString();
  }
  
  //***********************************
  // Methods - create Buttons 
  //***********************************
  public String getSubmit(boolean bButton) {
    StringBuffer jsSb = new StringBuffer();
    // A tab index equal to NO_TAB_INDEX adds nothing, while a value such as 3 adds tabindex=3
    // followed by a space.
    jsSb.append((_tabIdx == NO_TAB_INDEX)?"":"tabindex="+_tabIdx+" ");
    jsSb.append(" oncontextmenu=\"");
    // A context menu value is emitted as script. With none, the handler is left
    // empty.
    jsSb.append((getContextMenu() != null) ? getContextMenu() : "");  
    jsSb.append("\" onclick=\"");
    jsSb.append((getConfirm() != null) ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
    jsSb.append("return ");
    jsSb.append(JS_FCT_NAME);
    jsSb.append("(document.");
    jsSb.append(FORM_NAME);
    jsSb.append(");\"");
    // The attribute text goes to UtilBean.getSubmitButtonJS with the image map and alt text held
    // by WebAction, and bButton is passed on unchanged.
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, jsSb.toString(), bButton);
  }
  
  /**
   * Same as getSubmit(boolean), except that the caller's image map is used in place of _imageMap.
   */
  public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {  
    StringBuffer jsSb = new StringBuffer();
    jsSb.append((_tabIdx == NO_TAB_INDEX)?"":"tabindex="+_tabIdx+" ");
    jsSb.append(" oncontextmenu=\"");
    jsSb.append((getContextMenu() != null) ? getContextMenu() : "");  
    jsSb.append("\" onclick=\"");
    jsSb.append((getConfirm() != null) ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
    jsSb.append("return ");
    jsSb.append(JS_FCT_NAME);
    jsSb.append("(document.");
    jsSb.append(FORM_NAME);
    jsSb.append(");\"");
    return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, jsSb.toString(), bButton);
  }
  
  /**
   * Builds the anchor here instead of through UtilBean, appending the link text exactly as given,
   * and the onclick returns the function's result.
   */
  public String getSubmit(String text) {
    StringBuffer jsSb = new StringBuffer();
    jsSb.append("<a href=''");
    jsSb.append((_tabIdx == NO_TAB_INDEX)?"":"tabindex="+_tabIdx+" ");
    jsSb.append(" oncontextmenu=\"");
    jsSb.append((getContextMenu() != null) ? getContextMenu() : "");  
    jsSb.append("\" onclick=\"");
    jsSb.append((getConfirm() != null) ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
    jsSb.append("return ");
    jsSb.append(JS_FCT_NAME);
    jsSb.append("(document.");
    jsSb.append(FORM_NAME);
    jsSb.append(");\"");
    jsSb.append(">");
    jsSb.append(text);
    jsSb.append("</a>");
    return jsSb.toString();
  }
  //***********************************
  // static functions
  //***********************************
  public static String getForm(AustinContext ctx, BackLink bl) {
    // The empty name array matches getJsSubmit, which passes nothing but the form.
    return WebAction.getForm(ctx, new String[] {}, FORM_NAME, DOIT, ACTION, TARGET, bl);
  }
  public static String getForm(AustinContext ctx, BackLink bl, String target) {
    return WebAction.getForm(ctx, new String[] {}, FORM_NAME, DOIT, ACTION, target, bl);
  }
  public static String getJSAction() {
    return WebAction.getJSAction(new String[] {}, JS_FCT_NAME);
  }
  public static String getJSAction(boolean setUpBackLink) {
    return WebAction.getJSAction(new String[] {}, JS_FCT_NAME, setUpBackLink);
  }
  /**
   * Writes the form and then its script function, so one call yields everything the onclick code
   * refers to.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink bl) {
    StringBuffer sb = new StringBuffer();
    sb.append(getForm(ctx, bl));
    sb.append(WebAction.getJSAction(new String[] {}, JS_FCT_NAME));
    return sb.toString(); 
  }

  public static String getFormAndJS(AustinContext ctx, BackLink bl, String  jsSubmitFunction) {
    StringBuffer sb = new StringBuffer();
    sb.append(getForm(ctx, bl));
    sb.append(WebAction.getJSAction(new String[] {}, JS_FCT_NAME, jsSubmitFunction));
    return sb.toString(); 
  }

  public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
    StringBuffer sb = new StringBuffer();
    sb.append(getForm(ctx, bl));
    sb.append(WebAction.getJSAction(new String[] {}, JS_FCT_NAME, setUpBackLink));
    return sb.toString(); 
  }
}
