/*
 * Holds one row of tctg_tpa_tabbed_pane_attr as four int fields with getters and setters, each
 * starting at -1 when the no-argument constructor is used. clone makes a field-by-field copy,
 * which is fully independent because every field is a primitive int.
 */
package com.ibm.ccd.common.gendb;


/**
  * Bean class for containing a tpa_tabbed_pane_attr row (table tctg_tpa_tabbed_pane_attr).
  * The attribute collections shown on a tab, in order.
  */
public class GenCtgTpaTabbedPaneAttr
      implements
         Cloneable   
{
   /**
    * Shared zero-length array; handed to toArray it fixes the result type as
    * GenCtgTpaTabbedPaneAttr[], and with no rows toArray returns it itself.
    */
   public static final GenCtgTpaTabbedPaneAttr[] EMPTY_ARRAY = new GenCtgTpaTabbedPaneAttr[0];

   protected int m_companyId = -1;
   protected int m_tabId = -1;
   protected int m_attrGroupId = -1;
   protected int m_order = -1;

   public GenCtgTpaTabbedPaneAttr()
   {
   }

   public GenCtgTpaTabbedPaneAttr(
               int companyId,
               int tabId,
               int attrGroupId,
               int order
           )
   {
      m_companyId = companyId;
      m_tabId = tabId;
      m_attrGroupId = attrGroupId;
      m_order = order;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getTabId()
   {
      return m_tabId;
   }

   public void setTabId(int tabId)
   {
      m_tabId = tabId;
   }

   public int getAttrGroupId()
   {
      return m_attrGroupId;
   }

   public void setAttrGroupId(int attrGroupId)
   {
      m_attrGroupId = attrGroupId;
   }

   public int getOrder()
   {
      return m_order;
   }

   public void setOrder(int order)
   {
      m_order = order;
   }


   /**
    * Puts each field, quoted, on its own line between <== and ==> markers.
    */
   public String toString()
   {
      return ("<== object 'GenCtgTpaTabbedPaneAttr'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_tabId = '" + m_tabId + "'\n"
               + "    m_attrGroupId = '" + m_attrGroupId + "'\n"
               + "    m_order = '" + m_order + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgTpaTabbedPaneAttr)super.clone());
   }

}
