/*
 * Describes tctg_agl_attr_group_locale for schema tooling, turns query results into
 * GenCtgAglAttrGroupLocale beans, and inserts new rows. A static block fills shared maps with the
 * column list, the drop, create and synonym statements and a two-column index, then sets the NULL
 * defaults that processRecord uses. process, reached through the shared inst() instance, loops
 * over a ResultSet and calls processRecord per row. insert splits a bean into int and string
 * parameter arrays and fails on a zero result.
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
 * Schema description and row access for tctg_agl_attr_group_locale.
 * The locales an attribute collection holds its localized nodes for.
 */
public class GenCtgAglAttrGroupLocaleTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_agl_attr_group_locale";
   }

   public ArrayList getColumns()
   {
      return GenCtgAglAttrGroupLocaleTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgAglAttrGroupLocaleTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgAglAttrGroupLocaleTable.indexList;
   }

   /**
    * indexInfo is keyed by upper-case name, so a lower-case or unknown name returns null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAglAttrGroupLocaleTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * The one index, ICTG_AGL_0, is NON_UNIQUE_INDEX, so this is false for it as well as for any
    * unknown name.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Hands back the shared column list itself, company id first and then attribute collection id,
    * or null for an unknown name.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgAglAttrGroupLocaleTable.tableInfo) {
          return (String)GenCtgAglAttrGroupLocaleTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The stored text ends with a {0} placeholder that callers must fill in before the statement
    * can run.
    */
   public String getCreateSql()
   {
      if (null != GenCtgAglAttrGroupLocaleTable.tableInfo) {
          return (String)GenCtgAglAttrGroupLocaleTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Holds two statements: a drop of synonym agl followed by its creation.
    */
   public String getSynonymSql()
   {
      if (null != GenCtgAglAttrGroupLocaleTable.tableInfo) {
          return (String)GenCtgAglAttrGroupLocaleTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAglAttrGroupLocaleTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgAglAttrGroupLocaleTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Public, static and mutable: every getter returns these objects directly, so a change by any
    * caller affects all instances.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // agl_attr_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agl_attr_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agl_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agl_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agl_locale varchar2(20)
      info = new HashMap();
      info.put("NAME","agl_locale");
      info.put("TYPE","varchar2");
      // The 20 here is the same limit the bean applies to its locale through checkStringLength.
      info.put("LENGTH","20");
      tableColumns.add(info);

      // agl_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agl_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agl_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agl_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_agl_attr_group_locale cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tctg_agl_attr_group_locale\n ( \n     agl_attr_group_id             number(9, 0) not null,\n     agl_company_id                number(9, 0),\n     agl_locale                    varchar2(20),\n     agl_version_id                number(9, 0),\n     agl_next_version_id           number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym agl;\n create synonym agl for tctg_agl_attr_group_locale;\n \n ");

     ArrayList indexColumns;
     // ictg_agl_0 (agl_company_id, agl_attr_group_id)
     indexColumns = new ArrayList();
     indexColumns.add("AGL_COMPANY_ID");
     indexColumns.add("AGL_ATTR_GROUP_ID");
     // Registered under the upper-case name in all three maps, which is the key the index getters
     // need.
     GenCtgAglAttrGroupLocaleTable.indexes.put("ICTG_AGL_0", indexColumns);
     GenCtgAglAttrGroupLocaleTable.indexList.add("ICTG_AGL_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_agl_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_agl_0 on tctg_agl_attr_group_locale (\n         agl_company_id,\n         agl_attr_group_id\n )\n {0};");
     GenCtgAglAttrGroupLocaleTable.indexInfo.put("ICTG_AGL_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     ATTR_GROUP_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     // The locale default is an empty string, the same value the bean's constructor gives a null
     // locale, so a NULL agl_locale and an empty one read the same.
     LOCALE_DEFAULT_VALUE = "";
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgAglAttrGroupLocale.EMPTY_ARRAY;

   /**
    * Created after the static block has run, as static initializers run in source order.
    */
   private static GenCtgAglAttrGroupLocaleTable _inst = new GenCtgAglAttrGroupLocaleTable();

   public static int ATTR_GROUP_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String LOCALE_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgAglAttrGroupLocale, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Each row yields a bean; with no rows the loop is skipped and an empty array comes back.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length typed array makes the result a GenCtgAglAttrGroupLocale[] that callers can
      // cast the Object return to.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgAglAttrGroupLocale from the current row, using the defaults for SQL NULLs
   public static GenCtgAglAttrGroupLocale processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 on NULL, so wasNull is consulted only for 0: a NULL agl_version_id
      // becomes -1 while a stored 0 stays 0. getString returns null on NULL, so the locale needs
      // only a null check and gets "".
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_agl_attr_group_locale.
      GenCtgAglAttrGroupLocale rowValue =
          new GenCtgAglAttrGroupLocale(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? LOCALE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgAglAttrGroupLocale argVal)
       throws AustinException
   {
       GenCtgAglAttrGroupLocale value = argVal;
       String error = "Failed to insert 'GenCtgAglAttrGroupLocale' object.";

       // Ints and strings travel in separate arrays: the ints go in this order and the locale
       // alone in the string array, so both orders must match what the insert query expects.
       int[] aiParams = {
           value.getAttrGroupId(),
           value.getCompanyId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       String[] asParams = {
           value.getLocale()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_AGL_ATTR_GROUP_LOCALE_INSERT,
           aiParams, asParams, aoParams, error);

       // A result of 0 means no row was written and is turned into an AustinException with the
       // same message that executeUpdate receives.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

}
