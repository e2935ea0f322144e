/*
 * Holds one row of tsec_cvd_ctg_view_detail in memory: which attribute collection a sub view of a
 * view shows, whether it is editable or view only, and its position. GenSecCvdCtgViewDetailTable
 * builds instances from query rows, and callers read or change them through the accessors. Nothing
 * in this class touches the database.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a cvd_ctg_view_detail row (table tsec_cvd_ctg_view_detail).
  * The attribute collections of a sub view of a view, with how they are shown (E editable, V view
  * only) and in which order.
  */
public class GenSecCvdCtgViewDetail
      implements
         Cloneable   
{
   /**
    * GenSecCvdCtgViewDetailTable passes this zero-length array to toArray, so query results come
    * back typed as this class's array.
    */
   public static final GenSecCvdCtgViewDetail[] EMPTY_ARRAY = new GenSecCvdCtgViewDetail[0];

   /**
    * Unset ints start at -1, strings at "" and the char at ' '. These are the same values the
    * table class substitutes for SQL NULLs, so a bean built with the no-argument constructor looks
    * like a row of NULLs.
    */
   protected int m_companyId = -1;
   protected int m_viewId = -1;
   protected String m_subViewType = "";
   protected int m_subViewId = -1;
   protected int m_attrGroupId = -1;
   protected char m_viewable = ' ';
   protected int m_order = -1;

   public GenSecCvdCtgViewDetail()
   {
   }

   public GenSecCvdCtgViewDetail(
               int companyId,
               int viewId,
               String subViewType,
               int subViewId,
               int attrGroupId,
               char viewable,
               int order
           )
   {
      m_companyId = companyId;
      m_viewId = viewId;
      // A null sub view type becomes "" before the length check against 20, the width of
      // cvd_sub_view_type. setSubViewType does not map null this way; it hands its argument to the
      // check as it is.
      m_subViewType = StringUtils.checkStringLength((null==subViewType) ? "" : subViewType, 20);
      m_subViewId = subViewId;
      m_attrGroupId = attrGroupId;
      m_viewable = viewable;
      m_order = order;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getViewId()
   {
      return m_viewId;
   }

   public void setViewId(int viewId)
   {
      m_viewId = viewId;
   }

   public String getSubViewType()
   {
      return m_subViewType;
   }

   public void setSubViewType(String subViewType)
   {
      m_subViewType = StringUtils.checkStringLength(subViewType, 20);
   }

   public int getSubViewId()
   {
      return m_subViewId;
   }

   public void setSubViewId(int subViewId)
   {
      m_subViewId = subViewId;
   }

   public int getAttrGroupId()
   {
      return m_attrGroupId;
   }

   public void setAttrGroupId(int attrGroupId)
   {
      m_attrGroupId = attrGroupId;
   }

   public char getViewable()
   {
      return m_viewable;
   }

   public void setViewable(char viewable)
   {
      m_viewable = viewable;
   }

   public int getOrder()
   {
      return m_order;
   }

   public void setOrder(int order)
   {
      m_order = order;
   }


   public String toString()
   {
      return ("<== object 'GenSecCvdCtgViewDetail'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_viewId = '" + m_viewId + "'\n"
               + "    m_subViewType = '" + m_subViewType + "'\n"
               + "    m_subViewId = '" + m_subViewId + "'\n"
               + "    m_attrGroupId = '" + m_attrGroupId + "'\n"
               + "    m_viewable = '" + m_viewable + "'\n"
               + "    m_order = '" + m_order + "'\n"
               + "==>\n");
   }


   /**
    * Every field is a primitive or an immutable String, so the shallow copy from Object.clone
    * shares nothing that can change with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecCvdCtgViewDetail)super.clone());
   }

}
