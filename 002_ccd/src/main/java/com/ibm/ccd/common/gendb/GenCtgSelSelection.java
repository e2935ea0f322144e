/*
 * Holds one selection row: six int ids that start at -1 and three strings (name, type, hidden
 * flag) that start empty. Each string goes through StringUtils.checkStringLength with a limit
 * equal to its column width in tctg_sel_selection: 255 for the name, 50 for the type and for the
 * flag. The constructor replaces null strings with "" first; the setters do not.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a sel_selection row (table tctg_sel_selection).
  * A selection: a named set of items of a catalog (static, search result, rule based, entire
  * catalog ...).
  */
public class GenCtgSelSelection
      implements
         Cloneable   
{
   /**
    * A shared empty array; GenCtgSelSelectionTable uses it as the template for the typed array
    * that process builds.
    */
   public static final GenCtgSelSelection[] EMPTY_ARRAY = new GenCtgSelSelection[0];

   protected int m_companyId = -1;
   protected int m_catalogId = -1;
   protected int m_versionId = -1;
   /**
    * The string fields start as "" rather than null, the same value the table class uses for a
    * NULL string column.
    */
   protected String m_selectionName = "";
   protected int m_selectionId = -1;
   protected String m_selectionType = "";
   protected int m_catTreeId = -1;
   protected String m_hiddenFlag = "";
   protected int m_objectGroupId = -1;

   public GenCtgSelSelection()
   {
   }

   /**
    * The parameters follow the table's nine columns in order, so processRecord can pass columns 1
    * to 9 straight through. Note that the name comes before the selection id.
    */
   public GenCtgSelSelection(
               int companyId,
               int catalogId,
               int versionId,
               String selectionName,
               int selectionId,
               String selectionType,
               int catTreeId,
               String hiddenFlag,
               int objectGroupId
           )
   {
      m_companyId = companyId;
      m_catalogId = catalogId;
      m_versionId = versionId;
      // A null argument becomes "" before the length check; the same is done for the type and the
      // flag below.
      m_selectionName = StringUtils.checkStringLength((null==selectionName) ? "" : selectionName, 255);
      m_selectionId = selectionId;
      m_selectionType = StringUtils.checkStringLength((null==selectionType) ? "" : selectionType, 50);
      m_catTreeId = catTreeId;
      m_hiddenFlag = StringUtils.checkStringLength((null==hiddenFlag) ? "" : hiddenFlag, 50);
      m_objectGroupId = objectGroupId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getCatalogId()
   {
      return m_catalogId;
   }

   public void setCatalogId(int catalogId)
   {
      m_catalogId = catalogId;
   }

   public int getVersionId()
   {
      return m_versionId;
   }

   public void setVersionId(int versionId)
   {
      m_versionId = versionId;
   }

   public String getSelectionName()
   {
      return m_selectionName;
   }

   public void setSelectionName(String selectionName)
   {
      // Passes null straight to the length check, unlike the constructor.
      m_selectionName = StringUtils.checkStringLength(selectionName, 255);
   }

   public int getSelectionId()
   {
      return m_selectionId;
   }

   public void setSelectionId(int selectionId)
   {
      m_selectionId = selectionId;
   }

   public String getSelectionType()
   {
      return m_selectionType;
   }

   public void setSelectionType(String selectionType)
   {
      // The limit of 50 matches sel_selection_type varchar2(50) in the table schema.
      m_selectionType = StringUtils.checkStringLength(selectionType, 50);
   }

   public int getCatTreeId()
   {
      return m_catTreeId;
   }

   public void setCatTreeId(int catTreeId)
   {
      m_catTreeId = catTreeId;
   }

   public String getHiddenFlag()
   {
      return m_hiddenFlag;
   }

   public void setHiddenFlag(String hiddenFlag)
   {
      // Uses the same limit of 50 as the type, matching sel_hidden_flag varchar2(50).
      m_hiddenFlag = StringUtils.checkStringLength(hiddenFlag, 50);
   }

   public int getObjectGroupId()
   {
      return m_objectGroupId;
   }

   public void setObjectGroupId(int objectGroupId)
   {
      m_objectGroupId = objectGroupId;
   }


   public String toString()
   {
      return ("<== object 'GenCtgSelSelection'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_catalogId = '" + m_catalogId + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_selectionName = '" + m_selectionName + "'\n"
               + "    m_selectionId = '" + m_selectionId + "'\n"
               + "    m_selectionType = '" + m_selectionType + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_hiddenFlag = '" + m_hiddenFlag + "'\n"
               + "    m_objectGroupId = '" + m_objectGroupId + "'\n"
               + "==>\n");
   }


   /**
    * The shallow copy shares the three strings with the original. Strings cannot change and the
    * setters replace references, so neither copy can alter the other; every other field is an int
    * copied by value.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgSelSelection)super.clone());
   }

}
