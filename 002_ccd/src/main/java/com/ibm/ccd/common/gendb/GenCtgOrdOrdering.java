/*
 * Holds one ordering record as six int ids, each -1 until it is set, with getters, setters, a
 * multi-line text dump and a shallow copy. Nothing here reads or writes the database; values only
 * come in through the constructor and the setters.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a ord_ordering row (table tctg_ord_ordering).
  * The ordering of the items and categories of a catalog within one of its category trees; the
  * order itself is in tctg_odd_ord_detail.
  */
public class GenCtgOrdOrdering
      implements
         Cloneable   
{
   /**
    * A shared zero-length array, usable as an empty result or as the type template for
    * List.toArray.
    */
   public static final GenCtgOrdOrdering[] EMPTY_ARRAY = new GenCtgOrdOrdering[0];

   /**
    * Every id field starts at -1, so an object made with the no-argument constructor reports -1
    * for any id not yet set.
    */
   protected int m_companyId = -1;
   protected int m_id = -1;
   protected int m_catalogId = -1;
   protected int m_catTreeId = -1;
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgOrdOrdering()
   {
   }

   /**
    * Copies the six ids exactly as given, with no range or sign check, so a -1 passed in cannot be
    * told apart from an unset field.
    */
   public GenCtgOrdOrdering(
               int companyId,
               int id,
               int catalogId,
               int catTreeId,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_id = id;
      m_catalogId = catalogId;
      m_catTreeId = catTreeId;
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

   public int getCatTreeId()
   {
      return m_catTreeId;
   }

   public void setCatTreeId(int catTreeId)
   {
      m_catTreeId = catTreeId;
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
      return ("<== object 'GenCtgOrdOrdering'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_catalogId = '" + m_catalogId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies all six int fields by value, so the copy shares no state with the
    * original. Because the class implements Cloneable, super.clone does not raise the declared
    * exception here.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgOrdOrdering)super.clone());
   }

}
