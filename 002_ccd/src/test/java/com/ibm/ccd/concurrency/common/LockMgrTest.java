/*
 * Exercises database-backed master and slave locks with real LockMgr instances. A manager captures
 * the name of the thread that creates it, so otherThreadsMgr builds one on a short-lived named
 * thread to act as a second holder. The second test makes a manager appear to belong to another
 * JVM by swapping the static ResourceRegistrar.m_jvmId while constructing it. It gives that JVM a
 * heartbeat an hour old, then checks that inactive-JVM maintenance frees its lock.
 */
package com.ibm.ccd.concurrency.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.gendb.GenUtlJhbJvmHeartbeat;
import com.ibm.ccd.common.gendb.GenUtlJhbJvmHeartbeatTable;

/** Locks in tutl_lck_lock: one holder at a time, and the locks of a JVM whose heartbeat stopped are swept. */
public class LockMgrTest
{
    private static int uniqueId()
    {
        // The nanosecond clock, reduced below one billion, supplies the entity id and the
        // thread-name suffix, so each run works on its own lock rows.
        return (int) (System.nanoTime() % 1000000000L);
    }

    /** A lock manager of another thread (the thread's name is captured when it is made). */
    private static LockMgr otherThreadsMgr(final AustinContext ctx) throws InterruptedException
    {
        final LockMgr[] mgr = new LockMgr[1];
        Thread t = new Thread(new Runnable() {
            public void run()
            {
                mgr[0] = new LockMgr(ctx);
            }
        }, "lock_test_other_" + uniqueId());
        t.start();
        // join waits for the thread to finish, so mgr[0] is set and visible to this thread before
        // it is returned.
        t.join();
        return mgr[0];
    }

    @Test
    public void aHeldLockIsRefusedToASecondHolderUntilReleased() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        int id = uniqueId();
        LockMgr mine = new LockMgr(ctx);
        LockMgr other = otherThreadsMgr(ctx);
        mine.initForEntity(LockObjectEnum.CATALOG_ENUM, id, false);

        assertTrue(mine.acquireMasterLock(LockObjectEnum.CATALOG_ENUM, id));
        assertTrue(other.isMasterLocked(LockObjectEnum.CATALOG_ENUM, id));
        assertFalse(other.acquireMasterLock(LockObjectEnum.CATALOG_ENUM, id));
        assertFalse("a master lock keeps slave lockers out", other.acquireSlaveLock(LockObjectEnum.CATALOG_ENUM, id));

        mine.releaseMasterLockForThread(LockObjectEnum.CATALOG_ENUM, id);
        assertTrue(other.acquireMasterLock(LockObjectEnum.CATALOG_ENUM, id));
        // Once other holds the lock, mine is refused in turn, so the refusal follows the current
        // holder rather than which manager asked first.
        assertFalse(mine.acquireMasterLock(LockObjectEnum.CATALOG_ENUM, id));
        other.releaseLocksForThread();
        assertTrue(mine.acquireMasterLock(LockObjectEnum.CATALOG_ENUM, id));
        mine.releaseLocksForThread();
    }

    @Test
    public void theLocksOfAJvmWhoseHeartbeatStoppedAreReleased() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        int id = uniqueId();
        String deadJvm = "lock_test_dead_" + id;
        // a JVM that last beat an hour ago
        GenUtlJhbJvmHeartbeatTable.insert(ctx, new GenUtlJhbJvmHeartbeat(deadJvm, new Date(System.currentTimeMillis() - 3600000L)));
        String liveJvm = ResourceRegistrar.m_jvmId;
        LockMgr dead;
        try {
            // The id is swapped only around the constructor and restored in finally, so later
            // managers see the real id even if construction throws.
            ResourceRegistrar.m_jvmId = deadJvm;
            dead = new LockMgr(ctx);
        } finally {
            ResourceRegistrar.m_jvmId = liveJvm;
        }
        dead.initForEntity(LockObjectEnum.ITEM_ENUM, id, false);
        assertTrue(dead.acquireMasterLock(LockObjectEnum.ITEM_ENUM, id));
        LockMgr live = new LockMgr(ctx);
        assertFalse(live.acquireMasterLock(LockObjectEnum.ITEM_ENUM, id));

        ResourceRegistrar.performMaintenanceForInactiveJVMs(ctx);

        assertTrue(live.acquireMasterLock(LockObjectEnum.ITEM_ENUM, id));
        live.releaseLocksForThread();
    }
}
