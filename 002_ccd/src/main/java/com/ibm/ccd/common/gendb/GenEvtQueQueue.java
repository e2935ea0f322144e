/*
 * Holds one row of tevt_que_queue as a mutable bean whose fields follow the table's seven columns
 * in order. GenEvtQueQueueTable.processRecord builds instances through the full constructor.
 * GenEvtQueQueueTable.insert reads them back through the getters, first giving the bean a sequence
 * id when its id is still -1. Strings go through StringUtils.checkStringLength with their column
 * width.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a que_queue row (table tevt_que_queue).
  * The queue of posted events waiting for the event processor.
  */
public class GenEvtQueQueue
      implements
         Cloneable   
{
   /**
    * Zero-length typed array that GenEvtQueQueueTable.process hands to toArray, so the result is a
    * GenEvtQueQueue[] and not an Object[].
    */
   public static final GenEvtQueQueue[] EMPTY_ARRAY = new GenEvtQueQueue[0];

   /**
    * -1 equals GenEvtQueQueueTable.ID_DEFAULT_VALUE, so a bean made with the no-argument
    * constructor gets a sequence id when it is inserted.
    */
   protected int m_id = -1;
   protected int m_userId = -1;
   protected int m_cmpId = -1;
   protected String m_eventName = "";
   protected Date m_timeStamp = null;
   protected String m_message = "";
   protected String m_params = "";

   public GenEvtQueQueue()
   {
   }

   public GenEvtQueQueue(
               int id,
               int userId,
               int cmpId,
               String eventName,
               Date timeStamp,
               String message,
               String params
           )
   {
      m_id = id;
      m_userId = userId;
      m_cmpId = cmpId;
      // Null becomes an empty string before the check; 255 and 4000 are the varchar2 widths of the
      // matching columns.
      m_eventName = StringUtils.checkStringLength((null==eventName) ? "" : eventName, 255);
      m_timeStamp = timeStamp;
      m_message = StringUtils.checkStringLength((null==message) ? "" : message, 4000);
      m_params = StringUtils.checkStringLength((null==params) ? "" : params, 4000);
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public String getEventName()
   {
      return m_eventName;
   }

   public void setEventName(String eventName)
   {
      // Unlike the constructor, the setters hand null to checkStringLength as it is.
      m_eventName = StringUtils.checkStringLength(eventName, 255);
   }

   public Date getTimeStamp()
   {
      return m_timeStamp;
   }

   public void setTimeStamp(Date timeStamp)
   {
      m_timeStamp = timeStamp;
   }

   public String getMessage()
   {
      return m_message;
   }

   public void setMessage(String message)
   {
      m_message = StringUtils.checkStringLength(message, 4000);
   }

   public String getParams()
   {
      return m_params;
   }

   public void setParams(String params)
   {
      m_params = StringUtils.checkStringLength(params, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenEvtQueQueue'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_eventName = '" + m_eventName + "'\n"
               + "    m_timeStamp = '" + m_timeStamp + "'\n"
               + "    m_message = '" + m_message + "'\n"
               + "    m_params = '" + m_params + "'\n"
               + "==>\n");
   }


   /**
    * Shallow copy: the clone shares the same Date object for m_timeStamp.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenEvtQueQueue)super.clone());
   }

}
