/*
 * Builds the browser controls that submit a delete request for one lookup table. Each instance
 * holds a table id and turns it into an onclick call of a JavaScript function named JS_FCT_NAME,
 * passed the form named FORM_NAME. The static methods give those same two names, with lkp_id as
 * the only field, to the inherited getForm and getJSAction helpers. A page therefore needs that
 * form and script output, for example from getFormAndJS, before any button or link built here can
 * work. The id comes from the int constructor, from the request, or from an Exp stored under
 * lkp_id, and the Exp wins whenever one is present.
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

public class LookupTableDeleteWA extends com.ibm.ccd.common.web.webactions.WebAction {
   public static final String FORM_NAME   = "lookuptabledelete_webaction_form"; 
   public static final String JS_FCT_NAME = "lookuptabledelete_webaction"; 
   /**
    * DOIT and ACTION are public and not final, so assigning to them changes what every later
    * getForm call for this action emits.
    */
   public static String       DOIT        = "delete"; 
   public static int          ACTION      = ResourceList.PAGE_OBJ_LKP_MAIN; 

   private static String ALT = "Delete Lookup Table";
   /**
    * The two-argument getForm and every getFormAndJS overload pass this null target; only the
    * three-argument getForm lets a caller choose one.
    */
   private static String TARGET = null;

   /**
    * One name serves as the request parameter, the form field entry and the _expMap key, which
    * keeps the three in step.
    */
   private static final String LKP_ID_PARAM_NAME = "lkp_id"; 
   private        int _lkpId;

   public LookupTableDeleteWA(AustinContext ctx, int lkpId ) {
      _lkpId  = lkpId;
      _ctx    = ctx;     
      setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON));
      setAlt(ALT);
    }
    public LookupTableDeleteWA(AustinContext ctx, HttpServletRequest request) {
      // Rebuilds the action from a posted form, with -1 given to checkInt as the fallback for
      // lkp_id.
      _lkpId = StringUtils.checkInt(request.getParameter(LKP_ID_PARAM_NAME),-1);
      _ctx = ctx;     
      setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON));
      setAlt(ALT);
   }
   
   public int getLkpId() {
      return _lkpId;
   }
   public void setLkpId(int lkpId) {
      _lkpId = lkpId;
   }
   /**
    * Stores an expression that replaces the numeric id in every generated call; setLkpId(int) does
    * not remove it, so once stored it keeps taking precedence.
    */
   public void setLkpId(Exp lkpId ) {
      _expMap.put(LKP_ID_PARAM_NAME,lkpId);
   }
   public String getJsSubmit() {
      StringBuffer javascript = new StringBuffer();
      // The confirm guard comes first, so cancelling the dialog returns false before the submit
      // function is called.
      if ( getConfirm() != null ) {
      javascript.append("if(!confirm('"+getConfirm()+"'))return false;");
      }
      // Both quote branches add nothing, so the id or the Exp's toString text is written unquoted
      // as the second argument; for id 42, no Exp and no confirm text the result is a return of
      // lookuptabledelete_webaction called with document.lookuptabledelete_webaction_form and the
      // escaped 42.
      return javascript.append("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+StringUtils.escapeForJS(_expMap.get(LKP_ID_PARAM_NAME) == null?""+_lkpId:_expMap.get(LKP_ID_PARAM_NAME).toString())+(_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")).append(");").toString();
   }
   public String getSubmit ( boolean bButton ) {
   StringBuffer submit = new StringBuffer();
      // tabindex is written only when a tab index was set, and its trailing space keeps it apart
      // from oncontextmenu.
      submit.append(_tabIdx==NO_TAB_INDEX?"":"tabindex="+_tabIdx+" ");
      submit.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\""+(getConfirm()!=null?"if(!confirm('"+getConfirm()+"'))return false;":"")+"return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+StringUtils.escapeForJS(_expMap.get(LKP_ID_PARAM_NAME) == null?""+_lkpId:_expMap.get(LKP_ID_PARAM_NAME).toString())+(_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+");\"");
   // UtilBean wraps the attribute string using this instance's image map and alt text; bButton is
   // passed through unchanged.
   return UtilBean.getSubmitButtonJS(_ctx,_imageMap,_alt,submit.toString(),bButton);
   }
   /**
    * Uses the same attributes as getSubmit(boolean), but takes the caller's image map instead of
    * _imageMap.
    */
   public String getSubmit ( MessageBundle.ImageMapLink imgMap, boolean bButton ) {
   StringBuffer submit = new StringBuffer();
      submit.append(_tabIdx==NO_TAB_INDEX?"":"tabindex="+_tabIdx+" ");
      submit.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\""+(getConfirm()!=null?"if(!confirm('"+getConfirm()+"'))return false;":"")+"return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+StringUtils.escapeForJS(_expMap.get(LKP_ID_PARAM_NAME) == null?""+_lkpId:_expMap.get(LKP_ID_PARAM_NAME).toString())+(_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+");\"");
   return UtilBean.getSubmitButtonJS(_ctx,imgMap,_alt,submit.toString(),bButton);
   }
   public String getSubmit ( String text ) {
   StringBuffer submit = new StringBuffer();
   // Builds a text link instead of an image button; because onclick returns the submit function's
   // value, a false result stops the browser from following the empty href.
   submit.append("<a href=''"+(_tabIdx==NO_TAB_INDEX?"":"tabindex="+_tabIdx+" ")+" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\""+(getConfirm()!=null?"if(!confirm('"+getConfirm()+"'))return false;":"")+"return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+StringUtils.escapeForJS(_expMap.get(LKP_ID_PARAM_NAME) == null?""+_lkpId:_expMap.get(LKP_ID_PARAM_NAME).toString())+(_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+");\">");
      // The text is appended without escaping, so callers pass ready-made markup.
      submit.append(text);
      submit.append("</a>");
   return submit.toString();
   }
   
   public static String getForm(AustinContext ctx,
                                     BackLink bl) {
      return  getForm(ctx,
                      new String [] 
                            {
                         LKP_ID_PARAM_NAME
                         },
                      FORM_NAME, DOIT, ACTION, TARGET,bl);
   }
   public static String getForm(AustinContext ctx,
                                     BackLink bl, String target) {
      return  getForm(ctx,
                      new String [] 
                            {
                         LKP_ID_PARAM_NAME
                         },
                      FORM_NAME, DOIT, ACTION, target,bl);
   }

   public static String getJSAction() {
      return  getJSAction(new String [] 
                            {
                         LKP_ID_PARAM_NAME
                         },
                      JS_FCT_NAME); 
   };
   public static String getJSAction(boolean setUpBackLink) {
      return  getJSAction(new String [] 
                            {
                         LKP_ID_PARAM_NAME
                         },
                      JS_FCT_NAME,setUpBackLink);
   };
   /**
    * Emits the form first and the script second, always with a null target.
    */
   public static String getFormAndJS(AustinContext ctx,
                                     BackLink bl) {
      return getForm(ctx,bl)+
             getJSAction(new String [] 
                            {
                         LKP_ID_PARAM_NAME
                         },
                      JS_FCT_NAME); 
   };
   /**
    * jsSubmitFunction is forwarded to the inherited getJSAction together with the lkp_id field
    * list.
    */
   public static String getFormAndJS(AustinContext ctx,
                                     BackLink bl,
                                     String jsSubmitFunction) {
      return getForm(ctx,bl)+
             getJSAction(new String [] 
                            {
                         LKP_ID_PARAM_NAME
                         },
                      JS_FCT_NAME,jsSubmitFunction);

   };
   public static String getFormAndJS(AustinContext ctx,
                                     BackLink bl,
                                     boolean setUpBackLink) {
      return getForm(ctx,bl)+
             getJSAction(new String [] 
                            {
                         LKP_ID_PARAM_NAME
                         },
                      JS_FCT_NAME,setUpBackLink);

   };


}
