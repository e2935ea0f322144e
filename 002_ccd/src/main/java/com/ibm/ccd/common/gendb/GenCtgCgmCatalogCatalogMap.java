/*
 * Holds one row of the catalog-to-catalog map table as a plain mutable value of seven ints:
 * company, source catalog and node, destination catalog and node, and a version range. It offers
 * getters and setters, a multi-line debug string and a field-by-field clone, and it stores
 * whatever values it is given without checking them.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a cgm_catalog_catalog_map row (table tctg_cgm_catalog_catalog_map).
  * The relationship (link) attributes of a catalog: its node src_node_id links to the items of
  * catalog dst_ctg_id by their node dst_node_id.
  */
public class GenCtgCgmCatalogCatalogMap
      implements
         Cloneable   
{
   /**
    * A shared zero-length array that can serve as the type template for toArray, or as an empty
    * result without a new allocation.
    */
   public static final GenCtgCgmCatalogCatalogMap[] EMPTY_ARRAY = new GenCtgCgmCatalogCatalogMap[0];

   /**
    * Every field starts at -1, so a bean from the no-argument constructor carries -1 for each id
    * until it is set.
    */
   protected int m_companyId = -1;
   protected int m_srcCtgId = -1;
   protected int m_srcNodeId = -1;
   protected int m_dstCtgId = -1;
   protected int m_dstNodeId = -1;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgCgmCatalogCatalogMap()
   {
   }

   /**
    * The arguments are stored as given, with no range or sign check, and the parameter order is
    * the same as the field order above.
    */
   public GenCtgCgmCatalogCatalogMap(
               int companyId,
               int srcCtgId,
               int srcNodeId,
               int dstCtgId,
               int dstNodeId,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_srcCtgId = srcCtgId;
      m_srcNodeId = srcNodeId;
      m_dstCtgId = dstCtgId;
      m_dstNodeId = dstNodeId;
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

   public int getSrcCtgId()
   {
      return m_srcCtgId;
   }

   public void setSrcCtgId(int srcCtgId)
   {
      m_srcCtgId = srcCtgId;
   }

   public int getSrcNodeId()
   {
      return m_srcNodeId;
   }

   public void setSrcNodeId(int srcNodeId)
   {
      m_srcNodeId = srcNodeId;
   }

   public int getDstCtgId()
   {
      return m_dstCtgId;
   }

   public void setDstCtgId(int dstCtgId)
   {
      m_dstCtgId = dstCtgId;
   }

   public int getDstNodeId()
   {
      return m_dstNodeId;
   }

   public void setDstNodeId(int dstNodeId)
   {
      m_dstNodeId = dstNodeId;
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
      // Prints each field on its own line with its value in single quotes, between the <== and ==>
      // markers.
      return ("<== object 'GenCtgCgmCatalogCatalogMap'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_srcCtgId = '" + m_srcCtgId + "'\n"
               + "    m_srcNodeId = '" + m_srcNodeId + "'\n"
               + "    m_dstCtgId = '" + m_dstCtgId + "'\n"
               + "    m_dstNodeId = '" + m_dstNodeId + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * Because the class implements Cloneable, Object.clone succeeds and copies all seven ints, so
    * the clone is independent of the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgCgmCatalogCatalogMap)super.clone());
   }

}
