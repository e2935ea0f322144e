/*
 * Describes the tpgc_pmr_params table in static metadata and maps its rows to GenPgcPmrParams
 * beans. The metadata covers four columns, create, drop and synonym SQL, and one non-unique index
 * on company and instance id. The static block fills the shared maps and lists once at class load,
 * and the IGenDBTable getters only read them. Queries run through the context's DB layer with a
 * QueryXML key and this class's single instance as IRsProcessor, whose process turns the result
 * set into a GenPgcPmrParams array by calling processRecord once per row.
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
 * Schema description and row access for tpgc_pmr_params.
 * The parameters of a module instance of a customized page.
 */
public class GenPgcPmrParamsTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tpgc_pmr_params";
   }

   public ArrayList getColumns()
   {
      return GenPgcPmrParamsTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenPgcPmrParamsTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenPgcPmrParamsTable.indexList;
   }

   /**
    * Keys of indexInfo are upper-case index names, so "IPGC_PMR_0" gives "NON_UNIQUE_INDEX", while
    * "ipgc_pmr_0" or any unknown name gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenPgcPmrParamsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * True only for the UNIQUE_INDEX and UNIQUE_KEY types; the one index here is NON_UNIQUE_INDEX,
    * and an unknown name yields a null type, so both give false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the upper-case column names listed for the index, or null when the name is not a key
    * of indexes.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * The null check covers tableInfo being replaced with null, since the field is public and not
    * final.
    */
   public String getDropSql ()
   {
      if (null != GenPgcPmrParamsTable.tableInfo) {
          return (String)GenPgcPmrParamsTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenPgcPmrParamsTable.tableInfo) {
          return (String)GenPgcPmrParamsTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenPgcPmrParamsTable.tableInfo) {
          return (String)GenPgcPmrParamsTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPgcPmrParamsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPgcPmrParamsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Public and shared by every instance; the getters return these collections themselves, so a
    * change made through one caller is seen by all.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // Reused for each index's map of TYPE, DROP_STMT and CREATE_STMT entries stored in
      // indexInfo.
      HashMap indexStructure;

      HashMap info;
      // pmr_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pmr_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Column maps are appended in table order, so position 1 is pmr_company_id, matching the
      // column numbers processRecord reads.
      tableColumns.add(info);

      // pmr_instance_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pmr_instance_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pmr_display_name varchar2(255)
      info = new HashMap();
      info.put("NAME","pmr_display_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // pmr_param_value varchar2(4000)
      info = new HashMap();
      info.put("NAME","pmr_param_value");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tpgc_pmr_params cascade constraints;");
     // The create statement ends in a {0} placeholder that is not filled here; the text is stored
     // as is for whoever formats it.
     tableInfo.put("CREATE_STMT", "\n create table tpgc_pmr_params\n ( \n     pmr_company_id                number(9, 0) not null,\n     pmr_instance_id               number(9, 0) not null,\n     pmr_display_name              varchar2(255),\n     pmr_param_value               varchar2(4000)\n ) {0};\n \n ");
     // Drops and recreates the short synonym pmr for the table in one script.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym pmr;\n create synonym pmr for tpgc_pmr_params;\n \n ");

     ArrayList indexColumns;
     // ipgc_pmr_0 (pmr_company_id, pmr_instance_id)
     indexColumns = new ArrayList();
     indexColumns.add("PMR_COMPANY_ID");
     indexColumns.add("PMR_INSTANCE_ID");
     // The same upper-case name keys indexes, indexList and indexInfo, which is how the getters
     // link an index's column list to its type and SQL.
     GenPgcPmrParamsTable.indexes.put("IPGC_PMR_0", indexColumns);
     GenPgcPmrParamsTable.indexList.add("IPGC_PMR_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ipgc_pmr_0;");
     indexStructure.put("CREATE_STMT", "create index ipgc_pmr_0 on tpgc_pmr_params (\n         pmr_company_id,\n         pmr_instance_id\n )\n {0};");
     GenPgcPmrParamsTable.indexInfo.put("IPGC_PMR_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     INSTANCE_ID_DEFAULT_VALUE = -1;
     DISPLAY_NAME_DEFAULT_VALUE = "";
     PARAM_VALUE_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenPgcPmrParams.EMPTY_ARRAY;

   /**
    * Created after the static block has filled the metadata; inst() hands out this one object, and
    * process keeps its per-call state in locals, so the same object serves every query.
    */
   private static GenPgcPmrParamsTable _inst = new GenPgcPmrParamsTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int INSTANCE_ID_DEFAULT_VALUE;
   public static String DISPLAY_NAME_DEFAULT_VALUE;
   public static String PARAM_VALUE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenPgcPmrParams, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      // Collects beans in result-set order; an empty result gives a zero-length GenPgcPmrParams
      // array, not null.
      ArrayList results = new ArrayList();

      // beginIteration and endIteration bracket the reading of the rows under the same label.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         // processRecord as shown always returns a new bean, so every row is kept.
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with the empty typed array makes an array whose runtime type is GenPgcPmrParams[],
      // which is what the cast in getByInstance needs.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenPgcPmrParams from the current row, using the defaults for SQL NULLs
   public static GenPgcPmrParams processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull separates a stored 0, kept as 0, from NULL,
      // which becomes the -1 default, while string NULLs become "". For example, a row (NULL, 7,
      // NULL, 'x') yields company -1, instance 7, name "" and value "x".
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tpgc_pmr_params.
      GenPgcPmrParams rowValue =
          new GenPgcPmrParams(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? INSTANCE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? DISPLAY_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? PARAM_VALUE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenPgcPmrParams argVal)
       throws AustinException
   {
       GenPgcPmrParams value = argVal;
       String error = "Failed to insert 'GenPgcPmrParams' object.";

       // The two ids go in the int array and the two strings in the string array, in column order;
       // no other types are needed, so the object array stays null.
       int[] aiParams = {
           value.getCompanyId(),
           value.getInstanceId()
       };
       String[] asParams = {
           value.getDisplayName(),
           value.getParamValue()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_PGC_PMR_PARAMS_INSERT,
           aiParams, asParams, aoParams, error);

       // A result of 0 is raised as an AustinException carrying the same message passed to
       // executeUpdate, so a caller never gets 0 back.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByInstance
    * Returns the rows where pmr_company_id = companyId and pmr_instance_id = instanceId order
    * by pmr_display_name
    */
   public static GenPgcPmrParams[] getByInstance(AustinContext ctx, int companyId, int instanceId)
      throws AustinException
   {
      // Both ids are bound as ints, with no string or object parameters.
      int[] aiParams = {
          companyId,
          instanceId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByInstance' on 'GenPgcPmrParams'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_PGC_PMR_PARAMS_GETBYINSTANCE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The rows are turned into beans by this class's process; no matching rows gives an empty
      // array.
      GenPgcPmrParams[] res = (GenPgcPmrParams[])q.execute(GenPgcPmrParamsTable.inst());

      return res;
   }

   /*
    * delByInstance
    * Deletes the rows where pmr_company_id = companyId and pmr_instance_id = instanceId
    */
   public static int delByInstance(AustinContext ctx, int companyId, int instanceId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          instanceId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByInstance' on 'GenPgcPmrParams'.";

      // Returns what executeUpdate gives with no check for zero, unlike insert, so deleting an
      // instance that has no parameter rows is not an error here.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PGC_PMR_PARAMS_DELBYINSTANCE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
