package com.ibm.ccd.common.util;

/**
 * Holds the SQL fragments, type names and date formats for the Oracle database; every member is
 * static. The builder methods below do not throw on null or empty names: they print an error and
 * return null, so callers must check for null.
 */
public class DBConst {

    // Header
    public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/oracle/DBConst.java#10 $";
    private static final String cvsTagName = "$Name:  $";

    // DBCONST Variables
    // Type of Database being referred
    public static final String DBNAME = "oracle";

    public static final String GENSCHEMA_USETHIS_SEARCH_COLUMN = "off";

    // Date format used in Java
    public static final String DB2JAVA = "yyyy-MM-dd HH:mm:ss";
    // Date format used in DB
    public static final String JAVA2DB_DATE = "dd-MMM-yyyy";
    /**
     * Java renders MMM as a month abbreviation in the JVM default locale, so the Oracle session
     * language must accept that abbreviation for TO_DATE with MON to parse it.
     */
    public static final String JAVA2DB_DATETIME = "dd-MMM-yyyy HH:mm:ss";
    // Null string for a date in DB format
    public static final String NULL_DATE = "";
    // Length of a date string
    public static final int STANDARD_DATE_STRING_LENGTH = 11;

    // NVL function
    public static final String NVL_CLAUSE = "NVL";

    // SQL type used for numbers (java.sql.Types.DECIMAL)
    public static final int DB_NUMBER_SQL_TYPE = 3;

    // Scale used for numbers
    public static final int DB_NUMBER_SQL_TYPE_SCALE = 12;

    // Minimum size allowed for the multirow columns. Below this value it is
    // reset to this value
    public static final int MINIMUM_MULTIROW_COLUMN_SIZE = 3000;

    // Plan-Table name
    public static final String PLAN_TABLE_NAME = "PLAN_TABLE";

    // Explain plan Statement id to access queries from plan table
    public static final String EXPLAINPLAN_STMT_ID = "statement_id";

    // Timestamp the bind string
    public static final String TIMESTAMP_BIND_STR = "TO_DATE(?, 'DD-MON-RRRR HH24:MI:SS')";
    // Date the bind string
    public static final String DATE_BIND_STR = "TO_DATE (?, 'DD-MON-YYYY' )";

    // Get the first row in the table wrt a select clause
    public static final String GET_FIRST_ROW = "WHERE ROWNUM = 1";

    // DB INTEGER Type
    public static final String INTEGER_TYPE = "number";

    // DB DECIMAL Type
    public static final String DECIMAL_TYPE = "number";

    // DB CHAR Type
    public static final String CHAR_TYPE = "char";

    // DB VARCHAR2 Type
    public static final String VARCHAR_TYPE = "varchar2";

    //BLOB_TYPE used while creating create table statement
    public static final String BLOB_TYPE = "blob";

    // DATE_TYPE used while creating the table
    public static final String DATE_TYPE = "date";

    //DB_BLOB_INSERT_STR is used while creating a insert statement for a
    //Update, Insert & Delete
    public static final String DB_BLOB_INSERT_STR = "empty_blob()";
    public static final Class DB_BLOB_CLASS = java.sql.Blob.class;
    /**
     * Generated classes hold blob values as byte arrays; the getter and setter code below reads
     * and writes that field.
     */
    public static final String BLOB_VARIABLE_DECLARATION_STR = "byte[]";
    public static final String BLOB_TYPE_TABLEROWADAPTOR_STR = "Blob";

    /**
     * The generated method returns the field m_blob, so the generated class must declare that
     * field.
     */
    public static final String GET_BLOB_VALUE_METHOD = "    public byte[] getBlobvalue() {\n" +
                                                       "        return m_blob;\n" +
                                                       "    }\n" +
                                                       " \n" +
                                                       " \n";

    //DB_BLOB_DEFAULT_VALUE_STR stores the default Initialized string
    //used to initialize a blob object in customer class
    public static final String DB_BLOB_DEFAULT_VALUE_STR = "InputStream blobVal;\n";

    //For Oracle DB
    //If Blob gets included in a select, the DB specific Constraint class
    //should be included in the Import Statement.
    //This should be inserted into the class header of the osi class
    public static final String DB_SPECIFIC_CLASS_HEADER_IMPORT_STR = "\nimport java.sql.*;";
    public static final String DB_SPECIFIC_TABLE_CLASS_HEADER_IMPORT = "\nimport java.sql.*;";

