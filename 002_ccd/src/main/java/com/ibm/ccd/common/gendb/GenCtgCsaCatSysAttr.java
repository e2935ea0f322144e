/*
 * Holds one row of tctg_csa_cat_sys_attr: a name/value system attribute of a category within a
 * tree, with its version range. The constructor, which the table class's processRecord uses, turns
 * null strings into "" and passes both strings through StringUtils.checkStringLength. The limits
 * it uses, 255 and 4000, are the column sizes of csa_name and csa_value. The table class's insert
 * reads the fields back through the getters.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a csa_cat_sys_attr row (table tctg_csa_cat_sys_attr).
  * The system attributes of a category (name/value pairs such as its path), per version.
  */
public class GenCtgCsaCatSysAttr
      implements
         Cloneable   
{
   public static final GenCtgCsaCatSysAttr[] EMPTY_ARRAY = new GenCtgCsaCatSysAttr[0];

   protected int m_companyId = -1;
   protected int m_catTreeId = -1;
   protected int m_categoryId = -1;
   /**
    * Strings start as "" and ints as -1, so a bean made with the no-argument constructor holds no
    * nulls.
    */
   protected String m_name = "";
   protected String m_value = "";
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgCsaCatSysAttr()
   {
   }

   public GenCtgCsaCatSysAttr(
               int companyId,
               int catTreeId,
               int categoryId,
               String name,
               String value,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_catTreeId = catTreeId;
      m_categoryId = categoryId;
      // A null argument becomes "" before the length check, so the fields start out non-null. 255
      // and 4000 are the varchar2 sizes of csa_name and csa_value.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_value = StringUtils.checkStringLength((null==value) ? "" : value, 4000);
      m_versionId = versionId;
      m_nextVersionId = nextVersionId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getCatTreeId()
   {
      return m_catTreeId;
   }

   public void setCatTreeId(int catTreeId)
   {
      m_catTreeId = catTreeId;
   }

   public int getCategoryId()
   {
      return m_categoryId;
   }

   public void setCategoryId(int categoryId)
   {
      m_categoryId = categoryId;
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      // Unlike the constructor, the setter does no null-to-empty step, so a null name goes
      // straight to checkStringLength. The same holds for setValue.
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public String getValue()
   {
      return m_value;
   }

   public void setValue(String value)
   {
      m_value = StringUtils.checkStringLength(value, 4000);
   }

   public int getVersionId()
   {
      return m_versionId;
   }

   public void setVersionId(int versionId)
   {
      m_versionId = versionId;
   }

   public int getNextVersionId()
   {
      return m_nextVersionId;
   }

   public void setNextVersionId(int nextVersionId)
   {
      m_nextVersionId = nextVersionId;
   }


   public String toString()
   {
      return ("<== object 'GenCtgCsaCatSysAttr'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_categoryId = '" + m_categoryId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_value = '" + m_value + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies the ints and the two String references. Strings are immutable, so the copy
    * and the original still cannot affect each other.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgCsaCatSysAttr)super.clone());
   }

}
