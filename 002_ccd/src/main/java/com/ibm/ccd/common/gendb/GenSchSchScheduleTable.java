/*
 * Describes the tsch_sch_schedule table for schema tooling, and reads and writes its rows. A
 * static initializer fills shared maps once per class load with column descriptions, table
 * statements, and each index's columns and statements. The IGenDBTable getters look these up by
 * upper-case key. The shared inst() processor turns each ResultSet row into a GenSchSchSchedule
 * through processRecord. The static methods bind bean values into int and string parameter arrays
 * for named QueryXML statements. insert draws a new id from getSequence when the bean has none,
 * and getSequence hands ids out of blocks reserved from a database sequence, under synchronized
 * static state.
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Schema description and row access for tsch_sch_schedule.
 * A schedule of a job: when it runs (start time, repetition set) and when it runs next; status
 * E(nabled) or D(isabled).
 */
public class GenSchSchScheduleTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsch_sch_schedule";
   }

   public ArrayList getColumns()
   {
      return GenSchSchScheduleTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSchSchScheduleTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSchSchScheduleTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are upper case; SCH_0_UK is the only entry here with a unique type, UNIQUE_KEY.
      HashMap indexStructure = (HashMap)GenSchSchScheduleTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // True only for SCH_0_UK: the two isch_sch indexes are NON_UNIQUE_INDEX, and unknown names
      // give null.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // All three names, ISCH_SCH_0, ISCH_SCH_1 and SCH_0_UK, have column lists; any other name
      // gives null.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is a public non-final field, so it is checked for null before the lookup.
      if (null != GenSchSchScheduleTable.tableInfo) {
          return (String)GenSchSchScheduleTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSchSchScheduleTable.tableInfo) {
          // The create statement already declares constraint sch_0_uk inline, and it ends in a {0}
          // placeholder that must be filled before it can run.
          return (String)GenSchSchScheduleTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSchSchScheduleTable.tableInfo) {
          return (String)GenSchSchScheduleTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      // For SCH_0_UK the statements are alter table commands that drop or add the constraint, not
      // index commands.
      HashMap indexStructure = (HashMap)GenSchSchScheduleTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSchSchScheduleTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These are shared, live collections filled only by the static initializer. The getters hand
    * out these same objects, so changes made through them affect every user.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // sch_0_uk unique key
      indexStructure = new HashMap();
      // The unique key's type and statements are registered first. Its column list and list
      // position are added after the two indexes, so indexList ends with SCH_0_UK.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsch_sch_schedule drop \n     constraint sch_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tsch_sch_schedule add \n     constraint sch_0_uk\n         unique (sch_id);");
      GenSchSchScheduleTable.indexInfo.put("SCH_0_UK", indexStructure);

      // Column maps are added in the same order in which processRecord reads positions 1 to 10;
      // LENGTH is empty for the date and char columns.
      HashMap info;
      // sch_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sch_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sch_start_time date
      info = new HashMap();
      info.put("NAME","sch_start_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // sch_description varchar2(2000)
      info = new HashMap();
      info.put("NAME","sch_description");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // sch_type_set varchar2(255)
      info = new HashMap();
      info.put("NAME","sch_type_set");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // sch_job_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sch_job_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sch_next_running_time date
      info = new HashMap();
      info.put("NAME","sch_next_running_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // sch_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sch_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sch_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sch_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sch_status char
      info = new HashMap();
      info.put("NAME","sch_status");
      info.put("TYPE","char");
      info.put("LENGTH","");
      tableColumns.add(info);

      // sch_svc_name varchar2(255)
      info = new HashMap();
      info.put("NAME","sch_svc_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsch_sch_schedule cascade constraints;");
     // Only sch_id is not null, so every other column can come back NULL and be replaced by its
     // default in processRecord.
     tableInfo.put("CREATE_STMT", "\n create table tsch_sch_schedule\n ( \n     sch_id                        number(9, 0) not null,\n     sch_start_time                date,\n     sch_description               varchar2(2000),\n     sch_type_set                  varchar2(255),\n     sch_job_id                    number(9, 0),\n     sch_next_running_time         date,\n     sch_company_id                number(9, 0),\n     sch_user_id                   number(9, 0),\n     sch_status                    char,\n     sch_svc_name                  varchar2(255),\n     constraint sch_0_uk\n         unique (sch_id)\n ) {0};\n \n ");
     // This holds two statements: the synonym sch is dropped, then created for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym sch;\n create synonym sch for tsch_sch_schedule;\n \n ");

     ArrayList indexColumns;
     // isch_sch_0 (sch_job_id)
     indexColumns = new ArrayList();
     indexColumns.add("SCH_JOB_ID");
     GenSchSchScheduleTable.indexes.put("ISCH_SCH_0", indexColumns);
     GenSchSchScheduleTable.indexList.add("ISCH_SCH_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isch_sch_0;");
     indexStructure.put("CREATE_STMT", "create index isch_sch_0 on tsch_sch_schedule (\n         sch_job_id\n )\n {0};");
     GenSchSchScheduleTable.indexInfo.put("ISCH_SCH_0", indexStructure);

     // isch_sch_1 (sch_status, sch_next_running_time)
     indexColumns = new ArrayList();
     // Order matters in a composite index: sch_status comes first, then sch_next_running_time.
     indexColumns.add("SCH_STATUS");
     indexColumns.add("SCH_NEXT_RUNNING_TIME");
     GenSchSchScheduleTable.indexes.put("ISCH_SCH_1", indexColumns);
     GenSchSchScheduleTable.indexList.add("ISCH_SCH_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isch_sch_1;");
     indexStructure.put("CREATE_STMT", "create index isch_sch_1 on tsch_sch_schedule (\n         sch_status,\n         sch_next_running_time\n )\n {0};");
     GenSchSchScheduleTable.indexInfo.put("ISCH_SCH_1", indexStructure);

     // SCH_0_UK gets no indexInfo entry here, because one was put in at the top of the block.
     indexColumns = new ArrayList();
     indexColumns.add("SCH_ID");
     GenSchSchScheduleTable.indexes.put("SCH_0_UK", indexColumns);
     GenSchSchScheduleTable.indexList.add("SCH_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     START_TIME_DEFAULT_VALUE = null;
     DESCRIPTION_DEFAULT_VALUE = "";
     TYPE_SET_DEFAULT_VALUE = "";
     JOB_ID_DEFAULT_VALUE = -1;
     NEXT_RUNNING_TIME_DEFAULT_VALUE = null;
     COMPANY_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     STATUS_DEFAULT_VALUE = ' ';
     SVC_NAME_DEFAULT_VALUE = "";
   };

   /**
    * This is the starting value of both sequence counters; getSequence treats it as the sign that
    * no block has been reserved yet.
    */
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
   private Object[] _arrayTypeObj = GenSchSchSchedule.EMPTY_ARRAY;

   /**
    * Built after the static initializer. Apart from the fixed _arrayTypeObj it holds no state, so
    * one instance serves every caller.
    */
   private static GenSchSchScheduleTable _inst = new GenSchSchScheduleTable();

   public static int ID_DEFAULT_VALUE;
   public static Date START_TIME_DEFAULT_VALUE;
   public static String DESCRIPTION_DEFAULT_VALUE;
   public static String TYPE_SET_DEFAULT_VALUE;
   public static int JOB_ID_DEFAULT_VALUE;
   public static Date NEXT_RUNNING_TIME_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static char STATUS_DEFAULT_VALUE;
   public static String SVC_NAME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSchSchSchedule, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord always returns a new bean or throws, so every row read ends up in the
      // result.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with the typed empty array produces a GenSchSchSchedule[] that callers can cast;
      // with no rows it returns GenSchSchSchedule.EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSchSchSchedule from the current row, using the defaults for SQL NULLs
   public static GenSchSchSchedule processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so each 0 is checked with wasNull. For example, a NULL
      // sch_job_id becomes JOB_ID_DEFAULT_VALUE, which is -1, while a stored 0 stays 0. The status
      // is the first character of the string, or blank for NULL or empty. Timestamps become plain
      // Date objects with the same milliseconds. The ten-argument constructor is used, so
      // sch_svc_name at position 10 is kept.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tsch_sch_schedule.
      GenSchSchSchedule rowValue =
          new GenSchSchSchedule(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((dateVal=rs.getTimestamp(2)) == null ? START_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(3)) == null ? DESCRIPTION_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? TYPE_SET_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? JOB_ID_DEFAULT_VALUE : intVal) : intVal),
              ((dateVal=rs.getTimestamp(6)) == null ? NEXT_RUNNING_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(9)) == null || strVal.length() == 0 ? STATUS_DEFAULT_VALUE : strVal.charAt(0)),
              ((strVal=rs.getString(10)) == null ? SVC_NAME_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence ssch_sch_schedule steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // A database call happens on first use and again once the block end has been handed out.
      // Taking a batch size of 50 as an example: a sequence value of 1001 gives a block end of
      // 1001 + 49 × 1 = 1050. Later calls return 1002 up to 1050 without the database, and the
      // next call queries again.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_SCH_SCH_SCHEDULE_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenSchSchSchedule'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Exactly one row is required; otherwise an exception is thrown and both counters keep
         // their values.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenSchSchSchedule'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // synchronized on the class keeps two threads from receiving the same id within a block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenSchSchSchedule argVal)
       throws AustinException
   {
       GenSchSchSchedule value = argVal;
       // a row given without an id gets the next one of the sequence
       if (value.getId() == ID_DEFAULT_VALUE) {
           // value is the caller's own object, so the new id is written back to it before the
           // insert runs, and it stays there even if the insert then fails.
           value.setId(getSequence(ctx));
       }
       String error = "Failed to insert 'GenSchSchSchedule' object.";

       // Ints and strings travel in separate arrays whose order must match the INSERT query's
       // parameters. Dates go as strings formatted by the date context, and the status as a
       // one-character string.
       int[] aiParams = {
           value.getId(),
           value.getJobId(),
           value.getCompanyId(),
           value.getUserId()
       };
       String[] asParams = {
           ctx.getDateContext().formatJava4DBDateTime(value.getStartTime()),
           value.getDescription(),
           value.getTypeSet(),
           ctx.getDateContext().formatJava4DBDateTime(value.getNextRunningTime()),
           String.valueOf(value.getStatus()),
           value.getSvcName()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_SCH_SCH_SCHEDULE_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero rows inserted is reported as an AustinException carrying the same message.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * update
    * Writes every column of the row identified by sch_id.
    */
   public static int update(AustinContext ctx, GenSchSchSchedule argVal)
      throws AustinException
   {
      GenSchSchSchedule value = argVal;
      // Here the id comes last among the ints, after the values being written, whereas insert puts
      // it first; the order follows the UPDATE query's parameters.
      int[] aiParams = {
          value.getJobId(),
          value.getCompanyId(),
          value.getUserId(),
          value.getId()
      };
      String[] asParams = {
          ctx.getDateContext().formatJava4DBDateTime(value.getStartTime()),
          value.getDescription(),
          value.getTypeSet(),
          ctx.getDateContext().formatJava4DBDateTime(value.getNextRunningTime()),
          String.valueOf(value.getStatus()),
          value.getSvcName()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'update' on 'GenSchSchSchedule'.";

      // The update count is returned as it is, so an id with no row gives 0 without an exception.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SCH_SCH_SCHEDULE_UPDATE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * getById
    * Returns the first row (or null) where sch_id = id
    */
   public static GenSchSchSchedule getById(AustinContext ctx, int id)
      throws AustinException
   {
      // sch_0_uk makes sch_id unique, so at most one row is expected.
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenSchSchSchedule'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SCH_SCH_SCHEDULE_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSchSchSchedule[] res = (GenSchSchSchedule[])q.execute(GenSchSchScheduleTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByJobId
    * Returns the rows where sch_job_id = jobId order by sch_id
    */
   public static GenSchSchSchedule[] getByJobId(AustinContext ctx, int jobId)
      throws AustinException
   {
      int[] aiParams = {
          jobId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByJobId' on 'GenSchSchSchedule'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SCH_SCH_SCHEDULE_GETBYJOBID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // Returns an empty array, not null, when the job has no schedules; isch_sch_0 is the index
      // on sch_job_id.
      GenSchSchSchedule[] res = (GenSchSchSchedule[])q.execute(GenSchSchScheduleTable.inst());

      return res;
   }

   /*
    * delById
    * Deletes the rows where sch_id = id
    */
   public static int delById(AustinContext ctx, int id)
      throws AustinException
   {
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenSchSchSchedule'.";

      // Returns the number of rows deleted; 0 is passed back rather than raised as an error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SCH_SCH_SCHEDULE_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
