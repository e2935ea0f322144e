package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.error.AustinException;

/**
 * A process-wide cache with its size and hit statistics.
 */
public interface ICache
{
    int getCachedObjectCount();

    int getCacheSize();

    ICacheable[] getCachedObjects() throws AustinException;

    void flushCache();

    long getCacheHits();

    long getCacheRequests();
}
