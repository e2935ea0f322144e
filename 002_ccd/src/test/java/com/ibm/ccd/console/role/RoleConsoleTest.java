/*
 * Drives the web consoles against the H2-backed context, using a proxy request and a JspWriter
 * that writes into a string, then reads back the generated HTML or the database. The role test
 * makes 22 roles under a per-run prefix and filters them with a begins-with search. It sorts them
 * by name descending, pages to start row 20, then tries a past-the-end start row and a negated
 * search. A TableBean test checks sort order around a header row. Two console actions are checked
 * for their effect on the open transaction and on the event queue.
 */
package com.ibm.ccd.console.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.console.attrCollection.AttrCollectionConsole;
import com.ibm.ccd.console.common.AbstractConsole;
import com.ibm.ccd.console.user.UserConsole;
import com.ibm.ccd.common.jspTools.TableBean;

/** Consoles on H2: the role console's search, sort and page over roles made for the test, and console actions. */
public class RoleConsoleTest
{
    /** A request answering only its parameters (and attributes). */
    static HttpServletRequest request(final Map params)
    {
        // Attributes live in a map per request, so setAttribute followed by getAttribute
        // round-trips. Every other servlet method answers null, so console code that asks for
        // headers or sessions sees null.
        final Map attrs = new HashMap();
        return (HttpServletRequest) Proxy.newProxyInstance(RoleConsoleTest.class.getClassLoader(),
            new Class[] { HttpServletRequest.class }, (p, m, a) -> {
                switch (m.getName())
                {
                    case "getParameter": return params.get(a[0]);
                    // Each parameter holds a single string, so getParameterValues wraps it in a
                    // one-element array; an absent name gives null.
                    case "getParameterValues": return params.containsKey(a[0]) ? new String[] { (String) params.get(a[0]) } : null;
                    case "getAttribute": return attrs.get(a[0]);
                    case "setAttribute": attrs.put(a[0], a[1]); return null;
                    case "getParameterNames": return java.util.Collections.enumeration(params.keySet());
                    case "getParameterMap": return params;
                    default: return null;
                }
            });
    }

    /** A page writer into a string. */
    static class Out extends JspWriter
    {
        /**
         * Every print and write goes straight into this StringWriter, and the test reads the whole
         * page from w after display. Nothing is buffered, which is why clear and flush are empty
         * and getRemaining is 0.
         */
        final StringWriter w = new StringWriter();
        Out() { super(8192, true); }
        public void write(char[] b, int o, int l) { w.write(b, o, l); }
        /**
         * String.valueOf turns a null string into the text null instead of throwing.
         */
        public void print(String s) { w.write(String.valueOf(s)); }
        public void newLine() { w.write("\n"); }
        public void print(boolean b) { print("" + b); } public void print(char c) { print("" + c); }
        public void print(int i) { print("" + i); } public void print(long l) { print("" + l); }
        public void print(float f) { print("" + f); } public void print(double d) { print("" + d); }
        public void print(char[] s) { print(new String(s)); } public void print(Object o) { print("" + o); }
        public void println() { newLine(); } public void println(boolean x) { print(x); newLine(); }
        public void println(char x) { print(x); newLine(); } public void println(int x) { print(x); newLine(); }
        public void println(long x) { print(x); newLine(); } public void println(float x) { print(x); newLine(); }
        public void println(double x) { print(x); newLine(); } public void println(char[] x) { print(x); newLine(); }
        public void println(String x) { print(x); newLine(); } public void println(Object x) { print(x); newLine(); }
        public void clear() {} public void clearBuffer() {} public void flush() {} public void close() {}
        public int getRemaining() { return 0; }
    }

    @Test
    public void searchSortAndLastPage() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // The nanosecond-based prefix keeps this run's role names apart from roles left by earlier
        // runs, so the search below matches only these 22.
        String prefix = "rc" + System.nanoTime() % 1000000000L + "_";
        ctx.getDBContext().useTransaction();
        for (int i = 0; i < 22; i++)
            ctx.getSecurityContext().addRole(prefix + (i < 10 ? "0" : "") + i, "test role");
        ctx.getDBContext().commit();

