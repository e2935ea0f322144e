package com.ibm.ccd.connectivity.mq;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *  This class provides methods for sending and receiving 
 *  messages to and from an IBM MQ Queue.
 */
public class TrigoMQ
{
	// Copyright
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	// Logger
	private static Logger logger = Logger.getLogger(TrigoMQ.class.getName());
	
	// Pairs of status name and MQ feedback code
	public static final Object[] FEEDBACK_CODES = { "SUCCESS", new Integer(
			65536), "FAIL", new Integer(
			65537), "VALCHANGE", new Integer(
			65538), "VALDUPES", new Integer(
			65539), "MULTIPLE_HITS",
			new Integer(65540),
			"FAIL_RETRIEVE_BY_CONTENT",
			new Integer(65541),
			"BO_DOES_NOT_EXIST",
			new Integer(65542),
			"UNABLE_TO_LOGIN",
			new Integer(65543),
			"APP_RESPONSE_TIMEOUT",
			new Integer(65544), "NONE",
			new Integer(0) };

	private static Map s_feedbackCodeMap = new HashMap();
	static
	{
		// FEEDBACK_CODES holds names at even indices and codes at the odd index after each. An
		// odd-length array would throw ArrayIndexOutOfBoundsException here while the class loads.
		// If a name appears twice, the later code wins.
		for (int i = 0; i < FEEDBACK_CODES.length; i += 2)
		{
			s_feedbackCodeMap.put(FEEDBACK_CODES[i], FEEDBACK_CODES[i + 1]);
		}
	}

	/** Construct an MQQueueManager for the passed in queue manager.
	 * @param hostname 
	 * @param port 
	 * @param channel 
	 * @param queueMgrName 
	 * @return 
	 */
	public static synchronized MQQueueManager mqGetQueueMgr(String hostname,
			String port, String channel, String queueMgrName)
	{
		MQQueueManager queueMgr = null;
		try
		{
			// MQEnvironment fields are static and shared by every connection in the JVM. The
			// method is synchronized so these fields are set and the manager is built in one step,
			// and another caller cannot switch host or channel in between.
			MQEnvironment.hostname = hostname;
			// A non-numeric port throws NumberFormatException, which the catch below logs, and the
			// method then returns null.
			MQEnvironment.port = Integer.parseInt(port);
			MQEnvironment.channel = channel;
			MQEnvironment.properties.put("transport",
					"MQSeries");
			queueMgr = new MQQueueManager(queueMgrName);
		} catch (Exception exc)
		{
			logger.error("Could not get MQ Queue Manager with following arguments: \n"
					+ " Hostname           = "
					+ hostname
					+ "\n"
					+ " Port               = "
					+ port
					+ "\n"
					+ " Channel            = "
					+ channel
					+ "\n"
					+ " Queue Manager Name = "
					+ queueMgrName);
		}
		// This is null on any failure, so callers must check it before use.
		return queueMgr;
	}

	/** Disconnect initialized MQQueueManager.
	 * @param queueMgr 
	 */
	public static synchronized void mqDisconnect(MQQueueManager queueMgr)
	{
		try
		{
			// A null queueMgr gives a NullPointerException, which is caught and logged like any
			// other disconnect failure.
			queueMgr.disconnect();
		} catch (Exception exc)
		{
			logger
					.error("Could disconnect from MQ Queue Manager queueMgr");
		}
	}

	/**
	 * Use the inquire method in MQQueue to determine if a queue is empty or not.  The Queue must be opened with the MQOO_INQUIRE option, 
	 * otherwise the inquire method will fail.
	 * @param queue
	 * @return
	 */
	public static boolean isEmpty(MQQueue queue){
		try
		{
			return (queue.getCurrentDepth() == 0);
		}
		catch (MQException e)
		{
			// MQException is checked; it is wrapped so callers need no throws clause.
			throw new AustinException(e);
		}
	}
	
