/*
 * Holds one tper_pag_pages row as a mutable bean: company, page and user ids plus a page name that
 * goes through StringUtils.checkStringLength with a limit of 255. GenPerPagPagesTable fills it
 * through the four-argument constructor, putting -1 in place of NULL ids.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a pag_pages row (table tper_pag_pages).
  * A My Home page of a user.
  */
public class GenPerPagPages
      implements
         Cloneable   
{
   public static final GenPerPagPages[] EMPTY_ARRAY = new GenPerPagPages[0];

   /**
    * Each id starts at -1, the same value the table class puts in for a NULL id, so an unset field
    * and a NULL column look alike.
    */
   protected int m_companyId = -1;
   protected int m_pageId = -1;
   protected int m_userId = -1;
   protected String m_pageName = "";

   public GenPerPagPages()
   {
   }

   public GenPerPagPages(
               int companyId,
               int pageId,
               int userId,
               String pageName
           )
   {
      m_companyId = companyId;
      m_pageId = pageId;
      m_userId = userId;
      // Null becomes "" before the 255 check; setPageName skips that step and passes its argument
      // straight to checkStringLength.
      m_pageName = StringUtils.checkStringLength((null==pageName) ? "" : pageName, 255);
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getPageId()
   {
      return m_pageId;
   }

   public void setPageId(int pageId)
   {
      m_pageId = pageId;
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }

   public String getPageName()
   {
      return m_pageName;
   }

   public void setPageName(String pageName)
   {
      m_pageName = StringUtils.checkStringLength(pageName, 255);
   }


   public String toString()
   {
      return ("<== object 'GenPerPagPages'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_pageId = '" + m_pageId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_pageName = '" + m_pageName + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies each field; three ints and an immutable String leave nothing shared that
    * can change.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenPerPagPages)super.clone());
   }

}
