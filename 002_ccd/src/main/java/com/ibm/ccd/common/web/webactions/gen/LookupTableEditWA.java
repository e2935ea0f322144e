/*
 * Builds the browser controls that open the edit page for one lookup table, identified by its name
 * rather than a numeric id. Each instance turns that name into an onclick call of a JavaScript
 * function named JS_FCT_NAME, passed the form named FORM_NAME. The static methods give those same
 * names, with lkp_table_name as the only field, to the inherited getForm and getJSAction helpers,
 * so their output must be on the page for the controls to work. A plain name is emitted as a
 * single-quoted JavaScript string. An Exp stored under lkp_table_name is written without quotes,
 * and it takes precedence over the name field.
 */
package com.ibm.ccd.common.web.webactions.gen;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.Exp;

import javax.servlet.http.HttpServletRequest;

public class LookupTableEditWA extends com.ibm.ccd.common.web.webactions.WebAction {
   public static final String FORM_NAME   = "lookuptableedit_webaction_form"; 
   public static final String JS_FCT_NAME = "lookuptableedit_webaction"; 
   /**
    * DOIT and ACTION are public and not final, so reassigning them changes every later getForm
    * output for this action.
    */
   public static String       DOIT        = "doedit"; 
   public static int          ACTION      = ResourceList.PAGE_OBJ_LKP_DETAIL; 

   private static String ALT = "Edit Lookup Table";
   /**
    * This null target is used by the two-argument getForm and by all getFormAndJS overloads.
    */
   private static String TARGET = null;

   /**
    * One name serves as the request parameter, the form field entry and the _expMap key.
    */
   private static final String LKP_TABLE_NAME_PARAM_NAME = "lkp_table_name"; 
   private        String _lkpTableName;

   public LookupTableEditWA(AustinContext ctx, String lkpTableName ) {
      _lkpTableName  = lkpTableName;
      _ctx    = ctx;     
      setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
      setAlt(ALT);
    }
    public LookupTableEditWA(AustinContext ctx, HttpServletRequest request) {
      // Rebuilds the action from a posted form; the empty string is the fallback given to
      // checkString, so the field is meant to hold a string even when the parameter is absent.
      _lkpTableName = StringUtils.checkString(request.getParameter(LKP_TABLE_NAME_PARAM_NAME),"");
      _ctx = ctx;     
      setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
      setAlt(ALT);
   }
   