    // Database expression for the system date
    public static final String DB_SYS_DATE = "SYSDATE ";

    /**
     * Only a newline, so generated scripts get no statement terminator keyword.
     */
    public static final String TERMINATE_STR = "\n";

    /**
     * The commit markers are plain newlines too: scripts built with them contain no COMMIT
     * statement.
     */
    public static final String COMMIT_OFF_STR = "\n";
    public static final String COMMIT_STR = "\n";
    public static final String COMMIT_ON_STR = "\n";

    // Database specific column modifier instr
    public static final String INSTR = "INSTR";

    public static final boolean NUMBER_TYPE_LENGTH_FLAG = true;

    /**
     * Oracle pseudo-column holding each row's address; it can be selected without being declared
     * in the table.
     */
    public static final String ROWID = "ROWID";

    public static final int SUBSTR_START_INDEX = 0;

    // NULL String for Integer Data type
    public static final String DB_INTEGER_NULL_STR = "TO_NUMBER(NULL)";

    // NULL String for a number data type
    public static final String DB_NUMBER_NULL_STR = "TO_NUMBER(NULL)";

    // NULL String for a Date data type
    public static final String DB_DATE_NULL_STR = "TO_DATE(NULL)";

    // NULL String for a VarChar2 data type
    public static final String DB_VARCHAR2_NULL_STR = "NULL";

    // TO_CHAR function name
    public static final String TO_CHAR_FUNCTION_STR = "to_char";

    // Dummy aliases for ORDER BY columns; blank for this database
    public static final String DUMMY_ALIAS_01 = " ";
    public static final String DUMMY_ALIAS_02 = " ";
    public static final String DUMMY_ALIAS_03 = " ";

    /**
     * Oracle's set-difference operator, the equivalent of EXCEPT in standard SQL.
     */
    public static final String MINUS_SET_OPERATOR = "MINUS";

    // Isolation level specifier for committed reads; none for this database
    public static final String COMMITTED_READ_ISOLATION_LEVEL_SPECIFIER = "";

    /**
     * The spaces on both sides let this be placed between other clauses without further padding.
     */
    public static final String NOLOGGING = " NOLOGGING ";

    /**
    * Returns the String for drop table.
    * @param table_name The name of the table to be dropped.
    */
    public static final String getDropTableStr(String table_name) {
        if (table_name == null || table_name.length() <= 0) {
            System.err.println("Error: Table name passed to getDropTableStr method in DBConst is empty");
            return null;
        } else
            return "drop table " + table_name + " cascade constraints";
    }

    /**
     * Returns the String for Sequence Nextval in Oracle.
     * 
     * @param seq_name
     *            Name of the sequence for which the nextval need to be
     *            generated.
     */
    public static final String getSequenceNextvalStr(String seq_name) {
        if (seq_name == null || seq_name.length() <= 0) {
            System.err.println(
                    "Error: Sequence name passed to getSegetSequenceNextvalStr method in DBConst is empty");
            return null;
        } else
            return seq_name + ".nextval ";
    }

    /**
     * Returns the String to drop Sequence.
     * 
     * @param seq_name
     *            Name of the sequence to be dropped
     */
    public static final String getDropSequenceStr(String seq_name) {
        if (seq_name == null || seq_name.length() <= 0) {
            System.err.println("Error: Sequence name passed to getDropSequenceStr method in DBConst is empty");
            return null;
        } else
            return "drop sequence " + seq_name;
    }

    /**
     * Returns the String to convert the timestamp to date.
     * 
     * @param column_name
     *            Name of the column for which truncation of the timestamp is
     *            required.
     */
    public static final String getTimeStampDatePartStr(String column_name) {
        if (column_name == null || column_name.length() <= 0) {
            System.err.println("Error: Column name passed to getTimeStampDatePartStr method in DBConst is empty");
            return null;
        } else
            return "to_date(to_char(" + column_name + ", 'DD-MON-YYYY'), 'DD-MON-YYYY')";
    }

