/*
 * Reads the tables and indexes of the connection's schema from the JDBC metadata and builds
 * plain-text reports, some comparing them with the indexes that generated table classes declare.
 * Every public report calls readTables once, which takes one connection from the context and
 * releases it, and builds a sorted map from table to index name to DbIndex. reportGenTables finds
 * each table's generated class through genTableFor and runs a TableReport callback for it.
 * findDbIndex pairs a declared index with a database index, and the missing, extra and changed
 * reports all build on that pairing. The statistics and all-index reports use only the database
 * side.
 */
package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IGenDBTable;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Compares the indexes the generated table classes (com.ibm.ccd.common.gendb) declare with the
 * indexes the database holds, for the tables of the current schema. Each report is plain text,
 * one line per finding.
 */
public class SystemDB {

    /**
     * Used only when a table class exists but cannot be loaded or instantiated.
     */
    private static final Logger logger = Logger.getLogger(SystemDB.class.getName());

    /**
     * Prefix of the fully qualified class name that genTableFor builds; the trailing dot joins it
     * to the simple class name.
     */
    private static final String GENDB_PACKAGE = "com.ibm.ccd.common.gendb.";

    /**
     * Supplies the database connection; each readTables call takes one connection and releases it.
     */
    private final AustinContext m_ctx;

    /** Index of the database, as read from the JDBC metadata. */
    private static final class DbIndex {
        final String name;
        final boolean unique;
        /**
         * Upper-cased column names in ordinal order: list position is ORDINAL_POSITION - 1, and a
         * gap holds null until its row arrives.
         */
        final List columns = new ArrayList();
        /**
         * Starts at -1; readIndexes raises it to the largest value any metadata row of the index
         * reports, and pages works the same way.
         */
        long cardinality = -1;
        long pages = -1;

        DbIndex(String name, boolean unique) {
            this.name = name;
            this.unique = unique;
        }
    }

    public SystemDB(AustinContext ctx) {
        m_ctx = ctx;
    }

    /** Declared indexes the database lacks, each with the statement that creates it. */
    public String reportMissingIndexes() {
        // A declared index counts as missing only when none of findDbIndex's three matching rules
        // finds it. The create SQL is collapsed to one line so the finding stays on a single line.
        return reportGenTables((genTable, dbIndexes, sb) -> {
            for (Iterator ix = genTable.getIndexList().iterator(); ix.hasNext();) {
                String indexName = (String) ix.next();
                if (findDbIndex(genTable, indexName, dbIndexes) == null) {
                    sb.append("MISSING ").append(genTable.getTableName()).append('.').append(indexName)
                      .append(": ").append(oneLine(genTable.getIndexCreateSql(indexName))).append('\n');
                }
            }
        });
    }

    /** Database indexes of the generated tables that no table class declares. */
    public String reportExtraIndexes() {
        return reportGenTables((genTable, dbIndexes, sb) -> {
            // Holds the database indexes that findDbIndex pairs with a declared index; contains
            // compares by identity, because DbIndex keeps Object's equals.
            List matched = new ArrayList();
            for (Iterator ix = genTable.getIndexList().iterator(); ix.hasNext();) {
                DbIndex dbIndex = findDbIndex(genTable, (String) ix.next(), dbIndexes);
                if (dbIndex != null) {
                    matched.add(dbIndex);
                }
            }
            for (Iterator ix = dbIndexes.values().iterator(); ix.hasNext();) {
                DbIndex dbIndex = (DbIndex) ix.next();
                // An index paired by prefix, such as LCK_0_UK_INDEX_8 for LCK_0_UK, is not
                // reported. Any name starting with PRIMARY_KEY is never reported.
                if (!matched.contains(dbIndex) && !dbIndex.name.startsWith("PRIMARY_KEY")) {
                    sb.append("EXTRA ").append(genTable.getTableName()).append('.').append(dbIndex.name)
                      .append(' ').append(describe(dbIndex.unique, dbIndex.columns)).append('\n');
                }
            }
        });
    }

    /** Declared indexes present in the database with other columns or another uniqueness. */
    public String reportChangedIndexes() {
        return reportGenTables((genTable, dbIndexes, sb) -> {
            for (Iterator ix = genTable.getIndexList().iterator(); ix.hasNext();) {
                String indexName = (String) ix.next();
                DbIndex dbIndex = findDbIndex(genTable, indexName, dbIndexes);
                // Only paired indexes are compared here; unpaired ones are left to
                // reportMissingIndexes. Uniqueness and the ordered column list must both match.
                if (dbIndex != null && !sameDefinition(genTable, indexName, dbIndex)) {
                    sb.append("CHANGED ").append(genTable.getTableName()).append('.').append(indexName)
                      .append(" declared ")
                      .append(describe(genTable.isIndexUnique(indexName), genTable.getIndexColumns(indexName)))
                      .append(", database ").append(dbIndex.name).append(' ')
                      .append(describe(dbIndex.unique, dbIndex.columns)).append('\n');
                }
            }
        });
    }

