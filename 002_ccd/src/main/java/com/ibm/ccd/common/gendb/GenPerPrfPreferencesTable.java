/*
 * Describes the tper_prf_preferences table, turns its rows into GenPerPrfPreferences objects and
 * updates the minimized flag of one module instance. When the class loads, the static block fills
 * the shared column list, table SQL and two index descriptions, and then sets the NULL defaults.
 * The IGenDBTable getters return those shared collections directly. Rows are read through process,
 * which runs on the singleton from inst() and calls processRecord once per row.
 * updateMinimizedMaximized takes a bean and sends its minimized, company and instance values to
 * the update named by its QueryXML constant.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tper_prf_preferences.
 * A module instance on a My Home page: its module, position and whether it is minimized.
 */
public class GenPerPrfPreferencesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tper_prf_preferences";
   }

   public ArrayList getColumns()
   {
      return GenPerPrfPreferencesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenPerPrfPreferencesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenPerPrfPreferencesTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are upper case, such as IPER_PRF_1, and lookup is exact, so any other spelling gives
      // null.
      HashMap indexStructure = (HashMap)GenPerPrfPreferencesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Both indexes here are NON_UNIQUE_INDEX, so the answer is false for IPER_PRF_0, for
      // IPER_PRF_1 and for any unknown name.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared column list for the index, or null for an unknown name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is public and not final; if it were reassigned to null, this returns null
      // instead of throwing.
      if (null != GenPerPrfPreferencesTable.tableInfo) {
          return (String)GenPerPrfPreferencesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenPerPrfPreferencesTable.tableInfo) {
          return (String)GenPerPrfPreferencesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenPerPrfPreferencesTable.tableInfo) {
          return (String)GenPerPrfPreferencesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerPrfPreferencesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerPrfPreferencesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Filled once by the static block and shared by every caller; indexList is the only one that
    * keeps the order of the indexes.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // prf_company_id number(9, 0)
      info = new HashMap();
      // Each column is a map with NAME, TYPE and LENGTH; here LENGTH holds precision and scale
      // together, 9, 0.
      info.put("NAME","prf_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // prf_instance_id number(9, 0)
      info = new HashMap();
      info.put("NAME","prf_instance_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // prf_page_id number(9, 0)
      info = new HashMap();
      info.put("NAME","prf_page_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // prf_module_id number(9, 0)
      info = new HashMap();
      info.put("NAME","prf_module_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // prf_order number(9, 0)
      info = new HashMap();
      info.put("NAME","prf_order");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // prf_minimized number(9, 0)
      info = new HashMap();
      info.put("NAME","prf_minimized");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tper_prf_preferences cascade constraints;");
     // Only the two id columns are not null. The other four may hold NULL, which processRecord
     // replaces with -1. The trailing {0} is returned unfilled.
     tableInfo.put("CREATE_STMT", "\n create table tper_prf_preferences\n ( \n     prf_company_id                number(9, 0) not null,\n     prf_instance_id               number(9, 0) not null,\n     prf_page_id                   number(9, 0),\n     prf_module_id                 number(9, 0),\n     prf_order                     number(9, 0),\n     prf_minimized                 number(9, 0)\n ) {0};\n \n ");
     // Drops the short name prf and creates it again for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym prf;\n create synonym prf for tper_prf_preferences;\n \n ");

     ArrayList indexColumns;
     // iper_prf_0 (prf_company_id, prf_instance_id)
     indexColumns = new ArrayList();
     indexColumns.add("PRF_COMPANY_ID");
     indexColumns.add("PRF_INSTANCE_ID");
     GenPerPrfPreferencesTable.indexes.put("IPER_PRF_0", indexColumns);
     // IPER_PRF_0 goes into indexList before IPER_PRF_1, which is the order a caller walking the
     // list sees.
     GenPerPrfPreferencesTable.indexList.add("IPER_PRF_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iper_prf_0;");
     indexStructure.put("CREATE_STMT", "create index iper_prf_0 on tper_prf_preferences (\n         prf_company_id,\n         prf_instance_id\n )\n {0};");
     GenPerPrfPreferencesTable.indexInfo.put("IPER_PRF_0", indexStructure);

     // iper_prf_1 (prf_company_id, prf_page_id)
     indexColumns = new ArrayList();
     // The second index also starts with the company, but pairs it with the page id instead of the
     // instance id.
     indexColumns.add("PRF_COMPANY_ID");
     indexColumns.add("PRF_PAGE_ID");
     GenPerPrfPreferencesTable.indexes.put("IPER_PRF_1", indexColumns);
     GenPerPrfPreferencesTable.indexList.add("IPER_PRF_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iper_prf_1;");
     indexStructure.put("CREATE_STMT", "create index iper_prf_1 on tper_prf_preferences (\n         prf_company_id,\n         prf_page_id\n )\n {0};");
     GenPerPrfPreferencesTable.indexInfo.put("IPER_PRF_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     INSTANCE_ID_DEFAULT_VALUE = -1;
     PAGE_ID_DEFAULT_VALUE = -1;
     MODULE_ID_DEFAULT_VALUE = -1;
     ORDER_DEFAULT_VALUE = -1;
     MINIMIZED_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenPerPrfPreferences.EMPTY_ARRAY;

   /**
    * Built after the static block, so the schema data and defaults are in place; process keeps no
    * per-call state in fields.
    */
   private static GenPerPrfPreferencesTable _inst = new GenPerPrfPreferencesTable();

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
    * of type GenPerPrfPreferences, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Paired with the endIteration call that uses the same label after the loop.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // An empty ResultSet skips the loop and yields an empty array.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The typed empty array makes toArray return a GenPerPrfPreferences[] rather than an
      // Object[].
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenPerPrfPreferences from the current row, using the defaults for SQL NULLs
   public static GenPerPrfPreferences processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // One intVal serves all six columns, each read and tested within its own argument. getInt
      // returns 0 for NULL, so wasNull separates the cases: NULL in prf_minimized gives -1, a
      // stored 0 gives 0 and a stored 1 gives 1.
      int intVal;

      // The columns are read by position, in the column order of tper_prf_preferences.
      GenPerPrfPreferences rowValue =
          new GenPerPrfPreferences(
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
    * updateMinimizedMaximized
    * Updates: update tpgc_pfr_preferences set pfr_minimized = minimized where pfr_company_id =
    * companyId and pfr_instance_id = instanceId
    */
   public static int updateMinimizedMaximized(AustinContext ctx, GenPerPrfPreferences argVal)
      throws AustinException
   {
      // There is no null check here, so a null argVal throws NullPointerException at the first
      // getter.
      GenPerPrfPreferences value = argVal;
      // The new minimized value comes first, then the company and instance that pick the row, and
      // this is the order in which the ints are handed to the update.
      int[] aiParams = {
          value.getMinimized(),
          value.getCompanyId(),
          value.getInstanceId()
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'updateMinimizedMaximized' on 'GenPerPrfPreferences'.";

      // Returns the count from executeUpdate as is; unlike insert in the console-setting table, a
      // 0 here is not turned into an exception.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PER_PRF_PREFERENCES_UPDATEMINIMIZEDMAXIMIZED,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
