/*
 * Holds one row of tctg_esr_entry_search_result as a mutable value object, built by
 * GenCtgEsrEntrySearchResultTable.processRecord and read by its insert method. Ids start at -1 and
 * data at an empty string, matching the table class's defaults for SQL NULL, and data goes through
 * StringUtils.checkStringLength with the 4000 width of esr_data.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a esr_entry_search_result row (table tctg_esr_entry_search_result).
  * Where an entry of a search result selection was found (category trees and locations), in
  * flattened form.
  */
public class GenCtgEsrEntrySearchResult
      implements
         Cloneable   
{
   public static final GenCtgEsrEntrySearchResult[] EMPTY_ARRAY = new GenCtgEsrEntrySearchResult[0];

   protected int m_cmpId = -1;
   protected int m_entryId = -1;
   protected int m_selId = -1;
   protected int m_ctgId = -1;
   protected String m_data = "";

   public GenCtgEsrEntrySearchResult()
   {
   }

   /**
    * Argument order matches the column order that processRecord reads by position; a null data
    * string is made empty before the length check.
    */
   public GenCtgEsrEntrySearchResult(
               int cmpId,
               int entryId,
               int selId,
               int ctgId,
               String data
           )
   {
      m_cmpId = cmpId;
      m_entryId = entryId;
      m_selId = selId;
      m_ctgId = ctgId;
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

   public int getEntryId()
   {
      return m_entryId;
   }

   public void setEntryId(int entryId)
   {
      m_entryId = entryId;
   }

   public int getSelId()
   {
      return m_selId;
   }

   public void setSelId(int selId)
   {
      m_selId = selId;
   }

   public int getCtgId()
   {
      return m_ctgId;
   }

   public void setCtgId(int ctgId)
   {
      m_ctgId = ctgId;
   }

   public String getData()
   {
      return m_data;
   }

   public void setData(String data)
   {
      // Here null reaches checkStringLength unchanged, unlike in the constructor.
      m_data = StringUtils.checkStringLength(data, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenCtgEsrEntrySearchResult'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_entryId = '" + m_entryId + "'\n"
               + "    m_selId = '" + m_selId + "'\n"
               + "    m_ctgId = '" + m_ctgId + "'\n"
               + "    m_data = '" + m_data + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies the five fields, which are ints and an immutable String, so the copy does
    * not share mutable state with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgEsrEntrySearchResult)super.clone());
   }

}
