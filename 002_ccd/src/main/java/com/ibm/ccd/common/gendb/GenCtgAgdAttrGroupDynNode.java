/*
 * Holds one row of tctg_agd_attr_group_dyn_node as six int fields. Each field starts at -1, the
 * same value the table class substitutes for SQL NULLs.
 * GenCtgAgdAttrGroupDynNodeTable.processRecord fills it through the six-argument constructor,
 * whose parameter order matches the table's column order. The setters then change single fields.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a agd_attr_group_dyn_node row (table tctg_agd_attr_group_dyn_node).
  * A dynamic entry of an attribute collection: a grouping node (or a whole spec, node id -1) whose
  * nodes the collection holds as they are at the time.
  */
public class GenCtgAgdAttrGroupDynNode
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that the table class passes to toArray, so its results come back
    * typed as this class.
    */
   public static final GenCtgAgdAttrGroupDynNode[] EMPTY_ARRAY = new GenCtgAgdAttrGroupDynNode[0];

   protected int m_attrGroupId = -1;
   protected int m_companyId = -1;
   protected int m_specId = -1;
   protected int m_nodeId = -1;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgAgdAttrGroupDynNode()
   {
   }

   /**
    * Arguments must come in column order, because processRecord passes result positions 1 to 6 in
    * sequence.
    */
   public GenCtgAgdAttrGroupDynNode(
               int attrGroupId,
               int companyId,
               int specId,
               int nodeId,
               int versionId,
               int nextVersionId
           )
   {
      m_attrGroupId = attrGroupId;
      m_companyId = companyId;
      m_specId = specId;
      m_nodeId = nodeId;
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


   /**
    * Multi-line debug text with each field in quotes; a -1 may mean a field never set or a NULL
    * column.
    */
   public String toString()
   {
      return ("<== object 'GenCtgAgdAttrGroupDynNode'\n"
               + "    m_attrGroupId = '" + m_attrGroupId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_specId = '" + m_specId + "'\n"
               + "    m_nodeId = '" + m_nodeId + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * Field-by-field copy from Object.clone; as every field is an int, the copy shares no state
    * with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgAgdAttrGroupDynNode)super.clone());
   }

}
