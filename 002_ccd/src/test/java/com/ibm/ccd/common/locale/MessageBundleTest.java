/*
 * Tests message lookup in the US English bundle. They cover argument formatting, the placeholder
 * text for an unknown id, and a locale without files falling back to the same bundle object. They
 * also check that every int id in ResourceList resolves to real text, except LAST_MESSAGE and the
 * PAGE_ ids. The PAGE_ ids are checked through getPage instead.
 */
package com.ibm.ccd.common.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;

/** Message lookup over locale/en_US/lang.xml, by the ids of ResourceList. */
public class MessageBundleTest
{
    /**
     * JUnit builds a new test instance for each test method, so this lookup runs once per test;
     * the assertSame below expects it to return the one shared object.
     */
    private final MessageBundle en = MessageBundle.getBundle(Locale.US);

    @Test
    public void messageTakesItsArguments()
    {
        assertEquals("Zip path: a.zip, 3",
                     en.getMessage(ResourceList.AUSTINBEANS_INFO_ZIP_PATH, new Object[] {"a.zip", Integer.valueOf(3)}));
        // an error gives its long description; an unknown id says so instead of failing
        assertEquals("An error has occurred in the application.", en.getMessage(ResourceList.GENERIC_ERROR_MESSAGE, null));
        // The id -1 has no entry, so the lookup returns "[message -1]" instead of throwing; the
        // loop below treats that prefix as the sign of a missing entry.
        assertEquals("[message -1]", en.getMessage(-1, null));
    }

    @Test
    public void localeWithoutFilesFallsBackToEnglish()
    {
        assertSame(en, MessageBundle.getBundle(new Locale("de", "CH")));
        assertEquals("English (US)", en.getDescription());
    }

    @Test
    public void everyIdHasItsEntry() throws Exception
    {
        int n = 0;
        for (Field f : ResourceList.class.getFields()) {
            // Only public int constants are ids; LAST_MESSAGE is skipped and PAGE_ ids are looked
            // up through getPage rather than getMessage.
            if (f.getType() == int.class && !f.getName().equals("LAST_MESSAGE") && !f.getName().startsWith("PAGE_")) {
                assertFalse(f.getName(), en.getMessage(f.getInt(null), null).startsWith("[message "));
                n++;
            }
        }
        // Stops the loop from passing by checking nothing, for example if reflection found no
        // matching fields.
        assertTrue(n > 1000);
        // page ids give the URLs of the pages
        assertEquals("/utils/enterLogin.jsp", en.getPage(ResourceList.PAGE_OBJ_ENTER_LOGIN).getURL());
    }
}
