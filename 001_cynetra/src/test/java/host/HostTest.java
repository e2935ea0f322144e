package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AttributeGroupTypeEnum;
import com.ibm.ccd.common.enum_.gen.CatalogViewEnum;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.ExecutableEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.gendb.GenCtgAtgAttrGroupTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.EncryptionUtil;
import com.ibm.ccd.content.common.CtgSubView;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.CtgView;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AttrGroup;
import com.ibm.ccd.element.interfaces.IMutableNode;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.interfaces.IWorkflow;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Serves the pages from the project's own web.xml in the web application's host, Jetty. */
public class HostTest {

  private static Server server;
  private static int port;

  @BeforeClass
  public static void start() throws Exception {
    server = startHost();
    port = portOf(server);
    makeData();
  }

  // the data the pages show, made through the core as the program makes it: a catalog with its
  // spec and hierarchy, an item, a view, a workflow
  static String name;
  static int ctgId, ctrId, rootCatId, itemId, wflId, viewId, catSpecId;

  static IMutableSpec spec(AustinContext ctx, String specName) throws Exception {
    IMutableSpec spec = ctx.getCatalogMgr().newSpec();
    spec.setName(specName);
    spec.setType("PRIMARY_SPEC");
    spec.newNode(specName + "/id");
    spec.setAttrValueUsingPathAttr(specName + "/id@MIN_OCCURRENCE", "1");
    spec.setAttrValueUsingPathAttr(specName + "/id@MAX_OCCURRENCE", "1");
    spec.setAttrValueUsingPathAttr(specName + "/id@TYPE", "STRING");
    spec.setPrimaryKeyAttributePath(specName + "/id");
    spec.toDB(DatabaseActionEnum.INSERT);
    return spec;
  }

  static void makeData() throws Exception {
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    name = "host" + System.currentTimeMillis();
    IMutableSpec itemSpec = spec(ctx, name + "S");
    IMutableSpec catSpec = spec(ctx, name + "C");
    IMutableNode path = (IMutableNode) catSpec.getRootNode().getChildren()[0];
    ICategoryTree ctr = ctx.getCatalogMgr().newCategoryTree(name + "H", "CATEGORY_TREE", catSpec, path, path, 1);
    ctr.toDB(ctx.getSecurityContext().getUserId(), null);
    ctr.newCategory(name + "K", "");
    ctr.toDB(ctx.getSecurityContext().getUserId(), null);
    ICatalog ctg = ctx.getCatalogMgr().newCatalog();
    ctg.setName(name);
    ctg.setSpec(itemSpec);
    ctg.setPrimaryCategoryTree(ctr);
    ctg.toDB(DatabaseActionEnum.INSERT);
    ctx.getDBContext().commit();
    ctx.getDBContext().useTransaction();
    IItem item = ctg.newItem();
    item.setPrimaryKey(name + "I");
    item.toDB(DatabaseActionEnum.INSERT_ENUM, SaveEventTypeEnum.DATA_ENTRY_ENUM);
    CtgView view = new CtgView(ctx, -1, name + "V", ctg, new CtgSubView(CatalogViewEnum.ITEM_EDIT_ENUM, 0), null,
        new HashMap(), null);
    view.toDB(0);
    IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(name + "W");
    wfl.toDB(DatabaseActionEnum.INSERT);
    ctx.getDBContext().commit();
    ctgId = ctg.getId();
    ctrId = ctr.getId();
    rootCatId = ctr.getRootCategory().getId();
    itemId = item.getId();
    wflId = wfl.getId();
    viewId = view.getViewId();
    catSpecId = catSpec.getId();
  }

  /**
   * Starts the web application of src/main/webapp in Jetty, with its JSP runtime, on a free port
   * of this machine.
   */
  public static Server startHost() throws Exception {
    Server server = new Server(0);
    WebAppContext app = new WebAppContext("src/main/webapp", "/");
    app.setDescriptor(BehindLicence.webXml());
    app.setParentLoaderPriority(true);
    // the JSP runtime that JspFactory.getDefaultFactory hands out, as jetty:run sets it up
    app.setAttribute("org.eclipse.jetty.containerInitializers",
        Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
    app.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
    app.addBean(new org.eclipse.jetty.annotations.ServletContainerInitializersStarter(app), true);
    server.setHandler(app);
    server.start();
    return server;
  }

  /** The port a server of startHost listens on. */
  public static int portOf(Server server) {
    return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  static String get(String path, int status) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
    assertEquals(path, status, c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
    }
  }

  /** A browser's session: keeps the session cookie the host sets. */
  static class Browser {
    String cookie;

    String send(String path, String form, int status) throws Exception {
      HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
      c.setInstanceFollowRedirects(false);
      if (cookie != null)
        c.setRequestProperty("Cookie", cookie);
      if (form != null) {
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
          o.write(form.getBytes(StandardCharsets.UTF_8));
        }
      }
      assertEquals(path, status, c.getResponseCode());
      String set = c.getHeaderField("Set-Cookie");
      if (set != null)
        cookie = set.split(";")[0];
      try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    }

    String get(String path) throws Exception {
      String page = send(path, null, 200);
      // a page failing behind its 200 sends the window to the error page, an XML page answers an error
      assertFalse(path + "\n" + page, page.contains("/utils/error.jsp") || page.contains("<error"));
      return page;
    }

    String logIn(String company, String user, String password) throws Exception {
      return send("/utils/enterLogin.jsp", "doit=chk_login&company_code=" + company + "&username=" + user
          + "&password=" + password, 200);
    }
  }

