/*
 * Runs import scripts against a real context and checks the items, categories and documents they
 * leave behind. The class setup saves a file spec, a primary spec, a hierarchy spec, a category
 * tree with the category Tools, a catalog on that tree, and a spec map. All names carry a per-run
 * suffix. The tests share this data through static fields and add their own rows under distinct
 * keys. Scripts run either directly through run, which captures the script's out writer, or
 * through DataImporter, whose outcome text the tests search for summaries and error-file paths.
 */
package com.ibm.ccd.common.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.FeedTypeEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.SpecEntryType;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.gendb.GenCtgCceCtlgCtlgExport;
import com.ibm.ccd.connectivity.common.DataImporter;
import com.ibm.ccd.content.common.CatalogToCatalogExport;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IMutableSpec;

/**
 * The item, category and parser functions of the scripts an import runs: a script that builds and
 * saves an item, the default script GenerateImportScript makes for a saved file spec run by
 * DataImporter on a CSV file, the other feed types' scripts (category tree, item-to-category map,
 * images) run by DataImporter, and the parsers' rules. Data of its own under unique names: a file spec (sku, title, price, a date
 * read as yyyy-MM-dd, a category path), a catalog on a tree with the category Tools, and the
 * spec map of the file's columns to the catalog's attributes.
 */
public class ImportScriptTest
{
    private static AustinContext ctx;
    /**
     * Base-36 nanoTime suffix appended to every saved name and doc store path, so repeated runs do
     * not clash with specs, catalogs or files saved by earlier runs.
     */
    private static String sfx;
    private static ICatalog ctg;
    private static ISpecMap specMap;
    private static IMutableSpec fileSpec;
    private static ICategoryTree tree;
    private static IMutableSpec hierSpec;

