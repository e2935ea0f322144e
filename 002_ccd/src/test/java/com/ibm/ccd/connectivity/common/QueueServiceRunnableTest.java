/*
 * Tests outbound queue delivery without running the queue service itself. A queue is defined by
 * importing generated XML through QueuesExporterImporter and is bound to a distribution by name.
 * deliver commits a new processable message with a document, finds it among the processable
 * messages, marks it picked up, and runs a QueueServiceRunnable on it in the test thread. Delivery
 * to a staging area must succeed and copy the document there. A post to a port that was bound and
 * then closed must fail, both through the runnable and through QueueManager.handleOutBound.
 */
package com.ibm.ccd.connectivity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.MsgStatusEnum;
import com.ibm.ccd.common.gendb.GenQueMquQueueTable;
import com.ibm.ccd.common.gendb.GenQueMsgMessage;
import com.ibm.ccd.common.gendb.GenQueMsgMessageTable;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.envexpimp.common.QueuesExporterImporter;

/**
 * The queue manager's work behind its licence check: a processable message of a queue is picked and
 * its QueueServiceRunnable (what the service's pool runs) delivers its document through the queue's
 * distribution, a staging area of the doc store or a post, and records it as sent or as failed.
 */
public class QueueServiceRunnableTest
{
    /** A queue of the given name, delivering to the given distribution, defined by the environment import. */
    private static void queue(AustinContext ctx, String name, Distribution dist) throws Exception
    {
        ContentFixture.importEnv(ctx, new QueuesExporterImporter(), "QUEUES", "<Queues version=\"1\"><Queue><Name>" + name
            + "</Name><Protocol>HTTP</Protocol><Distribution>" + dist.getName() + "</Distribution></Queue></Queues>");
    }

    /** A new message of the queue with its document, picked up and delivered as the service does; its final state. */
    private static GenQueMsgMessage deliver(AustinContext ctx, String name) throws Exception
    {
        // The document and message are created in an explicit transaction and committed before the
        // processable query, so the query finds the new message.
        ctx.getDBContext().useTransaction();
        IDoc doc = ctx.getDocStoreMgr().create("/messages/" + name + ".xml");
        doc.setContent("<order>" + name + "</order>");
        QueueMgr qm = new QueueMgr();
        qm.initContext(ctx);
        GenQueMsgMessage msg = qm.newMessage(GenQueMquQueueTable.getByName(ctx, name).getQueueId(), true,
            MsgStatusEnum.MSG_ARRIVED_ENUM, doc.getPath()).getDBObject();
        ctx.getDBContext().commit();

        GenQueMsgMessage picked = null;
        GenQueMsgMessage[] processable = GenQueMsgMessageTable.getProcessable(ctx, "TRUE");
        for (int i = 0; i < processable.length; i++) {
            // Other processable messages may exist, so the new one is matched by id; if none
            // matches, picked stays null and the next call throws.
            if (processable[i].getMsgId() == msg.getMsgId()) picked = processable[i];
        }
        // The runnable is given a message already marked as picked up for send, as it would be
        // when the service hands it out.
        picked.setStatus(MsgStatusEnum.MSG_PICKED_UP_FOR_SEND_ENUM.db);
        new QueueServiceRunnable(picked).run();
        // After a run, whether sent or failed, the message is no longer processable, so it is not
        // picked again.
        assertEquals("FALSE", picked.getProcessable());
        return picked;
    }

    @Test
    public void aMessageIsDeliveredToItsQueuesStagingArea() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // The nanosecond clock in base 36 makes the queue and distribution names unique per run.
        String name = "que" + Long.toString(System.nanoTime(), 36);
        HashMap dp = new HashMap();
        dp.put(Distribution.PARAM_NAME, name);
        dp.put(Distribution.PARAM_TYPE, "STAGING_AREA");
        dp.put(Distribution.ATTR_PATH, "/staging/" + name + "/");
        queue(ctx, name, Distribution.createDistribution(ctx, dp));

        assertEquals(QueueServiceRunnable.MSG_SENT, deliver(ctx, name).getStatus());
        String[] staged = ctx.getDocStoreMgr().getFilesInDir("/staging/" + name + "/");
        assertEquals(1, staged.length);
        // The staged name ends with " - " followed by the message document's file name.
        assertTrue(staged[0], staged[0].endsWith(" - " + name + ".xml"));
        assertEquals("<order>" + name + "</order>", ctx.getDocStoreMgr().get(staged[0]).getContent());
    }

    @Test
    public void aMessageWhosePostIsRefusedFails() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = "quf" + Long.toString(System.nanoTime(), 36);
        // Binding port 0 and closing the socket leaves a local port that most likely has no
        // listener, so the post's connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        HashMap dp = new HashMap();
        dp.put(Distribution.PARAM_NAME, name);
        dp.put(Distribution.PARAM_TYPE, "POST");
        dp.put(Distribution.ATTR_HOSTNAME, "http://127.0.0.1:" + closed.getLocalPort() + "/in");
        dp.put(Distribution.ATTR_USERID, "text/xml");
        queue(ctx, name, Distribution.createDistribution(ctx, dp));

        assertEquals(QueueServiceRunnable.MSG_SEND_FAILED, deliver(ctx, name).getStatus());
    }

    @Test
    public void aMessageHandedOutToARefusedPostIsReportedAsNotSent() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        HashMap dp = new HashMap();
        dp.put(Distribution.PARAM_NAME, "qup" + Long.toString(System.nanoTime(), 36));
        dp.put(Distribution.PARAM_TYPE, "POST");
        dp.put(Distribution.ATTR_HOSTNAME, "http://127.0.0.1:" + closed.getLocalPort() + "/in");
        dp.put(Distribution.ATTR_USERID, "text/xml");
        int dist = Distribution.createDistribution(ctx, dp).getDistributionId();

        // The distribution id is passed as a string, and the refused post makes handleOutBound
        // return false.
        assertFalse(QueueManager.handleOutBound(ctx, null, "" + dist, null, "an order"));
    }
}
