/*
 * Holds one row of tctg_noh_node_hierarchy as seven int fields, each starting at -1 until the full
 * constructor or a setter fills it. GenCtgNohNodeHierarchyTable.processRecord builds these beans
 * from query rows, and insert reads them back through the getters in column order. EMPTY_ARRAY is
 * the typed zero-length array given to ArrayList.toArray, so result arrays come out as
 * GenCtgNohNodeHierarchy[].
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a noh_node_hierarchy row (table tctg_noh_node_hierarchy).
  * The parent/child links between the nodes of a spec, in order, per version.
  */
public class GenCtgNohNodeHierarchy
      implements
         Cloneable   
{
   public static final GenCtgNohNodeHierarchy[] EMPTY_ARRAY = new GenCtgNohNodeHierarchy[0];

   /**
    * -1 marks a field not yet set, and it is also what processRecord stores for a SQL NULL, so a
    * fresh bean and a bean read from NULL columns look the same.
    */
   protected int m_companyId = -1;
   protected int m_specId = -1;
   protected int m_parentNodeId = -1;
   protected int m_childNodeId = -1;
   protected int m_order = -1;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgNohNodeHierarchy()
   {
   }

   /**
    * Arguments follow the table's column order, the same order processRecord reads positions 1 to
    * 7 in; no value is checked or limited.
    */
   public GenCtgNohNodeHierarchy(
               int companyId,
               int specId,
               int parentNodeId,
               int childNodeId,
               int order,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_specId = specId;
      m_parentNodeId = parentNodeId;
      m_childNodeId = childNodeId;
      m_order = order;
      m_versionId = versionId;
      m_nextVersionId = nextVersionId;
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

   public int getParentNodeId()
   {
      return m_parentNodeId;
   }

   public void setParentNodeId(int parentNodeId)
   {
      m_parentNodeId = parentNodeId;
   }

   public int getChildNodeId()
   {
      return m_childNodeId;
   }

   public void setChildNodeId(int childNodeId)
   {
      m_childNodeId = childNodeId;
   }

   public int getOrder()
   {
      return m_order;
   }

   public void setOrder(int order)
   {
      m_order = order;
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
    * Gives a multi-line dump with each field name and its value in single quotes, framed by <==
    * and ==> lines.
    */
   public String toString()
   {
      return ("<== object 'GenCtgNohNodeHierarchy'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_specId = '" + m_specId + "'\n"
               + "    m_parentNodeId = '" + m_parentNodeId + "'\n"
               + "    m_childNodeId = '" + m_childNodeId + "'\n"
               + "    m_order = '" + m_order + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * Every field is an int, so the shallow copy from Object.clone is fully independent of the
    * original; because Cloneable is implemented, super.clone does not throw despite the declared
    * exception.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgNohNodeHierarchy)super.clone());
   }

}
