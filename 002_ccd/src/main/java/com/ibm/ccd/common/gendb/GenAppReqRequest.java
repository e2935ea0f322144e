/*
 * Holds one approval-request row: ids of the company, requester and approver, a status, a date,
 * request text and flattened parameters, with getters, setters, a text dump and a clone.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a req_request row (table tapp_req_request).
  * An approval request: the requester asks the approver to let a job (e.g. a syndication) run;
  * params holds the job parameters in flattened form.
  */
public class GenAppReqRequest
      implements
         Cloneable   
{
   /**
    * A shared zero-length array; it can be returned wherever no rows are found, with no new
    * allocation.
    */
   public static final GenAppReqRequest[] EMPTY_ARRAY = new GenAppReqRequest[0];

   /**
    * In a bean built with no arguments, the ints stay at -1 and the strings at "" until the
    * setters run.
    */
   protected int m_id = -1;
   protected int m_cmpId = -1;
   protected int m_requesterId = -1;
   protected int m_approverId = -1;
   protected String m_status = "";
   protected Date m_requestDate = null;
   protected String m_requestTxt = "";
   protected String m_params = "";

   public GenAppReqRequest()
   {
   }

   public GenAppReqRequest(
               int id,
               int cmpId,
               int requesterId,
               int approverId,
               String status,
               Date requestDate,
               String requestTxt,
               String params
           )
   {
      m_id = id;
      m_cmpId = cmpId;
      m_requesterId = requesterId;
      m_approverId = approverId;
      // Null becomes "" before the length check against the column sizes: 20 for the status, 4000
      // for the two texts.
      m_status = StringUtils.checkStringLength((null==status) ? "" : status, 20);
      m_requestDate = requestDate;
      m_requestTxt = StringUtils.checkStringLength((null==requestTxt) ? "" : requestTxt, 4000);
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

   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }

   public int getRequesterId()
   {
      return m_requesterId;
   }

   public void setRequesterId(int requesterId)
   {
      m_requesterId = requesterId;
   }

   public int getApproverId()
   {
      return m_approverId;
   }

   public void setApproverId(int approverId)
   {
      m_approverId = approverId;
   }

   public String getStatus()
   {
      return m_status;
   }

   public void setStatus(String status)
   {
      // Unlike the constructor, the setters hand null straight to checkStringLength, with no ""
      // substitution.
      m_status = StringUtils.checkStringLength(status, 20);
   }

   public Date getRequestDate()
   {
      return m_requestDate;
   }

   public void setRequestDate(Date requestDate)
   {
      m_requestDate = requestDate;
   }

   public String getRequestTxt()
   {
      return m_requestTxt;
   }

   public void setRequestTxt(String requestTxt)
   {
      m_requestTxt = StringUtils.checkStringLength(requestTxt, 4000);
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
      // Each field goes on its own quoted line, so an empty string shows as '' and an unset date
      // as 'null'.
      return ("<== object 'GenAppReqRequest'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_requesterId = '" + m_requesterId + "'\n"
               + "    m_approverId = '" + m_approverId + "'\n"
               + "    m_status = '" + m_status + "'\n"
               + "    m_requestDate = '" + m_requestDate + "'\n"
               + "    m_requestTxt = '" + m_requestTxt + "'\n"
               + "    m_params = '" + m_params + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone copies the fields one by one, so the copy shares the same Date instance as
      // the original.
      return ((GenAppReqRequest)super.clone());
   }

}
