/*
 * Describes the tsec_obg_object_group table to the schema layer through IGenDBTable, and turns
 * query results into GenSecObgObjectGroup arrays through IRsProcessor. A static block runs once
 * when the class loads and fills five shared collections: column descriptions, index columns,
 * index order, and drop/create/synonym SQL keyed by upper-case index name. The static getAll,
 * getById and getByName methods build an IQuery from a QueryXML constant and parameter arrays,
 * then run it with the singleton from inst(). That singleton's process method walks the ResultSet
 * and calls processRecord once per row. Every instance reads the same static data.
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
 * Schema description and row access for tsec_obg_object_group.
 * An access control group: secured objects belong to one, and a role is granted actions per
 * group.
 */
public class GenSecObgObjectGroupTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_obg_object_group";
   }

   public ArrayList getColumns()
   {
      return GenSecObgObjectGroupTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecObgObjectGroupTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecObgObjectGroupTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Index names are HashMap keys and so case-sensitive: "OBG_0_UK" finds its entry, while
      // "obg_0_uk" returns null.
      HashMap indexStructure = (HashMap)GenSecObgObjectGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      // A name with no entry gives a null type, which matches neither string, so unknown names
      // count as not unique. For example, "OBG_0_UK" has type UNIQUE_KEY and gives true, while
      // "ISEC_OBG_0" has NON_UNIQUE_INDEX and gives false.
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared static list itself, so a caller that changes it changes that index for
      // every user of this class.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is set non-null where it is declared; this check matters only if the public
      // field is later set to null.
      if (null != GenSecObgObjectGroupTable.tableInfo) {
          return (String)GenSecObgObjectGroupTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecObgObjectGroupTable.tableInfo) {
          return (String)GenSecObgObjectGroupTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecObgObjectGroupTable.tableInfo) {
          return (String)GenSecObgObjectGroupTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecObgObjectGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecObgObjectGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These public collections must stay declared above the static block. Static initializers run
    * in textual order, so an initializer placed after the block would replace what the block
    * stored.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // obg_0_uk unique key
      indexStructure = new HashMap();
      // obg_0_uk gets its indexInfo entry here. Its column list and its place in indexList are
      // added only near the end of the block, so indexList reads ISEC_OBG_0 and then OBG_0_UK.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_obg_object_group drop \n     constraint obg_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tsec_obg_object_group add \n     constraint obg_0_uk\n         unique (obg_id);");
      GenSecObgObjectGroupTable.indexInfo.put("OBG_0_UK", indexStructure);

      HashMap info;
      // obg_id number(9, 0)
      info = new HashMap();
      // tableColumns keeps insertion order, which matches both the CREATE_STMT column order and
      // the positions 1 to 5 that processRecord maps. LENGTH holds precision and scale together as
      // one string.
      info.put("NAME","obg_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // obg_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","obg_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // obg_name varchar2(255)
      info = new HashMap();
      info.put("NAME","obg_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // obg_desc varchar2(2000)
      info = new HashMap();
      info.put("NAME","obg_desc");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // obg_owner_id number(9, 0)
      info = new HashMap();
      info.put("NAME","obg_owner_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     // In Oracle, cascade constraints also drops foreign keys in other tables that refer to this
     // one.
     tableInfo.put("DROP_STMT", "\n drop table tsec_obg_object_group cascade constraints;");
     // The text ends with a {0} placeholder after the closing parenthesis, so it is a template
     // rather than SQL to run as it stands. Only obg_id is declared not null.
     tableInfo.put("CREATE_STMT", "\n create table tsec_obg_object_group\n ( \n     obg_id                        number(9, 0) not null,\n     obg_company_id                number(9, 0),\n     obg_name                      varchar2(255),\n     obg_desc                      varchar2(2000),\n     obg_owner_id                  number(9, 0),\n     constraint obg_0_uk\n         unique (obg_id)\n ) {0};\n \n ");
     // One string holding two statements: it drops the short name obg and then creates it again
     // for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym obg;\n create synonym obg for tsec_obg_object_group;\n \n ");

     ArrayList indexColumns;
     // isec_obg_0 (obg_company_id, obg_name)
     indexColumns = new ArrayList();
     indexColumns.add("OBG_COMPANY_ID");
     indexColumns.add("OBG_NAME");
     GenSecObgObjectGroupTable.indexes.put("ISEC_OBG_0", indexColumns);
     GenSecObgObjectGroupTable.indexList.add("ISEC_OBG_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_obg_0;");
     // This index also carries the {0} placeholder. Its NON_UNIQUE_INDEX type makes isIndexUnique
     // return false for it.
     indexStructure.put("CREATE_STMT", "create index isec_obg_0 on tsec_obg_object_group (\n         obg_company_id,\n         obg_name\n )\n {0};");
     GenSecObgObjectGroupTable.indexInfo.put("ISEC_OBG_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("OBG_ID");
     // OBG_0_UK is a constraint, so its create and drop text are the alter table statements stored
     // at the top of the block, not create index statements.
     GenSecObgObjectGroupTable.indexes.put("OBG_0_UK", indexColumns);
     GenSecObgObjectGroupTable.indexList.add("OBG_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     DESC_DEFAULT_VALUE = "";
     OWNER_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecObgObjectGroup.EMPTY_ARRAY;

   /**
    * Created during class initialization, after the static block; inst returns it, and the query
    * methods pass it to IQuery.execute as the row processor.
    */
   private static GenSecObgObjectGroupTable _inst = new GenSecObgObjectGroupTable();

   public static int ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String DESC_DEFAULT_VALUE;
   public static int OWNER_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecObgObjectGroup, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord always builds a new object, so the null test never drops a row in the code
      // shown.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The list is given a zero-length typed array. With no rows the list fits into it, so the
      // shared EMPTY_ARRAY itself is returned; with rows, a new array of exactly that size is
      // made.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecObgObjectGroup from the current row, using the defaults for SQL NULLs
   public static GenSecObgObjectGroup processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so a 0 is followed by wasNull, which must come before the
      // next get call. For example, obg_owner_id NULL gives 0, wasNull is true, and the result is
      // -1; a stored 0 gives 0, wasNull is false, and the result stays 0. Non-zero values skip the
      // check.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsec_obg_object_group.
      GenSecObgObjectGroup rowValue =
          new GenSecObgObjectGroup(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? DESC_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? OWNER_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /*
    * getAll
    * Returns the rows where obg_company_id = companyId order by obg_name
    */
   public static GenSecObgObjectGroup[] getAll(AustinContext ctx, int companyId)
      throws AustinException
   {
      // Only companyId is passed; the string and object arrays stay null because this query takes
      // neither.
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getAll' on 'GenSecObgObjectGroup'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_OBG_OBJECT_GROUP_GETALL,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from _arrayTypeObj; when no rows match,
      // the result is an empty array.
      GenSecObgObjectGroup[] res = (GenSecObgObjectGroup[])q.execute(GenSecObgObjectGroupTable.inst());

      return res;
   }

   /*
    * getById
    * Returns the first row (or null) where obg_id = id
    */
   public static GenSecObgObjectGroup getById(AustinContext ctx, int id)
      throws AustinException
   {
      // obg_id carries the unique key obg_0_uk, so at most one row can match.
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenSecObgObjectGroup'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_OBG_OBJECT_GROUP_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecObgObjectGroup[] res = (GenSecObgObjectGroup[])q.execute(GenSecObgObjectGroupTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where obg_name = name and obg_company_id = companyId
    */
   public static GenSecObgObjectGroup getByName(AustinContext ctx, String name, int companyId)
      throws AustinException
   {
      // isec_obg_0 covers (obg_company_id, obg_name), the two values this lookup uses. It is not
      // unique, so several rows may match, and only the first is kept.
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenSecObgObjectGroup'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_OBG_OBJECT_GROUP_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecObgObjectGroup[] res = (GenSecObgObjectGroup[])q.execute(GenSecObgObjectGroupTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

}
