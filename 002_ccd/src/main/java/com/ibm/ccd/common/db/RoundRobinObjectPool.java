package com.ibm.ccd.common.db;

import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * A GenericObjectPool that hands out its idle objects in turn: the object returned first is
 * borrowed first (FIFO), so every pooled connection is used and none sits idle until the evictor
 * closes it while others are worn out.
 */
public class RoundRobinObjectPool extends GenericObjectPool
{
    /**
     * The arguments are those of the GenericObjectPool constructor of the same shape. The factory
     * may be null; a PoolableConnectionFactory sets itself as the factory when it is built on
     * this pool.
     */
    public RoundRobinObjectPool(PoolableObjectFactory factory,
                                int maxActive,
                                byte whenExhaustedAction,
                                long maxWait,
                                int maxIdle,
                                int minIdle,
                                boolean testOnBorrow,
                                boolean testOnReturn,
                                long timeBetweenEvictionRunsMillis,
                                int numTestsPerEvictionRun,
                                long minEvictableIdleTimeMillis,
                                boolean testWhileIdle)
    {
        super(factory,
              maxActive,
              whenExhaustedAction,
              maxWait,
              maxIdle,
              minIdle,
              testOnBorrow,
              testOnReturn,
              timeBetweenEvictionRunsMillis,
              numTestsPerEvictionRun,
              minEvictableIdleTimeMillis,
              testWhileIdle);
        // idle objects are taken from the head of the queue, returned ones go to its tail
        setLifo(false);
    }
}
