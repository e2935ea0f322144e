/*
 * Describes the tctg_csm_category_spec_map table for schema tooling and turns its query rows into
 * GenCtgCsmCategorySpecMap objects. A static block fills shared, public, mutable collections with
 * the column descriptions, the table and synonym DDL, and two non-unique indexes. The IGenDBTable
 * getters then hand out those collections by reference. Reads go through the shared instance
 * returned by inst(): process walks a ResultSet and calls processRecord for each row. Writes are
 * static: insert binds a bean's seven ints, and the two delete methods bind key values, each
 * through a named QueryXML statement run by the context's database layer.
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
 * Schema description and row access for tctg_csm_category_spec_map.
 * The item specs of a category, optionally only for one catalog.
 */
public class GenCtgCsmCategorySpecMapTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_csm_category_spec_map";
   }

   public ArrayList getColumns()
   {
      return GenCtgCsmCategorySpecMapTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCsmCategorySpecMapTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCsmCategorySpecMapTable.indexList;
   }

   /**
    * Index names are stored as upper-case keys, e.g. "ICTG_CSM_0"; the lower-case "ictg_csm_0"
    * used in the SQL finds no entry, so the result is null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCsmCategorySpecMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * An unknown name gives a null type and so false; both indexes of this table are stored as
    * NON_UNIQUE_INDEX, so the result is false for each of them.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Gives the upper-case column names in index order, e.g. CSM_COMPANY_ID then CSM_CATEGORY_ID
    * for ICTG_CSM_0, or null for a name not registered.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgCsmCategorySpecMapTable.tableInfo) {
          return (String)GenCtgCsmCategorySpecMapTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgCsmCategorySpecMapTable.tableInfo) {
          return (String)GenCtgCsmCategorySpecMapTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgCsmCategorySpecMapTable.tableInfo) {
          return (String)GenCtgCsmCategorySpecMapTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCsmCategorySpecMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCsmCategorySpecMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These collections must be declared above the static block: static initialization runs in text
    * order, so the block fills collections that already exist instead of null references.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // csm_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csm_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // The entries are appended in table column order, which is also the position order
      // processRecord uses when reading a row.
      tableColumns.add(info);

      // csm_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csm_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csm_category_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csm_category_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csm_spec_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csm_spec_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csm_filter_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csm_filter_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csm_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csm_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csm_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csm_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_csm_category_spec_map cascade constraints;");
     // Only csm_company_id and csm_category_id are declared not null. The statement ends with a
     // {0} slot after the closing parenthesis, kept as is in the stored text.
     tableInfo.put("CREATE_STMT", "\n create table tctg_csm_category_spec_map\n ( \n     csm_company_id                number(9, 0) not null,\n     csm_cat_tree_id               number(9, 0),\n     csm_category_id               number(9, 0) not null,\n     csm_spec_id                   number(9, 0),\n     csm_filter_catalog_id         number(9, 0),\n     csm_version_id                number(9, 0),\n     csm_next_version_id           number(9, 0)\n ) {0};\n \n ");
     // Drops the short synonym csm and recreates it to point at this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym csm;\n create synonym csm for tctg_csm_category_spec_map;\n \n ");

     ArrayList indexColumns;
     // ictg_csm_0 (csm_company_id, csm_category_id)
     indexColumns = new ArrayList();
     indexColumns.add("CSM_COMPANY_ID");
     indexColumns.add("CSM_CATEGORY_ID");
     // Each index is registered under the same upper-case key in three places: its column list in
     // indexes, its name in indexList, and its type and DDL in indexInfo. The getters only agree
     // when all three are present.
     GenCtgCsmCategorySpecMapTable.indexes.put("ICTG_CSM_0", indexColumns);
     GenCtgCsmCategorySpecMapTable.indexList.add("ICTG_CSM_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_csm_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_csm_0 on tctg_csm_category_spec_map (\n         csm_company_id,\n         csm_category_id\n )\n {0};");
     GenCtgCsmCategorySpecMapTable.indexInfo.put("ICTG_CSM_0", indexStructure);

     // ictg_csm_1 (csm_spec_id)
     indexColumns = new ArrayList();
     indexColumns.add("CSM_SPEC_ID");
     GenCtgCsmCategorySpecMapTable.indexes.put("ICTG_CSM_1", indexColumns);
     GenCtgCsmCategorySpecMapTable.indexList.add("ICTG_CSM_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_csm_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_csm_1 on tctg_csm_category_spec_map (\n         csm_spec_id\n )\n {0};");
     GenCtgCsmCategorySpecMapTable.indexInfo.put("ICTG_CSM_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     CATEGORY_ID_DEFAULT_VALUE = -1;
     SPEC_ID_DEFAULT_VALUE = -1;
     FILTER_CATALOG_ID_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgCsmCategorySpecMap.EMPTY_ARRAY;

   /**
    * This field is created during class initialization after the static block has run, so the
    * schema data is already filled when the instance first exists.
    */
   private static GenCtgCsmCategorySpecMapTable _inst = new GenCtgCsmCategorySpecMapTable();

   /**
    * These fields are public and non-final, so code elsewhere may change the value that later
    * reads substitute for a NULL column.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int CATEGORY_ID_DEFAULT_VALUE;
   public static int SPEC_ID_DEFAULT_VALUE;
   public static int FILTER_CATALOG_ID_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgCsmCategorySpecMap, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Opens one timed iteration that spans the whole row loop and the array build, under the
      // same label that endIteration closes.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord reads the current row by position, so it may only be called after rs.next
      // has returned true.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Because _arrayTypeObj is an empty GenCtgCsmCategorySpecMap[], the returned array has that
      // runtime type and callers can cast to it. An empty ResultSet yields a zero-length array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgCsmCategorySpecMap from the current row, using the defaults for SQL NULLs
   public static GenCtgCsmCategorySpecMap processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt yields 0 for SQL NULL, so wasNull is asked only when 0 comes back: a stored 0 stays
      // 0, while NULL becomes the -1 default. For example, a NULL csm_filter_catalog_id reads as
      // 0, wasNull is true, and the bean gets -1; a stored 7 skips the check entirely.
      int intVal;

      // The columns are read by position, in the column order of tctg_csm_category_spec_map.
      GenCtgCsmCategorySpecMap rowValue =
          new GenCtgCsmCategorySpecMap(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? FILTER_CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgCsmCategorySpecMap argVal)
       throws AustinException
   {
       GenCtgCsmCategorySpecMap value = argVal;
       String error = "Failed to insert 'GenCtgCsmCategorySpecMap' object.";

       // The seven values are bound in column order, the same order as the constructor, so they
       // land in the right columns only if the named statement's placeholders follow that order.
       int[] aiParams = {
           value.getCompanyId(),
           value.getCatTreeId(),
           value.getCategoryId(),
           value.getSpecId(),
           value.getFilterCatalogId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       // No string or object parameters are passed, because every column of this table is numeric.
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_CSM_CATEGORY_SPEC_MAP_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero row count is treated as a failure and raised with the same message that was handed
       // to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delByIdNextVersion
    * Deletes the rows where csm_company_id = companyId and csm_category_id = categoryId and
    * csm_next_version_id = nextVersionId
    */
   public static int delByIdNextVersion(AustinContext ctx, int companyId, int categoryId, int nextVersionId)
      throws AustinException
   {
      // Values are bound by position, so this order of companyId, categoryId, nextVersionId must
      // match the placeholders of the named statement.
      int[] aiParams = {
          companyId,
          categoryId,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByIdNextVersion' on 'GenCtgCsmCategorySpecMap'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYIDNEXTVERSION,
          aiParams, asParams, aoParams, error);
      // Returns the number of rows removed; unlike insert, zero rows is not treated as an error.
      return resUpd;
   }

   /*
    * delByCategory
    * Deletes the rows where csm_category_id = categoryId and csm_company_id = companyId
    */
   public static int delByCategory(AustinContext ctx, int categoryId, int companyId)
      throws AustinException
   {
      // categoryId is bound first here, the reverse of delByIdNextVersion, which binds companyId
      // first. Swapping the two would bind each value to the other column.
      int[] aiParams = {
          categoryId,
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByCategory' on 'GenCtgCsmCategorySpecMap'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_CSM_CATEGORY_SPEC_MAP_DELBYCATEGORY,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