  static Browser admin() throws Exception {
    Browser b = new Browser();
    String start = b.logIn("trigo", "Admin", "admin");
    assertTrue(start, start.contains("?doit=logout"));
    return b;
  }

  static int count(String sql, Object... binds) throws Exception {
    return column(1, sql, binds);
  }

  static int column(int col, String sql, Object... binds) throws Exception {
    try (Connection c = DriverManager.getConnection(System.getProperty("db_url"), "ccd", "ccd");
         PreparedStatement ps = c.prepareStatement(sql)) {
      for (int i = 0; i < binds.length; i++)
        ps.setObject(i + 1, binds[i]);
      try (ResultSet rs = ps.executeQuery()) {
        rs.next();
        return rs.getInt(col);
      }
    }
  }

  @Test
  public void logInRefusedThenAcceptedAndLogOut() throws Exception {
    Browser b = new Browser();
    String form = b.send("/utils/enterLogin.jsp", null, 200);
    assertTrue(form, form.contains("name=chk_login_form"));
    // wrong password, unknown company or user, empty user name: the one error, the form again
    for (String bad : new String[] { b.logIn("trigo", "Admin", "wrong"), b.logIn("nosuch", "Admin", "admin"),
                                     b.logIn("trigo", "nosuch", "admin"), b.logIn("trigo", "", "admin") })
      assertTrue(bad, bad.contains("Invalid user password company") && bad.contains("name=chk_login_form"));
    // a page asked before logging in shows the log-in
    assertTrue(b.send("/dalvetix/wbs_console.jsp", null, 200).contains("name=chk_login_form"));

    // the right password forwards to the start in a new session, which leads to the pages and the data
    String before = b.cookie;
    String start = b.logIn("trigo", "Admin", "admin");
    assertTrue(start, !before.equals(b.cookie) && start.contains("/administration/user_settings.jsp")
        && start.contains("/cynetra/catalog_detail.jsp?catalog_id=" + ctgId + "\">" + name + "<"));
    int userLogOuts = count("SELECT COUNT(*) FROM tsec_lot_login_times WHERE lot_logout_method = ?", "U");
    b.send("/trigo_application.jsp?doit=logout", null, 302);
    assertEquals(userLogOuts + 1, count("SELECT COUNT(*) FROM tsec_lot_login_times WHERE lot_logout_method = ?", "U"));
    assertTrue(b.send("/trigo_application.jsp", null, 200).contains("name=chk_login_form"));
  }

  @Test
  public void pageRefusedToAUserWithoutItsRight() throws Exception {
    // a user of the company with no role logs in, but a page he has no right to view refuses him
    String user = name + "U";
    try (Connection c = DriverManager.getConnection(System.getProperty("db_url"), "ccd", "ccd");
         PreparedStatement ps = c.prepareStatement("INSERT INTO tsec_scu_user (scu_user_id, scu_company_id, scu_username,"
             + " scu_password, scu_first_name, scu_last_name, scu_active)"
             + " SELECT COALESCE(MAX(scu_user_id), 0) + 1, 1, ?, ?, ?, ?, 'Y' FROM tsec_scu_user")) {
      ps.setString(1, user);
      ps.setString(2, EncryptionUtil.encrypt("pw"));
      ps.setString(3, user);
      ps.setString(4, user);
      ps.executeUpdate();
    }
    Browser b = new Browser();
    assertTrue(b.logIn("trigo", user, "pw").contains("?doit=logout"));
    String refused = b.get("/administration/user_settings.jsp");
    assertTrue(refused, refused.contains("You do not have privilege to access this page.")
        && !refused.contains("submit_edit"));
    // the Relations popup's frameset and frames, the entry preview, the table and rule editors
    String q = "?sTopWidgetName=item_data_entry&sTopWidgetType=content/ItemDataEntryScreen&ctgId=" + ctgId + "&itmId=" + itemId
        + "&catalog_id=" + ctgId + "&item_id=" + itemId + "&tableId=" + ResourceList.PAGE_OBJ_WBS_CONSOLE + "&headers=a|b";
    for (String page : new String[] { "/cynetra/relation_data_explorer.jsp", "/cynetra/entry_data_explorer.jsp",
        "/cynetra/edit_mapping_attributes.jsp", "/cynetra/edit_mapping_attributes_html.jsp",
        "/cynetra/entry_data_validation_errors.jsp", "/pelbedex/entry_preview.jsp", "/utils/configure_table.jsp",
        "/cynetra/validation_rule_editor.jsp" }) {
      String shown = b.send(page + q, null, 200);
      assertTrue(page + shown, shown.trim().endsWith("You do not have privilege to access this page.<br>"));
    }
  }

