/*
 * Holds one row of twfl_wfd_workflow_def as three int ids (m_cmpId, m_id, m_objectGroupId) and
 * four strings, with getters, setters, a debug dump and a shallow copy. The constructor maps each
 * null string to "" and passes it, with its column limit, to StringUtils.checkStringLength; the
 * setters pass their arguments on without that null mapping.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a wfd_workflow_def row (table twfl_wfd_workflow_def).
  * A workflow: its steps and paths are in twfl_std_step_def and twfl_spt_step_path.
  */
public class GenWflWfdWorkflowDef
      implements
         Cloneable   
{
   public static final GenWflWfdWorkflowDef[] EMPTY_ARRAY = new GenWflWfdWorkflowDef[0];

   /**
    * -1 and "" are the no-argument defaults and match the values the table class uses for SQL
    * NULLs.
    */
   protected int m_cmpId = -1;
   protected int m_id = -1;
   protected String m_name = "";
   protected int m_objectGroupId = -1;
   protected String m_description = "";
   protected String m_containerType = "";
   protected String m_guiDocStorePath = "";

   public GenWflWfdWorkflowDef()
   {
   }

   public GenWflWfdWorkflowDef(
               int cmpId,
               int id,
               String name,
               int objectGroupId,
               String description,
               String containerType,
               String guiDocStorePath
           )
   {
      m_cmpId = cmpId;
      m_id = id;
      // Limits follow the column sizes in the table's create statement: 255 for the name, 2000 for
      // the description and the GUI doc store path, and 20 for the container type.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_objectGroupId = objectGroupId;
      m_description = StringUtils.checkStringLength((null==description) ? "" : description, 2000);
      m_containerType = StringUtils.checkStringLength((null==containerType) ? "" : containerType, 20);
      m_guiDocStorePath = StringUtils.checkStringLength((null==guiDocStorePath) ? "" : guiDocStorePath, 2000);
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

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      // Uses the same limit of 255 as the constructor, but a null argument reaches
      // checkStringLength as is.
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public int getObjectGroupId()
   {
      return m_objectGroupId;
   }

   public void setObjectGroupId(int objectGroupId)
   {
      m_objectGroupId = objectGroupId;
   }

   public String getDescription()
   {
      return m_description;
   }

   public void setDescription(String description)
   {
      m_description = StringUtils.checkStringLength(description, 2000);
   }

   public String getContainerType()
   {
      return m_containerType;
   }

   public void setContainerType(String containerType)
   {
      m_containerType = StringUtils.checkStringLength(containerType, 20);
   }

   public String getGuiDocStorePath()
   {
      return m_guiDocStorePath;
   }

   public void setGuiDocStorePath(String guiDocStorePath)
   {
      m_guiDocStorePath = StringUtils.checkStringLength(guiDocStorePath, 2000);
   }


   public String toString()
   {
      return ("<== object 'GenWflWfdWorkflowDef'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_objectGroupId = '" + m_objectGroupId + "'\n"
               + "    m_description = '" + m_description + "'\n"
               + "    m_containerType = '" + m_containerType + "'\n"
               + "    m_guiDocStorePath = '" + m_guiDocStorePath + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies the ints and shares the immutable Strings, so a setter call on one copy
    * does not show in the other.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflWfdWorkflowDef)super.clone());
   }

}
