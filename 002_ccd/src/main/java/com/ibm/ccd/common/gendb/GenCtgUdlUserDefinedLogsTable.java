/*
 * Describes tctg_udl_user_defined_logs for schema tooling and turns query results into
 * GenCtgUdlUserDefinedLogs arrays. A static initializer fills five shared maps and lists with
 * column metadata, index definitions and the table's DROP, CREATE and SYNONYM statements, and the
 * IGenDBTable methods read them back by key. For reading, getByCompanyId builds a named query and
 * hands it the singleton from inst() as its IRsProcessor. process then walks the ResultSet while
 * processRecord maps each row by column position, substituting the *_DEFAULT_VALUE constants for
 * SQL NULLs.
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
 * Schema description and row access for tctg_udl_user_defined_logs.
 * A log that scripts write entries into for the entries of a catalog or hierarchy.
 */
public class GenCtgUdlUserDefinedLogsTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_udl_user_defined_logs";
   }

   public ArrayList getColumns()
   {
      return GenCtgUdlUserDefinedLogsTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgUdlUserDefinedLogsTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgUdlUserDefinedLogsTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys in indexInfo are upper case, such as UDL_0_UK and ICTG_UDL_0, and HashMap lookup is
      // case-sensitive, so a lower-case name or an unknown index yields null here.
      HashMap indexStructure = (HashMap)GenCtgUdlUserDefinedLogsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Because equals is called on the literals, a null type simply yields false: UDL_0_UK gives
      // UNIQUE_KEY and true, ICTG_UDL_0 gives NON_UNIQUE_INDEX and false, and an unknown name
      // gives null and false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the very list stored in the shared indexes map, or null when the name has no
      // entry; changing the returned list changes it for every caller.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgUdlUserDefinedLogsTable.tableInfo) {
          return (String)GenCtgUdlUserDefinedLogsTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgUdlUserDefinedLogsTable.tableInfo) {
          // The statement ends with a literal {0} after the column list and is returned as stored,
          // with nothing substituted here.
          return (String)GenCtgUdlUserDefinedLogsTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgUdlUserDefinedLogsTable.tableInfo) {
          return (String)GenCtgUdlUserDefinedLogsTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgUdlUserDefinedLogsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgUdlUserDefinedLogsTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Static initializers run in source order, so these collections already exist when the static
    * block below fills them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // udl_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      // The unique key udl_0_uk is also declared inside CREATE_STMT, so this pair of statements
      // drops or re-adds it on a table that already exists.
      indexStructure.put("DROP_STMT", "alter table tctg_udl_user_defined_logs drop \n     constraint udl_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tctg_udl_user_defined_logs add \n     constraint udl_0_uk\n         unique (udl_id);");
      GenCtgUdlUserDefinedLogsTable.indexInfo.put("UDL_0_UK", indexStructure);

      HashMap info;
      // udl_id number(9, 0)
      info = new HashMap();
      // Entries of tableColumns follow the table's column order, which is also the position order
      // processRecord reads, from getInt(1) through getInt(6).
      info.put("NAME","udl_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // udl_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","udl_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // udl_name varchar2(255)
      info = new HashMap();
      info.put("NAME","udl_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // udl_description varchar2(2000)
      info = new HashMap();
      info.put("NAME","udl_description");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // udl_container_type varchar2(20)
      info = new HashMap();
      info.put("NAME","udl_container_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // udl_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","udl_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_udl_user_defined_logs cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_udl_user_defined_logs\n ( \n     udl_id                        number(9, 0) not null,\n     udl_company_id                number(9, 0),\n     udl_name                      varchar2(255),\n     udl_description               varchar2(2000),\n     udl_container_type            varchar2(20),\n     udl_container_id              number(9, 0),\n     constraint udl_0_uk\n         unique (udl_id)\n ) {0};\n \n ");
     // Holds two statements in one string: drop the synonym udl, then create it for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym udl;\n create synonym udl for tctg_udl_user_defined_logs;\n \n ");

     ArrayList indexColumns;
     // ictg_udl_0 (udl_company_id)
     indexColumns = new ArrayList();
     indexColumns.add("UDL_COMPANY_ID");
     // ICTG_UDL_0 covers udl_company_id, the column the getByCompanyId query filters on.
     GenCtgUdlUserDefinedLogsTable.indexes.put("ICTG_UDL_0", indexColumns);
     GenCtgUdlUserDefinedLogsTable.indexList.add("ICTG_UDL_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_udl_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_udl_0 on tctg_udl_user_defined_logs (\n         udl_company_id\n )\n {0};");
     GenCtgUdlUserDefinedLogsTable.indexInfo.put("ICTG_UDL_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("UDL_ID");
     // UDL_0_UK gets its column list and its place in indexList here, while its type and SQL were
     // put into indexInfo at the top of the block; indexList ends up as ICTG_UDL_0 then UDL_0_UK.
     GenCtgUdlUserDefinedLogsTable.indexes.put("UDL_0_UK", indexColumns);
     GenCtgUdlUserDefinedLogsTable.indexList.add("UDL_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     DESCRIPTION_DEFAULT_VALUE = "";
     CONTAINER_TYPE_DEFAULT_VALUE = "";
     CONTAINER_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgUdlUserDefinedLogs.EMPTY_ARRAY;

   /**
    * Created during class initialization after the static block, so the shared metadata and
    * default values are already set by the time inst() hands it out.
    */
   private static GenCtgUdlUserDefinedLogsTable _inst = new GenCtgUdlUserDefinedLogsTable();

   public static int ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String DESCRIPTION_DEFAULT_VALUE;
   public static String CONTAINER_TYPE_DEFAULT_VALUE;
   public static int CONTAINER_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgUdlUserDefinedLogs, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Starts timing this read under RsProcessor::ReadingResultSet; the endIteration call below
      // closes it once the array is built.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray returns _arrayTypeObj itself when there are no rows, so an empty result is the
      // shared EMPTY_ARRAY; otherwise it allocates a new array of that element type, which lets
      // getByCompanyId cast the result.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgUdlUserDefinedLogs from the current row, using the defaults for SQL NULLs
   public static GenCtgUdlUserDefinedLogs processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is checked only when the value is 0, and right
      // after that read. A NULL udl_company_id gives 0, then true, and becomes -1, while a stored
      // 0 gives 0, then false, and stays 0. getString returns null for NULL, which maps to the
      // empty-string defaults.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_udl_user_defined_logs.
      GenCtgUdlUserDefinedLogs rowValue =
          new GenCtgUdlUserDefinedLogs(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? DESCRIPTION_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? CONTAINER_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getByCompanyId
    * Returns the rows where udl_company_id = companyId order by udl_name
    */
   public static GenCtgUdlUserDefinedLogs[] getByCompanyId(AustinContext ctx, int companyId)
      throws AustinException
   {
      // Only an int parameter is needed, so the string and object parameter arrays stay null.
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompanyId' on 'GenCtgUdlUserDefinedLogs'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_UDL_USER_DEFINED_LOGS_GETBYCOMPANYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The query uses the singleton as its IRsProcessor, and this cast holds because process
      // builds its array from GenCtgUdlUserDefinedLogs.EMPTY_ARRAY.
      GenCtgUdlUserDefinedLogs[] res = (GenCtgUdlUserDefinedLogs[])q.execute(GenCtgUdlUserDefinedLogsTable.inst());

      return res;
   }

}
