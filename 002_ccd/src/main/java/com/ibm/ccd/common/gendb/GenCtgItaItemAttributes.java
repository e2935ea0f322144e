/*
 * Holds one row of the item attributes table as a mutable bean. Each field starts at a no-value
 * marker (-1 for ids, Double.MIN_VALUE for the number, an empty string for the text), so a bean
 * built with the no-argument constructor carries those markers until its fields are set.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a ita_item_attributes row (table tctg_ita_item_attributes).
  * The indexed (searchable) attribute values of an item, one row per value.
  */
public class GenCtgItaItemAttributes
      implements
         Cloneable   
{
   /**
    * A shared zero-length array, used as the type argument when a row list is turned into a typed
    * array.
    */
   public static final GenCtgItaItemAttributes[] EMPTY_ARRAY = new GenCtgItaItemAttributes[0];

   protected int m_companyId = -1;
   protected int m_catalogId = -1;
   protected int m_itemId = -1;
   protected int m_nodeId = -1;
   /**
    * Double.MIN_VALUE is the smallest positive double, not the most negative one; it marks "no
    * numeric value", and insert in the table class sends SQL NULL when it sees it.
    */
   protected double m_valueNumeric = Double.MIN_VALUE;
   protected String m_valueString = "";
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgItaItemAttributes()
   {
   }

   public GenCtgItaItemAttributes(
               int companyId,
               int catalogId,
               int itemId,
               int nodeId,
               double valueNumeric,
               String valueString,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_catalogId = catalogId;
      m_itemId = itemId;
      m_nodeId = nodeId;
      m_valueNumeric = valueNumeric;
      // A null string is stored as empty and then checked against the 4000 limit, which matches
      // the varchar2(4000) column.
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

   public int getCatalogId()
   {
      return m_catalogId;
   }

   public void setCatalogId(int catalogId)
   {
      m_catalogId = catalogId;
   }

   public int getItemId()
   {
      return m_itemId;
   }

   public void setItemId(int itemId)
   {
      m_itemId = itemId;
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
      // Applies the same 4000 limit as the constructor.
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
      return ("<== object 'GenCtgItaItemAttributes'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_catalogId = '" + m_catalogId + "'\n"
               + "    m_itemId = '" + m_itemId + "'\n"
               + "    m_nodeId = '" + m_nodeId + "'\n"
               + "    m_valueNumeric = '" + m_valueNumeric + "'\n"
               + "    m_valueString = '" + m_valueString + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone copies the fields one by one, so the copy shares the same immutable String
      // instance.
      return ((GenCtgItaItemAttributes)super.clone());
   }

}
