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

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CategoryTreeTypeEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.interfaces.IMutableSpec;

/** The catalog explorer's server page, asked by js/catalogExplorer to move an item, in the host Jetty. */
public class catalogExplorerServerTest
{
    private static IMutableSpec spec(AustinContext ctx, String name, String key, String other)
    {
        IMutableSpec spec = ctx.getCatalogMgr().newSpec();
        spec.setName(name);
        spec.setType("PRIMARY_SPEC");
        spec.setCompanyId(ctx.getCompanyId());
        String[] nodes = {key, other};
        for (int i = 0; i < 2; i++) {
            spec.newNode(name + "/" + nodes[i]);
            spec.setAttrValueUsingPathAttr(name + "/" + nodes[i] + "@TYPE", "STRING");
            spec.setAttrValueUsingPathAttr(name + "/" + nodes[i] + "@MIN_OCCURRENCE", "" + (1 - i));
            spec.setAttrValueUsingPathAttr(name + "/" + nodes[i] + "@MAX_OCCURRENCE", "1");
        }
        spec.setPrimaryKeyAttributePath(name + "/" + key);
        spec.toDB(0);
        return spec;
    }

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

    @Test
    public void explorerMovesAnItemToAnotherCategory() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = "Exp" + Long.toString(System.nanoTime(), 36);
        IMutableSpec ps = spec(ctx, name + "P", "sku", "title");
        IMutableSpec hs = spec(ctx, name + "H", "code", "label");
        ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(name + "T", CategoryTreeTypeEnum.CATEGORY_TREE_ENUM.db, hs,
            hs.getINode(hs.getName() + "/label"), hs.getINode(hs.getName() + "/code"), 1);
        ctr.toDB(0, new EntryValidationErrors(), SaveEventTypeEnum.IMPORT_ENUM);
        int tools = ctr.newCategory("Tools", "").getId();
        int saws = ctr.newCategory("Saws", "Tools").getId();
        ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setName(name);
        ctg.setSpec(ps);
        ctg.setPrimaryCategoryTree(ctr);
        ctg.toDB(0);
        IItem item = ctg.newItem();
        item.setPrimaryKey("A1");
        item.setGlobalAttribute(ps.getName() + "/sku", "A1");
        item.addToCategoryMap(ctr.getCategory(saws));
        ctx.getDBContext().useTransaction();
        item.toDB(DatabaseActionEnum.INSERT_ENUM, new EntryValidationErrors(), SaveEventTypeEnum.DATA_ENTRY_ENUM);
        ctx.getDBContext().commit();
        ctx.getDBContext().cleanUp();

        Server server = new Server(0);
        WebAppContext app = new WebAppContext("src/main/webapp", "/");
        app.setParentLoaderPriority(true);
        app.setAttribute("org.eclipse.jetty.containerInitializers",
            Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        app.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        app.addBean(new org.eclipse.jetty.annotations.ServletContainerInitializersStarter(app), true);
        server.setHandler(app);
        server.start();
        CookieHandler saved = CookieHandler.getDefault();
        CookieHandler.setDefault(new CookieManager());
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            String move = "/cynetra/catalogExplorerServer.jsp?catalogType=CATALOG&doit=MOVE_ITEM&ctgExplorerId=e1&srcCtgExplorerId=e1"
                + "&itemId=" + item.getId() + "&srcCatId=" + saws + "&dstCatId=" + tools + "&ctgId=" + ctg.getId() + "&ctrId=" + ctr.getId();
            // no session, no explorer
            assertEquals(true, request(port, move, null).contains("403"));
            request(port, "/utils/enterLogin.jsp", "doit=chk_login&company_code=trigo&username=Admin&password=admin");
            assertEquals("window.parent.CatalogExplorer['e1'].onItemMove(" + item.getId() + "," + saws + ", " + tools + ", e1, '');",
                         request(port, move, null).trim());
        } finally {
            CookieHandler.setDefault(saved);
            server.stop();
        }
        AustinContext other = AustinContext.getInitializedContext("trigo", "Admin");
        ICatalog again = other.getCatalogMgr().getCatalogByName(name);
        assertEquals(new ArrayList(Collections.singletonList(Integer.valueOf(tools))).toString(),
                     again.getItemById(item.getId()).getCategoryIdsForCategoryTreeId(ctr.getId()).toString());
    }
}