  @Test
  public void settingsOfAnotherUserOnlyForWhoMayModifyHim() throws Exception {
    // two users of the company with the right to the settings page; the second's threshold is 35
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDBContext().useTransaction();
    int role = ctx.getSecurityContext().addRole(name + "SR", "d");
    ctx.getSecurityContext().insertObjectActionForRole(ctx.getCompanyId(), role, ObjectActionInfo.PAGE_OBJ_USER_SETTINGS__view);
    int[] users = new int[2];
    for (int i = 0; i < 2; i++) {
      users[i] = ctx.getSecurityContext().addUser(name + "S" + i, "f", "l", -1, -1);
      ctx.getSecurityContext().resetPasswordForUser(users[i], "pw");
      ctx.getSecurityContext().insertRoleForUser(users[i], role, ctx.getCompanyId());
    }
    ctx.getSecurityContext().directSetUserSettingValue(users[1], UserSettingEnum.TEXT_FIELD_THRESHHOLD_ENUM.db, "DEFAULT_INSTANCE", "35");
    ctx.getDBContext().commit();
    String threshold = "<td valign=top>Textarea threshold</td><td valign=top>";
    String other = "/administration/user_settings.jsp?user_id=" + users[1] + "&doit=";
    // the first, given the second's id, is shown and saves his own settings
    Browser b = new Browser();
    b.logIn("trigo", name + "S0", "pw");
    assertTrue(b.get(other + "view").contains(threshold + "80<"));
    b.get(other + "submit_edit&textarea_threshhold=55");
    // the administrator reads the second's settings, unchanged
    assertTrue(admin().get(other + "view").contains(threshold + "35<"));
  }

  @Test
  public void catalogAndHierarchyPages() throws Exception {
    Browser b = admin();
    String detail = b.get("/cynetra/catalog_detail.jsp?catalog_id=" + ctgId);
    // the catalog's newest (here only) version tag is listed, to be picked or renamed
    int ver = count("SELECT MAX(ver_id) FROM tctg_ver_version WHERE ver_object_id = ? AND ver_object_type = ?", ctgId, "CTG");
    assertTrue(detail, detail.contains(name + "H") && detail.contains("name=new_version_name_" + ver + " "));
    // a catalog id with no catalog: the page's own message
    int none = ctgId + 1000000;
    assertTrue(b.get("/cynetra/catalog_detail.jsp?catalog_id=" + none).contains("Catalog with ID deleted: " + none));
    // a doit action: the catalog's attribute added, then deleted
    String q = "SELECT COUNT(*) FROM tctg_caa_catalog_attributes WHERE caa_catalog_id = ? AND caa_name = ?"
        + " AND caa_next_version_id = 999999999";
    String added = b.send("/cynetra/catalog_detail.jsp", "doit=add_attribute&catalog_id=" + ctgId
        + "&attribute_name=hostColor&attribute_value=blue", 200);
    assertTrue(added, added.contains("hostColor"));
    assertEquals(1, count(q, ctgId, "hostColor"));
    b.send("/cynetra/catalog_detail.jsp", "doit=delete_attribute&catalog_id=" + ctgId + "&attribute_name=hostColor", 200);
    assertEquals(0, count(q, ctgId, "hostColor"));
    // a web action: the page renders SetCatalogScriptWA's form, which posts back without the
    // catalog id (the page keeps the catalog in the session)
    String form = b.get("/cynetra/catalog_detail.jsp?catalog_id=" + ctgId);
    assertTrue(form, form.contains("<input type=hidden name='doit' value='set_catalog_script'>"));
    b.send("/cynetra/catalog_detail.jsp", "doit=set_catalog_script&script_name=hostScript&script_type=SCRIPT_NAME&sBackLink=", 200);
    assertEquals(1, count(q + " AND caa_value = ?", ctgId, "SCRIPT_NAME", "hostScript"));
    // a view's tabs created, renamed, moved, deleted
    String tabs = "/administration/ctg_tab_view.jsp?container_type=CATALOG&container_id=" + ctgId + "&ctg_view_id=" + viewId;
    b.get(tabs + "&doit=save&tab_name=hostA&selected_attribs=");
    b.get(tabs + "&doit=save&tab_name=hostB&selected_attribs=");
    String t = "SELECT COUNT(*), MAX(etp_tab_id), MAX(etp_tab_order) FROM tctg_etp_entry_tabbed_pane"
        + " WHERE etp_ctg_view_id = ? AND etp_tab_name = ?";
    int tabB = column(2, t, viewId, "hostB");
    assertTrue(column(3, t, viewId, "hostA") < column(3, t, viewId, "hostB"));
    b.get(tabs + "&doit=up&tab_id=" + tabB);
    assertTrue(column(3, t, viewId, "hostA") > column(3, t, viewId, "hostB"));
    b.get(tabs + "&doit=save&tab_id=" + tabB + "&tab_name=hostC&selected_attribs=");
    assertEquals(1, count(t, viewId, "hostC"));
    b.get(tabs + "&doit=delete&tab_id=" + tabB);
    assertEquals(0, count(t, viewId, "hostC"));

    String v = "&ctrId=" + ctrId + "&verId=999999999&ctgId=" + ctgId + "&count=10&start=0";
    assertTrue(b.get("/cynetra/hierarchyBrowser.jsp?doit=GET_ITEMS&catId=-3" + v)
        .contains("<item id=\"" + itemId + "\"><pk><![CDATA[" + name + "I]]>"));
    assertTrue(b.get("/cynetra/entry_mappings_server.jsp?doit=GET_CATEGORY_INFO&catId=" + rootCatId + v)
        .contains("<display><![CDATA[" + name + "H]]></display>"));
  }