    /**
     * Returns the date value wrapped in a TO_DATE call with the timestamp format.
     * 
     * @param dateValue
     *            the value of the date.
     */
    public static final String getTimestampBindStr(String dateValue) {
        // RRRR takes four-digit years as written and maps two-digit years to the nearest century.
        // HH24 expects a 24-hour clock, matching Java's HH in JAVA2DB_DATETIME.
        return " TO_DATE('" + dateValue + "', 'DD-MON-RRRR HH24:MI:SS')";
    }

    /**
     * Get the database specific function to enter the date information.
     * 
     * @param dateString
     *            The date string to convert to date data type.
     * @param format
     *            The format of the date string to the converted.
     */
    public static final String getDateFormatStr(String dateString, String format) {
        if (dateString == null || dateString.length() <= 0) {
            System.out.println("Error: Column name passed to getDateFormatStr method in DBConst is empty");
            return null;
        } else
            return "to_date('" + dateString + "', '" + format + "')";
    }

    /**
     * Get the database specific function to enter the date information.
     * 
     * @param dateString
     *            The date string to convert to date data type.
     */
    public static final String getDateFormatStr(String dateString) {
        if (dateString == null || dateString.length() <= 0) {
            System.out.println("Error: Column name passed to getDateFormatStr method in DBConst is empty");
            return null;
        } else
            return "to_date('" + dateString + "')";
    }

    /**
     * Get the Integer value of a column to character format.
     * <p>
     * 
     * @param columnName
     *            The name of the column which we need the value of.
     */
    public static final String getIntToChar(String columnName) {
        if (columnName == null || columnName.length() <= 0) {
            System.err.println("Error: Column name passes to getIntToChar method in DBConst is empty");
            return null;
        } else
            return "to_char(" + columnName + " )";
    }

    /**
     * Get Numeric value of a character column.
     * 
     * <p>
     * 
     * @param columnName
     *            The name of the column which we need the value of.
     */
    public static final String getCharToInt(String columnName) {
        if (columnName == null || columnName.length() <= 0) {
            System.err.println("Error: Column name passes to getCharToInt method in DBConst is empty");
            return null;
        } else
            return "to_number(" + columnName + " )";
    }

    /**
     * Get Numeric value of a character column.
     * 
     * <p>
     * 
     * @param columnName
     *            The name of the column which we need the value of.
     */
    public static final String getCharToDecimal(String columnName) {
        if (columnName == null || columnName.length() <= 0) {
            System.err.println("Error: Column name passes to getCharToDecimal method in DBConst is empty");
            return null;
        } else
            return "to_number(" + columnName + " )";
    }

    /**
     * Returns instr string.
     * 
     * @param source
     *            Source string.
     * @param substring
     *            Substring search string.
     * @param position
     *            starting position in the source.
     * @param occurence
     *            Occurence number of the string.
     * @return instr string till occurence number.
     */
    public static final String getInstr(String source, String substring, int position, int occurence) {
        if (source == null || source.length() <= 0 || substring == null || substring.length() <= 0) {
            System.err.println("Error: Either source or the substring is null");
            return null;
        }
        // source is emitted unquoted, so it must be a column or an expression, while substring is
        // wrapped in single quotes as a literal. Oracle counts position from 1, and a negative
        // position searches backwards from the end.
        return "instr(" + source + "," + "'" + substring + "'" + "," + position + "," + occurence + ")";
    }

    /**
     * Returns instr string.
     * 
     * @param source
     *            Source string.
     * @param substring
     *            Substring search string.
     * @param position
     *            starting position in the source.
     * @return instr string.
     */

    public static final String getInstr(String source, String substring, int position) {
        if (source == null || source.length() <= 0 || substring == null || substring.length() <= 0) {
            System.err.println("Error: Either source or the substring is null");
            return null;
        }
        // With no occurrence argument, Oracle returns the first match at or after position.
        return "instr(" + source + "," + "'" + substring + "'" + "," + position + ")";
    }

    /**
     * Converts the columnName passed to char.
     * 
     * <p>
     * 
     * @param columnName
     *            The name of the column to be converted to char.
     */
    public static final String getDateToChar(String columnName) {
        if (columnName == null || columnName.length() <= 0) {
            System.err.println("Error: Column name passed to getDateToChar method in DBConst is empty");
            return null;
        } else
            return "to_char(" + columnName + ")";
    }

