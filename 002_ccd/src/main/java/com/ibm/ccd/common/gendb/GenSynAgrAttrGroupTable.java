/*
 * Keeps the tsyn_agr_attr_group schema in static maps filled once when the class loads: three
 * columns, one non-unique index on agr_company_id, and the drop, create and synonym DDL. It also
 * reads rows into GenSynAgrAttrGroup arrays. getByCompany builds a query from the context's DB
 * context and passes the shared instance as the processor. execute then calls process, which turns
 * each ResultSet row into a bean through processRecord. The three DEFAULT_VALUE fields choose what
 * a SQL NULL becomes.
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
 * Schema description and row access for tsyn_agr_attr_group.
 * The attribute collections offered for syndications.
 */
public class GenSynAgrAttrGroupTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsyn_agr_attr_group";
   }

   public ArrayList getColumns()
   {
      return GenSynAgrAttrGroupTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSynAgrAttrGroupTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSynAgrAttrGroupTable.indexList;
   }

   /**
    * The lookup is case-sensitive and the only key stored is ISYN_AGR_0, so isyn_agr_0 or any
    * other name returns null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenSynAgrAttrGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   /**
    * No unique key or unique index is stored for this table, so every name returns false here.
    */
   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   /**
    * Returns a one-element list holding AGR_COMPANY_ID for ISYN_AGR_0, and null for any other
    * name.
    */
   public ArrayList getIndexColumns(String indexName)
   {
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSynAgrAttrGroupTable.tableInfo) {
          return (String)GenSynAgrAttrGroupTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   /**
    * CREATE_STMT ends in a {0} placeholder after the column list, and it is returned with the
    * placeholder unfilled.
    */
   public String getCreateSql()
   {
      if (null != GenSynAgrAttrGroupTable.tableInfo) {
          return (String)GenSynAgrAttrGroupTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSynAgrAttrGroupTable.tableInfo) {
          return (String)GenSynAgrAttrGroupTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSynAgrAttrGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSynAgrAttrGroupTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Declared above the static block, so the maps already exist when the block fills them.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // No unique key is declared, so the block starts with the columns and makes its only
      // indexInfo entry in the index section below.
      HashMap indexStructure;

      HashMap info;
      // agr_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agr_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agr_attr_group_id number(9, 0)
      info = new HashMap();
      info.put("NAME","agr_attr_group_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // agr_attr_group_name varchar2(255)
      info = new HashMap();
      // Its LENGTH of 255 is the same limit the bean passes to checkStringLength for the name.
      info.put("NAME","agr_attr_group_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsyn_agr_attr_group cascade constraints;");
     // Only the two id columns are not null. agr_attr_group_name may be NULL, and processRecord
     // maps that to ATTR_GROUP_NAME_DEFAULT_VALUE.
     tableInfo.put("CREATE_STMT", "\n create table tsyn_agr_attr_group\n ( \n     agr_company_id                number(9, 0) not null,\n     agr_attr_group_id             number(9, 0) not null,\n     agr_attr_group_name           varchar2(255)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym agr;\n create synonym agr for tsyn_agr_attr_group;\n \n ");

     ArrayList indexColumns;
     // isyn_agr_0 (agr_company_id)
     indexColumns = new ArrayList();
     indexColumns.add("AGR_COMPANY_ID");
     GenSynAgrAttrGroupTable.indexes.put("ISYN_AGR_0", indexColumns);
     // indexes, indexList and indexInfo all use the same upper-case name, which is what lets the
     // getters line them up.
     GenSynAgrAttrGroupTable.indexList.add("ISYN_AGR_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isyn_agr_0;");
     indexStructure.put("CREATE_STMT", "create index isyn_agr_0 on tsyn_agr_attr_group (\n         agr_company_id\n )\n {0};");
     GenSynAgrAttrGroupTable.indexInfo.put("ISYN_AGR_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     ATTR_GROUP_ID_DEFAULT_VALUE = -1;
     ATTR_GROUP_NAME_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSynAgrAttrGroup.EMPTY_ARRAY;

   /**
    * One processor shared by all callers. It is built after the static block, so the maps are
    * filled before inst() can return it.
    */
   private static GenSynAgrAttrGroupTable _inst = new GenSynAgrAttrGroupTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int ATTR_GROUP_ID_DEFAULT_VALUE;
   /**
    * Public and not final; processRecord reads these every time a column is NULL.
    */
   public static String ATTR_GROUP_NAME_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSynAgrAttrGroup, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      // One bean per row, and the list keeps the rows in result set order.
      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The typed empty array makes toArray return a GenSynAgrAttrGroup[]. When no rows were read,
      // it returns that shared empty array itself.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSynAgrAttrGroup from the current row, using the defaults for SQL NULLs
   public static GenSynAgrAttrGroup processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // The two ints use getInt with wasNull, because getInt yields 0 for NULL. The name uses
      // getString, which yields null for NULL, so no wasNull call is needed. A NULL name becomes
      // the empty string, while a stored name such as Colors is kept as is and then length-checked
      // by the constructor.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsyn_agr_attr_group.
      GenSynAgrAttrGroup rowValue =
          new GenSynAgrAttrGroup(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? ATTR_GROUP_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? ATTR_GROUP_NAME_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getByCompany
    * Returns the rows where agr_company_id = companyId order by agr_attr_group_name
    */
   public static GenSynAgrAttrGroup[] getByCompany(AustinContext ctx, int companyId)
      throws AustinException
   {
      // companyId is the only parameter and is passed in the int list.
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompany' on 'GenSynAgrAttrGroup'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SYN_AGR_ATTR_GROUP_GETBYCOMPANY,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast to GenSynAgrAttrGroup[] depends on process having used
      // GenSynAgrAttrGroup.EMPTY_ARRAY.
      GenSynAgrAttrGroup[] res = (GenSynAgrAttrGroup[])q.execute(GenSynAgrAttrGroupTable.inst());

      return res;
   }

}
