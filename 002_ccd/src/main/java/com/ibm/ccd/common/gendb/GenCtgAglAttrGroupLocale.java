/*
 * Holds one row of tctg_agl_attr_group_locale: four int fields starting at -1 and a locale string
 * starting empty. These are the same values the table class uses for SQL NULLs.
 * GenCtgAglAttrGroupLocaleTable builds it from query rows through the five-argument constructor
 * and reads it back through the getters when inserting.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a agl_attr_group_locale row (table tctg_agl_attr_group_locale).
  * The locales an attribute collection holds its localized nodes for.
  */
public class GenCtgAglAttrGroupLocale
      implements
         Cloneable   
{
   public static final GenCtgAglAttrGroupLocale[] EMPTY_ARRAY = new GenCtgAglAttrGroupLocale[0];

   protected int m_attrGroupId = -1;
   protected int m_companyId = -1;
   protected String m_locale = "";
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgAglAttrGroupLocale()
   {
   }

   public GenCtgAglAttrGroupLocale(
               int attrGroupId,
               int companyId,
               String locale,
               int versionId,
               int nextVersionId
           )
   {
      m_attrGroupId = attrGroupId;
      m_companyId = companyId;
      // A null locale becomes "" before the length check against 20, the width of the agl_locale
      // varchar2 column.
      m_locale = StringUtils.checkStringLength((null==locale) ? "" : locale, 20);
      m_versionId = versionId;
      m_nextVersionId = nextVersionId;
   }

   public int getAttrGroupId()
   {
      return m_attrGroupId;
   }

   public void setAttrGroupId(int attrGroupId)
   {
      m_attrGroupId = attrGroupId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public String getLocale()
   {
      return m_locale;
   }

   public void setLocale(String locale)
   {
      // Unlike the constructor, this passes a null argument straight to checkStringLength rather
      // than turning it into "".
      m_locale = StringUtils.checkStringLength(locale, 20);
   }

   public int getVersionId()
   {
      return m_versionId;
   }

   public void setVersionId(int versionId)
   {
      m_versionId = versionId;
   }

   public int getNextVersionId()
   {
      return m_nextVersionId;
   }

   public void setNextVersionId(int nextVersionId)
   {
      m_nextVersionId = nextVersionId;
   }


   /**
    * Debug text; the locale is quoted, so an empty locale shows as ''.
    */
   public String toString()
   {
      return ("<== object 'GenCtgAglAttrGroupLocale'\n"
               + "    m_attrGroupId = '" + m_attrGroupId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_locale = '" + m_locale + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies the fields; they are ints and an immutable String, so the copy shares
    * nothing that can change.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgAglAttrGroupLocale)super.clone());
   }

}
