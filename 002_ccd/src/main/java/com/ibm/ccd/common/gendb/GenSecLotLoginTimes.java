/*
 * Holds one row of tsec_lot_login_times: a session id, the user and company, the login and logout
 * times, a one-character logout method and a service name. GenSecLotLoginTimesTable builds these
 * from result sets with the seven-argument constructor, whose parameter order matches the column
 * order. It also inserts these beans whole and uses their session id, logout time and logout
 * method to record a logout.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a lot_login_times row (table tsec_lot_login_times).
  * The log-in sessions of the users: when they started and ended, and how (U logout by the user, T
  * timeout).
  */
public class GenSecLotLoginTimes
      implements
         Cloneable   
{
   public static final GenSecLotLoginTimes[] EMPTY_ARRAY = new GenSecLotLoginTimes[0];

   /**
    * These -1, null and "" starting values equal the *_DEFAULT_VALUE constants of
    * GenSecLotLoginTimesTable, so a bean from the no-argument constructor matches a row with every
    * column NULL.
    */
   protected int m_sessionId = -1;
   protected int m_userId = -1;
   protected int m_companyId = -1;
   protected Date m_loginTime = null;
   protected Date m_logoutTime = null;
   protected String m_logoutMethod = "";
   protected String m_serviceName = "";

   public GenSecLotLoginTimes()
   {
   }

   public GenSecLotLoginTimes(
               int sessionId,
               int userId,
               int companyId,
               Date loginTime,
               Date logoutTime,
               String logoutMethod,
               String serviceName
           )
   {
      m_sessionId = sessionId;
      m_userId = userId;
      m_companyId = companyId;
      m_loginTime = loginTime;
      m_logoutTime = logoutTime;
      // Nulls become "" before the length checks; the limits 1 and 255 are the sizes of the
      // varchar2(1) and varchar2(255) columns.
      m_logoutMethod = StringUtils.checkStringLength((null==logoutMethod) ? "" : logoutMethod, 1);
      m_serviceName = StringUtils.checkStringLength((null==serviceName) ? "" : serviceName, 255);
   }

   public int getSessionId()
   {
      return m_sessionId;
   }

   public void setSessionId(int sessionId)
   {
      m_sessionId = sessionId;
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public Date getLoginTime()
   {
      return m_loginTime;
   }

   public void setLoginTime(Date loginTime)
   {
      m_loginTime = loginTime;
   }

   public Date getLogoutTime()
   {
      return m_logoutTime;
   }

   public void setLogoutTime(Date logoutTime)
   {
      m_logoutTime = logoutTime;
   }

   public String getLogoutMethod()
   {
      return m_logoutMethod;
   }

   public void setLogoutMethod(String logoutMethod)
   {
      // Here the argument goes to the length check without the null-to-"" step the constructor
      // uses.
      m_logoutMethod = StringUtils.checkStringLength(logoutMethod, 1);
   }

   public String getServiceName()
   {
      return m_serviceName;
   }

   public void setServiceName(String serviceName)
   {
      // As with the logout method, the argument is checked against 255 without first turning null
      // into "".
      m_serviceName = StringUtils.checkStringLength(serviceName, 255);
   }


   public String toString()
   {
      return ("<== object 'GenSecLotLoginTimes'\n"
               + "    m_sessionId = '" + m_sessionId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_loginTime = '" + m_loginTime + "'\n"
               + "    m_logoutTime = '" + m_logoutTime + "'\n"
               + "    m_logoutMethod = '" + m_logoutMethod + "'\n"
               + "    m_serviceName = '" + m_serviceName + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // super.clone() copies fields one by one, so both Date objects are shared with the clone.
      return ((GenSecLotLoginTimes)super.clone());
   }

}
