/*
 * Describes tsec_rsm_role_to_script_map and turns its query rows into GenSecRsmRoleToScriptMap
 * objects. The static block fills the shared column list, table SQL and index maps once, and the
 * IGenDBTable methods read them by fixed keys such as "CREATE_STMT" or an upper-case index name.
 * The single instance from inst() acts as the IRsProcessor: process walks a ResultSet and calls
 * processRecord for each row, mapping SQL NULLs to the DEFAULT_VALUE fields. getByRoleId hands
 * that instance to a named query and casts the result back to an array.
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
 * Schema description and row access for tsec_rsm_role_to_script_map.
 * The scripts a role may see and run.
 */
public class GenSecRsmRoleToScriptMapTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_rsm_role_to_script_map";
   }

   public ArrayList getColumns()
   {
      return GenSecRsmRoleToScriptMapTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecRsmRoleToScriptMapTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecRsmRoleToScriptMapTable.indexList;
   }

   /**
    * Index names are HashMap keys, so lookup is case-sensitive: "ISEC_RSM_0" finds the entry,
    * while "isec_rsm_0" gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecRsmRoleToScriptMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // An unknown name yields a null type and so false; the one index here, ISEC_RSM_0, is
      // NON_UNIQUE_INDEX, so it also gives false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared static list itself, so a caller that changes it changes what every
      // later call sees.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSecRsmRoleToScriptMapTable.tableInfo) {
          return (String)GenSecRsmRoleToScriptMapTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecRsmRoleToScriptMapTable.tableInfo) {
          return (String)GenSecRsmRoleToScriptMapTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecRsmRoleToScriptMapTable.tableInfo) {
          return (String)GenSecRsmRoleToScriptMapTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecRsmRoleToScriptMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecRsmRoleToScriptMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These are declared above the static block, and static initializers run in textual order, so
    * they already exist when the block adds to them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // rsm_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","rsm_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Entries go in table column order, the same order processRecord reads by positions 1, 2 and
      // 3.
      tableColumns.add(info);

      // rsm_role_id number(9, 0)
      info = new HashMap();
      info.put("NAME","rsm_role_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // rsm_script_name varchar2(2000)
      info = new HashMap();
      info.put("NAME","rsm_script_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_rsm_role_to_script_map cascade constraints;");
     // The {0} in the create text is left unfilled here; getCreateSql returns it as is.
     tableInfo.put("CREATE_STMT", "\n create table tsec_rsm_role_to_script_map\n ( \n     rsm_company_id                number(9, 0) not null,\n     rsm_role_id                   number(9, 0) not null,\n     rsm_script_name               varchar2(2000)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym rsm;\n create synonym rsm for tsec_rsm_role_to_script_map;\n \n ");

     ArrayList indexColumns;
     // isec_rsm_0 (rsm_company_id, rsm_role_id)
     indexColumns = new ArrayList();
     // Index column names are stored upper-case, unlike the lower-case NAME values in
     // tableColumns.
     indexColumns.add("RSM_COMPANY_ID");
     indexColumns.add("RSM_ROLE_ID");
     GenSecRsmRoleToScriptMapTable.indexes.put("ISEC_RSM_0", indexColumns);
     GenSecRsmRoleToScriptMapTable.indexList.add("ISEC_RSM_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_rsm_0;");
     indexStructure.put("CREATE_STMT", "create index isec_rsm_0 on tsec_rsm_role_to_script_map (\n         rsm_company_id,\n         rsm_role_id\n )\n {0};");
     GenSecRsmRoleToScriptMapTable.indexInfo.put("ISEC_RSM_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     ROLE_ID_DEFAULT_VALUE = -1;
     SCRIPT_NAME_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecRsmRoleToScriptMap.EMPTY_ARRAY;

   /**
    * Created after the static block in textual order, so the metadata is complete when the
    * instance exists; _arrayTypeObj is set for it at construction.
    */
   private static GenSecRsmRoleToScriptMapTable _inst = new GenSecRsmRoleToScriptMapTable();

   /**
    * Public and non-final: processRecord reads them on every row, so reassigning one changes how
    * later NULLs are mapped.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int ROLE_ID_DEFAULT_VALUE;
   public static String SCRIPT_NAME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecRsmRoleToScriptMap, one element for each record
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

      // Using the zero-length EMPTY_ARRAY as template gives a GenSecRsmRoleToScriptMap[], so the
      // caller's cast holds; with no rows the template itself, the shared EMPTY_ARRAY, is what
      // comes back.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecRsmRoleToScriptMap from the current row, using the defaults for SQL NULLs
   public static GenSecRsmRoleToScriptMap processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for SQL NULL, so only a 0 is checked with wasNull, which must run straight
      // after that getInt: NULL becomes -1, a stored 0 stays 0, and 7 is kept without calling
      // wasNull. A NULL string becomes SCRIPT_NAME_DEFAULT_VALUE.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsec_rsm_role_to_script_map.
      GenSecRsmRoleToScriptMap rowValue =
          new GenSecRsmRoleToScriptMap(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ROLE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? SCRIPT_NAME_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getByRoleId
    * Returns the rows where rsm_company_id = companyId and rsm_role_id = roleId
    */
   public static GenSecRsmRoleToScriptMap[] getByRoleId(AustinContext ctx, int companyId, int roleId)
      throws AustinException
   {
      // Values are listed companyId then roleId, the order of the where clause named above; no
      // string or object values are needed, hence the two nulls.
      int[] aiParams = {
          companyId,
          roleId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByRoleId' on 'GenSecRsmRoleToScriptMap'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_RSM_ROLE_TO_SCRIPT_MAP_GETBYROLEID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast relies on process building the array with EMPTY_ARRAY as its type template.
      GenSecRsmRoleToScriptMap[] res = (GenSecRsmRoleToScriptMap[])q.execute(GenSecRsmRoleToScriptMapTable.inst());

      return res;
   }

}
