package com.ibm.ccd.admin.common;

import java.security.Permission;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.concurrency.common.ResourceRegistrar;

/** A service's loop run in a test, as its main runs it after the licence check; not a test. */
public class SvcFixture
{
    /** Starts the loop in a thread of its own. */
    public static Thread start(Runnable loop)
    {
        Thread t = new Thread(loop);
        t.start();
        return t;
    }

    /** Stops it as stopSvc(-1) does and waits for it: the exit that closes the loop only ends its thread. */
    public static void stop(Runnable stopSystem, Thread loop) throws Exception
    {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            stopSystem.run();
            loop.join();
        } finally {
            System.setSecurityManager(null);
            ResourceRegistrar.m_jvmId = ResourceRegistrar.DEFAULT_JVM_RUNTIME_ID;
        }
    }

    /** The heartbeat of the JVM registered last in this one, as another JVM's sweep reads it. */
    public static Timestamp heartbeat(AustinContext ctx) throws Exception
    {
        Connection c = ctx.getDBContext().getNewConnection();
        try {
            PreparedStatement ps = c.prepareStatement("select jhb_heartbeat from tutl_jhb_jvm_heartbeat where jhb_jvm_id = ?");
            ps.setString(1, ResourceRegistrar.m_jvmId);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getTimestamp(1) : null;
        } finally {
            ctx.getDBContext().releaseNewConnection(c);
        }
    }

    /** Whether the heartbeat gets past the given one (its timer's pulses, while the loop polls) within 3 s. */
    public static boolean heartbeatMoves(AustinContext ctx, Timestamp from) throws Exception
    {
        for (int i = 0; i < 30; i++, Thread.sleep(100)) {
            if (heartbeat(ctx).after(from)) return true;
        }
        return false;
    }
}
