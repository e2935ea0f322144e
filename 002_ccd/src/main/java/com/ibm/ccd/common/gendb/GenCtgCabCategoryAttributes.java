/*
 * Carries one tctg_cab_category_attributes row between the database and the rest of the program as
 * a mutable bean. GenCtgCabCategoryAttributesTable builds instances through the full constructor
 * when it reads a result set, and its insert reads them back through the getters. Unset values are
 * marked by sentinels rather than nulls: -1 for the ids and Double.MIN_VALUE for the numeric
 * value, which insert turns back into SQL NULL.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a cab_category_attributes row (table tctg_cab_category_attributes).
  * The indexed (searchable) attribute values of a category, one row per value.
  */
public class GenCtgCabCategoryAttributes
      implements
         Cloneable   
{
   /**
    * Zero-length array passed to toArray by the table class so that query results come back typed
    * as GenCtgCabCategoryAttributes[]; an empty array cannot be changed, so one shared instance
    * serves every caller.
    */
   public static final GenCtgCabCategoryAttributes[] EMPTY_ARRAY = new GenCtgCabCategoryAttributes[0];

   /**
    * -1 marks an id that was never set; processRecord yields the same -1 through its default
    * constants when a column is SQL NULL.
    */
   protected int m_companyId = -1;
   protected int m_catTreeId = -1;
   protected int m_categoryId = -1;
   protected int m_nodeId = -1;
   /**
    * Double.MIN_VALUE is the smallest positive double, not the most negative one; it is the
    * no-value marker that insert sends as SQL NULL.
    */
   protected double m_valueNumeric = Double.MIN_VALUE;
   protected String m_valueString = "";
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgCabCategoryAttributes()
   {
   }

   public GenCtgCabCategoryAttributes(
               int companyId,
               int catTreeId,
               int categoryId,
               int nodeId,
               double valueNumeric,
               String valueString,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_catTreeId = catTreeId;
      m_categoryId = categoryId;
      m_nodeId = nodeId;
      m_valueNumeric = valueNumeric;
      // A null argument becomes "" before the check against 4000, the width of cab_value_string;
      // the setter below hands its argument to the check as it is.
      m_valueString = StringUtils.checkStringLength((null==valueString) ? "" : valueString, 4000);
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

   public int getCatTreeId()
   {
      return m_catTreeId;
   }

   public void setCatTreeId(int catTreeId)
   {
      m_catTreeId = catTreeId;
   }

   public int getCategoryId()
   {
      return m_categoryId;
   }

   public void setCategoryId(int categoryId)
   {
      m_categoryId = categoryId;
   }

   public int getNodeId()
   {
      return m_nodeId;
   }

   public void setNodeId(int nodeId)
   {
      m_nodeId = nodeId;
   }

   public double getValueNumeric()
   {
      return m_valueNumeric;
   }

   public void setValueNumeric(double valueNumeric)
   {
      m_valueNumeric = valueNumeric;
   }

   public String getValueString()
   {
      return m_valueString;
   }

   public void setValueString(String valueString)
   {
      m_valueString = StringUtils.checkStringLength(valueString, 4000);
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
      return ("<== object 'GenCtgCabCategoryAttributes'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_categoryId = '" + m_categoryId + "'\n"
               + "    m_nodeId = '" + m_nodeId + "'\n"
               + "    m_valueNumeric = '" + m_valueNumeric + "'\n"
               + "    m_valueString = '" + m_valueString + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // super.clone copies field by field; every field is a primitive or an immutable String, so
      // the copy and the original share nothing that can change.
      return ((GenCtgCabCategoryAttributes)super.clone());
   }

}
