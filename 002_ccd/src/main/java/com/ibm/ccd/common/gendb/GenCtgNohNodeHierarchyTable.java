/*
 * Describes tctg_noh_node_hierarchy for schema tooling and maps its rows to and from
 * GenCtgNohNodeHierarchy beans. A static initializer fills shared maps with per-column metadata,
 * the drop, create and synonym statements, and two index definitions keyed by uppercase index
 * name; the IGenDBTable getters only read those maps. The single instance from inst() acts as the
 * IRsProcessor: process walks a ResultSet and calls processRecord once per row. insert and the
 * three delete methods put their values into int arrays, run a query named in QueryXML through the
 * context's DB context, and return the affected row count.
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
 * Schema description and row access for tctg_noh_node_hierarchy.
 * The parent/child links between the nodes of a spec, in order, per version.
 */
public class GenCtgNohNodeHierarchyTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_noh_node_hierarchy";
   }

   public ArrayList getColumns()
   {
      return GenCtgNohNodeHierarchyTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgNohNodeHierarchyTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgNohNodeHierarchyTable.indexList;
   }

   /**
    * The name is looked up exactly as given, and the keys are uppercase: "ICTG_NOH_0" yields
    * "NON_UNIQUE_INDEX", while "ictg_noh_0" or an unknown name yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgNohNodeHierarchyTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Both indexes defined here are NON_UNIQUE_INDEX, so this returns false for them; an unknown
    * name gives a null type, which neither equals call matches, so the result is false as well.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the shared list itself, so a caller that changes it changes the metadata for every
    * user of this class; an unknown name gives null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * tableInfo is created at its declaration, so null comes back only if the public field has been
    * reassigned or the key is absent.
    */
   public String getDropSql ()
   {
      if (null != GenCtgNohNodeHierarchyTable.tableInfo) {
          return (String)GenCtgNohNodeHierarchyTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The statement carries a {0} placeholder after the column list, which is not SQL, so it has to
    * be replaced before the text can be run.
    */
   public String getCreateSql()
   {
      if (null != GenCtgNohNodeHierarchyTable.tableInfo) {
          return (String)GenCtgNohNodeHierarchyTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgNohNodeHierarchyTable.tableInfo) {
          return (String)GenCtgNohNodeHierarchyTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   /**
    * Uses the same case-sensitive lookup as getIndexType; an unknown index gives null.
    */
   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgNohNodeHierarchyTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgNohNodeHierarchyTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These maps are public, mutable and shared by every instance. Static code runs in textual
    * order, so they already exist when the static block below fills them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // Each column gets a map with NAME, TYPE and LENGTH. For number columns, LENGTH holds
      // precision and scale, so "9, 0" means up to nine digits and no fraction. Columns are added
      // in the same order as in the create statement.
      HashMap info;
      // noh_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noh_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noh_spec_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noh_spec_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noh_parent_node_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noh_parent_node_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noh_child_node_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noh_child_node_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noh_order number(9, 0)
      info = new HashMap();
      info.put("NAME","noh_order");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noh_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noh_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // noh_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","noh_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     // cascade constraints is Oracle syntax that also drops constraints in other tables that refer
     // to this one.
     tableInfo.put("DROP_STMT", "\n drop table tctg_noh_node_hierarchy cascade constraints;");
     // Only the four id columns are not null; noh_order and both version columns may hold NULL,
     // which processRecord turns into -1.
     tableInfo.put("CREATE_STMT", "\n create table tctg_noh_node_hierarchy\n ( \n     noh_company_id                number(9, 0) not null,\n     noh_spec_id                   number(9, 0) not null,\n     noh_parent_node_id            number(9, 0) not null,\n     noh_child_node_id             number(9, 0) not null,\n     noh_order                     number(9, 0),\n     noh_version_id                number(9, 0),\n     noh_next_version_id           number(9, 0)\n ) {0};\n \n ");
     // Drops and then recreates the short synonym noh, so the table can also be referred to by
     // that name.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym noh;\n create synonym noh for tctg_noh_node_hierarchy;\n \n ");

     ArrayList indexColumns;
     // ictg_noh_0 (noh_company_id, noh_spec_id)
     indexColumns = new ArrayList();
     // Index and column names are stored in uppercase here, while tableColumns uses lowercase
     // names; getIndexes, getIndexColumns and the indexInfo lookups need the uppercase key.
     indexColumns.add("NOH_COMPANY_ID");
     indexColumns.add("NOH_SPEC_ID");
     GenCtgNohNodeHierarchyTable.indexes.put("ICTG_NOH_0", indexColumns);
     GenCtgNohNodeHierarchyTable.indexList.add("ICTG_NOH_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_noh_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_noh_0 on tctg_noh_node_hierarchy (\n         noh_company_id,\n         noh_spec_id\n )\n {0};");
     GenCtgNohNodeHierarchyTable.indexInfo.put("ICTG_NOH_0", indexStructure);

     // ictg_noh_1 (noh_parent_node_id)
     indexColumns = new ArrayList();
     // This second index covers the parent id alone, with no company or version column.
     indexColumns.add("NOH_PARENT_NODE_ID");
     GenCtgNohNodeHierarchyTable.indexes.put("ICTG_NOH_1", indexColumns);
     GenCtgNohNodeHierarchyTable.indexList.add("ICTG_NOH_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_noh_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_noh_1 on tctg_noh_node_hierarchy (\n         noh_parent_node_id\n )\n {0};");
     GenCtgNohNodeHierarchyTable.indexInfo.put("ICTG_NOH_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     SPEC_ID_DEFAULT_VALUE = -1;
     PARENT_NODE_ID_DEFAULT_VALUE = -1;
     CHILD_NODE_ID_DEFAULT_VALUE = -1;
     ORDER_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgNohNodeHierarchy.EMPTY_ARRAY;

   /**
    * Created during class initialization, after the static block has run. process keeps its
    * results in a local list and never writes into _arrayTypeObj, so this one shared instance
    * carries no state from one call to the next.
    */
   private static GenCtgNohNodeHierarchyTable _inst = new GenCtgNohNodeHierarchyTable();

   /**
    * The static block sets all seven to -1. They are public and not final, so changing one changes
    * what processRecord stores for a NULL in that column from then on.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SPEC_ID_DEFAULT_VALUE;
   public static int PARENT_NODE_ID_DEFAULT_VALUE;
   public static int CHILD_NODE_ID_DEFAULT_VALUE;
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
    * of type GenCtgNohNodeHierarchy, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Only this loop moves the cursor; processRecord reads the current row and never calls next.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray with the zero-length typed array allocates a new GenCtgNohNodeHierarchy[] sized to
      // the list, so three rows give a length-3 array. With no rows the list is empty, and toArray
      // returns the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgNohNodeHierarchy from the current row, using the defaults for SQL NULLs
   public static GenCtgNohNodeHierarchy processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so each column is tested for 0 first, and only then is
      // wasNull asked; wasNull has to follow that column's getInt before the next read. A NULL
      // noh_order gives 0 and wasNull true, so -1 is stored. A stored 0 gives wasNull false, so 0
      // is kept. A stored 4 skips wasNull entirely.
      int intVal;

      // The columns are read by position, in the column order of tctg_noh_node_hierarchy.
      GenCtgNohNodeHierarchy rowValue =
          new GenCtgNohNodeHierarchy(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SPEC_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? PARENT_NODE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? CHILD_NODE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? ORDER_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgNohNodeHierarchy argVal)
       throws AustinException
   {
       GenCtgNohNodeHierarchy value = argVal;
       String error = "Failed to insert 'GenCtgNohNodeHierarchy' object.";

       // Values are taken in column order, matching the constructor's argument order; a null
       // argVal throws NullPointerException here, before any query runs.
       int[] aiParams = {
           value.getCompanyId(),
           value.getSpecId(),
           value.getParentNodeId(),
           value.getChildNodeId(),
           value.getOrder(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       // The table has no string or object columns, so these parameter arrays stay null.
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_NOH_NODE_HIERARCHY_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero row count is raised as an AustinException carrying the same message that was
       // passed to executeUpdate; any other count is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * delByParentNodeVersion
    * Deletes the rows where noh_company_id = companyId and noh_parent_node_id = parentNodeId
    * and noh_version_id = versionId and noh_next_version_id = nextVersionId
    */
   public static int delByParentNodeVersion(AustinContext ctx, int companyId, int parentNodeId, int versionId, int nextVersionId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          parentNodeId,
          versionId,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByParentNodeVersion' on 'GenCtgNohNodeHierarchy'.";

      // Unlike insert, a zero count is returned rather than raised, so deleting nothing is not an
      // error to the caller.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_NOH_NODE_HIERARCHY_DELBYPARENTNODEVERSION,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByChildNodeVersion
    * Deletes the rows where noh_company_id = companyId and noh_child_node_id = childNodeId and
    * noh_version_id = versionId and noh_next_version_id = nextVersionId
    */
   public static int delByChildNodeVersion(AustinContext ctx, int companyId, int childNodeId, int versionId, int nextVersionId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          childNodeId,
          versionId,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByChildNodeVersion' on 'GenCtgNohNodeHierarchy'.";

      // As in delByParentNodeVersion, zero deleted rows comes back as 0 rather than as an
      // exception.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_NOH_NODE_HIERARCHY_DELBYCHILDNODEVERSION,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delBySpec
    * Deletes the rows where noh_company_id = companyId and noh_spec_id = specId
    */
   public static int delBySpec(AustinContext ctx, int companyId, int specId)
      throws AustinException
   {
      // No version values are bound, so the rows of every version of the spec are covered in one
      // call.
      int[] aiParams = {
          companyId,
          specId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delBySpec' on 'GenCtgNohNodeHierarchy'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_NOH_NODE_HIERARCHY_DELBYSPEC,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
