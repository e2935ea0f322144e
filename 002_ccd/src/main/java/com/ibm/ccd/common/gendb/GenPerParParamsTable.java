/*
 * Describes the tper_par_params table and turns its rows into GenPerParParams objects. When the
 * class loads, the static block fills the shared column list, table SQL and index maps, and then
 * sets the defaults used for SQL NULL. The IGenDBTable getters return those shared collections
 * directly. A read goes from getByInstance, which builds the query from the DB context, through
 * q.execute, which runs on the singleton from inst(), to process. process walks the ResultSet and
 * calls processRecord once per row.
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
 * Schema description and row access for tper_par_params.
 * The parameters of a module instance on a My Home page.
 */
public class GenPerParParamsTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tper_par_params";
   }

   public ArrayList getColumns()
   {
      return GenPerParParamsTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenPerParParamsTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenPerParParamsTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Lookup is by exact key, and the keys are upper case, such as IPER_PAR_0, so asking for
      // iper_par_0 finds nothing and gives null.
      HashMap indexStructure = (HashMap)GenPerParParamsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // An unknown name gives a null type, which matches neither constant, so the answer is false;
      // IPER_PAR_0 is NON_UNIQUE_INDEX and also gives false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Reads the same shared map as getIndexes, so the list returned is the one every caller
      // sees; an unknown name gives null.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is public and not final, so it could be reassigned; in that case this check
      // returns null instead of throwing.
      if (null != GenPerParParamsTable.tableInfo) {
          return (String)GenPerParParamsTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenPerParParamsTable.tableInfo) {
          return (String)GenPerParParamsTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenPerParParamsTable.tableInfo) {
          return (String)GenPerParParamsTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerParParamsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerParParamsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These collections are filled only by the static block and shared by all callers. indexList
    * keeps index names in the order they were added, which the HashMap indexes does not.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // par_company_id number(9, 0)
      info = new HashMap();
      // Each column is a map with NAME, TYPE and LENGTH; for number columns LENGTH holds precision
      // and scale as one string, here 9, 0.
      info.put("NAME","par_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // par_instance_id number(9, 0)
      info = new HashMap();
      info.put("NAME","par_instance_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // par_param_name varchar2(255)
      info = new HashMap();
      info.put("NAME","par_param_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // par_display_name varchar2(255)
      info = new HashMap();
      info.put("NAME","par_display_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // par_param_value varchar2(4000)
      info = new HashMap();
      info.put("NAME","par_param_value");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tper_par_params cascade constraints;");
     // Only the two id columns are not null. The trailing {0} is stored as is, and getCreateSql
     // returns it unfilled.
     tableInfo.put("CREATE_STMT", "\n create table tper_par_params\n ( \n     par_company_id                number(9, 0) not null,\n     par_instance_id               number(9, 0) not null,\n     par_param_name                varchar2(255),\n     par_display_name              varchar2(255),\n     par_param_value               varchar2(4000)\n ) {0};\n \n ");
     // Holds two statements: it drops the short name par and then creates it again for the table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym par;\n create synonym par for tper_par_params;\n \n ");

     ArrayList indexColumns;
     // iper_par_0 (par_company_id, par_instance_id)
     indexColumns = new ArrayList();
     indexColumns.add("PAR_COMPANY_ID");
     indexColumns.add("PAR_INSTANCE_ID");
     // Index columns are stored in upper case, while the SQL text uses lower case.
     GenPerParParamsTable.indexes.put("IPER_PAR_0", indexColumns);
     GenPerParParamsTable.indexList.add("IPER_PAR_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iper_par_0;");
     indexStructure.put("CREATE_STMT", "create index iper_par_0 on tper_par_params (\n         par_company_id,\n         par_instance_id\n )\n {0};");
     GenPerParParamsTable.indexInfo.put("IPER_PAR_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     INSTANCE_ID_DEFAULT_VALUE = -1;
     PARAM_NAME_DEFAULT_VALUE = "";
     DISPLAY_NAME_DEFAULT_VALUE = "";
     PARAM_VALUE_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenPerParParams.EMPTY_ARRAY;

   /**
    * Created after the static block has run, so the schema data exists before the first instance.
    * process keeps no per-call state in fields, which lets this one object serve every query.
    */
   private static GenPerParParamsTable _inst = new GenPerParParamsTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int INSTANCE_ID_DEFAULT_VALUE;
   public static String PARAM_NAME_DEFAULT_VALUE;
   public static String DISPLAY_NAME_DEFAULT_VALUE;
   public static String PARAM_VALUE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenPerParParams, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // This label is paired with the endIteration call after the loop.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Each rs.next moves to the next row; an empty ResultSet skips the loop and yields an empty
      // array.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // _arrayTypeObj is a zero-length GenPerParParams array, so toArray returns a
      // GenPerParParams[], and the cast in getByInstance holds.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenPerParParams from the current row, using the defaults for SQL NULLs
   public static GenPerParParams processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      // getInt returns 0 for SQL NULL, so each 0 is checked with wasNull right after the read. For
      // example, NULL in par_company_id gives -1, while a stored 0 stays 0. getString gives null
      // for NULL, which becomes the empty-string default.
      String strVal;

      // The columns are read by position, in the column order of tper_par_params.
      GenPerParParams rowValue =
          new GenPerParParams(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? INSTANCE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? PARAM_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? DISPLAY_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? PARAM_VALUE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getByInstance
    * Returns the rows where par_company_id = companyId and par_instance_id = instanceId order
    * by par_param_name
    */
   public static GenPerParParams[] getByInstance(AustinContext ctx, int companyId, int instanceId)
      throws AustinException
   {
      // Ints go to the query in this order, company first and then instance; there are no string
      // or object parameters, hence the two nulls.
      int[] aiParams = {
          companyId,
          instanceId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByInstance' on 'GenPerParParams'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_PER_PAR_PARAMS_GETBYINSTANCE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // q.execute runs process on the singleton; no matching rows give an empty array, not null.
      GenPerParParams[] res = (GenPerParParams[])q.execute(GenPerParParamsTable.inst());

      return res;
   }

}
