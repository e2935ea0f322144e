/*
 * Describes the twfl_wfd_workflow_def table for IGenDBTable callers, turns its rows into
 * GenWflWfdWorkflowDef beans and runs insert, update, delete and lookup statements for them. The
 * static block fills shared maps and lists with seven columns, the table DDL, a non-unique index
 * on two columns and a unique key on wfd_id; the accessor methods only read them. Each statement
 * method packs int and string parameters into arrays and runs a named QueryXML statement through
 * the context's DB context. Lookups hand the result set to the shared inst(), whose process calls
 * processRecord for each row. getSequence hands out new ids from a block reserved in the database
 * sequence, tracked in two static fields under the class lock.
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
 * Schema description and row access for twfl_wfd_workflow_def.
 * A workflow: its steps and paths are in twfl_std_step_def and twfl_spt_step_path.
 */
public class GenWflWfdWorkflowDefTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_wfd_workflow_def";
   }

   public ArrayList getColumns()
   {
      return GenWflWfdWorkflowDefTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflWfdWorkflowDefTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflWfdWorkflowDefTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Names are the upper-case keys stored below, such as "IWFL_WFD_0" or "WFD_0_UK"; an unknown
      // or lower-case name gives null.
      HashMap indexStructure = (HashMap)GenWflWfdWorkflowDefTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Worked cases: "WFD_0_UK" has type UNIQUE_KEY and gives true; "IWFL_WFD_0" is
      // NON_UNIQUE_INDEX and gives false, as does any unknown name.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Null for an unknown name; otherwise the upper-case columns in index order, for example
      // WFD_CMP_ID then WFD_NAME.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenWflWfdWorkflowDefTable.tableInfo) {
          return (String)GenWflWfdWorkflowDefTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflWfdWorkflowDefTable.tableInfo) {
          return (String)GenWflWfdWorkflowDefTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWflWfdWorkflowDefTable.tableInfo) {
          return (String)GenWflWfdWorkflowDefTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflWfdWorkflowDefTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflWfdWorkflowDefTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Created before the static block, since static initializers run in text order and the block
    * fills these.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // wfd_0_uk unique key
      indexStructure = new HashMap();
      // The unique key's type and SQL go into indexInfo here, but its column list and its place in
      // indexList are added only near the end of the block, after the regular index.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table twfl_wfd_workflow_def drop \n     constraint wfd_0_uk;");
      // Unlike the plain index, the key is dropped and added with alter table because it is a
      // constraint; the table create text also declares it.
      indexStructure.put("CREATE_STMT", "alter table twfl_wfd_workflow_def add \n     constraint wfd_0_uk\n         unique (wfd_id);");
      GenWflWfdWorkflowDefTable.indexInfo.put("WFD_0_UK", indexStructure);

      HashMap info;
      // wfd_cmp_id number(9, 0)
      info = new HashMap();
      // Columns go in table order, and processRecord reads positions 1 to 7 in this same order.
      info.put("NAME","wfd_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfd_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wfd_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfd_name varchar2(255)
      info = new HashMap();
      info.put("NAME","wfd_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // wfd_object_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wfd_object_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wfd_description varchar2(2000)
      info = new HashMap();
      info.put("NAME","wfd_description");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // wfd_container_type varchar2(20)
      info = new HashMap();
      info.put("NAME","wfd_container_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // wfd_gui_doc_store_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","wfd_gui_doc_store_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_wfd_workflow_def cascade constraints;");
     // wfd_cmp_id and wfd_id are the only not-null columns; the text ends in a {0} placeholder
     // after the column list, which is kept as is here.
     tableInfo.put("CREATE_STMT", "\n create table twfl_wfd_workflow_def\n ( \n     wfd_cmp_id                    number(9, 0) not null,\n     wfd_id                        number(9, 0) not null,\n     wfd_name                      varchar2(255),\n     wfd_object_group_id           number(9, 0),\n     wfd_description               varchar2(2000),\n     wfd_container_type            varchar2(20),\n     wfd_gui_doc_store_path        varchar2(2000),\n     constraint wfd_0_uk\n         unique (wfd_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym wfd;\n create synonym wfd for twfl_wfd_workflow_def;\n \n ");

     ArrayList indexColumns;
     // iwfl_wfd_0 (wfd_cmp_id, wfd_name)
     indexColumns = new ArrayList();
     // The list follows the index's column order: wfd_cmp_id first, then wfd_name.
     indexColumns.add("WFD_CMP_ID");
     indexColumns.add("WFD_NAME");
     GenWflWfdWorkflowDefTable.indexes.put("IWFL_WFD_0", indexColumns);
     GenWflWfdWorkflowDefTable.indexList.add("IWFL_WFD_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_wfd_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_wfd_0 on twfl_wfd_workflow_def (\n         wfd_cmp_id,\n         wfd_name\n )\n {0};");
     GenWflWfdWorkflowDefTable.indexInfo.put("IWFL_WFD_0", indexStructure);

     // Gives WFD_0_UK the same record in indexes and indexList as the plain index, so
     // getIndexColumns and getIndexList see it; indexList ends up as IWFL_WFD_0 then WFD_0_UK.
     indexColumns = new ArrayList();
     indexColumns.add("WFD_ID");
     GenWflWfdWorkflowDefTable.indexes.put("WFD_0_UK", indexColumns);
     GenWflWfdWorkflowDefTable.indexList.add("WFD_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     CMP_ID_DEFAULT_VALUE = -1;
     ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     OBJECT_GROUP_ID_DEFAULT_VALUE = -1;
     DESCRIPTION_DEFAULT_VALUE = "";
     CONTAINER_TYPE_DEFAULT_VALUE = "";
     GUI_DOC_STORE_PATH_DEFAULT_VALUE = "";
   };

   /**
    * -1 in both sequence fields means no block has been fetched yet.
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
   private Object[] _arrayTypeObj = GenWflWfdWorkflowDef.EMPTY_ARRAY;

   /**
    * Built after the static block, so the defaults that processRecord uses are set before this
    * instance can be used.
    */
   private static GenWflWfdWorkflowDefTable _inst = new GenWflWfdWorkflowDefTable();

   /**
    * Used by processRecord when a column is SQL NULL: -1 for each int column and "" for each
    * string column.
    */
   public static int CMP_ID_DEFAULT_VALUE;
   public static int ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static int OBJECT_GROUP_ID_DEFAULT_VALUE;
   public static String DESCRIPTION_DEFAULT_VALUE;
   public static String CONTAINER_TYPE_DEFAULT_VALUE;
   public static String GUI_DOC_STORE_PATH_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflWfdWorkflowDef, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      // An empty result set gives a zero-length GenWflWfdWorkflowDef[], never null.
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length typed array makes toArray build a new array of the same runtime type,
      // which lets getByCompany, getById and getByName cast the result to GenWflWfdWorkflowDef[].
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflWfdWorkflowDef from the current row, using the defaults for SQL NULLs
   public static GenWflWfdWorkflowDef processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for SQL NULL, so only a 0 is checked with wasNull, right after its own
      // read. A NULL wfd_object_group_id gives 0, then wasNull is true, giving -1; a stored 0
      // stays 0. getString gives null for NULL, which is replaced by "".
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of twfl_wfd_workflow_def.
      GenWflWfdWorkflowDef rowValue =
          new GenWflWfdWorkflowDef(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? OBJECT_GROUP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? DESCRIPTION_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? CONTAINER_TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? GUI_DOC_STORE_PATH_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence swfl_wfd_workflow_def steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // A new block is fetched on the first call and again once the last id of the block has been
      // handed out; synchronized keeps two callers from taking the same id or fetching twice.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenWflWfdWorkflowDef'.");
         // The statement has no parameters and must yield exactly one int; any other count throws
         // and leaves both fields as they were.
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenWflWfdWorkflowDef'.");
         }
         m_currentValue = res[0];
         // Worked case with an illustrative batch size of 20 and a fetched value of 101: last =
         // 101 + 19 * 1 = 120, so this call returns 101, the next nineteen return 102 to 120, and
         // the call after 120 fetches again. With a batch size of 1 the block is just the fetched
         // value, so every call goes to the database.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Within the block, each call just adds SEQUENCE_INCREMENT to the last id handed out.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWflWfdWorkflowDef argVal)
       throws AustinException
   {
       // A null argVal fails with NullPointerException at the first getter, before any database
       // call; the id written is whatever the bean holds.
       GenWflWfdWorkflowDef value = argVal;
       String error = "Failed to insert 'GenWflWfdWorkflowDef' object.";

       // Ints and strings go in separate arrays, each in the order listed; nothing else is passed,
       // so aoParams is null.
       int[] aiParams = {
           value.getCmpId(),
           value.getId(),
           value.getObjectGroupId()
       };
       String[] asParams = {
           value.getName(),
           value.getDescription(),
           value.getContainerType(),
           value.getGuiDocStorePath()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero rows inserted becomes an AustinException with the same message; otherwise the count
       // is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * update
    * Writes every column of the row identified by wfd_id.
    */
   public static int update(AustinContext ctx, GenWflWfdWorkflowDef argVal)
      throws AustinException
   {
      GenWflWfdWorkflowDef value = argVal;
      // The id is placed last among the ints, after the two values to write.
      int[] aiParams = {
          value.getCmpId(),
          value.getObjectGroupId(),
          value.getId()
      };
      String[] asParams = {
          value.getName(),
          value.getDescription(),
          value.getContainerType(),
          value.getGuiDocStorePath()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'update' on 'GenWflWfdWorkflowDef'.";

      // The count is returned as is: 0 means no row was changed, and unlike insert no exception is
      // raised for it.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_UPDATE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delById
    * Deletes the rows where wfd_cmp_id = cmpId and wfd_id = id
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
      String error = "Failed to execute 'delById' on 'GenWflWfdWorkflowDef'.";

      // Returns the number of rows deleted, which is 0 when none matched, without an exception.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * getByCompany
    * Returns the rows where wfd_cmp_id = cmpId order by wfd_name
    */
   public static GenWflWfdWorkflowDef[] getByCompany(AustinContext ctx, int cmpId)
      throws AustinException
   {
      int[] aiParams = {
          cmpId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompany' on 'GenWflWfdWorkflowDef'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_GETBYCOMPANY,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process always returns a GenWflWfdWorkflowDef[], which is empty
      // when no row matches.
      GenWflWfdWorkflowDef[] res = (GenWflWfdWorkflowDef[])q.execute(GenWflWfdWorkflowDefTable.inst());

      return res;
   }

   /*
    * getById
    * Returns the first row (or null) where wfd_cmp_id = cmpId and wfd_id = id
    */
   public static GenWflWfdWorkflowDef getById(AustinContext ctx, int cmpId, int id)
      throws AustinException
   {
      // cmpId and id are both matched, so an existing id under another cmpId finds nothing.
      int[] aiParams = {
          cmpId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenWflWfdWorkflowDef'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflWfdWorkflowDef[] res = (GenWflWfdWorkflowDef[])q.execute(GenWflWfdWorkflowDefTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where wfd_cmp_id = cmpId and wfd_name = name
    */
   public static GenWflWfdWorkflowDef getByName(AustinContext ctx, int cmpId, String name)
      throws AustinException
   {
      // cmpId goes in the int array and name in the string array, and the two arrays are bound
      // separately.
      int[] aiParams = {
          cmpId
      };
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenWflWfdWorkflowDef'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_WFD_WORKFLOW_DEF_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflWfdWorkflowDef[] res = (GenWflWfdWorkflowDef[])q.execute(GenWflWfdWorkflowDefTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

}
