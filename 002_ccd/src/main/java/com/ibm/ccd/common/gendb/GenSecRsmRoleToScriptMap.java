/*
 * Holds one row of tsec_rsm_role_to_script_map: a company id, a role id and a script name,
 * starting at -1, -1 and "" until set. GenSecRsmRoleToScriptMapTable.processRecord fills instances
 * from query rows through the three-argument constructor, and getByRoleId returns them as an
 * array.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a rsm_role_to_script_map row (table tsec_rsm_role_to_script_map).
  * The scripts a role may see and run.
  */
public class GenSecRsmRoleToScriptMap
      implements
         Cloneable   
{
   /**
    * Zero-length array that the table class passes to toArray, so query results come back typed as
    * GenSecRsmRoleToScriptMap[].
    */
   public static final GenSecRsmRoleToScriptMap[] EMPTY_ARRAY = new GenSecRsmRoleToScriptMap[0];

   protected int m_companyId = -1;
   protected int m_roleId = -1;
   protected String m_scriptName = "";

   public GenSecRsmRoleToScriptMap()
   {
   }

   public GenSecRsmRoleToScriptMap(
               int companyId,
               int roleId,
               String scriptName
           )
   {
      m_companyId = companyId;
      m_roleId = roleId;
      // A null name becomes "" before the check; 2000 matches the rsm_script_name varchar2(2000)
      // column.
      m_scriptName = StringUtils.checkStringLength((null==scriptName) ? "" : scriptName, 2000);
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getRoleId()
   {
      return m_roleId;
   }

   public void setRoleId(int roleId)
   {
      m_roleId = roleId;
   }

   public String getScriptName()
   {
      return m_scriptName;
   }

   public void setScriptName(String scriptName)
   {
      // Unlike the constructor, no null-to-empty step happens here.
      m_scriptName = StringUtils.checkStringLength(scriptName, 2000);
   }


   public String toString()
   {
      return ("<== object 'GenSecRsmRoleToScriptMap'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_roleId = '" + m_roleId + "'\n"
               + "    m_scriptName = '" + m_scriptName + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecRsmRoleToScriptMap)super.clone());
   }

}
