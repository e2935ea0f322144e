/*
 * Describes the tctg_syn_syndication table and reads and writes its rows. A static block fills
 * shared maps with the column descriptions, the DDL for the table, its synonym and its indexes,
 * and the IGenDBTable getters hand these out by key; index names are looked up in upper case, as
 * in SYN_0_UK and ICTG_SYN_0. Each query method builds int and String parameter arrays and runs a
 * named QueryXML query through the context's database layer. Reads pass the shared instance from
 * inst(), so that process turns each result row into a GenCtgSynSyndication through processRecord,
 * using NULL defaults that the same static block sets.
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
 * Schema description and row access for tctg_syn_syndication.
 * An export (syndication) of a selection of a catalog through a script to the documents of a
 * market spec: the catalog version it reads, the end version of the previous difference export
 * (version_id2), the syndication type and difference types (SyndicationTypeEnum, DiffTypeEnum db
 * names), its approval request, and the distributions and distribution groups the documents go to
 * (ids separated by |).
 */
public class GenCtgSynSyndicationTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tctg_syn_syndication";
   }

   /**
    * Returns the shared static list itself, so any change made through it is seen by every other
    * caller.
    */
   public ArrayList getColumns()
   {
      return GenCtgSynSyndicationTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenCtgSynSyndicationTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenCtgSynSyndicationTable.indexList;
   }

   /**
    * Looks the name up in indexInfo by exact, case-sensitive key and returns its TYPE entry:
    * "UNIQUE_KEY" for SYN_0_UK, "NON_UNIQUE_INDEX" for ICTG_SYN_0, and null for any other name,
    * including lower-case spellings.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSynSyndicationTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * True only for the types UNIQUE_INDEX and UNIQUE_KEY; equals is called on the constants, so
    * the null type of an unknown name gives false instead of throwing, while SYN_0_UK gives true
    * and ICTG_SYN_0 false.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Gives the upper-case column names registered for the index, for example [SYN_COMPANY_ID,
    * SYN_NAME] for ICTG_SYN_0, or null when the name is not a key of indexes.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenCtgSynSyndicationTable.tableInfo) {
          return (String)GenCtgSynSyndicationTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The create text ends its column list with a literal {0} placeholder, so that placeholder has
    * to be replaced before the string is run as SQL.
    */
   public String getCreateSql()
   {
      if (null != GenCtgSynSyndicationTable.tableInfo) {
          return (String)GenCtgSynSyndicationTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * The synonym text holds two statements: it first drops the synonym syn and then creates it
    * again for tctg_syn_syndication.
    */
   public String getSynonymSql()
   {
      if (null != GenCtgSynSyndicationTable.tableInfo) {
          return (String)GenCtgSynSyndicationTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   /**
    * Index DDL comes from the same indexInfo entry as the type; for SYN_0_UK it is an alter table
    * on the constraint, for ICTG_SYN_0 a drop index, and unknown names give null.
    */
   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSynSyndicationTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   /**
    * The ICTG_SYN_0 create text also ends with a literal {0} that needs replacing before it runs,
    * while the SYN_0_UK text has none.
    */
   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenCtgSynSyndicationTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Index name mapped to its list of upper-case column names, shared by all instances and filled
    * once in the static block.
    */
   public static HashMap indexes = new HashMap();
   /**
    * Index names in the order they are registered: ICTG_SYN_0 first, then SYN_0_UK.
    */
   public static ArrayList indexList = new ArrayList();
   /**
    * One map per column with NAME, TYPE and LENGTH keys, kept in the table's column order, which
    * is the same order of positions that processRecord reads.
    */
   public static ArrayList tableColumns = new ArrayList();
   /**
    * Table-level DDL under the keys DROP_STMT, CREATE_STMT and SYNONYM_STMT.
    */
   public static HashMap tableInfo = new HashMap();
   /**
    * Index name mapped to a map holding its TYPE, DROP_STMT and CREATE_STMT.
    */
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // syn_0_uk unique key
      indexStructure = new HashMap();
      // The unique key's DDL goes into indexInfo here, but its column list is added to indexes and
      // indexList only near the end of the block, after ICTG_SYN_0.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tctg_syn_syndication drop \n     constraint syn_0_uk;");
      indexStructure.put("CREATE_STMT", "alter table tctg_syn_syndication add \n     constraint syn_0_uk\n         unique (syn_syndication_id);");
      GenCtgSynSyndicationTable.indexInfo.put("SYN_0_UK", indexStructure);

      HashMap info;
      // syn_syndication_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_syndication_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Column metadata is kept as text; LENGTH holds the precision and scale "9, 0" for number
      // columns and the size for varchar2 columns.
      tableColumns.add(info);

      // syn_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_name varchar2(255)
      info = new HashMap();
      info.put("NAME","syn_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // syn_catalog_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_catalog_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_cat_tree_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_cat_tree_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_selection_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_selection_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_job_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_job_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_version_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_version_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_version_id2 number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_version_id2");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_request_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_request_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_params_doc_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","syn_params_doc_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // syn_mktplace_spec_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_mktplace_spec_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_spec_map_id number(9, 0)
      info = new HashMap();
      info.put("NAME","syn_spec_map_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // syn_script_path varchar2(2000)
      info = new HashMap();
      info.put("NAME","syn_script_path");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // syn_charset_name varchar2(50)
      info = new HashMap();
      info.put("NAME","syn_charset_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // syn_type varchar2(50)
      info = new HashMap();
      info.put("NAME","syn_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","50");
      tableColumns.add(info);

      // syn_diff_types varchar2(255)
      info = new HashMap();
      info.put("NAME","syn_diff_types");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // syn_distributions varchar2(4000)
      info = new HashMap();
      // The distribution ids are kept in one text column of at most 4000 characters rather than in
      // rows of their own, so the whole list of ids has to fit in that size.
      info.put("NAME","syn_distributions");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

      // syn_distribution_groups varchar2(4000)
      info = new HashMap();
      info.put("NAME","syn_distribution_groups");
      info.put("TYPE","varchar2");
      info.put("LENGTH","4000");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tctg_syn_syndication cascade constraints;");
     // Only syn_syndication_id is declared not null, so every other column can come back as NULL
     // and take its default in processRecord; the unique constraint also allows at most one row
     // per syndication id.
     tableInfo.put("CREATE_STMT", "\n create table tctg_syn_syndication\n ( \n     syn_syndication_id            number(9, 0) not null,\n     syn_company_id                number(9, 0),\n     syn_name                      varchar2(255),\n     syn_catalog_id                number(9, 0),\n     syn_cat_tree_id               number(9, 0),\n     syn_selection_id              number(9, 0),\n     syn_job_id                    number(9, 0),\n     syn_version_id                number(9, 0),\n     syn_version_id2               number(9, 0),\n     syn_request_id                number(9, 0),\n     syn_params_doc_path           varchar2(2000),\n     syn_mktplace_spec_id          number(9, 0),\n     syn_spec_map_id               number(9, 0),\n     syn_script_path               varchar2(2000),\n     syn_charset_name              varchar2(50),\n     syn_type                      varchar2(50),\n     syn_diff_types                varchar2(255),\n     syn_distributions             varchar2(4000),\n     syn_distribution_groups       varchar2(4000),\n     constraint syn_0_uk\n         unique (syn_syndication_id)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym syn;\n create synonym syn for tctg_syn_syndication;\n \n ");

     ArrayList indexColumns;
     // ictg_syn_0 (syn_company_id, syn_name)
     indexColumns = new ArrayList();
     indexColumns.add("SYN_COMPANY_ID");
     indexColumns.add("SYN_NAME");
     // The index key and its column names are upper case while the DDL is lower case, so lookups
     // through the getters need the upper-case form.
     GenCtgSynSyndicationTable.indexes.put("ICTG_SYN_0", indexColumns);
     GenCtgSynSyndicationTable.indexList.add("ICTG_SYN_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index ictg_syn_0;");
     indexStructure.put("CREATE_STMT", "create index ictg_syn_0 on tctg_syn_syndication (\n         syn_company_id,\n         syn_name\n )\n {0};");
     GenCtgSynSyndicationTable.indexInfo.put("ICTG_SYN_0", indexStructure);

     indexColumns = new ArrayList();
     indexColumns.add("SYN_SYNDICATION_ID");
     GenCtgSynSyndicationTable.indexes.put("SYN_0_UK", indexColumns);
     GenCtgSynSyndicationTable.indexList.add("SYN_0_UK");


     // The fields below have no initializers of their own, so these values stick.
     SYNDICATION_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     // Strings default to "" and ints to -1, so a -1 in a bean read from this table may stand for
     // either a stored -1 or a NULL.
     NAME_DEFAULT_VALUE = "";
     CATALOG_ID_DEFAULT_VALUE = -1;
     CAT_TREE_ID_DEFAULT_VALUE = -1;
     SELECTION_ID_DEFAULT_VALUE = -1;
     JOB_ID_DEFAULT_VALUE = -1;
     VERSION_ID_DEFAULT_VALUE = -1;
     VERSION_ID2_DEFAULT_VALUE = -1;
     REQUEST_ID_DEFAULT_VALUE = -1;
     PARAMS_DOC_PATH_DEFAULT_VALUE = "";
     MKTPLACE_SPEC_ID_DEFAULT_VALUE = -1;
     SPEC_MAP_ID_DEFAULT_VALUE = -1;
     SCRIPT_PATH_DEFAULT_VALUE = "";
     CHARSET_NAME_DEFAULT_VALUE = "";
     TYPE_DEFAULT_VALUE = "";
     DIFF_TYPES_DEFAULT_VALUE = "";
     DISTRIBUTIONS_DEFAULT_VALUE = "";
     DISTRIBUTION_GROUPS_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenCtgSynSyndication.EMPTY_ARRAY;

   /**
    * The shared instance is created after the static block in textual order, so it only ever sees
    * the filled maps.
    */
   private static GenCtgSynSyndicationTable _inst = new GenCtgSynSyndicationTable();

   /**
    * Defaults put in place of SQL NULL; they are public and not final, so a change made to one at
    * run time alters every later read.
    */
   public static int SYNDICATION_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String NAME_DEFAULT_VALUE;
   public static int CATALOG_ID_DEFAULT_VALUE;
   public static int CAT_TREE_ID_DEFAULT_VALUE;
   public static int SELECTION_ID_DEFAULT_VALUE;
   public static int JOB_ID_DEFAULT_VALUE;
   public static int VERSION_ID_DEFAULT_VALUE;
   public static int VERSION_ID2_DEFAULT_VALUE;
   public static int REQUEST_ID_DEFAULT_VALUE;
   public static String PARAMS_DOC_PATH_DEFAULT_VALUE;
   public static int MKTPLACE_SPEC_ID_DEFAULT_VALUE;
   public static int SPEC_MAP_ID_DEFAULT_VALUE;
   public static String SCRIPT_PATH_DEFAULT_VALUE;
   public static String CHARSET_NAME_DEFAULT_VALUE;
   public static String TYPE_DEFAULT_VALUE;
   public static String DIFF_TYPES_DEFAULT_VALUE;
   public static String DISTRIBUTIONS_DEFAULT_VALUE;
   public static String DISTRIBUTION_GROUPS_DEFAULT_VALUE;

   /**
    * Returns the one shared processor; process keeps its working state in locals and only reads
    * _arrayTypeObj, so the same instance serves every query.
    */
   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenCtgSynSyndication, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // The begin and end calls bracket the whole row loop under one label in the context's
      // performance log.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // Rows are collected in the order the ResultSet yields them, so element 0 of the result is
      // the first row the query returned.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // toArray returns an array with the runtime type of _arrayTypeObj, GenCtgSynSyndication[],
      // which is what lets the query methods cast the result.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenCtgSynSyndication from the current row, using the defaults for SQL NULLs
   public static GenCtgSynSyndication processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so a 0 is checked again with wasNull: a NULL
      // syn_version_id2 becomes VERSION_ID2_DEFAULT_VALUE (-1), while a stored 0 stays 0. Each
      // column's read and its wasNull check sit together in one expression, so the check always
      // refers to the read just made.
      int intVal;
      // getString already gives null for SQL NULL, so string columns need no wasNull check and map
      // null straight to their "" default.
      String strVal;

      // The columns are read by position, in the column order of tctg_syn_syndication.
      GenCtgSynSyndication rowValue =
          new GenCtgSynSyndication(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? SYNDICATION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? NAME_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(4)) == 0 ? (rs.wasNull() ? CATALOG_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? CAT_TREE_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(6)) == 0 ? (rs.wasNull() ? SELECTION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(7)) == 0 ? (rs.wasNull() ? JOB_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(8)) == 0 ? (rs.wasNull() ? VERSION_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(9)) == 0 ? (rs.wasNull() ? VERSION_ID2_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(10)) == 0 ? (rs.wasNull() ? REQUEST_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(11)) == null ? PARAMS_DOC_PATH_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(12)) == 0 ? (rs.wasNull() ? MKTPLACE_SPEC_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(13)) == 0 ? (rs.wasNull() ? SPEC_MAP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(14)) == null ? SCRIPT_PATH_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(15)) == null ? CHARSET_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(16)) == null ? TYPE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(17)) == null ? DIFF_TYPES_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(18)) == null ? DISTRIBUTIONS_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(19)) == null ? DISTRIBUTION_GROUPS_DEFAULT_VALUE : strVal)
                            );
      // A new bean is built for every row, so this never returns null.
      return rowValue;
   }

   /*
    * getById
    * Returns the first row (or null) where syn_company_id = companyId and syn_syndication_id =
    * syndicationId
    */
   public static GenCtgSynSyndication getById(AustinContext ctx, int companyId, int syndicationId)
      throws AustinException
   {
      // Both ids go as ints, company first, then syndication; no string or object parameters are
      // used.
      int[] aiParams = {
          companyId,
          syndicationId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenCtgSynSyndication'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SYN_SYNDICATION_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast relies on the array built by this class's process, which inst() supplies to the
      // query.
      GenCtgSynSyndication[] res = (GenCtgSynSyndication[])q.execute(GenCtgSynSyndicationTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByName
    * Returns the first row (or null) where syn_company_id = companyId and syn_name = name
    */
   public static GenCtgSynSyndication getByName(AustinContext ctx, int companyId, String name)
      throws AustinException
   {
      // companyId travels in the int array and name in the string array. ictg_syn_0 on
      // (syn_company_id, syn_name) is not unique, so several rows may match, and only the first
      // one is returned.
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          name
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByName' on 'GenCtgSynSyndication'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_CTG_SYN_SYNDICATION_GETBYNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenCtgSynSyndication[] res = (GenCtgSynSyndication[])q.execute(GenCtgSynSyndicationTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * updVersionId2ById
    * Updates: set syn_version_id2 = versionId2 where syn_syndication_id = syndicationId
    */
   public static int updVersionId2ById(AustinContext ctx, GenCtgSynSyndication argVal)
      throws AustinException
   {
      // Only versionId2 and syndicationId are taken from the bean, in the order of the header's
      // set and where. The company id and every other field are ignored, so a bean with just these
      // two set is enough.
      GenCtgSynSyndication value = argVal;
      int[] aiParams = {
          value.getVersionId2(),
          value.getSyndicationId()
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'updVersionId2ById' on 'GenCtgSynSyndication'.";

      // The count reported by executeUpdate is returned as is; unlike
      // GenCtgTpaTabbedPaneAttrTable.insert, zero rows is not raised as an error, so the caller
      // has to check it.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_SYN_SYNDICATION_UPDVERSIONID2BYID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delBySelectionId
    * Deletes the rows where syn_company_id = companyId and syn_selection_id = selectionId
    */
   public static int delBySelectionId(AustinContext ctx, int companyId, int selectionId)
      throws AustinException
   {
      // Every row of the company with that selection is removed, whatever its catalog or name. The
      // count from executeUpdate is returned, and zero is not an error.
      int[] aiParams = {
          companyId,
          selectionId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delBySelectionId' on 'GenCtgSynSyndication'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_SYN_SYNDICATION_DELBYSELECTIONID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByCtgIdCatTreeId
    * Deletes the rows where syn_company_id = companyId and syn_catalog_id = catalogId and
    * syn_cat_tree_id = catTreeId
    */
   public static int delByCtgIdCatTreeId(AustinContext ctx, int companyId, int catalogId, int catTreeId)
      throws AustinException
   {
      // Parameters go in company, catalog, category-tree order. All three equality tests must hold
      // for a row to go, so a row whose catalog or tree id is NULL is not matched.
      int[] aiParams = {
          companyId,
          catalogId,
          catTreeId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByCtgIdCatTreeId' on 'GenCtgSynSyndication'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_CTG_SYN_SYNDICATION_DELBYCTGIDCATTREEID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
