/*
 * Describes the trss_rsa_search_attr_group table for schema tooling and maps its rows to
 * GenRssRsaSearchAttrGroup beans. A static initializer fills shared collections once per class
 * load with column descriptors in table order, table and synonym DDL, and per-index column lists,
 * types and DDL keyed by upper-case index name, which the IGenDBTable getters look up. The shared
 * instance from inst() turns each ResultSet row into a bean through processRecord, reading columns
 * by position. The static query methods pass int and string parameter arrays to the DB context
 * under named queries for insert, full-row update, lookup by id or by company and name, and delete
 * by id.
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
 * Schema description and row access for trss_rsa_search_attr_group.
 * A search template: an attribute collection (same id in tctg_atg_attr_group) offered for
 * searching a container, for one user or all.
 */
public class GenRssRsaSearchAttrGroupTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "trss_rsa_search_attr_group";
   }

   public ArrayList getColumns()
   {
      return GenRssRsaSearchAttrGroupTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenRssRsaSearchAttrGroupTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenRssRsaSearchAttrGroupTable.indexList;
   }

   /**
    * Names are matched exactly against the upper-case keys, so "irss_rsa_0" yields null here and
    * false from isIndexUnique.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenRssRsaSearchAttrGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * RSA_0_UK yields true as a UNIQUE_KEY; IRSS_RSA_0 and any unknown name yield false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Reads from indexes and returns the shared list itself; an unknown name gives null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenRssRsaSearchAttrGroupTable.tableInfo) {
          return (String)GenRssRsaSearchAttrGroupTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The text is returned with its {0} placeholder unfilled.
    */
   public String getCreateSql()
   {
      if (null != GenRssRsaSearchAttrGroupTable.tableInfo) {
          return (String)GenRssRsaSearchAttrGroupTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenRssRsaSearchAttrGroupTable.tableInfo) {
          return (String)GenRssRsaSearchAttrGroupTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   /**
    * For RSA_0_UK this is an alter table dropping the constraint, not a drop index statement.
    */
   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenRssRsaSearchAttrGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenRssRsaSearchAttrGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Filled only by the static block below, which runs after these initializers since static
    * initialization follows source order; the getters return these objects themselves.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // rsa_0_uk unique key
      indexStructure = new HashMap();
      // RSA_0_UK gets its indexInfo entry here, but its column list is registered near the end of
      // the block; indexes, indexList and indexInfo must all hold a name for every getter to
      // answer for it.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table trss_rsa_search_attr_group drop \n     constraint rsa_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table trss_rsa_search_attr_group add \n     constraint rsa_0_uk\n         unique (rsa_id);");
      GenRssRsaSearchAttrGroupTable.indexInfo.put("RSA_0_UK", indexStructure);

      HashMap info;
      // rsa_id number(9, 0)
      info = new HashMap();
      // Columns are listed in table order, the same positions 1 to 6 that processRecord reads;
      // LENGTH is precision and scale for numbers and the size for varchar2.
      info.put("NAME","rsa_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // rsa_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","rsa_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // rsa_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","rsa_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // rsa_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","rsa_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // rsa_step_id number(9, 0)
      info = new HashMap();
      info.put("NAME","rsa_step_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // rsa_name varchar2(255)
      info = new HashMap();
      info.put("NAME","rsa_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table trss_rsa_search_attr_group cascade constraints;");
     // Only rsa_id is not null; NULLs in the other columns come back from processRecord as the
     // defaults set at the end of this block.
     tableInfo.put("CREATE_STMT", "\n create table trss_rsa_search_attr_group\n ( \n     rsa_id                        number(9, 0) not null,\n     rsa_company_id                number(9, 0),\n     rsa_user_id                   number(9, 0),\n     rsa_container_id              number(9, 0),\n     rsa_step_id                   number(9, 0),\n     rsa_name                      varchar2(255),\n     constraint rsa_0_uk\n         unique (rsa_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym rsa;\n create synonym rsa for trss_rsa_search_attr_group;\n \n ");

     ArrayList indexColumns;
     // irss_rsa_0 (rsa_company_id, rsa_name)
     indexColumns = new ArrayList();
     // Non-unique index on company and name, the pair getByName searches by; the list keeps the
     // DDL's column order.
     indexColumns.add("RSA_COMPANY_ID");
     indexColumns.add("RSA_NAME");
     GenRssRsaSearchAttrGroupTable.indexes.put("IRSS_RSA_0", indexColumns);
     GenRssRsaSearchAttrGroupTable.indexList.add("IRSS_RSA_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index irss_rsa_0;");
     indexStructure.put("CREATE_STMT", "create index irss_rsa_0 on trss_rsa_search_attr_group (\n         rsa_company_id,\n         rsa_name\n )\n {0};");
     GenRssRsaSearchAttrGroupTable.indexInfo.put("IRSS_RSA_0", indexStructure);

     // No indexInfo entry here, since the one for RSA_0_UK was put at the start of the block;
     // indexList ends as IRSS_RSA_0 then RSA_0_UK.
     indexColumns = new ArrayList();
     indexColumns.add("RSA_ID");
     GenRssRsaSearchAttrGroupTable.indexes.put("RSA_0_UK", indexColumns);
     GenRssRsaSearchAttrGroupTable.indexList.add("RSA_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     CONTAINER_ID_DEFAULT_VALUE = -1;
     STEP_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenRssRsaSearchAttrGroup.EMPTY_ARRAY;

   /**
    * One instance serves every query: process keeps rows in a local list, so calls share no row
    * state.
    */
   private static GenRssRsaSearchAttrGroupTable _inst = new GenRssRsaSearchAttrGroupTable();

   /**
    * Public and not final, so a change to any of these alters what processRecord substitutes for
    * NULL from then on.
    */
   public static int ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static int CONTAINER_ID_DEFAULT_VALUE;
   public static int STEP_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenRssRsaSearchAttrGroup, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord as shown never returns null, so each row adds one element.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // Converting with the zero-length bean array yields a GenRssRsaSearchAttrGroup[], which the
      // lookup methods cast to; with no rows, ArrayList returns that shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenRssRsaSearchAttrGroup from the current row, using the defaults for SQL NULLs
   public static GenRssRsaSearchAttrGroup processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull, checked before the next getter, tells them
      // apart: a NULL rsa_user_id becomes -1 while a stored 0 stays 0. A NULL rsa_name becomes an
      // empty string, and every name then passes through the constructor's 255 length check.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of trss_rsa_search_attr_group.
      GenRssRsaSearchAttrGroup rowValue =
          new GenRssRsaSearchAttrGroup(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? STEP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(6)) == null ? NAME_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenRssRsaSearchAttrGroup argVal)
       throws AustinException
   {
       GenRssRsaSearchAttrGroup value = argVal;
       String error = "Failed to insert 'GenRssRsaSearchAttrGroup' object.";

       // Ints are listed in column order with the id first, and the name is the only string.
       int[] aiParams = {
           value.getId(),
           value.getCompanyId(),
           value.getUserId(),
           value.getContainerId(),
           value.getStepId()
       };
       String[] asParams = {
           value.getName()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_RSS_RSA_SEARCH_ATTR_GROUP_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero count is thrown as a failed insert, using the message also passed to
       // executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * update
    * Writes every column of the row identified by rsa_id.
    */
   public static int update(AustinContext ctx, GenRssRsaSearchAttrGroup argVal)
      throws AustinException
   {
      GenRssRsaSearchAttrGroup value = argVal;
      // Here the id comes last among the ints, after the four values written, so this array's
      // order differs from insert's and the two are not interchangeable.
      int[] aiParams = {
          value.getCompanyId(),
          value.getUserId(),
          value.getContainerId(),
          value.getStepId(),
          value.getId()
      };
      String[] asParams = {
          value.getName()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'update' on 'GenRssRsaSearchAttrGroup'.";

      // The count is returned as is; zero, when no row has that id, is not thrown.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_RSS_RSA_SEARCH_ATTR_GROUP_UPDATE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * getById
    * Returns the first row (or null) where rsa_id = id
    */
   public static GenRssRsaSearchAttrGroup getById(AustinContext ctx, int id)
      throws AustinException
   {
      // The unique key on rsa_id means at most one row can match, so keeping only the first loses
      // nothing.
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenRssRsaSearchAttrGroup'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenRssRsaSearchAttrGroup[] res = (GenRssRsaSearchAttrGroup[])q.execute(GenRssRsaSearchAttrGroupTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where rsa_company_id = companyId and rsa_name = name
    */
   public static GenRssRsaSearchAttrGroup getByName(AustinContext ctx, int companyId, String name)
      throws AustinException
   {
      // companyId goes in the int array and name in the string array; since irss_rsa_0 is not
      // unique, several rows may share a company and name, and only the first returned is kept.
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenRssRsaSearchAttrGroup'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_RSS_RSA_SEARCH_ATTR_GROUP_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenRssRsaSearchAttrGroup[] res = (GenRssRsaSearchAttrGroup[])q.execute(GenRssRsaSearchAttrGroupTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delById
    * Deletes the rows where rsa_id = id
    */
   public static int delById(AustinContext ctx, int id)
      throws AustinException
   {
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenRssRsaSearchAttrGroup'.";

      // Returns the number of deleted rows; zero is not thrown.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_RSS_RSA_SEARCH_ATTR_GROUP_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
