/*
 * Describes the twfl_coa_collaboration_area table and reads and writes its rows. A static
 * initializer fills shared maps with the column list, the index and unique-key columns, and the
 * drop, create and synonym SQL, which the IGenDBTable methods return on request. The static query
 * methods put their arguments into separate int and String arrays and hand them, with a named
 * QueryXML query, to the context's database layer. Reads come back through the singleton from
 * inst(), whose process turns each ResultSet row into a GenWflCoaCollaborationArea via
 * processRecord. getSequence hands out new ids from a block reserved by one sequence call, and
 * keeps its counters in static fields under the class lock.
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
 * Schema description and row access for twfl_coa_collaboration_area.
 * A collaboration area: a workflow run over the entries checked out of a catalog or hierarchy
 * into it.
 */
public class GenWflCoaCollaborationAreaTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_coa_collaboration_area";
   }

   public ArrayList getColumns()
   {
      return GenWflCoaCollaborationAreaTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflCoaCollaborationAreaTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflCoaCollaborationAreaTable.indexList;
   }

   /**
    * Looks the name up in indexInfo, whose keys are upper case ("COA_0_UK", "IWFL_COA_0"). HashMap
    * keys must match exactly, so a lower-case or unknown name gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCoaCollaborationAreaTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * An unknown name makes getIndexType return null, which matches neither string, so the result
    * is false rather than an exception. Here COA_0_UK gives true and IWFL_COA_0 gives false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Reads the indexes map, not indexInfo. Both hold the same two upper-case names, so either key
    * gives a column list, such as ["COA_ID"] for COA_0_UK; any other name gives null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * Returns the shared statement string from tableInfo; getCreateSql and getSynonymSql below work
    * the same way with their own keys.
    */
   public String getDropSql ()
   {
      if (null != GenWflCoaCollaborationAreaTable.tableInfo) {
          return (String)GenWflCoaCollaborationAreaTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflCoaCollaborationAreaTable.tableInfo) {
          return (String)GenWflCoaCollaborationAreaTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWflCoaCollaborationAreaTable.tableInfo) {
          return (String)GenWflCoaCollaborationAreaTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCoaCollaborationAreaTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCoaCollaborationAreaTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These maps and lists are static and public, so every instance and any caller sees and can
    * change the same objects. Of the code shown, only the static block below fills them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   /**
    * Keyed by DROP_STMT, CREATE_STMT and SYNONYM_STMT, each holding its SQL text as one string.
    */
   public static HashMap tableInfo = new HashMap();
   /**
    * Maps an upper-case index or constraint name to a map with the keys TYPE, DROP_STMT and
    * CREATE_STMT.
    */
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // coa_0_uk unique key
      indexStructure = new HashMap();
      // UNIQUE_KEY marks a table constraint, so its drop and create statements alter the table
      // instead of using drop index or create index.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table twfl_coa_collaboration_area drop \n     constraint coa_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table twfl_coa_collaboration_area add \n     constraint coa_0_uk\n         unique (coa_id);");
      // Stored under the upper-case name, which is the form every lookup method above must be
      // given.
      GenWflCoaCollaborationAreaTable.indexInfo.put("COA_0_UK", indexStructure);

      HashMap info;
      // coa_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","coa_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // tableColumns keeps insertion order, so these nine entries follow the table's column order,
      // the same order in which processRecord reads positions 1 to 9.
      tableColumns.add(info);

      // coa_id number(9, 0)
      info = new HashMap();
      info.put("NAME","coa_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // coa_name varchar2(255)
      info = new HashMap();
      info.put("NAME","coa_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // coa_object_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","coa_object_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // coa_container_type varchar2(20)
      info = new HashMap();
      info.put("NAME","coa_container_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // coa_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","coa_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // coa_wfl_id number(9, 0)
      info = new HashMap();
      info.put("NAME","coa_wfl_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // coa_src_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","coa_src_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // coa_data varchar2(4000)
      info = new HashMap();
      info.put("NAME","coa_data");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_coa_collaboration_area cascade constraints;");
     // The {0} after the closing parenthesis is left unfilled here. coa_cmp_id and coa_id are the
     // only not-null columns, and the coa_0_uk constraint is declared inline here as well as in
     // indexInfo.
     tableInfo.put("CREATE_STMT", "\n create table twfl_coa_collaboration_area\n ( \n     coa_cmp_id                    number(9, 0) not null,\n     coa_id                        number(9, 0) not null,\n     coa_name                      varchar2(255),\n     coa_object_group_id           number(9, 0),\n     coa_container_type            varchar2(20),\n     coa_container_id              number(9, 0),\n     coa_wfl_id                    number(9, 0),\n     coa_src_container_id          number(9, 0),\n     coa_data                      varchar2(4000),\n     constraint coa_0_uk\n         unique (coa_id)\n ) {0};\n \n ");
     // The synonym text drops coa before creating it, two statements in one string.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym coa;\n create synonym coa for twfl_coa_collaboration_area;\n \n ");

     ArrayList indexColumns;
     // iwfl_coa_0 (coa_cmp_id, coa_name)
     indexColumns = new ArrayList();
     indexColumns.add("COA_CMP_ID");
     indexColumns.add("COA_NAME");
     // The non-unique index on (coa_cmp_id, coa_name) is recorded in three places: its columns in
     // indexes, its name in indexList, and its type and SQL in indexInfo. An index added without
     // all three is missed by some of the methods above.
     GenWflCoaCollaborationAreaTable.indexes.put("IWFL_COA_0", indexColumns);
     GenWflCoaCollaborationAreaTable.indexList.add("IWFL_COA_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_coa_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_coa_0 on twfl_coa_collaboration_area (\n         coa_cmp_id,\n         coa_name\n )\n {0};");
     GenWflCoaCollaborationAreaTable.indexInfo.put("IWFL_COA_0", indexStructure);

     // The indexInfo entry for COA_0_UK was added at the top of this block; here it gets its
     // column list and its place in indexList, which ends up as IWFL_COA_0 then COA_0_UK.
     indexColumns = new ArrayList();
     indexColumns.add("COA_ID");
     GenWflCoaCollaborationAreaTable.indexes.put("COA_0_UK", indexColumns);
     GenWflCoaCollaborationAreaTable.indexList.add("COA_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     CMP_ID_DEFAULT_VALUE = -1;
     ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     OBJECT_GROUP_ID_DEFAULT_VALUE = -1;
     CONTAINER_TYPE_DEFAULT_VALUE = "";
     CONTAINER_ID_DEFAULT_VALUE = -1;
     WFL_ID_DEFAULT_VALUE = -1;
     SRC_CONTAINER_ID_DEFAULT_VALUE = -1;
     DATA_DEFAULT_VALUE = "";
   };

   /**
    * Starting value of both counters below. While m_currentValue holds it, getSequence queries the
    * database.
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
   private Object[] _arrayTypeObj = GenWflCoaCollaborationArea.EMPTY_ARRAY;

   /**
    * Static initializers run in text order, so this single instance is built only after the block
    * above has filled the maps and defaults.
    */
   private static GenWflCoaCollaborationAreaTable _inst = new GenWflCoaCollaborationAreaTable();

   public static int CMP_ID_DEFAULT_VALUE;
   public static int ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static int OBJECT_GROUP_ID_DEFAULT_VALUE;
   public static String CONTAINER_TYPE_DEFAULT_VALUE;
   public static int CONTAINER_ID_DEFAULT_VALUE;
   public static int WFL_ID_DEFAULT_VALUE;
   public static int SRC_CONTAINER_ID_DEFAULT_VALUE;
   public static String DATA_DEFAULT_VALUE;

   /**
    * Returns the one shared processor, which the query methods below pass to IQuery.execute.
    * process keeps its rows in a local list, not in a field, so one call's rows do not carry into
    * the next.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflCoaCollaborationArea, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // beginIteration here and endIteration below bracket reading all the rows and building the
      // array.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord reads the row the cursor is on, so it is called only after next has returned
      // true.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the typed empty array makes toArray return a GenWflCoaCollaborationArea[], which
      // is why the query methods can cast the result. With no rows, that zero-length array itself
      // comes back.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflCoaCollaborationArea from the current row, using the defaults for SQL NULLs
   public static GenWflCoaCollaborationArea processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for SQL NULL, so a 0 is checked with wasNull right after its own getInt. A
      // NULL coa_object_group_id becomes OBJECT_GROUP_ID_DEFAULT_VALUE (-1), while a stored 0
      // stays 0; a non-zero value is taken without calling wasNull.
      int intVal;
      // getString returns null for SQL NULL, so a NULL coa_name, coa_container_type or coa_data
      // becomes the empty-string default. A value read from the database as an empty string is
      // kept as is.
      String strVal;

      // The columns are read by position, in the column order of twfl_coa_collaboration_area.
      GenWflCoaCollaborationArea rowValue =
          new GenWflCoaCollaborationArea(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? OBJECT_GROUP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? CONTAINER_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? WFL_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? SRC_CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(9)) == null ? DATA_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence swfl_coa_collaboration_area steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // The first call finds m_currentValue unset; later calls query again once the last id of the
      // block has been handed out. The method is synchronized on the class, so concurrent callers
      // take ids from the shared block one at a time.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenWflCoaCollaborationArea'.");
         // The GETSEQUENCE query must yield exactly one int. Any other count throws before either
         // counter is changed.
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenWflCoaCollaborationArea'.");
         }
         m_currentValue = res[0];
         // Example: if the sequence returns 101 and Const.SEQUENCE_BATCH_SIZE is 20, the block
         // ends at 101 + 19 * 1 = 120. This call returns 101, and the next 19 calls return 102 to
         // 120.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Inside the block, the next id is one step on. In the example, once 120 is reached the >=
      // test above sends the following call back to the database.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWflCoaCollaborationArea argVal)
       throws AustinException
   {
       GenWflCoaCollaborationArea value = argVal;
       String error = "Failed to insert 'GenWflCoaCollaborationArea' object.";

       // Ints and strings go in separate arrays. The id is second among the ints here, and
       // coa_wfl_id is taken from getWorkflowId.
       int[] aiParams = {
           value.getCmpId(),
           value.getId(),
           value.getObjectGroupId(),
           value.getContainerId(),
           value.getWorkflowId(),
           value.getSrcContainerId()
       };
       String[] asParams = {
           value.getName(),
           value.getContainerType(),
           value.getData()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       // aoParams is null because no column is bound as an Object.
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_COA_COLLABORATION_AREA_INSERT,
           aiParams, asParams, aoParams, error);

       // A count of zero rows is turned into an AustinException with the same message, so insert
       // never returns 0.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * update
    * Writes every column of the row identified by coa_id.
    */
   public static int update(AustinContext ctx, GenWflCoaCollaborationArea argVal)
      throws AustinException
   {
      GenWflCoaCollaborationArea value = argVal;
      // getId sits last among the ints, after the five values being written, unlike its second
      // place in insert.
      int[] aiParams = {
          value.getCmpId(),
          value.getObjectGroupId(),
          value.getContainerId(),
          value.getWorkflowId(),
          value.getSrcContainerId(),
          value.getId()
      };
      String[] asParams = {
          value.getName(),
          value.getContainerType(),
          value.getData()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'update' on 'GenWflCoaCollaborationArea'.";

      // Returns the affected-row count as is. Unlike insert, 0 rows does not throw, so callers
      // must check the count themselves.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_COA_COLLABORATION_AREA_UPDATE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * getByCmp
    * Returns the rows where coa_cmp_id = cmpId order by coa_name
    */
   public static GenWflCoaCollaborationArea[] getByCmp(AustinContext ctx, int cmpId)
      throws AustinException
   {
      // Only cmpId is bound; asParams is null because the query takes no string.
      int[] aiParams = {
          cmpId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCmp' on 'GenWflCoaCollaborationArea'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETBYCMP,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // Rows come back ordered by coa_name as a typed array through process, empty when no row
      // matches.
      GenWflCoaCollaborationArea[] res = (GenWflCoaCollaborationArea[])q.execute(GenWflCoaCollaborationAreaTable.inst());

      return res;
   }

   /*
    * getById
    * Returns the first row (or null) where coa_cmp_id = cmpId and coa_id = id
    */
   public static GenWflCoaCollaborationArea getById(AustinContext ctx, int cmpId, int id)
      throws AustinException
   {
      int[] aiParams = {
          cmpId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenWflCoaCollaborationArea'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflCoaCollaborationArea[] res = (GenWflCoaCollaborationArea[])q.execute(GenWflCoaCollaborationAreaTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where coa_cmp_id = cmpId and coa_name = name
    */
   public static GenWflCoaCollaborationArea getByName(AustinContext ctx, int cmpId, String name)
      throws AustinException
   {
      // cmpId goes in the int array and name in the string array. No unique constraint covers
      // coa_cmp_id with coa_name, so several rows can match, and only the first is returned.
      int[] aiParams = {
          cmpId
      };
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenWflCoaCollaborationArea'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflCoaCollaborationArea[] res = (GenWflCoaCollaborationArea[])q.execute(GenWflCoaCollaborationAreaTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByContainer
    * Returns the first row (or null) where coa_cmp_id = cmpId and coa_container_id =
    * containerId and coa_container_type = containerType
    */
   public static GenWflCoaCollaborationArea getByContainer(AustinContext ctx, int cmpId, int containerId, String containerType)
      throws AustinException
   {
      // containerId is bound with cmpId as ints, and containerType is the only string. No
      // constraint shown makes this triple unique, so only the first matching row is returned.
      int[] aiParams = {
          cmpId,
          containerId
      };
      String[] asParams = {
          containerType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByContainer' on 'GenWflCoaCollaborationArea'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETBYCONTAINER,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflCoaCollaborationArea[] res = (GenWflCoaCollaborationArea[])q.execute(GenWflCoaCollaborationAreaTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getBySrcContainer
    * Returns the rows where coa_cmp_id = cmpId and coa_src_container_id = srcContainerId and
    * coa_container_type = containerType order by coa_name
    */
   public static GenWflCoaCollaborationArea[] getBySrcContainer(AustinContext ctx, int cmpId, int srcContainerId, String containerType)
      throws AustinException
   {
      // Binds like getByContainer but on coa_src_container_id, and returns every matching row
      // instead of the first.
      int[] aiParams = {
          cmpId,
          srcContainerId
      };
      String[] asParams = {
          containerType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getBySrcContainer' on 'GenWflCoaCollaborationArea'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_COA_COLLABORATION_AREA_GETBYSRCCONTAINER,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflCoaCollaborationArea[] res = (GenWflCoaCollaborationArea[])q.execute(GenWflCoaCollaborationAreaTable.inst());

      return res;
   }

   /*
    * delById
    * Deletes the rows where coa_cmp_id = cmpId and coa_id = id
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
      String error = "Failed to execute 'delById' on 'GenWflCoaCollaborationArea'.";

      // Returns the count of deleted rows: 0 when nothing matched, without an exception.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_COA_COLLABORATION_AREA_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
