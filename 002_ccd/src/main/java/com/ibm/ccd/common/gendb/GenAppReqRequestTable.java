/*
 * Describes tapp_req_request to the schema tooling, and reads and updates its rows. The static
 * block fills shared maps with column, table and index metadata, and the IGenDBTable getters hand
 * these maps back directly. Each finder sends a named query through the context's DB layer, with
 * separate int and string parameter arrays, and passes the single inst() object as the row
 * processor. That processor's process loop calls processRecord once per row, which turns SQL NULLs
 * into the *_DEFAULT_VALUE fields. It collects the beans into a GenAppReqRequest[], and callers
 * cast the result to that type.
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Schema description and row access for tapp_req_request.
 * An approval request: the requester asks the approver to let a job (e.g. a syndication) run;
 * params holds the job parameters in flattened form.
 */
public class GenAppReqRequestTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tapp_req_request";
   }

   public ArrayList getColumns()
   {
      return GenAppReqRequestTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenAppReqRequestTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenAppReqRequestTable.indexList;
   }

   /**
    * Looks up by the upper-case key used in indexInfo. "IAPP_REQ_1" finds its entry, while
    * "iapp_req_1" or an unknown name returns null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenAppReqRequestTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Every index declared below is NON_UNIQUE_INDEX, so this is false for each of them. It is also
    * false for an unknown name, because null matches neither string.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared list itself, which holds upper-case column names, e.g. [REQ_CMP_ID,
      // REQ_ID] for IAPP_REQ_0. An unknown name gives null.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenAppReqRequestTable.tableInfo) {
          return (String)GenAppReqRequestTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The statement keeps a {0} slot after the column list, and this class leaves it unfilled.
    */
   public String getCreateSql()
   {
      if (null != GenAppReqRequestTable.tableInfo) {
          return (String)GenAppReqRequestTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenAppReqRequestTable.tableInfo) {
          return (String)GenAppReqRequestTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenAppReqRequestTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenAppReqRequestTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five collections are static, filled once by the block below and returned by reference
    * from the getters. A caller that changes one changes it for every user of this class.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   /**
    * Holds one map per column with NAME, TYPE and LENGTH keys. The order is the same as the
    * CREATE_STMT columns and as the positions read in processRecord.
    */
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // req_id number(9, 0)
      info = new HashMap();
      info.put("NAME","req_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // req_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","req_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // req_requester_id number(9, 0)
      info = new HashMap();
      info.put("NAME","req_requester_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // req_approver_id number(9, 0)
      info = new HashMap();
      info.put("NAME","req_approver_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // req_status varchar2(20)
      info = new HashMap();
      info.put("NAME","req_status");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // req_request_date date
      info = new HashMap();
      info.put("NAME","req_request_date");
      info.put("TYPE","date");
      // A date column has no length, so LENGTH holds the empty string rather than being left out.
      info.put("LENGTH","");
      tableColumns.add(info);

      // req_request_txt varchar2(4000)
      info = new HashMap();
      info.put("NAME","req_request_txt");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // req_params varchar2(4000)
      info = new HashMap();
      info.put("NAME","req_params");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tapp_req_request cascade constraints;");
     // req_id is the only column declared not null. Every other column may hold NULL, and
     // processRecord maps those to the defaults.
     tableInfo.put("CREATE_STMT", "\n create table tapp_req_request\n ( \n     req_id                        number(9, 0) not null,\n     req_cmp_id                    number(9, 0),\n     req_requester_id              number(9, 0),\n     req_approver_id               number(9, 0),\n     req_status                    varchar2(20),\n     req_request_date              date,\n     req_request_txt               varchar2(4000),\n     req_params                    varchar2(4000)\n ) {0};\n \n ");
     // Drops the short synonym req before creating it again.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym req;\n create synonym req for tapp_req_request;\n \n ");

     ArrayList indexColumns;
     // iapp_req_0 (req_cmp_id, req_id)
     indexColumns = new ArrayList();
     indexColumns.add("REQ_CMP_ID");
     indexColumns.add("REQ_ID");
     // The column list goes into indexes and the name into indexList, whose order follows the
     // order of declaration here. indexInfo gets the type and the SQL under the same upper-case
     // key.
     GenAppReqRequestTable.indexes.put("IAPP_REQ_0", indexColumns);
     GenAppReqRequestTable.indexList.add("IAPP_REQ_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iapp_req_0;");
     // Leads with req_cmp_id and then req_id, the same pair that getById filters on.
     indexStructure.put("CREATE_STMT", "create index iapp_req_0 on tapp_req_request (\n         req_cmp_id,\n         req_id\n )\n {0};");
     GenAppReqRequestTable.indexInfo.put("IAPP_REQ_0", indexStructure);

     // iapp_req_1 (req_approver_id)
     indexColumns = new ArrayList();
     indexColumns.add("REQ_APPROVER_ID");
     GenAppReqRequestTable.indexes.put("IAPP_REQ_1", indexColumns);
     GenAppReqRequestTable.indexList.add("IAPP_REQ_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iapp_req_1;");
     indexStructure.put("CREATE_STMT", "create index iapp_req_1 on tapp_req_request (\n         req_approver_id\n )\n {0};");
     GenAppReqRequestTable.indexInfo.put("IAPP_REQ_1", indexStructure);

     // iapp_req_2 (req_requester_id)
     indexColumns = new ArrayList();
     indexColumns.add("REQ_REQUESTER_ID");
     GenAppReqRequestTable.indexes.put("IAPP_REQ_2", indexColumns);
     GenAppReqRequestTable.indexList.add("IAPP_REQ_2");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iapp_req_2;");
     indexStructure.put("CREATE_STMT", "create index iapp_req_2 on tapp_req_request (\n         req_requester_id\n )\n {0};");
     GenAppReqRequestTable.indexInfo.put("IAPP_REQ_2", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     REQUESTER_ID_DEFAULT_VALUE = -1;
     APPROVER_ID_DEFAULT_VALUE = -1;
     STATUS_DEFAULT_VALUE = "";
     REQUEST_DATE_DEFAULT_VALUE = null;
     REQUEST_TXT_DEFAULT_VALUE = "";
     PARAMS_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenAppReqRequest.EMPTY_ARRAY;

   /**
    * The single row processor returned by inst(). Static initializers run in text order, so it is
    * created after the block above has set the defaults.
    */
   private static GenAppReqRequestTable _inst = new GenAppReqRequestTable();

   /**
    * Values put into a bean when a column is SQL NULL: -1 for the ids, the empty string for text
    * and null for the date.
    */
   public static int ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static int REQUESTER_ID_DEFAULT_VALUE;
   public static int APPROVER_ID_DEFAULT_VALUE;
   public static String STATUS_DEFAULT_VALUE;
   public static Date REQUEST_DATE_DEFAULT_VALUE;
   public static String REQUEST_TXT_DEFAULT_VALUE;
   public static String PARAMS_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenAppReqRequest, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Timing covers the row loop and the array conversion, under the same label the other table
      // processors here use.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // With no rows this still yields an empty GenAppReqRequest[], never null, which is why
      // getById can simply test the length.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenAppReqRequest from the current row, using the defaults for SQL NULLs
   public static GenAppReqRequest processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so only a 0 triggers the wasNull check. A NULL req_cmp_id
      // becomes -1, while a stored 0 stays 0.
      int intVal;
      String strVal;
      // The date column is read with getTimestamp so the value carries a time as well as a date.
      // It is then copied into a plain java.util.Date through getTime.
      Timestamp dateVal;

      // The columns are read by position, in the column order of tapp_req_request.
      GenAppReqRequest rowValue =
          new GenAppReqRequest(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? REQUESTER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? APPROVER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? STATUS_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(6)) == null ? REQUEST_DATE_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(7)) == null ? REQUEST_TXT_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(8)) == null ? PARAMS_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getById
    * Returns the first row (or null) where req_cmp_id = cmpId and req_id = id
    */
   public static GenAppReqRequest getById(AustinContext ctx, int cmpId, int id)
      throws AustinException
   {
      // cmpId comes before id, matching the order of the conditions described above and the
      // leading columns of IAPP_REQ_0.
      int[] aiParams = {
          cmpId,
          id
      };
      // This query takes only int parameters, so the string and object arrays are null.
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenAppReqRequest'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_APP_REQ_REQUEST_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because inst().process builds its array from a GenAppReqRequest[] template.
      GenAppReqRequest[] res = (GenAppReqRequest[])q.execute(GenAppReqRequestTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByApprover
    * Returns the rows where req_approver_id = approverId and req_cmp_id = cmpId order by
    * req_request_date desc
    */
   public static GenAppReqRequest[] getByApprover(AustinContext ctx, int approverId, int cmpId)
      throws AustinException
   {
      // approverId comes first here, unlike getById where the company id leads. IAPP_REQ_1 covers
      // req_approver_id.
      int[] aiParams = {
          approverId,
          cmpId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByApprover' on 'GenAppReqRequest'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_APP_REQ_REQUEST_GETBYAPPROVER,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // Returns an empty array, not null, when the approver has no requests in that company.
      GenAppReqRequest[] res = (GenAppReqRequest[])q.execute(GenAppReqRequestTable.inst());

      return res;
   }

   /*
    * getByRequester
    * Returns the rows where req_requester_id = requesterId and req_cmp_id = cmpId order by
    * req_request_date desc
    */
   public static GenAppReqRequest[] getByRequester(AustinContext ctx, int requesterId, int cmpId)
      throws AustinException
   {
      // Same shape as getByApprover but keyed on the requester, a column covered by IAPP_REQ_2.
      int[] aiParams = {
          requesterId,
          cmpId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByRequester' on 'GenAppReqRequest'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_APP_REQ_REQUEST_GETBYREQUESTER,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenAppReqRequest[] res = (GenAppReqRequest[])q.execute(GenAppReqRequestTable.inst());

      return res;
   }

   /*
    * updateInfo
    * Updates: set req_cmp_id = cmpId, req_requester_id = requesterId, req_status = status,
    * req_request_date = requestDate, req_request_txt = requestTxt, req_params = params where
    * req_id = id
    */
   public static int updateInfo(AustinContext ctx, GenAppReqRequest argVal)
      throws AustinException
   {
      GenAppReqRequest value = argVal;
      // The id goes last, as the key of the where clause. req_approver_id is not among the values,
      // so this update never changes the approver.
      int[] aiParams = {
          value.getCmpId(),
          value.getRequesterId(),
          value.getId()
      };
      // The date travels as a string made by the context's date formatter, in the string array
      // next to the three text columns.
      String[] asParams = {
          value.getStatus(),
          ctx.getDateContext().formatJava4DBDateTime(value.getRequestDate()),
          value.getRequestTxt(),
          value.getParams()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateInfo' on 'GenAppReqRequest'.";

      // The result is returned as is, so a 0 from executeUpdate is not turned into an exception
      // here.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_APP_REQ_REQUEST_UPDATEINFO,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
