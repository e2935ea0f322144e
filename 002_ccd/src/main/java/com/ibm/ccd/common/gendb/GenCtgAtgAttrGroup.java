/*
 * Holds one tctg_atg_attr_group row. The id and company id start at -1 and the name, type and
 * description at "", the same values GenCtgAtgAttrGroupTable.processRecord uses for SQL NULLs. The
 * string fields go through StringUtils.checkStringLength with limits 255, 50 and 2000, matching
 * the varchar2 widths of atg_name, atg_type and atg_description.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a atg_attr_group row (table tctg_atg_attr_group).
  * An attribute collection: a named group of spec nodes used by views, tabs and search templates.
  */
public class GenCtgAtgAttrGroup
      implements
         Cloneable   
{
   /**
    * GenCtgAtgAttrGroupTable passes this zero-length array to toArray so its result arrays have
    * this element type; an empty result returns this very instance.
    */
   public static final GenCtgAtgAttrGroup[] EMPTY_ARRAY = new GenCtgAtgAttrGroup[0];

   protected int m_id = -1;
   protected int m_companyId = -1;
   protected String m_name = "";
   protected String m_type = "";
   protected String m_description = "";

   public GenCtgAtgAttrGroup()
   {
   }

   public GenCtgAtgAttrGroup(
               int id,
               int companyId,
               String name,
               String type,
               String description
           )
   {
      m_id = id;
      m_companyId = companyId;
      // Nulls become "" before the length check, so after this constructor no string field is
      // null.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 50);
      m_description = StringUtils.checkStringLength((null==description) ? "" : description, 2000);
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
      // The setters pass the argument to checkStringLength without the constructor's null-to-empty
      // step.
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      m_type = StringUtils.checkStringLength(type, 50);
   }

   public String getDescription()
   {
      return m_description;
   }

   public void setDescription(String description)
   {
      m_description = StringUtils.checkStringLength(description, 2000);
   }


   public String toString()
   {
      return ("<== object 'GenCtgAtgAttrGroup'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_description = '" + m_description + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone gives a shallow copy, which is allowed because of Cloneable; ints and Strings
      // need no deeper copy.
      return ((GenCtgAtgAttrGroup)super.clone());
   }

}
