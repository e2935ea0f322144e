/*
 * Holds one user-to-role mapping row as three int ids, each -1 until set. The companion table
 * class fills these beans from query results through the three-argument constructor. The getters
 * and setters read and write the fields with no checks.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a urm_user_role_map row (table tsec_urm_user_role_map).
  * The roles of a user.
  */
public class GenSecUrmUserRoleMap
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that the table class passes to ArrayList.toArray, so result arrays
    * get this element type. An empty result comes back as this same instance.
    */
   public static final GenSecUrmUserRoleMap[] EMPTY_ARRAY = new GenSecUrmUserRoleMap[0];

   protected int m_userId = -1;
   protected int m_roleId = -1;
   protected int m_companyId = -1;

   public GenSecUrmUserRoleMap()
   {
   }

   public GenSecUrmUserRoleMap(
               int userId,
               int roleId,
               int companyId
           )
   {
      m_userId = userId;
      m_roleId = roleId;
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

   public int getRoleId()
   {
      return m_roleId;
   }

   public void setRoleId(int roleId)
   {
      m_roleId = roleId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }


   public String toString()
   {
      return ("<== object 'GenSecUrmUserRoleMap'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_roleId = '" + m_roleId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies the three int fields, so the copy shares nothing with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecUrmUserRoleMap)super.clone());
   }

}
