/*
 * Describes tctg_chi_category_hierarchy, which links parent and child categories within a tree per
 * version, and maps its rows to GenCtgChiCategoryHierarchy objects. A static initializer builds
 * the shared column, index and DDL maps that the IGenDBTable getters return. getByParentId and
 * getByChildId pass the shared inst() object to IQuery.execute, which uses process and
 * processRecord to turn the rows into a typed array. insert and delByParentChild bind a row's
 * fields and run updates through the DB context. insert throws when no row is written; the delete
 * returns whatever count it gets.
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
 * Schema description and row access for tctg_chi_category_hierarchy.
 * The parent/child links between the categories of a tree, per version.
 */
public class GenCtgChiCategoryHierarchyTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_chi_category_hierarchy";
   }

   public ArrayList getColumns()
   {
      return GenCtgChiCategoryHierarchyTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgChiCategoryHierarchyTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgChiCategoryHierarchyTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Index names are stored upper case and HashMap lookup is case sensitive, so "ICTG_CHI_1"
      // matches while "ictg_chi_1" gives null.
      HashMap indexStructure = (HashMap)GenCtgChiCategoryHierarchyTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Both indexes here are stored as NON_UNIQUE_INDEX, so each answers false. An unknown name
      // gives a null type, which also answers false.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // The list returned is the one kept in the static map, so a caller that edits it changes the
      // index columns for every later caller.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is filled at class load, so this gives null only if the public field was set to
      // null or its key was removed.
      if (null != GenCtgChiCategoryHierarchyTable.tableInfo) {
          return (String)GenCtgChiCategoryHierarchyTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgChiCategoryHierarchyTable.tableInfo) {
          // The text ends with a {0} marker that nothing in this class fills in; the caller must
          // replace it. Company, tree, parent and child are not null, while both version columns
          // may be NULL.
          return (String)GenCtgChiCategoryHierarchyTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgChiCategoryHierarchyTable.tableInfo) {
          // Holds two statements in one string, dropping the chi synonym and then creating it
          // again.
          return (String)GenCtgChiCategoryHierarchyTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgChiCategoryHierarchyTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgChiCategoryHierarchyTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * indexes and indexInfo are keyed by upper-case index name, and indexList keeps the names in
    * the order added. tableColumns keeps one NAME/TYPE/LENGTH map per column, in the order
    * processRecord reads them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // chi_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","chi_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // chi_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","chi_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // chi_parent_id number(9, 0)
      info = new HashMap();
      info.put("NAME","chi_parent_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // chi_child_id number(9, 0)
      info = new HashMap();
      info.put("NAME","chi_child_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // chi_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","chi_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // chi_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","chi_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_chi_category_hierarchy cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_chi_category_hierarchy\n ( \n     chi_company_id                number(9, 0) not null,\n     chi_cat_tree_id               number(9, 0) not null,\n     chi_parent_id                 number(9, 0) not null,\n     chi_child_id                  number(9, 0) not null,\n     chi_version_id                number(9, 0),\n     chi_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym chi;\n create synonym chi for tctg_chi_category_hierarchy;\n \n ");

     ArrayList indexColumns;
     // ictg_chi_0 (chi_company_id, chi_cat_tree_id, chi_parent_id)
     indexColumns = new ArrayList();
     indexColumns.add("CHI_COMPANY_ID");
     indexColumns.add("CHI_CAT_TREE_ID");
     indexColumns.add("CHI_PARENT_ID");
     // ICTG_CHI_0 starts with company, tree and parent, the three columns getByParentId matches by
     // equality.
     GenCtgChiCategoryHierarchyTable.indexes.put("ICTG_CHI_0", indexColumns);
     GenCtgChiCategoryHierarchyTable.indexList.add("ICTG_CHI_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_chi_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_chi_0 on tctg_chi_category_hierarchy (\n         chi_company_id,\n         chi_cat_tree_id,\n         chi_parent_id\n )\n {0};");
     GenCtgChiCategoryHierarchyTable.indexInfo.put("ICTG_CHI_0", indexStructure);

     // ictg_chi_1 (chi_company_id, chi_cat_tree_id, chi_child_id)
     indexColumns = new ArrayList();
     indexColumns.add("CHI_COMPANY_ID");
     indexColumns.add("CHI_CAT_TREE_ID");
     indexColumns.add("CHI_CHILD_ID");
     // ICTG_CHI_1 differs from ICTG_CHI_0 only in its last column, child in place of parent, which
     // fits getByChildId's equality conditions.
     GenCtgChiCategoryHierarchyTable.indexes.put("ICTG_CHI_1", indexColumns);
     GenCtgChiCategoryHierarchyTable.indexList.add("ICTG_CHI_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_chi_1;");
     indexStructure.put("CREATE_STMT", "create index ictg_chi_1 on tctg_chi_category_hierarchy (\n         chi_company_id,\n         chi_cat_tree_id,\n         chi_child_id\n )\n {0};");
     GenCtgChiCategoryHierarchyTable.indexInfo.put("ICTG_CHI_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     // processRecord puts -1 in place of every SQL NULL, so a NULL version read back cannot be
     // told apart from a stored -1.
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     PARENT_ID_DEFAULT_VALUE = -1;
     CHILD_ID_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgChiCategoryHierarchy.EMPTY_ARRAY;

   /**
    * This one shared object is what every query hands to IQuery.execute. process holds per-call
    * state only in locals.
    */
   private static GenCtgChiCategoryHierarchyTable _inst = new GenCtgChiCategoryHierarchyTable();

   /**
    * These get their -1 only from the static block, since they have no initializer. Being public
    * and non-final, they can be changed at run time, which alters what processRecord yields for
    * NULLs.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int PARENT_ID_DEFAULT_VALUE;
   public static int CHILD_ID_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgChiCategoryHierarchy, one element for each record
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

      // The zero-length GenCtgChiCategoryHierarchy[] template makes toArray return an array of
      // that type, which the casts in getByParentId and getByChildId need. An empty result set
      // returns the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgChiCategoryHierarchy from the current row, using the defaults for SQL NULLs
   public static GenCtgChiCategoryHierarchy processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is consulted only on a 0 to tell the two cases
      // apart. Example: a NULL chi_version_id becomes -1, a stored 0 stays 0, and 17 stays 17.
      // Arguments are evaluated left to right, so each wasNull refers to the getInt just before
      // it.
      int intVal;

      // The columns are read by position, in the column order of tctg_chi_category_hierarchy.
      GenCtgChiCategoryHierarchy rowValue =
          new GenCtgChiCategoryHierarchy(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? PARENT_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? CHILD_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgChiCategoryHierarchy argVal)
       throws AustinException
   {
       // A null argVal throws NullPointerException at the first getter, before any database call.
       GenCtgChiCategoryHierarchy value = argVal;
       String error = "Failed to insert 'GenCtgChiCategoryHierarchy' object.";

       // Binds all six fields in the table's column order, which must match the placeholders of
       // the named insert query. Fields still at -1 are written as -1, not as NULL.
       int[] aiParams = {
           value.getCompanyId(),
           value.getCatTreeId(),
           value.getParentId(),
           value.getChildId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       // The error text goes along with the call, so a failure inside executeUpdate reports the
       // same message that this method throws below.
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_CHI_CATEGORY_HIERARCHY_INSERT,
           aiParams, asParams, aoParams, error);

       // A count of 0 is treated as failure, so the caller gets an exception rather than a silent
       // no-op.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByParentId
    * Returns the rows where chi_company_id = companyId and chi_cat_tree_id = catTreeId and
    * chi_parent_id = parentId and chi_version_id <= v1 and chi_next_version_id >= v2 order by
    * chi_child_id
    */
   public static GenCtgChiCategoryHierarchy[] getByParentId(AustinContext ctx, int companyId, int catTreeId, int parentId, int v1, int v2)
      throws AustinException
   {
      // Bound as company, tree, parent, v1, v2. Example: with v1 = v2 = 8, a link with version 2
      // and next version 8 is returned, but one with version 9 is not. Children come back sorted
      // by child id.
      int[] aiParams = {
          companyId,
          catTreeId,
          parentId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByParentId' on 'GenCtgChiCategoryHierarchy'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYPARENTID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from a GenCtgChiCategoryHierarchy[]
      // template.
      GenCtgChiCategoryHierarchy[] res = (GenCtgChiCategoryHierarchy[])q.execute(GenCtgChiCategoryHierarchyTable.inst());

      return res;
   }

   /*
    * getByChildId
    * Returns the rows where chi_company_id = companyId and chi_cat_tree_id = catTreeId and
    * chi_child_id = childId and chi_version_id <= v1 and chi_next_version_id >= v2 order by
    * chi_parent_id
    */
   public static GenCtgChiCategoryHierarchy[] getByChildId(AustinContext ctx, int companyId, int catTreeId, int childId, int v1, int v2)
      throws AustinException
   {
      // Same version window as getByParentId, but it fixes the child and returns the parent links,
      // sorted by parent id.
      int[] aiParams = {
          companyId,
          catTreeId,
          childId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByChildId' on 'GenCtgChiCategoryHierarchy'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CHI_CATEGORY_HIERARCHY_GETBYCHILDID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgChiCategoryHierarchy[] res = (GenCtgChiCategoryHierarchy[])q.execute(GenCtgChiCategoryHierarchyTable.inst());

      return res;
   }

   /*
    * delByParentChild
    * Deletes the rows where chi_company_id = companyId and chi_cat_tree_id = catTreeId and
    * chi_parent_id = parentId and chi_child_id = childId and chi_version_id = versionId and
    * chi_next_version_id = nextVersionId
    */
   public static int delByParentChild(AustinContext ctx, int companyId, int catTreeId, int parentId, int childId, int versionId, int nextVersionId)
      throws AustinException
   {
      // All six values must match exactly, so a link with the same parent and child but a
      // different version pair stays in place.
      int[] aiParams = {
          companyId,
          catTreeId,
          parentId,
          childId,
          versionId,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByParentChild' on 'GenCtgChiCategoryHierarchy'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_CHI_CATEGORY_HIERARCHY_DELBYPARENTCHILD,
          aiParams, asParams, aoParams, error);
      // The count is returned without a check, so deleting nothing yields 0 instead of the
      // exception insert would throw.
      return resUpd;
   }

}
