package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.EventGroupBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * This class puts up a SelectEventGroup drop down for GUI dialog selects.
 */

public class SelectEventGroup extends DropDownSelectBean {
public static final String copyright = "Licensed Material - Property of Example Corp , " +
                                  "5724-I68. (C) Copyright Example Corp. 2000, " +
                                  "2004 - All Rights Reserved. US Government " +
                                  "Users Restricted Rights - Use, duplication " +
                                  "or disclosure restricted by GSA ADP " +
                                  "Schedule Contract with Example Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectEventGroup.java#6 $";
   private static final String cvsTagName = "$Name$";

   /** Constructor
    * @param ctx the AustinContext for this call
    * @param egb an EventGroupBean to 'select'
    */
   public SelectEventGroup(AustinContext ctx, EventGroupBean egb)
      throws AustinException
   {
      super(ctx, egb);
      prefix = "event_group";
   }

   /** Returns the currently selected event group, or page of selections
    * for the GUI select presentation if no selection has been made.
    * @param request the servlet request for the current servlet call
    * @return a String buffer containing the html for the GUI select dialog
    */
   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
      // Starts from the bean's groupId, or an empty string when it has none, so the drop down
      // preselects the option whose value equals it.
      initialValue = StringUtils.checkString(((EventGroupBean)bean).groupId, "");
      // Sorting is off, so the options keep the order of EventXML.groups.
      sort = false;
      // "sel_group_id" is the parameter name that doSelect reads, so the two must stay the same.
      fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
              new String[] {"", "sel_group_id"});
      fmEdit = null;
      fmView = null;
      fmNew = null;

      // Get the event groups for the dropbox
      selectTxts = new String[EventXML.groups.length];
      selectValues = new String[EventXML.groups.length];
      for (int i = 0; i< EventXML.groups.length; i++) {
          selectTxts[i] = EventXML.groups[i];
          // Each value is the group's index in EventXML.groups as a string. For example, the third
          // group gets "2", so groupId holds an array position, not a group name.
          selectValues[i] = ""+i;
      }

      return super.getCurrent(request);
   }

   /** performs the 'select' for the selected object in the GUI dialog
    * @param request the servlet request for the current servlet call
    */
   public void doSelect(HttpServletRequest request) throws AustinException {
      // A request without sel_group_id passes "-1" to getById.
      setRequest(request);
      ((EventGroupBean)bean).getById(StringUtils.checkString(request.getParameter("sel_group_id"), "-1"));
   }
}
