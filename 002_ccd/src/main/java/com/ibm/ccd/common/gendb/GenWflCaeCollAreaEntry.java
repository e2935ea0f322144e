/*
 * Holds one row of twfl_cae_coll_area_entry in memory: the company, collaboration area and entry
 * ids, two step path ids, a deadline, a data string, a one-character availability flag and a lock
 * id. Ints start at -1, the deadline at null, the data at an empty string and the flag at a space.
 * These are the same values GenWflCaeCollAreaEntryTable substitutes for SQL NULLs. The data string
 * goes through StringUtils.checkStringLength with a limit of 4000, which is the width of the
 * cae_data column.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a cae_coll_area_entry row (table twfl_cae_coll_area_entry).
  * An entry of a collaboration area in one of its steps: its deadline, step data, whether it is
  * available (Y) to be worked on, and the lock reserving it (-1 for none).
  */
public class GenWflCaeCollAreaEntry
      implements
         Cloneable   
{
   public static final GenWflCaeCollAreaEntry[] EMPTY_ARRAY = new GenWflCaeCollAreaEntry[0];

   protected int m_cmpId = -1;
   protected int m_caId = -1;
   protected int m_entryId = -1;
   protected int m_stepPathId = -1;
   protected int m_deadlineStepPathId = -1;
   protected Date m_deadline = null;
   protected String m_data = "";
   /**
    * A space means no flag was read or set, and the table code also stores a NULL or empty
    * cae_available as this same space.
    */
   protected char m_available = ' ';
   protected int m_lockId = -1;

   public GenWflCaeCollAreaEntry()
   {
   }

   public GenWflCaeCollAreaEntry(
               int cmpId,
               int caId,
               int entryId,
               int stepPathId,
               int deadlineStepPathId,
               Date deadline,
               String data,
               char available,
               int lockId
           )
   {
      m_cmpId = cmpId;
      m_caId = caId;
      m_entryId = entryId;
      m_stepPathId = stepPathId;
      m_deadlineStepPathId = deadlineStepPathId;
      m_deadline = deadline;
      // Null data is swapped for an empty string before the length check; setData does no such
      // swap.
      m_data = StringUtils.checkStringLength((null==data) ? "" : data, 4000);
      m_available = available;
      m_lockId = lockId;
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

   public int getStepPathId()
   {
      return m_stepPathId;
   }

   public void setStepPathId(int stepPathId)
   {
      m_stepPathId = stepPathId;
   }

   public int getDeadlineStepPathId()
   {
      return m_deadlineStepPathId;
   }

   public void setDeadlineStepPathId(int deadlineStepPathId)
   {
      m_deadlineStepPathId = deadlineStepPathId;
   }

   public Date getDeadline()
   {
      return m_deadline;
   }

   public void setDeadline(Date deadline)
   {
      m_deadline = deadline;
   }

   public String getData()
   {
      return m_data;
   }

   public void setData(String data)
   {
      // A null argument reaches checkStringLength unchanged here, unlike in the constructor.
      m_data = StringUtils.checkStringLength(data, 4000);
   }

   public char getAvailable()
   {
      return m_available;
   }

   public void setAvailable(char available)
   {
      m_available = available;
   }

   public int getLockId()
   {
      return m_lockId;
   }

   public void setLockId(int lockId)
   {
      m_lockId = lockId;
   }


   public String toString()
   {
      return ("<== object 'GenWflCaeCollAreaEntry'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_caId = '" + m_caId + "'\n"
               + "    m_entryId = '" + m_entryId + "'\n"
               + "    m_stepPathId = '" + m_stepPathId + "'\n"
               + "    m_deadlineStepPathId = '" + m_deadlineStepPathId + "'\n"
               + "    m_deadline = '" + m_deadline + "'\n"
               + "    m_data = '" + m_data + "'\n"
               + "    m_available = '" + m_available + "'\n"
               + "    m_lockId = '" + m_lockId + "'\n"
               + "==>\n");
   }


   /**
    * The copy shares the deadline's Date object with the original, because Object.clone copies the
    * reference. The other fields are primitives or strings.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflCaeCollAreaEntry)super.clone());
   }

}
