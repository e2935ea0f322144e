/*
 * Stand-in for the message-queue client's MQEnvironment (the MQ client is not to be had): the connection
 * settings read when an MQQueueManager is made. The stand-in's queue managers live in this JVM,
 * so host, port and channel are kept only to describe the connection.
 */
package com.ibm.mq;

import java.util.Hashtable;

public class MQEnvironment {

  public static String hostname = null;
  public static int port = 1414;
  public static String channel = null;
  public static Hashtable properties = new Hashtable();

  private MQEnvironment() {
  }
}
