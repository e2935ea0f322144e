/*
 * Holds one tctg_sit_selected_item row, made of five int ids, as a mutable value object.
 * GenCtgSitSelectedItemTable builds it from query results with the five-argument constructor, in
 * column order, and reads it back through the getters when inserting a row.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a sit_selected_item row (table tctg_sit_selected_item).
  * An item picked into a static or search result selection.
  */
public class GenCtgSitSelectedItem
      implements
         Cloneable   
{
   /**
    * Shared zero-length array used as the type token for ArrayList.toArray when the table class
    * collects rows.
    */
   public static final GenCtgSitSelectedItem[] EMPTY_ARRAY = new GenCtgSitSelectedItem[0];

   /**
    * -1 marks an id that was never set; these values match the table class's NULL defaults, and
    * insert writes an unset id out as -1.
    */
   protected int m_companyId = -1;
   protected int m_selectionId = -1;
   protected int m_catTreeId = -1;
   protected int m_catalogId = -1;
   protected int m_itemId = -1;

   public GenCtgSitSelectedItem()
   {
   }

   public GenCtgSitSelectedItem(
               int companyId,
               int selectionId,
               int catTreeId,
               int catalogId,
               int itemId
           )
   {
      m_companyId = companyId;
      m_selectionId = selectionId;
      m_catTreeId = catTreeId;
      m_catalogId = catalogId;
      m_itemId = itemId;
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

   public int getCatalogId()
   {
      return m_catalogId;
   }

   public void setCatalogId(int catalogId)
   {
      m_catalogId = catalogId;
   }

   public int getItemId()
   {
      return m_itemId;
   }

   public void setItemId(int itemId)
   {
      m_itemId = itemId;
   }


   public String toString()
   {
      return ("<== object 'GenCtgSitSelectedItem'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_selectionId = '" + m_selectionId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_catalogId = '" + m_catalogId + "'\n"
               + "    m_itemId = '" + m_itemId + "'\n"
               + "==>\n");
   }


   /**
    * Every field is a primitive, so the shallow copy from Object.clone is a full, independent
    * copy.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgSitSelectedItem)super.clone());
   }

}
