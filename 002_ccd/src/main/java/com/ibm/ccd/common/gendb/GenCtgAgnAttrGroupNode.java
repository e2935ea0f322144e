/*
 * Holds one tctg_agn_attr_group_node row as seven plain fields. They are filled either field by
 * field through the setters or all at once by the constructor, which
 * GenCtgAgnAttrGroupNodeTable.processRecord calls for each result row. The ints start at -1 and
 * the included code at "", the same values the table class uses for SQL NULLs, so a new object and
 * a row of NULLs look alike. The included code goes through StringUtils.checkStringLength with
 * limit 1, matching the varchar2(1) column.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a agn_attr_group_node row (table tctg_agn_attr_group_node).
  * A spec node that belongs to an attribute collection; included tells how (L on its own, G
  * through a dynamic grouping node, R through a dynamic spec).
  */
public class GenCtgAgnAttrGroupNode
      implements
         Cloneable   
{
   /**
    * GenCtgAgnAttrGroupNodeTable passes this shared zero-length array to toArray so its result
    * arrays have this element type; an empty result returns this very instance.
    */
   public static final GenCtgAgnAttrGroupNode[] EMPTY_ARRAY = new GenCtgAgnAttrGroupNode[0];

   protected int m_attrGroupId = -1;
   protected int m_companyId = -1;
   protected int m_specId = -1;
   protected int m_nodeId = -1;
   protected String m_included = "";
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgAgnAttrGroupNode()
   {
   }

   public GenCtgAgnAttrGroupNode(
               int attrGroupId,
               int companyId,
               int specId,
               int nodeId,
               String included,
               int versionId,
               int nextVersionId
           )
   {
      m_attrGroupId = attrGroupId;
      m_companyId = companyId;
      m_specId = specId;
      m_nodeId = nodeId;
      // A null included becomes "" before the length check, so this field is not null after this
      // constructor.
      m_included = StringUtils.checkStringLength((null==included) ? "" : included, 1);
      m_versionId = versionId;
      m_nextVersionId = nextVersionId;
   }

   public int getAttrGroupId()
   {
      return m_attrGroupId;
   }

   public void setAttrGroupId(int attrGroupId)
   {
      m_attrGroupId = attrGroupId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getSpecId()
   {
      return m_specId;
   }

   public void setSpecId(int specId)
   {
      m_specId = specId;
   }

   public int getNodeId()
   {
      return m_nodeId;
   }

   public void setNodeId(int nodeId)
   {
      m_nodeId = nodeId;
   }

   public String getIncluded()
   {
      return m_included;
   }

   public void setIncluded(String included)
   {
      // Unlike the constructor, a null argument reaches checkStringLength unchanged here.
      m_included = StringUtils.checkStringLength(included, 1);
   }

   public int getVersionId()
   {
      return m_versionId;
   }

   public void setVersionId(int versionId)
   {
      m_versionId = versionId;
   }

   public int getNextVersionId()
   {
      return m_nextVersionId;
   }

   public void setNextVersionId(int nextVersionId)
   {
      m_nextVersionId = nextVersionId;
   }


   public String toString()
   {
      return ("<== object 'GenCtgAgnAttrGroupNode'\n"
               + "    m_attrGroupId = '" + m_attrGroupId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_specId = '" + m_specId + "'\n"
               + "    m_nodeId = '" + m_nodeId + "'\n"
               + "    m_included = '" + m_included + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone copies field by field, which works only because the class implements
      // Cloneable. All fields are ints or an immutable String, so the copy shares nothing that can
      // change.
      return ((GenCtgAgnAttrGroupNode)super.clone());
   }

}
