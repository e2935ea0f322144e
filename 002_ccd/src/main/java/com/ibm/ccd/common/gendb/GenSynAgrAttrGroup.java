/*
 * Holds one attribute-group row: company id and group id, each -1 until set, and a name that
 * starts as the empty string. The constructor and the name setter both pass the name through
 * StringUtils.checkStringLength with 255, the width of the varchar2(255) column.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a agr_attr_group row (table tsyn_agr_attr_group).
  * The attribute collections offered for syndications.
  */
public class GenSynAgrAttrGroup
      implements
         Cloneable   
{
   public static final GenSynAgrAttrGroup[] EMPTY_ARRAY = new GenSynAgrAttrGroup[0];

   protected int m_companyId = -1;
   protected int m_attrGroupId = -1;
   protected String m_attrGroupName = "";

   public GenSynAgrAttrGroup()
   {
   }

   public GenSynAgrAttrGroup(
               int companyId,
               int attrGroupId,
               String attrGroupName
           )
   {
      m_companyId = companyId;
      m_attrGroupId = attrGroupId;
      // A null name is turned into the empty string before the length check. setAttrGroupName does
      // not do this and passes its argument on as it is.
      m_attrGroupName = StringUtils.checkStringLength((null==attrGroupName) ? "" : attrGroupName, 255);
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getAttrGroupId()
   {
      return m_attrGroupId;
   }

   public void setAttrGroupId(int attrGroupId)
   {
      m_attrGroupId = attrGroupId;
   }

   public String getAttrGroupName()
   {
      return m_attrGroupName;
   }

   public void setAttrGroupName(String attrGroupName)
   {
      m_attrGroupName = StringUtils.checkStringLength(attrGroupName, 255);
   }


   public String toString()
   {
      return ("<== object 'GenSynAgrAttrGroup'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_attrGroupId = '" + m_attrGroupId + "'\n"
               + "    m_attrGroupName = '" + m_attrGroupName + "'\n"
               + "==>\n");
   }


   /**
    * The name is an immutable String, so the shallow copy from Object.clone shares nothing that
    * can change.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSynAgrAttrGroup)super.clone());
   }

}
