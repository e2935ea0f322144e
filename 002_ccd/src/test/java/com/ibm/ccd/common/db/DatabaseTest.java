/*
 * Exercises the data layer against the project database through one administrator context that is
 * logged in before any test. It checks that the schema exists, that the first data's password
 * works, and that every named query prepares. It also checks that each generated table's DDL
 * appears in the schema file, that pool use counts balance, and that row-range paging works.
 * Further tests cover version-bounded ordering of category items, count queries with a question
 * mark inside a string parameter, and an item detail row with its blob across versions. Rows the
 * tests insert are keyed by fresh sequence values.
 */
package com.ibm.ccd.common.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgItdItemDetail;
import com.ibm.ccd.common.gendb.GenCtgItdItemDetailTable;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.generate.schema.GenSchema;
import com.ibm.ccd.common.util.DBUtils;

/**
 * The data layer on the project's H2 database: created from etc/default/schema on first use, the
 * pool, the query factories and paging, a generated table's rows and the items' blobs.
 */
public class DatabaseTest
{
    /**
     * End version given to rows that are still current. A row valid from version 0 to this value
     * has not been superseded; closing a version makes lookups up to it stop finding the row.
     */
    private static final int LATEST = 999999999;

    /**
     * Shared by all tests; set once in logIn.
     */
    private static AustinContext ctx;

    @BeforeClass
    public static void logIn() throws Exception
    {
        // the first data's company and administrator; the first connection creates the schema
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
    }

    @Test
    public void firstConnectionFindsTheSchemaAndTheFirstData() throws Exception
    {
        // Every connection taken here goes back through closeConnection in the finally; otherwise
        // the use count that poolTakesBackWhatItHandsOut compares would drift.
        Connection conn = DBManagerInstance.getInstance().getConnection();
        try {
            assertTrue(GenSchema.hasTable(conn, "TCTG_ITD_ITEM_DETAIL"));
            // a second check leaves the database as it is
            assertEquals(false, GenSchema.createSchemaIfAbsent(conn));
        }
        finally {
            DBManagerInstance.getInstance().closeConnection(conn);
        }
        // its administrator logs in with the password of the first data, and only with it
        assertTrue(new AustinContext().getSecurityContext().validate("Admin", "admin", "trigo"));
        assertEquals(false, new AustinContext().getSecurityContext().validate("Admin", "Admin", "trigo"));
    }

    @Test
    public void everyStatementAndTableDefinitionFitsTheSchema() throws Exception
    {
        Connection conn = DBManagerInstance.getInstance().getConnection();
        try {
            // Each QueryXML statement is only prepared, never run, so a table or column missing
            // from the schema fails with that query's name. QueryName and statements are parallel
            // arrays indexed alike.
            for (int i = 0; i < QueryXML.statements.length; i++) {
                try {
                    conn.prepareStatement(QueryXML.statements[i]).close();
                }
                catch (java.sql.SQLException e) {
                    throw new AssertionError(QueryXML.QueryName[i] + ": " + e.getMessage());
                }
            }
        }
        finally {
            DBManagerInstance.getInstance().closeConnection(conn);
        }
        // the generated tables carry the schema file's DDL
        String schema = new String(Files.readAllBytes(Paths.get(GenSchema.SCHEMA_FILE_NAME))).replaceAll("\\s+", " ");
        // The gendb classes are listed from the directory holding GenCtgItdItemDetailTable's class
        // file, so this needs the package loaded from a directory rather than an archive.
        File dir = new File(GenCtgItdItemDetailTable.class.getResource("GenCtgItdItemDetailTable.class").toURI()).getParentFile();
        for (String file : dir.list()) {
            if (file.endsWith("Table.class")) {
                IGenDBTable table = (IGenDBTable) Class.forName("com.ibm.ccd.common.gendb." + file.replace(".class", ""))
                    .getDeclaredConstructor().newInstance();
                // The {0}; placeholder is removed and whitespace collapsed, so the remaining
                // statement must appear verbatim in the schema text.
                String ddl = table.getCreateSql().replace("{0};", "").replaceAll("\\s+", " ").trim();
                assertTrue(ddl, schema.contains(ddl));
            }
        }
    }

    @Test
    public void poolTakesBackWhatItHandsOut() throws Exception
    {
        // Counts are taken relative to the current use count, since the context may already hold
        // connections. Two handed out raise it by 2, and two returned bring it back.
        int before = AbstractDBManager.m_broker.getUseCount();
        Connection a = DBManagerInstance.getInstance().getConnection();
        Connection b = DBManagerInstance.getInstance().getConnection();
        assertEquals(before + 2, AbstractDBManager.m_broker.getUseCount());
        DBManagerInstance.getInstance().closeConnection(a);
        DBManagerInstance.getInstance().closeConnection(b);
        assertEquals(before, AbstractDBManager.m_broker.getUseCount());
    }

