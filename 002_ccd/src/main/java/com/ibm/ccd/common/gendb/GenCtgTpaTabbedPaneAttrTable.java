/*
 * Describes tctg_tpa_tabbed_pane_attr, whose rows link a company's tab to attribute groups with an
 * order, and reads and writes those rows. A static block fills the shared column, table DDL and
 * index maps that the IGenDBTable getters return, registers one non-unique index, ICTG_TPA_0, and
 * sets the NULL defaults. insert and the two deletes send int parameter arrays straight to
 * executeUpdate. getByTabId runs a named query with the shared inst(), so that process builds a
 * GenCtgTpaTabbedPaneAttr for each row through processRecord.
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
 * Schema description and row access for tctg_tpa_tabbed_pane_attr.
 * The attribute collections shown on a tab, in order.
 */
public class GenCtgTpaTabbedPaneAttrTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_tpa_tabbed_pane_attr";
   }

   public ArrayList getColumns()
   {
      return GenCtgTpaTabbedPaneAttrTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgTpaTabbedPaneAttrTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgTpaTabbedPaneAttrTable.indexList;
   }

   /**
    * Only ICTG_TPA_0 is put in indexInfo, so this returns NON_UNIQUE_INDEX for that exact
    * upper-case name and null for anything else.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgTpaTabbedPaneAttrTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * The static block registers no unique index or key for this table, so this gives false for
    * ICTG_TPA_0 and for unknown names alike.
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
      if (null != GenCtgTpaTabbedPaneAttrTable.tableInfo) {
          return (String)GenCtgTpaTabbedPaneAttrTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The create text declares no key or constraint and ends with a literal {0} that must be
    * replaced before it runs as SQL.
    */
   public String getCreateSql()
   {
      if (null != GenCtgTpaTabbedPaneAttrTable.tableInfo) {
          return (String)GenCtgTpaTabbedPaneAttrTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgTpaTabbedPaneAttrTable.tableInfo) {
          return (String)GenCtgTpaTabbedPaneAttrTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgTpaTabbedPaneAttrTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgTpaTabbedPaneAttrTable.indexInfo.get(indexName);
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
      // tpa_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","tpa_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // tpa_tab_id number(9, 0)
      info = new HashMap();
      info.put("NAME","tpa_tab_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // tpa_attr_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","tpa_attr_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // tpa_order number(9, 0)
      info = new HashMap();
      info.put("NAME","tpa_order");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_tpa_tabbed_pane_attr cascade constraints;");
     // The first three columns are declared not null, so in a table made by this statement only
     // tpa_order can come back NULL and take ORDER_DEFAULT_VALUE. No key is declared, so the same
     // (company, tab, group) triple can appear more than once.
     tableInfo.put("CREATE_STMT", "\n create table tctg_tpa_tabbed_pane_attr\n ( \n     tpa_company_id                number(9, 0) not null,\n     tpa_tab_id                    number(9, 0) not null,\n     tpa_attr_group_id             number(9, 0) not null,\n     tpa_order                     number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym tpa;\n create synonym tpa for tctg_tpa_tabbed_pane_attr;\n \n ");

     ArrayList indexColumns;
     // ictg_tpa_0 (tpa_company_id, tpa_tab_id)
     indexColumns = new ArrayList();
     indexColumns.add("TPA_COMPANY_ID");
     indexColumns.add("TPA_TAB_ID");
     // Index and column names are stored in upper case, so getIndexColumns and getIndexType need
     // ICTG_TPA_0 spelled that way.
     GenCtgTpaTabbedPaneAttrTable.indexes.put("ICTG_TPA_0", indexColumns);
     GenCtgTpaTabbedPaneAttrTable.indexList.add("ICTG_TPA_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_tpa_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_tpa_0 on tctg_tpa_tabbed_pane_attr (\n         tpa_company_id,\n         tpa_tab_id\n )\n {0};");
     GenCtgTpaTabbedPaneAttrTable.indexInfo.put("ICTG_TPA_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     TAB_ID_DEFAULT_VALUE = -1;
     ATTR_GROUP_ID_DEFAULT_VALUE = -1;
     ORDER_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgTpaTabbedPaneAttr.EMPTY_ARRAY;

   /**
    * Created after the static block, so the single shared processor sees the filled maps.
    */
   private static GenCtgTpaTabbedPaneAttrTable _inst = new GenCtgTpaTabbedPaneAttrTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int TAB_ID_DEFAULT_VALUE;
   public static int ATTR_GROUP_ID_DEFAULT_VALUE;
   public static int ORDER_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgTpaTabbedPaneAttr, one element for each record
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

      // With the zero-length EMPTY_ARRAY, toArray returns a new GenCtgTpaTabbedPaneAttr[] sized to
      // the rows, or EMPTY_ARRAY itself when there are none, so callers get an empty array rather
      // than null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgTpaTabbedPaneAttr from the current row, using the defaults for SQL NULLs
   public static GenCtgTpaTabbedPaneAttr processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for NULL, so wasNull is checked only when the value read is 0: a NULL
      // tpa_order becomes -1, while a stored order of 0 stays 0.
      int intVal;

      // The columns are read by position, in the column order of tctg_tpa_tabbed_pane_attr.
      GenCtgTpaTabbedPaneAttr rowValue =
          new GenCtgTpaTabbedPaneAttr(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? TAB_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? ORDER_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgTpaTabbedPaneAttr argVal)
       throws AustinException
   {
       GenCtgTpaTabbedPaneAttr value = argVal;
       String error = "Failed to insert 'GenCtgTpaTabbedPaneAttr' object.";

       // Values go in column order: company, tab, attribute group, order. A bean left at its -1
       // field defaults is inserted with -1 values rather than NULLs.
       int[] aiParams = {
           value.getCompanyId(),
           value.getTabId(),
           value.getAttrGroupId(),
           value.getOrder()
       };
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_TPA_TABBED_PANE_ATTR_INSERT,
           aiParams, asParams, aoParams, error);

       // A reported count of zero is turned into an AustinException carrying the same message, so
       // a normal return is never zero.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByTabId
    * Returns the rows where tpa_company_id = companyId and tpa_tab_id = tabId order by
    * tpa_order
    */
   public static GenCtgTpaTabbedPaneAttr[] getByTabId(AustinContext ctx, int companyId, int tabId)
      throws AustinException
   {
      // Every matching row is returned, not just the first, ordered as the header gives. The cast
      // relies on process building a GenCtgTpaTabbedPaneAttr[].
      int[] aiParams = {
          companyId,
          tabId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByTabId' on 'GenCtgTpaTabbedPaneAttr'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_TPA_TABBED_PANE_ATTR_GETBYTABID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgTpaTabbedPaneAttr[] res = (GenCtgTpaTabbedPaneAttr[])q.execute(GenCtgTpaTabbedPaneAttrTable.inst());

      return res;
   }

   /*
    * delByTabId
    * Deletes the rows where tpa_company_id = companyId and tpa_tab_id = tabId
    */
   public static int delByTabId(AustinContext ctx, int companyId, int tabId)
      throws AustinException
   {
      // Removes all attribute groups of the tab at once; the count is returned as reported, and
      // unlike insert, zero is not an error.
      int[] aiParams = {
          companyId,
          tabId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByTabId' on 'GenCtgTpaTabbedPaneAttr'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByTabIdAttrGroupId
    * Deletes the rows where tpa_company_id = companyId and tpa_tab_id = tabId and
    * tpa_attr_group_id = attrGroupId
    */
   public static int delByTabIdAttrGroupId(AustinContext ctx, int companyId, int tabId, int attrGroupId)
      throws AustinException
   {
      // Meant to remove one group from the tab, but because duplicate triples are possible, every
      // row with that triple goes, so the count can be more than one.
      int[] aiParams = {
          companyId,
          tabId,
          attrGroupId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByTabIdAttrGroupId' on 'GenCtgTpaTabbedPaneAttr'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_TPA_TABBED_PANE_ATTR_DELBYTABIDATTRGROUPID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