	/** Send a text message to an IBM MQ Queue.
	 * @param queueMgr 
	 * @param msgText 
	 * @param outboundQueue 
	 * @param queueOpenOpts 
	 */
	public static MQMessage sendTextMsg(MQQueueManager queueMgr, String msgText,
			String outboundQueue, String queueOpenOpts, String msgPutOpts)
	{
		return sendTextMsg(queueMgr, msgText, outboundQueue, null, queueOpenOpts, msgPutOpts);
	}

	/** Send a text message to an IBM MQ Queue.
	 * @param queueMgr 
	 * @param msgText 
	 * @param outboundQueue 
	 * @param queueOpenOpts 
	 */
	public static MQMessage sendTextMsg(MQQueueManager queueMgr, String msgText,
			String outboundQueue, String replyQueue, String queueOpenOpts, String msgPutOpts)
	{
		MQMessage mqMessage = new MQMessage();
		// The reply-to queue manager is this sending manager, so a responder puts its reply back
		// on the same manager.
		mqMessage.replyToQueueName = replyQueue;
		mqMessage.replyToQueueManagerName = queueMgr.name;

		return sendMQMessage(queueMgr, mqMessage, msgText, outboundQueue, queueOpenOpts, msgPutOpts);
	
	}
	
	/** Send a text message to an IBM MQ Queue with an existing MQMessage header.
	 * @param queueMgr 
	 * @param msgText 
	 * @param outboundQueue 
	 * @param queueOpenOpts 
	 */
	public static MQMessage sendMQMessage(MQQueueManager queueMgr, MQMessage mqMessage, String msgText,
			String outboundQueue, String queueOpenOpts, String msgPutOpts)
	{
		// Trim surrounding whitespace from the queue name
		outboundQueue = outboundQueue.trim();
		
		logger.info("Sending message to queue '" + outboundQueue + "'");

		boolean queueInit = false;
		MQQueue mqQueue = null;

		try
		{
			// The open options come from the argument if it is non-empty, otherwise from
			// mq_queue_put_open_options, otherwise this default. A non-numeric value reaches the
			// outer catch and becomes an AustinException.
			int intQueueOpenOptions = 16; // default: MQOO_OUTPUT
			if (null != queueOpenOpts && !"".equals(queueOpenOpts))
			{
				intQueueOpenOptions = Integer.parseInt(queueOpenOpts);
			} // end if
			else
			{
				String queuePutOptionsString = Configuration.getValue(
						"mq_queue_put_open_options", null);
				if (null != queuePutOptionsString
						&& !"".equals(queuePutOptionsString))
				{
					intQueueOpenOptions = Integer
							.parseInt(queuePutOptionsString);
				} // end if
			} // end else
			
			logger.info("about to get queue");
			
			try { mqQueue = queueMgr.accessQueue(outboundQueue,intQueueOpenOptions, null, null, null);
			} catch(Exception e) {
                logger.error("Exception in accessing queue:  '" + outboundQueue + "'");
                // A failure to open the queue returns null instead of throwing. Later failures in
                // this method throw.
                return null;
			}
			
			logger.info("got queue");
			
			if (null == mqQueue)
			{
				throw new AustinException("ERROR: Queue could not be accessed");
			} // end if
			// This is set only once the queue is open, so the catch block closes nothing that was
			// never opened.
			queueInit = true;
			// The MQ format field is eight characters, hence the trailing spaces.
			mqMessage.format = "MQSTR   "; // set to the default

			// If mq_charset is absent, the message's default is used. "1208" selects UTF-8 and
			// lets mq_use_utf choose writeUTF. Any other value must parse as an integer CCSID.
			String charSet = Configuration.getValue("mq_charset", null);
			if (null == charSet)
			{
				// Use the message's default character set
				mqMessage.writeString(msgText);
			} // end if
			else if (charSet.equals("1208"))
			{
				mqMessage.characterSet = 1208; // 1208 is UTF-8
				String useUTF = Configuration.getValue("mq_use_utf", "false");
				if ("true".equals(useUTF))
				{
					// writeUTF writes a length prefix before the text, so the receiver must read
					// it with readUTF. getTextFromMsg does this when the same mq_use_utf flag is
					// "true".
					mqMessage.writeUTF(msgText);
				} // end if
				else
				{
					mqMessage.writeString(msgText);
				} // end else
			} // end else if
			else if (null != charSet)
			{
				mqMessage.characterSet = Integer.parseInt(charSet);
				mqMessage.writeString(msgText);
			} // end else if

			// put the message
			MQPutMessageOptions pmo = new MQPutMessageOptions();

			// The put options follow the same order: argument, then mq_message_put_options, then
			// the MQPutMessageOptions default.
			if (null != msgPutOpts && !"".equals(msgPutOpts))
			{
				pmo.options = Integer.parseInt(msgPutOpts);
			} // end if
			else
			{
				String configMessagePutOptions = Configuration.getValue(
						"mq_message_put_options", null);
				if (null != configMessagePutOptions
						&& !"".equals(configMessagePutOptions))
				{
					pmo.options = Integer.parseInt(configMessagePutOptions);
				} // end if
			} // end else

			mqQueue.put(mqMessage, pmo);
			
			mqQueue.close();
		} // end try
		catch (Exception exc)
		{
			// A failure while closing replaces the original exception, and neither message carries
			// the original cause.
			try
			{
				if (queueInit)
				{
					mqQueue.close();
				} // end if
			} // end try
			catch (Exception e)
			{
				throw new AustinException(
						"sendTextMsg::Exception closing queue");
			} // end catch

			throw new AustinException(
					"sendTextMsg::Exception: ");
		} // end catch		
		// This is the same object that was put, so fields MQ fills in on put, such as messageId,
		// are visible to the caller.
		return mqMessage;
	}

