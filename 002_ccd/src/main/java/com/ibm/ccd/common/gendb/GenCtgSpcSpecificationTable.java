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
 * Schema description and row access for tctg_spc_specification.
 * Ids come from the sequence of the spec nodes, so a spec id is never a node id (the version
 * updates of QueryExec take either). A spec: the definition of the attributes of items,
 * categories, lookup tables, files or scripts.
 */
public class GenCtgSpcSpecificationTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_spc_specification";
   }

   public ArrayList getColumns()
   {
      return GenCtgSpcSpecificationTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgSpcSpecificationTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgSpcSpecificationTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSpcSpecificationTable.indexInfo.get(indexName);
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
      if (null != GenCtgSpcSpecificationTable.tableInfo) {
          return (String)GenCtgSpcSpecificationTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgSpcSpecificationTable.tableInfo) {
          return (String)GenCtgSpcSpecificationTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgSpcSpecificationTable.tableInfo) {
          return (String)GenCtgSpcSpecificationTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSpcSpecificationTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSpcSpecificationTable.indexInfo.get(indexName);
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

      // spc_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tctg_spc_specification drop \n     constraint spc_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tctg_spc_specification add \n     constraint spc_0_uk\n         unique (spc_id);");
      GenCtgSpcSpecificationTable.indexInfo.put("SPC_0_UK", indexStructure);

      HashMap info;
      // spc_id number(9, 0)
      info = new HashMap();
      info.put("NAME","spc_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spc_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","spc_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spc_name varchar2(255)
      info = new HashMap();
      info.put("NAME","spc_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_spc_specification cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_spc_specification\n ( \n     spc_id                        number(9, 0) not null,\n     spc_company_id                number(9, 0),\n     spc_name                      varchar2(255),\n     constraint spc_0_uk\n         unique (spc_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym spc;\n create synonym spc for tctg_spc_specification;\n \n ");

     ArrayList indexColumns;
     // ictg_spc_0 (spc_company_id, spc_name)
     indexColumns = new ArrayList();
     indexColumns.add("SPC_COMPANY_ID");
     indexColumns.add("SPC_NAME");
     GenCtgSpcSpecificationTable.indexes.put("ICTG_SPC_0", indexColumns);
     GenCtgSpcSpecificationTable.indexList.add("ICTG_SPC_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_spc_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_spc_0 on tctg_spc_specification (\n         spc_company_id,\n         spc_name\n )\n {0};");
     GenCtgSpcSpecificationTable.indexInfo.put("ICTG_SPC_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("SPC_ID");
     GenCtgSpcSpecificationTable.indexes.put("SPC_0_UK", indexColumns);
     GenCtgSpcSpecificationTable.indexList.add("SPC_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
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
   private Object[] _arrayTypeObj = GenCtgSpcSpecification.EMPTY_ARRAY;

   private static GenCtgSpcSpecificationTable _inst = new GenCtgSpcSpecificationTable();

   public static int ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgSpcSpecification, one element for each record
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

   // Builds one GenCtgSpcSpecification from the current row, using the defaults for SQL NULLs
   public static GenCtgSpcSpecification processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_spc_specification.
      GenCtgSpcSpecification rowValue =
          new GenCtgSpcSpecification(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal)
                            );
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
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_SPC_SPECIFICATION_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgSpcSpecification'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgSpcSpecification'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenCtgSpcSpecification argVal)
       throws AustinException
   {
       GenCtgSpcSpecification value = argVal;
       String error = "Failed to insert 'GenCtgSpcSpecification' object.";

       int[] aiParams = {
           value.getId(),
           value.getCompanyId()
       };
       String[] asParams = {
           value.getName()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_SPC_SPECIFICATION_INSERTALL,
           aiParams, asParams, aoParams, error);

       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getById
    * Returns the first row (or null) where spc_id = id
    */
   public static GenCtgSpcSpecification getById(AustinContext ctx, int id)
      throws AustinException
   {
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenCtgSpcSpecification'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SPC_SPECIFICATION_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgSpcSpecification[] res = (GenCtgSpcSpecification[])q.execute(GenCtgSpcSpecificationTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delById
    * Deletes the rows where spc_id = id
    */
   public static int delById(AustinContext ctx, int id)
      throws AustinException
   {
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenCtgSpcSpecification'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_SPC_SPECIFICATION_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
