/*
 * Exposes the layout of tctg_sit_selected_item through IGenDBTable and reads, inserts and deletes
 * its rows as GenCtgSitSelectedItem beans. The static block records the five column definitions
 * and the table, synonym and index DDL in shared static collections, which the getters return
 * directly. Database work goes through ctx.getDBContext(): insert and delBySelection run named
 * QueryXML updates with int-only parameters. The process method of the shared inst() processor
 * converts each ResultSet row with processRecord.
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
 * Schema description and row access for tctg_sit_selected_item.
 * An item picked into a static or search result selection.
 */
public class GenCtgSitSelectedItemTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_sit_selected_item";
   }

   /**
    * Returns the live static list, with one map per column holding NAME, TYPE and LENGTH, in table
    * column order; a change made by one caller is seen by all others.
    */
   public ArrayList getColumns()
   {
      return GenCtgSitSelectedItemTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgSitSelectedItemTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgSitSelectedItemTable.indexList;
   }

   /**
    * Index names are stored in upper case, so "ICTG_SIT_0" finds the entry while "ictg_sit_0"
    * yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSitSelectedItemTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // An unknown name gives a null type and so false; ICTG_SIT_0 is recorded as
      // NON_UNIQUE_INDEX, so it also gives false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgSitSelectedItemTable.tableInfo) {
          return (String)GenCtgSitSelectedItemTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgSitSelectedItemTable.tableInfo) {
          return (String)GenCtgSitSelectedItemTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgSitSelectedItemTable.tableInfo) {
          return (String)GenCtgSitSelectedItemTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSitSelectedItemTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSitSelectedItemTable.indexInfo.get(indexName);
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

      HashMap info;
      // sit_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sit_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sit_selection_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sit_selection_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sit_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sit_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sit_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sit_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sit_item_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sit_item_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_sit_selected_item cascade constraints;");
     // Only sit_cat_tree_id and sit_catalog_id are nullable here, and processRecord maps their
     // NULLs to -1; the {0} token after the column list is stored unreplaced.
     tableInfo.put("CREATE_STMT", "\n create table tctg_sit_selected_item\n ( \n     sit_company_id                number(9, 0) not null,\n     sit_selection_id              number(9, 0) not null,\n     sit_cat_tree_id               number(9, 0),\n     sit_catalog_id                number(9, 0),\n     sit_item_id                   number(9, 0) not null\n ) {0};\n \n ");
     // Holds two statements: it drops the sit synonym and then recreates it for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym sit;\n create synonym sit for tctg_sit_selected_item;\n \n ");

     ArrayList indexColumns;
     // ictg_sit_0 (sit_selection_id, sit_item_id)
     indexColumns = new ArrayList();
     // Index columns are listed in upper case, unlike the lower-case NAME values in tableColumns.
     indexColumns.add("SIT_SELECTION_ID");
     indexColumns.add("SIT_ITEM_ID");
     GenCtgSitSelectedItemTable.indexes.put("ICTG_SIT_0", indexColumns);
     GenCtgSitSelectedItemTable.indexList.add("ICTG_SIT_0");
     indexStructure = new HashMap();
     // Non-unique, so this index does not reject more than one row with the same selection and
     // item pair.
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_sit_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_sit_0 on tctg_sit_selected_item (\n         sit_selection_id,\n         sit_item_id\n )\n {0};");
     GenCtgSitSelectedItemTable.indexInfo.put("ICTG_SIT_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     SELECTION_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     CATALOG_ID_DEFAULT_VALUE = -1;
     ITEM_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgSitSelectedItem.EMPTY_ARRAY;

   /**
    * Created during class initialization, after the static block; inst() hands out this single
    * instance as the result processor.
    */
   private static GenCtgSitSelectedItemTable _inst = new GenCtgSitSelectedItemTable();

   /**
    * processRecord uses these in place of SQL NULL; they are public and not final, so reassigning
    * one changes how later reads map NULLs.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SELECTION_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int CATALOG_ID_DEFAULT_VALUE;
   public static int ITEM_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgSitSelectedItem, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Brackets the row loop in the context's performance log under a fixed label, begun here and
      // ended after the array is built.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the zero-length GenCtgSitSelectedItem array makes toArray return an array of that
      // runtime type, so callers can cast the result; with no rows, the shared EMPTY_ARRAY itself
      // comes back.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgSitSelectedItem from the current row, using the defaults for SQL NULLs
   public static GenCtgSitSelectedItem processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so only a 0 triggers the wasNull check: a NULL
      // sit_catalog_id becomes CATALOG_ID_DEFAULT_VALUE (-1), while a stored 0 stays 0.
      int intVal;

      // The columns are read by position, in the column order of tctg_sit_selected_item.
      GenCtgSitSelectedItem rowValue =
          new GenCtgSitSelectedItem(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SELECTION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? ITEM_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgSitSelectedItem argVal)
       throws AustinException
   {
       GenCtgSitSelectedItem value = argVal;
       String error = "Failed to insert 'GenCtgSitSelectedItem' object.";

       // The ids are bound in column order (company, selection, cat tree, catalog, item); a bean
       // id left at its initial -1 is inserted as -1.
       int[] aiParams = {
           value.getCompanyId(),
           value.getSelectionId(),
           value.getCatTreeId(),
           value.getCatalogId(),
           value.getItemId()
       };
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_SIT_SELECTED_ITEM_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero row count is turned into an AustinException carrying the same message, so a normal
       // return always reports at least one inserted row.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delBySelection
    * Deletes the rows where sit_company_id = companyId and sit_selection_id = selectionId
    */
   public static int delBySelection(AustinContext ctx, int companyId, int selectionId)
      throws AustinException
   {
      // Both ids are bound as ints in this order, and the query takes no string or object
      // parameters.
      int[] aiParams = {
          companyId,
          selectionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delBySelection' on 'GenCtgSitSelectedItem'.";

      // Returns the number of rows removed; zero, for a selection with no items, is returned as is
      // rather than raised as in insert.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_SIT_SELECTED_ITEM_DELBYSELECTION,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