  @Test
  public void viewTabFormOffersTheViewsCollections() throws Exception {
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDBContext().useTransaction();
    ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
    int grp = LocationHostTest.collection(ctx, name + "Tab", ctg.getSpec().getINode(name + "S/id"));
    CtgView view = LocationHostTest.tabbedView(ctx, ctg, name + "TV", CatalogViewEnum.ITEM_EDIT_ENUM, new Object[][] { { "Main", grp } });
    ctx.getDBContext().commit();
    Browser b = admin();
    String tabs = "/administration/ctg_tab_view.jsp?container_type=CATALOG&container_id=" + ctgId + "&ctg_view_id=" + view.getViewId();
    // New offers the view's collection; Edit of the tab shows it chosen
    String option = "<option value=\"" + grp + "\">" + name + "Tab</option>";
    String form = b.get(tabs + "&doit=new");
    assertTrue(form, form.contains(option));
    form = b.get(tabs + "&doit=edit&tab_id=" + ((CtgTab) view.getTabs().get(0)).getTabId());
    assertTrue(form, form.contains("value=\"Main\"") && form.substring(form.indexOf("name=\"selectedList\"")).contains(option));
  }

  /** The client-side files the served screens load and call into answer, each at the URL the code names. */
  @Test
  public void clientFilesAnswer() throws Exception {
    Browser b = admin();
    String[] urls = { "/js/tools.js", "/menu4/js/menu4.js", "/js/dockbar.js", "/js/perSelectListPlay.js", "/js/selectSearch.js",
        "/blank.html", "/blank.jsp", "/js/ccdTree.js", "/js/modules/utils.js", "/js/modules/Module.js", "/js/modules/Pager.js",
        "/js/modules/HierarchyListView.js", "/js/modules/EntryExplorer.js", "/js/modules/RelationDataExplorer.js",
        "/js/AttributeGroup.js", "/js/AttributePicker.js", "/js/cynetra/edit_mapping_attributes.js",
        "/cynetra/relation_data_header.jsp?key=" + name + "I", "/cynetra/relation_data_edit.jsp", "/js/rde.js", "/js/tabs.js",
        "/editors/calendar.html", "/editors/string.html", "/editors/relationship.html", "/cynetra/data_entry_exit.js",
        "/cynetra/entrynodewidget.js", "/cynetra/tabs.js", "/cynetra/multieditgrid.js" };
    for (String url : urls)
      b.send(url, null, 200);
  }

  @Test
  public void itemLocationPopupAndPreview() throws Exception {
    Browser b = admin();
    String entry = b.get("/item_data_entry.jsp?doit=modify_item_in_data_entry&catalog_id=" + ctgId + "&item_id=" + itemId
        + "&version_id=999999999");
    assertTrue(entry, entry.contains(name + "I") && !entry.contains("Invalid attribute name"));
    String q = "?sTopWidgetName=item_data_entry&sTopWidgetType=content/ItemDataEntryScreen&ctgId=" + ctgId + "&itmId=" + itemId;
    assertTrue(b.get("/cynetra/edit_mapping_attributes.jsp" + q).contains("/cynetra/entry_data_validation_errors.jsp" + q.replace("&", "&amp;")));
    // entry preview shows what the preview script writes for the item
    String script = "scripts/entry_preview/host" + System.nanoTime();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    ctx.getDocStoreMgr().create(script, false).setContent("out.write(\"preview of \" + getPrimaryKey(current_entry));\n");
    ctx.getDBContext().commit();
    String preview = b.get("/pelbedex/entry_preview.jsp?catalog_id=" + ctgId + "&item_id=" + itemId + "&preview_script_path=" + script);
    assertTrue(preview, preview.contains("preview of " + name + "I"));
  }

