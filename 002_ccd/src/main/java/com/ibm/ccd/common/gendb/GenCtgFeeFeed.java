/*
 * Holds one row of tctg_fee_feed, describing an import: its name, type and semantics, the file
 * spec, spec map, catalog or hierarchy, object group, the fetch and load job ids, a script path, a
 * charset name and extra attributes. GenCtgFeeFeedTable.processRecord builds it through the full
 * constructor. Each String field is checked against the width of its varchar2 column, both in the
 * constructor and in its setter. Fresh fields hold -1 or "", the same values used for SQL NULLs
 * when a row is read.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a fee_feed row (table tctg_fee_feed).
  * An import (feed): which file spec is mapped by which spec map into which catalog or hierarchy,
  * and the jobs that fetch and load it.
  */
public class GenCtgFeeFeed
      implements
         Cloneable   
{
   /**
    * Shared zero-length array that GenCtgFeeFeedTable passes to ArrayList.toArray, so results
    * arrive as GenCtgFeeFeed[].
    */
   public static final GenCtgFeeFeed[] EMPTY_ARRAY = new GenCtgFeeFeed[0];

   /**
    * fee_feed_id carries the unique key fee_0_uk, so this id picks out at most one row.
    */
   protected int m_feedId = -1;
   protected int m_companyId = -1;
   protected String m_name = "";
   protected String m_feedType = "";
   protected String m_feedSemantics = "";
   protected int m_fileSpecId = -1;
   protected int m_specMapId = -1;
   protected int m_ctgId = -1;
   protected int m_ctrId = -1;
   protected int m_objectGroupId = -1;
   protected int m_fetchJobId = -1;
   protected int m_loadJobId = -1;
   protected String m_scriptPath = "";
   protected String m_charsetName = "";
   protected String m_extraAttribs = "";

   public GenCtgFeeFeed()
   {
   }

   public GenCtgFeeFeed(
               int feedId,
               int companyId,
               String name,
               String feedType,
               String feedSemantics,
               int fileSpecId,
               int specMapId,
               int ctgId,
               int ctrId,
               int objectGroupId,
               int fetchJobId,
               int loadJobId,
               String scriptPath,
               String charsetName,
               String extraAttribs
           )
   {
      m_feedId = feedId;
      m_companyId = companyId;
      // Each string has null turned into "" first and is then checked against its column width:
      // 255 for the name and 50 for feed type and semantics.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_feedType = StringUtils.checkStringLength((null==feedType) ? "" : feedType, 50);
      m_feedSemantics = StringUtils.checkStringLength((null==feedSemantics) ? "" : feedSemantics, 50);
      m_fileSpecId = fileSpecId;
      m_specMapId = specMapId;
      m_ctgId = ctgId;
      m_ctrId = ctrId;
      m_objectGroupId = objectGroupId;
      m_fetchJobId = fetchJobId;
      m_loadJobId = loadJobId;
      // The script path may reach 2000 characters, the charset name 100 and the extra attributes
      // 4000, each the width of its column.
      m_scriptPath = StringUtils.checkStringLength((null==scriptPath) ? "" : scriptPath, 2000);
      m_charsetName = StringUtils.checkStringLength((null==charsetName) ? "" : charsetName, 100);
      m_extraAttribs = StringUtils.checkStringLength((null==extraAttribs) ? "" : extraAttribs, 4000);
   }

   public int getFeedId()
   {
      return m_feedId;
   }

   public void setFeedId(int feedId)
   {
      m_feedId = feedId;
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
      // Same 255 limit the constructor uses for fee_name.
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public String getFeedType()
   {
      return m_feedType;
   }

   public void setFeedType(String feedType)
   {
      // Same 50-character limit as fee_feed_type.
      m_feedType = StringUtils.checkStringLength(feedType, 50);
   }

   public String getFeedSemantics()
   {
      return m_feedSemantics;
   }

   public void setFeedSemantics(String feedSemantics)
   {
      // Same 50-character limit as fee_feed_semantics.
      m_feedSemantics = StringUtils.checkStringLength(feedSemantics, 50);
   }

   public int getFileSpecId()
   {
      return m_fileSpecId;
   }

   public void setFileSpecId(int fileSpecId)
   {
      m_fileSpecId = fileSpecId;
   }

   public int getSpecMapId()
   {
      return m_specMapId;
   }

   public void setSpecMapId(int specMapId)
   {
      m_specMapId = specMapId;
   }

   public int getCtgId()
   {
      return m_ctgId;
   }

   public void setCtgId(int ctgId)
   {
      m_ctgId = ctgId;
   }

   public int getCtrId()
   {
      return m_ctrId;
   }

   public void setCtrId(int ctrId)
   {
      m_ctrId = ctrId;
   }

   public int getObjectGroupId()
   {
      return m_objectGroupId;
   }

   public void setObjectGroupId(int objectGroupId)
   {
      m_objectGroupId = objectGroupId;
   }

   public int getFetchJobId()
   {
      return m_fetchJobId;
   }

   public void setFetchJobId(int fetchJobId)
   {
      m_fetchJobId = fetchJobId;
   }

   public int getLoadJobId()
   {
      return m_loadJobId;
   }

   public void setLoadJobId(int loadJobId)
   {
      m_loadJobId = loadJobId;
   }

   public String getScriptPath()
   {
      return m_scriptPath;
   }

   public void setScriptPath(String scriptPath)
   {
      // Same 2000-character limit as fee_script_path.
      m_scriptPath = StringUtils.checkStringLength(scriptPath, 2000);
   }

   public String getCharsetName()
   {
      return m_charsetName;
   }

   public void setCharsetName(String charsetName)
   {
      // Same 100-character limit as fee_charset_name.
      m_charsetName = StringUtils.checkStringLength(charsetName, 100);
   }

   public String getExtraAttribs()
   {
      return m_extraAttribs;
   }

   public void setExtraAttribs(String extraAttribs)
   {
      // Same 4000-character limit as fee_extra_attribs, the widest column of the table.
      m_extraAttribs = StringUtils.checkStringLength(extraAttribs, 4000);
   }


   public String toString()
   {
      // Prints every field, including the up to 4000 characters of extra attributes, each on its
      // own quoted line.
      return ("<== object 'GenCtgFeeFeed'\n"
               + "    m_feedId = '" + m_feedId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_feedType = '" + m_feedType + "'\n"
               + "    m_feedSemantics = '" + m_feedSemantics + "'\n"
               + "    m_fileSpecId = '" + m_fileSpecId + "'\n"
               + "    m_specMapId = '" + m_specMapId + "'\n"
               + "    m_ctgId = '" + m_ctgId + "'\n"
               + "    m_ctrId = '" + m_ctrId + "'\n"
               + "    m_objectGroupId = '" + m_objectGroupId + "'\n"
               + "    m_fetchJobId = '" + m_fetchJobId + "'\n"
               + "    m_loadJobId = '" + m_loadJobId + "'\n"
               + "    m_scriptPath = '" + m_scriptPath + "'\n"
               + "    m_charsetName = '" + m_charsetName + "'\n"
               + "    m_extraAttribs = '" + m_extraAttribs + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // Object.clone copies the fields shallowly; they are all ints or immutable Strings, so the
      // copy stands on its own.
      return ((GenCtgFeeFeed)super.clone());
   }

}
