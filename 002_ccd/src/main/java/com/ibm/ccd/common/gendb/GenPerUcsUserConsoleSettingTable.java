/*
 * Describes tper_ucs_user_console_setting, maps its rows to GenPerUcsUserConsoleSetting objects,
 * and loads or stores one user's setting for one page. A read goes from getByUserPage through
 * q.execute, run on the singleton from inst(), to process and processRecord. getUserConsoleSetting
 * wraps that read, and updateUserConsoleSetting writes by trying updByUserPage first and calling
 * insert only when the update reports 0 rows. The static block builds the schema description and
 * the NULL defaults once, when the class loads.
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
 * Schema description and row access for tper_ucs_user_console_setting.
 * How a user has set up a table of a page: page size, sort column and order, hidden columns.
 */
public class GenPerUcsUserConsoleSettingTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tper_ucs_user_console_setting";
   }

   public ArrayList getColumns()
   {
      return GenPerUcsUserConsoleSettingTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenPerUcsUserConsoleSettingTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenPerUcsUserConsoleSettingTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are upper case, such as IPER_UCS_0, and lookup is exact, so other spellings give
      // null.
      HashMap indexStructure = (HashMap)GenPerUcsUserConsoleSettingTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // The only index, IPER_UCS_0, is NON_UNIQUE_INDEX, so this returns false for it and for any
      // unknown name.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared column list for the index, or null for an unknown name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is public and not final, so a reassignment to null makes this return null
      // instead of throwing.
      if (null != GenPerUcsUserConsoleSettingTable.tableInfo) {
          return (String)GenPerUcsUserConsoleSettingTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenPerUcsUserConsoleSettingTable.tableInfo) {
          return (String)GenPerUcsUserConsoleSettingTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenPerUcsUserConsoleSettingTable.tableInfo) {
          return (String)GenPerUcsUserConsoleSettingTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerUcsUserConsoleSettingTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenPerUcsUserConsoleSettingTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Filled once by the static block and shared by every caller; indexList keeps the index order,
    * which the HashMap indexes does not.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // ucs_company_id number(9, 0)
      info = new HashMap();
      // Each column is a map with NAME, TYPE and LENGTH; number columns store precision and scale
      // together as 9, 0.
      info.put("NAME","ucs_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ucs_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ucs_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ucs_page_id varchar2(255)
      info = new HashMap();
      info.put("NAME","ucs_page_id");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // ucs_page_size number(9, 0)
      info = new HashMap();
      info.put("NAME","ucs_page_size");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ucs_sort_data varchar2(2000)
      info = new HashMap();
      info.put("NAME","ucs_sort_data");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // ucs_hide_columns varchar2(4000)
      info = new HashMap();
      info.put("NAME","ucs_hide_columns");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tper_ucs_user_console_setting cascade constraints;");
     // Only company and user are not null. A NULL ucs_page_id comes back from processRecord as "".
     // The trailing {0} is returned unfilled.
     tableInfo.put("CREATE_STMT", "\n create table tper_ucs_user_console_setting\n ( \n     ucs_company_id                number(9, 0) not null,\n     ucs_user_id                   number(9, 0) not null,\n     ucs_page_id                   varchar2(255),\n     ucs_page_size                 number(9, 0),\n     ucs_sort_data                 varchar2(2000),\n     ucs_hide_columns              varchar2(4000)\n ) {0};\n \n ");
     // Drops the short name ucs and creates it again for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym ucs;\n create synonym ucs for tper_ucs_user_console_setting;\n \n ");

     ArrayList indexColumns;
     // iper_ucs_0 (ucs_company_id, ucs_user_id, ucs_page_id)
     indexColumns = new ArrayList();
     // These three columns are the same keys that getByUserPage and updByUserPage match on. The
     // index is declared NON_UNIQUE_INDEX, so it does not reject a second row with the same three
     // values.
     indexColumns.add("UCS_COMPANY_ID");
     indexColumns.add("UCS_USER_ID");
     indexColumns.add("UCS_PAGE_ID");
     GenPerUcsUserConsoleSettingTable.indexes.put("IPER_UCS_0", indexColumns);
     GenPerUcsUserConsoleSettingTable.indexList.add("IPER_UCS_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iper_ucs_0;");
     indexStructure.put("CREATE_STMT", "create index iper_ucs_0 on tper_ucs_user_console_setting (\n         ucs_company_id,\n         ucs_user_id,\n         ucs_page_id\n )\n {0};");
     GenPerUcsUserConsoleSettingTable.indexInfo.put("IPER_UCS_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     PAGE_ID_DEFAULT_VALUE = "";
     PAGE_SIZE_DEFAULT_VALUE = -1;
     SORT_DATA_DEFAULT_VALUE = "";
     HIDE_COLUMNS_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenPerUcsUserConsoleSetting.EMPTY_ARRAY;

   /**
    * Built after the static block, so the schema data and defaults are in place; process keeps no
    * per-call state in fields.
    */
   private static GenPerUcsUserConsoleSettingTable _inst = new GenPerUcsUserConsoleSettingTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static String PAGE_ID_DEFAULT_VALUE;
   public static int PAGE_SIZE_DEFAULT_VALUE;
   public static String SORT_DATA_DEFAULT_VALUE;
   public static String HIDE_COLUMNS_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenPerUcsUserConsoleSetting, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Paired with the endIteration call that uses the same label after the loop.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // An empty ResultSet skips the loop and yields an empty array.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The typed empty array makes toArray return a GenPerUcsUserConsoleSetting[], which the cast
      // in getByUserPage needs.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenPerUcsUserConsoleSetting from the current row, using the defaults for SQL NULLs
   public static GenPerUcsUserConsoleSetting processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // intVal serves columns 1, 2 and 4, and strVal serves columns 3, 5 and 6, each assigned and
      // tested within its own argument. For example, a NULL ucs_page_size gives getInt 0 with
      // wasNull true, hence -1, and a NULL ucs_sort_data gives "". The constructor then applies
      // the length limits to the strings.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tper_ucs_user_console_setting.
      GenPerUcsUserConsoleSetting rowValue =
          new GenPerUcsUserConsoleSetting(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? PAGE_ID_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? PAGE_SIZE_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? SORT_DATA_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? HIDE_COLUMNS_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenPerUcsUserConsoleSetting argVal)
       throws AustinException
   {
       // There is no null check here, so a null argVal throws NullPointerException at the first
       // getter.
       GenPerUcsUserConsoleSetting value = argVal;
       String error = "Failed to insert 'GenPerUcsUserConsoleSetting' object.";

       // Ints and strings travel in separate arrays, each in column order: company, user and page
       // size; then page id, sort data and hidden columns.
       int[] aiParams = {
           value.getCompanyId(),
           value.getUserId(),
           value.getPageSize()
       };
       String[] asParams = {
           value.getPageId(),
           value.getSortData(),
           value.getHideColumns()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_PER_UCS_USER_CONSOLE_SETTING_INSERT,
           aiParams, asParams, aoParams, error);

       // A count of 0 means nothing was inserted and is raised as an AustinException with the same
       // message, so a normal return is at least 1.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByUserPage
    * Returns the first row (or null) where ucs_company_id = companyId and ucs_user_id = userId
    * and ucs_page_id = pageId
    */
   public static GenPerUcsUserConsoleSetting getByUserPage(AustinContext ctx, int companyId, int userId, String pageId)
      throws AustinException
   {
      // The two int keys go as ints, and the page id goes as the only string.
      int[] aiParams = {
          companyId,
          userId
      };
      String[] asParams = {
          pageId
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByUserPage' on 'GenPerUcsUserConsoleSetting'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_PER_UCS_USER_CONSOLE_SETTING_GETBYUSERPAGE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds a typed array. If several rows share the key, the
      // order the query returns them in decides which one comes first.
      GenPerUcsUserConsoleSetting[] res = (GenPerUcsUserConsoleSetting[])q.execute(GenPerUcsUserConsoleSettingTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * updByUserPage
    * Updates: set ucs_page_size = pageSize, ucs_sort_data = sortData, ucs_hide_columns =
    * hideColumns where ucs_company_id = companyId and ucs_user_id = userId and ucs_page_id =
    * pageId
    */
   public static int updByUserPage(AustinContext ctx, GenPerUcsUserConsoleSetting argVal)
      throws AustinException
   {
      // There is no null check here, so a null argVal throws NullPointerException at the first
      // getter.
      GenPerUcsUserConsoleSetting value = argVal;
      // Among the ints, the new page size comes before the two keys; among the strings, the new
      // sort data and hidden columns come before the page id key. This call never changes company,
      // user or page id.
      int[] aiParams = {
          value.getPageSize(),
          value.getCompanyId(),
          value.getUserId()
      };
      String[] asParams = {
          value.getSortData(),
          value.getHideColumns(),
          value.getPageId()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updByUserPage' on 'GenPerUcsUserConsoleSetting'.";

      // A count of 0 means no row matched, which updateUserConsoleSetting takes as the cue to
      // insert; if several rows share the key, the count can be above 1.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_PER_UCS_USER_CONSOLE_SETTING_UPDBYUSERPAGE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }


   /*
    * getUserConsoleSetting
    * Returns the setting of the user for the table of the page; a user who never saved one gets
    * a new row with the defaults (page size 20, no sorting, no hidden columns), which
    * updateUserConsoleSetting then stores.
    */
   public static GenPerUcsUserConsoleSetting getUserConsoleSetting(AustinContext ctx, int companyId, int userId, String pageId)
      throws AustinException
   {
      // Example: with no row for company 1, user 7 and page "orders", getByUserPage returns null,
      // so the caller gets (1, 7, "orders", 20, "", ""). Nothing is written until that bean is
      // passed to updateUserConsoleSetting.
      GenPerUcsUserConsoleSetting res = getByUserPage(ctx, companyId, userId, pageId);
      if (null == res) {
         // Goes through the full constructor, so a null pageId becomes "" and the strings get the
         // same length checks as a bean read from a row.
         res = new GenPerUcsUserConsoleSetting(companyId, userId, pageId, 20, "", "");
      }
      return res;
   }

   /*
    * updateUserConsoleSetting
    * Stores the setting: updates the row of the user and page, or inserts it when there is none.
    */
   public static int updateUserConsoleSetting(AustinContext ctx, GenPerUcsUserConsoleSetting argVal)
      throws AustinException
   {
      // Updating first means a repeat save for the same user and page rewrites the existing row.
      // Only a 0 makes insert run, and insert throws if it too adds nothing.
      int resUpd = updByUserPage(ctx, argVal);
      if (resUpd == 0) {
         resUpd = insert(ctx, argVal);
      }
      return resUpd;
   }

}
