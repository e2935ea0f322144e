package com.ibm.ccd.common.gendb;


import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a syn_syndication row (table tctg_syn_syndication).
  * An export (syndication) of a selection of a catalog, with the versions it compares for
  * difference exports and its approval request.
  */
public class GenCtgSynSyndication
      implements
         Cloneable   
{
   public static final GenCtgSynSyndication[] EMPTY_ARRAY = new GenCtgSynSyndication[0];

   protected int m_syndicationId = -1;
   protected int m_companyId = -1;
   protected String m_name = "";
   protected int m_catalogId = -1;
   protected int m_catTreeId = -1;
   protected int m_selectionId = -1;
   protected int m_jobId = -1;
   protected int m_versionId1 = -1;
   protected int m_versionId2 = -1;
   protected int m_requestId = -1;
   protected String m_paramsDocPath = "";
   protected int m_specId = -1;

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
               int versionId1,
               int versionId2,
               int requestId,
               String paramsDocPath,
               int specId
           )
   {
      m_syndicationId = syndicationId;
      m_companyId = companyId;
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 255);
      m_catalogId = catalogId;
      m_catTreeId = catTreeId;
      m_selectionId = selectionId;
      m_jobId = jobId;
      m_versionId1 = versionId1;
      m_versionId2 = versionId2;
      m_requestId = requestId;
      m_paramsDocPath = StringUtils.checkStringLength((null==paramsDocPath) ? "" : paramsDocPath, 2000);
      m_specId = specId;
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

   public int getVersionId1()
   {
      return m_versionId1;
   }

   public void setVersionId1(int versionId1)
   {
      m_versionId1 = versionId1;
   }

   public int getVersionId2()
   {
      return m_versionId2;
   }

   public void setVersionId2(int versionId2)
   {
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

   public int getSpecId()
   {
      return m_specId;
   }

   public void setSpecId(int specId)
   {
      m_specId = specId;
   }


   public String toString()
   {
      return ("<== object 'GenCtgSynSyndication'\n"
               + "    m_syndicationId = '" + m_syndicationId + "'\n"
               + "    m_companyId = '" + m_companyId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_catalogId = '" + m_catalogId + "'\n"
               + "    m_catTreeId = '" + m_catTreeId + "'\n"
               + "    m_selectionId = '" + m_selectionId + "'\n"
               + "    m_jobId = '" + m_jobId + "'\n"
               + "    m_versionId1 = '" + m_versionId1 + "'\n"
               + "    m_versionId2 = '" + m_versionId2 + "'\n"
               + "    m_requestId = '" + m_requestId + "'\n"
               + "    m_paramsDocPath = '" + m_paramsDocPath + "'\n"
               + "    m_specId = '" + m_specId + "'\n"
               + "==>\n");
   }


   public Object clone() throws CloneNotSupportedException
   {
      return ((GenCtgSynSyndication)super.clone());
   }

}
