/*
 * Stand-in for the message-queue JMS client's MQConnectionFactory (the MQ client is not to be had). It
 * keeps the MQ connection settings and hands connections on to an ActiveMQ broker that runs inside
 * this JVM: the queue manager name names the broker (vm://QMGR), which ActiveMQ starts, without
 * persistence, on the first connection. Host, port, channel and transport type only describe the
 * connection.
 */
package com.ibm.mq.jms;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSContext;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;

public class MQConnectionFactory implements ConnectionFactory {

  private int transportType = 0;
  private String queueManager = "";
  private String hostName = "localhost";
  private String channel = "";
  private int port = 1414;

  public MQConnectionFactory() {
  }

  /** 0 is bindings, 1 is client. */
  public void setTransportType(int transportType) throws JMSException {
    if (transportType < 0) {
      throw new JMSException("Invalid transport type " + transportType);
    }
    this.transportType = transportType;
  }

  public void setQueueManager(String queueManager) throws JMSException {
    this.queueManager = queueManager == null ? "" : queueManager.trim();
  }

  public void setHostName(String hostName) throws JMSException {
    this.hostName = hostName;
  }

  public void setChannel(String channel) throws JMSException {
    this.channel = channel;
  }

  public void setPort(int port) throws JMSException {
    if (port < 0 || port > 65535) {
      throw new JMSException("Invalid port " + port);
    }
    this.port = port;
  }

  /** The in-JVM broker URL for the queue manager (the default broker "QM" for a blank name). */
  protected String getBrokerURL() {
    String broker = queueManager.length() == 0 ? "QM" : queueManager.replaceAll("[^A-Za-z0-9._-]", "_");
    return "vm://" + broker + "?broker.persistent=false&broker.useJmx=false";
  }

  protected ActiveMQConnectionFactory getDelegate() {
    return new ActiveMQConnectionFactory(getBrokerURL());
  }

  public Connection createConnection() throws JMSException {
    return getDelegate().createConnection();
  }

  public Connection createConnection(String userName, String password) throws JMSException {
    return getDelegate().createConnection(userName, password);
  }

  public JMSContext createContext() {
    return getDelegate().createContext();
  }

  public JMSContext createContext(String userName, String password) {
    return getDelegate().createContext(userName, password);
  }

  public JMSContext createContext(String userName, String password, int sessionMode) {
    return getDelegate().createContext(userName, password, sessionMode);
  }

  public JMSContext createContext(int sessionMode) {
    return getDelegate().createContext(sessionMode);
  }

  public String toString() {
    return getClass().getSimpleName() + "[queueManager=" + queueManager + ", host=" + hostName + ", port=" + port
        + ", channel=" + channel + ", transportType=" + transportType + " -> " + getBrokerURL() + "]";
  }
}
