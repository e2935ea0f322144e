/*
 * Describes the tctg_agn_attr_group_node table as static metadata (column list, index columns,
 * index types and DDL text) and turns query results into GenCtgAgnAttrGroupNode objects. A static
 * initializer fills the maps once at class load. The IGenDBTable getters read them by upper-case
 * index name and return null for unknown names. Reads go through the shared instance from inst():
 * process walks the ResultSet and calls processRecord per row, which maps SQL NULLs to the
 * DEFAULT_VALUE fields. delByAttrGroupId runs a named delete through the context's database layer.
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
 * Schema description and row access for tctg_agn_attr_group_node.
 * A spec node that belongs to an attribute collection; included tells how (L on its own, G
 * through a dynamic grouping node, R through a dynamic spec).
 */
public class GenCtgAgnAttrGroupNodeTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_agn_attr_group_node";
   }

   public ArrayList getColumns()
   {
      return GenCtgAgnAttrGroupNodeTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgAgnAttrGroupNodeTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgAgnAttrGroupNodeTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // indexInfo keys are upper case, so a lower-case name such as "ictg_agn_0" finds nothing and
      // gives null.
      HashMap indexStructure = (HashMap)GenCtgAgnAttrGroupNodeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Both indexes here are registered as NON_UNIQUE_INDEX, so this is false for them. It is
      // also false for an unknown name, whose type is null.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared static list itself, so a caller that changes it changes the metadata
      // for every user of this class.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgAgnAttrGroupNodeTable.tableInfo) {
          return (String)GenCtgAgnAttrGroupNodeTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgAgnAttrGroupNodeTable.tableInfo) {
          // The text keeps a {0} placeholder after the column list, which this class never fills
          // in.
          return (String)GenCtgAgnAttrGroupNodeTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgAgnAttrGroupNodeTable.tableInfo) {
          // The text holds two statements: the drop of synonym agn and its re-creation.
          return (String)GenCtgAgnAttrGroupNodeTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAgnAttrGroupNodeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAgnAttrGroupNodeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These public static collections are shared across the JVM and filled only by the static block
    * below. Their initializers run first because they come before it in the source.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // agn_attr_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agn_attr_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Each column entry is a map with NAME, TYPE and LENGTH keys, where LENGTH keeps precision
      // and scale as text such as "9, 0".
      tableColumns.add(info);

      // agn_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agn_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agn_spec_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agn_spec_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agn_node_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agn_node_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agn_included varchar2(1)
      info = new HashMap();
      info.put("NAME","agn_included");
      info.put("TYPE","varchar2");
      info.put("LENGTH","1");
      tableColumns.add(info);

      // agn_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agn_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agn_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agn_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_agn_attr_group_node cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_agn_attr_group_node\n ( \n     agn_attr_group_id             number(9, 0) not null,\n     agn_company_id                number(9, 0),\n     agn_spec_id                   number(9, 0),\n     agn_node_id                   number(9, 0),\n     agn_included                  varchar2(1),\n     agn_version_id                number(9, 0),\n     agn_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym agn;\n create synonym agn for tctg_agn_attr_group_node;\n \n ");

     ArrayList indexColumns;
     // ictg_agn_0 (agn_attr_group_id)
     indexColumns = new ArrayList();
     indexColumns.add("AGN_ATTR_GROUP_ID");
     // indexes maps the name to its column list, indexList keeps names in registration order, and
     // indexInfo keeps type and DDL. All three use the same upper-case key.
     GenCtgAgnAttrGroupNodeTable.indexes.put("ICTG_AGN_0", indexColumns);
     GenCtgAgnAttrGroupNodeTable.indexList.add("ICTG_AGN_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_agn_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_agn_0 on tctg_agn_attr_group_node (\n         agn_attr_group_id\n )\n {0};");
     GenCtgAgnAttrGroupNodeTable.indexInfo.put("ICTG_AGN_0", indexStructure);

     // ictg_agn_1 (agn_company_id, agn_spec_id)
     indexColumns = new ArrayList();
     indexColumns.add("AGN_COMPANY_ID");
     indexColumns.add("AGN_SPEC_ID");
     GenCtgAgnAttrGroupNodeTable.indexes.put("ICTG_AGN_1", indexColumns);
     GenCtgAgnAttrGroupNodeTable.indexList.add("ICTG_AGN_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_agn_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_agn_1 on tctg_agn_attr_group_node (\n         agn_company_id,\n         agn_spec_id\n )\n {0};");
     GenCtgAgnAttrGroupNodeTable.indexInfo.put("ICTG_AGN_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     ATTR_GROUP_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     SPEC_ID_DEFAULT_VALUE = -1;
     NODE_ID_DEFAULT_VALUE = -1;
     INCLUDED_DEFAULT_VALUE = "";
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgAgnAttrGroupNode.EMPTY_ARRAY;

   /**
    * Created after the static block has run, so its _arrayTypeObj is
    * GenCtgAgnAttrGroupNode.EMPTY_ARRAY. process keeps no per-call state in the instance, so one
    * object serves all callers.
    */
   private static GenCtgAgnAttrGroupNodeTable _inst = new GenCtgAgnAttrGroupNodeTable();

   /**
    * Set once by the static block. Being public and not final, they can be changed from elsewhere,
    * which alters how NULLs are read from then on.
    */
   public static int ATTR_GROUP_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SPEC_ID_DEFAULT_VALUE;
   public static int NODE_ID_DEFAULT_VALUE;
   public static String INCLUDED_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgAgnAttrGroupNode, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The perf log iteration is closed only on normal exit; an SQLException from next or
      // processRecord leaves without endIteration.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         // processRecord here never returns null, so every row is kept.
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with the zero-length typed array yields a GenCtgAgnAttrGroupNode[] that callers
      // can cast. With no rows the list fits the argument, so the shared EMPTY_ARRAY itself is
      // returned.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgAgnAttrGroupNode from the current row, using the defaults for SQL NULLs
   public static GenCtgAgnAttrGroupNode processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is checked only when 0 comes back, right after
      // that getInt and before the next column is read. Example: a NULL agn_spec_id gives 0,
      // wasNull is true, and SPEC_ID_DEFAULT_VALUE (-1) is used, while a stored 0 stays 0. For the
      // included column, getString returns null for NULL and INCLUDED_DEFAULT_VALUE ("") is used
      // instead.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_agn_attr_group_node.
      GenCtgAgnAttrGroupNode rowValue =
          new GenCtgAgnAttrGroupNode(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? NODE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? INCLUDED_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * delByAttrGroupId
    * Deletes the rows where agn_attr_group_id = attrGroupId
    */
   public static int delByAttrGroupId(AustinContext ctx, int attrGroupId)
      throws AustinException
   {
      // attrGroupId is the only bind value; the string and object parameter arrays are passed as
      // null.
      int[] aiParams = {
          attrGroupId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByAttrGroupId' on 'GenCtgAgnAttrGroupNode'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_AGN_ATTR_GROUP_NODE_DELBYATTRGROUPID,
          aiParams, asParams, aoParams, error);
      // The affected-row count is returned as is; this method raises nothing of its own when no
      // row matches and simply returns 0.
      return resUpd;
   }

}
