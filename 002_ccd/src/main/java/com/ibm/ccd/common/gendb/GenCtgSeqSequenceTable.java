/*
 * Exposes the layout of tctg_seq_sequence (its columns, DDL and one index) through IGenDBTable,
 * and maps the table's rows to GenCtgSeqSequence beans. The static block fills shared static
 * collections once, and the getters hand them back by key without copying. Reads build a named
 * QueryXML query through ctx.getDBContext(), with int and string parameters in separate arrays,
 * and execute it with the shared inst() processor. That processor's process walks the ResultSet
 * and turns each row into a bean with processRecord. Deletes go straight to executeUpdate and
 * return the affected row count.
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
 * Schema description and row access for tctg_seq_sequence.
 * A named sequence of an object (e.g. a spec node), holding its last allocated value.
 */
public class GenCtgSeqSequenceTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_seq_sequence";
   }

   /**
    * Returns the live static list, with one map per column holding NAME, TYPE and LENGTH, in table
    * column order; a change made by one caller is seen by all others.
    */
   public ArrayList getColumns()
   {
      return GenCtgSeqSequenceTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgSeqSequenceTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgSeqSequenceTable.indexList;
   }

   /**
    * Index names are stored in upper case, so "ICTG_SEQ_0" finds the entry while "ictg_seq_0"
    * yields null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSeqSequenceTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * An unknown name gives a null type and so false; ICTG_SEQ_0 is recorded as NON_UNIQUE_INDEX,
    * so it also gives false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Uses the same upper-case keys as indexInfo and returns null for a name that is not
    * registered.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgSeqSequenceTable.tableInfo) {
          return (String)GenCtgSeqSequenceTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenCtgSeqSequenceTable.tableInfo) {
          return (String)GenCtgSeqSequenceTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCtgSeqSequenceTable.tableInfo) {
          return (String)GenCtgSeqSequenceTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSeqSequenceTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSeqSequenceTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These five registries are filled once by the static block below and are returned without
    * copying by the getters above.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // seq_company_id number(9, 0)
      info = new HashMap();
      // Column metadata is kept in lower case, as in the DDL; LENGTH holds precision and scale as
      // text, such as "9, 0".
      info.put("NAME","seq_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // seq_object_id number(9, 0)
      info = new HashMap();
      info.put("NAME","seq_object_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // seq_object_type varchar2(50)
      info = new HashMap();
      info.put("NAME","seq_object_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // seq_name varchar2(255)
      info = new HashMap();
      info.put("NAME","seq_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // seq_increment number(19, 0)
      info = new HashMap();
      info.put("NAME","seq_increment");
      info.put("TYPE","number");
      info.put("LENGTH","19, 0");
      tableColumns.add(info);

      // seq_value number(19, 0)
      info = new HashMap();
      info.put("NAME","seq_value");
      info.put("TYPE","number");
      info.put("LENGTH","19, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_seq_sequence cascade constraints;");
     // Only seq_company_id is declared not null, so the other five columns can hold NULL, which
     // processRecord maps to the defaults; the {0} token after the column list is stored
     // unreplaced.
     tableInfo.put("CREATE_STMT", "\n create table tctg_seq_sequence\n ( \n     seq_company_id                number(9, 0) not null,\n     seq_object_id                 number(9, 0),\n     seq_object_type               varchar2(50),\n     seq_name                      varchar2(255),\n     seq_increment                 number(19, 0),\n     seq_value                     number(19, 0)\n ) {0};\n \n ");
     // Holds two statements: it drops the seq synonym and then recreates it for this table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym seq;\n create synonym seq for tctg_seq_sequence;\n \n ");

     ArrayList indexColumns;
     // ictg_seq_0 (seq_company_id, seq_object_id, seq_object_type, seq_name)
     indexColumns = new ArrayList();
     // Index columns are listed in upper case, unlike the lower-case NAME values in tableColumns.
     indexColumns.add("SEQ_COMPANY_ID");
     indexColumns.add("SEQ_OBJECT_ID");
     indexColumns.add("SEQ_OBJECT_TYPE");
     indexColumns.add("SEQ_NAME");
     GenCtgSeqSequenceTable.indexes.put("ICTG_SEQ_0", indexColumns);
     GenCtgSeqSequenceTable.indexList.add("ICTG_SEQ_0");
     indexStructure = new HashMap();
     // Non-unique, so this index does not reject duplicate (company, object id, object type, name)
     // keys; getByNameObjectIdType returns only the first matching row.
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_seq_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_seq_0 on tctg_seq_sequence (\n         seq_company_id,\n         seq_object_id,\n         seq_object_type,\n         seq_name\n )\n {0};");
     GenCtgSeqSequenceTable.indexInfo.put("ICTG_SEQ_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     OBJECT_ID_DEFAULT_VALUE = -1;
     OBJECT_TYPE_DEFAULT_VALUE = "";
     NAME_DEFAULT_VALUE = "";
     INCREMENT_DEFAULT_VALUE = -1;
     VALUE_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgSeqSequence.EMPTY_ARRAY;

   /**
    * Created during class initialization, after the static block, and shared by getAll and
    * getByNameObjectIdType as their result processor.
    */
   private static GenCtgSeqSequenceTable _inst = new GenCtgSeqSequenceTable();

   /**
    * processRecord uses these in place of SQL NULL; they are public and not final, so reassigning
    * one changes how later reads map NULLs.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int OBJECT_ID_DEFAULT_VALUE;
   public static String OBJECT_TYPE_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static long INCREMENT_DEFAULT_VALUE;
   public static long VALUE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgSeqSequence, one element for each record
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

      // Passing the zero-length GenCtgSeqSequence array makes toArray return an array of that
      // runtime type, so callers can cast the result; with no rows, the shared EMPTY_ARRAY itself
      // comes back.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgSeqSequence from the current row, using the defaults for SQL NULLs
   public static GenCtgSeqSequence processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt and getLong return 0 for SQL NULL, so only a 0 triggers the wasNull check: a NULL
      // seq_increment becomes INCREMENT_DEFAULT_VALUE (-1), while a stored 0 stays 0. A NULL
      // string column becomes the empty-string default.
      int intVal;
      long longVal;
      String strVal;

      // The columns are read by position, in the column order of tctg_seq_sequence.
      GenCtgSeqSequence rowValue =
          new GenCtgSeqSequence(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? OBJECT_TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((longVal=rs.getLong(5)) == 0 ? (rs.wasNull() ? INCREMENT_DEFAULT_VALUE : longVal) : longVal),
              ((longVal=rs.getLong(6)) == 0 ? (rs.wasNull() ? VALUE_DEFAULT_VALUE : longVal) : longVal)
                            );
      return rowValue;
   }

   /*
    * getAll
    * Returns the rows where seq_company_id = companyId order by seq_name
    */
   public static GenCtgSeqSequence[] getAll(AustinContext ctx, int companyId)
      throws AustinException
   {
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getAll' on 'GenCtgSeqSequence'.";

      // The result of execute is the typed array built by process, which is why the cast to
      // GenCtgSeqSequence[] below holds.
      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SEQ_SEQUENCE_GETALL,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgSeqSequence[] res = (GenCtgSeqSequence[])q.execute(GenCtgSeqSequenceTable.inst());

      return res;
   }

   /*
    * getByNameObjectIdType
    * Returns the first row (or null) where seq_company_id = companyId and seq_name = name and
    * seq_object_id = objectId and seq_object_type = objectType
    */
   public static GenCtgSeqSequence getByNameObjectIdType(AustinContext ctx, int companyId, String name, int objectId, String objectType)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          objectId
      };
      // Name comes before objectType here, while delByObjectIdTypeName passes objectType before
      // name; each order has to match the placeholders of its own named query.
      String[] asParams = {
          name,
          objectType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByNameObjectIdType' on 'GenCtgSeqSequence'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SEQ_SEQUENCE_GETBYNAMEOBJECTIDTYPE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgSeqSequence[] res = (GenCtgSeqSequence[])q.execute(GenCtgSeqSequenceTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByObjectIdTypeName
    * Deletes the rows where seq_company_id = companyId and seq_object_id = objectId and
    * seq_object_type = objectType and seq_name = name
    */
   public static int delByObjectIdTypeName(AustinContext ctx, int companyId, int objectId, String objectType, String name)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          objectId
      };
      String[] asParams = {
          objectType,
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByObjectIdTypeName' on 'GenCtgSeqSequence'.";

      // Returns the number of rows removed; zero, when nothing matches, is returned as is rather
      // than raised as an error.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_SEQ_SEQUENCE_DELBYOBJECTIDTYPENAME,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
