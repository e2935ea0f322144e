/*
 * Carries one tctg_cad_category_detail row as a mutable bean: three ids, two version numbers and a
 * byte array, with -1 marking an unset id and null marking no blob. GenCtgCadCategoryDetailTable
 * fills it through the full constructor and reads it through the getters.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a cad_category_detail row (table tctg_cad_category_detail).
  * The serialized attribute values of a category, GZIP-compressed in the blob; the row bean holds
  * them uncompressed.
  */
public class GenCtgCadCategoryDetail
      implements
         Cloneable   
{
   /**
    * Zero-length array handed to toArray so query results come back typed as
    * GenCtgCadCategoryDetail[].
    */
   public static final GenCtgCadCategoryDetail[] EMPTY_ARRAY = new GenCtgCadCategoryDetail[0];

   protected int m_companyId = -1;
   protected int m_categoryId = -1;
   protected int m_catTreeId = -1;
   /**
    * null stands for no blob; processRecord also yields null for a NULL or empty cad_blob column.
    */
   protected byte[] m_blobvalue = null;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgCadCategoryDetail()
   {
   }

   public GenCtgCadCategoryDetail(
               int companyId,
               int categoryId,
               int catTreeId,
               byte[] blobvalue,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_categoryId = categoryId;
      m_catTreeId = catTreeId;
      // The array reference is stored as given, without a copy, so later changes the caller makes
      // to its bytes show up in the bean; getBlobvalue hands out the same array.
      m_blobvalue = blobvalue;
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

   public int getCategoryId()
   {
      return m_categoryId;
   }

   public void setCategoryId(int categoryId)
   {
      m_categoryId = categoryId;
   }

   public int getCatTreeId()
   {
      return m_catTreeId;
   }

   public void setCatTreeId(int catTreeId)
   {
      m_catTreeId = catTreeId;
   }

   public byte[] getBlobvalue()
   {
      return m_blobvalue;
   }

   public void setBlobvalue(byte[] blobvalue)
   {
      m_blobvalue = blobvalue;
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
      // Prints the blob as its byte count, for example '128 bytes', or 'null', never its contents.
      return ("<== object 'GenCtgCadCategoryDetail'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_categoryId = '" + m_categoryId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_blobvalue = '" + (null == m_blobvalue ? "null" : m_blobvalue.length + " bytes") + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // super.clone copies field by field, so the clone and the original share one byte array;
      // writing into it through either shows in both.
      return ((GenCtgCadCategoryDetail)super.clone());
   }

}