    /**
     * Returns the clause that makes a lock request fail instead of waiting.
     */
    public static final String getNoWaitClause() {
        // Appended after FOR UPDATE, this makes the lock request fail at once with an error when
        // the row is already locked.
        return "nowait";
    }

    /**
     * Returns the value to the passed column between some limit.
     * 
     * @param columnName
     *            Name the column for which the range is to be computed.
     * @param alias
     *            Alias used in the above query.
     * @param value1
     *            Startting value for which the range is to be computed on the
     *            columna passed.
     * @param value2
     *            Ending value for which the range is computed on the column
     *            passed.
     */
    public static final String getRowNumBetweenValue(String tablename, String columnName, String alias, int value1,
            int value2) {
        // Produces a parenthesised inline view with one column, named by alias, holding ROWNUM
        // values from tablename. The trailing space lets the next clause be appended directly.
        return "(SELECT rownum " + alias + " FROM " + tablename + " WHERE rownum BETWEEN " + value1 + " AND "
                + value2 + ") ";
    }

    /*
     * Returned for date field which contains the return date DD-MON-YYYY
     *
     * @param ipVal
     */
    public static final String getDynamicSelectionDateStr(String ipVal) {
        // The value must be in DD-MON-YYYY form, such as 01-JAN-2004; it is not checked here.
        return "TO_DATE ('" + ipVal + "', 'DD-MON-YYYY' )";
    }

    /*
     * Returned for date field which contains the return date DD-MON-YYYY hh:mm:ss
     *
     * @param ipVal
     */
    public static final String getDynamicSelectionDateTimeStr(String ipVal) {
        // The value must include the time as 24-hour HH24:MI:SS after the date.
        return "TO_DATE ('" + ipVal + "', 'DD-MON-YYYY HH24:MI:SS' )";
    }

    public static final String getDynamicSelectionRuleDateColumnStr(String columnName, String searchString) {

        // Only searchString is checked; columnName is inserted as given.
        if (searchString == null)
            return null;

        String str = null;

        // A date-only string such as "01-JAN-2004" is exactly 11 characters, so it compares on the
        // calendar day. A longer string such as "01-JAN-2004 10:30:00" (20 characters) also
        // compares the time. The column is passed through the same format so both sides have the
        // same precision.
        if (searchString.length() <= STANDARD_DATE_STRING_LENGTH)
            str = "to_date(to_char(" + columnName + ", 'DD-MON-YYYY'), 'DD-MON-YYYY')";
        else
            str = "to_date(to_char(" + columnName + ", 'DD-MON-YYYY HH24:MI:SS'), 'DD-MON-YYYY HH24:MI:SS')";
        return str;
    }

    // Used while generating blob java class

    /**
     * Generates the source of a blob getter method.
     */
    public static final String getBlobGetterMethod(String javaDocStr, String getter, String java_name) {

        // The generated getter refers to GZIPInputStream, ByteArrayInputStream, OutputStream and
        // AustinException, so the target class needs those imports. java_name must name a byte[]
        // field.
        StringBuffer returnString = new StringBuffer();

        returnString.append(javaDocStr);

        returnString.append("    public void ");
        returnString.append(getter);
        returnString.append("(OutputStream outstream, boolean bGZip) throws AustinException {\n");
        returnString.append("        try {\n");
        returnString.append("            byte[] buffer = new byte[1024];\n");
        returnString.append("            int length = -1;\n");
        returnString.append("            //InputStream instream = null;\n");
        returnString.append("            GZIPInputStream instream = null;\n");
        returnString.append("            if (");
        returnString.append(java_name);
        returnString.append(" != null) {\n");
        returnString.append("                if (true) {\n");
        returnString.append("                    //instream = new GZIPInputStream(");
        returnString.append(java_name);
        returnString.append(".getBinaryStream());\n");
        returnString.append("                    instream = new GZIPInputStream(new ByteArrayInputStream(");
        returnString.append(java_name);
        returnString.append("));\n");

        returnString.append("                    while ((length = instream.read(buffer)) != -1)\n");
        returnString.append("                        outstream.write(buffer, 0, length);\n");
        returnString.append("                    instream.close();\n");
        returnString.append("                }");
        returnString.append("                else\n");
        returnString.append("                    outstream.write(");
        returnString.append(java_name);
        returnString.append(");\n");
        returnString.append("            }\n");
        returnString.append("        }\n");
        returnString.append("        catch (Exception e) {\n");
        returnString.append("            throw new AustinException(\"Failed trying to retrieve a blob\", e);\n");
        returnString.append("        }\n");
        returnString.append("    }\n\n");

        return returnString.toString();
    }

