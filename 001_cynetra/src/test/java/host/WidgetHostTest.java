/*
 * Drives an embedded web host as a logged-in administrator through item and category data-entry
 * screens, view tabs, rich search, lookup popups, module servlets and workflow collaboration
 * areas. Class setup starts the server, installs a JVM-wide cookie manager and logs in once. Most
 * tests build their own catalog with catalogWithItem under a fresh prefix, then post widget-path
 * form fields and match the returned markup or reread the data through the public API. Workflow
 * tests run an in-test engine thread only for the duration of one post, through postWithEngine, so
 * the events that post queues are run before the assertions that follow.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.rmi.server.UnicastRemoteObject;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;
import com.ibm.ccd.workflow.common.WorkflowEngine;
import com.ibm.ccd.workflow.common.WorkflowProcessorThread;
import com.ibm.ccd.workflow.common.WorkflowRunnable;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.IMutableNode;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.interfaces.context.Context;
import com.ibm.pim.interfaces.item.Item;

/**
 * After log-in: the item data-entry screen opened, edited and saved; the home page's module and docstore XML servlets;
 * an entry checked out to a collaboration area, reserved and released on its step's screen and in the explorer.
 */
public class WidgetHostTest {

  /**
   * Started once for the class and stopped after the last test.
   */
  private static Server server;
  /**
   * Port that post prefixes every path with.
   */
  private static int port;

  @BeforeClass
  public static void start() throws Exception {
    server = HostTest.startHost();
    port = HostTest.portOf(server);
    // HttpURLConnection sends cookies through the default handler, so every post after the log-in
    // belongs to the logged-in session.
    CookieHandler.setDefault(new CookieManager());
    post("/utils/enterLogin.jsp", "doit=chk_login&company_code=trigo&username=Admin&password=admin");
  }

  @AfterClass
  public static void stop() throws Exception {
    // The server is stopped before the cookie handler is cleared.
    server.stop();
    CookieHandler.setDefault(null);
  }