    /** What a report writes for one table that has a generated class. */
    private interface TableReport {
        /**
         * Appends this table's findings to sb; dbIndexes maps each upper-cased index name to its
         * DbIndex.
         */
        void report(IGenDBTable genTable, Map dbIndexes, StringBuffer sb);
    }

    /** Runs the report over the tables of the schema that have a generated table class. */
    private String reportGenTables(TableReport report) {
        StringBuffer sb = new StringBuffer();
        // The map is a TreeMap, so lines come out sorted by the lower-cased table name.
        Map tables = readTables();
        for (Iterator it = tables.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // A null result means the table has no generated class, and the table is skipped
            // without output.
            IGenDBTable genTable = genTableFor((String) e.getKey());
            if (genTable != null) {
                report.report(genTable, (Map) e.getValue(), sb);
            }
        }
        return sb.toString();
    }

    /** The statistics the driver gives for each index: cardinality and pages (-1 when unknown). */
    public String reportIndexStatistics() {
        StringBuffer sb = new StringBuffer();
        Map tables = readTables();
        for (Iterator it = tables.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // Covers every table of the schema, including tables that have no generated class.
            for (Iterator ix = ((Map) e.getValue()).values().iterator(); ix.hasNext();) {
                DbIndex dbIndex = (DbIndex) ix.next();
                sb.append(e.getKey()).append('.').append(dbIndex.name)
                  .append(" cardinality=").append(dbIndex.cardinality)
                  .append(" pages=").append(dbIndex.pages).append('\n');
            }
        }
        return sb.toString();
    }

