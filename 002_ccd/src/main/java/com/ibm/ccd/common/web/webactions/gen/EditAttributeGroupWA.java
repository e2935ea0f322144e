/*
 * Builds the page markup for an edit action that takes one attribute group id: a hidden form, a
 * JavaScript function that submits it, and buttons, links or script calls that invoke that
 * function. An instance holds the id, set directly, through a setter, or parsed from an incoming
 * request, and can swap it for an Exp expression kept in the inherited _expMap. Every submit
 * method emits a call to JS_FCT_NAME on FORM_NAME with that single argument, so the static form
 * and script helpers have to be on the same page.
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

public class EditAttributeGroupWA extends WebAction {

   /**
    * Shared by the static generators and the instance submit methods; the emitted call only works
    * when both use the same names.
    */
   public static final String   FORM_NAME   = "editattributegroup_webaction_form";
   public static final String   JS_FCT_NAME = "editattributegroup_webaction";
   /**
    * Passed to the inherited getForm as the form's action identifier and destination page.
    */
   public static String         DOIT        = "edit";
   public static int            ACTION      = ResourceList.PAGE_OBJ_EDIT_ATTRIBUTE_GROUP;
   private static String        ALT         = "";
   /**
    * A null target is used unless the caller passes one to getForm(ctx, bl, target).
    */
   private static String        TARGET      = null;
   /**
    * Serves as the request parameter name, the _expMap key and the single form field name.
    */
   private static final String  ATTR_GROUP_ID_PARAM_NAME  = "attr_group_id";

   //Params section

   private int                  _attrGroupId = 0;

   /**
    * Constructor with all of the valid parameters.
    *
    */
   public EditAttributeGroupWA(AustinContext ctx, int attrGroupId) {

      _attrGroupId = attrGroupId;
      // _ctx must be set first because setIcon looks up the edit image through it; the alt text
      // then comes from that icon.
      _ctx = ctx;
      setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
      setAlt(getIcon().getAlt());
   }

   public EditAttributeGroupWA(AustinContext ctx, HttpServletRequest request) {

      // checkInt is given -1 as its fallback, so an id parsed from the request starts at -1, not
      // the field default of 0.
      _attrGroupId = StringUtils.checkInt(request.getParameter(ATTR_GROUP_ID_PARAM_NAME),  -1);
      _ctx = ctx;
      setIcon(_ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON));
      setAlt(getIcon().getAlt());
   }

   public int getAttrGroupId() {
      return _attrGroupId;
   }

   public void setAttrGroupId(int attrGroupId) {
      _attrGroupId = attrGroupId;
   }

   /**
    * Sets an expression to be used for attrGroupId instead of the int value.
    */
   public void setAttrGroupId(Exp attrGroupId) {
      // Stored under the attr_group_id key; at render time its toString is used in place of
      // _attrGroupId, which keeps its value.
      _expMap.put(ATTR_GROUP_ID_PARAM_NAME, attrGroupId);
   }

   /**
    * java script to go with a button
    * @return the call to the 'javascript:' webaction function
    */
   public String getJsSubmit() {

      // With attrGroupId 12, no confirm text and no expression this yields "return
      // editattributegroup_webaction(document.editattributegroup_webaction_form,12);". A confirm
      // text adds a leading guard that returns false on cancel, before the function is called.
      String strRet = (getConfirm() != null ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") +
         "return " + JS_FCT_NAME + "(document." + FORM_NAME + "," +
      (_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? _attrGroupId + "" : _expMap.get(ATTR_GROUP_ID_PARAM_NAME).toString()) + ((_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? "" : "")) + ");";

      return strRet;
   }

   /**
    * java script to make a submit button - no form
    * @param  bButton - true (button), false (link)
    * @return the new webaction button
    */
   public String getSubmit(boolean bButton) {

      // tabindex is written only when _tabIdx is not NO_TAB_INDEX; the value comes from _expMap or
      // the int field and passes through escapeForJS.
      String strAtt = (_tabIdx != NO_TAB_INDEX ? ("tabindex=" + _tabIdx + " ") : "") +
                      " oncontextmenu=\"" + ((getContextMenu() != null) ? (getContextMenu()) : "") + "\" " +
                      "onclick=\"" + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") +
                      "return " + JS_FCT_NAME + "(" +
                      "document." + FORM_NAME + "," +
                      (_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? _attrGroupId + "" : _expMap.get(ATTR_GROUP_ID_PARAM_NAME).toString()) + ((_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? "" : "")) + ");\"";

      // Uses the instance's _imageMap and _alt for the rendered control.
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
                      (_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? _attrGroupId + "" : _expMap.get(ATTR_GROUP_ID_PARAM_NAME).toString()) + ((_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? "" : "")) + ");\"";

      // Identical attribute string, rendered with the image map the caller supplies.
      return UtilBean.getSubmitButtonJS(_ctx, imgMap, _alt, strAtt, bButton);
   }

   /**
    * java script to make a submit button - no form
    * @param  text - text to display for button
    * @return html anchor with inserted text
    */
   public String getSubmit(String text) {

      // Produces an anchor whose onclick makes the same call; the text is inserted as given.
      String strRet =
         "<a href=''" +
            (_tabIdx != NO_TAB_INDEX ? ("tabindex=" + _tabIdx + " ") : "") +
         " oncontextmenu=\"" + ((getContextMenu() != null) ? (getContextMenu()) : "") + "\" " +
         "onclick=\"" + ((getConfirm() != null) ? ("if(!confirm('" + getConfirm() + "'))return false;") : "") +
         "return " + JS_FCT_NAME + "(document." + FORM_NAME +
         "," +
         (_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? "" : "") + StringUtils.escapeForJS(_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? _attrGroupId + "" : _expMap.get(ATTR_GROUP_ID_PARAM_NAME).toString()) + ((_expMap.get(ATTR_GROUP_ID_PARAM_NAME) == null ? "" : "")) + ");\">" + text + "</a>";

      return strRet;
   }

   //
   // Static routines
   //
   public static String getForm(AustinContext ctx, BackLink bl) {

      // The one-element field list must match the single argument the submit methods pass.
      return getForm(ctx, new String[]{ATTR_GROUP_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, TARGET, bl);
   }

   public static String getForm(AustinContext ctx, BackLink bl, String target) {

      return getForm(ctx, new String[]{ATTR_GROUP_ID_PARAM_NAME}, FORM_NAME, DOIT, ACTION, target, bl);
   }

   public static String getJSAction() {

      // Emits the submitting function named JS_FCT_NAME for the attr_group_id field.
      return getJSAction(new String[]{ATTR_GROUP_ID_PARAM_NAME}, JS_FCT_NAME);
   }

   public static String getJSAction(boolean setUpBackLink) {

      return getJSAction(new String[]{ATTR_GROUP_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
   }

   public static String getFormAndJS(AustinContext ctx, BackLink bl) {

      // Returns the form followed by its script function in one string.
      return getForm(ctx, bl) + getJSAction(new String[]{ATTR_GROUP_ID_PARAM_NAME}, JS_FCT_NAME);
   }

   public static String getFormAndJS(AustinContext ctx, BackLink bl, String jsSubmitFunction) {

      return getForm(ctx, bl) + getJSAction(new String[]{ATTR_GROUP_ID_PARAM_NAME}, JS_FCT_NAME, jsSubmitFunction);
   }

   public static String getFormAndJS(AustinContext ctx, BackLink bl, boolean setUpBackLink) {

      return getForm(ctx, bl) + getJSAction(new String[]{ATTR_GROUP_ID_PARAM_NAME}, JS_FCT_NAME, setUpBackLink);
   }


}
