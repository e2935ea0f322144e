/*
 * Drives the item list's bulk actions, HTMLWidget's view widgets and CatalogExplorerServer's
 * reordering against catalogs from ContentFixture, in which items K0 and K1 start in Tools/Saws.
 * Results of the bulk actions and the reorder are read back through a separately logged-in context
 * or a direct query. The reorder test mocks HttpServletRequest with a dynamic proxy that answers
 * getParameter from a map.
 */
package com.ibm.ccd.content.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.util.FileUtils;
import com.ibm.ccd.common.view.HTMLWidget;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;

/** The item list's bulk actions: copy and move to a category, delete. */
public class ItemActionTest
{
    /**
     * Works on a copy so the caller's list is unchanged; sorting lets category id lists compare
     * regardless of order.
     */
    private static ArrayList sorted(ArrayList ids)
    {
        ArrayList res = new ArrayList(ids);
        Collections.sort(res);
        return res;
    }

    @Test
    public void itemsAreCopiedMovedAndDeletedInBulk()
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Act");
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, name);
        ICategoryTree ctr = ctg.getPrimaryCategoryTree();
        Integer tools = Integer.valueOf(ctr.getCategoryIdByPath(ctr.getName() + "/Tools", "/"));
        Integer saws = Integer.valueOf(ctr.getCategoryIdByPath(ctr.getName() + "/Tools/Saws", "/"));
        int k0 = ctg.getItemIdByPrimaryKey("K0");
        int k1 = ctg.getItemIdByPrimaryKey("K1");
        // The single destination is the Tools category.
        ArrayList dst = new ArrayList(Arrays.asList(ctr.getCategory(tools.intValue())));
        // Copying adds Tools to K0 and keeps Saws; moving takes K1 out of Saws into Tools, as the
        // assertions below expect.
        ItemAction.copyItems(ctx, ctg, ItemAction.buildItemSet(ctx, ctg, "" + k0), ctr, dst);
        ItemAction.moveItems(ctx, ctg, ItemAction.buildItemSet(ctx, ctg, "" + k1), ctr, dst);

        AustinContext other = ContentFixture.login();
        ICatalog again = other.getCatalogMgr().getCatalogByName(name);
        // A second context reads the stored categories for the catalog's tree.
        assertEquals(sorted(new ArrayList(Arrays.asList(tools, saws))), sorted(again.getItemById(k0).getCategoryIdsForCategoryTreeId(ctr.getId())));
        assertEquals(Arrays.asList(tools), again.getItemById(k1).getCategoryIdsForCategoryTreeId(ctr.getId()));

        // Item ids are joined with "|".
        ItemAction.deleteItems(other, again, k0 + "|" + k1);
        // With both items deleted the catalog, read again by name, must be empty.
        assertTrue(ContentFixture.login().getCatalogMgr().getCatalogByName(name).isEmpty());
    }

    @Test
    public void viewWidgetsShowUnsetPasswordsAndEachDirectorysImages()
    {
        AustinContext ctx = ContentFixture.login();
        // A password with a null value renders as an empty string.
        assertEquals("", HTMLWidget.getViewWidget(ctx, BasicTypeEnum.PASSWORD_ENUM, null, "", DirectoriesEnum.CATALOG_DIR_ENUM));
        String img = HTMLWidget.getViewWidget(ctx, BasicTypeEnum.IMAGE_ENUM, "a.gif", "width=5", DirectoriesEnum.CATALOG_DIR_ENUM);
        // The src is the directory's image base URL followed by the file name, and the extra
        // attribute text follows it.
        assertTrue(img, img.contains(" src=\"" + HTMLWidget.getImageBaseURL(ctx, DirectoriesEnum.CATALOG_DIR_ENUM) + "a.gif\" width=5 "));
        // For the feed directory the base URL equals the company's supplier web directory for that
        // directory name.
        assertEquals(FileUtils.getWebDirOffSupplierBase(ctx, ctx.getCompanyId(), DirectoriesEnum.FEED_DIR_ENUM.str),
            HTMLWidget.getImageBaseURL(ctx, DirectoriesEnum.FEED_DIR_ENUM));
    }

    @Test
    public void anItemReorderedToTheEndOfItsCategoryStaysInTheOrdering()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Ord"));
        // Ordering is switched on and stored before the reorder so the catalog keeps an item
        // order.
        ctg.setOrdered(true);
        ctg.toDB(DatabaseActionEnum.UPDATE);
        ICategoryTree ctr = ctg.getPrimaryCategoryTree();
        int saws = ctr.getCategoryIdByPath(ctr.getName() + "/Tools/Saws", "/");
        int k0 = ctg.getItemIdByPrimaryKey("K0");
        int k1 = ctg.getItemIdByPrimaryKey("K1");
        // the explorer sends no category to insert before when the item is dropped last
        final HashMap params = new HashMap();
        // No insert-before parameter is put, so the proxy returns null for it, as when the item is
        // dropped last.
        params.put("catToReorderId", "" + k0);
        params.put("catOldParentId", "" + saws);
        params.put("ctrId", "" + ctr.getId());
        params.put("ctgId", "" + ctg.getId());
        params.put("type", "item");
        // Every method other than getParameter returns null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { HttpServletRequest.class },
            (p, m, a) -> m.getName().equals("getParameter") ? params.get(a[0]) : null);
        String js = new CatalogExplorerServer(ctx, request).reorderCategory();
        // The returned script calls onCategoryReorder with '' as its first argument.
        assertTrue(js, js.contains("onCategoryReorder('', " + k0));

        // Reads the ordered child ids under Saws for this catalog; values come back as strings, so
        // the expected list is built from strings.
        String[][] order = DbUtils.query(ctx, "SELECT odd_child_id FROM tctg_odd_ord_detail WHERE odd_catalog_id = ?"
            + " AND odd_parent_id = ? AND odd_next_version_id = 999999999 ORDER BY odd_order",
            new Object[] { Integer.valueOf(ctg.getId()), Integer.valueOf(saws) });
        ArrayList children = new ArrayList();
        for (int i = 0; i < order.length; i++) {
            children.add(order[i][0]);
        }
        // K0 was dropped last, so the order becomes K1 then K0.
        assertEquals(Arrays.asList("" + k1, "" + k0), children);
    }
}
