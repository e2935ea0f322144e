package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.connectivity.mq.TrigoMQ;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;

import java.util.HashMap;

/*
 * This class encapsulates scripting calls to the MQ plug-ins
 */
public class ScriptOperationsMq {
    static Class scriptOperationsMqClass;
	/**
	 * The logger's name comes from the class object cached in this field, which classForName fills
	 * in once during class initialization.
	 */
	private static Logger logger = Logger.getLogger((scriptOperationsMqClass == null ? (scriptOperationsMqClass = classForName("com.ibm.ccd.common.script.ScriptOperationsMq")) : scriptOperationsMqClass).getName());
    /**
     * This method returns an MQ Queue Manager based on a hostname, port, channel and queue manager name.
     * @param hmContext context where the script is running.
     * @param hostname name of the designated mq host.
     * @param port port for the mq server on the host.
     * @param channel mq channel.
     * @param queueMgrName mq queue manager name.
     * @return the queue manager object identified by the host, port, channel and queue manager name combination passed in.
     */	
	public static Object mqGetQueueMgr(HashMap hmContext, String hostname, String port, String channel, String queueMgrName) {
		// The port and all other arguments are passed on as strings. Any parsing or connection
		// errors come from TrigoMQ.
		return TrigoMQ.mqGetQueueMgr(hostname, port, channel, queueMgrName);
	}
	
	 /**
     * This method disconnects a queue Manager passed in.
     * @param hmContext context where the script is running.
     * @param queueMgr queue manager object.
     * @return null
     */	
    public static Object mqDisconnect(HashMap hmContext, MQQueueManager queueMgr) {
    	// This always returns null, whatever the disconnect does.
    	TrigoMQ.mqDisconnect(queueMgr);
    	return null;
	}
	
	/**
	 * This method sends a text message to a queue, using the open and put options requested.
	 * @param hmContext context where the script is running.
	 * @param queueMgr queue manager object the message will be sent from. 
	 * @param msgText text to be sent to the queue.
	 * @param queueName name of the queue to send to.
	 * @param queueOpenOptions queue opening options.
	 * @param messagePutOptions message putting options.
	 * @return the result of sending the message.
	 */	
	public static Object mqSendTextMsg(HashMap hmContext, MQQueueManager queueMgr, String msgText, String queueName, String queueOpenOptions, String messagePutOptions, AustinContext ctx) {
		// The open and put options are passed on as raw strings; this layer neither parses nor
		// checks them.
		return TrigoMQ.sendTextMsg(queueMgr, msgText, queueName, queueOpenOptions, messagePutOptions);
	}


	/**
     * This method sends a text message to a queue, with a reply-to queue, using the open and put options requested.
     * @param hmContext context where the script is running.
     * @param queueMgr queue manager object the message will be sent from. 
     * @param msgText text to be sent to the queue.
     * @param queueName name of the queue to send to.
     * @param replyQueueName name of the reply-to queue.
     * @param queueOpenOptions queue opening options.
     * @param messagePutOptions message putting options.
     * @return the result of sending the message.
     */	
    public static Object mqSendTextMsgWithReply(HashMap hmContext, MQQueueManager queueMgr, String msgText, String queueName, String replyQueueName, String queueOpenOptions, String messagePutOptions, AustinContext ctx) {
        // This calls the same sendTextMsg with replyQueueName inserted after queueName. All
        // arguments are Strings, so a swapped order still compiles but goes to the wrong queue.
        return TrigoMQ.sendTextMsg(queueMgr, msgText, queueName, replyQueueName, queueOpenOptions, messagePutOptions);
    }
	
	
	/**
	 * This method returns the message text from an MQ message.
	 * @param hmContext context where the script is running.
	 * @param mqMessage MQ message containing the text.
	 * @return text contained in the MQ message passed in.
	 */	
	public static Object mqGetTextFromMsg(HashMap hmContext, MQMessage mqMessage) {
		// The text extraction is done entirely by TrigoMQ; nothing is changed here.
		return TrigoMQ.getTextFromMsg(mqMessage);
	}
	
	
	/** Returns the next available message
	 * @param hmContext context where the script is running.
	 * @param queueMgr Queue manager object the message will be retrieved from. 
	 * @param queueName name of the queue to get the message from 
	 * @param queueOpenOptions queue opening options 
	 * @param messageGetOptions message getting options
	 * @return MQ message object from MQ queue
	 */
	public static Object mqGetReceivedMsg(HashMap hmContext, MQQueueManager queueMgr, String queueName,
			String queueOpenOptions, String messageGetOptions, AustinContext ctx) {
		// The options are strings here too, and the context is not passed on.
		return TrigoMQ.getReceivedMsg(queueMgr, queueName, queueOpenOptions, messageGetOptions);
	}  

