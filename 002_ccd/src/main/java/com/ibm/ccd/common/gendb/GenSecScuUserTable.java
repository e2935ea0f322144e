/*
 * Describes tsec_scu_user and turns its query rows into GenSecScuUser objects. The static block
 * fills shared maps with the eleven column descriptions, the create, drop and synonym SQL and two
 * unique keys, which the IGenDBTable methods look up by fixed keys. The single instance from
 * inst() is the IRsProcessor: process reads each row through processRecord, mapping SQL NULLs to
 * the DEFAULT_VALUE fields. The finders hand that instance to named queries and cast the result to
 * GenSecScuUser[], getById and getByUserCompany keeping only the first row; the two updaters take
 * values from a bean and return executeUpdate's int.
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
 * Schema description and row access for tsec_scu_user.
 * A user of a company. The password is kept as EncryptionUtil.encrypt makes it (the MD5 digest in
 * hex); active is Y or N.
 */
public class GenSecScuUserTable implements
      IRsProcessor, IGenDBTable
{
   public String getTableName()
   {
      return "tsec_scu_user";
   }

   /**
    * Returns the shared list of column maps, each with NAME, TYPE and LENGTH keys; LENGTH is a
    * string such as "9, 0" or "255".
    */
   public ArrayList getColumns()
   {
      return GenSecScuUserTable.tableColumns;
   }

   public HashMap getIndexes()
   {
      return GenSecScuUserTable.indexes;
   }

   public ArrayList getIndexList()
   {
      return GenSecScuUserTable.indexList;
   }

   /**
    * Keys are the upper-case names SCU_0_UK and SCU_1_UK; HashMap lookup is case-sensitive, so
    * "scu_0_uk" returns null.
    */
   public String getIndexType (String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecScuUserTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("TYPE");
      }
      return null;
   }

   public boolean isIndexUnique(String indexName)
   {
      String type = getIndexType(indexName);
      // Both keys here are UNIQUE_KEY, so this is true for SCU_0_UK and SCU_1_UK and false for any
      // other name, whose type is null.
      return "UNIQUE_INDEX".equals(type) || "UNIQUE_KEY".equals(type);
   }

   public ArrayList getIndexColumns(String indexName)
   {
      // Returns the shared static list, not a copy; changing it changes what later callers see.
      return (ArrayList)getIndexes().get(indexName);
   }

   public String getDropSql ()
   {
      if (null != GenSecScuUserTable.tableInfo) {
          return (String)GenSecScuUserTable.tableInfo.get("DROP_STMT");
      }
      return null;
   }

   public String getCreateSql()
   {
      if (null != GenSecScuUserTable.tableInfo) {
          // The returned text includes the two unique constraints inline and a {0} that is left
          // unfilled here.
          return (String)GenSecScuUserTable.tableInfo.get("CREATE_STMT");
      }
      return null;
   }

   public String getSynonymSql()
   {
      if (null != GenSecScuUserTable.tableInfo) {
          return (String)GenSecScuUserTable.tableInfo.get("SYNONYM_STMT");
      }
      return null;
   }

   public String getIndexDropSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecScuUserTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("DROP_STMT");
      }
      return null;
   }

   public String getIndexCreateSql(String indexName)
   {
      HashMap indexStructure = (HashMap)GenSecScuUserTable.indexInfo.get(indexName);
      if (null != indexStructure) {
          return (String)indexStructure.get("CREATE_STMT");
      }
      return null;
   }

   /**
    * Declared above the static block, and static initializers run in textual order, so these are
    * non-null when it runs.
    */
   public static HashMap indexes = new HashMap();
   public static ArrayList indexList = new ArrayList();
   public static ArrayList tableColumns = new ArrayList();
   public static HashMap tableInfo = new HashMap();
   public static HashMap indexInfo = new HashMap();

   static {  // Initialize the static indexInfo HashMap
      HashMap indexStructure;

      // scu_0_uk unique key
      indexStructure = new HashMap();
      // UNIQUE_KEY rather than UNIQUE_INDEX: the drop and create text act on a table constraint
      // through alter table, not on a separate index.
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_scu_user drop \n     constraint scu_0_uk;");
      // scu_0_uk keeps scu_user_id unique, which is what lets getById take the first row as the
      // only one.
      indexStructure.put("CREATE_STMT", "alter table tsec_scu_user add \n     constraint scu_0_uk\n         unique (scu_user_id);");
      GenSecScuUserTable.indexInfo.put("SCU_0_UK", indexStructure);

      // scu_1_uk unique key
      indexStructure = new HashMap();
      indexStructure.put("TYPE", "UNIQUE_KEY");
      indexStructure.put("DROP_STMT", "alter table tsec_scu_user drop \n     constraint scu_1_uk;");
      // scu_1_uk allows one username per company; the same username may exist under two companies.
      indexStructure.put("CREATE_STMT", "alter table tsec_scu_user add \n     constraint scu_1_uk\n         unique (scu_company_id, scu_username);");
      GenSecScuUserTable.indexInfo.put("SCU_1_UK", indexStructure);

      HashMap info;
      // scu_user_id number(9, 0)
      info = new HashMap();
      // Entries are added in table column order; processRecord reads columns by the same
      // positions, 1 to 11.
      info.put("NAME","scu_user_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // scu_company_id number(9, 0)
      info = new HashMap();
      info.put("NAME","scu_company_id");
      info.put("TYPE","number");
      info.put("LENGTH","9, 0");
      tableColumns.add(info);

      // scu_username varchar2(255)
      info = new HashMap();
      info.put("NAME","scu_username");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // scu_password varchar2(255)
      info = new HashMap();
      info.put("NAME","scu_password");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // scu_first_name varchar2(255)
      info = new HashMap();
      info.put("NAME","scu_first_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // scu_last_name varchar2(255)
      info = new HashMap();
      info.put("NAME","scu_last_name");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // scu_user_email varchar2(255)
      info = new HashMap();
      info.put("NAME","scu_user_email");
      info.put("TYPE","varchar2");
      info.put("LENGTH","255");
      tableColumns.add(info);

      // scu_user_phone varchar2(100)
      info = new HashMap();
      info.put("NAME","scu_user_phone");
      info.put("TYPE","varchar2");
      info.put("LENGTH","100");
      tableColumns.add(info);

      // scu_user_fax varchar2(100)
      info = new HashMap();
      info.put("NAME","scu_user_fax");
      info.put("TYPE","varchar2");
      info.put("LENGTH","100");
      tableColumns.add(info);

      // scu_user_address varchar2(2000)
      info = new HashMap();
      info.put("NAME","scu_user_address");
      info.put("TYPE","varchar2");
      info.put("LENGTH","2000");
      tableColumns.add(info);

      // scu_active varchar2(1)
      info = new HashMap();
      // Size 1, matching the one-character limit on active in GenSecScuUser.
      info.put("NAME","scu_active");
      info.put("TYPE","varchar2");
      info.put("LENGTH","1");
      tableColumns.add(info);

     tableInfo.put("DROP_STMT", "\n drop table tsec_scu_user cascade constraints;");
     // Only scu_user_id, scu_company_id and scu_username are not null; the other eight columns may
     // be NULL and come back as "" through processRecord.
     tableInfo.put("CREATE_STMT", "\n create table tsec_scu_user\n ( \n     scu_user_id                   number(9, 0) not null,\n     scu_company_id                number(9, 0) not null,\n     scu_username                  varchar2(255) not null,\n     scu_password                  varchar2(255),\n     scu_first_name                varchar2(255),\n     scu_last_name                 varchar2(255),\n     scu_user_email                varchar2(255),\n     scu_user_phone                varchar2(100),\n     scu_user_fax                  varchar2(100),\n     scu_user_address              varchar2(2000),\n     scu_active                    varchar2(1),\n     constraint scu_0_uk\n         unique (scu_user_id),\n     constraint scu_1_uk\n         unique (scu_company_id, scu_username)\n ) {0};\n \n ");
     // Drops and recreates the short synonym scu for the table.
     tableInfo.put("SYNONYM_STMT", "\n drop synonym scu;\n create synonym scu for tsec_scu_user;\n \n ");

     ArrayList indexColumns;
     indexColumns = new ArrayList();
     // Index column names are upper-case here while tableColumns NAME values are lower-case;
     // indexes and indexList use the same keys as indexInfo.
     indexColumns.add("SCU_USER_ID");
     GenSecScuUserTable.indexes.put("SCU_0_UK", indexColumns);
     GenSecScuUserTable.indexList.add("SCU_0_UK");

     indexColumns = new ArrayList();
     indexColumns.add("SCU_COMPANY_ID");
     indexColumns.add("SCU_USERNAME");
     GenSecScuUserTable.indexes.put("SCU_1_UK", indexColumns);
     // indexList keeps the names in insertion order, SCU_0_UK then SCU_1_UK, unlike the unordered
     // HashMap keys.
     GenSecScuUserTable.indexList.add("SCU_1_UK");


     // The fields below have no initializers of their own, so these values stick.
     USER_ID_DEFAULT_VALUE = -1;
     COMPANY_ID_DEFAULT_VALUE = -1;
     USERNAME_DEFAULT_VALUE = "";
     PASSWORD_DEFAULT_VALUE = "";
     FIRST_NAME_DEFAULT_VALUE = "";
     LAST_NAME_DEFAULT_VALUE = "";
     USER_EMAIL_DEFAULT_VALUE = "";
     USER_PHONE_DEFAULT_VALUE = "";
     USER_FAX_DEFAULT_VALUE = "";
     USER_ADDRESS_DEFAULT_VALUE = "";
     ACTIVE_DEFAULT_VALUE = "";
   };

   /* Object implements IRsProcessor */
   private Object[] _arrayTypeObj = GenSecScuUser.EMPTY_ARRAY;

   /**
    * Created after the static block in textual order, so the shared metadata is complete before
    * the instance exists.
    */
   private static GenSecScuUserTable _inst = new GenSecScuUserTable();

   /**
    * Public and non-final; processRecord reads them on every row, so reassigning one changes how
    * later NULLs map.
    */
   public static int USER_ID_DEFAULT_VALUE;
   public static int COMPANY_ID_DEFAULT_VALUE;
   public static String USERNAME_DEFAULT_VALUE;
   public static String PASSWORD_DEFAULT_VALUE;
   public static String FIRST_NAME_DEFAULT_VALUE;
   public static String LAST_NAME_DEFAULT_VALUE;
   public static String USER_EMAIL_DEFAULT_VALUE;
   public static String USER_PHONE_DEFAULT_VALUE;
   public static String USER_FAX_DEFAULT_VALUE;
   public static String USER_ADDRESS_DEFAULT_VALUE;
   public static String ACTIVE_DEFAULT_VALUE;

   public static IRsProcessor inst()
   {
      return _inst;
   }

   /* _inst.process
    * Implements IRsProcessor.process.
    * Receives ResultSet; creates an array of objects
    * of type GenSecScuUser, one element for each record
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

      // The zero-length EMPTY_ARRAY as template makes the result a GenSecScuUser[], so the
      // finders' casts hold; with no rows the shared EMPTY_ARRAY itself comes back rather than a
      // fresh array.
      Object res = results.toArray(_arrayTypeObj);

      ctx.getPerfLog().endIteration("RsProcessor::ReadingResultSet");

      return res;
   }

   // Builds one GenSecScuUser from the current row, using the defaults for SQL NULLs
   public static GenSecScuUser processRecord(
            AustinContext ctx, ResultSet rs)
      throws AustinException, SQLException
   {
      // getInt returns 0 on SQL NULL, so wasNull is asked only after a 0 and right after that
      // getInt: a NULL user id gives -1, a stored 0 stays 0, and 42 stays 42 with no wasNull call.
      // Strings map null to their default, here "", so a NULL password or active flag reads as ""
      // before the bean's own null guard.
      int intVal;
      String strVal;

      // The columns are read by position, in the column order of tsec_scu_user.
      GenSecScuUser rowValue =
          new GenSecScuUser(
              ((intVal=rs.getInt(1)) == 0 ? (rs.wasNull() ? USER_ID_DEFAULT_VALUE : intVal) : intVal),
              ((intVal=rs.getInt(2)) == 0 ? (rs.wasNull() ? COMPANY_ID_DEFAULT_VALUE : intVal) : intVal),
              ((strVal=rs.getString(3)) == null ? USERNAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(4)) == null ? PASSWORD_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(5)) == null ? FIRST_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(6)) == null ? LAST_NAME_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(7)) == null ? USER_EMAIL_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(8)) == null ? USER_PHONE_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(9)) == null ? USER_FAX_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(10)) == null ? USER_ADDRESS_DEFAULT_VALUE : strVal),
              ((strVal=rs.getString(11)) == null ? ACTIVE_DEFAULT_VALUE : strVal)
                            );
      return rowValue;
   }

   /*
    * getAll
    * Returns the rows where 1 = 1 order by scu_company_id, scu_username
    */
   public static GenSecScuUser[] getAll(AustinContext ctx)
      throws AustinException
   {
      // getAll takes no filter values, so all three parameter arrays are null.
      int[] aiParams = null;
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getAll' on 'GenSecScuUser'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_SCU_USER_GETALL,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // The cast relies on process typing its array through EMPTY_ARRAY.
      GenSecScuUser[] res = (GenSecScuUser[])q.execute(GenSecScuUserTable.inst());

      return res;
   }

   /*
    * getByCompanyOrderedLastName
    * Returns the rows where scu_company_id = companyId order by upper(scu_last_name),
    * upper(scu_first_name)
    */
   public static GenSecScuUser[] getByCompanyOrderedLastName(AustinContext ctx, int companyId)
      throws AustinException
   {
      // companyId is the only bind value; the ordering named in the comment above belongs to the
      // named query, not to this code.
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompanyOrderedLastName' on 'GenSecScuUser'.";

      // Differs from getByCompanyOrderedUsername only in the query constant; both pass just
      // companyId.
      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDLASTNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecScuUser[] res = (GenSecScuUser[])q.execute(GenSecScuUserTable.inst());

      return res;
   }

   /*
    * getByCompanyOrderedUsername
    * Returns the rows where scu_company_id = companyId order by upper(scu_username)
    */
   public static GenSecScuUser[] getByCompanyOrderedUsername(AustinContext ctx, int companyId)
      throws AustinException
   {
      int[] aiParams = {
          companyId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getByCompanyOrderedUsername' on 'GenSecScuUser'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_SCU_USER_GETBYCOMPANYORDEREDUSERNAME,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      GenSecScuUser[] res = (GenSecScuUser[])q.execute(GenSecScuUserTable.inst());

      return res;
   }

   /*
    * getById
    * Returns the first row (or null) where scu_user_id = userId
    */
   public static GenSecScuUser getById(AustinContext ctx, int userId)
      throws AustinException
   {
      int[] aiParams = {
          userId
      };
      String[] asParams = null;
      Object[] aoParams = null;
      String error = "Failed to execute 'getById' on 'GenSecScuUser'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_SCU_USER_GETBYID,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // scu_0_uk makes user ids unique, so at most one row should match and keeping res[0] loses
      // nothing.
      GenSecScuUser[] res = (GenSecScuUser[])q.execute(GenSecScuUserTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * getByUserCompany
    * Returns the first row (or null) where scu_username = username and scu_company_id =
    * companyId
    */
   public static GenSecScuUser getByUserCompany(AustinContext ctx, String username, int companyId)
      throws AustinException
   {
      // companyId goes in the int array and username in the string array; values are grouped by
      // type, so the method's argument order plays no part.
      int[] aiParams = {
          companyId
      };
      String[] asParams = {
          username
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'getByUserCompany' on 'GenSecScuUser'.";

      IQuery q = ctx.getDBContext().newQuery(
          QueryXML.GEN_SEC_SCU_USER_GETBYUSERCOMPANY,
          aiParams, asParams, aoParams);
      q.setErrMsg(error);
      // With scu_1_uk in place at most one row has this company and username, so the first row is
      // the whole answer.
      GenSecScuUser[] res = (GenSecScuUser[])q.execute(GenSecScuUserTable.inst());

      // at most the first row is wanted; none gives null
      return res.length > 0 ? res[0] : null;
   }

   /*
    * updActive
    * Updates: set scu_active = active where scu_user_id = userId
    */
   public static int updActive(AustinContext ctx, GenSecScuUser argVal)
      throws AustinException
   {
      // argVal must not be null; only its user id and active flag are read, and other fields of
      // the bean are ignored.
      GenSecScuUser value = argVal;
      int[] aiParams = {
          value.getUserId()
      };
      String[] asParams = {
          value.getActive()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updActive' on 'GenSecScuUser'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_SCU_USER_UPDACTIVE,
          aiParams, asParams, aoParams, error);
      // The int from executeUpdate is passed back unchanged.
      return resUpd;
   }

   /*
    * updUsrProfile
    * Updates: set scu_first_name = firstName, scu_last_name = lastName, scu_user_email =
    * userEmail, scu_user_phone = userPhone, scu_user_fax = userFax, scu_user_address =
    * userAddress where scu_user_id = userId
    */
   public static int updUsrProfile(AustinContext ctx, GenSecScuUser argVal)
      throws AustinException
   {
      GenSecScuUser value = argVal;
      // Only the user id picks the row; username, password, active and company id are not read
      // from the bean.
      int[] aiParams = {
          value.getUserId()
      };
      // The six strings follow the order of the set clause in the comment above.
      String[] asParams = {
          value.getFirstName(),
          value.getLastName(),
          value.getUserEmail(),
          value.getUserPhone(),
          value.getUserFax(),
          value.getUserAddress()
      };
      Object[] aoParams = null;
      String error = "Failed to execute 'updUsrProfile' on 'GenSecScuUser'.";

      int resUpd = ctx.getDBContext().executeUpdate(
          QueryXML.GEN_SEC_SCU_USER_UPDUSRPROFILE,
          aiParams, asParams, aoParams, error);
      // As in updActive, executeUpdate's int is returned unchanged, and argVal must not be null.
      return resUpd;
   }

}
