/*
 * Builds the page markup for a delete action that takes a ctr id and a role id: a hidden form, a
 * JavaScript function that submits it, and buttons, links or script calls that invoke that
 * function. An instance holds the two ids, set directly, through setters, or parsed from an
 * incoming request, and can replace either id with an Exp expression stored in the inherited
 * _expMap. Each submit method emits a call to JS_FCT_NAME on FORM_NAME with the ids in a fixed
 * order. The static getForm and getJSAction helpers must also be written to the page, since those
 * calls only work against the form and function they generate.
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

public class DeleteCtrAccessPrvWA extends WebAction {

   /**
    * The form name and the script function name are shared by the static generators and every
    * submit method, so changing one without the other breaks every emitted onclick call.
    */
   public static final String   FORM_NAME   = "deletectraccessprv_webaction_form";
   public static final String   JS_FCT_NAME = "deletectraccessprv_webaction";
   /**
    * DOIT and ACTION are passed to the inherited getForm as the form's action identifier and
    * target page.
    */
   public static String         DOIT        = "delete_ctr_access_prv";
   public static int            ACTION      = ResourceList.PAGE_OBJ_CTR_ACCESS_CONSOLE;
   private static String        ALT         = "";
   /**
    * Null target used by getForm(ctx, bl); the three-argument getForm passes the caller's target
    * instead.
    */
   private static String        TARGET      = null;
   /**
    * These names are used for reading the request, as _expMap keys, and as the form's field list,
    * so one spelling serves all three.
    */
   private static final String  CTR_ID_PARAM_NAME  = "ctr_id";
   private static final String  ROLE_ID_PARAM_NAME  = "role_id";

   //Params section

   private int                  _ctrId      = 0;
   /**
    * Both ids stay 0 until a constructor or setter assigns them.
    */
   private int                  _roleId     = 0;

   /**
    * Constructor with all of the valid parameters.
    *
    */
   public DeleteCtrAccessPrvWA(AustinContext ctx, int ctrId, int roleId) {

      _ctrId = ctrId;
      _roleId = roleId;
      // _ctx is assigned before setIcon because the icon is looked up through _ctx.getImage; the
      // alt text is then copied from that icon.
      _ctx = ctx;
      setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON));
      setAlt(getIcon().getAlt());
   }

   public DeleteCtrAccessPrvWA(AustinContext ctx, HttpServletRequest request) {

      // -1 is the fallback passed to checkInt for each of ctr_id and role_id, so ids parsed from
      // the request start at -1 rather than the field default of 0.
      _ctrId = StringUtils.checkInt(request.getParameter(CTR_ID_PARAM_NAME),  -1);
      _roleId = StringUtils.checkInt(request.getParameter(ROLE_ID_PARAM_NAME),  -1);
      _ctx = ctx;
      setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON));
      setAlt(getIcon().getAlt());
   }

   public int getCtrId() {
      return _ctrId;
   }

   public void setCtrId(int ctrId) {
      _ctrId = ctrId;
   }

   /**
    * Sets an expression to be used for ctrId instead of the int value.
    */
   public void setCtrId(Exp ctrId) {
      // The expression goes into _expMap under the ctr_id name and wins over _ctrId whenever
      // markup is built; the int field itself is left unchanged.
      _expMap.put(CTR_ID_PARAM_NAME, ctrId);
   }

   public int getRoleId() {
      return _roleId;
   }

   public void setRoleId(int roleId) {
      _roleId = roleId;
   }

   /**
    * Sets an expression to be used for roleId instead of the int value.
    */
   public void setRoleId(Exp roleId) {
      // Stored under the role_id name; at render time its toString replaces _roleId.
      _expMap.put(ROLE_ID_PARAM_NAME, roleId);
   }

   /**
    * java script to go with a button
    * @return the call to the 'javascript:' webaction function
    */
   public String getJsSubmit() {

      // Each argument is the _expMap entry's toString if present, else the int field, passed
      // through escapeForJS. With ctrId 5, roleId 3, no confirm and no expressions the result is
      // "return deletectraccessprv_webaction(document.deletectraccessprv_webaction_form,5,3);". A
      // non-null confirm text prepends a guard that returns false when the user cancels, so the
      // action function is never called.
      String strRet = (getConfirm() != null ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") +
         "return " + JS_FCT_NAME + "(document." + FORM_NAME + "," +
      (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + "" : _expMap.get(CTR_ID_PARAM_NAME).toString()) + ((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")) + "," +
      (_expMap.get(ROLE_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ROLE_ID_PARAM_NAME) == null ? _roleId + "" : _expMap.get(ROLE_ID_PARAM_NAME).toString()) + ((_expMap.get(ROLE_ID_PARAM_NAME) == null ? "" : "")) + ");";

      return strRet;
   }

   /**
    * java script to make a submit button - no form
    * @param  bButton - true (button), false (link)
    * @return the new webaction button
    */
   public String getSubmit(boolean bButton) {

      // The tabindex attribute appears only when _tabIdx differs from NO_TAB_INDEX; oncontextmenu
      // is always emitted, empty when no context menu is set.
      String strAtt = (_tabIdx != NO_TAB_INDEX ? ("tabindex=" + _tabIdx + " ") : "") +
                      " oncontextmenu=\"" + ((getContextMenu() != null) ? (getContextMenu()) : "") + "\" " +
                      "onclick=\"" + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") +
                      "return " + JS_FCT_NAME + "(" +
                      "document." + FORM_NAME + "," +
                      (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + "" : _expMap.get(CTR_ID_PARAM_NAME).toString()) + ((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")) + "," +
                      (_expMap.get(ROLE_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ROLE_ID_PARAM_NAME) == null ? _roleId + "" : _expMap.get(ROLE_ID_PARAM_NAME).toString()) + ((_expMap.get(ROLE_ID_PARAM_NAME) == null ? "" : "")) + ");\"";

      // Renders with the instance's own _imageMap and _alt.
      return UtilBean.getSubmitButtonJS(_ctx, _imageMap, _alt, strAtt, bButton);
   }

   /**
    * java script to make a submit button - no form
    * @param  bButton - true (button), false (link)
    * @return the new webaction button
    */
   public String getSubmit(MessageBundle.ImageMapLink imgMap, boolean bButton) {

      String strAtt = (_tabIdx != NO_TAB_INDEX ? ("tabindex=" + _tabIdx + " ") : "") +
                      " oncontextmenu=\"" + ((getContextMenu() != null) ? (getContextMenu()) : "") + "\" " +
                      "onclick=\"" + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") +
                      "return " + JS_FCT_NAME + "(" +
                      "document." + FORM_NAME + "," +
                      (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + "" : _expMap.get(CTR_ID_PARAM_NAME).toString()) + ((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")) + "," +
                      (_expMap.get(ROLE_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ROLE_ID_PARAM_NAME) == null ? _roleId + "" : _expMap.get(ROLE_ID_PARAM_NAME).toString()) + ((_expMap.get(ROLE_ID_PARAM_NAME) == null ? "" : "")) + ");\"";

      // Same attributes as getSubmit(boolean), but the caller's image map replaces _imageMap.
      return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, strAtt, bButton);
   }

   /**
    * java script to make a submit button - no form
    * @param  text - text to display for button
    * @return html anchor with inserted text
    */
   public String getSubmit(String text) {

      // Wraps the same onclick call in an anchor; the text is placed between the tags as given.
      String strRet =
         "<a href=''" +
            (_tabIdx != NO_TAB_INDEX ? ("tabindex=" + _tabIdx + " ") : "") +
         " oncontextmenu=\"" + ((getContextMenu() != null) ? (getContextMenu()) : "") + "\" " +
         "onclick=\"" + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") +
         "return " + JS_FCT_NAME + "(document." + FORM_NAME +
         "," +
         (_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(CTR_ID_PARAM_NAME) == null ? _ctrId + "" : _expMap.get(CTR_ID_PARAM_NAME).toString()) + ((_expMap.get(CTR_ID_PARAM_NAME) == null ? "" : "")) + "," +
         (_expMap.get(ROLE_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ROLE_ID_PARAM_NAME) == null ? _roleId + "" : _expMap.get(ROLE_ID_PARAM_NAME).toString()) + ((_expMap.get(ROLE_ID_PARAM_NAME) == null ? "" : "")) + ");\">" + text + "</a>";

      return strRet;
   }

   //
   // Static routines
   //
   public static String getForm(AustinContext ctx, BackLink bl) {

      // The field-name array order, ctr_id then role_id, must match the argument order the submit
      // methods emit.
      return getForm(ctx, new String[]{CTR_ID_PARAM_NAME, ROLE_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, bl);
   }

   public static String getForm(AustinContext ctx, BackLink bl, String target) {

      return getForm(ctx, new String[]{CTR_ID_PARAM_NAME, ROLE_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, bl);
   }

   public static String getJSAction() {

      // Emits the JS_FCT_NAME function that fills the named fields and submits the form.
      return getJSAction(new String[]{CTR_ID_PARAM_NAME, ROLE_ID_PARAM_NAME}, JS_FCT_NAME);
   }

   public static String getJSAction(boolean setUpBackLink) {

      return getJSAction(new String[]{CTR_ID_PARAM_NAME, ROLE_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
   }

   public static String getFormAndJS(AustinContext ctx, BackLink bl) {

      // Writes the form and its script function together, so one call supplies everything the
      // submit markup relies on.
      return getForm(ctx, bl) + getJSAction(new String[]{CTR_ID_PARAM_NAME, ROLE_ID_PARAM_NAME}, JS_FCT_NAME);
   }

   public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {

      return getForm(ctx, bl) + getJSAction(new String[]{CTR_ID_PARAM_NAME, ROLE_ID_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction);
   }

   public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {

      return getForm(ctx, bl) + getJSAction(new String[]{CTR_ID_PARAM_NAME, ROLE_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
   }


}
