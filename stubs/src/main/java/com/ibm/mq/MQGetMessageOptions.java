/*
 * Stand-in for the message-queue client's MQGetMessageOptions (the MQ client is not to be had).
 */
package com.ibm.mq;

public class MQGetMessageOptions {

  /** MQGMO_* flags; the stand-in's gets never wait (MQ's default wait interval is 0) */
  public int options = 0;
  /** MQMO_MATCH_MSG_ID (1) and MQMO_MATCH_CORREL_ID (2); both by default, as in MQ */
  public int matchOptions = 3;

  public MQGetMessageOptions() {
  }
}
