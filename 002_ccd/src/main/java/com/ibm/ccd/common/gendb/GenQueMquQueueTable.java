/*
 * Describes the tque_mqu_queue table in static metadata and maps its rows to GenQueMquQueue beans.
 * The metadata covers nine columns, create, drop and synonym SQL, a unique key on the queue id and
 * a non-unique index on the name. The static block builds these shared collections once when the
 * class loads, and the IGenDBTable getters read them by upper-case index name. getById and
 * getByName each run a named QueryXML query and let the single instance turn the rows into a
 * GenQueMquQueue array through process and processRecord. Each then returns the first element, or
 * null when there is none.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tque_mqu_queue.
 * A message queue that receives documents over HTTP and hands them to its scripts and to its
 * distributions and distribution groups (ids separated by |).
 */
public class GenQueMquQueueTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tque_mqu_queue";
   }

   public ArrayList getColumns()
   {
      return GenQueMquQueueTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenQueMquQueueTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenQueMquQueueTable.indexList;
   }

   /**
    * indexInfo holds both MQU_0_UK and IQUE_MQU_0, so "MQU_0_UK" gives "UNIQUE_KEY", while
    * lower-case or unknown names give null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenQueMquQueueTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * MQU_0_UK counts as unique because its type is UNIQUE_KEY; IQUE_MQU_0 and unknown names give
    * false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * MQU_0_UK maps to [MQU_QUEUE_ID] and IQUE_MQU_0 to [MQU_NAME]; any other name gives null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * The check guards against tableInfo being set to null from outside, since the field is public
    * and not final.
    */
   public String getDropSql ()
   {
      if (null != GenQueMquQueueTable.tableInfo) {
          return (String)GenQueMquQueueTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenQueMquQueueTable.tableInfo) {
          return (String)GenQueMquQueueTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenQueMquQueueTable.tableInfo) {
          return (String)GenQueMquQueueTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenQueMquQueueTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenQueMquQueueTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Shared by every instance and by all callers of the getters, which return these collections
    * themselves rather than copies.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // The unique key's entry is built first and the name index's entry later, but both end up in
      // indexInfo under upper-case names.
      HashMap indexStructure;

      // mqu_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      // The unique key is handled as a table constraint, so it is dropped and added with alter
      // table rather than with drop or create index.
      indexStructure.put("DROP_STMT", "alter table tque_mqu_queue drop \n     constraint mqu_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tque_mqu_queue add \n     constraint mqu_0_uk\n         unique (mqu_queue_id);");
      GenQueMquQueueTable.indexInfo.put("MQU_0_UK", indexStructure);

      HashMap info;
      // mqu_queue_id number(9, 0)
      info = new HashMap();
      info.put("NAME","mqu_queue_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are added in table order, giving the positions 1 to 9 that processRecord reads.
      tableColumns.add(info);

      // mqu_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","mqu_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // mqu_name varchar2(255)
      info = new HashMap();
      info.put("NAME","mqu_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // mqu_description varchar2(2000)
      info = new HashMap();
      info.put("NAME","mqu_description");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // mqu_protocol varchar2(50)
      info = new HashMap();
      info.put("NAME","mqu_protocol");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // mqu_sync_script_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","mqu_sync_script_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // mqu_async_script_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","mqu_async_script_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // mqu_distribution_ids varchar2(4000)
      info = new HashMap();
      info.put("NAME","mqu_distribution_ids");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // mqu_distribution_group_ids varchar2(4000)
      info = new HashMap();
      info.put("NAME","mqu_distribution_group_ids");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tque_mqu_queue cascade constraints;");
     // Only mqu_queue_id is not null, and the mqu_0_uk constraint is already part of this create
     // statement; the {0} slot at the end is left unfilled here.
     tableInfo.put("CREATE_STMT", "\n create table tque_mqu_queue\n ( \n     mqu_queue_id                  number(9, 0) not null,\n     mqu_cmp_id                    number(9, 0),\n     mqu_name                      varchar2(255),\n     mqu_description               varchar2(2000),\n     mqu_protocol                  varchar2(50),\n     mqu_sync_script_path          varchar2(2000),\n     mqu_async_script_path         varchar2(2000),\n     mqu_distribution_ids          varchar2(4000),\n     mqu_distribution_group_ids    varchar2(4000),\n     constraint mqu_0_uk\n         unique (mqu_queue_id)\n ) {0};\n \n ");
     // Drops and recreates the short synonym mqu for the table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym mqu;\n create synonym mqu for tque_mqu_queue;\n \n ");

     ArrayList indexColumns;
     // ique_mqu_0 (mqu_name)
     indexColumns = new ArrayList();
     indexColumns.add("MQU_NAME");
     GenQueMquQueueTable.indexes.put("IQUE_MQU_0", indexColumns);
     // indexList ends up as IQUE_MQU_0 then MQU_0_UK, the order in which they are added here.
     GenQueMquQueueTable.indexList.add("IQUE_MQU_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ique_mqu_0;");
     indexStructure.put("CREATE_STMT", "create index ique_mqu_0 on tque_mqu_queue (\n         mqu_name\n )\n {0};");
     GenQueMquQueueTable.indexInfo.put("IQUE_MQU_0", indexStructure);

     // The unique key's column list and list entry are added last, after its type and SQL were
     // stored at the top of the block, so every getter reaches it by the same name.
     indexColumns = new ArrayList();
     indexColumns.add("MQU_QUEUE_ID");
     GenQueMquQueueTable.indexes.put("MQU_0_UK", indexColumns);
     GenQueMquQueueTable.indexList.add("MQU_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     QUEUE_ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     DESCRIPTION_DEFAULT_VALUE = "";
     PROTOCOL_DEFAULT_VALUE = "";
     SYNC_SCRIPT_PATH_DEFAULT_VALUE = "";
     ASYNC_SCRIPT_PATH_DEFAULT_VALUE = "";
     DISTRIBUTION_IDS_DEFAULT_VALUE = "";
     DISTRIBUTION_GROUP_IDS_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenQueMquQueue.EMPTY_ARRAY;

   /**
    * Created after the static block, so the metadata and defaults are already in place; inst()
    * returns this one shared object.
    */
   private static GenQueMquQueueTable _inst = new GenQueMquQueueTable();

   public static int QUEUE_ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String DESCRIPTION_DEFAULT_VALUE;
   public static String PROTOCOL_DEFAULT_VALUE;
   public static String SYNC_SCRIPT_PATH_DEFAULT_VALUE;
   public static String ASYNC_SCRIPT_PATH_DEFAULT_VALUE;
   public static String DISTRIBUTION_IDS_DEFAULT_VALUE;
   public static String DISTRIBUTION_GROUP_IDS_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenQueMquQueue, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      // Rows are read in result-set order; an empty result gives an empty array, which the length
      // checks in getById and getByName rely on.
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The typed empty array makes toArray return a GenQueMquQueue[], so the casts in the query
      // methods succeed.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenQueMquQueue from the current row, using the defaults for SQL NULLs
   public static GenQueMquQueue processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for SQL NULL, so wasNull is asked only when the value is 0: a stored 0
      // stays 0, while a NULL mqu_cmp_id becomes -1. Any NULL text column becomes "", for example
      // a NULL mqu_protocol.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tque_mqu_queue.
      GenQueMquQueue rowValue =
          new GenQueMquQueue(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? QUEUE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? DESCRIPTION_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? PROTOCOL_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? SYNC_SCRIPT_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? ASYNC_SCRIPT_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(8)) == null ? DISTRIBUTION_IDS_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(9)) == null ? DISTRIBUTION_GROUP_IDS_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getById
    * Returns the first row (or null) where mqu_queue_id = queueId
    */
   public static GenQueMquQueue getById(AustinContext ctx, int queueId)
      throws AustinException
   {
      // The one id is bound as an int; the string and object arrays stay null.
      int[] aiParams = {
          queueId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenQueMquQueue'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_QUE_MQU_QUEUE_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The mqu_0_uk constraint makes queue ids unique, so at most one row can match here.
      GenQueMquQueue[] res = (GenQueMquQueue[])q.execute(GenQueMquQueueTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where mqu_name = name
    */
   public static GenQueMquQueue getByName(AustinContext ctx, String name)
      throws AustinException
   {
      int[] aiParams = null;
      // The name is bound as the only string parameter, with no int or object parameters.
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenQueMquQueue'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_QUE_MQU_QUEUE_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The name index is non-unique, so several queues may share a name, and only the first row
      // the query returns is kept.
      GenQueMquQueue[] res = (GenQueMquQueue[])q.execute(GenQueMquQueueTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

}
