/*
 * Holds one tper_par_params row as a mutable bean: company and instance ids plus a parameter's
 * name, display name and value, each string passed through StringUtils.checkStringLength with its
 * limit (255, 255, 4000). The five-argument constructor turns null strings into "" before that
 * check, while the setters apply the same limit without that step. toString prints every field for
 * logs, and clone gives a field-by-field copy.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a par_params row (table tper_par_params).
  * The parameters of a module instance on a My Home page.
  */
public class GenPerParParams
      implements
         Cloneable   
{
   /**
    * Shared zero-length array, handy as the type argument to toArray when a GenPerParParams[] is
    * wanted.
    */
   public static final GenPerParParams[] EMPTY_ARRAY = new GenPerParParams[0];

   /**
    * Both ids start at -1 and the strings at "", which is what a bean from the no-argument
    * constructor keeps until a setter runs.
    */
   protected int m_companyId = -1;
   protected int m_instanceId = -1;
   protected String m_paramName = "";
   protected String m_displayName = "";
   protected String m_paramValue = "";

   public GenPerParParams()
   {
   }

   public GenPerParParams(
               int companyId,
               int instanceId,
               String paramName,
               String displayName,
               String paramValue
           )
   {
      m_companyId = companyId;
      m_instanceId = instanceId;
      m_paramName = StringUtils.checkStringLength((null==paramName) ? "" : paramName, 255);
      m_displayName = StringUtils.checkStringLength((null==displayName) ? "" : displayName, 255);
      // The value gets the widest limit, 4000, against 255 for each of the two names; what happens
      // to a longer string is decided inside checkStringLength.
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

   public String getParamName()
   {
      return m_paramName;
   }

   public void setParamName(String paramName)
   {
      // The setters apply the same limits as the constructor (255 here, 255 for the display name,
      // 4000 for the value), so both paths check a string the same way apart from the null step.
      m_paramName = StringUtils.checkStringLength(paramName, 255);
   }

   public String getDisplayName()
   {
      return m_displayName;
   }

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


   /**
    * Each field is printed between quotes on its own line, so an empty string shows as '' and can
    * be told apart from a value of spaces.
    */
   public String toString()
   {
      return ("<== object 'GenPerParParams'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_instanceId = '" + m_instanceId + "'\n"
               + "    m_paramName = '" + m_paramName + "'\n"
               + "    m_displayName = '" + m_displayName + "'\n"
               + "    m_paramValue = '" + m_paramValue + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies each field; two ints and three immutable Strings leave the copy sharing
    * nothing that can change.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenPerParParams)super.clone());
   }

}