    /** Every index of every table of the schema, with its columns. */
    public String reportAllTableIndexes() {
        StringBuffer sb = new StringBuffer();
        Map tables = readTables();
        for (Iterator it = tables.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            sb.append(e.getKey()).append('\n');
            for (Iterator ix = ((Map) e.getValue()).values().iterator(); ix.hasNext();) {
                DbIndex dbIndex = (DbIndex) ix.next();
                sb.append("    ").append(dbIndex.name).append(' ')
                  .append(describe(dbIndex.unique, dbIndex.columns)).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Table name (lower case) -> (index name -> DbIndex), for the tables of the connection's
     * schema, sorted by name.
     */
    private Map readTables() throws AustinException {
        Map res = new TreeMap();
        // The finally block releases the connection even when reading the metadata fails.
        Connection conn = m_ctx.getDBContext().getConnection();
        try {
            DatabaseMetaData md = conn.getMetaData();
            String schema = conn.getSchema();
            List names = new ArrayList();
            // The table names are collected and this result set is closed before any index query,
            // so only one metadata result set is open at a time.
            ResultSet rs = md.getTables(null, schema, null, new String[] {"TABLE"});
            try {
                while (rs.next()) {
                    names.add(rs.getString("TABLE_NAME"));
                }
            } finally {
                rs.close();
            }
            for (Iterator it = names.iterator(); it.hasNext();) {
                String table = (String) it.next();
                // The key is lower-cased so genTableFor can test for its "t" prefix, while
                // readIndexes still gets the name as the database returned it.
                res.put(table.toLowerCase(), readIndexes(md, schema, table));
            }
        } catch (SQLException e) {
            // The connection is still released by the finally block after the exception is
            // wrapped.
            throw new AustinException("Could not read the database's index metadata", e);
        } finally {
            m_ctx.getDBContext().releaseConnection(conn);
        }
        return res;
    }

    private static Map readIndexes(DatabaseMetaData md, String schema, String table) throws SQLException {
        Map res = new TreeMap();
        // unique=false asks for all indexes, not just unique ones; approximate=true lets the
        // driver return estimated statistics.
        ResultSet rs = md.getIndexInfo(null, schema, table, false, true);
        try {
            while (rs.next()) {
                String name = rs.getString("INDEX_NAME");
                // Skips rows that carry no index name, such as the table-statistic rows JDBC
                // allows here.
                if (name == null) {
                    continue;
                }
                // Upper-cased because findDbIndex looks names up with the declared name
                // upper-cased.
                name = name.toUpperCase();
                DbIndex dbIndex = (DbIndex) res.get(name);
                if (dbIndex == null) {
                    // Uniqueness comes from the first row seen for each index.
                    dbIndex = new DbIndex(name, !rs.getBoolean("NON_UNIQUE"));
                    res.put(name, dbIndex);
                }
                int pos = rs.getInt("ORDINAL_POSITION");
                String column = rs.getString("COLUMN_NAME");
                if (column != null) {
                    // Pads the list so that set(pos - 1) is in range. For example, if position 2
                    // (B) arrives before position 1 (A), the list goes [null, B] and then [A, B].
                    while (dbIndex.columns.size() < pos) {
                        dbIndex.columns.add(null);
                    }
                    dbIndex.columns.set(pos - 1, column.toUpperCase());
                }
                dbIndex.cardinality = Math.max(dbIndex.cardinality, rs.getLong("CARDINALITY"));
                dbIndex.pages = Math.max(dbIndex.pages, rs.getLong("PAGES"));
            }
        } finally {
            rs.close();
        }
        return res;
    }

    /**
     * The generated class of a table: tutl_lck_lock -> GenUtlLckLockTable; null when there is
     * none.
     */
    private static IGenDBTable genTableFor(String table) {
        // Names that do not start with "t", or that are only "t", have no class.
        if (!table.startsWith("t") || table.length() < 2) {
            return null;
        }
        StringBuffer sb = new StringBuffer(GENDB_PACKAGE).append("Gen");
        // For example, "ta__b" splits into a, "" and b; the empty part is skipped, which gives
        // GenABTable.
        String[] parts = table.substring(1).split("_");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() > 0) {
                sb.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
            }
        }
        sb.append("Table");
        try {
            // Calls the class's static no-argument inst method. An instance that is not an
            // IGenDBTable also gives null.
            Object inst = Class.forName(sb.toString()).getMethod("inst", new Class[0]).invoke(null, new Object[0]);
            return inst instanceof IGenDBTable ? (IGenDBTable) inst : null;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            logger.warn("Could not load the table class " + sb, e);
            return null;
        }
    }

    /**
     * The database index for a declared one: the index of that name; else one whose name the
     * database derived from it (a unique key's index, e.g. LCK_0_UK_INDEX_8); else, for a unique
     * key, a unique index on the same columns.
     */
    private static DbIndex findDbIndex(IGenDBTable genTable, String indexName, Map dbIndexes) {
        // The first rule is an exact match on the upper-cased declared name.
        DbIndex dbIndex = (DbIndex) dbIndexes.get(indexName.toUpperCase());
        if (dbIndex != null) {
            return dbIndex;
        }
        for (Iterator it = dbIndexes.values().iterator(); it.hasNext();) {
            DbIndex candidate = (DbIndex) it.next();
            // The second rule requires the name to be followed by an underscore, so LCK_0_UK
            // matches LCK_0_UK_INDEX_8 but not LCK_0_UKX. The first match in sorted name order
            // wins.
            if (candidate.name.startsWith(indexName.toUpperCase() + "_")) {
                return candidate;
            }
        }
        // The column fallback applies only to UNIQUE_KEY indexes, and it needs equal column lists
        // in the same order.
        if ("UNIQUE_KEY".equals(genTable.getIndexType(indexName))) {
            for (Iterator it = dbIndexes.values().iterator(); it.hasNext();) {
                DbIndex candidate = (DbIndex) it.next();
                if (candidate.unique && candidate.columns.equals(upper(genTable.getIndexColumns(indexName)))) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private static boolean sameDefinition(IGenDBTable genTable, String indexName, DbIndex dbIndex) {
        // A null declared column list becomes empty through upper, so it matches only a database
        // index with no columns.
        return genTable.isIndexUnique(indexName) == dbIndex.unique
            && upper(genTable.getIndexColumns(indexName)).equals(dbIndex.columns);
    }

    /**
     * A null list gives an empty list, and String.valueOf turns a null element into "null" and
     * then "NULL".
     */
    private static List upper(List columns) {
        List res = new ArrayList();
        for (int i = 0; columns != null && i < columns.size(); i++) {
            res.add(String.valueOf(columns.get(i)).toUpperCase());
        }
        return res;
    }

    private static String describe(boolean unique, List columns) {
        // For example, describe(true, [A, B]) gives "unique (A, B)", and a null list gives "()" or
        // "unique ()".
        StringBuffer sb = new StringBuffer(unique ? "unique (" : "(");
        for (int i = 0; columns != null && i < columns.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(columns.get(i));
        }
        return sb.append(')').toString();
    }

    private static String oneLine(String sql) {
        // Collapses each run of whitespace, newlines included, into one space; null SQL gives an
        // empty string.
        return sql == null ? "" : sql.replaceAll("\\s+", " ").trim();
    }
}
