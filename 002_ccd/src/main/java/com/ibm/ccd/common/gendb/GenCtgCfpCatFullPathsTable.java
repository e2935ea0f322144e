/*
 * Describes the category full-path table and moves its rows to and from GenCtgCfpCatFullPaths
 * beans. A static initializer fills shared collections with seven column descriptions, the drop,
 * create and synonym SQL, and two indexes; the IGenDBTable getters return these or look them up by
 * uppercase index name. The reads, getByCategoryId and getByFullPath, run a named query with the
 * singleton from inst(), whose process calls processRecord per row and returns a typed bean array.
 * Insert and delByIdVersion go through executeUpdate instead. Ints and strings are bound as
 * separate arrays, so the order within each array must match what the named query expects.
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
 * Schema description and row access for tctg_cfp_cat_full_paths.
 * The full paths of a category in its tree, by path type.
 */
public class GenCtgCfpCatFullPathsTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_cfp_cat_full_paths";
   }

   public ArrayList getColumns()
   {
      return GenCtgCfpCatFullPathsTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCfpCatFullPathsTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCfpCatFullPathsTable.indexList;
   }

   /**
    * Looks the name up in indexInfo, which is keyed by uppercase names such as ICTG_CFP_1; any
    * other spelling gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCfpCatFullPathsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Both indexes here are registered as NON_UNIQUE_INDEX, so this returns false for each, and
    * also false when getIndexType returns null for an unknown name.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the shared list stored in indexes, not a copy, or null for a name that was never
    * registered.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgCfpCatFullPathsTable.tableInfo) {
          return (String)GenCtgCfpCatFullPathsTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The stored text keeps a literal {0} after the closing parenthesis, which this class leaves
    * for the caller to replace.
    */
   public String getCreateSql()
   {
      if (null != GenCtgCfpCatFullPathsTable.tableInfo) {
          return (String)GenCtgCfpCatFullPathsTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * One string holding two statements: the short name cfp is dropped and then recreated for this
    * table.
    */
   public String getSynonymSql()
   {
      if (null != GenCtgCfpCatFullPathsTable.tableInfo) {
          return (String)GenCtgCfpCatFullPathsTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCfpCatFullPathsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCfpCatFullPathsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five collections are static and filled once, at class initialization; every instance
    * and caller shares them.
    */
   public static HashMap indexes = new HashMap();
   /**
    * Gives the registration order ICTG_CFP_0 then ICTG_CFP_1, which iterating the indexes HashMap
    * would not guarantee.
    */
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // cfp_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cfp_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are added in table order, so the entry at tableColumns position n-1 describes the
      // column processRecord reads at ResultSet index n.
      tableColumns.add(info);

      // cfp_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cfp_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cfp_category_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cfp_category_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cfp_full_path_type varchar2(50)
      info = new HashMap();
      info.put("NAME","cfp_full_path_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      // String columns record a single width such as 50, while number columns record precision and
      // scale as 9, 0.
      tableColumns.add(info);

      // cfp_full_path varchar2(4000)
      info = new HashMap();
      info.put("NAME","cfp_full_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // cfp_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cfp_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cfp_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cfp_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_cfp_cat_full_paths cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_cfp_cat_full_paths\n ( \n     cfp_company_id                number(9, 0) not null,\n     cfp_cat_tree_id               number(9, 0),\n     cfp_category_id               number(9, 0) not null,\n     cfp_full_path_type            varchar2(50),\n     cfp_full_path                 varchar2(4000),\n     cfp_version_id                number(9, 0),\n     cfp_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cfp;\n create synonym cfp for tctg_cfp_cat_full_paths;\n \n ");

     ArrayList indexColumns;
     // ictg_cfp_0 (cfp_company_id, cfp_category_id)
     indexColumns = new ArrayList();
     indexColumns.add("CFP_COMPANY_ID");
     indexColumns.add("CFP_CATEGORY_ID");
     // Each index is recorded under one uppercase key in indexes, indexList and indexInfo; all
     // three must be updated together for the getters to agree.
     GenCtgCfpCatFullPathsTable.indexes.put("ICTG_CFP_0", indexColumns);
     GenCtgCfpCatFullPathsTable.indexList.add("ICTG_CFP_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_cfp_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_cfp_0 on tctg_cfp_cat_full_paths (\n         cfp_company_id,\n         cfp_category_id\n )\n {0};");
     GenCtgCfpCatFullPathsTable.indexInfo.put("ICTG_CFP_0", indexStructure);

     // ictg_cfp_1 (cfp_company_id, cfp_full_path_type, cfp_full_path)
     indexColumns = new ArrayList();
     indexColumns.add("CFP_COMPANY_ID");
     indexColumns.add("CFP_FULL_PATH_TYPE");
     // This index also covers the 4000-wide path column, matching the company, type and path
     // lookup that getByFullPath performs.
     indexColumns.add("CFP_FULL_PATH");
     GenCtgCfpCatFullPathsTable.indexes.put("ICTG_CFP_1", indexColumns);
     GenCtgCfpCatFullPathsTable.indexList.add("ICTG_CFP_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_cfp_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_cfp_1 on tctg_cfp_cat_full_paths (\n         cfp_company_id,\n         cfp_full_path_type,\n         cfp_full_path\n )\n {0};");
     GenCtgCfpCatFullPathsTable.indexInfo.put("ICTG_CFP_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     CATEGORY_ID_DEFAULT_VALUE = -1;
     FULL_PATH_TYPE_DEFAULT_VALUE = "";
     FULL_PATH_DEFAULT_VALUE = "";
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgCfpCatFullPaths.EMPTY_ARRAY;

   /**
    * The single processor shared by all reads on this table; it keeps no state between calls,
    * since process collects its rows in a local list.
    */
   private static GenCtgCfpCatFullPathsTable _inst = new GenCtgCfpCatFullPathsTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int CATEGORY_ID_DEFAULT_VALUE;
   public static String FULL_PATH_TYPE_DEFAULT_VALUE;
   public static String FULL_PATH_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   /**
    * Returns the shared processor that getByCategoryId and getByFullPath pass to IQuery.execute.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgCfpCatFullPaths, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Times the row loop in the perf log under the same label the category map table uses.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // _arrayTypeObj is the bean's zero-length EMPTY_ARRAY, so the result is a
      // GenCtgCfpCatFullPaths[] sized to the row count, and no rows gives an empty array rather
      // than null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgCfpCatFullPaths from the current row, using the defaults for SQL NULLs
   public static GenCtgCfpCatFullPaths processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // For the int columns getInt returns 0 on SQL NULL, so wasNull is asked only when the value
      // is 0; NULL in column 1 gives -1, while a stored 0 stays 0.
      int intVal;
      // getString returns null for a SQL NULL, so a null check alone selects the empty-string
      // default; a stored path such as a/b is kept as read.
      String strVal;

      // The columns are read by position, in the column order of tctg_cfp_cat_full_paths.
      GenCtgCfpCatFullPaths rowValue =
          new GenCtgCfpCatFullPaths(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? FULL_PATH_TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? FULL_PATH_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgCfpCatFullPaths argVal)
       throws AustinException
   {
       // argVal is used without a null check, so a null bean fails at the first getter call.
       GenCtgCfpCatFullPaths value = argVal;
       String error = "Failed to insert 'GenCtgCfpCatFullPaths' object.";

       // The five ints are bound in the order company, tree, category, version, next version,
       // which is neither the column order nor the bean's field order.
       int[] aiParams = {
           value.getCompanyId(),
           value.getCatTreeId(),
           value.getCategoryId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       // The strings go in a separate array, path type first and then path, so the named query
       // receives them in that order.
       String[] asParams = {
           value.getFullPathType(),
           value.getFullPath()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_CFP_CAT_FULL_PATHS_INSERT,
           aiParams, asParams, aoParams, error);

       // An insert that reports zero affected rows counts as a failure and throws with the same
       // message that was passed to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByCategoryId
    * Returns the rows where cfp_company_id = companyId and cfp_category_id = categoryId and
    * cfp_version_id <= v1 and cfp_next_version_id >= v2
    */
   public static GenCtgCfpCatFullPaths[] getByCategoryId(AustinContext ctx, int companyId, int categoryId, int v1, int v2)
      throws AustinException
   {
      // The ints are bound as company, category, then the two version bounds; with v1 = v2 = 3,
      // rows match when cfp_version_id <= 3 and cfp_next_version_id >= 3.
      int[] aiParams = {
          companyId,
          categoryId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCategoryId' on 'GenCtgCfpCatFullPaths'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CFP_CAT_FULL_PATHS_GETBYCATEGORYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgCfpCatFullPaths[] res = (GenCtgCfpCatFullPaths[])q.execute(GenCtgCfpCatFullPathsTable.inst());

      return res;
   }

   /*
    * getByFullPath
    * Returns the first row (or null) where cfp_company_id = companyId and cfp_full_path_type =
    * fullPathType and cfp_full_path = fullPath and cfp_version_id <= v1 and cfp_next_version_id
    * >= v2
    */
   public static GenCtgCfpCatFullPaths getByFullPath(AustinContext ctx, int companyId, String fullPathType, String fullPath, int v1, int v2)
      throws AustinException
   {
      // The ints are bound without the two string keys, as company, v1, v2, and the strings follow
      // in their own array.
      int[] aiParams = {
          companyId,
          v1,
          v2
      };
      String[] asParams = {
          fullPathType,
          fullPath
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByFullPath' on 'GenCtgCfpCatFullPaths'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CFP_CAT_FULL_PATHS_GETBYFULLPATH,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from GenCtgCfpCatFullPaths.EMPTY_ARRAY; an
      // empty array is what makes the next line return null.
      GenCtgCfpCatFullPaths[] res = (GenCtgCfpCatFullPaths[])q.execute(GenCtgCfpCatFullPathsTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByIdVersion
    * Deletes the rows where cfp_company_id = companyId and cfp_category_id = categoryId and
    * cfp_version_id = versionId and cfp_next_version_id = nextVersionId
    */
   public static int delByIdVersion(AustinContext ctx, int companyId, int categoryId, int versionId, int nextVersionId)
      throws AustinException
   {
      // Matches on exact version values rather than on a range, so only the rows whose version
      // pair equals both arguments are deleted.
      int[] aiParams = {
          companyId,
          categoryId,
          versionId,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByIdVersion' on 'GenCtgCfpCatFullPaths'.";

      // Unlike insert, a count of zero is returned to the caller rather than treated as an error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_CFP_CAT_FULL_PATHS_DELBYIDVERSION,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