	/** Receive a message on an IBM MQ Queue.
	 * @param queueMgr 
	 * @param inboundQueue 
	 * @param queueOpenOpts 
	 * @param msgGetOpts 
	 * @return 
	 */
	public static MQMessage getReceivedMsg(MQQueueManager queueMgr,
			String inboundQueue, String queueOpenOpts, String msgGetOpts)
	{
		// A fresh MQMessage with match option 0 takes the next available message.
		return getReceivedMsg(queueMgr, inboundQueue, new MQMessage(), queueOpenOpts, msgGetOpts);
	}

	/** Receive a message on an IBM MQ Queue, which is the response of an 
	 * 		outgoing message, using the correlationID basically.
	 * @param queueMgr 
	 * @param outgoingMessage 
	 * @param queueOpenOpts 
	 * @param messageGetOpts 
	 * @return 
	 */
	public static MQMessage getResponseToMsg(MQQueueManager queueMgr,
			MQMessage outgoingMessage, String queueOpenOpts,
			String messageGetOpts)
	{
		
		// A reply built by sendMQReply carries the request's messageId as its correlationId. This
		// matches on the outgoing messageId, on the outgoing reply-to queue. A null
		// replyToQueueName throws NullPointerException.
		return getReceivedMsgByCorrelID(queueMgr,
				outgoingMessage.replyToQueueName.trim(), outgoingMessage.messageId,
				queueOpenOpts, messageGetOpts);
	}

	/** Receive a message on an IBM MQ Queue by Message ID.
	 * @param queueMgr 
	 * @param inboundQueue 
	 * @param messageId 
	 * @param queueOpenOpts 
	 * @param msgGetOpts 
	 * @return 
	 */
	public static MQMessage getReceivedMsgByMessageID(MQQueueManager queueMgr,
			String inboundQueue, String messageId, String queueOpenOpts,
			String msgGetOpts)
	{
		return getReceivedMsgByMessageID(queueMgr, inboundQueue,
				StringUtils.stringToByteArray(messageId), queueOpenOpts,
				msgGetOpts);
	}

