package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a jhb_jvm_heartbeat row (table tutl_jhb_jvm_heartbeat).
  * The JVMs (services) running on the database, each with the time of its last heartbeat; the
  * locks of a JVM whose heartbeat stops are released.
  */
public class GenUtlJhbJvmHeartbeat
      implements
         Cloneable   
{
   public static final GenUtlJhbJvmHeartbeat[] EMPTY_ARRAY = new GenUtlJhbJvmHeartbeat[0];

   protected String m_jvmId = "";
   protected Date m_heartbeat = null;

   public GenUtlJhbJvmHeartbeat()
   {
   }

   public GenUtlJhbJvmHeartbeat(
               String jvmId,
               Date heartbeat
           )
   {
      m_jvmId = StringUtils.checkStringLength((null==jvmId) ? "" : jvmId, 200);
      m_heartbeat = heartbeat;
   }

   public String getJvmId()
   {
      return m_jvmId;
   }

   public void setJvmId(String jvmId)
   {
      m_jvmId = StringUtils.checkStringLength(jvmId, 200);
   }

   public Date getHeartbeat()
   {
      return m_heartbeat;
   }

   public void setHeartbeat(Date heartbeat)
   {
      m_heartbeat = heartbeat;
   }


   public String toString()
   {
      return ("<== object 'GenUtlJhbJvmHeartbeat'\n"
               + "    m_jvmId = '" + m_jvmId + "'\n"
               + "    m_heartbeat = '" + m_heartbeat + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      return ((GenUtlJhbJvmHeartbeat)super.clone());
   }

}