  @Test
  public void workflowStepPages() throws Exception {
    Browser b = admin();
    String step = b.get("/alretec/workflow_step_setup.jsp?doit=view_wfl_step&wfl_id=" + wflId + "&wfl_step_name=Initial");
    assertTrue(step, step.contains(name + "W"));
    assertTrue(b.get("/alretec/workflow_step_setup.jsp?doit=add_wfl_step&wfl_id=" + wflId).contains("wfl_step_type"));
    // a step saved into the session's workflow (the workflow screen commits it later)
    String setup = "/alretec/workflow_step_setup.jsp?wfl_id=" + wflId + "&wfl_step_name=Review";
    assertTrue(b.get(setup + "&doit=save_wfl_step&wfl_step_type=GENERAL&wfl_step_desc=d").contains("Step added to workflow"));
    assertTrue(b.get(setup + "&doit=view_wfl_step").contains("Review"));
    // the step view offers the collections of the catalog's own specs
    String view = b.get("/administration/wfl_step_view.jsp?wfl_id=" + wflId + "&wfl_step_name=Initial");
    assertTrue(view, view.contains(name + "W") && view.contains(">Generated Default Core Collection for " + name + "S"));
  }

  @Test
  public void editorsTemplatesSettingsAndScripts() throws Exception {
    Browser b = admin();
    assertTrue(b.get("/utils/expression_editor.jsp?editor_type=EXPRESSION&map_type=CATALOG_CATALOG_MAP&src_ctg_id=" + ctgId
        + "&dst_ctg_id=" + ctgId).contains("<form"));
    // the id the search screen reserves before it opens the template popup
    int grp = GenCtgAtgAttrGroupTable.getSequence(AustinContext.getInitializedContext("trigo", "Admin"));
    String tpl = "/velsatec/search_template.jsp?container_id=" + ctgId + "&grp_id=" + grp + "&ele=grp";
    assertTrue(b.get(tpl + "&doit=new").contains("grp_name"));
    // a search template saved
    assertTrue(b.get(tpl + "&doit=save&doit2=new&grp_name=" + name + "T&grp_desc=d").contains("Attribute collection created"));
    assertEquals(1, count("SELECT COUNT(*) FROM tctg_atg_attr_group WHERE atg_id = ? AND atg_name = ?", grp, name + "T"));
    String settings = b.get("/administration/user_settings.jsp?doit=edit");
    assertTrue(settings, settings.contains("submit_edit") && settings.contains("name=\"show_loading\""));
    // no time zone saved: the server's (timezone=0 of common.properties)
    assertTrue(b.get("/administration/user_settings.jsp?doit=view").contains("<td valign=top>Timezone</td><td valign=top>GMT</td>"));
    // a user setting saved, a console table's page size saved
    b.get("/administration/user_settings.jsp?doit=submit_just_one&property_to_submit=LAST_SAVED_CATEGORY_TREE"
        + "&property_to_submit_value=" + name);
    assertEquals(1, count("SELECT COUNT(*) FROM tsec_ust_user_setting WHERE ust_setting = ? AND ust_value = ?",
        "LAST_SAVED_CATEGORY_TREE", name));
    String table = "/utils/configure_table.jsp?tableId=" + ResourceList.PAGE_OBJ_WBS_CONSOLE + "&headers=a|b";
    assertTrue(b.get(table).contains("pageSize"));
    b.get(table + "&doit=save&pageSize=15");
    assertTrue(b.get(table).contains("<option value=\"15\"selected>"));
    assertTrue(b.get("/dalvetix/wbs_console.jsp").contains("/dalvetix/wbs_detail.jsp"));
    assertTrue(b.get("/dalvetix/wbs_detail.jsp?doit=add").contains("wbsName"));
    assertTrue(b.get("/js/localization_strings.jsp").contains("var "));
    assertTrue(b.get("/js/menu.jsp").contains("function"));
    assertTrue(b.send("/utils/error.jsp", null, 200).contains("/utils/enterLogin.jsp"));
  }

