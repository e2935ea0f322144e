/*
 * Describes tctg_itd_item_detail for schema tooling and reads and writes its rows. A static
 * initializer fills shared maps and lists with column descriptions, the table's drop, create and
 * synonym SQL, and one non-unique index. The IGenDBTable getters look these up by key. Row access
 * goes through the database context: insert and delByIdVersionGE run update queries.
 * getByIdVersion runs a select whose rows the singleton's process and processRecord turn into
 * GenCtgItdItemDetail beans, with the static defaults standing in for SQL NULLs.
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
 * Schema description and row access for tctg_itd_item_detail.
 * The serialized attribute values of an item, GZIP-compressed in the blob; the row bean holds
 * them uncompressed.
 */
public class GenCtgItdItemDetailTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_itd_item_detail";
   }

   public ArrayList getColumns()
   {
      return GenCtgItdItemDetailTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgItdItemDetailTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgItdItemDetailTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Index names are keyed in upper case, such as ICTG_ITD_0, so a lower-case name finds
      // nothing and gives null.
      HashMap indexStructure = (HashMap)GenCtgItdItemDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Only those two type strings count as unique. The one index here is NON_UNIQUE_INDEX, so it
      // gives false, and so does an unknown name, whose type is null.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Gives null for an unknown name. Otherwise it returns the shared static list, so a change
      // made through it is seen by every caller.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgItdItemDetailTable.tableInfo) {
          return (String)GenCtgItdItemDetailTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgItdItemDetailTable.tableInfo) {
          return (String)GenCtgItdItemDetailTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgItdItemDetailTable.tableInfo) {
          return (String)GenCtgItdItemDetailTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgItdItemDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgItdItemDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These collections are public, static and mutable. Every instance and every getter shares
    * them, and the static block below fills them once when the class loads.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // itd_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","itd_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are added in the table's column order, the same positions 1 to 6 that
      // processRecord reads.
      tableColumns.add(info);

      // itd_item_id number(9, 0)
      info = new HashMap();
      info.put("NAME","itd_item_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // itd_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","itd_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // itd_blob blob
      info = new HashMap();
      info.put("NAME","itd_blob");
      info.put("TYPE","blob");
      // A blob column takes no size, so its LENGTH is an empty string.
      info.put("LENGTH","");
      tableColumns.add(info);

      // itd_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","itd_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // itd_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","itd_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_itd_item_detail cascade constraints;");
     // The {0} after the column list stays in the text as it is; getCreateSql returns it unfilled.
     tableInfo.put("CREATE_STMT", "\n create table tctg_itd_item_detail\n ( \n     itd_company_id                number(9, 0) not null,\n     itd_item_id                   number(9, 0) not null,\n     itd_catalog_id                number(9, 0),\n     itd_blob                      blob,\n     itd_version_id                number(9, 0),\n     itd_next_version_id           number(9, 0)\n ) {0};\n \n ");
     // The synonym text drops itd before creating it again, so the two statements belong together.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym itd;\n create synonym itd for tctg_itd_item_detail;\n \n ");

     ArrayList indexColumns;
     // ictg_itd_0 (itd_item_id, itd_next_version_id)
     indexColumns = new ArrayList();
     // Index column names are stored in upper case, while the column maps above use lower case.
     indexColumns.add("ITD_ITEM_ID");
     indexColumns.add("ITD_NEXT_VERSION_ID");
     GenCtgItdItemDetailTable.indexes.put("ICTG_ITD_0", indexColumns);
     GenCtgItdItemDetailTable.indexList.add("ICTG_ITD_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_itd_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_itd_0 on tctg_itd_item_detail (\n         itd_item_id,\n         itd_next_version_id\n )\n {0};");
     GenCtgItdItemDetailTable.indexInfo.put("ICTG_ITD_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     ITEM_ID_DEFAULT_VALUE = -1;
     CATALOG_ID_DEFAULT_VALUE = -1;
     // With a null default, a NULL or zero-length blob reads back as a null m_blobvalue.
     BLOB_DEFAULT_VALUE = null;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgItdItemDetail.EMPTY_ARRAY;

   /**
    * The single instance that inst() hands to queries. Apart from the constant _arrayTypeObj it
    * keeps no state between process calls.
    */
   private static GenCtgItdItemDetailTable _inst = new GenCtgItdItemDetailTable();

   /**
    * These fields are public and not final, so changing one changes how every later read maps a
    * NULL in that column.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int ITEM_ID_DEFAULT_VALUE;
   public static int CATALOG_ID_DEFAULT_VALUE;
   public static byte[] BLOB_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgItdItemDetail, one element for each record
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

      // toArray with the zero-length typed array makes a new GenCtgItdItemDetail[] sized to the
      // rows, which is why callers can cast the result. No rows gives an empty array, not null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgItdItemDetail from the current row, using the defaults for SQL NULLs
   public static GenCtgItdItemDetail processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is consulted only when the value is 0, right
      // after that getInt and before the next read. For example, a NULL itd_catalog_id gives 0,
      // then wasNull is true, so the field becomes -1; a stored 0 stays 0.
      int intVal;
      // A NULL or empty blob becomes BLOB_DEFAULT_VALUE without calling Utils.gunzipInputStream.
      // Any other bytes go through it, so the bean holds that method's output, not the stored
      // bytes.
      byte[] blobBytes;

      // The columns are read by position, in the column order of tctg_itd_item_detail.
      GenCtgItdItemDetail rowValue =
          new GenCtgItdItemDetail(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ITEM_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((blobBytes=rs.getBytes(4)) == null || blobBytes.length == 0 ? BLOB_DEFAULT_VALUE : Utils.gunzipInputStream(new ByteArrayInputStream(blobBytes))),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgItdItemDetail argVal)
       throws AustinException
   {
       GenCtgItdItemDetail value = argVal;
       String error = "Failed to insert 'GenCtgItdItemDetail' object.";

       // The five ints go in this order, which must match the parameter order of the insert query.
       // The string and object parameter arrays are null.
       int[] aiParams = {
           value.getCompanyId(),
           value.getItemId(),
           value.getCatalogId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_ITD_ITEM_DETAIL_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero row count is turned into an AustinException with the same message, so a caller
       // only sees a count when it is nonzero.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByIdVersion
    * Returns the first row (or null) where itd_item_id = itemId and itd_version_id <= v1 and
    * itd_next_version_id >= v2
    */
   public static GenCtgItdItemDetail getByIdVersion(AustinContext ctx, int itemId, int v1, int v2)
      throws AustinException
   {
      // Per the method comment, v1 = v2 = 5 matches a row with itd_version_id 3 and
      // itd_next_version_id 7, because 3 <= 5 and 7 >= 5. A row with version 6 does not match.
      int[] aiParams = {
          itemId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByIdVersion' on 'GenCtgItdItemDetail'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_ITD_ITEM_DETAIL_GETBYIDVERSION,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its result from _arrayTypeObj, a
      // GenCtgItdItemDetail[].
      GenCtgItdItemDetail[] res = (GenCtgItdItemDetail[])q.execute(GenCtgItdItemDetailTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByIdVersionGE
    * Deletes the rows where itd_company_id = companyId and itd_item_id = itemId and
    * itd_version_id >= version
    */
   public static int delByIdVersionGE(AustinContext ctx, int companyId, int itemId, int version)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          itemId,
          version
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByIdVersionGE' on 'GenCtgItdItemDetail'.";

      // Unlike insert, a delete that matches no rows is not an error. It simply returns 0.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_ITD_ITEM_DETAIL_DELBYIDVERSIONGE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
