/*
 * Exercises the content layer on H2 through ContentFixture. Most tests log in and build a uniquely
 * named catalog whose items K0 and K1 are filed under Tools/Saws in its primary category tree.
 * They then edit, version, map, validate, export or delete, and check the outcome from a fresh
 * login so objects cached in the first session cannot hide what was stored. Writes that do not go
 * through the fixture's save helper are wrapped in useTransaction, commit and cleanUp on the
 * context's DBContext. Several checks read the event queue or attribute tables directly with
 * DbUtils.queryInt to show what reached the database.
 */
package com.ibm.ccd.content.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICategoryTreeMap;
import com.ibm.ccd.common.script.ScriptOperationsSearch;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.content.interfaces.IMutableLookupTable;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.common.gendb.GenCtgCceCtlgCtlgExport;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.element.common.WorkEntry;

/** Catalogs, items, category trees, lookup tables and catalog views on H2, as trigo/Admin. */
public class CatalogJobsTest
{
    @Test
    public void catalogWithTwoItemsInACategoryIsReadBackInAnotherSession()
    {
        // A unique name keeps runs apart in the shared database; the fixture gets its own login,
        // so the read below goes through a second session.
        String name = ContentFixture.unique("Ctg");
        ContentFixture.catalogWithTwoItems(ContentFixture.login(), name);

        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(name);
        String sp = ctg.getSpec().getName();
        // The key is mapped to the item id, which then loads the item; K1 was stored with title
        // Saw 1 and price 11.5.
        IItem item = ctg.getItemById(ctg.getItemIdByPrimaryKey("K1"));
        assertEquals(Arrays.asList("Saw 1"), item.getAttributeValuesUsingPath(sp + "/title"));
        // Comparing the string form keeps the check independent of the numeric type the price is
        // read back as.
        assertEquals("11.5", String.valueOf(item.getAttributeValuesUsingPath(sp + "/price").get(0)));
        ICategoryTree ctr = ctg.getPrimaryCategoryTree();
        int saws = ctr.getCategoryIdByPath(ctr.getName() + "/Tools/Saws", "/");
        // Yields the category's id only when K1 has exactly one category in the primary tree and
        // -1 otherwise, so an extra category fails the check.
        assertEquals(saws, item.getCategoriesForCategoryTreeId(ctr.getId()).size() == 1
            ? ((com.ibm.ccd.content.interfaces.ICategory) item.getCategoriesForCategoryTreeId(ctr.getId()).get(0)).getId() : -1);
        assertTrue(ctg.getItemSet(true).containsByPrimaryKey("K0"));
    }

    @Test
    public void itemsAreEditedAndDeletedAndThenTheirCatalog()
    {
        String name = ContentFixture.unique("Ctg");
        ContentFixture.catalogWithTwoItems(ContentFixture.login(), name);
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(name);
        String sp = ctg.getSpec().getName();
        IItem k0 = ctg.getItemById(ctg.getItemIdByPrimaryKey("K0"));
        // The title is changed in memory, then saved through the fixture as an UPDATE with a
        // data-entry event.
        k0.setGlobalAttribute(sp + "/title", "Renamed");
        ContentFixture.save(ctx, k0, DatabaseActionEnum.UPDATE_ENUM, SaveEventTypeEnum.DATA_ENTRY_ENUM);
        // A new login reloads the catalog, so the assertion sees the stored title and not the
        // in-memory one.
        ctx = ContentFixture.login();
        ctg = ctx.getCatalogMgr().getCatalogByName(name);
        assertEquals(Arrays.asList("Renamed"), ctg.getItemById(k0.getId()).getAttributeValuesUsingPath(sp + "/title"));

        for (int i = 0; i < 2; i++) {
            // Both items are deleted by key, K0 and K1, before the catalog itself.
            ContentFixture.save(ctx, ctg.getItemById(ctg.getItemIdByPrimaryKey("K" + i)), DatabaseActionEnum.DELETE_ENUM, SaveEventTypeEnum.DELETE_ENUM);
        }
        ctx = ContentFixture.login();
        ctg = ctx.getCatalogMgr().getCatalogByName(name);
        // -1 from getItemIdByPrimaryKey means no item has that key any more.
        assertEquals(-1, ctg.getItemIdByPrimaryKey("K0"));
        assertTrue(ctg.isEmpty());
        // The catalog delete only comes after the items are gone; the uniqueness test shows DELETE
        // throws while the catalog still has items.
        ctg.toDB(DatabaseActionEnum.DELETE);
        assertNull(ContentFixture.login().getCatalogMgr().getCatalogByName(name));
    }

