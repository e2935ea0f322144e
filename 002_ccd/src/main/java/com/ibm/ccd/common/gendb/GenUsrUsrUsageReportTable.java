/*
 * Describes the tusr_usr_usage_report schema in static maps filled once at class load, and reads
 * and writes its rows as GenUsrUsrUsageReport beans. Reads go through the shared instance: process
 * walks the ResultSet, and processRecord builds one bean per row, with the DEFAULT_VALUE fields
 * standing in for SQL NULLs. insert and update send a bean's values to named queries through the
 * context's DB context. Before sending, they format the date into a string with the date context.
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
 * Schema description and row access for tusr_usr_usage_report.
 * Usage counts of a company per day and kind (items saved, deleted, syndicated ...).
 */
public class GenUsrUsrUsageReportTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tusr_usr_usage_report";
   }

   public ArrayList getColumns()
   {
      return GenUsrUsrUsageReportTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenUsrUsrUsageReportTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenUsrUsrUsageReportTable.indexList;
   }

   /**
    * Keys are upper case and only IUSR_USR_0 is stored, so any other name gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenUsrUsrUsageReportTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * The only index, IUSR_USR_0, is NON_UNIQUE_INDEX, so this returns false for every name. The
    * table keeps no uniqueness on company, date and type.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * For IUSR_USR_0 the list is USR_COMPANY_ID, USR_DATE, USR_DATA_TYPE in that order; other names
    * give null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenUsrUsrUsageReportTable.tableInfo) {
          return (String)GenUsrUsrUsageReportTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The statement holds a {0} placeholder after the closing parenthesis and is returned with it
    * unfilled.
    */
   public String getCreateSql()
   {
      if (null != GenUsrUsrUsageReportTable.tableInfo) {
          return (String)GenUsrUsrUsageReportTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenUsrUsrUsageReportTable.tableInfo) {
          return (String)GenUsrUsrUsageReportTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenUsrUsrUsageReportTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenUsrUsrUsageReportTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Declared before the static block, so the maps exist when the block fills them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // usr_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","usr_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // usr_date date
      info = new HashMap();
      info.put("NAME","usr_date");
      info.put("TYPE","date");
      // A date column has no length, so LENGTH is stored as the empty string rather than left out.
      info.put("LENGTH","");
      tableColumns.add(info);

      // usr_data_type varchar2(50)
      info = new HashMap();
      info.put("NAME","usr_data_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // usr_data number(9, 0)
      info = new HashMap();
      info.put("NAME","usr_data");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tusr_usr_usage_report cascade constraints;");
     // Only usr_company_id is not null. The date, type and count may be NULL and are mapped to the
     // defaults in processRecord.
     tableInfo.put("CREATE_STMT", "\n create table tusr_usr_usage_report\n ( \n     usr_company_id                number(9, 0) not null,\n     usr_date                      date,\n     usr_data_type                 varchar2(50),\n     usr_data                      number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym usr;\n create synonym usr for tusr_usr_usage_report;\n \n ");

     ArrayList indexColumns;
     // iusr_usr_0 (usr_company_id, usr_date, usr_data_type)
     indexColumns = new ArrayList();
     indexColumns.add("USR_COMPANY_ID");
     indexColumns.add("USR_DATE");
     indexColumns.add("USR_DATA_TYPE");
     GenUsrUsrUsageReportTable.indexes.put("IUSR_USR_0", indexColumns);
     // The index covers the same three columns that update matches on.
     GenUsrUsrUsageReportTable.indexList.add("IUSR_USR_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iusr_usr_0;");
     indexStructure.put("CREATE_STMT", "create index iusr_usr_0 on tusr_usr_usage_report (\n         usr_company_id,\n         usr_date,\n         usr_data_type\n )\n {0};");
     GenUsrUsrUsageReportTable.indexInfo.put("IUSR_USR_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     DATE_DEFAULT_VALUE = null;
     DATA_TYPE_DEFAULT_VALUE = "";
     DATA_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenUsrUsrUsageReport.EMPTY_ARRAY;

   /**
    * Built after the static block, so the maps are filled before any caller gets it from inst().
    */
   private static GenUsrUsrUsageReportTable _inst = new GenUsrUsrUsageReportTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static Date DATE_DEFAULT_VALUE;
   public static String DATA_TYPE_DEFAULT_VALUE;
   /**
    * Public and not final; processRecord reads them whenever a column is NULL. Because
    * DATE_DEFAULT_VALUE is null, a NULL usr_date yields a bean with a null date.
    */
   public static int DATA_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenUsrUsrUsageReport, one element for each record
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

      // toArray fills a new GenUsrUsrUsageReport[] sized to the list. For an empty list it returns
      // the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenUsrUsrUsageReport from the current row, using the defaults for SQL NULLs
   public static GenUsrUsrUsageReport processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // Column 2 is read with getTimestamp, which keeps the time of day, and rewrapped from its
      // milliseconds as a plain java.util.Date, so the bean never holds a Timestamp; NULL gives
      // null. The ints use wasNull after a 0, because getInt returns 0 for NULL. So a NULL
      // usr_data becomes -1, while a stored count of 0 stays 0.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tusr_usr_usage_report.
      GenUsrUsrUsageReport rowValue =
          new GenUsrUsrUsageReport(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((dateVal=rs.getTimestamp(2)) == null ? DATE_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(3)) == null ? DATA_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? DATA_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenUsrUsrUsageReport argVal)
       throws AustinException
   {
       GenUsrUsrUsageReport value = argVal;
       String error = "Failed to insert 'GenUsrUsrUsageReport' object.";

       // Ints and strings travel in separate arrays, and their order inside each array must match
       // the parameters of the named insert query.
       int[] aiParams = {
           value.getCompanyId(),
           value.getData()
       };
       // The date is sent as text formatted by the date context, not as a JDBC date value.
       String[] asParams = {
           ctx.getDateContext().formatJava4DBDateTime(value.getDate()),
           value.getDataType()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_USR_USR_USAGE_REPORT_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero row count is raised as an AustinException, so a normal return is nonzero. The
       // table has no unique key, so repeating an insert adds another row.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * update
    * Updates: set usr_data = data where usr_company_id = companyId and usr_date = date and
    * usr_data_type = dataType
    */
   public static int update(AustinContext ctx, GenUsrUsrUsageReport argVal)
      throws AustinException
   {
      GenUsrUsrUsageReport value = argVal;
      // data comes first because it feeds the set clause; companyId then joins the date and type
      // strings in the where clause.
      int[] aiParams = {
          value.getData(),
          value.getCompanyId()
      };
      String[] asParams = {
          ctx.getDateContext().formatJava4DBDateTime(value.getDate()),
          value.getDataType()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'update' on 'GenUsrUsrUsageReport'.";

      // Unlike insert, a count of 0 is returned rather than thrown: it means no row had that
      // company, date and type, so the caller has to check for 0 itself. The index is not unique,
      // so several rows can match and the count can be above 1.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_USR_USR_USAGE_REPORT_UPDATE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
