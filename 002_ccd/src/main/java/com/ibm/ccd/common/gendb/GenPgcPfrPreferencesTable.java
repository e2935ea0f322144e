/*
 * Describes the tpgc_pfr_preferences table and carries out its row operations. Static maps filled
 * once in the static block hold column descriptions, index column lists and the drop, create and
 * synonym SQL that the IGenDBTable methods look up by name. The single shared instance from inst()
 * turns a query ResultSet into a GenPgcPfrPreferences[] through processRecord. getSequence hands
 * out instance ids from blocks it reserves from the database sequence, keeping the block bounds in
 * static fields guarded by the class lock. insert draws on it for rows without an id, while
 * changeModuleInstanceOrder and delById pass ids straight to their queries.
 */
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
 * Schema description and row access for tpgc_pfr_preferences.
 * A module instance placed on a customized page, in order; minimized 1 when MyHome shows only its
 * title bar.
 */
public class GenPgcPfrPreferencesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tpgc_pfr_preferences";
   }

   public ArrayList getColumns()
   {
      return GenPgcPfrPreferencesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenPgcPfrPreferencesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenPgcPfrPreferencesTable.indexList;
   }

   /**
    * Looks the name up in indexInfo, whose keys are upper case such as IPGC_PFR_0; an unknown
    * name, or one in another case, yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenPgcPfrPreferencesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Both indexes defined here are NON_UNIQUE_INDEX, so this returns false for them, and also for
    * an unknown name because the type is then null.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the upper-case column names in index order, for example PFR_COMPANY_ID then
    * PFR_PAGE_ID for IPGC_PFR_1, or null for an unknown name.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenPgcPfrPreferencesTable.tableInfo) {
          return (String)GenPgcPfrPreferencesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenPgcPfrPreferencesTable.tableInfo) {
          return (String)GenPgcPfrPreferencesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenPgcPfrPreferencesTable.tableInfo) {
          return (String)GenPgcPfrPreferencesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPgcPfrPreferencesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPgcPfrPreferencesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five public static collections are shared by every instance and filled by the static
    * block below; the getters hand out these same objects.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // Each column entry records NAME, TYPE and LENGTH and is added in the table's column order,
      // which is also the position order processRecord reads.
      HashMap info;
      // pfr_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pfr_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pfr_instance_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pfr_instance_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pfr_page_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pfr_page_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pfr_module_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pfr_module_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pfr_order number(9, 0)
      info = new HashMap();
      info.put("NAME","pfr_order");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pfr_minimized number(9, 0)
      info = new HashMap();
      info.put("NAME","pfr_minimized");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tpgc_pfr_preferences cascade constraints;");
     // The statement text ends with a {0} placeholder after the column list; only the two id
     // columns are declared not null.
     tableInfo.put("CREATE_STMT", "\n create table tpgc_pfr_preferences\n ( \n     pfr_company_id                number(9, 0) not null,\n     pfr_instance_id               number(9, 0) not null,\n     pfr_page_id                   number(9, 0),\n     pfr_module_id                 number(9, 0),\n     pfr_order                     number(9, 0),\n     pfr_minimized                 number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym pfr;\n create synonym pfr for tpgc_pfr_preferences;\n \n ");

     ArrayList indexColumns;
     // ipgc_pfr_0 (pfr_company_id, pfr_instance_id)
     indexColumns = new ArrayList();
     indexColumns.add("PFR_COMPANY_ID");
     indexColumns.add("PFR_INSTANCE_ID");
     GenPgcPfrPreferencesTable.indexes.put("IPGC_PFR_0", indexColumns);
     GenPgcPfrPreferencesTable.indexList.add("IPGC_PFR_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ipgc_pfr_0;");
     indexStructure.put("CREATE_STMT", "create index ipgc_pfr_0 on tpgc_pfr_preferences (\n         pfr_company_id,\n         pfr_instance_id\n )\n {0};");
     GenPgcPfrPreferencesTable.indexInfo.put("IPGC_PFR_0", indexStructure);

     // ipgc_pfr_1 (pfr_company_id, pfr_page_id)
     indexColumns = new ArrayList();
     indexColumns.add("PFR_COMPANY_ID");
     indexColumns.add("PFR_PAGE_ID");
     GenPgcPfrPreferencesTable.indexes.put("IPGC_PFR_1", indexColumns);
     GenPgcPfrPreferencesTable.indexList.add("IPGC_PFR_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ipgc_pfr_1;");
     indexStructure.put("CREATE_STMT", "create index ipgc_pfr_1 on tpgc_pfr_preferences (\n         pfr_company_id,\n         pfr_page_id\n )\n {0};");
     GenPgcPfrPreferencesTable.indexInfo.put("IPGC_PFR_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     INSTANCE_ID_DEFAULT_VALUE = -1;
     PAGE_ID_DEFAULT_VALUE = -1;
     MODULE_ID_DEFAULT_VALUE = -1;
     ORDER_DEFAULT_VALUE = -1;
     MINIMIZED_DEFAULT_VALUE = -1;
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
   private Object[] _arrayTypeObj = GenPgcPfrPreferences.EMPTY_ARRAY;

   /**
    * Created after the static block has filled the metadata; inst() returns this one object to
    * every caller.
    */
   private static GenPgcPfrPreferencesTable _inst = new GenPgcPfrPreferencesTable();

   /**
    * Values stored for SQL NULL columns and used by insert to spot a missing instance id; the
    * static block sets all of them to -1.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int INSTANCE_ID_DEFAULT_VALUE;
   public static int PAGE_ID_DEFAULT_VALUE;
   public static int MODULE_ID_DEFAULT_VALUE;
   public static int ORDER_DEFAULT_VALUE;
   public static int MINIMIZED_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenPgcPfrPreferences, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      // Rows are gathered in a list because the row count is not known until the ResultSet is
      // exhausted; an empty ResultSet gives a zero-length array.
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the typed empty array makes toArray allocate a GenPgcPfrPreferences[] of exact
      // size, so callers can cast the Object result to that array type.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenPgcPfrPreferences from the current row, using the defaults for SQL NULLs
   public static GenPgcPfrPreferences processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // ResultSet.getInt returns 0 for SQL NULL, so wasNull is checked only when 0 comes back: a
      // NULL pfr_page_id becomes -1, while a stored 0 stays 0.
      int intVal;

      // The columns are read by position, in the column order of tpgc_pfr_preferences.
      GenPgcPfrPreferences rowValue =
          new GenPgcPfrPreferences(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? INSTANCE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? PAGE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? MODULE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? ORDER_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? MINIMIZED_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence spgc_pfr_preferences steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // A new block is fetched on the first call or once the last id of the current block has been
      // returned. For example, if the sequence returned 101 and the batch size were 20, calls
      // return 101 through 120 without touching the database, and the call after 120 queries
      // again; with a batch size of 1 every call queries.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_PGC_PFR_PREFERENCES_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenPgcPfrPreferences'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // The query must yield exactly one value; anything else throws before the counters
         // change, so the next call tries the query again.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenPgcPfrPreferences'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Ids inside a block are produced locally; the method is synchronized, so concurrent callers
      // in this JVM do not receive the same id from one block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenPgcPfrPreferences argVal)
       throws AustinException
   {
       // value is the caller's own object, so an instance id assigned below is visible to the
       // caller after the insert.
       GenPgcPfrPreferences value = argVal;
       // a row given without an id gets the next one of the sequence
       if (value.getInstanceId() == INSTANCE_ID_DEFAULT_VALUE) {
           value.setInstanceId(getSequence(ctx));
       }
       String error = "Failed to insert 'GenPgcPfrPreferences' object.";

       int[] aiParams = {
           value.getCompanyId(),
           value.getInstanceId(),
           value.getPageId(),
           value.getModuleId(),
           value.getOrder(),
           value.getMinimized()
       };
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_PGC_PFR_PREFERENCES_INSERT,
           aiParams, asParams, aoParams, error);

       // Unlike the update and delete methods, a zero row count here becomes an AustinException
       // carrying the same message.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * changeModuleInstanceOrder
    * Updates: set pfr_order = order where pfr_company_id = companyId and pfr_instance_id =
    * instanceId
    */
   public static int changeModuleInstanceOrder(AustinContext ctx, GenPgcPfrPreferences argVal)
      throws AustinException
   {
      GenPgcPfrPreferences value = argVal;
      // order comes first because it fills the SET clause, followed by company id and instance id
      // for the WHERE clause, matching the update described above.
      int[] aiParams = {
          value.getOrder(),
          value.getCompanyId(),
          value.getInstanceId()
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'changeModuleInstanceOrder' on 'GenPgcPfrPreferences'.";

      // Returns the number of rows changed; 0 means no row matched and is not treated as an error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PGC_PFR_PREFERENCES_CHANGEMODULEINSTANCEORDER,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delById
    * Deletes the rows where pfr_company_id = companyId and pfr_instance_id = instanceId
    */
   public static int delById(AustinContext ctx, int companyId, int instanceId)
      throws AustinException
   {
      // Both ids select the rows; the schema here declares no unique key on these columns, so more
      // than one row can match and all of them are deleted.
      int[] aiParams = {
          companyId,
          instanceId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenPgcPfrPreferences'.";

      // Returns the count of deleted rows, 0 when none matched, without raising an error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PGC_PFR_PREFERENCES_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
