/*
 * Describes tsec_lot_login_times to schema tools through IGenDBTable, and reads, inserts, updates
 * and deletes its rows. A static block fills the shared column list, the table and synonym DDL, a
 * unique key on the session id and a non-unique index on the service name. The instance from
 * inst() is the IRsProcessor that maps result-set rows to GenSecLotLoginTimes beans. getSequence
 * hands out session ids from blocks reserved from a database sequence, kept in two static counters
 * under the class lock. insertAll writes a whole bean, updateLogout sets the logout fields of one
 * session, and delByService removes the rows of one service name.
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
 * Schema description and row access for tsec_lot_login_times.
 * The log-in sessions of the users: when they started and ended, and how (U logout by the user, T
 * timeout).
 */
public class GenSecLotLoginTimesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_lot_login_times";
   }

   public ArrayList getColumns()
   {
      return GenSecLotLoginTimesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecLotLoginTimesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecLotLoginTimesTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Names are upper-case, case-sensitive keys; both "LOT_0_UK" and "ISEC_LOT_0" have entries
      // here.
      HashMap indexStructure = (HashMap)GenSecLotLoginTimesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // "LOT_0_UK" is UNIQUE_KEY and gives true; "ISEC_LOT_0" is NON_UNIQUE_INDEX and gives false,
      // as does any unknown name.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the stored list itself, so changes to it are seen by every caller.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSecLotLoginTimesTable.tableInfo) {
          return (String)GenSecLotLoginTimesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecLotLoginTimesTable.tableInfo) {
          return (String)GenSecLotLoginTimesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecLotLoginTimesTable.tableInfo) {
          return (String)GenSecLotLoginTimesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecLotLoginTimesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecLotLoginTimesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Kept above the static block, which fills them by simple name; static initializers run in
    * textual order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // lot_0_uk unique key
      indexStructure = new HashMap();
      // The unique key is a table constraint, so its drop and create statements are ALTER TABLE
      // statements rather than index statements.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_lot_login_times drop \n     constraint lot_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tsec_lot_login_times add \n     constraint lot_0_uk\n         unique (lot_session_id);");
      // Only the indexInfo entry is made here; the key's column list and its place in indexList
      // are added after ISEC_LOT_0, so indexList holds ISEC_LOT_0 first.
      GenSecLotLoginTimesTable.indexInfo.put("LOT_0_UK", indexStructure);

      HashMap info;
      // lot_session_id number(9, 0)
      info = new HashMap();
      info.put("NAME","lot_session_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // lot_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","lot_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // lot_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","lot_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // lot_login_time date
      info = new HashMap();
      info.put("NAME","lot_login_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // lot_logout_time date
      info = new HashMap();
      info.put("NAME","lot_logout_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // lot_logout_method varchar2(1)
      info = new HashMap();
      info.put("NAME","lot_logout_method");
      info.put("TYPE","varchar2");
      info.put("LENGTH","1");
      tableColumns.add(info);

      // lot_service_name varchar2(255)
      info = new HashMap();
      info.put("NAME","lot_service_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_lot_login_times cascade constraints;");
     // The table DDL itself declares lot_0_uk and makes only lot_session_id not null; the {0}
     // after the column list stays in the returned text.
     tableInfo.put("CREATE_STMT", "\n create table tsec_lot_login_times\n ( \n     lot_session_id                number(9, 0) not null,\n     lot_user_id                   number(9, 0),\n     lot_company_id                number(9, 0),\n     lot_login_time                date,\n     lot_logout_time               date,\n     lot_logout_method             varchar2(1),\n     lot_service_name              varchar2(255),\n     constraint lot_0_uk\n         unique (lot_session_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym lot;\n create synonym lot for tsec_lot_login_times;\n \n ");

     ArrayList indexColumns;
     // isec_lot_0 (lot_service_name)
     indexColumns = new ArrayList();
     indexColumns.add("LOT_SERVICE_NAME");
     GenSecLotLoginTimesTable.indexes.put("ISEC_LOT_0", indexColumns);
     GenSecLotLoginTimesTable.indexList.add("ISEC_LOT_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_lot_0;");
     indexStructure.put("CREATE_STMT", "create index isec_lot_0 on tsec_lot_login_times (\n         lot_service_name\n )\n {0};");
     GenSecLotLoginTimesTable.indexInfo.put("ISEC_LOT_0", indexStructure);

     indexColumns = new ArrayList();
     // This completes LOT_0_UK with its single column and its place in indexList.
     indexColumns.add("LOT_SESSION_ID");
     GenSecLotLoginTimesTable.indexes.put("LOT_0_UK", indexColumns);
     GenSecLotLoginTimesTable.indexList.add("LOT_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     SESSION_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     LOGIN_TIME_DEFAULT_VALUE = null;
     LOGOUT_TIME_DEFAULT_VALUE = null;
     LOGOUT_METHOD_DEFAULT_VALUE = "";
     SERVICE_NAME_DEFAULT_VALUE = "";
   };

   /**
    * -1 marks both counters below as not yet set.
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
   private Object[] _arrayTypeObj = GenSecLotLoginTimes.EMPTY_ARRAY;

   /**
    * Built after the static block, so the shared instance starts with the maps filled.
    */
   private static GenSecLotLoginTimesTable _inst = new GenSecLotLoginTimesTable();

   public static int SESSION_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static Date LOGIN_TIME_DEFAULT_VALUE;
   public static Date LOGOUT_TIME_DEFAULT_VALUE;
   public static String LOGOUT_METHOD_DEFAULT_VALUE;
   public static String SERVICE_NAME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecLotLoginTimes, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord as shown never returns null, so each row yields one bean.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length typed array makes the result a GenSecLotLoginTimes[]; with no rows,
      // ArrayList returns that shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecLotLoginTimes from the current row, using the defaults for SQL NULLs
   public static GenSecLotLoginTimes processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tsec_lot_login_times.
      GenSecLotLoginTimes rowValue =
          new GenSecLotLoginTimes(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? SESSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((dateVal=rs.getTimestamp(4)) == null ? LOGIN_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((dateVal=rs.getTimestamp(5)) == null ? LOGOUT_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(6)) == null ? LOGOUT_METHOD_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? SERVICE_NAME_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence ssec_lot_login_times steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // A new block is fetched on the first call, or once the last id of the block has been handed
      // out; otherwise the next id in the block is used. E.g. with a batch size of 20 and a
      // sequence value of 101, calls return 101, 102, up to 120, and the call after 120 reads the
      // sequence again.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_SEC_LOT_LOGIN_TIMES_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenSecLotLoginTimes'.");
         // Int1DProcessor gives the query result as an int array; anything other than exactly one
         // value is a failure.
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenSecLotLoginTimes'.");
         }
         m_currentValue = res[0];
         // This is the last id of the reserved block: with the sequence at 101, a batch size of 20
         // and an increment of 1, it is 101 + 19 = 120.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // The method holds the class lock, so concurrent callers in this JVM get different ids from
      // the block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenSecLotLoginTimes argVal)
       throws AustinException
   {
       GenSecLotLoginTimes value = argVal;
       String error = "Failed to insert 'GenSecLotLoginTimes' object.";

       // Ids go in aiParams, and the two formatted times plus the two strings go in asParams, each
       // group in column order.
       int[] aiParams = {
           value.getSessionId(),
           value.getUserId(),
           value.getCompanyId()
       };
       String[] asParams = {
           ctx.getDateContext().formatJava4DBDateTime(value.getLoginTime()),
           ctx.getDateContext().formatJava4DBDateTime(value.getLogoutTime()),
           value.getLogoutMethod(),
           value.getServiceName()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_SEC_LOT_LOGIN_TIMES_INSERTALL,
           aiParams, asParams, aoParams, error);

       // An insert that changes no row is thrown as an error with the message given to
       // executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * updateLogout
    * Updates: set lot_logout_time = logoutTime, lot_logout_method = logoutMethod where
    * lot_session_id = sessionId
    */
   public static int updateLogout(AustinContext ctx, GenSecLotLoginTimes argVal)
      throws AustinException
   {
      GenSecLotLoginTimes value = argVal;
      // Only the bean's session id, logout time and logout method are used; its other fields are
      // ignored.
      int[] aiParams = {
          value.getSessionId()
      };
      String[] asParams = {
          ctx.getDateContext().formatJava4DBDateTime(value.getLogoutTime()),
          value.getLogoutMethod()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateLogout' on 'GenSecLotLoginTimes'.";

      // A session id with no row gives 0, which is returned rather than thrown.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_LOT_LOGIN_TIMES_UPDATELOGOUT,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByService
    * Deletes the rows where lot_service_name = serviceName
    */
   public static int delByService(AustinContext ctx, String serviceName)
      throws AustinException
   {
      // There are no int parameters; the service name is the only one.
      int[] aiParams = null;
      String[] asParams = {
          serviceName
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByService' on 'GenSecLotLoginTimes'.";

      // Returns how many rows were removed, 0 included, without throwing.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_LOT_LOGIN_TIMES_DELBYSERVICE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