	/** Receive a message on an IBM MQ Queue by Message ID including a byte array.
	 * @param queueMgr 
	 * @param inboundQueue 
	 * @param myMessageId 
	 * @param queueOpenOpts 
	 * @param msgGetOpts 
	 * @return 
	 */
	public static MQMessage getReceivedMsgByMessageID(MQQueueManager queueMgr,
			String inboundQueue, byte[] myMessageId, String queueOpenOpts,
			String msgGetOpts)
	{
		MQMessage mqMessage = new MQMessage();
		// The ID is copied because get overwrites the header fields of mqMessage with those of the
		// received message. Copying leaves the caller's array unchanged.
		mqMessage.messageId = new byte[myMessageId.length];
		System.arraycopy(myMessageId, 0, mqMessage.messageId, 0, myMessageId.length);
		
		// 1 is MQMO_MATCH_MSG_ID
		return getReceivedMsg(queueMgr, inboundQueue, mqMessage, queueOpenOpts, msgGetOpts, 1);
	}
	
	/** Receive a message on an IBM MQ Queue by Correlation ID.
	 * @param queueMgr 
	 * @param inboundQueue 
	 * @param correlID 
	 * @param msgGetOpts 
	 * @return 
	 */
	public static MQMessage getReceivedMsgByCorrelID(MQQueueManager queueMgr,
			String inboundQueue, byte[] correlID, String queueOpenOpts,
			String msgGetOpts)
	{
		logger.info("Looking for message with correlation ID "
						+ StringUtils.byteArrayToString(correlID)
						+ " on queue '" + inboundQueue + "'");

		MQMessage mqMessage = new MQMessage();
		mqMessage.correlationId = new byte[correlID.length];
		System.arraycopy(correlID, 0, mqMessage.correlationId, 0,
				correlID.length);

		// 2 is MQMO_MATCH_CORREL_ID
		return getReceivedMsg(queueMgr, inboundQueue, mqMessage, queueOpenOpts, msgGetOpts, 2);
	}

	/** Receive a message on an IBM MQ Queue without any match option.
	 * @param queueMgr 
	 * @param inboundQueue 
	 * @param queueOpenOpts 
	 * @param msgGetOpts 
	 * @return 
	 */
	public static MQMessage getReceivedMsg(MQQueueManager queueMgr,
			String inboundQueue, MQMessage mqMessage, String queueOpenOpts,
			String msgGetOpts)
	{
		// 0 is MQMO_NONE
		return getReceivedMsg(queueMgr, inboundQueue, mqMessage, queueOpenOpts, msgGetOpts, 0);
	}
		
