/*
 * Holds one row of tctg_syn_syndication in memory as a plain bean with a getter and setter per
 * column. Ids default to -1 and strings to "" until set. Every String field goes through
 * StringUtils.checkStringLength with a fixed limit: 255 for the name and difference types, 2000
 * for the two paths, 50 for the charset and type, and 4000 for the two distribution lists. The
 * setters use the same limits as the constructor. toString renders every field on its own line for
 * logs, and clone returns a field-by-field copy.
 */
package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a syn_syndication row (table tctg_syn_syndication).
  * An export (syndication) of a selection of a catalog through a script to the documents of a
  * market spec: the catalog version it reads, the end version of the previous difference export
  * (version_id2), the syndication type and difference types (SyndicationTypeEnum, DiffTypeEnum db
  * names), its approval request, and the distributions and distribution groups the documents go to
  * (ids separated by |).
  */
public class GenCtgSynSyndication
      implements
         Cloneable   
{
   /**
    * Shared zero-length array, usable as the type template for ArrayList.toArray so a result comes
    * back typed as GenCtgSynSyndication[].
    */
   public static final GenCtgSynSyndication[] EMPTY_ARRAY = new GenCtgSynSyndication[0];

   /**
    * All eleven int fields start at -1, which stands for an unset id until the constructor or a
    * setter assigns one.
    */
   protected int m_syndicationId = -1;
   protected int m_companyId = -1;
   protected String m_name = "";
   protected int m_catalogId = -1;
   protected int m_catTreeId = -1;
   protected int m_selectionId = -1;
   protected int m_jobId = -1;
   protected int m_versionId = -1;
   protected int m_versionId2 = -1;
   protected int m_requestId = -1;
   /**
    * The eight String fields start as "" rather than null, so getters on a bean built with the
    * no-argument constructor never return null.
    */
   protected String m_paramsDocPath = "";
   protected int m_mktplaceSpecId = -1;
   protected int m_specMapId = -1;
   protected String m_scriptPath = "";
   protected String m_charsetName = "";
   protected String m_type = "";
   protected String m_diffTypes = "";
   protected String m_distributions = "";
   protected String m_distributionGroups = "";

   public GenCtgSynSyndication()
   {
   }

   public GenCtgSynSyndication(
               int syndicationId,
               int companyId,
               String name,
               int catalogId,
               int catTreeId,
               int selectionId,
               int jobId,
               int versionId,
               int versionId2,
               int requestId,
               String paramsDocPath,
               int mktplaceSpecId,
               int specMapId,
               String scriptPath,
               String charsetName,
               String type,
               String diffTypes,
               String distributions,
               String distributionGroups
           )
   {
      // Ints are stored unchanged; no range check is made, so any int, including -1, is accepted.
      m_syndicationId = syndicationId;
      m_companyId = companyId;
      // Each string argument is first mapped from null to "" and then length-checked. For example,
      // a null charsetName is stored as "" and checked against 50.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_catalogId = catalogId;
      m_catTreeId = catTreeId;
      m_selectionId = selectionId;
      m_jobId = jobId;
      m_versionId = versionId;
      m_versionId2 = versionId2;
      m_requestId = requestId;
      // Both paths share the 2000 limit, and the two id lists further down share 4000.
      m_paramsDocPath = StringUtils.checkStringLength((null==paramsDocPath) ? "" : paramsDocPath, 2000);
      m_mktplaceSpecId = mktplaceSpecId;
      m_specMapId = specMapId;
      m_scriptPath = StringUtils.checkStringLength((null==scriptPath) ? "" : scriptPath, 2000);
      m_charsetName = StringUtils.checkStringLength((null==charsetName) ? "" : charsetName, 50);
      m_type = StringUtils.checkStringLength((null==type) ? "" : type, 50);
      m_diffTypes = StringUtils.checkStringLength((null==diffTypes) ? "" : diffTypes, 255);
      m_distributions = StringUtils.checkStringLength((null==distributions) ? "" : distributions, 4000);
      m_distributionGroups = StringUtils.checkStringLength((null==distributionGroups) ? "" : distributionGroups, 4000);
   }

   public int getSyndicationId()
   {
      return m_syndicationId;
   }

   public void setSyndicationId(int syndicationId)
   {
      m_syndicationId = syndicationId;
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
      // Unlike the constructor, this setter and the other string setters pass null to
      // checkStringLength without replacing it with "".
      m_name = StringUtils.checkStringLength(name, 255);
   }

   public int getCatalogId()
   {
      return m_catalogId;
   }

   public void setCatalogId(int catalogId)
   {
      m_catalogId = catalogId;
   }

   public int getCatTreeId()
   {
      return m_catTreeId;
   }

   public void setCatTreeId(int catTreeId)
   {
      m_catTreeId = catTreeId;
   }

   public int getSelectionId()
   {
      return m_selectionId;
   }

   public void setSelectionId(int selectionId)
   {
      m_selectionId = selectionId;
   }

   public int getJobId()
   {
      return m_jobId;
   }

   public void setJobId(int jobId)
   {
      m_jobId = jobId;
   }

   public int getVersionId()
   {
      return m_versionId;
   }

   public void setVersionId(int versionId)
   {
      m_versionId = versionId;
   }

   public int getVersionId2()
   {
      return m_versionId2;
   }

   public void setVersionId2(int versionId2)
   {
      // Kept separately from m_versionId and set only through this setter or the constructor;
      // nothing in this class ties the two values together.
      m_versionId2 = versionId2;
   }

   public int getRequestId()
   {
      return m_requestId;
   }

   public void setRequestId(int requestId)
   {
      m_requestId = requestId;
   }

   public String getParamsDocPath()
   {
      return m_paramsDocPath;
   }

   public void setParamsDocPath(String paramsDocPath)
   {
      m_paramsDocPath = StringUtils.checkStringLength(paramsDocPath, 2000);
   }

   public int getMktplaceSpecId()
   {
      return m_mktplaceSpecId;
   }

   public void setMktplaceSpecId(int mktplaceSpecId)
   {
      m_mktplaceSpecId = mktplaceSpecId;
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

   public String getCharsetName()
   {
      return m_charsetName;
   }

   public void setCharsetName(String charsetName)
   {
      m_charsetName = StringUtils.checkStringLength(charsetName, 50);
   }

   public String getType()
   {
      return m_type;
   }

   public void setType(String type)
   {
      m_type = StringUtils.checkStringLength(type, 50);
   }

   public String getDiffTypes()
   {
      return m_diffTypes;
   }

   public void setDiffTypes(String diffTypes)
   {
      m_diffTypes = StringUtils.checkStringLength(diffTypes, 255);
   }

   public String getDistributions()
   {
      return m_distributions;
   }

   public void setDistributions(String distributions)
   {
      // The whole separated list is checked as one string against 4000, not each id on its own.
      m_distributions = StringUtils.checkStringLength(distributions, 4000);
   }

   public String getDistributionGroups()
   {
      return m_distributionGroups;
   }

   public void setDistributionGroups(String distributionGroups)
   {
      m_distributionGroups = StringUtils.checkStringLength(distributionGroups, 4000);
   }


   public String toString()
   {
      // Each value is wrapped in single quotes, so an empty string shows as '' and can be told
      // apart from a missing line.
      return ("<== object 'GenCtgSynSyndication'\n"
               + "    m_syndicationId = '" + m_syndicationId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_catalogId = '" + m_catalogId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_selectionId = '" + m_selectionId + "'\n"
               + "    m_jobId = '" + m_jobId + "'\n"
               + "    m_versionId = '" + m_versionId + "'\n"
               + "    m_versionId2 = '" + m_versionId2 + "'\n"
               + "    m_requestId = '" + m_requestId + "'\n"
               + "    m_paramsDocPath = '" + m_paramsDocPath + "'\n"
               + "    m_mktplaceSpecId = '" + m_mktplaceSpecId + "'\n"
               + "    m_specMapId = '" + m_specMapId + "'\n"
               + "    m_scriptPath = '" + m_scriptPath + "'\n"
               + "    m_charsetName = '" + m_charsetName + "'\n"
               + "    m_type = '" + m_type + "'\n"
               + "    m_diffTypes = '" + m_diffTypes + "'\n"
               + "    m_distributions = '" + m_distributions + "'\n"
               + "    m_distributionGroups = '" + m_distributionGroups + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      // All fields are ints or immutable Strings, so the shallow copy made by Object.clone shares
      // no mutable state with the original.
      return ((GenCtgSynSyndication)super.clone());
   }

}
