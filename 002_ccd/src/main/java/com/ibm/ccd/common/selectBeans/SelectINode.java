package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.austinBeans.CategoryTreeBean;
import com.ibm.ccd.common.austinBeans.ObjectBean;
import com.ibm.ccd.common.austinBeans.SpecBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DynamicRuleTypeEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.content.controls.AttributeSelectionCtrl;
import com.ibm.ccd.element.common.CategorySpecAttrib;

import javax.servlet.http.HttpServletRequest;

/**
 * This class puts up a spec node attribute selection for GUI dialog selects,
 * either as a drop down or as a form, depending on the user setting.
 */

public class SelectINode
      extends DropDownSelectBean
{
public static final String copyright = "Licensed Material - Property of Example Corp , " +
                                  "5724-I68. (C) Copyright Example Corp. 2000, " +
                                  "2004 - All Rights Reserved. US Government " +
                                  "Users Restricted Rights - Use, duplication " +
                                  "or disclosure restricted by GSA ADP " +
                                  "Schedule Contract with Example Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectINode.java#6 $";
   private static final String cvsTagName = "$Name:  $";

   // Usefull objects from instantiation
   CatalogBean m_ctgBean;
   CategoryTreeBean m_ctrBean;
   SpecBean m_specBean;
   ObjectBean m_objBean;

   // Display flags for this selectbean
   boolean m_getCtr = false;
   boolean m_getCtg = false;
   boolean m_getSpec = false;
   /**
    * This value is passed as is to AttributeSelectionCtrl in getCurrent.
    */
   int m_selectAttributeGroupType = 2;

   // What we will display above the display box
   String m_display_text = "Select an Spec Node";

 /** Constructor
  * @param ctx the AustinContext for this call
  * @param obj an ObjectBean to 'select'
  * @param specBean a SpecBean to 'select'
  * @param ctgBean a CatalogBean to 'select'
  * @param ctrBean a CategoryTreeBean to 'select'
  */
   public SelectINode( AustinContext ctx, ObjectBean obj, SpecBean specBean, CatalogBean ctgBean, CategoryTreeBean ctrBean)
   {
      super(ctx, obj);
      m_objBean = obj;
      m_specBean = specBean;
      m_ctrBean = ctrBean;
      m_ctgBean = ctgBean;
      prefix = "inode";
   }

   /** Returns the currently selected spec node, or page of selections
    * for the GUI select presentation if no selection has been made.
    * @param request the servlet request for the current servlet call
    * @return a String buffer containing the html for the GUI select dialog
    */
   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
         // initialValue is set only when the object holds a CategorySpecAttrib. Its flattened form
         // matches the option values that doSelect turns back with unflatten. Otherwise the
         // existing initialValue is left unchanged.
         if ((m_objBean != null)&& (m_objBean.getBean() != null)) {
            if (m_objBean.getBean() instanceof CategorySpecAttrib){
               initialValue = ((CategorySpecAttrib)m_objBean.getBean()).flatten();
            }
         }
      // Both mapping names are empty because doSelect reads "dd_sel" directly.
      fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence, new String[]{"", ""});
      fmEdit = null;
      fmView = null;
      fmNew = null;
      // get the default to choose which style shall be used
      boolean _bDropDown = StringUtils.checkString(ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.SPEC_ATTRIBUTE_DISPLAY_ENUM.db, "DEFAULT_INSTANCE"), "Dropdown")
            .equals("Dropdown");
      // The form name is prefix plus "_sel_form", for example "inode_sel_form". The script below
      // looks the form up by this same name.
      Form f = new Form(ctx, prefix + "_sel_form");
      // The control is named "dd_sel", which is the parameter doSelect reads. It is built from the
      // catalog bean's inner bean, so m_ctgBean must not be null here.
      AttributeSelectionCtrl ctrl = new AttributeSelectionCtrl(ctx, "dd_sel", m_ctgBean.getBean(), f,
                                                m_display_text, DynamicRuleTypeEnum.EXPRESSION_ENUM, false, true, true);
      ctrl.setSelectAttributeGroupType(m_selectAttributeGroupType);
      // The control's own button is hidden because the form adds its own submit button with a
      // script check.
      ctrl.setShowButton(false);

      // we have 1 select in the form
      if (_bDropDown)
      {
         // The drop down is used when the user's spec attribute display setting is unset or equals
         // "Dropdown"; any other value builds the form below. Its options come from the control's
         // select, so texts and values stay paired.
         selectTxts = ((SelectInputCtrl) ctrl.getCtrl()).getOptionLabels();
         selectValues = ((SelectInputCtrl) ctrl.getCtrl()).getOptionValues();
         return super.getCurrent(request);
      } else
      {
          StringBuffer sbForm = new StringBuffer(1000);
          sbForm.append("<form method=post name=\"" + f.getName() + "\" action=\"" + url + "\" onSubmit=\"return true;\">\n");
          // The hidden fields carry the same bean string and sequence that the drop down mapping
          // is built with.
          sbForm.append("<input type=hidden name=\"doit\" value=\"" + getSelectBeanString() + "\">\n");
          sbForm.append("<input type=hidden name=\"sequence\" value=\"" + nextSequence + "\">\n");
          // Back links are written into the form so they are posted with the selection.
          sbForm.append(currentBackLinks.getIntoForm() + "\n");
          sbForm.append("<table border=0>\n<tr>\n<td>\n");

          sbForm.append("<td nowrap valign='middle'>");
          sbForm.append(ctrl.toString());
          sbForm.append(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.SELECTBEANS_IMAGE_SELECT_BUTTON), "onclick='submitFormSelect(); return false;'", true));
          sbForm.append("</td>");

          sbForm.append("</td>\n</tr>\n</table>\n\n");
          sbForm.append("</form>\n");
          sbForm.append("<script>\n");
           // checkText is run on the control's dd_sel_name field. A non-empty message is shown
           // with showError and stops the submit.
           sbForm.append( "\nfunction submitFormSelect()\n{" + "\n   var f = document." +
                     f.getName() + ";"+
                     "\n   var s = checkText(f.dd_sel_name, '" +m_display_text +"');"+
                     "\n   if (s != \"\")" + "\n   {" +
                     "\n      showError(s);" + "\n      return;"+"\n   }" +
                     "\n   f.submit();" +"\n   return false;"+"\n}");
          sbForm.append( "</script>\n");

          return sbForm;
      }
   }

   /** performs the 'select' for the selected object in the GUI dialog
    * @param request the servlet request for the current servlet call
    */
   public void doSelect(HttpServletRequest request)
      throws AustinException
   {
      setRequest(request);
      // An absent "dd_sel" or the value "-1" leaves the object bean unchanged. Any other value
      // must be a flattened CategorySpecAttrib for unflatten to read.
      if (request.getParameter("dd_sel") != null) {
         if(!(request.getParameter("dd_sel").equals("-1"))){
            String flattenedCSA = request.getParameter("dd_sel");
            m_objBean.setBean(CategorySpecAttrib.unflatten(flattenedCSA));
         }
      }
   }

   /**
    * Shows the selected attribute's name together with the bean type when the object holds a
    * CategorySpecAttrib. Otherwise the base class output is used.
    */
   public StringBuffer getAfter() {
      if ((m_objBean != null)&& (m_objBean.getBean() != null)) {
         if (m_objBean.getBean() instanceof CategorySpecAttrib){
            StringBuffer table = new StringBuffer("\n<table border=0><tr>\n");
            table.append("<td>"+ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_WITH_TYPE,
                new Object[]{bean.getType(), ((CategorySpecAttrib)(m_objBean.getBean())).getName()}) +"</td>\n");
            table.append("</tr></table>\n");
            return table;
         } else return super.getAfter();
      }
      return super.getAfter();
   }


   public void setGetSpecAttrs(boolean b) {
      m_getSpec =b;
   }

   public void setGetCtgAttrs(boolean b) {
      m_getCtg =b;
   }

   public void setGetCtrAttrs(boolean b) {
      m_getCtr =b;
   }

   /**
    * The text is used as the control's label and in the script's check message. It takes effect on
    * the next getCurrent.
    */
   public void setDisplayString(String s) {
      m_display_text =s;
   }

   /**
    * The value is passed to the control on the next getCurrent.
    */
   public void setSelectAttributeGroupType(int i) {
      m_selectAttributeGroupType = i;
   }

}
