/*
 * Describes tctg_cat_category to schema tooling through IGenDBTable and maps its rows onto DbEntry
 * objects through IRsProcessor, tagging each as a category entry. Besides the shared schema maps
 * filled by the static block, the class keeps a static id counter: getSequence hands out ids from
 * a block reserved by one database sequence call and queries again only when the block is used up,
 * under the class lock. The get methods run QueryXML statements with the singleton from inst() as
 * processor, so every row passes through processRecord; insertAll and delByIdNextVersion run
 * update statements and return the affected row count.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.enum_.gen.EntryTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.element.common.DbEntry;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_cat_category.
 * A category of a category tree (hierarchy), one row per version range.
 */
public class GenCtgCatCategoryTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_cat_category";
   }

   public ArrayList getColumns()
   {
      return GenCtgCatCategoryTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCatCategoryTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCatCategoryTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Returns TYPE for an upper-case index name, e.g. NON_UNIQUE_INDEX for "ICTG_CAT_1", or null
      // when the name is not a key.
      HashMap indexStructure = (HashMap)GenCtgCatCategoryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      // Both indexes here are non-unique, so this gives false for them, and false too for an
      // unknown name since null matches neither string.
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // The shared static list itself comes back, or null for an unknown name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // The null test only matters if the public, non-final tableInfo was set to null; otherwise
      // the stored text is returned.
      if (null != GenCtgCatCategoryTable.tableInfo) {
          return (String)GenCtgCatCategoryTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      // The text keeps the {0} placeholder after the column list; this method does not fill it.
      if (null != GenCtgCatCategoryTable.tableInfo) {
          return (String)GenCtgCatCategoryTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgCatCategoryTable.tableInfo) {
          // Two statements in one text: drop the synonym cat, then create it.
          return (String)GenCtgCatCategoryTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      // Upper-case name lookup; null when no index has that name.
      HashMap indexStructure = (HashMap)GenCtgCatCategoryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCatCategoryTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Java initializes statics in textual order, so these collections exist before the static block
    * below fills them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // cat_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cat_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Each column entry maps NAME, TYPE and LENGTH, appended in the create statement's column
      // order.
      tableColumns.add(info);

      // cat_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cat_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cat_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cat_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cat_primary_key varchar2(255)
      info = new HashMap();
      info.put("NAME","cat_primary_key");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // cat_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cat_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cat_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cat_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cat_collab_info varchar2(2000)
      info = new HashMap();
      info.put("NAME","cat_collab_info");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // cat_status varchar2(20)
      info = new HashMap();
      info.put("NAME","cat_status");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // cat_last_modified number(19, 0)
      info = new HashMap();
      info.put("NAME","cat_last_modified");
      info.put("TYPE","number");
      info.put("LENGTH","19, 0");
      // A precision of 19 digits reaches past int, which is why the last-modified default and the
      // value read in processRecord are long.
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_cat_category cascade constraints;");
     // Only cat_company_id and cat_id are declared not null; the rest may be SQL NULL and then
     // take their defaults in processRecord.
     tableInfo.put("CREATE_STMT", "\n create table tctg_cat_category\n ( \n     cat_company_id                number(9, 0) not null,\n     cat_id                        number(9, 0) not null,\n     cat_container_id              number(9, 0),\n     cat_primary_key               varchar2(255),\n     cat_version_id                number(9, 0),\n     cat_next_version_id           number(9, 0),\n     cat_collab_info               varchar2(2000),\n     cat_status                    varchar2(20),\n     cat_last_modified             number(19, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cat;\n create synonym cat for tctg_cat_category;\n \n ");

     ArrayList indexColumns;
     // ictg_cat_0 (cat_company_id, cat_container_id, cat_id)
     indexColumns = new ArrayList();
     indexColumns.add("CAT_COMPANY_ID");
     indexColumns.add("CAT_CONTAINER_ID");
     indexColumns.add("CAT_ID");
     // ictg_cat_0 covers company, container and id, ictg_cat_1 company and id alone; index names
     // in both maps are upper case.
     GenCtgCatCategoryTable.indexes.put("ICTG_CAT_0", indexColumns);
     // indexList keeps definition order, which the HashMap indexes does not.
     GenCtgCatCategoryTable.indexList.add("ICTG_CAT_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_cat_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_cat_0 on tctg_cat_category (\n         cat_company_id,\n         cat_container_id,\n         cat_id\n )\n {0};");
     GenCtgCatCategoryTable.indexInfo.put("ICTG_CAT_0", indexStructure);

     // ictg_cat_1 (cat_company_id, cat_id)
     indexColumns = new ArrayList();
     indexColumns.add("CAT_COMPANY_ID");
     indexColumns.add("CAT_ID");
     GenCtgCatCategoryTable.indexes.put("ICTG_CAT_1", indexColumns);
     GenCtgCatCategoryTable.indexList.add("ICTG_CAT_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_cat_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_cat_1 on tctg_cat_category (\n         cat_company_id,\n         cat_id\n )\n {0};");
     GenCtgCatCategoryTable.indexInfo.put("ICTG_CAT_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     ID_DEFAULT_VALUE = -1;
     CONTAINER_ID_DEFAULT_VALUE = -1;
     PRIMARY_KEY_DEFAULT_VALUE = "";
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
     COLLAB_INFO_DEFAULT_VALUE = "";
     STATUS_DEFAULT_VALUE = "";
     LAST_MODIFIED_DEFAULT_VALUE = -1;
   };

   /**
    * Marker shared by m_currentValue and m_lastAllocatedValue meaning nothing has been reserved
    * yet; while m_currentValue holds it, getSequence goes to the database.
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
   private Object[] _arrayTypeObj = new DbEntry[0];

   /**
    * Created during class initialization after the static block; the get methods use this instance
    * as the table's result-set processor.
    */
   private static GenCtgCatCategoryTable _inst = new GenCtgCatCategoryTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int ID_DEFAULT_VALUE;
   public static int CONTAINER_ID_DEFAULT_VALUE;
   public static String PRIMARY_KEY_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;
   public static String COLLAB_INFO_DEFAULT_VALUE;
   public static String STATUS_DEFAULT_VALUE;
   public static long LAST_MODIFIED_DEFAULT_VALUE;

   /**
    * process keeps rows in a local list, so the shared instance carries no state between calls.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type DbEntry, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The perf-log iteration covers the whole read; an exception from rs.next or processRecord
      // exits before endIteration.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length DbEntry array gives the result the runtime type DbEntry[], which the get
      // methods cast to; with no rows that empty array itself is returned.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one DbEntry from the current row, using the defaults for SQL NULLs
   public static DbEntry processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is checked only on a 0 and before the next
      // column is read: a NULL cat_container_id gives -1, a stored 0 stays 0. Strings use
      // getString's null and default to "". The entry type is not a column but the constant
      // EntryTypeEnum.CATEGORY_ENUM.db, so every row becomes a category entry.
      int intVal;
      long longVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_cat_category.
      DbEntry rowValue =
          new DbEntry(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? PRIMARY_KEY_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(7)) == null ? COLLAB_INFO_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(8)) == null ? STATUS_DEFAULT_VALUE : strVal),
              EntryTypeEnum.CATEGORY_ENUM.db
                            );
      // Column 9 is read after the constructor's eight, keeping the reads in ascending column
      // order; a NULL cat_last_modified gives -1 through the same wasNull test.
      rowValue.setLastModified(((longVal=rs.getLong(9)) == 0 ? (rs.wasNull() ? LAST_MODIFIED_DEFAULT_VALUE : longVal) : longVal));
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sctg_cat_category steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // A block is reserved from the database on the first call and whenever the last id of the
      // block has been handed out. Example with a batch size of 20: the sequence returns 101, so
      // 101 is returned and m_lastAllocatedValue becomes 120; calls then return 102 to 120 from
      // memory, and the call after 120 queries again.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_CAT_CATEGORY_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgCatCategory'.");
         // Int1DProcessor gives an int array; anything other than exactly one value raises an
         // exception and leaves both counters unchanged, so the next call tries the database
         // again.
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgCatCategory'.");
         }
         m_currentValue = res[0];
         // The last id of the block is the first plus batch size minus one steps; with a batch
         // size of 1 every call queries the database. If res[0] lies within one batch of
         // Integer.MAX_VALUE the sum wraps negative, and since m_currentValue is then at or above
         // it, every later call queries again.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Within a block ids rise by SEQUENCE_INCREMENT; synchronized keeps two threads of this JVM
      // from getting the same id.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, DbEntry argVal)
       throws AustinException
   {
       // argVal must not be null; the first getter call would throw NullPointerException.
       DbEntry value = argVal;
       String error = "Failed to insert 'GenCtgCatCategory' object.";

       // Ints and strings go in separate arrays, and each array's order must match the insert
       // statement's parameters.
       int[] aiParams = {
           value.getCompanyId(),
           value.getId(),
           value.getContainerId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       // Strings are passed as stored; last-modified travels as text, null only for
       // Long.MIN_VALUE, so 42 becomes "42" and the -1 default becomes "-1".
       String[] asParams = {
           value.getPrimaryKey(),
           value.getCollabInfo(),
           value.getStatus(),
           (value.getLastModified() == Long.MIN_VALUE ? null : value.getLastModified() + "")
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_CAT_CATEGORY_INSERTALL,
           aiParams, asParams, aoParams, error);

       // Zero affected rows counts as a failure with the same message; any other count is
       // returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByIdVersion
    * Returns the first row (or null) where cat_company_id = companyId and cat_container_id =
    * containerId and cat_id = id and cat_version_id <= v1 and cat_next_version_id >= v2
    */
   public static DbEntry getByIdVersion(AustinContext ctx, int companyId, int containerId, int id, int v1, int v2)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          containerId,
          id,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByIdVersion' on 'GenCtgCatCategory'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CAT_CATEGORY_GETBYIDVERSION,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds a DbEntry[]; all matching rows are read, and only
      // the first is returned.
      DbEntry[] res = (DbEntry[])q.execute(GenCtgCatCategoryTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByCatIdVersion
    * Returns the first row (or null) where cat_company_id = companyId and cat_id = id and
    * cat_version_id <= v1 and cat_next_version_id >= v2
    */
   public static DbEntry getByCatIdVersion(AustinContext ctx, int companyId, int id, int v1, int v2)
      throws AustinException
   {
      // No container id is among the parameters, unlike getByIdVersion; of the rows the query
      // returns only the first is kept.
      int[] aiParams = {
          companyId,
          id,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCatIdVersion' on 'GenCtgCatCategory'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CAT_CATEGORY_GETBYCATIDVERSION,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      DbEntry[] res = (DbEntry[])q.execute(GenCtgCatCategoryTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByCategoryTreeVersion
    * Returns the rows where cat_company_id = companyId and cat_container_id = containerId and
    * cat_version_id <= v1 and cat_next_version_id >= v2 order by cat_id
    */
   public static DbEntry[] getByCategoryTreeVersion(AustinContext ctx, int companyId, int containerId, int v1, int v2)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          containerId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCategoryTreeVersion' on 'GenCtgCatCategory'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CAT_CATEGORY_GETBYCATEGORYTREEVERSION,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // No null check or trimming is done here; the array comes back as the query returned it,
      // typed DbEntry[] by process.
      DbEntry[] res = (DbEntry[])q.execute(GenCtgCatCategoryTable.inst());

      return res;
   }

   /*
    * delByIdNextVersion
    * Deletes the rows where cat_company_id = companyId and cat_id = id and cat_next_version_id
    * = nextVersionId
    */
   public static int delByIdNextVersion(AustinContext ctx, int companyId, int id, int nextVersionId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          id,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByIdNextVersion' on 'GenCtgCatCategory'.";

      // A count of zero is returned as is when no row matches; only insertAll treats zero as an
      // error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_CAT_CATEGORY_DELBYIDNEXTVERSION,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
