package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.content.interfaces.ICatalog;

/**
 * A checkout above the size run synchronously (here any size: the setting is 0 in this JVM, the
 * test class runs in a JVM of its own): the event is posted, the entry processes until a refresh
 * finds the event done.
 */
public class AsyncCheckoutHostTest {

  @BeforeClass
  public static void start() throws Exception {
    Configuration.setValue("max_entries_for_synchronous_processing", "0");
    WidgetHostTest.start();
  }

  @AfterClass
  public static void stop() throws Exception {
    WidgetHostTest.stop();
  }

  @Test
  public void checkedOutInTheBackgroundThenRefreshed() throws Exception {
    String n = "a" + System.nanoTime() % 1000000000L;
    int ctgId = WidgetHostTest.catalogWithItem(n);
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    WidgetHostTest.workflowArea(ctx, n, ctgId);
    ICatalog ctg = ctx.getCatalogMgr().getCatalogById(ctgId);
    WidgetHostTest.post("/item_data_entry.jsp?doit=modify_item_in_data_entry&catalog_id=" + ctgId + "&ctgName=" + n + "Ctg&itemPk=K1&name=as", null);
    String page = "/item_data_entry.jsp?type=content%2FItemDataEntryScreen&name=as";
    String bar = "/as/wStandAloneItemEdit/wDataEntryBottomBar/";
    String html = WidgetHostTest.checkout(page, bar, n);
    assertTrue(html, html.contains("title=\"Processing\""));
    assertTrue(ctg.getItemById(ctg.getItemIdByPrimaryKey("K1")).isCheckedOut());
    html = WidgetHostTest.post(page, WidgetHostTest.enc(bar + "wRefresh/wRefresh/clicked") + "=true");
    assertFalse(html, html.contains("title=\"Processing\""));
  }
}
