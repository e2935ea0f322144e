/*
 * Holds one row of tctg_itd_item_detail as a mutable bean: three ids, a byte array and a version
 * range, with each int starting at -1 and the array at null until set. The six-argument
 * constructor and the setters fill the fields, and the getters read them. toString prints the
 * fields with the array shown only by its length. clone gives a field-by-field copy.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a itd_item_detail row (table tctg_itd_item_detail).
  * The serialized attribute values of an item, GZIP-compressed in the blob; the row bean holds
  * them uncompressed.
  */
public class GenCtgItdItemDetail
      implements
         Cloneable   
{
   /**
    * A shared zero-length array that GenCtgItdItemDetailTable.process passes to toArray, so its
    * result has the runtime type GenCtgItdItemDetail[].
    */
   public static final GenCtgItdItemDetail[] EMPTY_ARRAY = new GenCtgItdItemDetail[0];

   protected int m_companyId = -1;
   protected int m_itemId = -1;
   protected int m_catalogId = -1;
   protected byte[] m_blobvalue = null;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgItdItemDetail()
   {
   }

   public GenCtgItdItemDetail(
               int companyId,
               int itemId,
               int catalogId,
               byte[] blobvalue,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_itemId = itemId;
      m_catalogId = catalogId;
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

   public int getItemId()
   {
      return m_itemId;
   }

   public void setItemId(int itemId)
   {
      m_itemId = itemId;
   }

   public int getCatalogId()
   {
      return m_catalogId;
   }

   public void setCatalogId(int catalogId)
   {
      m_catalogId = catalogId;
   }

   /**
    * Returns the held array itself, not a copy, so a caller that changes its bytes changes this
    * bean too.
    */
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
      // The blob is printed as its length, for example "1024 bytes", so printing a row does not
      // dump its contents.
      return ("<== object 'GenCtgItdItemDetail'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_itemId = '" + m_itemId + "'\n"
               + "    m_catalogId = '" + m_catalogId + "'\n"
               + "    m_blobvalue = '" + (null == m_blobvalue ? "null" : m_blobvalue.length + " bytes") + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone copies field by field, so the copy and the original share one m_blobvalue
      // array.
      return ((GenCtgItdItemDetail)super.clone());
   }

}
