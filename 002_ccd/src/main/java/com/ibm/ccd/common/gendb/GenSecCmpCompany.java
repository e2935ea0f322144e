/*
 * Holds one row of tsec_cmp_company in memory: an int id plus four strings, each held to the size
 * of its column (50, 255, 255 and 20). GenSecCmpCompanyTable.processRecord fills it through the
 * five-argument constructor, and callers read the fields back through the getters.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a cmp_company row (table tsec_cmp_company).
  * A company: everything else is kept per company. directory is the root of its files in the
  * document store.
  */
public class GenSecCmpCompany
      implements
         Cloneable   
{
   /**
    * A shared zero-length array. GenSecCmpCompanyTable passes it to toArray, so the result arrays
    * get the runtime type GenSecCmpCompany[].
    */
   public static final GenSecCmpCompany[] EMPTY_ARRAY = new GenSecCmpCompany[0];

   /**
    * -1 marks an id that was never set. It is also the value the table code uses when the id
    * column is SQL NULL.
    */
   protected int m_companyId = -1;
   protected String m_companyCode = "";
   protected String m_companyName = "";
   protected String m_directory = "";
   protected String m_type = "";

   public GenSecCmpCompany()
   {
   }

   public GenSecCmpCompany(
               int companyId,
               String companyCode,
               String companyName,
               String directory,
               String type
           )
   {
      m_companyId = companyId;
      // Each null becomes an empty string before the length check, so a bean built here holds no
      // null field. Each limit equals its column's varchar2 size, e.g. 50 for the code.
      m_companyCode = StringUtils.checkStringLength((null==companyCode) ? "" : companyCode, 50);
      m_companyName = StringUtils.checkStringLength((null==companyName) ? "" : companyName, 255);
      m_directory = StringUtils.checkStringLength((null==directory) ? "" : directory, 255);
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 20);
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public String getCompanyCode()
   {
      return m_companyCode;
   }

   public void setCompanyCode(String companyCode)
   {
      // The argument goes to checkStringLength as given, null included. Only the constructor swaps
      // null for an empty string.
      m_companyCode = StringUtils.checkStringLength(companyCode, 50);
   }

   public String getCompanyName()
   {
      return m_companyName;
   }

   public void setCompanyName(String companyName)
   {
      m_companyName = StringUtils.checkStringLength(companyName, 255);
   }

   public String getDirectory()
   {
      return m_directory;
   }

   public void setDirectory(String directory)
   {
      m_directory = StringUtils.checkStringLength(directory, 255);
   }

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      m_type = StringUtils.checkStringLength(type, 20);
   }


   public String toString()
   {
      return ("<== object 'GenSecCmpCompany'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_companyCode = '" + m_companyCode + "'\n"
               + "    m_companyName = '" + m_companyName + "'\n"
               + "    m_directory = '" + m_directory + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone copies the fields one by one. The String fields end up shared between the two
      // beans, which is allowed because Strings are immutable.
      return ((GenSecCmpCompany)super.clone());
   }

}
