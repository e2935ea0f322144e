package com.ibm.ccd.soap.providers;

import javax.xml.namespace.QName;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.deployment.wsdd.WSDDConstants;
import org.apache.axis.deployment.wsdd.WSDDProvider;
import org.apache.axis.deployment.wsdd.WSDDService;

/**
 * Lets a WSDD name the RPC script provider as provider="java:TrigoRPC". Axis finds it through
 * META-INF/services/org.apache.axis.deployment.wsdd.Provider, or through register().
 */
public class WSDDTrigoRPCProvider extends WSDDProvider
{
    public static final String NAME = "TrigoRPC";

    public static void register()
    {
        WSDDProvider.registerProvider(new QName(WSDDConstants.URI_WSDD_JAVA, NAME), new WSDDTrigoRPCProvider());
    }

    public String getName()
    {
        return NAME;
    }

    public Handler newProviderInstance(WSDDService service, EngineConfiguration registry) throws Exception
    {
        return new RPCTrigoScriptProvider();
    }
}
