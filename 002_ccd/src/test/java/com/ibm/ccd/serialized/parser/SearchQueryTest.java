package com.ibm.ccd.serialized.parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.script.ScriptOperationsSearch;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItemSet;

/** The search language parsed by the java_cup parser and run over a catalog, as scripts run it. */
public class SearchQueryTest
{
    @Test
    public void searchWithTwoPredicatesFindsTheMatchingItem()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Srch"));
        String sp = ctg.getSpec().getName();
        IItemSet res = ScriptOperationsSearch.runSearch(ctx, ctg, "{" + sp + "/title} startswith \"Saw\" && {" + sp + "/price} > 11");
        assertTrue(res.containsByPrimaryKey("K1"));
        assertFalse(res.containsByPrimaryKey("K0"));
        res = ScriptOperationsSearch.runSearch(ctx, ctg, "({" + sp + "/sku} startswith \"K\") && {" + sp + "/price} !>= 11 && {" + sp + "/title} contains \"0\"");
        assertTrue(res.containsByPrimaryKey("K0"));
        assertFalse(res.containsByPrimaryKey("K1"));
    }

    @Test
    public void malformedQueriesAreRefused()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Srch"));
        String sp = ctg.getSpec().getName();
        String[] bad = {"", "{" + sp + "/title", "{" + sp + "/title} and \"x\"", "{" + sp + "/title} == \"x", "{" + sp + "/title} == ", "&& {" + sp + "/sku} == \"K0\""};
        for (int i = 0; i < bad.length; i++) {
            try {
                ScriptOperationsSearch.runSearch(ctx, ctg, bad[i]);
                fail("ran: " + bad[i]);
            } catch (AustinException expected) {
            }
        }
    }
}