    public static final String getBlobSetterMethod(String javaDocStr, String setter, String java_name) {

        StringBuffer returnString = new StringBuffer();

        returnString.append(javaDocStr);
        // The generated text includes this note as a comment in the target class.
        returnString.append(
                "    //NOTE: This only works if you are using a transaction!  Commit to save the file to the db.\n");
        returnString.append("    public void ");
        returnString.append(setter);
        returnString.append("(InputStream instream, boolean bGZip) throws AustinException {\n");
        returnString.append("        try {\n");
        // available() is only a size hint, so it is used just to size the buffer, falling back to
        // 4096. The read loop runs until -1, so all data is copied whatever size reported.
        returnString.append("            int size = instream.available();\n");
        returnString.append("            byte buffer[] = new byte[4096];\n");
        returnString.append("            if (size > 0)\n");
        returnString.append("                buffer = new byte[size];\n");
        returnString.append("            int length = -1;\n");
        returnString.append("            if (true) {\n");
        returnString.append("                ByteArrayOutputStream byteArrStream = new ByteArrayOutputStream();\n");
        returnString.append("                GZIPOutputStream outstream = new GZIPOutputStream(byteArrStream);\n");
        returnString.append("                while ((length = instream.read(buffer)) != -1)\n");
        returnString.append("                    outstream.write(buffer, 0 ,length);\n");
        // finish() must run before toByteArray() so the compressed array includes the GZIP
        // trailer. Without it the stored bytes would be truncated.
        returnString.append("                outstream.finish();\n");
        returnString.append("                ").append(java_name).append(" = byteArrStream.toByteArray();\n");

        returnString.append("                outstream.close();\n");
        returnString.append("            }\n");
        returnString.append("            else {\n");
        returnString.append("               ByteArrayOutputStream outstream = new ByteArrayOutputStream();\n");
        returnString.append("               while ((length = instream.read(buffer)) != -1)\n");
        returnString.append("                   outstream.write(buffer, 0, length);\n");
        returnString.append("             ").append(java_name).append(" = outstream.toByteArray();\n");
        returnString.append("              outstream.close();\n");
        returnString.append("            }\n");
        returnString.append("        }\n");
        returnString.append("        catch (Exception e) {\n");
        returnString.append("            throw new AustinException(\"Failed trying to update a blob\", e);\n");
        returnString.append("        }\n");
        returnString.append("    }\n\n");

        return returnString.toString();
    }

    /**
     * Generate a blobUpdate() method for custom foundation class to update a blob
     * attribute in a database.
     * The generated query updates the table tdoc_dbl_doc_blob.
     * 
     */
    public static final String getBlobUpdateMethod() {
        // The generated method binds byteParm, cmpId and docId to the three placeholders in that
        // order. The target class must import Query and SQLException.
        StringBuffer blobUpdateStr = new StringBuffer();

        blobUpdateStr.append("\n\n");
        blobUpdateStr.append("    public static int blobUpdate(AustinContext ctx,byte[] byteParm,int cmpId,int docId)\n");
        blobUpdateStr.append("    throws AustinException { \n");
        blobUpdateStr.append("\n");
        blobUpdateStr.append("         String query = \" UPDATE tdoc_dbl_doc_blob \\n\"\n");
        blobUpdateStr.append("                     +\"SET dbl_blob = ?         \\n\"\n");
        blobUpdateStr.append("                     +\"WHERE dbl_cmp_id = ?     \\n\"\n");
        blobUpdateStr.append("                     +\"AND dbl_doc_id = ?     \\n\";\n");
        blobUpdateStr.append("         int res = -1;\n");
        blobUpdateStr.append("\n");
        blobUpdateStr.append("         try {\n");
        blobUpdateStr
                .append("             res = Query.executeUpdate(ctx, query, byteParm, cmpId, docId,ctx.getDBContext().getConnection() );\n");
        blobUpdateStr.append("         }\n");
        blobUpdateStr.append("         catch(SQLException se){\n");
        blobUpdateStr
                .append("             throw new AustinException(\"Error occured while updating Blob\", se);\n");
        blobUpdateStr.append("         }\n");
        blobUpdateStr.append("         return res;\n");
        blobUpdateStr.append("    }\n");
        blobUpdateStr.append("\n\n");

        return blobUpdateStr.toString();
    }

