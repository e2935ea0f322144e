/*
 * Holds one row of twbs_wtr_transaction in memory: three int ids, two path strings and an arrival
 * time, which start as -1, empty or null until set. The constructor and the path setters pass each
 * path through StringUtils.checkStringLength with a limit of 2000, which is the width of the
 * matching varchar2 columns. The constructor first turns a null path into an empty string.
 * GenWbsWtrTransactionTable builds instances from result sets and reads them back through the
 * getters when inserting.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a wtr_transaction row (table twbs_wtr_transaction).
  * A call of a web service, with the documents of its request and response.
  */
public class GenWbsWtrTransaction
      implements
         Cloneable   
{
   public static final GenWbsWtrTransaction[] EMPTY_ARRAY = new GenWbsWtrTransaction[0];

   /**
    * -1 marks an id not yet assigned, and GenWbsWtrTransactionTable.insert replaces exactly this
    * value with a sequence number.
    */
   protected int m_id = -1;
   protected int m_wbsId = -1;
   protected int m_cmpId = -1;
   protected String m_incomingPath = "";
   protected String m_outgoingPath = "";
   protected Date m_arrivalTime = null;

   public GenWbsWtrTransaction()
   {
   }

   public GenWbsWtrTransaction(
               int id,
               int wbsId,
               int cmpId,
               String incomingPath,
               String outgoingPath,
               Date arrivalTime
           )
   {
      m_id = id;
      m_wbsId = wbsId;
      m_cmpId = cmpId;
      m_incomingPath = StringUtils.checkStringLength((null==incomingPath) ? "" : incomingPath, 2000);
      m_outgoingPath = StringUtils.checkStringLength((null==outgoingPath) ? "" : outgoingPath, 2000);
      m_arrivalTime = arrivalTime;
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public int getWbsId()
   {
      return m_wbsId;
   }

   public void setWbsId(int wbsId)
   {
      m_wbsId = wbsId;
   }

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public String getIncomingPath()
   {
      return m_incomingPath;
   }

   public void setIncomingPath(String incomingPath)
   {
      // The constructor swaps a null path for an empty string before the length check, but this
      // setter hands its argument to checkStringLength as it is.
      m_incomingPath = StringUtils.checkStringLength(incomingPath, 2000);
   }

   public String getOutgoingPath()
   {
      return m_outgoingPath;
   }

   public void setOutgoingPath(String outgoingPath)
   {
      // The same applies here: a null argument reaches checkStringLength without the constructor's
      // swap to an empty string.
      m_outgoingPath = StringUtils.checkStringLength(outgoingPath, 2000);
   }

   public Date getArrivalTime()
   {
      return m_arrivalTime;
   }

   public void setArrivalTime(Date arrivalTime)
   {
      m_arrivalTime = arrivalTime;
   }


   public String toString()
   {
      return ("<== object 'GenWbsWtrTransaction'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_wbsId = '" + m_wbsId + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_incomingPath = '" + m_incomingPath + "'\n"
               + "    m_outgoingPath = '" + m_outgoingPath + "'\n"
               + "    m_arrivalTime = '" + m_arrivalTime + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies field by field, so the copy and the original share the same Date instance
    * for the arrival time, and changing that Date through either one shows in both.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWbsWtrTransaction)super.clone());
   }

}
