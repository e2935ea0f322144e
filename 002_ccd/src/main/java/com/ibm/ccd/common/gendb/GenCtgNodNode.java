/*
 * Holds one row of tctg_nod_node as a mutable bean: company and spec ids, the node's own id, a
 * type string, a name and the version range versionId to nextVersionId. GenCtgNodNodeTable fills
 * it from query rows and reads it through the getters when inserting. Fields start at -1 or the
 * empty string, matching the table class's NULL defaults.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a nod_node row (table tctg_nod_node).
  * A node (attribute) of a spec; name holds its path relative to the spec.
  */
public class GenCtgNodNode
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that the table class passes to toArray so its results are typed
    * GenCtgNodNode[].
    */
   public static final GenCtgNodNode[] EMPTY_ARRAY = new GenCtgNodNode[0];

   protected int m_companyId = -1;
   protected int m_specId = -1;
   protected int m_id = -1;
   protected String m_type = "";
   protected String m_name = "";
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgNodNode()
   {
   }

   public GenCtgNodNode(
               int companyId,
               int specId,
               int id,
               String type,
               String name,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_specId = specId;
      m_id = id;
      // A null type or name becomes the empty string first; 50 and 2000 are the widths of nod_type
      // and nod_name in the create statement.
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 50);
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 2000);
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

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      // The setter passes the value to the length check as given, with no null-to-empty step.
      m_type = StringUtils.checkStringLength(type, 50);
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      m_name = StringUtils.checkStringLength(name, 2000);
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
      return ("<== object 'GenCtgNodNode'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_specId = '" + m_specId + "'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies the fields one by one; they are ints and immutable Strings, so the copy
    * shares no mutable state with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgNodNode)super.clone());
   }

}
