/*
 * Holds one row of tsch_scc_completedschedules in memory as a mutable bean, with a getter and
 * setter per column. The table class fills it from a result set and reads it back for its insert.
 * The field defaults of -1, an empty string, a blank character and null match the table class's
 * per-column default values. A bean built with the no-argument constructor therefore looks like a
 * row whose columns were all SQL NULL.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a scc_completedschedules row (table tsch_scc_completedschedules).
  * One run of a schedule: its status, return value and times.
  */
public class GenSchSccCompletedschedules
      implements
         Cloneable   
{
   /**
    * The table class passes this zero-length array to ArrayList.toArray so that results come back
    * typed as GenSchSccCompletedschedules[]. When there are no rows, toArray returns this same
    * shared instance.
    */
   public static final GenSchSccCompletedschedules[] EMPTY_ARRAY = new GenSchSccCompletedschedules[0];

   protected int m_scheduleId = -1;
   protected int m_scheduleIndex = -1;
   protected String m_returnValue = "";
   protected char m_status = ' ';
   protected Date m_startTime = null;
   protected Date m_completionTime = null;
   protected int m_companyId = -1;
   protected int m_userId = -1;

   public GenSchSccCompletedschedules()
   {
   }

   public GenSchSccCompletedschedules(
               int scheduleId,
               int scheduleIndex,
               String returnValue,
               char status,
               Date startTime,
               Date completionTime,
               int companyId,
               int userId
           )
   {
      m_scheduleId = scheduleId;
      m_scheduleIndex = scheduleIndex;
      // Null is first turned into an empty string, then checkStringLength is applied with 4000,
      // the width of the scc_return_value column.
      m_returnValue = StringUtils.checkStringLength((null==returnValue) ? "" : returnValue, 4000);
      m_status = status;
      m_startTime = startTime;
      m_completionTime = completionTime;
      m_companyId = companyId;
      m_userId = userId;
   }

   public int getScheduleId()
   {
      return m_scheduleId;
   }

   public void setScheduleId(int scheduleId)
   {
      m_scheduleId = scheduleId;
   }

   public int getScheduleIndex()
   {
      return m_scheduleIndex;
   }

   public void setScheduleIndex(int scheduleIndex)
   {
      m_scheduleIndex = scheduleIndex;
   }

   public String getReturnValue()
   {
      return m_returnValue;
   }

   public void setReturnValue(String returnValue)
   {
      // Unlike the constructor, this hands returnValue to checkStringLength without first turning
      // null into an empty string.
      m_returnValue = StringUtils.checkStringLength(returnValue, 4000);
   }

   public char getStatus()
   {
      return m_status;
   }

   public void setStatus(char status)
   {
      m_status = status;
   }

   public Date getStartTime()
   {
      return m_startTime;
   }

   public void setStartTime(Date startTime)
   {
      m_startTime = startTime;
   }

   public Date getCompletionTime()
   {
      return m_completionTime;
   }

   public void setCompletionTime(Date completionTime)
   {
      m_completionTime = completionTime;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }


   public String toString()
   {
      return ("<== object 'GenSchSccCompletedschedules'\n"
               + "    m_scheduleId = '" + m_scheduleId + "'\n"
               + "    m_scheduleIndex = '" + m_scheduleIndex + "'\n"
               + "    m_returnValue = '" + m_returnValue + "'\n"
               + "    m_status = '" + m_status + "'\n"
               + "    m_startTime = '" + m_startTime + "'\n"
               + "    m_completionTime = '" + m_completionTime + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies fields one to one, so the clone shares its two Date objects with the
    * original. Changing one of them through setTime shows in both beans.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSchSccCompletedschedules)super.clone());
   }

}
