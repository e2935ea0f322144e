/*
 * Holds one row of twfl_coa_collaboration_area: six int ids and three strings, with getters and
 * setters, a text dump and a shallow copy. Each string passes through
 * StringUtils.checkStringLength with its column's width on the way in, both in the full
 * constructor and in its setter.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a coa_collaboration_area row (table twfl_coa_collaboration_area).
  * A collaboration area: a workflow run over the entries checked out of a catalog or hierarchy
  * into it.
  */
public class GenWflCoaCollaborationArea
      implements
         Cloneable   
{
   public static final GenWflCoaCollaborationArea[] EMPTY_ARRAY = new GenWflCoaCollaborationArea[0];

   /**
    * The no-arg constructor leaves ids at -1 and strings at "", and these starting values never
    * pass through checkStringLength.
    */
   protected int m_cmpId = -1;
   protected int m_id = -1;
   protected String m_name = "";
   protected int m_objectGroupId = -1;
   protected String m_containerType = "";
   protected int m_containerId = -1;
   protected int m_workflowId = -1;
   protected int m_srcContainerId = -1;
   protected String m_data = "";

   public GenWflCoaCollaborationArea()
   {
   }

   /**
    * Each null string becomes "" before the length check, with widths of 255 for name, 20 for
    * container type and 4000 for data.
    */
   public GenWflCoaCollaborationArea(
               int cmpId,
               int id,
               String name,
               int objectGroupId,
               String containerType,
               int containerId,
               int workflowId,
               int srcContainerId,
               String data
           )
   {
      m_cmpId = cmpId;
      m_id = id;
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_objectGroupId = objectGroupId;
      m_containerType = StringUtils.checkStringLength((null==containerType) ? "" : containerType, 20);
      m_containerId = containerId;
      m_workflowId = workflowId;
      m_srcContainerId = srcContainerId;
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

   public String getName()
   {
      return m_name;
   }

   /**
    * Unlike the constructor, the setter hands its argument to checkStringLength without first
    * turning null into ""; setContainerType and setData do the same.
    */
   public void setName(String name)
   {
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

   public int getWorkflowId()
   {
      return m_workflowId;
   }

   public void setWorkflowId(int workflowId)
   {
      m_workflowId = workflowId;
   }

   public int getSrcContainerId()
   {
      return m_srcContainerId;
   }

   public void setSrcContainerId(int srcContainerId)
   {
      m_srcContainerId = srcContainerId;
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
      // m_data goes in whole, so the dump can run to the 4000-character width and span several
      // lines if the data holds line breaks.
      return ("<== object 'GenWflCoaCollaborationArea'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_objectGroupId = '" + m_objectGroupId + "'\n"
               + "    m_containerType = '" + m_containerType + "'\n"
               + "    m_containerId = '" + m_containerId + "'\n"
               + "    m_workflowId = '" + m_workflowId + "'\n"
               + "    m_srcContainerId = '" + m_srcContainerId + "'\n"
               + "    m_data = '" + m_data + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies every field; the String fields are shared with the original, and since a
    * String cannot change, a setter on either object leaves the other untouched.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflCoaCollaborationArea)super.clone());
   }

}
