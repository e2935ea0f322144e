/*
 * Loads every generated enum class by reflection from the directory of AdminSvcTypeEnum's class
 * file. It checks that each value is found again by its db name and its int value, that an unknown
 * db name gives null, and that localized enums resolve to distinct locale messages. The remaining
 * tests look up service types and script types by string and render a script-type drop-down. A
 * context is passed only where localized strings are involved.
 */
package com.ibm.ccd.common.enum_.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

/** The generated enums' lookups, which stored values, service types and drop-downs rest on. */
public class EnumLookupTest
{
    /**
     * Logged in once; the localized getStrValues, getEnumFromStrValue and newDropDown take it.
     */
    private static AustinContext ctx;

    @BeforeClass
    public static void logIn() throws Exception
    {
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
    }

    @Test
    public void everyEnumFindsEachOfItsValuesBack() throws Exception
    {
        // The class file's URI is turned into a File, so the gen package must be loaded from a
        // directory.
        File dir = new File(AdminSvcTypeEnum.class.getResource("AdminSvcTypeEnum.class").toURI()).getParentFile();
        int n = 0;
        for (String file : dir.list()) {
            if (!file.endsWith("Enum.class")) {
                continue;
            }
            Class c = Class.forName("com.ibm.ccd.common.enum_.gen." + file.replace(".class", ""));
            // dbNames, intValues and getEnums are parallel: index i of each describes the same
            // value, which the loop relies on.
            String[] dbNames = (String[]) c.getField("dbNames").get(null);
            int[] ints = (int[]) c.getField("intValues").get(null);
            Object[] enums = (Object[]) c.getMethod("getEnums").invoke(null);
            Method byDb = c.getMethod("getEnumFromDbName", String.class);
            Method byInt = c.getMethod("getEnumFromIntValue", int.class);
            assertEquals(c.getName(), dbNames.length, enums.length);
            for (int i = 0; i < enums.length; i++) {
                assertSame(c.getName() + " " + dbNames[i], enums[i], byDb.invoke(null, dbNames[i]));
                assertSame(c.getName() + " " + ints[i], enums[i], byInt.invoke(null, ints[i]));
            }
            assertNull(byDb.invoke(null, "NO_SUCH_VALUE"));
            // a localized enum's strings are messages of the locale files
            Field f = fieldOrNull(c, "strIndices");
            // Only an enum declaring a public strIndices field is treated as localized.
            if (null != f) {
                String[] strs = (String[]) c.getMethod("getStrValues", AustinContext.class).invoke(null, ctx);
                // Duplicate labels would shrink the set, so equal sizes mean every label differs.
                assertEquals(c.getName(), new HashSet(java.util.Arrays.asList(strs)).size(), strs.length);
                for (int i = 0; i < strs.length; i++) {
                    // A label beginning with "[message " is taken as a message the locale files do
                    // not supply.
                    assertFalse(c.getName() + " " + dbNames[i], strs[i].startsWith("[message "));
                }
            }
            n++;
        }
        // A lower bound on the enums found guards against the directory scan silently loading too
        // few classes.
        assertTrue(n > 90);
    }

    @Test
    public void stringValuesLeadBackToTheirEnum() throws Exception
    {
        // services compare svc_type with these strings
        assertSame(AdminSvcTypeEnum.SCHEDULER_ENUM, AdminSvcTypeEnum.getEnumFromStrValue("scheduler"));
        // The string lookup is case-sensitive: the upper-case form gives null.
        assertNull(AdminSvcTypeEnum.getEnumFromStrValue("SCHEDULER"));
        // Indexing the localized labels with the CATALOG int constant gives its label, which must
        // lead back to CATALOG_ENUM.
        String label = ScriptTypeEnum.getStrValues(ctx)[ScriptTypeEnum.CATALOG];
        assertSame(ScriptTypeEnum.CATALOG_ENUM, ScriptTypeEnum.getEnumFromStrValue(ctx, label));
        try {
            // Unlike the service-type lookup, the localized lookup throws AustinException for an
            // unknown label rather than returning null.
            ScriptTypeEnum.getEnumFromStrValue(ctx, "no such script type");
            fail("found an unknown script type");
        }
        catch (AustinException e) {
            // refused
        }
    }

    @Test
    public void dropDownOffersTheLabelsAndStoresTheDbNames()
    {
        String html = ScriptTypeEnum.newDropDown(ctx, "type", "CATALOG").toString();
        String label = ScriptTypeEnum.getStrValues(ctx)[ScriptTypeEnum.CATALOG];
        assertTrue(html, html.contains(label));
        // The option valued CATALOG, quoted or not, must carry selected, so the db name passed in
        // picks the chosen entry.
        assertTrue(html, html.matches("(?s).*value=\"?CATALOG\"?[^>]*selected.*"));
    }

    /**
     * Returns the public field, or null when the class has none of that name.
     */
    private static Field fieldOrNull(Class c, String name)
    {
        try {
            return c.getField(name);
        }
        catch (NoSuchFieldException e) {
            return null;
        }
    }
}
