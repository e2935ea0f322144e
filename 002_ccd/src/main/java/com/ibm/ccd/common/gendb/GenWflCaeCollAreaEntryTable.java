/*
 * Describes twfl_cae_coll_area_entry and moves its rows between the database and
 * GenWflCaeCollAreaEntry beans. A static initializer fills shared maps with the nine columns, the
 * DDL for the table and synonym, and three non-unique indexes, which the IGenDBTable getters look
 * up by key. Reads run a query and hand the result set to the single instance from inst(), whose
 * process method maps each row by column position through processRecord. Rows are located by
 * company, area, step path and entry ids. The insert, update and delete methods pack a bean's or
 * caller's values into an int array and a string array and return the number of rows changed.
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
 * Schema description and row access for twfl_cae_coll_area_entry.
 * An entry of a collaboration area in one of its steps: its deadline, step data, whether it is
 * available (Y) to be worked on, and the lock reserving it (-1 for none).
 */
public class GenWflCaeCollAreaEntryTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_cae_coll_area_entry";
   }

   public ArrayList getColumns()
   {
      return GenWflCaeCollAreaEntryTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflCaeCollAreaEntryTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflCaeCollAreaEntryTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are the upper-case index names, so getIndexType("IWFL_CAE_2") gives
      // "NON_UNIQUE_INDEX", and a lower-case or unknown name gives null.
      HashMap indexStructure = (HashMap)GenWflCaeCollAreaEntryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Only NON_UNIQUE_INDEX entries are registered for this table, so with the initializer's
      // data this returns false for every name, known or not.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared list from the static map, so changes a caller makes to it are seen by
      // all later callers; gives null for an unknown name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenWflCaeCollAreaEntryTable.tableInfo) {
          return (String)GenWflCaeCollAreaEntryTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflCaeCollAreaEntryTable.tableInfo) {
          // The returned statement keeps its {0} placeholder after the closing parenthesis,
          // unfilled by this getter.
          return (String)GenWflCaeCollAreaEntryTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWflCaeCollAreaEntryTable.tableInfo) {
          return (String)GenWflCaeCollAreaEntryTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCaeCollAreaEntryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCaeCollAreaEntryTable.indexInfo.get(indexName);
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
      // This table has no unique key, so indexInfo gets only the three index entries made further
      // down.
      HashMap indexStructure;

      HashMap info;
      // cae_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cae_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are listed in table order, which is also the position order processRecord reads: 1
      // for cae_cmp_id through 9 for cae_lock_id.
      tableColumns.add(info);

      // cae_ca_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cae_ca_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cae_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cae_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cae_step_path_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cae_step_path_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cae_deadline_step_path_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cae_deadline_step_path_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cae_deadline date
      info = new HashMap();
      info.put("NAME","cae_deadline");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // cae_data varchar2(4000)
      info = new HashMap();
      info.put("NAME","cae_data");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // cae_available char
      info = new HashMap();
      info.put("NAME","cae_available");
      info.put("TYPE","char");
      info.put("LENGTH","");
      // cae_available is a bare char column with no size, so its LENGTH is empty, as for the date
      // column.
      tableColumns.add(info);

      // cae_lock_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cae_lock_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_cae_coll_area_entry cascade constraints;");
     // Only the four id columns that locate an entry are declared not null. Deadline step path,
     // deadline, data, availability and lock may be NULL, and processRecord maps each of these to
     // its default.
     tableInfo.put("CREATE_STMT", "\n create table twfl_cae_coll_area_entry\n ( \n     cae_cmp_id                    number(9, 0) not null,\n     cae_ca_id                     number(9, 0) not null,\n     cae_entry_id                  number(9, 0) not null,\n     cae_step_path_id              number(9, 0) not null,\n     cae_deadline_step_path_id     number(9, 0),\n     cae_deadline                  date,\n     cae_data                      varchar2(4000),\n     cae_available                 char,\n     cae_lock_id                   number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cae;\n create synonym cae for twfl_cae_coll_area_entry;\n \n ");

     ArrayList indexColumns;
     // iwfl_cae_0 (cae_cmp_id, cae_ca_id, cae_entry_id)
     indexColumns = new ArrayList();
     indexColumns.add("CAE_CMP_ID");
     indexColumns.add("CAE_CA_ID");
     indexColumns.add("CAE_ENTRY_ID");
     // indexList records the names in the order they are built here: IWFL_CAE_0, IWFL_CAE_1, then
     // IWFL_CAE_2.
     GenWflCaeCollAreaEntryTable.indexes.put("IWFL_CAE_0", indexColumns);
     GenWflCaeCollAreaEntryTable.indexList.add("IWFL_CAE_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_cae_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_cae_0 on twfl_cae_coll_area_entry (\n         cae_cmp_id,\n         cae_ca_id,\n         cae_entry_id\n )\n {0};");
     GenWflCaeCollAreaEntryTable.indexInfo.put("IWFL_CAE_0", indexStructure);

     // iwfl_cae_1 (cae_cmp_id, cae_ca_id, cae_step_path_id)
     indexColumns = new ArrayList();
     indexColumns.add("CAE_CMP_ID");
     indexColumns.add("CAE_CA_ID");
     indexColumns.add("CAE_STEP_PATH_ID");
     GenWflCaeCollAreaEntryTable.indexes.put("IWFL_CAE_1", indexColumns);
     GenWflCaeCollAreaEntryTable.indexList.add("IWFL_CAE_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_cae_1;");
     indexStructure.put("CREATE_STMT", "create index iwfl_cae_1 on twfl_cae_coll_area_entry (\n         cae_cmp_id,\n         cae_ca_id,\n         cae_step_path_id\n )\n {0};");
     GenWflCaeCollAreaEntryTable.indexInfo.put("IWFL_CAE_1", indexStructure);

     // iwfl_cae_2 (cae_deadline)
     indexColumns = new ArrayList();
     indexColumns.add("CAE_DEADLINE");
     GenWflCaeCollAreaEntryTable.indexes.put("IWFL_CAE_2", indexColumns);
     GenWflCaeCollAreaEntryTable.indexList.add("IWFL_CAE_2");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_cae_2;");
     indexStructure.put("CREATE_STMT", "create index iwfl_cae_2 on twfl_cae_coll_area_entry (\n         cae_deadline\n )\n {0};");
     GenWflCaeCollAreaEntryTable.indexInfo.put("IWFL_CAE_2", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     CMP_ID_DEFAULT_VALUE = -1;
     CA_ID_DEFAULT_VALUE = -1;
     ENTRY_ID_DEFAULT_VALUE = -1;
     STEP_PATH_ID_DEFAULT_VALUE = -1;
     DEADLINE_STEP_PATH_ID_DEFAULT_VALUE = -1;
     DEADLINE_DEFAULT_VALUE = null;
     DATA_DEFAULT_VALUE = "";
     AVAILABLE_DEFAULT_VALUE = ' ';
     LOCK_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenWflCaeCollAreaEntry.EMPTY_ARRAY;

   /**
    * The one processor handed out by inst(); its only state is the empty typed array used as the
    * toArray template.
    */
   private static GenWflCaeCollAreaEntryTable _inst = new GenWflCaeCollAreaEntryTable();

   /**
    * These are the values processRecord substitutes for SQL NULLs. The static block above assigns
    * them, and since they are public and not final, reassigning one changes every later read.
    */
   public static int CMP_ID_DEFAULT_VALUE;
   public static int CA_ID_DEFAULT_VALUE;
   public static int ENTRY_ID_DEFAULT_VALUE;
   public static int STEP_PATH_ID_DEFAULT_VALUE;
   public static int DEADLINE_STEP_PATH_ID_DEFAULT_VALUE;
   public static Date DEADLINE_DEFAULT_VALUE;
   public static String DATA_DEFAULT_VALUE;
   public static char AVAILABLE_DEFAULT_VALUE;
   public static int LOCK_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflCaeCollAreaEntry, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      // Rows accumulate in a list and are copied into a typed array at the end, so the caller gets
      // a GenWflCaeCollAreaEntry[] whose length equals the number of rows read.
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // With a zero-length template, toArray allocates a GenWflCaeCollAreaEntry[] of the list's
      // size. With no rows it returns the shared EMPTY_ARRAY itself, since zero elements fit in
      // it.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflCaeCollAreaEntry from the current row, using the defaults for SQL NULLs
   public static GenWflCaeCollAreaEntry processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for a SQL NULL, so wasNull tells it from a stored 0: a NULL cae_lock_id
      // becomes LOCK_ID_DEFAULT_VALUE (-1), while a stored 0 stays 0. For cae_available, NULL or
      // an empty string gives AVAILABLE_DEFAULT_VALUE (a space), and any other value gives its
      // first character, so both "Y" and "YES" become 'Y'.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of twfl_cae_coll_area_entry.
      GenWflCaeCollAreaEntry rowValue =
          new GenWflCaeCollAreaEntry(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CA_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? STEP_PATH_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? DEADLINE_STEP_PATH_ID_DEFAULT_VALUE : intVal) : intVal),
              ((dateVal=rs.getTimestamp(6)) == null ? DEADLINE_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(7)) == null ? DATA_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(8)) == null || strVal.length() == 0 ? AVAILABLE_DEFAULT_VALUE : strVal.charAt(0)),
              ((intVal=rs.getInt(9)) == 0 ? (rs.wasNull() ? LOCK_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWflCaeCollAreaEntry argVal)
       throws AustinException
   {
       // No id is generated here: the four key values are written exactly as the bean holds them,
       // so a key left at -1 is stored as -1.
       GenWflCaeCollAreaEntry value = argVal;
       String error = "Failed to insert 'GenWflCaeCollAreaEntry' object.";

       // The six numeric columns travel as ints, with the lock id last. Deadline, data and
       // availability travel as strings: the deadline is formatted by the date context and the
       // flag becomes a one-character string.
       int[] aiParams = {
           value.getCmpId(),
           value.getCaId(),
           value.getEntryId(),
           value.getStepPathId(),
           value.getDeadlineStepPathId(),
           value.getLockId()
       };
       String[] asParams = {
           ctx.getDateContext().formatJava4DBDateTime(value.getDeadline()),
           value.getData(),
           String.valueOf(value.getAvailable())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_INSERT,
           aiParams, asParams, aoParams, error);

       // A count of 0 is turned into an AustinException here. The update and delete methods below
       // return their counts without this check, so a 0 reaches their callers.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByCaEntryId
    * Returns the rows where cae_cmp_id = cmpId and cae_ca_id = caId and cae_entry_id = entryId
    */
   public static GenWflCaeCollAreaEntry[] getByCaEntryId(AustinContext ctx, int cmpId, int caId, int entryId)
      throws AustinException
   {
      // These follow the column order of the IWFL_CAE_0 index (cmp, ca, entry). There is no step
      // path condition, so one entry present in several step paths gives several rows.
      int[] aiParams = {
          cmpId,
          caId,
          entryId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCaEntryId' on 'GenWflCaeCollAreaEntry'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCAENTRYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // When nothing matches, the result is an empty array from process, not null.
      GenWflCaeCollAreaEntry[] res = (GenWflCaeCollAreaEntry[])q.execute(GenWflCaeCollAreaEntryTable.inst());

      return res;
   }

   /*
    * getByCaStepPathIdEntryId
    * Returns the first row (or null) where cae_cmp_id = cmpId and cae_ca_id = caId and
    * cae_step_path_id = stepPathId and cae_entry_id = entryId
    */
   public static GenWflCaeCollAreaEntry getByCaStepPathIdEntryId(AustinContext ctx, int cmpId, int caId, int stepPathId, int entryId)
      throws AustinException
   {
      // The key order here is cmp, ca, step path, entry, which is the same four-key order the
      // update and delete methods below send.
      int[] aiParams = {
          cmpId,
          caId,
          stepPathId,
          entryId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCaStepPathIdEntryId' on 'GenWflCaeCollAreaEntry'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHIDENTRYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflCaeCollAreaEntry[] res = (GenWflCaeCollAreaEntry[])q.execute(GenWflCaeCollAreaEntryTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByDeadline
    * Returns the rows where cae_deadline <= deadline order by cae_deadline
    */
   public static GenWflCaeCollAreaEntry[] getByDeadline(AustinContext ctx, Date deadline)
      throws AustinException
   {
      int[] aiParams = null;
      // The cut-off goes to the query as a string formatted by the date context, like every date
      // this class writes.
      String[] asParams = {
          ctx.getDateContext().formatJava4DBDateTime(deadline)
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByDeadline' on 'GenWflCaeCollAreaEntry'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYDEADLINE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // When no entry is due, an empty array comes back, not null.
      GenWflCaeCollAreaEntry[] res = (GenWflCaeCollAreaEntry[])q.execute(GenWflCaeCollAreaEntryTable.inst());

      return res;
   }

   /*
    * updateAvailability
    * Updates: set cae_available = available where cae_cmp_id = cmpId and cae_ca_id = caId and
    * cae_step_path_id = stepPathId and cae_entry_id = entryId
    */
   public static int updateAvailability(AustinContext ctx, GenWflCaeCollAreaEntry argVal)
      throws AustinException
   {
      GenWflCaeCollAreaEntry value = argVal;
      // Only the availability char is sent as a value, so the bean's data, deadline and lock id
      // play no part in this update.
      int[] aiParams = {
          value.getCmpId(),
          value.getCaId(),
          value.getStepPathId(),
          value.getEntryId()
      };
      String[] asParams = {
          String.valueOf(value.getAvailable())
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateAvailability' on 'GenWflCaeCollAreaEntry'.";

      // Returns the number of rows changed; when no row has these four keys, 0 is returned rather
      // than thrown.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEAVAILABILITY,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * updateData
    * Updates: set cae_data = data where cae_cmp_id = cmpId and cae_ca_id = caId and
    * cae_step_path_id = stepPathId and cae_entry_id = entryId
    */
   public static int updateData(AustinContext ctx, GenWflCaeCollAreaEntry argVal)
      throws AustinException
   {
      GenWflCaeCollAreaEntry value = argVal;
      int[] aiParams = {
          value.getCmpId(),
          value.getCaId(),
          value.getStepPathId(),
          value.getEntryId()
      };
      // Only data is sent, and the bean's availability is left out, so the stored flag keeps its
      // value.
      String[] asParams = {
          value.getData()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateData' on 'GenWflCaeCollAreaEntry'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATA,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * updateDataAndAvailability
    * Updates: set cae_data = data, cae_available = available where cae_cmp_id = cmpId and
    * cae_ca_id = caId and cae_step_path_id = stepPathId and cae_entry_id = entryId
    */
   public static int updateDataAndAvailability(AustinContext ctx, GenWflCaeCollAreaEntry argVal)
      throws AustinException
   {
      GenWflCaeCollAreaEntry value = argVal;
      int[] aiParams = {
          value.getCmpId(),
          value.getCaId(),
          value.getStepPathId(),
          value.getEntryId()
      };
      // Data precedes availability in the string array, the order the comment above names them in.
      String[] asParams = {
          value.getData(),
          String.valueOf(value.getAvailable())
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateDataAndAvailability' on 'GenWflCaeCollAreaEntry'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDATAANDAVAILABILITY,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * updateDeadline
    * Updates: set cae_deadline = deadline, cae_deadline_step_path_id = deadlineStepPathId where
    * cae_cmp_id = cmpId and cae_ca_id = caId and cae_step_path_id = stepPathId and cae_entry_id
    * = entryId
    */
   public static int updateDeadline(AustinContext ctx, GenWflCaeCollAreaEntry argVal)
      throws AustinException
   {
      GenWflCaeCollAreaEntry value = argVal;
      // deadlineStepPathId leads the int array, ahead of the four key values, while the deadline
      // itself goes in the string array; keep this order when editing the update.
      int[] aiParams = {
          value.getDeadlineStepPathId(),
          value.getCmpId(),
          value.getCaId(),
          value.getStepPathId(),
          value.getEntryId()
      };
      String[] asParams = {
          ctx.getDateContext().formatJava4DBDateTime(value.getDeadline())
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateDeadline' on 'GenWflCaeCollAreaEntry'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_UPDATEDEADLINE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByCaStepPathIdEntryId
    * Deletes the rows where cae_cmp_id = cmpId and cae_ca_id = caId and cae_step_path_id =
    * stepPathId and cae_entry_id = entryId
    */
   public static int delByCaStepPathIdEntryId(AustinContext ctx, int cmpId, int caId, int stepPathId, int entryId)
      throws AustinException
   {
      int[] aiParams = {
          cmpId,
          caId,
          stepPathId,
          entryId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByCaStepPathIdEntryId' on 'GenWflCaeCollAreaEntry'.";

      // Returns how many rows were deleted, which is 0 when none matched, and no exception is
      // raised for 0.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCASTEPPATHIDENTRYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
