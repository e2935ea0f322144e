/*
 * Drives an embedded web host over HTTP as a logged-in administrator to exercise an item's
 * locations. Class setup starts the server and installs a JVM-wide cookie manager so every post
 * shares one session. It then logs in and builds specs, a three-category hierarchy, a catalog and
 * two items under a fresh name prefix, keeping their ids in static fields for the tests to build
 * URLs from. Tests post to the data-entry screen, the location popup pages and explorer servlets,
 * match the returned markup, and where data should be stored reread it through the internal or the
 * public API.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.content.common.RelationContainer;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.AttrGroupHolder;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.context.Context;

/**
 * After log-in: an item made available in a location of its catalog's location hierarchy through
 * the location popup, its location attributes saved, then made unavailable; the entry explorer
 * browsing a catalog view's tabs of location attributes.
 */
public class LocationHostTest {

  /**
   * Started once for the whole class and stopped after the last test.
   */
  private static Server server;
  private static int port;
  /**
   * Run-unique prefix, "loc" plus the nano clock in base 36, so the by-name lookups in the tests
   * find only the records this run made.
   */
  static String n;
  /**
   * Filled at the end of makeData; each is 0 until then, so the tests rely on the class setup
   * having finished.
   */
  static int ctgId, ctrId, catId, itemId, item2Id, regionId, store2Id;

  @BeforeClass
  public static void start() throws Exception {
    server = HostTest.startHost();
    port = HostTest.portOf(server);
    // HttpURLConnection consults the default cookie handler, so the session cookie from the log-in
    // is sent with every later post; without it each request would arrive as a new, logged-out
    // session.
    CookieHandler.setDefault(new CookieManager());
    // The log-in response is ignored; if it did not take, the later page assertions fail instead.
    post("/utils/enterLogin.jsp", "doit=chk_login&company_code=trigo&username=Admin&password=admin");
    // Built after the log-in but through its own context, not through the HTTP session.
    makeData();
  }

  @AfterClass
  public static void stop() throws Exception {
    // Stops the host before the cookie handler is cleared, so no request of this class is still
    // running without its session.
    server.stop();
    // Clears the JVM-wide handler so classes run later in the same JVM do not inherit this
    // session.
    CookieHandler.setDefault(null);
  }