    @Test
    public void pagingReturnsTheRowsOfTheRange() throws Exception
    {
        String sql = "select sequence_name from user_sequences order by sequence_name";
        String[][] all = ctx.getDBContext().executeQuery(sql);
        assertTrue(all.length > 5);
        // rows 3 to 5 (from 0, end excluded) through ROWNUM, then the first 2
        String[][] page = ctx.getDBContext().executeQuery(sql, 3, 5);
        assertEquals(all[3][0], page[0][0]);
        // Start 3 and end 5 select rows 3 and 4, so the page has two rows.
        assertEquals(2, page.length);
        assertEquals(Arrays.asList(all[0][0], all[1][0]),
                     Arrays.asList(ctx.getDBContext().executeQuery(sql, 0, 2)[0][0],
                                   ctx.getDBContext().executeQuery(sql, 0, 2)[1][0]));
    }

    @Test
    public void aPageOfAnOlderVersionTakesTheOrderingOfThatVersion() throws Exception
    {
        int cmp = ctx.getCompanyId();
        int cat = GenCtgItmItemTable.getSequence(ctx);
        // items 1 and 2 in a category, ordered 1, 2 up to version 4 and 2, 1 from version 5
        for (int item = 1; item <= 2; item++) {
            // Each item is mapped to the category from version 0 to LATEST. The fresh sequence
            // value keys these rows apart from data of earlier runs.
            ctx.getDBContext().executeUpdate("insert into tctg_icm_item_category_map values (" + cmp + ", " + item + ", 1, " + cat + ", 1, 0, " + LATEST + ")");
            ctx.getDBContext().executeUpdate("insert into tctg_odd_ord_detail values (" + cmp + ", " + cat + ", 1, 1, " + cat + ", " + item + ", 'ITEM', " + item + ", 0, 4)");
            // The second ordering row's position is 3 - item, so item 1 gets 2 and item 2 gets 1,
            // valid from version 5 on.
            ctx.getDBContext().executeUpdate("insert into tctg_odd_ord_detail values (" + cmp + ", " + cat + ", 1, 1, " + cat + ", " + item + ", 'ITEM', " + (3 - item) + ", 5, " + LATEST + ")");
        }
        // The requested version lies in the first ordering's range 0 to 4, so item 1 comes first
        // and item 2 last.
        String[][] page = (String[][]) QueryExec.getCatalogCategoryItemIdsWithOrderingQ(ctx, 3, 3, cmp, 1, 1, cat, cat, 3, "ITEM", 0, 10).execute();
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(page[0][0], page[page.length - 1][0]));
        assertEquals(2, page.length);
    }

    @Test
    public void theCountOfAQueryKeepsAStringParameterWithAQuestionMark() throws Exception
    {
        // The question mark sits inside the bound string value and must survive the count query's
        // rewriting. The nanoTime suffix keeps the role name unique, so exactly one row matches.
        String name = "Who? " + System.nanoTime();
        ctx.getSecurityContext().addRole(name, "");
        // Committed before the query runs, so the new role is visible to it.
        ctx.getDBContext().commit();
        IQuery q = ctx.getDBContext().newQuery(QueryXML.GEN_SEC_ROL_ROLE_GETBYROLENAME, new int[] {ctx.getCompanyId()}, new String[] {name});
        assertEquals(1, ((int[]) q.getCountQuery().execute(Int1DProcessor.inst()))[0]);
    }

    @Test
    public void itemDetailRowAndBlobRoundTrip() throws Exception
    {
        int cmp = ctx.getCompanyId();
        int id = GenCtgItmItemTable.getSequence(ctx);
        // as Item.insertAttributes saves an item: the row with an empty blob, then the blob
        GenCtgItdItemDetailTable.insert(ctx, new GenCtgItdItemDetail(cmp, id, 1, null, 0, LATEST));
        byte[] data = ("serialized item " + id + " \u00e9").getBytes("UTF-8");
        // Fills the blob of the row just inserted with a null blob. The UTF-8 bytes include a
        // non-ASCII character, so the round trip checks the bytes unchanged.
        DBUtils.getInstance().updateItd(ctx, id, null, data);
        assertArrayEquals(data, GenCtgItdItemDetailTable.getByIdVersion(ctx, id, 0, LATEST).getBlobvalue());

        // a new version closes this one (QueryExec), then the rows of the item go
        assertEquals(1, QueryExec.updateItdNextVersionG(ctx, 7, cmp, id, 0, 7));
        // Once the version is closed, the same lookup that found the row returns null.
        assertNull(GenCtgItdItemDetailTable.getByIdVersion(ctx, id, 0, LATEST));
        // The closed row still exists and is the single row deleted for version 0 onward.
        assertEquals(1, GenCtgItdItemDetailTable.delByIdVersionGE(ctx, cmp, id, 0));
    }

    @Test(expected = AustinException.class)
    public void blobOfAMissingRowIsRefused() throws Exception
    {
        // Id -1 has no detail row, so the blob update throws AustinException instead of writing
        // nothing.
        DBUtils.getInstance().updateItd(ctx, -1, null, new byte[] {1});
    }
}
