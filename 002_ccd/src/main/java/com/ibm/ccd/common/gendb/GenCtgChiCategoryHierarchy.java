/*
 * Holds one row of tctg_chi_category_hierarchy in six int fields: a parent/child link within a
 * category tree, together with its version range. The table class's processRecord fills it through
 * the full constructor, and its insert reads the row back through the getters. For that reason the
 * constructor's argument order follows the table's column order.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a chi_category_hierarchy row (table tctg_chi_category_hierarchy).
  * The parent/child links between the categories of a tree, per version.
  */
public class GenCtgChiCategoryHierarchy
      implements
         Cloneable   
{
   public static final GenCtgChiCategoryHierarchy[] EMPTY_ARRAY = new GenCtgChiCategoryHierarchy[0];

   /**
    * -1 marks a field that has not been set. The no-argument constructor leaves all six fields at
    * -1.
    */
   protected int m_companyId = -1;
   protected int m_catTreeId = -1;
   protected int m_parentId = -1;
   protected int m_childId = -1;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgChiCategoryHierarchy()
   {
   }

   public GenCtgChiCategoryHierarchy(
               int companyId,
               int catTreeId,
               int parentId,
               int childId,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_catTreeId = catTreeId;
      m_parentId = parentId;
      m_childId = childId;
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

   public int getParentId()
   {
      return m_parentId;
   }

   public void setParentId(int parentId)
   {
      m_parentId = parentId;
   }

   public int getChildId()
   {
      return m_childId;
   }

   public void setChildId(int childId)
   {
      m_childId = childId;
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


   /**
    * Prints each field on its own quoted line, between <== and ==> markers.
    */
   public String toString()
   {
      return ("<== object 'GenCtgChiCategoryHierarchy'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_parentId = '" + m_parentId + "'\n"
               + "    m_childId = '" + m_childId + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies all six int fields, so the copy shares no state with the original and
    * either can change without affecting the other.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgChiCategoryHierarchy)super.clone());
   }

}
