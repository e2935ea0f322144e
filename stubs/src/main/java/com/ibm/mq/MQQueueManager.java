/*
 * Stand-in for the message-queue client's MQQueueManager (the MQ client is not to be had). Queue managers
 * are kept in this JVM by name, each with its local queues; a queue is defined the first time it
 * is opened. Messages put on a queue stay there, in order, until a get takes them.
 */
package com.ibm.mq;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MQQueueManager {

  private static final Map<String, Map<String, LinkedList<MQMessage>>> QUEUE_MANAGERS =
      new ConcurrentHashMap<String, Map<String, LinkedList<MQMessage>>>();

  /** MQRC_HCONN_ERROR: the connection was disconnected */
  static final int MQRC_HCONN_ERROR = 2018;
  /** MQRC_UNKNOWN_OBJECT_NAME */
  static final int MQRC_UNKNOWN_OBJECT_NAME = 2085;

  public String name;

  private final Map<String, LinkedList<MQMessage>> queues;
  private volatile boolean connected = true;

  /** Connects to the queue manager of that name (a blank name is the default manager "QM"). */
  public MQQueueManager(String queueManagerName) throws MQException {
    String qmName = queueManagerName == null ? "" : queueManagerName.trim();
    if (qmName.length() == 0) {
      qmName = "QM";
    }
    this.name = qmName;
    Map<String, LinkedList<MQMessage>> qs = QUEUE_MANAGERS.get(qmName);
    if (qs == null) {
      QUEUE_MANAGERS.putIfAbsent(qmName, new ConcurrentHashMap<String, LinkedList<MQMessage>>());
      qs = QUEUE_MANAGERS.get(qmName);
    }
    this.queues = qs;
  }

  /**
   * Opens the queue with the MQOO_* options. The last three arguments (queue manager, dynamic
   * queue name, alternate user id) name remote or model queues, which the stand-in does not have.
   */
  public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName,
      String dynamicQueueName, String alternateUserId) throws MQException {
    if (!connected) {
      throw MQException.failed(MQRC_HCONN_ERROR);
    }
    String qName = queueName == null ? "" : queueName.trim();
    if (qName.length() == 0) {
      throw MQException.failed(MQRC_UNKNOWN_OBJECT_NAME);
    }
    LinkedList<MQMessage> messages = queues.get(qName);
    if (messages == null) {
      queues.putIfAbsent(qName, new LinkedList<MQMessage>());
      messages = queues.get(qName);
    }
    return new MQQueue(this, qName, openOptions, messages);
  }

  public void disconnect() throws MQException {
    if (!connected) {
      throw MQException.failed(MQRC_HCONN_ERROR);
    }
    connected = false;
  }

  boolean isConnected() {
    return connected;
  }
}
