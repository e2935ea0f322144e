/*
 * Holds one row of tpgc_pgc_page_customization: company id and page id as ints starting at -1, and
 * a page name starting as an empty string. Instances are plain value holders with getters,
 * setters, a multi-line toString and clone.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a pgc_page_customization row (table tpgc_pgc_page_customization).
  * A customized page of a company.
  */
public class GenPgcPgcPageCustomization
      implements
         Cloneable   
{
   public static final GenPgcPgcPageCustomization[] EMPTY_ARRAY = new GenPgcPgcPageCustomization[0];

   protected int m_companyId = -1;
   protected int m_pageId = -1;
   protected String m_pageName = "";

   public GenPgcPgcPageCustomization()
   {
   }

   public GenPgcPgcPageCustomization(
               int companyId,
               int pageId,
               String pageName
           )
   {
      m_companyId = companyId;
      m_pageId = pageId;
      // A null page name becomes an empty string before the length check against 255, the width of
      // pgc_page_name.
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

   public String getPageName()
   {
      return m_pageName;
   }

   public void setPageName(String pageName)
   {
      // Unlike the constructor, this passes pageName on without replacing null.
      m_pageName = StringUtils.checkStringLength(pageName, 255);
   }


   public String toString()
   {
      return ("<== object 'GenPgcPgcPageCustomization'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_pageId = '" + m_pageId + "'\n"
               + "    m_pageName = '" + m_pageName + "'\n"
               + "==>\n");
   }


   /**
    * Copies the fields through Object.clone; the copy shares the same page name String object.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenPgcPgcPageCustomization)super.clone());
   }

}