	/** Receive a message on an IBM MQ Queue with a match option like
	 *  MQMO_MATCH_CORREL_ID or MQMO_MATCH_MSG_ID
	 * @param queueMgr 
	 * @param inboundQueue 
	 * @param queueOpenOpts 
	 * @param msgGetOpts 
	 * @param msgMatchOpts 
	 * @return 
	 */
	public static MQMessage getReceivedMsg(MQQueueManager queueMgr,
			String inboundQueue, MQMessage mqMessage, String queueOpenOpts,
			String msgGetOpts, int msgMatchOpts)
	{
		// This always logs the correlation ID, even when matching by message ID.
		logger.info("Looking for a message on queue '" + inboundQueue + "' with correlation ID " + StringUtils.byteArrayToString(mqMessage.correlationId));

		boolean queueInit = false;
		MQQueue mqQueue = null;

		try
		{
			int queueOpenOpt = 1; // default: MQOO_INPUT_AS_Q_DEF
			if (null != queueOpenOpts && !"".equals(queueOpenOpts))
			{
				queueOpenOpt = Integer.parseInt(queueOpenOpts);
			} // end if
			else
			{
				String queueOpenOptions = Configuration.getValue(
						"mq_queue_get_open_options", null);
				if (null != queueOpenOptions && !"".equals(queueOpenOptions))
				{
					queueOpenOpt = Integer.parseInt(queueOpenOptions);
				} // end if
			} // end else

			try {
				mqQueue = queueMgr.accessQueue(inboundQueue, queueOpenOpt, null, null,
						null);
			} catch(Exception e) {
                logger.error("Exception accessing queue " + inboundQueue);
                e.printStackTrace();
                mqQueue = null;
			}
			
			if (null == mqQueue)
			{
				throw new AustinException("Queue " + inboundQueue + " could not be accessed");
			} // end if
			queueInit = true;

			MQGetMessageOptions messageGetOptions = new MQGetMessageOptions();

			// msgMatchOpts is applied only in this branch. When the options come from
			// mq_message_get_options or the default, matchOptions keeps its MQGetMessageOptions
			// default.
			if (null != msgGetOpts && !"".equals(msgGetOpts))
			{
				messageGetOptions.options = Integer.parseInt(msgGetOpts);
				messageGetOptions.matchOptions = msgMatchOpts;
			} // end if
			else
			{
				String messageGetOptions2 = Configuration.getValue(
						"mq_message_get_options", null);
				if (null != messageGetOptions2 && !"".equals(messageGetOptions2))
				{
					messageGetOptions.options = Integer.parseInt(messageGetOptions2);
				} // end if
			} // end else

			// get fills mqMessage in place. If no matching message is available, MQException goes
			// to the catch and the method returns null.
			mqQueue.get(mqMessage, messageGetOptions);
			mqQueue.close();
		} // end try
		catch (Exception exc)
		{
			try
			{
				if (queueInit)
				{
					mqQueue.close();
				} // end if
			} // end try
			catch (Exception e)
			{
				logger.error("receiveTextMsg::Exception closing queue: " + inboundQueue);
			} // end catch

			// Every failure returns null, including a queue that cannot be accessed and no
			// matching message.
			return null;
		} // end catch

		// Can the message be retrieved?
		String msgText = getTextFromMsg(mqMessage);
		// The text is read only to check that it is readable. The returned message is left
		// positioned after its data, so callers re-read it through getTextFromMsg, which rewinds
		// first.
		if (msgText == null)
		{
			return null;
		}
		else 
		return mqMessage;
	}

	/**
	 *  Retrieve the contents of a message as a string.
	 * @param mqMessage 
	 * @return 
	 */
	public static String getTextFromMsg(MQMessage mqMessage)
	{
		if (mqMessage == null) {
			return null;
		}
		String msgText = null;
		try
		{
			// Rewinding lets the same message be read any number of times.
			mqMessage.seek(0);
		}
		catch (IOException ioe)
		{
			logger.error("Unable to read text from message");
			return null;
		}

		try
		{
			// This must match the mq_use_utf setting used when the message was written.
			String tmpString = Configuration.getValue("mq_use_utf", "false");
			if ("true".equals(tmpString))
			{
				msgText = mqMessage.readUTF();
			}
			else
			{
				int intMessageLength = mqMessage.getMessageLength();
				logger.info("About to read message with length: " + intMessageLength);
				if (mqMessage.characterSet == 1208)
				{
					// The length is in bytes, so UTF-8 data is read as bytes and then decoded
					byte[] msgBytes = new byte[intMessageLength];
					mqMessage.readFully(msgBytes);
					msgText = new String(msgBytes, "UTF-8");
				}
				else
				{
					msgText = mqMessage.readString(intMessageLength);
				}
			}
		} // end try
		catch (Exception exc)
		{
			logger.error("Error receiving message.");
			return null;
		} // end catch

		return msgText;
	}

