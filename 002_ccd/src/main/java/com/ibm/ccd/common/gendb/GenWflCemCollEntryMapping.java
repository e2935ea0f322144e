/*
 * Holds one row of twfl_cem_coll_entry_mapping as five int fields with getters and setters, plus a
 * text dump and a shallow copy.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a cem_coll_entry_mapping row (table twfl_cem_coll_entry_mapping).
  * Maps an entry of a collaboration area to the source entry it was checked out from.
  */
public class GenWflCemCollEntryMapping
      implements
         Cloneable   
{
   /**
    * GenWflCemCollEntryMappingTable passes this to toArray so query results come back typed as
    * this class.
    */
   public static final GenWflCemCollEntryMapping[] EMPTY_ARRAY = new GenWflCemCollEntryMapping[0];

   /**
    * Each id starts at -1, the same value the table class puts in place of SQL NULL, so an unset
    * field and a NULL column read alike.
    */
   protected int m_cmpId = -1;
   protected int m_caId = -1;
   protected int m_entryId = -1;
   protected int m_srcEntryId = -1;
   protected int m_srcContainerId = -1;

   public GenWflCemCollEntryMapping()
   {
   }

   /**
    * Arguments follow the table's column order, the order in which processRecord reads them;
    * entryId holds the cem_ca_entry_id column.
    */
   public GenWflCemCollEntryMapping(
               int cmpId,
               int caId,
               int entryId,
               int srcEntryId,
               int srcContainerId
           )
   {
      m_cmpId = cmpId;
      m_caId = caId;
      m_entryId = entryId;
      m_srcEntryId = srcEntryId;
      m_srcContainerId = srcContainerId;
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public int getCaId()
   {
      return m_caId;
   }

   public void setCaId(int caId)
   {
      m_caId = caId;
   }

   public int getEntryId()
   {
      return m_entryId;
   }

   public void setEntryId(int entryId)
   {
      m_entryId = entryId;
   }

   public int getSrcEntryId()
   {
      return m_srcEntryId;
   }

   public void setSrcEntryId(int srcEntryId)
   {
      m_srcEntryId = srcEntryId;
   }

   public int getSrcContainerId()
   {
      return m_srcContainerId;
   }

   public void setSrcContainerId(int srcContainerId)
   {
      m_srcContainerId = srcContainerId;
   }


   public String toString()
   {
      return ("<== object 'GenWflCemCollEntryMapping'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_caId = '" + m_caId + "'\n"
               + "    m_entryId = '" + m_entryId + "'\n"
               + "    m_srcEntryId = '" + m_srcEntryId + "'\n"
               + "    m_srcContainerId = '" + m_srcContainerId + "'\n"
               + "==>\n");
   }


   /**
    * super.clone copies each field, and all are ints, so the copy shares nothing with this object.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflCemCollEntryMapping)super.clone());
   }

}
