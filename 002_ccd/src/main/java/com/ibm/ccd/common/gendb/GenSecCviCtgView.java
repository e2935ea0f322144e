/*
 * Holds one row of tsec_cvi_ctg_view in memory: a named view belonging to an object id and object
 * type within a company. GenSecCviCtgViewTable fills it from query rows. This class only stores
 * the values and passes text through the length check.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a cvi_ctg_view row (table tsec_cvi_ctg_view).
  * A view of a catalog, hierarchy or workflow step: which attribute collections are shown and
  * editable.
  */
public class GenSecCviCtgView
      implements
         Cloneable   
{
   /**
    * The table class hands this typed empty array to toArray, so query results come back as
    * GenSecCviCtgView[].
    */
   public static final GenSecCviCtgView[] EMPTY_ARRAY = new GenSecCviCtgView[0];

   /**
    * The defaults of -1 and "" match what the table class substitutes for SQL NULLs.
    */
   protected int m_companyId = -1;
   protected int m_viewId = -1;
   protected String m_viewName = "";
   protected int m_objectId = -1;
   protected String m_objectType = "";

   public GenSecCviCtgView()
   {
   }

   public GenSecCviCtgView(
               int companyId,
               int viewId,
               String viewName,
               int objectId,
               String objectType
           )
   {
      m_companyId = companyId;
      m_viewId = viewId;
      // Null names and types become "" before the length checks: 255 for cvi_view_name and 20 for
      // cvi_object_type, the column widths. The setters pass their argument to the check without
      // this null mapping.
      m_viewName = StringUtils.checkStringLength((null==viewName) ? "" : viewName, 255);
      m_objectId = objectId;
      m_objectType = StringUtils.checkStringLength((null==objectType) ? "" : objectType, 20);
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

   public String getViewName()
   {
      return m_viewName;
   }

   public void setViewName(String viewName)
   {
      m_viewName = StringUtils.checkStringLength(viewName, 255);
   }

   public int getObjectId()
   {
      return m_objectId;
   }

   public void setObjectId(int objectId)
   {
      m_objectId = objectId;
   }

   public String getObjectType()
   {
      return m_objectType;
   }

   public void setObjectType(String objectType)
   {
      m_objectType = StringUtils.checkStringLength(objectType, 20);
   }


   public String toString()
   {
      return ("<== object 'GenSecCviCtgView'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_viewId = '" + m_viewId + "'\n"
               + "    m_viewName = '" + m_viewName + "'\n"
               + "    m_objectId = '" + m_objectId + "'\n"
               + "    m_objectType = '" + m_objectType + "'\n"
               + "==>\n");
   }


   /**
    * The shallow copy shares nothing that can change, because every field is a primitive or an
    * immutable String.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecCviCtgView)super.clone());
   }

}
