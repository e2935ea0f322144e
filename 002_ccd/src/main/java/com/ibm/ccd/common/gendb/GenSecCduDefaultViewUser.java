/*
 * Holds one tsec_cdu_default_view_user row as plain fields: four integer ids for company, user,
 * object and view, and a string object type. GenSecCduDefaultViewUserTable builds it from a result
 * set and reads it back for inserts. Integers start at -1 and the string at "", the same values
 * the table class substitutes for SQL NULLs.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a cdu_default_view_user row (table tsec_cdu_default_view_user).
  * The view a user last chose for a catalog or hierarchy.
  */
public class GenSecCduDefaultViewUser
      implements
         Cloneable   
{
   /**
    * Zero-length array passed to ArrayList.toArray so the table class gets a
    * GenSecCduDefaultViewUser[] back.
    */
   public static final GenSecCduDefaultViewUser[] EMPTY_ARRAY = new GenSecCduDefaultViewUser[0];

   protected int m_companyId = -1;
   protected int m_userId = -1;
   protected int m_objectId = -1;
   protected String m_objectType = "";
   protected int m_viewId = -1;

   public GenSecCduDefaultViewUser()
   {
   }

   public GenSecCduDefaultViewUser(
               int companyId,
               int userId,
               int objectId,
               String objectType,
               int viewId
           )
   {
      m_companyId = companyId;
      m_userId = userId;
      m_objectId = objectId;
      // null becomes "" before the check; 20 is the varchar2 width of cdu_object_type.
      m_objectType = StringUtils.checkStringLength((null==objectType) ? "" : objectType, 20);
      m_viewId = viewId;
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
      // Here null is passed to checkStringLength as given, not replaced by "" as in the
      // constructor.
      m_objectType = StringUtils.checkStringLength(objectType, 20);
   }

   public int getViewId()
   {
      return m_viewId;
   }

   public void setViewId(int viewId)
   {
      m_viewId = viewId;
   }


   public String toString()
   {
      return ("<== object 'GenSecCduDefaultViewUser'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_objectId = '" + m_objectId + "'\n"
               + "    m_objectType = '" + m_objectType + "'\n"
               + "    m_viewId = '" + m_viewId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies each field, so the object type String is shared (Strings cannot change)
    * and the four ints are copied.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecCduDefaultViewUser)super.clone());
   }

}
