/*
 * Describes the tevt_act_actionables table for schema tooling and reads and writes its rows. A
 * static initializer fills public maps with the column descriptions, the index column lists and
 * the DDL text for the table, its synonym and its two indexes; the IGenDBTable methods only look
 * these up. The singleton from inst() is the IRsProcessor that turns a query result into a
 * GenEvtActActionables array, and processRecord maps each row. getSequence hands out ids from
 * blocks reserved from a database sequence, keeping its counters in static fields shared by all
 * callers, while insert and getByRecipientStatus run named QueryXML statements.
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
 * Schema description and row access for tevt_act_actionables.
 * An alert or task shown to a user (or role) until it is acted on or deleted.
 */
public class GenEvtActActionablesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tevt_act_actionables";
   }

   public ArrayList getColumns()
   {
      return GenEvtActActionablesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenEvtActActionablesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenEvtActActionablesTable.indexList;
   }

   /**
    * Looks up the structure map by its upper-case key, such as "IEVT_ACT_0"; an unknown or
    * differently cased name gives null, because HashMap keys must match exactly.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenEvtActActionablesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Only UNIQUE_INDEX and UNIQUE_KEY count as unique. Both indexes of this table are
    * NON_UNIQUE_INDEX, so this returns false for them, and also for unknown names, where
    * getIndexType gives null.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the list held in the shared indexes map, not a copy, so a caller that changes it
    * changes it for every later caller; an unknown name gives null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenEvtActActionablesTable.tableInfo) {
          return (String)GenEvtActActionablesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The returned text still holds the {0} placeholder after the column list; this class does not
    * fill it.
    */
   public String getCreateSql()
   {
      if (null != GenEvtActActionablesTable.tableInfo) {
          return (String)GenEvtActActionablesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The synonym text holds two statements: it drops the synonym act and then creates it again for
    * this table.
    */
   public String getSynonymSql()
   {
      if (null != GenEvtActActionablesTable.tableInfo) {
          return (String)GenEvtActActionablesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenEvtActActionablesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenEvtActActionablesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five collections are public, mutable and static, so every instance and caller shares
    * them; the static block below fills them when the class is initialized.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // act_id number(9, 0)
      info = new HashMap();
      // Each column is a map with NAME, TYPE and LENGTH, added in table column order, the same
      // order in which processRecord reads columns by position.
      info.put("NAME","act_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // act_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","act_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // act_type varchar2(50)
      info = new HashMap();
      info.put("NAME","act_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // act_desc_sub_id number(9, 0)
      info = new HashMap();
      info.put("NAME","act_desc_sub_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // act_recipient_type varchar2(20)
      info = new HashMap();
      info.put("NAME","act_recipient_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // act_recipient_id number(9, 0)
      info = new HashMap();
      info.put("NAME","act_recipient_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // act_status varchar2(20)
      info = new HashMap();
      info.put("NAME","act_status");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // act_event_group_name varchar2(255)
      info = new HashMap();
      info.put("NAME","act_event_group_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // act_level varchar2(20)
      info = new HashMap();
      info.put("NAME","act_level");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // act_time_stamp date
      info = new HashMap();
      info.put("NAME","act_time_stamp");
      info.put("TYPE","date");
      // A date column has no length, so LENGTH is stored as an empty string rather than being left
      // out, and readers of the map always find the key.
      info.put("LENGTH","");
      tableColumns.add(info);

      // act_message varchar2(4000)
      info = new HashMap();
      info.put("NAME","act_message");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tevt_act_actionables cascade constraints;");
     // act_id is the only column declared not null; the DDL declares no key, and the ievt_act_0
     // index below is non-unique.
     tableInfo.put("CREATE_STMT", "\n create table tevt_act_actionables\n ( \n     act_id                        number(9, 0) not null,\n     act_cmp_id                    number(9, 0),\n     act_type                      varchar2(50),\n     act_desc_sub_id               number(9, 0),\n     act_recipient_type            varchar2(20),\n     act_recipient_id              number(9, 0),\n     act_status                    varchar2(20),\n     act_event_group_name          varchar2(255),\n     act_level                     varchar2(20),\n     act_time_stamp                date,\n     act_message                   varchar2(4000)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym act;\n create synonym act for tevt_act_actionables;\n \n ");

     ArrayList indexColumns;
     // ievt_act_0 (act_id)
     indexColumns = new ArrayList();
     // Index column names are stored in upper case while the DDL text uses lower case; indexes,
     // indexList and indexInfo all use the same upper-case index name as their key.
     indexColumns.add("ACT_ID");
     GenEvtActActionablesTable.indexes.put("IEVT_ACT_0", indexColumns);
     GenEvtActActionablesTable.indexList.add("IEVT_ACT_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ievt_act_0;");
     indexStructure.put("CREATE_STMT", "create index ievt_act_0 on tevt_act_actionables (\n         act_id\n )\n {0};");
     GenEvtActActionablesTable.indexInfo.put("IEVT_ACT_0", indexStructure);

     // ievt_act_1 (act_cmp_id, act_recipient_type, act_recipient_id)
     indexColumns = new ArrayList();
     // The list keeps the index's column order: act_cmp_id first, then act_recipient_type, then
     // act_recipient_id.
     indexColumns.add("ACT_CMP_ID");
     indexColumns.add("ACT_RECIPIENT_TYPE");
     indexColumns.add("ACT_RECIPIENT_ID");
     GenEvtActActionablesTable.indexes.put("IEVT_ACT_1", indexColumns);
     GenEvtActActionablesTable.indexList.add("IEVT_ACT_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ievt_act_1;");
     indexStructure.put("CREATE_STMT", "create index ievt_act_1 on tevt_act_actionables (\n         act_cmp_id,\n         act_recipient_type,\n         act_recipient_id\n )\n {0};");
     GenEvtActActionablesTable.indexInfo.put("IEVT_ACT_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     TYPE_DEFAULT_VALUE = "";
     DESC_SUB_ID_DEFAULT_VALUE = -1;
     RECIPIENT_TYPE_DEFAULT_VALUE = "";
     RECIPIENT_ID_DEFAULT_VALUE = -1;
     STATUS_DEFAULT_VALUE = "";
     EVENT_GROUP_NAME_DEFAULT_VALUE = "";
     LEVEL_DEFAULT_VALUE = "";
     TIME_STAMP_DEFAULT_VALUE = null;
     MESSAGE_DEFAULT_VALUE = "";
   };

   /**
    * Sentinel value for both counters before the first getSequence call; getSequence checks
    * m_currentValue against it so that the first call goes to the database.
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
   private Object[] _arrayTypeObj = GenEvtActActionables.EMPTY_ARRAY;

   /**
    * Created after the static block, following the textual order of static initialization; inst()
    * returns this one instance to every caller, and process keeps its per-call data in local
    * variables only.
    */
   private static GenEvtActActionablesTable _inst = new GenEvtActActionablesTable();

   public static int ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static int DESC_SUB_ID_DEFAULT_VALUE;
   public static String RECIPIENT_TYPE_DEFAULT_VALUE;
   public static int RECIPIENT_ID_DEFAULT_VALUE;
   public static String STATUS_DEFAULT_VALUE;
   public static String EVENT_GROUP_NAME_DEFAULT_VALUE;
   public static String LEVEL_DEFAULT_VALUE;
   public static Date TIME_STAMP_DEFAULT_VALUE;
   public static String MESSAGE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenEvtActActionables, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The perf log iteration covers the whole read, from the first next() through the array
      // conversion.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Each pass hands processRecord a cursor that next() has already moved onto a row;
      // processRecord itself never advances it.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length typed array makes toArray return a GenEvtActActionables[], which the query
      // methods cast to; when there are no rows, it returns that shared empty array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenEvtActActionables from the current row, using the defaults for SQL NULLs
   public static GenEvtActActionables processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so a 0 is checked with wasNull straight after that read: a
      // NULL act_cmp_id becomes CMP_ID_DEFAULT_VALUE (-1), while a stored 0 stays 0. Strings and
      // timestamps come back null for NULL and take their defaults directly, and a timestamp is
      // copied into a java.util.Date with the same milliseconds. These variables are reused column
      // by column, and each is tested before the next column is read.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tevt_act_actionables.
      GenEvtActActionables rowValue =
          new GenEvtActActionables(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? DESC_SUB_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? RECIPIENT_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? RECIPIENT_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(7)) == null ? STATUS_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(8)) == null ? EVENT_GROUP_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(9)) == null ? LEVEL_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(10)) == null ? TIME_STAMP_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(11)) == null ? MESSAGE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sevt_act_actionables steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // If Const.SEQUENCE_BATCH_SIZE were 50 and the sequence returned 101, the block end would be
      // 101 + 49 × 1 = 150; calls then return 101, 102 and so on up to 150, and the call after 150
      // queries the sequence again. Before any call both counters are -1, so the first call
      // queries as well.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_EVT_ACT_ACTIONABLES_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenEvtActActionables'.");
         // Int1DProcessor turns the query result into an int array; anything other than exactly
         // one value is raised as failure, and the counters are then left unchanged.
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenEvtActActionables'.");
         }
         m_currentValue = res[0];
         // The fetched value is itself the first id handed out, so the block ends batch size minus
         // one steps later; with a batch size of 1, the end equals the fetched value and every
         // call goes to the database.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // The method is synchronized on the class, so the check, the increment and the return happen
      // as one step, and two threads never receive the same id from the current block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenEvtActActionables argVal)
       throws AustinException
   {
       // The id is taken from the bean as given; insert does not call getSequence, so the id has
       // to be on the bean already.
       GenEvtActActionables value = argVal;
       String error = "Failed to insert 'GenEvtActActionables' object.";

       // Numbers and strings go in separate arrays; keep the order within each array in step with
       // the named INSERT query, because reordering here changes which value reaches which column.
       int[] aiParams = {
           value.getId(),
           value.getCmpId(),
           value.getDescSubId(),
           value.getRecipientId()
       };
       // The timestamp travels as a string formatted by the date context, so it sits among the
       // string parameters, between level and message.
       String[] asParams = {
           value.getType(),
           value.getRecipientType(),
           value.getStatus(),
           value.getEventGroupName(),
           value.getLevel(),
           ctx.getDateContext().formatJava4DBDateTime(value.getTimeStamp()),
           value.getMessage()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_EVT_ACT_ACTIONABLES_INSERT,
           aiParams, asParams, aoParams, error);

       // An update count of zero is raised as an AustinException with the same message that was
       // passed to executeUpdate; any other count is returned to the caller.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByRecipientStatus
    * Returns the rows where act_cmp_id = cmpId and act_recipient_type = recipientType and
    * act_recipient_id = recipientId and act_status != status order by act_time_stamp desc
    */
   public static GenEvtActActionables[] getByRecipientStatus(AustinContext ctx, int cmpId, String recipientType, int recipientId, String status)
      throws AustinException
   {
      // cmpId and recipientId go in the int array, and recipientType and status go in the string
      // array, each in argument order; the result is the typed array built by process.
      int[] aiParams = {
          cmpId,
          recipientId
      };
      String[] asParams = {
          recipientType,
          status
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByRecipientStatus' on 'GenEvtActActionables'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_EVT_ACT_ACTIONABLES_GETBYRECIPIENTSTATUS,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenEvtActActionables[] res = (GenEvtActActionables[])q.execute(GenEvtActActionablesTable.inst());

      return res;
   }

}
