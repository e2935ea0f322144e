package com.ibm.ccd.connectivity.jms;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.mq.jms.MQConnectionFactory;
import com.ibm.mq.jms.MQQueueConnectionFactory;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 *
 * A bunch of methods used as common methods for other TRIGO modules
 *
 */
public class TrigoJMS {
	public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. - All Rights Reserved.";

	/**
	 * Logger
	 */
	private static Logger logger = Logger.getLogger(TrigoJMS.class.getName());

	/** HashMap key for the <code>replyQueue</code> value */
	public static final String TRIGO_INCOMING_REPLY_QUEUE = "TRIGO_INCOMING_REPLY_QUEUE";

	/**
	 * Creates the JNDI initial context for the given provider URL and factory.
	 *
	 * @param contextName
	 * @param jndiFactory
	 * @return the initial context
	 * @throws NamingException
	 */
	public static synchronized InitialContext getInitialContext(	String contextName,
			String jndiFactory)
	throws NamingException{

		// contextName is used as the provider URL and jndiFactory as the initial context factory
		// class name.
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, jndiFactory);
		env.put(Context.PROVIDER_URL, contextName);
		// Get the initial context
		return new InitialContext(env);
	}

	/**
	 * Looks up the queue connection factory by its JNDI name.
	 *
	 * @param container
	 * @param jmsFactory
	 * @return the queue connection factory
	 * @throws NamingException
	 * @throws JMSException
	 */
	public static synchronized QueueConnectionFactory getConnectionFactory(	Context container,
			String jmsFactory)
	throws NamingException, JMSException{
		return (QueueConnectionFactory) container.lookup(jmsFactory);
	}

	/**
	 * Creates a queue connection from the given factory.
	 *
	 * @param qconFactory
	 * @return the queue connection
	 * @throws NamingException
	 * @throws JMSException
	 */
	public static synchronized QueueConnection getQueueConnection( QueueConnectionFactory qconFactory )
	throws NamingException, JMSException{
		return qconFactory.createQueueConnection();
	}

	/**
	 * Creates a non-transacted, auto-acknowledge session and starts the connection.
	 *
	 * @param qcon
	 * @return the queue session
	 * @throws NamingException
	 * @throws JMSException
	 */
	public static synchronized QueueSession getQueueSession( QueueConnection qcon )
	throws NamingException, JMSException{
		QueueSession qsession = qcon.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
		// The connection is started before returning because JMS delivers no messages to receivers
		// until start is called; sending works either way.
		qcon.start();
		return qsession;
	}

	/**
	 * Looks up the javax.jms.Queue created using JNDI looks up the javax.jms.Queue from the specified qname in external JMS repository using Context could be WAS jndi name space
	 *
	 * @param container
	 * @param qsession
	 * @param qname
	 * @return the queue
	 * @throws NamingException
	 * @throws JMSException
	 */
	public static Queue getQueue(	Context container,
	    							QueueSession qsession,
	    							String qname)
	throws NamingException, JMSException{

		Queue queue = null;
		if (container != null) {
			// This locks on the class, the same monitor the static synchronized methods use, so
			// JNDI lookups never run at the same time as the other synchronized helpers.
			synchronized (TrigoJMS.class) {
				queue = (Queue) container.lookup(qname);
			}
		} else {
			// With no naming context, the queue is made from the session by its provider-specific
			// name instead of being looked up in JNDI.
			queue = qsession.createQueue(qname);
		}
		return queue;
	}

	/**
	 * Closes the QueueSession as well as QueueConnection
	 *
	 * @param qsession
	 * @param qcon
	 * @throws JMSException
	 */
	public static void closeConnection( QueueSession qsession, QueueConnection qcon )
	throws JMSException{
		// The session is closed before its connection; closing the connection first would already
		// close its sessions.
		qsession.close();
		qcon.close();
	}

	/**
	 * Retrieves QueueConnectionFactory for the specified queue manager, host, channel and port using MQ
	 *
	 * @param mManager
	 * @param mHost
	 * @param mChannel
	 * @param mPort
	 * @return QueueConnectionFactory
	 * @throws Exception
	 */
	public static synchronized QueueConnectionFactory getMQConnectionFactory(	String mManager,
																				String mHost,
																				String mChannel,
																				int mPort)
	throws Exception {

		QueueConnectionFactory qcf = null;

		//		initialize the connection factory
		MQQueueConnectionFactory mqQCF = new MQQueueConnectionFactory();
		qcf = mqQCF;

		// The queue manager, host and channel must be non-null. The port is passed through
		// unchecked.
		if (null == qcf
		    || null == mManager
		    || null == mHost
		    || null == mChannel) {
			String msg = "Error in getMQConnectionFactory(). Could either not get the connection factory";
			throw new AustinException(msg);
		}

		// 1 = client transport
		((MQConnectionFactory) qcf).setTransportType(1);
		((MQConnectionFactory) qcf).setQueueManager(mManager);
		((MQConnectionFactory) qcf).setHostName(mHost);
		((MQConnectionFactory) qcf).setChannel(mChannel);
		((MQConnectionFactory) qcf).setPort(mPort);
		return qcf;
	}

	/**
	 *
	 *  create the JMS text message <br>
	 *
	 * @param qsess
	 * @param text
	 * @return the text message
	 * @throws JMSException
	 */
	public static Message createTextMessage( 	QueueSession qsess,
												String text)
	throws JMSException{

		TextMessage txtMessage = qsess.createTextMessage();
		return setMessageText(txtMessage, text);
	}

	/**
	 * get message text. this text will be returned as a string
	 *
	 * @param msg
	 * @return String containing the payload
	 * @throws JMSException
	 */
	public static String getTextFromMessage( Message msg )
	throws JMSException{
		String strMsg = null;
		// its a text message, simply retrieve the text, we don't handle any
		// other types
		if (msg instanceof TextMessage) {
			strMsg = ((TextMessage) msg).getText();
		} else {
			// in case its smth different than a string message
			strMsg = msg.toString();
		}
		return strMsg;
	}

	/**
	 * get message ID.
	 *
	 * @param msg
	 * @return String containing the JMS message ID
	 * @throws JMSException
	 */
	public static String getMessageID(Message msg)
	throws JMSException{
		return msg.getJMSMessageID();
	}

	/**
	 * get message correlation ID.
	 *
	 * @param msg
	 * @return String containing the JMS correlation ID
	 * @throws JMSException
	 */
	public static String getMessageCorrelationID(Message msg)
	throws JMSException {
		return msg.getJMSCorrelationID();
	}

	/**
	 * get message properties
	 *
	 * @param msg
	 * @return HashMap containing the properties of the message
	 * @throws JMSException
	 */
	public static HashMap getMessageProperties( Message msg )
	throws JMSException {
		final HashMap props = new HashMap();
		Enumeration pnames = msg.getPropertyNames();
		while (pnames.hasMoreElements()) {
			String prop = (String) pnames.nextElement();
			// JMS converts non-String properties to String here, so an int property 5 comes back
			// as "5". A property holding a type that has no String conversion makes this throw.
			String nextprop = msg.getStringProperty(prop);
			props.put(prop, nextprop);
		}
		return props;
	}

	/**
	 * set the message payload
	 *
	 * @param msg
	 * @param payload
	 * @return the message
	 * @throws JMSException
	 * @throws AustinException
	 */
	public static Message setMessageText(Message msg, String payload) throws JMSException, AustinException
	{

		if (msg instanceof TextMessage)
			((TextMessage) msg).setText(payload);
		else {
			// Only TextMessage can carry a payload here; any other message type is rejected.
			throw new AustinException("JMS Message type [" + msg.getClass().getName()
			    + "] not supported");
		}

		return msg;
	}

	/**
	 * copy inbound message JMS ID to the outbound
	 *
	 * @param src
	 * @param dst
	 * @throws JMSException
	 */
	private static void copyMessageId(Message src, Message dst)
	throws JMSException
	{
		// The reply's correlation ID is set to the request's message ID. receiveJMSMsg matches on
		// this with a JMSCorrelationID selector.
		dst.setJMSCorrelationID(src.getJMSMessageID());
	}

	/**
	 * Puts a message to the outbound queue.
	 *
	 * @param queueSession Must not be <code>null</code>.
	 * @param messageToSend Must not be <code>null</code>.
	 * @param destinationQueueName Name of the destination queue. Could be <code>null</code> if <code>messageToReplyTo</code> is not <code>null</code>
	 *          (in that case message is being send into the queue that was specified by the JMSReplyTo property). If both are specified destination queue prevails.
	 * @param messageProperties Properties of the message to be sent. Also may include "queue reply" that will be set to the message send as JMSReplyTo property (must be in the form of
	 *          <code>javax.jms.Queue</code>). Could be <code>null</code>.
	 * @param messageToReplyTo Might be <code>null</code>.
	 * @param namingContext the connection to the external JMS ({@link #getInitialContext(String,String)})
	 * @return the message sent.
	 */
	public static Message sendJMSMsg(QueueSession queueSession,
	    Message messageToSend,
	    String destinationQueueName,
	    HashMap messageProperties,
	    Message messageToReplyTo,
	    Context namingContext)
	throws JMSException,
	    NamingException
	{
		Queue outboundQueue = null;
		QueueSender queueSender = null;
		String outboundQueueName = null;
		if (null != queueSession
		    && destinationQueueName != null)
		{
			// The queue is only resolved when both session and name are given. Otherwise it stays
			// null and the overload below falls back to the JMSReplyTo of messageToReplyTo.
			outboundQueue = getQueue(namingContext, queueSession, destinationQueueName);
			if (null == outboundQueue) {
				throw new AustinException("Could not create queue "
				    + destinationQueueName);
			}
		}

		if (null != messageProperties) {
			// The caller's map is copied, so its reply-queue entry stays a String and the same map
			// can be passed here again.
			messageProperties = new HashMap(messageProperties);
			String replyQueue = (String) messageProperties.get(TRIGO_INCOMING_REPLY_QUEUE);
			if (null != replyQueue) {
				// if the replyTo is specified in the properties replace it with the
				// appropriate Queue instance
				messageProperties.put(TRIGO_INCOMING_REPLY_QUEUE,
				    getQueue(namingContext, queueSession, replyQueue));
			}
		}

		return sendJMSMsg(queueSession, messageToSend, outboundQueue, messageProperties, messageToReplyTo);
	}

	/** Method sendJMSMsg. */
	public static Message sendJMSMsg(	QueueSession qsession,
										Message msg,
										Queue outboundQueue,
										HashMap msgProp,
										Message headmsg)
	throws JMSException {
		Queue outboundQueue2 = null;
		QueueSender qsender = null;
		String outboundQueueName = null;
		try {
			// With a null session nothing is sent and msg is returned unchanged, without an error.
			if (null != qsession)
			{
				// An explicit queue always takes precedence over the reply-to queue of headmsg.
				if (outboundQueue != null) {
					outboundQueue2 = outboundQueue;
				} else {
					if (headmsg == null) {
						throw new AustinException("No destination queue specified in sendJMSMsg()");
					}
					outboundQueue2 = (Queue) headmsg.getJMSReplyTo();
					if (null == outboundQueue2) {
						throw new AustinException("Could not get reply queue for message "
						    + headmsg);
					}
				}
				// add the message specific properties to the JMS message
				if (null != msgProp)
				{
					Iterator it = msgProp.entrySet().iterator();
					while (it.hasNext())
					{
						Map.Entry pairs = (Map.Entry) it.next();
						String nextKeyRaw = (String) pairs.getKey();
						Object nextValueRaw = pairs.getValue();
						if (null != nextValueRaw)
						{
							// The reply-queue entry is applied as JMSReplyTo. Every other
							// key in msgProp becomes a JMS property.
							if (TRIGO_INCOMING_REPLY_QUEUE.equals(nextKeyRaw)) {
								msg.setJMSReplyTo((Queue) nextValueRaw);
							} else {
								msg.setObjectProperty(nextKeyRaw, nextValueRaw);
							}
						}
					}
				}
				// actually send the message into the output queue
				if (null != outboundQueue2)
				{
					qsender = qsession.createSender(outboundQueue2);
					if (null == qsender) {
						throw new AustinException("Could not build queue sender.");
					}
					// setting the JMSCorrelationID of the outbound message equal to the
					// JMS message ID of the inbound message
					if (null != headmsg) {
						// This overwrites any correlation ID already on msg, so the reply carries
						// the inbound message's ID.
						copyMessageId(headmsg, msg);
					}
					qsender.send(msg);
					try
					{
						// Closing inside its own try means a close failure after a successful send
						// is logged instead of hiding that the message went out.
						qsender.close();
					} catch (Exception ex) {
						logger.error("sendTextMsg::Exception closing queue sender: " + ex);
					}
				}
			}
		} finally {
			if (null != qsender) {
				qsender.close();
			}
		}
		return msg;
	}

	/**
	 * Receives a message from the inbound queue depending on the specified <code>messageToReceiveReplyFor</code> and its JMSMessageID.
	 *
	 * @param queueSession Must not be <code>null</code>.
	 * @param sourceQueueName
	 * @param messageSelector JMS filtering expression to select particular message from the input queue. Could be <code>null</code>. If both <code>messageToReceiveReplyFor</code> and
	 *          <code>messageSelector</code> are specified they will be AND'ed.
	 * @param messageToReceiveReplyFor
	 * @param namingContext the connection to the external JMS ({@link #getInitialContext(String,String)})
	 * @return <code>null</code> if timeout expires while waiting for the message.
	 */
	public static Message receiveJMSMsg(QueueSession queueSession,
	    String sourceQueueName,
	    String messageSelector,
	    Message messageToReceiveReplyFor,
	    int timeout,
	    Context namingContext)
	throws JMSException,
	    NamingException
	{
		Queue inboundQueue = null;
		if (null != queueSession && sourceQueueName != null) {
			inboundQueue = getQueue(namingContext, queueSession, sourceQueueName);
			if (null == inboundQueue) {
				throw new AustinException("Could not create queue " + sourceQueueName);
			}
		}

		return receiveJMSMsg(queueSession, inboundQueue, messageSelector, messageToReceiveReplyFor, timeout);
	}

	/**
	 * Method receiveJMSMsg.
	 */
	public static Message receiveJMSMsg(QueueSession qsession,
	    Queue inboundQueue,
	    String msgSelector,
	    Message headmsg, int timeout)
	throws JMSException
	{
		// the queue actually read from
		Queue inboundQueue2 = null;
		Message inMsg = null;
		QueueReceiver qreceiver = null;
		try {
			// With a null session no receive happens and null is returned, the same result as a
			// timeout.
			if (null != qsession)
			{
				if (inboundQueue != null) {
					inboundQueue2 = inboundQueue;
				} else { // headmsg could be an outbound messsage in some GW
				    // implementations
					if (headmsg == null) {
						throw new AustinException("No queue specified in receiveJMSMsg()");
					}

					// Without an explicit queue, the reply-to queue of headmsg is read from.
					inboundQueue2 = (Queue) headmsg.getJMSReplyTo();
					if (null == inboundQueue2) {
						throw new AustinException("Could not get reply-to queue from message "
						    + headmsg);
					}
				}
				if (null != inboundQueue2)
				{
					// A selector that is only whitespace counts as no selector.
					boolean isEmptyMsgSelector = StringUtils.isEmpty(msgSelector)
					    || msgSelector.trim().length() == 0;
					boolean isNullHeadMsg = null == headmsg;
					if (isNullHeadMsg
					    && isEmptyMsgSelector)
					{
						qreceiver = qsession.createReceiver(inboundQueue2);
					} else {// we need a message selector that uses the JMSMessageID
					    // as correlationID of the message
						String msgIdVar = isNullHeadMsg
						    ? null
						    : " JMSCorrelationID = '" + headmsg.getJMSMessageID() + "'";

						String finMsgSelector = null;
						if (isEmptyMsgSelector && isNullHeadMsg) {
							finMsgSelector = null;
						}

						if (isEmptyMsgSelector && !isNullHeadMsg) {
							finMsgSelector = msgIdVar;
						}

						if (!isEmptyMsgSelector && isNullHeadMsg) {
							finMsgSelector = msgSelector;
						}

						if (!isEmptyMsgSelector && !isNullHeadMsg) {
							// For example, with headmsg ID "ID:abc" and selector "priority > 4",
							// this builds " JMSCorrelationID = 'ID:abc' AND ( priority > 4 ) ".
							// The parentheses keep an OR in the caller's selector from escaping
							// the correlation match.
							finMsgSelector = msgIdVar
							    + " AND ( "
							    + msgSelector
							    + " ) ";
						}

						logger.debug("finalMessageSelector is [" + finMsgSelector + "]");
						// based on the above checks we either create a normal queue
						// receiver or one with a message selector
						if (null == finMsgSelector) {
							qreceiver = qsession.createReceiver(inboundQueue2);
						} else {
							qreceiver = qsession.createReceiver(inboundQueue2, finMsgSelector);
						}
					}

					if (null == qreceiver) {
						throw new AustinException("Could not build queue receiver");
					}
					// JMS returns null when the timeout expires with no matching message, and a
					// timeout of 0 blocks until a message arrives.
					inMsg = qreceiver.receive(timeout);
					try
					{
						// A close failure after a message was received is logged, so the received
						// message is still returned.
						qreceiver.close();
					} catch (Exception ex2) {
						logger.error("Exception closing queue receiver: " + ex2);
					}
				}
			}
		} finally {
			if (null != qreceiver) {
				qreceiver.close();
			}
		}
		return inMsg;
	}

	/**
	 * Method main.
	 *
	 * @param args
	 */
	public static void main(String[] args) {

		System.exit(0);
	}

}
