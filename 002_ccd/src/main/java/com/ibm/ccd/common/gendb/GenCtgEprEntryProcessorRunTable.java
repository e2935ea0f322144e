/*
 * Describes tctg_epr_entry_processor_run for schema tooling through IGenDBTable and turns query
 * results into GenCtgEprEntryProcessorRun arrays through IRsProcessor. A static block fills the
 * shared column, index and DDL maps once at class load, and the instance getters only read them.
 * Rows are read by position in process and processRecord, written by insertAll and
 * updOnCompletionInfo, and removed by delById, each through a named query on the context's DB
 * context. getSequence hands out run ids from blocks reserved from a database sequence, keeping
 * its position in static fields under the class lock.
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
 * Schema description and row access for tctg_epr_entry_processor_run.
 * One run of an entry processor (e.g. a multi-edit save) over marked entries, kept as run history
 * per user and processor type.
 */
public class GenCtgEprEntryProcessorRunTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_epr_entry_processor_run";
   }

   public ArrayList getColumns()
   {
      return GenCtgEprEntryProcessorRunTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgEprEntryProcessorRunTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgEprEntryProcessorRunTable.indexList;
   }

   /**
    * indexInfo keys are upper case, so "EPR_0_UK" gives "UNIQUE_KEY" while "epr_0_uk" or an
    * unknown name gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgEprEntryProcessorRunTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * A null type fails both equals tests, so unknown names count as not unique; only EPR_0_UK is
    * unique here and ICTG_EPR_0 is not.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Reads indexes rather than indexInfo; ICTG_EPR_0 gives [EPR_USER_ID, EPR_TYPE], EPR_0_UK gives
    * [EPR_RUN_ID], and other names give null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * Returns null when the key is missing as well as when the map is null; the create and synonym
    * getters below work the same way.
    */
   public String getDropSql ()
   {
      if (null != GenCtgEprEntryProcessorRunTable.tableInfo) {
          return (String)GenCtgEprEntryProcessorRunTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgEprEntryProcessorRunTable.tableInfo) {
          return (String)GenCtgEprEntryProcessorRunTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgEprEntryProcessorRunTable.tableInfo) {
          return (String)GenCtgEprEntryProcessorRunTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   /**
    * EPR_0_UK is a constraint, so its SQL is an alter table statement, while ICTG_EPR_0 uses plain
    * drop and create index.
    */
   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgEprEntryProcessorRunTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgEprEntryProcessorRunTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The static block below fills these, and the getters return them directly, so a caller that
    * changes a returned list or map changes it for every user. They are declared above the block
    * because static initializers run in textual order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // epr_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tctg_epr_entry_processor_run drop \n     constraint epr_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tctg_epr_entry_processor_run add \n     constraint epr_0_uk\n         unique (epr_run_id);");
      // Keys are stored in upper case although the SQL text uses lower-case names; lookups must
      // use the upper-case form.
      GenCtgEprEntryProcessorRunTable.indexInfo.put("EPR_0_UK", indexStructure);

      HashMap info;
      // epr_run_id number(9, 0)
      info = new HashMap();
      info.put("NAME","epr_run_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are added in table order. processRecord reads positions 1 to 11 in that same
      // order, and the bean constructor takes its arguments in it too, so a new column has to be
      // added to all three in step.
      tableColumns.add(info);

      // epr_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","epr_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // epr_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","epr_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // epr_type varchar2(50)
      info = new HashMap();
      info.put("NAME","epr_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // epr_total_count number(9, 0)
      info = new HashMap();
      info.put("NAME","epr_total_count");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // epr_start_time date
      info = new HashMap();
      info.put("NAME","epr_start_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // epr_completion_time date
      info = new HashMap();
      info.put("NAME","epr_completion_time");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // epr_digest varchar2(4000)
      info = new HashMap();
      info.put("NAME","epr_digest");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // epr_status char
      info = new HashMap();
      info.put("NAME","epr_status");
      info.put("TYPE","char");
      info.put("LENGTH","");
      tableColumns.add(info);

      // epr_container_type varchar2(20)
      info = new HashMap();
      info.put("NAME","epr_container_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // epr_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","epr_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_epr_entry_processor_run cascade constraints;");
     // Apart from the epr_0_uk unique constraint, only epr_run_id is declared not null; the other
     // ten columns may hold NULL, which processRecord maps to the DEFAULT_VALUE constants.
     tableInfo.put("CREATE_STMT", "\n create table tctg_epr_entry_processor_run\n ( \n     epr_run_id                    number(9, 0) not null,\n     epr_company_id                number(9, 0),\n     epr_user_id                   number(9, 0),\n     epr_type                      varchar2(50),\n     epr_total_count               number(9, 0),\n     epr_start_time                date,\n     epr_completion_time           date,\n     epr_digest                    varchar2(4000),\n     epr_status                    char,\n     epr_container_type            varchar2(20),\n     epr_container_id              number(9, 0),\n     constraint epr_0_uk\n         unique (epr_run_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym epr;\n create synonym epr for tctg_epr_entry_processor_run;\n \n ");

     ArrayList indexColumns;
     // ictg_epr_0 (epr_user_id, epr_type)
     indexColumns = new ArrayList();
     indexColumns.add("EPR_USER_ID");
     indexColumns.add("EPR_TYPE");
     GenCtgEprEntryProcessorRunTable.indexes.put("ICTG_EPR_0", indexColumns);
     // indexList gets ICTG_EPR_0 first and EPR_0_UK second, and callers walking the list see that
     // order.
     GenCtgEprEntryProcessorRunTable.indexList.add("ICTG_EPR_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_epr_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_epr_0 on tctg_epr_entry_processor_run (\n         epr_user_id,\n         epr_type\n )\n {0};");
     GenCtgEprEntryProcessorRunTable.indexInfo.put("ICTG_EPR_0", indexStructure);

     // The unique key is registered in indexes and indexList only here, while its TYPE and SQL
     // went into indexInfo at the start of the block.
     indexColumns = new ArrayList();
     indexColumns.add("EPR_RUN_ID");
     GenCtgEprEntryProcessorRunTable.indexes.put("EPR_0_UK", indexColumns);
     GenCtgEprEntryProcessorRunTable.indexList.add("EPR_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     RUN_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     TYPE_DEFAULT_VALUE = "";
     TOTAL_COUNT_DEFAULT_VALUE = -1;
     START_TIME_DEFAULT_VALUE = null;
     COMPLETION_TIME_DEFAULT_VALUE = null;
     DIGEST_DEFAULT_VALUE = "";
     STATUS_DEFAULT_VALUE = ' ';
     CONTAINER_TYPE_DEFAULT_VALUE = "";
     CONTAINER_ID_DEFAULT_VALUE = -1;
   };

   /**
    * Marks that no block has been fetched yet; getSequence compares m_currentValue against it.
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
   private Object[] _arrayTypeObj = GenCtgEprEntryProcessorRun.EMPTY_ARRAY;

   /**
    * Single shared instance returned by inst(). Its only field is the constant empty array, so the
    * same object can serve every query.
    */
   private static GenCtgEprEntryProcessorRunTable _inst = new GenCtgEprEntryProcessorRunTable();

   /**
    * processRecord substitutes these for SQL NULL columns; because they are public and not final,
    * a change here alters every later read.
    */
   public static int RUN_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static int TOTAL_COUNT_DEFAULT_VALUE;
   public static Date START_TIME_DEFAULT_VALUE;
   public static Date COMPLETION_TIME_DEFAULT_VALUE;
   public static String DIGEST_DEFAULT_VALUE;
   public static char STATUS_DEFAULT_VALUE;
   public static String CONTAINER_TYPE_DEFAULT_VALUE;
   public static int CONTAINER_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgEprEntryProcessorRun, one element for each record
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

      // Passing the zero-length typed array yields a GenCtgEprEntryProcessorRun[] that callers can
      // cast, and for an empty result set ArrayList returns that shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgEprEntryProcessorRun from the current row, using the defaults for SQL NULLs
   public static GenCtgEprEntryProcessorRun processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is checked only when 0 comes back: a NULL
      // epr_user_id becomes -1, while a stored 0 stays 0. Timestamps become java.util.Date with
      // the same millisecond value.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tctg_epr_entry_processor_run.
      GenCtgEprEntryProcessorRun rowValue =
          new GenCtgEprEntryProcessorRun(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? RUN_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? TOTAL_COUNT_DEFAULT_VALUE : intVal) : intVal),
              ((dateVal=rs.getTimestamp(6)) == null ? START_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((dateVal=rs.getTimestamp(7)) == null ? COMPLETION_TIME_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(8)) == null ? DIGEST_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(9)) == null || strVal.length() == 0 ? STATUS_DEFAULT_VALUE : strVal.charAt(0)),
              ((strVal=rs.getString(10)) == null ? CONTAINER_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(11)) == 0 ? (rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sctg_epr_entry_processor_run steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // Both the first call and a step past the end of the block fetch again. With a batch size of
      // 20, the sequence returns 101, this call and the next 19 hand out 101 to 120, and the call
      // after 120 fetches a new block. A batch size of 1 makes every call fetch.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgEprEntryProcessorRun'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Any count other than one value leaves both static fields unchanged and fails the call.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgEprEntryProcessorRun'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenCtgEprEntryProcessorRun argVal)
       throws AustinException
   {
       GenCtgEprEntryProcessorRun value = argVal;
       String error = "Failed to insert 'GenCtgEprEntryProcessorRun' object.";

       // Values are split by Java type, with ints in aiParams and strings in asParams, each in a
       // fixed order that the INSERTALL query receives. The dates go through the context's date
       // formatter, and the status char is turned into a one-character string.
       int[] aiParams = {
           value.getRunId(),
           value.getCompanyId(),
           value.getUserId(),
           value.getTotalCount(),
           value.getContainerId()
       };
       String[] asParams = {
           value.getType(),
           ctx.getDateContext().formatJava4DBDateTime(value.getStartTime()),
           ctx.getDateContext().formatJava4DBDateTime(value.getCompletionTime()),
           value.getDigest(),
           String.valueOf(value.getStatus()),
           value.getContainerType()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_INSERTALL,
           aiParams, asParams, aoParams, error);

       // A zero update count becomes an exception with the same message, so a normal return is
       // always nonzero.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * updOnCompletionInfo
    * Updates: set epr_completion_time = completionTime, epr_digest = digest, epr_status =
    * status where epr_run_id = runId
    */
   public static int updOnCompletionInfo(AustinContext ctx, GenCtgEprEntryProcessorRun argVal)
      throws AustinException
   {
      GenCtgEprEntryProcessorRun value = argVal;
      // Only the run id selects the row; company, user, type and the other bean fields are not
      // sent.
      int[] aiParams = {
          value.getRunId()
      };
      String[] asParams = {
          ctx.getDateContext().formatJava4DBDateTime(value.getCompletionTime()),
          value.getDigest(),
          String.valueOf(value.getStatus())
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updOnCompletionInfo' on 'GenCtgEprEntryProcessorRun'.";

      // Unlike insertAll, a zero count is returned rather than thrown, so a caller has to check it
      // to learn that no run matched.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_UPDONCOMPLETIONINFO,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delById
    * Deletes the rows where epr_company_id = companyId and epr_run_id = runId
    */
   public static int delById(AustinContext ctx, int companyId, int runId)
      throws AustinException
   {
      // Company id goes first and run id second; the update count is returned as is, zero
      // included.
      int[] aiParams = {
          companyId,
          runId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenCtgEprEntryProcessorRun'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_EPR_ENTRY_PROCESSOR_RUN_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
