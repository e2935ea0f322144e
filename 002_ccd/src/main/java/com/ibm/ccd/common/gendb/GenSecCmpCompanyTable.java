/*
 * Describes tsec_cmp_company for schema tools and turns its query results into GenSecCmpCompany
 * beans. A static block fills five shared maps and lists once, at class load: column descriptions,
 * drop, create and synonym SQL, and two unique keys on id and on code, each stored under an
 * upper-case name. The single instance from inst() is handed to IQuery.execute, which drives
 * process; process calls processRecord for each row and collects the beans into a typed array.
 * getById, getByCode and getByName each build a query from a QueryXML constant and keep only the
 * first row.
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
 * Schema description and row access for tsec_cmp_company.
 * A company: everything else is kept per company. directory is the root of its files in the
 * document store.
 */
public class GenSecCmpCompanyTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_cmp_company";
   }

   public ArrayList getColumns()
   {
      return GenSecCmpCompanyTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecCmpCompanyTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecCmpCompanyTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // The lookup is case-sensitive against the upper-case keys stored below: "CMP_0_UK" finds
      // its entry, while "cmp_0_uk" gives null.
      HashMap indexStructure = (HashMap)GenSecCmpCompanyTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // An unknown name gives a null type and so false. Both keys of this table are UNIQUE_KEY, so
      // either name gives true.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the list of column names registered for the index, or null when the name is not a
      // key of indexes.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSecCmpCompanyTable.tableInfo) {
          return (String)GenSecCmpCompanyTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecCmpCompanyTable.tableInfo) {
          // The create text ends in a {0} slot that nothing in this class fills. It already
          // declares both unique constraints inline.
          return (String)GenSecCmpCompanyTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecCmpCompanyTable.tableInfo) {
          return (String)GenSecCmpCompanyTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCmpCompanyTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCmpCompanyTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five fields get their values before the static block below runs, because static
    * initializers run in textual order. Declared after the block, they would still be null when
    * the block writes to them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // cmp_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_cmp_company drop \n     constraint cmp_0_uk;");
      // Adds the key as a named constraint through alter table. The create statement declares the
      // same constraint inline.
      indexStructure.put("CREATE_STMT", "alter table tsec_cmp_company add \n     constraint cmp_0_uk\n         unique (cmp_company_id);");
      GenSecCmpCompanyTable.indexInfo.put("CMP_0_UK", indexStructure);

      // cmp_1_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_cmp_company drop \n     constraint cmp_1_uk;");
      indexStructure.put("CREATE_STMT", "alter table tsec_cmp_company add \n     constraint cmp_1_uk\n         unique (cmp_company_code);");
      GenSecCmpCompanyTable.indexInfo.put("CMP_1_UK", indexStructure);

      HashMap info;
      // cmp_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cmp_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // tableColumns keeps insertion order, so its entries follow the column order of the create
      // statement.
      tableColumns.add(info);

      // cmp_company_code varchar2(50)
      info = new HashMap();
      info.put("NAME","cmp_company_code");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // cmp_company_name varchar2(255)
      info = new HashMap();
      info.put("NAME","cmp_company_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // cmp_directory varchar2(255)
      info = new HashMap();
      info.put("NAME","cmp_directory");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // cmp_type varchar2(20)
      info = new HashMap();
      info.put("NAME","cmp_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_cmp_company cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tsec_cmp_company\n ( \n     cmp_company_id                number(9, 0) not null,\n     cmp_company_code              varchar2(50) not null,\n     cmp_company_name              varchar2(255),\n     cmp_directory                 varchar2(255),\n     cmp_type                      varchar2(20),\n     constraint cmp_0_uk\n         unique (cmp_company_id),\n     constraint cmp_1_uk\n         unique (cmp_company_code)\n ) {0};\n \n ");
     // Drops the short synonym cmp and creates it again, pointing at the table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cmp;\n create synonym cmp for tsec_cmp_company;\n \n ");

     ArrayList indexColumns;
     indexColumns = new ArrayList();
     indexColumns.add("CMP_COMPANY_ID");
     // indexes maps each key name to its column list. indexList records the names in the order
     // they were added: CMP_0_UK, then CMP_1_UK.
     GenSecCmpCompanyTable.indexes.put("CMP_0_UK", indexColumns);
     GenSecCmpCompanyTable.indexList.add("CMP_0_UK");

     indexColumns = new ArrayList();
     indexColumns.add("CMP_COMPANY_CODE");
     GenSecCmpCompanyTable.indexes.put("CMP_1_UK", indexColumns);
     GenSecCmpCompanyTable.indexList.add("CMP_1_UK");


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     COMPANY_CODE_DEFAULT_VALUE = "";
     COMPANY_NAME_DEFAULT_VALUE = "";
     DIRECTORY_DEFAULT_VALUE = "";
     TYPE_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecCmpCompany.EMPTY_ARRAY;

   /**
    * Created after the static block has run, since it is declared later. inst() returns this one
    * object to every caller.
    */
   private static GenSecCmpCompanyTable _inst = new GenSecCmpCompanyTable();

   /**
    * processRecord uses these values when a column is SQL NULL. They are public and not final, so
    * changing one alters every later read.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String COMPANY_CODE_DEFAULT_VALUE;
   public static String COMPANY_NAME_DEFAULT_VALUE;
   public static String DIRECTORY_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecCmpCompany, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The begin and end calls bracket the loop. If rs.next or processRecord throws, endIteration
      // is never reached.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord reads the row the cursor is on, so it may only be called after rs.next has
      // returned true.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The template has runtime type GenSecCmpCompany[], so toArray returns that type, which lets
      // the getters cast the result. With no rows, the shared empty array itself is returned.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecCmpCompany from the current row, using the defaults for SQL NULLs
   public static GenSecCmpCompany processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for a SQL NULL, so wasNull is checked only when 0 comes back: a NULL id
      // becomes COMPANY_ID_DEFAULT_VALUE (-1), while a stored 0 stays 0. The strings need no such
      // check, because getString returns null for NULL.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsec_cmp_company.
      GenSecCmpCompany rowValue =
          new GenSecCmpCompany(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(2)) == null ? COMPANY_CODE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(3)) == null ? COMPANY_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? DIRECTORY_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? TYPE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getById
    * Returns the first row (or null) where cmp_company_id = companyId
    */
   public static GenSecCmpCompany getById(AustinContext ctx, int companyId)
      throws AustinException
   {
      // The id goes in the int parameter array and the string and object arrays stay null. The
      // QueryXML constant selects the statement these arrays feed.
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenSecCmpCompany'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_CMP_COMPANY_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // execute passes the result set to the shared processor, whose process returns a
      // GenSecCmpCompany[]; that is why the cast holds.
      GenSecCmpCompany[] res = (GenSecCmpCompany[])q.execute(GenSecCmpCompanyTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByCode
    * Returns the first row (or null) where cmp_company_code = companyCode
    */
   public static GenSecCmpCompany getByCode(AustinContext ctx, String companyCode)
      throws AustinException
   {
      int[] aiParams = null;
      // The code goes in the string array. cmp_1_uk makes codes unique, so at most one row can
      // match.
      String[] asParams = {
          companyCode
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCode' on 'GenSecCmpCompany'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_CMP_COMPANY_GETBYCODE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecCmpCompany[] res = (GenSecCmpCompany[])q.execute(GenSecCmpCompanyTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where cmp_company_name = companyName
    */
   public static GenSecCmpCompany getByName(AustinContext ctx, String companyName)
      throws AustinException
   {
      int[] aiParams = null;
      // No key covers the name column, so several companies may share a name. The row returned is
      // whichever one the query yields first.
      String[] asParams = {
          companyName
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenSecCmpCompany'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_CMP_COMPANY_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecCmpCompany[] res = (GenSecCmpCompany[])q.execute(GenSecCmpCompanyTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

}