  /**
   * A null body sends a GET; otherwise setDoOutput makes it a POST of the given form text. The
   * response is returned as UTF-8 text.
   */
  static String post(String path, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
    if (body != null) {
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    // At status 400 or more the error stream is read, since getInputStream would throw; a missing
    // body gives "".
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * URL-encodes widget paths and values used in form fields.
   */
  static String enc(String s) throws Exception {
    return URLEncoder.encode(s, "UTF-8");
  }

  /**
   * Adds a required, single-valued STRING node of at most 40 characters.
   */
  private static void node(IMutableSpec spec, String path) {
    IMutableNode node = spec.newNode(path);
    node.addToAttributeValues("MIN_OCCURRENCE", "1");
    node.addToAttributeValues("MAX_OCCURRENCE", "1");
    node.addToAttributeValues("TYPE", "STRING");
    node.addToAttributeValues("MAXLENGTH", "40");
  }

  /**
   * Inserts a primary spec whose first attribute is its key, commits, opens a new transaction for
   * the caller, and returns the spec as looked up again by name. attrs must not be empty.
   */
  private static ISpec spec(AustinContext ctx, String name, String... attrs) {
    IMutableSpec spec = ctx.getCatalogMgr().newSpec();
    spec.setName(name);
    spec.setType("PRIMARY_SPEC");
    for (String attr : attrs)
      node(spec, name + "/" + attr);
    spec.setPrimaryKeyAttributePath(name + "/" + attrs[0]);
    spec.toDB(DatabaseActionEnum.INSERT);
    // The commit comes before the lookup, and the new transaction leaves the caller inside one.
    ctx.getDBContext().commit();
    ctx.getDBContext().useTransaction();
    return ctx.getCatalogMgr().getSpecByName(name, ctx.getCompanyId());
  }

  /** A catalog n+"Ctg" (spec n+"S": id, name) holding the item K1 named First; its id. */
  static int catalogWithItem(String n, String... more) throws Exception {
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDBContext().useTransaction();
    // The spec's attributes are id and name followed by more. For example, more = born, notes,
    // tags gives id, name, born, notes, tags.
    String[] attrs = new String[2 + more.length];
    attrs[0] = "id";
    attrs[1] = "name";
    System.arraycopy(more, 0, attrs, 2, more.length);
    ISpec itemSpec = spec(ctx, n + "S", attrs);
    ISpec treeSpec = spec(ctx, n + "H", "code");
    // Hierarchy keyed by code, with the code node passed twice.
    ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(n + "Tree", "CATEGORY_TREE", treeSpec,
        treeSpec.getINode(n + "H/code"), treeSpec.getINode(n + "H/code"), 1);
    ctr.toDB(0, null);
    ICatalog ctg = ctx.getCatalogMgr().newCatalog();
    ctg.setName(n + "Ctg");
    ctg.setSpec(itemSpec);
    ctg.setPrimaryCategoryTree(ctr);
    ctg.setObjectGroupId(1);
    // The catalog's display attribute is name.
    ctg.setDisplayAttribute(itemSpec.getINode(n + "S/name"));
    ctg.toDB(DatabaseActionEnum.INSERT);
    // Committed before a separate public API context looks the catalog up by name.
    ctx.getDBContext().commit();
    Context api = new DefaultContextImpl("Admin", "admin", "trigo");
    Item item = api.getCatalogManager().getCatalogByName(n + "Ctg").createItem();
    item.setAttribute(n + "S/id", "K1");
    item.setAttribute(n + "S/name", "First");
    for (String attr : more)
      item.setAttribute(n + "S/" + attr, attr + "1");
    // The public API saves the item inside its own transaction.
    api.startTransaction();
    item.save();
    api.commit();
    // Returns the internal catalog id that the screen URLs take.
    return ctg.getId();
  }

  @Test
  public void itemOpenedEditedAndSaved() throws Exception {
    // Prefix "w" plus the nano clock modulo 10^9, up to nine digits, so this test's names are
    // distinct.
    String n = "w" + System.nanoTime() % 1000000000L;
    int ctgId = catalogWithItem(n);
    Context api = new DefaultContextImpl("Admin", "admin", "trigo");
    // Opens the screen ide on K1 by catalog name and primary key.
    String html = post("/item_data_entry.jsp?doit=modify_item_in_data_entry&name=ide&catalog_id=" + ctgId
        + "&ctgName=" + n + "Ctg&itemPk=K1", null);
    assertTrue(html, html.contains("setObjectByName('workListStatus', '1 entries')"));
    assertTrue(html, html.contains(">First<"));

    String p = "/ide/wStandAloneItemEdit/";
    // Sets ctrl_1_ and clicks save in one post; the following checks show ctrl_1_ is the name
    // field.
    html = post("/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=ide",
        enc(p + "wSingleEdit/wEntryCommonAttributes/wDisplayNodeWidget/ctrl_1_/value") + "=Renamed&"
        + enc(p + "wDataEntryBottomBar/wSave/wSave/clicked") + "=true");
    assertTrue(html, html.contains(">Renamed<") && !html.contains("class='error'"));
    // The saved name is confirmed through the public API, not only on the page.
    assertEquals("Renamed", api.getCatalogManager().getCatalogByName(n + "Ctg").getItemByPrimaryKey("K1").getAttribute(n + "S/name"));

    // the required name emptied: the save is refused and the edit stays on the screen
    post("/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=ide",
        enc(p + "wSingleEdit/wEntryCommonAttributes/wDisplayNodeWidget/ctrl_1_/value") + "=");
    // The emptied value from the previous post is still held by the screen, so this post only
    // clicks save.
    html = post("/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=ide",
        enc(p + "wDataEntryBottomBar/wSave/wSave/clicked") + "=true");
    // The required name is empty, so the one entry fails validation.
    assertTrue(html, html.contains("setObjectByName('workListStatus', '1 entries, 1 failed')"));
    // The empty field is still rendered for editing.
    assertTrue(html, html.contains("class='form'></textarea>"));
    // the emptied field is marked with its error, the entry's icon tells of the failed validation
    assertTrue(html, html.contains("<map title=\"Error: MIN_OCCURENCE validation error for: name :  \">&#xD5;</map>")
        && html.contains("data_entry/validation_failed.gif"));
    // the validation popup lists the error, linked by the attribute's path below the spec
    html = post("/renderer.jsp?type=content/ItemDataEntryScreen&name=/ide&subwidgetpath=" + p + "wSingleEdit/wTabs/wValidationPopup/wPopupContent", null);
    // The popup row links the attribute name and shows the validation message.
    assertTrue(html, html.contains(">name</a></span></td><td valign=top>MIN_OCCURENCE validation error for: name : </td>"));
    // The refused save left the stored name unchanged.
    assertEquals("Renamed", api.getCatalogManager().getCatalogByName(n + "Ctg").getItemByPrimaryKey("K1").getAttribute(n + "S/name"));
  }

  @Test
  public void viewTabsShowTheirOwnAttributes() throws Exception {
    String n = "t" + System.nanoTime() % 1000000000L;
    // The three extra attributes have the values born1, notes1 and tags1.
    int ctgId = catalogWithItem(n, "born", "notes", "tags");
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDBContext().useTransaction();
    ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
    ISpec spec = ctg.getSpec();
    // Collection Main holds id and name, and More holds the other three.
    int main = LocationHostTest.collection(ctx, n + "Main", spec.getINode(n + "S/id"), spec.getINode(n + "S/name"));
    int more = LocationHostTest.collection(ctx, n + "More", spec.getINode(n + "S/born"), spec.getINode(n + "S/notes"), spec.getINode(n + "S/tags"));
    // An edit view with the tabs Main and More, in that order.
    LocationHostTest.tabbedView(ctx, ctg, n + "V", CatalogViewEnum.ITEM_EDIT_ENUM, new Object[][] { { "Main", main }, { "More", more } });
    ctx.getDBContext().commit();

    // the view chosen on the screen: its first tab shows Main's attributes, the tab More born, notes and tags
    post("/item_data_entry.jsp?doit=modify_item_in_data_entry&name=tab&catalog_id=" + ctgId + "&ctgName=" + n + "Ctg&itemPk=K1", null);
    String page = "/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=tab";
    String w = "/tab/wStandAloneItemEdit/wSingleEdit/";
    // Selects the view in the dropdown and clicks Go in the same post.
    String html = post(page, enc(w + "wEditTopBar/wSelectView/wViewDropDown/selectedValue") + "=" + n + "V&"
        + enc(w + "wEditTopBar/wSelectView/wGoButton/clicked") + "=true");
    // Two tabs are rendered, and the first one, Main, does not show born.
    assertTrue(html, html.contains("renderTabs(2, ") && !html.contains(n + "S/born"));
    // Tab indexes start at 0, so 1 selects More.
    html = post(page, enc(w + "wTabs/selectedTabIndex") + "=1");
    for (String attr : new String[] { "born", "notes", "tags" })
      assertTrue(html, html.contains(n + "S/" + attr) && html.contains(">" + attr + "1<"));
  }

  @Test
  public void viewTabNamedWithAQuoteIsShownAsText() throws Exception {
    String n = "q" + System.nanoTime() % 1000000000L;
    int ctgId = catalogWithItem(n);
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDBContext().useTransaction();
    ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
    int main = LocationHostTest.collection(ctx, n + "Main", ctg.getSpec().getINode(n + "S/id"), ctg.getSpec().getINode(n + "S/name"));
    // A tab name containing a double quote.
    LocationHostTest.tabbedView(ctx, ctg, n + "V", CatalogViewEnum.ITEM_EDIT_ENUM, new Object[][] { { "12\" Saws", main } });
    ctx.getDBContext().commit();

    post("/item_data_entry.jsp?doit=modify_item_in_data_entry&name=tq&catalog_id=" + ctgId + "&ctgName=" + n + "Ctg&itemPk=K1", null);
    String w = "/tq/wStandAloneItemEdit/wSingleEdit/wEditTopBar/wSelectView/";
    String html = post("/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=tq",
        enc(w + "wViewDropDown/selectedValue") + "=" + n + "V&" + enc(w + "wGoButton/clicked") + "=true");
    // The quote is rendered escaped as &quot; inside the tab's label.
    assertTrue(html, html.contains("renderTabs(1, ") && html.contains("&nbsp;12&quot; Saws&nbsp;"));
  }

  @Test
  public void richSearchFindsTheItemByItsName() throws Exception {
    String n = "s" + System.nanoTime() % 1000000000L;
    int ctgId = catalogWithItem(n);
    // The search screen starts with no entries.
    String html = post("/item_data_entry.jsp?doit=search_catalog_in_data_entry&name=srch&ctg_id=" + ctgId, null);
    assertTrue(html, html.contains("setObjectByName('workListStatus', '0 entries')"));
    String r = "/srch/wItemDataEntryWidget/wRichSearch/";
    String page = "/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=srch";
    String search = enc(r + "wSearchTopBar/wSearch/wSearchButton/clicked") + "=true";
    // no criterion: refused
    assertTrue(post(page, search).contains("alert(\\\"Must specify criteria\\\")"));
    // Searches for "First" in ctrl_2_, with the name attribute included as a criterion.
    html = post(page, enc(r + "wRootNodeWidget/ctrl_2_/value") + "=First&"
        + enc(r + "wRootNodeWidget/wInclude" + n + "S/name/checked") + "=true&" + search);
    // The search finds K1, the only item.
    assertTrue(html, html.contains("setObjectByName('workListStatus', '1 entries')"));

    // the category restrictions popup lists the hierarchy's categories
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeByName(n + "Tree");
    // Adds Boots to the test's hierarchy and stores it, passing no validation-error holder.
    ctr.newCategory("Boots", "");
    ctr.toDB(ctx.getSecurityContext().getUserId(), null);
    // The restrictions bar widget is named after the hierarchy's id.
    String bar = r + "wSelectCategoryRestrictions/wCategoryRestrictionsBar" + ctr.getId() + "/";
    // Clicks the bar's button before the popup content is rendered.
    post(page, enc(bar + "wButton/clicked") + "=true");
    // Renders only the popup's content sub-widget, on its own.
    html = post("/renderer.jsp?type=content/ItemDataEntryScreen&name=/srch&subwidgetpath=" + bar + "wPopup/wPopupContent", null);
    assertTrue(html, html.contains(">Boots</td>"));
  }

  @Test
  public void categoryAddedAndSaved() throws Exception {
    String n = "c" + System.nanoTime() % 1000000000L;
    catalogWithItem(n);
    ICategoryTree ctr = AustinContext.getInitializedContext("trigo", "Admin").getCatalogMgr().getCategoryTreeByName(n + "Tree");
    // Opens one new category under the root of the test's fresh hierarchy.
    String html = post("/category_data_entry.jsp?doit=new_category&name=cde&quantity=1&ctr_id=" + ctr.getId()
        + "&add_parent_id=" + ctr.getRootCategory().getId(), null);
    // The screen holds one entry, which is new.
    assertTrue(html, html.contains("setObjectByName('workListStatus', '1 entries, 1 new')"));
    String p = "/cde/wStandAloneCategoryEdit/";
    // Sets the primary key field to Shoes and saves in one post.
    html = post("/category_data_entry.jsp?type=content%2FCategoryDataEntryScreen&name=cde",
        enc(p + "wSingleEdit/wCategoryCommonAttributes/wPkNodeWidget/ctrl_0_/value") + "=Shoes&"
        + enc(p + "wDataEntryBottomBar/wSave/wSave/clicked") + "=true");
    assertTrue(html, html.contains("setObjectByName('workListStatus', '1 entries')") && !html.contains("class='error'"));
    // The root had no children before, so the first child is the one just saved.
    Object child = new DefaultContextImpl("Admin", "admin", "trigo").getHierarchyManager().getHierarchyByName(n + "Tree")
        .getRootCategory().getChildCategories().iterator().next();
    // The cast uses the public API's Category type, which offers getPrimaryKey.
    assertEquals("Shoes", ((com.ibm.pim.interfaces.category.Category) child).getPrimaryKey());
    // two made on one screen, each given its code in the grid: both saved
    post("/category_data_entry.jsp?doit=new_category&name=cde&quantity=2&ctr_id=" + ctr.getId()
        + "&add_parent_id=" + ctr.getRootCategory().getId(), null);
    String g = "/cde/wCategoryDataEntryWidget/";
    // The two new rows each get a code in the grid cells keyed 2/0 and 2/1, and save is clicked in
    // the same post.
    html = post("/category_data_entry.jsp?type=content%2FCategoryDataEntryScreen&name=cde",
        enc(g + "wMultiEdit/wMultiEditGrid/cell/value/2/0") + "=Boots&" + enc(g + "wMultiEdit/wMultiEditGrid/cell/value/2/1") + "=Socks&"
        + enc(g + "wDataEntryBottomBar/wSave/wSave/clicked") + "=true");
    // Both new categories are saved, leaving two entries and none new.
    assertTrue(html, html.contains("setObjectByName('workListStatus', '2 entries')"));
  }

  @Test
  public void multiEditDeletesTheMarkedItem() throws Exception {
    String n = "m" + System.nanoTime() % 1000000000L;
    int ctgId = catalogWithItem(n);
    // Adds K2 and keeps its API context for the final check.
    Context api = secondItem(n);
    ICatalog ctg = AustinContext.getInitializedContext("trigo", "Admin").getCatalogMgr().getCatalogById(ctgId);
    // The item ids are joined by %7C, the encoded "|".
    String html = post("/item_data_entry.jsp?doit=modify_items_in_data_entry&name=me&catalog_id=" + ctgId + "&item_ids="
        + ctg.getItemIdByPrimaryKey("K1") + "%7C" + ctg.getItemIdByPrimaryKey("K2"), null);
    assertTrue(html, html.contains("setObjectByName('workListStatus', '2 entries')") && html.contains("Second"));
    // the system view's columns: the spec's id and name, each row's values under them
    assertTrue(html, html.contains("title=\"" + n + "S/name\">") && html.contains("new Array(\"K1\", \"First\", \"K2\", \"Second\","));
    String w = "/me/wItemDataEntryWidget/";
    String page = "/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=me";
    // rowHeader1 is the second row, K2.
    post(page, enc(w + "wMultiEdit/wMultiEditGrid/rowHeader1/wMarked/checked") + "=true");
    // The first click only asks for confirmation.
    html = post(page, enc(w + "wDataEntryBottomBar/wDelete/wDelete/clicked") + "=true");
    assertTrue(html, html.contains("confirm(\\\"Sure want to delete?\\\")"));
    // Posting confirmed together with the click performs the delete.
    html = post(page, enc(w + "wDataEntryBottomBar/wDelete/wDelete/confirmed") + "=true&"
        + enc(w + "wDataEntryBottomBar/wDelete/wDelete/clicked") + "=true");
    // Only K1 remains on the screen.
    assertTrue(html, html.contains("setObjectByName('workListStatus', '1 entries')"));
    // K2 is gone from the catalog itself.
    assertEquals(null, api.getCatalogManager().getCatalogByName(n + "Ctg").getItemByPrimaryKey("K2"));
  }

  @Test
  public void multiEditGridGetsEachCellsWidth() throws Exception {
    String n = "p" + System.nanoTime() % 1000000000L;
    int ctgId = catalogWithItem(n);
    secondItem(n);
    ICatalog ctg = AustinContext.getInitializedContext("trigo", "Admin").getCatalogMgr().getCatalogById(ctgId);
    String html = post("/item_data_entry.jsp?doit=modify_items_in_data_entry&name=pw&catalog_id=" + ctgId + "&item_ids="
        + ctg.getItemIdByPrimaryKey("K1") + "%7C" + ctg.getItemIdByPrimaryKey("K2"), null);
    // the cells' widths follow their values K1, First, K2, Second
    assertTrue(html, html.contains("new Array(\"2\", \"5\", \"2\", \"6\", \"-1\", \"-1\"));"));
  }

  @Test
  public void lookupTablePickerReturnsTheChosenKey() throws Exception {
    String n = "l" + System.nanoTime() % 1000000000L;
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDBContext().useTransaction();
    IMutableSpec spec = ctx.getCatalogMgr().newSpec();
    spec.setName(n + "L");
    // A lookup-table spec with key and country.
    spec.setType("LKP_SPEC");
    node(spec, n + "L/key");
    node(spec, n + "L/country");
    spec.setPrimaryKeyAttributePath(n + "L/key");
    spec.toDB(DatabaseActionEnum.INSERT);
    ctx.getDBContext().commit();
    ctx.getDBContext().useTransaction();
    // Lookup table of type SINGLE_STRING built on the stored spec; its id goes into the popup URL.
    int id = ctx.getLkpMgr().newLookupTable(n + "Lkp", ctx.getCatalogMgr().getSpecByName(n + "L", ctx.getCompanyId()), "SINGLE_STRING").getId();
    ctx.getDBContext().commit();
    ctx.getDBContext().useTransaction();
    // Adds the row FR with country France.
    ctx.getLkpMgr().getMutableByName(n + "Lkp").addRow("FR", new String[] { "France" }, false);
    ctx.getDBContext().commit();

    // With an empty key, the popup lists the rows. form_element_handle names the opener's field
    // that the chosen key is written into.
    String html = post("/renderer.jsp?type=content/LookupTablePopup&name=lkp&lkp_table_id=" + id + "&form_element_handle=f.country&key=", null);
    assertTrue(html, html.contains("onClick=\"returnToParent('FR');return false;\">FR</a>"));
    // Posting key=FR to the same popup makes it write FR into the opener's field.
    html = post("/renderer.jsp?type=content/LookupTablePopup&name=lkp", "key=FR");
    assertTrue(html, html.contains("ctrl = opener.f.country; ctrl.value = 'FR';"));
  }

  @Test
  public void widgetScreensErrorMessageDeclaredAndShown() throws Exception {
    // Points the search screen at a catalog id that was never created, which produces an error
    // message.
    String html = post("/item_data_entry.jsp?doit=search_catalog_in_data_entry&name=noctg&ctg_id=987654321", null);
    int declared = html.indexOf("var errorMsg = \"\";");
    // errorMsg is declared before its first append, and it is then shown in an alert.
    assertTrue(html, declared >= 0 && declared < html.indexOf("errorMsg += \"") && html.contains("alert(errorMsg)"));
  }

  @Test
  public void addingItemsUnderAMissingHierarchyShowsItDeleted() throws Exception {
    int ctgId = catalogWithItem("Amh" + System.nanoTime());
    // Asks to add an item under a hierarchy id that was never created.
    String html = post("/item_data_entry.jsp?doit=add_item&name=amh&catalog_id=" + ctgId
        + "&category_tree_id=987654321&category_id=5&quantity=1", null);
    assertTrue(html, html.contains("Hierarchy deleted"));
  }

  @Test
  public void relationAttributesScreenLoadsItsExitScript() throws Exception {
    String html = post("/renderer.jsp?type=content/RelationAttributesScreen&name=ras", null);
    // Keeps the src of the data_entry_exit.js script tag. If there is none, the whole page is
    // left, and the fetch below cannot succeed.
    String src = html.replaceAll("(?s).*<script src=\"([^\"]*data_entry_exit\\.js)\".*", "$1");
    // The script is fetched with a plain GET and must return 200.
    assertEquals(src, 200, ((HttpURLConnection) new URL("http://localhost:" + port + src).openConnection()).getResponseCode());
  }

  @Test
  public void moduleAndDocstoreServletsAnswerInXml() throws Exception {
    String base = "/servlet/com.ibm.ccd.modules.common.";
    // ADD answers with a numeric window id inside moduleStateServer.
    String added = post(base + "ModuleStateServer?doit=ADD&moniker=Bookmarks&save_param=x", null);
    assertTrue(added, added.matches("(?s).*<moduleStateServer>\\s*<windowId>\\d+</windowId>\\s*</moduleStateServer>.*"));
    assertTrue(post(base + "ModuleStateServer?doit=REFRESH_MODULE_LIST", null).contains("<module moniker=\"Alerts\"/>"));
    // An unknown method gets an error element, not an exception page.
    assertTrue(post(base + "ModuleStateServer?doit=NO_SUCH", null).contains("<error id=\"E_UNKNOWN_METHOD\"/>"));
    assertTrue(post(base + "DocStoreExplorer?method=LIST&path=/", null).contains("<list>"));
  }

  /**
   * volatile, so the engine thread sees the flag that postWithEngine sets from the test thread.
   */
  private static volatile boolean engineStop;

  /** Runs the workflow events the pages post, as the workflow engine's pool does, until stopped and none is left. */
  private static Thread engine() throws Exception {
    // Resets the flag left set by the previous run.
    engineStop = false;
    String type = System.getProperty("svc_type");
    // The property is set to "workflowengine" only while the engine is constructed and is restored
    // afterwards.
    System.setProperty("svc_type", "workflowengine");
    final WorkflowEngine engine;
    try {
      engine = new WorkflowEngine();
    } finally {
      System.setProperty("svc_type", type);
    }
    // Polls for events, running each on a processor thread and joining it, so events run one at a
    // time in the order fetched. When none is left it sleeps 200 ms, or exits if stopped. Events
    // already queued are therefore still run after the stop is requested.
    Thread t = new Thread(() -> {
      try {
        while (true) {
          // Fetching an event also marks it handled, so it is taken only once.
          GenWflWfeWorkflowEvent evt = engine.getNextWorkflowEventAndMarkEventHandled();
          if (evt == null) {
            if (engineStop)
              break;
            Thread.sleep(200);
            continue;
          }
          Thread run = new WorkflowProcessorThread(new WorkflowRunnable(evt));
          run.start();
          run.join();
        }
      } catch (InterruptedException e) {
        // stopped
      } finally {
        // On exit, removes the engine from RMI and unexports it, ignoring failures.
        try {
          RMIUtils.unbindSvc(engine);
          UnicastRemoteObject.unexportObject(engine, true);
        } catch (Exception e) {
          // already gone
        }
      }
    });
    t.start();
    return t;
  }

  /** A workflow n+"W" whose step Edit reserves its entries, and the collaboration area n+"CA" of it on a catalog. */
  static IWorkflow workflowArea(AustinContext ctx, String n, int ctgId) throws Exception {
    // Step Edit reserves its entries. The initial step's DONE leads to Edit, and Edit's DONE leads
    // to the success step.
    IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(n + "W");
    AbstractStep edit = (AbstractStep) wfl.createStep(WorkflowStepTypeEnum.GENERAL_ENUM, "Edit");
    edit.setReserveEntriesFlag(true);
    wfl.getInitialStep().addNextStep("DONE", "Edit", true);
    edit.addNextStep("DONE", wfl.getSuccessStep().getName(), true);
    wfl.toDB(DatabaseActionEnum.INSERT);
    // The collaboration area is named n+"CA" on the given catalog; it is committed together with
    // the workflow.
    ctx.getWorkflowMgr().newCollaborationArea(n + "CA", wfl, ctx.getCatalogMgr().getCatalogById(ctgId)).toDB(DatabaseActionEnum.INSERT);
    ctx.getDBContext().commit();
    return wfl;
  }

  /** Posts to a page while the engine runs the workflow events it posts. */
  static String postWithEngine(String page, String body) throws Exception {
    // The engine is started before the post, so events the page queues run while it is handled.
    Thread engine = engine();
    try {
      return post(page, body);
    } finally {
      // The stop and join run even when post throws. The thread has no event left when it exits,
      // so the event effects are in place for the caller.
      engineStop = true;
      engine.join();
    }
  }

  /** Checks the marked entries out on a data-entry screen to the area n+"CA". */
  static String checkout(String page, String bar, String n) throws Exception {
    String b = bar + "wCheckout/wButton/";
    // Chooses the area n+"CA" in the checkout dropdown and clicks, with the engine running the
    // checkout event.
    return postWithEngine(page, enc(b + "selectedValue") + "=" + enc(n + "CA") + "&" + enc(b + "clicked") + "=true");
  }

  /** Adds item K2 ("Second") to the catalog of catalogWithItem(n), through the API it returns. */
  static Context secondItem(String n) throws Exception {
    Context api = new DefaultContextImpl("Admin", "admin", "trigo");
    Item second = api.getCatalogManager().getCatalogByName(n + "Ctg").createItem();
    // K2 is added with the name Second through the public API, and that context is returned.
    second.setAttribute(n + "S/id", "K2");
    second.setAttribute(n + "S/name", "Second");
    api.startTransaction();
    second.save();
    api.commit();
    return api;
  }

  @Test
  public void entryCheckedOutThenReservedAndReleasedInItsCollaborationArea() throws Exception {
    String n = "k" + System.nanoTime() % 1000000000L;
    int ctgId = catalogWithItem(n);
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    // The workflow is kept for looking up its Edit step.
    IWorkflow wfl = workflowArea(ctx, n, ctgId);

    // checked out from the item's data-entry screen, the engine running the event
    Context api = secondItem(n);
    ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
    // Opens both items on the multi-edit screen ck.
    post("/item_data_entry.jsp?doit=modify_items_in_data_entry&name=ck&catalog_id=" + ctgId + "&item_ids="
        + ctg.getItemIdByPrimaryKey("K1") + "%7C" + ctg.getItemIdByPrimaryKey("K2"), null);
    String w = "/ck/wItemDataEntryWidget/";
    String page = "/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=ck";
    // rowHeader0 marks only K1.
    post(page, enc(w + "wMultiEdit/wMultiEditGrid/rowHeader0/wMarked/checked") + "=true");
    checkout(page, w + "wDataEntryBottomBar/", n);
    // Only the marked K1 is checked out; K2 is not.
    assertTrue(ctg.getItemById(ctg.getItemIdByPrimaryKey("K1")).isCheckedOut());
    assertFalse(ctg.getItemById(ctg.getItemIdByPrimaryKey("K2")).isCheckedOut());

    // the area and its step as the explorer module lists them
    String s = "/servlet/com.ibm.ccd.modules.common.ColAreaExplorerServer?doit=";
    int caId = ctx.getWorkflowMgr().getCollaborationAreaByName(n + "CA").getId();
    // MODULE_INIT finds the area by its name.
    assertTrue(post(s + "MODULE_INIT&caName=" + enc(n + "CA"), null).contains("<ca id=\"" + caId + "\""));
    // The explorer addresses the step by this path id.
    int stepPathId = StepAtPath.getByTextPath(ctx, wfl.getId(), "Edit").getId();
    // Edit holds one entry and is listed with the attributes n, a and c.
    assertTrue(post(s + "LIST_STEPS&start=0&cnt=10&caId=" + caId, null).contains("i=\"" + stepPathId + "\" n=\"Edit\" a=\"f\" c=\"1\""));
    String browse = s + "BROWSE_STEP&caId=" + caId + "&step_name=Edit&stepPathId=" + stepPathId + "&cnt=10&start=0";
    String html = post(browse, null);
    // One entry, K1, with r="N,N"; reserving turns it into "Y,N".
    assertTrue(html, html.matches("(?s).*<items c=\"1\" s=\"0\"><i i=\"\\d+\" n=\"K1\" d=\"K1\" r=\"N,N\"/></items>.*"));
    // Takes the id of that entry for the explorer's reserve and release calls.
    String entry = html.replaceAll("(?s).*<i i=\"(\\d+)\".*", "$1");

    // reserved and released from the step's screen, the entry marked in its grid
    String step = "/item_workflow_step.jsp?type=content%2FItemWorkflowStepScreen&name=iws";
    // Opens the step screen iws on Edit in the area.
    post("/item_workflow_step.jsp?doit=edit_col_area_items&name=iws&ca_id=" + caId + "&wfl_step_id=" + stepPathId, null);
    w = "/iws/wWorkflowStepWidget/";
    // Switches to pane index 2, where the multi-edit grid is marked.
    post(step, enc(w + "wTabbedPane/selectedPaneIndex") + "=2");
    post(step, enc(w + "wMultiEdit/wMultiEditGrid/rowHeader0/wMarked/checked") + "=true");
    // Reserves the marked entry, which the explorer then shows as r="Y,N".
    post(step, enc(w + "wWorkflowStepBottomBar/wReserve/wReserve/clicked") + "=true");
    assertTrue(post(browse, null).contains(" r=\"Y,N\""));
    // Release brings it back to "N,N".
    post(step, enc(w + "wWorkflowStepBottomBar/wRelease/wRelease/clicked") + "=true");
    assertTrue(post(browse, null).contains(" r=\"N,N\""));
    // the location explorer opened on the step's entry: no locations, as none was searched for
    post("/cynetra/edit_mapping_attributes.jsp?sTopWidgetName=iws&sTopWidgetType=" + enc("content/ItemWorkflowStepScreen"), null);
    // With context=c and the area id, the location explorer returns zero results.
    assertTrue(post("/servlet/com.ibm.ccd.modules.common.LocationExplorerServer?context=c&caId=" + caId + "&ctrId="
        + ctg.getPrimaryCategoryTree().getId(), null).contains("<results s=\"0\" c=\"0\" />"));

    // and from the explorer
    String item = "&caId=" + caId + "&stepPathId=" + stepPathId + "&itmId=" + entry;
    // Reserving in the explorer works on the same entry the step screen acted on.
    assertFalse(post(s + "RESERVE_ITEM" + item, null).contains("<error"));
    assertTrue(post(browse, null).contains(" r=\"Y,N\""));
    // A second reserve of an already reserved entry gets E_GENERIC.
    assertTrue("reserved already: refused", post(s + "RESERVE_ITEM" + item, null).contains("<error id=\"E_GENERIC\"/>"));
    assertFalse(post(s + "RELEASE_ITEM" + item, null).contains("<error"));
    assertTrue(post(browse, null).contains(" r=\"N,N\""));
    // An unknown area name gets E_NO_SUCH_COL_AREA.
    assertTrue(post(s + "MODULE_INIT&caName=nosuch" + n, null).contains("<error id=\"E_NO_SUCH_COL_AREA\"/>"));
  }

  @Test
  public void checkoutOfAnEntryDeletedMeanwhileIsShownFailed() throws Exception {
    String n = "f" + System.nanoTime() % 1000000000L;
    int ctgId = catalogWithItem(n);
    // The area must exist before its name can be chosen on the checkout button.
    workflowArea(AustinContext.getInitializedContext("trigo", "Admin"), n, ctgId);
    // The screen is opened on K1 before K1 is deleted, so it still holds the entry.
    post("/item_data_entry.jsp?doit=modify_item_in_data_entry&catalog_id=" + ctgId + "&ctgName=" + n + "Ctg&itemPk=K1&name=fd", null);
    Context api = new DefaultContextImpl("Admin", "admin", "trigo");
    Item k1 = api.getCatalogManager().getCatalogByName(n + "Ctg").getItemByPrimaryKey("K1");
    api.startTransaction();
    // K1 is deleted through the API, so the screen's later checkout acts on a deleted entry.
    k1.delete();
    api.commit();
    // the checkout event fails on the deleted entry
    String html = checkout("/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=fd", "/fd/wStandAloneItemEdit/wDataEntryBottomBar/", n);
    // The engine fails the event, and the screen reports the save as failed.
    assertTrue(html, html.contains("title=\"Save failed\""));
  }

  @Test
  public void shownEntryIsTheOneActedOnInSingleEdit() throws Exception {
    String n = "g" + System.nanoTime() % 1000000000L;
    int ctgId = catalogWithItem(n);
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    IWorkflow wfl = workflowArea(ctx, n, ctgId);
    Context api = secondItem(n);
    ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);

    // K1 alone on its screen, nothing marked: checked out
    String open = "/item_data_entry.jsp?doit=modify_item_in_data_entry&catalog_id=" + ctgId + "&ctgName=" + n + "Ctg&itemPk=";
    // K1 is opened alone on the screen sg1.
    post(open + "K1&name=sg1", null);
    // No row is marked; the single-edit screen acts on the entry it shows.
    String html = checkout("/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=sg1", "/sg1/wStandAloneItemEdit/wDataEntryBottomBar/", n);
    // No prompt to select an entry appears.
    assertFalse(html, html.contains("Select one entry"));
    assertTrue(ctg.getItemById(ctg.getItemIdByPrimaryKey("K1")).isCheckedOut());

    // its step's screen shows it alone: reserved and released
    int caId = ctx.getWorkflowMgr().getCollaborationAreaByName(n + "CA").getId();
    // Path id of the Edit step, used by the explorer's BROWSE_STEP.
    int stepPathId = StepAtPath.getByTextPath(ctx, wfl.getId(), "Edit").getId();
    String browse = "/servlet/com.ibm.ccd.modules.common.ColAreaExplorerServer?doit=BROWSE_STEP&caId=" + caId
        + "&step_name=Edit&stepPathId=" + stepPathId + "&cnt=10&start=0";
    String step = "/item_workflow_step.jsp?type=content%2FItemWorkflowStepScreen&name=sgs";
    // Opens the step screen sgs on Edit.
    post("/item_workflow_step.jsp?doit=edit_col_area_items&name=sgs&ca_id=" + caId + "&wfl_step_id=" + stepPathId, null);
    String w = "/sgs/wWorkflowStepWidget/wWorkflowStepBottomBar/";
    // Nothing is marked; the reserve applies to the one entry the step shows.
    html = post(step, enc(w + "wReserve/wReserve/clicked") + "=true");
    assertTrue(html, post(browse, null).contains(" r=\"Y,N\""));
    // The release applies to the same entry.
    post(step, enc(w + "wRelease/wRelease/clicked") + "=true");
    assertTrue(post(browse, null).contains(" r=\"N,N\""));
    // reserved again, it leaves the step by its exit value
    post(step, enc(w + "wReserve/wReserve/clicked") + "=true");
    // The DONE exit moves the entry on, and the engine runs the event this post queues.
    html = postWithEngine(step, enc(w + "wExitValueButtonDONE/clicked") + "=true");
    // Edit holds no entries any more.
    assertTrue(html, post(browse, null).contains("<items c=\"0\""));
    // K1 is no longer checked out after leaving the area.
    assertFalse(ctg.getItemById(ctg.getItemIdByPrimaryKey("K1")).isCheckedOut());

    // K2 alone on its screen: deleted
    post(open + "K2&name=sg2", null);
    // K2 is on its own screen, sg2.
    String page = "/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=sg2";
    // The encoded prefix ends in %2F, so "clicked" and "confirmed" can be appended as they are.
    String d = enc("/sg2/wStandAloneItemEdit/wDataEntryBottomBar/wDelete/wDelete/");
    // The first click asks for confirmation.
    html = post(page, d + "clicked=true");
    assertTrue(html, html.contains("confirm(\\\"Sure want to delete?\\\")"));
    post(page, d + "confirmed=true&" + d + "clicked=true");
    // The confirmed delete removed K2.
    assertEquals(null, api.getCatalogManager().getCatalogByName(n + "Ctg").getItemByPrimaryKey("K2"));
  }

  @Test
  public void stepsAskedPastTheEndShowTheLastPage() throws Exception {
    String n = "p" + System.nanoTime() % 1000000000L;
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    IWorkflow wfl = workflowArea(ctx, n, catalogWithItem(n));
    int caId = ctx.getWorkflowMgr().getCollaborationAreaByName(n + "CA").getId();
    // Asks for one step starting at 99, far beyond the workflow's steps.
    String list = "/servlet/com.ibm.ccd.modules.common.ColAreaExplorerServer?doit=LIST_STEPS&start=99&cnt=1&caId=" + caId;
    // Before the next call, the listing holds no steps.
    assertTrue(post(list, null).contains("<steps cnt=\"0\"></steps>"));
    // Looks up the Edit step by its text path; its result is not kept.
    StepAtPath.getByTextPath(ctx, wfl.getId(), "Edit");
    String steps = post(list, null);
    // After that call, the same request returns a page that holds a step.
    assertTrue(steps, steps.contains("<s "));
  }
}
