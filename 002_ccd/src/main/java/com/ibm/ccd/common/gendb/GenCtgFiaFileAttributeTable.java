/*
 * Describes tctg_fia_file_attribute and reads and writes its rows. A static block fills shared
 * maps with the column list, the table's drop, create and synonym statements, and two non-unique
 * indexes with their columns and DDL; the IGenDBTable getters only look these up. At query time a
 * single shared instance serves as the IRsProcessor: process walks a ResultSet, and processRecord
 * turns each row into a GenCtgFiaFileAttribute. insert, getByFile and delByFile pass ids and
 * strings to the DB context under QueryXML keys; rows are selected and deleted by company id plus
 * file id.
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
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_fia_file_attribute.
 * The name/value attributes of a file of tctg_fi2_file.
 */
public class GenCtgFiaFileAttributeTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_fia_file_attribute";
   }

   public ArrayList getColumns()
   {
      return GenCtgFiaFileAttributeTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgFiaFileAttributeTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgFiaFileAttributeTable.indexList;
   }

   /**
    * Looks up the index by its upper-case key, such as ICTG_FIA_0; a lower-case name or an unknown
    * index gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgFiaFileAttributeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Both registered indexes are NON_UNIQUE_INDEX, so this returns false for each of them, and
    * also for unknown names, whose type is null.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Reads the indexes map, so the result is the stored list itself, or null for a name that is
    * not registered.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgFiaFileAttributeTable.tableInfo) {
          return (String)GenCtgFiaFileAttributeTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The statement has a {0} slot after the column list that this class leaves unfilled.
    */
   public String getCreateSql()
   {
      if (null != GenCtgFiaFileAttributeTable.tableInfo) {
          return (String)GenCtgFiaFileAttributeTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgFiaFileAttributeTable.tableInfo) {
          return (String)GenCtgFiaFileAttributeTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgFiaFileAttributeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgFiaFileAttributeTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five collections are filled once by the static block below and shared by every caller;
    * the getters return them directly, so any change made through a returned list or map is seen
    * by all callers.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // fia_file_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fia_file_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Columns are appended in table order, which matches the positions processRecord reads: file
      // id 1, company id 2, name 3, value 4.
      tableColumns.add(info);

      // fia_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","fia_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // fia_attribute_name varchar2(255)
      info = new HashMap();
      info.put("NAME","fia_attribute_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // fia_attribute_value varchar2(4000)
      info = new HashMap();
      info.put("NAME","fia_attribute_value");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_fia_file_attribute cascade constraints;");
     // Only fia_file_id is declared not null, and this table declares no unique constraint, so one
     // file may hold several rows with the same attribute name.
     tableInfo.put("CREATE_STMT", "\n create table tctg_fia_file_attribute\n ( \n     fia_file_id                   number(9, 0) not null,\n     fia_company_id                number(9, 0),\n     fia_attribute_name            varchar2(255),\n     fia_attribute_value           varchar2(4000)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym fia;\n create synonym fia for tctg_fia_file_attribute;\n \n ");

     ArrayList indexColumns;
     // ictg_fia_0 (fia_company_id, fia_file_id)
     indexColumns = new ArrayList();
     indexColumns.add("FIA_COMPANY_ID");
     indexColumns.add("FIA_FILE_ID");
     // Index column names are stored upper-case, while tableColumns holds them lower-case.
     GenCtgFiaFileAttributeTable.indexes.put("ICTG_FIA_0", indexColumns);
     GenCtgFiaFileAttributeTable.indexList.add("ICTG_FIA_0");
     // ICTG_FIA_0 covers the company id and file id pair named in the getByFile and delByFile
     // descriptions.
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_fia_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_fia_0 on tctg_fia_file_attribute (\n         fia_company_id,\n         fia_file_id\n )\n {0};");
     GenCtgFiaFileAttributeTable.indexInfo.put("ICTG_FIA_0", indexStructure);

     // ictg_fia_1 (fia_attribute_name)
     indexColumns = new ArrayList();
     indexColumns.add("FIA_ATTRIBUTE_NAME");
     GenCtgFiaFileAttributeTable.indexes.put("ICTG_FIA_1", indexColumns);
     GenCtgFiaFileAttributeTable.indexList.add("ICTG_FIA_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_fia_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_fia_1 on tctg_fia_file_attribute (\n         fia_attribute_name\n )\n {0};");
     GenCtgFiaFileAttributeTable.indexInfo.put("ICTG_FIA_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     FILE_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     ATTRIBUTE_NAME_DEFAULT_VALUE = "";
     ATTRIBUTE_VALUE_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgFiaFileAttribute.EMPTY_ARRAY;

   /**
    * The one instance handed out by inst(); getByFile passes it to IQuery.execute to turn the
    * result set into an array.
    */
   private static GenCtgFiaFileAttributeTable _inst = new GenCtgFiaFileAttributeTable();

   public static int FILE_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String ATTRIBUTE_NAME_DEFAULT_VALUE;
   public static String ATTRIBUTE_VALUE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgFiaFileAttribute, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      // Rows are collected in result set order; an empty result set yields an empty array, not
      // null.
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         // processRecord never returns null, so every row ends up in the array.
         if (o != null) {
             results.add(o);
         }
      }

      // Passing the zero-length typed array makes toArray return a GenCtgFiaFileAttribute[], which
      // is what lets getByFile cast the result.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgFiaFileAttribute from the current row, using the defaults for SQL NULLs
   public static GenCtgFiaFileAttribute processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt reports SQL NULL as 0, so a 0 is checked with wasNull: a NULL fia_company_id gives
      // -1, while a stored 0 stays 0. A NULL string becomes "", and the constructor then applies
      // the 255 and 4000 limits.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_fia_file_attribute.
      GenCtgFiaFileAttribute rowValue =
          new GenCtgFiaFileAttribute(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? FILE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? ATTRIBUTE_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? ATTRIBUTE_VALUE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgFiaFileAttribute argVal)
       throws AustinException
   {
       GenCtgFiaFileAttribute value = argVal;
       String error = "Failed to insert 'GenCtgFiaFileAttribute' object.";

       // Integers and strings go in separate arrays: executeUpdate receives the file id and
       // company id, then the name and value, with no object parameters.
       int[] aiParams = {
           value.getFileId(),
           value.getCompanyId()
       };
       String[] asParams = {
           value.getAttributeName(),
           value.getAttributeValue()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_FIA_FILE_ATTRIBUTE_INSERT,
           aiParams, asParams, aoParams, error);

       // Inserting no row counts as a failure, so any count this method returns is non-zero.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByFile
    * Returns the rows where fia_company_id = companyId and fia_file_id = fileId
    */
   public static GenCtgFiaFileAttribute[] getByFile(AustinContext ctx, int companyId, int fileId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          fileId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByFile' on 'GenCtgFiaFileAttribute'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_FIA_FILE_ATTRIBUTE_GETBYFILE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgFiaFileAttribute[] res = (GenCtgFiaFileAttribute[])q.execute(GenCtgFiaFileAttributeTable.inst());

      // When no rows match, process yields an empty array.
      return res;
   }

   /*
    * delByFile
    * Deletes the rows where fia_company_id = companyId and fia_file_id = fileId
    */
   public static int delByFile(AustinContext ctx, int companyId, int fileId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          fileId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByFile' on 'GenCtgFiaFileAttribute'.";

      // The deleted row count is returned as is; zero matches is not an error here, unlike in
      // insert.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_FIA_FILE_ATTRIBUTE_DELBYFILE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
