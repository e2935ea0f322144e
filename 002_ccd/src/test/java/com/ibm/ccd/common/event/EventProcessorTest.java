/*
 * Runs one event processor on its own loop thread against the database. Beforehand it defines two
 * enabled item-added alerts and enqueues one item-added event. It then polls until an actionable
 * appears for an alert of this run. After stopping the loop, it checks four things: the queue row
 * is gone, one audit line was written, exactly one actionable exists, and it belongs to the alert
 * whose condition matches. The heartbeat must also have moved while the loop ran.
 */
package com.ibm.ccd.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.Test;

import com.ibm.ccd.admin.common.SvcFixture;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AlertEnum;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.envexpimp.common.AlertsExporterImporter;

/**
 * The event processor's loop behind its licence check, as its main runs it: the top event of
 * tevt_que_queue is taken and deleted, audited by the auditor EventXML names, and, when alertable,
 * handed to the alert handler of each enabled alert description whose condition it meets; its
 * timer keeps its JVM's heartbeat meanwhile.
 */
public class EventProcessorTest
{
    /**
     * Runs a one-parameter count query on a fresh connection, apart from the context's own, and
     * always releases it; the query must return a row.
     */
    private static int count(AustinContext ctx, String sql, String value) throws Exception
    {
        Connection c = ctx.getDBContext().getNewConnection();
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, value);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ctx.getDBContext().releaseNewConnection(c);
        }
    }

    /** An enabled alert on items added, defined by the environment import. */
    private static void alertOnItemAdded(AustinContext ctx, String condition, String description) throws Exception
    {
        // The condition is wrapped in CDATA so it goes into the XML unescaped.
        ContentFixture.importEnv(ctx, new AlertsExporterImporter(), "ALERTS", "<Alerts version=\"1\"><Alert><Description>" + description
            + "</Description><EventType>" + EventXML.eventName[EventXML.ITEM_ADDED] + "</EventType><Status>"
            + AlertEnum.ENABLED_ENUM.db + "</Status><Condition><![CDATA[" + condition + "]]></Condition></Alert></Alerts>");
    }

    @Test
    public void anEnqueuedEventIsAuditedAndRaisesTheAlertsWhoseConditionItMeets() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = "evt" + Long.toString(System.nanoTime(), 36);
        // The first condition uses the same name as the event's argument, so it matches; the
        // second, with an extra x, must not.
        alertOnItemAdded(ctx, "catalog|0|" + name, name + " met");
        alertOnItemAdded(ctx, "catalog|0|" + name + "x", name + " not met");
        // Returns the queue id, later used to check that the row was deleted.
        int queued = Enqueue.enQueueItemAdded(ctx, "added to " + name, name);
        assertTrue(queued > 0);

        // Short poll and heartbeat intervals let the loop and the heartbeat act well within the
        // wait below.
        System.setProperty("evp_poll_time", "200");
        System.setProperty("pulse_update_interval", "300");
        String type = System.getProperty("svc_type");
        // svc_type is set only while the constructor runs and is restored in the finally.
        System.setProperty("svc_type", "eventprocessor");
        EventProcessor ep;
        try {
            ep = new EventProcessor(new AustinContext());
        } finally {
            System.setProperty("svc_type", type);
        }
        ep.registerJVM(ep.getSvcFullName());
        ep.scheduleHeartBeat();
        // run is not public, so it is called by reflection on the loop thread; its checked
        // failures are rethrown unchecked.
        Method run = EventProcessor.class.getDeclaredMethod("run");
        run.setAccessible(true);
        Thread loop = SvcFixture.start(() -> {
            try {
                run.invoke(ep);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        try {
            Timestamp registered = SvcFixture.heartbeat(ctx);
            // Waits at most 300 rounds of 100 ms, about 30 seconds, for the first actionable of
            // this run's alerts.
            for (int i = 0; i < 300 && 0 == count(ctx, "select count(*) from tevt_act_actionables a, tevt_ald_alert_description d"
                + " where a.act_desc_sub_id = d.ald_id and d.ald_alert_description like ?", name + "%"); i++) {
                Thread.sleep(100);
            }
            // The heartbeat read once the loop started must have changed since, showing the timer
            // ran.
            assertTrue(registered + ", then " + SvcFixture.heartbeat(ctx), SvcFixture.heartbeatMoves(ctx, registered));
        } finally {
            // Stops the system and the loop thread, then unexports the processor's remote object,
            // even when the waiting failed.
            SvcFixture.stop(ep::stopSystem, loop);
            UnicastRemoteObject.unexportObject(ep, true);
        }

        // que_id is compared through setString, so the id is passed as text.
        assertEquals(0, count(ctx, "select count(*) from tevt_que_queue where que_id = ?", "" + queued));
        assertEquals(1, count(ctx, "select count(*) from taud_alo_audit_log where alo_description like ?", "%added to " + name));
        assertEquals(1, count(ctx, "select count(*) from tevt_act_actionables a, tevt_ald_alert_description d"
            + " where a.act_desc_sub_id = d.ald_id and d.ald_alert_description like ?", name + "%"));
        assertEquals(1, count(ctx, "select count(*) from tevt_act_actionables a, tevt_ald_alert_description d"
            + " where a.act_desc_sub_id = d.ald_id and d.ald_alert_description = ?", name + " met"));
    }
}
