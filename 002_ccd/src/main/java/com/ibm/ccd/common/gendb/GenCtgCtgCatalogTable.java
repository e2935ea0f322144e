/*
 * Describes the tctg_ctg_catalog table for schema tooling and reads its rows into DbContainer
 * objects rather than GenCtgCtgCatalog beans. A static block records five column descriptions, the
 * table and synonym DDL, a non-unique index on company and name, and the unique key ctg_0_uk on
 * ctg_id. Each lookup method binds its int and string values in separate arrays and builds a query
 * from a named QueryXML statement. It runs that query with the shared instance from inst(), whose
 * process turns the ResultSet into a DbContainer[]. getById and getByName reduce that array to its
 * first element or null.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.common.DbContainer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_ctg_catalog.
 * A catalog (or lookup table) of a company.
 */
public class GenCtgCtgCatalogTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_ctg_catalog";
   }

   public ArrayList getColumns()
   {
      return GenCtgCtgCatalogTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCtgCatalogTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCtgCatalogTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are upper case, e.g. "CTG_0_UK"; the lower-case constraint name used in the SQL finds
      // no entry, so the result is null.
      HashMap indexStructure = (HashMap)GenCtgCtgCatalogTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Here CTG_0_UK is stored as UNIQUE_KEY and gives true, while ICTG_CTG_0 is stored as
      // NON_UNIQUE_INDEX and gives false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgCtgCatalogTable.tableInfo) {
          return (String)GenCtgCtgCatalogTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgCtgCatalogTable.tableInfo) {
          return (String)GenCtgCtgCatalogTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgCtgCatalogTable.tableInfo) {
          return (String)GenCtgCtgCatalogTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCtgCatalogTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCtgCatalogTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // ctg_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      // The key is dropped and added with alter table statements because it is a table constraint,
      // not a standalone index.
      indexStructure.put("DROP_STMT", "alter table tctg_ctg_catalog drop \n     constraint ctg_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tctg_ctg_catalog add \n     constraint ctg_0_uk\n         unique (ctg_id);");
      GenCtgCtgCatalogTable.indexInfo.put("CTG_0_UK", indexStructure);

      HashMap info;
      // ctg_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ctg_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ctg_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ctg_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ctg_name varchar2(255)
      info = new HashMap();
      // String columns carry their varchar2 width in LENGTH, e.g. "255", while number columns
      // carry precision and scale as "9, 0".
      info.put("NAME","ctg_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // ctg_type varchar2(50)
      info = new HashMap();
      info.put("NAME","ctg_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // ctg_object_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ctg_object_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_ctg_catalog cascade constraints;");
     // ctg_0_uk is also declared inside create table, so a table built from this statement already
     // has the key without running the CTG_0_UK create statement.
     tableInfo.put("CREATE_STMT", "\n create table tctg_ctg_catalog\n ( \n     ctg_company_id                number(9, 0) not null,\n     ctg_id                        number(9, 0) not null,\n     ctg_name                      varchar2(255),\n     ctg_type                      varchar2(50),\n     ctg_object_group_id           number(9, 0),\n     constraint ctg_0_uk\n         unique (ctg_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym ctg;\n create synonym ctg for tctg_ctg_catalog;\n \n ");

     ArrayList indexColumns;
     // ictg_ctg_0 (ctg_company_id, ctg_name)
     indexColumns = new ArrayList();
     indexColumns.add("CTG_COMPANY_ID");
     indexColumns.add("CTG_NAME");
     GenCtgCtgCatalogTable.indexes.put("ICTG_CTG_0", indexColumns);
     GenCtgCtgCatalogTable.indexList.add("ICTG_CTG_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_ctg_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_ctg_0 on tctg_ctg_catalog (\n         ctg_company_id,\n         ctg_name\n )\n {0};");
     GenCtgCtgCatalogTable.indexInfo.put("ICTG_CTG_0", indexStructure);

     // Registers CTG_ID as the unique key's column so that getIndexColumns and getIndexList cover
     // it just like the ordinary index.
     indexColumns = new ArrayList();
     indexColumns.add("CTG_ID");
     GenCtgCtgCatalogTable.indexes.put("CTG_0_UK", indexColumns);
     GenCtgCtgCatalogTable.indexList.add("CTG_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     TYPE_DEFAULT_VALUE = "";
     OBJECT_GROUP_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = new DbContainer[0];

   private static GenCtgCtgCatalogTable _inst = new GenCtgCtgCatalogTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int ID_DEFAULT_VALUE;
   /**
    * These fields are public and non-final, so a change here alters what later reads substitute
    * for NULL.
    */
   public static String NAME_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static int OBJECT_GROUP_ID_DEFAULT_VALUE;

   /**
    * One processor serves every query: process depends only on _arrayTypeObj, the context it is
    * given, and the static defaults.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type DbContainer, one element for each record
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

      // _arrayTypeObj is a DbContainer[0], so the returned array's runtime type is DbContainer[],
      // which the casts in the get methods rely on. An empty ResultSet yields a zero-length array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one DbContainer from the current row, using the defaults for SQL NULLs
   public static DbContainer processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // Ints use getInt with a wasNull check only when 0 comes back, as in the category-spec
      // table. getString already returns null for SQL NULL, so strings need no wasNull call, and
      // null becomes the empty default. For example, a NULL ctg_type yields "" while a stored name
      // passes through unchanged.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_ctg_catalog.
      DbContainer rowValue =
          new DbContainer(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? OBJECT_GROUP_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getByCompany
    * Returns the rows where ctg_company_id = companyId order by ctg_name
    */
   public static DbContainer[] getByCompany(AustinContext ctx, int companyId)
      throws AustinException
   {
      // Only the company id is bound, as an int; no string parameter is needed.
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompany' on 'GenCtgCtgCatalog'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CTG_CATALOG_GETBYCOMPANY,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // inst() supplies the processor, so each row goes through processRecord and the cast relies
      // on process producing a DbContainer[].
      DbContainer[] res = (DbContainer[])q.execute(GenCtgCtgCatalogTable.inst());

      return res;
   }

   /*
    * getById
    * Returns the first row (or null) where ctg_company_id = companyId and ctg_id = id
    */
   public static DbContainer getById(AustinContext ctx, int companyId, int id)
      throws AustinException
   {
      // Both keys are ints, bound as companyId then id. In a table built from this DDL, the unique
      // key on ctg_id allows at most one matching row.
      int[] aiParams = {
          companyId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenCtgCtgCatalog'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CTG_CATALOG_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      DbContainer[] res = (DbContainer[])q.execute(GenCtgCtgCatalogTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where ctg_company_id = companyId and ctg_name = name
    */
   public static DbContainer getByName(AustinContext ctx, int companyId, String name)
      throws AustinException
   {
      // The name travels in the string array while companyId stays in the int array; the query
      // layer receives the two kinds of values separately.
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenCtgCtgCatalog'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CTG_CATALOG_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      DbContainer[] res = (DbContainer[])q.execute(GenCtgCtgCatalogTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByType
    * Returns the rows where ctg_company_id = companyId and ctg_type = type order by ctg_name
    */
   public static DbContainer[] getByType(AustinContext ctx, int companyId, String type)
      throws AustinException
   {
      // Uses the same split as getByName, with companyId as an int and type as a string. The whole
      // array is returned rather than its first element.
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          type
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByType' on 'GenCtgCtgCatalog'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CTG_CATALOG_GETBYTYPE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      DbContainer[] res = (DbContainer[])q.execute(GenCtgCtgCatalogTable.inst());

      return res;
   }

}
