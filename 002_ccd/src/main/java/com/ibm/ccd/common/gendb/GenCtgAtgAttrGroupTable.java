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
 * Schema description and row access for tctg_atg_attr_group.
 * An attribute collection: a named group of spec nodes used by views, tabs and search templates.
 */
public class GenCtgAtgAttrGroupTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_atg_attr_group";
   }

   public ArrayList getColumns()
   {
      return GenCtgAtgAttrGroupTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgAtgAttrGroupTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgAtgAttrGroupTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAtgAttrGroupTable.indexInfo.get(indexName);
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
      if (null != GenCtgAtgAttrGroupTable.tableInfo) {
          return (String)GenCtgAtgAttrGroupTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgAtgAttrGroupTable.tableInfo) {
          return (String)GenCtgAtgAttrGroupTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgAtgAttrGroupTable.tableInfo) {
          return (String)GenCtgAtgAttrGroupTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAtgAttrGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAtgAttrGroupTable.indexInfo.get(indexName);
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

      // atg_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tctg_atg_attr_group drop \n     constraint atg_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tctg_atg_attr_group add \n     constraint atg_0_uk\n         unique (atg_id);");
      GenCtgAtgAttrGroupTable.indexInfo.put("ATG_0_UK", indexStructure);

      HashMap info;
      // atg_id number(9, 0)
      info = new HashMap();
      info.put("NAME","atg_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // atg_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","atg_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // atg_name varchar2(255)
      info = new HashMap();
      info.put("NAME","atg_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // atg_type varchar2(50)
      info = new HashMap();
      info.put("NAME","atg_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // atg_description varchar2(2000)
      info = new HashMap();
      info.put("NAME","atg_description");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_atg_attr_group cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_atg_attr_group\n ( \n     atg_id                        number(9, 0) not null,\n     atg_company_id                number(9, 0),\n     atg_name                      varchar2(255),\n     atg_type                      varchar2(50),\n     atg_description               varchar2(2000),\n     constraint atg_0_uk\n         unique (atg_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym atg;\n create synonym atg for tctg_atg_attr_group;\n \n ");

     ArrayList indexColumns;
     // ictg_atg_0 (atg_company_id, atg_name)
     indexColumns = new ArrayList();
     indexColumns.add("ATG_COMPANY_ID");
     indexColumns.add("ATG_NAME");
     GenCtgAtgAttrGroupTable.indexes.put("ICTG_ATG_0", indexColumns);
     GenCtgAtgAttrGroupTable.indexList.add("ICTG_ATG_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_atg_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_atg_0 on tctg_atg_attr_group (\n         atg_company_id,\n         atg_name\n )\n {0};");
     GenCtgAtgAttrGroupTable.indexInfo.put("ICTG_ATG_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("ATG_ID");
     GenCtgAtgAttrGroupTable.indexes.put("ATG_0_UK", indexColumns);
     GenCtgAtgAttrGroupTable.indexList.add("ATG_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     TYPE_DEFAULT_VALUE = "";
     DESCRIPTION_DEFAULT_VALUE = "";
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
   private Object[] _arrayTypeObj = GenCtgAtgAttrGroup.EMPTY_ARRAY;

   private static GenCtgAtgAttrGroupTable _inst = new GenCtgAtgAttrGroupTable();

   public static int ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static String DESCRIPTION_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgAtgAttrGroup, one element for each record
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

   // Builds one GenCtgAtgAttrGroup from the current row, using the defaults for SQL NULLs
   public static GenCtgAtgAttrGroup processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_atg_attr_group.
      GenCtgAtgAttrGroup rowValue =
          new GenCtgAtgAttrGroup(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? DESCRIPTION_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sctg_atg_attr_group steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_ATG_ATTR_GROUP_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgAtgAttrGroup'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgAtgAttrGroup'.");
         }
         m_currentValue = res[0];
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insertAll(AustinContext ctx, GenCtgAtgAttrGroup argVal)
       throws AustinException
   {
       GenCtgAtgAttrGroup value = argVal;
       String error = "Failed to insert 'GenCtgAtgAttrGroup' object.";

       int[] aiParams = {
           value.getId(),
           value.getCompanyId()
       };
       String[] asParams = {
           value.getName(),
           value.getType(),
           value.getDescription()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_ATG_ATTR_GROUP_INSERTALL,
           aiParams, asParams, aoParams, error);

       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * update
    * Writes every column of the row identified by atg_id.
    */
   public static int update(AustinContext ctx, GenCtgAtgAttrGroup argVal)
      throws AustinException
   {
      GenCtgAtgAttrGroup value = argVal;
      int[] aiParams = {
          value.getCompanyId(),
          value.getId()
      };
      String[] asParams = {
          value.getName(),
          value.getType(),
          value.getDescription()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'update' on 'GenCtgAtgAttrGroup'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_ATG_ATTR_GROUP_UPDATE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * getById
    * Returns the first row (or null) where atg_id = id
    */
   public static GenCtgAtgAttrGroup getById(AustinContext ctx, int id)
      throws AustinException
   {
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenCtgAtgAttrGroup'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_ATG_ATTR_GROUP_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgAtgAttrGroup[] res = (GenCtgAtgAttrGroup[])q.execute(GenCtgAtgAttrGroupTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where atg_company_id = companyId and atg_name = name
    */
   public static GenCtgAtgAttrGroup getByName(AustinContext ctx, int companyId, String name)
      throws AustinException
   {
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenCtgAtgAttrGroup'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_ATG_ATTR_GROUP_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgAtgAttrGroup[] res = (GenCtgAtgAttrGroup[])q.execute(GenCtgAtgAttrGroupTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delById
    * Deletes the rows where atg_id = id
    */
   public static int delById(AustinContext ctx, int id)
      throws AustinException
   {
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenCtgAtgAttrGroup'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_ATG_ATTR_GROUP_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
