/*
 * Renders controls that submit a search of a chosen catalog from the data-entry page, carrying a
 * single catalog id. The id is a literal int field, set by a constructor or setCtgId(int), unless
 * a script expression has been stored in the inherited _expMap under CTG_ID_PARAM_NAME, which then
 * takes its place. getJsSubmit and the three getSubmit methods write a call to JS_FCT_NAME with
 * the form and that id. The static methods write the matching form and function for the single
 * parameter name.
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

public class LookupTableSearchWA extends WebAction {

  public static final String FORM_NAME = "lookuptablesearch_webaction_form";
  public static final String JS_FCT_NAME = "lookuptablesearch_webaction";
  /**
   * DOIT and ACTION send the submitted form to the item data-entry page constant with this DOIT
   * value, not to a lookup-table page.
   */
  public static String DOIT = "search_catalog_in_data_entry";
  public static int ACTION = ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY;
  private static String ALT = "Search Selected Lookup Table";
  private static String TARGET = null;
  
  /**
   * The same key serves as the request parameter and the _expMap entry, and it is the only name in
   * the static arrays, so the function takes the form plus one value.
   */
  private static final String CTG_ID_PARAM_NAME = "ctg_id"; 
  
  /**
   * The literal catalog id is used only while no expression is stored for CTG_ID_PARAM_NAME.
   */
  private int _ctgId; 
  
  //*****************************
  //Constructors 
  //***************************
  public LookupTableSearchWA(AustinContext ctx, int ctgId) {
    _ctgId = ctgId;
    // The context is assigned before setIcon because the search icon is fetched through it.
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON));
    setAlt(ALT);
  }

  public LookupTableSearchWA(AustinContext ctx, HttpServletRequest request) {
    
    // -1 is the fallback given to StringUtils.checkInt for the ctg_id request parameter.
    _ctgId = StringUtils.checkInt( request.getParameter(CTG_ID_PARAM_NAME), -1);
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON));
    setAlt(ALT);
  }

  //*************************************
  // Methods
  //*************************************
  // ---------- ctgId methods -----------------
  public int getCtgId(){
    return _ctgId;
  }
  public void setCtgId(int ctgId){
    _ctgId = ctgId;
  }
  /**
   * After this call every generated script writes the expression in place of _ctgId, and
   * setCtgId(int) does not clear it.
   */
  public void setCtgId(Exp ctgId){
    _expMap.put(CTG_ID_PARAM_NAME, ctgId);
  }
  
  //*****************************
  // Methods - create JS action function
  //*****************************
  public String getJsSubmit() {
    // With ctgId 12 and no confirmation this returns return
    // lookuptablesearch_webaction(document.lookuptablesearch_webaction_form,12);
    StringBuffer sb = new StringBuffer();
    sb.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
    sb.append("return ");
    sb.append(JS_FCT_NAME);
    sb.append("(document.");
    sb.append(FORM_NAME);
    sb.append(",");
    // The id is written without quotes in both cases, a literal as its decimal text and an
    // expression as its toString, after StringUtils.escapeForJS.
    sb.append(((_expMap.get(CTG_ID_PARAM_NAME) == null)? "" : "") + StringUtils.escapeForJS((_expMap.get(CTG_ID_PARAM_NAME) == null) ? ""+_ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString()) + ((_expMap.get(CTG_ID_PARAM_NAME) == null)? "" : "") + "");
    sb.append(");");
    return sb.toString();
  }
  
  //***********************************
  // Methods - create Buttons 
  //***********************************
  public String getSubmit(boolean bButton) {
    StringBuffer jsSb = new StringBuffer();
    // Tab index and context menu are written before onclick, with NO_TAB_INDEX giving no tabindex
    // attribute.
    jsSb.append((_tabIdx == NO_TAB_INDEX)?"":"tabindex="+_tabIdx+" ");
    jsSb.append(" oncontextmenu=\"");
    jsSb.append((getContextMenu() != null) ? getContextMenu() : "");  
    jsSb.append("\" onclick=\"");
    jsSb.append((getConfirm() != null) ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
    jsSb.append("return ");
    jsSb.append(JS_FCT_NAME);
    jsSb.append("(document.");
    jsSb.append(FORM_NAME);
    jsSb.append(",");
    jsSb.append(((_expMap.get(CTG_ID_PARAM_NAME) == null)? "" : "") + StringUtils.escapeForJS((_expMap.get(CTG_ID_PARAM_NAME) == null) ? ""+_ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString()) + ((_expMap.get(CTG_ID_PARAM_NAME) == null)? "" : "") + "");
    jsSb.append(");\"");
    // The onclick text, the inherited image map, the alt text and bButton all go to
    // UtilBean.getSubmitButtonJS, which produces the returned markup.
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, jsSb.toString(), bButton);
  }
  
  /**
   * Differs from getSubmit(boolean) only in taking the image map from the caller.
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
    jsSb.append(",");
    jsSb.append(((_expMap.get(CTG_ID_PARAM_NAME) == null)? "" : "") + StringUtils.escapeForJS((_expMap.get(CTG_ID_PARAM_NAME) == null) ? ""+_ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString()) + ((_expMap.get(CTG_ID_PARAM_NAME) == null)? "" : "") + "");
    jsSb.append(");\"");
    return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, jsSb.toString(), bButton);
  }
  
  /**
   * Writes the anchor directly, with the link text appended as given after the onclick attribute.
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
    jsSb.append(",");
    jsSb.append(((_expMap.get(CTG_ID_PARAM_NAME) == null)? "" : "") + StringUtils.escapeForJS((_expMap.get(CTG_ID_PARAM_NAME) == null) ? ""+_ctgId : _expMap.get(CTG_ID_PARAM_NAME).toString()) + ((_expMap.get(CTG_ID_PARAM_NAME) == null)? "" : "") + "");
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
    // The single-element name array matches the one value that getJsSubmit and getSubmit pass
    // after the form.
    return WebAction.getForm(ctx, new String[] {CTG_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, bl);
  }
  /**
   * Passes the caller's target on to WebAction.getForm in place of the null TARGET.
   */
  public static String getForm(AustinContext ctx, BackLink bl, String target) {
    return WebAction.getForm(ctx, new String[] {CTG_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, bl);
  }
  public static String getJSAction() {
    return WebAction.getJSAction(new String[] {CTG_ID_PARAM_NAME}, JS_FCT_NAME);
  }
  public static String getJSAction(boolean setUpBackLink) {
    return WebAction.getJSAction(new String[] {CTG_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
  }
  /**
   * Writes the form first and then the script function, the two pieces the onclick code depends
   * on.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink bl) {
    StringBuffer sb = new StringBuffer();
    sb.append(getForm(ctx, bl));
    sb.append(WebAction.getJSAction(new String[] {CTG_ID_PARAM_NAME}, JS_FCT_NAME));
    return sb.toString(); 
  }

  /**
   * Hands jsSubmitFunction to WebAction.getJSAction, while the form is built with the default
   * target.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink bl, String  jsSubmitFunction) {
    StringBuffer sb = new StringBuffer();
    sb.append(getForm(ctx, bl));
    sb.append(WebAction.getJSAction(new String[] {CTG_ID_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction));
    return sb.toString(); 
  }

  public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
    StringBuffer sb = new StringBuffer();
    sb.append(getForm(ctx, bl));
    sb.append(WebAction.getJSAction(new String[] {CTG_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink));
    return sb.toString(); 
  }
  
}