	/**
     * Sends a reply to a received message using the passed in options.
     * @param hmContext context where the script is running.
     * @param queueMgr the queue manager object on which the passed in receivedMsg is received.  It is also the queue manager object the reply
     *                  message is being sent from.
     * @param receivedMsg the message object that is being replied to.
     * @param msgText the text of the reply message.
     * @param passedInQueueOpenOptions the queue options of the queue that the reply message is going to.
     * @param passedInMessagePutOptions the put message options the reply message is going to be sent with.
     * @return the result of sending the reply.
     */	
	public static Object mqSendReply(HashMap hmContext, MQQueueManager queueMgr, MQMessage receivedMsg, String msgText, String passedInQueueOpenOptions, String passedInMessagePutOptions) {
		// The queue manager that received the message is also the one that sends the reply.
		return TrigoMQ.sendMQReply(queueMgr, receivedMsg, msgText, passedInQueueOpenOptions, passedInMessagePutOptions);
	}

    /** 
    * Sends a reply with a status using the passed in message options.
    * @param hmContext context where the script is running.
    * @param queueMgr Queue manager the message is sent from 
    * @param receivedMsg message to be replied to 
    * @param msgText message text 
    * @param status Status of the message will be set to it 
    * @param passedInQueueOpenOptions message queue open options 
    * @param passedInMessagePutOptions put message options for the message queue
    * @return the result of sending the reply
    */	
	public static Object mqSendReplyWithStatus(HashMap hmContext, MQQueueManager queueMgr, 
			MQMessage receivedMsg, String msgText, String status, String passedInQueueOpenOptions,
			String passedInMessagePutOptions) {
		// The status goes between msgText and the options; every argument is a String, so order
		// mistakes are not caught by the compiler.
		return TrigoMQ.sendMQReplyWithStatus(queueMgr, receivedMsg, msgText, status, passedInQueueOpenOptions, passedInMessagePutOptions);
	}
    	 
    /**
    * Gets the XML message content from an Mq message text.
    * @param hmContext context where the script is running.
    * @param mqMessageText the text to check for XML content.
    * @return the text minus any pre-xml information.
    */
	public static Object mqGetXMLMessageContent(HashMap hmContext, String mqMessageText) {
		// The trimming of content before the XML is done by TrigoMQ.
		return TrigoMQ.getXMLMessageContent(mqMessageText);
	}


    /**
    * This method returns the response to a message that was sent out.
    * @param hmContext context where the script is running.
    * @param queueMgr Queue manager the message is sent from. 
    * @param outgoingMessage the message which is to be sent. 
    * @param queueOptions queue options. 
    * @param messageOptions message options. 
    * @return the received message
    */
	public static Object mqGetResponseToMsg(HashMap hmContext, MQQueueManager queueMgr, 
			MQMessage outgoingMessage, String queueOptions, String messageOptions) {
		// The response is the message TrigoMQ returns for the outgoing message, using the same
		// queue and message option strings.
		return TrigoMQ.getResponseToMsg(queueMgr, outgoingMessage, queueOptions, messageOptions);
	}
	 
    /**
     * This method returns diagnostics for an MQ message.
	 * @param hmContext context where the script is running.
     * @param message The message to display diagnostics for.
    */
    public static Object mqGetMessageDiagnostics(HashMap hmContext, MQMessage message) {
		return TrigoMQ.getMessageDiagnostics(message);
    }
    /**
	 * This method returns the string version of the message id for a message.
	 * @param hmContext context where the script is running.
	 * @param message message to return id from.
	 * @return the message id as hex.
	 */	
	public static Object mqGetMessageId(HashMap hmContext, MQMessage message) {
		// The id comes back as a hex string, the same form mqGetReceivedMsgByMessageID takes as
		// messageId.
		return TrigoMQ.getMessageIdAsHex(message);
	}
	/**
     * Returns the next available message with the passed in messageID
     * @param hmContext context where the script is running.
     * @param queueMgr The queue manager object to retrive a message from. 
     * @param queueName The name of the queue to retrieve a message from.
     * @param messageId The hex id of the message to retrieve.
     * @param passedInQueueOpenOptions queue open options.
     * @param passedInMessageGetOptions message get options.
     * @return The available message associated with the passed in id from the passed in queue.
	 */	
	public static Object mqGetReceivedMsgByMessageID(HashMap hmContext, MQQueueManager queueMgr, 
			String queueName, String messageId, String passedInQueueOpenOptions, String passedInMessageGetOptions) {
		// messageId is expected in the hex form that mqGetMessageId returns.
		return TrigoMQ.getReceivedMsgByMessageID(queueMgr, queueName, messageId, 
				passedInQueueOpenOptions, passedInMessageGetOptions);
	}
	 /**
	  * A missing class becomes NoClassDefFoundError, so the class fails to initialize instead of
	  * throwing a checked exception.
	  */
	 static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
