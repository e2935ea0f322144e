/*
 * Holds one audit-log row in memory. The full constructor and the two text setters pass values
 * through StringUtils.checkStringLength with 255 and 4000, the declared widths of alo_event_name
 * and alo_description. clone gives a field-by-field copy.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a alo_audit_log row (table taud_alo_audit_log).
  * One audited event (item saved or deleted, syndication run) with the message written for it.
  */
public class GenAudAloAuditLog
      implements
         Cloneable   
{
   /**
    * A shared zero-length array, used as the type template when rows are collected into an array.
    */
   public static final GenAudAloAuditLog[] EMPTY_ARRAY = new GenAudAloAuditLog[0];

   /**
    * Ids start at -1, the same value the table class uses as its NULL default. Its insert
    * therefore treats a fresh bean's id as missing and draws one from the sequence.
    */
   protected int m_id = -1;
   protected int m_cmpId = -1;
   protected String m_eventName = "";
   protected Date m_timeStamp = null;
   protected int m_userId = -1;
   protected String m_description = "";

   public GenAudAloAuditLog()
   {
   }

   public GenAudAloAuditLog(
               int id,
               int cmpId,
               String eventName,
               Date timeStamp,
               int userId,
               String description
           )
   {
      m_id = id;
      m_cmpId = cmpId;
      // Null text becomes "" before the length check. The setters below make no such replacement.
      m_eventName = StringUtils.checkStringLength((null==eventName) ? "" : eventName, 255);
      m_timeStamp = timeStamp;
      m_userId = userId;
      m_description = StringUtils.checkStringLength((null==description) ? "" : description, 4000);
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

   public String getEventName()
   {
      return m_eventName;
   }

   public void setEventName(String eventName)
   {
      m_eventName = StringUtils.checkStringLength(eventName, 255);
   }

   public Date getTimeStamp()
   {
      return m_timeStamp;
   }

   public void setTimeStamp(Date timeStamp)
   {
      m_timeStamp = timeStamp;
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }

   public String getDescription()
   {
      return m_description;
   }

   public void setDescription(String description)
   {
      m_description = StringUtils.checkStringLength(description, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenAudAloAuditLog'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_eventName = '" + m_eventName + "'\n"
               + "    m_timeStamp = '" + m_timeStamp + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_description = '" + m_description + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies the fields one by one, so the clone shares the same Date object as the
    * original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenAudAloAuditLog)super.clone());
   }

}
