/*
 * Describes tctg_cad_category_detail to schema tooling through IGenDBTable and turns its rows into
 * GenCtgCadCategoryDetail beans through IRsProcessor. The static block fills shared column, DDL
 * and index maps once at class load; the schema getters only read them. Queries run through
 * ctx.getDBContext(): getByIdVersion executes a QueryXML statement with the singleton from inst()
 * as processor, whose process loops the result set and builds one bean per row in processRecord,
 * while insert and delByIdNextVersion run update statements and return the affected row count.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Utils;
import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_cad_category_detail.
 * The serialized attribute values of a category, GZIP-compressed in the blob; the row bean holds
 * them uncompressed.
 */
public class GenCtgCadCategoryDetailTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_cad_category_detail";
   }

   public ArrayList getColumns()
   {
      return GenCtgCadCategoryDetailTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCadCategoryDetailTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCadCategoryDetailTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Returns the TYPE string of an index under its upper-case name, e.g. NON_UNIQUE_INDEX for
      // "ICTG_CAD_0", or null when the name is not a key.
      HashMap indexStructure = (HashMap)GenCtgCadCategoryDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      // Only the two unique type strings count; the single index here is non-unique, and an
      // unknown name gives null and so false.
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Hands out the shared static list itself, or null for an unknown index name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // null comes back only if the public tableInfo field itself was set to null; otherwise the
      // stored text.
      if (null != GenCtgCadCategoryDetailTable.tableInfo) {
          return (String)GenCtgCadCategoryDetailTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      // The statement ends with a {0} placeholder after the column list that this method leaves in
      // place.
      if (null != GenCtgCadCategoryDetailTable.tableInfo) {
          return (String)GenCtgCadCategoryDetailTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgCadCategoryDetailTable.tableInfo) {
          return (String)GenCtgCadCategoryDetailTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      // Upper-case lookup in indexInfo; null for an unknown name.
      HashMap indexStructure = (HashMap)GenCtgCadCategoryDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCadCategoryDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Declared before the static block, so Java's textual-order static initialization creates them
    * before the block fills them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // cad_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cad_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cad_category_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cad_category_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cad_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cad_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cad_blob blob
      info = new HashMap();
      info.put("NAME","cad_blob");
      info.put("TYPE","blob");
      // A blob has no size in the DDL, so its LENGTH is the empty string.
      info.put("LENGTH","");
      tableColumns.add(info);

      // cad_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cad_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cad_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cad_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_cad_category_detail cascade constraints;");
     // Only cad_company_id and cad_category_id are not null, the pair that the single index
     // ictg_cad_0 covers.
     tableInfo.put("CREATE_STMT", "\n create table tctg_cad_category_detail\n ( \n     cad_company_id                number(9, 0) not null,\n     cad_category_id               number(9, 0) not null,\n     cad_cat_tree_id               number(9, 0),\n     cad_blob                      blob,\n     cad_version_id                number(9, 0),\n     cad_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cad;\n create synonym cad for tctg_cad_category_detail;\n \n ");

     ArrayList indexColumns;
     // ictg_cad_0 (cad_company_id, cad_category_id)
     indexColumns = new ArrayList();
     indexColumns.add("CAD_COMPANY_ID");
     indexColumns.add("CAD_CATEGORY_ID");
     GenCtgCadCategoryDetailTable.indexes.put("ICTG_CAD_0", indexColumns);
     // indexList keeps definition order, which the HashMap indexes does not.
     GenCtgCadCategoryDetailTable.indexList.add("ICTG_CAD_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_cad_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_cad_0 on tctg_cad_category_detail (\n         cad_company_id,\n         cad_category_id\n )\n {0};");
     GenCtgCadCategoryDetailTable.indexInfo.put("ICTG_CAD_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     CATEGORY_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     BLOB_DEFAULT_VALUE = null;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgCadCategoryDetail.EMPTY_ARRAY;

   private static GenCtgCadCategoryDetailTable _inst = new GenCtgCadCategoryDetailTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int CATEGORY_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static byte[] BLOB_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   /**
    * The one shared processor; process keeps its rows in a local list, so no state passes between
    * calls.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgCadCategoryDetail, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The perf-log iteration covers the whole read; an exception from the loop exits before
      // endIteration.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length typed array makes the result a GenCtgCadCategoryDetail[] of exact size,
      // which getByIdVersion casts; with no rows the empty array itself is returned.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgCadCategoryDetail from the current row, using the defaults for SQL NULLs
   public static GenCtgCadCategoryDetail processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // Each int column is read with getInt, which returns 0 for SQL NULL, and wasNull is asked
      // only when 0 comes back and before the next column is read: a NULL cad_version_id gives -1,
      // a stored 0 stays 0. Arguments evaluate left to right, so the columns are read in ascending
      // order.
      int intVal;
      // getBytes of cad_blob: null or zero length gives BLOB_DEFAULT_VALUE, so a NULL and an empty
      // blob both read as null; other bytes are wrapped in a ByteArrayInputStream and the bean
      // gets the result of Utils.gunzipInputStream.
      byte[] blobBytes;

      // The columns are read by position, in the column order of tctg_cad_category_detail.
      GenCtgCadCategoryDetail rowValue =
          new GenCtgCadCategoryDetail(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((blobBytes=rs.getBytes(4)) == null || blobBytes.length == 0 ? BLOB_DEFAULT_VALUE : Utils.gunzipInputStream(new ByteArrayInputStream(blobBytes))),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgCadCategoryDetail argVal)
       throws AustinException
   {
       // argVal must not be null; the first getter call would throw NullPointerException.
       GenCtgCadCategoryDetail value = argVal;
       String error = "Failed to insert 'GenCtgCadCategoryDetail' object.";

       // The five int fields go in this order; the order must match the insert statement's
       // parameters.
       int[] aiParams = {
           value.getCompanyId(),
           value.getCategoryId(),
           value.getCatTreeId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_CAD_CATEGORY_DETAIL_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero affected rows counts as a failure and is raised with the same message; any other
       // count is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByIdVersion
    * Returns the first row (or null) where cad_company_id = companyId and cad_category_id =
    * categoryId and cad_version_id <= v1 and cad_next_version_id >= v2
    */
   public static GenCtgCadCategoryDetail getByIdVersion(AustinContext ctx, int companyId, int categoryId, int v1, int v2)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          categoryId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByIdVersion' on 'GenCtgCadCategoryDetail'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CAD_CATEGORY_DETAIL_GETBYIDVERSION,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process fills an array typed by _arrayTypeObj; more than one
      // matching row is read in full, but only the first is kept.
      GenCtgCadCategoryDetail[] res = (GenCtgCadCategoryDetail[])q.execute(GenCtgCadCategoryDetailTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByIdNextVersion
    * Deletes the rows where cad_company_id = companyId and cad_category_id = categoryId and
    * cad_next_version_id = nextVersionId
    */
   public static int delByIdNextVersion(AustinContext ctx, int companyId, int categoryId, int nextVersionId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          categoryId,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByIdNextVersion' on 'GenCtgCadCategoryDetail'.";

      // A count of zero is returned as is when no row matches; only insert treats zero as an
      // error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_CAD_CATEGORY_DETAIL_DELBYIDNEXTVERSION,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
