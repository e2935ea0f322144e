/*
 * Stand-in for the message-queue client's MQPutMessageOptions (the MQ client is not to be had).
 */
package com.ibm.mq;

public class MQPutMessageOptions {

  /** MQPMO_* flags; MQPMO_NEW_MSG_ID (64) and MQPMO_NEW_CORREL_ID (128) are honoured */
  public int options = 0;

  public MQPutMessageOptions() {
  }
}
