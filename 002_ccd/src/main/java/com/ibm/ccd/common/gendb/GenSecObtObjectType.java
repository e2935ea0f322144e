/*
 * Carries one object-type row: an id, a name, a description and a prefix. The four-argument
 * constructor replaces null strings with "" and applies StringUtils.checkStringLength with limits
 * of 255, 2000 and 50. The setters apply the same limits without the null replacement. clone
 * copies the four fields, and toString lists them on separate lines.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a obt_object_type row (table tsec_obt_object_type).
  * A type of secured object (catalog, hierarchy, selection, screen ...).
  */
public class GenSecObtObjectType
      implements
         Cloneable   
{
   /**
    * Shared zero-length array of this type; it can hold no elements, so a single instance serves
    * everywhere.
    */
   public static final GenSecObtObjectType[] EMPTY_ARRAY = new GenSecObtObjectType[0];

   /**
    * -1 and "" are what a bean built without arguments reports until a setter or the other
    * constructor fills it.
    */
   protected int m_id = -1;
   protected String m_name = "";
   protected String m_desc = "";
   protected String m_prefix = "";

   public GenSecObtObjectType()
   {
   }

   public GenSecObtObjectType(
               int id,
               String name,
               String desc,
               String prefix
           )
   {
      m_id = id;
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_desc = StringUtils.checkStringLength((null==desc) ? "" : desc, 2000);
      // The prefix has the tightest of the three limits, 50 characters.
      m_prefix = StringUtils.checkStringLength((null==prefix) ? "" : prefix, 50);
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

   public String getDesc()
   {
      return m_desc;
   }

   public void setDesc(String desc)
   {
      m_desc = StringUtils.checkStringLength(desc, 2000);
   }

   public String getPrefix()
   {
      return m_prefix;
   }

   public void setPrefix(String prefix)
   {
      m_prefix = StringUtils.checkStringLength(prefix, 50);
   }


   public String toString()
   {
      return ("<== object 'GenSecObtObjectType'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_desc = '" + m_desc + "'\n"
               + "    m_prefix = '" + m_prefix + "'\n"
               + "==>\n");
   }


   /**
    * Shallow field copy; the int and the Strings cannot be changed through either object, so the
    * clone stands apart from the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecObtObjectType)super.clone());
   }

}
