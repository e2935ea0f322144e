/*
 * Describes tctg_dso_data_source for schema tooling and performs its reads, inserts and id
 * allocation. A static block fills shared maps with column, index and table DDL information, which
 * the IGenDBTable methods look up by key. One shared instance is the IRsProcessor. Query methods
 * build a query from a QueryXML id with positional int and string parameters and execute it
 * through inst(), and process turns each ResultSet row into a GenCtgDsoDataSource via
 * processRecord. getSequence hands out new ids from blocks reserved in one database sequence call,
 * keeping its position in two static counters under a class-wide lock.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tctg_dso_data_source.
 * A data source (where feeds fetch their files from), with its type-specific attributes in
 * flattened form.
 */
public class GenCtgDsoDataSourceTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_dso_data_source";
   }

   public ArrayList getColumns()
   {
      return GenCtgDsoDataSourceTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgDsoDataSourceTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgDsoDataSourceTable.indexList;
   }

   /**
    * Index names are HashMap keys, so lookups are case-sensitive. Only the upper-case "DSO_0_UK"
    * and "ICTG_DSO_0" are stored; any other name gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgDsoDataSourceTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * DSO_0_UK is stored as UNIQUE_KEY and gives true. ICTG_DSO_0 is NON_UNIQUE_INDEX and gives
    * false. An unknown name yields a null type and also false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared list itself, not a copy, and null for an unknown name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgDsoDataSourceTable.tableInfo) {
          return (String)GenCtgDsoDataSourceTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      // The create statement ends with a {0} placeholder that must be substituted before the text
      // is run as SQL.
      if (null != GenCtgDsoDataSourceTable.tableInfo) {
          return (String)GenCtgDsoDataSourceTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgDsoDataSourceTable.tableInfo) {
          return (String)GenCtgDsoDataSourceTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgDsoDataSourceTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgDsoDataSourceTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These are public, static and mutable. The static block below fills them once, and every
    * caller shares them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // dso_0_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tctg_dso_data_source drop \n     constraint dso_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tctg_dso_data_source add \n     constraint dso_0_uk\n         unique (dso_id);");
      // The unique key's SQL is stored here, but its column list reaches indexes and indexList
      // only at the end of the block. indexList therefore holds ICTG_DSO_0 first and DSO_0_UK
      // second.
      GenCtgDsoDataSourceTable.indexInfo.put("DSO_0_UK", indexStructure);

      HashMap info;
      // dso_id number(9, 0)
      info = new HashMap();
      // Columns are appended in table order, which is also the order of the positions
      // processRecord reads, so the two must change together.
      info.put("NAME","dso_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // dso_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","dso_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // dso_name varchar2(255)
      info = new HashMap();
      info.put("NAME","dso_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // dso_type varchar2(50)
      info = new HashMap();
      info.put("NAME","dso_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // dso_extra_attribs varchar2(4000)
      info = new HashMap();
      info.put("NAME","dso_extra_attribs");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_dso_data_source cascade constraints;");
     // Only dso_id is declared not null. A row with a NULL dso_company_id is therefore possible,
     // and it reads back as COMPANY_ID_DEFAULT_VALUE.
     tableInfo.put("CREATE_STMT", "\n create table tctg_dso_data_source\n ( \n     dso_id                        number(9, 0) not null,\n     dso_company_id                number(9, 0),\n     dso_name                      varchar2(255),\n     dso_type                      varchar2(50),\n     dso_extra_attribs             varchar2(4000),\n     constraint dso_0_uk\n         unique (dso_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym dso;\n create synonym dso for tctg_dso_data_source;\n \n ");

     ArrayList indexColumns;
     // ictg_dso_0 (dso_company_id, dso_name)
     indexColumns = new ArrayList();
     indexColumns.add("DSO_COMPANY_ID");
     indexColumns.add("DSO_NAME");
     GenCtgDsoDataSourceTable.indexes.put("ICTG_DSO_0", indexColumns);
     GenCtgDsoDataSourceTable.indexList.add("ICTG_DSO_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_dso_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_dso_0 on tctg_dso_data_source (\n         dso_company_id,\n         dso_name\n )\n {0};");
     GenCtgDsoDataSourceTable.indexInfo.put("ICTG_DSO_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("DSO_ID");
     GenCtgDsoDataSourceTable.indexes.put("DSO_0_UK", indexColumns);
     GenCtgDsoDataSourceTable.indexList.add("DSO_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     NAME_DEFAULT_VALUE = "";
     TYPE_DEFAULT_VALUE = "";
     EXTRA_ATTRIBS_DEFAULT_VALUE = "";
   };

   /**
    * Both counters start at this marker. On the first getSequence call, current >= last holds (-1
    * >= -1), so the database is asked for a block.
    */
   static final int UNSET_OWN_CURRENT_VALUE = -1;

   /**
    * The last id handed out by getSequence, or UNSET_OWN_CURRENT_VALUE before the first call.
    */
   private static int m_currentValue = UNSET_OWN_CURRENT_VALUE;

   /**
    * The last id of the block reserved by the latest call to the database sequence.
    */
   static int m_lastAllocatedValue = UNSET_OWN_CURRENT_VALUE;

   /**
    * The increment between each sequence allocation call.
    */
   static final int SEQUENCE_INCREMENT = 1;

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgDsoDataSource.EMPTY_ARRAY;

   /**
    * Static initializers run in textual order, so this instance is built after the static block.
    * Its _arrayTypeObj is GenCtgDsoDataSource.EMPTY_ARRAY, which makes process return
    * GenCtgDsoDataSource[], the type the query methods cast to.
    */
   private static GenCtgDsoDataSourceTable _inst = new GenCtgDsoDataSourceTable();

   /**
    * processRecord substitutes these values for SQL NULLs. They are public and not final, so
    * changing one affects every later read.
    */
   public static int ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static String EXTRA_ATTRIBS_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgDsoDataSource, one element for each record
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

      // When there are rows, toArray allocates a new GenCtgDsoDataSource[]. With none it returns
      // the shared EMPTY_ARRAY instance itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgDsoDataSource from the current row, using the defaults for SQL NULLs
   public static GenCtgDsoDataSource processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so wasNull is consulted only when 0 comes back. A NULL
      // dso_company_id gives COMPANY_ID_DEFAULT_VALUE, -1, while a stored 0 stays 0. A NULL
      // dso_extra_attribs comes back from getString as null and becomes "".
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_dso_data_source.
      GenCtgDsoDataSource rowValue =
          new GenCtgDsoDataSource(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? EXTRA_ATTRIBS_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getSequence
    * Returns a new id. The database sequence sctg_dso_data_source steps by the sequence batch size
    * (UpdateSequenceBatchSize keeps it there), so each call to it reserves a block of ids for
    * this JVM; the ids of the block are handed out before the sequence is called again.
    */
   public static synchronized int getSequence(AustinContext ctx)
      throws AustinException
   {
      // static synchronized locks the class, so within one JVM the check and update of the two
      // counters never interleave. A new block is fetched before the first id and whenever the
      // previous block's last id has been handed out.
      if (m_currentValue == UNSET_OWN_CURRENT_VALUE || m_currentValue >= m_lastAllocatedValue) {
         // The sequence query takes no parameters, and Int1DProcessor reads it as an int array.
         // Anything other than exactly one value raises the error and leaves both counters
         // unchanged.
         IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_CTG_DSO_DATA_SOURCE_GETSEQUENCE, null, null);
         q.setErrMsg("Failed to execute 'getSequence' on 'GenCtgDsoDataSource'.");
         int[] res = (int[])q.execute(Int1DProcessor.inst());
         if (res.length != 1) {
            throw new AustinException("Failed to execute 'getSequence' on 'GenCtgDsoDataSource'.");
         }
         m_currentValue = res[0];
         // The block is taken as SEQUENCE_BATCH_SIZE ids starting at the fetched value. This
         // relies on the database sequence stepping by the same batch size, as the method comment
         // states.
         m_lastAllocatedValue = res[0] + (Const.SEQUENCE_BATCH_SIZE - 1) * SEQUENCE_INCREMENT;
         return m_currentValue;
      }
      // Inside a block each call only steps locally. With a batch size of 20, suppose a fetch
      // returns 1001: the block end becomes 1001 + 19 * 1 = 1020, and 1001 is returned. The next
      // 19 calls return 1002 through 1020 without a query, and the call after that sees 1020 >=
      // 1020 and fetches a new block.
      m_currentValue += SEQUENCE_INCREMENT;
      return m_currentValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenCtgDsoDataSource argVal)
       throws AustinException
   {
       // The bean is used as given, so a null argument fails at its first getter.
       GenCtgDsoDataSource value = argVal;
       String error = "Failed to insert 'GenCtgDsoDataSource' object.";

       // The ints are id then company id; the strings are name, type, then attributes. Each array
       // is positional, so this order is the order the insert query receives.
       int[] aiParams = {
           value.getId(),
           value.getCompanyId()
       };
       String[] asParams = {
           value.getName(),
           value.getType(),
           value.getAttributes()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CTG_DSO_DATA_SOURCE_INSERT,
           aiParams, asParams, aoParams, error);

       // A result of zero counts as failure and is raised with the same error text. Otherwise the
       // result is returned unchanged.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getById
    * Returns the rows where dso_company_id = companyId and dso_id = id
    */
   public static GenCtgDsoDataSource[] getById(AustinContext ctx, int companyId, int id)
      throws AustinException
   {
      // companyId and id are both ints, in that order. Unlike the category-tree getById, the whole
      // array is returned, and it is empty when nothing matches.
      int[] aiParams = {
          companyId,
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenCtgDsoDataSource'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_DSO_DATA_SOURCE_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgDsoDataSource[] res = (GenCtgDsoDataSource[])q.execute(GenCtgDsoDataSourceTable.inst());

      return res;
   }

   /*
    * getByName
    * Returns the rows where dso_company_id = companyId and dso_name = name
    */
   public static GenCtgDsoDataSource[] getByName(AustinContext ctx, int companyId, String name)
      throws AustinException
   {
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenCtgDsoDataSource'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_DSO_DATA_SOURCE_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // Every row matching the company and name is returned, and the array is empty rather than
      // null when there is none.
      GenCtgDsoDataSource[] res = (GenCtgDsoDataSource[])q.execute(GenCtgDsoDataSourceTable.inst());

      return res;
   }

   /*
    * getDataSourcesList
    * Returns the rows where dso_company_id = companyId order by dso_name
    */
   public static GenCtgDsoDataSource[] getDataSourcesList(AustinContext ctx, int companyId)
      throws AustinException
   {
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getDataSourcesList' on 'GenCtgDsoDataSource'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_DSO_DATA_SOURCE_GETDATASOURCESLIST,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // One bean per row, straight from process, and an empty array when the company has no data
      // sources.
      GenCtgDsoDataSource[] res = (GenCtgDsoDataSource[])q.execute(GenCtgDsoDataSourceTable.inst());

      return res;
   }

}
