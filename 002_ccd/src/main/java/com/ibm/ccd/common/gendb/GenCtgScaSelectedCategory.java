/*
 * Holds one selected-category row as four int ids, each -1 until set, passed in through the
 * constructor or the setters. GenCtgScaSelectedCategoryTable builds these objects from query rows
 * and reads them back out for inserts.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a sca_selected_category row (table tctg_sca_selected_category).
  * A category whose items make up a selection.
  */
public class GenCtgScaSelectedCategory
      implements
         Cloneable   
{
   public static final GenCtgScaSelectedCategory[] EMPTY_ARRAY = new GenCtgScaSelectedCategory[0];

   /**
    * -1 is also the value the table class substitutes for a SQL NULL, so an id read back as NULL
    * looks the same as a field that was never set.
    */
   protected int m_companyId = -1;
   protected int m_selectionId = -1;
   protected int m_catTreeId = -1;
   protected int m_categoryId = -1;

   public GenCtgScaSelectedCategory()
   {
   }

   /**
    * The argument order is company, selection, category tree, category. That is the table's column
    * order, and it is also the order in which processRecord reads the columns.
    */
   public GenCtgScaSelectedCategory(
               int companyId,
               int selectionId,
               int catTreeId,
               int categoryId
           )
   {
      m_companyId = companyId;
      m_selectionId = selectionId;
      m_catTreeId = catTreeId;
      m_categoryId = categoryId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getSelectionId()
   {
      return m_selectionId;
   }

   public void setSelectionId(int selectionId)
   {
      m_selectionId = selectionId;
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


   public String toString()
   {
      return ("<== object 'GenCtgScaSelectedCategory'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_selectionId = '" + m_selectionId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_categoryId = '" + m_categoryId + "'\n"
               + "==>\n");
   }


   /**
    * All four fields are ints, so the copy made by Object.clone is fully independent of the
    * original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgScaSelectedCategory)super.clone());
   }

}
