package com.ibm.ccd.soap.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.gendb.GenWbsWtrTransaction;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.connectivity.common.WebService;

import host.HostTest;

/**
 * A script web service, defined and deployed as the wbs_detail page does it (less the page's WSDL
 * parse with xerces 2.5's DOM, which loads in the web application's own class loader but not on
 * this flat class path), called over SOAP through the host.
 */
public class ScriptServiceSoapTest {

  private static Server server;
  private static String base;

  @BeforeClass
  public static void start() throws Exception {
    server = HostTest.startHost();
    base = "http://localhost:" + HostTest.portOf(server);
    // the services deploy through the AdminService at product_center_url: this server's port
    Configuration.setValue("product_center_url", base);
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  private static String post(String path, String type, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", type);
    c.setRequestProperty("SOAPAction", "\"\"");
    try (OutputStream out = c.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
  }

  @Test
  public void scriptServiceAnswersAnRpcCall() throws Exception {
    String name = "Hi" + Long.toString(System.nanoTime(), 36);
    AustinContext ctx = WebService.getContextForWebServices();
    ctx.getDBContext().useTransaction();
    WebService wbs = WebService.createWebService(name, "", "", "SOAP_HTTP", "SOAP_STYLE_RPC_ENCODED", true, true, true,
        Boolean.FALSE);
    ctx.getDocStoreMgr().create(wbs.getImplScriptPath(), false).setContent("out.writeln(\"hello \" + soap_message[\"0\"]);");
    ctx.getDocStoreMgr().create(wbs.getWsdlDocPath(), false).setContent("<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\"/>");
    wbs.save(false);
    ctx.getDBContext().commit();

    String call = "<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
        + "<e:Body><n:%s xmlns:n=\"urn:x\" e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
        + "<a xsi:type=\"xsd:string\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">World</a></n:%1$s></e:Body></e:Envelope>";
    String res = post("/services/" + name, "text/xml; charset=utf-8", String.format(call, "invoke"));
    assertTrue(res, res.contains(">hello World</invokeReturn>"));
    // the call's transaction row, with the request and response stored in the doc store
    GenWbsWtrTransaction[] txs = WebService.getTransactions(String.valueOf(wbs.getId()), null, null);
    assertEquals(1, txs.length);
    assertTrue(ctx.getDocStoreMgr().get(txs[0].getOutgoingPath()).getContent().contains("hello World"));
    // the WSDL names no operation: only the default "invoke" is answered
    res = post("/services/" + name, "text/xml; charset=utf-8", String.format(call, "other"));
    assertTrue(res, res.contains("does not match the expected WPC default of 'invoke'"));
  }
}
