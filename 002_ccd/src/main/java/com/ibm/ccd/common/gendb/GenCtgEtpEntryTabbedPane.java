/*
 * Holds one row of tctg_etp_entry_tabbed_pane as plain fields.
 * GenCtgEtpEntryTabbedPaneTable.processRecord fills it through the full constructor, and insertAll
 * reads it back through the getters. Ints start at -1 and strings at "", the same values the table
 * class substitutes for SQL NULLs, so a fresh bean and a row of NULLs hold the same values.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a etp_entry_tabbed_pane row (table tctg_etp_entry_tabbed_pane).
  * A tab of a catalog or hierarchy view.
  */
public class GenCtgEtpEntryTabbedPane
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that the table class passes to ArrayList.toArray, so query results
    * come back typed as GenCtgEtpEntryTabbedPane[] and can be cast without copying.
    */
   public static final GenCtgEtpEntryTabbedPane[] EMPTY_ARRAY = new GenCtgEtpEntryTabbedPane[0];

   protected int m_companyId = -1;
   protected int m_ctgViewId = -1;
   protected int m_ctgSubViewId = -1;
   protected int m_tabId = -1;
   protected String m_tabName = "";
   protected int m_tabOrder = -1;
   protected String m_containerType = "";
   protected int m_containerId = -1;

   public GenCtgEtpEntryTabbedPane()
   {
   }

   public GenCtgEtpEntryTabbedPane(
               int companyId,
               int ctgViewId,
               int ctgSubViewId,
               int tabId,
               String tabName,
               int tabOrder,
               String containerType,
               int containerId
           )
   {
      m_companyId = companyId;
      m_ctgViewId = ctgViewId;
      m_ctgSubViewId = ctgSubViewId;
      m_tabId = tabId;
      // A null name becomes "" before the length check; the limit 255 is the width of etp_tab_name
      // varchar2(255) in the table's schema.
      m_tabName = StringUtils.checkStringLength((null==tabName) ? "" : tabName, 255);
      m_tabOrder = tabOrder;
      // The limit 20 matches etp_container_type varchar2(20); null again becomes "" first.
      m_containerType = StringUtils.checkStringLength((null==containerType) ? "" : containerType, 20);
      m_containerId = containerId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getCtgViewId()
   {
      return m_ctgViewId;
   }

   public void setCtgViewId(int ctgViewId)
   {
      m_ctgViewId = ctgViewId;
   }

   public int getCtgSubViewId()
   {
      return m_ctgSubViewId;
   }

   public void setCtgSubViewId(int ctgSubViewId)
   {
      m_ctgSubViewId = ctgSubViewId;
   }

   public int getTabId()
   {
      return m_tabId;
   }

   public void setTabId(int tabId)
   {
      m_tabId = tabId;
   }

   public String getTabName()
   {
      return m_tabName;
   }

   public void setTabName(String tabName)
   {
      // Applies the same 255 limit the constructor uses, so a name set later obeys the same column
      // width.
      m_tabName = StringUtils.checkStringLength(tabName, 255);
   }

   public int getTabOrder()
   {
      return m_tabOrder;
   }

   public void setTabOrder(int tabOrder)
   {
      m_tabOrder = tabOrder;
   }

   public String getContainerType()
   {
      return m_containerType;
   }

   public void setContainerType(String containerType)
   {
      // Same 20-character limit as the constructor, matching the container type column.
      m_containerType = StringUtils.checkStringLength(containerType, 20);
   }

   public int getContainerId()
   {
      return m_containerId;
   }

   public void setContainerId(int containerId)
   {
      m_containerId = containerId;
   }


   public String toString()
   {
      // Each field is printed on its own line inside single quotes, so an empty tab name shows as
      // '' instead of disappearing.
      return ("<== object 'GenCtgEtpEntryTabbedPane'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_ctgViewId = '" + m_ctgViewId + "'\n"
               + "    m_ctgSubViewId = '" + m_ctgSubViewId + "'\n"
               + "    m_tabId = '" + m_tabId + "'\n"
               + "    m_tabName = '" + m_tabName + "'\n"
               + "    m_tabOrder = '" + m_tabOrder + "'\n"
               + "    m_containerType = '" + m_containerType + "'\n"
               + "    m_containerId = '" + m_containerId + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone copies the fields shallowly; every field is an int or an immutable String, so
      // the copy and the original share no state that either can change.
      return ((GenCtgEtpEntryTabbedPane)super.clone());
   }

}
