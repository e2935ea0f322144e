/*
 * Describes tsch_scj_job for schema tools and reads and writes its rows. Static maps built once in
 * the class initializer hold the column list, the drop, create and synonym SQL, and the index
 * definitions, and the IGenDBTable getters look them up by key. Row access runs through
 * AustinContext's database context: the static query methods run a named query and pass the single
 * shared instance from inst() as the IRsProcessor, whose process turns each row into a
 * GenSchScjJob through processRecord. getSequence hands out new job ids from a reserved block,
 * keeping the block bounds in static fields shared by every caller.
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
 * Schema description and row access for tsch_scj_job.
 * A job the scheduler runs (import, export, report, script ...), with its parameters.
 */
public class GenSchScjJobTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsch_scj_job";
   }

   public ArrayList getColumns()
   {
      return GenSchScjJobTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSchScjJobTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSchScjJobTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys of indexInfo are upper-case names such as "SCJ_0_UK" in a case-sensitive HashMap, so
      // an unknown or lower-case name yields null.
      HashMap indexStructure = (HashMap)GenSchScjJobTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Putting the constant first lets a null type, from an unknown index, give false instead of
      // throwing; SCJ_0_UK counts as unique and ISCH_SCJ_0 does not.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Reads the indexes map, not indexInfo; both end up holding ISCH_SCJ_0 and SCJ_0_UK, and any
      // other name returns null.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is public and not final, so it can be replaced; a null map gives null here
      // instead of a NullPointerException.
      if (null != GenSchScjJobTable.tableInfo) {
          return (String)GenSchScjJobTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      // The stored create text keeps a literal {0} after the closing parenthesis; it is returned
      // unchanged.
      if (null != GenSchScjJobTable.tableInfo) {
          return (String)GenSchScjJobTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSchScjJobTable.tableInfo) {
          return (String)GenSchScjJobTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSchScjJobTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSchScjJobTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These are public and mutable, and the getters return the objects themselves, so a change made
    * through one getter is seen by every later caller.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // The map fields are declared above this block, so their initializers have already run and
      // the maps exist when the block fills them.
      HashMap indexStructure;

      // scj_0_uk unique key
      indexStructure = new HashMap();
      // The unique key goes into indexInfo first; its column list is added to indexes and
      // indexList near the end of the block, so only after the block finishes do both maps hold
      // the same two index names.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsch_scj_job drop \n     constraint scj_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tsch_scj_job add \n     constraint scj_0_uk\n         unique (scj_job_id);");
      GenSchScjJobTable.indexInfo.put("SCJ_0_UK", indexStructure);

      HashMap info;
      // scj_job_id number(9, 0)
      info = new HashMap();
      info.put("NAME","scj_job_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are added in table order, each as a map with NAME, TYPE and LENGTH keys; for
      // number columns LENGTH holds precision and scale as one string, "9, 0".
      tableColumns.add(info);

      // scj_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","scj_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // scj_description varchar2(2000)
      info = new HashMap();
      info.put("NAME","scj_description");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // scj_type varchar2(50)
      info = new HashMap();
      info.put("NAME","scj_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // scj_class_name varchar2(2000)
      info = new HashMap();
      info.put("NAME","scj_class_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // scj_params varchar2(4000)
      info = new HashMap();
      info.put("NAME","scj_params");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // scj_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","scj_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     // Only scj_job_id is declared not null in the create text; every other column may be NULL,
     // which processRecord turns into the default values.
     tableInfo.put("DROP_STMT", "\n drop table tsch_scj_job cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tsch_scj_job\n ( \n     scj_job_id                    number(9, 0) not null,\n     scj_company_id                number(9, 0),\n     scj_description               varchar2(2000),\n     scj_type                      varchar2(50),\n     scj_class_name                varchar2(2000),\n     scj_params                    varchar2(4000),\n     scj_user_id                   number(9, 0),\n     constraint scj_0_uk\n         unique (scj_job_id)\n ) {0};\n \n ");
     // One string carries two statements, the synonym drop followed by its create.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym scj;\n create synonym scj for tsch_scj_job;\n \n ");

     ArrayList indexColumns;
     // isch_scj_0 (scj_company_id, scj_description)
     indexColumns = new ArrayList();
     indexColumns.add("SCJ_COMPANY_ID");
     indexColumns.add("SCJ_DESCRIPTION");
     // indexes maps an index name to its column names, while indexList keeps the order of
     // addition: ISCH_SCJ_0, then SCJ_0_UK.
     GenSchScjJobTable.indexes.put("ISCH_SCJ_0", indexColumns);
     GenSchScjJobTable.indexList.add("ISCH_SCJ_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isch_scj_0;");
     indexStructure.put("CREATE_STMT", "create index isch_scj_0 on tsch_scj_job (\n         scj_company_id,\n         scj_description\n )\n {0};");
     GenSchScjJobTable.indexInfo.put("ISCH_SCJ_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("SCJ_JOB_ID");
     GenSchScjJobTable.indexes.put("SCJ_0_UK", indexColumns);
     GenSchScjJobTable.indexList.add("SCJ_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     JOB_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     DESCRIPTION_DEFAULT_VALUE = "";
     TYPE_DEFAULT_VALUE = "";
     CLASS_NAME_DEFAULT_VALUE = "";
     PARAMS_DEFAULT_VALUE = "";
     USER_ID_DEFAULT_VALUE = -1;
   };

   /**
    * -1 is the "no block yet" marker for both sequence counters.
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
   private Object[] _arrayTypeObj = GenSchScjJob.EMPTY_ARRAY;

   /**
    * The one processor instance passed to every query of this class; it is created after the
    * static block, which does not use it.
    */
   private static GenSchScjJobTable _inst = new GenSchScjJobTable();

   public static int JOB_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String DESCRIPTION_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static String CLASS_NAME_DEFAULT_VALUE;
   public static String PARAMS_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSchScjJob, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The perf-log iteration is opened before the first row and closed only after the array has
      // been built.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         // A null from processRecord would be skipped, so the array holds one element per non-null
         // record.
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the zero-length GenSchScjJob array makes toArray return a GenSchScjJob[], which is
      // what lets getByJobId and getByJobDescCmpId cast the result.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSchScjJob from the current row, using the defaults for SQL NULLs
   public static GenSchScjJob processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // JDBC getInt returns 0 for SQL NULL, so a 0 is checked with wasNull: a NULL scj_company_id
      // gives COMPANY_ID_DEFAULT_VALUE (-1), while a stored 0 stays 0. wasNull is called only when
      // the value is 0. getString already returns null for NULL, which becomes "" through the
      // string defaults.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsch_scj_job.
      GenSchScjJob rowValue =
          new GenSchScjJob(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? JOB_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? DESCRIPTION_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? CLASS_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? PARAMS_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      // A new object per row; its constructor also applies the column length checks to the four
      // strings.
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence ssch_scj_job steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // The block is used up once m_currentValue reaches m_lastAllocatedValue; the first call also
      // lands here because m_currentValue is still -1.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_SCH_SCJ_JOB_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenSchScjJob'.");
         // Int1DProcessor turns the query result into an int array; anything but exactly one value
         // throws before either counter is changed.
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenSchScjJob'.");
         }
         m_currentValue = res[0];
         // With a batch size of 20 and a sequence value of 101, 101 is returned now and
         // m_lastAllocatedValue becomes 101 + 19 * 1 = 120. The next 19 calls return 102 to 120
         // without a query, and the call after that, seeing 120 >= 120, queries again.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // The method is synchronized on the class, so two threads never read and step the counter at
      // the same time and never get the same id from one block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenSchScjJob argVal)
       throws AustinException
   {
       GenSchScjJob value = argVal;
       String error = "Failed to insert 'GenSchScjJob' object.";

       // The bean's ids are sent as they are, so a job id still at -1 is written as -1 unless the
       // caller set one first, for example from getSequence.
       int[] aiParams = {
           value.getJobId(),
           value.getCmpId(),
           value.getUserId()
       };
       String[] asParams = {
           value.getJobDesc(),
           value.getJobType(),
           value.getJobClass(),
           value.getParams()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_SCH_SCJ_JOB_INSERT,
           aiParams, asParams, aoParams, error);

       // An insert that affects no row is treated as a failure and raised with the same message
       // that was passed to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * update
    * Writes every column of the row identified by scj_job_id.
    */
   public static int update(AustinContext ctx, GenSchScjJob argVal)
      throws AustinException
   {
      GenSchScjJob value = argVal;
      // Unlike in insert, jobId comes after cmpId and userId in the integer array.
      int[] aiParams = {
          value.getCmpId(),
          value.getUserId(),
          value.getJobId()
      };
      String[] asParams = {
          value.getJobDesc(),
          value.getJobType(),
          value.getJobClass(),
          value.getParams()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'update' on 'GenSchScjJob'.";

      // The count is not checked: a job id with no row returns 0 here rather than throwing as
      // insert does.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SCH_SCJ_JOB_UPDATE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * getByJobId
    * Returns the first row (or null) where scj_job_id = jobId
    */
   public static GenSchScjJob getByJobId(AustinContext ctx, int jobId)
      throws AustinException
   {
      int[] aiParams = {
          jobId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByJobId' on 'GenSchScjJob'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SCH_SCJ_JOB_GETBYJOBID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from GenSchScjJob.EMPTY_ARRAY.
      GenSchScjJob[] res = (GenSchScjJob[])q.execute(GenSchScjJobTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByJobId
    * Deletes the rows where scj_job_id = jobId
    */
   public static int delByJobId(AustinContext ctx, int jobId)
      throws AustinException
   {
      int[] aiParams = {
          jobId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByJobId' on 'GenSchScjJob'.";

      // Returns the number of rows removed; 0 when no row has this id, with no error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SCH_SCJ_JOB_DELBYJOBID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * getByJobDescCmpId
    * Returns the first row (or null) where scj_company_id = companyId and scj_description =
    * description
    */
   public static GenSchScjJob getByJobDescCmpId(AustinContext ctx, int companyId, String description)
      throws AustinException
   {
      // These are the two columns that index ISCH_SCJ_0 lists; companyId travels in the integer
      // array and description in the string array.
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          description
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByJobDescCmpId' on 'GenSchScjJob'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SCH_SCJ_JOB_GETBYJOBDESCCMPID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSchScjJob[] res = (GenSchScjJob[])q.execute(GenSchScjJobTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

}
