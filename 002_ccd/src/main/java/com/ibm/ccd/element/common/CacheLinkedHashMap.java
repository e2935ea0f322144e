package com.ibm.ccd.element.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map holding at most a number of entries; adding one more drops the one used least recently.
 */
public class CacheLinkedHashMap extends LinkedHashMap
{
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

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
