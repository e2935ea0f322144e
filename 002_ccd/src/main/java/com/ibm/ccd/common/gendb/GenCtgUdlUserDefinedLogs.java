/*
 * Holds one row of tctg_udl_user_defined_logs as a mutable bean with one field per column, which
 * GenCtgUdlUserDefinedLogsTable.processRecord fills through the full constructor in column order.
 * Ints start at -1 and strings at the empty string, the same values the table class substitutes
 * for SQL NULLs. Each string write goes through StringUtils.checkStringLength with the width of
 * its varchar2 column.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a udl_user_defined_logs row (table tctg_udl_user_defined_logs).
  * A log that scripts write entries into for the entries of a catalog or hierarchy.
  */
public class GenCtgUdlUserDefinedLogs
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that GenCtgUdlUserDefinedLogsTable passes to ArrayList.toArray, so
    * its result arrays have this element type and an empty result is this very instance.
    */
   public static final GenCtgUdlUserDefinedLogs[] EMPTY_ARRAY = new GenCtgUdlUserDefinedLogs[0];

   protected int m_id = -1;
   protected int m_companyId = -1;
   protected String m_name = "";
   protected String m_description = "";
   protected String m_containerType = "";
   protected int m_containerId = -1;

   public GenCtgUdlUserDefinedLogs()
   {
   }

   public GenCtgUdlUserDefinedLogs(
               int id,
               int companyId,
               String name,
               String description,
               String containerType,
               int containerId
           )
   {
      m_id = id;
      m_companyId = companyId;
      // A null argument becomes the empty string before the length check; the limits 255, 2000 and
      // 20 match the udl_name, udl_description and udl_container_type column widths.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_description = StringUtils.checkStringLength((null==description) ? "" : description, 2000);
      m_containerType = StringUtils.checkStringLength((null==containerType) ? "" : containerType, 20);
      m_containerId = containerId;
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      // Unlike the constructor, the setters hand the argument straight to checkStringLength
      // without first turning null into the empty string.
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
      return ("<== object 'GenCtgUdlUserDefinedLogs'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_description = '" + m_description + "'\n"
               + "    m_containerType = '" + m_containerType + "'\n"
               + "    m_containerId = '" + m_containerId + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone makes a shallow field-by-field copy; every field here is an int or an
      // immutable String, so the copy shares nothing that can change.
      return ((GenCtgUdlUserDefinedLogs)super.clone());
   }

}
