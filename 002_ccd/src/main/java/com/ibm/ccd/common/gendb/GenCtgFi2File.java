/*
 * Holds one row of tctg_fi2_file as a plain mutable bean: an id, a company id, a creation date and
 * a type string. The table class builds instances from result set rows through the four-argument
 * constructor and reads them back through the getters to insert them. The type is held to the 100
 * characters of the fi2_type column by StringUtils.checkStringLength.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a fi2_file row (table tctg_fi2_file).
  * A file received or produced by a job, by type; its attributes are in tctg_fia_file_attribute.
  */
public class GenCtgFi2File
      implements
         Cloneable   
{
   /**
    * Zero-length array that the table class passes to toArray, so its result arrays are typed as
    * GenCtgFi2File[].
    */
   public static final GenCtgFi2File[] EMPTY_ARRAY = new GenCtgFi2File[0];

   protected int m_id = -1;
   protected int m_companyId = -1;
   protected Date m_dateCreated = null;
   protected String m_type = "";

   public GenCtgFi2File()
   {
   }

   public GenCtgFi2File(
               int id,
               int companyId,
               Date dateCreated,
               String type
           )
   {
      m_id = id;
      m_companyId = companyId;
      m_dateCreated = dateCreated;
      // A null type becomes "" before the length check; setType passes its argument on without
      // this step.
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 100);
   }

   public int getId()
   {
      return m_id;
   }

   public void setId(int id)
   {
      m_id = id;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public Date getDateCreated()
   {
      return m_dateCreated;
   }

   public void setDateCreated(Date dateCreated)
   {
      m_dateCreated = dateCreated;
   }

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      m_type = StringUtils.checkStringLength(type, 100);
   }


   public String toString()
   {
      return ("<== object 'GenCtgFi2File'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_dateCreated = '" + m_dateCreated + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgFi2File)super.clone());
   }

}
