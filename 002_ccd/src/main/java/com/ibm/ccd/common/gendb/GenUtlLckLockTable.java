/*
 * Describes the tutl_lck_lock table for schema tooling, and reads and writes its rows. Static maps
 * are built once when the class loads and hold the column list, the table's drop, create and
 * synonym SQL, and each index's type and SQL keyed by its upper-case index name. The IGenDBTable
 * getters only look these maps up. Query results go through the shared instance from inst():
 * process walks the ResultSet, and processRecord turns each row into a GenUtlLckLock, swapping SQL
 * NULLs for the static defaults. The static insert, delete and get methods bind their arguments
 * into int and String arrays and run named QueryXML queries through the context's DB layer.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps no per-row state between calls, so one instance can serve as the result-set processor for
 * every query on this table.
 */
public class GenUtlLckLockTable implements
      IRsProcessor, IGenDBTable
{
   private static Logger logger = Logger.getLogger(GenUtlLckLockTable.class.getName());

   public String getTableName()
   {
      return "tutl_lck_lock";
   }

   public ArrayList getColumns()
   {
      return GenUtlLckLockTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenUtlLckLockTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenUtlLckLockTable.indexList;
   }

   /**
    * Looks the index up in indexInfo and returns null for a name not registered there. Names match
    * case-sensitively against the upper-case keys, so "LCK_0_UK" gives "UNIQUE_KEY" while
    * "lck_0_uk" gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenUtlLckLockTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      // Unique keys and unique indexes both count as unique. LCK_0_UK has type UNIQUE_KEY, so this
      // returns true. IUTL_LCK_0 (NON_UNIQUE_INDEX) and any unknown name (null type) both return
      // false.
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the upper-case column names in index order, or null when the name is not a key in
      // indexes.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenUtlLckLockTable.tableInfo) {
          return (String)GenUtlLckLockTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenUtlLckLockTable.tableInfo) {
          // The create statement ends with a {0} placeholder after the closing parenthesis, and it
          // is returned unfilled.
          return (String)GenUtlLckLockTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenUtlLckLockTable.tableInfo) {
          // The synonym text holds two statements: it drops the synonym lck, then creates it again
          // pointing at tutl_lck_lock.
          return (String)GenUtlLckLockTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenUtlLckLockTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      // Only names registered in indexInfo have SQL. LCK_0_UK and IUTL_LCK_0 both have it, and any
      // other name gives null.
      HashMap indexStructure = (HashMap)GenUtlLckLockTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Static metadata shared by all instances and filled once by the static block below. indexes
    * maps an index name to its column list, and indexList keeps the names in the order they were
    * registered.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // The unique key LCK_0_UK goes into indexInfo first. IUTL_LCK_0 is added further down,
      // together with its column list.
      HashMap indexStructure;

      // lck_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tutl_lck_lock drop \n     constraint lck_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tutl_lck_lock add \n     constraint lck_0_uk\n         unique (lck_object_id, lck_object_type, lck_type, lck_jvm_id, lck_thread_id);");
      GenUtlLckLockTable.indexInfo.put("LCK_0_UK", indexStructure);

      // Each column is one map with NAME, TYPE and LENGTH, added in table order. LENGTH is the
      // text inside the type's parentheses, such as "9, 0" for number(9, 0), and is empty for the
      // bare char type.
      HashMap info;
      // lck_object_id number(9, 0)
      info = new HashMap();
      info.put("NAME","lck_object_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // lck_object_type varchar2(50)
      info = new HashMap();
      info.put("NAME","lck_object_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // lck_type char
      info = new HashMap();
      info.put("NAME","lck_type");
      info.put("TYPE","char");
      info.put("LENGTH","");
      tableColumns.add(info);

      // lck_thread_id varchar2(200)
      info = new HashMap();
      info.put("NAME","lck_thread_id");
      info.put("TYPE","varchar2");
      info.put("LENGTH","200");
      tableColumns.add(info);

      // lck_jvm_id varchar2(200)
      info = new HashMap();
      info.put("NAME","lck_jvm_id");
      info.put("TYPE","varchar2");
      info.put("LENGTH","200");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tutl_lck_lock cascade constraints;");
     // The unique constraint is already part of the create statement, so the separate LCK_0_UK
     // create SQL adds it to a table that lacks it.
     tableInfo.put("CREATE_STMT", "\n create table tutl_lck_lock\n ( \n     lck_object_id                 number(9, 0) not null,\n     lck_object_type               varchar2(50) not null,\n     lck_type                      char not null,\n     lck_thread_id                 varchar2(200) not null,\n     lck_jvm_id                    varchar2(200) not null,\n     constraint lck_0_uk\n         unique (lck_object_id, lck_object_type, lck_type, lck_jvm_id, lck_thread_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym lck;\n create synonym lck for tutl_lck_lock;\n \n ");

     // Now initialize the static indexes HashMap

     ArrayList indexColumns;
     // iutl_lck_0 (lck_jvm_id, lck_thread_id, lck_type)
     indexColumns = new ArrayList();
     // Index column names are stored in upper case, unlike the lower-case names in tableColumns.
     indexColumns.add("LCK_JVM_ID");
     indexColumns.add("LCK_THREAD_ID");
     indexColumns.add("LCK_TYPE");
     GenUtlLckLockTable.indexes.put("IUTL_LCK_0", indexColumns);
     GenUtlLckLockTable.indexList.add("IUTL_LCK_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iutl_lck_0;");
     indexStructure.put("CREATE_STMT", "create index iutl_lck_0 on tutl_lck_lock (\n         lck_jvm_id,\n         lck_thread_id,\n         lck_type\n )\n {0};");
     GenUtlLckLockTable.indexInfo.put("IUTL_LCK_0", indexStructure);

     // lck_0_uk (lck_object_id, lck_object_type, lck_type, lck_jvm_id, lck_thread_id)
     indexColumns = new ArrayList();
     indexColumns.add("LCK_OBJECT_ID");
     indexColumns.add("LCK_OBJECT_TYPE");
     indexColumns.add("LCK_TYPE");
     indexColumns.add("LCK_JVM_ID");
     indexColumns.add("LCK_THREAD_ID");
     // LCK_0_UK gets its column list here; its type and SQL were put into indexInfo at the top of
     // the block.
     GenUtlLckLockTable.indexes.put("LCK_0_UK", indexColumns);
     GenUtlLckLockTable.indexList.add("LCK_0_UK");


     // These are the values processRecord hands out when a column is SQL NULL. The fields are
     // declared further down but have no initializers, so these assignments are the values that
     // remain.
     OBJECT_ID_DEFAULT_VALUE = -1;
     OBJECT_TYPE_DEFAULT_VALUE = "";
     TYPE_DEFAULT_VALUE = "";
     THREAD_ID_DEFAULT_VALUE = "";
     JVM_ID_DEFAULT_VALUE = "";
   };

   static final int UNSET_OWN_CURRENT_VALUE = -1;

   private static int m_currentValue = UNSET_OWN_CURRENT_VALUE;

   static int m_lastAllocatedValue = UNSET_OWN_CURRENT_VALUE;

   /**
    * The increment between each sequence allocation call.
    */
   static final int SEQUENCE_INCREMENT = 1;

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenUtlLckLock.EMPTY_ARRAY;
   private static GenUtlLckLockTable _inst = new GenUtlLckLockTable();

   public static int OBJECT_ID_DEFAULT_VALUE;
   public static String OBJECT_TYPE_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static String THREAD_ID_DEFAULT_VALUE;
   public static String JVM_ID_DEFAULT_VALUE;

   /**
    * Returns the one shared processor; passing it to IQuery.execute yields GenUtlLckLock arrays.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenUtlLckLock, one element for each record
    * in the ResultSet.
    * Fills each object with the corresponding pared-down record
    * from the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();
      int i = 0; // Processed record count, just for info

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         i++;
         Object o = processRecord(ctx, rs);

         // A null from processRecord is left out of the result, so the array can be shorter than
         // the number of rows read.
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with a zero-length typed array returns a new array of that element type sized to
      // the results, or that same empty array when no rows were read. The casts in execDynQuery
      // and getByJvmId depend on the runtime type of _arrayTypeObj.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenUtlLckLock from the current row, using the defaults for SQL NULLs
   public static GenUtlLckLock processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;

      // Columns are read by position 1 to 5 as object id, object type, lock type, thread id, jvm
      // id, so any query fed to this processor must select them in that order. getInt returns 0
      // for NULL, so wasNull is checked only when 0 comes back: a NULL id gives -1, while a stored
      // 0 stays 0. Any NULL string column becomes the empty-string default.
      GenUtlLckLock rowValue =
          new GenUtlLckLock(
              (intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : intVal) : intVal,
              (strVal=rs.getString(2)) == null ? OBJECT_TYPE_DEFAULT_VALUE : strVal,
              (strVal=rs.getString(3)) == null ? TYPE_DEFAULT_VALUE : strVal,
              (strVal=rs.getString(4)) == null ? THREAD_ID_DEFAULT_VALUE : strVal,
              (strVal=rs.getString(5)) == null ? JVM_ID_DEFAULT_VALUE : strVal
                            );
      return rowValue;
   }



   /**
    * Runs the given SQL text as is and maps its rows through processRecord, so the query must
    * return the five lock columns in table order.
    */
   public static GenUtlLckLock[] execDynQuery(
             AustinContext ctx, String query)
      throws AustinException
   {
      return (GenUtlLckLock[])
          ctx.getDBContext().newQuery(query).
              execute(GenUtlLckLockTable.inst());
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenUtlLckLock argVal)
       throws AustinException
   {
       GenUtlLckLock value = argVal;
       String error = "Failed to insert 'GenUtlLckLock' object.";

       // Only the object id is an int. The four string fields go into a separate String array in
       // the order object type, lock type, thread id, jvm id, and each array is bound by position.
       int[] aiParams = {
           value.getObjectId()
       };
       String[] asParams = {
           value.getObjectType(),
           value.getType(),
           value.getThreadId(),
           value.getJvmId()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_UTL_LCK_LOCK_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero affected rows counts as failure here. The delete methods instead return their count
       // as is, including 0 when nothing matched.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delByIdType
    * Deletes the locks matching the object id and object type.
    */
   public static int delByIdType(AustinContext ctx, int objectId, String objectType)
      throws AustinException
   {
      int[] aiParams = {
          objectId
      };
      String[] asParams = {
          objectType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByIdType' on 'GenUtlLckLock'.";

      // Removes every lock row for the object whatever its lock type, thread or jvm, and returns
      // the affected-row count from executeUpdate.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_UTL_LCK_LOCK_DELBYIDTYPE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByIdTypeThreadJvmId
    * Deletes the locks matching the object id, object type, lock type, thread id and jvm id.
    */
   public static int delByIdTypeThreadJvmId(AustinContext ctx, int objectId, String objectType, String type, String threadId, String jvmId)
      throws AustinException
   {
      int[] aiParams = {
          objectId
      };
      String[] asParams = {
          objectType,
          type,
          threadId,
          jvmId
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByIdTypeThreadJvmId' on 'GenUtlLckLock'.";

      // Matching on all five columns hits at most one row, because lck_0_uk makes that combination
      // unique.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_UTL_LCK_LOCK_DELBYIDTYPETHREADJVMID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByTypeThreadJvmId
    * Deletes the locks matching the lock type, thread id and jvm id.
    */
   public static int delByTypeThreadJvmId(AustinContext ctx, String type, String threadId, String jvmId)
      throws AustinException
   {
      // This query takes no int parameters, so null is passed for the int array.
      int[] aiParams = null;
      String[] asParams = {
          type,
          threadId,
          jvmId
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByTypeThreadJvmId' on 'GenUtlLckLock'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_UTL_LCK_LOCK_DELBYTYPETHREADJVMID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByTypeJvmId
    * Deletes the locks matching the lock type and jvm id.
    */
   public static int delByTypeJvmId(AustinContext ctx, String type, String jvmId)
      throws AustinException
   {
      int[] aiParams = null;
      String[] asParams = {
          type,
          jvmId
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByTypeJvmId' on 'GenUtlLckLock'.";

      // Removes every lock of one type held under a jvm id, whatever the object or thread.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_UTL_LCK_LOCK_DELBYTYPEJVMID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * getByJvmId
    * Returns the locks held by the given jvm id.
    */
   public static GenUtlLckLock[] getByJvmId(AustinContext ctx, String jvmId)
      throws AustinException
   {
      int[] aiParams = null;
      String[] asParams = {
          jvmId
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByJvmId' on 'GenUtlLckLock'.";

      // newQuery here takes no error message, so it is set on the query before execute. A query
      // with no rows gives a zero-length array.
      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_UTL_LCK_LOCK_GETBYJVMID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenUtlLckLock[] res = (GenUtlLckLock[])q.execute(GenUtlLckLockTable.inst());

      return res;
   }
}
