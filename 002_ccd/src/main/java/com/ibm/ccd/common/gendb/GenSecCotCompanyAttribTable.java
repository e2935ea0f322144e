/*
 * Describes tsec_cot_company_attrib for schema tools and turns its query rows into
 * GenSecCotCompanyAttrib beans. A static block fills shared column, table-SQL and index maps once,
 * at class load; the only index, isec_cot_0 on company id and attribute name, is non-unique.
 * inst() supplies the one processor that IQuery.execute drives through process and processRecord.
 * insert, getByCompanyAttribName and delByCompanyAttribName each pass an int array and a string
 * array of parameters to a statement named by a QueryXML constant.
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
 * Schema description and row access for tsec_cot_company_attrib.
 * A named setting of a company.
 */
public class GenSecCotCompanyAttribTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_cot_company_attrib";
   }

   public ArrayList getColumns()
   {
      return GenSecCotCompanyAttribTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecCotCompanyAttribTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecCotCompanyAttribTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Keys are stored in upper case, so only "ISEC_COT_0" matches; any other name gives null.
      HashMap indexStructure = (HashMap)GenSecCotCompanyAttribTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // isec_cot_0 is a NON_UNIQUE_INDEX, so this returns false for it. It also returns false for
      // an unknown name, whose type is null.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSecCotCompanyAttribTable.tableInfo) {
          return (String)GenSecCotCompanyAttribTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecCotCompanyAttribTable.tableInfo) {
          // The create text declares no key and ends in a {0} slot that this class does not fill.
          return (String)GenSecCotCompanyAttribTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecCotCompanyAttribTable.tableInfo) {
          return (String)GenSecCotCompanyAttribTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCotCompanyAttribTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCotCompanyAttribTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These fields must stay above the static block, because static initializers run in textual
    * order and the block writes into them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // cot_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cot_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cot_attrib_name varchar2(255)
      info = new HashMap();
      info.put("NAME","cot_attrib_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // cot_attrib_value varchar2(4000)
      info = new HashMap();
      info.put("NAME","cot_attrib_value");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     // cascade constraints also drops any constraints in other tables that refer to this one.
     tableInfo.put("DROP_STMT", "\n drop table tsec_cot_company_attrib cascade constraints;");
     tableInfo.put("CREATE_STMT", "\n create table tsec_cot_company_attrib\n ( \n     cot_company_id                number(9, 0) not null,\n     cot_attrib_name               varchar2(255) not null,\n     cot_attrib_value              varchar2(4000)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cot;\n create synonym cot for tsec_cot_company_attrib;\n \n ");

     ArrayList indexColumns;
     // isec_cot_0 (cot_company_id, cot_attrib_name)
     indexColumns = new ArrayList();
     // The order of the names here, company id and then attribute name, is the column order of the
     // composite index.
     indexColumns.add("COT_COMPANY_ID");
     indexColumns.add("COT_ATTRIB_NAME");
     GenSecCotCompanyAttribTable.indexes.put("ISEC_COT_0", indexColumns);
     GenSecCotCompanyAttribTable.indexList.add("ISEC_COT_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_cot_0;");
     // This statement also ends in a {0} slot that is not filled here.
     indexStructure.put("CREATE_STMT", "create index isec_cot_0 on tsec_cot_company_attrib (\n         cot_company_id,\n         cot_attrib_name\n )\n {0};");
     GenSecCotCompanyAttribTable.indexInfo.put("ISEC_COT_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     ATTRIB_NAME_DEFAULT_VALUE = "";
     ATTRIB_VALUE_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecCotCompanyAttrib.EMPTY_ARRAY;

   /**
    * The one shared processor. process uses only local variables and the constant template array,
    * so each call starts fresh.
    */
   private static GenSecCotCompanyAttribTable _inst = new GenSecCotCompanyAttribTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String ATTRIB_NAME_DEFAULT_VALUE;
   public static String ATTRIB_VALUE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecCotCompanyAttrib, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord reads the row the cursor is on, one row for each successful rs.next.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // A GenSecCotCompanyAttrib[] template makes toArray return that type, so callers can cast
      // the result. An empty result returns the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecCotCompanyAttrib from the current row, using the defaults for SQL NULLs
   public static GenSecCotCompanyAttrib processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt reads a NULL company id as 0, and wasNull tells it apart from a stored 0: NULL
      // becomes -1, while 0 stays 0.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsec_cot_company_attrib.
      GenSecCotCompanyAttrib rowValue =
          new GenSecCotCompanyAttrib(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(2)) == null ? ATTRIB_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(3)) == null ? ATTRIB_VALUE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenSecCotCompanyAttrib argVal)
       throws AustinException
   {
       // argVal must not be null, since its getters are called right away.
       GenSecCotCompanyAttrib value = argVal;
       String error = "Failed to insert 'GenSecCotCompanyAttrib' object.";

       // The id goes in the int array; the name and then the value go in the string array, in that
       // order.
       int[] aiParams = {
           value.getCompanyId()
       };
       String[] asParams = {
           value.getAttribName(),
           value.getAttribValue()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_SEC_COT_COMPANY_ATTRIB_INSERT,
           aiParams, asParams, aoParams, error);

       // A count of zero means no row was inserted. It is reported as an AustinException carrying
       // the same message.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByCompanyAttribName
    * Returns the first row (or null) where cot_company_id = companyId and cot_attrib_name =
    * attribName
    */
   public static GenSecCotCompanyAttrib getByCompanyAttribName(AustinContext ctx, int companyId, String attribName)
      throws AustinException
   {
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          attribName
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompanyAttribName' on 'GenSecCotCompanyAttrib'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_COT_COMPANY_ATTRIB_GETBYCOMPANYATTRIBNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // isec_cot_0 allows duplicates, so several rows may match. Only the first row returned is
      // kept.
      GenSecCotCompanyAttrib[] res = (GenSecCotCompanyAttrib[])q.execute(GenSecCotCompanyAttribTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByCompanyAttribName
    * Deletes the rows where cot_company_id = companyId and cot_attrib_name = attribName
    */
   public static int delByCompanyAttribName(AustinContext ctx, int companyId, String attribName)
      throws AustinException
   {
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          attribName
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByCompanyAttribName' on 'GenSecCotCompanyAttrib'.";

      // Returns the number of rows deleted. Zero is returned as is, not raised as an error the way
      // insert does.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_COT_COMPANY_ATTRIB_DELBYCOMPANYATTRIBNAME,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