    @Test
    public void aVersionKeepsTheValuesItemsHadBeforeIt()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Ctg"));
        String sp = ctg.getSpec().getName();
        // The summary entry at index 1 is held as first; reopening the catalog by that version id
        // must still show the old title.
        int first = ((GenCtgVerVersion) ctx.getCatalogMgr().getVersionSummaryForObject(ctg).get(1)).getId();
        ctx.getDBContext().useTransaction();
        // A BACKUP version is recorded in its own committed transaction before the rename.
        ctx.getCatalogMgr().insertNewVersion(ctg, "BACKUP", "before the rename");
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();
        IItem k0 = ctg.getItemById(ctg.getItemIdByPrimaryKey("K0"));
        k0.setGlobalAttribute(sp + "/title", "Renamed");
        ContentFixture.save(ctx, k0, DatabaseActionEnum.UPDATE_ENUM, SaveEventTypeEnum.DATA_ENTRY_ENUM);

        ICatalogMgr mgr = ContentFixture.login().getCatalogMgr();
        // The summary now lists three versions, including the BACKUP one.
        assertEquals(3, mgr.getVersionSummaryForObject(ctg).size());
        ICatalog old = mgr.getCatalogByIdVersion(ctg.getId(), first);
        // K0 read through version first still has Saw 0, while the current catalog gives Renamed.
        assertEquals(Arrays.asList("Saw 0"), old.getItemById(k0.getId()).getAttributeValuesUsingPath(sp + "/title"));
        assertEquals(Arrays.asList("Renamed"), mgr.getCatalogById(ctg.getId()).getItemById(k0.getId()).getAttributeValuesUsingPath(sp + "/title"));
    }

    @Test
    public void hierarchyMapJobPutsItemsInTheMappedCategories()
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Ccm");
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, name);
        ICategoryTree src = ctg.getPrimaryCategoryTree();
        IMutableSpec hs = (IMutableSpec) src.getSpec();
        // The destination tree reuses the source tree's spec and takes its label and code nodes as
        // the two nodes the tree needs.
        ICategoryTree dst = ctx.getCatalogMgr().newCategoryTree(name + "D", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hs,
            hs.getINode(hs.getName() + "/label"), hs.getINode(hs.getName() + "/code"), 1);
        // The tree is stored once before Blades is added and again after it.
        dst.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        ICategory blades = dst.newCategory("Blades", "");
        dst.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        // The destination tree is added to the catalog's tree list and the catalog updated, so the
        // job can file the catalog's items there.
        ctg.addToCategoryTreeList(dst);
        ctg.toDB(DatabaseActionEnum.UPDATE);
        ICategoryTreeMap map = src.getCategoryTreeMap(dst);
        // Source Tools/Saws is mapped to destination Blades, and the map is stored in its own
        // committed transaction.
        map.addMapping(src.getCategoryByPath(src.getName() + "/Tools/Saws", "/"), blades);
        ctx.getDBContext().useTransaction();
        map.toDB();
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();

        HashMap params = new HashMap();
        params.put("src_cat_tree_id", "" + src.getId());
        // With only the source tree id the job returns false; it runs once both ids are given.
        assertFalse(new CcmUpdateItems().execute(ctx, params));
        params.put("dst_cat_tree_id", "" + dst.getId());
        assertTrue(new CcmUpdateItems().execute(ctx, params));
        ICatalog again = ContentFixture.login().getCatalogMgr().getCatalogByName(name);
        for (int i = 0; i < 2; i++) {
            // Both items were under Saws, so each must end up with exactly one category in the
            // destination tree, the Integer id of Blades.
            assertEquals(Arrays.asList(Integer.valueOf(blades.getId())),
                         again.getItemById(again.getItemIdByPrimaryKey("K" + i)).getCategoryIdsForCategoryTreeId(dst.getId()));
        }
    }

    @Test
    public void categoryPathsAndDisplayPaths()
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Ctg");
        ICategoryTree ctr = ContentFixture.catalogWithTwoItems(ctx, name).getPrimaryCategoryTree();
        // An unknown path gives null rather than throwing.
        assertNull(ctr.getCategoryByPath(ctr.getName() + "/Tools/Nails", "/"));
        try {
            // The second argument is the parent path; Tools/Hammers does not exist, so an
            // AustinException is expected.
            ctr.newCategory("Nails", "Tools/Hammers");
            fail("a category under an unknown parent");
        } catch (AustinException expected) {
        }
        // the display path reads the labels of the category and its parents in this tree
        int saws = ctr.getCategoryIdByPath(ctr.getName() + "/Tools/Saws", "/");
        List paths = Category.getDisplayPaths(ctx, ctr, saws, 999999999);
        // Saws has a single parent chain, Tools, so one display path comes back.
        assertEquals(1, paths.size());
    }

    @Test
    public void catalogNamesAreUniqueAndUnknownOnesGiveNothing()
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Ctg");
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, name);
        // A second, unsaved catalog with the same name and spec as the stored one.
        ICatalog dup = ctx.getCatalogMgr().newCatalog();
        dup.setName(name);
        dup.setSpec(ctg.getSpec());
        try {
            // INSERT must throw for the duplicate name.
            dup.toDB(DatabaseActionEnum.INSERT);
            fail("a second catalog of the same name");
        } catch (AustinException expected) {
        }
        assertNull(ctx.getCatalogMgr().getCatalogByName(name + "-none"));
        try {
            // Deleting a catalog that still holds K0 and K1 must throw.
            ctg.toDB(DatabaseActionEnum.DELETE);
            fail("a catalog with items deleted");
        } catch (AustinException expected) {
        }
    }

    @Test
    public void itemValuesAreCheckedAgainstTheSpec()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Ctg"));
        // the key is required (min occurrence 1)
        IItem noKey = ctg.newItem();
        noKey.setGlobalAttribute(ctg.getSpec().getName() + "/title", "nameless");
        // The fixture's save returns the validation errors instead of throwing, so a missing key
        // shows up through hasErrors.
        assertTrue(ContentFixture.save(ctx, noKey).hasErrors());
        // a number node keeps no word: the save reports it
        assertTrue(ContentFixture.save(ctx, ContentFixture.newItem(ctg, "K8", "x", "cheap")).hasErrors());
        // a path the spec lacks is refused
        try {
            ContentFixture.newItem(ctg, "K9", "x", "1").setGlobalAttribute(ctg.getSpec().getName() + "/colour", "red");
            fail("a value for a node the spec lacks");
        } catch (AustinException expected) {
        }
        // K7 with a null title saves with no global errors, so the title is optional in the
        // fixture's spec.
        assertTrue(ContentFixture.save(ctx, ContentFixture.newItem(ctg, "K7", null, "7")).getGlobals().isEmpty());

        // a pattern and a length on the key
        String name = ContentFixture.unique("Pat");
        ICatalog pat = ctx.getCatalogMgr().newCatalog();
        pat.setName(name);
        // Each row is node name, type and minimum occurrence, then property name and value pairs:
        // sku must match K followed by digits and be at most 4 characters long.
        pat.setSpec(ContentFixture.spec(ctx, name, "PRIMARY_SPEC", new String[][] {
            {"sku", "STRING", "1", "PATTERN", "^K[0-9]+$", "MAXLENGTH", "4"}, {"title", "STRING", "0"}, {"price", "NUMBER", "0"}}));
        pat.toDB(DatabaseActionEnum.INSERT);
        // X1 breaks the pattern, K12345 matches it but has 6 characters against the limit of 4,
        // and K12 passes both.
        assertTrue(ContentFixture.save(ctx, ContentFixture.newItem(pat, "X1", null, "1")).hasErrors());
        assertTrue(ContentFixture.save(ctx, ContentFixture.newItem(pat, "K12345", null, "1")).hasErrors());
        assertFalse(ContentFixture.save(ctx, ContentFixture.newItem(pat, "K12", null, "1")).hasErrors());
    }

    @Test
    public void aNewItemWithTheKeyOfAStoredOneFindsItByItsUniqueKeys()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Unq"));
        // An unsaved item with key K0 is matched by its unique key values in the catalog's current
        // version and finds the stored K0.
        IEntry[] found = Item.getByUniqueKeysVersion(ctx, ContentFixture.newItem(ctg, "K0", null, "1"), ctg.getVersionId());
        assertEquals(1, found.length);
        assertEquals(ctg.getItemIdByPrimaryKey("K0"), found[0].getId());
    }

    @Test
    public void anEmptySelectionCountsNoItems()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Sel"));
        // The selection gets no ids added, so its id source has size 0.
        assertEquals(0, new StaticItemSelection(ctx, ctg, "none").getIdSource().size());
    }

    @Test
    public void lookupTableRowsAreStoredAndLookedUp()
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Lkp");
        // The lookup spec has a required string key and an optional rgb value.
        IMutableSpec spec = ContentFixture.spec(ctx, name + "S", "LKP_SPEC", new String[][] {{"key", "STRING", "1"}, {"rgb", "STRING", "0"}});
        IMutableLookupTable lkp = ctx.getLkpMgr().newLookupTable(name, spec, "STRING");
        ctx.getDBContext().useTransaction();
        // addRow returns a collection of problems, and an empty one means the row was taken.
        assertEquals(0, lkp.addRow("red", new String[] {"#f00"}, true).size());
        assertEquals(0, lkp.addRow("blue", new String[] {"#00f"}, true).size());
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();

        ILookupTable back = ContentFixture.login().getLkpMgr().getByName(name);
        // The keys come back as blue then red, not in the order they were added.
        assertArrayEquals(new String[] {"blue", "red"}, back.getKeys());
        assertArrayEquals(new String[] {"#f00"}, back.lookup("red"));
        // a lookup table is searched as the catalog behind it
        ICatalog rows = ctx.getCatalogMgr().getCatalogByName(name);
        // The search compares the rgb node: #00f ends with 0f, #f00 does not.
        IItemSet found = ScriptOperationsSearch.runSearch(ctx, rows, "{" + spec.getName() + "/rgb} endswith \"0f\"");
        assertTrue(found.containsByPrimaryKey("blue"));
        assertFalse(found.containsByPrimaryKey("red"));
        try {
            // A second lookup table with the same name must throw.
            ctx.getLkpMgr().newLookupTable(name, spec, "STRING");
            fail("a second lookup table of the same name");
        } catch (AustinException expected) {
        }
    }

    @Test
    public void catalogViewWithATabIsStoredAndFoundByName()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Ctg"));
        // The spec's DEFAULT_CORE_GROUP attribute gives the attribute group id that the holder and
        // the tab both use.
        int group = Integer.parseInt(ctg.getSpec().getAttributeValue("DEFAULT_CORE_GROUP"));
        HashMap holders = new HashMap();
        // Holders are keyed by the group id as a string.
        holders.put("" + group, new AttrGroupHolder(group, 'E', 0));
        CtgSubView sub = new CtgSubView(CatalogViewEnum.ITEM_EDIT_ENUM, 0);
        // The view is built with -1 for its id; after toDB, getViewId is the id the second session
        // must find.
        CtgView view = new CtgView(ctx, -1, "Edit", ctg, sub, null, holders, null);
        CtgTab tab = new CtgTab(ctx, "Main", view);
        ArrayList ids = new ArrayList();
        ids.add(Integer.valueOf(group));
        tab.setOrderedAttrGroupList(ids);
        view.addCtgTab(tab);
        ctx.getDBContext().useTransaction();
        view.toDB(0);
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();

        AustinContext other = ContentFixture.login();
        ICatalog again = other.getCatalogMgr().getCatalogByName(ctg.getName());
        assertNotNull(other.getCtgViewMgr().getByName(again, "Edit", CatalogViewEnum.ITEM_EDIT_ENUM));
        assertEquals(view.getViewId(), other.getCtgViewMgr().getByName(again, "Edit", CatalogViewEnum.ITEM_EDIT_ENUM).getViewId());
        // cleaning the cache for the subview type drops the views of every subview id of that type
        CtgSubView family = new CtgSubView(CatalogViewEnum.ITEM_EDIT_ENUM, 1);
        Object cached = other.getCtgViewMgr().getById(again, view.getViewId(), family, false);
        // Getting the same instance twice shows getById answers from a cache.
        assertSame(cached, other.getCtgViewMgr().getById(again, view.getViewId(), family, false));
        // The cache is cleaned with the type's number, after the cached view was fetched with
        // subview id 1 rather than the view's 0.
        other.getCtgViewMgr().cleanCacheForSubView(again.getTypeEnum(), again.getId(), view.getViewId(), CatalogViewEnum.ITEM_EDIT_ENUM.num);
        // A new instance after the clean shows entries for the other subview id of the type were
        // dropped too.
        assertNotSame(cached, other.getCtgViewMgr().getById(again, view.getViewId(), family, false));
    }

    @Test
    public void newCategoryOfACollaborationAreaWithAKeyOfTheSourceTreeIsNotSaved() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String u = ContentFixture.unique("Cca");
        ICategoryTree ctr = ContentFixture.catalogWithTwoItems(ctx, u).getPrimaryCategoryTree();
        IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(u, ContainerTypeEnum.CATEGORY_TREE_ENUM);
        wfl.createStep(WorkflowStepTypeEnum.GENERAL_ENUM, "Edit");
        // The initial step's DONE exit leads to Edit, giving the workflow a path the collaboration
        // area can use.
        wfl.getInitialStep().addNextStep("DONE", "Edit", true);
        wfl.toDB(DatabaseActionEnum.INSERT);
        ICollaborationArea ca = ctx.getWorkflowMgr().newCollaborationArea(u + "CA", wfl, ctr);
        ca.toDB(DatabaseActionEnum.INSERT);

        // The work list is built over the collaboration area's container, not the source tree, so
        // the new entry belongs to the area.
        CategoryWorkEntryList list = new CategoryWorkEntryList(ctx, ca.getContainer());
        list.addNewEntries(1, (IEntry) null);
        ((ICategory) list.get(0).getEntry()).setGlobalAttribute(ctr.getSpec().getName() + "/code", "Saws");
        // The entry is saved as an aggregate update at the Edit step of the workflow.
        new CategorySaveEntryProcessor(ctx, list, 0, 1, DatabaseActionEnum.AGGREGATE_UPDATE_ENUM, ca,
            StepAtPath.getByTextPath(ctx, wfl.getId(), "Edit"), null, false).processEntries(null, null, false, true);
        // No attribute row in the area's container holds Saws as a string, so the category with
        // the duplicate key was not stored.
        assertEquals(0, DbUtils.queryInt(ctx, "SELECT COUNT(*) FROM tctg_cab_category_attributes WHERE cab_cat_tree_id = ? AND cab_value_string = ?",
            new Object[] { Integer.valueOf(ca.getContainer().getId()), "Saws" }, -1));
    }

    @Test
    public void catalogToCatalogExportRunsAsTheSchedulerRunsIt() throws Exception
    {
        // the script functions that build and save destination items (buildCtgItem, saveCtgItem)
        // are not in the tree yet: the export's script fails on each source item, which the run
        // logs and still versions the destination before and after
        AustinContext ctx = ContentFixture.login();
        String u = ContentFixture.unique("Cce");
        ICatalog src = ContentFixture.catalogWithTwoItems(ctx, u + "S");
        ICatalog dst = ContentFixture.catalogWithTwoItems(ctx, u + "D");
        // The script path is unique per run; the doc store gets a one-line script that runs one
        // statement for each source item.
        String script = "/scripts/ctg_ctg_export/" + u;
        ctx.getDocStoreMgr().create(script).setContent("forEachCtgItem(srcItem) { getEntryStatus([]); }\n");
        CatalogToCatalogExport export = new CatalogToCatalogExport(ctx,
            new GenCtgCceCtlgCtlgExport(-1, ctx.getCompanyId(), u, src.getId(), dst.getId(), -1, -1, script, "", -1));
        ctx.getDBContext().useTransaction();
        // insert stores the export with its job and queues an ADDED event whose params are the two
        // catalog names joined by |.
        export.insert(ctx);
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();
        String queued = "SELECT COUNT(*) FROM tevt_que_queue WHERE que_event_name = ? AND que_params = ?";
        Object[] names = { "CATALOG_TO_CATALOG_EXPORT_ADDED", u + "S|" + u + "D" };
        assertEquals(1, DbUtils.queryInt(ctx, queued, names, -1));
        // Remembered so the run's added versions, one before and one after, can be counted.
        int versions = ctx.getCatalogMgr().getVersionSummaryForObject(dst).size();

        // MasterThread passes the first value of each of the job's parameters
        HashMap params = new HashMap();
        // The stored job keeps a list of values for each parameter name.
        HashMap all = Job.getById(ctx, export.getGenExport().getJobId()).getParams().getAll();
        for (Object name : all.keySet()) {
            params.put(name, ((List) all.get(name)).get(0));
        }
        CatalogToCatalogExport job = new CatalogToCatalogExport();
        // The job is created with no arguments and run in a fresh login; it still returns true
        // although the script failed.
        assertTrue(job.execute(ContentFixture.login(), params));
        // The return value summarises the run, and it must report exactly one logged error.
        assertTrue(job.getReturnValue(), job.getReturnValue().indexOf("Errors logged: 1,") >= 0);
        assertEquals(versions + 2, ctx.getCatalogMgr().getVersionSummaryForObject(dst).size());

        // deleting it queues the deleted event, not a second added one
        ctx.getDBContext().useTransaction();
        CatalogToCatalogExport.deleteById(ctx, export.getGenExport().getId());
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();
        // The ADDED count stays at 1; reusing the array with the DELETED name then finds one row
        // with the same params.
        assertEquals(1, DbUtils.queryInt(ctx, queued, names, -1));
        names[0] = "CATALOG_TO_CATALOG_EXPORT_DELETED";
        assertEquals(1, DbUtils.queryInt(ctx, queued, names, -1));
    }

    @Test
    public void catalogToCatalogExportWithoutScriptFailsWhenItsDestinationIsDeleted() throws Exception
    {
        // with no script the run generates the default one, named after both catalogs
        AustinContext ctx = ContentFixture.login();
        String u = ContentFixture.unique("Cce");
        ICatalog src = ContentFixture.catalogWithTwoItems(ctx, u + "S");
        ICatalog dst = ctx.getCatalogMgr().newCatalog();
        dst.setName(u + "D");
        dst.setSpec(src.getSpec());
        // The destination shares the source's spec and primary category tree.
        dst.setPrimaryCategoryTree(src.getPrimaryCategoryTree());
        dst.toDB(DatabaseActionEnum.INSERT);
        CatalogToCatalogExport export = new CatalogToCatalogExport(ctx,
            new GenCtgCceCtlgCtlgExport(-1, ctx.getCompanyId(), u, src.getId(), dst.getId(), -1, -1, "", "", -1));
        ctx.getDBContext().useTransaction();
        export.insert(ctx);
        // The destination is deleted in the same transaction right after the export is inserted,
        // so the run finds no destination.
        dst.toDB(DatabaseActionEnum.DELETE);
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();
        HashMap params = new HashMap();
        // The job gets only the export id.
        params.put("export_id", "" + export.getGenExport().getId());
        CatalogToCatalogExport job = new CatalogToCatalogExport();
        assertFalse(job.execute(ContentFixture.login(), params));
        // Failed is the return value reported for this run.
        assertEquals("Failed", job.getReturnValue());
    }

    @Test
    public void aSpecPushedToTheChildrenOnOneSaveIsNotPushedAgainOnTheNext()
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Psh");
        ICategoryTree ctr = ContentFixture.catalogWithTwoItems(ctx, name).getPrimaryCategoryTree();
        IMutableSpec spec = ContentFixture.spec(ctx, name + "I", "SECONDARY_SPEC", new String[][] {{"note", "STRING", "0"}});
        ICategory tools = ctr.getCategoryByPath(ctr.getName() + "/Tools", "/");
        ICategory saws = ctr.getCategoryByPath(ctr.getName() + "/Tools/Saws", "/");
        tools.addItemSpec(spec, null);
        // Marks the spec to be copied to the children of Tools when the tree is next saved.
        tools.onSavePushItemSpecToChildren(spec);
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        // Saws received the spec on that save.
        assertTrue(saws.getItemSpecIds().containsInt(spec.getId()));
        // The spec is then taken off Saws and the tree saved again.
        saws.removeItemSpec(spec);
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        // a later save of the parent leaves the child as it is
        tools.setGlobalAttribute(ctr.getSpec().getName() + "/label", "Tools, renamed");
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        // A fresh login reads the stored tree, so the check sees what the saves wrote.
        ICategoryTree again = ContentFixture.login().getCatalogMgr().getCategoryTreeById(ctr.getId());
        assertFalse(again.getCategoryByPath(ctr.getName() + "/Tools/Saws", "/").getItemSpecIds().containsInt(spec.getId()));
    }

    @Test
    public void aClonedCategoryWithTwoParentsIsPutUnderBoth()
    {
        AustinContext ctx = ContentFixture.login();
        ICategoryTree ctr = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Cln")).getPrimaryCategoryTree();
        // An empty parent path puts Other at the top level.
        ctr.newCategory("Other", "");
        ICategory tools = ctr.getCategoryByPath(ctr.getName() + "/Tools", "/");
        ICategory other = ctr.getCategoryByPath(ctr.getName() + "/Other", "/");
        ICategory saws = ctr.getCategoryByPath(ctr.getName() + "/Tools/Saws", "/");
        // Saws now has two parents, Tools and Other.
        other.addChild(saws);
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        // After setIdForClone, the child-id lists of both parents must contain the id Saws now
        // reports.
        saws.setIdForClone();
        assertTrue(tools.getChildrenIds().containsInt(saws.getId()));
        assertTrue(other.getChildrenIds().containsInt(saws.getId()));
    }

    @Test
    public void aSecondRevertKeepsTheParentsTheFirstRestored()
    {
        AustinContext ctx = ContentFixture.login();
        ICategoryTree ctr = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Rev")).getPrimaryCategoryTree();
        ctr.newCategory("Other", "");
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        ICategory tools = ctr.getCategoryByPath(ctr.getName() + "/Tools", "/");
        ICategory other = ctr.getCategoryByPath(ctr.getName() + "/Other", "/");
        ICategory saws = ctr.getCategoryByPath(ctr.getName() + "/Tools/Saws", "/");
        // Saws moved from Tools to Other, then the move is reverted twice
        other.addChild(saws);
        tools.removeChild(saws);
        saws.revert();
        // The second revert must keep Tools as the parent restored by the first revert and not
        // bring Other back.
        saws.revert();
        assertTrue(saws.getParentIds().containsInt(tools.getId()));
        assertFalse(saws.getParentIds().containsInt(other.getId()));
    }

    @Test
    public void aSaveThatFailsThrowsAndIsNotReportedAsAResult()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Old"));
        // The summary entry at index 1 is held as first and reopened after the BACKUP version is
        // added.
        int first = ((GenCtgVerVersion) ctx.getCatalogMgr().getVersionSummaryForObject(ctg).get(1)).getId();
        ctx.getDBContext().useTransaction();
        ctx.getCatalogMgr().insertNewVersion(ctg, "BACKUP", "before the edit");
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();
        // an item of an old version can't be saved
        IItem old = ctx.getCatalogMgr().getCatalogByIdVersion(ctg.getId(), first).getItemById(ctg.getItemIdByPrimaryKey("K0"));
        old.setGlobalAttribute(ctg.getSpec().getName() + "/title", "Edited");
        try {
            // The fixture save throws here instead of returning errors.
            ContentFixture.save(ctx, old, DatabaseActionEnum.UPDATE_ENUM, SaveEventTypeEnum.DATA_ENTRY_ENUM);
            fail("an item of an old version saved");
        } catch (AustinException expected) {
        }
    }

    @Test
    public void anItemDeletedMeanwhileIsNotFoundAndNotDeletedTwice()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Del"));
        AustinContext other = ContentFixture.login();
        // The second session loads K0 before it is deleted, so it holds a stale copy.
        IItem stale = other.getCatalogMgr().getCatalogById(ctg.getId()).getItemById(ctg.getItemIdByPrimaryKey("K0"));
        ContentFixture.save(ctx, ctg.getItemById(stale.getId()), DatabaseActionEnum.DELETE_ENUM, SaveEventTypeEnum.DELETE_ENUM);
        // Deleting the stale copy finds nothing to delete.
        ContentFixture.save(other, stale, DatabaseActionEnum.DELETE_ENUM, SaveEventTypeEnum.DELETE_ENUM);
        assertEquals(IEntry.NOT_FOUND, stale.getSaveResult());
        // Only one ITEM_DELETED event with this catalog's unique name is queued, from the first
        // delete.
        assertEquals(1, DbUtils.queryInt(ctx, "SELECT COUNT(*) FROM tevt_que_queue WHERE que_event_name = ? AND que_params = ?",
            new Object[] { "ITEM_DELETED", ctg.getName() }, -1));
    }

    @Test
    public void hierarchyMapJobStoresTheDefaultDateOfARequiredDateAttribute()
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Ccd");
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, name);
        ICategoryTree src = ctg.getPrimaryCategoryTree();
        IMutableSpec hs = (IMutableSpec) src.getSpec();
        ICategoryTree dst = ctx.getCatalogMgr().newCategoryTree(name + "D", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hs,
            hs.getINode(hs.getName() + "/label"), hs.getINode(hs.getName() + "/code"), 1);
        dst.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        ICategory blades = dst.newCategory("Blades", "");
        // The secondary spec has a required DATE node with a default value; Blades carries it as
        // an item spec, so items filed there get that node.
        IMutableSpec is = ContentFixture.spec(ctx, name + "I", "SECONDARY_SPEC",
            new String[][] {{"made", "DATE", "1", "DEFAULT_VALUE", "01-Jan-2020 10:30:00"}});
        blades.addItemSpec(is, null);
        dst.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        ctg.addToCategoryTreeList(dst);
        ctg.toDB(DatabaseActionEnum.UPDATE);
        ICategoryTreeMap map = src.getCategoryTreeMap(dst);
        map.addMapping(src.getCategoryByPath(src.getName() + "/Tools/Saws", "/"), blades);
        ctx.getDBContext().useTransaction();
        map.toDB();
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();

        HashMap params = new HashMap();
        params.put("src_cat_tree_id", "" + src.getId());
        params.put("dst_cat_tree_id", "" + dst.getId());
        assertTrue(new CcmUpdateItems().execute(ctx, params));
        // The default is parsed by the context's date handling into milliseconds, the form in
        // which the date is stored as a numeric value.
        long made = ctx.getDateContext().getDatefromDateTimeWithSeconds("01-Jan-2020 10:30:00").getTime();
        // Both mapped items must hold that numeric value on the made node.
        assertEquals(2, DbUtils.queryInt(ctx, "SELECT COUNT(*) FROM tctg_ita_item_attributes WHERE ita_node_id = ? AND ita_value_numeric = ?",
            new Object[] { Integer.valueOf(is.getINode(is.getName() + "/made").getId()), Double.valueOf(made) }, -1));
    }

    @Test
    public void deletingMarkedItemsDropsEachOneDeletedAfterAnotherFailed() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Wel"));
        final int k1 = ctg.getItemIdByPrimaryKey("K1");
        // another user's session holds K1
        Thread other = new Thread() {
            public void run()
            {
                ContentFixture.login().getLockMgr().acquireMasterLock(LockObjectEnum.ITEM_ENUM, k1);
            }
        };
        other.start();
        other.join();
        ItemWorkEntryList list = new ItemWorkEntryList(ctx, ctg);
        list.add(new WorkEntry(ctg.getItemIdByPrimaryKey("K0")));
        list.add(new WorkEntry(k1));
        list.markAll(true);
        EntryValidationErrors errors = new EntryValidationErrors();
        ctx.getDBContext().useTransaction();
        try {
            // Both marked entries are covered: K0 is deleted, and K1 fails on the lock and is
            // logged once.
            list.deleteMarked(0, 2, errors, false);
        } finally {
            // The rollback in finally leaves the database as it was, whatever deleteMarked throws;
            // the assertions read only the errors and the list.
            ctx.getDBContext().rollback();
        }
        assertEquals(1, errors.size());
        assertEquals(1, list.size());
        // Only the failed K1 entry is left in the list.
        assertEquals(k1, list.shallowGet(0).getId());
    }

    @Test
    public void deletingMarkedCategoriesDropsEachOneDeletedAfterAnotherFailed() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        ICategoryTree ctr = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Wec")).getPrimaryCategoryTree();
        ctr.newCategory("A", "");
        ctr.newCategory("B", "");
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        final int b = ctr.getCategoryByPath(ctr.getName() + "/B", "/").getId();
        // another user's session holds B's paths
        Thread other = new Thread() {
            public void run()
            {
                // The paths lock on B is held by another session, so B's delete fails while A's
                // succeeds.
                ContentFixture.login().getLockMgr().acquireMasterLock(LockObjectEnum.PATHS_FOR_CATEGORY_ENUM, b);
            }
        };
        other.start();
        other.join();
        CategoryWorkEntryList list = new CategoryWorkEntryList(ctx, ctr);
        list.add(new WorkEntry(ctr.getCategoryByPath(ctr.getName() + "/A", "/").getId()));
        list.add(new WorkEntry(b));
        list.markAll(true);
        EntryValidationErrors errors = new EntryValidationErrors();
        ctx.getDBContext().useTransaction();
        try {
            list.deleteMarked(0, 2, errors, false);
        } finally {
            ctx.getDBContext().rollback();
        }
        assertEquals(1, errors.size());
        assertEquals(1, list.size());
        // Only the failed B entry is left in the list.
        assertEquals(b, list.shallowGet(0).getId());
    }
}
