/*
 * Lets Axis deployment descriptors name "TrigoDocument" as a provider and get a
 * DocumentTrigoScriptProvider handler for the service. register() adds the provider under the WSDD
 * java namespace.
 */
package com.ibm.ccd.soap.providers;

import javax.xml.namespace.QName;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.Handler;
import org.apache.axis.deployment.wsdd.WSDDConstants;
import org.apache.axis.deployment.wsdd.WSDDProvider;
import org.apache.axis.deployment.wsdd.WSDDService;

/**
 * Lets a WSDD name the document script provider as provider="java:TrigoDocument". Axis finds it through
 * META-INF/services/org.apache.axis.deployment.wsdd.Provider, or through register().
 */
public class WSDDTrigoDocumentProvider extends WSDDProvider
{
    public static final String NAME = "TrigoDocument";

    public static void register()
    {
        // The key is the WSDD java namespace plus NAME.
        WSDDProvider.registerProvider(new QName(WSDDConstants.URI_WSDD_JAVA, NAME), new WSDDTrigoDocumentProvider());
    }

    public String getName()
    {
        return NAME;
    }

    public Handler newProviderInstance(WSDDService service, EngineConfiguration registry) throws Exception
    {
        // Each call builds a new handler and ignores the service and registry arguments.
        return new DocumentTrigoScriptProvider();
    }
}
