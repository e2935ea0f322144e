/*
 * Describes the tper_mdl_modules table for schema tools and turns its query results into
 * GenPerMdlModules beans. A static block fills shared maps with the four columns, the one unique
 * key MDL_0_UK, and the drop, create and synonym SQL, which the IGenDBTable getters then look up
 * by key. Reading goes getAll, then IQuery.execute with the singleton from inst(), then process,
 * which walks the ResultSet and calls processRecord once per row. All of this state is static and
 * built once at class load, so every instance gives the same answers.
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
 * Schema description and row access for tper_mdl_modules.
 * A module that can be placed on a My Home page.
 */
public class GenPerMdlModulesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tper_mdl_modules";
   }

   public ArrayList getColumns()
   {
      return GenPerMdlModulesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenPerMdlModulesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenPerMdlModulesTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Index names are stored as upper-case keys, so getIndexType("MDL_0_UK") gives "UNIQUE_KEY"
      // while "mdl_0_uk" misses the map and gives null.
      HashMap indexStructure = (HashMap)GenPerMdlModulesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // An unknown name yields a null type, which equals neither string, so it counts as not
      // unique; MDL_0_UK is UNIQUE_KEY and counts as unique.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Hands back the stored list itself, so a caller that changes it changes it for every later
      // caller; an unknown name gives null.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenPerMdlModulesTable.tableInfo) {
          return (String)GenPerMdlModulesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenPerMdlModulesTable.tableInfo) {
          return (String)GenPerMdlModulesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenPerMdlModulesTable.tableInfo) {
          return (String)GenPerMdlModulesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerMdlModulesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerMdlModulesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The static block below fills these five collections once when the class loads, and the
    * getters return them directly rather than copies.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // mdl_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tper_mdl_modules drop \n     constraint mdl_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tper_mdl_modules add \n     constraint mdl_0_uk\n         unique (mdl_module_id);");
      GenPerMdlModulesTable.indexInfo.put("MDL_0_UK", indexStructure);

      HashMap info;
      // mdl_module_id number(9, 0)
      info = new HashMap();
      info.put("NAME","mdl_module_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // mdl_module_name varchar2(255)
      info = new HashMap();
      info.put("NAME","mdl_module_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // mdl_width varchar2(20)
      info = new HashMap();
      info.put("NAME","mdl_width");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // mdl_class_name varchar2(2000)
      info = new HashMap();
      info.put("NAME","mdl_class_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tper_mdl_modules cascade constraints;");
     // The {0} after the closing parenthesis is not filled in by this class; getCreateSql returns
     // the text with it still in place.
     tableInfo.put("CREATE_STMT", "\n create table tper_mdl_modules\n ( \n     mdl_module_id                 number(9, 0) not null,\n     mdl_module_name               varchar2(255),\n     mdl_width                     varchar2(20),\n     mdl_class_name                varchar2(2000),\n     constraint mdl_0_uk\n         unique (mdl_module_id)\n ) {0};\n \n ");
     // One string holds two statements, the drop of the old synonym and then its create.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym mdl;\n create synonym mdl for tper_mdl_modules;\n \n ");

     ArrayList indexColumns;
     indexColumns = new ArrayList();
     indexColumns.add("MDL_MODULE_ID");
     // indexes maps each index name to its upper-case column names and indexList keeps the names
     // in order; both use the same key as indexInfo, so the three lookups agree on MDL_0_UK.
     GenPerMdlModulesTable.indexes.put("MDL_0_UK", indexColumns);
     GenPerMdlModulesTable.indexList.add("MDL_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     MODULE_ID_DEFAULT_VALUE = -1;
     MODULE_NAME_DEFAULT_VALUE = "";
     WIDTH_DEFAULT_VALUE = "";
     CLASS_NAME_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenPerMdlModules.EMPTY_ARRAY;

   /**
    * Initialized after the static block, so the schema maps are already full when this singleton
    * exists; inst() returns this same object on every call.
    */
   private static GenPerMdlModulesTable _inst = new GenPerMdlModulesTable();

   /**
    * The -1 and "" set in the static block match the bean's own field defaults, so a NULL column
    * reads back the same as a field that was never set.
    */
   public static int MODULE_ID_DEFAULT_VALUE;
   public static String MODULE_NAME_DEFAULT_VALUE;
   public static String WIDTH_DEFAULT_VALUE;
   public static String CLASS_NAME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenPerMdlModules, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The perf-log iteration brackets the whole read, so its timing covers every row and the
      // array build.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // An empty ResultSet leaves the list empty, and process then returns a zero-length array
      // rather than null.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with the typed empty array allocates a new GenPerMdlModules[] of the right size,
      // which is what lets getAll cast the result.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenPerMdlModules from the current row, using the defaults for SQL NULLs
   public static GenPerMdlModules processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so only a 0 is checked with wasNull: a NULL id becomes
      // MODULE_ID_DEFAULT_VALUE (-1) while a stored 0 stays 0; getString gives null for NULL,
      // which maps to the "" defaults.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tper_mdl_modules.
      GenPerMdlModules rowValue =
          new GenPerMdlModules(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? MODULE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(2)) == null ? MODULE_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(3)) == null ? WIDTH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? CLASS_NAME_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getAll
    * Returns the rows where 1 = 1 order by mdl_module_name
    */
   public static GenPerMdlModules[] getAll(AustinContext ctx)
      throws AustinException
   {
      // The query takes no bind values, so all three parameter arrays stay null.
      int[] aiParams = null;
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getAll' on 'GenPerMdlModules'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_PER_MDL_MODULES_GETALL,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The singleton is passed as the IRsProcessor, and because its process builds the array from
      // GenPerMdlModules.EMPTY_ARRAY, the returned Object is a GenPerMdlModules[] and this cast
      // holds.
      GenPerMdlModules[] res = (GenPerMdlModules[])q.execute(GenPerMdlModulesTable.inst());

      return res;
   }

}
