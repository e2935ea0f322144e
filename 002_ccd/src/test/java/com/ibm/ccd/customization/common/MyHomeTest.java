/*
 * Exercises home-page customization against the database. SaveCustomize.makePageChanges creates or
 * edits a page from comma-separated change strings, and QueryExec.getPageDetails reads the page
 * back as rows of string columns. SaveParams.addNewParam and MyHome.updateMinimizeValue change
 * module instances inside explicit transactions, and MyHome.getModulesHTML renders the result.
 * Each test logs in and builds its own page. Within the first test the order matters: the history
 * module's instance id comes from the first read and every later step reuses it.
 */
package com.ibm.ccd.customization.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.customization.common2.SaveCustomize;
import com.ibm.ccd.customization.common2.SaveParams;

/** The home page: modules placed on a page, their parameters saved, the page rendered and re-ordered. */
public class MyHomeTest
{
    @Test
    public void modulesPlacedSavedRenderedAndMoved() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        int user = ctx.getSecurityContext().getUserId();
        int cmp = ctx.getCompanyId();
        // The proxy's handler returns null for every method, so rendering sees a request with no
        // parameters, headers or session.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { HttpServletRequest.class }, (p, m, a) -> null);

        // module 1 (alerts) at row 1, module 3 (company activity history) at row 2
        int page = SaveCustomize.makePageChanges(ctx, user, cmp, 0, "home", "-1", "-1", "1,1,3,2", "0");
        // Each row is a string array. As the assertions below use it, column 0 is the module
        // instance id, column 4 the module class, columns 5 and 6 a parameter name and value, and
        // column 7 the minimized flag.
        String[][] rows = QueryExec.getPageDetails(ctx, cmp, page);
        assertEquals(2, rows.length);
        assertEquals(AlertsModuleName, rows[0][4]);
        // The id comes from the second row, so the row order from the save (alerts on row 1,
        // history on row 2) must hold.
        int history = Integer.parseInt(rows[1][0]);

        // Both inserts run in one transaction and are committed before the page is read again.
        ctx.getDBContext().useTransaction();
        SaveParams.addNewParam(ctx, history, "month", "3");
        SaveParams.addNewParam(ctx, history, "year", "2026");
        ctx.getDBContext().commit();
        rows = QueryExec.getPageDetails(ctx, cmp, page);
        assertEquals(3, rows.length); // one row per parameter of the history module
        // Alerts keeps one row and history now has two, so rows[1] is the history module's first
        // parameter row, which the test expects to be month.
        assertEquals("month", rows[1][5]);
        assertEquals("3", rows[1][6]);

        // The rendered page must contain the localized alerts title and must not contain the text
        // "Exception". A module whose render wrote an error into the HTML therefore fails here.
        String html = MyHome.getModulesHTML(request, ctx, page, ResourceList.PAGE_OBJ_RENDERER, cmp, user);
        assertTrue(html, html.contains(ctx.getMessage(ResourceList.ADMIN_INFO_ALERTS_MODULE_TXT).toString()));
        assertFalse(html, html.contains("Exception"));

        // the history module minimized, as the page's minimize button posts it; read back as the page renders it
        assertEquals("0", rows[1][7]);
        ctx.getDBContext().useTransaction();
        // The flag is passed as the string "1", the value the minimize button posts.
        MyHome.updateMinimizeValue(ctx, "1", history);
        ctx.getDBContext().commit();
        rows = QueryExec.getPageDetails(ctx, cmp, page);
        // Only the history row changes; the alerts row keeps 0.
        assertEquals("0", rows[0][7]);
        assertEquals("1", rows[1][7]);
        html = MyHome.getModulesHTML(request, ctx, page, ResourceList.PAGE_OBJ_RENDERER, cmp, user);
        // The script of the minimize button must carry both the instance id and the new flag
        // value.
        assertTrue(html, html.contains("f.instance_id.value=" + history + ";f.minimized.value=1"));
        try {
            // An instance id that matches no module must raise AustinException.
            MyHome.updateMinimizeValue(ctx, "1", -7);
            fail("no module instance -7");
        } catch (AustinException expected) {
        }

        // the history module moved to the top
        SaveCustomize.makePageChanges(ctx, user, cmp, page, "home", "-1", "0," + history, "-1", "0");
        // After the move, the first row holds the history module's instance id.
        assertEquals("" + history, QueryExec.getPageDetails(ctx, cmp, page)[0][0]);
    }

    @Test
    public void pageWithNoModulesDeleted() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        int user = ctx.getSecurityContext().getUserId();
        int cmp = ctx.getCompanyId();
        // Page id 0 creates a new page and returns its id. Every change string is "-1", so the
        // page gets no modules.
        int page = SaveCustomize.makePageChanges(ctx, user, cmp, 0, "empty", "-1", "-1", "-1", "0");
        // deleted as the customize screen's Delete page posts it: no module instances to remove
        assertEquals(0, SaveCustomize.makePageChanges(ctx, user, cmp, page, "empty", "-1", "-1", "-1", "1"));
        // The -1 passed to queryInt differs from the expected 0, so a missing count cannot pass.
        assertEquals(0, DbUtils.queryInt(ctx, "SELECT COUNT(*) FROM tpgc_pgc_page_customization WHERE pgc_page_id = ?",
            new Object[] { Integer.valueOf(page) }, -1));
    }

    /**
     * The class name expected in column 4 of the alerts row.
     */
    private static final String AlertsModuleName = "com.ibm.ccd.common.per.modules.AlertsModule";
}
