/*
 * Builds the browser controls that submit an import into one lookup table, identified by a numeric
 * id. Each instance turns the id into an onclick call of a JavaScript function named JS_FCT_NAME,
 * passed the form named FORM_NAME. The static methods give those same names, with lkp_id as the
 * only field, to the inherited getForm and getJSAction helpers. The form and script must therefore
 * be on the page for the controls to work. An Exp stored under lkp_id replaces the int id in every
 * generated call. The icon comes from the context's image map instead of a single image.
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

public class LookupTableImportWA extends com.ibm.ccd.common.web.webactions.WebAction {
   public static final String FORM_NAME   = "lookuptableimport_webaction_form"; 
   public static final String JS_FCT_NAME = "lookuptableimport_webaction"; 
   /**
    * DOIT and ACTION are public and not final, so a reassignment alters every later getForm result
    * for this action.
    */
   public static String       DOIT        = "import"; 
   public static int          ACTION      = ResourceList.PAGE_OBJ_LKP_IMPORT_RES; 

   private static String ALT = "Import to this lookup table";
   /**
    * The two-argument getForm and all getFormAndJS overloads pass this null target; the
    * three-argument getForm takes one from the caller.
    */
   private static String TARGET = null;

   /**
    * One name serves as the request parameter, the form field entry and the _expMap key.
    */
   private static final String LKP_ID_PARAM_NAME = "lkp_id"; 
   private        int _lkpId;

   public LookupTableImportWA(AustinContext ctx, int lkpId ) {
      _lkpId  = lkpId;
      _ctx    = ctx;     
      // getMap supplies the icon here, where the delete and edit actions call getImage.
      setIcon(_ctx.getMap(ResourceList.ADMINISTRATION_MAP_IMPORT_LOOKUP_TABLE));
      setAlt(ALT);
    }
    public LookupTableImportWA(AustinContext ctx, HttpServletRequest request) {
      // Rebuilds the action from a request, and -1 is the fallback given to checkInt for lkp_id.
      _lkpId = StringUtils.checkInt(request.getParameter(LKP_ID_PARAM_NAME),-1);
      _ctx = ctx;     
      setIcon(_ctx.getMap(ResourceList.ADMINISTRATION_MAP_IMPORT_LOOKUP_TABLE));
      setAlt(ALT);
   }
   
   public int getLkpId() {
      return _lkpId;
   }
   public void setLkpId(int lkpId) {
      _lkpId = lkpId;
   }
   /**
    * The stored expression overrides the int id in all submit strings; calling setLkpId(int)
    * afterwards does not remove it.
    */
   public void setLkpId(Exp lkpId ) {
      _expMap.put(LKP_ID_PARAM_NAME,lkpId);
   }
   public String getJsSubmit() {
      StringBuffer javascript = new StringBuffer();
      // The confirm guard must come first, so a cancelled dialog returns false before the import
      // function is called.
      if ( getConfirm() != null ) {
      javascript.append("if(!confirm('"+getConfirm()+"'))return false;");
      }
      // Neither quote branch adds a character, so the id is a bare numeric argument; for id 7 and
      // no Exp the result is a return of lookuptableimport_webaction called with
      // document.lookuptableimport_webaction_form and the escaped 7.
      return javascript.append("return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+StringUtils.escapeForJS(_expMap.get(LKP_ID_PARAM_NAME) == null?""+_lkpId:_expMap.get(LKP_ID_PARAM_NAME).toString())+(_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")).append(");").toString();
   }
   public String getSubmit ( boolean bButton ) {
   StringBuffer submit = new StringBuffer();
      // The tab index is written only when it differs from NO_TAB_INDEX.
      submit.append(_tabIdx==NO_TAB_INDEX?"":"tabindex="+_tabIdx+" ");
      submit.append(" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\""+(getConfirm()!=null?"if(!confirm('"+getConfirm()+"'))return false;":"")+"return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+StringUtils.escapeForJS(_expMap.get(LKP_ID_PARAM_NAME) == null?""+_lkpId:_expMap.get(LKP_ID_PARAM_NAME).toString())+(_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+");\"");
   // UtilBean turns the attributes into button markup using the instance's image map, alt text and
   // bButton flag.
   return UtilBean.getSubmitButtonJS(_ctx,_imageMap,_alt,submit.toString(),bButton);
   }
   /**
    * Like getSubmit(boolean), but uses the image map the caller supplies.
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
   // A text link variant whose onclick return value decides whether the browser follows the empty
   // href.
   submit.append("<a href=''"+(_tabIdx==NO_TAB_INDEX?"":"tabindex="+_tabIdx+" ")+" oncontextmenu=\""+(getContextMenu()!=null?getContextMenu():"")+"\" onclick=\""+(getConfirm()!=null?"if(!confirm('"+getConfirm()+"'))return false;":"")+"return "+JS_FCT_NAME+"(document."+FORM_NAME+","+
                                                  (_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+StringUtils.escapeForJS(_expMap.get(LKP_ID_PARAM_NAME) == null?""+_lkpId:_expMap.get(LKP_ID_PARAM_NAME).toString())+(_expMap.get(LKP_ID_PARAM_NAME) == null ? "" : "")+");\">");
      // The caller's text is inserted without escaping.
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
   /**
    * Same as the two-argument getForm, except the caller's target replaces the null default.
    */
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
   /**
    * setUpBackLink is forwarded unchanged to the inherited getJSAction.
    */
   public static String getJSAction(boolean setUpBackLink) {
      return  getJSAction(new String [] 
                            {
                         LKP_ID_PARAM_NAME
                         },
                      JS_FCT_NAME,setUpBackLink);
   };
   /**
    * Returns the form markup followed by the script, with the form's target always null.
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
    * jsSubmitFunction reaches only the script part; the form is built as in getForm(ctx, bl).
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
