/*
 * Holds one twfl_csj_coll_area_step_job row as fields with getters and setters. The table class
 * builds it from a ResultSet through the nine-argument constructor and reads it back through the
 * getters when inserting.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a csj_coll_area_step_job row (table twfl_csj_coll_area_step_job).
  * A job scheduled for an entry in a step of a collaboration area (e.g. a deadline or a timed
  * step).
  */
public class GenWflCsjCollAreaStepJob
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that the table class passes to toArray, so that its result arrays
    * have this element type.
    */
   public static final GenWflCsjCollAreaStepJob[] EMPTY_ARRAY = new GenWflCsjCollAreaStepJob[0];

   /**
    * These defaults of -1, the empty string and null match the DEFAULT_VALUE fields that the table
    * class uses for SQL NULLs.
    */
   protected int m_cmpId = -1;
   protected int m_caId = -1;
   protected int m_entryId = -1;
   protected int m_stepPathId = -1;
   protected int m_jobId = -1;
   protected String m_jobName = "";
   protected String m_jobType = "";
   protected Date m_jobDate = null;
   protected int m_scheduleId = -1;

   public GenWflCsjCollAreaStepJob()
   {
   }

   public GenWflCsjCollAreaStepJob(
               int cmpId,
               int caId,
               int entryId,
               int stepPathId,
               int jobId,
               String jobName,
               String jobType,
               Date jobDate,
               int scheduleId
           )
   {
      m_cmpId = cmpId;
      m_caId = caId;
      m_entryId = entryId;
      m_stepPathId = stepPathId;
      m_jobId = jobId;
      // A null name or type becomes an empty string before StringUtils.checkStringLength is given
      // the column width, 255 and 50 as in the table's varchar2 columns.
      m_jobName = StringUtils.checkStringLength((null==jobName) ? "" : jobName, 255);
      m_jobType = StringUtils.checkStringLength((null==jobType) ? "" : jobType, 50);
      m_jobDate = jobDate;
      m_scheduleId = scheduleId;
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public int getCaId()
   {
      return m_caId;
   }

   public void setCaId(int caId)
   {
      m_caId = caId;
   }

   public int getEntryId()
   {
      return m_entryId;
   }

   public void setEntryId(int entryId)
   {
      m_entryId = entryId;
   }

   public int getStepPathId()
   {
      return m_stepPathId;
   }

   public void setStepPathId(int stepPathId)
   {
      m_stepPathId = stepPathId;
   }

   public int getJobId()
   {
      return m_jobId;
   }

   public void setJobId(int jobId)
   {
      m_jobId = jobId;
   }

   public String getJobName()
   {
      return m_jobName;
   }

   public void setJobName(String jobName)
   {
      // Unlike the constructor, this passes a null argument to checkStringLength as is, without
      // replacing it with an empty string.
      m_jobName = StringUtils.checkStringLength(jobName, 255);
   }

   public String getJobType()
   {
      return m_jobType;
   }

   public void setJobType(String jobType)
   {
      m_jobType = StringUtils.checkStringLength(jobType, 50);
   }

   public Date getJobDate()
   {
      return m_jobDate;
   }

   public void setJobDate(Date jobDate)
   {
      m_jobDate = jobDate;
   }

   public int getScheduleId()
   {
      return m_scheduleId;
   }

   public void setScheduleId(int scheduleId)
   {
      m_scheduleId = scheduleId;
   }


   /**
    * Prints every field, with the date through Date.toString or as null when unset.
    */
   public String toString()
   {
      return ("<== object 'GenWflCsjCollAreaStepJob'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_caId = '" + m_caId + "'\n"
               + "    m_entryId = '" + m_entryId + "'\n"
               + "    m_stepPathId = '" + m_stepPathId + "'\n"
               + "    m_jobId = '" + m_jobId + "'\n"
               + "    m_jobName = '" + m_jobName + "'\n"
               + "    m_jobType = '" + m_jobType + "'\n"
               + "    m_jobDate = '" + m_jobDate + "'\n"
               + "    m_scheduleId = '" + m_scheduleId + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies the fields one by one, so the copy and the original share the same Date
    * object in m_jobDate.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflCsjCollAreaStepJob)super.clone());
   }

}
