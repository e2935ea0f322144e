package com.ibm.ccd.common.generate.schema;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The database schema of the application: the files it is kept in and the creation of a new
 * database from them.
 * <p>
 * $CCD_ETC_DIR/default/schema/ holds:
 * <ul>
 * <li>schema.sql: every table (t&lt;mod&gt;_&lt;abb&gt;_&lt;name&gt;) with its 3-letter
 * synonym and indexes, and the sequences, in Oracle DDL that runs on H2 in Oracle mode;</li>
 * <li>data.sql: the first data, i.e. the first company with its administrator, roles and rights;</li>
 * <li>gen_sequence_list.txt: the id sequences handed out in blocks, as a quoted list of names that
 * UpdateSequenceBatchSize keeps at the sequence batch size.</li>
 * </ul>
 * The table classes of com.ibm.ccd.common.gendb carry the same DDL (getCreateSql etc.).
 */
public class GenSchema
{
    private static Logger logger = Logger.getLogger(GenSchema.class.getName());

    /**
     * The directory, below the etc directory, of the schema files.
     */
    public static final String SCHEMA_DIR = "schema";

    /**
     * The file of the table and sequence definitions.
     */
    public static final String SCHEMA_FILE_NAME =
        SvcUtils.findFileInEtc(SCHEMA_DIR + "/schema.sql", false);

    /**
     * The file of the first data.
     */
    public static final String DATA_FILE_NAME =
        SvcUtils.findFileInEtc(SCHEMA_DIR + "/data.sql", false);

    /**
     * The file listing the block-allocated id sequences ('NAME1','NAME2',...).
     */
    public static final String GEN_SEQUENCE_LIST_FILE_NAME =
        SvcUtils.findFileInEtc(SCHEMA_DIR + "/gen_sequence_list.txt", false);

    /**
     * A table every schema of the application has; its absence marks a database not created yet.
     */
    static final String KNOWN_TABLE = "TSEC_CMP_COMPANY";

    /**
     * Creates the schema and the first data in the database of the connection unless the
     * database already holds them. Runs in a transaction of its own on the connection and leaves
     * the connection in auto-commit mode, as the pool hands connections out.
     *
     * @return true if the schema was created
     * @throws SQLException   if a statement fails; the creation is then rolled back as far as
     *                        the database allows (DDL is committed by H2 as it runs)
     * @throws IOException    if a schema file cannot be read
     */
    public static synchronized boolean createSchemaIfAbsent(Connection conn)
        throws SQLException, IOException
    {
        if (hasTable(conn, KNOWN_TABLE)) {
            return false;
        }
        logger.info("Database has no " + KNOWN_TABLE + " table: creating the schema from "
                    + SCHEMA_FILE_NAME + " and the first data from " + DATA_FILE_NAME);
        boolean autoCommit = conn.getAutoCommit();
        conn.setAutoCommit(false);
        try {
            int n = runScript(conn, SCHEMA_FILE_NAME);
            n += runScript(conn, DATA_FILE_NAME);
            conn.commit();
            logger.info("Database created: " + n + " statements run");
        }
        catch (SQLException e) {
            conn.rollback();
            throw e;
        }
        finally {
            conn.setAutoCommit(autoCommit);
        }
        return true;
    }

    /**
     * Whether the database has the table, by its name in upper case.
     */
    public static boolean hasTable(Connection conn, String tableName) throws SQLException
    {
        DatabaseMetaData md = conn.getMetaData();
        ResultSet rs = md.getTables(null, null, tableName, null);
        try {
            return rs.next();
        }
        finally {
            rs.close();
        }
    }

    /**
     * Runs the statements of a script file.
     *
     * @return the number of statements run
     */
    public static int runScript(Connection conn, String fileName) throws SQLException, IOException
    {
        List statements = readStatements(new File(fileName));
        Statement stmt = conn.createStatement();
        try {
            for (int i = 0; i < statements.size(); i++) {
                String sql = (String) statements.get(i);
                try {
                    stmt.execute(sql);
                }
                catch (SQLException e) {
                    logger.error("Failed statement of " + fileName + ": " + sql);
                    throw e;
                }
            }
        }
        finally {
            stmt.close();
        }
        return statements.size();
    }

    /**
     * Splits a script into its statements. A statement ends with a ';' outside quotes; lines
     * starting with "--" are comments. The ';' itself is not part of the statement.
     */
    static List readStatements(File file) throws IOException
    {
        List res = new ArrayList();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            StringBuffer cur = new StringBuffer();
            boolean inQuote = false;
            String line;
            while (null != (line = in.readLine())) {
                if (!inQuote && line.trim().startsWith("--")) {
                    continue;
                }
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (c == '\'') {
                        inQuote = !inQuote;
                    }
                    if (c == ';' && !inQuote) {
                        String sql = cur.toString().trim();
                        if (sql.length() > 0) {
                            res.add(sql);
                        }
                        cur.setLength(0);
                    }
                    else {
                        cur.append(c);
                    }
                }
                cur.append('\n');
            }
            String sql = cur.toString().trim();
            if (sql.length() > 0) {
                res.add(sql);
            }
        }
        finally {
            in.close();
        }
        return res;
    }

    /**
     * TO_NUMBER for the schema's alias: the number written in the text; null for null or blank.
     */
    public static BigDecimal toNumber(String s)
    {
        if (null == s || s.trim().length() == 0) {
            return null;
        }
        return new BigDecimal(s.trim());
    }

    /**
     * EMPTY_BLOB for the schema's alias: a blob of no bytes.
     */
    public static byte[] emptyBlob()
    {
        return new byte[0];
    }
}
