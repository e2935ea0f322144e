/*
 * Describes table twfl_std_step_def for schema tooling and reads and writes its rows. Static maps,
 * filled once when the class loads, hold the column list, the table's drop, create and synonym
 * DDL, and for each index its columns, type and DDL; the IGenDBTable getters only look these up.
 * One shared instance acts as the IRsProcessor that turns result sets into GenWflStdStepDef arrays
 * for getById and getByWflId. insert, update and delById send positional parameter arrays through
 * the DB context. getSequence hands out new row ids, under the class lock, from a block reserved
 * in the database sequence.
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
 * Schema description and row access for twfl_std_step_def.
 * A step of a workflow.
 */
public class GenWflStdStepDefTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_std_step_def";
   }

   public ArrayList getColumns()
   {
      return GenWflStdStepDefTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflStdStepDefTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflStdStepDefTable.indexList;
   }

   /**
    * Looks the index up in indexInfo, whose keys are upper-case names such as STD_0_UK; a
    * lower-case or unknown name finds no entry and yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflStdStepDefTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * STD_0_UK is stored as UNIQUE_KEY and gives true. IWFL_STD_0 is NON_UNIQUE_INDEX and gives
    * false, as does any name without an entry, because equals on a null type is false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Reads from indexes, not indexInfo. Both keys there, IWFL_STD_0 and STD_0_UK, map to lists of
    * upper-case column names; an unknown name returns null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is public and not final, so it is checked for null before use; the create and
      // synonym getters below do the same.
      if (null != GenWflStdStepDefTable.tableInfo) {
          return (String)GenWflStdStepDefTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflStdStepDefTable.tableInfo) {
          return (String)GenWflStdStepDefTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWflStdStepDefTable.tableInfo) {
          return (String)GenWflStdStepDefTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflStdStepDefTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflStdStepDefTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The static block below relies on these initializers having already run. Java runs static
    * initializers in textual order, so these declarations must stay above the block.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // std_0_uk unique key
      indexStructure = new HashMap();
      // STD_0_UK's type and its drop and create DDL go into indexInfo here, but its column list
      // goes into indexes and indexList only at the end of the block.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table twfl_std_step_def drop \n     constraint std_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table twfl_std_step_def add \n     constraint std_0_uk\n         unique (std_id);");
      GenWflStdStepDefTable.indexInfo.put("STD_0_UK", indexStructure);

      HashMap info;
      // std_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","std_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // tableColumns gets one map per column with NAME, TYPE and LENGTH, added in the order of the
      // create statement. LENGTH is kept as text, so number columns carry "9, 0" for precision and
      // scale.
      tableColumns.add(info);

      // std_id number(9, 0)
      info = new HashMap();
      info.put("NAME","std_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // std_wfl_id number(9, 0)
      info = new HashMap();
      info.put("NAME","std_wfl_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // std_name varchar2(255)
      info = new HashMap();
      info.put("NAME","std_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // std_description varchar2(2000)
      info = new HashMap();
      info.put("NAME","std_description");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // std_allow_add_entries varchar2(1)
      info = new HashMap();
      info.put("NAME","std_allow_add_entries");
      info.put("TYPE","varchar2");
      info.put("LENGTH","1");
      tableColumns.add(info);

      // std_type varchar2(50)
      info = new HashMap();
      info.put("NAME","std_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // std_script_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","std_script_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // std_view_id number(9, 0)
      info = new HashMap();
      info.put("NAME","std_view_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // std_nested_wfl_id number(9, 0)
      info = new HashMap();
      info.put("NAME","std_nested_wfl_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // std_data varchar2(4000)
      info = new HashMap();
      info.put("NAME","std_data");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_std_step_def cascade constraints;");
     // The statement keeps a literal {0} after the closing parenthesis; getCreateSql returns it
     // unfilled, as getIndexCreateSql does for the index statement.
     tableInfo.put("CREATE_STMT", "\n create table twfl_std_step_def\n ( \n     std_cmp_id                    number(9, 0) not null,\n     std_id                        number(9, 0) not null,\n     std_wfl_id                    number(9, 0),\n     std_name                      varchar2(255),\n     std_description               varchar2(2000),\n     std_allow_add_entries         varchar2(1),\n     std_type                      varchar2(50),\n     std_script_path               varchar2(2000),\n     std_view_id                   number(9, 0),\n     std_nested_wfl_id             number(9, 0),\n     std_data                      varchar2(4000),\n     constraint std_0_uk\n         unique (std_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym std;\n create synonym std for twfl_std_step_def;\n \n ");

     ArrayList indexColumns;
     // iwfl_std_0 (std_cmp_id, std_wfl_id)
     indexColumns = new ArrayList();
     indexColumns.add("STD_CMP_ID");
     indexColumns.add("STD_WFL_ID");
     GenWflStdStepDefTable.indexes.put("IWFL_STD_0", indexColumns);
     // indexList ends up in the order IWFL_STD_0, then STD_0_UK, following the order of the adds
     // in this block.
     GenWflStdStepDefTable.indexList.add("IWFL_STD_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_std_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_std_0 on twfl_std_step_def (\n         std_cmp_id,\n         std_wfl_id\n )\n {0};");
     GenWflStdStepDefTable.indexInfo.put("IWFL_STD_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("STD_ID");
     GenWflStdStepDefTable.indexes.put("STD_0_UK", indexColumns);
     GenWflStdStepDefTable.indexList.add("STD_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     CMP_ID_DEFAULT_VALUE = -1;
     ID_DEFAULT_VALUE = -1;
     WFL_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     DESCRIPTION_DEFAULT_VALUE = "";
     ALLOW_ADD_ENTRIES_DEFAULT_VALUE = "";
     TYPE_DEFAULT_VALUE = "";
     SCRIPT_PATH_DEFAULT_VALUE = "";
     // The view and nested workflow ids default to -1, the same as the bean's own initial values,
     // so a NULL column and a never-set field look alike.
     VIEW_ID_DEFAULT_VALUE = -1;
     NESTED_WFL_ID_DEFAULT_VALUE = -1;
     DATA_DEFAULT_VALUE = "";
   };

   /**
    * -1 marks that this JVM has not yet fetched a block from the sequence.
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
   private Object[] _arrayTypeObj = GenWflStdStepDef.EMPTY_ARRAY;

   /**
    * inst() returns this one instance to every caller. It keeps no per-call state, because process
    * builds a fresh list on each call, so sharing it across queries leaves nothing behind.
    */
   private static GenWflStdStepDefTable _inst = new GenWflStdStepDefTable();

   public static int CMP_ID_DEFAULT_VALUE;
   public static int ID_DEFAULT_VALUE;
   public static int WFL_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String DESCRIPTION_DEFAULT_VALUE;
   public static String ALLOW_ADD_ENTRIES_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static String SCRIPT_PATH_DEFAULT_VALUE;
   public static int VIEW_ID_DEFAULT_VALUE;
   public static int NESTED_WFL_ID_DEFAULT_VALUE;
   public static String DATA_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflStdStepDef, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord always returns a new object, so the null check keeps every row. The array
      // has one element per row, and an empty result set gives a zero-length array.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // When rows were read, the shared empty array is too small, so toArray fills a new
      // GenWflStdStepDef[] of the list's size; with no rows, the empty array itself comes back.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflStdStepDef from the current row, using the defaults for SQL NULLs
   public static GenWflStdStepDef processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is asked only when the value is 0. A NULL
      // std_view_id gives VIEW_ID_DEFAULT_VALUE, which is -1, while a stored 0 stays 0. getString
      // returns null for NULL, so a NULL std_name becomes NAME_DEFAULT_VALUE, an empty string.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of twfl_std_step_def.
      GenWflStdStepDef rowValue =
          new GenWflStdStepDef(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? WFL_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? DESCRIPTION_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? ALLOW_ADD_ENTRIES_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(8)) == null ? SCRIPT_PATH_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(9)) == 0 ? (rs.wasNull() ? VIEW_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(10)) == 0 ? (rs.wasNull() ? NESTED_WFL_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(11)) == null ? DATA_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence swfl_std_step_def steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // The first call, with m_currentValue still at -1, and any call once the block is used up
      // both fetch a new block. For example, with a batch size of 10 and the sequence returning
      // 500, ids 500 through 509 are served, since m_lastAllocatedValue is 500 + 9 * 1. The call
      // that returns 509 leaves m_currentValue equal to that bound, so the next call queries the
      // sequence again.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_WFL_STD_STEP_DEF_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenWflStdStepDef'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // The sequence query must yield exactly one value; an empty or longer result throws
         // before any state changes, so the previous block bounds stay as they were.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenWflStdStepDef'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Inside the block, the next id is one SEQUENCE_INCREMENT past the last one. The method is
      // static synchronized, so this read, increment and return happen under the class lock, and
      // two callers never get the same id from one block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWflStdStepDef argVal)
       throws AustinException
   {
       GenWflStdStepDef value = argVal;
       String error = "Failed to insert 'GenWflStdStepDef' object.";

       // The arrays are bound by position, with ints and strings kept apart. The order here (the
       // ids first, then the view and nested workflow ids) must stay in step with the parameters
       // of GEN_WFL_STD_STEP_DEF_INSERT.
       int[] aiParams = {
           value.getCmpId(),
           value.getId(),
           value.getWflId(),
           value.getViewId(),
           value.getNestedWflId()
       };
       String[] asParams = {
           value.getName(),
           value.getDescription(),
           value.getAllowAddEntries(),
           value.getType(),
           value.getScriptPath(),
           value.getData()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_STD_STEP_DEF_INSERT,
           aiParams, asParams, aoParams, error);

       // A count of zero means no row went in, and it becomes an AustinException carrying the
       // message above; otherwise the count is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * update
    * Writes every column of the row identified by std_id.
    */
   public static int update(AustinContext ctx, GenWflStdStepDef argVal)
      throws AustinException
   {
      GenWflStdStepDef value = argVal;
      // The id comes last among the int parameters, after the values being written, because the
      // row is picked by std_id.
      int[] aiParams = {
          value.getCmpId(),
          value.getWflId(),
          value.getViewId(),
          value.getNestedWflId(),
          value.getId()
      };
      String[] asParams = {
          value.getName(),
          value.getDescription(),
          value.getAllowAddEntries(),
          value.getType(),
          value.getScriptPath(),
          value.getData()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'update' on 'GenWflStdStepDef'.";

      // Unlike insert, a count of zero is returned as is rather than thrown, so a caller updating
      // a missing row gets 0 back.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_STD_STEP_DEF_UPDATE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * getById
    * Returns the first row (or null) where std_cmp_id = cmpId and std_id = id
    */
   public static GenWflStdStepDef getById(AustinContext ctx, int cmpId, int id)
      throws AustinException
   {
      int[] aiParams = {
          cmpId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenWflStdStepDef'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_STD_STEP_DEF_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from GenWflStdStepDef.EMPTY_ARRAY.
      GenWflStdStepDef[] res = (GenWflStdStepDef[])q.execute(GenWflStdStepDefTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByWflId
    * Returns the rows where std_cmp_id = cmpId and std_wfl_id = wflId order by std_id
    */
   public static GenWflStdStepDef[] getByWflId(AustinContext ctx, int cmpId, int wflId)
      throws AustinException
   {
      int[] aiParams = {
          cmpId,
          wflId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByWflId' on 'GenWflStdStepDef'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_STD_STEP_DEF_GETBYWFLID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // No matching rows give a zero-length array rather than null, so callers can loop over the
      // result without a check.
      GenWflStdStepDef[] res = (GenWflStdStepDef[])q.execute(GenWflStdStepDefTable.inst());

      return res;
   }

   /*
    * delById
    * Deletes the rows where std_cmp_id = cmpId and std_id = id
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
      String error = "Failed to execute 'delById' on 'GenWflStdStepDef'.";

      // Returns the number of rows deleted: 0 when nothing matched, with no exception.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_STD_STEP_DEF_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
