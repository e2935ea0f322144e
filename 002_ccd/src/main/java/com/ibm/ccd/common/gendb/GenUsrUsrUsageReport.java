/*
 * Holds one usage-report row: a company id, a date, a data-type label and an int count. The
 * company id and count start at -1, the date at null and the label at the empty string. The label
 * goes through StringUtils.checkStringLength with 50, the width of the varchar2(50) column, in
 * both the constructor and setDataType.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

import java.util.Date;

/**
  * Bean class for containing a usr_usage_report row (table tusr_usr_usage_report).
  * Usage counts of a company per day and kind (items saved, deleted, syndicated ...).
  */
public class GenUsrUsrUsageReport
      implements
         Cloneable   
{
   public static final GenUsrUsrUsageReport[] EMPTY_ARRAY = new GenUsrUsrUsageReport[0];

   protected int m_companyId = -1;
   protected Date m_date = null;
   protected String m_dataType = "";
   protected int m_data = -1;

   public GenUsrUsrUsageReport()
   {
   }

   public GenUsrUsrUsageReport(
               int companyId,
               Date date,
               String dataType,
               int data
           )
   {
      m_companyId = companyId;
      // The Date reference is stored as given, so later changes to the caller's Date object show
      // up in this bean.
      m_date = date;
      // A null label becomes the empty string here, but setDataType passes a null argument on
      // unchanged.
      m_dataType = StringUtils.checkStringLength((null==dataType) ? "" : dataType, 50);
      m_data = data;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public Date getDate()
   {
      return m_date;
   }

   public void setDate(Date date)
   {
      m_date = date;
   }

   public String getDataType()
   {
      return m_dataType;
   }

   public void setDataType(String dataType)
   {
      m_dataType = StringUtils.checkStringLength(dataType, 50);
   }

   public int getData()
   {
      return m_data;
   }

   public void setData(int data)
   {
      m_data = data;
   }


   public String toString()
   {
      return ("<== object 'GenUsrUsrUsageReport'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_date = '" + m_date + "'\n"
               + "    m_dataType = '" + m_dataType + "'\n"
               + "    m_data = '" + m_data + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies field references, so the copy and the original share the same mutable
    * Date object.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenUsrUsrUsageReport)super.clone());
   }

}
