/*
 * Maps the JVM heartbeat table to and from GenUtlJhbJvmHeartbeat beans and describes its schema.
 * Static maps built once at class load hold the column list, the drop, create and synonym SQL and
 * the one index, and the IGenDBTable getters read straight from them. A query run with the shared
 * inst() processor turns each result row into a bean through processRecord, putting default values
 * in place of SQL NULLs. The static insert, updByJVMId and delByJVMId methods pass bean values as
 * string parameters to named queries through the context's database layer, with the heartbeat
 * formatted by the context's date formatter.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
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
 * Schema description and row access for tutl_jhb_jvm_heartbeat.
 * The JVMs (services) running on the database, each with the time of its last heartbeat; the
 * locks of a JVM whose heartbeat stops are released.
 */
public class GenUtlJhbJvmHeartbeatTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tutl_jhb_jvm_heartbeat";
   }

   public ArrayList getColumns()
   {
      return GenUtlJhbJvmHeartbeatTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenUtlJhbJvmHeartbeatTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenUtlJhbJvmHeartbeatTable.indexList;
   }

   /**
    * Looks the name up as a key of indexInfo, whose keys are upper case: "IUTL_JHB_0" yields
    * "NON_UNIQUE_INDEX", while "iutl_jhb_0" or any unknown name yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenUtlJhbJvmHeartbeatTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * True only for the UNIQUE_INDEX and UNIQUE_KEY types; an unknown name has a null type and so
    * gives false, and IUTL_JHB_0, the only index here, also gives false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the shared static list itself, e.g. ["JHB_JVM_ID"] for "IUTL_JHB_0", so a caller that
    * changes it changes it for every user of the class; unknown names give null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenUtlJhbJvmHeartbeatTable.tableInfo) {
          return (String)GenUtlJhbJvmHeartbeatTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenUtlJhbJvmHeartbeatTable.tableInfo) {
          return (String)GenUtlJhbJvmHeartbeatTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenUtlJhbJvmHeartbeatTable.tableInfo) {
          return (String)GenUtlJhbJvmHeartbeatTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenUtlJhbJvmHeartbeatTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenUtlJhbJvmHeartbeatTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Declared above the static block because static initializers run in textual order; the block
    * fills these very instances.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // jhb_jvm_id varchar2(200)
      info = new HashMap();
      info.put("NAME","jhb_jvm_id");
      info.put("TYPE","varchar2");
      info.put("LENGTH","200");
      // Columns are added in table order, so the position of each map in tableColumns matches the
      // position that processRecord reads.
      tableColumns.add(info);

      // jhb_heartbeat date
      info = new HashMap();
      info.put("NAME","jhb_heartbeat");
      info.put("TYPE","date");
      // A date column has no length, so LENGTH is stored as an empty string rather than left out.
      info.put("LENGTH","");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tutl_jhb_jvm_heartbeat cascade constraints;");
     // The create text keeps a literal {0} after the closing parenthesis, and getCreateSql returns
     // it unformatted.
     tableInfo.put("CREATE_STMT", "\n create table tutl_jhb_jvm_heartbeat\n ( \n     jhb_jvm_id                    varchar2(200) not null,\n     jhb_heartbeat                 date\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym jhb;\n create synonym jhb for tutl_jhb_jvm_heartbeat;\n \n ");

     ArrayList indexColumns;
     // iutl_jhb_0 (jhb_jvm_id)
     indexColumns = new ArrayList();
     // Column names in index lists are upper case, unlike the lower-case NAME values in
     // tableColumns.
     indexColumns.add("JHB_JVM_ID");
     GenUtlJhbJvmHeartbeatTable.indexes.put("IUTL_JHB_0", indexColumns);
     GenUtlJhbJvmHeartbeatTable.indexList.add("IUTL_JHB_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iutl_jhb_0;");
     indexStructure.put("CREATE_STMT", "create index iutl_jhb_0 on tutl_jhb_jvm_heartbeat (\n         jhb_jvm_id\n )\n {0};");
     GenUtlJhbJvmHeartbeatTable.indexInfo.put("IUTL_JHB_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     JVM_ID_DEFAULT_VALUE = "";
     HEARTBEAT_DEFAULT_VALUE = null;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenUtlJhbJvmHeartbeat.EMPTY_ARRAY;

   /**
    * One processor shared by every caller of inst(); process keeps its rows in a local list, so
    * separate queries do not share results through it.
    */
   private static GenUtlJhbJvmHeartbeatTable _inst = new GenUtlJhbJvmHeartbeatTable();

   public static String JVM_ID_DEFAULT_VALUE;
   public static Date HEARTBEAT_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenUtlJhbJvmHeartbeat, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         // processRecord here always returns a new bean, so every row is kept.
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the zero-length GenUtlJhbJvmHeartbeat array makes toArray build a new array of
      // that element type, so the returned Object can be cast to GenUtlJhbJvmHeartbeat[]; a result
      // set with no rows gives a zero-length array, not null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenUtlJhbJvmHeartbeat from the current row, using the defaults for SQL NULLs
   public static GenUtlJhbJvmHeartbeat processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      String strVal;
      // The timestamp is copied into a plain java.util.Date by its millisecond count, so the bean
      // never holds a Timestamp; a NULL column gives HEARTBEAT_DEFAULT_VALUE, which is null.
      Timestamp dateVal;

      // The columns are read by position, in the column order of tutl_jhb_jvm_heartbeat.
      GenUtlJhbJvmHeartbeat rowValue =
          new GenUtlJhbJvmHeartbeat(
              ((strVal=rs.getString(1)) == null ? JVM_ID_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(2)) == null ? HEARTBEAT_DEFAULT_VALUE : new Date(dateVal.getTime()))
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenUtlJhbJvmHeartbeat argVal)
       throws AustinException
   {
       GenUtlJhbJvmHeartbeat value = argVal;
       String error = "Failed to insert 'GenUtlJhbJvmHeartbeat' object.";

       int[] aiParams = null;
       // String parameters in the order jvm id, then heartbeat as formatted by the context's date
       // context; no int or object parameters are used.
       String[] asParams = {
           value.getJvmId(),
           ctx.getDateContext().formatJava4DBDateTime(value.getHeartbeat())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_UTL_JHB_JVM_HEARTBEAT_INSERT,
           aiParams, asParams, aoParams, error);

       // An insert that touches no row is raised as an error, so a normal return is at least 1.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * updByJVMId
    * Updates: set jhb_heartbeat = heartbeat where jhb_jvm_id = jvmId
    */
   public static int updByJVMId(AustinContext ctx, GenUtlJhbJvmHeartbeat argVal)
      throws AustinException
   {
      GenUtlJhbJvmHeartbeat value = argVal;
      int[] aiParams = null;
      // Heartbeat comes first and the jvm id second, matching the set-then-where order of the
      // update and unlike the order in insert.
      String[] asParams = {
          ctx.getDateContext().formatJava4DBDateTime(value.getHeartbeat()),
          value.getJvmId()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updByJVMId' on 'GenUtlJhbJvmHeartbeat'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_UTL_JHB_JVM_HEARTBEAT_UPDBYJVMID,
          aiParams, asParams, aoParams, error);
      // The count is returned unchecked: 0 means no row has this jvm id, and no error is raised
      // for it.
      return resUpd;
   }

   /*
    * delByJVMId
    * Deletes the rows where jhb_jvm_id = jvmId
    */
   public static int delByJVMId(AustinContext ctx, String jvmId)
      throws AustinException
   {
      int[] aiParams = null;
      String[] asParams = {
          jvmId
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByJVMId' on 'GenUtlJhbJvmHeartbeat'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_UTL_JHB_JVM_HEARTBEAT_DELBYJVMID,
          aiParams, asParams, aoParams, error);
      // Returns the number of rows removed, 0 when none match, without raising an error.
      return resUpd;
   }

}
