package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tpgc_pgc_page_customization.
 * A customized page of a company.
 */
public class GenPgcPgcPageCustomizationTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tpgc_pgc_page_customization";
   }

   public ArrayList getColumns()
   {
      return GenPgcPgcPageCustomizationTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenPgcPgcPageCustomizationTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenPgcPgcPageCustomizationTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenPgcPgcPageCustomizationTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenPgcPgcPageCustomizationTable.tableInfo) {
          return (String)GenPgcPgcPageCustomizationTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenPgcPgcPageCustomizationTable.tableInfo) {
          return (String)GenPgcPgcPageCustomizationTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenPgcPgcPageCustomizationTable.tableInfo) {
          return (String)GenPgcPgcPageCustomizationTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPgcPgcPageCustomizationTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPgcPgcPageCustomizationTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // pgc_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pgc_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pgc_page_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pgc_page_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pgc_page_name varchar2(255)
      info = new HashMap();
      info.put("NAME","pgc_page_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tpgc_pgc_page_customization cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tpgc_pgc_page_customization\n ( \n     pgc_company_id                number(9, 0) not null,\n     pgc_page_id                   number(9, 0) not null,\n     pgc_page_name                 varchar2(255)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym pgc;\n create synonym pgc for tpgc_pgc_page_customization;\n \n ");

     ArrayList indexColumns;
     // ipgc_pgc_0 (pgc_company_id, pgc_page_id)
     indexColumns = new ArrayList();
     indexColumns.add("PGC_COMPANY_ID");
     indexColumns.add("PGC_PAGE_ID");
     GenPgcPgcPageCustomizationTable.indexes.put("IPGC_PGC_0", indexColumns);
     GenPgcPgcPageCustomizationTable.indexList.add("IPGC_PGC_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ipgc_pgc_0;");
     indexStructure.put("CREATE_STMT", "create index ipgc_pgc_0 on tpgc_pgc_page_customization (\n         pgc_company_id,\n         pgc_page_id\n )\n {0};");
     GenPgcPgcPageCustomizationTable.indexInfo.put("IPGC_PGC_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     PAGE_ID_DEFAULT_VALUE = -1;
     PAGE_NAME_DEFAULT_VALUE = "";
   };

   static final int UNSET_OWN_CURRENT_VALUE = -1;

   /**
    * The last id handed out by getSequence, or UNSET_OWN_CURRENT_VALUE before the first call.
    */
   private static int m_currentValue = UNSET_OWN_CURRENT_VALUE;

   /**
    * The last id of the block reserved by the latest call to the database sequence.
    */
   static int m_lastAllocatedValue = UNSET_OWN_CURRENT_VALUE;

   /**
    * The increment between each sequence allocation call.
    */
   static final int SEQUENCE_INCREMENT = 1;

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenPgcPgcPageCustomization.EMPTY_ARRAY;

   private static GenPgcPgcPageCustomizationTable _inst = new GenPgcPgcPageCustomizationTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int PAGE_ID_DEFAULT_VALUE;
   public static String PAGE_NAME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenPgcPgcPageCustomization, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenPgcPgcPageCustomization from the current row, using the defaults for SQL NULLs
   public static GenPgcPgcPageCustomization processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tpgc_pgc_page_customization.
      GenPgcPgcPageCustomization rowValue =
          new GenPgcPgcPageCustomization(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? PAGE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? PAGE_NAME_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence spgc_pgc_page_customization steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_PGC_PGC_PAGE_CUSTOMIZATION_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenPgcPgcPageCustomization'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenPgcPgcPageCustomization'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenPgcPgcPageCustomization argVal)
       throws AustinException
   {
       GenPgcPgcPageCustomization value = argVal;
       String error = "Failed to insert 'GenPgcPgcPageCustomization' object.";

       int[] aiParams = {
           value.getCompanyId(),
           value.getPageId()
       };
       String[] asParams = {
           value.getPageName()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_PGC_PGC_PAGE_CUSTOMIZATION_INSERTALL,
           aiParams, asParams, aoParams, error);

       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * changePageName
    * Updates: set pgc_page_name = pageName where pgc_company_id = companyId and pgc_page_id =
    * pageId
    */
   public static int changePageName(AustinContext ctx, GenPgcPgcPageCustomization argVal)
      throws AustinException
   {
      GenPgcPgcPageCustomization value = argVal;
      int[] aiParams = {
          value.getCompanyId(),
          value.getPageId()
      };
      String[] asParams = {
          value.getPageName()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'changePageName' on 'GenPgcPgcPageCustomization'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PGC_PGC_PAGE_CUSTOMIZATION_CHANGEPAGENAME,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * deleteByPageId
    * Deletes the rows where pgc_company_id = companyId and pgc_page_id = pageId
    */
   public static int deleteByPageId(AustinContext ctx, int companyId, int pageId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          pageId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'deleteByPageId' on 'GenPgcPgcPageCustomization'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PGC_PGC_PAGE_CUSTOMIZATION_DELETEBYPAGEID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
