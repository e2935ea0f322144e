/*
 * Holds one row of tctg_odd_ord_detail: nine int fields that start at -1 and a type string that
 * starts empty. GenCtgOddOrdDetailTable.processRecord fills it from query rows, and insert reads
 * it back, with the ints in one array and the type in another. The constructor and setType both
 * pass the type through StringUtils.checkStringLength with 20, the width of the odd_type
 * varchar2(20) column.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a odd_ord_detail row (table tctg_odd_ord_detail).
  * The position of one child (item or category) under a parent category in an ordering.
  */
public class GenCtgOddOrdDetail
      implements
         Cloneable   
{
   public static final GenCtgOddOrdDetail[] EMPTY_ARRAY = new GenCtgOddOrdDetail[0];

   protected int m_companyId = -1;
   protected int m_orderingId = -1;
   protected int m_catalogId = -1;
   protected int m_catTreeId = -1;
   protected int m_parentId = -1;
   protected int m_childId = -1;
   /**
    * Starts as "" rather than null, so toString and insert see an empty string on a fresh bean.
    */
   protected String m_type = "";
   protected int m_order = -1;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgOddOrdDetail()
   {
   }

   /**
    * Arguments follow the table's column order, with type seventh, matching the positions
    * processRecord reads.
    */
   public GenCtgOddOrdDetail(
               int companyId,
               int orderingId,
               int catalogId,
               int catTreeId,
               int parentId,
               int childId,
               String type,
               int order,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_orderingId = orderingId;
      m_catalogId = catalogId;
      m_catTreeId = catTreeId;
      m_parentId = parentId;
      m_childId = childId;
      // A null type becomes "" before the length check, so a bean built through this constructor
      // has a non-null type.
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 20);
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

   public int getOrderingId()
   {
      return m_orderingId;
   }

   public void setOrderingId(int orderingId)
   {
      m_orderingId = orderingId;
   }

   public int getCatalogId()
   {
      return m_catalogId;
   }

   public void setCatalogId(int catalogId)
   {
      m_catalogId = catalogId;
   }

   public int getCatTreeId()
   {
      return m_catTreeId;
   }

   public void setCatTreeId(int catTreeId)
   {
      m_catTreeId = catTreeId;
   }

   public int getParentId()
   {
      return m_parentId;
   }

   public void setParentId(int parentId)
   {
      m_parentId = parentId;
   }

   public int getChildId()
   {
      return m_childId;
   }

   public void setChildId(int childId)
   {
      m_childId = childId;
   }

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      // The value goes straight to the length check, without the null-to-empty step that the
      // constructor applies.
      m_type = StringUtils.checkStringLength(type, 20);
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


   /**
    * Gives a multi-line dump with each of the ten fields and its value in single quotes.
    */
   public String toString()
   {
      return ("<== object 'GenCtgOddOrdDetail'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_orderingId = '" + m_orderingId + "'\n"
               + "    m_catalogId = '" + m_catalogId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_parentId = '" + m_parentId + "'\n"
               + "    m_childId = '" + m_childId + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_order = '" + m_order + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // The copy shares the same type String object as the original, which cannot be changed in
      // place; the ints are copied outright.
      return ((GenCtgOddOrdDetail)super.clone());
   }

}
