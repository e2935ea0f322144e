package com.ibm.ccd.connectivity.interfaces;

import com.ibm.ccd.common.enum_.gen.MsgStatusEnum;
import com.ibm.ccd.common.gendb.GenQueMsgMessage;

import java.util.Date;

/** A message that arrived on a message queue (a row of tque_msg_message). */
public interface IMessage
{
    public int getMsgId();

    /** the doc store path of the message's content */
    public void setDocPath(String sDocPath);

    public void setStatus(MsgStatusEnum status);

    public void setSyncCompletionTime(Date date);

    /** the database row, with the values set so far */
    public GenQueMsgMessage getDBObject();
}
