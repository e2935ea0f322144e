/*
 * Describes the twfl_csj_coll_area_step_job table and reads, inserts and deletes its rows. A
 * static initializer fills the shared column list, the single non-unique index iwfl_csj_0 on
 * (csj_cmp_id, csj_schedule_id), and the drop, create and synonym SQL returned by the IGenDBTable
 * methods. Rows are read through the singleton from inst(), whose process builds one
 * GenWflCsjCollAreaStepJob per row via processRecord, and they are written by insert. Both the
 * query and the delete select rows by cmp id and schedule id.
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Schema description and row access for twfl_csj_coll_area_step_job.
 * A job scheduled for an entry in a step of a collaboration area (e.g. a deadline or a timed
 * step).
 */
public class GenWflCsjCollAreaStepJobTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_csj_coll_area_step_job";
   }

   public ArrayList getColumns()
   {
      return GenWflCsjCollAreaStepJobTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflCsjCollAreaStepJobTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflCsjCollAreaStepJobTable.indexList;
   }

   /**
    * Only IWFL_CSJ_0 is in indexInfo, and only under that upper-case key, so any other name gives
    * null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCsjCollAreaStepJobTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * The only index this table records is NON_UNIQUE_INDEX, so this returns false for every name.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns ["CSJ_CMP_ID", "CSJ_SCHEDULE_ID"] for IWFL_CSJ_0 and null for any other name.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * Returns the shared string from tableInfo; getCreateSql and getSynonymSql below read their own
    * keys the same way.
    */
   public String getDropSql ()
   {
      if (null != GenWflCsjCollAreaStepJobTable.tableInfo) {
          return (String)GenWflCsjCollAreaStepJobTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflCsjCollAreaStepJobTable.tableInfo) {
          return (String)GenWflCsjCollAreaStepJobTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWflCsjCollAreaStepJobTable.tableInfo) {
          return (String)GenWflCsjCollAreaStepJobTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCsjCollAreaStepJobTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCsjCollAreaStepJobTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These are public and static, so all instances and callers share and can change these objects.
    * Of the code shown, only the static block below fills them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // indexStructure is first assigned near the end of this block, because no unique key is
      // recorded for this table.
      HashMap indexStructure;

      HashMap info;
      // csj_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csj_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csj_ca_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csj_ca_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csj_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csj_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csj_step_path_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csj_step_path_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csj_job_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csj_job_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csj_job_name varchar2(255)
      info = new HashMap();
      info.put("NAME","csj_job_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // csj_job_type varchar2(50)
      info = new HashMap();
      info.put("NAME","csj_job_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // csj_job_date date
      info = new HashMap();
      info.put("NAME","csj_job_date");
      info.put("TYPE","date");
      // A date column has no length, so LENGTH is the empty string rather than missing from the
      // map.
      info.put("LENGTH","");
      tableColumns.add(info);

      // csj_schedule_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csj_schedule_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_csj_coll_area_step_job cascade constraints;");
     // Only csj_cmp_id is declared not null, and no constraint is declared inline. The {0} is left
     // unfilled here.
     tableInfo.put("CREATE_STMT", "\n create table twfl_csj_coll_area_step_job\n ( \n     csj_cmp_id                    number(9, 0) not null,\n     csj_ca_id                     number(9, 0),\n     csj_entry_id                  number(9, 0),\n     csj_step_path_id              number(9, 0),\n     csj_job_id                    number(9, 0),\n     csj_job_name                  varchar2(255),\n     csj_job_type                  varchar2(50),\n     csj_job_date                  date,\n     csj_schedule_id               number(9, 0)\n ) {0};\n \n ");
     // Drops the csj synonym and then creates it, two statements in one string.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym csj;\n create synonym csj for twfl_csj_coll_area_step_job;\n \n ");

     ArrayList indexColumns;
     // iwfl_csj_0 (csj_cmp_id, csj_schedule_id)
     indexColumns = new ArrayList();
     indexColumns.add("CSJ_CMP_ID");
     indexColumns.add("CSJ_SCHEDULE_ID");
     // The index is recorded in indexes, indexList and indexInfo. An index added without all three
     // is missed by some of the methods above.
     GenWflCsjCollAreaStepJobTable.indexes.put("IWFL_CSJ_0", indexColumns);
     GenWflCsjCollAreaStepJobTable.indexList.add("IWFL_CSJ_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_csj_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_csj_0 on twfl_csj_coll_area_step_job (\n         csj_cmp_id,\n         csj_schedule_id\n )\n {0};");
     GenWflCsjCollAreaStepJobTable.indexInfo.put("IWFL_CSJ_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     CMP_ID_DEFAULT_VALUE = -1;
     CA_ID_DEFAULT_VALUE = -1;
     ENTRY_ID_DEFAULT_VALUE = -1;
     STEP_PATH_ID_DEFAULT_VALUE = -1;
     JOB_ID_DEFAULT_VALUE = -1;
     JOB_NAME_DEFAULT_VALUE = "";
     JOB_TYPE_DEFAULT_VALUE = "";
     // A NULL csj_job_date therefore reaches the bean as null, the same as the bean's own default
     // for m_jobDate.
     JOB_DATE_DEFAULT_VALUE = null;
     SCHEDULE_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenWflCsjCollAreaStepJob.EMPTY_ARRAY;

   /**
    * Static initializers run in text order, so this instance is built only after the maps and
    * defaults above are set.
    */
   private static GenWflCsjCollAreaStepJobTable _inst = new GenWflCsjCollAreaStepJobTable();

   public static int CMP_ID_DEFAULT_VALUE;
   public static int CA_ID_DEFAULT_VALUE;
   public static int ENTRY_ID_DEFAULT_VALUE;
   public static int STEP_PATH_ID_DEFAULT_VALUE;
   public static int JOB_ID_DEFAULT_VALUE;
   public static String JOB_NAME_DEFAULT_VALUE;
   public static String JOB_TYPE_DEFAULT_VALUE;
   public static Date JOB_DATE_DEFAULT_VALUE;
   public static int SCHEDULE_ID_DEFAULT_VALUE;

   /**
    * The one shared processor that getByScheduleId hands to IQuery.execute.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflCsjCollAreaStepJob, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // beginIteration and endIteration bracket reading every row and building the array.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord reads the row the cursor is on, so it runs only after next has returned
      // true.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The typed empty array makes toArray return a GenWflCsjCollAreaStepJob[], so
      // getByScheduleId can cast it; no rows give a zero-length array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflCsjCollAreaStepJob from the current row, using the defaults for SQL NULLs
   public static GenWflCsjCollAreaStepJob processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // A 0 read from an int column is checked with wasNull right after its getInt. A NULL
      // csj_entry_id becomes ENTRY_ID_DEFAULT_VALUE (-1), while a stored 0 stays 0.
      int intVal;
      String strVal;
      // getTimestamp gives null for a NULL date, which maps to JOB_DATE_DEFAULT_VALUE. Otherwise
      // the Timestamp's getTime milliseconds build a plain java.util.Date, so the bean gets a Date
      // rather than the Timestamp itself.
      Timestamp dateVal;

      // The columns are read by position, in the column order of twfl_csj_coll_area_step_job.
      GenWflCsjCollAreaStepJob rowValue =
          new GenWflCsjCollAreaStepJob(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CA_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? STEP_PATH_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? JOB_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(6)) == null ? JOB_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? JOB_TYPE_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(8)) == null ? JOB_DATE_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((intVal=rs.getInt(9)) == 0 ? (rs.wasNull() ? SCHEDULE_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWflCsjCollAreaStepJob argVal)
       throws AustinException
   {
       GenWflCsjCollAreaStepJob value = argVal;
       String error = "Failed to insert 'GenWflCsjCollAreaStepJob' object.";

       // The six int columns go here in this order, with csj_schedule_id last among them even
       // though the date column comes before it in the table. The name, type and date go in the
       // string array.
       int[] aiParams = {
           value.getCmpId(),
           value.getCaId(),
           value.getEntryId(),
           value.getStepPathId(),
           value.getJobId(),
           value.getScheduleId()
       };
       // The job date is passed as a string formatted by the context's DateContext, not as a Date
       // object, and comes third among the strings.
       String[] asParams = {
           value.getJobName(),
           value.getJobType(),
           ctx.getDateContext().formatJava4DBDateTime(value.getJobDate())
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_CSJ_COLL_AREA_STEP_JOB_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero affected rows becomes an AustinException with the same message, so insert never
       // returns 0.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByScheduleId
    * Returns the rows where csj_cmp_id = cmpId and csj_schedule_id = scheduleId
    */
   public static GenWflCsjCollAreaStepJob[] getByScheduleId(AustinContext ctx, int cmpId, int scheduleId)
      throws AustinException
   {
      // Filters on the two columns of iwfl_csj_0 and returns every matching row as a typed array,
      // empty when none match.
      int[] aiParams = {
          cmpId,
          scheduleId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByScheduleId' on 'GenWflCsjCollAreaStepJob'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_CSJ_COLL_AREA_STEP_JOB_GETBYSCHEDULEID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflCsjCollAreaStepJob[] res = (GenWflCsjCollAreaStepJob[])q.execute(GenWflCsjCollAreaStepJobTable.inst());

      return res;
   }

   /*
    * delByScheduleId
    * Deletes the rows where csj_cmp_id = cmpId and csj_schedule_id = scheduleId
    */
   public static int delByScheduleId(AustinContext ctx, int cmpId, int scheduleId)
      throws AustinException
   {
      int[] aiParams = {
          cmpId,
          scheduleId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByScheduleId' on 'GenWflCsjCollAreaStepJob'.";

      // Returns the number of deleted rows: 0 when no row matched, with no exception.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_WFL_CSJ_COLL_AREA_STEP_JOB_DELBYSCHEDULEID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
