/*
 * Describes the tsch_scc_completedschedules table for schema tooling, and reads and writes its
 * rows. A static initializer fills shared maps once per class load: column descriptions, the
 * table's drop, create and synonym statements, and each index's columns and statements. The
 * IGenDBTable getters then look these up by key. As an IRsProcessor, the single shared instance
 * from inst() turns a ResultSet into a GenSchSccCompletedschedules[] by running processRecord on
 * each row. The static query methods pack bean values into separate int and string parameter
 * arrays for named QueryXML statements. getSequence hands out ids from blocks reserved through a
 * database sequence, keeping its position in synchronized static state.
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
 * Schema description and row access for tsch_scc_completedschedules.
 * One run of a schedule: its status, return value and times.
 */
public class GenSchSccCompletedschedulesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsch_scc_completedschedules";
   }

   public ArrayList getColumns()
   {
      return GenSchSccCompletedschedulesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSchSccCompletedschedulesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSchSccCompletedschedulesTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Index keys are upper case, such as ISCH_SCC_0, while the SQL uses lower case, so a
      // lower-case name finds nothing and yields null.
      HashMap indexStructure = (HashMap)GenSchSccCompletedschedulesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Both indexes of this table are registered as NON_UNIQUE_INDEX, and an unknown name gives a
      // null type, so this returns false for every name here.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the upper-case column names of the index, or null when the name is not a key of
      // indexes.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is public and not final, so the null check covers callers that have replaced it;
      // otherwise the statement stored under DROP_STMT is returned.
      if (null != GenSchSccCompletedschedulesTable.tableInfo) {
          return (String)GenSchSccCompletedschedulesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSchSccCompletedschedulesTable.tableInfo) {
          // The stored create statement carries a {0} placeholder after the column list, so it is
          // a template that needs substitution before it can run.
          return (String)GenSchSccCompletedschedulesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSchSccCompletedschedulesTable.tableInfo) {
          // The stored text holds two statements: a drop of synonym scc, followed by its creation.
          return (String)GenSchSccCompletedschedulesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSchSccCompletedschedulesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSchSccCompletedschedulesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          // This is the same lookup as getIndexDropSql; the create statements also end in a {0}
          // placeholder.
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five static collections are shared by all instances and filled only by the static
    * initializer below. The getters return these live objects, not copies, so a caller that
    * changes them changes them for every user.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // Each column is one map with NAME, TYPE and LENGTH, where LENGTH is empty for char and
      // date. The list order is the same order in which processRecord reads positions 1 to 8.
      HashMap info;
      // scc_schedule_id number(9, 0)
      info = new HashMap();
      info.put("NAME","scc_schedule_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // scc_schedule_index number(9, 0)
      info = new HashMap();
      info.put("NAME","scc_schedule_index");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // scc_return_value varchar2(4000)
      info = new HashMap();
      info.put("NAME","scc_return_value");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // scc_status char
      info = new HashMap();
      info.put("NAME","scc_status");
      info.put("TYPE","char");
      info.put("LENGTH","");
      tableColumns.add(info);

      // scc_start_time date
      info = new HashMap();
      info.put("NAME","scc_start_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // scc_completion_time date
      info = new HashMap();
      info.put("NAME","scc_completion_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // scc_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","scc_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // scc_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","scc_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     // The drop uses cascade constraints. The create makes only the two schedule columns not null,
     // so the other six may hold NULLs, which processRecord maps to defaults.
     tableInfo.put("DROP_STMT", "\n drop table tsch_scc_completedschedules cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tsch_scc_completedschedules\n ( \n     scc_schedule_id               number(9, 0) not null,\n     scc_schedule_index            number(9, 0) not null,\n     scc_return_value              varchar2(4000),\n     scc_status                    char,\n     scc_start_time                date,\n     scc_completion_time           date,\n     scc_company_id                number(9, 0),\n     scc_user_id                   number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym scc;\n create synonym scc for tsch_scc_completedschedules;\n \n ");

     ArrayList indexColumns;
     // isch_scc_0 (scc_schedule_id)
     indexColumns = new ArrayList();
     indexColumns.add("SCC_SCHEDULE_ID");
     // Each index is written into three structures under the same upper-case key: its column list
     // in indexes, its name in indexList (which keeps declaration order), and its type and
     // statements in indexInfo.
     GenSchSccCompletedschedulesTable.indexes.put("ISCH_SCC_0", indexColumns);
     GenSchSccCompletedschedulesTable.indexList.add("ISCH_SCC_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isch_scc_0;");
     indexStructure.put("CREATE_STMT", "create index isch_scc_0 on tsch_scc_completedschedules (\n         scc_schedule_id\n )\n {0};");
     GenSchSccCompletedschedulesTable.indexInfo.put("ISCH_SCC_0", indexStructure);

     // isch_scc_1 (scc_company_id, scc_start_time)
     indexColumns = new ArrayList();
     indexColumns.add("SCC_COMPANY_ID");
     indexColumns.add("SCC_START_TIME");
     GenSchSccCompletedschedulesTable.indexes.put("ISCH_SCC_1", indexColumns);
     GenSchSccCompletedschedulesTable.indexList.add("ISCH_SCC_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isch_scc_1;");
     indexStructure.put("CREATE_STMT", "create index isch_scc_1 on tsch_scc_completedschedules (\n         scc_company_id,\n         scc_start_time\n )\n {0};");
     GenSchSccCompletedschedulesTable.indexInfo.put("ISCH_SCC_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     SCHEDULE_ID_DEFAULT_VALUE = -1;
     SCHEDULE_INDEX_DEFAULT_VALUE = -1;
     RETURN_VALUE_DEFAULT_VALUE = "";
     STATUS_DEFAULT_VALUE = ' ';
     START_TIME_DEFAULT_VALUE = null;
     COMPLETION_TIME_DEFAULT_VALUE = null;
     COMPANY_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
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
   private Object[] _arrayTypeObj = GenSchSccCompletedschedules.EMPTY_ARRAY;

   /**
    * Created after the static initializer has run. Apart from the fixed _arrayTypeObj it holds no
    * state, so one instance serves every caller of inst().
    */
   private static GenSchSccCompletedschedulesTable _inst = new GenSchSccCompletedschedulesTable();

   public static int SCHEDULE_ID_DEFAULT_VALUE;
   public static int SCHEDULE_INDEX_DEFAULT_VALUE;
   public static String RETURN_VALUE_DEFAULT_VALUE;
   public static char STATUS_DEFAULT_VALUE;
   public static Date START_TIME_DEFAULT_VALUE;
   public static Date COMPLETION_TIME_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSchSccCompletedschedules, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      // processRecord always returns a new bean or throws, so the null check keeps every row, and
      // the list grows by one element per row read.
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // With rows present, toArray allocates a GenSchSccCompletedschedules[] of the right size,
      // which is what lets callers cast the Object result. With no rows, the shared empty array
      // itself comes back.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSchSccCompletedschedules from the current row, using the defaults for SQL NULLs
   public static GenSchSccCompletedschedules processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // ResultSet.getInt returns 0 for SQL NULL, so each 0 is checked with wasNull. For example, a
      // NULL scc_company_id gives COMPANY_ID_DEFAULT_VALUE, which is -1, while a stored 0 stays 0.
      // The status is the first character of the string, or the blank default for NULL or an empty
      // string. Timestamps are copied into plain Date objects with the same milliseconds.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tsch_scc_completedschedules.
      GenSchSccCompletedschedules rowValue =
          new GenSchSccCompletedschedules(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? SCHEDULE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SCHEDULE_INDEX_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? RETURN_VALUE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null || strVal.length() == 0 ? STATUS_DEFAULT_VALUE : strVal.charAt(0)),
              ((dateVal=rs.getTimestamp(5)) == null ? START_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((dateVal=rs.getTimestamp(6)) == null ? COMPLETION_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence ssch_scc_completedschedules steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // The database is queried on the first call and whenever the last id of the block has been
      // handed out. Taking a batch size of 20 as an example: a sequence value of 101 sets the
      // block end to 101 + 19 × 1 = 120. Calls two to twenty then return 102 to 120, and the call
      // after 120 queries again.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenSchSccCompletedschedules'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Int1DProcessor yields one int per row. Anything but exactly one row is treated as a
         // failure and leaves both counters unchanged.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenSchSccCompletedschedules'.");
         }
         m_currentValue = res[0];
         // The block end is the first value plus SEQUENCE_BATCH_SIZE − 1 steps, so the block holds
         // SEQUENCE_BATCH_SIZE ids counting the first one.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Within a block no database call is made; synchronized keeps two threads from taking the
      // same id.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenSchSccCompletedschedules argVal)
       throws AustinException
   {
       GenSchSccCompletedschedules value = argVal;
       String error = "Failed to insert 'GenSchSccCompletedschedules' object.";

       // Integer columns and string-valued columns go in separate arrays, and the order within
       // each must match the parameter order of the INSERTALL query. Dates are sent as strings
       // formatted by the date context.
       int[] aiParams = {
           value.getScheduleId(),
           value.getScheduleIndex(),
           value.getCompanyId(),
           value.getUserId()
       };
       // The status goes as a one-character string, so the blank default is sent as a single
       // space.
       String[] asParams = {
           value.getReturnValue(),
           String.valueOf(value.getStatus()),
           ctx.getDateContext().formatJava4DBDateTime(value.getStartTime()),
           ctx.getDateContext().formatJava4DBDateTime(value.getCompletionTime())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_INSERTALL,
           aiParams, asParams, aoParams, error);

       // An update count of 0 is turned into an AustinException carrying the same message that was
       // given to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByScheduleIdOrdered
    * Returns the rows where scc_schedule_id = scheduleId order by scc_start_time desc
    */
   public static GenSchSccCompletedschedules[] getByScheduleIdOrdered(AustinContext ctx, int scheduleId)
      throws AustinException
   {
      int[] aiParams = {
          scheduleId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByScheduleIdOrdered' on 'GenSchSccCompletedschedules'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDORDERED,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // inst() is the processor here, so the cast to GenSchSccCompletedschedules[] holds. No
      // matching rows gives the shared empty array, not null.
      GenSchSccCompletedschedules[] res = (GenSchSccCompletedschedules[])q.execute(GenSchSccCompletedschedulesTable.inst());

      return res;
   }

   /*
    * getByScheduleIdIndex
    * Returns the first row (or null) where scc_schedule_id = scheduleId and scc_schedule_index
    * = scheduleIndex
    */
   public static GenSchSccCompletedschedules getByScheduleIdIndex(AustinContext ctx, int scheduleId, int scheduleIndex)
      throws AustinException
   {
      // No unique index covers scc_schedule_id together with scc_schedule_index, so several rows
      // can match; which one comes first depends on the query.
      int[] aiParams = {
          scheduleId,
          scheduleIndex
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByScheduleIdIndex' on 'GenSchSccCompletedschedules'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_GETBYSCHEDULEIDINDEX,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSchSccCompletedschedules[] res = (GenSchSccCompletedschedules[])q.execute(GenSchSccCompletedschedulesTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByScheduleId
    * Deletes the rows where scc_schedule_id = scheduleId
    */
   public static int delByScheduleId(AustinContext ctx, int scheduleId)
      throws AustinException
   {
      int[] aiParams = {
          scheduleId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByScheduleId' on 'GenSchSccCompletedschedules'.";

      // Returns the count of deleted rows. Unlike insertAll, a count of 0 is returned rather than
      // thrown.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SCH_SCC_COMPLETEDSCHEDULES_DELBYSCHEDULEID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
