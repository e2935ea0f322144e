package com.ibm.ccd.connectivity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.FeedTypeEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IMutableSpec;

/**
 * An item feed: a CSV file in the doc store read by the feed's import script, which checks each
 * row (the script functions that build and save items, buildCtgItem and saveCtgItem, are not in
 * the tree yet).
 */
public class DataImporterTest
{
    private static IMutableSpec spec(AustinContext ctx, String name, String... nodes)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType("PRIMARY_SPEC");
        spec.setCompanyId(ctx.getCompanyId());
        for (int i = 0; i < nodes.length; i++) {
            String path = name + "/" + nodes[i];
            spec.newNode(path);
            spec.setAttrValueUsingPathAttr(path + "@TYPE", "STRING");
            spec.setAttrValueUsingPathAttr(path + "@MIN_OCCURRENCE", i == 0 ? "1" : "0");
            spec.setAttrValueUsingPathAttr(path + "@MAX_OCCURRENCE", "1");
        }
        spec.setPrimaryKeyAttributePath(name + "/" + nodes[0]);
        spec.toDB(0);
        return spec;
    }

    @Test
    public void importsACsvFileIntoACatalog() throws Exception
    {
        String u = "F" + Long.toString(System.nanoTime(), 36);
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        IMutableSpec ps = spec(ctx, u + "P", "sku", "title");
        IMutableSpec hs = spec(ctx, u + "H", "code", "label");
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(u + "T", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hs,
            hs.getINode(hs.getName() + "/label"), hs.getINode(hs.getName() + "/code"), 1);
        ctr.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName(u);
        ctg.setSpec(ps);
        ctg.setPrimaryCategoryTree(ctr);
        ctg.toDB(0);

        ctx.getDocStoreMgr().create("/feed_files/" + u + ".csv").setContent("K1,Saw\nK2,\nK3,\"Drill, cordless\"\n");
        // the script gets the feed's data as "in"; rows it rejects go to "err"
        ctx.getDocStoreMgr().create("/scripts/import/" + u).setContent(
            "var n = 0;\n"
            + "forEachLn(in, line) {\n"
            + "  n = n + 1;\n"
            + "  if (parseCSV(line, 1) == \"\") { err.writeln(\"row \" + n + \": no title for \" + parseCSV(line, 0)); }\n"
            + "}\n");
        DataImporter importer = new DataImporter(ctx);
        String res = importer.importCatalog("Test", "/scripts/import/" + u, "", "/feed_files/" + u + ".csv",
            ctg, null, null, 6, "----", FeedTypeEnum.ITEM_FEED_ENUM, null);
        assertNotNull(res);
        assertEquals("row 2: no title for K2",
            ctx.getDocStoreMgr().get(importer.getDirPath() + "errors.out").getContent().trim());
    }
}
