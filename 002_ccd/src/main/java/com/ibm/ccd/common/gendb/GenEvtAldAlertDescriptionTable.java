/*
 * Describes the tevt_ald_alert_description table for schema tooling and reads its rows. A static
 * initializer fills public maps with the column descriptions, the index column lists and the DDL
 * text, including a unique key on ald_id that the create statement also declares inline. The
 * singleton from inst() is the IRsProcessor that turns a query result into a
 * GenEvtAldAlertDescription array, and processRecord maps each row. getById and getByEventType run
 * named QueryXML statements through it. No method here writes rows or allocates ids.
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
 * Schema description and row access for tevt_ald_alert_description.
 * An alert set up on an event type: the condition to check and how to notify.
 */
public class GenEvtAldAlertDescriptionTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tevt_ald_alert_description";
   }

   public ArrayList getColumns()
   {
      return GenEvtAldAlertDescriptionTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenEvtAldAlertDescriptionTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenEvtAldAlertDescriptionTable.indexList;
   }

   /**
    * The unique key and the plain index share this lookup: "ALD_0_UK" gives UNIQUE_KEY,
    * "IEVT_ALD_0" gives NON_UNIQUE_INDEX, and any other name gives null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenEvtAldAlertDescriptionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * This is true for ALD_0_UK, whose type is UNIQUE_KEY, and false for IEVT_ALD_0 and for names
    * that are not registered.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns the map's own list: [ALD_ID] for ALD_0_UK, [ALD_CMP_ID, ALD_EVENT_TYPE] for
    * IEVT_ALD_0, and null for an unknown name.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenEvtAldAlertDescriptionTable.tableInfo) {
          return (String)GenEvtAldAlertDescriptionTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * Running this text also creates the ald_0_uk constraint, because the constraint is declared
    * inside the column list; the text keeps a {0} placeholder after the closing parenthesis.
    */
   public String getCreateSql()
   {
      if (null != GenEvtAldAlertDescriptionTable.tableInfo) {
          return (String)GenEvtAldAlertDescriptionTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenEvtAldAlertDescriptionTable.tableInfo) {
          return (String)GenEvtAldAlertDescriptionTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   /**
    * For ALD_0_UK the drop text is an alter table ... drop constraint statement rather than a drop
    * index.
    */
   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenEvtAldAlertDescriptionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenEvtAldAlertDescriptionTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * These collections are public, mutable and static, and every caller shares them; the static
    * block below fills them when the class is initialized.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // ald_0_uk unique key
      indexStructure = new HashMap();
      // The unique key's structure goes into indexInfo here, ahead of the columns, but it joins
      // indexes and indexList only at the end of the block, so indexList holds IEVT_ALD_0 before
      // ALD_0_UK.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tevt_ald_alert_description drop \n     constraint ald_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tevt_ald_alert_description add \n     constraint ald_0_uk\n         unique (ald_id);");
      GenEvtAldAlertDescriptionTable.indexInfo.put("ALD_0_UK", indexStructure);

      HashMap info;
      // ald_id number(9, 0)
      info = new HashMap();
      // Each column is a map with NAME, TYPE and LENGTH, added in table order, the order in which
      // processRecord reads by position.
      info.put("NAME","ald_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ald_cmp_id number(9, 0)
      info = new HashMap();
      info.put("NAME","ald_cmp_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // ald_event_type varchar2(255)
      info = new HashMap();
      info.put("NAME","ald_event_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // ald_status varchar2(20)
      info = new HashMap();
      info.put("NAME","ald_status");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // ald_alert_description varchar2(2000)
      info = new HashMap();
      info.put("NAME","ald_alert_description");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // ald_condition varchar2(4000)
      info = new HashMap();
      info.put("NAME","ald_condition");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // ald_handler varchar2(2000)
      info = new HashMap();
      info.put("NAME","ald_handler");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tevt_ald_alert_description cascade constraints;");
     // ald_id is declared not null and is covered by the inline unique constraint; the other
     // columns accept NULL, which processRecord maps to defaults.
     tableInfo.put("CREATE_STMT", "\n create table tevt_ald_alert_description\n ( \n     ald_id                        number(9, 0) not null,\n     ald_cmp_id                    number(9, 0),\n     ald_event_type                varchar2(255),\n     ald_status                    varchar2(20),\n     ald_alert_description         varchar2(2000),\n     ald_condition                 varchar2(4000),\n     ald_handler                   varchar2(2000),\n     constraint ald_0_uk\n         unique (ald_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym ald;\n create synonym ald for tevt_ald_alert_description;\n \n ");

     ArrayList indexColumns;
     // ievt_ald_0 (ald_cmp_id, ald_event_type)
     indexColumns = new ArrayList();
     // The index starts with ald_cmp_id and then ald_event_type, both of which getByEventType
     // passes as parameters.
     indexColumns.add("ALD_CMP_ID");
     indexColumns.add("ALD_EVENT_TYPE");
     GenEvtAldAlertDescriptionTable.indexes.put("IEVT_ALD_0", indexColumns);
     GenEvtAldAlertDescriptionTable.indexList.add("IEVT_ALD_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ievt_ald_0;");
     indexStructure.put("CREATE_STMT", "create index ievt_ald_0 on tevt_ald_alert_description (\n         ald_cmp_id,\n         ald_event_type\n )\n {0};");
     GenEvtAldAlertDescriptionTable.indexInfo.put("IEVT_ALD_0", indexStructure);

     // Registers the ald_0_uk column list under the same upper-case key as its indexInfo entry, so
     // getIndexColumns and getIndexType agree on that name.
     indexColumns = new ArrayList();
     indexColumns.add("ALD_ID");
     GenEvtAldAlertDescriptionTable.indexes.put("ALD_0_UK", indexColumns);
     GenEvtAldAlertDescriptionTable.indexList.add("ALD_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     ID_DEFAULT_VALUE = -1;
     CMP_ID_DEFAULT_VALUE = -1;
     EVENT_TYPE_DEFAULT_VALUE = "";
     STATUS_DEFAULT_VALUE = "";
     ALERT_DESCRIPTION_DEFAULT_VALUE = "";
     CONDITION_DEFAULT_VALUE = "";
     HANDLER_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenEvtAldAlertDescription.EMPTY_ARRAY;

   /**
    * The one instance that inst() returns to every caller; process keeps its per-call data in
    * local variables only.
    */
   private static GenEvtAldAlertDescriptionTable _inst = new GenEvtAldAlertDescriptionTable();

   public static int ID_DEFAULT_VALUE;
   public static int CMP_ID_DEFAULT_VALUE;
   public static String EVENT_TYPE_DEFAULT_VALUE;
   public static String STATUS_DEFAULT_VALUE;
   public static String ALERT_DESCRIPTION_DEFAULT_VALUE;
   public static String CONDITION_DEFAULT_VALUE;
   public static String HANDLER_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenEvtAldAlertDescription, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The perf log iteration covers the whole read, from the first next() to the array
      // conversion.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // processRecord reads the row that next() has just moved to and never advances the cursor
      // itself.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The typed zero-length array makes the result a GenEvtAldAlertDescription[], which getById
      // and getByEventType cast to.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenEvtAldAlertDescription from the current row, using the defaults for SQL NULLs
   public static GenEvtAldAlertDescription processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so a 0 is checked with wasNull right away: a NULL
      // ald_cmp_id becomes -1, while a stored 0 stays 0. Strings come back null for NULL and take
      // their "" defaults directly. Both variables are reused and tested before the next column is
      // read.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tevt_ald_alert_description.
      GenEvtAldAlertDescription rowValue =
          new GenEvtAldAlertDescription(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? CMP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? EVENT_TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? STATUS_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? ALERT_DESCRIPTION_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? CONDITION_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? HANDLER_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getById
    * Returns the first row (or null) where ald_id = id
    */
   public static GenEvtAldAlertDescription getById(AustinContext ctx, int id)
      throws AustinException
   {
      // The id is the only parameter, so the string and object arrays are passed as null.
      int[] aiParams = {
          id
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenEvtAldAlertDescription'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast relies on process returning the typed array built by toArray.
      GenEvtAldAlertDescription[] res = (GenEvtAldAlertDescription[])q.execute(GenEvtAldAlertDescriptionTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByEventType
    * Returns the rows where ald_cmp_id = cmpId and ald_status = status and ald_event_type =
    * eventType
    */
   public static GenEvtAldAlertDescription[] getByEventType(AustinContext ctx, int cmpId, String status, String eventType)
      throws AustinException
   {
      // cmpId is the only int; status comes before eventType in the string array, and that order
      // has to stay in step with the named query.
      int[] aiParams = {
          cmpId
      };
      String[] asParams = {
          status,
          eventType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByEventType' on 'GenEvtAldAlertDescription'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_EVT_ALD_ALERT_DESCRIPTION_GETBYEVENTTYPE,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The array is returned as process built it, so when no row matches the caller gets the
      // shared empty array rather than null.
      GenEvtAldAlertDescription[] res = (GenEvtAldAlertDescription[])q.execute(GenEvtAldAlertDescriptionTable.inst());

      return res;
   }

}