	/** Text may have extraneous stuff (eg mq header) before the <xml> tag.
	 * Strip it off
	 * @param mqMessageText 
	 * @return 
	 */
	public static String getXMLMessageContent(String mqMessageText) {
		SAXParser parser = new SAXParser();
		// Do not resolve external entities or DTDs from message content
		try {
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			logger.warn("Unable to disable external entities in XML parser");
		}
		int location = -1;
		boolean parseException = false;
		String message = null;
		System.err.println("Using Xerces to parse XML:  ignore parser error messages.");
		do {
			parseException = false;
			// Every '<' is tried in turn. The first time, location+1 is 0, so a '<' at the very
			// start is found.
			location = mqMessageText.indexOf("<", location+1);
			if (location < 0)
				return null;
			try {
				message = mqMessageText.substring(location);
				// The whole remainder must parse as one document, trailing text included. For
				// "abc<xml>x</xml>", the text from index 3 parses, so "<xml>x</xml>" is returned.
				parser.parse(new InputSource(new StringReader(message)));
			} catch (SAXException e) { parseException = true;
			} catch (java.io.IOException e) { throw new AustinException("IOException in parse: ", e);
			}
		} while (parseException);
		// location equals the number of characters skipped before the returned text.
		logger.info("Discarded " + location + " characters at start of message"); 
		return message;		
	}

	/** Reply to an MQ message.
	 * @param queueMgr 
	 * @param receivedMsg 
	 * @param msgText 
	 * @param queueOpenOpts 
	 * @param msgPutOpts 
	 */
	public static MQMessage sendMQReply(MQQueueManager queueMgr,
			MQMessage receivedMsg, String msgText, String queueOpenOpts,
			String msgPutOpts)
	{
		// Feedback code 0 is the "NONE" entry in FEEDBACK_CODES.
		return sendMQReply(queueMgr, receivedMsg, msgText, 0, queueOpenOpts, msgPutOpts);
	}	
	
	/** Reply to an MQ message with a status that maps to an MQ feedback code
	 * @param queueMgr 
	 * @param receivedMsg 
	 * @param msgText 
	 * @param status 
	 * @param queueOpenOpts 
	 * @param msgPutOpts 
	 */
	public static MQMessage sendMQReplyWithStatus(MQQueueManager queueMgr,
			MQMessage receivedMsg, String msgText, String status, String queueOpenOpts,
			String msgPutOpts)
	{
		// The status is upper-cased because the map keys are upper-case. A null status throws
		// NullPointerException, and an unknown one throws AustinException.
		return sendMQReply(queueMgr, receivedMsg, msgText, getFeedbackCode(status.toUpperCase()), queueOpenOpts, msgPutOpts);
	}

	public static MQMessage sendMQReply(MQQueueManager queueMgr,
			MQMessage receivedMsg, String msgText, int feedbackCode, String queueOpenOpts,
			String msgPutOpts)
	{
		String replyToQueue = receivedMsg.replyToQueueName == null ? null : receivedMsg.replyToQueueName.trim();
		// With a null or blank reply-to queue, no reply is sent and null is returned.
		if (replyToQueue != null && replyToQueue.length() !=0)
		{
			MQMessage mqMessage = new MQMessage();
			mqMessage.messageType = 2; // MQMT_REPLY
			// A null messageId on the received message throws NullPointerException here.
			mqMessage.correlationId = new byte[receivedMsg.messageId.length];
			System.arraycopy(receivedMsg.messageId, 0, mqMessage.correlationId, 0,
					receivedMsg.messageId.length);
			mqMessage.feedback = feedbackCode;
			
			// The untrimmed name is passed on because sendMQMessage trims it.
			return sendMQMessage(queueMgr, mqMessage, msgText, receivedMsg.replyToQueueName, queueOpenOpts, msgPutOpts);
		}
		else {
			logger.info("No reply-to queue given: will not reply.");
		}
		return null;
	}
	
	/** Return the message ID as a hex string.
	 * @param message 
	 * @return 
	 */
	public static String getMessageIdAsHex(MQMessage message)
	{
		return StringUtils.byteArrayToString(message.messageId);
	}

