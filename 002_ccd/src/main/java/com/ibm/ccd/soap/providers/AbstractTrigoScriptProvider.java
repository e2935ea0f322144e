package com.ibm.ccd.soap.providers;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.WebServiceStyleEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWbsWtrTransaction;
import com.ibm.ccd.common.gendb.GenWbsWtrTransactionTable;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.WebService;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.soap.AttachmentPart;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.providers.BasicProvider;
import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Base of the Axis providers of the web services defined in the product. A service is either
 * implemented by a Java class (run through Axis' own provider by the subclasses) or by the
 * service's implementation script, which this class runs: the script reads the request from
 * soap_message (the request body for document style, the map of arguments "0", "1", ... for RPC
 * style) and soap_operation_name, writes the response to out, and may set soap_fault_code and
 * soap_fault_msg. The WSDL served for a service is the document stored for it.
 */
public abstract class AbstractTrigoScriptProvider extends BasicProvider
{
    protected static Logger logger = Logger.getLogger(AbstractTrigoScriptProvider.class.getName());

    public static String PATH_TO_STORE_INCOMING = "/scripts/soap/messages/incoming/";
    public static String PATH_TO_STORE_OUTGOING = "/scripts/soap/messages/outgoing/";
    public static String PATH_TO_STORE_INCOMING_ATTACHMENTS = "/scripts/soap/messages/incoming-attachments/";

    private static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";
    private static final String WSDL_SOAP_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/soap/";
    private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    /**
     * Sets the style and use of the service description from the style of the web service.
     */
    public void initServiceDesc(SOAPService service, MessageContext msgContext) throws AxisFault
    {
        WebService ws = WebService.getWebServiceByName(service.getName());
        if (ws == null)
            return;
        ServiceDesc sd = service.getServiceDescription();
        if (WebServiceStyleEnum.SOAP_STYLE_RPC_ENCODED_ENUM.db.equals(ws.getStyle()))
        {
            sd.setStyle(Style.RPC);
            sd.setUse(Use.ENCODED);
        }
        else
        {
            sd.setStyle(Style.DOCUMENT);
            sd.setUse(Use.LITERAL);
        }
    }

    /**
     * Puts the WSDL stored for the service, with its SOAP address set to the service URL, in the
     * message context property "WSDL". A service unknown to the product gets Axis' generated WSDL.
     */
    public void generateWSDL(MessageContext msgContext) throws AxisFault
    {
        SOAPService service = msgContext.getService();
        WebService ws = service == null ? null : WebService.getWebServiceByName(service.getName());
        if (ws == null)
        {
            super.generateWSDL(msgContext);
            return;
        }
        IDoc docWsdl = _getContextForSOAP().getDocStoreMgr().get(ws.getWsdlDocPath());
        if (docWsdl == null)
            throw new AxisFault("No WSDL stored for web service " + ws.getName() + " at " + ws.getWsdlDocPath());
        try
        {
            Document doc = XMLUtils.newDocument(new InputSource(new StringReader(docWsdl.getContent())));
            NodeList addresses = doc.getElementsByTagNameNS(WSDL_SOAP_NAMESPACE, "address");
            for (int i = 0; i < addresses.getLength(); i++)
                ((Element) addresses.item(i)).setAttribute("location", ws.getUrl());
            msgContext.setProperty("WSDL", doc);
        }
        catch (Exception e)
        {
            throw new AxisFault("The WSDL of web service " + ws.getName() + " could not be read", e);
        }
    }

    /**
     * @return true if the service is defined with a Java implementation class (that loads, when
     *         checkInstantiable)
     */
    protected boolean isJavaBased(String serviceName, boolean checkInstantiable)
    {
        WebService ws = WebService.getWebServiceByName(serviceName);
        return ws != null && ws.isJavaBased(checkInstantiable);
    }

    /**
     * @return the context of the soap_user in the soap_company
     */
    protected AustinContext _getContextForSOAP()
    {
        return WebService.getContextForWebServices();
    }

    /**
     * Rejects a request whose body element is in a namespace that the service's WSDL does not
     * declare (as its target namespace, a schema target namespace or a soap:body namespace).
     */
    protected void validateRequestNamespace(MessageContext msgContext) throws AxisFault
    {
        Document wsdl = (Document) msgContext.getProperty("WSDL");
        if (wsdl == null)
        {
            generateWSDL(msgContext);
            wsdl = (Document) msgContext.getProperty("WSDL");
        }
        if (wsdl == null)
            return;

        Set namespaces = new HashSet();
        addAttributeValues(namespaces, wsdl.getElementsByTagNameNS(WSDL_NAMESPACE, "definitions"), "targetNamespace");
        addAttributeValues(namespaces, wsdl.getElementsByTagNameNS(XSD_NAMESPACE, "schema"), "targetNamespace");
        addAttributeValues(namespaces, wsdl.getElementsByTagNameNS(WSDL_SOAP_NAMESPACE, "body"), "namespace");
        if (namespaces.isEmpty())
            return;

        SOAPBodyElement body = msgContext.getRequestMessage().getSOAPEnvelope().getFirstBody();
        if (body == null)
            throw new AxisFault("The request has no body");
        String sNamespace = StringUtils.checkString(body.getNamespaceURI(), "");
        if (!namespaces.contains(sNamespace))
        {
            AxisFault fault = new AxisFault("The namespace '" + sNamespace + "' of the request is not the namespace of web service "
                                            + msgContext.getService().getName());
            fault.setFaultCodeAsString("Client");
            throw fault;
        }
    }

    private static void addAttributeValues(Set set, NodeList nodes, String sAttribute)
    {
        for (int i = 0; i < nodes.getLength(); i++)
        {
            String sValue = ((Element) nodes.item(i)).getAttribute(sAttribute);
            if (sValue != null && sValue.length() > 0)
                set.add(sValue);
        }
    }

    /**
     * Runs the script of an RPC service with the call's arguments (keyed "0", "1", ...) as
     * soap_message, in the context of the caller ("user@company" of the message context).
     *
     * @return the text the script wrote to out
     */
    protected Object _callTrigoScript(String serviceName, String operationName, HashMap args, String namespace)
        throws AxisFault
    {
        MessageContext msgContext = MessageContext.getCurrentContext();
        HashMap hmSysArgs = new HashMap();
        String sUsername = msgContext == null ? null : msgContext.getUsername();
        int nSep = sUsername == null ? -1 : sUsername.indexOf('@');
        if (nSep != -1)
        {
            hmSysArgs.put("USER_NAME", sUsername.substring(0, nSep));
            hmSysArgs.put("COMPANY_CODE", sUsername.substring(nSep + 1));
        }
        String sRequest = msgContext == null ? String.valueOf(args) : msgContext.getRequestMessage().getSOAPPartAsString();
        return runScript(null, serviceName, operationName, args, sRequest, null, hmSysArgs);
    }

    /**
     * Runs the script of a document service with the request body as soap_message. Incoming
     * attachments are stored in the doc store and passed as soap_incoming_attachments (index to
     * path); the documents the script puts in soap_outgoing_attachments are attached to respMsg.
     *
     * @return the xml the script wrote to out, for the response body
     */
    protected Object _callTrigoScript(Message respMsg, String serviceName, String opName, String reqBodyStr,
                                      String nameSpace, Vector attachments, HashMap hmSysArgs)
        throws AxisFault
    {
        return runScript(respMsg, serviceName, opName, reqBodyStr, reqBodyStr, attachments, hmSysArgs);
    }

    private static long lastTimeProcessed = 0;

    public static synchronized long nextTimeProcessed()
    {
        long now = System.currentTimeMillis();
        lastTimeProcessed = now > lastTimeProcessed ? now : lastTimeProcessed + 1;
        return lastTimeProcessed;
    }

    private Object runScript(Message respMsg, String serviceName, String opName, Object request, String sRequestText,
                             Vector attachments, HashMap hmSysArgs)
        throws AxisFault
    {
        WebService ws = WebService.getWebServiceByName(serviceName);
        if (ws == null)
            throw new AxisFault("No WPC Web Service defined with name " + serviceName);

        AustinContext storeCtx = _getContextForSOAP();
        long timeProcessed = nextTimeProcessed();

        HashMap hmContext = new HashMap();
        hmContext.put(ScriptContextEnum.SOAP_MESSAGE_ENUM.db, request);
        hmContext.put(ScriptContextEnum.SOAP_OPERATION_NAME_ENUM.db, opName);

        HashMap hmIncoming = new HashMap();
        for (int i = 0; attachments != null && i < attachments.size(); i++)
        {
            AttachmentPart part = (AttachmentPart) attachments.get(i);
            String sPath = PATH_TO_STORE_INCOMING_ATTACHMENTS + timeProcessed + "_" + i;
            try
            {
                InputStream is = part.getDataHandler().getInputStream();
                try
                {
                    IDoc doc = storeCtx.getDocStoreMgr().create(sPath);
                    doc.setContent(is);
                    doc.setAttribute("ContentType", part.getContentType());
                }
                finally
                {
                    is.close();
                }
            }
            catch (Exception e)
            {
                throw new AxisFault("Incoming attachment " + i + " could not be stored", e);
            }
            hmIncoming.put(new Integer(i), sPath);
        }
        hmContext.put(ScriptContextEnum.SOAP_INCOMING_ATTACHMENTS_ENUM.db, hmIncoming);
        HashMap hmOutgoing = new HashMap();
        hmContext.put(ScriptContextEnum.SOAP_OUTGOING_ATTACHMENTS_ENUM.db, hmOutgoing);

        StringWriter outWriter = new StringWriter();
        StringWriter faultCodeWriter = new StringWriter();
        StringWriter faultMessageWriter = new StringWriter();
        hmContext.put(ScriptContextEnum.OUT_ENUM.db, outWriter);
        hmContext.put(ScriptContextEnum.SOAP_FAULT_CODE_ENUM.db, faultCodeWriter);
        hmContext.put(ScriptContextEnum.SOAP_FAULT_MSG_ENUM.db, faultMessageWriter);

        Script script = ws.getImplScript();
        AustinContext wsCtx = getContextForCall(hmSysArgs);
        wsCtx.getDBContext().useTransaction();
        try
        {
            script.run(wsCtx, "soap invoked script", hmContext);
            wsCtx.getDBContext().commit();
        }
        catch (AustinException e)
        {
            wsCtx.getDBContext().rollback();
            logger.error("Script of web service " + serviceName + " failed", e);
            throw new AxisFault("Script could not be executed for web service " + serviceName + ": " + e.getMessage());
        }
        finally
        {
            wsCtx.getDBContext().cleanUp();
        }

        String sFaultCode = StringUtils.removeTrailingReturns(faultCodeWriter.toString());
        String sFaultMessage = StringUtils.removeTrailingReturns(faultMessageWriter.toString());
        String sResult = StringUtils.removeTrailingReturns(outWriter.toString());
        AxisFault fault = null;
        if (sFaultCode != null && sFaultCode.trim().length() > 0)
            fault = new AxisFault(sFaultCode.trim(), StringUtils.checkString(sFaultMessage, ""), null, null);

        if (fault == null && respMsg != null)
            attachOutgoing(storeCtx, respMsg, hmOutgoing);

        String sIncomingPath = null;
        String sOutgoingPath = null;
        if (ws.getStoreIncoming())
        {
            sIncomingPath = PATH_TO_STORE_INCOMING + timeProcessed;
            _storeMessage(sRequestText, sIncomingPath, storeCtx);
        }
        if (ws.getStoreOutgoing())
        {
            sOutgoingPath = PATH_TO_STORE_OUTGOING + timeProcessed;
            _storeMessage(fault != null ? fault.toString() : sResult, sOutgoingPath, storeCtx);
        }

        GenWbsWtrTransaction wtrDb = new GenWbsWtrTransaction(-1, ws.getId(), storeCtx.getCompanyId(),
                                                              sIncomingPath, sOutgoingPath, new Date());
        storeCtx.getDBContext().useTransaction();
        try
        {
            GenWbsWtrTransactionTable.insert(storeCtx, wtrDb);
            storeCtx.getDBContext().commit();
        }
        catch (AustinException e)
        {
            storeCtx.getDBContext().rollback();
            logger.error("Could not store the transaction of web service " + serviceName, e);
        }

        if (fault != null)
            throw fault;
        return sResult;
    }

    private void attachOutgoing(AustinContext ctx, Message respMsg, Map hmOutgoing) throws AxisFault
    {
        for (Iterator it = hmOutgoing.values().iterator(); it.hasNext();)
        {
            String sPath = String.valueOf(it.next());
            IDoc doc = ctx.getDocStoreMgr().get(sPath);
            if (doc == null)
                throw new AxisFault("Outgoing attachment " + sPath + " does not exist");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            doc.getContent(bos);
            String sType = StringUtils.checkString(doc.getAttribute("ContentType"), "application/octet-stream");
            AttachmentPart part = respMsg.createAttachmentPart();
            part.setContent(new ByteArrayInputStream(bos.toByteArray()), sType);
            respMsg.addAttachmentPart(part);
        }
    }

    /**
     * The context of USER_NAME in COMPANY_CODE of hmSysArgs, or the soap_user's when they are
     * missing or name no valid user.
     */
    private AustinContext getContextForCall(HashMap hmSysArgs)
    {
        String sUser = hmSysArgs == null ? null : (String) hmSysArgs.get("USER_NAME");
        String sCompany = hmSysArgs == null ? null : (String) hmSysArgs.get("COMPANY_CODE");
        if (StringUtils.isEmpty(sUser))
            return _getContextForSOAP();
        if (StringUtils.isEmpty(sCompany))
            sCompany = Configuration.getValue("soap_company");
        if (sUser.equals(Configuration.getValue("soap_user")) && sCompany.equals(Configuration.getValue("soap_company")))
            return _getContextForSOAP();
        try
        {
            return AustinContext.getInitializedContext(sCompany, sUser);
        }
        catch (AustinException e)
        {
            logger.warn("No context for " + sUser + "@" + sCompany + ", running as the soap user", e);
            return _getContextForSOAP();
        }
    }

    /**
     * Stores message in a new document of the doc store; an existing document is left as it is.
     */
    protected void _storeMessage(String message, String docStorePath, AustinContext ctx)
    {
        IDoc doc = null;
        try
        {
            doc = ctx.getDocStoreMgr().create(docStorePath);
        }
        catch (AustinException e)
        {
            logger.warn("Doc already exists -- cannot store at location " + docStorePath);
            return;
        }
        doc.setContent(StringUtils.checkString(message, ""));
    }
}