    /**
     * Returns the java name unchanged.
     */
    public static final String getBlobValueToStringStr(String java_name) {
        return java_name;
    }

    /**
     * Creates the String for tablespace name
     * 
     * @param tblTablespaceName
     *            Name of the table part tablespace
     * @param indxTablespaceName
     *            Name of the Index part tablespace
     * @param objectType
     *            Type of object ,table or index
     */
    public static final String getTblSpcStr(String tblTablespaceName, String indxTablespaceName,
            String objectType) {
        String tablespaceStr = null;
        // objectType must not be null, since it is dereferenced first. Only TABLE and INDEX are
        // accepted, in any letter case.
        if (objectType.equalsIgnoreCase("TABLE")) {
            if (tblTablespaceName == null || tblTablespaceName.equals("") || tblTablespaceName.length() <= 0) {
                System.err.println("Error: tblTablespaceName passed to getTblSpcStr method in DBConst is empty");
                return null;
            } else {
                tablespaceStr = "tablespace " + tblTablespaceName;
            }
        } else if (objectType.equalsIgnoreCase("INDEX")) {
            if (indxTablespaceName == null || indxTablespaceName.equals("") || indxTablespaceName.length() <= 0) {
                System.err.println("Error: indxTablespaceName passed to getTblSpcStr method in DBConst is empty");
                return null;
            } else {
                // Unlike the table form, the index form ends with NOLOGGING and a semicolon, so
                // nothing else can follow it in the same statement.
                tablespaceStr = "tablespace " + indxTablespaceName + " NOLOGGING;";
            }
        } else {
            System.err.println("Error: objectType not valid");
            return null;
        }

        return tablespaceStr;
    }

    /**
     * Creates the clause that will limit the number of rows fetched
     * 
     * @param noRows
     *            Number of rows needed in output
     */
    public static final String getLimitRowsClause(int noRows) {
        // ROWNUM <= noRows returns at most noRows rows. For example, 10 gives 10 rows, and 0 or
        // less gives none.
        return (" WHERE ROWNUM <= " + noRows);
    }

    /**
     * Creates the clause that will limit the number of rows fetched
     * 
     * @param noRows
     *            Number of rows needed in output
     */
    public static final String getLimitRowsClause2(int noRows) {
        // Same limit as getLimitRowsClause, but it starts with AND, so the query must already have
        // a WHERE clause.
        return (" AND ROWNUM <= " + noRows);
    }

    /**
     * Creates the query to get last_number and sequence_name from user_sequences
     * for the given sequences whose increment_by != SEQUENCE_BATCH_SIZE
     * 
     * @param sequencesToUse
     *            list of sequence names separated by commas
     * @param dbUserName
     *            user schema name
     */
    public static final String getSequenceListQueryByNameAndIncrement(String sequencesToUse, String dbUserName) {

        // sequencesToUse goes inside IN (...) as is, so each name must already be quoted, e.g.
        // 'SEQ_A','SEQ_B'. user_sequences lists only sequences of the connected schema.
        return ("select sequence_name, last_number from user_sequences where increment_by != "
                        + Const.SEQUENCE_BATCH_SIZE + " AND sequence_name in (" + (sequencesToUse.trim().length() > 0 ? sequencesToUse : "null") + ")");

    }

    /**
     * Creates the query to get Sequence Increment Value
     * 
     * @param sequenceName
     *            single sequence name
     * @param dbUserName
     *            user schema name
     */
    public static final String getSequenceIncrementByName(String sequenceName, String dbUserName) {
        // The name is quoted here, so pass it bare. The match is case-sensitive against the stored
        // name, which is uppercase unless the sequence was created with a quoted name.
        return ("select increment_by from user_sequences where  sequence_name = '" + sequenceName + "'");
    }

}
