/*
 * Describes tcnt_eem_entry_entry_map to the schema tooling, and reads, inserts and deletes its
 * rows. Each row links a source entry to a destination entry by map type, over a range of
 * versions. Static maps built once hold the column, table and index metadata that the IGenDBTable
 * getters return. The data methods build int and string parameter arrays and send a named query
 * through the context's DB layer. Reads go through the single inst() processor, whose process
 * calls processRecord per row and returns a DbEntryToEntryMap[]. Writes go through executeUpdate,
 * and only insert treats a zero result as failure.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.IRsProcessor;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.element.common.DbEntryToEntryMap;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schema description and row access for tcnt_eem_entry_entry_map.
 * Maps an entry to another entry (an item to a related item, a user to an organization category),
 * by map type, per version.
 */
public class GenCntEemEntryEntryMapTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tcnt_eem_entry_entry_map";
   }

   public ArrayList getColumns()
   {
      return GenCntEemEntryEntryMapTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCntEemEntryEntryMapTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCntEemEntryEntryMapTable.indexList;
   }

   /**
    * Keys in indexInfo are upper case, e.g. "ICNT_EEM_0". A lower-case or unknown name returns
    * null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCntEemEntryEntryMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * Both indexes declared here are NON_UNIQUE_INDEX, so this is false for each of them, and also
    * for an unknown name.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the shared list of upper-case column names, e.g. [EEM_COMPANY_ID, EEM_DST_ENTRY_ID,
    * EEM_MAP_TYPE] for ICNT_EEM_1. An unknown name gives null.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCntEemEntryEntryMapTable.tableInfo) {
          return (String)GenCntEemEntryEntryMapTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The {0} after the closing parenthesis is left in place, unfilled by this class.
    */
   public String getCreateSql()
   {
      if (null != GenCntEemEntryEntryMapTable.tableInfo) {
          return (String)GenCntEemEntryEntryMapTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenCntEemEntryEntryMapTable.tableInfo) {
          return (String)GenCntEemEntryEntryMapTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCntEemEntryEntryMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCntEemEntryEntryMapTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These collections are static and handed out by reference, so a change made by any caller is
    * seen by all.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   /**
    * Holds one NAME/TYPE/LENGTH map per column, in the order processRecord reads them by position:
    * company id first, map type eighth.
    */
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      HashMap info;
      // eem_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","eem_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // eem_src_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","eem_src_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // eem_src_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","eem_src_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // eem_dst_entry_id number(9, 0)
      info = new HashMap();
      info.put("NAME","eem_dst_entry_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // eem_dst_container_id number(9, 0)
      info = new HashMap();
      info.put("NAME","eem_dst_container_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // eem_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","eem_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // eem_next_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","eem_next_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // eem_map_type varchar2(20)
      info = new HashMap();
      info.put("NAME","eem_map_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tcnt_eem_entry_entry_map cascade constraints;");
     // Company, source entry and destination entry are declared not null. The two containers, both
     // version ids and the map type may be NULL.
     tableInfo.put("CREATE_STMT", "\n create table tcnt_eem_entry_entry_map\n ( \n     eem_company_id                number(9, 0) not null,\n     eem_src_entry_id              number(9, 0) not null,\n     eem_src_container_id          number(9, 0),\n     eem_dst_entry_id              number(9, 0) not null,\n     eem_dst_container_id          number(9, 0),\n     eem_version_id                number(9, 0),\n     eem_next_version_id           number(9, 0),\n     eem_map_type                  varchar2(20)\n ) {0};\n \n ");
     // Drops the short synonym eem before creating it again.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym eem;\n create synonym eem for tcnt_eem_entry_entry_map;\n \n ");

     ArrayList indexColumns;
     // icnt_eem_0 (eem_company_id, eem_src_entry_id, eem_map_type)
     indexColumns = new ArrayList();
     indexColumns.add("EEM_COMPANY_ID");
     indexColumns.add("EEM_SRC_ENTRY_ID");
     // The map type is the third key column, after the company and the source entry.
     indexColumns.add("EEM_MAP_TYPE");
     GenCntEemEntryEntryMapTable.indexes.put("ICNT_EEM_0", indexColumns);
     GenCntEemEntryEntryMapTable.indexList.add("ICNT_EEM_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index icnt_eem_0;");
     indexStructure.put("CREATE_STMT", "create index icnt_eem_0 on tcnt_eem_entry_entry_map (\n         eem_company_id,\n         eem_src_entry_id,\n         eem_map_type\n )\n {0};");
     GenCntEemEntryEntryMapTable.indexInfo.put("ICNT_EEM_0", indexStructure);

     // icnt_eem_1 (eem_company_id, eem_dst_entry_id, eem_map_type)
     indexColumns = new ArrayList();
     indexColumns.add("EEM_COMPANY_ID");
     indexColumns.add("EEM_DST_ENTRY_ID");
     // Mirrors ICNT_EEM_0 from the destination side, with the destination entry taking the second
     // place.
     indexColumns.add("EEM_MAP_TYPE");
     GenCntEemEntryEntryMapTable.indexes.put("ICNT_EEM_1", indexColumns);
     GenCntEemEntryEntryMapTable.indexList.add("ICNT_EEM_1");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index icnt_eem_1;");
     indexStructure.put("CREATE_STMT", "create index icnt_eem_1 on tcnt_eem_entry_entry_map (\n         eem_company_id,\n         eem_dst_entry_id,\n         eem_map_type\n )\n {0};");
     GenCntEemEntryEntryMapTable.indexInfo.put("ICNT_EEM_1", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     SRC_ENTRY_ID_DEFAULT_VALUE = -1;
     SRC_CONTAINER_ID_DEFAULT_VALUE = -1;
     DST_ENTRY_ID_DEFAULT_VALUE = -1;
     DST_CONTAINER_ID_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     NEXT_VERSION_ID_DEFAULT_VALUE = -1;
     MAP_TYPE_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = new DbEntryToEntryMap[0];

   /**
    * The one processor that inst() returns. Its instance field holds a zero-length
    * DbEntryToEntryMap[], so process returns that array type and the finders can cast to it.
    */
   private static GenCntEemEntryEntryMapTable _inst = new GenCntEemEntryEntryMapTable();

   /**
    * Values used when a column is SQL NULL: -1 for each of the seven int columns and "" for the
    * map type.
    */
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int SRC_ENTRY_ID_DEFAULT_VALUE;
   public static int SRC_CONTAINER_ID_DEFAULT_VALUE;
   public static int DST_ENTRY_ID_DEFAULT_VALUE;
   public static int DST_CONTAINER_ID_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int NEXT_VERSION_ID_DEFAULT_VALUE;
   public static String MAP_TYPE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type DbEntryToEntryMap, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Timing covers the row loop and the array conversion, under the label shared with the other
      // table processors here.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // With no rows this gives an empty DbEntryToEntryMap[], never null.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one DbEntryToEntryMap from the current row, using the defaults for SQL NULLs
   public static DbEntryToEntryMap processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so only a 0 leads to the wasNull check. A NULL
      // eem_next_version_id becomes -1, while a stored 0 stays 0.
      int intVal;
      // No date scratch variable is needed, because every column here is a number except the map
      // type.
      String strVal;

      // The columns are read by position, in the column order of tcnt_eem_entry_entry_map.
      DbEntryToEntryMap rowValue =
          new DbEntryToEntryMap(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? SRC_ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? SRC_CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? DST_ENTRY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? DST_CONTAINER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? NEXT_VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(8)) == null ? MAP_TYPE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, DbEntryToEntryMap argVal)
       throws AustinException
   {
       // No id is generated here: the table has no id column, and all eight values come from the
       // bean as given.
       DbEntryToEntryMap value = argVal;
       String error = "Failed to insert 'GenCntEemEntryEntryMap' object.";

       // The seven ints go in column order. The map type travels alone in the string array.
       int[] aiParams = {
           value.getCompanyId(),
           value.getSrcEntryId(),
           value.getSrcContainerId(),
           value.getDstEntryId(),
           value.getDstContainerId(),
           value.getVersionId(),
           value.getNextVersionId()
       };
       String[] asParams = {
           value.getMapType()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_CNT_EEM_ENTRY_ENTRY_MAP_INSERT,
           aiParams, asParams, aoParams, error);

       // A zero count means nothing was written. This method treats that as failure, with the same
       // message it passed to executeUpdate.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByTypeDstContainerSrcEntryVersion
    * Returns the rows where eem_company_id = companyId and eem_dst_container_id =
    * dstContainerId and eem_src_entry_id = srcEntryId and eem_map_type = mapType and
    * eem_version_id <= v1 and eem_next_version_id >= v2
    */
   public static DbEntryToEntryMap[] getByTypeDstContainerSrcEntryVersion(AustinContext ctx, int companyId, int dstContainerId, int srcEntryId, String mapType, int v1, int v2)
      throws AustinException
   {
      // v1 bounds eem_version_id from above and v2 bounds eem_next_version_id from below. With v1
      // = v2 = 5, a row at version 3 with next version 7 matches, while one with next version 4
      // does not. A row whose next version is NULL fails the >= test in SQL, even though
      // processRecord would show it as -1.
      int[] aiParams = {
          companyId,
          dstContainerId,
          srcEntryId,
          v1,
          v2
      };
      // mapType is the only string parameter.
      String[] asParams = {
          mapType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByTypeDstContainerSrcEntryVersion' on 'GenCntEemEntryEntryMap'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPEDSTCONTAINERSRCENTRYVERSION,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // Returns an empty array, not null, when no link matches.
      DbEntryToEntryMap[] res = (DbEntryToEntryMap[])q.execute(GenCntEemEntryEntryMapTable.inst());

      return res;
   }

   /*
    * getByTypeSrcContainerDstEntryVersion
    * Returns the rows where eem_company_id = companyId and eem_src_container_id =
    * srcContainerId and eem_dst_entry_id = dstEntryId and eem_map_type = mapType and
    * eem_version_id <= v1 and eem_next_version_id >= v2
    */
   public static DbEntryToEntryMap[] getByTypeSrcContainerDstEntryVersion(AustinContext ctx, int companyId, int srcContainerId, int dstEntryId, String mapType, int v1, int v2)
      throws AustinException
   {
      // The mirror of the finder above: here the container is on the source side and the entry on
      // the destination side.
      int[] aiParams = {
          companyId,
          srcContainerId,
          dstEntryId,
          v1,
          v2
      };
      String[] asParams = {
          mapType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByTypeSrcContainerDstEntryVersion' on 'GenCntEemEntryEntryMap'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CNT_EEM_ENTRY_ENTRY_MAP_GETBYTYPESRCCONTAINERDSTENTRYVERSION,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      DbEntryToEntryMap[] res = (DbEntryToEntryMap[])q.execute(GenCntEemEntryEntryMapTable.inst());

      return res;
   }

   /*
    * delBySrcEntryContainerTypeVersionGE
    * Deletes the rows where eem_company_id = companyId and eem_src_entry_id = srcEntryId and
    * eem_src_container_id = srcContainerId and eem_map_type = mapType and eem_version_id >=
    * version
    */
   public static int delBySrcEntryContainerTypeVersionGE(AustinContext ctx, int companyId, int srcEntryId, int srcContainerId, String mapType, int version)
      throws AustinException
   {
      // Removes everything from version onward. With version 4, rows at versions 4, 5 and later
      // are deleted and a row at version 3 is kept.
      int[] aiParams = {
          companyId,
          srcEntryId,
          srcContainerId,
          version
      };
      String[] asParams = {
          mapType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delBySrcEntryContainerTypeVersionGE' on 'GenCntEemEntryEntryMap'.";

      // Returns executeUpdate's result without a zero check, so deleting nothing is not an error
      // here, unlike in insert.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CNT_EEM_ENTRY_ENTRY_MAP_DELBYSRCENTRYCONTAINERTYPEVERSIONGE,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
