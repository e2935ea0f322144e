/*
 * Describes the twfl_cem_coll_entry_mapping table and reads and writes its rows. The static block
 * fills the shared column, index and SQL maps that the IGenDBTable getters return, and sets the
 * defaults processRecord puts in place of SQL NULLs. insert sends the five ids of a
 * GenWflCemCollEntryMapping as one int array. getByCaEntryId runs a query through the DB context
 * with the singleton from inst() as result-set processor, which maps each row to a bean and
 * returns a typed array. No id sequence and no unique key are defined here; both registered
 * indexes are non-unique.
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
 * Schema description and row access for twfl_cem_coll_entry_mapping.
 * Maps an entry of a collaboration area to the source entry it was checked out from.
 */
public class GenWflCemCollEntryMappingTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "twfl_cem_coll_entry_mapping";
   }

   public ArrayList getColumns()
   {
      return GenWflCemCollEntryMappingTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenWflCemCollEntryMappingTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenWflCemCollEntryMappingTable.indexList;
   }

   /**
    * Looks up by the upper-case names IWFL_CEM_0 and IWFL_CEM_1; any other name, lower-case ones
    * included, gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCemCollEntryMappingTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Both registered indexes are NON_UNIQUE_INDEX, so this gives false for them and for unknown
    * names alike.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the shared static column list, or null for an unknown name; a change to that list is
    * seen by every caller.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   /**
    * The three SQL getters return the tableInfo text stored under DROP_STMT, CREATE_STMT and
    * SYNONYM_STMT as the static block put it in.
    */
   public String getDropSql ()
   {
      if (null != GenWflCemCollEntryMappingTable.tableInfo) {
          return (String)GenWflCemCollEntryMappingTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenWflCemCollEntryMappingTable.tableInfo) {
          return (String)GenWflCemCollEntryMappingTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The synonym text holds two statements, dropping cem before creating it again.
    */
   public String getSynonymSql()
   {
      if (null != GenWflCemCollEntryMappingTable.tableInfo) {
          return (String)GenWflCemCollEntryMappingTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCemCollEntryMappingTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   /**
    * Both index create texts end in a {0} that is returned unfilled.
    */
   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenWflCemCollEntryMappingTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Class-wide state written once in the static block; every instance and the static methods read
    * the same objects.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // A fresh map is made for each index before it goes into indexInfo, so no two entries share
      // a map.
      HashMap indexStructure;

      HashMap info;
      // cem_cmp_id number(9, 0)
      info = new HashMap();
      // Entries are added in table order, each a NAME, TYPE, LENGTH map, with LENGTH holding
      // precision and scale as one string.
      info.put("NAME","cem_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cem_ca_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cem_ca_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cem_ca_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cem_ca_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cem_src_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cem_src_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cem_src_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cem_src_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table twfl_cem_coll_entry_mapping cascade constraints;");
     // The first three columns are not null and the last two may be null; the {0} after the column
     // list is left unfilled for callers of getCreateSql.
     tableInfo.put("CREATE_STMT", "\n create table twfl_cem_coll_entry_mapping\n ( \n     cem_cmp_id                    number(9, 0) not null,\n     cem_ca_id                     number(9, 0) not null,\n     cem_ca_entry_id               number(9, 0) not null,\n     cem_src_entry_id              number(9, 0),\n     cem_src_container_id          number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cem;\n create synonym cem for twfl_cem_coll_entry_mapping;\n \n ");

     ArrayList indexColumns;
     // iwfl_cem_0 (cem_cmp_id, cem_ca_id, cem_ca_entry_id)
     indexColumns = new ArrayList();
     // Names are upper case and in key order; these are the cem_cmp_id, cem_ca_id and
     // cem_ca_entry_id columns that getByCaEntryId filters on according to its description.
     indexColumns.add("CEM_CMP_ID");
     indexColumns.add("CEM_CA_ID");
     indexColumns.add("CEM_CA_ENTRY_ID");
     GenWflCemCollEntryMappingTable.indexes.put("IWFL_CEM_0", indexColumns);
     GenWflCemCollEntryMappingTable.indexList.add("IWFL_CEM_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_cem_0;");
     indexStructure.put("CREATE_STMT", "create index iwfl_cem_0 on twfl_cem_coll_entry_mapping (\n         cem_cmp_id,\n         cem_ca_id,\n         cem_ca_entry_id\n )\n {0};");
     GenWflCemCollEntryMappingTable.indexInfo.put("IWFL_CEM_0", indexStructure);

     // iwfl_cem_1 (cem_src_entry_id)
     indexColumns = new ArrayList();
     // A single-column index on cem_src_entry_id; indexList keeps IWFL_CEM_0 first and IWFL_CEM_1
     // second.
     indexColumns.add("CEM_SRC_ENTRY_ID");
     GenWflCemCollEntryMappingTable.indexes.put("IWFL_CEM_1", indexColumns);
     GenWflCemCollEntryMappingTable.indexList.add("IWFL_CEM_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index iwfl_cem_1;");
     indexStructure.put("CREATE_STMT", "create index iwfl_cem_1 on twfl_cem_coll_entry_mapping (\n         cem_src_entry_id\n )\n {0};");
     GenWflCemCollEntryMappingTable.indexInfo.put("IWFL_CEM_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     CMP_ID_DEFAULT_VALUE = -1;
     CA_ID_DEFAULT_VALUE = -1;
     CA_ENTRY_ID_DEFAULT_VALUE = -1;
     SRC_ENTRY_ID_DEFAULT_VALUE = -1;
     SRC_CONTAINER_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenWflCemCollEntryMapping.EMPTY_ARRAY;

   /**
    * Initialized after the static block in textual order, so the metadata and defaults are set
    * when this instance exists.
    */
   private static GenWflCemCollEntryMappingTable _inst = new GenWflCemCollEntryMappingTable();

   /**
    * Set to -1 in the static block; processRecord uses them for SQL NULLs, so a NULL id and a
    * bean's unset id both read as -1.
    */
   public static int CMP_ID_DEFAULT_VALUE;
   public static int CA_ID_DEFAULT_VALUE;
   public static int CA_ENTRY_ID_DEFAULT_VALUE;
   public static int SRC_ENTRY_ID_DEFAULT_VALUE;
   public static int SRC_CONTAINER_ID_DEFAULT_VALUE;

   /**
    * The processor keeps no per-call state, so every query can pass this one instance.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenWflCemCollEntryMapping, one element for each record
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

      // toArray with the empty GenWflCemCollEntryMapping array returns an array of that type,
      // which lets getByCaEntryId cast it; no rows give a zero-length array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenWflCemCollEntryMapping from the current row, using the defaults for SQL NULLs
   public static GenWflCemCollEntryMapping processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt gives 0 for SQL NULL, so wasNull is asked only on 0: a NULL cem_src_entry_id
      // becomes SRC_ENTRY_ID_DEFAULT_VALUE, -1, while a stored 0 stays 0.
      int intVal;

      // The columns are read by position, in the column order of twfl_cem_coll_entry_mapping.
      GenWflCemCollEntryMapping rowValue =
          new GenWflCemCollEntryMapping(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CA_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? CA_ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? SRC_ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? SRC_CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenWflCemCollEntryMapping argVal)
       throws AustinException
   {
       GenWflCemCollEntryMapping value = argVal;
       String error = "Failed to insert 'GenWflCemCollEntryMapping' object.";

       // Only ints are sent, the five values in column order with entryId for cem_ca_entry_id; a
       // bean left at its defaults sends -1 for every id.
       int[] aiParams = {
           value.getCmpId(),
           value.getCaId(),
           value.getEntryId(),
           value.getSrcEntryId(),
           value.getSrcContainerId()
       };
       String[] asParams = null;
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_WFL_CEM_COLL_ENTRY_MAPPING_INSERT,
           aiParams, asParams, aoParams, error);

       // Zero rows inserted becomes an AustinException with the message given to executeUpdate;
       // any other count is returned.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByCaEntryId
    * Returns the first row (or null) where cem_cmp_id = cmpId and cem_ca_id = caId and
    * cem_ca_entry_id = entryId
    */
   public static GenWflCemCollEntryMapping getByCaEntryId(AustinContext ctx, int cmpId, int caId, int entryId)
      throws AustinException
   {
      // The ids go in the order cmpId, caId, entryId; neither index is unique, so the schema lets
      // several rows match the three.
      int[] aiParams = {
          cmpId,
          caId,
          entryId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCaEntryId' on 'GenWflCemCollEntryMapping'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_WFL_CEM_COLL_ENTRY_MAPPING_GETBYCAENTRYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast holds because process builds its array from an empty GenWflCemCollEntryMapping
      // array.
      GenWflCemCollEntryMapping[] res = (GenWflCemCollEntryMapping[])q.execute(GenWflCemCollEntryMappingTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

}
