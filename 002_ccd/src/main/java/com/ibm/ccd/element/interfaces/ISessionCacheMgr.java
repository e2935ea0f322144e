package com.ibm.ccd.element.interfaces;

/**
 * A manager whose objects are cached in the session under its own key.
 */
public interface ISessionCacheMgr
{
    String getSessionCacheKey();
}
