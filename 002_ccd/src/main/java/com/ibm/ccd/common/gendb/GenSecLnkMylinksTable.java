/*
 * Describes the tsec_lnk_mylinks table to schema tools through IGenDBTable, and reads and writes
 * its rows. A static block fills shared maps with the column list, the table and synonym DDL, and
 * one non-unique index on the user id; the getters hand these out by key. As an IRsProcessor, the
 * single instance from inst() turns each result-set row into a GenSecLnkMylinks through
 * processRecord. insert and delByUserLink pass bean or argument values to named QueryXML queries
 * through the context's database access.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Schema description and row access for tsec_lnk_mylinks.
 * The pages a user put in his My Links.
 */
public class GenSecLnkMylinksTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_lnk_mylinks";
   }

   public ArrayList getColumns()
   {
      return GenSecLnkMylinksTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecLnkMylinksTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecLnkMylinksTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Index names are case-sensitive map keys stored in upper case: "ISEC_LNK_0" finds its
      // entry, while "isec_lnk_0" gives null.
      HashMap indexStructure = (HashMap)GenSecLnkMylinksTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // An unknown name gives a null type and so false; ISEC_LNK_0, the one index here, is
      // NON_UNIQUE_INDEX and also gives false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the stored list itself, not a copy, so a change made by a caller is seen by every
      // later call.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSecLnkMylinksTable.tableInfo) {
          return (String)GenSecLnkMylinksTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecLnkMylinksTable.tableInfo) {
          return (String)GenSecLnkMylinksTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecLnkMylinksTable.tableInfo) {
          return (String)GenSecLnkMylinksTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecLnkMylinksTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecLnkMylinksTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These must stay above the static block, which fills them by simple name; static initializers
    * run in textual order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // lnk_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","lnk_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // lnk_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","lnk_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // lnk_link_definition varchar2(2000)
      info = new HashMap();
      info.put("NAME","lnk_link_definition");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // lnk_date_created date
      info = new HashMap();
      info.put("NAME","lnk_date_created");
      info.put("TYPE","date");
      info.put("LENGTH","");
      // A date column has no length, so LENGTH is "".
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_lnk_mylinks cascade constraints;");
     // Only the two id columns are not null. The {0} after the column list stays in the stored
     // text, and getCreateSql returns it unchanged.
     tableInfo.put("CREATE_STMT", "\n create table tsec_lnk_mylinks\n ( \n     lnk_company_id                number(9, 0) not null,\n     lnk_user_id                   number(9, 0) not null,\n     lnk_link_definition           varchar2(2000),\n     lnk_date_created              date\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym lnk;\n create synonym lnk for tsec_lnk_mylinks;\n \n ");

     ArrayList indexColumns;
     // isec_lnk_0 (lnk_user_id)
     indexColumns = new ArrayList();
     // Column names in the index map are upper case, unlike the lower case in the DDL strings.
     indexColumns.add("LNK_USER_ID");
     GenSecLnkMylinksTable.indexes.put("ISEC_LNK_0", indexColumns);
     GenSecLnkMylinksTable.indexList.add("ISEC_LNK_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_lnk_0;");
     indexStructure.put("CREATE_STMT", "create index isec_lnk_0 on tsec_lnk_mylinks (\n         lnk_user_id\n )\n {0};");
     GenSecLnkMylinksTable.indexInfo.put("ISEC_LNK_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     LINK_DEFINITION_DEFAULT_VALUE = "";
     DATE_CREATED_DEFAULT_VALUE = null;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecLnkMylinks.EMPTY_ARRAY;

   /**
    * Created after the static block has run, so the shared instance starts with the maps already
    * filled.
    */
   private static GenSecLnkMylinksTable _inst = new GenSecLnkMylinksTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static String LINK_DEFINITION_DEFAULT_VALUE;
   public static Date DATE_CREATED_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecLnkMylinks, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         // processRecord as shown always returns a bean, so no row is dropped here.
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length GenSecLnkMylinks array makes the result a GenSecLnkMylinks[] the caller
      // can cast; for an empty result set, ArrayList returns that shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecLnkMylinks from the current row, using the defaults for SQL NULLs
   public static GenSecLnkMylinks processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tsec_lnk_mylinks.
      GenSecLnkMylinks rowValue =
          new GenSecLnkMylinks(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? LINK_DEFINITION_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(4)) == null ? DATE_CREATED_DEFAULT_VALUE : new Date(dateVal.getTime()))
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenSecLnkMylinks argVal)
       throws AustinException
   {
       GenSecLnkMylinks value = argVal;
       String error = "Failed to insert 'GenSecLnkMylinks' object.";

       // Values are split by type: the two ids go in aiParams, and the text and formatted date go
       // in asParams, each in column order.
       int[] aiParams = {
           value.getCompanyId(),
           value.getUserId()
       };
       String[] asParams = {
           value.getLinkDefinition(),
           ctx.getDateContext().formatJava4DBDateTime(value.getDateCreated())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_SEC_LNK_MYLINKS_INSERT,
           aiParams, asParams, aoParams, error);

       // An insert that changes no row is treated as a failure and thrown with the same message
       // given to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delByUserLink
    * Deletes the rows where lnk_company_id = companyId and lnk_user_id = userId and
    * lnk_link_definition = linkDefinition
    */
   public static int delByUserLink(AustinContext ctx, int companyId, int userId, String linkDefinition)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          userId
      };
      String[] asParams = {
          linkDefinition
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByUserLink' on 'GenSecLnkMylinks'.";

      // Only rows matching all three values are removed; a count of 0 is returned, not thrown.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_LNK_MYLINKS_DELBYUSERLINK,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
