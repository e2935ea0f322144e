/*
 * Describes the tctg_cce_ctlg_ctlg_export table and reads and writes its rows as
 * GenCtgCceCtlgCtlgExport values. A static block fills shared maps with the column types, the one
 * unique key on cce_id, and the DDL text for the table, its synonym and that key; the instance
 * methods look these up by name. Reads go through the single shared instance: the query methods
 * pass it to IQuery.execute, and its process method turns each result row into a bean through
 * processRecord. getSequence hands out new ids from blocks reserved in the database sequence,
 * while insertAll, getById, getByName and delById run named QueryXML queries with int and string
 * parameters.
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
 * Schema description and row access for tctg_cce_ctlg_ctlg_export.
 * An export of the items of one catalog into another, run by its job.
 */
public class GenCtgCceCtlgCtlgExportTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_cce_ctlg_ctlg_export";
   }

   /**
    * getColumns, getIndexes, getIndexList and getIndexColumns hand back the static collections
    * themselves, not copies, so a caller that changes one changes what every later caller sees.
    */
   public ArrayList getColumns()
   {
      return GenCtgCceCtlgCtlgExportTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCceCtlgCtlgExportTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCceCtlgCtlgExportTable.indexList;
   }

   /**
    * Keys in indexInfo are upper case, so getIndexType("CCE_0_UK") gives "UNIQUE_KEY" while
    * "cce_0_uk" or any unknown name gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCceCtlgCtlgExportTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // A null type from an unknown name equals neither constant, so that name counts as not
      // unique.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgCceCtlgCtlgExportTable.tableInfo) {
          return (String)GenCtgCceCtlgCtlgExportTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgCceCtlgCtlgExportTable.tableInfo) {
          return (String)GenCtgCceCtlgCtlgExportTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgCceCtlgCtlgExportTable.tableInfo) {
          return (String)GenCtgCceCtlgCtlgExportTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCceCtlgCtlgExportTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCceCtlgCtlgExportTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These collections are declared before the static block, so they already exist when it fills
    * them, and they are then shared by all callers.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // cce_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tctg_cce_ctlg_ctlg_export drop \n     constraint cce_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tctg_cce_ctlg_ctlg_export add \n     constraint cce_0_uk\n         unique (cce_id);");
      GenCtgCceCtlgCtlgExportTable.indexInfo.put("CCE_0_UK", indexStructure);

      HashMap info;
      // cce_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cce_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cce_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cce_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cce_name varchar2(255)
      info = new HashMap();
      info.put("NAME","cce_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // cce_src_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cce_src_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cce_dest_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cce_dest_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cce_src_selection_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cce_src_selection_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cce_spec_map_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cce_spec_map_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cce_script_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","cce_script_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // cce_params_doc_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","cce_params_doc_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // cce_job_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cce_job_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_cce_ctlg_ctlg_export cascade constraints;");
     // The create text keeps a {0} placeholder after the closing parenthesis of the column list,
     // stored as is.
     tableInfo.put("CREATE_STMT", "\n create table tctg_cce_ctlg_ctlg_export\n ( \n     cce_id                        number(9, 0) not null,\n     cce_company_id                number(9, 0),\n     cce_name                      varchar2(255),\n     cce_src_catalog_id            number(9, 0),\n     cce_dest_catalog_id           number(9, 0),\n     cce_src_selection_id          number(9, 0),\n     cce_spec_map_id               number(9, 0),\n     cce_script_path               varchar2(2000),\n     cce_params_doc_path           varchar2(2000),\n     cce_job_id                    number(9, 0),\n     constraint cce_0_uk\n         unique (cce_id)\n ) {0};\n \n ");
     // The synonym text drops the synonym cce before creating it again for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cce;\n create synonym cce for tctg_cce_ctlg_ctlg_export;\n \n ");

     ArrayList indexColumns;
     indexColumns = new ArrayList();
     indexColumns.add("CCE_ID");
     // indexes maps the key name to its columns, and indexList keeps the names in order. Both use
     // the upper-case name that indexInfo is keyed by.
     GenCtgCceCtlgCtlgExportTable.indexes.put("CCE_0_UK", indexColumns);
     GenCtgCceCtlgCtlgExportTable.indexList.add("CCE_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     SRC_CATALOG_ID_DEFAULT_VALUE = -1;
     DEST_CATALOG_ID_DEFAULT_VALUE = -1;
     SRC_SELECTION_ID_DEFAULT_VALUE = -1;
     SPEC_MAP_ID_DEFAULT_VALUE = -1;
     SCRIPT_PATH_DEFAULT_VALUE = "";
     PARAMS_DOC_PATH_DEFAULT_VALUE = "";
     JOB_ID_DEFAULT_VALUE = -1;
   };

   /**
    * While m_currentValue holds this value, the next getSequence call goes to the database.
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
   private Object[] _arrayTypeObj = GenCtgCceCtlgCtlgExport.EMPTY_ARRAY;

   /**
    * This instance is created after the static block has run. process keeps no per-call state in
    * fields, so this one object serves every query.
    */
   private static GenCtgCceCtlgCtlgExportTable _inst = new GenCtgCceCtlgCtlgExportTable();

   /**
    * These are the values processRecord uses for SQL NULL columns. They are public and not final,
    * so changing one changes every later read.
    */
   public static int ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static int SRC_CATALOG_ID_DEFAULT_VALUE;
   public static int DEST_CATALOG_ID_DEFAULT_VALUE;
   public static int SRC_SELECTION_ID_DEFAULT_VALUE;
   public static int SPEC_MAP_ID_DEFAULT_VALUE;
   public static String SCRIPT_PATH_DEFAULT_VALUE;
   public static String PARAMS_DOC_PATH_DEFAULT_VALUE;
   public static int JOB_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgCceCtlgCtlgExport, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The timing iteration opens before the first row is read and closes after the array is
      // built, so it covers all the row reads.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the typed empty array makes toArray return a GenCtgCceCtlgCtlgExport[], which
      // getById and getByName cast to; with no rows the result is an empty array of that type.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgCceCtlgCtlgExport from the current row, using the defaults for SQL NULLs
   public static GenCtgCceCtlgCtlgExport processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for a SQL NULL, so wasNull is checked only after a 0. A NULL cce_job_id
      // gives JOB_ID_DEFAULT_VALUE (-1), while a stored 0 stays 0. getString gives null for NULL,
      // which becomes the empty-string default.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_cce_ctlg_ctlg_export.
      GenCtgCceCtlgCtlgExport rowValue =
          new GenCtgCceCtlgCtlgExport(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? SRC_CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? DEST_CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? SRC_SELECTION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? SPEC_MAP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(8)) == null ? SCRIPT_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(9)) == null ? PARAMS_DOC_PATH_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(10)) == 0 ? (rs.wasNull() ? JOB_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sctg_cce_ctlg_ctlg_export steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // This goes to the database on the first call and again once the block is used up. With
      // SEQUENCE_BATCH_SIZE 20 and a sequence value of 101, m_lastAllocatedValue becomes 101 + 19
      // * 1 = 120. Calls then return 101, 102, and so on up to 120, and the call after that
      // fetches a new block. With a batch size of 1, every call queries.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgCceCtlgCtlgExport'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // Anything other than exactly one value raises an error before either counter is changed,
         // so the next call tries the database again.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgCceCtlgCtlgExport'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Because the method is static synchronized, the block check and this increment never
      // interleave between threads. The counters belong to the loaded class, so each JVM reserves
      // and uses up its own blocks.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenCtgCceCtlgCtlgExport argVal)
       throws AustinException
   {
       GenCtgCceCtlgCtlgExport value = argVal;
       String error = "Failed to insert 'GenCtgCceCtlgCtlgExport' object.";

       // Int and string values go into separate arrays, each kept in column order with the other
       // type left out; aoParams stays null because there are no values of other types.
       int[] aiParams = {
           value.getId(),
           value.getCompanyId(),
           value.getSrcCatalogId(),
           value.getDestCatalogId(),
           value.getSrcSelectionId(),
           value.getSpecMapId(),
           value.getJobId()
       };
       String[] asParams = {
           value.getName(),
           value.getScriptPath(),
           value.getParamsDocPath()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_CCE_CTLG_CTLG_EXPORT_INSERTALL,
           aiParams, asParams, aoParams, error);

       // Zero changed rows counts as a failed insert and is raised with the same message passed
       // for query errors.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getById
    * Returns the first row (or null) where cce_company_id = companyId and cce_id = id
    */
   public static GenCtgCceCtlgCtlgExport getById(AustinContext ctx, int companyId, int id)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenCtgCceCtlgCtlgExport'.";

      // Passing the shared table instance makes execute build beans through process, which is what
      // lets the result be cast to GenCtgCceCtlgCtlgExport[].
      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgCceCtlgCtlgExport[] res = (GenCtgCceCtlgCtlgExport[])q.execute(GenCtgCceCtlgCtlgExportTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where cce_company_id = companyId and cce_name = name
    */
   public static GenCtgCceCtlgCtlgExport getByName(AustinContext ctx, int companyId, String name)
      throws AustinException
   {
      // The company id goes in the int array and the name in the string array, the same split by
      // type that insertAll uses.
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenCtgCceCtlgCtlgExport'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CCE_CTLG_CTLG_EXPORT_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgCceCtlgCtlgExport[] res = (GenCtgCceCtlgCtlgExport[])q.execute(GenCtgCceCtlgCtlgExportTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delById
    * Deletes the rows where cce_company_id = companyId and cce_id = id
    */
   public static int delById(AustinContext ctx, int companyId, int id)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenCtgCceCtlgCtlgExport'.";

      // Returns the number of rows deleted; unlike insertAll, a result of zero is returned to the
      // caller and not raised as an error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_CCE_CTLG_CTLG_EXPORT_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
