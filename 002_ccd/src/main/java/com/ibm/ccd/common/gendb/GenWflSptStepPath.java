/*
 * Holds one row of twfl_spt_step_path in memory: a company id, a row id, a workflow id, a step id
 * and a path string. The int fields start at -1 and the path starts as an empty string until they
 * are set. GenWflSptStepPathTable builds instances from result sets and reads them back through
 * the getters when it inserts a row.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a spt_step_path row (table twfl_spt_step_path).
  * A step at a path of a workflow (nested workflows give a step several paths).
  */
public class GenWflSptStepPath
      implements
         Cloneable   
{
   /**
    * A shared zero-length array that GenWflSptStepPathTable passes to toArray, so query results
    * come back typed as GenWflSptStepPath[].
    */
   public static final GenWflSptStepPath[] EMPTY_ARRAY = new GenWflSptStepPath[0];

   protected int m_cmpId = -1;
   protected int m_id = -1;
   protected int m_wflId = -1;
   protected int m_stepId = -1;
   protected String m_path = "";

   public GenWflSptStepPath()
   {
   }

   public GenWflSptStepPath(
               int cmpId,
               int id,
               int wflId,
               int stepId,
               String path
           )
   {
      m_cmpId = cmpId;
      m_id = id;
      m_wflId = wflId;
      m_stepId = stepId;
      // A null path becomes an empty string before the length check; the limit of 2000 matches the
      // varchar2(2000) width of spt_path.
      m_path = StringUtils.checkStringLength((null==path) ? "" : path, 2000);
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public int getWflId()
   {
      return m_wflId;
   }

   public void setWflId(int wflId)
   {
      m_wflId = wflId;
   }

   public int getStepId()
   {
      return m_stepId;
   }

   public void setStepId(int stepId)
   {
      m_stepId = stepId;
   }

   public String getPath()
   {
      return m_path;
   }

   public void setPath(String path)
   {
      m_path = StringUtils.checkStringLength(path, 2000);
   }


   public String toString()
   {
      return ("<== object 'GenWflSptStepPath'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_wflId = '" + m_wflId + "'\n"
               + "    m_stepId = '" + m_stepId + "'\n"
               + "    m_path = '" + m_path + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies each field; every field is an int or an immutable String, so the copy
    * shares nothing with the original that could change.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflSptStepPath)super.clone());
   }

}
