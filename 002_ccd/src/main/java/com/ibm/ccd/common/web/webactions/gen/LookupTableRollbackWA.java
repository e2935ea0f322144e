/*
 * Renders controls that submit a rollback of a lookup table to a chosen version, carrying two
 * values, a version id and a table name. Each value is either a literal kept in a field, set by a
 * constructor or setter, or a script expression stored in the inherited _expMap under its
 * parameter name, and the expression wins when present. getJsSubmit and the three getSubmit
 * methods write a call to JS_FCT_NAME that passes the form and both values as positional
 * arguments. The static getForm, getJSAction and getFormAndJS methods write the form and function
 * for the same two parameter names in the same order.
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

public class LookupTableRollbackWA extends WebAction {

  public static final String FORM_NAME = "lookuptablerollback_webaction_form";
  public static final String JS_FCT_NAME = "lookuptablerollback_webaction";
  public static String DOIT = "rollback";
  public static int ACTION = ResourceList.PAGE_OBJ_LKP_DETAIL;
  private static String ALT = "Rollback to this version";
  private static String TARGET = null;
  
  /**
   * Each name is both the request parameter the request constructor reads and the _expMap key, and
   * every static method lists them with the version id first.
   */
  private static final String CTG_VER_ID_PARAM_NAME = "ctg_ver_id"; 
  private static final String LKP_TABLE_NAME_PARAM_NAME = "lkp_table_name"; 
  
  
  /**
   * The literal version id is emitted only while no expression is stored under
   * CTG_VER_ID_PARAM_NAME.
   */
  private int _ctgVerId; 
  /**
   * The literal table name is emitted only while no expression is stored under
   * LKP_TABLE_NAME_PARAM_NAME.
   */
  private String _lkpTableName; 
  
  //*****************************
  //Constructors 
  //***************************
  public LookupTableRollbackWA(AustinContext ctx, int ctgVerId, String lkpTableName) {
    _ctgVerId = ctgVerId;
    _lkpTableName = lkpTableName;
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_ROLLBACK_BUTTON));
    setAlt(ALT);
  }

  public LookupTableRollbackWA(AustinContext ctx, HttpServletRequest request) {
    
    // Both values are read from the submitted request, with -1 and the empty string passed to
    // StringUtils as the fallbacks.
    _ctgVerId = StringUtils.checkInt( request.getParameter(CTG_VER_ID_PARAM_NAME), -1);
    _lkpTableName = StringUtils.checkString( request.getParameter(LKP_TABLE_NAME_PARAM_NAME), "");
    _ctx = ctx;
    setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_ROLLBACK_BUTTON));
    setAlt(ALT);
  }

  //*************************************
  // Methods
  //*************************************
  // ---------- ctgVerId methods -----------------
  public int getCtgVerId(){
    return _ctgVerId;
  }
  public void setCtgVerId(int ctgVerId){
    _ctgVerId = ctgVerId;
  }
  /**
   * Stores a script expression in place of a number, and from then on the generated call writes
   * the expression and ignores _ctgVerId. setCtgVerId(int) only assigns the field, so it does not
   * remove the stored expression.
   */
  public void setCtgVerId(Exp ctgVerId){
    _expMap.put(CTG_VER_ID_PARAM_NAME, ctgVerId);
  }
  // ---------- lkpTableName methods -----------------
  public String getLkpTableName(){
    return _lkpTableName;
  }
  public void setLkpTableName(String lkpTableName){
    _lkpTableName = lkpTableName;
  }
  /**
   * Works the same way for the table name, but the expression is written without quotes, while a
   * literal name is wrapped in single quotes.
   */
  public void setLkpTableName(Exp lkpTableName){
    _expMap.put(LKP_TABLE_NAME_PARAM_NAME, lkpTableName);
  }
  
  //*****************************
  // Methods - create JS action function
  //*****************************
  public String getJsSubmit() {
    // With id 7, name Colors, and no confirmation or expressions, this returns return
    // lookuptablerollback_webaction(document.lookuptablerollback_webaction_form,7,'Colors'); with
    // the arguments in the order of the static name arrays.
    StringBuffer sb = new StringBuffer();
    sb.append(getConfirm() != null ? "if(!confirm('"+getConfirm()+"'))return false;" : "");
    sb.append("return ");
    sb.append(JS_FCT_NAME);
    sb.append("(document.");
    sb.append(FORM_NAME);
    sb.append(",");
    // The id is never quoted, whether it is a literal number or an expression's toString, and both
    // pass through StringUtils.escapeForJS.
    sb.append(((_expMap.get(CTG_VER_ID_PARAM_NAME) == null)? "" : "") + StringUtils.escapeForJS((_expMap.get(CTG_VER_ID_PARAM_NAME) == null) ? ""+_ctgVerId : _expMap.get(CTG_VER_ID_PARAM_NAME).toString()) + ((_expMap.get(CTG_VER_ID_PARAM_NAME) == null)? "" : "") + "");
    sb.append(",");
    // Single quotes are added only around a literal name so that it reaches the script as a
    // string, and an expression stays bare so it is evaluated in the page.
    sb.append(((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null)? "'" : "") + StringUtils.escapeForJS((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null) ? ""+_lkpTableName : _expMap.get(LKP_TABLE_NAME_PARAM_NAME).toString()) + ((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null)? "'" : "") + "");
    sb.append(");");
    return sb.toString();
  }
  
  //***********************************
  // Methods - create Buttons 
  //***********************************
  public String getSubmit(boolean bButton) {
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
    // Uses the same id and name encoding as getJsSubmit, placed inside the onclick attribute after
    // any tab index and context menu.
    jsSb.append(((_expMap.get(CTG_VER_ID_PARAM_NAME) == null)? "" : "") + StringUtils.escapeForJS((_expMap.get(CTG_VER_ID_PARAM_NAME) == null) ? ""+_ctgVerId : _expMap.get(CTG_VER_ID_PARAM_NAME).toString()) + ((_expMap.get(CTG_VER_ID_PARAM_NAME) == null)? "" : "") + "");
    jsSb.append(",");
    jsSb.append(((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null)? "'" : "") + StringUtils.escapeForJS((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null) ? ""+_lkpTableName : _expMap.get(LKP_TABLE_NAME_PARAM_NAME).toString()) + ((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null)? "'" : "") + "");
    jsSb.append(");\"");
    // The finished attribute text, the inherited image map and the alt text are handed to UtilBean
    // to build the button.
    return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, jsSb.toString(), bButton);
  }
  
  /**
   * Identical to getSubmit(boolean), except that the caller supplies the image map.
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
    jsSb.append(((_expMap.get(CTG_VER_ID_PARAM_NAME) == null)? "" : "") + StringUtils.escapeForJS((_expMap.get(CTG_VER_ID_PARAM_NAME) == null) ? ""+_ctgVerId : _expMap.get(CTG_VER_ID_PARAM_NAME).toString()) + ((_expMap.get(CTG_VER_ID_PARAM_NAME) == null)? "" : "") + "");
    jsSb.append(",");
    jsSb.append(((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null)? "'" : "") + StringUtils.escapeForJS((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null) ? ""+_lkpTableName : _expMap.get(LKP_TABLE_NAME_PARAM_NAME).toString()) + ((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null)? "'" : "") + "");
    jsSb.append(");\"");
    return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, jsSb.toString(), bButton);
  }
  
  /**
   * Puts the same onclick call on an anchor and appends the link text as given.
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
    jsSb.append(((_expMap.get(CTG_VER_ID_PARAM_NAME) == null)? "" : "") + StringUtils.escapeForJS((_expMap.get(CTG_VER_ID_PARAM_NAME) == null) ? ""+_ctgVerId : _expMap.get(CTG_VER_ID_PARAM_NAME).toString()) + ((_expMap.get(CTG_VER_ID_PARAM_NAME) == null)? "" : "") + "");
    jsSb.append(",");
    jsSb.append(((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null)? "'" : "") + StringUtils.escapeForJS((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null) ? ""+_lkpTableName : _expMap.get(LKP_TABLE_NAME_PARAM_NAME).toString()) + ((_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null)? "'" : "") + "");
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
    // The names are listed in the same order as the positional arguments written by getJsSubmit
    // and getSubmit, so any added or reordered parameter must change both places together.
    return WebAction.getForm(ctx, new String[] {CTG_VER_ID_PARAM_NAME, LKP_TABLE_NAME_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, bl);
  }
  /**
   * Writes the same form but gives WebAction.getForm the caller's target in place of the null
   * TARGET.
   */
  public static String getForm(AustinContext ctx, BackLink bl, String target) {
    return WebAction.getForm(ctx, new String[] {CTG_VER_ID_PARAM_NAME, LKP_TABLE_NAME_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, bl);
  }
  public static String getJSAction() {
    return WebAction.getJSAction(new String[] {CTG_VER_ID_PARAM_NAME, LKP_TABLE_NAME_PARAM_NAME}, JS_FCT_NAME);
  }
  public static String getJSAction(boolean setUpBackLink) {
    return WebAction.getJSAction(new String[] {CTG_VER_ID_PARAM_NAME, LKP_TABLE_NAME_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
  }
  /**
   * Writes the form and then the script function for the same two names, so the onclick code finds
   * both.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink bl) {
    StringBuffer sb = new StringBuffer();
    sb.append(getForm(ctx, bl));
    sb.append(WebAction.getJSAction(new String[] {CTG_VER_ID_PARAM_NAME, LKP_TABLE_NAME_PARAM_NAME}, JS_FCT_NAME));
    return sb.toString(); 
  }

  /**
   * The jsSubmitFunction string goes to WebAction.getJSAction, while the form still uses the
   * default target.
   */
  public static String getFormAndJS(AustinContext ctx, BackLink bl, String  jsSubmitFunction) {
    StringBuffer sb = new StringBuffer();
    sb.append(getForm(ctx, bl));
    sb.append(WebAction.getJSAction(new String[] {CTG_VER_ID_PARAM_NAME, LKP_TABLE_NAME_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction));
    return sb.toString(); 
  }

  public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {
    StringBuffer sb = new StringBuffer();
    sb.append(getForm(ctx, bl));
    sb.append(WebAction.getJSAction(new String[] {CTG_VER_ID_PARAM_NAME, LKP_TABLE_NAME_PARAM_NAME}, JS_FCT_NAME, setUpBackLink));
    return sb.toString(); 
  }
  
}
