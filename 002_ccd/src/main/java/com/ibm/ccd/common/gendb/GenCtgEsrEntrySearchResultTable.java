/*
 * Describes tctg_esr_entry_search_result for schema tooling through IGenDBTable and turns query
 * results into GenCtgEsrEntrySearchResult arrays through IRsProcessor. A static block fills the
 * column, index and DDL maps once at class load, and the getters return them directly. insert adds
 * rows one at a time, getData looks one up by entry, category and selection ids, and delById
 * removes rows per selection, each through a named query on the context's DB context. There is no
 * id sequence and no unique key.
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
 * Schema description and row access for tctg_esr_entry_search_result.
 * Where an entry of a search result selection was found (category trees and locations), in
 * flattened form.
 */
public class GenCtgEsrEntrySearchResultTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_esr_entry_search_result";
   }

   public ArrayList getColumns()
   {
      return GenCtgEsrEntrySearchResultTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgEsrEntrySearchResultTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgEsrEntrySearchResultTable.indexList;
   }

   /**
    * indexInfo holds only ICTG_ESR_0, typed NON_UNIQUE_INDEX, so this returns that or null, and
    * isIndexUnique is false for every name.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgEsrEntrySearchResultTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * ICTG_ESR_0 gives [ESR_SEL_ID, ESR_ENTRY_ID]; any other name gives null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgEsrEntrySearchResultTable.tableInfo) {
          return (String)GenCtgEsrEntrySearchResultTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgEsrEntrySearchResultTable.tableInfo) {
          return (String)GenCtgEsrEntrySearchResultTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgEsrEntrySearchResultTable.tableInfo) {
          return (String)GenCtgEsrEntrySearchResultTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgEsrEntrySearchResultTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgEsrEntrySearchResultTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Returned as is by the getters, so a change through a returned list or map is seen by every
    * caller. They are declared above the static block so they exist before it runs.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // esr_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","esr_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Added in table order, which processRecord reads as positions 1 to 5 and the bean
      // constructor takes as its argument order; a new column must keep all three in step.
      tableColumns.add(info);

      // esr_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","esr_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // esr_sel_id number(9, 0)
      info = new HashMap();
      info.put("NAME","esr_sel_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // esr_ctg_id number(9, 0)
      info = new HashMap();
      info.put("NAME","esr_ctg_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // esr_data varchar2(4000)
      info = new HashMap();
      info.put("NAME","esr_data");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_esr_entry_search_result cascade constraints;");
     // Company, entry and selection ids are not null, while esr_ctg_id and esr_data may hold NULL,
     // which processRecord maps to -1 and an empty string. The create statement declares no unique
     // constraint.
     tableInfo.put("CREATE_STMT", "\n create table tctg_esr_entry_search_result\n ( \n     esr_company_id                number(9, 0) not null,\n     esr_entry_id                  number(9, 0) not null,\n     esr_sel_id                    number(9, 0) not null,\n     esr_ctg_id                    number(9, 0),\n     esr_data                      varchar2(4000)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym esr;\n create synonym esr for tctg_esr_entry_search_result;\n \n ");

     ArrayList indexColumns;
     // ictg_esr_0 (esr_sel_id, esr_entry_id)
     indexColumns = new ArrayList();
     indexColumns.add("ESR_SEL_ID");
     indexColumns.add("ESR_ENTRY_ID");
     GenCtgEsrEntrySearchResultTable.indexes.put("ICTG_ESR_0", indexColumns);
     // indexes and indexList hold only this one name.
     GenCtgEsrEntrySearchResultTable.indexList.add("ICTG_ESR_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_esr_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_esr_0 on tctg_esr_entry_search_result (\n         esr_sel_id,\n         esr_entry_id\n )\n {0};");
     GenCtgEsrEntrySearchResultTable.indexInfo.put("ICTG_ESR_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     ENTRY_ID_DEFAULT_VALUE = -1;
     SEL_ID_DEFAULT_VALUE = -1;
     CTG_ID_DEFAULT_VALUE = -1;
     DATA_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgEsrEntrySearchResult.EMPTY_ARRAY;

   /**
    * Shared instance whose only field is the constant empty array, so getData and other callers
    * can reuse it for every query.
    */
   private static GenCtgEsrEntrySearchResultTable _inst = new GenCtgEsrEntrySearchResultTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int ENTRY_ID_DEFAULT_VALUE;
   public static int SEL_ID_DEFAULT_VALUE;
   public static int CTG_ID_DEFAULT_VALUE;
   public static String DATA_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgEsrEntrySearchResult, one element for each record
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

      // The zero-length typed array makes the result a GenCtgEsrEntrySearchResult[], which getData
      // casts; an empty result set returns the shared EMPTY_ARRAY itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgEsrEntrySearchResult from the current row, using the defaults for SQL NULLs
   public static GenCtgEsrEntrySearchResult processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt yields 0 for NULL, so wasNull is checked only on 0: a NULL esr_ctg_id becomes -1,
      // while a stored 0 stays 0.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_esr_entry_search_result.
      GenCtgEsrEntrySearchResult rowValue =
          new GenCtgEsrEntrySearchResult(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? SEL_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? CTG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(5)) == null ? DATA_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgEsrEntrySearchResult argVal)
       throws AustinException
   {
       GenCtgEsrEntrySearchResult value = argVal;
       String error = "Failed to insert 'GenCtgEsrEntrySearchResult' object.";

       // The four ids go in aiParams and data alone in asParams, in the order the INSERT query
       // receives them.
       int[] aiParams = {
           value.getCmpId(),
           value.getEntryId(),
           value.getSelId(),
           value.getCtgId()
       };
       String[] asParams = {
           value.getData()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_ESR_ENTRY_SEARCH_RESULT_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero count is raised as an AustinException, so a normal return is nonzero.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getData
    * Returns the first row (or null) where esr_entry_id = entryId and esr_ctg_id = ctgId and
    * esr_sel_id = selId
    */
   public static GenCtgEsrEntrySearchResult getData(AustinContext ctx, int entryId, int ctgId, int selId)
      throws AustinException
   {
      // Sent in argument order: entryId, ctgId, selId.
      int[] aiParams = {
          entryId,
          ctgId,
          selId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getData' on 'GenCtgEsrEntrySearchResult'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_ESR_ENTRY_SEARCH_RESULT_GETDATA,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from
      // GenCtgEsrEntrySearchResult.EMPTY_ARRAY. Which row comes first rests on the query, since
      // nothing here sorts.
      GenCtgEsrEntrySearchResult[] res = (GenCtgEsrEntrySearchResult[])q.execute(GenCtgEsrEntrySearchResultTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delById
    * Deletes the rows where esr_sel_id = selId
    */
   public static int delById(AustinContext ctx, int selId)
      throws AustinException
   {
      // Only the selection id is sent, so all rows of that selection go in one call; the count is
      // returned as is, zero included.
      int[] aiParams = {
          selId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delById' on 'GenCtgEsrEntrySearchResult'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_ESR_ENTRY_SEARCH_RESULT_DELBYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
