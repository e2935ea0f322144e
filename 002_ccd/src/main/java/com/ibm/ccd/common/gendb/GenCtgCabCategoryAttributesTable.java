/*
 * Describes the table tctg_cab_category_attributes to schema tooling through IGenDBTable and turns
 * its result-set rows into GenCtgCabCategoryAttributes beans through IRsProcessor. A static block
 * fills the shared column list, table DDL and index entries once when the class loads, and every
 * schema getter only reads those maps. The query layer calls process on the singleton from inst();
 * process loops over the rows and delegates each to processRecord, which maps SQL NULLs to the
 * public *_DEFAULT_VALUE fields. insert and delByIdNextVersion pass bean values positionally to
 * named QueryXML statements through the context's DB context.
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
 * Schema description and row access for tctg_cab_category_attributes.
 * The indexed (searchable) attribute values of a category, one row per value.
 */
public class GenCtgCabCategoryAttributesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_cab_category_attributes";
   }

   public ArrayList getColumns()
   {
      return GenCtgCabCategoryAttributesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCabCategoryAttributesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCabCategoryAttributesTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Looks up the index's entry in indexInfo and returns its TYPE; keys are upper case, so
      // "ICTG_CAB_0" yields NON_UNIQUE_INDEX while "ictg_cab_0" or an unknown name yields null.
      HashMap indexStructure = (HashMap)GenCtgCabCategoryAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      // A null type from an unknown name fails both equals tests, so the answer is false; both
      // indexes of this table are NON_UNIQUE_INDEX and also give false.
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared static list itself, or null for an unknown name, so a caller that edits
      // the list changes it for everyone.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // The null test matters only if the public, non-final tableInfo field has been set to null
      // elsewhere; otherwise the stored text is returned.
      if (null != GenCtgCabCategoryAttributesTable.tableInfo) {
          return (String)GenCtgCabCategoryAttributesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgCabCategoryAttributesTable.tableInfo) {
          // The returned statement still holds the {0} placeholder after the closing parenthesis;
          // nothing in this class fills it.
          return (String)GenCtgCabCategoryAttributesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgCabCategoryAttributesTable.tableInfo) {
          // The text holds two statements, a drop of the synonym and then its creation.
          return (String)GenCtgCabCategoryAttributesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      // Same upper-case lookup as getIndexType, returning null for an unknown index name.
      HashMap indexStructure = (HashMap)GenCtgCabCategoryAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCabCategoryAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Java runs static initializers in textual order, so these five collections exist before the
    * static block below adds to them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // cab_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cab_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Each column is a map of NAME, TYPE and LENGTH, added in the same order as the columns of
      // the create statement.
      tableColumns.add(info);

      // cab_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cab_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cab_category_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cab_category_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cab_node_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cab_node_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cab_value_numeric number(38, 10)
      info = new HashMap();
      info.put("NAME","cab_value_numeric");
      info.put("TYPE","number");
      info.put("LENGTH","38, 10");
      // LENGTH keeps precision and scale as one string, here 38 digits with 10 after the point.
      tableColumns.add(info);

      // cab_value_string varchar2(4000)
      info = new HashMap();
      info.put("NAME","cab_value_string");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // cab_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cab_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cab_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cab_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_cab_category_attributes cascade constraints;");
     // Only cab_company_id and cab_category_id are declared not null; every other column may come
     // back as SQL NULL and then takes its default in processRecord.
     tableInfo.put("CREATE_STMT", "\n create table tctg_cab_category_attributes\n ( \n     cab_company_id                number(9, 0) not null,\n     cab_cat_tree_id               number(9, 0),\n     cab_category_id               number(9, 0) not null,\n     cab_node_id                   number(9, 0),\n     cab_value_numeric             number(38, 10),\n     cab_value_string              varchar2(4000),\n     cab_version_id                number(9, 0),\n     cab_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cab;\n create synonym cab for tctg_cab_category_attributes;\n \n ");

     ArrayList indexColumns;
     // ictg_cab_0 (cab_company_id, cab_category_id)
     indexColumns = new ArrayList();
     indexColumns.add("CAB_COMPANY_ID");
     indexColumns.add("CAB_CATEGORY_ID");
     // Index columns are stored in upper case while the NAME entries of tableColumns are lower
     // case, so matching the two needs a case-insensitive compare.
     GenCtgCabCategoryAttributesTable.indexes.put("ICTG_CAB_0", indexColumns);
     // indexList records the order in which indexes were defined, which the HashMap indexes does
     // not keep.
     GenCtgCabCategoryAttributesTable.indexList.add("ICTG_CAB_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_cab_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_cab_0 on tctg_cab_category_attributes (\n         cab_company_id,\n         cab_category_id\n )\n {0};");
     GenCtgCabCategoryAttributesTable.indexInfo.put("ICTG_CAB_0", indexStructure);

     // ictg_cab_1 (cab_node_id)
     indexColumns = new ArrayList();
     indexColumns.add("CAB_NODE_ID");
     GenCtgCabCategoryAttributesTable.indexes.put("ICTG_CAB_1", indexColumns);
     GenCtgCabCategoryAttributesTable.indexList.add("ICTG_CAB_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_cab_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_cab_1 on tctg_cab_category_attributes (\n         cab_node_id\n )\n {0};");
     GenCtgCabCategoryAttributesTable.indexInfo.put("ICTG_CAB_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     CATEGORY_ID_DEFAULT_VALUE = -1;
     NODE_ID_DEFAULT_VALUE = -1;
     VALUE_NUMERIC_DEFAULT_VALUE = Double.MIN_VALUE;
     VALUE_STRING_DEFAULT_VALUE = "";
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgCabCategoryAttributes.EMPTY_ARRAY;

   private static GenCtgCabCategoryAttributesTable _inst = new GenCtgCabCategoryAttributesTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int CATEGORY_ID_DEFAULT_VALUE;
   public static int NODE_ID_DEFAULT_VALUE;
   public static double VALUE_NUMERIC_DEFAULT_VALUE;
   public static String VALUE_STRING_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   /**
    * Returns the one shared processor; process keeps its results in a local list, so nothing
    * carries over from one call to the next.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgCabCategoryAttributes, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Begin and end bracket the whole read; an exception from rs.next or processRecord leaves
      // the method before endIteration is reached.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with the zero-length typed array returns an array whose runtime type is
      // GenCtgCabCategoryAttributes[], sized to the row count, so callers can cast it; with no
      // rows the passed empty array itself comes back.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgCabCategoryAttributes from the current row, using the defaults for SQL NULLs
   public static GenCtgCabCategoryAttributes processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so each int column calls wasNull only when it reads 0, and
      // must do it before the next column is read because wasNull reports only the last read: a
      // NULL cab_node_id gives -1, a stored 0 stays 0. The double column works the same way with
      // Double.MIN_VALUE, and the string column uses getString's null directly. Java evaluates the
      // arguments left to right, so the columns are read in ascending order.
      int intVal;
      double doubleVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_cab_category_attributes.
      GenCtgCabCategoryAttributes rowValue =
          new GenCtgCabCategoryAttributes(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? NODE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((doubleVal=rs.getDouble(5)) == 0 ? (rs.wasNull() ? VALUE_NUMERIC_DEFAULT_VALUE : doubleVal) : doubleVal),
              ((strVal=rs.getString(6)) == null ? VALUE_STRING_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgCabCategoryAttributes argVal)
       throws AustinException
   {
       // argVal must not be null; the first getter call would throw NullPointerException.
       GenCtgCabCategoryAttributes value = argVal;
       String error = "Failed to insert 'GenCtgCabCategoryAttributes' object.";

       // Ints and strings travel in separate arrays, so the order inside each array must match the
       // parameter order of the insert statement.
       int[] aiParams = {
           value.getCompanyId(),
           value.getCatTreeId(),
           value.getCategoryId(),
           value.getNodeId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       // The numeric marker Double.MIN_VALUE becomes null; any other value goes as Double's string
       // form, so 12.5 gives "12.5" and 1e10 gives "1.0E10". The string value is sent as stored,
       // "" included.
       String[] asParams = {
           (value.getValueNumeric() == Double.MIN_VALUE ? null : value.getValueNumeric() + ""),
           value.getValueString()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_CAB_CATEGORY_ATTRIBUTES_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero affected rows is treated as a failure and raised with the same message given to
       // executeUpdate; any other count is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delByIdNextVersion
    * Deletes the rows where cab_company_id = companyId and cab_category_id = categoryId and
    * cab_next_version_id = nextVersionId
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
      String error = "Failed to execute 'delByIdNextVersion' on 'GenCtgCabCategoryAttributes'.";

      // Unlike insert, a count of zero is returned as it is when no row matches.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_CAB_CATEGORY_ATTRIBUTES_DELBYIDNEXTVERSION,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
