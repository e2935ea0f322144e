package com.ibm.ccd.soap.common;

import com.ibm.ccd.common.enum_.gen.WebServiceStyleEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.WebService;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.soap.providers.WSDDTrigoDocumentProvider;
import com.ibm.ccd.soap.providers.WSDDTrigoRPCProvider;

import java.io.ByteArrayInputStream;
import java.net.URL;

import org.apache.axis.client.AdminClient;

/**
 * A web service called over SOAP/HTTP through the Axis engine of this server. Deploying sends the
 * service's WSDD (or, when it has none, a deployment naming the Trigo provider for its style) to
 * the Axis AdminService; undeploying sends an undeployment of the service.
 */
public class SOAPWebService extends WebService
{
    private static Logger logger = Logger.getLogger(SOAPWebService.class.getName());

    /** provider of RPC/encoded services, used in a WSDD as java:TrigoRPC */
    public static final String TRIGO_RPCPROVIDER_NAME = WSDDTrigoRPCProvider.NAME;
    /** provider of document/literal services, used in a WSDD as java:TrigoDocument */
    public static final String TRIGO_DOCUMENTPROVIDER_NAME = WSDDTrigoDocumentProvider.NAME;
    /** the operation an RPC script service answers when its WSDL names none */
    public static final String TRIGO_METHOD_NAME = "invoke";

    private static final String WSDD_NAMESPACE = "http://xml.apache.org/axis/wsdd/";
    private static final String WSDD_JAVA_NAMESPACE = "http://xml.apache.org/axis/wsdd/providers/java";

    static
    {
        WSDDTrigoRPCProvider.register();
        WSDDTrigoDocumentProvider.register();
    }

    /**
     * @return the URL under which the services are published: product_center_url + "/services"
     */
    public static String getSoapBaseUrl()
    {
        String sUrl = getTrigoUrl();
        if (sUrl == null)
            throw new AustinException("The property " + PRODUCT_CENTER_URL_PROPERTY + " is not set");
        while (sUrl.endsWith("/"))
            sUrl = sUrl.substring(0, sUrl.length() - 1);
        return sUrl + "/services";
    }

    protected void _deploy(boolean deploy)
    {
        String sDescriptor = deploy ? getDeploymentDescriptor() : getUndeploymentDescriptor();
        String sAdminUrl = getSoapBaseUrl() + "/AdminService";
        try
        {
            AdminClient admin = new AdminClient();
            admin.setTargetEndpointAddress(new URL(sAdminUrl));
            String sResult = admin.process(new ByteArrayInputStream(sDescriptor.getBytes("UTF-8")));
            logger.info((deploy ? "Deployed" : "Undeployed") + " web service " + getName() + ": " + sResult);
        }
        catch (Exception e)
        {
            logger.error("Could not " + (deploy ? "deploy" : "undeploy") + " web service " + getName()
                         + " through " + sAdminUrl, e);
            throw new AustinException((deploy ? "Deployment" : "Undeployment") + " of web service '"
                                      + getName() + "' failed: " + e.getMessage(), e);
        }
    }

    /**
     * The WSDD stored for the service, or, if it is empty, a deployment of the service with the
     * Trigo provider of its style (and its implementation class, for a Java service).
     */
    private String getDeploymentDescriptor()
    {
        String sWsddPath = getWsddDocPath();
        if (sWsddPath != null && sWsddPath.trim().length() > 0)
        {
            IDoc doc = getContextForWebServices().getDocStoreMgr().get(sWsddPath);
            if (doc != null)
            {
                String sWsdd = doc.getContent();
                if (sWsdd != null && sWsdd.trim().length() > 0)
                    return sWsdd;
            }
        }

        boolean bRpc = isRpcStyle(getStyle());
        StringBuffer sb = new StringBuffer();
        sb.append("<deployment xmlns=\"").append(WSDD_NAMESPACE).append("\" xmlns:java=\"")
          .append(WSDD_JAVA_NAMESPACE).append("\">\n");
        sb.append("  <service name=\"").append(StringUtils.escapeForHTML(getName())).append("\" provider=\"java:")
          .append(bRpc ? TRIGO_RPCPROVIDER_NAME : TRIGO_DOCUMENTPROVIDER_NAME)
          .append("\" style=\"").append(bRpc ? "rpc" : "document")
          .append("\" use=\"").append(bRpc ? "encoded" : "literal").append("\">\n");
        if (isJavaBased(false))
            sb.append("    <parameter name=\"className\" value=\"").append(StringUtils.escapeForHTML(getImplclass().trim())).append("\"/>\n");
        sb.append("    <parameter name=\"allowedMethods\" value=\"*\"/>\n");
        sb.append("  </service>\n");
        sb.append("</deployment>\n");
        return sb.toString();
    }

    private String getUndeploymentDescriptor()
    {
        return "<undeployment xmlns=\"" + WSDD_NAMESPACE + "\">\n  <service name=\"" + StringUtils.escapeForHTML(getName())
            + "\"/>\n</undeployment>\n";
    }

    private static boolean isRpcStyle(String style)
    {
        return WebServiceStyleEnum.SOAP_STYLE_RPC_ENCODED_ENUM.db.equals(style)
            || WebServiceStyleEnum.SOAP_STYLE_RPC_ENCODED_ENUM.toString(getContextForWebServices()).equals(style);
    }
}
