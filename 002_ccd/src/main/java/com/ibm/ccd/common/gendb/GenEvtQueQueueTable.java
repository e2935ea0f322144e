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
 * Schema description and row access for tevt_que_queue.
 * The queue of posted events waiting for the event processor.
 */
public class GenEvtQueQueueTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tevt_que_queue";
   }

   public ArrayList getColumns()
   {
      return GenEvtQueQueueTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenEvtQueQueueTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenEvtQueQueueTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenEvtQueQueueTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenEvtQueQueueTable.tableInfo) {
          return (String)GenEvtQueQueueTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenEvtQueQueueTable.tableInfo) {
          return (String)GenEvtQueQueueTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenEvtQueQueueTable.tableInfo) {
          return (String)GenEvtQueQueueTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenEvtQueQueueTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenEvtQueQueueTable.indexInfo.get(indexName);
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
      HashMap indexStructure;

      // que_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tevt_que_queue drop \n     constraint que_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tevt_que_queue add \n     constraint que_0_uk\n         unique (que_id);");
      GenEvtQueQueueTable.indexInfo.put("QUE_0_UK", indexStructure);

      HashMap info;
      // que_id number(9, 0)
      info = new HashMap();
      info.put("NAME","que_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // que_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","que_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // que_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","que_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // que_event_name varchar2(255)
      info = new HashMap();
      info.put("NAME","que_event_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // que_time_stamp date
      info = new HashMap();
      info.put("NAME","que_time_stamp");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // que_message varchar2(4000)
      info = new HashMap();
      info.put("NAME","que_message");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // que_params varchar2(4000)
      info = new HashMap();
      info.put("NAME","que_params");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tevt_que_queue cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tevt_que_queue\n ( \n     que_id                        number(9, 0) not null,\n     que_user_id                   number(9, 0),\n     que_cmp_id                    number(9, 0),\n     que_event_name                varchar2(255),\n     que_time_stamp                date,\n     que_message                   varchar2(4000),\n     que_params                    varchar2(4000),\n     constraint que_0_uk\n         unique (que_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym que;\n create synonym que for tevt_que_queue;\n \n ");

     ArrayList indexColumns;
     indexColumns = new ArrayList();
     indexColumns.add("QUE_ID");
     GenEvtQueQueueTable.indexes.put("QUE_0_UK", indexColumns);
     GenEvtQueQueueTable.indexList.add("QUE_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     EVENT_NAME_DEFAULT_VALUE = "";
     TIME_STAMP_DEFAULT_VALUE = null;
     MESSAGE_DEFAULT_VALUE = "";
     PARAMS_DEFAULT_VALUE = "";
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
   private Object[] _arrayTypeObj = GenEvtQueQueue.EMPTY_ARRAY;

   private static GenEvtQueQueueTable _inst = new GenEvtQueQueueTable();

   public static int ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static String EVENT_NAME_DEFAULT_VALUE;
   public static Date TIME_STAMP_DEFAULT_VALUE;
   public static String MESSAGE_DEFAULT_VALUE;
   public static String PARAMS_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenEvtQueQueue, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenEvtQueQueue from the current row, using the defaults for SQL NULLs
   public static GenEvtQueQueue processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tevt_que_queue.
      GenEvtQueQueue rowValue =
          new GenEvtQueQueue(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? EVENT_NAME_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(5)) == null ? TIME_STAMP_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(6)) == null ? MESSAGE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? PARAMS_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sevt_que_queue steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_EVT_QUE_QUEUE_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenEvtQueQueue'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenEvtQueQueue'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenEvtQueQueue argVal)
       throws AustinException
   {
       GenEvtQueQueue value = argVal;
       // a row given without an id gets the next one of the sequence
       if (value.getId() == ID_DEFAULT_VALUE) {
           value.setId(getSequence(ctx));
       }
       String error = "Failed to insert 'GenEvtQueQueue' object.";

       int[] aiParams = {
           value.getId(),
           value.getUserId(),
           value.getCmpId()
       };
       String[] asParams = {
           value.getEventName(),
           ctx.getDateContext().formatJava4DBDateTime(value.getTimeStamp()),
           value.getMessage(),
           value.getParams()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_EVT_QUE_QUEUE_INSERT,
           aiParams, asParams, aoParams, error);

       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delById
    * Deletes the rows where que_id = id
    */
   public static int delById(AustinContext ctx, int id)
      throws AustinException
   {
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenEvtQueQueue'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_EVT_QUE_QUEUE_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
