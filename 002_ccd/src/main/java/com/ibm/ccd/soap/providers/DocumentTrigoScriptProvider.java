/*
 * Serves SOAP requests for services listed in the WebService registry, sending each call either to
 * Axis's Java RPC provider or to a script run through the inherited _callTrigoScript. invoke first
 * authenticates the caller, or substitutes the configured soap_user@soap_company identity, and
 * registers the thread with a pool before routing. On the Java path, RPCProvider runs the call,
 * the request and the response or fault are stored when the service asks for it, and a transaction
 * row is always written through the class-wide stored context. On the script path, the request
 * body is checked against the first XML Schema in the WSDL held in the message context and its
 * namespaces are stripped. The wpc header is then read, and the script either runs inline or runs
 * on a background handler, with an immediate reply that carries a sequence-generated transaction
 * ID. Inline script results pass the same schema check before they go into the response body.
 */
package com.ibm.ccd.soap.providers;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWbsWtrTransaction;
import com.ibm.ccd.common.gendb.GenWbsWtrTransactionTable;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.DBConst;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.NamespaceStrippingErrorHandler;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.WebService;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.soap.threads.AsynchronousWebServicesHandler;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DocumentTrigoScriptProvider extends AbstractTrigoScriptProvider {

    /**
     * Axis's RPC provider; it sets up the descriptor, generates the WSDL and runs the invocation
     * only for services whose registry entry reports them as Java-based.
     */
    private RPCProvider axisProvider = new RPCProvider();
    private static final String NAMESPACE_EMPTY = null;
    /**
     * Suffix for thread names, shared by the pool registration in invoke and the asynchronous
     * handler threads; it is read only through the synchronized getThreadCounter, so concurrent
     * requests get distinct numbers.
     */
    private static int threadCounter = 0;
    /**
     * Context built once from soap_company and soap_user when the class loads; message storage,
     * transaction inserts and the sequence query all go through it, whatever identity the caller
     * authenticated as.
     */
    private static AustinContext mStoredContext = null;
    static {
        // AustinException must be unchecked here, since a static initializer cannot throw a
        // checked one, so the rethrow fails class initialization and leaves the class unusable;
        // the new message names the properties to check.
        try {
            String companyCode = Configuration.getValue("soap_company");
            String userName = Configuration.getValue("soap_user");
            mStoredContext = AustinContext.getInitializedContext(companyCode,
                    userName);
        } catch (AustinException e) {
            throw new AustinException(
                    "soap_user and soap_company are not specified correctly in austin.properties");
        }
    }

    public void initServiceDesc(SOAPService service, MessageContext msgContext)
            throws AxisFault {
        // Superclass setup runs first; the Axis provider adds its Java description only for
        // Java-based services, so script services never reach RPCProvider here.
        super.initServiceDesc(service, msgContext);
        if (isJavaBased(service.getName(), true)) {
            axisProvider.initServiceDesc(service, msgContext);
        }

    }

    public void generateWSDL(MessageContext msgContext) throws AxisFault {
        // The registry is looked up by the Axis service name; an unknown name skips straight to
        // the superclass WSDL.
        WebService ws = WebService.getWebServiceByName(msgContext.getService()
                .getName());
        if (ws != null && ws.isJavaBased(true)) {
            AustinContext ctx = _getContextForSOAP();

            String scriptPath = ws.getWsdlDocPath();
            IDoc docScript = ctx.getDocStoreMgr().get(scriptPath);
            String wsdl = docScript.getContent();

            // Only stored content exactly equal to this placeholder hands WSDL generation to Axis,
            // which derives it from the Java class; any other content, including null, continues
            // to the superclass.
            if ("<definition/>".equals(wsdl)) {
                axisProvider.generateWSDL(msgContext);
                return;
            }

        }
        super.generateWSDL(msgContext);
    }

    public void invoke(MessageContext msgContext) throws AxisFault {
        // WSDL generation runs at the start of every request, before the service lookup and
        // authentication below.
        generateWSDL(msgContext);
        SOAPService service = msgContext.getService();
        WebService ws = WebService.getWebServiceByName(service.getName());
        if (ws == null)
            throw new AxisFault("No WPC Web Service defined with name "
                    + service.getName());

        // Auth-required services expect the Axis username in user@company form; a missing or
        // malformed name fails with Server.Unauthenticated, and rejected credentials fail with
        // Server.Unauthorized.
        if (ws.isAuthRequired()) {
            String ctxUsername = msgContext.getUsername();

            if (ctxUsername == null) {
                AxisFault fault = new AxisFault(
                        "No username specified but auth required");
                fault.setFaultCodeAsString("Server.Unauthenticated");
                throw fault;
            }

            // The split is at the first @: 'buyer@retail' gives user 'buyer' and company 'retail',
            // while 'a@b@c' gives user 'a' and company 'b@c'; an @ at either end leaves an empty
            // part for the validator to judge.
            int separatorIndex = ctxUsername.indexOf("@");
            if (separatorIndex == -1) {
                AxisFault fault = new AxisFault("Malformed username "
                        + ctxUsername);
                fault.setFaultCodeAsString("Server.Unauthenticated");
                throw fault;
            }
            String invokedUser = ctxUsername
                    .substring(0, separatorIndex);
            String invokedCompany = ctxUsername
                    .substring(separatorIndex + 1);

            // validates user & its access to company
            boolean valid = (new AustinContext()).getSecurityContext().validate(invokedUser,
                    msgContext.getPassword(), invokedCompany);

            if (!valid) {
                AxisFault fault = new AxisFault("Cannot authorize username "
                        + ctxUsername);
                fault.setFaultCodeAsString("Server.Unauthorized");
                throw fault;
            }

        }
        else {
            // Without auth the request runs as the configured identity, written into the context
            // in the same user@company form the auth branch parses.
            String soapCompany = Configuration.getValue("soap_company");
            String soapUser = Configuration.getValue("soap_user");

            if (soapCompany == null || soapUser == null) {
                AxisFault fault = new AxisFault(
                        "Could not read SOAP user/company from common.properties");
                fault.setFaultCodeAsString("Server.Unauthorized");
                throw fault;
            }

            msgContext
                    .setUsername(soapUser + "@" + soapCompany);
        }

        // Register the current thread with the default fuzao thread pool.
        FuzaoThread.registerThreadWithPool(service.getName() + "_"
                + getThreadCounter(), "default", false);

        // Registration happens before the try, so the finally pairs it with unregisterThread even
        // when validation or invocation throws.
        try {
            if (ws.isJavaBased(false)) {
                // Java services whose implementation class cannot be instantiated are rejected
                // before any namespace check or invocation.
                if (!ws.isImplclassInstantiable())
                    throw new AxisFault("Bad or Missing WebService Implementation");

                validateRequestNamespace(msgContext);

                processJavaInvocation(msgContext, ws);
            }
            else {
                // Script services go through schema validation, header parsing and the sync/async
                // split in processRequest.
                processScriptInvocation(msgContext, service);
            }
        }
        finally {
            FuzaoThread.unregisterThread();
        }
    }

    private void processJavaInvocation(MessageContext msgContext, WebService ws)
            throws AxisFault {

        // One key from nextTimeProcessed suffixes both paths, so a request and its response or
        // fault are stored under matching names.
        long timeProcessed = nextTimeProcessed();
        AxisFault af = null;
        // A fault is held rather than thrown, so the messages and the transaction row are recorded
        // for failed calls as well; it is rethrown only after the commit.
        try {
            axisProvider.invoke(msgContext);
        }
        catch (AxisFault a) {
            af = a;
        }

        // Incoming and outgoing soap message stored in DB

        String incomingPath = null;
        String outgoingPath = null;
        if (ws.getStoreIncoming()) {
            incomingPath = PATH_TO_STORE_INCOMING + timeProcessed;
            String inc = msgContext.getRequestMessage().getSOAPPartAsString();

            this._storeMessage(inc, incomingPath, mStoredContext);
        }
        if (ws.getStoreOutgoing()) {
            outgoingPath = PATH_TO_STORE_OUTGOING
                    + timeProcessed;
            log.debug("Storing outgoing msg in " + outgoingPath);
            if (af != null) {
                // A fault with an empty code gets soapenv:Server before it is serialized, so the
                // stored fault text carries a code.
                if ("".equals(af.getFaultCode().toString()))
                    af.setFaultCodeAsString("soapenv:Server");
                if (ws.getStoreOutgoing()) {
                    this._storeMessage(af.toString(), outgoingPath,
                            mStoredContext);
                }
            }
            else {
                if (ws.getStoreOutgoing()) {
                    String out = msgContext.getResponseMessage()
                            .getSOAPPartAsString();
                    this._storeMessage(out, outgoingPath, mStoredContext);
                }
            }

        }

        log.debug("Trying to store the transaction");
        // A row is written for every Java invocation; a path left null means that direction was
        // not stored.
        GenWbsWtrTransaction wtrDb = new GenWbsWtrTransaction(-1,
                ws.getId(), mStoredContext.getCompanyId(), incomingPath,
                outgoingPath, new Date());

        // The shared context enters an explicit transaction just for this insert and commits right
        // after; if the insert or commit throws, that exception propagates in place of any held
        // fault.
        mStoredContext.getDBContext().useTransaction();

        log.debug("Trying to insert " + wtrDb);
        GenWbsWtrTransactionTable.insert(mStoredContext, wtrDb);

        mStoredContext.getDBContext().commit();
        if (af != null) {
            throw af;
        }
    }

    private void processScriptInvocation(MessageContext msgContext,
            SOAPService service) throws AxisFault {
        // An existing response message is reused; otherwise an empty envelope is built with the
        // request's SOAP constants and schema version and installed, so the body element added
        // below has a place to go.
        Message resMsg = msgContext.getResponseMessage();

        SOAPEnvelope resEnv;

        // Set up response
        if (resMsg == null) {
            resEnv = new SOAPEnvelope(msgContext.getSOAPConstants(), msgContext
                    .getSchemaVersion());
            resMsg = new Message(resEnv);
            msgContext.setResponseMessage(resMsg);
        }
        else {
            resEnv = resMsg.getSOAPEnvelope();
        }

        Message reqMsg = msgContext.getRequestMessage();
        reqMsg.getSOAPEnvelope();

        String resultDoc = processRequest(reqMsg, resMsg, msgContext, service);

        // A null result adds nothing to the body; a non-null one must pass the schema check and
        // parse as XML, and its root element becomes the body entry.
        if (resultDoc != null) {
            if (!validateAgainstWSDL(resultDoc, msgContext))
                throw new AxisFault("Outgoing response is invalid!");

            SOAPBodyElement sbe = new SOAPBodyElement(stringToDocument(
                    resultDoc).getDocumentElement());
            resEnv.addBodyElement(sbe);
        }
    }

    /*
     * The returnedString is a xml for placing in the SOAPBody
     */
    protected String processRequest(Message reqMsg, Message respMsg,
            MessageContext msgContext, SOAPService service) throws AxisFault {

        // requestStr is the body's first child as sent, with namespaces intact; requestBodyStr is
        // the same content after validation, stripped of namespaces, and it is what the script
        // receives.
        String requestStr = getRequestString(reqMsg);
        String requestBodyStr = validateRequest(requestStr, msgContext);

        // Both values come from the DOM form of the envelope: the prefix of the body's first
        // element and its local name.
        String namespace = getNamespace(reqMsg);
        String operationName = getOperationName(reqMsg);
        // the wpc: response type and header are looked up by namespace: in the request as sent,
        // not in requestBodyStr, whose namespaces validateRequest stripped
        Document docRequest = stringToDocument(requestStr);

        String responseType = getResponseType(docRequest);
        HashMap hmSysArgs = getSysArgs(docRequest);
        // This must follow getSysArgs, because for auth-required services it overwrites the
        // header's user and company with the authenticated ones.
        applyAuthenticatedIdentity(hmSysArgs, msgContext, service);
        int soapAttacmentsSize = reqMsg.countAttachments();
        // Attachments are copied in iterator order into a Vector passed to either path; when there
        // are none it stays empty rather than null.
        Vector incomingAttachments = new Vector();
        if (soapAttacmentsSize != 0) {
            Iterator attIterator = reqMsg.getAttachments();
            int attchCounter = 0;

            while (attIterator.hasNext()) {
                AttachmentPart attachmentPart = (AttachmentPart) attIterator
                        .next();
                incomingAttachments.add(attachmentPart);
            }
        }
        // A missing or empty WPCResponseType means synchronous, and matching ignores case, so
        // 'asynchronous' picks the background path; any other value, such as 'BATCH', is rejected.
        if (responseType.equals("")
                || responseType.equalsIgnoreCase("SYNCHRONOUS")) {
            Object result = processResponseForSync(respMsg, service.getName(),
                    operationName, requestBodyStr, namespace,
                    incomingAttachments, hmSysArgs);
            return (String) result;
        }
        else if (responseType.equalsIgnoreCase("ASYNCHRONOUS")) {
            Object result = processResponseForASync(respMsg,
                    service.getName(), operationName, requestBodyStr,
                    namespace, incomingAttachments, hmSysArgs);
            return (String) result;

        }
        else {
            throw new AxisFault("Could not validate against WSDL. "
                    + "Response Type [" + responseType + "");
        }
    }


    /**
     * Runs the script on the request thread and passes its result back; processRequest treats that
     * result as the body XML or as null.
     */
    protected Object processResponseForSync(Message respMsg,
            String serviceName, String opName, String reqBodyStr,
            String nameSpace, Vector attachments, HashMap hmSysArgs)
            throws AxisFault {
        Object response = _callTrigoScript(respMsg, serviceName, opName,
                reqBodyStr, nameSpace, attachments, hmSysArgs);
        return response;
    }

    /**
     * Reserves a transaction ID, hands the whole request to a new handler thread, and returns at
     * once with a body that carries only that ID; the script's own result never reaches this
     * response.
     */
    protected Object processResponseForASync(Message respMsg,
            String serviceName, String opName, String reqBodyStr,
            String nameSpace, Vector attachments, HashMap hmSysArgs)
            throws AxisFault {

        // get the next transaction id from the wbs_txn_id sequence
        String sequenceSQL = ("select "
                + DBConst.getSequenceNextvalStr("wbs_txn_id") + " from dual");

        int seq = Integer.parseInt(mStoredContext.getDBContext()
                .executeQuery(sequenceSQL)[0][0]);

        // This draws from the same counter as invoke, giving handler names such as 'Asynchronous
        // Orders_7' with numbers not used by any other thread.
        int threadNumber = getThreadCounter();
        AsynchronousWebServicesHandler asynWSHandler = new AsynchronousWebServicesHandler(
                "Asynchronous " + serviceName + "_" + threadNumber, "default",
                false);

        // The ID is passed as a string, so the background work carries the same ID the caller
        // receives.
        asynWSHandler.init(respMsg, serviceName, opName, reqBodyStr, nameSpace,
                "" + seq, attachments, hmSysArgs);
        //Start running of the new thread
        asynWSHandler.start();
        logger.debug("Asynchronous " + serviceName + "_" + threadNumber
                + " thread started ");

        String resp = getResponseWithTransactionID("" + seq);
        logger.debug("Parent thread ends ");
        return resp;
    }

    private String getResponseType(Document doc) throws AxisFault {
        String responseType = null;
        NodeList responseTypeNodeList = doc.getElementsByTagNameNS(
                "http://ibm.com/wpc/", "WPCResponseType");
        if (responseTypeNodeList != null
                && responseTypeNodeList.getLength() != 0) {
            responseType = StringUtils.checkString(responseTypeNodeList.item(0)
                    .getFirstChild().getNodeValue(), "");

        }
        logger.debug("Response Type is " + responseType);
        return StringUtils.checkString(responseType, "");
    }

    /*
     * reads the user name from the request's wpcHeader, defaulting to soap_user
     */
    private String getUserName(Document doc) throws AxisFault {
        String userName = null;
        Element headerElement = getFirstElement(doc.getDocumentElement(),
                "wpcHeader", "http://ibm.com/wpc/");
        if (headerElement != null) {
            Element userElement = getFirstElement(headerElement, "wpcUserID",
                    "http://ibm.com/wpc/");
            if (userElement != null) {
                userName = StringUtils.checkString(userElement.getFirstChild()
                        .getNodeValue(), "");
            }
            logger.debug("user name is " + userName);
        }
        return StringUtils.checkString(userName, Configuration
                .getValue("soap_user"));
    }

    /**
     * Searches all descendants, not just direct children, and returns the first match in document
     * order, or null when there is none.
     */
    private Element getFirstElement(Element element, String elementName,
            String nameSpaceURI) {
        NodeList nodelist = element.getElementsByTagNameNS(nameSpaceURI,
                elementName);
        Element elementNode = null;

        if (nodelist != null && nodelist.getLength() != 0) {
            elementNode = (Element) nodelist.item(0);
        }
        return elementNode;
    }

    /*
     * reads the company code from the request's wpcHeader, defaulting to soap_company
     */
    private String getCompanyCode(Document doc) throws AxisFault {
        // Works like getUserName but reads companyName from the first wpcHeader.
        String companyCode = null;
        Element headerElement = getFirstElement(doc.getDocumentElement(),
                "wpcHeader", "http://ibm.com/wpc/");
        if (headerElement != null) {
            Element cmpCodeElement = getFirstElement(headerElement,
                    "companyName", "http://ibm.com/wpc/");

            if (cmpCodeElement != null) {
                companyCode = StringUtils.checkString(cmpCodeElement
                        .getFirstChild().getNodeValue(), "");
            }
            logger.debug("companyCode  is " + companyCode);

        }
        return StringUtils.checkString(companyCode, Configuration
                .getValue("soap_company"));
    }

    /*
     * for services that require authentication, the script runs as the
     * authenticated user and company rather than those named in the wpcHeader
     */
    private void applyAuthenticatedIdentity(HashMap hmSysArgs,
            MessageContext msgContext, SOAPService service) throws AxisFault {
        WebService ws = WebService.getWebServiceByName(service.getName());
        if (ws == null || !ws.isAuthRequired()) {
            return;
        }
        String ctxUsername = msgContext.getUsername();
        // A null username and one without @ are handled alike and fail with
        // Server.Unauthenticated; 'buyer@retail' leaves USER_NAME 'buyer' and COMPANY_CODE
        // 'retail' in the map.
        int separatorIndex = (ctxUsername == null) ? -1 : ctxUsername
                .indexOf("@");
        if (separatorIndex == -1) {
            AxisFault fault = new AxisFault(
                    "No username specified but auth required");
            fault.setFaultCodeAsString("Server.Unauthenticated");
            throw fault;
        }
        hmSysArgs.put("USER_NAME", ctxUsername.substring(0, separatorIndex));
        hmSysArgs.put("COMPANY_CODE", ctxUsername
                .substring(separatorIndex + 1));
    }

    /**
     * Header values go under USER_NAME and COMPANY_CODE, the keys that applyAuthenticatedIdentity
     * later overwrites.
     */
    private HashMap getSysArgs(Document docRequest) throws AxisFault {
        String userName = getUserName(docRequest);
        String cmpCode = getCompanyCode(docRequest);
        HashMap hmSysArgs = new HashMap();
        hmSysArgs.put("USER_NAME", userName);
        hmSysArgs.put("COMPANY_CODE", cmpCode);
        return hmSysArgs;
    }

    /**
     * Checks outgoing XML against the first xsd:schema element of the document stored as the
     * context's WSDL property. That element is serialized to text and given to a validating,
     * namespace-aware SAX parser as its schema source. ExceptionErrorHandler throws on every
     * report, so the method either returns true or throws AxisFault and never returns false.
     */
    protected boolean validateAgainstWSDL(String message, MessageContext msgContext)
            throws AxisFault {
        Document doc = (Document) msgContext.getProperty("WSDL");
        // Only the first schema element is used; types declared in any other schema element of the
        // WSDL are invisible to the parser.
        Node schemaNode = doc.getElementsByTagNameNS(
                "http://www.w3.org/2001/XMLSchema", "schema").item(0);

        StringWriter schemaWriter = new StringWriter();
        try {
            TransformerFactory.newInstance().newTransformer().transform(
                    new DOMSource(schemaNode), new StreamResult(schemaWriter));
        }
        catch (TransformerConfigurationException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        catch (TransformerException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        catch (TransformerFactoryConfigurationError e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }

        String schema = schemaWriter.toString();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        // With schemaLanguage set to XML Schema, validation runs against the supplied schema
        // instead of a DTD; external general and parameter entities are switched off before the
        // parser is built.
        spf.setValidating(true);

        try {
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = spf.newSAXParser();
            parser.setProperty(
                    "http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                    "http://www.w3.org/2001/XMLSchema");
            parser
                    .setProperty(
                            "http://java.sun.com/xml/jaxp/properties/schemaSource",
                            new InputSource(new StringReader(schema)));

            // Warnings count as failures as well, so a message that produces only a parser warning
            // is still rejected.
            ExceptionErrorHandler handler = new ExceptionErrorHandler();
            parser.parse(new InputSource(new StringReader(message)), handler);
        }
        catch (ParserConfigurationException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        catch (SAXException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        catch (IOException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        logger.debug("parsing a valid message was successful");
        return true;
    }

    /**
     * Uses the same schema extraction and parser setup as validateAgainstWSDL, but
     * NamespaceStrippingErrorHandler both receives the validation reports and supplies the parsed
     * XML, which is returned with namespaces removed.
     */
    private String validateRequest(String message, MessageContext msgContext)
            throws AxisFault {
        String retVal = null;
        Document doc = (Document) msgContext.getProperty("WSDL");
        Node schemaNode = doc.getElementsByTagNameNS(
                "http://www.w3.org/2001/XMLSchema", "schema").item(0);

        StringWriter schemaWriter = new StringWriter();
        try {
            TransformerFactory.newInstance().newTransformer().transform(
                    new DOMSource(schemaNode), new StreamResult(schemaWriter));
        }
        catch (TransformerConfigurationException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        catch (TransformerException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        catch (TransformerFactoryConfigurationError e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }

        String schema = schemaWriter.toString();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        spf.setValidating(true);

        try {
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = spf.newSAXParser();
            parser.setProperty(
                    "http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                    "http://www.w3.org/2001/XMLSchema");
            parser
                    .setProperty(
                            "http://java.sun.com/xml/jaxp/properties/schemaSource",
                            new InputSource(new StringReader(schema)));

            NamespaceStrippingErrorHandler handler = new NamespaceStrippingErrorHandler();
            parser.parse(new InputSource(new StringReader(message)), handler);
            retVal = handler.getXML();
            logger.debug("Message is :" + retVal);
        }
        catch (ParserConfigurationException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        catch (SAXException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        catch (IOException e) {
            throw new AxisFault("Could not validate against WSDL:"
                    + e.getMessage());
        }
        logger.debug("parsing a valid request was successful");
        return retVal;
    }

    private Document messageToDocument(Message reqMsg) throws AxisFault {
        try {
            return ((MessageElement) reqMsg.getSOAPEnvelope())
                    .getAsDocument();
        }
        catch (AxisFault e) {
            throw e;
        }
        catch (Exception e) {
            throw new AxisFault(e.getMessage());
        }
    }

    /**
     * Parses through Axis XMLUtils; parser configuration, syntax and read errors all become an
     * AxisFault carrying the cause's message.
     */
    private Document stringToDocument(String content) throws AxisFault {
        try {
            return XMLUtils.newDocument(new InputSource(new StringReader(
                    content)));
        }
        catch (ParserConfigurationException e) {
            throw new AxisFault(e.getMessage());
        }
        catch (SAXException e) {
            throw new AxisFault(e.getMessage());
        }
        catch (IOException e) {
            throw new AxisFault(e.getMessage());
        }
    }

    private String nodeToString(Node node) throws AxisFault {
        String retVal = null;
        try {
            StringWriter schemaWriter = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(
                    new DOMSource(node), new StreamResult(schemaWriter));
            retVal = schemaWriter.toString();
            return retVal;

        }
        catch (TransformerConfigurationException e) {
            logger.error("Problem", e);
            throw new AxisFault("Could not execute service");
        }
        catch (TransformerException e) {
            logger.error("Problem", e);
            throw new AxisFault("Could not execute service");
        }
        catch (TransformerFactoryConfigurationError e) {
            logger.error("Problem", e);
            throw new AxisFault("Could not execute service");

        }
    }

    /**
     * Returns the text form of the body's first child element, namespaces included; a
     * SOAPException becomes the fault 'Invalid request'.
     */
    private String getRequestString(Message request) throws AxisFault {
        String requestNode;
        try {
            requestNode = (request.getSOAPEnvelope().getBody()
                    .getChildElements()).next().toString();
        }
        catch (SOAPException exc) {
            logger.error("Problem getting SOAPBody as String", exc);
            throw new AxisFault("Invalid request");
        }

        return requestNode;
    }

    /**
     * Converts the envelope to a DOM and takes the first child of the first SOAP 1.1 Body element;
     * any other failure on the way, such as a missing Body, is rewrapped as AxisFault.
     */
    private Node getRequestNode(Message request) throws AxisFault {
        try {
            return ((MessageElement) request.getSOAPEnvelope())
                    .getAsDocument().getElementsByTagNameNS(
                            "http://schemas.xmlsoap.org/soap/envelope/",
                            "Body").item(0).getFirstChild();
        }
        catch (AxisFault e) {
            throw e;
        }
        catch (Exception e) {
            throw new AxisFault(e.getMessage());
        }
    }

    private String getOperationName(Message reqMsg) throws AxisFault {
        return getRequestNode(reqMsg).getLocalName();
    }

    private String getNamespace(Message request) throws AxisFault {
        return getNamespace(getRequestNode(request));
    }

    /**
     * Returns the node's prefix, e.g. 'ns1' for <ns1:placeOrder>, not its namespace URI, and null
     * for an unprefixed element.
     */
    private String getNamespace(Node node) throws AxisFault {
        try {
            return node.getPrefix();
        }
        catch (Exception e) {
            throw new AxisFault(e.getMessage());
        }

    }

    private String getResponseType(String regMsg) throws AxisFault {
        String responseType = null;
        Document doc = stringToDocument(regMsg);
        NodeList responseTypeNodeList = doc.getElementsByTagNameNS(
                "http://ibm.com/wpc/", "WPCResponseType");
        if (responseTypeNodeList != null
                && responseTypeNodeList.getLength() != 0) {
            responseType = StringUtils.checkString(responseTypeNodeList.item(0)
                    .getFirstChild().getNodeValue(), "");

        }
        logger.debug("Response Type is " + responseType);
        return StringUtils.checkString(responseType, "");
    }

    /**
     * Post-increment returns the old value, so the first caller gets 0 and the next gets 1.
     */
    private static synchronized int getThreadCounter() {
        return threadCounter++;
    }

     private String getResponseWithTransactionID(String sequence) {
         final String resp = "<wpc:getTransactionIDResponse xmlns:wpc=\"http://ibm.com/wpc/\"> \n" +
         "<wpc:transactionID>"
             + sequence
             + "</wpc:transactionID> \n" +
         "</wpc:getTransactionIDResponse>";
         return resp;
     }

    /**
     * Rethrows warnings, errors and fatal errors alike, so the first report at any level ends the
     * parse and surfaces as the SAXException the callers wrap.
     */
    public static class ExceptionErrorHandler extends DefaultHandler {

        public void warning(SAXParseException e) throws SAXException {
            throw e;
        }

        public void error(SAXParseException e) throws SAXException {
            throw e;
        }

        public void fatalError(SAXParseException e) throws SAXException {
            throw e;
        }
    }
}
