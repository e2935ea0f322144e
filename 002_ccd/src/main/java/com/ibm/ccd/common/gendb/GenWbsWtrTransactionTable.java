/*
 * Describes the twbs_wtr_transaction table and moves its rows between the database and
 * GenWbsWtrTransaction beans. A static initializer fills shared maps with the column list, the DDL
 * for the table, its synonym and its two indexes, and the IGenDBTable getters return these by key.
 * Reads go through the single instance from inst(): a query runs, process walks the result set,
 * and processRecord maps each row by column position, so any query whose rows reach it must select
 * the six columns in table order. insert takes a fresh id from getSequence, which hands out ids
 * from blocks reserved in the database sequence and keeps its position in static fields under the
 * class lock.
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
 * Schema description and row access for twbs_wtr_transaction.
 * A call of a web service, with the documents of its request and response.
 */
public class GenWbsWtrTransactionTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twbs_wtr_transaction";
   }

   public ArrayList getColumns()
   {
      return GenWbsWtrTransactionTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWbsWtrTransactionTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWbsWtrTransactionTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Index names are keyed in upper case and HashMap lookups are case sensitive, so
      // getIndexType("WTR_0_UK") gives "UNIQUE_KEY", while "wtr_0_uk" or an unknown name gives
      // null.
      HashMap indexStructure = (HashMap)GenWbsWtrTransactionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Putting the constant strings first lets a null type from an unknown name fall through to
      // false. With the initializer's data, WTR_0_UK counts as unique and IWBS_WTR_0 does not.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the list held in the static map itself, so a caller that changes it changes what
      // every later caller sees; gives null for a name not in the map.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenWbsWtrTransactionTable.tableInfo) {
          return (String)GenWbsWtrTransactionTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWbsWtrTransactionTable.tableInfo) {
          // The stored statement still holds the {0} placeholder after the closing parenthesis,
          // and this getter returns it unfilled.
          return (String)GenWbsWtrTransactionTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWbsWtrTransactionTable.tableInfo) {
          return (String)GenWbsWtrTransactionTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWbsWtrTransactionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWbsWtrTransactionTable.indexInfo.get(indexName);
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

      // wtr_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table twbs_wtr_transaction drop \n     constraint wtr_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table twbs_wtr_transaction add \n     constraint wtr_0_uk\n         unique (wtr_id);");
      // The unique key is registered here in indexInfo, but its column list reaches indexes and
      // indexList only at the end of this block, so indexList names IWBS_WTR_0 first and WTR_0_UK
      // second.
      GenWbsWtrTransactionTable.indexInfo.put("WTR_0_UK", indexStructure);

      HashMap info;
      // wtr_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wtr_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Column entries are added in table order, which is the same order processRecord reads
      // positions 1 to 6 in.
      tableColumns.add(info);

      // wtr_wbs_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wtr_wbs_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wtr_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wtr_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wtr_incoming_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","wtr_incoming_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // wtr_outgoing_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","wtr_outgoing_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // wtr_arrival_time date
      info = new HashMap();
      info.put("NAME","wtr_arrival_time");
      info.put("TYPE","date");
      // A date column has no size, so its LENGTH is an empty string rather than a number.
      info.put("LENGTH","");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twbs_wtr_transaction cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table twbs_wtr_transaction\n ( \n     wtr_id                        number(9, 0) not null,\n     wtr_wbs_id                    number(9, 0),\n     wtr_cmp_id                    number(9, 0),\n     wtr_incoming_path             varchar2(2000),\n     wtr_outgoing_path             varchar2(2000),\n     wtr_arrival_time              date,\n     constraint wtr_0_uk\n         unique (wtr_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym wtr;\n create synonym wtr for twbs_wtr_transaction;\n \n ");

     ArrayList indexColumns;
     // iwbs_wtr_0 (wtr_wbs_id, wtr_arrival_time)
     indexColumns = new ArrayList();
     indexColumns.add("WTR_WBS_ID");
     indexColumns.add("WTR_ARRIVAL_TIME");
     GenWbsWtrTransactionTable.indexes.put("IWBS_WTR_0", indexColumns);
     GenWbsWtrTransactionTable.indexList.add("IWBS_WTR_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwbs_wtr_0;");
     indexStructure.put("CREATE_STMT", "create index iwbs_wtr_0 on twbs_wtr_transaction (\n         wtr_wbs_id,\n         wtr_arrival_time\n )\n {0};");
     GenWbsWtrTransactionTable.indexInfo.put("IWBS_WTR_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("WTR_ID");
     GenWbsWtrTransactionTable.indexes.put("WTR_0_UK", indexColumns);
     GenWbsWtrTransactionTable.indexList.add("WTR_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     WBS_ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     INCOMING_PATH_DEFAULT_VALUE = "";
     OUTGOING_PATH_DEFAULT_VALUE = "";
     ARRIVAL_TIME_DEFAULT_VALUE = null;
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
   private Object[] _arrayTypeObj = GenWbsWtrTransaction.EMPTY_ARRAY;

   private static GenWbsWtrTransactionTable _inst = new GenWbsWtrTransactionTable();

   /**
    * These are the values processRecord substitutes for SQL NULLs and insert compares the id
    * against. The static block above assigns them, and since they are public and not final,
    * reassigning one changes every later read and insert.
    */
   public static int ID_DEFAULT_VALUE;
   public static int WBS_ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static String INCOMING_PATH_DEFAULT_VALUE;
   public static String OUTGOING_PATH_DEFAULT_VALUE;
   public static Date ARRIVAL_TIME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWbsWtrTransaction, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The begin and end perf log calls bracket the whole read of the result set, including the
      // conversion to an array.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // With the zero-length typed template, toArray allocates a GenWbsWtrTransaction[] of the
      // list's size, which is what lets callers cast the result. For an empty result set the
      // shared EMPTY_ARRAY itself comes back, since zero elements fit in it.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWbsWtrTransaction from the current row, using the defaults for SQL NULLs
   public static GenWbsWtrTransaction processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull tells a NULL from a stored 0: a NULL wtr_wbs_id
      // becomes WBS_ID_DEFAULT_VALUE (-1), while a stored 0 stays 0. Strings and the timestamp
      // come back null for NULL and are replaced by their defaults. A timestamp becomes a
      // java.util.Date with the same millisecond value.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of twbs_wtr_transaction.
      GenWbsWtrTransaction rowValue =
          new GenWbsWtrTransaction(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? WBS_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? INCOMING_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? OUTGOING_PATH_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(6)) == null ? ARRIVAL_TIME_DEFAULT_VALUE : new Date(dateVal.getTime()))
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence swbs_wtr_transaction steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // A new block is fetched on the first call (m_currentValue still -1) or once the block's
      // last id has been handed out. Example with a batch size of 20: the sequence returns 101, so
      // 101 is returned and m_lastAllocatedValue becomes 101 + 19 * 1 = 120. The next 19 calls
      // return 102 to 120 without touching the database, and the call after 120 queries again.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_WBS_WTR_TRANSACTION_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenWbsWtrTransaction'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Anything other than exactly one value from the sequence query throws before either
         // counter is assigned, so both keep their previous values.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenWbsWtrTransaction'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // The method is static synchronized, so this read and increment happen under the class lock,
      // and concurrent callers in this JVM each get a different id from the current block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWbsWtrTransaction argVal)
       throws AustinException
   {
       // The bean passed in is changed in place: when its id is still ID_DEFAULT_VALUE (-1), it
       // receives a new sequence id, which the caller can read back afterwards.
       GenWbsWtrTransaction value = argVal;
       // a row given without an id gets the next one of the sequence
       if (value.getId() == ID_DEFAULT_VALUE) {
           value.setId(getSequence(ctx));
       }
       String error = "Failed to insert 'GenWbsWtrTransaction' object.";

       // Ints and strings travel in separate arrays. The three ids go in the first, and the two
       // paths plus the arrival time, formatted by the date context, go in the second, each in
       // column order.
       int[] aiParams = {
           value.getId(),
           value.getWbsId(),
           value.getCmpId()
       };
       String[] asParams = {
           value.getIncomingPath(),
           value.getOutgoingPath(),
           ctx.getDateContext().formatJava4DBDateTime(value.getArrivalTime())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WBS_WTR_TRANSACTION_INSERT,
           aiParams, asParams, aoParams, error);

       // A count of 0 from the update is turned into an AustinException with the same text that
       // was passed to executeUpdate as its error message.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   public static GenWbsWtrTransaction[] execDynQuery(
             AustinContext ctx, String query)
      throws AustinException
   {
      // The query text runs as given and its rows go through processRecord, so it must select the
      // six columns in table order. The cast holds because process returns a
      // GenWbsWtrTransaction[].
      return (GenWbsWtrTransaction[])
          ctx.getDBContext().newQuery(query).
              execute(GenWbsWtrTransactionTable.inst());
   }

   /*
    * getTransactionByWbsId
    * Returns the rows where wtr_wbs_id = wbsId order by wtr_arrival_time desc
    */
   public static GenWbsWtrTransaction[] getTransactionByWbsId(AustinContext ctx, int wbsId)
      throws AustinException
   {
      int[] aiParams = {
          wbsId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getTransactionByWbsId' on 'GenWbsWtrTransaction'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WBS_WTR_TRANSACTION_GETTRANSACTIONBYWBSID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // When no row has this wbs id, the result is an empty array from process, not null.
      GenWbsWtrTransaction[] res = (GenWbsWtrTransaction[])q.execute(GenWbsWtrTransactionTable.inst());

      return res;
   }

}