    /**
     * Builds an unsaved spec from node rows of the form {name, type, attribute, value, attribute,
     * value...}. For example, {"added", "DATE", "DATE_FORMAT", "yyyy-MM-dd"} sets the TYPE and
     * DATE_FORMAT attributes of the node added.
     */
    private static IMutableSpec spec(String name, String type, String[][] nodes)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType(type);
        for (int i = 0; i < nodes.length; i++) {
            String path = name + "/" + nodes[i][0];
            spec.newNode(path);
            spec.setAttrValueUsingPathAttr(path + "@TYPE", nodes[i][1]);
            // The first node is required and all others optional; each node holds at most one
            // value.
            spec.setAttrValueUsingPathAttr(path + "@MIN_OCCURRENCE", i == 0 ? "1" : "0");
            spec.setAttrValueUsingPathAttr(path + "@MAX_OCCURRENCE", "1");
            // Reads attribute-name/value pairs after the type; the j + 1 bound drops an unpaired
            // trailing element instead of reading past the row.
            for (int j = 2; j + 1 < nodes[i].length; j += 2) {
                spec.setAttrValueUsingPathAttr(path + "@" + nodes[i][j], nodes[i][j + 1]);
            }
        }
        // A file spec gets no primary key; other specs use their first node, sku or code here, as
        // the key that getEntryByPrimaryKey looks items up by.
        if (!"FILE_SPEC".equals(type)) {
            spec.setPrimaryKeyAttributePath(name + "/" + nodes[0][0]);
        }
        return spec;
    }

    @BeforeClass
    public static void makeCatalog() throws Exception
    {
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        sfx = Long.toString(System.nanoTime(), 36);
        // Everything saved from here to the commit at the end of setup goes in one transaction, so
        // the later objects can refer to the ids of the earlier ones.
        ctx.getDBContext().useTransaction();
        fileSpec = spec("IsF" + sfx, "FILE_SPEC", new String[][] {{"sku", "STRING"}, {"title", "STRING"},
            {"price", "NUMBER"}, {"added", "DATE", "DATE_FORMAT", "yyyy-MM-dd"}, {"cat", "CATEGORY", "CATEGORY_DELIMITER", "/"}});
        fileSpec.setAttributeValue("FILE_TYPE", "D");
        fileSpec.setAttributeValue("DELIMITER", ",");
        // The data files the tests write start with a header line, which IGNORE_HEADER keeps from
        // being counted as an item.
        fileSpec.setAttributeValue("IGNORE_HEADER", "1");
        // Saving the file spec also produces the default import script that the CSV tests read
        // from /scripts/ctg_import/ followed by the spec's name.
        fileSpec.toDB(DatabaseActionEnum.INSERT);
        // The catalog spec has no category node and adds pic, which only the image feed fills; sku
        // is its primary key.
        IMutableSpec ps = spec("IsP" + sfx, "PRIMARY_SPEC", new String[][] {{"sku", "STRING"}, {"title", "STRING"},
            {"price", "NUMBER"}, {"added", "DATE"}, {"pic", "IMAGE"}});
        ps.toDB(DatabaseActionEnum.INSERT);
        IMutableSpec hs = spec("IsH" + sfx, "PRIMARY_SPEC", new String[][] {{"code", "STRING"}, {"label", "STRING"}});
        hs.toDB(DatabaseActionEnum.INSERT);
        hierSpec = hs;
        // The tree is built on the hierarchy spec, with label and code as its two named nodes; the
        // tree feed test shows code receiving each category's key.
        ICategoryTree ctr = tree = ctx.getCatalogMgr().newCategoryTree("IsT" + sfx, CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hs,
            hs.getINode(hs.getName() + "/label"), hs.getINode(hs.getName() + "/code"), 1);
        // The tree is saved before Tools is added and saved again afterwards, so the category is
        // stored under a tree that already exists in the database.
        ctr.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        ctr.newCategory("Tools", "");
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName("IsC" + sfx);
        ctg.setSpec(ps);
        ctg.setPrimaryCategoryTree(ctr);
        ctg.toDB(DatabaseActionEnum.INSERT);
        specMap = ctx.getCatalogMgr().newSpecMap(SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM.db, fileSpec, ps);
        specMap.setName("IsM" + sfx);
        ArrayList links = new ArrayList();
        // Only these four columns are mapped; the cat column reaches the item through the
        // generated script's category handling, and pic has no file column.
        String[] mapped = {"sku", "title", "price", "added"};
        for (int i = 0; i < mapped.length; i++) {
            Hashtable link = new Hashtable();
            // Each link is a Hashtable keyed by the SpecEntryType column names, with spec ids as
            // strings and entries as full spec-name paths.
            link.put(SpecEntryType.SRC_OBJECT_ID_ENUM.db, fileSpec.getId() + "");
            link.put(SpecEntryType.DST_OBJECT_ID_ENUM.db, ps.getId() + "");
            link.put(SpecEntryType.SRC_ENTRY_NAME_ENUM.db, fileSpec.getName() + "/" + mapped[i]);
            link.put(SpecEntryType.DST_ENTRY_NAME_ENUM.db, ps.getName() + "/" + mapped[i]);
            links.add(link);
        }
        specMap.setMap(links);
        specMap.toDB(DatabaseActionEnum.INSERT);
        ctx.getDBContext().commit();
    }

    /**
     * Compiles the script source and runs it with the given context map, after binding a
     * StringWriter as the script's out variable; returns everything the script wrote. The caller's
     * map is changed by the put.
     */
    private static String run(String src, HashMap hmContext) throws Exception
    {
        StringWriter out = new StringWriter();
        hmContext.put(ScriptContextEnum.OUT_ENUM.db, out);
        Script.getScript(ctx, new StringReader(src), false).run(ctx, hmContext);
        return out.toString();
    }

    /** "title|price|category paths" of the catalog's item, or null when there is none */
    private static String item(String sku)
    {
        // Reads the catalog again by name instead of using the ctg object, so the lookup goes
        // through the catalog manager to what the imports saved.
        IItem item = (IItem) ctx.getCatalogMgr().getCatalogByName(ctg.getName()).getEntryByPrimaryKey(sku);
        if (item == null) {
            return null;
        }
        String sp = ctg.getSpec().getName();
        // Price prints as its stored number, so a value given as 13 reads back as 13.0, and a
        // price never set prints as empty text.
        return item.getGlobalAttribute(sp + "/title") + "|" + item.getGlobalAttribute(sp + "/price") + "|"
            + item.getCategoryPaths("/", false);
    }

    @Test
    public void scriptBuildsAndSavesAnItem() throws Exception
    {
        String sp = ctg.getSpec().getName();
        // The script writes the result of saveCtgItem, and the test expects it to print as "null".
        // buildCategory creates Saws under the existing Tools category.
        assertEquals("null", run("var item = buildCtgItem(\"" + ctg.getName() + "\");\n"
            + "var attrs = [];\nattrs[\"" + sp + "/sku\"] = \"S1\";\nattrs[\"" + sp + "/title\"] = \"Saw\";\n"
            + "attrs[\"" + sp + "/price\"] = 12.5;\nitem.setCtgItemMappedAttribs(attrs);\n"
            + "var tree = getCategoryTreeByName(\"IsT" + sfx + "\");\n"
            + "item.mapCtgItemToCategory(tree.buildCategory(\"Tools/Saws\"), false, true);\n"
            + "out.write(item.saveCtgItem());", new HashMap()));
        assertEquals("Saw|12.5|[Tools/Saws]", item("S1"));
    }

    @Test
    public void csvImportThroughDataImporter() throws Exception
    {
        // the default script that saving the file spec generated
        String scriptPath = "/scripts/ctg_import/" + fileSpec.getName();
        String dataPath = "/feeds/is" + sfx + ".csv";
        // Data rows A1 to A4 sit on file rows 2 to 5 because the header is row 1. A1 is valid.
        // A2's date has a month and day out of range. A3's price is not a number. A4 has an empty
        // date and category.
        ctx.getDocStoreMgr().create(dataPath, false).setContent("sku,title,price,added,cat\n"
            + "A1,Hammer,12.5,2024-03-05,Tools/Hand\nA2,Saw,20,2024-13-40,Tools\nA3,Plane,oops,,Tools\nA4,Drill,99.9,,\n");
        // Commits so that the importer, which reads the data from the doc store by path, finds the
        // new document.
        ctx.getDBContext().commit();

        // The third argument is empty and no category tree is given. The category paths of the CSV
        // rows are resolved against the catalog's own primary tree.
        String res = new DataImporter(ctx).importCatalog("Test", scriptPath, "", dataPath, ctg, null, specMap, 6, "----",
            FeedTypeEnum.getEnumFromDbName("ITM"), null);
        // 4 lines; A2 (no such date) and A3 (price no number) are rejected, A1 and A4 added
        assertTrue(res, res.indexOf("Outcome summary items: 4, 2, 2,") >= 0);
        assertEquals("Hammer|12.5|[Tools/Hand]", item("A1"));
        assertNull(item("A2"));
        assertNull(item("A3"));
        assertEquals("Drill|99.9|[]", item("A4"));
        // the outcome links the rejected lines with their rows in the file
        String dir = res.substring(res.lastIndexOf("docstore_selected_path=") + 23, res.indexOf("error_lines.csv"));
        // The brackets make the final line break visible. Each rejected line is written as it was
        // read, after " (Row Number: n)" with its row in the file counted from the header.
        assertEquals("[ (Row Number: 3) A2,Saw,20,2024-13-40,Tools\n (Row Number: 4) A3,Plane,oops,,Tools\n]", "["
            + ctx.getDocStoreMgr().get("/" + java.net.URLDecoder.decode(dir, "UTF-8") + "error_lines.csv").getContent() + "]");
        IItem a1 = (IItem) ctx.getCatalogMgr().getCatalogByName(ctg.getName()).getEntryByPrimaryKey("A1");
        // The yyyy-MM-dd pattern from the file spec parses the column. The stored date is
        // formatted back in the database's day-month-year form.
        assertEquals("05-MAR-2024", ctx.getDateContext().formatJava4DBDate((java.util.Date) a1.getGlobalAttribute(ctg.getSpec().getName() + "/added")));

        // the key imported again updates the stored item
        ctx.getDocStoreMgr().get(dataPath).setContent("sku,title,price,added,cat\nA1,Claw hammer,13,,Tools/Hand\n");
        ctx.getDBContext().commit();
        res = new DataImporter(ctx).importCatalog("Test", scriptPath, "", dataPath, ctg, null, specMap, 6, "----",
            FeedTypeEnum.getEnumFromDbName("ITM"), null);
        assertTrue(res, res.indexOf("Outcome summary items: 1, 1, No, No, 1,") >= 0);
        assertEquals("Claw hammer|13.0|[Tools/Hand]", item("A1"));
    }

    @Test
    public void importSplitsCategoryPathsAtTheFileSpecsDelimiter() throws Exception
    {
        // the default script saving the file spec generates again, with the category column's delimiter
        String cat = fileSpec.getName() + "/cat@CATEGORY_DELIMITER";
        // Changing the category node's delimiter and saving the file spec again produces the
        // import script anew, now splitting category paths at ">".
        fileSpec.setAttrValueUsingPathAttr(cat, ">");
        fileSpec.toDB(DatabaseActionEnum.INSERT);
        try {
            String dataPath = "/feeds/isd" + sfx + ".csv";
            // Tools>Bench is read as two levels and stored as Bench under Tools; item prints it
            // with "/" as the path separator.
            ctx.getDocStoreMgr().create(dataPath, false).setContent("sku,title,price,added,cat\nB1,Vise,5,,Tools>Bench\n");
            ctx.getDBContext().commit();
            new DataImporter(ctx).importCatalog("Test", "/scripts/ctg_import/" + fileSpec.getName(), "", dataPath, ctg, null,
                specMap, 6, "----", FeedTypeEnum.getEnumFromDbName("ITM"), null);
            assertEquals("Vise|5.0|[Tools/Bench]", item("B1"));
        } finally {
            // Restored and saved again in finally, because the other CSV tests share the file spec
            // and JUnit runs the tests in no fixed order.
            fileSpec.setAttrValueUsingPathAttr(cat, "/");
            fileSpec.toDB(DatabaseActionEnum.INSERT);
        }
    }

    /** a feed's script, saved as DataImporter reads it, run on the data at a doc store path */
    private static String feed(String type, String script, String data, ICatalog c, ICategoryTree t) throws Exception
    {
        // The type appears in both paths, so each feed test writes its own script and data
        // documents.
        String scriptPath = "/scripts/import/is" + type + sfx;
        String dataPath = "/feeds/is" + type + sfx + ".csv";
        ctx.getDocStoreMgr().create(scriptPath, false).setContent(script);
        ctx.getDocStoreMgr().create(dataPath, false).setContent(data);
        ctx.getDBContext().commit();
        // The CSV tests use the spec map, but feeds pass none and leave all mapping to their
        // scripts. The "----" argument is the level separator that buildCategory splits paths at
        // in these feeds.
        return new DataImporter(ctx).importCatalog("Test", scriptPath, "", dataPath, c, t, null, 6, "----",
            FeedTypeEnum.getEnumFromDbName(type), null);
    }

    @Test
    public void categoryTreeFeedBuildsCategoriesFromRows() throws Exception
    {
        // A separate tree is used so that rows built here do not add categories to the shared tree
        // the catalog uses.
        ctx.getDBContext().useTransaction();
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree("IsR" + sfx, CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hierSpec,
            hierSpec.getINode(hierSpec.getName() + "/label"), hierSpec.getINode(hierSpec.getName() + "/code"), 1);
        ctr.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        ctx.getDBContext().commit();
        String h = hierSpec.getName();
        // rows: path (levels split by the feed's delimiter ----, each level a category's key), label;
        // the feed saves the tree the script built
        String res = feed("CTR", "in.nextLine();\nvar parser = newCSVParser(in);\nvar ctr = getCategoryTreeByName();\n"
            + "var bDone = false;\nwhile (!bDone) {\n  var attrs = parser.splitLine();\n  bDone = (null == attrs);\n"
            + "  if (!bDone) {\n    ctr.buildCategory(attrs[0]).setEntryAttrib(\"" + h + "/label\", attrs[1]);\n  }\n}\n",
            "path,label\nGarden,Garden yard\nGarden----Hoses,Hoses and reels\n", null, ctr);
        assertTrue(res, res.indexOf("Import complete: " + ctr.getName()) >= 0);
        IEntry hoses = ctx.getCatalogMgr().getCategoryTreeByName(ctr.getName()).getCategoryByPath("Garden/Hoses", "/");
        // The code node holds the level's key, so the category built from the Hoses level has code
        // Hoses and the label from its row.
        assertEquals("Hoses|Hoses and reels", hoses.getGlobalAttribute(h + "/code") + "|" + hoses.getGlobalAttribute(h + "/label"));
    }

    @Test
    public void itemToCategoryMapFeedMapsStoredItems() throws Exception
    {
        String sp = ctg.getSpec().getName();
        // M1 is saved with only sku and title set and no category; the feed then adds the mapping.
        run("var item = buildCtgItem(\"" + ctg.getName() + "\");\nvar attrs = [];\nattrs[\"" + sp + "/sku\"] = \"M1\";\n"
            + "attrs[\"" + sp + "/title\"] = \"Clamp\";\nitem.setCtgItemMappedAttribs(attrs);\nitem.saveCtgItem();", new HashMap());
        // rows: sku, category path; the item of the key is mapped and the new category saved with the tree
        String res = feed("ICM", "in.nextLine();\nvar parser = newCSVParser(in);\nvar ctr = getCategoryTreeByName();\n"
            + "var bDone = false;\nwhile (!bDone) {\n  var attrs = parser.splitLine();\n  bDone = (null == attrs);\n"
            + "  if (!bDone) {\n    var item = getEntryByPrimaryKey(ctg, attrs[0]);\n"
            + "    item.mapCtgItemToCategory(ctr.buildCategory(attrs[1]));\n    item.saveCtgItem();\n  }\n}\n",
            "sku,category\nM1,Tools----Clamps\n", ctg, tree);
        assertTrue(res, res.indexOf("Outcome summary items") >= 0);
        // The price stays unset, so it prints as empty text between the bars.
        assertEquals("Clamp||[Tools/Clamps]", item("M1"));
    }

    @Test
    public void imageFeedSetsItemImagesToDocStorePaths() throws Exception
    {
        String sp = ctg.getSpec().getName();
        // P1 is saved with no image; the feed fills pic later.
        run("var item = buildCtgItem(\"" + ctg.getName() + "\");\nvar attrs = [];\nattrs[\"" + sp + "/sku\"] = \"P1\";\n"
            + "item.setCtgItemMappedAttribs(attrs);\nitem.saveCtgItem();", new HashMap());
        String img = "/feeds/images" + sfx + "/p1.jpg";
        // Only the content is checked after the copy, so plain text stands in for the image bytes.
        ctx.getDocStoreMgr().create(img, false).setContent("PNG");
        // rows: sku, doc store path of the image; the image is copied under /images and the item's image
        // attribute (a .jpg or .gif path) points to it
        String res = feed("IMG", "in.nextLine();\nvar parser = newCSVParser(in);\n"
            + "var bDone = false;\nwhile (!bDone) {\n  var attrs = parser.splitLine();\n  bDone = (null == attrs);\n"
            + "  if (!bDone) {\n    var path = \"/images/" + sfx + "/\" + attrs[0] + \".jpg\";\n    getDocByPath(attrs[1]).copyDoc(path);\n"
            + "    var item = getEntryByPrimaryKey(ctg, attrs[0]);\n    item.setEntryAttrib(\"" + sp + "/pic\", path);\n    item.saveCtgItem();\n  }\n}\n",
            "sku,image\nP1," + img + "\n", ctg, null);
        assertTrue(res, res.indexOf("Outcome summary items") >= 0);
        IItem p1 = (IItem) ctx.getCatalogMgr().getCatalogByName(ctg.getName()).getEntryByPrimaryKey("P1");
        String copy = "/images/" + sfx + "/P1.jpg";
        assertEquals(copy + "|PNG", p1.getGlobalAttribute(sp + "/pic") + "|" + ctx.getDocStoreMgr().get(copy).getContent());
    }

    @Test
    public void catalogToCatalogScriptCopiesItems() throws Exception
    {
        // K1 gets a title and the Tools category in the source catalog. Its price is left unset
        // because the destination spec has no price node.
        run("var item = buildCtgItem(\"" + ctg.getName() + "\");\nvar attrs = [];\n"
            + "attrs[\"" + ctg.getSpec().getName() + "/sku\"] = \"K1\";\nattrs[\"" + ctg.getSpec().getName() + "/title\"] = \"Vise\";\n"
            + "item.setCtgItemMappedAttribs(attrs);\nitem.mapCtgItemToCategory(getCategoryTreeByName(\"" + tree.getName() + "\").buildCategory(\"Tools\"));\n"
            + "item.saveCtgItem();", new HashMap());
        ctx.getDBContext().useTransaction();
        IMutableSpec qs = spec("IsQ" + sfx, "PRIMARY_SPEC", new String[][] {{"sku", "STRING"}, {"title", "STRING"}});
        qs.toDB(DatabaseActionEnum.INSERT);
        ICatalog dst = ctx.getCatalogMgr().newCatalog();
        dst.setName("IsD" + sfx);
        dst.setSpec(qs);
        // The destination catalog uses the same tree, so K1's category path Tools can be kept in
        // the copy.
        dst.setPrimaryCategoryTree(tree);
        dst.toDB(DatabaseActionEnum.INSERT);
        ctx.getDBContext().commit();

        // the export with no script runs its default one, without a spec map: same-named attributes;
        // its job runs with the export_id parameter the scheduler passes
        CatalogToCatalogExport export = new CatalogToCatalogExport(ctx,
            new GenCtgCceCtlgCtlgExport(-1, ctx.getCompanyId(), "IsE" + sfx, ctg.getId(), dst.getId(), -1, -1, "", "", -1));
        ctx.getDBContext().useTransaction();
        // Inserting the record gives the export its id, which the job receives below.
        export.insert(ctx);
        ctx.getDBContext().commit();
        HashMap params = new HashMap();
        params.put("export_id", "" + export.getGenExport().getId());
        // The job is built with no arguments, as the scheduler builds it. It finds its export only
        // through the export_id entry in params.
        CatalogToCatalogExport job = new CatalogToCatalogExport();
        assertTrue(job.execute(ctx, params));
        IItem copy = (IItem) ctx.getCatalogMgr().getCatalogByName(dst.getName()).getEntryByPrimaryKey("K1");
        assertEquals("Vise|[Tools]", copy.getGlobalAttribute(qs.getName() + "/title") + "|" + copy.getCategoryPaths("/", false));
    }

    @Test
    public void parsersSplitRecordsAndCountLines() throws Exception
    {
        HashMap hm = new HashMap();
        // The input holds a header line, then one CSV record across two physical lines with a
        // trailing empty field, then a line delimited by "::", then nothing more.
        hm.put(ScriptContextEnum.IN_ENUM.db, new BufferedReader(new StringReader("head\na,\"b,\"\"c\"\"\nd\",\ne::f::::g\n")));
        // a quoted CSV field holds the delimiter, doubled quotes and a line break; the record is one row
        assertEquals("head|a|b,\"c\"\nd||2|a,\"b,\"\"c\"\"\nd\",|[e, f, , g]|3|null", run(
              "var h = in.nextLine();\nvar p = newCSVParser(in);\nvar r = p.splitLine();\n"
            + "out.write(h + \"|\" + r[0] + \"|\" + r[1] + \"|\" + r[2] + \"|\" + file_row_number + \"|\" + line);\n"
            + "var q = newDelimParser(in, \"::\");\nr = q.splitLine();\n"
            + "out.write(\"|[\" + r[0] + \", \" + r[1] + \", \" + r[2] + \", \" + r[3] + \"]|\" + file_row_number + \"|\" + q.splitLine());", hm));
        // a date in the spec's pattern is written as attribute values are read; a wrong one throws
        assertEquals("05-MAR-2024 00:00:00|caught|", run("out.write(reformatDate(\"2024-03-05\", \"yyyy-MM-dd\"));\n"
            + "var e = null;\ncatchError(e) { reformatDate(\"2024-02-30\", \"yyyy-MM-dd\"); }\n"
            + "out.write((e != null ? \"|caught|\" : \"|missed|\") + reformatDate(\"\", \"yyyy-MM-dd\"));", new HashMap()));
    }
}
