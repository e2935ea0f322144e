package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.EventGroupBean;
import com.ibm.ccd.common.austinBeans.EventTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * This class puts up a SelectEventType drop down for GUI dialog selects.
 */

public class SelectEventType extends DropDownSelectBean {
public static final String copyright = "Licensed Material - Property of Example Corp , " +
                                  "5724-I68. (C) Copyright Example Corp. 2000, " +
                                  "2004 - All Rights Reserved. US Government " +
                                  "Users Restricted Rights - Use, duplication " +
                                  "or disclosure restricted by GSA ADP " +
                                  "Schedule Contract with Example Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectEventType.java#6 $";
   private static final String cvsTagName = "$Name$";

   /**
    * This group's name filters the offered types in getCurrent, so it must not be null when
    * getCurrent runs.
    */
   EventGroupBean egb;

   /** Constructor
    * @param ctx the AustinContext for this call
    * @param etb an EventTypeBean to 'select'
    * @param egb the event group whose alertable event types are offered
    */
   public SelectEventType(AustinContext ctx, EventTypeBean etb,
       EventGroupBean egb)
      throws AustinException
   {
      super(ctx, etb);
      prefix = "event_type";
      this.egb = egb;
   }

   /** Returns the currently selected event type, or page of selections
    * for the GUI select presentation if no selection has been made.
    * @param request the servlet request for the current servlet call
    * @return a String buffer containing the html for the GUI select dialog
    */
   public StringBuffer getCurrent(HttpServletRequest request)
      throws AustinException
   {
      initialValue = StringUtils.checkString(((EventTypeBean)bean).eventTypeId, "");
      // "sel_event_type_id" is the parameter name that doSelect reads, so the two must stay the
      // same.
      fmSelect = new FormMapping(url, getSelectBeanString(), nextSequence,
              new String[] {"", "sel_event_type_id"});
      fmEdit = null;
      fmView = null;
      fmNew = null;

      // Get the alertable event types of the group for the dropbox
      ArrayList events = new ArrayList();
      ArrayList events_id = new ArrayList();
      for (int i = 0; i < EventXML.eventAlertable.length; i++) {
          // eventAlertable, eventGroup and eventDesc are read as parallel arrays indexed by i. An
          // index is offered only when it is alertable and its group equals egb's name.
          if (EventXML.eventAlertable[i] && EventXML.eventGroup[i].equals(egb.getName())) {
              events.add(EventXML.eventDesc[i]);
              // The value is the type's index in the EventXML arrays, not its position in this
              // list. If only types 3 and 7 match, the values are "3" and "7".
              events_id.add(""+ i);
          }
      }
      // When no type matches, both arrays are empty and the drop down has no options.
      selectTxts = (String[]) events.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
      selectValues = (String[]) events_id.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);

      return super.getCurrent(request);
   }

   /** performs the 'select' for the selected object in the GUI dialog
    * @param request the servlet request for the current servlet call
    */
   public void doSelect(HttpServletRequest request) throws AustinException {
      // A request without sel_event_type_id passes "-1" to getById.
      setRequest(request);
      ((EventTypeBean)bean).getById(StringUtils.checkString(request.getParameter("sel_event_type_id"), "-1"));
   }

}
