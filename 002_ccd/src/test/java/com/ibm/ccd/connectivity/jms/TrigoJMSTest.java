/*
 * Runs one request/reply exchange twice. The first run uses a connection factory looked up in an
 * ActiveMQ JNDI context backed by an in-JVM broker. The second uses a factory built from a queue
 * manager name, host, channel and port. roundTrip opens a connection and session and sends a text
 * request carrying a reply-queue property and an order_no property. It then receives the request,
 * answers through its reply-to, picks up the answer by correlation with the request, checks the
 * queue is empty and closes both.
 */
package com.ibm.ccd.connectivity.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.naming.InitialContext;

import org.junit.Test;

/** Send and receive through JNDI and through the MQ connection factory, to brokers in this JVM. */
public class TrigoJMSTest
{
    private static void roundTrip(QueueConnectionFactory qcf, InitialContext jndi, String queue, String reply) throws Exception
    {
        QueueConnection qcon = TrigoJMS.getQueueConnection(qcf);
        QueueSession qs = TrigoJMS.getQueueSession(qcon);
        HashMap props = new HashMap();
        props.put(TrigoJMS.TRIGO_INCOMING_REPLY_QUEUE, reply);
        props.put("order_no", "7");
        // The null after props is the message being answered, so this send goes to the named
        // queue. jndi is null in the MQ run, which is why that run passes plain queue names rather
        // than dynamicQueues/ names.
        Message sent = TrigoJMS.sendJMSMsg(qs, TrigoJMS.createTextMessage(qs, "<order/>"), queue, props, null, jndi);
        // the caller's map stays as given, so it serves the next send too
        assertEquals(reply, props.get(TrigoJMS.TRIGO_INCOMING_REPLY_QUEUE));
        Message got = TrigoJMS.receiveJMSMsg(qs, queue, null, null, 2000, jndi);
        assertEquals("<order/>", TrigoJMS.getTextFromMessage(got));
        assertEquals("7", got.getStringProperty("order_no"));
        assertEquals(TrigoJMS.getMessageID(sent), TrigoJMS.getMessageID(got));
        // the reply goes to the request's reply-to queue and is found by the request's id
        TrigoJMS.sendJMSMsg(qs, TrigoJMS.createTextMessage(qs, "<ok/>"), null, null, got, jndi);
        // With no queue name and the sent request given, the receive waits for the message whose
        // correlation ID equals the request's message ID, as the next two assertions check.
        Message answer = TrigoJMS.receiveJMSMsg(qs, (String) null, null, sent, 2000, jndi);
        assertEquals("<ok/>", TrigoJMS.getTextFromMessage(answer));
        assertEquals(TrigoJMS.getMessageID(sent), TrigoJMS.getMessageCorrelationID(answer));
        // A 200 ms receive that returns null shows the request was taken off the queue once and
        // not left behind.
        assertNull(TrigoJMS.receiveJMSMsg(qs, queue, null, null, 200, jndi));
        TrigoJMS.closeConnection(qs, qcon);
    }

    @Test
    public void sendAndReceiveThroughJndiAndMqFactory() throws Exception
    {
        // broker.persistent=false keeps messages in memory and broker.useJmx=false skips JMX
        // registration, so each run starts from empty queues.
        InitialContext jndi = TrigoJMS.getInitialContext("vm://jndi?broker.persistent=false&broker.useJmx=false",
            "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        roundTrip(TrigoJMS.getConnectionFactory(jndi, "QueueConnectionFactory"), jndi, "dynamicQueues/REQ", "dynamicQueues/REPLY");
        roundTrip(TrigoJMS.getMQConnectionFactory("QM_J", "localhost", "CH1", 1414), null, "REQ", "REPLY");
    }
}
