/*
 * Stand-in for the message-queue client's MQQueue (the MQ client is not to be had): an open local queue
 * of an in-JVM MQQueueManager. A put stores a copy of the message; a get takes the first message
 * whose ids match and fills the caller's MQMessage with it.
 */
package com.ibm.mq;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

public class MQQueue {

  static final int MQOO_INPUT_AS_Q_DEF = 1;
  static final int MQOO_INPUT_SHARED = 2;
  static final int MQOO_INPUT_EXCLUSIVE = 4;
  static final int MQOO_OUTPUT = 16;
  static final int MQOO_INQUIRE = 32;

  static final int MQPMO_NEW_MSG_ID = 64;
  static final int MQPMO_NEW_CORREL_ID = 128;

  static final int MQMO_MATCH_MSG_ID = 1;
  static final int MQMO_MATCH_CORREL_ID = 2;

  static final int MQRC_HOBJ_ERROR = 2019;
  static final int MQRC_NO_MSG_AVAILABLE = 2033;
  static final int MQRC_NOT_OPEN_FOR_INPUT = 2037;
  static final int MQRC_NOT_OPEN_FOR_INQUIRE = 2038;
  static final int MQRC_NOT_OPEN_FOR_OUTPUT = 2039;

  private static final AtomicLong ID_SEQUENCE = new AtomicLong(System.currentTimeMillis());

  private final MQQueueManager queueManager;
  private final String name;
  private final int openOptions;
  private final LinkedList<MQMessage> messages;
  private boolean open = true;

  MQQueue(MQQueueManager queueManager, String name, int openOptions, LinkedList<MQMessage> messages) {
    this.queueManager = queueManager;
    this.name = name;
    this.openOptions = openOptions;
    this.messages = messages;
  }

  /**
   * Puts a copy of message on the queue. A message id of MQMI_NONE (or MQPMO_NEW_MSG_ID) gets a
   * new unique id, which is also set on message, as MQ does.
   */
  public void put(MQMessage message, MQPutMessageOptions pmo) throws MQException {
    checkOpen();
    if ((openOptions & MQOO_OUTPUT) == 0) {
      throw MQException.failed(MQRC_NOT_OPEN_FOR_OUTPUT);
    }
    int options = pmo == null ? 0 : pmo.options;
    if ((options & MQPMO_NEW_MSG_ID) != 0 || isNone(message.messageId)) {
      message.messageId = newId();
    }
    if ((options & MQPMO_NEW_CORREL_ID) != 0) {
      message.correlationId = newId();
    }
    MQMessage stored = new MQMessage();
    stored.copyFrom(message);
    synchronized (messages) {
      messages.addLast(stored);
    }
  }

  /**
   * Takes the first message matching message's ids (under gmo.matchOptions; an id of none
   * matches any) and copies it into message. Throws MQRC_NO_MSG_AVAILABLE when none matches.
   */
  public void get(MQMessage message, MQGetMessageOptions gmo) throws MQException {
    checkOpen();
    if ((openOptions & (MQOO_INPUT_AS_Q_DEF | MQOO_INPUT_SHARED | MQOO_INPUT_EXCLUSIVE)) == 0) {
      throw MQException.failed(MQRC_NOT_OPEN_FOR_INPUT);
    }
    int matchOptions = gmo == null ? (MQMO_MATCH_MSG_ID | MQMO_MATCH_CORREL_ID) : gmo.matchOptions;
    boolean matchMsgId = (matchOptions & MQMO_MATCH_MSG_ID) != 0 && !isNone(message.messageId);
    boolean matchCorrelId = (matchOptions & MQMO_MATCH_CORREL_ID) != 0 && !isNone(message.correlationId);
    MQMessage found = null;
    synchronized (messages) {
      for (Iterator<MQMessage> it = messages.iterator(); it.hasNext();) {
        MQMessage candidate = it.next();
        if (matchMsgId && !Arrays.equals(padId(message.messageId), candidate.messageId)) {
          continue;
        }
        if (matchCorrelId && !Arrays.equals(padId(message.correlationId), candidate.correlationId)) {
          continue;
        }
        it.remove();
        found = candidate;
        break;
      }
    }
    if (found == null) {
      throw MQException.failed(MQRC_NO_MSG_AVAILABLE);
    }
    message.copyFrom(found);
  }

  /** The number of messages on the queue; the queue must be open with MQOO_INQUIRE. */
  public int getCurrentDepth() throws MQException {
    checkOpen();
    if ((openOptions & MQOO_INQUIRE) == 0) {
      throw MQException.failed(MQRC_NOT_OPEN_FOR_INQUIRE);
    }
    synchronized (messages) {
      return messages.size();
    }
  }

  public void close() throws MQException {
    checkOpen();
    open = false;
  }

  private void checkOpen() throws MQException {
    if (!open) {
      throw MQException.failed(MQRC_HOBJ_ERROR);
    }
    if (!queueManager.isConnected()) {
      throw MQException.failed(MQQueueManager.MQRC_HCONN_ERROR);
    }
  }

  private byte[] newId() {
    byte[] id = new byte[MQMessage.ID_LENGTH];
    byte[] prefix = ("AMQ " + queueManager.name + "            ").substring(0, 12).getBytes(
        java.nio.charset.StandardCharsets.US_ASCII);
    System.arraycopy(prefix, 0, id, 0, 12);
    long seq = ID_SEQUENCE.incrementAndGet();
    for (int i = 0; i < 8; i++) {
      id[23 - i] = (byte) (seq >>> (8 * i));
    }
    int hash = name.hashCode();
    for (int i = 0; i < 4; i++) {
      id[15 - i] = (byte) (hash >>> (8 * i));
    }
    return id;
  }

  /** Ids shorter than 24 bytes are padded with zeros, as MQ does. */
  private static byte[] padId(byte[] id) {
    return id.length == MQMessage.ID_LENGTH ? id : Arrays.copyOf(id, MQMessage.ID_LENGTH);
  }

  private static boolean isNone(byte[] id) {
    if (id == null) {
      return true;
    }
    for (int i = 0; i < id.length; i++) {
      if (id[i] != 0) {
        return false;
      }
    }
    return true;
  }
}
