/*
 * Carries one role row: role id, company id, role name and description.
 * GenSecRolRoleTable.processRecord builds it through the four-argument constructor. That
 * constructor turns null strings into "" and applies StringUtils.checkStringLength with 255 and
 * 2000, the widths of rol_role_name and rol_role_desc.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a rol_role row (table tsec_rol_role).
  * A role of a company; what a role may do is in tsec_orm_object_group_role_map.
  */
public class GenSecRolRole
      implements
         Cloneable   
{
   public static final GenSecRolRole[] EMPTY_ARRAY = new GenSecRolRole[0];

   /**
    * These starting values equal GenSecRolRoleTable's *_DEFAULT_VALUE constants, so an all-NULL
    * row and a bean built without arguments look the same.
    */
   protected int m_roleId = -1;
   protected int m_companyId = -1;
   protected String m_roleName = "";
   protected String m_roleDesc = "";

   public GenSecRolRole()
   {
   }

   public GenSecRolRole(
               int roleId,
               int companyId,
               String roleName,
               String roleDesc
           )
   {
      // roleId and companyId are stored as given; only the two strings go through the length
      // check.
      m_roleId = roleId;
      m_companyId = companyId;
      m_roleName = StringUtils.checkStringLength((null==roleName) ? "" : roleName, 255);
      m_roleDesc = StringUtils.checkStringLength((null==roleDesc) ? "" : roleDesc, 2000);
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

   public String getRoleName()
   {
      return m_roleName;
   }

   public void setRoleName(String roleName)
   {
      // Same 255 limit as the constructor, but a null argument is passed on without being
      // replaced.
      m_roleName = StringUtils.checkStringLength(roleName, 255);
   }

   public String getRoleDesc()
   {
      return m_roleDesc;
   }

   public void setRoleDesc(String roleDesc)
   {
      m_roleDesc = StringUtils.checkStringLength(roleDesc, 2000);
   }


   public String toString()
   {
      return ("<== object 'GenSecRolRole'\n"
               + "    m_roleId = '" + m_roleId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_roleName = '" + m_roleName + "'\n"
               + "    m_roleDesc = '" + m_roleDesc + "'\n"
               + "==>\n");
   }


   /**
    * Shallow field copy of two ints and two immutable Strings.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecRolRole)super.clone());
   }

}
