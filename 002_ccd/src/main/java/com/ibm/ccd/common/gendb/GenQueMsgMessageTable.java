/*
 * Describes the tque_msg_message table for schema tooling and maps its rows to GenQueMsgMessage
 * objects. A static initializer fills five shared collections once per class load: column
 * descriptors in table order, DDL text for the table and its synonym, and per-index column lists,
 * types and DDL. The IGenDBTable getters look these up by upper-case index name. Reads go through
 * the shared instance from inst(), whose process walks a ResultSet and turns each row into a
 * message via processRecord, reading columns by position. Writes hand int and string parameter
 * arrays to the DB context under named queries, with dates formatted as strings, and getSequence
 * hands out new message ids from blocks reserved in the database.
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
 * Schema description and row access for tque_msg_message.
 * A message received by a queue and its processing state.
 */
public class GenQueMsgMessageTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tque_msg_message";
   }

   public ArrayList getColumns()
   {
      return GenQueMsgMessageTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenQueMsgMessageTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenQueMsgMessageTable.indexList;
   }

   /**
    * Index names are matched exactly against the upper-case keys put in the static block, so
    * "ique_msg_0" gives null here and false from isIndexUnique.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenQueMsgMessageTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Both unique kinds count: MSG_0_UK is UNIQUE_KEY and yields true, IQUE_MSG_0 is
    * NON_UNIQUE_INDEX and yields false, and an unknown name yields false because equals on a null
    * type is false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Reads from indexes, not indexInfo; an unknown name gives null, and a known one gives the
    * shared list itself, not a copy.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenQueMsgMessageTable.tableInfo) {
          return (String)GenQueMsgMessageTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The caller receives the text with its {0} placeholder still unfilled after the closing
    * parenthesis.
    */
   public String getCreateSql()
   {
      if (null != GenQueMsgMessageTable.tableInfo) {
          return (String)GenQueMsgMessageTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The synonym text holds two statements in one string: a drop and then a create of synonym msg.
    */
   public String getSynonymSql()
   {
      if (null != GenQueMsgMessageTable.tableInfo) {
          return (String)GenQueMsgMessageTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   /**
    * For MSG_0_UK this is an alter table dropping the constraint, not a drop index statement.
    */
   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenQueMsgMessageTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenQueMsgMessageTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Shared by every instance and handed out by the getters as is; only the static block below
    * fills them, and it runs after these initializers because static initialization follows source
    * order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // msg_0_uk unique key
      indexStructure = new HashMap();
      // MSG_0_UK gets its indexInfo entry here, but its column list is added to indexes and
      // indexList near the end of the block; every index name must be in all three for each getter
      // to answer for it.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tque_msg_message drop \n     constraint msg_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tque_msg_message add \n     constraint msg_0_uk\n         unique (msg_msg_id);");
      GenQueMsgMessageTable.indexInfo.put("MSG_0_UK", indexStructure);

      HashMap info;
      // msg_msg_id number(9, 0)
      info = new HashMap();
      // Each descriptor holds NAME, TYPE and LENGTH, where LENGTH is precision and scale for
      // numbers, the size for varchar2 and empty for dates; the list order is the order
      // processRecord reads, positions 1 to 9.
      info.put("NAME","msg_msg_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // msg_queue_id number(9, 0)
      info = new HashMap();
      info.put("NAME","msg_queue_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // msg_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","msg_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // msg_status varchar2(50)
      info = new HashMap();
      info.put("NAME","msg_status");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // msg_processable varchar2(10)
      info = new HashMap();
      info.put("NAME","msg_processable");
      info.put("TYPE","varchar2");
      info.put("LENGTH","10");
      tableColumns.add(info);

      // msg_doc_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","msg_doc_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // msg_arrival_time date
      info = new HashMap();
      info.put("NAME","msg_arrival_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // msg_send_pickup_time date
      info = new HashMap();
      info.put("NAME","msg_send_pickup_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // msg_sync_completion_time date
      info = new HashMap();
      info.put("NAME","msg_sync_completion_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

     // cascade constraints also drops constraints in other tables that refer to this one, so those
     // references do not block the drop.
     tableInfo.put("DROP_STMT", "\n drop table tque_msg_message cascade constraints;");
     // msg_msg_id is the only not-null column; NULLs in the others come back from processRecord as
     // the defaults set at the end of this block.
     tableInfo.put("CREATE_STMT", "\n create table tque_msg_message\n ( \n     msg_msg_id                    number(9, 0) not null,\n     msg_queue_id                  number(9, 0),\n     msg_cmp_id                    number(9, 0),\n     msg_status                    varchar2(50),\n     msg_processable               varchar2(10),\n     msg_doc_path                  varchar2(2000),\n     msg_arrival_time              date,\n     msg_send_pickup_time          date,\n     msg_sync_completion_time      date,\n     constraint msg_0_uk\n         unique (msg_msg_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym msg;\n create synonym msg for tque_msg_message;\n \n ");

     ArrayList indexColumns;
     // ique_msg_0 (msg_processable)
     indexColumns = new ArrayList();
     // indexes and indexList use upper-case names while the DDL uses lower case; indexList keeps
     // insertion order, ending as IQUE_MSG_0, IQUE_MSG_1, MSG_0_UK.
     indexColumns.add("MSG_PROCESSABLE");
     GenQueMsgMessageTable.indexes.put("IQUE_MSG_0", indexColumns);
     GenQueMsgMessageTable.indexList.add("IQUE_MSG_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ique_msg_0;");
     indexStructure.put("CREATE_STMT", "create index ique_msg_0 on tque_msg_message (\n         msg_processable\n )\n {0};");
     GenQueMsgMessageTable.indexInfo.put("IQUE_MSG_0", indexStructure);

     // ique_msg_1 (msg_queue_id)
     indexColumns = new ArrayList();
     indexColumns.add("MSG_QUEUE_ID");
     GenQueMsgMessageTable.indexes.put("IQUE_MSG_1", indexColumns);
     GenQueMsgMessageTable.indexList.add("IQUE_MSG_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ique_msg_1;");
     indexStructure.put("CREATE_STMT", "create index ique_msg_1 on tque_msg_message (\n         msg_queue_id\n )\n {0};");
     GenQueMsgMessageTable.indexInfo.put("IQUE_MSG_1", indexStructure);

     // No indexInfo entry is made here, since the one for MSG_0_UK was put at the start of the
     // block.
     indexColumns = new ArrayList();
     indexColumns.add("MSG_MSG_ID");
     GenQueMsgMessageTable.indexes.put("MSG_0_UK", indexColumns);
     GenQueMsgMessageTable.indexList.add("MSG_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     MSG_ID_DEFAULT_VALUE = -1;
     QUEUE_ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     STATUS_DEFAULT_VALUE = "";
     PROCESSABLE_DEFAULT_VALUE = "";
     DOC_PATH_DEFAULT_VALUE = "";
     ARRIVAL_TIME_DEFAULT_VALUE = null;
     SEND_PICKUP_TIME_DEFAULT_VALUE = null;
     SYNC_COMPLETION_TIME_DEFAULT_VALUE = null;
   };

   /**
    * Sentinel -1 shared by both sequence counters; getSequence treats m_currentValue equal to it
    * as no block reserved yet.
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
   private Object[] _arrayTypeObj = GenQueMsgMessage.EMPTY_ARRAY;

   /**
    * One instance serves all queries: process keeps its rows in a local list and reads only
    * _arrayTypeObj, so calls share no row state.
    */
   private static GenQueMsgMessageTable _inst = new GenQueMsgMessageTable();

   /**
    * Public and not final, so changing one of these alters what processRecord substitutes for NULL
    * from then on, for every caller.
    */
   public static int MSG_ID_DEFAULT_VALUE;
   public static int QUEUE_ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static String STATUS_DEFAULT_VALUE;
   public static String PROCESSABLE_DEFAULT_VALUE;
   public static String DOC_PATH_DEFAULT_VALUE;
   public static Date ARRIVAL_TIME_DEFAULT_VALUE;
   public static Date SEND_PICKUP_TIME_DEFAULT_VALUE;
   public static Date SYNC_COMPLETION_TIME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenQueMsgMessage, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord as shown never returns null, so each row adds one element.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with the zero-length GenQueMsgMessage array yields a GenQueMsgMessage[], which is
      // what lets getProcessable cast the result; with no rows, ArrayList returns that very
      // EMPTY_ARRAY instance.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenQueMsgMessage from the current row, using the defaults for SQL NULLs
   public static GenQueMsgMessage processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for SQL NULL, so wasNull, called before the next getter, tells a stored 0
      // from NULL: a NULL msg_queue_id becomes -1, a stored 0 stays 0, and 7 stays 7 without
      // wasNull being asked. Timestamps become java.util.Date from their milliseconds, which drops
      // sub-millisecond nanos.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tque_msg_message.
      GenQueMsgMessage rowValue =
          new GenQueMsgMessage(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? MSG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? QUEUE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? STATUS_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? PROCESSABLE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? DOC_PATH_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(7)) == null ? ARRIVAL_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((dateVal=rs.getTimestamp(8)) == null ? SEND_PICKUP_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((dateVal=rs.getTimestamp(9)) == null ? SYNC_COMPLETION_TIME_DEFAULT_VALUE : new Date(dateVal.getTime()))
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sque_msg_message steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // With a batch size of 20, the first call finds m_currentValue unset, the sequence returns
      // 101, m_lastAllocatedValue becomes 101 + 19 * 1 = 120 and 101 is returned; the next 19
      // calls return 102 to 120, and the one after that, seeing 120 >= 120, queries again. With a
      // batch size of 1 every call queries. synchronized on the class keeps threads in one JVM
      // from getting the same id.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_QUE_MSG_MESSAGE_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenQueMsgMessage'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Exactly one value is expected; no row or several rows throw and leave both counters
         // unchanged.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenQueMsgMessage'.");
         }
         m_currentValue = res[0];
         // The end of the block is computed, not read back: the first id plus SEQUENCE_BATCH_SIZE
         // - 1 steps of SEQUENCE_INCREMENT.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Inside a block ids are handed out in steps of SEQUENCE_INCREMENT without touching the
      // database.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenQueMsgMessage argVal)
       throws AustinException
   {
       GenQueMsgMessage value = argVal;
       String error = "Failed to insert 'GenQueMsgMessage' object.";

       // Ints and strings travel in separate arrays, each in the table's column order; the three
       // dates are formatted into strings by the date context and go with the string parameters.
       int[] aiParams = {
           value.getMsgId(),
           value.getQueueId(),
           value.getCmpId()
       };
       String[] asParams = {
           value.getStatus(),
           value.getProcessable(),
           value.getDocPath(),
           ctx.getDateContext().formatJava4DBDateTime(value.getArrivalTime()),
           ctx.getDateContext().formatJava4DBDateTime(value.getSendPickupTime()),
           ctx.getDateContext().formatJava4DBDateTime(value.getSyncCompletionTime())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_QUE_MSG_MESSAGE_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero update count is treated as a failed insert and thrown with the same message passed
       // to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getProcessable
    * Returns the rows where msg_processable = processable order by msg_arrival_time, msg_msg_id
    */
   public static GenQueMsgMessage[] getProcessable(AustinContext ctx, String processable)
      throws AustinException
   {
      // processable is the only parameter and goes in the string array, matching the varchar2 type
      // of msg_processable.
      int[] aiParams = null;
      String[] asParams = {
          processable
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getProcessable' on 'GenQueMsgMessage'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_QUE_MSG_MESSAGE_GETPROCESSABLE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast relies on process building a GenQueMsgMessage[] through its typed toArray.
      GenQueMsgMessage[] res = (GenQueMsgMessage[])q.execute(GenQueMsgMessageTable.inst());

      return res;
   }

   /*
    * updateProcessed
    * Updates: set msg_processable = processable, msg_status = status, msg_send_pickup_time =
    * sendPickupTime where msg_msg_id = msgId
    */
   public static int updateProcessed(AustinContext ctx, GenQueMsgMessage argVal)
      throws AustinException
   {
      GenQueMsgMessage value = argVal;
      // Only the fields in the set list plus the id are sent; other values held by argVal, such as
      // docPath or arrival time, are ignored here.
      int[] aiParams = {
          value.getMsgId()
      };
      String[] asParams = {
          value.getProcessable(),
          value.getStatus(),
          ctx.getDateContext().formatJava4DBDateTime(value.getSendPickupTime())
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateProcessed' on 'GenQueMsgMessage'.";

      // Unlike insert, a zero count is returned to the caller rather than thrown.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_QUE_MSG_MESSAGE_UPDATEPROCESSED,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * updateSyncCompletionWithDocPath
    * Updates: set msg_status = status, msg_sync_completion_time = syncCompletionTime,
    * msg_doc_path = docPath where msg_msg_id = msgId
    */
   public static int updateSyncCompletionWithDocPath(AustinContext ctx, GenQueMsgMessage argVal)
      throws AustinException
   {
      GenQueMsgMessage value = argVal;
      int[] aiParams = {
          value.getMsgId()
      };
      // Fields outside this set list, such as processable and send pickup time, are not sent.
      String[] asParams = {
          value.getStatus(),
          ctx.getDateContext().formatJava4DBDateTime(value.getSyncCompletionTime()),
          value.getDocPath()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateSyncCompletionWithDocPath' on 'GenQueMsgMessage'.";

      // A zero count is returned as is, not thrown.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_QUE_MSG_MESSAGE_UPDATESYNCCOMPLETIONWITHDOCPATH,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
