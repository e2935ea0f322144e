/*
 * Describes tper_lft_leftnav for schema tooling and maps its rows to GenPerLftLeftnav beans. A
 * static initializer fills the shared maps of columns, index definitions and DDL text that the
 * IGenDBTable getters read, and sets the NULL defaults used by processRecord. Reads run through a
 * query whose result set goes to the singleton from inst(): process loops over the rows,
 * processRecord turns each into a bean, and the beans come back as a GenPerLftLeftnav[]. Writes
 * pass bean fields as int and String arrays to named queries. getSequence hands out new window ids
 * from blocks reserved in the database sequence.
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
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tper_lft_leftnav.
 * A window of the left navigation of a user; the windows of a user form a doubly linked list
 * through window_prev and window_next (-1 at the ends).
 */
public class GenPerLftLeftnavTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tper_lft_leftnav";
   }

   public ArrayList getColumns()
   {
      return GenPerLftLeftnavTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenPerLftLeftnavTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenPerLftLeftnavTable.indexList;
   }

   /**
    * Looks the name up in indexInfo, whose keys are upper case, so an unknown or lower-case name
    * such as "lft_0_uk" yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerLftLeftnavTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * LFT_0_UK gives UNIQUE_KEY and so true, and IPER_LFT_0 gives NON_UNIQUE_INDEX and so false.
    * For an unknown name the type is null, and equals on the literal returns false instead of
    * throwing.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the shared static list itself, so a caller that changes it changes the index
    * description for every user of this class; unknown names give null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenPerLftLeftnavTable.tableInfo) {
          return (String)GenPerLftLeftnavTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenPerLftLeftnavTable.tableInfo) {
          return (String)GenPerLftLeftnavTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenPerLftLeftnavTable.tableInfo) {
          return (String)GenPerLftLeftnavTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerLftLeftnavTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerLftLeftnavTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Public, mutable and shared by all instances; the static block below fills them once and the
    * getters above read them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // lft_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tper_lft_leftnav drop \n     constraint lft_0_uk;");
      // Creates the same unique constraint on lft_window_id that CREATE_STMT declares inline, for
      // use when the constraint is dropped and added on its own.
      indexStructure.put("CREATE_STMT", "alter table tper_lft_leftnav add \n     constraint lft_0_uk\n         unique (lft_window_id);");
      GenPerLftLeftnavTable.indexInfo.put("LFT_0_UK", indexStructure);

      HashMap info;
      // lft_window_id number(9, 0)
      info = new HashMap();
      info.put("NAME","lft_window_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Entries are appended in column order, the same positional order in which processRecord
      // reads columns 1 to 8.
      tableColumns.add(info);

      // lft_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","lft_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // lft_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","lft_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // lft_module_moniker varchar2(2000)
      info = new HashMap();
      info.put("NAME","lft_module_moniker");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // lft_save_param varchar2(4000)
      info = new HashMap();
      info.put("NAME","lft_save_param");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // lft_maximized varchar2(1)
      info = new HashMap();
      info.put("NAME","lft_maximized");
      info.put("TYPE","varchar2");
      info.put("LENGTH","1");
      tableColumns.add(info);

      // lft_window_prev number(9, 0)
      info = new HashMap();
      info.put("NAME","lft_window_prev");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // lft_window_next number(9, 0)
      info = new HashMap();
      info.put("NAME","lft_window_next");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tper_lft_leftnav cascade constraints;");
     // The {0} placeholder after the closing parenthesis is never filled in this class; the code
     // that runs this text has to replace it.
     tableInfo.put("CREATE_STMT", "\n create table tper_lft_leftnav\n ( \n     lft_window_id                 number(9, 0) not null,\n     lft_company_id                number(9, 0),\n     lft_user_id                   number(9, 0),\n     lft_module_moniker            varchar2(2000),\n     lft_save_param                varchar2(4000),\n     lft_maximized                 varchar2(1),\n     lft_window_prev               number(9, 0),\n     lft_window_next               number(9, 0),\n     constraint lft_0_uk\n         unique (lft_window_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym lft;\n create synonym lft for tper_lft_leftnav;\n \n ");

     ArrayList indexColumns;
     // iper_lft_0 (lft_company_id, lft_user_id)
     indexColumns = new ArrayList();
     indexColumns.add("LFT_COMPANY_ID");
     indexColumns.add("LFT_USER_ID");
     // IPER_LFT_0 is entered in indexes, indexList and indexInfo. LFT_0_UK below goes only to
     // indexes and indexList, because its indexInfo entry was made at the top of the block.
     GenPerLftLeftnavTable.indexes.put("IPER_LFT_0", indexColumns);
     GenPerLftLeftnavTable.indexList.add("IPER_LFT_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iper_lft_0;");
     indexStructure.put("CREATE_STMT", "create index iper_lft_0 on tper_lft_leftnav (\n         lft_company_id,\n         lft_user_id\n )\n {0};");
     GenPerLftLeftnavTable.indexInfo.put("IPER_LFT_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("LFT_WINDOW_ID");
     GenPerLftLeftnavTable.indexes.put("LFT_0_UK", indexColumns);
     // indexList ends as IPER_LFT_0 then LFT_0_UK, the order in which a caller walking
     // getIndexList meets them.
     GenPerLftLeftnavTable.indexList.add("LFT_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     WINDOW_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     MODULE_MONIKER_DEFAULT_VALUE = "";
     SAVE_PARAM_DEFAULT_VALUE = "";
     MAXIMIZED_DEFAULT_VALUE = "";
     WINDOW_PREV_DEFAULT_VALUE = -1;
     WINDOW_NEXT_DEFAULT_VALUE = -1;
   };

   /**
    * Sentinel meaning no block has been reserved yet in this JVM.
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
   private Object[] _arrayTypeObj = GenPerLftLeftnav.EMPTY_ARRAY;

   /**
    * Single shared processor returned by inst(); process keeps its results in a local list, so no
    * per-call state lives on it.
    */
   private static GenPerLftLeftnavTable _inst = new GenPerLftLeftnavTable();

   public static int WINDOW_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static String MODULE_MONIKER_DEFAULT_VALUE;
   public static String SAVE_PARAM_DEFAULT_VALUE;
   public static String MAXIMIZED_DEFAULT_VALUE;
   public static int WINDOW_PREV_DEFAULT_VALUE;
   public static int WINDOW_NEXT_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenPerLftLeftnav, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The begin and end markers bracket the whole read loop, so the perf log times all rows
      // together.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The typed template makes toArray return GenPerLftLeftnav[]; with zero rows the shared
      // empty template itself comes back, never null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenPerLftLeftnav from the current row, using the defaults for SQL NULLs
   public static GenPerLftLeftnav processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for an SQL NULL, so wasNull is asked only when the value is 0, right
      // after that getInt. A NULL lft_window_prev becomes -1, a stored 0 stays 0, and a stored 7
      // is taken without calling wasNull.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tper_lft_leftnav.
      GenPerLftLeftnav rowValue =
          new GenPerLftLeftnav(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? WINDOW_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? MODULE_MONIKER_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? SAVE_PARAM_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? MAXIMIZED_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? WINDOW_PREV_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? WINDOW_NEXT_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sper_lft_leftnav steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // Example with a batch size of 20: the first call finds -1, queries the sequence, gets 1000,
      // sets the block end to 1000 + 19 * 1 = 1019 and returns 1000. The next 19 calls return 1001
      // to 1019 without a query, and the call after that sees 1019 >= 1019 and queries again. With
      // a batch size of 1 every call queries. The method is synchronized on the class, so two
      // threads cannot take the same value from one block.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_PER_LFT_LEFTNAV_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenPerLftLeftnav'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // A result other than exactly one value throws before any counter changes, so the next
         // call queries again.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenPerLftLeftnav'.");
         }
         // Both fields are static, so the block is shared by every caller in the JVM and is lost
         // when the JVM stops; ids left unused in it are never handed out.
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenPerLftLeftnav argVal)
       throws AustinException
   {
       // Unlike GenEvtQueQueueTable.insert, nothing here assigns an id, so the window id is
       // written exactly as the bean holds it, -1 included.
       GenPerLftLeftnav value = argVal;
       String error = "Failed to insert 'GenPerLftLeftnav' object.";

       // Int and String values go to executeUpdate in separate arrays, five ints and three
       // Strings, each array in the fixed order shown.
       int[] aiParams = {
           value.getWindowId(),
           value.getCompanyId(),
           value.getUserId(),
           value.getWindowPrev(),
           value.getWindowNext()
       };
       String[] asParams = {
           value.getModuleMoniker(),
           value.getSaveParam(),
           value.getMaximized()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_PER_LFT_LEFTNAV_INSERTALL,
           aiParams, asParams, aoParams, error);

       // An insert that reports zero affected rows counts as a failure and is raised with the same
       // message passed to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByWindowId
    * Returns the first row (or null) where lft_company_id = companyId and lft_window_id =
    * windowId
    */
   public static GenPerLftLeftnav getByWindowId(AustinContext ctx, int companyId, int windowId)
      throws AustinException
   {
      // The query's where clause needs both keys, so a correct window id under another company
      // finds nothing.
      int[] aiParams = {
          companyId,
          windowId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByWindowId' on 'GenPerLftLeftnav'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_PER_LFT_LEFTNAV_GETBYWINDOWID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from GenPerLftLeftnav.EMPTY_ARRAY.
      GenPerLftLeftnav[] res = (GenPerLftLeftnav[])q.execute(GenPerLftLeftnavTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByWindowId
    * Deletes the rows where lft_company_id = companyId and lft_window_id = windowId
    */
   public static int delByWindowId(AustinContext ctx, int companyId, int windowId)
      throws AustinException
   {
      // Returns the number of deleted rows. Unlike insertAll, a result of 0 is returned, not
      // thrown. This method does not touch the prev and next links of neighbouring windows.
      int[] aiParams = {
          companyId,
          windowId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByWindowId' on 'GenPerLftLeftnav'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PER_LFT_LEFTNAV_DELBYWINDOWID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * updateWindowPrevNext
    * Updates: set lft_window_prev = windowPrev, lft_window_next = windowNext where
    * lft_company_id = companyId and lft_window_id = windowId
    */
   public static int updateWindowPrevNext(AustinContext ctx, GenPerLftLeftnav argVal)
      throws AustinException
   {
      GenPerLftLeftnav value = argVal;
      // Only windowPrev, windowNext, companyId and windowId are read from the bean; the new links
      // come first and the two keys last, in the order of the set and where parts of the query.
      int[] aiParams = {
          value.getWindowPrev(),
          value.getWindowNext(),
          value.getCompanyId(),
          value.getWindowId()
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'updateWindowPrevNext' on 'GenPerLftLeftnav'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PER_LFT_LEFTNAV_UPDATEWINDOWPREVNEXT,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * updateMaximizedState
    * Updates: set lft_maximized = maximized, lft_save_param = saveParam where lft_company_id =
    * companyId and lft_window_id = windowId
    */
   public static int updateMaximizedState(AustinContext ctx, GenPerLftLeftnav argVal)
      throws AustinException
   {
      GenPerLftLeftnav value = argVal;
      // The two ids are the where keys and the two Strings the new values, so the other fields of
      // the bean are ignored; like the other updates, a count of 0 is returned rather than thrown.
      int[] aiParams = {
          value.getCompanyId(),
          value.getWindowId()
      };
      String[] asParams = {
          value.getMaximized(),
          value.getSaveParam()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateMaximizedState' on 'GenPerLftLeftnav'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PER_LFT_LEFTNAV_UPDATEMAXIMIZEDSTATE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
