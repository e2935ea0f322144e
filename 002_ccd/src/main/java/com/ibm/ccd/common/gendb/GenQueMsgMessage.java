/*
 * Holds one message row, three int ids defaulting to -1, three strings defaulting to "" and three
 * timestamps defaulting to null, exposed through getters and setters. The full constructor maps
 * null strings to "" and passes them through StringUtils.checkStringLength with limits 50, 10 and
 * 2000, but stores the dates as given. toString prints every field, and clone makes a shallow
 * copy.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a msg_message row (table tque_msg_message).
  * A message received by a queue and its processing state.
  */
public class GenQueMsgMessage
      implements
         Cloneable   
{
   /**
    * Zero-length array, usable as the type token when a list of messages is turned into a typed
    * array.
    */
   public static final GenQueMsgMessage[] EMPTY_ARRAY = new GenQueMsgMessage[0];

   protected int m_msgId = -1;
   protected int m_queueId = -1;
   protected int m_cmpId = -1;
   protected String m_status = "";
   protected String m_processable = "";
   protected String m_docPath = "";
   /**
    * The three timestamps are the only fields that are null on a new bean, so callers must check
    * them before use.
    */
   protected Date m_arrivalTime = null;
   protected Date m_sendPickupTime = null;
   protected Date m_syncCompletionTime = null;

   public GenQueMsgMessage()
   {
   }

   public GenQueMsgMessage(
               int msgId,
               int queueId,
               int cmpId,
               String status,
               String processable,
               String docPath,
               Date arrivalTime,
               Date sendPickupTime,
               Date syncCompletionTime
           )
   {
      m_msgId = msgId;
      m_queueId = queueId;
      m_cmpId = cmpId;
      // Status is limited to 50 characters, processable to 10 and the document path to 2000, with
      // null turned into "" first.
      m_status = StringUtils.checkStringLength((null==status) ? "" : status, 50);
      m_processable = StringUtils.checkStringLength((null==processable) ? "" : processable, 10);
      m_docPath = StringUtils.checkStringLength((null==docPath) ? "" : docPath, 2000);
      // Date objects are stored by reference, so later changes to the caller's Date show up in
      // this bean.
      m_arrivalTime = arrivalTime;
      m_sendPickupTime = sendPickupTime;
      m_syncCompletionTime = syncCompletionTime;
   }

   public int getMsgId()
   {
      return m_msgId;
   }

   public void setMsgId(int msgId)
   {
      m_msgId = msgId;
   }

   public int getQueueId()
   {
      return m_queueId;
   }

   public void setQueueId(int queueId)
   {
      m_queueId = queueId;
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public String getStatus()
   {
      return m_status;
   }

   public void setStatus(String status)
   {
      m_status = StringUtils.checkStringLength(status, 50);
   }

   public String getProcessable()
   {
      return m_processable;
   }

   public void setProcessable(String processable)
   {
      m_processable = StringUtils.checkStringLength(processable, 10);
   }

   public String getDocPath()
   {
      return m_docPath;
   }

   public void setDocPath(String docPath)
   {
      m_docPath = StringUtils.checkStringLength(docPath, 2000);
   }

   public Date getArrivalTime()
   {
      return m_arrivalTime;
   }

   public void setArrivalTime(Date arrivalTime)
   {
      // The setter stores the reference itself, with no check or copy.
      m_arrivalTime = arrivalTime;
   }

   public Date getSendPickupTime()
   {
      return m_sendPickupTime;
   }

   public void setSendPickupTime(Date sendPickupTime)
   {
      m_sendPickupTime = sendPickupTime;
   }

   public Date getSyncCompletionTime()
   {
      return m_syncCompletionTime;
   }

   public void setSyncCompletionTime(Date syncCompletionTime)
   {
      m_syncCompletionTime = syncCompletionTime;
   }


   public String toString()
   {
      // A null date prints as 'null' inside the quotes, and a set date in Date.toString form.
      return ("<== object 'GenQueMsgMessage'\n"
               + "    m_msgId = '" + m_msgId + "'\n"
               + "    m_queueId = '" + m_queueId + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_status = '" + m_status + "'\n"
               + "    m_processable = '" + m_processable + "'\n"
               + "    m_docPath = '" + m_docPath + "'\n"
               + "    m_arrivalTime = '" + m_arrivalTime + "'\n"
               + "    m_sendPickupTime = '" + m_sendPickupTime + "'\n"
               + "    m_syncCompletionTime = '" + m_syncCompletionTime + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone copies field values only, so the clone and the original share the same three
      // Date objects, and changing one through setTime affects both.
      return ((GenQueMsgMessage)super.clone());
   }

}
