/*
 * Describes the twfl_wee_workflow_event_entry table for IGenDBTable callers and turns its rows
 * into GenWflWeeWorkflowEventEntry beans. The static block fills shared maps and lists with the
 * three columns, the drop, create and synonym SQL and two non-unique indexes, and the accessor
 * methods only read them. The shared instance returned by inst serves as the IRsProcessor: process
 * walks a result set and calls processRecord for each row, collecting the beans into a typed
 * array. insert sends one bean to the database through the context's DB context and a named
 * QueryXML statement.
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
 * Schema description and row access for twfl_wee_workflow_event_entry.
 * An entry an event of twfl_wfe_workflow_event applies to, with its state.
 */
public class GenWflWeeWorkflowEventEntryTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_wee_workflow_event_entry";
   }

   public ArrayList getColumns()
   {
      return GenWflWeeWorkflowEventEntryTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflWeeWorkflowEventEntryTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflWeeWorkflowEventEntryTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Index names are keys as stored, in upper case such as "IWFL_WEE_0"; HashMap lookup is case
      // sensitive, so "iwfl_wee_0" gives null here.
      HashMap indexStructure = (HashMap)GenWflWeeWorkflowEventEntryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Only UNIQUE_INDEX and UNIQUE_KEY count; both indexes of this table are NON_UNIQUE_INDEX,
      // so each of their names, and any unknown name with its null type, gives false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the list of upper-case column names, or null for an unknown index name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenWflWeeWorkflowEventEntryTable.tableInfo) {
          return (String)GenWflWeeWorkflowEventEntryTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflWeeWorkflowEventEntryTable.tableInfo) {
          return (String)GenWflWeeWorkflowEventEntryTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWflWeeWorkflowEventEntryTable.tableInfo) {
          return (String)GenWflWeeWorkflowEventEntryTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflWeeWorkflowEventEntryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflWeeWorkflowEventEntryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Declared before the static block so these exist before it fills them; static initializers run
    * in text order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // wee_event_id number(9, 0)
      info = new HashMap();
      // Column entries are added in table order, and processRecord reads the result set by the
      // same positions, 1 to 3.
      info.put("NAME","wee_event_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wee_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wee_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wee_event_entry_status varchar2(50)
      info = new HashMap();
      info.put("NAME","wee_event_entry_status");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_wee_workflow_event_entry cascade constraints;");
     // Both id columns are not null and the status may be null; the text ends in a {0} placeholder
     // after the column list, which is kept as is here.
     tableInfo.put("CREATE_STMT", "\n create table twfl_wee_workflow_event_entry\n ( \n     wee_event_id                  number(9, 0) not null,\n     wee_entry_id                  number(9, 0) not null,\n     wee_event_entry_status        varchar2(50)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym wee;\n create synonym wee for twfl_wee_workflow_event_entry;\n \n ");

     ArrayList indexColumns;
     // iwfl_wee_0 (wee_event_id)
     indexColumns = new ArrayList();
     indexColumns.add("WEE_EVENT_ID");
     // Each index is recorded three ways under the same upper-case key: its columns in indexes,
     // its name in indexList for ordered walks, and its type and SQL in indexInfo.
     GenWflWeeWorkflowEventEntryTable.indexes.put("IWFL_WEE_0", indexColumns);
     GenWflWeeWorkflowEventEntryTable.indexList.add("IWFL_WEE_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_wee_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_wee_0 on twfl_wee_workflow_event_entry (\n         wee_event_id\n )\n {0};");
     GenWflWeeWorkflowEventEntryTable.indexInfo.put("IWFL_WEE_0", indexStructure);

     // iwfl_wee_1 (wee_entry_id)
     indexColumns = new ArrayList();
     indexColumns.add("WEE_ENTRY_ID");
     GenWflWeeWorkflowEventEntryTable.indexes.put("IWFL_WEE_1", indexColumns);
     GenWflWeeWorkflowEventEntryTable.indexList.add("IWFL_WEE_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_wee_1;");
     indexStructure.put("CREATE_STMT", "create index iwfl_wee_1 on twfl_wee_workflow_event_entry (\n         wee_entry_id\n )\n {0};");
     GenWflWeeWorkflowEventEntryTable.indexInfo.put("IWFL_WEE_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     EVENT_ID_DEFAULT_VALUE = -1;
     ENTRY_ID_DEFAULT_VALUE = -1;
     EVENT_ENTRY_STATUS_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenWflWeeWorkflowEventEntry.EMPTY_ARRAY;

   /**
    * Created after the static block has run, so the defaults that processRecord relies on are
    * already set by the time this instance exists.
    */
   private static GenWflWeeWorkflowEventEntryTable _inst = new GenWflWeeWorkflowEventEntryTable();

   /**
    * Used by processRecord when a column is SQL NULL: -1 for each id and "" for the status.
    */
   public static int EVENT_ID_DEFAULT_VALUE;
   public static int ENTRY_ID_DEFAULT_VALUE;
   public static String EVENT_ENTRY_STATUS_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflWeeWorkflowEventEntry, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      // An empty result set gives a zero-length array, not null.
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         // processRecord as shown never returns null, so every row ends up in the array.
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the zero-length GenWflWeeWorkflowEventEntry[] makes toArray build a new array of
      // that runtime type, so callers can cast the Object result to GenWflWeeWorkflowEventEntry[].
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflWeeWorkflowEventEntry from the current row, using the defaults for SQL NULLs
   public static GenWflWeeWorkflowEventEntry processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for SQL NULL, so only a 0 is checked with wasNull, which must run before
      // the next column is read. A NULL wee_event_id gives 0, then wasNull is true, giving -1; a
      // stored 0 gives 0 with wasNull false and stays 0.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of twfl_wee_workflow_event_entry.
      GenWflWeeWorkflowEventEntry rowValue =
          new GenWflWeeWorkflowEventEntry(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? EVENT_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? EVENT_ENTRY_STATUS_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWflWeeWorkflowEventEntry argVal)
       throws AustinException
   {
       // A null argVal fails with NullPointerException at the first getter, before any database
       // call.
       GenWflWeeWorkflowEventEntry value = argVal;
       String error = "Failed to insert 'GenWflWeeWorkflowEventEntry' object.";

       // Ints and strings travel in separate arrays, each in the order listed; there are no
       // parameters of other types, so aoParams is null.
       int[] aiParams = {
           value.getEventId(),
           value.getEntryId()
       };
       String[] asParams = {
           value.getEventEntryStatus()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_WEE_WORKFLOW_EVENT_ENTRY_INSERT,
           aiParams, asParams, aoParams, error);

       // A count of 0 rows becomes an AustinException carrying the same message; any other count
       // is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

}
