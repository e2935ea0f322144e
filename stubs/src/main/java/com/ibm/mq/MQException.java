/*
 * Stand-in for the message-queue client's MQException (the MQ client is not to be had): a failed MQ call
 * with its completion code and reason code.
 */
package com.ibm.mq;

public class MQException extends Exception {

  public static final int MQCC_OK = 0;
  public static final int MQCC_WARNING = 1;
  public static final int MQCC_FAILED = 2;

  public int completionCode;
  public int reasonCode;

  public MQException(int completionCode, int reasonCode, Object source) {
    super("MQJE001: Completion Code '" + completionCode + "', Reason '" + reasonCode + "'.");
    this.completionCode = completionCode;
    this.reasonCode = reasonCode;
  }

  static MQException failed(int reasonCode) {
    return new MQException(MQCC_FAILED, reasonCode, null);
  }
}
