/*
 * Holds one row of the category-to-spec mapping as seven int fields, each starting at -1 until a
 * constructor or setter fills it. GenCtgCsmCategorySpecMapTable builds these from query rows and
 * reads them back through the getters when inserting. It also uses EMPTY_ARRAY as the type
 * template for its result arrays.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a csm_category_spec_map row (table tctg_csm_category_spec_map).
  * The item specs of a category, optionally only for one catalog.
  */
public class GenCtgCsmCategorySpecMap
      implements
         Cloneable   
{
   public static final GenCtgCsmCategorySpecMap[] EMPTY_ARRAY = new GenCtgCsmCategorySpecMap[0];

   /**
    * -1 marks a value never set, and the table class substitutes the same -1 when a column comes
    * back SQL NULL, so a bean read from the database cannot tell an unset field from a NULL
    * column.
    */
   protected int m_companyId = -1;
   protected int m_catTreeId = -1;
   protected int m_categoryId = -1;
   protected int m_specId = -1;
   protected int m_filterCatalogId = -1;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgCsmCategorySpecMap()
   {
   }

   /**
    * Arguments follow the column order csm_company_id through csm_next_version_id, the same order
    * processRecord reads the row by position and insert binds the values.
    */
   public GenCtgCsmCategorySpecMap(
               int companyId,
               int catTreeId,
               int categoryId,
               int specId,
               int filterCatalogId,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_catTreeId = catTreeId;
      m_categoryId = categoryId;
      m_specId = specId;
      m_filterCatalogId = filterCatalogId;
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

   public int getSpecId()
   {
      return m_specId;
   }

   public void setSpecId(int specId)
   {
      m_specId = specId;
   }

   public int getFilterCatalogId()
   {
      return m_filterCatalogId;
   }

   public void setFilterCatalogId(int filterCatalogId)
   {
      m_filterCatalogId = filterCatalogId;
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
    * Every value is wrapped in quotes on its own line, so an unset field shows as '-1'.
    */
   public String toString()
   {
      return ("<== object 'GenCtgCsmCategorySpecMap'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_categoryId = '" + m_categoryId + "'\n"
               + "    m_specId = '" + m_specId + "'\n"
               + "    m_filterCatalogId = '" + m_filterCatalogId + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies all seven ints field by field, so the copy is fully independent; because
    * the class implements Cloneable, Object.clone does not throw here.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgCsmCategorySpecMap)super.clone());
   }

}
