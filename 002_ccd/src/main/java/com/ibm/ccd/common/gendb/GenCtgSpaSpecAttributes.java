/*
 * Holds one row of tctg_spa_spec_attributes in memory: company and spec ids, a name/value pair, an
 * order and two version ids. The table class builds these beans from result-set rows and reads
 * them back through the getters when inserting. String fields pass through
 * StringUtils.checkStringLength, with a limit of 255 for the name and 4000 for the value.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a spa_spec_attributes row (table tctg_spa_spec_attributes).
  * The attributes of a spec (its type, locales, ...), per version.
  */
public class GenCtgSpaSpecAttributes
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that the table class passes to ArrayList.toArray, so query results
    * come back typed as GenCtgSpaSpecAttributes[].
    */
   public static final GenCtgSpaSpecAttributes[] EMPTY_ARRAY = new GenCtgSpaSpecAttributes[0];

   /**
    * Ids default to -1 and strings to "", the same values the table class puts in for SQL NULL
    * columns. A bean made with the no-argument constructor therefore matches a row whose columns
    * are all NULL.
    */
   protected int m_companyId = -1;
   protected int m_specId = -1;
   protected String m_name = "";
   protected String m_value = "";
   protected int m_order = -1;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgSpaSpecAttributes()
   {
   }

   public GenCtgSpaSpecAttributes(
               int companyId,
               int specId,
               String name,
               String value,
               int order,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_specId = specId;
      // A null name becomes "" before the length check, so the constructor never stores null here
      // or in m_value.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_value = StringUtils.checkStringLength((null==value) ? "" : value, 4000);
      m_order = order;
      m_versionId = versionId;
      m_nextVersionId = nextVersionId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getSpecId()
   {
      return m_specId;
   }

   public void setSpecId(int specId)
   {
      m_specId = specId;
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      // Unlike the constructor, the setter passes null to checkStringLength without first
      // replacing it with "".
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public String getValue()
   {
      return m_value;
   }

   public void setValue(String value)
   {
      m_value = StringUtils.checkStringLength(value, 4000);
   }

   public int getOrder()
   {
      return m_order;
   }

   public void setOrder(int order)
   {
      m_order = order;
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


   public String toString()
   {
      return ("<== object 'GenCtgSpaSpecAttributes'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_specId = '" + m_specId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_value = '" + m_value + "'\n"
               + "    m_order = '" + m_order + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies field by field; every field is an int or an immutable String, so the copy
    * shares no mutable state with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgSpaSpecAttributes)super.clone());
   }

}
