package com.ibm.ccd.element.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map holding at most a number of entries; adding one more drops the one used least recently.
 */
public class CacheLinkedHashMap extends LinkedHashMap
{
    private final int m_maxSize;

    public CacheLinkedHashMap(int maxSize)
    {
        super(Math.max(16, maxSize), 0.75f, true);
        m_maxSize = maxSize;
    }

    public int getMaxSize()
    {
        return m_maxSize;
    }

    protected boolean removeEldestEntry(Map.Entry eldest)
    {
        return size() > m_maxSize;
    }
}
