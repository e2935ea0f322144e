/*
 * Holds one lock row for an entry in a collaboration-area step as a mutable bean, with getters and
 * setters, a debugging toString and a shallow clone. Only containerType is a string. The
 * constructor turns a null containerType into "" and then applies StringUtils.checkStringLength
 * with limit 20, while setContainerType passes its argument to that check unchanged.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a cel_coll_entry_lock row (table twfl_cel_coll_entry_lock).
  * A reservation of an entry in a step of a collaboration area by a user.
  */
public class GenWflCelCollEntryLock
      implements
         Cloneable   
{
   /**
    * A shared zero-length array that can serve as the type token for toArray or as an empty
    * result.
    */
   public static final GenWflCelCollEntryLock[] EMPTY_ARRAY = new GenWflCelCollEntryLock[0];

   /**
    * Every int field starts at -1 and containerType at "", so these are the values a bean built
    * with the no-argument constructor holds; m_timeAcquired starts as null.
    */
   protected int m_id = -1;
   protected int m_cmpId = -1;
   protected int m_containerId = -1;
   protected String m_containerType = "";
   protected int m_entryId = -1;
   protected int m_stepPathId = -1;
   protected int m_userId = -1;
   protected Date m_timeAcquired = null;

   public GenWflCelCollEntryLock()
   {
   }

   public GenWflCelCollEntryLock(
               int id,
               int cmpId,
               int containerId,
               String containerType,
               int entryId,
               int stepPathId,
               int userId,
               Date timeAcquired
           )
   {
      m_id = id;
      m_cmpId = cmpId;
      m_containerId = containerId;
      m_containerType = StringUtils.checkStringLength((null==containerType) ? "" : containerType, 20);
      m_entryId = entryId;
      m_stepPathId = stepPathId;
      m_userId = userId;
      // The Date is stored as passed, not copied, so later changes to the caller's Date object
      // show through getTimeAcquired.
      m_timeAcquired = timeAcquired;
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public int getContainerId()
   {
      return m_containerId;
   }

   public void setContainerId(int containerId)
   {
      m_containerId = containerId;
   }

   public String getContainerType()
   {
      return m_containerType;
   }

   public void setContainerType(String containerType)
   {
      m_containerType = StringUtils.checkStringLength(containerType, 20);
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

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }

   public Date getTimeAcquired()
   {
      return m_timeAcquired;
   }

   public void setTimeAcquired(Date timeAcquired)
   {
      m_timeAcquired = timeAcquired;
   }


   public String toString()
   {
      return ("<== object 'GenWflCelCollEntryLock'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_containerId = '" + m_containerId + "'\n"
               + "    m_containerType = '" + m_containerType + "'\n"
               + "    m_entryId = '" + m_entryId + "'\n"
               + "    m_stepPathId = '" + m_stepPathId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_timeAcquired = '" + m_timeAcquired + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone makes a shallow copy, so the clone and the original share the same
    * m_timeAcquired Date.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflCelCollEntryLock)super.clone());
   }

}