   public String getLkpTableName() {
      return _lkpTableName;
   }
   public void setLkpTableName(String lkpTableName) {
      _lkpTableName = lkpTableName;
   }
   /**
    * Once an Exp is stored here, it replaces the table name in every generated call, and
    * setLkpId(String) does not clear it.
    */
   public void setLkpTableName(Exp lkpTableName ) {
      _expMap.put(LKP_TABLE_NAME_PARAM_NAME,lkpTableName);
   }
   public String getJsSubmit() {
      StringBuffer javascript = new StringBuffer();
      // Placing the confirm check first means a cancelled dialog returns false before the edit
      // function runs.
      if ( getConfirm() != null ) {
      javascript.append("if(!confirm('"+getConfirm()+"'))return false;");
      }
      // Quotes are added only when no Exp is set, because the name must become a JavaScript string
      // literal; a table named Colors gives a return of lookuptableedit_webaction called with
      // document.lookuptableedit_webaction_form and the escaped Colors in single quotes, while an
      // Exp's text goes in bare.
      return javascript.append("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null ? "'" : "")+StringUtils.escapeForJS(_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null?""+_lkpTableName:_expMap.get(LKP_TABLE_NAME_PARAM_NAME).toString())+(_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null ? "'" : "")).append(");").toString();
   }
   public String getSubmit ( boolean bButton ) {
   StringBuffer submit = new StringBuffer();
      // tabindex appears only when a tab index was set; its trailing space separates it from the
      // following attribute.
      submit.append(_tabIdx==NO_TAB_INDEX?"":"tabindex="+_tabIdx+" ");
      submit.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\""+(getConfirm()!=null?"if(!confirm('"+getConfirm()+"'))return false;":"")+"return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null ? "'" : "")+StringUtils.escapeForJS(_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null?""+_lkpTableName:_expMap.get(LKP_TABLE_NAME_PARAM_NAME).toString())+(_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null ? "'" : "")+");\"");
   // UtilBean turns the attribute string into the button markup, using this instance's image map
   // and alt text.
   return UtilBean.getSubmitButtonJS(_ctx,_imageMap,_alt,submit.toString(),bButton);
   }
   /**
    * Identical to getSubmit(boolean) except that the caller's image map replaces _imageMap.
    */
   public String getSubmit ( MessageBundle.ImageMapLink imgMap, boolean bButton ) {
   StringBuffer submit = new StringBuffer();
      submit.append(_tabIdx==NO_TAB_INDEX?"":"tabindex="+_tabIdx+" ");
      submit.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\""+(getConfirm()!=null?"if(!confirm('"+getConfirm()+"'))return false;":"")+"return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null ? "'" : "")+StringUtils.escapeForJS(_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null?""+_lkpTableName:_expMap.get(LKP_TABLE_NAME_PARAM_NAME).toString())+(_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null ? "'" : "")+");\"");
   return UtilBean.getSubmitButtonJS(_ctx,imgMap,_alt,submit.toString(),bButton);
   }
   public String getSubmit ( String text ) {
   StringBuffer submit = new StringBuffer();
   // Renders a text link whose onclick returns the edit function's result, so a false return keeps
   // the browser off the empty href.
   submit.append("<a href=''"+(_tabIdx==NO_TAB_INDEX?"":"tabindex="+_tabIdx+" ")+" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\""+(getConfirm()!=null?"if(!confirm('"+getConfirm()+"'))return false;":"")+"return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null ? "'" : "")+StringUtils.escapeForJS(_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null?""+_lkpTableName:_expMap.get(LKP_TABLE_NAME_PARAM_NAME).toString())+(_expMap.get(LKP_TABLE_NAME_PARAM_NAME) == null ? "'" : "")+");\">");
      // The link text is inserted as given, with no escaping.
      submit.append(text);
      submit.append("</a>");
   return submit.toString();
   }
   
   public static String getForm(AustinContext ctx,
                                     BackLink bl) {
      // Declares lkp_table_name as the sole form field and pairs it with this action's form name,
      // DOIT verb and ACTION page.
      return  getForm(ctx,
                      new String [] 
                            {
                         LKP_TABLE_NAME_PARAM_NAME
                         },
                      FORM_NAME, DOIT, ACTION, TARGET,bl);
   }
   public static String getForm(AustinContext ctx,
                                     BackLink bl, String target) {
      return  getForm(ctx,
                      new String [] 
                            {
                         LKP_TABLE_NAME_PARAM_NAME
                         },
                      FORM_NAME, DOIT, ACTION, target,bl);
   }

   /**
    * Emits the script function under JS_FCT_NAME, the same name that the onclick strings above
    * call.
    */
   public static String getJSAction() {
      return  getJSAction(new String [] 
                            {
                         LKP_TABLE_NAME_PARAM_NAME
                         },
                      JS_FCT_NAME); 
   };
   /**
    * setUpBackLink is handed to the inherited helper unchanged.
    */
   public static String getJSAction(boolean setUpBackLink) {
      return  getJSAction(new String [] 
                            {
                         LKP_TABLE_NAME_PARAM_NAME
                         },
                      JS_FCT_NAME,setUpBackLink);
   };
   public static String getFormAndJS(AustinContext ctx,
                                     BackLink bl) {
      return getForm(ctx,bl)+
             getJSAction(new String [] 
                            {
                         LKP_TABLE_NAME_PARAM_NAME
                         },
                      JS_FCT_NAME); 
   };
   /**
    * Forwards jsSubmitFunction to the inherited getJSAction, after the form built with a null
    * target.
    */
   public static String getFormAndJS(AustinContext ctx,
                                     BackLink bl,
                                     String jsSubmitFunction) {
      return getForm(ctx,bl)+
             getJSAction(new String [] 
                            {
                         LKP_TABLE_NAME_PARAM_NAME
                         },
                      JS_FCT_NAME,jsSubmitFunction);

   };
   /**
    * Form markup comes before the script, and setUpBackLink controls only the script part.
    */
   public static String getFormAndJS(AustinContext ctx,
                                     BackLink bl,
                                     boolean setUpBackLink) {
      return getForm(ctx,bl)+
             getJSAction(new String [] 
                            {
                         LKP_TABLE_NAME_PARAM_NAME
                         },
                      JS_FCT_NAME,setUpBackLink);

   };


}
