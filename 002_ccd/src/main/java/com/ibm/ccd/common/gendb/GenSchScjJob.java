/*
 * Holds one tsch_scj_job row as plain fields: three integer ids (job, company, user) and four
 * strings. GenSchScjJobTable fills it from a result set and reads it back when writing the row.
 * Integer fields start at -1 and strings at "", the same values the table class substitutes for
 * SQL NULLs. The full constructor and the string setters pass each string to
 * StringUtils.checkStringLength with the width of its column, so length handling for a column sits
 * in one call.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a scj_job row (table tsch_scj_job).
  * A job the scheduler runs (import, export, report, script ...), with its parameters.
  */
public class GenSchScjJob
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that GenSchScjJobTable hands to ArrayList.toArray, so the result
    * there is typed GenSchScjJob[] rather than Object[].
    */
   public static final GenSchScjJob[] EMPTY_ARRAY = new GenSchScjJob[0];

   /**
    * -1 marks an id not yet assigned, the same value the table class uses when the column is NULL.
    */
   protected int m_jobId = -1;
   protected int m_cmpId = -1;
   protected String m_jobDesc = "";
   protected String m_jobType = "";
   protected String m_jobClass = "";
   protected String m_params = "";
   protected int m_userId = -1;

   public GenSchScjJob()
   {
   }

   public GenSchScjJob(
               int jobId,
               int cmpId,
               String jobDesc,
               String jobType,
               String jobClass,
               String params,
               int userId
           )
   {
      m_jobId = jobId;
      m_cmpId = cmpId;
      // A null argument becomes "" before the length check; the limits 2000, 50, 2000 and 4000 are
      // the varchar2 widths of scj_description, scj_type, scj_class_name and scj_params.
      m_jobDesc = StringUtils.checkStringLength((null==jobDesc) ? "" : jobDesc, 2000);
      m_jobType = StringUtils.checkStringLength((null==jobType) ? "" : jobType, 50);
      m_jobClass = StringUtils.checkStringLength((null==jobClass) ? "" : jobClass, 2000);
      m_params = StringUtils.checkStringLength((null==params) ? "" : params, 4000);
      m_userId = userId;
   }

   public int getJobId()
   {
      return m_jobId;
   }

   public void setJobId(int jobId)
   {
      m_jobId = jobId;
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public String getJobDesc()
   {
      return m_jobDesc;
   }

   public void setJobDesc(String jobDesc)
   {
      // Unlike the constructor, null is not replaced by "" here; the value goes to
      // checkStringLength as given.
      m_jobDesc = StringUtils.checkStringLength(jobDesc, 2000);
   }

   public String getJobType()
   {
      return m_jobType;
   }

   public void setJobType(String jobType)
   {
      m_jobType = StringUtils.checkStringLength(jobType, 50);
   }

   public String getJobClass()
   {
      return m_jobClass;
   }

   public void setJobClass(String jobClass)
   {
      m_jobClass = StringUtils.checkStringLength(jobClass, 2000);
   }

   public String getParams()
   {
      return m_params;
   }

   public void setParams(String params)
   {
      // 4000 matches the varchar2(4000) width of scj_params, the widest column of the table.
      m_params = StringUtils.checkStringLength(params, 4000);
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
      return ("<== object 'GenSchScjJob'\n"
               + "    m_jobId = '" + m_jobId + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_jobDesc = '" + m_jobDesc + "'\n"
               + "    m_jobType = '" + m_jobType + "'\n"
               + "    m_jobClass = '" + m_jobClass + "'\n"
               + "    m_params = '" + m_params + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies each field, so the copy shares the same String instances, which cannot
    * change, and holds its own copies of the int fields.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSchScjJob)super.clone());
   }

}
