/*
 * Builds test data through the program's own catalog manager objects rather than through SQL: a
 * logged-in context, collision-free names, stored specs, a category tree, a catalog with two
 * items, and imported environment XML. catalogWithTwoItems composes the others: it stores two
 * specs, then a tree that uses one of them, then a catalog that uses the other spec and the tree,
 * and then saves items through save. Each stored object must be inserted before another object
 * refers to it. save wraps each item write in its own transaction on the context's database
 * connection.
 */
package com.ibm.ccd.content.common;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.envexpimp.common.EnvObjectContainer;
import com.ibm.ccd.envexpimp.interfaces.IEnvImporter;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

/** Test data made through the program's own objects, under unique names; not a test. */
public class ContentFixture
{
    /**
     * Shared by every caller and thread, so two unique calls in the same nanosecond still get
     * different suffixes.
     */
    private static final AtomicInteger s_seq = new AtomicInteger();

    /** trigo/Admin, logged in with the password as the log-in page does. */
    public static AustinContext login()
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // A refused log-in throws here, so tests stop before acting on an unauthenticated context.
        if (!ctx.getSecurityContext().validate("Admin", "admin", "trigo")) {
            throw new IllegalStateException("trigo/Admin refused");
        }
        return ctx;
    }

    public static String unique(String prefix)
    {
        // Example: prefix "Up", nanoTime 1295 (base 36 "zz") and counter value 1 give "Upzz1"; the
        // suffix holds only base-36 and decimal digits.
        return prefix + Long.toString(System.nanoTime(), 36) + s_seq.incrementAndGet();
    }

    /** A stored spec with one node per {name, TYPE, MIN_OCCURRENCE[, facet, value...]} row; the first is the key (a secondary spec has none). */
    public static IMutableSpec spec(AustinContext ctx, String name, String type, String[][] nodes)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType(type);
        // Each row becomes the node name/row[0], with its TYPE and MIN_OCCURRENCE; MAX_OCCURRENCE
        // is always 1.
        for (int i = 0; i < nodes.length; i++) {
            String path = name + "/" + nodes[i][0];
            spec.newNode(path);
            spec.setAttrValueUsingPathAttr(path + "@TYPE", nodes[i][1]);
            spec.setAttrValueUsingPathAttr(path + "@MIN_OCCURRENCE", nodes[i][2]);
            spec.setAttrValueUsingPathAttr(path + "@MAX_OCCURRENCE", "1");
            // Facets come in name/value pairs from index 3; a trailing name with no value is
            // skipped, so {a, STRING, 0, F, V, G} sets F=V and ignores G.
            for (int j = 3; j + 1 < nodes[i].length; j += 2) {
                spec.setAttrValueUsingPathAttr(path + "@" + nodes[i][j], nodes[i][j + 1]);
            }
        }
        // The key is always the first row's node, so a non-secondary spec needs at least one row.
        if (!"SECONDARY_SPEC".equals(type)) {
            spec.setPrimaryKeyAttributePath(name + "/" + nodes[0][0]);
        }
        // The spec is inserted here so the tree and catalog built from it can refer to a stored
        // spec.
        spec.toDB(DatabaseActionEnum.INSERT);
        return spec;
    }

    /** A catalog (spec sku, title, price) on a tree Tools/Saws; items K0 "Saw 0" 10.5, K1 "Saw 1" 11.5 in Saws. */
    public static ICatalog catalogWithTwoItems(AustinContext ctx, String name)
    {
        IMutableSpec ps = spec(ctx, name + "P", "PRIMARY_SPEC",
                               new String[][] {{"sku", "STRING", "1"}, {"title", "STRING", "0"}, {"price", "NUMBER", "0"}});
        IMutableSpec hs = spec(ctx, name + "H", "PRIMARY_SPEC", new String[][] {{"code", "STRING", "1"}, {"label", "STRING", "0"}});
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(name + "T", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hs,
            hs.getINode(hs.getName() + "/label"), hs.getINode(hs.getName() + "/code"), 1);
        // The tree is stored once before categories are added, then saved again with the user id
        // once Tools and Saws exist.
        ctr.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        ctr.newCategory("Tools", "");
        // The parent is named by its code, so Tools must be created before Saws.
        ctr.newCategory("Saws", "Tools");
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName(name);
        ctg.setSpec(ps);
        ctg.setPrimaryCategoryTree(ctr);
        ctg.toDB(DatabaseActionEnum.INSERT);
        for (int i = 0; i < 2; i++) {
            // The price is built as "1" + i + ".5", giving "10.5" for K0 and "11.5" for K1.
            IItem item = newItem(ctg, "K" + i, "Saw " + i, "1" + i + ".5");
            // The category path starts with the tree name and uses "/" as separator.
            item.addToCategoryMap(ctr.getCategoryByPath(ctr.getName() + "/Tools/Saws", "/"));
            EntryValidationErrors errors = save(ctx, item);
            // Validation problems come back in errors rather than as exceptions, so they are
            // checked here to stop the fixture on a failed item.
            if (errors.hasErrors()) {
                throw new IllegalStateException(errors.toString());
            }
        }
        return ctg;
    }

    public static IItem newItem(ICatalog ctg, String sku, String title, String price)
    {
        String sp = ctg.getSpec().getName();
        IItem item = ctg.newItem();
        item.setPrimaryKey(sku);
        item.setGlobalAttribute(sp + "/sku", sku);
        // A null title leaves the optional title attribute unset; sku and price are always set.
        if (title != null) {
            item.setGlobalAttribute(sp + "/title", title);
        }
        item.setGlobalAttribute(sp + "/price", price);
        return item;
    }

    /** Inserts (or saves as the action says) the item in a transaction, as the item pages do. */
    public static EntryValidationErrors save(AustinContext ctx, IItem item)
    {
        // Defaults to an insert with the data-entry save event.
        return save(ctx, item, DatabaseActionEnum.INSERT_ENUM, SaveEventTypeEnum.DATA_ENTRY_ENUM);
    }

    public static EntryValidationErrors save(AustinContext ctx, IItem item, DatabaseActionEnum action, SaveEventTypeEnum event)
    {
        EntryValidationErrors errors = new EntryValidationErrors();
        // The transaction is opened before toDB so the commit covers the write; commit runs
        // whatever errors were collected, and cleanUp in finally runs even when toDB throws.
        ctx.getDBContext().useTransaction();
        try {
            item.toDB(action, errors, event);
            ctx.getDBContext().commit();
        } finally {
            ctx.getDBContext().cleanUp();
        }
        return errors;
    }

    /** Imports the objects of the xml (the file of its type in an environment import) through the type's importer. */
    public static void importEnv(AustinContext ctx, IEnvImporter importer, String type, String xml) throws Exception
    {
        // File.createTempFile needs a prefix of at least three characters, so type must be that
        // long.
        File file = File.createTempFile(type, ".xml");
        try (FileWriter w = new FileWriter(file)) {
            // The XML declaration is added here, so callers pass only the document body.
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml + "\n");
        }
        // The container's type tells the importer which kind of objects the single file holds.
        EnvObjectContainer objs = new EnvObjectContainer();
        objs.setType(type);
        importer.importEnv(ctx, new ArrayList(Arrays.asList(file.getPath())), objs, new ExportImportLogger(ctx));
        file.delete();
    }
}
