/*
 * Describes the category-to-category map table and turns its rows into DbEntryToEntryMap objects.
 * A static initializer fills shared lists and maps with seven column descriptions, the table's
 * drop, create and synonym SQL, and two indexes; the IGenDBTable getters then return these by
 * reference or look them up by uppercase index name. For reads, getBySrcCatId packs its four ints
 * into a named query and runs it with the singleton from inst(). That singleton's process walks
 * the ResultSet and calls processRecord once per row, which reads the columns by position and puts
 * the -1 defaults in place of SQL NULLs.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.common.DbEntryToEntryMap;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_ccm_category_category_map.
 * Maps a category of one tree to categories of another tree (hierarchy maps).
 */
public class GenCtgCcmCategoryCategoryMapTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_ccm_category_category_map";
   }

   public ArrayList getColumns()
   {
      return GenCtgCcmCategoryCategoryMapTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCcmCategoryCategoryMapTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCcmCategoryCategoryMapTable.indexList;
   }

   /**
    * Looks the name up in indexInfo, which is keyed by uppercase names such as ICTG_CCM_0; an
    * unknown name, or the same name in lowercase, gives null rather than an exception.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCcmCategoryCategoryMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Both declared indexes are stored as NON_UNIQUE_INDEX, so this returns false for them; it also
    * returns false for an unknown name, because equals on a null type is false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the list held in indexes itself, not a copy, so a caller that adds to it changes what
    * every later caller sees; an unregistered name gives null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * Returns the text stored under DROP_STMT by the static initializer, or null if that key is
    * missing.
    */
   public String getDropSql ()
   {
      if (null != GenCtgCcmCategoryCategoryMapTable.tableInfo) {
          return (String)GenCtgCcmCategoryCategoryMapTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The stored statement ends with a literal {0} that this class never fills in, so the caller
    * receives it unformatted.
    */
   public String getCreateSql()
   {
      if (null != GenCtgCcmCategoryCategoryMapTable.tableInfo) {
          return (String)GenCtgCcmCategoryCategoryMapTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The synonym text holds two statements in one string: it drops the short name ccm and then
    * recreates it for this table.
    */
   public String getSynonymSql()
   {
      if (null != GenCtgCcmCategoryCategoryMapTable.tableInfo) {
          return (String)GenCtgCcmCategoryCategoryMapTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCcmCategoryCategoryMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCcmCategoryCategoryMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five collections are static, shared by all instances and filled once, when the class is
    * initialized; the getters hand them out directly.
    */
   public static HashMap indexes = new HashMap();
   /**
    * Keeps index names in the order they were registered, ICTG_CCM_0 then ICTG_CCM_1, which the
    * HashMap in indexes does not keep.
    */
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // ccm_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ccm_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are added in table order, so the entry at tableColumns position n-1 describes the
      // column that processRecord reads at ResultSet index n; reordering these blocks breaks that
      // match.
      tableColumns.add(info);

      // ccm_src_category_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ccm_src_category_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ccm_src_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ccm_src_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ccm_dst_category_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ccm_dst_category_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ccm_dst_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ccm_dst_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ccm_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ccm_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ccm_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ccm_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     // The drop also removes constraints that depend on the table, so it does not fail on them.
     tableInfo.put("DROP_STMT", "\n drop table tctg_ccm_category_category_map cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_ccm_category_category_map\n ( \n     ccm_company_id                number(9, 0) not null,\n     ccm_src_category_id           number(9, 0) not null,\n     ccm_src_cat_tree_id           number(9, 0),\n     ccm_dst_category_id           number(9, 0) not null,\n     ccm_dst_cat_tree_id           number(9, 0),\n     ccm_version_id                number(9, 0),\n     ccm_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym ccm;\n create synonym ccm for tctg_ccm_category_category_map;\n \n ");

     ArrayList indexColumns;
     // ictg_ccm_0 (ccm_company_id, ccm_src_category_id)
     indexColumns = new ArrayList();
     indexColumns.add("CCM_COMPANY_ID");
     indexColumns.add("CCM_SRC_CATEGORY_ID");
     // Each index is recorded three times under one uppercase key: its column list in indexes, its
     // name in indexList, and its type and SQL in indexInfo. A new index must be added to all
     // three to be visible through every getter.
     GenCtgCcmCategoryCategoryMapTable.indexes.put("ICTG_CCM_0", indexColumns);
     GenCtgCcmCategoryCategoryMapTable.indexList.add("ICTG_CCM_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_ccm_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_ccm_0 on tctg_ccm_category_category_map (\n         ccm_company_id,\n         ccm_src_category_id\n )\n {0};");
     GenCtgCcmCategoryCategoryMapTable.indexInfo.put("ICTG_CCM_0", indexStructure);

     // ictg_ccm_1 (ccm_company_id, ccm_dst_cat_tree_id)
     indexColumns = new ArrayList();
     indexColumns.add("CCM_COMPANY_ID");
     indexColumns.add("CCM_DST_CAT_TREE_ID");
     GenCtgCcmCategoryCategoryMapTable.indexes.put("ICTG_CCM_1", indexColumns);
     GenCtgCcmCategoryCategoryMapTable.indexList.add("ICTG_CCM_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_ccm_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_ccm_1 on tctg_ccm_category_category_map (\n         ccm_company_id,\n         ccm_dst_cat_tree_id\n )\n {0};");
     GenCtgCcmCategoryCategoryMapTable.indexInfo.put("ICTG_CCM_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     SRC_CATEGORY_ID_DEFAULT_VALUE = -1;
     SRC_CAT_TREE_ID_DEFAULT_VALUE = -1;
     DST_CATEGORY_ID_DEFAULT_VALUE = -1;
     DST_CAT_TREE_ID_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = new DbEntryToEntryMap[0];

   /**
    * The one processor shared by every query on this table; it keeps no state between calls, since
    * process collects its rows in a local list.
    */
   private static GenCtgCcmCategoryCategoryMapTable _inst = new GenCtgCcmCategoryCategoryMapTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SRC_CATEGORY_ID_DEFAULT_VALUE;
   public static int SRC_CAT_TREE_ID_DEFAULT_VALUE;
   public static int DST_CATEGORY_ID_DEFAULT_VALUE;
   public static int DST_CAT_TREE_ID_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   /**
    * Returns the shared processor that getBySrcCatId passes to IQuery.execute.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type DbEntryToEntryMap, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Times the row loop in the perf log under the same fixed label that
      // GenCtgCfpCatFullPathsTable uses.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // _arrayTypeObj is a zero-length DbEntryToEntryMap array, so toArray returns a
      // DbEntryToEntryMap[] sized to the row count, which is what lets getBySrcCatId cast the
      // result; no rows gives an empty array, not null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one DbEntryToEntryMap from the current row, using the defaults for SQL NULLs
   public static DbEntryToEntryMap processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // Reused for each column: getInt returns 0 for a SQL NULL, so wasNull is asked only when the
      // value is 0, which keeps a stored 0 apart from a missing value. For example, NULL in column
      // 3 gives -1, a stored 0 gives 0 and 42 gives 42.
      int intVal;

      // The columns are read by position, in the column order of tctg_ccm_category_category_map.
      DbEntryToEntryMap rowValue =
          new DbEntryToEntryMap(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SRC_CATEGORY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? SRC_CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? DST_CATEGORY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? DST_CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              "CCM"
                            );
      return rowValue;
   }

   /*
    * getBySrcCatId
    * Returns the rows where ccm_company_id = companyId and ccm_src_category_id = srcCategoryId
    * and ccm_version_id <= v1 and ccm_next_version_id >= v2
    */
   public static DbEntryToEntryMap[] getBySrcCatId(AustinContext ctx, int companyId, int srcCategoryId, int v1, int v2)
      throws AustinException
   {
      // Only ints are bound, in the order company, source category, then the two version bounds.
      // With v1 = v2 = 5, a row matches only when ccm_version_id <= 5 and ccm_next_version_id >=
      // 5, that is, when its version range covers 5.
      int[] aiParams = {
          companyId,
          srcCategoryId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getBySrcCatId' on 'GenCtgCcmCategoryCategoryMap'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CCM_CATEGORY_CATEGORY_MAP_GETBYSRCCATID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from a DbEntryToEntryMap-typed template;
      // if nothing matches, the result is a zero-length array.
      DbEntryToEntryMap[] res = (DbEntryToEntryMap[])q.execute(GenCtgCcmCategoryCategoryMapTable.inst());

      return res;
   }

}
