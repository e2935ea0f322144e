/*
 * Pins down small utility rules with fixed inputs and expected outputs. The rules covered are
 * integer parsing with defaults, id checks, HTML and SQL escaping, shifting dates for display, a
 * primitive int-keyed hash map, flattening attributes, a tokenizer that keeps empty tokens, and a
 * CSV parser. The tests are independent of one another.
 */
package com.ibm.ccd.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.ibm.ccd.common.context.common.DateContext;
import com.ibm.ccd.common.fastcollections.FastIntObjectHashMap;
import com.ibm.ccd.common.parsing.CSVParser;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.common.util.interfaces.IAttributes;

/** The rules the pages and services rest on: request values, escapes and the int-keyed map. */
public class CoreRulesTest
{
    @Test
    public void requestValuesFallBackToTheirDefaults()
    {
        assertEquals(42, StringUtils.checkInt(" 42 ", 7));
        // checkInt trims surrounding spaces. It returns the default when any non-digit remains, as
        // in 4x2, or when the input is null.
        assertEquals(7, StringUtils.checkInt("4x2", 7));
        assertEquals(7, StringUtils.checkInt(null, 7));
        assertEquals(Checks.CATALOG_ID_DEFAULT_VALUE, Checks.checkCatalogId(""));
        assertFalse(Checks.isCatalogIdValid(Checks.checkCatalogId("abc")));
        assertTrue(Checks.isItemIdValid(Checks.checkItemId("12")));
    }

    @Test
    public void escapesKeepMarkupAndSqlPatternsInert()
    {
        assertEquals("&lt;b a=&quot;1&quot;&gt;R&amp;D&#39;s", StringUtils.escapeForHTML("<b a=\"1\">R&D's"));
        assertEquals("", StringUtils.escapeForHTML((String) null));
        assertEquals("O''Neil", StringUtils.escapeSqlExact("O'Neil"));
        // escapeSqlSearch backslash-escapes a literal % or _, doubles a quote and turns the *
        // wildcard into %. So 50% o'f a_b* becomes 50\% o''f a\_b%.
        assertEquals("50\\% o''f a\\_b%", StringUtils.escapeSqlSearch("50% o'f a_b*"));
        assertFalse(StringUtils.checkValidChars("a/b"));
        assertTrue(StringUtils.checkValidChars("ab c"));
    }

    @Test
    public void datesShiftToTheUsersTimeZoneAndAMissingOneStaysEmpty()
    {
        DateContext dc = new DateContext();
        // The offset is the configured timezone, or -8 when missing, plus 9. The assertion expects
        // the epoch shifted by exactly 9 hours, 9 × 3600000 ms, so the shift is measured from the
        // configured value.
        dc.setTimeDifference(StringUtils.checkInt(Configuration.getValue("timezone"), -8) + 9);
        assertEquals(9 * 3600000L, dc.addDateForDisplay(new Date(0)).getTime());
        assertEquals("", dc.formatJava4DBDateTime(dc.addDateForDisplay(null)));
    }

    @Test
    public void intKeyedMapGrowsAndRemoves()
    {
        FastIntObjectHashMap map = new FastIntObjectHashMap(2);
        // Keys step by 3 from -50 to 499: (499 + 50) / 3 + 1 = 184 keys, put into a map of
        // capacity 2, so it must grow many times. Removing key 1 (-50 + 17 × 3) leaves the 183
        // checked below.
        for (int i = -50; i < 500; i += 3) {
            map.put(i, "v" + i);
        }
        assertEquals("v-50", map.get(-50));
        assertEquals("v1", map.remove(1));
        assertNull(map.get(1));
        assertFalse(map.containsKey(1));
        assertTrue(map.containsKey(499));
        int[] keys = map.keys();
        Arrays.sort(keys);
        assertEquals(183, keys.length);
        assertArrayEquals(new int[] {-50, -47}, Arrays.copyOf(keys, 2));
    }

    @Test
    public void flattenedAttributesComeBackWithTheirDelimiters()
    {
        IAttributes at = new Attributes();
        at.setValue("name", "jordan");
        at.addToValues("name", "hacker|");
        at.setValue("bik::||e", "a\\b:|");
        at.setValues("cars", new java.util.ArrayList());
        // Keys and values containing |, : and backslash must survive a flatten and unflatten round
        // trip. A key holding an empty list must also come back, with size 0.
        IAttributes back = Attributes.unflatten(at.flatten());
        assertEquals(Arrays.asList("jordan", "hacker|"), back.getValues("name"));
        assertEquals(Arrays.asList("a\\b:|"), back.getValues("bik::||e"));
        assertEquals(0, back.getValues("cars").size());
        // Separator.split keeps the empty field between || and does not split on the escaped \|,
        // which stays in the third field with its backslash.
        assertEquals(Arrays.asList("a", "", "b\\|c"), Separator.split("a||b\\|c", "|"));
    }

    @Test
    public void tokenizerKeepsEmptyTokens()
    {
        // A leading delimiter yields an empty first token, so |a||b has four tokens: empty, a,
        // empty, b.
        AustinTokenizer tok = new AustinTokenizer("|a||b", '|');
        assertEquals(4, tok.countTokens());
        assertEquals("", tok.nextToken());
        assertEquals("a", tok.nextToken());
        assertEquals("", tok.nextToken());
    }

    @Test
    public void csvRecordsKeepQuotedDelimitersAndEmptyFields() throws Exception
    {
        // The second field is quoted, so its doubled quotes collapse to one and its comma and
        // newline stay inside the field. The CRLF ends the first record, and the last record has
        // no line terminator before the end of input.
        CSVParser p = new CSVParser(new java.io.StringReader("x,\"y \"\"q\"\",\n z\",,w\r\nlast"));
        assertArrayEquals(new String[] {"x", "y \"q\",\n z", "", "w"}, p.splitLine());
        assertArrayEquals(new String[] {"last"}, p.splitLine());
        assertNull(p.splitLine());
    }
}
