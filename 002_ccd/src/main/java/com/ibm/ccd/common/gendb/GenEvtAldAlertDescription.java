/*
 * Holds one row of the alert description table as a mutable bean, with one field per column.
 * GenEvtAldAlertDescriptionTable.processRecord builds it through the full constructor from a query
 * row. The string limits used by the constructor and setters (255, 20, 2000, 4000, 2000) are the
 * varchar2 widths of the matching columns in the table's DDL.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a ald_alert_description row (table tevt_ald_alert_description).
  * An alert set up on an event type: the condition to check and how to notify.
  */
public class GenEvtAldAlertDescription
      implements
         Cloneable   
{
   /**
    * Passed to toArray by the table class so that results come back typed as this class's array;
    * when nothing is read, this shared instance itself is returned.
    */
   public static final GenEvtAldAlertDescription[] EMPTY_ARRAY = new GenEvtAldAlertDescription[0];

   /**
    * The defaults of -1 and "" equal the table class's default constants, so a bean from the
    * no-argument constructor matches one read from a row of all NULLs.
    */
   protected int m_id = -1;
   protected int m_cmpId = -1;
   protected String m_eventType = "";
   protected String m_status = "";
   protected String m_alertDescription = "";
   protected String m_condition = "";
   protected String m_handler = "";

   public GenEvtAldAlertDescription()
   {
   }

   /**
    * Null strings are replaced by "" before the length check, so a bean built here holds no null
    * strings; the two ids are stored as given.
    */
   public GenEvtAldAlertDescription(
               int id,
               int cmpId,
               String eventType,
               String status,
               String alertDescription,
               String condition,
               String handler
           )
   {
      m_id = id;
      m_cmpId = cmpId;
      m_eventType = StringUtils.checkStringLength((null==eventType) ? "" : eventType, 255);
      m_status = StringUtils.checkStringLength((null==status) ? "" : status, 20);
      m_alertDescription = StringUtils.checkStringLength((null==alertDescription) ? "" : alertDescription, 2000);
      // The condition gets the widest limit, 4000, which matches ald_condition varchar2(4000).
      m_condition = StringUtils.checkStringLength((null==condition) ? "" : condition, 4000);
      m_handler = StringUtils.checkStringLength((null==handler) ? "" : handler, 2000);
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public String getEventType()
   {
      return m_eventType;
   }

   public void setEventType(String eventType)
   {
      // Unlike the constructor, the setters check the length without first turning null into "".
      m_eventType = StringUtils.checkStringLength(eventType, 255);
   }

   public String getStatus()
   {
      return m_status;
   }

   public void setStatus(String status)
   {
      m_status = StringUtils.checkStringLength(status, 20);
   }

   public String getAlertDescription()
   {
      return m_alertDescription;
   }

   public void setAlertDescription(String alertDescription)
   {
      m_alertDescription = StringUtils.checkStringLength(alertDescription, 2000);
   }

   public String getCondition()
   {
      return m_condition;
   }

   public void setCondition(String condition)
   {
      m_condition = StringUtils.checkStringLength(condition, 4000);
   }

   public String getHandler()
   {
      return m_handler;
   }

   public void setHandler(String handler)
   {
      m_handler = StringUtils.checkStringLength(handler, 2000);
   }


   /**
    * Prints every field on its own line between the "<== object" and "==>" markers, each value
    * quoted, so an empty string shows as ''.
    */
   public String toString()
   {
      return ("<== object 'GenEvtAldAlertDescription'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_eventType = '" + m_eventType + "'\n"
               + "    m_status = '" + m_status + "'\n"
               + "    m_alertDescription = '" + m_alertDescription + "'\n"
               + "    m_condition = '" + m_condition + "'\n"
               + "    m_handler = '" + m_handler + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone makes a field-by-field copy; every field is an int or an immutable String, so
    * the copy shares no mutable state with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenEvtAldAlertDescription)super.clone());
   }

}
