/*
 * Holds one row of the category full-path table as a plain mutable value: seven fields with
 * getters and setters, a multi-line debug string and a field-by-field clone. The two string fields
 * go through StringUtils.checkStringLength with limits of 50 and 4000, the same widths the table
 * class declares for cfp_full_path_type and cfp_full_path. GenCtgCfpCatFullPathsTable builds these
 * beans from result rows and reads them back for insert.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a cfp_cat_full_paths row (table tctg_cfp_cat_full_paths).
  * The full paths of a category in its tree, by path type.
  */
public class GenCtgCfpCatFullPaths
      implements
         Cloneable   
{
   /**
    * A shared zero-length array; GenCtgCfpCatFullPathsTable hands it to toArray so that result
    * arrays come back typed as GenCtgCfpCatFullPaths[].
    */
   public static final GenCtgCfpCatFullPaths[] EMPTY_ARRAY = new GenCtgCfpCatFullPaths[0];

   /**
    * The -1 and empty-string starting values match the defaults the table class uses in place of
    * SQL NULLs, so a bean from the no-argument constructor reads like a row of NULLs.
    */
   protected int m_companyId = -1;
   protected int m_catTreeId = -1;
   protected int m_categoryId = -1;
   protected String m_fullPathType = "";
   protected String m_fullPath = "";
   protected int m_versionId = -1;
   protected int m_nextVersionId = -1;

   public GenCtgCfpCatFullPaths()
   {
   }

   public GenCtgCfpCatFullPaths(
               int companyId,
               int catTreeId,
               int categoryId,
               String fullPathType,
               String fullPath,
               int versionId,
               int nextVersionId
           )
   {
      m_companyId = companyId;
      m_catTreeId = catTreeId;
      m_categoryId = categoryId;
      // A null argument becomes an empty string before the length check, so checkStringLength
      // never receives null from this constructor.
      m_fullPathType = StringUtils.checkStringLength((null==fullPathType) ? "" : fullPathType, 50);
      m_fullPath = StringUtils.checkStringLength((null==fullPath) ? "" : fullPath, 4000);
      m_versionId = versionId;
      m_nextVersionId = nextVersionId;
   }

   public int getCompanyId()
   {
      return m_companyId;
   }

   public void setCompanyId(int companyId)
   {
      m_companyId = companyId;
   }

   public int getCatTreeId()
   {
      return m_catTreeId;
   }

   public void setCatTreeId(int catTreeId)
   {
      m_catTreeId = catTreeId;
   }

   public int getCategoryId()
   {
      return m_categoryId;
   }

   public void setCategoryId(int categoryId)
   {
      m_categoryId = categoryId;
   }

   public String getFullPathType()
   {
      return m_fullPathType;
   }

   public void setFullPathType(String fullPathType)
   {
      // Unlike the constructor, the setters pass their argument to checkStringLength as given,
      // without turning null into an empty string.
      m_fullPathType = StringUtils.checkStringLength(fullPathType, 50);
   }

   public String getFullPath()
   {
      return m_fullPath;
   }

   public void setFullPath(String fullPath)
   {
      m_fullPath = StringUtils.checkStringLength(fullPath, 4000);
   }

   public int getVersionId()
   {
      return m_versionId;
   }

   public void setVersionId(int versionId)
   {
      m_versionId = versionId;
   }

   public int getNextVersionId()
   {
      return m_nextVersionId;
   }

   public void setNextVersionId(int nextVersionId)
   {
      m_nextVersionId = nextVersionId;
   }


   /**
    * Prints each field on its own line with its value in single quotes, between the <== and ==>
    * markers.
    */
   public String toString()
   {
      return ("<== object 'GenCtgCfpCatFullPaths'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_categoryId = '" + m_categoryId + "'\n"
               + "    m_fullPathType = '" + m_fullPathType + "'\n"
               + "    m_fullPath = '" + m_fullPath + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_nextVersionId = '" + m_nextVersionId + "'\n"
               + "==>\n");
   }


   /**
    * Object.clone copies all seven fields; the ints are plain values and the strings are
    * immutable, so nothing in the copy can change through the original.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgCfpCatFullPaths)super.clone());
   }

}
