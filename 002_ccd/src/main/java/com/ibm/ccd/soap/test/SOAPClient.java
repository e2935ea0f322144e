package com.ibm.ccd.soap.test;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

/**
 * Calls an RPC/encoded SOAP operation through the Axis client.
 */
public class SOAPClient
{
    private SOAPClient()
    {
    }

    /**
     * Invokes sMethodName in namespace sNamespace at sURL with the parameter values (named by
     * aParamNames when it gives one name per value, otherwise left to Axis to name), as the user
     * sUserName if one is given.
     *
     * @return the value the operation returned
     */
    public static Object invokeSoap(String sURL, String sNamespace, String sMethodName, Object[] aParamValues,
                                    Object[] aParamNames, String sUserName, String sPassword)
        throws Exception
    {
        Object[] values = aParamValues == null ? new Object[0] : aParamValues;
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(sURL);
        call.setOperationName(new QName(sNamespace, sMethodName));
        if (aParamNames != null && aParamNames.length == values.length && values.length > 0)
        {
            for (int i = 0; i < values.length; i++)
                call.addParameter(String.valueOf(aParamNames[i]), xmlTypeOf(values[i]), ParameterMode.IN);
            call.setReturnType(XMLType.XSD_ANYTYPE);
        }
        if (sUserName != null && sUserName.length() > 0)
        {
            call.setUsername(sUserName);
            call.setPassword(sPassword);
        }
        return call.invoke(values);
    }

    private static QName xmlTypeOf(Object value)
    {
        if (value instanceof Integer)
            return XMLType.XSD_INT;
        if (value instanceof Long)
            return XMLType.XSD_LONG;
        if (value instanceof Double)
            return XMLType.XSD_DOUBLE;
        if (value instanceof Float)
            return XMLType.XSD_FLOAT;
        if (value instanceof Boolean)
            return XMLType.XSD_BOOLEAN;
        if (value instanceof java.util.Date)
            return XMLType.XSD_DATETIME;
        return XMLType.XSD_STRING;
    }
}
