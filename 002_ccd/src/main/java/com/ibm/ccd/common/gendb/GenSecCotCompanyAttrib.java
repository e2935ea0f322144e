/*
 * Holds one row of tsec_cot_company_attrib: a company id plus an attribute name and value, held to
 * lengths 255 and 4000 to match the column sizes. GenSecCotCompanyAttribTable builds these beans
 * from query rows and reads their fields back when inserting.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a cot_company_attrib row (table tsec_cot_company_attrib).
  * A named setting of a company.
  */
public class GenSecCotCompanyAttrib
      implements
         Cloneable   
{
   public static final GenSecCotCompanyAttrib[] EMPTY_ARRAY = new GenSecCotCompanyAttrib[0];

   /**
    * -1 marks an id that was never set. It matches COMPANY_ID_DEFAULT_VALUE, which the table code
    * uses for a NULL column.
    */
   protected int m_companyId = -1;
   protected String m_attribName = "";
   protected String m_attribValue = "";

   public GenSecCotCompanyAttrib()
   {
   }

   public GenSecCotCompanyAttrib(
               int companyId,
               String attribName,
               String attribValue
           )
   {
      m_companyId = companyId;
      m_attribName = StringUtils.checkStringLength((null==attribName) ? "" : attribName, 255);
      // Each null becomes an empty string first, so after this constructor no field holds null.
      m_attribValue = StringUtils.checkStringLength((null==attribValue) ? "" : attribValue, 4000);
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public String getAttribName()
   {
      return m_attribName;
   }

   public void setAttribName(String attribName)
   {
      m_attribName = StringUtils.checkStringLength(attribName, 255);
   }

   public String getAttribValue()
   {
      return m_attribValue;
   }

   public void setAttribValue(String attribValue)
   {
      // Here null goes straight to checkStringLength; only the constructor replaces it with an
      // empty string.
      m_attribValue = StringUtils.checkStringLength(attribValue, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenSecCotCompanyAttrib'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_attribName = '" + m_attribName + "'\n"
               + "    m_attribValue = '" + m_attribValue + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecCotCompanyAttrib)super.clone());
   }

}
