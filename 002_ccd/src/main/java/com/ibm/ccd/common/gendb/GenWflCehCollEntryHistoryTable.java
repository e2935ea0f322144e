/*
 * Describes table twfl_ceh_coll_entry_history and reads and writes its rows. A static initializer
 * fills shared maps with the column descriptions, the drop, create and synonym SQL, and the single
 * non-unique index; the IGenDBTable getters return these. The singleton from inst() acts as the
 * IRsProcessor: each lookup method builds int and string parameter arrays, runs a named QueryXML
 * query and passes inst(), so that process turns every result row into a GenWflCehCollEntryHistory
 * through processRecord. insert sends one bean's fields through executeUpdate and throws when no
 * row was written.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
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
 * Schema description and row access for twfl_ceh_coll_entry_history.
 * The history of an entry in a collaboration area: each event, in which step, by whom and when.
 */
public class GenWflCehCollEntryHistoryTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_ceh_coll_entry_history";
   }

   public ArrayList getColumns()
   {
      return GenWflCehCollEntryHistoryTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflCehCollEntryHistoryTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflCehCollEntryHistoryTable.indexList;
   }

   /**
    * indexInfo keys are stored in upper case, so "IWFL_CEH_0" yields "NON_UNIQUE_INDEX", while
    * "iwfl_ceh_0" or any unknown name yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCehCollEntryHistoryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Only the two unique type strings count. The null type returned for an unknown name gives
    * false, and so does the one index defined here, which is non-unique.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the column-name list stored in indexes, or null for a name that was never registered.
    * The list returned is the shared static one.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * Each SQL getter returns the stored text unchanged. The create statements still contain their
    * {0} placeholder.
    */
   public String getDropSql ()
   {
      if (null != GenWflCehCollEntryHistoryTable.tableInfo) {
          return (String)GenWflCehCollEntryHistoryTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflCehCollEntryHistoryTable.tableInfo) {
          return (String)GenWflCehCollEntryHistoryTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWflCehCollEntryHistoryTable.tableInfo) {
          return (String)GenWflCehCollEntryHistoryTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCehCollEntryHistoryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCehCollEntryHistoryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These collections are public, static and mutable, so every instance and caller shares them.
    * They are filled once by the static block below.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // ceh_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ceh_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are appended in table order, and processRecord reads result columns by the same
      // positions, 1 to 10.
      tableColumns.add(info);

      // ceh_ca_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ceh_ca_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ceh_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ceh_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ceh_entry_key varchar2(255)
      info = new HashMap();
      info.put("NAME","ceh_entry_key");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // ceh_event varchar2(50)
      info = new HashMap();
      info.put("NAME","ceh_event");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // ceh_step_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","ceh_step_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // ceh_wfl_name varchar2(255)
      info = new HashMap();
      info.put("NAME","ceh_wfl_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // ceh_user_name varchar2(255)
      info = new HashMap();
      info.put("NAME","ceh_user_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // ceh_date date
      info = new HashMap();
      info.put("NAME","ceh_date");
      info.put("TYPE","date");
      // The date type has no size, so LENGTH holds an empty string rather than being left out.
      info.put("LENGTH","");
      tableColumns.add(info);

      // ceh_data varchar2(4000)
      info = new HashMap();
      info.put("NAME","ceh_data");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_ceh_coll_entry_history cascade constraints;");
     // Only ceh_cmp_id is declared not null. The other nine columns may hold NULL, which
     // processRecord replaces with the default values.
     tableInfo.put("CREATE_STMT", "\n create table twfl_ceh_coll_entry_history\n ( \n     ceh_cmp_id                    number(9, 0) not null,\n     ceh_ca_id                     number(9, 0),\n     ceh_entry_id                  number(9, 0),\n     ceh_entry_key                 varchar2(255),\n     ceh_event                     varchar2(50),\n     ceh_step_path                 varchar2(2000),\n     ceh_wfl_name                  varchar2(255),\n     ceh_user_name                 varchar2(255),\n     ceh_date                      date,\n     ceh_data                      varchar2(4000)\n ) {0};\n \n ");
     // The synonym text drops ceh before creating it again as an alias for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym ceh;\n create synonym ceh for twfl_ceh_coll_entry_history;\n \n ");

     ArrayList indexColumns;
     // iwfl_ceh_0 (ceh_cmp_id, ceh_ca_id, ceh_entry_id)
     indexColumns = new ArrayList();
     // Index column names and the index key are stored in upper case, unlike the lower-case names
     // in the SQL text.
     indexColumns.add("CEH_CMP_ID");
     indexColumns.add("CEH_CA_ID");
     indexColumns.add("CEH_ENTRY_ID");
     GenWflCehCollEntryHistoryTable.indexes.put("IWFL_CEH_0", indexColumns);
     GenWflCehCollEntryHistoryTable.indexList.add("IWFL_CEH_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_ceh_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_ceh_0 on twfl_ceh_coll_entry_history (\n         ceh_cmp_id,\n         ceh_ca_id,\n         ceh_entry_id\n )\n {0};");
     GenWflCehCollEntryHistoryTable.indexInfo.put("IWFL_CEH_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     CMP_ID_DEFAULT_VALUE = -1;
     CA_ID_DEFAULT_VALUE = -1;
     ENTRY_ID_DEFAULT_VALUE = -1;
     ENTRY_KEY_DEFAULT_VALUE = "";
     EVENT_DEFAULT_VALUE = "";
     STEP_PATH_DEFAULT_VALUE = "";
     WFL_NAME_DEFAULT_VALUE = "";
     USER_NAME_DEFAULT_VALUE = "";
     DATE_DEFAULT_VALUE = null;
     DATA_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenWflCehCollEntryHistory.EMPTY_ARRAY;

   /**
    * Static initializers run in textual order, so this instance is created after the block above
    * has filled the maps and set the defaults. inst() always returns this one object.
    */
   private static GenWflCehCollEntryHistoryTable _inst = new GenWflCehCollEntryHistoryTable();

   /**
    * These are the values processRecord uses in place of SQL NULL. They are public and not final,
    * so assigning one changes every row read afterwards.
    */
   public static int CMP_ID_DEFAULT_VALUE;
   public static int CA_ID_DEFAULT_VALUE;
   public static int ENTRY_ID_DEFAULT_VALUE;
   public static String ENTRY_KEY_DEFAULT_VALUE;
   public static String EVENT_DEFAULT_VALUE;
   public static String STEP_PATH_DEFAULT_VALUE;
   public static String WFL_NAME_DEFAULT_VALUE;
   public static String USER_NAME_DEFAULT_VALUE;
   public static Date DATE_DEFAULT_VALUE;
   public static String DATA_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflCehCollEntryHistory, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The begin and end calls bracket the whole read of the result set, including the conversion
      // to an array.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Reads from the cursor's current position to the end. The caller supplies the ResultSet,
      // and this method does not close it.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the typed empty array makes toArray return a GenWflCehCollEntryHistory[], which
      // the lookup methods cast to; a result set with no rows gives an empty array of that type.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflCehCollEntryHistory from the current row, using the defaults for SQL NULLs
   public static GenWflCehCollEntryHistory processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0. A NULL
      // ceh_ca_id becomes CA_ID_DEFAULT_VALUE (-1), a stored 0 stays 0, and a non-zero value skips
      // the check. Strings and the timestamp are tested for null directly, and a timestamp is
      // turned into a plain Date from its millisecond time.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of twfl_ceh_coll_entry_history.
      GenWflCehCollEntryHistory rowValue =
          new GenWflCehCollEntryHistory(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CA_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? ENTRY_KEY_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? EVENT_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? STEP_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? WFL_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(8)) == null ? USER_NAME_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(9)) == null ? DATE_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(10)) == null ? DATA_DEFAULT_VALUE : strVal)
                            );
      // The bean constructor then applies its own null-to-"" step and the length checks to the
      // string values.
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWflCehCollEntryHistory argVal)
       throws AustinException
   {
       // The values go to the query in two typed arrays, ints and strings, so their order within
       // each array is what binds them to the named insert query.
       GenWflCehCollEntryHistory value = argVal;
       String error = "Failed to insert 'GenWflCehCollEntryHistory' object.";

       int[] aiParams = {
           value.getCmpId(),
           value.getCaId(),
           value.getEntryId()
       };
       // The date is sent as text produced by the date context's formatter.
       String[] asParams = {
           value.getEntryKey(),
           value.getEvent(),
           value.getStepPath(),
           value.getWflName(),
           value.getUserName(),
           ctx.getDateContext().formatJava4DBDateTime(value.getDate()),
           value.getData()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERT,
           aiParams, asParams, aoParams, error);

       // A count of 0 means no row was written, and it is raised as an AustinException with the
       // same message passed to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       // On success, returns the row count reported by executeUpdate.
       return resUpd;
   }

   /*
    * getByCaIdWflNameEntryKey
    * Returns the rows where ceh_cmp_id = cmpId and ceh_ca_id = caId and ceh_wfl_name = wflName
    * and ceh_entry_key = entryKey order by ceh_date
    */
   public static GenWflCehCollEntryHistory[] getByCaIdWflNameEntryKey(AustinContext ctx, int cmpId, int caId, String wflName, String entryKey)
      throws AustinException
   {
      // The company and area ids go in the int array, and the workflow name and entry key go in
      // the string array, in that order.
      int[] aiParams = {
          cmpId,
          caId
      };
      String[] asParams = {
          wflName,
          entryKey
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCaIdWflNameEntryKey' on 'GenWflCehCollEntryHistory'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMEENTRYKEY,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // execute hands the result set to inst(), whose process returns a
      // GenWflCehCollEntryHistory[], so the cast holds. A lookup with no match gives an empty
      // array.
      GenWflCehCollEntryHistory[] res = (GenWflCehCollEntryHistory[])q.execute(GenWflCehCollEntryHistoryTable.inst());

      return res;
   }

   /*
    * getByCaIdWflNameStepPath
    * Returns the rows where ceh_cmp_id = cmpId and ceh_ca_id = caId and ceh_wfl_name = wflName
    * and ceh_step_path = stepPath order by ceh_date
    */
   public static GenWflCehCollEntryHistory[] getByCaIdWflNameStepPath(AustinContext ctx, int cmpId, int caId, String wflName, String stepPath)
      throws AustinException
   {
      // Built the same way as the entry-key lookup, with the step path as the second string
      // parameter.
      int[] aiParams = {
          cmpId,
          caId
      };
      String[] asParams = {
          wflName,
          stepPath
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCaIdWflNameStepPath' on 'GenWflCehCollEntryHistory'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDWFLNAMESTEPPATH,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflCehCollEntryHistory[] res = (GenWflCehCollEntryHistory[])q.execute(GenWflCehCollEntryHistoryTable.inst());

      return res;
   }

   /*
    * getByCaIdDates
    * Returns the rows where ceh_cmp_id = cmpId and ceh_ca_id = caId and ceh_date >= beginDate
    * and ceh_date <= endDate order by ceh_date
    */
   public static GenWflCehCollEntryHistory[] getByCaIdDates(AustinContext ctx, int cmpId, int caId, Date beginDate, Date endDate)
      throws AustinException
   {
      int[] aiParams = {
          cmpId,
          caId
      };
      // Both bounds are formatted to database date-time text. Under the inclusive bounds described
      // above, a row dated exactly endDate is returned.
      String[] asParams = {
          ctx.getDateContext().formatJava4DBDateTime(beginDate),
          ctx.getDateContext().formatJava4DBDateTime(endDate)
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCaIdDates' on 'GenWflCehCollEntryHistory'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_CEH_COLL_ENTRY_HISTORY_GETBYCAIDDATES,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // As in the other lookups, process supplies the typed array that this cast relies on.
      GenWflCehCollEntryHistory[] res = (GenWflCehCollEntryHistory[])q.execute(GenWflCehCollEntryHistoryTable.inst());

      return res;
   }

}
