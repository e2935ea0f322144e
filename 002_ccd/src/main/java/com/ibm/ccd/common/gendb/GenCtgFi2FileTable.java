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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_fi2_file.
 * A file received or produced by a job, by type; its attributes are in tctg_fia_file_attribute.
 */
public class GenCtgFi2FileTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_fi2_file";
   }

   public ArrayList getColumns()
   {
      return GenCtgFi2FileTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgFi2FileTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgFi2FileTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgFi2FileTable.indexInfo.get(indexName);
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
      if (null != GenCtgFi2FileTable.tableInfo) {
          return (String)GenCtgFi2FileTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgFi2FileTable.tableInfo) {
          return (String)GenCtgFi2FileTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgFi2FileTable.tableInfo) {
          return (String)GenCtgFi2FileTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgFi2FileTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgFi2FileTable.indexInfo.get(indexName);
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

      // fi2_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tctg_fi2_file drop \n     constraint fi2_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tctg_fi2_file add \n     constraint fi2_0_uk\n         unique (fi2_id);");
      GenCtgFi2FileTable.indexInfo.put("FI2_0_UK", indexStructure);

      HashMap info;
      // fi2_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fi2_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fi2_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fi2_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fi2_date_created date
      info = new HashMap();
      info.put("NAME","fi2_date_created");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

      // fi2_type varchar2(100)
      info = new HashMap();
      info.put("NAME","fi2_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","100");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_fi2_file cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_fi2_file\n ( \n     fi2_id                        number(9, 0) not null,\n     fi2_company_id                number(9, 0),\n     fi2_date_created              date,\n     fi2_type                      varchar2(100),\n     constraint fi2_0_uk\n         unique (fi2_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym fi2;\n create synonym fi2 for tctg_fi2_file;\n \n ");

     ArrayList indexColumns;
     // ictg_fi2_0 (fi2_company_id, fi2_type)
     indexColumns = new ArrayList();
     indexColumns.add("FI2_COMPANY_ID");
     indexColumns.add("FI2_TYPE");
     GenCtgFi2FileTable.indexes.put("ICTG_FI2_0", indexColumns);
     GenCtgFi2FileTable.indexList.add("ICTG_FI2_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_fi2_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_fi2_0 on tctg_fi2_file (\n         fi2_company_id,\n         fi2_type\n )\n {0};");
     GenCtgFi2FileTable.indexInfo.put("ICTG_FI2_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("FI2_ID");
     GenCtgFi2FileTable.indexes.put("FI2_0_UK", indexColumns);
     GenCtgFi2FileTable.indexList.add("FI2_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     DATE_CREATED_DEFAULT_VALUE = null;
     TYPE_DEFAULT_VALUE = "";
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
   private Object[] _arrayTypeObj = GenCtgFi2File.EMPTY_ARRAY;

   private static GenCtgFi2FileTable _inst = new GenCtgFi2FileTable();

   public static int ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static Date DATE_CREATED_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgFi2File, one element for each record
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

   // Builds one GenCtgFi2File from the current row, using the defaults for SQL NULLs
   public static GenCtgFi2File processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tctg_fi2_file.
      GenCtgFi2File rowValue =
          new GenCtgFi2File(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((dateVal=rs.getTimestamp(3)) == null ? DATE_CREATED_DEFAULT_VALUE : new Date(dateVal.getTime())),
              ((strVal=rs.getString(4)) == null ? TYPE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sctg_fi2_file steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_FI2_FILE_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgFi2File'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgFi2File'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenCtgFi2File argVal)
       throws AustinException
   {
       GenCtgFi2File value = argVal;
       String error = "Failed to insert 'GenCtgFi2File' object.";

       int[] aiParams = {
           value.getId(),
           value.getCompanyId()
       };
       String[] asParams = {
           ctx.getDateContext().formatJava4DBDateTime(value.getDateCreated()),
           value.getType()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_FI2_FILE_INSERTALL,
           aiParams, asParams, aoParams, error);

       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getById
    * Returns the first row (or null) where fi2_company_id = companyId and fi2_id = id
    */
   public static GenCtgFi2File getById(AustinContext ctx, int companyId, int id)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenCtgFi2File'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_FI2_FILE_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgFi2File[] res = (GenCtgFi2File[])q.execute(GenCtgFi2FileTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delById
    * Deletes the rows where fi2_company_id = companyId and fi2_id = id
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
      String error = "Failed to execute 'delById' on 'GenCtgFi2File'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_FI2_FILE_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
