/*
 * Describes the table tctg_fee_feed and reads and deletes its rows. A static block builds the
 * metadata once: fifteen column entries in table order, the drop, create and synonym DDL, the
 * unique key fee_0_uk and the index ictg_fee_0, followed by the values that stand in for SQL
 * NULLs. The IGenDBTable getters look this metadata up, and each query method sends its parameters
 * to a named query from QueryXML. The shared instance from inst() then turns the result set into
 * GenCtgFeeFeed objects through processRecord.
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
 * Schema description and row access for tctg_fee_feed.
 * An import (feed): which file spec is mapped by which spec map into which catalog or hierarchy,
 * and the jobs that fetch and load it.
 */
public class GenCtgFeeFeedTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_fee_feed";
   }

   public ArrayList getColumns()
   {
      return GenCtgFeeFeedTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgFeeFeedTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgFeeFeedTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are upper-case, so "FEE_0_UK" gives "UNIQUE_KEY" and "ICTG_FEE_0" gives
      // "NON_UNIQUE_INDEX"; any other spelling returns null.
      HashMap indexStructure = (HashMap)GenCtgFeeFeedTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // True for FEE_0_UK, whose type is UNIQUE_KEY, and false for ICTG_FEE_0 and for any unknown
      // name.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns ["FEE_FEED_ID"] for FEE_0_UK and ["FEE_COMPANY_ID", "FEE_NAME"] for ICTG_FEE_0, or
      // null for any other name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgFeeFeedTable.tableInfo) {
          return (String)GenCtgFeeFeedTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgFeeFeedTable.tableInfo) {
          return (String)GenCtgFeeFeedTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgFeeFeedTable.tableInfo) {
          return (String)GenCtgFeeFeedTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgFeeFeedTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgFeeFeedTable.indexInfo.get(indexName);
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

      // fee_0_uk unique key
      indexStructure = new HashMap();
      // The unique key's type and DDL are stored here, but its columns and list entry are added
      // only at the end of this block; all three parts are needed before the getters report it
      // fully.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tctg_fee_feed drop \n     constraint fee_0_uk;");
      // The same constraint also appears inside CREATE_STMT below, so it is written once as part
      // of the create statement and once as its own statement.
      indexStructure.put("CREATE_STMT", "alter table tctg_fee_feed add \n     constraint fee_0_uk\n         unique (fee_feed_id);");
      GenCtgFeeFeedTable.indexInfo.put("FEE_0_UK", indexStructure);

      HashMap info;
      // fee_feed_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fee_feed_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // The fifteen entries follow table order; processRecord reads result columns 1 to 15 in that
      // same order.
      tableColumns.add(info);

      // fee_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fee_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fee_name varchar2(255)
      info = new HashMap();
      info.put("NAME","fee_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // fee_feed_type varchar2(50)
      info = new HashMap();
      info.put("NAME","fee_feed_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // fee_feed_semantics varchar2(50)
      info = new HashMap();
      info.put("NAME","fee_feed_semantics");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // fee_file_spec_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fee_file_spec_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fee_spec_map_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fee_spec_map_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fee_ctg_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fee_ctg_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fee_ctr_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fee_ctr_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fee_object_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fee_object_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fee_fetch_job_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fee_fetch_job_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fee_load_job_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fee_load_job_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fee_script_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","fee_script_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // fee_charset_name varchar2(100)
      info = new HashMap();
      info.put("NAME","fee_charset_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","100");
      tableColumns.add(info);

      // fee_extra_attribs varchar2(4000)
      info = new HashMap();
      info.put("NAME","fee_extra_attribs");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_fee_feed cascade constraints;");
     // Only fee_feed_id is declared not null; every other column may be NULL and is read back as
     // -1 or "". The {0} slot before the closing semicolon is left for the caller to fill.
     tableInfo.put("CREATE_STMT", "\n create table tctg_fee_feed\n ( \n     fee_feed_id                   number(9, 0) not null,\n     fee_company_id                number(9, 0),\n     fee_name                      varchar2(255),\n     fee_feed_type                 varchar2(50),\n     fee_feed_semantics            varchar2(50),\n     fee_file_spec_id              number(9, 0),\n     fee_spec_map_id               number(9, 0),\n     fee_ctg_id                    number(9, 0),\n     fee_ctr_id                    number(9, 0),\n     fee_object_group_id           number(9, 0),\n     fee_fetch_job_id              number(9, 0),\n     fee_load_job_id               number(9, 0),\n     fee_script_path               varchar2(2000),\n     fee_charset_name              varchar2(100),\n     fee_extra_attribs             varchar2(4000),\n     constraint fee_0_uk\n         unique (fee_feed_id)\n ) {0};\n \n ");
     // Drops synonym fee and then creates it again for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym fee;\n create synonym fee for tctg_fee_feed;\n \n ");

     ArrayList indexColumns;
     // ictg_fee_0 (fee_company_id, fee_name)
     indexColumns = new ArrayList();
     indexColumns.add("FEE_COMPANY_ID");
     indexColumns.add("FEE_NAME");
     // ICTG_FEE_0 is added to indexList before FEE_0_UK, so the list order is that non-unique
     // index first and the unique key second.
     GenCtgFeeFeedTable.indexes.put("ICTG_FEE_0", indexColumns);
     GenCtgFeeFeedTable.indexList.add("ICTG_FEE_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_fee_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_fee_0 on tctg_fee_feed (\n         fee_company_id,\n         fee_name\n )\n {0};");
     GenCtgFeeFeedTable.indexInfo.put("ICTG_FEE_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("FEE_FEED_ID");
     GenCtgFeeFeedTable.indexes.put("FEE_0_UK", indexColumns);
     // Completes the unique key's registration started at the top of this block, giving it a
     // column list and a place in indexList.
     GenCtgFeeFeedTable.indexList.add("FEE_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     FEED_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     FEED_TYPE_DEFAULT_VALUE = "";
     FEED_SEMANTICS_DEFAULT_VALUE = "";
     FILE_SPEC_ID_DEFAULT_VALUE = -1;
     SPEC_MAP_ID_DEFAULT_VALUE = -1;
     CTG_ID_DEFAULT_VALUE = -1;
     CTR_ID_DEFAULT_VALUE = -1;
     OBJECT_GROUP_ID_DEFAULT_VALUE = -1;
     FETCH_JOB_ID_DEFAULT_VALUE = -1;
     LOAD_JOB_ID_DEFAULT_VALUE = -1;
     SCRIPT_PATH_DEFAULT_VALUE = "";
     CHARSET_NAME_DEFAULT_VALUE = "";
     EXTRA_ATTRIBS_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgFeeFeed.EMPTY_ARRAY;

   /**
    * Built after the static block in textual order; every query method passes it to execute as the
    * row processor.
    */
   private static GenCtgFeeFeedTable _inst = new GenCtgFeeFeedTable();

   /**
    * Assigned in the static block above; an initialiser written here would run after that block
    * and replace its value.
    */
   public static int FEED_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String FEED_TYPE_DEFAULT_VALUE;
   public static String FEED_SEMANTICS_DEFAULT_VALUE;
   public static int FILE_SPEC_ID_DEFAULT_VALUE;
   public static int SPEC_MAP_ID_DEFAULT_VALUE;
   public static int CTG_ID_DEFAULT_VALUE;
   public static int CTR_ID_DEFAULT_VALUE;
   public static int OBJECT_GROUP_ID_DEFAULT_VALUE;
   public static int FETCH_JOB_ID_DEFAULT_VALUE;
   public static int LOAD_JOB_ID_DEFAULT_VALUE;
   public static String SCRIPT_PATH_DEFAULT_VALUE;
   public static String CHARSET_NAME_DEFAULT_VALUE;
   public static String EXTRA_ATTRIBS_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgFeeFeed, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The begin and end calls bracket the full read loop, so the performance log times all rows
      // together.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The typed empty array makes toArray return GenCtgFeeFeed[], which the query methods cast;
      // a result with no rows gives length zero.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgFeeFeed from the current row, using the defaults for SQL NULLs
   public static GenCtgFeeFeed processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for NULL, so wasNull is checked only when the value is 0. A NULL
      // fee_load_job_id thus becomes -1, while a stored 0 stays 0. Strings that come back null
      // become "".
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_fee_feed.
      GenCtgFeeFeed rowValue =
          new GenCtgFeeFeed(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? FEED_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? FEED_TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? FEED_SEMANTICS_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? FILE_SPEC_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? SPEC_MAP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? CTG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(9)) == 0 ? (rs.wasNull() ? CTR_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(10)) == 0 ? (rs.wasNull() ? OBJECT_GROUP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(11)) == 0 ? (rs.wasNull() ? FETCH_JOB_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(12)) == 0 ? (rs.wasNull() ? LOAD_JOB_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(13)) == null ? SCRIPT_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(14)) == null ? CHARSET_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(15)) == null ? EXTRA_ATTRIBS_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getById
    * Returns the first row (or null) where fee_feed_id = feedId
    */
   public static GenCtgFeeFeed getById(AustinContext ctx, int feedId)
      throws AustinException
   {
      // The only parameter is the id covered by the unique key fee_0_uk, so at most one row can
      // match.
      int[] aiParams = {
          feedId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenCtgFeeFeed'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_FEE_FEED_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds a GenCtgFeeFeed[]; an empty result gives length
      // zero, which the return below turns into null.
      GenCtgFeeFeed[] res = (GenCtgFeeFeed[])q.execute(GenCtgFeeFeedTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where fee_company_id = companyId and fee_name = name
    */
   public static GenCtgFeeFeed getByName(AustinContext ctx, int companyId, String name)
      throws AustinException
   {
      // Company id and name are the two columns of ictg_fee_0, which is not unique, so several
      // rows may match; only the first row the query returns is kept.
      int[] aiParams = {
          companyId
      };
      // The name goes to the query as given, without the 255-character check the bean applies.
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenCtgFeeFeed'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_FEE_FEED_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgFeeFeed[] res = (GenCtgFeeFeed[])q.execute(GenCtgFeeFeedTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByCtgIdCatTreeId
    * Deletes the rows where fee_company_id = companyId and fee_ctg_id = ctgId and fee_ctr_id =
    * ctrId
    */
   public static int delByCtgIdCatTreeId(AustinContext ctx, int companyId, int ctgId, int ctrId)
      throws AustinException
   {
      // All three ids must match for a row to be deleted: the company id, the catalog id and the
      // hierarchy id.
      int[] aiParams = {
          companyId,
          ctgId,
          ctrId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByCtgIdCatTreeId' on 'GenCtgFeeFeed'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_FEE_FEED_DELBYCTGIDCATTREEID,
          aiParams, asParams, aoParams, error);
      // Returns the number of deleted rows, and zero rows is not treated as an error.
      return resUpd;
   }

}
