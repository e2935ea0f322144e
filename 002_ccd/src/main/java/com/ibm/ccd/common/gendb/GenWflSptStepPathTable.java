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
 * Schema description and row access for twfl_spt_step_path.
 * A step at a path of a workflow (nested workflows give a step several paths).
 */
public class GenWflSptStepPathTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_spt_step_path";
   }

   public ArrayList getColumns()
   {
      return GenWflSptStepPathTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflSptStepPathTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflSptStepPathTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflSptStepPathTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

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
      if (null != GenWflSptStepPathTable.tableInfo) {
          return (String)GenWflSptStepPathTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflSptStepPathTable.tableInfo) {
          return (String)GenWflSptStepPathTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenWflSptStepPathTable.tableInfo) {
          return (String)GenWflSptStepPathTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflSptStepPathTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflSptStepPathTable.indexInfo.get(indexName);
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

      // spt_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table twfl_spt_step_path drop \n     constraint spt_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table twfl_spt_step_path add \n     constraint spt_0_uk\n         unique (spt_id);");
      GenWflSptStepPathTable.indexInfo.put("SPT_0_UK", indexStructure);

      HashMap info;
      // spt_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","spt_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spt_id number(9, 0)
      info = new HashMap();
      info.put("NAME","spt_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spt_wfl_id number(9, 0)
      info = new HashMap();
      info.put("NAME","spt_wfl_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spt_step_id number(9, 0)
      info = new HashMap();
      info.put("NAME","spt_step_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spt_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","spt_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_spt_step_path cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table twfl_spt_step_path\n ( \n     spt_cmp_id                    number(9, 0) not null,\n     spt_id                        number(9, 0) not null,\n     spt_wfl_id                    number(9, 0),\n     spt_step_id                   number(9, 0),\n     spt_path                      varchar2(2000),\n     constraint spt_0_uk\n         unique (spt_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym spt;\n create synonym spt for twfl_spt_step_path;\n \n ");

     ArrayList indexColumns;
     // iwfl_spt_0 (spt_cmp_id, spt_wfl_id)
     indexColumns = new ArrayList();
     indexColumns.add("SPT_CMP_ID");
     indexColumns.add("SPT_WFL_ID");
     GenWflSptStepPathTable.indexes.put("IWFL_SPT_0", indexColumns);
     GenWflSptStepPathTable.indexList.add("IWFL_SPT_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_spt_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_spt_0 on twfl_spt_step_path (\n         spt_cmp_id,\n         spt_wfl_id\n )\n {0};");
     GenWflSptStepPathTable.indexInfo.put("IWFL_SPT_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("SPT_ID");
     GenWflSptStepPathTable.indexes.put("SPT_0_UK", indexColumns);
     GenWflSptStepPathTable.indexList.add("SPT_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     CMP_ID_DEFAULT_VALUE = -1;
     ID_DEFAULT_VALUE = -1;
     WFL_ID_DEFAULT_VALUE = -1;
     STEP_ID_DEFAULT_VALUE = -1;
     PATH_DEFAULT_VALUE = "";
   };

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
   private Object[] _arrayTypeObj = GenWflSptStepPath.EMPTY_ARRAY;

   private static GenWflSptStepPathTable _inst = new GenWflSptStepPathTable();

   public static int CMP_ID_DEFAULT_VALUE;
   public static int ID_DEFAULT_VALUE;
   public static int WFL_ID_DEFAULT_VALUE;
   public static int STEP_ID_DEFAULT_VALUE;
   public static String PATH_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflSptStepPath, one element for each record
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

      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflSptStepPath from the current row, using the defaults for SQL NULLs
   public static GenWflSptStepPath processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of twfl_spt_step_path.
      GenWflSptStepPath rowValue =
          new GenWflSptStepPath(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? WFL_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? STEP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? PATH_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence swfl_spt_step_path steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_WFL_SPT_STEP_PATH_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenWflSptStepPath'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenWflSptStepPath'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWflSptStepPath argVal)
       throws AustinException
   {
       GenWflSptStepPath value = argVal;
       String error = "Failed to insert 'GenWflSptStepPath' object.";

       int[] aiParams = {
           value.getCmpId(),
           value.getId(),
           value.getWflId(),
           value.getStepId()
       };
       String[] asParams = {
           value.getPath()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_SPT_STEP_PATH_INSERT,
           aiParams, asParams, aoParams, error);

       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getById
    * Returns the first row (or null) where spt_cmp_id = cmpId and spt_id = id
    */
   public static GenWflSptStepPath getById(AustinContext ctx, int cmpId, int id)
      throws AustinException
   {
      int[] aiParams = {
          cmpId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenWflSptStepPath'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_SPT_STEP_PATH_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflSptStepPath[] res = (GenWflSptStepPath[])q.execute(GenWflSptStepPathTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByWflIdPath
    * Returns the first row (or null) where spt_cmp_id = cmpId and spt_wfl_id = wflId and
    * spt_path = path
    */
   public static GenWflSptStepPath getByWflIdPath(AustinContext ctx, int cmpId, int wflId, String path)
      throws AustinException
   {
      int[] aiParams = {
          cmpId,
          wflId
      };
      String[] asParams = {
          path
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByWflIdPath' on 'GenWflSptStepPath'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_SPT_STEP_PATH_GETBYWFLIDPATH,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenWflSptStepPath[] res = (GenWflSptStepPath[])q.execute(GenWflSptStepPathTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

}
