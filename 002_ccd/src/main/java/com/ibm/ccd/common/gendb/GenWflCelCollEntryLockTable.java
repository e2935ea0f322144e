/*
 * Describes the twfl_cel_coll_entry_lock table and reads and writes its rows. The static block
 * fills five shared maps and lists with column descriptions, index columns and the drop, create
 * and synonym SQL, and the IGenDBTable getters hand these out. The same block sets the per-column
 * defaults that processRecord puts in place of SQL NULLs. Queries run through the AustinContext's
 * DB context, and reads pass the singleton from inst() as the result-set processor, which turns
 * each row into a GenWflCelCollEntryLock and returns a typed array. getSequence hands out new row
 * ids from a block reserved in the database sequence, under a class-wide lock.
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
 * Schema description and row access for twfl_cel_coll_entry_lock.
 * A reservation of an entry in a step of a collaboration area by a user.
 */
public class GenWflCelCollEntryLockTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_cel_coll_entry_lock";
   }

   public ArrayList getColumns()
   {
      return GenWflCelCollEntryLockTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflCelCollEntryLockTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflCelCollEntryLockTable.indexList;
   }

   /**
    * Keys are the upper-case names used in the static block, so "cel_0_uk" finds nothing and gives
    * null, as does any name never registered.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCelCollEntryLockTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Both unique kinds count: CEL_0_UK is UNIQUE_KEY and gives true, IWFL_CEL_0 is
    * NON_UNIQUE_INDEX and gives false, and an unknown name gives a null type and so false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Gives null for an unknown name; the list returned is the shared static one, so a change made
    * to it is seen by every caller.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * The three SQL getters below return the tableInfo text stored under DROP_STMT, CREATE_STMT and
    * SYNONYM_STMT exactly as the static block put it in.
    */
   public String getDropSql ()
   {
      if (null != GenWflCelCollEntryLockTable.tableInfo) {
          return (String)GenWflCelCollEntryLockTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflCelCollEntryLockTable.tableInfo) {
          return (String)GenWflCelCollEntryLockTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The returned text holds two statements, the synonym drop followed by its create.
    */
   public String getSynonymSql()
   {
      if (null != GenWflCelCollEntryLockTable.tableInfo) {
          return (String)GenWflCelCollEntryLockTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCelCollEntryLockTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   /**
    * For CEL_0_UK this is an alter table that adds the constraint, not a create index; for
    * IWFL_CEL_0 the text ends in a {0} that is returned unfilled.
    */
   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCelCollEntryLockTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Shared by all instances and the static methods, filled once by the static block; they are
    * public and mutable, so any change to them changes what every getter returns.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   /**
    * Keyed by upper-case index name; each value is a map with TYPE, DROP_STMT and CREATE_STMT
    * entries.
    */
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // cel_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table twfl_cel_coll_entry_lock drop \n     constraint cel_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table twfl_cel_coll_entry_lock add \n     constraint cel_0_uk\n         unique (cel_id);");
      // CEL_0_UK gets its SQL here but reaches indexes and indexList only at the end of the block,
      // so indexList holds IWFL_CEL_0 first and CEL_0_UK second.
      GenWflCelCollEntryLockTable.indexInfo.put("CEL_0_UK", indexStructure);

      HashMap info;
      // cel_id number(9, 0)
      info = new HashMap();
      // Each column entry is a NAME, TYPE, LENGTH map added in table order, with LENGTH holding
      // precision and scale as one string such as "9, 0".
      info.put("NAME","cel_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cel_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cel_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cel_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cel_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cel_container_type varchar2(20)
      info = new HashMap();
      info.put("NAME","cel_container_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // cel_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cel_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cel_step_path_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cel_step_path_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cel_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cel_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cel_time_acquired date
      info = new HashMap();
      info.put("NAME","cel_time_acquired");
      info.put("TYPE","date");
      // A date has no length, so LENGTH is an empty string rather than absent.
      info.put("LENGTH","");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_cel_coll_entry_lock cascade constraints;");
     // The {0} after the closing parenthesis is not filled in here; getCreateSql returns it
     // unchanged, as the index CREATE_STMT values do too.
     tableInfo.put("CREATE_STMT", "\n create table twfl_cel_coll_entry_lock\n ( \n     cel_id                        number(9, 0) not null,\n     cel_cmp_id                    number(9, 0),\n     cel_container_id              number(9, 0),\n     cel_container_type            varchar2(20),\n     cel_entry_id                  number(9, 0),\n     cel_step_path_id              number(9, 0),\n     cel_user_id                   number(9, 0),\n     cel_time_acquired             date,\n     constraint cel_0_uk\n         unique (cel_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cel;\n create synonym cel for twfl_cel_coll_entry_lock;\n \n ");

     ArrayList indexColumns;
     // iwfl_cel_0 (cel_entry_id, cel_step_path_id)
     indexColumns = new ArrayList();
     indexColumns.add("CEL_ENTRY_ID");
     indexColumns.add("CEL_STEP_PATH_ID");
     // indexes maps the name to its upper-case column names in key order, while indexList records
     // the order in which names were registered.
     GenWflCelCollEntryLockTable.indexes.put("IWFL_CEL_0", indexColumns);
     GenWflCelCollEntryLockTable.indexList.add("IWFL_CEL_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_cel_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_cel_0 on twfl_cel_coll_entry_lock (\n         cel_entry_id,\n         cel_step_path_id\n )\n {0};");
     GenWflCelCollEntryLockTable.indexInfo.put("IWFL_CEL_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("CEL_ID");
     GenWflCelCollEntryLockTable.indexes.put("CEL_0_UK", indexColumns);
     GenWflCelCollEntryLockTable.indexList.add("CEL_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     CONTAINER_ID_DEFAULT_VALUE = -1;
     CONTAINER_TYPE_DEFAULT_VALUE = "";
     ENTRY_ID_DEFAULT_VALUE = -1;
     STEP_PATH_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     TIME_ACQUIRED_DEFAULT_VALUE = null;
   };

   /**
    * getSequence treats m_currentValue at this value as having no reserved block yet.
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
   private Object[] _arrayTypeObj = GenWflCelCollEntryLock.EMPTY_ARRAY;

   /**
    * Initialized after the static block in textual order, so the metadata and defaults are already
    * set when this instance exists.
    */
   private static GenWflCelCollEntryLockTable _inst = new GenWflCelCollEntryLockTable();

   public static int ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static int CONTAINER_ID_DEFAULT_VALUE;
   public static String CONTAINER_TYPE_DEFAULT_VALUE;
   public static int ENTRY_ID_DEFAULT_VALUE;
   public static int STEP_PATH_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static Date TIME_ACQUIRED_DEFAULT_VALUE;

   /**
    * The processor keeps no per-call state, since process collects rows in a local list, so every
    * query can pass this one instance.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflCelCollEntryLock, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The performance log times the whole row loop between this call and endIteration.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with the empty GenWflCelCollEntryLock array returns an array of that type, which
      // is what lets callers cast the result; no rows give a zero-length array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflCelCollEntryLock from the current row, using the defaults for SQL NULLs
   public static GenWflCelCollEntryLock processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // ResultSet.getInt gives 0 for SQL NULL, so wasNull is asked only when 0 comes back: a NULL
      // cel_cmp_id becomes CMP_ID_DEFAULT_VALUE, -1, while a stored 0 stays 0. Strings and
      // timestamps come back as null for SQL NULL and need no wasNull check; the timestamp becomes
      // a plain Date with the same milliseconds.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of twfl_cel_coll_entry_lock.
      GenWflCelCollEntryLock rowValue =
          new GenWflCelCollEntryLock(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? CONTAINER_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? STEP_PATH_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((dateVal=rs.getTimestamp(8)) == null ? TIME_ACQUIRED_DEFAULT_VALUE : new Date(dateVal.getTime()))
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence swfl_cel_coll_entry_lock steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // Example with a batch size of 20: the first call finds no block, the sequence returns 101
      // and m_lastAllocatedValue becomes 101 + 19 * 1 = 120; later calls return 102 through 120
      // without the database, and the call after 120 reserves a new block.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         // Only this branch touches the database; the query is built with no parameter arrays.
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenWflCelCollEntryLock'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Anything but exactly one value, including an empty result, throws before the counters
         // change, so the next call asks the database again.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenWflCelCollEntryLock'.");
         }
         m_currentValue = res[0];
         // With a batch size of 1 this equals res[0], so every call goes to the database.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Reached only while m_currentValue is below m_lastAllocatedValue, so the id returned never
      // passes the end of the block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenWflCelCollEntryLock argVal)
       throws AustinException
   {
       GenWflCelCollEntryLock value = argVal;
       String error = "Failed to insert 'GenWflCelCollEntryLock' object.";

       // Ints and strings travel in separate arrays, so a value's position inside its own array is
       // what ties it to the query; the acquisition time goes as text formatted by the date
       // context.
       int[] aiParams = {
           value.getId(),
           value.getCmpId(),
           value.getContainerId(),
           value.getEntryId(),
           value.getStepPathId(),
           value.getUserId()
       };
       String[] asParams = {
           value.getContainerType(),
           ctx.getDateContext().formatJava4DBDateTime(value.getTimeAcquired())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_INSERTALL,
           aiParams, asParams, aoParams, error);

       // Zero rows inserted counts as failure and raises the same message given to executeUpdate;
       // any other count is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByEntryIdStepId
    * Returns the first row (or null) where cel_entry_id = entryId and cel_step_path_id =
    * stepPathId
    */
   public static GenWflCelCollEntryLock getByEntryIdStepId(AustinContext ctx, int entryId, int stepPathId)
      throws AustinException
   {
      int[] aiParams = {
          entryId,
          stepPathId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByEntryIdStepId' on 'GenWflCelCollEntryLock'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_GETBYENTRYIDSTEPID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from an empty GenWflCelCollEntryLock
      // array; iwfl_cel_0 is not unique, so several rows may match the pair of ids.
      GenWflCelCollEntryLock[] res = (GenWflCelCollEntryLock[])q.execute(GenWflCelCollEntryLockTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delById
    * Deletes the rows where cel_cmp_id = cmpId and cel_id = id
    */
   public static int delById(AustinContext ctx, int cmpId, int id)
      throws AustinException
   {
      int[] aiParams = {
          cmpId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenWflCelCollEntryLock'.";

      // The deleted row count is returned as is; unlike insertAll, zero raises nothing, so
      // deleting a lock that is not there does not fail.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByEntryIdStepId
    * Deletes the rows where cel_entry_id = entryId and cel_step_path_id = stepPathId
    */
   public static int delByEntryIdStepId(AustinContext ctx, int entryId, int stepPathId)
      throws AustinException
   {
      int[] aiParams = {
          entryId,
          stepPathId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByEntryIdStepId' on 'GenWflCelCollEntryLock'.";

      // As with delById, zero matching rows gives 0 rather than an exception.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYENTRYIDSTEPID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
