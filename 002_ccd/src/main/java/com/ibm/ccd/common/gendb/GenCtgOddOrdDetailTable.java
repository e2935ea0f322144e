/*
 * Describes tctg_odd_ord_detail for schema tooling and maps its rows to and from
 * GenCtgOddOrdDetail beans. A static initializer fills shared maps with ten column descriptions,
 * the drop, create and synonym statements, and one index definition keyed by its uppercase name;
 * the IGenDBTable getters only read those maps. The single instance from inst() acts as the
 * IRsProcessor, with process calling processRecord for each row. insert and
 * delByOrderingVersionAndType split their values into an int array and a string array, then run a
 * query named in QueryXML through the context's DB context.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_odd_ord_detail.
 * The position of one child (item or category) under a parent category in an ordering.
 */
public class GenCtgOddOrdDetailTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_odd_ord_detail";
   }

   public ArrayList getColumns()
   {
      return GenCtgOddOrdDetailTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgOddOrdDetailTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgOddOrdDetailTable.indexList;
   }

   /**
    * The lookup is case-sensitive against uppercase keys: "ICTG_ODD_0" yields "NON_UNIQUE_INDEX",
    * while "ictg_odd_0" or an unknown name yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgOddOrdDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * The only index defined is NON_UNIQUE_INDEX, and an unknown name gives a null type, so every
    * name returns false with the metadata set up here.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the shared list itself, and null for an unknown index.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is created at its declaration, so null comes back only if the public field has
      // been reassigned or the key is absent.
      if (null != GenCtgOddOrdDetailTable.tableInfo) {
          return (String)GenCtgOddOrdDetailTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The returned text ends with a {0} placeholder, which has to be replaced before it can run as
    * SQL.
    */
   public String getCreateSql()
   {
      if (null != GenCtgOddOrdDetailTable.tableInfo) {
          return (String)GenCtgOddOrdDetailTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgOddOrdDetailTable.tableInfo) {
          return (String)GenCtgOddOrdDetailTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgOddOrdDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgOddOrdDetailTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These maps are public, mutable and shared. They are initialized before the static block
    * below, which fills them, because static code runs in textual order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // Each column map holds NAME, TYPE and LENGTH, added in the same order as in the create
      // statement; "9, 0" is the precision and scale of a whole number of up to nine digits.
      HashMap info;
      // odd_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","odd_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // odd_ordering_id number(9, 0)
      info = new HashMap();
      info.put("NAME","odd_ordering_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // odd_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","odd_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // odd_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","odd_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // odd_parent_id number(9, 0)
      info = new HashMap();
      info.put("NAME","odd_parent_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // odd_child_id number(9, 0)
      info = new HashMap();
      info.put("NAME","odd_child_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // odd_type varchar2(20)
      info = new HashMap();
      // This is the only text column; its LENGTH is a plain character count of 20, not a precision
      // and scale pair.
      info.put("NAME","odd_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // odd_order number(9, 0)
      info = new HashMap();
      info.put("NAME","odd_order");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // odd_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","odd_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // odd_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","odd_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     // cascade constraints is Oracle syntax that also drops constraints in other tables that refer
     // to this table.
     tableInfo.put("DROP_STMT", "\n drop table tctg_odd_ord_detail cascade constraints;");
     // Only the company and ordering ids are not null; every other column, odd_type included, may
     // hold NULL, which processRecord replaces with its default.
     tableInfo.put("CREATE_STMT", "\n create table tctg_odd_ord_detail\n ( \n     odd_company_id                number(9, 0) not null,\n     odd_ordering_id               number(9, 0) not null,\n     odd_catalog_id                number(9, 0),\n     odd_cat_tree_id               number(9, 0),\n     odd_parent_id                 number(9, 0),\n     odd_child_id                  number(9, 0),\n     odd_type                      varchar2(20),\n     odd_order                     number(9, 0),\n     odd_version_id                number(9, 0),\n     odd_next_version_id           number(9, 0)\n ) {0};\n \n ");
     // Drops and then recreates the short synonym odd for the table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym odd;\n create synonym odd for tctg_odd_ord_detail;\n \n ");

     ArrayList indexColumns;
     // ictg_odd_0 (odd_company_id, odd_ordering_id, odd_parent_id)
     indexColumns = new ArrayList();
     // The index names and column names are stored in uppercase, unlike the lowercase names in
     // tableColumns, so lookups need the uppercase key.
     indexColumns.add("ODD_COMPANY_ID");
     indexColumns.add("ODD_ORDERING_ID");
     indexColumns.add("ODD_PARENT_ID");
     GenCtgOddOrdDetailTable.indexes.put("ICTG_ODD_0", indexColumns);
     GenCtgOddOrdDetailTable.indexList.add("ICTG_ODD_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_odd_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_odd_0 on tctg_odd_ord_detail (\n         odd_company_id,\n         odd_ordering_id,\n         odd_parent_id\n )\n {0};");
     GenCtgOddOrdDetailTable.indexInfo.put("ICTG_ODD_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     ORDERING_ID_DEFAULT_VALUE = -1;
     CATALOG_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     PARENT_ID_DEFAULT_VALUE = -1;
     CHILD_ID_DEFAULT_VALUE = -1;
     // With "" as the default, a NULL odd_type reads back as an empty string, the same as the
     // bean's own initial value.
     TYPE_DEFAULT_VALUE = "";
     ORDER_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgOddOrdDetail.EMPTY_ARRAY;

   /**
    * Created after the static block has run. process uses only a local list and never writes into
    * the zero-length _arrayTypeObj, so this shared instance keeps no state from one call to the
    * next.
    */
   private static GenCtgOddOrdDetailTable _inst = new GenCtgOddOrdDetailTable();

   /**
    * These are public and not final, so changing one alters what processRecord stores for a NULL
    * in that column from then on.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int ORDERING_ID_DEFAULT_VALUE;
   public static int CATALOG_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int PARENT_ID_DEFAULT_VALUE;
   public static int CHILD_ID_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static int ORDER_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgOddOrdDetail, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Only this loop advances the cursor; processRecord reads the current row and does not move
      // it.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length typed array makes toArray allocate a GenCtgOddOrdDetail[] of the list's
      // size. An empty result returns the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgOddOrdDetail from the current row, using the defaults for SQL NULLs
   public static GenCtgOddOrdDetail processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // For int columns, getInt returns 0 on NULL, so wasNull is asked only when 0 comes back, and
      // right after that column's read. getString already returns null for NULL, so odd_type needs
      // no wasNull: a NULL odd_type gives null and then "", while "ITEM" is kept as read. A NULL
      // odd_order gives -1, and a stored 0 stays 0.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_odd_ord_detail.
      GenCtgOddOrdDetail rowValue =
          new GenCtgOddOrdDetail(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ORDERING_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? PARENT_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? CHILD_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(7)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? ORDER_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(9)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(10)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgOddOrdDetail argVal)
       throws AustinException
   {
       GenCtgOddOrdDetail value = argVal;
       String error = "Failed to insert 'GenCtgOddOrdDetail' object.";

       // These are the nine int columns in table order, with odd_type left out; a null argVal
       // throws NullPointerException here, before any query runs.
       int[] aiParams = {
           value.getCompanyId(),
           value.getOrderingId(),
           value.getCatalogId(),
           value.getCatTreeId(),
           value.getParentId(),
           value.getChildId(),
           value.getOrder(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       // odd_type travels on its own in the string array, exactly as the bean holds it after its
       // length check.
       String[] asParams = {
           value.getType()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_ODD_ORD_DETAIL_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero row count is raised with the same message given to executeUpdate; otherwise the
       // count is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delByOrderingVersionAndType
    * Deletes the rows where odd_company_id = companyId and odd_ordering_id = orderingId and
    * odd_type = type and odd_version_id = versionId and odd_next_version_id = nextVersionId
    */
   public static int delByOrderingVersionAndType(AustinContext ctx, int companyId, int orderingId, String type, int versionId, int nextVersionId)
      throws AustinException
   {
      // The string filter type is not among the ints; it is passed separately in asParams.
      int[] aiParams = {
          companyId,
          orderingId,
          versionId,
          nextVersionId
      };
      String[] asParams = {
          type
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByOrderingVersionAndType' on 'GenCtgOddOrdDetail'.";

      // A zero delete count is returned as it is, not raised, unlike insert.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_ODD_ORD_DETAIL_DELBYORDERINGVERSIONANDTYPE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
