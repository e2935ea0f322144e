/*
 * Connects to a queue manager and puts a text request naming a reply queue. It gets the request
 * back, extracts its XML part, replies with a SUCCESS status, reads the reply matched to the
 * request and disconnects. A second test shows that a port string that is not a number gives null
 * in place of a queue manager.
 */
package com.ibm.ccd.connectivity.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;

/** Put, get and reply through the MQ client (the in-JVM stand-in queues). */
public class TrigoMQTest
{
    @Test
    public void putGetAndReplyRoundTrip()
    {
        MQQueueManager qm = TrigoMQ.mqGetQueueMgr("localhost", "1414", "CH1", "QM_T");
        assertNotNull(qm);
        MQMessage sent = TrigoMQ.sendTextMsg(qm, "junk<order id=\"7\"/>", "REQ_T", "REPLY_T", "", "");
        MQMessage got = TrigoMQ.getReceivedMsg(qm, "REQ_T", "", "");
        assertEquals("junk<order id=\"7\"/>", TrigoMQ.getTextFromMsg(got));
        // getXMLMessageContent returns the body from its XML start onward, so the leading junk is
        // cut off.
        assertEquals("<order id=\"7\"/>", TrigoMQ.getXMLMessageContent(TrigoMQ.getTextFromMsg(got)));

        TrigoMQ.sendMQReplyWithStatus(qm, got, "<ok/>", "SUCCESS", "", "");
        MQMessage reply = TrigoMQ.getResponseToMsg(qm, sent, "", "");
        assertEquals("<ok/>", TrigoMQ.getTextFromMsg(reply));
        TrigoMQ.mqDisconnect(qm);
    }

    @Test
    public void badPortGivesNoQueueManager()
    {
        // The port arrives as a string, and x cannot be read as a number, so the call yields null
        // instead of throwing.
        assertNull(TrigoMQ.mqGetQueueMgr("localhost", "x", "CH1", "QM_T"));
    }
}
