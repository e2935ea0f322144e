/*
 * Holds an entry id with its container id as an immutable pair; equals and hashCode both use the
 * two ids, so it works as a hash key.
 */
package com.ibm.ccd.element.common;

/**
 * The id of an entry together with the id of its container.
 */
public class ContainerEntryId
{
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
        // Example: container 2 and entry 5 give 31*2+5 = 67.
        return 31 * m_containerId + m_entryId;
    }

    public String toString()
    {
        // Prints as container:entry, e.g. 2:5.
        return m_containerId + ":" + m_entryId;
    }
}
