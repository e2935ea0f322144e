/*
 * Carries one search template row as five int ids and a name, with plain getters and setters;
 * GenRssRsaSearchAttrGroupTable builds these from query rows and reads them back for insert and
 * update.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a rsa_search_attr_group row (table trss_rsa_search_attr_group).
  * A search template: an attribute collection (same id in tctg_atg_attr_group) offered for
  * searching a container, for one user or all.
  */
public class GenRssRsaSearchAttrGroup
      implements
         Cloneable   
{
   /**
    * Shared zero-length array, used as the toArray target that gives result arrays this element
    * type.
    */
   public static final GenRssRsaSearchAttrGroup[] EMPTY_ARRAY = new GenRssRsaSearchAttrGroup[0];

   /**
    * -1 matches the table class's default for NULL int columns.
    */
   protected int m_id = -1;
   protected int m_companyId = -1;
   protected int m_userId = -1;
   protected int m_containerId = -1;
   protected int m_stepId = -1;
   protected String m_name = "";

   public GenRssRsaSearchAttrGroup()
   {
   }

   public GenRssRsaSearchAttrGroup(
               int id,
               int companyId,
               int userId,
               int containerId,
               int stepId,
               String name
           )
   {
      m_id = id;
      m_companyId = companyId;
      m_userId = userId;
      m_containerId = containerId;
      m_stepId = stepId;
      // A null name becomes an empty string before the check against 255, the size of the rsa_name
      // column.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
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

   public int getContainerId()
   {
      return m_containerId;
   }

   public void setContainerId(int containerId)
   {
      m_containerId = containerId;
   }

   public int getStepId()
   {
      return m_stepId;
   }

   public void setStepId(int stepId)
   {
      m_stepId = stepId;
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      // Unlike the constructor, a null name is passed on without first becoming an empty string.
      m_name = StringUtils.checkStringLength(name, 255);
   }


   public String toString()
   {
      return ("<== object 'GenRssRsaSearchAttrGroup'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_containerId = '" + m_containerId + "'\n"
               + "    m_stepId = '" + m_stepId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // A field-by-field copy; every field is an int or an immutable String, so the copy shares
      // nothing mutable.
      return ((GenRssRsaSearchAttrGroup)super.clone());
   }

}
