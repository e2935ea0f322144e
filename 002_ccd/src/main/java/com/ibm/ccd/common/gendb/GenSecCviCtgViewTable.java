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
 * Schema description and row access for tsec_cvi_ctg_view.
 * A view of a catalog, hierarchy or workflow step: which attribute collections are shown and
 * editable.
 */
public class GenSecCviCtgViewTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_cvi_ctg_view";
   }

   public ArrayList getColumns()
   {
      return GenSecCviCtgViewTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecCviCtgViewTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecCviCtgViewTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCviCtgViewTable.indexInfo.get(indexName);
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
      if (null != GenSecCviCtgViewTable.tableInfo) {
          return (String)GenSecCviCtgViewTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecCviCtgViewTable.tableInfo) {
          return (String)GenSecCviCtgViewTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecCviCtgViewTable.tableInfo) {
          return (String)GenSecCviCtgViewTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCviCtgViewTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCviCtgViewTable.indexInfo.get(indexName);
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

      // cvi_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_cvi_ctg_view drop \n     constraint cvi_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tsec_cvi_ctg_view add \n     constraint cvi_0_uk\n         unique (cvi_view_id);");
      GenSecCviCtgViewTable.indexInfo.put("CVI_0_UK", indexStructure);

      HashMap info;
      // cvi_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cvi_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cvi_view_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cvi_view_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cvi_view_name varchar2(255)
      info = new HashMap();
      info.put("NAME","cvi_view_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // cvi_object_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cvi_object_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cvi_object_type varchar2(20)
      info = new HashMap();
      info.put("NAME","cvi_object_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_cvi_ctg_view cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tsec_cvi_ctg_view\n ( \n     cvi_company_id                number(9, 0) not null,\n     cvi_view_id                   number(9, 0) not null,\n     cvi_view_name                 varchar2(255),\n     cvi_object_id                 number(9, 0),\n     cvi_object_type               varchar2(20),\n     constraint cvi_0_uk\n         unique (cvi_view_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cvi;\n create synonym cvi for tsec_cvi_ctg_view;\n \n ");

     ArrayList indexColumns;
     // isec_cvi_0 (cvi_company_id, cvi_object_id, cvi_object_type)
     indexColumns = new ArrayList();
     indexColumns.add("CVI_COMPANY_ID");
     indexColumns.add("CVI_OBJECT_ID");
     indexColumns.add("CVI_OBJECT_TYPE");
     GenSecCviCtgViewTable.indexes.put("ISEC_CVI_0", indexColumns);
     GenSecCviCtgViewTable.indexList.add("ISEC_CVI_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_cvi_0;");
     indexStructure.put("CREATE_STMT", "create index isec_cvi_0 on tsec_cvi_ctg_view (\n         cvi_company_id,\n         cvi_object_id,\n         cvi_object_type\n )\n {0};");
     GenSecCviCtgViewTable.indexInfo.put("ISEC_CVI_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("CVI_VIEW_ID");
     GenSecCviCtgViewTable.indexes.put("CVI_0_UK", indexColumns);
     GenSecCviCtgViewTable.indexList.add("CVI_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     VIEW_ID_DEFAULT_VALUE = -1;
     VIEW_NAME_DEFAULT_VALUE = "";
     OBJECT_ID_DEFAULT_VALUE = -1;
     OBJECT_TYPE_DEFAULT_VALUE = "";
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
   private Object[] _arrayTypeObj = GenSecCviCtgView.EMPTY_ARRAY;

   private static GenSecCviCtgViewTable _inst = new GenSecCviCtgViewTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int VIEW_ID_DEFAULT_VALUE;
   public static String VIEW_NAME_DEFAULT_VALUE;
   public static int OBJECT_ID_DEFAULT_VALUE;
   public static String OBJECT_TYPE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecCviCtgView, one element for each record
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

   // Builds one GenSecCviCtgView from the current row, using the defaults for SQL NULLs
   public static GenSecCviCtgView processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsec_cvi_ctg_view.
      GenSecCviCtgView rowValue =
          new GenSecCviCtgView(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? VIEW_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? VIEW_NAME_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? OBJECT_TYPE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence ssec_cvi_ctg_view steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_SEC_CVI_CTG_VIEW_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenSecCviCtgView'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenSecCviCtgView'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /*
    * getById
    * Returns the first row (or null) where cvi_company_id = companyId and cvi_view_id = viewId
    */
   public static GenSecCviCtgView getById(AustinContext ctx, int companyId, int viewId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          viewId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenSecCviCtgView'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_CVI_CTG_VIEW_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecCviCtgView[] res = (GenSecCviCtgView[])q.execute(GenSecCviCtgViewTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByCmpObject
    * Returns the rows where cvi_company_id = companyId and cvi_object_id = objectId and
    * cvi_object_type = objectType order by cvi_view_name
    */
   public static GenSecCviCtgView[] getByCmpObject(AustinContext ctx, int companyId, int objectId, String objectType)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          objectId
      };
      String[] asParams = {
          objectType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCmpObject' on 'GenSecCviCtgView'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_CVI_CTG_VIEW_GETBYCMPOBJECT,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecCviCtgView[] res = (GenSecCviCtgView[])q.execute(GenSecCviCtgViewTable.inst());

      return res;
   }

   /*
    * getByName
    * Returns the first row (or null) where cvi_company_id = companyId and cvi_object_id =
    * objectId and cvi_object_type = objectType and cvi_view_name = viewName
    */
   public static GenSecCviCtgView getByName(AustinContext ctx, int companyId, int objectId, String objectType, String viewName)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          objectId
      };
      String[] asParams = {
          objectType,
          viewName
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenSecCviCtgView'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_CVI_CTG_VIEW_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecCviCtgView[] res = (GenSecCviCtgView[])q.execute(GenSecCviCtgViewTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delById
    * Deletes the rows where cvi_company_id = companyId and cvi_view_id = viewId
    */
   public static int delById(AustinContext ctx, int companyId, int viewId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          viewId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenSecCviCtgView'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_CVI_CTG_VIEW_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
