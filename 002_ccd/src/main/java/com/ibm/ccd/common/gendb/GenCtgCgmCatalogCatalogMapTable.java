/*
 * Describes the tctg_cgm_catalog_catalog_map table and turns its rows into
 * GenCtgCgmCatalogCatalogMap objects. A static initializer fills shared column, index and DDL maps
 * once, when the class loads, and the IGenDBTable getters read straight from those maps. Queries
 * go through getBySrcCtgId. It hands the shared instance from inst() to IQuery.execute, which is
 * expected to call process; process in turn calls processRecord once per row and gathers the
 * objects into a typed array. The maps and default values are public and mutable, so a change made
 * through them is seen by every later caller.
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
 * Schema description and row access for tctg_cgm_catalog_catalog_map.
 * The relationship (link) attributes of a catalog: its node src_node_id links to the items of
 * catalog dst_ctg_id by their node dst_node_id.
 */
public class GenCtgCgmCatalogCatalogMapTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_cgm_catalog_catalog_map";
   }

   public ArrayList getColumns()
   {
      return GenCtgCgmCatalogCatalogMapTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCgmCatalogCatalogMapTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCgmCatalogCatalogMapTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys in indexInfo are the upper-case index names, and HashMap lookup is case sensitive, so
      // "ICTG_CGM_0" finds the entry while "ictg_cgm_0" gives null.
      HashMap indexStructure = (HashMap)GenCtgCgmCatalogCatalogMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Putting the constants first means a null type, from an unknown index name, answers false
      // rather than throwing. ICTG_CGM_0 is stored as NON_UNIQUE_INDEX, so it answers false too.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the very list held in the static map, so a caller that adds to it changes what
      // every later caller sees. An unknown or lower-case name gives null.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // The static block fills tableInfo, so this returns null only if the public field was set to
      // null or its key was removed.
      if (null != GenCtgCgmCatalogCatalogMapTable.tableInfo) {
          return (String)GenCtgCgmCatalogCatalogMapTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgCgmCatalogCatalogMapTable.tableInfo) {
          // The returned text still ends in the {0} marker after the closing parenthesis, and
          // nothing in this class replaces it, so the caller must substitute it before running the
          // statement.
          return (String)GenCtgCgmCatalogCatalogMapTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgCgmCatalogCatalogMapTable.tableInfo) {
          // One string holds two statements: a drop of the cgm synonym and then its create.
          return (String)GenCtgCgmCatalogCatalogMapTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCgmCatalogCatalogMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCgmCatalogCatalogMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * indexes maps each upper-case index name to its ordered column list, and indexList keeps those
    * names in the order they were added. tableColumns holds one NAME/TYPE/LENGTH map per column,
    * in table order. tableInfo holds the table DDL, and indexInfo holds the TYPE and DDL of each
    * index.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // cgm_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cgm_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cgm_src_ctg_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cgm_src_ctg_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cgm_src_node_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cgm_src_node_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cgm_dst_ctg_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cgm_dst_ctg_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cgm_dst_node_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cgm_dst_node_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cgm_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cgm_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cgm_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cgm_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_cgm_catalog_catalog_map cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_cgm_catalog_catalog_map\n ( \n     cgm_company_id                number(9, 0) not null,\n     cgm_src_ctg_id                number(9, 0) not null,\n     cgm_src_node_id               number(9, 0),\n     cgm_dst_ctg_id                number(9, 0),\n     cgm_dst_node_id               number(9, 0),\n     cgm_version_id                number(9, 0),\n     cgm_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cgm;\n create synonym cgm for tctg_cgm_catalog_catalog_map;\n \n ");

     ArrayList indexColumns;
     // ictg_cgm_0 (cgm_company_id, cgm_src_ctg_id)
     indexColumns = new ArrayList();
     indexColumns.add("CGM_COMPANY_ID");
     indexColumns.add("CGM_SRC_CTG_ID");
     // The index is filed under the same upper-case key in indexes, indexList and indexInfo. Its
     // columns are the two that getBySrcCtgId matches by equality.
     GenCtgCgmCatalogCatalogMapTable.indexes.put("ICTG_CGM_0", indexColumns);
     GenCtgCgmCatalogCatalogMapTable.indexList.add("ICTG_CGM_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_cgm_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_cgm_0 on tctg_cgm_catalog_catalog_map (\n         cgm_company_id,\n         cgm_src_ctg_id\n )\n {0};");
     GenCtgCgmCatalogCatalogMapTable.indexInfo.put("ICTG_CGM_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     // processRecord turns any SQL NULL into these values, so after a read a caller cannot tell a
     // NULL column from a stored -1.
     SRC_CTG_ID_DEFAULT_VALUE = -1;
     SRC_NODE_ID_DEFAULT_VALUE = -1;
     DST_CTG_ID_DEFAULT_VALUE = -1;
     DST_NODE_ID_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgCgmCatalogCatalogMap.EMPTY_ARRAY;

   /**
    * A single instance serves every query. process keeps its per-call state in locals, so calls do
    * not mix their rows.
    */
   private static GenCtgCgmCatalogCatalogMapTable _inst = new GenCtgCgmCatalogCatalogMapTable();

   /**
    * None of these has an initializer, so each keeps the -1 set by the static block. They are
    * public and non-final, so reassigning one changes what processRecord yields for NULLs from
    * then on.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SRC_CTG_ID_DEFAULT_VALUE;
   public static int SRC_NODE_ID_DEFAULT_VALUE;
   public static int DST_CTG_ID_DEFAULT_VALUE;
   public static int DST_NODE_ID_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgCgmCatalogCatalogMap, one element for each record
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

      // Because the template is a zero-length GenCtgCgmCatalogCatalogMap[], toArray builds an
      // array of that type rather than Object[], and the cast in getBySrcCtgId relies on this.
      // With no rows, ArrayList.toArray returns the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgCgmCatalogCatalogMap from the current row, using the defaults for SQL NULLs
   public static GenCtgCgmCatalogCatalogMap processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // For each column, getInt runs first, and wasNull is asked only when getInt gives 0, since
      // getInt also returns 0 for SQL NULL. Examples: 42 stays 42 with no wasNull call, a stored 0
      // stays 0, and a NULL becomes -1. wasNull reports on the last column read, and left-to-right
      // argument evaluation keeps each check right after its own getInt.
      int intVal;

      // The columns are read by position, in the column order of tctg_cgm_catalog_catalog_map.
      GenCtgCgmCatalogCatalogMap rowValue =
          new GenCtgCgmCatalogCatalogMap(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SRC_CTG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? SRC_NODE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? DST_CTG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? DST_NODE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getBySrcCtgId
    * Returns the rows where cgm_company_id = companyId and cgm_src_ctg_id = srcCtgId and
    * cgm_version_id <= v1 and cgm_next_version_id >= v2
    */
   public static GenCtgCgmCatalogCatalogMap[] getBySrcCtgId(AustinContext ctx, int companyId, int srcCtgId, int v1, int v2)
      throws AustinException
   {
      // Values are bound in this order (company, source catalog, v1, v2), which must match the
      // placeholders of the named query. Example: with v1 = v2 = 5, a row with version 3 and next
      // version 7 is returned, but one with next version 4 is not.
      int[] aiParams = {
          companyId,
          srcCtgId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getBySrcCtgId' on 'GenCtgCgmCatalogCatalogMap'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CGM_CATALOG_CATALOG_MAP_GETBYSRCCTGID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from a GenCtgCgmCatalogCatalogMap[]
      // template. When no row matches, that array has length zero.
      GenCtgCgmCatalogCatalogMap[] res = (GenCtgCgmCatalogCatalogMap[])q.execute(GenCtgCgmCatalogCatalogMapTable.inst());

      return res;
   }

}
