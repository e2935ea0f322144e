package com.ibm.ccd.admin.util;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * The outcome of an administration command, sent back over RMI: the command, whether it
 * succeeded, and its message (or the exception that made it fail).
 */
public class RemoteValue implements Serializable
{

    private static final long serialVersionUID = 1L;

    private final String m_sCmdName;
    private final boolean m_bSuccess;
    private final String m_sValue;
    private final Throwable m_exception;

    public RemoteValue(String sCmdName, boolean bSuccess, String sValue)
    {
        this(sCmdName, bSuccess, sValue, null);
    }

    /**
     * @param exception what went wrong, or null
     */
    public RemoteValue(String sCmdName, boolean bSuccess, String sValue, Throwable exception)
    {
        m_sCmdName = sCmdName;
        m_bSuccess = bSuccess;
        m_sValue = sValue;
        m_exception = exception;
    }

    /**
     * A failed command, with the exception that made it fail.
     */
    public RemoteValue(String sCmdName, Exception e)
    {
        this(sCmdName, false, (null == e) ? null : e.toString(), e);
    }

    public String getCmdName()
    {
        return m_sCmdName;
    }

    public boolean isSuccess()
    {
        return m_bSuccess;
    }

    public String getValue()
    {
        return m_sValue;
    }

    public Throwable getException()
    {
        return m_exception;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(m_sCmdName).append(": ").append(m_bSuccess ? "succeeded" : "FAILED");
        if (null != m_sValue)
        {
            sb.append('\n').append(m_sValue);
        }
        if (null != m_exception)
        {
            StringWriter sw = new StringWriter();
            m_exception.printStackTrace(new PrintWriter(sw));
            sb.append('\n').append(sw.toString());
        }
        return sb.toString();
    }
}
