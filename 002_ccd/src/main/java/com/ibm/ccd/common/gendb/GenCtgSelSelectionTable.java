/*
 * Describes tctg_sel_selection for schema tooling, converts its rows to GenCtgSelSelection
 * objects, and runs the named queries that read, insert and delete selections. A static block
 * fills the shared column, statement and index maps, which the instance methods only read. The
 * single instance returned by inst is the result-set processor that every get method except
 * getSequence passes to IQuery.execute, so those queries return a typed GenCtgSelSelection array.
 * getSequence hands out new selection ids from blocks reserved in the database sequence, keeping
 * its counters in static fields guarded by the class lock.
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
 * Schema description and row access for tctg_sel_selection.
 * A selection: a named set of items of a catalog (static, search result, rule based, entire
 * catalog ...).
 */
public class GenCtgSelSelectionTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_sel_selection";
   }

   public ArrayList getColumns()
   {
      return GenCtgSelSelectionTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgSelSelectionTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgSelSelectionTable.indexList;
   }

   /**
    * Index names are stored upper-case and lookups are case-sensitive, so "ICTG_SEL_1" returns
    * "NON_UNIQUE_INDEX" and "ictg_sel_1" returns null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSelSelectionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Both indexes here are stored as NON_UNIQUE_INDEX, so this returns false for ICTG_SEL_0,
      // for ICTG_SEL_1 and for any unknown name.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the stored list itself, e.g. [SEL_COMPANY_ID, SEL_SELECTION_NAME] for ICTG_SEL_1,
      // or null for a name with no entry.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // Gives null only if the key is missing; the static block stores DROP_STMT, CREATE_STMT and
      // SYNONYM_STMT.
      if (null != GenCtgSelSelectionTable.tableInfo) {
          return (String)GenCtgSelSelectionTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgSelSelectionTable.tableInfo) {
          return (String)GenCtgSelSelectionTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgSelSelectionTable.tableInfo) {
          return (String)GenCtgSelSelectionTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      // Keyed by the upper-case index name, the same as getIndexType; an unknown name gives null.
      HashMap indexStructure = (HashMap)GenCtgSelSelectionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSelSelectionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Declared before the static block, so the block fills collections that already exist; static
    * initializers and the block run in text order.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // sel_company_id number(9, 0)
      info = new HashMap();
      // Each column map holds NAME, TYPE and LENGTH. The list is in the table's column order,
      // which processRecord's positions 1 to 9 follow.
      info.put("NAME","sel_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sel_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sel_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sel_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sel_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sel_selection_name varchar2(255)
      info = new HashMap();
      // For a varchar2 column, LENGTH is a single width, here 255, the same limit
      // GenCtgSelSelection applies to the name.
      info.put("NAME","sel_selection_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // sel_selection_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sel_selection_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sel_selection_type varchar2(50)
      info = new HashMap();
      info.put("NAME","sel_selection_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // sel_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sel_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // sel_hidden_flag varchar2(50)
      info = new HashMap();
      info.put("NAME","sel_hidden_flag");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // sel_object_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","sel_object_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     // cascade constraints also removes constraints in other tables that refer to this one, so the
     // statement drops more than the table itself.
     tableInfo.put("DROP_STMT", "\n drop table tctg_sel_selection cascade constraints;");
     // Only sel_company_id and sel_selection_id are declared not null. The other seven columns can
     // come back NULL and are given defaults in processRecord. The {0} after the column list must
     // be replaced before the text is valid SQL.
     tableInfo.put("CREATE_STMT", "\n create table tctg_sel_selection\n ( \n     sel_company_id                number(9, 0) not null,\n     sel_catalog_id                number(9, 0),\n     sel_version_id                number(9, 0),\n     sel_selection_name            varchar2(255),\n     sel_selection_id              number(9, 0) not null,\n     sel_selection_type            varchar2(50),\n     sel_cat_tree_id               number(9, 0),\n     sel_hidden_flag               varchar2(50),\n     sel_object_group_id           number(9, 0)\n ) {0};\n \n ");
     // Drops the synonym and then recreates it, so this one string holds two statements.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym sel;\n create synonym sel for tctg_sel_selection;\n \n ");

     ArrayList indexColumns;
     // ictg_sel_0 (sel_company_id, sel_selection_id)
     indexColumns = new ArrayList();
     // ICTG_SEL_0 covers the company and selection-id pair that getById and delById take as
     // arguments. It is non-unique, so the schema does not stop two rows from sharing that pair.
     indexColumns.add("SEL_COMPANY_ID");
     indexColumns.add("SEL_SELECTION_ID");
     GenCtgSelSelectionTable.indexes.put("ICTG_SEL_0", indexColumns);
     GenCtgSelSelectionTable.indexList.add("ICTG_SEL_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_sel_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_sel_0 on tctg_sel_selection (\n         sel_company_id,\n         sel_selection_id\n )\n {0};");
     GenCtgSelSelectionTable.indexInfo.put("ICTG_SEL_0", indexStructure);

     // ictg_sel_1 (sel_company_id, sel_selection_name)
     indexColumns = new ArrayList();
     // ICTG_SEL_1 covers the company and name pair that getByName takes.
     indexColumns.add("SEL_COMPANY_ID");
     indexColumns.add("SEL_SELECTION_NAME");
     GenCtgSelSelectionTable.indexes.put("ICTG_SEL_1", indexColumns);
     GenCtgSelSelectionTable.indexList.add("ICTG_SEL_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_sel_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_sel_1 on tctg_sel_selection (\n         sel_company_id,\n         sel_selection_name\n )\n {0};");
     GenCtgSelSelectionTable.indexInfo.put("ICTG_SEL_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     CATALOG_ID_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     SELECTION_NAME_DEFAULT_VALUE = "";
     SELECTION_ID_DEFAULT_VALUE = -1;
     SELECTION_TYPE_DEFAULT_VALUE = "";
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     HIDDEN_FLAG_DEFAULT_VALUE = "";
     OBJECT_GROUP_ID_DEFAULT_VALUE = -1;
   };

   /**
    * getSequence treats a current value equal to this marker as meaning no id has been fetched
    * yet.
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
   private Object[] _arrayTypeObj = GenCtgSelSelection.EMPTY_ARRAY;

   /**
    * Created after the static block in text order, so the shared maps and defaults are set before
    * this instance exists.
    */
   private static GenCtgSelSelectionTable _inst = new GenCtgSelSelectionTable();

   /**
    * These are assigned in the static block above. They are public and not final, so changing one
    * changes what processRecord substitutes for NULL in every later read.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int CATALOG_ID_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static String SELECTION_NAME_DEFAULT_VALUE;
   public static int SELECTION_ID_DEFAULT_VALUE;
   public static String SELECTION_TYPE_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static String HIDDEN_FLAG_DEFAULT_VALUE;
   public static int OBJECT_GROUP_ID_DEFAULT_VALUE;

   /**
    * Returns the same shared processor on every call.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgSelSelection, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The performance-log calls bracket the read loop under the same label.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Rows are converted in the order the result set delivers them, and that order is kept in
      // the array.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray takes its runtime type from the GenCtgSelSelection template, which lets the get
      // methods below cast the result to GenCtgSelSelection[].
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgSelSelection from the current row, using the defaults for SQL NULLs
   public static GenCtgSelSelection processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_sel_selection.
      GenCtgSelSelection rowValue =
          new GenCtgSelSelection(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? SELECTION_NAME_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? SELECTION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(6)) == null ? SELECTION_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(8)) == null ? HIDDEN_FLAG_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(9)) == 0 ? (rs.wasNull() ? OBJECT_GROUP_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      // Always returns a new object, even for a row whose nullable columns are all NULL.
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sctg_sel_selection steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // Fetches a new value when nothing has been handed out yet or the current id has reached the
      // end of its block. With a batch size of 20 and a first fetch of 101, the calls return 101
      // to 120, and the 21st call fetches again.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_SEL_SELECTION_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgSelSelection'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         // The sequence query must yield exactly one value. Zero or several values raise an
         // exception and leave both counters unchanged.
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgSelSelection'.");
         }
         m_currentValue = res[0];
         // The block ends at the first id plus (batch size - 1) steps; e.g. 101 + 19 * 1 = 120, so
         // 120 is the last id this block covers.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         // The fetched value is itself the first id handed out; it is not skipped.
         return m_currentValue;
      }
      // Within a block, ids go up by SEQUENCE_INCREMENT without a database call. The static
      // synchronized lock keeps two threads in this JVM from getting the same id.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenCtgSelSelection argVal)
       throws AustinException
   {
       GenCtgSelSelection value = argVal;
       String error = "Failed to insert 'GenCtgSelSelection' object.";

       // The ints are in table column order with the string columns left out: company, catalog,
       // version, selection id, category tree, object group.
       int[] aiParams = {
           value.getCompanyId(),
           value.getCatalogId(),
           value.getVersionId(),
           value.getSelectionId(),
           value.getCatTreeId(),
           value.getObjectGroupId()
       };
       // The strings are in table column order too: name, type, flag. So the name, which is column
       // 4 of the table, is asParams[0].
       String[] asParams = {
           value.getSelectionName(),
           value.getSelectionType(),
           value.getHiddenFlag()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_SEL_SELECTION_INSERTALL,
           aiParams, asParams, aoParams, error);

       // An update count of 0 becomes an exception, so any value returned from here is nonzero.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getById
    * Returns the first row (or null) where sel_company_id = companyId and sel_selection_id =
    * selectionId
    */
   public static GenCtgSelSelection getById(AustinContext ctx, int companyId, int selectionId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          selectionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenCtgSelSelection'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SEL_SELECTION_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast works because process builds a GenCtgSelSelection[]. When no row matches, that
      // array has length zero, and the line below turns it into null.
      GenCtgSelSelection[] res = (GenCtgSelSelection[])q.execute(GenCtgSelSelectionTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the rows where sel_company_id = companyId and sel_selection_name = selectionName
    */
   public static GenCtgSelSelection[] getByName(AustinContext ctx, int companyId, String selectionName)
      throws AustinException
   {
      int[] aiParams = {
          companyId
      };
      // The name is passed as given; no length check or null replacement happens here, unlike in
      // the bean.
      String[] asParams = {
          selectionName
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenCtgSelSelection'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SEL_SELECTION_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgSelSelection[] res = (GenCtgSelSelection[])q.execute(GenCtgSelSelectionTable.inst());

      // The result may be empty or hold several rows: ICTG_SEL_1 is non-unique, so more than one
      // selection in a company can share a name.
      return res;
   }

   /*
    * getByCompany
    * Returns the rows where sel_company_id = companyId order by sel_selection_name
    */
   public static GenCtgSelSelection[] getByCompany(AustinContext ctx, int companyId)
      throws AustinException
   {
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompany' on 'GenCtgSelSelection'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SEL_SELECTION_GETBYCOMPANY,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // A company with no selections gives a zero-length array, not null.
      GenCtgSelSelection[] res = (GenCtgSelSelection[])q.execute(GenCtgSelSelectionTable.inst());

      return res;
   }

   /*
    * getByCtgIdType
    * Returns the rows where sel_company_id = companyId and sel_catalog_id = catalogId and
    * sel_version_id = versionId and sel_selection_type = selectionType order by
    * sel_selection_name
    */
   public static GenCtgSelSelection[] getByCtgIdType(AustinContext ctx, int companyId, int catalogId, int versionId, String selectionType)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          catalogId,
          versionId
      };
      // The type is the only string filter, so it goes alone in the string array, while the three
      // ids go in the int array.
      String[] asParams = {
          selectionType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCtgIdType' on 'GenCtgSelSelection'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SEL_SELECTION_GETBYCTGIDTYPE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgSelSelection[] res = (GenCtgSelSelection[])q.execute(GenCtgSelSelectionTable.inst());

      return res;
   }

   /*
    * getByCtgCtrId
    * Returns the rows where sel_company_id = companyId and sel_catalog_id = catalogId and
    * sel_cat_tree_id = catTreeId
    */
   public static GenCtgSelSelection[] getByCtgCtrId(AustinContext ctx, int companyId, int catalogId, int catTreeId)
      throws AustinException
   {
      // All three filters are ints, so the string and object arrays stay null.
      int[] aiParams = {
          companyId,
          catalogId,
          catTreeId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCtgCtrId' on 'GenCtgSelSelection'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SEL_SELECTION_GETBYCTGCTRID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgSelSelection[] res = (GenCtgSelSelection[])q.execute(GenCtgSelSelectionTable.inst());

      return res;
   }

   /*
    * delById
    * Deletes the rows where sel_company_id = companyId and sel_selection_id = selectionId
    */
   public static int delById(AustinContext ctx, int companyId, int selectionId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          selectionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenCtgSelSelection'.";

      // Returns the number of rows deleted. Unlike insertAll, 0 is not treated as an error, so
      // deleting an id that does not exist returns 0 without throwing.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_SEL_SELECTION_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
