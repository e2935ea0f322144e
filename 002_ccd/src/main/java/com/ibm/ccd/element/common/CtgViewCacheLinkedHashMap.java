package com.ibm.ccd.element.common;

import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.ISessionCacheMgr;

/**
 * The session cache of catalog views of a view manager: at most max_ctg_views_in_cache views
 * (default 100), least recently used first out, with the memory monitoring of
 * MonitoredCacheLRU.
 */
public class CtgViewCacheLinkedHashMap extends MonitoredCacheLRU
{
    public CtgViewCacheLinkedHashMap(ISessionCacheMgr ctgViewMgr)
    {
        super(ctgViewMgr, StringUtils.checkInt(Configuration.getValue("max_ctg_views_in_cache"), 100));
    }
}
