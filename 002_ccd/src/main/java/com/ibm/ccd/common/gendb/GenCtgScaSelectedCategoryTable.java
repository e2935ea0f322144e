/*
 * Describes the selected-category table for schema tooling and moves its rows between JDBC and
 * bean objects. A static block fills shared maps with column metadata, the drop, create and
 * synonym statements, and the index definitions; the instance methods only look these up. One
 * shared instance acts as the result-set processor: process walks the rows, and processRecord
 * turns each row into a GenCtgScaSelectedCategory, substituting defaults for SQL NULL. The static
 * insert and delete helpers pass ids to named queries through the database context.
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
 * Schema description and row access for tctg_sca_selected_category.
 * A category whose items make up a selection.
 */
public class GenCtgScaSelectedCategoryTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_sca_selected_category";
   }

   public ArrayList getColumns()
   {
      return GenCtgScaSelectedCategoryTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgScaSelectedCategoryTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgScaSelectedCategoryTable.indexList;
   }

   /**
    * Index names are stored upper-case and HashMap lookups are case-sensitive. So "ICTG_SCA_0"
    * returns "NON_UNIQUE_INDEX", while "ictg_sca_0" or an unknown name returns null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgScaSelectedCategoryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Calling equals on the constant means a null type cannot throw. For ICTG_SCA_0, whose type
      // is NON_UNIQUE_INDEX, the result is false, and an unknown name also gives false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the stored list of upper-case column names itself, e.g. [SCA_SELECTION_ID] for
      // ICTG_SCA_0, or null for a name with no entry.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // Gives null only if nothing is stored under the key; the static block stores DROP_STMT,
      // CREATE_STMT and SYNONYM_STMT.
      if (null != GenCtgScaSelectedCategoryTable.tableInfo) {
          return (String)GenCtgScaSelectedCategoryTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgScaSelectedCategoryTable.tableInfo) {
          return (String)GenCtgScaSelectedCategoryTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgScaSelectedCategoryTable.tableInfo) {
          return (String)GenCtgScaSelectedCategoryTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgScaSelectedCategoryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgScaSelectedCategoryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These are declared above the static block, so the block fills collections that already exist.
    * Class initialization runs static initializers and static blocks in text order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // sca_company_id number(9, 0)
      info = new HashMap();
      // Each column is a map of NAME, TYPE and LENGTH. Columns are added to tableColumns in table
      // order, which matches the positions processRecord reads by index.
      info.put("NAME","sca_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sca_selection_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sca_selection_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sca_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sca_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sca_category_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sca_category_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_sca_selected_category cascade constraints;");
     // Only sca_cat_tree_id may be NULL in this table. The stored text has a {0} placeholder after
     // the column list, and it must be replaced before the text is valid SQL.
     tableInfo.put("CREATE_STMT", "\n create table tctg_sca_selected_category\n ( \n     sca_company_id                number(9, 0) not null,\n     sca_selection_id              number(9, 0) not null,\n     sca_cat_tree_id               number(9, 0),\n     sca_category_id               number(9, 0) not null\n ) {0};\n \n ");
     // Drops the synonym before recreating it, so this one string holds two statements.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym sca;\n create synonym sca for tctg_sca_selected_category;\n \n ");

     ArrayList indexColumns;
     // ictg_sca_0 (sca_selection_id)
     indexColumns = new ArrayList();
     indexColumns.add("SCA_SELECTION_ID");
     GenCtgScaSelectedCategoryTable.indexes.put("ICTG_SCA_0", indexColumns);
     GenCtgScaSelectedCategoryTable.indexList.add("ICTG_SCA_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_sca_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_sca_0 on tctg_sca_selected_category (\n         sca_selection_id\n )\n {0};");
     GenCtgScaSelectedCategoryTable.indexInfo.put("ICTG_SCA_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     SELECTION_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     CATEGORY_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgScaSelectedCategory.EMPTY_ARRAY;

   /**
    * This initializer runs after the static block in text order, so the shared maps are already
    * filled when this instance is created.
    */
   private static GenCtgScaSelectedCategoryTable _inst = new GenCtgScaSelectedCategoryTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SELECTION_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int CATEGORY_ID_DEFAULT_VALUE;

   /**
    * Always returns the same shared processor. process keeps no state between calls beyond locals
    * and the fixed template array.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgScaSelectedCategory, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The begin and end calls on the performance log use the same label and bracket the read
      // loop.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Rows are converted in the order the result set delivers them, and the array keeps that
      // order.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgScaSelectedCategory from the current row, using the defaults for SQL NULLs
   public static GenCtgScaSelectedCategory processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;

      // The columns are read by position, in the column order of tctg_sca_selected_category.
      GenCtgScaSelectedCategory rowValue =
          new GenCtgScaSelectedCategory(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SELECTION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      // Always returns a new object, even when every column in the row is NULL; in that case each
      // field holds -1.
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgScaSelectedCategory argVal)
       throws AustinException
   {
       GenCtgScaSelectedCategory value = argVal;
       String error = "Failed to insert 'GenCtgScaSelectedCategory' object.";

       // The ids are passed in table column order: company, selection, category tree, category.
       // There are no string or object parameters, so the other two arrays are null.
       int[] aiParams = {
           value.getCompanyId(),
           value.getSelectionId(),
           value.getCatTreeId(),
           value.getCategoryId()
       };
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_SCA_SELECTED_CATEGORY_INSERT,
           aiParams, asParams, aoParams, error);

       // An update count of 0 means no row was written, and it becomes an exception with the same
       // message. Any value returned from here is therefore nonzero.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delBySelection
    * Deletes the rows where sca_company_id = companyId and sca_selection_id = selectionId
    */
   public static int delBySelection(AustinContext ctx, int companyId, int selectionId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          selectionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delBySelection' on 'GenCtgScaSelectedCategory'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_SCA_SELECTED_CATEGORY_DELBYSELECTION,
          aiParams, asParams, aoParams, error);
      // Returns the number of rows deleted. Unlike insert, 0 is not treated as an error, so
      // deleting a selection that has no categories returns quietly.
      return resUpd;
   }

}
