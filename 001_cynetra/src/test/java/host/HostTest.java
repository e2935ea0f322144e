package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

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
    server = new Server(0);
    WebAppContext app = new WebAppContext("src/main/webapp", "/");
    app.setParentLoaderPriority(true);
    // the JSP runtime that JspFactory.getDefaultFactory hands out, as jetty:run sets it up
    app.setAttribute("org.eclipse.jetty.containerInitializers",
        Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
    app.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
    app.addBean(new org.eclipse.jetty.annotations.ServletContainerInitializersStarter(app), true);
    server.setHandler(app);
    server.start();
    port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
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

  @Test
  public void servesAPageAtItsJspUrl() throws Exception {
    String js = get("/js/script_injector.jsp?tool=category-selection-tool", 200);
    assertTrue(js, js.contains("ScriptInjector.require('/js/CategorySelectionTool.js');"));
  }
}
