/*
 * Holds one row of tsch_sch_schedule as a mutable bean, with a getter and setter per column. The
 * table class fills it from query results and reads it back in its insert and update. The field
 * defaults match the table class's per-column defaults, so an id of -1 is what its insert treats
 * as not yet assigned and replaces with a sequence value.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a sch_schedule row (table tsch_sch_schedule).
  * A schedule of a job: when it runs (start time, repetition set) and when it runs next; status
  * E(nabled) or D(isabled).
  */
public class GenSchSchSchedule
      implements
         Cloneable   
{
   /**
    * The table class passes this typed zero-length array to ArrayList.toArray, which returns this
    * same instance when there are no rows.
    */
   public static final GenSchSchSchedule[] EMPTY_ARRAY = new GenSchSchSchedule[0];

   protected int m_id = -1;
   protected Date m_startTime = null;
   protected String m_description = "";
   protected String m_typeSet = "";
   protected int m_jobId = -1;
   protected Date m_nextRunningTime = null;
   protected int m_companyId = -1;
   protected int m_userId = -1;
   /**
    * The bean accepts any character here; nothing in these classes checks the value.
    */
   protected char m_status = ' ';
   protected String m_svcName = "";

   public GenSchSchSchedule()
   {
   }

   public GenSchSchSchedule(
               int id,
               Date startTime,
               String description,
               String typeSet,
               int jobId,
               Date nextRunningTime,
               int companyId,
               int userId,
               char status,
               String svcName
           )
   {
      m_id = id;
      m_startTime = startTime;
      // Each string is mapped from null to an empty string and passed to checkStringLength with
      // its column width: 2000 for the description, and 255 for the type set and the service name.
      m_description = StringUtils.checkStringLength((null==description) ? "" : description, 2000);
      m_typeSet = StringUtils.checkStringLength((null==typeSet) ? "" : typeSet, 255);
      m_jobId = jobId;
      m_nextRunningTime = nextRunningTime;
      m_companyId = companyId;
      m_userId = userId;
      m_status = status;
      m_svcName = StringUtils.checkStringLength((null==svcName) ? "" : svcName, 255);
   }

   /**
    * Same as the ten-argument form without the service name, which keeps its field default, an
    * empty string.
    */
   public GenSchSchSchedule(
               int id,
               Date startTime,
               String description,
               String typeSet,
               int jobId,
               Date nextRunningTime,
               int companyId,
               int userId,
               char status
           )
   {
      m_id = id;
      m_startTime = startTime;
      m_description = StringUtils.checkStringLength((null==description) ? "" : description, 2000);
      m_typeSet = StringUtils.checkStringLength((null==typeSet) ? "" : typeSet, 255);
      m_jobId = jobId;
      m_nextRunningTime = nextRunningTime;
      m_companyId = companyId;
      m_userId = userId;
      m_status = status;
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public Date getStartTime()
   {
      return m_startTime;
   }

   public void setStartTime(Date startTime)
   {
      m_startTime = startTime;
   }

   public String getDescription()
   {
      return m_description;
   }

   public void setDescription(String description)
   {
      // The setters pass their value to checkStringLength without the null-to-empty step that the
      // constructors use.
      m_description = StringUtils.checkStringLength(description, 2000);
   }

   public String getTypeSet()
   {
      return m_typeSet;
   }

   public void setTypeSet(String typeSet)
   {
      m_typeSet = StringUtils.checkStringLength(typeSet, 255);
   }

   public int getJobId()
   {
      return m_jobId;
   }

   public void setJobId(int jobId)
   {
      m_jobId = jobId;
   }

   public Date getNextRunningTime()
   {
      return m_nextRunningTime;
   }

   public void setNextRunningTime(Date nextRunningTime)
   {
      m_nextRunningTime = nextRunningTime;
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

   public char getStatus()
   {
      return m_status;
   }

   public void setStatus(char status)
   {
      m_status = status;
   }

   public String getSvcName()
   {
      return m_svcName;
   }

   public void setSvcName(String svcName)
   {
      m_svcName = StringUtils.checkStringLength(svcName, 255);
   }


   /**
    * Every field is printed in single quotes on its own line, with dates shown through
    * Date.toString.
    */
   public String toString()
   {
      return ("<== object 'GenSchSchSchedule'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_startTime = '" + m_startTime + "'\n"
               + "    m_description = '" + m_description + "'\n"
               + "    m_typeSet = '" + m_typeSet + "'\n"
               + "    m_jobId = '" + m_jobId + "'\n"
               + "    m_nextRunningTime = '" + m_nextRunningTime + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_status = '" + m_status + "'\n"
               + "    m_svcName = '" + m_svcName + "'\n"
               + "==>\n");
   }


   /**
    * The copy is shallow: the start-time and next-running-time Date objects are shared with the
    * original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSchSchSchedule)super.clone());
   }

}
