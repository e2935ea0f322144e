/*
 * Holds one row of the twfl_wfe_workflow_event table as a mutable bean. The row has ids, the
 * event's type and status, the steps involved, the exit value, the posting user, a comment, a lock
 * flag, and start and finish times. The full constructor and the string setters pass each string
 * through StringUtils.checkStringLength with the width of its column. GenWflWfeWorkflowEventTable
 * builds instances from result sets and reads them back through the getters for inserts and
 * updates.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a wfe_workflow_event row (table twfl_wfe_workflow_event).
  * An event posted to the workflow engine (entries moving into steps, checkouts, lock requests
  * ...) and its processing state.
  */
public class GenWflWfeWorkflowEvent
      implements
         Cloneable   
{
   /**
    * Shared zero-length array; GenWflWfeWorkflowEventTable passes it to ArrayList.toArray so query
    * results come back typed as GenWflWfeWorkflowEvent[].
    */
   public static final GenWflWfeWorkflowEvent[] EMPTY_ARRAY = new GenWflWfeWorkflowEvent[0];

   /**
    * Integer ids start at -1, strings at empty, the lock flag at a blank and the dates at null,
    * the same values the table class uses for SQL NULL columns, so a bean from the no-argument
    * constructor matches a row whose columns are all NULL.
    */
   protected int m_id = -1;
   protected int m_cmpId = -1;
   protected int m_collaborationAreaId = -1;
   protected String m_eventType = "";
   protected String m_eventStatus = "";
   protected int m_sourceStepAtPathId = -1;
   /**
    * A single string that can hold several step-at-path ids, bounded to 2000 characters by the
    * wfe_dest_step_at_path_ids column.
    */
   protected String m_destStepAtPathIds = "";
   protected int m_priorStepAtPathId = -1;
   protected int m_deadlineStepAtPathId = -1;
   protected String m_exitValue = "";
   protected int m_userId = -1;
   protected String m_comment = "";
   /**
    * Taken from the first character of the wfe_acquire_lock column; a blank space stands for a
    * NULL or empty column.
    */
   protected char m_acquireLock = ' ';
   /**
    * Dates are stored by reference: the constructor, setters and getters share the caller's Date
    * object, so changing that object later changes this bean.
    */
   protected Date m_startTime = null;
   protected Date m_finishTime = null;

   public GenWflWfeWorkflowEvent()
   {
   }

   /**
    * Takes every column in table order, the same order in which processRecord reads them.
    */
   public GenWflWfeWorkflowEvent(
               int id,
               int cmpId,
               int collaborationAreaId,
               String eventType,
               String eventStatus,
               int sourceStepAtPathId,
               String destStepAtPathIds,
               int priorStepAtPathId,
               int deadlineStepAtPathId,
               String exitValue,
               int userId,
               String comment,
               char acquireLock,
               Date startTime,
               Date finishTime
           )
   {
      m_id = id;
      m_cmpId = cmpId;
      m_collaborationAreaId = collaborationAreaId;
      // A null string becomes empty before the length check; the limits 50, 20, 2000, 255 and 4000
      // are the varchar2 widths of the matching columns.
      m_eventType = StringUtils.checkStringLength((null==eventType) ? "" : eventType, 50);
      m_eventStatus = StringUtils.checkStringLength((null==eventStatus) ? "" : eventStatus, 20);
      m_sourceStepAtPathId = sourceStepAtPathId;
      m_destStepAtPathIds = StringUtils.checkStringLength((null==destStepAtPathIds) ? "" : destStepAtPathIds, 2000);
      m_priorStepAtPathId = priorStepAtPathId;
      m_deadlineStepAtPathId = deadlineStepAtPathId;
      m_exitValue = StringUtils.checkStringLength((null==exitValue) ? "" : exitValue, 255);
      m_userId = userId;
      m_comment = StringUtils.checkStringLength((null==comment) ? "" : comment, 4000);
      m_acquireLock = acquireLock;
      m_startTime = startTime;
      m_finishTime = finishTime;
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

   public int getCollaborationAreaId()
   {
      return m_collaborationAreaId;
   }

   public void setCollaborationAreaId(int collaborationAreaId)
   {
      m_collaborationAreaId = collaborationAreaId;
   }

   public String getEventType()
   {
      return m_eventType;
   }

   public void setEventType(String eventType)
   {
      // Unlike the constructor, the setters pass the argument straight to the length check without
      // turning null into an empty string.
      m_eventType = StringUtils.checkStringLength(eventType, 50);
   }

   public String getEventStatus()
   {
      return m_eventStatus;
   }

   public void setEventStatus(String eventStatus)
   {
      m_eventStatus = StringUtils.checkStringLength(eventStatus, 20);
   }

   public int getSourceStepAtPathId()
   {
      return m_sourceStepAtPathId;
   }

   public void setSourceStepAtPathId(int sourceStepAtPathId)
   {
      m_sourceStepAtPathId = sourceStepAtPathId;
   }

   public String getDestStepAtPathIds()
   {
      return m_destStepAtPathIds;
   }

   public void setDestStepAtPathIds(String destStepAtPathIds)
   {
      m_destStepAtPathIds = StringUtils.checkStringLength(destStepAtPathIds, 2000);
   }

   public int getPriorStepAtPathId()
   {
      return m_priorStepAtPathId;
   }

   public void setPriorStepAtPathId(int priorStepAtPathId)
   {
      m_priorStepAtPathId = priorStepAtPathId;
   }

   public int getDeadlineStepAtPathId()
   {
      return m_deadlineStepAtPathId;
   }

   public void setDeadlineStepAtPathId(int deadlineStepAtPathId)
   {
      m_deadlineStepAtPathId = deadlineStepAtPathId;
   }

   public String getExitValue()
   {
      return m_exitValue;
   }

   public void setExitValue(String exitValue)
   {
      m_exitValue = StringUtils.checkStringLength(exitValue, 255);
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }

   public String getComment()
   {
      return m_comment;
   }

   public void setComment(String comment)
   {
      m_comment = StringUtils.checkStringLength(comment, 4000);
   }

   public char getAcquireLock()
   {
      return m_acquireLock;
   }

   public void setAcquireLock(char acquireLock)
   {
      m_acquireLock = acquireLock;
   }

   public Date getStartTime()
   {
      return m_startTime;
   }

   public void setStartTime(Date startTime)
   {
      m_startTime = startTime;
   }

   public Date getFinishTime()
   {
      return m_finishTime;
   }

   public void setFinishTime(Date finishTime)
   {
      m_finishTime = finishTime;
   }


   public String toString()
   {
      // Multi-line dump of every field, each value quoted; a null date prints as 'null'.
      return ("<== object 'GenWflWfeWorkflowEvent'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_collaborationAreaId = '" + m_collaborationAreaId + "'\n"
               + "    m_eventType = '" + m_eventType + "'\n"
               + "    m_eventStatus = '" + m_eventStatus + "'\n"
               + "    m_sourceStepAtPathId = '" + m_sourceStepAtPathId + "'\n"
               + "    m_destStepAtPathIds = '" + m_destStepAtPathIds + "'\n"
               + "    m_priorStepAtPathId = '" + m_priorStepAtPathId + "'\n"
               + "    m_deadlineStepAtPathId = '" + m_deadlineStepAtPathId + "'\n"
               + "    m_exitValue = '" + m_exitValue + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_comment = '" + m_comment + "'\n"
               + "    m_acquireLock = '" + m_acquireLock + "'\n"
               + "    m_startTime = '" + m_startTime + "'\n"
               + "    m_finishTime = '" + m_finishTime + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone gives a shallow copy: the primitive and String fields stand alone, but the copy
    * shares the start and finish Date objects with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflWfeWorkflowEvent)super.clone());
   }

}
