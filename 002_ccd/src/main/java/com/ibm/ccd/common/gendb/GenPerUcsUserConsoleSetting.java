/*
 * Holds one row of tper_ucs_user_console_setting: two int keys, a string page id, a page size and
 * two strings. The full constructor turns null strings into empty ones and passes each string
 * through StringUtils.checkStringLength with the size of its column: 255, 2000 or 4000. The string
 * setters apply the same limits but skip the null step.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a ucs_user_console_setting row (table tper_ucs_user_console_setting).
  * How a user has set up a table of a page: page size, sort column and order, hidden columns.
  */
public class GenPerUcsUserConsoleSetting
      implements
         Cloneable   
{
   public static final GenPerUcsUserConsoleSetting[] EMPTY_ARRAY = new GenPerUcsUserConsoleSetting[0];

   /**
    * -1 and the empty string mark unset values, and they match the defaults the table class uses
    * for SQL NULL.
    */
   protected int m_companyId = -1;
   protected int m_userId = -1;
   protected String m_pageId = "";
   protected int m_pageSize = -1;
   protected String m_sortData = "";
   protected String m_hideColumns = "";

   public GenPerUcsUserConsoleSetting()
   {
   }

   public GenPerUcsUserConsoleSetting(
               int companyId,
               int userId,
               String pageId,
               int pageSize,
               String sortData,
               String hideColumns
           )
   {
      m_companyId = companyId;
      m_userId = userId;
      // Null becomes "" before the length check, so from here checkStringLength never sees null;
      // 255 matches varchar2(255) of ucs_page_id.
      m_pageId = StringUtils.checkStringLength((null==pageId) ? "" : pageId, 255);
      m_pageSize = pageSize;
      m_sortData = StringUtils.checkStringLength((null==sortData) ? "" : sortData, 2000);
      m_hideColumns = StringUtils.checkStringLength((null==hideColumns) ? "" : hideColumns, 4000);
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }

   public String getPageId()
   {
      return m_pageId;
   }

   public void setPageId(String pageId)
   {
      // Unlike the constructor, this passes a null straight to checkStringLength.
      m_pageId = StringUtils.checkStringLength(pageId, 255);
   }

   public int getPageSize()
   {
      return m_pageSize;
   }

   public void setPageSize(int pageSize)
   {
      m_pageSize = pageSize;
   }

   public String getSortData()
   {
      return m_sortData;
   }

   public void setSortData(String sortData)
   {
      // 2000 matches ucs_sort_data varchar2(2000); hideColumns below uses 4000 to match its own
      // column.
      m_sortData = StringUtils.checkStringLength(sortData, 2000);
   }

   public String getHideColumns()
   {
      return m_hideColumns;
   }

   public void setHideColumns(String hideColumns)
   {
      m_hideColumns = StringUtils.checkStringLength(hideColumns, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenPerUcsUserConsoleSetting'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_pageId = '" + m_pageId + "'\n"
               + "    m_pageSize = '" + m_pageSize + "'\n"
               + "    m_sortData = '" + m_sortData + "'\n"
               + "    m_hideColumns = '" + m_hideColumns + "'\n"
               + "==>\n");
   }


   /**
    * The copy shares its String fields with the original, and since Strings are immutable, a
    * setter on one copy leaves the other unchanged.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenPerUcsUserConsoleSetting)super.clone());
   }

}
