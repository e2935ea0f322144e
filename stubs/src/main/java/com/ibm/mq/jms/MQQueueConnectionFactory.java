/*
 * Stand-in for the message-queue JMS client's MQQueueConnectionFactory (the MQ client is not to be had):
 * queue connections to the in-JVM ActiveMQ broker of MQConnectionFactory.
 */
package com.ibm.mq.jms;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;

public class MQQueueConnectionFactory extends MQConnectionFactory implements QueueConnectionFactory {

  public MQQueueConnectionFactory() {
  }

  public QueueConnection createQueueConnection() throws JMSException {
    return getDelegate().createQueueConnection();
  }

  public QueueConnection createQueueConnection(String userName, String password) throws JMSException {
    return getDelegate().createQueueConnection(userName, password);
  }
}