  @Test
  public void consolesListSearchSortPageAndDelete() throws Exception {
    Browser b = admin();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    int userId = ctx.getSecurityContext().addUser(name + "X", "f", "l", -1, -1);
    Job job = new Job(ctx, ExecutableEnum.SEARCH_ENUM, name + "J", ctx.getSecurityContext().getUserId(), 1, null, 'O');
    job.insertToDb();
    AttrGroup grp = new AttrGroup(1, name + "G", AttributeGroupTypeEnum.GENERAL_ENUM, "d");
    grp.save(ctx);
    ctx.getDBContext().commit();
    // users: searched by user name, deleted
    String users = b.send("/consoles.jsp?console=user", "console_search_column=17&console_search_string=" + name, 200);
    assertTrue(users, users.contains("'" + userId + "#" + name + "X'") && !users.contains("'1#Admin'"));
    b.send("/consoles.jsp", "doit=delete_user&userIDField=" + userId, 200);
    assertEquals(0, count("SELECT COUNT(*) FROM tsec_scu_user WHERE scu_user_id = ?", userId));
    // roles: 21 made through the role form, paged, sorted down, two deleted
    b.send("/consoles.jsp?console=role", null, 200);
    for (int i = 0; i < 21; i++)
      b.send("/consoles.jsp", "doit=save_role&roleIDField=-1&role_name=" + name + "R" + (100 + i) + "&role_desc=d", 200);
    String search = "&table_sort_column=1&console_search_column=21&console_search_string=" + name + "R";
    String page2 = b.send("/consoles.jsp", "repaginate_start_at_row=20&table_sort_order=0" + search, 200);
    assertTrue(page2, page2.contains(name + "R120") && !page2.contains(name + "R119"));
    String down = b.send("/consoles.jsp", "table_sort_order=1" + search, 200);
    assertTrue(down.indexOf(name + "R120") < down.indexOf(name + "R119"));
    String r = "SELECT MIN(rol_role_id), MAX(rol_role_id), COUNT(*) FROM tsec_rol_role WHERE rol_role_name LIKE ?";
    b.send("/consoles.jsp", "doit=delete_roles&role_chkbox=" + column(1, r, name + "R%") + "%23a+%7C+"
        + column(2, r, name + "R%") + "%23b", 200);
    assertEquals(19, column(3, r, name + "R%"));
    // jobs: searched by description; the delete posts the doit the console handles
    String jobs = b.send("/consoles.jsp?console=job", "console_search_column=22&console_search_string=" + name + "J", 200);
    assertTrue(jobs, jobs.contains("submit_job_action_form(\"" + job.getJobId() + "\", \"delete\")"));
    b.send("/consoles.jsp", "doit=delete&job_id=" + job.getJobId(), 200);
    assertEquals(0, count("SELECT COUNT(*) FROM tsch_scj_job WHERE scj_job_id = ?", job.getJobId()));
    // attribute collections: searched by name, deleted
    String attrs = b.send("/consoles.jsp?console=attr", "console_search_column=42&console_search_string=" + name + "G", 200);
    assertTrue(attrs, attrs.contains("value='" + grp.getId() + "'"));
    b.send("/consoles.jsp", "doit=del&del_grp_ids=" + grp.getId(), 200);
    assertEquals(0, count("SELECT COUNT(*) FROM tctg_atg_attr_group WHERE atg_id = ?", grp.getId()));
  }

  @Test
  public void consoleRowFieldsJoinTheTableFormByItsId() throws Exception {
    // the fields the row buttons of the user and job consoles fill name the table form by id
    Browser b = admin();
    for (String console : new String[] { "user", "job" }) {
      String page = b.get("/consoles.jsp?console=" + console);
      assertTrue(page, page.contains("form=\"table_bean_form\">")
          && page.contains("<form name='table_bean_form' id='table_bean_form'"));
    }
  }

  @Test
  public void attrConsoleOffersTheDeleteOfTheCheckedCollections() throws Exception {
    String attrs = admin().get("/consoles.jsp?console=attr");
    // its All box's set_all_checkboxes comes with the page's tools.js
    assertTrue(attrs, attrs.contains("<script src=\"/js/tools.js\">") && get("/js/tools.js", 200).contains("function set_all_checkboxes(")
        && attrs.contains("document.table_bean_form.doit.value = 'del'; document.table_bean_form.submit()"));
  }

  @Test
  public void workflowSetupSaveMessageHasItsScript() throws Exception {
    Browser b = admin();
    b.get("/workflow_setup.jsp?wfl_name=" + name + "W4");
    String saved = b.send("/workflow_setup.jsp", "doit=save", 200);
    assertTrue(saved, saved.contains("showResultStringA") && saved.contains("<script src=\"/js/tools.js\"></script>"));
  }

  @Test
  public void homeModulesMinimizedAndPageCustomized() throws Exception {
    Browser b = admin();
    // a new page with two modules; the customize screen and the start page read its name back
    int page = homePage(b, name + "P", "1,0,3,1");
    String home = b.get("/trigo_application.jsp?page_id=" + page);
    assertTrue(home, home.contains(">" + name + "P<") && home.contains("Alerts"));
    // a module minimized through my_home_form
    int inst = column(1, "SELECT MIN(pfr_instance_id) FROM tpgc_pfr_preferences WHERE pfr_page_id = ?", page);
    b.send("/trigo_application.jsp", "page_id=" + page + "&instance_id=" + inst + "&minimized=0", 200);
    assertEquals(1, column(1, "SELECT pfr_minimized FROM tpgc_pfr_preferences WHERE pfr_instance_id = ?", inst));
  }

  /** A new home page named pageName with the modules of add (module id, position, ...) saved on the customize screen; its id. */
  static int homePage(Browser b, String pageName, String add) throws Exception {
    String saved = b.send("/customize.jsp", "doit=save&page_id=0&page_name=" + pageName + "&remove=-1&move=-1&add=" + add
        + "&delete_page=0", 200);
    assertTrue(saved, saved.contains("value='" + pageName + "'"));
    return column(1, "SELECT pgc_page_id FROM tpgc_pgc_page_customization WHERE pgc_page_name = ?", pageName);
  }

