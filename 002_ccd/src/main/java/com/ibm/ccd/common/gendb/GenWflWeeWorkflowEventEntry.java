/*
 * Holds one row of twfl_wee_workflow_event_entry as two int ids and a status string, with getters,
 * setters, a debug dump and a shallow copy. The constructor maps a null status to "" and passes
 * it, with the column limit of 50, to StringUtils.checkStringLength; the setter passes its
 * argument on without that null mapping.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a wee_workflow_event_entry row (table twfl_wee_workflow_event_entry).
  * An entry an event of twfl_wfe_workflow_event applies to, with its state.
  */
public class GenWflWeeWorkflowEventEntry
      implements
         Cloneable   
{
   public static final GenWflWeeWorkflowEventEntry[] EMPTY_ARRAY = new GenWflWeeWorkflowEventEntry[0];

   /**
    * -1 and "" are what a bean built with the no-argument constructor holds, and they match the
    * values the table class uses for SQL NULLs.
    */
   protected int m_eventId = -1;
   protected int m_entryId = -1;
   protected String m_eventEntryStatus = "";

   public GenWflWeeWorkflowEventEntry()
   {
   }

   public GenWflWeeWorkflowEventEntry(
               int eventId,
               int entryId,
               String eventEntryStatus
           )
   {
      m_eventId = eventId;
      m_entryId = entryId;
      m_eventEntryStatus = StringUtils.checkStringLength((null==eventEntryStatus) ? "" : eventEntryStatus, 50);
   }

   public int getEventId()
   {
      return m_eventId;
   }

   public void setEventId(int eventId)
   {
      m_eventId = eventId;
   }

   public int getEntryId()
   {
      return m_entryId;
   }

   public void setEntryId(int entryId)
   {
      m_entryId = entryId;
   }

   public String getEventEntryStatus()
   {
      return m_eventEntryStatus;
   }

   public void setEventEntryStatus(String eventEntryStatus)
   {
      m_eventEntryStatus = StringUtils.checkStringLength(eventEntryStatus, 50);
   }


   public String toString()
   {
      return ("<== object 'GenWflWeeWorkflowEventEntry'\n"
               + "    m_eventId = '" + m_eventId + "'\n"
               + "    m_entryId = '" + m_entryId + "'\n"
               + "    m_eventEntryStatus = '" + m_eventEntryStatus + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies the three fields, so the copy shares the same String; Strings are
    * immutable, so a setter call on one copy does not show in the other.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflWeeWorkflowEventEntry)super.clone());
   }

}
