/*
 * Describes tctg_ver_version for schema tooling and moves GenCtgVerVersion rows in and out of it.
 * A static initializer fills shared collections with the seven column definitions, one non-unique
 * index and the table's DROP, CREATE and SYNONYM statements, which the IGenDBTable methods return
 * by key. getByObjectIdType runs a named query with the singleton from inst() as the row
 * processor, where process and processRecord turn each row into a bean by column position, with
 * defaults for SQL NULLs. updById goes the other way, spreading a bean's fields over int and
 * string parameter arrays for a named update.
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
 * Schema description and row access for tctg_ver_version.
 * A named version of an object (a catalog version), with its type and date.
 */
public class GenCtgVerVersionTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_ver_version";
   }

   public ArrayList getColumns()
   {
      return GenCtgVerVersionTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgVerVersionTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgVerVersionTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Only ICTG_VER_0 is registered, under that upper-case key; any other name, including its
      // lower-case form, gives null.
      HashMap indexStructure = (HashMap)GenCtgVerVersionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // The one registered name has type NON_UNIQUE_INDEX and gives false, and unknown names give
      // null and so false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the list stored in the shared indexes map, or null for an unknown name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgVerVersionTable.tableInfo) {
          return (String)GenCtgVerVersionTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgVerVersionTable.tableInfo) {
          // Returned as stored, still holding the {0} after the column list.
          return (String)GenCtgVerVersionTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgVerVersionTable.tableInfo) {
          return (String)GenCtgVerVersionTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgVerVersionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgVerVersionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Static initializers run in source order, so these collections already exist when the static
    * block below adds to them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // No unique key or constraint is defined for this table, so indexInfo and indexes end up
      // holding ICTG_VER_0 alone.
      HashMap indexStructure;

      HashMap info;
      // ver_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ver_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ver_object_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ver_object_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ver_object_type varchar2(50)
      info = new HashMap();
      info.put("NAME","ver_object_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // ver_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ver_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ver_name varchar2(255)
      info = new HashMap();
      info.put("NAME","ver_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // ver_type varchar2(50)
      info = new HashMap();
      info.put("NAME","ver_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // ver_date date
      info = new HashMap();
      // The date column has no length, so its LENGTH is recorded as the empty string rather than
      // left out.
      info.put("NAME","ver_date");
      info.put("TYPE","date");
      info.put("LENGTH","");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_ver_version cascade constraints;");
     // The company id, object id and version id are declared not null; the other four columns may
     // be NULL, which is where processRecord's defaults come in.
     tableInfo.put("CREATE_STMT", "\n create table tctg_ver_version\n ( \n     ver_company_id                number(9, 0) not null,\n     ver_object_id                 number(9, 0) not null,\n     ver_object_type               varchar2(50),\n     ver_id                        number(9, 0) not null,\n     ver_name                      varchar2(255),\n     ver_type                      varchar2(50),\n     ver_date                      date\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym ver;\n create synonym ver for tctg_ver_version;\n \n ");

     ArrayList indexColumns;
     // ictg_ver_0 (ver_company_id, ver_object_id, ver_object_type)
     indexColumns = new ArrayList();
     // The column order company id, object id, object type matches the three equality conditions
     // of getByObjectIdType.
     indexColumns.add("VER_COMPANY_ID");
     indexColumns.add("VER_OBJECT_ID");
     indexColumns.add("VER_OBJECT_TYPE");
     GenCtgVerVersionTable.indexes.put("ICTG_VER_0", indexColumns);
     GenCtgVerVersionTable.indexList.add("ICTG_VER_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_ver_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_ver_0 on tctg_ver_version (\n         ver_company_id,\n         ver_object_id,\n         ver_object_type\n )\n {0};");
     GenCtgVerVersionTable.indexInfo.put("ICTG_VER_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     OBJECT_ID_DEFAULT_VALUE = -1;
     OBJECT_TYPE_DEFAULT_VALUE = "";
     ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     TYPE_DEFAULT_VALUE = "";
     DATE_DEFAULT_VALUE = null;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgVerVersion.EMPTY_ARRAY;

   /**
    * Built after the static block during class initialization, so the defaults and metadata are
    * set before inst() can return it.
    */
   private static GenCtgVerVersionTable _inst = new GenCtgVerVersionTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int OBJECT_ID_DEFAULT_VALUE;
   public static String OBJECT_TYPE_DEFAULT_VALUE;
   public static int ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static Date DATE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgVerVersion, one element for each record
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

      // With no rows, toArray hands back GenCtgVerVersion.EMPTY_ARRAY itself; with rows it
      // allocates a new array of that element type, which is what lets getByObjectIdType cast the
      // query result.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgVerVersion from the current row, using the defaults for SQL NULLs
   public static GenCtgVerVersion processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // wasNull is checked only after getInt returns 0, so a stored 0 stays 0 and a NULL becomes
      // -1. A NULL ver_date gives a null Timestamp and so a null date; otherwise a new
      // java.util.Date is built from getTime, keeping milliseconds but not the Timestamp type.
      // Example: the row 5, 12, NULL, 3, v3, NULL, NULL yields companyId 5, objectId 12, an empty
      // objectType, id 3, name v3, an empty type and a null date.
      int intVal;
      String strVal;
      Timestamp dateVal;

      // The columns are read by position, in the column order of tctg_ver_version.
      GenCtgVerVersion rowValue =
          new GenCtgVerVersion(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? OBJECT_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((dateVal=rs.getTimestamp(7)) == null ? DATE_DEFAULT_VALUE : new Date(dateVal.getTime()))
                            );
      return rowValue;
   }

   /*
    * getByObjectIdType
    * Returns the rows where ver_company_id = companyId and ver_object_id = objectId and
    * ver_object_type = objectType order by ver_id desc
    */
   public static GenCtgVerVersion[] getByObjectIdType(AustinContext ctx, int companyId, int objectId, String objectType)
      throws AustinException
   {
      // Ints and strings travel in separate arrays: the ints are companyId then objectId, and
      // objectType is the only string.
      int[] aiParams = {
          companyId,
          objectId
      };
      String[] asParams = {
          objectType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByObjectIdType' on 'GenCtgVerVersion'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_VER_VERSION_GETBYOBJECTIDTYPE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The singleton reads the rows, and the typed array it builds makes this cast hold.
      GenCtgVerVersion[] res = (GenCtgVerVersion[])q.execute(GenCtgVerVersionTable.inst());

      return res;
   }

   /*
    * updById
    * Updates: set ver_name = name, ver_type = type, ver_date = date where ver_company_id =
    * companyId and ver_object_id = objectId and ver_object_type = objectType and ver_id = id
    */
   public static int updById(AustinContext ctx, GenCtgVerVersion argVal)
      throws AustinException
   {
      // A null argVal fails with a NullPointerException at the first getter below, before any
      // database call.
      GenCtgVerVersion value = argVal;
      int[] aiParams = {
          value.getCompanyId(),
          value.getObjectId(),
          value.getId()
      };
      // The date is sent as a string from formatJava4DBDateTime rather than as a Date. Each array
      // follows the order in which the comment above names its values: name, type, date, then
      // objectType for the strings, and companyId, objectId, id for the ints.
      String[] asParams = {
          value.getName(),
          value.getType(),
          ctx.getDateContext().formatJava4DBDateTime(value.getDate()),
          value.getObjectType()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updById' on 'GenCtgVerVersion'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_VER_VERSION_UPDBYID,
          aiParams, asParams, aoParams, error);
      // Returns the integer that executeUpdate gives back; nothing here checks it.
      return resUpd;
   }

}
