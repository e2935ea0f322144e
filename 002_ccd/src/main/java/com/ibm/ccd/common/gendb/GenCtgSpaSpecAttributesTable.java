/*
 * Describes the tctg_spa_spec_attributes table and moves its rows between JDBC and
 * GenCtgSpaSpecAttributes beans. A static initializer fills shared maps with the column list, the
 * drop, create and synonym statements, and one non-unique index on (spa_spec_id, spa_name); the
 * IGenDBTable getters read these maps. As an IRsProcessor, the one instance returned by inst()
 * turns a result set into a bean array by calling processRecord once per row. The static insert
 * and delBySpec methods pass bean values or keys as int and string arrays to executeUpdate with
 * named queries from QueryXML.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_spa_spec_attributes.
 * The attributes of a spec (its type, locales, ...), per version.
 */
public class GenCtgSpaSpecAttributesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_spa_spec_attributes";
   }

   public ArrayList getColumns()
   {
      // Returns the shared static list itself, so a caller that edits it changes what every
      // instance reports.
      return GenCtgSpaSpecAttributesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgSpaSpecAttributesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgSpaSpecAttributesTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Index keys are stored in upper case. For example, getIndexType("ICTG_SPA_0") gives
      // "NON_UNIQUE_INDEX", while "ictg_spa_0" finds no entry and gives null.
      HashMap indexStructure = (HashMap)GenCtgSpaSpecAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Comparing against the constant strings tolerates a null type. An unknown index name, or
      // ICTG_SPA_0 with its NON_UNIQUE_INDEX type, therefore gives false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the stored list of upper-case column names, or null for an index name that is not
      // a key in the map.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgSpaSpecAttributesTable.tableInfo) {
          return (String)GenCtgSpaSpecAttributesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgSpaSpecAttributesTable.tableInfo) {
          return (String)GenCtgSpaSpecAttributesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgSpaSpecAttributesTable.tableInfo) {
          return (String)GenCtgSpaSpecAttributesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSpaSpecAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSpaSpecAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These maps must stay declared above the static block, because the block fills them and Java
    * forbids it from using a later field by its simple name.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // spa_company_id number(9, 0)
      info = new HashMap();
      // Each column is described by a small map with NAME, TYPE and LENGTH entries; the entries
      // are added in table order, which is the order processRecord reads by position.
      info.put("NAME","spa_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spa_spec_id number(9, 0)
      info = new HashMap();
      info.put("NAME","spa_spec_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spa_name varchar2(255)
      info = new HashMap();
      info.put("NAME","spa_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // spa_value varchar2(4000)
      info = new HashMap();
      info.put("NAME","spa_value");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // spa_order number(9, 0)
      info = new HashMap();
      info.put("NAME","spa_order");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spa_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","spa_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // spa_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","spa_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_spa_spec_attributes cascade constraints;");
     // The statement text is stored as written, including the trailing {0}; nothing in this class
     // fills that placeholder.
     tableInfo.put("CREATE_STMT", "\n create table tctg_spa_spec_attributes\n ( \n     spa_company_id                number(9, 0) not null,\n     spa_spec_id                   number(9, 0) not null,\n     spa_name                      varchar2(255),\n     spa_value                     varchar2(4000),\n     spa_order                     number(9, 0),\n     spa_version_id                number(9, 0),\n     spa_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym spa;\n create synonym spa for tctg_spa_spec_attributes;\n \n ");

     ArrayList indexColumns;
     // ictg_spa_0 (spa_spec_id, spa_name)
     indexColumns = new ArrayList();
     indexColumns.add("SPA_SPEC_ID");
     indexColumns.add("SPA_NAME");
     // The same upper-case name is the key in indexes and indexInfo and is also appended to
     // indexList, so all three stay consistent for the lookup methods above.
     GenCtgSpaSpecAttributesTable.indexes.put("ICTG_SPA_0", indexColumns);
     GenCtgSpaSpecAttributesTable.indexList.add("ICTG_SPA_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_spa_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_spa_0 on tctg_spa_spec_attributes (\n         spa_spec_id,\n         spa_name\n )\n {0};");
     GenCtgSpaSpecAttributesTable.indexInfo.put("ICTG_SPA_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     SPEC_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     VALUE_DEFAULT_VALUE = "";
     ORDER_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgSpaSpecAttributes.EMPTY_ARRAY;

   /**
    * Created after the static block has run, so the maps are already filled when the instance
    * exists.
    */
   private static GenCtgSpaSpecAttributesTable _inst = new GenCtgSpaSpecAttributesTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SPEC_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String VALUE_DEFAULT_VALUE;
   public static int ORDER_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgSpaSpecAttributes, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Each pass reads the row the cursor has just moved to; an empty result set skips the loop
      // entirely.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // With the zero-length template, toArray allocates a GenCtgSpaSpecAttributes[] of the right
      // size when there are rows; with none it returns the shared EMPTY_ARRAY itself, never null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgSpaSpecAttributes from the current row, using the defaults for SQL NULLs
   public static GenCtgSpaSpecAttributes processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull, checked right after that same getInt, tells a
      // stored 0 from NULL. For example, spa_order NULL gives -1, while spa_next_version_id stored
      // as 0 stays 0, and a NULL spa_name gives "".
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_spa_spec_attributes.
      GenCtgSpaSpecAttributes rowValue =
          new GenCtgSpaSpecAttributes(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? VALUE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? ORDER_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgSpaSpecAttributes argVal)
       throws AustinException
   {
       GenCtgSpaSpecAttributes value = argVal;
       String error = "Failed to insert 'GenCtgSpaSpecAttributes' object.";

       // Values are split by Java type: the five ints go in column order (company, spec, order,
       // version, next version) and the two strings (name, value) go in a separate array.
       int[] aiParams = {
           value.getCompanyId(),
           value.getSpecId(),
           value.getOrder(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       String[] asParams = {
           value.getName(),
           value.getValue()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_SPA_SPEC_ATTRIBUTES_INSERT,
           aiParams, asParams, aoParams, error);

       // An insert that reports zero affected rows is raised as an AustinException with the same
       // message given to executeUpdate; otherwise the row count is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delBySpec
    * Deletes the rows where spa_company_id = companyId and spa_spec_id = specId
    */
   public static int delBySpec(AustinContext ctx, int companyId, int specId)
      throws AustinException
   {
      // Company id first, then spec id, both passed as ints to the delete query.
      int[] aiParams = {
          companyId,
          specId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delBySpec' on 'GenCtgSpaSpecAttributes'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_SPA_SPEC_ATTRIBUTES_DELBYSPEC,
          aiParams, asParams, aoParams, error);
      // The count is returned without a check, so deleting a spec that has no attribute rows
      // returns 0 rather than throwing.
      return resUpd;
   }

}
