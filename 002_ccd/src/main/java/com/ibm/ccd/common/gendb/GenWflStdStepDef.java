/*
 * Carries one twfl_std_step_def row: ids for the company, the row, the owning workflow, a view and
 * a nested workflow, plus a name, a description, a one-character allow-add-entries flag, a type, a
 * script path and free-form data. Ints default to -1 and strings to empty until assigned. Each
 * string passes through StringUtils.checkStringLength with the width its column has in
 * GenWflStdStepDefTable's create statement, in both the constructor and the setters.
 * GenWflStdStepDefTable builds instances from result sets and reads them back for insert and
 * update.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a std_step_def row (table twfl_std_step_def).
  * A step of a workflow.
  */
public class GenWflStdStepDef
      implements
         Cloneable   
{
   /**
    * A shared empty array that GenWflStdStepDefTable.process hands to toArray, so the returned
    * array has the runtime type GenWflStdStepDef[] that the query methods cast to.
    */
   public static final GenWflStdStepDef[] EMPTY_ARRAY = new GenWflStdStepDef[0];

   protected int m_cmpId = -1;
   protected int m_id = -1;
   protected int m_wflId = -1;
   protected String m_name = "";
   protected String m_description = "";
   protected String m_allowAddEntries = "";
   protected String m_type = "";
   protected String m_scriptPath = "";
   protected int m_viewId = -1;
   protected int m_nestedWflId = -1;
   protected String m_data = "";

   public GenWflStdStepDef()
   {
   }

   public GenWflStdStepDef(
               int cmpId,
               int id,
               int wflId,
               String name,
               String description,
               String allowAddEntries,
               String type,
               String scriptPath,
               int viewId,
               int nestedWflId,
               String data
           )
   {
      m_cmpId = cmpId;
      m_id = id;
      m_wflId = wflId;
      // Null arguments become empty strings before the length check. The limits 255, 2000, 1, 50,
      // 2000 and 4000 follow the column widths from std_name through std_data, so changing a
      // column width means changing both the limit here and the one in the matching setter.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_description = StringUtils.checkStringLength((null==description) ? "" : description, 2000);
      m_allowAddEntries = StringUtils.checkStringLength((null==allowAddEntries) ? "" : allowAddEntries, 1);
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 50);
      m_scriptPath = StringUtils.checkStringLength((null==scriptPath) ? "" : scriptPath, 2000);
      m_viewId = viewId;
      m_nestedWflId = nestedWflId;
      m_data = StringUtils.checkStringLength((null==data) ? "" : data, 4000);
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

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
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

   public String getAllowAddEntries()
   {
      return m_allowAddEntries;
   }

   public void setAllowAddEntries(String allowAddEntries)
   {
      // The limit of 1 matches std_allow_add_entries varchar2(1), so only a single-character flag
      // fits.
      m_allowAddEntries = StringUtils.checkStringLength(allowAddEntries, 1);
   }

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      m_type = StringUtils.checkStringLength(type, 50);
   }

   public String getScriptPath()
   {
      return m_scriptPath;
   }

   public void setScriptPath(String scriptPath)
   {
      m_scriptPath = StringUtils.checkStringLength(scriptPath, 2000);
   }

   public int getViewId()
   {
      return m_viewId;
   }

   public void setViewId(int viewId)
   {
      m_viewId = viewId;
   }

   public int getNestedWflId()
   {
      return m_nestedWflId;
   }

   public void setNestedWflId(int nestedWflId)
   {
      m_nestedWflId = nestedWflId;
   }

   public String getData()
   {
      return m_data;
   }

   public void setData(String data)
   {
      m_data = StringUtils.checkStringLength(data, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenWflStdStepDef'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_wflId = '" + m_wflId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_description = '" + m_description + "'\n"
               + "    m_allowAddEntries = '" + m_allowAddEntries + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_scriptPath = '" + m_scriptPath + "'\n"
               + "    m_viewId = '" + m_viewId + "'\n"
               + "    m_nestedWflId = '" + m_nestedWflId + "'\n"
               + "    m_data = '" + m_data + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies each field; all of them are ints or immutable Strings, so the copy and
    * the original never share anything that can change.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflStdStepDef)super.clone());
   }

}
