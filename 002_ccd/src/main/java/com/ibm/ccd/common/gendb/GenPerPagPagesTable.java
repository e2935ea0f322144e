/*
 * Describes the tper_pag_pages table for schema tools and turns query results into GenPerPagPages
 * beans. A static block fills shared maps with the four columns, two non-unique indexes
 * (IPER_PAG_0 and IPER_PAG_1), and the drop, create and synonym SQL, which the IGenDBTable getters
 * look up by key. getById and getByUser each run a named query with two int parameters through the
 * singleton from inst(), whose process calls processRecord once per row. The static state is built
 * once at class load, so every instance answers the same.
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
 * Schema description and row access for tper_pag_pages.
 * A My Home page of a user.
 */
public class GenPerPagPagesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tper_pag_pages";
   }

   public ArrayList getColumns()
   {
      return GenPerPagPagesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenPerPagPagesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenPerPagPagesTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are upper case: getIndexType("IPER_PAG_0") gives "NON_UNIQUE_INDEX", while a
      // lower-case or unknown name misses and gives null.
      HashMap indexStructure = (HashMap)GenPerPagPagesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Both indexes here are NON_UNIQUE_INDEX and an unknown name gives a null type, so for this
      // table this returns false for any name.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the stored list itself, for example [PAG_COMPANY_ID, PAG_USER_ID] for IPER_PAG_1,
      // so changing it changes it for every later caller; an unknown name gives null.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenPerPagPagesTable.tableInfo) {
          return (String)GenPerPagPagesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenPerPagPagesTable.tableInfo) {
          return (String)GenPerPagPagesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenPerPagPagesTable.tableInfo) {
          return (String)GenPerPagPagesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerPagPagesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerPagPagesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The static block below fills these five collections once at class load, and the getters
    * return them directly rather than copies.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // pag_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pag_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pag_page_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pag_page_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pag_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","pag_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // pag_page_name varchar2(255)
      info = new HashMap();
      info.put("NAME","pag_page_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tper_pag_pages cascade constraints;");
     // pag_company_id and pag_page_id are declared not null, while pag_user_id and pag_page_name
     // may hold NULL; the {0} is left unfilled by this class.
     tableInfo.put("CREATE_STMT", "\n create table tper_pag_pages\n ( \n     pag_company_id                number(9, 0) not null,\n     pag_page_id                   number(9, 0) not null,\n     pag_user_id                   number(9, 0),\n     pag_page_name                 varchar2(255)\n ) {0};\n \n ");
     // One string holds two statements, the drop of the old synonym and then its create.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym pag;\n create synonym pag for tper_pag_pages;\n \n ");

     // Each index is recorded under one upper-case name in three places (its columns in indexes,
     // its position in indexList, its type and SQL in indexInfo), and all three must use the same
     // name for the getters to agree.
     ArrayList indexColumns;
     // iper_pag_0 (pag_company_id, pag_page_id)
     indexColumns = new ArrayList();
     indexColumns.add("PAG_COMPANY_ID");
     indexColumns.add("PAG_PAGE_ID");
     GenPerPagPagesTable.indexes.put("IPER_PAG_0", indexColumns);
     GenPerPagPagesTable.indexList.add("IPER_PAG_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iper_pag_0;");
     // Like the table statement, the index create text keeps a {0} after the column list that this
     // class does not fill.
     indexStructure.put("CREATE_STMT", "create index iper_pag_0 on tper_pag_pages (\n         pag_company_id,\n         pag_page_id\n )\n {0};");
     GenPerPagPagesTable.indexInfo.put("IPER_PAG_0", indexStructure);

     // iper_pag_1 (pag_company_id, pag_user_id)
     indexColumns = new ArrayList();
     indexColumns.add("PAG_COMPANY_ID");
     indexColumns.add("PAG_USER_ID");
     GenPerPagPagesTable.indexes.put("IPER_PAG_1", indexColumns);
     GenPerPagPagesTable.indexList.add("IPER_PAG_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iper_pag_1;");
     indexStructure.put("CREATE_STMT", "create index iper_pag_1 on tper_pag_pages (\n         pag_company_id,\n         pag_user_id\n )\n {0};");
     GenPerPagPagesTable.indexInfo.put("IPER_PAG_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     PAGE_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     PAGE_NAME_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenPerPagPages.EMPTY_ARRAY;

   /**
    * Initialized after the static block, so the schema maps are already full when this singleton
    * exists; inst() returns this same object on every call.
    */
   private static GenPerPagPagesTable _inst = new GenPerPagPagesTable();

   /**
    * The -1 and "" set in the static block match the bean's field defaults, so a NULL column reads
    * back the same as a field never set.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int PAGE_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static String PAGE_NAME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenPerPagPages, one element for each record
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

      // toArray with GenPerPagPages.EMPTY_ARRAY allocates a GenPerPagPages[] of the right size,
      // which is what lets getById and getByUser cast the result.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenPerPagPages from the current row, using the defaults for SQL NULLs
   public static GenPerPagPages processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so only a 0 is checked with wasNull; a row (7, NULL, 0,
      // NULL) becomes companyId 7, pageId -1, userId 0 and pageName "".
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tper_pag_pages.
      GenPerPagPages rowValue =
          new GenPerPagPages(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? PAGE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? PAGE_NAME_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getById
    * Returns the first row (or null) of the customized pages (tpgc_pgc_page_customization, where
    * SaveCustomize writes them) where pgc_company_id = companyId and pgc_page_id = pageId
    */
   public static GenPerPagPages getById(AustinContext ctx, int companyId, int pageId)
      throws AustinException
   {
      // The two ints go to the named query in this order, company first and then page.
      int[] aiParams = {
          companyId,
          pageId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenPerPagPages'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_PER_PAG_PAGES_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The singleton is passed as the IRsProcessor, so the returned Object is the typed array its
      // process built and this cast holds.
      GenPerPagPages[] res = (GenPerPagPages[])q.execute(GenPerPagPagesTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByUser
    * Returns the customized pages of the company (tpgc_pgc_page_customization) for userId, a user
    * of that company, order by pgc_page_id
    */
   public static GenPerPagPages[] getByUser(AustinContext ctx, int companyId, int userId)
      throws AustinException
   {
      // The two ints go to the named query in this order, company first and then user.
      int[] aiParams = {
          companyId,
          userId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByUser' on 'GenPerPagPages'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_PER_PAG_PAGES_GETBYUSER,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The array comes back as process built it, zero-length rather than null when no row
      // matches.
      GenPerPagPages[] res = (GenPerPagPages[])q.execute(GenPerPagPagesTable.inst());

      return res;
   }

}
