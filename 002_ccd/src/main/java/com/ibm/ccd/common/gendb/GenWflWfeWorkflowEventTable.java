/*
 * Describes the twfl_wfe_workflow_event table and reads and writes its rows. A static block fills
 * shared maps and lists with the column layout, the unique key, two non-unique indexes, and the
 * DDL text for the table, its synonym and each index; the IGenDBTable getters only look these up.
 * The shared instance from inst() turns a query's ResultSet into a GenWflWfeWorkflowEvent array,
 * reading each row's columns by position in the order declared in tableColumns and the create
 * statement. getSequence hands out new ids from blocks reserved from a database sequence, and the
 * insert and update methods send a bean's values to named queries.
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
 * Schema description and row access for twfl_wfe_workflow_event.
 * An event posted to the workflow engine (entries moving into steps, checkouts, lock requests
 * ...) and its processing state.
 */
public class GenWflWfeWorkflowEventTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_wfe_workflow_event";
   }

   public ArrayList getColumns()
   {
      return GenWflWfeWorkflowEventTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflWfeWorkflowEventTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflWfeWorkflowEventTable.indexList;
   }

   /**
    * Looks the name up in indexInfo, whose keys are upper case (WFE_0_UK, IWFL_WFE_0, IWFL_WFE_1);
    * a name in another case or an unknown name gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflWfeWorkflowEventTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * True only for type UNIQUE_INDEX or UNIQUE_KEY; here that is WFE_0_UK, while IWFL_WFE_0,
    * IWFL_WFE_1 and unknown names give false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Column names come back in upper case and in index order; for example, IWFL_WFE_0 gives
    * WFE_EVENT_STATUS then WFE_ID, and an unknown name gives null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * tableInfo is set where it is declared, so these getters return the strings stored by the
    * static block.
    */
   public String getDropSql ()
   {
      if (null != GenWflWfeWorkflowEventTable.tableInfo) {
          return (String)GenWflWfeWorkflowEventTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The create statement ends with a {0} placeholder, which this method returns unfilled.
    */
   public String getCreateSql()
   {
      if (null != GenWflWfeWorkflowEventTable.tableInfo) {
          return (String)GenWflWfeWorkflowEventTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The synonym text drops synonym wfe and then creates it again for this table.
    */
   public String getSynonymSql()
   {
      if (null != GenWflWfeWorkflowEventTable.tableInfo) {
          return (String)GenWflWfeWorkflowEventTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflWfeWorkflowEventTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   /**
    * Index create statements also keep their {0} placeholder; the unique key's statement is
    * instead an alter table that adds the constraint.
    */
   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflWfeWorkflowEventTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Shared, mutable static metadata filled once by the static block below: indexes and indexList
    * cover all three index names, and indexInfo holds the type and DDL for each name.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // wfe_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table twfl_wfe_workflow_event drop \n     constraint wfe_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table twfl_wfe_workflow_event add \n     constraint wfe_0_uk\n         unique (wfe_id);");
      // The unique key's DDL is registered here, but its column list and its place in indexList
      // are added after the two ordinary indexes, so indexList ends up ordered IWFL_WFE_0,
      // IWFL_WFE_1, WFE_0_UK.
      GenWflWfeWorkflowEventTable.indexInfo.put("WFE_0_UK", indexStructure);

      HashMap info;
      // wfe_id number(9, 0)
      info = new HashMap();
      // Each column map holds NAME, TYPE and LENGTH, with LENGTH empty for the char and date
      // columns; the add order is the column order of the table.
      info.put("NAME","wfe_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfe_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wfe_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfe_collaboration_area_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wfe_collaboration_area_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfe_event_type varchar2(50)
      info = new HashMap();
      info.put("NAME","wfe_event_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // wfe_event_status varchar2(20)
      info = new HashMap();
      info.put("NAME","wfe_event_status");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // wfe_source_step_at_path_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wfe_source_step_at_path_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfe_dest_step_at_path_ids varchar2(2000)
      info = new HashMap();
      info.put("NAME","wfe_dest_step_at_path_ids");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // wfe_prior_step_at_path_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wfe_prior_step_at_path_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfe_deadline_step_at_path_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wfe_deadline_step_at_path_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfe_exit_value varchar2(255)
      info = new HashMap();
      info.put("NAME","wfe_exit_value");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // wfe_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wfe_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfe_comment varchar2(4000)
      info = new HashMap();
      info.put("NAME","wfe_comment");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // wfe_acquire_lock char
      info = new HashMap();
      info.put("NAME","wfe_acquire_lock");
      info.put("TYPE","char");
      info.put("LENGTH","");
      tableColumns.add(info);

      // wfe_start_time date
      info = new HashMap();
      info.put("NAME","wfe_start_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // wfe_finish_time date
      info = new HashMap();
      info.put("NAME","wfe_finish_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_wfe_workflow_event cascade constraints;");
     // Only wfe_id is declared not null; every other column may be NULL, and processRecord falls
     // back to the default values for those.
     tableInfo.put("CREATE_STMT", "\n create table twfl_wfe_workflow_event\n ( \n     wfe_id                        number(9, 0) not null,\n     wfe_cmp_id                    number(9, 0),\n     wfe_collaboration_area_id     number(9, 0),\n     wfe_event_type                varchar2(50),\n     wfe_event_status              varchar2(20),\n     wfe_source_step_at_path_id    number(9, 0),\n     wfe_dest_step_at_path_ids     varchar2(2000),\n     wfe_prior_step_at_path_id     number(9, 0),\n     wfe_deadline_step_at_path_id  number(9, 0),\n     wfe_exit_value                varchar2(255),\n     wfe_user_id                   number(9, 0),\n     wfe_comment                   varchar2(4000),\n     wfe_acquire_lock              char,\n     wfe_start_time                date,\n     wfe_finish_time               date,\n     constraint wfe_0_uk\n         unique (wfe_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym wfe;\n create synonym wfe for twfl_wfe_workflow_event;\n \n ");

     ArrayList indexColumns;
     // iwfl_wfe_0 (wfe_event_status, wfe_id)
     indexColumns = new ArrayList();
     indexColumns.add("WFE_EVENT_STATUS");
     indexColumns.add("WFE_ID");
     GenWflWfeWorkflowEventTable.indexes.put("IWFL_WFE_0", indexColumns);
     GenWflWfeWorkflowEventTable.indexList.add("IWFL_WFE_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_wfe_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_wfe_0 on twfl_wfe_workflow_event (\n         wfe_event_status,\n         wfe_id\n )\n {0};");
     GenWflWfeWorkflowEventTable.indexInfo.put("IWFL_WFE_0", indexStructure);

     // iwfl_wfe_1 (wfe_collaboration_area_id)
     indexColumns = new ArrayList();
     indexColumns.add("WFE_COLLABORATION_AREA_ID");
     GenWflWfeWorkflowEventTable.indexes.put("IWFL_WFE_1", indexColumns);
     GenWflWfeWorkflowEventTable.indexList.add("IWFL_WFE_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_wfe_1;");
     indexStructure.put("CREATE_STMT", "create index iwfl_wfe_1 on twfl_wfe_workflow_event (\n         wfe_collaboration_area_id\n )\n {0};");
     GenWflWfeWorkflowEventTable.indexInfo.put("IWFL_WFE_1", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("WFE_ID");
     GenWflWfeWorkflowEventTable.indexes.put("WFE_0_UK", indexColumns);
     GenWflWfeWorkflowEventTable.indexList.add("WFE_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     COLLABORATION_AREA_ID_DEFAULT_VALUE = -1;
     EVENT_TYPE_DEFAULT_VALUE = "";
     EVENT_STATUS_DEFAULT_VALUE = "";
     SOURCE_STEP_AT_PATH_ID_DEFAULT_VALUE = -1;
     DEST_STEP_AT_PATH_IDS_DEFAULT_VALUE = "";
     PRIOR_STEP_AT_PATH_ID_DEFAULT_VALUE = -1;
     DEADLINE_STEP_AT_PATH_ID_DEFAULT_VALUE = -1;
     EXIT_VALUE_DEFAULT_VALUE = "";
     USER_ID_DEFAULT_VALUE = -1;
     COMMENT_DEFAULT_VALUE = "";
     ACQUIRE_LOCK_DEFAULT_VALUE = ' ';
     START_TIME_DEFAULT_VALUE = null;
     FINISH_TIME_DEFAULT_VALUE = null;
   };

   /**
    * Marker for "no block reserved yet": both m_currentValue and m_lastAllocatedValue start at it,
    * and getSequence calls the database sequence when it sees it.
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
   private Object[] _arrayTypeObj = GenWflWfeWorkflowEvent.EMPTY_ARRAY;

   /**
    * Declared below the static block, so it is created after that block has run; inst() returns
    * this one shared instance.
    */
   private static GenWflWfeWorkflowEventTable _inst = new GenWflWfeWorkflowEventTable();

   /**
    * Set by the static block above; processRecord substitutes them for SQL NULL column values.
    */
   public static int ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static int COLLABORATION_AREA_ID_DEFAULT_VALUE;
   public static String EVENT_TYPE_DEFAULT_VALUE;
   public static String EVENT_STATUS_DEFAULT_VALUE;
   public static int SOURCE_STEP_AT_PATH_ID_DEFAULT_VALUE;
   public static String DEST_STEP_AT_PATH_IDS_DEFAULT_VALUE;
   public static int PRIOR_STEP_AT_PATH_ID_DEFAULT_VALUE;
   public static int DEADLINE_STEP_AT_PATH_ID_DEFAULT_VALUE;
   public static String EXIT_VALUE_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static String COMMENT_DEFAULT_VALUE;
   public static char ACQUIRE_LOCK_DEFAULT_VALUE;
   public static Date START_TIME_DEFAULT_VALUE;
   public static Date FINISH_TIME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflWfeWorkflowEvent, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Brackets the whole read loop in the performance log under one label.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Each pass reads the row the cursor has just moved to; processRecord reads the current row
      // without advancing rs.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with the zero-length typed array returns a new GenWflWfeWorkflowEvent[] sized to
      // the results, so callers can cast to that type; an empty result set returns the shared
      // EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflWfeWorkflowEvent from the current row, using the defaults for SQL NULLs
   public static GenWflWfeWorkflowEvent processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0: a stored 0
      // stays 0 and a NULL becomes the column default, for example NULL wfe_user_id gives -1.
      int intVal;
      // The lock flag keeps only the first character of column 13; a NULL or empty string gives
      // the blank default.
      String strVal;
      // Timestamps become plain Dates with the same millisecond time, and NULL gives the null
      // default.
      Timestamp dateVal;

      // The columns are read by position, in the column order of twfl_wfe_workflow_event.
      GenWflWfeWorkflowEvent rowValue =
          new GenWflWfeWorkflowEvent(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? COLLABORATION_AREA_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? EVENT_TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? EVENT_STATUS_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? SOURCE_STEP_AT_PATH_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(7)) == null ? DEST_STEP_AT_PATH_IDS_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? PRIOR_STEP_AT_PATH_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(9)) == 0 ? (rs.wasNull() ? DEADLINE_STEP_AT_PATH_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(10)) == null ? EXIT_VALUE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(11)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(12)) == null ? COMMENT_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(13)) == null || strVal.length() == 0 ? ACQUIRE_LOCK_DEFAULT_VALUE : strVal.charAt(0)),
              ((dateVal=rs.getTimestamp(14)) == null ? START_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((dateVal=rs.getTimestamp(15)) == null ? FINISH_TIME_DEFAULT_VALUE : new Date(dateVal.getTime()))
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence swfl_wfe_workflow_event steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // A new block is reserved on the first call and whenever the last id of the current block
      // has been handed out. For example, with a batch size of 20 and a sequence result of 101,
      // the block ends at 101 + 19 * 1 = 120; later calls return 102 through 120, and the call
      // after 120 goes back to the database.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         // The query runs while the class lock is held, so other callers of getSequence in this
         // JVM wait for it.
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_WFL_WFE_WORKFLOW_EVENT_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenWflWfeWorkflowEvent'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Any result other than exactly one value, including none, fails the call and leaves both
         // counters as they were.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenWflWfeWorkflowEvent'.");
         }
         m_currentValue = res[0];
         // The block spans Const.SEQUENCE_BATCH_SIZE ids starting at the returned one; a batch
         // size of 1 makes the block end at its own start, so every call goes to the database.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Within a block, ids rise by SEQUENCE_INCREMENT on each call; the counters are static, so
      // one block is shared by every caller in the JVM.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenWflWfeWorkflowEvent argVal)
       throws AustinException
   {
       // Every value is taken as it stands from the bean, including the id; getSequence is the
       // shown way to obtain a new id.
       GenWflWfeWorkflowEvent value = argVal;
       String error = "Failed to insert 'GenWflWfeWorkflowEvent' object.";

       // The seven int columns in table order, skipping the string, char and date columns, which
       // go in asParams.
       int[] aiParams = {
           value.getId(),
           value.getCmpId(),
           value.getCollaborationAreaId(),
           value.getSourceStepAtPathId(),
           value.getPriorStepAtPathId(),
           value.getDeadlineStepAtPathId(),
           value.getUserId()
       };
       // The strings in table order, then the lock flag as a one-character string (a blank flag
       // becomes " "), then both dates formatted by the date context.
       String[] asParams = {
           value.getEventType(),
           value.getEventStatus(),
           value.getDestStepAtPathIds(),
           value.getExitValue(),
           value.getComment(),
           String.valueOf(value.getAcquireLock()),
           ctx.getDateContext().formatJava4DBDateTime(value.getStartTime()),
           ctx.getDateContext().formatJava4DBDateTime(value.getFinishTime())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_WFE_WORKFLOW_EVENT_INSERTALL,
           aiParams, asParams, aoParams, error);

       // Zero affected rows becomes an AustinException carrying the same message given to
       // executeUpdate; otherwise the row count is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * updateEventStatus
    * Updates: set wfe_event_status = eventStatus where wfe_id = id
    */
   public static int updateEventStatus(AustinContext ctx, GenWflWfeWorkflowEvent argVal)
      throws AustinException
   {
      // Only the id and the event status are read from the bean; its other fields are ignored.
      GenWflWfeWorkflowEvent value = argVal;
      int[] aiParams = {
          value.getId()
      };
      String[] asParams = {
          value.getEventStatus()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateEventStatus' on 'GenWflWfeWorkflowEvent'.";

      // When no row matches wfe_id, this returns 0 without throwing, unlike insertAll, so a caller
      // that needs the row to exist has to check the count.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUS,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * updateEventStatusAndFinishTime
    * Updates: set wfe_event_status = eventStatus, wfe_finish_time = finishTime where wfe_id =
    * id
    */
   public static int updateEventStatusAndFinishTime(AustinContext ctx, GenWflWfeWorkflowEvent argVal)
      throws AustinException
   {
      // Reads only the id, status and finish time from the bean; the finish time is sent as a
      // formatted string, as in insertAll.
      GenWflWfeWorkflowEvent value = argVal;
      int[] aiParams = {
          value.getId()
      };
      String[] asParams = {
          value.getEventStatus(),
          ctx.getDateContext().formatJava4DBDateTime(value.getFinishTime())
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateEventStatusAndFinishTime' on 'GenWflWfeWorkflowEvent'.";

      // As with updateEventStatus, this returns 0 rather than throwing when no row has this id.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_WFE_WORKFLOW_EVENT_UPDATEEVENTSTATUSANDFINISHTIME,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
