package com.ibm.ccd.admin.util;

import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;

/**
 * The parts of a service's full RMI name, "//<host>:<port>/<type>/<short name>" (see RMIUtils).
 */
public class SvcProxy
{

    private final String m_sFullName;
    private String m_sHost = null;
    private int m_iPort = -1;
    private String m_sType = null;
    private String m_sShortName = null;

    public SvcProxy(String sFullName)
    {
        m_sFullName = sFullName;
        parse();
    }

    private void parse()
    {
        if (null == m_sFullName)
        {
            return;
        }
        String s = m_sFullName;
        if (s.startsWith("rmi:"))
        {
            s = s.substring(4);
        }
        if (s.startsWith("//"))
        {
            s = s.substring(2);
            int slash = s.indexOf('/');
            String hostPort = (slash < 0) ? s : s.substring(0, slash);
            s = (slash < 0) ? "" : s.substring(slash + 1);
            int colon = hostPort.lastIndexOf(':');
            if (colon < 0)
            {
                m_sHost = hostPort;
            }
            else
            {
                m_sHost = hostPort.substring(0, colon);
                try
                {
                    m_iPort = Integer.parseInt(hostPort.substring(colon + 1));
                }
                catch (NumberFormatException e)
                {
                    m_iPort = -1;
                }
            }
        }
        // what is left is "<type>/<short name>", or a bare name
        int slash = s.indexOf('/');
        if (slash < 0)
        {
            m_sShortName = s;
        }
        else
        {
            m_sType = s.substring(0, slash);
            m_sShortName = s.substring(slash + 1);
        }
    }

    public String getHost()
    {
        return m_sHost;
    }

    /**
     * @return the port of the RMI registry the service is bound in, or -1 when the name has none
     */
    public int getPort()
    {
        return m_iPort;
    }

    /**
     * @return the name the service is bound under in its registry, "<type>/<short name>"
     */
    public String getRegistryName()
    {
        return (null == m_sType) ? m_sShortName : (m_sType + "/" + m_sShortName);
    }

    public String getShortName()
    {
        return m_sShortName;
    }

    /**
     * @return the service's type, or null when the name has no known type
     */
    public AdminSvcTypeEnum getType()
    {
        return (null == m_sType) ? null : AdminSvcTypeEnum.getEnumFromStrValue(m_sType);
    }
}
