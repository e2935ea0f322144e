/*
 * Holds one lock row as a plain bean: the locked object's id and type, the lock type, and the ids
 * of the holding thread and JVM. The full constructor turns null strings into "" and passes each
 * through StringUtils.checkStringLength with its column size, and the setters apply the same
 * sizes.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a lck_lock row (table tutl_lck_lock).
  * A lock held by a thread of a JVM on an object (M master lock, S slave lock).
  */
public class GenUtlLckLock
      implements
         Cloneable   
{
   public static final GenUtlLckLock[] EMPTY_ARRAY = new GenUtlLckLock[0];

   /**
    * -1 marks an object id not yet set; the no-argument constructor leaves this at -1 and every
    * string field at "".
    */
   protected int m_objectId = -1;
   protected String m_objectType = "";
   protected String m_type = "";
   protected String m_threadId = "";
   protected String m_jvmId = "";

   public GenUtlLckLock()
   {
   }

   public GenUtlLckLock(
               int objectId,
               String objectType,
               String type,
               String threadId,
               String jvmId
           )
   {
      m_objectId = objectId;
      m_objectType = StringUtils.checkStringLength((null==objectType) ? "" : objectType, 50);
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 1);
      m_threadId = StringUtils.checkStringLength((null==threadId) ? "" : threadId, 200);
      m_jvmId = StringUtils.checkStringLength((null==jvmId) ? "" : jvmId, 200);
   }

   public int getObjectId()
   {
      return m_objectId;
   }

   public void setObjectId(int objectId)
   {
      m_objectId = objectId;
   }

   public String getObjectType()
   {
      return m_objectType;
   }

   /**
    * Setters hand the value to checkStringLength as given, without the null-to-empty step the
    * constructor applies.
    */
   public void setObjectType(String objectType)
   {
      m_objectType = StringUtils.checkStringLength(objectType, 50);
   }

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      // Size 1: the lock type is a single character.
      m_type = StringUtils.checkStringLength(type, 1);
   }

   public String getThreadId()
   {
      return m_threadId;
   }

   public void setThreadId(String threadId)
   {
      m_threadId = StringUtils.checkStringLength(threadId, 200);
   }

   public String getJvmId()
   {
      return m_jvmId;
   }

   public void setJvmId(String jvmId)
   {
      m_jvmId = StringUtils.checkStringLength(jvmId, 200);
   }


   public String toString()
   {
      return ("<== object 'GenUtlLckLock'\n"
               + "    m_objectId = '" + m_objectId + "'\n"
               + "    m_objectType = '" + m_objectType + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_threadId = '" + m_threadId + "'\n"
               + "    m_jvmId = '" + m_jvmId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone makes a field-by-field copy; the fields are an int and Strings, which are
    * immutable, so the copy shares no changeable state with the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenUtlLckLock)super.clone());
   }

}
