/*
 * Holds one object-action row as six plain fields. The field-taking constructor turns null strings
 * into "" and then passes each string through StringUtils.checkStringLength with its own limit.
 * The setters pass their argument to that same check without the null step. clone gives a
 * field-by-field copy, and toString prints every field on its own line for logs.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a oac_object_action row (table tsec_oac_object_action).
  * An action that can be granted on a type of object, e.g. Catalog__view_items or Admin__access;
  * ObjectActionInfo loads them at start.
  */
public class GenSecOacObjectAction
      implements
         Cloneable   
{
   /**
    * A shared zero-length array of this type; it has no slots, so a single instance can be handed
    * to any number of callers.
    */
   public static final GenSecOacObjectAction[] EMPTY_ARRAY = new GenSecOacObjectAction[0];

   /**
    * -1 for the ints and "" for the strings are what a bean built with the no-argument constructor
    * reports until a setter or the other constructor fills it.
    */
   protected int m_id = -1;
   protected String m_name = "";
   protected String m_desc = "";
   protected int m_objectTypeId = -1;
   protected String m_companyType = "";
   protected String m_defaultObg = "";

   public GenSecOacObjectAction()
   {
   }

   public GenSecOacObjectAction(
               int id,
               String name,
               String desc,
               int objectTypeId,
               String companyType,
               String defaultObg
           )
   {
      m_id = id;
      // Null is replaced first, so checkStringLength always receives a string here; the limits are
      // 255 for name, 2000 for desc, 20 for companyType and 1 for defaultObg.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_desc = StringUtils.checkStringLength((null==desc) ? "" : desc, 2000);
      m_objectTypeId = objectTypeId;
      m_companyType = StringUtils.checkStringLength((null==companyType) ? "" : companyType, 20);
      m_defaultObg = StringUtils.checkStringLength((null==defaultObg) ? "" : defaultObg, 1);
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
      // Unlike the constructor, a setter hands a null argument on to checkStringLength unchanged.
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

   public int getObjectTypeId()
   {
      return m_objectTypeId;
   }

   public void setObjectTypeId(int objectTypeId)
   {
      m_objectTypeId = objectTypeId;
   }

   public String getCompanyType()
   {
      return m_companyType;
   }

   public void setCompanyType(String companyType)
   {
      m_companyType = StringUtils.checkStringLength(companyType, 20);
   }

   public String getDefaultObg()
   {
      return m_defaultObg;
   }

   public void setDefaultObg(String defaultObg)
   {
      m_defaultObg = StringUtils.checkStringLength(defaultObg, 1);
   }


   public String toString()
   {
      return ("<== object 'GenSecOacObjectAction'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_desc = '" + m_desc + "'\n"
               + "    m_objectTypeId = '" + m_objectTypeId + "'\n"
               + "    m_companyType = '" + m_companyType + "'\n"
               + "    m_defaultObg = '" + m_defaultObg + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies the fields one by one; since they are ints and immutable Strings, the
    * copy shares nothing that can change. Because the class implements Cloneable, super.clone does
    * not throw here, though callers must still handle the declared checked exception.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenSecOacObjectAction)super.clone());
   }

}
