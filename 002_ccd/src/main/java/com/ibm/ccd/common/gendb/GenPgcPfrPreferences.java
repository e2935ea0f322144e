/*
 * Holds one row of tpgc_pfr_preferences as six int fields, read and written through plain getters
 * and setters, with toString for a multi-line dump and clone for a copy. GenPgcPfrPreferencesTable
 * builds these from query rows and reads them back to fill its insert and update parameters.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a pfr_preferences row (table tpgc_pfr_preferences).
  * A module instance placed on a customized page, in order; minimized 1 when MyHome shows only its
  * title bar.
  */
public class GenPgcPfrPreferences
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that the table class passes to ArrayList.toArray, so query results
    * come back typed as GenPgcPfrPreferences[].
    */
   public static final GenPgcPfrPreferences[] EMPTY_ARRAY = new GenPgcPfrPreferences[0];

   /**
    * Every field starts at -1, the same value the table class stores for SQL NULL columns, so -1
    * here marks a value that was never set.
    */
   protected int m_companyId = -1;
   protected int m_instanceId = -1;
   protected int m_pageId = -1;
   protected int m_moduleId = -1;
   protected int m_order = -1;
   protected int m_minimized = -1;

   public GenPgcPfrPreferences()
   {
   }

   public GenPgcPfrPreferences(
               int companyId,
               int instanceId,
               int pageId,
               int moduleId,
               int order,
               int minimized
           )
   {
      m_companyId = companyId;
      m_instanceId = instanceId;
      m_pageId = pageId;
      m_moduleId = moduleId;
      m_order = order;
      m_minimized = minimized;
   }

   /**
    * Leaves m_minimized at its initial -1, since no minimized value is given.
    */
   public GenPgcPfrPreferences(
               int companyId,
               int instanceId,
               int pageId,
               int moduleId,
               int order
           )
   {
      m_companyId = companyId;
      m_instanceId = instanceId;
      m_pageId = pageId;
      m_moduleId = moduleId;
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

   public int getInstanceId()
   {
      return m_instanceId;
   }

   public void setInstanceId(int instanceId)
   {
      m_instanceId = instanceId;
   }

   public int getPageId()
   {
      return m_pageId;
   }

   public void setPageId(int pageId)
   {
      m_pageId = pageId;
   }

   public int getModuleId()
   {
      return m_moduleId;
   }

   public void setModuleId(int moduleId)
   {
      m_moduleId = moduleId;
   }

   public int getOrder()
   {
      return m_order;
   }

   public void setOrder(int order)
   {
      m_order = order;
   }

   public int getMinimized()
   {
      return m_minimized;
   }

   public void setMinimized(int minimized)
   {
      m_minimized = minimized;
   }


   public String toString()
   {
      return ("<== object 'GenPgcPfrPreferences'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_instanceId = '" + m_instanceId + "'\n"
               + "    m_pageId = '" + m_pageId + "'\n"
               + "    m_moduleId = '" + m_moduleId + "'\n"
               + "    m_order = '" + m_order + "'\n"
               + "    m_minimized = '" + m_minimized + "'\n"
               + "==>\n");
   }


   /**
    * Field-by-field copy from Object.clone; every field is a primitive int, so the copy shares no
    * state with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenPgcPfrPreferences)super.clone());
   }

}