        Map params = new HashMap();
        params.put(AbstractConsole.SEARCH_COLUMN_PARAM, "21"); // role name
        params.put(AbstractConsole.SEARCH_PREDICATE_PARAM, "BEGINS_WITH");
        params.put(AbstractConsole.SEARCH_STRING_PARAM, prefix);
        params.put(TableBean.SORT_COLUMN_PARAM, "1");
        params.put(TableBean.SORT_ORDER_PARAM, "1");
        // With 22 matches sorted descending (21, 20, … 01, 00), rows 20 and 21 hold the names
        // ending 01 and 00.
        params.put(TableBean.START_ROW_PARAM, "20");
        Out out = new Out();
        RoleConsole console = new RoleConsole(ctx, request(params), out, 0);
        console.initialize();
        // getSortedIds holds every match, not only the rows shown on the page.
        assertEquals(22, console.getSortedIds().length);
        console.display();
        String html = out.w.toString();
        // names descending: the last page holds the two smallest, 01 before 00
        int i01 = html.indexOf(prefix + "01"), i00 = html.indexOf(prefix + "00");
        assertTrue(html, i01 > 0 && i00 > i01);
        // The name ending 02 sits at row 19, before the start row, so it must not be on this page.
        assertEquals(-1, html.indexOf(prefix + "02"));

        // a start row past the end shows the last page; a negated search leaves the roles out
        params.put(TableBean.START_ROW_PARAM, "500");
        out = new Out();
        console = new RoleConsole(ctx, request(params), out, 0);
        console.initialize();
        console.display();
        // Start row 500 is past the 22 matches, yet the page still shows prefix00, the last row.
        assertTrue(out.w.toString().indexOf(prefix + "00") > 0);
        params.put(AbstractConsole.SEARCH_NEGATE_PARAM, "on");
        console = new RoleConsole(ctx, request(params), new Out(), 0);
        console.initialize();
        int[] others = console.getSortedIds();
        // The negated search must still match some role outside this run's prefix, or the name
        // check below would prove nothing.
        assertTrue(others.length > 0);
        String names = "";
        for (int id : others)
            names += com.ibm.ccd.common.gendb.GenSecRolRoleTable.getById(ctx, id).getRoleName() + ",";
        assertEquals(-1, names.indexOf(prefix));
    }

    @Test
    public void tableSortKeepsHeaderRowsInPlaceAndNumbersBeforeText() throws Exception
    {
        // The table has one column, Name, and gets no request; sort column 0 is made sortable and
        // chosen next.
        TableBean tb = new TableBean(null, AustinContext.getInitializedContext("trigo", "Admin"), 0, null, 1,
                                     new String[] { "Name" }, null);
        tb.setSortColumns(new boolean[] { true });
        tb.setSortColumn(0);
        // 1x is text among numbers, and 9 and 10 should sort by value, so 9 comes before 10
        // although 10 comes first as text.
        for (String s : new String[] { "10", "1x", "9" })
            tb.addRow(new String[] { "<b>" + s + "</b>" });
        // The header row splits the rows into two groups; rows after it are sorted only among
        // themselves, so a and b stay below Group.
        tb.addHeader(new String[] { "<b>Group</b>" });
        for (String s : new String[] { "b", "a" })
            tb.addRow(new String[] { "<b>" + s + "</b>" });
        String html = tb.displayTable();
        int last = -1;
        // Expected order: the numbers by value, then the text 1x, then the header in place, then
        // the second group sorted as a, b.
        for (String s : new String[] { "9", "10", "1x", "Group", "a", "b" })
        {
            int at = html.indexOf("<b>" + s + "</b>");
            // The message carries the whole HTML so a failure shows the actual order.
            assertTrue(s + " " + html, at > last);
            last = at;
        }
    }

    @Test
    public void deleteWithNoAttributeCollectionCheckedEndsItsTransaction() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        Map params = new HashMap();
        // The del action is given with no attribute collection checked, so there is nothing to
        // delete.
        params.put("doit", "del");
        new AttrCollectionConsole(ctx, request(params), new Out(), 0).initialize();
        // false shows the transaction the delete path opened was ended even though nothing was
        // deleted.
        assertFalse(ctx.getDBContext().inTransaction());
    }

    @Test
    public void enablingAnUnknownUserQueuesNoEnabledEvent() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = "nobody" + System.nanoTime();
        Map params = new HashMap();
        params.put("doit", "enable_user");
        // The id is taken to name no user, and the name is unique per run, so the event query
        // below can only match this attempt.
        params.put("userIDField", "999999");
        params.put("userNameField", name);
        new UserConsole(ctx, request(params), new Out(), 0).initialize();
        // -1 is the fallback passed to queryInt; COUNT(*) always yields a row, so 0 means no
        // queued event carries this name as its parameters.
        assertEquals(0, DbUtils.queryInt(ctx, "SELECT COUNT(*) FROM tevt_que_queue WHERE que_params = ?", new Object[] { name }, -1));
    }
}
