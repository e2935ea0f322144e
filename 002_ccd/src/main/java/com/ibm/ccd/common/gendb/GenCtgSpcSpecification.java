package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a spc_specification row (table tctg_spc_specification).
  * Ids come from the sequence of the spec nodes, so a spec id is never a node id (the version
  * updates of QueryExec take either). A spec: the definition of the attributes of items,
  * categories, lookup tables, files or scripts.
  */
public class GenCtgSpcSpecification
      implements
         Cloneable   
{
   public static final GenCtgSpcSpecification[] EMPTY_ARRAY = new GenCtgSpcSpecification[0];

   protected int m_id = -1;
   protected int m_companyId = -1;
   protected String m_name = "";

   public GenCtgSpcSpecification()
   {
   }

   public GenCtgSpcSpecification(
               int id,
               int companyId,
               String name
           )
   {
      m_id = id;
      m_companyId = companyId;
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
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


   public String toString()
   {
      return ("<== object 'GenCtgSpcSpecification'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgSpcSpecification)super.clone());
   }

}