  /**
   * Sends a GET when body is null and a POST of the given form-encoded text otherwise. setDoOutput
   * switches HttpURLConnection to POST. The response comes back as UTF-8 text whatever its status.
   */
  static String post(String path, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
    if (body != null) {
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    // A status of 400 or more makes getInputStream throw, so the error stream is read instead and
    // error pages come back as text; when there is no error body the stream is null and the result
    // is the empty string.
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Encodes widget paths used as form keys, so for example "/ide/x" is sent as "%2Fide%2Fx".
   */
  static String enc(String s) throws Exception {
    return URLEncoder.encode(s, "UTF-8");
  }

  /**
   * Inserts a spec with one STRING node per given name, each with at most one occurrence. A
   * top-level name such as "qty" is required (minimum 1). A name with a slash such as "dims/width"
   * is optional (minimum 0), and its group dims is made optional too. For a PRIMARY_SPEC the first
   * node becomes the key, so nodes must not be empty. The caller owns the transaction and its
   * commit.
   */
  static IMutableSpec spec(AustinContext ctx, String name, String type, String... nodes) {
    IMutableSpec spec = ctx.getCatalogMgr().newSpec();
    spec.setName(name);
    spec.setType(type);
    for (String node : nodes) {
      spec.newNode(name + "/" + node);
      spec.setAttrValueUsingPathAttr(name + "/" + node + "@TYPE", "STRING");
      // Examples: "qty" gets minimum 1, "dims/width" gets minimum 0.
      spec.setAttrValueUsingPathAttr(name + "/" + node + "@MIN_OCCURRENCE", node.contains("/") ? "0" : "1");
      spec.setAttrValueUsingPathAttr(name + "/" + node + "@MAX_OCCURRENCE", "1");
      if (node.contains("/")) { // in an optional group
        // The group's occurrences are set again, to the same values, for each further child of the
        // same group.
        spec.setAttrValueUsingPathAttr(name + "/" + node.substring(0, node.indexOf('/')) + "@MIN_OCCURRENCE", "0");
        spec.setAttrValueUsingPathAttr(name + "/" + node.substring(0, node.indexOf('/')) + "@MAX_OCCURRENCE", "1");
      }
    }
    if (type.equals("PRIMARY_SPEC"))
      spec.setPrimaryKeyAttributePath(name + "/" + nodes[0]);
    spec.toDB(DatabaseActionEnum.INSERT);
    return spec;
  }

  /**
   * A catalog whose hierarchy n+"Stores" (category Store1) carries location attributes qty, note and the group dims (width),
   * which inherits; an item K1.
   */
  static void makeData() throws Exception {
    // Each run gets distinct names, so specs and catalogs left over from earlier runs do not clash
    // with this run's inserts or lookups.
    n = "loc" + Long.toString(System.nanoTime(), 36);
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    // Specs, hierarchy, catalog and relation are all inserted inside this transaction and
    // committed together.
    ctx.getDBContext().useTransaction();
    IMutableSpec item = spec(ctx, n + "S", "PRIMARY_SPEC", "id");
    IMutableSpec tree = spec(ctx, n + "H", "PRIMARY_SPEC", "code");
    // Location spec: qty and note are required, and the group dims with its width is optional.
    IMutableSpec loc = spec(ctx, n + "L", "SECONDARY_SPEC", "qty", "note", "dims/width");
    // The hierarchy spec's code node is passed twice, in both node positions.
    ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(n + "Stores", "CATEGORY_TREE", tree,
        tree.getINode(n + "H/code"), tree.getINode(n + "H/code"), 1);
    // The hierarchy is stored before any categories exist and is stored again once they do.
    ctr.toDB(0, null);
    ICategory store = ctr.newCategory("Store1", "");
    ICategory region = ctr.newCategory("Region", "");
    // Store2 is made a child of Region, giving the parent and child pair the recursive
    // availability and inheritance tests work on.
    ICategory store2 = ctr.newCategory("Store2", "Store2", false, region, false);
    ctr.toDB(ctx.getSecurityContext().getUserId(), new EntryValidationErrors());
    ICatalog ctg = ctx.getCatalogMgr().newCatalog();
    ctg.setName(n + "Ctg");
    ctg.setSpec(item);
    ctg.setPrimaryCategoryTree(ctr);
    ctg.setObjectGroupId(1);
    ctg.toDB(DatabaseActionEnum.INSERT);
    // Links catalog, hierarchy and location spec. The one collection id in the array holds dims
    // and dims/width, the attributes the class comment describes as inheriting.
    RelationContainer.create(ctx, ctg, ctr, loc, new int[] { collection(ctx, n + "Inh", loc.getINode(n + "L/dims"), loc.getINode(n + "L/dims/width")) });
    ctx.getDBContext().commit();
    // Items are inserted in a second transaction, after the catalog they belong to has been
    // committed.
    ctx.getDBContext().useTransaction();
    IItem it = ctg.newItem();
    it.setPrimaryKey("K1");
    it.toDB(DatabaseActionEnum.INSERT_ENUM, SaveEventTypeEnum.DATA_ENTRY_ENUM);
    IItem it2 = ctg.newItem();
    it2.setPrimaryKey("K2");
    it2.toDB(DatabaseActionEnum.INSERT_ENUM, SaveEventTypeEnum.DATA_ENTRY_ENUM);
    ctx.getDBContext().commit();
    // Ids are read into the statics only after the commit.
    item2Id = it2.getId();
    regionId = region.getId();
    store2Id = store2.getId();
    ctgId = ctg.getId();
    ctrId = ctr.getId();
    catId = store.getId();
    itemId = it.getId();
  }

  /** The item as stored, read in a new session. */
  static IItem stored() {
    // Uses a context of its own, apart from the HTTP session, so only what was saved is seen and
    // not what is still pending on the screen.
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    return ctx.getCatalogMgr().getCatalogById(ctgId).getItemById(itemId);
  }

  @Test
  public void itemMadeAvailableInALocationItsAttributesSavedThenUnavailable() throws Exception {
    // Opens the data-entry screen, widget name ide, on item K1 with a GET; later posts address its
    // widgets by paths starting with /ide.
    post("/item_data_entry.jsp?doit=modify_item_in_data_entry&name=ide&catalog_id=" + ctgId + "&item_id=" + itemId, null);
    String screen = "/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=ide";
    String bar = "/ide/wStandAloneItemEdit/wDataEntryBottomBar/";
    // the screen's location button opens the popup on its entry
    String html = post(screen, enc(bar + "wRelationsButton/wRelations/clicked") + "=true");
    // Keeps only the query string of the popup URL the screen writes into its openTrigoPopupWin
    // call. If that call is missing, replaceAll leaves the whole page, and the next assertion
    // fails.
    String q = html.replaceAll("(?s).*openTrigoPopupWin\\(\"/cynetra/edit_mapping_attributes.jsp(\\?[^\"]*)\".*", "$1");
    // The popup must be opened on this item and bound to the screen named ide.
    assertTrue(html, q.contains("&itmId=" + itemId + "&") && q.contains("sTopWidgetName=ide"));
    assertTrue(post("/cynetra/edit_mapping_attributes.jsp" + q, null).contains("/cynetra/edit_mapping_attributes_html.jsp"));
    // its explorer frame lists the catalog's location hierarchy
    assertTrue(post("/cynetra/relation_data_explorer.jsp" + q, null).contains("[" + ctrId + ",'" + n + "Stores'"));
    // Location explorer servlet for Store1 of this hierarchy; the action is appended after doit=.
    String les = "/servlet/com.ibm.ccd.modules.common.LocationExplorerServer?ctrId=" + ctrId + "&catId=" + catId + "&doit=";
    // Makes the screen's entry available in Store1; the following assertions show it reaches the
    // database only when the screen is saved.
    assertTrue(post(les + "MAKE_AVAILABLE", null).contains("<results success=\"t\"/>"));
    String popup = "/cynetra/edit_mapping_attributes_html.jsp" + q + "&ctrId=" + ctrId + "&catId=" + catId;
    String form = post(popup, null);
    // Fails if the form lacks the location spec's qty field or shows the error page.
    assertTrue(form, form.contains(n + "L/qty") && !form.contains("error.jsp"));
    // the popup closed with a change: the screen saves its entry
    String closedAndSaved = enc(bar + "wRelationsButton/done") + "=3&" + enc(bar + "wSave/wSave/clicked") + "=true";

    // saved with its required quantity empty: refused, nothing stored
    String qty = "&lastCatId=" + catId + "&" + enc("/" + n + "L/note") + "=x&" + enc("/" + n + "L/qty") + "=";
    // Saves the popup with note "x" and an empty qty. lastCatId tells it which location the posted
    // values belong to.
    post(popup, "doit=save" + qty);
    // Tells the screen the popup closed with done=3, then clicks save in the same request.
    html = post(screen, closedAndSaved);
    // The empty required qty makes the screen's save fail for its one entry.
    assertTrue(html, html.contains("1 failed"));
    // The failed save leaves Store1 unavailable in the database.
    assertFalse(stored().isAvailableInLocation(catId));
    String marked = post(popup, null);
    // Splitting on the error marker gives one piece more than it occurs, so exactly one field of
    // the reopened form is marked.
    assertEquals(marked, 1, marked.split("&#x72;</div>").length - 1);

    // Appending "7" to the trailing "qty=" sends qty=7.
    post(popup, "doit=save" + qty + "7");
    html = post(screen, closedAndSaved);
    assertFalse(html, html.contains("failed"));
    IItem saved = stored();
    assertTrue(saved.isAvailableInLocation(catId));
    // The public API context takes user, password and company in its own order.
    Context api = new DefaultContextImpl("Admin", "admin", "trigo");
    Category store = api.getHierarchyManager().getHierarchyByName(n + "Stores").getCategoryByPath("Store1");
    // The location attribute is read per category, so qty is "7" for the item in Store1.
    assertEquals("7", api.getCatalogManager().getCatalogByName(n + "Ctg").getItemByPrimaryKey("K1").getAttribute(store, n + "L/qty"));

    // Availability is withdrawn in the explorer first, and reaches the database only with the
    // following save.
    assertTrue(post(les + "MAKE_UNAVAILABLE", null).contains("<results success=\"t\"/>"));
    post(screen, closedAndSaved);
    assertFalse(stored().isAvailableInLocation(catId));
  }

  /** An attribute collection of the given nodes; its id. */
  static int collection(AustinContext ctx, String name, INode... nodes) {
    // Makes a GENERAL attribute group with its name also in the last position, saves it to obtain
    // its id, then adds the nodes to it by that id. Returns the id, which views and relations
    // refer to.
    AttrGroup group = new AttrGroup(ctx.getCompanyId(), name, AttributeGroupTypeEnum.GENERAL_ENUM, name);
    group.save(ctx);
    new AttrGroupDataGatherer(ctx).addAll(group.getId(), new ArrayList(Arrays.asList(nodes)));
    return group.getId();
  }

  /** A view of ctg (of the given kind) with a tab for each { name, collection id }, in that order, stored. */
  static CtgView tabbedView(AustinContext ctx, ICatalog ctg, String name, CatalogViewEnum kind, Object[][] tabs) {
    // Holders are keyed by the collection id as a string, and each carries its index in tabs. For
    // example, { { "Stock", 5 }, { "Notes", 8 } } gives "5" at index 0 and "8" at index 1.
    HashMap holders = new HashMap();
    for (int i = 0; i < tabs.length; i++)
      holders.put("" + tabs[i][1], new AttrGroupHolder((Integer) tabs[i][1], 'E', i));
    // The view is built with id -1 and a sub-view of the given kind; it receives its id when
    // stored.
    CtgView view = new CtgView(ctx, -1, name, ctg, new CtgSubView(kind, 0), null, holders, null);
    for (Object[] t : tabs) {
      CtgTab tab = new CtgTab(ctx, (String) t[0], view);
      // Each tab holds just its one collection.
      tab.setOrderedAttrGroupList(new ArrayList(Arrays.asList(t[1])));
      view.addCtgTab(tab);
    }
    // Stored in the caller's transaction; the caller commits it.
    view.toDB(0);
    return view;
  }

  @Test
  public void entryExplorerBrowsesTheLocationViewTabs() throws Exception {
    // a location view of the catalog with the tabs Stock (qty) and Notes (note)
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    // The collections and the view are stored in this transaction and committed together.
    ctx.getDBContext().useTransaction();
    ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
    ISpec loc = ctx.getCatalogMgr().getSpecByName(n + "L", ctx.getCompanyId());
    int stock = collection(ctx, n + "Stock", loc.getINode(n + "L/qty"));
    int notes = collection(ctx, n + "Notes", loc.getINode(n + "L/note"));
    // The Stock tab comes before the Notes tab, the order the tab listing is expected to return.
    CtgView view = tabbedView(ctx, ctg, n + "LV", CatalogViewEnum.ITEM_LOCATION_ENUM, new Object[][] { { "Stock", stock }, { "Notes", notes } });
    ctx.getDBContext().commit();

    // the explorer works on the entry of the screen the location popup was opened from, in a location it is available in
    post("/item_data_entry.jsp?doit=modify_item_in_data_entry&name=eex&catalog_id=" + ctgId + "&item_id=" + itemId, null);
    // Opening the popup frame on the screen eex binds the explorer servlets to that screen's
    // entry.
    post("/cynetra/edit_mapping_attributes.jsp?sTopWidgetName=eex&sTopWidgetType=" + enc("content/ItemDataEntryScreen"), null);
    // The entry must be available in Store1 before the entry explorer browses it there.
    post("/servlet/com.ibm.ccd.modules.common.LocationExplorerServer?ctrId=" + ctrId + "&catId=" + catId + "&doit=MAKE_AVAILABLE", null);
    String ees = "/servlet/com.ibm.ccd.modules.common.EntryExplorerServer?viewId=" + view.getViewId() + "&ctgId=" + ctgId
        + "&ctrId=" + ctrId + "&catId=" + catId + "&doit=";
    // Empty tabName and path ask for the tab list itself, in the view's order.
    assertTrue(post(ees + "BROWSE_TAB&tabName=&path=", null).contains("<tabs><tab>Stock</tab><tab>Notes</tab></tabs>"));
    String nodes = post(ees + "BROWSE_TAB&path=&tabName=Stock", null);
    // The Stock tab lists qty and not note.
    assertTrue(nodes, nodes.contains("<nodes><n n=\"qty\" d=\"qty\" path=\"") && !nodes.contains("n=\"note\""));
    String to = post(ees + "BROWSE_TO&tabName=Notes&path=" + enc("/" + n + "L/note"), null);
    // Browsing to note's path lists both tabs and expands only Notes, with note marked s="true".
    assertTrue(to, to.matches("(?s).*<tabs><tab n=\"Stock\"></tab><tab n=\"Notes\"><n n=\"note\" [^>]* s=\"true\"/></tab></tabs>.*"));
    String found = post(ees + "ATTRIBUTE_SEARCH&searchStr=no*&start=0&cnt=10", null);
    // The wildcard "no*" matches note but not qty, so exactly one node is found, in the Notes tab.
    assertTrue(found, found.contains("<nodes c=\"1\"><n t=\"Notes\" s=\"" + n + "L\""));
    // the view made the user's default: the location popup shows its tabs
    post(ees + "SET_VIEW", null);
    // After SET_VIEW, the popup for the same screen and location renders the view's tabs; Notes is
    // index 1.
    String popup = post("/cynetra/edit_mapping_attributes_html.jsp?sTopWidgetName=eex&sTopWidgetType=" + enc("content/ItemDataEntryScreen")
        + "&ctrId=" + ctrId + "&catId=" + catId, null);
    assertTrue(popup, popup.contains("sampleTabNames[1]=['Notes', ''];"));
  }

  @Test
  public void locationGroupShownMadeItsOwnAndInherited() throws Exception {
    // Uses the screen grp on item K1.
    post("/item_data_entry.jsp?doit=modify_item_in_data_entry&name=grp&catalog_id=" + ctgId + "&item_id=" + itemId, null);
    String q = "?sTopWidgetName=grp&sTopWidgetType=" + enc("content/ItemDataEntryScreen");
    post("/cynetra/edit_mapping_attributes.jsp" + q, null);
    // Recursive availability in Region also makes its child Store2 available, so both have a form.
    post("/servlet/com.ibm.ccd.modules.common.LocationExplorerServer?ctrId=" + ctrId + "&doit=MAKE_AVAILABLE&recursive=true&catId=" + regionId, null);
    // catId and lastCatId both name Region, so posted actions apply to its form.
    String region = "/cynetra/edit_mapping_attributes_html.jsp" + q + "&ctrId=" + ctrId + "&catId=" + regionId + "&lastCatId=" + regionId;
    // Swaps the Region id for the Store2 id in both catId and lastCatId.
    String store = region.replace("=" + regionId, "=" + store2Id);
    // enPath names the group dims as the target of the action appended after doit=.
    String dims = "&enPath=" + enc("/" + n + "L/dims") + "&doit=";
    // the new locations' forms list the group with its inheritance control; the region's made its own through it offers its
    // add control, which gives it a width
    String form = post(store, null);
    // The Store2 form shows qty, a cell for the dims group, and the group's inheritance control
    // grp_inh().
    assertTrue(form, form.contains(n + "L/qty") && form.contains("<td path=\"/" + n + "L/dims\">") && form.contains("grp_inh()"));
    // grp_inh on Region makes the group Region's own instead of inherited.
    form = post(region + dims + "grp_inh", null);
    // Once Region owns the group, its form shows the group and an add control.
    assertTrue(form, form.contains("<div path=\"/" + n + "L/dims\" id='grp") && form.contains("add_inst("));
    // add gives Region's group an instance containing width.
    assertTrue(post(region + dims + "add", null).contains(n + "L/dims/width"));
    // the store's form shows it inherited, its width read only; the store's made its own, then inheriting it
    form = post(store, null);
    // Store2 inherits the group from the hierarchy, and no input is named after width, so width is
    // read only.
    assertTrue(form, form.contains("Group inherited From: " + n + "Stores") && !form.contains("name=\"/" + n + "L/dims/width\""));
    // Toggled twice: the first grp_inh makes the group Store2's own, the second returns it to
    // inheriting.
    post(store + dims + "grp_inh", null);
    form = post(store + dims + "grp_inh", null);
    // Inheriting again, width is shown as text.
    assertTrue(form, form.contains("Group inherited From: " + n + "Stores") && form.contains(">width<"));
  }

  @Test
  public void locationsMadeAvailableWithAndWithoutTheirChildren() throws Exception {
    // Uses item K2 on the screen rec, so K1's locations from the other tests play no part.
    post("/item_data_entry.jsp?doit=modify_item_in_data_entry&name=rec&catalog_id=" + ctgId + "&item_id=" + item2Id, null);
    String q = "?sTopWidgetName=rec&sTopWidgetType=" + enc("content/ItemDataEntryScreen");
    post("/cynetra/edit_mapping_attributes.jsp" + q, null);
    // No catId is included yet; each call appends the action, the catId and possibly
    // recursive=true.
    String les = "/servlet/com.ibm.ccd.modules.common.LocationExplorerServer?ctrId=" + ctrId + "&doit=";
    String unavailable = "has been made Unavailable";
    // Ends with catId= so a category id can be appended.
    String popup = "/cynetra/edit_mapping_attributes_html.jsp" + q + "&ctrId=" + ctrId + "&catId=";
    // Before any change, Store2 is unavailable for K2.
    assertTrue(post(popup + store2Id, null).contains(unavailable));
    // no hierarchy: refused
    assertTrue(post(les.replace("ctrId=" + ctrId, "ctrId=-1") + "MAKE_AVAILABLE&catId=" + regionId, null).contains("success=\"f\""));
    // available in the region and, recursively, its store; then unavailable in the region alone
    assertTrue(post(les + "MAKE_AVAILABLE&recursive=true&catId=" + regionId, null).contains("success=\"t\""));
    // The recursive call on Region made its child Store2 available as well.
    assertFalse(post(popup + store2Id, null).contains(unavailable));
    // Without recursive, only Region is made unavailable.
    assertTrue(post(les + "MAKE_UNAVAILABLE&catId=" + regionId, null).contains("success=\"t\""));
    assertTrue(post(popup + regionId, null).contains(unavailable));
    // Store2 keeps its availability.
    assertFalse(post(popup + store2Id, null).contains(unavailable));
    // unavailable in the region with its children
    post(les + "MAKE_AVAILABLE&catId=" + regionId, null);
    // With recursive, Store2 loses its availability together with Region.
    post(les + "MAKE_UNAVAILABLE&recursive=true&catId=" + regionId, null);
    assertTrue(post(popup + store2Id, null).contains(unavailable));
  }
}
