/*
 * Holds one row of tsec_log_useractivity: user id, company id, page id and a date.
 * GenSecLogUseractivityTable fills it from result sets through the four-argument constructor,
 * whose parameter order matches the column order, and reads it back through the getters on insert.
 */
package com.ibm.ccd.common.gendb;


import java.util.Date;

/**
  * Bean class for containing a log_useractivity row (table tsec_log_useractivity).
  * The pages a user opened, with when.
  */
public class GenSecLogUseractivity
      implements
         Cloneable   
{
   public static final GenSecLogUseractivity[] EMPTY_ARRAY = new GenSecLogUseractivity[0];

   /**
    * The -1 and null starting values match the *_DEFAULT_VALUE constants of
    * GenSecLogUseractivityTable, so a bean from the no-argument constructor reads like a row of
    * NULLs.
    */
   protected int m_userId = -1;
   protected int m_companyId = -1;
   protected int m_pageId = -1;
   protected Date m_date = null;

   public GenSecLogUseractivity()
   {
   }

   public GenSecLogUseractivity(
               int userId,
               int companyId,
               int pageId,
               Date date
           )
   {
      m_userId = userId;
      m_companyId = companyId;
      m_pageId = pageId;
      m_date = date;
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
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

   public Date getDate()
   {
      return m_date;
   }

   public void setDate(Date date)
   {
      m_date = date;
   }


   public String toString()
   {
      return ("<== object 'GenSecLogUseractivity'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_pageId = '" + m_pageId + "'\n"
               + "    m_date = '" + m_date + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // super.clone() copies fields one by one, so the clone and this bean share one Date object.
      return ((GenSecLogUseractivity)super.clone());
   }

}
