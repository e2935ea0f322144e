/*
 * Describes the item-to-category map table and reads and writes its rows. The static block fills
 * the column list, the table DDL and three index descriptions once, at class load, and the
 * IGenDBTable getters return those shared structures by key. Row access goes through the static
 * insert, query and delete methods, which build positional int parameter arrays and pass them to
 * the DB context. The two query methods pass the singleton from inst(), so process turns the
 * result set into a DbEntryToEntryMap array and replaces SQL NULLs with the -1 defaults set in the
 * static block.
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
 * Schema description and row access for tctg_icm_item_category_map.
 * Maps an item to the categories it is in, per version.
 */
public class GenCtgIcmItemCategoryMapTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_icm_item_category_map";
   }

   /**
    * Returns the shared static list itself, not a copy, so a change made through it is seen by
    * every caller; each element is a map with NAME, TYPE and LENGTH keys.
    */
   public ArrayList getColumns()
   {
      return GenCtgIcmItemCategoryMapTable.tableColumns;
   }

   /**
    * Keys are the upper-case index names, such as ICTG_ICM_0, and values are the upper-case column
    * names in index order; lookups are case-sensitive, so ictg_icm_0 finds nothing.
    */
   public HashMap getIndexes()
   {
      return GenCtgIcmItemCategoryMapTable.indexes;
   }

   /**
    * Keeps the index names in the order the static block added them, 0 through 2, which the
    * indexes HashMap alone would not keep.
    */
   public ArrayList getIndexList()
   {
      return GenCtgIcmItemCategoryMapTable.indexList;
   }

   /**
    * Returns null for an unknown name; every index defined here has the type NON_UNIQUE_INDEX.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgIcmItemCategoryMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Only UNIQUE_INDEX and UNIQUE_KEY count as unique, so with three non-unique indexes and null
    * for unknown names this returns false in every case; putting the constant first keeps a null
    * type from throwing.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns null when the name is not a key of indexes.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgIcmItemCategoryMapTable.tableInfo) {
          return (String)GenCtgIcmItemCategoryMapTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The statement text ends in a {0} slot that is returned untouched; nothing in this class fills
    * it.
    */
   public String getCreateSql()
   {
      if (null != GenCtgIcmItemCategoryMapTable.tableInfo) {
          return (String)GenCtgIcmItemCategoryMapTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The returned text holds two statements: a drop of the synonym icm and a create of it for this
    * table.
    */
   public String getSynonymSql()
   {
      if (null != GenCtgIcmItemCategoryMapTable.tableInfo) {
          return (String)GenCtgIcmItemCategoryMapTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgIcmItemCategoryMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgIcmItemCategoryMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five collections are shared by all instances and filled only by the static block below,
    * which runs after these initializers because it comes later in the text.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // icm_company_id number(9, 0)
      info = new HashMap();
      // Column maps are appended in table order, so tableColumns ends with seven entries in the
      // same order as the create statement.
      info.put("NAME","icm_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // icm_item_id number(9, 0)
      info = new HashMap();
      info.put("NAME","icm_item_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // icm_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","icm_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // icm_category_id number(9, 0)
      info = new HashMap();
      info.put("NAME","icm_category_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // icm_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","icm_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // icm_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","icm_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // icm_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","icm_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_icm_item_category_map cascade constraints;");
     // Only icm_company_id, icm_item_id and icm_category_id are declared not null; the other four
     // columns may hold NULL, which processRecord maps to -1.
     tableInfo.put("CREATE_STMT", "\n create table tctg_icm_item_category_map\n ( \n     icm_company_id                number(9, 0) not null,\n     icm_item_id                   number(9, 0) not null,\n     icm_catalog_id                number(9, 0),\n     icm_category_id               number(9, 0) not null,\n     icm_cat_tree_id               number(9, 0),\n     icm_version_id                number(9, 0),\n     icm_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym icm;\n create synonym icm for tctg_icm_item_category_map;\n \n ");

     ArrayList indexColumns;
     // ictg_icm_0 (icm_company_id, icm_item_id)
     indexColumns = new ArrayList();
     indexColumns.add("ICM_COMPANY_ID");
     indexColumns.add("ICM_ITEM_ID");
     // Each index is registered in three places under the same upper-case key: its columns in
     // indexes, its position in indexList, and its type and DDL in indexInfo; a new index needs
     // all three to be found by every getter.
     GenCtgIcmItemCategoryMapTable.indexes.put("ICTG_ICM_0", indexColumns);
     GenCtgIcmItemCategoryMapTable.indexList.add("ICTG_ICM_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_icm_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_icm_0 on tctg_icm_item_category_map (\n         icm_company_id,\n         icm_item_id\n )\n {0};");
     GenCtgIcmItemCategoryMapTable.indexInfo.put("ICTG_ICM_0", indexStructure);

     // ictg_icm_1 (icm_company_id, icm_category_id)
     indexColumns = new ArrayList();
     indexColumns.add("ICM_COMPANY_ID");
     indexColumns.add("ICM_CATEGORY_ID");
     GenCtgIcmItemCategoryMapTable.indexes.put("ICTG_ICM_1", indexColumns);
     GenCtgIcmItemCategoryMapTable.indexList.add("ICTG_ICM_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_icm_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_icm_1 on tctg_icm_item_category_map (\n         icm_company_id,\n         icm_category_id\n )\n {0};");
     GenCtgIcmItemCategoryMapTable.indexInfo.put("ICTG_ICM_1", indexStructure);

     // ictg_icm_2 (icm_catalog_id, icm_cat_tree_id)
     indexColumns = new ArrayList();
     indexColumns.add("ICM_CATALOG_ID");
     indexColumns.add("ICM_CAT_TREE_ID");
     GenCtgIcmItemCategoryMapTable.indexes.put("ICTG_ICM_2", indexColumns);
     GenCtgIcmItemCategoryMapTable.indexList.add("ICTG_ICM_2");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_icm_2;");
     indexStructure.put("CREATE_STMT", "create index ictg_icm_2 on tctg_icm_item_category_map (\n         icm_catalog_id,\n         icm_cat_tree_id\n )\n {0};");
     GenCtgIcmItemCategoryMapTable.indexInfo.put("ICTG_ICM_2", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     ITEM_ID_DEFAULT_VALUE = -1;
     CATALOG_ID_DEFAULT_VALUE = -1;
     CATEGORY_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = new DbEntryToEntryMap[0];

   /**
    * Created after the static block has run, so the defaults are already set when the singleton is
    * first used; inst() always returns this same object.
    */
   private static GenCtgIcmItemCategoryMapTable _inst = new GenCtgIcmItemCategoryMapTable();

   /**
    * Public and not final, so code that reassigns one changes what processRecord substitutes for
    * NULL in every later read.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int ITEM_ID_DEFAULT_VALUE;
   public static int CATALOG_ID_DEFAULT_VALUE;
   public static int CATEGORY_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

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
      // A list is used first because the row count is not known until the result set is exhausted.
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord as written always returns a new object, so each row yields exactly one
      // element.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the zero-length DbEntryToEntryMap array makes toArray return a DbEntryToEntryMap[]
      // rather than an Object[], which the casts in getByItemVersion and getByCategoryVersion rely
      // on; an empty result set yields a zero-length array, not null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one DbEntryToEntryMap from the current row, using the defaults for SQL NULLs
   public static DbEntryToEntryMap processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so a 0 is replaced only when wasNull, called straight after
      // that column's read, confirms it: a NULL icm_cat_tree_id gives 0 and then true, hence -1,
      // while a stored 0 stays 0. The last argument tags the map with MapTypeEnum.ICM_ENUM.db.
      int intVal;

      // The columns are read by position, in the column order of tctg_icm_item_category_map.
      DbEntryToEntryMap rowValue =
          new DbEntryToEntryMap(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ITEM_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              MapTypeEnum.ICM_ENUM.db
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, DbEntryToEntryMap argVal)
       throws AustinException
   {
       DbEntryToEntryMap value = argVal;
       String error = "Failed to insert 'GenCtgIcmItemCategoryMap' object.";

       // The bean's generic getters map onto this table's columns in table order: company, source
       // entry as item, source container as catalog, destination entry as category, destination
       // container as category tree, then the two version ids.
       int[] aiParams = {
           value.getCompanyId(),
           value.getSrcEntryId(),
           value.getSrcContainerId(),
           value.getDstEntryId(),
           value.getDstContainerId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       // All seven columns are integers, so no string or object parameters are passed.
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_ICM_ITEM_CATEGORY_MAP_INSERT,
           aiParams, asParams, aoParams, error);

       // An insert that affects no rows is treated as a failure and raised with the same message
       // that was given to the DB context.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByItemVersion
    * Returns the rows where icm_company_id = companyId and icm_item_id = itemId and
    * icm_version_id <= v1 and icm_next_version_id >= v2
    */
   public static DbEntryToEntryMap[] getByItemVersion(AustinContext ctx, int companyId, int itemId, int v1, int v2)
      throws AustinException
   {
      // Under the conditions above, passing the same version V as both v1 and v2 finds rows whose
      // range covers V; for example, V = 5 matches a row with version 3 and next version 7.
      int[] aiParams = {
          companyId,
          itemId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByItemVersion' on 'GenCtgIcmItemCategoryMap'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYITEMVERSION,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // Passing inst() makes process build the rows, and the cast holds because process returns an
      // array of the runtime type of _arrayTypeObj.
      DbEntryToEntryMap[] res = (DbEntryToEntryMap[])q.execute(GenCtgIcmItemCategoryMapTable.inst());

      return res;
   }

   /*
    * getByCategoryVersion
    * Returns the rows where icm_company_id = companyId and icm_category_id = categoryId and
    * icm_version_id <= v1 and icm_next_version_id >= v2
    */
   public static DbEntryToEntryMap[] getByCategoryVersion(AustinContext ctx, int companyId, int categoryId, int v1, int v2)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          categoryId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCategoryVersion' on 'GenCtgIcmItemCategoryMap'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYCATEGORYVERSION,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // Result handling matches getByItemVersion: a typed array, zero-length when no row matches.
      DbEntryToEntryMap[] res = (DbEntryToEntryMap[])q.execute(GenCtgIcmItemCategoryMapTable.inst());

      return res;
   }

   /*
    * delByItemVersionGE
    * Deletes the rows where icm_company_id = companyId and icm_item_id = itemId and
    * icm_version_id >= version
    */
   public static int delByItemVersionGE(AustinContext ctx, int companyId, int itemId, int version)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          itemId,
          version
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByItemVersionGE' on 'GenCtgIcmItemCategoryMap'.";

      // Unlike insert, a count of zero is returned rather than raised, so deleting nothing is not
      // an error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_ICM_ITEM_CATEGORY_MAP_DELBYITEMVERSIONGE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