	/** Dump diagnostic info about a message
	 * @param message 
	 * @return 
	 */
	public static String getMessageDiagnostics(MQMessage message)
	{
		if (message == null)
		{
			return "Message is NULL";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("Message ID                  = ");
		// new String uses the platform charset. IDs are binary, so the hex line below is the
		// readable form.
		sb.append(new String(message.messageId));
		sb.append("\nMessage ID (hex)            = ");
		sb.append(StringUtils.byteArrayToString(message.messageId));
		sb.append("\nCorrelation ID              = ");
		sb.append(new String(message.correlationId));
		sb.append("\nCorrelation ID (hex)        = ");
		sb.append(StringUtils.byteArrayToString(message.correlationId));
		sb.append("\nReply-To Queue Name         = ");
		sb.append(message.replyToQueueName);
		sb.append("\nReply-To Queue Manager Name = ");
		sb.append(message.replyToQueueManagerName);
		sb.append("\nMessage Length (bytes)      = ");
		sb.append(message.getTotalMessageLength());
		sb.append("\n");

		return sb.toString();
	}

	/** Look up the MQ feedback code for a status such as "SUCCESS" or "FAIL"
	 * @param status 
	 * @return 
	 */
	public static int getFeedbackCode(String status)
	{
		// The lookup is case-sensitive, so callers other than sendMQReplyWithStatus must pass
		// upper-case names.
		Integer feedbackCode = (Integer)s_feedbackCodeMap.get(status);
		if (feedbackCode == null)
		{
			throw new AustinException("No feedback code found for status " + status);
		}

		return feedbackCode.intValue();
	}

	/** DEBUG: testing only.
	 * @param args 
	 */
	public static void oldmain(String[] args)
	{
		if (args[0].equals("SEND"))
		{
			String result = "";
			if (result.substring(0, 7).equals("SUCCESS"))
			{
				logger.info("Message sent successfully: " + args[1]);
			} // end if
			else
			{
				logger.error("Could not send message: " + args[1] + ". Result: " + result);
			} // end else
		} // end if
		else if (args[0].equals("RECV"))
		{
			String res = "";

			if (null != res)
			{
				logger.info("Message received successfully: " + res);
			} // end if
			else
			{
				logger.error("Could not receive message");
			} // end else
		} // end else if
		else
		{
			logger.error("TrigoMQ: Could not initialize");
		} // end else
		System.exit(0);
	}
	
    public static void main(String[] args){
        // Only test is string/byteArray conversion
        String[] strings = {
                "046789234abcdefedcbefefefea364343728942343f5f6f738233232",
                "",
                "000000000000000000000000000000000000000000000",
                "046789234abcdefedcbefefefea364343728942343f5f6f73823323", // one digit shorter than the first entry
                "1",
                "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF",
                "the quick brown fox",
                "         "
        };
        for (int i=0; i<strings.length; i++) {
            System.out.println("Input is             \n"+strings[i]);
            // Each input goes through stringToByteArray and back, so that conversion pair is
            // checked against the original text.
            System.out.println("Processed result is  \n"+StringUtils.byteArrayToString(StringUtils.stringToByteArray(strings[i])));
            System.out.println();
        }
        System.exit(0);

		// Now, test the stripping of XML content from the right place.
		String[] newstrings = {
				"asdjkfl;asdjfklas;df<xml>garbage</xml>",
				"<xml>garbage</xml>",
				"<<<<<<<<<<<<<<<<<<<<<<<<<<<<<hello><goodbye>this</goodbye></hello>",
				"<<<<<<<<<<<<<<<<<<<<<<<<<<<<<hello><goodbye>this</goodbye></hello>  ",
				"<<<<<<<<<<<<<<<<<<<<<<<<<<<<<hello><goodbye>this</goodbye></hello>as"
		};
		for (int i=0; i<strings.length; i++) {
			System.out.println("Input is \n"+strings[i]);
			System.out.println("Message is \n" + getXMLMessageContent(strings[i]));
			System.out.println(); 
		}
    }
}
