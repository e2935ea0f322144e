/*
 * Describes the tctg_noa_node_attributes table and moves its rows in and out of the database. A
 * static initializer fills shared maps with the column list, the drop, create and synonym
 * statements and two non-unique indexes, and the IGenDBTable getters read those maps. The single
 * instance returned by inst() is the IRsProcessor that turns a result set into a
 * GenCtgNoaNodeAttributes[] one row at a time through processRecord. The static insert and delete
 * methods pass integer and string parameters in separate arrays to executeUpdate on the context's
 * database with a named QueryXML query.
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
 * Schema description and row access for tctg_noa_node_attributes.
 * The attributes of a spec node (type, length, min/max occurrence, ...), per version.
 */
public class GenCtgNoaNodeAttributesTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_noa_node_attributes";
   }

   public ArrayList getColumns()
   {
      // Returns the shared static list itself, so a caller that changes it changes what every
      // instance reports.
      return GenCtgNoaNodeAttributesTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgNoaNodeAttributesTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgNoaNodeAttributesTable.indexList;
   }

   /**
    * Lookup is by the exact upper-case key used in the static block, such as ICTG_NOA_0; any other
    * name, including the lower-case form, yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgNoaNodeAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Null-tolerant because the constants are the receivers of equals; both indexes here are
      // NON_UNIQUE_INDEX, so this returns false for each of them and for unknown names.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the ordered column-name list for the index, or null when the name is not a key of
      // indexes.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgNoaNodeAttributesTable.tableInfo) {
          return (String)GenCtgNoaNodeAttributesTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgNoaNodeAttributesTable.tableInfo) {
          // The returned statement keeps its {0} placeholder after the closing parenthesis of the
          // column list unfilled.
          return (String)GenCtgNoaNodeAttributesTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgNoaNodeAttributesTable.tableInfo) {
          // The synonym text holds two statements, a drop of the synonym noa followed by its
          // creation.
          return (String)GenCtgNoaNodeAttributesTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgNoaNodeAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgNoaNodeAttributesTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five static collections are filled once by the static block below and shared by all
    * instances; they are declared before it so they already exist when it runs.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // Builds the column descriptions in table order, then the table statements, then for each
      // index its column list, its place in indexList and its type and statements in indexInfo,
      // and finally sets the NULL defaults.
      HashMap indexStructure;

      HashMap info;
      // noa_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noa_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // The order of tableColumns matches the create statement and the positions 1 through 8 that
      // processRecord reads.
      tableColumns.add(info);

      // noa_spec_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noa_spec_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noa_node_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noa_node_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noa_name varchar2(255)
      info = new HashMap();
      info.put("NAME","noa_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // noa_value varchar2(4000)
      info = new HashMap();
      info.put("NAME","noa_value");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // noa_order number(9, 0)
      info = new HashMap();
      info.put("NAME","noa_order");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noa_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noa_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noa_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noa_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_noa_node_attributes cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_noa_node_attributes\n ( \n     noa_company_id                number(9, 0) not null,\n     noa_spec_id                   number(9, 0) not null,\n     noa_node_id                   number(9, 0) not null,\n     noa_name                      varchar2(255),\n     noa_value                     varchar2(4000),\n     noa_order                     number(9, 0),\n     noa_version_id                number(9, 0),\n     noa_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym noa;\n create synonym noa for tctg_noa_node_attributes;\n \n ");

     ArrayList indexColumns;
     // ictg_noa_0 (noa_node_id, noa_name)
     indexColumns = new ArrayList();
     indexColumns.add("NOA_NODE_ID");
     indexColumns.add("NOA_NAME");
     // Each index is registered in three places under the same key: indexes for its columns,
     // indexList for its order, and indexInfo for its type and SQL.
     GenCtgNoaNodeAttributesTable.indexes.put("ICTG_NOA_0", indexColumns);
     GenCtgNoaNodeAttributesTable.indexList.add("ICTG_NOA_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_noa_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_noa_0 on tctg_noa_node_attributes (\n         noa_node_id,\n         noa_name\n )\n {0};");
     GenCtgNoaNodeAttributesTable.indexInfo.put("ICTG_NOA_0", indexStructure);

     // ictg_noa_1 (noa_company_id, noa_spec_id)
     indexColumns = new ArrayList();
     indexColumns.add("NOA_COMPANY_ID");
     indexColumns.add("NOA_SPEC_ID");
     GenCtgNoaNodeAttributesTable.indexes.put("ICTG_NOA_1", indexColumns);
     GenCtgNoaNodeAttributesTable.indexList.add("ICTG_NOA_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_noa_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_noa_1 on tctg_noa_node_attributes (\n         noa_company_id,\n         noa_spec_id\n )\n {0};");
     GenCtgNoaNodeAttributesTable.indexInfo.put("ICTG_NOA_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     SPEC_ID_DEFAULT_VALUE = -1;
     NODE_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     VALUE_DEFAULT_VALUE = "";
     ORDER_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgNoaNodeAttributes.EMPTY_ARRAY;

   /**
    * Created after the static block has run, because static initializers execute in textual order;
    * inst() always returns this one object.
    */
   private static GenCtgNoaNodeAttributesTable _inst = new GenCtgNoaNodeAttributesTable();

   /**
    * Values that processRecord substitutes when a column is SQL NULL; they are assigned in the
    * static block above.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SPEC_ID_DEFAULT_VALUE;
   public static int NODE_ID_DEFAULT_VALUE;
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
    * of type GenCtgNoaNodeAttributes, one element for each record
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

      // Passing the empty typed array makes toArray allocate a GenCtgNoaNodeAttributes[] of the
      // needed size, so callers can cast the result; with no rows, toArray returns EMPTY_ARRAY
      // itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgNoaNodeAttributes from the current row, using the defaults for SQL NULLs
   public static GenCtgNoaNodeAttributes processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt yields 0 for a SQL NULL, so wasNull is consulted only when the value read is 0: a
      // stored 0 in noa_order stays 0, while a NULL noa_order becomes ORDER_DEFAULT_VALUE, -1.
      // getString yields null for NULL, which maps to the empty-string default.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_noa_node_attributes.
      GenCtgNoaNodeAttributes rowValue =
          new GenCtgNoaNodeAttributes(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? NODE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? VALUE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? ORDER_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      // Never null: the method either returns a new bean or lets the SQLException from the result
      // set propagate.
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgNoaNodeAttributes argVal)
       throws AustinException
   {
       GenCtgNoaNodeAttributes value = argVal;
       String error = "Failed to insert 'GenCtgNoaNodeAttributes' object.";

       // Integer fields go in aiParams and strings in asParams, each keeping the bean's field
       // order; there are no object parameters, so aoParams is null.
       int[] aiParams = {
           value.getCompanyId(),
           value.getSpecId(),
           value.getNodeId(),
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
           QueryXML.GEN_CTG_NOA_NODE_ATTRIBUTES_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero update count is treated as failure and raised with the same message that was
       // passed to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delByNodeVersion
    * Deletes the rows where noa_company_id = companyId and noa_node_id = nodeId and
    * noa_version_id = versionId and noa_next_version_id = nextVersionId
    */
   public static int delByNodeVersion(AustinContext ctx, int companyId, int nodeId, int versionId, int nextVersionId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          nodeId,
          versionId,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByNodeVersion' on 'GenCtgNoaNodeAttributes'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYNODEVERSION,
          aiParams, asParams, aoParams, error);
      // Returns the number of rows removed; unlike insert, zero is not treated as an error.
      return resUpd;
   }

   /*
    * delBySpec
    * Deletes the rows where noa_company_id = companyId and noa_spec_id = specId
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
      String error = "Failed to execute 'delBySpec' on 'GenCtgNoaNodeAttributes'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_NOA_NODE_ATTRIBUTES_DELBYSPEC,
          aiParams, asParams, aoParams, error);
      // A spec with no attribute rows simply yields zero here, with no exception.
      return resUpd;
   }

}