  @Test
  public void homeModuleParametersKeptWithTheirDoitAndEveryValue() throws Exception {
    Browser b = admin();
    int page = homePage(b, name + "Q", "3,0");
    int inst = column(1, "SELECT pfr_instance_id FROM tpgc_pfr_preferences WHERE pfr_page_id = ?", page);
    // the Activity history's form: the page's doit, then the module's month, year, Period (doit) and two event boxes
    b.send("/customize.jsp", "doit=save_params&instance_id=" + inst + "&page_id=" + page + "&month=1&year=2020&doit=3"
        + "&sec_events=USER_LOGIN&sec_events=USER_LOGOUT", 200);
    String home = b.get("/trigo_application.jsp?page_id=" + page);
    assertTrue(home, home.contains("(February - April 2020)"));
    assertEquals(2, count("SELECT COUNT(*) FROM tpgc_pmr_params WHERE pmr_instance_id = ? AND pmr_display_name = ?",
        inst, "sec_events"));
  }

  @Test
  public void specNodeRuleEditedAndSavedThroughTheEditorsButton() throws Exception {
    Browser b = admin();
    String node = "&nodepath=" + java.net.URLEncoder.encode(name + "C/id", "UTF-8") + "&type=VALIDATION_RULE";
    assertTrue(b.get("/spec_tree.jsp?spec_id=" + catSpecId).contains(name + "C/id"));
    b.send("/spec_tree.jsp", "doit=add_attr&node_attr_name=VALIDATION_RULE&node_path=" + name + "C/id", 200);
    String editor = b.get("/cynetra/validation_rule_editor.jsp?doit=edit" + node);
    assertTrue(editor, editor.contains("onclick='document.action_form.submit(); return false'"));
    // the editor's save (the rule into the session's spec), then the spec saved
    // a rule that does not parse is refused with the parser's error
    String refused = b.send("/cynetra/validation_rule_editor.jsp", "action=save&d_rule=res+%3D+%3B" + node, 200);
    assertTrue(refused, refused.contains(" at line 1"));
    b.send("/cynetra/validation_rule_editor.jsp", "action=save&d_rule=res+%3D+true%3B" + node, 200);
    b.send("/spec_tree.jsp", "doit=save_spec", 200);
    assertEquals(1, count("SELECT COUNT(*) FROM tctg_noa_node_attributes WHERE noa_spec_id = ? AND noa_name = ?"
        + " AND noa_value = ? AND noa_next_version_id = 999999999", catSpecId, "VALIDATION_RULE", "res = true;"));
  }

  @Test
  public void workflowSetupSavesTwoStepsAdded() throws Exception {
    Browser b = admin();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(name + "W2");
    wfl.toDB(DatabaseActionEnum.INSERT);
    ctx.getDBContext().commit();
    String setup = b.get("/workflow_setup.jsp?wfl_id=" + wfl.getId());
    assertTrue(setup, setup.contains("/alretec/workflow_step_setup.jsp?wfl_id=" + wfl.getId() + "&wfl_name=" + name + "W2&doit=add_wfl_step"));
    for (String step : new String[] { "Check", "Approve" })
      b.get("/alretec/workflow_step_setup.jsp?wfl_id=" + wfl.getId() + "&wfl_step_name=" + step
          + "&doit=save_wfl_step&wfl_step_type=GENERAL&wfl_step_desc=d");
    assertTrue(b.get("/workflow_setup.jsp").contains("Approve:"));
    b.send("/workflow_setup.jsp", "doit=save", 200);
    assertEquals(2, count("SELECT COUNT(*) FROM twfl_std_step_def WHERE std_wfl_id = ? AND std_name IN (?, ?)",
        wfl.getId(), "Check", "Approve"));
  }

  @Test
  public void stepOpenedFromTheWorkflowSetupOffersAddScript() throws Exception {
    // the step setup offers a step's script only with the workflow's name (wfl_name), which names the script
    Browser b = admin();
    String setup = b.get("/workflow_setup.jsp?wfl_id=" + wflId);
    String edit = setup.substring(setup.indexOf("/alretec/workflow_step_setup.jsp"), setup.indexOf("\">edit</a>"));
    assertTrue(edit, b.get(edit).contains("onClick='add_script();return false'"));
  }

  @Test
  public void performersPopupListsUsersAndRolesWithTheStepsChecked() throws Exception {
    // each box hands its performer back as the step setup parses it; those the step has are checked
    String popup = admin().get("/select_performers.jsp?ids=*role_1");
    assertTrue(popup, popup.contains("value=\"user_1\" title=\"Admin &lt;User&gt;\">")
        && popup.contains("value=\"role_1\" title=\"Admin &lt;Role&gt;\" checked>"));
  }

