/*
 * Holds one row of tctg_dso_data_source: id, company id, name, type, and one attributes string
 * that maps to the dso_extra_attribs column. Ints start at -1 and strings at "" until they are
 * set. The full constructor turns null strings into "" and runs each through
 * StringUtils.checkStringLength with 255, 50 and 4000, the widths of the matching columns. The
 * setters apply the same limits without the null mapping. toString dumps every field, and clone
 * copies them one by one.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a dso_data_source row (table tctg_dso_data_source).
  * A data source (where feeds fetch their files from), with its type-specific attributes in
  * flattened form.
  */
public class GenCtgDsoDataSource
      implements
         Cloneable   
{
   public static final GenCtgDsoDataSource[] EMPTY_ARRAY = new GenCtgDsoDataSource[0];

   protected int m_id = -1;
   protected int m_companyId = -1;
   protected String m_name = "";
   protected String m_type = "";
   protected String m_attributes = "";

   public GenCtgDsoDataSource()
   {
   }

   public GenCtgDsoDataSource(
               int id,
               int companyId,
               String name,
               String type,
               String attributes
           )
   {
      m_id = id;
      m_companyId = companyId;
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 50);
      // 4000 matches the varchar2(4000) dso_extra_attribs column. All of a source's type-specific
      // attributes share this one flattened string, so together they face that single limit.
      m_attributes = StringUtils.checkStringLength((null==attributes) ? "" : attributes, 4000);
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

   public String getAttributes()
   {
      return m_attributes;
   }

   public void setAttributes(String attributes)
   {
      m_attributes = StringUtils.checkStringLength(attributes, 4000);
   }


   public String toString()
   {
      return ("<== object 'GenCtgDsoDataSource'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_attributes = '" + m_attributes + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgDsoDataSource)super.clone());
   }

}
