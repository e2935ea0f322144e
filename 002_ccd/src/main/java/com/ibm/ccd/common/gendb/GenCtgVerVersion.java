/*
 * Holds one row of tctg_ver_version as a mutable bean. GenCtgVerVersionTable.processRecord builds
 * it through the full constructor in column order, and updById reads its name, type, date and key
 * fields. String fields pass through StringUtils.checkStringLength with the widths 50, 255 and 50
 * of their varchar2 columns, and a missing date stays null.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a ver_version row (table tctg_ver_version).
  * A named version of an object (a catalog version), with its type and date.
  */
public class GenCtgVerVersion
      implements
         Cloneable   
{
   public static final GenCtgVerVersion[] EMPTY_ARRAY = new GenCtgVerVersion[0];

   protected int m_companyId = -1;
   protected int m_objectId = -1;
   protected String m_objectType = "";
   /**
    * ver_id, together with the company id, object id and object type, is the key that updById
    * matches on.
    */
   protected int m_id = -1;
   protected String m_name = "";
   protected String m_type = "";
   /**
    * Null when ver_date was NULL or never set; updById passes it to formatJava4DBDateTime as it
    * is.
    */
   protected Date m_date = null;

   public GenCtgVerVersion()
   {
   }

   public GenCtgVerVersion(
               int companyId,
               int objectId,
               String objectType,
               int id,
               String name,
               String type,
               Date date
           )
   {
      m_companyId = companyId;
      m_objectId = objectId;
      // Null strings become the empty string before the length check, matching the empty-string
      // defaults the table class uses for NULL columns.
      m_objectType = StringUtils.checkStringLength((null==objectType) ? "" : objectType, 50);
      m_id = id;
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 50);
      m_date = date;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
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

   public void setObjectType(String objectType)
   {
      // Unlike the constructor, the setters do not replace null with the empty string before
      // calling checkStringLength.
      m_objectType = StringUtils.checkStringLength(objectType, 50);
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      m_type = StringUtils.checkStringLength(type, 50);
   }

   public Date getDate()
   {
      return m_date;
   }

   public void setDate(Date date)
   {
      m_date = date;
   }


   public String toString()
   {
      return ("<== object 'GenCtgVerVersion'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_objectId = '" + m_objectId + "'\n"
               + "    m_objectType = '" + m_objectType + "'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_date = '" + m_date + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Shallow copy: the clone and the original share the same Date object.
      return ((GenCtgVerVersion)super.clone());
   }

}
