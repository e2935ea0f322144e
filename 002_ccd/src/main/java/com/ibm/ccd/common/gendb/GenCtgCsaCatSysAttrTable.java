/*
 * Describes tctg_csa_cat_sys_attr, which holds name/value system attributes of a category per
 * version, and maps its rows to GenCtgCsaCatSysAttr objects. The static initializer builds the
 * shared column, index and DDL maps that the IGenDBTable getters return. getByCategoryId runs a
 * query with the shared inst() object, whose process calls processRecord for each row. insert
 * binds a bean's ints and strings in separate arrays and throws if no row is written.
 * delByIdNextVersion removes a category's rows for one next version and returns the count.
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
 * Schema description and row access for tctg_csa_cat_sys_attr.
 * The system attributes of a category (name/value pairs such as its path), per version.
 */
public class GenCtgCsaCatSysAttrTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_csa_cat_sys_attr";
   }

   public ArrayList getColumns()
   {
      return GenCtgCsaCatSysAttrTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgCsaCatSysAttrTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgCsaCatSysAttrTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Upper-case names are the keys here, so "ICTG_CSA_0" finds the entry and "ictg_csa_0" gives
      // null, since HashMap lookup is case sensitive.
      HashMap indexStructure = (HashMap)GenCtgCsaCatSysAttrTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // ICTG_CSA_0 is stored as NON_UNIQUE_INDEX, so it answers false, and an unknown name, giving
      // a null type, answers false as well.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Hands back the list kept in the static map, not a copy, so editing it changes the columns
      // every later caller sees.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgCsaCatSysAttrTable.tableInfo) {
          return (String)GenCtgCsaCatSysAttrTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgCsaCatSysAttrTable.tableInfo) {
          // The {0} marker in the text is left for the caller to fill. Only company and category
          // are not null; the tree, name, value and version columns may be NULL.
          return (String)GenCtgCsaCatSysAttrTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgCsaCatSysAttrTable.tableInfo) {
          // Drops the csa synonym and recreates it, two statements in one string.
          return (String)GenCtgCsaCatSysAttrTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCsaCatSysAttrTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgCsaCatSysAttrTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * indexes and indexInfo are keyed by upper-case index name, and indexList holds those names in
    * the order added. tableColumns holds a NAME/TYPE/LENGTH map per column, in the table order
    * processRecord reads. tableInfo holds the table DDL.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // csa_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csa_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csa_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csa_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csa_category_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csa_category_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csa_name varchar2(255)
      info = new HashMap();
      info.put("NAME","csa_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      // For varchar2 columns LENGTH holds a single size such as "255", while number columns hold
      // precision and scale as "9, 0".
      tableColumns.add(info);

      // csa_value varchar2(4000)
      info = new HashMap();
      info.put("NAME","csa_value");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // csa_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csa_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // csa_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","csa_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_csa_cat_sys_attr cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_csa_cat_sys_attr\n ( \n     csa_company_id                number(9, 0) not null,\n     csa_cat_tree_id               number(9, 0),\n     csa_category_id               number(9, 0) not null,\n     csa_name                      varchar2(255),\n     csa_value                     varchar2(4000),\n     csa_version_id                number(9, 0),\n     csa_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym csa;\n create synonym csa for tctg_csa_cat_sys_attr;\n \n ");

     ArrayList indexColumns;
     // ictg_csa_0 (csa_company_id, csa_category_id)
     indexColumns = new ArrayList();
     indexColumns.add("CSA_COMPANY_ID");
     indexColumns.add("CSA_CATEGORY_ID");
     // The index columns, company and category, are the two that both getByCategoryId and
     // delByIdNextVersion match by equality.
     GenCtgCsaCatSysAttrTable.indexes.put("ICTG_CSA_0", indexColumns);
     GenCtgCsaCatSysAttrTable.indexList.add("ICTG_CSA_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_csa_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_csa_0 on tctg_csa_cat_sys_attr (\n         csa_company_id,\n         csa_category_id\n )\n {0};");
     GenCtgCsaCatSysAttrTable.indexInfo.put("ICTG_CSA_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     CATEGORY_ID_DEFAULT_VALUE = -1;
     // A NULL name or value is read back as "", which looks the same as a stored empty string.
     NAME_DEFAULT_VALUE = "";
     VALUE_DEFAULT_VALUE = "";
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgCsaCatSysAttr.EMPTY_ARRAY;

   /**
    * Every query passes this single shared object to IQuery.execute. process keeps its per-call
    * state in locals.
    */
   private static GenCtgCsaCatSysAttrTable _inst = new GenCtgCsaCatSysAttrTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int CATEGORY_ID_DEFAULT_VALUE;
   /**
    * The string defaults are public and non-final like the ints, so reassigning one changes what
    * processRecord substitutes for a NULL string.
    */
   public static String NAME_DEFAULT_VALUE;
   public static String VALUE_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgCsaCatSysAttr, one element for each record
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

      // The zero-length GenCtgCsaCatSysAttr[] template gives toArray an array of that type, which
      // the cast in getByCategoryId needs. With no rows it returns the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgCsaCatSysAttr from the current row, using the defaults for SQL NULLs
   public static GenCtgCsaCatSysAttr processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      int intVal;
      // getString returns null for SQL NULL, so string columns need no wasNull call. Int columns
      // check wasNull only after a 0, so a NULL category becomes -1 while a stored 0 stays 0.
      String strVal;

      // The columns are read by position, in the column order of tctg_csa_cat_sys_attr.
      GenCtgCsaCatSysAttr rowValue =
          new GenCtgCsaCatSysAttr(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CATEGORY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? VALUE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgCsaCatSysAttr argVal)
       throws AustinException
   {
       // A null argVal fails with NullPointerException at the first getter, before the database is
       // touched.
       GenCtgCsaCatSysAttr value = argVal;
       String error = "Failed to insert 'GenCtgCsaCatSysAttr' object.";

       // Ints are bound apart from strings, so versionId follows categoryId here even though name
       // and value sit between them in the table. The named query must expect that split.
       int[] aiParams = {
           value.getCompanyId(),
           value.getCatTreeId(),
           value.getCategoryId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       // Name comes before value, and both must match the string placeholders of the insert query
       // in that order.
       String[] asParams = {
           value.getName(),
           value.getValue()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_CSA_CAT_SYS_ATTR_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero rows written is turned into an exception, so a successful return always means a
       // count above 0.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByCategoryId
    * Returns the rows where csa_company_id = companyId and csa_category_id = categoryId and
    * csa_version_id <= v1 and csa_next_version_id >= v2
    */
   public static GenCtgCsaCatSysAttr[] getByCategoryId(AustinContext ctx, int companyId, int categoryId, int v1, int v2)
      throws AustinException
   {
      // Bound as company, category, v1, v2. Example: with v1 = v2 = 4, a row with version 1 and
      // next version 6 is returned, but one with next version 3 is not. The tree id plays no part.
      int[] aiParams = {
          companyId,
          categoryId,
          v1,
          v2
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCategoryId' on 'GenCtgCsaCatSysAttr'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_CSA_CAT_SYS_ATTR_GETBYCATEGORYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from a GenCtgCsaCatSysAttr[] template.
      GenCtgCsaCatSysAttr[] res = (GenCtgCsaCatSysAttr[])q.execute(GenCtgCsaCatSysAttrTable.inst());

      return res;
   }

   /*
    * delByIdNextVersion
    * Deletes the rows where csa_company_id = companyId and csa_category_id = categoryId and
    * csa_next_version_id = nextVersionId
    */
   public static int delByIdNextVersion(AustinContext ctx, int companyId, int categoryId, int nextVersionId)
      throws AustinException
   {
      // No lower version bound or tree id is given, so every row of the category whose next
      // version equals nextVersionId goes, whatever its own version.
      int[] aiParams = {
          companyId,
          categoryId,
          nextVersionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByIdNextVersion' on 'GenCtgCsaCatSysAttr'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_CSA_CAT_SYS_ATTR_DELBYIDNEXTVERSION,
          aiParams, asParams, aoParams, error);
      // The count is returned unchecked, so a delete that matches nothing returns 0 rather than
      // throwing.
      return resUpd;
   }

}
