/*
 * Describes the tsec_cvd_ctg_view_detail table to schema tooling through IGenDBTable, and turns
 * its query rows into GenSecCvdCtgViewDetail arrays through IRsProcessor. The static block fills
 * the shared column list, index maps and DDL strings once, at class load, and every instance reads
 * the same static data. Each static query method builds a named QueryXML query from int and string
 * parameter arrays and runs it with the shared processor from inst(). process and processRecord
 * then turn the rows into a typed array.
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
 * Schema description and row access for tsec_cvd_ctg_view_detail.
 * The attribute collections of a sub view of a view, with how they are shown (E editable, V view
 * only) and in which order.
 */
public class GenSecCvdCtgViewDetailTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_cvd_ctg_view_detail";
   }

   public ArrayList getColumns()
   {
      return GenSecCvdCtgViewDetailTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecCvdCtgViewDetailTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecCvdCtgViewDetailTable.indexList;
   }

   /**
    * Looks the name up in indexInfo, which is keyed by upper-case names such as ISEC_CVD_0. An
    * unknown or lower-case name gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCvdCtgViewDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Both indexes of this table are registered as NON_UNIQUE_INDEX, so this returns false for
      // each of them and for unknown names.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Keys are upper-case index names and each list holds upper-case column names in index
      // order. For example, ISEC_CVD_0 gives CVD_COMPANY_ID then CVD_VIEW_ID, and an unknown name
      // yields null.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSecCvdCtgViewDetailTable.tableInfo) {
          return (String)GenSecCvdCtgViewDetailTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecCvdCtgViewDetailTable.tableInfo) {
          return (String)GenSecCvdCtgViewDetailTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecCvdCtgViewDetailTable.tableInfo) {
          return (String)GenSecCvdCtgViewDetailTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCvdCtgViewDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCvdCtgViewDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These collections are shared by every instance and filled by the static block below. They
    * must stay declared above that block, because static initializers run in text order and the
    * block would otherwise find them null.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // Columns are added in table order, which is the order processRecord reads by position. A
      // new column has to go at the same position in both places.
      HashMap info;
      // cvd_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cvd_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cvd_view_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cvd_view_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cvd_sub_view_type varchar2(20)
      info = new HashMap();
      info.put("NAME","cvd_sub_view_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // cvd_sub_view_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cvd_sub_view_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cvd_attr_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cvd_attr_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cvd_viewable char
      info = new HashMap();
      info.put("NAME","cvd_viewable");
      info.put("TYPE","char");
      // The char column has no declared length, so its length is recorded as an empty string.
      info.put("LENGTH","");
      tableColumns.add(info);

      // cvd_order number(9, 0)
      info = new HashMap();
      info.put("NAME","cvd_order");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_cvd_ctg_view_detail cascade constraints;");
     // Only the company id and view id are declared not null. The {0} after the column list is
     // left as it is and is not filled in here.
     tableInfo.put("CREATE_STMT", "\n create table tsec_cvd_ctg_view_detail\n ( \n     cvd_company_id                number(9, 0) not null,\n     cvd_view_id                   number(9, 0) not null,\n     cvd_sub_view_type             varchar2(20),\n     cvd_sub_view_id               number(9, 0),\n     cvd_attr_group_id             number(9, 0),\n     cvd_viewable                  char,\n     cvd_order                     number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cvd;\n create synonym cvd for tsec_cvd_ctg_view_detail;\n \n ");

     ArrayList indexColumns;
     // isec_cvd_0 (cvd_company_id, cvd_view_id)
     indexColumns = new ArrayList();
     indexColumns.add("CVD_COMPANY_ID");
     indexColumns.add("CVD_VIEW_ID");
     // Each index is stored under the same upper-case name in indexes and in indexInfo. indexList
     // keeps registration order, so ISEC_CVD_0 comes before ISEC_CVD_1.
     GenSecCvdCtgViewDetailTable.indexes.put("ISEC_CVD_0", indexColumns);
     GenSecCvdCtgViewDetailTable.indexList.add("ISEC_CVD_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_cvd_0;");
     // Covers company id then view id, the columns that getByViewIdSubView and delByViewId filter
     // on first.
     indexStructure.put("CREATE_STMT", "create index isec_cvd_0 on tsec_cvd_ctg_view_detail (\n         cvd_company_id,\n         cvd_view_id\n )\n {0};");
     GenSecCvdCtgViewDetailTable.indexInfo.put("ISEC_CVD_0", indexStructure);

     // isec_cvd_1 (cvd_attr_group_id)
     indexColumns = new ArrayList();
     indexColumns.add("CVD_ATTR_GROUP_ID");
     GenSecCvdCtgViewDetailTable.indexes.put("ISEC_CVD_1", indexColumns);
     GenSecCvdCtgViewDetailTable.indexList.add("ISEC_CVD_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_cvd_1;");
     indexStructure.put("CREATE_STMT", "create index isec_cvd_1 on tsec_cvd_ctg_view_detail (\n         cvd_attr_group_id\n )\n {0};");
     GenSecCvdCtgViewDetailTable.indexInfo.put("ISEC_CVD_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     VIEW_ID_DEFAULT_VALUE = -1;
     SUB_VIEW_TYPE_DEFAULT_VALUE = "";
     SUB_VIEW_ID_DEFAULT_VALUE = -1;
     ATTR_GROUP_ID_DEFAULT_VALUE = -1;
     VIEWABLE_DEFAULT_VALUE = ' ';
     ORDER_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecCvdCtgViewDetail.EMPTY_ARRAY;

   /**
    * A single processor instance, created after the static block has run and returned by inst()
    * for every query. It keeps no per-call state, because process holds its rows in a local list.
    */
   private static GenSecCvdCtgViewDetailTable _inst = new GenSecCvdCtgViewDetailTable();

   /**
    * These are assigned only in the static block, and processRecord substitutes them for SQL
    * NULLs. Being public and not final, a change to one affects every later row read.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int VIEW_ID_DEFAULT_VALUE;
   public static String SUB_VIEW_TYPE_DEFAULT_VALUE;
   public static int SUB_VIEW_ID_DEFAULT_VALUE;
   public static int ATTR_GROUP_ID_DEFAULT_VALUE;
   public static char VIEWABLE_DEFAULT_VALUE;
   public static int ORDER_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecCvdCtgViewDetail, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord never returns null, so each row yields exactly one element and the null
      // check drops nothing.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The typed empty array makes toArray return a GenSecCvdCtgViewDetail[] of the right size,
      // which is what lets callers cast the result. No rows gives a zero-length array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecCvdCtgViewDetail from the current row, using the defaults for SQL NULLs
   public static GenSecCvdCtgViewDetail processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so a 0 is rechecked with wasNull. A NULL cvd_order gives
      // ORDER_DEFAULT_VALUE, -1, while a stored 0 stays 0. For cvd_viewable, NULL or an empty
      // string gives ' '; otherwise the first character is used, so "E" gives 'E'.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsec_cvd_ctg_view_detail.
      GenSecCvdCtgViewDetail rowValue =
          new GenSecCvdCtgViewDetail(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? VIEW_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? SUB_VIEW_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? SUB_VIEW_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(6)) == null || strVal.length() == 0 ? VIEWABLE_DEFAULT_VALUE : strVal.charAt(0)),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? ORDER_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getByViewIdSubView
    * Returns the rows where cvd_company_id = companyId and cvd_view_id = viewId and
    * cvd_sub_view_type = subViewType and cvd_sub_view_id = subViewId order by cvd_order
    */
   public static GenSecCvdCtgViewDetail[] getByViewIdSubView(AustinContext ctx, int companyId, int viewId, String subViewType, int subViewId)
      throws AustinException
   {
      // companyId, viewId and subViewId go in the int array and subViewType in the string array,
      // each in the order shown. The query named by the QueryXML constant decides how they are
      // bound.
      int[] aiParams = {
          companyId,
          viewId,
          subViewId
      };
      String[] asParams = {
          subViewType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByViewIdSubView' on 'GenSecCvdCtgViewDetail'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_CVD_CTG_VIEW_DETAIL_GETBYVIEWIDSUBVIEW,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from GenSecCvdCtgViewDetail.EMPTY_ARRAY.
      // No matching rows gives an empty array, not null.
      GenSecCvdCtgViewDetail[] res = (GenSecCvdCtgViewDetail[])q.execute(GenSecCvdCtgViewDetailTable.inst());

      return res;
   }

   /*
    * delByViewId
    * Deletes the rows where cvd_company_id = companyId and cvd_view_id = viewId
    */
   public static int delByViewId(AustinContext ctx, int companyId, int viewId)
      throws AustinException
   {
      // Only company and view id are given, so rows of every sub view type and sub view of that
      // view are matched.
      int[] aiParams = {
          companyId,
          viewId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByViewId' on 'GenSecCvdCtgViewDetail'.";

      // The int comes straight from the context's executeUpdate, which also receives the error
      // text. Unlike the query method, no result-set processor is involved.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_CVD_CTG_VIEW_DETAIL_DELBYVIEWID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
