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
 * Schema description and row access for taud_alo_audit_log.
 * One audited event (item saved or deleted, syndication run) with the message written for it.
 */
public class GenAudAloAuditLogTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "taud_alo_audit_log";
   }

   public ArrayList getColumns()
   {
      return GenAudAloAuditLogTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenAudAloAuditLogTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenAudAloAuditLogTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenAudAloAuditLogTable.indexInfo.get(indexName);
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
      if (null != GenAudAloAuditLogTable.tableInfo) {
          return (String)GenAudAloAuditLogTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenAudAloAuditLogTable.tableInfo) {
          return (String)GenAudAloAuditLogTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenAudAloAuditLogTable.tableInfo) {
          return (String)GenAudAloAuditLogTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenAudAloAuditLogTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenAudAloAuditLogTable.indexInfo.get(indexName);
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

      HashMap info;
      // alo_id number(9, 0)
      info = new HashMap();
      info.put("NAME","alo_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // alo_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","alo_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // alo_event_name varchar2(255)
      info = new HashMap();
      info.put("NAME","alo_event_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // alo_time_stamp date
      info = new HashMap();
      info.put("NAME","alo_time_stamp");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // alo_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","alo_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // alo_description varchar2(4000)
      info = new HashMap();
      info.put("NAME","alo_description");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table taud_alo_audit_log cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table taud_alo_audit_log\n ( \n     alo_id                        number(9, 0),\n     alo_cmp_id                    number(9, 0),\n     alo_event_name                varchar2(255),\n     alo_time_stamp                date,\n     alo_user_id                   number(9, 0),\n     alo_description               varchar2(4000)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym alo;\n create synonym alo for taud_alo_audit_log;\n \n ");

     ArrayList indexColumns;
     // iaud_alo_0 (alo_cmp_id, alo_time_stamp)
     indexColumns = new ArrayList();
     indexColumns.add("ALO_CMP_ID");
     indexColumns.add("ALO_TIME_STAMP");
     GenAudAloAuditLogTable.indexes.put("IAUD_ALO_0", indexColumns);
     GenAudAloAuditLogTable.indexList.add("IAUD_ALO_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iaud_alo_0;");
     indexStructure.put("CREATE_STMT", "create index iaud_alo_0 on taud_alo_audit_log (\n         alo_cmp_id,\n         alo_time_stamp\n )\n {0};");
     GenAudAloAuditLogTable.indexInfo.put("IAUD_ALO_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     EVENT_NAME_DEFAULT_VALUE = "";
     TIME_STAMP_DEFAULT_VALUE = null;
     USER_ID_DEFAULT_VALUE = -1;
     DESCRIPTION_DEFAULT_VALUE = "";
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
   private Object[] _arrayTypeObj = GenAudAloAuditLog.EMPTY_ARRAY;

   private static GenAudAloAuditLogTable _inst = new GenAudAloAuditLogTable();

   public static int ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static String EVENT_NAME_DEFAULT_VALUE;
   public static Date TIME_STAMP_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static String DESCRIPTION_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenAudAloAuditLog, one element for each record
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

   // Builds one GenAudAloAuditLog from the current row, using the defaults for SQL NULLs
   public static GenAudAloAuditLog processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of taud_alo_audit_log.
      GenAudAloAuditLog rowValue =
          new GenAudAloAuditLog(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? EVENT_NAME_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(4)) == null ? TIME_STAMP_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(6)) == null ? DESCRIPTION_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence saud_alo_audit_log steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_AUD_ALO_AUDIT_LOG_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenAudAloAuditLog'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenAudAloAuditLog'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenAudAloAuditLog argVal)
       throws AustinException
   {
       GenAudAloAuditLog value = argVal;
       // a row given without an id gets the next one of the sequence
       if (value.getId() == ID_DEFAULT_VALUE) {
           value.setId(getSequence(ctx));
       }
       String error = "Failed to insert 'GenAudAloAuditLog' object.";

       int[] aiParams = {
           value.getId(),
           value.getCmpId(),
           value.getUserId()
       };
       String[] asParams = {
           value.getEventName(),
           ctx.getDateContext().formatJava4DBDateTime(value.getTimeStamp()),
           value.getDescription()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_AUD_ALO_AUDIT_LOG_INSERT,
           aiParams, asParams, aoParams, error);

       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

}
