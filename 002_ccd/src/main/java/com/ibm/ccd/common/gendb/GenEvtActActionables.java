/*
 * Holds one row of the actionables table as a mutable bean, with one field per column. The table
 * class's processRecord fills it through the full constructor, with defaults already applied for
 * SQL NULLs. Its insert method reads the values back through the getters to build query
 * parameters. The string limits used by the constructor and setters (50, 20, 255, 4000) are the
 * varchar2 widths of the matching columns in the table's DDL.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a act_actionables row (table tevt_act_actionables).
  * An alert or task shown to a user (or role) until it is acted on or deleted.
  */
public class GenEvtActActionables
      implements
         Cloneable   
{
   /**
    * Passed to toArray by the table class so that results come back typed as this class's array;
    * when no rows are read, toArray returns this shared zero-length instance itself.
    */
   public static final GenEvtActActionables[] EMPTY_ARRAY = new GenEvtActActionables[0];

   /**
    * The defaults of -1 for numbers and "" for strings equal the table class's *_DEFAULT_VALUE
    * constants, so a bean from the no-argument constructor matches one read from a row whose
    * columns are all NULL.
    */
   protected int m_id = -1;
   protected int m_cmpId = -1;
   protected String m_type = "";
   protected int m_descSubId = -1;
   protected String m_recipientType = "";
   protected int m_recipientId = -1;
   protected String m_status = "";
   protected String m_eventGroupName = "";
   protected String m_level = "";
   /**
    * This is the only field left null by default; toString prints it as null, and insert hands it
    * as is to the date context's formatter.
    */
   protected Date m_timeStamp = null;
   protected String m_message = "";

   public GenEvtActActionables()
   {
   }

   /**
    * Null strings become "" before the length check, so a bean built here holds no null strings;
    * the ints and the Date are stored unchanged.
    */
   public GenEvtActActionables(
               int id,
               int cmpId,
               String type,
               int descSubId,
               String recipientType,
               int recipientId,
               String status,
               String eventGroupName,
               String level,
               Date timeStamp,
               String message
           )
   {
      m_id = id;
      m_cmpId = cmpId;
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 50);
      m_descSubId = descSubId;
      m_recipientType = StringUtils.checkStringLength((null==recipientType) ? "" : recipientType, 20);
      m_recipientId = recipientId;
      m_status = StringUtils.checkStringLength((null==status) ? "" : status, 20);
      m_eventGroupName = StringUtils.checkStringLength((null==eventGroupName) ? "" : eventGroupName, 255);
      m_level = StringUtils.checkStringLength((null==level) ? "" : level, 20);
      m_timeStamp = timeStamp;
      // The limit of 4000 matches act_message varchar2(4000), the widest column of the row.
      m_message = StringUtils.checkStringLength((null==message) ? "" : message, 4000);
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

   public String getType()
   {
      return m_type;
   }

   /**
    * Unlike the constructor, the setters pass the argument to checkStringLength without first
    * replacing null with ""; the limit is the column width, here varchar2(50).
    */
   public void setType(String type)
   {
      m_type = StringUtils.checkStringLength(type, 50);
   }

   public int getDescSubId()
   {
      return m_descSubId;
   }

   public void setDescSubId(int descSubId)
   {
      m_descSubId = descSubId;
   }

   public String getRecipientType()
   {
      return m_recipientType;
   }

   public void setRecipientType(String recipientType)
   {
      m_recipientType = StringUtils.checkStringLength(recipientType, 20);
   }

   public int getRecipientId()
   {
      return m_recipientId;
   }

   public void setRecipientId(int recipientId)
   {
      m_recipientId = recipientId;
   }

   public String getStatus()
   {
      return m_status;
   }

   public void setStatus(String status)
   {
      m_status = StringUtils.checkStringLength(status, 20);
   }

   public String getEventGroupName()
   {
      return m_eventGroupName;
   }

   public void setEventGroupName(String eventGroupName)
   {
      m_eventGroupName = StringUtils.checkStringLength(eventGroupName, 255);
   }

   public String getLevel()
   {
      return m_level;
   }

   public void setLevel(String level)
   {
      m_level = StringUtils.checkStringLength(level, 20);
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


   /**
    * Prints every field on its own line between the "<== object" and "==>" markers, each value in
    * single quotes, so an empty string shows as ''.
    */
   public String toString()
   {
      return ("<== object 'GenEvtActActionables'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_descSubId = '" + m_descSubId + "'\n"
               + "    m_recipientType = '" + m_recipientType + "'\n"
               + "    m_recipientId = '" + m_recipientId + "'\n"
               + "    m_status = '" + m_status + "'\n"
               + "    m_eventGroupName = '" + m_eventGroupName + "'\n"
               + "    m_level = '" + m_level + "'\n"
               + "    m_timeStamp = '" + m_timeStamp + "'\n"
               + "    m_message = '" + m_message + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies field by field, so the copy and the original share the same Date instance
    * in m_timeStamp, and a change to that Date through one shows in the other; Strings are
    * immutable and need no copy.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenEvtActActionables)super.clone());
   }

}
