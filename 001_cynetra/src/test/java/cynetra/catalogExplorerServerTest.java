/*
 * Builds a catalog straight through the catalog manager, once for the class, and then starts the
 * host. The catalog has a primary spec, a two-level primary hierarchy, a second hierarchy and two
 * items. Each test installs a fresh CookieManager and logs in through /utils/enterLogin.jsp, so
 * its session cookie belongs to it alone. It then asks catalogExplorerServer.jsp for one doit
 * action and searches the script the page returns. Changes are checked through a context obtained
 * separately. The setup's ids are static fields shared by the tests, and some tests add their own
 * users, categories or items.
 */
package cynetra;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import host.HostTest;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IMutableSpec;

/** The catalog explorer's server page, asked by js/catalogExplorer to move and delete an item, in the host Jetty. */
public class catalogExplorerServerTest
{
    /**
     * Makes a primary spec with two string nodes under name. key is required (minimum 1 - 0 = 1),
     * other is optional (1 - 1 = 0), and each may occur at most once; key becomes the primary key.
     * The spec is inserted at once, so hierarchies and catalogs can refer to it.
     */
    private static IMutableSpec spec(AustinContext ctx, String name, String key, String other)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType("PRIMARY_SPEC");
        String[] nodes = {key, other};
        for (int i = 0; i < 2; i++) {
            spec.newNode(name + "/" + nodes[i]);
            spec.setAttrValueUsingPathAttr(name + "/" + nodes[i] + "@TYPE", "STRING");
            spec.setAttrValueUsingPathAttr(name + "/" + nodes[i] + "@MIN_OCCURRENCE", "" + (1 - i));
            spec.setAttrValueUsingPathAttr(name + "/" + nodes[i] + "@MAX_OCCURRENCE", "1");
        }
        spec.setPrimaryKeyAttributePath(name + "/" + key);
        spec.toDB(DatabaseActionEnum.INSERT);
        return spec;
    }

    /**
     * Sends a GET when post is null, otherwise a POST of the form body as ISO-8859-1.
     * getResponseCode is called first so that the error stream is set, and the body of an error
     * answer is returned instead of an exception being thrown. The default CookieHandler carries
     * the session cookie between calls.
     */
    private static String request(int port, String path, String post) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(post.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        c.getResponseCode();
        try (InputStream in = c.getErrorStream() != null ? c.getErrorStream() : c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Setup results shared by the tests: the ids of the catalog, its primary hierarchy, the Tools
     * and Saws categories, the item to move, the item to delete and the second hierarchy. saved
     * keeps the JVM's default cookie handler until stop.
     */
    private static Server server;
    private static int port;
    private static CookieHandler saved;
    private static String name;
    private static int ctgId, ctrId, tools, saws, moved, deleted, storesId;

    // a catalog whose hierarchy has Tools > Saws, with two items in Saws, and a second hierarchy, served in the host
    @BeforeClass
    public static void start() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        name = "Exp" + Long.toString(System.nanoTime(), 36);
        IMutableSpec ps = spec(ctx, name + "P", "sku", "title");
        IMutableSpec hs = spec(ctx, name + "H", "code", "label");
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(name + "T", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hs,
            hs.getINode(hs.getName() + "/label"), hs.getINode(hs.getName() + "/code"), 1);
        ctr.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        tools = ctr.newCategory("Tools", "").getId();
        // The parent is given by the name "Tools", which makes the path Tools > Saws; the
        // hierarchy is saved again afterwards so that both categories are stored.
        saws = ctr.newCategory("Saws", "Tools").getId();
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        ctrId = ctr.getId();
        // a second hierarchy
        ICategoryTree stores = ctx.getCatalogMgr().newCategoryTree(name + "S", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hs,
            hs.getINode(hs.getName() + "/label"), hs.getINode(hs.getName() + "/code"), 1);
        stores.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        storesId = stores.getId();
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName(name);
        ctg.setSpec(ps);
        ctg.setPrimaryCategoryTree(ctr);
        // The second hierarchy is attached to the catalog but is not its primary one; the
        // configuration test expects both to be listed.
        ctg.addToCategoryTreeList(stores);
        ctg.toDB(DatabaseActionEnum.INSERT);
        ctgId = ctg.getId();
        int[] ids = new int[2];
        // Items A0 and A1 both go into Saws, each inserted and committed in a transaction of its
        // own; A0 is the one moved and A1 the one deleted.
        for (int i = 0; i < 2; i++) {
            IItem item = ctg.newItem();
            item.setPrimaryKey("A" + i);
            item.setGlobalAttribute(ps.getName() + "/sku", "A" + i);
            item.addToCategoryMap(ctr.getCategory(saws));
            ctx.getDBContext().useTransaction();
            item.toDB(DatabaseActionEnum.INSERT_ENUM, new EntryValidationErrors(), SaveEventTypeEnum.DATA_ENTRY_ENUM);
            ctx.getDBContext().commit();
            ctx.getDBContext().cleanUp();
            ids[i] = item.getId();
        }
        moved = ids[0];
        deleted = ids[1];

        server = HostTest.startHost();
        port = HostTest.portOf(server);
        // Saved before any test replaces the default with its own CookieManager.
        saved = CookieHandler.getDefault();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        CookieHandler.setDefault(saved);
        server.stop();
    }

    @Test
    public void explorerMovesAnItemToAnotherCategory() throws Exception
    {
        // A new CookieManager drops any session left by an earlier test, so the first request goes
        // out without a login and is refused with 403.
        CookieHandler.setDefault(new CookieManager());
        String move = "/cynetra/catalogExplorerServer.jsp?catalogType=CATALOG&doit=MOVE_ITEM&ctgExplorerId=e1&srcCtgExplorerId=e1"
            + "&itemId=" + moved + "&srcCatId=" + saws + "&dstCatId=" + tools + "&ctgId=" + ctgId + "&ctrId=" + ctrId;
        // no session, no explorer
        assertEquals(true, request(port, move, null).contains("403"));
        request(port, "/utils/enterLogin.jsp", "doit=chk_login&company_code=trigo&username=Admin&password=admin");
        // Once logged in, the answer calls the explorer named e1 with onItemMove(item, source
        // Saws, destination Tools) inside the page's function wrapper.
        assertEquals(true, request(port, move, null).contains("\n(function () {\n"
                     + "window.parent.CatalogExplorer['e1'].onItemMove(" + moved + "," + saws + ", " + tools + ", e1, '');\n})();"));
        AustinContext other = AustinContext.getInitializedContext("trigo", "Admin");
        ICatalog again = other.getCatalogMgr().getCatalogByName(name);
        // In the primary hierarchy the item now belongs only to Tools, so the list prints as the
        // single id of Tools, in the form [id].
        assertEquals(new ArrayList(Collections.singletonList(Integer.valueOf(tools))).toString(),
                     again.getItemById(moved).getCategoryIdsForCategoryTreeId(ctrId).toString());
    }

    // the explorer's configuration lists the catalog's hierarchies, its primary one among them
    @Test
    public void explorerConfigurationListsThePrimaryHierarchy() throws Exception
    {
        CookieHandler.setDefault(new CookieManager());
        request(port, "/utils/enterLogin.jsp", "doit=chk_login&company_code=trigo&username=Admin&password=admin");
        String conf = request(port, "/cynetra/catalogExplorerServer.jsp?catalogType=CATALOG&doit=RENDER_CONFIGURATION&ctgExplorerId=e1"
            + "&ctgId=" + ctgId, null);
        // The trees array lists both hierarchies as name and id pairs, the second one (name+"S")
        // before the primary one (name+"T").
        assertEquals(conf, true, conf.contains("var trees = [\n['" + name + "S','" + storesId + "']\n,['" + name + "T','" + ctrId + "']\n];"));
        // the nodes' script names an item in lower case ("1 item")
        String node = request(port, "/js/catalogExplorerNode.jsp", null);
        assertEquals(node, true, node.contains("CatNode.prototype.itemType = 'item';") && node.contains("(itmCount <= 1 ? \"item\" : \"Items\")"));
    }

    // the Relations popup's explorer shows the hierarchy chosen, not the catalog's primary one
    @Test
    public void relationsExplorerShowsTheChosenHierarchy() throws Exception
    {
        CookieHandler.setDefault(new CookieManager());
        request(port, "/utils/enterLogin.jsp", "doit=chk_login&company_code=trigo&username=Admin&password=admin");
        // MAPPED_ENTRY selects another server from the factory; ctrId names the second hierarchy,
        // not the catalog's primary one.
        String tree = request(port, "/cynetra/catalogExplorerServer.jsp?catalogType=MAPPED_ENTRY&doit=DISPLAY_TREE&ctgExplorerId=rde"
            + "&ctgId=" + ctgId + "&ctrId=" + storesId + "&verId=999999999", null);
        assertEquals(tree, true, tree.contains(" ctgExplorer.ctrId = " + storesId + "; ") && tree.contains("\"" + name + "S\""));
    }

    // the Relations popup's explorer copies an item to a location of the catalog's location hierarchy: the item is available there
    @Test
    public void relationsExplorerCopiesAnItemToALocation() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // Adds a secondary spec with one optional note node and a Shop category in the second
        // hierarchy, then ties the catalog to that hierarchy with the spec; all of this is
        // committed before the item is created.
        ctx.getDBContext().useTransaction();
        IMutableSpec loc = ctx.getCatalogMgr().newSpec();
        loc.setName(name + "L");
        loc.setType("SECONDARY_SPEC");
        loc.newNode(name + "L/note");
        loc.setAttrValueUsingPathAttr(name + "L/note@TYPE", "STRING");
        loc.setAttrValueUsingPathAttr(name + "L/note@MIN_OCCURRENCE", "0");
        loc.setAttrValueUsingPathAttr(name + "L/note@MAX_OCCURRENCE", "1");
        loc.toDB(DatabaseActionEnum.INSERT);
        ICategoryTree stores = ctx.getCatalogMgr().getCategoryTreeById(storesId);
        int shop = stores.newCategory("Shop", "").getId();
        stores.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
        RelationContainer.create(ctx, ctg, stores, loc, new int[0]);
        ctx.getDBContext().commit();
        ctx.getDBContext().useTransaction();
        // The new item L0 is put in no category; only the copy request places it at Shop.
        IItem item = ctg.newItem();
        item.setPrimaryKey("L0");
        item.setGlobalAttribute(name + "P/sku", "L0");
        item.toDB(DatabaseActionEnum.INSERT_ENUM, new EntryValidationErrors(), SaveEventTypeEnum.DATA_ENTRY_ENUM);
        ctx.getDBContext().commit();
        CookieHandler.setDefault(new CookieManager());
        request(port, "/utils/enterLogin.jsp", "doit=chk_login&company_code=trigo&username=Admin&password=admin");
        String copy = request(port, "/cynetra/catalogExplorerServer.jsp?catalogType=MAPPED_ENTRY&doit=COPY_ITEM&ctgExplorerId=rde"
            + "&srcCtgExplorerId=rde&itemId=" + item.getId() + "&dstCatId=" + shop + "&ctrId=" + storesId + "&ctgId=" + ctgId, null);
        // onItemCopy receives the item id, the Shop category id and the quoted explorer id.
        assertEquals(copy, true, copy.contains(".onItemCopy(" + item.getId() + ", " + shop + ", 'rde', '');"));
        AustinContext other = AustinContext.getInitializedContext("trigo", "Admin");
        assertEquals(true, other.getCatalogMgr().getCatalogById(ctgId).getItemById(item.getId()).isAvailableInLocation(shop));
    }

    // a user's explorer remembers the hierarchy shown for him alone, not for another user named by user_id
    @Test
    public void explorerRemembersTheHierarchyOnlyForItsUser() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        ctx.getDBContext().useTransaction();
        // Two new users: other gets a saved hierarchy setting, and user logs in with the password
        // set here.
        int other = ctx.getSecurityContext().addUser(name + "O", "f", "l", -1, -1);
        int user = ctx.getSecurityContext().addUser(name + "U", "f", "l", -1, -1);
        ctx.getSecurityContext().resetPasswordForUser(user, "pw");
        ctx.getSecurityContext().directSetUserSettingValue(other, UserSettingEnum.LAST_SAVED_CATEGORY_TREE_ENUM.db, "DEFAULT_INSTANCE", "true");
        ctx.getDBContext().commit();
        CookieHandler.setDefault(new CookieManager());
        request(port, "/utils/enterLogin.jsp", "doit=chk_login&company_code=trigo&username=" + name + "U&password=pw");
        // Logged in as user, the request names other in user_id.
        String tree = request(port, "/cynetra/catalogExplorerServer.jsp?catalogType=CATALOG&doit=DISPLAY_TREE&ctgExplorerId=e1&windowSysId=w1"
            + "&ctgId=" + ctgId + "&ctrId=" + ctrId + "&verId=999999999&user_id=" + other, null);
        assertEquals(tree, true, tree.contains("ctgExplorer.setTree(tree);"));
        // Nothing is remembered for other, even though the request named that user.
        assertEquals(null, ctx.getSecurityContext().directGetUserSettingValue(other, UserSettingEnum.REMEMBERED_CATEGORY_TREE_ID_ENUM.db,
            "DEFAULT_INSTANCE"));
    }

    // deleteItem opens /utils/delete.jsp?msg=encode_utf8("Deleting item") and loads the server frame
    // with doit=DELETE_ITEM; onItemDelete then closes the dialog
    @Test
    public void explorerDeletesAnItemBehindItsWaitDialog() throws Exception
    {
        CookieHandler.setDefault(new CookieManager());
        request(port, "/utils/enterLogin.jsp", "doit=chk_login&company_code=trigo&username=Admin&password=admin");
        // The message is URL-encoded UTF-8: %20 is a space, %3C and %3E are < and >, and %C3%A9 is
        // é. The dialog shows it with the angle brackets HTML-escaped.
        String dialog = request(port, "/utils/delete.jsp?msg=Deleting%20item%20%3Cb%3E%C3%A9", null);
        assertEquals(true, dialog.contains("<p>Deleting item &lt;b&gt;\u00e9</p>"));
        String delete = "/cynetra/catalogExplorerServer.jsp?catalogType=CATALOG&doit=DELETE_ITEM&ctgExplorerId=e1"
            + "&itemId=" + deleted + "&ctgId=" + ctgId + "&ctrId=" + ctrId;
        // The answer calls onItemDelete on explorer e1 with the deleted item's id.
        assertEquals(true, request(port, delete, null).contains("window.parent.CatalogExplorer['e1'].onItemDelete(" + deleted + ", '');"));
        AustinContext other = AustinContext.getInitializedContext("trigo", "Admin");
        // Read through a context of its own, the deleted item is no longer found by its id.
        assertEquals(null, other.getCatalogMgr().getCatalogByName(name).getItemById(deleted));
    }
}
