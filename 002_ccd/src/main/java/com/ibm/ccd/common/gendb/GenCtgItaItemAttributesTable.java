/*
 * Describes the item attributes table and reads and writes its rows as GenCtgItaItemAttributes
 * beans. A static block fills the column list, the table DDL and three index descriptions once, at
 * class load, and the IGenDBTable getters return those shared structures by key. process, reached
 * through the inst() singleton, turns a result set into a typed bean array and replaces SQL NULLs
 * with the defaults set in the static block. insert and delByItemVersionGE send positional
 * parameters to named queries through the DB context.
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
 * Schema description and row access for tctg_ita_item_attributes.
 * The indexed (searchable) attribute values of an item, one row per value.
 */
public class GenCtgItaItemAttributesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_ita_item_attributes";
   }

   /**
    * Returns the shared static list itself; each element maps NAME, TYPE and LENGTH, where LENGTH
    * holds precision and scale, such as 38, 10 for ita_value_numeric, or a plain length, such as
    * 4000.
    */
   public ArrayList getColumns()
   {
      return GenCtgItaItemAttributesTable.tableColumns;
   }

   /**
    * Keys are the upper-case index names and lookups are case-sensitive, so only ICTG_ITA_0 to
    * ICTG_ITA_2 return a column list.
    */
   public HashMap getIndexes()
   {
      return GenCtgItaItemAttributesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgItaItemAttributesTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgItaItemAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * All three indexes here are NON_UNIQUE_INDEX, and an unknown name gives a null type, so this
    * returns false for every name.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgItaItemAttributesTable.tableInfo) {
          return (String)GenCtgItaItemAttributesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The create text ends in a {0} slot that this class returns unfilled.
    */
   public String getCreateSql()
   {
      if (null != GenCtgItaItemAttributesTable.tableInfo) {
          return (String)GenCtgItaItemAttributesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgItaItemAttributesTable.tableInfo) {
          return (String)GenCtgItaItemAttributesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgItaItemAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgItaItemAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Shared by all instances and filled only by the static block, which runs after these
    * initializers because it comes later in the text.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // ita_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ita_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ita_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ita_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ita_item_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ita_item_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ita_node_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ita_node_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ita_value_numeric number(38, 10)
      info = new HashMap();
      // The column holds up to 38 digits with 10 after the point, but processRecord reads it as a
      // double, so values beyond double precision can come back rounded.
      info.put("NAME","ita_value_numeric");
      info.put("TYPE","number");
      info.put("LENGTH","38, 10");
      tableColumns.add(info);

      // ita_value_string varchar2(4000)
      info = new HashMap();
      info.put("NAME","ita_value_string");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // ita_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ita_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ita_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ita_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_ita_item_attributes cascade constraints;");
     // Only ita_company_id and ita_item_id are declared not null, so the other six columns may
     // hold NULL and pass through the defaults in processRecord.
     tableInfo.put("CREATE_STMT", "\n create table tctg_ita_item_attributes\n ( \n     ita_company_id                number(9, 0) not null,\n     ita_catalog_id                number(9, 0),\n     ita_item_id                   number(9, 0) not null,\n     ita_node_id                   number(9, 0),\n     ita_value_numeric             number(38, 10),\n     ita_value_string              varchar2(4000),\n     ita_version_id                number(9, 0),\n     ita_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym ita;\n create synonym ita for tctg_ita_item_attributes;\n \n ");

     ArrayList indexColumns;
     // ictg_ita_0 (ita_company_id, ita_item_id)
     indexColumns = new ArrayList();
     indexColumns.add("ITA_COMPANY_ID");
     indexColumns.add("ITA_ITEM_ID");
     // Each index is registered under one upper-case key in indexes, indexList and indexInfo; an
     // index added to only some of them is missing from the other getters.
     GenCtgItaItemAttributesTable.indexes.put("ICTG_ITA_0", indexColumns);
     GenCtgItaItemAttributesTable.indexList.add("ICTG_ITA_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_ita_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_ita_0 on tctg_ita_item_attributes (\n         ita_company_id,\n         ita_item_id\n )\n {0};");
     GenCtgItaItemAttributesTable.indexInfo.put("ICTG_ITA_0", indexStructure);

     // ictg_ita_1 (ita_node_id, ita_value_string)
     indexColumns = new ArrayList();
     indexColumns.add("ITA_NODE_ID");
     indexColumns.add("ITA_VALUE_STRING");
     GenCtgItaItemAttributesTable.indexes.put("ICTG_ITA_1", indexColumns);
     GenCtgItaItemAttributesTable.indexList.add("ICTG_ITA_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_ita_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_ita_1 on tctg_ita_item_attributes (\n         ita_node_id,\n         ita_value_string\n )\n {0};");
     GenCtgItaItemAttributesTable.indexInfo.put("ICTG_ITA_1", indexStructure);

     // ictg_ita_2 (ita_node_id, ita_value_numeric)
     indexColumns = new ArrayList();
     indexColumns.add("ITA_NODE_ID");
     indexColumns.add("ITA_VALUE_NUMERIC");
     GenCtgItaItemAttributesTable.indexes.put("ICTG_ITA_2", indexColumns);
     GenCtgItaItemAttributesTable.indexList.add("ICTG_ITA_2");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_ita_2;");
     indexStructure.put("CREATE_STMT", "create index ictg_ita_2 on tctg_ita_item_attributes (\n         ita_node_id,\n         ita_value_numeric\n )\n {0};");
     GenCtgItaItemAttributesTable.indexInfo.put("ICTG_ITA_2", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     CATALOG_ID_DEFAULT_VALUE = -1;
     ITEM_ID_DEFAULT_VALUE = -1;
     NODE_ID_DEFAULT_VALUE = -1;
     // Matches the bean's no-value marker, so a NULL number read here is written back as NULL by
     // insert.
     VALUE_NUMERIC_DEFAULT_VALUE = Double.MIN_VALUE;
     // An empty string, as in the bean, rather than null.
     VALUE_STRING_DEFAULT_VALUE = "";
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgItaItemAttributes.EMPTY_ARRAY;

   /**
    * Created after the static block, so the defaults are set before any row is read; inst() always
    * returns this one object.
    */
   private static GenCtgItaItemAttributesTable _inst = new GenCtgItaItemAttributesTable();

   /**
    * Public and not final, so reassigning one changes the NULL substitute for every later read.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int CATALOG_ID_DEFAULT_VALUE;
   public static int ITEM_ID_DEFAULT_VALUE;
   public static int NODE_ID_DEFAULT_VALUE;
   public static double VALUE_NUMERIC_DEFAULT_VALUE;
   public static String VALUE_STRING_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgItaItemAttributes, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord as written always returns a new bean, so each row yields one element.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the shared zero-length array makes toArray return a GenCtgItaItemAttributes[], so
      // callers can cast the result; no rows gives a zero-length array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgItaItemAttributes from the current row, using the defaults for SQL NULLs
   public static GenCtgItaItemAttributes processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt and getDouble return 0 for SQL NULL, so wasNull, checked right after that column's
      // read, tells a NULL from a real zero: a NULL ita_value_numeric gives 0.0 and then true,
      // hence Double.MIN_VALUE, while a stored 0 stays 0.0. The string column needs no wasNull
      // call, because getString returns null for NULL, which becomes the empty default.
      int intVal;
      double doubleVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_ita_item_attributes.
      GenCtgItaItemAttributes rowValue =
          new GenCtgItaItemAttributes(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? ITEM_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? NODE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((doubleVal=rs.getDouble(5)) == 0 ? (rs.wasNull() ? VALUE_NUMERIC_DEFAULT_VALUE : doubleVal) : doubleVal),
              ((strVal=rs.getString(6)) == null ? VALUE_STRING_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgItaItemAttributes argVal)
       throws AustinException
   {
       GenCtgItaItemAttributes value = argVal;
       String error = "Failed to insert 'GenCtgItaItemAttributes' object.";

       // The six integer columns go into this array in table order, with the two value columns
       // left out; the numeric and string values travel separately, as strings.
       int[] aiParams = {
           value.getCompanyId(),
           value.getCatalogId(),
           value.getItemId(),
           value.getNodeId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       // A numeric value equal to Double.MIN_VALUE is sent as null, so a bean never given a number
       // inserts SQL NULL; any other value is sent as its Double.toString text, so 12.5 becomes
       // "12.5" and 1e10 becomes "1.0E10".
       String[] asParams = {
           (value.getValueNumeric() == Double.MIN_VALUE ? null : value.getValueNumeric() + ""),
           value.getValueString()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_ITA_ITEM_ATTRIBUTES_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero affected rows is raised as a failure, using the same message that was passed to the
       // DB context.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delByItemVersionGE
    * Deletes the rows where ita_company_id = companyId and ita_item_id = itemId and
    * ita_version_id >= version
    */
   public static int delByItemVersionGE(AustinContext ctx, int companyId, int itemId, int version)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          itemId,
          version
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByItemVersionGE' on 'GenCtgItaItemAttributes'.";

      // The row count is returned as is; zero means nothing matched and is not raised.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_ITA_ITEM_ATTRIBUTES_DELBYITEMVERSIONGE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
