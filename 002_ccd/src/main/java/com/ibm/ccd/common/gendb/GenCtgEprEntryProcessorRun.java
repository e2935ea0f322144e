/*
 * Holds one row of tctg_epr_entry_processor_run as a mutable value object.
 * GenCtgEprEntryProcessorRunTable builds it in processRecord and reads it back in insertAll and
 * updOnCompletionInfo. String fields go through StringUtils.checkStringLength with the width of
 * their varchar2 column: 50 for type, 4000 for digest and 20 for container type.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a epr_entry_processor_run row (table tctg_epr_entry_processor_run).
  * One run of an entry processor (e.g. a multi-edit save) over marked entries, kept as run history
  * per user and processor type.
  */
public class GenCtgEprEntryProcessorRun
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that the table class passes to ArrayList.toArray, so result arrays
    * get this element type and an empty result comes back as this very instance.
    */
   public static final GenCtgEprEntryProcessorRun[] EMPTY_ARRAY = new GenCtgEprEntryProcessorRun[0];

   /**
    * These starting values are the same as the table class's DEFAULT_VALUE constants, so an unset
    * field and a column read as SQL NULL look alike.
    */
   protected int m_runId = -1;
   protected int m_companyId = -1;
   protected int m_userId = -1;
   protected String m_type = "";
   protected int m_totalCount = -1;
   protected Date m_startTime = null;
   protected Date m_completionTime = null;
   protected String m_digest = "";
   /**
    * processRecord keeps only the first character of epr_status and uses a space when the column
    * is NULL or empty.
    */
   protected char m_status = ' ';
   protected String m_containerType = "";
   protected int m_containerId = -1;

   public GenCtgEprEntryProcessorRun()
   {
   }

   /**
    * Arguments follow the table's column order, which is the order processRecord reads by
    * position. Null strings are swapped for empty ones before the length check.
    */
   public GenCtgEprEntryProcessorRun(
               int runId,
               int companyId,
               int userId,
               String type,
               int totalCount,
               Date startTime,
               Date completionTime,
               String digest,
               char status,
               String containerType,
               int containerId
           )
   {
      m_runId = runId;
      m_companyId = companyId;
      m_userId = userId;
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 50);
      m_totalCount = totalCount;
      m_startTime = startTime;
      m_completionTime = completionTime;
      m_digest = StringUtils.checkStringLength((null==digest) ? "" : digest, 4000);
      m_status = status;
      m_containerType = StringUtils.checkStringLength((null==containerType) ? "" : containerType, 20);
      m_containerId = containerId;
   }

   public int getRunId()
   {
      return m_runId;
   }

   public void setRunId(int runId)
   {
      m_runId = runId;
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

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      // Unlike the constructor, this setter passes null to checkStringLength as is, so what a null
      // becomes depends on that method.
      m_type = StringUtils.checkStringLength(type, 50);
   }

   public int getTotalCount()
   {
      return m_totalCount;
   }

   public void setTotalCount(int totalCount)
   {
      m_totalCount = totalCount;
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

   public String getDigest()
   {
      return m_digest;
   }

   public void setDigest(String digest)
   {
      // Null is passed through unchanged here too; 4000 is the width of epr_digest.
      m_digest = StringUtils.checkStringLength(digest, 4000);
   }

   public char getStatus()
   {
      return m_status;
   }

   public void setStatus(char status)
   {
      m_status = status;
   }

   public String getContainerType()
   {
      return m_containerType;
   }

   public void setContainerType(String containerType)
   {
      m_containerType = StringUtils.checkStringLength(containerType, 20);
   }

   public int getContainerId()
   {
      return m_containerId;
   }

   public void setContainerId(int containerId)
   {
      m_containerId = containerId;
   }


   public String toString()
   {
      return ("<== object 'GenCtgEprEntryProcessorRun'\n"
               + "    m_runId = '" + m_runId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_totalCount = '" + m_totalCount + "'\n"
               + "    m_startTime = '" + m_startTime + "'\n"
               + "    m_completionTime = '" + m_completionTime + "'\n"
               + "    m_digest = '" + m_digest + "'\n"
               + "    m_status = '" + m_status + "'\n"
               + "    m_containerType = '" + m_containerType + "'\n"
               + "    m_containerId = '" + m_containerId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies fields one by one, so the clone shares the same Date objects for start
    * and completion time, and mutating one through a getter shows in both.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgEprEntryProcessorRun)super.clone());
   }

}
