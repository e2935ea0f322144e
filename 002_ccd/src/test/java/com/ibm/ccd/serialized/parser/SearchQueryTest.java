/*
 * Runs search-language queries over a fresh two-item catalog and checks which primary keys each
 * result holds. Queries run in two ways: through ScriptOperationsSearch.runSearch, and through a
 * SearchJob given the parameters the scheduler passes. The job saves its result as a named
 * selection, which is read back by name. Malformed queries must raise AustinException. A ConstExpr
 * list must render its values comma-separated for the database.
 */
package com.ibm.ccd.serialized.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.content.common.EntireCatalogEntrySelection;
import com.ibm.ccd.common.script.ScriptOperationsSearch;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.serialized.common.SearchJob;
import com.ibm.ccd.serialized.common.SearchResultSelection;

/** The search language parsed by the java_cup parser and run over a catalog, as scripts and the background job run it. */
public class SearchQueryTest
{
    @Test
    public void searchWithTwoPredicatesFindsTheMatchingItem()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Srch"));
        String sp = ctg.getSpec().getName();
        // Both predicates must hold. K1 has a Saw title and a price above 11; K0 fails on price.
        IItemSet res = ScriptOperationsSearch.runSearch(ctx, ctg, "{" + sp + "/title} startswith \"Saw\" && {" + sp + "/price} > 11");
        assertTrue(res.containsByPrimaryKey("K1"));
        assertFalse(res.containsByPrimaryKey("K0"));
        // !>= is the negated comparison, price not at least 11. Together with sku starting with K
        // and a title containing 0, only K0 matches.
        res = ScriptOperationsSearch.runSearch(ctx, ctg, "({" + sp + "/sku} startswith \"K\") && {" + sp + "/price} !>= 11 && {" + sp + "/title} contains \"0\"");
        assertTrue(res.containsByPrimaryKey("K0"));
        assertFalse(res.containsByPrimaryKey("K1"));
    }

    @Test
    public void backgroundSearchJobSavesItsResultAsASelection()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Srch"));
        String query = "{" + ctg.getSpec().getName() + "/price} > 11";
        // the parameters SearchQuery.scheduleSearch gives the job, as the scheduler hands them over
        HashMap params = new HashMap();
        params.put(SearchJob.PARAM_QUERY_STR, query);
        // The search covers the whole catalog, given as the SQL of its entire-catalog selection.
        params.put(SearchJob.PARAM_SELECTION_SQL, new EntireCatalogEntrySelection(ctx, ctg).toSql(false));
        params.put(SearchJob.PARAM_IS_ENTIRE_CATALOG_SELECTION, "true");
        params.put(SearchJob.PARAM_CATALOG_ID, "" + ctg.getId());
        params.put(SearchJob.PARAM_NEW_SELECTION_NAME, ctg.getName() + " result");
        // execute runs inside a transaction the test opens and commits itself. cleanUp then ends
        // it before the selection is read back.
        ctx.getDBContext().useTransaction();
        assertTrue(new SearchJob().execute(ctx, params));
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();

        // The saved selection is found by the name the job was given, and the first match is
        // taken.
        int selId = GenCtgSelSelectionTable.getByName(ctx, ctx.getCompanyId(), ctg.getName() + " result")[0].getSelectionId();
        IItemSet res = new SearchResultSelection(ContentFixture.login(), selId).getItemSet(true);
        assertTrue(res.containsByPrimaryKey("K1"));
        assertFalse(res.containsByPrimaryKey("K0"));
        // Running again with the same new selection name must throw AustinException. cleanUp in
        // finally runs whether or not it throws.
        try {
            new SearchJob().execute(ctx, params);
            fail("a second selection of the same name");
        } catch (AustinException expected) {
        } finally {
            ctx.getDBContext().cleanUp();
        }
    }

    @Test
    public void malformedQueriesAreRefused()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Srch"));
        String sp = ctg.getSpec().getName();
        // Each query is broken in a different way: empty text, an unclosed brace, a word in place
        // of an operator, an unclosed string, a missing right-hand side, and an operator with no
        // left-hand side.
        String[] bad = {"", "{" + sp + "/title", "{" + sp + "/title} and \"x\"", "{" + sp + "/title} == \"x", "{" + sp + "/title} == ", "&& {" + sp + "/sku} == \"K0\""};
        for (int i = 0; i < bad.length; i++) {
            try {
                ScriptOperationsSearch.runSearch(ctx, ctg, bad[i]);
                fail("ran: " + bad[i]);
            } catch (AustinException expected) {
            }
        }
    }

    @Test
    public void aConstantListGivesItsValuesForTheDatabase()
    {
        // the right side of {spec/when} in (...) or {spec/sku} in (...), as the parser builds it
        assertEquals("1000,2000", new ConstExpr(Arrays.asList(new ConstExpr(new Date(1000)), new ConstExpr(new Date(2000)))).toDbString());
        // Strings are joined without quotes, as K0,K1, just as the dates above render as their
        // millisecond times, 1000 and 2000.
        assertEquals("K0,K1", new ConstExpr(Arrays.asList(new ConstExpr("K0"), new ConstExpr("K1"))).toDbString());
    }
}
