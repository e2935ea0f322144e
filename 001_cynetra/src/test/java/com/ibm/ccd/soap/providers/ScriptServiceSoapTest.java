/*
 * Starts the host server once for the class and points the service deployment setting at it. Each
 * test then defines a web service in a committed transaction of its own, under a name no other
 * test uses, with its script and WSDL stored in the doc store at the paths the service gives. The
 * test posts raw SOAP envelopes over HTTP and searches the text of the answer. Afterwards it reads
 * back the transaction rows WebService records for the service's id. For asynchronous calls it
 * polls the doc store until a background thread has stored the answer. The server and its base URL
 * are the only state the tests share.
 */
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
 * Web services (script or Java implementation, RPC or document style, synchronous or
 * asynchronous answer), defined and deployed as the wbs_detail page does it (its WSDL parsed with
 * xerces 2.5's DOM), called over SOAP through the host.
 */
public class ScriptServiceSoapTest {

  /**
   * Set once in start() and used by every test: server is stopped in stop(), and base is the URL
   * prefix that post builds each request on.
   */
  private static Server server;
  private static String base;

  @BeforeClass
  public static void start() throws Exception {
    // The port is read from the started server, so base, and with it every post, is only valid
    // after startHost returns.
    server = HostTest.startHost();
    base = "http://localhost:" + HostTest.portOf(server);
    // the services deploy through the AdminService at product_center_url: this server's port
    Configuration.setValue("product_center_url", base);
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  /**
   * Posts without an Authorization header; see the four-argument overload.
   */
  private static String post(String path, String type, String body) throws Exception {
    return post(path, type, body, null);
  }

  /** @param login "user@company:password" sent as HTTP basic authentication, or null */
  private static String post(String path, String type, String body, String login) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
    c.setDoOutput(true);
    // The login is encoded as UTF-8 bytes, then Base64: for example "a:b" becomes "Basic YTpi".
    if (login != null)
      c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8)));
    c.setRequestProperty("Content-Type", type);
    // A SOAP 1.1 request over HTTP carries a SOAPAction header; the empty quoted value names no
    // action, so the service has to go by the body alone.
    c.setRequestProperty("SOAPAction", "\"\"");
    try (OutputStream out = c.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    // For a status of 400 or above the error stream is read instead of the input stream, so a SOAP
    // fault comes back as text the tests can search rather than as an IOException.
    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
  }

  @Test
  public void scriptServiceAnswersAnRpcCall() throws Exception {
    // nanoTime in base 36 gives each defined service a name of its own, so its transaction rows
    // are the only ones under its id.
    String name = "Hi" + Long.toString(System.nanoTime(), 36);
    AustinContext ctx = WebService.getContextForWebServices();
    // The service, its script and its WSDL are created in one transaction and committed before any
    // call is made, so the host's request thread finds them.
    ctx.getDBContext().useTransaction();
    WebService wbs = WebService.createWebService(name, "", "", "SOAP_HTTP", "SOAP_STYLE_RPC_ENCODED", true, true, true,
        Boolean.FALSE);
    // With no implementation class the script answers; soap_message["0"] is the first RPC argument
    // as the script sees it, here the text of <a>, "World".
    ctx.getDocStoreMgr().create(wbs.getImplScriptPath(), false).setContent("out.writeln(\"hello \" + soap_message[\"0\"]);");
    ctx.getDocStoreMgr().create(wbs.getWsdlDocPath(), false).setContent("<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\"/>");
    wbs.save(true);
    ctx.getDBContext().commit();

    // %s is the operation element's name and %1$s reuses that same argument for the closing tag,
    // so format(call, "invoke") opens and closes <n:invoke>.
    String call = "<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
        + "<e:Body><n:%s xmlns:n=\"urn:x\" e:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
        + "<a xsi:type=\"xsd:string\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">World</a></n:%1$s></e:Body></e:Envelope>";
    String res = post("/services/" + name, "text/xml; charset=utf-8", String.format(call, "invoke"));
    assertTrue(res, res.contains(">hello World</invokeReturn>"));
    // the call's transaction row, with the request and response stored in the doc store
    GenWbsWtrTransaction[] txs = WebService.getTransactions(String.valueOf(wbs.getId()), null, null);
    // Exactly one row, because this call is the only one made to this service before the check.
    assertEquals(1, txs.length);
    assertTrue(ctx.getDocStoreMgr().get(txs[0].getOutgoingPath()).getContent().contains("hello World"));
    // the WSDL names no operation: only the default "invoke" is answered
    res = post("/services/" + name, "text/xml; charset=utf-8", String.format(call, "other"));
    assertTrue(res, res.contains("does not match the expected WPC default of 'invoke'"));
  }

  /**
   * Schema for the document-style services: greet must hold exactly one name element in namespace
   * urn:d, and greetResponse accepts any single element unchecked. A greet holding <other> instead
   * of <name> therefore fails validation.
   */
  private static final String DOC_WSDL = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
      + "<types><xsd:schema targetNamespace=\"urn:d\" elementFormDefault=\"qualified\">"
      + "<xsd:element name=\"greet\"><xsd:complexType><xsd:sequence><xsd:element name=\"name\" type=\"xsd:string\"/>"
      + "</xsd:sequence></xsd:complexType></xsd:element>"
      + "<xsd:element name=\"greetResponse\"><xsd:complexType><xsd:sequence><xsd:any processContents=\"skip\"/>"
      + "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types></definitions>";

  /**
   * Defines a service that needs no login.
   */
  private static WebService define(String implclass, String style, String script, String wsdl) {
    return define(implclass, style, script, wsdl, Boolean.FALSE);
  }

  /**
   * Each call creates a new service, so a test that defines twice gets two separate transaction
   * histories. The caller chooses the implementation class, style, script, WSDL and login
   * requirement.
   */
  private static WebService define(String implclass, String style, String script, String wsdl, Boolean authRequired) {
    String name = "S" + Long.toString(System.nanoTime(), 36);
    AustinContext ctx = WebService.getContextForWebServices();
    ctx.getDBContext().useTransaction();
    WebService wbs = WebService.createWebService(name, implclass, "", "SOAP_HTTP", style, true, true, true, authRequired);
    ctx.getDocStoreMgr().create(wbs.getImplScriptPath(), false).setContent(script);
    ctx.getDocStoreMgr().create(wbs.getWsdlDocPath(), false).setContent(wsdl);
    wbs.save(false);
    ctx.getDBContext().commit();
    return wbs;
  }

  /**
   * Wraps one body element in a SOAP envelope that has no header.
   */
  private static String envelope(String body) {
    return "<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body>" + body + "</e:Body></e:Envelope>";
  }

  @Test
  public void scriptServiceAnswersADocumentCall() throws Exception {
    // the script gets the request body validated against the WSDL's schema, its namespaces stripped
    WebService wbs = define("", "SOAP_STYLE_DOCUMENT_LITERAL",
        "out.writeln(\"<d:greetResponse xmlns:d='urn:d'>\" + soap_message + \"</d:greetResponse>\");", DOC_WSDL);
    // <d:greet xmlns:d="urn:d"><d:name>World</d:name></d:greet> reaches the script as
    // <greet><name>World</name></greet>, which the script echoes inside greetResponse.
    String res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8",
        envelope("<d:greet xmlns:d=\"urn:d\"><d:name>World</d:name></d:greet>"));
    assertTrue(res, res.contains("greetResponse") && res.contains("<greet><name>World</name></greet>"));
    // text the request escaped reaches the script escaped
    res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8",
        envelope("<d:greet xmlns:d=\"urn:d\"><d:name>R&amp;D</d:name></d:greet>"));
    assertTrue(res, res.contains("<greet><name>R&amp;D</name></greet>"));
    // a request the schema does not allow is refused before the script runs
    res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8",
        envelope("<d:greet xmlns:d=\"urn:d\"><d:other>World</d:other></d:greet>"));
    assertTrue(res, res.contains("Could not validate against WSDL"));
  }

  /**
   * The implementation class of the Java service below. Axis 1.4 reads parameter names from the
   * class file and fails on the invokedynamic constants of Java 9+ string concatenation ("+").
   */
  public static class Greeter {
    /**
     * greet("World") returns "hi World", the text both Java-service calls below look for.
     */
    public String greet(String who) {
      return "hi ".concat(who);
    }
  }

  @Test
  public void javaServiceAnswersRpcAndDocumentCalls() throws Exception {
    String wsdl = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\"/>";
    // A Java service: the class name is given and the script is left empty, and the RPC call
    // passes the text of <a> to greet.
    WebService wbs = define(Greeter.class.getName(), "SOAP_STYLE_RPC_ENCODED", "", wsdl);
    String res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8",
        envelope("<n:greet xmlns:n=\"urn:x\"><a>World</a></n:greet>"));
    assertTrue(res, res.contains(">hi World<"));
    // One transaction row per call, as for a script service.
    assertEquals(1, WebService.getTransactions(String.valueOf(wbs.getId()), null, null).length);
    // document style: Axis takes the body element as the operation and its text as the argument
    wbs = define(Greeter.class.getName(), "SOAP_STYLE_DOCUMENT_LITERAL", "", wsdl);
    res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8", envelope("<greet>World</greet>"));
    // The answer element is the operation name followed by Return, so it is greetReturn.
    assertTrue(res, res.contains(">hi World</greetReturn>"));
    assertEquals(1, WebService.getTransactions(String.valueOf(wbs.getId()), null, null).length);
  }

  // the schema of the WSDL's first xsd:schema also checks the transaction-id answer
  private static final String ASYNC_WSDL = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
        + "<types><xsd:schema targetNamespace=\"http://ibm.com/wpc/\" elementFormDefault=\"qualified\">"
        + "<xsd:element name=\"greet\"><xsd:complexType><xsd:sequence><xsd:element name=\"name\" type=\"xsd:string\"/>"
        + "<xsd:element name=\"WPCResponseType\" type=\"xsd:string\" minOccurs=\"0\"/></xsd:sequence></xsd:complexType></xsd:element>"
        + "<xsd:element name=\"getTransactionIDResponse\"><xsd:complexType><xsd:sequence>"
        + "<xsd:element name=\"transactionID\" type=\"xsd:string\"/></xsd:sequence></xsd:complexType></xsd:element>"
        + "</xsd:schema></types></definitions>";

  @Test
  public void documentCallAskingForAnAsynchronousResponseGetsATransactionId() throws Exception {
    WebService wbs = define("", "SOAP_STYLE_DOCUMENT_LITERAL", "out.writeln(\"<done/>\");", ASYNC_WSDL);
    String res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8", envelope("<w:greet xmlns:w=\"http://ibm.com/wpc/\">"
        + "<w:name>World</w:name><w:WPCResponseType>ASYNCHRONOUS</w:WPCResponseType></w:greet>"));
    // Group 1 captures the digits of the id: "…transactionID>42<" gives "42", the last step of the
    // stored answer's path.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("transactionID>(\\d+)<").matcher(res);
    assertTrue(res, m.find());
    // the handler thread stores the script's answer under the transaction id
    AustinContext ctx = WebService.getContextForWebServices();
    String path = "/scripts/soap/messages/response/" + m.group(1);
    String content = null;
    // Polls up to 100 times at 100 ms, about 10 s, because the answer is written by a handler
    // thread after the HTTP reply; until then the document is null.
    for (int i = 0; i < 100 && !"<done/>".equals(content); i++) {
      Thread.sleep(100);
      content = ctx.getDocStoreMgr().get(path) == null ? null : ctx.getDocStoreMgr().get(path).getContent();
    }
    assertEquals("<done/>", content);
    // then records the transaction
    String id = String.valueOf(wbs.getId());
    // The transaction row is recorded after the answer is stored, so it gets a wait of its own, up
    // to about 5 s.
    for (int i = 0; i < 50 && WebService.getTransactions(id, null, null).length == 0; i++)
      Thread.sleep(100);
    assertEquals(1, WebService.getTransactions(id, null, null).length);
  }

  /**
   * Checks the condition every 100 ms for at most 100 tries, about 10 s. It returns without
   * failing on timeout, so the assertion after it is what reports a condition that never held.
   */
  private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
      Thread.sleep(100);
  }

  @Test
  public void scriptFaultReachesTheCallerOrTheStoredResponseAndIsRecorded() throws Exception {
    // The script writes a fault code and a fault message instead of output, and the service turns
    // them into a SOAP fault.
    String script = "soap_fault_code.writeln(\"Client.NoGreeting\"); soap_fault_msg.writeln(\"nobody to greet\");";
    AustinContext ctx = WebService.getContextForWebServices();
    // synchronous: the caller gets the script's fault, the transaction row stores it as the response
    WebService wbs = define("", "SOAP_STYLE_DOCUMENT_LITERAL", script, DOC_WSDL);
    String res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8",
        envelope("<d:greet xmlns:d=\"urn:d\"><d:name>World</d:name></d:greet>"));
    assertTrue(res, res.contains("Client.NoGreeting</faultcode>") && res.contains(">nobody to greet</faultstring>"));
    GenWbsWtrTransaction[] txs = WebService.getTransactions(String.valueOf(wbs.getId()), null, null);
    assertEquals(1, txs.length);
    // The stored response is the fault message alone, not the fault envelope.
    assertEquals("nobody to greet", ctx.getDocStoreMgr().get(txs[0].getOutgoingPath()).getContent());
    // asynchronous: the caller has its transaction id; the row's response is the fault
    wbs = define("", "SOAP_STYLE_DOCUMENT_LITERAL", script, ASYNC_WSDL);
    res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8", envelope("<w:greet xmlns:w=\"http://ibm.com/wpc/\">"
        + "<w:name>World</w:name><w:WPCResponseType>ASYNCHRONOUS</w:WPCResponseType></w:greet>"));
    assertTrue(res, res.contains("transactionID>"));
    String id = String.valueOf(wbs.getId());
    // The row can exist before its response document has content, so the test waits first for the
    // row and then for non-empty content.
    waitFor(() -> WebService.getTransactions(id, null, null).length > 0);
    txs = WebService.getTransactions(id, null, null);
    assertEquals(1, txs.length);
    // (a fault is stored as its message, as for a Java service)
    String out = txs[0].getOutgoingPath();
    waitFor(() -> ctx.getDocStoreMgr().get(out) != null && ctx.getDocStoreMgr().get(out).getContent().length() > 0);
    assertEquals("nobody to greet", ctx.getDocStoreMgr().get(out).getContent());
  }

  /** A SOAP request with the body and two text attachments, sent as multipart/related. */
  private static String withAttachments(String path, String body) throws Exception {
    // Builds a multipart/related body with boundary B1. The SOAP envelope is the root part, named
    // by start=<root>, and it is followed by one text/plain part per word. Lines end in CRLF, and
    // --B1-- closes the message.
    String crlf = "\r\n";
    String parts = "--B1" + crlf + "Content-Type: text/xml; charset=UTF-8" + crlf + "Content-ID: <root>" + crlf + crlf
        + envelope(body) + crlf;
    for (String words : new String[] {"first", "second"})
      parts += "--B1" + crlf + "Content-Type: text/plain" + crlf + "Content-ID: <" + words + ">" + crlf + crlf + words + crlf;
    return post(path, "multipart/related; type=\"text/xml\"; start=\"<root>\"; boundary=\"B1\"", parts + "--B1--" + crlf);
  }

  @Test
  public void scriptReadsIncomingAttachments() throws Exception {
    // soap_incoming_attachments maps each attachment's number to the doc store path it was stored at
    String read = "var got = \"\"; forEachHmElement(soap_incoming_attachments, i, path) { got = got + getDocContentAsString(getDocByPath(path)) + \" \"; }";
    WebService wbs = define("", "SOAP_STYLE_DOCUMENT_LITERAL", read
        + "out.writeln(\"<d:greetResponse xmlns:d='urn:d'><got>\" + got + \"</got></d:greetResponse>\");", DOC_WSDL);
    String res = withAttachments("/services/" + wbs.getName(), "<d:greet xmlns:d=\"urn:d\"><d:name>World</d:name></d:greet>");
    assertTrue(res, res.contains("<got>first second </got>"));
    // the asynchronous handler stores them itself, each under its own path
    wbs = define("", "SOAP_STYLE_DOCUMENT_LITERAL", read + "out.writeln(got);", ASYNC_WSDL);
    res = withAttachments("/services/" + wbs.getName(), "<w:greet xmlns:w=\"http://ibm.com/wpc/\"><w:name>World</w:name>"
        + "<w:WPCResponseType>ASYNCHRONOUS</w:WPCResponseType></w:greet>");
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("transactionID>(\\d+)<").matcher(res);
    assertTrue(res, m.find());
    AustinContext ctx = WebService.getContextForWebServices();
    String path = "/scripts/soap/messages/response/" + m.group(1);
    waitFor(() -> ctx.getDocStoreMgr().get(path) != null && ctx.getDocStoreMgr().get(path).getContent().length() > 0);
    assertEquals("first second ", ctx.getDocStoreMgr().get(path).getContent());
  }

  @Test
  public void serviceRequiringLoginRefusesCallsWithoutTheRightCredentials() throws Exception {
    // The same RPC script as the first test, but with the login requirement set.
    WebService wbs = define("", "SOAP_STYLE_RPC_ENCODED", "out.writeln(\"hello \" + soap_message[\"0\"]);",
        "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\"/>", Boolean.TRUE);
    String call = envelope("<n:invoke xmlns:n=\"urn:x\"><a>World</a></n:invoke>");
    // Without credentials the call is refused as unauthenticated, and with a wrong password as
    // unauthorized; only the right password reaches the script.
    String res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8", call);
    assertTrue(res, res.contains("Server.Unauthenticated"));
    res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8", call, "Admin@trigo:wrong");
    assertTrue(res, res.contains("Server.Unauthorized"));
    res = post("/services/" + wbs.getName(), "text/xml; charset=utf-8", call, "Admin@trigo:admin");
    assertTrue(res, res.contains(">hello World</invokeReturn>"));
  }
}
