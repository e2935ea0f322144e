/*
 * Maps the web service table to and from GenWbsWbsWebservice beans and describes its schema and
 * indexes. A static block run at class load fills the column list, the table's drop, create and
 * synonym SQL, and two index entries, a non-unique index on company and name and the unique key on
 * the id, and the IGenDBTable getters read from those maps. Queries run with the shared inst()
 * processor, which turns each row into a bean through processRecord, putting defaults in place of
 * SQL NULLs. New ids come from getSequence, which hands out a block of ids per database call under
 * a class-wide lock, and insert uses it for rows that arrive without an id.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for twbs_wbs_webservice.
 * A web service a company offers, run by a script.
 */
public class GenWbsWbsWebserviceTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twbs_wbs_webservice";
   }

   public ArrayList getColumns()
   {
      return GenWbsWbsWebserviceTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWbsWbsWebserviceTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWbsWbsWebserviceTable.indexList;
   }

   /**
    * Keys are upper case: "WBS_0_UK" yields "UNIQUE_KEY" and "IWBS_WBS_0" yields
    * "NON_UNIQUE_INDEX"; any other name, lower-case ones included, yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenWbsWbsWebserviceTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * WBS_0_UK counts as unique through its UNIQUE_KEY type; IWBS_WBS_0 and unknown names give
    * false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the shared static list, e.g. ["WBS_CMP_ID", "WBS_NAME"] in index order for
    * "IWBS_WBS_0", so changes by a caller are seen by every user of the class; unknown names give
    * null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenWbsWbsWebserviceTable.tableInfo) {
          return (String)GenWbsWbsWebserviceTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWbsWbsWebserviceTable.tableInfo) {
          return (String)GenWbsWbsWebserviceTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWbsWbsWebserviceTable.tableInfo) {
          return (String)GenWbsWbsWebserviceTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWbsWbsWebserviceTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWbsWbsWebserviceTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Declared ahead of the static block so they exist when it runs; static initializers execute in
    * textual order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // wbs_0_uk unique key
      indexStructure = new HashMap();
      // The unique key's SQL uses alter table add or drop constraint rather than create or drop
      // index, since it is a table constraint that the create statement also declares inline.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table twbs_wbs_webservice drop \n     constraint wbs_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table twbs_wbs_webservice add \n     constraint wbs_0_uk\n         unique (wbs_id);");
      GenWbsWbsWebserviceTable.indexInfo.put("WBS_0_UK", indexStructure);

      HashMap info;
      // wbs_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wbs_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Number columns carry precision and scale together in LENGTH as one string, "9, 0" here.
      tableColumns.add(info);

      // wbs_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","wbs_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // wbs_name varchar2(100)
      info = new HashMap();
      info.put("NAME","wbs_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","100");
      tableColumns.add(info);

      // wbs_implclass varchar2(2000)
      info = new HashMap();
      info.put("NAME","wbs_implclass");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // wbs_desc varchar2(2000)
      info = new HashMap();
      info.put("NAME","wbs_desc");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // wbs_url varchar2(2000)
      info = new HashMap();
      info.put("NAME","wbs_url");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // wbs_wsdl_url varchar2(2000)
      info = new HashMap();
      info.put("NAME","wbs_wsdl_url");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // wbs_wsdl_doc_path varchar2(100)
      info = new HashMap();
      info.put("NAME","wbs_wsdl_doc_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","100");
      tableColumns.add(info);

      // wbs_wsdd_doc_path varchar2(100)
      info = new HashMap();
      info.put("NAME","wbs_wsdd_doc_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","100");
      tableColumns.add(info);

      // wbs_protocol varchar2(50)
      info = new HashMap();
      info.put("NAME","wbs_protocol");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // wbs_style varchar2(50)
      info = new HashMap();
      info.put("NAME","wbs_style");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // wbs_impl_script_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","wbs_impl_script_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // wbs_store_incoming varchar2(1)
      info = new HashMap();
      info.put("NAME","wbs_store_incoming");
      info.put("TYPE","varchar2");
      info.put("LENGTH","1");
      tableColumns.add(info);

      // wbs_store_outgoing varchar2(1)
      info = new HashMap();
      info.put("NAME","wbs_store_outgoing");
      info.put("TYPE","varchar2");
      info.put("LENGTH","1");
      tableColumns.add(info);

      // wbs_deployed varchar2(1)
      info = new HashMap();
      info.put("NAME","wbs_deployed");
      info.put("TYPE","varchar2");
      info.put("LENGTH","1");
      tableColumns.add(info);

      // wbs_auth_required varchar2(1)
      info = new HashMap();
      info.put("NAME","wbs_auth_required");
      info.put("TYPE","varchar2");
      info.put("LENGTH","1");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twbs_wbs_webservice cascade constraints;");
     // The create text declares wbs_0_uk inline and ends with a literal {0}, which getCreateSql
     // returns unformatted.
     tableInfo.put("CREATE_STMT", "\n create table twbs_wbs_webservice\n ( \n     wbs_id                        number(9, 0) not null,\n     wbs_cmp_id                    number(9, 0),\n     wbs_name                      varchar2(100),\n     wbs_implclass                 varchar2(2000),\n     wbs_desc                      varchar2(2000),\n     wbs_url                       varchar2(2000),\n     wbs_wsdl_url                  varchar2(2000),\n     wbs_wsdl_doc_path             varchar2(100),\n     wbs_wsdd_doc_path             varchar2(100),\n     wbs_protocol                  varchar2(50),\n     wbs_style                     varchar2(50),\n     wbs_impl_script_path          varchar2(2000),\n     wbs_store_incoming            varchar2(1),\n     wbs_store_outgoing            varchar2(1),\n     wbs_deployed                  varchar2(1),\n     wbs_auth_required             varchar2(1),\n     constraint wbs_0_uk\n         unique (wbs_id)\n ) {0};\n \n ");
     // One string holding two statements: the synonym is dropped and then created again.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym wbs;\n create synonym wbs for twbs_wbs_webservice;\n \n ");

     ArrayList indexColumns;
     // iwbs_wbs_0 (wbs_cmp_id, wbs_name)
     indexColumns = new ArrayList();
     indexColumns.add("WBS_CMP_ID");
     indexColumns.add("WBS_NAME");
     GenWbsWbsWebserviceTable.indexes.put("IWBS_WBS_0", indexColumns);
     // indexList gets IWBS_WBS_0 first and WBS_0_UK second, so callers walking it see that order.
     GenWbsWbsWebserviceTable.indexList.add("IWBS_WBS_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwbs_wbs_0;");
     indexStructure.put("CREATE_STMT", "create index iwbs_wbs_0 on twbs_wbs_webservice (\n         wbs_cmp_id,\n         wbs_name\n )\n {0};");
     GenWbsWbsWebserviceTable.indexInfo.put("IWBS_WBS_0", indexStructure);

     // The unique key's column list goes into indexes and indexList only here; its type and SQL
     // were put into indexInfo at the top of the block.
     indexColumns = new ArrayList();
     indexColumns.add("WBS_ID");
     GenWbsWbsWebserviceTable.indexes.put("WBS_0_UK", indexColumns);
     GenWbsWbsWebserviceTable.indexList.add("WBS_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     // ID_DEFAULT_VALUE, set just above, is -1, and insert also treats -1 as a row with no id yet.
     CMP_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     IMPLCLASS_DEFAULT_VALUE = "";
     DESC_DEFAULT_VALUE = "";
     URL_DEFAULT_VALUE = "";
     WSDL_URL_DEFAULT_VALUE = "";
     WSDL_DOC_PATH_DEFAULT_VALUE = "";
     WSDD_DOC_PATH_DEFAULT_VALUE = "";
     PROTOCOL_DEFAULT_VALUE = "";
     STYLE_DEFAULT_VALUE = "";
     IMPL_SCRIPT_PATH_DEFAULT_VALUE = "";
     STORE_INCOMING_DEFAULT_VALUE = "";
     STORE_OUTGOING_DEFAULT_VALUE = "";
     DEPLOYED_DEFAULT_VALUE = "";
     AUTH_REQUIRED_DEFAULT_VALUE = "";
   };

   /**
    * -1 marks both sequence counters unset; since m_lastAllocatedValue also starts at -1, the
    * first getSequence call always goes to the database.
    */
   static final int UNSET_OWN_CURRENT_VALUE = -1;

   /**
    * The last id handed out by getSequence, or UNSET_OWN_CURRENT_VALUE before the first call.
    */
   private static int m_currentValue = UNSET_OWN_CURRENT_VALUE;

   /**
    * The last id of the block reserved by the latest call to the database sequence.
    */
   static int m_lastAllocatedValue = UNSET_OWN_CURRENT_VALUE;

   /**
    * The increment between each sequence allocation call.
    */
   static final int SEQUENCE_INCREMENT = 1;

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenWbsWbsWebservice.EMPTY_ARRAY;

   /**
    * One processor shared by every caller of inst(); process keeps its rows in a local list, so
    * separate queries do not share results through it.
    */
   private static GenWbsWbsWebserviceTable _inst = new GenWbsWbsWebserviceTable();

   /**
    * Public and not final, so code outside the class can change what processRecord puts in place
    * of NULLs.
    */
   public static int ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String IMPLCLASS_DEFAULT_VALUE;
   public static String DESC_DEFAULT_VALUE;
   public static String URL_DEFAULT_VALUE;
   public static String WSDL_URL_DEFAULT_VALUE;
   public static String WSDL_DOC_PATH_DEFAULT_VALUE;
   public static String WSDD_DOC_PATH_DEFAULT_VALUE;
   public static String PROTOCOL_DEFAULT_VALUE;
   public static String STYLE_DEFAULT_VALUE;
   public static String IMPL_SCRIPT_PATH_DEFAULT_VALUE;
   public static String STORE_INCOMING_DEFAULT_VALUE;
   public static String STORE_OUTGOING_DEFAULT_VALUE;
   public static String DEPLOYED_DEFAULT_VALUE;
   public static String AUTH_REQUIRED_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWbsWbsWebservice, one element for each record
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

      // The zero-length typed array makes toArray build a new GenWbsWbsWebservice[], which is why
      // the query methods below can cast the result to that type; no rows give a zero-length
      // array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWbsWbsWebservice from the current row, using the defaults for SQL NULLs
   public static GenWbsWbsWebservice processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so only a 0 is checked with wasNull, right after its own
      // getInt: a NULL wbs_cmp_id becomes CMP_ID_DEFAULT_VALUE (-1) while a stored 0 stays 0.
      // wasNull reports on the last column read, so it must stay before the next get call.
      int intVal;
      // String columns need no wasNull, since getString returns null for NULL, which is swapped
      // for that column's default, "".
      String strVal;

      // The columns are read by position, in the column order of twbs_wbs_webservice.
      GenWbsWbsWebservice rowValue =
          new GenWbsWbsWebservice(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? IMPLCLASS_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? DESC_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? URL_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? WSDL_URL_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(8)) == null ? WSDL_DOC_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(9)) == null ? WSDD_DOC_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(10)) == null ? PROTOCOL_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(11)) == null ? STYLE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(12)) == null ? IMPL_SCRIPT_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(13)) == null ? STORE_INCOMING_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(14)) == null ? STORE_OUTGOING_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(15)) == null ? DEPLOYED_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(16)) == null ? AUTH_REQUIRED_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence swbs_wbs_webservice steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // The first clause covers the first call and the second fires once the block is used up.
      // Example with a batch size of 20: the database returns 101, so 101 is handed out and
      // m_lastAllocatedValue becomes 101 + 19 * 1 = 120; later calls return 102 to 120 without a
      // query, and the call after 120 queries the sequence again.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         // The query is run with no parameter arrays.
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_WBS_WBS_WEBSERVICE_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenWbsWbsWebservice'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Anything but exactly one value, an empty result included, is an error, and the counters
         // stay as they were.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenWbsWbsWebservice'.");
         }
         m_currentValue = res[0];
         // The block spans SEQUENCE_BATCH_SIZE ids from res[0]; with a batch size of 1 the last id
         // equals the first and every call goes to the database.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Reached only while the current block has ids left; the method is synchronized on the
      // class, so two threads of this JVM cannot step the counter at once.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWbsWbsWebservice argVal)
       throws AustinException
   {
       GenWbsWbsWebservice value = argVal;
       // a row given without an id gets the next one of the sequence
       if (value.getId() == ID_DEFAULT_VALUE) {
           // setId is called on the caller's own object, not a copy, so after insert returns the
           // caller can read the id that was assigned.
           value.setId(getSequence(ctx));
       }
       String error = "Failed to insert 'GenWbsWbsWebservice' object.";

       // Two int parameters, id then company id, followed by the fourteen string columns in table
       // order.
       int[] aiParams = {
           value.getId(),
           value.getCmpId()
       };
       String[] asParams = {
           value.getName(),
           value.getImplclass(),
           value.getDesc(),
           value.getUrl(),
           value.getWsdlUrl(),
           value.getWsdlDocPath(),
           value.getWsddDocPath(),
           value.getProtocol(),
           value.getStyle(),
           value.getImplScriptPath(),
           value.getStoreIncoming(),
           value.getStoreOutgoing(),
           value.getDeployed(),
           value.getAuthRequired()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WBS_WBS_WEBSERVICE_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero rows inserted is raised as an error, so a normal return is at least 1.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByCompany
    * Returns the rows where wbs_cmp_id = cmpId order by wbs_name
    */
   public static GenWbsWbsWebservice[] getByCompany(AustinContext ctx, int cmpId)
      throws AustinException
   {
      int[] aiParams = {
          cmpId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompany' on 'GenWbsWbsWebservice'.";

      // Parameters go positionally in three arrays split by type; the unused arrays are null.
      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WBS_WBS_WEBSERVICE_GETBYCOMPANY,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The result is whatever process builds: an array, zero-length when the company has no web
      // services.
      GenWbsWbsWebservice[] res = (GenWbsWbsWebservice[])q.execute(GenWbsWbsWebserviceTable.inst());

      return res;
   }

   /*
    * getWebServiceByName
    * Returns the first row (or null) where wbs_name = name
    */
   public static GenWbsWbsWebservice getWebServiceByName(AustinContext ctx, String name)
      throws AustinException
   {
      int[] aiParams = null;
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getWebServiceByName' on 'GenWbsWbsWebservice'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // All matching rows are read even though at most the first one is returned.
      GenWbsWbsWebservice[] res = (GenWbsWbsWebservice[])q.execute(GenWbsWbsWebserviceTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getWebServiceByCompanyAndId
    * Returns the first row (or null) where wbs_cmp_id = cmpId and wbs_id = id
    */
   public static GenWbsWbsWebservice getWebServiceByCompanyAndId(AustinContext ctx, int cmpId, int id)
      throws AustinException
   {
      // Both values must match; the company id comes first in the parameters, then the id.
      int[] aiParams = {
          cmpId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getWebServiceByCompanyAndId' on 'GenWbsWbsWebservice'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WBS_WBS_WEBSERVICE_GETWEBSERVICEBYCOMPANYANDID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWbsWbsWebservice[] res = (GenWbsWbsWebservice[])q.execute(GenWbsWbsWebserviceTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * updateAllById
    * Updates: set wbs_name = name, wbs_implclass = implclass, wbs_desc = desc, wbs_url = url,
    * wbs_wsdl_url = wsdlUrl, wbs_wsdl_doc_path = wsdlDocPath, wbs_wsdd_doc_path = wsddDocPath,
    * wbs_protocol = protocol, wbs_style = style, wbs_impl_script_path = implScriptPath,
    * wbs_store_incoming = storeIncoming, wbs_store_outgoing = storeOutgoing, wbs_deployed =
    * deployed, wbs_auth_required = authRequired where wbs_id = id
    */
   public static int updateAllById(AustinContext ctx, GenWbsWbsWebservice argVal)
      throws AustinException
   {
      GenWbsWbsWebservice value = argVal;
      // Only the id is an int parameter: wbs_cmp_id is neither set nor matched, so this update
      // cannot move a service to another company.
      int[] aiParams = {
          value.getId()
      };
      String[] asParams = {
          value.getName(),
          value.getImplclass(),
          value.getDesc(),
          value.getUrl(),
          value.getWsdlUrl(),
          value.getWsdlDocPath(),
          value.getWsddDocPath(),
          value.getProtocol(),
          value.getStyle(),
          value.getImplScriptPath(),
          value.getStoreIncoming(),
          value.getStoreOutgoing(),
          value.getDeployed(),
          value.getAuthRequired()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updateAllById' on 'GenWbsWbsWebservice'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WBS_WBS_WEBSERVICE_UPDATEALLBYID,
          aiParams, asParams, aoParams, error);
      // Returns the count of updated rows unchecked; 0 means no row has that id, and no error is
      // raised.
      return resUpd;
   }

   /*
    * delByCompanyAndId
    * Deletes the rows where wbs_cmp_id = cmpId and wbs_id = id
    */
   public static int delByCompanyAndId(AustinContext ctx, int cmpId, int id)
      throws AustinException
   {
      // An id that belongs to a different company than cmpId deletes nothing and returns 0.
      int[] aiParams = {
          cmpId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByCompanyAndId' on 'GenWbsWbsWebservice'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WBS_WBS_WEBSERVICE_DELBYCOMPANYANDID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
