/*
 * Describes tsec_rol_role to the schema layer through IGenDBTable, and turns query results into
 * GenSecRolRole arrays through IRsProcessor. When the class loads, a static block fills shared
 * collections with column descriptions, the two unique keys, and drop/create/synonym SQL. The
 * static getAll, getByCompany, getById and getByRoleName methods create an IQuery from a QueryXML
 * constant and parameter arrays, then execute it with the singleton from inst(). That singleton's
 * process method reads each row through processRecord.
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
 * Schema description and row access for tsec_rol_role.
 * A role of a company; what a role may do is in tsec_orm_object_group_role_map.
 */
public class GenSecRolRoleTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_rol_role";
   }

   public ArrayList getColumns()
   {
      return GenSecRolRoleTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecRolRoleTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecRolRoleTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are upper-case names such as "ROL_1_UK"; HashMap lookup is case-sensitive, so any
      // other spelling gives null.
      HashMap indexStructure = (HashMap)GenSecRolRoleTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      // Both entries in this table are UNIQUE_KEY, so any listed name gives true, while a name not
      // listed gives null and therefore false.
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared static list itself; changing it changes the index for every caller.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is non-null from its declaration, so null comes back only if the public field
      // has been set to null.
      if (null != GenSecRolRoleTable.tableInfo) {
          return (String)GenSecRolRoleTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecRolRoleTable.tableInfo) {
          return (String)GenSecRolRoleTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecRolRoleTable.tableInfo) {
          return (String)GenSecRolRoleTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecRolRoleTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecRolRoleTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These must stay declared above the static block. Initializers run in textual order, and one
    * placed later would reset the collections the block fills.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // rol_0_uk unique key
      indexStructure = new HashMap();
      // Both keys are constraints, so their create and drop text are alter table statements rather
      // than create index statements.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_rol_role drop \n     constraint rol_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tsec_rol_role add \n     constraint rol_0_uk\n         unique (rol_role_id);");
      GenSecRolRoleTable.indexInfo.put("ROL_0_UK", indexStructure);

      // rol_1_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_rol_role drop \n     constraint rol_1_uk;");
      // rol_1_uk makes a role name unique only within one company; the same name may appear again
      // under another rol_company_id.
      indexStructure.put("CREATE_STMT", "alter table tsec_rol_role add \n     constraint rol_1_uk\n         unique (rol_company_id, rol_role_name);");
      GenSecRolRoleTable.indexInfo.put("ROL_1_UK", indexStructure);

      HashMap info;
      // rol_role_id number(9, 0)
      info = new HashMap();
      // Insertion order matches the CREATE_STMT column order and the positions 1 to 4 that
      // processRecord maps.
      info.put("NAME","rol_role_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // rol_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","rol_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // rol_role_name varchar2(255)
      info = new HashMap();
      info.put("NAME","rol_role_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // rol_role_desc varchar2(2000)
      info = new HashMap();
      info.put("NAME","rol_role_desc");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

     // In Oracle, cascade constraints also removes foreign keys elsewhere that refer to this
     // table.
     tableInfo.put("DROP_STMT", "\n drop table tsec_rol_role cascade constraints;");
     // Three columns are not null and only rol_role_desc may be NULL, yet processRecord keeps a
     // default for every column. The trailing {0} makes this text a template.
     tableInfo.put("CREATE_STMT", "\n create table tsec_rol_role\n ( \n     rol_role_id                   number(9, 0) not null,\n     rol_company_id                number(9, 0) not null,\n     rol_role_name                 varchar2(255) not null,\n     rol_role_desc                 varchar2(2000),\n     constraint rol_0_uk\n         unique (rol_role_id),\n     constraint rol_1_uk\n         unique (rol_company_id, rol_role_name)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym rol;\n create synonym rol for tsec_rol_role;\n \n ");

     ArrayList indexColumns;
     // indexList ends up as ROL_0_UK, ROL_1_UK. Unlike tsec_obg_object_group, this table has no
     // non-unique index.
     indexColumns = new ArrayList();
     indexColumns.add("ROL_ROLE_ID");
     GenSecRolRoleTable.indexes.put("ROL_0_UK", indexColumns);
     GenSecRolRoleTable.indexList.add("ROL_0_UK");

     indexColumns = new ArrayList();
     indexColumns.add("ROL_COMPANY_ID");
     indexColumns.add("ROL_ROLE_NAME");
     GenSecRolRoleTable.indexes.put("ROL_1_UK", indexColumns);
     GenSecRolRoleTable.indexList.add("ROL_1_UK");


     // The fields below have no initializers of their own, so these values stick.
     ROLE_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     ROLE_NAME_DEFAULT_VALUE = "";
     ROLE_DESC_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecRolRole.EMPTY_ARRAY;

   /**
    * The one instance that inst returns; every query method passes it to execute.
    */
   private static GenSecRolRoleTable _inst = new GenSecRolRoleTable();

   public static int ROLE_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String ROLE_NAME_DEFAULT_VALUE;
   public static String ROLE_DESC_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecRolRole, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         // processRecord always returns a new object, so in the shown code every row is kept.
         if (o != null) {
             results.add(o);
         }
      }

      // With no rows, the empty list fits, so the shared GenSecRolRole.EMPTY_ARRAY itself is
      // returned.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecRolRole from the current row, using the defaults for SQL NULLs
   public static GenSecRolRole processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for NULL, and wasNull, read right after it, tells the two apart. For
      // example, rol_company_id NULL gives -1, while a stored 0 stays 0.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsec_rol_role.
      GenSecRolRole rowValue =
          new GenSecRolRole(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ROLE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? ROLE_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? ROLE_DESC_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getAll
    * Returns the rows where 1 = 1 order by rol_company_id, rol_role_name
    */
   public static GenSecRolRole[] getAll(AustinContext ctx)
      throws AustinException
   {
      // All three parameter arrays are null; the query's condition is 1 = 1, so roles of every
      // company come back.
      int[] aiParams = null;
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getAll' on 'GenSecRolRole'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_ROL_ROLE_GETALL,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecRolRole[] res = (GenSecRolRole[])q.execute(GenSecRolRoleTable.inst());

      return res;
   }

   /*
    * getByCompany
    * Returns the rows where rol_company_id = companyId order by rol_role_name
    */
   public static GenSecRolRole[] getByCompany(AustinContext ctx, int companyId)
      throws AustinException
   {
      // Only the company id is passed, so the result may be empty, which gives a zero-length array
      // rather than null.
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompany' on 'GenSecRolRole'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_ROL_ROLE_GETBYCOMPANY,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecRolRole[] res = (GenSecRolRole[])q.execute(GenSecRolRoleTable.inst());

      return res;
   }

   /*
    * getById
    * Returns the first row (or null) where rol_role_id = roleId
    */
   public static GenSecRolRole getById(AustinContext ctx, int roleId)
      throws AustinException
   {
      // rol_role_id carries the unique key rol_0_uk, so at most one row matches.
      int[] aiParams = {
          roleId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenSecRolRole'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_ROL_ROLE_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecRolRole[] res = (GenSecRolRole[])q.execute(GenSecRolRoleTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByRoleName
    * Returns the first row (or null) where rol_role_name = roleName and rol_company_id =
    * companyId
    */
   public static GenSecRolRole getByRoleName(AustinContext ctx, String roleName, int companyId)
      throws AustinException
   {
      // rol_1_uk covers (rol_company_id, rol_role_name), so at most one row matches, and keeping
      // res[0] drops nothing.
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          roleName
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByRoleName' on 'GenSecRolRole'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_ROL_ROLE_GETBYROLENAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecRolRole[] res = (GenSecRolRole[])q.execute(GenSecRolRoleTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

}
