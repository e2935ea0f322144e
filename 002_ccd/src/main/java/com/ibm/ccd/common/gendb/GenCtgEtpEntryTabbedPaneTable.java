/*
 * Describes the table tctg_etp_entry_tabbed_pane and reads and writes its rows. A static block
 * builds the metadata once: the column list, the DDL text, the index ictg_etp_0 and the values
 * used for SQL NULLs. The IGenDBTable getters only look this metadata up. Each query method passes
 * its int and String parameters to a named query from QueryXML and hands the shared instance from
 * inst() to execute, whose process turns every row into a GenCtgEtpEntryTabbedPane through
 * processRecord. getSequence keeps one block of ids per class, drawn from a database sequence and
 * guarded by the class lock.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_etp_entry_tabbed_pane.
 * A tab of a catalog or hierarchy view.
 */
public class GenCtgEtpEntryTabbedPaneTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_etp_entry_tabbed_pane";
   }

   public ArrayList getColumns()
   {
      return GenCtgEtpEntryTabbedPaneTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgEtpEntryTabbedPaneTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgEtpEntryTabbedPaneTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Lookups use the exact upper-case key, so "ICTG_ETP_0" yields "NON_UNIQUE_INDEX" while
      // "ictg_etp_0" finds nothing and returns null.
      HashMap indexStructure = (HashMap)GenCtgEtpEntryTabbedPaneTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // An unknown name gives a null type, which equals neither string, so the answer is false;
      // ICTG_ETP_0 is also false because its type is NON_UNIQUE_INDEX.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the upper-case column names stored for the index, e.g. ["ETP_COMPANY_ID",
      // "ETP_CTG_VIEW_ID"] for ICTG_ETP_0, or null for a name not in the map.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgEtpEntryTabbedPaneTable.tableInfo) {
          return (String)GenCtgEtpEntryTabbedPaneTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgEtpEntryTabbedPaneTable.tableInfo) {
          // The returned text still contains the literal {0} before the closing semicolon; this
          // class never fills it in, so whoever runs the statement must substitute or remove it.
          return (String)GenCtgEtpEntryTabbedPaneTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgEtpEntryTabbedPaneTable.tableInfo) {
          // The text holds two statements, dropping synonym etp and then creating it again for
          // this table.
          return (String)GenCtgEtpEntryTabbedPaneTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      // Uses the same upper-case keys as getIndexType; a miss returns null rather than throwing.
      HashMap indexStructure = (HashMap)GenCtgEtpEntryTabbedPaneTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgEtpEntryTabbedPaneTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These collections are filled once by the static block below and handed out directly by the
    * getters, so callers see the same shared instances.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // etp_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","etp_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // The column entries are appended in table order; processRecord reads result columns by the
      // same positions 1 to 8.
      tableColumns.add(info);

      // etp_ctg_view_id number(9, 0)
      info = new HashMap();
      info.put("NAME","etp_ctg_view_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // etp_ctg_sub_view_id number(9, 0)
      info = new HashMap();
      info.put("NAME","etp_ctg_sub_view_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // etp_tab_id number(9, 0)
      info = new HashMap();
      info.put("NAME","etp_tab_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // etp_tab_name varchar2(255)
      info = new HashMap();
      info.put("NAME","etp_tab_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // etp_tab_order number(9, 0)
      info = new HashMap();
      info.put("NAME","etp_tab_order");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // etp_container_type varchar2(20)
      info = new HashMap();
      info.put("NAME","etp_container_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // etp_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","etp_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_etp_entry_tabbed_pane cascade constraints;");
     // Only etp_company_id, etp_ctg_view_id and etp_tab_id are declared not null; the other five
     // columns may hold NULL, which processRecord maps to the defaults.
     tableInfo.put("CREATE_STMT", "\n create table tctg_etp_entry_tabbed_pane\n ( \n     etp_company_id                number(9, 0) not null,\n     etp_ctg_view_id               number(9, 0) not null,\n     etp_ctg_sub_view_id           number(9, 0),\n     etp_tab_id                    number(9, 0) not null,\n     etp_tab_name                  varchar2(255),\n     etp_tab_order                 number(9, 0),\n     etp_container_type            varchar2(20),\n     etp_container_id              number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym etp;\n create synonym etp for tctg_etp_entry_tabbed_pane;\n \n ");

     ArrayList indexColumns;
     // ictg_etp_0 (etp_company_id, etp_ctg_view_id)
     indexColumns = new ArrayList();
     indexColumns.add("ETP_COMPANY_ID");
     indexColumns.add("ETP_CTG_VIEW_ID");
     // The index is registered in three places: its columns in indexes, its name in indexList and
     // its type and DDL in indexInfo; a new index needs all three so every getter finds it.
     GenCtgEtpEntryTabbedPaneTable.indexes.put("ICTG_ETP_0", indexColumns);
     GenCtgEtpEntryTabbedPaneTable.indexList.add("ICTG_ETP_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_etp_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_etp_0 on tctg_etp_entry_tabbed_pane (\n         etp_company_id,\n         etp_ctg_view_id\n )\n {0};");
     GenCtgEtpEntryTabbedPaneTable.indexInfo.put("ICTG_ETP_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     CTG_VIEW_ID_DEFAULT_VALUE = -1;
     CTG_SUB_VIEW_ID_DEFAULT_VALUE = -1;
     TAB_ID_DEFAULT_VALUE = -1;
     TAB_NAME_DEFAULT_VALUE = "";
     TAB_ORDER_DEFAULT_VALUE = -1;
     CONTAINER_TYPE_DEFAULT_VALUE = "";
     CONTAINER_ID_DEFAULT_VALUE = -1;
   };

   /**
    * -1 marks that no block has been taken yet; getSequence tests for it before its first database
    * call.
    */
   static final int UNSET_OWN_CURRENT_VALUE = -1;

   /**
    * The last id handed out by getSequence, or UNSET_OWN_CURRENT_VALUE before the first call.
    */
   private static int m_currentValue = UNSET_OWN_CURRENT_VALUE;

   /**
    * The last id of the block reserved by the latest call to the database sequence.
    */
   static int m_lastAllocatedValue = UNSET_OWN_CURRENT_VALUE;

   /**
    * The increment between each sequence allocation call.
    */
   static final int SEQUENCE_INCREMENT = 1;

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgEtpEntryTabbedPane.EMPTY_ARRAY;

   /**
    * Built after the static block in textual order; it is the one IRsProcessor that all query
    * methods of this class pass to execute.
    */
   private static GenCtgEtpEntryTabbedPaneTable _inst = new GenCtgEtpEntryTabbedPaneTable();

   /**
    * Assigned in the static block above; because that block runs first, an initialiser written
    * here would run afterwards and overwrite its value.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int CTG_VIEW_ID_DEFAULT_VALUE;
   public static int CTG_SUB_VIEW_ID_DEFAULT_VALUE;
   public static int TAB_ID_DEFAULT_VALUE;
   public static String TAB_NAME_DEFAULT_VALUE;
   public static int TAB_ORDER_DEFAULT_VALUE;
   public static String CONTAINER_TYPE_DEFAULT_VALUE;
   public static int CONTAINER_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgEtpEntryTabbedPane, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The begin and end calls bracket the whole read loop, so the performance log times all rows
      // of the result set together.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the typed empty array makes toArray return a GenCtgEtpEntryTabbedPane[], which the
      // query methods cast; with no rows the result has length zero.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgEtpEntryTabbedPane from the current row, using the defaults for SQL NULLs
   public static GenCtgEtpEntryTabbedPane processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is asked only when the value is 0. A NULL
      // etp_ctg_sub_view_id reads as 0, wasNull is true and -1 is stored, while a stored 0 keeps
      // 0. For strings getString already returns null, which becomes "".
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_etp_entry_tabbed_pane.
      GenCtgEtpEntryTabbedPane rowValue =
          new GenCtgEtpEntryTabbedPane(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CTG_VIEW_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CTG_SUB_VIEW_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? TAB_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? TAB_NAME_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? TAB_ORDER_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(7)) == null ? CONTAINER_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sctg_etp_entry_tabbed_pane steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // A new block is needed before the first call and once the last id of the current block has
      // been returned; otherwise the next id comes from memory.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_ETP_ENTRY_TABBED_PANE_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgEtpEntryTabbedPane'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Anything but exactly one value fails before the counters change, so the old block state
         // stays as it was.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgEtpEntryTabbedPane'.");
         }
         m_currentValue = res[0];
         // With a batch size of 20 and a sequence value of 101, the block runs 101 to 120: this
         // call returns 101, later calls step to 102 up to 120, and the call after 120 asks the
         // sequence again.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Advances within the current block without touching the database; the class lock keeps two
      // callers from receiving the same id.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenCtgEtpEntryTabbedPane argVal)
       throws AustinException
   {
       GenCtgEtpEntryTabbedPane value = argVal;
       String error = "Failed to insert 'GenCtgEtpEntryTabbedPane' object.";

       // The int and String values travel in separate arrays; within each the order follows the
       // table's column order, and that order is what the named insert query receives.
       int[] aiParams = {
           value.getCompanyId(),
           value.getCtgViewId(),
           value.getCtgSubViewId(),
           value.getTabId(),
           value.getTabOrder(),
           value.getContainerId()
       };
       String[] asParams = {
           value.getTabName(),
           value.getContainerType()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_ETP_ENTRY_TABBED_PANE_INSERTALL,
           aiParams, asParams, aoParams, error);

       // An insert that reports zero changed rows is treated as a failure and raises the same
       // message passed to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByViewId
    * Returns the rows where etp_company_id = companyId and etp_ctg_view_id = ctgViewId order by
    * etp_tab_order
    */
   public static GenCtgEtpEntryTabbedPane[] getByViewId(AustinContext ctx, int companyId, int ctgViewId)
      throws AustinException
   {
      // Only the company and view ids are used, the two columns of index ictg_etp_0.
      int[] aiParams = {
          companyId,
          ctgViewId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByViewId' on 'GenCtgEtpEntryTabbedPane'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from the typed empty array; an empty
      // result gives a zero-length array, not null.
      GenCtgEtpEntryTabbedPane[] res = (GenCtgEtpEntryTabbedPane[])q.execute(GenCtgEtpEntryTabbedPaneTable.inst());

      return res;
   }

   /*
    * getByViewTabContainerType
    * Returns the first row (or null) where etp_company_id = companyId and etp_ctg_view_id =
    * ctgViewId and etp_ctg_sub_view_id = ctgSubViewId and etp_tab_name = tabName and
    * etp_tab_order = tabOrder and etp_container_type = containerType and etp_container_id =
    * containerId
    */
   public static GenCtgEtpEntryTabbedPane getByViewTabContainerType(AustinContext ctx, int companyId, int ctgViewId, int ctgSubViewId, String tabName, int tabOrder, String containerType, int containerId)
      throws AustinException
   {
      // All seven criteria are sent: the five ints here and the tab name and container type as
      // strings. The strings go to the query without the length check the bean applies.
      int[] aiParams = {
          companyId,
          ctgViewId,
          ctgSubViewId,
          tabOrder,
          containerId
      };
      String[] asParams = {
          tabName,
          containerType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByViewTabContainerType' on 'GenCtgEtpEntryTabbedPane'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWTABCONTAINERTYPE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgEtpEntryTabbedPane[] res = (GenCtgEtpEntryTabbedPane[])q.execute(GenCtgEtpEntryTabbedPaneTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByViewIdContainerTypeId
    * Returns the rows where etp_company_id = companyId and etp_ctg_view_id = ctgViewId and
    * etp_ctg_sub_view_id = ctgSubViewId and etp_container_type = containerType and
    * etp_container_id = containerId order by etp_tab_order
    */
   public static GenCtgEtpEntryTabbedPane[] getByViewIdContainerTypeId(AustinContext ctx, int companyId, int ctgViewId, int ctgSubViewId, String containerType, int containerId)
      throws AustinException
   {
      // The sub-view id sits between the view id and the container id, and containerType is the
      // only string parameter.
      int[] aiParams = {
          companyId,
          ctgViewId,
          ctgSubViewId,
          containerId
      };
      String[] asParams = {
          containerType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByViewIdContainerTypeId' on 'GenCtgEtpEntryTabbedPane'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_ETP_ENTRY_TABBED_PANE_GETBYVIEWIDCONTAINERTYPEID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgEtpEntryTabbedPane[] res = (GenCtgEtpEntryTabbedPane[])q.execute(GenCtgEtpEntryTabbedPaneTable.inst());

      return res;
   }

   /*
    * delById
    * Deletes the rows where etp_company_id = companyId and etp_tab_id = tabId
    */
   public static int delById(AustinContext ctx, int companyId, int tabId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          tabId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenCtgEtpEntryTabbedPane'.";

      // Returns the number of deleted rows; unlike insertAll, zero rows is not treated as an
      // error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_ETP_ENTRY_TABBED_PANE_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
