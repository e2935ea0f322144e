/*
 * Describes the tsec_urm_user_role_map schema as static maps of columns, indexes and DDL text, and
 * turns query results into GenSecUrmUserRoleMap arrays. The static block fills the maps once when
 * the class loads; after that the IGenDBTable getters only read them. A read starts in getByUser,
 * which builds a query from the context's DB context and hands it the shared instance. The query's
 * execute then calls process, which calls processRecord for each row. The DEFAULT_VALUE fields
 * decide what a SQL NULL becomes in the bean.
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
 * Schema description and row access for tsec_urm_user_role_map.
 * The roles of a user.
 */
public class GenSecUrmUserRoleMapTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_urm_user_role_map";
   }

   public ArrayList getColumns()
   {
      return GenSecUrmUserRoleMapTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecUrmUserRoleMapTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecUrmUserRoleMapTable.indexList;
   }

   /**
    * HashMap lookup is by exact key, and keys are stored upper case (URM_0_UK, ISEC_URM_0), so a
    * lower-case name finds nothing and null comes back.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecUrmUserRoleMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Only the TYPE strings UNIQUE_INDEX and UNIQUE_KEY count. URM_0_UK gives true and ISEC_URM_0
    * gives false; an unknown name has a null type and so also gives false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns null for a name that has no entry in indexes.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSecUrmUserRoleMapTable.tableInfo) {
          return (String)GenSecUrmUserRoleMapTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The returned text still holds a {0} placeholder after the column list, which this class
    * leaves unfilled.
    */
   public String getCreateSql()
   {
      if (null != GenSecUrmUserRoleMapTable.tableInfo) {
          return (String)GenSecUrmUserRoleMapTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecUrmUserRoleMapTable.tableInfo) {
          return (String)GenSecUrmUserRoleMapTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecUrmUserRoleMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecUrmUserRoleMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These initializers come before the static block in the text, so the maps exist when the block
    * fills them. indexes maps an index name to its ordered upper-case column names, and indexList
    * keeps the same names in insertion order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   /**
    * tableInfo holds table-level DDL under DROP_STMT, CREATE_STMT and SYNONYM_STMT. indexInfo maps
    * each index name to its own TYPE, DROP_STMT and CREATE_STMT.
    */
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // urm_0_uk unique key
      indexStructure = new HashMap();
      // URM_0_UK is a table constraint, so its drop and create go through alter table rather than
      // drop index or create index.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_urm_user_role_map drop \n     constraint urm_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tsec_urm_user_role_map add \n     constraint urm_0_uk\n         unique (urm_user_id, urm_role_id);");
      GenSecUrmUserRoleMapTable.indexInfo.put("URM_0_UK", indexStructure);

      HashMap info;
      // urm_user_id number(9, 0)
      info = new HashMap();
      // Each column entry has NAME, TYPE and LENGTH keys; for number columns LENGTH holds
      // precision and scale as one string.
      info.put("NAME","urm_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // urm_role_id number(9, 0)
      info = new HashMap();
      info.put("NAME","urm_role_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // urm_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","urm_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_urm_user_role_map cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tsec_urm_user_role_map\n ( \n     urm_user_id                   number(9, 0) not null,\n     urm_role_id                   number(9, 0) not null,\n     urm_company_id                number(9, 0),\n     constraint urm_0_uk\n         unique (urm_user_id, urm_role_id)\n ) {0};\n \n ");
     // Drops the urm synonym before creating it again for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym urm;\n create synonym urm for tsec_urm_user_role_map;\n \n ");

     ArrayList indexColumns;
     // isec_urm_0 (urm_role_id)
     indexColumns = new ArrayList();
     indexColumns.add("URM_ROLE_ID");
     GenSecUrmUserRoleMapTable.indexes.put("ISEC_URM_0", indexColumns);
     GenSecUrmUserRoleMapTable.indexList.add("ISEC_URM_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_urm_0;");
     indexStructure.put("CREATE_STMT", "create index isec_urm_0 on tsec_urm_user_role_map (\n         urm_role_id\n )\n {0};");
     GenSecUrmUserRoleMapTable.indexInfo.put("ISEC_URM_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("URM_USER_ID");
     indexColumns.add("URM_ROLE_ID");
     // URM_0_UK already went into indexInfo at the top of the block. Here it also gets its column
     // list and takes the place after ISEC_URM_0 in indexList.
     GenSecUrmUserRoleMapTable.indexes.put("URM_0_UK", indexColumns);
     GenSecUrmUserRoleMapTable.indexList.add("URM_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     USER_ID_DEFAULT_VALUE = -1;
     ROLE_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecUrmUserRoleMap.EMPTY_ARRAY;

   /**
    * Created after the static block has filled the maps, and returned by inst() to every caller,
    * so all reads share this one processor.
    */
   private static GenSecUrmUserRoleMapTable _inst = new GenSecUrmUserRoleMapTable();

   /**
    * Public and not final; processRecord reads them each time a column is NULL, so changing one
    * changes every later read.
    */
   public static int USER_ID_DEFAULT_VALUE;
   public static int ROLE_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecUrmUserRoleMap, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Marks the ResultSet loop in the context's performance log; the matching endIteration runs
      // only after the array has been built.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the typed empty array makes toArray return a GenSecUrmUserRoleMap[]. When no rows
      // were read, the list has size 0 and toArray returns the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecUrmUserRoleMap from the current row, using the defaults for SQL NULLs
   public static GenSecUrmUserRoleMap processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so any 0 is checked with wasNull to tell a real 0 from
      // NULL. For example, a NULL urm_company_id becomes -1, while a stored 0 stays 0. Java
      // evaluates arguments left to right, so each wasNull call follows its own getInt.
      int intVal;

      // The columns are read by position, in the column order of tsec_urm_user_role_map.
      GenSecUrmUserRoleMap rowValue =
          new GenSecUrmUserRoleMap(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ROLE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getByUser
    * Returns the rows where urm_user_id = userId
    */
   public static GenSecUrmUserRoleMap[] getByUser(AustinContext ctx, int userId)
      throws AustinException
   {
      // The user id is the only parameter and goes in the int list; the string and object lists
      // are null.
      int[] aiParams = {
          userId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByUser' on 'GenSecUrmUserRoleMap'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_URM_USER_ROLE_MAP_GETBYUSER,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from GenSecUrmUserRoleMap.EMPTY_ARRAY.
      GenSecUrmUserRoleMap[] res = (GenSecUrmUserRoleMap[])q.execute(GenSecUrmUserRoleMapTable.inst());

      return res;
   }

}
