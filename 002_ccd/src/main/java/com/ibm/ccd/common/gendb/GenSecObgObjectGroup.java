/*
 * Carries one object-group row: an id, a company id, a name, a description and an owner id. The
 * five-argument constructor maps null strings to "" and applies StringUtils.checkStringLength with
 * limits of 255 and 2000, the widths of obg_name and obg_desc in GenSecObgObjectGroupTable.
 * GenSecObgObjectGroupTable.processRecord builds every loaded instance through this constructor.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a obg_object_group row (table tsec_obg_object_group).
  * An access control group: secured objects belong to one, and a role is granted actions per
  * group.
  */
public class GenSecObgObjectGroup
      implements
         Cloneable   
{
   /**
    * GenSecObgObjectGroupTable passes this array to toArray so that its results have this element
    * type; a query that returns no rows gives back this very instance.
    */
   public static final GenSecObgObjectGroup[] EMPTY_ARRAY = new GenSecObgObjectGroup[0];

   /**
    * These starting values equal the table class's *_DEFAULT_VALUE constants, so a row whose
    * columns are all NULL reads back the same as a bean built without arguments.
    */
   protected int m_id = -1;
   protected int m_companyId = -1;
   protected String m_name = "";
   protected String m_desc = "";
   protected int m_ownerId = -1;

   public GenSecObgObjectGroup()
   {
   }

   public GenSecObgObjectGroup(
               int id,
               int companyId,
               String name,
               String desc,
               int ownerId
           )
   {
      m_id = id;
      m_companyId = companyId;
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_desc = StringUtils.checkStringLength((null==desc) ? "" : desc, 2000);
      m_ownerId = ownerId;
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
      // The setter applies the same 255 limit as the constructor, but without the null-to-"" step.
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public String getDesc()
   {
      return m_desc;
   }

   public void setDesc(String desc)
   {
      m_desc = StringUtils.checkStringLength(desc, 2000);
   }

   public int getOwnerId()
   {
      return m_ownerId;
   }

   public void setOwnerId(int ownerId)
   {
      m_ownerId = ownerId;
   }


   public String toString()
   {
      return ("<== object 'GenSecObgObjectGroup'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_desc = '" + m_desc + "'\n"
               + "    m_ownerId = '" + m_ownerId + "'\n"
               + "==>\n");
   }


   /**
    * Shallow field copy; all five fields are ints or immutable Strings, so the clone and the
    * original change independently.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecObgObjectGroup)super.clone());
   }

}
