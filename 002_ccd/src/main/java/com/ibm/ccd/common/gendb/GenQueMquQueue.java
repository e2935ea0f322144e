/*
 * Holds one queue row, two int ids starting at -1 and seven strings starting at "", read and
 * written through getters and setters. The full constructor swaps null strings for "" and passes
 * each through StringUtils.checkStringLength with that column's width. Each setter passes its
 * argument through the same check without the null step. toString lists every field on its own
 * line, and clone makes a shallow copy.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a mqu_queue row (table tque_mqu_queue).
  * A message queue that receives documents over HTTP and hands them to its scripts and to its
  * distributions and distribution groups (ids separated by |).
  */
public class GenQueMquQueue
      implements
         Cloneable   
{
   /**
    * Zero-length array given to toArray so that a result list becomes a GenQueMquQueue[].
    */
   public static final GenQueMquQueue[] EMPTY_ARRAY = new GenQueMquQueue[0];

   protected int m_queueId = -1;
   protected int m_cmpId = -1;
   protected String m_name = "";
   protected String m_description = "";
   protected String m_protocol = "";
   protected String m_syncScriptPath = "";
   protected String m_asyncScriptPath = "";
   protected String m_distributionIds = "";
   protected String m_distributionGroupIds = "";

   public GenQueMquQueue()
   {
   }

   public GenQueMquQueue(
               int queueId,
               int cmpId,
               String name,
               String description,
               String protocol,
               String syncScriptPath,
               String asyncScriptPath,
               String distributionIds,
               String distributionGroupIds
           )
   {
      m_queueId = queueId;
      m_cmpId = cmpId;
      // Limits follow the varchar2 widths: 255 for the name, 2000 for the description and both
      // script paths, 50 for the protocol and 4000 for the two id lists.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_description = StringUtils.checkStringLength((null==description) ? "" : description, 2000);
      m_protocol = StringUtils.checkStringLength((null==protocol) ? "" : protocol, 50);
      m_syncScriptPath = StringUtils.checkStringLength((null==syncScriptPath) ? "" : syncScriptPath, 2000);
      m_asyncScriptPath = StringUtils.checkStringLength((null==asyncScriptPath) ? "" : asyncScriptPath, 2000);
      // The distribution and group id lists are kept as single strings; nothing in this class
      // splits them.
      m_distributionIds = StringUtils.checkStringLength((null==distributionIds) ? "" : distributionIds, 4000);
      m_distributionGroupIds = StringUtils.checkStringLength((null==distributionGroupIds) ? "" : distributionGroupIds, 4000);
   }

   public int getQueueId()
   {
      return m_queueId;
   }

   public void setQueueId(int queueId)
   {
      m_queueId = queueId;
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      // Setters apply the same limit as the constructor but pass a null argument on as given.
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public String getDescription()
   {
      return m_description;
   }

   public void setDescription(String description)
   {
      m_description = StringUtils.checkStringLength(description, 2000);
   }

   public String getProtocol()
   {
      return m_protocol;
   }

   public void setProtocol(String protocol)
   {
      m_protocol = StringUtils.checkStringLength(protocol, 50);
   }

   public String getSyncScriptPath()
   {
      return m_syncScriptPath;
   }

   public void setSyncScriptPath(String syncScriptPath)
   {
      m_syncScriptPath = StringUtils.checkStringLength(syncScriptPath, 2000);
   }

   public String getAsyncScriptPath()
   {
      return m_asyncScriptPath;
   }

   public void setAsyncScriptPath(String asyncScriptPath)
   {
      m_asyncScriptPath = StringUtils.checkStringLength(asyncScriptPath, 2000);
   }

   public String getDistributionIds()
   {
      return m_distributionIds;
   }

   public void setDistributionIds(String distributionIds)
   {
      m_distributionIds = StringUtils.checkStringLength(distributionIds, 4000);
   }

   public String getDistributionGroupIds()
   {
      return m_distributionGroupIds;
   }

   public void setDistributionGroupIds(String distributionGroupIds)
   {
      m_distributionGroupIds = StringUtils.checkStringLength(distributionGroupIds, 4000);
   }


   public String toString()
   {
      // Each value is printed between single quotes, so an empty string shows as '' and stays
      // visible.
      return ("<== object 'GenQueMquQueue'\n"
               + "    m_queueId = '" + m_queueId + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_description = '" + m_description + "'\n"
               + "    m_protocol = '" + m_protocol + "'\n"
               + "    m_syncScriptPath = '" + m_syncScriptPath + "'\n"
               + "    m_asyncScriptPath = '" + m_asyncScriptPath + "'\n"
               + "    m_distributionIds = '" + m_distributionIds + "'\n"
               + "    m_distributionGroupIds = '" + m_distributionGroupIds + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Shallow copy; all fields are ints or Strings, so nothing mutable is shared with the
      // original.
      return ((GenQueMquQueue)super.clone());
   }

}
