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
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public CtgViewCacheLinkedHashMap(ISessionCacheMgr ctgViewMgr)
    {
        super(ctgViewMgr, StringUtils.checkInt(Configuration.getValue("max_ctg_views_in_cache"), 100));
    }
}
