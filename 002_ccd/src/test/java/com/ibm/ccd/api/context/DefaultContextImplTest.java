/*
 * Builds fixtures through the core library (AustinContext and its managers) for company "trigo",
 * then reads and changes them only through the public API of a DefaultContextImpl. The item test
 * gives every container a fresh name prefix, so repeated runs against the same database do not
 * clash with specs, catalogs or tables left by earlier runs. The static main does nothing as a
 * test; it is the class that the APIRunner test runs.
 */
package com.ibm.ccd.api.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.ibm.ccd.api.search.SearchQueryImpl;
import com.ibm.ccd.api.ui.APIRunner;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IMutableLookupTable;
import com.ibm.ccd.element.interfaces.IMutableNode;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.exceptions.PIMAuthenticationException;
import com.ibm.pim.exceptions.PIMValidationException;
import com.ibm.pim.interfaces.catalog.Catalog;
import com.ibm.pim.interfaces.context.Context;
import com.ibm.pim.interfaces.item.Item;
import com.ibm.pim.interfaces.lookuptable.LookupTable;
import com.ibm.pim.interfaces.search.SearchQuery;
import com.ibm.pim.interfaces.search.SearchResultSet;
import com.ibm.pim.interfaces.specnode.SpecNode;
import com.ibm.pim.interfaces.userdefinedlogs.UserDefinedLog;
import com.ibm.pim.interfaces.userdefinedlogs.UserDefinedLogEntry;

/** The public Java API on H2: log-in, managers, items with validation, search, logs, lookup tables, APIRunner. */
public class DefaultContextImplTest
{
    @Test
    public void wrongPasswordIsRefused() throws Exception
    {
        try
        {
            new DefaultContextImpl("Admin", "not-the-password", "trigo");
            fail("log-in with a wrong password");
        }
        catch (PIMAuthenticationException e)
        {
            // The refusal is a PIMAuthenticationException carrying exactly this message.
            assertEquals("Invalid credentials entered", e.getMessage());
        }
    }

    private static IMutableNode node(IMutableSpec spec, String path, int min)
    {
        // Each node is a single STRING of at most 40 characters; min 1 makes it required, and min
        // 0 makes it optional.
        IMutableNode node = spec.newNode(path);
        node.addToAttributeValues("MIN_OCCURRENCE", "" + min);
        node.addToAttributeValues("MAX_OCCURRENCE", "1");
        node.addToAttributeValues("TYPE", "STRING");
        node.addToAttributeValues("MAXLENGTH", "40");
        return node;
    }

