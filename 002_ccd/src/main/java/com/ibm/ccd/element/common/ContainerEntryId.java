package com.ibm.ccd.element.common;

/**
 * The id of an entry together with the id of its container.
 */
public class ContainerEntryId
{
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private final int m_containerId;
    private final int m_entryId;

    public ContainerEntryId(int containerId, int entryId)
    {
        m_containerId = containerId;
        m_entryId = entryId;
    }

    public int getContainerId()
    {
        return m_containerId;
    }

    public int getEntryId()
    {
        return m_entryId;
    }

    public boolean equals(Object o)
    {
        return o instanceof ContainerEntryId && ((ContainerEntryId) o).m_containerId == m_containerId
            && ((ContainerEntryId) o).m_entryId == m_entryId;
    }

    public int hashCode()
    {
        return 31 * m_containerId + m_entryId;
    }

    public String toString()
    {
        return m_containerId + ":" + m_entryId;
    }
}
