/*
 * Holds one row of tctg_ctr_category_tree in five mutable fields: company id, id, name, type and
 * object group id. Ints start at -1 and strings at "" until they are set. The full constructor
 * turns null strings into "" and passes name and type through StringUtils.checkStringLength with
 * 255 and 50, the widths of ctr_name and ctr_type. The setters use the same limits but pass the
 * value on without that null mapping. toString gives a multi-line dump of every field, and clone
 * makes a field-by-field copy.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a ctr_category_tree row (table tctg_ctr_category_tree).
  * A category tree (hierarchy) of a company; organization trees hold the users.
  */
public class GenCtgCtrCategoryTree
      implements
         Cloneable   
{
   public static final GenCtgCtrCategoryTree[] EMPTY_ARRAY = new GenCtgCtrCategoryTree[0];

   protected int m_companyId = -1;
   protected int m_id = -1;
   protected String m_name = "";
   protected String m_type = "";
   protected int m_objectGroupId = -1;

   public GenCtgCtrCategoryTree()
   {
   }

   public GenCtgCtrCategoryTree(
               int companyId,
               int id,
               String name,
               String type,
               int objectGroupId
           )
   {
      m_companyId = companyId;
      m_id = id;
      // Null becomes "" before the length check, so a bean built with a null name holds the same
      // "" as the field default.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 50);
      m_objectGroupId = objectGroupId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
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

   public int getObjectGroupId()
   {
      return m_objectGroupId;
   }

   public void setObjectGroupId(int objectGroupId)
   {
      m_objectGroupId = objectGroupId;
   }


   public String toString()
   {
      return ("<== object 'GenCtgCtrCategoryTree'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_objectGroupId = '" + m_objectGroupId + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies the fields one by one. Since they are ints and immutable Strings, the copy
    * shares nothing the original can change later.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgCtrCategoryTree)super.clone());
   }

}
