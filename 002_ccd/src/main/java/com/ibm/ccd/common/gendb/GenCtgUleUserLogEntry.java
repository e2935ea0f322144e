/*
 * Holds one row of tctg_ule_user_log_entry as a mutable bean with eight fields. Ints default to
 * -1, the log text to the empty string and the date to null, and the log text is passed through
 * StringUtils.checkStringLength with the limit 4000. A second constructor fills only the first six
 * fields.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a ule_user_log_entry row (table tctg_ule_user_log_entry).
  * One entry of a user defined log.
  */
public class GenCtgUleUserLogEntry
      implements
         Cloneable   
{
   public static final GenCtgUleUserLogEntry[] EMPTY_ARRAY = new GenCtgUleUserLogEntry[0];

   protected int m_logId = -1;
   /**
    * Null until set; the constructors and setDate store the Date reference they are given without
    * copying it.
    */
   protected Date m_date = null;
   protected int m_containerId = -1;
   protected int m_entryId = -1;
   protected String m_log = "";
   protected int m_categoryId = -1;
   protected int m_logEntryId = -1;
   protected int m_multiRowOrder = -1;

   public GenCtgUleUserLogEntry()
   {
   }

   public GenCtgUleUserLogEntry(
               int logId,
               Date date,
               int containerId,
               int entryId,
               String log,
               int categoryId,
               int logEntryId,
               int multiRowOrder
           )
   {
      m_logId = logId;
      m_date = date;
      m_containerId = containerId;
      m_entryId = entryId;
      // A null log becomes the empty string before the length check against 4000.
      m_log = StringUtils.checkStringLength((null==log) ? "" : log, 4000);
      m_categoryId = categoryId;
      m_logEntryId = logEntryId;
      m_multiRowOrder = multiRowOrder;
   }

   /**
    * Leaves m_logEntryId and m_multiRowOrder at their -1 initializers, so both read back as -1
    * until their setters are called.
    */
   public GenCtgUleUserLogEntry(
               int logId,
               Date date,
               int containerId,
               int entryId,
               String log,
               int categoryId
           )
   {
      m_logId = logId;
      m_date = date;
      m_containerId = containerId;
      m_entryId = entryId;
      m_log = StringUtils.checkStringLength((null==log) ? "" : log, 4000);
      m_categoryId = categoryId;
   }

   public int getLogId()
   {
      return m_logId;
   }

   public void setLogId(int logId)
   {
      m_logId = logId;
   }

   public Date getDate()
   {
      return m_date;
   }

   /**
    * Stores the given reference, so a caller that later changes its Date object changes this entry
    * too.
    */
   public void setDate(Date date)
   {
      m_date = date;
   }

   public int getContainerId()
   {
      return m_containerId;
   }

   public void setContainerId(int containerId)
   {
      m_containerId = containerId;
   }

   public int getEntryId()
   {
      return m_entryId;
   }

   public void setEntryId(int entryId)
   {
      m_entryId = entryId;
   }

   public String getLog()
   {
      return m_log;
   }

   public void setLog(String log)
   {
      // Passes the argument straight to checkStringLength; only the constructors replace null with
      // the empty string.
      m_log = StringUtils.checkStringLength(log, 4000);
   }

   public int getCategoryId()
   {
      return m_categoryId;
   }

   public void setCategoryId(int categoryId)
   {
      m_categoryId = categoryId;
   }

   public int getLogEntryId()
   {
      return m_logEntryId;
   }

   public void setLogEntryId(int logEntryId)
   {
      m_logEntryId = logEntryId;
   }

   public int getMultiRowOrder()
   {
      return m_multiRowOrder;
   }

   public void setMultiRowOrder(int multiRowOrder)
   {
      m_multiRowOrder = multiRowOrder;
   }


   public String toString()
   {
      return ("<== object 'GenCtgUleUserLogEntry'\n"
               + "    m_logId = '" + m_logId + "'\n"
               + "    m_date = '" + m_date + "'\n"
               + "    m_containerId = '" + m_containerId + "'\n"
               + "    m_entryId = '" + m_entryId + "'\n"
               + "    m_log = '" + m_log + "'\n"
               + "    m_categoryId = '" + m_categoryId + "'\n"
               + "    m_logEntryId = '" + m_logEntryId + "'\n"
               + "    m_multiRowOrder = '" + m_multiRowOrder + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone copies fields shallowly, so the clone and the original share one Date object
      // and a change made through either is seen by both.
      return ((GenCtgUleUserLogEntry)super.clone());
   }

}
