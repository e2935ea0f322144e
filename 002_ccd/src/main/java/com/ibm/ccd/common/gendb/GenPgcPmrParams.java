/*
 * Holds one row of two int ids and two strings, read and written through getters and setters. Both
 * ids start at -1 and both strings at "", so a bean made with the no-argument constructor carries
 * those values until something sets them.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a pmr_params row (table tpgc_pmr_params).
  * The parameters of a module instance of a customized page.
  */
public class GenPgcPmrParams
      implements
         Cloneable   
{
   /**
    * Shared zero-length array, used as the type token when a list of these beans is turned into a
    * typed array.
    */
   public static final GenPgcPmrParams[] EMPTY_ARRAY = new GenPgcPmrParams[0];

   protected int m_companyId = -1;
   protected int m_instanceId = -1;
   protected String m_displayName = "";
   protected String m_paramValue = "";

   public GenPgcPmrParams()
   {
   }

   public GenPgcPmrParams(
               int companyId,
               int instanceId,
               String displayName,
               String paramValue
           )
   {
      m_companyId = companyId;
      m_instanceId = instanceId;
      // A null argument is replaced with "" before StringUtils.checkStringLength sees it, with 255
      // and 4000 as the limits, matching the varchar2 widths of the two text columns.
      m_displayName = StringUtils.checkStringLength((null==displayName) ? "" : displayName, 255);
      m_paramValue = StringUtils.checkStringLength((null==paramValue) ? "" : paramValue, 4000);
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getInstanceId()
   {
      return m_instanceId;
   }

   public void setInstanceId(int instanceId)
   {
      m_instanceId = instanceId;
   }

   public String getDisplayName()
   {
      return m_displayName;
   }

   /**
    * Unlike the constructor, passes the argument to the length check as given, with no
    * null-to-empty step.
    */
   public void setDisplayName(String displayName)
   {
      m_displayName = StringUtils.checkStringLength(displayName, 255);
   }

   public String getParamValue()
   {
      return m_paramValue;
   }

   public void setParamValue(String paramValue)
   {
      m_paramValue = StringUtils.checkStringLength(paramValue, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenPgcPmrParams'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_instanceId = '" + m_instanceId + "'\n"
               + "    m_displayName = '" + m_displayName + "'\n"
               + "    m_paramValue = '" + m_paramValue + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone gives a shallow copy; as all fields are ints or Strings, the copy shares nothing
    * mutable with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenPgcPmrParams)super.clone());
   }

}
