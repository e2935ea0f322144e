/*
 * Describes tsec_log_useractivity to schema tools through IGenDBTable, and reads and inserts its
 * rows. The static block fills the shared column list, the table and synonym DDL, and one
 * non-unique index on company id and date; the getters return these by key. The instance from
 * inst() acts as the IRsProcessor that maps each result-set row to a GenSecLogUseractivity through
 * processRecord. insert writes one bean through a named QueryXML query. No column of this table is
 * declared not null.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Schema description and row access for tsec_log_useractivity.
 * The pages a user opened, with when.
 */
public class GenSecLogUseractivityTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_log_useractivity";
   }

   public ArrayList getColumns()
   {
      return GenSecLogUseractivityTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecLogUseractivityTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecLogUseractivityTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are upper case and case-sensitive: "ISEC_LOG_0" finds the entry, and any other
      // spelling gives null.
      HashMap indexStructure = (HashMap)GenSecLogUseractivityTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // The one index here is NON_UNIQUE_INDEX, and unknown names give a null type, so both cases
      // give false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the stored list itself, so a change to it shows in every later call.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSecLogUseractivityTable.tableInfo) {
          return (String)GenSecLogUseractivityTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecLogUseractivityTable.tableInfo) {
          return (String)GenSecLogUseractivityTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecLogUseractivityTable.tableInfo) {
          return (String)GenSecLogUseractivityTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecLogUseractivityTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecLogUseractivityTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Declared above the static block, which fills them by simple name; static initializers run in
    * textual order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // log_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","log_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // log_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","log_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // log_page_id number(9, 0)
      info = new HashMap();
      info.put("NAME","log_page_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // log_date date
      info = new HashMap();
      info.put("NAME","log_date");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_log_useractivity cascade constraints;");
     // The {0} after the column list stays in the stored text, and getCreateSql returns it
     // unchanged.
     tableInfo.put("CREATE_STMT", "\n create table tsec_log_useractivity\n ( \n     log_user_id                   number(9, 0),\n     log_company_id                number(9, 0),\n     log_page_id                   number(9, 0),\n     log_date                      date\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym log;\n create synonym log for tsec_log_useractivity;\n \n ");

     ArrayList indexColumns;
     // isec_log_0 (log_company_id, log_date)
     indexColumns = new ArrayList();
     // The two columns are kept in index order, company id then date, and stored upper case,
     // unlike the DDL text.
     indexColumns.add("LOG_COMPANY_ID");
     indexColumns.add("LOG_DATE");
     GenSecLogUseractivityTable.indexes.put("ISEC_LOG_0", indexColumns);
     GenSecLogUseractivityTable.indexList.add("ISEC_LOG_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_log_0;");
     indexStructure.put("CREATE_STMT", "create index isec_log_0 on tsec_log_useractivity (\n         log_company_id,\n         log_date\n )\n {0};");
     GenSecLogUseractivityTable.indexInfo.put("ISEC_LOG_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     USER_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     PAGE_ID_DEFAULT_VALUE = -1;
     DATE_DEFAULT_VALUE = null;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecLogUseractivity.EMPTY_ARRAY;

   /**
    * Built after the static block, so the shared instance starts with the maps filled.
    */
   private static GenSecLogUseractivityTable _inst = new GenSecLogUseractivityTable();

   public static int USER_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int PAGE_ID_DEFAULT_VALUE;
   public static Date DATE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecLogUseractivity, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Reads until the cursor runs out; processRecord as shown never returns null, so every row
      // becomes one element.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length typed array makes the result a GenSecLogUseractivity[]; with no rows,
      // ArrayList hands back the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecLogUseractivity from the current row, using the defaults for SQL NULLs
   public static GenSecLogUseractivity processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tsec_log_useractivity.
      GenSecLogUseractivity rowValue =
          new GenSecLogUseractivity(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? PAGE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((dateVal=rs.getTimestamp(4)) == null ? DATE_DEFAULT_VALUE : new Date(dateVal.getTime()))
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenSecLogUseractivity argVal)
       throws AustinException
   {
       GenSecLogUseractivity value = argVal;
       String error = "Failed to insert 'GenSecLogUseractivity' object.";

       // The three ids go in aiParams in column order; the date, formatted by the context's date
       // helper, is the only String parameter.
       int[] aiParams = {
           value.getUserId(),
           value.getCompanyId(),
           value.getPageId()
       };
       String[] asParams = {
           ctx.getDateContext().formatJava4DBDateTime(value.getDate())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_SEC_LOG_USERACTIVITY_INSERT,
           aiParams, asParams, aoParams, error);

       // An insert that changes no row is treated as a failure and thrown with the message passed
       // to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

}
