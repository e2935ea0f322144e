/*
 * Describes tsec_cdu_default_view_user for schema tools and reads, inserts and deletes its rows.
 * The class initializer fills static maps with the column list, the drop, create and synonym SQL,
 * and one non-unique index, and the IGenDBTable getters look them up by key. The query methods run
 * named queries through AustinContext's database context and pass the shared instance from inst()
 * as the IRsProcessor, whose process maps each row to a GenSecCduDefaultViewUser through
 * processRecord. There is no id sequence and no update; rows are looked up or deleted by company
 * together with object and user, or with view.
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
 * Schema description and row access for tsec_cdu_default_view_user.
 * The view a user last chose for a catalog or hierarchy.
 */
public class GenSecCduDefaultViewUserTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_cdu_default_view_user";
   }

   public ArrayList getColumns()
   {
      return GenSecCduDefaultViewUserTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecCduDefaultViewUserTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecCduDefaultViewUserTable.indexList;
   }

   public String getIndexType (String indexName)
   {
      // Looked up by upper-case name; ISEC_CDU_0 is the only entry, so any other name returns
      // null.
      HashMap indexStructure = (HashMap)GenSecCduDefaultViewUserTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // The one index here is NON_UNIQUE_INDEX, so this gives false both for it and for unknown
      // names.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the column list for ISEC_CDU_0, or null for any other name.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      // tableInfo is public and not final; the null check returns null if it has been replaced by
      // null.
      if (null != GenSecCduDefaultViewUserTable.tableInfo) {
          return (String)GenSecCduDefaultViewUserTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecCduDefaultViewUserTable.tableInfo) {
          return (String)GenSecCduDefaultViewUserTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecCduDefaultViewUserTable.tableInfo) {
          return (String)GenSecCduDefaultViewUserTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCduDefaultViewUserTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecCduDefaultViewUserTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Public and mutable: the getters hand out these objects themselves, so a change made through
    * them is seen by every caller.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      // The maps above are already initialized when this block runs, since their declarations come
      // first; indexStructure is filled only for ISEC_CDU_0, as this table declares no unique key.
      HashMap indexStructure;

      HashMap info;
      // cdu_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cdu_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      // Each column map has NAME, TYPE and LENGTH keys; for number columns LENGTH holds precision
      // and scale as one string.
      tableColumns.add(info);

      // cdu_user_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cdu_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cdu_object_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cdu_object_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // cdu_object_type varchar2(20)
      info = new HashMap();
      info.put("NAME","cdu_object_type");
      info.put("TYPE","varchar2");
      info.put("LENGTH","20");
      tableColumns.add(info);

      // cdu_view_id number(9, 0)
      info = new HashMap();
      info.put("NAME","cdu_view_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_cdu_default_view_user cascade constraints;");
     // cdu_company_id and cdu_user_id are not null; object id, object type and view id may be NULL
     // and are read back as -1, "" and -1. No constraint stops two rows having the same company,
     // user, object and type.
     tableInfo.put("CREATE_STMT", "\n create table tsec_cdu_default_view_user\n ( \n     cdu_company_id                number(9, 0) not null,\n     cdu_user_id                   number(9, 0) not null,\n     cdu_object_id                 number(9, 0),\n     cdu_object_type               varchar2(20),\n     cdu_view_id                   number(9, 0)\n ) {0};\n \n ");
     tableInfo.put("SYNONYM_STMT", "\n drop synonym cdu;\n create synonym cdu for tsec_cdu_default_view_user;\n \n ");

     ArrayList indexColumns;
     // isec_cdu_0 (cdu_company_id, cdu_user_id, cdu_object_id)
     indexColumns = new ArrayList();
     indexColumns.add("CDU_COMPANY_ID");
     indexColumns.add("CDU_USER_ID");
     indexColumns.add("CDU_OBJECT_ID");
     // ISEC_CDU_0 goes into indexes, indexList and indexInfo, so getIndexColumns, getIndexList and
     // getIndexCreateSql all know it.
     GenSecCduDefaultViewUserTable.indexes.put("ISEC_CDU_0", indexColumns);
     GenSecCduDefaultViewUserTable.indexList.add("ISEC_CDU_0");
     indexStructure = new HashMap();
     indexStructure.put("TYPE", "NON_UNIQUE_INDEX");
     indexStructure.put("DROP_STMT", "drop index isec_cdu_0;");
     indexStructure.put("CREATE_STMT", "create index isec_cdu_0 on tsec_cdu_default_view_user (\n         cdu_company_id,\n         cdu_user_id,\n         cdu_object_id\n )\n {0};");
     GenSecCduDefaultViewUserTable.indexInfo.put("ISEC_CDU_0", indexStructure);


     // The fields below have no initializers of their own, so these values stick.
     COMPANY_ID_DEFAULT_VALUE = -1;
     USER_ID_DEFAULT_VALUE = -1;
     OBJECT_ID_DEFAULT_VALUE = -1;
     OBJECT_TYPE_DEFAULT_VALUE = "";
     VIEW_ID_DEFAULT_VALUE = -1;
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecCduDefaultViewUser.EMPTY_ARRAY;

   /**
    * The single processor shared by the query methods of this class.
    */
   private static GenSecCduDefaultViewUserTable _inst = new GenSecCduDefaultViewUserTable();

   public static int COMPANY_ID_DEFAULT_VALUE;
   public static int USER_ID_DEFAULT_VALUE;
   public static int OBJECT_ID_DEFAULT_VALUE;
   public static String OBJECT_TYPE_DEFAULT_VALUE;
   public static int VIEW_ID_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecCduDefaultViewUser, one element for each record
    * in the ResultSet.
    */
   public Object process(AustinContext ctx, ResultSet rs) throws AustinException, SQLException {
      ArrayList results = new ArrayList();

      // Rows are read in the order the result set returns them, and the perf-log iteration
      // brackets the whole loop.
      ctx.getPerfLog().beginIteration("RsProcessor::ReadingResultSet");

      while (rs.next()) {
         Object o = processRecord(ctx, rs);
         if (o != null) {
             results.add(o);
         }
      }

      // The zero-length GenSecCduDefaultViewUser array makes toArray return that array type, which
      // getByObjectUser casts to.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecCduDefaultViewUser from the current row, using the defaults for SQL NULLs
   public static GenSecCduDefaultViewUser processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 for SQL NULL, so a 0 is checked with wasNull: a NULL cdu_view_id gives
      // VIEW_ID_DEFAULT_VALUE (-1), while a stored view id of 0 stays 0. A NULL object type comes
      // back from getString as null and becomes "".
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsec_cdu_default_view_user.
      GenSecCduDefaultViewUser rowValue =
          new GenSecCduDefaultViewUser(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(3)) == 0 ? (rs.wasNull() ? OBJECT_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(4)) == null ? OBJECT_TYPE_DEFAULT_VALUE : strVal),
              ((intVal=rs.getInt(5)) == 0 ? (rs.wasNull() ? VIEW_ID_DEFAULT_VALUE : intVal) : intVal)
                            );
      return rowValue;
   }

   /** Insert method that creates the arrays from args and runs the insert query */

   public static int insert(AustinContext ctx, GenSecCduDefaultViewUser argVal)
       throws AustinException
   {
       GenSecCduDefaultViewUser value = argVal;
       String error = "Failed to insert 'GenSecCduDefaultViewUser' object.";

       // The integers follow bean order (company, user, object, view), and the object type goes
       // alone in the string array.
       int[] aiParams = {
           value.getCompanyId(),
           value.getUserId(),
           value.getObjectId(),
           value.getViewId()
       };
       String[] asParams = {
           value.getObjectType()
       };
       Object[] aoParams = null;

       int resUpd = 0;
       resUpd = ctx.getDBContext().executeUpdate(
           QueryXML.GEN_SEC_CDU_DEFAULT_VIEW_USER_INSERT,
           aiParams, asParams, aoParams, error);

       // An insert that affects no row is raised as an AustinException with the same message.
       if (resUpd == 0) {
           throw new AustinException(error);
       }

       return resUpd;
   }

   /*
    * getByObjectUser
    * Returns the first row (or null) where cdu_company_id = companyId and cdu_object_id =
    * objectId and cdu_object_type = objectType and cdu_user_id = userId
    */
   public static GenSecCduDefaultViewUser getByObjectUser(AustinContext ctx, int companyId, int objectId, String objectType, int userId)
      throws AustinException
   {
      // The integer order here is companyId, objectId, userId, not the table's column order;
      // objectType travels in the string array.
      int[] aiParams = {
          companyId,
          objectId,
          userId
      };
      String[] asParams = {
          objectType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByObjectUser' on 'GenSecCduDefaultViewUser'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_CDU_DEFAULT_VIEW_USER_GETBYOBJECTUSER,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast relies on process building its array from GenSecCduDefaultViewUser.EMPTY_ARRAY.
      GenSecCduDefaultViewUser[] res = (GenSecCduDefaultViewUser[])q.execute(GenSecCduDefaultViewUserTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * delByObjectUser
    * Deletes the rows where cdu_company_id = companyId and cdu_object_id = objectId and
    * cdu_object_type = objectType and cdu_user_id = userId
    */
   public static int delByObjectUser(AustinContext ctx, int companyId, int objectId, String objectType, int userId)
      throws AustinException
   {
      int[] aiParams = {
          companyId,
          objectId,
          userId
      };
      String[] asParams = {
          objectType
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'delByObjectUser' on 'GenSecCduDefaultViewUser'.";

      // Returns how many rows matched; 0 comes back with no error when none did.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYOBJECTUSER,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

   /*
    * delByViewId
    * Deletes the rows where cdu_company_id = companyId and cdu_view_id = viewId
    */
   public static int delByViewId(AustinContext ctx, int companyId, int viewId)
      throws AustinException
   {
      // Removes every user's saved choice of this view within the company, whatever object it was
      // saved for.
      int[] aiParams = {
          companyId,
          viewId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'delByViewId' on 'GenSecCduDefaultViewUser'.";

      // As in delByObjectUser, the count is returned as is, 0 included.
      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_CDU_DEFAULT_VIEW_USER_DELBYVIEWID,
          aiParams, asParams, aoParams, error);
      return resUpd;
   }

}
