/*
 * Holds one row of tper_lft_leftnav as a mutable bean with the table's eight columns in order.
 * GenPerLftLeftnavTable.processRecord fills it through the full constructor, mapping SQL NULLs to
 * the same -1 and empty-string defaults the fields start with. The table's insertAll and update
 * methods read it back through the getters. Neighbouring windows are held only as window ids in
 * windowPrev and windowNext, not as object references.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a lft_leftnav row (table tper_lft_leftnav).
  * A window of the left navigation of a user; the windows of a user form a doubly linked list
  * through window_prev and window_next (-1 at the ends).
  */
public class GenPerLftLeftnav
      implements
         Cloneable   
{
   /**
    * Zero-length typed array that GenPerLftLeftnavTable.process passes to toArray, which lets
    * getByWindowId cast the result to GenPerLftLeftnav[].
    */
   public static final GenPerLftLeftnav[] EMPTY_ARRAY = new GenPerLftLeftnav[0];

   /**
    * Neither this class nor insertAll replaces the -1 default window id, so a caller inserting a
    * new row must set one first, for example from GenPerLftLeftnavTable.getSequence.
    */
   protected int m_windowId = -1;
   protected int m_companyId = -1;
   protected int m_userId = -1;
   protected String m_moduleMoniker = "";
   protected String m_saveParam = "";
   protected String m_maximized = "";
   /**
    * -1 marks a missing neighbour; it is also what processRecord returns for a NULL
    * lft_window_prev or lft_window_next.
    */
   protected int m_windowPrev = -1;
   protected int m_windowNext = -1;

   public GenPerLftLeftnav()
   {
   }

   public GenPerLftLeftnav(
               int windowId,
               int companyId,
               int userId,
               String moduleMoniker,
               String saveParam,
               String maximized,
               int windowPrev,
               int windowNext
           )
   {
      m_windowId = windowId;
      m_companyId = companyId;
      m_userId = userId;
      // Null becomes an empty string before the length check; 2000, 4000 and 1 are the varchar2
      // widths of lft_module_moniker, lft_save_param and lft_maximized.
      m_moduleMoniker = StringUtils.checkStringLength((null==moduleMoniker) ? "" : moduleMoniker, 2000);
      m_saveParam = StringUtils.checkStringLength((null==saveParam) ? "" : saveParam, 4000);
      m_maximized = StringUtils.checkStringLength((null==maximized) ? "" : maximized, 1);
      m_windowPrev = windowPrev;
      m_windowNext = windowNext;
   }

   public int getWindowId()
   {
      return m_windowId;
   }

   public void setWindowId(int windowId)
   {
      m_windowId = windowId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getUserId()
   {
      return m_userId;
   }

   public void setUserId(int userId)
   {
      m_userId = userId;
   }

   public String getModuleMoniker()
   {
      return m_moduleMoniker;
   }

   public void setModuleMoniker(String moduleMoniker)
   {
      m_moduleMoniker = StringUtils.checkStringLength(moduleMoniker, 2000);
   }

   public String getSaveParam()
   {
      return m_saveParam;
   }

   public void setSaveParam(String saveParam)
   {
      m_saveParam = StringUtils.checkStringLength(saveParam, 4000);
   }

   public String getMaximized()
   {
      return m_maximized;
   }

   public void setMaximized(String maximized)
   {
      m_maximized = StringUtils.checkStringLength(maximized, 1);
   }

   public int getWindowPrev()
   {
      return m_windowPrev;
   }

   public void setWindowPrev(int windowPrev)
   {
      m_windowPrev = windowPrev;
   }

   public int getWindowNext()
   {
      return m_windowNext;
   }

   public void setWindowNext(int windowNext)
   {
      m_windowNext = windowNext;
   }


   public String toString()
   {
      return ("<== object 'GenPerLftLeftnav'\n"
               + "    m_windowId = '" + m_windowId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_userId = '" + m_userId + "'\n"
               + "    m_moduleMoniker = '" + m_moduleMoniker + "'\n"
               + "    m_saveParam = '" + m_saveParam + "'\n"
               + "    m_maximized = '" + m_maximized + "'\n"
               + "    m_windowPrev = '" + m_windowPrev + "'\n"
               + "    m_windowNext = '" + m_windowNext + "'\n"
               + "==>\n");
   }


   /**
    * Every field is an int or an immutable String, so the shallow copy from super.clone is
    * independent of the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenPerLftLeftnav)super.clone());
   }

}
