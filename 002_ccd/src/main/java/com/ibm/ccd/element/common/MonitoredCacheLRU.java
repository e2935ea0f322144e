package com.ibm.ccd.element.common;

import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.lru.LinkedHashMapLRU;
import com.ibm.ccd.element.interfaces.ISessionCacheMgr;
import com.ibm.ccd.perf.common.MemoryMonitor;

import java.util.Iterator;
import java.util.Map;

/**
 * Extends LRU Cache.  Used to monitor LRU cache information.
 * Cache memory monitor.
 */
public class MonitoredCacheLRU extends LinkedHashMapLRU 
{
	public static final String copyright =
	"Licensed Material - Property of IBM "
		+ ", 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
				
	private static Logger m_logger = Logger.getLogger(MonitoredCacheLRU.class.getName());
	private int m_lruCacheSize;
	private ISessionCacheMgr m_sessionCacheMgr;
	
	/**
	 * Constructs a monitored LRU cache
	 * @param sessionCacheMgr ISessionCacheMgr session cache manager
	 * @param lruCacheSize int cache size
	 */
	public MonitoredCacheLRU(ISessionCacheMgr sessionCacheMgr, int lruCacheSize)
	{
		// The same size is kept in m_lruCacheSize for the eviction check.
		super(lruCacheSize, 0.75f, true);
		m_lruCacheSize = lruCacheSize;
		m_sessionCacheMgr = sessionCacheMgr;
	}
	
	/**
	 * Put new key and value into cache
	 * @param key Object key
	 * @param value Object value
	 * @return Object old value
	 */
	public Object put(Object key, Object value)
	{
		// Recorded before storing. Replacing an existing key records the old value as removed.
		recordInsert(value);
		Object old = super.put(key, value);
		if (null != old)
			recordRemove(old);
		return old;
	}
	
		
	/**
	 * Put all elements of t into cache.
	 * @param t Map to insert into cache
	 */
	public void putAll(Map t)
	{
		for (Iterator i = t.entrySet().iterator(); i.hasNext();) 
		{
			Map.Entry e = (Map.Entry) i.next();
			recordInsert(e.getValue());
		}
		super.putAll(t);
	}
	
	
	/**
	 * Remove the value from the cache with key from cache 
	 * @param key Object 
	 * @return Object old value
	 */
	public Object remove(Object key)
	{
		// The value is read first so it can be reported; a key that is absent or maps to null
		// records nothing.
		Object o = get(key);
		if (null != o)
			recordRemove(o);
		return super.remove(key);
	}
	
	

	/**
	 * Removes all elements from the cache
	 */
	public void clear()
	{
		recordClear();
		super.clear();
	}
	
	/**
	 * The garbage collector scheme took over
	 */
	public void finalize()
	{
		// Unregisters this cache's manager from MemoryMonitor when the cache is collected; a
		// failure is only logged.
		try
		{
			MemoryMonitor.removeCacheMgr(m_sessionCacheMgr);
		}
		catch(Throwable t)
		{
			m_logger.fatal("Could not record the removal of " + m_sessionCacheMgr);
		}	
	}
	
	/**
	 * Leaves m_sessionCacheMgr null and the size limit at 0.
	 */
	protected MonitoredCacheLRU() {}
	
	/**
	 * Remove the entry from the cache
	 * @param eldest Object eldest item
	 * @return boolean true if the eldest entry is to be evicted
	 */
	protected boolean removeEldestEntry(Map.Entry eldest) 
	{
		// Evicts once the size passes the limit. With a limit of 3, the fourth put makes the size
		// 4, so the eldest value is recorded as removed and dropped.
		if (size() > m_lruCacheSize) 
		{
			Object o = eldest.getValue();
			recordRemove(o);
		    return true;
		}
		return false;
	}
	
	/**
	 * This overload records the key rather than a value.
	 */
	protected boolean removeEldestEntry(Object eldestKey) 
	{
		if (size() > m_lruCacheSize) 
		{
			recordRemove(eldestKey);
		    return true;
		}
		return false;
	}
		
	/**
	 * Records the clearing of the MonitoredCacheLRU
	 */
	private void recordClear()
	{
		try
		{
			MemoryMonitor.recordCacheClear(m_sessionCacheMgr);
		}
		catch(Throwable t)
		{
			m_logger.error("Could not record insert", t);
		}		
	}
	
	/**
	 * Records insert into MonitoredCacheLRU
	 * @param o
	 */
	private void recordInsert(Object o)
	{
		// Monitoring errors, including Errors, are caught so that cache operations still go
		// through.
		try
		{
			MemoryMonitor.recordCacheInsert(m_sessionCacheMgr, o);
		}
		catch(Throwable t)
		{
			m_logger.error("Could not record insert", t);
		}	
	}
	
	/**
	 * Records the removal of the session cache entries from the MonitoredCacheLRU
	 * @param o
	 */
	private void recordRemove(Object o)
	{			
		try
		{
			MemoryMonitor.recordCacheRemove(m_sessionCacheMgr, o);
		}
		catch(Throwable t)
		{
			m_logger.error("Could not record insert", t);	
		}		
	}
	
	public static void main(String[] s) throws Exception
	{
		Map m1 = new MonitoredCacheLRU(new ISessionCacheMgr()
		{

			public String getSessionCacheKey() 
			{
				return "LkpMgr";
			}
		}, 3);
		Map m2 = new MonitoredCacheLRU(new ISessionCacheMgr()
		{

			public String getSessionCacheKey() 
			{
				return "CtgViewMgr";
			}
		}, 3);
		m1.put("1", "One");
		m1.put("2", "Two");
		m1.put("3", "Three");
		m2.put("1", "e");
		m2.put("2", "f");
		m2.put("3", "g");
		// With a limit of 3, these three puts evict "1", "2" and "3" from m1.
		m1.put("11", "One1");
		m1.put("21", "Two1");
		m1.put("31", "Three1");
		m1.remove("11");
		m1.clear();
		m2.put("11", "e1");
		m2.put("21", "f1");
		m2.put("31", "g1");
		m2.remove("31");
		m2 = null;

		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();

		System.exit(1);
	}

	
}
