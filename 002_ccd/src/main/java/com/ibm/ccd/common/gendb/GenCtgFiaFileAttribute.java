/*
 * Holds one row of tctg_fia_file_attribute as a plain mutable bean: a name/value pair tied to a
 * file id and a company id. GenCtgFiaFileAttributeTable builds instances from result set rows
 * through the four-argument constructor and reads the getters back to insert them. Name and value
 * go through StringUtils.checkStringLength with limits of 255 and 4000, the sizes of their
 * varchar2 columns.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a fia_file_attribute row (table tctg_fia_file_attribute).
  * The name/value attributes of a file of tctg_fi2_file.
  */
public class GenCtgFiaFileAttribute
      implements
         Cloneable   
{
   public static final GenCtgFiaFileAttribute[] EMPTY_ARRAY = new GenCtgFiaFileAttribute[0];

   /**
    * The -1 and "" defaults match the *_DEFAULT_VALUE constants that the table class uses for SQL
    * NULLs.
    */
   protected int m_fileId = -1;
   protected int m_companyId = -1;
   protected String m_attributeName = "";
   protected String m_attributeValue = "";

   public GenCtgFiaFileAttribute()
   {
   }

   public GenCtgFiaFileAttribute(
               int fileId,
               int companyId,
               String attributeName,
               String attributeValue
           )
   {
      m_fileId = fileId;
      m_companyId = companyId;
      // Nulls become "" before the length check; the setters pass their argument on without this
      // step.
      m_attributeName = StringUtils.checkStringLength((null==attributeName) ? "" : attributeName, 255);
      m_attributeValue = StringUtils.checkStringLength((null==attributeValue) ? "" : attributeValue, 4000);
   }

   public int getFileId()
   {
      return m_fileId;
   }

   public void setFileId(int fileId)
   {
      m_fileId = fileId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public String getAttributeName()
   {
      return m_attributeName;
   }

   public void setAttributeName(String attributeName)
   {
      m_attributeName = StringUtils.checkStringLength(attributeName, 255);
   }

   public String getAttributeValue()
   {
      return m_attributeValue;
   }

   public void setAttributeValue(String attributeValue)
   {
      m_attributeValue = StringUtils.checkStringLength(attributeValue, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenCtgFiaFileAttribute'\n"
               + "    m_fileId = '" + m_fileId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_attributeName = '" + m_attributeName + "'\n"
               + "    m_attributeValue = '" + m_attributeValue + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone makes a shallow copy, which is enough here because every field is an int or an
    * immutable String.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgFiaFileAttribute)super.clone());
   }

}