    /**
     * Inserts a spec with a key node and an optional second node, commits it, and returns it as
     * read back by name. Calling useTransaction after the commit puts the context back into a
     * transaction for the writes that follow.
     */
    private static ISpec spec(AustinContext ctx, String name, String type, String key, String other, int otherMin)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType(type);
        node(spec, name + "/" + key, 1);
        if (other != null)
            node(spec, name + "/" + other, otherMin);
        spec.setPrimaryKeyAttributePath(name + "/" + key);
        spec.toDB(DatabaseActionEnum.INSERT);
        ctx.getDBContext().commit();
        ctx.getDBContext().useTransaction();
        return ctx.getCatalogMgr().getSpecByName(name, ctx.getCompanyId());
    }

    /** A catalog (spec id + required name, hierarchy) and a lookup table made through the core library. */
    private static void makeContainers(String n)
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        ctx.getDBContext().useTransaction();
        // The item spec's name node has min 1, so an item without a name fails validation later.
        // The hierarchy spec has only its key, and the lookup spec has key plus an optional val.
        ISpec itemSpec = spec(ctx, n + "S", "PRIMARY_SPEC", "id", "name", 1);
        ISpec treeSpec = spec(ctx, n + "H", "PRIMARY_SPEC", "code", null, 0);
        ISpec lkpSpec = spec(ctx, n + "L", "LKP_SPEC", "key", "val", 0);
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(n + "Tree", "CATEGORY_TREE", treeSpec,
            treeSpec.getINode(n + "H/code"), treeSpec.getINode(n + "H/code"), 1);
        ctr.toDB(0, null);
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName(n + "Ctg");
        ctg.setSpec(itemSpec);
        ctg.setPrimaryCategoryTree(ctr);
        ctg.setObjectGroupId(1);
        ctg.setDisplayAttribute(itemSpec.getINode(n + "S/name"));
        ctg.toDB(DatabaseActionEnum.INSERT);
        ctx.getLkpMgr().newLookupTable(n + "Lkp", lkpSpec, "SINGLE_STRING");
        // The new table is committed before it is fetched by name as a mutable table to add its
        // row.
        ctx.getDBContext().commit();
        ctx.getDBContext().useTransaction();
        IMutableLookupTable lkp = ctx.getLkpMgr().getMutableByName(n + "Lkp");
        // Adds the table's only row, key "US", which the test later expects as the sole entry.
        lkp.addRow("US", new String[] { "United States" }, false);
        ctx.getDBContext().commit();
    }

    @Test
    public void itemIsValidatedSavedFoundAndLogged() throws Exception
    {
        // The prefix is at most nine digits of nanoTime; for example, 1234567890123 gives
        // "api567890123".
        String n = "api" + System.nanoTime() % 1000000000L;
        makeContainers(n);
        Context c = new DefaultContextImpl("Admin", "admin", "trigo");

        Catalog cat = c.getCatalogManager().getCatalogByName(n + "Ctg");
        assertEquals(n + "Tree", cat.getPrimaryHierarchy().getDisplayName());
        assertEquals(n + "Tree", c.getHierarchyManager().getHierarchyByName(n + "Tree").getDisplayName());
        SpecNode name = c.getSpecManager().getSpecByName(n + "S").getSpecNodeByPath(n + "S/name");
        assertEquals(1, name.getMinOccurrence());
        assertFalse(name.isPrimaryKey());
        // the required node attributes of a primary spec come from etc/default/specnodeattributes.xml
        assertFalse(name.getSpecNodeRequiredAttributes().isEmpty());

        Item item = cat.createItem();
        item.setAttribute(n + "S/id", "K1");
        // The item is invalid because the required name is unset.
        assertFalse(item.isValid());
        c.startTransaction();
        try
        {
            item.save();
            fail("saved without its required name");
        }
        catch (PIMValidationException e)
        {
            // Rolling back after the failed save leaves the context with no transaction open,
            // which the next assertion checks.
            c.rollback();
            assertEquals(1, item.getValidationErrors().getGlobalErrorCount());
            // The error path has a leading slash, unlike the path given to setAttribute.
            assertEquals("/" + n + "S/name", item.getValidationErrors().getGlobalErrors()[0].getAttributePath());
        }
        assertFalse(c.inTransaction());
        // An item that was never saved can still be deleted without an exception.
        Item unsaved = cat.createItem();
        assertFalse(unsaved.isValid());
        unsaved.delete();
        item.setAttribute(n + "S/name", "First");
        c.startTransaction();
        // With the name set, the save passes validation and the commit stores the item.
        item.save();
        c.commit();

        Item saved = cat.getItemByPrimaryKey("K1");
        assertEquals("First", saved.getAttribute(n + "S/name"));
        SearchQuery query = c.getSearchManager()
            .getSearchQuery("select item from catalog('" + n + "Ctg') where {" + n + "S/name} == \"First\"");
        SearchResultSet rs = query.execute();
        // size counts the rows before any are read; the cursor starts before the first row, so
        // next must be called before getItem reads column 1.
        assertEquals(1, rs.size());
        assertTrue(rs.next());
        assertEquals("K1", rs.getItem(1).getPrimaryKey());
        // Only the condition after "where" is returned, with the select and catalog parts removed.
        assertEquals("{x} == 1", ((SearchQueryImpl) query).validateAndStripQueryString("select item from catalog('ab') where {x} == 1"));

        c.startTransaction();
        UserDefinedLog log = c.getUserDefinedLogManager().createUserDefinedLog(cat, n + "Log", false);
        // The entry is attached to the root category of the catalog's primary hierarchy and is
        // stored by save inside the open transaction.
        log.createLogEntry(cat.getPrimaryHierarchy().getRootCategory(), saved, "checked").save();
        c.commit();
        UserDefinedLog read = c.getUserDefinedLogManager().getUserDefinedLogByName(cat, n + "Log");
        assertEquals(1, read.getLogEntries().size());
        // getLogEntry returns the saved item's entries, and the first one holds the text written
        // above.
        assertEquals("checked", ((UserDefinedLogEntry) read.getLogEntry(saved).iterator().next()).getValue());

        LookupTable lkp = c.getLookupTableManager().getLookupTableByName(n + "Lkp");
        assertNotNull(lkp.getLookupTableEntryByKey("US"));
        assertEquals(1, lkp.getAllLookupTableEntrys().size());
    }

    public static void main(String[] args)
    {
        // APIRunner runs this main, so its line is expected in the output file.
        System.out.println("ran with " + args[0]);
    }

    @Test
    public void apiRunnerRunsAClassMainIntoTheOutputFile() throws Exception
    {
        File out = File.createTempFile("apirunner", ".log");
        // The assertion right after the constructor relies on the run having ended and written its
        // output to the -o file by then.
        new APIRunner(new String[] { "-o=" + out.getPath(), DefaultContextImplTest.class.getName(), "x=1" });
        // trim removes the line break that println adds.
        assertEquals("ran with x=1", new String(Files.readAllBytes(out.toPath())).trim());
        out.delete();
    }
}
