/*
 * Describes the tctg_nod_node table and moves its rows in and out of the database. A static
 * initializer fills shared maps with the columns, the table and synonym statements and two
 * non-unique indexes, which the IGenDBTable getters read. The instance from inst() turns a result
 * set into a GenCtgNodNode[] through processRecord. getSequence hands out new ids from blocks
 * reserved through the database sequence, keeping the current id and the last id of the block in
 * static fields under the class lock. The insert and delete methods bind integer and string
 * parameters to named QueryXML queries through executeUpdate.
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
 * Schema description and row access for tctg_nod_node.
 * A node (attribute) of a spec; name holds its path relative to the spec.
 */
public class GenCtgNodNodeTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_nod_node";
   }

   public ArrayList getColumns()
   {
      // Returns the shared static list itself, so any change a caller makes to it is seen by every
      // instance.
      return GenCtgNodNodeTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgNodNodeTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgNodNodeTable.indexList;
   }

   /**
    * Keys are the upper-case names ICTG_NOD_0 and ICTG_NOD_1; any other string, including the
    * lower-case form, gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgNodNodeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // The constants receive equals, so a null type is fine; both indexes here are
      // NON_UNIQUE_INDEX, so the result is false for each of them and for unknown names.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Gives the ordered column names of the index, or null when the name is not a key of
      // indexes.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgNodNodeTable.tableInfo) {
          return (String)GenCtgNodNodeTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgNodNodeTable.tableInfo) {
          // The statement is returned with its {0} placeholder, after the column list, still
          // unfilled.
          return (String)GenCtgNodNodeTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgNodNodeTable.tableInfo) {
          // Two statements in one string: the synonym nod is dropped, then created for
          // tctg_nod_node.
          return (String)GenCtgNodNodeTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgNodNodeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgNodNodeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Filled once by the static block below and shared by all instances; declared before it so they
    * exist when it runs.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // Builds the column descriptions in table order, the table statements, then each index's
      // columns, list position, type and statements, and last the NULL defaults.
      HashMap indexStructure;

      HashMap info;
      // nod_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","nod_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // The order of tableColumns matches the create statement and the positions 1 through 7 read
      // by processRecord.
      tableColumns.add(info);

      // nod_spec_id number(9, 0)
      info = new HashMap();
      info.put("NAME","nod_spec_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // nod_id number(9, 0)
      info = new HashMap();
      info.put("NAME","nod_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // nod_type varchar2(50)
      info = new HashMap();
      info.put("NAME","nod_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // nod_name varchar2(2000)
      info = new HashMap();
      info.put("NAME","nod_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // nod_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","nod_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // nod_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","nod_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_nod_node cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_nod_node\n ( \n     nod_company_id                number(9, 0) not null,\n     nod_spec_id                   number(9, 0) not null,\n     nod_id                        number(9, 0) not null,\n     nod_type                      varchar2(50),\n     nod_name                      varchar2(2000),\n     nod_version_id                number(9, 0),\n     nod_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym nod;\n create synonym nod for tctg_nod_node;\n \n ");

     ArrayList indexColumns;
     // ictg_nod_0 (nod_company_id, nod_spec_id)
     indexColumns = new ArrayList();
     indexColumns.add("NOD_COMPANY_ID");
     indexColumns.add("NOD_SPEC_ID");
     // Every index is entered under the same key in indexes, indexList and indexInfo, which the
     // getters above rely on.
     GenCtgNodNodeTable.indexes.put("ICTG_NOD_0", indexColumns);
     GenCtgNodNodeTable.indexList.add("ICTG_NOD_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_nod_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_nod_0 on tctg_nod_node (\n         nod_company_id,\n         nod_spec_id\n )\n {0};");
     GenCtgNodNodeTable.indexInfo.put("ICTG_NOD_0", indexStructure);

     // ictg_nod_1 (nod_id)
     indexColumns = new ArrayList();
     indexColumns.add("NOD_ID");
     GenCtgNodNodeTable.indexes.put("ICTG_NOD_1", indexColumns);
     GenCtgNodNodeTable.indexList.add("ICTG_NOD_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_nod_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_nod_1 on tctg_nod_node (\n         nod_id\n )\n {0};");
     GenCtgNodNodeTable.indexInfo.put("ICTG_NOD_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     SPEC_ID_DEFAULT_VALUE = -1;
     ID_DEFAULT_VALUE = -1;
     TYPE_DEFAULT_VALUE = "";
     NAME_DEFAULT_VALUE = "";
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /**
    * Sentinel held by both counters before the first getSequence call reserves a block.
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
   private Object[] _arrayTypeObj = GenCtgNodNode.EMPTY_ARRAY;

   /**
    * Created after the static block, since static initializers run in textual order; inst() always
    * returns this one object.
    */
   private static GenCtgNodNodeTable _inst = new GenCtgNodNodeTable();

   /**
    * Substituted by processRecord for SQL NULL columns; assigned in the static block.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SPEC_ID_DEFAULT_VALUE;
   public static int ID_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgNodNode, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The perf log brackets the row loop and the array build under the
      // RsProcessor::ReadingResultSet label.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The empty typed array makes toArray allocate a GenCtgNodNode[] of the needed size, so
      // callers can cast the result; with no rows, EMPTY_ARRAY itself comes back.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgNodNode from the current row, using the defaults for SQL NULLs
   public static GenCtgNodNode processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt yields 0 for SQL NULL, so wasNull is checked only when 0 was read: a stored 0 in
      // nod_version_id stays 0, a NULL one becomes -1. A NULL string comes back as null and maps
      // to the empty default.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_nod_node.
      GenCtgNodNode rowValue =
          new GenCtgNodNode(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      // Never null: a new bean is returned or the SQLException from the result set propagates.
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sctg_nod_node steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // A new block is fetched on the first call, while m_currentValue still holds the sentinel,
      // and whenever the last id of the current block has already been handed out; the method is
      // synchronized on the class, so both counters change together.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_NOD_NODE_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgNodNode'.");
         // Int1DProcessor reads the query's result into an int array; anything other than exactly
         // one value raises an error and leaves both counters unchanged.
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgNodNode'.");
         }
         m_currentValue = res[0];
         // With SEQUENCE_INCREMENT 1 the block runs from res[0] to res[0] plus batch size minus 1:
         // for a batch size of 10 and a sequence value of 501, this call returns 501, the next
         // nine return 502 through 510, and the call after 510 queries the sequence again.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Inside a block the next id is the previous one plus the increment; because the check and
      // the step happen under the lock, two threads cannot receive the same id from one block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenCtgNodNode argVal)
       throws AustinException
   {
       GenCtgNodNode value = argVal;
       String error = "Failed to insert 'GenCtgNodNode' object.";

       // Integer fields go in aiParams and strings in asParams, each in the bean's field order;
       // there are no object parameters, so aoParams is null.
       int[] aiParams = {
           value.getCompanyId(),
           value.getSpecId(),
           value.getId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       String[] asParams = {
           value.getType(),
           value.getName()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_NOD_NODE_INSERTALL,
           aiParams, asParams, aoParams, error);

       // A zero update count counts as failure and is raised with the message already passed to
       // executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delByIdVersion
    * Deletes the rows where nod_company_id = companyId and nod_id = id and nod_version_id =
    * versionId and nod_next_version_id = nextVersionId
    */
   public static int delByIdVersion(AustinContext ctx, int companyId, int id, int versionId, int nextVersionId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          id,
          versionId,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByIdVersion' on 'GenCtgNodNode'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_NOD_NODE_DELBYIDVERSION,
          aiParams, asParams, aoParams, error);
      // Returns the number of rows removed; zero is returned as is, not raised as an error.
      return resUpd;
   }

   /*
    * delBySpec
    * Deletes the rows where nod_company_id = companyId and nod_spec_id = specId
    */
   public static int delBySpec(AustinContext ctx, int companyId, int specId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          specId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delBySpec' on 'GenCtgNodNode'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_NOD_NODE_DELBYSPEC,
          aiParams, asParams, aoParams, error);
      // A spec with no node rows yields zero here, with no exception.
      return resUpd;
   }

}
