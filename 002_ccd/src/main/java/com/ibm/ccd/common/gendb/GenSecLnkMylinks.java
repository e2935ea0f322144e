/*
 * Holds one row of tsec_lnk_mylinks as a mutable value: company id, user id, link definition text
 * and creation date. GenSecLnkMylinksTable builds these from result sets through the four-argument
 * constructor, whose parameter order follows the table's column order, and reads them back through
 * the getters when inserting.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a lnk_mylinks row (table tsec_lnk_mylinks).
  * The pages a user put in his My Links.
  */
public class GenSecLnkMylinks
      implements
         Cloneable   
{
   public static final GenSecLnkMylinks[] EMPTY_ARRAY = new GenSecLnkMylinks[0];

   /**
    * The -1, empty-string and null starting values equal the *_DEFAULT_VALUE constants of
    * GenSecLnkMylinksTable, so a bean from the no-argument constructor matches a row read with
    * every column NULL.
    */
   protected int m_companyId = -1;
   protected int m_userId = -1;
   protected String m_linkDefinition = "";
   protected Date m_dateCreated = null;

   public GenSecLnkMylinks()
   {
   }

   public GenSecLnkMylinks(
               int companyId,
               int userId,
               String linkDefinition,
               Date dateCreated
           )
   {
      m_companyId = companyId;
      m_userId = userId;
      // A null definition becomes "" before the length check; 2000 is the size of the
      // varchar2(2000) column.
      m_linkDefinition = StringUtils.checkStringLength((null==linkDefinition) ? "" : linkDefinition, 2000);
      m_dateCreated = dateCreated;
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

   public String getLinkDefinition()
   {
      return m_linkDefinition;
   }

   public void setLinkDefinition(String linkDefinition)
   {
      // Here the argument goes to the length check without the null-to-"" step the constructor
      // uses.
      m_linkDefinition = StringUtils.checkStringLength(linkDefinition, 2000);
   }

   public Date getDateCreated()
   {
      return m_dateCreated;
   }

   public void setDateCreated(Date dateCreated)
   {
      m_dateCreated = dateCreated;
   }


   public String toString()
   {
      return ("<== object 'GenSecLnkMylinks'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_linkDefinition = '" + m_linkDefinition + "'\n"
               + "    m_dateCreated = '" + m_dateCreated + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // super.clone() copies fields one by one, so the clone shares the same Date object with this
      // bean.
      return ((GenSecLnkMylinks)super.clone());
   }

}
