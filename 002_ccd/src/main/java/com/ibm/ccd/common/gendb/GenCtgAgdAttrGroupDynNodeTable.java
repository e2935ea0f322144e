/*
 * Describes tctg_agd_attr_group_dyn_node for schema tooling and turns query results into
 * GenCtgAgdAttrGroupDynNode beans. A static block fills shared maps with the column list, the
 * drop, create and synonym statements, and the one index, and the getters read those maps by key.
 * The static inst() instance is what callers hand over as an IRsProcessor. Its process method
 * walks the ResultSet and calls processRecord per row, which maps SQL NULLs to the DEFAULT_VALUE
 * fields set at the end of the static block. delByAttrGroupId is the one write, run through the
 * context's DB context.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_agd_attr_group_dyn_node.
 * A dynamic entry of an attribute collection: a grouping node (or a whole spec, node id -1) whose
 * nodes the collection holds as they are at the time.
 */
public class GenCtgAgdAttrGroupDynNodeTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_agd_attr_group_dyn_node";
   }

   public ArrayList getColumns()
   {
      return GenCtgAgdAttrGroupDynNodeTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgAgdAttrGroupDynNodeTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgAgdAttrGroupDynNodeTable.indexList;
   }

   /**
    * Looks up indexInfo by name, which is keyed in upper case, so "ictg_agd_0" finds nothing and
    * returns null, as does any unknown name.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAgdAttrGroupDynNodeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Only UNIQUE_INDEX and UNIQUE_KEY count; the one index here is NON_UNIQUE_INDEX and an unknown
    * name gives null, so both yield false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the shared list itself, not a copy, or null for a name not in indexes.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * The null check covers tableInfo being reassigned, since the field is public and not final.
    */
   public String getDropSql ()
   {
      if (null != GenCtgAgdAttrGroupDynNodeTable.tableInfo) {
          return (String)GenCtgAgdAttrGroupDynNodeTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The stored statement still holds a {0} placeholder after the closing parenthesis, so callers
    * must substitute it before running the text.
    */
   public String getCreateSql()
   {
      if (null != GenCtgAgdAttrGroupDynNodeTable.tableInfo) {
          return (String)GenCtgAgdAttrGroupDynNodeTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * One string carries two statements: it drops the synonym agd and then recreates it for this
    * table.
    */
   public String getSynonymSql()
   {
      if (null != GenCtgAgdAttrGroupDynNodeTable.tableInfo) {
          return (String)GenCtgAgdAttrGroupDynNodeTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAgdAttrGroupDynNodeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAgdAttrGroupDynNodeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five public static collections are shared by every instance and handed out directly by
    * the getters, so any change a caller makes is seen everywhere.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // agd_attr_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agd_attr_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are appended in table order, matching CREATE_STMT.
      tableColumns.add(info);

      // agd_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agd_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agd_spec_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agd_spec_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agd_node_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agd_node_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agd_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agd_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agd_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agd_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_agd_attr_group_dyn_node cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_agd_attr_group_dyn_node\n ( \n     agd_attr_group_id             number(9, 0) not null,\n     agd_company_id                number(9, 0),\n     agd_spec_id                   number(9, 0),\n     agd_node_id                   number(9, 0),\n     agd_version_id                number(9, 0),\n     agd_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym agd;\n create synonym agd for tctg_agd_attr_group_dyn_node;\n \n ");

     ArrayList indexColumns;
     // ictg_agd_0 (agd_attr_group_id)
     indexColumns = new ArrayList();
     indexColumns.add("AGD_ATTR_GROUP_ID");
     // The index name is stored in upper case in indexes, indexList and indexInfo alike, and that
     // is the key every index getter expects.
     GenCtgAgdAttrGroupDynNodeTable.indexes.put("ICTG_AGD_0", indexColumns);
     GenCtgAgdAttrGroupDynNodeTable.indexList.add("ICTG_AGD_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_agd_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_agd_0 on tctg_agd_attr_group_dyn_node (\n         agd_attr_group_id\n )\n {0};");
     GenCtgAgdAttrGroupDynNodeTable.indexInfo.put("ICTG_AGD_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     ATTR_GROUP_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     SPEC_ID_DEFAULT_VALUE = -1;
     NODE_ID_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgAgdAttrGroupDynNode.EMPTY_ARRAY;

   /**
    * Declared after the static block, so the maps and defaults are already filled when this
    * instance is built.
    */
   private static GenCtgAgdAttrGroupDynNodeTable _inst = new GenCtgAgdAttrGroupDynNodeTable();

   public static int ATTR_GROUP_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SPEC_ID_DEFAULT_VALUE;
   public static int NODE_ID_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   /**
    * Returns the single shared instance; process keeps its working state in locals, so one
    * instance serves every call.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgAgdAttrGroupDynNode, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The perf-log iteration brackets the whole read loop; if next() or processRecord throws,
      // endIteration is not reached.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the zero-length typed array makes toArray allocate a GenCtgAgdAttrGroupDynNode[]
      // of the right size, so callers can cast the Object result; an empty ResultSet yields an
      // empty array, not null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgAgdAttrGroupDynNode from the current row, using the defaults for SQL NULLs
   public static GenCtgAgdAttrGroupDynNode processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for an SQL NULL, so wasNull is checked only when the value is 0, to tell
      // a stored 0 from NULL. Example: a NULL agd_node_id reads as 0, wasNull is true, and the
      // bean gets NODE_ID_DEFAULT_VALUE, -1; a stored 0 stays 0.
      int intVal;

      // The columns are read by position, in the column order of tctg_agd_attr_group_dyn_node.
      GenCtgAgdAttrGroupDynNode rowValue =
          new GenCtgAgdAttrGroupDynNode(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? NODE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * delByAttrGroupId
    * Deletes the rows where agd_attr_group_id = attrGroupId
    */
   public static int delByAttrGroupId(AustinContext ctx, int attrGroupId)
      throws AustinException
   {
      int[] aiParams = {
          attrGroupId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByAttrGroupId' on 'GenCtgAgdAttrGroupDynNode'.";

      // Returns the value from executeUpdate as is; unlike the insert in the locale table class, a
      // 0 result is returned, not turned into an exception.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_AGD_ATTR_GROUP_DYN_NODE_DELBYATTRGROUPID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
