/*
 * Holds one relation-container row: five int ids that start at -1 and one string of group ids that
 * starts empty. The string goes through StringUtils.checkStringLength with a limit of 4000 in both
 * the constructor and its setter. The other fields are stored exactly as given.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a rec_relation_container row (table tctg_rec_relation_container).
  * The catalog holding the related entries of a relationship to a hierarchy.
  */
public class GenCtgRecRelationContainer
      implements
         Cloneable   
{
   public static final GenCtgRecRelationContainer[] EMPTY_ARRAY = new GenCtgRecRelationContainer[0];

   protected int m_companyId = -1;
   protected int m_id = -1;
   protected int m_catalogId = -1;
   protected int m_ctrId = -1;
   protected int m_specId = -1;
   /**
    * Starts as an empty string rather than null, so the getter and toString give "" until a value
    * is set.
    */
   protected String m_inhAttrGroupIds = "";

   public GenCtgRecRelationContainer()
   {
   }

   public GenCtgRecRelationContainer(
               int companyId,
               int id,
               int catalogId,
               int ctrId,
               int specId,
               String inhAttrGroupIds
           )
   {
      m_companyId = companyId;
      m_id = id;
      m_catalogId = catalogId;
      m_ctrId = ctrId;
      m_specId = specId;
      // A null argument is replaced by "" before the length check is made.
      m_inhAttrGroupIds = StringUtils.checkStringLength((null==inhAttrGroupIds) ? "" : inhAttrGroupIds, 4000);
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public int getCatalogId()
   {
      return m_catalogId;
   }

   public void setCatalogId(int catalogId)
   {
      m_catalogId = catalogId;
   }

   public int getCtrId()
   {
      return m_ctrId;
   }

   public void setCtrId(int ctrId)
   {
      m_ctrId = ctrId;
   }

   public int getSpecId()
   {
      return m_specId;
   }

   public void setSpecId(int specId)
   {
      m_specId = specId;
   }

   public String getInhAttrGroupIds()
   {
      return m_inhAttrGroupIds;
   }

   public void setInhAttrGroupIds(String inhAttrGroupIds)
   {
      // Unlike the constructor, this setter hands null straight to the length check without first
      // replacing it with "".
      m_inhAttrGroupIds = StringUtils.checkStringLength(inhAttrGroupIds, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenCtgRecRelationContainer'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_catalogId = '" + m_catalogId + "'\n"
               + "    m_ctrId = '" + m_ctrId + "'\n"
               + "    m_specId = '" + m_specId + "'\n"
               + "    m_inhAttrGroupIds = '" + m_inhAttrGroupIds + "'\n"
               + "==>\n");
   }


   /**
    * The shallow copy shares the group-id string with the original. Java strings cannot change,
    * and the setter replaces the reference rather than editing it, so neither copy can alter the
    * other's text.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgRecRelationContainer)super.clone());
   }

}
