/*
 * Holds one history row of a collaboration-area entry as mutable fields, with an all-arguments
 * constructor, getters and setters, a multi-line toString for debugging and a shallow clone. The
 * constructor and the string setters pass each text value through StringUtils.checkStringLength
 * with that column's size (255, 50, 2000 or 4000), the same sizes the table class declares for the
 * varchar2 columns.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a ceh_coll_entry_history row (table twfl_ceh_coll_entry_history).
  * The history of an entry in a collaboration area: each event, in which step, by whom and when.
  */
public class GenWflCehCollEntryHistory
      implements
         Cloneable   
{
   /**
    * A shared zero-length array that can serve as the type token for toArray or as an empty
    * result.
    */
   public static final GenWflCehCollEntryHistory[] EMPTY_ARRAY = new GenWflCehCollEntryHistory[0];

   /**
    * Numeric fields start at -1 and strings at "", the same values the table class substitutes for
    * SQL NULL, so a default-constructed bean matches a row whose nullable columns are all NULL.
    */
   protected int m_cmpId = -1;
   protected int m_caId = -1;
   protected int m_entryId = -1;
   protected String m_entryKey = "";
   protected String m_event = "";
   protected String m_stepPath = "";
   protected String m_wflName = "";
   protected String m_userName = "";
   protected Date m_date = null;
   protected String m_data = "";

   public GenWflCehCollEntryHistory()
   {
   }

   public GenWflCehCollEntryHistory(
               int cmpId,
               int caId,
               int entryId,
               String entryKey,
               String event,
               String stepPath,
               String wflName,
               String userName,
               Date date,
               String data
           )
   {
      m_cmpId = cmpId;
      m_caId = caId;
      m_entryId = entryId;
      // Null becomes "" before the length check, so the constructor never stores a null string;
      // for example, a null entryKey gives m_entryKey = "".
      m_entryKey = StringUtils.checkStringLength((null==entryKey) ? "" : entryKey, 255);
      m_event = StringUtils.checkStringLength((null==event) ? "" : event, 50);
      m_stepPath = StringUtils.checkStringLength((null==stepPath) ? "" : stepPath, 2000);
      m_wflName = StringUtils.checkStringLength((null==wflName) ? "" : wflName, 255);
      m_userName = StringUtils.checkStringLength((null==userName) ? "" : userName, 255);
      // The Date is kept as passed, not copied, so later changes to the caller's Date object show
      // through getDate.
      m_date = date;
      m_data = StringUtils.checkStringLength((null==data) ? "" : data, 4000);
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

   public String getEntryKey()
   {
      return m_entryKey;
   }

   public void setEntryKey(String entryKey)
   {
      // Unlike the constructor, the setters hand their argument to checkStringLength as given,
      // without first replacing null with "".
      m_entryKey = StringUtils.checkStringLength(entryKey, 255);
   }

   public String getEvent()
   {
      return m_event;
   }

   public void setEvent(String event)
   {
      m_event = StringUtils.checkStringLength(event, 50);
   }

   public String getStepPath()
   {
      return m_stepPath;
   }

   public void setStepPath(String stepPath)
   {
      m_stepPath = StringUtils.checkStringLength(stepPath, 2000);
   }

   public String getWflName()
   {
      return m_wflName;
   }

   public void setWflName(String wflName)
   {
      m_wflName = StringUtils.checkStringLength(wflName, 255);
   }

   public String getUserName()
   {
      return m_userName;
   }

   public void setUserName(String userName)
   {
      m_userName = StringUtils.checkStringLength(userName, 255);
   }

   public Date getDate()
   {
      return m_date;
   }

   public void setDate(Date date)
   {
      m_date = date;
   }

   public String getData()
   {
      return m_data;
   }

   public void setData(String data)
   {
      m_data = StringUtils.checkStringLength(data, 4000);
   }


   public String toString()
   {
      // Every field is printed between single quotes, so an empty string shows as '' and a null
      // date as 'null'.
      return ("<== object 'GenWflCehCollEntryHistory'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_caId = '" + m_caId + "'\n"
               + "    m_entryId = '" + m_entryId + "'\n"
               + "    m_entryKey = '" + m_entryKey + "'\n"
               + "    m_event = '" + m_event + "'\n"
               + "    m_stepPath = '" + m_stepPath + "'\n"
               + "    m_wflName = '" + m_wflName + "'\n"
               + "    m_userName = '" + m_userName + "'\n"
               + "    m_date = '" + m_date + "'\n"
               + "    m_data = '" + m_data + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies the fields shallowly, so the clone shares the original's Date instance,
    * and a change to that Date through one bean is seen by the other.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWflCehCollEntryHistory)super.clone());
   }

}
