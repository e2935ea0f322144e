/*
 * Holds one row of tctg_cce_ctlg_ctlg_export as a mutable value with ten fields in the table's
 * column order. Each field starts at -1 or the empty string, which are the same values
 * GenCtgCceCtlgCtlgExportTable uses for SQL NULLs. The table class builds instances through the
 * ten-argument constructor when it reads rows, and reads them back through the getters when it
 * inserts. Setters can change single fields in between.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a cce_ctlg_ctlg_export row (table tctg_cce_ctlg_ctlg_export).
  * An export of the items of one catalog into another, run by its job.
  */
public class GenCtgCceCtlgCtlgExport
      implements
         Cloneable   
{
   /**
    * A shared zero-length array; passing it to toArray gives a result typed as this class, so the
    * result can be cast to GenCtgCceCtlgCtlgExport[].
    */
   public static final GenCtgCceCtlgCtlgExport[] EMPTY_ARRAY = new GenCtgCceCtlgCtlgExport[0];

   /**
    * The -1 and empty-string starting values equal the DEFAULT_VALUE constants of the table class,
    * so an object built with the no-argument constructor looks like a row whose columns are all
    * NULL.
    */
   protected int m_id = -1;
   protected int m_companyId = -1;
   protected String m_name = "";
   protected int m_srcCatalogId = -1;
   protected int m_destCatalogId = -1;
   protected int m_srcSelectionId = -1;
   protected int m_specMapId = -1;
   protected String m_scriptPath = "";
   protected String m_paramsDocPath = "";
   protected int m_jobId = -1;

   public GenCtgCceCtlgCtlgExport()
   {
   }

   /**
    * Argument order follows the table's column order, and processRecord relies on it when it
    * passes columns 1 to 10 positionally.
    */
   public GenCtgCceCtlgCtlgExport(
               int id,
               int companyId,
               String name,
               int srcCatalogId,
               int destCatalogId,
               int srcSelectionId,
               int specMapId,
               String scriptPath,
               String paramsDocPath,
               int jobId
           )
   {
      m_id = id;
      m_companyId = companyId;
      // A null string becomes empty before the length check, so a NULL column never leaves a null
      // field; 255 and 2000 are the varchar2 lengths of cce_name and of the two path columns.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_srcCatalogId = srcCatalogId;
      m_destCatalogId = destCatalogId;
      m_srcSelectionId = srcSelectionId;
      m_specMapId = specMapId;
      m_scriptPath = StringUtils.checkStringLength((null==scriptPath) ? "" : scriptPath, 2000);
      m_paramsDocPath = StringUtils.checkStringLength((null==paramsDocPath) ? "" : paramsDocPath, 2000);
      m_jobId = jobId;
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
      // Unlike the constructor, this passes a null name to checkStringLength as it is, without
      // first turning it into an empty string.
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public int getSrcCatalogId()
   {
      return m_srcCatalogId;
   }

   public void setSrcCatalogId(int srcCatalogId)
   {
      m_srcCatalogId = srcCatalogId;
   }

   public int getDestCatalogId()
   {
      return m_destCatalogId;
   }

   public void setDestCatalogId(int destCatalogId)
   {
      m_destCatalogId = destCatalogId;
   }

   public int getSrcSelectionId()
   {
      return m_srcSelectionId;
   }

   public void setSrcSelectionId(int srcSelectionId)
   {
      m_srcSelectionId = srcSelectionId;
   }

   public int getSpecMapId()
   {
      return m_specMapId;
   }

   public void setSpecMapId(int specMapId)
   {
      m_specMapId = specMapId;
   }

   public String getScriptPath()
   {
      return m_scriptPath;
   }

   public void setScriptPath(String scriptPath)
   {
      m_scriptPath = StringUtils.checkStringLength(scriptPath, 2000);
   }

   public String getParamsDocPath()
   {
      return m_paramsDocPath;
   }

   public void setParamsDocPath(String paramsDocPath)
   {
      m_paramsDocPath = StringUtils.checkStringLength(paramsDocPath, 2000);
   }

   public int getJobId()
   {
      return m_jobId;
   }

   public void setJobId(int jobId)
   {
      m_jobId = jobId;
   }


   /**
    * Prints each field on its own line, in quotes, so leading or trailing blanks in the strings
    * stay visible.
    */
   public String toString()
   {
      return ("<== object 'GenCtgCceCtlgCtlgExport'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_srcCatalogId = '" + m_srcCatalogId + "'\n"
               + "    m_destCatalogId = '" + m_destCatalogId + "'\n"
               + "    m_srcSelectionId = '" + m_srcSelectionId + "'\n"
               + "    m_specMapId = '" + m_specMapId + "'\n"
               + "    m_scriptPath = '" + m_scriptPath + "'\n"
               + "    m_paramsDocPath = '" + m_paramsDocPath + "'\n"
               + "    m_jobId = '" + m_jobId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies field by field; every field is an int or an immutable String, so the copy
    * shares nothing that can change.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgCceCtlgCtlgExport)super.clone());
   }

}
