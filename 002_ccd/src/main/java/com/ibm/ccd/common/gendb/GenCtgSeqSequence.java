/*
 * Holds one tctg_seq_sequence row as a mutable value object that GenCtgSeqSequenceTable fills from
 * query results. The six-argument constructor takes its values in the table's column order. Both
 * the constructor and the string setters pass text through StringUtils.checkStringLength with the
 * column widths: 50 for the object type and 255 for the name.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a seq_sequence row (table tctg_seq_sequence).
  * A named sequence of an object (e.g. a spec node), holding its last allocated value.
  */
public class GenCtgSeqSequence
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that the table class passes to ArrayList.toArray, so result arrays
    * come back typed as GenCtgSeqSequence[].
    */
   public static final GenCtgSeqSequence[] EMPTY_ARRAY = new GenCtgSeqSequence[0];

   /**
    * Fields start at -1 or the empty string, the same values the table class substitutes for SQL
    * NULL, so an unset field and a NULL column read back alike.
    */
   protected int m_companyId = -1;
   protected int m_objectId = -1;
   protected String m_objectType = "";
   protected String m_name = "";
   protected long m_increment = -1;
   protected long m_value = -1;

   public GenCtgSeqSequence()
   {
   }

   public GenCtgSeqSequence(
               int companyId,
               int objectId,
               String objectType,
               String name,
               long increment,
               long value
           )
   {
      m_companyId = companyId;
      m_objectId = objectId;
      // A null type or name is replaced with the empty string before the width check, so this
      // constructor never stores null in these fields.
      m_objectType = StringUtils.checkStringLength((null==objectType) ? "" : objectType, 50);
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_increment = increment;
      m_value = value;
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
      // The width passed here matches the varchar2(50) declared for seq_object_type in the table
      // class's DDL.
      m_objectType = StringUtils.checkStringLength(objectType, 50);
   }

   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      // The width passed here matches the varchar2(255) declared for seq_name.
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public long getIncrement()
   {
      return m_increment;
   }

   public void setIncrement(long increment)
   {
      m_increment = increment;
   }

   public long getValue()
   {
      return m_value;
   }

   public void setValue(long value)
   {
      m_value = value;
   }


   public String toString()
   {
      return ("<== object 'GenCtgSeqSequence'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_objectId = '" + m_objectId + "'\n"
               + "    m_objectType = '" + m_objectType + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_increment = '" + m_increment + "'\n"
               + "    m_value = '" + m_value + "'\n"
               + "==>\n");
   }


   /**
    * The shallow copy from Object.clone is enough, since every field is a primitive or an
    * immutable String.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgSeqSequence)super.clone());
   }

}