  @Test
  public void fixedStepSavedThroughItsFormKeepsItsNameAndDescription() throws Exception {
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(name + "W3");
    ((AbstractStep) wfl.getStep("Initial")).setDesc("first");
    wfl.toDB(DatabaseActionEnum.INSERT);
    ctx.getDBContext().commit();
    Browser b = admin();
    b.get("/workflow_setup.jsp?wfl_id=" + wfl.getId());
    // the step form's Save as a browser posts it: no name and no description, their fields are disabled
    b.send("/alretec/workflow_step_setup.jsp", "doit=save_wfl_step&wfl_id=" + wfl.getId() + "&old_step_name=Initial"
        + "&disabledType=INITIAL", 200);
    b.send("/workflow_setup.jsp", "doit=save", 200);
    assertEquals(1, count("SELECT COUNT(*) FROM twfl_std_step_def WHERE std_wfl_id = ? AND std_name = ? AND std_description = ?",
        wfl.getId(), "Initial", "first"));
  }

  @Test
  public void stepRenamedToAnEmptyNameIsRefusedAndKeepsItsName() throws Exception {
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(name + "W5");
    wfl.toDB(DatabaseActionEnum.INSERT);
    ctx.getDBContext().commit();
    Browser b = admin();
    b.get("/workflow_setup.jsp?wfl_id=" + wfl.getId());
    b.get("/alretec/workflow_step_setup.jsp?wfl_id=" + wfl.getId() + "&wfl_step_name=Review&doit=save_wfl_step&wfl_step_type=GENERAL");
    // the step's form posted with its name cleared
    String saved = b.send("/alretec/workflow_step_setup.jsp", "doit=save_wfl_step&wfl_id=" + wfl.getId()
        + "&old_step_name=Review&wfl_step_name=&wfl_step_desc=&disabledType=", 200);
    assertTrue(saved, saved.contains("Error creating Step. ") && saved.contains("A workflow step needs a name"));
    b.send("/workflow_setup.jsp", "doit=save", 200);
    assertEquals(1, count("SELECT COUNT(*) FROM twfl_std_step_def WHERE std_wfl_id = ? AND std_name = ?", wfl.getId(), "Review"));
    assertEquals(0, count("SELECT COUNT(*) FROM twfl_std_step_def WHERE std_wfl_id = ? AND std_name IS NULL", wfl.getId()));
  }

  @Test
  public void startPageLinksTheScreensThatOpenOnTheirOwn() throws Exception {
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    WidgetHostTest.workflowArea(ctx, name + "Z", ctgId);
    int caId = ctx.getWorkflowMgr().getCollaborationAreaByName(name + "ZCA").getId();
    Browser b = admin();
    String start = b.get("/trigo_application.jsp");
    String items = "/item_data_entry.jsp?doit=search_catalog_in_data_entry&ctg_id=" + ctgId;
    for (String link : new String[] { items, "/consoles.jsp?console=user", "/consoles.jsp?console=role", "/consoles.jsp?console=job",
                                      "/consoles.jsp?console=attr", "/spec_tree.jsp?spec_id=" + catSpecId, "/workflow_setup.jsp?wfl_id=" + wflId,
                                      "/administration/ctg_tab_view.jsp?container_type=CATALOG&container_id=" + ctgId + "&ctg_view_id=" + viewId })
      assertTrue(link + "\n" + start, start.contains("href=\"" + link + "\""));
    // the items' screen opens on its search, which finds the item
    assertTrue(b.get(items).contains("setObjectByName('workListStatus', '0 entries')"));
    String r = "/item_data_entry/wItemDataEntryWidget/wRichSearch/";
    String found = b.send("/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=item_data_entry",
        java.net.URLEncoder.encode(r + "wRootNodeWidget/ctrl_1_/value", "UTF-8") + "=" + name + "I&"
        + java.net.URLEncoder.encode(r + "wRootNodeWidget/wInclude" + name + "S/id/checked", "UTF-8") + "=true&"
        + java.net.URLEncoder.encode(r + "wSearchTopBar/wSearch/wSearchButton/clicked", "UTF-8") + "=true", 200);
    assertTrue(found, found.contains("setObjectByName('workListStatus', '1 entries')"));
    // the hierarchy's category and the area's step open on their screens
    String category = start.replaceAll("(?s).*href=\"(/category_data_entry.jsp[^\"]*)\">" + name + "K<.*", "$1");
    assertTrue(b.get(category).contains("setObjectByName('workListStatus', '1 entries')"));
    String step = start.replaceAll("(?s).*href=\"(/item_workflow_step.jsp[^\"]*ca_id=" + caId + "&wfl_step_id=\\d+)\">Edit .*", "$1");
    String stepScreen = b.get(step);
    assertTrue(step + "\n" + stepScreen, stepScreen.contains("wWorkflowStepWidget") && !stepScreen.contains("chk_login_form"));
  }

  @Test
  public void servesAPageAtItsJspUrl() throws Exception {
    String js = get("/js/script_injector.jsp?tool=category-selection-tool", 200);
    assertTrue(js, js.contains("ScriptInjector.require('/js/CategorySelectionTool.js');"));
  }
}
